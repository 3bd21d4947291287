/*
 * Shows the user's contact groups so recipients can be picked for an SMS, an announcement or an
 * honor-roll post. initData reads the intent extras, builds the adapter and loads groups from the
 * database. Handler messages then show the list, restore a saved selection or toggle the right
 * button. Picks arrive in two ways: a row tap opens a contact picker whose result comes back
 * through onActivityResult, and a row checkbox runs choose. Both keep `map` (gid to chosen ccids)
 * and `set` (all chosen ccids) in step. The right button merges `map` into sendccids, saves it to
 * the "sms_choose_status" preferences and forwards it.
 */
package com.selvinia.cc.ui.notice.sms;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.ui.adapter.SmsChooseGroupAdapter;
import com.selvinia.cc.ui.contact.HonorSelectContactActivity;
import com.selvinia.cc.ui.contact.SmsSelectContactActivity;
import com.selvinia.cc.ui.honor.HonorAdd;
import com.selvinia.cc.ui.notice.bannounce.WriteAnnounceActivityNew;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.SmsGroupPidComparator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * It implements the contact observer so group changes trigger a reload, and the adapter listener
 * so row checkboxes reach choose.
 */
public class SmsChooseGroup extends BaseActivity implements ContactDataObserver ,SmsChooseGroupAdapter.SmsChooseGroupClickListener{

    private final String TAG = SmsChooseGroup.class.getSimpleName();
    private ListView lv;

    private SharedPreferences sf;
    private List<Mygroup> groups;
    private SmsChooseGroupAdapter adapter;

    /**
     * Rebuilt by beforeClose as the deduplicated union of all values in map, then sent as the
     * "key_sms_sendccids" extra.
     */
    private List<String> sendccids;
    /** 编辑页面跳转过来带的数据 */
    private List<String> fromEditccids;
    private SmsGroupPidComparator comparator;
    /**
     * Selected ccids per group id. A null value marks a group cleared by allToEmpty.
     * recordLastStatus saves non-empty entries, and beforeClose merges them.
     */
    private HashMap<String, List<String>> map;
    /**
     * Union of selected ccids across all groups, used only to decide whether the right button is
     * enabled.
     */
    private HashSet<String> set;
    /**
     * Read from the "from" extra. 1 makes the right button open SmsEdit, 2 opens
     * WriteAnnounceActivityNew, and 3 in honor mode changes the title.
     */
    private int key_from;
    /**
     * Set from the "key_boolean" extra. When true, the saved selection is kept and restored, back
     * leads to MainActivity, and the right button returns a result instead of starting an
     * activity.
     */
    private boolean isFromSmsEdit = false;
    /**
     * Current user's ccid, dropped from member lists and subtracted from member counts.
     */
    private String userccid=XwgUtils.getUserCCID(this);
    /**
     * Handler code after a picker result: redraw the list.
     */
    private final int WHAT_ON_ACTIVITY_RESULT=1;
    /**
     * Handler code to restore a saved selection when entered from the editor.
     */
    private final int WHAT_FROM_SMSEDIT=2;
    /**
     * Handler code to enable or disable the right button from `set`.
     */
    private final int WHAT_RIGHTMARK_STATUS=3;
    public static final String KEY_FROM_SMSCHOOSEGROUP="key_from_smschoosegroup";
    private boolean isFromHonor=false;
    /**
     * Never reassigned in this class, so the picker always receives true under
     * KEY_FROM_SMSCHOOSEGROUP.
     */
    private boolean isFromSmsChooseGroup=true;
    /**
     * Cache of member counts per gid, excluding the user, filled by getGroupMemberNum. Cached
     * entries win over any members string passed later.
     */
    private HashMap<String, Integer> memberNumMap;
    /**
     * Gid of the last tapped row. onActivityResult reads it back because the picker's result
     * carries only ccids.
     */
    private String selectGid;
    /**
     * Cache of member counts per gid after teachers and the user are removed. resetListData drops
     * an entry when the cached count is not above the chosen count.
     */
    private HashMap<String, Integer> memberNumMapAfterFilter;

    @Override
    protected View getCenterView() {

        return LayoutInflater.from(this).inflate(R.layout.activity_smschoosegroup, null);
    }

