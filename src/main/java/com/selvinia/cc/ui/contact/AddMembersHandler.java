package com.selvinia.cc.ui.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.observer.BaseManagerSubject;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.message.MessageUtil;

/**
 * 添加群成员的结果：成功时把 members（新成员 ccid 的 json 数组）并入群并关闭界面，
 * 群已解散时退出该群，其他情况恢复下一步按钮以便重试
 */
class AddMembersHandler extends QGHttpHandler<Mygroup> {

    ContactListActivity activity;
    String members;

    AddMembersHandler(Context context, ContactListActivity activity, boolean isdialog, String members) {
        super(context, isdialog);
        this.activity = activity;
        this.members = members;
    }

    @Override
    public void onGetDataSuccess(Mygroup result) {
        if (result == null)
            return;
        switch (result.status) {
            case 1:
                MessageUtil.addGroupMember(activity.chatGroup, members);
                BaseManagerSubject.getInstance().addGroupMember();
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
                break;
            case -4:
                CommonUtil.showToast(activity.getApplicationContext(), "此群组已解散");
                BaseManagerSubject.getInstance().logoutOrExitGroup(activity.chatGroup.getGid());
                activity.finish();
                break;
            default:
                CommonUtil.showToast(activity.getApplicationContext(), "请求失败");
                activity.nextButton.setEnabled(true);
                break;
        }
    }

    @Override
    public void onNetWorkTimeOut() {
        CommonUtil.showToast(activity.getApplicationContext(), "网络连接超时，请重试");
        activity.nextButton.setEnabled(true);
    }

    @Override
    public void onNetWorkFailure() {
        CommonUtil.showToast(activity.getApplicationContext(), R.string.str_network_failed);
        activity.nextButton.setEnabled(true);
    }
}
