/*
 * Uploads a list of MediaData files one after another through FileUploadQiniuUtil and reports
 * start, overall byte progress, end and failure to a single UploadListener. setMediaData stores
 * the list and sums the sizes of the source files that exist; startUpload resets the index and
 * begins the chain. Each success callback records the returned url on its MediaData and starts the
 * next item, so items are sent in list order. Per-file fractions from the SDK are turned into a
 * share of total bytes.
 */
package com.selvinia.cc.ui.publish;

import android.content.Context;

import com.google.gson.Gson;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.util.List;

public class ImageUploader implements IFMediasUploadForQiN{
    private List<MediaData> mediaDatas;
    /**
     * Index of the item in mediaDatas being handled; it advances by one after each success or
     * skip, and startUpload and reUpload reset it to 0.
     */
    private int currUploadIndex = 0;
    private FileUploadQiniuUtil uploadInstances;
    private UploadListener uploadListener;
    /**
     * Sum of the lengths of source files that existed when setMediaData ran; it is the denominator
     * for the overall percent.
     */
    public long total_size;
    /**
     * Bytes of the files that have reported a fraction of 1.0, added to the in-flight file's share
     * in uploadProgressData.
     */
    public long finsh_uploadsize;
    /**
     * Source path of the file being sent; progress callbacks report nothing while it is empty, as
     * it is right after setMediaData.
     */
    public String upload_path;
    /**
     * Polled by the cancellation signal in uploadDocument; uploadCommon reads the application-wide
     * XwgcApplication flag instead.
     */
    public boolean isCancle = false;
    /**
     * Defaults to 1; PublishService sets it per content type before calling startUpload.
     */
    public int file_type = 1;

    public ImageUploader(Context context) {
        uploadInstances = FileUploadQiniuUtil.getInstance(context);
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }
    @Override
    public void startUpload(List<MediaData> mediaDatas, UploadListener uploadListener) {
        setMediaData(mediaDatas);
        setUploadListener(uploadListener);
        currUploadIndex = 0;
        if (mediaDatas != null && mediaDatas.size() > 0) {
            if (this.uploadListener != null) {
                this.uploadListener.startUpload();
            }
            upload();
        } else {
            endUpload();
        }
    }

    @Override
    public void startUpload() {
        startUpload(mediaDatas, uploadListener);
    }

    private void upload() {
        // Types 1 and 2 share uploadCommon and 3 goes to uploadSecurity; any other value starts
        // nothing and calls no listener method.
        switch (file_type) {
            case 1:
                // 图片文件上传
                uploadCommon();
                break;
            case 2:
                // 文档文件上传
                uploadCommon();
                break;
            case 3:
                // 安全文件上传
                uploadSecurity();
                break;
            default:
                break;
        }

    }

    /**
     * Like endUpload and uploadError below, this forwards to the listener only when one is set, so
     * an upload can run with no listener.
     */
    private void uploadProgress(int index, UploadResult bean, int progress) {
        if (uploadListener != null)
            uploadListener.progress(index, bean, progress);
    }

    private void endUpload() {
        if (uploadListener != null)
            uploadListener.endUpload();
    }

    private void uploadError() {
        if (uploadListener != null)
            uploadListener.error();
    }

