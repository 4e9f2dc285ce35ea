/*
 * Wraps one parsed source element and turns its values into typed answers. The tag names the
 * source and FuncName gives its function name. Most capability getters are on/off flags where only
 * the value 1 counts. PbFuncSet is unpacked digit by digit, and the forward and rewind checks read
 * fixed positions of that array.
 */
package com.zendanor.remoteapp.service.deviceinfo;

/**
 * One network or USB source under NetUsb (InternetRadio, MediaServer, USB, ...), named by its tag.
 * PbFuncSet is a string of flag digits: pause, next, back, forward search, rewind search.
 */
public class NetUsb extends AbstractNetUsb {

	NetUsb(ElementTag tag) {
		super(tag);
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		return true;
	}

	@Override
	public String getFunctionName() {
		return getValue(ElementTag.FuncName);
	}

	@Override
	public String getElementTagName() {
		return myTag().name();
	}

	@Override
	public ElementTag getElementTag() {
		return myTag();
	}

	private boolean isOn(ElementTag tag) {
		return getIntValue(tag, 0) == 1;
	}

	public boolean isControl() {
		return isOn(ElementTag.Control);
	}

	public String getSourcePath() {
		return getValue(ElementTag.SourcePath);
	}

	public int getControlMethod() {
		return getIntValue(ElementTag.ControlMethod, 0);
	}

	public boolean isAddToFavorite() {
		return isOn(ElementTag.AddToFavorite);
	}

	public boolean isFavoriteCallFromPb() {
		return isOn(ElementTag.FavoriteCallFromPb);
	}

	/**
	 * One int per flag digit, at least three (missing flags read 0).
	 */
	public int[] getPbFuncSet() {
		String value = getValue(ElementTag.PbFuncSet);
		// The array has at least three slots, so "1" gives [1, 0, 0] and "10110" gives [1, 0, 1,
		// 1, 0]; any character other than '1' reads 0.
		int[] flags = new int[Math.max(3, value.length())];
		for (int i = 0; i < value.length(); i++) {
			flags[i] = value.charAt(i) == '1' ? 1 : 0;
		}
		return flags;
	}

	public boolean isAvailablePbFuncFwd() {
		int[] flags = getPbFuncSet();
		// Index 3 exists only when PbFuncSet has four or more digits, so "110" gives false and
		// "10110" gives true.
		return flags.length > 3 && flags[3] == 1;
	}

	public boolean isAvailablePbFuncRwd() {
		int[] flags = getPbFuncSet();
		// Index 4 needs five digits; "10110" gives false here because its fifth digit is 0.
		return flags.length > 4 && flags[4] == 1;
	}

	public int getPbModeSet() {
		return getIntValue(ElementTag.PbModeSet, 0);
	}

	public boolean isShortcutControl() {
		return isOn(ElementTag.ShortcutControl);
	}

	public boolean isEnablePicPlayView() {
		return isOn(ElementTag.PicPlayView);
	}

	public boolean isEnableBrowseScroll() {
		return isOn(ElementTag.BrowseScroll);
	}

	public boolean isEnableGoToPlayView() {
		return isOn(ElementTag.GoToPV);
	}

	public boolean isEnableLastfmTagSearch() {
		return isOn(ElementTag.SearchType);
	}

	public boolean isEnableGapless() {
		return isOn(ElementTag.GaplessPb);
	}

	public boolean isEnableTextSearch() {
		return isOn(ElementTag.TextSearch);
	}

	public int getSupportLogin() {
		return getIntValue(ElementTag.SupportLogin, 0);
	}

	public boolean isEnableContext() {
		return isOn(ElementTag.Context);
	}
}
