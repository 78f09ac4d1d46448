/*
 * Covers the settings entries (clear cache, update check, about, exit), UIHelper.startHomePage and
 * the parsing rules of Update.parse. Entry tests go through tap, which builds a fresh settings
 * activity, keeps it in the settings field and calls the entry's click listener directly. The
 * update checks depend on the version offered by StubServer. sameVersionIsNotOffered changes that
 * shared static and restores it in finally. Toasts, dialogs, started activities and notifications
 * are read back through Robolectric shadows.
 */
package cn.gov.fenvilia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.widget.TextView;

import cn.gov.fenvilia.activity.AboutActivity;
import cn.gov.fenvilia.activity.HomePageActivity3;
import cn.gov.fenvilia.activity.SettingPreferenceActivity;
import cn.gov.fenvilia.bean.Update;
import cn.gov.fenvilia.stub.StubServer;
import cn.gov.fenvilia.utils.UIHelper;

import org.junit.Test;
import org.w3c.dom.Element;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class SettingsAndUpdateTest extends AppTestCase {

    /**
     * Holds the settings activity from the latest tap, which the about and exit tests inspect
     * afterwards.
     */
    private SettingPreferenceActivity settings;

    /** Opens the settings screen and taps the entry with this key. */
    private void tap(String key) {
        settings = Robolectric.buildActivity(SettingPreferenceActivity.class).setup().get();
        @SuppressWarnings("deprecation")
        Preference entry = settings.findPreference(key);
        // Calls the listener itself rather than clicking a view. An entry without a listener
        // therefore fails here with a NullPointerException.
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
    }

    private static Update parse(String xml) throws Exception {
        // Feeds Update.parse the given text as a UTF-8 byte stream.
        return Update.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    @Test
    public void clearCacheEmptiesTheCacheFolders() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/a.png");
        // Creates images/a.png under the app's cache directory. The && fails the assert if either
        // the folder or the file could not be made.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        tap("clear_cache");
        // The file is checked only after the success toast shows.
        waitFor(() -> "缓存清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
    }

    @Test
    public void newerVersionIsOfferedDownloadedWithProgressAndInstalled() throws Exception {
        tap("check_update");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The stub offers 1.1 while the installed version is 1.0, so the update dialog appears
        // with the offered version and its notes.
        assertEquals("新版本 1.1", shadowOf(dialog).getTitle());
        assertEquals("修正了若干问题", shadowOf(dialog).getMessage());
        // The positive button starts the download. The install intent is started from the
        // application context, so the wait polls the application's shadow.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Context app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The package is saved under the files directory with the version in its name.
        assertEquals(new File(app.getFilesDir(), "fenvilia-v1.1.apk"), apk);
        // The expected size and leading text come from the first version element of the
        // stub-data.xml resource, so the file must hold exactly what the stub serves.
        Element version = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(getClass().getClassLoader().getResourceAsStream("stub-data.xml"))
                .getElementsByTagName("version").item(0);
        assertEquals(Long.parseLong(version.getAttribute("size")), apk.length());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith(version.getTextContent()));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 is read. A non-null contentView shows it was built with a custom view.
        Notification notification = shadowOf(nm).getNotification(0);
        assertTrue(notification.contentView != null);
    }

    @Test
    public void sameVersionIsNotOffered() throws Exception {
        // Offering the installed version must give the up-to-date toast and no dialog.
        StubServer.offeredVersion = "v1.0";
        try {
            tap("check_update");
            waitFor(() -> "您当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            // A version string that cannot be read gives the cannot-get-update-info toast instead.
            StubServer.offeredVersion = "not a version";
            tap("check_update");
            waitFor(() -> "无法获取版本更新信息".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored because offeredVersion is static and the download test expects 1.1.
            StubServer.offeredVersion = "v1.1";
        }
    }

    @Test
    public void aboutShowsTheInstalledVersion() throws Exception {
        tap("about");
        // The about entry starts AboutActivity from the settings activity kept by tap.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        Activity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version)).getText());
    }

    @Test
    public void exitFinishesEveryOpenActivity() throws Exception {
        // A home activity is opened first, so exit must finish more than the settings screen
        // itself.
        Activity home = Robolectric.buildActivity(HomePageActivity3.class).setup().get();
        tap("exit");
        assertTrue(home.isFinishing());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void startHomePageOpensTheLauncherAndFinishesTheCaller() throws Exception {
        Activity caller = Robolectric.buildActivity(AboutActivity.class).setup().get();
        UIHelper.startHomePage(caller);
        // startHomePage starts HomePageActivity3 and finishes the activity that called it.
        assertEquals(HomePageActivity3.class.getName(),
                shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
        assertTrue(caller.isFinishing());
    }

    @Test
    public void updateParseRules() throws Exception {
        // With two VersionInfo elements the result is 2.1, not 0.9. The V prefix is dropped, an
        // empty UpdateType reads as 0, and UpdateURL becomes the download address.
        Update update = parse("<r><VersionInfo><VersionNumber>v0.9</VersionNumber></VersionInfo>"
                + "<VersionInfo><VersionNumber>V2.1</VersionNumber><UpdateType></UpdateType>"
                + "<UpdateURL>http://u/a.apk</UpdateURL></VersionInfo></r>");
        assertEquals("2.1", update.getVersionName());
        assertEquals(0, update.getUpdateType());
        assertEquals("http://u/a.apk", update.getDownloadUrl());
        // A version without a prefix parses unchanged.
        assertEquals("2.1", parse("<VersionInfo><VersionNumber>2.1</VersionNumber></VersionInfo>").getVersionName());
        try {
            // Unclosed elements must raise an AppException of the XML type.
            parse("<VersionInfo><VersionNumber>");
            fail();
        } catch (AppException e) {
            assertEquals(AppException.TYPE_XML, e.getType());
        }
    }
}
