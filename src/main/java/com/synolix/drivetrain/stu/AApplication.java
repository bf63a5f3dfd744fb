/*
 * Sets up process-wide services when the app starts and keeps the logged-in student's profile in
 * memory for all screens. onCreate fixes the Joda default time zone, opens the shared preferences
 * store, then configures the API layer. That step chooses the server entry, copies endpoint URLs
 * into the older RemoteDataManager and DriveConstants, restores the saved token and installs a
 * global error handler. The handler turns API errors into toasts or a jump to the login screen.
 * The image loader, JPush and a Baidu LocationClient are set up after that.
 */
package com.synolix.drivetrain.stu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.StudentInfoModel;
import com.draterel.comm.utils.NetWorkUtil;
import com.draterel.comm.utils.SharedPreferencesUtils;
import com.synolix.drivetrain.stu.activity.LoginRegisActivity;
import com.synolix.drivetrain.stu.model.RemoteDataManager;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import org.joda.time.DateTimeZone;

public class AApplication extends Application {

	/**
	 * Stays null until onCreate runs initBaduMap, and it is never recreated afterwards, so every
	 * screen shares this one client.
	 */
	public LocationClient mLocationClient;
	/**
	 * Kept only in memory: it is null until setUser is called and is not written to shared
	 * preferences here.
	 */
	private StudentInfoModel mUser;

	public StudentInfoModel getStudentInfo() {
		return mUser;
	}

	public void setUser(StudentInfoModel user) {
		this.mUser = user;
	}

	@Override
	public void onCreate() {
		// Makes UTC+8 the default zone for every Joda DateTime the app creates, so calendar dates
		// do not follow the device's time zone.
		DateTimeZone.setDefault(DateTimeZone.forOffsetHours(8));
		// Must run before initApi, which reads the saved token through SharedPreferencesUtils.
		SharedPreferencesUtils.init(this);

		initApi();

		initImageLoader();

		initJPush();

		initBaduMap();
	}

	private void initImageLoader() {
		// Decoded images are capped at 480x800 in a 2 MB (2 * 1024 * 1024 bytes) frequency-limited
		// memory cache. Three loader threads run at NORM_PRIORITY - 2, which is 3. LIFO means the
		// most recently requested image loads first. Downloads use a 5 s connect timeout and a 30
		// s read timeout.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	private void initJPush() {
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
	}

	private void initApi() {
		// -Ddrivetrain.server=http://127.0.0.1:PORT points the app at the stand-in server
		Api.service_entry = System.getProperty("drivetrain.server", Config.service_entry_release);
		// Api.service_entry must already be set here, because initOldApi and the image URL
		// template both build on it.
		initOldApi(Api.service_entry + "/api");

		ApiSender.getInstance().init(this);
		// Restores the token saved in an earlier session, so requests are authenticated before any
		// new login.
		ApiSender.getInstance().setToken(
				SharedPreferencesUtils.getString(Config.SHARED_PREFERENCES_KEY_TOKEN));

		// Runs for every ApiSender error. Both ERROR_NEED_LOGIN and ERROR_BAD_TOKEN lead to the
		// login screen. Error codes not listed in the switch fall through silently.
		ApiSender.getInstance().setPreErrorListener(
				new ApiSender.ErrorListener() {
					@Override
					public boolean onError(ApiContext param, int errcode,
							String errmsg) {
						switch (errcode) {
						case ApiSender.ERROR_NEED_LOGIN:
							gotoLogin(param.getContext());
							break;
						case ApiSender.ERROR_GENERAL:
							Toast.makeText(param.getContext(), errmsg, Toast.LENGTH_LONG).show();
							break;
						case ApiSender.ERROR_BAD_TOKEN:
							gotoLogin(param.getContext());
							break;
						case ApiSender.ERROR_UNAUTHORIZED:
							Toast.makeText(param.getContext(), "权限：" + errmsg, Toast.LENGTH_LONG).show();
							break;
						case ApiSender.ERROR_BAD_CONNECT:
							// BAD_CONNECT is split in two: "not connected" when the device has no
							// network at all, and a general network error when it has one.
							if (!NetWorkUtil.isNetworkAvailable(AApplication.this)) {
								Toast.makeText(param.getContext(), "网络未连接", Toast.LENGTH_LONG).show();
							}
							else {
								Toast.makeText(param.getContext(), "网络异常", Toast.LENGTH_LONG).show();
							}
							break;
						case ApiSender.ERROR_INTERNAL:
							Toast.makeText(param.getContext(), String.format("内部异常：%s", errmsg), Toast.LENGTH_LONG).show();
							break;
						}
						// Always returns false, whatever the error code.
						return false;
					}
				});
	}

