/*
 * Adapts NewsEntity items to the news row, using the first entry of the picture list as the
 * thumbnail.
 */
package cn.gov.fenvilia.activity.adapter;

import android.content.Context;

import cn.gov.fenvilia.bean.NewsEntity;

import java.util.List;

/**
 * 新闻列表适配器（NewsEntity）
 */
public class NewsAdapter extends AbsNewsAdapter<NewsEntity> {

	public NewsAdapter(Context context, List<NewsEntity> newsList) {
		super(context, newsList);
	}

	@Override
	protected String getTitle(NewsEntity news) {
		return news.getTitle();
	}

	@Override
	protected String getSource(NewsEntity news) {
		return news.getSource();
	}

	@Override
	protected String getTime(NewsEntity news) {
		// The inputtime string is shown as given, with no formatting.
		return news.getInputtime();
	}

	@Override
	protected String getPicture(NewsEntity news) {
		List<String> picList = news.getPicList();
		// Null when the list is null or empty, so the row gets no picture URL. Otherwise the first
		// of, say, three URLs is used.
		return picList == null || picList.isEmpty() ? null : picList.get(0);
	}
}
