/*
 * Callbacks for a boolean delete outcome, or an error status and text.
 */
package com.synolix.drivetrain.stu.net.response;

public interface DeleteMessageResultListener {
	void onSuccess(boolean result);
	void onError(int status, String msg);
}
