/*
 * Callbacks for a call with no success payload, or error status and message.
 */
package com.synolix.drivetrain.stu.net.response;

public interface GetTokenListener {

	void onSuccess();

	void onError(int status, String msg);
}
