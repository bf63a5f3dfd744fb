/*
 * Shows the signed-in student's name, gender and age, and lets them fill in a student number and
 * two dates. Each date comes from a date dialog that opens when its field gains focus or is
 * clicked. The menu's complete action checks that all three fields are non-empty and uploads them
 * with RemoteDataManager.saveInfo. On success it replaces CurrentUser with the returned info and
 * calls hasNotComment to choose the next screen. Both requests report through listener fields set
 * on the shared RemoteDataManager instance just before each call, so the listener must be assigned
 * first.
 */
package com.synolix.drivetrain.stu.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.model.RemoteDataManager;
import com.synolix.drivetrain.stu.net.response.BooleanResultListener;
import com.synolix.drivetrain.stu.net.response.LoginListener;
import com.synolix.drivetrain.stu.net.response.LoginResult;
import com.synolix.drivetrain.stu.utils.CurrentUser;

import java.util.Calendar;

/**
 * 完善个人资料
 * 
 */
public class ImprovePersonalDataActivity extends BaseActivity implements
		View.OnFocusChangeListener, View.OnClickListener {
	private EditText mEdtStuNumber, mEdtDatePassClassOne, mEdtDateExpired;
	private TextView mTvAge, mTvName, mTvGender;
	private CurrentUser mCurrentUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_improve_data);
		mTvName = (TextView) findViewById(R.id.tv_real_name);
		mTvAge = (TextView) findViewById(R.id.tv_age);
		mTvGender = (TextView) findViewById(R.id.tv_gender);
		mEdtStuNumber = (EditText) findViewById(R.id.edt_stu_number);
		mEdtDatePassClassOne = (EditText) findViewById(R.id.edt_date_pass_classone);
		mEdtDateExpired = (EditText) findViewById(R.id.edt_expired_date);
		// Focus and click both open the picker. The first tap on an unfocused EditText only moves
		// focus, and later taps on the already focused field arrive as clicks.
		mEdtDatePassClassOne.setOnFocusChangeListener(this);
		mEdtDateExpired.setOnFocusChangeListener(this);
		mEdtDatePassClassOne.setOnClickListener(this);
		mEdtDateExpired.setOnClickListener(this);
		initData();
	}

	private void initData() {
		mCurrentUser = CurrentUser.getInstance();
		if (mCurrentUser != null) {
			mTvName.setText(mCurrentUser.getRealName());
			// A gender of 0 shows 男, and any other value shows 女.
			mTvGender.setText((mCurrentUser.getGender() == 0) ? "男" : "女");
			// Appending "" turns the int into its decimal text, because setText(int) would treat
			// the number as a string resource id.
			mTvAge.setText(mCurrentUser.getAge() + "");
			if (mCurrentUser.getStudentNO() != null) {
				mEdtStuNumber.setText(mCurrentUser.getStudentNO());
			}
			// The stored values are date and time separated by a space, so split keeps only the
			// part before the first space, the yyyy-MM-dd date. A value with no space is shown
			// whole.
			if (mCurrentUser.getClassOnePassOn() != null) {
				mEdtDatePassClassOne.setText(mCurrentUser.getClassOnePassOn()
						.split(" ")[0]);
			}
			if (mCurrentUser.getClassOneExpiredOn() != null) {
				mEdtDateExpired.setText(mCurrentUser.getClassOneExpiredOn().split(
						" ")[0]);
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The picker opens only when the field gains focus. Losing focus does nothing.
		switch (v.getId()) {
		case R.id.edt_date_pass_classone:
			if (hasFocus)
				pickDate(mEdtDatePassClassOne);
			break;
		case R.id.edt_expired_date:
			if (hasFocus)
				pickDate(mEdtDateExpired);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edt_date_pass_classone:
			pickDate(mEdtDatePassClassOne);
			break;
		case R.id.edt_expired_date:
			pickDate(mEdtDateExpired);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_submit, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_complete:
			handleSubmitUserInfo();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Each call builds a new Calendar set to now, so the dialog starts on today's date. The same
	 * Calendar is reused inside the callback to format the chosen date.
	 */
	private void pickDate(final EditText editText) {
		final Calendar cal = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(this,
				DatePickerDialog.THEME_HOLO_LIGHT,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// DatePicker and Calendar both count months from 0, so monthOfYear passes
						// through unchanged. The "MM" pattern then prints it 1-based, so 2 becomes
						// "03".
						cal.set(year, monthOfYear, dayOfMonth);
						editText.setText(DateFormat.format("yyyy-MM-dd", cal));
					}
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	private void handleSubmitUserInfo() {
		String stuNo = mEdtStuNumber.getText().toString();
		String classOnePassOn = mEdtDatePassClassOne.getText().toString();
		String dataExpired = mEdtDateExpired.getText().toString();
		// Only exactly empty text is rejected, so a field holding spaces passes this check.
		if ("".equals(stuNo) || "".equals(classOnePassOn)
				|| "".equals(dataExpired)) {
			complain("请完善个人资料，才能进行下一步");
			return;
		}
		showProgressDialog("请稍等", "数据上传中");
		RemoteDataManager rdmSaveInfo = RemoteDataManager.getInstance();
		// The result is delivered through this field of the shared instance, so it has to be
		// assigned before saveInfo runs. Assigning a new LoginListener elsewhere replaces this
		// one.
		rdmSaveInfo.loginListener = new LoginListener() {

			@Override
			public void onSuccess(LoginResult.UserInfo info, final String message) {
				dismissProgressDialog();
				// A null info is the server's refusal, and its message is shown instead.
				if (info != null) {
					if (CurrentUser.getInstance() != null) {
						CurrentUser.release();
					}
					CurrentUser.set(info);
					// runOnUiThread puts the toast on the main thread whichever thread delivers
					// this callback.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							complain("资料保存成功");
						}
					});
					hasNotComment();
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							complain(message);
						}
					});
				}
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				dismissProgressDialog();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						complain(R.string.error_network_weak);
					}
				});
			}

		};
		// The fields hold only yyyy-MM-dd, so midnight is appended to send the same date-and-time
		// form that initData splits apart.
		rdmSaveInfo.saveInfo(stuNo, classOnePassOn + " 00:00:00", dataExpired
				+ " 00:00:00");
	}

	/**
	 * Sends the student to ConfirmCourseAndCommentLoopActivity, with MainActivity beneath it, when
	 * the server reports true, otherwise to MainActivity, and closes this screen either way. On
	 * error the student stays here and can submit again.
	 */
	private void hasNotComment() {
		RemoteDataManager rdmHasNotCommment = RemoteDataManager.getInstance();
		// This uses booleanResultListener, a different field from the loginListener set during the
		// save, so assigning it leaves that listener in place.
		rdmHasNotCommment.booleanResultListener = new BooleanResultListener() {

			@Override
			public void onSuccess(boolean has, String message) {
				if (has) {
					startActivities(new Intent[] { new Intent(ImprovePersonalDataActivity.this, MainActivity.class),
							new Intent(ImprovePersonalDataActivity.this, ConfirmCourseAndCommentLoopActivity.class) });
				} else {
					startActivity(new Intent(ImprovePersonalDataActivity.this,
							MainActivity.class));
				}
				finish();
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						complain(R.string.error_network_weak);
					}
				});
			}

		};
		rdmHasNotCommment.hasNotComment();
	}
}
