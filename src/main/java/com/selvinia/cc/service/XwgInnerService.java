/*
 * Starts XwgService, but only for logged-in users. actionStart reads the "isLogin" flag through
 * SharePrefrenceUtil and sends an intent with the start action. onStartCommand registers a
 * notification channel on Android 8.0 and later, builds a notification, then starts XwgService on
 * every start command.
 */
package com.selvinia.cc.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.selvinia.cc.util.cache.SharePrefrenceUtil;

public class XwgInnerService extends Service {

    public static String MQTT_CLIENT_ID = "xwg";
    /**
     * Computed once at class load from MQTT_CLIENT_ID, so it is "xwg.START"; reassigning the
     * public MQTT_CLIENT_ID later does not change it.
     */
    private static final String ACTION_START = MQTT_CLIENT_ID + ".START";

    public static void actionStart(Context ctx) {
        try {
            SharePrefrenceUtil instance = SharePrefrenceUtil.instance(ctx);
            // A missing flag counts as logged out, and then no start intent is sent.
            boolean isLogin = instance.getBoolean("isLogin", false);
            if(!isLogin) {
                return ;
            }
            Intent i = new Intent(ctx, XwgInnerService.class);
            i.setAction(ACTION_START);
            ctx.startService(i);
        } catch(Exception e) {
            // Any failure from the preferences or from startService is printed and swallowed, so
            // callers never see an exception.
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns null, so clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification;
        try {
            // NotificationChannel exists only from API 26, so older versions use the plain builder
            // with no channel.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                String channelId = "channel_id_01";
                String channelName= "channel_name_test";
                NotificationChannel notificationChannel = new NotificationChannel(
                        channelId, channelName,
                        NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLACK);
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(notificationChannel);
                notification = new NotificationCompat.Builder(XwgInnerService.this, channelId).build();
            } else {
                notification = new Notification.Builder(this).build();
            }
            startService(new Intent(this, XwgService.class));
        }catch(Exception e) {
            e.printStackTrace();
        }

        // Returns the base class's default restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

}
