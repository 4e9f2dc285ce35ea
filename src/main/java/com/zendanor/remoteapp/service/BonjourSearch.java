/*
 * Discovers DNS-SD services of one type through Android's NsdManager, resolves each one and
 * reports it to the subclass through onDeviceFound. The constructor starts a search at once.
 * search holds a Wi-Fi multicast lock and a timer that calls stop after one minute, and stop ends
 * discovery, cancels the timer and releases the lock. Both are synchronized. Each found service is
 * resolved one second later through a Handler. Resolving encodes the TXT attributes, reads model,
 * version and id fields, and applies the optional Filter. discoveryRequested is shared across
 * threads so that resolves still pending after stop are skipped.
 */
package com.zendanor.remoteapp.service;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.DeviceDescriptionController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Search for Bonjour records of the specified service via NSD.
 */
public abstract class BonjourSearch {

	/**
	 * The string is the service type handed to discoverServices and the multicast lock's tag. The
	 * HEOS string is also matched against resolved service types.
	 */
	public enum SearchType {
	    AIRPLAY("_airplay._tcp"),
	    HEOS("_heos-audio._tcp");
		private String what;

        SearchType(String what) {
		    this.what = what;
	    }

	    public String getWhat() { return what; }
	}

	/**
	 * Expected attribute values by key. Adding the same key again replaces its value.
	 */
	public static class Filter {
		private Map<String, String> pairs = new HashMap<>();

		public Filter add(String key, String value) {
			pairs.put(key, value);
			return this;
		}
	}

	private static final long TIME_STOP = 1 * 60 * 1000;
	private static final long RESOLVE_WAIT = 1000;
	private NsdManager nsdManager;
	private NsdManager.DiscoveryListener discoveryListener;
	private Timer timer;
	private WifiManager.MulticastLock multicastLock = null;
	/**
	 * Written inside the synchronized methods but read from Handler callbacks, hence volatile.
	 */
	private volatile boolean discoveryRequested = false;
	private SearchType searchType;
	private Filter filter;

	/**
	 * Initiates a search for device IPs and records.
	 * @param context The current context
	 * @param searchType Search AIRPLAY Bonjour or HEOS
	 * @param filter Attribute filter applied to found devices (can be null).
	 */
	public BonjourSearch(final Context context, SearchType searchType, Filter filter) {

		// searchType is set before the NSD check because getLogTag needs it for the failure log.
		this.searchType = searchType;
		this.filter = filter;
		nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
		discoveryListener = new BonjourListener();

		if (nsdManager == null) {
			Log.i(getLogTag(), "Cannot get NSD Manager");
			return;
		}

		search(context);
	}

	private String getLogTag() {
		return String.format(Locale.US, "Bonjour_%s", searchType.name());
	}

	public BonjourSearch(final Context context, SearchType searchType) {
		this(context, searchType, null);
	}

