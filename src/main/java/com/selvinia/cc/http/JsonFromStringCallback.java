package com.selvinia.cc.http;

import android.content.Context;

/**
 * 把服务器返回的 json 解析为 T（T 为 String 时原样）后交给 onSuccess；网络失败或超时交给 onFailure。
 * 解析的类型由 QGHttpHandler 从子类声明的 JsonFromStringCallback&lt;T&gt; 读出
 */
public abstract class JsonFromStringCallback<T> extends QGHttpHandler<Object> {

	public JsonFromStringCallback(Context context, boolean isDialog) {
		super(context, isDialog);
	}

	public abstract void onSuccess(T fromServerObject);

	public abstract void onFailure(String ex);

	@SuppressWarnings("unchecked")
	@Override
	public void onGetDataSuccess(Object obj) {
		onSuccess((T) obj);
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
