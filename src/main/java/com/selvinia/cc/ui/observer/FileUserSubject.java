/*
 * Forwards folder-name changes, file edits and folder refresh requests to every registered
 * FileObserver. Each method calls the observers directly rather than through notifyObserver. A
 * single instance is created on the first getInstance call and held in a static field. Every
 * method returns at once when the observer collection is null and skips observers of other types.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.FileBean;

public class FileUserSubject extends UserDataSubject {

    private static FileUserSubject instance;

    private FileUserSubject() {
    }

    public static FileUserSubject getInstance() {
        if (instance == null) {
            instance = new FileUserSubject();
        }
        return instance;
    }

    @Override
    public void notifyObserver(Object... args) {
    }

    public void motifyFileFolderName(String folderName){
        if (userDataObservers == null) {
            return;
        }
        for (UserDataObserver userDataObserver : userDataObservers) {
            if (userDataObserver instanceof FileObserver) {
                ((FileObserver) userDataObserver).motifyFileFolderName(folderName);
            }
        }
    }
    /**
     * The same FileBean reference goes to every FileObserver, so a change one observer makes to it
     * is visible to the next.
     */
    public void modifyFile(FileBean fileBean) {
        if (userDataObservers == null) {
            return;
        }
        for (UserDataObserver userDataObserver : userDataObservers) {
            if (userDataObserver instanceof FileObserver) {
                ((FileObserver) userDataObserver).modifyFile(fileBean);

            }
        }
    }

    public void refreshFileFolder() {
        if (userDataObservers == null) {
            return;
        }
        for (UserDataObserver userDataObserver : userDataObservers) {
            if (userDataObserver instanceof FileObserver) {
                ((FileObserver) userDataObserver).refreshFileFolder();
            }
        }
    }

}
