/*
 * Shows a web-hosted trouble report form inside a setup screen and connects it to the app's log
 * upload. initialize writes a device report file, then loads the main page with locale, country, a
 * new log id and a device count as query parameters. The WebViewClient intercepts each navigation:
 * a submit link carrying an incident parameter starts the log upload, policy, license and store
 * links open outside the app, and two custom scheme links leave the screen. uploadLogCallback
 * later posts to the main thread, hides the spinner and loads a thanks or failure page. The
 * WebView and ProgressBar are static so that this static callback can reach the screen that was
 * initialized last.
 */
package com.zendanor.remoteapp.setup;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zendanor.remoteapp.BuildConfig;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerService;
import com.zendanor.remoteapp.settings.SettingControl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Locale;

public class CanNotFindAVR extends Setup.SetupViewBase implements View.OnClickListener {

	/**
	 * Static so that uploadLogCallback, which has no instance, can load the result page; each
	 * initialize call overwrites it, so only the screen initialized last receives the result.
	 */
	static WebView webview;
	static ProgressBar progressBar;
	/**
	 * Used to start the external activities for the links that the WebView does not open itself.
	 */
	final Context wrapperContext = new ContextWrapper(getContext());
	/**
	 * Links the report file, the page's tcn parameter and the uploaded logs; replaced with a new
	 * id on every initialize.
	 */
	private String mLogId = "";
	private boolean isTablet = false;
	/**
	 * Base page, chosen by build flavor; onPageFinished hides the spinner only for URLs that start
	 * with this prefix.
	 */
	private static final String MAIN_URL =BuildConfig.FLAVOR.equals(RemoteApp.PRODUCT_FLAVOR_DENON_AVR)?  "com.zendanor.MarantzAVRRemote".endsWith("_dev") ? "https://stg.app-a.example/default.aspx":"https://app-a.example/default.aspx"
			 :"com.zendanor.MarantzAVRRemote".endsWith("_dev") ? "https://stg.app-b.example/default.aspx":"https://app-b.example/default.aspx";
	/**
	 * A navigation to this address followed by ?incident= marks a submitted form and starts the
	 * log upload.
	 */
	private static final String SUBMIT_URL = BuildConfig.FLAVOR.equals(RemoteApp.PRODUCT_FLAVOR_DENON_AVR) ? "com.zendanor.MarantzAVRRemote".endsWith("_dev") ?"https://stg.app-a.example/Submit.aspx":"https://app-a.example/Submit.aspx" 
			:"com.zendanor.MarantzAVRRemote".endsWith("_dev") ?"https://stg.app-b.example/Submit.aspx":"https://app-b.example/Submit.aspx" ;
	private static final int TITLEBAR_TITLE = R.string.wd_can_not_find_avr;
			

	
	/**
	 * Result page that uploadLogCallback loads when the upload status is 1.
	 */
	private static final String THANKS_URL = BuildConfig.FLAVOR.equals(RemoteApp.PRODUCT_FLAVOR_DENON_AVR)? "com.zendanor.MarantzAVRRemote".endsWith("_dev") ? "https://stg.app-a.example/thanks.aspx":"https://app-a.example/thanks.aspx" 
			:"com.zendanor.MarantzAVRRemote".endsWith("_dev") ? "https://stg.app-b.example/thanks.aspx":"https://app-b.example/thanks.aspx";
	
	/**
	 * Result page that uploadLogCallback loads for any status other than 1.
	 */
	private static final String NOSUCCESS_URL = BuildConfig.FLAVOR.equals(RemoteApp.PRODUCT_FLAVOR_DENON_AVR)? "com.zendanor.MarantzAVRRemote".endsWith("_dev") ?"https://stg.app-a.example/nosuccess.aspx": "https://app-a.example/nosuccess.aspx"
			: "com.zendanor.MarantzAVRRemote".endsWith("_dev") ?"https://stg.app-b.example/nosuccess.aspx":"https://app-b.example/nosuccess.aspx";
	
