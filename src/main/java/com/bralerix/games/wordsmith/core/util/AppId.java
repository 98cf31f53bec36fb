/*
 * Holds and round-trips an app identifier made of a three-letter app code, one OS character, a hex
 * app version and an OS version string. The string constructor reads a dashed form and an older
 * undashed form. toString always writes the dashed form. parse wraps the string constructor so bad
 * input yields null.
 */
package com.bralerix.games.wordsmith.core.util;

public class AppId {
	
	public static final char OS_CODE_ANDROID = 'A';
	
	public static final char OS_CODE_IOS = 'I';
	
	private AppCode appCode;
	
	private String osVersion;
	
	private int appVersion;
	
	private char osCode;
	
	public AppId(String encodedString) {
		if (encodedString.length() < 9) {
			throw new IllegalArgumentException("Invalid Application ID: " + encodedString);
		}
		
		this.appCode = AppCode.fromShortCode(encodedString.substring(0, 3));

		// Chars 1-3 are the app Type (e.g. Wordsmith Lite, Wordsmith Pro).
		// Char 4 is the OS Code ('A' for Android, 'I' for iPhone/iOS)
		this.osCode = encodedString.charAt(3);
		
		// Dashed form, e.g. "WSPA-01A-5.1": parts are "01A" and "5.1", so appVersion is 0x1A = 26
		// and osVersion is "5.1"; without a second dash osVersion stays null.
		if(encodedString.charAt(4) == '-') {
			String[] parts = encodedString.substring(5).split("-");
			this.appVersion = Integer.parseInt(parts[0], 16);
			if(parts.length > 1) {
				this.osVersion = parts[1];
			}
		} else {
			// The undashed form has a fixed layout of four hex digits, then the rest as OS
			// version, e.g. "WSLI00FF7.0" gives 255 and "7.0".
			this.appVersion = Integer.parseInt(encodedString.substring(4, 8), 16);
			this.osVersion = encodedString.substring(8);
		}
	}
	
	public AppId(AppCode appCode, int appVersion, char osCode, String osVersion) {
		if(appCode == null || osVersion == null) {
			throw new IllegalArgumentException("You must specify all AppId params.");
		}
		
		this.appCode = appCode;	
		this.appVersion = appVersion;
		this.osCode = osCode;
		this.osVersion = osVersion;
	}

	public AppCode getAppCode() {
		return appCode;
	}
	
	public char getOsCode() {
		return osCode;
	}
	
	public boolean isAndroid() {
		// Compares with the same character as OS_CODE_ANDROID; isIos likewise matches OS_CODE_IOS.
		return osCode == 'A';
	}
	
	public boolean isIos() {
		return osCode == 'I';
	}
	
	public String getOsVersion() {
		return osVersion;
	}
	
	public int getAppVersion() {
		return appVersion;
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		
		str.append(appCode.getShortCode());
		
		str.append(osCode);

		str.append('-');
		
		// Pad the hex app version to four characters
		String hexAppVersion = Integer.toHexString(appVersion);
		for(int i = 0; i < 4 - hexAppVersion.length(); i++) {
			str.append('0');
		}
		// Version 26 gives "1a", which is padded and upper-cased to "001A"; a hex string already
		// four or more characters long gets no zeros.
		str.append(hexAppVersion.toUpperCase()).append('-').append(osVersion);
	
		return str.toString();
	}
	
	public static final AppId parse(String str) {
		try {
			return new AppId(str);
		} catch(IllegalArgumentException e) {
			// NumberFormatException from a bad hex version is an IllegalArgumentException, so it
			// also ends up here.
			return null;
		}
	}
}
