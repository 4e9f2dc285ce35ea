/*
 * Shows a popup list of actions for the connected renderer: status info, tips, the owner's manual
 * and a support web link. refresh must supply a DlnaManagerCommon before the dialog is shown,
 * because onCreate reads the renderer from it. The home screen and control type should also be
 * set, since onCreate and the row handlers read them. onCreate builds the visible rows plus a
 * parallel list of string resource ids, and a click looks up the id by position to choose the
 * action. onPaused releases the HomeControl that refresh creates.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.manualviewer.ManualViewer;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class InfoDialog extends CommonDialog implements View.OnClickListener {

    private DlnaManagerCommon mDlnaManagerCommon;
    private RendererInfo mRendererInfo;
    private Context mContext;
    /**
     * Resource ids for the four possible rows in display order; index 0 is also recorded for the
     * status row when its label is replaced by a product-specific string.
     */
    private int[] mStringsIdArray = {
            R.string.wd_status_info,
            R.string.wd_more_show_tips,
            R.string.wd_read_manual,
            R.string.wd_brand_management_support_link
    };

    private HomeControl mHomeControl = null;
    private StaticSupportLinkView mSupportLinkViewer;
    private ManualViewer mManualViewer;
    private HomeScreen mHomeScreen;

    private ControlScreen.ControlLayoutType mControlType;
    private String mPackageName = " ";

    /**
     * Parallel to the adapter's strings: entry n is the id for row n, so click positions map to
     * actions whichever optional rows are hidden.
     */
    private List<Integer> mStringsIdListAssociatedWithRows;

    private final String DENON_SUPPORT_URI     = "https://support.brand-one.example";
    private final String MARANTZ_SUPPORT_URI   = "https://support.brand-two.example";


    /**
     * The package name is read here so the support-link row can choose its URI.
     */
    InfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        mPackageName = mContext.getPackageName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_info_popup);
        // The zone comes from the home screen held by EventRelayListener, which must already exist
        // when the dialog is created.
        int currentZone = EventRelayListener.getHomeScreen().getCurrentZone();

        ImageButton btnClose = (ImageButton) findViewById(R.id.list_popup_close);
        final View popupView = findViewById(android.R.id.content);
        applyDialogSystemInsets(popupView);

        if (btnClose != null) {
            btnClose.setClickable(true);
            btnClose.setOnClickListener(this);
        }

        //STATUS INFO is available when:
        //1) STATUS_INFO service is avaliable
        //2) Current Zone == Zone1
        //3) The feature requests not come from Control Screen. or it is AVR/AVP and run on Phone.
        boolean hideStatusInfo =
                (!mRendererInfo.isAvailableStatusInfo() && !mRendererInfo.isAvailableFilter()) ||
                currentZone != 1 ||
                (getControlType() == ControlScreen.ControlLayoutType.NONE && (SettingControl.isTablet(getContext()) || !mRendererInfo.isTypeAvReceiver()));

        LogUtil.d("hideStatusInfo = " + hideStatusInfo);

        // The manual row is hidden only for a demo renderer.
        boolean hideReadManual = mDlnaManagerCommon.getRenderer().isDemoRenderer() ? true : false;

        LogUtil.d("type = " + mDlnaManagerCommon.getRenderer().getModelType());

        // Rows go in a fixed order: status info (optional, never in the HiFi app), tips (always),
        // manual (optional), support link (always), giving two to four rows. Example: a demo
        // renderer in zone 2 shows only tips and support link, at positions 0 and 1.
        List<String> strList = new ArrayList<>();
        mStringsIdListAssociatedWithRows = new ArrayList<>();
        // The status label varies by product category, but the recorded id stays the generic
        // status id so showView still recognises the row.
        if(!hideStatusInfo && !RemoteApp.isHiFiApp()) {
            int productCategory = mDlnaManagerCommon.getRenderer().getProductCategory();
            if(productCategory == RendererInfo.PRODUCT_CATEGORY_AVR) {
                strList.add(mContext.getResources().getString(R.string.wd_more_avr_info));
            } else if (productCategory == RendererInfo.PRODUCT_CATEGORY_STEREO_RECEIVER) {
                strList.add(mContext.getResources().getString(R.string.wd_more_rec_information));
            } else {
                strList.add(mContext.getResources().getString(mStringsIdArray[0]));
            }
            mStringsIdListAssociatedWithRows.add(mStringsIdArray[0]);
        }

        strList.add(mContext.getResources().getString(mStringsIdArray[1]));
        mStringsIdListAssociatedWithRows.add(mStringsIdArray[1]);

        if (!hideReadManual) {
            String modelName = mRendererInfo.getManualModelName();
            // Falls back to the general model name when no manual-specific name exists; the name
            // fills the manual string's format argument.
            if(null == modelName) {
                modelName = mRendererInfo.getModelName();
            }
            strList.add(mContext.getResources().getString(mStringsIdArray[2], modelName));
            mStringsIdListAssociatedWithRows.add(mStringsIdArray[2]);
        }

        strList.add(mContext.getResources().getString(mStringsIdArray[3]));
        mStringsIdListAssociatedWithRows.add(mStringsIdArray[3]);

        ListView listView = (ListView) findViewById(R.id.list_popup_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.item_text,
                strList);
        listView.setAdapter(adapter);
        listView.setScrollingCacheEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View v,
                                    int position,
                                    long id) {
                SoundEffect.start(SoundEffect.CLICK);
                // Position indexes the id list, which has exactly one entry per adapter string.
                showView(mStringsIdListAssociatedWithRows.get(position));
            }

            private void showView(int resId) {
                if (resId == R.string.wd_status_info) {
                    LogUtil.d("Start Status Info Screen");
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_More, "AVR Info", "", 0);
                    showStatusInfo();
                } else if(resId == R.string.wd_more_show_tips) {
                    LogUtil.d("Start Help Screen");
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_More, "Show Tips", null, 0);
                    // Help is shown on the screen passed to setHomeScreen, and this dialog then
                    // closes.
                    getHomeScreen().setHelpVisibility(View.VISIBLE);
                    dismiss();
                } else if(resId == R.string.wd_read_manual) {
                    LogUtil.d("Start Manual Viewer");
                    openManualViewer();
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_More, "Owner's Manual", null, 0);
                } else if(resId == R.string.wd_brand_management_support_link) {
                    LogUtil.d("Start Support Link Viewer");
                    final Uri uri;
                    // The first support URI is used when DMUtil.isDenonApp accepts the package
                    // name, otherwise the second; the link opens in whatever activity handles
                    // ACTION_VIEW.
                    if(DMUtil.isDenonApp(mPackageName)) {
                        uri = Uri.parse(DENON_SUPPORT_URI);
                    } else {
                        uri = Uri.parse(MARANTZ_SUPPORT_URI);
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        SoundEffect.start(SoundEffect.CLICK);

        // Closing clears the shared function-executing flag in HomeStatusHolder before dismissing.
        if (v.getId() == R.id.list_popup_close) {
            HomeStatusHolder.setFunctionExecuting(false);
            dismiss();
        }
    }

    /**
     * Stores the manager and its current renderer for onCreate and the actions. The HomeControl is
     * created only when none exists, so after onPaused clears it the next refresh builds a new
     * one.
     */
    @Override
    public void refresh(DlnaManagerCommon dlnaMgr) {
        mDlnaManagerCommon = dlnaMgr;
        mRendererInfo = mDlnaManagerCommon.getRenderer();
        if(null == mHomeControl) {
            mHomeControl = mDlnaManagerCommon.createHomeControl(this);
        }
    }

    /**
     * The HomeControl is released and nulled so a later refresh rebuilds it, and a visible dialog
     * is dismissed.
     */
    @Override
    public void onPaused() {
        super.onPaused();

        if (null != mHomeControl) {
            mHomeControl.unInit();
            mHomeControl = null;
        }

        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Returns without effect when refresh has not supplied a manager. Otherwise this dialog is
     * dismissed first so the status view replaces it. Tablets and non-AV-receiver products get an
     * overlay on the home screen, while AV receivers on phones get a StatusInfoDialog refreshed
     * with the same manager.
     */
    private void showStatusInfo() {
        if(mDlnaManagerCommon == null || mContext == null) {
            return;
        }

        if (isShowing()) {
            dismiss();
        }

        //Show info as list view
        if(SettingControl.isTablet(getContext()) || !mRendererInfo.isTypeAvReceiver()) {
            //Tablet or Non-AVR products use overlay
            EventRelayListener.getHomeScreen().removeOverlayControl();
            EventRelayListener.getHomeScreen().showStatusInfo();

        } else {
            //Phone uses dialog
            StatusInfoDialog statusDialog = new StatusInfoDialog(mContext, R.style.AnimDialogBgDim);
            statusDialog.refresh(mDlnaManagerCommon);
            statusDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
        }
    }

    /**
     * The viewer is created on first use, then reused and restarted with the current manager each
     * time.
     */
    private void openManualViewer() {
        if (mManualViewer == null) {
            mManualViewer = new ManualViewer(getContext(), this);
        }
        mManualViewer.start(mDlnaManagerCommon);
    }

    /**
     * Creates the support-link view on first use and refreshes it with the current manager before
     * each show.
     */
    private void openSupportLinkViewer() {
        if (mSupportLinkViewer == null) {
            mSupportLinkViewer = new StaticSupportLinkView(getContext(), R.style.AnimDialogBgDim, R.layout.static_supportlink);
        }

        mSupportLinkViewer.refresh(mDlnaManagerCommon);
        mSupportLinkViewer.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }

    void setHomeScreen(HomeScreen homeScreen) {
        mHomeScreen = homeScreen;
    }

    private HomeScreen getHomeScreen(){
        return mHomeScreen;
    }

    public void setControlType(ControlScreen.ControlLayoutType controlType) {
        mControlType = controlType;
    }

    private ControlScreen.ControlLayoutType getControlType() {
        return mControlType;
    }


}
