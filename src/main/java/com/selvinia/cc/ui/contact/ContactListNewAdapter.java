/*
 * Backs a contact list that works either as a plain list or as a picker. In picker mode it keeps
 * listChecked parallel to listContact (1 chosen, 0 not chosen, -1 already a member found in the
 * members text) and listSelect, the chosen ccids. It mirrors listSelect into the SelectHeadAdapter
 * strip and into the count on the right TextView. setData builds the states and posts message
 * 10000 to the handler, which refreshes the strip, rows and count, or reapplies select-all. Row
 * and checkbox taps go through selectContact, which changes one state and repeats that refresh.
 * setMembes has to run before setData for members to be marked -1.
 */
package com.selvinia.cc.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.adapter.SelectHeadAdapter;
import com.selvinia.cc.ui.widget.MyHorizontalListView;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ContactListNewAdapter extends BaseAdapter {

    Context context;
    List<Contactinfo> listContact;
    /**
     * One state per row of listContact, in the same order. Only setData builds it, and only in
     * picker mode, so outside picker mode it stays null and the row work in setIsSelectAll and
     * showCountView is skipped.
     */
    List<Integer> listChecked;
    /**
     * Ccids chosen so far. It is kept across setData calls, so picks survive a new contact list,
     * and it is what the head strip and the count show.
     */
    public List<String> listSelect = new ArrayList<>();
    /**
     * Filled only by the single-select path of selectContact, where it holds the one chosen name.
     */
    public List<String> listSelectName = new ArrayList<>();
    DisplayImageOptions options;
    /**
     * Number of rows marked -1 by the latest setData; when it equals the row count, showCountView
     * hides the next and select-all buttons.
     */
    int memberCount = 0;
    public boolean isSelectContact;//是否选择联系人
    MyHorizontalListView select_head;
    SelectHeadAdapter selectAdapter;
    TextView right;

    TextView btnSelectAll;
    public boolean isSelectAll;
    /**
     * Selection handed in by the caller; it seeds listSelect and is the base that setIsSelectAll
     * rebuilds from.
     */
    List<String> listSelectLast;
    Mygroup group;
    public boolean isSingleSelect;
    /**
     * Searched for each row's ccid with String.contains, so a row counts as a member when its ccid
     * appears anywhere in this text as a substring.
     */
    String members;


    public ContactListNewAdapter(Context context, DisplayImageOptions options) {
        this.context = context;
        this.options = options;
    }

    /**
     * In picker mode this wires the head strip and seeds listSelect from listSelectLast, skipping
     * ccids already present; outside picker mode the views passed in are ignored, and the closing
     * showCountView does nothing because right stays null.
     */
    public ContactListNewAdapter(Context context, String tag, DisplayImageOptions options,
                                 boolean isSelectContact, MyHorizontalListView select_head,
                                 TextView right, List<String> listSelectLast, TextView btnSelectAll,
                                 Mygroup group) {
        this.context = context;
        this.options = options;
        this.isSelectContact = isSelectContact;
        this.group = group;
        this.tag = tag;
        if (isSelectContact) {
            this.select_head = select_head;
            this.btnSelectAll = btnSelectAll;
            if (selectAdapter == null) {
                selectAdapter = new SelectHeadAdapter(context, options);
            }
            select_head.setAdapter(selectAdapter);
            this.right = right;
            if (listSelectLast != null && listSelectLast.size() > 0) {
                this.listSelectLast = listSelectLast;
                for (String ccid : listSelectLast) {
                    if (!listSelect.contains(ccid)) {
                        listSelect.add(ccid);
                    }
                }
                selectAdapter.setData(listSelectLast);
                selectAdapter.notifyDataSetChanged();
            }
        }
        showCountView();
    }

    /**
     * Same setup as the picker constructor, for an adapter built with the short one. selectAdapter
     * is created only once, so a second call reuses it and adds new seeds to listSelect without
     * clearing the old ones.
     */
    public void initAdapterData(String tag, boolean isSelectContact, MyHorizontalListView select_head,
                                TextView right, List<String> listSelectLast, TextView btnSelectAll,
                                Mygroup group) {
        this.isSelectContact = isSelectContact;
        this.group = group;
        this.tag = tag;
        if (isSelectContact) {
            this.select_head = select_head;
            this.btnSelectAll = btnSelectAll;
            if (selectAdapter == null) {
                selectAdapter = new SelectHeadAdapter(context, options);
            }
            select_head.setAdapter(selectAdapter);
            this.right = right;
            if (listSelectLast != null && listSelectLast.size() > 0) {
                this.listSelectLast = listSelectLast;
                for (String ccid : listSelectLast) {
                    if (!listSelect.contains(ccid)) {
                        listSelect.add(ccid);
                    }
                }
                selectAdapter.setData(listSelectLast);
                selectAdapter.notifyDataSetChanged();
            }
        }
        showCountView();
    }

    public void setMembes(String members) {
        this.members = members;
    }

    /**
     * Writes into the group passed at setup, which showCountView and setIsSelectAll read back
     * through getMembers; group must be set before this is called.
     */
    public void resetGroupMembersForHonor(String member) {
        this.group.setMembers(member);
    }

    public void setSingleSelect(boolean isSingleSelect) {
        this.isSingleSelect = isSingleSelect;
    }

    String tag = "";
    /**
     * States are rebuilt only in picker mode and only for a non-empty list; a null or empty list
     * leaves the previous listChecked in place while getCount returns 0. memberCount is reset at
     * each rebuild.
     */
    public synchronized void setData(List<Contactinfo> listContact) {
        this.listContact = listContact;
        if (isSelectContact) {
            if (listContact != null && listContact.size() > 0) {
                {
                    listChecked = new ArrayList<Integer>();/**** 1 选中, 0 不选中, -1 已是成员 */
                    memberCount = 0;
                    if (listSelect == null) {
                        listSelect = new ArrayList<String>();
                    }
                    for (Contactinfo contactinfo : listContact) {
                        // The member test comes first, so a member whose ccid is also in
                        // listSelect still gets -1.
                        if (!StringUtil.isEmpty(members) && members.contains(contactinfo.getCcid())) {
                            listChecked.add(-1);
                            memberCount++;
                        } else if (contactinfo != null && listSelect != null
                                && listSelect.size() > 0) {
                            if (listSelect.contains(contactinfo.getCcid())) {
                                listChecked.add(1);
                            } else {
                                listChecked.add(0);
                            }
                        } else {
                            listChecked.add(0);
                        }
                    }
                }
            }
        }
        // The refresh is posted rather than run here, so it happens after this call returns, on
        // the thread the handler is bound to.
        handler.sendEmptyMessage(10000);
    }

    /**
     * Built without a Looper argument, so it is bound to the looper of the thread that creates the
     * adapter, and message 10000 is handled there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000:
                    // With select-all on, the new rows other than members are set to 1 again
                    // instead of keeping the states just built.
                    if (isSelectAll) {
                        setIsSelectAll(true);
                    } else {
                        if (selectAdapter != null) {
                            selectAdapter.setData(listSelect);
                            selectAdapter.notifyDataSetChanged();
                        }
                        notifyDataSetChanged();
                        showCountView();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Sets every row not marked -1 to 1 or 0, then rebuilds listSelect and the head strip. Nothing happens while
     * listChecked is null or empty, and listSelect is left alone when btnSelectAll is null.
     */
    public synchronized void setIsSelectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        if (listChecked != null && listChecked.size() > 0) {
            for (int i = 0; i < listChecked.size(); i++) {
                if (listChecked.get(i) == -1) {
                    continue;
                }
                if (isSelectAll) {// 全选
                    listChecked.set(i, 1);
                } else {
                    listChecked.set(i, 0);
                }
            }
            // Without btnSelectAll only the row states change; listSelect and the head strip keep
            // their old contents.
            if (btnSelectAll != null) {
                listSelect = new ArrayList<String>();
                // When a prior selection exists, listSelect becomes that same list object rather
                // than a copy, and the select-all loop below adds to it.
                if (listSelectLast != null && listSelectLast.size() > 0) {
                    listSelect = listSelectLast;
                }
                if (isSelectAll) {
                    if (listContact != null && listContact.size() > 0) {
                        for (Contactinfo info : listContact) {
                            // A contact is added only when members is empty or does not contain
                            // its ccid, and the inner check keeps a ccid from being listed twice.
                            if (!listSelect.contains(info)
                                    && (StringUtil.isEmpty(members)
                                    || (!StringUtil.isEmpty(members) && !members
                                    .contains(info.getCcid())))) {
                                if (!listSelect.contains(info.getCcid())) {
                                    listSelect.add(info.getCcid());
                                }
                            }

                        }
                    }
                    btnSelectAll.setText("取消");
                } else {// 清空
                    // Clearing starts from an empty list, and from listSelectLast only ccids not
                    // found in the group's members text are put back. Example: members text
                    // holding A and listSelectLast [A, B] leave listSelect as [B].
                    listSelect = new ArrayList<String>();
                    if (group != null && !StringUtil.isEmpty(group.getMembers())) {
                        if (listSelectLast != null && listSelectLast.size() > 0) {
                            for (String ccid : listSelectLast) {
                                if (group.getMembers().contains(ccid)) {
                                    listSelect.remove(ccid);
                                } else {
                                    listSelect.add(ccid);
                                }
                            }
                        }
                    }
                    // Member rows that lost their -1 state go back to -1 so they stay
                    // checked and disabled.
                    if (listContact != null && listContact.size() > 0) {
                        for (int i = 0; i < listContact.size(); i++) {
                            Contactinfo contactinfo = listContact.get(i);
                            if (contactinfo != null && !StringUtil.isEmpty(contactinfo.getCcid())) {
                                if (!StringUtil.isEmpty(members) && members.contains(contactinfo.getCcid())) {
                                    listChecked.set(i, -1);
                                }
                            }
                        }
                    }
                    // In single-select mode the button label is left as it is.
                    if (!isSingleSelect) {
                        btnSelectAll.setText("全选");
                    }
                }
                if (selectAdapter != null) {
                    selectAdapter.setData(listSelect);
                    selectAdapter.notifyDataSetChanged();
                }
            }
            notifyDataSetChanged();
            showCountView();
        }
    }

    @Override
    public int getCount() {
        if (listContact != null && listContact.size() > 0) {
            return listContact.size();
        } else {
            return 0;
        }
    }

    @Override
    public Contactinfo getItem(int position) {
        if (listContact != null && listContact.size() > 0) {
            return listContact.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.contact_list_item_2, null);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.tvLetter);
            viewHolder.tvStudentName = (TextView) view.findViewById(R.id.tvStudentName);
            viewHolder.tvStudentPhone = (TextView) view
                    .findViewById(R.id.tvStudentPhone);
            viewHolder.headImage = (ImageView) view.findViewById(R.id.headImage);
            viewHolder.ckSelect = (CheckBox) view.findViewById(R.id.ckSelect);
            viewHolder.ivCopy = (ImageView) view.findViewById(R.id.ivCopy);
            if (isSelectContact) {
                viewHolder.ckSelect.setVisibility(View.VISIBLE);
            }
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Any exception while binding is printed, and the row view is returned as it stands.
        try {
            if (listContact != null && listContact.size() > 0) {
                final Contactinfo bean = listContact.get(position);
                if (bean != null) {
                    viewHolder.tvStudentName.setText(bean.getName());
                    // Only teacher accounts see the mobile number, and so only they can tap it to
                    // dial; for everyone else the field is emptied and gone.
                    if (XwgUtils.isTeacher(context)) {// 老师将显示的内容全部显示全
                        viewHolder.tvStudentPhone.setText(bean.getMobile());
                        viewHolder.tvStudentPhone.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tvStudentPhone.setText("");
                        viewHolder.tvStudentPhone.setVisibility(View.GONE);
                    }
                    // Type 2 contacts get a blue name. Every other type is reset to the dark
                    // colour, which a reused row needs so that blue does not carry over.
                    if (bean.getType() == 2) {
                        viewHolder.tvStudentName.setTextColor(context.getResources()
                                .getColor(R.color.blue));
                    }
                    else {
                        viewHolder.tvStudentName.setTextColor(context.getResources()
                                .getColor(R.color.DarkText));
                    }
                    // The head image URL is built from the ccid with a size of 110.
                    ImageUtil.displayImageHead(context,
                            ImageUtil.getQiniuHeadUrl(bean.getCcid(), 110),
                            viewHolder.headImage, options);
                    /*** 1表示选中，0表示未选中 */
                    showCheckStatusView(viewHolder, position);

                    // Listeners are set on every bind so they capture this row's position and
                    // bean, not those of the row the view was last used for.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isSelectContact) {
                                selectContact(position);
                            }
                        }
                    });

                    // Unlike the row click, this calls selectContact without checking picker mode;
                    // selectContact checks it itself on the multi-select path.
                    viewHolder.ckSelect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectContact(position);
                        }
                    });

                    viewHolder.ivCopy.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Teachers copy "name:mobile"; everyone else copies the name only, and
                            // an empty result is not copied.
                            StringBuilder sbContact = new StringBuilder();
                            if (XwgUtils.isTeacher(context)) {
                                sbContact.append(bean.getName() + ":" + bean.getMobile());
                            } else {
                                sbContact.append(bean.getName());
                            }
                            String content = sbContact.toString();
                            if (!StringUtil.isEmpty(content)) {
                                XwgUtils.copyContactUser2(context, content);
                            }
                        }
                    });
                    viewHolder.tvStudentPhone.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (bean != null && !StringUtil.isEmpty(bean.getMobile())) {
                                Intent intentPhone = new Intent(Intent.ACTION_DIAL,
                                        Uri.parse("tel:" + bean.getMobile()));
                                // FLAG_ACTIVITY_NEW_TASK lets the dialer start from a context that
                                // is not an Activity.
                                intentPhone
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intentPhone);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Maps -1 to a checked, disabled box, 1 to checked and enabled, and 0 to unchecked and
     * enabled. Outside picker mode, or with no state for the position, the checkbox keeps whatever
     * the reused view had.
     */
    private void showCheckStatusView(ViewHolder viewHolder, int position) {
        if (isSelectContact) {
            if (listChecked != null && listChecked.size() > 0
                    && position < listChecked.size()) {
                int recordID = listChecked.get(position);
                switch (recordID) {
                    case -1:
                        viewHolder.ckSelect.setChecked(true);
                        viewHolder.ckSelect.setEnabled(false);
                        break;
                    case 0:
                        viewHolder.ckSelect.setChecked(false);
                        viewHolder.ckSelect.setEnabled(true);
                        break;
                    case 1:
                        viewHolder.ckSelect.setChecked(true);
                        viewHolder.ckSelect.setEnabled(true);
                        break;
                }
            }

        }
    }

    /**** 1表示选中，0表示未选中 */
    protected void selectContact(int position) {
        // Single-select flips the tapped row, then zeroes every row, including rows marked -1, and
        // restores only the tapped one, so at most one ccid and name stay chosen. Example: with
        // states [0,1,0], a tap on row 2 gives recordID 1; all rows are set to 0, row 2 is set
        // back to 1, and listSelect holds row 2's ccid. A second tap on row 2 leaves every row at
        // 0 and listSelect empty.
        if (isSingleSelect && listChecked.get(position) != -1) {
            if (listSelect == null) {
                listSelect = new ArrayList<String>();
            }
            if (listSelectName == null) {
                listSelectName = new ArrayList<String>();
            }
            Contactinfo bean = getItem(position);
            int recordID = listChecked.get(position);
            // Only 0 and 1 flip; the guard above keeps -1 rows out.
            switch (recordID) {
                case 0:
                    recordID = 1;
                    break;
                case 1:
                    recordID = 0;
                    break;
            }

            listChecked.set(position, recordID);
            if (bean != null && listSelect != null) {
                listSelect.clear();
                listSelectName.clear();
                if (listChecked != null && listChecked.size() > 0) {
                    for (int i = 0; i < listChecked.size(); i++) {
                        listChecked.set(i, 0);
                    }
                }
                if (recordID == 1) {
                    listSelect.add(bean.getCcid());
                    listSelectName.add(bean.getName());
                } else {
                    listSelect.clear();
                }
                listChecked.set(position, recordID);
                selectAdapter.setData(listSelect);
                selectAdapter.notifyDataSetChanged();
                showCountView();
                notifyDataSetChanged();
            }
        } else {
            /*** 1表示选中，0表示未选中 */
            if (isSelectContact && listChecked.get(position) != -1) {
                if (listSelect == null) {
                    listSelect = new ArrayList<String>();
                }
                Contactinfo bean = getItem(position);
                int recordID = listChecked.get(position);
                switch (recordID) {
                    case 0:
                        recordID = 1;
                        break;
                    case 1:
                        recordID = 0;
                        break;
                }

                listChecked.set(position, recordID);
                if (bean != null && listSelect != null) {
                    if (recordID == 1) {
                        if (!listSelect.contains(bean.getCcid())) {
                            listSelect.add(bean.getCcid());
                        }
                    } else {
                        if (listSelect.contains(bean.getCcid())) {
                            listSelect.remove(bean.getCcid());
                        }
                    }
                    selectAdapter.setData(listSelect);
                    selectAdapter.notifyDataSetChanged();
                    showCountView();
                    notifyDataSetChanged();
                }
            }
        }
    }

    static class ViewHolder {
        private TextView tvLetter;
        private TextView tvStudentName;
        private TextView tvStudentPhone;
        private ImageView headImage;
        private CheckBox ckSelect;
        private ImageView ivCopy;
    }

    /**
     * Runs only in picker mode with a right view. btnSelectAll is used without a null check, so a
     * caller passing right must also pass btnSelectAll.
     */
    private void showCountView() {
        if (right != null && isSelectContact) {
            // When every row is a member there is nothing left to pick, so both buttons are
            // hidden.
            if (listContact != null && listContact.size() == memberCount) {
                right.setVisibility(View.GONE);
                btnSelectAll.setVisibility(View.GONE);
            } else {
                right.setVisibility(View.VISIBLE);
                btnSelectAll.setVisibility(View.VISIBLE);
                String next = context.getString(R.string.str_next);
                if (listSelect != null && listSelect.size() > 0) {
                    right.setEnabled(true);
                    if (listContact != null && listContact.size() > 0 && listChecked != null) {
                        int count = 0;
                        // Counts rows checked on this page, members included.
                        for (int i : listChecked) {
                            if (i == 1 || i == -1) {// 当前页面选中 或群成员
                                count++;
                            }
                        }
                        if (group != null && !StringUtil.isEmpty(group.getMembers())) {
                            try {
                                JSONArray jsonMembers = new JSONArray(group.getMembers());
                                DebugUtils.error("===isSelectAll333==" + count + "===member===="
                                        + jsonMembers.length());
                                // When the group's members JSON array is one entry longer than the
                                // contact list, select-all is on exactly when the checked count is
                                // also one short of it. Example: with 5 contacts and 6 array
                                // entries, 5 checked rows set isSelectAll and 4 clear it.
                                if (listContact.size() + 1 == jsonMembers.length()) {// 人数相等
                                    if (count + 1 == jsonMembers.length()) {
                                        isSelectAll = true;
                                    } else {
                                        isSelectAll = false;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (isSelectAll) {
                            btnSelectAll.setText("取消");
                        } else {
                            isSelectAll = false;
                            if (!isSingleSelect) {
                                btnSelectAll.setText("全选");
                            }
                        }
                    }
                    // The label shows the size of listSelect, which can include ccids not in the
                    // current list, not the row count above.
                    right.setText(next + "(" + listSelect.size() + ")");
                } else {
                    // With nothing chosen, select-all is reset and the label drops the count.
                    isSelectAll = false;
                    if (!isSingleSelect) {
                        btnSelectAll.setText("全选");
                    }
                    right.setText(next);
                }
            }
        }
    }

    /**
     * Returns the first pinyin character as a string, or an empty string when the contact or its
     * pinyin is missing.
     */
    public String getNameFirstWord(int position) {
        String str = "";
        Contactinfo info = getItem(position);
        if (info != null && !StringUtil.isEmpty(info.getPinyin())) {
            str = info.getPinyin().substring(0, 1);
        }
        return str;
    }

    /**
     * Returns the first row whose pinyin starts with the section character, or -1. A row with null
     * or empty pinyin is skipped.
     */
    public int getPositionForSection(int section) {
        int position = -1;
        try {
            if (listContact != null && listContact.size() > 0) {
                for (int i = 0; i < getCount(); i++) {
                    if (!StringUtil.isEmpty(listContact.get(i).getPinyin()) && listContact.get(i).getPinyin().charAt(0) == section) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            // An exception while scanning is printed, and -1 is returned.
            e.printStackTrace();
        }
        return position;
    }

}
