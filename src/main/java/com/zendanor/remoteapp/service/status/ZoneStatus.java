/*
 * Holds the state of one zone: its name, power value, three parallel function arrays, the selected
 * function, a VolumeStatus, a restorer mode, an MDax level and several string fields for surround,
 * sound-mode list and all-zone-stereo data. The main constructor normalises its input on the way
 * in. It strips trailing whitespace from the name, builds the display-name array through
 * getComplementedFuntions, turns the integer digital-out flag into a boolean, and stores -1 for
 * any restorer or MDax value that matches none of the HomeControl constants. The copy constructor
 * rebuilds the name and function arrays as new objects. The setters afterwards store values as
 * given, with none of those checks.
 */
package com.zendanor.remoteapp.service.status;

import com.zendanor.remoteapp.service.HomeControl;

public class ZoneStatus
{
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_DISABLE = 0;
    public static final int STATUS_ENABLE = 1;

    public static final int VALUE_UNKNOWN = -1;
    public static final int VALUE_OFF = 0;
    public static final int VALUE_ON = 1;

    private static String DEFAULT_ZONE_NAME = "ZONE";
    private static String DEFAULT_MAINZONE_NAME = "MAIN ZONE";

    private String mName;
    private int mPower;
    private String[] mFunctionNames;
    private String[] mRenamedFunctions;
    private boolean[] mIsDeletedStatuses;
    private String mSelectedFunction;
    private VolumeStatus mVolumeStatus;
    private int mRestorerMode;
    private String mSurroundMode;
    private String mAllZoneStereoStatus;
    private String mAllZoneStereoValue;
    private String mAllZoneStereoZones;
    private String mAllZoneStereoSelections;
    private boolean mDigitalOut;
    private int mMDax;
    private String mSoundModeListStatus;

    /**
     * If either function array is null, all three array fields stay null, including the
     * deleted-status array. Otherwise renamedFunctions must have at least as many entries as
     * functionNames, and neither may hold null, since getComplementedFuntions indexes and trims
     * both.
     */
    public ZoneStatus(String name, int power, String[] functionNames, String[] renamedFunctions,
            boolean[] isDeletedStatuses, String selectedFunction, VolumeStatus volumeStatus,
            int restorerMode, String surroundMode, int digitalOut, int mDax,
            String allZoneStereoStatus, String allZoneStereoValue, String allZoneStereoZones,
            String allZoneStereoSelections, String soundModeListStatus)
    {
        // A null name is skipped and leaves mName null; only trailing whitespace goes, so " Living
        // " becomes " Living".
        if (name != null)
        {
            // "Trim" end white spaces.
            mName = name.replaceAll("\\s+$", "");
        }

        mPower = power;

        if (null != functionNames && null != renamedFunctions)
        {
            String[][] complementedFunctions = getComplementedFuntions(functionNames,
                    renamedFunctions);
            mFunctionNames = complementedFunctions[0];
            mRenamedFunctions = complementedFunctions[1];
            // The deleted-status array is kept as the caller's own array reference, so later
            // changes the caller makes to it show through getDeletedStatuses.
            mIsDeletedStatuses = isDeletedStatuses;
        }
        mSelectedFunction = selectedFunction;
        mVolumeStatus = volumeStatus;
        mSurroundMode = surroundMode;
        mAllZoneStereoStatus = allZoneStereoStatus;
        mAllZoneStereoValue = allZoneStereoValue;
        mAllZoneStereoZones = allZoneStereoZones;
        mAllZoneStereoSelections = allZoneStereoSelections;
        mSoundModeListStatus = soundModeListStatus;

        // A digitalOut of 0 maps to true, and any other value, negative ones included, maps to
        // false.
        if(digitalOut == 0)
        {
            mDigitalOut = true;
        }
        else
        {
            mDigitalOut = false;
        }

        // Only modes 0 to 3 are accepted, anything else is unknown (-1).
        if (restorerMode == HomeControl.RESTORER_OFF ||
            restorerMode == HomeControl.RESTORER_MODE1 ||
            restorerMode == HomeControl.RESTORER_MODE2 ||
            restorerMode == HomeControl.RESTORER_MODE3 ||
            restorerMode == HomeControl.RESTORER_OFF ||
            restorerMode == HomeControl.RESTORER_MODE1 ||
            restorerMode == HomeControl.RESTORER_MODE2 ||
            restorerMode == HomeControl.RESTORER_MODE3)
        {
            mRestorerMode = restorerMode;
        }
        else
        {
            mRestorerMode = -1;
        }

        // Same filtering as the restorer mode: an MDax value matching none of the four HomeControl
        // constants is stored as -1.
        if (mDax == HomeControl.MDAX_OFF ||
                mDax == HomeControl.MDAX_LOW ||
                mDax == HomeControl.MDAX_MID ||
                mDax == HomeControl.MDAX_HIGH)
        {
            mMDax = mDax;
        }
        else
        {
            mMDax = -1;
        }
    }

