/*
 * Serves a fixed list of prebuilt views as ViewPager pages. Each view is added to the container
 * when its page is created and removed when the page is destroyed, and the view itself is the page
 * key. The same views are reused and never recreated.
 */
package com.synolix.drivetrain.stu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 注册/登录两页的 ViewPager 适配器，每页是一个现成的 View
 */
public class RegisLoginPagerAdapter extends PagerAdapter {

	private List<View> mViews;

	public RegisLoginPagerAdapter(List<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view is added again each time the pager brings its page back, so it must have
		// no parent at that point.
		container.addView(mViews.get(position));
		return mViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
