/*
 * Activity base whose progress dialog is built on first use and reused; each later show brings the
 * same dialog back with the new title and message.
 */
package com.synolix.drivetrain.stu.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Base of the older screens: a toast for complaints and one progress dialog. The dialog methods
 * may be called from RemoteDataManager's worker threads; they run on the main thread.
 */
public class BaseActivity extends FragmentActivity {
	private ProgressDialog mProgressDialog;

	public void complain(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	public void complain(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	public void showProgressDialog(final String title, final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Created on the first show only, on the main thread, so later shows reuse it.
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(BaseActivity.this);
					// Not cancelable, so Back cannot close it; only dismissProgressDialog does.
					mProgressDialog.setCancelable(false);
				}
				mProgressDialog.setTitle(title);
				mProgressDialog.setMessage(message);
				mProgressDialog.show();
			}
		});
	}

	public void dismissProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Dismissing when never shown or already closed does nothing.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		});
	}

	/** Shows the action bar's up arrow; the screens handle android.R.id.home. */
	public void showBackButton() {
		ActionBar actionBar = getActionBar();
		// getActionBar is null under themes without an action bar.
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}
}
