/*
 * Singleton subject for chat messages. Each public method may first write to the LitePal database,
 * then calls notifyObserver with an integer code and positional arguments. notifyObserver calls
 * the matching MessageDataObserver method on each registered observer. addMessage stores the
 * Context it receives, and the add path reuses it to raise a system notification for received
 * messages. That field holds the Context of the latest addMessage call, or null before the first
 * one. The codes used are 3, 4, 6, 15, 16, 24, 25, 26 and 29, and any other code is ignored.
 */
package com.selvinia.cc.ui.observer;

import android.content.ContentValues;
import android.content.Context;

import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.message.MessageUtil;

import java.io.File;
import java.util.List;

import org.litepal.LitePal;

/**
 * 消息管理类，专门用来发送消息的对象
 */
public class MessageManagerSubject extends UserDataSubject {
    /**
     * Static, so the value from the latest getInstance(int) call is shared by all callers.
     */
    static int sid;
    /**
     * Set only by addMessage and read by showMessageNotification.
     */
    Context context;

    private MessageManagerSubject() {
    }

    public static MessageManagerSubject getInstance() {
        return MessageManagerSubject.Holder.messageManagerSubject;
    }

    /**
     * Overwrites the static sid on every call and still returns the one shared instance.
     */
    public static MessageManagerSubject getInstance(int sid) {
        MessageManagerSubject.sid = sid;
        return MessageManagerSubject.Holder.messageManagerSubject;
    }

    public synchronized void deleteListMessage(List<MessageInfo> msgList) {
        notifyObserver(4, msgList);
    }

    public synchronized void updateGroupInfo(Mygroup group) {
        notifyObserver(24, group);
    }

    public synchronized void tranferMessage(String contactCcid, String realName, int messageInfoDBId) {
        notifyObserver(15, contactCcid, realName, messageInfoDBId);
    }

    public synchronized void updateStrangeContact(Contactinfo contactinfo) {
        notifyObserver(16, contactinfo);
    }

    /**
     * Deletes every MessageInfo row whose sid column matches (the int is turned into a string for
     * the query). It then sends code 4 with null, so observers get deleteMessage(null) after the
     * rows are already gone.
     */
    public synchronized void clearMessageData(final int sid, Context c) {
        LitePal.deleteAll(MessageInfo.class, "sid=?", "" + sid);
        notifyObserver(4, null);
    }

    public synchronized void addMessage(Context context, MessageInfo message) {
        this.context = context;
        // The Context is stored before notifying because case 3 ends in showMessageNotification,
        // which reads it.
        notifyObserver(3, message);
    }

    public void messageNotifySet() {
        notifyObserver(29);
    }

    /**
     * Builds a partial row update: status always, plus a cache path derived from the message's sid
     * and HTTP URL in a type-specific column. Example: a type 2 or 4 message gets status,
     * mediaDuration and content set to the path. A type 3 or 5 message gets status and largePath,
     * and any other type writes status only. A null msg does nothing, and observers hear of the
     * change only when isUpdateUi is true.
     */
    public synchronized void updateMessage(MessageInfo msg, Context c, boolean isUpdateUi) {
        if (msg != null) {

            ContentValues localContentValues = new ContentValues();

            String httpUrl = msg.getHttpUrl();

            FileCache cache = new FileCache(c);

            File cacheFile = cache.getBelowSidFile(msg.getSid(), httpUrl);

            String path = cacheFile.getAbsolutePath();

            localContentValues.put("status", msg.getStatus());

            switch (msg.getType()) {
                case 3:

                    localContentValues.put("largePath", path);
                    break;

                case 2:

                    localContentValues.put("mediaDuration", msg.getMediaDuration());

                    localContentValues.put("content", path);
                    break;

                case 4:

                    localContentValues.put("mediaDuration", msg.getMediaDuration());

                    localContentValues.put("content", path);
                    break;

                case 5:

                    localContentValues.put("largePath", path);
                    break;

                default:
                    break;
            }

            // Only the columns placed in the ContentValues change, on the row whose id is
            // msg.getId().
            LitePal.update(MessageInfo.class, localContentValues, msg.getId());

            if (isUpdateUi)
                notifyObserver(6, msg);

        }
    }

    public synchronized void resetMessageData(Context c) {

        notifyObserver(26);

    }

    /**
     * 修改聊天背景图片
     */
    public void changeChatBgImage(String path, String chatId, boolean isGroup) {

        // Groups keep the image in Mygroup.background keyed by gid, and single chats in
        // Contactinfo.chatbackground keyed by ccid. If the record is not found, nothing is
        // written, but code 25 is still sent with the path.
        ContentValues localContentValues = new ContentValues();

        if (isGroup) {

            Mygroup group = MessageUtil.getGroupBygid(chatId);

            if (group != null) {

                localContentValues.put("background", path);
                // LitePal.updateAll takes the where clause followed by its bound values, so this
                // array is the clause and the gid to match.
                String[] args = {"gid=?", group.getGid()};
                LitePal.updateAll(Mygroup.class, localContentValues, args);

            }

        } else {

            Contactinfo contactinfo = MessageUtil.getContactInfoByccid(chatId);


            if (contactinfo != null) {

                localContentValues.put("chatbackground", path);
                String[] args = {"ccid=?", contactinfo.getCcid()};
                LitePal.updateAll(Contactinfo.class, localContentValues, args);

            }

        }

        notifyObserver(25, path);
    }

