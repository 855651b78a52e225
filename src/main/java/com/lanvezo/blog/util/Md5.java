/*
 * Returns the MD5 digest of a string's UTF-8 bytes as lowercase hex, or "" on any failure,
 * including a null argument.
 */
package com.lanvezo.blog.util;

import java.security.MessageDigest;

public class Md5 {

	public static String getMD5(String val) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(val.getBytes("UTF-8"));
			byte[] m = md5.digest();
			StringBuffer md5String = new StringBuffer();

			for (int i = 0; i < m.length; i++) {
				// Pads one-digit values so each of the 16 digest bytes gives two chars, 32 in all:
				// byte 0x0A gives "a", which is written as "0a".
				if (Integer.toHexString(0xFF & m[i]).length() == 1) {
					md5String.append("0");
					md5String.append(Integer.toHexString(0xFF & m[i]));
				} else {
					md5String.append(Integer.toHexString(0xFF & m[i]));
				}
			}
			return md5String.toString();
		} catch (Exception e) {

		}
		return "";
	}
}
