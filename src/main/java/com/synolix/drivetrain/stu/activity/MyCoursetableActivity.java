package com.synolix.drivetrain.stu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.fragment.MyCoursetable1Fragmaent;
import com.synolix.drivetrain.stu.fragment.MyCoursetable2Fragmaent;

/**
 * 我的课表: two tabs, the coming lessons (MyCoursetable1Fragmaent) and the history
 * (MyCoursetable2Fragmaent), shown in fl_content; the RadioGroup switches between them.
 */
public class MyCoursetableActivity extends AActivity {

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

	private void setTabSelection(int checkedId) {
		Fragment f;
		if (checkedId == R.id.rbtn_coursetable_history)
			f = mHistory != null ? mHistory : (mHistory = new MyCoursetable2Fragmaent());
		else
			f = mComing != null ? mComing : (mComing = new MyCoursetable1Fragmaent());
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_coursetable_content, f).commit();
	}
}
