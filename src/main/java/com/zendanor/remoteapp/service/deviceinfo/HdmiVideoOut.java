/*
 * Holds one HDMI video output element from the device info: its Control, FuncName and DispName
 * values and the ordered output choices under its List tag. During parsing, a List tag makes
 * createSubElement install a new inner holder, and each Value tag inside it adds one ListValues
 * entry in order. Callers get the choices whole or split into display names and command numbers
 * whose indexes line up. The static map links English display names to localized string resources.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data class representing HTML tag for Video Output.
 */
public class HdmiVideoOut extends AbstractElement {

	public static final String FUNCNAME_HDMIVIDEOOUT = "HdmiVideoOut";

	private static final String DISPNAME_HDMIVIDEOOUT = "HDMI Video Output";
	private static final String DISPNAME_VIDEOOUT = "Video Output";
	private static final String DISPNAME_HDMIVIDEOOUT_AUTO = "Auto(Dual)";
	private static final String DISPNAME_HDMIVIDEOOUT_MONITOR1 = "Monitor 1";
	private static final String DISPNAME_HDMIVIDEOOUT_MONITOR2 = "Monitor 2";
	private static final String DISPNAME_HDMIVIDEOOUT_TV1 = "TV 1";
	private static final String DISPNAME_HDMIVIDEOOUT_TV2 = "TV 2";

	/**
	 * Both 'Video Output' and 'HDMI Video Output' are keys, each with its own string resource, so
	 * either heading can be localized; lookup is by exact text.
	 */
	public static final Map<String, Integer> sDispNameLocalizeMap;
	static {
		sDispNameLocalizeMap = new HashMap<String, Integer>();
		sDispNameLocalizeMap.put(DISPNAME_VIDEOOUT, R.string.wd_hdmi_video_out);
		sDispNameLocalizeMap.put(DISPNAME_HDMIVIDEOOUT, R.string.wd_hdmi_video_out_ver2);
		sDispNameLocalizeMap.put(DISPNAME_HDMIVIDEOOUT_AUTO, R.string.wd_videooutput_auto);
		sDispNameLocalizeMap.put(DISPNAME_HDMIVIDEOOUT_MONITOR1, R.string.wd_videooutput_monitor1);
		sDispNameLocalizeMap.put(DISPNAME_HDMIVIDEOOUT_MONITOR2, R.string.wd_videooutput_monitor2);
		sDispNameLocalizeMap.put(DISPNAME_HDMIVIDEOOUT_TV1, R.string.wd_video_tv1);
		sDispNameLocalizeMap.put(DISPNAME_HDMIVIDEOOUT_TV2, R.string.wd_video_tv2);
	}

	private HdmiVideoOutValue mHdmiVideoOutValue;

    /**
     * Constructor of Video Out.
     *
     * @param tag Element tag of HdmiVideoOut.
     */
    protected HdmiVideoOut(ElementTag tag) {

		super(tag);
		// An empty holder from the start keeps getValueList and the two list builders working,
		// returning empty lists, when the element has no List tag.
		mHdmiVideoOutValue = new HdmiVideoOutValue();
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
		return mHdmiVideoOutValue.getValueList();
	}

	/**
	 * A new list on each call, in the order the Value tags were parsed.
	 */
	public List<String> getListDispNameList() {

		List<String> dispList = new ArrayList<String>();

		for (ListValues vals : getValueList()) {
			dispList.add(vals.getDispName());
		}

		return dispList;
	}

	/**
	 * Indexes match getListDispNameList: the third parsed Value gives both its display name and
	 * its command number at index 2.
	 */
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
			// A second List tag replaces the holder, so only the last List's entries remain.
			mHdmiVideoOutValue = new HdmiVideoOutValue();
			return mHdmiVideoOutValue;
		default:
			return null;
		}

	}

	private class HdmiVideoOutValue extends AbstractElement {

		List<ListValues> mValueList;

		HdmiVideoOutValue() {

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
				// Added before the entry is returned, so list order follows the document.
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
