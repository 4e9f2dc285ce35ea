/*
 * Holds a fixed five-by-four grid of ParamStatus values, columns A to E by rows 1 to 4, and
 * returns the value for a given Android view id. The constructor fills every cell through private
 * setters. The public getInputSignalStatusCommon delegates to a private selector, which tests the
 * id against each R.id constant in turn and reads the matching field through a private getter. A
 * static demo map keyed by the same twenty view ids holds preset values; it is built once when the
 * class loads and is separate from any instance.
 */
package com.zendanor.remoteapp.service.status;

import com.zendanor.remoteapp.R;

import java.util.HashMap;
import java.util.Map;

public class InputSignalStatus {
    /**
     * Command and parameter name strings exposed with this status; this class does not read them
     * itself.
     */
    public static final String COMMAND_NAME                 = "GetInputSignal";
    public static final String PARAM_NAME_INPUT_SIGNAL        = "inputsigall";
    /**
     * Twenty cells named by column letter and row number; each is set once in the constructor and
     * read only through the selector, since its setter and getter are both private.
     */
    private ParamStatus mInputSignal_A1;
    private ParamStatus mInputSignal_A2;
    private ParamStatus mInputSignal_A3;
    private ParamStatus mInputSignal_A4;
    private ParamStatus mInputSignal_B1;
    private ParamStatus mInputSignal_B2;
    private ParamStatus mInputSignal_B3;
    private ParamStatus mInputSignal_B4;
    private ParamStatus mInputSignal_C1;
    private ParamStatus mInputSignal_C2;
    private ParamStatus mInputSignal_C3;
    private ParamStatus mInputSignal_C4;
    private ParamStatus mInputSignal_D1;
    private ParamStatus mInputSignal_D2;
    private ParamStatus mInputSignal_D3;
    private ParamStatus mInputSignal_D4;
    private ParamStatus mInputSignal_E1;
    private ParamStatus mInputSignal_E2;
    private ParamStatus mInputSignal_E3;
    private ParamStatus mInputSignal_E4;
    /**
     * Package-private, so only code in this package can build one. Arguments come row by row, A1
     * to E1, then A2 to E2 and so on, which differs from the field order, so a caller passing
     * values in field order would fill the wrong cells. Null arguments are stored as they are and
     * later returned as null.
     */
    InputSignalStatus(ParamStatus inputSignal_A1, ParamStatus inputSignal_B1, ParamStatus inputSignal_C1
            , ParamStatus inputSignal_D1, ParamStatus inputSignal_E1, ParamStatus inputSignal_A2, ParamStatus inputSignal_B2
            , ParamStatus inputSignal_C2, ParamStatus inputSignal_D2, ParamStatus inputSignal_E2, ParamStatus inputSignal_A3
            , ParamStatus inputSignal_B3, ParamStatus inputSignal_C3, ParamStatus inputSignal_D3, ParamStatus inputSignal_E3
            , ParamStatus inputSignal_A4, ParamStatus inputSignal_B4, ParamStatus inputSignal_C4, ParamStatus inputSignal_D4
            , ParamStatus inputSignal_E4) {
        // The setters run in the same row-by-row order as the parameters; each writes its own
        // field, so their order has no effect.
        setInputSignal_A1(inputSignal_A1);
        setInputSignal_B1(inputSignal_B1);
        setInputSignal_C1(inputSignal_C1);
        setInputSignal_D1(inputSignal_D1);
        setInputSignal_E1(inputSignal_E1);
        setInputSignal_A2(inputSignal_A2);
        setInputSignal_B2(inputSignal_B2);
        setInputSignal_C2(inputSignal_C2);
        setInputSignal_D2(inputSignal_D2);
        setInputSignal_E2(inputSignal_E2);
        setInputSignal_A3(inputSignal_A3);
        setInputSignal_B3(inputSignal_B3);
        setInputSignal_C3(inputSignal_C3);
        setInputSignal_D3(inputSignal_D3);
        setInputSignal_E3(inputSignal_E3);
        setInputSignal_A4(inputSignal_A4);
        setInputSignal_B4(inputSignal_B4);
        setInputSignal_C4(inputSignal_C4);
        setInputSignal_D4(inputSignal_D4);
        setInputSignal_E4(inputSignal_E4);  
    }
    
    /**
     * Public entry point that only forwards to the private selector, so the same id-to-cell rules
     * apply.
     */
    public ParamStatus getInputSignalStatusCommon(int id) {
        return getInputSignalStatusSelector(id);
    }
        
