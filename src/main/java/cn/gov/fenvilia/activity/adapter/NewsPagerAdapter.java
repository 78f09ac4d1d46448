/*
 * Serves a caller-built list of page views to a ViewPager, one per tab. The same View objects are
 * added and removed instead of being recreated.
 */
package cn.gov.fenvilia.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 新闻列表页面适配器：每个标签一个列表视图
 */
public class NewsPagerAdapter extends PagerAdapter {

	private final List<View> pagers;

	public NewsPagerAdapter(List<View> pagers) {
		this.pagers = pagers;
	}

	@Override
	public int getCount() {
		return pagers.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison, because instantiateItem returns the stored view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = pagers.get(position);
		// The view stays in the list after destroyItem removes it, so it can be added again. It
		// must not still have another parent when this runs.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view from the pager only; the list entry stays.
		container.removeView((View) object);
	}
}
