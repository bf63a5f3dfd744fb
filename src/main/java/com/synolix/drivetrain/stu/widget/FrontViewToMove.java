/*
 * Attaches a touch listener that moves a row's front view sideways with the finger and snaps it on
 * release. DOWN records the start point and the current offset. MOVE starts shifting the view only
 * once the finger passes the touch slop, and from then on stops the list from taking the gesture.
 * UP or CANCEL animates the view to the open or closed position and hands touch handling back to
 * the list.
 */
package com.synolix.drivetrain.stu.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

/**
 * Lets a row's front view be swiped left to uncover what lies behind it (the delete button). A
 * swipe past a third of the row's width leaves it open at that third; a shorter one, or a swipe
 * right, closes it. While swiping, the list does not scroll.
 */
public class FrontViewToMove {
	private final View mFrontView;
	private final ExpandableListView mListView;
	private float mDownX;
	private float mStartTranslation;
	private boolean mSwiping;

	public FrontViewToMove(View frontView, ExpandableListView listView) {
		mFrontView = frontView;
		mListView = listView;
		final int slop = ViewConfiguration.get(frontView.getContext()).getScaledTouchSlop();
		frontView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					mDownX = event.getRawX();
					mStartTranslation = mFrontView.getTranslationX();
					mSwiping = false;
					return true;
				case MotionEvent.ACTION_MOVE:
					float dx = event.getRawX() - mDownX;
					// Nothing moves until the slop is passed, so a tap or a small jitter does not
					// shift the row.
					if (!mSwiping && Math.abs(dx) > slop) {
						mSwiping = true;
						mListView.requestDisallowInterceptTouchEvent(true);
					}
					if (mSwiping) {
						// The offset is clamped between minus the full width and 0, so the row
						// never moves right of its rest position. With width 300, a row open at
						// -100 that is dragged 50 to the right sits at -50.
						mFrontView.setTranslationX(Math.max(-mFrontView.getWidth(),
								Math.min(0, mStartTranslation + dx)));
					}
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// The snap threshold and the open position are both a third of the width. With
					// width 300, a row released at -120 opens to -100 and one released at -80
					// closes to 0.
					float open = -mFrontView.getWidth() / 3f;
					mFrontView.animate().translationX(
							mFrontView.getTranslationX() < open ? open : 0).setDuration(150);
					mListView.requestDisallowInterceptTouchEvent(false);
					return true;
				default:
					return false;
				}
			}
		});
	}
}
