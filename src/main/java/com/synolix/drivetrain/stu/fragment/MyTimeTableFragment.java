/*
 * Loads the student's booked schedules from RemoteDataManager and shows them in a pull-to-refresh
 * expandable list, grouped by the text before the first space of each begin time. The first load
 * and every pull refresh call getSelectedSchedules, which shows a progress dialog and installs a
 * listener before sending the request. setDataToAdapter regroups the results into a new
 * MyTimeTableAdapter on the UI thread. The request takes no paging arguments and keeps no page
 * counter.
 */
package com.synolix.drivetrain.stu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.adapter.MyTimeTableAdapter;
import com.synolix.drivetrain.stu.model.RemoteDataManager;
import com.synolix.drivetrain.stu.net.response.GetSelectedSchedulesResult;
import com.synolix.drivetrain.stu.net.response.GetSelectedSchedulesResultListener;
import com.synolix.drivetrain.stu.widget.pulltorefresh.PullToRefreshBase;
import com.synolix.drivetrain.stu.widget.pulltorefresh.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的时刻表
 */
public class MyTimeTableFragment extends BaseFragment {
	// Group集合
	private List<String> mGroups;
	// Child集合
	private List<List<GetSelectedSchedulesResult>> mChilds;
	// ExpandableListView
	private ExpandableListView mExpandListView;
	// Adpter
	private MyTimeTableAdapter mAdapter;
	// 下拉刷新ExpandableListView
	private PullToRefreshExpandableListView mPullRefreshListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_my_timetable, container,
				false);
		mPullRefreshListView = (PullToRefreshExpandableListView) view
				.findViewById(R.id.iv_expand);

		mExpandListView = mPullRefreshListView.getRefreshableView();
		// 初始化数据
		initData();
		
		return view;
	}

	private void initData() {

		// 获取自己的约课列表
		getSelectedSchedules();
		// The single refresh callback always reloads the whole list.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {
						getSelectedSchedules();
					}
				});

	}

	// 获取自己的约课列表
	private void getSelectedSchedules() {
		// The dialog is shown for every load, including pull refreshes, and both callbacks close
		// it before posting to the UI thread.
		showProgressDialog("请稍等", "正在加载数据");
		RemoteDataManager rdmGetSelectedSchedules = RemoteDataManager
				.getInstance();
		// The listener is one field on the shared instance and is set before the request. A later
		// call replaces it.
		rdmGetSelectedSchedules.getSelectedSchedulesResultListener = new GetSelectedSchedulesResultListener() {
			@Override
			public void onSuccess(
					final ArrayList<GetSelectedSchedulesResult> list) {
				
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
						complain("网络不稳定");
						mPullRefreshListView.onRefreshComplete();
					}
				});
			}
		};
		rdmGetSelectedSchedules.getSelectedSchedulesList();
	}

	/**
	 * 解析数据
	 */
	private void setDataToAdapter(ArrayList<GetSelectedSchedulesResult> list) {
		mGroups = new ArrayList<String>();
		// An empty or null list only shows a notice; the adapter from the last non-empty result
		// stays, so old bookings remain listed.
		if (list == null || list.size() == 0) {
			complain("您还没有约课");
			return;
		}
		// Uses the same grouping as the history screen: the text before the first space of each
		// begin string, in first-seen order with no duplicates, so "A x", "A y" and "B z" give A
		// and B.
		for (int i = 0; i < list.size(); i++) {
			String beginOn = list.get(i).getBeginOn().split(" ")[0];
			if (i == 0) {
				mGroups.add(list.get(i).getBeginOn().split(" ")[0]);
			} else if (!(mGroups.contains(beginOn))) {
				mGroups.add(list.get(i).getBeginOn().split(" ")[0]);
			}
		}

		mChilds = new ArrayList<List<GetSelectedSchedulesResult>>();
		for (int j = 0; j < mGroups.size(); j++) {
			List<GetSelectedSchedulesResult> childItem = new ArrayList<GetSelectedSchedulesResult>();
			for (int i = 0; i < list.size(); i++) {
				// Matching is by substring, so a record falls into more than one group if its
				// begin string contains several keys.
				if (list.get(i).getBeginOn().contains(mGroups.get(j))) {
					childItem.add(list.get(i));
				}
			}
			mChilds.add(childItem);
		}
		mPullRefreshListView.getRefreshableView().setVerticalScrollBarEnabled(
				false);
		// A new adapter is built on every successful non-empty load instead of updating the old
		// one, so after the reload only group 0 is expanded.
		mAdapter = new MyTimeTableAdapter(getActivity(), mGroups, mChilds);
		mExpandListView = mPullRefreshListView.getRefreshableView();

		mExpandListView.setAdapter(mAdapter);

		mExpandListView.expandGroup(0);
		mAdapter.notifyDataSetChanged();
	}

}
