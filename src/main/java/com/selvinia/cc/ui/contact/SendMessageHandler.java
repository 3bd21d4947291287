package com.selvinia.cc.ui.contact;

import android.content.Context;
import android.content.Intent;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.chat.GroupChatMessageActivty;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.json.JsonChunker;

/**
 * 发起群聊的结果：成功时保存新群（自己为群主，类型 3）并找到或建立它的群会话；
 * 有要转发的消息时弹出转发确认，否则进入群聊。失败时恢复下一步按钮
 */
class SendMessageHandler extends QGHttpHandler<Mygroup> {

    ContactListActivity activity;
    Context context;
    String members;
    MessageInfo transferMessage;

    SendMessageHandler(Context handlerContext, ContactListActivity activity, boolean isdialog, Context context, String members, MessageInfo transferMessage) {
        super(handlerContext, isdialog);
        this.activity = activity;
        this.context = context;
        this.members = members;
        this.transferMessage = transferMessage;
    }

    @Override
    public void onGetDataSuccess(Mygroup mygroup) {
        if (mygroup == null)
            return;
        if (mygroup.status == 1) {
            mygroup.setName(mygroup.gname);
            mygroup.setMembers(members);
            mygroup.setIsowner(1);
            mygroup.setType("3");
            mygroup.save();
            Chat chat = JsonChunker.findChat(mygroup.getGid(), 2);
            if (chat == null) {
                chat = JsonChunker.createChat(mygroup.gname, mygroup.getGid(), 2);
            }
            if (chat != null) {
                if (transferMessage != null) {
                    activity.showContactPopup(mygroup.getGid(), mygroup.getName(), 2);
                } else {
                    context.startActivity(new Intent(context, GroupChatMessageActivty.class)
                            .putExtra("sid", chat.getId()).putExtra("from", activity.source)
                            .putExtra("targetId", mygroup.getGid())
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    activity.finish();
                }
            }
        } else {
            activity.nextButton.setEnabled(true);
            CommonUtil.showToast(context, "创建群失败");
        }
    }

    @Override
    public void onNetWorkTimeOut() {
        activity.nextButton.setEnabled(true);
    }

    @Override
    public void onNetWorkFailure() {
        CommonUtil.showToast(context, R.string.str_network_failed);
        activity.nextButton.setEnabled(true);
    }
}
