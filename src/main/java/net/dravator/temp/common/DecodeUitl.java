/*
 * Encodes text as Base64 of its UTF-8 bytes with NO_WRAP, so the output has no line breaks: "ab"
 * gives "YWI=".
 */
package net.dravator.temp.common;

import android.util.Base64;

import java.nio.charset.Charset;

public class DecodeUitl {

	/**
	 * UTF-8文本的Base64编码，服务器解码
	 */
	public static String encode(String text) {
		return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
