/*
 * Installs itself as the process-wide uncaught exception handler, keeping the previous handler. On
 * a crash it hands error reporting and service shutdown to a background thread. It then writes
 * device details and the full stack trace to a crash log on external storage. A database file is
 * deleted when the trace or exception type shows a schema or uuid problem. Finally it closes all
 * activities and kills the process. init must run before any crash, or context is null when
 * handling starts.
 */
package com.selvinia.cc.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.comet.ICometClient;
import com.umeng.analytics.MobclickAgent;
import com.selvinia.cc.bean.NoUuidException;
import com.selvinia.cc.constants.ChatConstants;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.util.cache.XwgcApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.litepal.tablemanager.Connector;

public class CrashHandler implements UncaughtExceptionHandler {

	/**
	 * The handler that was installed before init, used only when handleException returns false.
	 */
	private UncaughtExceptionHandler defaultHandler;

	private static CrashHandler instance = new CrashHandler();

	private Context context;

	/**
	 * Shared across calls and never cleared; collectDeviceInfo overwrites keys, and saveCrashInfo
	 * writes them out.
	 */
	private Map<String, String> infos = new HashMap<String, String>();

	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",Locale.getDefault());

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Calling init twice would record this same instance as defaultHandler.
	 */
	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The previous handler is used only when handling failed and one exists. In every other
		// case, including a handled crash, the app waits 3 seconds, finishes its activities and
		// kills its own process.
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {

			try {
				// The pause gives the background reporting thread time to run before the process
				// is killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e ("xwg", "error : ", e);
			}
			XwgcApplication.getInstance().finishAllActivities();

			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	private boolean handleException(final Throwable ex) {
		if (ex == null) {
			return false;
		}
		try {
			// Looper.prepare gives this thread a message queue, and Looper.loop then blocks, so
			// the thread stays alive until the process is killed.
			new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					MobclickAgent.reportError(context, ex);
					MobclickAgent.onKillProcess(context);
					context.stopService(new Intent().setClass(context, XwgService.class));
					Looper.loop();
				}

			}.start();
			// Device info and the log file are written on the crashing thread, while reporting
			// runs alongside. True is returned once both calls return, even if the log file was
			// not written.
			collectDeviceInfo(context);
			saveCrashInfo(ex);
			return true;
		} catch (Exception e) {

		}
		return false;
	}

	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A null versionName is stored as the literal text "null".
				String versionName = pi.versionName == null ? "null":pi.versionName;
				String versionCode = pi.versionCode + "";
				infos.put("versionName", versionName);
				infos.put("versionCode", versionCode);
			}
		} catch (NameNotFoundException e) {
			Log.e("xwg", "an error occured when collect package info", e);
		}
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				// A Build field whose value is null throws here; the per-field catch logs it, and
				// collection goes on with the next field.
				infos.put(field.getName(), field.get(null).toString());
				Log.d("xwg", field.getName() +" : "+field.get(null));
			} catch (Exception e) {
				Log.e("xwg", "an error occured when collect crash info", e);
			}
		}
	}

	private String saveCrashInfo(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
		}
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// Each cause in the chain is printed again after the full trace.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		// Both database checks run on the trace text and the exception before the file is written,
		// so they still happen if file writing fails.
		handleDatabaseError(result);
		deleteDatabaseOnNoUuid(ex);
		LogUtils.logErrorMessage("===异常===="+result);
		try {
			ICometClient.getInstance().stopComet();
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			String fileName = "crash-" + time + "-" + timestamp + ".log";
			// Without mounted external storage, nothing is written, but the file name is still
			// returned.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = ChatConstants.qxtFolderPath + "crash/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
			return fileName;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("xwg", "an error occured while writing file...", e);
		}
		return null;
	}
	
	
	/**
	 * <p>
	 * point:当异常为NoUuidException时，删除数据库
	 * </p>
	 */
	private void deleteDatabaseOnNoUuid(final Throwable ex) {
		try {
			if ( ex instanceof NoUuidException ){
				// Only the top-level exception's type is checked, not its causes.
				String entityDataPath = Connector.getDatabase().getPath();
				StorageUtils.deleteFile(new File(entityDataPath));
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * <p>crash错误信息表明数据库表或id列不存在时，删除数据库文件</p>
	 * @param errorMsg crash错误信息 
	 */
	public void handleDatabaseError(String errorMsg){
		try {
			// The test runs on the whole printed trace, causes included. On a match, the resource
			// cache is also cleared, which deleteDatabaseOnNoUuid does not do.
			if (!TextUtils.isEmpty(errorMsg)
					&& (errorMsg.contains("column 'id' does not exist") ||
							errorMsg.contains("no such table"))) {
				//实体数据库地址
				String entityDataPath = Connector.getDatabase().getPath();
				StorageUtils.deleteFile(new File(entityDataPath));
				StorageUtils.clearResourceCache();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
