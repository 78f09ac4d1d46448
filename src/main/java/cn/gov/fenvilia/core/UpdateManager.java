/*
 * Checks a remote version file and offers, downloads and installs a newer APK. checkAppUpdate
 * fetches and parses the update info, compares it with the installed versionName and shows a
 * dialog. Accepting it starts a background download that posts progress to a notification and
 * finally posts the install intent, both on the main thread. One shared instance holds the latest
 * context, and a volatile flag lets destroyUpdateManager stop a download.
 */
package cn.gov.fenvilia.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.gov.fenvilia.bean.URLs;
import cn.gov.fenvilia.bean.Update;
import cn.gov.fenvilia.service.NotificationManagerImpl;

import com.basewood.lib.log.Log;
import com.basewood.lib.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.Header;

/**
 * 应用程序更新工具包：检查新版本，下载并安装
 */
public class UpdateManager {

    /**
     * Created lazily and cleared by destroyUpdateManager, after which the next call makes a new
     * instance.
     */
    private static UpdateManager updateManager;

    /**
     * Replaced on every getUpdateManager call, so dialogs and toasts use the most recent caller's
     * context.
     */
    private Context mContext;

    /** 下载中途是否取消 */
    private volatile boolean interceptFlag;

    /**
     * Bound to the main looper so the download thread can post notification updates and the
     * install intent to the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Not synchronized; it is meant to be called from the main thread.
     */
    public static UpdateManager getUpdateManager(Context context) {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        updateManager.mContext = context;
        return updateManager;
    }

    /**
     * 检查App更新
     *
     * @param isShowMsg 是否显示"已是最新版本"和出错的提示
     */
    public void checkAppUpdate(final boolean isShowMsg) {
        new AsyncHttpClient().get(mContext, URLs.UPDATE_VERSION, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Any parse or lookup failure, and a NumberFormatException from isNewer, lands
                    // in the catch below.
                    Update update = Update.parse(new ByteArrayInputStream(responseBody));
                    String current = mContext.getPackageManager()
                            .getPackageInfo(mContext.getPackageName(), 0).versionName;
                    // Only a strictly newer offer opens the dialog; an equal or older one counts
                    // as up to date.
                    if (isNewer(update.getVersionName(), current)) {
                        showNoticeDialog(update);
                    } else if (isShowMsg) {
                        ToastUtils.toastShort(mContext, "您当前已经是最新版本");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isShowMsg) {
                        ToastUtils.toastShort(mContext, "无法获取版本更新信息");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("-----------------onFailure statusCode " + statusCode + "-------------------");
                if (isShowMsg) {
                    ToastUtils.toastShort(mContext, "无法获取版本更新信息");
                }
            }
        });
    }

    /** 版本号逐段按数字比较，例如 "1.10" 比 "1.9" 新 */
    static boolean isNewer(String offered, String current) {
        // Split on literal dots, so "1.10" becomes ["1", "10"].
        String[] a = offered.split("\\.");
        String[] b = current.split("\\.");
        // Missing segments count as 0, so "2.0" against "2" is equal and returns false. For "1.10"
        // against "1.9", segment 0 is 1 = 1, then 10 > 9 returns true.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A non-numeric segment such as "1.2b" throws NumberFormatException here.
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x > y;
            }
        }
        // All segments equal means not newer.
        return false;
    }

    private void showNoticeDialog(final Update update) {
        new AlertDialog.Builder(mContext)
                .setTitle(update.getTitle())
                .setMessage(update.getUpdateLog())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApk(update.getDownloadUrl());
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /** 下载到应用的文件目录，通知栏显示进度，完成后打开安装界面 */
    private void downloadApk(final String downloadUrl) {
        // The flag is reset so a download can start again after an earlier one was stopped.
        interceptFlag = false;
        // The context is captured now, so a later getUpdateManager call cannot change where this
        // download writes or installs.
        final Context context = mContext;
        final NotificationManagerImpl notification = NotificationManagerImpl.getInstance(context);
        notification.showSoftUpgradeNotification();
        new Thread() {
            @Override
            public void run() {
                // The file name is the URL's last path segment: ".../app-2.1.apk" becomes
                // app-2.1.apk in the app's files directory.
                File apkFile = new File(context.getFilesDir(),
                        downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1));
                try {
                    URLConnection conn = new URL(downloadUrl).openConnection();
                    // This is -1 when the server sends no length.
                    final int total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(apkFile);
                    byte[] buf = new byte[8192];
                    int count = 0;
                    int read;
                    // The flag is checked before each read, so a stop takes effect after at most
                    // one more 8 KB chunk.
                    while (!interceptFlag && (read = in.read(buf)) > 0) {
                        out.write(buf, 0, read);
                        count += read;
                        // The running total is copied into a final local so the posted Runnable
                        // reads this chunk's value.
                        final int done = count;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 100L forces long arithmetic, because done * 100 overflows int
                                // beyond about 21 MB. Example: 5,000,000 of 20,000,000 bytes gives
                                // 25. With an unknown total the percent stays 0 and the text shows
                                // "done/-1".
                                notification.updateSoftUpgradeRemoteViews(
                                        total > 0 ? (int) (done * 100L / total) : 0, done + "/" + total);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    // A stopped download is not installed; the partial file stays on disk.
                    if (!interceptFlag) {
                        installApk(context, apkFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void installApk(final Context context, final File apkFile) {
        // The install is posted to the main thread. NEW_TASK is needed because the context may not
        // be an activity.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        });
    }

    /** 停止正在进行的下载并释放实例 */
    public void destroyUpdateManager() {
        // A running download sees the flag through its reference to this instance even after the
        // static field is cleared.
        interceptFlag = true;
        updateManager = null;
    }
}
