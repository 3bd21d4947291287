/*
 * Shows the contacts of a group and, when started with a "from" extra, lets the user pick
 * contacts: members for a new SMS group, new members for an SMS group or chat group, SMS
 * receivers, or people for a new single or multi-person chat. initData reads the Intent extras
 * through initIntentData, which also builds the adapter, and then sets the title buttons for the
 * source. loadContacts then either runs ReadContacsTask or posts a refresh message to the handler,
 * and onContactsLoaded sorts and binds the list. The selection lives in adapter.listSelect.
 * Confirm, back and the right button route it by source to a result Intent, a server add-members
 * call or a dialogue request. The activity is registered with DataObserverManager from initData
 * until onDestroy, and its contact-data notifications become handler messages.
 */
package com.selvinia.cc.ui.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.ContactHolder;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.http.HttpApi;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.ContactListAdapter;
import com.selvinia.cc.ui.chat.ChatMessageActivity;
import com.selvinia.cc.ui.observer.DataObserverManager;
import com.selvinia.cc.ui.observer.GroupDataListener;
import com.selvinia.cc.ui.widget.MyHorizontalListView;
import com.selvinia.cc.ui.widget.SideBar;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.LogUtil;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.json.JsonChunker;
import com.selvinia.cc.util.image.ImageOptions;
import com.selvinia.cc.util.string.ContactComparator;
import com.selvinia.cc.util.text.StringUtils;
import com.selvinia.cc.util.popubwindow.PopupHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.crud.DataSupport;

/**
 * 联系人列表，也用于选择联系人：
 * 1.创建短信组的成员选择
 * 2.添加组成员的选择
 * 3.选择短信接收人
 */
public class ContactListActivity extends BaseActivity implements GroupDataListener, SideBar.OnTouchingLetterChangedListener {

    SideBar sideBar;
    MyHorizontalListView headListView;
    ListView contactListView;
    View footerView, dividerView;
    TextView letterView, contactCountView;
    LinearLayout nextLayout;
    Button nextButton;

    ContactListAdapter adapter;  //联系人适配器
    DisplayImageOptions displayOptions;

    List<Contactinfo> contacts;   //联系人列表
    /**
     * Ccids passed in under "select_contact". finishWithResult merges them with the adapter
     * selection and returns them under the same key.
     */
    List<String> selectedContacts;  //解析Intent的联系人

    /**
     * True exactly when the "from" extra is non-empty. It picks the adapter constructor, hides the
     * count footer, and decides whether finishWithResult sets a result.
     */
    boolean hasSource = false;  //是否有来源
    boolean singleMember = false;  //是否只有一个群成员


    Mygroup group;  //联系人列表对应的group
    /**
     * When set, addGroupMembers sends only the selected ccids that are not already in this group's
     * members to the server.
     */
    Mygroup chatGroup;  //group object resource from chat activity,add group member

    Contactinfo chatContact;  //contact object resource frm chat activity,add group member

    String source;    //来源


    /**
     * Set by sendCcidBatches and cleared by a matching notifyContactData. While it is true,
     * onContactsLoaded leaves the progress dialog open.
     */
    boolean isLoading = false; //网络加载数据
    String messageContent = ""; //need to be sent message
    MessageInfo transferMessage;  //need to be sent messageInfo

    /**
     * Must be assigned before sendCcidBatches runs, which splits it into chunks of up to 50.
     */
    JSONArray ccids;  //待分批查询的ccid
    /**
     * Receives the messages posted by loadContacts, onContactsLoaded, sendCcidBatches and
     * notifyContactData.
     */
    @SuppressLint("HandlerLeak")
    WeakRefHandler handler = new ContactListHandler(this, this);


    @Override
    @SuppressLint("InflateParams")
    protected View getCenterView() {
        // Inflated with a null parent, so the root's XML layout params are not applied at this
        // point.
        return LayoutInflater.from(this).inflate(R.layout.contact_list, null);
    }

