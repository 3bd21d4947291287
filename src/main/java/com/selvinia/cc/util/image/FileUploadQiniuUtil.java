/*
 * Uploads local files to Qiniu storage with UploadManager, turns the object key the server returns
 * into a download URL, and hands the result back through listeners or, for chat messages, through
 * XwgService send methods. Upload tokens come from the app's server and are cached in two places:
 * shared fields on XwgcApplication (common and general tokens) and the per-instance tokenData and
 * tokenTime maps used by the File-based uploadFile and uploadFile2 paths. A cached token is reused
 * until LONG_EXPIRES milliseconds have passed; audio, video and pan tokens are fetched on every
 * call. Each put's completion handler reports success or failure, or, on status 406, drops the
 * cached token and goes back through the fetch step. Cancellation is tracked per file path in
 * isCancelMap, plus one flag covering all files, and the default cancellation signal polls it.
 */
package com.selvinia.cc.util.image;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.selvinia.cc.bean.TokenBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.ui.listener.LongUploadFileListener;
import com.selvinia.cc.ui.observer.BaseManagerSubject;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七牛上传文件
 */
public class FileUploadQiniuUtil {
	
    /**
     * Token endpoint used by uploadFile for every fileType, and by uploadFile2 for any fileType
     * other than "2".
     */
    public static final String GET_IMAGE_TOKEN_URL = "https://upload.example/Cloud/get_common_token";
    /**
     * Token endpoint used only by uploadFile2, when fileType is "2".
     */
    public static final String GET_VIDEO_TOKEN_URL = "https://upload.example/Cloud/get_video_token";

	/**
	 * Reserved isCancelMap key for the cancel-everything flag. The constructor seeds it with
	 * false, so isCancel can unbox its value without a null check.
	 */
	private static final String KEY_ALL_ISCANCEL = "key_all";
    
    private String fileType;
    private Context context;
    /**
     * Per-instance token cache for the File-based uploadFile and uploadFile2 paths, keyed by the
     * fileType string. tokenTime holds the matching fetch time in milliseconds, and removeToken
     * always clears both maps together.
     */
    private Map<String, TokenBean> tokenData = new HashMap<String,TokenBean>();
    private Map<String, Long> tokenTime = new HashMap<String, Long>();

	/**
	 * Cancel flags keyed by file path, plus the KEY_ALL_ISCANCEL entry. uploadFile sets a path to
	 * false when the upload starts, stopUploadFile flips it to true, and the default cancellation
	 * signal reads it through isCancel.
	 */
	private HashMap<String, Boolean> isCancelMap;

	private XwgcApplication application;

	/**
	 * Token lifetime in milliseconds. 87,600,000 ms is just over 24 hours, since 24 h is
	 * 86,400,000 ms. A token fetched at time T counts as expired once currentTimeMillis exceeds T
	 * + 87,600,000.
	 */
	public static final long LONG_EXPIRES = 87600000L;
	/**
	 * The application reference gives access to the shared token caches, which outlive this
	 * object. The cancel map starts with only the all-files flag, set to false.
	 */
	private FileUploadQiniuUtil(Context context) {
		this.context =context;
		this.application = XwgcApplication.getInstance();
		isCancelMap = new HashMap<String, Boolean>();
		isCancelMap.put(KEY_ALL_ISCANCEL, false);
	}

	/**
	 * Builds a fresh object on every call, so the per-instance token maps and cancel flags are not
	 * shared between callers. stopUploadFile and stopAllUploadFiles only reach uploads started
	 * through the same instance.
	 */
	public static FileUploadQiniuUtil getInstance(Context context) {
		return new FileUploadQiniuUtil(context);
	}

    /**
     * Callback for the File-based upload paths. onError carries no detail, so the caller cannot
     * tell a failed token fetch from a failed upload.
     */
    public interface UpLoadFileListener {
        void onSuccess(UploadResult result);

        void onError();
    }

	/**
	 * Delegates to getUploadToken with toasts enabled, so this overload uses the shared
	 * uploadToken cache, not the common one.
	 */
	public void getLongUploadToken(String filePath,final LongUploadFileListener listener, final UpProgressHandler upProgressHandler, final UpCancellationSignal cancelListener,final int tlpe) {
		getUploadToken(filePath,listener, upProgressHandler,cancelListener, tlpe,true);
	}

