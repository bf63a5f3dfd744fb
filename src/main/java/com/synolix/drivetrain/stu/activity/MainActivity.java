/*
 * Home screen with four text buttons that open the appointment, sign-in, timetable and personal
 * screens, above a ViewPager of banner pictures. The picture URLs are built from the IDs returned
 * by getMainPics. Between onStart and onStop, a single-thread scheduler advances mCurrentItem
 * every 3 seconds and posts a message to handler, which moves the pager on the main thread.
 * onCreate also registers with ActivityUtil, initialises JPush and sets the push alias to the
 * current user's ID, so CurrentUser must already be set. Back finishes the screen only when
 * pressed twice within 2 seconds.
 */
package com.synolix.drivetrain.stu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.synolix.drivetrain.stu.DriveConstants;
import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.adapter.AdvertiseAdapter;
import com.synolix.drivetrain.stu.model.RemoteDataManager;
import com.synolix.drivetrain.stu.net.response.GetMainPicsResult;
import com.synolix.drivetrain.stu.net.response.GetMainPicsResultListener;
import com.synolix.drivetrain.stu.utils.ActivityUtil;
import com.synolix.drivetrain.stu.utils.CurrentUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 首页
 * 
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTvAppointCourse, mTvSignIn, mTvTimeTable, mTvMine;
	/**
	 * Replaced with a new list each time a picture result arrives.
	 */
	private List<String> mUriList;
	private AdvertiseAdapter mAdapter;
	private ViewPager mViewPager;
	private ScheduledExecutorService mScheduledExecutorService;

	/**
	 * Written on the scheduler thread and read by handler on the main thread.
	 */
	private int mCurrentItem;
	/**
	 * A Handler built without a Looper binds to the creating thread's looper. This field is
	 * initialised with the activity on the main thread, so handleMessage may touch the ViewPager.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mViewPager.setCurrentItem(mCurrentItem);
		};
	};
	/**
	 * Starts at 0, so the first Back press always shows the toast, because the current time minus
	 * 0 exceeds 2000.
	 */
	private long mExitTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		setContentView(R.layout.activity_main);
		mViewPager = (ViewPager) findViewById(R.id.vp_main);
		mTvAppointCourse = (TextView) findViewById(R.id.tv_appoint_course);
		mTvSignIn = (TextView) findViewById(R.id.tv_sign_in);
		mTvTimeTable = (TextView) findViewById(R.id.tv_time_table);
		mTvMine = (TextView) findViewById(R.id.tv_mine);
		mTvAppointCourse.setOnClickListener(this);
		mTvSignIn.setOnClickListener(this);
		mTvTimeTable.setOnClickListener(this);
		mTvMine.setOnClickListener(this);
		getMainPics();
		ActivityUtil.getInstance().addActivity(this);
		JPushInterface.init(getApplicationContext());
		// Appending "" turns the numeric ID into the alias string. This dereferences
		// CurrentUser.getInstance() directly, so the activity relies on a user having been set by
		// login.
		JPushInterface.setAlias(MainActivity.this, CurrentUser.getInstance()
				.getID() + "", new TagAliasCallback() {

			@Override
			public void gotResult(int arg0, String arg1, Set<String> arg2) {
			}
		});
	}

	private void getMainPics() {
		RemoteDataManager rdmGetMainPics = RemoteDataManager.getInstance();
		rdmGetMainPics.getMainPicsResultListener = new GetMainPicsResultListener() {
			@Override
			public void onSuccess(ArrayList<GetMainPicsResult> list) {
				// The list is reset before the empty check, so an empty result leaves the adapter
				// untouched and the rotation keeps skipping while it stays null or empty.
				mUriList = new ArrayList<String>();
				if (list == null || list.size() <= 0) {
					return;
				}
				for (int i = 0; i < list.size(); i++) {
					// The format gets the picture ID, the full display width and half the display
					// height. On a 1080 × 1920 display that is 1080 and 960.
					final String uri = String.format(
							DriveConstants.IMAGE_URL_DEFAULT, list.get(i)
									.getPicID(), getWindowManager()
									.getDefaultDisplay().getWidth(),
							getWindowManager().getDefaultDisplay().getHeight()/2);
					mUriList.add(uri);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The runnable reads mUriList when it runs, so the adapter holds
							// whatever URLs have been added by then.
							mAdapter = new AdvertiseAdapter(mUriList,
									MainActivity.this);
							mViewPager.setAdapter(mAdapter);
						}
					});
				}
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						complain(R.string.error_network_weak);
					}
				});
			}
		};
		rdmGetMainPics.getMainPics();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_appoint_course:
			intent = new Intent(MainActivity.this, AppointCourseActivity.class);
			break;
		case R.id.tv_sign_in:
			intent = new Intent(MainActivity.this, SignActivity.class);
			break;
		case R.id.tv_time_table:
			intent = new Intent(MainActivity.this, TimetableActivity.class);
			break;
		case R.id.tv_mine:
			intent = new Intent(MainActivity.this, MineActivity.class);
			break;
		default:
			break;
		}
		// Only the four views registered in onCreate call this method, so one of the cases always
		// sets intent.
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at time t shows the toast and records t. A second press before t +
			// 2000 ms finishes the activity, and a later one shows the toast again and resets the
			// time.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Returning true consumes Back, so the default handling never finishes the activity on the
		// first press.
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new executor is created on every start, because the one shut down in onStop cannot be
		// reused.
		mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		mScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
					@Override
					public void run() {
						// pictures not loaded yet; an exception here would cancel the rotation
						if (mAdapter == null || mAdapter.getCount() == 0) {
							return;
						}
						// With 3 pages the index goes 0, 1, 2, 0, and the first move comes 3
						// seconds after onStart.
						mCurrentItem = (mCurrentItem + 1) % mAdapter.getCount();
						handler.obtainMessage().sendToTarget();
					}
				}, 3, 3, TimeUnit.SECONDS);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Shutdown stops further runs, while mCurrentItem keeps its value, so rotation resumes
		// from the same page on the next start.
		mScheduledExecutorService.shutdown();
	}
}
