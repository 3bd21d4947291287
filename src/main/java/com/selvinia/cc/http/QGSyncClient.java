/*
 * Synchronous counterpart of QGClient: the same header, network-check and cancel logic on a
 * SyncHttpClient, so get and post return only after the handler's callbacks have run. A single
 * lazily created instance is shared by both getInstance overloads. GET params are sent as
 * RequestParams instead of being written into the URL.
 */
package com.selvinia.cc.http;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class QGSyncClient {

	public static final int SOCKET_TIMEOUT = 30 * 1000;
	public static final int SOCKET_TIMEOUT_S = 60 * 1000;
	public static final int SOCKET_TIMEOUT_F = 90 * 1000;

	private SyncHttpClient mClient = null;

	private static QGSyncClient mInstance = null;

	private QGSyncClient() {
		mClient = newClient();
		mClient.setTimeout(SOCKET_TIMEOUT);
	}

	private QGSyncClient(int timeOut) {
		mClient = newClient();
		mClient.setTimeout(timeOut);
	}

	/**
	 * Each request runs with its own context over the client's shared one; sharing it, two requests
	 * at once (from two threads) overwrote each other's connection in it and one died before it was sent.
	 */
	private static SyncHttpClient newClient() {
		return new SyncHttpClient(false, 80, 443) {
			@Override
			protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
					String contentType, ResponseHandlerInterface responseHandler, Context context) {
				return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
			}
		};
	}

	public static QGSyncClient getInstance() {
		if (mInstance == null) {
			mInstance = new QGSyncClient();
		}
		return mInstance;
	}

	/**
	 * Shares mInstance with getInstance(), so timeOut takes effect only when this is the first
	 * call of either overload. Otherwise the existing client is returned with the timeout it was
	 * built with.
	 */
	public static QGSyncClient getInstance(int timeOut) {
		if (mInstance == null) {
			mInstance = new QGSyncClient(timeOut);
		}
		return mInstance;
	}

	public void get(Context context, String url,
			HashMap<String, String> params, QGHttpHandler<?> mHttpHandler) {

		// getUrlWithQueryString returns url unchanged, so this log never shows params. The request
		// itself is sent with them.
		DebugUtils.error(getUrlWithQueryString(true, url, params));

		if (NetworkUtils.hasNetWork(context)) {
			addHttpHeader();
			// A null map sends no query string; otherwise RequestParams carries the map and the
			// client appends it to url.
			mClient.get(context, url, params == null ? null : new RequestParams(params), mHttpHandler);
		} else {
			// Nothing is sent, and the failure is delivered on the calling thread before get
			// returns.
			mHttpHandler.onFailure(0, null, "网络连接失败，请检查您的网络设置", null);
		}
	}


	protected Map<String, String> getHttpHeader() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("FROM", "mobile");
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("charset", "utf-8");
		return params;
	}


	protected void addHttpHeader() {

		if (mClient == null)
			return;
		// The headers stay on the client for every later request; repeated calls put the same
		// values back.
		mClient.addHeader("from", "android");
		mClient.addHeader("Content-Type",
				"application/x-www-form-urlencoded; charset=utf-8");
	}

	public void post(Context context, String url, RequestParams params,
			QGHttpHandler<?> mHttpHandler) {
		// Any exception, including a null params, is passed to the handler's onFailure.
		try{
			if(!StringUtil.isEmpty(params.toString())){
				DebugUtils.error(url + "?" + params.toString());
			}
			if (NetworkUtils.hasNetWork(context)) {
				addHttpHeader();
				mClient.post(context, url, params, mHttpHandler);
			} else {
				mHttpHandler.onFailure(0, null, "网络连接失败，请检查您的网络设置", null);
			}
		}catch (Exception e){
			// The String cast selects the handler's String overload of onFailure over the
			// library's byte[] one. The exception therefore reaches handleErrorBody, where the
			// null content leads to onNetWorkFailure.
			mHttpHandler.onFailure(0, null, (String) null, e);
		}

	}

	public String getUrlWithQueryString(boolean shouldEncodeUrl, String url,
			HashMap<String, String> params) {
		return url;

	}

	public String getParamsList(HashMap<String, String> params) {
		List<BasicNameValuePair> lparams = new LinkedList<BasicNameValuePair>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			lparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		// Same form encoding as QGClient: UTF-8, with the pairs joined by &.
		return URLEncodedUtils.format(lparams, "UTF-8");
	}

	public void cancelAllRequest(Context context) {
		// Unlike QGClient, an exception here reaches the caller; true interrupts requests already
		// running.
		mClient.cancelRequests(context, true);
	}

}