	public CanNotFindAVR(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CanNotFindAVR(Context context)
	{
		super(context);		
	}

	@Override
	public void initialize(Object user)
	{
		// A new id for each visit keeps reports apart; the same value goes into the file, the page
		// URL and uploadLogs.
		mLogId=DlnaManagerService.generateLogId();
		isTablet=SettingControl.isTablet(getContext());
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		webview = (WebView) findViewById(R.id.webview_can_not_find_avr);
		// Clearing cache and history makes each visit load the form fresh instead of replaying an
		// earlier session.
		webview.clearCache(true);
		webview.clearHistory();
		// A fully transparent background lets the setup screen's own background show behind the
		// page.
		webview.setBackgroundColor(0X00000000);
		// Enables JavaScript for the hosted pages and lets their scripts open windows without a
		// user gesture.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webview.setWebViewClient(new WebViewClient ()
			{
				/**
	             * Give the host application a chance to take over the control when a new
	             * url is about to be loaded in the current WebView.
	             *
	             * @param view The WebView that is initiating the callback.
	             * @param request Object containing the details of the request.
	             * @return True if the host application wants to leave the current WebView
	             *         and handle the url itself, otherwise return false.
	             */
	            @Override
	            public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request)
	            {
	                // Newer platform versions call this overload, older ones call the String
	                // overload below; the two differ in how they match policy links and handle the
	                // custom links on tablets.
	                String str = request.getUrl().toString();
	               
	               // Example: SUBMIT_URL + "?incident=42" matches. The spinner is shown here and
	               // stays up until uploadLogCallback hides it.
	               if(str.startsWith(SUBMIT_URL+"?incident=")){
	            	   progressBar.setVisibility(View.VISIBLE);
	            	   // Keeps only the query part, e.g. "?incident=42", and only prints it; the
	            	   // upload is keyed by mLogId, not by the incident number.
	            	   str=str.substring(str.indexOf("?incident="));
	            	   System.out.println("Url is incident number>>"+str);
	            	   DlnaManagerService.uploadLogs(mLogId);
	               }	
	               else if((str.toLowerCase().contains("privacy") && str.toLowerCase().contains("policy")) || str.contains(".com/eula/")){
	               	   Intent intent = new Intent(Intent.ACTION_VIEW,
	  						   Uri.parse(str));
	  				wrapperContext.startActivity(intent);
	                 }
	               else if(str.contains("play.google.com/store/apps")){
	               	// Any store link is replaced by one fixed app listing: first the market
	               	// scheme, and if no app can handle it, the same listing over https.
	               	try {
	         		    
	         			wrapperContext.startActivity(new Intent(Intent.ACTION_VIEW,
	         					     Uri.parse("market://details?id=com.dnm.heos.phone")));
	         			} catch (ActivityNotFoundException anfe) {
	         				wrapperContext.startActivity(new Intent(Intent.ACTION_VIEW,
	         						                Uri.parse("https://play.google.com/store/apps/details?id=com.dnm.heos.phone")));
	         		}
	                 }
	               else if(str.contains("api-app://successokclick"))
	               {
	            	   // On tablets the setup stack is rebuilt as settings followed by the device
	            	   // list; if the view changer returns null, nothing happens. On phones the
	            	   // screen goes back one step.
	            	   if(isTablet)
	            	   {
	            		   Setup.ViewChanger root = mViewChanger.get();
	                       if (root != null)
	                       {
	                       root.showFirstView(Setup.SetupViews.VIEW_S02_SETTINGS, null);
	                       root.showNextView(0, Setup.SetupViews.VIEW_S07_DEVICE_LIST);
	                       }
	            	   }
	            	   else
	            	   {
	            		   showPreviousView();
	            	   }
	               }
	               else if(str.contains("api-app://message2mobileapp"))
	               {
	            	   // Handled exactly like the success link above.
	            	   if(isTablet)
	            	   {
	            		   Setup.ViewChanger root = mViewChanger.get();
						   if (root != null)
						   {
							   root.showFirstView(Setup.SetupViews.VIEW_S02_SETTINGS, null);
							   root.showNextView(0, Setup.SetupViews.VIEW_S07_DEVICE_LIST);
						   }
	            	   }
	            	   else
	            	   {
	            		   showPreviousView();
	            	   }

	               }
	                // Returning true for every URL stops the WebView from navigating on a link by
	                // itself; links that match none of the cases above are dropped.
	                return true;

	            }
	        	
				/**
				 * Give the host application a chance to take over the control when a new
				 * url is about to be loaded in the current WebView.
				 *
				 * @param view The WebView that is initiating the callback.
				 * @param str A string representing the url that will be loaded if the
				 *            host application does not override loading of that url.
				 * @return True if the host application wants to leave the current WebView
				 *         and handle the url itself, otherwise return false.
				 */
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String str)
				{
					// Unlike the request overload, this one always goes back one step, even on
					// tablets, and it matches policy links against a fixed list of path fragments.
					System.out.println("Url in shouldOverrideUrlLoading 1111>>"+str);
				     
				     if(str.startsWith(SUBMIT_URL+"?incident=")){
				  	   progressBar.setVisibility(View.VISIBLE);
				  	   str=str.substring(str.indexOf("?incident="));
				  	   System.out.println("Url is incident number>>"+str);
				  	   DlnaManagerService.uploadLogs(mLogId);
				     }
				     else if(str.contains("heos-privacy-policy") || str.contains("eula/jp/ja/") || str.contains("eula/ap/zh/") || str.contains("/kr/about/heos_eula_pp")) {
				     	Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(str));
							wrapperContext.startActivity(intent);
					  }
					  else if(str.contains("play.google.com/store/apps")){
					  	try {

								wrapperContext.startActivity(new Intent(Intent.ACTION_VIEW,
									     Uri.parse("market://details?id=com.dnm.heos.phone")));
								} catch (ActivityNotFoundException anfe) {
									wrapperContext.startActivity(new Intent(Intent.ACTION_VIEW,
									                Uri.parse("https://play.google.com/store/apps/details?id=com.dnm.heos.phone")));
							}
					    }
					  else if(str.contains("api-app://successokclick"))
					  {
						  	showPreviousView();
					  }
					  else if(str.contains("api-app://message2mobileapp"))
					  {
						  showPreviousView();


					  }
					       // As in the other overload, true keeps every link out of the WebView.
					       return true;
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					System.out.println("Url in onPageStarted::" + url);
	            	   super.onPageStarted(view, url, favicon);
				}
			
