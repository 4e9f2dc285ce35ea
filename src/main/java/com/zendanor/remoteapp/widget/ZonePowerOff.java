/*
 * Drives a zone row that shows a power toggle and a tappable zone name. After inflation,
 * onFinishInflate finds both child views and wires the name's click handler. setCurrentZone stores
 * the zone and passes it to the toggle once that exists. A tap plays a click sound, reports the
 * stored zone to the listener and clears the function-executing flag. Power changes are only
 * logged for the stored zone.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.CommonListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.PowerOnOffView;

/**
 * Zoneの電源制御
 */
public class ZonePowerOff extends CommonRelativeLayout {

	/** UI制御リスナー */
	public interface OnListener {
		/**
		 * Receives the value of mZone at the moment of the tap.
		 */
		public void onSelected(int zone);
	}

	/** 表示するZone */
	private int mZone = 1;

	/**
	 * May stay null; the click handler checks for that before calling it.
	 */
	private OnListener mListener;

	/** 電源トグル */
	private PowerOnOffView mPowerOnOff = null;

	/** ViewZone名 */
	private TextView mViewZoneText;

	public ZonePowerOff(Context context) {
		super(context);
	}

	public ZonePowerOff(Context context, AttributeSet attrs) {
		super(context, attrs);
		refrectAttr(context, attrs);
	}

	public ZonePowerOff(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		refrectAttr(context, attrs);
	}

	/** 属性の反映（処理なし） */
	private void refrectAttr(Context context, AttributeSet attrs) {

	}

	/**
	 * UI制御リスナーを設定.
	 *
	 * @param listener 通知先リスナー
	 */
	public void setListener(OnListener listener) {
		this.mListener = listener;
	}

	/** xml定義のViewを取得 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Both lookups need the inflated children, so these fields stay null until this runs.
		mPowerOnOff = (PowerOnOffView) findViewById(R.id.poweroff_power);

		mViewZoneText = ((TextView) findViewById(R.id.view_zone));
		mViewZoneText.setOnClickListener(mViewZoneTextViewClickListener);
	}

	// ** OVERRIDE START ** //
	/** 一時停止 */
	@Override
	public void onPaused() {
		super.onPaused();
		LogUtil.IN();
	}

	/** 電源状態変化 */
	@Override
	public void onPowerChanged(int zone, int power) {
		LogUtil.IN();
		super.onPowerChanged(zone, power);

		// Changes for other zones get only the superclass handling.
		if (mZone == zone) {
			LogUtil.d( "Zone " + zone + " pow " + power);
		}
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {
	}
	// ** OVERRIDE END ** //

	/**
	 * 表示するZoneをセット.
	 *
	 * @param zone 表示するZone
	 */
	public void setCurrentZone(int zone) {
		mZone = zone;
		// Before inflation the toggle is null, so only mZone changes here.
		if (mPowerOnOff != null) {
			mPowerOnOff.setZone(zone);
		}
	}

	/**
	 * 表示しているZoneを取得
	 */
	public int getCurrentZone() {
		return mZone;
	}

	@Override
	public void onConnectionTimeout(int kind) {
		super.onConnectionTimeout(kind);
		switch(kind) {
		// Only a standby timeout closes the progress and clears both status flags; other kinds
		// just reach super.
		case CommonListener.STANDBY_TIMEOUT_NOTIFY:
			dismissProgress(true);
			HomeStatusHolder.setFunctionExecuting(false);
			HomeStatusHolder.setViewChangeable(false);
			break;
		}
	}

	/** ViewZone名タップ時の処理 */
	private OnClickListener mViewZoneTextViewClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			LogUtil.d("View Zone name tap");
			SoundEffect.start(SoundEffect.CLICK);

			if (mListener != null) {
				mListener.onSelected(mZone);
			}
			// The flag is cleared whether or not a listener was set.
			HomeStatusHolder.setFunctionExecuting(false);
		}
	};

	/**
	 * ViewZoneの文字列をセットする
	 * @param str ViewZone名
	 */
	public void setViewZoneText(String str){
		// mViewZoneText is assigned in onFinishInflate, so this must be called after inflation.
		Resources res = getContext().getResources();
		StringBuilder sb = new StringBuilder();
		// Every "XXXX" in the resource string becomes str, which must not be null because
		// String.replace rejects null.
		sb.append(res.getString(R.string.wd_view_zone_name).replace("XXXX", str));
		//矢印分追加
		sb.append(">");
		mViewZoneText.setText(sb.toString());
	}
}
