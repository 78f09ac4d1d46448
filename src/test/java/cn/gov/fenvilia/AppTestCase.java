package cn.gov.fenvilia;

import android.os.Looper;

import cn.gov.fenvilia.core.DBHelper;
import cn.gov.fenvilia.core.UpdateManager;
import cn.gov.fenvilia.fragment.NewsFragment;
import cn.gov.fenvilia.service.NotificationManagerImpl;
import cn.gov.fenvilia.stub.StubServer;

import com.basewood.lib.AppManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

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
        setStatic(DBHelper.class, "instance", null);
        setStatic(UpdateManager.class, "updateManager", null);
        setStatic(NotificationManagerImpl.class, "instance", null);
        setStatic(AppManager.class, "instance", null);
        setStatic(NewsFragment.class, "firstLaunchThisPage", true);
        ImageLoader.getInstance().destroy();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper, letting requests finish, until the condition holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** Runs the main looper for the given time while background work goes on. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }
}
