// Stand-in for Google Analytics' EasyTracker, which no registry serves: it sends nothing, each
// call only writes one log line naming itself.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {
	private static final String TAG = "EasyTracker";
	private static final EasyTracker INSTANCE = new EasyTracker();

	public static EasyTracker getInstance(Context context) {
		return INSTANCE;
	}

	public void activityStart(Activity activity) {
		Log.i(TAG, "activityStart " + activity.getLocalClassName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "activityStop " + activity.getLocalClassName());
	}
}
