/*
 * Logs a student in by phone number and password through two chained requests. After local checks
 * for empty fields and a network connection, getToken sends device details and screen size, and
 * only its success starts login with the typed credentials. On login success the returned info
 * becomes the CurrentUser. If the student number and both class-one dates are present,
 * hasNotComment chooses the next screen; otherwise ImprovePersonalDataActivity opens so they can
 * be filled in. The progress dialog shown by getToken stays up through login and is dismissed by
 * whichever callback ends the chain.
 */
package com.synolix.drivetrain.stu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.model.RemoteDataManager;
import com.synolix.drivetrain.stu.net.response.BooleanResultListener;
import com.synolix.drivetrain.stu.net.response.GetTokenListener;
import com.synolix.drivetrain.stu.net.response.LoginListener;
import com.synolix.drivetrain.stu.net.response.LoginResult;
import com.synolix.drivetrain.stu.utils.CurrentUser;
import com.synolix.drivetrain.stu.utils.DeviceUtil;
import com.draterel.comm.utils.NetWorkUtil;
import com.synolix.drivetrain.stu.utils.StringUtil;

/**
 * 登入界面
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private Button mBtnLogin, mBtnForgetPassword;
	private EditText mEdtPhoneNumber, mEdtPassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		mBtnForgetPassword = (Button) findViewById(R.id.btn_forget_password);
		mEdtPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
		mEdtPassword = (EditText) findViewById(R.id.et_password);
		mBtnLogin.setOnClickListener(this);
		mBtnForgetPassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// The phone number is checked before the password, so only the first missing field is
			// reported.
			if ("".equals(mEdtPhoneNumber.getText().toString())) {
				complain(R.string.txt_phone_hint);
				return;
			} else if (mEdtPassword.getText().toString().equals("")) {
				complain(R.string.txt_password_hint);
				return;
			}
			// Connectivity is checked only after both fields are filled, so no token request
			// starts while offline.
			if (!NetWorkUtil.isNetworkAvailable(this)) {
				complain(R.string.error_network_disconnect);
				return;
			} else {
				getToken();
			}
			break;
		case R.id.btn_forget_password:
			startActivity(new Intent(LoginActivity.this,
					ForgetPasswordActivity.class));
			break;
		default:
			break;
		}
	}

	private void getToken() {
		showProgressDialog("请稍等", "正在登录");
		RemoteDataManager rdmGetToken = RemoteDataManager
				.getInstance();
		// Display.getWidth and getHeight give the default display's size in pixels, and it is sent
		// as strings.
		Display mDisplay = getWindowManager().getDefaultDisplay();
		int width = mDisplay.getWidth();
		int height = mDisplay.getHeight();
		// The device id falls back from IMEI to MAC address to IMSI, and each step is tried only
		// when the previous one is blank after trimming. If all three are blank, the blank value
		// is still sent.
		String deviceId = DeviceUtil.getIMEI(this);
		if (StringUtil.isTrimBlank(deviceId)) {
			deviceId = DeviceUtil.getMacAddress(this);

			if (StringUtil.isTrimBlank(deviceId)) {
				deviceId = DeviceUtil.getIMSI(this);
			}
		}

		rdmGetToken.getTokenListener = new GetTokenListener() {

			@Override
			public void onSuccess() {
				// The progress dialog is not dismissed here, because login continues under it.
				login();
			}

			@Override
			public void onError(int errorCode, final String errorMessage) {
				dismissProgressDialog();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						complain(R.string.error_network_weak);
					}
				});
			}
		};
		rdmGetToken.getToken(deviceId, Build.VERSION.RELEASE, Build.MODEL,
				width + "", height + "",
				2);
	}

	private void login() {
		RemoteDataManager rdmLogin = RemoteDataManager.getInstance();
		String phone = mEdtPhoneNumber.getText().toString();
		// The credentials are read when the token arrives rather than at click time, so edits made
		// during the token request are what get sent.
		String password = mEdtPassword.getText().toString();
		rdmLogin.loginListener = new LoginListener() {

			@Override
			public void onSuccess(final LoginResult.UserInfo info, final String message) {
				dismissProgressDialog();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// This whole block runs on the main thread, so starting activities and
						// showing toasts here does not depend on the callback's thread.
						if (info != null) {
							if (CurrentUser.getInstance() != null) {
								CurrentUser.release();
							}
							CurrentUser.set(info);
							// TextUtils.isEmpty treats both null and "" as empty. All three values
							// must be present, matching the fields ImprovePersonalDataActivity
							// requires.
							if (!TextUtils.isEmpty(info.getStudentNO())
									&& !TextUtils.isEmpty(info
											.getClassOnePassOn())
									&& !TextUtils.isEmpty(info
											.getClassOneExpiredOn())) {
								hasNotComment();
							} else {
								startActivity(new Intent(LoginActivity.this,
										ImprovePersonalDataActivity.class));
								// Finishing here keeps Back on the profile screen from returning
								// to login.
								finish();
							}
						} else {
							complain(message);
						}
					}
				});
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
		rdmLogin.login(phone, password);
	}

	/**
	 * As the version in ImprovePersonalDataActivity, this closes the login screen once the next one
	 * starts. On error the student stays here and can log in again.
	 */
	private void hasNotComment() {
		RemoteDataManager rdmHasNotCommment = RemoteDataManager.getInstance();
		// The result is delivered through this field of the shared RemoteDataManager, so it is
		// assigned before the request starts.
		rdmHasNotCommment.booleanResultListener = new BooleanResultListener() {
			@Override
			public void onSuccess(boolean has, String message) {
				if (has) {
					startActivities(new Intent[] { new Intent(LoginActivity.this, MainActivity.class),
							new Intent(LoginActivity.this, ConfirmCourseAndCommentLoopActivity.class) });
				} else {
					startActivity(new Intent(LoginActivity.this,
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
