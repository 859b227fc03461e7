package com.ralremex.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtils {

	/** lowercase hex MD5 of the UTF-8 text */
	public static String MD5(String text) {
		return hash("MD5", text);
	}

	/** SHA-256 of the MD5 hex, lowercase hex: the form passwords are sent and stored in */
	public static String MD5AndSHA256(String text) {
		// The SHA-256 input is the 32-character MD5 hex text, not the raw digest bytes.
		return hash("SHA-256", MD5(text));
	}

	private static String hash(String algorithm, String text) {
		try {
			byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each byte becomes exactly two digits, 0x0a as "0a", so MD5 gives 32 characters
				// and SHA-256 gives 64.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
