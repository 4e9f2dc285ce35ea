/*
 * A Dialog that acts as a LayoutBaseInterface node: status notifications it receives are passed
 * unchanged to each child layout in mChild. Children join either through
 * add/removeChildLayoutBaseInterface or through hierarchy callbacks whose parent matches the
 * ViewGroup held weakly in mParent. The dialog's window is placed according to a ShowSide:
 * show(ShowSide) records the side, shows the dialog and then applies the window attributes, while
 * setShowSide reapplies them only while the dialog is showing. Hardware volume keys are sent to
 * the home screen's volume control when one of its volume views is visible; all other keys take
 * the normal dialog path.
 */
package com.zendanor.remoteapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.EventRelayListener;
import com.zendanor.remoteapp.views.HomeScreen;

import java.lang.ref.WeakReference;

public class CommonDialog extends Dialog implements LayoutBaseInterface, android.view.ViewGroup.OnHierarchyChangeListener {

	/**
	 * Because this is false, isNeedSetWindowLayout depends only on the popup-window setting.
	 */
	private static final boolean SHOW_VOLUME_BALLOON	= false;

	public enum ShowSide {
		LEFT,				//左横に表示
		LEFT_END,			//左横に表示(線で接する)表示
		RIGHT,				//右横に表示
		RIGHT_END,			//右横に表示(線で接する)表示
		HORIZONTAL_CENTER, 	//左右Center位置に表示
		TOP_CENTER,			//上のCenterに表示
	};

    private ShowSide mShowSide;

	private int		mLayoutResID;

	private final WeakList< LayoutBaseInterface > mChild = new WeakList<>();

	/**
	 * Held weakly so the dialog does not keep the parent view alive.
	 */
	private WeakReference<ViewGroup> mParent;

	public CommonDialog( Context context ) {
		super( context );
		// Each constructor makes a touch outside the window cancel the dialog.
		setCanceledOnTouchOutside( true );
	}

	public CommonDialog( Context context, int theme ) {
		super( context, theme );
		setCanceledOnTouchOutside( true );
	}

	public CommonDialog( Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener ) {
		super( context, cancelable, cancelListener );
		setCanceledOnTouchOutside( true );
	}

	@Override public void onFinishInflateEx() {}
	@Override public void onBindService() {}
	@Override public void onUnbindService() {}

