/*
 * Stand-in for com.basewood.lib.AppManager of the maker's base library, which is served nowhere:
 * keeps the app's open activities so that AppExit can finish them all.
 */
package com.basewood.lib;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppManager {

    private static AppManager instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /** Called when an activity of the app is created. */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Called when an activity of the app is destroyed. */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity of the app. */
    public void AppExit(Context context) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
