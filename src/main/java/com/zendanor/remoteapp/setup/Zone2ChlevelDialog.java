/*
 * Shows and adjusts the zone 2 left and right channel levels in dB within -12 to +12. onCreate
 * binds the views, reads the current pair from HomeControl with requestZoneLRchLevel(2) and wires
 * the plus and minus buttons. Each button press clamps the level, sends it to the device with the
 * "z2lchlevel" or "z2rchlevel" key, then calls setdate. setdate redraws both labels, reports the
 * pair to the listener from Zone2Setting.InstanceHolder, moves the SeekBars and re-registers their
 * listeners. setControl must run before the dialog is created, because onCreate already calls
 * mHomeControl.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

/**
 * Acts as a dialog, a LayoutBaseInterface page and a click listener; the level buttons use their
 * own listeners rather than this class's onClick.
 */
public class Zone2ChlevelDialog extends CommonDialog implements LayoutBaseInterface, View.OnClickListener {
    /** レイアウト */
    private LinearLayout mChLeveLayoutDisp;
    /** home control */
    private HomeControl mHomeControl;
    /** 受け取ったDlnaManager */
    private DlnaManagerCommon mDlnaManagerCommon;
    /** 選択しているRenderer */
    private RendererInfo mSetupRenderer;
    /** 左チャンネルの「－」ボタン */
    private ImageButton mLchMinusBtn = null;
    /** 左チャンネルの「＋」ボタン */
    private ImageButton mLchPlusBtn = null;
    /** 右チャンネルの「－」ボタン */
    private ImageButton mRchMinusBtn = null;
    /** 右チャンネルの「＋」ボタン */
    private ImageButton mRchPlusBtn = null;
    /** 左チャンネルの表示 */
    private TextView zone2LchDisptext = null;
    /** 左チャンネルのタイトル */
    private TextView zone2Lchtext;
    /** 右チャンネルの表示 */
    private TextView zone2RchDisptext = null;
    /** 右チャンネルのタイトル */
    private TextView zone2Rchtext;
    /** 左チャンネル表示用value */
    private int mLchValue;
    /** 右チャンネル表示用value */
    private int mRchValue;
    /** 左チャンネルのレベルMax値 */
    private int mLchMax = 12;
    /** 左チャンネルのレベルMin値 */
    private int mLchMin = -12;
    /** 右チャンネルのレベルMax値 */
    private int mRchMax = 12;
    /** 右チャンネルのレベルMin値 */
    private int mRchMin = -12;
    /** 左チャンネルSeekBar */
    private SeekBar seekzone2LchBar;
    /** 右チャンネルSeekBar */
    private SeekBar seekzone2RchBar;

    /**
     * The theme goes straight to CommonDialog; HomeControl and the renderer are supplied later
     * through setters.
     */
    public Zone2ChlevelDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * コンポーネントインスタンス
     */
    private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

    /**
     * チャンネルレベル変更通知クラス
     */
    public class RightToLeftPainNotify {
        /**
         * Holds the listener only for one notification: setdate and the SeekBar stop handlers set
         * it, call it and clear it again in the same sequence.
         */
        private Zone2Setting.RightToLeftPainListener mRightToLeftPainListener = null;

        /**
         * リスナー設定
         * 
         * @param listener
         *            リスナークラス
         */
        public void setListener(Zone2Setting.RightToLeftPainListener listener) {
            mRightToLeftPainListener = listener;
        }

        /**
         * リスナー破棄
         */
        public void removeListener() {
            mRightToLeftPainListener = null;
        }

    }

    /**
     * Views are looked up only after setContentView, and the initial levels are read before
     * setdate so the first draw shows device values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.setup_zone2_setting_chlevel_dialog);

        mChLeveLayoutDisp = (LinearLayout) findViewById(R.id.Zone2ChView);
        // 左チャンネルレベルテキスト表示
        zone2LchDisptext = (TextView) findViewById(R.id.zone2Lchtext);
        // 左チャンネルレベルSeekBar
        seekzone2LchBar = (SeekBar) findViewById(R.id.zone2LchBar);
        // 左チャンネルレベルボタン－
        mLchMinusBtn = (ImageButton) findViewById(R.id.LchMinus);
        // 左チャンネルレベルボタン＋
        mLchPlusBtn = (ImageButton) findViewById(R.id.LchPlus);
        // 右チャンネルレベルテキスト表示
        zone2RchDisptext = (TextView) findViewById(R.id.zone2Rchtext);
        // 右チャンネルレベルSeekBar
        seekzone2RchBar = (SeekBar) findViewById(R.id.zone2RchBar);
        // 右チャンネルレベルボタン－
        mRchMinusBtn = (ImageButton) findViewById(R.id.RchMinus);
        // 右チャンネルレベルボタン＋
        mRchPlusBtn = (ImageButton) findViewById(R.id.RchPlus);

        // 左右レベルの初期取得表示
        int[] chlevel = mHomeControl.requestZoneLRchLevel(2);
        // Index 0 of the returned array is taken as the left level and index 1 as the right, so
        // the array needs at least two entries.
        mLchValue = chlevel[0];
        mRchValue = chlevel[1];

        // 左チャンネルのレベルボタン－のイベントを指定
        mLchMinusBtn.setOnClickListener(mLchClickListener);
        // 左チャンネルのレベルボタン＋のイベントを指定
        mLchPlusBtn.setOnClickListener(mLchClickListener);
        // 右チャンネルのレベルボタン－のイベントを指定
        mRchMinusBtn.setOnClickListener(mRchClickListener);
        // 右チャンネルのレベルボタン＋のイベントを指定
        mRchPlusBtn.setOnClickListener(mRchClickListener);
        // 画面表示
        setdate();
    }

    /**
     * デバイスから表示値取得
     */
    private void getdate() {
        // 左右レベルの初期取得表示
        int[] chlevel = mHomeControl.requestZoneLRchLevel(2);
        // Repeats the initial read from onCreate and redraws, so the display can be resynced with
        // the device after a change made elsewhere.
        mLchValue = chlevel[0];
        mRchValue = chlevel[1];
        // 画面表示
        setdate();
    }

