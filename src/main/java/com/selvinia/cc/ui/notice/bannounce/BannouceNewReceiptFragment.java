/*
 * Shows who has and has not responded to one announcement, choosing among three flows by the
 * announcement's receipt type. Plain receipts and file submissions each come from one request and
 * are split by a receipt flag. Poll replies are merged with the local contacts of the
 * announcement's groups, so members who never voted also appear, and ccids missing from the local
 * store are requested in batches. Requests run one at a time under the isGetFromNeting guard, and
 * results and failures come back as messages to one handler, which clears the guard and draws
 * either the list or a tip. setTypeYesOrNot is the entry point: onResume and a retry tap both call
 * it, and it picks which list (responded or not) is drawn and whose counts go to the listener.
 */
package com.selvinia.cc.ui.notice.bannounce;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.AnnounceReceiptSubmitListBean;
import com.selvinia.cc.bean.ContactHolder;
import com.selvinia.cc.bean.GroupDetailBean;
import com.selvinia.cc.bean.NotifRecDetailBean;
import com.selvinia.cc.bean.NotifRecDetailRecBean;
import com.selvinia.cc.bean.PollIDetailBean;
import com.selvinia.cc.bean.PollListResultBean;
import com.selvinia.cc.bean.sql.AnnounceReceiptSubmitBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.AnnouncePollAdapter;
import com.selvinia.cc.ui.adapter.AnnounceSubmitStateAdapter;
import com.selvinia.cc.ui.adapter.NotifReceiptDetailAdapter;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 新公告回执详情 每个fragment
 */

public class BannouceNewReceiptFragment extends BaseFragment implements ContactDataObserver {
    /**
     * Inflated in getFramentLayout; findViews looks up every view through it, so getFramentLayout
     * must run first.
     */
    View parentView;

    /**
     * 是否是回执
     */
    private int typeYesOrNot = 2;

    /**
     * When false, each init method redisplays lists already in memory after 300 ms instead of
     * fetching, but only if commonList, fileList or pollList for that type is non-empty. onResume
     * always passes true.
     */
    private boolean isNeedFresh = true;

    /**
     * 未回执 / 已回执 列表类型
     */
    public static final int TYPE_RECEIPT_NOT = 0x01;
    /**
     * typeYesOrNot starts at 2, which equals TYPE_RECEIPT_YES, so until it is set the responded
     * list is selected. showCommonListView, showPollListView and copyUserData act only on these
     * two values, while showFileListView treats any value other than TYPE_RECEIPT_YES as the
     * not-responded list.
     */
    public static final int TYPE_RECEIPT_YES = 0x02;

    /**
     * 显示的内容
     */
    TextView tvTip;
    /**
     * Copy row under the list; tapping it copies the names of the list now shown. The show methods
     * make it visible only when that list has rows.
     */
    private LinearLayout layout_copy_user;
    private TextView tv_copy_users;

    /**
     * Created in initPollType over pollList; showPollListView then swaps its data between
     * pollListHas and pollListNo with resetData.
     */
    AnnouncePollAdapter pollAdapter;
    /**
     * WHAT_FAIL, WHAT_TIMEOUT and WHAT_NODATA share one handler branch: it clears the fetch guard
     * and sets the tip to msg.obj, or to retryTip when msg.obj is empty.
     */
    private final static int WHAT_NODATA = 1002;
    private final static int WHAT_FAIL = 1000;
    private final static int WHAT_TIMEOUT = 1001;
    /**
     * Each SHOWVIEW code clears the fetch guard and draws the list for its own receipt type:
     * common, file or poll.
     */
    private final static int WHAT_COMMON_SHOWVIEW = 1003;
    private final static int WHAT_FILE_SHOWVIEW = 1004;
    private final static int WHAT_POLL_SHOWVIEW = 1005;
    /**
     * 请求回执人员之前 获取群组详情
     */
    private final static int WHAT_POLL_GETGROUP = 1006;
    /**
     * 联系人获取完成 显示投票数据
     */
    private final static int WHAT_CONTACT_READY = 10000;
    /**
     * 重新从数据库读取联系人
     */
    private final static int WHAT_NOTIFY_GET_CONTACTNETWORKE = 10004;
    /**
     * 分批请求网络联系人
     */
    private final static int WHAT_GET_CONTACTNETWORKE_FINISH = 10005;

    /**
     * Set true when a file fetch starts, and false once file rows arrive or cached rows are
     * redisplayed. showFileListView fetches again while it is still true.
     */
    private boolean isNeedGetFromNet = true;
    /**
     * 是否正在从网络获取
     */
    private boolean isGetFromNeting = false;
    /**
     * The tip tap handler compares the tip text with this string and with groupNotGetTip to pick a
     * retry action, so changing either text changes what a tap does. retryTip reruns the whole
     * load.
     */
    private String retryTip = "获取失败,点击重试";
    /**
     * A tip showing this text makes a tap call getGroupDetail, which fetches group details before
     * the poll members are parsed again.
     */
    private String groupNotGetTip = "获取数据失败,点击重试";
    private String loadingText = "正在获取中...";
    /**
     * Shows exactly one of the six row lists at a time. For polls it may also carry pollLayout as
     * a header view.
     */
    MyListView lv;
    /**
     * Announcement whose receipts are shown. Read from the arguments in initData, then replaced on
     * every setTypeYesOrNot call.
     */
    BannounceBean bean;
    /**
     * 普通公告回执列表适配器
     */
    NotifReceiptDetailAdapter commonAdapter;

    /**
     * After a common fetch this refers to the response's list itself, not to a copy in this
     * field's original ArrayList.
     */
    List<NotifRecDetailBean> commonList = new ArrayList<NotifRecDetailBean>();
    /**
     * Rows with receipt 1 go here and rows with receipt 0 go to commonListNoReceipt. Rows with any
     * other value go into neither list.
     */
    List<NotifRecDetailBean> commonListHasReceipt = new ArrayList<NotifRecDetailBean>();
    List<NotifRecDetailBean> commonListNoReceipt = new ArrayList<NotifRecDetailBean>();


    /**
     * 文件公告的获取回执内容
     */
    AnnounceSubmitStateAdapter fileAdapter;

    List<AnnounceReceiptSubmitBean> fileList = new ArrayList<AnnounceReceiptSubmitBean>();
    /**
     * Filled by manageFileData: rows with receipt 1 go here, and every other row, including a null
     * entry, goes to fileListNo.
     */
    List<AnnounceReceiptSubmitBean> fileListHas = new ArrayList<AnnounceReceiptSubmitBean>();
    List<AnnounceReceiptSubmitBean> fileListNo = new ArrayList<AnnounceReceiptSubmitBean>();

