/*
 * SAX handler that turns the response XML into ItemBase entries in the caller's list. An ItemCount
 * element adds a counter entry, and an ItemType element starts a new item made by
 * ItemBase.createItem. Each later element is passed to that item's parse, and closing Item appends
 * the item.
 */
package com.zendanor.remoteapp.vtuner.service;

import com.zendanor.remoteapp.vtuner.data.ItemBase;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ResponseParser extends DefaultHandler{
	private static final String ITEM_COUNT = "ItemCount";
	private static final String ITEM_TYPE_TAG = "ItemType";
	private static final String ITEM_TAG = "Item";
	private static final String TAG = ResponseParser.class.getSimpleName();
	private static final boolean LOCAL_LOGV = false;
	
	private List<ItemBase> data;
	private ItemBase item;
	private StringBuilder builder = new StringBuilder();

	public ResponseParser(List<ItemBase> data) {
		this.data = data;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		builder.append(ch, start, length);
    }
	
	@Override
    public void endElement(String uri, String local, String name) throws SAXException {
		// Text is cleared at every element end, so a value holds only the text since the previous
		// element closed. Elements are ignored while item is null.
		String sData = builder.toString().trim();
		
		if (ITEM_COUNT.equals(local)){
			ItemBase counter = new ItemBase();
			counter.setItemCount(sData);
			data.add(counter);
		}

		if (ITEM_TYPE_TAG.equals(local)) {
			item = ItemBase.createItem(sData);
		} else {
			if (local.equals(ITEM_TAG)) {
				if(item != null) {
					data.add(item);
					item = null;
				}
			} else {
				if (item != null)item.parse(local, sData);
			}			
		}
		
		builder.setLength(0);
	}
}
