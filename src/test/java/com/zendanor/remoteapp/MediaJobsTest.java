package com.zendanor.remoteapp;

import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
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
		ListView list = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof PopupListDialog && dialog.isShowing()) {
				list = ((PopupListDialog) dialog).getListView();
			}
		}
		assertNotNull(list);
		for (int i = 0; i < list.getCount(); i++) {
			System.err.println("SRC " + i + " " + ((ShortcutInfo) list.getItemAtPosition(i)).getFunctionName() + " / " + ((ShortcutInfo) list.getItemAtPosition(i)).getShortcutDispName());
		}
		for (int i = 0; i < list.getCount(); i++) {
			if (function.equals(((ShortcutInfo) list.getItemAtPosition(i)).getFunctionName())) {
				System.err.println("FUNC0 " + com.zendanor.remoteapp.views.HomeStatusHolder.getZoneStatus(1).getSelectedFunction());
				list.performItemClick(null, i, i);
				System.err.println("FUNC1 " + com.zendanor.remoteapp.views.HomeStatusHolder.getZoneStatus(1).getSelectedFunction());
				AppHost.settle();
				System.err.println("FUNC2 " + com.zendanor.remoteapp.views.HomeStatusHolder.getZoneStatus(1).getSelectedFunction());
				com.zendanor.remoteapp.service.RendererInfo r; try { java.lang.reflect.Field fld = Home.class.getDeclaredField("mRendererInfo"); fld.setAccessible(true); r = (com.zendanor.remoteapp.service.RendererInfo) fld.get(com.zendanor.remoteapp.views.HomeStatusHolder.getHome()); } catch (Exception e) { throw new RuntimeException(e); }
				ShortcutInfo si = r.getShortcutByFunctionName(1, 4, "Media Server");
				System.err.println("SI " + si.getClass() + " " + si.getFunctionName() + " " + si.getShortcutDispName() + " " + ((com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo) si).getSourceListName()+" "+java.util.Arrays.toString(com.zendanor.remoteapp.views.HomeStatusHolder.getZoneStatus(1).getDefaultNames())+java.util.Arrays.toString(com.zendanor.remoteapp.views.HomeStatusHolder.getZoneStatus(1).getRenamedFunctions()));
				return later(2);
			}
		}
		throw new AssertionError("no source " + function);
	}

	private static Activity later(int seconds) {
		AppHost.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		return AppHost.settle();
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
		try { java.nio.file.Files.writeString(java.nio.file.Path.of("/tmp/media/dump-" + name + ".txt"), sb.toString()); } catch (Exception e) {}
	}

	@Test
	public void zzExplore() {
		String f = System.getProperty("explore", "Media Server");
		openSource(f);
		later(3);
		dumpTop(f.replaceAll("[^A-Za-z]", ""));
	}
}
