package com.selvinia.cc.util;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvinia.cc.bean.UserTypeBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;

import java.util.List;

/**
 * 旧界面（短信、发现、视频目录等）用到的当前用户、提示和尺寸工具，取值与 XwgUtils 相同
 */
public class CommonUtil {

	public static void showToast(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToastById(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/********************************* 当前用户 *********************************/

	public static String getUuid(Context context) {
		return XwgUtils.getUuid(context);
	}

	public static String getToken(Context context) {
		return XwgUtils.getUuid(context);
	}

	public static String getUserToken(Context context) {
		return XwgUtils.getUuid(context);
	}

	/**
	 * 接口里的用户标识，即 uuid
	 */
	public static String getUserId(Context context) {
		return XwgUtils.getUuid(context);
	}

	public static String getCcid(Context context) {
		return XwgUtils.getCcid(context);
	}

	public static String getUserCcid(Context context) {
		return XwgUtils.getCcid(context);
	}

	public static Clientuser getCurrentUser(Context context) {
		return XwgUtils.getCurrentClientUser();
	}

	/**
	 * 按 ccid 更新本地用户；refresh 时同时更新保存的用户信息
	 */
	public static void updateCurrentUser(Context context, Clientuser user, boolean refresh) {
		if (user == null) {
			return;
		}
		user.updateAll("ccid=?", user.getCcid());
		if (refresh) {
			SharePrefrenceUtil.instance(context).saveString("user_info", new Gson().toJson(user));
		}
	}

	public static boolean hasMultiUser() {
		return XwgUtils.isMultiuser();
	}

	public static int getUserType(Context context) {
		return XwgUtils.getUserType(context);
	}

	public static int getAccountType(Context context) {
		return XwgUtils.getUserType(context);
	}

	public static List<UserTypeBean> getUserTypes() {
		return XwgUtils.getUserTypes();
	}

	public static Contactinfo getContact(Context context, String ccid) {
		return XwgUtils.getUserInfo(context, ccid);
	}

	/**
	 * 有班主任角色或是老师时可管理
	 */
	public static boolean hasManagePermission(Context context) {
		return XwgUtils.hasRoles() || XwgUtils.isTeacher(context);
	}

	public static List<Mygroup> filterGroups(List<Mygroup> groups) {
		return XwgUtils.filterGroupData(groups);
	}

	public static void requestContacts(Context context, int n, String ccids, Mygroup group, boolean isOnlyChat) {
		XwgUtils.getContactDetail(context, n, ccids, group, isOnlyChat);
	}

	public static void loadContacts(Context context, int n, String ccids, Mygroup group, boolean isOnlyChat) {
		XwgUtils.getContactDetail(context, n, ccids, group, isOnlyChat);
	}

	/********************************* 启动、退出 *********************************/

	/**
	 * 每个进程启动后做一次：检查新版本
	 */
	public static void initOnLaunch(Context context) {
		XwgUtils.checkVersion(context);
	}

	public static void setForeground(Context context, boolean foreground) {
		XwgcApplication app = XwgcApplication.getInstance();
		if (app != null) {
			app.isBackground = !foreground;
		}
	}

	/**
	 * 清除登录状态，关闭所有界面
	 */
	public static void exitApp(Context context) {
		XwgUtils.existLogin(context);
		XwgcApplication app = XwgcApplication.getInstance();
		if (app != null) {
			app.exitAllActivity();
		}
	}

	/********************************* 网络 *********************************/

	public static boolean isNetworkConnected(Activity activity) {
		return NetworkUtils.isConnected(activity);
	}

	/**
	 * 无网络时经 handler 提示（100006 网络错误）并返回 false
	 */
	public static boolean checkNetworkAvailable(Context context, WeakRefHandler handler) {
		if (NetworkUtils.isConnected(context)) {
			return true;
		}
		if (handler != null) {
			handler.obtainMessage(100006).sendToTarget();
		}
		return false;
	}

	/********************************* 文字、尺寸 *********************************/

	/**
	 * 短信内容去掉前缀
	 */
	public static String formatContent(String content) {
		return XwgUtils.filterName(content);
	}

	public static String convertContent(String content) {
		return XwgUtils.filterName(content);
	}

	public static String getRecordFileName() {
		return XwgUtils.getTime();
	}

	public static void hideSoftInput(EditText editText) {
		AppUtils.hideSoftInput(editText);
	}

	public static int[] getScreenSize() {
		return Utils.getDisplayWidthHeight();
	}

	public static int dpToPx(Context context, float dp) {
		return AppUtils.dpToPx(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return AppUtils.dpToPx(context, dp);
	}

	public static int pxToDp(Context context, int px) {
		return AppUtils.pxToDp(context, px);
	}

	public static int pxToDip(Context context, int px) {
		return AppUtils.pxToDp(context, px);
	}
}
