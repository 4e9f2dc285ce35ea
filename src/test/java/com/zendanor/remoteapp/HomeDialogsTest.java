package com.zendanor.remoteapp;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {
	static void dump(View v, String indent, StringBuilder sb) {
		String id = v.getId() == View.NO_ID ? "" : safeName(v);
		sb.append(indent).append(v.getClass().getSimpleName()).append(' ').append(id)
				.append(v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " GONE" : " INVIS")
				.append(v.isSelected() ? " SEL" : "").append(v.hasOnClickListeners() ? " CLICK" : "")
				.append(v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "")
				.append(v instanceof android.widget.ProgressBar ? " progress=" + ((android.widget.ProgressBar) v).getProgress()+"/"+((android.widget.ProgressBar) v).getMax() : "")
				.append('\n');
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", sb);
		}
	}
	static String safeName(View v) {
		try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "#" + v.getId(); }
	}
	@Test
	public void explore() throws Exception {
		AppHost.start(null);
		AppHost.click(R.id.demo_select_demo);
		Activity home = AppHost.click(R.id.button_start_demo);
		StringBuilder sb = new StringBuilder();
		dump(home.findViewById(R.id.home_static_buttons_area), "", sb);
		int[] ids = {R.id.static_cursor, R.id.static_eco, R.id.static_soundmode, R.id.static_info, R.id.static_speaker, R.id.static_amp, R.id.static_cdcontrol, R.id.static_system_favorites, R.id.static_tone};
		for (int id : ids) {
			sb.append("==== click ").append(home.getResources().getResourceEntryName(id)).append('\n');
			try {
				View v = home.findViewById(id);
				sb.append("performClick=").append(v.performClick()).append('\n');
				AppHost.settle();
				Dialog d = ShadowDialog.getLatestDialog();
				if (d != null && d.isShowing()) {
					sb.append("DIALOG ").append(d.getClass().getName()).append('\n');
					dump(d.getWindow().getDecorView(), "  ", sb);
					d.dismiss();
					AppHost.settle();
				}
				sb.append("top=").append(AppHost.top()).append('\n');
			} catch (Throwable t) {
				java.io.StringWriter w = new java.io.StringWriter();
				t.printStackTrace(new java.io.PrintWriter(w));
				sb.append(w.toString().lines().limit(25).reduce("", (a, b) -> a + b + "\n"));
			}
		}
		java.nio.file.Files.writeString(java.nio.file.Path.of("/tmp/hd/explore.txt"), sb.toString());
	}

	@Test
	public void explore2() throws Exception {
		AppHost.start(null);
		AppHost.click(R.id.demo_select_demo);
		Activity home = AppHost.click(R.id.button_start_demo);
		StringBuilder sb = new StringBuilder();
		android.widget.GridView grid = home.findViewById(R.id.button_grid);
		sb.append("grid children=").append(grid.getChildCount()).append('\n');
		for (int round = 0; round < 40; round++) {
			sb.append("longclick=").append(grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0)).append('\n');
			AppHost.settle();
			Dialog d = ShadowDialog.getLatestDialog();
			android.widget.ListView list = d.findViewById(R.id.list_popup_list);
			if (round == 0) dump(d.getWindow().getDecorView(), "  ", sb);
			int n = list.getAdapter().getCount();
			int pos = -1, k = -1;
			for (int i = 0; i < n; i++) {
				if (list.getAdapter().isEnabled(i)) { k++; if (k == round) { pos = i; break; } }
			}
			if (pos < 0) break;
			com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo si = (com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo) list.getAdapter().getItem(pos);
			sb.append("==== pick ").append(pos).append(' ').append(si.getShortcutDispName()).append(" func=").append(si.getFunctionName()).append(" action=").append(si.getActionType()).append(' ').append(si.getClass().getSimpleName()).append('\n');
			try {
				list.performItemClick(null, pos, pos);
				AppHost.settle();
				grid.performItemClick(null, 0, 0);
				AppHost.settle();
				Dialog d2 = ShadowDialog.getLatestDialog();
				if (d2 != null && d2.isShowing() && d2 != d) {
					sb.append("DIALOG ").append(d2.getClass().getName()).append('\n');
					dump(d2.getWindow().getDecorView(), "  ", sb);
					d2.dismiss();
					AppHost.settle();
				} else sb.append("no dialog\n");
			} catch (Throwable t) {
				java.io.StringWriter w = new java.io.StringWriter();
				t.printStackTrace(new java.io.PrintWriter(w));
				sb.append(w.toString().lines().limit(25).reduce("", (a, b) -> a + b + "\n"));
				for (Dialog dd : ShadowDialog.getShownDialogs()) if (dd.isShowing()) dd.dismiss();
				AppHost.settle();
			}
			java.nio.file.Files.writeString(java.nio.file.Path.of("/tmp/hd/explore2.txt"), sb.toString());
		}
		java.nio.file.Files.writeString(java.nio.file.Path.of("/tmp/hd/explore2.txt"), sb.toString());
	}
}