				@Override
				public void onPageFinished(WebView view, String url)  
	           {
					System.out.println("Url in onPageFinished::"+url);
	            // Only pages under MAIN_URL hide the spinner here; uploadLogCallback hides it
	            // itself before it loads a result page.
	            if((url.startsWith(MAIN_URL)))
	            {	                          
	            	 progressBar.setVisibility(View.GONE);
	             }
	          super.onPageFinished(view, url);
	           }
			
			});
		
		// The spinner stays visible until the main page finishes loading.
		progressBar.setVisibility(View.VISIBLE);	
		
		// The device report is written before the page is requested.
		StringBuffer data =createFileContent(mLogId);
		createFile(data.toString());
		Locale l= Locale.getDefault();
		// The locale string, e.g. en_US, is URL-encoded, while the country code, e.g. US, is
		// appended as it is.
		String lang=Uri.encode(l.toString());
		String countryCode=Locale.getDefault().getCountry();
		int deviceCount=DlnaManagerService.getHeosDeviceCount();
		LogUtil.d("deviceCount>>"+deviceCount);
		// Example: MAIN_URL?lc=en_US&cc=US&tcn=<log id>&devs=2.
		webview.loadUrl(MAIN_URL+"?lc="+lang+"&cc="+countryCode+"&tcn="+mLogId+"&devs="+deviceCount);
	}
	
	/**
	 * Takes a log id and an upload status and posts its work to the main looper, because views may
	 * only be changed on the UI thread. The Runnable hides the spinner and loads THANKS_URL for
	 * status 1 or NOSUCCESS_URL otherwise, with lc, cc and tcn but no devs. It relies on the
	 * static views, so initialize must have run before.
	 */
	public static void uploadLogCallback(final String logId,final int status)	
	{
		/*upload over callback */
		
		LogUtil.d("java method triggerred...CANNOT..."+logId+"status>>"+status);

		
		// Copied into a final local so that the anonymous Runnable can capture it.
		final ProgressBar fProgressbar=progressBar;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			   @Override
			   public void run() {
				   
					Locale l = Locale.getDefault();	
					String lang=Uri.encode(l.toString());
					String countryCode=Locale.getDefault().getCountry();
					String uploadUrl;
					
					 if(status == 1)
					    uploadUrl = THANKS_URL+"?lc="+lang+"&cc="+countryCode+"&tcn="+logId;
					 else
						 uploadUrl = NOSUCCESS_URL+"?lc="+lang+"&cc="+countryCode+"&tcn="+logId;
					
					     fProgressbar.setVisibility(View.GONE);
				         webview.loadUrl(uploadUrl);
			   }
			});
	
	}
	
	@Override
	public int getTitle() 
	{
		return TITLEBAR_TITLE;
	}

	@Override
	public CharSequence getTitleVariable()
	{
		return null;
	}
	
	/**
	 *	Simplest handling for override super's click
	 */
	@Override
	public void onClick(View v) 
	{
		// A click only plays the sound; the page handles its own taps through the WebViewClient.
		SoundEffect.start(SoundEffect.CLICK);
	}		

	/**
	 * Declared native methods; nothing in this class calls them.
	 */
	private native String JNI_getLogId();
	private native void JNI_uploadLog(final String zipName);
	
		
