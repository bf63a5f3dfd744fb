/*
 * Runs the student home screen. It shows cached student info at once, then replaces it with fresh
 * data from the server and caches that for the next start. Two grids open fee, sign-up, intro and
 * course pages, and each web page URL carries the current area code. A left sliding menu links to
 * profile, coach, messages, wallet and logout. The action bar city picker sets that area code and
 * saves it. mLeftName and the text views must be bound before bindData runs, so onCreate builds
 * the menu and views before it binds any data.
 */
package com.synolix.drivetrain.stu.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender.FinishListener;
import com.draterel.comm.data.ApiSender.SuccessListener;
import com.draterel.comm.data.model.AreaModel;
import com.draterel.comm.data.model.NotifyModel;
import com.draterel.comm.data.model.StudentInfoModel;
import com.draterel.comm.utils.AppUtils;
import com.draterel.comm.utils.SharedPreferencesUtils;
import com.draterel.comm.utils.StringUtils;
import com.draterel.comm.widget.RoundImageView;
import com.synolix.drivetrain.stu.AApplication;
import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.fragment.MakeOrderDialogFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends AActivity {
	public static final int REQUEST_CODE_CROP_HEAD = 1;
	public static final String KEY_RELOAD = "KEY_RELOAD";

	/**
	 * Starts as the saved code or the default set in customAcionBar, and changes on each spinner
	 * selection; the grid URLs read it when an item is clicked.
	 */
	private String mAreaCode;// 当前选中城市的区域码
	private SlidingMenu mSlidingMenu;
	private ImageLoader mImageloader;

	private GridView mGrid, mGrid1;

	private RoundImageView mHeadImage, mLeftHeadImage;
	private TextView mTvSite, mTvRealname, mTvNotifies, mTvExpectMonths, mTvStage, mTvTeacher, mLeftName;
	private ViewGroup mLCity;
	private TextView mTvCity;
	private Spinner mSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The menu is created first because bindData writes to mLeftName, which
		// bindSlidingmenuView sets; bindView must also run before either bindData call.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		mImageloader = ImageLoader.getInstance();

		createSlidingMenu();
		bindGrid();
		bindGrid1();
		bindView();
		loadData();

		// 优先取得缓存信息
		StudentInfoModel e = (StudentInfoModel) SharedPreferencesUtils.getObj("KEY_HOME_INFO", StudentInfoModel.class);
		// Nothing is cached before the first successful load, so the screen stays empty until
		// loadData returns.
		if (e != null)
			bindData(e);

		// 极光推送绑定
		bindJPush();
	}

	private void bindGrid() {
		GridView grid = (GridView) findViewById(R.id.gridView);
		mGrid = grid;
		List<Map<String, Object>> items1 = new ArrayList<Map<String, Object>>();
		Map<String, Object> item1 = new HashMap<String, Object>();
		item1.put("title", "收费标准");
		item1.put("ico", R.drawable.selector_home_grid_item_ic_1);
		items1.add(item1);

		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put("title", "在线报名");
		item2.put("ico", R.drawable.selector_home_grid_item_ic_2);
		items1.add(item2);

		Map<String, Object> item3 = new HashMap<String, Object>();
		item3.put("title", "优势介绍");
		item3.put("ico", R.drawable.selector_home_grid_item_ic_4);
		items1.add(item3);

		Map<String, Object> item4 = new HashMap<String, Object>();
		item4.put("title", "学车流程");
		item4.put("ico", R.drawable.selector_home_grid_item_ic_6);
		items1.add(item4);

		Map<String, Object> item5 = new HashMap<String, Object>();
		item5.put("title", "场地介绍");
		item5.put("ico", R.drawable.selector_home_grid_item_ic_5);
		items1.add(item5);

		Map<String, Object> item6 = new HashMap<String, Object>();
		item6.put("title", "教练介绍");
		item6.put("ico", R.drawable.selector_home_grid_item_ic_10);
		items1.add(item6);

		SimpleAdapter adapter = new SimpleAdapter(grid.getContext(), items1, R.layout.grid_item_home, new String[] {
				"title", "ico" }, new int[] { R.id.textView, R.id.imageView });
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the order the items were added above, so reordering or
				// inserting a tile means changing these cases too.
				switch (position) {
				case 0:
					// With area code "1101" this opens .../appweb/1101/ChargeMemo.html.
					HtmlActivity.open(HomeActivity.this, "收费标准", String.format(
							"http://www.drivetrain.example/appweb/%s/ChargeMemo.html", mAreaCode));
					break;
				case 1:
					startActivity(new Intent(HomeActivity.this, OlRegisActivity.class));
					break;
				case 2:
					HtmlActivity.open(HomeActivity.this, "优势介绍",
							String.format("http://www.drivetrain.example/appweb/%s/Advantage.html", mAreaCode));
					break;
				case 3:
					HtmlActivity.open(HomeActivity.this, "学车流程",
							String.format("http://www.drivetrain.example/appweb/%s/Flow.html", mAreaCode));
					break;
				case 4:
					HtmlActivity.open(HomeActivity.this, "场地介绍",
							String.format("http://www.drivetrain.example/appweb/%s/Site.html", mAreaCode));
					break;
				case 5:
					startActivity(new Intent(HomeActivity.this, CoachesActivity.class));
				}
			}
		});
	}

	private void bindGrid1() {
		GridView grid = (GridView) findViewById(R.id.gridView1);
		mGrid1 = grid;
		List<Map<String, Object>> items1 = new ArrayList<Map<String, Object>>();
		Map<String, Object> item1 = new HashMap<String, Object>();
		item1.put("title", "约课");
		item1.put("ico", R.drawable.selector_home_grid_item_ic_7);
		items1.add(item1);

		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put("title", "课表");
		item2.put("ico", R.drawable.selector_home_grid_item_ic_8);
		items1.add(item2);

		SimpleAdapter adapter = new SimpleAdapter(grid.getContext(), items1, R.layout.grid_item_home, new String[] {
				"title", "ico" }, new int[] { R.id.textView, R.id.imageView });
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					// Booking opens only when the code is 0; code 2 first sends the student to
					// fill in missing data, and GOTO_APPOINTCOURSE tells that screen where to go
					// afterwards.
					switch (authorization()) {
					case 0:// 正常
						startActivity(new Intent(HomeActivity.this, AppointCourseActivity.class));
						break;
					case 1: // 无权限
						showAlert("您没有权限进行此操作，如有疑问请联系客服", null);
						break;
					case 2://需要完善数据
						Intent i = new Intent(HomeActivity.this, PerfectInfoActivity.class);
						i.putExtra("KEY_GOTO", PerfectInfoActivity.GOTO_APPOINTCOURSE);
						startActivity(i);
						break;
					}
					break;
				case 1:
					// Only code 1 blocks the timetable, so a student whose data is incomplete
					// (code 2) can still open it.
					switch(authorization()){
					case 1: // 无权限
						showAlert("您没有权限进行此操作，如有疑问请联系客服", null);
						break;
					default:
						startActivity(new Intent(HomeActivity.this, MyCoursetableActivity.class));
						break;
					}
					break;
				}
			}
		});
	}

	private void bindView() {
		mHeadImage = (RoundImageView) findViewById(R.id.headImage);
		mHeadImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Both choices open the same crop screen, with KEY_FROM 0 for the album and 1 for
				// the camera; the result comes back to onActivityResult under
				// REQUEST_CODE_CROP_HEAD.
				AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this)
						.setNegativeButton("从相册中选择", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(HomeActivity.this, CropAvatarActivity.class);
								i.putExtra("KEY_FROM", 0);
								startActivityForResult(i, REQUEST_CODE_CROP_HEAD);
							}
						}).setNeutralButton("拍照", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(HomeActivity.this, CropAvatarActivity.class);
								i.putExtra("KEY_FROM", 1);
								startActivityForResult(i, REQUEST_CODE_CROP_HEAD);
							}
						}).setPositiveButton("取消", null).create();
				Window window = alertDialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				// Makes the dialog window 80% opaque.
				lp.alpha = 0.8f;
				window.setAttributes(lp);
				alertDialog.show();
			}
		});
		mTvSite = (TextView) findViewById(R.id.tv_site);
		mTvRealname = (TextView) findViewById(R.id.tv_realname);
		mTvExpectMonths = (TextView) findViewById(R.id.tv_expectMonths);
		mTvStage = (TextView) findViewById(R.id.tv_stage);
		mTvTeacher = (TextView) findViewById(R.id.tv_teaher);
		mTvNotifies = (TextView) findViewById(R.id.tv_notifies);
	}

	private void bindData(StudentInfoModel e) {
		((AApplication) getApplication()).setUser(e);
		mTvRealname.setText(e.getRealName());
		mTvSite.setText(e.getSiteName());
		mTvExpectMonths.setText(e.getLessonCount() + "课时");
		mTvStage.setText(e.getStageName());
		// Students without an assigned teacher show a dash placeholder instead of empty text.
		mTvTeacher.setText(e.getTeacherName() != null ? e.getTeacherName() : "- -");
		mLeftName.setText(e.getRealName());
		reLoadHeadImage();
	}

	private void bindJPush() {
		int userID = SharedPreferencesUtils.getInt("KEY_USER_ID");
		// The alias is the stored user ID as text, so pushes can target this student.
		JPushInterface.setAlias(getApplicationContext(), userID + "", new TagAliasCallback() {
			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {
				if (responseCode == 0) {
				} else if (responseCode == 6002) {
					// 超时后稍后重试
					Timer timer = new Timer(true);
					// The timer thread is a daemon, so it won't keep the process alive. Each
					// timeout schedules another full bindJPush call, so retries repeat every 30
					// seconds until some other code comes back.
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							bindJPush();
						}
					}, 30 * 1000L);
				} else {
					// Any other non-zero code is shown to the user together with the code.
					complain("推送注册失败：" + responseCode);
				}
			}
		});
	}

	private void loadData() {
		showProgressDialog("加载中");
		Api.student.getInfo().onSucc(new SuccessListener<StudentInfoModel>() {
			@Override
			public boolean onSuccess(ApiContext context, StudentInfoModel e) {
				// 缓存数据
				SharedPreferencesUtils.putObj("KEY_HOME_INFO", e);

				bindData(e);
				return false;
			}
		}).onFinish(new FinishListener() {
			@Override
			public boolean onFinish(ApiContext context) {
				// Only the info request closes the progress dialog; the notices request below runs
				// on its own and does not touch it.
				dismissProgressDialog();
				return false;
			}
		}).done(this);

		Api.student.getNotifies().onSucc(new SuccessListener<List<NotifyModel>>() {
			@Override
			public boolean onSuccess(ApiContext context, List<NotifyModel> es) {
				if (es != null && !es.isEmpty()) {
					// Only the first notice's text is shown.
					mTvNotifies.setText(es.get(0).getText());
				} else {
					mTvNotifies.setText("没有新的消息");
				}
				return true;
			}
		}).done(this);
	}

	@Override
	protected void customAcionBar(ActionBar bar) {
		bar.setCustomView(R.layout.actionbar_home);
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View barView = bar.getCustomView();
		barView.findViewById(R.id.iv_menu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSlidingMenu.toggle();
			}
		});
		// The city views live in the custom action bar, so they exist only once this method has
		// run.
		mLCity = (ViewGroup) barView.findViewById(R.id.l_city);

		mTvCity = (TextView) mLCity.findViewById(R.id.tv_city);
		mSpinner = (Spinner) mLCity.findViewById(R.id.spinner);
		mSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				@SuppressWarnings("unchecked")
				Map<String, String> item = (Map<String, String>) parent.getSelectedItem();
				String text = item.get("text");
				String code = item.get("code");
				mTvCity.setText(text);
				mAreaCode = code;
				// Saved so the chosen city survives a restart through the reads at the end of this
				// method.
				SharedPreferencesUtils.putString("KEY_AREA_NAME", text);
				SharedPreferencesUtils.putString("KEY_AREA_CODE", code);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mLCity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCitySelectDialog();
			}
		});

		// 初始化当前城市
		String name = SharedPreferencesUtils.getString("KEY_AREA_NAME");
		String code = SharedPreferencesUtils.getString("KEY_AREA_CODE");
		// If either value is missing, both are replaced by the default pair and saved, so name and
		// code always match.
		if (name == null || code == null) {
			name = "杭州市";
			code = "1101";
			SharedPreferencesUtils.putString("KEY_AREA_NAME", name);
			SharedPreferencesUtils.putString("KEY_AREA_CODE", code);
		}
		mTvCity.setText(name);
		mAreaCode = code;
	}

	private void createSlidingMenu() {
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		mSlidingMenu.setShadowDrawable(R.drawable.shadow);
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidingMenu.setFadeDegree(0.35f);
		mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		mSlidingMenu.setMenu(R.layout.slidingmenu_home);

		View view = mSlidingMenu.getMenu();

		// 版本号
		((TextView) view.findViewById(R.id.tv_version))
				.setText(String.format("版本号：%s", AppUtils.getVersionName(this)));

		// Must run after setMenu, since the lookups search the inflated menu layout.
		bindSlidingmenuView(view);
		bindSlidingmenuListener(view);
	}

	private void bindSlidingmenuView(View view) {
		mLeftHeadImage = (RoundImageView) view.findViewById(R.id.iv_lefthead);
		mLeftName = (TextView) view.findViewById(R.id.tv_name);
	}

	private void bindSlidingmenuListener(View view) {
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_1: // 个人资料
					startActivity(new Intent(HomeActivity.this, MyInfoActivity.class));
					break;
				case R.id.ll_2: // 我的教练
					startActivity(new Intent(HomeActivity.this, MyCoachActivity.class));
					break;
				case R.id.ll_3: // 我的消息
					startActivity(new Intent(HomeActivity.this, MessageActivity.class));
					break;
				case R.id.ll_6://我的钱包
					startActivity(new Intent(HomeActivity.this, MyWalletActivity.class));
					break;
				case R.id.ll_4: // 拨打客服电话
					Intent intent = new Intent(Intent.ACTION_DIAL);
					// Opens the dialer with the number filled in; nothing is called until the user
					// confirms.
					Uri data = Uri.parse("tel:" + "4000000000");
					intent.setData(data);
					startActivity(intent);
					break;
				case R.id.ll_5: // 退出
					showProgressDialog("正在退出");
					Api.account.logout().onSucc(new SuccessListener<Boolean>() {
						@Override
						public boolean onSuccess(ApiContext context, Boolean response) {
							// 设置为未登录
							SharedPreferencesUtils.putBoolen("KEY_IS_LOGIN", false);

							Intent i = new Intent(HomeActivity.this, LoginRegisActivity.class);
							// TAB selects which tab LoginRegisActivity opens on.
							i.putExtra("TAB", LoginRegisActivity.TAB_LOGIN);
							startActivity(i);
							// Finishing removes the home screen, so Back from login does not
							// return here.
							finish();
							return false;
						}
					}).onFinish(new FinishListener() {

						@Override
						public boolean onFinish(ApiContext context) {
							dismissProgressDialog();
							return false;
						}
					}).done(HomeActivity.this);
					break;
				case R.id.ll_7: // 投诉建议
					complain("有何意见");
					break;
				case R.id.ll_8: // 关于
					final MakeOrderDialogFragment about = MakeOrderDialogFragment.newInstance(R.drawable.ic_icon, "示例驾培", "互联网驾校第一品牌");
					about.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							about.dismiss();
						}
					}).show(getFragmentManager(), null);
					break;
				case R.id.tv_version://测试页面
					// The test page opens only for two fixed phone numbers; for anyone else the
					// click does nothing.
					if((((AApplication)getApplication()).getStudentInfo().getPhone().equals("13800000001") 
					|| (((AApplication)getApplication()).getStudentInfo().getPhone().equals("13800000002")))){
						startActivity(new Intent(HomeActivity.this, TestActivity.class));
					}
					break;
				}
			}
		};
		view.findViewById(R.id.ll_1).setOnClickListener(clickListener);
		view.findViewById(R.id.ll_2).setOnClickListener(clickListener);
		view.findViewById(R.id.ll_3).setOnClickListener(clickListener);
		view.findViewById(R.id.ll_4).setOnClickListener(clickListener);
		view.findViewById(R.id.ll_5).setOnClickListener(clickListener);
		view.findViewById(R.id.ll_6).setOnClickListener(clickListener);
		view.findViewById(R.id.ll_7).setOnClickListener(clickListener);
		view.findViewById(R.id.ll_8).setOnClickListener(clickListener);
		// The version label shares the listener, so it also acts as the hidden test entry.
		view.findViewById(R.id.tv_version).setOnClickListener(clickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled crop skips the reload and keeps the current head image.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_CODE_CROP_HEAD:
			// 重载
			loadData();
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Callers that bring this activity back to the front can pass KEY_RELOAD true to refresh
		// it; without the extra nothing is reloaded.
		boolean reload = intent.getBooleanExtra(KEY_RELOAD, false);
		if (reload)
			loadData();
	}

	private void reLoadHeadImage() {
		// RGB_565 uses two bytes per pixel instead of four and drops alpha, which is fine for a
		// photo drawn in a round view.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// The same photo is requested at two sizes: 100x100 for the main head and 80x80 for the
		// menu head.
		mImageloader.displayImage(
				Api.utils.getImagePath(((AApplication) getApplication()).getStudentInfo().getPhotoID(), 100, 100),
				mHeadImage, options);
		mImageloader.displayImage(
				Api.utils.getImagePath(((AApplication) getApplication()).getStudentInfo().getPhotoID(), 80, 80),
				mLeftHeadImage, options);
	}

	private void showCitySelectDialog() {
		// Cities are fetched only once; after the spinner has an adapter, a later tap just opens
		// it.
		if (mSpinner.getCount() != 0) {
			mSpinner.performClick();
		} else {
			showProgressDialog();
			Api.student.getCitys().onSucc(new SuccessListener<List<AreaModel>>() {
				@Override
				public boolean onSuccess(ApiContext context, List<AreaModel> response) {
					List<Map<String, String>> list = new ArrayList<Map<String, String>>();
					// The spinner selects an item as soon as it has an adapter. It starts on the
					// current city, so that selection keeps the current city and area code.
					int current = 0;
					// Example: if the response is [A, B] and B's code equals mAreaCode, current is
					// set to list.size(), which is 1 before B is added, so B's index is kept.
					for (AreaModel e : response) {
						if (mAreaCode.equals(e.getAreaCode()))
							current = list.size();
						Map<String, String> map = new HashMap<String, String>();
						map.put("text", e.getAreaName());
						map.put("code", e.getAreaCode());
						list.add(map);
					}
					mSpinner.setAdapter(new SimpleAdapter(HomeActivity.this, list,
							android.R.layout.simple_spinner_dropdown_item, new String[] { "text" },
							new int[] { android.R.id.text1 }));
					mSpinner.setSelection(current);
					// Opening the list at once turns the tap that loaded the cities into the same
					// tap that shows them.
					mSpinner.performClick();
					return true;
				}
			}).onFinish(new FinishListener() {
				@Override
				public boolean onFinish(ApiContext context) {
					dismissProgressDialog();
					return true;
				}
			}).done(this);
		}
	}

	// 0正常，1无权限，2需要数据完善
	private int authorization() {
		StudentInfoModel model = ((AApplication)getApplication()).getStudentInfo();
		// Only students whose stage name equals one of these two values can be cleared (0) or
		// asked to complete data (2); every other stage gets 1.
		if(model.getStageName().equals("科目二") || model.getStageName().equals("科目三")){
			// Complete means a non-blank real name and student number, a gender other than -1, a
			// non-zero age, and both class-one dates set; if any one is missing the result is 2.
			if(!StringUtils.isEmptyOrWhiteSpace(model.getRealName()) && model.getGender() !=-1 
				&& model.getAge()!=0 && !StringUtils.isEmptyOrWhiteSpace(model.getStudentNO())
				&& model.getClassOnePassOn() !=null && model.getClassOneExpiredOn()!=null){
				return 0;
			}else{
				return 2;
			}
		}
		return 1;
	}
}
