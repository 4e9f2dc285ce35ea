/*
 * Keeps analytics labels about the connected device in static fields, so any screen can read them
 * without an instance. initialize takes a RendererInfo and passes its model type, region code,
 * zone and product categories through the set methods, which turn them into readable strings. It
 * also stores the Context and MAC address, and until it runs the string getters other than
 * getGAmodelName return null. The remaining setters and getters only hold screen, playback and UI
 * flags, and GAsetTime with GAgetTime measures elapsed milliseconds.
 */
package com.zendanor.remoteapp;

import android.content.Context;

import com.zendanor.remoteapp.service.RendererInfo;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsModel {
	/**
	 * Set to true by startTimeTrack and to false by stopTimeTrack.
	 */
	public static boolean GATimeTrack;
	/**
	 * Starts true and is flipped by HomeScreenTrack and NetworkScreenTrack.
	 */
	public static boolean GAHomeTrack =true;
	private FirebaseAnalytics mTracker;
	private static String GAProductSubCategory;
	private static String GAmodelName;
	private static String GAZone;
	private static int GAZoneInt;
	private static String GARegion;
	/**
	 * Reference time for GAgetTime, written by GAsetTime; it stays 0 until the first GAsetTime
	 * call.
	 */
	private static long GAstartTime;
	private static String GAProductCategory;
	private static String GAMacAddress;
	private static boolean GAMServerContentsTapped = false;
	private static boolean GALocalMusicContentsTapped = false;
	/**
	 * Package-visible, so code in this package can read or write it directly as well as through
	 * getChangeStatus and setChangeStatus.
	 */
	static boolean mSomethingChanged = false;
	/**
	 * Holds whatever Context the last initialize call passed, until initialize runs again.
	 */
	private static Context mGAContext;
	private static String mGARepeatStete ;
	private static String mGAShuffleState ;
	private static boolean mIsHeadphoneEq;
	private static boolean mIsSysSpABVolume = false;
	/**
	 * Set product sub category for Firebase
	 */
	public static String getGAProductSubCategory() {
		return GAProductSubCategory;
	}

	/**
	 * Any code other than the two handled keeps the previous label, or null if none was ever set.
	 */
	public static void setGAProductSubCategory(int ProductSubCategory) {
		if(ProductSubCategory == RendererInfo.PRODUCT_SUBCATEGORY_SYSTEM)
		{
			GAProductSubCategory="System";
		}
		else if(ProductSubCategory == RendererInfo.PRODUCT_SUBCATEGORY_HIFI)
		{
			GAProductSubCategory="HiFi";
		}
	}

	/**
	 * Set product category for Firebase
	 */
	public static void setGAProductCategory(int ProductCategory)
	{
		// The trailing numbers note the constant values; any other code, for example 7, becomes
		// "Unknown".
		switch(ProductCategory)
		{
			case RendererInfo.PRODUCT_CATEGORY_AVR: //1
				GAProductCategory = "AVR";
				break;
			case RendererInfo.PRODUCT_CATEGORY_SYSTEM: //2
				GAProductCategory = "System";
				break;
			case RendererInfo.PRODUCT_CATEGORY_ACCESSORIES:	//3
				GAProductCategory = "Accessories";
				break;
			case RendererInfo.PRODUCT_CATEGORY_TUNER:	//4
				GAProductCategory = "Tuner";
				break;
			case RendererInfo.PRODUCT_CATEGORY_DISC:	//5
				GAProductCategory = "Disc";
				break;
			case RendererInfo.PRODUCT_CATEGORY_IPOD_SPEAKER:	//6
				GAProductCategory = "iPod Speaker";
				break;
			default:
				GAProductCategory = "Unknown";
				break;
		}
	}

	public static String getGAProductCategory() {
		return GAProductCategory;
	}

	/**
	 * Set zone value for Firebase
	 */
	public static void setGAZone(int zone) {
		// The raw number is kept even when the label is not recognized. For example, 3 gives
		// "Zone3", while 0 or 5 gives "Unkown", spelled as stored.
		GAZoneInt = zone;
		if(zone ==1 )
			GAZone = "Mainzone";
		else if(zone ==2||zone ==3||zone ==4)
			GAZone = "Zone"+Integer.toString(zone);
		else GAZone = "Unkown";
	}

	public static String getGAZone( ){
		return GAZone;
	}

	public static int getGAZoneInt( ){
		return GAZoneInt;
	}

	/**
	 * Set region value for Firebase
	 */
	 public static void setGARegion(int inducing){
		// Several region codes share one label; for example, both Europe codes give "EU", and the
		// E2A and China codes give "AP".
		switch(inducing){
			case RendererInfo.INDUCING_USA:
			case RendererInfo.INDUCING_USA_DERI:
				GARegion="NA";
				break;
			case RendererInfo.INDUCING_EUR:
			case RendererInfo.INDUCING_EUR_DERI:
				GARegion="EU";
				break;
			case RendererInfo.INDUCING_E2A:
			case RendererInfo.INDUCING_CHI:
			case RendererInfo.INDUCING_CHI_DERI:
				GARegion="AP";
				break;
			case RendererInfo.INDUCING_JPN:
				GARegion="JP";
				break;
			default:
				GARegion="Unknown";
				break;
		}
	}

	public static String getGARegion( ){
		return GARegion;
	}

    /**
     * Get time to track
     */
	public static long GAgetTime( ){
		// Milliseconds since the last GAsetTime. Without that call the start is 0, so the result
		// is the whole current epoch time.
		return System.currentTimeMillis() - GAstartTime;
	}

	public static void GAsetTime( ){
		GAstartTime = System.currentTimeMillis();
	}

	public static void setGAmodelName(String modelname){
		GAmodelName = modelname;
	}

	public static String getGAmodelName( ){
		// The cleaned value is written back, so the stored name changes too. A null name becomes
		// "Unknown", and "AB*C" becomes "ABC".
		if(GAmodelName==null)
			GAmodelName="Unknown";
		GAmodelName = GAmodelName.replace("*", "");
		return GAmodelName;
	}

	public static void setGAMacAddress(String macAddress){
		GAMacAddress= macAddress;
	}

	public static String getGAMacAddress( ){
		return GAMacAddress;
	}

	/**
	 * Always returns true, the value just stored.
	 */
	public static boolean startTimeTrack( ){
		GATimeTrack=true;
		return GATimeTrack;

	}

	/**
	 * Always returns false, the value just stored.
	 */
	public static boolean stopTimeTrack( ){
		GATimeTrack=false;
		return GATimeTrack;

	}

	public static boolean HomeScreenTrack( ){
		GAHomeTrack=true;
		return GAHomeTrack;

	}

	public static boolean NetworkScreenTrack( ){
		GAHomeTrack=false;
		return GAHomeTrack;

	}

	public static void setGAMServerContentsTap(boolean mServerContentsTapped){
		GAMServerContentsTapped=mServerContentsTapped;
	}

	public static boolean getGAMServerContentsTap( ){
		return GAMServerContentsTapped;
	}

	public static void setGALocalMusicContentsTap(boolean mIsLocalMusicContentsTapped){
		GALocalMusicContentsTapped = mIsLocalMusicContentsTapped;
	}

	public static boolean getGALocalMusicContentsTap( ){
		return GALocalMusicContentsTapped;
	}

	public static void setChangeStatus(boolean mChangeStatus)
	{
		mSomethingChanged=mChangeStatus;
	}

	public static boolean getChangeStatus( ){
		return mSomethingChanged;
	}

	/**
	 * initialize mRendererInfo
	 */
	public static void initialize(
	RendererInfo mrendererInfo, Context mcontext){
		// On null, nothing is updated and all labels keep their earlier values.
		if(mrendererInfo == null)
		{
			LogUtil.d("[GA Tracking] mRendererInfo is null!!!!!");
			return;
		}

		String modelName;
		int modelType = mrendererInfo.getModelType();
		// The three demo model types get fixed labels instead of the reported name. For any other
		// type, a null name is replaced, so modelName is never null after this switch.
		switch(modelType) {
			case RendererInfo.MODEL_TYPE_DEMO_AVR: // demo AV receiver
				modelName = "Demo:AV Receiver";
				break;
			case RendererInfo.MODEL_TYPE_DEMO_MINI_SYSTEM: // demo mini system
				modelName = "Demo:Mini";
				break;
			case RendererInfo.MODEL_TYPE_DEMO_NETWORK_AUDIO_PLAYER: // demo HiFi
				modelName = "Demo:HiFi";
				break;
			default:
				modelName = mrendererInfo.getModelName();
				if(modelName == null) {
					LogUtil.d("[GA Tracking] modlName is null!!!!!");
					modelName =  "Can't get modelName";
				}
				break;
		}
		LogUtil.d("modelName = " + modelName);

		int  inducing= mrendererInfo.getInducing();
		int mainzone= mrendererInfo.getControlZone();
		int productCategory = mrendererInfo.getProductCategory();
		int productSubCategory = mrendererInfo.getProductSubCategory();
		String macAddress = mrendererInfo.getMacAddress();
		// Each setter turns its raw value into the stored label, so the getters reflect this
		// renderer only after this block.
		setGAmodelName(modelName);
		setGARegion(inducing);
		setGAZone(mainzone);
		setGAMacAddress(macAddress);
		setGAProductCategory(productCategory);
		setGAProductSubCategory(productSubCategory);
		setGAContext(mcontext);
		// Clears the SpAB volume flag on every initialize, whatever the previous device set.
		setSysSpABVolume(false);
		if(modelName.equals("NA-11S1")){
		}
		else if(modelName.equals("M-CR610") || modelName.equals("M-CR510")){
		}
	}

	private static void setGAContext(Context mContext) {
		mGAContext=mContext;
	}

	public static Context getContext(){
		return mGAContext;
	}

	public static void setGAUsbRepeatStatus(String mRepeatStete)
	{
		mGARepeatStete=mRepeatStete;
	}

	public static String getGAUsbRepeatStatus() {
		return mGARepeatStete;
	}

	public static void setGAUsbShuffleStatus(String mShuffleState)
	{
		mGAShuffleState=mShuffleState;
	}

	public static String getGAUsbShuffleStatus() {
		return mGAShuffleState;
	}

	public static void setEqState(boolean isHeadphoneEq) {
		mIsHeadphoneEq=isHeadphoneEq;
	}

	public static boolean getEqState() {
		return  mIsHeadphoneEq;
	}

	public static void setSysSpABVolume(boolean isSpABVolume) {
		mIsSysSpABVolume=isSpABVolume;
	}

	public static boolean getSysSpABVolume() {
		return  mIsSysSpABVolume;
	}


}