/**
 * Builds a CRLF-separated report: a ticket line, three line breaks, then a star rule line, lines
 * of the form Controller::App::Key: value or Controller::Device::Key: value, and a closing star
 * rule line. A null SSID or BSSID, e.g. when Wi-Fi is off, is written as the text null.
 */
private StringBuffer createFileContent(String tickNo) 
{
  StringBuffer sb1=new StringBuffer("");
  
  
  // The build number and the version line below are fixed literals, not read from the package.
  final String _build=String.valueOf(57);
  final String AppName=getAppName();
  final String DeviceName =getPhoneName();
  final String PhoneModel = getPhoneModel();
  final String Version = androidVersion();
  final String Phoneinfo = getPhoneInfo();
  final String SerialNo = getAndroidId();
  final String SSID = getSSID();
  final String BSSID = getBSSID();
  
  sb1.append("Ticket: "+tickNo);
  sb1.append("\r\n\r\n\r\n");
  sb1.append("Controller");
  sb1.append("::");
  sb1.append("************************************************************");
  sb1.append("\r\n");
  sb1.append("Controller");
  sb1.append("::");
  sb1.append("App");
  sb1.append("::"); 
  sb1.append("Version: Version 3.13.3"); 
  sb1.append("\r\n");
  sb1.append("Controller");
  sb1.append("::");
  sb1.append("App");
  sb1.append("::");
  sb1.append("Build: "); 
  sb1.append(_build);
  sb1.append("\r\n");
  sb1.append("Controller");
  sb1.append("::");
  sb1.append("App");
  sb1.append("::");
  sb1.append("Name: ");
  sb1.append(AppName);
  sb1.append("\r\n");
  sb1.append("Controller");
  sb1.append("::");
  sb1.append("Device");
  sb1.append("::"); 
  sb1.append("Name: ");
  sb1.append(DeviceName);
  sb1.append("\r\n");
  sb1.append("Controller");
  sb1.append("::");
  sb1.append("Device");
  sb1.append("::"); 
  sb1.append("Model: ");
  sb1.append(PhoneModel);
  sb1.append("\r\n");
  sb1.append("Controller");
  sb1.append("::");
  sb1.append("Device");
  sb1.append("::"); 
  sb1.append("OS: ");
  sb1.append("Android");
  sb1.append("\r\n");
  sb1.append("Controller");
  sb1.append("::");
  sb1.append("Device"); 
  sb1.append("::");
  sb1.append("OS Version: ");
  sb1.append(Version);
  sb1.append("\r\n");
  sb1.append("Controller");
  sb1.append("::");
  sb1.append("Device");
  sb1.append("::");
  sb1.append("Arch: "); 
  sb1.append(Phoneinfo);
  sb1.append("\r\n");
  sb1.append("Controller");
  sb1.append("::");
  sb1.append("Device");
  sb1.append("::");
  sb1.append("Android ID: ");
  sb1.append(SerialNo);
  sb1.append("\r\n");
  sb1.append("Controller"); 
  sb1.append("::");
  sb1.append("Device");
  sb1.append("::"); 
  sb1.append("Multitasking: ");
  sb1.append("YES");
  sb1.append("\r\n");
  sb1.append("Controller"); 
  sb1.append("::");
  sb1.append("Device");
  sb1.append("::");
  sb1.append("SSID: ");
  sb1.append(SSID);
  sb1.append("\r\n");
  sb1.append("Controller");
  sb1.append("::");
  sb1.append("Device");
  sb1.append("::") ;
  sb1.append("BSSID: "); 
  sb1.append(BSSID);
  sb1.append("\r\n");
  sb1.append("Controller"); 
  sb1.append("::");
  sb1.append("************************************************************"); 
  sb1.append("\r\n\r\n");							 
								
  return sb1;
}					

/**
 * Uses the label resource when one is set; labelRes 0 means the label exists only as the plain
 * nonLocalizedLabel text.
 */
private String getAppName(){
 ApplicationInfo applicationInfo = getContext().getApplicationInfo();  
 int stringId = applicationInfo.labelRes;  
 
 if( stringId == 0 ) {  
     return applicationInfo.nonLocalizedLabel.toString();  
 }  
 return getContext().getString(stringId);  
}


