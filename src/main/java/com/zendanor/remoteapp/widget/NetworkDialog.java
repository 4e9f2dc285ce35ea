/*
 * Builds a popup dialog from a NetworkStatus message. setPopupType first turns the status mode,
 * screen name, screen id and flags into one of the POPUP_ constants. The constructor then fills
 * the message text and reveals only the buttons and edit fields that this type uses. Callers then
 * attach button handlers with setButtonListener, prefill or read the edit fields, and may push
 * newer text of the same type through refreshMessage. Buttons and edit fields are looked up only
 * for the types that show them, so those methods assume the dialog's type matches the button or
 * field they ask for.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.playlist.CommonAlertDialog;
import com.zendanor.remoteapp.service.status.NetworkStatus;

import java.util.HashMap;
import java.util.Map;

public class NetworkDialog extends CommonAlertDialog {
	
	private static final boolean DEBUG = true;

	/** Common value */
	public static final int POPUP_UNKNOWN = -1;

	/** ScreenID: 220 226 303 */
	public static final int POPUP_EDIT_SINGLE_LINE = 101;
	/** ScreenID: 232 244 */
	public static final int POPUP_EDIT_SINGLE_LINE_SEARCH = 102;
	/** ScreenID: 227 */
	public static final int POPUP_EDIT_DOUBLE_LINE_PANDORA = 103;
	/** ScreenID: 239 256 */
	public static final int POPUP_EDIT_DOUBLE_LINE_LASTFM = 104;
	/** ScreenID: 290 */
	public static final int POPUP_EDIT_DOUBLE_LINE_SIRIUSXM = 105;
	/** ScreenID: 275 */
	public static final int POPUP_EDIT_DOUBLE_LINE_SPOTIFY = 106;
	/** ScreenID: 270 */
	public static final int POPUP_EDIT_SINGLE_LINE_TEXTSEARCH = 107;

	public static final int POPUP_MSG_TYPE1 = 1;
	public static final int POPUP_MSG_TYPE2 = 2;
	public static final int POPUP_MSG_TYPE3 = 3;
	public static final int POPUP_MSG_TYPE4 = 4;
	public static final int POPUP_MSG_TYPE4_2_1 = 5;
	public static final int POPUP_MSG_TYPE4_2_2 = 6;

	public static final int POPUP_MSG_NOBUTTON = 7;
	public static final int POPUP_MSG_TYPE4_2_3 = 8;

	/** button type */
	/** up side button */
	public static final int BUTTON_UPSIDE = 1;
	/** down side button */
	public static final int BUTTON_DOWNSIDE = 2;
	/** down side cancel button */
	public static final int BUTTON_CHANCEL = 3;
	public static final int BUTTON_SEARCH_CHANCEL = 4;

	/** edit type */
	public static final int EDIT_FIRST = 1;
	public static final int EDIT_SECOND = 2;

	/**
	 * Screen names carried in the status: sPopupTypeMap maps the popup names to message types, and
	 * the edit name selects the edit popups.
	 */
	private static final String sPOPUP_EDIT = "edit";
	private static final String sPOPUP_NOBUTTON = "popup_nobutton";
	private static final String sPOPUP_TYPE1 = "popup1";
	private static final String sPOPUP_TYPE2 = "popup2";
	private static final String sPOPUP_TYPE3 = "popup3";
	private static final String sPOPUP_TYPE4 = "popup4";

	private static final Map<String, Integer> sPopupTypeMap;
	static {
		sPopupTypeMap = new HashMap<String, Integer>();
		sPopupTypeMap.put(sPOPUP_TYPE1, POPUP_MSG_TYPE1);
		sPopupTypeMap.put(sPOPUP_TYPE2, POPUP_MSG_TYPE2);
		sPopupTypeMap.put(sPOPUP_TYPE3, POPUP_MSG_TYPE3);
		sPopupTypeMap.put(sPOPUP_TYPE4, POPUP_MSG_TYPE4);
		sPopupTypeMap.put(sPOPUP_NOBUTTON, POPUP_MSG_NOBUTTON);
	}

	/**
	 * Keyed by the numeric screen id parsed in setPopupType; several ids share one type, e.g. 220,
	 * 226 and 303 all give POPUP_EDIT_SINGLE_LINE.
	 */
	private static final Map<Integer, Integer> sEditTypeMap;
	static {
		sEditTypeMap = new HashMap<Integer, Integer>();
		sEditTypeMap.put(Integer.valueOf(220), POPUP_EDIT_SINGLE_LINE);
		sEditTypeMap.put(Integer.valueOf(226), POPUP_EDIT_SINGLE_LINE);
		sEditTypeMap.put(Integer.valueOf(303), POPUP_EDIT_SINGLE_LINE);
		sEditTypeMap.put(Integer.valueOf(232), POPUP_EDIT_SINGLE_LINE_SEARCH);
		sEditTypeMap.put(Integer.valueOf(244), POPUP_EDIT_SINGLE_LINE_SEARCH);
		sEditTypeMap.put(Integer.valueOf(227), POPUP_EDIT_DOUBLE_LINE_PANDORA);
		sEditTypeMap.put(Integer.valueOf(239), POPUP_EDIT_DOUBLE_LINE_LASTFM);
		sEditTypeMap.put(Integer.valueOf(256), POPUP_EDIT_DOUBLE_LINE_LASTFM);
		sEditTypeMap.put(Integer.valueOf(275), POPUP_EDIT_DOUBLE_LINE_SPOTIFY);
		sEditTypeMap.put(Integer.valueOf(290), POPUP_EDIT_DOUBLE_LINE_SIRIUSXM);
		sEditTypeMap.put(Integer.valueOf(270), POPUP_EDIT_SINGLE_LINE_TEXTSEARCH);
	}

	/**
	 * These stay null unless the constructor branch for the current type looks them up.
	 */
	private TextView mMsgText;
	private Button mUpsideButton;
	private Button mDownsideButton;
	private Button mDownsideCancelButton;
	private Button mDownsideCancelButton2;
	private EditText mEditFirst;
	private EditText mEditSecond;

	/**
	 * Screen id string copied from the status and returned by getPopupScridId.
	 */
	private String mScridId;

	private int mType = POPUP_UNKNOWN;
	private NetworkStatus mNetworkStatus;

	public NetworkDialog(Context context, NetworkStatus info) {
		super(context, -1);
		LogUtil.IN();

		mNetworkStatus = info;

		// Must run before the switch below, which branches on the type it sets.
		setPopupType(mNetworkStatus);

		String[] szLines = info.getSzLines();
		mScridId = info.getScreenId();

		LayoutInflater inflater = LayoutInflater.from(context);

		// Inflated without a parent; it becomes the dialog body through setDialogView.
		View mainView = inflater.inflate(R.layout.network_popup_layout, null);

		mMsgText = (TextView) mainView.findViewById(R.id.network_popup_msg);

		setDialogView(mainView);

		switch (mType) {
		case POPUP_MSG_NOBUTTON:
			// For screen id 296 the second status line is shown when it is non-empty, otherwise
			// the title.
			if ("296".equals(info.getScreenId())) {
				if (info.getSzLines()[1].equalsIgnoreCase("")) {
					mMsgText.setText(info.getTitle());
				} else {
					mMsgText.setText(info.getSzLines()[1]);
				}

			} else {
				mMsgText.setText(info.getTitle());
			}
			break;
		case POPUP_MSG_TYPE1:
			String id = info.getScreenId();
			String[] szLine = info.getSzLines();
			// Screen id 83 shows the second status line instead of the title, so that status needs
			// at least two lines.
			if ("83".equals(id)) {
				mMsgText.setText(info.getSzLines()[1]);
			} else {
				mMsgText.setText(info.getTitle());
			}
			break;
		case POPUP_MSG_TYPE2:
			// For screen id 297, compared ignoring case, a fixed message replaces the first status
			// line.
			if (!mScridId.equalsIgnoreCase("297")) {
				mMsgText.setText(info.getSzLines()[0]);
			} else {
				mMsgText.setText("SiriusXM has been paused because your account is in use somewhere else.");
			}

			break;
		case POPUP_MSG_TYPE3:
			if (!mScridId.equalsIgnoreCase("297")) {
				mMsgText.setText(info.getSzLines()[0]);

			} else {
				mMsgText.setText("SiriusXM has been paused because your account is in use somewhere else.");
			}
			break;
		case POPUP_MSG_TYPE4:
			mMsgText.setText(info.getSzLines()[0]);
			mUpsideButton = (Button) mainView.findViewById(R.id.network_popup_button_upside);
			mDownsideButton = (Button) mainView.findViewById(R.id.network_popup_button_downside);
			mUpsideButton.setVisibility(View.VISIBLE);
			mDownsideButton.setVisibility(View.VISIBLE);
			break;
		// Leaves the message text and the buttons as inflated.
		case POPUP_MSG_TYPE4_2_1:
			break;
		case POPUP_MSG_TYPE4_2_2:
			setDialogTitle(szLines[0]);
			String messageText = szLines[1] + "\n" + szLines[2] + "\n" + szLines[3] + "\n" + szLines[4];
			mMsgText.setText(messageText);
			mUpsideButton = (Button) mainView.findViewById(R.id.network_popup_button_upside);
			mDownsideButton = (Button) mainView.findViewById(R.id.network_popup_button_downside);
			mUpsideButton.setVisibility(View.VISIBLE);
			mDownsideButton.setVisibility(View.VISIBLE);
			break;
		case POPUP_MSG_TYPE4_2_3:
			View view;
			// This type uses a separate three-button group with its own upside, downside and
			// cancel buttons; its message text is not set here and is filled by refreshMessage.
			view = mainView.findViewById(R.id.network_popup_3_Button);
			view.setVisibility(View.VISIBLE);
			mUpsideButton = (Button) mainView.findViewById(R.id.network_popup_button_upside_3button);
			mUpsideButton.setVisibility(View.VISIBLE);
			mDownsideButton = (Button) mainView.findViewById(R.id.network_popup_button_downside_3button);
			mDownsideButton.setVisibility(View.VISIBLE);
			mDownsideCancelButton = (Button) mainView.findViewById(R.id.network_popup_button_downsideCancel_3button);
			mDownsideCancelButton.setVisibility(View.VISIBLE);
			break;
		case POPUP_EDIT_SINGLE_LINE_TEXTSEARCH:
		case POPUP_EDIT_SINGLE_LINE:
			mMsgText.setText(info.getSzLines()[0]);
			view = mainView.findViewById(R.id.network_popup_edit_first);
			view.setVisibility(View.VISIBLE);
			mEditFirst = (EditText) view.findViewById(R.id.edit_first);
			break;
		case POPUP_EDIT_SINGLE_LINE_SEARCH:
			mMsgText.setText(info.getSzLines()[0]);
			view = mainView.findViewById(R.id.network_popup_edit_first);
			view.setVisibility(View.VISIBLE);
			mEditFirst = (EditText) view.findViewById(R.id.edit_first);
			mUpsideButton = (Button) mainView.findViewById(R.id.network_popup_button_upside);
			mUpsideButton.setVisibility(View.VISIBLE);
			mDownsideButton = (Button) mainView.findViewById(R.id.network_popup_button_downside);
			mDownsideButton.setVisibility(View.VISIBLE);
			mDownsideCancelButton2 = (Button) mainView.findViewById(R.id.network_popup_button_downsideCancel);
			mDownsideCancelButton2.setVisibility(View.VISIBLE);
			break;
		case POPUP_EDIT_DOUBLE_LINE_PANDORA:
			mMsgText.setText(info.getSzLines()[0]);
			view = mainView.findViewById(R.id.network_popup_edit_first);
			view.setVisibility(View.VISIBLE);
			TextView title_email = (TextView) view.findViewById(R.id.title_edit_first);
			title_email.setText(R.string.wd_email_address);
			title_email.setVisibility(View.VISIBLE);
			mEditFirst = (EditText) view.findViewById(R.id.edit_first);
			view = mainView.findViewById(R.id.network_popup_edit_second);
			view.setVisibility(View.VISIBLE);
			TextView title_pw = (TextView) view.findViewById(R.id.title_edit_second);
			title_pw.setText(R.string.wd_password);
			title_pw.setVisibility(View.VISIBLE);
			mEditSecond = (EditText) view.findViewById(R.id.edit_second);
			// The two InputType constants share no bits, so their sum equals their bitwise OR: a
			// text field with password masking.
			mEditSecond.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT);
			break;
		case POPUP_EDIT_DOUBLE_LINE_LASTFM:
		case POPUP_EDIT_DOUBLE_LINE_SIRIUSXM:
		case POPUP_EDIT_DOUBLE_LINE_SPOTIFY:
			mMsgText.setText(info.getSzLines()[0]);
			view = mainView.findViewById(R.id.network_popup_edit_first);
			view.setVisibility(View.VISIBLE);
			TextView title_user = (TextView) view.findViewById(R.id.title_edit_first);
			title_user.setText(R.string.wd_username);
			title_user.setVisibility(View.VISIBLE);
			mEditFirst = (EditText) view.findViewById(R.id.edit_first);
			view = mainView.findViewById(R.id.network_popup_edit_second);
			view.setVisibility(View.VISIBLE);
			title_pw = (TextView) view.findViewById(R.id.title_edit_second);
			title_pw.setText(R.string.wd_password);
			title_pw.setVisibility(View.VISIBLE);
			mEditSecond = (EditText) view.findViewById(R.id.edit_second);
			mEditSecond.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT);
			break;
		default:
			LogUtil.d("ScreenID is unknown !!!");
			break;
		}
		if (DEBUG) {
			LogUtil.d("NetworkStatus");
			LogUtil.d("        Title :" + info.getTitle());
			LogUtil.d("       Screen :" + info.getScreen());
			LogUtil.d("     ScreenID :" + info.getScreenId());
			LogUtil.d("         Mode :" + info.getModeStatus());
			LogUtil.d("   PlayStatus :" + info.getPlayStatus());
			for (String str : info.getSzLines()) {
				LogUtil.d("       szLine :" + str);
			}
			for (String str : info.getChFlags()) {
				LogUtil.d("       chFlag :" + str);
			}
			LogUtil.d("Now popupType is " + mType);
		}
	}

	public NetworkStatus getNetworkStatus() {
		return mNetworkStatus;
	}

	/**
	 * @param which
	 *            : edit id, {@link #EDIT_FIRST} or {@link #EDIT_SECOND}.
	 * @return input text
	 */
	public String getEditText(int which) {
		LogUtil.IN();
		Editable editable = null;
		// Any other value leaves editable null. EDIT_FIRST needs a type that revealed the first
		// edit field; EDIT_SECOND needs one of the double-line types, which are the only ones that
		// look up the second field.
		if (which == EDIT_FIRST) {
			editable = mEditFirst.getText();
		} else if (which == EDIT_SECOND) {
			editable = mEditSecond.getText();
		}

		String retid = editable.toString();

		// Only the length is logged, not the entered text.
		LogUtil.d("return length = " + retid.length());

		return retid;
	}

	/**
	 * Leaves mType unchanged when the mode is neither message nor edit, or when a message screen
	 * name is not in sPopupTypeMap; called from the constructor, that means POPUP_UNKNOWN.
	 */
	private void setPopupType(NetworkStatus status) {
		int mode = status.getModeStatus();
		String screen = status.getScreen();
		// indexOf takes a literal string, not a pattern, so this looks for a backslash followed by
		// a dot; such screens, and any screen containing home, get no popup type.
		if ((screen.indexOf("\\.") != -1) || screen.contains("home")) {
			mType = POPUP_UNKNOWN;
			return;
		}

		int id = POPUP_UNKNOWN;
		try {
			// A non-numeric id is logged and stays POPUP_UNKNOWN (-1), which matches no id checked
			// below.
			id = Integer.valueOf(status.getScreenId());
		} catch (NumberFormatException e) {
			LogUtil.w("Can not parse to Integer:" + status.getScreenId());
		}
		String[] chFlags = status.getChFlags();

		if (mode == NetworkStatus.PLAY_MODE_MSG) {
			if (sPopupTypeMap.containsKey(screen)) {
				mType = sPopupTypeMap.get(screen);
			}
			// Some popups have two types, button only, and button with
			// queue.
			// You can check if it is queue popup.
			if (mType == POPUP_MSG_TYPE4) {
				// For popup4 the second flag picks the variant. If it contains s, ids 235, 244 and
				// 255 stay POPUP_MSG_TYPE4, 237 becomes POPUP_MSG_TYPE4_2_3 and any other id is
				// unknown. Without s, 277 and 289 pick the 4_2_1 and 4_2_2 variants and other ids
				// stay POPUP_MSG_TYPE4. For example, popup4 with flag s and id 237 gives 8.
				if (chFlags[1].contains("s")) {
					if ((id == 235) || (id == 244) || (id == 255)) {
						mType = POPUP_MSG_TYPE4;
					} else if (id == 237) {
						mType = POPUP_MSG_TYPE4_2_3;
					} else {
						mType = POPUP_UNKNOWN;
					}

				}
				else {
					if (id == 277) {
						mType = POPUP_MSG_TYPE4_2_1;
					} else if (id == 289) {
						mType = POPUP_MSG_TYPE4_2_2;
					}
				}
			}
		} else if (mode == NetworkStatus.PLAY_MODE_EDIT) {
			// Get the editbox popup screens differentiated screen id
			if (screen.equalsIgnoreCase(sPOPUP_EDIT)) {
				// The int id is boxed for the lookup, so id 256 gives
				// POPUP_EDIT_DOUBLE_LINE_LASTFM; an unlisted or unparsable id gives POPUP_UNKNOWN.
				if (sEditTypeMap.containsKey(id)) {
					mType = sEditTypeMap.get(id);
				} else {
					mType = POPUP_UNKNOWN;
				}
			}
		}
	}

	public int getPopupType() {
		return mType;
	}

	public String getPopupScridId() {
		return mScridId;
	}

	/**
	 * Refresh the popup content information,the type of popup is same,you
	 * should call this method.
	 */
	public void refreshMessage(NetworkStatus info) {
		// The type is kept from construction and not recomputed from info, so the new text is
		// always laid out the way this dialog's type expects.
		if (mType == POPUP_UNKNOWN) {
			return;
		}
		switch (mType) {

		// Types 1 and 4_2_1 keep the text they had.
		case POPUP_MSG_TYPE1:
			break;
		case POPUP_MSG_TYPE2:
		case POPUP_MSG_TYPE3:
		case POPUP_MSG_TYPE4:
			mMsgText.setText(info.getSzLines()[0]);
			break;
		case POPUP_MSG_TYPE4_2_1:
			break;
		case POPUP_MSG_TYPE4_2_2:
			setDialogTitle(info.getSzLines()[0]);
			String MessageText = info.getSzLines()[1] + "\n" + info.getSzLines()[2] + "\n" + info.getSzLines()[3] + "\n" + info.getSzLines()[4];
			mMsgText.setText(MessageText);
			break;
		case POPUP_MSG_NOBUTTON:
			// Same choice as in the constructor: screen 296 with a non-empty second line shows
			// that line, anything else shows the title.
			if ("296".equals(info.getScreenId()) && !info.getSzLines()[1].equalsIgnoreCase("")) {
				mMsgText.setText(info.getSzLines()[1]);
			} else {
				mMsgText.setText(info.getTitle());
			}
			break;
		case POPUP_MSG_TYPE4_2_3:
			String strTemp = "" + info.getSzLines()[1] + "\n" + info.getSzLines()[2] + "\n" + info.getSzLines()[3];
			mMsgText.setText(strTemp);
			break;
		case POPUP_EDIT_SINGLE_LINE_TEXTSEARCH:
		case POPUP_EDIT_SINGLE_LINE:
		case POPUP_EDIT_SINGLE_LINE_SEARCH:
			mMsgText.setText(info.getSzLines()[0]);
			break;
		case POPUP_EDIT_DOUBLE_LINE_PANDORA:
		case POPUP_EDIT_DOUBLE_LINE_LASTFM:
		case POPUP_EDIT_DOUBLE_LINE_SPOTIFY:
		case POPUP_EDIT_DOUBLE_LINE_SIRIUSXM:
			mMsgText.setText(info.getSzLines()[0]);
			break;
		default:
			LogUtil.d("ScreenID is unknown !!!");
			break;
		}
	}

	/**
	 * type picks which button gets the label and the handler; other values are ignored. Upside and
	 * downside buttons exist for POPUP_MSG_TYPE4, 4_2_2, 4_2_3 and the single-line search edit;
	 * BUTTON_CHANCEL only for 4_2_3 and BUTTON_SEARCH_CHANCEL only for the search edit.
	 */
	public void setButtonListener(int type, String msg, View.OnClickListener listener) {
		if (type == BUTTON_UPSIDE) {
			mUpsideButton.setText(msg);
			mUpsideButton.setOnClickListener(listener);
		} else if (type == BUTTON_DOWNSIDE) {
			mDownsideButton.setText(msg);
			mDownsideButton.setOnClickListener(listener);
		} else if (type == BUTTON_CHANCEL) {
			mDownsideCancelButton.setText(msg);
			mDownsideCancelButton.setOnClickListener(listener);
		} else if (type == BUTTON_SEARCH_CHANCEL) {
			LogUtil.d("<A.Sato> type == BUTTON_SEARCH_CHANCEL");
			LogUtil.d("<A.Sato> msg = " + msg);
			LogUtil.d("<A.Sato> mDownsideCancelButton2 = " + mDownsideCancelButton2);
			mDownsideCancelButton2.setText(msg);
			mDownsideCancelButton2.setOnClickListener(listener);
		}
	}

	public void setTextForEditFirst(String text) {
		mEditFirst.setText(text);
		// For the text-search type the cursor moves to the end of the text, e.g. to position 3
		// after "abc", so typing continues the prefilled query. Requires an edit type that looked
		// up the first field.
		if (mType == POPUP_EDIT_SINGLE_LINE_TEXTSEARCH) {
			mEditFirst.setSelection(text.length());

		}
	}
}
