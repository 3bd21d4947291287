/*
 * Callbacks that VideoDispatcher calls when a video is updated or removed.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.VideoBean;

public interface VideoObserver extends Listener{
   public void onVideoUpdated(VideoBean f);
   public void onVideoRemoved(VideoBean f);
}
