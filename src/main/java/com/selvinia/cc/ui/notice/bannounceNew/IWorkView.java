/*
 * Callbacks for show, download, move, rename, delete and view actions on a WorkInfoNew item, plus
 * deleting a local MediaData.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.WorkInfoNew;

public interface IWorkView {
     void clickShow(WorkInfoNew workItem);
     void clickDownload(WorkInfoNew workItem);
     void clickMove(WorkInfoNew workItem);
     void clikRename(WorkInfoNew workItem);
     void clickDelete(WorkInfoNew workItem);
     void clickLocalDelete(MediaData mediaData);
     void clickView(WorkInfoNew workItem);


}