    /**
     * レベルボタン処理
     */
    private View.OnClickListener mLchClickListener = new View.OnClickListener() {
        // Plays the click sound first, then picks the direction from the pressed view's id; any
        // other id changes nothing but still redraws.
        @Override
        public void onClick(View v) {

            SoundEffect.start(SoundEffect.CLICK);
            int id = v.getId();
            if (id == R.id.LchMinus) {
                LogUtil.d("Lch level minus push");
                // 値が最小値と同じ以下の場合、最小値の固定
                if (mLchValue <= mLchMin) {
                    mLchValue = mLchMin;
                } else {
                    // Example: -3 becomes -4 and is then sent as "z2lchlevel".
                    mLchValue--;
                }
                // レベルのデバイスでの設定
                mHomeControl.setLRchLevel("z2lchlevel", mLchValue);
            } else if (id == R.id.LchPlus) {
                LogUtil.d("Lch level plus push");
                // 値が最大値と同じ以上の場合、最大値の固定
                if (mLchValue >= mLchMax) {
                    // Clamps at the ceiling: at +12 a press keeps +12, and anything above snaps to
                    // +12.
                    mLchValue = mLchMax;
                } else {
                    mLchValue++;
                }
                // レベルのデバイスでの設定
                mHomeControl.setLRchLevel("z2lchlevel", mLchValue);
            }
            // 画面再表示
            setdate();
        }
    };
    /**
     * レベルボタン処理
     */
    private View.OnClickListener mRchClickListener = new View.OnClickListener() {
        // Mirrors the left handler for the right channel, using the RchMinus and RchPlus ids and
        // the "z2rchlevel" key.
        @Override
        public void onClick(View v) {

            SoundEffect.start(SoundEffect.CLICK);
            int id = v.getId();
            if (id == R.id.RchMinus) {
                LogUtil.d("Rch level minus push");
                // 値が最小値と同じ以下の場合、最小値の固定
                if (mRchValue <= mRchMin) {
                    // Same floor clamp as the left channel, using mRchMin.
                    mRchValue = mRchMin;
                } else {
                    mRchValue--;
                }
                // レベルのデバイスでの設定
                mHomeControl.setLRchLevel("z2rchlevel", mRchValue);
            } else if (id == R.id.RchPlus) {
                LogUtil.d("Rch level plus push");
                // 値が最大値と同じ以上の場合、最大値の固定
                if (mRchValue >= mRchMax) {
                    // Same ceiling clamp as the left channel, using mRchMax.
                    mRchValue = mRchMax;
                } else {
                    mRchValue++;
                }
                // レベルのデバイスでの設定
                mHomeControl.setLRchLevel("z2rchlevel", mRchValue);
            }
            // 画面再表示
            setdate();
        }
    };

