/*
 * Callbacks passing a count as a double, or an error status and message.
 */
package com.synolix.drivetrain.stu.net.response;

public interface GetNewMessageCountResultListener {
	void onSuccess(double count);

	void onError(int status, String msg);
}
