/*
 * Holds, for one zone, a list of entries that each pair a name with a function name and a use
 * flag, and answers whether a given function counts as deleted there.
 */
package com.zendanor.remoteapp.service;

public class DeletedSourceList {

	public static final int DELETEDSOURCE_USE_ERROR = -1;
	public static final int DELETEDSOURCE_USE_NG    =  0;
	public static final int DELETEDSOURCE_USE_OK    =  1;

	int mZone;
	DeletedSource[] mDeletedSourceList;

	DeletedSourceList(int zone,DeletedSource[] deletedsources) {
		mZone    = zone;
		mDeletedSourceList = deletedsources;

	}

	public int getZone(){
		return mZone;
	}

	public int getSize(){
		// A null list counts as empty here and in getDeletedSource, so index 0 of a null list
		// gives null.
		return (mDeletedSourceList != null) ? mDeletedSourceList.length : 0;
	}

	public DeletedSource getDeletedSource(int index){
		return ((index >= 0) && index < getSize()) ? mDeletedSourceList[index] : null;
	}

	public DeletedSource[] getDeletedSourceList(){
		return mDeletedSourceList;
	}

	public boolean isDeletedFunc(String funcName) {
		for( DeletedSource deletedSource : mDeletedSourceList ) {
            // A match compares the function name ignoring case and counts when use is anything but
            // OK, so both NG (0) and ERROR (-1) report the function as deleted.
            if (deletedSource.getFuncName().equalsIgnoreCase(funcName) && deletedSource.getUse() != DELETEDSOURCE_USE_OK) {
				return true;
			}
		}
        return false;
	}

	public static class DeletedSource {

		String mName;
		String mFuncName;
		int mUse;

		DeletedSource(String name, String funcName, int use) {
			mName = name;
			mFuncName = funcName;
			mUse = use;
		}

		public String getName() {
			return mName;
		}

		public String getFuncName() {
			return mFuncName;
		}

		public int getUse() {
			return mUse;
		}
	}
}
