/*
 * Uploads a local file to Qiniu cloud storage, using an upload token cached on the application
 * object or fetching a new one from the server first. getLongUploadToken checks whether the cached
 * token can be used. If it can, it calls uploadLongFile at once; if not, it requests a token,
 * stores it with a timestamp on the application, and then uploads. uploadLongFile passes progress
 * and cancellation through optional listeners and gives the success listener a URL built from the
 * token's bucket and the returned key. On a 406 response it clears the cached token and calls
 * getLongUploadToken again, so the two methods call each other through the shared
 * application.uploadLongToken and uploadTokenTime.
 */
package com.selvinia.cc.util.image;

import android.content.Context;
import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.selvinia.cc.bean.TokenBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.listener.UpCancellationSignalListener;
import com.selvinia.cc.ui.listener.UpProgressListener;
import com.selvinia.cc.ui.listener.UpSuccessListener;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadQiniuImageUtil {


    /**
     * Shared token cache that both methods read and write; it outlives this instance.
     */
    private XwgcApplication application;
    private Context context;

    /**
     * Each call builds a new instance, but every instance reads and writes the same
     * application-level token cache.
     */
    public static UploadQiniuImageUtil getInstance(Context context) {
        return new UploadQiniuImageUtil(context);
    }

    private UploadQiniuImageUtil(Context context) {
        this.context = context;
        application = XwgcApplication.getInstance();
    }

    /**
     * 获取上传token
     */
    public void getLongUploadToken(final String filePath, final UpSuccessListener successListener, final UpProgressListener progressListener, final UpCancellationSignalListener cancelListener) {
        // A timestamp of zero or less counts as expired. Otherwise the token expires once more
        // than 87,600,000 ms (24 h 20 min) have passed since it was saved: a token saved
        // 90,000,000 ms ago is expired, and one saved 80,000,000 ms ago is not.
        boolean isTokenExpire = application.uploadTokenTime > 0 ? (System.currentTimeMillis() - application.uploadTokenTime) > 87600000L : true;
        // The bucket must be present as well as the token, because the completion handler builds
        // the download URL from it.
        if (application.uploadLongToken != null && !StringUtil.isEmpty(application.uploadLongToken.token) && !StringUtil.isEmpty(application.uploadLongToken.bucket) && !isTokenExpire) {
            uploadLongFile(application.uploadLongToken.token, filePath, successListener, progressListener, cancelListener);
        } else {
            // With no logged-in user or UUID, no request is made and no listener is called; only
            // the popup is closed.
            if (XwgUtils.getCurrentClientUser() == null || StringUtil.isEmpty(XwgUtils.getUserUUID(context))) {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                return;
            }
            QGHttpRequest.getInstance().getLongStorageToken(context, XwgUtils.getUserUUID(context), new QGHttpHandler<TokenBean>(context, false) {
                @Override
                public void onGetDataSuccess(TokenBean data) {
                    // A null body or an empty token is reported as a failed upload with an empty
                    // URL.
                    if (data != null && !StringUtil.isEmpty(data.token)) {
                        //保存上传token
                        application.uploadTokenTime = System.currentTimeMillis();
                        application.uploadLongToken = data;
                        // Uploads with the token just stored, so later calls within the expiry
                        // window skip the request.
                        uploadLongFile(application.uploadLongToken.token, filePath, successListener, progressListener, cancelListener);
                    } else {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        successListener.longUpload(filePath, "", false);
                    }
                }

                @Override
                public void onNetWorkTimeOut() {
                    // Unlike a network failure, a timeout leaves the popup open and shows no
                    // toast.
                    successListener.longUpload(filePath, "", false);
                }

                @Override
                public void onNetWorkFailure() {
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    XwgUtils.showToast(context, "网络连接失败，请检查您的网络设置");
                    successListener.longUpload(filePath, "", false);
                }
            });
        }
    }

    /**
     * 使用上传token把文件上传到七牛
     */
    public void uploadLongFile(String token, final String filePath, final UpSuccessListener successListener, final UpProgressListener progressListener, final UpCancellationSignalListener cancelListener) {
        // An empty path or a file that does not exist returns without calling any listener or
        // closing the popup.
        if (!TextUtils.isEmpty(filePath)) {
            final File file = new File(filePath);
            if (file.exists()) {
                DebugUtils.error("====上传文件大小====" + file.length());
                // Progress is passed on only when a progress listener was given; otherwise it is
                // dropped.
                UploadOptions opt = new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        if (progressListener != null) {
                            progressListener.progress(key, percent);
                        }
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // With no cancel listener, the upload is never cancelled.
                        return cancelListener != null ? cancelListener.isCancelled() : false;
                    }
                });
                DebugUtils.error("====上传文件token====" + (TextUtils.isEmpty(token) ? "empty" : "***"));
                final TokenBean longToken = application.uploadLongToken;
                UploadManager uploadManager = new UploadManager();
                // A null key lets the service name the stored object; the key it chose comes back
                // in the response.
                uploadManager.put(file, null, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String k, ResponseInfo rinfo, JSONObject response) {
                        DebugUtils.error("qiniutest", k + "======" + response + "===" + rinfo);
                        // A response body counts as success; its "key" with the bucket cached
                        // when the upload started forms the URL.
                        if (response != null) {
                            String url = null;
                            try {
                                // If the response has no "key" field, get throws JSONException,
                                // and the failure is reported with a null URL.
                                String key = (String) response.get("key");
                                url = ImageUtil.getQiniuUploadUrl(longToken.bucket, key);
                                successListener.longUpload(filePath, url, true);
                                DebugUtils.error("====下载文件url====" + url);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                successListener.longUpload(filePath, url, false);
                                PopupWindowUtil.getInstance().dismissPopuWindow();
                                XwgUtils.showToast(context, "上传文件失败");
                            }
                        } else if (rinfo != null) {
                            DebugUtils.error("====rinfo.statusCode===" + rinfo.statusCode);
                            // Status codes other than -1 and 406 report failure, close the popup
                            // and show a toast.
                            switch (rinfo.statusCode) {
                                case -1:
                                    successListener.longUpload(filePath, "", false);
                                    break;
                                // Status 406 clears uploadLongToken and runs the token check and
                                // upload again.
                                case 406:
                                    application.uploadLongToken = null;
                                    // Because the cache was just cleared, this always requests a
                                    // new token before uploading again, and each later 406 repeats
                                    // the cycle.
                                    getLongUploadToken(filePath, successListener, progressListener, cancelListener);
                                    break;
                                default:
                                    successListener.longUpload(filePath, "", false);
                                    PopupWindowUtil.getInstance().dismissPopuWindow();
                                    XwgUtils.showToast(context, "上传文件失败");
                                    break;
                            }
                        } else {
                            // With neither a response nor response info, the popup closes and a
                            // toast appears, but the success listener is never called.
                            PopupWindowUtil.getInstance().dismissPopuWindow();
                            XwgUtils.showToast(context, "上传文件失败");
                        }

                    }
                }, opt);
            }
        }

    }
















}
