/*
 * Article screen for a NewsEntity. The intent's "news" extra supplies the title and the URL whose
 * HTML the base class loads; the gallery gets the entity and the fetched HTML.
 */
package cn.gov.fenvilia.activity;

import cn.gov.fenvilia.bean.NewsEntity;
import cn.gov.fenvilia.utils.UIHelper;

/**
 * 新闻详情（NewsEntity，由HomePageActivity2和NewsFragment打开）
 */
public class NewsDetailsActivity extends AbsNewsDetailsActivity {

    private NewsEntity news;

    @Override
    protected void initDatas() {
        // The "news" extra must be a serialized NewsEntity; any other type fails this cast.
        news = (NewsEntity) getIntent().getSerializableExtra("news");
    }

    @Override
    protected String getNewsTitle() {
        return news.getTitle();
    }

    @Override
    public String getRequestURL() {
        // This URL is fetched and is also the WebView's base URL in the base class.
        return news.getHref();
    }

    @Override
    protected void showImagePager() {
        UIHelper.showImagePager(this, news, htmlData);
    }
}
