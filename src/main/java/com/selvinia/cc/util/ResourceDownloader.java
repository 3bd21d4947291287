/*
 * Runs downloads on a pool of 20 worker threads and, when each one finishes, records the outcome
 * for whatever started it. Every public download method wraps its arguments in a DownloadTask, and
 * the constructor used fixes an action code. run first calls downloadResFile, which streams the
 * URL into a FileCache resource file through transferToFile. It then dispatches on the action to
 * update a message, notice, homework or bannounce row, to broadcast a cached file name, or to call
 * back a DownloadListener. The static cancelled flag is read by every transfer in progress, and
 * each getInstance call resets it.
 */
package com.selvinia.cc.util;

import android.content.ContentValues;
import android.content.Context;

import com.selvinia.cc.bean.BannounceBean;
import com.selvinia.cc.bean.sql.HomeworkSubmitBean;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.ui.manager.DownloadDispatcher;
import com.selvinia.cc.ui.manager.HomeworkDispatcher;
import com.selvinia.cc.ui.manager.MediaDispatcher;
import com.selvinia.cc.ui.manager.MessageDispatcher;
import com.selvinia.cc.ui.manager.NoticeDispatcher;
import com.selvinia.cc.util.chat.ChatMessageUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.media.AudioDurationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.crud.DataSupport;

public class ResourceDownloader {

    private ExecutorService executor;

    private static ResourceDownloader instance;

    /**
     * Static and shared: setCancelled affects every transfer running on any pool thread, not just
     * one download.
     */
    private static boolean cancelled = false;// 是否取消这次下载

    private ResourceDownloader() {
        // newFixedThreadPool queues extra tasks without bound, so at most 20 transfers run at once
        // and later submissions wait their turn.
        executor = Executors.newFixedThreadPool(20);
    }

    /**
     * Setting true stops a transfer at its next read, but only if it has a listener and a known
     * content length; other transfers keep copying.
     */
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    public static ResourceDownloader getInstance() {
        // Every lookup clears a pending cancel, so calling getInstance after setCancelled(true)
        // undoes it before the transfer's next read sees it.
        cancelled = false;
        if (instance == null) {
            instance = new ResourceDownloader();
        }
        return instance;
    }

    /**
     * messageID selects the MessageInfo row updated afterwards; mediaType 2 to 5 picks which
     * fields get the local path, and notify becomes updateDb for MessageDispatcher.saveMediaPath.
     */
    public void download(Context context, int resourceType, int messageID,
                         String resourceID, int mediaType, boolean notify) {
        DownloadTask task = new DownloadTask(context, resourceType, messageID,
                resourceID, mediaType, notify);
        executor.submit(task);
    }

    /**
     * mediaType becomes the action code that run dispatches on. 1 stores the status in the
     * NotifBean table and 2 only notifies NoticeDispatcher; other values run whatever branch that
     * code selects.
     */
    public void downloadNotif(Context context, NotifBean notif,
                              String resourceID, int mediaType, boolean notify) {
        DownloadTask task = new DownloadTask(context, notif, resourceID,
                mediaType, notify);
        executor.submit(task);
    }

    public void downloadBannounce(Context context, BannounceBean bannounce,
                                  String resourceID, boolean notify) {
        DownloadTask task = new DownloadTask(context, bannounce, resourceID, notify);
        executor.submit(task);
    }

    /**
     * mediaType is used as the action code here too, so only 4 reaches updateHomeworkStatus.
     */
    public void downloadHomework(Context context, HomeworkSubmitBean homework,
                                 String resourceID, int mediaType, boolean notify) {
        DownloadTask task = new DownloadTask(context, homework, resourceID,
                mediaType, notify);
        executor.submit(task);
    }

    /**
     * The task also uses resource type -1, so the old copy deleted here is the same file the task
     * rewrites. fileSavePath is used only to clear image caches after success, and methodName is
     * the name DownloadDispatcher broadcasts.
     */
    public void downloadFile(Context context, String fileSavePath, String methodName,
                             String httpUrl) {
        DownloadTask task = new DownloadTask(context,
                fileSavePath, methodName, httpUrl);
        File f = new FileCache(context).getResourceFile(-1, httpUrl);
        if (f != null && f.isFile() && f.exists()) {
            f.delete();
        }
        executor.submit(task);
    }

    /**
     * The only entry that hands a listener to transferToFile, so only these downloads report
     * progress and can be cancelled.
     */
    public void downloadFromUrl(Context context, String httpUrl,
                                DownloadListener listener) {
        DownloadTask task = new DownloadTask(context, httpUrl, listener);
        executor.submit(task);
    }

