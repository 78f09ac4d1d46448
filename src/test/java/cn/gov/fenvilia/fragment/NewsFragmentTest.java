/*
 * Drives HomePageActivity under Robolectric and checks its news pages through the fragments its
 * ViewPager holds. Each test starts the activity and waits until the first page's list has the
 * number of rows it expects. It then acts on a tab, the list or a row. Finally it checks the
 * titles shown, the selected tab, the saved news or the activity started. The helpers below find a
 * page's fragment and read the titles out of that fragment's adapter.
 */
package cn.gov.fenvilia.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import cn.gov.fenvilia.AppTestCase;
import cn.gov.fenvilia.R;
import cn.gov.fenvilia.activity.HomePageActivity;
import cn.gov.fenvilia.activity.NewsDetailsActivity;
import cn.gov.fenvilia.bean.NewsEntity;
import cn.gov.fenvilia.core.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** HomePageActivity: one NewsFragment a tab. */
public class NewsFragmentTest extends AppTestCase {

    /**
     * Finds a page by the tag FragmentPagerAdapter gives each fragment it adds, built from the
     * pager's view id and the position. The result is null until that page has been made, which is
     * why the waits below test for null before reading titles.
     */
    private static NewsFragment fragment(HomePageActivity activity, int position) {
        return (NewsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + position);
    }

    private static List<String> titles(NewsFragment fragment) {
        List<String> titles = new ArrayList<String>();
        // A null adapter, as after the page's view is destroyed, gives an empty list rather than
        // throwing, so waits can keep polling through that state.
        for (int i = 0; fragment.mAdapter != null && i < fragment.mAdapter.getCount(); i++) {
            titles.add(fragment.mAdapter.getItem(i).getTitle());
        }
        return titles;
    }

    private HomePageActivity start(final int newsCount) throws Exception {
        final HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Ready means three tabs, a made first page and exactly newsCount rows on it. An exact
        // count also catches rows that were added twice.
        waitFor(() -> tabs(activity).size() == 3 && fragment(activity, 0) != null
                && titles(fragment(activity, 0)).size() == newsCount);
        return activity;
    }

    @Test
    public void startShowsTabsFirstTabNewsAndTheOfferedUpdate() throws Exception {
        HomePageActivity activity = start(3);
        // The star marks the selected tab: the first one at start, and the third after the tap in
        // the later test.
        assertEquals("[要闻*, 通知公告, 政策解读]", tabs(activity).toString());
        assertEquals("[全市重点项目集中开工, 政务服务中心延长办理时间, 上月经济运行情况发布]",
                titles(fragment(activity, 0)).toString());
        // The update offer comes after the news, so it gets its own wait; the dialog title carries
        // the offered version.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("新版本 1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void savedNewsShowAndOnlyTheFirstFragmentFetchesOnce() throws Exception {
        // Two older rows are saved for each of the first two tabs. The first page then counts its
        // three fetched rows plus its two saved ones, so start waits for 5. The second page shows
        // only its saved rows, in the order 1 then 0.
        saveOlderNews(1, 2);
        saveOlderNews(2, 2);
        HomePageActivity activity = start(5);
        // Gives any further fetch time to land before the exact lists are compared; a second
        // fetch, or a fetch by the second page, would show up as extra rows.
        settle(300);
        assertEquals("[旧闻1, 旧闻0]", titles(fragment(activity, 1)).toString());
    }

    @Test
    public void tappingATabShowsItsFragment() throws Exception {
        final HomePageActivity activity = start(3);
        ((LinearLayout) activity.findViewById(R.id.mRadioGroup_layout)).getChildAt(2).performClick();
        // The third page is only made once its tab is tapped, so the wait covers both its fragment
        // and its single row.
        waitFor(() -> fragment(activity, 2) != null && titles(fragment(activity, 2)).size() == 1);
        assertEquals("[要闻, 通知公告, 政策解读*]", tabs(activity).toString());
    }

    @Test
    public void aPageWhoseViewIsRecreatedShowsItsRowsOnce() throws Exception {
        HomePageActivity activity = start(3);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager);
        final NewsFragment first = fragment(activity, 0);
        pager.setCurrentItem(2, false); // the first page's view goes, its fragment stays
        // mAdapter turning null is the sign that the first page's view was destroyed while its
        // fragment stayed.
        waitFor(() -> first.mAdapter == null);
        pager.setCurrentItem(0, false);
        waitFor(() -> first.mAdapter != null);
        // Still 3 after the view is rebuilt shows the rows were loaded again rather than appended
        // to the old ones.
        assertEquals(3, titles(first).size());
    }

    @Test
    public void pullRefetchesTheTabsNews() throws Exception {
        HomePageActivity activity = start(3);
        final DBHelper db = DBHelper.getInstance(activity);
        // Emptying the store first means the three rows can only come back through the fetch that
        // the pull starts.
        db.deleteAllNews();
        pull(fragment(activity, 0).mListView);
        waitFor(() -> db.queryTabNews(1, 0, 10).size() == 3);
    }

    @Test
    public void endOfListAppendsTheNextSavedRowsOnce() throws Exception {
        HomePageActivity activity = start(3);
        final NewsFragment fragment = fragment(activity, 0);
        // Twelve older rows are saved, and the pull reloads the list to its first 10.
        saveOlderNews(1, 12);
        pull(fragment.mListView);
        waitFor(() -> titles(fragment).size() == 10);
        // Reaching the end appends the rest: 3 fetched plus 12 saved make 15.
        reachEnd(fragment.mListView);
        // A set of 15 and a list of 15 together show that no row was appended twice.
        assertEquals(15, new HashSet<String>(titles(fragment)).size());
        assertEquals(15, titles(fragment).size());
    }

    @Test
    public void tappingARowOpensItsArticle() throws Exception {
        HomePageActivity activity = start(3);
        // Position 3 lands on the third title, one past its index, so the wrapped list counts one
        // row ahead of the news.
        fragment(activity, 0).mListView.getRefreshableView().performItemClick(null, 3, 3);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("上月经济运行情况发布", ((NewsEntity) intent.getSerializableExtra("news")).getTitle());
    }

    @Test
    public void settingsItemAndBackTwice() throws Exception {
        // Builds the activity directly instead of through start, so this test does not wait for
        // any news.
        assertSettingsItemAndBackTwice(Robolectric.buildActivity(HomePageActivity.class).setup().get());
    }
}
