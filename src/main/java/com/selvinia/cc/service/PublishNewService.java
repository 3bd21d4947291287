/*
 * Runs a two-stage publish in the background. onStartCommand reads a Content2Bean and optional
 * extras from the Intent, and ImageUploader uploads its media. When the upload ends, the item is
 * sent through the IFPublishNewMode chosen by data.type, using modify or publish depending on
 * opration_status. Progress, success and failure are pushed to PublishDataSubject observers. The
 * shared data field is read by the upload callbacks, the handler and the media helpers, so a later
 * start replaces it.
 */
package com.selvinia.cc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.publish.IFMediasUploadForQiN;
import com.selvinia.cc.ui.publish.ImageUploader;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

public class PublishNewService extends Service {

	/**
	 * Set to null and then reassigned on every publish or modify call, so only the most recent
	 * mode object is held.
	 */
	private IFPublishNewMode ifPublishMode;

	/**
	 * When workInfo or lockInfo is non-null, a successful reply makes the handler call
	 * initImageData.
	 */
	private LockInBean lockInfo;
	private WorkInfoNew workInfo;
	private SquareInfo squareInfo;
	
	/**
	 * The item being published. getWorkMedia and initImageData read this field rather than taking
	 * a parameter.
	 */
	private Content2Bean data;
	