    @Override
    public void notifyObserver(Object... datas) {

        // datas[0] must be an Integer; senders such as messageNotifySet pass only the code, so a
        // case may read datas[1] only when its sender supplies it.
        switch ((int) datas[0]) {
            case 29:

                if (userDataObservers != null) {

                    for (UserDataObserver userDataObserver : userDataObservers) {
                        if (userDataObserver instanceof MessageDataObserver)
                            ((MessageDataObserver) userDataObserver).messageNotifySet();
                    }

                }

                break;

            case 3://消息添加
                // A null message stops both the observer calls and the system notification.
                MessageInfo msg = ((MessageInfo) datas[1]);

                if (null == msg)
                    return;

                if (userDataObservers != null) {

                    for (UserDataObserver localObserver : userDataObservers) {
                        if (localObserver instanceof MessageDataObserver)
                            ((MessageDataObserver) localObserver).addMessage(msg);
                    }
                }

                // Runs after every observer has received addMessage, and also when no observers
                // are registered.
                showMessageNotification(msg);
                break;
            case 4: {

                if (userDataObservers != null) {

                    Object obj = datas[1];

                    List<MessageInfo> messageInfos = null;

                    // Anything that is not a List, including the null sent by clearMessageData,
                    // reaches observers as null.
                    if (obj != null && obj instanceof List)
                        messageInfos = (List<MessageInfo>) obj;

                    for (UserDataObserver localObserver : userDataObservers) {
                        if (localObserver instanceof MessageDataObserver)
                            ((MessageDataObserver) localObserver).deleteMessage(messageInfos);
                    }
                }
                break;
            }

            case 6:

                if (userDataObservers != null) {

                    MessageInfo msgInfo = (MessageInfo) datas[1];

                    for (UserDataObserver localObserver : userDataObservers) {
                        if (localObserver instanceof MessageDataObserver)
                            ((MessageDataObserver) localObserver).updateMessage(msgInfo);
                    }
                }

                break;

            case 15:

                if (userDataObservers != null) {

                    String contactCcid = (String) datas[1];

                    String realName = (String) datas[2];

                    // Unboxes an Integer, so the sender must supply a non-null id.
                    int messageInfoDBId = (int) datas[3];

                    for (UserDataObserver localObserver : userDataObservers) {
                        if (localObserver instanceof MessageDataObserver)
                            ((MessageDataObserver) localObserver).tranferMessage(contactCcid
                                    , realName, messageInfoDBId);
                    }
                }

                break;

            case 16:

                if (userDataObservers != null) {

                    Contactinfo contactinfo = (Contactinfo) datas[1];

                    for (UserDataObserver localObserver : userDataObservers) {
                        if (localObserver instanceof MessageDataObserver)
                            ((MessageDataObserver) localObserver).updateStrangeContactName(contactinfo);
                    }
                }

                break;

            case 24:

                if (userDataObservers != null) {

                    Mygroup group = (Mygroup) datas[1];

                    for (UserDataObserver localObserver : userDataObservers) {
                        if (localObserver instanceof MessageDataObserver)
                            ((MessageDataObserver) localObserver).updateSystemGroupInfo(group);
                    }
                }
                break;

            case 25:

                if (userDataObservers != null) {

                    String path = (String) datas[1];

                    for (UserDataObserver localObserver : userDataObservers) {

                        if (localObserver instanceof MessageDataObserver)
                            ((MessageDataObserver) localObserver).changeChatBgImage(path);

                    }

                }
                break;

            case 26:

                if (userDataObservers != null) {

                    for (UserDataObserver localObserver : userDataObservers) {
                        if (localObserver instanceof MessageDataObserver)
                            ((MessageDataObserver) localObserver).resetMessageData();
                    }

                }
                break;
        }

    }

    /**
     * 信息通知
     *
     * @param msg
     */
    private void showMessageNotification(MessageInfo msg) {

        if (null == msg)
            return;

        // only received messages raise a notification
        if (msg.getMsgSendType() == 1) {

            // The message's sid is used as the Chat primary key; the chat type is handed to
            // MessageUtil.messageSetting with the stored Context.
            Chat chat = LitePal.find(Chat.class, msg.getSid());

            if (chat != null)
                MessageUtil.messageSetting(context, msg, chat.getType());

        }

    }

    private static class Holder {
        /**
         * Created when Holder is first loaded by getInstance.
         */
        static final MessageManagerSubject messageManagerSubject = new MessageManagerSubject();
    }

}
