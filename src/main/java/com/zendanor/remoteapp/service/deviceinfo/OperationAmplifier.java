package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class OperationAmplifier.
 */
public class OperationAmplifier extends AbstractOperation {
	
    /**
     * Some constants share a value: TYPE_SLIDER and TYPE_SEPERATE are both 1, and TYPE_UP_DOWN,
     * TYPE_TOGGLE and WITHOUT_VALUE are all 0. A stored number therefore cannot show which name
     * was meant.
     */
    public final static int SUPPORT_LONG_TAB       = 1;
    public final static int UNSUPPORT_LONG_TAB     = 0;

    public final static int TYPE_UP_DOWN           = 0;
    public final static int TYPE_SLIDER            = 1;    
    public final static int TYPE_SEPERATE          = 1;
    public final static int TYPE_UP_DOWN_SLIDER    = 2;
    public final static int TYPE_TOGGLE            = 0;
    public final static int WITHOUT_VALUE          = 0;
    public final static int WITH_VALUE             = 1;

    /**
     * Default passed to getIntValue for CmdNo, so -1 marks a Value or Source with no usable
     * command number.
     */
    final static int PARSE_ERROR = -1;

    String mFunctionName;
    boolean mControl;
    String mDispName;
    /**
     * These children are built once and handed out again by createSubElement. A repeated tag is
     * parsed into the same object instead of a new one.
     */
    InputSource mInputSource = new InputSource();
    Volume mVolume = new Volume();
    Mute mMute = new Mute();
    Power mPower = new Power();
    AmplifierCommands mCommands = new AmplifierCommands();

    /**
     * Instantiates a new operation amplifier.
     */
    protected OperationAmplifier() {
        super(ElementTag.AmplifierOperation);
    }

    @Override
    public boolean doStartElement(ElementTag tag) {
        // The tags that return false here are exactly the ones createSubElement builds children
        // for. Keep the two switches in step.
        switch (tag) {
            case InputSource:
            case Mute:
            case Volume:
            case Power:
            case Commands:
                return false;
            default:
                return true;
        }
    }

    @Override
    protected AbstractElement createSubElement(ElementTag tag) {
        switch (tag) {
            case InputSource:
                return mInputSource;
            case Mute:
                return mMute;
            case Volume:
                return mVolume;
            case Power:
                return mPower;
            case Commands:
                return mCommands;
        }
        // Any other tag gets no sub element.
        return null;
    }

    @Override
    protected void doEndElement(ElementTag tag) {
        // These fields are filled only when the AmplifierOperation element itself closes. Until
        // then the getters return null or false.
        if (tag == ElementTag.AmplifierOperation) {
            mFunctionName = getValue(ElementTag.FuncName);
            // Both Control values 1 and 2 count as controllable; 0, a missing value or any other
            // value does not.
            mControl = (getIntValue(ElementTag.Control, 0) == 1) ||
                    (getIntValue(ElementTag.Control, 0) == 2);
            mDispName = getValue(ElementTag.DispName);
        }
    }

    @Override
    protected void doEndElement(ElementTag tag, int number) {
        // A numbered end tag is handled exactly like an unnumbered one.
        doEndElement(tag);
    }

    @Override
    public String getFunctionName() {
        return mFunctionName;
    }

    @Override
    public ElementTag getElementTag() {
        return ElementTag.AmplifierOperation;
    }

    @Override
    public String getElementTagString() {
        // Only the enum name is used; unlike the CD operations, no number is ever appended.
        return new StringBuilder()
                .append(ElementTag.AmplifierOperation.name())
                .toString();
    }

    @Override
    public boolean isControl() {
        return mControl;
    }

    /**
     * Gets the display name.
     * 
     * @return the display name
     */
    public String getDispName() {
        return mDispName;
    }

    /**
     * Gets the input source.
     * 
     * @return the input source
     */
    public InputSource getInputSource() {
        return mInputSource;
    }
    
    /**
     * Gets the volume.
     * 
     * @return the volume
     */
    public Volume getVolume() {
        return mVolume;
    }

    /**
     * Gets the mute.
     * 
     * @return the mute
     */
    public Mute getMute() {
        return mMute;
    }

    /**
     * Gets the power.
     * 
     * @return the power
     */
    public Power getPower() {
        return mPower;
    }
    
    public AmplifierCommands getCommands() {
    	return mCommands;
    }

