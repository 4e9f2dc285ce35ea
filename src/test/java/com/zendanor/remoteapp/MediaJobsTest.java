package com.zendanor.remoteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.views.ControlScreenTab;
import com.zendanor.remoteapp.views.ControlScreenTabButton;
import com.zendanor.remoteapp.widget.PopupListDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

	/** Start, Demo, then picks the input whose function name is given from Home's source list. */
	private static Activity openSource(String function) {
		AppHost.start(null);
		AppHost.click(R.id.demo_select_demo);
		AppHost.click(R.id.button_start_demo);
		AppHost.click(R.id.source_select);
		ListView list = ((PopupListDialog) shownDialog()).getListView();
		for (int i = 0; i < list.getCount(); i++) {
			if (function.equals(((ShortcutInfo) list.getItemAtPosition(i)).getFunctionName())) {
				list.performItemClick(null, i, i);
				return later(2);
			}
		}
		throw new AssertionError("no source " + function);
	}

	/** Lets the app's delayed work of the next seconds run, then settles. */
	private static Activity later(int seconds) {
		AppHost.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		return AppHost.settle();
	}

	private static Dialog shownDialog() {
		Dialog shown = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				shown = dialog;
			}
		}
		assertNotNull(shown);
		return shown;
	}

	/** Taps the row of the list view with the given id. */
	private static Activity tapRow(int listId, int position) {
		ListView list = AppHost.top().findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		return later(2);
	}

	/** Taps the source screen's tab of the given type in Home's tab strip. */
	private static Activity tab(ControlScreenTab.TabType type) {
		ControlScreenTab strip = (ControlScreenTab) ((ViewGroup) AppHost.top().findViewById(R.id.controlscreen_tabs)).getChildAt(0);
		for (int i = 0; i < strip.getChildCount(); i++) {
			ControlScreenTabButton button = (ControlScreenTabButton) strip.getChildAt(i);
			if (button.getTabType() == type) {
				button.performClick();
				return later(2);
			}
		}
		throw new AssertionError("no tab " + type);
	}

	static void dump(View v, String indent, StringBuilder sb) {
		String id = "";
		try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
		sb.append(indent).append(v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? "GONE " : "INV ").append(v.getClass().getSimpleName()).append(' ').append(id);
		if (v instanceof TextView) sb.append(" '").append(((TextView) v).getText()).append("'");
		if (v instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) v).getAdapter() != null) {
			android.widget.Adapter a = ((android.widget.AdapterView<?>) v).getAdapter();
			sb.append(" items=").append(a.getCount());
			for (int i = 0; i < a.getCount() && i < 12; i++) sb.append(" [").append(a.getItem(i)).append(']');
		}
		sb.append('\n');
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + " ", sb);
		}
	}

	static void dumpTop(String name) {
		StringBuilder sb = new StringBuilder();
		dump(AppHost.top().getWindow().getDecorView(), "", sb);
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) { sb.append("DIALOG ").append(d).append('\n'); dump(d.getWindow().getDecorView(), " ", sb); }
		try { java.nio.file.Files.writeString(java.nio.file.Path.of("/tmp/media/dump-" + name + ".txt"), sb.toString()); } catch (Exception e) { throw new RuntimeException(e); }
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(int id) {
		return text(AppHost.top().getWindow().getDecorView(), id);
	}

	/** The title of the media screen's browse frame. */
	private static String browseTitle() {
		return text(AppHost.top().findViewById(R.id.dlna_viewpager), R.id.titlebar_title);
	}

	/** The text of the first TextView with the given id in the given row of a list. */
	private static String row(int listId, int position) {
		ListView list = AppHost.top().findViewById(listId);
		return text(list.getAdapter().getView(position, null, list), R.id.title);
	}

	/** Media Server, the demo server, Music, Album1: the album's songs (row 1 "Add all songs"). */
	private static void openDemoAlbum() {
		openSource("Media Server");
		tapRow(R.id.serverlist, 0);
		tapRow(R.id.contentlist, 1);
		tapRow(R.id.contentlist, 1);
	}

	/** Taps a row of the album and answers the what-to-do dialog with the given button. */
	private static void addFromAlbum(int position, int button) {
		tapRow(R.id.contentlist, position);
		shownDialog().findViewById(button).performClick();
		later(3);
	}

	@Test
	public void mediaServerPlaysTheChosenSong() {
		openSource("Media Server");
		assertEquals("Servers", browseTitle());
		tapRow(R.id.serverlist, 0);
		assertEquals("Demo Media Server", browseTitle());
		tapRow(R.id.contentlist, 1);
		tapRow(R.id.contentlist, 1);
		assertEquals("Song 1", row(R.id.contentlist, 2));
		addFromAlbum(2, R.id.button_queuemode_playnow);
		tab(ControlScreenTab.TabType.Play);
		View play = AppHost.top().findViewById(R.id.playback_controller_second);
		assertEquals(View.VISIBLE, AppHost.top().findViewById(R.id.playview_screen).getVisibility());
		assertEquals("-00:20", text(R.id.playback_seekbar_maxtime));
		assertTrue(play.isSelected());
		play.performClick();
		later(2);
		assertFalse(play.isSelected());
	}

	@Test
	public void zzExplore() {
		openDemoAlbum();
		addFromAlbum(1, R.id.button_queuemode_playnow);
		tab(ControlScreenTab.TabType.Queue);
		AppHost.top().findViewById(R.id.dlnatab_button_queueedit).performClick();
		later(2);
		dumpTop("q1");
		AppHost.top().findViewById(R.id.right_screen).findViewById(R.id.left_image).performClick();
		later(2);
		dumpTop("q2");
		tapRow(R.id.contentlist, 1);
		dumpTop("q3");
		AppHost.top().findViewById(R.id.right_screen).findViewById(R.id.right_image).performClick();
		later(2);
		dumpTop("q4");
	}
}
