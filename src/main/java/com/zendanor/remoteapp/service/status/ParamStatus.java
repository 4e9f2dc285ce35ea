/*
 * Holds one parameter's name, control state and raw string value, and converts that value to a
 * float or a rounded int when asked. The control constants give the states a parameter can be in,
 * with -1 for unknown. Constructors that take no name or no control fill in an empty name or
 * CONTROL_UNKNOWN.
 */
package com.zendanor.remoteapp.service.status;

import com.zendanor.remoteapp.LogUtil;

public class ParamStatus {
	public static final int RESULT_ERROR = -1;
	public static final int	CONTROL_DISABLE						= 0;
	public static final int	CONTROL_GRAYOUT						= 1;
	public static final int	CONTROL_ENABLE						= 2;
	public static final int	CONTROL_SUPPLEMENTAL_FEATURE_ENABLE	= 3;
	public static final int	CONTROL_UNKNOWN						= -1;
	public static final int	VALUE_UNKNOWN						= -1;
	private String mParamName;
	private int mControl;
	private String mValue;
	
	public ParamStatus(int control, String value) {
		mParamName = "";
		mControl = control;
		mValue = value;
	}
	
	public ParamStatus(String paramName, int control, String value) {
		mParamName = paramName;
		mControl = control;
		mValue = value;
	}
	
	public ParamStatus(String paramName, String value) {
		mParamName = paramName;
		mControl = CONTROL_UNKNOWN;
		mValue = value;
	}

	public String getParamName() {
		return mParamName;
	}
	
	public int getControl() {
		return mControl;
	}

	/**
	 * Replaces a null value with an empty string and stores it, so later calls return that same
	 * empty string.
	 */
	public String getValue() {
		if(mValue == null) {
			LogUtil.d("ParamStatus Value is null");
			mValue = "";
		}
		return mValue;
	}
	
	/**
	 * Rounds the float form to the nearest int, so "2.5" gives 3. An unparsable value gives -1,
	 * because RESULT_ERROR passes through the rounding unchanged.
	 */
	public int getValueInt() {
		return Math.round(getValueFloat());
	}
	
	/**
	 * Reads mValue directly. A null value therefore throws inside parseFloat, is caught, and
	 * yields RESULT_ERROR rather than the empty-string fallback of getValue.
	 */
	public float getValueFloat() {
		float floatValue = RESULT_ERROR;
		try {
			floatValue = Float.parseFloat(mValue);
		} catch (RuntimeException e) {
			LogUtil.d("ParamStatus Value is not float");
			e.printStackTrace();
		}
		return floatValue;
	}
}
