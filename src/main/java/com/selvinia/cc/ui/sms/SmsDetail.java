/*
 * Shows the details of one SMS, picked by an id passed in the Intent. initData reads the local
 * LitePal record first; if that record has a positive total and a non-empty stored receiver list,
 * it is shown at once, and otherwise the server is asked and the reply is saved before display.
 * Both paths end by posting WHAT_GETDATA_NET to the handler, which fills the views. The
 * per-receiver delivery list appears only when the user is a teacher and also the sender. A cached
 * list with any undelivered receiver triggers one network refresh after it is shown.
 */
package com.selvinia.cc.ui.sms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.GroupDetailBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.SmsBean;
import com.selvinia.cc.bean.SmsDetailRecBean;
import com.selvinia.cc.bean.SmsDetailReceiverBean;
import com.selvinia.cc.bean.UserTypeBean;
import com.selvinia.cc.http.HttpApi;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.TimeUtil;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.image.ImageOptions;
import com.selvinia.cc.util.json.JsonChunker;
import com.selvinia.cc.util.popubwindow.PopupHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * initData sets an adapter on lv, so the views must be bound by findViews before initData runs.
 */
public class SmsDetail extends BaseActivity {

    private final String TAG = SmsDetail.class.getSimpleName();
    /**
     * Message codes for the handler: full redraw after data is loaded, and class-line update after
     * the group fetch.
     */
    static final int WHAT_GETDATA_NET = 0;
    static final int WHAT_OIDNAME = 1;

    /**
     * Intent extra holding the SMS id; a missing or empty value makes initData finish the
     * activity.
     */
    public static final String KEY_SMSID = "key_smsid";
    public static String KEY_BOOLEAN = "key_boolean";

    private String smsid;
    /**
     * Set by getReceivers when any cached receiver has a status other than 2; the handler clears
     * it and fetches from the network once.
     */
    boolean flag_isNeedRefesh = false;
    /**
     * True only when the cached record parsed into at least one receiver; network timeout or
     * failure replaces the view with the no-data screen only while this is false, so cached data
     * stays visible offline.
     */
    boolean flag_dbhasdata = false;
    boolean isTeacher = false;
    /**
     * Starts true; checkIsSelf overwrites it only when userCCID is non-empty.
     */
    boolean isSelf = true;
    private String userCCID = CommonUtil.getUserCcid(this);
    /**
     * Group name, taken from the local Mygroup table in showView or from the background group
     * fetch.
     */
    String oidName = "";

    private TextView receiveTime;
    private TextView sender, sendtime, sendNum, unsendNum;
    TextView content, classinfo;
    private MyListView lv;
    private ImageView ivIcon;
    /**
     * Shared by getReceivers, the network callback and the adapter; setData keeps this same
     * reference rather than its own list.
     */
    List<SmsDetailReceiverBean> receiverlist;
    SmsBean bean;
    MyAdapter adapter;

    ScrollView hasdata;
    TextView nodata;
    LinearLayout ll_receivers;
    LinearLayout ll_sendandunsend;

