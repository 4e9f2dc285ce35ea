package com.zendanor.remoteapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.zendanor.remoteapp.service.DlnaManagerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of starting the app under Robolectric, as Android would: the launcher activity
 * from the manifest, and the app's own DlnaManagerService created when the app starts it and
 * handed to every bind.
 */
public final class AppHost {
	public static DlnaManagerService service;

	private AppHost() {}

	/** Launches the manifest's launcher activity, or the one the intent names. */
	public static Activity start(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric plays no sound: each sound the app loads is taken as a short clip.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		if (intent == null) {
			intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		}
		return launch(intent);
	}

	public static Activity launch(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			controller.create();
			serveService();
			controller.start().postCreate(null).resume().postResume().visible().windowFocusChanged(true);
			idle(200);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opens the activity that the given one started last. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new IllegalStateException("no activity started by " + from);
		}
		return launch(intent);
	}

	/** Creates the service the app started, once, and hands its binder to every bind. */
	private static void serveService() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent started = app.peekNextStartedService();
		if (service == null && started != null) {
			service = Robolectric.buildService(DlnaManagerService.class, started).create()
					.startCommand(0, 1).get();
			app.setComponentNameAndServiceForBindService(
					new ComponentName(RuntimeEnvironment.getApplication(), DlnaManagerService.class),
					service.onBind(started));
		}
	}

	/** Runs the main looper, giving the app's own threads the given time to post back. */
	public static void idle(long millis) {
		long end = System.nanoTime() + millis * 1000000L;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.nanoTime() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
