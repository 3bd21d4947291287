package com.selvinia.cc.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.qq.e.comm.constants.LoadAdParams;
import com.selvinia.cc.ui.widget.NoRepeatToast;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.EnhancedMovementMethod;
import com.selvinia.cc.util.string.MyURLSpan;
import com.umeng.message.PushAgent;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常用工具: 提示, 尺寸换算, 版本信息, 键盘, 声音与震动
 */
public class Utils {

	private static Ringtone ringtone;

	public static void showToast(Context context, String content) {
		NoRepeatToast.getInstance().showShortTime(context, content);
	}

	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}

	/**
	 * 在指定的纵向位置显示提示
	 */
	public static void showToastSpecifiedLoc(Context context, String content, int yOffset) {
		Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		toast.setGravity(android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL, 0, yOffset);
		toast.show();
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static float getScreenWidthDp(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels / dm.density;
	}

	/**
	 * 按单位换算成像素, 如 TypedValue.COMPLEX_UNIT_DIP
	 */
	public static float getTypeVauleByUnit(Context context, int unit, float value) {
		return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
	}

	/**
	 * 屏幕宽高(像素): [0] 宽, [1] 高
	 */
	public static int[] getDisplayWidthHeight() {
		DisplayMetrics dm;
		XwgcApplication app = XwgcApplication.getInstance();
		if (app != null) {
			dm = app.getResources().getDisplayMetrics();
		} else {
			dm = android.content.res.Resources.getSystem().getDisplayMetrics();
		}
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * 字符串长度, 汉字按 2 计
	 */
	public static int getStrlength(String value) {
		int length = 0;
		String chinese = "[\u4e00-\u9fa5]";
		for (int i = 0; i < value.length(); i++) {
			String temp = value.substring(i, i + 1);
			if (temp.matches(chinese)) {
				length += 2;
			} else {
				length += 1;
			}
		}
		return length;
	}

	public static void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showKeyboard(View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 软键盘的高度: 可见区域之下被遮住的部分
	 */
	public static int getKeyboardHeight(Activity activity) {
		Rect r = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
		int softInputHeight = screenHeight - r.bottom;
		// 减去底部导航栏的高度
		softInputHeight = softInputHeight - getSoftButtonsBarHeight(activity);
		return softInputHeight;
	}

	public static boolean isSoftInputShown(Activity activity) {
		return getKeyboardHeight(activity) > 0;
	}

	private static int getSoftButtonsBarHeight(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int usableHeight = metrics.heightPixels;
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		int realHeight = metrics.heightPixels;
		return realHeight > usableHeight ? realHeight - usableHeight : 0;
	}

	public static LoadAdParams getLoadAdParams(String value) {
		Map<String, String> extraInfo = new HashMap<String, String>();
		extraInfo.put("custom_key", value);
		extraInfo.put("staIn", "com.qq.e.demo");
		extraInfo.put("thrmei", "29232329");
		LoadAdParams params = new LoadAdParams();
		params.setDevExtra(extraInfo);
		return params;
	}

	/**
	 * 版本名称, 取不到时为空串
	 */
	public static String getVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 版本号
	 */
	public static int getVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		return getVersionCode(context);
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getQiNiuAppointSizeUrl(String url, int mode, int widthValue, int heightValue, boolean isInterface) {
		return ImageUtil.getQiNiuAppointSizeUrl(url, mode, widthValue, heightValue, isInterface);
	}

	/**
	 * 低版本系统(3.0 以下)使用底部按钮而非页签
	 */
	public static boolean isLowerVersion() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * 取得或放弃音频焦点, 使其他应用的声音暂停
	 */
	public static boolean muteAudioFocus(Context context, boolean bMute) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int result;
		if (bMute) {
			result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		} else {
			result = am.abandonAudioFocus(null);
		}
		return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	public static String getUmengDeviceToken(Context context) {
		return PushAgent.getInstance(context).getRegistrationId();
	}

	/**
	 * 设备标识 (ANDROID_ID)
	 */
	public static String getDeviceToken(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 当前前台任务的顶层界面是否属于本应用
	 */
	public static boolean isTopActivity(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			return topActivity != null && topActivity.getPackageName().equals(context.getPackageName());
		}
		return false;
	}

	/**
	 * 本应用进程是否在前台
	 */
	public static boolean isTopActivityNew(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(context.getPackageName())) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	public static boolean isTopApp(Context context) {
		return isTopActivityNew(context);
	}

	/**
	 * 设置文字并把其中的网址变为可点击的链接
	 */
	public static void initTextContent(Context context, TextView textView, String content) {
		textView.setText(content);
		Linkify.addLinks(textView, Linkify.WEB_URLS);
		CharSequence text = textView.getText();
		if (text instanceof Spannable) {
			Spannable sp = (Spannable) text;
			URLSpan[] urls = sp.getSpans(0, text.length(), URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();
			for (URLSpan url : urls) {
				style.setSpan(new MyURLSpan(url.getURL(), context), sp.getSpanStart(url), sp.getSpanEnd(url),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(style);
		}
		textView.setMovementMethod(EnhancedMovementMethod.getInstance());
	}

	/**
	 * 试听(true)或停止(false)新消息提示音
	 */
	public static void playVoice(Context context, boolean isPlay) {
		if (ringtone != null && ringtone.isPlaying()) {
			ringtone.stop();
		}
		if (isPlay) {
			Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			ringtone = RingtoneManager.getRingtone(context, uri);
			if (ringtone != null) {
				ringtone.play();
			}
		}
	}

	public static void playVibrator(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(new long[] { 100, 400 }, -1);
	}

	/**
	 * 由选取的视频 Uri 得到文件路径, 取不到时为 null
	 */
	public static String getVideoPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Video.Media.DATA },
				null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * 由进度的增量(百分点)和总长度得到本次下载的数据量, 如 "12.5KB/s"
	 */
	public static String getSpeed(int progress, long total) {
		double bytes = total * (double) progress / 100;
		if (bytes >= 1024 * 1024) {
			return String.format("%.1fMB/s", bytes / (1024 * 1024));
		}
		return String.format("%.1fKB/s", bytes / 1024);
	}

	public static boolean isNotifcationEnabled(Context context) {
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}

	/**
	 * 打开本应用的通知设置页
	 */
	public static void goToNotificationSet(Context context) {
		Intent intent = new Intent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
		} else {
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", context.getPackageName(), null));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 分段打印过长的日志
	 */
	public static void showLargeLog(String content, int logLength) {
		if (content == null) {
			return;
		}
		for (int i = 0; i < content.length(); i += logLength) {
			int end = Math.min(content.length(), i + logLength);
			Log.e(LogUtils.TAG, content.substring(i, end));
		}
	}

	/**
	 * 安装已下载的更新包 (XwgcApplication.saveFileName)
	 */
	public static void installApp(Activity activity) {
		File apkFile = new File(XwgcApplication.getInstance().saveFileName);
		if (!apkFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(activity, "com.selvinia.cc.fileProvider", apkFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(apkFile);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	/**
	 * 展开全部分组
	 */
	public static void expandListviewAll(ExpandableListView listView, int groupCount) {
		for (int i = 0; i < groupCount; i++) {
			listView.expandGroup(i);
		}
	}
}
