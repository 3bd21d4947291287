/*
 * Lets the user pick several students of a group and returns their ccids under "select_contact".
 * Earlier choices arrive in the same extra and are kept in listSelectLast. The next button returns
 * only the current selection, along with a flag saying the choice is complete. Back, through the
 * key or the title bar, merges the selection with earlier ccids that are not in this group.
 * Teachers are always filtered out of the list before it is shown.
 */
package com.selvinia.cc.ui.contact;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HonorSelectContactActivity extends ContactBaseActivity implements ContactBaseActivity.LoadContactListener {
    String tag;
    /**
     * Filled from the "select_contact" extra, and null when the extra is missing.
     */
    List<String> listSelectLast;


    @Override
    protected void initData() {
        super.initData();
        tag = getIntent().getStringExtra("from");
        listSelectLast = (List<String>) getIntent().getSerializableExtra("select_contact");
        if (group != null) {
            changeCenterContent(group.getName());
            if (listMemberCcid != null && listMemberCcid.size() > 0) {
                //从聊群成员中去掉自己
                listMemberCcid.remove(XwgUtils.getUserCCID(getApplicationContext()));
            }
            // Unlike ContactSetAdminActivity, this passes right_mark and allows multiple
            // selection.
            adapter.initAdapterData(tag, true, select_head, btnNext, listSelectLast, right_mark, group);
            getContactfromDataBase();
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        setLoadContactListener(this);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing selected, a toast is shown and the screen stays open.
                if (adapter != null && adapter.listSelect != null && adapter.listSelect.size() > 0) {
                    // Disabled before finishing so a second tap cannot send the result again.
                    btnNext.setEnabled(false);
                    sendSms();
                } else {
                    Utils.showToast(getApplicationContext(), "请选择联系人");
                }


            }
        });

    }


    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        selectAll();
    }

    private void sendSms() {
        Intent intent = new Intent();
        // Returns only the current selection. Earlier choices from other groups are not merged
        // here, unlike backPage.
        intent.putExtra("select_contact", (Serializable) adapter.listSelect);
        intent.putExtra("smsgroupmembers_has_choosed_over", true);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void loadContactFinish() {
        // Reduces to listContact being non-null and non-empty.
        if (listContact != null && (listContact == null || listContact.size() != 0)) {
            changeRightMarkButton("全选");
            // Adds bottom padding to the list while layout_next is shown below it.
            listview_contact.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.contact_list_padding));
            layout_next.setVisibility(View.VISIBLE);
            select_head.setVisibility(View.GONE);
        } else {// 没有选择人的时候
            tvloadding.setText("暂无可选联系人");
            tvloadding.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backPage();
                break;

            default:
                break;

        }
        return false;

    }

    @Override
    protected void back() {
        backPage();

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

    /**
     * Merges the current choice with the earlier one. Earlier ccids that do not occur in this
     * group's members string were picked elsewhere, so they are kept. Earlier ccids inside this
     * group survive only if still selected. The check compares whole ccids taken from the string.
     */
    private void backPage() {
        Intent intent = new Intent();
        if (adapter != null && adapter.listSelect != null && adapter.listSelect.size() > 0) {
            // listSel is the adapter's own list, so ccids added to it below also change the
            // adapter's selection.
            List<String> listSel = adapter.listSelect;
            if (listSelectLast != null && listSelectLast.size() > 0) {
                // For example, with earlier choices [x,y], members "[y,z]" and selection [z], x is
                // kept because it is not a member and y is dropped because it is a member. The
                // result is [z,x].
                for (String s : listSelectLast) {
                    if (!listSel.contains(s)) {
                        if (!isGroupMember(s)) {
                            listSel.add(s);
                        }
                    }
                }
            }
            listSelectLast = listSel;
        } else if (group != null && !StringUtil.isEmpty(group.getMembers())) {
            List<String> listSel = new ArrayList<String>();
            if (listSelectLast != null && listSelectLast.size() > 0) {
                for (String s : listSelectLast) {
                    if (!isGroupMember(s)) {
                        listSel.add(s);
                    }
                }
                listSelectLast = listSel;
            }
        }


        intent.putExtra("select_contact", (Serializable) listSelectLast);
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * Splits the members string on brackets, commas, quotes and whitespace, then compares whole
     * tokens. For example, "[\"a\",\"b\"]" yields a and b, so "ab" is not treated as a member.
     * group and its members must be non-null.
     */
    private boolean isGroupMember(String ccid) {
        for (String m : group.getMembers().split("[\\[\\],\"\\s]+")) {
            if (m.equals(ccid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same logic as ContactSetAdminActivity.filterTeacher. Only type 1 contacts stay, type 2 ccids
     * leave listMemberCcid, and the adapter gets the student ccids plus the user's own ccid.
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
                // Removes the trailing comma before the own ccid is appended.
                String temmpMembers = sb.toString().substring(0, sb.toString().length() - 1);
                members = "[" + temmpMembers + "," + XwgUtils.getUserCCID(this) + "]";
            } else {
                members = "[]";
            }
            adapter.resetGroupMembersForHonor(members);

            this.listContact = mListContact;

        }
    }

    @Override
    public void loadContactPrepare() {
        // Runs for every group, unlike ContactSetAdminActivity, which filters only when XwgUtils
        // requires it.
        this.filterTeacher(listContact);
    }
}
