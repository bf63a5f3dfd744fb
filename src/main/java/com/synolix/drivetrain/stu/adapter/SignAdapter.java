/*
 * Shows sign-in slots in an expandable list: each group is a string heading and each child a
 * GetSignModelResult row with its time range, site name and a sign button. Tapping an open button
 * checks GPS, shows a blocking progress dialog, starts the shared location client with a 1 s scan
 * span and begins a 15 s background countdown. Fixes reach the latitude and longitude fields
 * through the registered listener. When the countdown ends with a nonzero longitude, the adapter
 * submits the sign through RemoteDataManager; otherwise a handler message stops location and
 * closes the dialog. A successful response sets the row's state to 1 and redraws it.
 */
package com.synolix.drivetrain.stu.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.synolix.drivetrain.stu.AApplication;
import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.activity.SignActivity;
import com.synolix.drivetrain.stu.model.RemoteDataManager;
import com.synolix.drivetrain.stu.net.response.GetSignModelResult;
import com.synolix.drivetrain.stu.net.response.SubmitSignListener;
import com.draterel.comm.utils.NetWorkUtil;

import java.util.List;

/**
 * 签到Adapter
 */
public class SignAdapter extends BaseExpandableListAdapter {
	// 时间到
	private static final int MSG_TIME_UP = 111;

	/**
	 * Cast to Activity in sign for runOnUiThread, and used for inflating rows, reading resources,
	 * Toasts and the progress dialog.
	 */
	private Context mContext;
	// Group集合
	private List<String> mGroups;
	// Child集合
	private List<List<GetSignModelResult>> mChilds;
	// 进度
	private ProgressDialog mProgressDialog;
	// 位置客户端
	private LocationClient mLocationClient;
	// 临时上传纬度
	double latitude;
	// 临时上传经度
	double longitude;
	// 签到获取的LocationClientOption的定位模式
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	// 签到获取的LocationClientOption的坐标系类型
	private String tempcoor = "gcj02";
	// 时间Handler
	private TimeHandler mTimeHandler;
	// 位置监听
	private MyLocationListener mLocationListener = new MyLocationListener();
	// 最近绑定的子项ViewHolder
	private ItemHolder itemHolder;

	/**
	 * 构造
	 * 
	 * @param context
	 *            Activity
	 * @param groups
	 *            Group集合
	 * @param childs
	 *            Child集合
	 */
	public SignAdapter(Context context, List<String> groups,
			List<List<GetSignModelResult>> childs) {
		mContext = context;
		mGroups = groups;
		mChilds = childs;
		// The context must be a SignActivity whose application is AApplication, or these casts
		// throw. The location client is the app-wide one and is shared with its other users.
		mLocationClient = ((AApplication) ((SignActivity) mContext)
				.getApplication()).mLocationClient;
		// Each adapter built registers another listener on that shared client, until its screen
		// closes (unregisterLocationListener). It writes each fix into latitude and longitude,
		// which countTime reads.
		mLocationClient.registerLocationListener(mLocationListener);
	}

	/**
	 * 注销位置监听
	 */
	public void unregisterLocationListener() {
		// Removes only this adapter's listener; the shared client itself is not stopped here.
		mLocationClient.unRegisterLocationListener(mLocationListener);
	}

