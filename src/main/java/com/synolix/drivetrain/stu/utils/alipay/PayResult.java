/*
 * Pulls resultStatus and memo out of the raw pay result with one regex each. A missing key or a
 * null input leaves the field as an empty string.
 */
package com.synolix.drivetrain.stu.utils.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The result string of PayTask.pay, e.g. "resultStatus={9000};memo={};result={...}".
 */
public class PayResult {

	private String resultStatus;
	private String memo;

	public PayResult(String rawResult) {
		resultStatus = value(rawResult, "resultStatus");
		memo = value(rawResult, "memo");
	}

	private static String value(String raw, String key) {
		// The lazy group stops at the first closing brace that is followed by a semicolon or the
		// end. For resultStatus={9000};memo={}, resultStatus gives 9000 and memo gives an empty
		// string.
		Matcher m = Pattern.compile(key + "=\\{(.*?)\\}(;|$)").matcher(raw == null ? "" : raw);
		return m.find() ? m.group(1) : "";
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}
}
