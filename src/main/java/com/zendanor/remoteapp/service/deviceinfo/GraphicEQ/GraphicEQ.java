package com.zendanor.remoteapp.service.deviceinfo.GraphicEQ;

import com.zendanor.remoteapp.service.deviceinfo.AbstractElement;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.ListValues;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the graphic EQ element. Each known child tag gets its own sub-element, kept in a field.
 * That field stays null until the child is parsed, and the getters read it without a check.
 */
public class GraphicEQ extends AbstractElement {

    /**
     * None of these fields except mCommands has a default object. A repeated child tag replaces
     * the earlier one.
     */
    EqList                mEqList                = null;
    SpeakerSelection      mSpeakerSelection;
    EnableAllChList       mEnableAllChList;
    EnableLRChList        mEnableLRChList;
    EnableEachChList      mEnableEachChList;
    EqBand                mEqBand;
    EQAdjustDB            mEqAdjustDb;
    /**
     * Created up front so that the availability and version queries work even when no Commands
     * child is parsed. A parsed Commands child replaces this instance.
     */
    Commands              mCommands              = new Commands();

    /**
     * Constructor.
     * 
     * @param tag
     *            The element name of this object
     */
    public GraphicEQ(ElementTag tag) {
        super(tag);
    }

	/**
	 * Returns whether the graphic EQ is controllable.
	 * 
	 * @return true if the Control value is 1.
	 */
	public boolean isControl() {
		// Only a value of exactly 1 counts as controllable. 0 is passed as the fallback, so any
		// other value reports false.
		return getIntValue(ElementTag.Control, 0) == 1;
	}

	
	/**
	 * Returns the dispname of the graphic EQ.
	 * 
	 * @return the dispname of the graphic EQ.
	 */
	public String getDispName() {
		return getValue(ElementTag.DispName);
	}

	/**
	 * Returns the funcname of the graphic EQ.
	 * 
	 * @return the funcname of the graphic EQ.
	 */
	public String getFuncName() {
		return getValue(ElementTag.FuncName);
	}
	
	

	/**
	 * Returns the list of EqList
	 * 
	 * @return the list of EqList.
	 */
    public List<ListValues> getEqList() {
        // Returns the live list of Value children, not a copy.
        return mEqList.getValueList();
    }
    
	/**
	 * Returns the list of SpeakerSelection
	 * 
	 * @return the list of SpeakerSelection.
	 */
	public List<ListValues> getSpeakerSelectionList() {
		return mSpeakerSelection.getValueList();
	}

	/**
	 * Returns the list of EnableAllChList
	 * 
	 * @return the list of EnableAllChList.
	 */
	public List<ListValues> getEnableAllChList() {
		return mEnableAllChList.getValueList();
	}

	/**
	 * Returns the list of EnableLRChList
	 * 
	 * @return the list of EnableLRChList.
	 */
	public List<ListValues> getEnableLRChList() {
		return mEnableLRChList.getValueList();
	}

	/**
	 * Returns the list of EnableEachChList
	 * 
	 * @return the list of EnableEachChList.
	 */
	public List<ListValues> getEnableEachChList() {
		return mEnableEachChList.getValueList();
	}

	/**
	 * Returns whether the EQ band is controllable
	 * 
	 * @return the Control flag of EQBand
	 */
	public boolean isEqBandControl() {
		return mEqBand.isControl();
	}

	/**
	 * Returns the DispName of EQBand
	 * 
	 * @return the DispName of EQBand
	 */
	public String getEqBandDispName() {
		return mEqBand.getDispName();
	}

	/**
	 * Returns the FuncName of EQBand
	 * 
	 * @return the FuncName of EQBand
	 */
	public String getEqBandFuncName() {
		return mEqBand.getFuncName();
	}

	/**
	 * Returns the list of EqBandList
	 * 
	 * @return the list of EqBandList.
	 */
	public List<ListValues> getEqBandList() {
		return mEqBand.getValueList();
	}

	/**
	 * Returns whether the EQ adjust dB is controllable
	 * 
	 * @return the Control flag of EQAdjustDB
	 */
	public boolean isEqAdjustDbControl() {
		return mEqAdjustDb.isControl();
	}

	/**
	 * Returns the DispName of EQAdjustDB
	 * 
	 * @return the DispName of EQAdjustDB
	 */
	public String getEqAdjustDbDispName() {
		return mEqAdjustDb.getDispName();
	}

	/**
	 * Returns the FuncName of EQAdjustDB
	 * 
	 * @return the FuncName of EQAdjustDB
	 */
	public String getEqAdjustDbFuncName() {
		return mEqAdjustDb.getFuncName();
	}
	
	/**
	 * Returns the MinValue of EQAdjustDB
	 * 
	 * @return the MinValue of EQAdjustDB
	 */
	public float getEqAdjustDbMinValue() {
		return mEqAdjustDb.getMinValue();
	}
	
	/**
	 * Returns the MaxValue of EQAdjustDB
	 * 
	 * @return the MaxValue of EQAdjustDB
	 */
	public float getEqAdjustDbMaxValue() {
		return mEqAdjustDb.getMaxValue();
	}
	
	/**
	 * Returns the StepValue of EQAdjustDB
	 * 
	 * @return the StepValue of EQAdjustDB
	 */
	public float getEqAdjustDbStepValue() {
		return mEqAdjustDb.getStepValue();
	}

