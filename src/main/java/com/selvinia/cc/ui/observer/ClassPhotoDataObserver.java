/*
 * Callbacks through which ClassPhotoManagerSubject announces album creation, deletion and update,
 * and photo deletion, update and batch addition.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.PhotoBean;

import java.util.List;

public interface ClassPhotoDataObserver extends UserDataObserver{

    void createAblum(AblumBean ablum);

    void deleteAblum(AblumBean ablum);

    void updateAblum(AblumBean ablum);

    void deletePhoto(PhotoBean photoBean);

    void updatePhoto(PhotoBean photoBean);

    void addPhoto(List<PhotoBean> photoBeanList);
}