    DisplayImageOptions options;
    /**
     * Both the database path and the network path post here instead of changing views inside their
     * callbacks.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_GETDATA_NET:
                    // A null bean means neither source gave a record, so the screen closes.
                    if (bean != null) {
                        hasdata.setVisibility(View.VISIBLE);
                        checkIsSelf();
                        showView(bean);
                        // The flag is cleared before the request, and the network path never calls
                        // getReceivers, so this refresh happens at most once per cached load.
                        if (flag_isNeedRefesh) {
                            flag_isNeedRefesh = false;
                            getSmsDetailTask();
                        }
                    } else {
                        finish();
                    }

                    // 如果是老师本人发送的短信,显示发送列表
                    // 否则只显示基本信息, 不显示发送和未送达人数
                    if (isSelf && isTeacher) {
                        if (receiverlist != null && receiverlist.size() > 0) {
                            ll_sendandunsend.setVisibility(View.VISIBLE);
                            ll_receivers.setVisibility(View.VISIBLE);
                            adapter.setData(receiverlist);
                            adapter.notifyDataSetChanged();
                        } else {
                            ll_sendandunsend.setVisibility(View.GONE);
                        }
                    } else {
                        ll_sendandunsend.setVisibility(View.GONE);
                    }

                    break;
                case WHAT_OIDNAME:
                    // Posted from the group-fetch thread, so the text is set here on the handler
                    // rather than in that thread.
                    String str = "共发送了 " + bean.getTotal_num() + " 人";
                    classinfo.setText(str);
                    break;
            }
        }
    };
    private String retryContent;
    String strcontent;

    protected void showView(SmsBean bean) {
        ImageOptions.displayImage(this, ImageOptions.getAvatarUrl(bean.getCcid(), 60), ivIcon, options);
        sender.setText(bean.getSender());
        // sendtime is stored in seconds; the formatters take milliseconds, e.g. 1500000000 becomes
        // 1500000000000.
        long tiSr = bean.getSendtime() * 1000l;
        sendtime.setText(TimeUtil.formatSendTime(tiSr));

        String receive = TimeUtil.formatReceiveTime(tiSr);
        receiveTime.setText(receive);

        // The formatted text is what the long-press popup shows; the raw content is kept
        // separately in retryContent.
        strcontent = CommonUtil.formatContent(bean.getContent());
        content.setText(strcontent);
        retryContent = bean.getContent();

        sendNum.setText("发送人数  " + bean.getTotal_num() + " 人");
        // Undelivered count is total minus sent, e.g. total 30 and sent 27 shows 3.
        unsendNum.setText("暂未送达人数  " + (bean.getTotal_num() - bean.getSent_num()) + " 人");

        String classname = "";
        String oid = bean.getOid();
        // Looks up the group by the message's oid; when no row exists, the group is fetched and
        // saved in the background instead.
        List<Mygroup> list = DataSupport.where("gid = ?", oid).find(Mygroup.class);
        if (list != null && list.size() > 0) {
            Mygroup mygroup = list.get(0);

            if (mygroup != null) {
                classname = mygroup.getName();
                oidName = classname;
            }
        } else { // 本地没有群组数据时从网络获取, 并保存到本地
            getGroupDetailFromNet(oid);
        }

        String str = "共发送了 " + bean.getTotal_num() + " 人";
        classinfo.setText(str);

    }

    // 判断短信是否为当前用户发送
    protected void checkIsSelf() {
        // With an empty cached id this only reloads it and leaves isSelf unchanged; the comparison
        // runs only when an id is already held.
        if (TextUtils.isEmpty(userCCID)) {
            userCCID = CommonUtil.getUserCcid(SmsDetail.this);
        } else {
            String ccid = bean.getCcid();
            if (userCCID.equals(ccid)) {
                isSelf = true;
            } else {
                isSelf = false;
            }
        }
    }

    /**
     * Requests a single group, passing the id as a one-element array string, e.g. oid 12 becomes
     * "[12]". Timeout and failure do nothing, so the class line keeps its count text.
     */
    private void getGroupDetailFromNet(final String oid) {
        HttpApi.getInstance().getGroupDetail(SmsDetail.this, CommonUtil.getToken(getApplicationContext()), 1,
                "[" + oid + "]", new QGHttpHandler<GroupDetailBean>(getApplicationContext(), false) {

                    @Override
                    public void onNetWorkTimeOut() {

                    }

                    @Override
                    public void onNetWorkFailure() {

                    }

                    @Override
                    public void onGetDataSuccess(final GroupDetailBean bean) {

                        try {
                            // Saving runs on a worker thread, and the result reaches the views
                            // through the handler. The surrounding try only covers creating and
                            // starting the thread, not what happens inside run.
                            new Thread() {
                                @Override
                                public void run() {
                                    if (bean != null) {
                                        if (bean.group != null && bean.group.size() > 0) {
                                            Mygroup mygroup = bean.group.get(0);
                                            // The group's ccid value is turned into JSON array
                                            // text and stored as its members before the group is
                                            // saved.
                                            JSONArray jarr = new JSONArray(mygroup.getCcid());
                                            mygroup.setMembers(jarr.toString());
                                            if (mygroup != null) {
                                                Log.i("我的群组信息", mygroup.toString());
                                                JsonChunker.saveGroup(mygroup);
                                                oidName = mygroup.getName();
                                                handler.sendEmptyMessage(WHAT_OIDNAME);
                                            }
                                        }
                                    }
                                }
                            }.start();
                        } catch (Exception e) {

                        }
                    }
                });
    }

    @Override
    protected View getCenterView() {
        View v = LayoutInflater.from(this).inflate(R.layout.activity_smsdetail, null);
        return v;
    }

    @Override
    protected void findViews() {

        receiveTime = (TextView) findViewById(R.id.sd_receivetime);
        ivIcon = (ImageView) findViewById(R.id.item_smslist_icon);
        sender = (TextView) findViewById(R.id.item_smslist_name);
        sendtime = (TextView) findViewById(R.id.item_smslist_publishtime);
        content = (TextView) findViewById(R.id.item_smslist_content);
        sendNum = (TextView) findViewById(R.id.sendnum);
        unsendNum = (TextView) findViewById(R.id.unsendnum);
        classinfo = (TextView) findViewById(R.id.classinfo);
        lv = (MyListView) findViewById(R.id.smsdetail_lv);
        ll_receivers = (LinearLayout) findViewById(R.id.ll_receivers);
        nodata = (TextView) findViewById(R.id.smsdetail_nodata);
        hasdata = (ScrollView) findViewById(R.id.smsdetail_hasdata);
        ll_sendandunsend = (LinearLayout) findViewById(R.id.sendAndUnsend_ll);
    }

