/*
 * Callbacks delivering a list of GetMainPicsResult items, or error status and message.
 */
package com.synolix.drivetrain.stu.net.response;

import java.util.ArrayList;

public interface GetMainPicsResultListener {

	void onSuccess(ArrayList<GetMainPicsResult> result);

	void onError(int status, String message);
}
