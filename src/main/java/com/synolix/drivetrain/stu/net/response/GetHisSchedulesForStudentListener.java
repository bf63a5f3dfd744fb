/*
 * Callbacks delivering a list of GetHisSchedulesForStudentResult items, or an error status and
 * message.
 */
package com.synolix.drivetrain.stu.net.response;

import java.util.ArrayList;

public interface GetHisSchedulesForStudentListener {

	void onSuccess(ArrayList<GetHisSchedulesForStudentResult> arrayList);
	void onError(int status, String message); 
}
