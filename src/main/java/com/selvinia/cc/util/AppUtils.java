package com.selvinia.cc.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.util.List;

/**
 * 应用级的小工具：提示、尺寸换算、软键盘、版本号、提醒音和振动
 */
public class AppUtils {

	public static void showToast(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 调用处把返回值当作 px 换算出的 dp 使用（屏幕宽度换成 dp 再减边距）
	 */
	public static int showToastInLooper(Context context, int px) {
		return pxToDp(context, px);
	}

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int pxToDp(Context context, int px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 屏幕宽高，单位 px
	 */
	public static int[] getScreenSize() {
		return Utils.getDisplayWidthHeight();
	}

	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		if (frame.top > 0) {
			return frame.top;
		}
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
	}

	public static int getKeyboardHeight(Activity activity) {
		return Utils.getKeyboardHeight(activity);
	}

	public static boolean isKeyboardShowing(Activity activity) {
		return Utils.isSoftInputShown(activity);
	}

	public static void hideSoftInput(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void showSoftInput2(EditText editText) {
		editText.requestFocus();
		Utils.showKeyboard(editText);
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 本应用是否有进程在前台
	 */
	public static boolean isAppForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.processName.equals(context.getPackageName())
						&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 新消息提示音
	 */
	public static void playNotificationSound(Context context) {
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		android.media.Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
		if (ringtone != null) {
			ringtone.play();
		}
	}

	/**
	 * 新消息振动
	 */
	public static void vibrate(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(new long[]{100, 400}, -1);
		}
	}

	/**
	 * 录音时静音音乐（true），结束后恢复（false）
	 */
	public static void setMusicMuted(Context context, boolean muted) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (am != null) {
			am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					muted ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
		}
	}

	public static void downloadFile(String url, File file, ResourceDownloader.DownloadListener listener) throws Exception {
		ResourceDownloader.getInstance().transferToFile(url, file, listener);
	}
}
