package com.selvinia.cc.util.popubwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.listener.OnVideoDirListener;
import com.selvinia.cc.ui.listener.PhotoVideoSelectListener;

/**
 * 班级视频目录页的菜单和确认框，由 PopupWindowUtil 显示
 */
public class PopupWindowManager {

	private static PopupWindowManager instance;

	public static synchronized PopupWindowManager getInstance() {
		if (instance == null) {
			instance = new PopupWindowManager();
		}
		return instance;
	}

	/**
	 * 目录菜单：可管理时有编辑和删除，删除先经 listener.confirmDelete 确认
	 */
	public void showVideoDirMenu(Activity activity, View parentView, VideoDirBean videoDir, boolean isPhoto,
								 boolean canEdit, final OnVideoDirListener listener) {
		PopupWindowUtil.getInstance().initVideoFilesMenu(activity, parentView, videoDir, isPhoto, canEdit,
				new PhotoVideoSelectListener() {
					@Override
					public void select(boolean selectState) {
						listener.onVideoDirSelected(selectState);
					}

					@Override
					public void deleteVideoFiles() {
						listener.confirmDelete();
					}

					@Override
					public void copyCCSpace(boolean isPhoto) {
					}

					@Override
					public void deleteAblum() {
						listener.confirmDelete();
					}
				});
	}

	public void showConfirmDialog(Context context, View parentView, OKListenter listener, String title, String content) {
		PopupWindowUtil.getInstance().initCancelOkView(context, parentView, listener, title, content);
	}
}
