/*
 * Tests the article screens NewsDetailsActivity and NewsDetailsActivity3, the galleries they open
 * (ImagePagerActivity and ImagePagerActivity3), collecting and saving from a gallery, and
 * ImagePagerActivity.formatHtml. It sits in the activity package, so it can read htmlData and
 * mPager directly. Most gallery tests go through articleThenPictures, which opens an article,
 * waits for its HTML, selects the first options-menu item and returns the intent that started.
 * open then builds the gallery from that intent. Gallery pages are found by their n/total label
 * rather than by child index.
 */
package cn.gov.fenvilia.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.fenvilia.AppTestCase;
import cn.gov.fenvilia.R;
import cn.gov.fenvilia.bean.NewsEntity;
import cn.gov.fenvilia.core.DBHelper;
import cn.gov.fenvilia.dao.News;
import cn.gov.fenvilia.utils.UIHelper;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleAndGalleryTest extends AppTestCase {

    private static NewsEntity newsEntity(int id, String title) {
        // Builds a NewsEntity whose link is derived from its id; for example, id 101 gives
        // news_101.html.
        NewsEntity news = new NewsEntity();
        news.setId(id);
        news.setTitle(title);
        news.setHref("http://news.example/html/news_" + id + ".html");
        return news;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Runs the full setup lifecycle with the given intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the article, waits for it and taps its pictures item: the gallery's intent. */
    private static Intent articleThenPictures(Class<? extends AbsNewsDetailsActivity> type, Object news)
            throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // The cast lets news be either a bean NewsEntity or a dao News, since both go into the
        // same news extra.
        intent.putExtra("news", (java.io.Serializable) news);
        final AbsNewsDetailsActivity activity = open(type, intent);
        // htmlData is set once the article has loaded, and the menu is used only after that.
        waitFor(() -> activity.htmlData != null);
        // A bare MenuBuilder is filled by onCreatePanelMenu, and its first item, the pictures
        // item, is selected in place of a real menu tap.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The gallery page at this position. */
    private static View pageView(Activity activity, int position) {
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Matches on the label prefix including the slash. Position 0 looks for 1/, which a
            // label such as 10/12 does not start with.
            if (((TextView) page.findViewById(R.id.image_position)).getText().toString()
                    .startsWith((position + 1) + "/")) {
                return page;
            }
        }
        // null when no attached page carries that label.
        return null;
    }

    /** The texts of one gallery page: title, "n/total", caption. */
    private static List<String> page(Activity activity, int position) {
        View page = pageView(activity, position);
        // Read in the order title, position label, caption.
        return Arrays.asList(((TextView) page.findViewById(R.id.image_title)).getText().toString(),
                ((TextView) page.findViewById(R.id.image_position)).getText().toString(),
                ((TextView) page.findViewById(R.id.image_description)).getText().toString());
    }

    /** Waits until the page's PhotoView holds its loaded picture. */
    private static void waitForPicture(final Activity activity, final int position) throws Exception {
        // Looks the page up again on every poll, so the check always uses the view attached at
        // that moment.
        waitFor(() -> ((ImageView) pageView(activity, position).findViewById(R.id.image)).getDrawable() != null);
    }

    @Test
    public void newsDetailsShowsTheArticleFromTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class);
        intent.putExtra("news", newsEntity(101, "全市重点项目集中开工"));
        final NewsDetailsActivity activity = open(NewsDetailsActivity.class, intent);
        // The title from the intent shows at once, before the article body arrives.
        assertEquals("全市重点项目集中开工", ((TextView) activity.findViewById(R.id.news_title)).getText());
        waitFor(() -> activity.htmlData != null);
        WebView web = (WebView) activity.findViewById(R.id.news_content);
        // The body goes into the WebView through loadDataWithBaseURL. The check looks for one
        // sentence of the stub article.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("今日上午，全市重点项目集中开工仪式举行。"));
    }

    @Test
    public void galleryOfANewsEntityArticle() throws Exception {
        Intent intent = articleThenPictures(NewsDetailsActivity.class, newsEntity(101, "全市重点项目集中开工"));
        assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
        SherlockActivity gallery = open(ImagePagerActivity.class, intent);
        settle(200);
        // Article 101 has two pictures, so the pager has two pages. Each shows the article title,
        // its n/2 label and the picture's caption.
        assertEquals(2, ((ImagePagerActivity) gallery).mPager.getAdapter().getCount());
        assertEquals("[全市重点项目集中开工, 1/2, 开工仪式现场]", page(gallery, 0).toString());
        assertEquals("[全市重点项目集中开工, 2/2, 项目效果图]", page(gallery, 1).toString());
        waitForPicture(gallery, 0);

        ViewGroup pager = (ViewGroup) gallery.findViewById(R.id.pager);
        View first = pager.getChildAt(0);
        // A tap on the picture hides the caption area and the action bar. A second tap shows both
        // again, and that is checked after settle(500).
        first.findViewById(R.id.image).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.image_description_layout).getVisibility());
        assertFalse(gallery.getSupportActionBar().isShowing());
        first.findViewById(R.id.image).performClick();
        settle(500);
        assertEquals(View.VISIBLE, first.findViewById(R.id.image_description_layout).getVisibility());
        assertTrue(gallery.getSupportActionBar().isShowing());
    }

    @Test
    public void collectingFromTheGallerySavesTheNews() throws Exception {
        Intent intent = articleThenPictures(NewsDetailsActivity.class, newsEntity(101, "全市重点项目集中开工"));
        ImagePagerActivity gallery = open(ImagePagerActivity.class, intent);
        MenuBuilder menu = new MenuBuilder(gallery);
        gallery.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        // The collect item is found by its string resource id, which the menu uses as the item id.
        gallery.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.string.btn_collected));
        // The collected article is stored under id 101 and read back through its _id column.
        News saved = DBHelper.getInstance(gallery).queryNews("_id=101", 0, 1).get(0);
        assertTrue(saved.getIsCollected());
        assertEquals("全市重点项目集中开工", saved.getTitle());
        // Selecting the item again turns collecting off.
        gallery.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.string.btn_collected));
        assertFalse(DBHelper.getInstance(gallery).queryNews("_id=101", 0, 1).get(0).getIsCollected());
    }

    @Test
    public void newsArticleGalleryAndCollect() throws Exception {
        // A dao News with tab 3 goes through NewsDetailsActivity3, whose pictures item opens
        // ImagePagerActivity3.
        News news = new News(301);
        news.setTitle("新版住房政策解读");
        news.setHref("http://news.example/html/news_301.html");
        news.setTabId(3);
        Intent intent = articleThenPictures(NewsDetailsActivity3.class, news);
        assertEquals(ImagePagerActivity3.class.getName(), intent.getComponent().getClassName());
        ImagePagerActivity3 gallery = open(ImagePagerActivity3.class, intent);
        settle(200);
        assertEquals("[新版住房政策解读, 1/1, 政策要点]", page(gallery, 0).toString());
        waitForPicture(gallery, 0);
        MenuBuilder menu = new MenuBuilder(gallery);
        gallery.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        gallery.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.string.btn_collected));
        // The collected row is read back through its tab id, 3.
        News saved = DBHelper.getInstance(gallery).queryTabNews(3, 0, 1).get(0);
        assertEquals("新版住房政策解读", saved.getTitle());
        assertTrue(saved.getIsCollected());
    }

    @Test
    public void galleryOfAUrlList() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // showImagePager is given a plain list of picture addresses and one title for every page.
        UIHelper.showImagePager(home, new ArrayList<String>(Arrays.asList(
                "http://news.example/uploadfile/a.png", "http://news.example/uploadfile/b.png")), "下载的图片");
        ImagePagerActivity3 gallery = open(ImagePagerActivity3.class, shadowOf(home).getNextStartedActivity());
        settle(200);
        // A plain address list has no captions, so the caption text is empty. Position 1 is the
        // second of two pages.
        assertEquals("[下载的图片, 2/2, ]", page(gallery, 1).toString());
    }

    @Test
    public void articlesWithoutPicturesOpenAnEmptyGalleryWithNothingToSave() throws Exception {
        Intent intent = articleThenPictures(NewsDetailsActivity.class, newsEntity(102, "政务服务中心延长办理时间"));
        ImagePagerActivity gallery = open(ImagePagerActivity.class, intent);
        settle(100);
        // Article 102 has no pictures, so the gallery has zero pages.
        assertEquals(0, gallery.mPager.getAdapter().getCount());
        MenuBuilder menu = new MenuBuilder(gallery);
        gallery.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        // Selecting save with no pages must not throw; the test passes simply by reaching its end.
        gallery.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.string.btn_save));
        // The same check runs on the News-based screens, through article 201.
        News news = new News(201);
        news.setHref("http://news.example/html/news_201.html");
        ImagePagerActivity3 gallery3 = open(ImagePagerActivity3.class,
                articleThenPictures(NewsDetailsActivity3.class, news));
        menu = new MenuBuilder(gallery3);
        gallery3.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        gallery3.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.string.btn_save));
    }

    @Test
    public void formatHtmlKeepsTheArticleOnly() {
        // The activity is made with new and gets no lifecycle, so formatHtml runs without views.
        ImagePagerActivity activity = new ImagePagerActivity();
        // null and empty input both give an empty string, and HTML without the hide div gives an
        // empty body.
        assertEquals("", activity.formatHtml(null));
        assertEquals("", activity.formatHtml(""));
        assertEquals("<body></body>", activity.formatHtml("<p>no article</p>"));
        // Only the contents of the div with id hide are kept. The h1 and everything between the
        // share-button comment markers are removed, and the relative upload path becomes an
        // absolute address on the news host.
        String html = activity.formatHtml("<div>nav</div><div id=\"hide\"><h1>T</h1><!-- Baidu Button BEGIN -->"
                + "<b>share</b><!-- Baidu Button END --><img src=\"../../../uploadfile/x.png\" alt=\"c\"></div>");
        assertFalse(html.contains("nav"));
        assertFalse(html.contains("<h1>"));
        assertFalse(html.contains("share"));
        // The double slash before uploadfile is part of the expected output.
        assertTrue(html.contains("src=\"http://news.example//uploadfile/x.png\""));
    }
}
