package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data class representing HTML tag for Input Select.
 */
public class InputSelect extends AbstractElement {

	/** Value of 7.1CH In in 'Input Mode' tag */
	public static final int INPUT_MODE_CMDNO_7_1CH_IN = 5;

	private static final String DISPNAME_INPUT_SELECT = "Input Select";
	private static final String DISPNAME_NO_INPUT = "No Input";
	private static final String DISPNAME_AUTO = "Auto";
	private static final String DISPNAME_DIGITAL = "Digital";
	private static final String DISPNAME_ANALOG = "Analog";

	/**
	 * Exact DispName text maps to a string resource; names not listed get null.
	 */
	public static final Map<String, Integer> sDispNameLocalizeMap;
	static {
		sDispNameLocalizeMap = new HashMap<String, Integer>();
		sDispNameLocalizeMap.put(DISPNAME_INPUT_SELECT, R.string.wd_input_select);
		sDispNameLocalizeMap.put(DISPNAME_NO_INPUT, R.string.wd_no_input);
		sDispNameLocalizeMap.put(DISPNAME_AUTO, R.string.wd_auto_proper);
		sDispNameLocalizeMap.put(DISPNAME_DIGITAL, R.string.wd_digital);
		sDispNameLocalizeMap.put(DISPNAME_ANALOG, R.string.wd_analog);
	}

	public Commands mCommands;
	/**
	 * Null until an InputMode child is parsed. getInputMode returns it as is, so callers must
	 * handle null.
	 */
	private InputMode mInputMode;

    /**
     * Constructor of InputSelect.
     *
     * @param tag Element tag of InputSelect.
     */
    protected InputSelect(ElementTag tag) {

		super(tag);

		// Built up front so isAvailableGetInputSelect and isAvailableSetInputSelect can be called
		// before a Commands tag is parsed.
		mCommands =  new Commands();
	}

    /**
     * Determine whether '1' is set in 'Control' tag.
     *
     * @return true if '1' is set in 'Control' tag. false in case of others.
     */
    public boolean isControl() {
		return getIntValue(ElementTag.Control, 0) == 1;
	}

    /**
     * Return the value set in 'FuncName' tag.
     *
     * @return Value in 'FuncName' tag.
     */
    public String getFuncName() {
		return getValue(ElementTag.FuncName);
	}

    /**
     * Return the value set in 'DispName' tag.
     *
     * @return Value in 'DispName' tag.
     */
    public String getDispName() {
		return getValue(ElementTag.DispName);
	}

	public InputMode getInputMode() {
		return mInputMode;
	}

    /**
     * Get the status of 'GetInputSelect' in Commands Tag.
     *
     * @return The status of 'GetInputSelect' (0 or 1)
     */
    public boolean isAvailableGetInputSelect() {
		return mCommands.isAvailableGetInputSelect();
	}

    /**
     * Get the status of 'SetInputSelect' in Commands Tag.
     *
     * @return The status of 'SetInputSelect' (0 or 1)
     */
    public boolean isAvailableSetInputSelect() {
		return mCommands.isAvailableSetInputSelect();
	}

	/**
	 * Commands and InputMode are the only tags answered false, matching the cases in
	 * createSubElement.
	 */
	@Override
	public boolean doStartElement(ElementTag tag) {

		switch (tag) {
		case Commands:
		case InputMode:
			return false;
		default:
			return true;
		}
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag) {

		switch(tag) {
		case Commands:
			// A repeated Commands or InputMode tag replaces the earlier one.
			mCommands = new Commands();
			return mCommands;
		case InputMode:
			mInputMode = new InputMode(tag);
			return mInputMode;
		default:
			return null;
		}

	}

	/**
	 * Data class representing HTML tag for Commands.
	 */
	public class Commands extends AbstractElement {

		/**
		 * Constructor.
		 */
		protected Commands() {
			super(ElementTag.Commands);
		}

		/**
		 * Determine whether 'GetInputSelect' or not.
		 *
		 * @return <code>true</code> only if 'GetInputSelect' is enabled.
		 */
		boolean isAvailableGetInputSelect() {
			// True only for exactly 1; 0 or any other number gives false.
			return getIntValue(ElementTag.GetInputSelect, 0) == 1;
		}

		/**
		 * Determine whether 'SetInputSelect' or not.
		 *
		 * @return <code>true</code> only if 'SetInputSelect' is enabled.
		 */
		boolean isAvailableSetInputSelect() {
			return getIntValue(ElementTag.SetInputSelect, 0) == 1;
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}

	}

	/**
	 * Data class representing HTML tag for Input Mode.
	 */
	public class InputMode extends AbstractElement {

		/**
		 * InputMode reads its own Control, FuncName and DispName from the InputMode tag,
		 * separately from the enclosing InputSelect.
		 */
		InputModeValue mInputModeValue;

		/**
		 * Constructor of class InputMode.
		 *
		 * @param tag Element tag of InputMode.
		 */
		protected InputMode(ElementTag tag) {

			super(tag);

			// Gives an empty value list until a List child is parsed.
			mInputModeValue = new InputModeValue();
		}

        /**
         * Determine whether '1' is set in 'Control' tag.
         *
         * @return true if '1' is set in 'Control' tag. false in case of others.
         */
        public boolean isControl() {
            return getIntValue(ElementTag.Control, 0) == 1;
        }

        /**
         * Return the value set in 'FuncName' tag.
         *
         * @return Value in 'FuncName' tag.
         */
        public String getFuncName() {
            return getValue(ElementTag.FuncName);
        }

        /**
         * Return the value set in 'DispName' tag.
         *
         * @return Value in 'DispName' tag.
         */
        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

		/**
		 * Returns the live list of the current List child, not a copy.
		 */
		public List<ListValues> getValueList() {
            return mInputModeValue.getValueList();
        }

		@Override
		public AbstractElement createSubElement(ElementTag tag) {

			switch(tag) {
			case List:
				// A second List tag drops the values gathered from the first.
				mInputModeValue = new InputModeValue();
				return mInputModeValue;
			default:
				return null;
			}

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

		/**
		 * Data class representing HTML tag for List.
		 */
		class InputModeValue extends AbstractElement {

			/**
			 * Filled with one ListValues per Value tag, in document order.
			 */
			List<ListValues> mValueList;

            /**
             * Constructor of InputModeValue.
             */
            InputModeValue() {

				super(ElementTag.List);
				mValueList = new ArrayList<ListValues>();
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

				ListValues value;

				switch (tag) {
				case Value:
					value = new ListValues(tag);
					mValueList.add(value);
					return value;
				default:
					return null;
				}		
			}

			public List<ListValues> getValueList() {
				return mValueList;
			}

		}

	}

}