	// the older screens (RemoteDataManager, DriveConstants) reach the same server as Api
	private void initOldApi(String api) {
		// Every old-style path is the API root plus an endpoint suffix; for example, with
		// service_entry E the login path becomes E + "/api" + Api.api_student_login.
		RemoteDataManager m = RemoteDataManager.getInstance();
		m.getTokenPath = api + Api.api_account_getToken;
		m.getInfoPath = api + Api.api_student_getInfo;
		m.loginPath = api + Api.api_student_login;
		m.saveInfoPath = api + Api.api_student_saveInfo;
		m.hasNotCommentPath = api + Api.api_student_hasNotComment;
		m.getNotCommentPath = api + Api.api_student2_getNotCommentList;
		m.sendVCodeForForgetPassPath = api + Api.api_account_sendVCodeForForgetPass;
		m.resetPasswordPath = api + Api.api_account_resetPassword;
		m.getNewMessageCountPath = api + Api.api_message_getNewMessageCount;
		m.uploadPhotoPath = api + Api.api_user_uploadPhoto;
		m.changePasswordPath = api + Api.api_user_changePassword;
		m.logoutPath = api + Api.api_account_logout;
		m.getMyTeacherInfoPath = api + Api.api_student_getMyTeacherInfo;
		m.getMessageListPath = api + Api.api_message_getMessageList;
		m.deleteMessagePath = api + Api.api_message_delete;
		m.submitCommentsPath = api + Api.api_student2_submitComments;
		m.getSignListPath = api + Api.api_student_getSelectedSchedulesForStudent;
		m.getSelectedSchedulesForStudentPath = api + Api.api_student_getSelectedSchedulesForStudent;
		m.cancleSchedulePath = api + Api.api_student_cancleSchedule;
		m.getHisSchedulesForStudentPath = api + Api.api_student_getHisSchedulesForStudent;
		m.getScheduleListPath = api + Api.api_student_getScheduleList;
		m.submitSelectsPath = api + Api.api_student_submitSelects;
		m.getScheduleDetailPath = api + Api.api_student2_getScheduleDetail;
		m.getMainPicsPath = api + DriveConstants.getMainPicsPath;
		m.submitSignPath = api + DriveConstants.submitSignPath;
		// The template is built from the bare service entry without "/api". Callers must format it
		// with a string followed by two integers, the width and the height.
		DriveConstants.IMAGE_URL_DEFAULT = Api.service_entry + "/UI/Image/%s?width=%d&height=%d";
	}

	private void initBaduMap() {
		mLocationClient = new LocationClient(getApplicationContext());
	}

	/**
	 * Opens the login tab of LoginRegisActivity. The current screen is finished only when the
	 * context is an Activity, so pressing back does not return to a page that needs a session.
	 */
	private void gotoLogin(Context context) {
		Intent intent = new Intent(context, LoginRegisActivity.class);
		intent.putExtra("TAB", LoginRegisActivity.TAB_LOGIN);
		context.startActivity(intent);

		if ((context instanceof Activity)) {
			((Activity) context).finish();
		}
	}
}
