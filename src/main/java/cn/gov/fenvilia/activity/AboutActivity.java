/*
 * Shows the about screen and fills the version field with the installed package's versionName.
 */
package cn.gov.fenvilia.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import cn.gov.fenvilia.R;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * 关于：应用名称和已安装的版本
 */
public class AboutActivity extends SherlockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Looking up the app's own package should always succeed. If it fails, the stack trace is
        // printed and the version view keeps its layout text.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.about_version)).setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
