/*
 * Broadcasts album events to registered observers. Each public method walks the inherited
 * userDataObservers collection and calls the matching method on those that implement
 * AlbumObserver, skipping all others. Unlike most sibling subjects, the calls are made directly
 * rather than through a numeric code in notifyObserver.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.PhotoBean;

public class AlbumUserSubject extends UserDataSubject{

    /**
     * Set on the first getInstance call; later calls return the same object.
     */
    private static AlbumUserSubject instance;

    private AlbumUserSubject(){

    }
    public static AlbumUserSubject getInstance(){
        if(instance==null){
            instance = new AlbumUserSubject();
        }
        return instance;
    }

    /**
     * 修改相册名
     * @param ablumName
     */
    public void motifyAlbumName(String ablumName){
        // With no observer collection, the event is dropped without error.
        if(userDataObservers==null){
            return;
        }
        for(UserDataObserver observer : userDataObservers){
            if(observer instanceof AlbumObserver){
                ((AlbumObserver) observer).motifyAlbumName(ablumName);
            }
        }
    }

    /**
     * 刷新更新PhotoAdapter
     * @param photoBean
     */
    public void modifyNetPhoto(PhotoBean photoBean){

        if (userDataObservers == null){
            return;
        }

        for(UserDataObserver observer:userDataObservers){
            if(observer instanceof AlbumObserver){
                ((AlbumObserver) observer).modifyNetPhoto(photoBean);
            }
        }
    }
    /**
     * 刷新AlbumAdapter
     */
    public void refreshAlbum(){
        if (userDataObservers == null){
            return;
        }
        for(UserDataObserver observer:userDataObservers){
            if(observer instanceof AlbumObserver){
                ((AlbumObserver) observer).refreshAlbum();
            }
        }
    }


    /**
     * 删除相册
     * @param ablumBean
     */
    public void deleteAblum(AblumBean ablumBean) {
        if (userDataObservers == null){
            return;
        }
        for(UserDataObserver observer:userDataObservers){
            if(observer instanceof AlbumObserver){
                ((AlbumObserver) observer).deleteAblum(ablumBean);
            }
        }
    }

    /**
     * Events here never pass through codes, so this override has nothing to dispatch, and a call
     * to it reaches no observer.
     */
    @Override
    public void notifyObserver(Object... obj) {


    }
}
