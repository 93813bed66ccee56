/*
 * Answers named environment queries for the running Android app. get matches case-insensitive
 * "device_..." names to values read from the app configuration, display metrics, build fields,
 * location and cache helpers, and sends any other name to JVM system properties, where set also
 * writes. getDeviceUUID backs the device_uuid query with a chain of fallbacks. EolSeq and
 * getStackTrace supply line breaks and the current thread's stack for multi-line log text.
 */
package com.torrazo.util;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.torrazo.core.CoreApplication;
import com.torrazo.richclient.cache.CacheUtils;
import com.torrazo.unipaas.Commands;
import com.torrazo.unipaas.gui.low.GuiUtils;
import com.torrazo.unipaas.util.DeviceConfiguration;

/**
 * static class representing the operating system environment
 * 
 * 
 */
public class OSEnvironment {

	public final static String TabSeq = "\t";
	/**
	 * The platform line separator, used to join multi-line text such as stack traces into one
	 * entry.
	 */
	public final static String EolSeq = System.getProperty("line.separator");

	public static void set(String name, String value) {
		System.setProperty(name, value);
	}

	/**
	 * Each branch assigns ret once; a name no branch matches falls through to System.getProperty,
	 * which gives null for an unknown property.
	 */
	public static String get(String name) {
		String ret;
		
		if (name.equalsIgnoreCase("device_orientation")) {
			int orientation = CoreApplication.getInstance().getResources().getConfiguration().orientation;
			switch (orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				ret = "Landscape";
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				ret = "Portrait";
				break;

			default:
				ret = "Undefined";

			}

		} else if (name.equalsIgnoreCase("device_screen-width")) {
			
			// Screen size and density read the current activity's default display, so an activity
			// must be set; values are whole numbers, e.g. a width of 1080 gives "1080".
			DisplayMetrics metrics = new DisplayMetrics();
			CoreApplication.getInstance().currentActivity.getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			ret = String.format("%d", metrics.widthPixels);
		} else if (name.equalsIgnoreCase("device_screen-height")) {
			DisplayMetrics metrics = new DisplayMetrics();
			CoreApplication.getInstance().currentActivity.getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			ret = String.format("%d", metrics.heightPixels);
		} else if (name.equalsIgnoreCase("device_dpi"))

		{
			DisplayMetrics metrics = new DisplayMetrics();
			CoreApplication.getInstance().currentActivity.getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			ret = String.format("%d", metrics.densityDpi);

		} else if (name.equalsIgnoreCase("device_magic-version")) {
			ret = String.format("%s", "2.5.0.433");

		} else if (name.equalsIgnoreCase("device_touch")) {

			boolean b;
			b = (CoreApplication.getInstance().getResources().getConfiguration().touchscreen != Configuration.TOUCHSCREEN_NOTOUCH);
			ret = b ? "1" : "0";

		} else if (name.equalsIgnoreCase("device_model")) {
			ret = android.os.Build.MODEL;

		} else if (name.equalsIgnoreCase("device_location")) {
			Location loc = Commands.getLocation();
			if (loc != null) {
				double lat = loc.getLatitude();
				double lon = loc.getLongitude();
				// %f prints six decimals, e.g. OK|12.500000|-3.250000; with no location a plain
				// message is returned instead of the OK form.
				ret = String.format("OK|%f|%f", lat, lon);
			} else
				ret = "location service is not available";
		} else if (name.equalsIgnoreCase("device_uuid")) {
			ret = getDeviceUUID();

		} else if (name.equalsIgnoreCase("device_os")) {
			ret = "android";
			
		} else {
			if (name.equalsIgnoreCase("OS")) {
				// "OS" becomes the JVM property name os.name, which no branch below matches, so it
				// is answered by System.getProperty.
				name = "os.name";
			}
			if (name.equalsIgnoreCase("device_os-version")){
				ret = android.os.Build.VERSION.RELEASE;
			
			} else if (name.equalsIgnoreCase("PATH")) {
				ret = CoreApplication.getInstance().getPackageResourcePath();
			} else if (name.toLowerCase().startsWith("device_udf")) {
		
				// The name is expected as device_udf|argument, and the second element is passed to
				// the app's user-defined function; a name with no pipe leaves params with one
				// element, so params[1] throws.
				String[] params = name.split("\\|");
				ret = CoreApplication.getInstance().userDefinedFunction(params[1]);

			} else if (name.equalsIgnoreCase("device_resource-folder")) {
				DeviceConfiguration deviceConfiguration = Commands
						.getDeviceConfiguration();
				ret = deviceConfiguration.toString();

			} 
			      else if ( name.equalsIgnoreCase("device_physical-width")) {
				DisplayMetrics metrics = new DisplayMetrics();
				CoreApplication.getInstance().currentActivity.getWindowManager().getDefaultDisplay()
						.getMetrics(metrics);
				// Physical size is the pixel count divided by that axis's pixels-per-inch value,
				// printed with one decimal.
				float widthInc = metrics.widthPixels / GuiUtils.getXDisplayPixelsPerInch();
				ret = String.format("%.1f", widthInc);

			} else if (name.equalsIgnoreCase("device_physical-height")) {
				DisplayMetrics metrics = new DisplayMetrics();
				CoreApplication.getInstance().currentActivity.getWindowManager().getDefaultDisplay()
						.getMetrics(metrics);
				float heightInc = metrics.heightPixels / GuiUtils.getYDisplayPixelsPerInch();
				ret = String.format("%.1f", heightInc);
			} else
	 if (name.equalsIgnoreCase("temp"))
				ret = CacheUtils.getAppCacheFolderName();
			
			else
				ret = System.getProperty(name);
		}

		return ret;
	}

	/**
	 * Tries the secure ANDROID_ID first, then the telephony device ID, and returns the first
	 * non-null one.
	 */
	static String getDeviceUUID() {
		String deviceId;

		deviceId = Settings.Secure.getString(CoreApplication.getInstance()
				.getContentResolver(), Settings.Secure.ANDROID_ID);

		if (deviceId != null)
			return deviceId;

		// if secure android id valued in null
		TelephonyManager telephonyManager = (TelephonyManager) CoreApplication
				.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telephonyManager.getDeviceId();

		if (deviceId != null)
			return deviceId;

		// if the telephony device id is null too, build an id from the build properties
		deviceId = "35" + android.os.Build.BOARD.length() % 10
				+ android.os.Build.BRAND.length() % 10
				+ android.os.Build.CPU_ABI.length() % 10
				+ android.os.Build.DEVICE.length() % 10
				+ android.os.Build.DISPLAY.length() % 10
				+ android.os.Build.HOST.length() % 10
				+ android.os.Build.ID.length() % 10
				+ android.os.Build.MANUFACTURER.length() % 10
				+ android.os.Build.MODEL.length() % 10
				+ android.os.Build.PRODUCT.length() % 10
				+ android.os.Build.TAGS.length() % 10
				+ android.os.Build.TYPE.length() % 10
				+ android.os.Build.USER.length() % 10;
		// Reaching here means neither ID was available; the result is "35" followed by thirteen
		// digits, each the length mod 10 of one Build field in the order listed, e.g. a MODEL of
		// 12 characters contributes 2.
		return deviceId;
	}

	/**
	 * Returns a line separator followed by the current thread's stack frames, one per line, so the
	 * text can be appended directly after a message.
	 */
	public static String getStackTrace() {
		return String.format("%s%s", EolSeq, TextUtils.join(EolSeq, Thread.currentThread()
				.getStackTrace()));
	}

}
