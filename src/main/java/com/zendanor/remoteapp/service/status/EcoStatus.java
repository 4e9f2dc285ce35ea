package com.zendanor.remoteapp.service.status;

/**
 * ECO status: the ECO mode settings, the ECO meter and the auto standby timers.
 */
public class EcoStatus {
	private final EcoMode mEcoMode;
	private final EcoMeter mEcoMeter;
	private final EcoAutoStandby mEcoAutoStandby;

	public EcoStatus(EcoMode ecoMode, EcoMeter ecoMeter, EcoAutoStandby ecoAutoStandby) {
		mEcoMode = ecoMode;
		mEcoMeter = ecoMeter;
		mEcoAutoStandby = ecoAutoStandby;
	}

	public EcoMode getEcoMode() {
		return mEcoMode;
	}

	public EcoMeter getEcoMeter() {
		return mEcoMeter;
	}

	public EcoAutoStandby getEcoAutoStandby() {
		return mEcoAutoStandby;
	}

	/**
	 * The ECO meter: the level of power saving shown by the meter.
	 */
	public static class EcoMeter {
		private final int mValue;

		public EcoMeter(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}
	}
}
