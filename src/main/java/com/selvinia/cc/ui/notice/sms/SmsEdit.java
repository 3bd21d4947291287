/*
 * Composes an SMS to a set of contact ids, shows the recipients' names and sends the message
 * through the app's HTTP client. Recipient ids come from the launching intent or the picker
 * result; a worker thread looks each id up in the local LitePal database, and ids lacking a name
 * are fetched from the network in batches of at most 50, with the observer callback rerunning the
 * lookup as details arrive. Every step reports back through integer message codes on one handler,
 * which rebuilds the recipient list from the "sms_choose_status" preferences (group id to JSON
 * array of ids), sorts names by pinyin and updates the summary or tag view. Sending shows a
 * confirmation popup, regroups the remaining ids per group into JSON and maps the server's status
 * code to a toast or a retry prompt. The synchronized methods and the block in restoreLastStatus
 * share the activity's monitor, so those sections never run at the same time.
 */
package com.selvinia.cc.ui.notice.sms;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ContactHolder;
import com.selvinia.cc.bean.DataOidccidBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.widget.TagGroup;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.LitePal;

/**
 * Receives tag deletions and selection changes from the TagGroup and contact updates from
 * ContactManagerSubject; onDelete, onSelected and notifyContactData are the entry points those
 * sources call.
 */
public class SmsEdit extends BaseActivity implements TagGroup.OnTagChangeListener, ContactDataObserver {


    /**
     * Operation codes for jsonConvertAddRemoveList: 1 puts the parsed ids into needRemoveCCIDS, 2
     * puts them into reTimeOutCcids.
     */
    private final int TYPE_REMOVE = 1;
    private final int TYPE_RETIMEOUT = 2;

    private static final String TAG = "SmsEdit";
    // 0 --> 成功的回调
    private static final int WHAT_SEND_SMS_SUCCESS = 0;
    // 1 --> 获取名字的操作，刷新UI -->自己添加
    private static final int WHAT_GETNAMES_OVER = 1;
    // 2 --> 刷新获取名字的操作，刷新UI -->自己重新选
    private static final int WHAT_ONACTIVITY_RESULT = 2;
    // 3 --> 从网络更新通讯录
    private static final int WHAT_GETCONTACTS_NET = 3;
    // 4 --> 网络不通提醒
    private static final int WHAT_NET_NOTGOOD = 4;
    // 5 --> 重试
    private static final int WHAT_RETRY = 5;

    /**
     * Posted by restoreLastStatus once beanList is rebuilt, to trigger the actual send request.
     */
    private static final int WHAT_RIGHTMARK_STATUS = 6;
    /**
     * Posted after reformAllData finishes, to stop the loading animation, sort and redraw the
     * names.
     */
    private static final int WHAT_REFORMDATA_OVER = 7;

    /**
     * Set when names could not all be fetched, either with no network or when the same batch timed
     * out twice; expanding the tag view then shows a toast saying so.
     */
    private boolean flag_not_getallnames = false;

    private ScrollView allView;
    private RelativeLayout rlReceivers;
    private TextView tvNames;
    private ImageView add;
    private boolean isExpand = false;// 标记是否展开，true --> 展开
    private boolean isChecked = false;// 标签副标题是否被点击，true --> 被点击
    private TagGroup tagGroup;
    /**
     * Tag keys of the form "name,ccid", built by getNamesAndMapsAfterReform; keeping the ccid in
     * the key keeps two contacts with the same name apart.
     */
    private ArrayList<String> names;
    private String key;
    /**
     * Preferences file "sms_choose_status": each key is a group id, each value a JSON array of the
     * ids chosen in that group.
     */
    SharedPreferences sf;

    private EditText et;

    /**
     * Starts true and is cleared only when a loading pass finds nothing left to fetch or the
     * network check fails; expandOrShrink refuses to expand while it is set.
     */
    private boolean isDataOperating = true; // 标记是否正在进行数据操作，true-->则不允许点击事件发生，否则会抛npe

    /**
     * Current recipient ids; set from the intent or picker result, replaced by the union rebuilt
     * from preferences in reformAllData, and shrunk by onDelete.
     */
    private List<String> ccids;

    /**
     * Set in onDestroy; the handler's callback consumes every message once it is true.
     */
    private boolean isFinish = false;

    /**
     * One entry per group with its remaining ids, rebuilt on each send and serialized into
     * strData.
     */
    List<DataOidccidBean> beanList = new ArrayList<>();

    /**
     * Hard limit on message length, enforced by the LengthFilter in findViews and shown as the
     * counter's denominator.
     */
    private final int MAX_NUM = 181;

    /**
     * Number of SMS parts shown to the user, derived from the length by getCount; 1 for an empty
     * box.
     */
    private int countNum = 1;
    private ImageView ivX;
    private MyTextWatcher mWatcher;
    private TextView tvNumber;
    private TextView tvCount;
    private NameComparator comparator;

    private String gid;
    /**
     * JSON form of beanList that sendSmsRequest posts; an empty value aborts the request.
     */
    private String strData;

    /**
     * True when launched with KEY_BOOLEAN set, a resend whose text and recipient row are locked.
     */
    private boolean flag_fromSmsDetail = false;

    public static final String KEY_BOOLEAN = "key_boolean";
    public static final String KEY_SMS_CCIDS = "key_sms_sendccids";
    public static final String KEY_SMS_RESEND_CONTENT = "resend_content";
    public static final String KEY_RETRY_TIPCONTENT = "retry_tip";

    /**
     * Loading animation runnable; non-null while scheduled, nulled when WHAT_REFORMDATA_OVER stops
     * it so initTvLoading builds a fresh one next time.
     */
    private Runnable tvThread;

