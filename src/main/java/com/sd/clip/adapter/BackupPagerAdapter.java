/*
 * Feeds a ViewPager fixed views from a list. Each page is added to the container when it is
 * instantiated and removed when it is destroyed, and the view itself serves as the page key, so
 * isViewFromObject is a plain identity check.
 */
package com.sd.clip.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages are the given views, in list order; the titles name the pages in the same order.
 */
public class BackupPagerAdapter extends PagerAdapter {

	private ArrayList<View> views;
	private ArrayList<String> titles;

	public BackupPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	/**
	 * Must be called before any title is asked for, with a list at least as long as the views,
	 * because getPageTitle indexes it directly.
	 */
	public void setTitles(ArrayList<String> titles) {
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
