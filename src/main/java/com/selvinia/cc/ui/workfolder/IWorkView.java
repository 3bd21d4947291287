/*
 * Declares seven handlers; six take the WorkInfoNew they act on, and clickLocalDelete takes a
 * local MediaData instead.
 */
package com.selvinia.cc.ui.workfolder;

import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.WorkInfoNew;

public interface IWorkView {
    void  clickMove(WorkInfoNew workInfo);
    void  clikRename(WorkInfoNew workInfo);
    void  clickView(WorkInfoNew workInfo);
    void  clickDelete(WorkInfoNew workInfo);
    void  clickDownload(WorkInfoNew workInfo);
    void clickShow(WorkInfoNew workInfo);
    void  clickLocalDelete(MediaData mediaData);
}
