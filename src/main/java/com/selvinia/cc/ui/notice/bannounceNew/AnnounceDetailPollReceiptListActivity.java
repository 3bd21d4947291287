/*
 * Shows receipt statistics for a poll announcement and groups the respondents by the option they
 * chose. actionStart passes the announcement, a total and the lists of who answered and who did
 * not through Intent extras. initData reads them and attaches an adapter over list, and
 * initViewData then fills the header texts and rebuilds list so that each row is one option with
 * its vote count and its respondents. A WeakRefHandler drives a separate member-loading chain:
 * message 1006 collects groups from the announcement's oids and calls setMembers, message 10004
 * looks members up locally on a background thread, and getNetWorkData posts the unresolved ones
 * back in batches as 10005 messages for remote lookup.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ContactHolder;
import com.selvinia.cc.bean.PollIDetailBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.AnnounceReceiptPollListAdapter;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回执详情
 */
public class AnnounceDetailPollReceiptListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * title shows the receipt title or the announcement title. tv_1 shows the total, tv_2 the
     * number who answered and tv_3 the number who did not; tv_2 and tv_3 are also click targets.
     */
    private TextView title, tv_1, tv_2, tv_3;

    private RecyclerView listview;
    private BannounceBean bean;

    /**
     * Rows given to the adapter, one aggregated PollIDetailBean per option; initViewData clears
     * and refills this same instance.
     */
    private ArrayList<PollIDetailBean> list = new ArrayList<>();
    private AnnounceReceiptPollListAdapter adapter;
    private int total;

    /**
     * Member ccids parsed in setMembers, with nulls and the current user removed; it stays null
     * until setMembers parses something.
     */
    public List<String> listMemberCcid;

    /**
     * Maps an option string to the bean that carries its vote count. Because it is a HashMap, rows
     * come out in hash iteration order, not in option order.
     */
    public Map<String, PollIDetailBean> listMapPoll = new HashMap<>();
    /**
     * Contacts found in the local lookup, keyed by ccid; it is written from the background thread
     * in getContactfromDataBase.
     */
    public Map<String, Contactinfo> listMapContact = new HashMap<>();
    /**
     * Ccids that the local lookup could not resolve and that are still waiting for a remote fetch.
     */
    public List<String> listGetNetWorktCcid = new ArrayList<String>();

    ArrayList<PollIDetailBean> pollList = new ArrayList<>();
    ArrayList<PollIDetailBean> pollListHas = new ArrayList<>();
    ArrayList<PollIDetailBean> pollListNo = new ArrayList<>();

    /**
     * 打开activity
     *
     * @param context
     */
    public static void actionStart(Context context, BannounceBean bean, int total, ArrayList<PollIDetailBean> list,ArrayList<PollIDetailBean> list_no) {

        // The extra keys must match those read in initData; a missing "total" reads as 0.
        Intent intent = new Intent(context,
                AnnounceDetailPollReceiptListActivity.class).putExtra("bannounce", bean).putExtra("total", total).putExtra("list_has",list).putExtra("list_no",list_no);
        context.startActivity(intent);
    }


    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_announce_detail_poll_receipt,
                null);
    }

    @Override
    protected void findViews() {
        title = (TextView) findViewById(R.id.title);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        listview = (RecyclerView) findViewById(R.id.listview);
    }

    @Override
    protected void setListener() {
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_xwg_147));
        total = getIntent().getIntExtra("total",0);
        pollListHas = (ArrayList<PollIDetailBean>) getIntent().getSerializableExtra("list_has");
        pollListNo = (ArrayList<PollIDetailBean>) getIntent().getSerializableExtra("list_no");
        bean = (BannounceBean) getIntent().getSerializableExtra("bannounce");

        // The adapter is built over the same list object that initViewData later fills, so the
        // rows only appear after that method runs.
        adapter = new AnnounceReceiptPollListAdapter(this, list, bean);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        listview.setLayoutManager(layoutManager);

        listview.setAdapter(adapter);

        initViewData();

    }

    /**
     * 初始化回执统计及按选项分组的列表
     */
    private void initViewData() {
        try {
            if (bean != null) {
                if (!StringUtil.isEmpty(bean.getReceipt_title())) {
                    title.setText(bean.getReceipt_title());
                } else {
                    title.setText(bean.getTitle());
                }
                String a = "" + total;
                String all = String.format(getString(R.string.str_xwg_161), a);
                tv_1.setText(all);

                // A missing extra is replaced with an empty list so that size() and the loops
                // below do not throw.
                if (pollListHas == null) {
                    pollListHas = new ArrayList<>();
                }
                String b = "" + pollListHas.size();
                b = String.format(getString(R.string.str_xwg_162), b);
                tv_2.setText(b);

                if (pollListNo == null) {
                    pollListNo = new ArrayList<>();
                }
                String c = "" + pollListNo.size();
                c = String.format(getString(R.string.str_xwg_163), c);

                int count = pollListNo.size();
                SpannableString strNo = new SpannableString(c);
                // The colour span starts at character 3 and stops before the last character, so
                // with a 10-character text, characters 3 to 8 take color_52.
                strNo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_52)), 3, c.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_3.setText(strNo);


                // First pass: count votes per option. A multi-choice answer is stored
                // comma-separated, so "A,B" adds one vote to A and one to B. For example, the
                // options "A", "A,B" and "B" end with A→2 and B→2.
                if (pollListHas != null && pollListHas.size() > 0) {
                    for (PollIDetailBean p : pollListHas) {
                        if (p != null && !StringUtil.isEmpty(p.getOption())) {
                            String option = p.getOption();
                            if (option.contains(",")) {
                                String[] strs = option.split(",");
                                if (strs != null && strs.length > 0) {
                                    for (int i = 0; i < strs.length; i++) {
                                        String choice = strs[i];
                                        PollIDetailBean bean = null;
                                        // If the option already has an aggregate, its count goes
                                        // up by one and the bean is stored again under the same
                                        // key.
                                        if (listMapPoll.get(choice) != null) {
                                            bean = listMapPoll.get(choice);
                                            if (bean != null) {
                                                int voteCount = bean.getCount();
                                                voteCount++;
                                                bean.setCount(voteCount);
                                                listMapPoll.put(choice, bean);
                                            }
                                        } else {
                                            // The first time a choice appears inside a
                                            // multi-choice answer, a fresh bean with count 1 is
                                            // created. It copies the respondent's fields, so the
                                            // respondent's own bean is not used as the aggregate.
                                            PollIDetailBean bean1 = new PollIDetailBean();
                                            bean1.setOption(choice);
                                            bean1.setTitle(p.getTitle());
                                            bean1.setCount(1);

                                            bean1.orgname = p.orgname;
                                            bean1.realname = p.realname;
                                            bean1.ccid = p.ccid;
                                            bean1.faceimg = p.faceimg;
                                            bean1.orgname = p.orgname;
                                            bean1.content = p.content;

                                            listMapPoll.put(choice, bean1);
                                        }
                                    }
                                }
                            } else {
                                PollIDetailBean bean = null;
                                if (listMapPoll.get(option) != null) {
                                    bean = listMapPoll.get(option);
                                    int voteCount = bean.getCount();
                                    voteCount++;
                                    bean.setCount(voteCount);
                                    listMapPoll.put(option, bean);
                                } else {
                                    // On the first single-choice hit, the respondent's own bean
                                    // becomes the option's aggregate, and its count field is
                                    // overwritten with 1.
                                    p.setCount(1);
                                    listMapPoll.put(option, p);
                                }
                            }
                        }
                    }
                    // Second pass: for each option key, collect every respondent who chose it and
                    // attach that list to the aggregate bean.
                    if (listMapPoll != null && listMapPoll.size() > 0) {
                        if (list != null) {
                            list.clear();
                        }
                        for (String key : listMapPoll.keySet()) {
                            PollIDetailBean bean = listMapPoll.get(key);
                            if (bean != null) {
                                // A key can be empty when an answer has two commas in a row, as in
                                // "A,,B". That entry is still added as a row but gets no
                                // respondent list.
                                if (!StringUtil.isEmpty(key)) {
                                    ArrayList<PollIDetailBean> list1 = new ArrayList<>();
                                    for (PollIDetailBean p : pollListHas) {
                                        if (p != null && !StringUtil.isEmpty(p.getOption())) {
                                            if (p.getOption().contains(",")) {
                                                String[] strs = p.getOption().split(",");
                                                if (strs != null && strs.length > 0) {
                                                    for (int i = 0; i < strs.length; i++) {
                                                        String choice = strs[i];
                                                        if (key.equals(choice)) {
                                                            // A multi-choice respondent is copied with its
                                                            // option narrowed to this one choice, so the same
                                                            // person can appear under several options.
                                                            PollIDetailBean copy = new PollIDetailBean();
                                                            copy.setOption(choice);
                                                            copy.setTitle(p.getTitle());

                                                            copy.orgname = p.orgname;
                                                            copy.realname = p.realname;
                                                            copy.ccid = p.ccid;
                                                            copy.faceimg = p.faceimg;
                                                            copy.orgname = p.orgname;
                                                            copy.content = p.content;

                                                            list1.add(copy);
                                                        }
                                                    }
                                                }
                                            } else {
                                                if (p.getOption().equals(key)) {
                                                    list1.add(p);
                                                }
                                            }
                                        }
                                    }
                                    bean.setList(list1);
                                }
                                list.add(bean);
                            }
                        }
                        // The adapter receives the rebuilt list and is told to redraw all rows.
                        adapter.setDatas(list);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Bound to this activity through WeakRefHandler. Each case below is one step of the screen's
     * setup or member loading.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1005://初始化
                    initViewData();
                    break;
                case 1006://获取群组成员
                    // Groups that getGroupBygid cannot find are skipped. Each member string
                    // collected here is merged into one ccid list in setMembers.
                    if (bean.getOids() != null && bean.getOids().length > 0) {
                        for (int i = 0; i < bean.getOids().length; i++) {
                            Mygroup g = MessageUtil.getGroupBygid(bean.getOids()[i]);
                            if (g != null) {
                                listGroup.add(g);
                                listMembers.add(g.getMembers());
                            }
                        }
                        setMembers();
                    }
                    break;
                case 10002:
                    Utils.showToast(AnnounceDetailPollReceiptListActivity.this, (String) msg.obj);
                    break;
                case 10004://去本地获取联系人
                    getContactfromDataBase();
                    break;
                // Runs only while unresolved ccids remain. Each batch is requested once for every
                // group in listGroup, passing the batch size and the ccid string.
                case 10005:
                    if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
                        ContactHolder holder = (ContactHolder) msg.obj;
                        if (holder != null) {
                            int count = holder.contactNumber;
                            String ccids = holder.strCcids;
                            if (count > 0 && !StringUtil.isEmpty(ccids) && listGroup != null && listGroup.size() > 0) {
                                for (Mygroup group : listGroup) {
                                    XwgUtils.getContactDetail(AnnounceDetailPollReceiptListActivity.this, count, ccids, group, false);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * The method is synchronized, but the work runs on a new thread, so the lock only covers
     * starting that thread. A null or empty listMemberCcid starts nothing.
     */
    public synchronized void getContactfromDataBase() {
        if (listMemberCcid != null && listMemberCcid.size() > 0) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        for (int i = 0; i < listMemberCcid.size(); i++) {
                            String ccid = listMemberCcid.get(i);
                            Contactinfo contactinfo = MessageUtil.getContactInfoByccid(ccid);
                            if (contactinfo != null) {
                                // A found contact is cached once and dropped from the pending
                                // list. A missing one is added to the pending list at most once.
                                if (!listMapContact.containsKey(ccid)) {
                                    listMapContact.put(ccid, contactinfo);
                                }
                                if (listGetNetWorktCcid.contains(ccid)) {
                                    listGetNetWorktCcid.remove(ccid);
                                }
                            } else {
                                //联系人没有查询到信息
                                if (!listGetNetWorktCcid.contains(ccid)) {
                                    listGetNetWorktCcid.add(ccid);
                                }
                            }
                        }
                        DebugUtils.error("调查类公告之联系人，listMemberCcid:" + listMemberCcid.size());
                        DebugUtils.error("调查类公告之获取联系人，listMapContact:" + listMapContact.size());
                        DebugUtils.error("调查类公告之获取联系人，listGetNetWorktCcid:" + listGetNetWorktCcid.size());
                        // If any ccids are still unresolved, a remote round starts and
                        // getDataCount counts it; otherwise message 10000 is sent after 300 ms.
                        if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
                            getNetWorkData();
                            getDataCount++;
                        } else {
                            handler.sendEmptyMessageDelayed(10000, 300);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Splits the pending ccids into batches of 50. For 120 ccids, count = 2 and a = 20, so count
     * becomes 3 and the batches hold 50, 50 and 20. For exactly 100 ccids, a = 0 and both batches
     * hold 50. With 50 or fewer, one message carries the whole list as JSON at once.
     */
    public void getNetWorkData() {
        if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
            if (listGetNetWorktCcid.size() > 50) {
                int count = listGetNetWorktCcid.size() / 50;
                int a = listGetNetWorktCcid.size() % 50;
                if (a > 0) {
                    count++;
                }
                for (int i = 0; i < count; i++) {
                    // getMemberCCidBySize receives the full pending list as JSON together with the
                    // batch index i and the batch count.
                    String str = MessageUtil.getMemberCCidBySize(new Gson().toJson(listGetNetWorktCcid), i, count);
                    Message message = new Message();
                    ContactHolder holder = new ContactHolder();
                    if (i != count - 1) {
                        holder.contactNumber = 50;
                    } else {
                        if (a > 0) {
                            holder.contactNumber = a;
                        } else {
                            holder.contactNumber = 50;
                        }
                    }
                    holder.strCcids = str;
                    message.obj = holder;
                    message.what = 10005;
                    // Batch i is delayed by 200·(i+1) ms, so three batches arrive at 200, 400 and
                    // 600 ms.
                    handler.sendMessageDelayed(message, 200 * (i + 1));
                }
            } else {
                Message message = new Message();
                ContactHolder holder = new ContactHolder();
                holder.strCcids = new Gson().toJson(listGetNetWorktCcid);
                holder.contactNumber = listGetNetWorktCcid.size();
                message.obj = holder;
                message.what = 10005;
                handler.sendMessage(message);
            }
        } else {
            // With nothing pending, message 10000 is sent right away.
            handler.sendEmptyMessage(10000);
        }
    }

    /**
     * Groups found for the announcement's oids, filled in case 1006.
     */
    private List<Mygroup> listGroup = new ArrayList<>();

    /**
     * One member string per group in listGroup, in the same order.
     */
    private List<String> listMembers = new ArrayList<>();

    String members = "";

    /**
     * Merges the JSON member arrays into one array by text edits. For the inputs ["a","b"] and
     * ["c"], the text becomes ["a","b","c",]. The null entries removed below include any that the
     * trailing comma yields. When listMembers is empty, members stays empty and nothing is parsed.
     */
    public void setMembers() {
        members = "";

        if (listMembers != null && listMembers.size() > 0) {
            for (String str : listMembers) {
                members = members + str;
            }
            members = members.replace("[", "");
            members = members.replace("]", ",");
            members = "[" + members + "]";
        }
        DebugUtils.error("===member===" + members);
        if (!StringUtil.isEmpty(members)) {
            try {
                listMemberCcid = new Gson().fromJson(members, new TypeToken<List<String>>() {
                }.getType());
                DebugUtils.error("listMemberCcid:" + listMemberCcid);
                if (listMemberCcid != null && listMemberCcid.size() > 0) {
                    listMemberCcid.removeAll(Collections.singleton(null));
                    DebugUtils.error("调查类公告之获取联系人,listMemberCcid:" + listMemberCcid.size());
                    // List.remove(Object) drops only the first occurrence of the current user's
                    // ccid.
                    listMemberCcid.remove(XwgUtils.getUserCCID(this));
                    DebugUtils.error("调查类公告之获取联系人,listMemberCcid:" + listMemberCcid.size());
                    getPollList();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Counts the remote lookup rounds started from getContactfromDataBase.
     */
    private int getDataCount = 0;

    private void getPollList() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_2://下载
                clickDownload();
                break;
            case R.id.tv_3://分享
                clickShare();
                break;
        }
    }

    private void clickDownload() {

    }

    private void clickShare() {

    }
}
