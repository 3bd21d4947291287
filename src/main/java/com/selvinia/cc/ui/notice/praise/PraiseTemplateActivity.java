/*
 * Shows praise item templates in an expandable list for a caller that started it for a result with
 * request code 10009. The last template list cached under "praise_template_list" is shown first.
 * Then the user's roles are refreshed, the school id is resolved, and templates are fetched again;
 * a non-empty response replaces the display and the cache. Every role-request outcome calls
 * initSchoolData, so templates are still fetched when the role request fails, as long as a school
 * is found.
 */
package com.selvinia.cc.ui.notice.praise;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PraiseTemplateBean;
import com.selvinia.cc.bean.PraiseTemplateResultBean;
import com.selvinia.cc.bean.RoleList;
import com.selvinia.cc.bean.SchoolBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择表扬模板
 */

public class PraiseTemplateActivity extends BaseActivity {

    private ExpandableListView mExpandableListView;
    private TemplateExpandableAdapter mExpandableAdapter;
    private List<PraiseTemplateBean> mlist;
    /**
     * School id set by initSchoolData before the template request.
     */
    private String sch_id;
    private TextView no_data;

    /**
     * Needs an Activity to start for a result; 10009 matches the case in
     * PraisePublishActivity.onActivityResult.
     */
    public static void actionStart(Activity context) {
        Intent intent = new Intent(context, PraiseTemplateActivity.class);
        context.startActivityForResult(intent, 10009);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_praise_template, null);
    }

    @Override
    protected void findViews() {
        no_data = (TextView) findViewById(R.id.no_data);
        mExpandableListView = (ExpandableListView) findViewById(R.id.expandable_list_view);
        mlist = new ArrayList<>();
        mExpandableAdapter = new TemplateExpandableAdapter(this);
        mExpandableListView.setAdapter(mExpandableAdapter);
        // Returning false reports the child click as not handled.
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_praise_select_template_title));
        // The cache fills the list first, then the network chain of roles, school and templates
        // runs.
        initViewData();
        getRoleListBySchool();
    }

    // 获取可用的表扬项模板
    private void bpraiseGetTemplate() {
        QGHttpRequest.getInstance().bpraiseGetTemplate(this, XwgUtils.getUserUUID(this), sch_id, new QGHttpHandler<PraiseTemplateResultBean>(this) {
            @Override
            public void onGetDataSuccess(PraiseTemplateResultBean result) {
                // Only a non-empty list is cached and shown. An empty or null result hides the
                // list and shows the no-data text, even if cached templates were showing.
                if (null != result && null != result.list && result.list.size() > 0) {
                    SharePrefrenceUtil.instance(PraiseTemplateActivity.this).saveString("praise_template_list", new Gson().toJson(result.list));
                    mExpandableAdapter.setDataList(result.list);
                    mExpandableAdapter.notifyDataSetChanged();
                } else {
                    mExpandableListView.setVisibility(View.GONE);
                    no_data.setText(getString(R.string.str_parise_no_data));
                }
            }

            // On timeout or failure nothing changes, so any cached templates stay on screen.
            @Override
            public void onNetWorkTimeOut() {
            }

            @Override
            public void onNetWorkFailure() {
            }
        });
    }

    private void initViewData() {
        try {
            // Reads the JSON written by bpraiseGetTemplate; malformed JSON is caught and the list
            // stays empty.
            String string = SharePrefrenceUtil.instance(PraiseTemplateActivity.this).getString("praise_template_list");
            if (!StringUtil.isEmpty(string)) {
                Type type = new TypeToken<List<PraiseTemplateBean>>() {
                }.getType();
                List<PraiseTemplateBean> templateList = new Gson().fromJson(string, type);
                if (null != templateList && templateList.size() > 0) {
                    mExpandableAdapter.setDataList(templateList);
                    mExpandableAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSchoolData() {
        // Without a school the template request is skipped and sch_id stays null.
        SchoolBean userType = XwgUtils.getSchIdByUserType();
        if (null != userType) {
            sch_id = userType.sch_id + "";
            bpraiseGetTemplate();
        }
    }

    private void getRoleListBySchool() {
        QGHttpRequest.getInstance().getRoleListBySchool(this, XwgUtils.getUserUUID(this), new QGHttpHandler<RoleList>(this, false) {
            @Override
            public void onGetDataSuccess(RoleList result) {
                // A null result or a total of 0 leaves the stored roles untouched, and templates
                // are still fetched.
                if (null != result && result.total > 0) {
                    Clientuser clientuser = XwgUtils.getUserData();
                    if (clientuser != null) {
                        // Roles are stored as JSON, and updateAll writes them to rows whose ccid
                        // matches the current user.
                        clientuser.setRoles(new Gson().toJson(result.list));
                        clientuser.updateAll("ccid=?", clientuser.getCcid());
                        // 缓存的用户信息也一并更新
                        SharePrefrenceUtil.instance(PraiseTemplateActivity.this).saveString("user_info", new Gson().toJson(clientuser));
                        // The same user JSON is also saved under "user_info_types".
                        SharePrefrenceUtil.instance(PraiseTemplateActivity.this).saveString("user_info_types", new Gson().toJson(clientuser));
                        initSchoolData();
                    } else {
                        initSchoolData();
                    }
                } else {
                    initSchoolData();
                }
            }

            @Override
            public void onNetWorkFailure() {
                // The failure toast is shown, and templates are still loaded with whatever roles
                // are stored.
                Utils.showToast(PraiseTemplateActivity.this, "网络连接失败，请检查您的网络设置");
                initSchoolData();
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(PraiseTemplateActivity.this, "网络连接超时，请重试");
                initSchoolData();
            }
        });
    }
}
