/*
 * Adapts database News items to the news row, using the origin field as the source and picOne as
 * the thumbnail.
 */
package cn.gov.fenvilia.activity.adapter;

import android.content.Context;

import cn.gov.fenvilia.dao.News;

import java.util.List;

/**
 * 新闻列表适配器（数据库中的News）
 */
public class NewsAdapter3 extends AbsNewsAdapter<News> {

	public NewsAdapter3(Context context, List<News> newsList) {
		super(context, newsList);
	}

	@Override
	protected String getTitle(News news) {
		return news.getTitle();
	}

	@Override
	protected String getSource(News news) {
		return news.getOrigin();
	}

	@Override
	protected String getTime(News news) {
		return news.getInputTime();
	}

	@Override
	protected String getPicture(News news) {
		// Can be null; the base adapter passes it straight to ImageLoader.
		return news.getPicOne();
	}
}
