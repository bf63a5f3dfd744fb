/*
 * Forwards dialog, message and UI-thread calls to the hosting activity. Each call checks
 * getActivity for null, so a late callback after the fragment is detached does nothing.
 */
package com.synolix.drivetrain.stu.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.synolix.drivetrain.stu.activity.BaseActivity;

/**
 * Base of the older fragments; complaints, the progress dialog and work for the UI thread go
 * through the hosting BaseActivity. Nothing is shown or run once the fragment is detached.
 */
public class BaseFragment extends Fragment {

	public void showProgressDialog(String title, String message) {
		// The cast requires the host to be a BaseActivity; any other host throws
		// ClassCastException.
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity != null) {
			activity.showProgressDialog(title, message);
		}
	}

	public void dismissProgressDialog() {
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity != null) {
			activity.dismissProgressDialog();
		}
	}

	/**
	 * Dropped silently while the fragment is detached, so the action may never run.
	 */
	public void runOnUiThread(Runnable action) {
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(action);
		}
	}

	public void complain(String message) {
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity != null) {
			activity.complain(message);
		}
	}
}
