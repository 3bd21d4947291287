/*
 * Keeps a comet push connection open for the logged-in user and turns each pushed payload into
 * server fetches, whose results are stored with LitePal and handed to observer subjects.
 * onStartCommand either fetches a server list first (getIcometServer, getIcometUrlSuccess) or goes
 * straight to startCommetConnect, which prepares and connects the client on a SubTask;
 * MyConnCallback.onSuccess then runs synMessage. Pushed data flows from MyCometCallback through
 * mHanlder's WHAT_MESSAGE case into the rec methods, while a Timer runs checkAndReconnect. The
 * static mClient, isFinish and the stored server list are shared by all these paths.
 */
package com.selvinia.cc.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.comet.Channel;
import com.comet.ChannelAllocator;
import com.comet.ICometCallback;
import com.comet.ICometClient;
import com.comet.ICometConf;
import com.comet.IConnCallback;
import com.comet.message.CometMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.bean.AnnNeedSaveData;
import com.selvinia.cc.bean.BannounceListResultBean;
import com.selvinia.cc.bean.BphotoBean;
import com.selvinia.cc.bean.ContactDetalBean;
import com.selvinia.cc.bean.ExamNeedSaveData;
import com.selvinia.cc.bean.HomNeedSaveData;
import com.selvinia.cc.bean.HomeWorkListReceiveBean;
import com.selvinia.cc.bean.HonorListBean;
import com.selvinia.cc.bean.HonorNeedSaveData;
import com.selvinia.cc.bean.MediaBean;
import com.selvinia.cc.bean.MessageRecBean;
import com.selvinia.cc.bean.NTONeedSaveData;
import com.selvinia.cc.bean.NotifInfo;
import com.selvinia.cc.bean.NotifRecBean;
import com.selvinia.cc.bean.NotifyActivityListResultBean;
import com.selvinia.cc.bean.PingBean;
import com.selvinia.cc.bean.SMSNeedSaveData;
import com.selvinia.cc.bean.ScoreListBean;
import com.selvinia.cc.bean.SmsListRecBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.HomeWorkBean;
import com.selvinia.cc.bean.sql.HonorInfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.bean.sql.NotifyActivityBean;
import com.selvinia.cc.bean.sql.PanUploadBean;
import com.selvinia.cc.bean.sql.ScoreBean;
import com.selvinia.cc.bean.sql.SmsBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.callback.OnSubmitListener;
import com.selvinia.cc.ui.listener.LongUploadFileListener;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
import com.selvinia.cc.ui.observer.HomeWorkManagerSubject;
import com.selvinia.cc.ui.observer.HonorManagerSubject;
import com.selvinia.cc.ui.observer.MessageManagerSubject;
import com.selvinia.cc.ui.observer.NTOManagerSubject;
import com.selvinia.cc.ui.observer.PanManagerSubject;
import com.selvinia.cc.ui.observer.PraiseManagerSubject;
import com.selvinia.cc.ui.observer.SMSManagerSubject;
import com.selvinia.cc.ui.observer.ScoreManagerSubject;
import com.selvinia.cc.ui.observer.ShareDataManagerSubject;
import com.selvinia.cc.ui.other.ExistDialogActivity;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Network callbacks, the Timer thread and worker threads post what codes to mHanlder rather than
 * calling the rec methods directly, so the fetches they start are issued from the handler's
 * thread.
 */
public class XwgService extends Service {

    private static final String TAG = XwgService.class.getSimpleName();
    /**
     * what codes for mHanlder, each matched by a case in handleMessage; they only need to differ
     * from one another and from the literal codes 111, 10000, 10001 and 10005 to 10007 that are
     * also handled there.
     */
    private static final int WHAT_MESSAGE = 0;
    /**
     * Shared comet client. stopServiceCommet sets it to null, and so does an exception in
     * startCommetConnect; startCommetConnect and onStartCommand take ICometClient.getInstance()
     * again.
     */
    private static  ICometClient mClient;
    private static final int WHAT_COMMET_STOP = 1;
    private static final int WHAT_COMMET_RECONNET = 2;
    private static final int WHAT_ICOMET_MESSAGE_COME = 3;
    private static final int WHAT_ICOMETSERVER_NO = 4;
    private static final int WHAT_CHECKVERSION = 5;
    private static final int WHAT_COMMET_CONNECT = 7;
    private static final int WHAT_RECEIVE_MSG = 8;
    private static final int WHAT_RECEIVE_NTO = 9;
    private static final int WHAT_RECEIVE_SMS = 10;
    private static final int WHAT_RETRYE_NORMALMSG = 11;
    private static final int WHAT_GET_ICOMETURL_SUCCESS = 12;
    private static final int WHAT_GET_ICOMETURL_TIMEOUT = 13;

    private static final int WHAT_RECEIVE_HOR = 14;
    private static final int WHAT_RECEIVE_EXM = 15;
    private static final int WHAT_RECEIVE_ANN = 16;
    private static final int WHAT_RECEIVE_HOM = 17;
    private static final int WHAT_RETRY_SMS = 18;
    private static final int WHAT_UPDATE_SHARE_FIR = 19;
    private static final int WHAT_UPDATE_SHARE_SEC = 20;

    private static final int WHAT_RECEIVE_XJF = 21;

    /**
     * Instance returned by getInstance; onCreate overwrites it with the running service.
     */
    private static XwgService xwgService;
    /**
     * Bundle keys for the id lists carried by the WHAT_RECEIVE_* cases; the KEY_RETRY_* keys below
     * carry the same data for the one-time retry cases.
     */
    private static final String KEY_RECEIVE_MSG = "recmsgids";
    private static final String KEY_RECEIVE_NTO = "recntonids";
    private static final String KEY_RECEIVE_SMS = "recsmsids";
    private final String KEY_RETRY_SYNC = "key_sync";
    private final String KEY_RETRY_MSGIDS = "key_retry_msgids";
    private final String KEY_RETRY_SMSIDS = "key_retry_smsids";
    public static String MQTT_CLIENT_ID = "xwg";
    /**
     * Both actions are built from MQTT_CLIENT_ID, so changing that prefix changes the strings
     * onStartCommand compares against.
     */
    private static final String ACTION_START = MQTT_CLIENT_ID + ".START";
    private static final String ACTION_STOP = MQTT_CLIENT_ID + ".STOP";
    /**
     * Last action seen by onStartCommand, starting at ACTION_START. It persists across calls, so
     * an intent without an action, or the null intent of a sticky restart, repeats the previous
     * action.
     */
    private String action = ACTION_START;
    /**
     * Set by a stop or a kick; checkAndReconnect does nothing while it is true, and onStartCommand
     * clears it at the start of every call.
     */
    public static boolean isFinish;
    /**
     * Timer and task that drive checkAndReconnect; both are null while no check exists, which is
     * what startCheckIcometState tests.
     */
    Timer timer;
    TimerTask timerTask;
    ArrayList<String> pingList = new ArrayList<>();
    HashMap<String, Long> pingMap = new HashMap<>();
    private static final String COMET_HOST = "http://push.service.example";
    public boolean isLoginDataSuccess;
    /**
     * Cache from local file path to uploaded name, filled by uploadPhoto and uploadPan, so a path
     * already uploaded is reported again without re-uploading unless isForce is set.
     */
    Map<String, String> listFilePath = new HashMap<>();
    /**
     * Lets only one server-list request run at a time; every callback of that request clears it.
     */
    private boolean isGetIcometServer = false;

    /**
     * uploadPanFile and the MessageInfo variant of uploadPhoto call through this accessor, so they
     * act on whichever instance is stored in xwgService.
     */
    public static XwgService getInstance() {
        if (xwgService == null) {
            xwgService = new XwgService();
        }
        return xwgService;
    }

    public XwgService() {
    }

    /**
     * Receives the version ids pushed under CUP, either directly from the WHAT_MESSAGE case or
     * through WHAT_CHECKVERSION from parseMsgAndNtoContent.
     */
    private void checkVersion(String verids) {
        // 检查新版本
        DebugUtils.error("CUP  checkversion has run--");
        XwgUtils.checkVersion(this, verids);
    }

    /**
     * Default entry point: allows one retry on timeout.
     */
    private void recMsg(String msgIds, boolean isSync) {
        recMsg(msgIds, isSync, true);
    }