    @Override
    public boolean doStartElement(ElementTag tag, int number) {
        return true;
    }


    /**
     * The Class InputSource.
     */
    public static class InputSource extends AbstractElement {

        /** The control. */
        boolean mControl;

        /** The source list. */
        List<Source> mSourceList = new ArrayList<Source>();

        /** The functions. */
        Functions mFunctions;

        /**
         * Instantiates a new InputSource.
         */
        InputSource() {
            super(ElementTag.InputSource);
        }

        /**
         * Gets the control.
         * 
         * @return {@code true} if controllable
         */
        public boolean getControl() {
            return mControl;
        }

        /**
         * Gets the source list.
         * 
         * @return the source list
         */
        public List<Source> getSourceList() {
            return mSourceList;
        }

        /**
         * Gets the source string list.
         * 
         * @return the source string list
         */
        public List<String> getSourceStringList() {
            // The order follows the order in which Source elements were parsed. Index i here
            // matches index i of getCmdNoIntegerList.
            List<String> stringList = new ArrayList<String>();
            for (Source source : mSourceList) {
                stringList.add(source.getDispName());
            }
            return stringList;
        }

        /**
         * Gets the cmd no integer list.
         * 
         * @return the cmd no integer list
         */
        public List<Integer> getCmdNoIntegerList() {
            List<Integer> cmdNoList = new ArrayList<Integer>();
            for (Source source : mSourceList) {
                // A source without CmdNo still adds PARSE_ERROR (-1) rather than being skipped, so
                // both lists keep the same length.
                cmdNoList.add(source.getCmdNo());
            }
            return cmdNoList;
        }

        /**
         * Gets the functions.
         * 
         * @return the functions
         */
        public Functions getFunctions() {
            return mFunctions;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            switch (tag) {
                case Source:
                case Functions:
                    return false;
                default:
                    return true;
            }
        }

        @Override
        protected void doEndElement(ElementTag tag) {
            if (tag == ElementTag.InputSource) {
                // Only Control 1 counts here, unlike Volume and Mute, which also accept 2.
                mControl = getIntValue(ElementTag.Control, 0) == 1;
            }
        }

        @Override
        protected AbstractElement createSubElement(ElementTag tag) {
            switch (tag) {
                case Source: {
                    // Each Source tag appends a new entry. A second Functions tag replaces the
                    // first.
                    Source source = new Source();
                    mSourceList.add(source);
                    return source;
                }
                case Functions: {
                    mFunctions = new Functions();
                    return mFunctions;

                }
                default:
                    return null;
            }
        }
    }

    public static class Volume extends AbstractElement {

        /** The control. */
        boolean mControl;
        
        /** The type. */
        String mType = null;
        
        int mVolumeDesign;
        int mVolumeLongTap;
        int mVolumeValue;

        /** The value list. */
        List<Value> mValueList = new ArrayList<Value>();

        /** The functions. */
        Functions mFunctions;

        /**
         * Instantiates a new volume.
         */
        Volume() {
            super(ElementTag.Volume);
        }

        /**
         * Gets the control.
         * 
         * @return {@code true} if controllable
         */
        public boolean getControl() {
            return mControl;
        }

        /**
         * Gets the type.
         * 
         * @return the type
         */
        public String getType() {
            return mType;
        }
        
        public int getVolumeDesign(){
            return mVolumeDesign;
        }
        public int getVolumeLongTap(){
            return mVolumeLongTap;
        }
        public int getVolumeValue(){
            return mVolumeValue;
        }
        
        /**
         * Gets the functions.
         * 
         * @return the functions
         */
        public Functions getFunctions() {
            return mFunctions;
        }

        /**
         * Gets the value list.
         * 
         * @return the value list
         */
        public List<Value> getValueList() {
            return mValueList;
        }

        /**
         * Gets the disp name string list.
         * 
         * @return the disp name string list
         */
        public List<String> getDispNameStringList() {
            List<String> stringList = new ArrayList<String>();
            for (Value value : mValueList) {
                stringList.add(value.getDispName());
            }
            return stringList;
        }

        /**
         * Gets the cmd no integer list.
         * 
         * @return the cmd no integer list
         */
        public List<Integer> getCmdNoIntegerList() {
            List<Integer> cmdNoList = new ArrayList<Integer>();
            // Same order and length as getDispNameStringList; a missing CmdNo appears as -1.
            for (Value value : mValueList) {
                cmdNoList.add(value.getCmdNo());
            }
            return cmdNoList;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            if (tag == ElementTag.Functions) {
                return false;
            } else if (tag == ElementTag.Value) {
                return false;
            }
            return true;
        }

