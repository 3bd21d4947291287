/*
 * Shows the members of the group passed in the Intent in two tabs, a numeric score tab and an
 * evaluation tab, each held by its own fragment. Member ccids from the group's JSON members string
 * are resolved to contacts on a background task. The ccids that are missing are requested over the
 * network in batches. The resolved list is sorted and handed to whichever fragment is visible.
 * Flow runs through handler message codes: 10000 shows the view, 10004 reloads, 10005 fetches a
 * batch, 10006 reports no network and 10007 closes the progress dialog.
 */
package com.selvinia.cc.ui.notice.score;

import android.os.AsyncTask;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.ContactHolder;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.fragment.EditScoreLevelFragment;
import com.selvinia.cc.ui.notice.fragment.EditScoreNumbFragment;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.string.PinyinComparator;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.litepal.LitePal;

/**
 * 编辑成绩
 *
 */
public class EditScoreActivity extends BaseActivity implements ContactDataObserver {

    /**
     * Both fragments are created on first use in initTabView and then only hidden or shown, so
     * each keeps its state across tab switches.
     */
    EditScoreNumbFragment numberFragment;
    EditScoreLevelFragment levelFragment;
    Mygroup group;

    /**
     * Index of the visible tab, 0 or 1; rightMarkClick and showView read it to act on the right
     * fragment.
     */
    int position;
    boolean isContaintMe;
    /**
     * Set when a network fetch starts so a reload does not start another one, and so that showView
     * keeps the progress dialog open; notifyContactData clears it.
     */
    volatile boolean isNetWorkData = false;
    /**
     * Holds the ccids that still need a network lookup. It is written by the background task and
     * read on the handler side, hence volatile.
     */
    volatile JSONArray jsonArray;
    /**
     * Sorted member list given to the fragments; it is replaced as a whole rather than edited in
     * place.
     */
    List<Contactinfo> listContact = new ArrayList<>();
    /**
     * Synchronized because the background task adds to it. It is never cleared, so it builds up
     * across reloads and is compared with the member count in showView.
     */
    List<Contactinfo> listContactAll = Collections.synchronizedList(new ArrayList<Contactinfo>());

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_edit_score, null);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initData() {
        // The group must be read first, because resetDataList dereferences it at once.
        initViewData();
        ContactManagerSubject.getInstance().registerDataSubject(this);
        showTabView("分数", "评价");
        // On first open the list is still empty, so this only adds the score fragment; showView
        // calls initTabView again once data is loaded.
        initTabView(0);
        resetDataList();
    }

    private void initTabView(int position) {
        this.position = position;
        // Each switch hides every existing fragment and then adds or shows only the chosen one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (position) {
            case 0:
                if (numberFragment == null) {
                    numberFragment = new EditScoreNumbFragment();
                    transaction.add(R.id.content_layout, numberFragment);
                } else {
                    transaction.show(numberFragment);
                }
                transaction.commit();
                // commit() is asynchronous, so the data is handed over after a short delay; this
                // gives the fragment time to be attached.
                if (listContact != null && listContact.size() > 0) {
                    layout_center.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //成绩数据处理
                            numberFragment.initData(listContact, XwgcApplication.getInstance().listContactNumberEdit);
                        }
                    }, 100);
                }
                break;
            case 1:
                if (levelFragment == null) {
                    levelFragment = new EditScoreLevelFragment();
                    transaction.add(R.id.content_layout, levelFragment);
                } else {
                    transaction.show(levelFragment);
                }
                transaction.commit();
                if (listContact != null && listContact.size() > 0) {
                    layout_center.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //评价数据处理
                            levelFragment.initData(listContact, XwgcApplication.getInstance().listContactLevelEdit);
                        }
                    }, 50);
                }
                break;
        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (numberFragment != null) {
            transaction.hide(numberFragment);
        }
        if (levelFragment != null) {
            transaction.hide(levelFragment);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugUtils.error("EditScoreActivity","ondestroy");
        ContactManagerSubject.getInstance().unregisterDataSubject(this);
        hideSoftInput();
    }

    @Override
    protected void setListener() {

    }

    private void initViewData() {
        group = (Mygroup) getIntent().getSerializableExtra("group");
    }

    /**
     * Starts each load with a fresh list and a progress dialog; showView later decides whether to
     * close it.
     */
    private void resetDataList() {
        try {
            listContact = new ArrayList<>();
            showProgressDialog();
            // A group with no members string skips loading and goes straight to showView, which
            // hides the confirm button for the empty list.
            if (null != group.getMembers()) {
                initContactDataBase();
            } else {
                handler.sendEmptyMessage(10000);
            }
        } catch (Exception e) {
        }
    }

    protected synchronized void showView() {
        try {
            if (null != listContact && listContact.size() > 0) {
                changeRightMarkButton("确定");
                if (group != null && !StringUtil.isEmpty(group.getMembers())) {
                    JSONArray jsonArray = new JSONArray(group.getMembers());
                    // If fewer full contacts have been collected than there are member ccids, for
                    // example 25 against 30, a 10004 reload is queued and the dialog stays open.
                    if (listContactAll.size() < jsonArray.length()) {
                        handler.sendEmptyMessage(10004);
                    } else {
                        dismissProgressDialog();
                    }
                }
                // Sorted with PinyinComparator, then pushed again to the current tab so the
                // visible fragment gets the new list.
                Collections.sort(listContact, new PinyinComparator(this));
                initTabView(position);
            } else {
                listContact = new ArrayList<>();
                hideRight();
            }
            // The dialog stays open while a network fetch is pending.
            if (!isNetWorkData)
                dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取班级成员数据库信息
     *
     */
    private synchronized void initContactDataBase() {
        // Runs both MessageUtil lookups off the main thread; onPostExecute returns the result to
        // the main thread.
        synchronized (listContact) {
            AsyncTask<Void, Void, List<Contactinfo>> task = new AsyncTask<Void, Void, List<Contactinfo>>() {
                @Override
                protected List<Contactinfo> doInBackground(Void... voids) {
                    List<Contactinfo> list = new ArrayList<>();
                    try {
                        // Tracks ccids already added so that a duplicate member id gives only one
                        // contact in the result.
                        List<String> listTemp = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(group.getMembers());
                        if (jsonArray.length() > 0) {
                            JSONArray jsonArrayTemp = new JSONArray();
                            String ccid = XwgUtils.getUserCCID(getApplicationContext());
                            for (int n = 0; n < jsonArray.length(); n++) {
                                String ccidTemp = jsonArray.getString(n);
                                if (!StringUtil.isEmpty(ccid) && ccid.equals(ccidTemp)) {
                                    isContaintMe = true;
                                }
                                Contactinfo contactinfo = MessageUtil.getContactInfoStudentByccid(ccidTemp);
                                Contactinfo contactinfoTemp = MessageUtil.getContactInfoByccid(ccidTemp);
                                if (contactinfo != null && !listTemp.contains(contactinfo.getCcid())) {
                                    list.add(contactinfo);
                                    listTemp.add(contactinfo.getCcid());
                                }
                                // A ccid goes into the network list when the second lookup finds
                                // nothing, or when that contact is already in listContactAll.
                                if (contactinfoTemp != null && !listContactAll.contains(contactinfoTemp)) {
                                    listContactAll.add(contactinfoTemp);
                                } else {
                                    jsonArrayTemp.put(jsonArrayTemp.length(), ccidTemp);
                                }
                            }
                            EditScoreActivity.this.jsonArray = jsonArrayTemp;
                            // The network fetch runs only while no earlier fetch is marked
                            // pending. Without a connection, the 10006 toast is shown instead.
                            if (NetworkUtils.hasNetWork(getApplicationContext())) {
                                if (!isNetWorkData) {
                                    getContactDataNetWork();
                                }
                            } else {
                                handler.sendEmptyMessage(10006);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If parsing throws, whatever was collected so far is returned, so showView
                    // still runs.
                    return list;
                }

                @Override
                protected void onPostExecute(List<Contactinfo> list) {
                    listContact = list;
                    // Publishes the result and triggers showView through the handler.
                    handler.sendEmptyMessage(10000);
                }
            };
            task.execute();
        }
    }

    /**
     * 网络获取联系人数据
     */
    protected void getContactDataNetWork() {
        // Splits the pending ccids into batches of at most 50 and sends one 10005 message per
        // batch. With 120 ccids, num is 2 and numb is 20, so num becomes 3 and the sizes are 50,
        // 50 and 20. With exactly 100, numb is 0, so both batches are 50.
        isNetWorkData = true;
        if (jsonArray.length() > 0) {
            if (jsonArray.length() > 50) {
                int num = jsonArray.length() / 50;
                int numb = jsonArray.length() % 50;
                if (numb > 0) {
                    num += 1;
                }
                for (int i = 0; i < num; i++) {
                    // MessageUtil picks the ccids for batch i of num out of the whole array
                    // string.
                    String ccids = MessageUtil.getMemberCCidBySize(
                            jsonArray.toString(), i, num);
                    Message message = new Message();
                    ContactHolder contactHolder = new ContactHolder();
                    if (i != num - 1) {
                        contactHolder.contactNumber = 50;
                    } else {
                        if (numb > 0) {
                            contactHolder.contactNumber = numb;
                        } else {
                            contactHolder.contactNumber = 50;
                        }
                    }
                    contactHolder.strCcids = ccids;
                    message.obj = contactHolder;
                    message.what = 10005;
                    handler.sendMessage(message);
                }
            } else {
                // With 50 or fewer ccids, the whole array goes in a single message.
                Message message = new Message();
                ContactHolder contactHolder = new ContactHolder();
                contactHolder.strCcids = jsonArray.toString();
                contactHolder.contactNumber = jsonArray.length();
                message.obj = contactHolder;
                message.what = 10005;
                handler.sendMessage(message);
            }
        } else {
            // With nothing left to fetch, the view is shown straight away.
            handler.sendEmptyMessage(10000);
        }
    }

    public void getAllContact() {
        // Replaces listContact with the LitePal query result, without sorting it or refreshing the
        // fragments.
        listContact = LitePal.where("ccid!=?", "").find(Contactinfo.class);
    }

    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 10005:
                        // A batch message is dropped once the pending ccid array is null or empty.
                        if (!(jsonArray == null || jsonArray.length() <= 0)) {
                            final ContactHolder contactHolder = (ContactHolder) msg.obj;
                            if (contactHolder != null) {
                                final int number = contactHolder.contactNumber;
                                final String strCcids = contactHolder.strCcids;
                                if (number > 0
                                        && !StringUtil.isEmpty(strCcids)) {
                                    // Asks XwgUtils for the details of this batch, passing the
                                    // batch size, the ccid string and the group.
                                    XwgUtils.getContactDetail(EditScoreActivity.this, number, strCcids, group, false);
                                }
                            }
                        }
                        break;
                    case 10004:
                        // Reload path used by showView and notifyContactData; it resolves all
                        // members again from local data.
                        initContactDataBase();
                        break;
                    case 10000:
                        showView();
                        break;
                    case 10006:
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                        break;

                    case 10007:
                        // Closes the dialog when a contact refresh does not concern this group or
                        // there is no network.
                        dismissProgressDialog();
                        break;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }
    };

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
     * 编辑学生数据库刷新回调
     */
    @Override
    public void notifyContactData(Mygroup group, String groupApll, int type) {
        if (NetworkUtils.hasNetWork(getApplicationContext())) {
            // Only a type 1 refresh for this same group id clears the pending flag and reloads.
            // Every other notice just closes the dialog.
            if (type == 1 && group != null && !StringUtil.isEmpty(group.getGid()) && group.getGid().equals(this.group.getGid())) {
                isNetWorkData = false;
                handler.sendEmptyMessage(10004);
            } else
                handler.sendEmptyMessage(10007);
        } else {
            handler.sendEmptyMessage(10007);
        }
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        // Hides the keyboard before the visible fragment collects its edited values.
        hideSoftInput();
        // Only the visible fragment's getContactEditScore is called; the hidden tab's edits are
        // not collected here.
        switch (position) {
            case 0:
                if (numberFragment != null) {
                    numberFragment.getContactEditScore();
                }
                break;
            case 1:
                if (levelFragment != null) {
                    levelFragment.getContactEditScore();
                }
                break;
        }
    }

    @Override
    public void tabLeftClick() {
        super.tabLeftClick();
        initTabView(0);
    }

    @Override
    public void tabRightClick() {
        super.tabRightClick();
        // Hides the keyboard before switching to the evaluation tab, then shows it.
        hideSoftInput();
        initTabView(1);
    }
}
