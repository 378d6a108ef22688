// Stand-in for the AdBuddiz ad SDK, which no registry serves: it shows no ads, each call only
// writes one log line naming itself.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.util.Log;

public class AdBuddiz {
	private static final String TAG = "AdBuddiz";
	private static final AdBuddiz INSTANCE = new AdBuddiz();

	public static AdBuddiz getInstance() {
		return INSTANCE;
	}

	public void onStart(Activity activity) {
		Log.i(TAG, "onStart " + activity.getLocalClassName());
	}

	public void cacheAds(Activity activity) {
		Log.i(TAG, "cacheAds " + activity.getLocalClassName());
	}

	public void showAd() {
		Log.i(TAG, "showAd");
	}
}
