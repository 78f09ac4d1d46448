package cn.gov.fenvilia;

import android.content.Intent;
import android.widget.LinearLayout;

import cn.gov.fenvilia.activity.HomePageActivity2;
import cn.gov.fenvilia.activity.NewsDetailsActivity;
import cn.gov.fenvilia.bean.NewsEntity;
import cn.gov.fenvilia.core.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomePageActivity2Test extends AppTestCase {

    private HomePageActivity2 start() throws Exception {
        final HomePageActivity2 activity = Robolectric.buildActivity(HomePageActivity2.class).setup().get();
        waitFor(() -> tabs(activity).size() == 3 && activity.getCurrentAdaper().getCount() == 3);
        return activity;
    }

    private static List<String> titles(HomePageActivity2 activity) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < activity.getCurrentAdaper().getCount(); i++) {
            titles.add(activity.getCurrentAdaper().getItem(i).getTitle());
        }
        return titles;
    }

    @Test
    public void startShowsTabsAndFirstTabNews() throws Exception {
        HomePageActivity2 activity = start();
        assertEquals("[要闻*, 通知公告, 政策解读]", tabs(activity).toString());
        assertEquals("[全市重点项目集中开工, 政务服务中心延长办理时间, 上月经济运行情况发布]", titles(activity).toString());
        assertEquals("http://portal.example/list?catid=1", activity.getCurrentTab().getHref());
    }

    @Test
    public void tappingATabListsItsNews() throws Exception {
        final HomePageActivity2 activity = start();
        ((LinearLayout) activity.findViewById(R.id.mRadioGroup_layout)).getChildAt(2).performClick();
        waitFor(() -> titles(activity).toString().equals("[新版住房政策解读]"));
        assertEquals("[要闻, 通知公告, 政策解读*]", tabs(activity).toString());
    }

    @Test
    public void pullRefreshesTabsFirstThenTheCurrentTabsNews() throws Exception {
        HomePageActivity2 activity = start();
        final DBHelper db = DBHelper.getInstance(activity);
        db.deleteAllTab();
        db.deleteAllNews();
        pull(activity.getCurrentListView());
        waitFor(() -> db.queryAllTab().size() == 3);
        db.deleteAllNews();
        pull(activity.getCurrentListView());
        waitFor(() -> db.queryTabNews(1, 0, 10).size() == 3);
    }

    @Test
    public void endOfListAppendsTheNextSavedRowsOnce() throws Exception {
        HomePageActivity2 activity = start();
        saveOlderNews(1, 12);
        pull(activity.getCurrentListView()); // the first pull reloads the tabs and the first ten rows
        waitFor(() -> activity.getCurrentAdaper().getCount() == 10);
        reachEnd(activity.getCurrentListView());
        List<String> titles = titles(activity);
        assertEquals(15, titles.size());
        assertEquals(15, new HashSet<String>(titles).size());
    }

    @Test
    public void tappingARowOpensItsArticle() throws Exception {
        HomePageActivity2 activity = start();
        activity.getCurrentListView().getRefreshableView().performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        NewsEntity news = (NewsEntity) intent.getSerializableExtra("news");
        assertEquals("全市重点项目集中开工", news.getTitle());
        assertEquals("http://news.example/html/news_101.html", news.getHref());
    }

    @Test
    public void settingsItemAndBackTwice() throws Exception {
        assertSettingsItemAndBackTwice(Robolectric.buildActivity(HomePageActivity2.class).setup().get());
    }
}
