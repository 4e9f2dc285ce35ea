/*
 * Base for nodes of the device-info tree: each node stores the text of its child tags in a map
 * keyed by tag, and subclasses choose which tags become nested nodes through createSubElement.
 * Calls come as startElement, setText and endElement in document order. The base tracks the
 * current and previous tag and whether text arrived, then passes each event to the subclass hooks.
 * Typed getters read the map afterwards and turn missing or malformed text into an empty string or
 * a caller-given default.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.LogUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractElement {

    /**
     * Maps each tag to its text. A later value for the same tag overwrites the earlier one, and an
     * element that had no text is stored with a null value.
     */
    private HashMap<ElementTag, String> mElementMap = new HashMap<ElementTag, String>();
    private ElementTag myTag;
    protected boolean mIsMergeMode = false;
    private ElementTag previousTag;
    private ElementTag currentTag;
    private String currentValue;
    /**
     * Set by setText and cleared by each startElement; it tells endElement whether the current tag
     * still needs an entry.
     */
    private boolean hasVaildText = false;

    protected AbstractElement(ElementTag tag){
        myTag = tag;
    }

    public boolean startElement(ElementTag tag)
    {
        hasVaildText  = false;
        previousTag = currentTag;
        currentTag = tag;
        currentValue = null;
        return doStartElement(tag);
    }

    public boolean startElement(ElementTag tag, int index)
    {
        hasVaildText  = false;
        previousTag = currentTag;
        currentTag = tag;
        currentValue = null;
        return doStartElement(tag, index);
    }

    public abstract boolean doStartElement(ElementTag tag);

    /**
     * The indexed form has no default behaviour: a subclass that receives indexed events must
     * override it, or startElement(tag, index) throws.
     */
    protected boolean doStartElement(ElementTag tag, int index)
    {
        throw new IllegalArgumentException(tag.name() + " is not a implemented. ");
    }

    public void setText(String value)
    {
        hasVaildText = true;
        currentValue = value;
        // Before any startElement the value is kept only in currentValue and never reaches the
        // map.
        if(currentTag != null)
           mElementMap.put(currentTag, value);
    }

    public boolean endElement(ElementTag tag)
    {
        // An element closed without text still gets an entry with a null value. The entry goes
        // under the current tag, which need not equal the tag being closed.
        if(!hasVaildText)
        {
            mElementMap.put(currentTag, currentValue);
        }
        doEndElement(tag);
        // True only when the closing tag is this node's own tag, meaning the node itself has
        // ended.
        return (tag == myTag());
    }

    public boolean endElement(ElementTag tag, int index)
    {
        if(!hasVaildText)
        {
            mElementMap.put(currentTag, currentValue);
        }
        doEndElement(tag, index);
        return (tag == myTag());
    }

    public void setMergeMode(boolean isMergeMode)
    {
        mIsMergeMode = isMergeMode;
    }

    public boolean isMergeMode()
    {
        return mIsMergeMode;
    }
    protected void doEndElement(ElementTag tag){}
    protected void doEndElement(ElementTag tag, int index){}

    protected AbstractElement createSubElement(ElementTag tag)
    {
        return null;
    }

    protected AbstractElement createSubElement(ElementTag tag, int index)
    {
        return null;
    }

    protected ElementTag getPreviousTag(){
        return previousTag;
    }

    protected ElementTag getCurrentTag(){
        return currentTag;
    }

    protected String getCurrentValue(){
        return currentValue;
    }

    /**
     * Redirects later setText calls to another key; previousTag and the text flag are left as they
     * are.
     */
    protected void changeCurrentTag(ElementTag tag){
        currentTag = tag;
        currentValue = null;
    }

    public String getValue(ElementTag tag)
    {
        String value = mElementMap.get(tag);
        return value == null ? "" : value;
    }

    public int getIntValue(ElementTag tag, int defaultValue)
    {
        String value = mElementMap.get(tag);
        try{
            // Keeps only the part before the first dot, so "12.5" gives 12 and "-3.0" gives -3. A
            // null value (tag missing or empty) throws NullPointerException in split and falls to
            // the default. The second branch is reached only for a value made of dots alone, which
            // then fails to parse.
            String[] spValue = value.split("\\.");
            return spValue.length > 0 ? Integer.parseInt(spValue[0]) : Integer.parseInt(value);
        }catch(NumberFormatException nfe){
            LogUtil.w(tag.name() + ": NumberFormat error =" + value);
        }catch(NullPointerException npe){
            LogUtil.w(tag.name() + ": NullPointerException error =" + value);
        }
        return defaultValue;
    }

    public float getFloatValue(ElementTag tag, float defaultValue)
    {
        String value = mElementMap.get(tag);
        try{
            // Float.parseFloat throws NullPointerException for a missing or empty-element value,
            // so both cases return defaultValue.
            return Float.parseFloat(value);
        }catch(NumberFormatException nfe){
            LogUtil.w(tag.name() + ": NumberFormat error =" + value);
        }catch(NullPointerException npe){
            LogUtil.w(tag.name() + ": NullPointerException error =" + value);
        }
        return defaultValue;
    }

    /**
     * Package-private. endElement compares the closing tag with it by identity, which works
     * because tags are enum constants.
     */
    ElementTag myTag(){
        return myTag;
    }

    public String name(){
        return myTag.name();
    }

    public void displayMap(String prefix)
    {
        // Values spanning several lines are logged as empty, and null values print as empty
        // through getValue.
        for (Map.Entry<ElementTag, String> entry : mElementMap.entrySet()) {
            String value = this.getValue(entry.getKey());
            if(value != null && value.contains("\n"))
            {
                value = "";
            }
            LogUtil.d(prefix + entry.getKey() + " = " + value);
        }
    }
}
