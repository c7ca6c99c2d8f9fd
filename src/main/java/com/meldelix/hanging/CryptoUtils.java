package com.meldelix.hanging;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Static methods that provide glue for common Crypto algorithms.
 * Crypto algorithms compress payloads into fixed size digests. These methods return the resulting digest. 
 */

public final class CryptoUtils {

	/**
	 * Compute an md5 hex digest.
	 * @param data The message to digest.
	 * @return Returns the digest encoded as a hex string.
	 */
    public static String md5Hex(byte[] data) {
    	// Stays empty if MD5 is unavailable.
    	String result = "";

    	try {
    		MessageDigest digest = MessageDigest.getInstance("MD5");
    		digest.update(data);
    		byte[] sum = digest.digest();
    		
    		StringBuffer hexString = new StringBuffer();	    	
    		for (int i=0;i<sum.length;i++) {
    			// Masking gives 0 to 255 and %02x pads to two digits: byte -1 becomes "ff" and 10
    			// becomes "0a". The digest yields 32 characters.
    			hexString.append(String.format("%02x", sum[i] & 0xff));
    		}
    		result = hexString.toString();
    	} catch (NoSuchAlgorithmException e) {
    	}
    	
    	return result;
    }
    
    public static String extractHost(String url) {
    	String host;

    	try {
    	    URL akUrl = new URL(url);
    	    host = akUrl.getHost();
    	} catch (MalformedURLException e) {
    	    // Malformed URLs yield "unknown" instead of throwing.
    	    host = "unknown";
    	}
    	
    	return host;
    }

}
