/*
 * Callbacks for a boolean submit outcome, or an error status and message.
 */
package com.synolix.drivetrain.stu.net.response;

public interface SubmitCommentsListener {

	void onSuccess(boolean result);

	void onError(int status, String message);

}
