/*
 * Callback pair for a call that yields a boolean with a message.
 */
package com.synolix.drivetrain.stu.net.response;

public interface BooleanResultListener {

	void onSuccess(boolean result,String message);

	void onError(int status,String message);
}
