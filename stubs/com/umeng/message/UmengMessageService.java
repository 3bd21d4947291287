/*
 * Plain stand-in for Umeng push's UmengMessageService (the SDK is not served here): a service that
 * hands each intent it is started with to onMessage. No push channel starts it here, so no message
 * comes.
 */
package com.umeng.message;


import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class UmengMessageService extends Service {

    public abstract void onMessage(Context context, Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessage(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