    @Override
    @SuppressLint("InflateParams")
    protected void findViews() {
        letterView = (TextView) findViewById(R.id.tvLetter);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        // Touching the side bar shows the letter in letterView and calls onTouchingLetterChanged.
        sideBar.setTextView(letterView);
        sideBar.setOnTouchingLetterChangedListener(this);

        contactListView = (ListView) findViewById(R.id.listview_contact);
        dividerView = findViewById(R.id.select_head_divide);
        nextButton = (Button) findViewById(R.id.btnNext);
        nextLayout = (LinearLayout) findViewById(R.id.layout_next);


        displayOptions = ImageOptions.getDisplayOptions(R.drawable.head_default_icon);
        // The footer holds contactCountView, which onContactsLoaded fills with the count or with
        // "无联系人".
        footerView = LayoutInflater.from(this).inflate(R.layout.contact_footer_view, null);
        contactCountView = (TextView) footerView.findViewById(R.id.tvContactSize);
        contactListView.addFooterView(footerView);

        //for create group horizontal head list view
        headListView = (MyHorizontalListView) findViewById(R.id.select_head);


    }

    @Override
    protected void setListener() {
        // With pauseOnScroll false and pauseOnFling true, image loading continues during a slow
        // drag but pauses during a fling.
        contactListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));

        nextButton.setOnClickListener(new NextButtonClickListener(this));

    }


    @Override
    protected void initData() {
        // initIntentData must run first: it sets group, source, hasSource and the adapter that the
        // rest of this method and loadContacts use.
        initIntentData();
        DataObserverManager.getInstance().register(this);

        if (group != null) {
            transferMessage = (MessageInfo) getIntent().getSerializableExtra("tranfer_message");
            messageContent = getIntent().getStringExtra("content");
            // With no source, the left title shows the group name instead of a selection prompt.
            if (!hasSource)
                changeLeftContent(group.getName());
        }


        if (!StringUtils.isEmpty((CharSequence) source)) {
            // In SMS receiver mode the left button becomes select-all and the right button
            // confirms. The back arrow, next bar and head strip are hidden.
            if (source.equals("select_sms_contact")) {
                changeLeftContent("全选");
                changeRightMarkButton("确定");
                hideBack();
                changeCenterContent(getString(R.string.str_sms_choosereceiver));
                nextLayout.setVisibility(View.GONE);
                headListView.setVisibility(View.GONE);
            } else if (source.equals("create_sms_group") || source.equals("add_sms_group_member")) {
                changeLeftContent(getString(R.string.str_select_sms_member));
                nextLayout.setVisibility(View.VISIBLE);
                headListView.setVisibility(View.GONE);
                contactListView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.contact_list_padding));
                changeRightMarkButton("全选");
            } else {
                changeLeftContent(getString(R.string.str_select_contact));
                nextLayout.setVisibility(View.VISIBLE);
                headListView.setVisibility(View.GONE);
                contactListView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.contact_list_padding));
                changeRightMarkButton("全选");
            }
        }


        loadContacts();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debug(ContactListActivity.class.getSimpleName(), "ondestroy");
        // Matches the register call in initData, so notifications stop reaching this activity once
        // it is destroyed.
        DataObserverManager.getInstance().unregister(this);
    }

    /**
     * 初始化传递值
     */
    private void initIntentData() {
        group = (Mygroup) getIntent().getSerializableExtra("group");


        chatGroup = (Mygroup) getIntent().getSerializableExtra("chat_group");

        chatContact = (Contactinfo) getIntent().getSerializableExtra("chat_contact");

        source = getIntent().getStringExtra("from");

        selectedContacts = (List<String>) getIntent().getSerializableExtra("select_contact");

        // With no source the list is a plain contact list, and the adapter is built with display
        // options only.
        if (StringUtils.isEmpty((CharSequence) source)) {  //无来源
            hasSource = false;
            adapter = new ContactListAdapter(getApplicationContext(), displayOptions);
        } else {
            hasSource = true;
            // In SMS receiver mode the adapter gets left instead of right_mark, because left
            // serves as the select-all button there.
            if (!source.equals("select_sms_contact")) {
                headListView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                adapter = new ContactListAdapter(getApplicationContext(), source, displayOptions, hasSource, headListView, nextButton, selectedContacts, right_mark, group);
            } else {
                adapter = new ContactListAdapter(getApplicationContext(), source, displayOptions, hasSource, headListView, nextButton, selectedContacts, left, group);
            }

        }
        contactListView.setAdapter(adapter);

        if (chatGroup != null && !StringUtils.isEmpty((CharSequence) chatGroup.getMembers())) {
            // The chat group's member string is passed to adapter.setMembes.
            adapter.setMembes(chatGroup.getMembers());
        }


        // A single-chat contact's ccid is passed the same way. If both extras are present, this
        // call runs after the chat group's.
        if (chatContact != null && !StringUtils.isEmpty((CharSequence) chatContact.getCcid())) {
            adapter.setMembes(chatContact.getCcid());
        }

    }

    /**
     * 加载联系人
     */
    @SuppressLint("DefaultLocale")
    private void loadContacts() {
        // contacts is reset to a non-null list before loading, because startLoadTask locks on it.
        contacts = new ArrayList<Contactinfo>();
        showProgressDialog();
        // group must be non-null here. Null members skip the task and post a list refresh
        // directly.
        if (group.getMembers() != null) {
            startLoadTask();
        } else {

            handler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_CODE);
        }


    }

    /**
     * 更新首字母等
     */
    protected void onContactsLoaded() {
        try {
            if (contacts != null && contacts.size() > 0) {
                // In this branch the dialog is dismissed only when no network load is running, and
                // the list is not rebound.
                if (singleMember && contacts.size() == 1 && group != null && !StringUtils.isEmpty((CharSequence) group.getMembers()) && !hasSource) {
                    if (!isLoading)//没有其他网络操作
                        dismissProgressDialog();
                } else {
                    if (group != null && !StringUtils.isEmpty((CharSequence) group.getMembers())) {
                        JSONArray array = new JSONArray(group.getMembers());
                        // The member string is parsed as a JSON array. For example, members
                        // ["a","b"] with 3 local contacts posts 10004, and with 2 contacts it
                        // dismisses the dialog.
                        if (contacts.size() > array.length()) {
                            handler.sendEmptyMessage(10004);
                        } else {
                            dismissProgressDialog();
                        }
                    }
                    // Sorted before the count is shown and before the copy is handed to the
                    // adapter, so the adapter's sections follow ContactComparator order.
                    Collections.sort(contacts, new ContactComparator());
                    String countValue = String.format(getString(R.string.str_contact_size), contacts.size());
                    if (!hasSource) {
                        contactCountView.setText(countValue);
                        contactCountView.setVisibility(View.VISIBLE);
                    } else {
                        contactCountView.setVisibility(View.GONE);
                    }


                    if (!StringUtils.isEmpty((CharSequence) source)) {
                        if (!source.equals("select_sms_contact")) {
                            changeRightMarkButton("全选");
                            nextLayout.setVisibility(View.VISIBLE);
                        } else {
                            hideBack();
                            changeRightMarkButton("确定");
                            changeLeftContent("全选");
                        }
                    }

                    // The adapter gets its own copy, so later reassignment or changes to contacts
                    // do not alter the list it was given.
                    ArrayList<Contactinfo> temp_contacts = new ArrayList<Contactinfo>();
                    temp_contacts.addAll(contacts);

                    adapter.setData(temp_contacts);
                    // The adapter is set again so the ListView rebinds to the new data.
                    contactListView.setAdapter(adapter);
                }

            } else {  //联系人为空
                // An empty list replaces null so that back() and later size checks do not hit
                // null.
                contacts = new ArrayList<Contactinfo>();
                contactCountView.setText("无联系人");
                contactCountView.setVisibility(View.VISIBLE);

                if (!StringUtils.isEmpty((CharSequence) source)) { //当前界面为选择联系人界面
                    if (source.equals("select_sms_contact")) {
                        showBackView();
                        changeLeftContent(getString(R.string.str_back));
                    }
                }
                // Nothing can be selected, so the right button and the next bar are hidden.
                hideRight();
                nextLayout.setVisibility(View.GONE);

            }
            // The dialog closes only when no batched network query is outstanding.
            if (!isLoading)//没有其他网络操作
                dismissProgressDialog();
        } catch (Exception e) {
            // Any exception, including a JSONException from parsing members, is logged and the
            // list is left unchanged.
            e.printStackTrace();
        }

    }


    final void startLoadTask() {
        // The lock covers only starting the task, and it needs contacts to be non-null.
        synchronized (contacts) {
            new ReadContacsTask(this).execute();
        }
    }


    /**
     * 按每批50个拆分ccid并逐批发送查询消息
     */
    protected void sendCcidBatches() {
        // Set even when ccids is empty. Only notifyContactData for the matching group clears it.
        isLoading = true;
        if (ccids.length() > 0) {
            if (ccids.length() > 50) {
                // Ceiling division. For example, 120 ids gives 2 with remainder 20, so 3 chunks.
                // Chunks 0 and 1 carry contactNumber 50 and chunk 2 carries 20. For 100 ids, both
                // chunks carry 50.
                int division = ccids.length() / 50;
                int modulus = ccids.length() % 50;
                if (modulus > 0) {
                    division = division + 1;
                }

                ContactHolder holder;
                for (int i = 0; i < division; i++) {
                    // Each chunk is cut from the full array string by index and chunk count.
                    String temp_ccids = JsonChunker.getCcidChunk(ccids.toString(), i, division);
                    // A fresh Message is needed for each send, because a Message cannot be queued
                    // twice.
                    Message msg = new Message();
                    holder = new ContactHolder();
                    if (i != division - 1) {
                        holder.contactNumber = 50;
                    } else {
                        if (modulus > 0) {
                            holder.contactNumber = modulus;
                        } else {
                            holder.contactNumber = 50;
                        }
                    }

                    holder.strCcids = temp_ccids;
                    msg.obj = holder;
                    msg.what = MessageConstants.GET_CONTACT_DATA_CODE;
                    handler.sendMessage(msg);
                }

            } else {
                // Up to 50 ids go as a single message carrying the whole array.
                Message msg = new Message();
                ContactHolder holder = new ContactHolder();

                holder.strCcids = ccids.toString();
                holder.contactNumber = ccids.length();
                msg.obj = holder;
                msg.what = MessageConstants.GET_CONTACT_DATA_CODE;
                handler.sendMessage(msg);
            }

        }
    }


    @SuppressLint("DefaultLocale")
    @Override
    public void onTouchingLetterChanged(String s) {
        // s must be non-empty. It is uppercased so that a lowercase letter still finds the
        // section's first row.
        int position = adapter.getPositionForSection(s.toUpperCase().charAt(0));
        contactListView.setSelection(position);
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        if (!StringUtils.isEmpty((CharSequence) source)) {
            // For group selections the right button toggles select-all. For SMS receivers it
            // confirms the selection.
            if (!source.equals("select_sms_contact")) {
                toggleSelectAll();
            } else {
                finishSmsSelection();
            }
        }
    }

    private void toggleSelectAll() {
        if (adapter != null) {
            if (adapter.isSelectAll) {
                adapter.setIsSelectAll(false);
            } else {
                adapter.setIsSelectAll(true);
            }
        }
    }

    final void onConfirmSelection() {
        // Without a source there is nothing to confirm, so nothing happens.
        if (!hasSource || StringUtils.isEmpty((CharSequence) source))//hasSource为false,无来源
            return;
        if (source.equals("create_sms_group")) {
            finishSmsGroupSelection();
        } else if (source.equals("add_sms_group_member")) {    //群成员
            addGroupMembers();
        } else if (source.equals("select_sms_contact")) {
            finishSmsSelection();
        } else
            addGroupMembers();
    }

    /**
     * 添加群成员
     */
    private void addGroupMembers() {
        // There are three paths. With chatGroup, the new ids are sent to the server. With
        // chatContact, a multi-person chat is created that includes the partner. Otherwise, one
        // selection opens a single chat and more selections create a multi-person chat.
        if (chatGroup != null) {//群成员
            try {
                // With nothing selected, this branch does nothing.
                if (adapter != null && adapter.listSelect != null && adapter.listSelect.size() > 0) {
                    List<String> contactCCids = adapter.listSelect;
                    JSONArray ccids = new JSONArray();
                    for (int i = 0, len = contactCCids.size(); i < len; i++) {
                        String ccid = contactCCids.get(i);
                        if (!StringUtils.isEmpty((CharSequence) ccid)) {
                            // Membership is checked against the ids in the group's member list.
                            // With empty members every selected id is queued.
                            if (!isMember(chatGroup.getMembers(), ccid))
                                ccids.put(ccid);
                        }
                    }

                    // For example, selected [a,b] with members ["a"] sends ["b"]. If every
                    // selected id is already a member, the screen finishes with RESULT_OK and no
                    // request is made.
                    if (ccids.length() > 0) {
                        requestAddMembers(ccids.toString());
                    } else {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The right button is re-enabled so the user can retry after a failure.
                right_mark.setEnabled(true);
            }
        } else if (chatContact != null) { //聊天界面的联系人
            addMembersToChat();
        } else if (adapter != null && adapter.listSelect != null && adapter.listSelect.size() > 0) {
            if (adapter.listSelect.size() == 1) {//single chat
                openSingleChat();
            } else
                addMembersToChat();
        }

    }

    private void requestAddMembers(String result) {
        if (chatGroup != null) {
            // AddMembersHandler receives the same JSON string that is sent.
            HttpApi.getInstance().addGroupMembers(getApplicationContext(), CommonUtil.getToken(getApplicationContext()), chatGroup.getGid(), 3, result,
                    new AddMembersHandler(this, this, true, result));
        }
    }

    private static boolean isMember(String members, String ccid) {
        // Empty members match nothing. The members string is parsed as a JSON array and compared
        // item by item; if parsing fails, a substring check is used instead. For example,
        // ["12","34"] does not match "3", but an unparsable "1234" does.
        if (StringUtils.isEmpty((CharSequence) members))
            return false;
        try {
            JSONArray array = new JSONArray(members);
            for (int i = 0; i < array.length(); i++) {
                if (ccid.equals(array.optString(i)))
                    return true;
            }
        } catch (JSONException e) {
            return members.contains(ccid);
        }
        return false;
    }


    /**
     * 合并当前用户与已选联系人的ccid后发送
     */
    private void addMembersToChat() {
        try {
            JSONArray ccids = new JSONArray();
            // The count includes the current user, whose ccid goes at index 0. Selections follow
            // at indexes 1 to n.
            int members_number = adapter.listSelect.size() + 1;
            ccids.put(0, CommonUtil.getCcid(getApplicationContext()));

            for (int i = 0, len = adapter.listSelect.size(); i < len; i++) {
                String ccid = adapter.listSelect.get(i);
                if (!StringUtils.isEmpty((CharSequence) ccid))
                    ccids.put(i + 1, ccid);
            }
            /**
             * 当前聊天联系人
             */
            if (chatContact != null) {
                // The chat partner is appended and counted only if the array does not already
                // contain that ccid.
                if (!StringUtils.isEmpty((CharSequence) chatContact.getCcid()) && !isMember(ccids.toString(), chatContact.getCcid())) {
                    // For example, user u, selection [a,b] and partner c give ["u","a","b","c"]
                    // with members_number 4.
                    ccids.put(ccids.length(), chatContact.getCcid());
                    members_number = members_number + 1;
                }
            }


            // sendMessage starts a server dialogue only when members_number is above 2. Otherwise
            // it opens a single chat.
            sendMessage(getApplicationContext(), CommonUtil.getToken(getApplicationContext()), members_number, ccids.toString(), transferMessage);

        } catch (Exception e) {
            e.printStackTrace();
            // The next button is re-enabled after a failure.
            nextButton.setEnabled(true);
        }
    }

    /**
     * 单聊，打开聊天
     */
    private void openSingleChat() {

        // Only the first selected ccid is used.
        String member_ccid = adapter.listSelect.get(0);
        if (!StringUtils.isEmpty((CharSequence) member_ccid)) {
            // If no type-1 chat exists for this ccid, one is created and named after the contact,
            // or after the ccid when the contact is not found.
            Chat chat = JsonChunker.findChat(member_ccid, 1);
            if (chat == null) {
                Contactinfo tempContactinfo = JsonChunker.findContact(member_ccid);
                String name = tempContactinfo != null ? tempContactinfo.getName() : member_ccid;
                chat = JsonChunker.createChat(name, member_ccid, 1);
            }
            try {
                Contactinfo contact = JsonChunker.findContact(member_ccid);
                // When a message is waiting to be forwarded, a popup for the contact is shown
                // instead of opening the chat.
                if (transferMessage != null) {
                    if (contact != null) {
                        String member_name = contact.getName();
                        showContactPopup(contact.getCcid(), member_name, 1);
                    }
                } else {
                    startActivity(new Intent(this, ChatMessageActivity.class).putExtra("sid", chat.getId()).putExtra("from", source).putExtra("targetId", member_ccid));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The next button is re-enabled on every path, including an empty ccid.
        nextButton.setEnabled(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: the screen finishes with a result and no further
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finishWithResult();
        else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    protected void back() {
        if (!StringUtils.isEmpty((CharSequence) source)) {
            // In SMS receiver mode with contacts shown, the left button toggles select-all instead
            // of leaving.
            if (source.equals("select_sms_contact") && (contacts != null && contacts.size() > 0)) //默认为全选
                toggleSelectAll();
            else
                finishWithResult();
        } else {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        // Without a source the screen just finishes and sets no result.
        if (hasSource) {
            Intent intents = new Intent();
            if (adapter != null && adapter.listSelect != null && adapter.listSelect.size() > 0) {
                // This is the adapter's own list, so the merged ids are added to listSelect too.
                // For example, selection [a], passed [a,b,c] and members ["c"] return [a,b].
                List<String> temp = adapter.listSelect;

                if (selectedContacts != null && selectedContacts.size() > 0) {
                    for (String ccid : selectedContacts) {
                        // Previously passed ccids are merged back unless already selected or
                        // already in the group. group must be non-null here; null members count as none.
                        if (!temp.contains(ccid) && !isMember(group.getMembers(), ccid)) {
                            temp.add(ccid);
                        }
                    }
                }

                // temp is the adapter's own list, so the merged ids are also added to
                // adapter.listSelect.
                selectedContacts = temp;
            } else if (group != null && !StringUtils.isEmpty((CharSequence) group.getMembers())) {
                // With no selection, the passed ids that are not already group members are
                // returned. For example, passed [a,b] with members ["a"] returns [b]. An empty or
                // null passed list is returned as is.
                List<String> temp = new ArrayList<String>();
                if (selectedContacts != null && selectedContacts.size() > 0) {
                    for (String ccid : selectedContacts) {
                        if (!isMember(group.getMembers(), ccid)) {
                            temp.add(ccid);
                        }
                    }
                    selectedContacts = temp;
                }
            }
            // This may be null when nothing was passed and nothing is selected.
            intents.putExtra("select_contact", (Serializable) selectedContacts);
            setResult(Activity.RESULT_OK, intents);
        }

        finish();
    }

    public void loadContactsFromDb() {
        // Also excludes rows with a NULL ccid, since a SQL comparison with NULL is never true.
        contacts = DataSupport.where("ccid!=?", "").find(Contactinfo.class);
    }

    public void sendMessage(final Context activity, String token, int contacts_num, final String ccid, final MessageInfo transferInfos) {
        // More than two participants start a server dialogue. Two or fewer open a single chat with
        // the first selection. isSendText is true when there is no message to forward.
        if (contacts_num > 2) {
            try {
                final boolean isSendText = transferInfos == null ? true : false;
                // Disabled so repeated taps cannot send another request while this one runs.
                nextButton.setEnabled(false);
                HttpApi.getInstance().sendMessageDialogue(activity, token, contacts_num, ccid.toString(),
                        new SendMessageHandler(this, this, isSendText, activity, ccid, transferInfos));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            openSingleChat();
        }
    }

    final void showContactPopup(final String ccid, final String username, final int contact_type) {
        // The popup is anchored to right_mark.
        PopupHelper.getInstance().show(this, right_mark, ccid, username, contact_type,
                new ContactPopupActionListener(this, ccid, username, contact_type), new ContactPopupClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // An OK result for request code 3 replaces messageContent with the returned
                // "content".
                case 3:
                    if (data != null) {
                        messageContent = data.getStringExtra("content");
                    }

                    break;
                default:
                    break;

            }

        }

    }

    /**
     * ==========================================DataObserverManager======================================================
     */

    @Override
    public void notifyPublicData() {
    }

    @Override
    public void notifyGroupData() {
    }

    @Override
    public void notifyContactData(Mygroup gid, String ccid, int type) {

        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            // group must be non-null. A type-1 notification for this group's gid clears isLoading
            // and posts 10004. Any other notification, or no network, only posts a dismiss-dialog
            // message.
            if (type == 1 && gid != null && !StringUtils.isEmpty((CharSequence) gid.getGid()) && gid.getGid().equals(group.getGid())) {
                isLoading = false;
                handler.sendEmptyMessage(10004);
            } else {
                handler.sendEmptyMessage(MessageConstants.DISSMISS_DIALOG_CODE);
            }
        } else {
            handler.sendEmptyMessage(MessageConstants.DISSMISS_DIALOG_CODE);
        }

    }

    /**
     * 保存选择的联系人至新创建的短信组
     */
    private void finishSmsGroupSelection() {
        Intent intent = new Intent();
        // Returns the adapter's selection flagged as finished. finishSmsSelection sends the same
        // extras.
        intent.putExtra("select_contact", (Serializable) adapter.listSelect);
        intent.putExtra("smsgroupmembers_has_choosed_over", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void finishSmsSelection() {
        Intent intent = new Intent();
        intent.putExtra("select_contact", (Serializable) adapter.listSelect);
        intent.putExtra("smsgroupmembers_has_choosed_over", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


}
