package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.adapter.AlarmAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;

/**
 * This class shows the favorite list to choose as the alarm source. This class is
 * a subclass of OptionViewBase.
 *
 */
public class AlarmSourceFavorite extends OptionView.OptionViewBase {

    private ListView mListView;
    private OptionAlarm.AlarmInfo mAlarmInfo;
    private OptionAlarm mAlarmScreen;

    /**
     * Constructor.
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public AlarmSourceFavorite(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is called from inflater when inflate() is called. This gets all views which will be
     * controlled.
     *
     * @see com.zendanor.remoteapp.option.OptionView.OptionViewBase#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        LogUtil.IN();
        super.onFinishInflate();
        // Both objects are read from the shared AlarmInstanceHolder, so they must be stored there
        // before this view is inflated.
        mAlarmInfo = AlarmInstanceHolder.getAlarmInfo();
        mAlarmScreen = AlarmInstanceHolder.getAlarmScreen();
        mListView = (ListView) findViewById(R.id.source_favorite_list);
        mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    /**
     * This is called immediately before being shown. This refreshes the views with the latest data.
     *
     * @see com.zendanor.remoteapp.option.OptionView.OptionViewBase#refresh(com.zendanor.remoteapp.service.DlnaManagerCommon)
     */
    @Override
    public void refresh(final DlnaManagerCommon manager) {
        LogUtil.IN();
        // A new adapter is built on every refresh and registered in the holder. The mode picks the
        // alarm it works on: 0 means once, any other value means everyday.
        final AlarmAdapter adapter =
                new AlarmAdapter(getContext(), mAlarmInfo, mAlarmScreen.getCurrentMode());
        AlarmInstanceHolder.setSourceAdapter(adapter);
        // This must run before getFavoriteListItems below, so that prepare() receives the freshly
        // built list.
        mAlarmScreen.setFavoriteListItems();
        LogUtil.d("initilising an adapter of FAVORITE.");
        adapter.prepare(mAlarmScreen, mAlarmScreen.getFavoriteListItems());
        LogUtil.d("calling mListView.setAdapter");
        LogUtil.d("mListView" + mListView);
        mListView.setAdapter(adapter);
        // The adapter also acts as the item click listener.
        mListView.setOnItemClickListener(adapter);
    }

    /**
     * Returns Title string of View.
     *
     * @return Title string ID of View.
     * @see com.zendanor.remoteapp.option.OptionView.OptionViewBase#getTitleStringId()
     */
    @Override
    public int getTitleStringId() {
        if (isOnceAlarm()) {
            return R.string.wd_once_alarm;
        } else {
            return R.string.wd_everyday_alarm;
        }
    }

    /**
     * Returns Title string of View.
     *
     * @return null : Not change Title string.
     * @see com.zendanor.remoteapp.option.OptionView.OptionViewBase#getTitleString()
     */
    @Override
    public String getTitleString() {
        return null;
    }

    /**
     * Called when Title button is clicked.
     *
     * @return true : Left button consumed the event, false : Not consume event.
     * @see com.zendanor.remoteapp.option.OptionView.OptionViewBase#onClickTitileButton(com.zendanor.remoteapp.option.OptionTitlebar.ButtonPosition)
     */
    @Override
    public boolean onClickTitileButton(final OptionTitlebar.ButtonPosition Position) {
        LogUtil.IN();
        switch (Position) {
            case Left:
                // The left title button and Back both commit the alarm for the current mode before
                // going back.
                showPreviousAfterSetAlarm();
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Called when a key is pressed.
     *
     * @return true : Back key consumed the event, false : Not consume event.
     */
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

    /**
     * Pushes the alarm info for the current mode through setAlarm, then returns to the previous
     * view.
     */
    private void showPreviousAfterSetAlarm() {

        final int mode = mAlarmScreen.getCurrentMode();
        LogUtil.d("mode = " + mode);

        mAlarmInfo.setAlarm(mode);

        showPrevious();
    }

    private boolean isOnceAlarm() {
        // Only mode 0 counts as a once alarm; any other mode is treated as everyday.
        return mAlarmScreen.getCurrentMode() == 0;
    }
}
