/*
 * SAX handler that mirrors the response into the caller's JSONObject. The trimmed text of each
 * element goes into an object for the current item, which is added under "Item" when that element
 * closes, while ItemCount is stored at the top level.
 */
package com.zendanor.remoteapp.vtuner.service;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLToJSONParser extends DefaultHandler {
	
	private JSONObject mCurrentJSON = new JSONObject(); 
	private JSONObject mJSONData;
	private StringBuilder mBuilder = new StringBuilder();
	
	
	public XMLToJSONParser(JSONObject jsonData) {
		super();
		mJSONData = jsonData;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		mBuilder.append(ch, start, length);
    }
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String sData = mBuilder.toString().trim();
		mBuilder.setLength(0);
		try {
			if("Item".equals(localName)) {
				// accumulate stores the first item as a plain object and turns the key into an
				// array from the second item on.
				mJSONData.accumulate(localName, mCurrentJSON);
				mCurrentJSON = new JSONObject();
			} else {
				if("ItemCount".equals(localName)) {
					mJSONData.put(localName, sData);
				} else {
					mCurrentJSON.put(localName, sData);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
