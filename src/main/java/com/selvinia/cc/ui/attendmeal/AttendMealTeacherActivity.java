/*
 * Shows one group's leave and meal records for the current day, with a grid of the group's
 * contacts and running totals, and posts leave, meal and whole-day confirmations back to the
 * server. Member ids come from the group passed in the launching intent. A worker thread looks
 * each id up locally, queues the misses for network fetch in batches through the handler, and the
 * handler then rebuilds the grid. The record list is fetched again on every resume, and filterData
 * keeps only entries for the day held in serverTime while recounting the leave and meal counters
 * that initAttentViewData formats. The contact lists and map are shared between the worker thread
 * and handler messages, with the activity itself as their lock; interstitial ad loading for two ad
 * SDKs follows at the end.
 */
package com.selvinia.cc.ui.attendmeal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beizi.fusion.InterstitialAd;
import com.beizi.fusion.InterstitialAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ContactHolder;
import com.selvinia.cc.bean.KaoQLeaveBean;
import com.selvinia.cc.bean.KaoQLeaveMealBean;
import com.selvinia.cc.bean.KaoQLeaveMealListResultBean;
import com.selvinia.cc.bean.KaoQMealTimeTypeBean;
import com.selvinia.cc.bean.KaoQQuthorityBean;
import com.selvinia.cc.bean.ServerTime;
import com.selvinia.cc.bean.ServerTimeListResult;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.attendmeal.adapter.AttendContactNew2Adapter;
import com.selvinia.cc.ui.attendmeal.adapter.AttendContactNew3Adapter;
import com.selvinia.cc.ui.listener.PopAttendMealListener;
import com.selvinia.cc.ui.observer.AttendMealDataObserver;
import com.selvinia.cc.ui.observer.AttendMealManageSubject;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.MyHorizontalListView;
import com.selvinia.cc.ui.widget.SideBar;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.PinyinComparator;
import com.selvinia.cc.util.string.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Acts as its own contact and attend-meal observer, as click listener for the three submit
 * buttons, and as interstitial ad and media listener. Of the observer callbacks shown, only
 * notifyContactData does any work.
 */
