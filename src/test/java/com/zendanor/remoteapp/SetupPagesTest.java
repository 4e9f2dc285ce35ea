package com.zendanor.remoteapp;

import static com.zendanor.remoteapp.SetupJobsTest.back;
import static com.zendanor.remoteapp.SetupJobsTest.openHome;
import static com.zendanor.remoteapp.SetupJobsTest.openSetup;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the setup jobs rest on: leaving setup, menu ids, value limits. */
@RunWith(RobolectricTestRunner.class)
public class SetupPagesTest {
	@Test
	public void backFromASectionReturnsToHome() {
		openSetup(R.id.video_layout);
		back();
		assertTrue(String.valueOf(AppHost.top()), AppHost.top() instanceof Home);
	}

	@Test
	public void menuIdsWithoutASetupTypeOpenNothing() {
		Home home = openHome();
		home.onMenuSelected(-1);
		home.onMenuSelected(42);
		assertTrue(String.valueOf(AppHost.settle()), AppHost.top() == home);
	}

	@Test
	public void setupMenusStayClosedWhileTheMainZoneIsOff() {
		Home home = openHome();
		View power = ((ViewGroup) home.findViewById(R.id.common_titlebar).findViewById(R.id.common_power))
				.getChildAt(0);
		power.performClick();
		AppHost.settle();
		assertFalse(power.isSelected());
		AppHost.click(R.id.audio_layout);
		assertTrue(String.valueOf(AppHost.top()), AppHost.top() == home);
		power.performClick();
		AppHost.settle();
		assertTrue(String.valueOf(AppHost.click(R.id.audio_layout)), AppHost.top() instanceof Setup);
	}
}
