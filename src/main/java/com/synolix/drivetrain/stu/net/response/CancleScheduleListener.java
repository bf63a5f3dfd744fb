/*
 * Callback pair: a boolean outcome on success, or status and message on error.
 */
package com.synolix.drivetrain.stu.net.response;

public interface CancleScheduleListener {

	void onSuccess(boolean cancleSchedule);

	void onError(int status, String message);
}
