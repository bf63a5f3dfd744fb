/*
 * Hosts two fragments in one container and swaps them as the tab changes. Each fragment is created
 * and added the first time its tab is chosen, and after that it is only attached or detached.
 * mComing and mHistory therefore keep the same instances for the life of the screen. The call in
 * onCreate shows whichever tab the layout checks at start.
 */
package com.synolix.drivetrain.stu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.fragment.MyCoursetable1Fragmaent;
import com.synolix.drivetrain.stu.fragment.MyCoursetable2Fragmaent;

/**
 * 我的课表: two tabs, the coming lessons (MyCoursetable1Fragmaent) and the history
 * (MyCoursetable2Fragmaent), shown in fl_coursetable_content; the RadioGroup switches between them.
 */
public class MyCoursetableActivity extends AActivity {

	/**
	 * Each stays null until its tab is first shown.
	 */
	private Fragment mComing, mHistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coursetable);
		RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_coursetable_tab);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setTabSelection(checkedId);
			}
		});
		setTabSelection(tabs.getCheckedRadioButtonId());
	}

	/** The tab left is detached, not removed, so a reply still on its way finds it attached. */
	private void setTabSelection(int checkedId) {
		// Any id other than the history button selects the coming tab, including -1 when nothing
		// is checked.
		boolean history = checkedId == R.id.rbtn_coursetable_history;
		Fragment show = history ? mHistory : mComing, hide = history ? mComing : mHistory;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (hide != null)
			ft.detach(hide);
		if (show != null)
			ft.attach(show);
		else if (history)
			ft.add(R.id.fl_coursetable_content, mHistory = new MyCoursetable2Fragmaent());
		else
			ft.add(R.id.fl_coursetable_content, mComing = new MyCoursetable1Fragmaent());
		ft.commit();
	}
}
