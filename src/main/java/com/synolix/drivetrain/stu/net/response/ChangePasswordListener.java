/*
 * Callbacks for a boolean state plus message, or an error status.
 */
package com.synolix.drivetrain.stu.net.response;

public interface ChangePasswordListener {
	void onSuccess(boolean state, String message);

	void onError(int status, String message);
}