	//公用上传方法
	public void cloudGetCommonToken(final String filePath,final LongUploadFileListener listener, final UpProgressHandler progressHandler,
            final UpCancellationSignal cancelListener, final int tlpe,final boolean isToast) {
		
		boolean isTokenExpired;
		// A stored time of zero or less means no token has been fetched yet. Example: a token
		// fetched at 1,000 ms and checked at 87,601,001 ms gives an elapsed 87,600,000 ms, which
		// is not above LONG_EXPIRES, so it is still reused; one millisecond later it is expired.
		if (application.commonUploadTokenTime <= 0 || System.currentTimeMillis()-application.commonUploadTokenTime>LONG_EXPIRES) {
			isTokenExpired = true;
		}else {
			isTokenExpired = false;
		}
		// The cached common token is reused only when it has both a token and a bucket and is
		// still fresh. The bucket matters because uploadFile builds the URL from it when token.url
		// is empty.
		if(application.commonUploadToken!=null && !StringUtil.isEmpty(application.commonUploadToken.token)&& !StringUtil.isEmpty((application.commonUploadToken.bucket))&& !isTokenExpired){
			TokenBean commonToken = application.commonUploadToken;
			uploadLongFile(commonToken, filePath, listener, progressHandler,cancelListener, tlpe);
		}else {
            // Without a user UUID no token can be requested. The popup is dismissed and the
            // listener is never called.
            if(StringUtil.isEmpty(XwgUtils.getUserUUID(context))){
                PopupWindowUtil.getInstance().dismissPopuWindow();
                return;
            }

			QGHttpRequest.getInstance().cloudGetCommonToken(context,XwgUtils.getUserUUID(context), new QGHttpHandler<TokenBean>(context,false) {

				@Override
                public void onGetDataSuccess(TokenBean commonToken) {
					// An empty reply dismisses the popup and returns without calling the listener
					// and without touching the cache.
					if(commonToken==null || StringUtil.isEmpty(commonToken.token)){
						PopupWindowUtil.getInstance().dismissPopuWindow();
						return;
					}
					// Both the time and the token are stored on the application, so later calls
					// from any instance reuse this token until LONG_EXPIRES passes.
					application.commonUploadTokenTime = System.currentTimeMillis();
					application.commonUploadToken = commonToken;
					uploadLongFile(application.commonUploadToken, filePath, listener, progressHandler,cancelListener, tlpe);
				}
				@Override
                public void onNetWorkTimeOut() {
					// isToast only controls the message posted to the service handler. The popup
					// dismissal and the listener failure happen either way.
					if(isToast)
					XwgService.getInstance().mHanlder.sendEmptyMessage(10005);
					PopupWindowUtil.getInstance().dismissPopuWindow();
					uploadFileFailed(listener,filePath,tlpe);
				}

				@Override
                public void onNetWorkFailure() {
					if(isToast)
                    XwgService.getInstance().mHanlder.sendEmptyMessage(10000);
					PopupWindowUtil.getInstance().dismissPopuWindow();
					uploadFileFailed(listener,filePath,tlpe);
				}
			});
		}
	}
	//语音上传方法
	public void getAudioToken(final String filePath,final LongUploadFileListener listener, final UpProgressHandler progressHandler,
                                       final UpCancellationSignal cancelListener,final int tlpe,final boolean isToast) {
	    
        // Audio tokens are fetched on every call and never cached, so no expiry check comes first.
        if(StringUtil.isEmpty(XwgUtils.getUserUUID(context))){
            PopupWindowUtil.getInstance().dismissPopuWindow();
            return;
        }
		
        QGHttpRequest.getInstance().getAudioToken(context, XwgUtils.getUserUUID(context), new QGHttpHandler<TokenBean>(context,false) {

            @Override
            public void onGetDataSuccess(TokenBean videoUploadToken) {
                // A null or empty reply counts as failure. The listener gets longUpload with a
                // false flag, but only when tlpe is 1, 2 or 4 (see uploadFileFailed).
                if(videoUploadToken==null || StringUtil.isEmpty(videoUploadToken.token)){
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    uploadFileFailed(listener,filePath,tlpe);
                    return;
                }
                uploadLongFile(videoUploadToken, filePath, listener, progressHandler,cancelListener, tlpe);
            }
            @Override
            public void onNetWorkTimeOut() {
                if(isToast)
                    XwgService.getInstance().mHanlder.sendEmptyMessage(10005);
                PopupWindowUtil.getInstance().dismissPopuWindow();
                uploadFileFailed(listener,filePath,tlpe);
            }

            @Override
            public void onNetWorkFailure() {
                if(isToast)
                    XwgService.getInstance().mHanlder.sendEmptyMessage(10000);
                PopupWindowUtil.getInstance().dismissPopuWindow();
                uploadFileFailed(listener,filePath,tlpe);
            }
            
        });
	}
    //视频上传方法
	public void getVideoToken(final String filePath,final LongUploadFileListener listener, final UpProgressHandler progressHandler,
                                       final UpCancellationSignal cancelListener,final int tlpe,final boolean isToast) {
        
        // Same flow as getAudioToken, but through getVideoToken. Video tokens are also fetched on
        // every call and not cached.
        if(StringUtil.isEmpty(XwgUtils.getUserUUID(context))){
            PopupWindowUtil.getInstance().dismissPopuWindow();
            return;
        }
        
        QGHttpRequest.getInstance().getVideoToken(context, XwgUtils.getUserUUID(context), new QGHttpHandler<TokenBean>(context,false) {

            @Override
            public void onGetDataSuccess(TokenBean videoUploadToken) {
                if(videoUploadToken==null || StringUtil.isEmpty(videoUploadToken.token)){
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    uploadFileFailed(listener,filePath,tlpe);
                    return;
                }
                uploadLongFile(videoUploadToken, filePath, listener, progressHandler,cancelListener, tlpe);
            }
            @Override
            public void onNetWorkTimeOut() {
                if(isToast)
                    XwgService.getInstance().mHanlder.sendEmptyMessage(10005);
                PopupWindowUtil.getInstance().dismissPopuWindow();
                uploadFileFailed(listener,filePath,tlpe);
            }

            @Override
            public void onNetWorkFailure() {
                if(isToast)
                    XwgService.getInstance().mHanlder.sendEmptyMessage(10000);
                PopupWindowUtil.getInstance().dismissPopuWindow();
                uploadFileFailed(listener,filePath,tlpe);
            }
            
        });
    }
	
