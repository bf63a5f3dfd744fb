/*
 * Shows the student's booked courses as an expandable list grouped by day and lets a course be
 * cancelled. loadData runs on every onStart and on each pull-to-refresh; it fetches the selected
 * schedules through Api.student2 and hands a non-empty result to bindData, which builds the day
 * groups and a new Adapter. A tap on a cancellable row goes through Adapter.performCancleCourse to
 * the listener set in bindData, which asks for confirmation and then calls cancleCourse. A
 * progress dialog covers each request until its finish callback runs.
 */
package com.synolix.drivetrain.stu.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.ApiSender.ErrorListener;
import com.draterel.comm.data.ApiSender.FinishListener;
import com.draterel.comm.data.ApiSender.SuccessListener;
import com.draterel.comm.data.model.ScheduleRecordStudentMyModel;
import com.synolix.drivetrain.stu.widget.pulltorefresh.PullToRefreshBase;
import com.synolix.drivetrain.stu.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.synolix.drivetrain.stu.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.activity.AActivity;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * 预约课程表
 */
public class MyCoursetable1Fragmaent extends Fragment {
	private PullToRefreshExpandableListView mRefreshListView;
	private ExpandableListView mListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_coursetable_1, container, false);
		mRefreshListView = (PullToRefreshExpandableListView) view.findViewById(R.id.list1);
		mListView = mRefreshListView.getRefreshableView();
		mRefreshListView.setOnRefreshListener(new OnRefreshListener<ExpandableListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				loadData();
			}
		});
		
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		//得到已选课程数据
		loadData();
	}
	
	private void loadData() {
		// Captured as a final local so the anonymous error listener and its alert callback can use
		// it.
		final AActivity activity = (AActivity)getActivity();
		activity.showProgressDialog();
		Api.student2.getSelectedSchedulesForStudent().onSucc(new SuccessListener<List<ScheduleRecordStudentMyModel>>() {

			@Override
			public boolean onSuccess(ApiContext ctx, List<ScheduleRecordStudentMyModel> models) {
				// A null or empty result only shows a message; the list keeps the adapter from any
				// earlier load.
				if (models == null || models.isEmpty()) {
					((AActivity) getActivity()).complain("课程已经全部上完，请去约课");
				} else {
					bindData(models);
				}
				return false;
			}
		}).onErr(new ErrorListener() {
			
			@Override
			public boolean onError(ApiContext ctx, int errorType, String message) {
				// 需要重新登录
				if(errorType==ApiSender.ERROR_UNAUTHORIZED){
					activity.showModalAlert(message, new OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.finish();
							
						}
					});
					return false;
				}
				return true;
			}
		}).onFinish(new FinishListener() {
			
			@Override
			public boolean onFinish(ApiContext ctx) {
				((AActivity) getActivity()).dismissProgressDialog();
				// Posted with runOnUiThread so the pull-to-refresh header is reset on the main
				// thread, whichever thread runs onFinish.
				getActivity().runOnUiThread(new Runnable() {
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
	 * Groups consecutive models that share a begin date: dates [D1, D1, D2] give groups [D1, D2]
	 * with child lists of two and one. Only the previous model is compared, so the input must
	 * already be sorted by date; [D1, D2, D1] would give three groups.
	 */
	private void bindData(List<ScheduleRecordStudentMyModel> models) {
		List<LocalDate> groups = new ArrayList<LocalDate>();
		List<List<ScheduleRecordStudentMyModel>> childs = new ArrayList<List<ScheduleRecordStudentMyModel>>();

		LocalDate lastDate = null;
		List<ScheduleRecordStudentMyModel> mLastChilds = null;
		for (ScheduleRecordStudentMyModel model : models) {
			LocalDate currDate = model.getBeginOn().toLocalDate();
			// lastDate starts null and equals(null) is false, so the first model always opens a
			// group and mLastChilds is set before the add below.
			if (!currDate.equals(lastDate)) {
				lastDate = currDate;
				mLastChilds = new ArrayList<ScheduleRecordStudentMyModel>();
				//将日期添加到组
				groups.add(currDate);
				//将每日课程的List 添加到 组内容中，组内容是一个 List<List<ScheduleRecordStudentMyModel>>
				childs.add(mLastChilds);
			}
			mLastChilds.add(model);
		}
		
		// groups and childs are parallel lists: index i of each belongs to the same day.
		Adapter adapter = new Adapter(getActivity(), groups, childs);
		adapter.setOnCancleCourseListener(new Adapter.onCancleCourseListener() {

			@Override
			public void onCancleCourse(ExpandableListAdapter adapter,int groupPosition, int childPosition) {
				final ScheduleRecordStudentMyModel model = (ScheduleRecordStudentMyModel) adapter.getChild(groupPosition, childPosition);
				new AlertDialog.Builder(getActivity())
				.setTitle("信息提示")
				.setMessage("取消后，您将无法参加此次课程培训，请谨慎操作。")
				.setNegativeButton("取消课程", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancleCourse(model);
					}
				})
				.setPositiveButton("继续上课", null)
				.show();
			}
		});
		mListView.setAdapter(adapter);
		
		//设置默认展开
		int groupCount = mListView.getCount();
		// groupCount is read once before the loop because the list's count grows as expanded
		// groups show their children.
		for (int i = 0; i < groupCount; i++) {
			mListView.expandGroup(i);
		}
	}

	private void cancleCourse(final ScheduleRecordStudentMyModel model) {
		((AActivity) getActivity()).showProgressDialog();
		// Only the success path changes state, so a failed cancel leaves the model and the list as
		// they were.
		Api.student2.cancleSchedule(model.getID()).onSucc(new SuccessListener<Boolean>() {

			@Override
			public boolean onSuccess(ApiContext ctx, Boolean obj) {
				((AActivity) getActivity()).complain("取消成功");
				// State 2 makes getChildView show the student-cancelled label in gray without a
				// click listener, so the row cannot be cancelled again.
				model.setCancelState(2);
				((Adapter)mListView.getExpandableListAdapter()).notifyDataSetChanged();
				return false;
			}
		}).onFinish(new FinishListener() {
			
			@Override
			public boolean onFinish(ApiContext ctx) {
				((AActivity) getActivity()).dismissProgressDialog();
				return false;
			}
		}).done(getActivity());
	}

	static class Adapter extends BaseExpandableListAdapter {

		private Context mContext;
		private List<LocalDate> mGroups;
		private List<List<ScheduleRecordStudentMyModel>> mChilds;

		public Adapter(Context context, List<LocalDate> groups, List<List<ScheduleRecordStudentMyModel>> childs) {
			mContext = context;
			mGroups = groups;
			mChilds = childs;
		}
		
		public void setOnCancleCourseListener(
				onCancleCourseListener onCancleCourseListener) {
			this.mOnCancleCourseListener = onCancleCourseListener;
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
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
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

			// The indicator image is reset from isExpanded on every bind, because a recycled view
			// still shows the previous group's state.
			holder.title.setText(mGroups.get(groupPosition).toString("yyyy-MM-dd"));
			if (isExpanded) {
				holder.indicator.setImageResource(R.drawable.expander_open_holo_light);
			} else {
				holder.indicator.setImageResource(R.drawable.expander_close_holo_light);
			}

			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_sign_child, null,false);
				holder = new ChildViewHolder();
				holder.mTvAddress = (TextView) convertView.findViewById(R.id.tv_address);
				holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
				holder.mTvSign = (TextView) convertView.findViewById(R.id.tv_sign);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			
			final ScheduleRecordStudentMyModel model = (ScheduleRecordStudentMyModel) getChild(groupPosition, childPosition);
			
			// Time reads as begin-end in HH:mm, for example 08:00-10:00; the next line puts
			// teacher and lesson type together and the site name on a second line.
			holder.mTvTime.setText(String.format("%s-%s",model.getBeginOn().toString("HH:mm"),model.getEndOn().toString("HH:mm")));
			holder.mTvAddress.setText(String.format("%s   %s\n%s",model.getTeacherName(),model.getLessonType(),model.getSiteName()));

			// Cleared first because a recycled view may still hold the listener from a state-0
			// row, which would let a gray row trigger a cancel.
			holder.mTvSign.setOnClickListener(null);// 点击事件
			// Only state 0 gets a blue, clickable label; states 1, 2 and 3 get gray labels with no
			// listener, and any other value keeps the text and color the recycled view already
			// had.
			switch (model.getCancelState()) {
			case 0:
				holder.mTvSign.setText("取消课程");
				holder.mTvSign.setTextColor(mContext.getResources().getColor(R.color.blue));
				holder.mTvSign.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						performCancleCourse(groupPosition, childPosition);
					}
				});
				break;
			case 1:
				holder.mTvSign.setText("教练取消课程");
				holder.mTvSign.setTextColor(mContext.getResources().getColor(R.color.gray));
				break;
			case 2:
				holder.mTvSign.setText("本人取消课程");
				holder.mTvSign.setTextColor(mContext.getResources().getColor(R.color.gray));
				break;
			case 3:
				holder.mTvSign.setText("超过取消时间");
				holder.mTvSign.setTextColor(mContext.getResources().getColor(R.color.gray));
				break;
			default:
				break;
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		static class GroupViewHolder {
			TextView title;
			ImageView indicator;
		}

		class ChildViewHolder {
			TextView mTvAddress;
			TextView mTvSign;
			TextView mTvTime;
		}
		
		interface onCancleCourseListener {
			/**
			 * The adapter is passed so the listener can fetch the tapped child model with
			 * getChild.
			 */
			void onCancleCourse(ExpandableListAdapter adapter, int groupPosition, int childPosition);
		}
		private onCancleCourseListener mOnCancleCourseListener;
		
		/**
		 * Does nothing when no listener has been set.
		 */
		public void performCancleCourse(int groupPosition, int childPosition) {
			if(mOnCancleCourseListener != null) {
				mOnCancleCourseListener.onCancleCourse(this, groupPosition, childPosition);
			}
		}
	}
}
