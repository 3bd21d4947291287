/*
 * WebViewClient built with a certificate-check flag; its SSL error callback defers to the default
 * WebViewClient handling.
 */
package com.selvinia.cc.util;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MWebViewClient extends WebViewClient {

	private boolean verifyCertificate;

	public MWebViewClient(boolean verifyCertificate){
		this.verifyCertificate = verifyCertificate;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		super.onReceivedSslError(view, handler, error);
	}
}
