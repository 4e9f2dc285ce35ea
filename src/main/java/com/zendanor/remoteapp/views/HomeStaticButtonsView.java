/*
 * Passes a zone number down to every StaticButtonBase among this layout's descendants.
 * setZone(int) starts a depth-first walk at this view: each StaticButtonBase it reaches takes the
 * zone, and other view groups are searched child by child.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.widget.EqualIntervalLinearLayoutEx;

public class HomeStaticButtonsView extends EqualIntervalLinearLayoutEx {

    /***************************************************************************
     * Constructor
     * @param context
     **************************************************************************/
    public HomeStaticButtonsView(Context context) {
        super(context);
    }

    public HomeStaticButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();
        initViews();
    }

    /***************************************************************************
     *  Initialisation
     **************************************************************************/
    private void initViews()
    {
    }

    public void setZone(int zoneNo) {
        setZone(this, zoneNo);
    }
    
    /***************************************************************************
     * Set the Zone of each Button Child Node.
     * 
     * @param parent
     * @param zoneNo
     **************************************************************************/
    public void setZone(View parent, int zoneNo) {
    	if (parent != null) {
        	// A StaticButtonBase is handled as a leaf, so its own children are never visited; null
        	// views and plain non-group views are silently skipped.
        	if (parent instanceof StaticButtonBase) {
        		((StaticButtonBase) parent).setZone(zoneNo);
        	} else if (parent instanceof ViewGroup) {
            	int childCount = ((ViewGroup)parent).getChildCount();
            	for (int i = 0; i < childCount; i++) {
            		// Recursion depth follows the nesting, so a button inside two nested rows is
            		// reached at depth three.
            		setZone(((ViewGroup)parent).getChildAt(i), zoneNo);
            	}
        	}
    	}
    }
}
