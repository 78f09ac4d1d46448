/*
 * Base class for the app's Robolectric tests. Before each test StubServer is started. After each
 * test the singletons are cleared through their private static fields, the image loader is
 * destroyed and the API route is put back. The helpers drive the main looper while background
 * requests run, read the tab bar, fire the list's listeners through reflection, seed older news
 * and swap the API's answer.
 */
package cn.gov.fenvilia;

import android.app.Activity;
import android.os.Looper;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.fenvilia.activity.SettingPreferenceActivity;
import cn.gov.fenvilia.core.DBHelper;
import cn.gov.fenvilia.core.UpdateManager;
import cn.gov.fenvilia.dao.News;
import cn.gov.fenvilia.fragment.NewsFragment;
import cn.gov.fenvilia.service.NotificationManagerImpl;
import cn.gov.fenvilia.stub.StubServer;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.basewood.lib.AppManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app in Robolectric against the stand-in server; the app's singletons start fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void resetSingletons() throws Exception {
        // Each field is set to null, or back to true for firstLaunchThisPage. A wrong field name
        // makes getDeclaredField throw NoSuchFieldException, which fails the teardown.
        setStatic(DBHelper.class, "instance", null);
        setStatic(UpdateManager.class, "updateManager", null);
        setStatic(NotificationManagerImpl.class, "instance", null);
        setStatic(AppManager.class, "instance", null);
        setStatic(NewsFragment.class, "firstLaunchThisPage", true);
        ImageLoader.getInstance().destroy();
        // Runs last, after the singletons, so an answerApi override made in this test does not
        // reach the next one.
        restore();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper, letting requests finish, until the condition holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 10 000 ms limit is wall-clock time; once it passes with the condition still false,
        // the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The real sleep lets background threads make progress, and idleFor then advances the
            // main looper's clock by 20 ms and runs what they posted. The condition is checked
            // first, so one that already holds returns without any idling.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** Runs the main looper for the given time while background work goes on. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The condition turns true only once wall-clock time reaches end. Because waitFor stops at
        // 10 s, millis must stay below 10 000. settle(3000) runs at most about 150 rounds of 20 ms
        // sleep.
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    public static List<String> tabs(Activity activity) {
        LinearLayout bar = (LinearLayout) activity.findViewById(R.id.mRadioGroup_layout);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Every child of the tab bar must be a TextView. The selected one gets a trailing *;
            // for example, a bar whose second tab is selected gives [first, second*].
            names.add(((TextView) bar.getChildAt(i)).getText() + (bar.getChildAt(i).isSelected() ? "*" : ""));
        }
        return names;
    }

    /** Pulls the list down, as a user does to refresh it: the spinner shows and the listener runs. */
    @SuppressWarnings("unchecked")
    public static void pull(PullToRefreshBase<ListView> view) throws Exception {
        // Puts the view into its refreshing state without a scroll animation, then calls the
        // refresh listener taken from the private field, as a pull would.
        view.setRefreshing(false);
        ((PullToRefreshBase.OnRefreshListener<ListView>) listener(view, "mOnRefreshListener")).onRefresh(view);
    }

    /** Scrolls the list to its last row. */
    public static void reachEnd(PullToRefreshBase<ListView> view) throws Exception {
        ((PullToRefreshBase.OnLastItemVisibleListener) listener(view, "mOnLastItemVisibleListener"))
                .onLastItemVisible();
    }

    /** Saves count news of the tab, older than the stand-in server's, "旧闻0" the oldest. */
    public static void saveOlderNews(int tabId, int count) {
        List<News> older = new ArrayList<News>();
        for (int i = 0; i < count; i++) {
            // Ids are tabId * 1000 + i; for example, tab 3 with count 2 gives ids 3000 and 3001.
            // count must therefore stay under 1000 to keep one tab's ids apart from the next. The
            // minute in the input time starts at 10 and rises with i.
            News news = new News(tabId * 1000 + i);
            news.setTitle("旧闻" + i);
            news.setTabId(tabId);
            news.setInputTime("2020-01-01 00:" + (10 + i));
            older.add(news);
        }
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).insertOrReplaceNews(older);
    }

    private static Object listener(PullToRefreshBase<?> view, String name) throws Exception {
        // getDeclaredField sees only the fields a class declares itself, so the search walks from
        // the runtime class up through its superclasses until one declares the field.
        for (Class<?> type = view.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(view);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
    }

    /** Answers the API with the given status and body for the rest of the test. */
    public static void answerApi(final int status, final String answer) throws Exception {
        StubServer.start().removeContext(StubServer.API_PATH);
        StubServer.start().createContext(StubServer.API_PATH, ex -> {
            byte[] body = answer.getBytes("UTF-8");
            // The length sent is the byte count of the UTF-8 body, not its character count, so
            // multibyte text arrives whole.
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
    }

    private static void restore() throws Exception {
        StubServer.start().removeContext(StubServer.API_PATH);
        // Routes the API path back to StubServer::handleApi.
        StubServer.start().createContext(StubServer.API_PATH, StubServer::handleApi);
    }

    /** The action bar's settings item opens the settings; back twice within 2 s finishes the screen. */
    public static void assertSettingsItemAndBackTwice(SherlockFragmentActivity activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        // Fills a fresh MenuBuilder through the activity's own menu creation, so the test sees
        // exactly the items the activity adds; item 0 must be the settings entry.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertEquals("设置", menu.getItem(0).getTitle());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
        assertEquals(SettingPreferenceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
