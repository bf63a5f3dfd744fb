/*
 * Collects a name and an expected duration in months to apply for lessons with the teacher whose
 * id arrives in the starting intent. The month field cannot be typed into. A picker fills it and
 * keeps the chosen number in the field's tag, which the submit button reads back before regis
 * validates and sends the application.
 */
package com.synolix.drivetrain.stu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.fragment.MonthPickerDialogFragment;

public class OlRegisActivity extends AActivity {

    public static final String KEY_THEACHER_ID = "KEY_THEACHER_ID";

    private EditText mEtName;

    private EditText mEtMonth;

    private int mTeacherId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olregis);

        // A missing extra leaves the id at 0, and that value is still sent with the application.
        mTeacherId = getIntent().getIntExtra(KEY_THEACHER_ID, 0);

        mEtName = (EditText) findViewById(R.id.et_name);
        mEtMonth = (EditText) findViewById(R.id.et_month);

        // With no key listener the field takes no typed input, so its text and tag come only from
        // the picker.
        mEtMonth.setKeyListener(null);
        // Both listeners open the picker. The first tap on an unfocused field gives it focus
        // without a click, and later taps while it has focus arrive as clicks.
        mEtMonth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showMonthPickerDialog();
                }
            }
        });
        mEtMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthPickerDialog();
            }
        });

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String realName = mEtName.getText().toString();
                // The tag holds the picked number. Before any pick it is null, so month becomes 0
                // and regis rejects it.
                int month = mEtMonth.getTag() == null ? 0 : (int) mEtMonth.getTag();
                regis(realName, month);
            }
        });
    }

    /**
     * Name is checked first, then month must be positive, and only then is the application sent.
     * On success a message is shown and HomeActivity opens with KEY_RELOAD set.
     */
    public void regis(String realName, int month) {
        if (realName.isEmpty()) {
            complain("姓名不能为空");
        } else if (month <= 0) {
            complain("请选择期望时间");
        } else {
            Api.student.applyForLearning(realName, month, mTeacherId)
                    .onSucc(new ApiSender.SuccessListener<Boolean>() {
                        @Override
                        public boolean onSuccess(ApiContext c, Boolean o) {
                            complain("报名成功");
                            Intent intent = new Intent(OlRegisActivity.this, HomeActivity.class);
                            intent.putExtra("KEY_RELOAD", true);
                            startActivity(intent);
                            return true;
                        }
                    })
                    .done(this);
        }
    }

    private void showMonthPickerDialog() {
        MonthPickerDialogFragment picker = MonthPickerDialogFragment.newInstance(
                new int[]{3, 6, 9});
        picker.setOnPositiveListener(new MonthPickerDialogFragment.OnPositiveListener() {
            @Override
            public void onPositive(int month) {
                mEtMonth.setText(month + "月");
                mEtMonth.setTag(month);
            }
        });
        picker.show(getFragmentManager(), null);
    }
}
