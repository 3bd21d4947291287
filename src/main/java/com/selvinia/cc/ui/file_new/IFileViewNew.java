/*
 * Declares the callbacks for actions on a single file entry, each given the FileBean it applies
 * to, except local deletion, which takes a MediaData instead.
 */
package com.selvinia.cc.ui.file_new;

import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.sql.FileBean;

public interface IFileViewNew {
	// 显示
	void clickShow(FileBean bean);

	// 查看
	void clickView(FileBean bean);

	// 下载
	void clickDownload(FileBean bean);

	// 分享
	void clickShare(FileBean bean);

	// 移动
	void clickMove(FileBean bean);

	// 重命名
	void clikRename(FileBean bean);

	// 删除
	void clickDelete(FileBean bean);

	// 本地删除
	void clickLocalDelete(MediaData bean);

	// 阅读
	void clickMark(FileBean bean);

	// 未读
	void clickMarkClear(FileBean bean);
}
