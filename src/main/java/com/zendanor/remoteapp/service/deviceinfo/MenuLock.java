package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Data class representing HTML tag for Menu Lock.
 */
public class MenuLock extends AbstractElement {

	public static final int LOCK_OFF = 0;
    public static final int LOCK_ON = 1;

    /**
     * mMenuLockValue is null until a List child is parsed; mCommands is set in the constructor.
     */
    public MenuLockValue mMenuLockValue;
	public Commands mCommands;

    /**
     * Constructor of MenuLock.
     *
     * @param tag Element tag of MenuLock.
     */
    protected MenuLock(ElementTag tag) {
		super(tag);
		// Built up front so isAvailableGetMenuLock can be called before a Commands tag is parsed.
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
     * Get the status of 'GetMenuLock' in Commands Tag.
     *
     * @return The status of 'GetMenuLock' (0 or 1)
     */
    public boolean isAvailableGetMenuLock() {
		return mCommands.isAvailableGetMenuLock();
	}

	/**
	 * Requires a List child to have been parsed, since mMenuLockValue is assigned only in
	 * createSubElement.
	 */
	public List<ListValues> getMenuLockValueList() {
		return mMenuLockValue.getValueList();
	}

    /**
     * Check start element.
     *
     * @param tag Element tag
     * @return false for 'List' and 'Commands' tags, true for others.
     */
    @Override
    public boolean doStartElement(ElementTag tag) {

		// List and Commands are exactly the tags createSubElement builds; keep both switches
		// matched.
		switch (tag) {
		case List:
		case Commands:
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
		case List:
			// A repeated List or Commands tag replaces the earlier child and its values.
			mMenuLockValue = new MenuLockValue();
			return mMenuLockValue;
		case Commands:
			mCommands = new Commands();
			return mCommands;
		default:
			return null;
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
		 * Check whether 'GetMenuLock' is set or not.
		 *
		 * @return true if '1' is set in 'GetMenuLock' tag. false in case of others.
		 */
		public boolean isAvailableGetMenuLock() {
			// Only exactly 1 counts as available.
			return getIntValue(ElementTag.GetMenuLock, 0) == 1;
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
	public class MenuLockValue extends AbstractElement {

		/**
		 * One ListValues is added per Value tag, in the order parsed.
		 */
		List<ListValues> mValueList;

		/**
		 * Constructor of MenuLockValue.
		 */
		protected MenuLockValue() {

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

			AbstractElement subElement = null;
			// Only Value produces a child; every other tag returns null.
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

		@Override
		public boolean doStartElement(ElementTag tag) {
			// Answers false for all tags, though only Value becomes a child.
			return false;
		}

	}

}