    /**
     * Walks an if-else chain over the twenty view ids in row order and returns the first match;
     * for example an id equal to R.id.c2 fails the first seven tests and returns the C2 cell.
     */
    private ParamStatus getInputSignalStatusSelector(int id) {
        // Fallback for an id that matches none of the twenty: a new disabled status with an empty
        // label, built on every call, so an unknown id does not yield null.
        ParamStatus inputsigall = new ParamStatus(ParamStatus.CONTROL_DISABLE, "");
        if (R.id.a1 == id) {
            inputsigall = getInputSignal_A1();
        } else if (R.id.b1 == id) {
            inputsigall = getInputSignal_B1();
        } else if (R.id.c1 == id) {
            inputsigall = getInputSignal_C1();
        } else if (R.id.d1 == id) {
            inputsigall = getInputSignal_D1();
        } else if (R.id.e1 == id) {
            inputsigall = getInputSignal_E1();
        } else if (R.id.a2 == id) {
            inputsigall = getInputSignal_A2();
        } else if (R.id.b2 == id) {
            inputsigall = getInputSignal_B2();
        } else if (R.id.c2 == id) {
            inputsigall = getInputSignal_C2();
        } else if (R.id.d2 == id) {
            inputsigall = getInputSignal_D2();
        } else if (R.id.e2 == id) {
            inputsigall = getInputSignal_E2();
        } else if (R.id.a3 == id) {
            inputsigall = getInputSignal_A3();
        } else if (R.id.b3 == id) {
            inputsigall = getInputSignal_B3();
        } else if (R.id.c3 == id) {
            inputsigall = getInputSignal_C3();
        } else if (R.id.d3 == id) {
            inputsigall = getInputSignal_D3();
        } else if (R.id.e3 == id) {
            inputsigall = getInputSignal_E3();
        } else if (R.id.a4 == id) {
            inputsigall = getInputSignal_A4();
        } else if (R.id.b4 == id) {
            inputsigall = getInputSignal_B4();
        } else if (R.id.c4 == id) {
            inputsigall = getInputSignal_C4();
        } else if (R.id.d4 == id) {
            inputsigall = getInputSignal_D4();
        } else if (R.id.e4 == id) {
            inputsigall = getInputSignal_E4();
        }
        // For a matched id this is the stored reference itself, so it is null if the constructor
        // received null for that cell.
        return inputsigall;
    }
    
    /**
     * Private getters, one per cell; the selector is their only caller.
     */
    private ParamStatus getInputSignal_A1() {
        return mInputSignal_A1;
    }
    private ParamStatus getInputSignal_B1() {
        return mInputSignal_B1;
    }
    private ParamStatus getInputSignal_C1() {
        return mInputSignal_C1;
    }
    private ParamStatus getInputSignal_D1() {
        return mInputSignal_D1;
    }
    private ParamStatus getInputSignal_E1() {
        return mInputSignal_E1;
    }
    private ParamStatus getInputSignal_A2() {
        return mInputSignal_A2;
    }
    private ParamStatus getInputSignal_B2() {
        return mInputSignal_B2;
    }
    private ParamStatus getInputSignal_C2() {
        return mInputSignal_C2;
    }
    private ParamStatus getInputSignal_D2() {
        return mInputSignal_D2;
    }
    private ParamStatus getInputSignal_E2() {
        return mInputSignal_E2;
    }
    private ParamStatus getInputSignal_A3() {
        return mInputSignal_A3;
    }
    private ParamStatus getInputSignal_B3() {
        return mInputSignal_B3;
    }
    private ParamStatus getInputSignal_C3() {
        return mInputSignal_C3;
    }
    private ParamStatus getInputSignal_D3() {
        return mInputSignal_D3;
    }
    private ParamStatus getInputSignal_E3() {
        return mInputSignal_E3;
    }
    private ParamStatus getInputSignal_A4() {
        return mInputSignal_A4;
    }
    private ParamStatus getInputSignal_B4() {
        return mInputSignal_B4;
    }
    private ParamStatus getInputSignal_C4() {
        return mInputSignal_C4;
    }
    private ParamStatus getInputSignal_D4() {
        return mInputSignal_D4;
    }
    private ParamStatus getInputSignal_E4() {
        return mInputSignal_E4;
    }
    
