/*
 * Holds the parsed Bluetooth transmitter capability of a device. The parser pushes this element
 * and asks createSubElement for the Transmitter, OutputMode and Connection sections and for a
 * Commands block. Each sub-function in turn collects the Value entries of its List section in
 * document order. Display names read from the data can be turned into string resource ids through
 * the static map. The getters return whatever the most recent section of each kind produced.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BluetoothTransmitter extends AbstractElement {
	public static final String FUNCNAME_TRANSMITTER = "Transmitter";
	public static final String FUNCNAME_OUTPUTMODE = "OutputMode";
	public static final String FUNCNAME_BLUETOOTH = "BTTX";

	public static final String DISPNAME_BLUETOOTH_ONLY = "Bluetooth Only";
	public static final String DISPNAME_BLUETOOTH_AND_SPEAKER = "Bluetooth + Speakers";
	public static final String DISPNAME_OUTPUTMODE = "Output Mode";
	public static final String DISPNAME_TRANSMITTER = "Transmitter";
	public static final String DISPNAME_BLUETOOTH = "Bluetooth Transmitter";
	/**
	 * Keys are the literal English display strings found in the data; for a name that is not in
	 * the map, HashMap.get returns null.
	 */
	public static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();
	static {
		sDispNameLocalizeMap.put(DISPNAME_BLUETOOTH, R.string.wd_bluetooth_transmitter);
		sDispNameLocalizeMap.put(DISPNAME_TRANSMITTER, R.string.wd_bt_transmitter);
		sDispNameLocalizeMap.put(DISPNAME_OUTPUTMODE, R.string.wd_output_mode);
		sDispNameLocalizeMap.put(DISPNAME_BLUETOOTH_ONLY, R.string.wd_blutooth_only);
		sDispNameLocalizeMap.put(DISPNAME_BLUETOOTH_AND_SPEAKER, R.string.wd_blutooth_plus_speakers);
	}

	/**
	 * Each stays null until createSubElement has handled that section's tag.
	 */
	private BluetoothSubFunc mTransmitter;
	private BluetoothSubFunc mOutputMode;
	private BluetoothSubFunc mConnection;
	/**
	 * Created up front so that the isAvailable queries have an element to read even when no
	 * Commands block appears.
	 */
	Commands mCommands = new Commands();

	public BluetoothTransmitter(ElementTag tag) {
		super(tag);
	}

	/**
	 * True only when the Control child reads exactly 1; a missing value falls back to the default
	 * 0, which gives false.
	 */
	public boolean isControl() {
		return getIntValue(ElementTag.Control, 0) == 1;
	}

	public String getDispName() {
		return getValue(ElementTag.DispName);
	}

	public String getFuncName() {
		return getValue(ElementTag.FuncName);
	}

	public boolean isAvailableSetBTTX() {
		return mCommands.isAvailableSetBTTX();
	}

	public boolean isAvailableGetBTTX() {
		return mCommands.isAvailableGetBTTX();
	}

	public BluetoothSubFunc getTransmitter() {
		return mTransmitter;
	}

	public BluetoothSubFunc getOutputMode() {
		return mOutputMode;
	}

	public BluetoothSubFunc getConnection() {
		return mConnection;
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		// The four tags answered false are exactly those that createSubElement builds children
		// for; every other tag returns true.
		switch (tag) {
		case Transmitter:
		case OutputMode:
		case Connection:
		case Commands:
			return false;
		default:
			return true;
		}
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag) {
		// A repeated section tag replaces the earlier object, so the last occurrence wins.
		switch (tag) {
		case Transmitter:
			mTransmitter = new BluetoothSubFunc(tag);
			return mTransmitter;
		case OutputMode:
			mOutputMode = new BluetoothSubFunc(tag);
			return mOutputMode;
		case Connection:
			mConnection = new BluetoothSubFunc(tag);
			return mConnection;
		case Commands:
			mCommands = new Commands();
			return mCommands;
		}
		// Any other tag yields null, which the parser logs as an element it can't make.
		return null;
	}

	public class BluetoothSubFunc extends AbstractElement {
		/**
		 * Starts empty, so getValueList returns an empty list before any List section has been
		 * seen.
		 */
		private BluetoothValue mBluetoothValue = new BluetoothValue();

		protected BluetoothSubFunc(ElementTag tag) {
			super(tag);
		}

		public boolean isControl() {
			return getIntValue(ElementTag.Control, 0) == 1;
		}

		public String getFuncName() {
			return getValue(ElementTag.FuncName);
		}

		public String getDispName() {
			return getValue(ElementTag.DispName);
		}

		public List<ListValues> getValueList() {
			return mBluetoothValue.getValueList();
		}

		/**
		 * Builds a fresh list on each call, in the same order as getListCmdNoList, so index i of
		 * both lists describes the same value entry.
		 */
		public List<String> getListDispNameList() {
			List<String> retList = new ArrayList<String>();
			List<ListValues> vList = getValueList();
			for (ListValues listValues : vList) {
				retList.add(listValues.getDispName());
			}
			return retList;
		}

		public List<Integer> getListCmdNoList() {
			List<Integer> retList = new ArrayList<Integer>();
			List<ListValues> vList = getValueList();
			for (ListValues listValues : vList) {
				retList.add(listValues.getCmdNo());
			}
			return retList;
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			switch (tag) {
			case List:
				return false;
			default:
				return true;
			}
		}

		@Override
		public AbstractElement createSubElement(ElementTag tag) {
			switch (tag) {
			case List:
				// A second List section discards the values collected by the first.
				mBluetoothValue = new BluetoothValue();
				return mBluetoothValue;
			}
			return null;
		}

		/**
		 * Collects every Value child of one List section in document order; each new Value is both
		 * appended and returned, so the parser fills in the same object that stays in the list.
		 */
		private class BluetoothValue extends AbstractElement {

			List<ListValues> mValueList = new ArrayList<ListValues>();

			BluetoothValue() {
				super(ElementTag.List);
			}

			@Override
			public boolean doStartElement(ElementTag tag) {
				switch (tag) {
				case Value:
					return false;
				default:
					return true;
				}
			}

			@Override
			protected AbstractElement createSubElement(ElementTag tag) {
				switch (tag) {
				case Value:
					ListValues listValues = new ListValues(tag);
					mValueList.add(listValues);
					return listValues;
				}
				return null;
			}

			public List<ListValues> getValueList() {
				return mValueList;
			}
		}
	}

	/**
	 * Flags which Bluetooth commands the device accepts; a command counts as available only when
	 * its tag holds 1. It creates no child elements of its own.
	 */
	public class Commands extends AbstractElement {

		protected Commands() {
			super(ElementTag.Commands);
		}

		public boolean isAvailableGetBTTX() {
			return getIntValue(ElementTag.GetBTTX, 0) == 1;
		}

		public boolean isAvailableSetBTTX() {
			return getIntValue(ElementTag.SetBTTX, 0) == 1;
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}
}
