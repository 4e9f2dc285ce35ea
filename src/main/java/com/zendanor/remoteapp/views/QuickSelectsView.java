/*
 * Shows a row of numbered quick-select entries for the current renderer and rebuilds it on each
 * refresh. refresh stores the manager and calls updateQuickSelects, which filters on the renderer,
 * fetches the names on a worker thread and posts the rebuild back to the main looper.
 * addQuickSelect inflates one child per name into the container found after inflation, so
 * onFinishInflateEx must have run before a refresh reaches the rebuild. Zone status updates are
 * passed on only for the renderer's control zone.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.LinearLayoutEx;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QuickSelectsView extends CommonRelativeLayout {
    /**
     * Kept from the last refresh and handed to every child entry; while it is null the update
     * methods do nothing.
     */
    private DlnaManagerCommon mDlnaManagerCommon;
    private LinearLayoutEx mContainer;

    public QuickSelectsView(Context context) {
        super(context);
    }

    public QuickSelectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickSelectsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();
        this.init();
    }

    private void init() {
        // Looked up once the layout is inflated; every entry is added to and cleared from this
        // container.
        mContainer = (LinearLayoutEx)findViewById(R.id.quickselect_container);
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        super.refresh(dlnaManagerCommon);
        mDlnaManagerCommon = dlnaManagerCommon;
        updateQuickSelects();
    }

    private void updateQuickSelects() {
        // Names are fetched only for a non-demo AV receiver with API version 300 or higher that
        // allows reading quick-select names, and only while a HomeControl is held; in every other
        // non-demo case the current entries stay as they are.
        if (mDlnaManagerCommon != null) {
            RendererInfo renderer = mDlnaManagerCommon.getRenderer();
            if (renderer != null) {
                final RendererInfo rend = renderer;
                if (renderer.isDemoRenderer()) {
                    this.setVisibility(INVISIBLE);
                    return;
                }
                if (renderer.isEnableGetQuickSelectName()) {
                    HomeControl hControl = HomeStatusHolder.getHomeControl();
                    if (hControl == null) {
                        LogUtil.d("HomeControl is null");
                    } else {
                        if (renderer.isTypeAvReceiver()) {
                           if (300 <= renderer.getApiVersion()) {
                            final HomeControl homeControl = hControl;
                            final Handler handler = new Handler(Looper.getMainLooper());
                              // Fetch the names off the UI thread, then rebuild the list on the main looper
                              ExecutorService executor = Executors.newSingleThreadExecutor();
                              executor.submit(new Runnable() {

                                @Override
                                public void run() {
                                    // Runs on the worker thread for the renderer's control zone; a
                                    // null result leaves the container empty after the clear
                                    // below.
                                    final String[] result = homeControl.getQuickSelectName(rend.getControlZone());
                                    handler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            // This runnable runs on the main looper, so the views
                                            // are cleared and added on the UI thread.
                                            removeAllQucikSelect();
                                            if (result != null) {
                                                int num = 0;
                                                for (String name : result) {
                                                    // The model-type check gives the same answer for
                                                    // every name, so for a demo AVR model no entry is
                                                    // added at all.
                                                    if(rend.getModelType() != RendererInfo.MODEL_TYPE_DEMO_AVR){
                                                        addQuickSelect(num, name);
                                                        // num advances even when addQuickSelect skips a null
                                                        // name, so numbers follow the position in the
                                                        // result: for {"A", null, "C"} the entries are
                                                        // numbered 1 and 3.
                                                        num++;
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                              // shutdown lets the submitted task finish and then releases the
                              // single worker thread.
                              executor.shutdown();
                           }
                        }
                    }
                }
            }
        }
    }

    private void removeAllQucikSelect() {
        mContainer.removeAllViews();
    }

    private void addQuickSelect(int num, String name) {
        if (name == null) {
            return;
        }
        QuickSelectView qsView;
        // Entries are numbered from 1, so num 0 becomes display number and quick-select number 1.
        int index = num + 1;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        qsView = (QuickSelectView)inflater.inflate(R.layout.quickselect, mContainer, false);
        qsView.setDispNumber(String.valueOf(index));
        qsView.setName(name.toUpperCase());
        qsView.setQuickSelectNumber(index);
        qsView.refresh(mDlnaManagerCommon);
        mContainer.addView(qsView);
    }

    @Override
    public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
        if (mDlnaManagerCommon != null) {
            RendererInfo renderer = mDlnaManagerCommon.getRenderer();
            if (renderer != null) {
                // Only status for the zone the renderer controls triggers updateStatus; other
                // zones are ignored.
                if (renderer.getControlZone() == zone) {
                    updateStatus(mDlnaManagerCommon);
                }
            }
        }
    }
}
