/*
 * Callbacks delivering NotComment entries from GetNotCommentListResult, or an error status and
 * message.
 */
package com.synolix.drivetrain.stu.net.response;

import java.util.List;

public interface GetNotCommentListListener {
	void onSuccess(List<GetNotCommentListResult.NotComment> list);

	void onError(int status, String message);

}
