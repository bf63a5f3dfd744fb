/*
 * Shows one scheduled lesson. onCreate reads the schedule id from the intent, finds the views,
 * then requests the schedule detail and fills in the time, site, teacher, lesson type, price and
 * score when it arrives. A progress dialog covers the request and is dismissed in the finish
 * callback.
 */
package com.synolix.drivetrain.stu.activity;

import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.ScheduleDetailModel;
import com.synolix.drivetrain.stu.R;

public class ClassDetailActivity extends AActivity {

	public static final String KEY_ID = "KEY_ID";
	
	private long mId;
	private TextView mTvTime, mTvLocation, mTvCoach, mTvText1, mTvText2;
	private RatingBar mRatingBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_detail);
		
		// If the extra is missing, the id stays at 0 and is still sent in the request.
		mId = getIntent().getLongExtra(KEY_ID, 0);
		
		// Views must be bound first, because the success callback writes into these fields.
		bindView();
		bindData();
	}
	
	private void bindView() {
		mTvTime = (TextView) findViewById(R.id.tv_eval_time);
		mTvLocation = (TextView) findViewById(R.id.tv_eval_address);
		mTvCoach = (TextView) findViewById(R.id.tv_eval_teacher);
		mTvText1 = (TextView) findViewById(R.id.text1);
		mTvText2 = (TextView) findViewById(R.id.text2);
		mRatingBar = (RatingBar) findViewById(R.id.ratingbar_eval);
	}
	
	private void bindData() {
		showProgressDialog();
		
		Api.student2.getScheduleDetail(mId).onSucc(new ApiSender.SuccessListener<ScheduleDetailModel>() {

			@Override
			public boolean onSuccess(ApiContext context, final ScheduleDetailModel o) {
				// Posts the view updates to the main thread, where Android requires view changes,
				// whichever thread delivers the result.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The range shows the start as a date and time but the end as a time only,
						// joined by a dash.
						mTvTime.setText(String.format("%s-%s", 
								o.getBeginOn().toString("yyyy-MM-dd HH:mm"),
								o.getEndOn().toString("HH:mm")));
						mTvLocation.setText(o.getSiteName());
						mTvCoach.setText(o.getTeacherName());
						mTvText1.setText(o.getLessonType());
						mTvText2.setText(String.format("%.2f", o.getPrice()));
						mRatingBar.setRating(o.getScore());
					}
					
				});

				return false;
			}
			
		}).onFinish(new ApiSender.FinishListener() {

			@Override
			public boolean onFinish(ApiContext context) {
				dismissProgressDialog();
				return false;
			}
			
		}).done(this);
	}
	
}