    /**
     * Ids with no local record or an empty name, collected by initSourceData and fetched by
     * getContactDataNetWork.
     */
    private ArrayList<String> needReLoadCCIDS;
    /**
     * Ids reported as deleted (status -1); cleared at the start of every initSourceData run and
     * skipped when loading names or, with no names left, when opening the picker.
     */
    private List<String> needRemoveCCIDS;
    /**
     * Ids whose batch timed out twice; they are no longer queued for reloading, so loading can
     * finish without their names.
     */
    private List<String> reTimeOutCcids;
    /**
     * Whole JSON batch strings that timed out once; a second timeout of the same string moves its
     * ids into reTimeOutCcids.
     */
    private List<String> timeOutCcids;

    /**
     * Ids the user removed by deleting tags since the last picker result; restoreLastStatus uses
     * them to drop those ids from each group.
     */
    private List<String> hasDeleteCcids = new ArrayList<>();

    /**
     * Maps each tag key in names to its ccid so onDelete can resolve a deleted tag back to an id.
     */
    private HashMap<String, String> map;

    /**
     * Returns true once isFinish is set in onDestroy, which under Handler's dispatch order keeps
     * the overriding handleMessage below from running; otherwise it returns false and the switch
     * handles the message.
     */
    private WeakRefHandler handler = new WeakRefHandler(this, new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (isFinish) return true;
            return false;
        }
    }) {
        public void handleMessage(Message message) {
            switch (message.what) {
                // MainActivity is opened one second after the toast, and this activity is not
                // finished here.
                case WHAT_SEND_SMS_SUCCESS:
                    Toast.makeText(SmsEdit.this, "发送成功", Toast.LENGTH_SHORT).show();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(SmsEdit.this, MainActivity.class));
                        }
                    }, 1000);
                    break;
                // Both codes run reformAllData as a separate posted task and then chain
                // WHAT_REFORMDATA_OVER, so sorting and redrawing always see the rebuilt names.
                case WHAT_GETNAMES_OVER:
                case WHAT_ONACTIVITY_RESULT:
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            reformAllData();

                            handler.sendEmptyMessage(WHAT_REFORMDATA_OVER);
                        }
                    });
                    break;

                // The loading text is stopped before the real names are written, otherwise the
                // next animation tick would overwrite them.
                case WHAT_REFORMDATA_OVER:
                    handler.removeCallbacks(tvThread);
                    tvThread = null;

                    sortNameByPinyin();

                    initReceiversNamesTv();

                    break;
                case WHAT_GETCONTACTS_NET:
                    getContactsFromNet();
                    break;
                case WHAT_NET_NOTGOOD:
                    break;
                // The tip comes from the message bundle; a timeout sends no bundle, so the tip is
                // null and sendSmsRetry falls back to its default text.
                case WHAT_RETRY:
                    String contentStr = et.getText().toString().trim();

                    dismissProgressDialog();
                    String retry_tip = message.getData().getString(KEY_RETRY_TIPCONTENT);
                    sendSmsRetry(contentStr, retry_tip);
                    break;

                // With no group left in beanList there is nothing to send, so the dialog opened by
                // sendSms is closed and the user is asked to pick recipients.
                case WHAT_RIGHTMARK_STATUS:
                    String contentStr2 = et.getText().toString().trim();

                    if (beanList != null && beanList.size() > 0) {
                        strData = new Gson().toJson(beanList);
                        sendSmsRequest(contentStr2);
                    } else {
                        dismissProgressDialog();
                        Toast.makeText(SmsEdit.this, "请选择收件人", Toast.LENGTH_SHORT).show();
                    }

                    break;

                // One batch built by getContactDataNetWork: contactNumber ids held as the JSON
                // array strCcids; a batch with no count or no ids is skipped.
                case 10005:
                    ContactHolder holder = (ContactHolder) message.obj;
                    // 根据服务器的接口进行刷新

                    if (holder != null) {
                        int number = holder.contactNumber;
                        String ccids = holder.strCcids;
                        if (number > 0 && !StringUtil.isEmpty(ccids)) {
                            // 拉取联系人详情
                            XwgUtils.getContactDetail(SmsEdit.this, number, ccids, null, false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private String userCcid = "";
    private String uuid = "";

    private List<String> finalCcids = null;

    /**
     * Rebuilds map and names from the given ids by reading each contact's name from LitePal. Ids
     * that are empty, not stored or stored without a name get no tag, so names can be shorter than
     * the id list; a repeated id yields the same key and is added once. For example id 2001 stored
     * as Wang gives key "Wang,2001" mapped to 2001.
     */
    private void getNamesAndMapsAfterReform(List<String> names) {


        if (map == null) {
            map = new HashMap<>();
        }

        if (this.names == null) {
            this.names = new ArrayList<>();
        }
        // Both are reset on every call, so the result reflects only the ids passed in.
        this.map.clear();
        this.names.clear();

        if (names != null && names.size() > 0) {

            for (int i = 0; i < names.size(); i++) {
                String ccid = names.get(i);
                if (!TextUtils.isEmpty(ccid)) {

                    List<Contactinfo> contactinfos = LitePal.where("ccid = ?", ccid).find(Contactinfo.class);
                    if (contactinfos != null && contactinfos.size() > 0) {
                        Contactinfo contactInfo = contactinfos.get(0);
                        if (contactInfo != null) {
                            String name = contactInfo.getName();
                            if (!TextUtils.isEmpty(name)) {
                                String key = name + "," + ccid;
                                map.put(key, ccid);

                                if (this.names != null && this.names.contains(key)) continue;

                                this.names.add(key);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Rebuilds the recipient ids from the saved group selections. Each group's array passes
     * through getNewMbs, which merges into the field finalCcids every id that is not the current
     * user, and not a teacher when XwgUtils says that group needs filtering, without duplicates.
     * When preferences are empty, ccids and names are left as they were.
     */
    private synchronized void reformAllData() {
        // Must be a fresh list before the loop, because getNewMbs appends to this field.
        finalCcids = new ArrayList<>();

        if (sf == null) {
            sf = getSharedPreferences("sms_choose_status", MODE_PRIVATE);
        }

        Map<String, String> map = (Map<String, String>) sf.getAll();
        if (map != null && map.size() > 0) {
            Set<Entry<String, String>> entrySet = map.entrySet();

            for (Entry<String, String> entry : entrySet) {
                String jsonArr = entry.getValue();
                String gid = entry.getKey();

                if (!TextUtils.isEmpty(gid)) {

                    List<Mygroup> mygroups = LitePal.where("gid = ?", gid).find(Mygroup.class);

                    if (mygroups != null && mygroups.size() > 0) {
                        Mygroup info = mygroups.get(0);
                        boolean needFilter = XwgUtils.isNeedFilterTeacherGroup(info);

                        jsonArr = getNewMbs(jsonArr, needFilter);

                        // A null result removes the key, because SharedPreferences treats a null
                        // string as removal; an empty string is stored when filtering left no id.
                        sf.edit().putString(gid, jsonArr).commit();
                    } else {
                        // Ids of a group missing from the database are still merged into
                        // finalCcids, but its stored array is not rewritten.
                        getNewMbs(jsonArr, false);
                    }
                }
            }

            // The rebuilt union replaces ccids, so the recipients shown and sent follow the
            // preferences rather than the list that started the load.
            ccids = finalCcids;
            getNamesAndMapsAfterReform(ccids);
        }

    }

    /**
     * Returns the array to store for one group: the filtered JSON when filterTeacher is true, or
     * "" if none remain, the input unchanged otherwise, and null for empty text, an empty array or
     * a parse error. Each kept id is merged into the field finalCcids, which must already be
     * non-null. Example: ["1","2","3"] where 1 is the user and 3 a teacher, with filtering on,
     * returns ["2"] and merges 2.
     */
    private String getNewMbs(String jsonArr, boolean filterTeacher) {

        if (TextUtils.isEmpty(jsonArr)) return null;


        try {
            JSONArray arr = new JSONArray(jsonArr);

            // This local list shadows the field and holds only the ids kept for this group's
            // rewritten array.
            List<String> finalCcids = null;
            if (filterTeacher) {
                finalCcids = new ArrayList<>();
            }

            if (arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    String ccid = arr.getString(i);

                    if (TextUtils.equals(ccid, XwgUtils.getUserCCID(this))) continue;// 过滤本人

                    if (filterTeacher) {
                        if (XwgUtils.isContactIsTeacher(ccid)) {
                            continue;
                        } else {
                            finalCcids.add(ccid);
                        }
                    }

                    // Reached by every id that survived the self and teacher checks, building the
                    // union across all groups.
                    if (!this.finalCcids.contains(ccid)) {
                        this.finalCcids.add(ccid);
                    }
                }

                if (filterTeacher) {
                    if (finalCcids.size() > 0) {
                        jsonArr = new Gson().toJson(finalCcids);
                    } else {
                        jsonArr = "";
                    }
                }

                return jsonArr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows the summary of names, or clears it and offers to reopen the picker when no named
     * recipient is left.
     */
    public void initReceiversNamesTv() {
        if (names != null && names.size() > 0) {
            DebugUtils.error(TAG, "names.size --> " + names.size());
            String receiversTip = getReceiversTip();
            tvNames.setText(receiversTip);
        } else {
            tvNames.setText("");
            noContactsSelect();
        }
    }

    /**
     * Joins at most the first three display names with 、 and appends the total when there are
     * more, e.g. names Li, Wang, Zhao, Sun with 4 ids gives Li、Wang、Zhao等共4位联系人. The total comes
     * from ccids, so it also counts ids with no loaded name; with no names at all only the total
     * is returned.
     */
    public String getReceiversTip() {
        String receiversTip = "";
        if (names != null && names.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < names.size(); i++) {

                if (i > 2) {
                    break;
                }
                sb.append(getAfterFilterStr(names.get(i)) + "、");
            }
            String receiversStr = sb.toString();
            // The substring drops the trailing separator added by the loop.
            receiversStr = receiversStr.substring(0, receiversStr.length() - 1) + (names.size() > 3 ? "等共" + ccids.size() + "位联系人" : "");
            receiversTip = receiversStr;
        } else {
            receiversTip = "共" + ccids.size() + "位联系人";
        }
        return receiversTip;
    }


    /**
     * 去掉 key 中最后一个 "," 及其之后的字符
     *
     * @param str
     * @return
     */
    private String getAfterFilterStr(String str) {
        // lastIndexOf keeps commas inside a name: "A,B,1001" gives "A,B"; a string with no comma
        // is returned unchanged.
        if (!TextUtils.isEmpty(str) && str.contains(",")) {
            str = str.substring(0, str.lastIndexOf(","));
        }

        return str;
    }

    /**
     * Popup shown when the recipient list is empty; both buttons toggle the expanded state, and OK
     * also opens the picker.
     */
    private void noContactsSelect() {
        PopupWindowUtil.getInstance().initCancelOkView(this, et, new OKListenter() {

            @Override
            public void okClick() {
                expandOrShrink();
                goToChooseForResult();
            }

            @Override
            public void cancelClick() {
                expandOrShrink();
            }

            @Override
            public void okClick(String text) {
            }
        }, "无收件人", "重新选人 ?");
    }

    /**
     * Sorts names in place with one shared NameComparator; any exception during sorting is
     * swallowed, leaving names in whatever order the sort had reached.
     */
    protected void sortNameByPinyin() {
        try {
            if (names != null && names.size() > 0) {
                if (comparator == null) {
                    comparator = new NameComparator();
                }
                Collections.sort(names, comparator);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Orders tag keys by the spelling from StringUtil.converterToSpell: keys whose spelling starts
     * with a Latin letter come before all others, keys in the same class compare by spelling, and
     * a conversion failure answers -1.
     */
    class NameComparator implements Comparator<String> {
        /**
         * Letters that count as an alphabetic first character, checked after lowercasing with
         * Locale.ENGLISH.
         */
        String strData = "abcdefghijklmnopqrstuvwxyz";

        @Override
        public int compare(String lhs, String rhs) {
            try {
                lhs = StringUtil.converterToSpell(SmsEdit.this, lhs);
                rhs = StringUtil.converterToSpell(SmsEdit.this, rhs);

                String substring = lhs.substring(0, 1);
                boolean contains = strData.contains(substring.toLowerCase(Locale.ENGLISH));
                substring = rhs.substring(0, 1);
                boolean contains2 = strData.contains(substring.toLowerCase(Locale.ENGLISH));

                if (contains2) {
                    if (contains) {
                        return lhs.compareTo(rhs);
                    } else {
                        return 1;
                    }
                } else {
                    return contains ? -1 : lhs.compareTo(rhs);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }

        }
    }


    @Override
    protected View getCenterView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_smsedit, null);

        return view;
    }

    @Override
    protected void findViews() {
        allView = (ScrollView) findViewById(R.id.smsedit_scroll);
        rlReceivers = (RelativeLayout) findViewById(R.id.smsedit_receivers_rl);
        tvNames = (TextView) findViewById(R.id.smsedit_receivers_names);
        add = (ImageView) findViewById(R.id.smsedit_add);
        tagGroup = (TagGroup) findViewById(R.id.tag_group);
        ivX = (ImageView) findViewById(R.id.smsedit_x_icon);
        et = (EditText) findViewById(R.id.smsedit_et);

        tvNumber = (TextView) findViewById(R.id.smsedit_tvnumber);
        tvCount = (TextView) findViewById(R.id.smsedit_tvcount);

        // Caps input at MAX_NUM characters, whether typed or pasted.
        InputFilter[] filters = {new InputFilter.LengthFilter(MAX_NUM)};
        et.setFilters(filters);

        mWatcher = new MyTextWatcher();
        et.addTextChangedListener(mWatcher);
    }

    @Override
    protected void setListener() {
        // 外层scroll添加触摸监听事件,拦截掉，由rl来处理事件，只有外层触摸事件down了才会把事件转到内层
        allView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a tag is selected, the first touch only clears the selection and is
                // consumed, so it does not also scroll.
                if (isChecked) {
                    // 取消已经选中的按钮
                    tagGroup.cancelChecked();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // 点击副标题处理
        rlReceivers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandOrShrink();
                // Posted so the scroll to top runs after this click returns, once the toggled
                // views are in place.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        allView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
            }
        });
        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goToChooseForResult();
            }
        });

        ivX.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                et.setText("");
            }
        });
    }

    /**
     * Toggles between the one-line name summary and the TagGroup with the add button. Collapsing
     * always works; expanding is ignored while isDataOperating is true, and it fills the tags from
     * names before showing them.
     */
    public void expandOrShrink() {
        if (isExpand) {
            tvNames.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);

            tagGroup.setVisibility(View.GONE);
            isExpand = false;
        } else {
            if (isDataOperating) return;
            tvNames.setVisibility(View.INVISIBLE);
            add.setVisibility(View.VISIBLE);

            isExpand = true;
            initTagGrop();

            if (flag_not_getallnames) {
                Toast.makeText(this, "由于网络原因\n没有获取到全部名称\n但这并不影响您的发送短信操作", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies ccids without the ids in needRemoveCCIDS, which the caller checks is non-empty;
     * returns null for a null or empty input.
     */
    private List<String> getParamCcids(List<String> ccids) {
        if (ccids != null && ccids.size() > 0) {
            List<String> fCcids = new ArrayList<>();
            for (String id : ccids) {
                if (needRemoveCCIDS.contains(id)) continue;
                fCcids.add(id);
            }

            return fCcids;
        }

        return null;
    }

    // 去选择联系人
    public void goToChooseForResult() {
        // Removed ids are stripped only when the names list exists but is empty; otherwise the
        // picker receives ccids as is.
        List<String> paramCcids = ccids;

        if (names != null && names.size() == 0 && needRemoveCCIDS != null && needRemoveCCIDS.size() > 0) {
            paramCcids = getParamCcids(ccids);
        }

        // Request code 0; the picker returns the new ids under KEY_SMS_CCIDS, read in
        // onActivityResult.
        startActivityForResult(new Intent(this, SmsChooseGroup.class).putExtra(KEY_BOOLEAN, true).putExtra("select_contact", (Serializable) paramCcids), 0);
    }

    private void initTagGrop() {
        if (names != null && names.size() > 0) {
            tagGroup.setVisibility(View.VISIBLE);
            tagGroup.setOnTagChangeListener(this);
            tagGroup.setTags(names);
        }
    }

    /**
     * The order matters: initDataFromIntent sets ccids before initReceiversInfo reads them, and
     * the observer is registered first so contact updates arriving during the load reach
     * notifyContactData.
     */
    @Override
    protected void initData() {
        userCcid = XwgUtils.getUserCCID(this);
        uuid = XwgUtils.getUserUUID(this);

        ContactManagerSubject.getInstance().registerDataSubject(this);

        changeCenterContent("编辑短信");
        changeRightMarkButton("发送");
        initView();
        initDataFromIntent();
        initX();

        initTvLoading();

        initReceiversInfo(ccids, false, null, 0);
    }

    /**
     * Cycles three loading texts, one every 300 ms after a first delay of 100 ms; k starts at -1
     * so the first tick shows the shortest text. The runnable reschedules itself until
     * WHAT_REFORMDATA_OVER or onDestroy removes it.
     */
    private void initTvLoading() {
        if (tvThread == null) {
            tvThread = new Runnable() {
                int k = -1;
                String[] strs = {"  正在努力加载-", "  正在努力加载- -", "  正在努力加载- - -"};

                @Override
                public void run() {
                    k = ++k % 3;
                    tvNames.setText(strs[k]);

                    handler.postDelayed(tvThread, 300);
                }
            };
        }

        handler.postDelayed(tvThread, 100);
    }

    /**
     * Shows the clear button only when the box has text; also called after each text change.
     */
    private void initX() {
        String key = et.getText().toString();
        if (!TextUtils.isEmpty(key)) {
            ivX.setVisibility(View.VISIBLE);
        } else {
            ivX.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Set so the handler callback drops any message still queued.
        isFinish = true;
        if (tvThread != null) {
            handler.removeCallbacks(tvThread);
        }
        ContactManagerSubject.getInstance().unregisterDataSubject(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result keeps the previous ccids, but the reload below still runs.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                ccids = (List<String>) data.getSerializableExtra(KEY_SMS_CCIDS);
            }
        }
        DebugUtils.error(TAG, "onActivityResult ----ccids.size :" + (ccids == null ? 0 : ccids.size()));

        // Collapses the tag view so it is rebuilt from fresh names on the next expand.
        if (isExpand) {
            expandOrShrink();
        }

        // Blocks expanding until the reload reports that loading is done.
        isDataOperating = true;
        initTvLoading();
        initReceiversInfo(ccids, true, null, 0);

        // Tag deletions made before picking no longer apply to the new selection.
        hasDeleteCcids.clear();

    }


    /**
     * Runs initSourceData on a new thread with a copy of the ids, so later changes to ccids, such
     * as tag deletions, do not affect its iteration.
     */
    private void initReceiversInfo(final List<String> ccidlist, final boolean isFromResult, final String members,
                                   final int status) {
        final List<String> ccidSnapshot = ccidlist == null ? null : new ArrayList<>(ccidlist);
        new Thread(new Runnable() {

            @Override
            public void run() {
                initSourceData(ccidSnapshot, isFromResult, members, status);
            }
        }).start();
    }

    /**
     * @param ccidList   收件人ccid列表
     * @param fromResult 是否来自选人界面的返回
     * @param ccid       联系人详情请求对应的ccid json数组
     * @param status     -1 表示进行了删除联系人操作；100007 表示请求超时
     */
    public synchronized void initSourceData(List<String> ccidList, boolean fromResult, String ccid, int status) {
        // 每次操作都要重置removecontactsList

        if (needRemoveCCIDS != null) {
            needRemoveCCIDS.clear();
        }

        // A report other than a timeout for a batch that had timed out once clears that batch's
        // first-timeout mark.
        if (status != 100007 && timeOutCcids != null && timeOutCcids.contains(ccid)) {
            timeOutCcids.indexOf(ccid);
            timeOutCcids.remove(ccid);
        }

        if (ccidList != null && ccidList.size() > 0) {

            if (ccid != null && ccid.length() > 0) {

                if (status == -1) {
                    DebugUtils.error(TAG, "-1 ccids : " + ccid);
                    jsonConvertAddRemoveList(ccid, TYPE_REMOVE);

                } else if (status == 100007) {

                    if (timeOutCcids == null) {
                        timeOutCcids = new ArrayList<>();
                    }

                    // Statuses are matched by the whole JSON string, so only the same array text
                    // counts as a second timeout: its ids stop being reloaded and the warning flag
                    // is set. A first timeout only records the batch, so this pass queues those
                    // ids again.
                    if (timeOutCcids.contains(ccid)) {

                        jsonConvertAddRemoveList(ccid, TYPE_RETIMEOUT);
                        flag_not_getallnames = true;
                    } else {
                        timeOutCcids.add(ccid);
                    }
                }
            }

            if (needReLoadCCIDS == null) {
                needReLoadCCIDS = new ArrayList<>();
            }

            if (needRemoveCCIDS == null) {
                needRemoveCCIDS = new ArrayList<>();
            }

            needReLoadCCIDS.clear();

            // Removed ids are filtered out of this local copy only; ccids itself keeps them.
            if (needRemoveCCIDS.size() > 0) {
                List<String> filterCcids = new ArrayList<>();

                for (String cid : ccidList) {
                    if (!needRemoveCCIDS.contains(cid)) {
                        filterCcids.add(cid);
                    }
                }

                ccidList = filterCcids;
            }

            // An id needs a network fetch when it has no local row or a row without a name, unless
            // its batch has already timed out twice.
            for (String id : ccidList) {

                List<Contactinfo> contactinfos = LitePal.where("ccid = ?", id).find(Contactinfo.class);

                if (contactinfos != null && contactinfos.size() > 0) {
                    Contactinfo info = contactinfos.get(0);
                    if (info == null || TextUtils.isEmpty(info.getName())) {

                        if (reTimeOutCcids == null || !reTimeOutCcids.contains(id)) {
                            needReLoadCCIDS.add(id);
                        }
                    }
                } else {

                    if (reTimeOutCcids == null || !reTimeOutCcids.contains(id)) {
                        needReLoadCCIDS.add(id);
                    }
                }
            }

            // With ids to fetch, isDataOperating stays true until a later pass finds nothing left
            // to load or the network check fails.
            if (needReLoadCCIDS != null && needReLoadCCIDS.size() > 0) {
                handler.sendEmptyMessage(WHAT_GETCONTACTS_NET);
            } else {

                isDataOperating = false;
                if (fromResult) {
                    handler.sendEmptyMessage(WHAT_ONACTIVITY_RESULT);
                } else {
                    handler.sendEmptyMessage(WHAT_GETNAMES_OVER);
                }
            }

        } else {
            // No ids at all: names is dropped so the redraw shows the empty state and the
            // no-recipient popup.
            isDataOperating = false;
            names = null;
            if (fromResult) {
                handler.sendEmptyMessage(WHAT_ONACTIVITY_RESULT);
            } else {
                handler.sendEmptyMessage(WHAT_GETNAMES_OVER);
            }
        }

    }

    /**
     * Parses ccid as a JSON array of ids and adds each non-empty one to needRemoveCCIDS or
     * reTimeOutCcids depending on what; invalid JSON is logged and adds nothing.
     */
    public void jsonConvertAddRemoveList(String ccid, int what) {
        try {
            JSONArray arr = new JSONArray(ccid);

            if (arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    String string = arr.getString(i);
                    if (TextUtils.isEmpty(string)) continue;

                    switch (what) {
                        case TYPE_REMOVE:
                            needRemoveCCIDS.add(string);
                            break;
                        case TYPE_RETIMEOUT:
                            if (reTimeOutCcids == null) {
                                reTimeOutCcids = new ArrayList<String>();
                            }
                            reTimeOutCcids.add(string);
                            break;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline, loading is marked finished with the names found so far and the warning flag set,
     * and no batch is requested.
     */
    private void getContactsFromNet() {
        if (NetworkUtils.hasNetWork(this)) {
            if (needReLoadCCIDS != null && needReLoadCCIDS.size() > 0) {
                DebugUtils.error(TAG, "正在获取" + needReLoadCCIDS.size() + "位联系人");
                getContactDataNetWork();
            }
        } else {
            isDataOperating = false;
            flag_not_getallnames = true;
            handler.sendEmptyMessage(WHAT_GETNAMES_OVER);
        }
    }

    /**
     * Splits needReLoadCCIDS into batches of at most 50 and posts one 10005 message per batch. For
     * 120 ids, count is 2 plus 1 for the remainder 20, giving batches of 50, 50 and 20; for
     * exactly 100 the remainder is 0 and both hold 50; 50 or fewer go out as one message.
     */
    protected synchronized void getContactDataNetWork() {
        JSONArray jsonArray = new JSONArray(needReLoadCCIDS);

        if (jsonArray.length() > 0) {
            // 每次最多拉取的联系人数
            int number = 50;
            int count = 0;
            if (jsonArray.length() > number) {
                count = jsonArray.length() / number;
                int remainder = jsonArray.length() % number;
                if (remainder > 0) {
                    count++;
                }

                for (int i = 0; i < count; i++) {
                    // Passes the whole array with the batch index and total to
                    // MessageUtil.getMemberCCidBySize to get this batch's ids as a string.
                    String contactCCid = MessageUtil.getMemberCCidBySize(jsonArray.toString(), i,
                            count);
                    Message message = new Message();
                    ContactHolder holder = new ContactHolder();
                    if (i != count - 1) {
                        holder.contactNumber = number;
                    } else {
                        if (remainder > 0) {
                            holder.contactNumber = remainder;
                        } else {
                            holder.contactNumber = number;
                        }
                    }
                    holder.strCcids = contactCCid;
                    message.obj = holder;
                    message.what = 10005;

                    handler.sendMessage(message);
                }
            } else {
                Message message = new Message();
                ContactHolder holder = new ContactHolder();
                holder.strCcids = jsonArray.toString();
                holder.contactNumber = jsonArray.length();
                message.obj = holder;
                message.what = 10005;
                handler.sendMessage(message);
            }

        }
    }


    @SuppressWarnings("unchecked")
    private void initDataFromIntent() {
        ccids = (List<String>) getIntent().getSerializableExtra(KEY_SMS_CCIDS);
        flag_fromSmsDetail = getIntent().getBooleanExtra(KEY_BOOLEAN, false);
        if (flag_fromSmsDetail) {
            String stringExtra = getIntent().getStringExtra(KEY_SMS_RESEND_CONTENT);
            // Setting the text fires MyTextWatcher, so the counters reflect the resent content.
            et.setText(stringExtra);
            // 重发不允许编辑操作
            et.setFocusable(false);
            et.setEnabled(false);
            rlReceivers.setEnabled(false);
        }
    }

    /**
     * Current character count shown in the counter, capped at MAX_NUM.
     */
    private int number = 0;

    /**
     * Renders the counter and part count, e.g. 75 characters gives 75/181 and 计2条短信.
     */
    private void initView() {
        tvNumber.setText(number + "/" + MAX_NUM);
        tvCount.setText("计" + countNum + "条短信");
    }

    /**
     * Validates before confirming: the trimmed text must be non-empty and at least one id must be
     * selected, even one without a loaded name.
     */
    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();

        Utils.hideKeyboard(et);

        String content = et.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            if (ccids != null && ccids.size() > 0) {
                confirmSendSms(content);
            } else {
                Toast.makeText(this, "请选择收件人", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请输入要发送的内容", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the confirmation body as bold labels followed by the blue recipient summary and
     * message text, separated by blank lines; OK triggers sendSms and cancel does nothing.
     */
    private void confirmSendSms(String content) {
        String receiversTip = getReceiversTip();
        // 收件人
        SpannableString ss = new SpannableString("收件人 :");
        int len = ss.length();// 提示文字的长度
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, len, 0);
        SpannableString namesStr = new SpannableString(receiversTip);
        len = namesStr.length();
        namesStr.setSpan(new ForegroundColorSpan(Color.parseColor("#119cd7")), 0, len, 0);
        // 内容
        SpannableString contents = new SpannableString("内容 :");
        len = contents.length();
        contents.setSpan(new StyleSpan(Typeface.BOLD), 0, len, 0);
        SpannableString contentStr = new SpannableString(content);
        len = contentStr.length();
        contentStr.setSpan(new ForegroundColorSpan(Color.parseColor("#119cd7")), 0, len, 0);

        CharSequence annotation = TextUtils.concat(ss, "\n", "\n", namesStr, "\n", "\n", contents, "\n", "\n", contentStr);

        PopupWindowUtil.getInstance().initCancelOkView(this, et, new OKListenter() {

            @Override
            public void okClick() {
                sendSms();
            }

            @Override
            public void cancelClick() {
            }

            @Override
            public void okClick(String title) {
            }
        }, "确认发送", annotation, "发送");
    }

    /**
     * Without a user uuid the send is refused and the uuid reread, so the next tap may go through.
     * Otherwise the progress dialog opens and restoreLastStatus continues on the handler; every
     * later outcome closes the dialog.
     */
    private void sendSms() {

        if (TextUtils.isEmpty(uuid)) {
            Toast.makeText(this, "请重试", Toast.LENGTH_SHORT).show();
            uuid = XwgUtils.getUserUUID(this);
            return;
        }

        showProgressDialog();

        restoreLastStatus();
    }

    /**
     * Rebuilds beanList from the saved group selections under the activity lock, then posts
     * WHAT_RIGHTMARK_STATUS, which sends only when at least one group kept an id.
     */
    private void restoreLastStatus() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (SmsEdit.this) {
                    if (ccids != null && ccids.size() > 0) {
                        if (sf == null) {
                            sf = getSharedPreferences("sms_choose_status", MODE_PRIVATE);
                        }
                        Map<String, String> map = (Map<String, String>) sf.getAll();
                        if (map != null && map.size() > 0) {

                            if (beanList != null) {
                                beanList.clear();
                            }

                            boolean flag_removed = false;

                            List<String> filterCcids = null;
                            // When fewer ids were deleted than remain, each group keeps stored ids
                            // not in hasDeleteCcids; otherwise it keeps only stored ids still in
                            // ccids. E.g. 10 chosen and 2 deleted leaves 8, and 2 < 8, so the 2
                            // are excluded; with 6 deleted and 4 left, only those 4 are kept.
                            if (hasDeleteCcids.size() < ccids.size()) {
                                filterCcids = hasDeleteCcids;
                                flag_removed = true;
                            } else {
                                filterCcids = ccids;
                            }

                            Iterator<Entry<String, String>> iterator = map.entrySet().iterator();

                            while (iterator.hasNext()) {

                                Entry<String, String> next = iterator.next();

                                String jsonArr = next.getValue();

                                List<Integer> list = JSonarrConvertToIntergerListAfterFilter(jsonArr, flag_removed, filterCcids);

                                // Groups with no id left, or whose array failed to parse, are left
                                // out of the request.
                                if (list != null && list.size() > 0) {
                                    String key = next.getKey();

                                    DataOidccidBean bean = new DataOidccidBean();
                                    // oid is the preferences key, the group id.
                                    bean.oid = key;
                                    bean.ccids = list;
                                    beanList.add(bean);
                                }

                            }

                        }
                    }

                    handler.sendEmptyMessage(WHAT_RIGHTMARK_STATUS);
                }
            }
        });

    }

    /**
     * Posts uuid, the grouped ids as JSON and the text. Status 1 reports success; -1 and a timeout
     * lead to the retry prompt, -1 carrying the server's message; the other listed codes show a
     * specific toast, and any unlisted code only closes the dialog.
     */
    private void sendSmsRequest(final String content) {

        if (StringUtil.isEmpty(strData)) {
            dismissProgressDialog();
            return;
        }

        QGHttpRequest.getInstance().sendSms(this, uuid, strData, content, new QGHttpHandler<StatusBean>(this, false) {

            @Override
            public void onGetDataSuccess(StatusBean bean) {
                dismissProgressDialog();


                if (bean != null) {

                    switch (bean.status) {
                    case 1:
                        handler.sendEmptyMessage(WHAT_SEND_SMS_SUCCESS);
                        break;
                    case -1:

                        Message message = Message.obtain();
                        message.what = WHAT_RETRY;

                        message.obj = content;

                        Bundle bundle = new Bundle();
                        bundle.putString(KEY_RETRY_TIPCONTENT, bean.message);

                        message.setData(bundle);
                        handler.sendMessage(message);
                        break;

                    case -40:
                        Utils.showToast(SmsEdit.this, "短信中包含非法文字");
                        break;
                    case -50:
                        Utils.showToast(SmsEdit.this, "学校短信余额不足请充值");
                        break;
                    case -21:
                        Utils.showToast(SmsEdit.this, "短信内容字数不符合要求");
                        break;
                    case -20:
                        Utils.showToast(SmsEdit.this, "短信内容不得为空");
                        break;
                    case -12:
                        Utils.showToast(SmsEdit.this, "没有任何手机号码符合区段要求");
                        break;
                    case -11:
                        Utils.showToast(SmsEdit.this, "传递的手机号码不符合要求,手机号整合后数组是空");
                        break;
                        case -60:
                            Utils.showToast(SmsEdit.this, "系统移动运营商短信余额不足请联系技术或客服");
                            break;
                        case -61:
                            Utils.showToast(SmsEdit.this, "系统联通运营商短信余额不足请联系技术或客服");
                            break;
                        case -62:
                            Utils.showToast(SmsEdit.this, "系统电信运营商短信余额不足请联系技术或客服");
                            break;
                    case -33:
                        Utils.showToast(SmsEdit.this, "发送的群组不存在或该层级不是班级");
                        break;
                    case -32:
                        Utils.showToast(SmsEdit.this, "不存在的学校");
                        break;
                    case -31:
                        Utils.showToast(SmsEdit.this, "发送者已经离线");
                        break;
                    case -30:
                        Utils.showToast(SmsEdit.this, "不存在的发送者");
                        break;
                    }
                }else{
                    dismissProgressDialog();
                }
            }

            @Override
            public void onNetWorkFailure() {
                dismissProgressDialog();
                Utils.showToast(SmsEdit.this, R.string.str_network_failed);
            }

            @Override
            public void onNetWorkTimeOut() {
                // No bundle is attached, so the retry prompt uses its default text; the WHAT_RETRY
                // case also closes the progress dialog.
                Message message = Message.obtain();
                message.what = WHAT_RETRY;

                message.obj = content;

                handler.sendMessage(message);
            }

        });

    }

    /**
     * Asks whether to send again, titled with the server's message or 发送失败 when none; OK restarts
     * the whole send, including rebuilding beanList.
     */
    protected void sendSmsRetry(final String content, String tip) {

        final String connectStr = "再次发送 ?";
        if (TextUtils.isEmpty(tip)) {
            tip = "发送失败";
        }

        PopupWindowUtil.getInstance().initCancelOkView(this, et, new OKListenter() {

            @Override
            public void okClick() {
                sendSms();
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String tip) {
            }
        }, tip, connectStr);
    }

    /**
     * Returns to MainActivity with KEY_BOOLEAN set and finishes this screen; onKeyDown does the
     * same for the back key.
     */
    @Override
    protected void back() {
        Utils.hideKeyboard(et);
        Utils.hideKeyboard(et);
        startActivity(new Intent(this, MainActivity.class).putExtra(KEY_BOOLEAN, true));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Utils.hideKeyboard(et);
            startActivity(new Intent(this, MainActivity.class).putExtra(KEY_BOOLEAN, true));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAppend(TagGroup tg, String tag) {
        Toast.makeText(this, tag, Toast.LENGTH_SHORT).show();
    }

    /**
     * The tag text is a "name,ccid" key; deleting it removes the id from ccids, records it in
     * hasDeleteCcids for the next send, and drops the key from map and names before refreshing the
     * summary. Keys not present in both map and names are ignored.
     */
    @Override
    public void onDelete(TagGroup tg, String tag) {

        if (!TextUtils.isEmpty(tag)) {
            if (map != null && map.size() > 0) {
                if (map.containsKey(tag)) {
                    if (names != null && names.size() > 0) {
                        if (names.contains(tag)) {
                            String ccid = map.get(tag);

                            if (ccids != null && ccids.size() > 0) {
                                if (ccids.contains(ccid)) {
                                    ccids.remove(ccid);

                                    if (!hasDeleteCcids.contains(ccid)) {
                                        hasDeleteCcids.add(ccid);
                                    }
                                }
                            }

                            map.remove(tag);
                            names.remove(tag);
                            // 更新收件人
                            initReceiversNamesTv();
                        }
                    }
                }
            }
        }
    }

    /**
     * Tracks whether a tag is selected so the scroll view's touch listener can clear it.
     */
    @Override
    public void onSelected(boolean selected) {
        isChecked = selected;
    }

    @Override
    public void notifyGroupData() {
    }

    @Override
    public void notifyGroupView() {
    }

    /**
     * Reruns the load with the current ids plus the reported ccid JSON and status, so deletions
     * (-1) and timeouts (100007) feed into initSourceData.
     */
    @Override
    public void notifyContactData(Mygroup group, String ccid, int status) {

        initReceiversInfo(ccids, false, ccid, status);
    }

    @Override
    public void notifyPublicData() {
    }

    /**
     * Maps a character count to SMS parts: up to 60 is 1, 61 to 119 is 2, anything longer 3; e.g.
     * 120 gives 3.
     */
    private int getCount(int count) {
        int index = 1;

        if (count <= 60) {
            index = 1;
        } else if (count <= 119) {
            index = 2;
        } else {
            index = 3;
        }

        return index;
    }

    /**
     * Parses a JSON array of numeric strings into Integers; returns null for empty text, an empty
     * array or invalid JSON. Only JSONException is caught, so a non-numeric entry throws
     * NumberFormatException to the caller.
     */
    protected List<Integer> JSonarrConvertToList(String jsonArr) {

        if (!TextUtils.isEmpty(jsonArr)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonArr);
                if (jsonArray.length() > 0) {
                    List<Integer> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(Integer.parseInt(jsonArray.getString(i)));
                    }
                    return list;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Converts one group's stored ids to Integers, excluding ids in the list when isRemoved is
     * true and keeping only ids in it otherwise. With isRemoved and a null or empty list every id
     * is kept; without isRemoved and an empty list none are. Any exception, including a
     * non-numeric id, makes it return null.
     */
    protected List<Integer> JSonarrConvertToIntergerListAfterFilter(String jsonArr, boolean isRemoved, List<String> ccids) {

        if (!TextUtils.isEmpty(jsonArr)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonArr);
                if (jsonArray.length() > 0) {
                    List<Integer> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String string = jsonArray.getString(i);

                        if (isRemoved) {
                            // 过滤掉已删除的ccids
                            if (ccids == null || ccids.size() <= 0 || !ccids.contains(string)) {
                                list.add(Integer.parseInt(string));
                            }
                        } else {
                            // 只计算列表中包含的ccids
                            if (ccids != null && ccids.size() != 0 && ccids.contains(string)) {
                                list.add(Integer.parseInt(string));
                            }
                        }
                    }
                    return list;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Recomputes the character count and part count after every edit, then refreshes the counter
     * and the clear button.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

            int length = s.length();
            if (length > 0) {
                number = length;
                if (number > MAX_NUM) {
                    Editable et = (Editable) s.subSequence(0, MAX_NUM);
                    number = MAX_NUM;
                }

                countNum = getCount(number);
            } else {
                // An empty box still counts as one message part.
                number = 0;
                countNum = 1;
            }
            initView();
            initX();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
}
