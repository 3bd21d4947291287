/*
 * Notifies FileDataObserver instances about file events through one shared instance. Each
 * synchronized public method maps an action to a type code (63 upload, 64 delete, 65 download, 66
 * delete download, 74 update) and hands the code and a FileBean to notifyObserver, which switches
 * on the code and calls the matching observer method. The download and delete-download methods go
 * through DataBaseUtil before notifying, and deleteFile resolves the bean by id, so observers
 * receive a record rather than an id.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.util.DataBaseUtil;

/**
 * 文件数据变化通知
 */
public class FileManagerSubject extends UserDataSubject {

    protected FileManagerSubject() {
    }

    private static class Holder {
        private static final FileManagerSubject baseManagerSubject = new FileManagerSubject();
    }

    public static FileManagerSubject getInstance() {
        return FileManagerSubject.Holder.baseManagerSubject;
    }

    /**
     * Upload file
     *
     * @param fileBean
     */
    public synchronized void uploadFile(FileBean fileBean) {
        notifyObserver(63, fileBean);
    }


    /**
     * Delete File
     *
     * @param identity File ID
     */
    public synchronized void deleteFile(String identity) {
        // Whatever getFileById returns for this identity, null included, is sent under code 64
        // without a check.
        notifyObserver(64, DataBaseUtil.getFileById(identity));
    }

    /**
     * DownLoad File
     *
     * @param fileBean
     */
    public synchronized void downloadFile(FileBean fileBean) {
        // The record is saved before observers hear of it, so any handler that reads the database
        // runs after the save.
        DataBaseUtil.savedownloadFile(fileBean);
        notifyObserver(65, fileBean);
    }

    /**
     * Delete downloaded File
     *
     * @param fbean
     */
    public synchronized void deleteDownloadFile(FileBean fbean) {
        DataBaseUtil.deleteDownloadFile(fbean);
        notifyObserver(66, fbean);
    }
    /**
     * Update File
     */
    public synchronized void updateFile(FileBean fbean) {
        // A null bean is dropped here, so this overload never sends code 74 with null.
        if (fbean != null) {
            notifyObserver(74, fbean);
        }
    }
    /**
     * 更新收藏
     *
     * @param fid
     * @param collection
     */
    public synchronized void updateFile(String fid, int collection) {

        FileBean bean = DataBaseUtil.getFileById(fid);
        if (bean != null) {
            // A collection value of 0 is stored as -1 and any other value as given; for example, 0
            // becomes -1 and 1 stays 1. This method writes nothing back itself; it only sends the
            // modified bean under code 74.
            bean.setCollected(collection == 0 ? -1 : collection);
            notifyObserver(74, bean);
        }
    }


    @Override
    public void notifyObserver(Object... args) {
        // args[0] must be an Integer code, and codes without a case are ignored. Each case checks
        // the observer collection for null before casting args[1].
        int arg = (Integer) args[0];
        switch (arg) {
            //Upload file
            case 63:
                if (userDataObservers == null) {
                    return;
                }
                FileBean fbean = (FileBean) args[1];
                for (UserDataObserver userDataObserver : userDataObservers) {
                    if (userDataObserver instanceof FileDataObserver) {
                        ((FileDataObserver) userDataObserver).uploadFile(fbean);
                    }
                }
                return;

            //Delete File
            case 64:
                if (userDataObservers == null) {
                    return;
                }
                FileBean deletefbean = (FileBean) args[1];
                for (UserDataObserver userDataObserver : userDataObservers) {
                    if (userDataObserver instanceof FileDataObserver) {
                        ((FileDataObserver) userDataObserver).deleteFile(deletefbean);
                    }
                }
                return;

            //Download File
            case 65:
                if (userDataObservers == null) {
                    return;
                }
                FileBean fileBean = (FileBean) args[1];
                for (UserDataObserver userDataObserver : userDataObservers) {
                    if (userDataObserver instanceof FileDataObserver) {
                        ((FileDataObserver) userDataObserver).downloadFile(fileBean);
                    }
                }
                return;

            //Delete Download File
            case 66:
                if (userDataObservers == null) {
                    return;
                }
                FileBean downloadfbean = (FileBean) args[1];
                for (UserDataObserver userDataObserver : userDataObservers) {
                    if (userDataObserver instanceof FileDataObserver) {
                        ((FileDataObserver) userDataObserver).deleteDownloadFile(downloadfbean);
                    }
                }
                return;
            //Update File
            case 74:
                if (userDataObservers == null) {
                    return;
                }
                FileBean nfileBean = (FileBean) args[1];
                for (UserDataObserver userDataObserver : userDataObservers) {
                    if (userDataObserver instanceof FileDataObserver) {
                        ((FileDataObserver) userDataObserver).updateFile(nfileBean);
                    }
                }
                return;

        }
    }
}
