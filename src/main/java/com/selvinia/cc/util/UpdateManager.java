package com.selvinia.cc.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;

import com.selvinia.cc.R;
import com.selvinia.cc.util.cache.XwgcApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an app package from url while a progress dialog shows, into the file named by
 * XwgcApplication.saveFileName, then hands it to the installer (Utils.installApp). Where the
 * system has not yet allowed this app to install packages, its settings page opens first with
 * request code 10003, and the activity installs in onActivityResult. A failed download closes
 * the dialog and tells the UploadFailListener.
 */
public class UpdateManager {

	public interface UploadFailListener {
		void onFail();
	}

	public static final int REQUEST_INSTALL_PERMISSION = 10003;

	protected Activity context;
	private String status;
	private String url;
	private UploadFailListener failListener;
	private Dialog dialog;

	public UpdateManager(Activity context, String status, String url) {
		this.context = context;
		this.status = status;
		this.url = url;
	}

	public void setFailListener(UploadFailListener failListener) {
		this.failListener = failListener;
	}

	public void showDownloadDialog() {
		dialog = new Dialog(context, R.style.Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_progress);
		dialog.setCancelable(false);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean done = downloadApk();
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						if (done) {
							install();
						} else if (failListener != null) {
							failListener.onFail();
						}
					}
				});
			}
		}).start();
	}

	private boolean downloadApk() {
		File apkFile = new File(context.getExternalFilesDir(null), "update.apk");
		XwgcApplication.getInstance().saveFileName = apkFile.getPath();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			try {
				FileOutputStream out = new FileOutputStream(apkFile);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void install() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				&& !context.getPackageManager().canRequestPackageInstalls()) {
			context.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
					Uri.parse("package:" + context.getPackageName())), REQUEST_INSTALL_PERMISSION);
		} else {
			Utils.installApp(context);
		}
	}
}
