/*
 * Callbacks an observer implements to follow message additions, updates and deletions, forwarding,
 * chat background and push-setting changes, and group or stranger-contact updates.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;

import java.util.List;

public interface MessageDataObserver extends UserDataObserver {

    void resetMessageData();

    void updateMessage(MessageInfo msg);

    void addMessage(MessageInfo msg);

    void deleteMessage(List<MessageInfo> msgs);

    void tranferMessage(String contactCcid, String realName, int messageInfoDBId);

    void changeChatBgImage(String path);

    void messageNotifySet();//推送设置通知

    void updateSystemGroupInfo(Mygroup group);

    void updateStrangeContactName(Contactinfo contactinfo);

}
