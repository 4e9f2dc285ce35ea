/*
 * Checks what RendererInfo yields for the first demo renderer and for two receivers built by hand.
 * The first two tests run doParseXmls before any query, then read the model type, zone count,
 * input sources and shortcut lists, or the zone 2 and zone 3 setup flags. The third drives the
 * demo app through AppHost into a setup screen and back with the back key, then counts shortcuts
 * on the service's renderer. The last builds RendererInfo from brand and category codes alone and
 * checks the model type computed from them.
 */
package com.zendanor.remoteapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import com.zendanor.remoteapp.AppHost;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.QuickSelectShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.BdShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.TunerShortcutInfo;
import com.zendanor.remoteapp.settings.DemoRenderer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceDescriptionTest {
	@Test
	public void demoAvrDescriptionGivesZonesInputsAndShortcuts() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		RendererInfo info = DemoRenderer.getDemoRendererList(context)[0];
		// Every query below reads the description this parse fills in, so the call must come
		// before them.
		info.doParseXmls(context);

		assertEquals(-1, info.getModelType());
		assertEquals(3, info.getZoneCount());
		// Keyed by function name; if two sources share a name, the later one overwrites the
		// earlier one's class.
		Map<String, Class<?>> sources = new HashMap<>();
		for (InputSourceShortcutInfo source : info.getInputSourceList(1)) {
			sources.put(source.getFunctionName(), source.getClass());
		}
		assertEquals(BdShortcutInfo.class, sources.get("Blu-ray"));
		assertEquals(TunerShortcutInfo.class, sources.get("TUNER"));
		// Unlike the exact class match for Blu-ray and TUNER, this also accepts any subclass of
		// NetUsbInfo.
		assertTrue(NetUsbInfo.class.isAssignableFrom(sources.get("Internet Radio")));
		// The shortcut found by name must be the same object that zone 1's full shortcut list
		// holds, since contains compares with equals.
		ShortcutInfo blueRay = info.getShortcutByFunctionName(1, 4, "Blu-ray");
		assertTrue(info.getShortcutList(1).contains(blueRay));
		assertTrue(info.getShortcutList(1, 3).get(0) instanceof QuickSelectShortcutInfo);
	}

	@Test
	public void demoAvrDescriptionGivesZone2AndZone3Setup() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		RendererInfo info = DemoRenderer.getDemoRendererList(context)[0];
		info.doParseXmls(context);

		assertTrue(info.isAvailableZone2Setup());
		assertTrue(info.isAvailableZone3Setup());
	}

	@Test
	public void setupLeftOnceListsEachSurroundAndDefaultShortcutOnce() {
		AppHost.demo();
		AppHost.click(R.id.general_layout);
		// Back is sent as a press and a release because an Activity acts on the back key when it
		// is released.
		AppHost.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppHost.settle();
		RendererInfo info = AppHost.service.getRenderer();

		// Leaving setup once must not add entries again: each surround shortcut and each default
		// shortcut appears once, giving 3 and 8.
		assertEquals(3, info.getShortcutList(1, ShortcutInfo.CATEGORY_SURROUND_MODE).size());
		assertEquals(8, info.getShortcutListDefault().size());
	}

	@Test
	public void receiverOfAnotherBrandOrCategoryIsTakenAsThirdParty() {
		// Each row gives a brand code and a product category, passed as the constructor's 12th and
		// 13th arguments.
		int[][] brandAndCategory = { { RendererInfo.BRAND_CODE_D_AND_M_PRO, RendererInfo.PRODUCT_CATEGORY_AVR },
				{ RendererInfo.BRAND_CODE_DENON, RendererInfo.PRODUCT_CATEGORY_DISC } };
		for (int[] found : brandAndCategory) {
			RendererInfo info = new RendererInfo("uuid:1", "Studio", "Model", "Maker", "Model", 300, "", "", "", "",
					"1.0", found[0], found[1], true, true, false, 0);
			// No parse is run here, so the model type comes from the constructor's arguments
			// alone.
			assertEquals(RendererInfo.MODEL_TYPE_THIRD_PARTY, info.getModelType());
		}
	}
}
