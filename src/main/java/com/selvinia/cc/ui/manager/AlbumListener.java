/*
 * Declares album and photo callbacks. Like the other Listener subtypes, an implementer can be
 * picked out of a dispatcher's listener collection with instanceof.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.AblumBean;
import com.selvinia.cc.bean.PhotoBean;

import java.util.List;

public interface AlbumListener extends Listener {

    void onAlbumAdded(AblumBean album);
    void onAlbumUpdated(AblumBean album);
    void onAlbumRemoved(AblumBean album);

    void onPhotoRemoved(PhotoBean photo);
    void onPhotosLoaded(List<PhotoBean> photos);
    void onPhotoUpdated(PhotoBean photo);
}
