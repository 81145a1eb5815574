/*
 * Provides a network check and one blocking GET built on Apache HttpClient. sendRequest builds a
 * fresh client from getDefaultHttpClient for every call, adds the shared sessionId cookie when it
 * is set, and shuts the client down afterwards.
 */
package com.veltara.hicdmacoupon2.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.veltara.hicdmacoupon2.controller.RequestManager;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求工具类
 */
public class HttpUtil {

	/** 登录或注册成功后由调用方写入，之后每个请求都以 JSESSIONID cookie 带上 */
	public static String sessionId;

	/**
	 * 判断网络是否已连接
	 */
	public static boolean isConnectInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		// getActiveNetworkInfo returns null when there is no default network, which counts as not
		// connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 连接和读取都以 timeout 毫秒为超时的 HttpClient
	 */
	public static HttpClient getDefaultHttpClient(int timeout) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		// Both timeouts take the same value; the socket timeout limits each wait for data, not the
		// whole response.
		HttpConnectionParams.setSoTimeout(params, timeout);
		return new DefaultHttpClient(params);
	}

	/**
	 * GET 请求 url（查询串已由调用方拼好，其中的空格按 %20 发送），返回 UTF-8 响应正文。非 200 的响应和网络错误都抛出异常。
	 * The three strings after url are empty at every call site and are not sent.
	 */
	public static String sendRequest(String url, String param1, String param2,
			String param3) throws IOException {
		HttpGet get = new HttpGet(url.replace(" ", "%20"));
		if (!TextUtils.isEmpty(sessionId)) {
			get.setHeader("Cookie", "JSESSIONID=" + sessionId);
		}
		HttpClient client = getDefaultHttpClient(RequestManager.DEFAULT_GET_REQUEST_TIMEOUT);
		try {
			HttpResponse response = client.execute(get);
			int code = response.getStatusLine().getStatusCode();
			if (code != HttpStatus.SC_OK) {
				throw new IOException("HTTP " + code + " " + url);
			}
			// EntityUtils uses UTF-8 only when the response's Content-Type names no charset, and a
			// response without an entity yields an empty string.
			return response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			// Runs on success and on every exception, releasing the connections of the client
			// built for this call.
			client.getConnectionManager().shutdown();
		}
	}
}
