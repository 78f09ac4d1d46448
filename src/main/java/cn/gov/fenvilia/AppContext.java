/*
 * Sets up process-wide state when the application starts. It configures the shared ImageLoader
 * once, then registers lifecycle callbacks so every activity is added to AppManager when created
 * and removed when destroyed.
 */
package cn.gov.fenvilia;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.basewood.lib.AppManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 全局应用程序类：初始化图片加载器，并把打开的界面交给AppManager管理
 */
public class AppContext extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The singleton must be configured before any displayImage call. Doing it here, before any
        // activity starts, covers the list adapters and the image pager.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Only the created and destroyed callbacks do anything, so AppManager's list always holds
        // the activities that currently exist. The other callbacks are empty because the interface
        // requires them.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppManager.getAppManager().addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppManager.getAppManager().removeActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
