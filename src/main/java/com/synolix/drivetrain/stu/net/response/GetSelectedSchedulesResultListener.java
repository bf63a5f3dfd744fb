/*
 * Callbacks delivering a list of GetSelectedSchedulesResult entries, or an error status and
 * message.
 */
package com.synolix.drivetrain.stu.net.response;

import java.util.ArrayList;

public interface GetSelectedSchedulesResultListener {

	void onSuccess(ArrayList<GetSelectedSchedulesResult> list);

	void onError(int status, String message);

}
