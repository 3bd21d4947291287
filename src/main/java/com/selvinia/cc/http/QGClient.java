/*
 * Sends GET and POST requests through one AsyncHttpClient per instance and reports results to a
 * QGHttpHandler. getInstance() and getInstance(int) each lazily create their own singleton, the
 * first with a 30-second timeout. get and post first check NetworkUtils; with no network the
 * handler's onFailure is called and nothing is sent. Headers are set on the shared client before
 * each send, and GET params are encoded into the URL itself.
 */
package com.selvinia.cc.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;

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

public class QGClient {

    public static final int SOCKET_TIMEOUT = 30 * 1000;
    public static final int SOCKET_TIMEOUT_S = 60 * 1000;
    public static final int SOCKET_TIMEOUT_F = 90 * 1000;

    private AsyncHttpClient mClient = null;

    private static QGClient mInstance = null;

    private static QGClient mInstanceS = null;


    private QGClient() {
        mClient = newClient();
        mClient.setTimeout(SOCKET_TIMEOUT);
    }

    private QGClient(int timeOut) {
        mClient = newClient();
        mClient.setTimeout(timeOut);
    }

    /**
     * Each request runs with its own context over the client's shared one; sharing it, two requests
     * at once overwrote each other's connection in it and one died before it was sent. HttpManager
     * builds its client here too.
     */
    static AsyncHttpClient newClient() {
        return new AsyncHttpClient(false, 80, 443) {
            @Override
            protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                String contentType, ResponseHandlerInterface responseHandler, Context context) {
                // Lookups the new context lacks fall back to httpContext, so attributes set on the
                // shared context still reach every request, while writes stay in the child.
                return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
            }
        };
    }

    public static QGClient getInstance() {
        if (mInstance == null) {
            mInstance = new QGClient();
        }
        return mInstance;
    }

    /**
     * This overload uses mInstanceS, which is separate from getInstance(). timeOut applies only on
     * the first call; later calls return the same client whatever they pass.
     */
    public static QGClient getInstance(int timeOut) {
        if (mInstanceS == null) {
            mInstanceS = new QGClient(timeOut);
        }
        return mInstanceS;
    }

    public void get(Context context, String url, HashMap<String, String> params,
                    QGHttpHandler<?> mHttpHandler) {

        // The logged URL includes params, and the request below is sent with the same url.
        String fullUrl = getUrlWithQueryString(true, url, params);
        DebugUtils.error(fullUrl);

        if (NetworkUtils.hasNetWork(context)) {
            addHttpHeader();
            mClient.get(context, fullUrl, mHttpHandler);
        } else {
            // Status 0 with null headers and a null error marks a local no-network failure.
            // QGHttpHandler's String onFailure passes it to handleErrorBody, which calls
            // onNetWorkFailure because the message is not blank.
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
        // addHeader stores the headers on the shared client, so they go with every later request
        // from this instance. Calling it again puts the same names back with the same values.
        mClient.addHeader("from", "android");
        mClient.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
    }


    public void post(Context context, String url, RequestParams params,
                     QGHttpHandler<?> mHttpHandler) {

        // params.toString() runs before the try, so a null params throws to the caller instead of
        // reaching the catch below.
        DebugUtils.error(url + "?" + params.toString());

        try {
            if (NetworkUtils.hasNetWork(context)) {
                addHttpHeader();
                mClient.post(context, url, params, mHttpHandler);
            } else {
                mHttpHandler.onFailure(0, null, "网络连接失败，请检查您的网络设置", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Example: url "/a b" with {k=v} becomes "/a%20b?k=v", and "/p?x=1" with the same map becomes
     * "/p?x=1&k=v". An empty map leaves the url as it is, apart from the space encoding.
     */
    public String getUrlWithQueryString(boolean shouldEncodeUrl, String url,
                                        HashMap<String, String> params) {
        if (shouldEncodeUrl) {
            url = url.replace(" ", "%20");
        }
        if (params != null) {
            String paramString = getParamsList(params).trim();
            if (!paramString.equals("") && !paramString.equals("?")) {
                url += url.contains("?") ? "&" : "?";
                url += paramString;
            }
        }

        return url;
    }

    public String getParamsList(HashMap<String, String> params) {
        List<BasicNameValuePair> lparams = new LinkedList<BasicNameValuePair>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            lparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        // URLEncodedUtils form-encodes keys and values in UTF-8 and joins the pairs with &, so
        // {q=a b} gives "q=a+b". Pair order follows the HashMap's iteration order.
        return URLEncodedUtils.format(lparams, "UTF-8");
    }

    public void cancelAllRequest(Context context) {
        try {
            // true interrupts requests already running; requests are matched by the Context they
            // were started with.
            mClient.cancelRequests(context, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
