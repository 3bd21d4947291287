package com.selvinia.cc.ui.fragment;

import android.content.Context;

import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

/**
 * Answer of the discovery page's URL request. The sharing circle's address goes to the page;
 * the class corner's is kept per user under "user id-class-corner-url", where the page reads it
 * on the next click. Once the URLs arrived, the page stops reloading them on refresh.
 */
public class DiscoveryCallback extends QGHttpHandler<DiscoveryCallback.DiscoveryUrls> {

	/**
	 * The two addresses of the discovery page.
	 */
	public static class DiscoveryUrls {
		public int status;
		public String shareUrl;
		public String classUrl;
	}

	private DiscoveryFragment fragment;
	private Context context;

	public DiscoveryCallback(DiscoveryFragment fragment, Context context, boolean isdialog) {
		super(context, isdialog);
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public void onGetDataSuccess(DiscoveryUrls urls) {
		if (urls != null && urls.status == 1) {
			fragment.shareUrl = urls.shareUrl;
			String key = CommonUtil.getUserId(context) + "-class-corner-url";
			SharePrefrenceUtil.getInstance(context).saveString(key, urls.classUrl);
			fragment.isDataLoaded = true;
		}
	}

	@Override
	public void onNetWorkTimeOut() {
	}

	@Override
	public void onNetWorkFailure() {
	}
}
