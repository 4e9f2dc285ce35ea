package com.zendanor.remoteapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.zendanor.remoteapp.service.DlnaManagerService;
import com.zendanor.remoteapp.service.LocalContentsServer;
import com.zendanor.remoteapp.service.ServerContentDatabaseHelper;
import com.zendanor.remoteapp.settings.SettingControl;

import java.lang.reflect.Field;

import java.time.Duration;

import java.util.ArrayDeque;
import java.util.Deque;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of running the app under Robolectric, as Android would: the launcher activity
 * from the manifest, an activity stack (an activity started is opened over the one that started
 * it; one that finishes hands back its result and resumes the one below), and the app's own
 * DlnaManagerService created when the app starts it and handed to every bind.
 */
public final class AppHost {
	public static DlnaManagerService service;
	private static final Deque<Entry> sStack = new ArrayDeque<>();

	private static final class Entry {
		ActivityController<? extends Activity> controller;
		Intent intent;
		int requestCode;
	}

	private AppHost() {}

	/** Launches the manifest's launcher activity (or the one the intent names) and settles. */
	public static Activity start(Intent intent) {
		return start(intent, false);
	}

	/** The same, on a phone whose Wi-Fi is on or off. */
	public static Activity start(Intent intent, boolean wifiOn) {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric plays no sound: each sound the app loads is taken as a short clip.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		// The phone's Wi-Fi as Android reports it with no network joined: a DHCP record of zeros.
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setDhcpInfo(new DhcpInfo());
		wifi.setWifiEnabled(wifiOn);
		// The user has allowed what the app asks for.
		shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
				Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
		endProcess();
		service = null;
		newProcess();
		if (intent == null) {
			intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		}
		sStack.push(open(intent, -1));
		return settle();
	}

	/** Starts with no receiver in reach, taps Demo and Start demo: Home on zone 1 of the demo receiver. */
	public static Home demo() {
		start(null);
		click(R.id.demo_select_demo);
		Activity home = click(R.id.button_start_demo);
		if (!(home instanceof Home)) {
			throw new AssertionError("the demo ended on " + home);
		}
		return (Home) home;
	}

	/**
	 * The user leaves the previous start before its process ends: the activity on top is paused
	 * and stopped, so that its timers and polls stop before the new start.
	 */
	private static void endProcess() {
		if (!sStack.isEmpty()) {
			sStack.peek().controller.pause().stop();
		}
		sStack.clear();
	}

	/**
	 * A new process: the app's process-wide singletons are made again over the files of this
	 * test's app (Robolectric keeps static fields from one test to the next).
	 */
	private static void newProcess() {
		try {
			for (Field instance : new Field[] {
					SettingControl.class.getDeclaredField("sSettingControl"),
					ServerContentDatabaseHelper.class.getDeclaredField("sDatabaseHelper"),
					LocalContentsServer.class.getDeclaredField("sInstance") }) {
				instance.setAccessible(true);
				instance.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The activity on top. */
	public static Activity top() {
		return sStack.peek().controller.get();
	}

	/** Clicks a view of the top activity, then settles. */
	public static Activity click(int id) {
		View view = top().findViewById(id);
		if (view == null) {
			throw new IllegalStateException("no view " + id + " in " + top());
		}
		view.performClick();
		return settle();
	}

	/**
	 * Runs the main looper and the app's threads, then opens what the top activity started and
	 * closes what finished, until nothing changes.
	 */
	public static Activity settle() {
		for (int i = 0; i < 30; i++) {
			idle(150);
			Entry top = sStack.peek();
			Activity activity = top.controller.get();
			ShadowActivity shadow = shadowOf(activity);
			ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
			if (next != null && next.intent.getComponent() != null) {
				top.controller.pause();
				Entry entry = open(next.intent, next.requestCode);
				top.controller.stop();
				sStack.push(entry);
				continue;
			}
			if (activity.isFinishing()) {
				sStack.pop();
				top.controller.pause().stop().destroy();
				Entry below = sStack.peek();
				if (below == null) {
					return activity;
				}
				if (top.requestCode >= 0) {
					shadowOf(below.controller.get()).receiveResult(top.intent, shadow.getResultCode(),
							shadow.getResultIntent());
				}
				below.controller.restart().resume();
				continue;
			}
			// A person waits for a page slide to end before the next tap.
			if (sliding(activity.getWindow().getDecorView())) {
				continue;
			}
			return activity;
		}
		return top();
	}

	/** Whether a pager in the view is still sliding to its page (it takes no page change meanwhile). */
	private static boolean sliding(View view) {
		if (view instanceof ViewPager) {
			try {
				Field state = ViewPager.class.getDeclaredField("mScrollState");
				state.setAccessible(true);
				if (state.getInt(view) != ViewPager.SCROLL_STATE_IDLE) {
					return true;
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (sliding(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	private static Entry open(Intent intent, int requestCode) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Entry entry = new Entry();
			entry.intent = intent;
			entry.requestCode = requestCode;
			entry.controller = Robolectric.buildActivity(type, intent);
			entry.controller.create();
			serveService();
			entry.controller.start().postCreate(null).resume().postResume().visible()
					.windowFocusChanged(true);
			return entry;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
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

	/**
	 * Runs the main looper, giving the app's own threads the given time to post back. The app's
	 * clock moves on with the time waited, so that page slides, delayed posts and timers run as
	 * on a phone.
	 */
	public static void idle(long millis) {
		long end = System.nanoTime() + millis * 1000000L;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			// Robolectric's window has no surface, so no frame is drawn: the host draws the top
			// activity as a phone does each frame. A smooth scroll (a pager's page slide) moves on in
			// computeScroll as it is drawn, and only so reaches its end and goes idle.
			View decor = top().getWindow().getDecorView();
			decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.nanoTime() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
