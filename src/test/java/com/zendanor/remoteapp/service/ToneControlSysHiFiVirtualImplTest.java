package com.zendanor.remoteapp.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.ToneControlSysHiFi;
import com.zendanor.remoteapp.settings.DemoRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToneControlSysHiFiVirtualImplTest {
	@Test
	public void markersLeaveValuesAndSwitchesTurnOnOrOff() {
		ToneControlSysHiFiVirtualImpl tone = new ToneControlSysHiFiVirtualImpl(Looper.getMainLooper());
		tone.setRenderer(DemoRenderer.getDemoRendererList(RuntimeEnvironment.getApplication())[0]);
		// as the hi-fi tone dialog sends them: source direct on, then bass up to step 8
		tone.setToneControlSysHiFi(0, 1, -1, -1, 0xFFFFFFF5);
		tone.setToneControlSysHiFi(0, 0, 8, -1, 0xFFFFFFF5);
		shadowOf(Looper.getMainLooper()).idle();
		ToneControlSysHiFi status = tone.getToneControlSysHiFi(false);
		assertEquals(1, status.getSourceDirectValue());
		assertEquals(0, status.getBassboostValue());
		assertEquals("+6dB", status.getBassLevel());
		assertEquals("0dB", status.getTrebleLevel());
		assertEquals(0, status.getBalanceValue());

		tone.setToneControlSysHiFi(1, -1, -1, 0, -1);
		shadowOf(Looper.getMainLooper()).idle();
		status = tone.getToneControlSysHiFi(false);
		assertEquals(0, status.getSourceDirectValue());
		assertEquals(1, status.getBassboostValue());
		assertEquals("+6dB", status.getBassLevel());
		assertEquals("-10dB", status.getTrebleLevel());
		assertEquals(-1, status.getBalanceValue());
	}
}
