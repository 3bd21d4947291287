/*
 * Shows the user's class roles in a list and, once one is tapped, opens the screen for that
 * class's group. The group is looked up in the local LitePal store by the chosen role's oid. When
 * the group is found, a non-empty "from" extra opens the door-record screen; otherwise the
 * attendance contact screen opens with the "attend_type" extra passed through. When no local group
 * exists yet, group details are requested, and the registered ContactManagerSubject callback
 * notifyGroupData retries the same lookup. A RESULT_OK reply to request 10002 closes this screen.
 */
package com.selvinia.cc.ui.attend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.SelectClassListAdapter;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.onecard.DoorRecordTeacherActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.litepal.LitePal;

/**
 * 考勤/签到选择班级
 */
public class SelectClassActivity extends BaseActivity implements
        ContactDataObserver {

    ListView listview_group;
    SelectClassListAdapter adapter;
    DisplayImageOptions options;

    /**
     * Copied from the "attend_type" intent extra in initData (0 when absent) and forwarded
     * unchanged to SetAttendContactActivity.
     */
    private int type;
    /**
     * Holds the "from" extra; any non-empty value routes a selection to DoorRecordTeacherActivity
     * instead of the attendance contact screen.
     */
    private String tag;
    /**
     * Last tapped role; stays null until an item is clicked, so notifyGroupData does nothing
     * before the first tap.
     */
    RoleInfo roleInfo;

    public static final int REFRESH_UI_CODE = 1000;

    TreeMap<String, List<Mygroup>> listData;
    List<String> listPname;

    List<RoleInfo> listGroup;
    public static final int REFRESH_GETDATA_CODE = 10001;

    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_UI_CODE:
                    break;
                case REFRESH_GETDATA_CODE:
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.my_group, null);
    }

    @Override
    protected void findViews() {
        listview_group = findViewById(R.id.listview_group);
        options = ImageUtil.getImageOptionRound(R.drawable.group_default);
        listGroup = XwgUtils.getClassRole();
        // With a null or empty role list no adapter is set, so the list stays blank.
        if (listGroup != null && listGroup.size() > 0) {
            adapter = new SelectClassListAdapter(this, listGroup);
            listview_group.setAdapter(adapter);
        }
    }

    @Override
    protected void setListener() {
        // Registration lets notifyGroupData fire after a group fetch; onDestroy unregisters this
        // activity so the subject stops calling it.
        ContactManagerSubject.getInstance().registerDataSubject(this);// 通知类

        listview_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                roleInfo = (RoleInfo) parent.getAdapter()
                        .getItem(position);
                // Stores the tapped role first because gotoAttendMainPage reads the field rather
                // than taking a parameter.
                gotoAttendMainPage();
            }
        });
    }


    @Override
    protected void initData() {
        changeCenterContent("选择班级");

        type = getIntent().getIntExtra("attend_type", 0);
        tag = getIntent().getStringExtra("from");

        handler.sendEmptyMessage(REFRESH_GETDATA_CODE);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ContactManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 10002 is the request code used by both launches in gotoAttendMainPage, so a
            // successful return from either target closes this picker.
            if (requestCode == 10002) {
                finish();
            }
        }
    }

    @Override
    public void notifyGroupData() {//组织架构数据更新回调
        // Re-runs the lookup for the stored role; if the group is still not stored locally, this
        // shows the toast and requests the details again.
        gotoAttendMainPage();

    }

    @Override
    public void notifyGroupView() {
    }

    @Override
    public void notifyPublicData() {
    }

    @Override
    public void notifyContactData(Mygroup mygroup, String str, int flag) {

    }

    private void gotoAttendMainPage() {
        if (roleInfo != null) {
            // The oid is turned into a string for the query argument, e.g. oid 42 matches rows
            // with gid "42"; only the first match is used.
            List<Mygroup> listtemp = LitePal
                    .where("gid=?", roleInfo.oid + "")
                    .find(Mygroup.class);
            if (listtemp != null && listtemp.size() > 0) {
                Mygroup group = listtemp.get(0);
                if (!StringUtil.isEmpty(tag)) {
                    Intent intent = new Intent(SelectClassActivity.this, DoorRecordTeacherActivity.class);
                    intent.putExtra("oid", group.getGid());
                    startActivityForResult(intent, 10002);
                    // The picker closes immediately on this route instead of waiting for a result.
                    finish();
                } else {
                    Intent intent = new Intent(SelectClassActivity.this,
                            SetAttendContactActivity.class);
                    intent.putExtra("group", group);
                    intent.putExtra("attend_type", type);
                    startActivityForResult(intent, 10002);
                }
            } else {
                Utils.showToast(
                        getApplicationContext(),
                        "正在获取班级组织数据,请稍候...");
                // The request takes a JSON array text of class ids, e.g. oid 42 is sent as ["42"].
                JSONArray byClassArr = new JSONArray();
                byClassArr.put(roleInfo.oid + "");
                getGroupDetail(1, byClassArr.toString());
            }
        }
    }


}
