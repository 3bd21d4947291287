/*
 * Menu screen for the one-card features. Four entries handle clicks: trade, water and power
 * records open their screens directly. The access-control entry first fetches the user's roles
 * from the server. On a response with a positive total, the roles are written to the current
 * user's database row and to two shared-preference entries, and only after that is the head-master
 * check made. A head master is routed to a class's door records or to class selection; any other
 * user opens the general door record screen.
 */
package com.selvinia.cc.ui.onecard;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.RoleList;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.attend.SelectClassActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import java.util.List;

import org.litepal.LitePal;

public class OneCardMainActivity extends BaseActivity implements View.OnClickListener {

    public static void actionStart(Context context){
        context.startActivity(new Intent(context,OneCardMainActivity.class));
    }

    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_one_card_main,null);
        return view;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {
        // The views are looked up here directly, which is why findViews has nothing to do.
        findViewById(R.id.one_card_trade_record).setOnClickListener(this);
        findViewById(R.id.one_card_water_record).setOnClickListener(this);
        findViewById(R.id.access_control_record).setOnClickListener(this);
        findViewById(R.id.one_card_power_record).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        changeLeftContent(getString(R.string.str_one_card_tong_title));
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.one_card_trade_record){
            //进入充值消费记录
            OneCardBillListActivity.actionStart(this);
        }else if(v.getId() == R.id.access_control_record){
            // Nothing opens on a network failure, a timeout, an empty role list or missing user
            // data.
            getRoleListBySchool();
        }else if(v.getId() == R.id.one_card_water_record){
            OneCardWaterRecordActivity.actionStart(this);
        }else if(v.getId() == R.id.one_card_power_record){
            OneCardPowerRecordActivity.actionStart(this);
        }

    }

    private void goToClassorDoorRecord() {
        // With exactly one class role, the matching group is looked up by gid. If it exists, that
        // class's door records open; otherwise class selection opens. Several roles always lead to
        // class selection, and a null or empty role list leads nowhere.
        List<RoleInfo> gidsList = XwgUtils.getClassRole();
        if (gidsList != null && gidsList.size() == 1) {
            // The int oid is turned into a String for the LitePal query argument.
            List<Mygroup> mygroups = LitePal.where("gid=?", gidsList.get(0).oid + "").find(Mygroup.class);
            if (mygroups != null && mygroups.size() > 0) {
                startActivity(new Intent(this, DoorRecordTeacherActivity.class).putExtra("oid", mygroups.get(0).getGid()));
            } else {
                startActivity(new Intent(this, SelectClassActivity.class).putExtra("from", "door_record"));
            }
        } else if (gidsList != null && gidsList.size() > 1) {
            startActivity(new Intent(this, SelectClassActivity.class).putExtra("from", "door_record"));
        }
    }

    private void getRoleListBySchool() {
        // The request and its handler are given the application context, so they do not hold this
        // activity's context.
        QGHttpRequest.getInstance().getRoleListBySchool(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), new QGHttpHandler<RoleList>(getApplicationContext()) {
            @Override
            public void onGetDataSuccess(RoleList data) {
                if (null != data && data.total > 0) {
                    Clientuser userData = XwgUtils.getUserData();
                    if (userData != null) {
                        // The roles are stored as the JSON of data.list on the user object, and
                        // the database row with the same ccid is updated.
                        userData.setRoles(new Gson().toJson(data.list));
                        userData.updateAll("ccid=?", userData.getCcid());
                        // The whole updated user object is saved as the same JSON under both
                        // preference keys.
                        SharePrefrenceUtil.instance(OneCardMainActivity.this.getApplicationContext()).saveString("user_info", new Gson().toJson(userData));
                        SharePrefrenceUtil.instance(OneCardMainActivity.this.getApplicationContext()).saveString("user_info_types", new Gson().toJson(userData));
                        // This check runs after the roles are saved in both places above.
                        if (XwgUtils.isHeadMaster()) {
                            goToClassorDoorRecord();
                        } else {
                            DoorRecordActivity.actionStart(OneCardMainActivity.this);
                        }
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(OneCardMainActivity.this.getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(OneCardMainActivity.this.getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }
}