        @Override
        protected void doEndElement(ElementTag tag) {
            if (tag == ElementTag.Volume) {
                mControl = (getIntValue(ElementTag.Control, 0) == 1) ||
                        (getIntValue(ElementTag.Control, 0) == 2);
                // Type is split into three single-digit fields, for example "120" gives design 1,
                // long tap 2 and value 0. Characters after the third are ignored. A shorter Type
                // leaves all three fields unchanged (0 unless set before). Each of the first three
                // characters must be a decimal digit, or Integer.parseInt throws
                // NumberFormatException.
                if ((mType = getValue(ElementTag.Type)).length() >= 3){
                    mVolumeDesign = Integer.parseInt(mType.substring(0,1));
                    mVolumeLongTap = Integer.parseInt(mType.substring(1,2));
                    mVolumeValue = Integer.parseInt(mType.substring(2,3));                 
                }
            }
        }

        @Override
        protected AbstractElement createSubElement(ElementTag tag) {
            switch (tag) {
                case Value: {
                    Value value = new Value();
                    mValueList.add(value);
                    return value;
                }
                case Functions: {
                    mFunctions = new Functions();
                    return mFunctions;
                }
                default:
                    return null;
            }
        }
    }

    /**
     * The Class Mute.
     */
    public static class Mute extends AbstractElement {

        /** The control. */
        boolean mControl;

        /** The value list. */
        List<Value> mValueList = new ArrayList<Value>();

        /** The functions. */
        Functions mFunctions;

        /**
         * Instantiates a new mute.
         */
        Mute() {
            super(ElementTag.Mute);
        }

        /**
         * Gets the functions.
         * 
         * @return the functions
         */
        public Functions getFunctions() {
            return mFunctions;
        }

        /**
         * Gets the control.
         * 
         * @return {@code true} if controllable
         */
        public boolean getControl() {
            return mControl;
        }

        /**
         * Gets the value list.
         * 
         * @return the value list
         */
        public List<Value> getValueList() {
            return mValueList;
        }

        /**
         * Gets the disp name string list.
         * 
         * @return the disp name string list
         */
        public List<String> getDispNameStringList() {
            List<String> stringList = new ArrayList<String>();
            for (Value value : mValueList) {
                stringList.add(value.getDispName());
            }
            return stringList;
        }

        /**
         * Gets the cmd no integer list.
         * 
         * @return the cmd no integer list
         */
        public List<Integer> getCmdNoIntegerList() {
            List<Integer> cmdNoList = new ArrayList<Integer>();
            for (Value value : mValueList) {
                cmdNoList.add(value.getCmdNo());
            }
            return cmdNoList;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            if (tag == ElementTag.Functions) {
                return false;
            } else if (tag == ElementTag.Value) {
                return false;
            }
            return true;
        }

        @Override
        protected void doEndElement(ElementTag tag) {
            if (tag == ElementTag.Mute) {
                // As with Volume, Control 1 and 2 both mean controllable.
                mControl = (getIntValue(ElementTag.Control, 0) == 1) ||
                        (getIntValue(ElementTag.Control, 0) == 2);
            }
        }

        @Override
        protected AbstractElement createSubElement(ElementTag tag) {
            switch (tag) {
                case Value: {
                    Value value = new Value();
                    mValueList.add(value);
                    return value;
                }
                case Functions: {
                    mFunctions = new Functions();
                    return mFunctions;
                }
                default:
                    return null;
            }
        }
    }

    /**
     * The Class Power.
     */
    public static class Power extends AbstractElement {

        /** The control. */
        boolean mControl;

        /** The type. */
        int mType;

        /** The value list. */
        List<Value> mValueList = new ArrayList<Value>();

        /** The functions. */
        Functions mFunctions;

        /**
         * Instantiates a new power.
         */
        Power() {
            super(ElementTag.Power);
        }

        /**
         * Gets the functions.
         * 
         * @return the functions
         */
        public Functions getFunctions() {
            return mFunctions;
        }

        /**
         * Gets the control.
         * 
         * @return {@code true} if controllable
         */
        public boolean getControl() {
            return mControl;
        }

