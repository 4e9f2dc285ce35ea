/*
 * Parses an input-source element into Source children, keeping them in an ordered list and, once
 * the element closes, in a map keyed by function name. In merge mode, incoming Sources are held in
 * a separate list and applied only at the closing tag. An entry with a non-empty source path then
 * replaces the source with the same function name in place or is appended, and an entry with an
 * empty path deletes it. Function names pass through getFuncName, so "PortableIn" is stored under
 * "AUXA" in both list and map.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceInputSource extends AbstractElement {

	public static class Source extends AbstractElement {
		Source() {
			super(ElementTag.Source);
		}

		public String getIconId() {
			return getValue(ElementTag.IconId);
		}

		public String getDefaultName() {
			return getValue(ElementTag.DefaultName);
		}

		public String getFuncName() {
			// Spaces are stripped before the case-insensitive check, so "Portable In" also becomes
			// "AUXA".
			String value = getValue(ElementTag.FuncName);
			// The name PortableIn is reported as AUXA.
			if (value.replace(" ", "").equalsIgnoreCase("PortableIn")) {
				LogUtil.e("PortableIn → AUXA");
				return "AUXA";
			}
			return value;
		}

		public String getSourcePath() {
			return getValue(ElementTag.SourcePath);
		}

		public String getRelatedFunc() {
			return getValue(ElementTag.RelatedFunc);
		}
		public int getGroupNo() {
			// -1 when no GroupNo value is present.
			return getIntValue(ElementTag.GroupNo, -1);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}

	/**
	 * Sources in parse order; in merge mode it receives the merged result.
	 */
	private List<Source> mSourceList = new ArrayList<Source>();
	/**
	 * Holds only the merge-mode Sources of the current element and is emptied at its closing tag.
	 */
	private List<Source> mSourceMergeList = new ArrayList<Source>();
	private Map<String, Source> mSource = new LinkedHashMap<String, Source>();

	DeviceInputSource() {
		super(ElementTag.InputSource);
	}

	public List<Source> getSourceList() {
		return mSourceList;
	}

	public Map<String, Source> getSourceMap() {
		return mSource;
	}

	@Override
	public boolean doStartElement(ElementTag tag) {

		switch (tag) {
		case Source:
			return false;
		}

		return true;
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag) {

		switch (tag) {
		case Source:
			Source source = new Source();
			if (!isMergeMode()) {
				mSourceList.add(source);
			} else {
				mSourceMergeList.add(source);
			}
			return source;
		}

		return null;
	}

	public boolean isAvailableGetDeletedSource() {
		// Only an explicit value of 1 enables this; a missing value defaults to 0.
		if (getIntValue(ElementTag.GetDeleteSource, 0) == 1) {
			return true;
		}
		return false;
	}

	@Override
	protected void doEndElement(ElementTag tag) {

		if (tag == this.myTag()) {
			if (isMergeMode()) {
				// Entries with an empty source path remove the matching source,
				// others replace it in place or are appended.
				for (Source source : mSourceMergeList) {
					// Empty-path entries are kept out of the map here; a matching one is removed
					// from it below.
					if (!source.getSourcePath().isEmpty()) {
						mSource.put(source.getFuncName(), source);
					}
					Source srcFind = null;
					for (Source s : mSourceList) {
						if (source.getFuncName().equalsIgnoreCase(s.getFuncName())) {
							srcFind = s;
							break;
						}
					}
					// An empty-path entry with no match is dropped, because there is nothing to
					// delete.
					if (srcFind == null) {
						if (!source.getSourcePath().isEmpty()) {
							mSourceList.add(source);
						}
					} else {
						// The index lets the replacement keep the old position; e.g. list [A, B,
						// C] merged with a new B gives [A, B', C].
						int indx = mSourceList.indexOf(srcFind);
						if (source.getSourcePath().isEmpty()) {
							mSourceList.remove(indx);
							mSource.remove(srcFind.getFuncName());
						} else {
							mSourceList.remove(indx);
							mSourceList.add(indx, source);
						}
					}
				}
				mSourceMergeList.clear();
			} else {
				// With duplicate function names the later Source wins, but the key keeps its first
				// position in the LinkedHashMap.
				for (Source s : mSourceList) {
					mSource.put(s.getFuncName(), s);
				}
			}
		}
	}
}
