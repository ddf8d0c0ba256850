/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (not served; it needs
 * the device's radios and native code). No network and no sensors: the location comes from a
 * setting for this machine, read on each start():
 *   - the system properties baidu.location.lat, baidu.location.lng and baidu.location.city, or
 *   - the properties file com/baidu/location/location.properties (keys lat, lng, city), looked up
 *     on the class path and then beside this source (stubs/sdk/com/baidu/location/).
 * Without a setting the fix has coordinates 0 and no city, which the callers show as a failed
 * location. Fixes are delivered on the main thread, after start() returns, as the SDK does.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {

	static final String SETTING = "com/baidu/location/location.properties";

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = readLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option == null ? new LocationClientOption() : option;
	}

	/** Starts locating; each call asks for a new fix. */
	public void start() {
		started = true;
		handler.removeCallbacks(deliver);
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	static BDLocation readLocation() {
		Properties setting = new Properties();
		try {
			InputStream in = LocationClient.class.getClassLoader().getResourceAsStream(SETTING);
			if (in == null) {
				File beside = new File("stubs/sdk/" + SETTING);
				if (beside.isFile()) {
					in = new FileInputStream(beside);
				}
			}
			if (in != null) {
				try {
					setting.load(new InputStreamReader(in, StandardCharsets.UTF_8));
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			// no setting: the fix below carries no city
		}
		String lat = System.getProperty("baidu.location.lat", setting.getProperty("lat"));
		String lng = System.getProperty("baidu.location.lng", setting.getProperty("lng"));
		String city = System.getProperty("baidu.location.city", setting.getProperty("city"));
		try {
			return new BDLocation(Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim()), city);
		} catch (RuntimeException e) {
			return new BDLocation(0, 0, null);
		}
	}
}
