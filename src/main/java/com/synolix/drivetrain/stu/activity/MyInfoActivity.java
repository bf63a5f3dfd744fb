/*
 * Lets the student view and edit their own profile. bindData fills the form from the
 * StudentInfoModel cached on AApplication, and the Save menu item calls saveInfo. saveInfo reads
 * the form back and finishes without a request when nothing differs from the cached model.
 * Otherwise it validates name, gender and age in that order and sends the update. On success it
 * opens HomeActivity with KEY_RELOAD set and closes this screen, while onClick handles the two
 * date fields and the change-password entry.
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
import com.synolix.drivetrain.stu.AApplication;
import com.synolix.drivetrain.stu.R;

import java.util.Calendar;

import org.joda.time.DateTime;

public class MyInfoActivity extends AActivity implements View.OnClickListener {

    private EditText mEtName;

    private EditText mEtAge;

    private Spinner mSpinner;

    private TextView mTvGendar;

    private EditText mEtStudentNo;

    private TextView mTvPassTime;

    private TextView mTvExpiredDate;

    private TextView mTvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);

        bindView();
        bindData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one action that is always shown in the bar. Tapping it runs saveInfo, which does
        // its own validation and may finish the activity.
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

    private void bindView() {
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtAge = (EditText) findViewById(R.id.et_age);
        mEtStudentNo = (EditText) findViewById(R.id.et_student_no);
        mTvPassTime = (TextView) findViewById(R.id.tv_classone_pass_on);
        mTvExpiredDate = (TextView) findViewById(R.id.tv_classone_expired_on);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvGendar = (TextView) findViewById(R.id.tv_gendar);
        mSpinner = (Spinner) findViewById(R.id.spinner);
        // Position 0 is the first gender entry and position 1 the second. bindData and saveInfo
        // both rely on this order to map entries to the stored codes 0 and 1.
        mSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                new String[]{"男", "女"}));
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the chosen entry into mTvGendar, which is the view the user sees and
                // taps.
                mTvGendar.setText((String) parent.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mTvGendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text opens the spinner's dropdown, so the spinner serves only as the
                // picker.
                mSpinner.performClick();
            }
        });
    }

    private void bindData() {
        // Reads the cached profile instead of fetching it. saveInfo compares the form against the
        // same object to decide whether anything changed.
        StudentInfoModel studentInfo = ((AApplication) getApplication()).getStudentInfo();
        mEtName.setText(studentInfo.getRealName());
        // Stored gender 0 selects the first entry and 1 the second. The second argument to
        // setSelection animates the change.
        switch (studentInfo.getGender()) {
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
        // Concatenating with an empty string turns the int age into text, so 23 becomes "23".
        mEtAge.setText("" + studentInfo.getAge());
        mTvPhone.setText(studentInfo.getPhone());
        mEtStudentNo.setText(studentInfo.getStudentNO());
        // Both dates are shown through DateTimeUtils.toDateString, and saveInfo later parses this
        // text back with DateTime.parse.
        mTvPassTime.setText(DateTimeUtils.toDateString(studentInfo.getClassOnePassOn()));
        mTvExpiredDate.setText(DateTimeUtils.toDateString(studentInfo.getClassOneExpiredOn()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_classone_pass_on:
                pickDate(mTvPassTime);
                break;
            case R.id.tv_classone_expired_on:
                pickDate(mTvExpiredDate);
                break;
            case R.id.modify_password:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * The picker always opens at today's date, not at the date already in the field. On confirm,
     * the chosen day is written into textView as yyyy-MM-dd.
     */
    private void pickDate(final TextView textView) {
        final Calendar cal = Calendar.getInstance();
        DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear from the picker is zero-based like Calendar.MONTH, so it can be
                // passed straight to cal.set.
                cal.set(year, monthOfYear, dayOfMonth);
                textView.setText(DateFormat.format("yyyy-MM-dd", cal));
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        picker.show();
    }

    private void saveInfo() {
        String realName = mEtName.getText().toString();
        String ageStr = mEtAge.getText().toString();
        String studentNo = mEtStudentNo.getText().toString();
        String classOnePassOnStr = mTvPassTime.getText().toString();
        String classOneExpiredStr = mTvExpiredDate.getText().toString();

        // -1 marks an age or gender that was left empty or did not match, and null marks an empty
        // date.
        DateTime classOnePassOn = null;
        DateTime classOneExpiredOn = null;
        int age = -1;
        int gendar = -1;

        // Empty date text stays null, so a date the user never set is both compared and sent as
        // null.
        if (!classOnePassOnStr.isEmpty()) {
            classOnePassOn = DateTime.parse(classOnePassOnStr);
        }
        if (!classOneExpiredStr.isEmpty()) {
            classOneExpiredOn = DateTime.parse(classOneExpiredStr);
        }
        if (!ageStr.isEmpty()) {
            age = Integer.parseInt(ageStr);
        }

        // Maps the selected entry back to its stored code: the first entry gives 0 and the second
        // gives 1. Anything else keeps -1.
        switch ((String) mSpinner.getSelectedItem()) {
            case "男":
                gendar = 0;
                break;
            case "女":
                gendar = 1;
                break;
            default:
                break;
        }

        // 是否有变化
        StudentInfoModel studentInfo = ((AApplication) getApplication()).getStudentInfo();
        // The form counts as unchanged only when every field matches the cached model and
        // DateTimeUtils.compare reports true for both dates. In that case the screen closes
        // without a request, so the checks below run only when something changed.
        if (realName.equals(studentInfo.getRealName())
                && gendar == studentInfo.getGender()
                && age == studentInfo.getAge()
                && studentNo.equals(studentInfo.getStudentNO())
                && DateTimeUtils.compare(classOnePassOn, studentInfo.getClassOnePassOn())
                && DateTimeUtils.compare(classOneExpiredOn, studentInfo.getClassOneExpiredOn())) {
            super.finish();
            return;
        }

        // Checks run in the order name, gender, age and stop at the first failure, which is
        // reported through complain. Student number and dates are optional.
        if (realName.isEmpty()) {
            complain("请输入姓名");
            return;
        }
        if (gendar == -1) {
            complain("请选择性别");
            return;
        }
        if (age == -1) {
            complain("请输入年龄");
            return;
        }

        showProgressDialog("正在保存");
        // Sends all six fields, and a null date is passed as null.
        Api.student.saveInfo(realName, age, gendar, studentNo,
                classOnePassOn, classOneExpiredOn)
                .onSucc(new ApiSender.SuccessListener<StudentInfoModel>() {
                    @Override
                    public boolean onSuccess(ApiContext c, StudentInfoModel o) {
                        // On success, HomeActivity opens with KEY_RELOAD set and this screen
                        // closes.
                        Intent intent = new Intent(MyInfoActivity.this, HomeActivity.class);
                        intent.putExtra("KEY_RELOAD", true);
                        startActivity(intent);
                        MyInfoActivity.this.finish();
                        return false;
                    }
                })
                .onFinish(new ApiSender.FinishListener() {
                    @Override
                    public boolean onFinish(ApiContext c) {
                        // Dismisses the progress dialog shown just before the request.
                        dismissProgressDialog();
                        return false;
                    }
                })
                .done(this);
    }

}
