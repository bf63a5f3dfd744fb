package com.synolix.drivetrain.stu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synolix.drivetrain.stu.DriveConstants;
import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.model.RemoteDataManager;
import com.synolix.drivetrain.stu.net.response.GetNewMessageCountResultListener;
import com.synolix.drivetrain.stu.net.response.LogoutListener;
import com.synolix.drivetrain.stu.utils.ActivityUtil;
import com.synolix.drivetrain.stu.utils.CurrentUser;
import com.draterel.comm.utils.NetWorkUtil;
import com.draterel.comm.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人中心
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {
	/*
	 * 头像requestcode
	 */
	public static final int REQUEST_CODE_UPDATE_UI = 5;
	private RelativeLayout mRlMineMessage;
	private RelativeLayout mRlMyCoach;
	private RelativeLayout mRlMessage;
	private RelativeLayout mRlLogout;
	private RoundImageView mIvHead;
	private TextView mTvName;
	private TextView mTvNumber;
	private ImageView mIvBg;
	// 新消息数量标识
	private RelativeLayout mMessageCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		initView();
		initData();

	}

	private void initView() {
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvNumber = (TextView) findViewById(R.id.tv_message_number);
		mIvBg = (ImageView) findViewById(R.id.iv_bg);
		// 个人中心背景图片透明度
		mIvBg.setAlpha(400);
		mIvHead = (RoundImageView) findViewById(R.id.iv_head);
		mRlMineMessage = (RelativeLayout) findViewById(R.id.rl_mine_message);
		mRlMyCoach = (RelativeLayout) findViewById(R.id.rl_my_coach);
		mRlMessage = (RelativeLayout) findViewById(R.id.rl_message);
		mRlLogout = (RelativeLayout) findViewById(R.id.rl_logout);
		mMessageCount = (RelativeLayout) findViewById(R.id.rl_message_number);
		mIvHead.setOnClickListener(this);
		mRlMineMessage.setOnClickListener(this);
		mRlMyCoach.setOnClickListener(this);
		mRlMessage.setOnClickListener(this);
		mRlLogout.setOnClickListener(this);
		// This registers the activity with ActivityUtil, whose exit() is called on logout.
		ActivityUtil.getInstance().addActivity(this);

	}

	private void initData() {
		showBackButton();
		getHeadImage();
		getNewMessageCount();
		mTvName.setText(CurrentUser.getInstance().getRealName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 修改头像
		case R.id.iv_head:
			startActivityForResult(new Intent(this, CropAvatarActivity.class),
					REQUEST_CODE_UPDATE_UI);
			break;
		// 个人资料
		case R.id.rl_mine_message:
			startActivity(new Intent(this, MineMessageActivity.class));
			break;
		// 我的教练
		case R.id.rl_my_coach:
			startActivity(new Intent(this, MyCoachActivity.class));
			break;
		// 消息
		case R.id.rl_message:
			// 消除消息提醒数字
			mMessageCount.setVisibility(View.GONE);
			startActivity(new Intent(this, MessageActivity.class));
			break;
		// 退出
		case R.id.rl_logout:
			// 退出账号对话框
			showLougoutDialog();
			break;

		default:
			break;
		}
	}

	// 加载头像
	private void getHeadImage() {
		// RGB_565 stores 2 bytes per pixel instead of 4, which halves bitmap memory but drops
		// alpha. considerExifParams applies the photo's EXIF orientation.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The same URI feeds the avatar and the background, so both show one image and share its
		// cache entry. The photo ID and the two 100s fill the placeholders of IMAGE_URL_DEFAULT in
		// order.
		String uri = String.format(DriveConstants.IMAGE_URL_DEFAULT,
				CurrentUser.getInstance().getPhotoID(), 100, 100);
		ImageLoader.getInstance().displayImage(uri, mIvHead, options);
		ImageLoader.getInstance().displayImage(uri,mIvBg,options);
	}

	// 获取未读消息数量
	private void getNewMessageCount() {
		RemoteDataManager rdmGetNewMessageCount = RemoteDataManager
				.getInstance();
		// The listener is a public field on the shared RemoteDataManager, so this assignment
		// replaces any listener assigned there earlier.
		rdmGetNewMessageCount.getNewMessageCountResultListener = new GetNewMessageCountResultListener() {

			@Override
			public void onSuccess(double count) {
				// Posting to runOnUiThread keeps the view updates on the UI thread, whichever
				// thread delivers the result.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The count arrives as a double and the cast drops any fraction, so 3.0
						// becomes 3. A count of 0 hides the badge.
						int c =(int)count;
						if (c == 0) {
							mMessageCount.setVisibility(View.GONE);
						} else {
							mMessageCount.setVisibility(View.VISIBLE);
							mTvNumber.setText(c + "");
						}
					}
				});
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						complain("网络不稳定");
					}
				});
			}
		};
		rdmGetNewMessageCount.getNewMessageCount();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for this request code reloads the avatar. A cancelled crop keeps the old
		// image.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == REQUEST_CODE_UPDATE_UI) {
			getHeadImage();
		}
	}

	// 退出对话框
	private void showLougoutDialog() {
		new AlertDialog.Builder(MineActivity.this, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(getResources().getString(R.string.txt_exit))
				.setMessage(getResources().getString(R.string.txt_exit_info))
				.setPositiveButton(R.string.txt_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// When offline, the session is cleared locally without telling the
								// server. When online, logout() clears it only after the server
								// confirms.
								if (NetWorkUtil.isNetworkAvailable(MineActivity.this)) {
									logout();
								} else {
									CurrentUser.release();
									ActivityUtil.getInstance().exit();
									startActivity(new Intent(MineActivity.this,
											LoginActivity.class));
									finish();
								}
								
							}
						}).setNegativeButton(R.string.txt_cancel, null).show();
	}

	// 退出账号
	private void logout() {
		RemoteDataManager rdmLogout = RemoteDataManager.getInstance();
		rdmLogout.logoutListener = new LogoutListener() {
			@Override
			public void onError(int errorCode, String errorMessage) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						complain("网络故障");
					}
				});
			}

			@Override
			public void onSuccess(Boolean success) {
				// A false result means the server refused the logout, so the user stays signed in
				// and is asked to retry.
				if (success) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							CurrentUser.release();
							ActivityUtil.getInstance().exit();
							startActivity(new Intent(MineActivity.this,
									LoginActivity.class));
							finish();
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							complain("注销失败，请重试");
						}
					});
				}
			}
		};
		rdmLogout.logout();
	}

}
