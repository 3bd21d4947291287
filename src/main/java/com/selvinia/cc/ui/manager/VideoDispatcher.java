/*
 * Deletes and updates video rows in LitePal by video_id and then tells VideoObserver listeners.
 * Synchronized methods on the single instance look the bean up through DataStore, change storage
 * and then pass an integer code and the bean to dispatchEvent. dispatchEvent routes the bean to
 * onVideoRemoved or onVideoUpdated.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.VideoBean;
import com.selvinia.cc.util.DataStore;
import com.selvinia.cc.util.string.StringUtil;

import org.litepal.crud.DataSupport;

public class VideoDispatcher extends Dispatcher {
    
    protected VideoDispatcher(){
        
    }
    
    private static class SingletonHolder {
        static final VideoDispatcher INSTANCE = new VideoDispatcher();
    }   
    
    public static VideoDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }
    
    public synchronized void deleteVideo(String vid) {
        if(!StringUtil.isEmpty(vid)){
            // The lookup runs before deletion so observers receive the stored data. The event is
            // sent whether or not the lookup found a bean.
            VideoBean f = DataStore.findVideoById(vid);
            DataSupport.deleteAll(VideoBean.class, "video_id=?", vid);
            dispatchEvent(51, f);
        }
    }
    
    public synchronized void updateVideo(String vid) {
        VideoBean f = DataStore.findVideoById(vid);
        if(null != f){
            // The freshly loaded bean is written back as read, matched by vid, and then reported
            // as updated with code 76.
            f.updateAll("video_id=?", vid);
            dispatchEvent(76, f);
        }
    }
    
    public synchronized void setVideoCollected(String id, int collected) {
        VideoBean v = DataStore.findVideoById(id);
        if(null != v){
            // 0 is stored as -1 and other values are kept, so 0 becomes -1 and 3 stays 3. This
            // stops updateAll from skipping the field as a default.
            v.setCollected(collected == 0 ? -1 :collected);            
            v.updateAll("video_id=?", id);
            dispatchEvent(76, v);
        }
    }
    
    @Override
    public void dispatchEvent(Object... args) {
        // Code 51 goes to onVideoRemoved and 76 to onVideoUpdated; other codes are ignored.
        switch ((Integer) args[0]) {
            case 51:
                if (listeners != null) {
                     VideoBean v = (VideoBean) args[1];
                    for (Listener ls : listeners) {
                        if (ls instanceof VideoObserver) {
                            ((VideoObserver) ls).onVideoRemoved(v);
                        }
                    }
                }
                break;
            case 76:
                if (listeners != null) {
                    VideoBean v = (VideoBean) args[1];
                    for (Listener ls : listeners) {
                        if (ls instanceof VideoObserver) {
                            ((VideoObserver) ls).onVideoUpdated(v);
                        }
                    }
                }
                break;

        }
    }
}