    /**
     * The singleton keeps this executor afterwards, so any later download call on it has its
     * submit rejected with RejectedExecutionException.
     */
    public void shutdown() {
        executor.shutdown();
    }

    public boolean downloadResFile(Context context, int resourceType,
                                   String module, int messageId, DownloadListener listener) {
        boolean sucessFlag = false;
        FileCache fileCache = new FileCache(context);
        // The target file is keyed by resourceType and the full module URL, query string included.
        File file = fileCache.getResourceFile(resourceType, module);
        try {
            transferToFile(module, file, listener);
            if (module.contains("?imageMogr2")) {
                int indexOf = module.indexOf("?imageMogr2");
                String subStr2 = module.substring(0, indexOf);
                ChatMessageUtil.updateMessageUrl(subStr2, messageId);
            }
            sucessFlag = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logInfoWithTag("ResourceUtil",
                    "downLoadResFile::" + e.toString());
        }
        return sucessFlag;
    }

    /**
     * Streams a GET response into destFile. Only HTTP 200 writes the file. Any other code reports
     * 444 to the listener, or throws when there is none, and exceptions are passed on to the caller.
     */
    public void transferToFile(String httpUrl, File destFile,
                               DownloadListener listener) throws Exception {
        try {
            String msgContent = httpUrl;
            // The attachment name from XwgUtils.getAttachName is URL-encoded as UTF-8, with +
            // turned into %20 and : and / put back, so a name a b:c becomes a%20b:c.
            if (msgContent.contains("attname=")) {
                String attachName = XwgUtils.getAttachName(msgContent);
                String replaceAll = URLEncoder.encode(attachName, "utf-8")
                        .replaceAll("\\+", "%20").replaceAll("%3A", ":")
                        .replaceAll("%2F", "/");
                // Only the text before the first attname= is kept, and the encoded name is
                // appended after it.
                String split = msgContent.split("attname=")[0];
                msgContent = split + "attname=" + replaceAll;
            }

            URL url = new URL(msgContent);
            LogUtils.logInfoWithTag("XwgUtils", "\u8981\u4e0b\u8f7d\u7684\u8d44\u6e90MSGcontent:::"
                    + msgContent);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setConnectTimeout(30 * 1000);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // getContentLength gives -1 when the server sends no length; progress and the
                // cancel check are then skipped and the body is simply copied.
                int totalSize = connection.getContentLength();
                InputStream inputStream = connection.getInputStream();
                if ((destFile != null) && (inputStream != null)) {
                    FileOutputStream outputStream = new FileOutputStream(
                            destFile);
                    try {
                    byte[] buffer = new byte[1024];
                    long sumLen = 0;
                    int buffersize = 0;
                    int progressOld = 0;
                    int progress = 0;
                    while ((buffersize = inputStream.read(buffer)) != -1) {
                        if ((listener != null) && (totalSize > 0)) {
                            // Cancelling disconnects, reports 333, deletes the partial file and
                            // throws; the finally block still closes both streams and the
                            // exception reaches the caller.
                            if (cancelled) {
                                connection.disconnect();
                                listener.onError(msgContent, 333);
                                destFile.delete();
                                throw new Exception("download cancelled");
                            }
                            sumLen += buffersize;
                            // Whole percent of bytes read, computed in long so large files cannot
                            // overflow int; for example, 1024 of 4096 bytes gives 25.
                            progress = (int) (100L * sumLen / totalSize);
                            // A callback fires only when the whole percent changes, so at most
                            // about 100 times per file; speed is derived from the percent step and
                            // the total size.
                            if ((progress > 0) && (progress != progressOld)) {
                                String speed = Utils.getSpeed(progress
                                        - progressOld, totalSize);
                                listener.onProgress(msgContent, progress, speed);
                                progressOld = progress;
                            }
                        }
                        outputStream.write(buffer, 0, buffersize);
                    }

                    outputStream.flush();
                    } finally {
                        outputStream.close();
                        inputStream.close();
                    }
                }
            } else if (listener != null) {
                listener.onError(msgContent, 444);
            } else {
                throw new Exception("HTTP response code " + code);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Callbacks run on the pool thread. onError receives 333 on cancel and 444 on a non-200 reply
     * from transferToFile, and 1 from DownloadTask.notifyListener when the download fails;
     * onSuccess comes only from notifyListener.
     */
    public static abstract interface DownloadListener {
        public abstract void onProgress(String httpUrl, int progress,
                                        String speed);

        public abstract void onSuccess(String httpUrl);

        public abstract void onError(String httpUrl, int errCode);
    }

    /**
     * Holds one request's arguments; run reads action to choose the follow-up. As an inner class
     * it calls the outer downloadResFile and so shares the outer cancelled flag.
     */
    class DownloadTask implements Runnable {
        int resourceType = -1;
        int messageId = -1;
        int mediaType = -1;
        String url;
        String fileName = "";
        String filePath = "";
        boolean updateDb = true;
        /**
         * Codes as read by run: 1 and 2 notice, 3 cached file, 4 homework, 5 bannounce, 6
         * listener; anything else, including -1, is a message. The notice and homework
         * constructors copy mediaType here.
         */
        int action = -1;// 0 message
        // 1 notice
        Context context;
        NotifBean notif;
        HomeworkSubmitBean homework;
        BannounceBean bannounce;// 新通知
        DownloadListener listener;

        public DownloadTask(Context context, int resourceType,
                            int messageId, String url, int mediaType, boolean updateDb) {
            super();
            this.context = context;
            this.resourceType = resourceType;
            this.url = url;
            this.mediaType = mediaType;
            this.messageId = messageId;
            this.updateDb = updateDb;
            this.action = -1;
        }

        public DownloadTask(Context context,
                            BannounceBean bannounceBean2, String url, boolean updateDb) {

            super();
            this.context = context;
            this.bannounce = bannounceBean2;
            this.resourceType = -1;
            this.url = url;
            this.updateDb = updateDb;
            this.action = 5;
        }

        public DownloadTask(Context context,
                            HomeworkSubmitBean homeworkSubmitBean, String url, int mediaType,
                            boolean updateDb) {

            super();
            this.context = context;
            this.homework = homeworkSubmitBean;
            this.resourceType = -1;
            this.url = url;
            this.updateDb = updateDb;
            // action takes the caller's mediaType, so a homework task reaches updateHomeworkStatus
            // only when that is 4.
            this.action = mediaType;
        }

        public DownloadTask(Context context, NotifBean notif, String url,
                            int mediaType, boolean updateDb) {
            super();
            this.context = context;
            this.notif = notif;
            this.resourceType = -1;
            this.url = url;
            this.updateDb = updateDb;
            this.action = mediaType;
        }

        /**
         * resourceType keeps its default -1, so the file is FileCache.getResourceFile(-1, url).
         */
        public DownloadTask(Context context, String url, DownloadListener listener) {
            super();
            this.context = context;
            this.url = url;
            this.listener = listener;
            this.action = 6;
        }

        public DownloadTask(Context context, String fileSavePath, String methodName, String httpUrl) {
            super();
            this.context = context;
            this.url = httpUrl;
            this.filePath = fileSavePath;
            this.resourceType = -1;
            this.fileName = methodName;
            this.action = 3;
        }

        /**
         * The transfer runs first on this pool thread, and each follow-up then runs on the same
         * thread with its result.
         */
        public void run() {
            boolean result = downloadResFile(context, resourceType, url,
                    messageId, listener);
            if (action == 2) {
                finishNotifDownload(result);
            } else if (action == 1) {
                updateNotifStatus(result);
            } else if (action == 4) {
                updateHomeworkStatus(result);
            } else if (action == 3) {// cache file
                // Only success clears the image cache and broadcasts; on failure nothing is
                // announced, and downloadFile has already deleted the old copy.
                if (result) {
                    ImageUtil.clearImageCacheFor(context, filePath);
                    DownloadDispatcher.getInstance().broadcastMessage(fileName);
                }
            } else if (action == 5) {
                updateBannounceStatus(result);
            } else if (action == 6) {
                notifyListener(result);
            } else {
                finishMessageDownload(result);
            }
        }

        /**
         * On failure the cache file for url is deleted. No row is written; updateDb decides only
         * whether NoticeDispatcher is told.
         */
        private void finishNotifDownload(boolean isok) {
            if (!isok) {
                FileCache fcache = new FileCache(context);
                File f = fcache.getCacheFile(url);
                if (f != null && f.exists()) {
                    f.delete();
                }
            }
            if (updateDb) {
                NoticeDispatcher.getInstance().notifyNoticeTargeted(notif,
                        url, isok);
            }
        }

        /**
         * Status 1 or -1 is written to every NotifBean row with this nid whether or not updateDb
         * is set; updateDb gates only the NoticeDispatcher callback.
         */
        private void updateNotifStatus(boolean isok) {
            int status;
            if (isok) {
                status = 1;
            } else {
                status = -1;
                FileCache fcache = new FileCache(context);
                File f = fcache.getCacheFile(url);
                if (f != null && f.exists()) {
                    f.delete();
                }
            }
            notif.setStatus(status);
            ContentValues values = new ContentValues();
            values.put("status", status);
            DataSupport.updateAll(NotifBean.class, values, "nid=?",
                    notif.getNid());
            if (updateDb) {
                NoticeDispatcher.getInstance().notifyNoticeUpdated(notif);
            }
        }

        /**
         * Unlike the notice path, updateDb gates the database write too: without it only the
         * in-memory bannounce gets the status. A null bannounce skips both.
         */
        private void updateBannounceStatus(boolean isok) {
            int status;
            if (isok) {
                status = 1;
            } else {
                status = -1;
                FileCache fcache = new FileCache(context);
                File f = fcache.getCacheFile(url);
                if (f != null && f.exists()) {
                    f.delete();
                }
            }
            if (null != bannounce) {
                bannounce.setStatus(status);
                if (updateDb) {
                    bannounce.updateAll("bannounce_id=?", bannounce.getBannounce_id());
                    MediaDispatcher.getInstance().notifyMediaRemoved(url);
                }
            }
        }

        /**
         * Success stores 100 and failure -1, in rows matching both nid and ccid. The write happens
         * regardless of updateDb, which gates only notifySubmitted.
         */
        private void updateHomeworkStatus(boolean isok) {
            int status;
            if (isok) {
                status = 100;
            } else {
                status = -1;
                FileCache fcache = new FileCache(context);
                File f = fcache.getCacheFile(url);
                if (f != null && f.exists()) {
                    f.delete();
                }
            }
            if (null != homework) {
                homework.setStatus(status);
                ContentValues values = new ContentValues();
                values.put("status", status);
                DataSupport.updateAll(HomeworkSubmitBean.class, values,
                        "nid=? and ccid=?", homework.getNid(),
                        homework.getCcid());
                if (updateDb) {
                    HomeworkDispatcher.getInstance()
                            .notifySubmitted(homework);
                }
            }
        }

        /**
         * Loads the MessageInfo whose id is messageId. If no row exists, success still passes the
         * null to saveMediaPath, while failure saves nothing.
         */
        private void finishMessageDownload(boolean isok) {

            MessageInfo info = DataSupport
                    .find(MessageInfo.class, messageId);
            if (isok) {// 成功
                LogUtils.logInfoWithTag("ResourceUtil",
                        "\u4e0b\u8f7d\u6210\u529f");
                if (info != null) {
                    info.setStatus(1);
                }

                // Voice (2) stores the duration in seconds and the path as content; image (3) the
                // path as large path; video (4) and file (5) also keep the original url. Other
                // values change only the status.
                if (info != null)
                switch (mediaType) {
                    case 2:// 语音
                        int tranDuration = AudioDurationUtil
                                .getDurationSeconds(new FileCache(
                                        context)
                                        .getResourceFile(resourceType, url)
                                        .getAbsolutePath());
                        info.setMediaDuration(tranDuration);
                        info.setContent(new FileCache(context)
                                .getResourceFile(resourceType, url).getAbsolutePath());
                        break;
                    case 3:// 图片
                        info.setLargePath(new FileCache(context).getResourceFile(
                                resourceType, url).getAbsolutePath());
                        break;
                    case 4:// 视频
                        info.setLargePath(new FileCache(context).getResourceFile(
                                resourceType, url).getAbsolutePath());
                        info.setHttpUrl(url);
                        break;
                    case 5:// file
                        info.setLargePath(new FileCache(context).getResourceFile(
                                resourceType, url).getAbsolutePath());
                        info.setHttpUrl(url);
                        break;
                }

                MessageDispatcher.getInstance().saveMediaPath(info, context,
                        updateDb);
                release();
            } else {
                LogUtils.logInfoWithTag("ResourceUtil",
                        "\u4e0b\u8f7d\u5931\u8d25");
                if (info != null) {
                    info.setStatus(-1);
                    MessageDispatcher.getInstance().saveMediaPath(info,
                            context, updateDb);
                }
                // The failed file is removed by the relative name resourceType + "/" +
                // url.hashCode(); type 3 gives "3/" followed by the hash.
                new FileCache(context).deleteFile(resourceType + "/"
                        + url.hashCode());
                release();
            }
        }

        /**
         * Failure is reported as code 1 with the original url. A cancelled transfer has already
         * received onError 333, with the attname-rewritten URL, from transferToFile.
         */
        public void notifyListener(boolean result) {
            if (listener != null) {
                if (result) {
                    listener.onSuccess(url);
                } else {
                    listener.onError(url, 1);
                }
            }
        }

        /**
         * Only finishMessageDownload calls this, as its last step, so nothing after it needs the
         * context.
         */
        private void release() {
            context = null;
        }
    }
}
