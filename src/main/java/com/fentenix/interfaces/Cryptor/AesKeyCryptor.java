package com.fentenix.interfaces.Cryptor;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the password before it leaves the device.
 */
public class AesKeyCryptor {

	/**
	 * AES accepts only a key of 16, 24 or 32 bytes.
	 */
	private static final byte[] KEY = "fentenix.pwd.key".getBytes();

	/**
	 * The password AES-encrypted with the SDK's key, as Base64 text. The same password always
	 * gives the same text, so the server compares it as it was registered.
	 */
	public static String encodePwd(String password) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			return Base64.encodeToString(cipher.doFinal(password.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			// Cipher and encoding failures become unchecked, so callers declare nothing.
			throw new IllegalStateException(e);
		}
	}
}
