/*
 * Base activity for the student screens. It installs a centered custom action bar and passes
 * resume and pause to JPush. It also keeps a static flag telling whether the app is in the
 * foreground. The first resume after the app was in the background starts a check chain: if
 * hasNotPaid is true, ConfirmCourseAndCommentLoopActivity opens; otherwise, or on error,
 * hasNotComment runs and opens the same screen when true. Subclasses also get a reusable toast, a
 * progress HUD and two kinds of alert.
 */
package com.synolix.drivetrain.stu.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.utils.AppUtils;
import com.synolix.drivetrain.stu.R;
import com.thuongnh.zprogresshud.ZProgressHUD;

public class AActivity extends FragmentActivity {

    private  ZProgressHUD mProgressDialog;

    public  static boolean IsActive() {
        return mIsActive;
    }
    /**
     * Shared by every subclass, not per instance. Moving between the app's own activities leaves
     * it true, so the check chain runs once each time the app comes back to the foreground.
     */
    private static boolean mIsActive = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customAcionBar(getActionBar());
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // Only the first activity resumed while the flag is false starts appActive.
        if (!mIsActive){
            mIsActive = true;
            appActive();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared only when AppUtils reports that the app is no longer in the foreground; stopping
        // one screen while another of ours is showing keeps it true.
        if(!AppUtils.isAppOnForeground(getApplicationContext()))mIsActive = false;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // Writes the title into the android.R.id.title TextView of the custom action bar view that
        // customAcionBar installed.
        super.onTitleChanged(title, color);
        ActionBar ab = this.getActionBar();
        if (ab != null) {
            View av = ab.getCustomView();
            TextView tvTitle = (TextView) av
                    .findViewById(android.R.id.title);
            if (tvTitle != null)
                tvTitle.setText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow finishes the screen, and the item is still passed on to super.
                this.finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void customAcionBar(android.app.ActionBar ab) {

        if (ab != null) {
            View view = this.getLayoutInflater().inflate(
                    R.layout.actionbar, null);
            android.app.ActionBar.LayoutParams layout = new android.app.ActionBar.LayoutParams(
                    android.app.ActionBar.LayoutParams.WRAP_CONTENT,
                    android.app.ActionBar.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);
            ab.setCustomView(view, layout);
            // Shows the custom view, the home area and the up arrow; the icon below is made
            // transparent, so only the arrow is drawn.
            ab.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM
                    | android.app.ActionBar.DISPLAY_SHOW_HOME
                    | android.app.ActionBar.DISPLAY_HOME_AS_UP);
            ab.setIcon(android.R.color.transparent);
        }
    }


    private Toast mToast;
    public void complain(String err){
        // One Toast is reused, so quick calls replace the text on screen instead of queuing.
        // Gravity is set only when the toast is created.
        if (mToast==null){
            mToast = Toast.makeText(this,err,Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.BOTTOM,0,0);
        }else {
            mToast.setText(err);
        }
        mToast.show();
    }


    public void showProgressDialog() {
        showProgressDialog("加载中");
    }

    public void showProgressDialog(String message) {
        // The HUD is created lazily and reused; each call only changes its message and shows it.
        if (mProgressDialog==null) {
            mProgressDialog = new ZProgressHUD(this);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void dismissProgressDialog(){
        // Does nothing if no progress dialog was ever shown.
        if(mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    public void showAlert(String message, DialogInterface.OnClickListener l){
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", l)
                .show();
    }

    /**
     * Unlike showAlert, this dialog cannot be dismissed by back or an outside tap; only the button
     * closes it.
     */
    public void showModalAlert(String message, DialogInterface.OnClickListener l){
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", l)
                .show();
    }

    private void appActive(){
        needConfirmCourseEnd();
    }

    private void needConfirmCourseEnd() {
        showProgressDialog();
        Api.student2.hasNotPaid()
                .onSucc(new ApiSender.SuccessListener<Boolean>() {
                    @Override
                    public boolean onSuccess(ApiContext param, Boolean value) {
                        if(value==true)
                        {
                            startActivity(new Intent(AActivity.this,ConfirmCourseAndCommentLoopActivity.class));
                        }
                        else
                        {
                            needComment();
                        }
                        return false;
                    }
                })
                .onErr(new ApiSender.ErrorListener() {
                    @Override
                    public boolean onError(ApiContext param, int errcode, String errmsg) {
                        needComment();
                        return true;
                    }
                })
                .onFinish(new ApiSender.FinishListener() {
                    @Override
                    public boolean onFinish(ApiContext param) {
                        dismissProgressDialog();
                        return false;
                    }
                })
                .done(this);
	}

    private void needComment() {
        showProgressDialog();
        // This call has no onErr handler of its own; if hasNotComment returns false, nothing is
        // opened.
        Api.student2.hasNotComment()
                .onSucc(new ApiSender.SuccessListener<Boolean>() {
                    @Override
                    public boolean onSuccess(ApiContext param, Boolean value) {
                        if(value==true)
                        {
                            startActivity(new Intent(AActivity.this,ConfirmCourseAndCommentLoopActivity.class));
                        }
                        return false;
                    }
                })
                .onFinish(new ApiSender.FinishListener() {
                    @Override
                    public boolean onFinish(ApiContext param) {
                        dismissProgressDialog();
                        return false;
                    }
                })
                .done(this);
    }
}
