package com.zendanor.remoteapp.service.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ContentPlayerStatusTest {
	@Test
	public void actionsTextSplitsIntoActionsAndJoinsBack() {
		ContentPlayerStatus status = new ContentPlayerStatus(0, "25", false, 0, "Pause,Previous,Next", "");
		assertEquals(Arrays.asList("Pause", "Previous", "Next"), status.getPlayActions());
		assertEquals("Pause,Previous,Next", status.getPlayActionsString());
		status.setPlayActions("");
		assertTrue(status.getPlayActions().isEmpty());
		status.setPlayActions((String) null);
		assertEquals("", status.getPlayActionsString());
	}

}
