/*
 * Draws the image into an offscreen layer, masks that layer with a filled circle, then draws the
 * ring on top outside the layer. The circle's radius is half the smaller side.
 */
package com.draterel.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.draterel.comm.R;

/**
 * ImageView cut to a circle with an optional ring. Attributes (styleable avatarimageview): src1 the
 * image, border the ring width, borderColor and borderAlpha (0..1) its colour.
 */
public class RoundImageView extends ImageView {

	private final int border;
	private final Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.avatarimageview);
		border = (int) a.getDimension(R.styleable.avatarimageview_border, 0);
		ring.setColor(a.getColor(R.styleable.avatarimageview_borderColor, Color.WHITE));
		// Alpha is set after the colour because setColor also replaces the alpha; borderAlpha 0.5
		// gives 127.
		ring.setAlpha((int) (255 * a.getFloat(R.styleable.avatarimageview_borderAlpha, 1f)));
		int src = a.getResourceId(R.styleable.avatarimageview_src1, 0);
		a.recycle();
		if (src != 0) setImageResource(src);
		// FIT_CENTER is ImageView's default, so unless the layout picks another scale type the
		// image is cropped to fill the area the circle is cut from.
		if (getScaleType() == ScaleType.FIT_CENTER) setScaleType(ScaleType.CENTER_CROP);
		// DST_IN keeps the layer only where the mask draws, which is the circle.
		mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		ring.setStyle(Paint.Style.STROKE);
		ring.setStrokeWidth(border);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		canvas.drawCircle(cx, cy, r, mask);
		canvas.restoreToCount(layer);
		// The stroke is centred on its path, so r - border/2 keeps the ring inside the view: r 40
		// and border 4 paint from 36 to 40.
		if (border > 0) canvas.drawCircle(cx, cy, r - border / 2f, ring);
	}
}
