package com.zendanor.remoteapp.service.status;

import java.util.List;

/**
 * Auto standby timers, one per zone: main zone first, then zone 2 and zone 3.
 */
public class EcoAutoStandby {
	private final List<EcoAutoListValue> mListValue;

	public EcoAutoStandby(List<EcoAutoListValue> listValue) {
		mListValue = listValue;
	}

	public List<EcoAutoListValue> getListValue() {
		return mListValue;
	}

	/**
	 * The auto standby value of one zone (the timer choice the setup screens list).
	 */
	public static class EcoAutoListValue {
		private int mValue;

		public EcoAutoListValue(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}

		public void setValue(int value) {
			mValue = value;
		}
	}
}
