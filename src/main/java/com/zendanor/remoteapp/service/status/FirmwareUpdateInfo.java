package com.zendanor.remoteapp.service.status;

/**
 * Answer of a firmware update check: its status, the detail info that says what to show ("1"
 * the time and the lines, "9" only the lines), the estimated time, the item code (reason of an
 * error) and five description lines ("" for an empty line).
 */
public class FirmwareUpdateInfo {
	private final int mStatus;
	private final String mDetailInfo;
	private final String mTime;
	private final String mItem;
	private final String mLine1;
	private final String mLine2;
	private final String mLine3;
	private final String mLine4;
	private final String mLine5;

	public FirmwareUpdateInfo(int status, String detailInfo, String time, String item, String line1,
			String line2, String line3, String line4, String line5) {
		mStatus = status;
		mDetailInfo = detailInfo;
		mTime = time;
		mItem = item;
		mLine1 = line1;
		mLine2 = line2;
		mLine3 = line3;
		mLine4 = line4;
		mLine5 = line5;
	}

	public int getStatus() {
		return mStatus;
	}

	public String getDetailInfo() {
		return mDetailInfo;
	}

	public String getTime() {
		return mTime;
	}

	public String getItem() {
		return mItem;
	}

	public String getLine1() {
		return mLine1;
	}

	public String getLine2() {
		return mLine2;
	}

	public String getLine3() {
		return mLine3;
	}

	public String getLine4() {
		return mLine4;
	}

	public String getLine5() {
		return mLine5;
	}
}
