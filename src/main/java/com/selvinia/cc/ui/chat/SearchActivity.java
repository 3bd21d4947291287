/*
 * Implements a search screen that queries the local LitePal database for contacts, SMS messages,
 * announcements, homework, chat records and groups after each edit of the search box, and shows
 * each kind in its own list section. Each non-empty text change starts a SearchDBTask, whose
 * background pass fills the shared map field with one SearchBean list per category key, and
 * onPostExecute hands that map to resetData on the UI thread. resetData shows or hides the
 * sections and feeds the adapters. For longer lists it sends only the first three rows through
 * mHandler and reveals a more button that later loads the full list. Item clicks open the matching
 * detail, chat or per-sender result screen.
 */
package com.selvinia.cc.ui.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.SearchBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.HomeWorkBean;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.SmsBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.SearchAdapter;
import com.selvinia.cc.ui.contact.ContactDetailMessageActivity;
import com.selvinia.cc.ui.notice.HomeWorkDetail;
import com.selvinia.cc.ui.notice.bannounce.BannounceDetailActivityNew;
import com.selvinia.cc.ui.notice.sms.ShortMessageDetail;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.litepal.LitePal;

/**
 * 搜索联系人，聊天记录，群聊，群组
 *
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Section wrappers and the more buttons for homework, announcements and SMS; rlNoSearchContent
     * is the idle state shown while the query is empty.
     */
    RelativeLayout more_hom, rlNoSearchContent, more_ann, more_sms;
    /**
     * Header layouts for each result section; llHasRelatedContent wraps all sections and is made
     * visible only when at least one category has rows.
     */
    LinearLayout llContact, llSms, llAnn, llHom, llChatRecord, llGroupChat, llHasRelatedContent;
    ImageView ivBack, ivX;
    EditText etContent;
    TextView tvNoRelatedContent;

    /**
     * One list per category, each bound in initData to its own SearchAdapter.
     */
    MyListView lvContact, lvSms, lvAnn, lvHom, lvGroupChat, lvChatRecord;
    /**
     * More button for chat records, shown only when the search found more than three chat-record
     * rows.
     */
    RelativeLayout rlMoreRecord;
    ScrollView scrollview;

    /**
     * Current results per category. After a search these fields point at the lists taken out of
     * the result map, so any of them becomes null when its category had no key in the map.
     */
    ArrayList<SearchBean> contactList;
    ArrayList<SearchBean> annList;
    ArrayList<SearchBean> homList;
    ArrayList<SearchBean> smsList;
    ArrayList<SearchBean> groupList;
    ArrayList<SearchBean> recordList;

    /**
     * Each adapter is created over the empty list from initData and afterwards receives data only
     * through its resetData calls.
     */
    SearchAdapter contactAdapter;
    SearchAdapter annAdapter;
    SearchAdapter homAdapter;
    SearchAdapter smsAdapter;
    SearchAdapter groupAdapter;
    SearchAdapter recordAdapter;

    /**
     * Keys of the result map, one per category; doInBackground writes under them and resetData
     * reads them back.
     */
    private final String SMS = "searchsms";
    private final String CONTACT = "searchcontact";
    private final String GROUP = "searchgroup";
    private final String RECORD = "searchrecord";
    private final String BANNOUNCE = "searchann";
    private final String HOMEWORK = "searchhom";
    /**
     * Number of rows shown in a section before its more button is tapped; sections with more rows
     * start with a preview of this many.
     */
    private final int FIXEDNUMRECORD = 3;

    /**
     * Trimmed text of the last non-empty query; it is passed to the adapters and detail screens
     * and quoted by noDataView.
     */
    String searchContent = "";

    TextWatcher mTextWatcher;

    DisplayImageOptions options;

    /**
     * Result map shared between the search task and the screen. doInBackground clears and refills
     * this same object and returns it, so the map given to resetData is this field itself, not a
     * copy.
     */
    HashMap<String, ArrayList<SearchBean>> map = new HashMap<String, ArrayList<SearchBean>>();

    /**
     * Message codes for mHandler; each one selects which adapter receives the list carried by the
     * message.
     */
    static final int WHAT_REFRESH_CONTACT = 1;
    static final int WHAT_REFRESH_GROUP = 3;
    static final int WHAT_REFRESH_CHATRECORD = 4;
    static final int WHAT_REFRESH_SMS = 5;
    static final int WHAT_REFRESH_ANN = 6;
    static final int WHAT_REFRESH_HOM = 7;


    /**
     * Bundle keys under which sendMessage stores the query and the list, and under which
     * handleMessage reads them back.
     */
    static final String KEY_SEARCH_CONTENT = "search_content";
    static final String KEY_LIST_DATA = "list_data";
    /**
     * Receives the lists posted by sendMessage and pushes each into the adapter named by msg.what.
     * A message whose query is empty or whose list is missing is dropped, leaving that adapter's
     * rows as they were.
     */
    WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            String searchContent = msg.getData().getString(KEY_SEARCH_CONTENT);
            // The list arrives as the Serializable stored by sendMessage and is cast back to the
            // concrete list type.
            ArrayList<SearchBean> params = (ArrayList<SearchBean>) msg.getData().getSerializable(KEY_LIST_DATA);
            switch (msg.what) {
                case WHAT_REFRESH_CONTACT:
                    // Each case applies the same guard before replacing that adapter's rows with
                    // the list and query from the message.
                    if (!TextUtils.isEmpty(searchContent) && params != null) {
                        contactAdapter.resetData(params, searchContent);
                    }
                    break;
                case WHAT_REFRESH_HOM:
                    if (!TextUtils.isEmpty(searchContent) && params != null) {
                        homAdapter.resetData(params, searchContent);
                    }
                    break;
                case WHAT_REFRESH_ANN:
                    if (!TextUtils.isEmpty(searchContent) && params != null) {
                        annAdapter.resetData(params, searchContent);
                    }
                    break;
                case WHAT_REFRESH_CHATRECORD:
                    if (!TextUtils.isEmpty(searchContent) && params != null) {
                        recordAdapter.resetData(params, searchContent);
                    }
                    break;
                case WHAT_REFRESH_SMS:
                    if (!TextUtils.isEmpty(searchContent) && params != null) {
                        smsAdapter.resetData(params, searchContent);
                    }
                    break;
                case WHAT_REFRESH_GROUP:
                    if (!TextUtils.isEmpty(searchContent) && params != null) {
                        groupAdapter.resetData(params, searchContent);
                    }
                    break;
            }
        }
    };

    /**
     * Rebuilds the result screen from a search map. It empties the lists the fields point at,
     * rebinds the fields to the map's lists, and computes one flag per category. It then either
     * shows the sections that have rows or falls back to the idle or no-result view. With the
     * empty map from initData every lookup returns null and every flag stays false. Because
     * searchContent is still empty at that point, the idle view appears.
     */
    private void resetData(HashMap<String, ArrayList<SearchBean>> reSet) {
        // Clearing happens before the fields are rebound, so it empties the lists left from the
        // previous search, not the new ones.
        if (contactList != null)
            contactList.clear();
        if (groupList != null)
            groupList.clear();
        if (recordList != null)
            recordList.clear();
        if (annList != null)
            annList.clear();
        if (homList != null)
            homList.clear();
        if (smsList != null)
            smsList.clear();

        // A null map leaves the screen as it was after the clearing above.
        if (reSet != null) {
            // From here the fields alias the map's own lists, so the next call clears them through
            // these fields.
            contactList = reSet.get(CONTACT);
            groupList = reSet.get(GROUP);
            recordList = reSet.get(RECORD);
            smsList = reSet.get(SMS);
            annList=reSet.get(BANNOUNCE);
            homList=reSet.get(HOMEWORK);
            // A category counts as found only when its key exists and its list holds at least one
            // row.
            boolean hasRecord = false, hasContact = false, hasGroup = false, hasSms = false, hasAnn = false, hasHom = false;

            if (contactList != null && contactList.size() > 0) {
                hasContact = true;
            }
            if (groupList != null && groupList.size() > 0) {
                hasGroup = true;
            }
            if (recordList != null && recordList.size() > 0) {
                hasRecord = true;
            }
            if (smsList != null && smsList.size() > 0) {
                hasSms = true;
            }
            if (annList != null && annList.size() > 0) {
                hasAnn = true;
            }
            if (homList != null && homList.size() > 0) {
                hasHom = true;
            }
            if (hasRecord || hasGroup || hasContact||hasAnn||hasHom||hasSms) {
                // hasDataView first hides every section, so that only the categories found in this
                // search become visible below.
                hasDataView();
                if (hasContact) {
                    llContact.setVisibility(View.VISIBLE);
                    lvContact.setVisibility(View.VISIBLE);
                    // Contacts are never cut to a preview; the whole list goes through the
                    // handler.
                    sendMessage(WHAT_REFRESH_CONTACT, contactList, searchContent);
                }

                if (hasSms){
                    llSms.setVisibility(View.VISIBLE);
                    lvSms.setVisibility(View.VISIBLE);
                    // Example: with five SMS rows the more button appears and the thread sends
                    // rows 0 to 2; tapping more_sms later calls moreSms, which loads all five.
                    // With three or fewer rows the full list goes straight to the adapter and the
                    // button is hidden.
                    if (smsList.size()>FIXEDNUMRECORD){
                        more_sms.setVisibility(View.VISIBLE);
                        // The worker reads a copy, so a later resetData that clears or rebinds
                        // smsList does not change the rows it picks.
                        final ArrayList<SearchBean> smsSnapshot = new ArrayList<SearchBean>(smsList);
                        // The preview is built on a worker thread and delivered through
                        // sendMessage, so the adapter update itself happens in mHandler's
                        // handleMessage.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<SearchBean> filterList = new ArrayList<SearchBean>();
                                if (smsSnapshot.size() > 0) {
                                    for (int i = 0; i < FIXEDNUMRECORD; i++) {
                                        filterList.add(smsSnapshot.get(i));
                                    }
                                    sendMessage(WHAT_REFRESH_SMS, filterList, searchContent);
                                }
                            }
                        }).start();
                    }else {
                        more_sms.setVisibility(View.GONE);
                        // Here this is the activity, because the branch lies outside the Runnable.
                        smsAdapter.resetData(this.smsList, searchContent);
                    }
                }

                if (hasAnn){
                    llAnn.setVisibility(View.VISIBLE);
                    lvAnn.setVisibility(View.VISIBLE);
                    // Same preview rule as for SMS: more than three rows shows more_ann and sends
                    // the first three, otherwise the full list is shown at once.
                    if (annList.size()>FIXEDNUMRECORD){
                        more_ann.setVisibility(View.VISIBLE);
                        final ArrayList<SearchBean> annSnapshot = new ArrayList<SearchBean>(annList);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<SearchBean> filterList = new ArrayList<SearchBean>();
                                if (annSnapshot.size() > 0) {
                                    for (int i = 0; i < FIXEDNUMRECORD; i++) {
                                        filterList.add(annSnapshot.get(i));
                                    }
                                    sendMessage(WHAT_REFRESH_ANN, filterList, searchContent);

                                }
                            }
                        }).start();
                    }else {
                        more_ann.setVisibility(View.GONE);
                        annAdapter.resetData(this.annList, searchContent);
                    }
                }

                if (hasHom){
                    llHom.setVisibility(View.VISIBLE);
                    lvHom.setVisibility(View.VISIBLE);
                    // Same preview rule for homework, with more_hom as the more button.
                    if (homList.size()>FIXEDNUMRECORD){
                        more_hom.setVisibility(View.VISIBLE);
                        final ArrayList<SearchBean> homSnapshot = new ArrayList<SearchBean>(homList);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<SearchBean> filterList = new ArrayList<SearchBean>();
                                if (homSnapshot.size() > 0) {
                                    for (int i = 0; i < FIXEDNUMRECORD; i++) {
                                        filterList.add(homSnapshot.get(i));
                                    }
                                    sendMessage(WHAT_REFRESH_HOM, filterList, searchContent);
                                }
                            }
                        }).start();
                    }else {
                        more_hom.setVisibility(View.GONE);
                        homAdapter.resetData(this.homList, searchContent);
                    }
                }
                // Groups have no more button, so every matching group is shown at once.
                if (hasGroup) {
                    llGroupChat.setVisibility(View.VISIBLE);
                    lvGroupChat.setVisibility(View.VISIBLE);
                    groupAdapter.resetData(this.groupList, searchContent);
                }
                if (hasRecord) {
                    llChatRecord.setVisibility(View.VISIBLE);
                    lvChatRecord.setVisibility(View.VISIBLE);
                    // Chat records use the same three-row preview, with rlMoreRecord as the more
                    // button.
                    if (recordList.size() > FIXEDNUMRECORD) {
                        rlMoreRecord.setVisibility(View.VISIBLE);
                        final ArrayList<SearchBean> recordSnapshot = new ArrayList<SearchBean>(recordList);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<SearchBean> filterList = new ArrayList<SearchBean>();
                                // recordSnapshot holds more than three rows here, so indices 0 to
                                // 2 exist.
                                for (int i = 0; i < FIXEDNUMRECORD; i++) {
                                    filterList.add(recordSnapshot.get(i));
                                }
                                sendMessage(WHAT_REFRESH_CHATRECORD, filterList, searchContent);
                            }
                        }).start();
                    } else {
                        rlMoreRecord.setVisibility(View.GONE);
                        recordAdapter.resetData(this.recordList, searchContent);
                    }
                }
            } else {
                // Nothing found: an empty query shows the idle view, while a non-empty one shows
                // the no-result text.
                if (TextUtils.isEmpty(searchContent)) {
                    rlNoSearchContent.setVisibility(View.VISIBLE);
                    tvNoRelatedContent.setVisibility(View.INVISIBLE);
                    llHasRelatedContent.setVisibility(View.INVISIBLE);
                }else{
                    noDataView();
                }
            }
        }
    }

    /**
     * Packs the query and the list into a Bundle on a pooled Message and posts it to mHandler; the
     * list is stored as a Serializable, which is why the parameter is an ArrayList.
     */
    private void sendMessage(int what, final ArrayList<SearchBean> filterList, final String content) {
        Message msg = Message.obtain();
        msg.what = what;
        Bundle data = new Bundle();
        data.putString(KEY_SEARCH_CONTENT, content);
        data.putSerializable(KEY_LIST_DATA, filterList);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    /**
     * Inflates the search layout with no parent view and returns it to BaseActivity.
     */
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.message_search, null);
    }

    /**
     * Looks up every view the screen uses; setListener and initData read these fields, so this has
     * to run before them.
     */
    @Override
    protected void findViews() {
        hideTitle();
        ivBack = (ImageView) findViewById(R.id.search_back);
        ivX = (ImageView) findViewById(R.id.search_title_x_icon);
        etContent = (EditText) findViewById(R.id.search_title_content_et);
        tvNoRelatedContent = (TextView) findViewById(R.id.search_norelatedcontent_tv);
        rlNoSearchContent = (RelativeLayout) findViewById(R.id.search_norelatedcontent_rl);
        llHasRelatedContent = (LinearLayout) findViewById(R.id.search_hasrelatedcontent_ll);

        llContact = (LinearLayout) findViewById(R.id.search_contact_ll);
        llSms = (LinearLayout) findViewById(R.id.search_sms_ll);
        llAnn = (LinearLayout) findViewById(R.id.search_ann_ll);
        llHom = (LinearLayout) findViewById(R.id.search_hom_ll);
        llGroupChat = (LinearLayout) findViewById(R.id.search_groupchat_ll);
        llChatRecord = (LinearLayout) findViewById(R.id.search_chatrecord_ll);

        lvContact = (MyListView) findViewById(R.id.search_listview_contact);
        lvSms =  (MyListView) findViewById(R.id.search_listview_sms);
        lvAnn =  (MyListView) findViewById(R.id.search_listview_ann);
        lvHom =  (MyListView) findViewById(R.id.search_listview_hom);
        lvGroupChat = (MyListView) findViewById(R.id.search_listview_groupchat);
        lvChatRecord = (MyListView) findViewById(R.id.search_listview_chatrecord);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        rlMoreRecord = (RelativeLayout) findViewById(R.id.search_searchmorechatrecord_rl);
        more_ann = (RelativeLayout) findViewById(R.id.more_ann);
        more_hom = (RelativeLayout)findViewById(R.id.more_hom);
        more_sms = (RelativeLayout) findViewById(R.id.more_sms);

        // Gives the search box focus as soon as the views are found.
        etContent.setFocusable(true);
        etContent.requestFocus();
    }

    /**
     * Wires the clicks, the text watcher and one item-click handler per list. Each handler reads
     * the clicked SearchBean from that list's own adapter and routes on the bean's kind or type.
     */
    @Override
    protected void setListener() {
        ivBack.setOnClickListener(this);
        ivX.setOnClickListener(this);
        mTextWatcher = new SearchTextWatcher();
        etContent.addTextChangedListener(mTextWatcher);
        rlMoreRecord.setOnClickListener(this);
        more_ann.setOnClickListener(this);
        more_hom.setOnClickListener(this);
        more_sms.setOnClickListener(this);
        // Any touch on the results schedules hideSoftInput 500 ms later; returning false leaves
        // the touch to the ScrollView, so scrolling still works.
        scrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftInput();
                    }
                }, 500);
                return false;
            }
        });
        // Only beans of type 1 open a contact; contacts stored with type 3 were given type 6 by
        // the search and do nothing here. The contact is reloaded by ccid, and nothing opens if no
        // row matches.
        lvContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchBean bean = (SearchBean) parent.getAdapter().getItem(position);
                if (bean.getType() == 1) {

                    List<Contactinfo> conList = LitePal.where("ccid = ?", bean.getId()).find(Contactinfo.class);
                    if (conList.size() > 0) {
                        Contactinfo contact = conList.get(0);
                        if (contact != null) {
                            Intent intent = new Intent(SearchActivity.this, ContactDetailMessageActivity.class).putExtra("contact", contact);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // Groups open a group chat. The existing chat is looked up with type 2, and when none
        // exists a new Chat is used, so its id field goes into sid while targetId carries the
        // group id.
        lvGroupChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchBean bean = (SearchBean) parent.getAdapter().getItem(position);
                Chat chat = MessageUtil.checkChatIsExists(bean.getId(), 2);
                if (chat == null) {
                    chat = new Chat();
                }

                Intent intent = new Intent(SearchActivity.this, GroupChatMessageActivty.class)
                        .putExtra("sid", chat.getId())
                        .putExtra("targetId", bean.getId());
                startActivity(intent);
            }
        });
        // Chat-record rows are routed by goToChat.
        lvChatRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchBean bean = (SearchBean) parent.getAdapter().getItem(position);
                goToChat(bean);
            }
        });
        // Kind 0 rows stand for a single SMS and open it by its sms id. Kind 1 rows summarize
        // several messages from one sender and open SearchDetailActivity with the bean and the
        // query in a bundle.
        lvSms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchBean bean = (SearchBean) parent.getAdapter().getItem(position);
                if (bean != null) {
                    int kind = bean.getKind();
                    switch (kind) {
                        case 0:
                            Intent intent = new Intent();
                            intent.setClass(SearchActivity.this,ShortMessageDetail.class);
                            intent.putExtra("key_smsid", bean.getChildId());
                            startActivity(intent);
                            break;
                        case 1:
                            Intent i = new Intent(SearchActivity.this, SearchDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("key_searchbean", bean);
                            bundle.putString("key_searchcontent", searchContent);
                            i.putExtra("key_searchbundle", bundle);
                            startActivity(i);
                            break;
                    }
                }
            }

        });
        // Announcement rows follow the same kind rule; a single match opens only if an
        // announcement with the stored id is still in the database.
        lvAnn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchBean bean = (SearchBean) parent.getAdapter().getItem(position);
                if (bean != null) {
                    int kind = bean.getKind();
                    switch (kind) {
                        case 0:
                            Intent intent = new Intent();
                            intent.setClass(SearchActivity.this,BannounceDetailActivityNew.class);
                            // The detail screen reads the stored announcement under "bannounce".
                            List<BannounceBean> annBeen = LitePal.where("bannounce_id = ?", bean.getChildId()).find(BannounceBean.class);
                            if (annBeen != null && annBeen.size() > 0) {
                                intent.putExtra("bannounce", annBeen.get(0));
                                startActivity(intent);
                            }
                            break;
                        case 1:
                            Intent i = new Intent(SearchActivity.this, SearchDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("key_searchbean", bean);
                            bundle.putString("key_searchcontent", searchContent);
                            i.putExtra("key_searchbundle", bundle);
                            startActivity(i);
                            break;
                    }
                }
            }
        });
        // Homework rows follow the same kind rule, reloading the homework by hid before opening
        // its detail screen.
        lvHom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchBean bean = (SearchBean) parent.getAdapter().getItem(position);
                if (bean != null) {
                    int kind = bean.getKind();
                    switch (kind) {
                        case 0:
                            Intent intent = new Intent();
                            intent.setClass(SearchActivity.this,HomeWorkDetail.class);

                            List<HomeWorkBean> homeWorkBeen = LitePal.where("hid = ?", bean.getChildId()).find(HomeWorkBean.class);
                            if (homeWorkBeen != null && homeWorkBeen.size() > 0) {
                                HomeWorkBean xwgBean = homeWorkBeen.get(0);
                                if (xwgBean != null) {
                                    intent.putExtra("key_homeworkbean", xwgBean);
                                    startActivity(intent);
                                }
                            }
                            break;
                        case 1:
                            Intent i = new Intent(SearchActivity.this, SearchDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("key_searchbean", bean);
                            bundle.putString("key_searchcontent", searchContent);
                            i.putExtra("key_searchbundle", bundle);
                            startActivity(i);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Creates empty lists and one adapter per category, each given a numeric code and the round
     * head-image options, then binds each adapter to its list. It ends with resetData on the
     * still-empty map to show the idle view.
     */
    @Override
    protected void initData() {
        options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
        contactList = new ArrayList<SearchBean>();
        smsList = new ArrayList<SearchBean>();
        annList = new ArrayList<SearchBean>();
        homList = new ArrayList<SearchBean>();
        groupList = new ArrayList<SearchBean>();
        recordList = new ArrayList<SearchBean>();

        contactAdapter = new SearchAdapter(this, contactList, searchContent, 1
                , options);
        smsAdapter = new SearchAdapter(this, smsList, searchContent,5
                , options);
        annAdapter = new SearchAdapter(this, annList, searchContent,6
                , options);
        homAdapter = new SearchAdapter(this, homList, searchContent,7
                , options);
        groupAdapter = new SearchAdapter(this, groupList, searchContent, 2
                , options);
        recordAdapter = new SearchAdapter(this, recordList, searchContent, 3
                , options);
        lvContact.setAdapter(contactAdapter);
        lvSms.setAdapter(smsAdapter);
        lvAnn.setAdapter(annAdapter);
        lvHom.setAdapter(homAdapter);
        lvGroupChat.setAdapter(groupAdapter);
        lvChatRecord.setAdapter(recordAdapter);
        resetData(map);
    }

    /**
     * Shows the no-result message with the query highlighted. The span starts at the first
     * occurrence of searchContent in the built text and runs for its length. For the query ab the
     * text is 没有找到 "ab" 相关结果, so characters 6 and 7 are coloured.
     */
    private void noDataView() {
        rlNoSearchContent.setVisibility(View.INVISIBLE);
        tvNoRelatedContent.setVisibility(View.VISIBLE);
        String s = "没有找到 \"" + searchContent + "\" 相关结果";
        int start = s.indexOf(searchContent);
        SpannableString mSpan = new SpannableString(s);
        mSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#119cd7")), start, start + searchContent.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNoRelatedContent.setText(mSpan);
        llHasRelatedContent.setVisibility(View.INVISIBLE);
    }
    /**
     * Switches to the results container and hides every section header, leaving resetData to
     * reveal the non-empty ones.
     */
    private void hasDataView(){
        rlNoSearchContent.setVisibility(View.INVISIBLE);
        tvNoRelatedContent.setVisibility(View.INVISIBLE);
        llHasRelatedContent.setVisibility(View.VISIBLE);
        //隐藏list
        llContact.setVisibility(View.GONE);
        llSms.setVisibility(View.GONE);
        llAnn.setVisibility(View.GONE);
        llHom.setVisibility(View.GONE);
        llGroupChat.setVisibility(View.GONE);
        llChatRecord.setVisibility(View.GONE);
    }
    /**
     * Counts announcements whose title or content contains the query, after turning each ASCII
     * question mark into a full-width one on both sides so the two forms match. A null or empty
     * content counts as empty text. The query replacement repeats on every pass but yields the
     * same string each time.
     */
    private int getAnnNoSenderNum(List<BannounceBean> bannounceBeen, String searchContent) {
        int num = 0;
        for (int i = 0; i < bannounceBeen.size(); i++) {
            BannounceBean xwgBean = bannounceBeen.get(i);
            String annTitle = xwgBean.getTitle();
            String annContentSrc = xwgBean.getContent();
            searchContent = searchContent.replace("?", "？");
            annContentSrc = TextUtils.isEmpty(annContentSrc) ? "" : annContentSrc.replace("?", "？");
            if ( annTitle.replace("?", "？").contains(searchContent)
                    || annContentSrc.contains(searchContent) ) {
                num++;
            }
        }
        return num;
    }

    /**
     * Same count for homework, matching on title or content.
     */
    private int getHomNoSenderNum(List<HomeWorkBean> homeWorkBeen, String searchContent) {
        int num = 0;
        for (int i = 0; i < homeWorkBeen.size(); i++) {
            HomeWorkBean xwgBean = homeWorkBeen.get(i);
            String annTitle = xwgBean.getTitle();
            String annContentSrc = xwgBean.getContent();
            searchContent = searchContent.replace("?", "？");
            annContentSrc = annContentSrc.replace("?", "？");
            if ( annTitle.replace("?", "？").contains(searchContent)
                    || annContentSrc.contains(searchContent) ) {
                num++;
            }
        }
        return num;
    }
    /**
     * Counts SMS messages whose content contains the query, using the same question-mark mapping;
     * the sender is not checked here.
     */
    private int getSmsNoSenderNum(List<SmsBean> smsBeans, String searchContent) {
        int num = 0;
        for (int i = 0; i < smsBeans.size(); i++) {
            SmsBean xwgBean = smsBeans.get(i);
            String messageSrc = xwgBean.getContent();
            searchContent = searchContent.replace("?", "？");
            messageSrc = messageSrc.replace("?", "？");

            if (messageSrc.contains(searchContent)) {
                num++;
            }
        }
        return num;
    }

    /**
     * Counts text messages (type 1) in one chat whose content contains the query, using a LIKE
     * pattern. The caller passes the already escaped key, so the escape '/' clause makes %, _ and
     * / match literally.
     */
    private int getSameChatSearchContentNum(int sid, String searchContent) {
        List<MessageInfo> messageInfoList = LitePal.where("sid = ? and content like ? escape '/' and type =1",
                String.valueOf(sid), "%" + searchContent + "%").find(MessageInfo.class);
        if (messageInfoList != null && messageInfoList.size() > 0) {
            return messageInfoList.size();
        }
        return 0;
    }

    /**
     * Puts '/' before the LIKE wildcards and before the escape character itself. The slash is
     * doubled first, so the slashes added for % and _ are not doubled again. Example: 50%_a/b
     * becomes 50/%/_a//b.
     */
    private static String escapeLike(String value) {
        return value.replace("/", "//").replace("%", "/%").replace("_", "/_");
    }

    /**
     * Counts how many messages in the already filtered list belong to chat sid; used on the
     * question-mark path, where the list holds only matching messages.
     */
    private int getSameChatSearchContentNumContainsSpecial(ArrayList<MessageInfo> messageInfoList, int sid) {
        int num = 0;
        if (messageInfoList != null && messageInfoList.size() > 0) {
            for (int i = 0; i < messageInfoList.size(); i++) {
                if (messageInfoList.get(i).getSid() == sid) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Drives the search from the edit box: the clear icon follows the raw text, while the query
     * itself is the trimmed text.
     */
    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shown for any non-empty text, including whitespace only, which afterTextChanged
            // treats as an empty query.
            if (TextUtils.isEmpty(s.toString())) {
                ivX.setVisibility(View.INVISIBLE);
            } else {
                ivX.setVisibility(View .VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each non-empty change starts its own SearchDBTask with the trimmed text, so typing
            // three characters starts three tasks, each refilling the shared map.
            if (!TextUtils.isEmpty(s.toString().trim())) {
                searchContent = s.toString().trim();
                new SearchDBTask().execute(s.toString().trim());
            } else {
                // An empty query only swaps to the idle view; the lists and adapters keep their
                // last results until the next search.
                rlNoSearchContent.setVisibility(View.VISIBLE);
                tvNoRelatedContent.setVisibility(View.INVISIBLE);
                llHasRelatedContent.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Back hides the keyboard and closes the screen. The clear icon empties the box, which fires
     * afterTextChanged with empty text and so shows the idle view. Each more button loads its full
     * list.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_back) {
            hideSoftInput();
            finish();
        } else if (v.getId() == R.id.search_title_x_icon) {
            etContent.setText("");
        } else if (v.getId() == R.id.search_searchmorechatrecord_rl) {
            moreRecord();
        }else if (v.getId() == R.id.more_ann) {
            moreAnn();
        }else if (v.getId() == R.id.more_hom){
            moreHom();
        }else if (v.getId() == R.id.more_sms){
            moreSms();
        }
    }

    /**
     * Shows every chat-record row in place of the three-row preview and hides the button until a
     * later search shows it again.
     */
    private void moreRecord() {
        recordAdapter.resetData(recordList, searchContent);
        rlMoreRecord.setVisibility(View.GONE);
    }

    private void moreAnn(){
        annAdapter.resetData(annList, searchContent);
        more_ann.setVisibility(View.GONE);
    }
    private void moreHom(){
        homAdapter.resetData(homList, searchContent);
        more_hom.setVisibility(View.GONE);
    }
    private void moreSms(){
        smsAdapter.resetData(smsList, searchContent);
        more_sms.setVisibility(View.GONE);
    }

    /**
     * Runs all category queries on a background thread and returns the shared result map, which
     * onPostExecute gives to resetData.
     */
    class SearchDBTask extends AsyncTask<String, String, HashMap<String, ArrayList<SearchBean>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected HashMap<String, ArrayList<SearchBean>> doInBackground(String... params) {
            try {
                // The same map object is reused across searches, so it is cleared first; a
                // category with no match then has no key, and resetData reads null for it.
                if (map != null) {
                    map.clear();
                }else {
                    map = new HashMap<String, ArrayList<SearchBean>>();
                }
                // authKey, likeKey and groupWhereArgs hold the SQL condition and pattern. They are
                // set only for a non-empty key, which afterTextChanged always provides.
                String authKey = "";
                String groupWhereArgs = "";
                String searchKey = params[0];
                String likeKey = "%%";
                ArrayList<Contactinfo> contacts = null;
                if (!TextUtils.isEmpty(searchKey)) {
                    // From here searchKey keeps the escaped form, while params[0] stays the raw
                    // text used on the question-mark paths. Example: a_b becomes the pattern
                    // %a/_b%, which matches a literal underscore.
                    searchKey = escapeLike(searchKey);
                    likeKey = "%" + searchKey + "%";
                    authKey = "name like ? escape '/'";
                }
                // 搜索联系人
                if (params[0].contains("?") || params[0].contains("？")) {
                    // Queries containing an ASCII or full-width question mark skip SQL. All rows
                    // are loaded and compared in memory after mapping each ASCII ? to ？ on both
                    // sides, so 好? and 好？ find the same names. Every later category switches the
                    // same way.
                    List<Contactinfo> list = LitePal.findAll(Contactinfo.class);
                    if (list != null && list.size() > 0) {
                        contacts = new ArrayList<Contactinfo>();
                        for (int i = 0; i < list.size(); i++) {
                            Contactinfo contactinfo = list.get(i);
                            String name = contactinfo.getName();
                            name = name.replace("?", "？");
                            if (name.contains(params[0].replace("?", "？"))) {
                                contacts.add(contactinfo);
                            }
                        }
                    }
                } else {
                    // Without a question mark, a LIKE query on name finds the contacts.
                    contacts = (ArrayList<Contactinfo>) LitePal.where(authKey, likeKey).find(Contactinfo.class);
                }
                if (contacts != null && contacts.size() > 0) {

                    ArrayList<SearchBean> constactSearchList = new ArrayList<SearchBean>();
                    for (Contactinfo contactinfo : contacts) {
                        SearchBean bean = new SearchBean();
                        bean.setType(1);
                        // Contacts whose stored type is 3 become beans of type 6 and the rest type
                        // 1; the contact click handler and the group search both leave type 3 out.
                        if (contactinfo.getType() == 3) {
                            bean.setType(6);
                        }
                        bean.setId(contactinfo.getCcid());
                        bean.setName(contactinfo.getName());
                        bean.setContent("");
                        constactSearchList.add(bean);
                    }
                    map.put(CONTACT, constactSearchList);
                }

                //搜索短信
                if (!TextUtils.isEmpty(searchKey)) {
                    // An SMS matches when its sender or its content contains the query.
                    groupWhereArgs = "sender like ? escape '/' or content like ? escape '/'";
                }
                ArrayList<SmsBean> smsBeanList = new ArrayList<SmsBean>();
                if (params[0].contains("?") || params[0].contains("？")) {
                    List<SmsBean> list = LitePal.findAll(SmsBean.class);
                    for (int i = 0; i < list.size(); i++) {
                        SmsBean bean = list.get(i);
                        String keyword = params[0].replace("?", "？");
                        String sender = bean.getSender();
                        String content = bean.getContent();
                        sender = sender.replace("?", "？");
                        content = content.replace("?", "？");
                        if (sender.contains(keyword) || content.contains(keyword)) {
                            smsBeanList.add(bean);
                        }
                    }
                } else {
                    smsBeanList = (ArrayList<SmsBean>) LitePal.where(groupWhereArgs, likeKey, likeKey).find(SmsBean.class);
                }
                // Matching messages are folded into one row per sender; the HashSet keeps the
                // first message seen for each sender and skips the rest.
                if (smsBeanList != null && smsBeanList.size() > 0) {
                    ArrayList<SearchBean> searchList = new ArrayList<SearchBean>();
                    HashSet<String> hashSet = new HashSet<String>();
                    for (SmsBean smsBean : smsBeanList) {
                        SearchBean bean = new SearchBean();
                        String sender = smsBean.getSender();
                        if (hashSet.contains(sender))
                            continue;

                        hashSet.add(sender);
                        String keyword = params[0].replace("?", "？");
                        sender = sender.replace("?", "？");
                        // All messages of that sender are reloaded, since the count below is taken
                        // over the sender's whole history.
                        List<SmsBean> sameChatRecords = LitePal.where("sender=?", smsBean.getSender()).find(SmsBean.class);

                        if (sameChatRecords != null && sameChatRecords.size() > 0) {
                            int num = 0;
                            // If the sender name matches, every message from that sender counts;
                            // otherwise only those whose content contains the query count.
                            // Example: four messages, two of them containing the query, give num 2
                            // and so a kind 1 summary row. num 1 gives a kind 0 row carrying the
                            // sms id, and num 0 adds nothing.
                            if (sender.contains(keyword)) {
                                num = sameChatRecords.size();
                            } else {
                                num = getSmsNoSenderNum(sameChatRecords, params[0]);
                            }
                            if (num > 1) {
                                bean.setKind(1);
                                bean.setContent(num + "条相关短信记录");
                                bean.setName(smsBean.getSender());
                                bean.setId(smsBean.getCcid());
                                bean.setType(10);
                                searchList.add(bean);
                            } else if (num == 1) {
                                bean.setContent(smsBean.getContent());
                                bean.setKind(0);
                                bean.setChildId(smsBean.getSmsid());
                                bean.setName(smsBean.getSender());
                                bean.setId(smsBean.getCcid());
                                bean.setType(10);
                                searchList.add(bean);
                            }
                        }
                    }
                    hashSet.clear();
                    map.put(SMS, searchList);
                }

                //搜索通知
                if (!TextUtils.isEmpty(searchKey)) {
                    // An announcement matches on the sender's real name, its title or its content.
                    groupWhereArgs = "realname like ? escape '/' or title like ? escape '/'" +
                            " or content like ? escape '/'";
                }
                ArrayList<BannounceBean> annBeanList = new ArrayList<BannounceBean>();
                if (params[0].contains("?") || params[0].contains("？")) {
                    List<BannounceBean> list = LitePal.findAll(BannounceBean.class);
                    for (int i = 0; i < list.size(); i++) {
                        BannounceBean bean = list.get(i);
                        String keyword = params[0].replace("?", "？");
                        String title = bean.getTitle();
                        String content = bean.getContent();
                        // Content and real name may be empty, so they are replaced with empty text
                        // before the contains checks.
                        if (!TextUtils.isEmpty(content)) {
                            content = content.replace("?", "？");
                        } else {
                            content = "";
                        }
                        String realname = bean.getRealname();
                        if (!TextUtils.isEmpty(realname)) {
                            realname = realname.replace("?", "？");
                        } else {
                            realname = "";
                        }
                        title = title.replace("?", "？");
                        if (realname.contains(keyword)||content.contains(keyword) || title.contains(keyword)) {
                            annBeanList.add(bean);
                        }
                    }
                } else {
                    annBeanList = (ArrayList<BannounceBean>) LitePal.where(groupWhereArgs, likeKey, likeKey, likeKey).find(BannounceBean.class);
                }
                if (annBeanList != null && annBeanList.size()>0){
                    ArrayList<SearchBean> searchList = new ArrayList<SearchBean>();
                    HashSet<String> hashSet = new HashSet<String>();
                    for (BannounceBean annBean : annBeanList){
                        SearchBean bean = new SearchBean();
                        String realname = annBean.getRealname();
                        String title = annBean.getTitle();
                        // One result row per sender name, as in the homework search.
                        if (realname == null)
                            continue;
                        if (hashSet.contains(realname))
                            continue;

                        hashSet.add(realname);
                        if (realname != null)
                            realname = realname.replace("?", "？");
                        String keyword = params[0].replace("?", "？");
                        List<BannounceBean> sameChatRecords = LitePal.where("realname=?", annBean.getRealname()).find(BannounceBean.class);
                        // Counting follows the SMS rule: a matching real name counts all of that
                        // sender's announcements, otherwise getAnnNoSenderNum counts the title or
                        // content matches.
                        int num = realname.contains(keyword) ? sameChatRecords.size() : getAnnNoSenderNum(sameChatRecords, params[0]);
                        if (num > 1) {
                            bean.setKind(1);
                            bean.setContent(num + "条相关公告记录");
                            bean.setName(annBean.getRealname());
                            bean.setId(annBean.getCcid());
                            bean.setType(8);
                            searchList.add(bean);
                        } else if (num == 1) {
                            // For a single match the row shows the title when the title holds the
                            // query, otherwise the content; its child id is the announcement id
                            // used by the click handler.
                            bean.setContent(title.replace("?","？").contains(keyword) ? title : annBean.getContent());
                            bean.setKind(0);
                            bean.setChildId(annBean.getBannounce_id());
                            bean.setName(annBean.getRealname());
                            bean.setId(annBean.getCcid());
                            bean.setType(8);
                            searchList.add(bean);
                        }
                    }
                    hashSet.clear();
                    map.put(BANNOUNCE,searchList);
                }

                //搜索作业
                if (!TextUtils.isEmpty(searchKey)) {
                    // Homework matches on the same three fields as announcements.
                    groupWhereArgs = "realname like ? escape '/' or title like ? escape '/'" +
                            " or content like ? escape '/'";
                }
                ArrayList<HomeWorkBean> homeWorkBeanList = new ArrayList<HomeWorkBean>();
                if (params[0].contains("?") || params[0].contains("？")) {
                    List<HomeWorkBean> list = LitePal.findAll(HomeWorkBean.class);
                    for (int i = 0; i < list.size(); i++) {
                        HomeWorkBean bean = list.get(i);
                        String keyword = params[0].replace("?", "？");
                        String title = bean.getTitle();
                        String content = bean.getContent();
                        if (!TextUtils.isEmpty(content)) {
                            content = content.replace("?", "？");
                        } else {
                            content = "";
                        }
                        String realname = bean.getRealname();
                        if (!TextUtils.isEmpty(realname)) {
                            realname = realname.replace("?", "？");
                        } else {
                            realname = "";
                        }
                        title = title.replace("?", "？");
                        if (realname.contains(keyword)||content.contains(keyword) || title.contains(keyword)) {
                            homeWorkBeanList.add(bean);
                        }
                    }
                } else {
                    homeWorkBeanList = (ArrayList<HomeWorkBean>) LitePal.where(groupWhereArgs, likeKey, likeKey, likeKey).find(HomeWorkBean.class);
                }
                // Grouped per real name like announcements: rows with no real name are skipped,
                // and every result row gets type 9.
                if (homeWorkBeanList != null && homeWorkBeanList.size() > 0) {
                    ArrayList<SearchBean> searchList = new ArrayList<SearchBean>();
                    HashSet<String> hashSet = new HashSet<String>();
                    for (HomeWorkBean homBean : homeWorkBeanList) {
                        SearchBean bean = new SearchBean();
                        String realname = homBean.getRealname();
                        String title = homBean.getTitle();
                        if (realname == null)
                            continue;
                        if (hashSet.contains(realname))
                            continue;

                        hashSet.add(realname);
                        String keyword = params[0].replace("?", "？");
                        realname = realname.replace("?", "？");
                        List<HomeWorkBean> sameChatRecords = LitePal.where("realname=?", homBean.getRealname()).find(HomeWorkBean.class);

                        if (sameChatRecords != null && sameChatRecords.size() > 0) {
                            int num = 0;
                            if (realname.contains(keyword)) {
                                num = sameChatRecords.size();
                            } else {
                                num = getHomNoSenderNum(sameChatRecords, params[0]);
                            }
                            if (num > 1) {
                                bean.setKind(1);
                                bean.setContent(num + "条相关作业记录");
                                bean.setName(homBean.getRealname());
                                bean.setId(homBean.getCcid());
                                bean.setType(9);
                                searchList.add(bean);
                            } else if (num == 1) {
                                // A single match shows the title if it holds the query, otherwise
                                // the content; the child id is the homework hid.
                                if (title.replace("?","？").contains(keyword)){
                                    bean.setContent(homBean.getTitle());
                                }else {
                                    bean.setContent(homBean.getContent());
                                }
                                bean.setKind(0);
                                bean.setChildId(homBean.getHid());
                                bean.setName(homBean.getRealname());
                                bean.setId(homBean.getCcid());
                                bean.setType(9);
                                searchList.add(bean);
                            }
                        }
                    }
                    hashSet.clear();
                    map.put(HOMEWORK, searchList);
                }
                //搜索聊天记录
                if (!TextUtils.isEmpty(searchKey)) {
                    // Only messages with type 1 are searched, and only by content.
                    groupWhereArgs = "content like ? escape '/' and type =1";
                }
                ArrayList<MessageInfo> messageInfoList = new ArrayList<MessageInfo>();
                if (params[0].contains("?") || params[0].contains("？")) {
                    // On the question-mark path the contents of the loaded messages are rewritten
                    // in memory to the full-width form before matching.
                    messageInfoList = (ArrayList<MessageInfo>) LitePal.where("type =1").find(MessageInfo.class);
                    ArrayList<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
                    for (int i = 0; i < messageInfoList.size(); i++) {
                        MessageInfo bean = messageInfoList.get(i);
                        String content = bean.getContent();
                        content = content.replace("?", "？");
                        bean.setContent(content);
                        if (content.contains(params[0].replace("?", "？"))) {
                            messageInfos.add(bean);
                        }
                    }
                    messageInfoList = messageInfos;
                } else {
                    messageInfoList = (ArrayList<MessageInfo>) LitePal.where(groupWhereArgs, likeKey).find(MessageInfo.class);
                }
                if (messageInfoList != null && messageInfoList.size() > 0) {
                    ArrayList<SearchBean> searchList = new ArrayList<SearchBean>();
                    // One row per chat: messages are grouped by sid, and the chat is loaded by
                    // that sid as its id. Messages whose chat no longer exists add no row.
                    HashSet<Integer> hashSet = new HashSet<Integer>();
                    for (MessageInfo messageInfo : messageInfoList) {
                        SearchBean bean = new SearchBean();
                        int sid = messageInfo.getSid();
                        if (hashSet.contains(sid))
                            continue;

                        hashSet.add(sid);
                        Chat chat = LitePal.find(Chat.class, sid);
                        if (chat != null) {
                            // The bean id is the chat tag without its first character; goToChat
                            // and the chat screens receive it as targetId.
                            bean.setId(chat.getTag().substring(1, chat.getTag().length()));
                            bean.setName(chat.getTitle());
                            int num = 0;
                            // On the SQL path the count is a fresh LIKE query inside the chat
                            // using the escaped key; on the question-mark path it is counted from
                            // the filtered list.
                            if (params[0].contains("?") || params[0].contains("？")) {
                                num = getSameChatSearchContentNumContainsSpecial(messageInfoList, sid);
                            } else {
                                num = getSameChatSearchContentNum(sid, searchKey);
                            }

                            // More than one hit makes a kind 1 row that opens
                            // SearchMessageActivity; a single hit makes a kind 0 row that opens
                            // the chat itself.
                            if (num > 1) {
                                bean.setKind(1);
                            } else {
                                bean.setKind(0);
                            }
                            bean.setContent("有" + num + "条关于"+params[0] +"的记录");

                            // Chat types 1, 2 and 3 become bean types 3, 4 and 5; goToChat opens a
                            // chat directly only for 3 and 4.
                            int type = chat.getType();
                            switch (type) {
                                case 1:
                                    bean.setType(3);
                                    break;
                                case 2:
                                    bean.setType(4);
                                    break;
                                case 3:
                                    bean.setType(5);
                                    break;
                            }
                            searchList.add(bean);
                        }
                    }
                    hashSet.clear();
                    map.put(RECORD, searchList);
                }

                //搜索群组
                if (!TextUtils.isEmpty(searchKey)) {
                    groupWhereArgs = "name like ? escape '/'";
                }
                ArrayList<Mygroup> groups = null;
                // When contacts matched, groups are found through their members instead of by
                // name. A group is listed if its members text contains the ccid of any matched
                // contact not of type 3. Its row names those contacts, for example 包含 A,B. Name
                // matching is skipped in this branch.
                if (contacts != null && contacts.size() != 0) {
                    List<Mygroup> mygroups = LitePal.findAll(Mygroup.class);
                    ArrayList<SearchBean> searchGrouplist = new ArrayList<SearchBean>();
                    HashSet<String> hashSet = new HashSet<String>();
                    for (Mygroup parea : mygroups) {
                        String members = parea.getMembers();
                        SearchBean bean = new SearchBean();
                        StringBuilder sb = new StringBuilder();
                        boolean isExist = false;
                        boolean first = true;

                        // The gid set keeps each group at most once in the result.
                        if (hashSet.contains(parea.getGid())) {
                            continue;
                        }

                        for (Contactinfo contactinfo : contacts) {
                            if (contactinfo.getType() == 3) {
                                continue;
                            }
                            // contains is a plain substring test on the members text.
                            if (members.contains(contactinfo.getCcid())) {
                                if (first) {
                                    sb.append("包含 ").append(contactinfo.getName());
                                    first = false;
                                    isExist = true;
                                } else {
                                    sb.append("," + contactinfo.getName());
                                    isExist = true;
                                }
                            }
                        }

                        if (isExist) {
                            bean.setId(parea.getGid());
                            bean.setName(parea.getName());
                            bean.setContent(sb.toString());
                            bean.setType(2);
                            searchGrouplist.add(bean);
                            // The gid is recorded only for a group that matched.
                            hashSet.add(parea.getGid());
                        }
                    }
                    map.put(GROUP, searchGrouplist);
                    hashSet.clear();
                } else {

                    // With no matching contacts, groups are matched by name, through SQL or, for
                    // question-mark queries, in memory.
                    if (params[0].contains("?") || params[0].contains("？")) {
                        List<Mygroup> mygroups = LitePal.findAll(Mygroup.class);
                        if (mygroups != null && mygroups.size() > 0) {
                            groups = new ArrayList<Mygroup>();
                            for (int i = 0; i < mygroups.size(); i++) {
                                Mygroup parea = mygroups.get(i);
                                String name = parea.getName();
                                name = name.replace("?", "？");
                                if (name.contains(params[0].replace("?", "？"))) {
                                    groups.add(parea);
                                }
                            }
                        }
                    } else {
                        groups = (ArrayList<Mygroup>) LitePal.where(groupWhereArgs, likeKey).find(Mygroup.class);
                    }
                    if (groups != null && groups.size() > 0) {
                        ArrayList<SearchBean> searchList = new ArrayList<SearchBean>();
                        for (Mygroup group : groups) {
                            SearchBean bean = new SearchBean();
                            bean.setId(group.getGid());
                            bean.setName(group.getName());
                            bean.setContent("");
                            bean.setType(2);
                            searchList.add(bean);
                        }
                        map.put(GROUP, searchList);
                    }
                }
            } catch (Exception e) {
                // An exception ends the search early, and the map is still returned with whatever
                // categories were filled before it.
                e.printStackTrace();
            }
            return map;
        }

        /**
         * Runs on the UI thread, so resetData may change the views.
         */
        @Override
        protected void onPostExecute(HashMap<String, ArrayList<SearchBean>> result) {
            resetData(result);
        }
    }

    /**
     * Opens a chat-record result. Kind 0 opens the chat itself: type 3 as a one-to-one chat looked
     * up with chat type 1, and type 4 as a group chat looked up with type 2, each carrying the
     * query and position 0. Kind 1 opens SearchMessageActivity with the bean and the query as
     * extras. A kind 0 bean of type 5 opens nothing.
     */
    private void goToChat(SearchBean bean) {
        if (bean != null) {
            int type = bean.getKind();
            switch (type) {
                case 0:
                    int chatType = bean.getType();
                    if (chatType == 3) {
                        Chat chat = MessageUtil.checkChatIsExists(bean.getId(), 1);
                        if (chat == null) {

                            chat = new Chat();
                        }

                        Intent intent = new Intent(SearchActivity.this, ChatMessageActivity.class)
                                .putExtra("sid", chat.getId())
                                .putExtra("targetId", bean.getId())
                                .putExtra("key_searchcontent", searchContent)
                                .putExtra("position", 0);

                        startActivity(intent);
                    } else if (chatType == 4) {
                        Chat chat = MessageUtil.checkChatIsExists(bean.getId(), 2);
                        if (chat == null) {
                            chat = new Chat();
                        }

                        Intent intent = new Intent(SearchActivity.this, GroupChatMessageActivty.class)
                                .putExtra("sid", chat.getId())
                                .putExtra("targetId", bean.getId())
                                .putExtra("key_searchcontent", searchContent)
                                .putExtra("position", 0);
                        startActivity(intent);
                    }


                    break;
                case 1:
                    Intent intent = new Intent(SearchActivity.this, SearchMessageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key_searchbean", bean);
                    bundle.putString("key_searchcontent", searchContent);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }
        }
    }
}
