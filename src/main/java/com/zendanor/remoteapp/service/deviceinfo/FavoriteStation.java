/*
 * Holds a parsed favorite-station block. createSubElement collects one FavoriteStationInfo per
 * indexed Favorite child into a list. When the FavoriteStation element itself ends, doEndElement
 * indexes those entries by function name for getFavoriteStationInfo. Lookups therefore find
 * nothing until the whole block has closed.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FavoriteStation extends AbstractElement {

	private List<FavoriteStationInfo>			mFavoriteStationList	= new ArrayList<FavoriteStationInfo>();
	/**
	 * Keyed by function name in list order; if two entries share a function name, the later
	 * entry's value replaces the earlier one.
	 */
	private Map<String, FavoriteStationInfo>	mFavoriteStation	= new LinkedHashMap<String, FavoriteStationInfo>();

	FavoriteStation() {
		super(ElementTag.FavoriteStation);
	}
	
	public FavoriteStationInfo getFavoriteStationInfo(String key) {
		return mFavoriteStation.get(key);
	}

	/**
	 * True only when the Control value is exactly 1.
	 */
	public boolean getControl() {
		return(getIntValue(ElementTag.Control, 0) == 1);
	}
	
	public int getMaxFavoriteCount() {
		return	getIntValue(ElementTag.MaxFavorites, 0);
	}

	@Override
	protected void doEndElement(ElementTag tagname) {
		if ( tagname == ElementTag.FavoriteStation ) {
			for ( FavoriteStationInfo info : mFavoriteStationList ) {
				mFavoriteStation.put(info.getFunctionName(), info);
			}
		}
	}

	@Override
	public boolean doStartElement(ElementTag tagName) {
		return true;
	}
	
	@Override
	protected boolean doStartElement(ElementTag tagName, int index) {
		return false;
	}

	@Override
	public AbstractElement createSubElement(ElementTag tagName, int index) {
		// In merge mode the entry already at the (1-based) index is reused, so a re-parse updates it in place.
		// An index beyond the end of the list adds a new entry.
		if ( isMergeMode() ) {
			// For example, index 2 with three stored entries returns the second entry, while index
			// 0 or 4 falls through to a new entry.
			FavoriteStationInfo selected = (index > 0 && index <= mFavoriteStationList.size()) ? mFavoriteStationList.get(index - 1) : null;
			if ( selected != null ) {
				return selected;
			}
			FavoriteStationInfo newInfo = new FavoriteStationInfo(index);
			mFavoriteStationList.add(newInfo);
			return newInfo;
		}
		// Outside merge mode every call appends, so the list grows by one for each Favorite child
		// seen.
		FavoriteStationInfo newInfo = new FavoriteStationInfo(index);
		mFavoriteStationList.add(newInfo);
		return newInfo;
	}

	public static class FavoriteStationInfo extends AbstractElement {

		private int        mNo;
		private String     mName;
		private String     mFuncName;
		private boolean    mShortcutControl;

		FavoriteStationInfo(int no) {
			super(ElementTag.Favorite);
			mNo = no;
		}

		@Override
		protected void doEndElement(ElementTag tagname) {
			// The fields are filled only here, so the getters return null or false until the
			// Favorite element has closed.
			if ( tagname == ElementTag.Favorite ) {
				mName = getValue(ElementTag.Name);
				mFuncName = getValue(ElementTag.FuncName);
				mShortcutControl = (getIntValue(ElementTag.ShortcutControl, 0) == 1);
			}
		}
		
		@Override
		public boolean doStartElement(ElementTag tagname) {
			return true;
		}
		
		@Override
		public boolean doStartElement(ElementTag tagname, int index) {
			return true;
		}

		@Override
		protected void doEndElement(ElementTag tagname, int index) {
			// An indexed close runs the same capture as the plain one.
			doEndElement(tagname);
		}

		public String getName() {
			return mName;
		}

		public String getFunctionName() {
			return mFuncName;
		}

		public boolean getShortcutControl() {
			return mShortcutControl;
		}

		public int getNo() {
			return mNo;
		}
	}
}
