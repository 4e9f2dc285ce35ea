/*
 * Reports the fixed Favorites tag and function name and reads the system favorites capabilities
 * from the parsed values.
 */
package com.zendanor.remoteapp.service.deviceinfo;

/**
 * The device-wide Favorites operation (system favorites); its function name is "Favorites".
 */
public class OperationFavorite extends AbstractOperation {

	public OperationFavorite() {
		super(ElementTag.Favorites);
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		return true;
	}

	@Override
	public String getFunctionName() {
		return ElementTag.Favorites.name();
	}

	@Override
	public ElementTag getElementTag() {
		return ElementTag.Favorites;
	}

	@Override
	public String getElementTagString() {
		return ElementTag.Favorites.name();
	}

	@Override
	public boolean isControl() {
		return getIntValue(ElementTag.Control, 0) == 1;
	}

	/**
	 * This getter and the two below return booleans despite the get prefix; each is true only when
	 * the stored value is 1.
	 */
	public boolean getFavoriteCall() {
		return getIntValue(ElementTag.FavoriteCall, 0) == 1;
	}

	public boolean getAddToSystemFavorite() {
		return getIntValue(ElementTag.AddToSystemFavorite, 0) == 1;
	}

	public boolean getDeleteSystemFavorite() {
		return getIntValue(ElementTag.DeleteSystemFavorite, 0) == 1;
	}

	/**
	 * Raw count with 0 as the default; the code checks it against no range.
	 */
	public int getMaxFavorites() {
		return getIntValue(ElementTag.MaxFavorites, 0);
	}
}
