/*
 * Shows the name of the current zone and, when tapped, opens a zone-selection dialog.
 * refresh(DlnaManagerCommon) stores the manager, and refresh() reads its renderer to decide
 * visibility from the zone count and enablement from the controllable zones in the settings. The
 * zone name comes from the HomeStatusHolder cache when the zone is set or the views are set up,
 * and from onZoneStatusObtained pushes for the tracked zone. The dialog is built on the first tap
 * and reused, and its choices are passed on to the home screen.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;

/**
 * ゾーン選択アイコン.
 */
public class ZoneSelectIcon extends CommonRelativeLayout {
    /**
     * Last manager passed to refresh; it stays null until the first refresh, which keeps the icon
     * hidden and disabled, and each dialog opening is refreshed with it.
     */
    private DlnaManagerCommon mDlnaManagerCommon;
    private boolean mIsPaused = false;
    /**
     * Zone whose name is shown; it starts at 1 and changes only through setZone, and a choice in
     * the dialog is compared against it.
     */
    private int mZone = 1;
    private TextView mZoneName = null;
    private ZoneSelectDialog mZoneSelectDialog;

    public ZoneSelectIcon(Context context) {
        super(context);
    }

    public ZoneSelectIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ZoneSelectIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setZone(int zone){
        mZone = zone;
        setCurrentZoneName();
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();
        initViews();
    }

    private void initViews(){
        // zone_name may be missing from the layout, so mZoneName can stay null; setZoneName checks
        // for that before writing.
        mZoneName = (TextView) findViewById(R.id.zone_name);
        setOnClickListener(new LocalOnClickListener());
        setCurrentZoneName();
    }

    @Override
    public void refresh(final DlnaManagerCommon dlnaManager) {
        super.refresh(dlnaManager);
        mDlnaManagerCommon = dlnaManager;
        refresh();
    }

    public void refresh() {
        // Hidden and disabled are the defaults, kept whenever there is no manager or no renderer.
        int visibility = INVISIBLE;
        boolean enabled = false;
        mIsPaused = false;
        if (mDlnaManagerCommon != null) {
            RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
            // Example: a renderer with 3 zones whose settings allow only 1 controllable zone gives
            // a visible but disabled icon.
            if (rendererInfo != null && isVisibleZoneSelectIcon(rendererInfo)) {
                visibility  = VISIBLE;
                if(isEnableZoneSelectIcon(rendererInfo)){
                    enabled = true;
                }
            }
        }
        setEnabled(enabled);
        setVisibility(visibility);
    }

    /**
     * ディスプレイZONEアイコン及び背景を表示するかを判断します.
     * @param rendererInfo 対象機器情報
     * @return true:表示 false：非表示
     */
    public boolean isVisibleZoneSelectIcon(RendererInfo rendererInfo) {
        boolean isUsed = false;
        // More than one zone is needed, since a single-zone device has nothing to choose between.
        if ((rendererInfo != null) && (rendererInfo.getZoneCount() > 1)) {
            isUsed = true;
        }
        return isUsed;
    }


    /**
     * ディスプレイZONEアイコン及び背景を有効表示するかを判断します.
     * @param rendererInfo 対象機器情報
     * @return true:有効表示 false：無効表示
     */
    public boolean isEnableZoneSelectIcon(RendererInfo rendererInfo) {
        boolean isEnableZone = false;
        SettingControl settingControl = SettingControl.getInstance(getContext());
        // The count comes from the settings rather than the renderer, so zones turned off in the
        // settings do not count toward enabling.
        if ((rendererInfo != null) && (settingControl.getControlableZones(rendererInfo).size() > 1)) {
            isEnableZone = true;
        }
        return isEnableZone;
    }

    @Override
    public void onPaused() {
        super.onPaused();
        // The flag is cleared again by the next refresh().
        mIsPaused = true;
    }

    protected boolean isPaused() {
        return mIsPaused;
    }

    private class LocalOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);
            dispZoneList();
        }
    }

    @Override
    public void onZoneStatusObtained(int zone, ZoneStatus status){
        super.onZoneStatusObtained(zone, status);
        // Statuses for zones other than the one shown are ignored.
        if(zone == mZone){
            setZoneName(status);
        }
    }
    private void setZoneName(ZoneStatus status){
        if(status != null){
            String zonename = status.getName();
            if(mZoneName != null){
                mZoneName.setText(zonename);
            }
        }
    }
    private void setCurrentZoneName(){
        // Reads the cached status; when none is cached, the label keeps its previous text.
        ZoneStatus status = HomeStatusHolder.getZoneStatus(mZone);
        if(status != null){
            setZoneName(status);
        }
    }

    private void dispZoneList() {
        // The dialog and its listener are created only once and kept for later taps.
        if(mZoneSelectDialog == null){
            mZoneSelectDialog = new ZoneSelectDialog(getContext(), R.style.AnimDialogBgDim);
            mZoneSelectDialog.setZoneSelectListener(new ZoneSelectView.OnListener() {
                @Override
                public void onSelected(int zone) {
                    dimissZoneList();
                    // Picking the zone already shown only closes the dialog, without switching
                    // zones.
                    if(zone != mZone){
                        HomeStatusHolder.getHome().setCurrentZone(zone);
                    }
                }

                @Override
                public void gotoDeviceList() {
                    // デバイス未選択画面へ
                    dimissZoneList();
                    HomeStatusHolder.getHome().goToDeviceListView();
                }
            });
        }
        // Shown first and then refreshed with the current manager, so its zone list reflects the
        // renderer as it is at each opening.
        mZoneSelectDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
        mZoneSelectDialog.refresh(mDlnaManagerCommon);
    }


    private void dimissZoneList(){
        if(mZoneSelectDialog != null){
            mZoneSelectDialog.dismiss();
        }
    }
}
