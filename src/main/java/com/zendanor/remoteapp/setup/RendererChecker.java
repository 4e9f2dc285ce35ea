/*
 * Classifies a discovered renderer as Compatible, Incompatible or NotSupport for the running app.
 * detectRenderer checks for null, the renderer's own supported flag and a brand that matches the
 * app's brand, then hands off to detectInCompatibleRenderer. That method normalizes the model name
 * and derives model-family flags from prefix and suffix tests. It then applies per-brand rules
 * that also depend on whether the app is the AVR or the HiFi remote.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.service.RendererInfo;

public class RendererChecker {
	public static final boolean DEBUG_ALL_COMPATIBLE = false;
	public static final boolean DEBUG_ALL_BRAND = false;
	
	public static enum CheckResult{ Compatible, Incompatible, NotSupport };

	public static CheckResult detectRenderer(Context context, RendererInfo renderer){
		
    	// Stays NotSupport for a null or unsupported renderer, for a brand other than Denon or
    	// Marantz, and for a brand that doesn't match the running app.
    	CheckResult res = CheckResult.NotSupport;
    	
    	if( renderer != null){
	    	LogUtil.d("Device FriendlyName:" + renderer.getFriendlyName());
	    	LogUtil.d("Device udn:" + renderer.getUdn());
	    	
	    	if ( renderer.isSupported() ){
			    int brand = renderer.getBrandCode();
			    LogUtil.d("Renderer Brand:" + brand);
			    switch (brand){
			    case RendererInfo.BRAND_CODE_DENON:
			    	if(RemoteApp.isDenonApp())
			    		res = detectInCompatibleRenderer( context, renderer );
			    	break;
			    case RendererInfo.BRAND_CODE_MARANTZ:	
			    	if(RemoteApp.isMarantzApp())
			    		res = detectInCompatibleRenderer( context, renderer );
			    	break;
			    case RendererInfo.BRAND_CODE_MC_INTOSH:
			    case RendererInfo.BRAND_CODE_D_AND_M_PRO:	
			    default:
			    	break;
		    	}
	    	}
    	}	
    	return res;
	}
   
    
    private static CheckResult detectInCompatibleRenderer(Context context, RendererInfo renderer){
    	LogUtil.d("context: " + context);
    	// Starts as Compatible; the brand rules below only move it to NotSupport or Incompatible,
    	// and each later rule first checks that it is still Compatible.
    	CheckResult res = CheckResult.Compatible;
    	boolean isHiFiRemote	= RemoteApp.isHiFiApp();
    	boolean isAVRRemote		= RemoteApp.isAVRApp();
    	
    	LogUtil.d("isHiFiRemote = " + isHiFiRemote);
    	LogUtil.d("isAVRRemote = " + isAVRRemote);
    	
	    int brand = renderer.getBrandCode();
	    String modelname = renderer.getDescriptionModelName();
	    LogUtil.d("modelName = " +  modelname);
	    // Removes asterisks and brand words so the prefix tests see the bare model, e.g. "*Denon
	    // AVR-X4000" becomes "AVR-X4000".
	    modelname = modelname.replace("*", "");
	    modelname = modelname.replace("Denon ", "");
	    modelname = modelname.replace("Marantz ", "");
	   
	    // FY2012
	    boolean isDenonFy12Fy13Avr = false;
	    
	    // Matches AVR-X5200, AVR-S models ending in "00W" such as "AVR-S700W", and AVR-X models
	    // ending in "100W".
	    if (modelname.startsWith("AVR-X5200") || 
	    		(modelname.startsWith("AVR-S") && modelname.endsWith("00W"))|| 
	    							(modelname.startsWith("AVR-X") && modelname.endsWith("100W"))) {
	    	isDenonFy12Fy13Avr = true;
	    }
	    
	    // FY2013
	    boolean isDenonFy13 = false;
	    // Catches "AVR-X4000" (AVR-X ending in "000"), AVR-E models ending in "00", AVR-4520 and
	    // exactly S800 or S900.
	    if (modelname.startsWith("AVR-4520") || 
	    		(modelname.startsWith("AVR-X") && modelname.endsWith("000")) || 
	    		(modelname.startsWith("AVR-E") && modelname.endsWith("00"))||
	    		modelname.equals("S800") || 
	    		modelname.equals("S900")) {
	    	isDenonFy13 = true;
	    }
	    
	    // FY2013
	    if (modelname.startsWith("AVR") && (modelname.endsWith("12")||
	    		modelname.endsWith("13"))) {
	    	isDenonFy13 = true;
	    }
	    
	    // Every FY2013 Denon model is also treated as an FY2012/FY2013 AVR for the rules below.
	    if (isDenonFy13) {
	    	isDenonFy12Fy13Avr = true;
	    }
	    
	    // FY2012
	    boolean isMarantzFy12Fy13Avr = false;
	    
	    // Marantz AV models ending in "01", SR ending in "07" or "08", and NR ending in "03" or
	    // "04".
	    if ((modelname.startsWith("AV") && modelname.endsWith("01"))||
	    	(modelname.startsWith("SR") && modelname.endsWith("07"))||
	    	(modelname.startsWith("SR") && modelname.endsWith("08"))||
	    	(modelname.startsWith("NR") && modelname.endsWith("03"))||
	    	(modelname.startsWith("NR") && modelname.endsWith("04"))) {
	    	isMarantzFy12Fy13Avr = true;
	    }		
	    
	    // FY2012
	    boolean isFy12System = false;
	    
	    if (modelname.startsWith("DNP-F109") ||
	    	modelname.equals("DRA-N5")||
	    	modelname.equals("RCD-N8")) {
	    	isFy12System = true;
	    }
	    
	    // FY2010
	    boolean isDenonFy10 = false;
	    if (modelname.startsWith("DNP-720") || 
	        modelname.equals("RCD-N7")) {
			isDenonFy10 = true;
	    }
	    
	    // FY2011
	    boolean isMarantzFy11 = false;
	    // For example "SR6005" (SR ending in "05") and "NA-7004" count here and are later rejected
	    // as NotSupport.
	    if (modelname.equals("NA-7004") || 
	    	modelname.equals("M-CR603")|| 
	    	(modelname.startsWith("AV") && modelname.endsWith("005"))||
	    	(modelname.startsWith("SR") && modelname.endsWith("05"))||
	    	(modelname.startsWith("SR") && modelname.endsWith("06"))||
	    	modelname.equals("NR1602")) {
	    	isMarantzFy11 = true;
	    }
	    
	    //DEBUG
	    LogUtil.d("isDenonFy10Fy11Model = " + isDenonFy10);
    	LogUtil.d("isDenonFy12Fy13Avr = " + isDenonFy13);
    	LogUtil.d("isFy12System = " + isFy12System);
    	LogUtil.d("isMarantzFy12Fy13Avr = " + isMarantzFy12Fy13Avr);
    	LogUtil.d("isMarantzFy10Fy11Model = " + isMarantzFy11);
    	// DEBUG END

        switch (brand){
        case RendererInfo.BRAND_CODE_DENON:
            //Denon models that are not supported
            if(  	 modelname.equals("AVR-991")   || 
            		 modelname.equals("AVR-A100")  || 
            		 modelname.startsWith("Cocoon")|| 
            		 modelname.startsWith("HEOS")  ||
            		 isDenonFy10 ){
            		// Models on this list and the FY2010 family are NotSupport whichever remote is
            		// running.
            		res = CheckResult.NotSupport;
            }

            // If the app is neither the AVR nor the HiFi remote, a Denon model that got past the
            // list above stays Compatible.
            if (res == CheckResult.Compatible){
            	if (isAVRRemote){
    	            if((res == CheckResult.Compatible) && 
    	              (modelname.startsWith("DNP") || modelname.startsWith("DRA-100") || modelname.startsWith("RCD"))){
    	            	// The AVR remote rejects network players and receivers such as DNP,
    	            	// DRA-100 and RCD models.
    	            	res = CheckResult.NotSupport;
    	            }           
    	        	
    	            //FY2012/FY2013 AVR models are incompatible.
    	            if ((res == CheckResult.Compatible) && (isDenonFy12Fy13Avr)){
    	            	// E.g. "AVR-X4000" falls in the FY2013 family and is reported as
    	            	// Incompatible rather than NotSupport.
    	            	res = CheckResult.Incompatible;
    	            }
    	            
            	} else if (isHiFiRemote){
    	            // The "AV" prefix also matches every AVR model, so the HiFi remote marks all
    	            // Denon receivers Incompatible.
    	            if ((res == CheckResult.Compatible) && (modelname.startsWith("AV") || modelname.startsWith("DRA-8"))){
    	                res = CheckResult.Incompatible;
    	            }
            	}
            }
            break;
        case RendererInfo.BRAND_CODE_MARANTZ:
            //Marantz models that are not supported
            if( modelname.startsWith("Cons") || isMarantzFy11){
            		// Console models and the FY2011 family, e.g. "SR6005", are NotSupport for
            		// either remote.
            		res = CheckResult.NotSupport;
            }

            if (res == CheckResult.Compatible){
            	if (isAVRRemote){
    	            //M-CR* and NA* are not supported.
    	            if((res == CheckResult.Compatible) && ((modelname.startsWith("M-CR")) || (modelname.startsWith("NA")))){
    	                res = CheckResult.NotSupport;
    	            }
    	            
    	            //SR*09, NR*05 and FY2012/FY2013 AVR models are incompatible.
    	            if((res == CheckResult.Compatible) && (((modelname.startsWith("SR")) && (modelname.endsWith("09")))
    	            		|| ((modelname.startsWith("NR")) && (modelname.endsWith("05"))) || (isMarantzFy12Fy13Avr))){
    	                // E.g. "SR6009" (SR ending in "09") gives Incompatible in the AVR remote.
    	                res = CheckResult.Incompatible;
    	            }
            	}else if (isHiFiRemote){
    	            // The HiFi remote treats all Marantz AV, SR and NR receivers as Incompatible.
    	            if((res == CheckResult.Compatible) && ( (modelname.startsWith("AV")) || (modelname.startsWith("SR")) || (modelname.startsWith("NR")))){
    	                res = CheckResult.Incompatible;
    	            }
        		}
            }
            break;
        default:
        	// Any brand other than Denon or Marantz is NotSupport.
        	res = CheckResult.NotSupport;
            break;
        }
        return res;
    }
}