    @Override
    public void setMediaData(List<MediaData> mediaDatas) {
        try {
            this.mediaDatas = mediaDatas;
            total_size = 0;
            finsh_uploadsize = 0;
            upload_path = "";
            if (mediaDatas != null && mediaDatas.size() > 0) {
                for (MediaData mediaData : mediaDatas) {
                    if (mediaData != null
                            && !StringUtil.isEmpty(mediaData.getOriginalDataPath())) {
                        File file = new File(mediaData.getOriginalDataPath());
                        if (file.exists()) {
                            total_size += file.length();
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public List<MediaData> getMediaData() {
        return mediaDatas;
    }

    @Override
    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    @Override
    public void reUpload() {
        // Same effect as startUpload(), which sets the index to 0 again.
        currUploadIndex = 0;
        startUpload();
    }

    /**
     * 取消上传操作
     */
    @Override
    public void cancelUpload() {

    }

    private void uploadCommon() {
        try {
            // A null item throws in the next line, and the catch at the end reports it as an
            // upload error.
            final MediaData mediaData = mediaDatas.get(currUploadIndex);
            // Only items with a source path and no media value yet are sent; the rest are skipped
            // without progress reports.
            if (!StringUtil.isEmpty(mediaData.getOriginalDataPath())&&StringUtil.isEmpty(mediaData.getMedia())) {
                upload_path = mediaData.getOriginalDataPath();
                uploadInstances.uploadFile(new File(mediaData.getOriginalDataPath()), mediaData.dataType + ""
                        , new FileUploadQiniuUtil.UpLoadFileListener() {
                            @Override
                            public void onSuccess(UploadResult ur) {
                                if (ur != null) {
                                    DebugUtils.error("ur1:" +new Gson().toJson(ur));
                                    // Stores the url on the item itself, so callers read the
                                    // results back from the MediaData objects they passed in.
                                    mediaData.qiniuHashToken = ur.url;
                                    // Advances while items remain, and endUpload fires once after
                                    // the last. For example, with 3 items, the successes at index
                                    // 0 and 1 each start the next item, and the success at index 2
                                    // ends the chain.
                                    if (currUploadIndex < mediaDatas.size() - 1) {
                                        currUploadIndex++;
                                        ImageUploader.this.upload();
                                    } else {
                                        ImageUploader.this.endUpload();
                                    }
                                } else {
                                    // A success call with no result counts as a failure, and the
                                    // chain stops here.
                                    uploadError();
                                }
                            }

                            @Override
                            public void onError() {
                                // A failed item stops the chain, and later items are not tried.
                                uploadError();
                            }
                        }, new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                // The SDK reports the fraction for this file only;
                                // uploadProgressData turns it into a share of all bytes.
                                if(!StringUtil.isEmpty(upload_path)){
                                    uploadProgressData(upload_path,percent);
                                }
                            }
                        },new com.qiniu.android.storage.UpCancellationSignal() {
                            @Override
                            public boolean isCancelled() {
                                DebugUtils.error("isCancle:"+XwgcApplication.getInstance().isCancle);
                                // Returns the application-wide flag rather than this object's
                                // isCancle; while it is true the SDK treats the transfer as
                                // cancelled.
                                return XwgcApplication.getInstance().isCancle;
                            }
                        });
            } else {
                // Skipped items advance the same way as uploaded ones, so a run of skips is walked
                // through by nested calls to upload().
                if (currUploadIndex < mediaDatas.size() - 1) {
                    currUploadIndex++;
                    ImageUploader.this.upload();
                } else {
                    ImageUploader.this.endUpload();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any exception ends the chain with a single error callback.
            uploadError();
        }
    }

    /**
     * Same chain as uploadCommon, but it calls uploadDocumentFile with two empty strings, sends
     * every item without the media check, and only prints exceptions, with no error callback.
     */
    private void uploadDocument() {
        try {
            final MediaData mediaData = mediaDatas.get(currUploadIndex);
            upload_path = mediaData.getOriginalDataPath();
            uploadInstances.uploadDocumentFile(new File(mediaData.getOriginalDataPath()), "","", new FileUploadQiniuUtil.UpLoadFileListener() {
                @Override
                public void onSuccess(UploadResult ur) {
                    if (ur != null) {
                        mediaData.qiniuHashToken = ur.url;
                        if (currUploadIndex < mediaDatas.size() - 1) {
                            currUploadIndex++;
                            ImageUploader.this.upload();
                        } else {
                            ImageUploader.this.endUpload();
                        }
                    } else {
                        uploadError();
                    }
                }

                @Override
                public void onError() {
                    uploadError();
                }
            }, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    if(!StringUtil.isEmpty(upload_path)){
                        uploadProgressData(upload_path,percent);
                    }
                }
            },new com.qiniu.android.storage.UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    return isCancle;
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安全文件上传
     */
    private void uploadSecurity() {

    }

    /**
     * Combines finished bytes with the current file's part. With files of 100 and 200 bytes (total
     * 300): the first file at 0.5 gives 50/300, so 16; at 1.0 finsh_uploadsize becomes 100, so 33;
     * the second file at 0.5 gives 200/300, so 66; at 1.0 it gives 300/300, so 100. The int cast
     * truncates.
     */
    private void uploadProgressData(String upload_path,double percent){
        File file = new File(upload_path);
        //完成
        if(percent>=1.0) {
            double currSize = finsh_uploadsize+file.length()*percent;
            finsh_uploadsize = (long)currSize;
            percent = (double) finsh_uploadsize/total_size;
        }else{
            double currSize = file.length()*percent;
            currSize += finsh_uploadsize;
            percent = currSize/total_size;
        }
        // Reports the current index with no result bean.
        uploadProgress(currUploadIndex,null,(int)(percent*100));
    }
}
