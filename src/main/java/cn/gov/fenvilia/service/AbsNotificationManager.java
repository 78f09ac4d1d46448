/*
 * Holds the system notification service, a context and one notification id for subclasses, and
 * offers two ways to clear: cancel every notification the app posted, or cancel only the stored
 * id. Both also empty the notifyIds table.
 */
package cn.gov.fenvilia.service;

import android.app.NotificationManager;
import android.content.Context;

import java.util.Hashtable;

public abstract class AbsNotificationManager {
    protected int notifyId;
    protected NotificationManager mNtyManager;
    protected Context mContext;
    protected Hashtable<String, Integer> notifyIds;

    public AbsNotificationManager(Context context, int notifyId) {
        this.notifyId = notifyId;
        this.mContext = context;
        this.mNtyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        this.notifyIds = new Hashtable<String, Integer>();
    }

    /**
     * Clear notification bar for all set notification;
     */
    public void clearAllNotification() {
        if (mNtyManager != null) {
            mNtyManager.cancelAll();
            if (notifyIds != null) {
                notifyIds.clear();
            }
        }
    }

    /**
     * Clear notification bar for current set notifications;
     */
    public void clearCurNotification() {
        if (mNtyManager != null && notifyIds != null) {
            notifyIds.clear();
            // Cancels only the id passed to the constructor, not any ids kept in notifyIds.
            mNtyManager.cancel(notifyId);
        }
    }
}
