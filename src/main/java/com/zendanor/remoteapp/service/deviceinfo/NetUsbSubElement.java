package com.zendanor.remoteapp.service.deviceinfo;

/**
 * The Class NetUsbSubElement.
 */
public class NetUsbSubElement extends AbstractElement {

	/**
	 * Instantiates a new net usb sub element.
	 * 
	 * @param tag
	 *            the tag
	 */
	NetUsbSubElement(ElementTag tag) {
		super(tag);
	}

	/**
	 * Checks if is enable control.
	 * 
	 * @return {@code true} if control is enable.
	 */
	public boolean isEnableControl() {
		return getIntValue(ElementTag.Control, 0) == 1;
	}
	
	public int getControlMethod() {
		return getIntValue(ElementTag.ControlMethod, 0);
	}

	/**
	 * Gets the max preset num.
	 * 
	 * @return the max preset num
	 */
	public int getMaxPresetNum() {
		// A missing MaxPresetsNum falls back to 255, not 0.
		return getIntValue(ElementTag.MaxPresetsNum, 255);
	}

	/**
 * Checks if is available add to preset.
 * 
 * @return true, if is available add to preset
 */
	public boolean isAvailableAddToPreset() {
		return getIntValue(ElementTag.AddToPreset, 0) == 1;
	}

	/**
 * Checks if is available preset call.
 * 
 * @return true, if is available preset call
 */
	public boolean isAvailablePresetCall() {
		return getIntValue(ElementTag.PresetCall, 0) == 1;
	}

	/**
 * Checks if is available pause.
 * 
 * @return true, if is available pause
 */
	public boolean isAvailablePause() {
		// first flag character of PbFuncSet
		String value = getValue(ElementTag.PbFuncSet);
		// PbFuncSet is read as a string of flag characters, one per position; only '1' enables.
		// Pause uses the first character, so "101" enables pause and back but not next. A missing
		// or empty string gives false.
		if (value != null && !value.isEmpty()) {
			char[] flags = value.toCharArray();
			if (flags.length > 0) {
				return flags[0] == '1';	
			}
		}
		return false;
	}

	/**
 * Checks if is available next.
 * 
 * @return true, if is available next
 */
	public boolean isAvailableNext() {
		// second flag character of PbFuncSet
		String value = getValue(ElementTag.PbFuncSet);
		// Next uses the second character, so a one-character PbFuncSet gives false here.
		if (value != null && !value.isEmpty()) {
			char[] flags = value.toCharArray();
			if (flags.length > 1) {
				return flags[1] == '1';	
			}
		}
		return false;
	}

	/**
 * Checks if is available back.
 * 
 * @return true, if is available back
 */
	public boolean isAvailableBack() {
		// third flag character of PbFuncSet
		String value = getValue(ElementTag.PbFuncSet);
		// Back uses the third character, so a string shorter than three characters gives false.
		if (value != null && !value.isEmpty()) {
			char[] flags = value.toCharArray();
			if (flags.length > 2) {
				return flags[2] == '1';	
			}
		}
		return false;
	}

	/**
 * Checks if is available repeat.
 * 
 * @return true, if is available repeat
 */
	public boolean isAvailableRepeat() {
		// PbModeSet 1 enables both repeat and random, 2 enables repeat only and 3 random only. A
		// missing value (0) or any other value enables neither.
		int pbModeSet = getIntValue(ElementTag.PbModeSet, 0);
		return (pbModeSet == 1 || pbModeSet == 2);
	}

	/**
 * Checks if is available random.
 * 
 * @return true, if is available random
 */
	public boolean isAvailableRandom() {
		int pbModeSet = getIntValue(ElementTag.PbModeSet, 0);
		return (pbModeSet == 1 || pbModeSet == 3);
	}

	/**
 * Checks if is available add to favorite.
 * 
 * @return true, if is available add to favorite
 */
	public boolean isAvailableAddToFavorite() {
		return getIntValue(ElementTag.AddToFavorite, 0) == 1;
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		return true;
	}
}