private String getPhoneName() {
 return capitalize(Build.MANUFACTURER);
}

/** Returns the consumer friendly device model name. */
private String getPhoneModel() {
 return capitalize(Build.MODEL);
}

/**
 * Uppercases every letter, not only the first: "abc-1x" becomes "ABC-1X". Null or empty input is
 * returned unchanged.
 */
private static String capitalize(String s) {
 if (TextUtils.isEmpty(s)) {
     return s;
 }
 char[] arr = s.toCharArray();
 StringBuilder builder = new StringBuilder();
 for (char c : arr) 
 { 
 	if(Character.isLetter(c))
 	{
 		builder.append(Character.toUpperCase(c));
 	}
 	else
 	{
 		builder.append(c);
 	}
 }
 
 return builder.toString();
}

/**
 * Uses reflection to find the VERSION_CODES field whose value equals SDK_INT, giving e.g. "13 :
 * TIRAMISU : sdk=33". The object passed to getInt is ignored for static fields. If reading a field
 * fails, its value stays -1, which never equals SDK_INT.
 */
private String androidVersion(){
    StringBuilder builder = new StringBuilder();
    builder.append(Build.VERSION.RELEASE);    
    
    Field[] fields = Build.VERSION_CODES.class.getFields();
    for (Field field : fields) {
        String fieldName = field.getName();   
        int fieldValue = -1;  
      
       try {
    	   fieldValue = field.getInt(new Object());
    	   
       } catch (IllegalArgumentException e) {
           e.printStackTrace();
       } catch (IllegalAccessException e) {
           e.printStackTrace();
       } catch (NullPointerException e) {
           e.printStackTrace();
       }
         if (fieldValue == Build.VERSION.SDK_INT) {
        	 
           builder.append(" : ").append(fieldName).append(" : ");
           
           builder.append("sdk=").append(fieldValue);
           
        }
    }    
    return builder.toString(); 
}

private String getPhoneInfo(){
 // JVM property with the CPU architecture name.
 String arch = System.getProperty("os.arch");//"arm64-v8..","aarch64, arm",
 return arch;
}


/**
 * Returns null when Wi-Fi is not connected or when no connection info is available.
 */
public  String getSSID() { 
	  ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	   NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
	   String ssid = null;
	   Context context;
	   if (wifi.isConnected()) {
	     context = wrapperContext.getApplicationContext();
	     WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	     WifiInfo info = wifiManager.getConnectionInfo();
	     if (info != null) {
	       ssid = info.getSSID();
	     } 
	   } 
	  return ssid;
	} 



/**
 * Same checks as getSSID, returning the access point's BSSID, or null.
 */
public  String getBSSID() { 
	  ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	   NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	   String bssid = null;
	   Context context;
	   if (wifi.isConnected()) {
	     context = wrapperContext.getApplicationContext();
	     WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	     WifiInfo info = wifiManager.getConnectionInfo(); 
		     if (info != null) {
		    	 bssid = info.getBSSID();
	      }
	    }
		   return bssid; 
	}

/**
 * Any exception is swallowed and leaves the empty string as the result.
 */
private String getAndroidId() 
{
	String androidId = "";  
	try 
		{ 
		   androidId =
		   Settings.Secure.getString(getContext().getContentResolver(),
		   Settings.Secure.ANDROID_ID); 
		   System.out.println("Serial No::"+androidId);
		} 
	catch (Exception e) 
		{ 
		} 
	return androidId;
}

private void createFile(String content)
{
	// The target is logs/logs/About.txt under the app's external files directory. Any existing
	// file is deleted first, the text is written in the platform's default charset, and any error
	// is printed and swallowed, so initialize still goes on to load the page.
	File logFileDir = new File(getContext().getExternalFilesDir(null).getAbsolutePath()+File.separator+"logs"+File.separator+"logs");
	
	File logFile = new File(logFileDir+File.separator+"About.txt");
	try 
	{
		if(logFile.exists())
		logFile.delete();
		boolean fileCreated = logFile.createNewFile();
		System.out.println("File path is=="+logFile+" Status>>>"+fileCreated);
		byte[] writeData =content.getBytes();
		FileOutputStream fos = new FileOutputStream(logFile);
		
		try {
			fos.write(writeData);
		} finally {
			fos.close();
		}
	} 
	catch (Exception e)
	{
		e.printStackTrace();
	}
}
	
}
