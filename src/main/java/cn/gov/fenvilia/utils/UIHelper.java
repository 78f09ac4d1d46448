/*
 * Static helpers that build Intents to open the app's screens and pack news or image data under
 * the keys from Constants.Extra. They also clear the app cache on a background thread and shut the
 * app down. The three showImagePager overloads pick the target screen and the extras by argument
 * type. The cache path reports its result back through a Handler on the calling thread.
 */
package cn.gov.fenvilia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.gov.fenvilia.activity.AboutActivity;
import cn.gov.fenvilia.activity.HomePageActivity3;
import cn.gov.fenvilia.activity.ImagePagerActivity;
import cn.gov.fenvilia.activity.ImagePagerActivity3;
import cn.gov.fenvilia.activity.SettingPreferenceActivity;
import cn.gov.fenvilia.bean.NewsEntity;
import cn.gov.fenvilia.core.UpdateManager;
import cn.gov.fenvilia.dao.News;
import cn.gov.fenvilia.utils.Constants.Extra;

import com.basewood.lib.AppManager;
import com.basewood.lib.core.FileManager;
import com.basewood.lib.utils.ToastUtils;

import java.util.ArrayList;

public class UIHelper {
    /**
     * Redirect to first page
     */
    public static void startHomePage(Context context) {
        Intent intent = new Intent(context, HomePageActivity3.class);
        // The context must be an Activity, or the cast below throws ClassCastException. Finishing
        // after starting takes the current screen off the back stack.
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * View the large pictures
     *
     * @param context  context
     * @param news     news entity
     * @param htmlData detail information with html tag
     */
    public static void showImagePager(Context context, NewsEntity news, String htmlData) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(Extra.IMAGES_HTML, htmlData);
        // The overload is picked by static type, so a literal null as the second argument is
        // ambiguous among the three overloads and does not compile.
        intent.putExtra(Extra.NEWS_ITEM, news);
        context.startActivity(intent);
    }

    /**
     * View the large pictures
     *
     * @param context  context
     * @param news     news entity
     * @param htmlData detail information with html tag
     */
    public static void showImagePager(Context context, News news, String htmlData) {
        Intent intent = new Intent(context, ImagePagerActivity3.class);
        intent.putExtra(Extra.IMAGES_HTML, htmlData);
        intent.putExtra(Extra.NEWS_ITEM, news);
        // false tells the pager to work from the News entry and its HTML, not from a URL list.
        intent.putExtra(Extra.IMAGES_URL_MODE, false);
        context.startActivity(intent);
    }

    /**
     * View the downloaded images
     *
     * @param context
     * @param urls
     * @param title
     */
    public static void showImagePager(Context context, ArrayList<String> urls, String title) {
        Intent intent = new Intent(context, ImagePagerActivity3.class);
        // NEW_TASK allows this start from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle b = new Bundle();
        b.putStringArrayList(Extra.IMAGES_URL, urls);
        // Unlike the news overloads, these extras go in through one Bundle, and the mode here is
        // true.
        b.putBoolean(Extra.IMAGES_URL_MODE, true);
        b.putString(Extra.IMAGES_TITLE, title);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    // 显示设置界面
    public static void showSetting(Context context) {
        Intent intent = new Intent(context, SettingPreferenceActivity.class);
        context.startActivity(intent);
    }

    // 显示关于页面
    public static void showAbout(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    /**
     * 清除app缓存
     *
     * @param activity
     */
    public static void clearAppCache(final Activity activity) {
        // The Handler is created with no Looper, so it binds to the calling thread's Looper. Call
        // this from the main thread so the toasts run there.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    ToastUtils.toastShort(activity, "缓存清除成功");
                } else {
                    ToastUtils.toastShort(activity, "缓存清除失败");
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                // what ends as 1 on success or -1 on any Exception, and handleMessage treats every
                // value other than 1 as failure.
                Message msg = new Message();
                try {
                    FileManager fm = new FileManager(activity);
                    fm.clearAppCache();
                    msg.what = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                }
                // Sent after either path, so one toast follows each success or caught Exception.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Quit the system
     */
    public static void exitApp(Context context) {
        AppManager.getAppManager().AppExit(context);
        // The update manager is looked up with the same context and torn down after AppExit
        // returns.
        UpdateManager.getUpdateManager(context).destroyUpdateManager();
    }


}
