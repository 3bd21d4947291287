/*
 * Callbacks for show, download, move, rename, delete and view actions on a FileBean item, plus
 * deleting a local MediaData.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.sql.FileBean;

public interface IFileViewNew {
     void clickShow(FileBean workItem);
     void clickDownload(FileBean workItem);
     void clickMove(FileBean workItem);
     void clikRename(FileBean workItem);
     void clickDelete(FileBean workItem);
     void clickLocalDelete(MediaData mediaData);
     void clickView(FileBean workItem);


}
