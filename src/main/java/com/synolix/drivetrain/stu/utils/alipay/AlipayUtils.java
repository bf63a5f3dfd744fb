/*
 * Builds the order string for PayTask.pay from an order number, a price and a notify address. Each
 * value is quoted, and the subject, body, service, payment type, charset and a 30-minute timeout
 * are fixed.
 */
package com.synolix.drivetrain.stu.utils.alipay;

import com.draterel.comm.data.Api;

/**
 * Builds the order string that PayTask.pay takes. No signing key is kept in the app, so the string
 * goes out unsigned.
 */
public class AlipayUtils {

	/** Server notify address for a lesson order (MakeOrderActivity). */
	public static final String ALIPAY_NOTIFY_URL_1 = Api.service_entry + "/Pay/AlipayNotifyOrder";
	/** Server notify address for a wallet recharge (PayActivity). */
	public static final String ALIPAY_NOTIFY_URL_2 = Api.service_entry + "/Pay/AlipayNotifyRecharge";

	/**
	 * Values are inserted exactly as given, each inside double quotes, with no escaping or
	 * reformatting.
	 */
	public static String createPayInfo(String orderNo, String price, String notifyUrl) {
		return "out_trade_no=\"" + orderNo + "\"&subject=\"学车费用\"&body=\"学车费用\"&total_fee=\"" + price
				+ "\"&notify_url=\"" + notifyUrl + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
	}
}
