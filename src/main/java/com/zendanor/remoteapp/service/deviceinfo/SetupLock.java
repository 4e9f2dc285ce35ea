/*
 * Describes the device's Setup Lock function: its control flag, names, the Get/Set command
 * availability and a Lock sub-function with its selectable values. During parsing, doStartElement
 * answers false for Commands and Lock, and createSubElement builds a fresh Commands or Lock for
 * them. The Lock in turn builds a value list for its List child and offers that list's display
 * names and command numbers in matching order. Display strings from the XML map to localized
 * resources through sDispNameLocalizeMap.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetupLock extends AbstractElement {
    private static final String DISPNAME_SETUP_LOCK = "Setup Lock";
    private static final String DISPNAME_LOCK = "Lock";
	
    private static final String DISPNAME_LOCK_ON = "On";
    private static final String DISPNAME_LOCK_OFF = "Off";
	
    public static final String FUNCNAME_SETUP_LOCK = "SetupLock";
    public static final String FUNCNAME_LOCK = "Lock";

    public static final int LOCK_ON = 1;
    public static final int LOCK_OFF = 0;

    /**
     * Created up front so the availability checks have an object to query even when no Commands
     * element is parsed; a parsed Commands element replaces it.
     */
    private Commands mCommands = new Commands();
    /**
     * Stays null until a Lock element is parsed, so getLock can return null.
     */
    private Lock mLock;
	
    //表示名ローカライズ 
    public static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();

    static{
        // 以下はXMLの表示名
        sDispNameLocalizeMap.put(DISPNAME_SETUP_LOCK, R.string.wd_setup_lock);
        sDispNameLocalizeMap.put(DISPNAME_LOCK, R.string.wd_lock);
		
        sDispNameLocalizeMap.put(DISPNAME_LOCK_OFF, R.string.wd_off);
        sDispNameLocalizeMap.put(DISPNAME_LOCK_ON, R.string.wd_on);
    }
    
    SetupLock(ElementTag tag) {
        super(tag);
    }
    
//Control
    public boolean isControl() {
        // A missing Control value reads as 0, so only an explicit 1 makes this true.
        return getIntValue(ElementTag.Control, 0)==1;
    }

    public String getDispName() {
        return getValue(ElementTag.DispName);
    }
    
    public String getFuncName() {
        return getValue(ElementTag.FuncName);
    }

    public boolean isAvailableGetSetupLock() {
        // Both availability checks delegate to mCommands, so they reflect whichever Commands
        // element was parsed last.
        return mCommands.isAvailableGetSetupLock();
    }

    public boolean isAvailableSetSetupLock() {
        return mCommands.isAvailableSetSetupLock();
    }
    
    public Lock getLock(){
        return mLock;
    }

	@Override
	public boolean doStartElement(ElementTag tag) {
		// Answers false for the tags createSubElement builds, true for value tags.
		switch(tag) {
		case Commands:
		case Lock:
			return false;
		default:
			return true;
		}
	}

	@Override
	protected AbstractElement createSubElement(ElementTag tag) {
		// Each Commands or Lock tag builds a new object and overwrites the field, so if a tag
		// repeats, only the last one is kept.
		switch(tag) {
		case Commands:
			mCommands = new Commands();
			return mCommands;
        case Lock:
            mLock = new Lock(tag);
            return mLock;
		default:
			return null;
		}
	}
	
    public class Commands extends AbstractElement {
        protected Commands() {
            super(ElementTag.Commands);
        }

        boolean isAvailableGetSetupLock() {
            // True only when GetSetupLock is exactly 1; a missing value reads as 0.
            return getIntValue(ElementTag.GetSetupLock, 0) == 1;
        }

        boolean isAvailableSetSetupLock() {
            return getIntValue(ElementTag.SetSetupLock, 0) == 1;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }

    public class Lock extends SetupLockSubFunc {
        Lock(ElementTag tag) {
            super(tag);
        }
    }
	
    private class SetupLockSubFunc extends AbstractElement {
        /**
         * Null until a List child is parsed; getValueList guards against that.
         */
        ListValuesList mListValuesList;

        SetupLockSubFunc(ElementTag tag) {
            super(tag);
        }

        //Control
        public boolean isControl(){
            return getIntValue(ElementTag.Control, 0)==1;
        }
        
        //FuncName
        public String getFuncName(){
            return getValue(ElementTag.FuncName);
        }
        
        //Dispname
        public String getDispName(){
            return getValue(ElementTag.DispName);
        }
        
        //ValueList
        public List<ListValues> getValueList() {
            // With no List parsed a new empty list is returned, so the two list helpers below give
            // empty lists too.
            if(mListValuesList == null){
                return new ArrayList<ListValues>();
            }
            return mListValuesList.getValueList();
        }
        
        public List<String> getListDispNameList() {
            // Builds display names in the same order getListCmdNoList builds command numbers, so
            // index i of both lists describes the same value.
            List<String> dispNameList = new ArrayList<String>();
            for (ListValues item : getValueList()) {
                dispNameList.add(item.getDispName());
            }
            return dispNameList;
        }
        
        public List<Integer> getListCmdNoList() {
            List<Integer> cmdNoList = new ArrayList<Integer>();
            for (ListValues item : getValueList()) {
                cmdNoList.add(item.getCmdNo());
            }
            return cmdNoList;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            switch (tag) {
            case List:
                // Only List is answered false, the one tag createSubElement builds an object for.
                return false;
            }

            return true;
        }

        @Override
        public AbstractElement createSubElement(ElementTag tag) {
            switch (tag) {
            case List:
                // A repeated List replaces the earlier one and its values.
                mListValuesList = new ListValuesList();
                return mListValuesList;
            }

            return null;
        }
    }
    
    
}
