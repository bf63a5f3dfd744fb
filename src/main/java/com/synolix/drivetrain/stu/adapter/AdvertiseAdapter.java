/*
 * Feeds a ViewPager one new centre-cropped ImageView for each URL; Universal Image Loader loads
 * the image into it asynchronously. The page object is the view itself, and the view is removed
 * from the container when the pager destroys its page.
 */
package com.synolix.drivetrain.stu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pages of the main screen's rotating pictures, one image URL a page.
 */
public class AdvertiseAdapter extends PagerAdapter {
	/**
	 * Held by reference, so the pager sees a change to the list only after notifyDataSetChanged.
	 */
	private List<String> mUris;
	private Context mContext;

	public AdvertiseAdapter(List<String> uris, Context context) {
		mUris = uris;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mUris.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view as the page key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(mUris.get(position), image);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
