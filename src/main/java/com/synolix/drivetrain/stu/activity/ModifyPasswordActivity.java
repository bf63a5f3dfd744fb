/*
 * Lets the user change the password by entering the old and the new one, with an eye button beside
 * each field to show or hide its text. onClick handles both eye buttons and the confirm button,
 * and onFocusChange hides a field's hint while that field has focus. changePassword checks that
 * neither field is empty and sends both values to the server. On success it shows a dialog whose
 * button closes the screen.
 */
package com.synolix.drivetrain.stu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.synolix.drivetrain.stu.R;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends AActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private EditText mEdtOldPassword, mEdtNewPassword;
    private ImageButton mIbtnOld, mIbtnNew;
    private Button mBtnConfirm;
    
    /**
     * Visibility state of each field. 1 is treated as masked with the closed-eye icon, and 2 as
     * plain text with the open-eye icon. Both start at 1.
     */
    private int mOldState = 1;
    private int mNewState = 1;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        
        initView();
    }
    
    private void initView() {
        mEdtOldPassword = (EditText) findViewById(R.id.edt_old_password);
        mEdtNewPassword = (EditText) findViewById(R.id.edt_new_password);
        mIbtnOld = (ImageButton) findViewById(R.id.ibtn_old);
        mIbtnNew = (ImageButton) findViewById(R.id.ibtn_new);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        
        mIbtnOld.setOnClickListener(this);
        mIbtnNew.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        
        mEdtOldPassword.setOnFocusChangeListener(this);
        mEdtNewPassword.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edt_old_password: {
                if (hasFocus) {
                    mEdtOldPassword.setHint("");
                } else {
                    mEdtOldPassword.setHint(R.string.txt_old_password_hint);
                }
                break;
            }
            
            case R.id.edt_new_password: {
                if (hasFocus) {
                    mEdtNewPassword.setHint("");
                } else {
                    mEdtNewPassword.setHint(R.string.txt_new_password_hint);
                }
                break;
            }
            
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_old: {
                // The eye button does nothing while its field is empty, so the state changes only
                // once text is entered. Each press swaps the transformation method and the button
                // background, then flips the state between 1 and 2.
                if (!mEdtOldPassword.getText().toString().equals("")) {
                    if (mOldState == 1) {
                        mEdtOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        mIbtnOld.setBackgroundResource(R.drawable.ic_password_open);
                        mOldState = 2;
                        
                    } else {
                        mEdtOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        mIbtnOld.setBackgroundResource(R.drawable.ic_password_close);
                        mOldState = 1;
                    }
                }
                break;
            }
            
            case R.id.ibtn_new: {
                // Same toggle as the old password field, driven by mNewState. The two fields keep
                // separate states, so one can be visible while the other is masked.
                if (!mEdtNewPassword.getText().toString().equals("")) {
                    if (mNewState == 1) {
                        mEdtNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        mIbtnNew.setBackgroundResource(R.drawable.ic_password_open);
                        mNewState = 2;    
                        
                    } else {
                        mEdtNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        mIbtnNew.setBackgroundResource(R.drawable.ic_password_close);
                        mNewState = 1;
                    }
                }
                break;
            }
            
            case R.id.btn_confirm: {
                // The current text of both fields is read at click time and passed on without
                // trimming, so a field holding only spaces counts as non-empty.
                changePassword(mEdtOldPassword.getText().toString(), mEdtNewPassword.getText().toString());
                break;
            }

        default:
            break;
        }
    }
    
    /**
     * The checks run in order, so with both fields empty only the prompt for the old password is
     * shown. The server request is made only when both strings are non-empty.
     */
    private void changePassword(String oldPassword, String newPassword) {
        if (oldPassword.isEmpty()) {
            complain("请输入原密码");
        } else if (newPassword.isEmpty()) {
            complain("请输入新密码");
        } else {
            showProgressDialog("正在保存");
            Api.user.changePassword(oldPassword, newPassword).onSucc(new ApiSender.SuccessListener<Boolean>() {
                @Override
                public boolean onSuccess(ApiContext context, Boolean hasData) {
                    // The message reads the new password field again when the callback runs, not
                    // the newPassword argument. The dialog cannot be cancelled, so OK is the only
                    // way out, and it finishes the activity.
                    new AlertDialog.Builder(ModifyPasswordActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle("修改成功")
                            .setMessage("密码修改成功，新密码为" + mEdtNewPassword.getText().toString())
                            .setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ModifyPasswordActivity.this.finish();
                                }
                            })
                            .setCancelable(false)
                            .show();
                    return true;
                }
                
            }).onFinish(new ApiSender.FinishListener() {
                @Override
                public boolean onFinish(ApiContext context) {
                    dismissProgressDialog();
                    return true;
                }
            }).done(ModifyPasswordActivity.this);
        }
    }
}
