/*
 * Registration and login screen built as a two-page pager kept in step with a segment control.
 * Each submit button validates its fields, makes sure ApiSender holds a token (fetching one with
 * device details if not), then calls the server. A successful login or registration stores the
 * login flag and user id and replaces this screen with home. Sending a verification code starts a
 * 60-second countdown on the send button, and focusing any input moves its cursor to the end of
 * the text.
 */
package com.synolix.drivetrain.stu.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.PhoneInfoModel;
import com.draterel.comm.data.model.StudentInfoModel;
import com.draterel.comm.utils.DeviceUtil;
import com.draterel.comm.utils.SharedPreferencesUtils;
import com.draterel.comm.widget.TbSegmentView;
import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.adapter.RegisLoginPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the focus listener for every input field, and as the handler callback that acts on
 * those focus events later.
 */
public class LoginRegisActivity extends AActivity implements Handler.Callback, View.OnFocusChangeListener {

	/**
	 * Page indices, matching the order in which onCreate adds the views to the pager.
	 */
	public static final int TAB_REGIS = 0;
	public static final int TAB_LOGIN = 1;

	/**
	 * Intent extra read once in onCreate to pick the starting page.
	 */
	public static final String KEY_TAB = "TAB";

	/**
	 * Created as a field on the main thread, so its messages reach handleMessage on the main
	 * thread.
	 */
	private Handler mHandler = new Handler(this);

	private ViewPager mViewPager;
	private TbSegmentView mTbSegmentView;
	/**
	 * Set while the registration page is built; sendVcode disables it and writes the countdown
	 * into it.
	 */
	private TextView mTvGetvcode;

