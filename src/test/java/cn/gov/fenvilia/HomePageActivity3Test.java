/*
 * Drives HomePageActivity3 under Robolectric and checks its tab bar, each tab's news list, the
 * database writes, paging, row taps and failure handling. This activity loads the first tab's news
 * by itself after start, so start() waits for three tabs and two rows together. The first pull
 * refreshes the tabs and later pulls fetch only the current tab's news; one test checks this by
 * emptying the database tables between pulls. titles reads the current adapter at call time, so it
 * follows whichever tab is selected.
 */
package cn.gov.fenvilia;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.gov.fenvilia.activity.HomePageActivity3;
import cn.gov.fenvilia.activity.NewsDetailsActivity3;
import cn.gov.fenvilia.core.DBHelper;
import cn.gov.fenvilia.dao.News;
import cn.gov.fenvilia.dao.Tab;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomePageActivity3Test extends AppTestCase {

    private HomePageActivity3 start() throws Exception {
        final HomePageActivity3 activity = Robolectric.buildActivity(HomePageActivity3.class).setup().get();
        // The wait is for two rows, because one of the three served articles is filtered out;
        // waiting for three would never end.
        waitFor(() -> tabs(activity).size() == 3 && activity.getCurrentAdapter().getCount() == 2);
        return activity;
    }

    private static List<String> titles(HomePageActivity3 activity) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < activity.getCurrentAdapter().getCount(); i++) {
            titles.add(activity.getCurrentAdapter().getItem(i).getTitle());
        }
        return titles;
    }

    @Test
    public void startShowsTabsAndFirstTabNewsNewestFirst() throws Exception {
        HomePageActivity3 activity = start();
        assertEquals("[要闻*, 通知公告, 政策解读]", tabs(activity).toString());
        // news 103 is older than the two hours asked for
        assertEquals("[全市重点项目集中开工, 政务服务中心延长办理时间]", titles(activity).toString());
        // The tab answer is also saved, one database row per tab.
        assertEquals(3, DBHelper.getInstance(activity).queryAllTab().size());
    }

    @Test
    public void savedTabsShowBeforeTheServerAnswers() throws Exception {
        DBHelper.getInstance(RuntimeEnvironment.getApplication())
                .insertOrReplaceTab(new Tab(9, "旧栏目", "", 9, 0, 1, 1));
        // Only create runs, not the full setup. The single starred entry shows that the saved tab
        // is listed and selected straight from the database.
        HomePageActivity3 activity = Robolectric.buildActivity(HomePageActivity3.class).create().get();
        assertEquals("[旧栏目*]", tabs(activity).toString());
    }

    @Test
    public void tappingATabSelectsItAndListsItsNews() throws Exception {
        final HomePageActivity3 activity = start();
        LinearLayout bar = (LinearLayout) activity.findViewById(R.id.mRadioGroup_layout);
        bar.getChildAt(1).performClick();
        // Waits on a title found only in the second tab, because the list fills after the tap
        // returns.
        waitFor(() -> titles(activity).contains("公开招聘工作人员公告"));
        assertEquals("[要闻, 通知公告*, 政策解读]", tabs(activity).toString());
        assertEquals("[关于春节放假安排的通知, 公开招聘工作人员公告]", titles(activity).toString());
        // The tab's rows were saved under tab id 2. The arguments are tab id, offset and limit, so
        // this reads up to ten.
        assertEquals(2, DBHelper.getInstance(activity).queryTabNews(2, 0, 10).size());
    }

    @Test
    public void pullRefreshesTabsFirstThenTheCurrentTabsNews() throws Exception {
        final HomePageActivity3 activity = start();
        final DBHelper db = DBHelper.getInstance(activity);
        // Deleting the tabs first lets the wait detect that the first pull wrote them again.
        db.deleteAllTab();
        pull(activity.getCurrentListView());
        waitFor(() -> db.queryAllTab().size() == 3);
        // Both tables are emptied so the second pull's writes can be told apart: tab 1's news must
        // come back and the tabs must not.
        db.deleteAllNews();
        db.deleteAllTab();
        pull(activity.getCurrentListView());
        waitFor(() -> db.queryTabNews(1, 0, 10).size() == 2);
        // settle leaves time for any late tab write before the table is checked for emptiness.
        settle(300);
        assertTrue("the second pull fetches news only", db.queryAllTab().isEmpty());
    }

    @Test
    public void endOfListAppendsTheNextSavedRowsOnce() throws Exception {
        HomePageActivity3 activity = start();
        saveOlderNews(1, 12);
        // The first end-of-list load adds ten of the twelve saved rows to the two already shown: 2
        // + 10 = 12.
        reachEnd(activity.getCurrentListView());
        assertEquals(12, activity.getCurrentAdapter().getCount());
        // The second load adds the last two saved rows, giving 14 in all.
        reachEnd(activity.getCurrentListView());
        List<String> titles = titles(activity);
        assertEquals(14, titles.size());
        assertEquals(14, new HashSet<String>(titles).size());
        // Distinct titles show nothing was repeated, and the oldest saved row ends the list at
        // index 13.
        assertEquals("旧闻0", titles.get(13));
    }

    @Test
    public void tappingARowOpensItsArticle() throws Exception {
        HomePageActivity3 activity = start();
        ListView list = activity.getCurrentListView().getRefreshableView();
        // position 0 is the pull-to-refresh header
        list.performItemClick(null, 2, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailsActivity3.class.getName(), intent.getComponent().getClassName());
        // This activity passes a dao News, not a bean NewsEntity, as the news extra.
        assertEquals("政务服务中心延长办理时间", ((News) intent.getSerializableExtra("news")).getTitle());
    }

    @Test
    public void settingsItemAndBackTwice() throws Exception {
        assertSettingsItemAndBackTwice(Robolectric.buildActivity(HomePageActivity3.class).setup().get());
    }

    @Test
    public void failedEmptyOrShortTabAnswersAndFailedPulls() throws Exception {
        final HomePageActivity3 activity = start();
        ((LinearLayout) activity.findViewById(R.id.mRadioGroup_layout)).getChildAt(2).performClick();
        // Waits until the third tab's rows show before the failing answers begin.
        waitFor(() -> titles(activity).contains("新版住房政策解读"));
        answerApi(500, "");
        final PullToRefreshListView first = activity.getCurrentListView();
        pull(first); // the first pull asks for the tabs
        waitFor(() -> !first.isRefreshing());
        // This activity's tab answer uses ClassList items with ClassID and ClassName, not the item
        // format HomePageActivity2 reads.
        answerApi(200, "<root><ClassList><ClassID>1</ClassID><ClassName>要闻</ClassName></ClassList></root>");
        activity.onRunButtonPressed(); // fewer tabs than the page shown
        waitFor(() -> tabs(activity).size() == 1);
        // Neither an empty root nor an item whose ClassID is not a number may change the one tab.
        // The answer serves as the assertion message, so a failure names its case.
        for (String answer : new String[] {"<root></root>", "<root><ClassList><ClassID>x</ClassID></ClassList></root>"}) {
            answerApi(200, answer);
            activity.onRunButtonPressed();
            settle(400);
            assertEquals(answer, 1, tabs(activity).size());
        }
        // The tab's news pull gets a 500 and must still end its refresh.
        answerApi(500, "");
        final PullToRefreshListView list = activity.getCurrentListView();
        pull(list); // the tab's news
        waitFor(() -> !list.isRefreshing());
        // A fresh activity's tab request gets an empty root, so with the table cleared it starts
        // with no tabs.
        answerApi(200, "<root></root>");
        DBHelper.getInstance(activity).deleteAllTab();
        HomePageActivity3 noTabs = Robolectric.buildActivity(HomePageActivity3.class).setup().get();
        settle(300);
        assertEquals(0, tabs(noTabs).size());
    }
}
