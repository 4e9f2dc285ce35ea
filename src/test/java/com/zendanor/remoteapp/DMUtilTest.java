/*
 * Pins the behaviour of DMUtil's static helpers with plain JUnit and no Android runtime:
 * alarm-time validation, zone names, string and list comparisons around null and empty, list
 * printing and conversion, and parsing of an account flag that also sets a static field.
 */
package com.zendanor.remoteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class DMUtilTest {
	@Test
	public void alarmTimeMustBeHoursAndMinutesOfADay() {
		assertTrue(DMUtil.checkTimeFormat("00:00"));
		assertTrue(DMUtil.checkTimeFormat("23:59"));
		// The hour must be 0 to 23 and the minutes 0 to 59, so both edges fail here.
		assertFalse(DMUtil.checkTimeFormat("24:00"));
		assertFalse(DMUtil.checkTimeFormat("12:60"));
		assertFalse(DMUtil.checkTimeFormat("ab:cd"));
	}

	@Test
	public void shortAlarmTimeIsRejected() {
		// An empty string gives false instead of throwing.
		assertFalse(DMUtil.checkTimeFormat(""));
	}

	@Test
	public void sourceNameStaysBeforeTheSourceListIsLoaded() {
		assertEquals("CD", DMUtil.toDefaultSourceString("CD"));
	}

	@Test
	public void zoneNumberGivesZoneName() {
		assertEquals("MainZone", DMUtil.getZoneName(1));
		assertEquals("Zone4", DMUtil.getZoneName(4));
		// Numbers outside 1 to 4 fall back to the same fixed name.
		assertEquals("Unknown", DMUtil.getZoneName(0));
		assertEquals("Unknown", DMUtil.getZoneName(5));
	}

	@Test
	public void textComparisonsTreatNullAndEmpty() {
		assertTrue(DMUtil.isEqualString(null, null));
		assertFalse(DMUtil.isEqualString("a", null));
		assertTrue(DMUtil.equal("Tuner", "TUNER"));
		assertFalse(DMUtil.equalCase("Tuner", "TUNER"));
		// Unlike isEqualString with two nulls, equal rejects two empty strings.
		assertFalse(DMUtil.equal("", ""));
		assertTrue(DMUtil.has("Blu-ray", "ray"));
		// An empty part gives false, unlike String.contains.
		assertFalse(DMUtil.has("Blu-ray", ""));
		assertTrue(DMUtil.empty(null));
	}

	@Test
	public void listsCompareByElementsAndPrintWithoutSpaces() {
		assertTrue(DMUtil.isEquealList(Arrays.asList("a", null), Arrays.asList("a", null)));
		assertFalse(DMUtil.isEquealList(Arrays.asList("a", "b"), Arrays.asList("b", "a")));
		assertFalse(DMUtil.isEquealList(Arrays.asList("a"), null));
		// A null element prints as nothing between its commas.
		assertEquals("[1,,3]", DMUtil.listToString(Arrays.asList(1, null, 3)));
		assertEquals("[]", DMUtil.listToString(null));
		assertEquals(2, DMUtil.convertToArray(Arrays.asList(1, 2))[1]);
		assertNull(DMUtil.convertToArray(null));
	}

	@Test
	public void heosAccountFlagGivesTheUserNameOrNil() {
		assertEquals("a@b.c", DMUtil.saveHeosAccountUsername("signed_in&un=a@b.c"));
		// The name is also kept in a static field, which later tests in the same run still see.
		assertEquals("a@b.c", DMUtil.heosUserAccountName);
		assertEquals("NIL", DMUtil.saveHeosAccountUsername("signed_out"));
		assertNull(DMUtil.saveHeosAccountUsername(null));
	}
}
