/*
 * Serves a fixed, caller-built list of fragments to a ViewPager, one per tab, in list order.
 */
package cn.gov.fenvilia.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 新闻页面适配器：每个标签一个NewsFragment
 */
public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Held by reference: the count and pages follow this list.
	 */
	private final List<Fragment> fragments;

	public NewsFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
