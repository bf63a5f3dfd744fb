/*
 * Callbacks delivering a list of GetScheduleResult items, or an error status and message.
 */
package com.synolix.drivetrain.stu.net.response;

import java.util.ArrayList;

public interface GetScheduleListResultListener {
	void onSuccess(ArrayList<GetScheduleResult> list);

	void onError(int status, String message);
}
