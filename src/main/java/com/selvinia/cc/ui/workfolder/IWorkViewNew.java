/*
 * Declares eleven handlers, each taking the WorkInfoNew it acts on, covering edit, move, share,
 * delete, show, subject, tag, marking and URL copy actions.
 */
package com.selvinia.cc.ui.workfolder;

import com.selvinia.cc.bean.WorkInfoNew;

public interface IWorkViewNew {
    void  clickEdit(WorkInfoNew workInfo);
    void  clickMove(WorkInfoNew workInfo);
    void  clickShare(WorkInfoNew workInfo);
    void  clickDelete(WorkInfoNew workInfo);
    void  clickShow(WorkInfoNew workInfo);
    void  clickSubject(WorkInfoNew workInfo);
    void  clickTag(WorkInfoNew workInfo);
    void  clickMarkMe(WorkInfoNew workInfo);
    void  clickMarkAll(WorkInfoNew workInfo);
    void  clickMarkAllClear(WorkInfoNew workInfo);
    void clickCopyUrl(WorkInfoNew workInfo);
}
