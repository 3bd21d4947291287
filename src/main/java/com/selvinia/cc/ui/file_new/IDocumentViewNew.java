/*
 * Declares the callbacks a view receives for actions on a folder item, such as show, edit, upload,
 * share, mark all read or unread, manage, subject and delete, each given the FileFolderBean it
 * applies to.
 */
package com.selvinia.cc.ui.file_new;

import com.selvinia.cc.bean.FileFolderBean;

public interface IDocumentViewNew {
	// 显示
	void clickShow(FileFolderBean bean);

	// 编辑
	void clickEdit(FileFolderBean bean);

	// 上传
	void clickUpload(FileFolderBean bean);

	// 分享
	void clickShare(FileFolderBean bean);

	// 全部已阅
	void clickMarkAll(FileFolderBean bean);

	// 全部未阅
	void clickMarkAllClear(FileFolderBean bean);

	// 管理文件
	void clickFileManage(FileFolderBean bean);

	// 科目
	void clickSubject(FileFolderBean bean);

	// 删除
	void clickDelete(FileFolderBean bean);
}
