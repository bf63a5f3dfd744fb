/*
 * Loads the student's past class schedules from RemoteDataManager into a pull-to-refresh
 * expandable list, grouped by the text before the first space of each record's begin time. Pulling
 * down reloads the first TAKE records and resets page; pulling up raises page and asks for a
 * larger count from the start. Every successful response goes through setDataToAdapter, which
 * rebuilds the group and child lists and installs a fresh HistoryAdapter. Both callbacks end the
 * refresh indicator on the UI thread.
 */
package com.synolix.drivetrain.stu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.adapter.HistoryAdapter;
import com.synolix.drivetrain.stu.model.RemoteDataManager;
import com.synolix.drivetrain.stu.net.response.GetHisSchedulesForStudentListener;
import com.synolix.drivetrain.stu.net.response.GetHisSchedulesForStudentResult;
import com.synolix.drivetrain.stu.widget.pulltorefresh.PullToRefreshBase;
import com.synolix.drivetrain.stu.widget.pulltorefresh.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 上课记录Fragment
 */
public class HistoryFragment extends BaseFragment {
	// Group集合
	private List<String> mGroups;
	// Child集合
	private List<List<GetHisSchedulesForStudentResult>> mChilds;
	// ExpandableListView
	private ExpandableListView mExpandListView;
	// Adpter
	private HistoryAdapter mAdapter;
	// 下拉刷新ExpandableListView
	private PullToRefreshExpandableListView mPullRefreshListView;

	/**
	 * Page size: the first load asks for TAKE records, and each pull-up adds TAKE more to the
	 * requested count.
	 */
	public final int TAKE = 10;
	/**
	 * Counts pull-ups since the last full load; getHisSchedulesForStudent sets it back to 0.
	 */
	int page = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_history, container,
				false);
		mPullRefreshListView = (PullToRefreshExpandableListView) view
				.findViewById(R.id.iv_expand);

		mExpandListView = mPullRefreshListView.getRefreshableView();
		// 初始化数据
		initData();
		return view;
	}

	private void initData() {
		// 获取上课记录
		getHisSchedulesForStudent();
		// OnRefreshListener2 splits the gestures: pull-down reloads from page 0, and pull-up calls
		// loadMore.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				getHisSchedulesForStudent();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				loadMore();
			}

		});
	}

	// 获取上课记录
	private void getHisSchedulesForStudent() {
		showProgressDialog("请稍等", "正在加载数据");
		page = 0;
		RemoteDataManager rdmGetHisSchedulesForStudent = RemoteDataManager
				.getInstance();
		// The listener is one field on the shared instance and is set before the request. loadMore
		// replaces it, so only the latest request's listener gets results.
		rdmGetHisSchedulesForStudent.getHisSchedulesForStudentListener = new GetHisSchedulesForStudentListener() {

			@Override
			public void onSuccess(
					final ArrayList<GetHisSchedulesForStudentResult> list) {
				dismissProgressDialog();
				// 解析数据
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
		rdmGetHisSchedulesForStudent.getHisSchedulesForStudent(0, TAKE);
	}

	/**
	 * 解析数据
	 */
	private void setDataToAdapter(ArrayList<GetHisSchedulesForStudentResult> list) {
		// mGroups is replaced before the empty check, but the adapter keeps the lists it was built
		// with, so an empty result leaves the previous records on screen.
		mGroups = new ArrayList<String>();
		if (list == null || list.size() == 0) {
			complain("上课记录为空");
			return;
		}
		// Groups are the text before the first space of each begin string, kept in first-seen
		// order without duplicates: begin strings "A x", "B y" and "A z" give the groups A and B.
		for (int i = 0; i < list.size(); i++) {
			String beginOn = list.get(i).getBeginOn().split(" ")[0];
			if (i == 0) {
				mGroups.add(list.get(i).getBeginOn().split(" ")[0]);
			} else if (!(mGroups.contains(beginOn))) {
				mGroups.add(list.get(i).getBeginOn().split(" ")[0]);
			}
		}

		mChilds = new ArrayList<List<GetHisSchedulesForStudentResult>>();
		for (int j = 0; j < mGroups.size(); j++) {
			List<GetHisSchedulesForStudentResult> childItem = new ArrayList<GetHisSchedulesForStudentResult>();
			// A record joins every group whose key appears anywhere in its begin string, and
			// records keep the server's order within each group.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getBeginOn().contains(mGroups.get(j))) {
					childItem.add(list.get(i));
				}
			}
			mChilds.add(childItem);
		}

		mPullRefreshListView.getRefreshableView().setVerticalScrollBarEnabled(
				false);
		mAdapter = new HistoryAdapter(getActivity(), mGroups, mChilds);
		mExpandListView = mPullRefreshListView.getRefreshableView();

		mExpandListView.setAdapter(mAdapter);
		// Group 0 exists here because the list was not empty; only that group is opened after each
		// reload.
		mExpandListView.expandGroup(0);
		mAdapter.notifyDataSetChanged();
	}

	private void loadMore() {
		// No progress dialog is shown here; only the pull-up indicator shows the load.
		page = page + 1;
		RemoteDataManager rdmGetHisSchedulesForStudent = RemoteDataManager
				.getInstance();
		rdmGetHisSchedulesForStudent.getHisSchedulesForStudentListener = new GetHisSchedulesForStudentListener() {

			@Override
			public void onSuccess(
					final ArrayList<GetHisSchedulesForStudentResult> list) {
				// 解析数据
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
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						complain("网络不稳定");
						mPullRefreshListView.onRefreshComplete();
					}
				});
			}
		};
		// The first argument stays 0 and the count grows: the first pull-up asks for 20, the next
		// for 30. Each result replaces the whole list rather than being appended.
		rdmGetHisSchedulesForStudent.getHisSchedulesForStudent(0, (page + 1) * TAKE);
	}
}
