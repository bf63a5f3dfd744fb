/*
 * Lists coaches in a pull-to-refresh list. By default it shows nearby coaches for the stored area
 * and current position; when started with KEY_IS_CHANGE_COACH set, it shows the coaches the
 * student may switch to. onCreate loads the first page with fixed fallback coordinates before
 * location starts, so later fixes only affect later pages and the coordinates passed to the detail
 * screens. loadData keeps a page index that advances only when a page comes back non-empty.
 * Pulling down reloads from page 0, pulling up fetches the next page, and tapping a row opens the
 * matching detail screen.
 */
package com.synolix.drivetrain.stu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiBuilder;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.NearbyTeacherModel;
import com.draterel.comm.utils.SharedPreferencesUtils;
import com.synolix.drivetrain.stu.widget.pulltorefresh.PullToRefreshBase;
import com.synolix.drivetrain.stu.widget.pulltorefresh.PullToRefreshListView;
import com.synolix.drivetrain.stu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CoachesActivity extends AActivity {
	
	public static final int LOAD_MORE = 0;
	public static final int LOAD_RESET = 1;

	public static final String KEY_IS_CHANGE_COACH = "KEY_IS_CHANGE_COACH";
	
	private boolean mIsChangeCoach;

	private PullToRefreshListView mListView;
	private Adapter mAdapter;
	
	private String mAreaCode;
	private double mLongitude, mLatitude;

	/**
	 * mPageInx is the last page that returned rows; -1 means none yet, so the first LOAD_MORE
	 * requests page 0.
	 */
	private int mPageSize = 10, mPageInx = -1;

	private LocationClient mLocationClient;
	private ImageLoader mImageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coaches);
		
		mIsChangeCoach = getIntent().getBooleanExtra(KEY_IS_CHANGE_COACH, false);
		
		// Falls back to a default area code when none has been saved.
		mAreaCode = SharedPreferencesUtils.getString("KEY_AREA_CODE");
		if(mAreaCode == null)
			mAreaCode = "1101";
		
		mImageLoader = ImageLoader.getInstance();
		
		bindView();
		
		// Fallback coordinates used until the location listener reports a fix; the first load
		// below always uses them.
		mLongitude = 120.126465;
		mLatitude = 30.287860;
		loadData(LOAD_MORE);
		initLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mLocationClient is created in initLocation, which onCreate calls, so it exists here;
		// stopping it ends the periodic fixes.
		mLocationClient.stop();
	}
	
	private void bindView() {
		mListView = (PullToRefreshListView) findViewById(android.R.id.list);
		
		mAdapter = new Adapter(this, R.layout.list_item_coaches, new ArrayList<NearbyTeacherModel>());
		mListView.setAdapter(mAdapter);
		
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(LOAD_RESET);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(LOAD_MORE);
			}
			
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				
				if(mIsChangeCoach)
					intent = new Intent(CoachesActivity.this, ChangeCoachDetailActivity.class);
				else
					intent = new Intent(CoachesActivity.this, CoachDetailActivity.class);
				
				// Both detail screens receive the id and the position under CoachDetailActivity's keys.
				intent.putExtra(CoachDetailActivity.KEY_TEACHER_ID, ((NearbyTeacherModel) parent.getItemAtPosition(position)).getID());
				intent.putExtra(CoachDetailActivity.KEY_LONGITUDE, mLongitude);
				intent.putExtra(CoachDetailActivity.KEY_LATITUDE, mLatitude);
				startActivity(intent);
			}
			
		});
	}

	private void initLocation() { // 定位，获取GPS信息
		mLocationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		// Requests a fix every second with GPS enabled and the address included; each fix arrives
		// in onReceiveLocation.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000); // 1S 间隔定位一次
		option.setIsNeedAddress(true); // 返回地址
		option.setOpenGps(true); // 使用GPS
		option.setLocationNotify(true);
		option.SetIgnoreCacheException(false);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Dismisses the locating dialog on every report, whether it succeeded or failed,
				// so the first report always clears it.
				dismissProgressDialog();
				// Only GPS, network and offline fixes update the coordinates. The three listed
				// error types show a message, and other types are ignored, so the last coordinates
				// stay in place.
				if (location.getLocType() == BDLocation.TypeGpsLocation|| location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation) {
					mLongitude = location.getLongitude();
					mLatitude = location.getLatitude();
				} else if (location.getLocType() == BDLocation.TypeServerError) {
					complain("服务端网络定位失败");
				} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
					complain("网络不同导致定位失败，请检查网络是否通畅");
				} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
					complain("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
				}
			}
		});
		showProgressDialog("正在定位");
		mLocationClient.start();
	}
	
	private void loadData(final int action) {
		int pageSize = mPageSize;
		// A reset always targets page 0; otherwise the request is for the page after mPageInx.
		// With mPageSize 10 and mPageInx 1, LOAD_MORE asks for page 2 and passes 20 and 30 as the
		// bounds.
		final int pageInx = action == LOAD_RESET ? 0 : mPageInx + 1;
		
		ApiBuilder<List<NearbyTeacherModel>> apiBuilder;
		if(mIsChangeCoach)
			apiBuilder = Api.student.getCanSelectedTeachers(pageInx * pageSize, (pageInx + 1) * pageSize);
		else
			apiBuilder = Api.student.getNearbyTeachers(mAreaCode, mLongitude, mLatitude, true, pageInx * pageSize, (pageInx + 1) * pageSize);
		
		apiBuilder.onSucc(new ApiSender.SuccessListener<List<NearbyTeacherModel>>() {

			@Override
			public boolean onSuccess(ApiContext context, List<NearbyTeacherModel> o) {
				// A null or empty page leaves mPageInx and the list unchanged, so the next pull-up
				// asks for the same page again; on a reset, the old rows also stay.
				if(o == null || o.isEmpty())
					complain("没有更多的教练了");
				else
				{
					mPageInx = pageInx;
					if(action == LOAD_RESET) {
						// Clearing with notification off, then calling addAll with it back on,
						// makes the list refresh once with the new rows instead of showing empty
						// in between.
						mAdapter.setNotifyOnChange(false);
						mAdapter.clear();
						mAdapter.setNotifyOnChange(true);
					}
					mAdapter.addAll(o);
				}
				
				return false;
			}
			
		}).onFinish(new ApiSender.FinishListener() {

			@Override
			public boolean onFinish(ApiContext context) {
				// Ends the pull-to-refresh spinner on the main thread once the request finishes,
				// whether it succeeded or not.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mListView.onRefreshComplete();
					}
					
				});
				return false;
			}
			
		}).done(this);
	}

	private class Adapter extends ArrayAdapter<NearbyTeacherModel> {

		private int mResource;
		
		public Adapter(Context context, int resource, List<NearbyTeacherModel> objects) {
			super(context, resource, objects);
			mResource = resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its child views cached in a ViewHolder tag only when no
			// recycled row is given; recycled rows reuse the cached views.
			if(convertView == null) {
				convertView = getLayoutInflater().inflate(mResource, parent, false);
				
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(android.R.id.icon);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			NearbyTeacherModel model = getItem(position);
			
			holder.tv_name.setText(model.getRealName());
			holder.text1.setText(String.format("考试通过率：%s", model.getPassPercent()));
			holder.text2.setText(String.format("距离：%s", model.getDistance()));
			holder.text3.setText(model.getSchoolName());
			
			// Thumbnails use the photo id with 80 and 80 as the extra arguments.
			mImageLoader.displayImage(Api.utils.getImagePath(model.getPhotoID(), 80, 80), holder.icon);
			
			return convertView;
		}
		
		class ViewHolder {
			public ImageView icon;
			public TextView tv_name, text1, text2, text3;
		}
		
	}

}
