/*
 * Lets the user choose one contact of the current group as its class admin, or clear the admin,
 * and returns the updated group to the caller. initData stores the current admin's ccid in
 * listSelectLast, sets the adapter to single-select, and starts loading contacts; the base class
 * then calls loadContactPrepare and loadContactFinish as this class's LoadContactListener.
 * Pressing the right mark sends either a set request or an unset request. On success, the group's
 * admin list is rewritten, saved to the database, stored on XwgcApplication as class_group, and
 * put in the result Intent under "group".
 */
package com.selvinia.cc.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.AdminBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactSetAdminActivity extends ContactBaseActivity implements ContactBaseActivity.LoadContactListener {
    /**
     * Holds the "from" extra and is passed unchanged to the adapter as its tag.
     */
    String tag;
    /**
     * Holds the ccid of the admin at the time the screen opened, or stays empty if there was none.
     * rightMarkClick uses it to tell whether an empty selection means the admin should be cleared.
     */
    List<String> listSelectLast = new ArrayList<String>();


    @Override
    protected void initData() {
        super.initData();
        tag = getIntent().getStringExtra("from");
        changeCenterContent(getString(R.string.str_xwg_194));
        // If the group is null, the adapter is not set up and no contacts are loaded.
        if (group != null) {
            Mygroup mGroup = group;
            //过滤掉教师
            if (XwgUtils.isNeedFilterTeacherGroup(group)) {
                // The copy keeps the listed fields but not the class_admin lists, so the adapter
                // works on a version of the group without the admin data.
                mGroup = new Mygroup();
                mGroup.setGid(group.getGid());
                mGroup.setMembers(group.getMembers());
                mGroup.setIsowner(group.getIsowner());
                mGroup.setPid(group.getPid());
                mGroup.setPname(group.getPname());
                mGroup.setName(group.getName());
                mGroup.setType(group.getType());
                mGroup.setCcid(group.getCcid());
                mGroup.setChooseStatus(group.getChooseStatus());
                mGroup.setChooseContent(group.getChooseContent());
            }
            // Only the first admin is taken as the preselection, even if class_admin holds
            // several.
            if (group.getClass_admin() != null && group.getClass_admin().size() > 0) {
                AdminBean adminUcBean = group.getClass_admin().get(0);
                listSelectLast.add(adminUcBean.getCcid());

            }
            // The admin's ccid is passed as the starting selection. Null is passed where
            // HonorSelectContactActivity passes right_mark.
            adapter.initAdapterData(tag, true, select_head, btnNext, listSelectLast, null, mGroup);

            // Single-select mode is why rightMarkClick reads only index 0 of listSelect and
            // listSelectName.
            adapter.setSingleSelect(true);
            getContactfromDataBase();
        }
    }


    @Override
    protected void setListener() {
        super.setListener();
        setLoadContactListener(this);
    }


    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        try {
            // There are three cases. If a contact is picked, a set request is sent. If nothing is
            // picked but an admin existed, an unset request is sent. If nothing is picked and no
            // admin existed, nothing happens and the screen stays open.
            if (adapter != null && adapter.listSelect != null && adapter.listSelect.size() > 0) {
                // Assumes listSelectName holds names in the same order as the ccids in listSelect.
                bcommonSetAdmin(adapter.listSelect.get(0), adapter.listSelectName.get(0));
            } else {
                if (listSelectLast != null && listSelectLast.size() > 0) {
                    bcommonUnSetAdmin(listSelectLast.get(0));
                }

            }
          } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the set-admin request for ccid. On status 1 it replaces the group's admin list with a
     * single entry built from ccid and name, then finishes with RESULT_OK.
     */
    private void bcommonSetAdmin(final String ccid,final String name) {
        try {
            // Disabled so the request cannot be sent twice. Every callback below enables it again.
            right_mark.setEnabled(false);
            String ccidUUID = XwgUtils.getUserUUID(getApplicationContext());
            // Without a group, an empty gid is sent.
            String group_id=group!=null?group.getGid():"";
            QGHttpRequest.getInstance().bcommonSetAdmin(getApplicationContext(), ccidUUID, group_id,ccid,new QGHttpHandler<StatusBean>(this,true) {

                @Override
                public void onGetDataSuccess(StatusBean data) {
                    right_mark.setEnabled(true);
                    // Any response other than status 1 counts as a failure and opens an error
                    // dialog. The screen stays open so the user can retry.
                    if (data != null && data.getStatus() == 1) {
                        Utils.showToast(getApplicationContext(), "设置网络班长成功");
                        Intent intent=new Intent();
                        // The new admin replaces any earlier admins instead of being added to
                        // them.
                        List<AdminBean> list=new ArrayList<AdminBean>();
                        AdminBean bean=new AdminBean();
                        bean.setCcid(ccid);
                        bean.setName(name);
                        list.add(bean);
                        if(group!=null){
                            group.setClass_admin(list);
                            // class_admins is the JSON copy of class_admin, and it is written from
                            // the same list so the two stay in step.
                            group.setClass_admins(new Gson().toJson(list));
                            // Saves the changed fields to every stored row whose gid matches this
                            // group.
                            group.updateAll("gid=?",group.getGid());
                        }
                        // Shares the updated group at application level in addition to returning
                        // it in the result.
                        XwgcApplication.getInstance().class_group = group;
                        intent.putExtra("group",group);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    } else {
                        // A message from the server is shown in preference to the generic failure
                        // text.
                        if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());

                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "设置网络班长失败");

                        }
                    }

                }

                @Override
                public void onNetWorkFailure() {
                    right_mark.setEnabled(true);
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onNetWorkTimeOut() {
                    right_mark.setEnabled(true);
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }private void bcommonUnSetAdmin(final String ccid) {
        // Works like bcommonSetAdmin, but on success it stores an empty admin list, so
        // class_admins becomes "[]".
        try {
            // Disabled until one of the callbacks runs, which blocks repeated unset requests.
            right_mark.setEnabled(false);
            String ccidUUID = XwgUtils.getUserUUID(getApplicationContext());
            String group_id=group!=null?group.getGid():"";
            QGHttpRequest.getInstance().bcommonUnSetAdmin(getApplicationContext(), ccidUUID, group_id,ccid,new QGHttpHandler<StatusBean>(this,true) {

                @Override
                public void onGetDataSuccess(StatusBean data) {
                    right_mark.setEnabled(true);
                    if (data != null && data.getStatus() == 1) {

                        Intent intent=new Intent();
                        List<AdminBean> list=new ArrayList<AdminBean>();
                        if(group!=null){
                            group.setClass_admin(list);
                            group.setClass_admins(new Gson().toJson(list));
                            group.updateAll("gid=?",group.getGid());
                        }
                        XwgcApplication.getInstance().class_group = group;
                        intent.putExtra("group",group);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    } else {
                        if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());

                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "取消网络班长失败");

                        }
                    }

                }

                @Override
                public void onNetWorkFailure() {
                    right_mark.setEnabled(true);
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onNetWorkTimeOut() {
                    right_mark.setEnabled(true);
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadContactFinish() {
        layout_next.setVisibility(View.GONE);
        select_head.setVisibility(View.GONE);
        // The condition reduces to listContact being non-null and non-empty.
        if (listContact != null && (listContact == null || listContact.size() != 0)) {
            // With contacts to choose from, the left button reads back and the right mark becomes
            // the confirm button that triggers rightMarkClick.
            changeLeftContent(getString(R.string.str_back));
            changeRightMarkButton("确定");
            hideBack();
        } else {// 没有选择人的时候
            tvloadding.setText("暂无可选联系人");
            tvloadding.setVisibility(View.VISIBLE);
            // The left button is hidden when there is nothing to choose. The back key still closes
            // the screen through onKeyDown.
            left.setVisibility(View.GONE);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Finishing without calling setResult leaves the result as RESULT_CANCELED, so the
                // caller receives no group.
                finish();
                break;

            default:
                break;

        }
        return false;

    }

    @Override
    protected void back() {
        finish();

    }

    /**
     * Flips the adapter's select-all flag, so each call reverses the previous one.
     */
    private void selectAll() {
        if (adapter != null) {
            if (adapter.isSelectAll) {
                adapter.setIsSelectAll(false);
            } else {
                adapter.setIsSelectAll(true);
            }
        }

    }

    @Override
    public void loadContactPrepare() {
        //过滤掉教师
        if (XwgUtils.isNeedFilterTeacherGroup(group)) {
            this.filterTeacher(listContact);
        }
    }

    /**
     * Keeps only contacts of type 1 and removes the ccids of type 2 contacts from listMemberCcid.
     * It then gives the adapter a members string made of the student ccids plus the user's own
     * ccid. For example, students a and b give "[a,b,<own ccid>]". If there are no students the
     * string is "[]" without the own ccid. A null or empty list leaves everything unchanged.
     */
    public void filterTeacher(List<Contactinfo> listContact) {
        if (listContact != null && listContact.size() > 0) {

            StringBuilder sb = new StringBuilder();
            List<Contactinfo> mListContact = new ArrayList<Contactinfo>();
            for (int j = 0; j < listContact.size(); j++) {

                Contactinfo contactInfo = listContact.get(j);
                if (contactInfo.getType() == 1) {//type:1表示学生
                    mListContact.add(contactInfo);
                    sb.append(contactInfo.getCcid() + ",");
                } else if (contactInfo.getType() == 2) {//2.教师
                    //移除存在群成员中的教师
                    listMemberCcid.remove(contactInfo.getCcid());
                }
            }
            String members = "";
            if (sb.toString().length() > 0) {
                // Drops the trailing comma left by the loop, turning "a,b," into "a,b".
                String temmpMembers = sb.toString().substring(0, sb.toString().length() - 1);
                members = "[" + temmpMembers + "," + XwgUtils.getUserCCID(this) + "]";
            } else {
                members = "[]";
            }
            adapter.resetGroupMembersForHonor(members);

            // Replaces the base class's list, so only students are shown once loading finishes.
            this.listContact = mListContact;

        }
    }
}
