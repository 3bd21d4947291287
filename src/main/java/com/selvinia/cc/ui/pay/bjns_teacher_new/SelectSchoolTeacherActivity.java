/*
 * Lets a teacher pick a school and hands the choice back to whoever opened this screen. On start
 * it reads the "from" extra as a tag, fetches the user's role list from the server, and saves the
 * roles as JSON on the local user record and in shared preferences. Only after a successful save
 * does it fill the list from XwgUtils.getSchoolAllRole(). Tapping a row passes that RoleInfo and
 * the tag to SelectSchoolManagerSubject, then closes the screen.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.RoleList;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.BillSchoolListAdapter;
import com.selvinia.cc.ui.observer.SelectSchoolManagerSubject;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import java.util.List;

public class SelectSchoolTeacherActivity extends BaseActivity{

    private ListView listview_group;
    private BillSchoolListAdapter adapter;
    /**
     * Stays null until initSchoolData runs; adapter rows are indexed by position into this list,
     * so it must be the same list given to the adapter.
     */
    private List<RoleInfo> listHeadMasterRole;
    /**
     * Value of the "from" intent extra; it may be null if the extra was not set, and is forwarded
     * unchanged with the selection.
     */
    private String tag;
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_select_school, null);
    }

    @Override
    protected void findViews() {
        listview_group = (ListView) findViewById(R.id.listview_group);
    }

    @Override
    protected void setListener() {
        listview_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against clicks arriving before the role list has been loaded.
                if (listHeadMasterRole != null && listHeadMasterRole.size() > 0) {
                    RoleInfo roleInfo = listHeadMasterRole.get(position);
                    if (roleInfo != null) {
                        // The subject is notified before finish() so the selection is delivered
                        // even though this screen is closing.
                        SelectSchoolManagerSubject.getInstance().selectSchool(roleInfo, tag);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        tag = getIntent().getStringExtra("from");
        changeCenterContent(getString(R.string.str_xjf_teacher_select_school));
        getRoleListBySchool();
    }

    //获取用户角色列表并保存到本地用户信息
    private void getRoleListBySchool() {
        QGHttpRequest.getInstance().getRoleListBySchool(SelectSchoolTeacherActivity.this, XwgUtils.getUserUUID(this), new QGHttpHandler<RoleList>(this) {
            @Override
            public void onGetDataSuccess(RoleList data) {
                // A null response or a total of zero does nothing, which leaves the list empty
                // with no message shown.
                if (data != null && data.total > 0) {
                    Clientuser clientuser = XwgUtils.getUserData();
                    if (clientuser != null) {
                        clientuser.setRoles(new Gson().toJson(data.list));
                        // Writes the new roles to every stored user row whose ccid matches the
                        // current user.
                        clientuser.updateAll("ccid=?", clientuser.getCcid());
                        // The same user JSON is saved under two preference keys.
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info", new Gson().toJson(clientuser));
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info_types", new Gson().toJson(clientuser));
                        // Runs only after the roles have been stored locally.
                        initSchoolData();
                    } else {
                        baseHandler.obtainMessage(100014, getString(R.string.str_xjf_user_error)).sendToTarget();
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(SelectSchoolTeacherActivity.this, getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(SelectSchoolTeacherActivity.this, "网络连接超时，请重试");
            }
        });
    }

    //初始化学校列表数据
    private void initSchoolData() {
        // A null or empty result sets no adapter, so the list stays blank.
        listHeadMasterRole = XwgUtils.getSchoolAllRole();
        if (null != listHeadMasterRole && listHeadMasterRole.size() > 0) {
            adapter = new BillSchoolListAdapter(this, listHeadMasterRole);
            listview_group.setAdapter(adapter);
        }
    }
}
