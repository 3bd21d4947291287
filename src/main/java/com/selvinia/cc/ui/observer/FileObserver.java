/*
 * Callbacks for folder renames, file changes and folder refreshes sent by FileUserSubject.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.FileBean;

public interface FileObserver extends UserDataObserver{

    void motifyFileFolderName(String name);
    void modifyFile(FileBean fileBean);
    void refreshFileFolder();
}
