package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics (not served by the registries): only the members the app
 * calls. No crash report is collected or sent.
 */
public final class FirebaseCrashlytics {

	private static final FirebaseCrashlytics sInstance = new FirebaseCrashlytics();

	private FirebaseCrashlytics() {
	}

	public static FirebaseCrashlytics getInstance() {
		return sInstance;
	}

	public void setCrashlyticsCollectionEnabled(boolean enabled) {
	}
}
