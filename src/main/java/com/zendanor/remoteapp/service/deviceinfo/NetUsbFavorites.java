package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Data class representing HTML tag for Net Usb Favorites.
 */
public class NetUsbFavorites extends AbstractNetUsb {	
	
	private List<String> mFilteredFuncList;
	private FavoriteFuncValue mFavoriteFuncValue;
	boolean mControl;
	boolean mIsEnableBrowseScroll;
	boolean mShortcutControl;
	boolean mIsEnableGoToPlayView;
	boolean mDisableFiltering;
	String mSourcePath;
	String mFunctionName;
	int mIconId;
	int mControlMethod;
	int mMaxFavorites;
	
	protected NetUsbFavorites() {
		// The tag is fixed to Favorites, and the two overrides below report the same tag.
		super(ElementTag.Favorites);
		mFilteredFuncList = new ArrayList<String>();
		mFavoriteFuncValue = new FavoriteFuncValue();
	}

	@Override
	public String getFunctionName() {
		return mFunctionName;
	}

	@Override
	public String getElementTagName() {
		return ElementTag.Favorites.name();
	}

	@Override
	public ElementTag getElementTag() {
		return ElementTag.Favorites;
	}
	
	/**
	 * FilteringSource is the one tag answered false, matching the single case in createSubElement.
	 */
	@Override
	public boolean doStartElement(ElementTag tag) {
		switch (tag) {
		case FilteringSource:
			return false;
		default:
			return true;
		}
	}
	
	@Override
	protected void doEndElement(ElementTag tag) {
		// Fields are copied only when the Favorites tag closes, so every getter returns false, 0
		// or null until then.
		switch (tag) {
		case Favorites:
			// Each flag here is true only for exactly 1; any other number gives false.
			mControl = (getIntValue(ElementTag.Control, 0) == 1);
			mFunctionName = getValue(ElementTag.FuncName);
			mIconId = getIntValue(ElementTag.IconId, 0);
			mSourcePath = (getValue(ElementTag.SourcePath));
			mControlMethod = (getIntValue(ElementTag.ControlMethod, 0));
			mMaxFavorites = getIntValue(ElementTag.MaxFavorites, 0);
			mShortcutControl = (getIntValue(ElementTag.ShortcutControl, 0) == 1);
			mIsEnableBrowseScroll = (getIntValue(ElementTag.BrowseScroll, 0) == 1);
			mIsEnableGoToPlayView = (getIntValue(ElementTag.GoToPV, 0) == 1);
			mDisableFiltering = (getIntValue(ElementTag.DisableFiltering, 0) == 1);
		// The Favorites case falls through into default, which only breaks.
		default:
			break;
		}
	}

	/**
	 * Determine whether '1' is set in 'Control' tag.
	 *
	 * @return true if '1' is set in 'Control' tag. false in case of others.
	 */
	public boolean isControl() {
		return mControl;
	}

	/**
	 * Get the icon ID value in 'IconId' tag.
	 *
	 * @return The icon ID value in 'IconId' tag.
	 */
	public int getIconId() {
		return mIconId;
	}

	/**
	 * Get the source path value in 'SourcePath' tag.
	 *
	 * @return The source path value in 'SourcePath' tag.
	 */
	public String getSourcePath() {
		return mSourcePath;
	}

	/**
	 * Get the control method value in 'ControlMethod' tag.
	 *
	 * @return The control method value in 'ControlMethod' tag.
	 */
	public int getControlMethod() {
		return mControlMethod;
	}

	/**
	 * Get the maximum number of favorites found in 'MaxFavorites' tag.
	 *
	 * @return The maximum number of favorites found in 'MaxFavorites' tag.
	 */
	public int getMaxFavorites() {
		return mMaxFavorites;
	}

	/**
	 * Determine whether 'Browse Scroll' is enabled.
	 *
	 * @return <code>true</code> only if 'Browse Scroll' is enabled.
	 */
	public boolean isEnableBrowseScroll() {
		return mIsEnableBrowseScroll;
	}

	/**
	 * Determine whether 'Shortcut Control' is enabled.
	 *
	 * @return <code>true</code> only if 'Shortcut Control' is enabled.
	 */
	public boolean isShortcutControl() {
		return mShortcutControl;
	}

	/**
	 * Determine whether 'Go to PlayView' is enabled.
	 *
	 * @return <code>true</code> only if 'Go to PlayView' is enabled.
	 */
	public boolean isEnableGoToPlayView() {
		return mIsEnableGoToPlayView;
	}

	/**
	 * Determine whether 'DisableFiltering' is enabled.
	 *
	 * @return <code>true</code> only if 'DisableFiltering' is enabled.
	 */
	public boolean isDisableFiltering() {
		return mDisableFiltering;
	}

	/**
	 * Get the list of filtered functions.
	 *
	 * @return List of filtered functions
	 */
	public List<String> getFuncList() {
		// Builds a new list on each call, with one FuncName per Value in document order. It is
		// empty if no FilteringSource was parsed.
		return mFavoriteFuncValue.getValueListFunc();
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag) {
		switch (tag) {
		case FilteringSource:
			// A repeated FilteringSource tag replaces the earlier list.
			mFavoriteFuncValue = new FavoriteFuncValue();
			return mFavoriteFuncValue;
		default:
			return null;
		}
	}
	
	/**
	 * Data class representing HTML tag for Func list.
	 */
	public class FavoriteFuncValue extends AbstractElement {

		/**
		 * Built for the FilteringSource tag, but its own element tag is List.
		 */
		List<Value> mValueList;
		
		/**
		 * Constructor of Func List.
		 */
		protected FavoriteFuncValue() {
			
			super(ElementTag.List);
			mValueList = new ArrayList<Value>();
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

		/**
		 * Get the next sub element.
		 *
		 * @return The next sub element
		 */
		@Override
		protected AbstractElement createSubElement(ElementTag tag) {
			
			Value value;		
			switch (tag) {
			case Value:
				value = new Value(tag);
				mValueList.add(value);
				return value;
			default:
				return null;
			}
		}
		
		/**
		 * Get the list of values set in 'Value' tag.
		 *
		 * @return List of values set in 'Value' tag
		 */
		public List<String> getValueListFunc() {
			
			// Each entry is the FuncName of one Value, so a list of three Values gives three
			// strings in the same order.
			List<String> valueFuncList = new ArrayList<String>();
			
			for (Value value : mValueList) {
				valueFuncList.add(value.getValue());
			}
			
			return valueFuncList;
		}
	}

	/**
	 * Data class representing HTML tag for Value list.
	 */
	public class Value extends AbstractElement {

		/**
		 * Constructor of Value.
		 * @param tag Element tag of Value.
		 */
		protected Value(ElementTag tag) {
			// getValue reads the FuncName inside the Value tag, not the tag's own text.
			super(tag);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
		
		public String getValue() {
			return getValue(ElementTag.FuncName);
		}
	}
}