	/**
	 * 通过签名上传
	 * @param commonToken
	 * @param filePath
	 * @param listener
	 * @param progressHandler
	 * @param cancelListener
	 * @param tlpe
	 */
	public void uploadLongFile(final TokenBean commonToken,final String filePath,final LongUploadFileListener listener, final UpProgressHandler progressHandler,
            final UpCancellationSignal cancelListener,final int tlpe){
		// An empty path returns silently, with no listener callback.
		if(TextUtils.isEmpty(filePath))return;
		//长签名上传
		uploadFile(commonToken, filePath, listener, progressHandler,cancelListener, tlpe);
	}
	/**
	 * @param filePath
	 * @param listener
	 * @param upProgressHandler
	 * @param tlpe
	 */
	public void getLongUploadToken(String filePath,final LongUploadFileListener listener, final UpProgressHandler upProgressHandler,final int tlpe) {
		// Passes a null cancel signal, so uploadFile installs its own signal that polls isCancel,
		// and stopUploadFile can stop this upload.
		getUploadToken(filePath,listener, upProgressHandler,null,tlpe,true);
	}
	/**
	 * @param filePath
	 * @param listener
	 * @param upProgressHandler
	 * @param tlpe
	 * @param isToast
	 */
	public void getLongUploadToken(String filePath,final LongUploadFileListener listener, final UpProgressHandler upProgressHandler,final int tlpe,final boolean isToast) {
		// Like the four-argument overload, but the caller can suppress the service-handler
		// messages on network failure or timeout.
		getUploadToken(filePath,listener, upProgressHandler,null,tlpe,isToast);
	}
	/**
	 * Only a path that uploadFile has already registered can be flagged. An unknown path is
	 * ignored, so calling this before the upload starts has no effect.
	 */
	public void stopUploadFile(String filePath) {
		if (TextUtils.isEmpty(filePath))return;
		if (isCancelMap.containsKey(filePath)) {
			isCancelMap.put(filePath, true);
		}
	}

	/**
	 * Once set, this flag makes isCancel return true for every path on this instance, including
	 * uploads started later.
	 */
	public void stopAllUploadFiles() {
		isCancelMap.put(KEY_ALL_ISCANCEL, true);
	}

	private boolean isCancel(String filePath) {
		// The all-files flag wins over the per-path flags and is checked even when the path is
		// empty.
		if (isCancelMap.get(KEY_ALL_ISCANCEL)) {
			return true;
		}
		if (TextUtils.isEmpty(filePath))return false;
		if (isCancelMap.containsKey(filePath)) {
			return isCancelMap.get(filePath);
		}
		return false;
	}

    /**
     * Unlike the overload that takes a cancel signal, this one has no empty-path check of its own.
     * uploadFile still returns silently on an empty path or a null token.
     */
    public void uploadLongFile(final TokenBean commonToken,final String filePath,final LongUploadFileListener listener, final UpProgressHandler progressHandler,final int tlpe){
		//长签名上传
		uploadFile(commonToken, filePath, listener, progressHandler,null, tlpe);
	}
	
