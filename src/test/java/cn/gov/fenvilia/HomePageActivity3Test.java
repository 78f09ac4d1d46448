package cn.gov.fenvilia;

import android.content.Intent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.fenvilia.activity.HomePageActivity3;
import cn.gov.fenvilia.activity.NewsDetailsActivity3;
import cn.gov.fenvilia.activity.SettingPreferenceActivity;
import cn.gov.fenvilia.core.DBHelper;
import cn.gov.fenvilia.dao.News;
import cn.gov.fenvilia.dao.Tab;
import cn.gov.fenvilia.stub.StubServer;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomePageActivity3Test extends AppTestCase {

    private HomePageActivity3 start() throws Exception {
        final HomePageActivity3 activity = Robolectric.buildActivity(HomePageActivity3.class).setup().get();
        waitFor(() -> tabs(activity).size() == 3 && activity.getCurrentAdaper().getCount() == 2);
        return activity;
    }

    static List<String> tabs(android.app.Activity activity) {
        LinearLayout bar = (LinearLayout) activity.findViewById(R.id.mRadioGroup_layout);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            names.add(((TextView) bar.getChildAt(i)).getText() + (bar.getChildAt(i).isSelected() ? "*" : ""));
        }
        return names;
    }

    private static List<String> titles(HomePageActivity3 activity) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < activity.getCurrentAdaper().getCount(); i++) {
            titles.add(activity.getCurrentAdaper().getItem(i).getTitle());
        }
        return titles;
    }

    /** A listener the screen gave the pull-to-refresh list. */
    static Object listener(PullToRefreshBase<?> view, String name) throws Exception {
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

    @Test
    public void startShowsTabsAndFirstTabNewsNewestFirst() throws Exception {
        HomePageActivity3 activity = start();
        assertEquals("[要闻*, 通知公告, 政策解读]", tabs(activity).toString());
        // news 103 is older than the two hours asked for
        assertEquals("[全市重点项目集中开工, 政务服务中心延长办理时间]", titles(activity).toString());
        assertEquals(3, DBHelper.getInstance(activity).queryAllTab().size());
    }

    @Test
    public void savedTabsShowBeforeTheServerAnswers() throws Exception {
        DBHelper.getInstance(RuntimeEnvironment.getApplication())
                .insertOrReplaceTab(new Tab(9, "旧栏目", "", 9, 0, 1, 1));
        HomePageActivity3 activity = Robolectric.buildActivity(HomePageActivity3.class).create().get();
        assertEquals("[旧栏目*]", tabs(activity).toString());
    }

    @Test
    public void tappingATabSelectsItAndListsItsNews() throws Exception {
        final HomePageActivity3 activity = start();
        LinearLayout bar = (LinearLayout) activity.findViewById(R.id.mRadioGroup_layout);
        bar.getChildAt(1).performClick();
        waitFor(() -> titles(activity).contains("公开招聘工作人员公告"));
        assertEquals("[要闻, 通知公告*, 政策解读]", tabs(activity).toString());
        assertEquals("[关于春节放假安排的通知, 公开招聘工作人员公告]", titles(activity).toString());
        assertEquals(2, DBHelper.getInstance(activity).queryTabNews(2, 0, 10).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pullRefreshesTabsFirstThenTheCurrentTabsNews() throws Exception {
        final HomePageActivity3 activity = start();
        final DBHelper db = DBHelper.getInstance(activity);
        PullToRefreshBase.OnRefreshListener<ListView> pull = (PullToRefreshBase.OnRefreshListener<ListView>)
                listener(activity.getCurrentListView(), "mOnRefreshListener");
        db.deleteAllTab();
        pull.onRefresh(activity.getCurrentListView());
        waitFor(() -> db.queryAllTab().size() == 3);
        db.deleteAllNews();
        db.deleteAllTab();
        pull = (PullToRefreshBase.OnRefreshListener<ListView>) listener(activity.getCurrentListView(), "mOnRefreshListener");
        pull.onRefresh(activity.getCurrentListView());
        waitFor(() -> db.queryTabNews(1, 0, 10).size() == 2);
        settle(300);
        assertTrue("the second pull fetches news only", db.queryAllTab().isEmpty());
    }

    @Test
    public void endOfListAppendsTheNextSavedRowsOnce() throws Exception {
        HomePageActivity3 activity = start();
        List<News> older = new ArrayList<News>();
        for (int i = 0; i < 12; i++) {
            News news = new News(500 + i);
            news.setTitle("旧闻" + i);
            news.setTabId(1);
            news.setInputTime("2020-01-01 00:" + (10 + i));
            older.add(news);
        }
        DBHelper.getInstance(activity).insertOrReplaceNews(older);
        PullToRefreshBase.OnLastItemVisibleListener end = (PullToRefreshBase.OnLastItemVisibleListener)
                listener(activity.getCurrentListView(), "mOnLastItemVisibleListener");
        end.onLastItemVisible();
        assertEquals(12, activity.getCurrentAdaper().getCount());
        end.onLastItemVisible();
        List<String> titles = titles(activity);
        assertEquals(14, titles.size());
        assertEquals(14, new HashSet<String>(titles).size());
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
        assertEquals("政务服务中心延长办理时间", ((News) intent.getSerializableExtra("news")).getTitle());
    }

    @Test
    public void settingsItemOpensSettings() throws Exception {
        HomePageActivity3 activity = Robolectric.buildActivity(HomePageActivity3.class).setup().get();
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertEquals("设置", menu.getItem(0).getTitle());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
        assertEquals(SettingPreferenceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceExits() throws Exception {
        HomePageActivity3 activity = Robolectric.buildActivity(HomePageActivity3.class).setup().get();
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Answers the API with the given status and body until restore(). */
    static void answerApi(final int status, final String answer) throws Exception {
        StubServer.start().removeContext(StubServer.API_PATH);
        StubServer.start().createContext(StubServer.API_PATH, ex -> {
            byte[] body = answer.getBytes("UTF-8");
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
    }

    static void restore() throws Exception {
        StubServer.start().removeContext(StubServer.API_PATH);
        StubServer.start().createContext(StubServer.API_PATH, StubServer::handleApi);
    }

    @Test
    public void failedUnreadableOrEmptyTabAnswersKeepTheShownTabs() throws Exception {
        final HomePageActivity3 activity = start();
        try {
            for (String answer : new String[] {"", "<root><ClassList><ClassID>x</ClassID></ClassList></root>",
                    "<root></root>"}) {
                answerApi(answer.isEmpty() ? 500 : 200, answer);
                activity.onRunButtonPressed();
                settle(400);
                assertEquals(answer, "[要闻*, 通知公告, 政策解读]", tabs(activity).toString());
            }
        } finally {
            restore();
        }
    }

    @Test
    public void emptyTabListAtFirstStartShowsNoTabs() throws Exception {
        try {
            answerApi(200, "<root></root>");
            HomePageActivity3 activity = Robolectric.buildActivity(HomePageActivity3.class).setup().get();
            settle(400);
            assertTrue(tabs(activity).isEmpty());
        } finally {
            restore();
        }
    }
}
