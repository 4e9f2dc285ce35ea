/*
 * Holds the operation capabilities of one device zone, built up through the element callbacks
 * inherited from AbstractElement. doStartElement tells the caller which child tags to create, and
 * createSubElement fills the tuner, BD, CD, ExtCD and VariableOut lists or hands back the single
 * cursor, dock, quick-select and amplifier objects. Only when the closing Operation tag reaches
 * doEndElement are the lists copied into maps keyed by each child's element tag string, and the
 * cursor and amplifier into mOperations keyed by function name, so every map-based getter returns
 * null before that point. In merge mode createSubElement reuses an existing child with the same
 * number instead of appending, so a second pass updates the earlier objects.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.LogUtil;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DeviceZoneOperationInfo extends AbstractElement {

    /**********************
     * Tuner : チューナー
     **********************/
    private List<OperationTuner> mTunerList = new LinkedList<>();

    /**********************
     * BD : BD再生
     **********************/
    private List<OperationBd> mBdList = new LinkedList<>();

    /**********************
     * CD : CD再生
     **********************/
    private List<OperationCd> mCdList = new LinkedList<>();

    /**********************
     * ExtCD : ExtCD再生
     **********************/
    private List<OperationExtCd> mExtCdList = new LinkedList<>();

    /**********************
     * カーソル移動
     **********************/
    private OperationCursor mCursor = new OperationCursor();

    /**********************
     * Base Dock/Station Dock
     **********************/
    private OperationDock mDock = new OperationDock();


    /*********************************************************
     *
     * ElementTag.FunctionName が使えるファンクションの Map
     *
     *********************************************************
     */
    private Map<String, AbstractOperation> mOperations;



    /*********************************************************
     *
     * ElementTag 文字列をキーとする Operation の Map
     *
     *********************************************************
     */

    private Map<String, OperationBd> mBdOperations;

    /**
     * Filled from mCdList only in doEndElement for the Operation tag; lookups use the exact,
     * case-sensitive tag string.
     */
    private Map<String, OperationCd> mCdOperations;

    private Map<String, OperationExtCd> mExtCdOperations;

    /**
     * One instance for the lifetime of this element, returned for every QuickSelect tag; it is not
     * put into any lookup map, so getOperationByTag never returns it.
     */
    private QuickSelect mQuickSelect;

    private Map<String, OperationTuner> mTunerOperations;

    /************************
     * AmplifierOperationの要素にアクセスするインターフェイス。
     ************************/
    private OperationAmplifier mOperationAmplifier;



    /**********************************************************
     * VariableOut : アナログオーディオ出力(固定/可変)
     **********************************************************/
    private Map<String, OperationValiableOut> mOperationValiableOut = new LinkedHashMap<>();

    /**********************
     * VariableOut Index
     **********************/
    private List<OperationValiableOut> mVariableOutList = new LinkedList<>();


    /**
     * Package-private, so instances come from within this package; all lookup maps start empty and
     * stay empty until doEndElement sees Operation.
     */
    DeviceZoneOperationInfo() {
        super(ElementTag.Operation);

        mOperations = new LinkedHashMap<>();

        mBdOperations = new LinkedHashMap<>();
        mCdOperations = new LinkedHashMap<>();
        mExtCdOperations = new LinkedHashMap<>();
        mQuickSelect = new QuickSelect();
        mTunerOperations = new LinkedHashMap<>();
        mOperationAmplifier = new OperationAmplifier();

    }

    /**
     * FunctionName に該当する Operation オブジェクトを取得。
     *
     * @param functionName ファンクション名
     *
     * @return 該当する Operation オブジェクト
     */
    public AbstractOperation getOperation(String functionName) {
        // Only the cursor and amplifier are registered here, so any other function name, or any
        // name before the closing Operation tag, gives null.
        return mOperations.get(functionName);
    }


    /**
     * 指定した elementTagString を持つ Operation オブジェクトを返却。
     *
     * @param name ElementTag 文字列
     *
     * @return 該当する Operation オブジェクト
     */
    public AbstractOperation getOperationByTag(String name) {

        // Categories are checked in a fixed order (BD, CD, ExtCD, VariableOut, tuner, then dock
        // and cursor), so if two categories share a tag string the earlier one wins.
        if (mBdOperations.containsKey(name)) {
            return mBdOperations.get(name);
        }
        
        if (mCdOperations.containsKey(name)) {
            return mCdOperations.get(name);
        }
        
        if (mExtCdOperations.containsKey(name)) {
            return mExtCdOperations.get(name);
        }
        
        if (mOperationValiableOut.containsKey(name)) {
            return mOperationValiableOut.get(name);
        }

        if (mTunerOperations.containsKey(name)) {
            return mTunerOperations.get(name);
        }

        // Dock and cursor are matched ignoring case, while the map lookups above need an exact
        // match; "dockoperation" can match the dock but would not match a map key written
        // differently in case.
        if (mDock.getElementTagString().equalsIgnoreCase(name)) {
            return mDock;
        }

        if (mCursor.getElementTagString().equalsIgnoreCase(name)) {
            return mCursor;
        }
        // Reached when no category holds the name, including every call made before the Operation
        // element has closed.
        return null;
    }

    /**
     * Exact-key lookup in the map built at the end of Operation; null for unknown names or before
     * that point.
     */
    public AbstractOperation getBdOperation(String name) {
        return mBdOperations.get(name);
    }


    public AbstractOperation getCdOperation(String name) {
        return mCdOperations.get(name);
    }

    public AbstractOperation getVariableOutOperation(String name) {
        return mOperationValiableOut.get(name);
    }

    public AbstractOperation getExtCdOperation(String name) {
        return mExtCdOperations.get(name);
    }


    public QuickSelect getQuickSelect() {
        return mQuickSelect;
    }

    public AbstractOperation getTunerOperation(String name) {
        return mTunerOperations.get(name);
    }


    /**
     * True as soon as any BD entry reports isControl; an empty map or entries that are all
     * uncontrollable give false.
     */
    public boolean hasBdOperation() {
        if (mBdOperations.isEmpty()) {
            return false;
        }

        for (Map.Entry<String, OperationBd> operationBd : mBdOperations.entrySet()) {
            OperationBd operation = operationBd.getValue();
            if (operation.isControl()) {
                return true;
            }

        }
        return false;
    }

    public boolean hasCdOperation() {
        if (mCdOperations.isEmpty()) {
            return false;
        }

        for (Map.Entry<String, OperationCd> operationCd : mCdOperations.entrySet()) {
            OperationCd operation = operationCd.getValue();

            if (operation.isControl()) {
                return true;
            }

        }
        return false;
    }


    /***
     * VariableOutコントロール。
     *
     * @return 有る場合、制御可能の「true」。
     */
    public boolean hasAudioOutOperation() {
        // Gives false when no VariableOut child was ever created; otherwise true if any entry in
        // the tag-keyed map is controllable.
        if (mVariableOutList.isEmpty()) {
            return false;
        }

        for (Map.Entry<String, OperationValiableOut> out : mOperationValiableOut.entrySet()) {
            OperationValiableOut operation = out.getValue();
            if (operation.isControl()) {
                return true;
            }
        }
        return false;
    }

    /***
     * VariableOutRangeコントロール。
     *
     * @return 常に「false」。
     */
    public boolean hasVariableOutRangeOperation() {
        if (mVariableOutList.isEmpty()) {
            return false;
        }

        for (Map.Entry<String, OperationValiableOut> out : mOperationValiableOut.entrySet()) {
            OperationValiableOut operation = out.getValue();
        }
        return false;
    }


    /**
     * Same rule as the BD and CD checks: any controllable ExtCD entry makes the zone count as
     * having ExtCD control.
     */
    public boolean hasExtCdOperation() {
        if (mExtCdOperations.isEmpty()) {
            return false;
        }

        for (Map.Entry<String, OperationExtCd> extCdOperationCd : mExtCdOperations.entrySet()) {
            OperationExtCd operation = extCdOperationCd.getValue();
            if (operation.isControl()) {
                return true;
            }

        }
        return false;

    }

    /**
     * 子 Element 開始処理。
     *
     * @param currentTag 現在の Element Tag.
     *
     * @return 子要素を生成する場合は false。
     */
    @Override
    public boolean doStartElement(ElementTag currentTag) {

        // Returning false tells the caller to create a child element for this tag; every tag not
        // listed returns true and gets no child here.
        switch(currentTag) {
        // Operation の子要素生成のみ
        case Band:
        case Cursor:
        case TunerOperation:
        case BdOperation:
        case CdOperation:
        case ExtCdOperation:
        case DockOperation:
        case QuickSelect:
        case AmplifierOperation:
        case VariableOut:
            return false;
        default:
            break;
        }

        return true;
    }

    /**
     * 子 Element 開始処理。
     *
     * @param currentTag 現在の Element Tag.
     *
     * @param idx 子要素のインデックス
     *
     * @return 子要素を生成する場合は false。
     */
    @Override
    protected boolean doStartElement(ElementTag currentTag, int idx) {

        LogUtil.v( "currentTag=" + currentTag.name() + " idx=" + idx );

        // The indexed (repeatable) tags answer false directly; all other tags fall back to the
        // unindexed rules, so Cursor or Band also return false when they arrive with an index.
        switch (currentTag) {

        case TunerOperation:
        case BdOperation:
        case CdOperation:
        case ExtCdOperation:
        case VariableOut:
            return false;
        default:
            break;
        }

        return doStartElement(currentTag);
    }

    /**
     *  子 Element 終了処理。
     *
     *  @param currentTag 現在の Element Tag
     */
    @Override
    protected void doEndElement(ElementTag currentTag) {
        switch (currentTag) {

        // The closing Operation tag is the single point where the lists are indexed; children
        // created after it are not reachable through the maps until Operation closes again.
        case Operation:
            /*
             * func : Operation オブジェクト。
             * 各 Operation 要素のオプジェクトを Map へ保持。
             */
            // mOperations 各機能連動保持管理
            mOperations.put(mCursor.getFunctionName(),mCursor);
            // Put after the cursor, so if both report the same function name the amplifier
            // replaces the cursor in the map.
            mOperations.put(mOperationAmplifier.getFunctionName(),mOperationAmplifier);
            // mTunerOperations
            for (OperationTuner lOperationTuner : mTunerList) {
                // Children with equal tag strings collapse to one key and the later child in the
                // list wins; in merge mode, a repeated Operation end rewrites the same keys with
                // the current objects.
                mTunerOperations.put(lOperationTuner.getElementTagString(), lOperationTuner);
            }

            // mBdOperations
            for (OperationBd lOperationBd : mBdList) {
                mBdOperations.put(lOperationBd.getElementTagString(), lOperationBd);
            }
            // mCdOperations
            for (OperationCd lOperationCd : mCdList) {
                mCdOperations.put(lOperationCd.getElementTagString(), lOperationCd);
            }
            // mExtCdOperations
            for (OperationExtCd lOperationCd : mExtCdList) {
                mExtCdOperations.put(lOperationCd.getElementTagString(), lOperationCd);
            }

            for (OperationValiableOut lOperationValiableOut : mVariableOutList) {
                mOperationValiableOut.put(lOperationValiableOut.getElementTagString(), lOperationValiableOut);
            }

            break;

        default :
            // void
        }
    }


    /**
     * マージモードの設定。
     *
     * @param isMergeMode マージモードにする場合は true
     */
    @Override
    public void setMergeMode(boolean isMergeMode) {

        // Propagates the flag to every child that exists now, then to this element through super,
        // which createSubElement later reads through isMergeMode.
        mQuickSelect.setMergeMode(isMergeMode);
        mCursor.setMergeMode(isMergeMode);
        for (OperationTuner lOperationTuner : mTunerList) {
            lOperationTuner.setMergeMode(isMergeMode);
        }
        for (OperationBd lOperationBd : mBdList) {
            lOperationBd.setMergeMode(isMergeMode);
        }
        for (OperationCd lOperationCd : mCdList) {
            lOperationCd.setMergeMode(isMergeMode);
        }
        for (OperationExtCd lOperationCd : mExtCdList) {
            lOperationCd.setMergeMode(isMergeMode);
        }
        for (OperationValiableOut lOperationValiableOut : mVariableOutList) {
            lOperationValiableOut.setMergeMode(isMergeMode);
        }

        mDock.setMergeMode(isMergeMode);
        mOperationAmplifier.setMergeMode(isMergeMode);

        super.setMergeMode(isMergeMode);
    }

    /*
     * @see
     * com.zendanor.remoteapp.service.deviceinfo.AbstractElement#createSubElement
     * (com.zendanor.remoteapp.service.deviceinfo.AbstractElement.ElementTag)
     *
     * @param tag サーチ対象の ElementTag
     *
     * @return 子要素
     */
    @Override
    public AbstractElement createSubElement(ElementTag tag) {
        switch (tag) {

        // These four tags always get the same instance back, so repeated Cursor, DockOperation,
        // QuickSelect or AmplifierOperation tags write into one object.
        case Cursor:
            return mCursor;

        case DockOperation:
            return mDock;

        case QuickSelect:
            return mQuickSelect;

        case AmplifierOperation:
            return mOperationAmplifier;

        case TunerOperation:

            // Without an index the child is treated as number 0, so in merge mode it updates the
            // existing entry numbered 0.
            return createSubElement(tag, 0);

        case VariableOut:
        case BdOperation:
        case CdOperation:
        case ExtCdOperation:
            return createSubElement(tag, 0);
        default:
            // void
        }
        // Any tag not handled above yields no child.
        return null;
    }

    /**
     * 子要素の生成
     *
     *
     * @param tag サーチ対象の ElementTag
     * @param idx マージモード時は idx で既存の子要素を検索
     * @return 子要素
     *
     * @see
     * com.zendanor.remoteapp.service.deviceinfo.AbstractElement#createSubElement
     * (com.zendanor.remoteapp.service.deviceinfo.AbstractElement.ElementTag,
     * int)
     */
    @Override
    public AbstractElement createSubElement(ElementTag tag, int idx) {

        AbstractOperation info = null;

        switch (tag) {
        case TunerOperation:

            // Outside merge mode every call appends a new child, even when one with the same
            // number already exists.
            if (!isMergeMode()) {
                OperationTuner childTuner = new OperationTuner(idx);
                mTunerList.add(childTuner);
                return childTuner;
            }

            // Merge mode searches linearly for a child whose number equals idx; with tuners
            // numbered 0 and 2 and idx 2, the second tuner is returned and nothing is added.
            for (OperationTuner tuner : mTunerList) {
                if (tuner.getNumber() == idx) {
                    info = tuner;
                    break;
                }
            }

            // No child with that number yet, so a new one is appended and returned, keeping the
            // list free of duplicate numbers in merge mode.
            if (info == null) {
                info = new OperationTuner(idx);
                mTunerList.add((OperationTuner) info);
            }
            break;

        case BdOperation:
            if (!isMergeMode()) {
                OperationBd childBd = new OperationBd(idx);
                mBdList.add(childBd);
                return childBd;
            }

            for (OperationBd bd : mBdList) {
                if (bd.getNumber() == idx) {
                    info = bd;
                    break;
                }
            }

            if (info == null) {
                info = new OperationBd(idx);
                mBdList.add((OperationBd) info);
            }
            break;

        case CdOperation:
            if (!isMergeMode()) {
                OperationCd lChildCd = new OperationCd(idx);
                mCdList.add(lChildCd);
                return lChildCd;
            }

            for (OperationCd bd : mCdList) {
                if (bd.getNumber() == idx) {
                    info = bd;
                    break;
                }
            }

            if (info == null) {
                info = new OperationCd(idx);
                mCdList.add((OperationCd) info);
            }
            break;

        case ExtCdOperation:
            if (!isMergeMode()) {
                OperationExtCd lChildCd = new OperationExtCd(idx);
                mExtCdList.add(lChildCd);
                return lChildCd;
            }

            for (OperationExtCd bd : mExtCdList) {
                if (bd.getNumber() == idx) {
                    info = bd;
                    break;
                }
            }
            
            if (info == null) {
                info = new OperationExtCd(idx);
                mExtCdList.add((OperationExtCd) info);
            }
            break;

        case VariableOut:
            if (!isMergeMode()) {
                OperationValiableOut lChildCd = new OperationValiableOut(idx);
                mVariableOutList.add(lChildCd);
                return lChildCd;
            }

            for (OperationValiableOut bd : mVariableOutList) {
                if (bd.getNumber() == idx) {
                    info = bd;
                    break;
                }
            }
            if (info == null) {
                info = new OperationValiableOut(idx);
                mVariableOutList.add((OperationValiableOut) info);
            }
            break;

        default:
            break;
        }
        // Null only for tags not handled in the switch; every handled case either returned early
        // or set info.
        return info;
    }
}
