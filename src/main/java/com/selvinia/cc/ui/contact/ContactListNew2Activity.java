/*
 * Shows the contacts of one group passed in the launching intent, filling the list from the local
 * database first and from the network for the rest. The group's member JSON is parsed into ccids,
 * and a background thread looks each one up, keeping hits in a map and queuing misses for a
 * network request. Misses are sent through the handler in chunks of at most 50. Every refresh
 * message rebuilds the adapter's filtered, pinyin-sorted list from the map. Callbacks from
 * ContactManagerSubject trigger fresh lookups and mark failed ccids. A side bar jumps to a letter,
 * and two buttons copy names or phones.
 */
package com.selvinia.cc.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ContactHolder;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.widget.MyHorizontalListView;
import com.selvinia.cc.ui.widget.SideBar;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.string.PinyinComparator;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ContactListNew2Activity extends BaseActivity implements ContactDataObserver, SideBar.OnTouchingLetterChangedListener, AbsListView.OnScrollListener, View.OnClickListener {


    public MyHorizontalListView select_head;
    public Button btnNext;
    public TextView tvContactSize;
    public ListView listview_contact;
    public TextView tvLetter;
    public SideBar sideBar;
    public TextView tvloadding;
    public LinearLayout layout_next;
    public ContactListNewAdapter adapter;
    public DisplayImageOptions options;

    /**
     * Private message code that the handler treats exactly like REFRESH_LIST_VIEW_CODE.
     */
    private static final int WHAT_AFTERFILTER_OVER = 9999;
    /**
     * Member ccids parsed from the group's JSON; null until setMembers parses a non-empty string,
     * and unchanged when parsing throws.
     */
    public List<String> listMemberCcid;
    /**
     * Rebuilt from listMapContact's values by showView; the adapter receives a filtered, sorted
     * copy, not this list.
     */
    public List<Contactinfo> listContact = new ArrayList<Contactinfo>();

    /**
     * Ccids missing from the database and still to be requested from the network; the lookup
     * thread adds and removes entries, and the handler drops fetch messages once it is empty.
     */
    public List<String> listGetNetWorktCcid = new ArrayList<>();
    /**
     * Ccids reported as failed by notifyContactData; the lookup thread never queues these for the
     * network again.
     */
    public List<String> listGetCcidFailed = new ArrayList<>();
    /**
     * Contacts found in the database, keyed by ccid; the first hit for a ccid is kept, and no
     * shown code removes entries.
     */
    public Map<String, Contactinfo> listMapContact = new HashMap<String, Contactinfo>();
    View select_head_divide;
    public Mygroup group;
    /**
     * Optional callbacks around showView; set by setLoadContactListener.
     */
    public LoadContactListener listener;

    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {

                    // Fetch messages come from getNetWorkData, possibly delayed, so the queue may
                    // already be empty when one arrives; the message is then ignored.
                    case MessageConstants.GET_CONTACT_DATA_CODE:
                        if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
                            ContactHolder holder = (ContactHolder) msg.obj;
                            if (holder != null) {
                                int contactNumber = holder.contactNumber;
                                String strCcids = holder.strCcids;
                                if (contactNumber > 0 && !StringUtil.isEmpty(strCcids)) {
                                    XwgUtils.getContactDetail(ContactListNew2Activity.this, contactNumber, strCcids, group, false);
                                }
                            }
                        }
                        break;
                    // The toast text tells the user the network connection failed and to check
                    // network settings.
                    case MessageConstants.SHOW_TOAST_CODE:
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                        break;
                    case WHAT_AFTERFILTER_OVER:
                    case MessageConstants.REFRESH_LIST_VIEW_CODE:
                        showView();
                        break;
                    // Sent by notifyContactData and showView to rerun the whole database lookup.
                    case 10004:
                        getContactfromDataBase();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * The group travels as a serializable extra under "group", the key initData reads back.
     */
    public static void actionStart(Context context, Mygroup group) {
        Intent intent = new Intent(context, ContactListNew2Activity.class);
        intent.putExtra("group", group);
        context.startActivity(intent);
    }
    @Override
    protected View getCenterView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.contact_list_2,
                null);
        return contentView;
    }
    @Override
    protected void findViews() {
        tvLetter = (TextView) findViewById(R.id.tvLetter);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setTextView(tvLetter);
        sideBar.setOnTouchingLetterChangedListener(this);
        listview_contact = (ListView) findViewById(R.id.listview_contact);
        View footerview = LayoutInflater.from(this).inflate(
                R.layout.contact_footer_view, null);
        tvContactSize = (TextView) footerview.findViewById(R.id.tvContactSize);
        // The footer row holds the contact count text view.
        listview_contact.addFooterView(footerview);
        tvloadding = (TextView) findViewById(R.id.tvloadding);
        layout_next = (LinearLayout) findViewById(R.id.layout_next);
        btnNext = (Button) findViewById(R.id.btnNext);
        select_head_divide = findViewById(R.id.select_head_divide);
        select_head = (MyHorizontalListView) findViewById(R.id.select_head);
        options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
        tv_total_student_1 = (TextView) findViewById(R.id.tv_total_student_1);
        tv_copy_name = (TextView) findViewById(R.id.tv_copy_name);
        tv_copy_phone = (TextView) findViewById(R.id.tv_copy_phone);
    }
    @Override
    protected void setListener() {
        // Registered here and unregistered in onDestroy, so the subject stops calling this
        // activity once it is gone.
        ContactManagerSubject.getInstance().registerDataSubject(this);
        listview_contact.setOnScrollListener(this);
        tv_copy_name.setOnClickListener(this);
        tv_copy_phone.setOnClickListener(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ContactManagerSubject.getInstance().unregisterDataSubject(this);
    }
    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_xwg_340));
        // With no group extra, no lookup starts and the list stays empty.
        group = (Mygroup) getIntent().getSerializableExtra("group");
        adapter = new ContactListNewAdapter(getApplicationContext(), options);
        listview_contact.setAdapter(adapter);

        if (group != null) {
            setMembers(group.getMembers());
            getContactfromDataBase();
        }
        // The total count line is shown only for teachers.
        if (XwgUtils.isTeacher(getApplicationContext())) {
            tv_total_student_1.setVisibility(View.VISIBLE);
        } else {
            tv_total_student_1.setVisibility(View.GONE);
        }
    }

    /**
     * 联系人加载状态回调
     */

    public interface LoadContactListener {

        /**
         * showView calls this before it replaces the adapter data, and loadContactFinish after it
         * hides the loading text.
         */
        void loadContactPrepare();

        void loadContactFinish();
    }

    public void setLoadContactListener(LoadContactListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyGroupView() {

    }
    /**
     * Re-reads the group's member JSON and starts a new lookup, so membership changes reach the
     * list.
     */
    @Override
    public void notifyGroupData() {
        if (group != null) {
            setMembers(group.getMembers());
            getContactfromDataBase();
        }
    }
    @Override
    public void notifyPublicData() {

    }
    /**
     * Any status other than 1 with ccids records those ccids as failed before queuing a reload, so
     * that reload leaves them out of network requests instead of asking again.
     */
    @Override
    public void notifyContactData(Mygroup mygroup, String ccids, int status) {
        DebugUtils.error("===status===" + status + "===ccids===" + ccids);
        if (status != 1 && !StringUtil.isEmpty(ccids)) {
            List<String> listCcid = new Gson().fromJson(ccids, new TypeToken<List<String>>() {
            }.getType());
            if (listCcid != null && listCcid.size() > 0) {
                // Uses the same lock as the lookup thread, which reads this list while deciding
                // what to fetch.
                synchronized (this) {
                    for (String ccid : listCcid) {
                        if (!listGetCcidFailed.contains(ccid)) {
                            listGetCcidFailed.add(ccid);
                        }
                    }
                }
            }
            handler.sendEmptyMessage(10004);
        }
        // Status 1 for this same group (matching gid) reloads from the database so newly stored
        // contacts appear.
        if (status == 1 && mygroup != null && group != null && !StringUtil.isEmpty(mygroup.getGid()) && mygroup.getGid().equals(group.getGid())) {
            handler.sendEmptyMessage(10004);
        }
    }
    public void setMembers(String members) {
        if (!StringUtil.isEmpty(members)) {
            try {
                DebugUtils.error("===member===" + members);
                // Gson parses a JSON array of ccid strings; a parse error leaves the previous list
                // in place.
                listMemberCcid = new Gson().fromJson(members, new TypeToken<List<String>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 在子线程中操作数据库获取联系人详细信息
     */
    public synchronized void getContactfromDataBase() {
        // The database lookups run on a new thread, and the UI is updated only through handler
        // messages. The loop changes the lists and the map only while holding the activity's lock.
        new Thread() {

            @Override
            public void run() {
                super.run();
                try {
                    // With no members, skip straight to a refresh after 300 ms.
                    if (listMemberCcid != null && listMemberCcid.size() > 0) {
                        Contactinfo info = null;
                        for (int n = 0; n < listMemberCcid.size(); n++) {
                            String strCcid = listMemberCcid.get(n);
                            // The database read happens outside the lock; only the shared-state
                            // updates below hold it.
                            info = MessageUtil.getContactInfoByccid(strCcid);
                            synchronized (ContactListNew2Activity.this) {
                                if (info != null) {
                                    // An existing entry is kept, so repeated lookups never replace
                                    // a contact already shown.
                                    if (listMapContact.get(strCcid) == null) {
                                        listMapContact.put(strCcid, info);
                                    }
                                    // A ccid now found locally no longer needs a network request.
                                    if (listGetNetWorktCcid.contains(strCcid)) {
                                        listGetNetWorktCcid.remove(strCcid);
                                    }
                                } else {
                                    //数据库没有，网络上获取联系人信息
                                    if (!listGetCcidFailed.contains(strCcid)) {
                                        if (!listGetNetWorktCcid.contains(strCcid)) {
                                            listGetNetWorktCcid.add(strCcid);
                                        }
                                    } else {
                                        // A previously failed ccid is dropped from the queue so it
                                        // is not requested again.
                                        listGetNetWorktCcid.remove(strCcid);
                                    }
                                }
                            }
                        }
                        // The fetch-or-refresh decision is made under the lock so the queue cannot
                        // change between the check and getNetWorkData reading it.
                        synchronized (ContactListNew2Activity.this) {
                            if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
                                getNetWorkData();
                            } else {
                                handler.sendEmptyMessageDelayed(MessageConstants.REFRESH_LIST_VIEW_CODE, 300);
                            }
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(MessageConstants.REFRESH_LIST_VIEW_CODE, 300);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

    /**
     * Sends the queued ccids to the handler as fetch requests, or asks for a refresh when nothing
     * is queued.
     */
    public void getNetWorkData() {
        if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
            // Chunks of 50: for 120 queued ccids, page = 120 / 50 = 2 and remain = 20, so page
            // becomes 3, with counts 50, 50 and 20.
            if (listGetNetWorktCcid.size() > 50) {
                ContactHolder holder = null;
                String strCcids = "";
                int number = 50;
                int page = listGetNetWorktCcid.size() / 50;
                int remain = listGetNetWorktCcid.size() % 50;
                if (remain > 0) {
                    page += 1;
                }
                int n;
                for (n = 0; n < page; n++) {
                    // Chunk n's ccid string is built from the whole queue as JSON plus the chunk
                    // index and chunk count; its size is set separately below.
                    strCcids = MessageUtil.getMemberCCidBySize(new Gson().toJson(listGetNetWorktCcid), n, page);
                    Message message = new Message();
                    holder = new ContactHolder();
                    // Only the last chunk can be short; when remain is 0 (e.g. 100 ccids) every
                    // chunk, the last included, holds 50.
                    if (n != page - 1) {
                        number = 50;
                    } else {
                        if (remain > 0) {
                            number = remain;
                        } else {
                            number = 50;
                        }
                    }
                    holder.contactNumber = number;
                    holder.strCcids = strCcids;
                    message.obj = holder;
                    message.what = MessageConstants.GET_CONTACT_DATA_CODE;
                    // Delays are staggered by 100 ms per chunk (100, 200, 300 ms for three chunks)
                    // so requests do not all start together.
                    handler.sendMessageDelayed(message, (n + 1) * 100);
                }

            } else {
                // Up to 50 ccids go out at once as a single request carrying the whole queue.
                Message message = new Message();
                ContactHolder holder = new ContactHolder();
                holder.strCcids = new Gson().toJson(listGetNetWorktCcid);
                holder.contactNumber = listGetNetWorktCcid.size();
                message.obj = holder;
                message.what = MessageConstants.GET_CONTACT_DATA_CODE;
                handler.sendMessage(message);
            }
        } else {
            handler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_CODE);
        }
    }
    /**
     * 从hashmap中取出联系人信息展示出来
     */
    public synchronized void showView() {
        try {
            // When the map is empty, listContact keeps its earlier contents, so an empty lookup
            // does not blank a filled list.
            if (listMapContact != null && listMapContact.size() > 0) {
                listContact.clear();
                for (Map.Entry<String, Contactinfo> entry : listMapContact.entrySet()) {
                    String key = entry.getKey();
                    Contactinfo value = entry.getValue();
                    if (value != null) {
                        listContact.add(value);
                    }
                }

            }
            if (listener != null) {
                listener.loadContactPrepare();
            }
            if (listContact != null && listContact.size() > 0) {
                // Both branches drop type-2 contacts and sort the rest with PinyinComparator; only
                // the other branch also checks the member count.
                if (listContact.size() == 1 && group != null && !StringUtil.isEmpty(group.getMembers())) {
                    List<Contactinfo> GroupContact = new ArrayList<Contactinfo>();
                    List<Contactinfo> GroupContact2 = new ArrayList<Contactinfo>();
                    GroupContact.addAll(listContact);
                    if (GroupContact != null && GroupContact.size() > 0) {
                        for (Contactinfo info : GroupContact) {
                            if (info != null && info.getType() != 2) {
                                GroupContact2.add(info);
                            }
                        }
                    }
                    Collections.sort(GroupContact2, new PinyinComparator(this));
                    adapter.setData(GroupContact2);
                    adapter.notifyDataSetChanged();
                } else {
                    if (group != null && !StringUtil.isEmpty(group.getMembers())) {
                        // More contacts than member entries (e.g. 4 found for a 3-entry JSON
                        // array) queues another database lookup.
                        JSONArray jsons = new JSONArray(group.getMembers());
                        if (listContact.size() > jsons.length()) {
                            handler.sendEmptyMessage(10004);
                        }
                    }
                    List<Contactinfo> GroupContact = new ArrayList<Contactinfo>();
                    List<Contactinfo> GroupContact2 = new ArrayList<Contactinfo>();
                    GroupContact.addAll(listContact);
                    if (GroupContact != null && GroupContact.size() > 0) {
                        for (Contactinfo info : GroupContact) {
                            if (info != null && info.getType() != 2) {
                                GroupContact2.add(info);
                            }
                        }
                    }
                    Collections.sort(GroupContact2, new PinyinComparator(this));
                    adapter.setData(GroupContact2);
                    adapter.notifyDataSetChanged();
                }
            }
            // The loading text is hidden whether or not any contacts were found.
            tvloadding.setVisibility(View.GONE);
            if (listener != null) {
                listener.loadContactFinish();
            }
            // The total counts adapter rows, i.e. after type-2 contacts were filtered out.
            if (adapter != null) {
                String str = String.format(getString(R.string.str_xwg_343), "" + adapter
                        .getCount());
                tv_total_student_1.setText(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
    @Override
    public void onTouchingLetterChanged(String s) {
        // Only the first character is used, upper-cased, so the letter string must be non-empty.
        int position = adapter.getPositionForSection(s.toUpperCase()
                .charAt(0));

        listview_contact.setSelection(position);
    }
    /**
     * Bound in findViews; the two copy views get their click handler in setListener.
     */
    private TextView tv_copy_name, tv_copy_phone, tv_total_student_1;
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_copy_name) {
            copyName();
        } else if (v.getId() == R.id.tv_copy_phone) {
            copyPhone();
        }

    }
    /**
     * Copies the header string followed by every shown contact's name.
     */
    private void copyName() {
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.str_xwg_193_1));
        // Reads the adapter's list, the filtered and sorted one on screen; with no rows nothing is
        // copied.
        if (adapter.listContact != null && adapter.listContact.size() > 0) {
            for (int i = 0; i < adapter.listContact.size(); i++) {
                String string = adapter.listContact.get(i).getName();
                // Names are joined with "、" and none follows the last, e.g. A、B、C.
                if (i < adapter.listContact.size() - 1) {
                    builder.append(string + "、");
                } else {
                    builder.append(string);
                }
            }
            String text = builder.toString();
            if (!StringUtil.isEmpty(text)) {
                XwgUtils.copyContactUser2(ContactListNew2Activity.this, text);
            }


        }
    }
    /**
     * Copies the header string followed by each shown contact as name:mobile.
     */
    private void copyPhone() {
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.str_xwg_193_2));
        if (adapter.listContact != null && adapter.listContact.size() > 0) {
            for (int i = 0; i < adapter.listContact.size(); i++) {
                // Each entry has the form name:mobile, joined with "、" like copyName.
                String entry = adapter.listContact.get(i).getName() + ":" + adapter.listContact.get(i).getMobile();
                if (i < adapter.listContact.size() - 1) {
                    builder.append(entry + "、");
                } else {
                    builder.append(entry);
                }
            }
            String text = builder.toString();
            if (!StringUtil.isEmpty(text)) {
                XwgUtils.copyContactUser2(ContactListNew2Activity.this, text);
            }


        }
    }
}
