/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex digits, or an empty string
 * if MD5 is unavailable.
 */
package com.talvefen.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**md5加密算法助手类*/
public class Md5Util {

	/** 字符串 md5加密 */
	public static String md5(String source) {
		MessageDigest messageDigest = null;
		
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} 
		byte[] byteArray = source.getBytes(StandardCharsets.UTF_8);
		byte[] md5Bytes = messageDigest.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = md5Bytes[i] & 0xff;
			// Pads single-digit bytes, so 0x0a is written as 0a rather than a.
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		
		return hexValue.toString();

	}

}
