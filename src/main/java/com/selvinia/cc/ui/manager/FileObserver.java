/*
 * Callbacks that FileDispatcher calls on FileObserver listeners, one per event code, each
 * receiving the affected FileBean.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.sql.FileBean;

public interface FileObserver extends Listener{
    public void onFileSaved(FileBean f);
    public void onFileDeleted(FileBean f);
    public void onFileDownloaded(FileBean f);
    public void onFileUpdated(FileBean f);
    public void onFileCollectionChanged(FileBean f);
}
