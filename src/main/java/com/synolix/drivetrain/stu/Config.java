/*
 * Constants shared by the app: the server entry points, the key names for shared preferences and a
 * working folder on external storage. AApplication.initApi falls back to the release entry.
 */
package com.synolix.drivetrain.stu;

import android.os.Environment;

/***
 * 配置信息管理类
 */
public class Config {
	//网络地址

	public static final String service_entry_debug = "http://203.0.113.10:81";
	/**
	 * Used as the server entry whenever the drivetrain.server system property is absent.
	 */
	public static final String service_entry_release = "https://api.example";

	//sharedPreferences的key
	public static final String SHARED_PREFERENCES_KEY_TOKEN = "KEY_TOKEN";
	public static final String SHARED_PREFERENCES_KEY_HOME_INFO = "KEY_HOME_INFO";
	public static final String SHARED_PREFERENCES_KEY_IS_LOGIN = "KEY_IS_LOGIN";
	public static final String SHARED_PREFERENCES_KEY_USER_ID = "KEY_USER_ID";
	public static final String SHARED_PREFERENCES_KEY_AREA_NAME = "KEY_AREA_NAME";
    public static final String SHARED_PREFERENCES_KEY_AREA_CODE = "KEY_AREA_CODE";
	//临时路径
	public static final String PATH_ON_SD_CARD_OF_APP = Environment.getExternalStorageDirectory()+ "/coach/";
}
