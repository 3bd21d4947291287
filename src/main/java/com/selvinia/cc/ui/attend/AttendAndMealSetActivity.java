/*
 * Shows a settings screen with two entries, attendance and meal, and routes each tap to the
 * matching setup flow. Both entries check XwgUtils.hasRoles first and show a toast when it returns
 * false. Otherwise goToSetPage is called with a type code: 3 for attendance, 4 for meal.
 */
package com.selvinia.cc.ui.attend;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.XwgUtils;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 考勤、用餐设置
 */
public class AttendAndMealSetActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_attend_and_meal_set, null);
    }

    @Override
    protected void findViews() {
        changeLeftContent("设置");
    }

    @Override
    protected void setListener() {
        findViewById(R.id.attend_set).setOnClickListener(this);
        findViewById(R.id.meal_set).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attend_set:
                // The attendance and meal entries use the same role check and the same toast text.
                if (!XwgUtils.hasRoles()) {
                    AppUtils.showToast(getApplicationContext(), "班主任才有权限使用考勤功能！");
                } else {
                    goToSetPage(3);
                }
                break;
            case R.id.meal_set:
                if (!XwgUtils.hasRoles()) {
                    AppUtils.showToast(getApplicationContext(), "班主任才有权限使用考勤功能！");
                } else {
                    goToSetPage(4);
                }
                break;
        }
    }

    /**
     * The attendType value is passed unchanged as the "attend_type" extra to whichever screen is
     * opened.
     */
    private void goToSetPage(int attendType) {
        List<RoleInfo> roleList = XwgUtils.getRoleList();
        if (roleList != null && roleList.size() == 1) {// 一个班级直接进入
            // Runs a LitePal query on the local Mygroup table, matching gid to the single role's
            // oid as a string, and uses the first match.
            List<Mygroup> groups = DataSupport.where("gid=?", roleList.get(0).oid+"").find(Mygroup.class);
            if (groups != null && groups.size() > 0) {
                startActivity(new Intent(this, SetAttendContactActivity.class).putExtra("attend_type", attendType)
                        .putExtra("group", (Serializable) groups.get(0)));
            } else {
                // If no local group matches, the user picks a class on the selection screen.
                startActivity(new Intent(this, SelectClassActivity.class).putExtra("attend_type", attendType));
            }
        } else if (roleList != null && roleList.size() > 1) {// 多个班级继续选择班级
            startActivity(new Intent(this, SelectClassActivity.class).putExtra("attend_type", attendType));
        }
    }
}
