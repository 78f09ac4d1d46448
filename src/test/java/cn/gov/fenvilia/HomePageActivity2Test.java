/*
 * Drives HomePageActivity2 under Robolectric, with the server answers and database set up by
 * AppTestCase, and checks the tab bar, each tab's news list, paging, row taps and failure
 * handling. Every test starts through start(), which waits until three tabs show. The first pull
 * after that refreshes the tabs and rebuilds the pages, so firstPull waits for a new list view
 * before later steps use the current list. Only a later pull on a page fetches that tab's news,
 * which is why several tests pull twice.
 */
package cn.gov.fenvilia;

import android.content.Intent;
import android.widget.LinearLayout;

import cn.gov.fenvilia.activity.HomePageActivity2;
import cn.gov.fenvilia.activity.NewsDetailsActivity;
import cn.gov.fenvilia.bean.NewsEntity;
import cn.gov.fenvilia.core.DBHelper;
import cn.gov.fenvilia.dao.Tab;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomePageActivity2Test extends AppTestCase {

    private HomePageActivity2 start() throws Exception {
        // setup runs the full create-to-resume lifecycle. The local is final because the lambda
        // passed to waitFor captures it.
        final HomePageActivity2 activity = Robolectric.buildActivity(HomePageActivity2.class).setup().get();
        waitFor(() -> tabs(activity).size() == 3);
        return activity;
    }

    /** The first pull refreshes the tabs, which rebuilds the pages; the rows stay as saved. */
    private static void firstPull(final HomePageActivity2 activity) throws Exception {
        // Keeps the list view from before the pull. The rebuild replaces the pages, so when
        // getCurrentListView returns a different object, the tab refresh has landed.
        final PullToRefreshListView before = activity.getCurrentListView();
        pull(before);
        waitFor(() -> activity.getCurrentListView() != before);
    }

    private static List<String> titles(HomePageActivity2 activity) {
        List<String> titles = new ArrayList<String>();
        // getCurrentAdapter is called on every pass, so the titles come from whichever page is
        // current at call time. An empty adapter gives an empty list, printed as [].
        for (int i = 0; i < activity.getCurrentAdapter().getCount(); i++) {
            titles.add(activity.getCurrentAdapter().getItem(i).getTitle());
        }
        return titles;
    }

    @Test
    public void startShowsTabsAndTheSecondPullTheFirstTabsNews() throws Exception {
        final HomePageActivity2 activity = start();
        // The starred name marks the current tab, which is the first one right after start.
        assertEquals("[要闻*, 通知公告, 政策解读]", tabs(activity).toString());
        firstPull(activity);
        // settle gives any late load time to arrive. The count must still be 0, which shows the
        // first pull brought tabs and no rows.
        settle(300);
        assertEquals(0, activity.getCurrentAdapter().getCount());
        pull(activity.getCurrentListView());
        // The second pull on the rebuilt page fetches the first tab's three articles.
        waitFor(() -> activity.getCurrentAdapter().getCount() == 3);
        assertEquals("[全市重点项目集中开工, 政务服务中心延长办理时间, 上月经济运行情况发布]", titles(activity).toString());
        // The current tab keeps the list address given in the tab answer.
        assertEquals("http://portal.example/list?catid=1", activity.getCurrentTab().getHref());
    }

    @Test
    public void tappingATabShowsItsSavedRowsAndAPullItsNews() throws Exception {
        final HomePageActivity2 activity = start();
        firstPull(activity);
        // Saves one older row under tab 3 before the tap, so that tab has a row to show from the
        // database alone.
        saveOlderNews(3, 1);
        ((LinearLayout) activity.findViewById(R.id.mRadioGroup_layout)).getChildAt(2).performClick();
        assertEquals("[要闻, 通知公告, 政策解读*]", tabs(activity).toString());
        assertEquals("[旧闻0]", titles(activity).toString());
        pull(activity.getCurrentListView());
        // The pulled article is newer, so it sits above the saved row. The wait polls until both
        // are shown in that order.
        waitFor(() -> titles(activity).toString().equals("[新版住房政策解读, 旧闻0]"));
    }

    @Test
    public void endOfListAppendsTheNextSavedRowsOnce() throws Exception {
        HomePageActivity2 activity = start();
        saveOlderNews(1, 12);
        firstPull(activity); // the rebuilt first page reads the first ten saved rows
        assertEquals(10, activity.getCurrentAdapter().getCount());
        // Reaching the end appends the two remaining saved rows: 10 + 2 = 12.
        reachEnd(activity.getCurrentListView());
        List<String> titles = titles(activity);
        assertEquals(12, titles.size());
        // A set of the same size proves no row was appended twice.
        assertEquals(12, new HashSet<String>(titles).size());
    }

    @Test
    public void tappingARowOpensItsArticle() throws Exception {
        final HomePageActivity2 activity = start();
        firstPull(activity);
        pull(activity.getCurrentListView());
        waitFor(() -> activity.getCurrentAdapter().getCount() == 3);
        // Position 1 is the first article row, because the pull-to-refresh header takes position
        // 0.
        activity.getCurrentListView().getRefreshableView().performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The article reaches the detail screen as the serializable news extra, with its title and
        // its link from the news answer.
        NewsEntity news = (NewsEntity) intent.getSerializableExtra("news");
        assertEquals("全市重点项目集中开工", news.getTitle());
        assertEquals("http://news.example/html/news_101.html", news.getHref());
    }

    @Test
    public void savedTabsShowTheirRowsOnceAfterTheTabAnswer() throws Exception {
        // A tab saved before start makes the activity build its pages from the database before the
        // tab answer arrives.
        DBHelper.getInstance(RuntimeEnvironment.getApplication())
                .insertOrReplaceTab(new Tab(1, "要闻", "http://portal.example/list?catid=1", 1, 0, 1, 1));
        saveOlderNews(1, 2);
        HomePageActivity2 activity = start(); // built from the saved tab, then again from the answer
        // Both saved rows appear once each, newest index first, even though the pages were built
        // twice.
        assertEquals("[旧闻1, 旧闻0]", titles(activity).toString());
    }

    @Test
    public void shortOrEmptyTabAnswersAndFailedPulls() throws Exception {
        final HomePageActivity2 activity = start();
        ((LinearLayout) activity.findViewById(R.id.mRadioGroup_layout)).getChildAt(2).performClick();
        // The next answer is a 500 with an empty body. The pull that follows is the first one, so
        // it asks for the tabs and must fail without leaving the list refreshing.
        answerApi(500, "");
        final PullToRefreshListView first = activity.getCurrentListView();
        pull(first); // the first pull asks for the tabs
        waitFor(() -> !first.isRefreshing());
        // A one-tab answer arrives while the third page is current.
        answerApi(200, "<root><item><id>1</id><catid>1</catid><title>要闻</title>"
                + "<url>http://portal.example/gone</url></item></root>");
        activity.onRunButtonPressed(); // fewer tabs than the page shown
        waitFor(() -> tabs(activity).size() == 1);
        // An empty root holds no tabs. After the settle the count is still 1, so an empty answer
        // keeps the tabs already shown.
        answerApi(200, "<root></root>");
        activity.onRunButtonPressed();
        settle(300);
        assertEquals(1, tabs(activity).size());
        final PullToRefreshListView list = activity.getCurrentListView();
        pull(list); // the tab's news link answers 404
        waitFor(() -> !list.isRefreshing());
        // With the tab table cleared, a fresh activity has no saved tabs. The last answer set is
        // the empty root, so its bar stays empty.
        DBHelper.getInstance(activity).deleteAllTab();
        HomePageActivity2 noTabs = Robolectric.buildActivity(HomePageActivity2.class).setup().get();
        settle(300);
        assertEquals(0, tabs(noTabs).size());
    }

    @Test
    public void settingsItemAndBackTwice() throws Exception {
        // The settings-item and double-back checks live in AppTestCase and are shared with
        // HomePageActivity3Test.
        assertSettingsItemAndBackTwice(Robolectric.buildActivity(HomePageActivity2.class).setup().get());
    }
}
