package com.selvinia.cc.ui.contact;

import android.content.Context;
import android.os.Message;

import com.selvinia.cc.bean.ContactHolder;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.text.StringUtils;

import java.lang.ref.WeakReference;

/**
 * ContactListActivity 的消息：10000 显示联系人，10004 重新从数据库读取，
 * 10005 按批向服务器查询本地没有的联系人，10007 不再等待网络结果
 */
class ContactListHandler extends WeakRefHandler {

    WeakReference<ContactListActivity> activityRef;

    ContactListHandler(Context context, ContactListActivity activity) {
        super(context);
        activityRef = new WeakReference<ContactListActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        ContactListActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing())
            return;
        try {
            switch (msg.what) {
                case MessageConstants.REFRESH_LIST_VIEW_CODE:
                    activity.onContactsLoaded();
                    break;
                case 10004:
                    activity.startLoadTask();
                    break;
                case MessageConstants.GET_CONTACT_DATA_CODE:
                    ContactHolder holder = (ContactHolder) msg.obj;
                    if (holder != null && holder.contactNumber > 0 && !StringUtils.isEmpty((CharSequence) holder.strCcids)) {
                        CommonUtil.requestContacts(activity, holder.contactNumber, holder.strCcids, activity.group, false);
                    }
                    break;
                case MessageConstants.DISSMISS_DIALOG_CODE:
                    activity.dismissProgressDialog();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
