/*
 * Callback contract for chat screens: a new or cleared message list, a single message changed or
 * sent, a full clear or reload, group and contact updates, a delivery status, and a chat
 * background path.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;

import java.util.List;

public interface MessageListener extends Listener {

    /**
     * 收到新消息
     * 
     * @param list
     *            新消息列表
     */
    public void onMessagesAdded(List<MessageInfo> list);

    /**
     * 消息内容改变
     * 
     * @param message
     *            消息
     */
    public void onMessageChanged(MessageInfo message);

    /**
     * 清除消息
     */
    public void onAllCleared();

    /**
     * 全部重新加载
     */
    public void onAllReloaded();

    /**
     * 群改变
     * 
     * @param group
     *            群信息
     */
    public void onGroupUpdated2(Mygroup group);

    /**
     * The status arrives together with the chat id and the message's local number.
     */
    public void onMessageStatus(String chatId, String localNum, int status);

    public void onContactUpdated(Contactinfo contact);

    public void onMessageSent2(MessageInfo message);

    public void onBackgroundChanged(String background);
}
