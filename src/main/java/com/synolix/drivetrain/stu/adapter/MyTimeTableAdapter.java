/*
 * Drives an expandable list of booked lessons: each group is a title string and its children are
 * the schedule records at the same index in the parallel child list. A child row shows the
 * lesson's start–end time and site, and when its cancel state is non-zero it shows a cancel label.
 * Tapping that label opens a warning dialog whose confirm button sends a cancel request through
 * the RemoteDataManager singleton. The request's callback returns to the UI thread, shows a toast
 * and dismisses the dialog held in mDialog; on success it also removes the row and refreshes the
 * list. The context must be an Activity, because the callbacks cast it to one to reach the UI
 * thread.
 */
package com.synolix.drivetrain.stu.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.model.RemoteDataManager;
import com.synolix.drivetrain.stu.net.response.CancleScheduleListener;
import com.synolix.drivetrain.stu.net.response.GetSelectedSchedulesResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 键值对结构的Adapter
 */
public class MyTimeTableAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	/**
	 * Parallel to mChilds: mChilds.get(i) holds the schedules shown under the title
	 * mGroups.get(i), so both lists must keep the same size and order.
	 */
	private List<String> mGroups;
	private List<List<GetSelectedSchedulesResult>> mChilds;
	/**
	 * Holds only the dialog most recently created by showDialog; the cancel callbacks and the
	 * continue button dismiss it through this field.
	 */
	private Dialog mDialog;
	
	/**
	 * Stores the caller's lists by reference, so a successful cancel removes the item from the
	 * caller's inner child list as well.
	 */
	public MyTimeTableAdapter(Context context, List<String> list,
			List<List<GetSelectedSchedulesResult>> childs) {
		mContext = context;
		mGroups = list;
		mChilds = childs;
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
		// Ids are plain positions and change when rows are removed, which matches hasStableIds
		// returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A fresh holder is built on every call but is replaced by the tagged one when a recycled
		// view is passed in.
		GroupHolder groupHolder = new GroupHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listview_sign_group, parent, false);
			groupHolder.mTvDate = (TextView) convertView.findViewById(R.id.tv_group);
			groupHolder.mIv = (ImageView) convertView.findViewById(R.id.iv_group);
			groupHolder.mIvDivider = (ImageView) convertView.findViewById(R.id.iv_gruop_div);
			convertView.setTag(groupHolder);
		}else{
			groupHolder=(GroupHolder) convertView.getTag();
		}
		groupHolder.mTvDate.setText(mGroups.get(groupPosition));
		// The divider shows only under an expanded group; the arrow background switches between
		// the pressed and unpressed drawables.
		groupHolder.mIvDivider.setBackgroundResource(R.drawable.separate_group);
		if (isExpanded) {
			groupHolder.mIv.setBackgroundResource(R.drawable.btn_film_press);
			groupHolder.mIvDivider.setVisibility(View.VISIBLE);
		}else {
			groupHolder.mIv.setBackgroundResource(R.drawable.btn_film_unpress);
			groupHolder.mIvDivider.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		
		ItemHolder itemHolder=new ItemHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listview_sign_child, null, false);
			itemHolder.mTvAddress=(TextView) convertView.findViewById(R.id.tv_address);
			itemHolder.mTvTime=(TextView) convertView.findViewById(R.id.tv_time);
			itemHolder.mTvSign=(TextView) convertView.findViewById(R.id.tv_sign);
			itemHolder.mIvDivider=(ImageView) convertView.findViewById(R.id.iv_child_div);
			// Set only when the row is first inflated, because recycled rows keep their divider
			// background.
			itemHolder.mIvDivider.setBackgroundResource(R.drawable.separate_group);
			convertView.setTag(itemHolder);
		}else{
			itemHolder=(ItemHolder) convertView.getTag();
		}
		// Takes characters 11 to 15 of each timestamp, which are the HH:mm part of a "yyyy-MM-dd
		// HH:mm:ss" string, and joins the two with a dash; shorter strings throw.
		itemHolder.mTvTime.setText(mChilds.get(groupPosition).get(childPosition).getBeginOn().substring(11, 16)+"-"+mChilds.get(groupPosition).get(childPosition).getEndOn().substring(11, 16));
		itemHolder.mTvAddress.setText(mChilds.get(groupPosition).get(childPosition).getSiteName());
		final int cancelState=mChilds.get(groupPosition).get(childPosition).getCancelState();
		// State 0 blanks the label and clears its listener, so a recycled row does not keep the
		// cancel handler of the row it showed before.
		if (cancelState==0) {
			itemHolder.mTvSign.setText("");
			itemHolder.mTvSign.setOnClickListener(null);
		}else {
			itemHolder.mTvSign.setText("取消课程");
			itemHolder.mTvSign.setTextColor(mContext.getResources().getColor(R.color.green));
			// The click handler captures the positions at bind time and looks up the schedule
			// again when it is clicked.
			itemHolder.mTvSign.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDialog(mChilds.get(groupPosition).get(childPosition).getID(),mChilds.get(groupPosition).get(childPosition).getBeginOn(),groupPosition,childPosition,cancelState);
				}
			});
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; the only interaction is the cancel label.
		return false;
	}
	
	class GroupHolder{
		public TextView mTvDate;
		public ImageView mIv;
		public ImageView mIvDivider;
	}
	
	class ItemHolder{
		public TextView mTvTime;
		public TextView mTvAddress;
		public TextView mTvSign;
		public ImageView mIvDivider;
	}
	
	/**
	 * The dialog is shown before its message and buttons are set up; they are found in the
	 * inflated layout, so the changes still appear in the open dialog.
	 */
	private void showDialog(final int id,String time,final int groupPosition,final int childPosition,int cancelState){
		RelativeLayout ll=(RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_cancel_class, null);
		mDialog=new AlertDialog.Builder(mContext).setView(ll).create();
		mDialog.show();
		TextView tvMessage=(TextView) ll.findViewById(R.id.tv_message);
		//根据取消的时间来定学员停止预约的时间
		int day = 0;
		// Maps the cancel state to the number of days quoted in the warning: 1 gives 1, 2 gives 5,
		// 3 gives 10, 4 gives 15, and any other value leaves 0. For example, state 3 produces a
		// message that mentions 10 days.
		switch (cancelState) {
		case 1:
			day=1;;
			break;
		case 2:
			day=5;;
			break;
		case 3:
			day=10;;
			break;
		case 4:
			day=15;;
			break;
		default:
			break;
		}
		tvMessage.setText("由于你的取消时间过晚,将给教练带来极大不便.如果继续取消,将会导致您无法使用预约功能"+day+"天,请谨慎决定.");
		//确定按钮
		Button btnCancel=(Button) ll.findViewById(R.id.btn_cancel);
		
		// Confirming starts the request but leaves the dialog open; only the result callbacks
		// dismiss it.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelSchedule(id,groupPosition,childPosition);
			}
		});
		//继续预约按钮
		Button btnContinue=(Button) ll.findViewById(R.id.btn_continue);
		// Dismisses the dialog without sending any request.
		btnContinue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}
	
	//取消课程
	private void cancelSchedule(int id, final int groupPosition,final int childPosition){
		// Sends a cancel request for the schedule id; the group and child positions are used
		// afterwards to remove the row locally.
		RemoteDataManager rdmCancelSchedule=RemoteDataManager.getInstance();
		// The listener is a public field on the shared singleton, so it is assigned before the
		// request is sent and replaces any listener set earlier.
		rdmCancelSchedule.cancleScheduleListener=new CancleScheduleListener() {
			
			@Override
			public void onSuccess(boolean success) {
				// The result may arrive off the main thread, so all UI work is posted with
				// runOnUiThread.
				if (success) {
					((Activity) mContext).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
							mDialog.dismiss();
							// Removes the row by the index captured when it was bound, then
							// rebinds the list; the group title stays even when its last child is
							// removed.
							mChilds.get(groupPosition).remove(childPosition);
							notifyDataSetChanged();
						}
					});
				}else{
					((Activity) mContext).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(mContext, "取消失败", Toast.LENGTH_SHORT).show();
							mDialog.dismiss();
						}
					});
				}
			}
			
			// Network or server errors get the same handling as an unsuccessful result: a toast
			// and a closed dialog, with the data left unchanged.
			@Override
			public void onError(int errorCode, String errorMessage) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(mContext, "取消失败", Toast.LENGTH_SHORT).show();
						mDialog.dismiss();
					}
				});
			}
		};
		rdmCancelSchedule.cancleSchedule(id);
	}
	
	private int getDays(String beginOn){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		int days=0;
		try {
			Date date=df.parse(beginOn);
			long beginL=date.getTime();
			long now=System.currentTimeMillis();
			long l=beginL-now;
			days=(int) (l/(24*60*60*1000L));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
		
	}
}
