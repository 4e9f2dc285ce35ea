package com.zendanor.remoteapp.settings;

/**
 * Fixed pairing of a function name with its display name and category. It has no setters and does
 * no validation, so values may be null.
 */
public final class ButtonInfo
{
    /**
     * Function name.
     */
    private String mFunctionName;
    /**
     * Displayed name.
     */
    private String mDispName;
    /**
     * Display category.
     */
    private int mCategory;

    /**
     * Constructor
     * 
     * @param func Function name.
     * @param dispName Displayed name.
     * @param category Display category.
     */
    public ButtonInfo(String func, String dispName, int category)
    {
        mDispName = dispName;
        mFunctionName = func;
        mCategory = category;
    }

    public int getCategory()
    {
        return mCategory;
    }

    public String getDispName()
    {
        return mDispName;
    }

    public String getFunctionName()
    {
        return mFunctionName;
    }
}