    /**
     * Message-attachment flow over the shared application uploadToken. Every failure is reported
     * through BaseManagerSubject.sendMessageFailed instead of a listener.
     */
    public void getUploadToken(final MessageInfo msgInfo ,final int chatType) {
        // With no application instance there is nowhere to read or store the token, so the message
        // is left unsent and no failure is reported.
        if (XwgcApplication.getInstance() == null) {
            return;
        }
        boolean isTokenExpired;
        if (XwgcApplication.getInstance().uploadTokenTime <= 0 || System.currentTimeMillis() - XwgcApplication.getInstance().uploadTokenTime > LONG_EXPIRES) {
            isTokenExpired = true;
        } else {
            isTokenExpired = false;
        }
        // A cached token is reused only if it has a non-empty token and bucket and is within
        // LONG_EXPIRES. Otherwise a new one is fetched, and unlike the file-path flows there is no
        // user-UUID check first.
        if (XwgcApplication.getInstance().uploadToken != null && !StringUtil.isEmpty(XwgcApplication.getInstance().uploadToken.token) && !StringUtil.isEmpty((XwgcApplication.getInstance().uploadToken.bucket)) && !isTokenExpired) {
            uploadMessageFile(XwgcApplication.getInstance().uploadToken.token,msgInfo,chatType);
        } else {
            QGHttpRequest.getInstance().getToken(context, XwgUtils.getUserUUID(context), new QGHttpHandler<TokenBean>(context, false) {

				@Override
                public void onGetDataSuccess(TokenBean uploadToken) {
                    if (uploadToken == null || StringUtil.isEmpty(uploadToken.token)) {
                        XwgService.getInstance().mHanlder.sendEmptyMessage(10000);
                        BaseManagerSubject.getInstance().sendMessageFailed(msgInfo);
                        return;
                    }
                    // Caching the token here matters because uploadMessageFile reads the URL
                    // prefix from application.uploadToken before it starts the put.
                    XwgcApplication.getInstance().uploadToken = uploadToken;
                    XwgcApplication.getInstance().uploadTokenTime = System.currentTimeMillis();
                    uploadMessageFile(uploadToken.token,msgInfo,chatType);
                }

				@Override
                public void onNetWorkFailure() {
                    XwgService.getInstance().mHanlder.sendEmptyMessage(10000);
                    BaseManagerSubject.getInstance().sendMessageFailed(msgInfo);
                }
				
				@Override
                public void onNetWorkTimeOut() {
                    XwgService.getInstance().mHanlder.sendEmptyMessage(10005);
                    BaseManagerSubject.getInstance().sendMessageFailed(msgInfo);
                }
            });
        }
    }

