/*
 * Shows one teacher's profile, looked up by the id in the intent, and lets the student switch to
 * that teacher. onCreate binds the views first, so the detail request's success callback can fill
 * them. The button calls selectTeacher; on success a dialog that cannot be cancelled is shown.
 * Confirming it opens HomeActivity with KEY_RELOAD set to true and finishes this screen.
 */
package com.synolix.drivetrain.stu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.TeacherDetailViewModel;
import com.draterel.comm.widget.StarView;
import com.synolix.drivetrain.stu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChangeCoachDetailActivity extends AActivity {
	public static final String KEY_TEACHER_ID = "KEY_TEACHER_ID";
	public static final String KEY_LONGITUDE = "KEY_LONGITUDE";
	public static final String KEY_LATITUDE = "KEY_LATITUDE";
	
	private int mTeacherId;
	private double mLongitude;
	private double mLatitude;
	
	private ImageLoader mImageLoader;
	private ImageView mImageView;
	private TextView mTvName;
	private TextView mTvSchool;
	private TextView mTvDistance;
	private TextView mText1;
	private TextView mText2;
	private TextView mText3;
	private TextView mText4;
	private TextView mText5;
	private TextView mtvStarVal;
	private StarView mStar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_coach_detail);
		
		// A missing id falls back to 0, which is still sent to the server.
		mTeacherId = getIntent().getIntExtra(KEY_TEACHER_ID, 0);
		mLongitude = getIntent().getDoubleExtra(KEY_LONGITUDE, 0);
		mLatitude = getIntent().getDoubleExtra(KEY_LATITUDE, 0);
		
		// ImageLoader is a library singleton, used here to load the teacher photo into the image
		// view.
		mImageLoader = ImageLoader.getInstance();
		
		bindView();
		bindData();
	}
	
	private void bindView() {
		mImageView = (ImageView) findViewById(R.id.imageView);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvSchool = (TextView) findViewById(R.id.tv_school);
		mTvDistance = (TextView) findViewById(R.id.tv_distance);
		mText1 = (TextView) findViewById(R.id.text1);
		mText2 = (TextView) findViewById(R.id.text2);
		mText3 = (TextView) findViewById(R.id.text3);
		mText4 = (TextView) findViewById(R.id.text4);
		mText5 = (TextView) findViewById(R.id.text5);
		mtvStarVal = (TextView) findViewById(R.id.tv_starVal);
		mStar = (StarView) findViewById(R.id.star);
		
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changeCoach();
			}
		});
	}

	private void bindData() {
		showProgressDialog();
		Api.student.getTeacherInfo(mTeacherId)
			.onSucc(new ApiSender.SuccessListener<TeacherDetailViewModel>() {
				@Override
				public boolean onSuccess(ApiContext context, TeacherDetailViewModel model) {
					// Requests the photo sized at 200 by 200.
					mImageLoader.displayImage(Api.utils.getImagePath(
							model.getBigPhotoID(), 200, 200), mImageView);
					mTvName.setText(model.getRealName());
					mTvSchool.setText(model.getSchoolName());
					mTvDistance.setText(model.getDistance());
					mText1.setText(model.getTeacherNO());
					// Teaching years and student count get unit suffixes appended to the raw
					// numbers.
					mText2.setText(model.getTeachingYear() + " 年");
					mText3.setText(model.getClass2PassPercent());
					mText4.setText(model.getClass3PassPercent());
					mText5.setText(model.getStudentCount() + " 员");
					// The label appends ".0" to the star value's text, so a value of 4 reads
					// "4.0", while the StarView receives the raw value.
					mtvStarVal.setText(model.getStarVal() + ".0");
					mStar.setValue(model.getStarVal());
					return true;
				}
			})
			.onFinish(new ApiSender.FinishListener() {
				@Override
				public boolean onFinish(ApiContext context) {
					dismissProgressDialog();
					return true;
				}
			})
			.done(this);
	}
	
	private void changeCoach() {
		showProgressDialog("正在保存");
		Api.student.selectTeacher(mTeacherId)
			.onSucc(new ApiSender.SuccessListener<Boolean>() {
				@Override
				public boolean onSuccess(ApiContext context, Boolean o) {
					// Because the dialog cannot be cancelled, its button is the only way forward,
					// and that guarantees the navigation home and the finish call below.
					new AlertDialog.Builder(ChangeCoachDetailActivity.this)
						.setCancelable(false)
						.setMessage("教练更换成功")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(ChangeCoachDetailActivity.this,
										HomeActivity.class);
								// Passes KEY_RELOAD true to HomeActivity after the coach change.
								intent.putExtra("KEY_RELOAD", true);
								startActivity(intent);
								
								// Finishing removes this detail screen so it does not stay behind
								// the newly started HomeActivity.
								ChangeCoachDetailActivity.this.finish();
							}
						})
						.show();
					
					return false;
				}
			})
			.onFinish(new ApiSender.FinishListener() {
				@Override
				public boolean onFinish(ApiContext context) {
					dismissProgressDialog();
					return false;
				}
			})
			.done(this);
	}
}
