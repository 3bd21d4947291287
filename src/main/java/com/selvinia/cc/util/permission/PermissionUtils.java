package com.selvinia.cc.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限的检查与申请
 */
public class PermissionUtils {

	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_EXTERNAL_STORAGE = 2;

	private static final String[] PERMISSIONS_CAMERA = { Manifest.permission.CAMERA };
	private static final String[] PERMISSIONS_STORAGE = { Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	public static boolean isGranted(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isPermissionGranted(int[] grantResults) {
		return Permissions.verifyPermissions(grantResults);
	}

	/**
	 * 相机权限: 已有时返回 0, 否则发起申请并返回 1
	 */
	public static int verifyCameraPermissions(Activity activity) {
		if (isGranted(activity, Manifest.permission.CAMERA)) {
			return 0;
		}
		ActivityCompat.requestPermissions(activity, PERMISSIONS_CAMERA, REQUEST_CAMERA);
		return 1;
	}

	/**
	 * 存储权限: 已有时返回 0, 否则发起申请并返回 1
	 */
	public static int verifyStoragePermissions(Activity activity) {
		if (isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			return 0;
		}
		ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
		return 1;
	}
}
