/*
 * Lets a student complete their profile (name, gender, age, student number and two exam dates) and
 * save it to the server. onCreate reads which screen to open after saving from the KEY_GOTO extra.
 * It then calls bindView to wire the widgets before bindData fills them from the student info held
 * by the application object, so that order matters. The Save menu item runs saveInfo, which checks
 * the fields and sends them through Api.student.saveInfo. On success the returned model is stored
 * in the application object, the chosen next activity starts and this one finishes.
 */
package com.synolix.drivetrain.stu.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.StudentInfoModel;
import com.draterel.comm.utils.DateTimeUtils;
import com.draterel.comm.utils.StringUtils;
import com.synolix.drivetrain.stu.AApplication;
import com.synolix.drivetrain.stu.R;

import java.util.Calendar;

import org.joda.time.DateTime;

public class PerfectInfoActivity extends AActivity implements View.OnClickListener {

	/**
	 * Intent extra naming the activity opened after a successful save; onCreate falls back to
	 * GOTO_APPOINTCOURSE when it is absent.
	 */
	public static final String KEY_GOTO = "KEY_GOTO";
	
	public static final int GOTO_APPOINTCOURSE = 0;
	/**
	 * Selects MyCoachActivity in saveInfo's success handler.
	 */
	public static final int GOTO_MYCOURSETABLE = 1;
	
	private EditText mEtName;
	private EditText mEtAge;
	private EditText mEtStudentNo;
	private TextView mTvExpiredDate;
	private TextView mTvPassTime;
	/**
	 * Shows the gender chosen in mSpinner; tapping it opens the spinner.
	 */
	private TextView mTvGendar;
	private Spinner mSpinner;
	
	private int mGoto;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_info);
		mGoto = getIntent().getIntExtra(KEY_GOTO, GOTO_APPOINTCOURSE);
		
		bindView();
		bindData();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "保存").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
		.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				saveInfo();
				return false;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	public void onClick(View v) {
		// Opens a date picker for whichever exam-date field was tapped; the picked date is written
		// straight into that field's text, which saveInfo later parses.
		switch(v.getId()){
		case R.id.tv_classone_pass_on:
			pickDate(mTvPassTime);
			break;
		case R.id.tv_classone_expired_on:
			pickDate(mTvExpiredDate);
			break;
		}
	}

	private void bindView(){
		mEtName = (EditText)findViewById(R.id.et_name);
		mEtAge = (EditText)findViewById(R.id.et_age);
		mEtStudentNo = (EditText)findViewById(R.id.et_student_no);
		mTvPassTime = (TextView)findViewById(R.id.tv_classone_pass_on);
		mTvExpiredDate = (TextView)findViewById(R.id.tv_classone_expired_on);
		mTvGendar = (TextView)findViewById(R.id.tv_gendar);
		mSpinner = (Spinner)findViewById(R.id.spinner);
		
		// Position 0 is 男 and position 1 is 女; bindData and saveInfo both rely on this order to
		// map gender codes 0 and 1.
		mSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				new String[]{"男","女"}));
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(
					AdapterView<?> parent, View view,
					int position, long id) {
				// Mirrors the selection into the visible gender label.
				mTvGendar.setText((String)parent.getSelectedItem());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {	
			}
		});
		

		mTvGendar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The spinner's own popup serves as the picker for the label.
				mSpinner.performClick();
				
			}
		});
	}
	
	private void bindData(){
		StudentInfoModel user = ((AApplication)getApplication()).getStudentInfo();
		mEtName.setText(user.getRealName());
		// Gender code 0 selects 男 and 1 selects 女; any other code passes -1 to setSelection.
		switch (user.getGender()) {
		case 0:
			mSpinner.setSelection(0, true);
			break;
		case 1:
			mSpinner.setSelection(1, true);
			break;
		default:
			mSpinner.setSelection(-1, true);
			break;
		}
		// Concatenation turns the int age into text, so 18 becomes "18".
		mEtAge.setText(user.getAge()+"");
		mEtStudentNo.setText(user.getStudentNO());
		mTvPassTime.setText(DateTimeUtils.toDateString(user.getClassOnePassOn()));
		mTvExpiredDate.setText(DateTimeUtils.toDateString(user.getClassOneExpiredOn()));
	}
	
	private void pickDate(final TextView textView){
		// The dialog opens on the current date, and the same Calendar is reused to format the
		// picked date.
		final Calendar cal = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				cal.set(year, monthOfYear, dayOfMonth);
				// Produces zero-padded year-month-day text, the form DateTime.parse in saveInfo
				// reads back.
				textView.setText(DateFormat.format("yyyy-MM-dd", cal));
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
	
	private void saveInfo(){
		String name = mEtName.getText().toString();
		String ageString = mEtAge.getText().toString();
		String stuNo = mEtStudentNo.getText().toString();
		String passTimeString = mTvPassTime.getText().toString();
		String expiredDateString = mTvExpiredDate.getText().toString();
		// -1 and null mark a missing value so the checks below can detect it; an age typed as -1
		// is therefore treated as not entered.
		DateTime passTime = null;
		DateTime expiredTime = null;
		int age = -1;
		int gendar = -1;
		if(!passTimeString.isEmpty()){
			passTime = DateTime.parse(passTimeString);
		}
		if(!expiredDateString.isEmpty()){
			expiredTime = DateTime.parse(expiredDateString);
		}
		if(!ageString.isEmpty()){
			age = Integer.parseInt(ageString);
		}
		// Maps the selected label back to the code bindData uses: 男 to 0, 女 to 1.
		switch (((String)mSpinner.getSelectedItem())) {
		case "男":
			gendar = 0;
			break;
		case "女":
			gendar = 1;
			break;
		}
		// Checks run in this order and only the first failing field is reported; the request is
		// sent only when every field is present.
		if(StringUtils.isEmptyOrWhiteSpace(name)){
			complain("请输入姓名");
		} else if(gendar == -1){
			complain("请选择性别");
		} else if(age == -1){
			complain("请输入年龄");
		} else if(StringUtils.isEmptyOrWhiteSpace(stuNo)){
			complain("请输入学员号");
		} else if(passTime==null){
			complain("请选择科目一考过时间");
		} else if(expiredTime==null){
			complain("请选择科目一截至日期");
		}  else {
			showProgressDialog("正在保存");
			Api.student.saveInfo(name, age, gendar, stuNo, passTime, expiredTime).onSucc(new ApiSender.SuccessListener<StudentInfoModel>() {

				@Override
				public boolean onSuccess(ApiContext context, StudentInfoModel res) {
					((AApplication)(getApplication())).setUser(res);
					Intent intent = new Intent();
					
					switch (mGoto) {
					case GOTO_APPOINTCOURSE:
						intent.setClass(PerfectInfoActivity.this, AppointCourseActivity.class);
						break;
					case GOTO_MYCOURSETABLE:
						intent.setClass(PerfectInfoActivity.this, MyCoachActivity.class);
						break;
					}
					startActivity(intent);
					// Finishing removes this form, so Back from the next activity does not return
					// to it.
					finish();
					return true;
				}
			}).onFinish(new ApiSender.FinishListener() {
				
				@Override
				public boolean onFinish(ApiContext context) {
					// Dismisses the progress dialog shown before the request once the sender
					// reports it finished.
					dismissProgressDialog();
					return true;
				}
			}).done(this);
		}
	}
	
}