    @Override
    protected void findViews() {

        lv = (ListView)findViewById(R.id.smschoosegroup_lv);
    }

    @Override
    protected void setListener() {
        // A tap passes this group's earlier picks to the picker so they show preselected.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                List<String> ccids = null;
                Mygroup group = adapter.getItem(position);
                if (group != null) {
                    if (!TextUtils.isEmpty(group.getGid())) {
                        if (map != null && map.size() > 0) {
                            if (map.containsKey(group.getGid())) {
                                ccids = map.get(group.getGid());
                            }
                        }
                        // Stored so onActivityResult knows which group the returned ccids belong
                        // to.
                        selectGid = group.getGid();
                        if (ccids != null && ccids.size() > 0) {
                            // This group's old picks are taken out of `set`; the picker result
                            // adds the filtered new picks back.
                            if (set != null && set.size() > 0) {
                                set.removeAll(ccids);
                            }
                        }
                        // In honor mode only one group's picks are kept, so all earlier selections
                        // are discarded before picking again.
                        if(isFromHonor){
                            if(set!=null){
                                set.clear();
                            }
                            if(map!=null&&map.size()>0){
                                map.clear();
                            }
                        }
                        Intent intent = null;
                        if(isFromHonor){
                            intent = new Intent(SmsChooseGroup.this, HonorSelectContactActivity.class);
                        }else{
                            intent = new Intent(SmsChooseGroup.this, SmsSelectContactActivity.class);
                        }
                        intent.putExtra("from", "select_sms_contact");
                        intent.putExtra("group", group);
                        // ccids is null when the group has no earlier selection.
                        intent.putExtra("select_contact", (Serializable) ccids);
                        intent.putExtra(KEY_FROM_SMSCHOOSEGROUP, isFromSmsChooseGroup);
                        intent.putExtra("key_from_honoradd", isFromHonor);
                        // Request code 0; onActivityResult does not check it and acts on any
                        // RESULT_OK.
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK leave every field unchanged.
        if (resultCode == RESULT_OK) {
            List<String> ccids=(List<String>) data.getSerializableExtra("select_contact");
            // Honor mode passes the picked ccids straight back to HonorAdd with the group id,
            // without teacher filtering, and closes.
            if(isFromHonor){
                Intent intent=new Intent(SmsChooseGroup.this,HonorAdd.class);
                intent.putExtra("key_sms_sendccids", (Serializable) ccids);
                intent.putExtra("key_gid",selectGid);
                setResult(RESULT_OK,intent);
                finish();
            }else{

                // Posted to the handler so the update runs as a queued task under the same
                // serialization as the other posted selection changes.
                handler.post(new Runnable() {

                    @Override
                    public void run() {

                        int chooseNum = 0;
                        // In groups that filter teachers, teacher ccids are dropped. For example,
                        // 5 returned ids with one teacher give chooseNum 4.
                        List<String> filterCcidsFromContactListWhenFirstLoadData = filterCcidsFromContactListWhenFirstLoadData(selectGid, ccids);
                        if (filterCcidsFromContactListWhenFirstLoadData != null
                                && filterCcidsFromContactListWhenFirstLoadData.size() > 0) {

                            chooseNum = filterCcidsFromContactListWhenFirstLoadData.size();

                            if (set == null) {
                                set = new HashSet<String>();
                            }
                            set.addAll(filterCcidsFromContactListWhenFirstLoadData);
                        }

                        if (map == null) {
                            map = new HashMap<>();
                        }

                        if (memberNumMap == null) {
                            memberNumMap = new HashMap<>();
                        }

                        if (memberNumMapAfterFilter == null) {
                            memberNumMapAfterFilter = new HashMap<>();
                        }

                        // The filtered list is stored even when null or empty, which overwrites
                        // any earlier picks for this gid.
                        if (!TextUtils.isEmpty(selectGid)) {
                            map.put(selectGid, filterCcidsFromContactListWhenFirstLoadData);
                        }

                        // Recomputes this group's label from chooseNum and redraws.
                        resetListData(selectGid, chooseNum);
                    }
                });
            }
        }
    }

    /**
     * 说明 ：需要过滤老师的班群中过滤掉老师
     */
    private synchronized List<String> filterCcidsFromContactListWhenFirstLoadData(String gid, List<String> fromProfile) {

        // Groups that need no filtering get the input list back as is. Filtered groups get a new
        // list without teachers, or null when the input is null or empty.
        List<String> result = null;
        if (!XwgUtils.isNeedFilterTeacherGroup(gid)) {
            result = fromProfile;
        } else {
            if (fromProfile != null && fromProfile.size() > 0) {
                result = new ArrayList<>();
                for (int i = 0; i < fromProfile.size(); i++) {
                    String ccid = fromProfile.get(i);
                    if (!XwgUtils.isContactIsTeacher(ccid)) {
                        result.add(ccid);
                    }
                }
            }
        }

        return result;
    }

    /**
     * 点击选人时更新数据
     *
     * @param gid
     * @param memberNum
     */
    private synchronized void resetListData(String gid, int memberNum) {

        // A non-empty gid updates one group's label. An empty gid wipes the selection and reloads
        // groups from the database.
        if (!TextUtils.isEmpty(gid)) {

            String currentMbs = "";
            int currentStatus = 0;

            //注释：选中人数
            if (memberNum > 0) {
                // Default label for a partial pick, status 2. With 0 chosen, the label stays blank
                // with status 0.
                currentMbs = "已选中" + memberNum + "人";
                currentStatus = 2;
            }

            // In honor mode every group's label is reset and the loop does not break, so only the
            // selected group ends up labelled.
            for (Mygroup group : groups) {
                if(isFromHonor){
                    group.setChooseContent("");
                    group.setChooseStatus(0);
                }
                if (!selectGid.equals(group.getGid())) {
                    continue;
                }
                //注释：原始成员List
                String originalList = group.getMembers();
                // The filtered JSON replaces the group's members, so later counts and restores use
                // the list without teachers and the user.
                if (XwgUtils.isNeedFilterTeacherGroup(group)) {
                    //注释：过滤自己跟老师的的后的list
                    originalList = getNewMbs(group.getMembers());
                    group.setMembers(originalList);
                }
                int finalCount = 0;
                // Returns -1 for groups without filtering, empty filtered lists or errors;
                // otherwise it returns the cached or freshly parsed filtered count.
                int count = getGroupMemberNumAfterFilter(group);
                //注释：过滤后的人数有效且大于选中人数时直接使用，否则重新计算成员数
                if (count != -1 && count > memberNum) {
                    finalCount = count;
                } else {
                    if (memberNumMapAfterFilter != null && memberNumMapAfterFilter.containsKey(group.getGid())) {
                        memberNumMapAfterFilter.remove(group.getGid());
                    }
                    finalCount = getGroupMemberNum(group, originalList);
                }
                DebugUtils.error(TAG,"memberNum : " + finalCount + " ,chooseNum : " + memberNum);
                // Full selection needs the chosen count to equal a positive member count; it then
                // gets status 1.
                if (finalCount == memberNum) {
                    if (finalCount > 0) {
                        currentMbs = "已全选";
                        currentStatus = 1;
                    }
                }
                group.setChooseStatus(currentStatus);
                group.setChooseContent(currentMbs);
                // 非光荣榜模式只更新选中的班群
                if (!isFromHonor) {
                    break;
                }
            }
            // Redraws the list, then re-evaluates the right button.
            handler.sendEmptyMessage(WHAT_ON_ACTIVITY_RESULT);
            handler.sendEmptyMessage(WHAT_RIGHTMARK_STATUS);
        } else {
            //严谨性
            if (map != null) {
                // Clears picks and groups before message 100001 calls getDataFromDb again.
                map.clear();
            }
            //严谨性
            if (groups != null) {
                groups.clear();
            }
            // 重新从数据库加载班群
            handler.sendEmptyMessage(100001);
        }
    }

    /**
     * Cached filtered count first. Otherwise, for groups needing teacher filtering, it parses the
     * filtered JSON and caches positive counts. Any exception is swallowed and -1 is returned.
     */
    private int getGroupMemberNumAfterFilter(Mygroup group) {
        try {
            int count = -1;
            if (memberNumMapAfterFilter != null && memberNumMapAfterFilter.size() > 0) {
                if (memberNumMapAfterFilter.containsKey(group.getGid())) {
                    return memberNumMapAfterFilter.get(group.getGid());
                }
            }
            if (group != null) {
                String list = group.getMembers();
                if (XwgUtils.isNeedFilterTeacherGroup(group)) {
                    list = getNewMbs(list);
                    if (!TextUtils.isEmpty(list)) {
                        JSONArray ja = new JSONArray(list);
                        count = ja.length();
                        if (count > 0) {
                            memberNumMapAfterFilter.put(group.getGid(), count);
                        }
                        return count;
                    }
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Cached count per gid first, even if `members` differs from the cached source. Otherwise it
     * counts JSON entries and subtracts one when the raw text contains the user's ccid as a
     * substring. Example: ["a","b","me"] with userccid "me" gives 2. Empty text returns 0 without
     * caching, and parse failures return 0.
     */
    private int getGroupMemberNum(Mygroup group, String members) {

        try {
            if (memberNumMap != null && memberNumMap.size() > 0) {
                if (memberNumMap.containsKey(group.getGid())) {
                    return memberNumMap.get(group.getGid());
                }
            }

            int count = 0;
            //注释：成员不为空
            if (!TextUtils.isEmpty(members)) {
                JSONArray ja = new JSONArray(members);
                count = ja.length();
                if (!TextUtils.isEmpty(userccid)) {
                    if (members.contains(userccid)) {
                        count = (ja.length() - 1);
                    }
                }

                if (memberNumMap == null) {
                    memberNumMap = new HashMap<>();
                }
                memberNumMap.put(group.getGid(), count);

                return count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Same counting as the two-argument overload but reads group.getMembers(); both share
     * memberNumMap.
     */
    private int getGroupMemberNum(Mygroup group) {
        try {
            if (memberNumMap != null && memberNumMap.size() > 0) {
                if (memberNumMap.containsKey(group.getGid())) {
                    return memberNumMap.get(group.getGid());
                }
            }

            int count = 0;
            String members = group.getMembers();
            //注释：成员不为空
            if (!TextUtils.isEmpty(members)) {
                JSONArray ja = new JSONArray(members);
                count = ja.length();
                if (!TextUtils.isEmpty(userccid)) {
                    if (members.contains(userccid)) {
                        count = (ja.length() - 1);
                    }
                }

                if (memberNumMap == null) {
                    memberNumMap = new HashMap<>();
                }
                memberNumMap.put(group.getGid(), count);

                return count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    protected void initData() {

        //注释：注册观察者
        ContactManagerSubject.getInstance().registerDataSubject(this);

        // Intent extras must be read first because the titles and adapter mode below depend on
        // them.
        getIntentData();

        changeRightMarkButton("编辑短信");
        changeLeftContent("放弃");
        // Honor mode changes the title and hides the right button, so only row taps return a
        // result.
        if(isFromHonor){
            if(key_from==3){
                changeCenterContent(getString(R.string.str_publish_praise));
            }else{
                changeCenterContent("添加光荣榜");
            }
            right_mark.setVisibility(View.INVISIBLE);
        }

        comparator = new SmsGroupPidComparator();

        adapter = new SmsChooseGroupAdapter(this);
        // groups is still null at this point; showView hands the adapter the loaded list later.
        adapter.setData(groups);
        //注释：设置监听
        adapter.setSmsChooseGroupClickListener(this);
        adapter.setIsFromHonor(isFromHonor);
        lv.setAdapter(adapter);

        getDataFromDb();

    }

    private void getIntentData() {
        // Reads the entry mode flags and any ccids handed over by the editor.
        key_from = getIntent().getIntExtra("from",0);
        isFromHonor = getIntent().getBooleanExtra("key_from_honoradd", false);

        DebugUtils.error("isFromHonor:"+isFromHonor);

        isFromSmsEdit = getIntent().getBooleanExtra("key_boolean", false);
        fromEditccids = (List<String>) getIntent().getSerializableExtra("select_contact");

        if (isFromSmsEdit) {
            changeRightMarkButton("下一步");
            changeLeftContent("放弃");
        } else {
            // 清除上次保存的选择状态
            if (sf == null) {
                sf = getSharedPreferences("sms_choose_status", MODE_PRIVATE);
            }
            // A fresh entry clears the saved selection, so restoreLastStatus only ever sees state
            // saved during an editor round trip.
            sf.edit().clear().commit();
        }

    }

    private void getDataFromDb() {

        // Loads groups except custom ones, replacing the list and any labels it held.
        groups = XwgUtils.getExceptCustomGroupList();
        if (groups == null || groups.size() <= 0) {
            //注释：本地没有数据且尚未获取过网络数据时请求网络数据
            if(!XwgcApplication.getInstance().isGetNetworkData){
                handler.sendEmptyMessage(10012);
            }
        } else {
            // With ccids from the editor, the restore path runs instead; it sends the show and
            // button messages itself.
            if (isFromSmsEdit) {
                if (fromEditccids != null && fromEditccids.size() > 0) {
                    handler.sendEmptyMessage(WHAT_FROM_SMSEDIT);
                    return;
                }
            }

            handler.sendEmptyMessage(10000);

            handler.sendEmptyMessage(WHAT_RIGHTMARK_STATUS);
        }
    }

    /**
     * Applies the group filter, limits honor mode to class groups via getClassList, sorts with
     * SmsGroupPidComparator and refreshes the adapter. It shows a toast when nothing is left
     * before or after filtering.
     */
    private void showView() {

        if (groups != null && groups.size() > 0) {

            groups=XwgUtils.filterGroupData(groups);
            if(isFromHonor){
                groups=XwgUtils.getClassList(groups);
            }
            if (groups != null && groups.size() > 0) {
                Collections.sort(groups, comparator);
                adapter.setData(groups);
                adapter.notifyDataSetChanged();
            } else {
                Utils.showToast(getApplicationContext(), "暂无可选对象");
            }
        } else {
            Utils.showToast(getApplicationContext(), "暂无可选对象");
        }

    }

    /**
     * For each saved gid-to-JSON entry that matches a loaded group, it restores only ids that are
     * in the group's filtered members and in the editor's list. Labels are set and `map` and `set`
     * are rebuilt. Example: saved ["a","b"], editor list ["a"] and 3 members give "已选中1人".
     */
    private void restoreLastStatus() {
        handler.post(new Runnable() {

            @Override
            public void run() {

                // Locks the activity, the same monitor used by resetListData, filterCcids… and the
                // checkbox handlers, so these updates do not interleave.
                synchronized (SmsChooseGroup.this) {

                    if (fromEditccids != null && fromEditccids.size() > 0) {

                        if (sf == null) {
                            sf = getSharedPreferences("sms_choose_status", MODE_PRIVATE);
                        }
                        Map<String, String> status = (Map<String, String>) sf.getAll();

                        if (status != null && status.size() > 0) {
                            Set<Map.Entry<String, String>> entrySet = status.entrySet();
                            for (Map.Entry<String, String> entry : entrySet) {
                                String values = entry.getValue();
                                if (!TextUtils.isEmpty(values)) {
                                    List<String> list = JSonarrConvertToList(values);
                                    if (list != null && list.size() > 0) {
                                        String key = entry.getKey();
                                        if (map == null) {
                                            map = new HashMap<>();
                                        }

                                        if (memberNumMap == null) {
                                            memberNumMap = new HashMap<>();
                                        }
                                        for (Mygroup group : groups) {
                                            if (key.equals(group.getGid())) {
                                                String list2 = group.getMembers();
                                                if (XwgUtils.isNeedFilterTeacherGroup(group)) {
                                                    list2 = getNewMbs(group.getMembers());
                                                }
                                                // Members are rewritten even for unfiltered groups,
                                                // where list2 is unchanged.
                                                group.setMembers(list2);
                                                int chooseCount = 0;
                                                List<String> cids = new ArrayList<>();
                                                for (String selectCcid : list) {
                                                    if (!TextUtils.isEmpty(selectCcid)) {
                                                        // Membership is tested on the raw JSON text of the
                                                        // members.
                                                        if (list2.contains(selectCcid)) {
                                                            // 只恢复编辑页面带回来的联系人
                                                            if (fromEditccids.contains(selectCcid)) {
                                                                chooseCount++;
                                                                cids.add(selectCcid);

                                                                if (set == null) {
                                                                    set = new HashSet<String>();
                                                                }
                                                                set.add(selectCcid);
                                                            }
                                                        }
                                                    }
                                                }

                                                // Uses the cached count when one exists for this
                                                // gid.
                                                int memberNum = getGroupMemberNum(group, list2);

                                                String message = "";
                                                int status2 = 0;
                                                //注释：选中的数量等于总数量
                                                if (chooseCount > 0 && chooseCount == memberNum) {
                                                    message = "已全选";
                                                    status2 = 1;
                                                } else if (chooseCount > 0) {
                                                    message = "已选中" + chooseCount + "人";
                                                    status2 = 2;
                                                }

                                                group.setChooseContent(message);
                                                group.setChooseStatus(status2);

                                                if (cids.size() > 0) {
                                                    map.put(key, cids);
                                                }
                                            }
                                        }

                                    }
                                }

                            }
                        }

                        // Outside honor mode, the saved state is cleared once restored;
                        // recordLastStatus writes it again on confirm.
                        if (!isFromHonor) {
                            sf.edit().clear().commit();
                        }
                    }
                    // Show and button messages are sent even when nothing was restored.
                    handler.sendEmptyMessage(10000);

                    handler.sendEmptyMessage(WHAT_RIGHTMARK_STATUS);
                }

            }

        });
    }

    /**
     * Removes teachers and the current user from a members JSON array and returns the rest as JSON
     * via Gson. Example: ["t1","s1","me"] with t1 a teacher gives ["s1"]. Empty input, an
     * all-removed list or parse errors give "".
     */
    private String getNewMbs(String mbs) {
        if (TextUtils.isEmpty(mbs)) {
            return "";
        }
        try {
            JSONArray ja = new JSONArray(mbs);
            List<String> list = new ArrayList<>();
            if (ja.length() > 0) {
                for (int j = 0; j < ja.length(); j++) {
                    String ccid = ja.getString(j);
                    if (XwgUtils.isContactIsTeacher(ccid)) {
                        continue;
                    }
                    if (!TextUtils.equals(ccid, XwgUtils.getUserCCID(this))) {
                        list.add(ccid);
                    }
                }
                if (list.size() > 0) {
                    Gson gson = new Gson();
                    return gson.toJson(list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Leaves the flow for MainActivity and drops this screen.
     */
    private void giveUp() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Only the SMS editor entry path abandons to MainActivity; the other paths use the base back
     * behaviour.
     */
    @Override
    protected void back() {

        if(isFromHonor){
            super.back();
        }else{
            if (isFromSmsEdit) {
                giveUp();
            } else {
                super.back();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(isFromHonor){
            return super.onKeyDown(keyCode, event);
        }else{
            // In editor mode, the back key is consumed here, and giveUp replaces the default
            // handling.
            if (isFromSmsEdit && keyCode == KeyEvent.KEYCODE_BACK) {
                giveUp();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return false;
        }

    }

    @Override
    protected void rightMarkClick() {

        try {
            // Proceeds only when beforeClose finds at least one non-empty ccid across all groups.
            if (map != null && map.size() > 0 && beforeClose()) {
                Intent intent = new Intent();
                // key_from picks the target screen; other values leave the intent without a class.
                switch (key_from) {
                    case 1:
                        intent.setClass(SmsChooseGroup.this, SmsEdit.class);
                        break;
                    case 2:
                        intent.setClass(SmsChooseGroup.this, WriteAnnounceActivityNew.class);
                        break;
                    default:
                        break;
                }

                //注释：从光荣榜点击过来的
                if(isFromHonor){
                    Intent params=new Intent(SmsChooseGroup.this,HonorAdd.class);
                    params.putExtra("key_sms_sendccids", (Serializable) sendccids);
                    params.putExtra("key_gid",selectGid);
                    setResult(RESULT_OK,params);

                    recordLastStatus();
                    finish();
                }else{
                    intent.putExtra("key_sms_sendccids", (Serializable) sendccids);
                    // Editor mode hands the ccids back to the editor; other modes open the target
                    // screen.
                    if (isFromSmsEdit) {
                        setResult(RESULT_OK, intent);
                    } else {
                        startActivity(intent);
                    }

                    // Selection is saved before finishing so a later editor round trip can restore
                    // it.
                    recordLastStatus();
                    finish();
                }
            } else {

                // In honor mode with nothing chosen, it still returns RESULT_OK, carrying whatever
                // sendccids holds and no gid.
                if(isFromHonor){
                    if(sf==null){
                        sf=getSharedPreferences("sms_choose_status", MODE_PRIVATE);
                        // Clearing happens only when sf had not been created before.
                        sf.edit().clear().commit();
                    }

                    Intent intent = new Intent(SmsChooseGroup.this, HonorAdd.class);
                    intent.putExtra("key_sms_sendccids", (Serializable) sendccids);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    Toast.makeText(this, "请选择收件人", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds sendccids as the order-preserving, deduplicated union of all non-empty ccids in
     * map. Example: {g1:[a,b], g2:[b,c]} gives a, b and c, in HashMap order. Returns whether any
     * were found.
     */
    public boolean beforeClose() {
        if (sendccids == null) {
            sendccids = new ArrayList<String>();
        }
        sendccids.clear();
        if (map != null && map.size() > 0) {
            Set<Map.Entry<String, List<String>>> entrySet = map.entrySet();
            for (Map.Entry<String, List<String>> entry : entrySet) {
                List<String> ccids = entry.getValue();
                if (ccids != null && ccids.size() > 0) {
                    for (String ccid : ccids) {
                        if (!TextUtils.isEmpty(ccid)) {
                            if (!sendccids.contains(ccid)) {
                                sendccids.add(ccid);
                            }
                        }
                    }
                }
            }
        }

        if (sendccids.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Writes each non-empty map entry as a JSON array string under its gid, committing once per
     * entry. Keys already saved whose entries are now empty are left in place.
     */
    private void recordLastStatus(){
        if(sf==null){
            sf=getSharedPreferences("sms_choose_status", MODE_PRIVATE);
        }
        if(map!=null&&map.size()>0){
            Set<Map.Entry<String,List<String>>> entrySet=map.entrySet();
            for(Map.Entry<String,List<String>> entry:entrySet){
                List<String> list=entry.getValue();
                if(list!=null&&list.size()>0){
                    String key=entry.getKey();
                    JSONArray ja=new JSONArray(list);
                    String values=ja.toString();
                    sf.edit().putString(key, values).commit();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {

        // Selection state is released after the base teardown; the observer is unregistered last.
        super.onDestroy();
        if(set!=null){
            set.clear();
            set=null;
        }

        if(map!=null){
            map.clear();
            map=null;
        }
        if(memberNumMap!=null){
            memberNumMap.clear();
            memberNumMap=null;
        }
        if(sendccids!=null){
            sendccids.clear();
            sendccids=null;
        }
        if(fromEditccids!=null){
            fromEditccids.clear();
            fromEditccids=null;
        }
        System.gc();
        //解注册
        ContactManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void notifyContactData(Mygroup group,String ccid, int action) {

    }

    /**
     * Group data changed, so groups are reloaded from the database via message 100001.
     */
    @Override
    public void notifyGroupData() {
        handler.sendEmptyMessage(100001);
    }

    @Override
    public void notifyPublicData() {

    }

    @Override
    public void notifyGroupView() {

    }

    /**
     * Handler that serializes list redraws, restores, reloads and button state on its thread.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // 显示班群列表
                case 10000:
                    // Initial display after loading from the database or restoring.
                    showView();
                    break;
                case WHAT_ON_ACTIVITY_RESULT:
                    showView();
                    break;
                case WHAT_FROM_SMSEDIT:
                    restoreLastStatus();
                    break;
                case WHAT_RIGHTMARK_STATUS:
                    // The right button is enabled only while at least one ccid is selected.
                    if (set != null && set.size() > 0) {
                        right_mark.setEnabled(true);
                    } else {
                        right_mark.setEnabled(false);
                    }
                    break;
                // 请求网络班群数据
                case 10012:
                    // Requests group data from the network when the database had none.
                    getGroupData();
                    break;
                // 重新从数据库加载班群
                case 100001:
                    getDataFromDb();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 说明 ：单个条目被选中做出的操作
     *
     * @param position 当前的位置 方便操作
     * @param group    获取当前班群数据
     */
    @Override
    public void choose(int position, Mygroup group) {

        // The status passed in decides the action: 0 clears this group's picks, and any other
        // value selects all its members.
        if (group != null) {
            if (group.getChooseStatus() == 0) {
                allToEmpty(group);
            } else {
                emptyToAll(group);
            }
        }
    }

    /**
     * 说明 ：从全选到不选定
     *
     * @param info 从界面上获取到的数据
     */
    private void allToEmpty(final Mygroup info) {
        // Copies the row's status and label onto the listed group with the same gid. It sets the
        // map entry to null rather than removing it, so beforeClose and recordLastStatus skip it.
        // The group's members are taken out of `set`, with teachers filtered when isTarget is
        // true.
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (SmsChooseGroup.this) {
                    DebugUtils.error(TAG,"allToEmpty ---");
                    int size = groups.size();
                    for (int i = 0; i < size; i++) {
                        Mygroup group = groups.get(i);
                        if (group.getGid().equals(info.getGid())) {
                            group.setChooseStatus(info.getChooseStatus());
                            group.setChooseContent(info.getChooseContent());
                            break;
                        }
                    }
                    //更新数据
                    if (map != null && map.size() > 0) {
                        if (map.containsKey(info.getGid())) {
                            map.put(info.getGid(), null);
                        }
                    }
                    //更新数据
                    if (set != null && set.size() > 0) {
                        List<String> onList = JSonarrConvertToList(info.isTarget(), info.getMembers());
                        if (onList != null) {
                            set.removeAll(onList);
                        }
                    }

                    // Re-evaluated after removal, so the button turns off when no picks remain.
                    handler.sendEmptyMessage(WHAT_RIGHTMARK_STATUS);
                }

            }
        });
    }

    /**
     * 说明 ：从不选定到全选
     *
     * @param info 从界面上获取到的数据
     */
    private void emptyToAll(final Mygroup info) {
        // Copies the row's status and label, then selects every member except the user, and
        // teachers too when isTarget is true. The list is stored under the gid, even when null,
        // and added to `set`.
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (SmsChooseGroup.this) {
                    DebugUtils.error(TAG,"emptyToAll ---");
                    int size = groups.size();
                    for (int i = 0; i < size; i++) {
                        Mygroup group = groups.get(i);
                        if (group.getGid().equals(info.getGid())) {
                            group.setChooseStatus(info.getChooseStatus());
                            group.setChooseContent(info.getChooseContent());
                            break;
                        }
                    }
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    List<String> onList = JSonarrConvertToList(info.isTarget(), info.getMembers());
                    if (onList != null && onList.size() > 0) {
                        if (set == null) {
                            set = new HashSet<>();
                        }
                        set.addAll(onList);
                    }
                    map.put(info.getGid(), onList);

                    handler.sendEmptyMessage(WHAT_RIGHTMARK_STATUS);
                }

            }
        });
    }

    /**
     * Parses without teacher filtering; empty ids and the user's ccid are still dropped.
     */
    protected List<String> JSonarrConvertToList(String mbs) {
        return JSonarrConvertToList(false, mbs);
    }

    /**
     * Returns null for empty text, an empty array or text that fails to parse as a JSON array.
     * Otherwise it returns the ids in order without empty ones, the user's ccid, or teachers when
     * isfilter is true.
     */
    protected List<String> JSonarrConvertToList(boolean isfilter, String mbs) {

        List<String> onList = null;
        if (!TextUtils.isEmpty(mbs)) {
            try {
                JSONArray jaMbs = new JSONArray(mbs);
                String ccid = "";
                if (jaMbs != null && jaMbs.length() > 0) {
                    onList = new ArrayList<>();
                    for (int i = 0; i < jaMbs.length(); i++) {
                        ccid = jaMbs.getString(i);
                        //注释：老师不添加：自己不添加：空的不添加
                        if (!TextUtils.isEmpty(ccid)) {
                            if (!ccid.equals(userccid)) {
                                if (isfilter) {
                                    if (XwgUtils.isContactIsTeacher(ccid)) {
                                        continue;
                                    }
                                }
                                onList.add(ccid);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return onList;
    }


}
