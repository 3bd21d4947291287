/*
 * Declares nine handlers, each taking the WorkFolderBean it acts on, for edit, share, delete,
 * show, subject, mark-all, clear, upload and file-manage actions.
 */
package com.selvinia.cc.ui.workfolder;

import com.selvinia.cc.bean.WorkFolderBean;

public interface IWorkFolderViewNew {
    void  clickEdit(WorkFolderBean workInfo);
    void  clickShare(WorkFolderBean workInfo);
    void  clickDelete(WorkFolderBean workInfo);
    void  clickShow(WorkFolderBean workInfo);
    void  clickSubject(WorkFolderBean workInfo);
    void  clickMarkAll(WorkFolderBean workInfo);
    void  clickMarkAllClear(WorkFolderBean workInfo);
    void  clickUpload(WorkFolderBean workInfo);
    void  clickFileManage(WorkFolderBean workInfo);
}