    /**
     * Uploads the message's large file, fills in its HTTP URL and hands it to the matching
     * XwgService send method. All exceptions are caught and printed, so none reach the caller.
     */
    protected void uploadMessageFile(String uploadToken, final MessageInfo msgInfo, final int chatType) {
        try {
            // A null message or an empty path posts a handler message and marks the message
            // failed. If the path names a file that does not exist, the code falls through and
            // nothing is reported.
            if (msgInfo != null && !StringUtil.isEmpty(msgInfo.getLargePath())) {
                File f = new File(msgInfo.getLargePath());

                if (f.exists()) {
                    DebugUtils.error("chat file:" + f.length());
                    // No progress handler or cancellation signal is attached, so message uploads
                    // cannot be stopped with stopUploadFile.
                    UploadOptions options = new UploadOptions(null, null, false, null, null);

                    final TokenBean urlToken = XwgcApplication.getInstance().uploadToken;
                    UploadManager uploadManager = new UploadManager();
                    // The key argument is null, so the stored name is read back afterwards from
                    // the response's key field.
                    uploadManager.put(f, null, uploadToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo rinfo, JSONObject response) {
                            DebugUtils.error("qiniutest", key + "======" + response + "===" + rinfo);
                            String downUrl = null;
                            if (response != null) {
                                try {
                                    String fileName = (String) response.get("key");
                                    // The URL prefix comes from the shared application token as it
                                    // was when the upload started, not from the token string passed in.
                                    // For example, prefix "P/" with key "k1" gives "P/k1".
                                    downUrl = urlToken.url + fileName;

                                    DebugUtils.error("====下载文件url====" + downUrl);
                               } catch (JSONException e) {
                                    XwgService.getInstance().mHanlder.sendEmptyMessage(10000);
                                    BaseManagerSubject.getInstance().sendMessageFailed(msgInfo);
                                    e.printStackTrace();
                                    return;
                                }
                                // Types 2, 3 and 4 go to the audio, image and video send methods.
                                // Any other type has its URL built but is neither sent nor marked
                                // failed.
                                switch (msgInfo.getType()) {
                                case 2:

                                    msgInfo.setHttpUrl(downUrl);
                                    XwgService.getInstance().sendAudioMessage(msgInfo, chatType);
                                    break;
                                case 3:

                                    msgInfo.setHttpUrl(downUrl);
                                    XwgService.getInstance().sendImageMessage(msgInfo,chatType);
                                    break;
                                case 4:

                                    msgInfo.setHttpUrl(downUrl);
                                    XwgService.getInstance().sendVideoMessage(msgInfo, chatType);
                                    break;
                                }
                            } else {
                                // A null response with status 406 clears the shared token and
                                // restarts getUploadToken, which then fetches a new token; each
                                // further 406 repeats this. Any other status, or a missing
                                // ResponseInfo, marks the message failed, and only the
                                // missing-info case also shows a toast.
                                if (rinfo != null) {
                                    if (rinfo.statusCode != 406) {
                                        XwgService.getInstance().mHanlder.sendEmptyMessage(10000);
                                        BaseManagerSubject.getInstance().sendMessageFailed(msgInfo);
                                     } else {
                                        XwgcApplication.getInstance().uploadToken = null;
                                        getUploadToken(msgInfo ,chatType);
                                    }
                                } else {
                                    XwgService.getInstance().mHanlder.sendEmptyMessage(10000);
                                    BaseManagerSubject.getInstance().sendMessageFailed(msgInfo);
                                    Utils.showToast(context,"上传文件失败");
                                 }
                            }
                        }
                    }, options);

                }
           } else {
                XwgService.getInstance().mHanlder.sendEmptyMessage(10006);
                BaseManagerSubject.getInstance().sendMessageFailed(msgInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
    /**
     * Core put for the path-based flows. It registers the path in isCancelMap, uploads, turns the
     * returned key into a URL and reports through uploadFileSuccess or uploadFileFailed. A null
     * token or a missing file returns without any callback.
     */
    private void uploadFile(final TokenBean token,final String filePath,final LongUploadFileListener listener, final UpProgressHandler upProgressHandler, final UpCancellationSignal signal, final int upload_type) {
		if(TextUtils.isEmpty(filePath) || token==null)return;
		File f = new File(filePath);
		if(f.exists()){
			// Resets this path's flag to false so a cancel left over from an earlier upload of the
			// same path does not stop this one, and so stopUploadFile can find the key.
			isCancelMap.put(filePath,false);
			DebugUtils.error("====上传文件大小====" + f.length());
			UploadOptions options = null;
			// With no caller signal, a built-in signal polls isCancel. A caller-supplied signal
			// replaces it, and then stopUploadFile and stopAllUploadFiles do not affect this
			// upload.
			if (signal == null) {
				options = new UploadOptions(null, null, false, upProgressHandler, new UpCancellationSignal() {

					@Override
					public boolean isCancelled() {
						return isCancel(filePath);
					}
				});
			} else {
				options = new UploadOptions(null, null, false, upProgressHandler, signal);
			}

			UploadManager uploadManager = new UploadManager();
			uploadManager.put(f, null, token.token, new UpCompletionHandler() {
				@Override
				public void complete(String key, ResponseInfo rinfo, JSONObject response) {
					DebugUtils.error("qiniutest", key + "======" + response + "===" + rinfo);
					// A non-null response means the upload succeeded, and its JSON carries the
					// stored key.
					if (response != null) {
						try {
							String fileName = (String) response.get("key");
							String downUrl = null;
							//判断后台是否返回了url
							if (!StringUtil.isEmpty(token.url)) {
								// A prefix supplied by the server wins: for example url "base/"
								// and key "a.jpg" give "base/a.jpg". Without a prefix, ImageUtil
								// derives the URL from the bucket.
								downUrl = token.url + fileName;
							}else {
								downUrl = ImageUtil.getQiniuUploadUrl(token.bucket, fileName);
							}
							uploadFileSuccess(listener,filePath, downUrl, upload_type);
						} catch (JSONException e) {
							e.printStackTrace();
							PopupWindowUtil.getInstance().dismissPopuWindow();
							uploadFileFailed(listener,filePath,upload_type);
						}
					} else {
						// The popup is dismissed on every failed upload, before the code decides
						// whether to retry.
						PopupWindowUtil.getInstance().dismissPopuWindow();
						if (rinfo != null) {
							DebugUtils.error("====rinfo.statusCode==="+ rinfo.statusCode);
							if (rinfo.statusCode != 406) {
								uploadFileFailed(listener,filePath,upload_type);
							} else {
								// The retry always clears the shared uploadToken and restarts
								// through getUploadToken with toasts on, whichever token this put
								// used. It passes no cancel signal, so a caller-supplied signal is
								// not carried into the retry.
								XwgcApplication.getInstance().uploadToken = null;
								getLongUploadToken(filePath,listener, upProgressHandler, upload_type);
							}
						} else {
							uploadFileFailed(listener,filePath,upload_type);
						}
					}
				}
			}, options);
		}
    }

    /**
     * General path-based flow over the shared application uploadToken: reuse the token if it is
     * fresh, otherwise fetch it, cache it and upload. Failures reach the listener through
     * uploadFileFailed.
     */
    public void getUploadToken(final String filePath,final LongUploadFileListener listener, final UpProgressHandler upProgressHandler, final UpCancellationSignal cancelListener, final int tlpe,final boolean isToast) {
		boolean isTokenExpired;
		// Same expiry rule as cloudGetCommonToken, applied to uploadTokenTime.
		if(application.uploadTokenTime <= 0 || System.currentTimeMillis()-application.uploadTokenTime > LONG_EXPIRES){
			isTokenExpired = true;
		}else {
			isTokenExpired = false;
		}
		if(application.uploadToken!=null && !StringUtil.isEmpty(application.uploadToken.token)&& !StringUtil.isEmpty((application.uploadToken.bucket))&& !isTokenExpired){
			TokenBean token = application.uploadToken;
			uploadLongFile(token, filePath, listener, upProgressHandler,cancelListener, tlpe);
		}else {
            // With no UUID, the popup is dismissed and the listener gets no callback.
            if(StringUtil.isEmpty(XwgUtils.getUserUUID(context))){
                PopupWindowUtil.getInstance().dismissPopuWindow();
                return;
            }
			
			QGHttpRequest.getInstance().getToken(context,XwgUtils.getUserUUID(context), new QGHttpHandler<TokenBean>(context,false) {

				@Override
                public void onGetDataSuccess(TokenBean uploadToken) {
					// An empty token dismisses the popup here and reports a failure to the
					// listener.
					if(uploadToken==null || StringUtil.isEmpty(uploadToken.token)){
						PopupWindowUtil.getInstance().dismissPopuWindow();
						uploadFileFailed(listener,filePath,tlpe);
						return;
					}
					// The new token and its time replace the shared cache for later callers of
					// this flow and of getUploadToken(MessageInfo), since both read
					// application.uploadToken.
					application.uploadTokenTime = System.currentTimeMillis();
					application.uploadToken = uploadToken;
					uploadLongFile(application.uploadToken, filePath, listener, upProgressHandler,cancelListener, tlpe);
				}
				@Override
                public void onNetWorkTimeOut() {
					if(isToast)
					XwgService.getInstance().mHanlder.sendEmptyMessage(10005);
					PopupWindowUtil.getInstance().dismissPopuWindow();
					uploadFileFailed(listener,filePath,tlpe);
				}

				@Override
                public void onNetWorkFailure() {
					if(isToast)
                    XwgService.getInstance().mHanlder.sendEmptyMessage(10000);
					PopupWindowUtil.getInstance().dismissPopuWindow();
					uploadFileFailed(listener,filePath,tlpe);
				}
			});
		}
	}

	
	/**
	 * Only tlpe values 1, 2 and 4 reach the listener, with a null URL and false. Any other value
	 * is dropped silently. The listener must be non-null for those three values.
	 */
	protected void uploadFileFailed(LongUploadFileListener listener,String filePath,int tlpe) {
		switch (tlpe) {
                case 1:
                case 2:
                    listener.longUpload(filePath, null, false, tlpe);
                    break;
                case 4:
                    listener.longUpload(filePath, null, false, tlpe);
                    break;
		}
	}
	
	/**
	 * Mirrors uploadFileFailed: tlpe 1, 2 or 4 pass the URL and true to the listener, and any
	 * other value is ignored.
	 */
	protected void uploadFileSuccess(LongUploadFileListener listener,String filePath,String downUrl,int tlpe) {
		switch (tlpe) {
                case 1:
                case 2:
                    listener.longUpload(filePath, downUrl, true, tlpe);
                    break;
                case 4:
                    listener.longUpload(filePath, downUrl, true, tlpe);
                    break;
		}
	}
	
	// 个人网盘获取token方法
	public void getPanToken(final String filePath, final LongUploadFileListener successListener, final UpProgressHandler progressListener, final UpCancellationSignal cancelListener, final int fileType,
			final boolean isToast) {
		
	    // A UUID is still required here even though getPanToken is not given one. Pan tokens are
	    // fetched on every call and not cached.
	    if(StringUtil.isEmpty(XwgUtils.getUserUUID(context))){
            PopupWindowUtil.getInstance().dismissPopuWindow();
            return;
        }
		
	    QGHttpRequest.getInstance().getPanToken(context, new QGHttpHandler<TokenBean>(context,false) {
            @Override
            public void onGetDataSuccess(TokenBean uploadToken) {
                if(uploadToken==null || StringUtil.isEmpty(uploadToken.token)){
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    uploadFileFailed(successListener,filePath,fileType);
                    return;
                }
                
                // The fileType argument is used as the tlpe code, so only 1, 2 or 4 produce a
                // listener callback.
                uploadLongFile(uploadToken, filePath,successListener, progressListener,cancelListener, fileType);
            }
            @Override
            public void onNetWorkTimeOut() {
                if(isToast)
                    XwgService.getInstance().mHanlder.sendEmptyMessage(10005);
                PopupWindowUtil.getInstance().dismissPopuWindow();
                uploadFileFailed(successListener,filePath,fileType);
            }

            @Override
            public void onNetWorkFailure() {
                if(isToast)
                    XwgService.getInstance().mHanlder.sendEmptyMessage(10000);
                PopupWindowUtil.getInstance().dismissPopuWindow();
                uploadFileFailed(successListener,filePath,fileType);
            }
        });
	}

    /**
     * File-based flow over the per-instance tokenData cache. Every fileType fetches from
     * GET_IMAGE_TOKEN_URL, and there is no UUID check first.
     */
    public void uploadFile(final File f, final String fileType, final UpLoadFileListener listener, final UpProgressHandler upProgressHandler, final UpCancellationSignal cancelListener) {
        // isTokenExpired also counts a missing token, an empty token string or an empty bucket as
        // expired.
        if (!isTokenExpired(fileType)) {
            uploadFile(getToken(fileType), f, fileType, listener, upProgressHandler, cancelListener);
        } else {
            RequestParams params = new RequestParams();
            params.add("uuid", XwgUtils.getUserUUID(context));
            QGClient.getInstance().post(context, GET_IMAGE_TOKEN_URL, params, new QGHttpHandler<TokenBean>(context) {
	
				@Override
                public void onGetDataSuccess(TokenBean token) {
                    // The reply must carry a token. It is cached under fileType with the current
                    // time before the upload starts, so the 406 branch can later remove it.
                    if (token != null && !StringUtil.isEmpty(token.getToken())) {
                        saveToken(fileType, token);
                        saveTokenTime(fileType, System.currentTimeMillis());
                        uploadFile(token, f, fileType, listener, upProgressHandler, cancelListener);
                    } else if (listener != null) {
                        listener.onError();
                    }
                }
	
				// Network failures and an empty token reply report onError to the listener.
				@Override
                public void onNetWorkFailure() {
					if (listener != null)
						listener.onError();
				}
				
				@Override
                public void onNetWorkTimeOut() {
					if (listener != null)
						listener.onError();
				}
            });
        }
    }

    /**
     * Builds an UploadResult from the full response JSON with Gson, then overwrites its url with
     * either prefix plus key or the URL derived from the bucket.
     */
    private void uploadFile(final TokenBean token, final File f, final String fileType, final UpLoadFileListener listener, final UpProgressHandler upProgressHandler, final UpCancellationSignal cancelListener) {
        try {
            DebugUtils.error("file size:" + f.length());
            UploadOptions options;
            if (cancelListener != null) {
                options = new UploadOptions(null, null, false, upProgressHandler, cancelListener);
            } else {
                options = new UploadOptions(null, null, false, upProgressHandler, null);
            }
            UploadManager uploadManager = new UploadManager();
            // Exceptions thrown while starting the put are caught below and reported through
            // onError.
            uploadManager.put(f, null, token.getToken(), new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo rinfo, JSONObject response) {
                    if (response != null) {
                        DebugUtils.info("QXT", response.toString());
                        Gson gson = new Gson();
                        UploadResult result = gson.fromJson(response.toString(), UploadResult.class);
                        try {
                            String fileName = (String) response.get("key");
                            String downUrl;
                            // 判断后台是否返回了url
                            if (!StringUtil.isEmpty(token.url)) {
                                downUrl = token.url + fileName;
                            } else {
                                downUrl = ImageUtil.getQiniuUploadUrl(token.bucket, fileName);
                            }
                            // If reading the key or building the URL throws, the exception is
                            // printed and result keeps whatever url Gson parsed. onSuccess is
                            // still called.
                            result.url = downUrl;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (listener != null)
                            listener.onSuccess(result);
                    } else {
                        // On 406, this fileType's token and time are removed, so the public
                        // uploadFile sees the token as expired and fetches a new one before
                        // retrying. Every further 406 repeats this.
                        if (rinfo != null && rinfo.statusCode == 406) {
                            DebugUtils.info("QXT", "token 失效");
                            removeToken(fileType);
                            uploadFile(f, fileType, listener, upProgressHandler, cancelListener);
                        } else {
                            if (listener != null)
                                listener.onError();
                        }
                    }
                }
            }, options);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.onError();
        }
    }

    /**
     * Returns expired when there is no stored time or token, when the time is older than
     * LONG_EXPIRES, or when the token or bucket string is empty. Example: a time stored 10,000 ms
     * ago with token and bucket set gives false, so the cached token is reused.
     */
    private boolean isTokenExpired(String fileType) {
        this.fileType = fileType;
        Long tokenTime = getTokenTime(fileType);
        TokenBean token = getToken(fileType);
        return tokenTime == null || System.currentTimeMillis() - tokenTime > LONG_EXPIRES || token == null || StringUtil.isEmpty(token.getToken()) || StringUtil.isEmpty(token.getBucket());
    }

    public TokenBean getToken(String fileType) {
        return tokenData.get(fileType);
    }

    /**
     * Callers pair this with saveTokenTime. A token saved without a time still counts as expired.
     */
    public void saveToken(String fileType, TokenBean token) {
        tokenData.put(fileType, token);
    }

    /**
     * Removes both entries, so isTokenExpired returns true and the next upload fetches again.
     */
    public void removeToken(String fileType) {
        tokenData.remove(fileType);
        tokenTime.remove(fileType);
    }

    public Long getTokenTime(String fileType) {
        return tokenTime.get(fileType);
    }

    private void saveTokenTime(String fileType, long currentTimeMillis) {
        tokenTime.put(fileType, currentTimeMillis);
    }

    /**
     * Uses the same caching as uploadFile, but fileType "2" fetches from GET_VIDEO_TOKEN_URL and
     * any other value from GET_IMAGE_TOKEN_URL. Tokens for different fileType strings are cached
     * separately.
     */
    public void uploadFile2(final File f, final String fileType, final UpLoadFileListener listener, final UpProgressHandler upProgressHandler, final UpCancellationSignal cancelListener) {
        if (!isTokenExpired(fileType)) {
            uploadFile2(getToken(fileType), f, fileType, listener, upProgressHandler, cancelListener);
        } else {
            String tokenAddress;
            if ("2".equals(fileType)) {
                tokenAddress = GET_VIDEO_TOKEN_URL;
            } else {
                tokenAddress = GET_IMAGE_TOKEN_URL;
            }
            RequestParams params = new RequestParams();
            params.add("uuid", XwgUtils.getUserUUID(context));
			QGClient.getInstance().post(context, tokenAddress, params, new QGHttpHandler<TokenBean>(context) {

				@Override
                public void onGetDataSuccess(TokenBean token) {
                    if (token != null && !StringUtil.isEmpty(token.getToken())) {
                        saveToken(fileType, token);
                        saveTokenTime(fileType, System.currentTimeMillis());
                        uploadFile2(token, f, fileType, listener, upProgressHandler, cancelListener);
                    } else if (listener != null) {
                        listener.onError();
                    }
                }

				@Override
                public void onNetWorkFailure() {
					if (listener != null)
						listener.onError();
				}

				@Override
                public void onNetWorkTimeOut() {
					if (listener != null)
						listener.onError();
				}
            });
        }
    }

    private void uploadFile2(final TokenBean token, final File f, final String fileType, final UpLoadFileListener listener, final UpProgressHandler upProgressHandler, final UpCancellationSignal cancelListener) {
        try {
            UploadOptions options;
            if (cancelListener != null) {
                options = new UploadOptions(null, null, false, upProgressHandler, cancelListener);
            } else {
                options = new UploadOptions(null, null, false, upProgressHandler, null);
            }
            UploadManager uploadManager = new UploadManager();
            uploadManager.put(f, null, token.getToken(), new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo rinfo, JSONObject response) {
                    if (response != null) {
                        DebugUtils.info("QXT", response.toString());
                        Gson gson = new Gson();
                        UploadResult result = gson.fromJson(response.toString(), UploadResult.class);
                        // Here the url is token.getUrl() alone, with no object key appended,
                        // unlike in the private uploadFile.
                        result.url = token.getUrl();
                        if (listener != null)
                            listener.onSuccess(result);
                    } else {
                        // Same 406 handling as uploadFile: drop this fileType's token and go back
                        // through uploadFile2, which fetches a new one.
                        if (rinfo != null && rinfo.statusCode == 406) {
                            DebugUtils.info("QXT", "token 失效");
                            removeToken(fileType);
                            uploadFile2(f, fileType, listener, upProgressHandler, cancelListener);
                        } else {
                            if (listener != null)
                                listener.onError();
                        }
                    }
                }
            }, options);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.onError();
        }
    }

	public void uploadDocumentFile(final File f, final String fileType, final String file_foloder_id, final UpLoadFileListener listener, final UpProgressHandler upProgressHandler, final UpCancellationSignal cancelListener) {
	}

    /**
     * Parses the response into an UploadResult and returns it as is, without filling in a url.
     */
    private void uploadDocumentFile(final TokenBean token, final File f, final String fileType, final String file_foloder_id, final UpLoadFileListener listener, final UpProgressHandler upProgressHandler, final UpCancellationSignal cancelListener) {
        try {
            UploadOptions options;
            if (cancelListener != null) {
                options = new UploadOptions(null, null, false, upProgressHandler, cancelListener);
            } else {
                options = new UploadOptions(null, null, false, upProgressHandler, null);
            }
            UploadManager uploadManager = new UploadManager();
            uploadManager.put(f, null, token.getToken(), new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo rinfo, JSONObject response) {
                    if (response != null) {
                        DebugUtils.info("QXT", response.toString());
                        Gson gson = new Gson();
                        UploadResult result = gson.fromJson(response.toString(), UploadResult.class);
                        if (listener != null)
                            listener.onSuccess(result);
                    } else {
                        if (rinfo != null && rinfo.statusCode == 406) {
                            DebugUtils.info("QXT", "token 失效");
                            uploadDocumentFile(f, fileType, file_foloder_id, listener, upProgressHandler, cancelListener);
                        } else {
                            if (listener != null)
                                listener.onError();
                        }
                    }
                }
            }, options);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.onError();
        }
    }
}
