package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Data class representing HTML tag for Hide Sources.
 */
public class HideSources extends AbstractElement {

	/**
	 * mHideSourcesValue stays null until a List child is parsed, unlike the other two fields.
	 */
	public Commands mCommands;
	public HideSourcesValue mHideSourcesValue;
	public Function mFunction;

    /**
     * Constructor of HideSources.
     *
     * @param tag Element tag of HideSources.
     */
    protected HideSources(ElementTag tag) {

		super(tag);
		// Function and Commands exist from the start so their flag getters can run without those
		// tags. The value list is not created here.
		mFunction = new Function();
		mCommands = new Commands();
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
     * Get the status of 'RebootNetworkContents' in Functions Tag.
     *
     * @return The status of 'RebootNetworkContents' (0 or 1)
     */
    public boolean isRebootNetworkContents() {
		// Only exactly 1 in RebootNetworkContents gives true.
		return mFunction.isRebootNetworkContents();
	}

    /**
     * Get the status of 'GetHideSources' in Commands Tag.
     *
     * @return The status of 'GetHideSources' (0 or 1)
     */
    public boolean isAvailableGetHideSources() {
		return mCommands.isAvailableGetHideSources();
	}

    /**
     * Get the status of 'SetHideSources' in Commands Tag.
     *
     * @return The status of 'SetHideSources' (0 or 1)
     */
    public boolean isAvailableSetHideSources() {
		return mCommands.isAvailableSetHideSources();
	}

    /**
     * Get the status of 'SetRebootNetwork' in Commands Tag.
     *
     * @return The status of 'SetRebootNetwork' (0 or 1)
     */
    public boolean isAvailableSetRebootNetwork() {
		return mCommands.isAvailableSetRebootNetwork();
	}

	/**
	 * Needs a List child to have been parsed first, since mHideSourcesValue is only assigned in
	 * createSubElement.
	 */
	public List<ListValues> getHideSourcesValueList() {
		return mHideSourcesValue.getValueList();
	}

    /**
     * Check start element.
     *
     * @param tag Element tag
     * @return false for 'List', 'Commands' and 'Functions' tags, true for others.
     */
    @Override
    public boolean doStartElement(ElementTag tag) {

		// The three tags answered false match the three cases in createSubElement.
		switch (tag) {
		case List:
		case Commands:
		case Functions:
			return false;
		default:
			return true;
		}
	}

    /**
     * Create sub element according to the element tag.
     *
     * @param tag Element tag.
     * @return Subelement.
     */
    @Override
    protected AbstractElement createSubElement(ElementTag tag) {

		switch (tag) {
		case Functions:
			// Each of these tags replaces any earlier child of the same kind, so repeated tags
			// keep only the last one.
			mFunction = new Function();
			return mFunction;
		case Commands:
			mCommands = new Commands();
			return mCommands;
		case List:
			mHideSourcesValue = new HideSourcesValue();
			return mHideSourcesValue;
		default:
			return null;
		}
	}

	/**
	 * Data class representing HTML tag for Functions.
	 */
	public class Function extends AbstractElement {

		/**
		 * Constructor of Function.
		 */
		protected Function() {
			super(ElementTag.Functions);
		}

		/**
		 * Check whether 'RebootNetworkContents' is set or not.
		 *
		 * @return true if '1' is set in 'RebootNetworkContents' tag. false in case of others.
		 */
		public boolean isRebootNetworkContents() {
			return getIntValue(ElementTag.RebootNetworkContents, 0) == 1;
		}

        /**
         * Check start element.
         *
         * @param tag Element tag
         * @return true
         */
        @Override
        public boolean doStartElement(ElementTag tag) {
			return true;
		}

	}

	/**
	 * Data class representing HTML tag for Commands.
	 */
	public class Commands extends AbstractElement {

		/**
		 * Constructor of Command.
		 */
		protected Commands() {
			super(ElementTag.Commands);
		}

		/**
		 * Check whether 'GetHideSources' is set or not.
		 *
		 * @return true if '1' is set in 'GetHideSources' tag. false in case of others.
		 */
		public boolean isAvailableGetHideSources() {
			// Any value other than exactly 1 reads as not available.
			return getIntValue(ElementTag.GetHideSources, 0) == 1;
		}

		/**
		 * Check whether 'SetHideSources' is set or not.
		 *
		 * @return true if '1' is set in 'SetHideSources' tag. false in case of others.
		 */
		public boolean isAvailableSetHideSources() {
			return getIntValue(ElementTag.SetHideSources, 0) == 1;
		}

		/**
		 * Check whether 'SetRebootNetwork' is set or not.
		 *
		 * @return true if '1' is set in 'SetRebootNetwork' tag. false in case of others.
		 */
		public boolean isAvailableSetRebootNetwork() {
			return getIntValue(ElementTag.SetRebootNetwork, 0) == 1;
		}

        /**
         * Check start element.
         *
         * @param tag Element tag
         * @return true
         */
        @Override
        public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}

	/**
	 * Data class representing HTML tag for Value list.
	 */
	public class HideSourcesValue extends AbstractElement {

		/**
		 * One ListValues is appended per Value tag, in document order.
		 */
		List<ListValues> mValueList;

		/**
		 * Constructor of HideSourcesValue.
		 */
		protected HideSourcesValue() {

			super(ElementTag.List);
			mValueList = new ArrayList<ListValues>();
		}

		/**
		 * Get the next sub element.
		 *
		 * @return The next sub element
		 */
		@SuppressWarnings("incomplete-switch")
		@Override
		protected AbstractElement createSubElement(ElementTag tag) {

			// Only Value yields a child. Any other tag returns null and adds nothing to the list.
			AbstractElement subElement = null;
			switch (tag) {
			case Value:
				ListValues value = new ListValues(tag);
				mValueList.add(value);
				subElement = value;
			}

			return subElement;
		}

		/**
		 * Get the list of values set in 'Value' tag.
		 *
		 * @return List of values set in 'Value' tag
		 */
		public List<ListValues> getValueList() {
			return mValueList;
		}

		/**
		 * Answers false for every tag, while createSubElement still builds a child only for Value.
		 */
		@Override
		public boolean doStartElement(ElementTag tag) {
			return false;
		}

	}
}
