package cn.gov.fenvilia.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.gov.fenvilia.R;

public class NotificationManagerImpl extends AbsNotificationManager {
    /**
     * 软件升级通知ID
     */
    private final int NOTIFICATION_ID_SOFT_UPGRADE = 0;
    private static NotificationManagerImpl instance;
    protected Notification mNotification;
    protected PendingIntent mPendingIntent;
    private int NOTIFICATION_ID = 0;
    private int defaults = Notification.DEFAULT_LIGHTS;
    private String title = "";

    public NotificationManagerImpl(Context context) {
        super(context, 0);
    }

    /**
     * The Context from the first call is kept for the instance's lifetime. Later calls ignore
     * their argument.
     */
    public static NotificationManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationManagerImpl(context);
        }
        return instance;
    }

    /**
     * Prepare the upgrade notification: icon, content intent, defaults, flags and title.
     */
    public void showSoftUpgradeNotification() {
        if (mNotification == null) {
            mNotification = new Notification();
        }
        // This is the id passed to super, which is 0 for this class.
        int requestCode = notifyId;
        if (mPendingIntent == null) {
            Intent intent = new Intent();
            // The PendingIntent is built once and then reused. FLAG_UPDATE_CURRENT makes a
            // matching pending intent take the new extras.
            mPendingIntent = PendingIntent.getActivity(mContext, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        title = mContext.getResources().getString(R.string.app_upgrade);
        mNotification.contentIntent = mPendingIntent;
        mNotification.defaults = defaults;
        mNotification.icon = R.drawable.ic_launcher;
        // The OR keeps any flags that are already set. Auto-cancel removes the notification when
        // it is tapped.
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
    }

    /**
     * Update the notification window with the current progress and post it.
     * 
     * @param progress download progress, 0 to 100
     * @param range    file size information
     */
    public void updateSoftUpgradeRemoteViews(int progress, String range) {
        // showSoftUpgradeNotification must run first, or mNotification is null. A fresh
        // RemoteViews is built on each update so earlier set actions do not pile up.
        mNotification.contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.notification_soft_upgrade);
        RemoteViews contentView = mNotification.contentView;
        // The title stays empty until showSoftUpgradeNotification loads it. Until then, the
        // layout's own text is shown.
        if (!TextUtils.isEmpty(title)) {
            contentView.setTextViewText(R.id.name, title);
        }
        contentView.setTextViewText(R.id.range, range);
        // The maximum is 100, so progress is a percentage. For example, 37 fills 37% of the bar.
        contentView.setProgressBar(R.id.progress,
                100, progress, false);
        // NOTIFICATION_ID and notifyId are both 0, so clearCurNotification removes this
        // notification.
        mNtyManager.notify(NOTIFICATION_ID, mNotification);

    }

}
