/*
 * Carries the four display values reported by the Audyssey info command: EQ name, EQ value,
 * dynamic EQ and dynamic volume, each as a ParamStatus. The fields start at shared default
 * instances, and the package-private constructor then overwrites all four through private setters.
 * After construction, code outside the class can only read the values.
 */
package com.zendanor.remoteapp.service.status;

public class AudyssyInfoStatus {
	public static final String COMMAND_NAME = "GetAudyssyInfo";

	public static final String PARAM_NAME_EQ_NAME = "eqname";
	public static final String PARAM_NAME_DYNAMIC_EQ = "dynamiceq";
	public static final String PARAM_NAME_DYNAMIC_VOL = "dynamicvol";
	public static final String PARAM_NAME_EQ_VALUE = "eqvalue";

	/**
	 * Defaults show the EQ name "MultEQ" and the placeholder "---" for values not yet known.
	 */
	public static final String DEFAULT_EQ_NAME_STRING = "MultEQ";
	public static final String NO_STATUS_STRING = "---";

	private static final String DEMO_EQ_VALUE_STRING = "Reference";
	private static final String DEMO_DYNAMIC_EQ_STRING = "On";
	private static final String DEMO_DYNAMIC_VOL_STRING = "Off";
	public static final String DEMO_EQ_NAME_STRING = "MultEQ";

	/**
	 * SHOW and HIDE are the visibility flags passed as the first ParamStatus argument.
	 */
	public static final int SHOW = 1;
	public static final int HIDE = 0;

	/**
	 * These default instances are static, so every object that keeps a default holds the same
	 * ParamStatus instance.
	 */
	private static final ParamStatus DEFAULT_PARAM_STATUS_EQ_NAME = new ParamStatus(SHOW, DEFAULT_EQ_NAME_STRING);
	public static final ParamStatus DEFAULT_PARAM_STATUS_EQ_VALUE = new ParamStatus(SHOW, NO_STATUS_STRING);
	public static final ParamStatus DEFAULT_PARAM_STATUS_DYNAMIC_EQ = new ParamStatus(SHOW, NO_STATUS_STRING);
	public static final ParamStatus DEFAULT_PARAM_STATUS_DYNAMIC_VOL = new ParamStatus(SHOW, NO_STATUS_STRING);

	/**
	 * The demo statuses use visibility 2, which is neither SHOW nor HIDE.
	 */
	public static final ParamStatus DEMO_PARAM_STATUS_EQ_NAME = new ParamStatus(2, DEMO_EQ_NAME_STRING);
	public static final ParamStatus DEMO_PARAM_STATUS_EQ_VALUE = new ParamStatus(2, DEMO_EQ_VALUE_STRING);
	public static final ParamStatus DEMO_PARAM_STATUS_DYNAMIC_EQ = new ParamStatus(2,DEMO_DYNAMIC_EQ_STRING);
	public static final ParamStatus DEMO_PARAM_STATUS_DYNAMIC_VOL = new ParamStatus(2,DEMO_DYNAMIC_VOL_STRING);

	private ParamStatus mEqName = DEFAULT_PARAM_STATUS_EQ_NAME;
	private ParamStatus mEqValue = DEFAULT_PARAM_STATUS_EQ_VALUE;
	private ParamStatus mDynamicEq = DEFAULT_PARAM_STATUS_DYNAMIC_EQ;
	private ParamStatus mDynamicVol = DEFAULT_PARAM_STATUS_DYNAMIC_VOL;

	/**
	 * All four setters run unconditionally, so a null argument replaces the default with null;
	 * DiracLiveInfoStatus instead skips nulls and keeps its defaults.
	 */
	AudyssyInfoStatus(ParamStatus eqName, ParamStatus eqValue,
			ParamStatus dynamicEq, ParamStatus dynamicVol) {
		setEqName(eqName);
		setEqValue(eqValue);
		setDynamicEq(dynamicEq);
		setDynamicVol(dynamicVol);
	}

	public ParamStatus getEqName() {
		return mEqName;
	}

	public ParamStatus getEqValue() {
		return mEqValue;
	}

	public ParamStatus getDynamicEq() {
		return mDynamicEq;
	}

	public ParamStatus getDynamicVol() {
		return mDynamicVol;
	}

	private void setEqName(ParamStatus eqName) {
		mEqName = eqName;
	}

	private void setEqValue(ParamStatus eqValue) {
		mEqValue = eqValue;
	}

	private void setDynamicEq(ParamStatus dynamicEq) {
		mDynamicEq = dynamicEq;
	}

	private void setDynamicVol(ParamStatus dynamicVol) {
		mDynamicVol = dynamicVol;
	}
}
