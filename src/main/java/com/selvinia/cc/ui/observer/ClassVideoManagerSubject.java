/*
 * Singleton subject that looks up a video by id through DataBaseUtil and broadcasts it to
 * registered ClassVideoDataObserver instances. Code 51 comes from deleteVideo and reaches
 * notifyVideo. Code 76 comes from both updateVideo overloads and reaches updateVideo.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.string.StringUtil;

public class ClassVideoManagerSubject extends UserDataSubject {
    /**
     * Holder idiom: the instance is built by class loading on the first getInstance call.
     */
    private static class Holder {
        static final ClassVideoManagerSubject baseManagerSubject = new ClassVideoManagerSubject();
    }
    protected ClassVideoManagerSubject() {
    }
    public static ClassVideoManagerSubject getInstance() {
        return Holder.baseManagerSubject;
    }

    /**
     * Empty or null ids send nothing; otherwise the stored bean for vid is fetched and sent under
     * code 51.
     */
    public synchronized <userDataObservers extends UserDataObserver> void deleteVideo(String vid) {
        if (!StringUtil.isEmpty(vid)) {
            VideoBean videoBean = DataBaseUtil.getVideoById(vid);
            notifyObserver(51, videoBean);
        }
    }

    public synchronized <userDataObservers extends UserDataObserver> void updateVideo(String vid) {
        // An id with no row sends nothing.
        VideoBean videoBean = DataBaseUtil.getVideoById(vid);
        if (videoBean != null) {
            notifyObserver(76, videoBean);
        }
    }

    /**
     * A collect value of 0 is sent as -1 and other values pass unchanged, e.g. 0 becomes -1 and 1
     * stays 1. Only the loaded object changes; nothing here saves it.
     */
    public synchronized <userDataObservers extends UserDataObserver> void updateVideo(String vid, int collect) {
        VideoBean videoBean = DataBaseUtil.getVideoById(vid);
        if (videoBean != null) {
            videoBean.setCollected(collect == 0 ? -1 : collect);
            notifyObserver(76, videoBean);
        }
    }

    @Override
    public void notifyObserver(Object... objects) {
        // Codes other than 51 and 76 are ignored.
        switch ((int) objects[0]) {
            case 51:
                if (userDataObservers != null) {
                    VideoBean code = (VideoBean) objects[1];
                    for (UserDataObserver observer : userDataObservers) {
                        if (observer instanceof ClassVideoDataObserver) {
                            ClassVideoDataObserver dataObserver = (ClassVideoDataObserver) observer;
                            dataObserver.notifyVideo(code);
                        }
                    }
                }
                break;
            case 76:
                if (userDataObservers != null) {
                    VideoBean code = (VideoBean) objects[1];
                    for (UserDataObserver observer : userDataObservers) {
                        if (observer instanceof ClassVideoDataObserver) {
                            ClassVideoDataObserver dataObserver = (ClassVideoDataObserver) observer;
                            dataObserver.updateVideo(code);
                        }
                    }
                }
                break;
        }
    }
}
