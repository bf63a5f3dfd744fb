package com.draterel.comm.widget;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The button drawn on its own canvas, made in code or from attributes. */
@RunWith(RobolectricTestRunner.class)
public class UIButtonTest {

	@Test
	public void measuresAndDrawsWithoutTextAndWidensForNewText() {
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888));
		UIButton made = new UIButton(RuntimeEnvironment.getApplication()); // made in code: no text yet
		made.measure(0, 0);
		made.draw(canvas);
		UIButton b = new UIButton(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
		b.measure(0, 0);
		b.layout(0, 0, b.getMeasuredWidth(), b.getMeasuredHeight());
		int width = b.getMeasuredWidth();
		b.setText("重置密码");
		b.measure(0, 0);
		assertTrue(b.getMeasuredWidth() > width);
		b.setText(null);
		b.draw(canvas);
	}
}
