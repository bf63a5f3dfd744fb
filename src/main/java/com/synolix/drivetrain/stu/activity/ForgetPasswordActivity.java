/*
 * Resets a forgotten password in two steps: request a verification code for a phone number, then
 * submit the phone, the code and a new password. Both buttons go through withToken. When ApiSender
 * has no device token, withToken fetches and stores one before running the action. After a code is
 * sent, the send button stays disabled for 60 seconds and its label counts down; an error
 * re-enables it at once. A successful reset closes the screen.
 */
package com.synolix.drivetrain.stu.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.PhoneInfoModel;
import com.draterel.comm.utils.DeviceUtil;
import com.draterel.comm.utils.SharedPreferencesUtils;
import com.synolix.drivetrain.stu.R;

/**
 * 找回密码：向手机发送验证码，凭验证码设置新密码
 */
public class ForgetPasswordActivity extends AActivity {

	private EditText mEtPhone, mEtVcode, mEtPwd;
	private TextView mTvGetvcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		setTitle("找回密码");
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtVcode = (EditText) findViewById(R.id.et_vcode);
		mEtPwd = (EditText) findViewById(R.id.et_pwd);
		mTvGetvcode = (TextView) findViewById(R.id.tv_getvcode);
		mTvGetvcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				withToken(new Runnable() {
					@Override
					public void run() {
						sendVcode(mEtPhone.getText().toString());
					}
				});
			}
		});
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				withToken(new Runnable() {
					@Override
					public void run() {
						resetPassword(mEtPhone.getText().toString(), mEtVcode.getText().toString(),
								mEtPwd.getText().toString());
					}
				});
			}
		});
	}

	/**
	 * 两个接口都要设备令牌：没有时先取一个（也可能从旧登录页进来）
	 */
	private void withToken(final Runnable callback) {
		// With a token already set, the action runs at once on the calling thread.
		if (ApiSender.getInstance().getToken() != null) {
			callback.run();
			return;
		}
		// Describes this device for the token request, with client type 2.
		PhoneInfoModel model = new PhoneInfoModel();
		model.setMID(DeviceUtil.getDeviceId(this));
		model.setClientType((byte) 2);
		model.setV(Build.VERSION.RELEASE);
		model.setMType(Build.MODEL);
		Api.account.getToken(model).onSucc(new ApiSender.SuccessListener<String>() {
			@Override
			public boolean onSuccess(ApiContext context, String o) {
				// The token is set on ApiSender for the call that follows and saved under
				// KEY_TOKEN, and only then does the deferred action run. The action runs only on
				// success.
				ApiSender.getInstance().setToken(o);
				SharedPreferencesUtils.putString("KEY_TOKEN", o);
				callback.run();
				return false;
			}
		}).done(this);
	}

	private void sendVcode(String phone) {
		if (phone.isEmpty()) {
			complain("请输入手机号");
			return;
		}
		showProgressDialog("发送中");
		// Disabled before the request so repeated taps cannot send twice. It is re-enabled by
		// onErr, or by the end of the countdown.
		mTvGetvcode.setEnabled(false);
		Api.account.sendVCodeForForgetPass(phone).onSucc(new ApiSender.SuccessListener<Boolean>() {
			@Override
			public boolean onSuccess(ApiContext context, Boolean o) {
				complain("发送验证码成功");
				// 60 秒后才能再次发送
				new CountDownTimer(60000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						mTvGetvcode.setText(String.format("发送验证码(%d)", millisUntilFinished / 1000));
					}

					@Override
					public void onFinish() {
						mTvGetvcode.setText("发送验证码");
						mTvGetvcode.setEnabled(true);
					}
				}.start();
				return true;
			}
		}).onErr(new ApiSender.ErrorListener() {
			@Override
			public boolean onError(ApiContext context, int errorType, String message) {
				// Only the error path re-enables the button here; after a success the timer does
				// it.
				mTvGetvcode.setEnabled(true);
				return true;
			}
		}).onFinish(new ApiSender.FinishListener() {
			@Override
			public boolean onFinish(ApiContext context) {
				dismissProgressDialog();
				return false;
			}
		}).done(this);
	}

	/**
	 * Fields are checked in order and only the first empty one is reported. The text is not
	 * trimmed, so a field of spaces counts as filled.
	 */
	private void resetPassword(String phone, String vcode, String pwd) {
		if (phone.isEmpty()) {
			complain("手机号不能为空");
		} else if (vcode.isEmpty()) {
			complain("验证码不能为空");
		} else if (pwd.isEmpty()) {
			complain("密码不能为空");
		} else {
			showProgressDialog("正在提交");
			Api.account.resetPassword(phone, vcode, pwd).onSucc(new ApiSender.SuccessListener<Boolean>() {
				@Override
				public boolean onSuccess(ApiContext context, Boolean o) {
					complain("密码已重置，请登录");
					finish();
					return true;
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
}
