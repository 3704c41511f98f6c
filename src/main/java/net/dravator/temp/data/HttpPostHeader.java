/*
 * Sends form-encoded POST requests through one shared instance and returns the response body as
 * text. doPost builds a UTF-8 url-encoded body from the pairs, writes it, and reads the reply only
 * on HTTP 200. Any other status and any exception yield "". The connection is disconnected in the
 * finally block whenever it was opened.
 */
package net.dravator.temp.data;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 表单方式POST请求
 */
public class HttpPostHeader {

	private static final HttpPostHeader instance = new HttpPostHeader();

	public static HttpPostHeader getInstance() {
		return instance;
	}

	/**
	 * @return 返回的文本，失败时为""
	 */
	public String doPost(List<? extends NameValuePair> params, String url) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair pair : params) {
				// '&' goes only between pairs, so one pair gives "a=1" and two give "a=1&b=2"; an
				// empty list sends an empty body.
				if (body.length() > 0) {
					body.append('&');
				}
				// A null value is sent as an empty value ("name="). A null name makes URLEncoder
				// throw, which ends in the "" return.
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect timeout is 10 s and read timeout 20 s; exceeding either throws and the
			// method returns "".
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any code other than 200, including other 2xx codes, counts as failure, and the body
			// is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			// The whole body is decoded as UTF-8 whatever charset the server declares.
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