    /**
     * 左右レベルの画面表示処理
     */
    private void setdate() {
        // 表示左チャンネルのレベル表示
        StringBuffer zone2LchValue = new StringBuffer();
        zone2LchValue.append(getContext().getResources().getText(R.string.wd_zone_l_ch));
        zone2LchValue.append(":");
        // Only positive levels get an explicit "+": 3 shows as "+3dB", 0 as "0dB" and -5 as
        // "-5dB", after the localized channel title and a colon.
        if (mLchValue > 0) {
            zone2LchValue.append("+");
        }
        zone2LchValue.append(String.valueOf(mLchValue)).append("dB");
        zone2LchDisptext.setText(zone2LchValue);
        // 表示右チャンネルのレベル表示
        StringBuffer zone2RchValue = new StringBuffer();
        zone2RchValue.append(getContext().getResources().getText(R.string.wd_zone_r_ch));
        zone2RchValue.append(":");
        if (mRchValue > 0) {
            zone2RchValue.append("+");
        }
        zone2RchValue.append(String.valueOf(mRchValue)).append("dB");
        zone2RchDisptext.setText(zone2RchValue);
        // コールバック通知
        Zone2Setting.RightToLeftPainListener listener = Zone2Setting.InstanceHolder.getRightToLeftPainListener();
        // The pair is reported on every redraw, including the first one from onCreate, so the
        // listener always sees the levels this dialog displays.
        mToLeftPainNotify.setListener(listener);
        listener.onChLevelUserChanged(mLchValue, mRchValue);
        mToLeftPainNotify.removeListener();

        // シークバーの表示
        seekzone2LchBar.setProgress(mLchValue + 12);
        // SeekBar progress is the level shifted by 12: -12 maps to 0, 0 to 12 and +12 to 24.
        // setProgress runs before the new listeners are attached, so it reaches only the listener
        // left from an earlier setdate call.
        seekzone2RchBar.setProgress(mRchValue + 12);
        /**--------------------------------------------------------------------------**
         * 　左チャンネルレベルSeekBar                                                　*
         **--------------------------------------------------------------------------**/
        seekzone2LchBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // 変化値
            int changevalue;

            // Runs on every progress change, both dragging and setProgress calls, and only
            // previews the label by converting progress back to dB (progress 15 shows "+3dB");
            // nothing is sent until the drag ends.
            @Override
            public void onProgressChanged(SeekBar seekBar, int seekBarProgress, boolean fromTouch) {
                // 値の取得
                changevalue = seekzone2LchBar.getProgress() - 12;
                // 表示左チャンネルのレベル表示
                StringBuffer zone2LchValue = new StringBuffer();
                zone2LchValue.append(getContext().getResources().getText(R.string.wd_zone_l_ch));
                zone2LchValue.append(":");
                if (changevalue > 0) {
                    zone2LchValue.append("+");
                }
                zone2LchValue.append(String.valueOf(changevalue)).append("dB");
                zone2LchDisptext.setText(zone2LchValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // On release the level is sent to the device once and stored, and the listener gets
            // the new left value with the current right value. setdate is not called, so the
            // buttons continue from this stored value.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // デバイスへの設定
                mHomeControl.setLRchLevel("z2lchlevel", seekzone2LchBar.getProgress() - 12);
                // Reads progress again instead of using changevalue; both give the same result
                // because each subtracts the same offset from the same bar.
                mLchValue = seekzone2LchBar.getProgress() - 12;

                // コールバック通知
                Zone2Setting.RightToLeftPainListener listener = Zone2Setting.InstanceHolder.getRightToLeftPainListener();
                mToLeftPainNotify.setListener(listener);
                listener.onChLevelUserChanged(mLchValue, mRchValue);
                mToLeftPainNotify.removeListener();

            }
        });

        /**--------------------------------------------------------------------------**
         * 　右チャンネルレベルSeekBar                                                　*
         **--------------------------------------------------------------------------**/
        seekzone2RchBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // 変化値
            int changevalue;

            // Same label preview as the left bar, for the right channel.
            @Override
            public void onProgressChanged(SeekBar seekBar, int seekBarProgress, boolean fromTouch) {
                // 値の取得
                changevalue = seekzone2RchBar.getProgress() - 12;
                // 表示右チャンネルのレベル表示
                StringBuffer zone2RchValue = new StringBuffer();
                zone2RchValue.append(getContext().getResources().getText(R.string.wd_zone_r_ch));
                zone2RchValue.append(":");
                if (changevalue > 0) {
                    zone2RchValue.append("+");
                }
                zone2RchValue.append(String.valueOf(changevalue)).append("dB");
                zone2RchDisptext.setText(zone2RchValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Sends the right level on release and reports it with the stored left level.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // デバイスへの設定
                mHomeControl.setLRchLevel("z2rchlevel", seekzone2RchBar.getProgress() - 12);
                // Keeps mRchValue in step with the device so later plus and minus presses start
                // from the dragged value.
                mRchValue = seekzone2RchBar.getProgress() - 12;

                // コールバック通知
                Zone2Setting.RightToLeftPainListener listener = Zone2Setting.InstanceHolder.getRightToLeftPainListener();
                mToLeftPainNotify.setListener(listener);
                listener.onChLevelUserChanged(mLchValue, mRchValue);
                mToLeftPainNotify.removeListener();
            }
        });
    }

    @Override
    public void onPaused() {
        // Logs entry before delegating the pause to CommonDialog.
        LogUtil.IN();

        super.onPaused();
    }

    /**
     * Only stores the manager passed in; no device request is made here.
     */
    @Override
    public void refresh(DlnaManagerCommon dmc) {
        // 受け取ったDLNAManagerの再設定
        this.mDlnaManagerCommon = dmc;
    }

    /**
     * Plays only the click sound; the level changes are handled by mLchClickListener and
     * mRchClickListener.
     */
    @Override
    public void onClick(View arg0) {
        SoundEffect.start(SoundEffect.CLICK);
    }

    /**
     * 選択Rendererを設定
     * 
     * @param renderer
     *            選択Renderer
     */
    public void setSetupRenderer(RendererInfo renderer) {
        // Stores the renderer chosen in setup; this dialog reads levels by zone number through
        // HomeControl.
        mSetupRenderer = renderer;
    }

    /**
     * Must be called before the dialog is shown, since onCreate and every level change go through
     * this HomeControl.
     */
    public void setControl(HomeControl control) {

        mHomeControl = control;

    }

}
