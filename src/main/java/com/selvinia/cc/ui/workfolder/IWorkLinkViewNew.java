/*
 * Declares one delete handler taking the row position and its WorkLinkInfo.
 */
package com.selvinia.cc.ui.workfolder;

import com.selvinia.cc.ui.notice.bannounceNew.WorkLinkInfo;

public interface IWorkLinkViewNew {
    void  clickDelete(int position,WorkLinkInfo workLinkInfo);
}
