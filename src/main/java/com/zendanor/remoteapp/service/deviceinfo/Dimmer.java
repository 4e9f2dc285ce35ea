/*
 * Parses a dimmer element: its Control and DispName values, a List of Value entries each holding a
 * command number and a display name, and a Functions block with Get and Set flags. Both child
 * objects are created at construction, so the getters never meet a null child before parsing.
 * createSubElement replaces them with fresh ones whenever a List or Functions tag arrives. The
 * public sDispNameLocalizeMap turns both the function-level names and the value names into Android
 * string resource ids.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dimmer extends AbstractElement {

	/** 機能名 Dimmer */
	public static final String FUNCNAME_DIMMER			= "Dimmer";

	/** 表示名 Brightness */
	public static final String DISPNAME_BRIGHTNESS		= "Brightness";
	/** 表示名 Dimmer */
	public static final String DISPNAME_DIMMER			= "Dimmer";


	/** 設定値 表示名 Bright */
	public static final String DISPNAME_BRIGHT			= "Bright";
	/** 設定値 表示名 Dim */
	public static final String DISPNAME_DIM				= "Dim";
	/** 設定値 表示名 Dark */
	public static final String DISPNAME_DARK			= "Dark";
	/** 設定値 表示名 Off */
	public static final String DISPNAME_OFF				= "Off";

	/**
	 * Its keys cover the two function display names and the four value names; "Dimmer" is both
	 * FUNCNAME_DIMMER and DISPNAME_DIMMER and maps to R.string.wd_front_display.
	 */
	public static final Map<String, Integer> sDispNameLocalizeMap;

	static {
		sDispNameLocalizeMap = new HashMap<String, Integer>();

		sDispNameLocalizeMap.put(DISPNAME_BRIGHTNESS,	R.string.wd_front_brigtness);
		sDispNameLocalizeMap.put(DISPNAME_DIMMER,		R.string.wd_front_display);

		sDispNameLocalizeMap.put(DISPNAME_BRIGHT,		R.string.wd_dimmer_bright);
		sDispNameLocalizeMap.put(DISPNAME_DIM,			R.string.wd_dimmer_dim);
		sDispNameLocalizeMap.put(DISPNAME_DARK,			R.string.wd_dimmer_dark);
		sDispNameLocalizeMap.put(DISPNAME_OFF,			R.string.wd_off);
	}

	/**
	 * Built up front so the list getters return empty lists before a List element is parsed;
	 * createSubElement replaces it.
	 */
	DimmerValue mDimmerValue = new DimmerValue();
	Functions mFunctions = new Functions();

	public class Value extends AbstractElement {

		protected Value(ElementTag tag) {
			super(tag);
		}

		public Integer getCmdNo() {
			return getIntValue(ElementTag.CmdNo, 0);
		}

		public String getDispName() {
			return getValue(ElementTag.DispName);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}

	public class DimmerValue extends AbstractElement {

		/**
		 * Filled in document order, so index i here matches index i of both derived lists.
		 */
		List<Value> mValueList = new ArrayList<Value>();

		protected DimmerValue() {
			super(ElementTag.List);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {

			switch (tag)
			{
				case Value:
					return false;
			}

			return true;
		}

		@Override
		protected AbstractElement createSubElement(ElementTag tag) {
			switch (tag)
			{
				case Value:
					Value value = new Value(tag);
					mValueList.add(value);
					return value;

				default:

					return null;
			}
		}
		
		/** 表示名List 取得 */
		public List<String> getValueDispNameList() {
			// The two derived lists run in parallel: for values (CmdNo 1, "Dim") then (CmdNo 2,
			// "Dark"), this returns ["Dim", "Dark"] and getValueCmdNoList returns [1, 2].
			List<String> valueDispNameList = new ArrayList<String>();
			for(Value value : mValueList) {
				valueDispNameList.add(value.getDispName());
			}
			return valueDispNameList;
		}
		
		/** CmdNoList 取得 */
		public List<Integer> getValueCmdNoList() {
			List<Integer> valueCmdNoList = new ArrayList<Integer>();
			for(Value value : mValueList) {
				valueCmdNoList.add(value.getCmdNo());
			}
			return valueCmdNoList;
		}
	}

	public class Functions extends AbstractElement {

		protected Functions() {
			super(ElementTag.Functions);
		}

		public boolean isAvailableGetDimmer() {
			// Each flag counts as available only when its value equals 1.
			return getIntValue(ElementTag.GetDimmer, 0) == 1;
		}

		public boolean isAvailableSetDimmer() {
			return getIntValue(ElementTag.SetDimmer, 0) == 1;
		}
		
		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}

	protected Dimmer(ElementTag tag) {
		super(tag);
	}

	/** コントロール有効判定 */
	public boolean isControl() {
		return getIntValue(ElementTag.Control,  0) == 1;
	}
	
	/** 表示名 取得 */
	public String getDispName() {
		return getValue(ElementTag.DispName);
	}

	/** 表示名List 取得 */
	public List<String> getValueDispNameList() {
		return mDimmerValue.getValueDispNameList();
	}

	/** CmdNoList 取得 */
	public List<Integer> getValueCmdNoList() {
		return mDimmerValue.getValueCmdNoList();
	}

	/** Getコマンド 有効判定 */
	public boolean isAvailableGetDimmer() {
		return mFunctions.isAvailableGetDimmer();
	}

	/** Setコマンド 有効判定 */
	public boolean isAvailableSetDimmer() {
		return mFunctions.isAvailableSetDimmer();
	}
	
	/** 要素開始ハンドラ
	 * @param tag タグ情報 */
	@Override
	public boolean doStartElement(ElementTag tag) {
		// Returns false for exactly the tags createSubElement builds a child for.
		switch (tag)
		{
			case List:
			case Functions:
				return false;
		}
		return true;
	}

	/** 下位の要素を生成
	 * @param tag タグ情報
	 * @return 解析対象要素のパーサー */
	@Override
	public AbstractElement createSubElement(ElementTag tag) {
		switch (tag) {
			case List:
				// A fresh object discards values from an earlier List element, and likewise for
				// Functions below.
				mDimmerValue = new DimmerValue();
				return mDimmerValue;
			case Functions:
				mFunctions = new Functions();
				return mFunctions;
			default:
				return null;
		}
	}
}
