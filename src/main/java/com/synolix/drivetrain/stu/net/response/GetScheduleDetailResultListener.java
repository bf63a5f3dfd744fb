/*
 * Callbacks delivering one parsed schedule detail, or an error status and message.
 */
package com.synolix.drivetrain.stu.net.response;

public interface GetScheduleDetailResultListener {

	void onSuccess(GetScheduleDetailResult scheduleDetail);

	void onError(int status, String message);

}