        /**
         * Gets the type.
         * 
         * @return the type
         */
        public int getType() {
            return mType;
        }

        /**
         * Gets the value list.
         * 
         * @return the value list
         */
        public List<Value> getValueList() {
            return mValueList;
        }

        /**
         * Gets the disp name string list.
         * 
         * @return the disp name string list
         */
        public List<String> getDispNameStringList() {
            List<String> stringList = new ArrayList<String>();
            for (Value value : mValueList) {
                stringList.add(value.getDispName());
            }
            return stringList;
        }

        /**
         * Gets the cmd no integer list.
         * 
         * @return the cmd no integer list
         */
        public List<Integer> getCmdNoIntegerList() {
            List<Integer> cmdNoList = new ArrayList<Integer>();
            for (Value value : mValueList) {
                cmdNoList.add(value.getCmdNo());
            }
            return cmdNoList;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            if (tag == ElementTag.Functions) {
                return false;
            } else if (tag == ElementTag.Value) {
                return false;
            }
            return true;
        }

        @Override
        protected void doEndElement(ElementTag tag) {
            // Power accepts only Control 1. Type is read when a Type element closes, not when
            // Power closes, so mType keeps the last Type seen (0 if none).
            if (tag == ElementTag.Power) {
                mControl = (getIntValue(ElementTag.Control, 0) == 1) ? true : false;
            } else if (tag == ElementTag.Type) {
                mType = getIntValue(ElementTag.Type, 0);
            }
        }

        @Override
        protected AbstractElement createSubElement(ElementTag tag) {
            switch (tag) {
                case Value: {
                    Value value = new Value();
                    mValueList.add(value);
                    return value;
                }
                case Functions: {
                    mFunctions = new Functions();
                    return mFunctions;
                }
            }
            // Any other tag gets no sub element.
            return null;
        }
    }
    
    public static class AmplifierCommands extends AbstractElement {

		AmplifierCommands() {
			super(ElementTag.Commands);
		}

		public boolean getSetAMPControl() {
			// Each command flag is true only when its value is exactly 1; a missing value reads as
			// 0.
			return getIntValue(ElementTag.SetAMPControl, 0) == 1;
		}
		
		public boolean getGetAMPControl() {
			return getIntValue(ElementTag.GetAMPControl, 0) == 1;
		}
		
		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
    	
    }

    /**
     * The Class Value.
     */
    public static class Value extends AbstractElement {

        /**
         * Instantiates a new value.
         */
        Value() {
            super(ElementTag.Value);
        }

        /**
         * Gets the display name.
         * 
         * @return the display name
         */
        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        /**
         * Gets the cmd no.
         * 
         * @return the cmd no
         */
        public int getCmdNo() {
            // Returns PARSE_ERROR (-1) when CmdNo yields no integer.
            return getIntValue(ElementTag.CmdNo, PARSE_ERROR);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }

    /**
     * The Class source.
     */
    public static class Source extends AbstractElement {

        /**
         * Instantiates a new source.
         */
        Source() {
            super(ElementTag.Source);
        }

        /**
         * Gets the icon id.
         * 
         * @return the icon id
         */
        public String getIconId() {
            return getValue(ElementTag.IconId);
        }

        /**
         * Gets the display name.
         * 
         * @return the display name
         */
        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        /**
         * Gets the cmd no.
         * 
         * @return the cmd no
         */
        public int getCmdNo() {
            return getIntValue(ElementTag.CmdNo, PARSE_ERROR);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }

    /**
     * The Class Functions.
     */
    public static class Functions extends AbstractElement {

        /**
         * Instantiates a new functions.
         */
        Functions() {
            super(ElementTag.Functions);
        }

        /**
         * Gets the status.
         * 
         * @return {@code true} if "GetStatus" is 1.
         */
        public boolean getStatus() {
            // Each function flag is true only when its value is exactly 1; a missing value reads
            // as false.
            return getIntValue(ElementTag.GetStatus, 0) == 1;
        }

        /**
         * Gets the hidesource.
         * 
         * @return {@code true} if "HideSource" is 1.
         */
        public boolean getHideSource() {
            return getIntValue(ElementTag.HideSource, 0) == 1;
        }

        /**
         * Gets the max volume.
         * 
         * @return {@code true} if "MaxVolume" is 1.
         */
        public boolean getMaxVolume() {
            return getIntValue(ElementTag.MaxVolume, 0) == 1;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }

}