    /**
     * Requires the source's name, selected function, both function arrays and every element in
     * them to be non-null, because each is copied with new String or read for its length. A null
     * deleted-status array is allowed and stays null. Arrays are rebuilt as new arrays, so later
     * edits to the source's arrays do not reach this copy.
     */
    public ZoneStatus(ZoneStatus zone)
    {
        mName = new String(zone.getName());
        mPower = zone.getPower();

        String[] tempNames = zone.getDefaultNames();
        mFunctionNames = new String[tempNames.length];
        for(int i = 0; i < tempNames.length; i++)
        {
            mFunctionNames[i] = new String(tempNames[i]);
        }

        String[] tempRenamed = zone.getRenamedFunctions();
        mRenamedFunctions = new String[tempRenamed.length];
        for(int i = 0; i < tempRenamed.length; i++)
        {
            mRenamedFunctions[i] = new String(tempRenamed[i]);
        }

        boolean[] tempStatuses = zone.getDeletedStatuses();

        if(null != tempStatuses)
        {
            mIsDeletedStatuses = new boolean[tempStatuses.length];

            for(int i = 0; i < tempStatuses.length; i++)
            {
                mIsDeletedStatuses[i] = tempStatuses[i];
            }
        }

        mSelectedFunction = new String(zone.getSelectedFunction());
        // The VolumeStatus is the source's own reference, not a copy, so both zones point at one
        // object.
        mVolumeStatus = zone.getVolumeStatus();
        mRestorerMode = zone.getRestorerMode();
        mSurroundMode = zone.getSurroundMode();
        mAllZoneStereoStatus = zone.getAllZoneStereoStatus();
        mAllZoneStereoValue = zone.getAllZoneStereoValue();
        mAllZoneStereoZones = zone.getAllZoneStereoZones();
        mAllZoneStereoSelections = zone.getAllZoneStereoSelections();

        mDigitalOut = zone.getDigitalOut();

        mMDax = zone.getMDax();

        mSoundModeListStatus = zone.getSoundListStatus();
    }

    public String getName()
    {
        return mName;
    }

    public int getPower()
    {
        return mPower;
    }

    public String[] getDefaultNames()
    {
        // Returns row 0 of the complemented arrays, the untrimmed function names, as the internal
        // array itself, so a caller writing into it changes this zone.
        return mFunctionNames;
    }

    public String[] getRenamedFunctions()
    {
        // Holds each trimmed rename, or the trimmed default name where the rename was blank, with
        // the SOURCE entry as the exception handled in getComplementedFuntions.
        return mRenamedFunctions;
    }

    public boolean[] getDeletedStatuses()
    {
        return mIsDeletedStatuses;
    }

    public String getSelectedFunction()
    {
        return mSelectedFunction;
    }

    public VolumeStatus getVolumeStatus()
    {
        return mVolumeStatus;
    }

    public int getRestorerMode()
    {
        return mRestorerMode;
    }

    public String getSurroundMode()
    {
        return mSurroundMode;
    }

    public String getSoundListStatus()
    {
        return mSoundModeListStatus;
    }

    public String getAllZoneStereoStatus()
    {
        return mAllZoneStereoStatus;
    }

    public String getAllZoneStereoValue()
    {
        return mAllZoneStereoValue;
    }

    public String getAllZoneStereoZones()
    {
        return mAllZoneStereoZones;
    }

    public String getAllZoneStereoSelections()
    {
        return mAllZoneStereoSelections;
    }

