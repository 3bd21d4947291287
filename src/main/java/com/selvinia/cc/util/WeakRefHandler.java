/*
 * Message handler that keeps its Context only weakly, so queued messages do not keep that Context
 * reachable. handleMessage drops a message when the Context is an Activity that is finishing, and
 * logs its class name.
 */
package com.selvinia.cc.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakRefHandler extends Handler {

	WeakReference<Context> mWeakContext ;

	public WeakRefHandler(Context c) {
		mWeakContext = new  WeakReference<Context>(c);
	}

	public WeakRefHandler (Context context,Callback callback) {
		super(callback);
		mWeakContext = new  WeakReference<Context>(context);
	}

	@Override
	public void handleMessage(Message msg) {

		// After the Context is collected, get() returns null, so instanceof fails and the message
		// still goes on to the superclass.
		if(mWeakContext.get() instanceof Activity){
			if (((Activity) mWeakContext.get()).isFinishing()) {
				DebugUtils.error("WeakRefHandler ==>" + mWeakContext.get().getClass().getSimpleName());
				return ;
			}
		}
		
		if(mWeakContext == null){
			DebugUtils.error("WeakRefHandler ==>mWeakContext == null");
			return ;
		}
		
		super.handleMessage(msg);
	}
}
