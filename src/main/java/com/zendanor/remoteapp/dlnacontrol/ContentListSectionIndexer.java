package com.zendanor.remoteapp.dlnacontrol;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * Section indexer built from section names and the number of rows in each section, which follow
 * one another in that order. Positions or sections out of range give -1.
 */
public class ContentListSectionIndexer implements SectionIndexer {
    private final String[] mSections;
    private final int[] mPositions;
    private final int mCount;

    public ContentListSectionIndexer(String[] sections, int[] counts) {
        mSections = sections;
        mPositions = new int[sections.length];
        int position = 0;
        for (int i = 0; i < sections.length; i++) {
            mPositions[i] = position;
            position += counts[i];
        }
        mCount = position;
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= mSections.length) {
            return -1;
        }
        return mPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mCount) {
            return -1;
        }
        int index = Arrays.binarySearch(mPositions, position);
        // Sections with no rows share a start position; the last of them holds the row.
        if (index >= 0) {
            while (index + 1 < mPositions.length && mPositions[index + 1] == position) {
                index++;
            }
            return index;
        }
        return -index - 2;
    }
}
