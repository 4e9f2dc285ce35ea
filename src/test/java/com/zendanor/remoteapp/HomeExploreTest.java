package com.zendanor.remoteapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeExploreTest {
	static void dump(View v, String indent, StringBuilder sb) {
		String id = v.getId() == View.NO_ID ? "" : safeName(v);
		sb.append(indent).append(v.getClass().getSimpleName()).append(' ').append(id)
				.append(v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " GONE" : " INVIS")
				.append(v.isSelected() ? " SEL" : "")
				.append(v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "")
				.append(v instanceof android.widget.ProgressBar ? " progress=" + ((android.widget.ProgressBar) v).getProgress()+"/"+((android.widget.ProgressBar) v).getMax() : "")
				.append('\n');
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", sb);
		}
	}
	static void collect(View v, java.util.List<View> out) {
		if (v instanceof android.widget.AdapterView) out.add(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}
	static String safeName(View v) {
		try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "#" + v.getId(); }
	}
	@Test
	public void explore() throws Exception {
		android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE);
		org.robolectric.Shadows.shadowOf(wifi).setDhcpInfo(new android.net.DhcpInfo());
		wifi.setWifiEnabled(false);
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.READ_MEDIA_AUDIO);
		AppHost.start(null);
		AppHost.click(R.id.demo_select_demo);
		Activity home = AppHost.click(R.id.button_start_demo);
		StringBuilder sb = new StringBuilder();
		dump(home.getWindow().getDecorView(), "", sb);
		java.nio.file.Files.writeString(java.nio.file.Path.of("/tmp/home-scratch/dump.txt"), sb.toString());
		android.widget.GridView grid = home.findViewById(R.id.button_grid);
		System.out.println("GRID listener=" + grid.getOnItemClickListener() + " count=" + grid.getAdapter().getCount());
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo si = (com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo) grid.getAdapter().getItem(i);
			System.out.println("GRID " + i + " " + (si == null ? null : si.getFunctionName() + " / " + si.getShortcutDispName() + " action=" + si.getActionType() + " " + si.getClass().getSimpleName()));
		}
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		AppHost.settle();
		android.app.Dialog pop = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		System.out.println("POP " + pop + " " + pop.isShowing());
		java.util.ArrayList<View> lists = new java.util.ArrayList<>();
		collect(pop.getWindow().getDecorView(), lists);
		for (View l : lists) {
			android.widget.AdapterView<?> av = (android.widget.AdapterView<?>) l;
			System.out.println("LIST " + safeName(l) + " count=" + av.getCount());
			for (int i = 0; i < av.getCount(); i++) {
				Object o = av.getItemAtPosition(i);
				if (o instanceof com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo) {
					com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo si = (com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo) o;
					System.out.println("ITEM " + i + " " + si.getFunctionName() + " / " + si.getShortcutDispName() + " action=" + si.getActionType() + " " + si.getClass().getSimpleName());
				} else System.out.println("ITEM " + i + " " + o);
			}
		}
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) System.out.println("DIALOG " + d + " showing=" + d.isShowing());
	}
}
