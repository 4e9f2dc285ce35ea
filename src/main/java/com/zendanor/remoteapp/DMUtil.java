/*
 * Static helpers used across the app: device and store detection, time and string checks, list
 * utilities, network-state queries, and short socket or HTTP exchanges with a receiver at a given
 * IP address. The rename lookups depend on initSourceList, which loads two parallel arrays from
 * the home control's source list status on a background thread; the rename methods then read those
 * arrays under the class lock. The socket helpers each reuse the single SocketController shared
 * instance. Each one closes any connection the instance already holds, sets a port, connects,
 * sends one request and closes the connection when the exchange ends.
 */
package com.zendanor.remoteapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Xml;
import android.view.View;

import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.SourceListStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class DMUtil {
	/**
	 * Set to true by isFY23AndAboveAVRModels whenever a model matches. Nothing in this file sets
	 * it back to false, so once any match is seen it stays true for the rest of the process.
	 */
	public static boolean isFY23AVR = false;
	  /**
	 * サービス名：Amazonアプリ名(AppStoreName)表示用サービス名
	 */
	private static final String mAppStoreName = "Google Play";
	/**
	 * Returned by getAppStoreName and also compared with Build.MANUFACTURER in isAmazonDevice, so
	 * it doubles as the expected manufacturer string.
	 */
	private static final String mAppStoreNameAmazon = "Amazon";		
    public final static String AMAZON_APPSTORE_URL_PREFIX =
            "amzn://apps/android?p=";
    public final static String GOOGLE_PLAY_URL_PREFIX =
            "market://details?id=";

	/**
	 * Written and read only by checkTimeFormat; it holds the last string that was checked.
	 */
	private static String mCheckTime;
	
	/**
	 * The value List.indexOf returns when an element is absent; toRenamedSource compares against
	 * it.
	 */
	public static int INVALID_INDEX = -1;

	public static String SIGNEDIN = "signed_in";
	public static String SIGNEDOUT = "signed_out";
	/**
	 * Filled by initSourceList on a background thread. mRenameFunctions and mDefaultNames are
	 * parallel arrays in which index j pairs a default source name with its renamed form. Both
	 * stay null until that task has run with a non-null status.
	 */
	private static HomeControl  mHomeControl;
	private static SourceListStatus mSourceListStatus;
	public static String heosUserAccountName;
    private static String[] mRenameFunctions;
    private static String[] mDefaultNames;

	/**
	 * Port, path and timeouts for the device-info request made by isAvrDeviceInfoReady: port 8080,
	 * a 1.5 s connect limit and a 5 s read limit.
	 */
	private static final int AVR_WEB_API_PORT = 8080;
	private static final String AVR_WEB_API_DEVICE_INFO_PATH = "/goform/Deviceinfo.xml";
	private static final int AVR_WEB_API_CONNECT_TIMEOUT_MS = 1500;
	private static final int AVR_WEB_API_READ_TIMEOUT_MS = 5000;
	/**
	 * A start tag with this name marks the reply as a valid device-info document.
	 */
	private static final String AVR_WEB_API_DEVICE_INFO_TAG = "Device_Info";

	public static boolean isAvrDeviceInfoReady(RendererInfo rendererInfo) {
		// A null renderer counts as not ready, and no network access is made.
		if (null == rendererInfo) {
			return false;
		}
		return isAvrDeviceInfoReady(rendererInfo.getIpAddress());
	}

	public static boolean isAvrDeviceInfoReady(String ipAddress) {
		boolean ret = false;

		// A null or empty address returns false before any connection is opened.
		if (null == ipAddress || 0 == ipAddress.length()) {
			return ret;
		}

		HttpURLConnection connection = null;
		try {
			URL deviceInfoUrl = new URL("http", ipAddress, AVR_WEB_API_PORT, AVR_WEB_API_DEVICE_INFO_PATH);
			connection = (HttpURLConnection) deviceInfoUrl.openConnection();
			connection.setConnectTimeout(AVR_WEB_API_CONNECT_TIMEOUT_MS);
			connection.setReadTimeout(AVR_WEB_API_READ_TIMEOUT_MS);
			// Caching is off so that each call reflects the receiver's current state.
			connection.setUseCaches(false);
			connection.setRequestMethod("GET");
			// Only a 200 reply has its body inspected. Any other status, a timeout or an exception
			// leaves ret false, and the finally block always releases the connection.
			if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
				ret = isValidXmlResponse(connection);
			}
		} catch (Exception e) {
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return ret;
	}
	
	/**
	 * Pull-parses the response body as UTF-8 and returns true as soon as a Device_Info start tag
	 * appears, without reading the rest. Malformed XML or a read error returns false.
	 */
	private static boolean isValidXmlResponse(HttpURLConnection connection){
		InputStream is = null;
		try {
			is = connection.getInputStream();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			boolean tagFound = false;
			int type = parser.getEventType();
			// パース開始から検索文字が出てくるまでループ
			while (XmlPullParser.END_DOCUMENT != type) {
				switch (type) {
				case XmlPullParser.START_TAG:
					final String tag = parser.getName();
					if (AVR_WEB_API_DEVICE_INFO_TAG.equals(tag)) {
						tagFound = true;
					}
					break;
				default:
					break;
				}
				// This break leaves the while loop once the tag is found; the break inside the
				// switch only leaves the switch.
				if (tagFound) {
					break;
				}
				type = parser.next();
			}
			if (tagFound) {
				return true;
			}
		} catch (Exception e) {
		} finally {
			// The stream is closed even when parsing throws, and any error on close is ignored.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}

		return false;
	}
	
	/**
	 * <pre>
	 * AppStoreの名称を取得する
	 * </pre>
	 * @return AppStoreの名称
	 */
	public static String getAppStoreName() {
		String appStoreName = null;
		// The store name depends only on the device check below; every other device gets the
		// default name.
		if (isAmazonDevice()) {
			appStoreName = mAppStoreNameAmazon;
		} else {
			appStoreName = mAppStoreName;
		}
		return appStoreName;
	}
	

    /**
     * 端末がAmazon端末かどうかを判定します。
     *
     * @return true:Amazon端末
     */
    public static boolean isAmazonDevice() {
    	LogUtil.d("Manufacturer : " + Build.MANUFACTURER);
    	LogUtil.d("Model : " + Build.MODEL);
    	// Needs an exact manufacturer match, then a model that is either the exact full name or
    	// starts with KF. For example, a model KFXYZ passes, while a matching manufacturer with
    	// any other model does not.
    	if (Build.MANUFACTURER.equals(mAppStoreNameAmazon)) {
    		if (Build.MODEL.equals("Kindle Fire") ||
    			Build.MODEL.startsWith("KF")) {
    			return true;
    		}
    	}
    	return false;
    }
    
	/**
	 * <pre>
	 * 時間のフォーマットが正しいか判断する
	 * </pre>
	 * 
	 * @param checkTime （条件）チェックしたい時間の書式 00:00～23:59
	 * @return true 正常
	 * @return false 異常
	 */
	public static boolean checkTimeFormat(String checkTime) {
		// Expects HH:MM, with hours at indexes 0-1 and minutes at 3-4; index 2 and anything after
		// index 4 are not examined. Example: 09:30 parses to 9 and 30 and returns true; 24:00
		// fails the hour range. For 9:30 the hour text is "9:", which throws NumberFormatException
		// and returns false.
		mCheckTime=checkTime;
		try {
			int checkHour,checkMinutes;
			
				checkHour =Integer.parseInt(mCheckTime.substring(0,2));

				checkMinutes =Integer.parseInt(mCheckTime.substring(3,5));

				LogUtil.d("CheckHour="+checkHour+"CheckMinutes="+checkMinutes);
				
		if (00 <= checkHour && checkHour < 24) {
			if (00 <= checkMinutes && checkMinutes < 60) {
				return true;
			}
		}}catch(NumberFormatException | IndexOutOfBoundsException e){
			return false;
		}
		return false;
	}

	/**
		 * ゾーン名を取得する
		 * @param zone
		 * @return String : ゾーン名
		 */
		public static String getZoneName(int zone) {
			final String ZONE_1 = "MainZone";
			final String ZONE_2 = "Zone2";
			final String ZONE_3 = "Zone3";
			final String ZONE_4 = "Zone4";
			// Zone numbers are 1-based: zone 1 maps to ZONES[0], MainZone, and zone 4 maps to
			// Zone4. Zero, negatives or anything above 4 return Unknown.
			final String[] ZONES = { ZONE_1, ZONE_2, ZONE_3, ZONE_4 };
			String ret = "Unknown";
			if ((1 <= zone) && (zone <= 4)) {
				ret = ZONES[zone - 1];
			}

			LogUtil.d("GA:getZoneName2:ret:"+ret);

			return ret;
		}


		/**
		 * 文字列の一致を調べる
		 * @param s1 比較するかた方
		 * @param s2 比較する方
		 * @return {@code true} : 一致, {@code false} : 不一致
		 */
		public static boolean isEqualString(String s1, String s2) {
			// The reference check covers both the same instance and two nulls, so
			// isEqualString(null, null) is true. A single null then returns false.
			if(s1 == s2){
				return true;
			}
			if ((s1 == null) || (s2 == null)) {
				return false;
			}
				return s1.equals(s2);
		}


    /**
     * 設定された座標が対象ビューの上辺に近いかどうかを調べます.
     * @param view　対象ビュー
     * @param x 指定された座標のx   座標
     * @param y 指定された座標のy   座標
     * @return {@code true} : 上辺に近い <br>
     *         {@code false} : 下辺に近い
     */
    public static boolean isUpper( View view, int x, int y ) {
        // Compares y with the midpoint of the view's top and bottom, both in the parent's
        // coordinates. Example: top 100 and bottom 300 give 200, so y 150 returns true and y 200
        // returns false.
        return ( y < (view.getTop()+view.getBottom())/2 );
    }
    /**
     * 整数Listからプリミティブ型のint配列に変換
     * 
     * @param list 変換対象
     * @return 変換済のint配列
     */
    public static int[] convertToArray(List<Integer> list){
        // A null list yields null rather than an empty array. Each element is auto-unboxed, so a
        // null element throws NullPointerException.
        int[] array = null;
        if (list != null) {
            int size = list.size();
            array = new int[size];
            for (int i = 0; i < size; i++) {
                array[i] = list.get(i);
            }
        }
        return array;
    }
    
    /**
     * リストの内容を比較
     * 
     * @param <T>
     * @param a1 対象１
     * @param a2 対象２
     * @return true : 一致, false : 不一致
     */
    public static <T> boolean isEquealList(List<T> a1, List<T> a2) {
        // The same instance, or two nulls, counts as equal. Otherwise the sizes must match and
        // each position must hold either two nulls or two elements that are equal, so order
        // matters.
        if (a1 == a2){
            return true;
        }
        if (a1 == null || a2 == null){
            return false;
        }

        if (a1.size() != a2.size()) {
            return false;
        }

        for (int i = 0; i < a1.size(); i++) {
            T t1 = a1.get(i);
            T t2 = a2.get(i);
            if (t1 == t2){
                continue;
            }
            if (t1 == null || t2 == null){
                return false;
            }
            if (t1.equals(t2) == false){
                return false;
            }
        }        
        return true;
    }

    /**
     * リストを文字に変換
     *
     * @param <T>
     * @param list 変換対象
     * @return 変換済文字
     */
    public static <T> String listToString(List<T> list) {
        // Joins the elements with commas inside brackets and writes nothing for a null element. A
        // list of a, null, b gives [a,,b]; a null or empty list gives [].
        StringBuilder sb = new StringBuilder("[");

        if (list != null) {
            for (int i=0; i<list.size(); i++) {
                if (i!=0) {
                    sb.append(",");
                }
                T string = list.get(i);
                if (string != null) {
                    sb.append(string.toString());
                }
            }
        }
        sb.append("]");
        
        return sb.toString();
    }
    

    /**
     * Loads the rename tables on a one-off single-thread executor. shutdown accepts no further
     * work but still lets the queued task run, so the arrays are filled some time after this
     * method returns, not by the time it returns.
     */
    static void initSourceList() {
    	ExecutorService executor = Executors.newSingleThreadExecutor();
    	executor.execute(new Runnable() {
			
			@Override
			public void run() {
				mHomeControl = HomeStatusHolder.getHomeControl();
				// If the status is null, the arrays keep whatever they held before, which may be
				// null.
				mSourceListStatus = mHomeControl.getSourceListStatus();
				if (mSourceListStatus != null) {
					// Locking DMUtil.class uses the same monitor as the static synchronized rename
					// methods, so those readers never see one array updated without the other.
					synchronized (DMUtil.class) {
						mRenameFunctions = mSourceListStatus.getRenamedFunctions();
						mDefaultNames = mSourceListStatus.getDefaultNames();
					}
				}
			}
		});
    	executor.shutdown();
    }

    /**
     * Rewrites the given array in place and returns that same array. Each entry equal to a default
     * name is replaced by the renamed entry at the same index, using the first match only.
     * Requires initSourceList to have loaded both arrays. Example: with defaults [CD, TV] and
     * renames [Player, Television], input [TV, AUX] becomes [Television, AUX].
     */
    public static synchronized String [] toRenamedSources(String [] sources) {
		//変換
		for (int i = 0; i < sources.length; i++) {
			LogUtil.d("Search " + sources[i]);
			for(int j = 0; j < mDefaultNames.length; j++) {
	    		if(sources[i].equals(mDefaultNames[j])){
	    			LogUtil.d(sources[i] + " is converted to " + mRenameFunctions[j]);
	    			sources[i] = mRenameFunctions[j];
	    			break;
	    		}
	     	}
		}
    	return  sources;
    }



    /**
     * Returns the renamed form of one default name. The input comes back unchanged when the tables
     * are not loaded yet or the name is not among the defaults.
     */
    public static synchronized String toRenamedSource(String source) {
    	LogUtil.d("Search " + source);
		if (mDefaultNames != null) {
			int index = Arrays.asList(mDefaultNames).indexOf(source);
			if (INVALID_INDEX != index) {
				source = mRenameFunctions[index];
			}
		}
    	return  source;
    }

    /**
     * Reverse of toRenamedSource: finds the first renamed entry equal to source and returns the
     * default name at that index, otherwise returns the input itself.
     */
    public static synchronized String toDefaultSourceString(String source) {
    	LogUtil.d("Search " + source);
		if (mRenameFunctions != null) {
			int index = Arrays.asList(mRenameFunctions).indexOf(source);
			if (index != -1) {
				return  mDefaultNames[index];
			}
		}
    	return  source;
    }

	public static boolean isDenonApp(String packageName) {
		// True when the package name begins with any of three fixed prefixes.
		return packageName.startsWith("com.zendanor.DenonAVRRemote")
				|| packageName.startsWith("com.zendanor.DenonHiFiRemote")
				|| packageName.startsWith("com.zendanor.denonremoteapp");

	}

	public static boolean isWifiConnectedWithManager(Context context) {
		// Reports the Wi-Fi radio state, not whether a network has been joined. Enabled or still
		// enabling count as true; every other state counts as false.
		final WifiManager wifiManager =
				(WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		final int wifiState = wifiManager.getWifiState();
		switch (wifiState) {
			case WifiManager.WIFI_STATE_ENABLED:
			case WifiManager.WIFI_STATE_ENABLING:

				return true;

			case WifiManager.WIFI_STATE_DISABLED:
			case WifiManager.WIFI_STATE_DISABLING:
			case WifiManager.WIFI_STATE_UNKNOWN:
			default:
				return false;
		}

	}

	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager conn
				= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A network that is still connecting counts as available, just like a connected one; no
		// active network gives false.
		NetworkInfo networkInfo = conn.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnectedOrConnecting());

	}

	static boolean isWifiConnected(Context context) {
		if (isNetworkAvailable(context)) {
			// The active network is looked up again after the availability check, and only its
			// transport type decides the answer.
			ConnectivityManager conn
					= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = conn.getActiveNetworkInfo();

			return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
		}
		LogUtil.d("Network is not available");
		return false;
	}


	/**
	 * Same as isWifiConnected, but checks for an Ethernet transport.
	 */
	private static boolean isEthernetConnected(Context context) {
		if (isNetworkAvailable(context)) {
			ConnectivityManager conn
					= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = conn.getActiveNetworkInfo();

			return networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET; 

		}
		LogUtil.d("Network is not available");

		return false;
	}


	public static boolean isNetworkConnected(Context context) {

		// Wi-Fi is tried first, and Ethernet only if the active network is not Wi-Fi. Other
		// transports, such as mobile data, give false.
		if (isWifiConnected(context)) {
			LogUtil.d("WiFi is connected");
			return true;
		}    else if (isEthernetConnected(context)) {
			LogUtil.d("Ethernet is connected");
			return true;
		}
		return false;
	}

	
	public static String getHeosAccountUsername(String ip, int portNum) {
		// NA is returned if the connect fails, nothing is received or the reply is not parseable
		// JSON.
		String ret = "NA";
		LogUtil.d(" ip "+ip+" port "+portNum);
		JSONObject json = null;
		// Uses the shared socket controller, so any connection it already holds is closed before
		// the port is switched.
		SocketController scc = SocketController.sharedInstance();
    	if(scc.getConnecting() == true){
            scc.close();
    	}
        scc.setPortNum(portNum);
        boolean isSuccess = scc.connectTh(ip);
    	if (isSuccess == true) {
			// NMASG:CHECK_ACCOUNT
			String format = "heos://system/check_account\r\n";
			scc.sendTh(format.getBytes());
			
	        byte[] revdata = scc.recvTh(500);
			if(revdata != null){				
				String outputstr = new String(revdata);
				// Keeps only the text before the first closing brace and re-appends two braces,
				// which rebuilds a two-level reply. Example: {"heos":{"message":"signed_in&un=x"}}
				// splits to {"heos":{"message":"signed_in&un=x" and becomes the full object again.
				String [] str = outputstr.split("\\}");
				outputstr = str[0] + "}}";
				if(str.length > 0){
					try {
						json = new JSONObject(outputstr);
						ret = json.getJSONObject("heos").getString("message");
						// The message passes through saveHeosAccountUsername, which also updates
						// heosUserAccountName when the message shows a signed-in state.
						ret = DMUtil.saveHeosAccountUsername(ret);												
					} catch (JSONException e) {e.printStackTrace();}
				}
			}
			
			scc.close();

		}
		return ret;
	}
	
	/**
	 * Triggers socket activity on the AVR in advance so that its power
	 * status gets updated.
	 * 
	 * @param ip
	 */
	public static void syncAVRPowerStatus(String ip) {
		// Runs asynchronously: the method returns right after starting the connect to port 23, and
		// the outcome arrives through callbacks.
		final SocketController sc;
    	sc = SocketController.sharedInstance();
		if(sc.getConnecting() == true)
		{
        	sc.close();
		}
    	sc.setPortNum(23);
    	sc.connectThWithCallback(ip, new SocketController.ConnectionCallback() {
			
			@Override
			public void onConnectionResult(boolean connectSuccess) {
				if (connectSuccess) {
					// Sends the ZM? query and closes the connection when the send reports back,
					// whether or not it succeeded. The reply is not read here.
					sc.sendThWithCallback("ZM?\r".getBytes(), new SocketController.ConnectionCallback() {
						
						@Override
						public void onConnectionResult(boolean success) {
							sc.close();
						}
					});
				}
			}
		});
	}
	
	/*****************************************************************************
	//用途
	CIモードに入っているか出ているかのアプリ設定を取得
	
	//概要
	送信コマンドIDを送る
	
	//引数
	IPアドレス
	
	//戻り値
	true = ON於CIモード
	false = OFF於CIモード
	*****************************************************************************/

	public static Boolean isAVRRemoteAppCIMode(String ip) {
		// Returns true only when the reply starts with NSARA OFF followed by a carriage return.
		// Any other reply, no reply or a failed connect yields false.
		Boolean ret = false;
		SocketController scc = null;
		scc = SocketController.sharedInstance();
		if (scc.getConnecting() == true){
			scc.close();
		}
		scc.setPortNum(23);
		Boolean isSuccess = scc.connectTh(ip);
		byte[] revdata;
		String rsvstr = null;
		if(isSuccess == true){
			scc.sendTh("NSARA ?\r".getBytes());
			try {
				// Gives the receiver time to answer before recvTh reads. An interrupt only cuts
				// the wait short; it is printed, not rethrown.
				Thread.sleep(300);
			}catch (InterruptedException e) {
				e.printStackTrace();
			}

			revdata = scc.recvTh(10); //送信されてきたデバイス情報
			if (revdata != null) {
				rsvstr = new String(revdata);
				if(rsvstr.startsWith("NSARA OFF\r") == true){
					LogUtil.d("CIMODE : AVR is disabled");
					ret = true;
				}
				LogUtil.d("CIMODE : AVR output - " + rsvstr);
			}
			scc.close();
		}
		return ret;
	}
	/*****************************************************************************
	//用途
	CIモードに入っているか出ているかのHeosアプリ設定を取得
	
	//概要
	送信コマンドIDを送る
	
	//引数
	IPアドレス
	
	//戻り値
	true = ON於CIモード
	false = OFF於CIモード
	*****************************************************************************/


	public static Boolean isHeosAppCIMode(String ip) {
		// Same exchange as isAVRRemoteAppCIMode but with the NSHEA query and no pause before
		// reading. True means the reply starts with NSHEA OFF and a carriage return.
		Boolean ret = false;
		SocketController scc = null;

		scc = SocketController.sharedInstance();
		if (scc.getConnecting() == true){
			scc.close();
		}
		scc.setPortNum(23);
		Boolean isSuccess = scc.connectTh(ip);


		byte[] revdata;
		String rsvstr = null;
		if(isSuccess == true){
			scc.sendTh("NSHEA ?\r".getBytes());
			revdata = scc.recvTh(10); //送信されてきたデバイス情報
			if (revdata != null) {
				rsvstr = new String(revdata);
				if(rsvstr.startsWith("NSHEA OFF\r") == true){
					LogUtil.d("CIMODE : Heos app is disabled");
					ret = true;
				}
				LogUtil.d("CIMODE : HEOS output - " + rsvstr);
			}
			scc.close();
		}
		return ret;
	}

	/**
	 * 用途
	 * Heos変数をHEOSアプリにて、ログアウトされたかログインされたかの判断のためにつかいます。
	 * ログアウトされた場合には、値はNILです。
	 * ログインされている場合、値を「=」でわった後の後部分を静的変数に保存しreturn で戻します。
	 * 
	 * 引数　checkFlag  サインインかサインアウトか
	 * 
	 */


	public static String saveHeosAccountUsername(String checkFlag) {
		// Null input returns null. A signed-out marker wins over a signed-in one and gives NIL
		// without touching heosUserAccountName. A signed-in message returns the part between the
		// first and second = and stores it; for example, signed_in&un=bob gives bob. With no = the
		// whole message is stored. Any other text is returned as is.
		String ret = null;
		String [] str;
		if (checkFlag  != null){
			ret=checkFlag;
			if(checkFlag.contains(SIGNEDOUT)){
				ret="NIL";
			}else if (checkFlag.contains(SIGNEDIN)){
				str = checkFlag.split("=");
                  if (str.length > 1) {
					  ret = str[1];
				  }
				heosUserAccountName=ret;
			}
		}

		return(ret);
	}
	/**
	 * Case-insensitive equality in which a null or empty argument always gives false, so two empty
	 * strings are not equal.
	 */
	public static boolean equal(String stra, String strb){
		if( empty(stra) == true ){
			return false;
		}else if( empty(strb) == true ){
			return false;
		}
		return stra.equalsIgnoreCase(strb);
	}
	/**
	 * Case-sensitive variant with the same rule for null and empty arguments.
	 */
	public static boolean equalCase(String stra, String strb){
		if( empty(stra) == true ){
			return false;
		}else if( empty(strb) == true ){
			return false;
		}
		return stra.equals(strb);
	}
	/**
	 * True when strb occurs in stra. An empty strb gives false here, although String.contains
	 * would return true.
	 */
	public static boolean has(String stra, String strb){
		if( empty(stra) == true ){
			return false;
		}else if( empty(strb) == true ){
			return false;
		}
		return stra.contains(strb);
	}
	/**
	 * Null and the empty string count as empty; a string of whitespace does not.
	 */
	public static boolean empty(String str){
		boolean ret = false;
		if(str == null){
			ret = true;
		}else{
			if( str.equals("") == true ){
				ret =true;
			}
		}
		return ret;
	}

	/**
	 * Logs each renderer's IP address and returns the same array without filtering it.
	 */
	public static RendererInfo[] getCIModeDisableAVRList(RendererInfo[] rendererInfo) {
		int length = rendererInfo.length;
		for (int i = 0; i < length; i++)
			LogUtil.d("Rendererinfo>>>" + rendererInfo[i].getIpAddress());
		return rendererInfo;
		
	}
	/*****************************************************************************
	//用途
	FY23及びそれ以上のモデルを検知する
	
	//概要
	FY23及びそれ以上のモデルをチェックする
	
	//引数
	RendererInfoにmodel name

	//戻り値
	true = FY23及びそれ以上
	false = FY23及びそれ以下
	*****************************************************************************/

	public static boolean isFY23AndAboveAVRModels(String modelName) {
		// Checks exact name matches plus one prefix match; a match also sets the static isFY23AVR
		// flag before returning true. Comparisons are case-sensitive, so a name with a trailing
		// space does not match.
		if (modelName.equals("Marantz AV 10") || modelName.equals("Denon AVR-A1H") 
        || modelName.equals("Denon AVC-A1H") || modelName.equals("Denon AVR-S970H") 
        || modelName.equals("Denon AVR-X2800H") || modelName.equals("Denon AVR-X3800H") 
        || modelName.equals("Denon AVC-X3800H") || modelName.equals("Denon AVR-X4800H") 
        || modelName.equals("Denon AVC-X4800H") || modelName.equals("Denon AVR-X6800H") 
        || modelName.equals("Denon AVC-X6800H") || modelName.equals("Denon AVR-X1800H")
        || modelName.equals("Denon AVR-S770H") || modelName.equals("Denon AVC-S670H")
        || modelName.equals("Denon AVR-S670H") || modelName.equals("Denon DRA-900H") 
        || modelName.startsWith("Marantz CINEMA") || modelName.equals("Marantz STEREO 70s") 
        || modelName.equals("Denon AVC-A10H") || modelName.equals("Denon AVR-A10H") 
        || modelName.equals("Marantz AV 20") || modelName.equals("Marantz AV 30")
		|| modelName.equals("Denon AVR-S980H")|| modelName.equals("Denon AVR-X2900H") 
        || modelName.equals("Denon AVC-X3900H") || modelName.equals("Denon AVR-X3900H")
        || modelName.equals("Marantz CINEMA 70s SERIES 2")|| modelName.equals("Marantz CINEMA 60 SERIES 2")
		|| modelName.equals("Marantz CINEMA 50 SERIES 2"))
		{		
			isFY23AVR = true;
			return true;
		} else {
		return false;
		}
	}

	/*****************************************************************************
	//用途
	FY23之前,EU/NAモデルWeb control disable
	
	//概要
	FY23之前,EU/NAモデルWeb control disable
	
	//引数
	RendererInfoにmodel name

	//戻り値
	true = FY23之前
	false = FY23之後
	*****************************************************************************/

	public static boolean isWebControlNotSupported(String modelName) {
		// Some entries need an exact match and others only a prefix, so any longer name that
		// begins with one of the prefixed models also counts as unsupported.
		if (modelName.equals("Denon AVR-X4300H") || modelName.equals("Denon AVR-X6300H") 
        || modelName.equals("Denon AVR-S730H") || modelName.equals("Denon AVR-S930H") 
        || modelName.equals("Denon AVR-X1400H") || modelName.equals("Denon AVR-X2400H") 
        || modelName.equals("Denon AVR-X3400H") || modelName.equals("Denon AVR-X4400H") 
        || modelName.equals("Denon AVR-X6400H") || modelName.startsWith("Marantz SR7011")
        || modelName.startsWith("Marantz AV7703") || modelName.startsWith("Marantz NR1508") 
        || modelName.startsWith("Marantz NR1608") || modelName.startsWith("Marantz SR5012")
        || modelName.startsWith("Marantz SR6012") || modelName.startsWith("Marantz SR7012")
        || modelName.startsWith("Marantz AV7704"))
		{		
			return true;
		} else {
		return false;
		}
	}
}
