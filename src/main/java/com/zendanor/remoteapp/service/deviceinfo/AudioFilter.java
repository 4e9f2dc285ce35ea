/*
 * Models the audio filter settings: a top node with three fixed child sections. The filter-control
 * section also carries a list of selectable filters, and each section has its own status functions
 * block. createSubElement hands back the same preallocated child object every time, so a repeated
 * section tag feeds the same map and later values overwrite earlier ones. Each section turns its
 * Control text into a boolean only when its own closing tag reaches doEndElement, so isControl
 * reports false until that node has ended.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class AudioFilter extends AbstractElement {
    // fields
    boolean         mControl;
    /**
     * Created up front and returned by createSubElement, so these getters never return null, even
     * if the section never appears.
     */
    FilterControl   mFilterControl   = new FilterControl();
    NoiseShaper     mNoiseShaper     = new NoiseShaper();
    DCFilter        mDCFilter        = new DCFilter();

    AudioFilter() {
        super(ElementTag.AudioFilter);
    }

    public FilterControl getFilterControl() {
        return mFilterControl;
    }

    public NoiseShaper getNoiseShaper() {
        return mNoiseShaper;
    }

    public DCFilter getDCFilter() {
        return mDCFilter;
    }

    public String getFuncName() {
        return getValue(ElementTag.FuncName);
    }

    @Override
    public boolean doStartElement(ElementTag tag) {
        switch (tag) {
        case FilterControl:
        case NoiseShaper:
        case DCFilter:
            return false;
        default:
            break;
        }
        return true;
    }

    @Override
    protected void doEndElement(ElementTag tag) {
        switch (tag) {
        case AudioFilter:
            // Control text "1" sets mControl to true; "0", "2" or a missing tag leave it false.
            mControl = getIntValue(ElementTag.Control, 0) == 1;
        default:
            break;
        }
    }

    @Override
    public AbstractElement createSubElement(ElementTag tag) {
        switch (tag) {
        case FilterControl:
            return mFilterControl;
        case NoiseShaper:
            return mNoiseShaper;
        case DCFilter:
            return mDCFilter;
        default:
            return null;
        }
    }

    public String getDispName() {
        return getValue(ElementTag.DispName);
    }

    public boolean isControl() {
        return mControl;
    }

    /**
     * Static nested class, so it can be created without an AudioFilter instance. Its Control flag
     * and filter list fill in as its child tags are parsed.
     */
    public static class FilterControl extends AbstractElement {
        // fields
        boolean mControl;
        /**
         * Filled by createSubElement. getFilterList returns this live list, so callers see, and
         * can change, the stored entries.
         */
        private List<Filter>     mFilterList        = new ArrayList<Filter>();
        Functions                mFunctions         = new Functions();

        FilterControl() {
            super(ElementTag.FilterControl);
        }

        public boolean isControl() {
            return mControl;
        }

        public List<Filter> getFilterList() {
            return mFilterList;
        }

        public Functions getFunctions() {
            return mFunctions;
        }

        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            switch (tag) {
            case FilterList:
            case Filter:
            case Functions:
                return false;
            default:
                break;
            }
            return true;
        }

        @Override
        protected void doEndElement(ElementTag tag) {
            switch (tag) {
            case FilterControl:
                mControl = getIntValue(ElementTag.Control, 0) == 1;
            default:
                break;
            }
        }

        @Override
        protected AbstractElement createSubElement(ElementTag tag) {
            // FilterList yields no node of its own, even though doStartElement returns false for
            // it. Each Filter tag creates and appends a new Filter, so three Filter tags give
            // three entries in document order.
            switch (tag) {
            case FilterList:
                break;
            case Filter:
                Filter filter = new Filter();
                this.mFilterList.add(filter);
                return filter;
            case Functions:
                return mFunctions;
            default:
                break;
            }
            return null;
        }
    }

    public static class NoiseShaper extends AbstractElement {
        // fields
        boolean                mControl;
        /**
         * createSubElement returns this same instance for every Functions tag.
         */
        Functions              mFunctions         = new Functions();

        NoiseShaper() {
            super(ElementTag.NoiseShaper);
        }

        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        public boolean isControl() {
            return mControl;
        }

        public Functions getFunctions() {
            return mFunctions;
        }

        @Override
        protected AbstractElement createSubElement(ElementTag tag) {
            switch (tag) {
            case Functions:
                return mFunctions;
            default:
                return null;
            }
        }

        @Override
        protected void doEndElement(ElementTag tag) {
            switch (tag) {
            case NoiseShaper:
                mControl = getIntValue(ElementTag.Control, 0) == 1;
            default:
                break;
            }
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            switch (tag) {
            case Functions:
                return false;
            default:
                break;
            }
            return true;
        }
    }

    public static class DCFilter extends AbstractElement {
        // fields
        boolean                mControl;
        Functions              mFunctions        = new Functions();

        DCFilter() {
            super(ElementTag.DCFilter);
        }

        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        public boolean isControl() {
            return mControl;
        }

        public Functions getFunctions() {
            return mFunctions;
        }

        @Override
        protected AbstractElement createSubElement(ElementTag tag) {
            switch (tag) {
            case Functions:
                return mFunctions;
            default:
                return null;
            }
        }

        @Override
        protected void doEndElement(ElementTag tag) {
            switch (tag) {
            case DCFilter:
                mControl = getIntValue(ElementTag.Control, 0) == 1;
            default:
                break;
            }
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            switch (tag) {
            case Functions:
                return false;
            default:
                break;
            }
            return true;
        }
    }

    public static class Functions extends AbstractElement {
        Functions() {
            super(ElementTag.Functions);
        }

        /**
         * Integer part of the GetStatus text, or 0 when it is missing or not a number.
         */
        public int GetStatus() {
            return getIntValue(ElementTag.GetStatus, 0);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }

    /**
     * One selectable filter entry; its text lands in its own map and is read through the getters
     * below.
     */
    public static class Filter extends AbstractElement {
        Filter() {
            super(ElementTag.Filter);
        }

        public String getDispName() {
            return getValue(ElementTag.DispName);
        }

        public int getNo() {
            // Defaults to -1 rather than 0, so a missing No can be told apart from a filter
            // numbered 0.
            return getIntValue(ElementTag.No, -1);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }
}
