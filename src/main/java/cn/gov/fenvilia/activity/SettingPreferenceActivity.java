/*
 * Settings screen that inflates the preferences XML and routes clicks on four keyed entries
 * through one listener: clear cache, check for updates, about, and exit.
 */
package cn.gov.fenvilia.activity;

import android.os.Bundle;
import android.preference.Preference;

import cn.gov.fenvilia.R;
import cn.gov.fenvilia.core.UpdateManager;
import cn.gov.fenvilia.utils.UIHelper;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

/**
 * 设置：清除缓存、检查更新、关于、退出
 */
public class SettingPreferenceActivity extends SherlockPreferenceActivity implements
        Preference.OnPreferenceClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // findPreference returns null for a key missing from the XML, so these keys must match the
        // resource exactly.
        findPreference("clear_cache").setOnPreferenceClickListener(this);
        findPreference("check_update").setOnPreferenceClickListener(this);
        findPreference("about").setOnPreferenceClickListener(this);
        findPreference("exit").setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        // Keys are compared with the constant first, so a preference without a key falls through
        // all branches.
        if ("clear_cache".equals(key)) {
            UIHelper.clearAppCache(this);
        } else if ("check_update".equals(key)) {
            // true means the up-to-date and error toasts are shown, because the user asked
            // explicitly.
            UpdateManager.getUpdateManager(this).checkAppUpdate(true);
        } else if ("about".equals(key)) {
            UIHelper.showAbout(this);
        } else if ("exit".equals(key)) {
            UIHelper.exitApp(this);
        }
        // Reports every click as handled, including unknown keys.
        return true;
    }
}
