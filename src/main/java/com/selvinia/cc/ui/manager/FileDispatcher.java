/*
 * Announces file changes to registered FileObserver listeners, first writing to LitePal or to
 * DataStore's download records when the operation calls for it. saveFile only notifies and does
 * not store the bean. Each mutator is synchronized on the shared singleton and passes
 * dispatchEvent an integer code plus the FileBean. dispatchEvent casts the bean back and hands it
 * to the callback for that code.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.util.DataStore;

import java.util.List;

import org.litepal.crud.DataSupport;

public class FileDispatcher extends Dispatcher{

    protected FileDispatcher() {

    }

    private static class SingletonHolder {
        static final FileDispatcher INSTANCE = new FileDispatcher();
    }

    public static FileDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void saveFile(FileBean file) {
        dispatchEvent(63, file);
    }

    public synchronized void deleteFile(String fid) {
        // The row is read before deletion so observers receive the full bean. If several rows
        // share the file_id, the first one is reported, but deleteAll removes all of them.
        List<FileBean> files = DataSupport.where("file_id=?", fid).find(FileBean.class);
        if (null != files && files.size() > 0) {
            FileBean file = files.get(0);
            FileBean.deleteAll(FileBean.class, "file_id=?", fid);            
            dispatchEvent(64, file);
        }

    }

    /**
     * The download is recorded through DataStore before observers are told with code 65.
     */
    public synchronized void downloadFile(FileBean file) {
        DataStore.saveFileDownload(file);
        dispatchEvent(65, file);
    }
    
    /**
     * The download record is removed through DataStore, and code 66 is then delivered to
     * onFileUpdated.
     */
    public synchronized void syncFile(FileBean file) {
        DataStore.deleteFileDownload(file);
        dispatchEvent(66, file);
    }
    
    public synchronized void updateFile(FileBean f) {
        if(null != f){
            // The bean's fields are written to every row matching its file_id. Code 74 is the same
            // code setFileCollected sends, so both methods reach onFileCollectionChanged.
            f.updateAll("file_id=?", f.getFile_id());
            dispatchEvent(74, f);
        }
    }

    public synchronized void setFileCollected(String id, int collected) {
        FileBean f = DataStore.findFileById(id);
        if (null != f) {
            // 0 becomes -1 and other values stay, so 0 becomes -1 and 1 stays 1. This stops
            // updateAll from skipping the field as a default.
            f.setCollected(collected == 0 ? -1 : collected);
            f.updateAll("file_id=?", f.getFile_id());
            dispatchEvent(74, f);
        }
    }

    @Override
    public void dispatchEvent(Object... args) {
        // Code 63 maps to onFileSaved, 64 to onFileDeleted, 65 to onFileDownloaded, 66 to
        // onFileUpdated and 74 to onFileCollectionChanged. Any other code does nothing.
        switch ((Integer) args[0]) {
            case 63:
                if (listeners != null) {
                    FileBean file = (FileBean) args[1];
                    for (Listener ls : listeners) {
                        if (ls instanceof FileObserver) {
                            ((FileObserver) ls).onFileSaved(file);
                        }
                    }
                }
                break;
            case 64:
                if (listeners != null) {
                    FileBean file = (FileBean) args[1];
                    for (Listener ls : listeners) {
                        if (ls instanceof FileObserver) {
                            ((FileObserver) ls).onFileDeleted(file);
                        }
                    }
                }
                break;
            case 65:
                if (listeners != null) {
                    FileBean file = (FileBean) args[1];
                    for (Listener ls : listeners) {
                        if (ls instanceof FileObserver) {
                            ((FileObserver) ls).onFileDownloaded(file);
                        }
                    }
                }
                break;
            case 66:
                if (listeners != null) {
                    FileBean file = (FileBean) args[1];
                    for (Listener ls : listeners) {
                        if (ls instanceof FileObserver) {
                            ((FileObserver) ls).onFileUpdated(file);
                        }
                    }
                }
                break;
            case 74:
                if (listeners != null) {
                    FileBean file = (FileBean) args[1];
                    for (Listener ls : listeners) {
                        if (ls instanceof FileObserver) {
                            ((FileObserver) ls).onFileCollectionChanged(file);
                        }
                    }
                }
                break;

        }
    }
}
