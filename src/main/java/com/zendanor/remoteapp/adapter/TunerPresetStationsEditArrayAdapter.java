/*
 * Drives the preset edit list, where each row can be shown or hidden and renamed. A tap on the
 * skip area or the skip button sends 'ON' or 'OFF' to TunerControl and flips the item's skip flag
 * and the button at once. About 250 ms later, a Timer thread reads the setting back; if the tuner
 * reports a different value, it restores the flag and posts the old button state to the UI thread.
 * The shared mIsClickEvent flag drops further toggles on every row until that check finishes. The
 * edit button opens a name dialog, and refreshPresetItem later copies the stored name back into
 * matching rows.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.TunerControl;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.ControlTuner;
import com.zendanor.remoteapp.views.PresetStationsEditItem;
import com.zendanor.remoteapp.views.TunerPresetNameEditDialog;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TunerPresetStationsEditArrayAdapter extends BaseAdapter {
    private List<PresetStationsEditItem> mItems;
    private Context mContext;
    private LayoutInflater mInflater;
	
    private static final int LAYOUT_ID                    =  R.layout.tuner_control_popup_presetlist_edit;

    private static final int SKIP_AREA_VIEW_ID               =  R.id.preset_stations_skip_area;
    private static final int SKIP_BUTTON_ID               	 =  R.id.preset_stations_skip_button;
    private static final int TABLE_VIEW_ID               	 =  R.id.preset_stations_table;
    private static final int BAND_VIEW_ID                	 =  R.id.preset_stations_band;
    private static final int PRESET_STATIONS_NAME_VIEW_ID  =  R.id.preset_stations_name;
    private static final int EDIT_NAME_BUTTON_ID       		 =  R.id.preset_stations_edit_button;

    /**
     * Set when a toggle is sent and cleared by its timer task; it is shared by all rows, so one
     * pending check blocks toggles everywhere.
     */
    private boolean mIsClickEvent = false;

    // Min time interval between 2 continuous clicks for Skip/Hide
    private static final int SLEEP_TIME = 250;

	/**
	 * Resolved with get() at each click, so the controller used is whichever one is still
	 * reachable at that moment.
	 */
	private WeakReference<TunerControl> mTunerControlReference = null;
	private WeakReference<ControlTuner> mControlTunerWeakReference = null;
    
    /**
     * Caches one row's views in the row's tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
    	View mSkipButtonArea;
    	ImageButton mSkipButton;
    	TextView mTableView; 
        TextView mBandView;
        TextView mPresetStationsNameView;
        ImageButton  mEditButton;
    }
    
    public TunerPresetStationsEditArrayAdapter(Context context, TunerControl tunerControl, ControlTuner ctv, List<PresetStationsEditItem> items) {
        this.mContext = context;
        mItems = items;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mTunerControlReference = new WeakReference<TunerControl>(tunerControl);
		mControlTunerWeakReference = new WeakReference<ControlTuner>(ctv);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public PresetStationsEditItem getItem(int position) {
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
        }else{
            convertView = mInflater.inflate(LAYOUT_ID,
                    parent,false);
            holder = new ViewHolder();
            holder.mSkipButtonArea = convertView.findViewById(SKIP_AREA_VIEW_ID);
            holder.mSkipButton    = (ImageButton)convertView.findViewById(SKIP_BUTTON_ID);
            holder.mTableView = (TextView) convertView.findViewById(TABLE_VIEW_ID); 
            holder.mBandView = (TextView) convertView.findViewById(BAND_VIEW_ID);
            holder.mPresetStationsNameView= (TextView) convertView.findViewById(PRESET_STATIONS_NAME_VIEW_ID);
            holder.mEditButton = (ImageButton)convertView.findViewById(EDIT_NAME_BUTTON_ID);
            convertView.setTag(holder);
        }
        final PresetStationsEditItem item = getItem(position);
		// Final copy captured by the listeners and their timer tasks.
		final ViewHolder  holder_item = holder;
        holder.mSkipButtonArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffect.start(SoundEffect.CLICK);

				// ignore clicks while a Show/Hide change is still pending
		    	if (mIsClickEvent) {
		    		return;
		    	}	

                ((ListView) parent).performItemClick(v, position, v.getId());
                // Read at click time, so the toggle acts on whatever item the list holds at this
                // position now.
                final PresetStationsEditItem item = getItem(position);
				final TunerControl control = mTunerControlReference.get();

				// The preset is hidden, so this branch asks to show it. Example: skip is true, so
				// 'OFF' is sent, the button becomes selected and skip becomes false.
				if(item.getSkip()){ 

					String ga_param = item.getTable() + " : Show";	/* Show Preset */

	                DMFAHandler.trackEventWithType (DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
			                                        "Preset Show/Hide",
			                                        ga_param, 
			                                        0);

                    control.setTunerPresetSkip(item.getTable(), "OFF");
                    // Selected means shown: the old skip value true equals the new !skip, which
                    // matches the setSelected(!skip) rule used in getView.
                    holder_item.mSkipButton.setSelected(item.getSkip());
                    item.setSkip(false);
                    // A new Timer for each tap; its thread runs the read-back below.
                    Timer timer = new Timer();

					// Blocks toggles on every row until the task below clears the flag.
					mIsClickEvent = true;

                    timer.schedule(new TimerTask(){

                        @Override
                        public void run() {

							/* Restore the previous state when setting the Show/Hide property failed */

                            if(!control.getTunerPresetSkip(item.getTable()).equalsIgnoreCase("OFF")) {
                                // The tuner still does not report 'OFF', so the row goes back to
                                // hidden.
                                item.setSkip(true);
                                // The timer runs on its own thread, so the view is set on the UI thread.
                                holder_item.mSkipButton.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the UI thread through post; false leaves the
                                        // preset drawn as hidden again.
                                        holder_item.mSkipButton.setSelected(!item.getSkip());
                                    }
                                });
                            }

							// Cleared whether or not the change took effect, so toggles are
							// accepted again.
							mIsClickEvent = false;

                        }
                    }, SLEEP_TIME);                  

                }else{

					// The preset is shown, so this branch asks to hide it; it mirrors the branch
					// above, using 'ON'.
					String ga_param = item.getTable() + " : Hide";	/* Hide Preset */

	                DMFAHandler.trackEventWithType (DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
			                                        "Preset Show/Hide",
			                                        ga_param, 
			                                        0);

                    control.setTunerPresetSkip(item.getTable(), "ON");
                    // The old skip value false makes the button unselected, which matches the new
                    // skip value true.
                    holder_item.mSkipButton.setSelected(item.getSkip());
                    item.setSkip(true);
                    Timer timer = new Timer();

					mIsClickEvent = true;

                    timer.schedule(new TimerTask(){

                        @Override
                        public void run() {

							/* Restore the previous state when setting the Show/Hide property failed */

                            if(!control.getTunerPresetSkip(item.getTable()).equalsIgnoreCase("ON")) {
                                // The tuner does not report 'ON', so the row is shown again.
                                item.setSkip(false);
                                holder_item.mSkipButton.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder_item.mSkipButton.setSelected(!item.getSkip());
                                    }
                                });
                            }

							mIsClickEvent = false;

                        }
                    }, SLEEP_TIME);                  
				}	

			}

    	});

		// The skip button repeats the skip area's toggle and read-back, but sends no analytics
		// event.
		holder_item.mSkipButton.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  SoundEffect.start(SoundEffect.CLICK);

				// ignore clicks while a Show/Hide change is still pending
		    	if (mIsClickEvent) {
		    		return;
		    	}	

                  ((ListView) parent).performItemClick(v, position, v.getId());
                  final PresetStationsEditItem item = getItem(position);
				  final TunerControl control = mTunerControlReference.get();
                  // Same choice as the skip area: a hidden preset is sent 'OFF', a shown one 'ON'.
                  if(item.getSkip()){
                      control.setTunerPresetSkip(item.getTable(), "OFF");
                      holder_item.mSkipButton.setSelected(item.getSkip());
                      item.setSkip(false);

					  Timer timer = new Timer();
                      // Another final reference to the same holder, captured by the timer task.
                      final ViewHolder  holder_itm = holder_item;

					mIsClickEvent = true;

                      timer.schedule(new TimerTask(){

                          @Override
                          public void run() {

							/* Restore the previous state when setting the Show/Hide property failed */

                              if(!control.getTunerPresetSkip(item.getTable()).equalsIgnoreCase("OFF")) {
                                  // The tuner does not report 'OFF', so the flag returns to hidden
                                  // and the button is reset on the UI thread.
                                  item.setSkip(true);
                                  holder_itm.mSkipButton.post(new Runnable() {
                                      @Override
                                      public void run() {
                                          holder_itm.mSkipButton.setSelected(!item.getSkip());
                                      }
                                  });
                              }

							// Reopens toggles on every row once the check is done.
							mIsClickEvent = false;
                          }
                      }, SLEEP_TIME);                  
			      		
                  }else{
                      // Example: skip is false, so 'ON' is sent, the button becomes unselected and
                      // skip becomes true.
                      control.setTunerPresetSkip(item.getTable(), "ON");
                      holder_item.mSkipButton.setSelected(item.getSkip());
                      item.setSkip(true);

                      Timer timer = new Timer();
                      final ViewHolder  holder_itm = holder_item;	

					mIsClickEvent = true;

                      timer.schedule(new TimerTask(){

                          @Override
                          public void run() {
							// Return the switch to its original state when an error occurs
                              if(!control.getTunerPresetSkip(item.getTable()).equalsIgnoreCase("ON")) 
							  {
                                  // The tuner does not report 'ON', so the flag returns to shown
                                  // and the button is reset on the UI thread.
                                  item.setSkip(false);
                                  holder_itm.mSkipButton.post(new Runnable() {
                                      @Override
                                      public void run() {
                                          holder_itm.mSkipButton.setSelected(!item.getSkip());
                                      }
                                  });
                              }

							// Cleared on both outcomes so later taps are not dropped.
							mIsClickEvent = false;

                          }
                      }, SLEEP_TIME);                  
				     
				  }

              }
		});

        // Opens the rename dialog with this row's number, band, name and frequency, passing the
        // controller and the ControlTuner resolved at click time.
        holder.mEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffect.start(SoundEffect.CLICK);
                ((ListView) parent).performItemClick(v, position, v.getId());
                final PresetStationsEditItem item = getItem(position);
				final TunerControl control = mTunerControlReference.get();

                TunerPresetNameEditDialog dialog = new TunerPresetNameEditDialog(mContext, R.style.AnimDialogBgDim, mControlTunerWeakReference.get(), control, item.getTable(), item.getBand(),
                        item.getPresetStationsName(), item.getFrequency());
                // On tablets the dialog is anchored at the top center; otherwise it uses the
                // default placement.
                if(SettingControl.isTablet(mContext)){
                    dialog.show(CommonDialog.ShowSide.TOP_CENTER);
                }else{
                    dialog.show();
                }
            }
        });

		//Get Preset Skip Setting
		holder.mSkipButton.setSelected(!item.getSkip());  
        holder.mTableView.setText(item.getTable());
        holder.mBandView.setText(item.getBand());
		if(item.getPresetStationsName() != null) {
            // Shows the frequency instead when the name is null or empty.
            holder.mPresetStationsNameView.setText(item.getPresetStationsName().length()> 0 ? item.getPresetStationsName() : item.getFrequency());
        }else {
            holder.mPresetStationsNameView.setText(item.getFrequency());
        }
		 // Clears any selected state the edit button kept from a recycled row.
		 holder.mEditButton.setSelected(false);	
        return bindView(position,convertView,parent);
    }
    
    /**
     * Returns the row as it was given.
     */
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        return convertView;
    }	

	/**
	 * Reads the stored name for preset idx from TunerControl and applies it to every row whose
	 * number equals idx exactly, for example '03', then redraws; rows with other numbers are left
	 * as they are.
	 */
	public void refreshPresetItem(String idx){
		
		String stationName = mTunerControlReference.get().getTunerPresetName(idx);		
		for (PresetStationsEditItem item : mItems) {
			if (item.getTable().equals(idx)) {
				item.setPresetStationsName(stationName);
			}
		}
		notifyDataSetChanged();
	}

}
