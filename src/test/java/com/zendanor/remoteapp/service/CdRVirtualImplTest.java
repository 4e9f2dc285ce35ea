package com.zendanor.remoteapp.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendanor.remoteapp.settings.DemoRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CdRVirtualImplTest {
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void trackStaysFromOneAndAnOpenTrayTakesNoCommands() {
		CdRVirtualImpl cdr = new CdRVirtualImpl(Looper.getMainLooper());
		cdr.setRenderer(DemoRenderer.getDemoRendererList(RuntimeEnvironment.getApplication())[0]);
		cdr.skip(0);
		cdr.requestCdRStatus();
		idle();
		assertEquals("1", cdr.mCdRStatus.getTrackNo());
		cdr.sendTenKey(5);
		idle(); // skip counts from the track the manager holds
		cdr.skip(1);
		cdr.play();
		idle();
		assertEquals("6", cdr.mCdRStatus.getTrackNo());
		assertEquals(0, cdr.mCdRStatus.getPlayStatus());

		cdr.eject();
		cdr.play();
		cdr.skip(1);
		idle();
		assertEquals(0, cdr.mCdRStatus.getDiscStatus());
		assertEquals(2, cdr.mCdRStatus.getPlayStatus());
		assertEquals("6", cdr.mCdRStatus.getTrackNo());
	}
}
