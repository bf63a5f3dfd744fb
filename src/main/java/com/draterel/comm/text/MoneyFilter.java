/*
 * Builds the text as it would read after the edit and checks it whole against the pattern, so
 * pastes and edits in the middle are judged like typing at the end.
 */
package com.draterel.comm.text;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Keeps an input an amount of money: digits with at most one point and at most two decimals. An
 * edit that would break this is refused and the text stays as it was.
 */
public class MoneyFilter implements InputFilter {
	private static final Pattern AMOUNT = Pattern.compile("\\d*(\\.\\d{0,2})?");

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String result = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();
		// A lone point is no amount at all.
		if (!result.equals(".") && AMOUNT.matcher(result).matches()) {
			return null;
		}
		// Returning the replaced span keeps the old text: typing 5 after 12.34 builds 12.345,
		// which fails, so nothing changes.
		return dest.subSequence(dstart, dend);
	}
}
