/*
 * Singleton subject that broadcasts album and photo changes to registered ClassPhotoDataObserver
 * instances. Each public method checks its input and wraps the payload behind an event code: 41
 * create, 42 delete and 43 update album, 44 add photos, 46 delete photo, 75 update photo.
 * notifyObserver maps the code back to the matching callback. It writes nothing to the database
 * itself; only the String overload of updatePhonto reads a photo, through DataBaseUtil.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class ClassPhotoManagerSubject extends UserDataSubject {
    /**
     * Holder idiom: class loading creates the shared instance on the first getInstance call.
     */
    private static class Holder {
        static final ClassPhotoManagerSubject baseManagerSubject = new ClassPhotoManagerSubject();
    }
    /**
     * Protected rather than private, yet getInstance only ever returns the holder's instance.
     */
    protected ClassPhotoManagerSubject() {
    }
    public static ClassPhotoManagerSubject getInstance() {
        return Holder.baseManagerSubject;
    }

    /**
     * Null albums are dropped without notifying anyone; the same rule holds for deleteAblum and
     * updateAblum.
     */
    public synchronized <userDataObservers extends UserDataObserver> void createAblum(AblumBean ablumBean) {
        if(ablumBean != null){
            notifyObserver(41, ablumBean);
        }
    }

    public synchronized <userDataObservers extends UserDataObserver> void deleteAblum(AblumBean ablumBean) {
        if(ablumBean != null){
            notifyObserver(42, ablumBean);
        }
    }

    public synchronized <userDataObservers extends UserDataObserver> void updateAblum(AblumBean ablumBean) {
        if(ablumBean != null){
            notifyObserver(43, ablumBean);
        }
    }

    /**
     * Observers receive a new PhotoBean whose only field set here is the photo id, taken from
     * ablum_id; other fields keep whatever PhotoBean's constructor gives. Empty or null ids send
     * nothing.
     */
    public synchronized <userDataObservers extends UserDataObserver> void deletePhoto(String ablum_id) {
        if(!StringUtil.isEmpty(ablum_id)){
            PhotoBean photoBean = new PhotoBean();
            photoBean.setPhoto_id(ablum_id);
            notifyObserver(46, photoBean);
        }
    }

    /**
     * Forwards the given bean unchanged under code 75; null sends nothing.
     */
    public synchronized <userDataObservers extends UserDataObserver> void updatePhonto(PhotoBean ablum_id) {
        if(ablum_id != null){
            notifyObserver(75, ablum_id);
        }
    }

    /**
     * Reloads the photo by id and sets its collected flag before broadcasting. A clooected value
     * of 0 is stored as -1 and others pass as is, e.g. 0 becomes -1 and 1 stays 1. Only the loaded
     * object changes; nothing here saves it, and an id with no row sends nothing.
     */
    public synchronized <userDataObservers extends UserDataObserver> void updatePhonto(String photoid, int clooected) {
        PhotoBean photoBean = DataBaseUtil.getPhotoById(photoid);
        if (photoBean != null) {
            photoBean.setCollected(clooected == 0 ? -1 : clooected);
            notifyObserver(75, photoBean);
        }
    }

    /**
     * Null or empty lists send nothing; otherwise the same list object reaches every observer.
     */
    public synchronized <userDataObservers extends UserDataObserver> void addPhoto(List<PhotoBean> photoBeans) {
        if(photoBeans != null && photoBeans.size() > 0){
            notifyObserver(44, photoBeans);
        }
    }

    @Override
    public void notifyObserver(Object... objects) {
        // The first argument must be an Integer event code; codes with no case are ignored.
        switch ((int)objects[0]){
            case 41:
                if(userDataObservers != null){
                    AblumBean ablum = (AblumBean)objects[1];
                    for (UserDataObserver observer : userDataObservers){
                        if(observer instanceof ClassPhotoDataObserver){
                            ClassPhotoDataObserver dataObserver = (ClassPhotoDataObserver)observer;
                            dataObserver.createAblum(ablum);
                        }
                    }
                }
                break;
            case 42:
                if(userDataObservers != null){
                    AblumBean ablum = (AblumBean)objects[1];
                    for (UserDataObserver observer : userDataObservers){
                        if(observer instanceof ClassPhotoDataObserver){
                            ClassPhotoDataObserver dataObserver = (ClassPhotoDataObserver)observer;
                            dataObserver.deleteAblum(ablum);
                        }
                    }
                }
                break;
            case 43:
                if(userDataObservers != null){
                    AblumBean ablum = (AblumBean)objects[1];
                    for (UserDataObserver observer : userDataObservers){
                        if(observer instanceof ClassPhotoDataObserver){
                            ClassPhotoDataObserver dataObserver = (ClassPhotoDataObserver)observer;
                            dataObserver.updateAblum(ablum);
                        }
                    }
                }
                break;
            case 44:
                if(userDataObservers != null){
                    // The cast is unchecked, so a list of the wrong element type fails only when
                    // an observer reads an element.
                    List<PhotoBean> photoBeans = (List<PhotoBean>)objects[1];
                    for (UserDataObserver observer : userDataObservers){
                        if(observer instanceof ClassPhotoDataObserver){
                            ClassPhotoDataObserver dataObserver = (ClassPhotoDataObserver)observer;
                            dataObserver.addPhoto(photoBeans);
                        }
                    }
                }
                break;
            case 75:
                if(userDataObservers != null){
                    PhotoBean ablum = (PhotoBean)objects[1];
                    for (UserDataObserver observer : userDataObservers){
                        if(observer instanceof ClassPhotoDataObserver){
                            ClassPhotoDataObserver dataObserver = (ClassPhotoDataObserver)observer;
                            dataObserver.updatePhoto(ablum);
                        }
                    }
                }
                break;
            case 46:
                if(userDataObservers != null){
                    // Observers get the id-only bean built in deletePhoto, not a stored row.
                    PhotoBean ablum = (PhotoBean)objects[1];
                    for (UserDataObserver observer : userDataObservers){
                        if(observer instanceof ClassPhotoDataObserver){
                            ClassPhotoDataObserver dataObserver = (ClassPhotoDataObserver)observer;
                            dataObserver.deletePhoto(ablum);
                        }
                    }
                }
                break;
        }
    }
}
