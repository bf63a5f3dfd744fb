/*
 * Runs a fixed chain on one screen: load the not-paid list and confirm its head item until it is
 * empty. Then it loads the not-commented list, launches CommentActivity for each item in turn, and
 * either restarts or finishes. Each step's success listener or activity result calls the next
 * step. The static isShowing and flag are shared by all instances and tell a duplicate start from
 * the running loop.
 */
package com.synolix.drivetrain.stu.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.NotCommentItemModel;
import com.draterel.comm.data.model.NotPaidItemModel;
import com.synolix.drivetrain.stu.R;

import java.util.List;

/**
 * Settles finished lessons: confirms each not-paid one here, then has each not-commented one rated
 * in CommentActivity, then closes. A "stoplesson" push arriving meanwhile (BBroadcastReceiver) or a
 * second start only counts in flag, and the loop runs once more for the new lessons.
 */
public class ConfirmCourseAndCommentLoopActivity extends AActivity {

	/**
	 * True while a looping instance exists; cleared only by that instance's onDestroy.
	 */
	public static boolean isShowing;
	/**
	 * Starts that arrived during the loop; zeroed when a round begins and checked after the last
	 * rating.
	 */
	public static int flag;

	private static final int REQUEST_COMMENT = 1;

	/**
	 * Set only in the instance that owns the loop, so a duplicate that finishes at once does not
	 * clear isShowing.
	 */
	private boolean mLooping;
	private List<NotPaidItemModel> mNotPaid;
	private List<NotCommentItemModel> mNotComment;
	private TextView mTvTime, mTvLocation, mTvCoach, mTvText1, mTvText2;
	private View mButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isShowing) {
			// Example: a push during the loop starts a second instance, which bumps flag to 1 and
			// closes; the running loop later sees 1 and reloads.
			flag++;
			finish();
			return;
		}
		isShowing = mLooping = true;
		setContentView(R.layout.activity_confirm_course);
		mTvTime = (TextView) findViewById(R.id.tv_eval_time);
		mTvLocation = (TextView) findViewById(R.id.tv_eval_address);
		mTvCoach = (TextView) findViewById(R.id.tv_eval_teacher);
		mTvText1 = (TextView) findViewById(R.id.text1);
		mTvText2 = (TextView) findViewById(R.id.text2);
		mButton = findViewById(R.id.button);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		loadNotPaid();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLooping)
			isShowing = false;
	}

	/** The loop closes itself when done, so Back and the up arrow are off, as in CommentActivity. */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void customAcionBar(ActionBar bar) {
		super.customAcionBar(bar);
		bar.setDisplayHomeAsUpEnabled(false);
	}

	private final ApiSender.FinishListener mDismiss = new ApiSender.FinishListener() {
		@Override
		public boolean onFinish(ApiContext context) {
			dismissProgressDialog();
			return false;
		}
	};

	/** A list that cannot be loaded ends the loop; the next start of the app asks again. */
	private final ApiSender.ErrorListener mFinishOnError = new ApiSender.ErrorListener() {
		@Override
		public boolean onError(ApiContext context, int errorType, String message) {
			finish();
			return true;
		}
	};

	private void loadNotPaid() {
		// Zeroed before the lists are read, so only starts arriving after this point cause another
		// round.
		flag = 0;
		showProgressDialog();
		Api.student2.getNotPaidList().onSucc(new ApiSender.SuccessListener<List<NotPaidItemModel>>() {
			@Override
			public boolean onSuccess(ApiContext context, List<NotPaidItemModel> list) {
				mNotPaid = list;
				nextNotPaid();
				return false;
			}
		}).onErr(mFinishOnError).onFinish(mDismiss).done(this);
	}

	private void nextNotPaid() {
		boolean has = mNotPaid != null && !mNotPaid.isEmpty();
		// With nothing to confirm, the button is disabled before moving on to ratings.
		mButton.setEnabled(has);
		if (!has) {
			loadNotComment();
			return;
		}
		// The head of the list is always the one shown; confirm removes it once the server
		// accepts.
		NotPaidItemModel m = mNotPaid.get(0);
		mTvTime.setText(String.format("%s-%s", m.getBeginOn().toString("yyyy-MM-dd HH:mm"), m.getEndOn().toString("HH:mm")));
		mTvLocation.setText(m.getSiteName());
		mTvCoach.setText(String.format("%s  %s", m.getTeacherName(), m.getTeacherPhone()));
		mTvText1.setText(m.getLessonType());
		mTvText2.setText(String.format("%.2f元", m.getPrice()));
	}

	private void confirm() {
		showProgressDialog();
		Api.student2.confirmSchedule(mNotPaid.get(0).getID()).onSucc(new ApiSender.SuccessListener<Boolean>() {
			@Override
			public boolean onSuccess(ApiContext context, Boolean o) {
				// Removed only on success, so the same lesson stays shown when a confirm does not
				// succeed.
				mNotPaid.remove(0);
				nextNotPaid();
				return false;
			}
		}).onFinish(mDismiss).done(this);
	}

	private void loadNotComment() {
		showProgressDialog();
		Api.student2.getNotCommentList().onSucc(new ApiSender.SuccessListener<List<NotCommentItemModel>>() {
			@Override
			public boolean onSuccess(ApiContext context, List<NotCommentItemModel> list) {
				mNotComment = list;
				nextNotComment();
				return false;
			}
		}).onErr(mFinishOnError).onFinish(mDismiss).done(this);
	}

	private void nextNotComment() {
		if (mNotComment != null && !mNotComment.isEmpty()) {
			Intent intent = new Intent(this, CommentActivity.class);
			// The item leaves the list as it is handed over, so it is not offered again in this
			// round whatever the rating screen returns.
			intent.putExtra(CommentActivity.KEY_DATA, mNotComment.remove(0));
			startActivityForResult(intent, REQUEST_COMMENT);
		} else if (flag > 0) {
			// New starts arrived meanwhile, so the whole round runs again with fresh lists.
			loadNotPaid();
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code, including a cancelled one, moves on to the next item.
		if (requestCode == REQUEST_COMMENT)
			nextNotComment();
	}
}