    public boolean getDigitalOut()
    {
        return mDigitalOut;
    }

    public int getMDax()
    {
        return mMDax;
    }

    public void setName(String name)
    {
        mName = name;
    }

    public void setPower(int power)
    {
        mPower = power;
    }

    public void setSelectedFunction(String currentFunction)
    {
        mSelectedFunction = currentFunction;
    }

    /**
     * Unlike the constructor, stores the mode without checking it against the HomeControl restorer
     * constants, so any int can come back from getRestorerMode.
     */
    public void setRestorerMode(int mode)
    {
        mRestorerMode = mode;
    }

    public void setSurroundMode(String currentMode)
    {
        mSurroundMode = currentMode;
    }

    public void setSuoundListStatus(String showUpsampling)
    {
        mSoundModeListStatus = showUpsampling;
    }

    public void setAllZoneStereoStatus(String status)
    {
        mAllZoneStereoStatus = status;
    }

    public void setAllZoneStereoValue(String value)
    {
        mAllZoneStereoValue = value;
    }

    public void setAllZoneStereoZones(String zones)
    {
        mAllZoneStereoZones = zones;
    }

    public void setAllZoneStereoSelections(String selections)
    {
        mAllZoneStereoSelections = selections;
    }

    public void setDigitalOut(boolean digitalOut)
    {
        mDigitalOut = digitalOut;
    }

    /**
     * Stores the value unchecked, unlike the constructor's filtering to the four HomeControl MDax
     * constants.
     */
    public void setMDax(int mDax)
    {
        mMDax = mDax;
    }
    
    /**
     * Set function status.
     * 
     * @param functionNames
     * @param renammedFunctions
     * @param isDeletedStatuses
     */
    public void setFunctionStatus(String[] functionNames, String[] renammedFunctions,
            boolean[] isDeletedStatuses)
    {
        // Stores the three arrays as given, without complementing, so a blank rename entry stays
        // blank here instead of being replaced by the function name.
        mFunctionNames = functionNames;
        mRenamedFunctions = renammedFunctions;
        mIsDeletedStatuses = isDeletedStatuses;
    }

    /**
     * <br>
     * name | Func. 1 | Func. 2 ++ Default ++ <br>
     * name | abcA | xyzA | <br>
     * ++ Register ++ <br>
     * name | abcB | xyzB | <br>
     * <br>
     * <br>
     * textNames[0][] = { abcA, xyzA }; <br>
     * textNames[1][] = { abcB, xyzB }; <br>
     * 
     * @param functionNames
     * @param renameNames
     * @return
     */
    private String[][] getComplementedFuntions(String[] functionNames, String[] renameNames)
    {
        // Both rows get functionNames.length entries, so rename entries beyond that length are
        // ignored. Row 0 keeps each function name exactly as passed.
        String[][] textNames = new String[2][functionNames.length];

        for (int i = 0; i < functionNames.length; i++)
        {
            textNames[0][i] = functionNames[i];

            // An entry named SOURCE, in any letter case, always takes its trimmed rename, even an
            // empty one. Any other entry takes the trimmed rename only when it is not blank, and
            // otherwise its own trimmed name. For example, names {"CD ", "SOURCE"} with renames {"
            // ", ""} give row 1 {"CD", ""}.
            if (functionNames[i].trim().equalsIgnoreCase("SOURCE")
                    || !renameNames[i].trim().equalsIgnoreCase(""))
            {
                textNames[1][i] = renameNames[i].trim();
            }
            else
            {
                textNames[1][i] = functionNames[i].trim();
            }
        }

        return textNames;
    }


    /**
     * Only a null or zero-length name is replaced; a name made of spaces is returned unchanged.
     * Zone 1 gets "MAIN ZONE". Any other number, including 0 or a negative one, gets "ZONE" plus
     * the number, so 3 gives "ZONE3".
     */
    public static String getNonEmptyZoneName(int zoneNo, String name)
    {
        if (name == null || name.length() == 0)
        {
            if (zoneNo == 1)
            {
                name = DEFAULT_MAINZONE_NAME;
            }
            else
            {
                name = DEFAULT_ZONE_NAME + zoneNo;
            }
        }
        return name;
    }
}