    public boolean isAvailableGetEQSetting() {
        return mCommands.isAvailableGetEQSetting();
    }
    /**
     * Returns 1 when the command is available and -1 otherwise. No other value is produced.
     */
    public int isVersionGetEQSetting() {
        return mCommands.isVersionGetEQSetting();
    }
    public boolean isAvailableGetEQAdjustChList() {
        return mCommands.isAvailableGetEQAdjustChList();
    }
    public int isVersionGetEQAdjustChList() {
        return mCommands.isVersionGetEQAdjustChList();
    }
    public boolean isAvailableGetEQParameter() {
        return mCommands.isAvailableGetEQParameter();
    }
    public int isVersionGetEQParameter() {
        return mCommands.isVersionGetEQParameter();
    }
    public boolean isAvailableGetEQOtherFunc() {
        return mCommands.isAvailableGetEQOtherFunc();
    }
    public int isVersionGetEQOtherFunc() {
        return mCommands.isVersionGetEQOtherFunc();
    }
    public boolean isAvailableSetEQSetting() {
        return mCommands.isAvailableSetEQSetting();
    }
    public int isVersionSetEQSetting() {
        return mCommands.isVersionSetEQSetting();
    }
    public boolean isAvailableSetEQParameter() {
        return mCommands.isAvailableSetEQParameter();
    }
    public int isVersionSetEQParameter() {
        return mCommands.isVersionSetEQParameter();
    }
    public boolean isAvailableSetEQOtherFunc() {
        return mCommands.isAvailableSetEQOtherFunc();
    }
    public int isVersionSetEQOtherFunc() {
        return mCommands.isVersionSetEQOtherFunc();
    }

    
    

    @Override
    public boolean doStartElement(ElementTag tag) {
        switch (tag) {
        // These are exactly the tags createSubElement builds objects for. Each returns false here,
        // and all other tags return true. Keep both switches in step when adding a tag.
        case List:
		case SpeakerSelection:
    	case EnableAllChList:
    	case EnableLRChList:
    	case EnableEachChList:
		case EQBand:
    	case EQAdjustDB:
        case Commands:
        	return false;

        default:
            return true;
        }
    }

    @Override
    public AbstractElement createSubElement(ElementTag tag) {
        switch (tag) {
        case List:
            return mEqList = new EqList(tag);
		case SpeakerSelection:
			return mSpeakerSelection = new SpeakerSelection(tag);
        case EnableAllChList:
            return mEnableAllChList = new EnableAllChList(tag);
		case EnableLRChList:
			return mEnableLRChList = new EnableLRChList(tag);
		case EnableEachChList:
			return mEnableEachChList = new EnableEachChList(tag);
		case EQBand:
			return mEqBand = new EqBand(tag);
		case EQAdjustDB:
			return mEqAdjustDb = new EQAdjustDB(tag);
        case Commands:
            // The tag argument is not used, because Commands always carries ElementTag.Commands.
            return mCommands = new Commands();

        default:
            return null;
        }
    }

  /**
     * A nested class that represents the EQ List
     */

    private class EqList extends AbstractElement {
    	
        /**
         * Holds the Value children of the EQ's List element in parse order, with duplicates kept.
         */
        @Override
        public boolean doStartElement(ElementTag tag) {
            switch (tag) {
            case Value:
                return false;

            default:
                return true;
            }
        }

        @Override
        protected AbstractElement createSubElement(ElementTag tag) {
            switch (tag) {
            case Value:
                ListValues EqList = new ListValues(tag);
                mValueList.add(EqList);
                return EqList;

            default:
                return null;
            }
        }

        List<ListValues> mValueList = new ArrayList<ListValues>();

        protected EqList(ElementTag tag) {
            super(tag);
        }

        /**
         * Get value list.
         */
        public List<ListValues> getValueList() {
            return mValueList;
        }
    }



    /**
     * A class to model the Commands element
     */
    public class Commands extends AbstractElement {

        /**
         * The tag is fixed, so a Commands object can be built before any element has been seen.
         */
        protected Commands() {
            super(ElementTag.Commands);
        }

        public boolean isAvailableGetEQSetting() {
            // A command counts as available only when its value is exactly 1. 0 is the fallback
            // given to getIntValue.
            return getIntValue(ElementTag.GetEQSetting, 0) == 1;
        }

        /**
         * Maps availability to a version number: 1 when available, -1 when not.
         */
        public int isVersionGetEQSetting() {
            return isAvailableGetEQSetting() ? 1 : -1;
        }

        public boolean isAvailableGetEQAdjustChList() {
            return getIntValue(ElementTag.GetEQAdjustChList, 0) == 1;
        }

        public int isVersionGetEQAdjustChList() {
            return isAvailableGetEQAdjustChList() ? 1 : -1;
        }

        public boolean isAvailableGetEQParameter() {
            return getIntValue(ElementTag.GetEQParameter, 0) == 1;
        }

        public int isVersionGetEQParameter() {
            return isAvailableGetEQParameter() ? 1 : -1;
        }

        public boolean isAvailableGetEQOtherFunc() {
            return getIntValue(ElementTag.GetEQOtherFunc, 0) == 1;
        }

        public int isVersionGetEQOtherFunc() {
            return isAvailableGetEQOtherFunc() ? 1 : -1;
        }

        public boolean isAvailableSetEQSetting() {
            return getIntValue(ElementTag.SetEQSetting, 0) == 1;
        }

        public int isVersionSetEQSetting() {
            return isAvailableSetEQSetting() ? 1 : -1;
        }

        public boolean isAvailableSetEQParameter() {
            return getIntValue(ElementTag.SetEQParameter, 0) == 1;
        }

        public int isVersionSetEQParameter() {
            return isAvailableSetEQParameter() ? 1 : -1;
        }

        public boolean isAvailableSetEQOtherFunc() {
            return getIntValue(ElementTag.SetEQOtherFunc, 0) == 1;
        }

        public int isVersionSetEQOtherFunc() {
            return isAvailableSetEQOtherFunc() ? 1 : -1;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            // Unlike the other elements in this class, every child tag returns true here.
            return true;
        }
    }
}
