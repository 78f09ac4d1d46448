/*
 * List adapter that turns each item of any type into a news row with a title, source, time and
 * picture. Subclasses only say how to read those four values from their item type. The list is
 * held by reference and can be swapped with setNewsData.
 */
package cn.gov.fenvilia.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.fenvilia.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 新闻列表适配器：一行显示标题、来源、时间和第一张图片
 */
public abstract class AbsNewsAdapter<T> extends BaseAdapter {

	private final LayoutInflater inflater;
	private List<T> newsList;

	public AbsNewsAdapter(Context context, List<T> newsList) {
		this.inflater = LayoutInflater.from(context);
		this.newsList = newsList;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setNewsData(List<T> newsList) {
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem, however, has no such guard.
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public T getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, which is why every field below is rebound on each call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_news, parent, false);
		}
		T news = getItem(position);
		((TextView) convertView.findViewById(R.id.news_title)).setText(getTitle(news));
		((TextView) convertView.findViewById(R.id.news_source)).setText(getSource(news));
		((TextView) convertView.findViewById(R.id.news_time)).setText(getTime(news));
		// The URL can be null when an item has no picture.
		ImageLoader.getInstance().displayImage(getPicture(news),
				(ImageView) convertView.findViewById(R.id.news_picture));
		return convertView;
	}

	protected abstract String getTitle(T news);

	protected abstract String getSource(T news);

	protected abstract String getTime(T news);

	/** The first picture's URL, or null. */
	protected abstract String getPicture(T news);
}
