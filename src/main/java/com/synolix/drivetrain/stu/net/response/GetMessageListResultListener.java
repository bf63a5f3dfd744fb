/*
 * Callbacks delivering a list of GetMessageListResult items, or error status and message.
 */
package com.synolix.drivetrain.stu.net.response;

import java.util.ArrayList;

public interface GetMessageListResultListener {

	void onSuccess(ArrayList<GetMessageListResult> result);

	void onError(int status, String msg);
}
