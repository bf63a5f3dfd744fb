/*
 * Monthly calendar for booking lessons. Each time the month changes, the student's schedule for
 * that month is loaded. Every day is then tagged with a bookable or booked label, and the coach's
 * name and phone are shown. Tapping a day highlights it and opens AppointCourseStep2Activity with
 * that date and the coach details. Tapping the highlighted day again only removes the highlight.
 */
package com.synolix.drivetrain.stu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.ScheduleListMonthStudentDailyModel;
import com.draterel.comm.data.model.ScheduleListMonthStudentModel;
import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.fragment.Caldroid1Fragment;
import com.synolix.drivetrain.stu.net.response.GetScheduleResult;
import com.roomorama.caldroid.CaldroidListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class AppointCourseActivity extends AActivity {
    public static List<String> submitList = new ArrayList<String>();
    public static List<GetScheduleResult> mSchedules = new ArrayList<GetScheduleResult>();

    private Caldroid1Fragment mCaldroidFragment;
    private Date mLastSelectDate;
    private int mLastSelectPosition;
    private AdapterView<?> mLastSelectParent;
    private Map<Date, ScheduleListMonthStudentDailyModel> mScheduleListMonthStudentDailyMap;
    private TextView mTvName;
    private TextView mTvPhone;
    private String mCoachName;
    private String mCoachPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_course);

        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);

        initCaldroid();
    }

    /**
     * Set when the activity object is built, before onCreate, so initCaldroid opens the calendar
     * on the current month in the UTC+8 zone.
     */
    private DateTime mNow = DateTime.now();
    private void initCaldroid() {
        Bundle args = new Bundle();
        args.putInt("month", mNow.getMonthOfYear());
        args.putInt("year", mNow.getYear());
        args.putBoolean("enableSwipe", true);
        args.putBoolean("sixWeeksInCalendar", true);

        mCaldroidFragment = new Caldroid1Fragment();
        mCaldroidFragment.setArguments(args);
        mCaldroidFragment.setCaldroidListener(new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                // The tapped view is assumed to be a direct child of the date grid's AdapterView;
                // its position is found there so that only that cell is redrawn.
                AdapterView<?> parent = (AdapterView<?>) view.getParent();
                int position = parent.getPositionForView(view);
                // The previous highlight is always cleared first, whether this tap selects a new
                // day or deselects the same one.
                if(mLastSelectDate != null){
                    mCaldroidFragment.clearBackgroundDrawableForDate(mLastSelectDate);
                    mCaldroidFragment.refreshDateGridChildAt(mLastSelectPosition, mLastSelectParent);
                }

                // Toggle: tapping the 5th highlights it and opens step 2; tapping the 5th again
                // clears mLastSelectDate and opens nothing; a third tap on the 5th selects it
                // again and opens step 2.
                if(date.equals(mLastSelectDate)){
                    mLastSelectDate = null;
                }
                else {
                    mCaldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.ic_calendar_checked), date);
                    mCaldroidFragment.refreshDateGridChildAt(position, parent);

                    mLastSelectDate = date;
                    mLastSelectPosition = position;
                    mLastSelectParent = parent;

                    Intent intent = new Intent(AppointCourseActivity.this, AppointCourseStep2Activity.class);
                    intent.putExtra("KEY_DATE", new DateTime(mLastSelectDate));
                    // The coach name and phone are still null if no month data has loaded yet.
                    intent.putExtra("KEY_COACH_NAME", mCoachName);
                    intent.putExtra("KEY_COACH_PHONE", mCoachPhone);
                    startActivity(intent);
                }
            }

            @Override
            public void onChangeMonth(int month, int year){
                // Builds midnight on the first day of the month being shown, then loads that whole
                // month.
                loadMonthData(new DateTime(year, month, 1, 0, 0));
            }
        });

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.calendar, mCaldroidFragment)
                .commit();
    }

    private void loadMonthData(DateTime dt){
        DateTime from = dt.withDayOfMonth(1);
        // The last day comes from the month's maximum day-of-month: 31 for January, 29 for
        // February in a leap year. The time of day is kept from dt.
        DateTime to = dt.withDayOfMonth(dt.dayOfMonth().getMaximumValue());

        showProgressDialog();
        Api.student2.getScheduleMonth(from, to)
                .onSucc(new ApiSender.SuccessListener<ScheduleListMonthStudentModel>() {
                    @Override
                    public boolean onSuccess(ApiContext param, ScheduleListMonthStudentModel responseObj) {
                        bindDateData(responseObj);
                        return true;
                    }
                })
                .onErr(new ApiSender.ErrorListener() {
                    @Override
                    public boolean onError(ApiContext param, int errcode, String errmsg) {
                        // An unauthorized error shows a modal alert, and its button closes this
                        // screen. Other errors return true.
                        if(errcode == ApiSender.ERROR_UNAUTHORIZED)
                        {
                            showModalAlert(errmsg, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            });
                            return false;
                        }
                        return true;
                    }
                })
                .onFinish(new ApiSender.FinishListener() {
                    @Override
                    public boolean onFinish(ApiContext param) {
                        dismissProgressDialog();
                        return true;
                    }
                })
                .done(this);
    }

    private void bindDateData(ScheduleListMonthStudentModel model){
        // The map is rebuilt on every load, so entries from the month shown before are dropped.
        mScheduleListMonthStudentDailyMap = new HashMap<Date, ScheduleListMonthStudentDailyModel>();
        for (ScheduleListMonthStudentDailyModel item : model.getItems()) {
            // Status 0 shows the bookable label in green and status 1 the booked label in red.
            // Other status values get no label but still go into the map.
            switch (item.getStatus()){
                case 0:
                    mCaldroidFragment.setTipTextForDate("可预约", R.color.green, item.getDateValue().toDate());
                    break;
                case 1:
                    mCaldroidFragment.setTipTextForDate("已预约", R.color.red, item.getDateValue().toDate());
                    break;
            }

            mScheduleListMonthStudentDailyMap.put(item.getDateValue().toDate(), item);
        }

        // Labels set above appear only after this redraw of the grid.
        mCaldroidFragment.refreshDateGridView();
        mTvName.setText(model.getTeacherName());
        mTvPhone.setText(model.getTeacherPhone());

        // Kept for the intent extras sent when a date is tapped.
        mCoachName = model.getTeacherName();
        mCoachPhone = model.getTeacherPhone();
    }
}
