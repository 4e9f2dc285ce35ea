/*
 * Maps a device model name to asset XML files and opens them from the app's assets as streams. One
 * lazily built instance holds three tables filled in the constructor: model name to a base path
 * and a model-specific path, and two delivery tables keyed by an int spec code, one for AV amps
 * and one for system units. The open methods return null instead of throwing when the model is
 * unknown or the asset cannot be opened, so callers must check for null.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import android.content.Context;

import com.zendanor.remoteapp.LogUtil;

import java.io.InputStream;
import java.util.HashMap;

public class StaticDeviceXML {
	/**
	 * Each value is a two-slot array: getBaseXml opens slot 0 and getModelDependXml opens slot 1.
	 * HashMap lookup matches keys exactly, including case.
	 */
	private HashMap<String, String[]> mXmlMap;
	/**
	 * Default delivery file per spec code, used for AV amps and for any model that
	 * getDeliveryDependXml does not single out.
	 */
	private HashMap<Integer, String> mDeliveryXmlMap;
	private HashMap<Integer, String> mSystemDeliveryXmlMap;
	private static StaticDeviceXML mInstance = null;
	
	private StaticDeviceXML() {
		mXmlMap = new HashMap<String, String[]>();
		mDeliveryXmlMap = new HashMap<Integer, String>();
		mSystemDeliveryXmlMap = new HashMap<Integer, String>();
		
		//***********************************************
		//AV Amp
		//***********************************************
		
		mXmlMap.put("AVR-3312", new String[] {"base/avr_denon.xml", "model/avr_avr3312.xml"});
		
		mXmlMap.put("AVR-3311", new String[] {"base/avr_denon.xml", "model/avr_avr3311.xml"});
		mXmlMap.put("AVR-4311", new String[] {"base/avr_denon.xml", "model/avr_avr4311.xml"});
		mXmlMap.put("AVR-991", new String[] {"base/avr_denon.xml", "model/avr_avr991.xml"});
		mXmlMap.put("AVR-A100", new String[] {"base/avr_denon.xml", "model/avr_avrA100.xml"});
		
		/** DENON BASE XML **/
		mXmlMap.put("AVR-1912", new String[] {"base/avr_denon.xml", "model/avr_avr1912.xml"});
		mXmlMap.put("AVR-2112", new String[] {"base/avr_denon.xml", "model/avr_avr2112.xml"});
		mXmlMap.put("AVR-2312", new String[] {"base/avr_denon.xml", "model/avr_avr2312.xml"});
		
		
		
		/***** MARANTZ BASE XML *****/
		mXmlMap.put("AV7005", new String[] {"base/avr_marants.xml", "model/avr_AV7005.xml"});
		mXmlMap.put("NR1602", new String[] {"base/avr_marants.xml", "model/avr_NR1602.xml"});
		mXmlMap.put("SR7005", new String[] {"base/avr_marants.xml", "model/avr_SR7005.xml"});
		mXmlMap.put("SR6006", new String[] {"base/avr_marants.xml", "model/avr_SR6006.xml"});
		mXmlMap.put("SR5006", new String[] {"base/avr_marants.xml", "model/avr_SR5006.xml"});
		
		
		
		//***********************************************
		//SYSTEM
		//***********************************************
		mXmlMap.put("RCD-N7", new String[] {"base/system_RCD-N7.xml", null});
		// System and demo entries carry null in slot 1, so they have no model-specific path.
		mXmlMap.put("DNP-720", new String[] {"base/system_DNP-720.xml", null});
		mXmlMap.put("M-CR603", new String[] {"base/system_M-CR603.xml", null});
		
		mXmlMap.put("NA7004", new String[] {"base/system_NA7004.xml", null});
		
		
		
		//***********************************************
		//Demo
		//***********************************************
		mXmlMap.put("AV Receiver DENON", new String[] {"base/demo_AV_Receiver_denon.xml", null});
		mXmlMap.put("Mini System DENON", new String[] {"base/demo_Mini_System_denon.xml", null});
		mXmlMap.put("Network Audio Player DENON", new String[] {"base/demo_Network_Player_denon.xml", null});
		
		mXmlMap.put("AV Receiver Marantz", new String[] {"base/demo_AV_Receiver_marants.xml", null});
		mXmlMap.put("Mini System Marantz", new String[] {"base/demo_Mini_System_marants.xml", null});
		mXmlMap.put("Network Audio Player Marantz", new String[] {"base/demo_Network_Player_marants.xml", null});
		
		//***********************************************
		//AV Amp Delivery (keyed by delivery spec code)
		//***********************************************
		mDeliveryXmlMap.put(1, "delivery/E3.xml");
		mDeliveryXmlMap.put(2, "delivery/E2.xml");
		mDeliveryXmlMap.put(5, "delivery/EC.xml");
		mDeliveryXmlMap.put(4, "delivery/JP.xml");
		
		//***********************************************
		//SYSTEM Delivery (keyed by delivery spec code)
		//***********************************************
		mSystemDeliveryXmlMap.put(1, "delivery/SystemE3.xml");
		mSystemDeliveryXmlMap.put(2, "delivery/SystemE2.xml");
		mSystemDeliveryXmlMap.put(5, "delivery/SystemEC.xml");
		mSystemDeliveryXmlMap.put(4, "delivery/SystemJP.xml");
		
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards, so every caller
	 * shares one set of tables.
	 */
	public static StaticDeviceXML getInstance() {
		
		if(mInstance == null) {
			mInstance = new StaticDeviceXML();
		}
		
		return mInstance;
	}
	
	/**
	 * Returns null both for a name missing from mXmlMap and when opening fails; a failure also
	 * logs a warning with the model name.
	 */
	public InputStream getBaseXml(String modelName, Context context) {
		String[] fileNames = mXmlMap.get(modelName);
		if(fileNames != null) {
			try {
				return context.getResources().getAssets().open(fileNames[0]);
			} catch (Exception e) {
				//ログ
				LogUtil.w("BaseXml open failed.(Model=" + modelName  + ")");
				return null;
			}
		}
		
		return null;
	}
	
	public InputStream getModelDependXml(String modelName, Context context) {
		String[] fileNames = mXmlMap.get(modelName);
		
		if(fileNames != null) {
			try {
				return context.getResources().getAssets().open(fileNames[1]);
			} catch (Exception e) {
				//ログ
				LogUtil.w("ModelDependXml open failed.(Model=" + modelName  + ")");
				return null;
			}		
		}
		
		return null;
	}
	
	/**
	 * Picks a delivery file from the model name and spec code. The branches are tested in order,
	 * and the first matching model group wins. Name tests ignore case, unlike the exact-key
	 * lookups in mXmlMap. Some groups replace one spec code with a dedicated file and fall back to
	 * a shared table for the others. For example, AVR-991 with code 1 gets delivery/AVR991E3.xml,
	 * but with code 2 it gets delivery/E2.xml from mDeliveryXmlMap.
	 */
	public InputStream getDeliveryDependXml(String modelName, int deliverySpec, Context context) {
		String fileName;
		
		if(modelName.equalsIgnoreCase("RCD-N7") || modelName.equalsIgnoreCase("DNP-720")){
			fileName = mSystemDeliveryXmlMap.get(deliverySpec);
		}else if(modelName.equalsIgnoreCase("NA7004") || modelName.equalsIgnoreCase("M-CR603")){
			// For NA7004 and M-CR603, code 2 has its own file; code 4 still resolves through
			// mSystemDeliveryXmlMap to delivery/SystemJP.xml.
			if(deliverySpec == 2){
				fileName = "delivery/SystemMarantzE2.xml";
			} else {
				fileName = mSystemDeliveryXmlMap.get(deliverySpec);
			}
			
		}else if(modelName.equalsIgnoreCase("AVR-991")){
			if(deliverySpec == 1){
				fileName = "delivery/AVR991E3.xml";
			} else {
				fileName = mDeliveryXmlMap.get(deliverySpec);
			}
		}else if(modelName.equalsIgnoreCase("AVR-2312") || modelName.equalsIgnoreCase("AVR-1912") || modelName.equalsIgnoreCase("AVR-2112")
				|| modelName.equalsIgnoreCase("SR5006") || modelName.equalsIgnoreCase("SR5006") || modelName.equalsIgnoreCase("NR1602")){
			if(deliverySpec == 1){
				fileName = "delivery/FY11E3.xml";
			} else {
				fileName = mDeliveryXmlMap.get(deliverySpec);
			}	
		}else if(modelName.equalsIgnoreCase("AVR-3312") || modelName.equalsIgnoreCase("SR6006")){
			if(deliverySpec == 1){
				fileName = "delivery/FY11E3_2.xml";
			} else {
				fileName = mDeliveryXmlMap.get(deliverySpec);
			}	
		} else {
			// Any other name, including the demo keys, uses the AV amp table.
			fileName = mDeliveryXmlMap.get(deliverySpec);
		}
		
		// A spec code with no entry in the chosen table leaves fileName null. Any exception from
		// open is caught, logged with the model name and turned into a null return.
		try {
			return context.getResources().getAssets().open(fileName);
		} catch (Exception e) {
			//ログ
			LogUtil.w("DeliveryDependXml open failed.(Model=" + modelName  + ")");
			return null;
		}
	}
}
