/*
 * Posts a single app notification that opens a caller-supplied Intent and removes notifications
 * again. On Android O and above it builds a notification channel, with sound cleared when a stored
 * preference flag is true, and registers it before posting; older releases use NotificationCompat
 * without a channel.
 */
package com.selvinia.cc.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.selvinia.cc.R;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationHelper {
    public static final String CHANNEL_ID = "100439485";
    public static final String CHANEL_NAME = "晨光园";
    /**
     * SimpleDateFormat is not thread-safe, and this one is shared by every call to show.
     */
    private static SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
    public static void show(Context context, String title, String content, Intent intent) {
        try {
            NotificationChannel channel = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channel = new NotificationChannel(CHANNEL_ID, CHANEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(true);//开启通知指示灯
                channel.setLightColor(Color.RED); //指示灯颜色
                channel.setShowBadge(true); //是否在桌面图标上显示角标
                // When the stored flag is true the channel is made silent; the default passed in
                // is false.
                if (SharePrefrenceUtil.instance(context).getBoolean("is_notify_sound", new boolean[]{false})) {
                    channel.setSound(null,null);
                }
            }

            Notification notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = new Notification.Builder(context ,CHANNEL_ID)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.logo_notice_1)
                        .setChannelId(CHANNEL_ID)
                        .setColor(Color.parseColor("#FEDA26"))
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_1))
                        .setTicker("")
                        .build();

            } else {
                // Before O no channel exists, so the compat builder is used without a channel id.
                notification = new NotificationCompat.Builder(context)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.logo_notice_1)
                        .setColor(Color.parseColor("#FEDA26"))
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_1))
                        .setTicker("")
                        .build();
            }
            // The caller's Intent is changed in place, so these flags and the extra stay on the
            // object it passed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("message",  ":"+sdf.format(new Date()));
            // The request code is the current time truncated to int, so calls at different moments
            // produce distinct PendingIntents.
            notification.contentIntent = PendingIntent.getActivity(context, (int) new Date().getTime(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Registration happens right before notify, so the channel exists before anything
                // is posted to it.
                mNotificationManager.createNotificationChannel(channel);
            }
            // The fixed id 1 means each new notification replaces the previous one.
            mNotificationManager.notify(1, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteNotification(Context context){
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Removes the channel on O and above; older releases cancel every notification of
                // the app instead.
                mNotificationManager.deleteNotificationChannel(CHANNEL_ID);
            }else{
                mNotificationManager.cancelAll();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
