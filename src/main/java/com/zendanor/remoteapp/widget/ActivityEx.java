/*
 * Relays device and connection events from a base Activity to the views of its layout that
 * implement LayoutBaseInterface. setContentView searches the content tree depth-first for the
 * first such view, keeps it in mParent, listens to its hierarchy changes and fills mChild with its
 * direct LayoutBaseInterface children through onFinishInflateEx. From then on, each callback is
 * passed to every tracked child, and updateStatus also refreshes the container and the left menu.
 * Connection losses and timeouts become an alert held in mTimeoutDialog, and no second alert is
 * created while that field is set. The field is cleared by a tap, a reconnect, onPaused or, for
 * the reboot alert, a five-minute timer.
 */
package com.zendanor.remoteapp.widget;

import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.CommonListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.DlnaManagerService;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity拡張クラス
 */
@SuppressWarnings("deprecation")
public class ActivityEx extends ActivityBase implements
        LayoutBaseInterface, ViewGroup.OnHierarchyChangeListener {

    private static   final int        MENU_ID1      = 1;
    private static   final int        MENU_ID2      = 2;
    private static   final boolean    MENU_NEEDED   = false;

    /**
     * Views that receive every forwarded callback, in list order. The list is filled from the
     * container's direct children and through addChildLayoutBaseInterface, and kept current by the
     * hierarchy listener methods.
     */
    private final WeakList<LayoutBaseInterface> mChild
            = new WeakList<LayoutBaseInterface>();

    /**
     * The one open connection alert, or null. A non-null value stops both
     * onRendererConnectionChanged and onConnectionTimeout from creating another alert.
     */
    protected        DialogManager mTimeoutDialog;
    /**
     * Set only by setContentView(int), so that method must run before onChildViewAdded,
     * onFinishInflateEx or updateStatus, which all call mParent.get().
     */
    private          WeakReference<ViewGroup> mParent;
    /**
     * True by default. When false, disconnects and timeouts go to the children at once through
     * onConnectionChanged(false), and no alert is shown.
     */
    private          boolean mIsNeedConnectionError = true;
    private          TransparentProgressDialog mProgressDialog = null;
    /**
     * When true, onRendererConnectionChanged drops events.
     */
    private          boolean mIsPause = false;

    @Override
    public void setContentView(int layout_id) {
        super.setContentView(layout_id);

        // The decor view's first child is taken as the root to search, and it must be a ViewGroup
        // for this cast to succeed.
        ViewGroup vfContainer = (ViewGroup) getWindow().getDecorView();
        ViewGroup contentView  = (ViewGroup) vfContainer.getChildAt( 0 );

        // The layout must contain a ViewGroup that implements LayoutBaseInterface, because target
        // is used here without a null check.
        ViewGroup target = getChild( contentView );
        target.setOnHierarchyChangeListener( this );
        mParent = new WeakReference<ViewGroup>(target);

        // Seeds mChild with the children that already exist, because the hierarchy listener only
        // reports views added after this point.
        onFinishInflateEx();
    }

    public void setContentViewDumy(int layout_id) {
        super.setContentView(layout_id);
    }

    /**
     * Depth-first, pre-order search that never tests root itself. For example, with content >
     * LinearLayout > [TextView, MyLayout], the LinearLayout is searched first and MyLayout is
     * returned. A match that is not a ViewGroup fails the cast, and null comes back when nothing
     * matches.
     */
    private ViewGroup getChild(ViewGroup root) {
        int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = root.getChildAt(i);
            if (child != null) {
                if (child instanceof LayoutBaseInterface) {
                    return (ViewGroup) child;
                } else if (child instanceof ViewGroup) {
                    ViewGroup vg = getChild((ViewGroup) child);
                    if (vg != null) {
                        return vg;
                    }
                }
            }
        }
        return null;
    }

    public void onChildViewAdded( View parent, View child ) {
        // Only direct children of the tracked container count, so views added deeper are ignored.
        // If the weak reference has been cleared, get() returns null and the test fails.
        if ( parent.equals( mParent.get() )
                && child instanceof LayoutBaseInterface ) {
            mChild.add( (LayoutBaseInterface) child );
        }
    }
    public void onChildViewRemoved( View parent, View child ) {
        if ( parent.equals( mParent.get() )
                && child instanceof LayoutBaseInterface
                && mChild.contains( child ) ) {
            mChild.remove( child );
        }
    }

    /**
     * Clears the list first so that a repeat call rebuilds it without duplicates. Only direct
     * children of the container are scanned; deeper LayoutBaseInterface views join only through
     * addChildLayoutBaseInterface.
     */
    public void onFinishInflateEx() {
        mChild.clear();
        ViewGroup parent = mParent.get();
        if (parent != null)
        {
            int cnt = parent.getChildCount();

            for ( int j = 0; j < cnt; j++ ) {
                View child = parent.getChildAt( j );
                if ( child instanceof LayoutBaseInterface ) {
                    mChild.add( (LayoutBaseInterface) child );
                }
            }

            parent.setOnHierarchyChangeListener( this );
        }
    }

    public void updateStatus(DlnaManagerCommon  _ds )
    {
        // This cast holds because getChild only returns views that implement LayoutBaseInterface.
        LayoutBaseInterface parent = (LayoutBaseInterface) mParent.get();
        if (parent != null)
        {
            // The order is fixed: the container is refreshed first, then each child gets
            // updateStatus, and the left menu is updated last.
            parent.refresh(_ds);
        }

        for ( LayoutBaseInterface  child : mChild )
        {
            child.updateStatus( _ds );
        }

        updateLeftMenu( _ds );
    }

    @Override
    public void addChildLayoutBaseInterface(LayoutBaseInterface  child ) {
        // Guarding with contains keeps a child from being added twice, which would make it receive
        // every event twice.
        if ( !mChild.contains( child ) ) {
            mChild.add( child );
        }
    }

    @Override
    public void removeChildLayoutBaseInterface(
             LayoutBaseInterface  child ) {
        if ( mChild.contains( child ) ) {
            mChild.remove( child );
        }
    }

    @Override
    public void refresh( DlnaManagerCommon _ds) {}

    @Override
    public void onDigitalOutChanged(boolean isDigitalout) {
        // Same fan-out as the other listener methods below: each tracked child gets the call with
        // the arguments unchanged.
        for ( LayoutBaseInterface  child : mChild ) {
            child.onDigitalOutChanged( isDigitalout );
        }
    }

    @Override
    public void onInputFunctionSelected( int zone, String name ) {
        for ( LayoutBaseInterface  child : mChild ) {
            child.onInputFunctionSelected( zone, name );
        }
    }

    @Override
    public void onMdaxChanged(int mdaxMode) {
        for ( LayoutBaseInterface  child : mChild ) {
            child.onMdaxChanged( mdaxMode );
        }
    }

    @Override
    public void onMuteChanged( int zone, boolean isMute ) {
        for ( LayoutBaseInterface  child : mChild ) {
            child.onMuteChanged( zone, isMute );
        }
    }

    @Override
    public void onPowerChanged( int zone, int powerState ) {
        for ( LayoutBaseInterface  child : mChild ) {
            child.onPowerChanged( zone, powerState );
        }
        // Children are told about the power state first. An unknown power state then records an
        // event through DMFAHandler and shows the close-app dialog, which finishes the activity
        // when tapped.
        if (powerState == HomeControl.POWER_UNKNOWN_STATUS) //Unknown
        {
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_Others,
                    "Device Response Error", "Power Unknown", 0);
            App_Close_Dialog();
        }
    }

    @Override
    public void onRestorerModeChanged( int restorerMode ) {
        for ( LayoutBaseInterface  child : mChild ) {
            child.onRestorerModeChanged( restorerMode );
        }
    }

    @Override
    public void onSleepTimerChanged( int sleepTimer ) {
        for ( LayoutBaseInterface  child : mChild ) {
            child.onSleepTimerChanged( sleepTimer );
        }
    }

    @Override
    public void onSurroundChanged( String surroundName ) {
        for ( LayoutBaseInterface  child : mChild ) {
            child.onSurroundChanged( surroundName );
        }
    }
    @Override
    public void onSoundModeListChanged( String soundMode ) {
        for ( LayoutBaseInterface  child : mChild ) {
            child.onSoundModeListChanged(soundMode);
        }
    }

    @Override
    public void onAllZoneStereoStatusChanged( String status) {
        for ( LayoutBaseInterface  child : mChild ) {
            child.onAllZoneStereoStatusChanged(status);
        }

    }

    @Override
    public void onAllZoneStereoValueChanged( String value) {
        for ( LayoutBaseInterface  child : mChild ) {
            child.onAllZoneStereoValueChanged(value);
        }

    }

    @Override
    public void onAllZoneStereoZonesChanged( String zones) {
        for ( LayoutBaseInterface  child : mChild ) {
            child.onAllZoneStereoZonesChanged(zones);
        }

    }

    @Override
    public void onAllZoneStereoSelectionsChanged( String zones) {
        for ( LayoutBaseInterface  child : mChild ) {
            child.onAllZoneStereoSelectionsChanged(zones);
        }
    }

    @Override
    public void onVolumeChanged( int zone, float volume ) {
        for ( LayoutBaseInterface  child : mChild ) {
            child.onVolumeChanged( zone, volume );
        }
    }

    @Override
    public void onVolumeStateChanged(int zone, int volumeState)
    {
        for ( LayoutBaseInterface  child : mChild ) {
            child.onVolumeStateChanged( zone, volumeState);
        }

    }

    @Override
    public void onVolumeLimitChanged(int zone, float volumeLimit)
    {
        for ( LayoutBaseInterface  child : mChild ) {
            child.onVolumeLimitChanged( zone, volumeLimit);
        }
    }

    @Override
    public void onZoneNameChanged( int zone, String zoneName ) {
        for ( LayoutBaseInterface  child : mChild ) {
            child.onZoneNameChanged( zone, zoneName );
        }
    }

    @Override
    public void onQuickSelectNameChanged(int index, String qsName) {
        for ( LayoutBaseInterface  child : mChild ) {
            child.onQuickSelectNameChanged(index, qsName);
        }
    }

    @Override
    public void onQuickSelectNameChangedSource(int index, String source) {
        for ( LayoutBaseInterface  child : mChild ) {
            child.onQuickSelectNameChangedSource(index, source);
        }
    }

    public void onSourceRenameChanged(String src, String zoneName) {
        for ( LayoutBaseInterface  child : mChild ) {
            child.onSourceRenameChanged(src, zoneName);
        }
    }
   public void onCinemaEqChanged(int status){
            for ( LayoutBaseInterface  child : mChild ) {
            child.onCinemaEqChanged(status);
        }
    }
    @Override
    public void onAudioDelayChanged(int delay){
        for ( LayoutBaseInterface  child : mChild ) {
            child.onAudioDelayChanged(delay);
        }

    }
    @Override
    public void onAudioDelayChangedVer2(int[] valid, int[] delay)
    {
        for ( LayoutBaseInterface  child : mChild ) {
            // The valid and delay arrays are passed to each child as the same references.
            child.onAudioDelayChangedVer2(valid, delay);
        }
    }

    /**
     * Controls whether onRendererConnectionChanged ignores connection events. Callers set it and
     * clear it around their own pause handling.
     */
    public void setFlagOnPaused(boolean isPause)
    {
        mIsPause = isPause;
    }

    /**
     * Final so every subclass handles connection changes the same way. While the paused flag is
     * set, the event is dropped entirely, reconnections included, and this class does not replay
     * it later. A disconnect with error reporting enabled shows one alert, and children hear
     * onRendererConnectionChanged(false) only after the user taps it; a reconnect before the tap
     * closes the alert, and children hear only the reconnect.
     */
    @Override
    public final void onRendererConnectionChanged( boolean isConnected ) {
        LogUtil.d(this.getClass().getName() + " connection=" + isConnected);

        if ( mIsPause ) {
            return;
        }

        if ( isConnected ) {
            if ( null != mTimeoutDialog ) {
                mTimeoutDialog.dismissDialog();
                mTimeoutDialog = null;
            }
            onConnectionChanged(isConnected);
            return;
        } else {
            // With error reporting off, the disconnect goes to the children right away.
            if ( !mIsNeedConnectionError ) {
                onConnectionChanged( false );
                return;
            } else {
                // If an alert is already open, a repeated disconnect changes nothing, and the
                // children keep waiting for that alert to be tapped.
                if ( null == mTimeoutDialog ) {
                    mTimeoutDialog = new DialogManager(this);

                    DialogManager.Alert alert = DialogManager.Alert.ALERT_CONNECTION;

                    mTimeoutDialog.createAlertDialog(alert, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            SoundEffect.start(SoundEffect.CLICK);
                            mTimeoutDialog.dismissDialog();
                            // The field is cleared before the children are notified, so a
                            // disconnect reported during or after this callback can open a fresh
                            // alert.
                            mTimeoutDialog = null;
                            onConnectionChanged( false );
                        }
                    });
                    mTimeoutDialog.show();
                }
            }
        }
    }

    /**
     * The only place in this class that calls onRendererConnectionChanged on the children. It is
     * reached directly on reconnect, from alert taps and the reboot timer, and when error
     * reporting is off. Subclasses can override it to react to the state the children receive.
     */
    public void onConnectionChanged( boolean isConnected ) {
        for ( LayoutBaseInterface child : mChild ) {
            child.onRendererConnectionChanged( isConnected );
        }
    }

    @Override
    public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
        for ( LayoutBaseInterface child : mChild ) {
            child.onZoneStatusObtained(zone, zoneStatus);
        }
    }

    public void App_Close_Dialog()
    {
        // A new DialogManager is created on every call and not stored, so repeated unknown-power
        // events each show their own close dialog.
        DialogManager mExitDialog = new DialogManager(ActivityEx.this);
        mExitDialog.createAlertDialog(DialogManager.Alert.ALERT_CLOSE_APP,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        SoundEffect.start(SoundEffect.CLICK);
                        finish();
                        return ;
                    }
                });
        mExitDialog.show();
    }

    protected void setNeedConnectionError( boolean isNeed )
    {
        mIsNeedConnectionError = isNeed;
    }

    /**
     * Turns a timeout kind into an alert unless one is already open. Whatever the dialog path
     * does, every child still receives onConnectionTimeout at the end.
     */
    @Override
    public void onConnectionTimeout(int kind) {
        LogUtil.d(this.getClass().getName() + " onConnectionTimeout:kind="
                + kind);

        if (mIsNeedConnectionError) {
            if (null == mTimeoutDialog) {
                try{
                    mTimeoutDialog = new DialogManager(this);

                    DialogManager.Alert alert = DialogManager.Alert.ALERT_CONNECTION;

                    // Any kind other than the three tested here keeps the default
                    // ALERT_CONNECTION.
                    if (kind == CommonListener.CONNECTION_TIMEOUT_NOTIFY) {
                        alert = DialogManager.Alert.ALERT_CONNECTION;
                    } else if (kind == CommonListener.STANDBY_TIMEOUT_NOTIFY) {
                        alert = DialogManager.Alert.ALERT_NOT_REDAY;
                    }else if (kind == CommonListener.REBOOTING_NOTIFY) {
                        alert = DialogManager.Alert.ALERT_HIDESOURCES_REBOOT_NETWORK;
                    }

                    mTimeoutDialog.createAlertDialog(alert, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            SoundEffect.start(SoundEffect.CLICK);
                            mTimeoutDialog.dismissDialog();
                            mTimeoutDialog = null;
                            onConnectionChanged(false);
                        }
                    });

                    // When the activity is finishing, the dialog is built but not shown, and
                    // mTimeoutDialog stays set until onPaused or a reconnect clears it, so no
                    // further timeout alert appears before then.
                    if ( !isFinishing() ) {
                        mTimeoutDialog.show();

                        // Only the reboot alert gets the automatic close. The other alerts stay
                        // open until they are tapped, a reconnect occurs or onPaused runs.
                        if (alert == DialogManager.Alert.ALERT_HIDESOURCES_REBOOT_NETWORK) {
                            TimerTask task = new TimerTask() {
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            // The null check skips the work when a tap, reconnect
                                            // or onPaused has already cleared the field before the
                                            // timer fires.
                                            if (mTimeoutDialog != null) {
                                                mTimeoutDialog.dismissDialog();
                                                mTimeoutDialog = null;
                                                onConnectionChanged(false);

                                            }
                                        }
                                    });
                                }
                            };
                            // 5 * 60 * 1000 = 300000 ms, so the reboot alert closes itself after
                            // five minutes if still open, then reports the disconnect as a tap
                            // would. The task runs on the Timer's own thread and hands the work to
                            // the UI thread.
                            new Timer().schedule(task, 5*60*1000);

                        }
                    }
                }catch (Exception e){
                    // A failure while building or showing the alert is logged and swallowed, so
                    // the children below are still notified.
                    LogUtil.d("onConnectionTimeout: "+e.toString());
                }
            }
        } else {
            // With error reporting off, children get onConnectionChanged(false) first and then
            // onConnectionTimeout.
            onConnectionChanged( false );
        }

        for ( LayoutBaseInterface child : mChild ) {
            child.onConnectionTimeout( kind );
        }
    }

    @Override
    public void onPaused() {
        // Closing the alert here clears the field, so the next disconnect or timeout after
        // resuming can show a new alert.
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismissDialog();
            mTimeoutDialog = null;
        }

        for ( LayoutBaseInterface  child : mChild ) {
            child.onPaused();
        }

        // The left menu is paused after every child, and only if the fragment exists.
        if ( mLeftMenuFragment != null ) {
            mLeftMenuFragment.onPaused();
        }
    }

    @Override
    public void onVolumeDispChanged(int zone, int dispMode) {
        for ( LayoutBaseInterface  child : mChild ) {
            child.onVolumeDispChanged(zone, dispMode);
        }
    }

    @Override
    public void onCommandFinished(int command) {
        for ( LayoutBaseInterface  child : mChild ) {
            child.onCommandFinished(command);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void  onBindService()
    {
    }
    @Override
    public void onUnbindService ()
    {
    }

    /**
     * Any earlier progress dialog is dismissed first, so a second call replaces the one tracked in
     * mProgressDialog instead of leaving it on screen.
     */
    protected void  showProgressDialog()
    {
        dismissProgressDialog();
        mProgressDialog = new TransparentProgressDialog(this);
        mProgressDialog.show();
    }

    protected void dismissProgressDialog()
    {
        // Does nothing when no progress dialog is tracked.
        if (mProgressDialog!= null){
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    protected void updateLeftMenu( DlnaManagerCommon  _ds ) {
        if ( mLeftMenuFragment != null ) {
            mLeftMenuFragment.updateStatus( _ds );
        }
    }

    //＜＜Exit Confirm Dialog
    protected void  showConfirmExitAppDialog()
    {
        DialogManager  mExitDialog = new DialogManager(ActivityEx.this);

        // The positive button quits the whole application through quitApplication, and any other
        // button only closes the dialog.
        mExitDialog.createConfirmDialog(
                DialogManager.Confirm.CONFIRM_EXIT_APPLICATION,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        SoundEffect.start(SoundEffect.CLICK);
                        dialogInterface.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                quitApplication();
                                break;
                            default:
                                dialogInterface.dismiss();
                                break;
                        }

                    }
                });

        // Skipped while the activity is finishing, when showing a dialog is pointless.
        if ( !isFinishing() ) {
            mExitDialog.show();
        }
    }
    //＞＞

    //＜＜Locked Confirm Dialog
    protected void  showSetttingLockedAppDialog()
    {
        DialogManager mExitDialogLock = new DialogManager(ActivityEx.this);

        // Every button only closes the dialog; no other action is taken.
        mExitDialogLock.createConfirmDialog(
                DialogManager.Confirm.CONFIRM_SETTING_LOCKED_CIMODE,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        SoundEffect.start(SoundEffect.CLICK);
                        dialogInterface.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_NEUTRAL:
                                dialogInterface.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });
        mExitDialogLock.show();
    }
    //＞＞

    protected void showConfirmStartupDialog() {
        DialogManager  mConfirmStartupDialog = new DialogManager(ActivityEx.this);
        // Here the negative button quits the application, and any other button only closes the
        // dialog after the click sound.
        mConfirmStartupDialog.createConfirmDialog(
                DialogManager.Confirm.CONFIRM_STARTUP,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        SoundEffect.start(SoundEffect.CLICK);
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                quitApplication();
                                break;
                            default:
                                break;
                        }
                        dialogInterface.dismiss();
                    }
                });

        if ( !isFinishing() ) {
            mConfirmStartupDialog.show();
        }
    }

    protected void quitApplication() {
        // The order is fixed: stopAction is called on DlnaManagerService, then finishAffinity
        // closes this task's activities with the same affinity, and System.exit(0) ends the
        // process.
        DlnaManagerService.stopAction(this);
        finishAffinity();
        System.exit(0);
    }


    //タブレットが縦横回転するときの表示再配置のときに状態を退避するための情報
    @Override
    public void onPreViewRearrange(SaveStates saveState){
        // Each child stores whatever it needs into the same SaveStates object before the views are
        // rearranged.
        for (LayoutBaseInterface child : mChild) {
            child.onPreViewRearrange(saveState);
        }
    }

    //タブレットが縦横回転するときの表示再配置のときに退避した情報を利用する
    @Override
    public void onPostViewRearrange(SaveStates saveState){
        for (LayoutBaseInterface child : mChild) {
            child.onPostViewRearrange(saveState);
        }
    }

    //タブレットが縦横回転したときの初期化処理。
    @Override
    public void doChangeOrientataion(){
        for (LayoutBaseInterface child : mChild) {
                child.doChangeOrientataion();
        }
    }

    protected void changeOrientation(){

        //画面回転禁止の場合は、処理をしない。
        if( ! isEnableChangeScreenOrientation() ) return;
        // One SaveStates instance is passed to both the pre and post steps, so children read back
        // exactly what they stored.
        SaveStates saveState = new SaveStates();

        //縦横回転の場合の初期化処理
        //PreViewRearrangeにであらかじめ退避されたViewの状態が保存される。
        onPreViewRearrange(saveState);
        //子Viewに対して縦横回転したことを通知する。
        doChangeOrientataion();
        //縦横回転によって、あらかじめ退避されたViewの状態を復元する。
        onPostViewRearrange(saveState);

    }
}
