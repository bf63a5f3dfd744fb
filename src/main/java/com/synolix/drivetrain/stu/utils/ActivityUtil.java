/*
 * A single shared registry: screens are appended as they open, and exit finishes all of them in
 * the order they were added, then empties the list.
 */
package com.synolix.drivetrain.stu.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens opened since login so that logout can close them all.
 */
public class ActivityUtil {
	private static final ActivityUtil instance = new ActivityUtil();
	/**
	 * Has no locking, so add and exit must run on one thread, as activity callbacks do.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityUtil getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** Finishes every screen added and forgets them. */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
