package com.zendanor.remoteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.widget.PopupListDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SourceJobsTest {

	/** Start, Demo, then picks the input whose function name is given from Home's source list. */
	private static Activity openSource(String function) {
		AppHost.start(null);
		AppHost.click(R.id.demo_select_demo);
		AppHost.click(R.id.button_start_demo);
		AppHost.click(R.id.source_select);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(String.valueOf(dialog), dialog instanceof PopupListDialog);
		ListView list = ((PopupListDialog) dialog).getListView();
		for (int i = 0; i < list.getCount(); i++) {
			if (function.equals(((ShortcutInfo) list.getItemAtPosition(i)).getFunctionName())) {
				list.performItemClick(null, i, i);
				return AppHost.settle();
			}
		}
		throw new AssertionError("no source " + function);
	}

	@Test
	public void tunerShowsTheDemoStation() {
		Activity home = openSource("TUNER");
		TextView freq = home.findViewById(R.id.tunerfreq);
		assertNotNull(freq);
		assertEquals(View.VISIBLE, freq.getVisibility());
	}
}
