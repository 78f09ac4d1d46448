/*
 * Checks DBHelper's news and tab tables directly: paging one tab's rows, replacing rows that share
 * an id, all-or-nothing tab batches, and the delete methods. open fetches the shared DBHelper
 * instance before each test. news builds a row with only its id, tab, title and input time set,
 * and titles reduces query results to their titles for comparison.
 */
package cn.gov.fenvilia.core;

import cn.gov.fenvilia.AppTestCase;
import cn.gov.fenvilia.dao.News;
import cn.gov.fenvilia.dao.Tab;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class DBHelperTest extends AppTestCase {

    private DBHelper db;

    @Before
    public void open() {
        db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    private static News news(long id, int tabId, String title, String inputTime) {
        News news = new News(id);
        news.setTabId(tabId);
        news.setTitle(title);
        news.setInputTime(inputTime);
        return news;
    }

    private static List<String> titles(List<News> list) {
        List<String> titles = new ArrayList<String>();
        for (News news : list) {
            titles.add(news.getTitle());
        }
        return titles;
    }

    @Test
    public void queryTabNewsPagesTheTabsRowsNewestFirst() {
        db.insertOrReplaceNews(Arrays.asList(news(1, 1, "a", "2026-01-01 08:00"), news(2, 1, "b", "2026-01-02 08:00"),
                news(3, 1, "c", "2025-12-31 23:59"), news(4, 2, "other tab", "2026-02-01 08:00"),
                news(5, 1, "d", "2026-01-01 09:00")));
        // Tab 1's rows go newest input time first: b, d, a, c. So offset 0 with limit 2 gives b
        // and d, offset 2 gives a and c, and offset 4 gives nothing. Row 4 belongs to tab 2 only.
        assertEquals("[b, d]", titles(db.queryTabNews(1, 0, 2)).toString());
        assertEquals("[a, c]", titles(db.queryTabNews(1, 2, 2)).toString());
        assertTrue(db.queryTabNews(1, 4, 2).isEmpty());
        assertEquals("[other tab]", titles(db.queryTabNews(2, 0, 10)).toString());
    }

    @Test
    public void insertOrReplaceReplacesRowsWithTheSameIdAndFailsABatchWhole() {
        db.insertOrReplaceNews(Arrays.asList(news(1, 1, "old", "2026-01-01 08:00"), news(2, 1, "kept", "2026-01-01 07:00")));
        db.insertOrReplaceNews(Arrays.asList(news(1, 1, "new", "2026-01-01 08:00")));
        // Row 1 is replaced, not duplicated, and keeps its place ahead of the older kept row.
        assertEquals("[new, kept]", titles(db.queryTabNews(1, 0, 10)).toString());
        // An empty batch is accepted without error.
        db.insertOrReplaceTab(new ArrayList<Tab>());
        try {
            // The second tab's null href breaks the column's NOT NULL rule, so the insert throws.
            db.insertOrReplaceTab(Arrays.asList(new Tab(1, "要闻", "", 1, 0, 1, 1), new Tab(2, "no link", null, 2, 0, 2, 1)));
            fail("HREF is NOT NULL");
        } catch (RuntimeException e) {
            // The first tab was valid on its own but must not remain, because the batch fails as a
            // whole.
            assertTrue("the batch is rolled back", db.queryAllTab().isEmpty());
        }
    }

    @Test
    public void deletes() {
        db.insertOrReplaceNews(Arrays.asList(news(1, 1, "a", "1"), news(2, 1, "b", "2"), news(3, 1, "c", "3")));
        // deleteNews works by id or by a News object: rows 1 and 2 go and row 3 stays.
        db.deleteNews(1);
        db.deleteNews(news(2, 1, "b", "2"));
        assertEquals("[c]", titles(db.queryTabNews(1, 0, 10)).toString());
        db.deleteAllNews();
        assertTrue(db.queryTabNews(1, 0, 10).isEmpty());
        Tab tab = new Tab(2, "b", "", 2, 0, 2, 1);
        db.insertOrReplaceTab(Arrays.asList(new Tab(1, "a", "", 1, 0, 1, 1), tab, new Tab(3, "c", "", 3, 0, 3, 1)));
        // Tabs work the same way: tab 1 is removed by id and tab 2 by object, leaving only tab 3.
        db.deleteTab(1);
        db.deleteTab(tab);
        assertEquals("c", db.queryAllTab().get(0).getName());
        assertEquals(1, db.queryAllTab().size());
        db.deleteAllTab();
        assertTrue(db.queryAllTab().isEmpty());
    }
}
