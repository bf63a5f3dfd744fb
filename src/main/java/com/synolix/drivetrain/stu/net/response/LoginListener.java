/*
 * Callbacks delivering the parsed UserInfo with a message, or an error status and message.
 */
package com.synolix.drivetrain.stu.net.response;

public interface LoginListener {
	void onSuccess(LoginResult.UserInfo info, String message);

	void onError(int status, String message);
}
