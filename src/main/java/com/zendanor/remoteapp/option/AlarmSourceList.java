/*
 * Lists the alarm sources from the shared alarm data as clickable rows and applies the chosen
 * source to the once or everyday alarm, picked by the alarm screen's current mode (0 is once).
 * Each refresh rebuilds the rows. Choosing an ordinary source marks its row and sends the whole
 * alarm setting to the device at once. The Favorites row only records the source and moves on to
 * the favorite picker. Leaving through the back key or the left title button commits the edited
 * alarm through AlarmInfo.setAlarm before going back.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.AlarmStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlarmSourceList extends OptionView.OptionViewBase {

    private OptionAlarm.AlarmInfo mAlarmInfo;
    /**
     * Row views in the order of the source list, filled by refresh after each initLayout call; the
     * click handler clears the selection on all of them and looks up the clicked row here.
     */
    private ArrayList<View> mViewList;
    private List<TextView> mTextViewList;
    private OptionAlarm mAlarmScreen;
    private ViewGroup mContents;
    private LayoutInflater mInflater;
    private Context mContext;
    private RendererInfo mRendererInfo;
    private String mFavoriteString;

    public AlarmSourceList(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The shared alarm data and alarm screen are taken from AlarmInstanceHolder at inflation
        // time, and the later methods work on these references.
        mAlarmInfo = AlarmInstanceHolder.getAlarmInfo();
        mAlarmScreen = AlarmInstanceHolder.getAlarmScreen();
        mContents = (ViewGroup)findViewById(R.id.contents_veiw);
        mContents.removeAllViews();
        mInflater = LayoutInflater.from(mContext);

    }

    /**
     * Inflates one row, adds it to mContents and wires its click handler. The caller must first
     * set mFavoriteString and create mTextViewList, since both are used here, and the returned
     * view is not yet in mViewList.
     */
    private View initLayout(final String itemTitle) {

        final View view = mInflater.inflate(R.layout.alarm_item_text_arrow, this, false);
        final TextView listItem = (TextView)view.findViewById(R.id.list_item);
        final ImageView nextBtn = (ImageView)view.findViewById(R.id.source_list_btn_next);
        listItem.setText(itemTitle);
        mTextViewList.add(listItem);
        // Only the Favorites row keeps its next arrow, since only its click opens another screen;
        // the match ignores case.
        if (!itemTitle.equalsIgnoreCase(mFavoriteString)) {
            if (null != nextBtn) {
                nextBtn.setVisibility(View.GONE);
            }
        }
        mContents.addView(view);

        view.setClickable(true);
        final OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(final View view) {

                SoundEffect.start(SoundEffect.CLICK);
                if (itemTitle.equalsIgnoreCase(mFavoriteString)) {

                    LogUtil.d("onClick, Favorite");

                    final AlarmStatus status = isOnceAlarm()
                            ? mAlarmInfo.getOnceAlarmStatus()
                            : mAlarmInfo.getEverydayAlarmStatus();
                    status.setSource(mFavoriteString);
                    showNext(OptionView.ViewType.AlarmSourceFavorite);
                } else {

                    LogUtil.d("onClick, CD etc");

                    // For an ordinary source, the selection is cleared on every row and then set
                    // on the clicked one, so a single row stays marked until the list is rebuilt.
                    final Iterator<View> ite = mViewList.iterator();
                    while (ite.hasNext()) {
                        final View tmpView = ite.next();
                        LogUtil.d("view =" + tmpView);
                        tmpView.setSelected(false);
                    }

                    LogUtil.d("v = " + view);
                    // The click parameter is the row itself, so indexOf finds the row that refresh
                    // added to mViewList.
                    final int location = mViewList.indexOf(view);
                    LogUtil.d("location = " + location);
                    final View checkView = mViewList.get(location);
                    checkView.setSelected(true);
                    doSetAlarmSource(itemTitle);
                }
            }
        };

        final AlarmStatus status = isOnceAlarm()
                ? mAlarmInfo.getOnceAlarmStatus()
                : mAlarmInfo.getEverydayAlarmStatus();
        final String source = status.getSource();

        LogUtil.d("22192 source = " + source);

        // Marks the row as current when its title begins with the stored source; for example, a
        // stored "CD" marks a row titled "CD".
        if (itemTitle.startsWith(source)) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }

        view.setOnClickListener(listener);

        return view;
    }

    /**
     * Sends the full alarm setting to the device with only the source replaced, using mode 0 for
     * once and 1 for everyday with the matching volume. It then stores the new source in the local
     * status so the screen reflects it.
     */
    private void doSetAlarmSource(final String sourceName) {

        final HomeControl control = HomeStatusHolder.getHomeControl();

        final AlarmStatus status;
        final String volume;
        final int mode;

        if (isOnceAlarm()) {
            status = mAlarmInfo.getOnceAlarmStatus();
            volume = mAlarmInfo.getOnceVolume();
            mode = 0;
        } else {
            status = mAlarmInfo.getEverydayAlarmStatus();
            volume = mAlarmInfo.getEverydayVolume();
            mode = 1;
        }

        control.setAlarm(status.getType(), mode, status.getSetting(), status.getOnTime(),
                status.getOffTime(), sourceName, status.getSourceOption(), volume);
        status.setSource(sourceName);
    }

    @Override
    public void refresh(final DlnaManagerCommon manager) {
        LogUtil.IN();

        mRendererInfo = manager.getRenderer();
        mFavoriteString = "Favorites";
        final List<DeviceCapability.SourceInfo> list = mAlarmInfo.getAlarmSourceList();
        // Both lists and the container are reset on each refresh, so a second call rebuilds the
        // rows instead of appending to them.
        mTextViewList = new ArrayList<TextView>();
        mViewList = new ArrayList<View>();
        mContents.removeAllViews();
        for (DeviceCapability.SourceInfo item : list) {
            final String sourceName = item.getDispName();
            LogUtil.d("sourceName = " + sourceName);
            final View view = initLayout(sourceName);
            mViewList.add(view);
        }
    }

    @Override
    public int getTitleStringId() {
        if (isOnceAlarm()) {
            return R.string.wd_once_alarm;
        } else {
            return R.string.wd_everyday_alarm;
        }
    }

    @Override
    public String getTitleString() {
        return null;
    }

    @Override
    public boolean onClickTitileButton(final OptionTitlebar.ButtonPosition Position) {
        LogUtil.IN();
        switch (Position) {
            case Left:
                showPreviousAfterSetAlarm();
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showPreviousAfterSetAlarm();
                return true;
            default:
                break;
        }
        return false;
    }

    private void showPreviousAfterSetAlarm() {

        final int mode = mAlarmScreen.getCurrentMode();
        LogUtil.d("mode = " + mode);

        // Commits the edited alarm for the current mode before returning to the previous screen;
        // both the back key and the left title button end here.
        mAlarmInfo.setAlarm(mode);

        showPrevious();
    }

    private boolean isOnceAlarm() {
        return mAlarmScreen.getCurrentMode() == 0;
    }

}
