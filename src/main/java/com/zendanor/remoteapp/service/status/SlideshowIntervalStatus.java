/*
 * Keeps a slideshow interval as both a string and an int. Each setter recomputes the other form,
 * so the two stay in step, and the string OFF maps to 0 and back.
 */
package com.zendanor.remoteapp.service.status;

import com.zendanor.remoteapp.LogUtil;

public class SlideshowIntervalStatus {
	private String mValue;
	private int mIntValue;

	private final static String VALUE_OFF = "OFF";
	
	public SlideshowIntervalStatus(String sValue){
		setValue(sValue);
	}
	public SlideshowIntervalStatus(int iIntValue) {
		setIntValue(iIntValue);
	}
	
	public String getValue(){
		return mValue;
	}
	
	public int getIntValue(){
		return mIntValue;
	}

	public void setValue(String sValue){
		mValue = sValue;
		mIntValue = changeValueToInt(sValue);
	}	
	
	public void setIntValue(int iIntValue){
		mIntValue = iIntValue;
		mValue = changeValueToString(iIntValue);
	}	
	
	/**
	 * Only 0 becomes OFF. A -1 becomes "-1", so the empty-string case does not round-trip.
	 */
	private String changeValueToString(int iIntValue){
		String sValue="";

		if(iIntValue == 0)				sValue = VALUE_OFF;
		else 							sValue = String.valueOf(iIntValue);

		return sValue;
	}
	/**
	 * Converts "OFF" to 0 and "" to -1, and sends any other string through Integer.valueOf. A
	 * non-numeric string such as "5s" throws NumberFormatException, and a null throws at equals.
	 */
	private int changeValueToInt(String sValue){
		int iIntValue;
		
		if(sValue.equals(VALUE_OFF)) 	iIntValue = 0;
		else if (!sValue.equals(""))			iIntValue = Integer.valueOf(sValue);
		else{
			iIntValue = -1;
			LogUtil.d("ParamStatus Value is empty");
		}
		return iIntValue;
	}
}
