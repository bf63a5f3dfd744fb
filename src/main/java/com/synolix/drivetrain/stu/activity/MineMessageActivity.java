package com.synolix.drivetrain.stu.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.model.RemoteDataManager;
import com.synolix.drivetrain.stu.net.response.LoginListener;
import com.synolix.drivetrain.stu.net.response.LoginResult;
import com.synolix.drivetrain.stu.utils.CurrentUser;

import java.util.Calendar;

/**
 * 个人资料
 */
public class MineMessageActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener {
	private TextView mTvName;
	private TextView mTvGendar;
	private TextView mTvAge;
	private TextView mTvPhone;
	private EditText mEtStuNo;
	private EditText mEtPassTime;
	private EditText mEtExpiredDate;
	private RelativeLayout mRlModifyPassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_message);
		initView();
		initData();
	}

	private void initView() {
		mTvName = (TextView) findViewById(R.id.tv_real_name);
		mTvGendar = (TextView) findViewById(R.id.tv_gender);
		mTvAge = (TextView) findViewById(R.id.tv_age);
		mTvPhone = (TextView) findViewById(R.id.tv_phone);
		mEtStuNo = (EditText) findViewById(R.id.et_stu_no);
		mEtPassTime = (EditText) findViewById(R.id.et_date_pass_classone);
		mEtExpiredDate = (EditText) findViewById(R.id.et_expired_date);
		mRlModifyPassword = (RelativeLayout) findViewById(R.id.rl_modify_password);

		mEtPassTime.setOnClickListener(this);
		mEtExpiredDate.setOnClickListener(this);
		mRlModifyPassword.setOnClickListener(this);
		// A first tap on an unfocused EditText gives it focus instead of firing onClick. The focus
		// listener makes that first tap open the picker too.
		mEtPassTime.setOnFocusChangeListener(this);
		mEtExpiredDate.setOnFocusChangeListener(this);
	}

	private void initData() {
		showBackButton();
		mTvName.setText(CurrentUser.getInstance().getRealName());

		// Gender 0 shows 男 and any other value shows 女.
		if (CurrentUser.getInstance().getGender() == 0) {
			mTvGendar.setText("男");
		} else {
			mTvGendar.setText("女");
		}
		mTvAge.setText(CurrentUser.getInstance().getAge() + "");
		mTvPhone.setText(CurrentUser.getInstance().getPhone());
		mEtStuNo.setText(CurrentUser.getInstance().getStudentNO());
		// Only the part before the first space is shown. A value without a space is shown whole.
		mEtPassTime.setText(CurrentUser.getInstance().getClassOnePassOn()
				.split(" ")[0]);
		mEtExpiredDate.setText(CurrentUser.getInstance().getClassOneExpiredOn()
				.split(" ")[0]);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			saveInfo();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_date_pass_classone:
			pickDate(mEtPassTime);
			break;
		case R.id.et_expired_date:
			pickDate(mEtExpiredDate);
			break;
		case R.id.rl_modify_password:
			startActivity(new Intent(this, ModifyPasswordActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_date_pass_classone:
			if (hasFocus) {
				pickDate(mEtPassTime);
			}
			break;
		case R.id.et_expired_date:
			if (hasFocus) {
				pickDate(mEtExpiredDate);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and the home button both go through saveInfo. The screen closes only when all three
		// fields are non-empty; otherwise it stays and complains.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveInfo();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void saveInfo() {
		String stuNo = mEtStuNo.getText().toString();
		String classOnePassOn = mEtPassTime.getText().toString();
		String dataExpired = mEtExpiredDate.getText().toString();
		if ("".equals(stuNo) || "".equals(classOnePassOn)
				|| "".equals(dataExpired)) {
			complain("修改后的数据不能为空");
		} else {
			RemoteDataManager rdmSaveInfo = RemoteDataManager.getInstance();
			rdmSaveInfo.loginListener = new LoginListener() {
				@Override
				public void onSuccess(LoginResult.UserInfo info, final String message) {
					dismissProgressDialog();
					// A null info leaves the current user untouched and shows the server's message.
					// Otherwise the cached user is replaced by the server's copy.
					if (info != null) {
						if (CurrentUser.getInstance() != null) {
							CurrentUser.release();
						}
						CurrentUser.set(info);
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
					Log.d("debug", "saveInfo failed");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							complain(R.string.error_network_weak);
						}
					});
				}
			};
			// " 00:00:00" restores the date-time form that initData cut off when splitting on the
			// space.
			rdmSaveInfo.saveInfo(stuNo, classOnePassOn + " 00:00:00",
					dataExpired + " 00:00:00");
			// The screen finishes right after the request is sent. The listener still replaces
			// CurrentUser when the reply arrives, or shows why the save failed.
			finish();
		}
	}

	// 选择时间弹窗
	private void pickDate(final EditText editText) {
		// The picker opens on today's date, not on the field's current value.
		final Calendar cal = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// monthOfYear is 0-based like Calendar.MONTH, so it passes straight
						// through. The yyyy-MM-dd output matches what saveInfo extends.
						cal.set(year, monthOfYear, dayOfMonth);
						editText.setText(DateFormat.format("yyyy-MM-dd", cal));
					}
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
}
