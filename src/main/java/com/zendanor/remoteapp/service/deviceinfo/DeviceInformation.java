/*
 * Builds a device description from an XML pull-parser stream. Top-level simple tags are stored as
 * text in a tag-to-string map. DeviceCapabilities and DeviceZoneCapabilities sections push
 * capability objects onto a stack. Each nested tag goes to the element on top of the stack, which
 * either handles it itself or supplies a child to push, and a finished element is popped.
 * mergeInformation reparses a second document into the existing objects, matching zone sections by
 * order, and the getters then read the map, the device capability and the zone list.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import android.util.Xml;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.RendererInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;

public class DeviceInformation {

	/**
	 * currentTag and currentValue carry a top-level tag and its text from its start tag to its end
	 * tag while the stack is empty.
	 */
	private String currentValue;
	private ElementTag currentTag;

	/**
	 * The top element receives nested tags and text; an empty stack means the parser is at top
	 * level.
	 */
	private Stack<AbstractElement> mStack = new Stack<AbstractElement>();

	private List<DeviceZoneCapability> mZoneList = new ArrayList<DeviceZoneCapability>();
	private DeviceCapability mDeviceCapability;

	private HashMap<ElementTag, String> mElementMap = new HashMap<ElementTag, String>();

	/**
	 * mProcessZoneNo counts the zone sections seen during a merge, so that the n-th section
	 * updates the zone whose number is n.
	 */
	private boolean mIsMergeMode = false;
	private int mProcessZoneNo = 0;

	public DeviceInformation() {
	}

	public boolean makeInformation(InputStream inputStream, String encodingType) {
		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();

			xmlPullParser.setInput(inputStream, encodingType);

			int eventType = xmlPullParser.getEventType();
			// Set at each start tag and cleared at each end tag, so only text that follows a start
			// tag is passed on; whitespace between a closing tag and the next tag is ignored.
			boolean isText = true;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					LogUtil.d("Start document");
					break;
				case XmlPullParser.START_TAG:
					isText = true;

					String tagName = xmlPullParser.getName();
					int attrCout = xmlPullParser.getAttributeCount();

					// The first attribute, if there is one, is recorded as the command version for
					// this tag name.
					if (attrCout >= 1) {
						ElementCommandVer.setCommandsVer(tagName, xmlPullParser.getAttributeValue(0));
					}

					// Hyphens are stripped so that names match enum constants; variable tags are
					// split into a base tag and a number.
					if (ElementTagUtil.isVariableTag(xmlPullParser.getName().replace("-", "")) == true) {
						ElementTagUtil.ConvertedTag tagVarious = ElementTagUtil.convert(xmlPullParser.getName().replace("-", ""));
						this.startElement(tagVarious.tag, tagVarious.number);
					} else {
						this.startElement(ConvertedTag(xmlPullParser.getName().replace("-", "")));
					}
					break;
				case XmlPullParser.TEXT:
					if (isText)
						this.setTextValue(xmlPullParser.getText());
					break;
				case XmlPullParser.END_TAG:
					isText = false;
					if (ElementTagUtil.isVariableTag(xmlPullParser.getName().replace("-", "")) == true) {
						ElementTagUtil.ConvertedTag tagVarious = ElementTagUtil.convert(xmlPullParser.getName().replace("-", ""));
						this.endElement(tagVarious.tag, tagVarious.number);
					} else {
						this.endElement(ConvertedTag(xmlPullParser.getName().replace("-", "")));
					}
					break;
				default:
					LogUtil.d("? eventType " + eventType);
					break;
				}
				eventType = xmlPullParser.next();
			}
			LogUtil.d("End document " + mStack.size());
			return true;

		} catch (Exception e) {
			// Any parse or I/O failure lands here; objects built before the failure stay in place,
			// and the method returns false.
			e.printStackTrace();
		}
		return false;
	}

	public boolean mergeInformation(InputStream inputStream, String encodingType) {

		mIsMergeMode = true;
		mProcessZoneNo = 0;

		boolean ret = makeInformation(inputStream, encodingType);

		// Drops zones beyond the declared zone count. For example, with 3 zones held and
		// DeviceZones set to 2, only index 2 is removed; an absent count reads as 0 and removes
		// them all.
		if (mZoneList.size() > getZoneCountRaw()) {
			for (int i = mZoneList.size() - 1; i > getZoneCountRaw() - 1; i--) {
				mZoneList.remove(i);
			}
		}

		mProcessZoneNo = 0;
		mIsMergeMode = false;

		return ret;
	}

	public String getModelName() {
		String modelName = mElementMap.get(ElementTag.ModelName);
		LogUtil.d("model=" + modelName);
		return modelName;
	}

	public String getManualModelName() {
		String manualName = mElementMap.get(ElementTag.ManualModelName);
		LogUtil.d("manual model name=" + manualName);
		return manualName;
	}

	public String getDefaultFriendlyName() {
		String fname = mElementMap.get(ElementTag.DefaultFriendlyName);
		LogUtil.d("name=" + fname);
		return fname;
	}

	/**
	 * Returns DeliveryCode as a number, or 0 when it is absent or not numeric.
	 */
	public int getInducing() {
		String value = mElementMap.get(ElementTag.DeliveryCode);
		LogUtil.d("仕向け =" + value);

		if (value == null) {
			return 0;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			//do nothing.
		}
		return 0;
	}

	public DeviceCapability getDeviceCapability() {
		return mDeviceCapability;
	}

	/**
	 * Returns the declared DeviceZones value rather than the number of parsed zones and only logs
	 * when the two differ; an absent or non-numeric value gives 0.
	 */
	public int getZoneCount() {

		int ret = 0;
		String str = mElementMap.get(ElementTag.DeviceZones);

		try {
			ret = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			LogUtil.e("DeviceZones NumberFormat error =" + str);
			ret = 0;
		}

		if (ret != mZoneList.size()) {
			LogUtil.w("zoneCount is not mismatch. (DeviceZones=" + ret + ", DeviceZoneCapabilities=" + mZoneList.size());
		}

		return ret;
	}

	public int getZoneCountRaw() {

		int ret = 0;
		String str = mElementMap.get(ElementTag.DeviceZones);
		try {
			ret = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			LogUtil.e("DeviceZones NumberFormat error =" + str);
			ret = 0;
		}

		return ret;
	}

	/**
	 * True only for the exact text "1".
	 */
	public boolean getReloadDeviceInfo() {

		boolean ret = false;
		String value = mElementMap.get(ElementTag.ReloadDeviceInfo);
		if (value != null && value.equals("1")) {
			ret = true;
		}

		return ret;
	}

	/**
	 * An out-of-range index yields null after a warning, because the exception from the list is
	 * swallowed.
	 */
	public DeviceZoneCapability getDeviceZoneCapability(int index) {

		if (index >= getZoneCount()) {
			LogUtil.w(" index is over than ZoneSize.   (index =" + index + " , ZoneSize = " + getZoneCount());
		}
		DeviceZoneCapability ret = null;
		try {
			ret = mZoneList.get(index);
		} catch (Exception e) {
		}
		return ret;
	}

	public boolean isSupportShortcutControl() {
		return getDeviceZoneCapability(0).isSupportShortcutControl();
	}

	public String getSurroundName() {
		return getDeviceZoneCapability(0).getSurroundModeName();
	}

	public boolean hasAllZoneStereo() {
		return getDeviceCapability().hasAllZoneStereo();
	}

	public boolean hasAllZoneSleepTimer() {
		if (getDeviceCapability() == null) {
			return false;
		}

		return getDeviceCapability().hasAllZoneSleepTimer();
	}

	public boolean isAvailableClockAdjust() {
		return getDeviceCapability().isAvailableClockAdjust();
	}

	public boolean hasSleepTimer() {
		if (getDeviceCapability() == null) {
			return false;
		}

		return getDeviceCapability().hasSleepTimer();
	}

	public List<DeviceCapability.SourceInfo> getAlarmSourceList() {
		return getDeviceCapability().getAlarmSourceList();
	}

	public int getAlarmType() {
		return getDeviceCapability().getAlarmType();
	}

	public int getProductCategory() {
		// Throws NumberFormatException when ProductCategory is absent or not numeric; getBrandCode
		// behaves the same way.
		return Integer.parseInt(mElementMap.get(ElementTag.ProductCategory));
	}

	public int getProductSubCategory() {
		String value = mElementMap.get(ElementTag.ProductSubCategory);
		// Stays -1 when no sub category is given and the model appears in neither table; the
		// system table is checked before the HiFi table.
		int ret = -1;
		if (value == null || value.equals("")) {
			String modelName = getModelName();
			// No sub category given: derive it from the known model tables
			if (modelName != null && !modelName.equals("")) {
				if (RendererInfo.sHasNoProductSubCategorySystemModelMap.containsKey(modelName)) {
					ret = RendererInfo.PRODUCT_SUBCATEGORY_SYSTEM;
				} else if (RendererInfo.sHasNoProductSubCategoryHiFiModelMap.containsKey(modelName)) {
					ret = RendererInfo.PRODUCT_SUBCATEGORY_HIFI;
				}
			}
		} else {
			ret = Integer.parseInt(value);
		}

		LogUtil.d("ProductSubCategory : " + ret);

		return ret;
	}

	public int getBrandCode() {
		return Integer.valueOf(mElementMap.get(ElementTag.BrandCode));
	}

	public String getUpgradeVersion() {
		return mElementMap.get(ElementTag.UpgradeVersion);
	}

	/**
	 * Unknown names map to UndefinedTagName instead of throwing, so their whole subtree is
	 * skipped.
	 */
	private ElementTag ConvertedTag(String elementTagName) {
		ElementTag retTag = ElementTag.UndefinedTagName;
		try {
			retTag = ElementTag.valueOf(elementTagName);
		} catch (IllegalArgumentException e) {
			LogUtil.w(elementTagName + " is not defined  for enum ElementTag.  this tag is skiped all .");
		}
		return retTag;
	}

	private AbstractElement createCapabilities(ElementTag tag) {

		DeviceZoneCapability zone = null;

		switch (tag) {
		case DeviceCapabilities:

			// A merge reuses the existing capability object and flags it, so the second document
			// updates it rather than replacing it.
			if (!mIsMergeMode) {
				mDeviceCapability = new DeviceCapability();
			} else {
				mDeviceCapability.setMergeMode(true);
			}

			LogUtil.d("  << " + mDeviceCapability.name());

			mStack.push(mDeviceCapability);

			return mDeviceCapability;

		case DeviceZoneCapabilities:

			// Zone sections are matched by position: the n-th section of the merged document
			// updates the zone whose number is n. An unmatched section is parsed into a new zone
			// that is never added to the list.
			if (mIsMergeMode) {
				for (DeviceZoneCapability zoneCapability : mZoneList) {
					if (zoneCapability.getZoneNo() == mProcessZoneNo) {
						zone = zoneCapability;
						break;
					}
				}
				if (zone != null) {
					zone.setMergeMode(true);
				} else {
					LogUtil.d("not found.  ( zone No = " + mProcessZoneNo + " )");
					zone = new DeviceZoneCapability();
				}
				mProcessZoneNo++;
			} else {
				zone = new DeviceZoneCapability();
				mZoneList.add(zone);
			}

			LogUtil.d("  << " + zone.name());

			mStack.push(zone);

			return zone;
		}

		return null;
	}

	private AbstractElement getCurrentElement() {
		return mStack.peek();
	}

	private boolean isEmpty() {
		return (mStack.empty());
	}

	/**
	 * Numbered tags are handled only inside an element; at top level they are dropped.
	 */
	private void startElement(ElementTag tag, int number) {

		if (!this.isEmpty()) {
			boolean ret = this.getCurrentElement().startElement(tag, number);
			if (false == ret) {
				AbstractElement abstractElement = this.getCurrentElement().createSubElement(tag, number);
				if (null != abstractElement) {
					mStack.push(abstractElement);
				} else {
					LogUtil.w(this.getCurrentElement().name() + " can`t make element for " + tag);
				}
			}
		}
	}

	private void startElement(ElementTag tag) {
		boolean ret = true;
		AbstractElement abstractElement;

		switch (tag) {
		case DeviceCapabilities:
		case DeviceZoneCapabilities:
			this.createCapabilities(tag);
			break;
		// The root tag pushes nothing, so its direct simple children end up in mElementMap.
		case Device_Info:
			break;

		case UndefinedTagName:
			// Pushed so that nested tags of an unknown element go to UndefinedTagElement, which
			// handles them itself.
			mStack.push(new UndefinedTagElement());
			break;
		default:
			// Reset here so that a tag without text is stored as null rather than carrying the
			// previous tag's text.
			this.currentTag = tag;
			this.currentValue = null;
			if (!this.isEmpty()) {
				ret = this.getCurrentElement().startElement(tag);
				if (false == ret) {
					abstractElement = this.getCurrentElement().createSubElement(tag);
					if (null != abstractElement) {
						mStack.push(abstractElement);
					} else {
						LogUtil.w(this.getCurrentElement().name() + " can`t make element for " + tag);
					}
				}
			}
			break;
		}
	}

	private void endElement(ElementTag tag, int number) {
		AbstractElement abstractElement;

		if (!this.isEmpty()) {
			if (this.getCurrentElement().endElement(tag, number)) {
				abstractElement = mStack.pop();

				// Clearing merge mode on pop means a merged element is no longer in merge mode
				// once its section ends.
				if (abstractElement.isMergeMode()) {
					abstractElement.setMergeMode(false);
				}
			}
		}
	}

	private void endElement(ElementTag tag) {
		AbstractElement abstractElement;

		if (tag == ElementTag.Device_Info) {
			LogUtil.d("The End !");
			return;
		}

		// With nothing on the stack, the closing tag finishes a top-level value, which is stored
		// under the tag captured at its start.
		if (mStack.size() == 0) {
			mElementMap.put(currentTag, currentValue);
			return;
		}

		if (this.getCurrentElement().endElement(tag)) {
			abstractElement = mStack.pop();

			if (abstractElement.isMergeMode()) {
				abstractElement.setMergeMode(false);
			}
		}
	}

	private void setTextValue(String text) {
		if (!(this.isEmpty())) {
			this.getCurrentElement().setText(text);
		} else {
			this.currentValue = text;
		}
	}

	public void displayInformation() {
		LogUtil.d("<<   displayInformation   >>");

		for (Map.Entry<ElementTag, String> item : mElementMap.entrySet()) {
			String value = mElementMap.get(item.getKey());
			// Values that contain a newline are printed as empty.
			if (value != null && value.contains("\n")) {
				value = "";
			}
			LogUtil.d("  " + item.getKey() + " = " + value);
		}

		if (mDeviceCapability != null) {
			mDeviceCapability.displayMap("<DeviceCapability>");
		}

		// Walks the declared zone count; zones that don't exist come back null and are skipped.
		for (int zoneNo = 0; zoneNo < getZoneCount(); zoneNo++) {
			DeviceZoneCapability zone = getDeviceZoneCapability(zoneNo);
			if (zone != null) {
				zone.displayMap("<DeviceZoneCapability> (" + zoneNo + ")");
			}
		}
	}

	/**
	 * Placeholder for tags that ElementTag does not define: it answers true to every nested start,
	 * so nothing beneath it is created and each such tag is only logged.
	 */
	public static class UndefinedTagElement extends AbstractElement {

		UndefinedTagElement() {
			super(ElementTag.UndefinedTagName);
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			LogUtil.w(tag.name() + " is skiped ..");
			return true;
		}

	}

}
