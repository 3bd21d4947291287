/*
 * Holds one shared KeyBoardInit that connects a SysClientJsImpl to either a WebView, exposed to
 * JavaScript as "SysClientJs", or a native view with a listener. showDialog and hideKeyBoard
 * forward to that object and do nothing until an initThirtyPartMethord overload has run. passMap
 * is a static registry of keypad editors keyed by the JSON "id", filled by SysClientJsImpl and
 * emptied by cleanPass.
 */
package cn.com.dorreto.util;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import cn.cmbc.passguard.PassGuardEdit;
import cn.com.dorreto.sys.SysClientJsImpl;

import java.util.HashMap;
import java.util.Map;

public class KeyBoardInit {
	private WebView webView = null;
	public SysClientJsImpl sysClientJs;
	private static KeyBoardInit keyBoardInit = new KeyBoardInit();
	private KeyBoardListener listener;
	public static Map<String, PassGuardEdit> passMap = new HashMap<String, PassGuardEdit>();

	private KeyBoardInit() {

	}

	public static KeyBoardInit getInstance() {
		if (keyBoardInit != null) {
			return keyBoardInit;
		} else {
			return new KeyBoardInit();
		}
	}
	public static void cleanPass() {
		passMap.clear();
	}

	// 适用于嵌套webview
	public void initThirtyPartMethord(Activity activity, WebView webView) {
		this.webView = webView;
		sysClientJs = new SysClientJsImpl(activity, webView);
		// Page scripts reach showAddDialog and the other bridge methods through the global
		// "SysClientJs".
		webView.addJavascriptInterface(sysClientJs, "SysClientJs");
	}

	// 适用于密码键盘在指定的layout弹出,不用js交互
	public void initThirtyPartMethord(Activity activity, View view, KeyBoardListener listener) {
		this.webView = webView;
		sysClientJs = new SysClientJsImpl(activity, view, listener);
		this.listener = listener;
	}

	// 调用软键盘
	public void showDialog(final String list) {
		if (sysClientJs != null) {
			sysClientJs.showAddDialog(list);
		}
	}

	// 双向关闭，通知h5处理
	public void goBack() {
		if (null != webView) {
			// Asks the page to run NativeCall.goBack(); nothing happens when no WebView was
			// stored.
			webView.loadUrl("javascript:NativeCall." + "goBack()");
		}
	}

	// 软键盘的隐藏
	public void hideKeyBoard() {
		if (sysClientJs != null) {
			sysClientJs.hideKeyBoard();
		}
	}

}
