package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Data class representing HTML tag for HDMI Setup.
 */
public class HdmiSetup extends AbstractElement {

	public static final String FUNCNAME_HDMISETUP = "HdmiSetup";

	private static final String DISPNAME_HDMISETUP = "HDMI Setup";

	/**
	 * Only the 'HDMI Setup' text is localized here; any other DispName gets null from get.
	 */
	public static final Map<String, Integer> sDispNameLocalizeMap;
	static {
		sDispNameLocalizeMap = new HashMap<String, Integer>();
		sDispNameLocalizeMap.put(DISPNAME_HDMISETUP, R.string.wd_hdmi_setup);
	}

	Commands mCommands;
	private HdmiAudioOut mHdmiAudioOut;
	private HdmiVideoOut mHdmiVideoOut;

    /**
     * Constructor of HdmiSetup.
     *
     * @param tag Element tag of HdmiSetup.
     */
    protected HdmiSetup(ElementTag tag) {
		super(tag);
		// Built up front so the isAvailable checks can be called before any Commands tag is
		// parsed.
		mCommands = new Commands();
	}

    /**
     * Determine whether '1' is set in 'Control' tag.
     *
     * @return true if '1' is set in 'Control' tag. false in case of others.
     */
    public boolean isControl() {
		return getIntValue(ElementTag.Control, 0) == 1;
	}

    /**
     * Return the value set in 'DispName' tag.
     *
     * @return Value in 'DispName' tag.
     */
    public String getDispName() {
		return getValue(ElementTag.DispName);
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
	 * Null until an HdmiAudioOut child is parsed; a repeated child replaces the earlier one.
	 */
	public HdmiAudioOut getHdmiAudioOut() {
		return mHdmiAudioOut;
	}

	/**
	 * Null until an HdmiVideoOut child is parsed; a repeated child replaces the earlier one.
	 */
	public HdmiVideoOut getHdmiVideoOut() {
		return mHdmiVideoOut;
	}

    /**
     * Get the 'GetHdmiSetup' status in 'Commands' tag.
     *
     * @return The status of 'GetHdmiSetup' (0 or 1)
     */
    public boolean isAvailableGetHdmiSetup() {
		return mCommands.isAvailableGetHdmiSetup();
	}

    /**
     * Get the 'SetHdmiSetup' status in 'Commands' tag.
     *
     * @return The status of 'SetHdmiSetup' (0 or 1)
     */
    public boolean isAvailableSetHdmiSetup() {
		return mCommands.isAvailableSetHdmiSetup();
	}

	/**
	 * These three tags are exactly the ones createSubElement builds children for; keep the lists
	 * matched.
	 */
	@Override
	public boolean doStartElement(ElementTag tag) {

		switch (tag) {
		case HdmiAudioOut:
		case HdmiVideoOut:
		case Commands:
			return false;
		default:
			return true;
		}
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag) {

		switch(tag) {
		case HdmiAudioOut:
			mHdmiAudioOut = new HdmiAudioOut(tag);
			return mHdmiAudioOut;
		case HdmiVideoOut:
			mHdmiVideoOut = new HdmiVideoOut(tag);
			return mHdmiVideoOut;
		case Commands:
			// A second Commands tag discards the flags read from the first.
			mCommands = new Commands();
			return mCommands;
		default:
			return null;
		}

	}

	/**
	 * Data class representing HTML tag for Commands.
	 */
	public class Commands extends AbstractElement {

		/**
		 * Constructor of class Commands.
		 */
		protected Commands() {

			super(ElementTag.Commands);
		}

		/**
		 * Get the status of GetHdmiSetup in Commands Tag.
		 */
		private boolean isAvailableGetHdmiSetup() {
			// Only exactly 1 counts as available; 0 or any other number gives false.
			return getIntValue(ElementTag.GetHdmiSetup, 0) == 1;
		}

		/**
		 * Get the status of SetHdmiSetup in Commands Tag.
		 */
		private boolean isAvailableSetHdmiSetup() {
			return getIntValue(ElementTag.SetHdmiSetup, 0) == 1;
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}

	}

}
