/*
 * An image view that acts as the favorites button for the current control, hidden or shown with
 * one of two looks according to its Type. Unless the renderer is a demo, a click opens the
 * favorite popup, registers the favorite directly, or opens the favorite register dialog,
 * depending on the type and the renderer. A registering flag stops repeat direct registrations
 * until onFavoritesRegisterd clears it. The type, the registering flag and the enabled state are
 * saved and restored around view rearrangement.
 */
package com.zendanor.remoteapp.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.views.AddFavoriteResultNotification;
import com.zendanor.remoteapp.widget.OrientationChangeInterface;

import java.lang.ref.WeakReference;

public class FavoriteButton extends ImageView implements OrientationChangeInterface {
	/**
	 * Non hides the button; Favorite and FavoritePb show it with different images and different
	 * click actions.
	 */
	public enum Type{
		Non,
		Favorite,
		FavoritePb,
	}

	private static final String KEY_SAVE_BUTTON_TYPE= "Key_Save_FavoriteButtonRightButtonType";
	private static final String KEY_SAVE_IS_REGISTERING = "Key_Save_FavoriteButton_IsFavorite";
	private static final String KEY_SAVE_ENABLE = "Key_Save_FavoriteButton_Enable";
	private WeakReference<ControlBase> mControl;

	private Type mCurrentType = Type.Non;
	/**
	 * Set when a direct registration starts and cleared only by onFavoritesRegisterd; while it is
	 * true, Favorite clicks do nothing.
	 */
	private boolean mIsRegistering=false;
	private AddFavoriteResultNotification mAddFavoriteResultNotification;

	public FavoriteButton(Context context) {
		super(context);
	}
	public FavoriteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public FavoriteButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setControl(ControlBase control){
		mControl = new WeakReference<ControlBase>(control);
	}

	private ControlBase getControl(){
		return mControl != null ? mControl.get() : null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mAddFavoriteResultNotification = new AddFavoriteResultNotification(getContext());
		setOnClickListener(new LocalOnClickListener());
		// Applies the current type right away, so the button starts hidden while the type is Non.
		refresh();
	}

	public void setType(Type type){
		LogUtil.d("type :" + type);
		// A null type is ignored and the current look stays.
		if(null ==type){
			return;
		}
		mCurrentType = type;
		refresh();
	}

	private void refresh(){
		switch (mCurrentType) {
		case Non:
			setVisibility(View.GONE);
			break;

		case Favorite:
			setImageResource(R.drawable.controller_addfavorites);
			setVisibility(View.VISIBLE);
			break;

		case FavoritePb:
			setImageResource(R.drawable.dlnatab_button_favorites);
			setVisibility(View.VISIBLE);
			break;

		}
	}

	public void onFavoritesRegisterd(){
		mIsRegistering = false;
	}

	private class LocalOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);

			ControlBase control = getControl();
			RendererInfo renderer;
			// Nothing happens without a live control and a renderer.
			if( null != control && null != (renderer = control.getRenderer()) ){
				if( renderer.isDemoRenderer() ){
					control.showNotSupportOnDemoDialog();
				}else{
					switch(mCurrentType){
					case Favorite:
						if( !mIsRegistering ){
							// Renderers that support the system favorite list go through the
							// popup; others register directly and lock further Favorite clicks.
							if(renderer.isAvailableAddToSystemFavorite()){

								control.getFavoriteNumber();
								control.showFavoritePopup(control.createFavoritePopup());

							}else{
								// The flag is set before the call and stays set until
								// onFavoritesRegisterd, whatever result comes back.
								mIsRegistering = true;
								int result = control.registFavorite();
								showNotifyAddtoFavorite(result);
							}
						}
						break;

					case FavoritePb:
						control.showFavoriteRegisterCallListDialog();
						break;

					case Non:
					default:
						break;
					}
				}
			}
		}
	}

	private void showNotifyAddtoFavorite(int result){
	}

	@Override
	public void onPreViewRearrange(SaveStates saveStates) {
		// The type is stored as an object and read back by class in onPostViewRearrange.
		saveStates.save(this, KEY_SAVE_BUTTON_TYPE, mCurrentType);
		saveStates.save(this, KEY_SAVE_IS_REGISTERING, mIsRegistering);
		saveStates.save(this, KEY_SAVE_ENABLE, isEnabled());
	}

	@Override
	public void onPostViewRearrange(SaveStates saveStates) {
		Type cachetype
		= (Type) saveStates.getClassValue(this, KEY_SAVE_BUTTON_TYPE, Type.class);
		// If no type was saved, the current type stays; a saved type goes through setType so the
		// image and visibility are redrawn.
		mCurrentType = (null != cachetype) ? cachetype : mCurrentType;
		if(null != cachetype) {
			setType(cachetype);
		}
		mIsRegistering = saveStates.getBoolValue(this, KEY_SAVE_IS_REGISTERING, mIsRegistering);
		setEnabled(saveStates.getBoolValue(this, KEY_SAVE_ENABLE, isEnabled()));
	}

	@Override
	public void doChangeOrientataion() {
	}

}
