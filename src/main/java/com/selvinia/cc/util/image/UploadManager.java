/*
 * Uploads local files with the com.qiniu storage uploader, using upload tokens fetched from the
 * API client. Two token caches live on the application object: userToken with startTime, and
 * backupToken with lastSyncTime. A cached token is reused only while its token and bucket are
 * non-empty and its fetch time is no more than 87600000 ms old; otherwise a new one is fetched and
 * stored. File uploads end in doUpload, which reports path, url, success and type to an
 * OnSubmitListener. Message uploads end in uploadMediaFile, which sends the message through
 * XwgService.
 */
package com.selvinia.cc.util.image;

import android.content.Context;
import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.TokenBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.ui.callback.OnSubmitListener;
import com.selvinia.cc.ui.manager.GroupNotifier;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowHelper;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {

    /**
     * Key of the global cancel flag. The constructor seeds it with false because isCancelled
     * unboxes its value, and a missing entry would throw.
     */
    private static final String KEY_ALL = "key_all";
    private Context context;
    private XwgcApplication app;
    private HashMap<String, Boolean> cancelFlags;

    /**
     * Each call builds a new manager with its own cancel flags, so markCancelled and cancelAll
     * reach only uploads started through the same instance.
     */
    public static UploadManager create(Context context) {
        return new UploadManager(context);
    }

    private UploadManager(Context context) {
        this.context = context;
        app = XwgcApplication.getInstance();
        cancelFlags = new HashMap<>();
        cancelFlags.put(KEY_ALL, false);
    }

    public void upload(final String path, final OnSubmitListener listener,
                       final UpProgressHandler progress,
                       final UpCancellationSignal result, final int type) {
        // Goes through the userToken cache with toasts on, passing the caller's cancellation
        // signal through to the upload.
        uploadWithServerToken(path, listener, progress, result, type, true);
    }

    /**
     * Same flow as uploadWithServerToken, but it uses the backupToken cache, lastSyncTime and
     * getCommonToken.
     */
    public void uploadFile(final String path, final OnSubmitListener listener,
                           final UpProgressHandler progress,
                           final UpCancellationSignal result, final int type, final boolean hasToast) {
        boolean needToRetoken = false;
        // Example: a lastSyncTime of 0 forces a fetch, while a token fetched 1000 ms ago is reused
        // if its token and bucket are non-empty.
        if (app.lastSyncTime > 0) {
            if (System.currentTimeMillis() - app.lastSyncTime > 87600000L) {
                needToRetoken = true;
            }
        } else {
            needToRetoken = true;
        }
        // The fetch below stores any token whose token string is non-empty. A token with an empty
        // bucket is therefore used once and replaced on the next call.
        if (app.backupToken != null && !StringUtil.isEmpty(app.backupToken.token)
                && !StringUtil.isEmpty(app.backupToken.bucket) && !needToRetoken) {
            uploadWithToken(app.backupToken, path, listener, progress, result, type);
        } else {
            // Without a uuid no token request is made; only the popup is dismissed, and the
            // listener is not called.
            if (!StringUtil.isEmpty(XwgUtils.getUuid(context))) {
                XwgApiClient.getInstance().getCommonToken(context, XwgUtils.getUuid(context),
                        new QGHttpHandler<TokenBean>(context, false) {
                            @Override
                            public void handleResult(TokenBean token) {
                                // A result without a token dismisses the popup and reports a
                                // failure to the listener.
                                if (token != null && !StringUtil.isEmpty(token.token)) {
                                    app.lastSyncTime = System.currentTimeMillis();
                                    app.backupToken = token;
                                    uploadWithToken(app.backupToken, path, listener, progress, result, type);
                                } else {
                                    PopupWindowHelper.getInstance().dismiss();
                                    notifyFailure(listener, path, type);
                                }
                            }

                            @Override
                            public void handleInvalidResponse() {
                                // hasToast only gates the message to XwgService's handler. The
                                // popup is dismissed and failure is reported either way.
                                if (hasToast) {
                                    XwgService.getInstance().mHanlder.sendEmptyMessage(10005);
                                }
                                PopupWindowHelper.getInstance().dismiss();
                                notifyFailure(listener, path, type);
                            }

                            @Override
                            public void showErrorToast() {
                                if (hasToast) {
                                    XwgService.getInstance().mHanlder.sendEmptyMessage(10000);
                                }
                                PopupWindowHelper.getInstance().dismiss();
                                notifyFailure(listener, path, type);
                            }
                        });
            } else {
                PopupWindowHelper.getInstance().dismiss();
            }
        }
    }

    /**
     * Always fetches a new token from getAnnounceAudioToken and uses it for this upload only.
     * Nothing is cached, so every call makes a request.
     */
    public void refreshTokenAndUpload(final String path, final OnSubmitListener listener,
                                      final UpProgressHandler progress,
                                      final UpCancellationSignal result, final int type, final boolean hasToast) {
        if (!StringUtil.isEmpty(XwgUtils.getUuid(context))) {
            XwgApiClient.getInstance().getAnnounceAudioToken(context, XwgUtils.getUuid(context),
                    new QGHttpHandler<TokenBean>(context, false) {
                        @Override
                        public void handleResult(TokenBean token) {
                            if (token != null && !StringUtil.isEmpty(token.token)) {
                                uploadWithToken(token, path, listener, progress, result, type);
                            } else {
                                PopupWindowHelper.getInstance().dismiss();
                                notifyFailure(listener, path, type);
                            }
                        }

                        @Override
                        public void handleInvalidResponse() {
                            if (hasToast) {
                                XwgService.getInstance().mHanlder.sendEmptyMessage(10005);
                            }
                            PopupWindowHelper.getInstance().dismiss();
                            notifyFailure(listener, path, type);
                        }

                        @Override
                        public void showErrorToast() {
                            if (hasToast) {
                                XwgService.getInstance().mHanlder.sendEmptyMessage(10000);
                            }
                            PopupWindowHelper.getInstance().dismiss();
                            notifyFailure(listener, path, type);
                        }
                    });
        } else {
            PopupWindowHelper.getInstance().dismiss();
        }
    }

    /**
     * Same shape as refreshTokenAndUpload but with getVideoToken; the token is not stored.
     */
    public void uploadWithFreshToken(final String path, final OnSubmitListener listener,
                                     final UpProgressHandler progress,
                                     final UpCancellationSignal result, final int type, final boolean hasToast) {
        if (!StringUtil.isEmpty(XwgUtils.getUuid(context))) {
            XwgApiClient.getInstance().getVideoToken(context, XwgUtils.getUuid(context),
                    new QGHttpHandler<TokenBean>(context, false) {
                        @Override
                        public void handleResult(TokenBean token) {
                            if (token != null && !StringUtil.isEmpty(token.token)) {
                                uploadWithToken(token, path, listener, progress, result, type);
                            } else {
                                PopupWindowHelper.getInstance().dismiss();
                                notifyFailure(listener, path, type);
                            }
                        }

                        @Override
                        public void handleInvalidResponse() {
                            if (hasToast) {
                                XwgService.getInstance().mHanlder.sendEmptyMessage(10005);
                            }
                            PopupWindowHelper.getInstance().dismiss();
                            notifyFailure(listener, path, type);
                        }

                        @Override
                        public void showErrorToast() {
                            if (hasToast) {
                                XwgService.getInstance().mHanlder.sendEmptyMessage(10000);
                            }
                            PopupWindowHelper.getInstance().dismiss();
                            notifyFailure(listener, path, type);
                        }
                    });
        } else {
            PopupWindowHelper.getInstance().dismiss();
        }
    }

    /**
     * Reuses app.userToken under the age and bucket rules; otherwise it fetches with getToken and
     * records the token with startTime. uploadMessage and the 406 retry in doUpload share this
     * cache.
     */
    public void uploadWithServerToken(final String path, final OnSubmitListener listener,
                                      final UpProgressHandler progress,
                                      final UpCancellationSignal result, final int type, final boolean hasToast) {
        boolean needToRetoken = false;
        if (app.startTime > 0) {
            if (System.currentTimeMillis() - app.startTime > 87600000L) {
                needToRetoken = true;
            }
        } else {
            needToRetoken = true;
        }
        if (app.userToken != null && !StringUtil.isEmpty(app.userToken.token)
                && !StringUtil.isEmpty(app.userToken.bucket) && !needToRetoken) {
            uploadWithToken(app.userToken, path, listener, progress, result, type);
        } else {
            if (!StringUtil.isEmpty(XwgUtils.getUuid(context))) {
                XwgApiClient.getInstance().getToken(context, XwgUtils.getUuid(context),
                        new QGHttpHandler<TokenBean>(context, false) {
                            @Override
                            public void handleResult(TokenBean token) {
                                if (token != null && !StringUtil.isEmpty(token.token)) {
                                    // The time is recorded only after a valid token arrives, so
                                    // after a failed fetch the next call fetches again.
                                    app.startTime = System.currentTimeMillis();
                                    app.userToken = token;
                                    uploadWithToken(app.userToken, path, listener, progress, result, type);
                                } else {
                                    PopupWindowHelper.getInstance().dismiss();
                                    notifyFailure(listener, path, type);
                                }
                            }

                            @Override
                            public void handleInvalidResponse() {
                                if (hasToast) {
                                    XwgService.getInstance().mHanlder.sendEmptyMessage(10005);
                                }
                                PopupWindowHelper.getInstance().dismiss();
                                notifyFailure(listener, path, type);
                            }

                            @Override
                            public void showErrorToast() {
                                if (hasToast) {
                                    XwgService.getInstance().mHanlder.sendEmptyMessage(10000);
                                }
                                PopupWindowHelper.getInstance().dismiss();
                                notifyFailure(listener, path, type);
                            }
                        });
            } else {
                PopupWindowHelper.getInstance().dismiss();
            }
        }
    }

    /**
     * An empty path is ignored without calling the listener.
     */
    public void uploadWithToken(final TokenBean token, final String path,
                                final OnSubmitListener listener,
                                final UpProgressHandler progress,
                                final UpCancellationSignal result, final int type) {
        if (!TextUtils.isEmpty(path)) {
            doUpload(token, path, listener, progress, result, type);
        }
    }

    public void uploadSimple(final String path, final OnSubmitListener listener,
                             final UpProgressHandler progress, final int type) {
        // A null signal makes doUpload install its own signal backed by cancelFlags, so these
        // uploads can be stopped with markCancelled or cancelAll.
        uploadWithServerToken(path, listener, progress, null, type, true);
    }

    public void uploadSimpleRetry(final String path, final OnSubmitListener listener,
                                  final UpProgressHandler progress, final int type, final boolean hasToast) {
        uploadWithServerToken(path, listener, progress, null, type, hasToast);
    }

    /**
     * Keys are file paths that doUpload registers when an upload starts, and an unknown key is
     * ignored. Marking a path before its upload begins has no effect, since doUpload resets the
     * flag to false when it starts.
     */
    public void markCancelled(String key) {
        if (!TextUtils.isEmpty(key) && cancelFlags.containsKey(key)) {
            cancelFlags.put(key, true);
        }
    }

    /**
     * Nothing in this class sets the flag back, so on this instance every later upload using the
     * default signal also reports cancelled.
     */
    public void cancelAll() {
        cancelFlags.put(KEY_ALL, true);
    }

    private boolean isCancelled(String key) {
        boolean value;
        // The global flag wins over any per-path flag.
        if (cancelFlags.get(KEY_ALL)) {
            value = true;
        } else {
            if (!TextUtils.isEmpty(key) && cancelFlags.containsKey(key)) {
                value = cancelFlags.get(key);
            } else {
                value = false;
            }
        }
        return value;
    }

    /**
     * Skips uploadWithToken's path check and goes straight to doUpload, which repeats that check
     * and also requires a non-null token.
     */
    public void uploadWithTokenNoCheck(final TokenBean token, final String path,
                                       final OnSubmitListener listener,
                                       final UpProgressHandler progress, final int type) {
        doUpload(token, path, listener, progress, null, type);
    }

    /**
     * Reads the same userToken and startTime as uploadWithServerToken under the same rules, and
     * passes only the token string on.
     */
    public void uploadMessage(final MessageInfo message, final int type) {
        if (XwgcApplication.getInstance() != null) {
            boolean needToRetoken = false;
            if (XwgcApplication.getInstance().startTime > 0) {
                if (System.currentTimeMillis() - XwgcApplication.getInstance().startTime > 87600000L) {
                    needToRetoken = true;
                }else{
                    needToRetoken = false;
                }
            } else {
                needToRetoken = true;
            }
            if (XwgcApplication.getInstance().userToken != null && !StringUtil.isEmpty(XwgcApplication.getInstance().userToken.token)
                    && !StringUtil.isEmpty(XwgcApplication.getInstance().userToken.bucket) && !needToRetoken) {
                uploadMediaFile(XwgcApplication.getInstance().userToken.token, message, type);
            } else {
                // A result with no token string does nothing and leaves the message unmarked; only
                // the two error callbacks mark it failed.
                XwgApiClient.getInstance().getToken(context, XwgUtils.getUuid(context),
                        new QGHttpHandler<TokenBean>(context, false) {
                            @Override
                            public void handleResult(TokenBean token) {
                                if (token != null && !StringUtil.isEmpty(token.token)) {
                                    XwgcApplication.getInstance().userToken = token;
                                    XwgcApplication.getInstance().startTime = System.currentTimeMillis();
                                    uploadMediaFile(token.token, message, type);
                                }
                            }

                            @Override
                            public void showErrorToast() {
                                XwgService.getInstance().mHanlder.sendEmptyMessage(10000);
                                GroupNotifier.getInstance().markMessageFailed(message);
                            }

                            @Override
                            public void handleInvalidResponse() {
                                XwgService.getInstance().mHanlder.sendEmptyMessage(10005);
                                GroupNotifier.getInstance().markMessageFailed(message);
                            }
                        });
            }
        }
    }

    /**
     * Uploads the file at message.getLargePath(). On success it stores the resulting url on the
     * message and sends the message through XwgService according to its type.
     */
    protected void uploadMediaFile(String token, final MessageInfo message, final int type) {
        try {
            // A message with no large path posts to the service handler and is marked failed. A
            // path whose file does not exist falls through with no callback.
            if (message != null && !StringUtil.isEmpty(message.getLargePath())) {
                File file = new File(message.getLargePath());
                if (file.exists()) {
                    // Passes no progress handler or cancellation signal, so cancelFlags cannot
                    // stop message uploads.
                    UploadOptions opts = new UploadOptions(null, null, false,
                            null, null);
                    LogUtils.logErrorMessage("====上传文件token====");
                    final TokenBean cachedToken = XwgcApplication.getInstance().userToken;
                    final String bucket = cachedToken != null ? cachedToken.bucket : null;
                    // The key argument is null, so the name used to build the url is read from the
                    // response.
                    new com.qiniu.android.storage.UploadManager().put(file, null, token, new UpCompletionHandler() {

                        @Override
                        public void complete(String key, ResponseInfo rinfo, JSONObject response) {
                            LogUtils.logWarningWithTag("qiniutest", key + "======" + response + "===" + rinfo);
                            String downFileUrl = null;
                            if (response != null) {
                                try {
                                    String newkey = (String) response.get("key");
                                    // The URL uses the bucket of the token cached when this
                                    // upload started.
                                    downFileUrl = ImageUtil.qiniuUrlForBucket(bucket, newkey);
                                    LogUtils.logErrorMessage("====下载文件url====" + downFileUrl);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Types 2, 3 and 4 go to the audio, image and video senders; any
                                // other type leaves the message unsent and unmarked. If reading
                                // the key threw, downFileUrl is still null here.
                                switch (message.getType()) {
                                    case 2:
                                        message.setHttpUrl(downFileUrl);
                                        XwgService.getInstance().sendAudioMessage(message, type);
                                        break;
                                    case 3:
                                        message.setHttpUrl(downFileUrl);
                                        XwgService.getInstance().sendImageMessage(message, type);
                                        break;
                                    case 4:
                                        message.setHttpUrl(downFileUrl);
                                        XwgService.getInstance().sendVideoMessage(message, type);
                                        break;
                                }

                            } else if (rinfo != null) {
                                switch (rinfo.statusCode) {
                                    // A 406 drops the cached token and restarts through
                                    // uploadMessage, which fetches a new one. Other codes mark
                                    // the message failed.
                                    case 406:
                                        XwgcApplication.getInstance().userToken = null;
                                        uploadMessage(message, type);
                                        break;
                                    default:
                                        GroupNotifier.getInstance().markMessageFailed(message);
                                        break;
                                }
                            }else{
                                // Reached when the uploader gives neither a response nor a
                                // ResponseInfo; the message is not marked failed.
                                AppUtils.showToast(context,"上传文件失败");
                            }
                        }
                    }, opts);
                }
            } else {
                XwgService.getInstance().mHanlder.sendEmptyMessage(10006);
                GroupNotifier.getInstance().markMessageFailed(message);
            }
        } catch (Exception e) {
            // Exceptions thrown while starting the upload are only printed; the message is not
            // marked failed.
            e.printStackTrace();
        }
    }
    /**
     * Reports the outcome through notifySuccess or notifyFailure. An empty path, a null token or a
     * missing file returns without any callback.
     */
    private void doUpload(final TokenBean token, final String path,
                          final OnSubmitListener listener,
                          final UpProgressHandler progress,
                          final UpCancellationSignal result, final int type) {
        if (!TextUtils.isEmpty(path) && token != null) {
            File file = new File(path);
            if (file.exists()) {
                // Registers the path for markCancelled and clears any earlier cancel of the same
                // path.
                cancelFlags.put(path, false);
                LogUtils.logErrorMessage("====上传文件大小====" + file.length());
                // A caller's signal replaces the flag-based one entirely, so markCancelled does
                // not affect uploads started with a non-null signal.
                UploadOptions opts = result != null ? new UploadOptions(null, null,
                        false, progress, result) : new UploadOptions(null, null, false, progress, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return UploadManager.this.isCancelled(path);
                    }
                });
                LogUtils.logErrorMessage("====上传文件token====");
                new com.qiniu.android.storage.UploadManager().put(file, null, token.token, new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo rinfo, JSONObject response) {
                        LogUtils.logWarningWithTag("qiniutest", key + "======" + response + "===" + rinfo);
                        String downFileUrl = null;
                        if (response != null) {
                            try {
                                String newkey = (String) response.get("key");
                                // Example: token.url "files/" with key "abc" gives "files/abc".
                                // With an empty url, the address is built from the token's bucket
                                // instead.
                                if (!StringUtil.isEmpty(token.url)) {
                                    downFileUrl = token.url + newkey;
                                } else {
                                    downFileUrl = ImageUtil.qiniuUrlForBucket(token.bucket, newkey);
                                }
                                notifySuccess(listener, path, downFileUrl, type);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                PopupWindowHelper.getInstance().dismiss();
                                notifyFailure(listener, path, type);
                            }
                        } else {
                            // The popup is dismissed before the status is examined, including when
                            // a 406 retry follows.
                            PopupWindowHelper.getInstance().dismiss();
                            if (rinfo != null) {
                               LogUtils.logErrorMessage("====rinfo.statusCode===" + rinfo.statusCode);
                                switch (rinfo.statusCode) {
                                    case 406:
                                        // The retry always goes through uploadSimple, so it uses
                                        // the userToken cache, toasts on and the flag-based
                                        // signal, whichever entry point and token started this
                                        // upload. A 406 on a backupToken upload also clears
                                        // userToken.
                                        XwgcApplication.getInstance().userToken = null;
                                        uploadSimple(path, listener, progress, type);
                                        break;
                                    default:
                                        notifyFailure(listener, path, type);
                                        break;
                                }
                            } else {
                                notifyFailure(listener, path, type);
                            }
                        }
                    }
                }, opts);
            }

        }
    }

    /**
     * Only types 1, 2 and 4 reach the listener; for any other type the result is dropped. The
     * listener must be non-null for those types.
     */
    protected void notifySuccess(OnSubmitListener listener, String name, String url, int type) {
        switch (type) {
            case 1:
            case 2:
                listener.onSubmit(name, url, true, type);
                break;
            case 4:
                listener.onSubmit(name, url, true, type);
                break;
        }
    }

    /**
     * Mirrors notifySuccess with a null url and false; types outside 1, 2 and 4 get no failure
     * callback.
     */
    protected void notifyFailure(OnSubmitListener listener, String name, int type) {
        switch (type) {
            case 1:
            case 2:
                listener.onSubmit(name, null, false, type);
                break;
            case 4:
                listener.onSubmit(name, null, false, type);
                break;
        }
    }

}
