/*
 * Runs the attendance-and-meal menu screen. On start it fetches the user's role list, saves it
 * into the local Clientuser row and shared preferences, then checks whether the one-card panel
 * should be shown. The menu buttons, except the door record one, first require the head-teacher
 * check. They then open a class-specific screen directly when the user has exactly one class with
 * a local Mygroup row, or a class picker otherwise. The activity observes
 * SelectSchoolManagerSubject from setListener until onDestroy. When the user belongs to several
 * schools, the school chosen in SelectSchoolActivity comes back through selectSchool and drives
 * the one-card check.
 */
package com.selvinia.cc.ui.attend;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.OneCardResultBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.RoleList;
import com.selvinia.cc.bean.SchoolBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.SelectSchoolDataObserver;
import com.selvinia.cc.ui.observer.SelectSchoolManagerSubject;
import com.selvinia.cc.ui.onecard.DoorRecordTeacherActivity;
import com.selvinia.cc.ui.pay.bjns.SelectSchoolActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

import org.litepal.LitePal;

/**
 * 考勤用餐
 */
public class AttendMainActivity extends BaseActivity implements View.OnClickListener, SelectSchoolDataObserver {
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_attend_main,null);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.attend_roll_call).setOnClickListener(this);
        findViewById(R.id.attend_have_meal).setOnClickListener(this);
        findViewById(R.id.attend_set).setOnClickListener(this);
        findViewById(R.id.meal_set).setOnClickListener(this);
        findViewById(R.id.meal_set).setOnClickListener(this);
        findViewById(R.id.meal_type_set).setOnClickListener(this);
        findViewById(R.id.attend_report).setOnClickListener(this);
        findViewById(R.id.access_control_record).setOnClickListener(this);
        // Registration is paired with the unregister in onDestroy; selectSchool only receives
        // picker results while this activity is registered.
        SelectSchoolManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void initData() {
        changeCenterContent("考勤用餐");
        // Both requests are started back to back; each result is handled in its own callback, with
        // no waiting between them.
        getRoleListBySchool();
        getOneCardData();
    }

    @Override
    public void onClick(View v) {
        // Every branch but access_control_record repeats the same head-teacher gate before
        // navigating. The codes passed on as attend_type are 1 for roll call, 2 for having meals,
        // 3 for attendance settings, 4 for meal settings and 40 for meal type settings.
        if(v.getId() == R.id.attend_roll_call){
            if(!XwgUtils.isHeadMaster()){
                Utils.showToast(getApplicationContext(),"您不是班主任,暂无权限使用考勤用餐功能");
                return;
            }
            goToClassorOrSet(1);
        }else if(v.getId() == R.id.attend_have_meal){
            if(!XwgUtils.isHeadMaster()){
                Utils.showToast(getApplicationContext(),"您不是班主任,暂无权限使用考勤用餐功能");
                return;
            }
            goToClassorOrSet(2);
        }else if(v.getId() == R.id.attend_set){
            if(!XwgUtils.isHeadMaster()){
                Utils.showToast(getApplicationContext(),"您不是班主任,暂无权限使用考勤用餐功能");
                return;
            }
            goToClassorOrSet(3);
        }else if(v.getId() == R.id.meal_set){
            if(!XwgUtils.isHeadMaster()){
                Utils.showToast(getApplicationContext(),"您不是班主任,暂无权限使用考勤用餐功能");
                return;
            }
            goToClassorOrSet(4);
        }else if(v.getId() == R.id.attend_report){
            if(!XwgUtils.isHeadMaster()){
                Utils.showToast(getApplicationContext(),"您不是班主任,暂无权限使用考勤用餐功能");
                return;
            }
            startActivity(new Intent(this,AttendReportList.class));
        }else if(v.getId() == R.id.meal_type_set){
            if(!XwgUtils.isHeadMaster()){
                Utils.showToast(getApplicationContext(),"您不是班主任,暂无权限使用考勤用餐功能");
                return;
            }
            goToClassorOrSet(40);
        }else if(v.getId() == R.id.access_control_record){
            // Door records skip the head-teacher gate, so any user with at least one class role
            // can reach them.
            goToClassorDoorRecord();
        }
    }

    /**
     * Uses the class roles to pick a target. With exactly one role, it looks up the Mygroup whose
     * gid equals role.oid; if found, it opens DoorRecordTeacherActivity with that gid as "oid". If
     * that lookup finds no row, or there are two or more roles, it opens SelectClassActivity
     * tagged "door_record". With a null or empty role list nothing happens.
     */
    private void goToClassorDoorRecord() {
        List<RoleInfo> classes = XwgUtils.getClassRole();
        if(classes != null && classes.size() == 1){
            RoleInfo role = classes.get(0);
            // The oid is turned into a string because LitePal's where arguments are strings; for
            // example, oid 305 queries gid=305.
            List<Mygroup> groups = LitePal.where("gid=?",role.oid+"").find(Mygroup.class);
            if(groups != null && groups.size() > 0){
                Mygroup m = groups.get(0);
                Intent intent = new Intent(this, DoorRecordTeacherActivity.class);
                intent.putExtra("oid",m.getGid());
                startActivity(intent);
            }else{
                startActivity(new Intent(this, SelectClassActivity.class).putExtra("from","door_record"));
            }
        }else if(classes != null && classes.size() > 1){
            startActivity(new Intent(this, SelectClassActivity.class).putExtra("from","door_record"));
        }
    }

    /**
     * Follows the same routing as goToClassorDoorRecord. The single-class case, however, sends the
     * whole Mygroup object plus the attend_type code to SetAttendContactActivity. Every picker
     * case forwards only attend_type, so the class is chosen there.
     */
    private void goToClassorOrSet(int type) {
        List<RoleInfo> classes = XwgUtils.getClassRole();
        if(classes != null && classes.size() == 1){
            RoleInfo role = classes.get(0);
            List<Mygroup> groups = LitePal.where("gid=?",role.oid+"").find(Mygroup.class);
            if(groups != null && groups.size() > 0){
                Mygroup m = groups.get(0);
                startActivity(new Intent(this, SetAttendContactActivity.class).putExtra("attend_type",type).putExtra("group",m));
            }else{
                startActivity(new Intent(this, SelectClassActivity.class).putExtra("attend_type",type));
            }
        }else if(classes != null && classes.size() > 1){
            startActivity(new Intent(this, SelectClassActivity.class).putExtra("attend_type",type));
        }
    }


    //获取角色数据
    private void getRoleListBySchool() {
        QGHttpRequest.getInstance().getRoleListBySchool(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), new QGHttpHandler<RoleList>(getApplicationContext()) {
            @Override
            public void onGetDataSuccess(RoleList roleList) {
                // The local user is only updated when the server returns at least one role; an
                // empty or null result leaves the stored roles as they were.
                if (roleList != null && roleList.total > 0) {
                    Clientuser cu = XwgUtils.getUserData();
                    if (cu != null) {
                        // Roles are stored as a JSON string on the Clientuser row and written back
                        // to every row whose ccid matches. The whole user object is then mirrored
                        // under both preference keys.
                        cu.setRoles(new Gson().toJson(roleList.list));
                        cu.updateAll("ccid=?",cu.getCcid());
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info", new Gson().toJson(cu));
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info_types", new Gson().toJson(cu));
                        // The warning is shown after the refreshed roles have been saved, so the
                        // user sees it on entering the screen and not only when pressing a button.
                        if(!XwgUtils.isHeadMaster()){
                            Utils.showToast(getApplicationContext(),"您不是班主任,暂无权限使用考勤用餐功能");
                        }
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
            }
        });
    }

    /**
     * Decides the visibility of layout_one_card from the server reply. The panel is shown only
     * when code is 0 and data.is_open is 1. Any other successful reply hides it, while network
     * failure or timeout only shows a toast and leaves the visibility unchanged.
     */
    private void getOneCardPermit(String ccid, String sch_id) {
        QGHttpRequest.getInstance().oneCardAppIsOpen(AttendMainActivity.this, ccid, sch_id, new QGHttpHandler<OneCardResultBean>(AttendMainActivity.this, true) {

            @Override
            public void onGetDataSuccess(OneCardResultBean oneCardResultBean) {
                if(oneCardResultBean != null && oneCardResultBean.code == 0) {
                    if(oneCardResultBean.data != null && oneCardResultBean.data.is_open == 1) {
                        findViewById(R.id.layout_one_card).setVisibility(View.VISIBLE);
                    }else {
                        findViewById(R.id.layout_one_card).setVisibility(View.GONE);
                    }
                }else {
                    findViewById(R.id.layout_one_card).setVisibility(View.GONE);
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(AttendMainActivity.this, getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(AttendMainActivity.this, "网络连接超时，请重试");
            }
        });
    }

    /**
     * Resolves which school to query. If there is no school bean or sch_id is 0 or less, nothing
     * is requested. If sch_nums is 1, the permit check runs at once; for example, sch_id 12 is
     * sent as "12". Any other count opens the school picker tagged "one_card_access", and its
     * answer returns through selectSchool.
     */
    public void getOneCardData() {
        String ccid = XwgUtils.getUserUUID(AttendMainActivity.this);
        try {
            SchoolBean schoolBean = XwgUtils.getSchIdByUserType();
            if (schoolBean != null && schoolBean.sch_id > 0) {
                if (schoolBean.sch_nums == 1) {
                    getOneCardPermit(ccid, schoolBean.sch_id + "");
                } else {
                    startActivity(new Intent(this, SelectSchoolActivity.class).putExtra("from","one_card_access"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the observer stops the shared subject from holding and calling back into a
        // destroyed activity.
        SelectSchoolManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void selectSchool(final RoleInfo role, String from) {
        // Only selections tagged "one_card_access" are acted on, matching the tag set in
        // getOneCardData. The chosen role's topoid is used as the school id for the permit check.
        if(role != null && !StringUtil.isEmpty(from) && from.equals("one_card_access")) {
            String sch_id = role.topoid + "";
            String ccid = XwgUtils.getUserUUID(this);
            getOneCardPermit(ccid, sch_id);
        }
    }

}
