/*
 * Shows one coach's profile. onCreate reads the teacher id, a longitude and a latitude from the
 * intent, binds the views and fetches the teacher detail, sending the coordinates along with the
 * id. The success callback fills in the photo, names, pass rates, counts and star rating, and the
 * finish callback closes the progress dialog. A button opens OlRegisActivity for the same teacher.
 */
package com.synolix.drivetrain.stu.activity;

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

public class CoachDetailActivity extends AActivity {
	
	/**
	 * CoachesActivity also uses these three keys when it opens ChangeCoachDetailActivity, so they
	 * serve both detail screens.
	 */
	public static final String KEY_TEACHER_ID = "KEY_TEACHER_ID";
	public static final String KEY_LONGITUDE = "KEY_LONGITUDE";
	public static final String KEY_LATITUDE = "KEY_LATITUDE";

	private ImageView mImageView;
	private TextView mTvName, mTvSchool, mTvDistance, mText1, mText2, mText3, mText4, mText5, mtvStarVal;
	private StarView mStar;
	
	private int mTeacherId;
	private double mLongitude, mLatitude;
	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_detail);
		// Missing extras fall back to 0 for the id and for both coordinates.
		mTeacherId = getIntent().getIntExtra(KEY_TEACHER_ID, 0);
		mLongitude = getIntent().getDoubleExtra(KEY_LONGITUDE, 0);
		mLatitude = getIntent().getDoubleExtra(KEY_LATITUDE, 0);
		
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
		// The button passes only the teacher id to the registration screen, under its own literal
		// key.
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CoachDetailActivity.this, OlRegisActivity.class);
				intent.putExtra("KEY_THEACHER_ID", mTeacherId);
				startActivity(intent);
			}
		});
	}
	
	private void bindData() {
		showProgressDialog();
		
		Api.student.getTeacherDetail(mTeacherId, mLongitude, mLatitude, true)
		.onSucc(new ApiSender.SuccessListener<TeacherDetailViewModel>() {

			@Override
			public boolean onSuccess(ApiContext context, TeacherDetailViewModel o) {
				// The image path is built from the large photo id with 200 and 200 as the extra
				// arguments, and the loader fetches the image into the view.
				mImageLoader.displayImage(Api.utils.getImagePath(o.getBigPhotoID(), 200, 200), mImageView);
				mTvName.setText(o.getRealName());
				mTvSchool.setText(o.getSchoolName());
				mTvDistance.setText(o.getDistance());
				mText1.setText(o.getTeacherNO());
				// Teaching years and student count are shown with a unit suffix after a space.
				mText2.setText(o.getTeachingYear() + " 年");
				mText3.setText(o.getClass2PassPercent());
				mText4.setText(o.getClass3PassPercent());
				mText5.setText(o.getStudentCount() + " 员");
				// The label shows the star value with ".0" appended, while StarView receives the
				// raw value.
				mtvStarVal.setText(o.getStarVal() + ".0");
				mStar.setValue(o.getStarVal());
				return true;
			}
			
		}).onFinish(new ApiSender.FinishListener() {

			@Override
			public boolean onFinish(ApiContext context) {
				dismissProgressDialog();
				return true;
			}
			
		}).done(this);
	}

}
