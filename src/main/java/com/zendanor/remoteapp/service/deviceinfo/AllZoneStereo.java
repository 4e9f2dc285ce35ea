/*
 * Holds the all-zone stereo section: a control flag and names from its own text, a list of
 * sound-mode names, and a block of capability flags. doStartElement returns false for exactly the
 * two tags that createSubElement turns into child nodes. createSubElement replaces the stored
 * child each time such a tag appears, so only the last SoundModeList or Functions block is kept.
 * Every flag is true only when its text parses to the integer 1; a missing tag yields 0 and
 * therefore false.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class AllZoneStereo extends AbstractElement {
    // fields
    AllZoneStereoSoundModeList mAllZoneStereoSoundModeList        = new AllZoneStereoSoundModeList();
    /**
     * Preallocated so the isAvailable methods return false, rather than throw, before any
     * Functions tag is parsed.
     */
    Functions mFunctions          = new Functions();

    protected AllZoneStereo(ElementTag tag) {
        super(tag);
    }

    public boolean isControl() {
        // "1" and "1.0" both count as 1, since getIntValue drops everything from the first dot.
        return (getIntValue(ElementTag.Control, 0) == 1);
    }

    public String getDispName() {
        return getValue(ElementTag.DispName);
    }

    public String getFuncName() {
        return getValue(ElementTag.FuncName);
    }

    public List<String> getSoundModeListName()
    {
        return mAllZoneStereoSoundModeList.getNameList();
    }

    public boolean isAvailableGetAllZoneStereo()
    {
        return mFunctions.isAvailableGetAllZoneStereo();
    }

    public boolean isAvailableSetAllZoneStereo()
    {
        return mFunctions.isAvailableSetAllZoneStereo();
    }

    public boolean isAvailableSetAllZoneVolume()
    {
        return mFunctions.isAvailableSetAllZoneVolume();
    }

    @Override
    public boolean doStartElement(ElementTag tag) {
        switch (tag) {
        case SoundModeList:
        case Functions:
            return false;
        default:
            break;
        }
        return true;
    }

    @Override
    public AbstractElement createSubElement(ElementTag tag) {
        switch (tag) {
        case SoundModeList:
            mAllZoneStereoSoundModeList = new AllZoneStereoSoundModeList();
            return mAllZoneStereoSoundModeList;
        case Functions:
            mFunctions = new Functions();
            return mFunctions;
        default:
            return null;
        }
    }

    /**
     * Non-static inner class. Each Name tag inside it appends a new Name node, so names keep
     * document order and duplicates are kept.
     */
    public class AllZoneStereoSoundModeList extends AbstractElement {
        List<Name> mNameList           = new ArrayList<Name>();

        protected AllZoneStereoSoundModeList() {
            super(ElementTag.SoundModeList);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            switch (tag) {
            case Name:
                return false;
            default:
                break;
            }
            return true;
        }

        @Override
        protected AbstractElement createSubElement(ElementTag tag) {
            switch (tag) {
            case Name:
                Name name = new Name(tag);
                mNameList.add(name);
                return name;
             default:
                return null;
            }
        }

        /**
         * Builds a fresh list on each call; an entry is null when its Name node got no text.
         */
        public List<String> getNameList()
        {
            List<String> nameStringList = new ArrayList<String>();
            for (Name name : mNameList)
            {
                nameStringList.add(name.getName());
            }
            return nameStringList;
        }
    }

    public class Functions extends AbstractElement {

         protected Functions() {
            super(ElementTag.Functions);
        }

        public boolean isAvailableGetAllZoneStereo(){
            return (getIntValue(ElementTag.GetAllZoneStereo, 0) == 1 ) ? true : false;
        }

        public boolean isAvailableSetAllZoneStereo()
        {
            return (getIntValue(ElementTag.SetAllZoneStereo, 0) == 1 ) ? true : false;
        }

        public boolean isAvailableSetAllZoneVolume()
        {
            return (getIntValue(ElementTag.SetAllZoneVolume, 0) == 1 ) ? true : false;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }

    public class Name extends AbstractElement{

        protected Name(ElementTag tag) {
            super(tag);
        }

        public String getName()
        {
            // Reads currentValue rather than the map: the last text set since the latest
            // startElement, or null if there was none.
            return getCurrentValue();
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }
}
