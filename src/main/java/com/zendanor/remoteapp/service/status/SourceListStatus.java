/*
 * Pairs each default source name with the name to show for it, filling blank renamed entries with
 * the trimmed default. It also carries a parallel array of deleted flags.
 */
package com.zendanor.remoteapp.service.status;

import java.lang.reflect.Array;

public class SourceListStatus {
	private String[] mFunctionNames;
	private String[] mRenamedFunctions;
	private boolean[] mIsDeletedStatuses;

	public SourceListStatus(String[] defaultNames, String[] renamedFunctions, boolean[] isDeletedStatuses) {
		// If either name array is null, the constructor returns early and every getter returns
		// null.
		if(defaultNames == null || renamedFunctions == null) {
			return;
		}
		String[][] functions = getComplementedFuntions(defaultNames, renamedFunctions);
		mFunctionNames    = functions[0];
		mRenamedFunctions = functions[1];
		mIsDeletedStatuses = isDeletedStatuses;
	}
	
	public String[] getDefaultNames() {
		return mFunctionNames;
	}
	
	public String[] getRenamedFunctions() {
		return mRenamedFunctions;
	}

	public boolean[] getDeletedStatuses() {
		return mIsDeletedStatuses;
	}
	
	/**
	 * Builds a two-row array sized to defaultNames, so renamedFunctions must be at least as long
	 * or indexing throws. For example, defaults {"TV"," CD "} with renamed {"","Disc "} give row 1
	 * {"TV","Disc"}, while row 0 keeps the untrimmed defaults.
	 */
	private String[][] getComplementedFuntions(String[] defaultNames, String[] renamedFunctions) {
		String[][] ret = (String[][]) Array.newInstance(String.class, 2, defaultNames.length);
		
		for(int i=0; i<defaultNames.length; i++) {
			ret[0][i] = defaultNames[i];
			// "SOURCE" always takes its renamed value, even when that is empty
			if(defaultNames[i].trim().equalsIgnoreCase("SOURCE") ||
				!renamedFunctions[i].trim().equalsIgnoreCase("")) {
				ret[1][i] = renamedFunctions[i].trim();
			} else {
				ret[1][i] = defaultNames[i].trim();
			}
		}
		
		return ret;
	}
}
