package com.zendanor.remoteapp.vtuner.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide store of loaded vTuner pages, keyed by URL.
 */
public class Cache {
	private static Cache sInstance = null;
	private final Map<String, String> mPages = new HashMap<String, String>();

	public static synchronized Cache getInstance() {
		if (sInstance == null) {
			sInstance = new Cache();
		}
		return sInstance;
	}

	public boolean IsEmpty() {
		return mPages.isEmpty();
	}
}