	/**
	 * Seconds left in the resend countdown, changed only on the UI thread.
	 */
	private int mTimerSeconds;
	/**
	 * The most recently started countdown timer, kept so onDestroy can cancel it.
	 */
	private Timer mTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_regis);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mTbSegmentView = (TbSegmentView) findViewById(android.R.id.tabs);
		mTbSegmentView.setOnSelectedListener(new TbSegmentView.OnSelectedListener() {

			@Override
			public void OnSelecteChanged(String value, int index) {
				// Segment taps move the pager and page swipes move the segment, so both controls
				// always show the same index.
				mViewPager.setCurrentItem(index);
			}
		});
		List<android.view.View> views = new ArrayList<android.view.View>();
		// Registration must come first so pager positions equal TAB_REGIS and TAB_LOGIN.
		views.add(getReigsView());
		views.add(getLoginView());
		mViewPager.setAdapter(new RegisLoginPagerAdapter(views));
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					mTbSegmentView.setSelectedIndex(0);
					break;
				case 1:
					mTbSegmentView.setSelectedIndex(1);
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// A missing extra gives 0, the registration page; values other than the two tabs leave
		// both controls at their defaults.
		switch (getIntent().getIntExtra(KEY_TAB, 0)) {
		case TAB_REGIS:
			mTbSegmentView.setSelectedIndex(0);
			mViewPager.setCurrentItem(0);
			break;
		case TAB_LOGIN:
			mTbSegmentView.setSelectedIndex(1);
			mViewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown ends with the screen, so its ticks no longer reach the destroyed views.
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	@Override
	protected void customAcionBar(ActionBar bar) {
		super.customAcionBar(bar);
		bar.setDisplayHomeAsUpEnabled(false);
	}

	@Override
	public boolean handleMessage(Message msg) {
		((EditText) msg.obj).setSelection(((EditText) msg.obj).length());
		return false;
	}

	@Override
	public void onFocusChange(final View v, boolean hasFocus) {
		// Only gaining focus matters; losing focus is ignored.
		if (hasFocus) {
			if (v instanceof EditText) {
				Message message = new Message();
				message.obj = v;
				mHandler.sendMessage(message);
			}
		}
	}

	private View getReigsView() {
		final View view = getLayoutInflater().inflate(R.layout.viewpager_regis, null);
		mTvGetvcode = (TextView) view.findViewById(R.id.tv_getvcode);
		view.findViewById(R.id.tv_getvcode).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number is read at click time, so it reflects whatever the user has typed.
				String phone = ((EditText) view.findViewById(R.id.et_phone)).getText().toString();
				getTokenThenSendVcode(phone);
			}
		});

		view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = ((EditText) view.findViewById(R.id.et_phone)).getText().toString();
				String pwd = ((EditText) view.findViewById(R.id.et_pwd)).getText().toString();
				String vcode = ((EditText) view.findViewById(R.id.et_vcode)).getText().toString();
				getTokenThenRegis(phone, pwd, vcode);
			}
		});

		// All three inputs share the activity's focus listener, which moves the cursor to the end.
		view.findViewById(R.id.et_phone).setOnFocusChangeListener(this);
		view.findViewById(R.id.et_pwd).setOnFocusChangeListener(this);
		view.findViewById(R.id.et_vcode).setOnFocusChangeListener(this);
		return view;
	}

	private View getLoginView() {
		final View view = getLayoutInflater().inflate(R.layout.viewpager_login, null);
		view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = ((EditText) view.findViewById(R.id.et_phone)).getText().toString();
				String pwd = ((EditText) view.findViewById(R.id.et_pwd)).getText().toString();
				getTokenThenLogin(phone, pwd);
			}
		});
		// forget password button
		view.findViewById(R.id.tv_forget_pwd).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This screen is not finished, so Back from the forgotten-password screen returns
				// here.
				startActivity(new Intent(LoginRegisActivity.this, ForgetPasswordActivity.class));
			}
		});
		view.findViewById(R.id.et_phone).setOnFocusChangeListener(this);
		view.findViewById(R.id.et_pwd).setOnFocusChangeListener(this);
		return view;
	}

	/**
	 * Called only once a token exists. On success it stores the login flag and user id read later
	 * by LaunchActivity, opens home and finishes; onFinish hides the progress dialog.
	 */
	private void regis(String phone, String pwd, String vcode) {
		showProgressDialog("正在注册");
		Api.student.register(phone, pwd, vcode).onSucc(new ApiSender.SuccessListener<StudentInfoModel>() {

			@Override
			public boolean onSuccess(ApiContext context, StudentInfoModel o) {
				complain("注册成功");
				SharedPreferencesUtils.putBoolen("KEY_IS_LOGIN", true);
				SharedPreferencesUtils.putInt("KEY_USER_ID", o.getID());
				startActivity(new Intent(LoginRegisActivity.this, HomeActivity.class));
				finish();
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

	/**
	 * Same flow as regis, minus the success toast.
	 */
	private void login(String phone, String pwd) {
		showProgressDialog("正在登录");
		Api.student.login(phone, pwd).onSucc(new ApiSender.SuccessListener<StudentInfoModel>() {

			@Override
			public boolean onSuccess(ApiContext context, StudentInfoModel o) {
				SharedPreferencesUtils.putBoolen("KEY_IS_LOGIN", true);
				SharedPreferencesUtils.putInt("KEY_USER_ID", o.getID());
				startActivity(new Intent(LoginRegisActivity.this, HomeActivity.class));
				finish();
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

	private void sendVcode(String phone) {
		showProgressDialog("发送中");
		// Disabled before the request so repeated taps cannot send twice; it is re-enabled on
		// error or when the countdown reaches zero.
		mTvGetvcode.setEnabled(false);
		Api.account.sendVCodeForRegister(phone).onSucc(new ApiSender.SuccessListener<Boolean>() {

			@Override
			public boolean onSuccess(ApiContext context, Boolean o) {
				complain("发送验证码成功");
				// The first tick comes after 1000 ms and shows 59, then 58 and so on; at the 60th
				// tick, about a minute later, the count hits 0 and the button resets.
				mTimerSeconds = 60;
				// A daemon timer, so its thread does not keep the process alive.
				final Timer timer = new Timer(true);
				mTimer = timer;
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						// Timer tasks run on a background thread; the count and the button text
						// are only touched after posting to the UI thread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mTimerSeconds--;
								mTvGetvcode.setText(String.format("发送验证码(%d)", mTimerSeconds));
								if (mTimerSeconds == 0) {
									// Cancels the timer captured for this countdown, not whatever
									// mTimer holds at that moment.
									timer.cancel();
									mTvGetvcode.setText("发送验证码");
									mTvGetvcode.setEnabled(true);
								}
							}
						});
					}
				}, 1000, 1000);
				return true;
			}
		}).onErr(new ApiSender.ErrorListener() {

			@Override
			public boolean onError(ApiContext context, int errorType, String message) {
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

	private void getTokenThenRegis(final String phone, final String pwd, final String vcode) {
		// Fields are checked in order and only the first empty one is reported; whitespace-only
		// input passes.
		if (phone.isEmpty()) {
			complain("手机号不能为空");
		} else if (pwd.isEmpty()) {
			complain("密码不能为空");
		} else if (vcode.isEmpty()) {
			complain("验证码不能为空");
		} else {
			// With no token in ApiSender, registration runs from getToken's success callback;
			// otherwise it runs at once.
			if (ApiSender.getInstance().getToken() == null) {
				getToken(new Runnable() {

					@Override
					public void run() {
						regis(phone, pwd, vcode);
					}
				});
			} else {
				regis(phone, pwd, vcode);
			}
		}
	}

	private void getTokenThenLogin(final String phone, final String pwd) {
		if (phone.isEmpty()) {
			complain("手机号不能为空");
		} else if (pwd.isEmpty()) {
			complain("密码不能为空");
		} else {
			if (ApiSender.getInstance().getToken() == null) {
				getToken(new Runnable() {

					@Override
					public void run() {
						login(phone, pwd);
					}
				});
			} else {
				login(phone, pwd);
			}
		}
	}

	private void getTokenThenSendVcode(final String phone) {
		if (phone.isEmpty()) {
			complain("请输入手机号");
		} else {
			if (ApiSender.getInstance().getToken() == null) {
				getToken(new Runnable() {

					@Override
					public void run() {
						sendVcode(phone);
					}
				});
			} else {
				sendVcode(phone);
			}
		}
	}

	/**
	 * 
	 * 获取Token
	 * 
	 */
	private void getToken(final Runnable callback) {
		// Filled with the default display's size in pixels, sent as width and height.
		Point outSize = new Point();
		getWindowManager().getDefaultDisplay().getSize(outSize);
		PhoneInfoModel model = new PhoneInfoModel();
		model.setMID(DeviceUtil.getDeviceId(this));
		model.setClientType((byte) 2);
		model.setV(android.os.Build.VERSION.RELEASE);
		model.setW(outSize.x);
		model.setH(outSize.y);
		model.setMType(android.os.Build.MODEL);
		showProgressDialog();
		Api.account.getToken(model).onSucc(new ApiSender.SuccessListener<String>() {

			@Override
			public boolean onSuccess(ApiContext context, String o) {
				Log.d("success", "get token");
				// The token goes into ApiSender for later requests and is persisted under
				// KEY_TOKEN before the pending action runs.
				ApiSender.getInstance().setToken(o);
				SharedPreferencesUtils.putString("KEY_TOKEN", o);
				callback.run();
				return false;
			}
		}).onErr(new ApiSender.ErrorListener() {

			@Override
			public boolean onError(ApiContext context, int errorType, String message) {
				// On failure the pending action is dropped; the user must tap again to retry.
				dismissProgressDialog();
				complain("网络不稳定");
				return false;
			}
		}).done(this);
	}

}
