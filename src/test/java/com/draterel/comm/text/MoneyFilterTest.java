/*
 * Builds PayActivity through Robolectric and edits its amount field by appending and inserting
 * text, then checks what text is left. An edit that would make the amount invalid leaves the field
 * exactly as it was, rather than being cut down.
 */
package com.draterel.comm.text;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.activity.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The amount a student tops the wallet up with, on the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class MoneyFilterTest {
	private EditText mMoney;

	@Before
	public void openPayScreen() {
		PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
		mMoney = (EditText) activity.findViewById(R.id.et_money);
	}

	@Test
	public void keepsAValidAmountAndRefusesAThirdDecimal() {
		mMoney.append("120.5");
		// A second decimal is accepted.
		mMoney.append("0");
		assertEquals("120.50", mMoney.getText().toString());

		// A third decimal is refused whole, and the text stays as before.
		mMoney.append("1");
		assertEquals("120.50", mMoney.getText().toString());
	}

	@Test
	public void refusesALonePointButTakesDigitsBeforeThePoint() {
		// A point with no digit before it is refused, so the field stays empty.
		mMoney.append(".");
		assertEquals("", mMoney.getText().toString());

		mMoney.append("8.25");
		// An insert at the front is judged on the whole new text: 18.25 still has two decimals, so
		// it stays.
		mMoney.getText().insert(0, "1");
		assertEquals("18.25", mMoney.getText().toString());
	}
}
