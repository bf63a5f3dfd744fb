/*
 * Hosts two fragments in the llyt_main_content container, switched by a footer RadioGroup, and
 * opens on the timetable tab. setTabSelection lazily creates the chosen fragment, swaps it in with
 * a single transaction and checks the matching button. setRadioButtonChecked detaches the group
 * listener while checking a button, so a checked state set in code does not call setTabSelection
 * again. The back image simply finishes the activity.
 */
package com.synolix.drivetrain.stu.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.fragment.HistoryFragment;
import com.synolix.drivetrain.stu.fragment.MyTimeTableFragment;

public class TimetableActivity extends BaseActivity {

	private ImageView mIvBack;
	
	private RadioGroup mRgFooterTab;
	private MyTimeTableFragment mMyTimeTableFragment;
	private HistoryFragment mHistoryFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_timetable);
		mRgFooterTab = (RadioGroup) findViewById(R.id.rg_tab);
		mIvBack = (ImageView) findViewById(R.id.iv_back);

		// 设置默认显示第一个Tab
		setTabSelection(0);

		mRgFooterTab.setOnCheckedChangeListener(rgCheckedChangeListener);
		
		mIvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setTabSelection(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		switch (index) {
		case 0:
			// Each fragment is created once and cached in its field, then reused on later tab
			// switches.
			if (mMyTimeTableFragment == null) {
				mMyTimeTableFragment = new MyTimeTableFragment();

			}
			// replace removes whatever fragment the container held, so only one tab's fragment is
			// attached at a time.
			ft.replace(R.id.llyt_main_content, mMyTimeTableFragment);
			setRadioButtonChecked(R.id.rbtn_my_timetable);
			break;
		case 1:
			if (mHistoryFragment == null) {
				mHistoryFragment = new HistoryFragment();
			}
			ft.replace(R.id.llyt_main_content, mHistoryFragment);
			setRadioButtonChecked(R.id.rbtn_history);
			break;
		}

		// An index other than 0 or 1 commits an empty transaction and leaves the current tab
		// unchanged.
		ft.commit();
	}

	/**
	 * 设置指定的RadioButton为checked状态
	 * @param radioButtonId
	 */
	private void setRadioButtonChecked(int radioButtonId) {
		final RadioButton rbtn = (RadioButton) mRgFooterTab.findViewById(radioButtonId);
		// Without detaching, setChecked would fire rgCheckedChangeListener and start a second
		// transaction for the same tab.
		mRgFooterTab.setOnCheckedChangeListener(null);
		rbtn.setChecked(true);
		mRgFooterTab.setOnCheckedChangeListener(rgCheckedChangeListener);
	}

	/**
	 * Maps each footer button ID to a tab index. Unknown IDs do nothing.
	 */
	private RadioGroup.OnCheckedChangeListener rgCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rbtn_my_timetable:
				setTabSelection(0);
				break;
			case R.id.rbtn_history:
				setTabSelection(1);
				break;
			}
		}
	};
}