    /**
     * Fetches the messages with the given ids. isSync marks a batch from the sync path, which
     * sends the sync-start broadcast first and raises a notification only for the last message.
     * isNeedRetry allows one retry through WHAT_RETRYE_NORMALMSG when the request times out.
     */
    private void recMsg(final String msgIds, final boolean isSync, final boolean isNeedRetry) {
        if (isSync) {
            sendBroadcast(new Intent().setAction("com.selvinia.cc.msg.sync.start"));
        }
        QGHttpRequest.getInstance().recMessage(this, XwgUtils.getUserUUID(this), msgIds, new QGHttpHandler<MessageRecBean>(this, false) {
                    @Override
                    public void onGetDataSuccess(final MessageRecBean data) {
                        if (data.status == 1) {
                            // Storage and notification run on a new thread, so the callback's
                            // thread is not held while each message is handled and the unread
                            // count is recomputed.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    DebugUtils.error("消息条数::" + data.getNum());
                                    // Worked case: a sync batch of three messages gives
                                    // isNeedNotify false, false, true, so only the last one
                                    // notifies; a live push (isSync false) notifies for every
                                    // message.
                                    boolean isNeedNotify = !isSync;
                                    List<MessageInfo> list = data.getList();
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            MessageInfo info = list.get(i);
                                            if (info != null) {
                                                // The server's sendtime is multiplied by 1000 before
                                                // the message is handed to MessageUtil.
                                                info.setSendtime(info.getSendtime() * 1000);
                                            }
                                            DebugUtils.debug(TAG, info.toString());
                                            if (i == list.size() - 1) {
                                                isNeedNotify = true;
                                            }
                                            MessageUtil.manageMesssage(XwgService.this, info, isNeedNotify, mHanlder);
                                            // The launcher badge is recomputed after each message
                                            // only while the app is not in front, and it uses the
                                            // total unread count rather than the size of the
                                            // batch.
                                            if (!Utils.isTopActivityNew(getApplicationContext())) {
                                                int total = MessageUtil.getTotalUnReadCount(getApplicationContext());
                                                XwgUtils.setBadgeCount(getApplicationContext(), total);
                                            }
                                        }
                                    }
                                }
                            }).start();
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {

                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        // The retry carries isSync and the ids in a Bundle; its handler case calls
                        // recMsg with isNeedRetry false, so a batch is retried at most once.
                        if (isNeedRetry) {
                            Message message = Message.obtain();
                            Bundle data = new Bundle();
                            data.putBoolean(KEY_RETRY_SYNC, isSync);
                            data.putString(KEY_RETRY_MSGIDS, msgIds);
                            message.setData(data);
                            message.what = WHAT_RETRYE_NORMALMSG;
                            mHanlder.sendMessage(message);
                        }
                    }
                }
        );

    }

    /**
     * Fetches notifications by id. The ids are recorded in NTONeedSaveData before the request and
     * removed only when it succeeds, so after a failure or timeout they stay recorded; nothing
     * here retries. Items are stored by managerNTO on a new thread, using the same
     * notify-only-the-last rule as recMsg for sync batches.
     */
    public void recNTO(final String nids, final boolean isSync) {
        NTONeedSaveData.getInstance().putNotSuccessNid(nids);
        QGHttpRequest.getInstance().recNTO(this, XwgUtils.getUserUUID(this), nids, 0, new QGHttpHandler<NotifRecBean>(this, false) {
                    @Override
                    public void onGetDataSuccess(final NotifRecBean data) {
                        // Removal happens before the status check, so a reply whose status is not
                        // 1 still clears the recorded ids.
                        NTONeedSaveData.getInstance().removeNid(nids);
                        new Thread() {
                            @Override
                            public void run() {
                                if (data.getStatus() == 1) {
                                    boolean isNeedNotify = !isSync;
                                    List<NotifBean> list = data.getNotification();
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            NotifBean bean = list.get(i);
                                            DebugUtils.debug(TAG, bean.toString());
                                            if (i == list.size() - 1) {
                                                isNeedNotify = true;
                                            }
                                            managerNTO(bean, isNeedNotify);
                                        }
                                    }
                                }
                            }
                        }.start();
                    }

                    @Override
                    public void onNetWorkFailure() {
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                    }
                }
        );
    }

    /**
     * Fetches the homework list and also triggers recNotifyActivity. The empty marker put into
     * HomNeedSaveData is cleared only on a status-1 reply. Only items that manageNetHomeWork newly
     * saves reach HomeWorkManagerSubject; known items are updated in the database without
     * notifying observers.
     */
    public void recHom() {
        DebugUtils.error("dev recHom has run from service");
        HomNeedSaveData.getInstance().putNotSuccessHid("");
        recNotifyActivity();
        QGHttpRequest.getInstance().getHomeWorkListByCcid(this, XwgUtils.getUserUUID(this), 1, 10, new QGHttpHandler<HomeWorkListReceiveBean>(this) {
            @Override
            public void onGetDataSuccess(HomeWorkListReceiveBean bean) {
                if (bean != null) {
                    if (bean.status == 1) {
                        HomNeedSaveData.getInstance().clear();
                        if (bean.list != null && bean.list.size() > 0) {
                            ArrayList<HomeWorkBean> listSucess = new ArrayList<HomeWorkBean>();
                            Gson gson = new Gson();
                            HomeWorkBean itemHomework;
                            for (int i = 0; i < bean.list.size(); i++) {
                                itemHomework = bean.list.get(i);
                                // The server's _id becomes hid, the column manageNetHomeWork looks
                                // up; the receipt and read lists are stored as Gson JSON strings.
                                itemHomework.setHid(itemHomework._id);
                                itemHomework.setReceipts(gson.toJson(itemHomework.receipt));
                                itemHomework.setReads(gson.toJson(itemHomework.read));
                                if (!manageNetHomeWork(itemHomework)) {
                                    listSucess.add(itemHomework);
                                }
                            }
                            if (listSucess.size() > 0) {
                                HomeWorkManagerSubject.getInstance().addHomework(listSucess);
                            }
                        }
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {

            }

            @Override
            public void onNetWorkTimeOut() {

            }
        });
    }

    /**
     * Stores one homework by hid and returns false only when it saved a new row. It returns true
     * for an empty hid, where nothing is stored, and for an existing hid, after overwriting every
     * row with that hid through updateAll.
     */
    public boolean manageNetHomeWork(HomeWorkBean bean) {
        boolean flag;
        String hid = bean.getHid();
        if (TextUtils.isEmpty(hid)) {
            flag = true;
        } else {
            // Flattens the media objects into a JSON array of their media strings and skips null
            // items: two items with media m1 and m2 give ["m1","m2"].
            if (bean.medias != null && bean.medias.size() > 0) {
                JSONArray array = new JSONArray();
                for (MediaBean mItem : bean.medias) {
                    if (mItem != null) {
                        array.put(mItem.media);
                    }
                }
                bean.setMedia(array.toString());
            }
            List<HomeWorkBean> list = LitePal.where("hid=?", hid).find(HomeWorkBean.class);
            if (list != null && list.size() > 0) {
                bean.updateAll("hid=?", hid);
                flag = true;
            } else {
                bean.save();
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Follows the same pending-marker pattern as recHom, with AnnNeedSaveData cleared on a
     * status-1 reply, and it also triggers recNotifyActivity.
     */
    public void recAnn() {
        DebugUtils.error("dev recann has run from service");
        AnnNeedSaveData.getInstance().putNotSuccessAid("");
        recNotifyActivity();
        QGHttpRequest.getInstance().bannounceGetListByccid(this, XwgUtils.getUserUUID(this), 3, 1, 10, new QGHttpHandler<BannounceListResultBean>(this) {
            @Override
            public void onGetDataSuccess(BannounceListResultBean bean) {
                if (bean != null) {
                    if (bean.status == 1) {
                        AnnNeedSaveData.getInstance().clear();
                        if (bean.list != null && bean.list.size() > 0) {
                            ArrayList<BannounceBean> listSucess = new ArrayList<BannounceBean>();
                            Gson gson = new Gson();
                            BannounceBean itemAnnounce;
                            for (int i = 0; i < bean.list.size(); i++) {
                                itemAnnounce = bean.list.get(i);
                                itemAnnounce.setBannounce_id(itemAnnounce._id);
                                listSucess.add(itemAnnounce);
                            }
                        }
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {

            }

            @Override
            public void onNetWorkTimeOut() {

            }
        });
    }

    /**
     * Fetches the activity list; recHom, recAnn, recExam and recHonor all call it. Items for which
     * DataBaseUtil.manageNetNotifyActivity returns false go to BannounceManageSubject in one
     * batch, so a reply with no such items notifies nobody.
     */
    public void recNotifyActivity() {
        QGHttpRequest.getInstance().getActivityList(this, XwgUtils.getUserUUID(this), "app", 10, 1, new QGHttpHandler<NotifyActivityListResultBean>(this) {
            @Override
            public void onGetDataSuccess(NotifyActivityListResultBean bean) {
                if (bean != null) {
                    if (bean.status == 1) {
                        if (bean.list != null && bean.list.size() > 0) {
                            ArrayList<NotifyActivityBean> listSucess = new ArrayList<NotifyActivityBean>();
                            Gson gson = new Gson();
                            NotifyActivityBean itemNotifyActivity;
                            for (int i = 0; i < bean.list.size(); i++) {
                                itemNotifyActivity = bean.list.get(i);
                                itemNotifyActivity.setNaId(itemNotifyActivity._id);
                                if (!DataBaseUtil.manageNetNotifyActivity(itemNotifyActivity, false)) {
                                    listSucess.add(itemNotifyActivity);
                                }
                            }
                            if (listSucess.size() > 0) {
                                DebugUtils.error("dev recann has run from service zhenshifan");
                                BannounceManageSubject.getInstance().addNotifyActivity(listSucess);
                            }
                        }
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {

            }

            @Override
            public void onNetWorkTimeOut() {

            }
        });
    }


    /**
     * When the announcement has an id, flattens its MediaData2Bean entries into a JSON array
     * string of their media values, the same way manageNetHomeWork does.
     */
    public boolean manageNetBannnounce(BannounceBean bean) {
        if (!TextUtils.isEmpty(bean.getBannounce_id())) {

            if (bean.medias != null && bean.medias.size() > 0) {
                JSONArray array = new JSONArray();
                for (MediaData2Bean mItem : bean.medias) {
                    if (mItem != null) {
                        array.put(mItem.getMedia());
                    }
                }
                bean.setMedia(array.toString());
            }
        }
        return true;
    }

    /**
     * Follows the same flow as recHom for scores: an ExamNeedSaveData marker is cleared on status
     * 1, and only scores newly saved by manageNetScore reach ScoreManagerSubject. The request gets
     * the application context, while the handler gets this service.
     */
    public void recExam() {
        DebugUtils.error("dev recExam has run from service");
        ExamNeedSaveData.getInstance().putNotSuccessSid("");
        recNotifyActivity();
        QGHttpRequest.getInstance().bexamGetListByccid(getApplicationContext(), XwgUtils.getUserUUID(this), 1, 10, new QGHttpHandler<ScoreListBean>(this) {
            @Override
            public void onGetDataSuccess(ScoreListBean bean) {
                if (bean != null) {
                    if (bean.status == 1) {
                        ExamNeedSaveData.getInstance().clear();
                        if (bean.list != null && bean.list.size() > 0) {
                            ArrayList<ScoreBean> listSucess = new ArrayList<ScoreBean>();
                            Gson gson = new Gson();
                            ScoreBean itemScore;
                            for (int i = 0; i < bean.list.size(); i++) {
                                itemScore = bean.list.get(i);
                                // data is stored as a Gson JSON string and _id as sId, the column
                                // manageNetScore queries.
                                itemScore.setStrData(gson.toJson(itemScore.data));
                                itemScore.setsId(itemScore._id);
                                if (!manageNetScore(itemScore)) {
                                    listSucess.add(itemScore);
                                }
                            }
                            if (listSucess.size() > 0) {
                                ScoreManagerSubject.getInstance().addScoreList(listSucess);
                            }
                        }
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {

            }

            @Override
            public void onNetWorkTimeOut() {

            }
        });
    }

    /**
     * Unlike manageNetHomeWork, an existing sId leaves the stored row untouched. It returns false
     * only when it saved a new row, and true for an empty id or a known one.
     */
    public boolean manageNetScore(ScoreBean bean) {
        boolean flag;

        if (TextUtils.isEmpty(bean._id)) {
            flag = true;
        } else {
            List<ScoreBean> list = LitePal.where("sId=?", bean._id).find(ScoreBean.class);
            if (list != null && list.size() > 0) {
                flag = true;
            } else {
                bean.save();
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Follows the same flow for honors through HonorNeedSaveData and HonorManagerSubject; each
     * honor is stamped with the current time as its receive time before it is stored.
     */
    public void recHonor() {
        DebugUtils.error("dev recHonor has run from service");
        HonorNeedSaveData.getInstance().putNotSuccessHid("");
        recNotifyActivity();
        QGHttpRequest.getInstance().getHonorListByCCID(this, XwgUtils.getUserUUID(this), "", 1, 10, new QGHttpHandler<HonorListBean>(this) {
            @Override
            public void onGetDataSuccess(HonorListBean bean) {
                if (bean != null) {
                    if (bean.status == 1) {
                        HonorNeedSaveData.getInstance().clear();
                        if (bean.list != null && bean.list.size() > 0) {
                            ArrayList<HonorInfo> listSucess = new ArrayList<HonorInfo>();
                            Gson gson = new Gson();
                            HonorInfo itemHonor;
                            for (int i = 0; i < bean.list.size(); i++) {
                                itemHonor = bean.list.get(i);
                                itemHonor.setHid(itemHonor.get_id());
                                itemHonor.setReceiveTime(System.currentTimeMillis());
                                // A failed drawable lookup is caught, so the honor is still stored
                                // and reported, only without a resource id.
                                try {
                                    int resId = XwgUtils.getDrawableRes(XwgService.this, "" + itemHonor.getImg());
                                    itemHonor.setResId(resId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                itemHonor.setHonorReceivers(gson.toJson(itemHonor.getData()));

                                if (!manageNetHonor(itemHonor)) {
                                    listSucess.add(itemHonor);
                                }
                            }
                            if (listSucess.size() > 0) {
                                HonorManagerSubject.getInstance().addHonor(listSucess);
                            }
                        }
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {

            }

            @Override
            public void onNetWorkTimeOut() {

            }
        });
    }


    /**
     * Same rule as manageNetScore, keyed on hid: a new row is saved and returns false, while an
     * empty or known id returns true without writing.
     */
    public boolean manageNetHonor(HonorInfo info) {
        boolean flag;
        String hid = info.getHid();
        if (TextUtils.isEmpty(hid)) {
            flag = true;
        } else {
            List<HonorInfo> list = LitePal.where("hid=?", hid).find(HonorInfo.class);
            if (list != null && list.size() > 0) {
                flag = true;
            } else {
                info.save();
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Posts the one-time SMS retry; the WHAT_RETRY_SMS case calls recSMS with isNeedRetry false,
     * so a batch is retried at most once.
     */
    private void reGetSms(String smsids) {
        Message message = Message.obtain();
        Bundle data = new Bundle();
        data.putString(KEY_RETRY_SMSIDS, smsids);
        message.setData(data);
        message.what = WHAT_RETRY_SMS;
        mHanlder.sendMessage(message);
    }

    /**
     * Fetches SMS items. num is the number of ids when smsids parses as a non-empty JSON array,
     * and 15 otherwise: ["a","b","c"] gives 3, while [] or an unparsable string keeps 15. The ids
     * are recorded in SMSNeedSaveData and cleared on a status-1 reply.
     */
    public void recSMS(final String smsids, boolean isNeedRetry) {
        DebugUtils.error("dev rec sms ----");
        SMSNeedSaveData.getInstance().putNotSuccessSid(smsids);
        int num = 15;
        try {
            JSONArray array = new JSONArray(smsids);
            if (array.length() > 0) {
                num = array.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        QGHttpRequest.getInstance().getSmsList(this, XwgUtils.getUserUUID(this), 1, num, new QGHttpHandler<SmsListRecBean>(this, false) {
            @Override
            public void onGetDataSuccess(SmsListRecBean data) {
                if (data != null) {
                    if (data.status == 1) {
                        SMSNeedSaveData.getInstance().clear();
                        // Items are stored on a new thread. Each gets the current time as its
                        // receive time, and only the ones manageNetSmS newly saves are passed to
                        // SMSManagerSubject together.
                        if (data.total > 0) {
                            new Thread() {
                                @Override
                                public void run() {
                                    List<SmsBean> list = data.list;
                                    if (list != null && list.size() > 0) {
                                        ArrayList<SmsBean> newList = new ArrayList<>();
                                        for (int i = 0; i < list.size(); i++) {
                                            SmsBean bean = list.get(i);
                                            bean.setReceivetime(System.currentTimeMillis());
                                            // 这里不处理要刷新的数据
                                            if (!manageNetSmS(bean)) {
                                                newList.add(bean);
                                                DebugUtils.error(TAG, "长连接 短信 新的数据 smsbean : id-  "  + bean.getSmsid() + " title - " + bean.getContent());
                                            }
                                        }
                                        if (newList.size() > 0) {
                                            DebugUtils.error("长连接", "短信 长连接获取了 " + newList.size() + " 条");
                                            SMSManagerSubject.getInstance().addSMS(XwgService.this, newList);
                                        }
                                    }
                                }
                            }.start();
                        }
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {

            }

            @Override
            public void onNetWorkTimeOut() {
                if (isNeedRetry) {
                    reGetSms(smsids);
                }
            }
        });
    }

    /**
     * Copies sqsid into smsid before the lookup, so rows are keyed on the server's sqsid. It
     * returns false only for a newly saved row. An empty id returns true without writing, and a
     * known id is overwritten with updateAll and returns true.
     */
    public boolean manageNetSmS(SmsBean bean) {
        bean.setSmsid(bean.sqsid);
        boolean flag = true;
        String smsid = bean.getSmsid();
        if (!TextUtils.isEmpty(smsid)) {
            List<SmsBean> list = LitePal.where("smsid=?", smsid).find(SmsBean.class);
            if (list != null && list.size() > 0) {
                bean.updateAll("smsid=?", bean.getSmsid());
            } else {
                DebugUtils.error(TAG, "新插入一条短信数据 : " + bean.getSmsid() + ", 内容 : " + bean.getContent());
                bean.save();
                flag = false;
            }
        }
        return flag;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Connection-level callbacks for the comet client; onDisconnect and onFail both reset the
     * client with resetStateForReconnect.
     */
    class MyConnCallback implements IConnCallback {

        @Override
        public void onDisconnect() {
            DebugUtils.debug(TAG, "disconnect");
            ICometClient.getInstance().resetStateForReconnect();
        }

        @Override
        public boolean onReconnect(int n) {
            return true;
        }

        @Override
        public void onReconnectSuccess(int n) {
        }

        @Override
        public void onFail(String reason) {
            DebugUtils.debug(TAG, reason);
            ICometClient.getInstance().resetStateForReconnect();
        }

        @Override
        public void onStop() {
            mHanlder.sendEmptyMessage(WHAT_COMMET_STOP);
        }

        /**
         * Refreshes icometLastRecTime, the point checkNoReceiveTime measures silence from, so a
         * fresh connection is not judged dead at once. It then starts reading with comet() and
         * posts synMessage to the handler, so the server sync runs once the connection is up.
         */
        @Override
        public void onSuccess() {
            sendBroadcast(new Intent().setAction("com.selvinia.cc.icomet.success"));
            DebugUtils.error("长连接", "长连接成功---");
            XwgcApplication.getInstance().icometLastRecTime = System.currentTimeMillis();
            mClient.comet();
            DebugUtils.error("长连接","当前urlkey : " + ICometClient.getInstance().getCurrentUrlKey());
            mHanlder.post(new Runnable() {
                @Override
                public void run() {
                    synMessage();
                }
            });
        }
    }

    /**
     * Receives comet messages; only data messages and kicks lead to any work.
     */
    class MyCometCallback implements ICometCallback {


        @Override
        public void onMsgArrived(CometMessage message) {
        }

        @Override
        public void onErrorMsgArrived(CometMessage message) {
            DebugUtils.debug("XwgService", message.toString());
        }

        /**
         * Moves non-empty content onto the handler as WHAT_MESSAGE, with the payload under
         * "content", so all parsing happens in handleMessage rather than in the comet client's
         * callback.
         */
        @Override
        public void onDataMsgArrived(CometMessage message) {
            if (message != null && message instanceof CometMessage) {
                String content = message.getContent();
                if (!TextUtils.isEmpty(content)) {
                    Message msg = mHanlder.obtainMessage();
                    msg.what = WHAT_MESSAGE;
                    Bundle bundle = new Bundle();
                    bundle.putString("content", content);
                    msg.setData(bundle);
                    mHanlder.sendMessage(msg);
                }
            }
        }

        /**
         * A kick stops reconnecting: isFinish turns checkAndReconnect into a no-op, and the check
         * timer is cancelled before logout. FLAG_ACTIVITY_NEW_TASK is required because the
         * activity is started from a service context.
         */
        @Override
        public void onMsgKick(CometMessage message) {
            DebugUtils.error("===onMsgKick===");
            isFinish = true;
            stopCheckTimerTask();
            XwgUtils.existLogin(XwgService.this);
            startActivity(new Intent(XwgService.this, ExistDialogActivity.class).putExtra("from", "429").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        @Override
        public void onMsgFormatError() {
            DebugUtils.debug("XwgService", "onMsgFormatError");
        }
    }

    /**
     * Builds the channel the client subscribes to: CC_MSG: followed by the user's uuid, starting
     * at seq 0.
     */
    class MyChannelAllocator implements ChannelAllocator {
        @Override
        public Channel allocate() {
            Channel channel = new Channel();
            channel.cname = "CC_MSG:" + XwgUtils.getUserUUID(XwgService.this);
            channel.seq = 0;
            channel.token = "";
            return channel;
        }
    }

    /**
     * Central dispatcher for every what code in this class and for the literal UI codes.
     */
    public WeakRefHandler mHanlder = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Parses one pushed payload. The presence of a key sets a flag or captures its id
                // list; the fetches run only after parsing, in the order MSG, NTO, SMS, KIK, CUP,
                // HON, EXA, ANN, HOM, XJF, PRA.
                case WHAT_MESSAGE:
                    String content = msg.getData().getString("content");
                    DebugUtils.error("====长连接收到的消息===" + content);
                    boolean isNeedVersion = false;
                    boolean isKick = false;
                    boolean isNeedHONOR = false;
                    boolean isNeedExp = false;
                    boolean isNeedAnn = false;
                    boolean isNeedHom = false;
                    boolean isNeedXjf = false;
                    boolean isNeedPra = false;

                    String versionFlag = null;
                    String content1 = null;
                    String content2 = null;
                    String content3 = null;
                    // Three nested try blocks split the keys: the outer covers MSG and NTO, the
                    // middle KIK and CUP, the inner the rest plus the WHAT_UPDATE_SHARE_FIR post.
                    // A JSONException at any level drops into that level's fallback, which rescans
                    // the raw string; keys read before the failure keep their parsed values unless
                    // the fallback overwrites them.
                    try {
                        JSONObject object = new JSONObject(content);
                        if (object.has("MSG")) {
                            content1 = object.getString("MSG");
                        }
                        if (object.has("NTO")) {
                            content2 = object.getString("NTO");
                        }
                        try {
                            if (object.has("KIK")) {
                                isKick = true;
                            }
                            if (object.has("CUP")) {
                                versionFlag = object.getString("CUP");
                                isNeedVersion = true;
                            }
                            try {
                                if (object.has("SMS")) {
                                    content3 = object.getString("SMS");
                                }
                                if (object.has("HON")) {
                                    // The value itself is not used, because recHonor fetches the
                                    // list afterwards; a JSONException from this read would send
                                    // control to the fallback.
                                    object.getString("HON");
                                    isNeedHONOR = true;
                                }
                                if (object.has("EXA")) {
                                    object.getString("EXA");
                                    isNeedExp = true;
                                }

                                if (object.has("ANN")) {
                                    isNeedAnn = true;
                                }
                                if (object.has("HOM")) {
                                    isNeedHom = true;
                                }
                                if (object.has("XJF")) {
                                    isNeedXjf = true;
                                }
                                if (object.has("PRA")) {
                                    isNeedPra = true;
                                }


                                // The whole parsed object goes to WHAT_UPDATE_SHARE_FIR, queued
                                // behind the current message, so updateHasShareData runs after
                                // this case finishes.
                                Message message = new Message();
                                message.obj = object;
                                message.what = WHAT_UPDATE_SHARE_FIR;
                                mHanlder.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                DebugUtils.error("长连接","长连接实时数据解析 catch 处理   错误日志:" + e.getMessage());
                                // 解析失败时直接从字符串中截取 id
                                if (!TextUtils.isEmpty(content)) {
                                    if (content.contains("MSG")) {
                                        content1 = content.substring(content.indexOf(",") + 1, content.length() - 1);
                                    }
                                    if (content.contains("NTO")) {
                                        content2 = content.substring(content.indexOf(",") + 1, content.length() - 1);
                                    }
                                    if (content.contains("SMS")) {
                                        content3 = content.substring(content.indexOf(",") + 1, content.length() - 1);
                                    }
                                    if (content.contains("KIK")) {
                                        isKick = true;
                                    }
                                    if (content.contains("CUP")) {
                                        // For CUP the slice starts after the first colon and drops
                                        // the last three characters.
                                        versionFlag = content.substring(content.indexOf(":") + 1, content.length() - 3);
                                        isNeedVersion = true;
                                    }
                                    if (content.contains("HON")) {
                                        String partContent = content.substring(content.indexOf(",") + 1, content.length() - 1);
                                        if (!TextUtils.isEmpty(partContent)) {
                                            isNeedHONOR = true;
                                        }
                                    }

                                    if (content.contains("EXA")) {
                                        String partContent = content.substring(content.indexOf(",") + 1, content.length() - 1);
                                        if (!TextUtils.isEmpty(partContent)) {
                                            isNeedExp = true;
                                        }
                                    }

                                    if (content.contains("ANN")) {
                                        String partContent = content.substring(content.indexOf(",") + 1, content.length() - 1);
                                        if (!TextUtils.isEmpty(partContent)) {
                                            isNeedAnn = true;
                                        }
                                    }

                                    if (content.contains("HOM")) {
                                        String partContent = content.substring(content.indexOf(",") + 1, content.length() - 1);
                                        if (!TextUtils.isEmpty(partContent)) {
                                            isNeedHom = true;
                                        }
                                    }

                                    if (content.contains("XJF")) {
                                        String partContent = content.substring(content.indexOf(",") + 1, content.length() - 1);
                                        if (!TextUtils.isEmpty(partContent)) {
                                            isNeedXjf = true;
                                        }
                                    }

                                    // The slice is attempted again here, so if it throws, no
                                    // WHAT_UPDATE_SHARE_SEC is posted; otherwise the raw string
                                    // goes to updateContainShareData.
                                    try {
                                        content.substring(content.indexOf(",") + 1, content.length() - 1);
                                        Message message = new Message();
                                        message.obj = content;
                                        message.what = WHAT_UPDATE_SHARE_SEC;
                                        mHanlder.sendMessage(message);
                                    } catch (Exception e1) {
                                    }
                                }
                            }


                        } catch (JSONException e) {
                            // The same raw-string fallback, reached when reading KIK or CUP fails.
                            e.printStackTrace();
                            DebugUtils.error("长连接","长连接实时数据解析 catch 处理   错误日志:" + e.getMessage());
                            // 解析失败时直接从字符串中截取 id
                            if (!TextUtils.isEmpty(content)) {
                                if (content.contains("MSG")) {
                                    content1 = content.substring(content.indexOf(",") + 1, content.length() - 1);
                                }
                                if (content.contains("NTO")) {
                                    content2 = content.substring(content.indexOf(",") + 1, content.length() - 1);
                                }
                                if (content.contains("SMS")) {
                                    content3 = content.substring(content.indexOf(",") + 1, content.length() - 1);
                                }
                                if (content.contains("KIK")) {
                                    isKick = true;
                                }
                                if (content.contains("CUP")) {
                                    versionFlag = content.substring(content.indexOf(":") + 1, content.length() - 3);
                                    isNeedVersion = true;
                                }
                                if (content.contains("HON")) {
                                    String partContent = content.substring(content.indexOf(",") + 1, content.length() - 1);
                                    if (!TextUtils.isEmpty(partContent)) {
                                        isNeedHONOR = true;
                                    }
                                }

                                if (content.contains("EXA")) {
                                    String partContent = content.substring(content.indexOf(",") + 1, content.length() - 1);
                                    if (!TextUtils.isEmpty(partContent)) {
                                        isNeedExp = true;
                                    }
                                }

                                if (content.contains("ANN")) {
                                    String partContent = content.substring(content.indexOf(",") + 1, content.length() - 1);
                                    if (!TextUtils.isEmpty(partContent)) {
                                        isNeedAnn = true;
                                    }
                                }

                                if (content.contains("HOM")) {
                                    String partContent = content.substring(content.indexOf(",") + 1, content.length() - 1);
                                    if (!TextUtils.isEmpty(partContent)) {
                                        isNeedHom = true;
                                    }
                                }

                                if (content.contains("XJF")) {
                                    String partContent = content.substring(content.indexOf(",") + 1, content.length() - 1);
                                    if (!TextUtils.isEmpty(partContent)) {
                                        isNeedXjf = true;
                                    }
                                }

                                try {
                                    content.substring(content.indexOf(",") + 1, content.length() - 1);
                                    Message message = new Message();
                                    message.obj = content;
                                    message.what = WHAT_UPDATE_SHARE_SEC;
                                    mHanlder.sendMessage(message);
                                } catch (Exception e1) {
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // The same fallback again, reached when the text is not a JSON object at
                        // all or when MSG or NTO cannot be read.
                        e.printStackTrace();
                        DebugUtils.error("长连接","长连接实时数据解析 catch 处理   错误日志:" + e.getMessage());
                        // 解析失败时直接从字符串中截取 id
                        if (!TextUtils.isEmpty(content)) {
                            if (content.contains("MSG")) {
                                content1 = content.substring(content.indexOf(",") + 1, content.length() - 1);
                            }
                            if (content.contains("NTO")) {
                                content2 = content.substring(content.indexOf(",") + 1, content.length() - 1);
                            }
                            if (content.contains("SMS")) {
                                content3 = content.substring(content.indexOf(",") + 1, content.length() - 1);
                            }
                            if (content.contains("KIK")) {
                                isKick = true;
                            }
                            if (content.contains("CUP")) {
                                versionFlag = content.substring(content.indexOf(":") + 1, content.length() - 3);
                                isNeedVersion = true;
                            }

                            if (content.contains("HON")) {
                                String partContent = content.substring(content.indexOf(",") + 1, content.length() - 1);
                                if (!TextUtils.isEmpty(partContent)) {
                                    isNeedHONOR = true;
                                }
                            }
                            if (content.contains("EXA")) {
                                String partContent = content.substring(content.indexOf(",") + 1, content.length() - 1);
                                if (!TextUtils.isEmpty(partContent)) {
                                    isNeedExp = true;
                                }
                            }
                            if (content.contains("ANN")) {
                                String partContent = content.substring(content.indexOf(",") + 1, content.length() - 1);
                                if (!TextUtils.isEmpty(partContent)) {
                                    isNeedAnn = true;
                                }
                            }

                            if (content.contains("HOM")) {
                                String partContent = content.substring(content.indexOf(",") + 1, content.length() - 1);
                                if (!TextUtils.isEmpty(partContent)) {
                                    isNeedHom = true;
                                }
                            }


                            if (content.contains("XJF")) {
                                String partContent = content.substring(content.indexOf(",") + 1, content.length() - 1);
                                if (!TextUtils.isEmpty(partContent)) {
                                    isNeedXjf = true;
                                }
                            }

                            try {
                                content.substring(content.indexOf(",") + 1, content.length() - 1);
                                Message message = new Message();
                                message.obj = content;
                                message.what = WHAT_UPDATE_SHARE_SEC;
                                mHanlder.sendMessage(message);
                            } catch (Exception e1) {
                            }
                        }
                    }
                    DebugUtils.error("消息  要获取的msgIds  :: " + content1);
                    DebugUtils.error("消息  要获取的nids  ::" + content2);
                    DebugUtils.error("消息  要获取的smsids  ::" + content3);
                    // recSMS is called with retry enabled, recMsg uses its default single retry,
                    // and recNTO has no retry.
                    if (!TextUtils.isEmpty(content1)) {
                        recMsg(content1, false);
                    }
                    if (!TextUtils.isEmpty(content2)) {
                        recNTO(content2, false);
                    }
                    if (!TextUtils.isEmpty(content3)) {
                        recSMS(content3, true);
                    }
                    // isFinish keeps the check timer, which is still scheduled, from reconnecting
                    // after this logout; unlike onMsgKick, no from extra is added to the dialog
                    // intent.
                    if (isKick) {
                        isFinish = true;
                        XwgUtils.existLogin(XwgService.this);
                        startActivity(new Intent(XwgService.this, ExistDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    if (isNeedVersion) {
                        DebugUtils.error("CUP Verids::" + versionFlag);
                        checkVersion(versionFlag);
                    }

                    if (isNeedHONOR) {
                        recHonor();
                    }

                    if (isNeedExp) {
                        recExam();
                    }

                    if (isNeedAnn) {
                        recAnn();
                    }

                    if (isNeedHom) {
                        recHom();
                    }

                    if (isNeedXjf) {
                        recXjf();
                    }

                    // PRA only notifies PraiseManagerSubject; nothing is fetched for it.
                    if (isNeedPra) {
                        PraiseManagerSubject.getInstance().addPraiseSuccess();
                    }

                    break;
                case WHAT_COMMET_STOP:
                    break;
                case WHAT_COMMET_RECONNET:
                // Reconnect and connect requests share startCommetConnect, which decides from the
                // client status whether to build a new config.
                case WHAT_COMMET_CONNECT:
                    startCommetConnect();
                    break;
                case WHAT_ICOMET_MESSAGE_COME:
                    break;
                // No current server key: fetch a fresh server list, and broadcast the failure only
                // while the device reports a network.
                case WHAT_ICOMETSERVER_NO:
                    getIcometServer();
                    if (NetworkUtils.hasNetWork(XwgService.this)) {
                        sendBroadcast(new Intent().setAction("com.selvinia.cc.icomet.fail"));
                    }
                    break;
                case WHAT_CHECKVERSION:
                    String versionids = msg.getData().getString("verids");
                    DebugUtils.error(TAG, "verids : " + versionids);
                    checkVersion(versionids);
                    break;

                // These chunks come from the sync path, so recMsg runs with isSync true; the NTO
                // and SMS cases below work the same way.
                case WHAT_RECEIVE_MSG:
                    String msgIds = msg.getData().getString(KEY_RECEIVE_MSG);
                    if (!TextUtils.isEmpty(msgIds)) {
                        recMsg(msgIds, true);
                    }
                    break;

                case WHAT_RECEIVE_NTO:
                    String nids = msg.getData().getString(KEY_RECEIVE_NTO);
                    if (!TextUtils.isEmpty(nids)) {
                        recNTO(nids, true);
                    }
                    break;
                case WHAT_RECEIVE_SMS:
                    String smsids = msg.getData().getString(KEY_RECEIVE_SMS);
                    if (!TextUtils.isEmpty(smsids)) {
                        recSMS(smsids, true);
                    }
                    break;
                // One-time retry: isNeedRetry false prevents another retry after a second timeout.
                case WHAT_RETRYE_NORMALMSG:
                    String retryIds = msg.getData().getString(KEY_RETRY_MSGIDS);
                    boolean isNeedSync = msg.getData().getBoolean(KEY_RETRY_SYNC);
                    if (!TextUtils.isEmpty(retryIds)) {
                        recMsg(retryIds, isNeedSync, false);
                    }
                    break;
                case WHAT_GET_ICOMETURL_TIMEOUT:
                    getIcometServer();
                    break;
                // Removes any delayed WHAT_GET_ICOMETURL_TIMEOUT still queued by getIcometServer,
                // so a stale retry does not start a second server-list request after this success.
                case WHAT_GET_ICOMETURL_SUCCESS:
                    mHanlder.removeMessages(WHAT_GET_ICOMETURL_TIMEOUT);
                    DebugUtils.error("长连接", "getIcometServer 请求成功 ;移除消息队列中所有的超时重取的消息");
                    PingBean icometUrl = (PingBean) msg.obj;
                    if (icometUrl != null) {
                        getIcometUrlSuccess(icometUrl);
                    }
                    break;

                case WHAT_RECEIVE_EXM:
                    recExam();
                    break;

                case WHAT_RECEIVE_HOM:
                    recHom();
                    break;
                case WHAT_RECEIVE_ANN:
                    recAnn();
                    break;
                case WHAT_RECEIVE_HOR:
                    recHonor();
                    break;

                // Second SMS attempt, with retries disabled.
                case WHAT_RETRY_SMS:
                    String retrySmsIds = msg.getData().getString(KEY_RETRY_SMSIDS);
                    recSMS(retrySmsIds, false);
                    break;
                // Parsed payloads go to updateHasShareData; raw strings that failed to parse go to
                // updateContainShareData in the next case.
                case WHAT_UPDATE_SHARE_FIR: // 更新拥有的共享资源
                    JSONObject dataObj = (JSONObject) msg.obj;
                    updateHasShareData(dataObj);
                    break;

                case WHAT_UPDATE_SHARE_SEC:
                    String data = (String) msg.obj;
                    updateContainShareData(data);
                    break;
                case 10000:// 网络连接失败
                    Utils.showToast(XwgService.this,
                            "网络连接失败，请检查您的网络设置");
                    break;
                case 10005:
                    Utils.showToast(XwgService.this,
                            "网络连接超时，请重试");
                    break;
                case 10007:// 解散群
                    Utils.showToast(XwgService.this,
                            "此群组已解散");
                    break;

                // msg.obj must hold an Integer, since it is cast to int.
                case 10001:
                    int code = (int) msg.obj;
                    XwgUtils.showSendSmsFailToast(XwgService.this, code);
                    break;
                case 10006: // 文件破损
                    Utils.showToast(XwgService.this,
                            "文件已破损");
                    break;

                // Group lookups arrive with the id under groupinfo_gid; an empty id is ignored.
                case 111:
                    String groupId = msg.getData().getString("groupinfo_gid");
                    if (!TextUtils.isEmpty(groupId)) {
                        MessageUtil.getGroupInfoTask(XwgService.this, groupId);
                    }
                    break;

            }
        }
    };

    private void recXjf() {

    }


    @Override
    public void onCreate() {
        try {
            super.onCreate();
            // Registers the running instance as the one getInstance returns, replacing any
            // instance built by that accessor earlier; the startService call below puts the
            // service in the started state so that onStartCommand runs. Exceptions are printed,
            // not thrown.
            xwgService = XwgService.this;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ONE_ID = "channel_id_01";
                String CHANNEL_ONE_NAME = "channel_name_test";
                NotificationChannel notificationChannel = null;
                notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                        CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLACK);
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                NotificationManager manager = (NotificationManager) getSystemService(
                        NOTIFICATION_SERVICE);
                manager.createNotificationChannel(notificationChannel);
                Notification notification = new NotificationCompat.Builder(this, CHANNEL_ONE_ID)
                        .build();
            } else {
                Notification notification = new Notification.Builder(this)
                        .build();
            }

            startService(new Intent(this, XwgService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存新收到的通知
     */
    private void managerNTO(NotifBean notifBean, boolean isNeedNotification) {
        // A nid that is already stored is ignored. A new one is filled from its info block, marked
        // unread, has its attach array stored as a JSON string, and is saved before
        // NTOManagerSubject is told, so observers see a row that already exists. An empty nid
        // stores nothing.
        String nid = notifBean.getNid();
        if (!StringUtil.isEmpty(nid)) {
            List<NotifBean> list = LitePal.where("nid=?", nid).find(NotifBean.class);
            if (list != null && list.size() > 0) {

            } else {
                NotifInfo info = notifBean.getInfo();
                notifBean.setIsread(0);
                notifBean.setReceipt(info.receipt);
                notifBean.setTimer(info.timer);
                notifBean.setStatus(0); // 未读状态
                if (notifBean.attach != null && notifBean.attach.length > 0) {
                    String[] attachs = notifBean.attach;
                    JSONArray array = new JSONArray();
                    for (String str : attachs) {
                        array.put(str);
                    }
                    notifBean.setAttachs(array.toString());
                }
                notifBean.setReceivetime(System.currentTimeMillis());
                notifBean.save();

                NTOManagerSubject.getInstance().addNTO(this, notifBean, isNeedNotification);
                if (notifBean.attach != null) {
                    for (String sender : notifBean.attach) {
                        notifBean.getKind();
                    }
                }
            }
        }
    }

    /**
     * Fetches contact details only when the ccid has no local Contactinfo. The id is sent wrapped
     * as a one-element list, so ccid 42 becomes [42]. Each returned user is saved and pushed to
     * MessageManagerSubject on a new thread.
     */
    public void checkSenderIsExist(String ccid) {
        if (!TextUtils.isEmpty(ccid)) {
            Contactinfo info = MessageUtil.getContactInfoByccid(ccid);
            if (info == null) {
                // 请求接口，并更新数据库
                QGHttpRequest.getInstance().getContactDetail(this, XwgUtils.getUserUUID(this), 1, "[" + ccid + "]", new QGHttpHandler<ContactDetalBean>(this) {
                    @Override
                    public void onGetDataSuccess(final ContactDetalBean data) {
                        new Thread() {
                            @Override
                            public void run() {
                                if (data != null) {
                                    if (data.user != null && data.user.size() > 0) {
                                        for (Contactinfo user : data.user) {
                                            String name = user.getName();
                                            XwgUtils.saveContactData(user);
                                            MessageManagerSubject.getInstance().updateStrangeContact(user);
                                        }
                                    }
                                }
                            }
                        }.start();

                    }

                    @Override
                    public void onNetWorkFailure() {

                    }

                    @Override
                    public void onNetWorkTimeOut() {

                    }
                });
            }
        }

    }

    /**
     * Dispatches on the last known action. START connects only for a logged-in user whose client
     * status is not 3: with no saved push url it fetches the server list first, otherwise it
     * connects directly; it then arms the check timer and, 6 s later, resends messages left with
     * status 2. START_STICKY lets the system restart the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            isFinish = false;
            mClient = ICometClient.getInstance();
            SharePrefrenceUtil sp = SharePrefrenceUtil.instance(this);
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                action = intent.getAction();
            }
            // isFinish is set before teardown so that a timer tick during it does nothing.
            if (action.equals(ACTION_STOP)) {
                isFinish = true;
                DebugUtils.error("长连接", "长连接 xwgservice actionStop 终止长连接");
                stopServiceCommet();
                stopService(new Intent(this, XwgService.class));
            } else if (action.equals(ACTION_START)) {
                isFinish = false;
                boolean isLogin = sp.getBoolean("isLogin", false);
                int status = ICometClient.getInstance().currStatus();
                if (isLogin && status != 3) {
                    if (TextUtils.isEmpty(XwgUtils.getSfPushUrl(this))) {
                        getIcometServer();
                    } else {
                        startCommetConnect();
                    }
                    // 判断长连接状态
                    startCheckIcometState();
                    // 重新发送未发送成功的消息
                    mHanlder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendMessageLoadding();
                        }
                    }, 6000);
                }
            }
            bindPushService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    /**
     * Leaves the client as it is for status 3, 1 or 0 and resets it for init otherwise. An
     * exception while reading the status drops mClient, and a fresh client is then taken and
     * reset. Config and connection start only if the client then reports 0 or 1, so a client at
     * status 3 is left alone.
     */
    public void startCommetConnect() {
        try {
            int currStatus = mClient.currStatus();
            if (currStatus == 3 || currStatus == 1 || currStatus == 0) {

            } else {
                if (mClient != null) {
                    mClient.resetStateForInit();
                }
            }
            DebugUtils.error("长连接","长连接 准备链接钱的  状态值" + currStatus);
        } catch (Exception e) {
            mClient = null;
        }

        if (mClient == null) {
            mClient = ICometClient.getInstance();
            mClient.resetStateForInit();
        }
        if (mClient.currStatus() == 0 || mClient.currStatus() == 1) {
            initIcometConfig();
        }
    }
    /**
     * Synchronized, so two callers cannot build and launch configs at the same time. Builds the
     * config for COMET_HOST on port 8100 with path stream and this service's three callbacks, then
     * hands it to SubTask; the connecting broadcast goes out only when a network is available.
     */
    private synchronized void initIcometConfig() {
        if (NetworkUtils.hasNetWork(this)) {
            sendBroadcast(new Intent().setAction("com.selvinia.cc.icomet.conneting"));
        }
        ICometConf cfg = new ICometConf();
        cfg.host = COMET_HOST;
        cfg.port = "8100";
        cfg.url = "stream";

        cfg.iConnCallback = new MyConnCallback();
        cfg.iCometCallback = new MyCometCallback();
        cfg.channelAllocator = new MyChannelAllocator();
        DebugUtils.error("长连接","initIcometConfig has run ---");
        new SubTask(cfg).execute();
    }

    /**
     * Runs prepare and then connect off the main thread; the result reflects prepare only. A false
     * result, including a null client or an exception that reset the client, posts
     * WHAT_GET_ICOMETURL_TIMEOUT so a fresh server list is fetched.
     */
    class SubTask extends AsyncTask<Void, Void, Boolean> {
        ICometConf cfg;

        public SubTask(ICometConf config) {
            cfg = config;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean rs = false;
            try {
                if (mClient != null) {
                    rs = mClient.prepare(cfg, XwgService.this);
                    if (rs) {
                        mClient.connect(XwgService.this);
                    }
                }
            } catch (Exception e) {
                if (mClient != null) {
                    mClient.resetStateForReconnect();
                }
            }
            return rs;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {
                mHanlder.sendEmptyMessage(WHAT_GET_ICOMETURL_TIMEOUT);
            }
        }

    }
    /**
     * Deletes the saved server list and stops the check timer before stopping the client, so no
     * timer tick starts a reconnect against a client being shut down. mClient ends up null even if
     * stopComet throws.
     */
    public void stopServiceCommet() {
        XwgUtils.deleteIcometServerSF(this);
        stopCheckTimerTask();
        try {
            if (mClient != null) {
                mClient.stopComet();
                mClient = null;
            }
        } catch (Exception e) {
            mClient = null;
        }
    }


    /**
     * Calls DataBaseUtil.updatePanUploadFailed() after the framework teardown and swallows its
     * exceptions.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            DataBaseUtil.updatePanUploadFailed();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts uuid and seq 0 to the sync endpoint with 30 s connect and read timeouts. The body is
     * read only on HTTP 200, so any other status or an exception yields null, which sets FLAG_SYNC
     * to false.
     */
    private class SyncMsgTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String reault = null;
            try {
                HttpPost request = new HttpPost("https://api.service.example/Msg/sync");
                request.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30 * 1000);
                request.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30 * 1000);
                List<NameValuePair> paramList = new LinkedList<NameValuePair>();
                paramList.add(new BasicNameValuePair("uuid", XwgUtils.getUserUUID(XwgService.this)));
                paramList.add(new BasicNameValuePair("seq", "0"));
                UrlEncodedFormEntity reqEntity = null;
                reqEntity = new UrlEncodedFormEntity(paramList, "UTF-8");
                request.setEntity(reqEntity);
                HttpClient httpClient = new DefaultHttpClient();
                HttpResponse response = httpClient.execute(request);
                if (response.getStatusLine().getStatusCode() == 200) {
                    reault = EntityUtils.toString(response.getEntity(), "UTF-8");
                }
                httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return reault;
        }

        /**
         * Status 1 sets FLAG_SYNC and parses content on a worker thread; -100 leaves FLAG_SYNC as
         * it was; any other status clears it. A seq in the reply is stored on the application
         * whatever the status, and parse errors are swallowed.
         */
        @Override
        protected void onPostExecute(final String reault) {
            super.onPostExecute(reault);
            if (TextUtils.isEmpty(reault)) {
                XwgcApplication.getInstance().FLAG_SYNC = false;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(reault);
                    if (jsonObject.has("status")) {
                        int status = jsonObject.getInt("status");
                        DebugUtils.error("===status===" + status);
                        if (status == 1) {
                            XwgcApplication.getInstance().FLAG_SYNC = true;
                            if (jsonObject.has("content")) {
                                final String content = jsonObject.getString("content");
                                DebugUtils.error("长连接", "同步content———>  " + content);
                                // 消息、提醒
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            parseMsgAndNtoContent(content);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();

                            }
                        } else if (status == -100) {
                        } else {
                            XwgcApplication.getInstance().FLAG_SYNC = false;
                        }
                    }
                    if (jsonObject.has("seq")) {
                        int seq = jsonObject.getInt("seq");
                        XwgcApplication.getInstance().seq = seq;
                    }
                    DebugUtils.debug(TAG, "同步状态>>" + XwgcApplication.getInstance().FLAG_SYNC + "   服务器返回seq::" + XwgcApplication.getInstance().seq);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Starts SyncMsgTask only while a network is available.
     */
    public void syncMsg() {
        DebugUtils.error("同步: syncMsg has run here--");
        if (NetworkUtils.hasNetWork(this)) {
            DebugUtils.error("同步  SyncMsgTask().execute--- ");
            new SyncMsgTask().execute();
        }
    }

    /**
     * Applies the same status, FLAG_SYNC and seq handling as SyncMsgTask, but through
     * QGHttpRequest, reading the raw body in the onSuccess override.
     */
    private void synMessage() {
        QGHttpRequest.getInstance().syncMessage(XwgService.this, XwgUtils.getUserUUID(XwgService.this), new QGHttpHandler<StatusBean>(XwgService.this, false) {
            @Override
            public void onGetDataSuccess(StatusBean data) {

            }

            @Override
            public void onNetWorkFailure() {

            }

            @Override
            public void onNetWorkTimeOut() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                if (TextUtils.isEmpty(result)) {
                    XwgcApplication.getInstance().FLAG_SYNC = false;
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("status")) {
                            int status = jsonObject.getInt("status");
                            DebugUtils.error("===status===" + status);
                            if (status == 1) {
                                XwgcApplication.getInstance().FLAG_SYNC = true;
                                if (jsonObject.has("content")) {
                                    final String content = jsonObject.getString("content");
                                    DebugUtils.error("长连接", "同步content———>  " + content);
                                    // 消息、提醒
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                parseMsgAndNtoContent(content);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();

                                }
                            } else if (status == -100) {
                            } else {
                                XwgcApplication.getInstance().FLAG_SYNC = false;
                            }
                        }
                        if (jsonObject.has("seq")) {
                            int seq = jsonObject.getInt("seq");
                            XwgcApplication.getInstance().seq = seq;
                        }
                        DebugUtils.debug(TAG, "同步状态>>" + XwgcApplication.getInstance().FLAG_SYNC + "   服务器返回seq::" + XwgcApplication.getInstance().seq);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * content is a JSON array whose entries are themselves JSON object strings. MSG and NTO id
     * lists are split into chunks, SMS ids go whole to getSMS, and the other keys post what codes.
     * All of it reaches the handler as messages, because this method runs on a worker thread.
     */
    private void parseMsgAndNtoContent(String content) throws JSONException {
        JSONArray array = new JSONArray(content);
        String content1 = null;
        String content2 = null;
        String versionFlag = null;
        boolean isNeedVersion = false;
        for (int i = 0; i < array.length(); i++) {
            String itemRec = array.getString(i);
            JSONObject object = new JSONObject(itemRec);
            if (object.has("MSG")) {
                content1 = object.getString("MSG");
                DebugUtils.error("未读消息msgids:::" + content1);
                getPeerFixedNumRecMsg(content1);
            }
            if (object.has("NTO")) {
                content2 = object.getString("NTO");
                DebugUtils.error("未读通知 nids:::" + content2);
                getPeerFixedNumRecNTO(content2);
            }

            if (object.has("SMS")) {
                // content2 is reused for the SMS ids; the NTO ids were already passed on above.
                content2 = object.getString("SMS");
                DebugUtils.error("未读 smsids:::" + content2);
                getSMS(content2);
            }
            try {
                if (object.has("CUP")) {
                    versionFlag = object.getString("CUP");
                    DebugUtils.error("CUP verids::" + versionFlag);
                    isNeedVersion = true;
                }
                if (object.has("EXA")) {
                    mHanlder.sendEmptyMessage(WHAT_RECEIVE_EXM);
                }
                if (object.has("HON")) {
                    mHanlder.sendEmptyMessage(WHAT_RECEIVE_HOR);
                }
                if (object.has("ANN")) {
                    mHanlder.sendEmptyMessage(WHAT_RECEIVE_ANN);
                }
                if (object.has("HOM")) {
                    mHanlder.sendEmptyMessage(WHAT_RECEIVE_HOM);
                }
                if (object.has("XJF")) {
                    mHanlder.sendEmptyMessage(WHAT_RECEIVE_XJF);
                }

                Message message = new Message();
                message.obj = object;
                message.what = WHAT_UPDATE_SHARE_FIR;
                mHanlder.sendMessage(message);
            } catch (Exception e) {

                if (content.contains("CUP")) {
                    versionFlag = content.substring(content.indexOf(":") + 1, content.length() - 3);
                    isNeedVersion = true;
                }
                if (content.contains("EXA")) {
                    mHanlder.sendEmptyMessage(WHAT_RECEIVE_EXM);
                }
                if (content.contains("HON")) {
                    mHanlder.sendEmptyMessage(WHAT_RECEIVE_HOR);
                }
                if (content.contains("ANN")) {
                    mHanlder.sendEmptyMessage(WHAT_RECEIVE_ANN);
                }
                if (content.contains("HOM")) {
                    mHanlder.sendEmptyMessage(WHAT_RECEIVE_HOM);
                }
                if (content.contains("XJF")) {
                    mHanlder.sendEmptyMessage(WHAT_RECEIVE_XJF);
                }

                Message message = new Message();
                message.obj = content;
                message.what = WHAT_UPDATE_SHARE_SEC;
                mHanlder.sendMessage(message);
            }


            // isNeedVersion is not reset inside the loop, so once an entry carries CUP, a
            // WHAT_CHECKVERSION with the latest versionFlag is posted for that entry and for every
            // later one.
            if (isNeedVersion) {
                Message message = Message.obtain();
                message.what = WHAT_CHECKVERSION;
                Bundle b = new Bundle();
                b.putString("verids", versionFlag);
                message.setData(b);
                mHanlder.sendMessage(message);
            }
        }
    }

    /**
     * Splits the ids into WHAT_RECEIVE_MSG chunks, sending one whenever i is a positive multiple
     * of 100. For 250 ids that gives 101 (indices 0 to 100), then 100 (101 to 200), then a final
     * 49 (201 to 249). tempArray is nulled after each send and recreated for the next id, so only
     * a non-empty remainder is sent at the end. An unparsable list sends nothing.
     */
    private void getPeerFixedNumRecMsg(String msgIds) {
        try {
            JSONArray array = new JSONArray(msgIds);
            JSONArray tempArray = new JSONArray();;
            for (int i = 0; i < array.length(); i++) {
                if (tempArray == null) {
                    tempArray = new JSONArray();
                }
                String strMsgId = array.getString(i);
                tempArray.put(strMsgId);
                if (i >= 100 && i % 100 == 0) {
                    String stempId = tempArray.toString();
                    DebugUtils.error("消息  同步所得 100倍数条msgid::" + stempId);
                    Message message = Message.obtain();
                    Bundle b = new Bundle();
                    b.putString(KEY_RECEIVE_MSG, stempId);
                    message.what = WHAT_RECEIVE_MSG;
                    message.setData(b);
                    mHanlder.sendMessage(message);
                    tempArray = null;
                }
            }
            if (tempArray != null && tempArray.length() > 0) {
                DebugUtils.error("消息  同步所得 不到100条msgid::" + tempArray.toString());
                Message message = Message.obtain();
                Bundle b = new Bundle();
                b.putString(KEY_RECEIVE_MSG, tempArray.toString());
                message.what = WHAT_RECEIVE_MSG;
                message.setData(b);
                mHanlder.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DebugUtils.error("消息 同步所得 划分msg时异常信息");
        }
    }

    /**
     * Same chunking as getPeerFixedNumRecMsg, for notification ids posted as WHAT_RECEIVE_NTO.
     */
    private void getPeerFixedNumRecNTO(String msgIds) {
        try {
            JSONArray array = new JSONArray(msgIds);
            JSONArray tempArray = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                if (tempArray == null) {
                    tempArray = new JSONArray();
                }
                String strMsgId = array.getString(i);
                tempArray.put(strMsgId);
                if (i >= 100 && i % 100 == 0) {
                    String stempId = tempArray.toString();
                    DebugUtils.error("消息  同步所得 100倍数条nid::" + stempId);
                    Message message = Message.obtain();
                    Bundle b = new Bundle();
                    b.putString(KEY_RECEIVE_NTO, stempId);
                    message.what = WHAT_RECEIVE_NTO;
                    message.setData(b);
                    mHanlder.sendMessage(message);
                    tempArray = null;
                }
            }
            if (tempArray != null && tempArray.length() > 0) {
                DebugUtils.error("消息  同步所得 不到100条nid::" + tempArray.toString());
                Message message = Message.obtain();
                Bundle b = new Bundle();
                b.putString(KEY_RECEIVE_NTO, tempArray.toString());
                message.what = WHAT_RECEIVE_NTO;
                message.setData(b);
                mHanlder.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DebugUtils.error("消息 同步所得 划分nto时异常信息");
        }
    }
    /**
     * Posts all SMS ids as one WHAT_RECEIVE_SMS without chunking; recSMS then sizes its request
     * from the id count.
     */
    private void getSMS(String smsIds) {

        Message message = Message.obtain();
        Bundle b = new Bundle();
        b.putString(KEY_RECEIVE_SMS, smsIds);
        message.what = WHAT_RECEIVE_SMS;
        message.setData(b);
        mHanlder.sendMessage(message);
    }


    /**
     * Thin wrappers over MessageUtil. The audio, image and video variants require an uploaded
     * httpUrl and save the message with updateMessage before sending; they do nothing while the
     * url is empty.
     */
    public void sendMessage(MessageInfo info, int msgSendType) {
        if (info != null) {
            MessageUtil.sendMessage(XwgService.this, info, msgSendType);
        }
    }

    public void sendSmsMessage(String receiverId, int smsType, String tips, String sign, MessageInfo info) {
        MessageUtil.sendSmsMessage(XwgService.this, receiverId, smsType, tips, sign, info);
    }

    public void sendAudioMessage(MessageInfo info, int msgSendType) {
        if (info != null) {
            if (!StringUtil.isEmpty(info.getHttpUrl())) {
                MessageUtil.updateMessage(info);
                MessageUtil.sendMessage(XwgService.this, info, msgSendType);
            }
        }
    }

    public void sendImageMessage(MessageInfo info, int msgSendType) {
        if (info != null) {
            if (!StringUtil.isEmpty(info.getHttpUrl())) {
                MessageUtil.updateMessage(info);
                MessageUtil.sendMessage(XwgService.this, info, msgSendType);
            }
        }
    }

    public void sendVideoMessage(MessageInfo info, int msgSendType) {
        if (info != null) {
            if (!StringUtil.isEmpty(info.getHttpUrl())) {
                MessageUtil.updateMessage(info);
                MessageUtil.sendMessage(XwgService.this, info, msgSendType);
            }
        }
    }
    /**
     * Resends stored messages with status "2" whose msgSendType is 0, using send type 2 when the
     * message has a gid and 1 when it has none.
     */
    public void sendMessageLoadding() {
        List<MessageInfo> listMessage = LitePal.where("status=?", "2").find(MessageInfo.class);
        if (listMessage != null && listMessage.size() > 0) {
            for (MessageInfo info : listMessage) {
                if (info.getMsgSendType() == 0) {
                    if (StringUtil.isEmpty(info.getGid())) {
                        MessageUtil.sendMessage(this, info, 1);
                    } else {
                        MessageUtil.sendMessage(this, info, 2);
                    }
                }
            }
        }
    }

    private void bindPushService() {
    }



    /**
     * Wraps a bound service's binder in a Messenger kept in pushServiceMessager.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            pushServiceMessager = new Messenger(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private void communateToPushService(Messenger serviceMessager, int messageWhat) {
    }


    private Messenger pushServiceMessager;

    /**
     * Sends the connecting broadcast even when a request is already running, then returns early if
     * isGetIcometServer is set. A timeout clears the flag and retries 3 s later through
     * WHAT_GET_ICOMETURL_TIMEOUT, and a failure only clears the flag. A status-1 reply is posted
     * as WHAT_GET_ICOMETURL_SUCCESS with the PingBean as obj; any other status ends without a
     * retry.
     */
    private void getIcometServer() {
        sendBroadcast(new Intent().setAction("com.selvinia.cc.icomet.conneting"));
        if (isGetIcometServer) {
            return;
        }
        isGetIcometServer = true;
        String userUUID = XwgUtils.getUserUUID(this);
        QGHttpRequest.getInstance().getIcometServer(XwgService.this, userUUID, new QGHttpHandler<PingBean>(this, false) {
            @Override
            public void onNetWorkTimeOut() {
                isGetIcometServer = false;
                DebugUtils.error("长连接", "getIcometServer 请求超时 ; 3s后再次发起请求--");
                mHanlder.sendEmptyMessageDelayed(WHAT_GET_ICOMETURL_TIMEOUT, 3 * 1000);
            }

            @Override
            public void onNetWorkFailure() {
                isGetIcometServer = false;
            }

            @Override
            public void onGetDataSuccess(PingBean data) {
                isGetIcometServer = false;
                if (data.getStatus() == 1) {
                    mHanlder.obtainMessage(XwgService.WHAT_GET_ICOMETURL_SUCCESS, data).sendToTarget();
                }
            }
        });
    }


    /**
     * Replaces the stored server list: the preference file is cleared, each non-empty address is
     * stored under icometkey plus its index, and icometnum is set to the full array length. For
     * ["a","","c"] that writes icometkey0, icometkey2 and icometnum 3. startCommetConnect runs
     * whether or not any address came back.
     */
    public void getIcometUrlSuccess(PingBean data) {
        String[] server = data.getServer();
        if (server != null && server.length > 0) {
            SharedPreferences serversSF = getSharedPreferences("sharedprefername_icometservers", MODE_PRIVATE);
            serversSF.edit().clear().commit();
            for (int i = 0; i < data.getServer().length; i++) {
                String temp = data.getServer()[i];
                if (!TextUtils.isEmpty(temp)) {
                    DebugUtils.error("长连接", "获取长连接连接多个地址 地址" + data.getServer()[i]);
                    String key = "icometkey" + i;
                    serversSF.edit().putString(key, data.getServer()[i]).commit();
                }
            }
            serversSF.edit().putInt("icometnum", data.getServer().length).commit();
            mHanlder.removeMessages(WHAT_GET_ICOMETURL_SUCCESS);
        }
        startCommetConnect();
    }

    /**
     * Sends ACTION_START only for a logged-in user, and only when the service is already running;
     * otherwise it does nothing. Exceptions are printed.
     */
    public static void actionStart(Context context) {
        try {
            SharePrefrenceUtil sp = SharePrefrenceUtil.instance(context);
            boolean isLogin = sp.getBoolean("isLogin", false);
            if (isLogin && isServiceRunning(context, XwgService.class)) {
                Intent intent = new Intent(context, XwgService.class);
                intent.setAction(ACTION_START);
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 判断某个服务是否正在运行的方法
     *
     * @param serviceName 要检查的服务类
     * @return true代表正在运行，false代表服务没有正在运行
     */
    public static boolean isServiceRunning(Context mContext, Class<?> serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares fully qualified class names against the running-service list; Integer.MAX_VALUE
        // asks for every entry.
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < myList.size(); i++) {
            if (serviceName.getName().equals(myList.get(i).service.getClassName())) {
                isWork = true;
                break;
            }
        }

        return isWork;
    }

    /**
     * Stops the service with an ACTION_STOP intent; if that throws, it tries the same stop once
     * more through stopService, which swallows any further exception.
     */
    public static void actionStop(Context context) {
        try {
            Intent intent = new Intent(context, XwgService.class);
            intent.setAction(ACTION_STOP);
            context.stopService(intent);
        } catch (Exception e) {
            stopService(context);
        }
    }

    public static void stopService(Context context) {
        try {
            Intent intent = new Intent(context, XwgService.class);
            intent.setAction(ACTION_STOP);
            context.stopService(intent);
        } catch (Exception e) {
        }
    }


    /**
     * Creates the timer only when none exists. In front, the first check runs after 30 s and then
     * every 20 s. In the background, checks start after 5 minutes and repeat every 20 s, but only
     * when badgeCount is 0; otherwise the timer exists with nothing scheduled, and later calls
     * schedule nothing until stopCheckTimerTask clears it.
     */
    public void startCheckIcometState() {
        if (timer == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread; checkAndReconnect reaches the handler only
                    // through posted messages.
                    checkAndReconnect();
                }
            };
            if (!Utils.isTopActivity(getApplicationContext())) {
                if (XwgcApplication.getInstance().badgeCount == 0) {
                    timer.schedule(timerTask, 5 * 60 * 1000, 20 * 1000);
                }
            } else {
                timer.schedule(timerTask, 30 * 1000, 20 * 1000);
            }
        }
    }

    /**
     * Nulls both fields so that a later startCheckIcometState can create and schedule a new timer.
     */
    public void stopCheckTimerTask() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        DebugUtils.error("长连接","长连接检测已终止--");
    }

    /**
     * Does nothing while isFinish is set. Status 3 re-sends the success broadcast. The connection
     * counts as down for status 6, 0 or 1, or when checkNoReceiveTime reports silence; the client
     * is then reset and disconnected and, with a network, reconnected or sent to fetch servers.
     * Exceptions are swallowed because one escaping a TimerTask would cancel the Timer.
     */
    public void checkAndReconnect() {
        try {
            if (isFinish) {
            } else {
                DebugUtils.error("长连接","长连接检测 正在运行---");
                DebugUtils.error(Thread.currentThread().getId() + "");
                int status = ICometClient.getInstance().currStatus();
                if (status == 3) {
                    sendBroadcast(new Intent().setAction("com.selvinia.cc.icomet.success"));
                }
                DebugUtils.error("长连接","长连接当前状态值 status--> " + status);
                boolean icometIsDown = checkNoReceiveTime();
                if (status == 6 || status == 0 || status == 1 || icometIsDown) {
                    ICometClient.getInstance().resetStateForInit();
                    if (mClient != null) {
                        mClient.disconnectComet();
                        mClient.resetStateForInit();
                    }
                    if (NetworkUtils.hasNetWork(this)) {
                        String urlKey = ICometClient.getInstance().getCurrentUrlKey();
                        if (!TextUtils.isEmpty(urlKey)) {
                            SharedPreferences serversSF = getSharedPreferences("sharedprefername_icometservers", MODE_PRIVATE);
                            // Removing the failing server's entry leaves only the other addresses
                            // in the stored list; with no current key at all, WHAT_ICOMETSERVER_NO
                            // fetches a new list instead.
                            if (serversSF.contains(urlKey)) {
                                DebugUtils.error("长连接", "长连接 即将remove掉的key::" + urlKey );
                                DebugUtils.error("长连接", "长连接 即将remove掉的url::" + serversSF.getString(urlKey, ""));
                                serversSF.edit().remove(urlKey).commit();
                            }
                            mHanlder.sendEmptyMessage(WHAT_COMMET_CONNECT);
                        } else {
                            mHanlder.sendEmptyMessage(WHAT_ICOMETSERVER_NO);
                        }
                    }
                    if (icometIsDown) {
                        DebugUtils.error("长连接","长连接 检测到 断开需重启状态 (30s未收到消息)准备重启---");
                    } else {
                        DebugUtils.error("长连接","长连接 检测到 断开需重启状态 (状态值不对)准备重启---");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Measures the time since icometLastRecTime; the two formatted strings are only logged. The
     * limit is 5 minutes when the app is not in front and 30 s when it is; past the limit, the
     * service is stopped through actionStop and true is returned. With the last receipt 45 s ago:
     * in front, 45000 > 30000 gives true; in the background, 45000 < 300000 gives false.
     */
    private boolean checkNoReceiveTime() {
        long lastIcometTime = XwgcApplication.getInstance().icometLastRecTime;
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
        Date date = new Date(lastIcometTime);
        String format1 = format.format(date);
        DebugUtils.error(TAG, "最后一次接受消息时间     :" + format1);
        long duringTime = System.currentTimeMillis() - lastIcometTime;
        format = new SimpleDateFormat("mm分ss秒");
        date = new Date(duringTime);
        format1 = format.format(date);
        DebugUtils.error(TAG, "距离上次接受消息时长     :" + format1);
        if (!Utils.isTopActivity(getApplicationContext())) {
            if (XwgcApplication.getInstance().badgeCount > 0) {
                DebugUtils.error("xwg service stop" + XwgcApplication.getInstance().badgeCount);
            }
            if (duringTime > 5 * 60 * 1000) {
                XwgService.actionStop(getApplicationContext());
                return true;
            }
        } else {
            if (duringTime > 30 * 1000) {
                XwgService.actionStop(getApplicationContext());
                XwgService.actionStop(getApplicationContext());
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return super.bindService(service, conn, flags);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    /**
     * Uploads without forcing, so paths already cached in listFilePath are reported from the
     * cache.
     */
    public void uploadPhoto(ArrayList<String> pathList, LongUploadFileListener uploadFileListener, UpProgressHandler handler,
                            UpCancellationSignal upCancellationSignal, boolean isSend) {
        uploadPhoto(pathList, uploadFileListener, handler, upCancellationSignal, isSend, false);
    }

    /**
     * For each path, either reports the cached uploaded name or uploads the file through
     * cloudGetCommonToken. The wrapper stores the new name only when the upload reports success,
     * then always reports flag true and type 4 with whatever listFilePath holds, so a failed first
     * upload is reported with a null name. Example: the first call with /a.jpg uploads and caches
     * it, and a second call reports the cached name at once.
     */
    public void uploadPhoto(ArrayList<String> pathList, final LongUploadFileListener uploadFileListener, UpProgressHandler handler,
                            UpCancellationSignal upCancellationSignal, final boolean isSend, final boolean isForce) {
        if (pathList != null && pathList.size() > 0) {
            for (final String path : pathList) {
                if (StringUtil.isEmpty(listFilePath.get(path)) || isForce) {
                    FileUploadQiniuUtil.getInstance(this).cloudGetCommonToken(path, new LongUploadFileListener() {
                        @Override
                        public void longUpload(String oldTitle, String newTitle, boolean flag, int FLAG_TYPE) {
                            if (flag) {
                                listFilePath.put(oldTitle, newTitle);
                            }
                            if (uploadFileListener != null) {
                                uploadFileListener.longUpload(oldTitle, listFilePath.get(oldTitle), true, 4);
                            }
                        }
                    }, handler, upCancellationSignal, 4, false);

                } else {
                    if(uploadFileListener != null){
                        uploadFileListener.longUpload(path, listFilePath.get(path), true, 4);
                    }
                }
            }
        }
    }

    /**
     * uploadPhoto for an OnSubmitListener: each path is reported with its uploaded url, whether
     * it has one, and type 4.
     */
    public void uploadFiles(List<String> pathList, final OnSubmitListener submitListener, UpProgressHandler handler,
                            UpCancellationSignal upCancellationSignal, boolean isSend, boolean isForce) {
        // The list is copied because uploadPhoto takes an ArrayList.
        uploadPhoto(new ArrayList<>(pathList), new LongUploadFileListener() {
            @Override
            public void longUpload(String oldTitle, String newTitle, boolean flag, int FLAG_TYPE) {
                // uploadPhoto always reports true, so success has to be inferred from newTitle
                // being non-null.
                submitListener.onSubmit(oldTitle, newTitle, newTitle != null, FLAG_TYPE);
            }
        }, handler, upCancellationSignal, isSend, isForce);
    }

    /**
     * Same as uploadPhoto, but tokens come from getPanToken. It shares listFilePath with photo
     * uploads, so a path cached by either method is reported without uploading unless isForce is
     * set.
     */
    public void uploadPan(ArrayList<String> pathList, LongUploadFileListener uploadFileListener, UpProgressHandler handler,
                          UpCancellationSignal upCancellationSignal, boolean isSend, final boolean isForce) {
        if (pathList != null && pathList.size() > 0) {
            for (final String path : pathList) {
                if (StringUtil.isEmpty(listFilePath.get(path)) || isForce) {
                    FileUploadQiniuUtil.getInstance(this).getPanToken(path, new LongUploadFileListener() {
                        @Override
                        public void longUpload(String oldTitle, String newTitle, boolean flag, int FLAG_TYPE) {
                            if (flag) {
                                listFilePath.put(oldTitle, newTitle);
                            }
                            if (uploadFileListener != null) {
                                uploadFileListener.longUpload(oldTitle, listFilePath.get(oldTitle), true, 4);
                            }
                        }
                    }, handler, upCancellationSignal, 4, false);

                } else {
                    if(uploadFileListener != null){
                        uploadFileListener.longUpload(path, listFilePath.get(path), true, 4);
                    }
                }
            }
        }
    }

    /**
     * A message whose large image path is already in listFilePath gets that url and is sent
     * through the stored instance's sendImageMessage; any other message goes to getUploadToken
     * with its send type.
     */
    public void uploadPhoto(ArrayList<MessageInfo> photoTitleList, int msgSendType) {
        if (photoTitleList != null && photoTitleList.size() > 0) {
            for (MessageInfo title : photoTitleList) {
                if (title != null && !StringUtil.isEmpty(listFilePath.get(title.getLargePath()))) {
                    title.setHttpUrl(listFilePath.get(title.getLargePath()));
                    getInstance().sendImageMessage(title, msgSendType);
                } else {
                    FileUploadQiniuUtil.getInstance(XwgService.this).getUploadToken(title, msgSendType);
                }
            }
        }
    }


    /**
     * For each key present in the parsed payload, sets a boolean preference of the same name and
     * notifies ShareDataManagerSubject with that key's code. ALB and VDR also merge their id
     * arrays into ALB_IDS or VDR_IDS and report through updateShareAblum. At the end the badge is
     * refreshed if the app is not in front.
     */
    private void updateHasShareData(JSONObject tempObject) {
        if (tempObject == null) {return;}

        if (tempObject.has("TAS")) {
            SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("TAS", true);
            ShareDataManagerSubject.getInstance().updateShare(1);
        }
        if (tempObject.has("ALB")) {
            SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("ALB", true);
            try{
                Object albIds = tempObject.get("ALB");
                String sIds = albIds.toString();
                String savedAlbIds = SharePrefrenceUtil.instance(getApplicationContext()).getString("ALB_IDS");
                // The merge keeps the saved order and appends only new ids: saved ["1","2"] with
                // new ["2","3"] stores ["1","2","3"]. With nothing saved, the pushed text is
                // stored as it is. Any exception leaves the ids unchanged, although the ALB flag
                // has already been set.
                if(!StringUtil.isEmpty(savedAlbIds)){
                    List listSaved = new Gson().fromJson(savedAlbIds, new TypeToken<List<String>>() {
                    }.getType());
                    List listNew = new Gson().fromJson(sIds, new TypeToken<List<String>>() {
                    }.getType());
                    if(listNew != null && listNew.size() > 0){
                        if(listSaved == null){
                            listSaved = new ArrayList();
                        }
                        int len = listNew.size();
                        for(int i = 0 ; i < len ; ++i){
                            if(listSaved.contains(listNew.get(i))){

                            }else{
                                listSaved.add(listNew.get(i));
                            }

                        }
                    }
                    savedAlbIds = new Gson().toJson(listSaved);
                    SharePrefrenceUtil.instance(getApplicationContext()).saveString("ALB_IDS", savedAlbIds);
                }else{
                    SharePrefrenceUtil.instance(getApplicationContext()).saveString("ALB_IDS", sIds);
                }
                ShareDataManagerSubject.getInstance().updateShareAblum(sIds);
            }catch(Exception e){

            }
        }
        if (tempObject.has("VDR")) {
            SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("VDR", true);
            try{
                // Same merge as ALB, into VDR_IDS.
                Object gIds = tempObject.get("VDR");
                String sIds = gIds.toString();
                String savedVdrIds = SharePrefrenceUtil.instance(getApplicationContext()).getString("VDR_IDS");
                if(!StringUtil.isEmpty(savedVdrIds)){
                    List listSaved = new Gson().fromJson(savedVdrIds, new TypeToken<List<String>>() {
                    }.getType());
                    List listNew = new Gson().fromJson(sIds, new TypeToken<List<String>>() {
                    }.getType());
                    if(listNew != null && listNew.size() > 0){
                        if(listSaved == null){
                            listSaved = new ArrayList();
                        }
                        int len = listNew.size();
                        for(int i = 0 ; i < len ; ++i){
                            if(listSaved.contains(listNew.get(i))){

                            }else{
                                listSaved.add(listNew.get(i));
                            }

                        }
                    }
                    savedVdrIds = new Gson().toJson(listSaved);
                    SharePrefrenceUtil.instance(getApplicationContext()).saveString("VDR_IDS", savedVdrIds);
                }else{
                    SharePrefrenceUtil.instance(getApplicationContext()).saveString("VDR_IDS", sIds);
                }
                ShareDataManagerSubject.getInstance().updateShareAblum(sIds);
            }catch(Exception e){

            }
        }

        if (tempObject.has("VID")) {
            SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("VID", true);
            ShareDataManagerSubject.getInstance().updateShare(3);
        }
        if (tempObject.has("BLO")) {
            SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("BLO", true);
            ShareDataManagerSubject.getInstance().updateShare(4);
        }

        if (tempObject.has("FIL")) {
            SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("FIL", true);
            ShareDataManagerSubject.getInstance().updateShare(5);
        }

        if (tempObject.has("LIV")) {
            SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("LIV", true);
            ShareDataManagerSubject.getInstance().updateShare(6);
        }

        if (tempObject.has("SMS")) {
            SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("SMS", true);
            ShareDataManagerSubject.getInstance().updateShare(7);
        }
        if (tempObject.has("HON")) {
            SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("HON", true);
            ShareDataManagerSubject.getInstance().updateShare(8);
        }
        if (tempObject.has("EXA")) {
            SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("EXA", true);
            ShareDataManagerSubject.getInstance().updateShare(9);
        }

        if (tempObject.has("ANN")) {
            SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("ANN", true);
            ShareDataManagerSubject.getInstance().updateShare(10);
        }
        if (tempObject.has("HOM")) {
            SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("HOM", true);
            ShareDataManagerSubject.getInstance().updateShare(11);
        }

        if (tempObject.has("XJF")) {
            SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("XJF", true);
            ShareDataManagerSubject.getInstance().updateShare(12);
        }

        if (tempObject.has("PRA")) {
            SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("PRA", true);
            ShareDataManagerSubject.getInstance().updateShare(13);
        }

        try {
            if (!Utils.isTopActivityNew(getApplicationContext())) {
                int total = MessageUtil.getTotalUnReadCount(getApplicationContext());
                XwgUtils.setBadgeCount(getApplicationContext(), total);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Raw-string counterpart of updateHasShareData for payloads that failed JSON parsing. It tests
     * only TAS, ALB, VDR, VID, BLO, FIL and LIV, using contains, so a key matches anywhere in the
     * text. The ALB and VDR id list is the slice between the first comma and the last character,
     * as in the WHAT_MESSAGE fallback; if slicing throws, sIds keeps its initial value.
     */
    private void updateContainShareData(String strData) {
        if(StringUtil.isEmpty(strData)){return;}
        if (strData.contains("TAS")) {
            SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("TAS", true);
            ShareDataManagerSubject.getInstance().updateShare(1);
        }

        if (strData.contains("ALB")) {
            String sIds = "";
            SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("ALB", true);
            try{
                sIds = strData.substring(strData.indexOf(",") + 1,
                        strData.length() - 1);
            }catch(Exception e){

            }
            String savedAlbIds = SharePrefrenceUtil.instance(getApplicationContext()).getString("ALB_IDS");
            // Same order-preserving merge as in updateHasShareData; here it runs outside a try, so
            // a Gson parse error propagates to the caller.
            if(!StringUtil.isEmpty(savedAlbIds)){
                List listSaved = new Gson().fromJson(savedAlbIds, new TypeToken<List<String>>() {
                }.getType());
                List listNew = new Gson().fromJson(sIds, new TypeToken<List<String>>() {
                }.getType());
                if(listNew != null && listNew.size() > 0){
                    if(listSaved == null){
                        listSaved = new ArrayList();
                    }
                    int len = listNew.size();
                    for(int i = 0 ; i < len ; ++i){
                        if(listSaved.contains(listNew.get(i))){

                        }else{
                            listSaved.add(listNew.get(i));
                        }

                    }
                }
                savedAlbIds = new Gson().toJson(listSaved);
                SharePrefrenceUtil.instance(getApplicationContext()).saveString("ALB_IDS", savedAlbIds);
            }else{
                SharePrefrenceUtil.instance(getApplicationContext()).saveString("ALB_IDS", sIds);
            }


            ShareDataManagerSubject.getInstance().updateShareAblum(sIds);

        }
        if (strData.contains("VDR")) {
            String sIds = "";
            SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("VDR", true);
            try{
                sIds = strData.substring(strData.indexOf(",") + 1,
                        strData.length() - 1);
            }catch(Exception e){

            }
            String savedVdrIds = SharePrefrenceUtil.instance(getApplicationContext()).getString("VDR_IDS");
            if(!StringUtil.isEmpty(savedVdrIds)){
                List listSaved = new Gson().fromJson(savedVdrIds, new TypeToken<List<String>>() {
                }.getType());
                List listNew = new Gson().fromJson(sIds, new TypeToken<List<String>>() {
                }.getType());
                if(listNew != null && listNew.size() > 0){
                    if(listSaved == null){
                        listSaved = new ArrayList();
                    }
                    int len = listNew.size();
                    for(int i = 0 ; i < len ; ++i){
                        if(listSaved.contains(listNew.get(i))){

                        }else{
                            listSaved.add(listNew.get(i));
                        }

                    }
                }
                savedVdrIds = new Gson().toJson(listSaved);
                SharePrefrenceUtil.instance(getApplicationContext()).saveString("VDR_IDS", savedVdrIds);
            }else{
                SharePrefrenceUtil.instance(getApplicationContext()).saveString("VDR_IDS", sIds);
            }

            ShareDataManagerSubject.getInstance().updateShareAblum(sIds);

        }
        if (strData.contains("VID")) {
            SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("VID", true);
            ShareDataManagerSubject.getInstance().updateShare(3);
        }
        if (strData.contains("BLO")) {
            SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("BLO", true);
            ShareDataManagerSubject.getInstance().updateShare(4);
        }

        if (strData.contains("FIL")) {
            SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("FIL", true);
            ShareDataManagerSubject.getInstance().updateShare(5);
        }

        if (strData.contains("LIV")) {
            SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("LIV", true);
            ShareDataManagerSubject.getInstance().updateShare(6);
        }

        if (!Utils.isTopActivityNew(getApplicationContext())) {
            int total = MessageUtil.getTotalUnReadCount(getApplicationContext());
            XwgUtils.setBadgeCount(getApplicationContext(), total);
        }
    }

    /**
     * Cancel flag per upload, read by that upload's UpCancellationSignal; keys are PanUploadBean
     * objects, so setPanUploadCancel must receive the same bean as judged by equals and hashCode.
     */
    private Map<PanUploadBean, Boolean> cancelPanUpload = new HashMap<>();
    /**
     * Registers the bean as not cancelled and uploads its file with isForce true, which bypasses
     * the path cache. A reported success with a name stores that name as the bean's media and
     * registers the file through uploadFileTask; otherwise the upload is marked failed and
     * PanManagerSubject is notified.
     */
    public void uploadPanFile(final Context mContext, final PanUploadBean uploadBean){
        ArrayList<String> listPath = new ArrayList<>();
        listPath.add(uploadBean.getFilePath());
        cancelPanUpload.put(uploadBean, false);
        getInstance().uploadPan(listPath, new LongUploadFileListener() {
            @Override
            public void longUpload(String oldTitle, String newTitle, boolean fileflag, final int FLAG_TYPE) {
                DebugUtils.error("==flag==" + fileflag);
                if(fileflag && !StringUtil.isEmpty(newTitle)){
                    uploadBean.setMedia(newTitle);
                    uploadFileTask(mContext, uploadBean);
                }else{
                    DataBaseUtil.updatePanUploadFailed(uploadBean);
                    PanManagerSubject.getInstance().notifyPan();
                }
            }
        }, new UpProgressHandler() {
            // Each progress tick sets upload_status 1 and persists it; while the local file
            // exists, it also records the file length and the percent before notifying observers.
            @Override
            public void progress(String key, double percent) {
                DebugUtils.error("===key==" + key + "====arg1==" + percent);
                uploadBean.setUpload_status(1);
                DataBaseUtil.updatePanUploadStatus(uploadBean);
                String filePath = uploadBean.getFilePath();
                File file = new File(filePath);
                if(file.exists()){
                    uploadBean.setLength(file.length());
                    uploadBean.setUpload_progress(percent);
                    PanManagerSubject.getInstance().uploadPanFileProgress(uploadBean);
                }
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                DebugUtils.error("===cancelPanUpload==" + cancelPanUpload.get(uploadBean));
                return cancelPanUpload.get(uploadBean);
            }
        }, false, true);
    }

    /**
     * Calls uploadPanFile for each pending bean returned by DataBaseUtil.getPanUploadList; an
     * empty or null list starts nothing.
     */
    public void uploadPanFileList(final Context mContext){
        List<PanUploadBean> list = DataBaseUtil.getPanUploadList();
        if(list != null && list.size() > 0){
            for(PanUploadBean bean : list){
                uploadPanFile(mContext, bean);
            }
        }
    }

    /**
     * Registers an uploaded file with the server. One BphotoBean holding the media name, title and
     * size is sent as a JSON list, together with the school id from the schoo_id preference, the
     * type and the directory id. Status 1 sets upload_status 3 and reports success; any other
     * status marks the upload failed and shows the server's message or a default toast.
     */
    public void uploadFileTask(Context mContext, final PanUploadBean uploadBean){
        if(uploadBean == null){return;}
        String pathId = uploadBean.getDir_id();
        String sType = uploadBean.getType();
        List<BphotoBean> listFile =  new ArrayList<>();
        BphotoBean bean = new BphotoBean();
        bean.media = uploadBean.getMedia();
        bean.title = uploadBean.getTitle();
        bean.filesize = uploadBean.getLength();
        listFile.add(bean);
        String files = new Gson().toJson(listFile);
        String sSchoolId = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        QGHttpRequest.getInstance().bpanfilecreateFile(XwgService.this, "", sSchoolId, sType, files, pathId, new QGHttpHandler<StatusBean>(mContext, false) {
            @Override
            public void onNetWorkFailure() {
                // Network failure and timeout both close the popup at once, mark the upload failed
                // and notify observers before the toast.
                PopupWindowUtil.getInstance().dismissPopuWindow();
                DataBaseUtil.updatePanUploadFailed(uploadBean);
                PanManagerSubject.getInstance().notifyPan();
                Utils.showToast(XwgService.this.getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onGetDataSuccess(StatusBean data) {
                if (data != null) {
                    if (data.status == 1) {
                        uploadBean.setUpload_status(3);
                        DataBaseUtil.updatePanUploadStatus(uploadBean);
                        PanManagerSubject.getInstance().uploadPanFileStatus(true, uploadBean);
                    } else {
                        DataBaseUtil.updatePanUploadFailed(uploadBean);
                        PanManagerSubject.getInstance().uploadPanFileStatus(false, uploadBean);
                        if (!StringUtil.isEmpty(data.message)) {
                            Utils.showToast(XwgService.this.getApplicationContext(), data.message);
                        } else {
                            Utils.showToast(XwgService.this.getApplicationContext(), "上传文件失败");
                        }
                    }
                    PopupWindowUtil.getInstance().delayDismiss(200);
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                DataBaseUtil.updatePanUploadFailed(uploadBean);
                PanManagerSubject.getInstance().notifyPan();
                Utils.showToast(XwgService.this.getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }

    /**
     * Read on the upload's next isCancelled poll; put also registers a bean that is not yet
     * uploading.
     */
    public void setPanUploadCancel(PanUploadBean bean, boolean isCancel){
        cancelPanUpload.put(bean, isCancel);
    }


}
