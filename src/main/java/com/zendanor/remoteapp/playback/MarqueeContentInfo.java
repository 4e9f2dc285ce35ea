/*
 * Holds one piece of marquee text with its size, boldness and top margin, and two holders are
 * equal when all four fields match.
 */
package com.zendanor.remoteapp.playback;

import com.zendanor.remoteapp.DMUtil;

public class MarqueeContentInfo {
	public String text;
	public int size ;
	public boolean isBold;
	public int marginTop;
	public  MarqueeContentInfo(String text, int size, boolean isBold, int marginTop){
		this.text = text;
		this.size = size;
		this.isBold = isBold;
		this.marginTop = marginTop;
	}

	@Override
	public boolean equals(Object obj) {

		if (obj instanceof MarqueeContentInfo){
			MarqueeContentInfo data
			= (MarqueeContentInfo) obj;

			// Text is compared through DMUtil.isEqualString and the other three fields must match
			// exactly; any object of another type is unequal.
			return (DMUtil.isEqualString(text, data.text)
					& size==data.size
					& isBold==data.isBold
					& marginTop==data.marginTop)? true:false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// text is left out because its equality rule is defined by DMUtil.isEqualString.
		int result = size;
		result = 31 * result + (isBold ? 1 : 0);
		result = 31 * result + marginTop;
		return result;
	}
}
