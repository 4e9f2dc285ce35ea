package com.zendanor.remoteapp.service.deviceinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NetUsbTest {
	private static NetUsb netUsb(String tag, String text) {
		NetUsb netUsb = new NetUsb(ElementTag.USB);
		netUsb.startElement(ElementTag.valueOf(tag));
		netUsb.setText(text);
		netUsb.endElement(ElementTag.valueOf(tag));
		return netUsb;
	}

	@Test
	public void playbackFlagsGiveAtLeastThreeButtons() {
		NetUsb full = netUsb("PbFuncSet", "11011");
		assertArrayEquals(new int[] { 1, 1, 0, 1, 1 }, full.getPbFuncSet());
		assertTrue(full.isAvailablePbFuncFwd());
		assertTrue(full.isAvailablePbFuncRwd());
		NetUsb short1 = netUsb("PbFuncSet", "1");
		assertArrayEquals(new int[] { 1, 0, 0 }, short1.getPbFuncSet());
		assertFalse(short1.isAvailablePbFuncFwd());
		assertArrayEquals(new int[] { 0, 0, 0 }, netUsb("FuncName", "USB").getPbFuncSet());
	}

	@Test
	public void numbersKeepTheWholePartOrTakeTheDefault() {
		assertEquals(2, netUsb("ControlMethod", "2.5").getControlMethod());
		assertEquals(0, netUsb("ControlMethod", "x").getControlMethod());
		assertTrue(netUsb("Control", "1.0").isControl());
	}
}
