/*
 * Same article screen for a database News item: the intent's "news" extra supplies the title, the
 * URL to load and the gallery data.
 */
package cn.gov.fenvilia.activity;

import cn.gov.fenvilia.dao.News;
import cn.gov.fenvilia.utils.UIHelper;

/**
 * 新闻详情（News，由HomePageActivity3打开）
 */
public class NewsDetailsActivity3 extends AbsNewsDetailsActivity {

    private News news;

    @Override
    protected void initDatas() {
        // The "news" extra must hold a serialized News, not a NewsEntity. Passing the other type
        // fails here.
        news = (News) getIntent().getSerializableExtra("news");
    }

    @Override
    protected String getNewsTitle() {
        return news.getTitle();
    }

    @Override
    public String getRequestURL() {
        // Fetched by the base class and also used as the WebView base URL.
        return news.getHref();
    }

    @Override
    protected void showImagePager() {
        UIHelper.showImagePager(this, news, htmlData);
    }
}
