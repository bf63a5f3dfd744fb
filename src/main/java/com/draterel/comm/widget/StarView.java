/*
 * Lays five stars side by side at a fixed pitch of iconHeight + spacing and fills the first value
 * of them. Each star is the given drawable or, when that is absent, a built-in path filled in a
 * fixed colour. When enabled, a touch turns its x position into a new value through setValue,
 * which clamps and redraws.
 */
package com.draterel.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.draterel.comm.R;

/**
 * A row of five stars, the first value of them selected. Attributes (styleable uistar):
 * normalIcon/selectedIcon (drawn stars in grey/orange when absent), iconHeight, spacing, the
 * paddings, and enabled, which lets a touch set the value.
 */
public class StarView extends View {

	private static final int COUNT = 5;

	/**
	 * Count of filled stars, 0..COUNT; assigned only in setValue.
	 */
	private int value;
	private final Drawable normalIcon, selectedIcon;
	private final int iconHeight, spacing, paddingLeft, paddingTop, paddingRight, paddingBottom;
	private final boolean touchable;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path star = new Path();

	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.uistar);
		normalIcon = a.getDrawable(R.styleable.uistar_normalIcon);
		selectedIcon = a.getDrawable(R.styleable.uistar_selectedIcon);
		float density = context.getResources().getDisplayMetrics().density;
		iconHeight = (int) a.getDimension(R.styleable.uistar_iconHeight, 16 * density);
		spacing = (int) a.getDimension(R.styleable.uistar_spacing, 4 * density);
		// This general padding is the fallback for each side's own attribute.
		int padding = (int) a.getDimension(R.styleable.uistar_padding, 0);
		paddingLeft = (int) a.getDimension(R.styleable.uistar_paddingLeft, padding);
		paddingTop = (int) a.getDimension(R.styleable.uistar_paddingTop, padding);
		paddingRight = (int) a.getDimension(R.styleable.uistar_paddingRight, padding);
		paddingBottom = (int) a.getDimension(R.styleable.uistar_paddingBottom, padding);
		touchable = a.getBoolean(R.styleable.uistar_enabled, false);
		a.recycle();
		// A five-pointed star in a unit box, scaled to the icon height when drawn.
		for (int i = 0; i < 10; i++) {
			// Even points lie on the outer radius 0.5, odd ones on the inner 0.2, 36 degrees apart
			// starting straight up; centring at 0.55 in y keeps the outer points between 0.05 and
			// about 0.95.
			double r = i % 2 == 0 ? 0.5 : 0.2, t = Math.PI * i / 5 - Math.PI / 2;
			float x = (float) (0.5 + r * Math.cos(t)), y = (float) (0.55 + r * Math.sin(t));
			if (i == 0) star.moveTo(x, y); else star.lineTo(x, y);
		}
		star.close();
	}

	/** Number of selected stars, kept within 0..5. */
	public void setValue(int value) {
		this.value = Math.max(0, Math.min(COUNT, value));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Five icons plus four gaps plus padding: icon 16 and spacing 4 give 96 before padding.
		setMeasuredDimension(
				resolveSize(paddingLeft + COUNT * iconHeight + (COUNT - 1) * spacing + paddingRight, widthMeasureSpec),
				resolveSize(paddingTop + iconHeight + paddingBottom, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < COUNT; i++) {
			int left = paddingLeft + i * (iconHeight + spacing);
			Drawable icon = i < value ? selectedIcon : normalIcon;
			if (icon != null) {
				icon.setBounds(left, paddingTop, left + iconHeight, paddingTop + iconHeight);
				icon.draw(canvas);
			} else {
				paint.setColor(i < value ? Color.rgb(0xFF, 0x98, 0x00) : Color.LTGRAY);
				canvas.save();
				canvas.translate(left, paddingTop);
				// Scaling by iconHeight maps the unit-box path onto the icon's square.
				canvas.scale(iconHeight, iconHeight);
				canvas.drawPath(star, paint);
				canvas.restore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When not enabled, the view keeps View's default touch handling.
		if (!touchable) return super.onTouchEvent(event);
		// The touched slot, counted from 1, becomes the value: with a pitch of 20, x 45 past the
		// left padding gives ceil(2.25) = 3; touches left of the first star give 0 or less and
		// clamp to 0.
		setValue((int) Math.ceil((event.getX() - paddingLeft) / (iconHeight + spacing)));
		return true;
	}
}
