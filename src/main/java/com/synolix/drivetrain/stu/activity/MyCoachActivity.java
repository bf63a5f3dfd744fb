/*
 * Shows the signed-in student's coach. onCreate inflates the layout, bindView caches the widgets
 * and wires the change-coach button, and bindData requests the coach details and fills those
 * widgets when they arrive. A progress dialog covers the request: it is shown before the request
 * is sent and dismissed by the finish listener. When the server returns no coach, a dialog that
 * cannot be cancelled closes the screen instead of showing empty fields.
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
import com.draterel.comm.data.model.MyTeacherDetailViewModel;
import com.draterel.comm.widget.StarView;
import com.synolix.drivetrain.stu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyCoachActivity extends AActivity {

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

    private TextView mButton;

    private StarView mStar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coach);

        // This must be assigned before bindData, whose success callback loads the coach photo
        // through it.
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

        mButton = (TextView) findViewById(R.id.button);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coach list with KEY_IS_CHANGE_COACH set to true. bindData hides this
                // button when the server says the coach cannot be changed.
                Intent intent = new Intent(MyCoachActivity.this, CoachesActivity.class);
                intent.putExtra("KEY_IS_CHANGE_COACH", true);
                startActivity(intent);
            }
        });
    }

    private void bindData() {
        showProgressDialog();
        Api.student2.getMyTeacherInfo().onSucc(new ApiSender.SuccessListener<MyTeacherDetailViewModel>() {
            @Override
            public boolean onSuccess(ApiContext c, MyTeacherDetailViewModel o) {
                boolean succ = false;
                // A null model means there is no coach. The dialog's only button finishes the
                // activity, and setCancelable(false) stops back or an outside tap from dismissing
                // it and leaving the empty screen behind.
                if (o == null) {
                    new AlertDialog.Builder(MyCoachActivity.this)
                            .setCancelable(false)
                            .setMessage("你还没有教练")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .show();
                } else {
                    // Requests the large photo at 200 by 200 through the image path helper, and
                    // the loader fills mImageView asynchronously.
                    mImageLoader.displayImage(Api.utils.getImagePath(o.getBigPhotoID(), 200, 200), mImageView);
                    mTvName.setText(o.getRealName());
                    mTvSchool.setText(o.getSchoolName());
                    mTvDistance.setText(o.getDistance());

                    mText1.setText(o.getTeacherNO());
                    // Counts get a unit suffix, so a teaching year value of 5 shows as "5 年".
                    mText2.setText(o.getTeachingYear() + " 年");
                    mText3.setText(o.getClass2PassPercent());
                    mText4.setText(o.getClass3PassPercent());
                    mText5.setText(o.getStudentCount() + " 员");

                    // The star value is printed with a fixed ".0", so a value of 4 reads "4.0",
                    // and the same value drives the StarView.
                    mtvStarVal.setText(o.getStarVal() + ".0");
                    mStar.setValue(o.getStarVal());
                    // INVISIBLE keeps the button's space in the layout, so the surrounding views
                    // do not shift when it is hidden.
                    if (!o.isCanChangeTeacher()){
                      mButton.setVisibility(View.INVISIBLE);
                    }
                    succ = true;
                }
                // succ is true only when the coach was shown and stays false in the no-coach case.
                return succ;
            }
        }).onFinish(new ApiSender.FinishListener() {
            @Override
            public boolean onFinish(ApiContext c) {
                // Dismisses the progress dialog shown at the start of bindData.
                dismissProgressDialog();
                return false;
            }
        }).done(this);
    }
}
