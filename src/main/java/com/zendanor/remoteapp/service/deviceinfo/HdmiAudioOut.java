/*
 * Holds one HDMI audio output element from the device info: its Control, FuncName and DispName
 * values and the ordered choices under its List tag. While parsing, a List tag makes
 * createSubElement swap in a fresh inner holder, and each Value tag inside it appends one
 * ListValues entry. Callers read the choices whole or as two parallel lists, display names and
 * command numbers, that share indexes. The static map links English display names to localized
 * string resources.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data class representing HTML tag for HDMI Audio Out.
 */
public class HdmiAudioOut extends AbstractElement {

	public static final String FUNCNAME_AUDIOOUT = "HdmiAudioOut";
	
	private static final String DISPNAME_HDMISETUP = "HDMI Setup";
	private static final String DISPNAME_HDMIAUDIOOUT = "HDMI Audio Out";
	private static final String DISPNAME_HDMIAUDIOOUT_AVR = "AVR";
	private static final String DISPNAME_HDMIAUDIOOUT_TV = "TV";
	private static final String DISPNAME_HDMIAUDIOOUT_AMP = "Stereo Receiver";
	
	/**
	 * Keyed by exact English text, so a display name spelled or cased any other way finds no
	 * entry.
	 */
	public static final Map<String, Integer> sDispNameLocalizeMap;
	static {
		sDispNameLocalizeMap = new HashMap<String, Integer>();
		sDispNameLocalizeMap.put(DISPNAME_HDMISETUP, R.string.wd_hdmi_setup);
		sDispNameLocalizeMap.put(DISPNAME_HDMIAUDIOOUT, R.string.wd_hdmi_audio_out);
		sDispNameLocalizeMap.put(DISPNAME_HDMIAUDIOOUT_AVR, R.string.wd_avr);
		sDispNameLocalizeMap.put(DISPNAME_HDMIAUDIOOUT_TV, R.string.wd_audio_tv);
		sDispNameLocalizeMap.put(DISPNAME_HDMIAUDIOOUT_AMP, R.string.wd_stereo_receiver);
	}

	private HdmiAudioOutValue mHdmiAudioOutValue;

	/**
	 * Constructor of class HdmiAudioOut.
	 *
	 * @param tag Element tag of HdmiAudioOut.
	 */
	protected HdmiAudioOut(ElementTag tag) {

		super(tag);
		// Starts with an empty holder so getValueList gives an empty list rather than failing when
		// no List tag is parsed.
		mHdmiAudioOutValue = new HdmiAudioOutValue();
	}

	/**
	 * Determine whether '1' is set in 'Control' tag.
	 *
	 * @return true if '1' is set in 'Control' tag. false in case of others.
	 */
	public boolean isControl() {
		// Only exactly 1 counts as on; 0 or 2 both give false.
		return getIntValue(ElementTag.Control, 0) == 1;
	}

	/**
	 * Return the value set in 'FuncName' tag.
	 *
	 * @return Value in 'FuncName' tag.
	 */
	public String getFuncName() {
		return getValue(ElementTag.FuncName);
	}

	/**
	 * Return the value set in 'DispName' tag.
	 *
	 * @return Value in 'DispName' tag.
	 */
	public String getDispName() {
		return getValue(ElementTag.DispName);
	}

	public List<ListValues> getValueList() {
		return mHdmiAudioOutValue.getValueList();
	}

	/**
	 * Built fresh on each call in list order, so index i here names the same choice as index i of
	 * getListCmdNoList.
	 */
	public List<String> getListDispNameList() {

		List<String> dispList = new ArrayList<String>();

		for (ListValues vals : getValueList()) {
			dispList.add(vals.getDispName());
		}

		return dispList;
	}

	public List<Integer> getListCmdNoList() {

		List<Integer> cmdList = new ArrayList<Integer>();

		for (ListValues vals : getValueList()) {
			cmdList.add(vals.getCmdNo());
		}

		return cmdList;
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		switch (tag) {
		case List:
			return false;
		default:
			return true;
		}
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag) {

		switch(tag) {
		case List:
			// Replacing the holder means a second List tag discards the entries read under the
			// first.
			mHdmiAudioOutValue = new HdmiAudioOutValue();
			return mHdmiAudioOutValue;
		default:
			return null;
		}

	}

	private class HdmiAudioOutValue extends AbstractElement {
		List<ListValues> mValueList;

		HdmiAudioOutValue() {

			super(ElementTag.List);
			mValueList = new ArrayList<ListValues>();
		}

		@Override
		public boolean doStartElement(ElementTag tag) {

			switch (tag) {
			case Value:
				return false;
			default:
				return true;
			}		
		}

		@Override
		protected AbstractElement createSubElement(ElementTag tag) {

			ListValues value;

			switch (tag) {
			case Value:
				value = new ListValues(tag);
				// Appended before being returned, so entries keep document order and duplicates
				// are kept.
				mValueList.add(value);
				return value;
			default:
				return null;
			}		
		}

		public List<ListValues> getValueList() {
			return mValueList;
		}

	}

}
