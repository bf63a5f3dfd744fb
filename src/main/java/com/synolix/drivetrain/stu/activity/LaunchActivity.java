/*
 * Splash screen that asks the server for the current version each time it becomes visible, then
 * routes to the home screen or the login tab depending on a stored login flag. A version mismatch
 * first shows an update prompt: one choice continues routing, the other opens the download URL. A
 * failed request continues routing so startup is never blocked.
 */
package com.synolix.drivetrain.stu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.ApkVersionModel;
import com.draterel.comm.utils.AppUtils;
import com.draterel.comm.utils.SharedPreferencesUtils;
import com.synolix.drivetrain.stu.R;

/**
 * 闪屏页 <br>
 * 检查版本后进入”主页“或”登录页“
 * 
 */
public class LaunchActivity extends AActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Running in onStart rather than onCreate repeats the check whenever this screen becomes
		// visible again.
		checkVersion();
	}

	private void gotoHome() {
		startActivity(new Intent(LaunchActivity.this, HomeActivity.class));
		// Finishing removes the splash from the back stack, so Back from home does not return
		// here.
		finish();
	}

	private void gotoLogin() {
		Intent intent = new Intent(this, LoginRegisActivity.class);
		// Without this extra LoginRegisActivity falls back to 0, the registration tab.
		intent.putExtra(LoginRegisActivity.KEY_TAB, LoginRegisActivity.TAB_LOGIN);
		startActivity(intent);
		finish();
	}

	private void gotoNext() {
		// The flag is written true by LoginRegisActivity after a successful login or registration.
		if (SharedPreferencesUtils.getBoolen("KEY_IS_LOGIN")) {
			gotoHome();
		} else {
			gotoLogin();
		}
	}

	private void checkVersion() {
		Api.student.getVersion().onSucc(new ApiSender.SuccessListener<ApkVersionModel>() {

			@Override
			public boolean onSuccess(ApiContext context, final ApkVersionModel o) {
				// Plain string equality, so any difference prompts, older or newer: local "1.2"
				// against server "1.2.0" shows the dialog. A null server version also compares
				// unequal.
				if (AppUtils.getVersionName(LaunchActivity.this).equals(o.getVersion())) {
					gotoNext();
				} else {
					// Not cancelable, so Back cannot dismiss it; each button leaves this screen by
					// its own path.
					new AlertDialog.Builder(LaunchActivity.this).setMessage("发现新的版本，请及时更新").setCancelable(false)
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									gotoNext();
								}
							}).setPositiveButton("去更新", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(o.getApkUrl()));
									startActivity(intent);
									// After opening the download link the app exits here instead
									// of routing on.
									finish();
								}
							}).show();
				}
				return false;
			}
		}).onErr(new ApiSender.ErrorListener() {

			@Override
			public boolean onError(ApiContext context, int errorType, String message) {
				gotoNext();
				return false;
			}
		}).done(this);
	}

}
