/*
 * Lets code outside this package get an IJXAPI, since JXApiImpl's constructor is protected; each
 * call builds a new JXApiImpl around the given context and callback.
 */
package com.altalin.jxpaylib.api;

import android.content.Context;

public class JXApiFactory {
    private static JXApiFactory JXApiFactory;

    private JXApiFactory() {
    }

    public static IJXAPI createJXAPI(Context context, JXApiImpl.HandleBack callBack){
        if(JXApiFactory  == null){
            JXApiFactory = new JXApiFactory();
        }
        return new JXApiImpl(context,callBack);

    }
}
