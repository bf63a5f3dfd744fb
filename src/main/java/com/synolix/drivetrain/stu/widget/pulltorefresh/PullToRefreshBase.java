/*
 * A vertical layout holds a header strip, the list built by the subclass, and a footer strip.
 * onInterceptTouchEvent watches moves and takes over the gesture once startPull finds a drag past
 * the touch slop at the matching edge. onTouchEvent then sizes the strip to half the drag and, on
 * release, either collapses both strips or sets mRefreshing and notifies the listener. mDownY and
 * mPull are reset by every ACTION_DOWN, and mRefreshing blocks new pulls until onRefreshComplete.
 */
package com.synolix.drivetrain.stu.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synolix.drivetrain.stu.R;

/**
 * A list under a pull strip: pulled down at its top it refreshes ({@link OnRefreshListener} or
 * {@link OnRefreshListener2#onPullDownToRefresh}); pulled up at its end it loads more
 * ({@link OnRefreshListener2#onPullUpToRefresh}). The strip stays until {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	public interface OnRefreshListener<V extends AbsListView> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends AbsListView> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final TextView mHeader, mFooter;
	/**
	 * mSlop is the platform touch slop. mThreshold is 48 dp in pixels, the half-drag that arms a
	 * refresh, for example 96 px at density 2.
	 */
	private final int mSlop, mThreshold;
	private OnRefreshListener<T> mListener;
	private OnRefreshListener2<T> mListener2;
	private float mDownY;
	private int mPull; // 1 pulling down, -1 pulling up, 0 none
	private boolean mRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (48 * getResources().getDisplayMetrics().density);
		mHeader = strip(context);
		// Created between the two strip calls, so the children run header, list, footer from top
		// to bottom. Zero height with weight 1 gives the list all the height the strips leave.
		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mFooter = strip(context);
	}

	/**
	 * Called from the base constructor before the subclass's own fields are initialised, so an
	 * implementation must not rely on them.
	 */
	protected abstract T createRefreshableView(Context context);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener2 = listener;
	}

	/**
	 * Also undoes a pull that did not arm: both strips go back to zero height with their pull
	 * texts.
	 */
	public void onRefreshComplete() {
		mRefreshing = false;
		show(mHeader, 0, R.string.ptr_pull_down);
		show(mFooter, 0, R.string.ptr_pull_up);
	}

	private TextView strip(Context context) {
		TextView v = new TextView(context);
		v.setGravity(Gravity.CENTER);
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		return v;
	}

	/**
	 * Reuses the LinearLayout params each strip was given in strip().
	 */
	private void show(TextView strip, int height, int text) {
		LayoutParams lp = (LayoutParams) strip.getLayoutParams();
		lp.height = height;
		strip.setLayoutParams(lp);
		strip.setText(text);
	}

	/**
	 * An empty list counts as being at both edges. At the top, position 0 must be first and its
	 * top must not sit above the top padding. At the bottom, the last adapter position must be
	 * visible with its bottom within the bottom padding.
	 */
	private boolean atEdge(boolean top) {
		T v = mRefreshableView;
		int n = v.getChildCount();
		if (n == 0)
			return true;
		return top ? v.getFirstVisiblePosition() == 0 && v.getChildAt(0).getTop() >= v.getPaddingTop()
				: v.getLastVisiblePosition() == v.getCount() - 1
						&& v.getChildAt(n - 1).getBottom() <= v.getHeight() - v.getPaddingBottom();
	}

	/**
	 * Fixes the pull direction once per gesture. A pull down needs either listener; a pull up
	 * needs OnRefreshListener2. Once set, mPull holds until release, cancel or the next down, even
	 * if the finger crosses back. Example with a slop of 16 at the top: a move 20 px below mDownY
	 * gives 1, while 10 px gives nothing yet.
	 */
	private boolean startPull(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		if (mPull == 0 && !mRefreshing) {
			if (dy > mSlop && (mListener != null || mListener2 != null) && atEdge(true))
				mPull = 1;
			else if (dy < -mSlop && mListener2 != null && atEdge(false))
				mPull = -1;
		}
		return mPull != 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPull = 0;
			return false;
		}
		// Returning true takes the rest of the gesture from the list, and later moves arrive at
		// onTouchEvent.
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// A down reaches here only when no child took it. It resets the gesture exactly as
		// onInterceptTouchEvent does.
		if (action == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPull = 0;
		} else if (action == MotionEvent.ACTION_MOVE && startPull(ev)) {
			// Half the distance from the down point, with the strip height capped at twice the
			// threshold. With mThreshold 96, a 250 px drag gives d 125, height 125 and the release
			// text; a 400 px drag gives d 200, capped at 192.
			int d = (int) Math.abs(ev.getY() - mDownY) / 2;
			show(mPull > 0 ? mHeader : mFooter, Math.min(d, 2 * mThreshold),
					d >= mThreshold ? R.string.ptr_release : mPull > 0 ? R.string.ptr_pull_down : R.string.ptr_pull_up);
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mPull != 0) {
			boolean down = mPull > 0;
			mPull = 0;
			// A cancel, or a release below the threshold under the same half-distance rule,
			// collapses both strips without a refresh.
			if (action == MotionEvent.ACTION_CANCEL || Math.abs(ev.getY() - mDownY) / 2 < mThreshold) {
				onRefreshComplete();
				return true;
			}
			mRefreshing = true;
			// The strip is held at the threshold height with the refreshing text until
			// onRefreshComplete.
			show(down ? mHeader : mFooter, mThreshold, R.string.ptr_refreshing);
			// OnRefreshListener2 wins when both listeners are set. OnRefreshListener only ever
			// sees pulls down, because startPull arms pulls up only with OnRefreshListener2.
			if (mListener2 == null)
				mListener.onRefresh(this);
			else if (down)
				mListener2.onPullDownToRefresh(this);
			else
				mListener2.onPullUpToRefresh(this);
		}
		// Always consumes, so the rest of the gesture keeps arriving here.
		return true;
	}
}
