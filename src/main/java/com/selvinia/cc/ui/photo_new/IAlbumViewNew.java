/*
 * Callback contract through which an album list reports a user action on one album, passing the
 * affected AblumBean to a separate method for each kind of action.
 */
package com.selvinia.cc.ui.photo_new;

import com.selvinia.cc.bean.sql.AblumBean;

public interface IAlbumViewNew {
    void clickEdit(AblumBean ablumBean);
    void clickUpload(AblumBean ablumBean);
    void clickDownload(AblumBean ablumBean);
    void clickDelete(AblumBean ablumBean);
    void clickShare(AblumBean ablumBean);
    void clickShow(AblumBean ablumBean);
    void clickMarkAll(AblumBean ablumBean);
    void clickMarkAllClear(AblumBean ablumBean);
    void clickSubject(AblumBean ablumBean);
}
