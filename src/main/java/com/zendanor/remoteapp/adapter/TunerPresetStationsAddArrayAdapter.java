/*
 * Lists preset slots in a ListView and lets the user store the current tuner station into one of
 * them. Tapping a row's add area writes the preset through TunerControl and opens a progress
 * dialog that a 7 s timer closes. About 3 s after the write, the adapter reads the preset back
 * from TunerControl's preset list and refreshes that row's band, name and frequency. The dialog,
 * its timer and the preset number field are shared by all rows, so a second tap replaces the first
 * tap's dialog and restarts the countdown. When the timer closes a dialog that is still showing,
 * it also calls ControlTuner's add-close handler.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.TunerControl;
import com.zendanor.remoteapp.service.TunerPreset;
import com.zendanor.remoteapp.views.ControlTuner;
import com.zendanor.remoteapp.views.PresetStationsAddItem;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TunerPresetStationsAddArrayAdapter extends BaseAdapter{
    static final int INDEX_OF_FREQUENCY = 9;

	/**
	 * When the preset reports no band, a parsed integer frequency below this value is treated as
	 * FM, and one at or above it as AM.
	 */
	private static final int AM_FM_THRESHOLD_VALUE = 200;
    private static final float SKIP_ALPHA_VALUE = 0.5f;
    private static final float NO_SKIP_ALPHA_VALUE = 1.0f;
    private List<PresetStationsAddItem> mItems;
    private Context mContext;
    private LayoutInflater mInflater;
    private TransparentProgressDialog mDialog;
	private static final int PRESET_NO_STRING_LENGTH = 2;	// Preset numbers are two-digit strings (01,02,...)
    private String mPresetNoString = "";

    /**
     * Milliseconds before the timer closes the progress dialog.
     */
    private static final int WAITTIME_1 = 7000;
    /**
     * Milliseconds between writing the preset and reading it back.
     */
    private static final int WAITTIME_2 = 3000;
    /**
     * Built with no looper argument, so it binds to the thread that creates the adapter, and the
     * delayed read-back runs on that thread.
     */
    private Handler _Handler = new Handler();
    private static final int LAYOUT_ID                   =  R.layout.tuner_control_popup_presetlist_add;
    private static final int TABLE_VIEW_ID               =  R.id.preset_stations_table;
    private static final int BAND_VIEW_ID                =  R.id.preset_stations_band;
    private static final int PRESET_STATIONS_NAME_VIEW_ID = R.id.preset_stations_name;
    private static final int ADD_AREA_VIEW_ID               =  R.id.preset_stations_add_area;
	/**
	 * Held weakly so the adapter does not keep the tuner controller or the view alive; get()
	 * returns null once they are collected.
	 */
	private WeakReference<TunerControl> mTunerControlReference = null;
	private WeakReference<ControlTuner> mControlTunerReference = null;
    /**
     * Only one dismiss timer is kept; setDismissProgressTimer cancels the previous one before
     * scheduling a new one.
     */
    private Timer mDissmissProgressTimer=null;

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        View mAddButtonArea;
        TextView mTableView;
        TextView mBandView;
        TextView mPresetStationsNameView;
    }
    public TunerPresetStationsAddArrayAdapter(Context context, ControlTuner ct, TunerControl tc, List<PresetStationsAddItem> items) {
        this.mContext = context;
        mItems = items;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mTunerControlReference = new WeakReference<TunerControl>(tc);
		mControlTunerReference = new WeakReference<ControlTuner>(ct);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public PresetStationsAddItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(LAYOUT_ID, parent, false);
            holder = new ViewHolder();
            holder.mAddButtonArea = convertView.findViewById(ADD_AREA_VIEW_ID);
            holder.mTableView = (TextView) convertView.findViewById(TABLE_VIEW_ID);
            holder.mBandView = (TextView) convertView.findViewById(BAND_VIEW_ID);
            holder.mPresetStationsNameView = (TextView) convertView.findViewById(PRESET_STATIONS_NAME_VIEW_ID);
        
            convertView.setTag(holder);
        }
        final PresetStationsAddItem item = getItem(position);
        holder.mAddButtonArea.setOnClickListener(new View.OnClickListener() {

			// Resolved once, when the listener is created, not at each click; if it is null then,
			// taps on this row only play the sound and forward the list click.
			TunerControl control = mTunerControlReference.get();			
			
            @Override
            public void onClick(View view) {
                SoundEffect.start(SoundEffect.CLICK);

               ((ListView) parent).performItemClick(view, position, view.getId());

				if(control != null) {
	               mPresetNoString = item.getTable();						
							// Only two-character preset numbers go on; any other length skips the
							// write, the dialog and the refresh.
							if( mPresetNoString.length() == PRESET_NO_STRING_LENGTH )
							{
								DMFAHandler.trackEventWithType (
									DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
									"Tuner - Add to Preset",
									mPresetNoString + " : " + item.getBand() + " " + item.getFrequency(),
									0);

								// The timer is started before the dialog is shown, so the 7 s
								// countdown covers both the write and the 3 s read-back.
								setDismissProgressTimer();
								showProgress();

								control.setTunerPresetMemory(mPresetNoString);
								// Copied because the shared field is overwritten by the next tap
								// before this task runs.
								final String presetNoString = mPresetNoString;

								// Read the stored preset back after a delay and update the item
								_Handler.postDelayed(new Runnable() {
									public void run() {

										// presetNoString is the preset number copied at click time.
										// Preset "01" is list index 0.
										TunerPreset tunerpreset = control.getTunerPresetList().getTunerPreset(Integer.valueOf(presetNoString) - 1);
										
                                		// param, name and band come from the stored preset; freq
                                		// stays null unless one of the branches below sets it.
                                		String param = tunerpreset.getParam();
                                		String presetStationsName = tunerpreset.getName();
                                		String band  = tunerpreset.getBand();
                                		String freq = null;		
                                		String freq_int = "";
                                		String freq_dec = ""; 
                                		String da_dmb_name = "";  
										// An empty param leaves freq null and the band as
										// reported, so the row gets only a band and a name.
										if (param.equals("") == false) {
											if(param.length() >= 15){
												// Characters 9 to 14 are split into four integer
												// digits and two decimal digits. For example,
												// '008950' gives freq_int '0089' and freq_dec '50'.
												// Both must be digits, because Integer.valueOf
												// parses them below.
												String freqDigits =  param.substring(9, 15);
												freq_int = freqDigits.substring(freqDigits.length()-6,freqDigits.length()-2);
												freq_dec = freqDigits.substring(freqDigits.length()-2);

                                        		// The first nine characters, trimmed, become
                                        		// da_dmb_name.
                                        		da_dmb_name = param.substring(0,9).trim();
											}
                                    		// The band is inferred only when the preset reports
                                    		// none and digits were parsed: '0089' is 89, which is
                                    		// below 200, so FM; '1531' would give AM.
                                    		if (band.length() <= 0 && freq_int.length() > 0) {
                                        		if (Integer.valueOf(freq_int).intValue() < AM_FM_THRESHOLD_VALUE) {
                                            		band = mContext.getString(R.string.wd_fm);
                                        		}
												else {
                                            		band = mContext.getString(R.string.wd_am);
                                        		}
                                    		}
											
											if (freq_int.length() > 0 && band.equalsIgnoreCase(mContext.getString(R.string.wd_fm))) {
												// FM example: 89 and 50 format as '   89.50MHz',
												// with the integer padded to five places.
												freq = String.format("%5d.%02dMHz", Integer.valueOf(freq_int), Integer.valueOf(freq_dec));
											}
											else if (freq_int.length() > 0 && band.equalsIgnoreCase(mContext.getString(R.string.wd_am))) {
												// AM example: 1531 formats as '   1531kHz', padded
												// to seven places; the decimal digits are not shown.
												freq = String.format("%7dkHz", Integer.valueOf(freq_int));
                                    		}
                                    		else if (band.equalsIgnoreCase(mContext.getString(R.string.wd_dab))) {
                                        		// characters 0-8 of param hold the station name, the rest the frequency
                                        		freq = param.substring(9).trim();
                                    		}
										}

										// The trimmed values are not used; the item keeps the preset's own name
										if (da_dmb_name.trim().equals("") == false) {
											da_dmb_name.trim();
										}
										else if(presetStationsName.trim().equals("") == false) {
											presetStationsName.trim();
										}
										else if(freq != null) {
											freq.trim();
										}

										// Values are trimmed before they are stored, and a null
										// freq is stored as an empty frequency.
										item.setBand(band.trim());
										item.setPresetStationsName(presetStationsName.trim());
										item.setFreqency((freq != null ? freq : "").trim());

										// Puts the same item back at the position captured when
										// the row was bound, then redraws so getView shows the new
										// text.
										mItems.set(position, item);

										notifyDataSetChanged();
											                                    			
									}
                             	}, WAITTIME_2);

							}
				} //end if(control != null)
			}
        });
		
       	holder.mTableView.setText(item.getTable());
        holder.mBandView.setText(item.getBand());

        if(item.getPresetStationsName() != null) {
            // Shows the frequency instead when the name is null or empty.
            holder.mPresetStationsNameView.setText(item.getPresetStationsName().length()> 0 ? item.getPresetStationsName() : item.getFrequency());
        }else {
            holder.mPresetStationsNameView.setText(item.getFrequency());
        }
        // Presets marked skip draw their add area at half opacity.
        holder.mAddButtonArea.setAlpha(item.getSkip() ? 0.5f:1.0f);

        return convertView;
    }

    /**
     * Returns the row as it was given.
     */
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        return convertView;
    }				  

    /**
     * The task runs on the Timer's background thread, so it posts the dismissal to the main
     * looper, where the dialog may be touched.
     */
    private class DissmissProgressTask extends TimerTask {
        Handler mHandler = new Handler(mContext.getMainLooper());

        public void run() {
            LogUtil.IN();
            mHandler.post(new Runnable(){
                @Override
                public void run() {
                    dismissProgress();
                }

            });
        }
    }

    /**
     * Dismisses any dialog still showing before creating a new one, so at most one progress dialog
     * from this adapter is visible. The dialog is cancelable, so if the user closes it early, the
     * timer later finds it not showing.
     */
    private void showProgress() {
        LogUtil.IN();
        if(mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = new TransparentProgressDialog(mContext);
        mDialog.setCancelable(true);
        mDialog.show();
    }

    /**
     * Does nothing unless the dialog is still showing; the ControlTuner callback runs only in that
     * case, and only while ControlTuner is still reachable.
     */
    private void dismissProgress() {
        LogUtil.IN();
        if(mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            ControlTuner controlTuner = mControlTunerReference.get();
            if (controlTuner != null) {
                controlTuner.onPressedTunerPresetAddCloseButton();
            }
        }
    }

    /**
     * Cancels any pending timer first, so repeated taps restart the 7 s countdown instead of
     * stacking dismissals; the new Timer runs on a daemon thread.
     */
    private void setDismissProgressTimer() {
        LogUtil.IN();
        if(mDissmissProgressTimer != null) {
            mDissmissProgressTimer.cancel();
            mDissmissProgressTimer = null;
        }
        mDissmissProgressTimer = new Timer(true);
        mDissmissProgressTimer.schedule(new DissmissProgressTask(), WAITTIME_1);
    }
}
