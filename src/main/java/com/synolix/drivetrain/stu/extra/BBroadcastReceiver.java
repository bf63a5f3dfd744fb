/*
 * Handles push notifications received through JPushInterface. When the notification's extra JSON
 * has an event of "stoplesson" and AActivity.IsActive() returns true, it increments
 * ConfirmCourseAndCommentLoopActivity.flag if that screen is already showing, and otherwise starts
 * that screen in a new task.
 */
package com.synolix.drivetrain.stu.extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.draterel.comm.utils.GsonUtils;
import com.synolix.drivetrain.stu.activity.AActivity;
import com.synolix.drivetrain.stu.activity.ConfirmCourseAndCommentLoopActivity;

import java.util.Map;

/**
 * 自定义接收器
 * 
 * 收到下课推送时打开课程确认界面
 */
public class BBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Null, empty and "{}" extras are skipped before parsing, because none of them can
            // carry an event key.
            if(extra != null && !extra.isEmpty() && !extra.equals("{}")) {
				Map<?,?> extraMap = GsonUtils.getInstance().fromJson(extra, Map.class);
				if("stoplesson".equals(extraMap.get("event"))) {
if(AActivity.IsActive())
{
	if(ConfirmCourseAndCommentLoopActivity.isShowing) ConfirmCourseAndCommentLoopActivity.flag++;
	else {
		Intent i = new Intent(context, ConfirmCourseAndCommentLoopActivity.class);
		// A receiver's context is not an Activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
	}
}
				}
            }
        } 
    }
}
