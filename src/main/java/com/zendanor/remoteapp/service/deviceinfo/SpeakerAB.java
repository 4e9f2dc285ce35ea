/*
 * Describes the speaker A/B selection: the control flag, names, the list of speaker choices and
 * the Get/Set status functions. createSubElement hands back the SpList and FunctionsSys objects
 * created with the instance instead of new ones, so repeated SpList elements add their Sp entries
 * to one list. The control flags of SpeakerAB and SpList are cached when each element closes.
 * sDispNameLocalizeMap maps XML display names to localized resources.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeakerAB extends AbstractElement {

	//表示名ローカライズ 
	public static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();
	
	static{
		// 以下はXMLの表示名
		sDispNameLocalizeMap.put("Speaker Setting", R.string.wd_spsetting);
		sDispNameLocalizeMap.put("Front Speaker", R.string.wd_front_speaker);
		sDispNameLocalizeMap.put("Speaker Select", R.string.wd_speaker_select);
		sDispNameLocalizeMap.put("Speaker A", R.string.wd_speaker_a);
		sDispNameLocalizeMap.put("Speaker B", R.string.wd_speaker_b);		
		sDispNameLocalizeMap.put("Speaker A+B", R.string.wd_speaker_a_plus_b);
		sDispNameLocalizeMap.put("Speaker A/B", R.string.wd_speaker_a_slash_b);
		sDispNameLocalizeMap.put("SPEAKER A/B", R.string.wd_speaker_a_slash_b_caps);
	}

	private static final String DISPNAME_SPEAKER_SETTING = "Speaker Setting";
	private static final String DISPNAME_FRONT_SPEAKER = "Front Speaker";
	private static final String DISPNAME_SPEAKER_SELECT = "Speaker Select";
	private static final String DISPNAME_SPEAKER_A = "Speaker A";
	private static final String DISPNAME_SPEAKER_B = "Speaker B";
	private static final String DISPNAME_SPEAKER_A_PLUS_B = "Speaker A+B";
	private static final String DISPNAME_SPEAKER_A_SLASH_B = "Speaker A/B";
    private static final String DISPNAME_SPEAKER_A_SLASH_B_CAPS = "SPEAKER A/B";
	
    /**
     * Cached in doEndElement; false until the SpeakerAB element closes.
     */
    private boolean mSpeakerABControl;
	private SpList mSpList = new SpList();
    private FunctionsSys mFunctionsSys = new FunctionsSys();
	
	SpeakerAB() {
		super(ElementTag.SpeakerAB);
	}
	
	public boolean getSpeakerABControl(){
		return mSpeakerABControl;
	}
	
	public String getDispName() {
		return getValue(ElementTag.DispName);
	}
	
	public String getFuncName() {
		return getValue(ElementTag.FuncName);
	}
	
	public SpList getSpList(){
		return mSpList;
	}
	
	public boolean isAvailableGetSpABStatus(){
		// Both checks go through mSpList's own Functions child, not through mFunctionsSys.
		return mSpList.isAvailableGetSpABStatus();
	}
	
	public boolean isAvailableSetSpABStatus(){
		return mSpList.isAvailableSetSpABStatus();
	}
	
    /**
     * Returns the raw SetStatus integer, not a boolean; a missing value gives 0.
     */
    public int isAvailableSetStatus(){
        // SetStatus is private to the nested class but reachable here, as both lie in the same
        // top-level class.
        return mFunctionsSys.SetStatus();
    }

	@Override
	public boolean doStartElement(ElementTag tag) {
		switch(tag) {
		case SpList:
        case Functions:
			return false;
		}
		return true;
	}
	
	@Override
	protected void doEndElement(ElementTag tag) {
		if(tag==ElementTag.SpeakerAB) {
			// Only the SpeakerAB close caches the flag; closing any other tag leaves it as it is.
			mSpeakerABControl =  getIntValue(ElementTag.Control, 0) == 1;
		}
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag) {
		switch(tag) {
        case SpList:
            // The preallocated objects are returned, so a second SpList or Functions element fills
            // the same object again.
            return mSpList;
        case Functions:
            return mFunctionsSys;
		}
		return null;
	}

    private static class FunctionsSys extends AbstractElement {

        FunctionsSys() {
            super(ElementTag.Functions);
        }

        /**
         * Returns the raw integer, with 0 for a missing value.
         */
        public int GetStatus() {
            return getIntValue(ElementTag.GetStatus, 0);
        }

        private int SetStatus() {
            return getIntValue(ElementTag.SetStatus, 0);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }

	public class SpList extends AbstractElement {
		/**
		 * Cached from Control when the SpList element closes; false before that.
		 */
		boolean mControl;
		/**
		 * Speaker choices in parse order; getSpList returns this live list.
		 */
		private List<Sp> mSpList = new ArrayList<Sp>();
		Functions mFunctions = new Functions();
		
		SpList() {
			super(ElementTag.SpList);
		}
		
		public boolean isControl() {
			return mControl;
		}
		
		public List<Sp> getSpList() {
			return mSpList;
		}
		
		public Functions getFunctions() {
			return mFunctions;
		}

        private boolean isAvailableGetSpABStatus() {
            return mFunctions.isAvailableGetSpABStatus();
        }

        private boolean isAvailableSetSpABStatus() {
            return mFunctions.isAvailableSetSpABStatus();
        }
		
		public String getDispName() {
			return getValue(ElementTag.DispName);
		}
		
		@Override
		public boolean doStartElement(ElementTag tag) {
			switch(tag) {
			case SpList:
			case Functions:
			case Sp:
				return false;
			}
			return true;
		}

		@Override
		protected void doEndElement(ElementTag tag) {
			if(tag==ElementTag.SpList) {
				mControl =  getIntValue(ElementTag.Control, 0) == 1;
			}
		}

		@Override
		protected AbstractElement createSubElement(ElementTag tag) {
			switch(tag) {
			case Sp:
				// Each Sp element adds a new entry, so choices accumulate across repeated SpList
				// elements because the outer element reuses this SpList.
				Sp item = new Sp();
				mSpList.add(item);
				return item;
            case Functions:
                // The same Functions object is reused rather than replaced.
                return mFunctions;
			}
			
			return null;
		}
	}
	
	public class Sp extends AbstractElement {
		
		Sp() {
			super(ElementTag.Sp);
		}
		
		public String getDispName() {
			return getValue(ElementTag.DispName);
		}
		
		public int getCmdNo() {
			// Command number for this choice; 0 when the device sends none.
			return getIntValue(ElementTag.CmdNo, 0);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
		
	}
	
	public class Functions extends AbstractElement {
		Functions() {
			super(ElementTag.Functions);
		}
		
		public int GetStatus() {
			return getIntValue(ElementTag.GetStatus, 0);
		}
		
		private boolean isAvailableGetSpABStatus() {
			// Private, yet read by SpList through the enclosing class; true only for an exact 1.
			return getIntValue(ElementTag.GetSpABStatus, 0) == 1;
		}
		
		private boolean isAvailableSetSpABStatus() {
			return getIntValue(ElementTag.SetSpABStatus, 0) == 1;
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
		
	}
}
