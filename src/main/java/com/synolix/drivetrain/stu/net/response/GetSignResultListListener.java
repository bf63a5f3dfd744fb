/*
 * Callbacks delivering a list of GetSignModelResult entries, or an error status and message.
 */
package com.synolix.drivetrain.stu.net.response;

import java.util.ArrayList;

public interface GetSignResultListListener {

	void onSuccess(ArrayList<GetSignModelResult> list);

	void onError(int status, String message);

}