    /**
     * pollList holds every poll row; pollListHas holds replies with a non-empty option; pollListNo
     * holds replies with an empty option plus one row per contact with no reply. All three are
     * rebuilt in showPollViewData.
     */
    List<PollIDetailBean> pollList = new ArrayList<PollIDetailBean>();
    List<PollIDetailBean> pollListHas = new ArrayList<PollIDetailBean>();
    List<PollIDetailBean> pollListNo = new ArrayList<PollIDetailBean>();

    /**
     * Copied from the announcement in setTypeYesOrNot: 0, 1, 2 and 3 route to the no-receipt,
     * common, poll and file flows. Item taps act only for 3, and the copy methods treat 0 like 1.
     */
    private int receipt_type;
    /**
     * 投票公告列表头 显示各选项人数
     */
    TextView pollHeaderview;
    /**
     * Inflated once in initPollHeaderView. It is attached to lv only when the responded poll list
     * has option counts, and removed again for the not-voted list.
     */
    View pollLayout;
    /**
     * Per-option vote counts for the header. clearData and showPollViewData reset them.
     */
    int ANumb;
    int BNumb;
    int CNumb;
    int Dnumb;

    /**
     * 公告获取群详情之后 查到的群组
     */
    private List<Mygroup> listGroup = new ArrayList<Mygroup>();
    /**
     * One members string per group found locally, each a JSON array of ccids as text. setMembers
     * concatenates and reparses them.
     */
    private List<String> listMembers = new ArrayList<String>();
    /**
     * Merged JSON array text built by setMembers; an empty value means no local group supplied any
     * members.
     */
    private String members;
    /**
     * 投票选择字段 获取的数据集合
     */
    public Map<String, PollIDetailBean> listMapPoll = new HashMap<String, PollIDetailBean>();
    /**
     * Keyed by ccid and filled from the local store on the handler thread. The first contact found
     * for a ccid is kept.
     */
    public Map<String, Contactinfo> listMapContact = new HashMap<String, Contactinfo>();
    /**
     * Parsed from members in setMembers, with nulls and one occurrence of the user's own ccid
     * removed. A ccid shared by several groups appears more than once, which is why showView
     * compares against a HashSet of it.
     */
    public List<String> listMemberCcid;
    /**
     * Member ccids not yet found in the local store. Each database round adds new misses and drops
     * ccids that have since been found, and getNetWorkData requests whatever remains.
     */
    public List<String> listGetNetWorktCcid = new ArrayList<>();
    /**
     * Counts the rounds in which network batches were requested; showView stops re-reading
     * contacts once it reaches 5. clearData does not reset it, so the limit covers the whole life
     * of the fragment.
     */
    private int getDataCount = 0;

    /**
     * The tip reads as loading until a receipt type is set. The poll header is inflated here so
     * that it exists before any poll draw.
     */
    @Override
    public void findViews() {
        tvTip = (TextView) parentView.findViewById(R.id.tip_nodata);
        tvTip.setText("正在加载数据中...");
        lv = (MyListView) parentView.findViewById(R.id.listview);
        tv_copy_users = (TextView) parentView.findViewById(R.id.tv_copy_users);
        layout_copy_user = (LinearLayout) parentView.findViewById(R.id.layout_copy_user);
        initPollHeaderView();

    }

