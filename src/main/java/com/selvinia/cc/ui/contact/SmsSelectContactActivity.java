/*
 * Lets the user pick SMS recipients from one group's members and returns the picks to the caller
 * in the "select_contact" extra. initData prepares the member list and adapter and starts loading
 * contacts. As the load listener registered in setListener, loadContactPrepare narrows some groups
 * to teacher contacts and loadContactFinish sets up the select-all and confirm buttons. Confirming
 * returns only the current picks, while the back key merges them with the picks the caller passed
 * in.
 */
package com.selvinia.cc.ui.contact;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 发送短信选择联系人的页面
 */
public class SmsSelectContactActivity extends ContactBaseActivity implements ContactBaseActivity.LoadContactListener {
    String tag;
    List<String> listSelectLast;

    @Override
    protected void initData() {
        super.initData();
        tag = getIntent().getStringExtra("from");
        listSelectLast = (List<String>) getIntent().getSerializableExtra("select_contact");
        changeCenterContent(getString(R.string.str_sms_choosereceiver));
        if (group != null) {
            hideBack();
            // The user's own ccid is removed so the user is not offered as a recipient.
            if (listMemberCcid != null && listMemberCcid.size() > 0) {
                String myCcid = XwgUtils.getUserCCID(getApplicationContext());
                listMemberCcid.remove(myCcid);
            }

            // For groups that need teacher filtering, the adapter gets a separate Mygroup carrying
            // the listed fields instead of the group field itself.
            Mygroup temp_group = group;
            if (XwgUtils.isNeedFilterTeacherGroup(group)) {
                temp_group = new Mygroup();
                temp_group.setGid(group.getGid());
                temp_group.setMembers(group.getMembers());
                temp_group.setIsowner(group.getIsowner());
                temp_group.setPid(group.getPid());
                temp_group.setPname(group.getPname());
                temp_group.setName(group.getName());
                temp_group.setType(group.getType());
                temp_group.setCcid(group.getCcid());
                temp_group.setChooseStatus(group.getChooseStatus());
                temp_group.setChooseContent(group.getChooseContent());
            }
            // listSelectLast is passed in so picks from an earlier visit can show as selected.
            adapter.initAdapterData(tag, true, select_head, btnNext, listSelectLast, left, temp_group);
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
        // Confirming needs at least one pick; the result then holds only the current picks plus a
        // flag that the choice is finished.
        if (adapter != null && adapter.listSelect != null && adapter.listSelect.size() > 0) {
            sendSms();
        } else {
            Utils.showToast(getApplicationContext(), "请选择联系人");
        }

    }

    private void sendSms() {
        Intent it = new Intent();
        it.putExtra("select_contact",
                (Serializable) adapter.listSelect);
        it.putExtra("smsgroupmembers_has_choosed_over", true);
        setResult(RESULT_OK, it);
        finish();
    }

    @Override
    public void loadContactFinish() {
        layout_next.setVisibility(View.GONE);
        select_head.setVisibility(View.GONE);
        // With a non-empty list, the left button is labelled select-all and the right button
        // confirm.
        if (listContact != null && (listContact == null || listContact.size() != 0)) {
            changeLeftContent("全选");
            changeRightMarkButton("确定");
            hideBack();
        } else {
            tvloadding.setText("暂无可选联系人");
            tvloadding.setVisibility(View.VISIBLE);
            left.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key returns the merged selection through backPage, which also finishes the
        // page; every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键

            backPage();
        }
        return false;
    }

    /**
     * Here back() toggles select-all instead of leaving; the page is left through the back key.
     */
    @Override
    protected void back() {
        selectAll();
    }

    private void selectAll() {
        if (adapter != null) {
            if (adapter.isSelectAll) {
                adapter.setIsSelectAll(false);
            } else {
                adapter.setIsSelectAll(true);
            }
        }
    }

    private void backPage() {
        // 传递数据
        Intent it = new Intent();
        // Earlier picks that belong to this group are replaced by the current choice, while picks
        // from elsewhere are kept. For example, last [a,x], members [a,b] and current [b] give
        // [b,x], since a was deselected here. listCurrentSelect is the adapter's own list, so it
        // grows in place.
        if (adapter != null && adapter.listSelect != null && adapter.listSelect.size() > 0) {
            List<String> listCurrentSelect = adapter.listSelect;
            if (listSelectLast != null && listSelectLast.size() > 0) {
                for (String value : listSelectLast) {
                    if (!listCurrentSelect.contains(value) && !isGroupMember(value)) {
                        listCurrentSelect.add(value);
                    }
                }
            }
            listSelectLast = listCurrentSelect;
        } else {
            // With nothing picked now, this group's members are removed from the earlier picks:
            // last [a,x] with members [a,b] becomes [x]. A null earlier list is returned as null.
            if (group != null) {//检测是否已经存在
                if (!StringUtil.isEmpty(group.getMembers())) {
                    List<String> listTemp = new ArrayList<String>();
                    if (listSelectLast != null && listSelectLast.size() > 0) {
                        for (String value : listSelectLast) {
                            if (!isGroupMember(value)) {
                                listTemp.add(value);
                            }
                        }
                        listSelectLast = listTemp;
                    }
                }
            }

        }
        it.putExtra("select_contact",
                (Serializable) listSelectLast);
        setResult(RESULT_OK, it);
        finish();
    }

    private boolean isGroupMember(String value) {
        // Expects members as an array-like string: ["a", "b"] becomes a and b after stripping and
        // trimming. group and its members must be non-null.
        String members = group.getMembers().replace("[", "").replace("]", "").replace("\"", "");
        for (String member : members.split(",")) {
            if (member.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadContactPrepare() {
        if (XwgUtils.isNeedFilterTeacherGroup(group)) {//群部中的教师对象需要过滤
            filterTeacher(listContact);
        }
    }

    //过滤按需要过滤掉非教师对象
    public void filterTeacher(List<Contactinfo> contactinfos) {
        if (contactinfos != null && contactinfos.size() > 0) {
            StringBuilder builder = new StringBuilder();
            List<Contactinfo> listTeacherTemp = new ArrayList<Contactinfo>();
            for (int i = 0; i < contactinfos.size(); i++) {
                Contactinfo info = contactinfos.get(i);
                // Type 1 contacts are kept, type 2 ccids are also removed from listMemberCcid, and
                // any other type is only dropped from the list.
                if (info.getType() == 1) {
                    listTeacherTemp.add(info);
                    builder.append(info.getCcid() + ",");
                } else if (info.getType() == 2) {

                    listMemberCcid.remove(info.getCcid());
                }
            }
            String teachers = "[]";
            if (builder.toString().length() > 0) {
                // For teachers t1 and t2 this gives [t1,t2,me], with the user's own ccid appended;
                // with no teachers it stays [].
                teachers = "[" + builder.toString().substring(0, builder.toString().length() - 1) + "," + XwgUtils.getUserCCID(this) + "]";
            }
            adapter.resetGroupMembersForHonor(teachers);
            // From here listContact holds only type 1 contacts.
            listContact = listTeacherTemp;
        }
    }
}
