/*
 * Fetches one page of an XML item list in the background, parses it into ItemBase entries and into
 * a JSON object, and hands both to the callback on the UI thread. The page number decides which
 * item range is inserted into the URL. After a page loads, onPostExecute compares the range end
 * with the reported item count and, if more remain, starts a new task for the next page with the
 * same URLs, so pages load one after another. A second URL, when given, is tried once if the first
 * fails.
 */
package com.zendanor.remoteapp.vtuner.service;

import android.os.AsyncTask;
import android.util.Xml;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.vtuner.data.ItemBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xml.sax.SAXException;

public class LoadingAndParsingTask extends AsyncTask<String, Object, Object> {
	private static final String TAG = "L&P Task";
	private static final boolean PARSING_DEBUG = false;
	private static final boolean DEBUG = true;
	
	/**
	 * The first page holds 20 items and every later page 100, so page n from 2 on covers items
	 * 100(n−2)+21 to 100(n−1)+20.
	 */
	private static final int ITEMS_COUNT_PER_PAGE_DEFAULT = 100;
	private static final int ITEMS_COUNT_PER_PAGE_FIRST = 20;

	private LoadingParsingCallback callback;
	private String[] urls;
	private List<ItemBase> list;
	private Exception error;
	private int page;
	private String currentList;
	private JSONObject mJSONObject = new JSONObject();
	
	public LoadingAndParsingTask(LoadingParsingCallback callback, String url, int page) {
		currentList = url;
		this.callback = callback;
		this.page = page;
	}
	
	public LoadingAndParsingTask(LoadingParsingCallback callback, String url) {
		this(callback, url, 1);
	}
	
	@Override
	protected List<ItemBase> doInBackground(String... urls) {
		if (DEBUG) LogUtil.IN();
		list = new ArrayList<ItemBase>();
		this.urls = urls;
		if(isCancelled()) return null;
		
		doQueryAndParseResult(urls[0], list);
				
		return null;
	}

	private void doQueryAndParseResult(String urlToLoading, List<ItemBase> list) {
		try {
			connectAndParse(urlToLoading);
		} catch (Exception e) {
			if(urls.length > 1) {
				try {
					// Entries and JSON from the failed attempt are dropped so the fallback result
					// is not mixed with a partial one.
					list.clear();
					mJSONObject = new JSONObject();
					connectAndParse(urls[1]);
				} catch (Exception ee) {
					setError(ee);
				}
			} else setError(e);
		}
	}

	private void connectAndParse(String urlToLoading)
			throws IOException, SAXException {
		ResponseParser handler = new ResponseParser(list);
		XMLToJSONParser generalHandler = new XMLToJSONParser(mJSONObject);
		
		String urlWithPages = makeUrlWithPages(urlToLoading);
		
		String inputString = UrlConnectionService.getStringResponse(urlWithPages);
		LogUtil.v("P Loading from URL:" + urlWithPages);
		// The same response text is parsed twice: the first pass fills list through
		// ResponseParser, the second fills mJSONObject through XMLToJSONParser.
		Xml.parse(inputString, handler);
		Xml.parse(inputString, generalHandler);
	}

	/**
	 * Worked example: page 1 gives items 1 to 20, page 2 gives startitems=21&enditems=120&, and
	 * page 3 gives 121 to 220. The range is inserted right before the first "mac" in the URL.
	 */
	private String makeUrlWithPages(String url) {
		StringBuilder urlPages = new StringBuilder("startitems=");
		if(page >= 2) {	
			urlPages
			.append(((page-2)*ITEMS_COUNT_PER_PAGE_DEFAULT) + ITEMS_COUNT_PER_PAGE_FIRST + 1)
			.append("&enditems=")
			.append(((page-1)*ITEMS_COUNT_PER_PAGE_DEFAULT) + ITEMS_COUNT_PER_PAGE_FIRST)
			.append("&");
		}
		else 
			if(page == 1) {
				urlPages
				.append(1)
				.append("&enditems=")
				.append(ITEMS_COUNT_PER_PAGE_FIRST)
				.append("&");
			}
		StringBuilder sb = new StringBuilder(url);
		if(-1 != url.indexOf("mac")) {
			sb.insert(url.indexOf("mac"), urlPages.toString());
			LogUtil.v("Url with Pages:" + sb.toString());
		}
		return sb.toString().replace("&&", "&").replace("?&", "?");
	}

	private void setError(Exception ee) {
		if(DEBUG) LogUtil.v(TAG + " Error: " +ee);
		ee.printStackTrace();
		error = ee;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (DEBUG) LogUtil.IN();
		if(!isCancelled()){
			if(list.isEmpty() && error != null) {
				if(page == 1) callback.onFailed(error, currentList, true);
				else callback.onFailed(error, currentList, false);
				callback.callCancelTOTimer();
			}
			else {
				// The total comes from the first entry, which is the counter entry when ItemCount
				// closes before any Item. A value of -1 marks an empty page and stops paging.
				int currentCount = list.isEmpty() ? -1 : list.get(0).getItemCount();
				if(page == 1) {
					if(DEBUG) LogUtil.d("onLoaded()");
					callback.onLoaded(list, currentList , true, mJSONObject.toString());
				}
				else {
					if(DEBUG) LogUtil.d("onLoaded()");
					callback.onLoaded(list, currentList , false, mJSONObject.toString());
				}
				if(currentCount == -1) {
					callback.callCancelTOTimer();
				}
				else
					if(page >= 2) {
						// Worked example with 150 items: page 1 checks 20 < 150 and starts page 2.
						// Page 2 checks 120 < 150 and starts page 3. Page 3 checks 220 < 150 and
						// stops the timer.
						if(((page-1)*ITEMS_COUNT_PER_PAGE_DEFAULT) + ITEMS_COUNT_PER_PAGE_FIRST < currentCount) {
							createAndExecuteNewTask(page + 1);
						} 
						else callback.callCancelTOTimer();
					}
					else 
						if( page == 1 && ITEMS_COUNT_PER_PAGE_FIRST < currentCount) {
							createAndExecuteNewTask(page + 1);
						}
						else callback.callCancelTOTimer();
			}
		}
		else callback.callCancelTOTimer();
		// Released only after createAndExecuteNewTask has already handed the callback to the next
		// task, so the finished task keeps no reference to it.
		callback = null;
	}
	
	private void createAndExecuteNewTask(int leftPage) {
		LoadingAndParsingTask newLoadingTask = new LoadingAndParsingTask(callback, currentList, leftPage);
		callback.onNewTaskExcute(newLoadingTask);
		newLoadingTask.executeOnExecutor(THREAD_POOL_EXECUTOR, urls);
	}
	
	@Override
	protected void onCancelled() {
		if (DEBUG) LogUtil.IN();
		UrlConnectionService.connectAbort();
		callback = null;
	}
	
	public interface LoadingParsingCallback {
		public void onLoaded(List<ItemBase> list, String listName, boolean clearLists, String generalXML);
		public void onNewTaskExcute(LoadingAndParsingTask task);
		public void onFailed(Throwable error, String listName, boolean clearLists);
		public void callCancelTOTimer();
	}
	
	public void setCallback(LoadingParsingCallback callback) {
		this.callback = callback;
	}

}
