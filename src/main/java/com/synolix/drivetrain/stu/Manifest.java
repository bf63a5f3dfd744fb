/*
 * Holds the app's custom JPush message permission name as a constant, nested like Android's
 * Manifest.permission.
 */
package com.synolix.drivetrain.stu;

/***
 * 权限
 */
public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE ="com.synolix.drivetrain.stu.permission.JPUSH_MESSAGE";
	}
}
