package com.selvinia.cc.ui.contact;

import android.os.AsyncTask;

import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 在子线程中从数据库读取群成员对应的联系人；本地没有的成员（自己除外）放入 ccids，
 * 由 sendCcidBatches 分批向服务器查询
 */
class ReadContacsTask extends AsyncTask<Void, Void, List<Contactinfo>> {

    ContactListActivity activity;
    JSONArray missingCcids = new JSONArray();
    boolean singleMember = false;

    ReadContacsTask(ContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<Contactinfo> doInBackground(Void... params) {
        List<Contactinfo> members = new ArrayList<Contactinfo>();
        try {
            activity.loadContactsFromDb();
            Map<String, Contactinfo> localContacts = new HashMap<String, Contactinfo>();
            if (activity.contacts != null) {
                for (Contactinfo contact : activity.contacts) {
                    if (!localContacts.containsKey(contact.getCcid()))
                        localContacts.put(contact.getCcid(), contact);
                }
            }
            JSONArray memberCcids = new JSONArray(activity.group.getMembers());
            singleMember = memberCcids.length() == 1;
            String myCcid = CommonUtil.getCcid(activity.getApplicationContext());
            for (int i = 0, len = memberCcids.length(); i < len; i++) {
                String ccid = memberCcids.optString(i);
                if (StringUtils.isEmpty((CharSequence) ccid))
                    continue;
                Contactinfo contact = localContacts.get(ccid);
                if (contact != null) {
                    members.add(contact);
                } else if (!ccid.equals(myCcid)) {
                    missingCcids.put(ccid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return members;
    }

    @Override
    protected void onPostExecute(List<Contactinfo> members) {
        if (activity.isFinishing())
            return;
        activity.contacts = members;
        activity.singleMember = singleMember;
        activity.ccids = missingCcids;
        if (missingCcids.length() > 0)
            activity.sendCcidBatches();
        activity.onContactsLoaded();
    }
}