    /**
     * Private setters, called only from the constructor, so after construction no member of this
     * class changes a cell.
     */
    private void setInputSignal_A1(ParamStatus inputSignal_A1) {
        mInputSignal_A1 = inputSignal_A1;
    }
    private void setInputSignal_B1(ParamStatus inputSignal_B1) {
        mInputSignal_B1 = inputSignal_B1;
    }
    private void setInputSignal_C1(ParamStatus inputSignal_C1) {
        mInputSignal_C1 = inputSignal_C1;
    }
    private void setInputSignal_D1(ParamStatus inputSignal_D1) {
        mInputSignal_D1 = inputSignal_D1;
    }
    private void setInputSignal_E1(ParamStatus inputSignal_E1) {
        mInputSignal_E1 = inputSignal_E1;
    }
    private void setInputSignal_A2(ParamStatus inputSignal_A2) {
        mInputSignal_A2 = inputSignal_A2;
    }
    private void setInputSignal_B2(ParamStatus inputSignal_B2) {
        mInputSignal_B2 = inputSignal_B2;
    }
    private void setInputSignal_C2(ParamStatus inputSignal_C2) {
        mInputSignal_C2 = inputSignal_C2;
    }
    private void setInputSignal_D2(ParamStatus inputSignal_D2) {
        mInputSignal_D2 = inputSignal_D2;
    }
    private void setInputSignal_E2(ParamStatus inputSignal_E2) {
        mInputSignal_E2 = inputSignal_E2;
    }
    private void setInputSignal_A3(ParamStatus inputSignal_A3) {
        mInputSignal_A3 = inputSignal_A3;
    }
    private void setInputSignal_B3(ParamStatus inputSignal_B3) {
        mInputSignal_B3 = inputSignal_B3;
    }
    private void setInputSignal_C3(ParamStatus inputSignal_C3) {
        mInputSignal_C3 = inputSignal_C3;
    }
    private void setInputSignal_D3(ParamStatus inputSignal_D3) {
        mInputSignal_D3 = inputSignal_D3;
    }
    private void setInputSignal_E3(ParamStatus inputSignal_E3) {
        mInputSignal_E3 = inputSignal_E3;
    }
    private void setInputSignal_A4(ParamStatus inputSignal_A4) {
        mInputSignal_A4 = inputSignal_A4;
    }
    private void setInputSignal_B4(ParamStatus inputSignal_B4) {
        mInputSignal_B4 = inputSignal_B4;
    }
    private void setInputSignal_C4(ParamStatus inputSignal_C4) {
        mInputSignal_C4 = inputSignal_C4;
    }
    private void setInputSignal_D4(ParamStatus inputSignal_D4) {
        mInputSignal_D4 = inputSignal_D4;
    }
    private void setInputSignal_E4(ParamStatus inputSignal_E4) {
        mInputSignal_E4 = inputSignal_E4;
    }
    
    /**
     * Static, public and mutable preset values keyed by the same twenty view ids, filled once by
     * the static block below when the class loads. The selector never reads this map, so an
     * instance holds these values only if a caller passes them to the constructor.
     */
    static public final Map<Integer, ParamStatus> INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP =
            new HashMap<Integer, ParamStatus>();
    static {
        // Each entry pairs a control state with a short label: twelve cells are grayed out with a
        // label, two are enabled, and six are disabled with an empty label.
        INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.a1
                , new ParamStatus(ParamStatus.CONTROL_GRAYOUT, "FHL"));
        INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.b1
                , new ParamStatus(ParamStatus.CONTROL_GRAYOUT, "LFE"));
        // Disabled entries use the same control value and empty label as the selector's fallback
        // for an unknown id.
        INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.c1
                , new ParamStatus(ParamStatus.CONTROL_DISABLE, ""));
        INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.d1
                , new ParamStatus(ParamStatus.CONTROL_GRAYOUT, "EXT"));
        INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.e1
                , new ParamStatus(ParamStatus.CONTROL_GRAYOUT, "FHR"));
        INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.a2
                , new ParamStatus(ParamStatus.CONTROL_GRAYOUT, "FWL"));
        // One of the two enabled entries; the other is d2.
        INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.b2
                , new ParamStatus(ParamStatus.CONTROL_ENABLE, "FL"));
        INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.c2
                , new ParamStatus(ParamStatus.CONTROL_GRAYOUT, "C"));
        INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.d2
                , new ParamStatus(ParamStatus.CONTROL_ENABLE, "FR"));
        INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.e2
                , new ParamStatus(ParamStatus.CONTROL_GRAYOUT, "FWR"));
        INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.a3
                , new ParamStatus(ParamStatus.CONTROL_DISABLE, ""));
        INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.b3
                , new ParamStatus(ParamStatus.CONTROL_GRAYOUT, "SL"));
        INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.c3
                , new ParamStatus(ParamStatus.CONTROL_DISABLE, ""));
        INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.d3
                , new ParamStatus(ParamStatus.CONTROL_GRAYOUT, "SR"));
        INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.e3
                , new ParamStatus(ParamStatus.CONTROL_DISABLE, ""));
        INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.a4
                , new ParamStatus(ParamStatus.CONTROL_DISABLE, ""));
        INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.b4
                , new ParamStatus(ParamStatus.CONTROL_GRAYOUT, "SBL"));
        INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.c4
                , new ParamStatus(ParamStatus.CONTROL_GRAYOUT, "SB"));
        INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.d4
                , new ParamStatus(ParamStatus.CONTROL_GRAYOUT, "SBR"));
        // Last of twenty puts; every id the selector tests has an entry in this map.
        INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.e4
                , new ParamStatus(ParamStatus.CONTROL_DISABLE, ""));
    }
}