    private void initPollHeaderView() {
        // Inflated with no parent, so lv.addHeaderView can attach it later.
        pollLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_poll_lv_headerview, null);
        pollHeaderview = (TextView) pollLayout.findViewById(R.id.tv_poll_headerview);
    }

    @Override
    public void setListener() {
        // Copies either the responded or the not-responded names, following typeYesOrNot.
        layout_copy_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyUserData();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int positon, long id) {

                // Only file receipts (type 3) react to taps, and only rows with receipt 1 open the
                // submitted-file detail. Rows with no submission and null items do nothing.
                if (receipt_type == 3) {
                    AnnounceReceiptSubmitBean itemBean = (AnnounceReceiptSubmitBean) adapterView.getAdapter().getItem(positon);

                    if (itemBean != null && itemBean.getReceipt() == 1) {
                        AnnounceSubmitFileDetailActivity.activityStart(getActivity(), bean, itemBean);
                    }
                }
            }
        });
        tvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tip text doubles as state. retryTip reloads the current type with a forced
                // refresh, and groupNotGetTip refetches the group details. Any other text, such as
                // the loading text, makes the tap do nothing.
                if (tvTip.getText().equals(retryTip)) {
                    setTypeYesOrNot(typeYesOrNot, bean, true, isFixedClass);
                }
                if (tvTip.getText().equals(groupNotGetTip)) {
                    getGroupDetail();
                }

            }
        });
    }

    /**
     * 请求公告所属群组的详情 完成后重新读取群成员
     */
    private void getGroupDetail() {
        // Joins the announcement's group ids with commas. For example, oids {7, 9} give "7,9",
        // which is sent as "[7,9]".
        String str_gids = "";

        if (bean != null && bean.getOids() != null && bean.getOids().length > 0) {
            for (int i = 0; i < bean.getOids().length; i++) {
                str_gids += bean.getOids()[i];
                if (i < bean.getOids().length - 1) {
                    str_gids += ",";
                }
            }
        }
        // With no group ids no request is made and the tip keeps its current text.
        boolean noGids = StringUtil.isEmpty(str_gids);
        if (noGids) {
            return;
        }
        tvTip.setText(loadingText);
        // Only the first page of group details is requested.
        final int curr_page = 1;
        QGHttpRequest.getInstance().getgroupdetail(getActivity(), XwgUtils.getUserUUID(getActivity()),
                curr_page, "[" + str_gids + "]", new QGHttpHandler<GroupDetailBean>(getActivity(), false) {
                    @Override
                    public void onGetDataSuccess(GroupDetailBean result) {

                        // Each returned group gets its ccid list stored as members JSON text
                        // before MessageUtil saves it. Exceptions are swallowed, so the handler
                        // message below is still sent.
                        try {
                            if (result != null && result.group != null
                                    && result.group.size() > 0) {

                                Mygroup mygroup;
                                for (Mygroup group : result.group) {
                                    group.setMembers(new JSONArray(group
                                            .getCcid()).toString());
                                    mygroup = group;
                                    if (mygroup != null) {
                                        MessageUtil.saveGroupDetailData(mygroup);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        // Success, failure and timeout all post WHAT_POLL_GETGROUP, so members are
                        // always re-read from whatever the local store now holds.
                        handler.sendEmptyMessage(WHAT_POLL_GETGROUP);
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        handler.sendEmptyMessage(WHAT_POLL_GETGROUP);
                    }

                    @Override
                    public void onNetWorkFailure() {
                        handler.sendEmptyMessage(WHAT_POLL_GETGROUP);
                    }
                });
    }

    /**
     * 为true时投票公告只统计类型为1的联系人
     */
    private boolean isFixedClass = true;

    @Override
    public void initData(Bundle bundle) {
        // Registers for contact change callbacks; onDestroy unregisters. Only notifyContactData
        // does anything, and it triggers a contact re-read.
        ContactManagerSubject.getInstance().registerDataSubject(this);
        // bean must be set here because onActivityCreated reads its receipt type before
        // setTypeYesOrNot has run.
        bean = (BannounceBean) getArguments().getSerializable("key_bannoucenew_bannoucebean");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ContactManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        parentView = inflater.inflate(R.layout.fragment_bannouce_new_receipt, null);
        return parentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DebugUtils.error("回收重建预加载新公告回执数目之 onActivityCreated");
        // A receipt type of -1 skips preloading the counts. Otherwise the host activity is cast to
        // BannounceDetailActivityNew and asked to preload.
        if (bean.getReceipt_type() == -1) {
            return;
        }
        if (bean.getReceipt_type() == -1) {
            return;
        }
        ((BannounceDetailActivityNew) getActivity()).preLoadReceiptFragmentToShowNumb();
    }

    /**
     * Receives the responded and not-responded counts: zero from clearData when a load starts, and
     * list sizes after each list is drawn.
     */
    private BannouceDetailNewListener listener;

    public void setBannouceDetailNewListener(BannouceDetailNewListener listener) {
        this.listener = listener;
    }

    /**
     * 根据是否是已阅或者是 未阅 设置是否强制刷新 显示已阅 或者 未阅
     */
    public void setTypeYesOrNot(int typeYesOrNot, BannounceBean bean, boolean isNeedFresh, boolean isFixedClass) {
        // All four values are stored before dispatching, because the init methods and the later
        // handler messages read them from the fields. A receipt type outside 0 to 3 changes
        // nothing on screen.
        this.typeYesOrNot = typeYesOrNot;
        this.isNeedFresh = isNeedFresh;
        this.isFixedClass = isFixedClass;
        this.bean = bean;
        receipt_type = bean.getReceipt_type();
        switch (receipt_type) {
            case 0:
                initNoNeedReceiptType();
                break;
            case 1:
                initCommonType();
                break;
            case 2:
                initPollType();
                break;
            case 3:
                initFileType();
                break;
        }

    }

    /**
     * 初始化 文件公告的
     */
    private void initFileType() {
        // A new adapter is built on every call. It fetches when a refresh is forced or fileList is
        // empty. Otherwise it turns off the refetch flag and redraws from memory after 300 ms.
        try {
            tvTip.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
            tvTip.setText("正在加载数据中...");
            fileAdapter = new AnnounceSubmitStateAdapter(getActivity());
            if (isNeedFresh || fileList.size() == 0) {
                // 从网络获取数据
                getDataFromDbFileType();
            } else {
                isNeedGetFromNet = false;
                handler.sendEmptyMessageDelayed(WHAT_FILE_SHOWVIEW, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks a file fetch as needed, takes the guard and clears every list. On the next handler
     * turn it releases the guard and calls getDataFromNetFileType. The release is required,
     * because that method returns at once while the guard is set.
     */
    private void getDataFromDbFileType() {
        isNeedGetFromNet = true;
        if (isGetFromNeting) {
            return;
        }
        isGetFromNeting = true;
        clearData();
        handler.post(new Runnable() {
            @Override
            public void run() {
                isGetFromNeting = false;
                getDataFromNetFileType();
            }
        });
    }

    /**
     * 从网络获取文件公告回执数据
     */
    private void getDataFromNetFileType() {
        // Only one request runs at a time. The guard is cleared by the handler's failure branch
        // and by each SHOWVIEW branch.
        if (isGetFromNeting) {
            return;
        }
        isGetFromNeting = true;
        QGHttpRequest.getInstance().getAnnounceReceiptlis(getActivity(), XwgUtils.getUserUUID(getActivity()),
                0, bean.getBannounce_id(), new QGHttpHandler<AnnounceReceiptSubmitListBean>(getActivity(),
                        false) {
                    @Override
                    public void onGetDataSuccess(AnnounceReceiptSubmitListBean data) {
                        String message = "";

                        // The server message is kept so that a non-success status can show it as
                        // the tip.
                        if (!TextUtils.isEmpty(data.message)) {
                            message = data.message;
                            DebugUtils.error("getSubmitList url post", "message : " + message);
                        }
                        // Status 1 with rows splits them and draws the file list. Status 1 with no
                        // rows shows a no-data tip. Any other status shows the server message, or
                        // retryTip when that message is empty.
                        if (data.status == 1) {
                            if (data.list != null && data.list.size() > 0) {
                                manageFileData(data.list);
                                isNeedGetFromNet = false;
                                handler.sendEmptyMessage(WHAT_FILE_SHOWVIEW);
                            } else {
                                Message.obtain(handler, WHAT_NODATA, "暂无数据")
                                        .sendToTarget();
                            }
                        } else {
                            Message.obtain(handler, WHAT_FAIL, message)
                                    .sendToTarget();
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Message.obtain(handler, WHAT_FAIL, retryTip)
                                .sendToTarget();
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Message.obtain(handler, WHAT_TIMEOUT, retryTip)
                                .sendToTarget();
                    }
                });
    }

    /**
     * Stamps each row with this announcement's id, then splits the rows by receipt flag: 1 goes to
     * fileListHas and anything else to fileListNo. Both lists are cleared first, so a second
     * response replaces the first one.
     */
    private void manageFileData(List<AnnounceReceiptSubmitBean> listWeb) {
        fileListHas.clear();
        fileListNo.clear();
        for (int i = 0; i < listWeb.size(); i++) {
            listWeb.get(i).setBannounce_id(bean.getBannounce_id());
            AnnounceReceiptSubmitBean submitBean = listWeb.get(i);
            if (submitBean != null && submitBean.getReceipt() == 1) {
                fileListHas.add(submitBean);
            } else {
                fileListNo.add(submitBean);
            }

        }
    }

    /**
     * 不需要回执的情况下
     */
    private void initNoNeedReceiptType() {
        // Only hides the list and sets the tip text. Tip visibility and the listener counts are
        // left as they are.
        lv.setVisibility(View.GONE);
        tvTip.setText("暂无数据");
    }

    /**
     * 初始化普通公告
     */
    private void initCommonType() {
        // On refresh the adapter is bound to the current commonList and the list is fetched.
        // Otherwise it gets a null list and the cached split lists are redrawn after 300 ms.
        // Either way, showCommonListView fills the adapter through resetData.
        try {
            if (bean != null) {
                tvTip.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
                tvTip.setText("正在加载数据中...");
                if (isNeedFresh || commonList.size() == 0) {
                    // 获取数据

                    commonAdapter = new NotifReceiptDetailAdapter(
                            getActivity(), commonList);
                    lv.setAdapter(commonAdapter);
                    getCommonListData();
                } else {
                    commonAdapter = new NotifReceiptDetailAdapter(
                            getActivity(), null);
                    handler.sendEmptyMessageDelayed(WHAT_COMMON_SHOWVIEW, 300);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empties every list and map that the three flows fill, zeroes the option counts and reports 0
     * and 0 to the listener, so the counts reset while loading. listMapPoll, listMemberCcid and
     * getDataCount are left as they are. The next poll fetch overwrites listMapPoll entries per
     * ccid.
     */
    private void clearData() {
        if (commonList != null) {
            commonList.clear();
        }

        if (commonListHasReceipt != null) {
            commonListHasReceipt.clear();
        }

        if (commonListNoReceipt != null) {
            commonListNoReceipt.clear();
        }

        if (fileList != null) {
            fileList.clear();
        }
        if (fileListHas != null) {
            fileListHas.clear();
        }
        if (fileListNo != null) {
            fileListNo.clear();
        }
        if (pollList != null) {
            pollList.clear();
        }
        if (pollListHas != null) {
            pollListHas.clear();
        }
        if (pollListNo != null) {
            pollListNo.clear();
        }
        if (listMapContact != null) {
            listMapContact.clear();
        }
        if (listGetNetWorktCcid != null) {
            listGetNetWorktCcid.clear();
        }

        if (listener != null) {
            listener.resetReceiptHasNum(0);
            listener.resetReceiptNoNum(0);
        }
        ANumb = 0;
        BNumb = 0;
        CNumb = 0;
        Dnumb = 0;
    }

    /**
     * Guarded like the other fetches. clearData runs before the request, so the lists are empty
     * while it is in flight, and the plain receipts are requested for this announcement's id.
     */
    private void getCommonListData() {
        if (isGetFromNeting) {
            return;
        }

        if (bean != null) {
            isGetFromNeting = true;
            clearData();
            QGHttpRequest.getInstance().bannounceGetReceiptList(getActivity(),
                    XwgUtils.getUserUUID(getActivity()),
                    bean.getBannounce_id(), "",
                    new QGHttpHandler<NotifRecDetailRecBean>(getActivity(), false) {
                        @Override
                        public void onNetWorkFailure() {
                            Message.obtain(handler, WHAT_FAIL, retryTip)
                                    .sendToTarget();
                        }

                        @Override
                        public void onGetDataSuccess(NotifRecDetailRecBean data) {

                            if (data != null) {
                                if (data.status == 1) {

                                    // commonList now refers to the response's list, which the
                                    // adapter built before the request does not hold. The adapter
                                    // only sees rows through resetData.
                                    commonList = data.list;
                                    if (commonList != null
                                            && commonList.size() > 0) {
                                        for (int i = 0; i < commonList
                                                .size(); i++) {
                                            NotifRecDetailBean bean = commonList.get(i);

                                            if (bean.getReceipt() == 1) {
                                                commonListHasReceipt.add(bean);
                                            }
                                            if (bean.getReceipt() == 0) {
                                                commonListNoReceipt.add(bean);
                                            }
                                        }
                                    }

                                    // Sent even when the response list is null or empty;
                                    // showCommonListView then shows the no-data tip for the
                                    // selected list.
                                    handler.sendEmptyMessage(WHAT_COMMON_SHOWVIEW);
                                } else {
                                    Message.obtain(handler, WHAT_FAIL,
                                            data.message).sendToTarget();
                                }
                            }
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            Message.obtain(handler, WHAT_FAIL, retryTip)
                                    .sendToTarget();
                        }

                    });
        }
    }

    /**
     * 初始化投票公告
     */
    private void initPollType() {
        // Groups and members are cleared on every call, including the cached path. On refresh,
        // each group id is looked up in the local store. setMembers then parses the members and
        // starts getPollList. The later direct getPollList call returns at once if that request is
        // already in flight.
        try {
            tvTip.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
            tvTip.setText("正在加载数据中...");
            listGroup.clear();
            listMembers.clear();
            if (isNeedFresh || pollList.size() == 0) {
                // 获取数据

                pollAdapter = new AnnouncePollAdapter(getActivity(), pollList, bean.poll);
                lv.setAdapter(pollAdapter);
                if (bean.getOids() != null && bean.getOids().length > 0) {
                    for (int i = 0; i < bean.getOids().length; i++) {
                        Mygroup group = MessageUtil.getGroupBygid(bean.getOids()[i]);
                        if (group != null) {
                            listGroup.add(group);
                            listMembers.add(group.getMembers());
                        }
                    }
                    // Runs only when the announcement has group ids; without them listMemberCcid
                    // keeps whatever it held before.
                    setMembers();

                }

                getPollList();
            } else {


                handler.sendEmptyMessageDelayed(WHAT_POLL_SHOWVIEW, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Merges the members arrays of all groups, parses them into listMemberCcid and starts the poll
     * request. An empty merge or a parse failure shows groupNotGetTip, so tapping the tip fetches
     * group details and this method runs again from the handler.
     */
    public void setMembers() {
        members = "";
        if (listMembers != null && listMembers.size() > 0) {
            Iterator<String> iter2 = listMembers.iterator();
            String str;
            while (iter2.hasNext()) {
                str = iter2.next();
                members += str;
            }
            // Joins the members JSON arrays of all groups into one. Example: ["a","b"] and ["c"]
            // concatenate to ["a","b"]["c"]. Dropping "[" gives "a","b"]"c"], turning "]" into ","
            // gives "a","b","c", ending in a comma, and wrapping it without that last comma gives
            // ["a","b","c"].
            members = members.replace("[", "");
            members = members.replace("]", ",");
            members = "[" + members.replaceAll(",$", "") + "]";
        }

        DebugUtils.error("===member===" + members);
        // members is empty here when no group was found locally, so nothing was appended.
        if (StringUtil.isEmpty(members)) {
            Message.obtain(handler, WHAT_NODATA, groupNotGetTip).sendToTarget();
            return;
        }
        try {
            Gson gson = new Gson();
            listMemberCcid = gson.fromJson(members, new TypeToken<List<String>>() {
            }.getType());
            if (listMemberCcid != null && listMemberCcid.size() > 0) {
                // removeAll with a singleton null drops every null entry that the JSON may hold.
                listMemberCcid.removeAll(Collections.singleton(null));
                DebugUtils.error("调查类公告之获取联系人,listMemberCcid:" + listMemberCcid.size());
                // List.remove(Object) drops only the first match. For example, ["a","me","me"]
                // becomes ["a","me"].
                listMemberCcid.remove(XwgUtils.getUserCCID(getActivity()));
                DebugUtils.error("调查类公告之获取联系人,listMemberCcid:" + listMemberCcid.size());
                getPollList();
            } else {
                Message.obtain(handler, WHAT_NODATA, "暂无数据").sendToTarget();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Message.obtain(handler, WHAT_NODATA, groupNotGetTip).sendToTarget();
        }


    }

    /**
     * 获取投票人数据
     */
    private void getPollList() {
        if (isGetFromNeting) {
            return;
        }
        isGetFromNeting = true;
        clearData();
        QGHttpRequest.getInstance().getPollList(getActivity(), XwgUtils.getUserUUID(getActivity()), "",
                bean.getBannounce_id(), "announce", new QGHttpHandler<PollListResultBean>(getActivity(), false) {
                    @Override
                    public void onGetDataSuccess(PollListResultBean data) {
                        if (data != null && data.list != null && data.list.size() > 0) {
                            for (PollIDetailBean bean : data.list) {
                                listMapPoll.put(bean.ccid, bean);
                            }
                            DebugUtils.error("调查类公告之获取联系人,getPollList  listMapPoll:" + listMapPoll.size());
                        }
                        getContactfromDataBase();
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Message.obtain(handler, WHAT_FAIL, retryTip).sendToTarget();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Message.obtain(handler, WHAT_FAIL, retryTip).sendToTarget();
                    }
                });
    }

    /**
     * Requires listMemberCcid from setMembers; when it is null or empty the tip becomes
     * groupNotGetTip. It runs again on every contact change notification and on every retry that
     * showView asks for.
     */
    public synchronized void getContactfromDataBase() {
        if (listMemberCcid == null || listMemberCcid.size() <= 0) {
            Message.obtain(handler, WHAT_NODATA, groupNotGetTip).sendToTarget();
            return;
        }

        // The database lookups run on a worker thread. Their results are merged into the shared
        // collections on the handler's thread, and reach the views only through handler messages.
        final List<String> ccids = new ArrayList<String>(listMemberCcid);
        // Each ccid is looked up separately on the worker thread. The local map keeps the worker
        // from touching the shared collections.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    final Map<String, Contactinfo> found = new HashMap<String, Contactinfo>();
                    for (int i = 0; i < ccids.size(); i++) {
                        String ccid = ccids.get(i);
                        Contactinfo contactinfo = MessageUtil.getContactInfoByccid(ccid);
                        if (contactinfo != null) {
                            found.put(ccid, contactinfo);
                        }
                    }
                    // Merging on the handler thread keeps listMapContact and listGetNetWorktCcid
                    // confined to the thread that later reads them in showView and
                    // showPollViewData.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                for (int i = 0; i < ccids.size(); i++) {
                                    String ccid = ccids.get(i);
                                    Contactinfo contactinfo = found.get(ccid);

                                    if (contactinfo != null) {
                                        // A ccid already in the map keeps its first contact. A
                                        // ccid found now is also removed from the network list,
                                        // and one still missing is added to that list only once.
                                        if (!listMapContact.containsKey(ccid)) {
                                            listMapContact.put(ccid, contactinfo);
                                        }
                                        if (listGetNetWorktCcid.contains(ccid)) {
                                            listGetNetWorktCcid.remove(ccid);
                                        }
                                    } else {
                                        // 数据库中没有的联系人 记录下来从网络获取
                                        if (!listGetNetWorktCcid.contains(ccid)) {
                                            listGetNetWorktCcid.add(ccid);
                                        }

                                    }
                                }
                                DebugUtils.error("调查类公告之获取联系人，listMapContact:" + listMapContact.size());
                                DebugUtils.error("调查类公告之获取联系人，listGetNetWorktCcid:" + listGetNetWorktCcid.size());
                                // Any misses start network batches and count one more round. The
                                // round continues only when getContactfromDataBase runs again,
                                // through notifyContactData or through showView. With no misses
                                // the list is shown after 300 ms.
                                if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
                                    getNetWorkData();
                                    getDataCount++;
                                } else {
                                    handler.sendEmptyMessageDelayed(WHAT_CONTACT_READY, 300);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any failure in the merge leaves retryTip as the tip, so a tap
                                // reloads the whole poll flow.
                                Message.obtain(handler, WHAT_NODATA, retryTip).sendToTarget();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // A lookup failure on the worker thread is reported the same way, by messaging
                    // the handler rather than touching the views.
                    Message.obtain(handler, WHAT_NODATA, retryTip).sendToTarget();
                }

            }
        }.start();

    }

    /**
     * 分批次获取网络联系人
     *
     */
    public void getNetWorkData() {
        // Splits the missing ccids into batches of 50. For example, 120 gives 120 / 50 = 2 with 20
        // left over, so 3 batches of 50, 50 and 20, posted at 200, 400 and 600 ms. Exactly 100
        // gives 2 batches of 50. Up to 50 ccids go in one message sent at once.
        if (listGetNetWorktCcid == null || listGetNetWorktCcid.size() <= 0) {
            // Nothing is missing, so the contacts are ready and the list can be drawn at once.
            handler.sendEmptyMessage(WHAT_CONTACT_READY);
            return;
        }

        if (listGetNetWorktCcid.size() > 50) {
            int batchCount = listGetNetWorktCcid.size() / 50;
            int countLeft50 = listGetNetWorktCcid.size() % 50;
            if (countLeft50 > 0) {
                batchCount += 1;
            }
            String strCcids;
            for (int i = 0; i < batchCount; i++) {
                // The ccid text for batch i comes from MessageUtil.getMemberCCidBySize, given the
                // whole list as JSON, the batch index and the batch count.
                strCcids = MessageUtil.getMemberCCidBySize(new Gson().toJson(listGetNetWorktCcid), i, batchCount);
                Message msg = new Message();
                ContactHolder holder = new ContactHolder();
                if (i != batchCount - 1) {
                    holder.contactNumber = 50;
                } else {
                    if (countLeft50 > 0) {
                        holder.contactNumber = countLeft50;
                    } else {
                        holder.contactNumber = 50;
                    }
                }
                holder.strCcids = strCcids;
                msg.obj = holder;
                msg.what = WHAT_GET_CONTACTNETWORKE_FINISH;
                // Batches are spaced 200 ms apart rather than sent together.
                handler.sendMessageDelayed(msg, (i + 1) * 200);
            }

        } else {
            Message msg = new Message();
            ContactHolder holder = new ContactHolder();
            String strCcids = new Gson().toJson(listGetNetWorktCcid);
            holder.strCcids = strCcids;
            holder.contactNumber = listGetNetWorktCcid.size();
            msg.obj = holder;
            msg.what = WHAT_GET_CONTACTNETWORKE_FINISH;
            handler.sendMessage(msg);

        }

    }

    /**
     * Called on the handler's thread for WHAT_CONTACT_READY. While fewer contacts were found than
     * distinct member ccids, and fewer than 5 network rounds have started (getDataCount), it re-reads the
     * database instead of showing the list. After the fifth round it shows whatever was found. An
     * empty contact map always ends in "暂无数据".
     */
    public synchronized void showView() {
        try {
            if (listMapContact != null && listMapContact.size() > 0) {
                // 联系人还没有取全 且重试次数未到上限时 重新读取联系人
                if (listMapContact.size() != new HashSet<String>(listMemberCcid).size() && getDataCount < 5) {
                    DebugUtils.error("调查类公告之获取联系人 showView listMapContact :" + listMapContact.size() + " listMemberCcid :" + listMemberCcid.size());
                    handler.sendEmptyMessage(WHAT_NOTIFY_GET_CONTACTNETWORKE);
                    return;
                }
                // Reached when every distinct member has a contact, or after five network rounds
                // with whatever was found.
                showPollViewData();
            } else {
                Message.obtain(handler, WHAT_NODATA, "暂无数据").sendToTarget();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Message.obtain(handler, WHAT_NODATA, "暂无数据").sendToTarget();
        }


    }

    /**
     * Rebuilds the three poll lists on the handler thread, from scratch each time. Every reply in
     * listMapPoll becomes a row, even when its ccid has no contact, and row order follows HashMap
     * iteration.
     */
    private void showPollViewData() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                pollListHas.clear();
                pollListNo.clear();
                pollList.clear();
                ANumb = 0;
                BNumb = 0;
                CNumb = 0;
                Dnumb = 0;
                if (listMapContact == null || listMapContact.size() <= 0) {
                    Message.obtain(handler, WHAT_NODATA, "暂无数据").sendToTarget();
                    return;
                }
                DebugUtils.error("调查类公告之获取联系人,showPollViewData listMapContact: " + listMapContact.size());
                tvTip.setVisibility(View.GONE);
                for (Map.Entry<String, PollIDetailBean> entry : listMapPoll.entrySet()) {
                    PollIDetailBean bean = entry.getValue();
                    String option = bean.getOption();
                    if (!StringUtil.isEmpty(option)) {
                        pollListHas.add(bean);
                        // Options other than A to D still go into pollListHas but add to no count,
                        // so they are missing from the header text.
                        if (option.equals("A")) {
                            ANumb += 1;
                        }
                        if (option.equals("B")) {
                            BNumb += 1;
                        }
                        if (option.equals("C")) {
                            CNumb += 1;
                        }
                        if (option.equals("D")) {
                            Dnumb += 1;
                        }

                    } else {

                        pollListNo.add(bean);
                    }
                    pollList.add(bean);
                }


                for (Map.Entry<String, Contactinfo> entry : listMapContact.entrySet()) {
                    Contactinfo bean = entry.getValue();
                    // With isFixedClass set, only contacts of type 1 without a reply are added as
                    // not-voted rows; otherwise every contact without a reply is added.
                    if (isFixedClass) {

                        if (bean != null && bean.getType() == 1) {
                            if (!listMapPoll.containsKey(bean.getCcid())) {
                                PollIDetailBean bean1 = new PollIDetailBean(bean.getCcid(), bean.getName());
                                pollListNo.add(bean1);
                                pollList.add(bean1);
                            }
                        }
                    } else {
                        if (bean != null) {
                            if (!listMapPoll.containsKey(bean.getCcid())) {
                                PollIDetailBean bean1 = new PollIDetailBean(bean.getCcid(), bean.getName());
                                pollListNo.add(bean1);
                                pollList.add(bean1);
                            }
                        }
                    }
                }

                // Drawing goes through another message, so WHAT_POLL_SHOWVIEW also clears the
                // fetch guard.
                handler.sendEmptyMessage(WHAT_POLL_SHOWVIEW);
            }
        });

    }

    /**
     * Every network outcome, posted runnable and batch timer lands in this handler, so view
     * updates and shared-list changes run on its thread.
     */
    WeakRefHandler handler = new WeakRefHandler(getActivity()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_FAIL:
                case WHAT_TIMEOUT:
                case WHAT_NODATA:
                    DebugUtils.error("网络不好的情况下 超时失败无数据之 msg.what：" + msg.what);
                    // The guard is cleared on every failure, so the next retry can start a new
                    // request.
                    isGetFromNeting = false;

                    // The tip is changed only while visible. A failure arriving after a list is
                    // already shown leaves the screen untouched.
                    if (tvTip.getVisibility() == View.VISIBLE) {
                        tvTip.setText(retryTip);
                        String str = (String) msg.obj;
                        if (!TextUtils.isEmpty(str)) {
                            tvTip.setText(str);
                        }
                    }
                    break;
                case WHAT_COMMON_SHOWVIEW:
                    isGetFromNeting = false;
                    showCommonListView();
                    break;
                case WHAT_FILE_SHOWVIEW:
                    isGetFromNeting = false;
                    showFileListView();
                    break;
                case WHAT_POLL_SHOWVIEW:
                    isGetFromNeting = false;
                    showPollListView();
                    break;
                // Runs after getGroupDetail finishes. It reloads the groups from the local store
                // and reparses members through setMembers. With no group ids nothing happens and
                // the tip keeps the loading text.
                case WHAT_POLL_GETGROUP:
                    listGroup.clear();
                    listMembers.clear();
                    if (bean.getOids() != null && bean.getOids().length > 0) {
                        for (int i = 0; i < bean.getOids().length; i++) {
                            Mygroup group = MessageUtil.getGroupBygid(bean.getOids()[i]);
                            if (group != null) {
                                listGroup.add(group);
                                listMembers.add(group.getMembers());
                            }
                        }
                        setMembers();
                    }

                    break;
                // Posted by the contact lookup and by getNetWorkData once no ccid is missing.
                case WHAT_CONTACT_READY:
                    showView();
                    break;
                // Sent by showView for a retry and by notifyContactData; both re-read contacts
                // from the database.
                case WHAT_NOTIFY_GET_CONTACTNETWORKE:
                    getContactfromDataBase();
                    break;
                // A batch is dropped if the missing list has emptied meanwhile, or if the holder
                // has no count or no ccids. Otherwise one getContactDetail call is made per group.
                // For example, 2 groups and 3 batches make 6 calls.
                case WHAT_GET_CONTACTNETWORKE_FINISH:
                    if (listGetNetWorktCcid == null || listGetNetWorktCcid.size() <= 0) {
                        return;
                    }
                    ContactHolder contactHolder = (ContactHolder) msg.obj;
                    if (contactHolder == null) {
                        return;
                    }

                    int count = contactHolder.contactNumber;
                    String strCcids = contactHolder.strCcids;
                    if (count <= 0 || StringUtil.isEmpty(strCcids)) {
                        return;
                    }
                    if (listGroup != null && listGroup.size() > 0) {
                        for (Mygroup g : listGroup) {
                            XwgUtils.getContactDetail(getActivity(), count, strCcids, g, false);
                        }
                    }

                    break;

            }
        }
    };

    /**
     * Shows the reply list or the non-voter list on the shared poll adapter. Both counts go to the
     * listener whichever list is drawn.
     */
    private void showPollListView() {
        lv.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.GONE);
        if (typeYesOrNot == TYPE_RECEIPT_YES) {
            if (pollListHas != null && pollListHas.size() > 0) {
                // The header is added only when lv has none, because adding it again would add a
                // second header.
                int headCount = lv.getHeaderViewsCount();
                String pollInfo = getPollHeaderInfo();
                if (!TextUtils.isEmpty(pollInfo)) {

                    if (headCount == 0) {
                        try {
                            lv.addHeaderView(pollLayout);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    pollLayout.setVisibility(View.VISIBLE);
                    pollHeaderview.setVisibility(View.VISIBLE);
                    pollHeaderview.setText(pollInfo);
                }

                pollAdapter.resetData(pollListHas);
                layout_copy_user.setVisibility(View.VISIBLE);
            } else {
                layout_copy_user.setVisibility(View.GONE);
                lv.setVisibility(View.GONE);
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText("暂无数据");
            }
        }
        if (typeYesOrNot == TYPE_RECEIPT_NOT) {
            if (pollListNo != null
                    && pollListNo.size() > 0) {
                // The not-voted list shows no option counts, so the header is detached and hidden.
                if (lv.getHeaderViewsCount() > 0) {
                    if (pollHeaderview != null) {
                        lv.removeHeaderView(pollLayout);
                        pollLayout.setVisibility(View.GONE);
                        pollHeaderview.setVisibility(View.GONE);
                    }
                }
                pollAdapter.resetData(pollListNo);
                layout_copy_user.setVisibility(View.VISIBLE);
            } else {
                layout_copy_user.setVisibility(View.GONE);
                lv.setVisibility(View.GONE);
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText("暂无数据");
            }
        }

        if (listener != null) {
            listener.resetReceiptNoNum(pollListNo.size());
            listener.resetReceiptHasNum(pollListHas.size());
        }
    }

    /**
     * Lists only options with votes and drops the final " ; ". For example, A = 3 and C = 1 give
     * "A 选择人数 3 ; C 选择人数 1". With no votes the result is empty and no header is shown.
     */
    private String getPollHeaderInfo() {
        String info = "";
        if (ANumb > 0) {
            info += "A 选择人数 " + ANumb + " ; ";
        }

        if (BNumb > 0) {
            info += "B 选择人数 " + BNumb + " ; ";
        }

        if (CNumb > 0) {
            info += "C 选择人数 " + CNumb + " ; ";
        }

        if (Dnumb > 0) {
            info += "D 选择人数 " + Dnumb + " ; ";
        }
        if (!TextUtils.isEmpty(info)) {
            info = info.substring(0, info.length() - 3);
        }
        return info;
    }

    /**
     * resetData fills the adapter from the selected split list before it is set on lv. The no-data
     * branch still sets the adapter, but lv stays hidden.
     */
    private void showCommonListView() {
        lv.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.GONE);
        if (typeYesOrNot == TYPE_RECEIPT_YES) {
            if (commonListHasReceipt != null
                    && commonListHasReceipt.size() > 0) {
                commonAdapter.resetData(commonListHasReceipt);
                layout_copy_user.setVisibility(View.VISIBLE);
            } else {
                layout_copy_user.setVisibility(View.GONE);
                lv.setVisibility(View.GONE);
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText("暂无数据");
            }
        }
        if (typeYesOrNot == TYPE_RECEIPT_NOT) {
            if (commonListNoReceipt != null
                    && commonListNoReceipt.size() > 0) {
                commonAdapter.resetData(commonListNoReceipt);
                layout_copy_user.setVisibility(View.VISIBLE);
            } else {
                layout_copy_user.setVisibility(View.GONE);
                lv.setVisibility(View.GONE);
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText("暂无数据");
            }
        }
        lv.setAdapter(commonAdapter);
        if (listener != null) {
            listener.resetReceiptNoNum(commonListNoReceipt.size());
            listener.resetReceiptHasNum(commonListHasReceipt.size());
        }
    }

    /**
     * Any typeYesOrNot other than TYPE_RECEIPT_YES shows fileListNo. The adapter is given its data
     * before it is set on lv.
     */
    private void showFileListView() {

        if (typeYesOrNot == TYPE_RECEIPT_YES) {
            if (fileListHas != null
                    && fileListHas.size() > 0) {

                lv.setVisibility(View.VISIBLE);
                tvTip.setVisibility(View.GONE);
                fileAdapter.setData(fileListHas);
                lv.setAdapter(fileAdapter);
                layout_copy_user.setVisibility(View.VISIBLE);
            } else {
                layout_copy_user.setVisibility(View.GONE);
                lv.setVisibility(View.GONE);
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText("暂无数据");
            }
        } else {
            if (fileListNo != null
                    && fileListNo.size() > 0) {

                lv.setVisibility(View.VISIBLE);
                tvTip.setVisibility(View.GONE);
                fileAdapter.setData(fileListNo);
                lv.setAdapter(fileAdapter);
                layout_copy_user.setVisibility(View.VISIBLE);
            } else {
                layout_copy_user.setVisibility(View.GONE);
                lv.setVisibility(View.GONE);
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText("暂无数据");
            }
        }
        if (listener != null) {
            listener.resetReceiptNoNum(fileListNo.size());
            listener.resetReceiptHasNum(fileListHas.size());
        }

        // Starts another file fetch if one was marked as needed and no rows have arrived since.
        if (isNeedGetFromNet) {
            getDataFromNetFileType();
        }

    }

    /**
     * Any contact change, whatever its group, contact or flag, re-reads contacts from the database
     * through the handler, whatever receipt type is shown.
     */
    @Override
    public void notifyContactData(Mygroup myGroup, String contact, int flag) {
        handler.sendEmptyMessage(WHAT_NOTIFY_GET_CONTACTNETWORKE);
    }

    /**
     * The other observer callbacks need no action here.
     */
    @Override
    public void notifyGroupData() {

    }

    @Override
    public void notifyGroupView() {

    }

    @Override
    public void notifyPublicData() {

    }

    /**
     * 复制已回执名单
     */
    private void copyYesUserData() {
        // Builds the title, the label and the responded names joined by 、. Names that are null or
        // empty are skipped, while the separator is decided by the entry's position in the list,
        // not by how many names remain. Type 0 uses the common lists, like type 1.
        try {
            StringBuilder sb = new StringBuilder();

            if (bean != null) {
                sb.append(bean.getTitle());
            }
            sb.append("回执名单：");
            switch (receipt_type) {
                case 1:
                case 0:
                    if (commonListHasReceipt != null && commonListHasReceipt.size() > 0) {

                        Iterator<NotifRecDetailBean> iterator = commonListHasReceipt.iterator();
                        NotifRecDetailBean bean;
                        int index = 0;
                        while (iterator.hasNext()) {
                            bean = iterator.next();
                            if (bean != null && !StringUtil.isEmpty(bean.getRealname())) {
                                if (index < commonListHasReceipt.size() - 1) {
                                    sb.append(bean.getRealname() + "、");
                                } else {
                                    sb.append(bean.getRealname());
                                }
                            }
                            index += 1;
                        }

                    }


                    break;
                case 2:
                    if (this.pollListHas != null && this.pollListHas.size() > 0) {

                        Iterator<PollIDetailBean> iterator = this.pollListHas.iterator();
                        PollIDetailBean bean;
                        int index = 0;
                        while (iterator.hasNext()) {
                            bean = iterator.next();
                            if (bean != null && !StringUtil.isEmpty(bean.realname)) {
                                if (index < this.pollListHas.size() - 1) {
                                    sb.append(bean.realname + "、");
                                } else {
                                    sb.append(bean.realname);
                                }
                            }
                            index += 1;
                        }

                    }

                    break;
                case 3:
                    if (this.fileListHas != null && this.fileListHas.size() > 0) {

                        Iterator<AnnounceReceiptSubmitBean> iterator = this.fileListHas.iterator();
                        AnnounceReceiptSubmitBean bean;
                        int index = 0;
                        while (iterator.hasNext()) {
                            bean = iterator.next();
                            if (bean != null && !StringUtil.isEmpty(bean.getRealname())) {
                                if (index < this.fileListHas.size() - 1) {
                                    sb.append(bean.getRealname() + "、");
                                } else {
                                    sb.append(bean.getRealname());
                                }
                            }
                            index += 1;
                        }
                    }
                    break;
                default:

            }


            String content = sb.toString();
            // The label is always appended, so the copy runs even when no names were added.
            boolean noContent = StringUtil.isEmpty(content);
            if (!noContent) {
                // true marks the responded list for copyAnnounceReceiptUser; copyNoUserData passes
                // false.
                XwgUtils.copyAnnounceReceiptUser(getContext(), content, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 复制未回执名单
     */
    private void copyNoUserData() {
        // Same as copyYesUserData for the not-responded lists, with its own label and false passed
        // to the copy call.
        try {
            StringBuilder sb = new StringBuilder();

            if (bean != null) {
                sb.append(bean.getTitle());
            }
            sb.append("未回执名单：");
            switch (receipt_type) {
                case 1:
                case 0:
                    if (commonListNoReceipt != null && commonListNoReceipt.size() > 0) {

                        Iterator<NotifRecDetailBean> iterator = commonListNoReceipt.iterator();
                        NotifRecDetailBean bean;
                        int index = 0;
                        while (iterator.hasNext()) {
                            bean = iterator.next();
                            if (bean != null && !StringUtil.isEmpty(bean.getRealname())) {
                                if (index < commonListNoReceipt.size() - 1) {
                                    sb.append(bean.getRealname() + "、");
                                } else {
                                    sb.append(bean.getRealname());
                                }
                            }
                            index += 1;
                        }

                    }


                    break;
                case 2:
                    if (this.pollListNo != null && this.pollListNo.size() > 0) {

                        Iterator<PollIDetailBean> iterator = this.pollListNo.iterator();
                        PollIDetailBean bean;
                        int index = 0;
                        while (iterator.hasNext()) {
                            bean = iterator.next();
                            if (bean != null && !StringUtil.isEmpty(bean.realname)) {
                                if (index < this.pollListNo.size() - 1) {
                                    sb.append(bean.realname + "、");
                                } else {
                                    sb.append(bean.realname);
                                }
                            }
                            index += 1;
                        }

                    }

                    break;
                case 3:
                    if (this.fileListNo != null && this.fileListNo.size() > 0) {

                        Iterator<AnnounceReceiptSubmitBean> iterator = this.fileListNo.iterator();
                        AnnounceReceiptSubmitBean bean;
                        int index = 0;
                        while (iterator.hasNext()) {
                            bean = iterator.next();
                            if (bean != null && !StringUtil.isEmpty(bean.getRealname())) {
                                if (index < this.fileListNo.size() - 1) {
                                    sb.append(bean.getRealname() + "、");
                                } else {
                                    sb.append(bean.getRealname());
                                }
                            }
                            index += 1;
                        }
                    }
                    break;
                default:

            }


            String content = sb.toString();
            boolean noContent = StringUtil.isEmpty(content);
            if (!noContent) {
                XwgUtils.copyAnnounceReceiptUser(getContext(), content, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Values other than the two list types copy nothing.
     */
    private void copyUserData() {
        switch (typeYesOrNot) {
            case TYPE_RECEIPT_YES:
                copyYesUserData();
                break;
            case TYPE_RECEIPT_NOT:
                copyNoUserData();
                break;
        }


    }

    /**
     * Every resume forces a full reload of the current type and list. Cached redraws happen only
     * when a caller passes isNeedFresh as false.
     */
    @Override
    public void onResume() {
        super.onResume();

        setTypeYesOrNot(typeYesOrNot, bean, true, isFixedClass);
    }
}
