/*
 * Lets the user rename one receiver zone, numbered from 1, by typing a name or by picking from a
 * radio group. The group holds ten preset room names, the zone's current custom name and its
 * default label. initScreen, run from onCreate, fills the editor from the names array, adds a
 * 10-character limit and a model-dependent character filter, and sets the radio labels; picking a
 * radio copies its text into the editor. The name is sent through HomeControl.editZoneName from
 * the keyboard action when it matches the chosen pattern, or from the OK button when it is
 * non-empty. onPaused releases the HomeControl given to the constructor.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendanor.remoteapp.Ascii7InputFilter;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.ExtraNewSymbolsInputFilter;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.ContentSearchEditText;
import com.zendanor.remoteapp.widget.ContentSearchEditTextListener;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;

public class ZoneNameEditDialog extends CommonDialog implements View.OnClickListener,
        ContentSearchEditTextListener {

    private ContentSearchEditText mNameEdit;
    /**
     * Zone number counted from 1; zones 1 to 4 have default labels.
     */
    private int mZone;
    /**
     * Current zone names, indexed by zone number minus one.
     */
    private String[] mNamesStrings;

    private DlnaManagerCommon mDlnaManagerCommon;
    private HomeControl mHomeControl;
    private RendererInfo mRendererInfo;

    private static final String MATCHES_STRICT_OLD = "^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$"; // printable ASCII
    private static final String MATCHES_STRICT_FY23 = "^[a-zA-Z0-9\u00c0-\u017e -/:-@\\[-\\`\\{-\\~"+ "\\\u00a9\\\u00a3\\\u00a1\\\u00bf\\\u00b1\\\u00bb\\\u00ab\\\u00af\\\u00a2\\\u00ba\\\u00a4\\\u00a7\\\u20ac"+"]+$";   // printable ASCII, Latin letters and extra symbols
    /**
     * Pattern chosen in initScreen for the same model as the input filter; because of the trailing
     * +, empty text never matches.
     */
    private String MATCHES_STRICT;

    public ZoneNameEditDialog(Context context, HomeControl homeControl, int theme, int zone, String[] namesStrings) {
        super(context, theme);
        mHomeControl = homeControl;
        mZone = zone;
        mNamesStrings = namesStrings;
    }

    @Override
    public void onPaused() {
        LogUtil.IN();
        super.onPaused();
        // Releases the control and drops the reference so that it is uninitialised only once.
        if(mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.IN();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zone_name_edit_dialog);
        initScreen();
        applyDialogSystemInsets(findViewById(android.R.id.content));
    }

    private void initScreen() {
        LogUtil.IN();

        mNameEdit = (ContentSearchEditText) findViewById(R.id.ZoneNameEditText);
        // mZone counts from 1, so zone 3 reads mNamesStrings[2]; trimming lets padded names
        // compare equal to the presets below.
        final String zoneName = mNamesStrings[mZone - 1].trim();
        mNameEdit.setText(zoneName);
        mNameEdit.setSelection(zoneName.length());
        InputFilter[] filters = new InputFilter[2];
        filters[0] = new InputFilter.LengthFilter(10);
        // The character filter and the validation pattern are chosen together, so the keyboard
        // check uses the pattern for the same model.
        if (DMUtil.isFY23AVR) {
            filters[1] = new ExtraNewSymbolsInputFilter();
            MATCHES_STRICT = MATCHES_STRICT_FY23;
        } else {
            filters[1] = new Ascii7InputFilter();
            MATCHES_STRICT = MATCHES_STRICT_OLD;
        }
        mNameEdit.setFilters(filters);

        // Keyboard actions check the whole text. A mismatch, including empty text, shows an input
        // error and closes without sending. A match sends the name, but only the Done action
        // closes the dialog, so any other action leaves it open after sending.
        mNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
                if (!v.getText().toString().matches(MATCHES_STRICT)) {
                    DialogManager dialog = new DialogManager(getContext());
                    dialog.createAlertDialog(DialogManager.Alert.ALERT_INPUT_ERROR,
                            DumbDialogOnClickListener.getInstance());
                    dialog.show();
                    ZoneNameEditDialog.this.dismiss();
                } else {
                    final String text = v.getText().toString();
                    setZoneName(text);
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        ZoneNameEditDialog.this.dismiss();
                    }
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        mNameEdit.setContentSearchEditTextListener(this);
        ((Button) findViewById(R.id.OkButton)).setOnClickListener(this);
        ((Button) findViewById(R.id.CancelButton)).setOnClickListener(this);

        RadioButton rb1 = (RadioButton) findViewById(R.id.radio1);
        RadioButton rb2 = (RadioButton) findViewById(R.id.radio2);
        RadioButton rb3 = (RadioButton) findViewById(R.id.radio3);
        RadioButton rb4 = (RadioButton) findViewById(R.id.radio4);
        RadioButton rb5 = (RadioButton) findViewById(R.id.radio5);
        RadioButton rb6 = (RadioButton) findViewById(R.id.radio6);
        RadioButton rb7 = (RadioButton) findViewById(R.id.radio7);
        RadioButton rb8 = (RadioButton) findViewById(R.id.radio8);
        RadioButton rb9 = (RadioButton) findViewById(R.id.radio9);
        RadioButton rb10 = (RadioButton) findViewById(R.id.radio10);
        RadioButton rb11 = (RadioButton) findViewById(R.id.radio11);
        RadioButton rb12 = (RadioButton) findViewById(R.id.radio12);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        // Default label for the zone; a zone outside 1 to 4 gets an empty label.
        String label = "";
        if (mZone == 1) {
            label = "MAIN ZONE";
        } else if (mZone == 2) {
            label = "ZONE2";
        } else if (mZone == 3) {
            label = "ZONE3";
        } else if (mZone == 4) {
            label = "ZONE4";
        }

        // a custom name takes the first button and shifts the preset names down
        boolean isPresetName = true;
        // Preset matches ignore case, so a stored "KITCHEN" checks the Kitchen button; the button
        // labels are set afterwards in the isPresetName block.
        if (zoneName.equalsIgnoreCase("Theater")) {
            radioGroup.check(R.id.radio1);
        } else if (zoneName.equalsIgnoreCase("Living Rm")) {
            radioGroup.check(R.id.radio2);
        } else if (zoneName.equalsIgnoreCase("Family Rm")) {
            radioGroup.check(R.id.radio3);
        } else if (zoneName.equalsIgnoreCase("Guest Rm")) {
            radioGroup.check(R.id.radio4);
        } else if (zoneName.equalsIgnoreCase("Kitchen")) {
            radioGroup.check(R.id.radio5);
        } else if (zoneName.equalsIgnoreCase("Dinning")) {
            radioGroup.check(R.id.radio6);
        } else if (zoneName.equalsIgnoreCase("M. Bedroom")) {
            radioGroup.check(R.id.radio7);
        } else if (zoneName.equalsIgnoreCase("Bedroom")) {
            radioGroup.check(R.id.radio8);
        } else if (zoneName.equalsIgnoreCase("Den")) {
            radioGroup.check(R.id.radio9);
        } else if (zoneName.equalsIgnoreCase("Office")) {
            radioGroup.check(R.id.radio10);
        } else {
            // For a custom name, that name fills the first button, the presets move down by one,
            // and the zone label goes on the twelfth button.
            isPresetName = false;

            rb1.setText(zoneName);
            rb2.setText("Theater");
            rb3.setText("Living Rm");
            rb4.setText("Family Rm");
            rb5.setText("Guest Rm");
            rb6.setText("Kitchen");
            rb7.setText("Dinning");
            rb8.setText("M. Bedroom");
            rb9.setText("Bedroom");
            rb10.setText("Den");
            rb11.setText("Office");
            // Hidden when the current name already is the default label; zone 2 named "zone2"
            // would otherwise appear twice.
            if (zoneName.equalsIgnoreCase(label)) {
                rb12.setVisibility(View.GONE);
            } else {
                rb12.setText(label);
            }

            radioGroup.check(R.id.radio1);
        }
        // Preset layout: the ten presets in order, the zone label on the eleventh button, and the
        // twelfth hidden.
        if (isPresetName) {
            rb1.setText("Theater");
            rb2.setText("Living Rm");
            rb3.setText("Family Rm");
            rb4.setText("Guest Rm");
            rb5.setText("Kitchen");
            rb6.setText("Dinning");
            rb7.setText("M. Bedroom");
            rb8.setText("Bedroom");
            rb9.setText("Den");
            rb10.setText("Office");
            rb11.setText(label);
            rb12.setVisibility(View.GONE);
        }

        RadioButton checkedRb;
        int id = radioGroup.getCheckedRadioButtonId();
        LogUtil.d("id = "+ id);
        checkedRb = (RadioButton)findViewById(id);
        mNameEdit.setText(zoneName);
        mNameEdit.setSelection(mNameEdit.getText().length());

        // Registered after the initial check, so setting up the selection neither plays a click
        // nor overwrites the editor. Later picks replace the typed text with the button's label.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SoundEffect.start(SoundEffect.CLICK);
                RadioButton checkedRadio = (RadioButton) findViewById(checkedId);
                CharSequence inputText = checkedRadio.getText();
                mNameEdit.setText(inputText);
                mNameEdit.setSelection(mNameEdit.getText().length());
            }
        });
    }

    /**
     * Only stores the manager and its current renderer.
     */
    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        LogUtil.IN();
        mDlnaManagerCommon = dlnaManagerCommon;
        mRendererInfo = dlnaManagerCommon.getRenderer();
    }

    @Override
    public void onClick(View v) {
        SoundEffect.start(SoundEffect.CLICK);
        int viewId = v.getId();
        // Cancel clears the shared function-executing flag, then closes without sending.
        if (viewId == R.id.CancelButton) {
            HomeStatusHolder.setFunctionExecuting(false);
            dismiss();
        } else if (viewId == R.id.OkButton) {
            // OK sends any non-empty text without the pattern check that keyboard actions use, and
            // empty text shows an input error. The dialog closes in both cases.
            final String text = mNameEdit.getText().toString();
            if(!text.isEmpty()) {
                setZoneName(text);
            } else {
                DialogManager dialog = new DialogManager(getContext());
                dialog.createAlertDialog(DialogManager.Alert.ALERT_INPUT_ERROR, DumbDialogOnClickListener.getInstance());
                dialog.show();
            }
            dismiss();
        }
    }

    /**
     * Sends the rename for this dialog's zone through the HomeControl passed to the constructor.
     */
    public void setZoneName(String zoneName){
        LogUtil.IN();
        mHomeControl.editZoneName(mZone, zoneName);

    }

    /**
     * Back closes the dialog without sending and without touching the executing flag.
     */
    @Override
    public void onBackKeyDown() {
        LogUtil.IN();
        dismiss();
    }
}
