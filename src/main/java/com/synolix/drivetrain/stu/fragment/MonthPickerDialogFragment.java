/*
 * Month picker dialog. newInstance stores the allowed months as an int array argument, and
 * onCreateDialog turns each month into a labelled PickerView row. The positive button reports the
 * selected row's month number to OnPositiveListener, while the negative button only closes the
 * dialog.
 */
package com.synolix.drivetrain.stu.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.draterel.comm.widget.PickerView;
import com.synolix.drivetrain.stu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 月份选择器
 */
public class MonthPickerDialogFragment extends DialogFragment {

	public static final String KEY_MONTHS = "KEY_MONTHS";

	private PickerView mPvMonth;
	private int mCurrentMonth;

	public int[] getMonths() {
		return getArguments().getIntArray(KEY_MONTHS);
	}

	/**
	 * Kept only on this instance, not in the arguments, so it has to be set on the fragment that
	 * is showing before the positive button is pressed.
	 */
	private OnPositiveListener mOnPositiveListener;

	public OnPositiveListener getOnPositiveListener() {
		return mOnPositiveListener;
	}

	public void setOnPositiveListener(OnPositiveListener mOnPositiveListener) {
		this.mOnPositiveListener = mOnPositiveListener;
	}

	public static final MonthPickerDialogFragment newInstance(int[] months) {
		Bundle arg = new Bundle(1);
		arg.putIntArray(KEY_MONTHS, months);

		MonthPickerDialogFragment fragment = new MonthPickerDialogFragment();
		fragment.setArguments(arg);

		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View dialogView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_month_picker, null);

		mPvMonth = (PickerView) dialogView.findViewById(R.id.pv_month);

		// setData
		List<Object[]> data = new ArrayList<Object[]>();
		for (int month : getMonths()) {
			// Each row is {label, value}; month 3 becomes {"3月", 3}, and the positive handler
			// reads index 1 back as an Integer.
			data.add(new Object[] { month + "月", month });
		}
		mPvMonth.setData(data);

		return new AlertDialog.Builder(getActivity())
				.setView(dialogView)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// With no listener set, the press just closes the dialog.
								if (mOnPositiveListener != null) {
									mOnPositiveListener
											.onPositive((Integer) mPvMonth
													.getCurrentSelectedItem()[1]);
								}
							}
						}).setNegativeButton("取消", null).create();
	}

	public interface OnPositiveListener {
		void onPositive(int month);
	}

}
