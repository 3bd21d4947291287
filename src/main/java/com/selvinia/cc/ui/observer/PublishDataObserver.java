/*
 * Callback contract for listeners that follow a publish or upload: its start, publish success,
 * upload success, error and progress, each carrying the published object.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.UploadResult;

public interface PublishDataObserver extends UserDataObserver {
	//开始发送数据
	public void startPublishData(Object data);

	public void publishSuccess(Object data,String result);
	
	public void uploadSuccess(Object data,String result);

	//发送出错
	public void publishError(Object data,String exceptionStr);
	
	public void progress(int type,UploadResult uploadResult,int pro,String fileId);
}
