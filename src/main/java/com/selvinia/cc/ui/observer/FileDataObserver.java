/*
 * Callbacks for file events from FileManagerSubject: upload, deletion, download, removal of a
 * download, and update.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.FileBean;

public interface FileDataObserver extends UserDataObserver {

    void uploadFile(FileBean fileBean);

    void deleteFile(FileBean fileBean);

    void downloadFile(FileBean fileBean);

    void deleteDownloadFile(FileBean fileBean);
    void updateFile(FileBean fileBean);

}
