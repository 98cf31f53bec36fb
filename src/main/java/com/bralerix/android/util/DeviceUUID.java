/*
 * Produces a lasting per-install identifier as a UUID, cached in a static field and stored as text
 * in a file under the app's files directory. getDeviceUUID tries the file first. Only when that
 * yields nothing does it derive a name-based UUID from telephony identifiers or the secure Android
 * ID, falling back to a random UUID, and then writes it back. getPseudoHardwareID is independent
 * and hashes build properties into a hex string.
 */
package com.bralerix.android.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DeviceUUID {

	private static final String TAG = "DeviceUUID";
	private static final String DEVICE_FILE = "device.info";
	private static UUID deviceUUID;

	/**
	 * Synchronized so concurrent first calls cannot each create and write a different UUID; after
	 * the first success every call returns the cached value without touching the file.
	 */
	public static synchronized UUID getDeviceUUID(Context context) {
		if (deviceUUID == null) {
			File deviceFile = new File(context.getFilesDir(), DEVICE_FILE);
			
			try {
				if (deviceFile.isFile()) {
					deviceUUID = readFromFile(deviceFile);
				}
			}
			catch (IOException ioe) {
				Log.e(TAG, "Cannot read device file", ioe);
			}
			
			// Reached when the file is absent, unreadable or holds text that is not a UUID. A
			// write failure is only logged, so the value lasts for this process but is derived
			// again on the next launch.
			if (deviceUUID == null) {
				deviceUUID = createDeviceUUID(context);
				try {
					writeToFile(deviceFile, deviceUUID);
				}
				catch (IOException ioe) {
					Log.e(TAG, "Cannot write device file", ioe);
				}
			}
		}
		
		return deviceUUID;
	}
	
	private static UUID createDeviceUUID(Context context) {   	
        final StringBuilder deviceId = new StringBuilder();
        // Note: Order of appends matters.
        if (!appendTelephonyDescription(context, deviceId)) {
	        appendAndroidIdDescription(context, deviceId);
        }

        final UUID uuid;
        // Empty only when neither a telephony value nor an accepted Android ID was found; the
        // random UUID is then kept only through the file.
        if (deviceId.length() == 0) {
            Log.w(TAG, "Unable to determine device guid.");
            uuid = UUID.randomUUID();
        } else {
	        // nameUUIDFromBytes builds a type 3 UUID, so the same identifier string always maps to
	        // the same UUID.
	        uuid = UUID.nameUUIDFromBytes(deviceId.toString().getBytes());
        }
        
        return uuid;
    }
	
    private static UUID readFromFile(File deviceFile) throws IOException {
    	RandomAccessFile raf = new RandomAccessFile(deviceFile, "r");
    	byte[] buffer = new byte[(int) raf.length()];
		raf.readFully(buffer);
		raf.close();
		try {
			return UUID.fromString(new String(buffer));
		}
		catch (IllegalArgumentException e) {
			throw new IOException("Cannot read duid.", e);
		}
	}

	private static void writeToFile(File deviceFile, UUID duid) throws IOException {
	    FileOutputStream fos = new FileOutputStream(deviceFile);
	    fos.write(duid.toString().getBytes());
	    fos.close();
	}

	private static boolean appendAndroidIdDescription(Context context, StringBuilder deviceId) {
		final String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        
        // A null ID or this one specific value is rejected and leaves the builder unchanged.
        if (androidId != null && !androidId.equalsIgnoreCase("9774d56d682e549c")) {
            deviceId.append(androidId);
            return true;
        } else {
            return false;
        }
    }
	
	private static boolean appendTelephonyDescription(Context context, StringBuilder deviceId) {
		try {
	        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        final String imei = tm.getDeviceId();
	
	        if (imei == null) {
	            final String serial = tm.getSimSerialNumber();
	
	            if (serial != null) {
	                deviceId.append(serial);
	            }
	            // Returns false even after appending the serial, so the caller still appends the
	            // Android ID.
	            return false;
	        } else {
	            deviceId.append(imei);
	            return true;
	        }
		} catch (Exception e) {
			// Any exception, such as a missing permission, is treated as no IMEI and lets the
			// Android ID be used.
			return false;
		}
	}
	
	public static String getPseudoHardwareID(Context context) {
		String pseudoHardwareString = "01" +
				Build.BOARD + Build.BRAND +
				Build.CPU_ABI + Build.DEVICE +
				Build.DISPLAY + Build.HOST +
				Build.ID + Build.MANUFACTURER +
				Build.MODEL + Build.PRODUCT +
				Build.TAGS + Build.TYPE +
				Build.USER ;
		
		try{
			// actually this code is used to calculate the MD5 of the string
		     MessageDigest m = MessageDigest.getInstance("MD5");
		     m.update(pseudoHardwareString.getBytes());
		     byte[] s = m.digest();
		     StringBuffer hexString = new StringBuffer();
			
				for (int i=0; i < s.length; i++) {
					hexString.append(Integer.toHexString(0xFF & s[i]));
				}
				return hexString.toString();
			}
		 
		catch(NoSuchAlgorithmException e) {}
		
		// Reached only when the MD5 algorithm is unavailable.
		return null;
	}

}
