/*
 * Callbacks passing a boxed Boolean state, which may be null, or an error.
 */
package com.synolix.drivetrain.stu.net.response;

public interface LogoutListener {
	void onSuccess(Boolean state);

	void onError(int status, String message);
}
