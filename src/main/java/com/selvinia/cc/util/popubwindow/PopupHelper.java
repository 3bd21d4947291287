package com.selvinia.cc.util.popubwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.selvinia.cc.ui.listener.OKListenter;

/**
 * 旧界面用到的弹窗，由 PopupWindowUtil 显示：菜单、等待、确认、提示和长按复制
 */
public class PopupHelper {

	private static PopupHelper instance;

	public static synchronized PopupHelper getInstance() {
		if (instance == null) {
			instance = new PopupHelper();
		}
		return instance;
	}

	/**
	 * 消息页右上角菜单，showAll 时显示全部项
	 */
	public void showMenu(Activity activity, View parentView, boolean showAll) {
		PopupWindowUtil.getInstance().initMessageTeacherMenu(activity, parentView, showAll);
	}

	/**
	 * 通知页右上角的发通知菜单
	 */
	public void showPopup(Activity activity, View parentView) {
		PopupWindowUtil.getInstance().initNTOListMessageTeacherMenu(activity, parentView);
	}

	/**
	 * 长按文字的菜单（复制等）
	 */
	public void showPopup(Context context, View parentView, String content, int type) {
		PopupWindowUtil.getInstance().initNOTTextLongClick(context, parentView, content, type);
	}

	public void showLoading(Context context, View parentView) {
		PopupWindowUtil.getInstance().initLoadding(parentView, context);
	}

	public void showProgress(Context context, View parentView) {
		PopupWindowUtil.getInstance().initLoadding(parentView, context);
	}

	public void dismiss() {
		PopupWindowUtil.getInstance().dismissPopuWindow();
	}

	public void dismissPopup() {
		PopupWindowUtil.getInstance().dismissPopuWindow();
	}

	/**
	 * 只有确定按钮的提示
	 */
	public void showTip(Context context, View parentView, String content, OKListenter listener) {
		PopupWindowUtil.getInstance().initOkView(context, parentView, content, listener);
	}

	public void showConfirmDialog(Context context, View parentView, OKListenter listener, String title, String content) {
		PopupWindowUtil.getInstance().initCancelOkView(context, parentView, listener, title, content);
	}

	public void showConfirmPopup(Context context, View parentView, OKListenter listener, String title, String content) {
		PopupWindowUtil.getInstance().initCancelOkView(context, parentView, listener, title, content);
	}

	/**
	 * 带标题、多行内容和确定按钮文字的确认框
	 */
	public void showConfirmDialogWithButton(Context context, View parentView, OKListenter listener, String title, CharSequence content, String ok) {
		PopupWindowUtil.getInstance().initCancelOkView(context, parentView, listener, title, content, ok);
	}

	/**
	 * 确认框：确定时调 confirm，取消时调 cancel
	 */
	public void showConfirm(Context context, final View parentView, final View.OnClickListener cancel,
							final View.OnClickListener confirm, String content) {
		PopupWindowUtil.getInstance().initCancelOkView(context, parentView, new OKListenter() {
			@Override
			public void okClick() {
				confirm.onClick(parentView);
			}

			@Override
			public void okClick(String text) {
			}

			@Override
			public void cancelClick() {
				cancel.onClick(parentView);
			}
		}, "", content);
	}

	/**
	 * 确认框：确定时调 confirm，取消时调 dismiss
	 */
	public void showConfirmPopup(Context context, final View parentView, final View.OnClickListener confirm,
								 final PopupWindow.OnDismissListener dismiss, String content) {
		PopupWindowUtil.getInstance().initCancelOkView(context, parentView, new OKListenter() {
			@Override
			public void okClick() {
				confirm.onClick(parentView);
			}

			@Override
			public void okClick(String text) {
			}

			@Override
			public void cancelClick() {
				dismiss.onDismiss();
			}
		}, "", content);
	}

	/**
	 * 选中单个联系人后确认发给他：确定时调 listener，取消时调 cancel
	 */
	public void show(Context context, final View parentView, String ccid, String name, int type,
					 final OKListenter listener, final View.OnClickListener cancel) {
		PopupWindowUtil.getInstance().initCancelOkView(context, parentView, new OKListenter() {
			@Override
			public void okClick() {
				listener.okClick();
			}

			@Override
			public void okClick(String text) {
				listener.okClick(text);
			}

			@Override
			public void cancelClick() {
				listener.cancelClick();
				if (cancel != null) {
					cancel.onClick(parentView);
				}
			}
		}, "", "发送给：" + name);
	}
}
