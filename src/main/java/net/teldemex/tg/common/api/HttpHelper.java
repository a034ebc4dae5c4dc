/*
 * Blocking HTTP calls over HttpURLConnection with a 10-second connect and read timeout. post and
 * get return the whole body as a UTF-8 string, or the "600" marker on any exception or non-2xx
 * status, while getRequest wraps the outcome in an HttpResponse for a callback. encode builds the
 * form-encoded text used both as the POST body and as the query string.
 */
package net.teldemex.tg.common.api;

import desire.net.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;

/**
 * HTTP 请求（须在后台线程调用）。失败（网络异常、非 2xx）时返回 "600"，BaseDataSource 据此报 server.netover。
 */
public class HttpHelper {

	private static final int TIMEOUT = 10000;
	private static final String NET_FAIL = "600";

	/** 表单 POST，UTF-8 */
	public static String post(String url, List<NameValuePair> params) {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(encode(params).getBytes("UTF-8"));
			out.close();
			return body(conn);
		} catch (Exception e) {
			return NET_FAIL;
		}
	}

	public static String get(String url) {
		try {
			return body(open(url));
		} catch (Exception e) {
			return NET_FAIL;
		}
	}

	/** GET 并把响应（状态、Content-Length、内容流）交给回调；失败时状态码为 600 */
	public static void getRequest(String url, List<NameValuePair> params, HttpUtil.onResponse callback) {
		BasicHttpResponse response;
		HttpURLConnection conn = null;
		try {
			// A URL that already has a query gets "&", otherwise "?": "/a?x=1" with p=2 becomes
			// "/a?x=1&p=2". An empty list still appends the separator with nothing after it.
			conn = open(params == null ? url : url + (url.contains("?") ? "&" : "?") + encode(params));
			int status = conn.getResponseCode();
			response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, conn.getResponseMessage());
			response.addHeader("Content-Length", String.valueOf(conn.getContentLength()));
			if (status / 100 == 2) {
				// Only 2xx responses get the stream as entity; other statuses keep their real code
				// with no entity, while a thrown exception becomes status 600.
				response.setEntity(new InputStreamEntity(conn.getInputStream(), conn.getContentLength()));
			}
		} catch (Exception e) {
			response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 600, NET_FAIL);
		}
		try {
			// The connection is closed once the callback returns, so the callback must finish
			// reading the entity before returning.
			callback.handleResponse(response);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String body(HttpURLConnection conn) throws Exception {
		try {
			// A non-2xx status returns the marker without reading the body; the finally block
			// still disconnects.
			if (conn.getResponseCode() / 100 != 2) {
				return NET_FAIL;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; ) {
				bytes.write(buf, 0, n);
			}
			in.close();
			// Decoding once at the end keeps multi-byte UTF-8 characters that straddle two
			// 4096-byte reads intact.
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static String encode(List<NameValuePair> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (NameValuePair p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Null values become empty: [a="x y", b=null] encodes to "a=x+y&b=".
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}
}
