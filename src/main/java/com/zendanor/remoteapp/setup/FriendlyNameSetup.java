/*
 * Shows the renderer's friendly name on a setup page and opens an editor for it. initialize sets
 * the explanation text, which differs for the AVR product category, and builds one row pairing a
 * default name (from manufacturer and model name) with the current friendly name. It also creates
 * a HomeControl that each edit dialog receives. Tapping the row opens either a demo alert for
 * model types -1, -2 and -3 or a FriendlyNameEditDialog. The SetupListenerInterface callbacks
 * update the shown name and dismiss or rebuild the open dialog, and onPaused releases the
 * HomeControl.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.views.FriendlyNameEditDialog;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.DialogManager;

public class FriendlyNameSetup extends Setup.SetupViewBase implements SetupListenerInterface {

    private LayoutInflater	mInflater;
    private ViewGroup		mContents;

    /**
     * The alert from showAlertDemo, kept so that a later call can dismiss it before opening
     * another.
     */
    private DialogManager mDialog;

    private RendererInfo mSetupRenderer;
    /**
     * Set only in initialize. onFriendlyNameEdited changes the displayed text but not this value,
     * and dispEditNameDialog and doChangeOrientataion pass this value to new dialogs.
     */
    private String mFriendlyNameString;
    /**
     * The dialog currently opened by dispEditNameDialog; it is replaced on each open and cleared
     * when the renderer connection changes.
     */
    private FriendlyNameEditDialog mFriendlyNameEditDialog;
    private FriendlyNameEditDialog mFriendlyNameEditDialogWithoutShowing;

    /**
     * The value text of the single row, set by initLayout; onFriendlyNameEdited writes into it.
     */
    private TextView mValueText;

    private HomeControl mHomeControl;

    public FriendlyNameSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPaused() {
        if(mHomeControl != null){
            mHomeControl.unInit();
            mHomeControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object data) {
        mContents = (ViewGroup) findViewById(R.id.contents_veiw);
        // Clearing first keeps a repeated initialize from stacking a second row.
        mContents.removeAllViews();
        mInflater = LayoutInflater.from(getContext());

        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
        mSetupRenderer = dlnaManagerCommon.getRenderer();
        // The explanation is set before the null return below, so this branch checks the renderer
        // itself.
        if(mSetupRenderer != null && mSetupRenderer.getProductCategory() == RendererInfo.PRODUCT_CATEGORY_AVR ){
            TextView explanationTextView = (TextView) findViewById(R.id.explanation);
            String explanationText = getContext().getResources()
                    .getString(R.string.wd_friendly_name_explanation_avr);
            explanationTextView.setText(explanationText);
        }

        // Without a renderer, no row and no HomeControl are created.
        if (mSetupRenderer == null) {
            return;
        }

        String manufacturer = mSetupRenderer.getManufacturer();
        String modelName = mSetupRenderer.getModelName();

        // Asterisks are dropped from the model name, e.g. "AB-1*" becomes "AB-1".
        modelName = modelName.replace("*", "");

        // For any manufacturer other than the two matched below, this stays null, and the row
        // label shows empty text.
        String defaultName = null;

        // The match ignores case, and the manufacturer name as spelled in the code is prefixed
        // with a space before the model name.
        if(manufacturer.equalsIgnoreCase("Denon")){
            defaultName = "Denon " + modelName ;
        }else if (manufacturer.equalsIgnoreCase("Marantz")){
            defaultName = "Marantz " + modelName ;

        }

        mFriendlyNameString = mSetupRenderer.getFriendlyName();

        // HomeControl is shared with every edit dialog opened from this view until onPaused
        // releases it.
        if(mHomeControl == null){
            mHomeControl = dlnaManagerCommon.createHomeControl(this);
        }

        // Runs only after mHomeControl exists, since the row's click path opens dialogs that
        // receive it.
        initLayout(defaultName, mFriendlyNameString);

        SetupNotify setupNotify = new SetupNotify();
        setupNotify.setListener(this);
    }

    /**
     * Any earlier alert is dismissed first, so at most one is open. Its button clears mDialog,
     * plays a click, logs a string resource and resets HomeStatusHolder's executing flag.
     */
    private void showAlertDemo() {
        if (mDialog != null) {
            mDialog.dismissDialog();
            mDialog = null;
        }
        mDialog = new DialogManager(getContext());
        mDialog.createAlertDialog(DialogManager.Alert.ALERT_DEMO,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialog = null;
                SoundEffect.start(SoundEffect.CLICK);
                LogUtil.d(getContext().getString(R.string.wd_sentence_28));
                HomeStatusHolder.setFunctionExecuting(false);
            }
        });
        mDialog.show();
    }

    private void initLayout(String defaultName, String friendlyName){
        LogUtil.d("defaultName = " + defaultName);
        LogUtil.d("defaultName = "+ friendlyName);
        // Inflated with this view as parent for layout parameters only; the row is attached to
        // mContents below.
        View template = mInflater.inflate(R.layout.friendly_name_setup_item, this, false);

        TextView itemName = (TextView) template.findViewById(R.id.item_text);
        itemName.setText(defaultName);

        RelativeLayout friendlyNameEditView = (RelativeLayout) template.findViewById(R.id.friendly_name_edit_area);
        friendlyNameEditView.setOnClickListener(mFriendlyNameEditViewClickListener);

        TextView itemValue = (TextView) template.findViewById(R.id.value);
        itemValue.setText(friendlyName);
        mValueText = itemValue;
        mContents.addView(template);
    }

    @Override
    public int getTitle() {
        return  R.string.wd_friendly_name_fy14;
    }

    private View.OnClickListener mFriendlyNameEditViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);
            // Model types -1, -2 and -3 get the demo alert instead of the editor; any other value
            // opens the editor with the name read at initialize.
            boolean isBT50 = mSetupRenderer.getModelType() == -1;
            boolean isWIFIUSB = mSetupRenderer.getModelType() == -2;
            boolean isHEOS = mSetupRenderer.getModelType() == -3;
            if (isBT50 || isWIFIUSB || isHEOS) {
                showAlertDemo();
            }else {
                dispEditNameDialog(mFriendlyNameString);
            }
        }
    };

    private void dispEditNameDialog(String currentFriendlyName){
        LogUtil.IN();
        mFriendlyNameEditDialog = null;
        // Each call builds a new dialog with the shared HomeControl and this view in two listener
        // roles, refreshes it from the manager, then shows it.
        mFriendlyNameEditDialog = new FriendlyNameEditDialog(getContext(), mHomeControl, this, this, R.style.AnimDialog, currentFriendlyName);
        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
        mFriendlyNameEditDialog.refresh(dlnaManagerCommon);
        mFriendlyNameEditDialog.show();
    }

    @Override
    public void onFriendlyNameEdited(String newFriendlyName) {
        LogUtil.d("<J.Doe> fullName = " + newFriendlyName);
        // The invalidate asks for a redraw of the updated value.
        mValueText.setText(newFriendlyName);
        mValueText.invalidate();
    }

    @Override
    public void onRendererConnectionChanged(boolean isConnected) {
        LogUtil.IN();
        // A dialog that was opened is told about the change and then dismissed. The second branch
        // runs only when no opened dialog is referenced.
        if (mFriendlyNameEditDialog != null) {
            mFriendlyNameEditDialog.onRendererConnectionChanged(isConnected);
            mFriendlyNameEditDialog.dismiss();
            mFriendlyNameEditDialog = null;
        } else if (mFriendlyNameEditDialogWithoutShowing != null) {
            mFriendlyNameEditDialogWithoutShowing.onRendererConnectionChanged(isConnected);
            mFriendlyNameEditDialogWithoutShowing = null;
        }
    }

    @Override
    public void doChangeOrientataion() {
        LogUtil.IN();
        // On rotation, a showing editor is dismissed and a fresh one is opened with
        // mFriendlyNameString.
        if (mFriendlyNameEditDialog != null && mFriendlyNameEditDialog.isShowing()) {
            mFriendlyNameEditDialog.dismiss();
            dispEditNameDialog(mFriendlyNameString);
        }
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }
}
