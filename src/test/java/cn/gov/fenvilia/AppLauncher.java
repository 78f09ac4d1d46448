/*
 * Launches one activity in Robolectric, lets its requests run for three seconds, then prints every
 * visible non-empty text on its screen in tree order.
 */
package cn.gov.fenvilia;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): runs the launcher, or the activity named by -Dactivity, against
 * the stand-in server and prints the texts the screen shows.
 */
public class AppLauncher extends AppTestCase {

    @Test
    public void launch() throws Exception {
        // The class comes from the activity system property and falls back to HomePageActivity3.
        // setup() runs the activity through its start-up lifecycle before settle lets responses
        // arrive.
        String name = System.getProperty("activity", "cn.gov.fenvilia.activity.HomePageActivity3");
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        settle(3000);
        System.out.println("==== " + name + " shows:");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Views that are hidden or have no on-screen area are skipped, along with all their
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText() + (view.isSelected() ? "   [selected]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are indented two more spaces only under a parent that has an id, so
                // wrapper layouts without an id add no depth.
                print(((ViewGroup) view).getChildAt(i), indent + (view.getId() == View.NO_ID ? "" : "  "));
            }
        }
    }
}