	private ImageUploader imageUploader;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service is driven only through start intents.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A restarted service can receive a null intent. In that case nothing is read or uploaded,
		// and the base result is returned.
		if (intent != null) {

			data = (Content2Bean) intent.getSerializableExtra("data");
			workInfo = (WorkInfoNew) intent.getSerializableExtra("work_info");
			lockInfo = (LockInBean)intent.getSerializableExtra("lockin_info");
			squareInfo = (SquareInfo)intent.getSerializableExtra("square_info");
			if (data != null) {
				// The final local copy lets the listener keep this start's data even if a later
				// start overwrites the field.
				final Content2Bean data = this.data;

				imageUploader = new ImageUploader(PublishNewService.this);
				//设置文件类型
				if(data.type.equals("file")){
					imageUploader.setFile_type(2);
				}else if(data.type.equals("security_file")){
					imageUploader.setFile_type(3);
				}
				imageUploader.startUpload(data.medias, new IFMediasUploadForQiN.UploadListener(){

					@Override
					public void startUpload() {
						PublishDataSubject.getInstance().startPublsihData(null);
					}

					@Override
					public void progress(int done, UploadResult result, int total) {
						PublishDataSubject.getInstance().progress(done, result, total,data.type);
					}

					@Override
					public void endUpload() {
						// Restores the field to this start's data before sending, because
						// getWorkMedia and the handler read the field, not the captured copy.
						PublishNewService.this.data = data;
						//上传完毕开始实际的数据发布
						if(!StringUtil.isEmpty(data.type)){
							// opration_status equal to 1 routes to modify; any other value routes
							// to publish. For lockin_modify and the two square types, observers
							// first get the merged media list.
							if(data.opration_status==1){
								if("lockin_modify".equals(data.type)||"square_class".equals(data.type) || "square_school".equals(data.type)) {
									ArrayList<MediaData> image_medias = getWorkMedia();
									PublishDataSubject.getInstance().uploadSuccess(image_medias, data.type);
									modify(data);
								}else{
									modify(data);
								}
							}else{
								// Types in this list get an uploadSuccess event with the media
								// before sending. Of these, work_video, work_file and work_link
								// get the event but are not passed to publish. Types outside the
								// list, such as image, video and file, are published with no
								// event.
								if ("bannounce".equals(data.type) ||
										"work".equals(data.type)||
										"square_class".equals(data.type) ||
										"bannounce_recipt_file".equals(data.type)||
										"square_school".equals(data.type) ||
										"work_video".equals(data.type) ||
										"work_file".equals(data.type) ||
										"work_link".equals(data.type)||
										"lockin".equals(data.type)||
										"lockin_student_submit".equals(data.type)) {
									ArrayList<MediaData> image_medias = getWorkMedia();
									//发送上传成功的data数据的回调
									PublishDataSubject.getInstance().uploadSuccess(image_medias, data.type);
									if("bannounce".equals(data.type) ||
											"bannounce_recipt_file".equals(data.type) ||
											 "work".equals(data.type)||
											 "square_class".equals(data.type) ||
											 "square_school".equals(data.type)||
											"lockin".equals(data.type)||
											"lockin_student_submit".equals(data.type)){
										publish(data);
									}
								} else {
									publish(data);
								}
							}
						}
					}

					@Override
					public void error() {
						//对上传时产生onError回调
						PublishDataSubject.getInstance().publishError("上传失败", "");
						stopSelf();
					}
					
				});
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	
	/**
	 * 根据发布类型  选择适配器并发布
	 */
	private void publish(Content2Bean data) {
		//根据不同的发送的消息类型初始化他们完成的数据
		ifPublishMode = null;
		// Each call builds a fresh mode object, and type strings must match exactly, including
		// case.
		if ("bannounce".equals(data.type)) {
			ifPublishMode = new AnnouncePublishNewMode();
		}else if("bannounce_recipt_file".equals(data.type)){
			ifPublishMode = new AnnounceReciptFileNewMode();
		} else if ("image".equals(data.type)) {
			ifPublishMode = new PhotoPublishNewMode();
		} else if ("video".equals(data.type)) {
			ifPublishMode = new VideoPublishNewMode();
		} else if ("file".equals(data.type)) {
			ifPublishMode = new FilePublishNewMode();
		}else if ("work".equals(data.type)) {
			ifPublishMode = new WorkPublishNewMode();
		}else if ("square_class".equals(data.type)) {
			ifPublishMode = new SquareClassPublishNewMode();
		}else if ("square_school".equals(data.type)) {
			ifPublishMode = new SquareSchoolPublishNewMode();
		}else if ("lockin".equals(data.type)) {
			ifPublishMode = new LockInPublishNewMode();
		}else if ("lockin_student_submit".equals(data.type)) {
			ifPublishMode = new LockInStudentPublishNewMode();
		}

		// ifPublishMode is reset on each call, so it is null when the type is unmatched
		// and nothing is sent.
		if (ifPublishMode != null) {
			ifPublishMode.publish(PublishNewService.this, data, handler);
		}
	}

	/**
	 * 根据发布类型  修改对应的数据适配器
	 */
	private void modify(Content2Bean data) {
		ifPublishMode = null;
		// The type names match those in publish, except that lockin_modify maps to
		// LockInPublishNewMode, whose modify posts the task update.
		if("bannounce".equals(data.type)){
			ifPublishMode=new AnnouncePublishNewMode();
		}else if("work".equals(data.type)){
			ifPublishMode=new WorkPublishNewMode();
		}else if("lockin_modify".equals(data.type)){
			ifPublishMode=new LockInPublishNewMode();
		}else if("square_class".equals(data.type)){
			ifPublishMode=new SquareClassPublishNewMode();
		}else if("square_school".equals(data.type)){
			ifPublishMode=new SquareSchoolPublishNewMode();
		}
		// As in publish, an unmatched type sends nothing.
		if(ifPublishMode!=null){
			ifPublishMode.modify(PublishNewService.this, data, handler);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	/**
	 * Shared by every mode. Each callback here ends with stopSelf, so one server reply finishes
	 * the service.
	 */
	private QGHttpHandler<StatusBean> handler = new QGHttpHandler<StatusBean>(
			this) {
		@Override
		public void onGetDataSuccess(StatusBean rspBean) {
			// Status 1 counts as success. Any other status reports an error only when the server
			// sent a non-empty message; otherwise observers hear nothing before the service stops.
			if (rspBean.getStatus() == 1) {
				//已经发布成功
				PublishDataSubject.getInstance().publishSuccess(null,"");
				// initImageData runs only when a work or lock-in extra came with the start intent.
				if (workInfo != null || lockInfo!=null) {
					initImageData();
				}
			} else {
				if (!StringUtil.isEmpty(rspBean.getMessage())) {
					PublishDataSubject.getInstance().publishError(rspBean.getMessage(),"");
				}
			}
			stopSelf();
		}

		@Override
		public void onNetWorkFailure() {
			PublishDataSubject.getInstance().publishError("网络连接失败，请检查您的网络设置","");
			stopSelf();
		}
		
		@Override
		public void onNetWorkTimeOut() {
			PublishDataSubject.getInstance().publishError("网络连接超时，请重试","");
			stopSelf();
		}
		
	};
	
	/**
	 * 收集已上传文件的本地路径和七牛hash
	 */
	private void initImageData() {
		// Builds a list of the local paths from medias2, followed by the qiniuHashToken of each
		// entry in medias. Any exception raised while doing so is printed and swallowed.
		try {
			ArrayList<String> image_medias = new ArrayList<String>();
				if (data != null && data.medias2!=null && data.medias2.size()>0) {
					for (MediaData media : data.medias2) {
						//图片手机本地路径
						image_medias.add(media.getOriginalDataPath());
					}
				}
				if (data != null && data.medias!=null && data.medias.size()>0) {
					for (MediaData media : data.medias) {
						image_medias.add(media.qiniuHashToken);
					}
				}
			
			image_medias.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//获取 图片 视频等类型的元素
	private ArrayList<MediaData> getWorkMedia() {
		// Returns medias2 entries first and then medias entries in one new list. If data is null
		// or both lists are null or empty, the list is empty. For example, two local items and
		// three uploaded ones give five entries, locals first.
		ArrayList<MediaData> image_medias = new ArrayList<MediaData>();
		if (data != null && data.medias2!=null && data.medias2.size()>0) {
			for (MediaData media : data.medias2) {
				image_medias.add(media);
			}
		}
		if (data != null && data.medias!=null && data.medias.size()>0) {
			for (MediaData media : data.medias) {
				image_medias.add(media);
			}
		}
		return image_medias;
	}
}
