/*
 * Keeps children evenly spaced by switching the visibility of spacer children, the ones with id
 * R.id.space, after each status update. updateStatus lets the parent apply the new status first,
 * then refreshSpaces goes through the children in order. Spacers stay INVISIBLE so they keep their
 * space, but become GONE after a GONE view or when they end the visible row.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;

/**
 * View間を狭めることなく等間隔レイアウトを提供するレイアウトユーティリティクラス
 */
public class EqualIntervalLinearLayoutEx extends LinearLayoutEx {
    /**
     * Spacers are recognised only by this id; any other child is treated as content.
     */
    private final int ID_SPACE = R.id.space;

    public EqualIntervalLinearLayoutEx(Context context) {
        super(context);
    }

    public EqualIntervalLinearLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void updateStatus(DlnaManagerCommon manager) {
        super.updateStatus(manager);
        // This must run after super, so the content views already have the visibility that matches
        // the new status.
        refreshSpaces();
    }

    /**
     * 空行と通常のViewが混在して並ぶ場合に、以下の条件でVisibility設定をします
     * - 空行の直前のViewがGONEの場合、その空行をGONEにします
     * - それ以外の空行はINVISIBLEにします
     * - 表示される最後のViewが空行の場合、その空行をGONEにします
     */
    protected void refreshSpaces() {
          View child;
          int childCount = getChildCount();
          boolean beforeGone = false;
          View lastChild = null;
          for (int i=0; i<childCount; i++) {
              child = getChildAt(i);
              if (child != null) {
                if (isSpace(child) ) {
                    if (beforeGone) {
                        child.setVisibility(View.GONE);
                    } else {
                        child.setVisibility(View.INVISIBLE);
                    }
                    // Resetting here means only the first of two spacers in a row follows a GONE
                    // view. Example: [A gone, space1, B, space2] gives space1 GONE and space2
                    // INVISIBLE; space2 is then the last visible child and is set GONE below.
                    beforeGone = false;
                } else {
                    beforeGone = child.getVisibility() == View.GONE ? true : false;
                }
                if(child.getVisibility() != View.GONE) {
                    lastChild = child;
                }
              }
          }
          // lastChild is null when every child is GONE; isSpace returns false for null.
          if(isSpace(lastChild)) {
             lastChild.setVisibility(View.GONE);
          }
    }

    private boolean isSpace(View v) {
        if (v !=null && v.getId() == ID_SPACE) return true;
        return false;
    }
    
    
}
