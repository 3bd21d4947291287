/*
 * Relays video name changes, network video changes and refresh requests to observers. The single
 * instance is created by getInstance on first use. Each of the three methods reads the inherited
 * observer list, returns when it is null, and calls the same-named method on every observer
 * implementing VideoObserver. Other observers are passed over. The numbered notifyObserver route
 * takes no action here.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.VideoBean;

import java.util.List;

public class VideoUserSubject extends UserDataSubject {

    private static VideoUserSubject instance;

    private VideoUserSubject() {

    }


    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static VideoUserSubject getInstance() {
        if (instance == null) {
            instance = new VideoUserSubject();
        }
        return instance;
    }

    public void motifyVideoName(String videoName) {
        List<UserDataObserver> tmpObservers = userDataObservers;
        if (tmpObservers != null) {
            for (UserDataObserver observer : tmpObservers) {
                if (observer instanceof VideoObserver) {
                    ((VideoObserver) observer).motifyVideoName(videoName);
                }
            }
        }
    }

    public void modifyNetVideo(VideoBean video) {
        List<UserDataObserver> tmpObservers = userDataObservers;
        if(tmpObservers != null) {
            for(UserDataObserver observer : tmpObservers) {
                if(observer instanceof VideoObserver) {
                    ((VideoObserver)observer).modifyNetVideo(video);
                }
            }
        }

    }

    public void refreshVideo(){
        List<UserDataObserver> observers = userDataObservers;
        if (observers != null){
            for (UserDataObserver observer : observers){
                if (observer instanceof  VideoObserver){
                    ((VideoObserver) observer).refreshVideo();
                }
            }
        }
    }

    @Override
    public void notifyObserver(Object... obj) {
    }
}
