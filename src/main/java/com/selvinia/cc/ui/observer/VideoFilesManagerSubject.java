/*
 * Turns video-directory and video changes into numbered events and hands them to registered
 * observers. Each public method is synchronized and drops null arguments, an empty video id and a
 * null or empty list. Otherwise it calls notifyObserver with a code from 109 to 115 and a payload.
 * notifyObserver switches on that code, casts the payload, and calls the matching
 * VideoFilesDataObserver method on each observer in the inherited userDataObservers list.
 * Observers of other types are skipped. The one instance comes from getInstance, built by the
 * nested holder class.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class VideoFilesManagerSubject extends UserDataSubject{
	
	/**
	 * Protected, so outside subclasses the only instance is the one the holder creates.
	 */
	protected VideoFilesManagerSubject() {  
    }  
  
    /**
     * The holder class is initialised on the first call, and the JVM runs that initialisation
     * once, so every caller gets the same object.
     */
    public static VideoFilesManagerSubject getInstance() {  
        return Holder.baseManagerSubject;  
    } 
	
	public synchronized void createVideoFiles(VideoDirBean mvideoDirBean){
		if(mvideoDirBean!=null) {
			notifyObserver(109,mvideoDirBean);
		}
	}
	
	public synchronized void deleteVideoFiles(VideoDirBean mvideoDirBean){
		if(mvideoDirBean!=null) {
			notifyObserver(110,mvideoDirBean);
		}
	}	
	
	public synchronized void updateVideoFiles(VideoDirBean mvideoDirBean){
		if(mvideoDirBean!=null) {
			notifyObserver(111,mvideoDirBean);
		}
	}
	
	/**
	 * Observers receive a new VideoBean whose only set field is the id, so they must match the
	 * video by id alone.
	 */
	public synchronized void deleteVideo(String video_id){
		if(!StringUtil.isEmpty(video_id)) {
			VideoBean videoBean = new VideoBean();
			videoBean.setVideo_id(video_id);
			notifyObserver(112,videoBean);
		}
	}
	
	public synchronized void updateVideo(VideoBean video){
		if(video != null) {
			notifyObserver(113,video);
		}
	}		
	
	public synchronized void updateVideo(String video_id,int direction){
		
	}
	
	public synchronized void addVideo(List<VideoBean> list){
		
		// An empty list sends no event, so observers never see code 114 with zero videos.
		if(list!=null && list.size() > 0) {
			notifyObserver(114,list);
		}
	}
	
	public synchronized void moveVide(VideoBean video){
		if(video != null) {
			notifyObserver(115,video);
		}
	}

	// obj[0] is the event code, obj[1] its payload
	@Override
	public void notifyObserver(Object... obj) {
		List<UserDataObserver> mobservers = null;
		// obj[0] must be a boxed Integer or this cast throws. Codes without a case, including
		// those outside 109 to 115, fall to default and reach no observer.
		switch ((Integer)obj[0]) {
		case 109:
			// Each case repeats this pattern: read the inherited list, skip when it is null, and
			// cast obj[1] to the payload type its sender passed.
			mobservers = userDataObservers;
			if (mobservers != null) {
				VideoDirBean mvideoDirBean = (VideoDirBean) obj[1];
				for (UserDataObserver mobserver : mobservers) {
					if (mobserver instanceof VideoFilesDataObserver) {
						((VideoFilesDataObserver) mobserver).createVideoFiles(mvideoDirBean);
					}
				}
			}
			break;
		case 110:
			mobservers = userDataObservers;
			if(mobservers != null){
				VideoDirBean mvideoDirBean = (VideoDirBean) obj[1];
				for (UserDataObserver mobserver : mobservers) {
					if (mobserver instanceof VideoFilesDataObserver) {
						((VideoFilesDataObserver) mobserver).deleteVideoFiles(mvideoDirBean);
					}
				}
			}
			break;
		case 111:
			mobservers = userDataObservers;
			if(mobservers != null){
				VideoDirBean mvideoDirBean = (VideoDirBean) obj[1];
				for (UserDataObserver mobserver : mobservers) {
					if (mobserver instanceof VideoFilesDataObserver) {
						((VideoFilesDataObserver) mobserver).updateVideoFiles(mvideoDirBean);
					}
				}
			}
			break;
		case 112:
			mobservers = userDataObservers;
			if(mobservers != null){
				VideoBean video = (VideoBean) obj[1];
				for (UserDataObserver mobserver : mobservers) {
					if (mobserver instanceof VideoFilesDataObserver) {
						((VideoFilesDataObserver) mobserver).deleteVideo(video);
					}
				}
			}
			break;
		case 113:
			mobservers = userDataObservers;
			if(mobservers != null){
				VideoBean video = (VideoBean) obj[1];
				for (UserDataObserver mobserver : mobservers) {
					if (mobserver instanceof VideoFilesDataObserver) {
						((VideoFilesDataObserver) mobserver).updateVideo(video);
					}
				}
			}
			break;
		case 114:
			mobservers = userDataObservers;
			if(mobservers != null){
				// Unchecked cast. It holds because only addVideo sends code 114, and always with a
				// List of VideoBean.
				List<VideoBean> video = (List<VideoBean>) obj[1];
				for (UserDataObserver mobserver : mobservers) {
					if (mobserver instanceof VideoFilesDataObserver) {
						((VideoFilesDataObserver) mobserver).addVideo(video);
					}
				}
			}
			
			break;
		case 115:
			mobservers = userDataObservers;
			if(mobservers != null){
				VideoBean video = (VideoBean) obj[1];
				for (UserDataObserver mobserver : mobservers) {
					if (mobserver instanceof VideoFilesDataObserver) {
						((VideoFilesDataObserver) mobserver).moveVideo(video);
					}
				}
			}
			
			break;									
		default:
			break;
		}
	}		
	
	private static class Holder {  
        static final VideoFilesManagerSubject baseManagerSubject = new VideoFilesManagerSubject();  
    }  
}
