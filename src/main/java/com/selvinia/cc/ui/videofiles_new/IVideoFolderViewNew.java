/*
 * Callbacks through which a video folder item reports a user action on one folder to its host,
 * each passing the affected VideoDirBean.
 */
package com.selvinia.cc.ui.videofiles_new;

import com.selvinia.cc.bean.sql.VideoDirBean;

public interface IVideoFolderViewNew {
	void clickEdit(VideoDirBean info);
	void clickDelete(VideoDirBean info);
	void clickUpload(VideoDirBean info);
	void clickShow(VideoDirBean info);
	void clickSubject(VideoDirBean info);
	void clickMarkAll(VideoDirBean info);
	void clickMarkAllClear(VideoDirBean info);
	void clickShare(VideoDirBean info);
	void clickModifyCover(VideoDirBean info);
    void clickDownload(VideoDirBean workResource);
}