	public synchronized void search(Context context) {

		if (nsdManager == null) {
			Log.i(getLogTag(), "Search Error: NSD Manager is not available");
			return;
		}

		// A non-null timer marks a running search until stop clears it.
		if (timer != null) {
			Log.i(getLogTag(), "Search: Search is already in progress");
			return;
		}

		Log.i(getLogTag(), "Search");

		// Taken once per search and released in stop. With reference counting on, each acquire
		// needs one release.
		if (multicastLock == null) {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			multicastLock = wifi.createMulticastLock(searchType.what);
			multicastLock.setReferenceCounted(true);
		    multicastLock.acquire();
		}

		// Do not scan forever, stop scanning after a certain amount of time.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// stop is synchronized, so the timer thread waits for any search or stop already
				// in progress.
				stop();
			}
		}, TIME_STOP);

		try {
			nsdManager.discoverServices(searchType.getWhat(), NsdManager.PROTOCOL_DNS_SD, discoveryListener);
			// Set only after discoverServices returns normally, so stop calls stopServiceDiscovery
			// only for a listener that was registered.
			discoveryRequested = true;
		} catch (Exception e) {
			Log.i(getLogTag(), "Error starting discovery", e);
			stop();
		}
	}

	public synchronized void stop() {
		Log.i(getLogTag(), "Stop");

		try {
			if (nsdManager != null && discoveryRequested) {
				// Cleared before stopping, so delayed resolves scheduled by onServiceFound do
				// nothing.
				discoveryRequested = false;
				nsdManager.stopServiceDiscovery(discoveryListener);
			}
		} catch (Exception e) {
			Log.i(getLogTag(), "Error in stop", e);
		} finally {
			// The finally block resets all state even if stopServiceDiscovery throws, so search
			// can start again.
			discoveryRequested = false;
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			if (multicastLock != null) {
				if (multicastLock.isHeld()) {
					multicastLock.release();
				}
				multicastLock = null;
			}
		}
	}

	public abstract void onDeviceFound(String ip, int port, byte[] txtRecord, int httpPort, String udn, boolean heos,
	                                   String serviceName, String firmwareVersion, String modelName);

	public enum TDiscoveryMethod{
		UNKNOWN(0x0),
		BONJOUR_AIRPLAY(0x1),
		BONJOUR_HEOS(0x2),
		COMMS_LOCAL(0x3),
		CLOUD(0x4);

		private int m_discoveryMethod;

		TDiscoveryMethod(int _discoveryMethod) {
			m_discoveryMethod = _discoveryMethod;
		}

		public int getDiscoveryMethod(){
			return m_discoveryMethod;
		}
	}



	private class Resolver implements NsdManager.ResolveListener {

		@Override
		public void onResolveFailed(final NsdServiceInfo serviceInfo, int errorCode) {
			Log.i(getLogTag(), String.format(Locale.US, "onResolveFailed(%s, %d)", serviceInfo, errorCode));

			// Only FAILURE_ALREADY_ACTIVE is retried, after RESOLVE_WAIT and with a new Resolver.
			// Any other failure drops the service.
			if (nsdManager != null && errorCode == NsdManager.FAILURE_ALREADY_ACTIVE) {
				// Try again later
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.i(getLogTag(), String.format(Locale.US, "TRY RESOLVE AGAIN: %s", serviceInfo));
						nsdManager.resolveService(serviceInfo, new Resolver());
					}
				}, RESOLVE_WAIT);
			}
		}

		@Override
		public void onServiceResolved(NsdServiceInfo serviceInfo) {
			Log.i(getLogTag(), String.format(Locale.US, "onServiceResolved(%s)", serviceInfo));			
			Log.i(getLogTag(),String.format(Locale.US, "ServiceInfo-(%s)", serviceInfo.getServiceName()));
			String ip = serviceInfo.getHost().getHostAddress();
			int port = serviceInfo.getPort();
			// HEOS services default to HTTP port 8080 and others to 80. A Denon or Marantz model
			// can still switch an AirPlay hit to HEOS below.
			boolean heos = serviceInfo.getServiceType().contains(SearchType.HEOS.what);
			int httpPort = (heos ? 8080 : 80);

			String serviceName = serviceInfo.getServiceName();
			String firmwareVersion = null;
			String udn = null;
			String model = null;
			// Built in DNS TXT wire form: one length byte, then key=value. For example, vers with
			// value 1.2 becomes the byte 8 followed by the 8 bytes "vers=1.2".
			ByteArrayOutputStream txtRecord = new ByteArrayOutputStream();
			Map<String, byte[]> attributes = serviceInfo.getAttributes();

			if (attributes != null && ! attributes.isEmpty()) {
				ByteArrayOutputStream encodes = null;

				for (String key: attributes.keySet()) {
					byte[] k = key.getBytes(StandardCharsets.UTF_8);
					byte[] v = attributes.get(key);
					// Empty keys and values are skipped, so value-less flags appear neither in
					// txtRecord nor in the extracted fields.
					if (k == null || k.length == 0 || v == null || v.length == 0) {
						continue;
					}

					if (encodes == null) {
						encodes = new ByteArrayOutputStream();
					} else {
						encodes.reset();
					}

					try {
						encodes.write(k);
						encodes.write('=');
						encodes.write(v);
						int sz = encodes.size();
						// One length byte cannot exceed 255, so longer entries are logged and left
						// out.
						if (255 < sz) {
							Log.i(getLogTag(), String.format(Locale.US, "key(%s) is too big, sz=%d", key, sz));
						} else {
							txtRecord.write(sz);
							txtRecord.write(encodes.toByteArray());
						}
					} catch (IOException e) {
						Log.i(getLogTag(), String.format(Locale.US, "Failed to encode txtRecord(%s)", e));				
					}

					if (key.equals("model")) {
						model = new String(v);
						if (!heos && (model.startsWith("Denon") || model.startsWith("Marantz"))) {
							heos = true;
							httpPort = 8080;
						}
					}

					if (key.equals("vers")) {
						firmwareVersion = new String(v);
					}

					if (key.equals("deviceid")) {
						udn = new String(v);
					}
					
					// Characters 8–19 of did become six colon-separated pairs, e.g.
					// xxxxxxxx0005cd112233 → 00:05:cd:11:22:33. Both deviceid and did set udn, so
					// whichever is visited last wins.
					if (key.equals("did")) {
						String did = new String(v);
						if (20 <= did.length()) {
							udn = String.format("%s:%s:%s:%s:%s:%s", did.substring(8, 10), did.substring(10, 12),
									did.substring(12, 14), did.substring(14, 16), did.substring(16, 18),
									did.substring(18, 20));
						}						
					}				
					
					
				} // for all key values
			} // if there are attributes

			try {
				// Filter devices
				if (filter != null && !filter.pairs.isEmpty()) {
					attributes = serviceInfo.getAttributes();
					for (String key : filter.pairs.keySet()) {
						String v = null;
						if (attributes.containsKey(key)) {
							byte[] b = attributes.get(key);
							if (b != null && 0 < b.length) {
								v = new String(b);
								if (!DMUtil.equal(v, filter.pairs.get(key))) {
									if(v.matches("Denon")) {
										Log.i(getLogTag(), "Found Denon LEGO AVR Device");
										continue;
										}
									else if(v.matches("Marantz")) {
										Log.i(getLogTag(), "Found Marantz LEGO AVR Device");
										continue;
										}
									else {
										Log.i(getLogTag(), String.format(Locale.US, "Filter out device by '%s' IP:%s", key, ip));
										return;
										}
								}
							}
						}
						else if (attributes.containsKey("deviceid")){	
							byte[] b = attributes.get("deviceid");
							if (b != null && 0 < b.length) {
								// Upper-casing lets lower-case hex ids match the prefixes.
								v = new String(b).toUpperCase();
								Log.i(getLogTag(), v);
								if(v.matches("00:05:CD:.*")) {
									Log.i(getLogTag(), "Found Denon Legacy Device");
									continue;
									}
								else if(v.matches("00:06:78:.*")) {
									Log.i(getLogTag(), "Found Marantz Legacy Device");
									continue;
									}
								else {
									Log.i(getLogTag(), String.format(Locale.US, "Filter out device missing '%s' IP:%s", key, ip));
									return;
									}
							}
					
						} else {
							Log.i(getLogTag(), String.format(Locale.US, "Filter out device missing '%s' IP:%s", key, ip));
							return;
						}
					} // for all filters
				} else {
					// no filter is done
					Log.i(getLogTag(), String.format(Locale.US, "Found unfiltered device IP:%s %d", ip, port));
					// With no filter, a device is reported only if deviceid or did supplied a udn.
					if (udn == null) {
						return;
					}
					onDeviceFound(ip, port, txtRecord.toByteArray(), httpPort, udn, heos, serviceName, firmwareVersion, model);
					return;
				}
			} catch (Exception e) {
				// An exception while filtering is only logged, and the device is still reported
				// below.
				Log.i(getLogTag(), "Error parsing response", e);
			}

			Log.i(getLogTag(), String.format(Locale.US, "Found filtered device IP:%s", ip));
			// For non-HEOS devices, udn is replaced by the uuid read from the fetched device
			// description, even when the TXT record gave one.
			if(heos == false){
				String xmldata = DeviceDescriptionController.sharedInstance().getDeviceDescription_LegacyAVR(ip, 20000, 10000);
				udn = DeviceDescriptionController.sharedInstance().getUuidFromXMLData(xmldata);
			}
			onDeviceFound(ip, port, txtRecord.toByteArray(), httpPort, udn, heos, serviceName, firmwareVersion, model);
		}
	}

	private class BonjourListener implements NsdManager.DiscoveryListener {

		@Override
		public void onStartDiscoveryFailed(String serviceType, int errorCode) {
			Log.i(getLogTag(), String.format(Locale.US, "onStartDiscoveryFailed(%s, %d)", serviceType, errorCode));
			// Failure clears the timer and lock so search can be called again.
			stop();
		}

		@Override
		public void onStopDiscoveryFailed(String serviceType, int errorCode) {
			Log.i(getLogTag(), String.format(Locale.US, "onStopDiscoveryFailed(%s, %d)", serviceType, errorCode));
			stop();
		}

		@Override
		public void onDiscoveryStarted(String serviceType) {
			Log.i(getLogTag(), String.format(Locale.US, "onDiscoveryStarted(%s)", serviceType));			
		}

		@Override
		public void onDiscoveryStopped(String serviceType) {
			Log.i(getLogTag(), String.format(Locale.US, "onDiscoveryStopped(%s)", serviceType));
		}

		@Override
		public void onServiceFound(final NsdServiceInfo nsdServiceInfo) {
			Log.i(getLogTag(), String.format(Locale.US, "onServiceFound(%s)", nsdServiceInfo));
			Handler handler = new Handler();
			// Resolving waits RESOLVE_WAIT and checks discoveryRequested only when it runs, so
			// services found just before stop are not resolved.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (discoveryRequested) {
						nsdManager.resolveService(nsdServiceInfo, new Resolver());
					}
				}
			}, RESOLVE_WAIT);
		}

		@Override
		public void onServiceLost(NsdServiceInfo serviceInfo) {
			// Lost services are only logged, and nothing already reported is withdrawn.
			Log.i(getLogTag(), String.format(Locale.US, "onServiceLost(%s)", serviceInfo));
		}
	}
}
