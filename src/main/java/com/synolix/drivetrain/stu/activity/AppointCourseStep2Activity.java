/*
 * Shows one day's lesson schedule for booking. Each time the screen starts it fetches that date's
 * schedule, lists the site tags, and lays hour slots out in three grids: morning 5–11, afternoon
 * 12–18 and night 19–22. Tapping an open slot toggles it in the selection. The cap is reached once
 * selected slots plus slots the student already holds total four. The "next" menu item is enabled
 * only while something is selected, and pressing it forwards the chosen hours in ascending order,
 * with coach name, phone and date, to MakeOrderActivity. onRestart clears the selection so the
 * following onStart reload starts fresh.
 */
package com.synolix.drivetrain.stu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.ScheduleListDailyStudentHoursModel;
import com.draterel.comm.data.model.ScheduleListDailyStudentModel;
import com.draterel.comm.data.model.SiteTagModel;
import com.synolix.drivetrain.stu.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.DateTime;

public class AppointCourseStep2Activity extends AActivity{
	public final static String KEY_COACH_NAME = "KEY_COACH_NAME";
	public final static String KEY_COACH_PHONE = "KEY_COACH_PHONE";
	public final static String KEY_DATE = "KEY_DATE";
	
	private String mCoachName;
	private String mCoachPhone;
	private DateTime mDate;
	
