/*
 * Collects a tuner's capabilities from parsed device-description elements. When the TunerOperation
 * element ends, doEndElement reads its child values into fields, and each Band element's end
 * appends that band's Name to the band list. The indexed doEndElement delegates to the plain one,
 * and both doStartElement overloads return true for every tag, so no tag is routed to a separate
 * sub-element object. Getters only return the stored fields, so they hold their initial values (0,
 * false, null, an empty list) until the TunerOperation end has been processed.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class OperationTuner extends AbstractOperation {

	/**
	 * Element name stored as the function name when parsing completes; it never carries the
	 * instance number, unlike getElementTagString.
	 */
	private static final String FUNCTION_NAME = ElementTag.TunerOperation.name();

	/**
	 * Instance number given at construction; parsing never changes it.
	 */
	int mNumber;
	/**
	 * Stays null until the TunerOperation element ends.
	 */
	String mFunctionName;
	
	//Control: 0=OFF 1=ON
	boolean mControl;
	
	//The type of the tuner
	int mTunerType;
	
	//Tuner Display Name
	String mDispName;
	
	//Maximum number of presets
	//Values: (Integer value)
	int mMaxPresets;
	
	//Band list
	List<String> mBandList = new ArrayList<String>();
	
	/**
	 * Each capability flag below is true only when its matching child value equals exactly 1; a
	 * missing value, 0 or any other number such as 2 leaves it false.
	 */
	boolean mSelectBand;
	boolean mGetPresetList;
	boolean mPresetCall;
	boolean mPresetUpDown;
	
	boolean mTuneUpDown;
	
	boolean mMulticastChUpDown;
	boolean mFreqDirect;
	boolean mAddToFavorite;
	boolean mFavoriteCallFromPb;
	
	/** Tuner Up/Down Control **/
	boolean mShortcutControl; 
	/** Tuner Tune Up/Down **/
	boolean mSetTunerTuneUpDown;
	/** Tuner Tune Mode **/
	boolean mSetTunerTuneMode;
	boolean mSetPresetMemory;
	/** Auto Preset **/
	boolean mSetAutoPreset;
	/** Preset Skip**/
	boolean mSetPresetSkip;
	/** SetPresetName **/
	boolean mSetPresetName;
	/** SetPresetName Default**/
	boolean mSetPresetNameDefault;
	
	protected OperationTuner(int number){
		super(ElementTag.TunerOperation);
		mNumber=number;
	}

	@Override
	protected void doEndElement(ElementTag tag) {

		// Tuner-level values are read only when the TunerOperation element itself ends, not on the
		// end of each child tag.
		if(tag==ElementTag.TunerOperation){
			mFunctionName = FUNCTION_NAME;
			
			mTunerType=getIntValue(ElementTag.TunerType, 0);
			mControl=(getIntValue(ElementTag.Control, 0)==1);
			mDispName=getValue(ElementTag.DispName);
			
			mMaxPresets=getIntValue(ElementTag.MaxPresets, 0);
			
			/** SelectBand **/
			mSelectBand = (getIntValue(ElementTag.SelectBand, 0)==1)?true:false;
			
			/** GetPresetList **/
			mGetPresetList = (getIntValue(ElementTag.GetPresetList, 0)==1)?true:false;
			
			/** PresetCall **/
			mPresetCall = (getIntValue(ElementTag.PresetCall, 0)==1)?true:false;
			
			/** PresetUpDown **/
			mPresetUpDown = (getIntValue(ElementTag.PresetUpDown, 0)==1)?true:false;
			
			/** TuneUpDown **/
			mTuneUpDown = (getIntValue(ElementTag.TuneUpDown, 0)==1)?true:false;
			
			/** MulticastChUpDown **/
			mMulticastChUpDown = (getIntValue(ElementTag.MulticastChUpDown, 0)==1)?true:false;
			
			/** FreqDirect **/
			mFreqDirect = (getIntValue(ElementTag.FreqDirect, 0)==1)?true:false;
			
			/** AddToFavorite **/
			mAddToFavorite = (getIntValue(ElementTag.AddToFavorite, 0)==1)?true:false;
			
			/** FavoriteCallFromPb **/
			mFavoriteCallFromPb = (getIntValue(ElementTag.FavoriteCallFromPb, 0)==1)?true:false;
			
			mShortcutControl = (getIntValue(ElementTag.ShortcutControl, 0)==1)?true:false;
			mSetTunerTuneUpDown = (getIntValue(ElementTag.SetTunerTuneUpDown, 0)==1)?true:false;
			
			//Tune mode is available via either the tuner or the HD Radio tag
			mSetTunerTuneMode = (getIntValue(ElementTag.SetTunerTuneMode, 0)==1 || 
					getIntValue(ElementTag.SetHDRadioTuneMode, 0) == 1) ? true : false;
			mSetPresetMemory = (getIntValue(ElementTag.SetPresetMemory, 0)==1)?true:false;
			mSetAutoPreset = (getIntValue(ElementTag.SetAutoPreset, 0)==1)?true:false;
			mSetPresetSkip = (getIntValue(ElementTag.SetPresetSkip, 0)==1)?true:false;
			mSetPresetName = (getIntValue(ElementTag.SetPresetName, 0)==1)?true:false;
			mSetPresetNameDefault = (getIntValue(ElementTag.SetPresetNameDefault, 0)==1)?true:false;
		}else if(tag==ElementTag.Band){
			// Each Band end appends one entry in document order, and duplicate names are kept.
			String band=getValue(ElementTag.Name);
			mBandList.add(band);
		}
		
	}

	@Override
	protected void doEndElement(ElementTag tag, int index) {
		// The index is ignored, so indexed and plain element ends are handled the same way.
		this.doEndElement(tag);
	}

	@Override
	public String getFunctionName() {
		// Null before parsing reaches the TunerOperation end.
		return mFunctionName;
	}

	@Override
	public ElementTag getElementTag() {
		return ElementTag.TunerOperation;
	}

	@Override
	public String getElementTagString() {
		StringBuilder builder=new StringBuilder(ElementTag.TunerOperation.name());
		// A number of 0 or below leaves the bare tag name; e.g. 0 gives "TunerOperation" and 3
		// gives "TunerOperation3".
		if(mNumber>0){
			builder.append(mNumber);
		}
		return builder.toString();
	}

	@Override
	public boolean isControl() {
		return mControl;
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		// Returns true for every tag, unlike elements that return false for the tags they hand to
		// createSubElement.
		return true;
	}

	@Override
	public boolean doStartElement(ElementTag tag, int index) {
		return true;
	}

	public int getTunerType() {
		return mTunerType;
	}

	public String getDispName() {
		return mDispName;
	}

	public int getMaxPresets() {
		return mMaxPresets;
	}

	public List<String> getBandList() {
		// Returns the live list, not a copy, so a caller that changes it alters this object's band
		// list.
		return mBandList;
	}

	/**
	 * SelectBand
	 * @return
	 */
	public boolean isSelectBand() {
		return mSelectBand;
	}

	/**
	 * GetPresetList
	 * @return
	 */
	public boolean isGetPresetList() {
		return mGetPresetList;
	}

	/**
	 * PresetCall
	 * @return
	 */
	public boolean isPresetCall() {
		return mPresetCall;
	}

	/**
	 * PresetUpDown
	 * @return
	 */
	public boolean isPresetUpDown() {
		return mPresetUpDown;
	}

	/**
	 * TuneUpDown
	 * @return
	 */
	public boolean isTuneUpDown() {
		return mTuneUpDown;
	}

	/**
	 * Tuner Tune Up/Down
	 * @return
	 */
	public boolean isSetTunerTuneUpDwon() {
		return mSetTunerTuneUpDown;
	}

	/**
	 * Tuner Tune Mode
	 * @return
	 */
	public boolean isSetTunerTuneMode() {
		return mSetTunerTuneMode;
	}

	public boolean isMulticastChUpDown() {
		return mMulticastChUpDown;
	}

	public boolean isFreqDirect() {
		return mFreqDirect;
	}

	public boolean isAddToFavorite() {
		return mAddToFavorite;
	}

	public boolean isFavoriteCallFromPb() {
		return mFavoriteCallFromPb;
	}

	public boolean isSetPresetMemory() {
		return mSetPresetMemory;
	}

	/**
	 * Auto Preset
	 * @return
	 */
	public boolean isSetAutoPreset() {
		return mSetAutoPreset;
	}

	/**
	 * Preset Skip
	 * @return
	 */
	public boolean isSetPresetSkip() {
		return mSetPresetSkip;
	}

	/**
	 * SetPresetName
	 * @return
	 */
	public boolean isSetPresetName() {
		return mSetPresetName;
	}

	/**
	 * SetPresetNameDefault
	 * @return
	 */
	public boolean isSetPresetNameDefault() {
		return mSetPresetNameDefault;
	}

	/**
	 * Tuner Up/Down Control
	 * @return
	 */
	public boolean isShortcutControl() {
		return mShortcutControl;
	}
	
	public int getNumber() {
		return mNumber;
	}
}
