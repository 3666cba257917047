/*
 * Hands ready-made Fragment pages to a ViewPager by position. The list is kept by reference, and a
 * null list gives no pages.
 */
package telderia.com.hzyy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 栏目页面（Fragment）的ViewPager适配器
 */
public class NewsDataFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public NewsDataFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a page only once and then keeps it in the FragmentManager.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
