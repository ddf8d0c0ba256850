/*
 * Process-wide singleton that keeps the current and main Activity in static fields and uses the
 * current one for intents, package info, manifest meta-data and device identity. setActivity must
 * have been called before call, getUniqueId, the version getters, getPackageName or getMeta,
 * because each one dereferences the stored activity. It also builds the document paths under which
 * ApiRequest keeps its cache, and holds a current user id.
 */
package cn.weldatra.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class App
{
    public static final String USER_CHANGED_NOTIFICATION = "APP_USER_CHANGED_NOTIFICATION";

    /**
     * Paths are made by plain concatenation onto this external-storage folder, so a subPath needs
     * its own leading slash.
     */
    public static String DOCUMENT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/360Hang";

    private static App _instance;
    private static Activity _activity;
    private static Activity _mainActivity;

    private int _userId = 0;

    private App()
    {
        // singleton class

    }

    /**
     * Get the instance of APP.
     *
     * @return
     */
    public static App defaultApp()
    {
        // Lazy creation without locking; the activity fields are static, so they are shared across
        // any instance.
        if (_instance == null)
        {
            _instance = new App();
        }

        return _instance;
    }

    /**
     * Set current activity
     * @param activity
     */
    public void setActivity(Activity activity)
    {
        _activity = activity;
    }

    /**
     * Set the main activity
     * @param activity
     */
    public void setMainActivity(Activity activity)
    {
        _mainActivity = activity;
    }

    /**
     * Get the current activity
     * @return
     */
    public Activity getActivity()
    {
        return _activity;
    }

    /**
     * Get the main activity
     * @return
     */
    public Activity getMainActivity()
    {
        return _mainActivity;
    }

    /**
     * Call a specific phone number.
     * @param phoneNumber
     */
    public void call(String phoneNumber)
    {
        String url = "tel:" + phoneNumber;

        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses whichever activity setActivity last stored, and ACTION_CALL dials the number
        // directly.
        _activity.startActivity(intent);
    }

    /**
     * Set the id of current user.
     * @param userId
     */
    public void setUserId(int userId) {
        if (_userId != userId)
        {
            _userId = userId;
        }
    }

    /**
     * Get the id of current user.
     * @return
     */
    public int getUserId()
    {
        return _userId;
    }

    public String getDocumentPath()
    {
        return DOCUMENT_PATH;
    }

    public String getDocumentPath(String subPath)
    {
        return DOCUMENT_PATH + subPath;
    }

    public String getUniqueId()
    {
        final TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Concatenating with an empty string turns a null id into the text null, so hashCode never
        // sees a null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();

        androidId = "" + Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The high 64 bits are the Android id hash. The low 64 bits put the device id hash in the
        // top 32 and OR in the SIM serial hash, which is sign-extended, so a negative serial hash
        // also sets all of those top 32 bits.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());

        return deviceUuid.toString();
    }
    
    public String getVersionName() {
		String versionName = "";
		try {
			// A NameNotFoundException is swallowed and leaves an empty name; getVersionCode
			// returns 0 and getMeta null in the same case.
			versionName = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(),0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		
		return versionName;
	}

	public int getVersionCode()
	{
		int versionCode = 0;
		try
		{
			versionCode = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}

		return versionCode;
	}
    
    public String getPackageName() {
		return _activity.getPackageName();
	}
    
    public Object getMeta(String name)
    {
    	Object value = null;
    	try {
			value = _activity.getPackageManager().getApplicationInfo(_activity.getPackageName(), PackageManager.GET_META_DATA).metaData.get(name);
		} catch (PackageManager.NameNotFoundException e) {
			
		}
    	
    	return value;
    }
    
    public String getDeviceName()
    {
    	String manufacturer = Build.MANUFACTURER;  
    	  String model = Build.MODEL;  
    	  // For example, manufacturer Acme with model Acme X1 gives Acme X1, and model X1 also
    	  // gives Acme X1.
    	  if (model.startsWith(manufacturer)) {  
    	      return model;  
    	  } else {  
    	      return manufacturer + " " + model;  
    	  }  
    }
    
    public String getOSVersion()
    {
    	return Build.VERSION.RELEASE;
    }
}
