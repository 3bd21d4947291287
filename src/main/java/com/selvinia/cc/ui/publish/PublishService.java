/*
 * Runs as a started service: each Intent carries a ContentBean under "data" and a ContentInfo
 * under "content_info". The busy flag and the pending list run contents one after another. The
 * chain goes from onStartCommand through the ImageUploader callbacks to publish, then to one of
 * three reply handlers, each ending in finishPublish. The data field holds the content in flight
 * and the handlers read its type from there, so it must not change until that content has
 * finished.
 */
package com.selvinia.cc.ui.publish;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selvinia.cc.bean.ContentBean;
import com.selvinia.cc.bean.ContentInfo;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.NotifRecBean;
import com.selvinia.cc.bean.PhotoResultBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads a ContentBean's media, then posts it through the publish mode that matches its type, and
 * reports each stage through PublishDataSubject. Contents are published one at a time; every final
 * outcome starts the next queued content, or calls stopSelf when none is left.
 */
public class PublishService extends Service {
    /**
     * Intents that arrived while busy, kept in arrival order and replayed by finishPublish.
     */
    private final List<Intent> pending = new ArrayList<Intent>();
    /**
     * Set once a valid content starts uploading, and cleared only by finishPublish.
     */
    private boolean busy;
    private ContentBean data;
    private IFPublishMode ifPublishMode;
    /**
     * A fresh uploader for each content, so sizes and the index never carry over from the last
     * one.
     */
    private ImageUploader imageUploader;
    private ContentInfo info;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent parame, int flags, int startId) {
        // A null Intent, which the system may pass when it restarts a sticky service, is ignored.
        if (null != parame) {
            // While a content is in flight the Intent is only queued; its extras are read when it
            // is replayed.
            if (busy) {
                pending.add(parame);
                return super.onStartCommand(parame, flags, startId);
            }
            data = (ContentBean) parame.getSerializableExtra("data");
            info = (ContentInfo) parame.getSerializableExtra("content_info");
            // An Intent without data or a type is dropped and busy stays false, so the loop in
            // finishPublish moves on to the next queued one.
            if (data != null && !StringUtil.isEmpty(data.getType())) {
                busy = true;
                imageUploader = new ImageUploader(this);
                // Image and any unlisted type use file_type 1, and both announcement types use 2;
                // in ImageUploader both values take the same uploadCommon path.
                if(PublishType.TYPE_IMG.equals(data.getType())){
                    imageUploader.setFile_type(1);
                }else if(PublishType.TYPE_BANNOUNCE.equals(data.getType())){
                    imageUploader.setFile_type(2);
                } else if(PublishType.TYPE_BANNOUNCE_ATTACH_FILE.equals(data.getType())){
                    imageUploader.setFile_type(2);
                } else {
                    imageUploader.setFile_type(1);
                }
                imageUploader.startUpload(data.getMedias(), new IFMediasUploadForQiN.UploadListener(){

                    @Override
                    public void startUpload() {
                        // Observers get a start event with no payload.
                        PublishDataSubject.getInstance().startPublsihData(null);
                    }

                    @Override
                    public void progress(int index, UploadResult uploadBean, int percent) {
                        PublishDataSubject.getInstance().progress(index,uploadBean,percent,data.getType());
                    }

                    @Override
                    public void endUpload() {
                        // Reached after the last item, or at once when there are no media, so
                        // contents without media are still published.
                        publish(data);
                    }

                    @Override
                    public void error() {
                        PublishDataSubject.getInstance().publishError(null,data.getType());
                        // An upload failure ends this content without publishing.
                        finishPublish();
                    }
                });
            }
        }
        // Returns the Service default restart mode.
        return super.onStartCommand(parame, flags, startId);
    }

    /**
     * Replays queued Intents until one starts a content and sets busy again, or the queue is
     * empty. For example, with [no data, valid, valid], the first is dropped, the second starts
     * and stops the loop, and the third waits. stopSelf runs only when nothing started.
     */
    private void finishPublish() {
        busy = false;
        while (!busy && !pending.isEmpty()) {
            onStartCommand(pending.remove(0), 0, 0);
        }
        if (!busy) {
            stopSelf();
        }
    }

    /**
     * Chooses the mode by type. Each mode has its own handler because the replies are parsed into
     * different beans. Other types have no mode, as the mode is reset on each call: nothing is
     * sent, observers get an error, and this content ends.
     */
    private void publish(ContentBean d){
        ifPublishMode = null;
        if(PublishType.TYPE_IMG.equals(d.getType())){
            ifPublishMode = new ImgPublishMode();
            // Passes the field data rather than d; the only caller hands in that same field.
            ifPublishMode.publish(PublishService.this,data,photoHandler);
        } else if(PublishType.TYPE_BANNOUNCE.equals(d.getType())){
            ifPublishMode = new BannouncePublishMode();
            ifPublishMode.publish(PublishService.this,data,bannounceHandler);
        } else if(PublishType.TYPE_BANNOUNCE_ATTACH_FILE.equals(d.getType())) {
            ifPublishMode = new BannounceAttachFilePublishMode();
            ifPublishMode.publish(PublishService.this,data,handler);
        } else {
            if(ifPublishMode!=null){
                ifPublishMode.publish(PublishService.this,data,handler);
            } else {
                PublishDataSubject.getInstance().publishError(null,d.getType());
                finishPublish();
            }
        }
    }

    /**
     * Status 1 means success. Any other status is reported as an error only when it carries a
     * message. Every path ends this content.
     */
    private QGHttpHandler<StatusBean> handler = new QGHttpHandler<StatusBean>(this) {

        @Override
        public void onGetDataSuccess(StatusBean data) {
            if(data.status==1){
                PublishDataSubject.getInstance().publishSuccess(null,PublishService.this.data.getType());
            }else{
                if(!StringUtil.isEmpty(data.message)){
                    PublishDataSubject.getInstance().publishError(data.message,PublishService.this.data.getType());
                }
            }
            finishPublish();
        }

        // Network failure and timeout both report an error with no message and end the content.
        @Override
        public void onNetWorkFailure() {
            PublishDataSubject.getInstance().publishError(null,PublishService.this.data.getType());
            finishPublish();
        }

        @Override
        public void onNetWorkTimeOut() {
            PublishDataSubject.getInstance().publishError(null,PublishService.this.data.getType());
            finishPublish();
        }
    };

    /**
     * Same flow as handler, but the success event carries the PhotoResultBean. A failed status
     * with no message reports nothing to observers and still ends the content.
     */
    private QGHttpHandler<PhotoResultBean> photoHandler = new QGHttpHandler<PhotoResultBean>(this) {

        @Override
        public void onGetDataSuccess(PhotoResultBean data) {
            if(data.status==1){
                PublishDataSubject.getInstance().publishSuccess(data,PublishService.this.data.getType());
            }else{
                if(!StringUtil.isEmpty(data.message)){
                    PublishDataSubject.getInstance().publishError(data.message, PublishService.this.data.getType());
                }
            }
            finishPublish();
        }

        @Override
        public void onNetWorkFailure() {
            PublishDataSubject.getInstance().publishError(null,PublishService.this.data.getType());
            finishPublish();
        }

        @Override
        public void onNetWorkTimeOut() {
            PublishDataSubject.getInstance().publishError(null,PublishService.this.data.getType());
            finishPublish();
        }
    };

    /**
     * Unlike the other two handlers, a failed status without a message still reports an error,
     * with an empty string, so observers always get an outcome.
     */
    private QGHttpHandler<NotifRecBean> bannounceHandler = new QGHttpHandler<NotifRecBean>(this) {

        @Override
        public void onGetDataSuccess(NotifRecBean data) {
            if(data.status==1){
                PublishDataSubject.getInstance().publishSuccess(data,PublishService.this.data.getType());
            }else{
                if(!StringUtil.isEmpty(data.message)){
                    PublishDataSubject.getInstance().publishError(data.message, PublishService.this.data.getType());
                }else{
                    PublishDataSubject.getInstance().publishError("", PublishService.this.data.getType());
                }
            }
            finishPublish();
        }

        @Override
        public void onNetWorkFailure() {
            PublishDataSubject.getInstance().publishError(null,PublishService.this.data.getType());
            finishPublish();
        }

        @Override
        public void onNetWorkTimeOut() {
            PublishDataSubject.getInstance().publishError(null,PublishService.this.data.getType());
            finishPublish();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Collects the qiniuHashToken of each media item in list order, including items the uploader
     * skipped, and replaces the image list of info only when there is at least one item.
     */
    private void initImageData(){
        List<String> hashTokens = new ArrayList<String>();
        if(data!=null&&data.getMedias()!=null&&data.getMedias().size()>0){
            for(MediaData mediaData:data.getMedias()){
                hashTokens.add(mediaData.qiniuHashToken);
            }
        }
        if(hashTokens.size()>0){
            info.setImage(hashTokens);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