	private ListView mListView;
	private GridView mGvMorning;
	private GridView mGvAfternoon;
	private GridView mGvNight;
	private TextView mTvDate;
	private MenuItem mMenuNext;
	
	
	/**
	 * Used as a set of selected hours: keys are hours, and values are only ever true.
	 */
	private Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
	/**
	 * Number of hours with status 1 in the loaded schedule; it counts toward the four-slot cap
	 * alongside selectedMap.
	 */
	private int mCheckCount;
	/**
	 * Hour to model for every hour the server returned. Placeholder cells are not in it, but they
	 * have status -1 and can never be selected, so every selected hour resolves here.
	 */
	private Map<Integer, ScheduleListDailyStudentHoursModel> mAllHoursMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoint_course_step_2);
		
		mCoachName = getIntent().getStringExtra(KEY_COACH_NAME);
		mCoachPhone = getIntent().getStringExtra(KEY_COACH_PHONE);
		// The date drives both the schedule request and the heading text, so it must be present in
		// the intent.
		mDate = (DateTime) getIntent().getSerializableExtra(KEY_DATE);
		
		mListView = (ListView) findViewById(android.R.id.list);
		mGvMorning = (GridView) findViewById(R.id.gv_morning);
		mGvAfternoon = (GridView) findViewById(R.id.gv_afternoon);
		mGvNight = (GridView) findViewById(R.id.gv_night);
		mTvDate = (TextView) findViewById(R.id.tv_date);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Reloading in onStart rather than onCreate refreshes slot statuses whenever the user
		// returns, for example after placing an order.
		loadData();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// onRestart runs before onStart. Resetting here means the reload rebuilds mCheckCount from
		// fresh data instead of adding to the old count, and no stale selections survive.
		selectedMap.clear();
		mCheckCount = 0;
		
		mMenuNext.setEnabled(false);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is what onOptionsItemSelected checks. The item stays disabled until the first
		// slot is picked.
		mMenuNext = menu.add(Menu.NONE, 0, Menu.NONE, "下一步")
			.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
			.setEnabled(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 0) {
			List<ScheduleListDailyStudentHoursModel> list = 
					new ArrayList<ScheduleListDailyStudentHoursModel>();
			// Copying into a TreeMap orders the hours, so picks made as 14, 9, 20 are passed on as
			// 9, 14, 20.
			Map<Integer, Boolean> treeMap = new TreeMap<Integer, Boolean>(selectedMap);
			for (Integer hour : treeMap.keySet()) {
				list.add(mAllHoursMap.get(hour));
			}
			Intent intent = new Intent(this, MakeOrderActivity.class);
			intent.putExtra(KEY_COACH_NAME, mCoachName);
			intent.putExtra(KEY_COACH_PHONE, mCoachPhone);
			// ArrayList is Serializable, which is what lets the cast and the extra work.
			intent.putExtra("KEY_LIST_DATA", (Serializable) list);
			intent.putExtra(KEY_DATE, mDate);
			
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}

	private void loadData() {
		showProgressDialog();
		Api.student2.getScheduleDaily(mDate)
			.onSucc(new ApiSender.SuccessListener<ScheduleListDailyStudentModel>() {
				@Override
				public boolean onSuccess(ApiContext context,
						ScheduleListDailyStudentModel o) {
					bindData(o);
					return false;
				}
			})
			.onFinish(new ApiSender.FinishListener() {
				@Override
				public boolean onFinish(ApiContext context) {
					dismissProgressDialog();
					return false;
				}
			})
			.done(this);
	}

	private void bindData(ScheduleListDailyStudentModel data) {
		// Formats the date as year-month-day with zero-padded month and day.
		mTvDate.setText(mDate.toString("yyyy-MM-dd"));
		
		// list
		mListView.setAdapter(new LListAdapter(this, R.layout.activity_appoint_course_step_2_item2,
				data.getSites()));
		
		// grid
		List<ScheduleListDailyStudentHoursModel> morning = new ArrayList<ScheduleListDailyStudentHoursModel>();
		List<ScheduleListDailyStudentHoursModel> afternoon = new ArrayList<ScheduleListDailyStudentHoursModel>();
		List<ScheduleListDailyStudentHoursModel> night = new ArrayList<ScheduleListDailyStudentHoursModel>();
		
		List<ScheduleListDailyStudentHoursModel> all = data.getItems();
		Map<Integer, ScheduleListDailyStudentHoursModel> map = new HashMap<Integer, ScheduleListDailyStudentHoursModel>();
		// If the server sends the same hour twice, the later item replaces the earlier one in this
		// map.
		mAllHoursMap = map;
		for (ScheduleListDailyStudentHoursModel ele : all) {
			map.put(ele.getHour(), ele);
			// Counting happens during the same pass that fills the map, so the cap reflects this
			// load's bookings.
			if (ele.getStatus() == 1) mCheckCount++;
		}
		
		// Every hour in the range gets a cell. Hours the server omitted become placeholders with
		// status -1, which gives the grids a fixed 7, 7 and 4 cells.
		for (int i = 5; i <= 11; i++) {
			if (map.containsKey(i)) {
				morning.add(map.get(i));
			} else {
				ScheduleListDailyStudentHoursModel newEle = new ScheduleListDailyStudentHoursModel();
				newEle.setHour(i);
				newEle.setStatus(-1);
				morning.add(newEle);
			}
		}
		for (int i = 12; i <= 18; i++) {
			if (map.containsKey(i)) {
				afternoon.add(map.get(i));
			} else {
				ScheduleListDailyStudentHoursModel newEle = new ScheduleListDailyStudentHoursModel();
				newEle.setHour(i);
				newEle.setStatus(-1);
				afternoon.add(newEle);
			}
		}
		for (int i = 19; i <= 22; i++) {
			if (map.containsKey(i)) {
				night.add(map.get(i));
			} else {
				ScheduleListDailyStudentHoursModel newEle = new ScheduleListDailyStudentHoursModel();
				newEle.setHour(i);
				newEle.setStatus(-1);
				night.add(newEle);
			}
		}
		mGvMorning.setAdapter(new GGridAdapter(this, R.layout.activity_appoint_course_step_2_item, morning));
		mGvAfternoon.setAdapter(new GGridAdapter(this, R.layout.activity_appoint_course_step_2_item, afternoon));
		mGvNight.setAdapter(new GGridAdapter(this, R.layout.activity_appoint_course_step_2_item, night));
		
		// A single listener serves all three grids and reads the tapped model back from whichever
		// grid fired.
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				final ScheduleListDailyStudentHoursModel ele = 
						(ScheduleListDailyStudentHoursModel) parent.getItemAtPosition(position);
				// Only status 0 slots are bookable; taps on every other status are ignored.
				if(ele.getStatus() == 0) {
					// The holder was attached as the view's tag by GGridAdapter.getView.
					final GGridAdapter.ViewHolder holder = (GGridAdapter.ViewHolder) view.getTag();
					if(!selectedMap.containsKey(ele.getHour())) {
						// Example: with one hour already booked, a third pick gives 1+2=3 < 4 and
						// is accepted; the next pick sees 1+3=4 and is refused.
						if (selectedMap.size() + mCheckCount >= 4) {
							complain("最多只能预约四个");
						} else {
							selectedMap.put(ele.getHour(), true);
							// Marks the cell as selected by swapping its status text for the icon.
							holder.text2.setVisibility(View.GONE);
							holder.icon.setVisibility(View.VISIBLE);
							// Enables "next" only on the transition from zero to one selection.
							if (selectedMap.size() == 1) mMenuNext.setEnabled(true);
						}
					} else {
						selectedMap.remove(ele.getHour());
						holder.text2.setVisibility(View.VISIBLE);
						holder.icon.setVisibility(View.GONE);
						// Disables "next" again when the last selection is removed.
						if (selectedMap.size() == 0) mMenuNext.setEnabled(false);
					}
				}
			}
		};
		
		mGvMorning.setOnItemClickListener(listener);
		mGvAfternoon.setOnItemClickListener(listener);
		mGvNight.setOnItemClickListener(listener);
	}
	
	/**
	 * Renders each site tag as its tag name followed by a full-width colon, then the site name. It
	 * inflates a row only when no recycled view is supplied.
	 */
	class LListAdapter extends ArrayAdapter<SiteTagModel> {
		
		private int mResource;
		
		public LListAdapter(Context context, int resource, List<SiteTagModel> objects) {
			super(context, resource, objects);
			mResource = resource;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) 
						getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(mResource, parent, false);
			}
			
			SiteTagModel ele = getItem(position);
			TextView text1 = (TextView) convertView.findViewById(R.id.text1);
			TextView text2 = (TextView) convertView.findViewById(R.id.text2);
			
			text1.setText(ele.getTagName() + "：");
			text2.setText(ele.getSiteName());
			
			return convertView;
		}
	}
	
	/**
	 * Renders one hour cell: a clock label plus text and a background chosen by status. ViewHolder
	 * caches the three child views on the cell's tag so recycled cells skip findViewById.
	 */
	class GGridAdapter extends ArrayAdapter<ScheduleListDailyStudentHoursModel> {
		
		private int mResource;
		
		public GGridAdapter(Context context, int resource, List<ScheduleListDailyStudentHoursModel> objects) {
			super(context, resource, objects);
			mResource = resource;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) 
						getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(mResource, parent, false);
				
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(android.R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(android.R.id.text2);
				holder.icon = (ImageView) convertView.findViewById(android.R.id.icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			ScheduleListDailyStudentHoursModel ele = getItem(position);
			// For example, hour 7 becomes "07:00".
			holder.text1.setText(String.format("%02d:00", ele.getHour()));
			
			/*status = 0, 可预约
			status = 1, 预约成功
			status = 2, 教练已被别人预约
			status = 3, 超出预约时间
			status = -1, 教练未排课*/
			switch (ele.getStatus()) {
			case -1:
				holder.text2.setText("教练未排课");
				convertView.setBackgroundResource(R.drawable.shape_appointcourse_step2_item_bkg1);
				break;
			// Open slots show lesson type, price to two decimals and site tag name on three lines,
			// and keep the layout's own background.
			case 0:
				holder.text2.setText(String.format("%s\n%.2f元\n%s", ele.getLessonType(),
						ele.getPrice(), ele.getSiteTagName()));
				break;
			case 1:
				holder.text2.setText("约课\n成功");
				convertView.setBackgroundResource(R.drawable.shape_appointcourse_step2_item_bkg1);
				break;
			case 2:
				holder.text2.setText("教练已被别人预约");
				convertView.setBackgroundResource(R.drawable.shape_appointcourse_step2_item_bkg1);
				break;
			case 3:
				holder.text2.setText("超出预约时间");
				convertView.setBackgroundResource(R.drawable.shape_appointcourse_step2_item_bkg1);
				break;
			}
			
			return convertView;
		}
		
		class ViewHolder {
			TextView text1;
			TextView text2;
			ImageView icon;
		}
	}
}
