/*
 * Stores a single long timestamp under the key SEND_CODE_TIME in a private preferences file that
 * the caller names. getTime returns 0 when nothing has been stored yet.
 */
package com.synolix.drivetrain.stu.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	public static final String SEND_CODE_TIME = "SEND_CODE_TIME";
	private SharedPreferences mSp;
	private SharedPreferences.Editor mEditor;

	public SharedPreferencesUtil(Context context, String fileName) {
		mSp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		mEditor = mSp.edit();
	}

	public void setTime(long time) {

		mEditor.putLong(SEND_CODE_TIME, time);
		// commit writes the value synchronously, so it is already saved when setTime returns.
		mEditor.commit();
	}

	public long getTime() {

		return mSp.getLong(SEND_CODE_TIME, 0);
	}
}
