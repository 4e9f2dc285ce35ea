package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for Firebase Analytics (not served by the registries): only the members the app calls.
 * Nothing is collected or sent.
 */
public final class FirebaseAnalytics {

	private static FirebaseAnalytics sInstance;

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new FirebaseAnalytics();
		}
		return sInstance;
	}

	public void setAnalyticsCollectionEnabled(boolean enabled) {
	}

	public void logEvent(String name, Bundle params) {
	}

	public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
	}
}
