/*
 * Callbacks delivering a GetTeacherInfoResult.TeacherInfo, or an error status and message.
 */
package com.synolix.drivetrain.stu.net.response;

public interface GetTeacherInfoListener {
	void onSuccess(GetTeacherInfoResult.TeacherInfo info);

	void onError(int status, String message);

}
