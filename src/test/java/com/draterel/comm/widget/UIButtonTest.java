/*
 * Tests UIButton by measuring it and drawing it onto a bitmap canvas, and by reading through
 * reflection the colour fields it draws with. The first test covers a button with no text, and one
 * whose text is set and later cleared to null. The second checks that an attribute pointing at a
 * transparent colour resource leaves the text colour at rgb(30, 30, 30) instead of using the
 * resource id as a colour.
 */
package com.draterel.comm.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.synolix.drivetrain.stu.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The button drawn on its own canvas, made in code or from attributes. */
@RunWith(RobolectricTestRunner.class)
public class UIButtonTest {

	/** A colour the button draws with now (its fields "textColor", "backgroundColor", ...). */
	public static int colour(View button, String name) throws Exception {
		// getDeclaredField only finds fields declared on UIButton itself; setAccessible lets the
		// read work whatever the field's access.
		Field f = UIButton.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(button);
	}

	@Test
	public void measuresAndDrawsWithoutTextAndWidensForNewText() {
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888));
		UIButton made = new UIButton(RuntimeEnvironment.getApplication()); // made in code: no text yet
		// measure(0, 0) passes UNSPECIFIED for both sides, so the button reports the size its
		// content wants.
		made.measure(0, 0);
		made.draw(canvas);
		UIButton b = new UIButton(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
		b.measure(0, 0);
		// Laid out at its measured size before that width is recorded.
		b.layout(0, 0, b.getMeasuredWidth(), b.getMeasuredHeight());
		int width = b.getMeasuredWidth();
		b.setText("重置密码");
		b.measure(0, 0);
		assertTrue(b.getMeasuredWidth() > width);
		// Clearing the text to null must still leave a button that draws.
		b.setText(null);
		b.draw(canvas);
	}

	@Test
	public void aTransparentColourResourceIsNoColourNotItsId() throws Exception {
		UIButton b = new UIButton(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
				.addAttribute(R.attr.textNormalColor, "@color/transparent").build());
		assertEquals(Color.rgb(30, 30, 30), colour(b, "textColor"));
	}
}
