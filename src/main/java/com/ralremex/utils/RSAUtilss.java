package com.ralremex.utils;

import com.ralremex.urlConfig.UrlConfig;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/** Encrypts request JSON (reqStr) with the server's RSA public key. */
public class RSAUtilss {

	/**
	 * RSA/ECB/PKCS1Padding in blocks of keyBits/8 - 11 bytes, cipher blocks concatenated and Base64-encoded.
	 * The key is system property server.publicKey when set, else UrlConfig.publicKey.
	 */
	public static String ToEncry(String json, int keyBits) {
		String key = System.getProperty("server.publicKey", UrlConfig.publicKey);
		try {
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.getDecoder().decode(key.replaceAll("\\s", ""))));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] data = json.getBytes(StandardCharsets.UTF_8);
			// PKCS#1 padding takes 11 bytes per block: a 1024-bit key gives 128 - 11 = 117 plain
			// bytes, so 300 bytes of JSON become three 128-byte cipher blocks.
			int block = keyBits / 8 - 11;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Empty JSON encrypts no block and yields an empty string.
			for (int i = 0; i < data.length; i += block) {
				out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
			}
			return Base64.getEncoder().encodeToString(out.toByteArray());
		} catch (Exception e) {
			// Any key, algorithm or cipher failure surfaces unchecked.
			throw new IllegalStateException(e);
		}
	}
}