public class AttendMealTeacherActivity extends BaseActivity implements ContactDataObserver, View.OnClickListener, AttendMealDataObserver,
        UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    /**
     * Rebuilt from listMapContact by every showView call. It holds one entry per contact of type
     * 1, which is either that contact's server record or a new bean carrying only ccid and name.
     */
    public List<KaoQLeaveMealBean> listContact = new ArrayList<>();
    public static boolean USE_CUSTOM_DIALOG = false;//插屏广告弹窗类型（是否使用自定义二次弹窗）
    public TextView tvContactSize;
    public TextView tvLetter;
    public TextView tvloadding;
    public SideBar sideBar;
    public MyHorizontalListView select_head;
    public LinearLayout layout_next;
    public Button btnNext;

    private TextView tv_attend_1;//考勤状态
    private TextView tv_attend_2;//上次交请假成功
    private TextView tv_attend_3;//上次报餐成功

    private TextView tv_attend_2_1;//请假详情1
    private TextView tv_meal_2_1;//报餐详情
    private TextView tv_meal_2_2;

    public RecyclerView listview_student;
    public RecyclerView listview_attend;

    public Mygroup group;

    public DisplayImageOptions options;

    /**
     * Member ids parsed from the group's members JSON, without the current user's own id. It stays
     * null until setMembers parses a non-empty string.
     */
    public List<String> listMemberCcid;

    /**
     * Ids not found locally that still need a network fetch. The worker thread adds and removes
     * them, and handler case 10005 reads them; both do so while holding the activity lock.
     */
    public List<String> listGetNetWorktCcid = new ArrayList<>();
    /**
     * Ids that notifyContactData reported with a status other than 1. Once an id is in this list,
     * getContactfromDataBase takes it out of the pending list, so it is never requested again.
     */
    public List<String> listGetCcidFailed = new ArrayList<>();
    /**
     * Contact cache keyed by ccid. The first info stored for a ccid is kept, and later local
     * lookups for the same ccid do not overwrite it.
     */
    public Map<String, Contactinfo> listMapContact = new HashMap<>();
    /**
     * Optional. It is set through setLoadContactListener, and when it is null showView skips both
     * callbacks.
     */
    public LoadContactListener listener;

    /**
     * Stays true until onADReceive shows an ad automatically for the first time. After that,
     * received ads are no longer shown on arrival.
     */
    private boolean mIsLoadAndShow = true;
    private UnifiedInterstitialAD iad;
    /**
     * Position id of the most recent ad object created by getIAD.
     */
    private String currentPosId;
    /**
     * Reset to false for each new ad object in getIAD and set by onRenderFail. While it is true,
     * onADReceive does not show the ad.
     */
    private boolean isRenderFail;

    //考勤日环数据：
    private ServerTime serverTime;
    /**
     * adapterStudent drives the four-column contact grid. Its items come from listContact, or from
     * a sorted copy of it.
     */
    public AttendContactNew2Adapter adapterStudent;
    /**
     * adapterAttend drives the list of the current day's records, fed by filterData from
     * listleaveMealDay.
     */
    public AttendContactNew3Adapter adapterAttend;
    /**
     * The full record list from the last successful fetch. bKaoQinTeacherGetLeave sets it to null
     * before every reply is processed.
     */
    private List<KaoQLeaveMealBean> listleaveMeal;
    /**
     * The subset of listleaveMeal that filterData keeps for the current day. All three submit
     * requests build their payload from it.
     */
    private List<KaoQLeaveMealBean> listleaveMealDay;
    /**
     * Taken from the server on each fetch, and set to 1 locally after a successful confirm;
     * initSubmitView reads it to style the confirm button.
     */
    private int submit_status;//0未确认，1已确认
    /**
     * All six counters are zeroed at the start of filterData and are only increased there and in
     * getMealTypeCount; initAttentViewData reads them.
     */
    private int leave_type1_count;//病假
    private int leave_type2_count;//事假
    private int meal_type1_count;//早餐
    private int meal_type2_count;//中餐
    private int meal_type3_count;//晚餐
    private int meal_type4_count;//晚晚餐

    private Button btn_attend_submit;
    private Button btn_attend;
    private Button btn_meal;
    private RelativeLayout layout_attend;
    private RelativeLayout layout_meal;
    private LinearLayout layout_attend_meal_1;

    View select_head_divide;

    /**
     * Passes the group as the "group" extra, which findViews reads back with getSerializableExtra.
     * A null group leaves the gid empty, and initViewData then loads nothing.
     */
    public static void actionStart(Context context, Mygroup group) {
        Intent intent = new Intent(context, AttendMealTeacherActivity.class);
        intent.putExtra("group", group);
        context.startActivity(intent);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_attend_meal_teacher, null);
    }

    @Override
    protected void findViews() {

        tv_attend_1 = (TextView) findViewById(R.id.tv_attend_1);

        tv_attend_2 = (TextView) findViewById(R.id.tv_attend_2);
        tv_attend_3 = (TextView) findViewById(R.id.tv_attend_3);

        tv_attend_2_1 = (TextView) findViewById(R.id.tv_attend_2_1);
        tv_meal_2_1 = (TextView) findViewById(R.id.tv_meal_2_1);

        tv_meal_2_2 = (TextView) findViewById(R.id.tv_meal_2_2);

        listview_student = (RecyclerView) findViewById(R.id.listview_student);
        listview_attend = (RecyclerView) findViewById(R.id.listview_attend);
        tvloadding = (TextView) findViewById(R.id.tvloadding);

        layout_next = (LinearLayout) findViewById(R.id.layout_next);
        btnNext = (Button) findViewById(R.id.btnNext);
        select_head_divide = findViewById(R.id.select_head_divide);
        select_head = (MyHorizontalListView) findViewById(R.id.select_head);

        options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
        group = (Mygroup) getIntent().getSerializableExtra("group");
        String strGid = "";
        if (group != null) {
            strGid = group.getGid();
        }
        adapterStudent = new AttendContactNew2Adapter(this, strGid);
        // The contact grid lays out four contacts per row.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 4);
        listview_student.setLayoutManager(manager);
        listview_student.addItemDecoration(new SpaceItemDecoration(30));
        listview_student.setAdapter(adapterStudent);

        adapterAttend = new AttendContactNew3Adapter(this, strGid);
        // Vertical scrolling is switched off on this manager. Together with
        // setNestedScrollingEnabled(false), this means the record list never scrolls on its own.
        LinearLayoutManager manger = new LinearLayoutManager(getApplicationContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        listview_attend.setLayoutManager(manger);
        listview_attend.setHasFixedSize(true);
        listview_attend.setNestedScrollingEnabled(false);
        listview_attend.addItemDecoration(new SpaceItemDecoration(30));
        listview_attend.setAdapter(adapterAttend);


        btn_attend = (Button) findViewById(R.id.btn_attend);
        btn_meal = (Button) findViewById(R.id.btn_meal);

        layout_attend = (RelativeLayout) findViewById(R.id.layout_attend);
        layout_meal = (RelativeLayout) findViewById(R.id.layout_meal);
        layout_attend_meal_1 = (LinearLayout) findViewById(R.id.layout_attend_meal_1);
        tv_attend_2_1 = (TextView) findViewById(R.id.tv_attend_2_1);
        tv_meal_2_1 = (TextView) findViewById(R.id.tv_meal_2_1);

        btn_attend_submit = (Button) findViewById(R.id.btn_attend_submit);

    }

    @Override
    protected void setListener() {
        // Both registrations are undone in onDestroy. From this point on, notifyContactData can
        // arrive at any time, including before initViewData has parsed the members.
        ContactManagerSubject.getInstance().registerDataSubject(this);
        AttendMealManageSubject.getInstance().registerDataSubject(this);
        btn_attend.setOnClickListener(this);
        btn_meal.setOnClickListener(this);
        btn_attend_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The left, back and right title views, and tvCenter, are inherited from BaseActivity; the
        // loading itself starts in initViewData.
        left.setText(getString(R.string.str_xwg_2));
        back.setImageResource(R.drawable.title_back_1);
        right.setImageResource(R.drawable.detail_more_3);
        right.setPadding(40, 0, 40, 0);
        initViewData();
    }

    @Override
    protected void rightClick() {
        super.rightClick();
        // Anchors the popup on the right title button. The set option opens the settings screen
        // for this group, and the report option opens the report list.
        PopupWindowUtil.getInstance().showAttendMealPop(AttendMealTeacherActivity.this, right, new PopAttendMealListener() {
            @Override
            public void clickAttendSet() {
                AttendMealSetNewActivity.actionStart(AttendMealTeacherActivity.this, group);
            }

            @Override
            public void clickAttendReport() {
                AttendReportListNew2TeacherActivity.actionStart(AttendMealTeacherActivity.this);
            }

            @Override
            public void clickMealReport() {
            }
        });
    }

    @Override
    public void notifyContactData(Mygroup group, String ccids, int status) {
        DebugUtils.error("===status===" + status + "===ccids===" + ccids);
        if (status != 1) {
            if (!StringUtil.isEmpty(ccids)) {
                Type listType = new TypeToken<List<String>>() {
                }.getType();
                Gson gson = new Gson();
                List<String> listCcid = gson.fromJson(ccids, listType);
                if (listCcid != null && listCcid.size() > 0) {
                    // Duplicates are ignored. For example, status 0 with ["a","b","a"] adds "a"
                    // and "b" once each, so the next pass never queues either of them for the
                    // network.
                    for (String str_ccid : listCcid) {
                        if (!listGetCcidFailed.contains(str_ccid)) {
                            listGetCcidFailed.add(str_ccid);
                        }
                    }
                }

                handler.sendEmptyMessage(10004);
            }

        }

        //新联系人
        if (status == 1 && group != null && !StringUtil.isEmpty(group.getGid())) {
            // The gid is compared with the group read from the intent. Updates for any other group
            // do not trigger a reload.
            if (group.getGid().equals(this.group.getGid())) {
                handler.sendEmptyMessage(10004);
            }
        }

    }

    /**
     * Resolves every member id against the local store on a new thread, then either starts a
     * network fetch for the misses or sends 10000 to draw the grid. The method's own synchronized
     * only covers starting the thread. The work itself runs in a block locked on the activity, the
     * same monitor that showView and handler case 10005 take, so a pass never interleaves with a
     * redraw or a batch dispatch.
     */
    public synchronized void getContactfromDataBase() {
        new Thread() {
            public void run() {
                super.run();
                synchronized (AttendMealTeacherActivity.this) {
                try {
                    if (listMemberCcid != null && listMemberCcid.size() > 0) {
                        for (int i = 0; i < listMemberCcid.size(); i++) {
                            String str_ccid = listMemberCcid.get(i);
                            // The local lookup runs off the thread that started the pass, one call
                            // per member id.
                            Contactinfo info = MessageUtil.getContactInfoByccid(str_ccid);
                            if (info != null) {
                                // Only the first info found for a ccid is cached. An entry that is
                                // already present is left as it is.
                                if (listMapContact.get(str_ccid) == null) {
                                    listMapContact.put(str_ccid, info);
                                }
                                // A contact found locally needs no fetch. This also clears ids
                                // that an earlier pass had queued.
                                if (listGetNetWorktCcid.contains(str_ccid)) {
                                    listGetNetWorktCcid.remove(str_ccid);
                                }

                            } else {
                                // A contact missing locally is queued once, unless it is already
                                // known to have failed. Failed ids are taken out of the queue even
                                // if an earlier pass added them.
                                if (!listGetCcidFailed.contains(str_ccid)) {
                                    if (!listGetNetWorktCcid.contains(str_ccid)) {
                                        listGetNetWorktCcid.add(str_ccid);
                                    }
                                } else {
                                    listGetNetWorktCcid.remove(str_ccid);
                                }
                            }
                        }

                        // For example, with 3 members, 2 found locally and 1 unknown and not
                        // failed, the pending size is 1 and getNetWorkData posts a single 10005
                        // message. If every member is found locally, 10000 redraws the grid at
                        // once.
                        if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
                            getNetWorkData();
                        } else {
                            handler.sendEmptyMessage(10000);
                        }

                    } else {
                        // When no members were parsed, the grid is still redrawn from whatever the
                        // map already holds.
                        handler.sendEmptyMessage(10000);
                    }

                } catch (Exception e) {
                    // An exception ends the pass without posting anything, so the grid is not
                    // refreshed for that pass.
                    e.printStackTrace();
                }
                }
            }
        }.start();
    }

    /**
     * Dispatches the message codes posted in this class. 10000 and WHAT_AFTERFILTER_OVER redraw
     * through showView, 10004 restarts contact resolution, 10005 requests one batch of contact
     * details, and 10006 shows a connection-failure toast. Any exception in a case is only
     * printed.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {

            try {
                switch (msg.what) {
                    case 10000:
                        showView();
                        break;
                    case 10004: {//重新获取联系人
                        getContactfromDataBase();
                    }
                    break;
                    case 10005: {
                        // Locking on the activity stops the worker from changing the pending list
                        // during this check. If a later pass has emptied the list since the batch
                        // was posted, the batch is dropped.
                        synchronized (AttendMealTeacherActivity.this) {
                        if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
                            ContactHolder holder = (ContactHolder) msg.obj;
                            if (holder != null) {
                                int number = holder.contactNumber;
                                String strCcids = holder.strCcids;
                                // A batch with a zero count or an empty id string is not
                                // requested.
                                if (number > 0 && !StringUtil.isEmpty(strCcids)) {
                                    XwgUtils.getContactDetail(AttendMealTeacherActivity.this, number, strCcids, group, false);
                                }
                            }
                        }
                        }
                    }
                    break;

                    case 10006: {
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }

                    break;
                    case WHAT_AFTERFILTER_OVER:
                        showView();
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    public void setLoadContactListener(LoadContactListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDestroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }

        super.onDestroy();
        ContactManagerSubject.getInstance().unregisterDataSubject(this);
        AttendMealManageSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * showView calls loadContactPrepare before it touches the grid adapter, and loadContactFinish
     * afterwards. The finish call comes even when the update threw.
     */
    public interface LoadContactListener {

        void loadContactPrepare();

        void loadContactFinish();
    }

    /**
     * Parses the members string as a JSON array of ids into listMemberCcid and drops the current
     * user's id; List.remove(Object) removes only its first occurrence. An empty string changes
     * nothing. A parse failure is printed, and listMemberCcid keeps its previous value because the
     * assignment never happens.
     */
    public void setMembers(String strMembers) {
        if (!StringUtil.isEmpty(strMembers)) {
            try {
                DebugUtils.error("===member===" + strMembers);
                Type listType = new TypeToken<List<String>>() {
                }.getType();
                Gson gson = new Gson();
                listMemberCcid = gson.fromJson(strMembers, listType);

                if (listMemberCcid != null && listMemberCcid.size() > 0) {
                    listMemberCcid.remove(XwgUtils.getUserCCID(getApplicationContext()));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Turns the pending ids into 10005 messages, each carrying a JSON id string and a count. When
     * nothing is pending, it sends 10000 so the grid is still drawn.
     */
    public void getNetWorkData() {
        if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
            // More than 50 ids are split into batches of at most 50. Exactly 50 or fewer go out as
            // a single message.
            if (listGetNetWorktCcid.size() > 50) {

                // For example, 120 ids give temsize 2, surplus 20 and finalsize 3. 100 ids give
                // temsize 2, surplus 0 and finalsize 2.
                int temsize = listGetNetWorktCcid.size() / 50;
                int surplus = listGetNetWorktCcid.size() % 50;
                int finalsize = temsize;
                if (surplus > 0) {
                    finalsize++;
                }

                for (int i = 0; i < finalsize; i++) {
                    int number;
                    // Each batch's id string is derived from the JSON of the whole pending list,
                    // the batch index i and the batch total.
                    String strCcidTemp = MessageUtil.getMemberCCidBySize(new Gson().toJson(listGetNetWorktCcid), i, finalsize);

                    Message msg = new Message();
                    ContactHolder holder = new ContactHolder();
                    // Every batch except the last is counted as 50. The last one carries the
                    // surplus, or 50 when the size divides evenly, so 120 ids give counts 50, 50
                    // and 20.
                    if (i != finalsize - 1) {
                        number = 50;
                    } else {
                        if (surplus > 0) {
                            number = surplus;
                        } else {
                            number = 50;
                        }
                    }
                    holder.strCcids = strCcidTemp;
                    holder.contactNumber = number;

                    msg.obj = holder;
                    msg.what = 10005;
                    // The batches are staggered at 100, 200, 300 ms and so on, so they reach the
                    // handler one at a time and in order.
                    handler.sendMessageDelayed(msg, (i + 1) * 100);
                }


            } else {
                Message msg = new Message();
                ContactHolder holder = new ContactHolder();
                holder.strCcids = new Gson().toJson(listGetNetWorktCcid);
                holder.contactNumber = listGetNetWorktCcid.size();
                msg.obj = holder;
                msg.what = 10005;
                handler.sendMessage(msg);
            }
        } else {
            handler.sendEmptyMessage(10000);
        }
    }

    /**
     * Rebuilds listContact from the cache and hands it to the grid adapter along with the current
     * day's date string. It is synchronized on the activity, so it cannot run while the worker
     * thread is resolving contacts.
     */
    public synchronized void showView() {
        try {
            if (listMapContact != null && listMapContact.size() > 0) {
                listContact.clear();
                Iterator it = listMapContact.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Contactinfo> entry = (Map.Entry<String, Contactinfo>) it.next();
                    String key = entry.getKey();
                    Contactinfo info = entry.getValue();
                    // Only contacts of type 1 go into the grid. Null entries and entries of other
                    // types are skipped.
                    if (info != null && info.getType() == 1) {
                        // Each contact is paired with its record for the day from the last fetch,
                        // when one exists.
                        KaoQLeaveMealBean infoTeacher = updateContactAttendData(info);
                        listContact.add(infoTeacher);
                    }
                }
            }

            if (listener != null) {
                listener.loadContactPrepare();
            }
            if (listContact != null && listContact.size() > 0) {
                // With a single contact, a sorted copy is shown using the date held in
                // serverTime.
                if (listContact.size() == 1 && group != null && !StringUtil.isEmpty(group.getMembers())) {
                    // Sorting a copy leaves listContact itself in map iteration order.
                    List<KaoQLeaveMealBean> listtemp = new ArrayList<>();
                    listtemp.addAll(listContact);
                    Collections.sort(listtemp, new PinyinComparator(this));
                    if (serverTime != null) {
                        adapterStudent.setDataList(listtemp, XwgUtils.getTimeStr(serverTime.getYear(), serverTime.getMonth(), serverTime.getDay()));
                        adapterStudent.notifyDataSetChanged();
                    } else {
                        adapterStudent.setDataList(listtemp);
                        adapterStudent.notifyDataSetChanged();
                    }
                }else{
                    // For example, if the members JSON lists 10 ids but 12 contacts were built, a
                    // 10004 message schedules another lookup pass. The 12 contacts are still drawn
                    // below.
                    if (group != null && !StringUtil.isEmpty(group.getMembers())) {
                        JSONArray array = new JSONArray(group.getMembers());
                        if (listContact.size() > array.length()) {
                            handler.sendEmptyMessage(10004);
                        }
                    }

                    // The list is sorted in place, so listContact follows the same order as the
                    // grid.
                    Collections.sort(listContact, new PinyinComparator(this));
                    // With a known date, the adapter also receives the day string built by
                    // XwgUtils.getTimeStr; without one, only the list is passed.
                    if(serverTime!=null){
                        String currentTime = XwgUtils.getTimeStr(serverTime.getYear(),serverTime.getMonth(),serverTime.getDay());
                        adapterStudent.setDataList(listContact, currentTime);
                        adapterStudent.notifyDataSetChanged();
                    }else{
                        adapterStudent.setDataList(listContact);
                        adapterStudent.notifyDataSetChanged();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so listeners get the finish call even after a failure such as
        // a malformed members array.
        if (listener != null) {
            listener.loadContactFinish();
        }

    }

    /**
     * Sends the current day's leave entries as a JSON array for the group. Each record is mapped
     * by toInfoLeave, and only results with leave_type above 0 are kept; with none left, an empty
     * array is sent. group must be non-null here.
     */
    private void bKaoQinTeacherSetLeave() {
        List<KaoQLeaveMealBean> list = new ArrayList<>();
        if (listleaveMealDay != null && listleaveMealDay.size() > 0) {
            for (KaoQLeaveMealBean bean : listleaveMealDay) {
                KaoQLeaveMealBean infoLeave = KaoQLeaveMealBean.toInfoLeave(bean);
                if (infoLeave != null && infoLeave.getLeave_type() > 0) {
                    list.add(infoLeave);
                }
            }
        }
        // The button stays disabled until a reply, failure or timeout arrives, so it cannot fire a
        // second request in the meantime.
        btn_attend.setEnabled(false);
        QGHttpRequest.getInstance().bKaoQinTeacherSetLeave(AttendMealTeacherActivity.this, XwgUtils.getUserUUID(AttendMealTeacherActivity.this),
                group.getGid(), new Gson().toJson(list), new QGHttpHandler<StatusBean>(AttendMealTeacherActivity.this, true) {
                    @Override
                    public void onGetDataSuccess(StatusBean data) {
                        btn_attend.setEnabled(true);
                        // Status 1 shows a toast and fetches again so the screen reflects the
                        // server. Any other status opens DialogNewActivity with the server's
                        // message, or with a default text when the message is empty.
                        if (data.status == 1) {
                            Utils.showToast(AttendMealTeacherActivity.this, "提交考勤成功");
                            bKaoQinTeacherGetLeave();
                        }else{
                            if (!StringUtil.isEmpty(data.message)) {
                                DialogNewActivity.actionStart(getApplicationContext(), data.message);
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "提交考勤失败");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        btn_attend.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        btn_attend.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }
                });
    }


    /**
     * Sends the current day's meal entries as a JSON array for the group. Each record is mapped by
     * toInfoMeal, and only results with at least one meal time type are kept. On success it runs
     * the same fetch as the leave submit, because that one request returns both leave and meal
     * data.
     */
    private void bKaoQinTeacherSetMeal() {
        List<KaoQLeaveMealBean> list = new ArrayList<KaoQLeaveMealBean>();
        if (listleaveMealDay != null && listleaveMealDay.size() > 0) {
            for (KaoQLeaveMealBean bean : listleaveMealDay) {
                KaoQLeaveMealBean infoMeal = KaoQLeaveMealBean.toInfoMeal(bean);
                if (infoMeal != null && infoMeal.getMeal_time_types() != null && infoMeal.getMeal_time_types().size() > 0) {
                    list.add(infoMeal);
                }
            }
        }

        btn_meal.setEnabled(false);
        QGHttpRequest.getInstance().bKaoQinTeacherSetMeal(AttendMealTeacherActivity.this, XwgUtils.getUserUUID(AttendMealTeacherActivity.this),
                group.getGid(), new Gson().toJson(list), new QGHttpHandler<StatusBean>(AttendMealTeacherActivity.this, true) {
                    @Override
                    public void onGetDataSuccess(StatusBean data) {
                        btn_meal.setEnabled(true);
                        if (data.status == 1) {
                            Utils.showToast(AttendMealTeacherActivity.this, "提交报餐成功");
                            bKaoQinTeacherGetLeave();
                        } else {
                            if (!StringUtil.isEmpty(data.message)) {
                                DialogNewActivity.actionStart(getApplicationContext(), data.message);
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "提交报餐失败");
                            }
                        }


                    }

                    @Override
                    public void onNetWorkFailure() {
                        btn_meal.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        btn_meal.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }
                });
    }

    /**
     * Confirms the whole day by sending every record in listleaveMealDay unchanged. When that list
     * is null or empty, an empty JSON array is sent.
     */
    private void bKaoQinSubmitTodayCondition() {
        List<KaoQLeaveMealBean> list = new ArrayList<KaoQLeaveMealBean>();
        if (listleaveMealDay != null && listleaveMealDay.size() > 0) {
            for (KaoQLeaveMealBean bean : listleaveMealDay) {
                list.add(bean);
            }
        }

        btn_attend_submit.setEnabled(false);
        QGHttpRequest.getInstance().bkaoqinSubmitTodayCondition(AttendMealTeacherActivity.this, XwgUtils.getUserUUID(AttendMealTeacherActivity.this),
                group.getGid(), new Gson().toJson(list), new QGHttpHandler<StatusBean>(AttendMealTeacherActivity.this, true) {
                    @Override
                    public void onGetDataSuccess(StatusBean data) {
                        btn_attend_submit.setEnabled(true);
                        if (data.status == 1) {
                            Utils.showToast(AttendMealTeacherActivity.this, "确认成功");
                            submit_status = 1;
                            // initSubmitView runs after the setEnabled(true) above, so the button
                            // ends up locked at once. The refetch that follows then replaces
                            // submit_status with the server's value.
                            initSubmitView();
                            bKaoQinTeacherGetLeave();
                        } else {
                            if (!StringUtil.isEmpty(data.message)) {
                                DialogNewActivity.actionStart(getApplicationContext(), data.message);
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "确认失败");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        btn_attend_submit.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        btn_attend_submit.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }
                });
    }


    @Override
    public void notifyPublicData() {

    }

    @Override
    public void notifyGroupData() {

    }

    @Override
    public void notifyGroupView() {

    }

    @Override
    public void onClick(View view) {
        // Each branch disables only its own button while its request runs.
        if (view.getId() == R.id.btn_attend) {
            bKaoQinTeacherSetLeave();
        } else if (view.getId() == R.id.btn_meal) {
            bKaoQinTeacherSetMeal();
        } else if (view.getId() == R.id.btn_attend_submit) {
            bKaoQinSubmitTodayCondition();
        }
    }

    @Override
    public void deleteReportData(int reportType) {

    }

    @Override
    public void selectReportAllData(int allCheck) {

    }

    @Override
    public void clickDialogMeal() {

    }

    @Override
    public void attentGetReport() {
    }

    @Override
    public void mealGetReport() {
    }

    @Override
    public void confirmSymptoms(KaoQLeaveBean bean) {

    }

    @Override
    public void cancelLeaveMeal(KaoQLeaveMealBean treeBean) {

    }

    @Override
    public void clickBack(int type) {

    }

    //考勤
    private void bKaoQinTeacherGetLeave() {

        // All three buttons stay disabled while the fetch runs, so no submit can go out based on
        // data that is being replaced.
        btn_attend.setEnabled(false);
        btn_meal.setEnabled(false);
        btn_attend_submit.setEnabled(false);

        if (group != null) {
            QGHttpRequest.getInstance().bKaoQinTeacherGetLeave(AttendMealTeacherActivity.this, XwgUtils.getUserUUID(AttendMealTeacherActivity.this),
                    group.getGid(), new QGHttpHandler<KaoQLeaveMealListResultBean>(AttendMealTeacherActivity.this, false) {
                        @Override
                        public void onGetDataSuccess(KaoQLeaveMealListResultBean data) {
                            btn_attend.setEnabled(true);
                            btn_meal.setEnabled(true);
                            btn_attend_submit.setEnabled(true);
                            // Both lists are cleared before the status is checked. A reply with
                            // any other status therefore also drops the previous records, and the
                            // next showView pairs contacts with no records.
                            listleaveMeal = null;
                            listleaveMealDay = null;
                            if (data.status == 1) {
                                // filterData rebuilds the day list and counters, and
                                // initAttentViewData then restyles the confirm button from
                                // submit_status. That overrides the plain setEnabled(true) above.
                                submit_status = data.submit_status;
                                if (data.list != null && data.list.size() > 0) {
                                    listleaveMeal = data.list;
                                    tv_attend_1.setVisibility(View.GONE);
                                    filterData();
                                    initAttentViewData();
                                    handler.sendEmptyMessage(10000);
                                } else {
                                    // With an empty list, filterData only hides the record list
                                    // and leaves every counter at zero, so both summaries show
                                    // zeros.
                                    filterData();
                                    initAttentViewData();
                                    tv_attend_1.setVisibility(View.VISIBLE);
                                    listview_attend.setVisibility(View.GONE);
                                    handler.sendEmptyMessage(10000);
                                }

                                // An empty submit time leaves the text from an earlier fetch as it
                                // was. Otherwise the time goes through DateUtil.getTimedateStr21
                                // into the str_xwg_57 format.
                                if (!StringUtil.isEmpty(data.leave_submit_time)) {
                                    String createtime = DateUtil.getTimedateStr21(data.leave_submit_time);
                                    String str_last_index = String.format(getString(R.string.str_xwg_57), createtime);
                                    tv_attend_2.setText(str_last_index);
                                }

                                if (!StringUtil.isEmpty(data.meal_submit_time)) {
                                    String createtime = DateUtil.getTimedateStr21(data.meal_submit_time);
                                    String str_last_index = String.format(getString(R.string.str_xwg_57), createtime);
                                    tv_attend_3.setText(str_last_index);
                                }

                            } else {
                                tv_attend_1.setVisibility(View.VISIBLE);
                                handler.sendEmptyMessage(10000);
                            }


                        }

                        @Override
                        public void onNetWorkFailure() {
                            // On failure the buttons come back, but the lists, the counters and
                            // the views keep the data from before.
                            btn_attend.setEnabled(true);
                            btn_meal.setEnabled(true);
                            btn_attend_submit.setEnabled(true);
                            Utils.showToast(AttendMealTeacherActivity.this, "网络连接失败，请检查您的网络设置");
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            btn_attend.setEnabled(true);
                            btn_meal.setEnabled(true);
                            btn_attend_submit.setEnabled(true);
                            Utils.showToast(AttendMealTeacherActivity.this, "网络连接超时，请重试");
                        }
                    });
        }
    }

    /**
     * Returns the record from listleaveMeal whose ccid equals the contact's. The first match is
     * returned as the same object, so the grid and the record list share it. When there is no list
     * or no match, the result is a fresh bean with only ccid and name set.
     */
    private KaoQLeaveMealBean updateContactAttendData(Contactinfo info) {
        KaoQLeaveMealBean contactAttend = new KaoQLeaveMealBean();
        contactAttend.setCcid(info.getCcid());
        contactAttend.setName(info.getName());
        if (listleaveMeal != null && listleaveMeal.size() > 0) {
            for (KaoQLeaveMealBean bean : listleaveMeal) {
                if (bean != null && !StringUtil.isEmpty(bean.getCcid()) && bean.getCcid().equals(info.getCcid())) {
                    contactAttend = bean;
                    break;
                }
            }
        }
        return contactAttend;
    }

    /**
     * Parsed again from the KEY_KaoQQuthority preference in every filterData. When the preference
     * is empty it keeps its earlier value, and while it is null getMealTypeCount counts nothing.
     */
    private KaoQQuthorityBean quthorityBean = null;

    /**
     * The handler treats this code exactly like 10000.
     */
    private static final int WHAT_AFTERFILTER_OVER = 9999;

    //筛选出只有今天的数据
    private void filterData() {
        // Counters are zeroed first so that each call counts from scratch. A record is kept when
        // its attend start is an effective day for currentTime, as decided by
        // DateUtil.isEffectiveAttendDay. Otherwise, whether or not it has an attend start, the
        // meal start decides.
        leave_type1_count = 0;//病假
        leave_type2_count = 0;//事假

        meal_type1_count = 0;//早餐
        meal_type2_count = 0;//中餐
        meal_type3_count = 0;//晚餐
        meal_type4_count = 0;//晚晚餐

        try {
            String strQuthority = SharePrefrenceUtil.instance(this).getString("KEY_KaoQQuthority");
            if (!StringUtil.isEmpty(strQuthority)) {
                Gson gson = new Gson();
                quthorityBean = gson.fromJson(strQuthority, KaoQQuthorityBean.class);
            }

            if (listleaveMeal != null && listleaveMeal.size() > 0) {
                //动态创建一个ArrayList用于存放当前时间的数据列表
                listleaveMealDay = new ArrayList<>();
                // serverTime must be set by this point. If it is null, the call throws and the
                // catch below swallows it, leaving the new listleaveMealDay empty and the views
                // unchanged.
                String currentTime = XwgUtils.getTimeStr(serverTime.getYear(), serverTime.getMonth(), serverTime.getDay());
                for (KaoQLeaveMealBean bean : listleaveMeal) {
                    boolean needAdd = false;
                    //情况1--同时有请假和报餐   情况2--有请假没有报餐   情况3--有报餐和没有请假
                    if (bean != null && !StringUtil.isEmpty(bean.getAttend_start_time())) {
                        if (DateUtil.isEffectiveAttendDay(currentTime, bean.getAttend_start_time())) {
                            needAdd = true;

                            // Leave types 1 and 2 each have their own tally, and any other
                            // positive type is kept but counted in neither. Meals for a kept
                            // record are counted only when leave_type is positive and its meal
                            // start is effective as well.
                            if (bean.getLeave_type() > 0) {
                                if (bean.getLeave_type() == 1) {
                                    leave_type1_count = leave_type1_count + 1;
                                } else if (bean.getLeave_type() == 2) {
                                    leave_type2_count = leave_type2_count + 1;
                                }

                                if (DateUtil.isEffectiveAttendDay(currentTime, bean.getMeal_start_time()) && !StringUtil.isEmpty(bean.getMeal_start_time())) {
                                    //判断报餐类别：
                                    getMealTypeCount(bean);
                                }
                            }

                        } else {

                            // For example, a record whose attend start is on another day but whose
                            // meal start is today is kept, and its meal types are counted. No
                            // leave is counted for it.
                            if (bean != null && !StringUtil.isEmpty(bean.getMeal_start_time())) {
                                if (DateUtil.isEffectiveAttendDay(currentTime, bean.getMeal_start_time())) {
                                    needAdd = true;

                                    //判断报餐类别：
                                    getMealTypeCount(bean);

                                } else {
                                    needAdd = false;
                                }
                            }
                        }
                    } else {
                        // A record without an attend start is judged by its meal start alone. A
                        // record with neither start set is never kept.
                        if (bean != null && !StringUtil.isEmpty(bean.getMeal_start_time())) {
                            if (DateUtil.isEffectiveAttendDay(currentTime, bean.getMeal_start_time())) {
                                needAdd = true;

                                //判断报餐类别：
                                getMealTypeCount(bean);

                            } else {
                                needAdd = false;
                            }
                        }
                    }

                    if (needAdd) {
                        listleaveMealDay.add(bean);
                    }


                }

                //初始化当前Day考勤结果
                if (listleaveMealDay != null && listleaveMealDay.size() > 0) {
                    // The adapter receives the current day's records together with the date string
                    // used for filtering.
                    adapterAttend.setDataList(listleaveMealDay, currentTime);
                    adapterAttend.notifyDataSetChanged();
                    listview_attend.setVisibility(View.VISIBLE);
                    tv_attend_1.setVisibility(View.GONE);
                } else {
                    tv_attend_1.setVisibility(View.VISIBLE);
                    listview_attend.setVisibility(View.GONE);
                }


            } else {
                tv_attend_1.setVisibility(View.VISIBLE);
                listview_attend.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds to the meal counters by position. When one of the bean's meal types matches the
     * configured type at index i, index 0 feeds meal_type1_count and so on up to index 3. Matches
     * at index 4 or above add nothing. For example, configured types [10, 20, 30] and bean types
     * [30, 10] add one to meal_type1_count and one to meal_type3_count. A type listed twice in the
     * bean is counted twice.
     */
    private void getMealTypeCount(KaoQLeaveMealBean bean) {
        if (quthorityBean != null && quthorityBean.getMeal_time_types() != null && quthorityBean.getMeal_time_types().size() > 0) {
            if (bean.getMeal_time_types() != null && bean.getMeal_time_types().size() > 0) {
                for (int i = 0; i < quthorityBean.getMeal_time_types().size(); i++) {
                    KaoQMealTimeTypeBean tq = quthorityBean.getMeal_time_types().get(i);
                    if (tq != null) {
                        for (KaoQMealTimeTypeBean bq : bean.getMeal_time_types()) {
                            if (bq != null && bq.getType() == tq.getType()) {
                                switch (i) {
                                    case 0:
                                        meal_type1_count = meal_type1_count + 1;
                                        break;
                                    case 1:
                                        meal_type2_count = meal_type2_count + 1;
                                        break;
                                    case 2:
                                        meal_type3_count = meal_type3_count + 1;
                                        break;
                                    case 3:
                                        meal_type4_count = meal_type4_count + 1;
                                        break;
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Asks the server for the current date, passing the device time. On a non-null result it
     * stores the date as JSON under key_sever_now_time, on the application object and in
     * serverTime, then refilters and redraws the totals. A failure or timeout keeps the date set
     * by initTimeData.
     */
    private void getDateLine() {
        long nowtime = System.currentTimeMillis();
        QGHttpRequest.getInstance().getDateLine(this, nowtime, new QGHttpHandler<ServerTimeListResult>(this) {
            @Override
            public void onGetDataSuccess(ServerTimeListResult data) {
                if (data != null && data.list != null) {
                    ServerTime result = data.list;
                    if (result != null) {
                        String strServerTime = new Gson().toJson(result);
                        SharePrefrenceUtil.instance(AttendMealTeacherActivity.this).saveString("key_sever_now_time", strServerTime);
                        XwgcApplication.getInstance().serverTime = result;
                        serverTime = XwgcApplication.getInstance().serverTime;
                        filterData();
                        initAttentViewData();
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

    private void initTimeData() {
        // Uses the server date from an earlier fetch when the application object holds one.
        // Otherwise it uses the device date; for example, 5 March has Calendar.MONTH 2 and is
        // stored as year, 3, 5.
        serverTime = XwgcApplication.getInstance().serverTime;
        if (serverTime == null) {

            serverTime = new ServerTime();
            Calendar ca = Calendar.getInstance();
            int year = ca.get(Calendar.YEAR);//获取年份
            int month = ca.get(Calendar.MONTH);//获取月份
            int day = ca.get(Calendar.DATE);//获取日

            serverTime.setYear(year);
            serverTime.setMonth(month + 1);//月份是从0开始，所以在这里加1
            serverTime.setDay(day);

        }

    }

    /**
     * Shows or hides the two summaries from authority_type2. A value of 1 shows only the leave
     * summary, 2 only the meal summary and 3 both, while any other value hides both. An empty
     * preference leaves visibility as the layout set it.
     */
    private void initConfigData() {
        String strQuthority = SharePrefrenceUtil.instance(this).getString("KEY_KaoQQuthority");
        if (!StringUtil.isEmpty(strQuthority)) {
            Gson gson = new Gson();
            KaoQQuthorityBean bean = gson.fromJson(strQuthority, KaoQQuthorityBean.class);
            if (bean != null && (bean.getAuthority_type2() == 2 || bean.getAuthority_type2() == 3)) {
                tv_meal_2_1.setVisibility(View.VISIBLE);
            } else {
                tv_meal_2_1.setVisibility(View.GONE);
            }

            if (bean != null && (bean.getAuthority_type2() == 1 || bean.getAuthority_type2() == 3)) {
                tv_attend_2_1.setVisibility(View.VISIBLE);
            } else {
                tv_attend_2_1.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The order matters. The date is set before anything filters, and members are parsed before
     * the lookup because getContactfromDataBase reads listMemberCcid. Without a group, nothing is
     * loaded.
     */
    private void initViewData() {
        if (group != null) {

            initConfigData();

            tvCenter.setText(group.getName());

            initTimeData();
            setMembers(group.getMembers());
            getContactfromDataBase();
            getDateLine();
        }
    }

    /**
     * Runs the fetch each time the screen becomes visible, so returning from the settings or
     * report screens shows current data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bKaoQinTeacherGetLeave();
    }

    private void initSubmitView() {
        // Any value other than 1, including the default 0, enables the button with str_xwg_85 in
        // black. A value of 1 disables it and shows str_xwg_86 in color_8.
        if (submit_status != 1) {
            btn_attend_submit.setEnabled(true);
            btn_attend_submit.setText(getString(R.string.str_xwg_85));
            btn_attend_submit.setTextColor(getResources().getColor(R.color.black));
        } else {
            btn_attend_submit.setEnabled(false);
            btn_attend_submit.setText(getString(R.string.str_xwg_86));
            btn_attend_submit.setTextColor(getResources().getColor(R.color.color_8));
        }
    }

    //请假与报餐统计
    private void initAttentViewData() {
        // Writes both summaries from the counters of the last filterData. The leave line fills
        // str_xwg_87 with leave_type2_count first and leave_type1_count second.
        String str_index = "";
        initSubmitView();
        str_index = String.format(getString(R.string.str_xwg_87), leave_type2_count + "", leave_type1_count + "");
        tv_attend_2_1.setText(str_index);

        StringBuilder sb = new StringBuilder();
        String strQuthority = SharePrefrenceUtil.instance(AttendMealTeacherActivity.this).getString("KEY_KaoQQuthority");
        if (!StringUtil.isEmpty(strQuthority)) {
            Gson gson = new Gson();
            KaoQQuthorityBean bean = gson.fromJson(strQuthority, KaoQQuthorityBean.class);
            str_index = "";
            if (bean != null && bean.getMeal_time_types() != null && bean.getMeal_time_types().size() > 0) {
                int size = bean.getMeal_time_types().size();
                // The number of configured meal types decides how many counters are joined with
                // '+'. For example, 3 types with counts 5, 7 and 2 give "5+7+2" inside str_xwg_88.
                // More than 4 types give an empty summary.
                switch (size) {
                    case 1:
                        str_index = String.format(getString(R.string.str_xwg_88), meal_type1_count + "");
                        break;
                    case 2:
                        str_index = String.format(getString(R.string.str_xwg_88), meal_type1_count + "" + "+" + meal_type2_count + "");
                        break;
                    case 3:
                        str_index = String.format(getString(R.string.str_xwg_88), meal_type1_count + "" + "+" + meal_type2_count + "+" + meal_type3_count + "");
                        break;
                    case 4:
                        str_index = String.format(getString(R.string.str_xwg_88), meal_type1_count + "" + "+" + meal_type2_count + "+" + meal_type3_count + "+" + meal_type4_count + "");
                        break;
                    default:
                        str_index = "";
                        break;
                }

                // The type names are joined in configured order within full-width parentheses,
                // giving for example "（A+B+C）".
                sb.append("（");
                for (int i = 0; i < bean.getMeal_time_types().size(); i++) {
                    sb.append(bean.getMeal_time_types().get(i).getName());
                    if (i < bean.getMeal_time_types().size() - 1) {
                        sb.append("+");
                    }
                }

                sb.append("）");
            }
            // When the preference is empty, both meal text views keep their previous text.
            tv_meal_2_1.setText(str_index);
            tv_meal_2_2.setText(sb.toString());
        }


    }

    ///////广告加载
    protected String getPosId() {
        // Position id handed to every new ad object in getIAD; subclasses can override it.
        return "YOUR_POS_ID";
    }

    /**
     * Resets mLoadSuccess, replaces the ad object, applies the video options and starts loading.
     * Results come back through this class's listener methods, and any exception is only printed.
     */
    protected void loadAd() {
        try {
            mLoadSuccess = false;
            iad = getIAD();
            setVideoOption();
            iad.loadAD();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Closes and destroys any previous ad object before creating a new one, and resets the
     * render-failure flag for it. It also registers the complaint callback and this media
     * listener, applies the load parameters for "interstitial" and records the position id.
     */
    private UnifiedInterstitialAD getIAD() {
        if (iad != null) {
            iad.close();
            iad.destroy();
        }
        isRenderFail = false;
        String posId = getPosId();
        iad = new UnifiedInterstitialAD(this, posId, this);
        iad = new UnifiedInterstitialAD(this, posId, this);
        iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess");
            }
        });
        iad.setMediaListener(this);

        iad.setLoadAdParams(Utils.getLoadAdParams("interstitial"));

        currentPosId = posId;
        return iad;
    }

    /**
     * Received video ads start playing muted, and their detail page is muted as well.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption option = builder.build();

        option = builder
                .setAutoPlayMuted(true)
                .setDetailPageMuted(true)
                .build();
        iad.setVideoOption(option);
    }


    /**
     * False from loadAd until onADReceive sets it. isAdValid uses it only to choose its log line.
     */
    private boolean mLoadSuccess;



    /**
     * Marks the load as successful, logs the ad's price and extra info, and installs the shared
     * download-confirm listener only when USE_CUSTOM_DIALOG is set. It then reports the bidding
     * result.
     */
    @Override
    public void onADReceive() {
        mLoadSuccess = true;
        DebugUtils.error("广告加载成功 ！ ");
        DebugUtils.error("onADReceive eCPMLevel = " + iad.getECPMLevel() + ", ECPM: " + iad.getECPM()
                + ", videoduration=" + iad.getVideoDuration() + ", testExtraInfo:" + iad.getExtraInfo().get("mp") + ", request_id:" + iad.getExtraInfo().get("request_id"));

        if (USE_CUSTOM_DIALOG) {
            iad.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
        }

        reportBiddingResult(iad);


        if (mIsLoadAndShow) {
            // The ad is shown automatically at most once per activity. That needs mIsLoadAndShow,
            // a valid ad and no render failure reported before this point.
            if (isAdValid(mLoadSuccess, iad != null && iad.isValid(), true) && !isRenderFail) {
                mIsLoadAndShow = false;
                iad.show();
            }
        }
    }

    @Override
    public void onVideoCached() {
        DebugUtils.error("onVideoCached");
    }

    @Override
    public void onNoAD(AdError error) {
        if (error != null)
            DebugUtils.error(error.getErrorCode() + error.getErrorMsg());
    }

    @Override
    public void onADOpened() {
        DebugUtils.error("onADOpened");
    }

    @Override
    public void onADExposure() {
        DebugUtils.error("onADExposure");
    }

    @Override
    public void onADClicked() {
        DebugUtils.error("onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        DebugUtils.error("onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        DebugUtils.error("onADClosed");
    }

    @Override
    public void onRenderSuccess() {
        DebugUtils.error("onRenderSuccess，建议在此回调后再调用展示方法");
    }

    @Override
    public void onRenderFail() {
        DebugUtils.error("onRenderFail");
        // This only blocks display if it arrives before onADReceive. The next getIAD clears it.
        isRenderFail = true;
    }

    @Override
    public void onVideoInit() {
        DebugUtils.error("onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        DebugUtils.error("onVideoLoading");
    }

    @Override
    public void onVideoReady(long l) {
        DebugUtils.error("onVideoReady, duration = " + l);
    }

    @Override
    public void onVideoStart() {
        DebugUtils.error("onVideoStart");
    }

    @Override
    public void onVideoPause() {
        DebugUtils.error("onVideoPause");
    }

    @Override
    public void onVideoComplete() {
        DebugUtils.error("onVideoComplete");
    }

    @Override
    public void onVideoError(AdError error) {
        DebugUtils.error("onVideoError, code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
    }

    @Override
    public void onVideoPageOpen() {
        DebugUtils.error("onVideoPageOpen");
    }

    @Override
    public void onVideoPageClose() {
        DebugUtils.error("onVideoPageClose");
    }

    /**
     * 上报竞价结果，需要时设置竞价价格（单位：分）
     **/
    private void reportBiddingResult(
            UnifiedInterstitialAD ad) {
        // The win/loss report comes first. A bid price of 300 is set afterwards only when
        // XwgUtils.isNeedSetBidECPM() returns true.
        XwgUtils.reportBiddingWinLoss(ad);

        if (XwgUtils.isNeedSetBidECPM()) {
            ad.setBidECPM(300);
        }
    }

    /**
     * The result is isValid alone, and loadSuccess and needValid only pick which line gets logged.
     * For example, (false, true, true) logs the load warning and returns true, while (true, false,
     * true) logs the invalid state and returns false.
     */
    public static boolean isAdValid(boolean loadSuccess, boolean isValid, boolean needValid) {
        if (!loadSuccess) {
            DebugUtils.error("请加载广告成功后再进行校验 ！ ");
        } else if (!needValid || !isValid) {
            DebugUtils.error("广告" + (isValid ? "有效" : "无效"));
        }
        return isValid;
    }

    /**
     * A static listener shared by every instance. onADReceive installs it on the ad only when
     * USE_CUSTOM_DIALOG is true.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int i, String s, final DownloadConfirmCallBack downloadConfirmCallBack) {
        }
    };


    /////////////////////
    private InterstitialAd mInterstitialAd;

    /**
     * Creates the second SDK's interstitial for Constants.SPACE_ID_INTERSTITIAL and starts loading
     * it. The ad is shown as soon as onAdLoaded reports it loaded, and onDestroy releases it.
     */
    private void loadAd2() {
        //初始化广告
        mInterstitialAd = new InterstitialAd(this, Constants.SPACE_ID_INTERSTITIAL, new InterstitialAdListener() {
            @Override
            public void onAdFailed(int i) {
                DebugUtils.error("BeiZisDemo", " onAdFailed " + i);
            }

            @Override
            public void onAdLoaded() {
                DebugUtils.error("BeiZisDemo", " onAdLoaded");
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.showAd(AttendMealTeacherActivity.this);
                }

            }

            @Override
            public void onAdShown() {
                DebugUtils.error("BeiZisDemo", " onAdShown");
            }

            @Override
            public void onAdClosed() {
                DebugUtils.error("BeiZisDemo", " onAdClosed");
            }

            @Override
            public void onAdClick() {
                DebugUtils.error("BeiZisDemo", " onAdClick");
            }
        }, 5000L, 0);

        mInterstitialAd.setAdVersion(1);
        mInterstitialAd.loadAd();
    }
    /////////////////////
}
