/*
 * Untitled dialog that cannot be cancelled and shows an icon, a title, a message and one button.
 * newInstance stores the three display values in the arguments Bundle and the getters read them
 * back. onCreateView binds them to the views with the platform icon, title and message ids and
 * hands the button to the listener that was set.
 */
package com.synolix.drivetrain.stu.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.synolix.drivetrain.stu.R;

public class MakeOrderDialogFragment extends DialogFragment {

	public static final String KEY_ICON_RESOURCE = "KEY_ICON_RESOURCE";
	public static final String KEY_TITLE = "KEY_TITLE";
	public static final String KEY_MESSAGE = "KEY_MESSAGE";

	public int getIconResource() {
		return getArguments().getInt(KEY_ICON_RESOURCE);
	}

	public String getTitle() {
		return getArguments().getString(KEY_TITLE);
	}

	public String getMessage() {
		return getArguments().getString(KEY_MESSAGE);
	}

	private View.OnClickListener mOnClickListener;

	/**
	 * Returns this so it can be chained onto newInstance. The listener lives only on this
	 * instance, not in the arguments, and must be set before onCreateView runs, because that is
	 * where it is attached.
	 */
	public MakeOrderDialogFragment setOnClickListener(
			android.view.View.OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
		return this;
	}

	public static final MakeOrderDialogFragment newInstance(int iconResource,
			String title, String message) {
		Bundle arg = new Bundle(3);
		arg.putInt(KEY_ICON_RESOURCE, iconResource);
		arg.putString(KEY_TITLE, title);
		arg.putString(KEY_MESSAGE, message);

		MakeOrderDialogFragment fragment = new MakeOrderDialogFragment();
		fragment.setArguments(arg);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 不显示标题
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// back键事件不消失
		setCancelable(false);

		// With cancelling disabled above, only a dismiss call from code closes this dialog.
		View view = inflater.inflate(R.layout.dialog_make_order, container);
		// icon
		ImageView ivIcon = (ImageView) view.findViewById(android.R.id.icon);
		// Bundle.getInt yields 0 when the key is absent, so an instance not built by newInstance
		// gets resource id 0 here.
		ivIcon.setImageResource(getIconResource());
		// title
		TextView tvTitle = (TextView) view.findViewById(android.R.id.title);
		tvTitle.setText(getTitle());
		// message
		TextView tvMessage = (TextView) view.findViewById(android.R.id.message);
		tvMessage.setText(getMessage());
		// button
		View button = view.findViewById(R.id.button);
		button.setOnClickListener(mOnClickListener);

		return view;
	}

}
