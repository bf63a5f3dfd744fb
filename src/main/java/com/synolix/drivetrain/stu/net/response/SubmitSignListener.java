/*
 * Success passes a boolean state, message and status; errors pass status and message.
 */
package com.synolix.drivetrain.stu.net.response;

public interface SubmitSignListener {

	void onSuccess(boolean state, String message, int status);

	void onError(int status, String message);

}
