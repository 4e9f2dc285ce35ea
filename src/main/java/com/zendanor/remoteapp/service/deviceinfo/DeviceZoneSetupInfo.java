/*
 * Parses the Setup element of a zone's device information and answers queries about its restorer
 * modes, dialog enhancer, audio filter, speaker A/B, tone ranges and tone control. During parsing,
 * doStartElement returns false for Mode, DialogEnhancer, AudioFilter, ToneControl and SpeakerAB,
 * which are exactly the tags createSubElement builds or returns a child parser for. Other tags,
 * such as Control, are read by this element itself. Each Mode child is appended to a list,
 * AudioFilter and SpeakerAB go into fixed instances, and every ToneControl gets a fresh object.
 * The public getters then read stored values or delegate to those child objects, so their answers
 * reflect only what has been parsed so far.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceZoneSetupInfo extends AbstractElement {

	/* ==================================================
	 * xml構造
	 *  - Setup
	 *    - Restorer
	 *      - Control
	 *      - DispName
	 *      - <Mode>
	 *      - FuncName
	 *    - <DialogEnhancer>
	 *    - <AudioFilter>
	 *    - BassBoostName
	 *    - BassMin
	 *    - BassMax
	 *    - TrebleMin
	 *    - TrebleMax
	 *    - BalanceMin
	 *    - BalanceMax
	 *    - ToneControl
	 *      - Control
	 *      - <ToneControlSet_SysHiFi>
	 *      - <ToneControlSet_SysHiFi02>
	 *    - SourceDirectName
	 * ================================================== */

	// メンバ
	private List<ModeInfo> mRestorerModeList = new ArrayList<ModeInfo>();
	/**
	 * Replaced by createSubElement on each DialogEnhancer element unless merge mode is on;
	 * starting with an instance lets the dialog enhancer getters run before any element is parsed.
	 */
	private DeviceZoneSetupDialogEnhancer mDeviceZoneSetupDialogEnhancer = new DeviceZoneSetupDialogEnhancer();
	/**
	 * Never reassigned in this class, so every AudioFilter element is parsed into this one object.
	 */
	private AudioFilter mAudioFilter = new AudioFilter();
	/**
	 * Never reassigned in this class, so every SpeakerAB element is parsed into this one object.
	 */
	private SpeakerAB mSpeakerAB = new SpeakerAB();
	/**
	 * Stays null until a ToneControl element is parsed, and each later ToneControl element
	 * replaces it.
	 */
	private ToneControl mToneControl;

	DeviceZoneSetupInfo() {
		super(ElementTag.Setup);
	}

	/**
	 * Returns null when no ToneControl element has been parsed.
	 */
	public ToneControl getToneControl() {
		return mToneControl;
	}

	/* =============================================
	 * public method
	 * ============================================= */
	
	/** レストア有効判定 */
	public boolean isEnableRestorer() {
		// Reads Restorer_Control, the name doStartElement gives a Control tag that follows
		// Restorer; true only when the value equals 1, so 0 or 2 both give false.
		return getIntValue(ElementTag.Restorer_Control,  0) == 1;
	}

	/** レストア機能 表示名 取得 */
	public String getRestorerModeDispName() {
		// Reads DispName from this Setup element's own values, not from a child parser; FuncName
		// below works the same way.
		return getValue(ElementTag.DispName);
	}

	/** レストア機能 装置名 取得 */
	public String getRestorerModeFuncName() {
		return getValue(ElementTag.FuncName);
	}

	/** レストア対応モードリスト 取得 */
	public List<ModeInfo> getRestorerModeList() {
		return mRestorerModeList;
	}

	/** レストア対応モード名リスト 取得 */
	public String[] getRestorerModeNameList() {
		// Builds a new array on each call, in the order Mode elements were parsed; an empty mode
		// list gives a zero-length array.
		List<String> list = new ArrayList<String>();
		for(ModeInfo info : mRestorerModeList) {
			list.add(info.getRestorerModeName());
		}
		return list.toArray(new String[]{});
	}
	
	/** レストア対応モード番号 取得 */
	public LinkedHashMap<Integer, String> getRestorerModeNo() {
		LinkedHashMap<Integer, String> mapModeInfo = new LinkedHashMap<Integer, String>();

		for(ModeInfo info : mRestorerModeList) {
			// A non-numeric IconId makes Integer.parseInt throw NumberFormatException. When two
			// modes share an IconId, the later restorer number overwrites the earlier one, but the
			// key keeps its first position in iteration order.
			mapModeInfo.put(Integer.parseInt(info.getIconId()), info.getRestorerNo());
		}

		return mapModeInfo;
	}

    /**
     * レストア対応モード番号とレストア対応モード名
     * @return Map<レストア対応モード番号, レストア対応モード名>
     */
	public Map<String, String> getRestorerModeMap() {
		// Maps restorer number to mode name in parse order; if two modes share a number, that key
		// keeps its first position but holds the last name.
		LinkedHashMap<String, String> mapModeInfo = new LinkedHashMap<String, String>();

		for(ModeInfo info : mRestorerModeList) {
			mapModeInfo.put(info.getRestorerNo(), info.getRestorerModeName());
		}
		return mapModeInfo;
	}
	
    /** ダイアログエンハンサー 機能有効判定 */
    public boolean isDialogEnhancerControl() {
        // Delegates to whichever DeviceZoneSetupDialogEnhancer instance createSubElement last
        // installed.
        return mDeviceZoneSetupDialogEnhancer.isControl();
    }

    /** ダイアログエンハンサー モードリスト 取得 */
    public List<DeviceZoneSetupDialogEnhancer.ModeInfo> getDialogEnhancerModeList() {
        return mDeviceZoneSetupDialogEnhancer.getDialogEnhancerModeList();
    }

    /** ダイアログエンハンサー 表示名 取得 */
    public String getDialogEnhancerDispName() {
        return mDeviceZoneSetupDialogEnhancer.getDispName();
    }

    /** AudioFilter機能 有効判定 */
    public boolean isAudioFilterControl() {
        return mAudioFilter.isControl();
    }

	public String getAudioFilterDispName() {
		return mAudioFilter.getDispName();
	}

	public String getAudioFilterListDispName() {
		// Chains through AudioFilter's filter control part; the noise shaper and DC filter name
		// getters follow the same pattern on their own parts.
		return mAudioFilter.getFilterControl().getDispName();
	}

	public String getNoiseShaperDispName() {
		return mAudioFilter.getNoiseShaper().getDispName();
	}

	public String getDCFilterDispName() {
		return mAudioFilter.getDCFilter().getDispName();
	}
	/** フィルター制御対象 有効判定 */
	public boolean isAvailableFilterControl() {
		return mAudioFilter.getFilterControl().isControl();
	}

	/** フィルターオプションリスト 取得 */
	public List<AudioFilter.Filter> getFilterList() {
		return mAudioFilter.getFilterControl().getFilterList();
	}

	public int getFilterControlGetStatus() {
		// Returns the int from GetStatus() on the filter control's functions; the noise shaper, DC
		// filter and SpeakerAB status getters follow the same chain on their own parts.
		return mAudioFilter.getFilterControl().getFunctions().GetStatus();
	}

	/** ノイズシェイパー制御対象 有効判定 */
	public boolean isAvailableNoiseShaper() {
		return mAudioFilter.getNoiseShaper().isControl();
	}

	public int getNoiseShaperGetStatus() {
		return mAudioFilter.getNoiseShaper().getFunctions().GetStatus();
	}

	/** DCフィルター制御対象 有効判定 */
	public boolean isAvailableDCFilter() {
		return mAudioFilter.getDCFilter().isControl();
	}

	public int getDCFilterGetStatus() {
		return mAudioFilter.getDCFilter().getFunctions().GetStatus();
	}

	/** SpeakerAB機能 名称取得 */
    public String getSpeakerABDispName() {
        return mSpeakerAB.getDispName();
    }

    /** SpeakerAB機能 名称取得 */
    public String getSpListDispName() {
        return mSpeakerAB.getSpList().getDispName();
    }

    /** SpeakerAB機能 有効判定 */
    public boolean isAvailableSpeakerABControl() {
        // Unlike the other SpeakerAB queries, this reads getSpeakerABControl() on the SpeakerAB
        // object itself rather than on its Sp list part.
        return mSpeakerAB.getSpeakerABControl();
    }
	
	/**SpeakerAB設定 取得 */
	public List<SpeakerAB.Sp> getSpList() {
		return mSpeakerAB.getSpList().getSpList();
	}

	public int getSpeakerABGetStatus() {
		return mSpeakerAB.getSpList().getFunctions().GetStatus();
	}

	/** Bass Boost設定 表示名取得 */
	public String getBassBoostName() {
		return getValue(ElementTag.BassBoostName);
	}

	/** Bass最小値取得 */
	public int getBassMin() {
		return getIntValue(ElementTag.BassMin, 0);
	}

	/** Bass最大値取得 */
	public int getBassMax() {
		// Setup-level ranges pass 0 and 11 to getIntValue, so with neither BassMin nor BassMax the
		// range is 0..11, twelve values; the ToneControlSet classes below pass 10 instead.
		return getIntValue(ElementTag.BassMax, 11);
	}

	/** Treble最小値取得 */
	public int getTrebleMin() {
		return getIntValue(ElementTag.TrebleMin, 0);
	}

	/** Treble最大値取得 */
	public int getTrebleMax() {
		return getIntValue(ElementTag.TrebleMax, 11);
	}

	/** Balance最小値取得 */
	public int getBalanceMin() {
		return getIntValue(ElementTag.BalanceMin, 0);
	}

	/** Balance最大値取得 */
	public int getBalanceMax() {
		return getIntValue(ElementTag.BalanceMax, 11);
	}

	/** Source Direct表示名 取得 */
	public String getSourceDirectName() {
		return getValue(ElementTag.SourceDirectName);
	}

	public boolean isEnableToneControl() {
		// Reads ToneControl_Control, the name doStartElement gives a Control tag whose previous
		// tag is ToneControl; true only for the value 1.
		return getIntValue(ElementTag.ToneControl_Control,  0) == 1;
	}

	/** 要素開始ハンドラ
	 * @param tag タグ情報 */
	@Override
	public boolean doStartElement(ElementTag tag) {

		// Returning false for these five tags pairs with createSubElement, which handles exactly
		// these tags.
		switch (tag)
		{
			case Mode:
			case DialogEnhancer:
			case AudioFilter:
			case ToneControl:
			case SpeakerAB:
				return false;
			case Control:
				// Control appears under both Restorer and ToneControl, so it is renamed by context
				// to keep the two values apart; after any other previous tag it keeps its plain
				// name.
				if(getPreviousTag() == ElementTag.Restorer) {
					changeCurrentTag(ElementTag.Restorer_Control);
				}else if(getPreviousTag() == ElementTag.ToneControl) {
					changeCurrentTag(ElementTag.ToneControl_Control);
				}
				break;
		}
		return true;
	}

    /** 下位の要素を生成
     * @param tag タグ情報
     * @return 解析対象要素のパーサー */
    @Override
    public AbstractElement createSubElement(ElementTag tag) {

        switch (tag)
        {
            case Mode:
            {
                ModeInfo info = new ModeInfo();
                // The ModeInfo is added before its children are parsed, so the list holds one
                // entry per Mode element in document order, even for a Mode with no fields.
                mRestorerModeList.add(info);
                return info;
            }
            case DialogEnhancer:
            {
                // Outside merge mode, a fresh object discards earlier dialog enhancer data; in
                // merge mode the existing object is returned and new values are parsed into it.
                if(! isMergeMode()) {
                	mDeviceZoneSetupDialogEnhancer = new DeviceZoneSetupDialogEnhancer();
                }
                return mDeviceZoneSetupDialogEnhancer;
            }
            case AudioFilter:
            {
                return mAudioFilter;
            }
            case SpeakerAB:
            {
                return mSpeakerAB;
            }
            case ToneControl:
            {
            	// Assigns and returns in one step; a second ToneControl element replaces the
            	// first, and getToneControl then returns the newer one.
            	return mToneControl = new ToneControl(tag);
            }
            default:
                return null;
        }
    }

    /**
     * Holds one restorer mode's IconId, Name and No, each as a raw string; doStartElement returns
     * true for every tag, and the class overrides no createSubElement.
     */
    public static class ModeInfo extends AbstractElement {

    	ModeInfo() {
		    super(ElementTag.Mode);
	    }

	    /** モードアイコン Id 取得 */
        public String getIconId() {
            return getValue(ElementTag.IconId);
        }

        /** レストアモード名 取得 */
        public String getRestorerModeName() {
            return getValue(ElementTag.Name);
        }

	    /** Restorerモード番号 取得 */
        public String getRestorerNo() {
            return getValue(ElementTag.No);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }

	/**
	 * Parses a ToneControl element's Control value and its ToneControlSet_SysHiFi and
	 * ToneControlSet_SysHiFi02 children, keeping each set in its own field.
	 */
	public static class ToneControl extends AbstractElement {

		/**
		 * These fields belong to this ToneControl instance. Both getters return the set parsed
		 * by this instance, or null if none was parsed.
		 */
		private ToneControlSetSysHiFi mToneControlSetSysHiFi;
		private ToneControlSetSysHiFi02 mToneControlSetSysHiFi02;

		protected ToneControl(ElementTag tag) {
			super(tag);
		}

		public ToneControlSetSysHiFi getToneControlSetSysHiFi() {
			return mToneControlSetSysHiFi;
		}

		public ToneControlSetSysHiFi02 getToneControlSetSysHiFi02() {
			return mToneControlSetSysHiFi02;
		}

		public boolean isControl() {
			return getIntValue(ElementTag.Control, 0) == 1;
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			// Returns false only for the two set tags that createSubElement handles.
			switch (tag)
			{
				case ToneControlSet_SysHiFi:
				case ToneControlSet_SysHiFi02:
					return false;
			}
			return true;
		}

		@Override
		public AbstractElement createSubElement(ElementTag tag) {
			switch (tag)
			{
				case ToneControlSet_SysHiFi:
					// A later element with the same tag overwrites the field, so the getter
					// returns the last one parsed.
					return mToneControlSetSysHiFi = new ToneControlSetSysHiFi(tag);

				case ToneControlSet_SysHiFi02:
					return mToneControlSetSysHiFi02 = new ToneControlSetSysHiFi02(tag);

				default:
					return null;
			}
		}
	}

	/**
	 * Holds the ranges from a ToneControlSet_SysHiFi element with defaults of min 0, max 10 and
	 * step 1; with no values, 0..10 in steps of 1 gives eleven positions.
	 */
	public static class ToneControlSetSysHiFi extends AbstractElement {

        protected ToneControlSetSysHiFi(ElementTag tag) {
			super(tag);
		}

		public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        public String getBassBoostName() {
            return getValue(ElementTag.BassBoostName);
        }

        public int getBassMin() {
            return getIntValue(ElementTag.BassMin, 0);
        }

        public int getBassMax() {
            return getIntValue(ElementTag.BassMax, 10);
        }

        public int getBassStep() {
            return getIntValue(ElementTag.BassStep, 1);
        }

        public int getTrebleMin() {
            return getIntValue(ElementTag.TrebleMin, 0);
        }

        public int getTrebleMax() {
            return getIntValue(ElementTag.TrebleMax, 10);
        }

        public int getTrebleStep() {
            return getIntValue(ElementTag.TrebleStep, 1);
        }

        public int getBalanceMin() {
            return getIntValue(ElementTag.BalanceMin, 0);
        }

        public int getBalanceMax() {
            return getIntValue(ElementTag.BalanceMax, 10);
        }

        public int getBalanceStep() {
            return getIntValue(ElementTag.BalanceStep, 1);
        }

        public String getSourceDirectName() {
            return getValue(ElementTag.SourceDirectName);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
	}

	/**
	 * Has the same getters and the same 0/10/1 defaults as ToneControlSetSysHiFi, except that
	 * getBassBoostName does not read the element.
	 */
	public static class ToneControlSetSysHiFi02 extends AbstractElement {

		protected ToneControlSetSysHiFi02(ElementTag tag) {
			super(tag);
		}

		public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        public String getBassBoostName() {
            // Always returns null, whatever the element contains, so callers must accept a null
            // name for this set.
            return null;
        }

        public int getBassMin() {
            return getIntValue(ElementTag.BassMin, 0);
        }

        public int getBassMax() {
            return getIntValue(ElementTag.BassMax, 10);
        }

        public int getBassStep() {
            return getIntValue(ElementTag.BassStep, 1);
        }

        public int getTrebleMin() {
            return getIntValue(ElementTag.TrebleMin, 0);
        }

        public int getTrebleMax() {
            return getIntValue(ElementTag.TrebleMax, 10);
        }

        public int getTrebleStep() {
            return getIntValue(ElementTag.TrebleStep, 1);
        }

        public int getBalanceMin() {
            return getIntValue(ElementTag.BalanceMin, 0);
        }

        public int getBalanceMax() {
            return getIntValue(ElementTag.BalanceMax, 10);
        }

        public int getBalanceStep() {
            return getIntValue(ElementTag.BalanceStep, 1);
        }

        public String getSourceDirectName() {
            return getValue(ElementTag.SourceDirectName);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
	}

}