    /**
     * Rows come from the list passed to setData; a null list gives a count of zero, so the list
     * starts empty until data arrives.
     */
    class MyAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<SmsDetailReceiverBean> ll;

        public MyAdapter(Context ctx) {
            inflater = LayoutInflater.from(ctx);
        }

        public void setData(List<SmsDetailReceiverBean> ll) {
            this.ll = ll;
        }

        @Override
        public int getCount() {
            return ll == null ? 0 : ll.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Reuses recycled row views through the tag-held ViewHolder, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_smsdetail, null);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.sendStatus = (TextView) convertView.findViewById(R.id.sendstatus);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SmsDetailReceiverBean bean = ll.get(i);
            holder.name.setText(bean.getName());
            // Only status 2 counts as delivered; every other value shows as undelivered, matching
            // the rule getReceivers uses to ask for a refresh.
            if (bean.getStatus() == 2) {
                holder.sendStatus.setTextColor(Color.parseColor("#7a7c80"));
                holder.sendStatus.setText("已送达");
            } else {
                holder.sendStatus.setTextColor(Color.parseColor("#aeff0000"));
                holder.sendStatus.setText("未送达");
            }
            return convertView;
        }

        class ViewHolder {
            TextView name;
            TextView sendStatus;
        }
    }

    @Override
    protected void setListener() {
        // Tapping the no-data view retries the network fetch.
        nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSmsDetailTask();
            }
        });

        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The popup needs strcontent, which is set only once showView has run for a loaded
                // bean. Returning false leaves the long click unconsumed.
                if (bean != null) {
                    PopupHelper.getInstance().showPopup(SmsDetail.this, content, strcontent, 1);
                }
                return false;
            }
        });

    }


    /**
     * Avatar options: memory and disk caching, RGB_565 bitmaps (two bytes per pixel instead of
     * four) and a 100 ms fade-in.
     */
    private void initOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        options = builder
                .showImageForEmptyUri(R.drawable.pic_default)
                .showImageOnLoading(R.drawable.picasso_pic_default)
                .showImageOnFail(R.drawable.picasso_pic_default)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(100))
                .build();
    }

    @Override
    protected void initData() {

        changeLeftContent("短信详情");

        smsid = getIntent().getStringExtra(KEY_SMSID);
        initOptions();
        // The adapter is attached with whatever receiverlist holds at this point, usually null, so
        // it shows zero rows until the handler calls setData.
        adapter = new MyAdapter(SmsDetail.this);
        adapter.setData(receiverlist);
        lv.setAdapter(adapter);

        // Runs before any data is loaded, because the handler reads isTeacher to decide whether to
        // show receivers.
        checkIsTeacher();

        if (TextUtils.isEmpty(smsid)) {
            finish();
        } else {
            // 先获取本地数据, 如果本地有数据, 显示本地数据
            getDataFromdb();
        }
    }

    // 从本地数据库读取短信详情, 本地没有完整数据时从网络获取
    private void getDataFromdb() {
        // A cached record is shown directly only if its total is positive and its stored receivers
        // parse into a non-empty list; every other case, including no row, goes to the network.
        List<SmsBean> list = DataSupport.where("smsid=?", smsid).find(SmsBean.class);

        if (list != null && list.size() > 0) {
            bean = list.get(0);

            // Reset before parsing so the flag reflects only this record's receivers.
            flag_dbhasdata = false;
            String receivers = bean.getReceivers();
            if (receivers != null && receivers.length() > 0) {
                receiverlist = getReceivers(receivers);
                if (receiverlist != null && receiverlist.size() > 0) {
                    flag_dbhasdata = true;
                }
            }
            if (bean != null && bean.getTotal_num() > 0 && flag_dbhasdata) {
                handler.sendEmptyMessage(WHAT_GETDATA_NET);
            } else {
                getSmsDetailTask();
            }
        } else {
            getSmsDetailTask();
        }
    }

    /**
     * Any user type equal to 2 marks the user as a teacher; nothing sets the flag back to false.
     */
    private void checkIsTeacher() {
        List<UserTypeBean> list = CommonUtil.getUserTypes();
        List<String> roleList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (UserTypeBean bean : list) {
                if (bean != null) {
                    if (bean.type == 2) {
                        isTeacher = true;
                    }
                }
            }
        }
    }

    // 将本地数据库中保存的收件人json字符串转换成 List<SmsDetailReceiverBean>
    private List<SmsDetailReceiverBean> getReceivers(String receivers) {
        // Each array element is a string that is parsed again as an object, matching
        // convertToJsonArr, which stores each receiver as object text. A missing key or malformed
        // element throws, is caught, and makes the method return null. Items parsed before that
        // stay in receiverlist.
        try {
            JSONArray jarr = new JSONArray(receivers);
            if (jarr == null || jarr.length() <= 0) {
                return null;
            }

            // Receivers are appended to any list already held rather than replacing it.
            if (receiverlist == null) {
                receiverlist = new ArrayList<>();
            }
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject object = new JSONObject(jarr.getString(i));

                String ccid = object.getString("ccid");
                String mobile = object.getString("mobile");
                String name = object.getString("name");
                String type = object.getString("type");
                int status = object.getInt("status");

                // Any receiver not yet delivered (status other than 2) schedules one refresh from
                // the server.
                if (status != 2) {
                    flag_isNeedRefesh = true;
                }

                SmsDetailReceiverBean bean = new SmsDetailReceiverBean();
                bean.setCcid(ccid);
                bean.setMobile(mobile);
                bean.setName(name);
                bean.setStatus(status);
                bean.setType(type);

                receiverlist.add(bean);
            }

            return receiverlist;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Fetches the message from the server, saves or updates the local record, and posts a redraw.
     * Timeout and failure show the no-data screen only when there is no cached data, and failure
     * also shows a toast.
     */
    final void getSmsDetailTask() {
        String token = CommonUtil.getToken(SmsDetail.this);
        HttpApi.getInstance().getSmsDetail(SmsDetail.this, token, smsid, new QGHttpHandler<SmsDetailRecBean>(SmsDetail.this, false) {
            @Override
            public void onNetWorkTimeOut() {
                if (!flag_dbhasdata) {
                    nodata.setVisibility(View.VISIBLE);
                    hasdata.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNetWorkFailure() {

                if (!flag_dbhasdata) {
                    CommonUtil.showToast(SmsDetail.this, R.string.str_network_failed);
                    nodata.setVisibility(View.VISIBLE);
                    hasdata.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onGetDataSuccess(SmsDetailRecBean data) {
                nodata.setVisibility(View.GONE);
                hasdata.setVisibility(View.VISIBLE);
                // Only status 1 with an item whose total is positive is used; any other reply
                // leaves the content view visible without new data.
                if (data.status == 1) {
                    SmsBean item = data.item;

                    if (item != null && item.getTotal_num() > 0) {
                        // Receiver rows are stored as JSON text in the record so that a later
                        // database load can rebuild them through getReceivers.
                        receiverlist = item.getReceiver();
                        if (receiverlist != null && receiverlist.size() > 0) {
                            String receivers = convertToJsonArr(receiverlist);
                            if (!TextUtils.isEmpty(receivers)) {
                                item.setReceivers(receivers);
                            }
                        }
                        // 接收时间和smsid沿用本地记录
                        if (bean != null) {
                            item.setReceivetime(bean.getReceivetime());
                        }
                        item.setSmsid(smsid);
                        // Saving marks the message as read.
                        item.setIsread(1);

                        // Updates the existing row for this smsid, or inserts one if none exists,
                        // so each id keeps a single row.
                        List<SmsBean> list = DataSupport.where("smsid= ?", smsid).find(SmsBean.class);
                        if (list != null && list.size() > 0) {
                            item.updateAll("smsid = ?", smsid);
                        } else {
                            item.save();
                        }

                        bean = item;
                        handler.sendEmptyMessage(WHAT_GETDATA_NET);
                    }
                }
            }
        });
    }

    // 将收件人列表转换为 json数组字符串形式, 用于保存到本地数据库
    protected String convertToJsonArr(List<SmsDetailReceiverBean> receiverlist) {
        // Each receiver is put as its object's string form, giving an array of strings that
        // getReceivers parses back. A receiver whose put fails is skipped, and an empty result
        // returns null, leaving the record's receivers unset.
        JSONArray jarr = new JSONArray();
        for (SmsDetailReceiverBean bean : receiverlist) {
            JSONObject jo = new JSONObject();
            String mobile = bean.getMobile();
            String ccid = bean.getCcid();
            String name = bean.getName();
            int status = bean.getStatus();
            String type = bean.getType();

            try {
                jo.put("mobile", mobile);
                jo.put("ccid", ccid);
                jo.put("type", type);
                jo.put("name", name);
                jo.put("status", status);
                jarr.put(jo.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (jarr.length() > 0) {
            return jarr.toString();
        }
        return null;
    }


}
