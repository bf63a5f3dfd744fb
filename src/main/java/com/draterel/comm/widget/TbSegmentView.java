/*
 * Builds one TextView per label in the constructor and lays them out in a row of equal widths.
 * setSelectedIndex restyles every button from selectedIndex, giving each a fresh rounded
 * background, with only the outer corners of the first and last rounded. Each click handler
 * compares its captured index with selectedIndex, so that field must match what is shown.
 */
package com.draterel.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterel.comm.R;

/**
 * Segmented control: one button per entry of buttonTexts (comma separated, e.g. "注册,登录"); the
 * matching entry of buttonValues (the text when absent) goes to the listener. A click on another
 * segment selects it and tells the listener; setSelectedIndex only changes the look. Styleable
 * tbsegmentview: selectedColor (selected fill, border and unselected text), selectedTextColor,
 * backgroundColor (unselected fill), border, cornerRadius, textSize, the paddings.
 */
public class TbSegmentView extends LinearLayout {

	public interface OnSelectedListener {
		void OnSelecteChanged(String value, int index);
	}

	private final String[] values;
	private final int selectedColor, selectedTextColor, backgroundColor, border, cornerRadius;
	/**
	 * Index of the highlighted button; the constructor sets it to 0 even when there are no
	 * buttons.
	 */
	private int selectedIndex;
	private OnSelectedListener onSelectedListener;

	public TbSegmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.tbsegmentview);
		String texts = a.getString(R.styleable.tbsegmentview_buttonTexts);
		String valueList = a.getString(R.styleable.tbsegmentview_buttonValues);
		selectedColor = a.getColor(R.styleable.tbsegmentview_selectedColor, Color.rgb(0x1E, 0x88, 0xE5));
		selectedTextColor = a.getColor(R.styleable.tbsegmentview_selectedTextColor, Color.WHITE);
		backgroundColor = a.getColor(R.styleable.tbsegmentview_backgroundColor, Color.WHITE);
		border = (int) a.getDimension(R.styleable.tbsegmentview_border, density);
		cornerRadius = (int) a.getDimension(R.styleable.tbsegmentview_cornerRadius, 4 * density);
		float textSize = a.getDimension(R.styleable.tbsegmentview_textSize, 15 * density);
		int padding = (int) a.getDimension(R.styleable.tbsegmentview_padding, 6 * density);
		int paddingLeft = (int) a.getDimension(R.styleable.tbsegmentview_paddingLeft, padding);
		int paddingTop = (int) a.getDimension(R.styleable.tbsegmentview_paddingTop, padding);
		int paddingRight = (int) a.getDimension(R.styleable.tbsegmentview_paddingRight, padding);
		int paddingBottom = (int) a.getDimension(R.styleable.tbsegmentview_paddingBottom, padding);
		a.recycle();

		String[] labels = texts == null ? new String[0] : texts.split(",");
		// Without buttonValues the labels double as values; with it, values and labels are paired
		// by position.
		values = valueList == null ? labels : valueList.split(",");
		setOrientation(HORIZONTAL);
		for (int i = 0; i < labels.length; i++) {
			// A final copy of i for the click handler, which runs after the loop has ended.
			final int index = i;
			TextView button = new TextView(context);
			button.setText(labels[i].trim());
			button.setGravity(Gravity.CENTER);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			button.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking the current segment does nothing and does not notify.
					if (index == selectedIndex) return;
					setSelectedIndex(index);
					if (onSelectedListener != null) onSelectedListener.OnSelecteChanged(values[index].trim(), index);
				}
			});
			// Width 0 with weight 1 shares the row equally among the buttons.
			LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			// Neighbours overlap by the border so the line between them is drawn once.
			if (i > 0) lp.leftMargin = -border;
			addView(button, lp);
		}
		// Styles the first segment as selected without calling the listener, which cannot be set
		// yet.
		setSelectedIndex(0);
	}

	public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
		this.onSelectedListener = onSelectedListener;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		int last = getChildCount() - 1;
		for (int i = 0; i <= last; i++) {
			TextView button = (TextView) getChildAt(i);
			GradientDrawable bg = new GradientDrawable();
			// Radii go top-left, top-right, bottom-right, bottom-left, two values each; a lone
			// button gets both sides rounded, middle ones none.
			float l = i == 0 ? cornerRadius : 0, r = i == last ? cornerRadius : 0;
			bg.setCornerRadii(new float[] { l, l, r, r, r, r, l, l });
			// An index outside 0..childCount-1 leaves every segment unselected.
			bg.setColor(i == index ? selectedColor : backgroundColor);
			// Every segment is outlined in selectedColor, and unselected text uses it too, so the
			// control reads as one colour.
			bg.setStroke(border, selectedColor);
			button.setBackground(bg);
			button.setTextColor(i == index ? selectedTextColor : selectedColor);
			button.setSelected(i == index);
		}
	}
}
