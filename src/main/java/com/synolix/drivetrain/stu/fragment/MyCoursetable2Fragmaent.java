/*
 * Shows the student's lesson history as a paged, pull-to-refresh expandable list, with a header
 * for each date and that day's lessons beneath it. Pulling down reloads the first page and pulling
 * up fetches the next one. onStart builds a new adapter and reloads with a progress dialog.
 * loadData asks Api for an index range and handles a non-empty reply: it records the page, clears
 * the adapter on a reset, and appends the rows on the UI thread before expanding every group.
 * Tapping a lesson opens ClassDetailActivity with that lesson's ID.
 */
package com.synolix.drivetrain.stu.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.ScheduleStudentHisModel;
import com.synolix.drivetrain.stu.widget.pulltorefresh.PullToRefreshBase;
import com.synolix.drivetrain.stu.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.activity.AActivity;
import com.synolix.drivetrain.stu.activity.ClassDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class MyCoursetable2Fragmaent extends Fragment{

	/**
	 * Action codes passed to loadData: LOAD_MORE asks for the page after mPageInx, and LOAD_RESET
	 * asks for page 0 and replaces the list.
	 */
	public static final int LOAD_MORE = 0;
	public static final int LOAD_RESET = 1;
	private int mPageSize = 10;
	/**
	 * A value of -1 means no page has loaded yet, so the first LOAD_MORE asks for page 0.
	 */
	private int mPageInx = -1;

	private PullToRefreshExpandableListView mRefreshListView;
	private ExpandableListView mListView;
	private Adapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_coursetable_2, container, false);
		mRefreshListView = (PullToRefreshExpandableListView) v.findViewById(R.id.list1);
		mListView = mRefreshListView.getRefreshableView();
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				loadData(LOAD_RESET, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				loadData(LOAD_MORE, false);
			}
		});
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new adapter is built on every start, so rows from before are dropped before the reload
		// fills the list again.
		bindView();
		loadData(LOAD_RESET, true);
	}

	private void bindView() {
		mAdapter = new Adapter(getActivity());
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				ScheduleStudentHisModel model = (ScheduleStudentHisModel) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
				Intent intent = new Intent(getActivity(), ClassDetailActivity.class);
				intent.putExtra("KEY_ID", model.getID());
				startActivity(intent);
				return false;
			}
		});
		mListView.setAdapter(mAdapter);
	}

	private void loadData(final int action, final boolean isShowProgressDialog) {
		// With mPageSize 10, after page 2 has loaded, LOAD_MORE gives pageInx 3 and asks for 30 to
		// 40, while LOAD_RESET always asks for 0 to 10.
		final int pageInx = action == LOAD_RESET ? 0 : mPageInx + 1;
		final AActivity activity = (AActivity) getActivity();
		if (isShowProgressDialog) {
			activity.showProgressDialog();
		}
		Api.student2.getHisSchedulesForStudent(mPageSize * pageInx, mPageSize * (pageInx + 1)).onSucc(new ApiSender.SuccessListener<List<ScheduleStudentHisModel>>() {
			@Override
			public boolean onSuccess(ApiContext context, final List<ScheduleStudentHisModel> list) {
				if (list != null && !list.isEmpty()) {
					// The page index moves forward only when rows arrive, so an empty pull-up asks
					// for the same page again next time.
					mPageInx = pageInx;
					if (action == LOAD_RESET) {
						// clearAll does not notify the list; the view refreshes when addAll,
						// queued just below, calls notifyDataSetChanged.
						mAdapter.clearAll();
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.addAll(list);
							expandAllGroup();
						}
					});
				} else {
					// On a null or empty reply the shown rows and the page index stay as they
					// were, and the user just gets a message.
					activity.complain("没有更多的记录了");
				}
				return false;
			}
		}).onErr(new ApiSender.ErrorListener() {
			@Override
			public boolean onError(ApiContext context, int errType, final String errMsg) {
				// An unauthorized error shows a modal alert, and the hosting activity closes when
				// the alert is dismissed.
				if (errType == ApiSender.ERROR_UNAUTHORIZED) {
					activity.showModalAlert(errMsg, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.finish();
						}
					});
					return false;
				}
				return true;
			}
		}).onFinish(new ApiSender.FinishListener() {
			@Override
			public boolean onFinish(ApiContext context) {
				// The dialog is dismissed only if this call opened it; the refresh indicator is
				// reset on the UI thread in either case.
				if (isShowProgressDialog) {
					activity.dismissProgressDialog();
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mRefreshListView.onRefreshComplete();
					}
				});
				return false;
			}
		}).done(getActivity());
	}
	/**
	 * Runs after each append, so groups added by a later page open as well.
	 */
	private void expandAllGroup() {
		int count = mAdapter.getGroupCount();
		ExpandableListView listView = mListView;
		for (int position = 0; position < count; position++) {
			listView.expandGroup(position);
		}
	}

	/**
	 * mGroups and mChilds are parallel lists: the date at index i heads the lessons at mChilds
	 * index i.
	 */
	static class Adapter extends BaseExpandableListAdapter {
		private List<LocalDate> mGroups;
		private List<List<ScheduleStudentHisModel>> mChilds;
		private Context mContext;

		public Adapter(Context context) {
			super();
			mGroups = new ArrayList<LocalDate>();
			mChilds = new ArrayList<List<ScheduleStudentHisModel>>();
			mContext = context;
		}

		@Override
		public int getGroupCount() {
			return mGroups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return mChilds.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mGroups.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mChilds.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// IDs are plain positions, although hasStableIds reports true.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_sign_group, parent, false);
				holder = new GroupViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}
			// Formats the group's date as, for example, 2015-03-08.
			holder.title.setText(mGroups.get(groupPosition).toString("yyyy-MM-dd"));
			if (isExpanded) {
				holder.indicator.setImageResource(R.drawable.expander_open_holo_light);
			} else {
				holder.indicator.setImageResource(R.drawable.expander_close_holo_light);
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder = null;
			if (convertView == null) {
				holder = new ChildViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_sign_child, null, false);
				holder.mTvAddress = (TextView) convertView.findViewById(R.id.tv_address);
				holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
				holder.mTvSign = (TextView) convertView.findViewById(R.id.tv_sign);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			ScheduleStudentHisModel model = (ScheduleStudentHisModel) getChild(groupPosition, childPosition);
			// Shows the lesson's start and end times, for example 08:00-10:00.
			holder.mTvTime.setText(String.format("%s-%s", model.getBeginOn().toString("HH:mm"), model.getEndOn().toString("HH:mm")));
			holder.mTvAddress.setText(String.format("%s   %s\n%s", model.getTeacherName(), model.getLessonType(), model.getSiteName()));
			holder.mTvSign.setText("查看详情");
			holder.mTvSign.setTextColor(mContext.getResources().getColor(R.color.blue));
			holder.mTvSign.setClickable(false);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		// Groups consecutive schedules by the date they begin on
		public void addAll(List<ScheduleStudentHisModel> list) {
			// Only neighbouring entries with the same date are merged. Dates A, A, B, A give three
			// groups: A, B, A. Groups are never merged across calls, so a date that ends one page
			// and starts the next gets two headers.
			List<LocalDate> grps = new ArrayList<LocalDate>();
			List<List<ScheduleStudentHisModel>> childs = new ArrayList<List<ScheduleStudentHisModel>>();
			LocalDate lastDate = null;
			List<ScheduleStudentHisModel> preStuList = null;
			for (ScheduleStudentHisModel cell : list) {
				LocalDate date = cell.getBeginOn().toLocalDate();
				// On the first entry lastDate is null, so equals returns false and a group always
				// starts; this is why preStuList is never null at the add below.
				if (!date.equals(lastDate)) {
					lastDate = date;
					preStuList = new ArrayList<ScheduleStudentHisModel>();
					grps.add(date);
					childs.add(preStuList);
				}
				preStuList.add(cell);
			}
			mGroups.addAll(grps);
			mChilds.addAll(childs);
			notifyDataSetChanged();
		}

		/**
		 * Does not call notifyDataSetChanged; the view updates when the next addAll runs.
		 */
		public void clearAll() {
			mGroups.clear();
			mChilds.clear();
		}
		
		class ChildViewHolder {
			TextView mTvAddress, mTvTime, mTvSign;
		}

		class GroupViewHolder {
			ImageView indicator;
			TextView title;
		}
	}
}
