/*
 * Holds one shared list of screens. Each screen adds itself when it is created, and exit()
 * finishes them in the order they were added, empties the list and ends the process with status 0.
 */
package com.daltemex.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens so that exit() can finish them all and end the process.
 */
public class ExitApplication {
	private static ExitApplication instance;
	private final List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * Creates the single instance on first use. It is synchronized so that two threads cannot each
	 * make one.
	 */
	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
		System.exit(0);
	}
}
