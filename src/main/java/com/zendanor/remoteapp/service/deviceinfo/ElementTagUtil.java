package com.zendanor.remoteapp.service.deviceinfo;

public final class ElementTagUtil {
	
	enum TargetKeyTag {
		QuickSelect,
		TunerOperation,
		BdOperation,
		CdOperation,
		Favorite,
	}
	
	static class ConvertedTag {
		public ConvertedTag(ElementTag elementTag, int no) {
			this.tag = elementTag;
			this.number = no;
		}
		public ElementTag tag;
		public int number;
	}
	
	/**
	 * Splits a numbered tag name such as "QuickSelect1" into its base tag and number.
	 * 
	 * @param tagNum numbered tag name
	 * @return null if it is not a number contained tag
	 */
	public static ConvertedTag convert(String tagNum) {
		// The first target whose name occurs anywhere in tagNum wins, and the rest after the
		// name's length must be all digits. "QuickSelect3" gives QuickSelect and 3, while
		// "FavoriteA" makes parseInt throw NumberFormatException.
		for ( TargetKeyTag target : TargetKeyTag.values() ) {
			String targetName = target.name();
			if ( tagNum.contains(targetName) ) {
				String no = tagNum.substring(targetName.length());
				ElementTag converted = ElementTag.valueOf(target.name());
				return new ConvertedTag(converted, Integer.parseInt(no));
			}
		}
		return null;
	}
	
	/**
	 * True only when the last character is a digit and a target name appears. An empty tag throws.
	 */
	public static boolean isVariableTag(String tag) {
		char[] charArray = tag.toCharArray();
		char c = charArray[charArray.length - 1];
		if ( '0' <= c && c <= '9' ) {
			for ( TargetKeyTag data : TargetKeyTag.values() ) {
				if ( tag.contains(data.name()) ) {
					return true;
				}
			}
		}
		return false;
	}
}
