/*
 * Callbacks for PanBeanNew records being uploaded, deleted, downloaded, removed from downloads or
 * updated, a general refresh, and upload progress and result.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.bean.sql.PanUploadBean;

public interface PanDataObserver extends UserDataObserver {
    void uploadPan(PanBeanNew panBeanNew);

    void deletePan(PanBeanNew panBeanNew);

    void downloadPan(PanBeanNew panBeanNew);

    void deleteDownloadPan(PanBeanNew panBeanNew);

    void notifyPan();

    void updatePan(PanBeanNew panBeanNew);

    void uploadPanFileProgress(PanUploadBean uploadBean);

    void uploadPanFileStatus(boolean isSuccess, PanUploadBean uploadBean);
}