	@Override public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		mLayoutResID = layoutResID;
	}

	@Override public void onChildViewAdded(View parent, View child) {

		// Only direct children of the tracked parent are registered, and only those implementing
		// LayoutBaseInterface.
		if(mParent != null && parent.equals(mParent.get()) &&
		   child instanceof LayoutBaseInterface) {
			mChild.add((LayoutBaseInterface) child );
		}
	}

	@Override public void onChildViewRemoved(View parent, View child) {

		if(mParent != null && parent.equals(mParent.get()) &&
		   child instanceof LayoutBaseInterface &&
		   mChild.contains( child ) ) {
			mChild.remove( child );
		}
	}


	@Override
	public void refresh( DlnaManagerCommon dm ) {
	}

	@Override
	public void updateStatus( DlnaManagerCommon dm ) {

		// The parent is cast to LayoutBaseInterface, so the tracked ViewGroup must implement it.
		// The parent gets refresh, and the children then get updateStatus.
		LayoutBaseInterface parent = mParent != null ? (LayoutBaseInterface) mParent.get() : null;
		if( parent != null ) {
			parent.refresh( dm );
		}
		for( LayoutBaseInterface child : mChild ) {
			child.updateStatus( dm );
		}
	}

	@Override
	public void addChildLayoutBaseInterface(LayoutBaseInterface layout) {
		// The contains check keeps a layout from being registered twice, so it receives each event
		// once.
		if(!mChild.contains(layout)) {
			mChild.add(layout);
		}
	}

	@Override
	public void removeChildLayoutBaseInterface(LayoutBaseInterface layout) {
		if(mChild.contains(layout)) {
			mChild.remove(layout);
		}
	}

	@Override
	public void onDigitalOutChanged( boolean enable ) {
		// Like the other notification methods, this forwards the call to every registered child in
		// list order and keeps no state of its own.
		for( LayoutBaseInterface child : mChild ) {
			child.onDigitalOutChanged( enable );
		}
	}

	@Override
	public void onInputFunctionSelected(int zone, String func) {
		for( LayoutBaseInterface child : mChild ) {
			child.onInputFunctionSelected( zone, func );
		}
	}

	@Override
	public void onMdaxChanged( int mode ) {
		for( LayoutBaseInterface child : mChild ) {
			child.onMdaxChanged( mode );
		}
	}

	@Override
	public void onMuteChanged( int zone, boolean onstate ) {
		for( LayoutBaseInterface child : mChild ) {
			child.onMuteChanged( zone, onstate );
		}
	}

	@Override
	public void onPowerChanged( int zone, int state ) {
		for( LayoutBaseInterface child : mChild ) {
			child.onPowerChanged( zone, state );
		}
	}

	@Override
	public void onRestorerModeChanged(int mode) {
		for( LayoutBaseInterface child : mChild ) {
			child.onRestorerModeChanged( mode );
		}
	}

	@Override
	public void onSleepTimerChanged(int minutes) {
		for( LayoutBaseInterface child : mChild ) {
			child.onSleepTimerChanged( minutes );
		}
	}

	@Override
	public void onSurroundChanged(String mode) {
		for( LayoutBaseInterface child : mChild ) {
			child.onSurroundChanged( mode );
		}
	}

	@Override
	public void onSoundModeListChanged(String list){
		for( LayoutBaseInterface child : mChild ) {
			child.onSoundModeListChanged( list );
		}
	}

	@Override
	public void onAllZoneStereoStatusChanged(String string){
		for( LayoutBaseInterface child : mChild ) {
			child.onAllZoneStereoStatusChanged( string );
		}
	}

	@Override
	public void onAllZoneStereoValueChanged(String string){
		for( LayoutBaseInterface child : mChild ) {
			child.onAllZoneStereoValueChanged( string );
		}
	}

	@Override
	public void onAllZoneStereoZonesChanged(String string){
		for( LayoutBaseInterface child : mChild ) {
			child.onAllZoneStereoZonesChanged( string );
		}
	}

	@Override
	public void onAllZoneStereoSelectionsChanged(String string){
		for( LayoutBaseInterface child : mChild ) {
			child.onAllZoneStereoSelectionsChanged( string );
		}
	}

	// systembars と ime を適用。
	public void applyDialogSystemInsets(View target) {
		if (target == null) return;
		// The listener runs on every insets dispatch, so margins follow the keyboard and system
		// bars as they appear and disappear.
		ViewCompat.setOnApplyWindowInsetsListener(target, (view, windowInsets) -> {
			Insets imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime());
			Insets barInsets = windowInsets.getInsets(
					WindowInsetsCompat.Type.systemBars()
							| WindowInsetsCompat.Type.navigationBars()
							| WindowInsetsCompat.Type.displayCutout());

			// This cast requires the target's layout params to be MarginLayoutParams, for example
			// those of a view inside a FrameLayout or LinearLayout.
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			// The larger of the keyboard and bar insets is used, so the keyboard wins when open.
			// With a 48px navigation bar and an 800px keyboard the bottom margin becomes 800, and
			// after the keyboard closes it drops back to 48.
			int bottomPadding = Math.max(imeInsets.bottom, barInsets.bottom);
			lp.topMargin = barInsets.top;
			lp.bottomMargin = bottomPadding;
			view.setLayoutParams(lp);
			// The insets are returned unconsumed so that child views still receive them.
			return windowInsets;
		});
	}

	@Override
	public void onVolumeChanged( int zone, float val ) {
		for( LayoutBaseInterface child : mChild ) {
			child.onVolumeChanged( zone, val );
		}
	}

	@Override
	public void onVolumeStateChanged( int zone, int state ) {
		for( LayoutBaseInterface child : mChild ) {
			child.onVolumeStateChanged( zone, state );
		}
	}

	@Override
	public void onVolumeLimitChanged( int zone, float val ) {
		for( LayoutBaseInterface child : mChild ) {
			child.onVolumeLimitChanged( zone, val );
		}
	}

	@Override
	public void onZoneNameChanged(int zone, String name) {
		for( LayoutBaseInterface child : mChild ) {
			child.onZoneNameChanged( zone, name );
		}
	}

	@Override
	public void onQuickSelectNameChanged(int index, String name) {
		for( LayoutBaseInterface child : mChild ) {
			child.onQuickSelectNameChanged( index, name );
		}
	}

	@Override
	public void onQuickSelectNameChangedSource(int index, String name) {
		for( LayoutBaseInterface child : mChild ) {
			child.onQuickSelectNameChangedSource( index, name );
		}
	}

	@Override
	public void onSourceRenameChanged(String name, String rename) {
		for( LayoutBaseInterface child : mChild ) {
			child.onSourceRenameChanged( name, rename );
		}
	}

	@Override
	public void onCinemaEqChanged(int mode) {
		for( LayoutBaseInterface child : mChild ) {
			child.onCinemaEqChanged( mode );
		}
	}

	@Override
	public void onAudioDelayChanged(int delay) {
		for( LayoutBaseInterface child : mChild ) {
			child.onAudioDelayChanged( delay );
		}
	}

	@Override
	public void onAudioDelayChangedVer2(int[] ver2, int[] ver3) {
		for( LayoutBaseInterface child : mChild ) {
			child.onAudioDelayChangedVer2(ver2, ver3);
		}
	}

	@Override
	public void onRendererConnectionChanged( boolean b ) {
		for( LayoutBaseInterface child : mChild ) {
			child.onRendererConnectionChanged( b );
		}
	}

	@Override
	public void onZoneStatusObtained( int pid, ZoneStatus zs ) {
		for( LayoutBaseInterface child : mChild ) {
			child.onZoneStatusObtained( pid, zs );
		}
	}

	@Override
	public void onConnectionTimeout( int zone ) {
		for( LayoutBaseInterface child : mChild ) {
			child.onConnectionTimeout( zone );
		}
	}

	@Override
	public void onPaused() {
		for( LayoutBaseInterface child : mChild ) {
			child.onPaused();
		}
	}

	@Override
	public void onVolumeDispChanged( int pid, int disp ) {
		for( LayoutBaseInterface child : mChild ) {
			child.onVolumeDispChanged( pid, disp );
		}
	}

	@Override
	public void onCommandFinished( int cmd ) {
		for( LayoutBaseInterface child : mChild ) {
			child.onCommandFinished(cmd);
		}
	}

	@Override
	public void onPreViewRearrange( SaveStates states ) {

		// Rearrange and orientation calls go only to children; the dialog saves nothing itself.
		for( LayoutBaseInterface child : mChild ) {
			child.onPreViewRearrange( states );
		}
	}

	@Override
	public void onPostViewRearrange( SaveStates states ) {
		LogUtil.d("onPostViewRearrange");

		for( LayoutBaseInterface child : mChild ) {
			child.onPostViewRearrange( states );
		}
	}

	@Override
	public void doChangeOrientataion() {

		for( LayoutBaseInterface child : mChild ) {
			child.doChangeOrientataion();
		}
	}

	//便利関数
	public void show(ShowSide showSide) {
		LogUtil.d("show :"+showSide);
		mShowSide  = showSide;
		// The window must be showing before the attributes are applied, which is why show() comes
		// first.
		show();
		setCurrentLayout();
	}


	public void setShowSide(ShowSide showSide) {
		mShowSide  = showSide;
		// While hidden, only the side is recorded; the next show(ShowSide) applies it.
		if (isShowing()) {
			setCurrentLayout();
		}
	}

	//呼び出し元からの指定位置のから計算する
	private void setWindowLayout(ShowSide side) {

		Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int deviceWidth = display.getWidth();
		int deviceHeight = display.getHeight();

		// Window の LayoutParams を変更
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		// Without a side, or with popup windows disabled, only the size is set to wrap content and
		// the gravity and offset are left as they are.
		if (!isNeedSetWindowLayout()) {
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		} else {
			// Each case starts from centre gravity and no vertical margin. LEFT_END, RIGHT_END and
			// TOP_CENTER then replace the gravity.
			lp.gravity = Gravity.CENTER;
			lp.verticalMargin = 0f;
			switch(side) {
			case LEFT:
				//幅、高さどちらもWarp!!
				lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
				// With centre gravity, x shifts the window's centre. On a 1080px-wide display, x =
				// -270 centres the dialog at 270px, the middle of the left half.
				lp.x 	 = -deviceWidth/4;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				break;

			case LEFT_END:
				//幅、高さどちらもWarp!!
				lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.gravity = Gravity.LEFT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				break;

			case RIGHT:
				//幅、高さどちらもWarp!!
				lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
				// On a 1080px-wide display, x = 270 centres the dialog at 810px, the middle of the
				// right half.
				lp.x 	 = deviceWidth/4;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				break;

			case RIGHT_END:
				//幅、高さどちらもWarp!!
				lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.gravity = Gravity.RIGHT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				break;


			//左右のセンター位置
			case HORIZONTAL_CENTER :
				//幅、高さどちらもWarp!!
				lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				break;

			case TOP_CENTER :
				//幅、高さどちらもWarp!!
				lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

				lp.gravity = Gravity.TOP;
				// The vertical margin is a fraction of the display height. On a 1920px-tall
				// display the dialog sits about 240px below the top.
				lp.verticalMargin = 0.125f;

				break;

			default:
				break;
			}
		}

		getWindow().setAttributes( lp);
	}

	public void setCurrentLayout() {
		setWindowLayout(mShowSide );
	}





	/**
	 * Windowのレイアウトを設定しなければいけない状態かを取得します
	 */
	private boolean isNeedSetWindowLayout() {

		// The result is true only when a side has been given and the popup-window setting is
		// enabled.
		boolean result = false;

		if (mShowSide != null) {

			if (SettingControl.isEnablePopupWindow(getContext())) {
				result = true;
			} else {
				if (SHOW_VOLUME_BALLOON) {
					result = true;
				}
			}
		}

		return result;
	}


	// ----KeyEvent
	@Override
	public boolean dispatchKeyEvent(android.view.KeyEvent event) {

		LogUtil.IN();

		boolean cont = false;

		int action = event.getAction();
		int keyCode = event.getKeyCode();
		HomeScreen homeScreen = EventRelayListener.getHomeScreen();
		boolean isShowAmpView = false;
		boolean isShowVolv = false;

        if (homeScreen != null) {
            // Each view is looked up twice, so a null result from the first lookup leaves its flag
            // false.
            if (homeScreen.findViewById(R.id.volumecontrol_amplifer_layout) != null &&
                homeScreen.findViewById(R.id.volumecontrol_amplifer_layout).getVisibility() == View.VISIBLE) {
            	isShowAmpView = true;
            }

			if ((homeScreen.findViewById( R.id.volumecontrol_relativelayout ) != null &&
				 homeScreen.findViewById( R.id.volumecontrol_relativelayout ).getVisibility() ==
							   View.VISIBLE)) {
				isShowVolv = true;
			}

        }

		// 音量キーを処理しなかった場合は改めて super に渡す
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			// On key down, a visible main volume view takes priority over the amplifier view.
			if (action == KeyEvent.ACTION_DOWN) {
				if (isShowVolv) {
					EventRelayListener.getVolumeControl().onVolumeUpFromHardwareKey(false);
					cont = true;
				} else if(isShowAmpView) {
				//サブアンプ
					EventRelayListener.getVolumeControl().onAmpVolumeUpFromHardwareKey(event);
					cont = true;
				} else {
					cont = super.dispatchKeyEvent(event);
				}
			} else if (action == KeyEvent.ACTION_UP) {

				// On key up, only the amplifier view receives the event. With only the main volume
				// view visible, the up event goes to super instead.
				if(isShowAmpView) {
					EventRelayListener.getVolumeControl().onAmpVolumeUpFromHardwareKey(event);
					cont = true;
				} else {
					cont = super.dispatchKeyEvent(event);
				}
			} else {
				cont = super.dispatchKeyEvent(event);
			}
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (action == KeyEvent.ACTION_DOWN) {
				if (isShowVolv) {
					EventRelayListener.getVolumeControl().onVolumeDownFromHardwareKey(false);
					cont = true;
				} else if(isShowAmpView) {
					EventRelayListener.getVolumeControl().onAmpVolumeDownFromHardwareKey(event);
					cont = true;
				} else {
					cont = super.dispatchKeyEvent(event);
				}
			} else if (action == KeyEvent.ACTION_UP) {

				if(isShowAmpView) {
					EventRelayListener.getVolumeControl().onAmpVolumeDownFromHardwareKey(event);
					cont = true;
				} else {
					cont = super.dispatchKeyEvent(event);
				}
			} else {
				cont = super.dispatchKeyEvent(event);
			}
			break;

		default:
			cont = super.dispatchKeyEvent(event);
			break;
		}

		// True means the key was consumed here or by the default dialog handling.
		return cont;
	}
}
