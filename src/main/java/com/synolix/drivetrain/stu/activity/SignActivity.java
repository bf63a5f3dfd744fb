package com.synolix.drivetrain.stu.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.adapter.SignAdapter;
import com.synolix.drivetrain.stu.model.RemoteDataManager;
import com.synolix.drivetrain.stu.net.response.GetSignModelResult;
import com.synolix.drivetrain.stu.net.response.GetSignResultListListener;
import com.draterel.comm.utils.NetWorkUtil;
import com.synolix.drivetrain.stu.widget.pulltorefresh.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

/** 
 * 签到总界面
 */
public class SignActivity extends BaseActivity {
	private List<String> mGroups;
	private List<List<GetSignModelResult>> mChilds;
	private PullToRefreshExpandableListView mPullRefreshListView;
	private ExpandableListView mExpandListView;
	private SignAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.iv_expand);
		initData();
	}

	private void initData() {
		showBackButton();
		// When offline, no request is made, so the list stays empty with only the complaint shown.
		if (NetWorkUtil.isNetworkAvailable(this)) {
			getSignList();
		} else {
			complain(R.string.error_network_disconnect);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdapter != null) {
			mAdapter.unregisterLocationListener();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// 获取签到列表
	private void getSignList() {
		showProgressDialog("请稍等", "正在加载课程数据");
		RemoteDataManager rdmGetSignList = RemoteDataManager.getInstance();
		rdmGetSignList.getSignResultListListener = new GetSignResultListListener() {
			@Override
			public void onSuccess(final ArrayList<GetSignModelResult> list) {
				dismissProgressDialog();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setDataToAdapter(list);
						mPullRefreshListView.onRefreshComplete();
					}
				});
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				dismissProgressDialog();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						complain(R.string.error_network_weak);
					}
				});
			}
		};
		rdmGetSignList.getSignList();
	}

	// 适配器加载数据
	private void setDataToAdapter(ArrayList<GetSignModelResult> list) {
		mGroups = new ArrayList<String>();
		// For a null or empty list, mGroups is reset but no adapter is bound, so any earlier list
		// stays on screen.
		if (list == null || list.size() == 0) {
			complain("没有可以签到的课");
			return;
		}
		// Groups are the distinct date parts of beginOn, kept in first-seen order. They follow the
		// server's order and are not sorted.
		for (int i = 0; i < list.size(); i++) {
			String beginOn = list.get(i).getBeginOn().split(" ")[0];
			if (i == 0) {
				mGroups.add(list.get(i).getBeginOn().split(" ")[0]);
			}else{
				if(!mGroups.contains(beginOn)){
					mGroups.add(list.get(i).getBeginOn().split(" ")[0]);
				}
			}
		}
		mChilds = new ArrayList<List<GetSignModelResult>>();
		for (int i = 0; i < mGroups.size(); i++) {
			List<GetSignModelResult> childItem = new ArrayList<GetSignModelResult>();
			for (int j = 0; j < list.size(); j++) {
				// An item joins every group whose date string occurs anywhere in its full beginOn.
				if (list.get(j).getBeginOn().contains(mGroups.get(i))) {
					childItem.add(list.get(j));
				}
			}
			mChilds.add(childItem);
		}
		mPullRefreshListView.getRefreshableView().setVerticalScrollBarEnabled(
				false);
		mAdapter = new SignAdapter(this, mGroups, mChilds);
		mExpandListView = mPullRefreshListView.getRefreshableView();
		mExpandListView.setAdapter(mAdapter);
		// Group 0 always exists here because a null or empty list returned earlier.
		mExpandListView.expandGroup(0);
		mAdapter.notifyDataSetChanged();
	}
}
