package com.selvinia.cc.http;

import android.content.Context;

/**
 * 把服务器返回的 json 解析为 T 后交给 onSuccess；网络失败或超时交给 onFailure
 */
public abstract class JsonFromStringCallback<T> extends QGHttpHandler<T> {

	public JsonFromStringCallback(Context context, boolean isDialog) {
		super(context, isDialog);
	}

	public abstract void onSuccess(T fromServerObject);

	public abstract void onFailure(String ex);

	@Override
	public void onGetDataSuccess(T obj) {
		onSuccess(obj);
	}

	@Override
	public void onNetWorkFailure() {
		onFailure("网络连接失败，请检查您的网络设置");
	}

	@Override
	public void onNetWorkTimeOut() {
		onFailure("网络连接超时，请重试");
	}
}