	// ---------------------------------------------------------------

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
		// Ids are plain positions: a child id repeats in every group, and hasStableIds reports
		// them as not stable.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A fresh holder is built on each call but kept only when a new row is inflated; a
		// recycled row's tagged holder replaces it.
		GroupHolder groupHolder = new GroupHolder();

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listview_sign_group, parent, false);

			groupHolder.mTvDate = (TextView) convertView
					.findViewById(R.id.tv_group);
			groupHolder.mIv = (ImageView) convertView.findViewById(R.id.iv_group);
			groupHolder.mIvDivider = (ImageView) convertView.findViewById(R.id.iv_gruop_div);
			convertView.setTag(groupHolder);

		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}

		groupHolder.mTvDate.setText(mGroups.get(groupPosition));
		groupHolder.mIvDivider.setBackgroundResource(R.drawable.separate_group);
		// Expanded groups get the pressed arrow and a visible divider; collapsed ones get the
		// unpressed arrow and a divider that takes no space (GONE).
		if(isExpanded){
			groupHolder.mIv.setBackgroundResource(R.drawable.btn_film_press);
			groupHolder.mIvDivider.setVisibility(View.VISIBLE);
		}else{
			groupHolder.mIv.setBackgroundResource(R.drawable.btn_film_unpress);
			groupHolder.mIvDivider.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The holder is stored in the itemHolder field as well as on the row tag, so the field
		// holds whichever child row was bound last.
		itemHolder = new ItemHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listview_sign_child, null, false);
			
			itemHolder.mTvAddress = (TextView) convertView.findViewById(R.id.tv_address);
			itemHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
			itemHolder.mTvSign = (TextView) convertView.findViewById(R.id.tv_sign);
			itemHolder.mIvDivider = (ImageView) convertView.findViewById(R.id.iv_child_div);
			itemHolder.mIvDivider.setBackgroundResource(R.drawable.separate_group);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) convertView.getTag();
		}

		// Shows characters 11 to 15 of the begin and end strings as "begin-end"; both strings must
		// be at least 16 characters long or substring throws StringIndexOutOfBoundsException. If
		// those characters read 08:30 in the begin string and 10:00 in the end string, the label
		// is 08:30-10:00.
		itemHolder.mTvTime.setText(mChilds.get(groupPosition).get(childPosition)
									.getBeginOn().substring(11,16)
									+"-"
									+ mChilds.get(groupPosition).get(childPosition)
											.getEndOn().substring(11,16)
									);

		itemHolder.mTvAddress.setText(mChilds.get(groupPosition).get(childPosition)
											.getSiteName());
		
		int SignState = mChilds.get(groupPosition).get(childPosition).getSignState();
		// States 0 and 2 both give an active green sign button and 1 gives a disabled "signed"
		// button; any other value leaves the text, enabled flag and click listener as the recycled
		// row last had them.
		switch (SignState) {
		case 0:
		case 2:
			itemHolder.mTvSign.setText("签到");
			itemHolder.mTvSign.setEnabled(true);
			itemHolder.mTvSign.setTextColor(mContext.getResources().getColor(R.color.green));
			// 本行的签到按钮
			final TextView signView = itemHolder.mTvSign;
			// The click handler captures this bind's group and child positions and its button, and
			// those are what sign updates on success.
			itemHolder.mTvSign.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sign-in needs GPS switched on; otherwise only a Toast is shown and no
					// location request starts.
					if (NetWorkUtil.isGpsEnable(mContext)) {
						getLoc(mChilds.get(groupPosition).get(childPosition)
								.getID(), signView, groupPosition, childPosition);
					} else {
						Toast.makeText(mContext, "请打开GPS", Toast.LENGTH_LONG).show();
					}
				}
			});
			break;
		case 1:
			itemHolder.mTvSign.setText("已签到");
			itemHolder.mTvSign.setEnabled(false);
			break;
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	//--------------------------分界线------------------------------------------
	
	class ItemHolder {
		public TextView mTvAddress;
		public TextView mTvTime;
		public TextView mTvSign;
		public ImageView mIvDivider;

	}

	class GroupHolder {
		public TextView mTvDate;
		public ImageView mIv;
		public ImageView mIvDivider;
	}
	
	//-------------------------------------------------------------------------
	//          获取当前地理位置
	//-------------------------------------------------------------------------
	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// The latest fix overwrites both fields on every callback; getLoc sets a 1000 ms scan
			// span, so a fix is requested every second while the client runs.
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	}

	/**
	 * 获取gps坐标
	 * 
	 * @param id
	 */
	private void getLoc(final int id, final TextView tv, final int groupPosition, final int childPosition) {
		// The dialog cannot be cancelled, so the screen stays blocked until countTime or
		// TimeHandler dismisses it, 15 s later at the earliest.
		showProgressDialog("请稍等", "正在获取位置信息");
		LocationClientOption mOption = new LocationClientOption();
		// 设置高精度定位模式
		mOption.setLocationMode(tempMode);
		// 设置坐标系类型为gcj02
		mOption.setCoorType(tempcoor);
		// 设置发起定位请求的间隔时间为1s
		int span = 1000;
		mOption.setScanSpan(span);
		// 设置LocationClientOption
		mLocationClient.setLocOption(mOption);
		// Options are set before start so the shared client runs with high accuracy, gcj02
		// coordinates and a 1000 ms span; they replace whatever options another user of the client
		// had set.
		mLocationClient.start();
		// 开启计时器
		mTimeHandler = new TimeHandler();
		// The TimeHandler is built here, on the thread running the click handler (the UI thread),
		// so MSG_TIME_UP is handled there; countTime needs it to exist before its thread ends.
		countTime(id, tv, groupPosition, childPosition);
	}
	
	/**
	 * 倒计时 15秒后若获取不到位置则停止定位，否则提交签到
	 */
	public void countTime(final int id, final TextView tv, final int groupPosition, final int childPosition) {
		// Waits 15 s in one-second sleeps on a background thread; an interrupt only ends the
		// current sleep and is printed, and then the loop continues.
		new Thread() {
			@Override
			public void run() {
				for (int i = 15; i > 0; i--) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// 执行
				if (longitude == 0) {
					// A longitude still at 0 is taken as no fix: the UI-thread handler stops the
					// client and closes the dialog without submitting.
					Message msgAlery = new Message();
					msgAlery.what = MSG_TIME_UP;
					mTimeHandler.sendMessage(msgAlery);
				} else {
					Log.e("debug", "longitude = " + longitude + "latitude = " + latitude);
					dismissProgressDialog();
					// sign must run before the fields are zeroed below, because it passes latitude
					// and longitude to submitSign; zeroing them afterwards makes the next attempt
					// wait for a fresh fix.
					sign(id, tv, groupPosition, childPosition);
					mLocationClient.stop();
					latitude = 0;
					longitude = 0;
				}

			}
		}.start();
	}

	class TimeHandler extends Handler {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			// dispatchMessage is overridden directly, so every message sent to this handler comes
			// through this switch, and only MSG_TIME_UP does anything.
			switch (msg.what) {
			case MSG_TIME_UP:
				Log.e("debug", "time out");
				latitude = 0;
				longitude = 0;
				mLocationClient.stop();
				dismissProgressDialog();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 访问网络签到功能
	 */
	private void sign(final int id, final TextView tv
			, final int groupPosition, final int childPosition) {
		RemoteDataManager rdmSign = RemoteDataManager.getInstance();
		// The listener is a single field on the shared instance and is set before the request is
		// sent. Each call replaces the previous call's listener.
		rdmSign.submitSignListener = new SubmitSignListener() {
			@Override
			public void onSuccess(final boolean success, final String message, final int status) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Status 2 shows the server's message whatever success says; the row
						// changes only when status is not 2 and success is true.
						if (status == 2) {
							Toast.makeText(mContext, message,
									Toast.LENGTH_LONG).show();
						} else {
							if (success) {
								Toast.makeText(mContext, "签到成功",
										Toast.LENGTH_LONG).show();
								// The model is set to 1 so later binds of this row show it as
								// signed, and the captured button is also changed at once.
								mChilds.get(groupPosition).get(childPosition).setSignState(1);
								notifyDataSetChanged();
								tv.setText("已签到");
								tv.setTextColor(mContext.getResources().getColor(R.color.font_gray_timetable));
								tv.setEnabled(false);
							} else {
								Toast.makeText(mContext, "签到失败", Toast.LENGTH_LONG)
										.show();
							}
						}
					}
				});
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, "网络不稳定", Toast.LENGTH_LONG)
								.show();
					}
				});
			}
		};
		// Sends the coordinates as they stand when sign runs; countTime calls it only after seeing
		// a nonzero longitude.
		rdmSign.submitSign(id, latitude, longitude);
	}
	//-------------------------------------------------------------------------
	//          进度条Dialog
	//-------------------------------------------------------------------------
	private void showProgressDialog(String title, String msg) {
		// One dialog is created lazily and reused for every sign attempt; only its title and
		// message change.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
		}
		mProgressDialog.setTitle(title);
		mProgressDialog.setMessage(msg);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}
	/**
	 * 隐藏进度条
	 */
	private void dismissProgressDialog() {
		// Does nothing when no dialog was ever shown or when it is already hidden, so both
		// countTime and TimeHandler may call it.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
