/*
 * Builds audio status locally, with no renderer call. Both status getters return new AudioStatus
 * objects made from fixed ParamStatus values, shaped only by the names in the request. Monitoring
 * start and end only log. handleMessage keeps a stack-and-retry message flow, but its monitoring
 * cases call empty methods. onAudioChanged caches a pushed status and forwards it to each
 * registered listener.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.AudioStatus;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.BassSyncStatus;
import com.zendanor.remoteapp.service.status.CmdParams;
import com.zendanor.remoteapp.service.status.DialogLevel;
import com.zendanor.remoteapp.service.status.EqSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SubwooferLevel;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

class AudioVirtualImpl extends AbsAudioManagerImpl {

    /**
     * Constructor
     * 
     * @param looper Looper
     */
    AudioVirtualImpl(Looper looper) {
        super(looper);
    }

    /**
     * Change of audio status
     * 
     * @param status AudioStatus
     */
    void onAudioChanged(AudioStatus status) {
        // A null status is dropped, so the cache keeps its previous value and no listener is told.
        if (status == null) {
            return;
        }
        this.mCurrentStatus = status;

        // Notifies while holding the listener list's lock; each listener gets the same cached
        // object.
        synchronized (mAudioListeners) {
            LogUtil.d("AudioStatus = " + mCurrentStatus);
            for (AudioListener listener_ : mAudioListeners) {
                listener_.onNotify(mCurrentStatus);
            }
        }
    }
    
    /**
     * Start state monitoring
     */
    @Override
    void startStateMonitoring() {
        // Only logs and queues no message, so nothing reaches handleMessage from this call.
        LogUtil.IN();
    }
    
    /**
     * End state monitoring
     */
    @Override
    void endStateMonitoring() {
        LogUtil.IN();
    }
    
    /**
     * Retrieval of AudioStatus
     * 
     * @param fromDevice Is retrieval to device
     * @param list Payload(CmdParams)
     * @return AudioStatus information
     */
    @Override
    public AudioStatus getAudioStatusCmdId3(boolean fromDevice, List<CmdParams> list) {
        // fromDevice is ignored, and mCurrentStatus is neither read nor updated; every call builds
        // new objects.
        LogUtil.IN();
        BassSyncStatus bassSyncStatus = null;
        SurroundParameterStatus surroundParameterStatus = null;

        // Only the commands GetBassSync and GetSurroundParameter shape the result; other commands
        // are skipped. If neither is present, the bass sync and surround parts stay null.
        for(CmdParams cmdParam: list) {
        	if (cmdParam.getCmdName().equals("GetBassSync")) {
        		ParamStatus[] paramStatusList = cmdParam.getParamStatusList();
        		List<ParamStatus> targetParamList = Arrays.asList(paramStatusList);
        		ParamStatus[] bassSyncStatusList = new ParamStatus[paramStatusList.length];

        		for(ParamStatus param: targetParamList) {
        			// The slot is found with indexOf, which gives the first element in the list
        			// equal to param.
        			int i = targetParamList.indexOf(param);
        			String bassSyncValue = "";
        			// Only a parameter named basssync gets the value "1"; any other name gets
        			// empty info. All entries are marked CONTROL_ENABLE. Example: [basssync, x]
        			// gives infos ["1", ""].
        			if (param.getParamName().equals("basssync")) {
        				bassSyncValue = String.valueOf(1);
        			}
					bassSyncStatusList[i] = new ParamStatus(
							param.getParamName(),//paramName
							ParamStatus.CONTROL_ENABLE,//attribute
							bassSyncValue//paramInfo
							);
        		}
        		bassSyncStatus = new BassSyncStatus(bassSyncStatusList);
        	} else if(cmdParam.getCmdName().equals("GetSurroundParameter")) {
        		ParamStatus[] paramStatusList = cmdParam.getParamStatusList();
        		// Only the names are kept; the incoming attributes and infos are replaced with
        		// fixed values further down.
        		List<String> paramList = new ArrayList<String>();
        		for(ParamStatus status: paramStatusList) {
        			paramList.add(status.getParamName());
        		}
            	surroundParameterStatus = createVirtualSurroundParameterStatus(paramList);
        	}
        }

    	/* audysseystatus */
    	ParamStatus audysseyParamStatus1 = new ParamStatus(
    			"dynamiceq",//paramName
    			ParamStatus.CONTROL_ENABLE,//attribute
    			String.valueOf(1)//paramInfo
    			);
    	ParamStatus audysseyParamStatus2 = new ParamStatus(
    			"dynamicvol",//paramName
    			ParamStatus.CONTROL_ENABLE,//attribute
    			String.valueOf(3)//paramInfo
    			);
    	ParamStatus audysseyParamStatus3 = new ParamStatus(
    			"multeq",//paramName
    			ParamStatus.CONTROL_ENABLE,//attribute
    			String.valueOf(3)//paramInfo
    			);
    	ParamStatus audysseyParamStatus4 = new ParamStatus(
    			"reflevoffset",//paramName
    			ParamStatus.CONTROL_ENABLE,//attribute
    			String.valueOf(3)//paramInfo
    			);
    	ParamStatus audysseyParamStatus5 = new ParamStatus(
    			"audysseylfc",//paramName
    			ParamStatus.CONTROL_ENABLE,//attribute
    			String.valueOf(1)//paramInfo
    			);
    	ParamStatus audysseyParamStatus6 = new ParamStatus(
    			"containamount",//paramName
    			ParamStatus.CONTROL_ENABLE,//attribute
    			String.valueOf(7)//paramInfo
    			);
    	ParamStatus audysseyParamStatus7 = new ParamStatus(
    			"surroundlevelcompensation",//paramName
    			ParamStatus.CONTROL_ENABLE,//attribute
    			String.valueOf(7)//paramInfo
    			);
    	// The seven audyssey entries are fixed and enabled, and they are the same on every call
    	// whatever was requested.
    	AudysseyStatus audysseyStatus = new AudysseyStatus(audysseyParamStatus1, 
    													   audysseyParamStatus2,
    													   audysseyParamStatus3,
    													   audysseyParamStatus4,
    													   audysseyParamStatus5, 
    													   audysseyParamStatus6, 
    													   audysseyParamStatus7);
    	    	
    	/* eqSetting status */
    	ParamStatus eqSettingParamStatus1 = new ParamStatus(
    			"eqenable",//paramName
    			ParamStatus.CONTROL_ENABLE,//attribute
    			String.valueOf(1)//paramInfo
    			);
    	ParamStatus eqSettingParamStatus2 = new ParamStatus(
    			"speakerselection",//paramName
    			ParamStatus.CONTROL_ENABLE,//attribute
    			String.valueOf(3)//paramInfo
    			);
    	

    	// The two EQ setting entries are also fixed: eqenable is set to "1" and speakerselection
    	// to "3".
    	EqSettingStatus eqSettingStatus = new EqSettingStatus(eqSettingParamStatus1, 
    														  eqSettingParamStatus2);
    	// Joins the parts built from the request, which may be null, with the fixed audyssey and
    	// EQ parts. The two 0 arguments are constants.
    	AudioStatus virtualAudioStatus = new AudioStatus(bassSyncStatus, 
    								 				     surroundParameterStatus, 
    								 				     0, 
    								 				     0, 
    								 				     audysseyStatus, 
    								 				     eqSettingStatus);
        return virtualAudioStatus;
    }
    
    /**
     * Retrieval of AudioStatus(CmdID2)
     * 
     * @param fromDevice Is retrieval to device
     * @param list Payload(Field of CmdID2)
     * @return AudioStatus information
     */
    @Override
    public AudioStatus getAudioStatusCmdId2(boolean fromDevice, List<String> list) {
        // Both fromDevice and list are ignored; each call returns the same fixed dialog level and
        // four-subwoofer level values.
        LogUtil.IN();
        /* DialogLevel Status */
        DialogLevel dialogLevel = 
        		new DialogLevel(1,
        						1,
        						"0.0dB",
        						24
        						);
        

        /* SubwooferLevel Status */
        SubwooferLevel subwooferLevel = 
        		new SubwooferLevel(1,
        						   1,
        						   "0.0dB",
        						   24,
        						   1,
        						   "0.0dB",
        						   24,
        						   1,
        						   "0.0dB",
        						   24,
        						   1,
        						   "0.0dB",
        						   24,
        						   "Subwoofer 1",
        						   "Subwoofer 2",
        						   "Subwoofer 3",
        						   "Subwoofer 4"
        						   );

        // Uses the two-argument AudioStatus constructor, so only the dialog level and subwoofer
        // level are given.
        AudioStatus virtualAudioStatus = new AudioStatus(
				 dialogLevel, 
				 subwooferLevel
				 );
        return virtualAudioStatus;
    }

    /**
     * Create VirtualAudioStatus(SurroundParameter)
     * 
	 * @param paramList Payload
     * @return SurroundParameterStatus information
     */
    private SurroundParameterStatus createVirtualSurroundParameterStatus(List<String> paramList) {
    	// The output keeps the input's size and order, so an empty list gives an empty
    	// SurroundParameterStatus.
    	ParamStatus[] paramStatusList = new ParamStatus[paramList.size()];
    	for(int i = 0; i < paramList.size(); i++) {
    		// Each position gets its own entry, so duplicate names fill every slot. For example,
    		// [lfe, sw, lfe] gives [lfe, sw, lfe].
    		String param = paramList.get(i);
    		String paramInfo = "";
    		// Names are compared exactly and case matters; an unknown name gets empty info.
    		// Example: [dyncomp, foo] gives infos ["4", ""].
    		if(param.equals("cinemaeq")) {
    			paramInfo = String.valueOf(1);
    		} else if(param.equals("loudness")) {
    			paramInfo = String.valueOf(1);
    		} else if(param.equals("dyncomp")) {
    			paramInfo = String.valueOf(4);
    		} else if(param.equals("dialogcontrol")) {
    			paramInfo = String.valueOf(6);
    		} else if(param.equals("lfe")) {
    			paramInfo =String.valueOf(0);
    		} else if(param.equals("cspread")) {
    			paramInfo = String.valueOf(1);
    		} else if(param.equals("dtsneux")) {
    			paramInfo = String.valueOf(1);
    		} else if(param.equals("auro3dpre")) {
    			paramInfo = String.valueOf(4);
    		} else if(param.equals("auro3dstr")) {
    			paramInfo = String.valueOf(16);
    		} else if(param.equals("delaytime")) {
    			paramInfo = String.valueOf(300);
    		} else if(param.equals("effectlev")) {
    			paramInfo = String.valueOf(15);
    		} else if(param.equals("roomsize")) {
    			paramInfo = String.valueOf(5);
    		} else if(param.equals("spsel")) {
    			paramInfo = String.valueOf(2);
    		} else if(param.equals("sw")) {
    			paramInfo = String.valueOf(1);
    		} else if(param.equals("default")) {
    			paramInfo = String.valueOf(1);
    		}
			paramStatusList[i] = new ParamStatus(param//paramName
												 , ParamStatus.CONTROL_ENABLE//attribute
												 , paramInfo//paramInfo
												  );
    	}
    	return new SurroundParameterStatus(paramStatusList);
    }
    
    /*
     * MainLooper Method
     * @overrides android.os.HandlerhandleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        // The whole check, replay and cleanup runs under mLockObject, so the status getters cannot
        // run alongside it.
        synchronized (mLockObject) {
            // 19001: set renderer, 19003: end monitoring
            final boolean expired = getExpired();
            // While expired, any message other than 19001 or 19003 is copied onto the stack. The
            // copy is needed because the Looper recycles msg after handleMessage returns. A what=0
            // retry is then scheduled; the retry message itself is never stacked.
            if (expired && msg.what != 19001 && msg.what != 19003) {
                if (msg.what != 0) {
                    Message newMsg = new Message();
                    newMsg.copyFrom(msg);
                    mMessageStack.push(newMsg);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                // Retries once per second until getExpired turns false; the queued messages are
                // then replayed.
                sendEmptyMessageDelayed(0, 1000);
                return;
            } else {
                // When not expired, the current message joins the stack, and everything stacked is
                // replayed in one pass.
                if (msg.what != 0) {
                    mMessageStack.push(msg);
                }
            }
            Iterator<Message> it = mMessageStack.iterator();
            while (it.hasNext()) {
                Message m = it.next();
                // While expired, only the current message runs and the stacked ones wait.
                if (expired && m != msg) continue;

                LogUtil.i("Stack message.what=" + m.what);
                try {
                    // Each replayed message has its own timeout count, started before its dispatch
                    // and cancelled after it.
                    DlnaManagerService.Connection conn = startConnectionTimeoutCount();
                    switch (m.what) {
                    case 19002: // start monitoring
                        startStateMonitoringImpl();
                        break;
                    case 19003: // end monitoring
                        endStateMonitoringImpl();
                        break;
                    // Any other ID, including 19001 and the 0 retry, only logs and counts the
                    // timeout.
                    default:
                        break;
                    }
                    cancelConnectionTimeoutCount(conn);
                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }
            }
            // Expired case: only the current 19001 or 19003 is removed, and earlier copies wait
            // for the next retry. Example: with [19002 copy] stacked, an arriving 19003 runs alone
            // and is removed, while 19002 stays. Otherwise the whole stack is cleared after the
            // replay.
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }
    /**
     * Empty, so 19002 and 19003 have no effect beyond logging and timeout counting.
     */
    private void startStateMonitoringImpl() {
    }
    private void endStateMonitoringImpl() {
    }
}
