/*
 * Computes keyed MD5 and SHA-256 message authentication codes over strings and renders them as hex
 * text. HMACMD5 and HmacSHA256 encode key and data as UTF-8 and pass the digest to bytesToHex for
 * upper-case output. getHmacMd5Str encodes the data as ASCII and builds lower-case hex inline.
 * Each returns an empty string when the MAC cannot be computed, so callers must check for empty
 * text to detect failure.
 */
package com.lanvezo.ott.auth.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecretUtil {
	public static String HMACMD5(String s, String key) {
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			SecretKeySpec secret = new SecretKeySpec(key.getBytes("UTF-8" 
					), "HmacMD5"); 
			mac.init(secret); 
			byte[] digest = mac.doFinal(s.getBytes("UTF-8")); 
			return bytesToHex(digest);
		} catch (Exception e) {
			return "";
		}
	}
    public static String HmacSHA256(String s, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret = new SecretKeySpec(key.getBytes("UTF-8"),
                    "HmacSHA256");
            mac.init(secret);
            byte[] digest = mac.doFinal(s.getBytes("UTF-8"));
            return bytesToHex(digest);
        } catch (Exception e) {
            return "";
        }
    }
	
    public static String bytesToHex(byte[] bytes){
		StringBuilder result = new StringBuilder();
		for(int i = 0; i < bytes.length; i++){
		// Masking with 0xFF maps a negative byte into 0..255 first, and a single digit gets a
		// leading zero, so each byte gives two characters; e.g. 0x0A gives "0A" and -1 gives "FF".
		String hex = Integer.toHexString(bytes[i] & 0xFF);
			if(hex.length() == 1){
				result.append('0');
			}
			result.append(hex.toUpperCase());
		}
		return result.toString();
	}


	/**
	 * 获取加密串的字符串
	 */

	public static String getHmacMd5Str(String data, String key)   {
		try {
			SecretKeySpec sk = new SecretKeySpec(key.getBytes("UTF-8"), "HmacMD5");
			Mac fq_mac = Mac.getInstance("HmacMD5");
			fq_mac.init(sk);
			// Unlike HMACMD5, data is encoded as ASCII, so non-ASCII characters become replacement
			// bytes and the result can differ from HMACMD5 for the same input.
			byte[] fq_signString = fq_mac.doFinal(data.getBytes("ASCII"));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < fq_signString.length; i++) {
				String fmString = Integer.toHexString((int) fq_signString[i] & 0xff);
				if (fmString.length() == 1) {
					sb.append('0');
				}
				sb.append(fmString);
			}
			return sb.toString();
		} catch (InvalidKeyException | NoSuchAlgorithmException | UnsupportedEncodingException e) {
			return  "";
		}

	}
	
}
