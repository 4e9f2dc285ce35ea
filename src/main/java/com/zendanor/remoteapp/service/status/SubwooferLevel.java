/*
 * Read-only snapshot of subwoofer settings. It holds an overall status and adjust flag, and for
 * each of four subwoofers a level string, numeric value and display name, with status fields for
 * the second to fourth only. The constructor takes all seventeen values by position, and the
 * getters only read them back. toString lists every field.
 */
package com.zendanor.remoteapp.service.status;

public class SubwooferLevel {
	/**
	 * These codes go with the status and adjust fields, with -1 marking unknown in each group. The
	 * constructor stores any int without checking it against them.
	 */
	public static final int STATUS_DISABLE = 0;
	public static final int STATUS_ENABLE  = 1;
	public static final int STATUS_UNKNOWN = -1;
	public static final int ADJUST_OFF     = 0;
	public static final int ADJUST_ON      = 1;
	public static final int ADJUST_UNKNOWN = -1;
	public static final int VALUE_UNKNOWN  = -1;

	/**
	 * Subwoofer 1 has no status field of its own; only subwoofers 2 to 4 carry one.
	 */
	private int    mStatus;
	private int    mAdjust;
	private String mSwf1Level;
	private int    mSwf1Value;
	private int    mSwf2Status;
	private String mSwf2Level;
	private int    mSwf2Value;
	private int    mSwf3Status;
	private String mSwf3Level;
	private int    mSwf3Value;
	private int    mSwf4Status;
	private String mSwf4Level;
	private int    mSwf4Value;
	private String mSwf1displayname;
	private String mSwf2displayname;
	private String mSwf3displayname;
	private String mSwf4displayname;
	
	/**
	 * The display-name getters keep the field's m prefix in their names, unlike the other getters.
	 */
	public String getmSwf1displayname() {
		return mSwf1displayname;
	}

	public String getmSwf2displayname() {
		return mSwf2displayname;
	}

	public String getmSwf3displayname() {
		return mSwf3displayname;
	}

	public String getmSwf4displayname() {
		return mSwf4displayname;
	}

	/**
	 * Stores each parameter in order with no validation. Because many neighbours share a type,
	 * swapping two of them still compiles, for example passing swf2val where swf2sts belongs.
	 */
	public SubwooferLevel(int status, int adjust, String swf1lev, int swf1val, 
			int swf2sts, String swf2lev, int swf2val, int swf3sts, String swf3lev, int swf3val, 
			int swf4sts, String swf4lev, int swf4val,String swf1displayname,String swf2displayname,String swf3displayname,String swf4displayname) {
		mStatus        = status;
		mAdjust        = adjust;
		mSwf1Level     = swf1lev;
		mSwf1Value     = swf1val;
		mSwf2Status    = swf2sts;
		mSwf2Level     = swf2lev;
		mSwf2Value     = swf2val;
		mSwf3Status    = swf3sts;
		mSwf3Level     = swf3lev;
		mSwf3Value     = swf3val;
		mSwf4Status    = swf4sts;
		mSwf4Level     = swf4lev;
		mSwf4Value     = swf4val;
		mSwf1displayname=swf1displayname;
		mSwf2displayname=swf2displayname;
		mSwf3displayname=swf3displayname;
		mSwf4displayname=swf4displayname;
	}
	
	public int getStatus() {
		return mStatus;
	}

	public int getAdjust() {
		return mAdjust;
	}
	
	public String getSwf1Level() {
		return mSwf1Level;
	}

	public int getSwf1Value() {
		return mSwf1Value;
	}
	
	public int getSwf2Status() {
		return mSwf2Status;
	}
	
	public String getSwf2Level() {
		return mSwf2Level;
	}

	public int getSwf2Value() {
		return mSwf2Value;
	}
	
	public int getSwf3Status() {
		return mSwf3Status;
	}
	
	public String getSwf3Level() {
		return mSwf3Level;
	}

	public int getSwf3Value() {
		return mSwf3Value;
	}
	
	public int getSwf4Status() {
		return mSwf4Status;
	}
	
	public String getSwf4Level() {
		return mSwf4Level;
	}

	public int getSwf4Value() {
		return mSwf4Value;
	}

	/**
	 * Builds "{SubwooferLevel@<hashCode> : {status:..., ...}}" by repeated concatenation, and null
	 * strings print as null. The labels for subwoofers 2 to 4 use lowercase level and value,
	 * unlike Swf1.
	 */
	@Override
	public String toString() {
		String ret = getClass().getSimpleName() + "@" + hashCode();
		ret = "{" + ret + " : {";
		ret += "status:" + mStatus;
		ret += ", adjust:" + mAdjust;
		ret += ", Swf1Level:" + mSwf1Level;
		ret += ", Swf1Value:" + mSwf1Value;
		ret += ", Swf2Status:" + mSwf2Status;
		ret += ", Swf2level:" + mSwf2Level;
		ret += ", Swf2value:" + mSwf2Value;
		ret += ", Swf3Status:" + mSwf3Status;
		ret += ", Swf3level:" + mSwf3Level;
		ret += ", Swf3value:" + mSwf3Value;
		ret += ", Swf4Status:" + mSwf4Status;
		ret += ", Swf4level:" + mSwf4Level;
		ret += ", Swf4value:" + mSwf4Value;
		ret += ", Swf1displayname:" + mSwf1displayname;
		ret += ", Swf2displayname:" + mSwf2displayname;
		ret += ", Swf3displayname:" + mSwf3displayname;
		ret += ", Swf4displayname:" + mSwf4displayname;
		ret += "}}";
		
		return ret;
	}

}
