/*
 * Callbacks for album changes that extend BaseDataObserver, so an implementer also receives group
 * and message events.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.PhotoBean;

public interface AlbumObserver extends BaseDataObserver {
    void refreshAlbum();
    void deleteAblum(AblumBean ablumBean);

    void motifyAlbumName(String ablumName);
    void modifyNetPhoto(PhotoBean photoBean);
}
