/*
 * Shows the lessons picked in the shared AppointCourseActivity.submitList as an expandable list
 * grouped by date, lets the user delete picks, and submits the rest. Each entry is read as a date,
 * a space, then a time. setGroupAndChild sorts that shared list and builds the parallel groups and
 * childs lists, which initData hands to SchedulesAdapter. The delete callback removes matching
 * entries from submitList itself. Confirming maps each entry to schedule item IDs and sends them
 * through the RemoteDataManager singleton, then the reply count picks the final message.
 */
package com.synolix.drivetrain.stu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.adapter.SchedulesAdapter;
import com.synolix.drivetrain.stu.model.RemoteDataManager;
import com.synolix.drivetrain.stu.net.response.GetScheduleResult;
import com.synolix.drivetrain.stu.net.response.ScheduleStudentModel;
import com.synolix.drivetrain.stu.net.response.SubmitSelectsListener;
import com.synolix.drivetrain.stu.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubmitActivity extends BaseActivity {

	// 可展开的ListView
	private ExpandableListView mListView;
	//ExpandableList的适配器
	private SchedulesAdapter mAdapter;

	/**
	 * Distinct date tokens from submitList, in sorted order.
	 */
	List<String> groups;
	/**
	 * Parallel to groups: childs.get(i) holds the formatted times of every entry under
	 * groups.get(i).
	 */
	List<List<String>> childs;
	/**
	 * IDs sent in the latest submission, kept so the success callback can compare the accepted
	 * count against them.
	 */
	List<Integer> requests;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit);
		mListView = (ExpandableListView) findViewById(R.id.lv_expand);
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 展示返回按钮
		showBackButton();
		// 已选课程排序并分组
		setGroupAndChild();
		// The adapter gets the same lists, and the delete callback hands them back so they can be
		// re-set after a row is removed.
		mAdapter = new SchedulesAdapter(this, groups, childs, mListView);
		mListView.setAdapter(mAdapter);
		// 展开所有项
		for (int i = 0; i < groups.size(); i++) {
			// Every date group is opened at start, so all picks are visible without tapping.
			mListView.expandGroup(i);
		}
		// 删除监听
		mAdapter.setOnDeleteListener(new SchedulesAdapter.onDeleteListener() {

			// An entry matches when its date equals the group title and its time equals the child
			// text before its first "-". For example, a child reading "08:00-..." is compared only
			// as "08:00".
			@Override
			public void onDelete(int mGroupPosition, int mChildrenPosition,
					List<String> groups, List<List<String>> childs) {
				// 遍历已选课程，删除指定课程
				if (AppointCourseActivity.submitList!=null && AppointCourseActivity.submitList.size()>0) {
					for (int i = 0; i < AppointCourseActivity.submitList.size(); i++) {
						if (AppointCourseActivity.submitList.get(i).split(" ")[0].equals(groups.get(mGroupPosition)) 
								&& AppointCourseActivity.submitList.get(i).split(" ")[1].equals(childs.get(mGroupPosition).get(mChildrenPosition).split("-")[0])) {
							AppointCourseActivity.submitList.remove(i);
						}
					}
				}
				// 更新已选课程数据
				mAdapter.setGroups(groups);
				mAdapter.setChilds(childs);
				mAdapter.notifyDataSetChanged();
			}
			
		});
	}

	/**
	 * 设置group、和对应的child
	 */
	private void setGroupAndChild() {
		// Both lists are rebuilt from scratch on each call, so they always reflect the current
		// submitList.
		groups = new ArrayList<String>();
		childs = new ArrayList<List<String>>();
		// 排列所有的已选课程
		Collections.sort(AppointCourseActivity.submitList);
		// 设置分组日期
		String str_group_string = AppointCourseActivity.submitList.get(0).split(" ")[0];
		// 设置分组
		groups.add(str_group_string);
		// Sorting puts equal dates next to each other, so a new group starts only when the date
		// differs from the previous one. For example, ["a 1","a 2","b 1"] gives ["a","b"]. The
		// get(0) above expects at least one entry.
		for (int i = 1; i < AppointCourseActivity.submitList.size(); i++) {
			String str = AppointCourseActivity.submitList.get(i).split(" ")[0];
			if (!str.equals(str_group_string)) {
				str_group_string = str;
				groups.add(str);
			}
		}
		
		// Each group collects the time token of every entry whose whole text contains the group
		// string, formatted by StringUtil.formatHour. In the example above, group "a" gets the
		// formatted "1" and "2".
		for (int i = 0; i < groups.size(); i++) {
			String str_child_string = "";
			List<String> childList = new ArrayList<String>();
			for (int j = 0; j < AppointCourseActivity.submitList.size(); j++) {
				if (AppointCourseActivity.submitList.get(j).contains(groups.get(i))) {
					str_child_string = AppointCourseActivity.submitList.get(j).split(" ")[1];
					// 格式化上课时间
					childList.add(StringUtil.formatHour(str_child_string));
				}
			}
			// 添加子列表
			childs.add(childList);
		}
	}

	// 添加确认提交按钮
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_confirm, menu);
		return super.onCreateOptionsMenu(menu);
	}

	// 菜单按钮监听实现
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// 返回 重新选课
		case android.R.id.home:
			// Result code 22 marks a return to reselect lessons. Only showEndDialog reports
			// RESULT_OK.
			setResult(22);
			finish();
			return true;
		// 确认提交
		case R.id.action_confirm:
			if (AppointCourseActivity.submitList != null && AppointCourseActivity.submitList.size() > 0) {
				submitSchedules();
			} else {
				// An empty selection is refused with a message, and no request is sent.
				complain("\u7ea6\u8bfe\u6570\u636e\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u63d0\u4ea4");
			}
			break;
		default:
			break;
		}
		// The confirm item breaks out of the switch, so it also reaches the superclass handler.
		return super.onOptionsItemSelected(item);
	}

	// 重写系统按键，实现返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key reports the same code 22 as the home button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(22);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 提交约课数据
	private void submitSchedules() {
		showProgressDialog("\u8bf7\u7a0d\u540e", "\u6b63\u5728\u63d0\u4ea4\u7ea6\u8bfe\u6570\u636e");
		// The list is reset on each submission, so an earlier attempt's IDs are not counted again.
		requests = new ArrayList<Integer>();
		// 课程表数据
		List<GetScheduleResult> schedulesList = AppointCourseActivity.mSchedules;
		// 找出已选时间对应的课程ID
		for (String selected : AppointCourseActivity.submitList) {
			// Every item in every loaded schedule whose begin text contains the selected entry
			// adds its ID. One entry can therefore add no ID or several.
			for (GetScheduleResult schedule : schedulesList) {
				for (ScheduleStudentModel item : schedule.getItems()) {
					if (item.getBeginOn().contains(selected)) {
						requests.add(item.getID());
					}
				}
				
			}
		}
		// 提交预约课程
		RemoteDataManager rdmSubmitSchedules = RemoteDataManager.getInstance();
		// The listener is a field on the shared singleton, so it is set before submitSelects and
		// replaces any earlier listener.
		rdmSubmitSchedules.submitSelectsListener = new SubmitSelectsListener() {
			@Override
			public void onSuccess(final List<Integer> list,final int status, final String message) {
				dismissProgressDialog();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// 状态为2时直接提示服务端消息
						if (status == 2) {
							complain(message);
						} else if (list == null || list.size() == 0) {
							// list空，全部约课失败
							showEndDialog("\u9884\u7ea6\u5931\u8d25\uff0c\u8bfe\u7a0b\u5df2\u88ab\u9009");
						} else {
							// The counts decide the message. For example, 3 sent and 3 returned is
							// full success, while 3 sent and 2 returned gives the partial-success
							// message.
							if (list.size() == requests.size()) {
								// 返回数量与提交数量相同，预约全部成功
								showEndDialog("\u9884\u7ea6\u6210\u529f");
							} else {
								showEndDialog("\u9884\u7ea6\u90e8\u5206\u6210\u529f\uff0c\u67d0\u4e9b\u8bfe\u7a0b\u5df2\u7ecf\u88ab\u9009\uff0c\u5177\u4f53\u8bf7\u770b\u8bfe\u8868");
							}
						}
					}

				});

			}

			@Override
			public void onError(int errorCode,
					final String errorMessage) {
				// The error code and message are ignored, and the user sees the weak-network
				// string resource instead.
				dismissProgressDialog();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						complain(R.string.error_network_weak);
					}
				});
			}
		};
		rdmSubmitSchedules.submitSelects(requests);

	}

	// 确认对话框，点击确认后清空已选课程并返回
	private void showEndDialog(final String message) {
		// The dialog uses the Holo light theme.
		AlertDialog.Builder bld = new AlertDialog.Builder(SubmitActivity.this, AlertDialog.THEME_HOLO_LIGHT);
		bld.setMessage(message).setPositiveButton("\u786e\u8ba4",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dlg, int arg1) {
						// The shared selection is cleared only here, after a full, partial or
						// failed result. Status 2 and the error path leave it intact, so the user
						// can retry.
						AppointCourseActivity.submitList.clear();
						setResult(RESULT_OK);
						finish();
					}
				}).show();
	}

}
