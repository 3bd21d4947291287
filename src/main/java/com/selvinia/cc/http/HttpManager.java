/*
 * Wraps AsyncHttpClient instances so callers can send GET and POST requests through a shared
 * client. getInstance() lazily creates one default-timeout manager, and getInstance(int) caches
 * one manager per timeout value. sendGet and sendPost log the URL, check connectivity, and then
 * either hand the request and the caller's handler to the client or report a network-failure
 * message through handleErrorBody with status 0.
 */
package com.selvinia.cc.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.NetworkUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class HttpManager {
	private AsyncHttpClient client;

	private static HttpManager instance;
	private static Map<Integer, HttpManager> timedInstances = new HashMap<Integer, HttpManager>();
	public static final int DEFAULT_TIMEOUT = 30 * 1000;
	public static final int LONG_TIMEOUT = 40 * 1000;
	public static final int MAX_TIMEOUT = 60 * 1000;

	private HttpManager() {
		client = QGClient.newClient();
		client.setTimeout(DEFAULT_TIMEOUT);
	}

	private HttpManager(int timeout) {
		client = QGClient.newClient();
		client.setTimeout(timeout);
	}

	public static HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	public static HttpManager getInstance(int timeout) {
		// getInstance(30000) creates a second manager even though DEFAULT_TIMEOUT is also 30000,
		// because the no-argument instance lives in its own field, not in this map.
		if (!timedInstances.containsKey(timeout)) {
			timedInstances.put(timeout, new HttpManager(timeout));
		}
		return timedInstances.get(timeout);
	}

	/**
	 * 发送get请求
	 * 
	 * @param context
	 *            上下文
	 * @param subUrl
	 *            url
	 * @param params
	 *            参数
	 * @param handler
	 *            回调
	 */
	public void sendGet(Context context, String subUrl, HashMap<String, String> params, QGHttpHandler<?> handler) {

		LogUtils.logErrorMessage(appendParams(true, subUrl, params));

		if (NetworkUtil.isNetworkAvailable(context)) {
			// A null params map is passed on as null rather than as an empty RequestParams.
			client.get(context, subUrl, params == null ? null : new RequestParams(params), handler);
		} else {
			handler.handleErrorBody(0, null, "网络连接失败，请检查您的网络设置", null);
		}

	}

	/**
	 * 默认的请求参数
	 */
	protected Map<String, String> getDefaultParams() {
		Map<String, String> defaultParams = new HashMap<String, String>();
		defaultParams.put("FROM", "mobile");
		return defaultParams;
	}

	public void sendPost(Context context, String subUrl, RequestParams params, QGHttpHandler<?> handler) {

		LogUtils.logErrorMessage(subUrl + "?" + params.toString());

		if (NetworkUtil.isNetworkAvailable(context)) {
			client.post(context, subUrl, params, handler);
		} else {
			handler.handleErrorBody(0, null, "网络连接失败，请检查您的网络设置", null);
		}
	}

	/**
	 * 返回请求URL，参数不做拼接
	 */
	public String appendParams(boolean useDefaultParams, String subUrl, HashMap<String, String> params) {
		// Both useDefaultParams and params are ignored, so sendGet logs the bare URL and
		// getDefaultParams is not consulted.
		return subUrl;
	}

	public String encodeParams(HashMap<String, String> params) {
		List<NameValuePair> qparams = new LinkedList<NameValuePair>();
		Set<Entry<String, String>> entrys = params.entrySet();
		for (Entry<String, String> entry : entrys) {
			qparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		// For {"q":"a b"} this yields q=a+b; with several entries, the pair order follows HashMap
		// iteration.
		return URLEncodedUtils.format(qparams, "UTF-8");
	}

	public void initialize(Context context) {

		// The true flag asks the library to interrupt requests already running for this context,
		// as well as the queued ones.
		client.cancelRequests(context, true);
	}

}
