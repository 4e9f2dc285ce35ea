package com.zendanor.remoteapp.views;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.LeftCheckedTextView;
import com.zendanor.remoteapp.widget.NetworkDialog;
import java.util.List;

public class ControlNetUsb extends CommonControlLayout implements NetUsbListener {

    /**
     * This field is static, so every instance shares the last network status.
     */
    static private NetworkStatus mNetworkStatus = null;
    private static final List<String> sLidOffList;
    private NetworkDialog mPopupDialog;
    private NetUsbControl mNetUsbControl = null;
    private DlnaManagerCommon mDlnaManagerCommon = null;
    private LeftCheckedTextView mRadioMsgCheckText1 = null;
    private LeftCheckedTextView mRadioMsgCheckText2 = null;
    private Button mRadioMsgButtonOK = null;
    private Button mRadioMsgButtonCancel = null;
    private int mCurrentMode = 1;
    private boolean mIsAvReceiver = false;
    private boolean mIsTop = false;
    private boolean mIsOverLayer = false;
    private boolean mIsFirstLayer = false;
    /**
     * Starts paused, so title bar left taps are ignored until the flag is cleared.
     */
    private boolean mIsPaused = true;
    private String mCurrentScreenId = "";

    // Reopens the network dialog after an input error alert is confirmed
    class ClickListenerAction implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SoundEffect.start(1);
            createNetworkDialog(mNetworkStatus);
        }
    }

    private class RadioMsgButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);
            if (mNetUsbControl != null) {
                int request = 0;
                // A check text sends its cursor command only when it is not already checked, so
                // tapping the checked one does nothing.
                if (v == mRadioMsgCheckText1) {
                    if (!mRadioMsgCheckText1.isChecked()) {
                        mNetUsbControl.cursor(3);
                        request = 1;
                    }
                } else if (v == mRadioMsgCheckText2) {
                    if (!mRadioMsgCheckText2.isChecked()) {
                        mNetUsbControl.cursor(4);
                        request = 1;
                    }
                } else if (v == mRadioMsgButtonOK) {
                    mNetUsbControl.cursor(5);
                    request = 1;
                } else if (v == mRadioMsgButtonCancel) {
                    curLeftOrShowHome();
                    request = 1;
                }

                // The 30 s progress appears only when a command or navigation was issued. With no
                // control object, a click has no effect beyond the sound.
                if(request == 1){
                    showProgressWithTimeOut(30000);
                }
            }
        }
    }

    /**
     * Handles the network popup's positive and negative buttons by popup type, then always
     * dismisses the dialog and clears the field.
     */
    class PopupMsgDialogOnClickListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            boolean showProgress = true;
            boolean recreateDlg = false;
            SoundEffect.start(1);
            int popupType = mPopupDialog.getPopupType();
            if(which == DialogInterface.BUTTON_POSITIVE){
                if(popupType == 2){
                    if (mNetUsbControl != null) {
                        mNetUsbControl.cursor(1);
                        try {
                            // The 250 ms pause blocks the thread that delivers the click, so the
                            // two cursor commands reach the device at least that far apart and the
                            // UI waits the same time.
                            Thread.sleep(250);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mNetUsbControl.cursor(5);
                    }
                }
                // Online service login: Pandora, Last.fm, SiriusXM, Spotify
                else if(popupType == 103
                        || popupType == 104
                        || popupType == 105
                        || popupType == 106){
                    if (popupType == 103){
                        int zoneInt = FirebaseAnalyticsModel.getGAZoneInt();
                        DMFAHandler.trackEventWithType(
                                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
                                "Online Service - Login", "Pandora", zoneInt);
                    }
                    else if (popupType == 104) {
                        int zoneInt = FirebaseAnalyticsModel.getGAZoneInt();
                        DMFAHandler.trackEventWithType(
                                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
                                "Online Service - Login", "LastFm", zoneInt);
                    }
                    else if (popupType == 105) {
                        int zoneInt = FirebaseAnalyticsModel.getGAZoneInt();
                        DMFAHandler.trackEventWithType(
                                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
                                "Online Service - Login", "SiriusXM", zoneInt);
                    }
                    else if (popupType == 106) {
                        int zoneInt = FirebaseAnalyticsModel.getGAZoneInt();
                        DMFAHandler.trackEventWithType(
                                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
                                "Online Service - Login", "Spotify", zoneInt);
                    }

                    String name = mPopupDialog.getEditText(1);
                    String value = mPopupDialog.getEditText(2);

                    if (mNetUsbControl != null) {
                        // If the name or the value is empty, nothing is sent, no progress is
                        // shown, and the dialog is built again after this one is dismissed.
                        if(name == null || name.isEmpty() || value == null || value.isEmpty()){
                            recreateDlg = true;
                            showProgress = false;
                        }
                        else{
                            mNetUsbControl.sendPopupOkCancel(true, name, value);
                        }
                    }
                }
                // Rename / password input: 1 to 30 alphanumeric characters
                else if(popupType == 107){
                    String param = mPopupDialog.getEditText(1);

                    // The input is accepted only if it is non-null and 1 to 30 characters long;
                    // for example, a 31-character entry fails here and the input error alert is
                    // shown instead.
                    boolean result = (param == null) ? false : true;
                    int len = param.length();
                    if( (len > 30) || (len < 1) ){
                        result = false;
                    }

                    if (result) {
                        // Every byte must be A-Z, a-z or 0-9, and the first other byte stops the
                        // scan. For example, "ab_1" is rejected at '_'. Non-ASCII characters
                        // encode to bytes outside these ranges, so they are rejected too.
                        byte[] byteValue = param.getBytes();
                        boolean usable = false;
                        for (byte c : byteValue) {
                            if ((c >= 'A') && (c <= 'Z'))
                                usable = true;
                            else if ((c >= 'a') && (c <= 'z'))
                                usable = true;
                            else if ((c >= '0') && (c <= '9'))
                                usable = true;
                            else {
                                usable = false;
                                break;
                            }
                        }
                        if (usable) {
                            // Send control to DMR
                            if (mNetUsbControl != null) {
                                if(param == null || param.equalsIgnoreCase("")){
                                    mNetUsbControl.sendPopupOkCancel(false, null, null);
                                }
                                else{
                                    mNetUsbControl.sendPopupOkCancel(true, param, null);
                                }
                            }
                        }
                        else
                        {
                            DialogManager dialogMgr = new DialogManager(getContext());
                            dialogMgr.createAlertDialog(DialogManager.Alert.ALERT_INPUT_ERROR, new ClickListenerAction());
                            dialogMgr.show();
                            showProgress = false;
                        }
                    }
                    else{
                        DialogManager dialogMgr = new DialogManager(getContext());
                        dialogMgr.createAlertDialog(DialogManager.Alert.ALERT_INPUT_ERROR, new ClickListenerAction());
                        dialogMgr.show();
                        showProgress = false;
                    }

                }
                else if(popupType == 101) {
                    String param = mPopupDialog.getEditText(1);
                    if (mNetUsbControl != null) {
                        // An empty entry on type 101 is sent as a cancel and shows no progress.
                        if(param == null || param.equalsIgnoreCase("")){
                            mNetUsbControl.sendPopupOkCancel(false, null, null);
                            showProgress = false;
                        }
                        else{
                            mNetUsbControl.sendPopupOkCancel(true, param, null);
                        }
                    }
                }
                else if(popupType == 3){
                    if(mNetUsbControl != null){
                        mNetUsbControl.cursor(5);
                    }
                    // After confirming a type 3 popup, screen "279" also calls showNon.
                    if(mCurrentScreenId.equalsIgnoreCase("279")){
                        showNon();
                    }
                }
            }
            else if(which == DialogInterface.BUTTON_NEGATIVE){
                if(popupType == 2){
                    if (mNetUsbControl != null){
                        mNetUsbControl.cursor(2);
                        try {
                            Thread.sleep(250);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mNetUsbControl.cursor(5);
                    }
                }
                else if(popupType == 103
                        || popupType == 104
                        || popupType == 105
                        || popupType == 106
                        || popupType == 101
                        || popupType == 107) {
                    if(mNetUsbControl != null){
                        mNetUsbControl.sendPopupOkCancel(false, null, null);
                        showProgress = false;
                    }
                }
            }

            // Dismissal comes before any recreation, so the reopened dialog is never the one
            // dismissed here.
            mPopupDialog.dismiss();
            mPopupDialog = null;
            // Progress defaults to on, so popup types and buttons not handled above still start
            // the 30 s progress.
            if (showProgress) {
                showProgressWithTimeOut(30000);
            }
            if(recreateDlg == true){
                createNetworkDialog(mNetworkStatus);
            }
        }
    }

    /**
     * Handles the upper extra button: type 102 submits a search, and any other type steps the
     * cursor and confirms.
     */
    class PopupMsgUpsideButtonOnClickListener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);
            if (mPopupDialog != null) {
                int popupType = mPopupDialog.getPopupType();
                if (popupType == 102) {
                    String param = mPopupDialog.getEditText(1);
                    // The upper button on a type 102 popup always submits under the title
                    // "Artist".
                    String title = "Artist";
                    if (mNetUsbControl != null) {
                        if (param == null || param.equalsIgnoreCase("")) {
                            mNetUsbControl.sendPopupOkCancel(false, null, null);
                        } else {
                            mNetUsbControl.sendPopupOkCancel(true, param, title);
                        }
                    }
                } else {
                    if (mNetUsbControl != null && mNetworkStatus != null) {
                        String cond;
                        String[] chFlags = mNetworkStatus.getChFlags();
                        if (chFlags != null) {
                            // On the upper button, flag 7, and for popup type 8 also flag 2, each
                            // decide whether an extra cursor(3) step is sent before the closing
                            // cursor(5).
                            cond = chFlags[7];
                            if (cond != null) {
                                if (cond.contains("s")) {
                                    mNetUsbControl.cursor(3);
                                    try {
                                        Thread.sleep(250);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (mPopupDialog.getPopupType() == 8) {
                                    cond = chFlags[2];
                                    if (cond != null && cond.contains("s")) {
                                        mNetUsbControl.cursor(3);
                                        try {
                                            Thread.sleep(250);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }

                        mNetUsbControl.cursor(5);
                        try {
                            Thread.sleep(250);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }
                mPopupDialog.dismiss();
                mPopupDialog = null;
                showProgressWithTimeOut(30000);
            }
        }
    }

    /**
     * Handles the lower extra button with the same structure as the upper one.
     */
    class PopupMsgDownsideButtonOnClickListener implements Button.OnClickListener{
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);
            if(mPopupDialog != null)
            {
                int popupType = mPopupDialog.getPopupType();
                if(popupType == 102){
                    String param = mPopupDialog.getEditText(1);
                    // The screen id is trimmed and compared without regard to case; "244" sends
                    // the title "Tag", and any other screen sends "Track".
                    String title = (mCurrentScreenId != null && mCurrentScreenId.trim().equalsIgnoreCase("244")) ? "Tag": "Track";

                    if (mNetUsbControl != null) {
                        if(param == null || param.equalsIgnoreCase("")){
                            mNetUsbControl.sendPopupOkCancel(false, null, null);
                        }
                        else{
                            mNetUsbControl.sendPopupOkCancel(true, param, title);
                        }
                    }
                }
                else {
                    if (mNetUsbControl != null && mNetworkStatus != null) {
                        String cond;
                        String[] chFlags = mNetworkStatus.getChFlags();
                        if (chFlags != null) {
                            // This mirrors the upper button: flag 6, and for type 8 also flag 1,
                            // each decide on an extra cursor(4) step before cursor(5).
                            cond = chFlags[6];
                            if (cond != null) {
                                if (cond.contains("s")) {
                                    mNetUsbControl.cursor(4);
                                    try {
                                        Thread.sleep(250);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (mPopupDialog.getPopupType() == 8) {
                                    cond = chFlags[1];
                                    if (cond != null && cond.contains("s")) {
                                        mNetUsbControl.cursor(4);
                                        try {
                                            Thread.sleep(250);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }

                        mNetUsbControl.cursor(5);
                        try {
                            Thread.sleep(250);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }
                mPopupDialog.dismiss();
                mPopupDialog = null;
                showProgressWithTimeOut(30000);
            }
        }
    }

    class PopupMsgChancelButtonOnClickListener implements Button.OnClickListener{
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);
            // Only type 8 and type 102 popups send cursor(1) on cancel. Every other type is just
            // dismissed before progress is shown.
            if(mPopupDialog != null
                    && (mPopupDialog.getPopupType() == 8
                    || mPopupDialog.getPopupType() == 102)){
                mNetUsbControl.cursor(1);
            }
            mPopupDialog.dismiss();
            mPopupDialog = null;
            showProgressWithTimeOut(30000);
        }
    }

    class NetUsbTitlebarListener implements LeftRightButtonsListener {
        @Override
        public boolean onLeftButtonTap(LeftRightButtons.ButtonType buttonType) {
            // While paused, the tap is consumed with no sound, no list cancellation and no
            // command.
            if(mIsPaused){
                return true;
            }
            cancelListTasks();

            SoundEffect.start(1);
            // The three early exits below each go to the top screen with a 2 s progress. They run
            // before checkTop, so these screens jump to the top instead of stepping left.
            if(mDlnaManagerCommon.getRenderer().getApiVersion() == 100 && mDlnaManagerCommon.getRenderer().isTypeAvReceiver() && mCurrentMode == 2){
                LogUtil.d("Return from edit");
                top();
                showProgressWithTimeOut(2000);
                return true;
            }
            // The screen id is trimmed before the lookup, so padded ids still match the lid-off
            // list.
            if(mCurrentScreenId != null && sLidOffList.contains(mCurrentScreenId.trim())){
                LogUtil.d("Return from Lid off screen : " + mCurrentScreenId);
                top();
                showProgressWithTimeOut(2000);
                return true;
            }
            if(mNetworkStatus != null && mNetworkStatus.getScreen().trim().equalsIgnoreCase("Pandora.1")){
                LogUtil.d("Return from Pandra.1");
                top();
                showProgressWithTimeOut(2000);
                return true;
            }


            // This is the only path that returns false, handing the tap back to the caller. Every
            // other path consumes it, including the paused case.
            if(checkTop()){
                LogUtil.d("Return from top");
                return false;
            }
            // Radio message mode
            else if(mCurrentMode == 4)
            {
                if(mNetUsbControl != null){
                    // Radio message mode sends cursor(1) twice, 250 ms apart.
                    mNetUsbControl.cursor(1);
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mNetUsbControl.cursor(1);
                }
                showProgressWithTimeOut(2000);
                return true;
            }
            else if(!(mIsAvReceiver && mIsTop) &&
                    !(!mIsAvReceiver && (mIsOverLayer||mIsFirstLayer))){
                moveLeft();
                showProgressWithTimeOut(2000);
            }

            return true;
        }
        @Override
        public boolean onRightButtonTap(LeftRightButtons.ButtonType type) {

            LogUtil.d("Type: " + mNetworkStatus.getPlayContents());

            int playContents = mNetworkStatus.getPlayContents();
            // The play view is requested only from the NOW_PLAYING button and only for the listed
            // play-contents codes. Any other tap is consumed with no effect.
            if (type == LeftRightButtons.ButtonType.NOW_PLAYING && (playContents == 11 ||
                                                    playContents == 1 ||
                                                    playContents == 7 ||
                                                    playContents == 8 ||
                                                    playContents == 9 ||
                                                    playContents == 10 ||
                                                    playContents == 12 ||
                                                    playContents == 14)) {
                mNetUsbControl.setGoToPlayView();
            }
            return true;
        }
    }

}
