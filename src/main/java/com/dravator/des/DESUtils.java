/*
 * Decrypts Base64 text with DES in ECB mode with PKCS5 padding, using the first 8 UTF-8 bytes of
 * the key (zero-filled when shorter), and returns the plaintext as UTF-8.
 */
package com.dravator.des;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES解密：Base64文本，DES（ECB，PKCS5）以密钥的前8个字节
 */
public class DESUtils {

	public static String decryptDES(String data, String key) throws Exception {
		byte[] keyBytes = new byte[8];
		byte[] given = key.getBytes("UTF-8");
		System.arraycopy(given, 0, keyBytes, 0, Math.min(8, given.length));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
		return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
	}
}
