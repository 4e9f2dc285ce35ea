/*
 * Fetches a device's description XML over HTTP by IP address and reads single fields out of it.
 * getDeviceDescriptionPortNo chains the steps: a reachability probe, a GET of the description on
 * port 60006, then a DOM lookup of the web API port element under the first device element. Values
 * are returned as strings. An empty string means a failed fetch or a missing element, and 0 means
 * an unreachable host. One instance is shared through sharedInstance.
 */
package com.zendanor.remoteapp;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DeviceDescriptionController {

	static DeviceDescriptionController sDeviceDescriptionController = null;
	/****************************************
	ManualSearch socket timeout (ms)
	*****************************************/
	final int READ_TIME_OUT = 20000;
	/**
	 * Timeouts in milliseconds for the new-stack fetch: 20 s for reads and 10 s for the connect.
	 */
	final int CONNECTION_TIME_OUT = 10000;
	final boolean checkIPAddress = false;
	String xmlPullParser = null;


	/**
	 * Created lazily on the first call and reused afterwards.
	 */
	public static DeviceDescriptionController sharedInstance(){
		if(sDeviceDescriptionController == null){
			sDeviceDescriptionController = new DeviceDescriptionController();
		}
		return sDeviceDescriptionController;
	}

	public String getDeviceDescriptionPortNo(String input){
	  // Despite its name, uuid ends up holding the web API port string.
	  String devXmlData="";
	  String uuid="";
	  String  deviceDescriptionXmlResponse ;
		//LegoNewStack connection
	  LogUtil.d("ok----111");
	  // An unreachable host returns 0 without any HTTP request. A reachable host whose fetch
	  // fails, or whose description has no port element, returns an empty string.
	  if(manualSearch_isReachable(input)){

		 LogUtil.d("ok----");
		 
		 deviceDescriptionXmlResponse=manualSearch_LEGONewStack(input,READ_TIME_OUT,CONNECTION_TIME_OUT);
		 devXmlData=deviceDescriptionXmlResponse;
		 uuid=getWebAPIPortNoFromXMLData(devXmlData);
		 return uuid;
	}
    return "0";	

	}
	public String getDeviceDescription_LegacyAVR(String input,int readT,int connectT){
		// Older receivers serve their description on port 8080; timeouts of 0 or less keep the
		// connection defaults.
		String legacyAVRUrl="http://"+input+":8080/description.xml";
		return getXmlFromManualSearch(legacyAVRUrl,readT,connectT);
	}		
	public String manualSearch_LEGONewStack(String ipAddress,int readT,int connectT){
		// official path given by LegoNewStack
		String newStackURL="http://"+ipAddress+":60006/upnp/desc/aios_device/aios_device.xml";
  		String respone=getXmlFromManualSearch(newStackURL,readT,connectT);		
  		// Returns the fetch result unchanged, including null.
  		if(respone != null){
  			return respone;
  		}else{
		return null;
  		}
		
	}


	private String getXmlFromManualSearch(String serviceList,int readT,int connectT){
		URL url;
		StringBuilder response = new StringBuilder();
		HttpURLConnection con = null;
		try{
			url = new URL(serviceList);
			con = (HttpURLConnection) url.openConnection();
		
			// Non-positive timeouts are skipped, which leaves the connection's default in place.
			if(readT > 0){ 
				con.setReadTimeout(readT);
			} 
			if(connectT > 0){
				con.setConnectTimeout(connectT);
			}
			con.setRequestMethod("GET");
			con.setDoInput(true);
			con.connect();

			LogUtil.d("startManuallyAddDevice - Response code status: SEARCH_TARGET_IP_ADDRESS-"+serviceList + "response code:"+con.getResponseCode());

			// Lines are appended without separators, which still leaves the XML parseable as one
			// string.
			InputStream response_input = con.getInputStream();
			BufferedReader response_rd = new BufferedReader(new InputStreamReader(response_input));
			String line;
			while ((line = response_rd.readLine()) != null) {
				response.append(line);
			}
			System.out.println(response.toString());
			response_rd.close();
			response_input.close();
		} catch (FileNotFoundException e){
			e.printStackTrace();
			LogUtil.d("Response input error111:"+serviceList +" :"+ e.toString());
			return null;
		} catch (NoRouteToHostException e){
			e.printStackTrace();
			LogUtil.d("Response input error2222:"+serviceList +" :"+ e.toString());		        		
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			LogUtil.d("Response input error 333"+serviceList +" :"+ e.toString());
			return null;

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d("Response input error 444"+serviceList +" :"+ e.toString());
		}finally {
			// The connection is disconnected on every path, whichever branch returns.
			if(con!=null){
				con.disconnect();
			}
		}
		return response.toString();

	}

	public boolean manualSearch_isReachable(String ipAddress){

		InetAddress ip;
		try {
			ip = InetAddress.getByName(ipAddress);
			// Waits up to 2 s for the host to answer; an unknown host or any other error gives
			// false.
			return ip.isReachable(2 * 1000);

		} catch (Exception e) {
		}


		return false;
	}


	public String getUuidFromXMLData(String devXmlData) {

		String uuid = "";
		// Null or empty XML skips parsing and returns an empty string.
		if(devXmlData != null && devXmlData.length() != 0){		
			uuid = getUdnFromDescription(devXmlData);
			LogUtil.d("output : UUID" + uuid);
		}

		return uuid;

	}

	public  String getWebAPIPortNoFromXMLData(String devXmlData) {		
		String webAPIPortNo="";
		if(devXmlData != null && devXmlData.length() != 0){		
			webAPIPortNo=getDMH_X_WebAPIPortFromDescription(devXmlData);
			LogUtil.d("output : WebAPIport" + webAPIPortNo);
		}
		return webAPIPortNo;
	}

	private String getDMH_X_WebAPIPortFromDescription(String xmlResponse) {
		return parseSearchTarget(xmlResponse, "DMH:X_WebAPIPort");
	}
	private String getUdnFromDescription(String xmlResponse) {
		return parseSearchTarget(xmlResponse, "UDN");
	}
	/**
	 * Builds a DOM from the string. Returns the text of the last direct child of the first device
	 * element whose qualified name matches sTarget, ignoring case, including any prefix as in
	 * DMH:X_WebAPIPort. A parse error or a missing device element is swallowed and gives an empty
	 * string.
	 */
	private String parseSearchTarget(String xmlResponse, String sTarget) {


		String result = "";
		try {

			// 引数で指定された対象となるXMLファイル
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// 外部エンティティを読み込まない
			try {
				// External entities are switched off where the parser supports it. If a feature is
				// unsupported, the exception is ignored and parsing still goes ahead.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
			}
			DocumentBuilder builder;
			builder = factory.newDocumentBuilder();

			// XMLデータを取り出す
			InputSource inputSource = new InputSource(new StringReader(xmlResponse));

			Document document = builder.parse(inputSource);

			// deviceノードから対象の要素の値を取り出す
			NodeList list = document.getElementsByTagName("device");
			Node dom = list.item(0);
			for(int i=0;i<dom.getChildNodes().getLength();i++)
			{

				// The loop has no break, so a later matching child overwrites an earlier one.
				if (dom.getChildNodes().item(i).getNodeName().equalsIgnoreCase(sTarget)) {
					result = dom.getChildNodes().item(i).getTextContent();
				}
			}



		} catch (Exception e) {

		}

		return result;

	}
}
