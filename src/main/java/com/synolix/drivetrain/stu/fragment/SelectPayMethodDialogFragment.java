/*
 * Dialog for choosing a payment method from a radio group. newInstance stores the icon resource
 * and title in the arguments. The caller sets a single click listener that both the confirm and
 * cancel buttons use, then reads the selection with getCheckedRadioButtonId.
 */
package com.synolix.drivetrain.stu.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import com.synolix.drivetrain.stu.R;

public class SelectPayMethodDialogFragment extends DialogFragment {

	public static final String KEY_ICON_RESOURCE = "KEY_ICON_RESOURCE";
	public static final String KEY_TITLE = "KEY_TITLE";

	public int getIconResource() {
		return getArguments().getInt(KEY_ICON_RESOURCE);
	}

	public String getTitle() {
		return getArguments().getString(KEY_TITLE);
	}

	/**
	 * mRadioGroup is assigned only in onCreateView, so this call works only after the view has
	 * been created.
	 */
	public int getCheckedRadioButtonId() {
		return mRadioGroup.getCheckedRadioButtonId();
	}

	private RadioGroup mRadioGroup;

	private View.OnClickListener mOnClickListener;

	/**
	 * The listener is read in onCreateView, so it has to be set before the dialog is shown. The
	 * method returns this so calls can be chained.
	 */
	public SelectPayMethodDialogFragment setOnClickListener(View.OnClickListener listener) {
		mOnClickListener = listener;
		return this;
	}

	public static final SelectPayMethodDialogFragment newInstance(int iconResource, String title) {
		Bundle args = new Bundle(3);
		args.putInt(KEY_ICON_RESOURCE, iconResource);
		args.putString(KEY_TITLE, title);
		SelectPayMethodDialogFragment fragment = new SelectPayMethodDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back presses and touches outside the dialog don't dismiss it, which leaves the two
		// buttons as the way out.
		this.setCancelable(false);
		View v = inflater.inflate(R.layout.dialog_select_pay_method, container);
		mRadioGroup = (RadioGroup) v.findViewById(R.id.radioGroup);
		v.findViewById(R.id.btn_confirm).setOnClickListener(mOnClickListener);
		v.findViewById(R.id.btn_cancel).setOnClickListener(mOnClickListener);
		return v;
	}
}
