/*
 * Opens the app's SQLite database DriveTrain at version 1 for OrmLite, with an
 * AndroidConnectionSource wrapped around this helper.
 */
package com.synolix.drivetrain.stu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * 数据库辅助类
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper{

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "DriveTrain";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		connectionSource = new AndroidConnectionSource(this);
	}

	/**
	 * onCreate and onUpgrade do nothing, so no tables are created here and raising the version
	 * changes no schema.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
		
	}

	@Override
	public void close() {
		super.close();
	}
	
	
}
