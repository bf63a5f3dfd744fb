/*
 * Draws every row relative to mSelected, shifted by mOffset while a finger drags. onTouchEvent
 * turns the drag into mOffset and moves mSelected each time the offset passes half a row. It snaps
 * back on release, and onDraw places, shrinks and fades each row from those two values.
 */
package com.draterel.comm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical scrolling picker. Each row is an Object[] whose element 0 is shown; a drag scrolls the
 * rows and the one that settles in the middle is the selected row. setData selects the middle row.
 */
public class PickerView extends View {

	private List<Object[]> mData = new ArrayList<Object[]>();
	/**
	 * Index into mData of the middle row; meaningful only while mData is not empty.
	 */
	private int mSelected;
	/**
	 * mOffset is the drag not yet turned into a row change, kept within half a row; mLastY is the
	 * finger's last y.
	 */
	private float mOffset, mLastY;
	private final float mRowHeight, mMaxText, mMinText;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().scaledDensity;
		mRowHeight = 40 * density;
		mMaxText = 22 * density;
		mMinText = 14 * density;
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
	}

	public void setData(List<Object[]> data) {
		mData = data;
		mSelected = data.size() / 2;
		mOffset = 0;
		invalidate();
	}

	/** The selected row, or null when there is no data. */
	public Object[] getCurrentSelectedItem() {
		return mData.isEmpty() ? null : mData.get(mSelected);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for three rows wide and five rows tall unless the parent fixes the size.
		setMeasuredDimension(resolveSize((int) (mRowHeight * 3), widthMeasureSpec),
				resolveSize((int) (mRowHeight * 5), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		for (int i = 0; i < mData.size(); i++) {
			// Example: rowHeight 40, height 200, row 3 with mSelected 2 and mOffset -10 lands at
			// 100 + 40 - 10 = 130.
			float y = cy + (i - mSelected) * mRowHeight + mOffset;
			if (y < -mRowHeight || y > getHeight() + mRowHeight) continue;
			// Rows shrink and fade with their distance from the middle.
			float far = Math.min(1f, Math.abs(y - cy) / (mRowHeight * 2.5f));
			// One row from the middle gives far 0.4: the size is 40% of the way from max to min,
			// and alpha is 255 × 0.68, so 173.
			mPaint.setTextSize(mMaxText - (mMaxText - mMinText) * far);
			mPaint.setAlpha((int) (255 * (1 - 0.8f * far)));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Subtracting half of ascent plus descent centres the glyphs vertically on y instead
			// of putting the baseline there.
			canvas.drawText(String.valueOf(mData.get(i)[0]), cx, y - (fm.ascent + fm.descent) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			// A drag past half a row moves the selection; the ends do not scroll further.
			while (mOffset > mRowHeight / 2 && mSelected > 0) {
				mSelected--;
				mOffset -= mRowHeight;
			}
			while (mOffset < -mRowHeight / 2 && mSelected < mData.size() - 1) {
				mSelected++;
				mOffset += mRowHeight;
			}
			if (mSelected == 0 && mOffset > 0 || mSelected == mData.size() - 1 && mOffset < 0) mOffset = 0;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release drops the leftover offset, so the selected row snaps to the middle.
			mOffset = 0;
			break;
		}
		invalidate();
		return true;
	}
}
