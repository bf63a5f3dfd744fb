/*
 * Sets only the title, on a screen with no layout or behaviour of its own beyond the base class.
 */
package com.synolix.drivetrain.stu.activity;

import android.os.Bundle;

/**
 * 测试页面（仅测试账号可从侧滑菜单的版本号进入）
 */
public class TestActivity extends AActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("测试页面");
	}
}
