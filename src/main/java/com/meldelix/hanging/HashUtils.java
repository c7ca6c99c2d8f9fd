/*
 * Static helpers for hashing and byte handling: a lowercase hex SHA-1 of a string, a hash combiner
 * with multiplier 37, and reading a whole stream into memory.
 */
package com.meldelix.hanging;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

	private static String toHex(byte[] bytes) {
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < bytes.length; ++i) {
			// High nibble first, then low: byte 0xA3 (-93) yields 'a' then '3'; the unsigned shift
			// plus mask removes sign extension.
			int b = (bytes[i] >>> 4) & 0x0f;

			for (int j = 0; j < 2; j++) {
				if (b >= 0 && b <= 9) {
					buffer.append((char) ('0' + b));
				} else {
					buffer.append((char) ('a' + (b - 10)));
				}

				b = bytes[i] & 0x0f;
			}
		}

		return buffer.toString();
	}

	/**
	 * Folds a value's hash code into a running hash that starts from seed (e.g. 23). A null value
	 * adds 0.
	 */
	public static int hash(int seed, Object value) {
		// For example, hash(23, "a") gives 37 * 23 + 97 = 948.
		return 37 * seed + (value == null ? 0 : value.hashCode());
	}

	public static String sha1Hex(String pText) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest md;
		md = MessageDigest.getInstance("SHA-1");
		// ISO-8859-1 gives one byte per character, so the length equals the byte count; the
		// 20-byte digest becomes 40 hex characters.
		md.update(pText.getBytes("iso-8859-1"), 0, pText.length());
		byte[] sha1hash = md.digest();
		return toHex(sha1hash);
	}	
	
	public static byte[] readAll(InputStream inputStream) {
		byte[] ret = null;
		if(inputStream != null) {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			try {
				int len;
				// Reads one byte at a time until -1; an IOException returns null rather than
				// partial data, and the stream is left open.
				len = inputStream.read();
				while(len > -1) {
					outputStream.write(len);
					len = inputStream.read();
				}
				outputStream.flush();
			} catch(IOException ex) {
				return ret;
			}
			ret = outputStream.toByteArray();
		}
		return ret;
	}
}
