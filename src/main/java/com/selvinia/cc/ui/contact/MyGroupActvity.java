/*
 * Shows the groups the user belongs to and sends a tapped group to a chat, an SMS compose screen,
 * a contact picker or a message-forward popup, depending on the intent extras read in initData.
 * Loading goes through the handler in two steps: REFRESH_GETDATA_CODE starts a background load
 * into listGroup, and that load then posts REFRESH_UI_CODE so showView rebuilds the list from the
 * field. The activity registers as a data observer in onCreate and unregisters in onDestroy, and
 * the group-exit and rename callbacks rerun the same load. Results from the contact picker come
 * back through onActivityResult and may close this page.
 */
package com.selvinia.cc.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.GroupAdapter;
import com.selvinia.cc.ui.chat.GroupChatMessageActivty;
import com.selvinia.cc.ui.listener.CancelListenter;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BaseDataObserver;
import com.selvinia.cc.ui.observer.BaseManagerSubject;
import com.selvinia.cc.ui.observer.MessageManagerSubject;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 所属群组
 */
public class MyGroupActvity extends BaseActivity implements BaseDataObserver {
    /**
     * Written by the background thread in resetDataList and read by showView after the refresh
     * message; it may be null or empty, and filterSendSMS may replace it.
     */
    List<Mygroup> listGroup;
    ListView listview_group;
    GroupAdapter adapter;
    DisplayImageOptions options;
    View footer_view;
    List<String> listPname;
    TextView tvContactSize;
    String tag;
    /**
     * Set whenever the caller passes a non-empty "from" extra; only then can a fixed group open
     * the contact picker, and only then does onActivityResult keep the returned selection.
     */
    boolean isSelect = false;
    List<String> listSelectContact;
    boolean isaddMember;
    /**
     * From the "gotoChat" extra: 1 sends fixed groups to chat, 2 sends them to the SMS screen, and
     * any other value falls back to the contact picker when isSelect is set.
     */
    int gotoChat = 0;
    String content;
    Contactinfo chat_contact;
    Mygroup chat_group;
    public static final int REFRESH_UI_CODE = 1000;
    /**
     * When present, a tap on any group offers to forward this message instead of opening the
     * group, and a picker result closes the page.
     */
    MessageInfo tranferMessage;
    TreeMap<String, List<Mygroup>> listData;
    /**
     * Equals 10001, distinct from REFRESH_UI_CODE so the handler can tell a reload request from a
     * redraw request.
     */
    public static final int REFRESH_GETDATA_CODE = REFRESH_UI_CODE + 9001;
    /**
     * Keyed by gid, so groups that share a gid collapse to one entry, the later one in listGroup
     * winning, and the footer count is the number of distinct gids.
     */
    Map<String, Mygroup> mapGroups = new HashMap<String, Mygroup>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, logoutOrExitGroup and
        // updateGroupName trigger a reload.
        BaseManagerSubject.getInstance().registerDataSubject(this);

    }

    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_UI_CODE:
                    showView();
                    break;
                case REFRESH_GETDATA_CODE:
                    resetDataList();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.my_group, null);
    }

    @Override
    protected void findViews() {
        listview_group = (ListView) findViewById(R.id.listview_group);
        footer_view = LayoutInflater.from(this).inflate(
                R.layout.contact_footer_view, null);
        tvContactSize = (TextView) footer_view.findViewById(R.id.tvContactSize);
        // Added before setAdapter, as older ListView versions require; the footer is part of the
        // list, so tapping it reaches onItemClick with a null item.
        listview_group.addFooterView(footer_view);
        options = ImageUtil.getImageOptionRound(R.drawable.group_default);
        // Created once and reused if findViews runs again.
        if (adapter == null) {
            adapter = new GroupAdapter(getApplicationContext(), options);
        }
        listview_group.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        listview_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Mygroup group = (Mygroup) parent.getAdapter().getItem(
                        position);
                // The null check skips taps on the footer row.
                if (group != null) {
                    // Forwarding mode overrides every other route; 2 is the same type value this
                    // class passes to checkChatIsExists for a group.
                    if (tranferMessage != null) {
                        tranferMessage(group.getGid(), group.getName(), 2);
                    } else {
                        // Type "2" groups always open the chat, and so does any group that is not
                        // fixed; for fixed groups gotoChat picks the route, and with neither 1 nor
                        // 2 and select mode off the tap does nothing.
                        if (group.getType().equals("2")) {
                            goChat(group);
                        } else if (XwgUtils.isFixGroup(group)) {
                            if (gotoChat == 1) {
                                goChat(group);
                            } else if (gotoChat == 2) {
                                gotoSendSMS(group);
                            } else {
                                if (isSelect) {
                                    goContactSelect(group);
                                }

                            }
                        } else {
                            goChat(group);
                        }


                    }
                }
            }

        });
    }

    private void tranferMessage(final String targetId, final String title, final int msgType) {
        // The OK and cancel paths both finish with RESULT_OK, so the caller gets the same result
        // code whether or not the message was forwarded; only OK forwards it.
        PopupWindowUtil.getInstance().initTranferMessageView(MyGroupActvity.this, right_mark, targetId, title, msgType, new OKListenter() {

            @Override
            public void okClick() {
                MessageManagerSubject.getInstance().tranferMessage(targetId, title, msgType);
                setResult(RESULT_OK);
                finish();

            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String str) {

            }

        }, new CancelListenter() {

            @Override
            public void cancelClick() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                setResult(RESULT_OK);
                finish();
            }

        });
    }

    protected void gotoSendSMS(Mygroup group) {
        // Reuses an existing chat with this group when there is one; otherwise a new Chat supplies
        // the sid.
        Chat chat = MessageUtil.checkChatIsExists(group.getGid(),
                2);
        if (chat == null) {
            chat = new Chat();
        }
        Intent intent = new Intent(MyGroupActvity.this,
                GroupChatMessageActivty.class);
        intent.putExtra("group", group);
        intent.putExtra("from", "send_sms");
        intent.putExtra("sid", chat.getId());
        intent.putExtra("targetId", group.getGid());
        // content is only set from an earlier picker result in onActivityResult, so text written
        // there carries over to the SMS screen.
        intent.putExtra("content", content);
        startActivityForResult(intent, 3);

    }

    protected void goChat(Mygroup group) {
        // The chat screen opens only when the message switch check returns true; otherwise the tap
        // only logs.
        boolean enable = XwgUtils.initMsgSwitch(this, 1, baseHandler);
        if (enable) {


            Chat chat = MessageUtil.checkChatIsExists(group.getGid(),
                    2);
            if (chat == null) {
                chat = new Chat();
            }

            startActivity(new Intent(MyGroupActvity.this,
                    GroupChatMessageActivty.class).putExtra(
                    "sid", chat.getId()).putExtra(
                    "targetId", group.getGid()).putExtra(
                    "from", tag));
        } else {
            DebugUtils.error("enable:" + enable);
        }
    }

    protected void goContactSelect(Mygroup group) {
        if (group != null) {
            try {
                // Request code 10000 is the one onActivityResult acts on; the current selection,
                // chat target, forwarded message and draft text go to the picker so it can resume
                // from them. Any exception while starting it is only printed.
                startActivityForResult((new Intent(this,
                        ChatSelectContactActivity.class)).putExtra("group",
                        group).putExtra("from", tag).putExtra("select_contact",
                        (Serializable) listSelectContact)
                        .putExtra("chat_group", chat_group).putExtra(
                        "chat_contact", chat_contact)
                        .putExtra("tranfer_message", tranferMessage).putExtra("content", content), 10000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initData() {
        tag = getIntent().getStringExtra("from");
        isaddMember = getIntent().getBooleanExtra("add_member", false);
        /************* 群聊 *************/
        chat_group = (Mygroup) getIntent().getSerializableExtra("chat_group");
        chat_contact = (Contactinfo) getIntent().getSerializableExtra(
                "chat_contact");
        // An empty or missing "from" leaves the page in plain browsing mode; any other value turns
        // on select mode, and "send_sms" also changes the title.
        if (!StringUtil.isEmpty(tag)) {
            isSelect = true;//开启选择联系人的状态
            if (tag.equals("send_sms")) {//短信群部
                changeCenterContent(getString(R.string.str_send_sms_data));
            } else {//普通的选择模式
                changeCenterContent(getString(R.string.str_mygroup));
            }

        } else {
            changeCenterContent(getString(R.string.str_mygroup));

        }
        gotoChat = getIntent().getIntExtra("gotoChat", 0);
        listSelectContact = (List<String>) getIntent().getSerializableExtra(
                "select_contact");
        tranferMessage = (MessageInfo) getIntent().getSerializableExtra("tranfer_message");
        // The load is queued only after every extra is read, because resetDataList reads
        // isaddMember and showView reads tag.
        handler.sendEmptyMessage(REFRESH_GETDATA_CODE);
    }

    private void resetDataList() {
        // Runs off the UI thread. Every result posts a refresh, so an empty or null result clears
        // the list.
        new Thread() {
            @Override
            public void run() {
                // In add_member mode the list leaves out custom groups; otherwise it holds all
                // groups.
                if (!isaddMember) {
                    listGroup = XwgUtils.getAllGroupList();
                } else {
                    listGroup = XwgUtils.getExceptCustomGroupList();
                }
                handler.sendEmptyMessage(REFRESH_UI_CODE);

            }
        }.start();

    }

    protected void showView() {
        // Cleared first, so a reload that returns nothing shows an empty list and a count of 0
        // instead of stale groups.
        mapGroups.clear();
        if (listGroup != null && listGroup.size() > 0) {
            filterSendSMS();
            // Checked again because filterSendSMS may have replaced listGroup with a null or empty
            // list.
            if (listGroup != null && listGroup.size() > 0) {


                for (Mygroup group : listGroup) {
                    mapGroups.put(group.getGid(), group);
                }
            }
        }
        if (mapGroups != null) {
            List<Mygroup> groups = new ArrayList<Mygroup>();
            for (Map.Entry<String, Mygroup> entry : mapGroups.entrySet()) {
                groups.add(entry.getValue());
            }
            int size = groups.size();
            // For example, three distinct gids pass "3" to the format string.
            String size_name = String.format(getString(R.string.str_group_size), size + "");
            tvContactSize.setText(size_name);
            // HashMap iteration order is unspecified, so the final order comes only from this
            // sort.
            Collections.sort(groups, new MyComparator());
            adapter.setData(groups);
            adapter.notifyDataSetChanged();
        }

    }

    private void filterSendSMS() {
        if (!StringUtil.isEmpty(tag) && tag.equals("send_sms")) {
            List<Mygroup> temp = XwgUtils.filterGroupData(listGroup);
            listGroup = temp;
            if (listGroup == null || (listGroup != null && listGroup.size() == 0)) {
                Utils.showToast(getApplicationContext(), "暂无可选对象");
            }
        }
    }

    /**
     * Sorts by numeric pid in descending order. For example, pid "5" comes before "3". Groups
     * whose pid fails to parse come after all numeric ones.
     */
    public class MyComparator implements Comparator<Mygroup> {

        @Override
        public int compare(Mygroup lhs, Mygroup rhs) {
            Integer lp = parsePid(lhs);
            Integer rp = parsePid(rhs);
            if (lp == null || rp == null) {
                // For example, lhs pid "x" and rhs pid "4": lp is null and rp is not, so 1 puts
                // lhs after; two unparsable pids compare equal.
                return lp == null ? (rp == null ? 0 : 1) : -1;
            }
            try {
                int l = lp;
                int r = rp;
                if (l == r) {
                    return 0;
                } else if (l > r) {
                    return -1;
                } else if (l < r) {
                    return 1;
                }
            } catch (Exception e) {
            }

            return 0;
        }

        private Integer parsePid(Mygroup group) {
            try {
                return Integer.parseInt(group.getPid());
            } catch (Exception e) {
                return null;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void sendMessageSuccess(MessageInfo msg) {

    }

    @Override
    public void sendMessageFailed(MessageInfo msg) {

    }

    @Override
    public void logoutOrExitGroup(String groupId) {
        // Reloads instead of editing the list in place, so the list is fetched again after a group
        // is left.
        handler.sendEmptyMessage(REFRESH_GETDATA_CODE);

    }

    @Override
    public void updateGroupName(Mygroup group) {
        handler.sendEmptyMessage(REFRESH_GETDATA_CODE);

    }

    @Override
    public void addGroupMember() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the contact picker (10000) is handled; in forwarding mode the page
        // closes at once.
        if (resultCode == RESULT_OK && requestCode == 10000) {
            if (tranferMessage != null) {
                setResult(RESULT_OK);
                finish();
            } else {
                if (isSelect) {//处于选择模式的时候
                    if (data != null) {
                        // Kept so the next goContactSelect or gotoSendSMS call passes the updated
                        // selection and text on.
                        listSelectContact = (List<String>) data.getSerializableExtra("select_contact");
                        content = data.getStringExtra("content");
                    }

                }
                setResult(RESULT_OK, data);
                // The page also stays open when tag is empty, since finish needs a non-empty tag
                // other than send_sms.
                if (!StringUtil.isEmpty(tag) && !tag.equals("send_sms")) {
                    //短信群发模式下不结束本页面
                    finish();
                }

            }
        }
    }
}
