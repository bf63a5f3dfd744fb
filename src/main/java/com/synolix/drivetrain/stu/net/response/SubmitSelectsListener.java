/*
 * Success passes the booked IDs along with status and message; errors pass status and message.
 */
package com.synolix.drivetrain.stu.net.response;

import java.util.List;

public interface SubmitSelectsListener {

	void onSuccess(List<Integer> bookedIds, int status, String message);
	void onError(int status, String message);
}
