/*
 * Applies group and message changes to the local LitePal database, then tells registered
 * observers. Each public method that changes data writes first and then calls notifyObserver with
 * an event code and payload, so by the time a BaseDataObserver callback runs, the stored rows
 * already reflect the change. notifyObserver switches on the code in obj[0]: codes 8 and 10 to 13
 * go to BaseDataObserver implementers, and code 19 goes to HeadDataObserver implementers.
 */
package com.selvinia.cc.ui.observer;

import android.content.ContentValues;

import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

import org.litepal.LitePal;

public class BaseManagerSubject extends UserDataSubject {

    /**
     * Protected, so subclasses can be built, while getInstance only ever returns the Holder
     * instance.
     */
    protected BaseManagerSubject() {
    }

    public static BaseManagerSubject getInstance() {
        return Holder.baseManagerSubject;
    }

    /**
     * 退出或者解散小组
     */
    public synchronized void logoutOrExitGroup(String gid) {

        // If StringUtil reports gid as empty, the method returns before any delete and no event is
        // sent.
        if (StringUtil.isEmpty(gid)) {
            return;
        }

        LitePal.deleteAll(Mygroup.class,"gid=?",gid);

        // The chat tag is built from the gid with type 2, the same type updateGroupName uses for
        // the group's chat; only the first matching chat is cleared.
        List<Chat> chatList = LitePal.where("tag=?", MessageUtil.getChatTag(gid,2)).find(Chat.class);
        if((chatList!=null)&&chatList.size()>0){
            Chat chat = chatList.get(0);
            if(chat!=null){
                // Messages are keyed by the chat's id in sid, and LitePal conditions take strings,
                // so the id is concatenated into a String; the messages are removed before the
                // chat row itself.
                LitePal.deleteAll(MessageInfo.class,"sid=?",""+chat.getId());
                LitePal.delete(Chat.class,chat.getId());
            }
        }
        // Observers are told even if no chat was found, as long as gid was not empty.
        notifyObserver(10,gid);
    }

    /**
     * 修改小组名称
     * @param mygroup
     */
    public synchronized void updateGroupName(Mygroup mygroup){
        if(mygroup!=null){
            // Only the name column is written, to every Mygroup row with this gid.
            ContentValues cv = new ContentValues();
            cv.put("name",mygroup.getName());
            LitePal.updateAll(Mygroup.class,cv,"gid=?",mygroup.getGid());

            // The matching group chat, if any, takes the new name as its title.
            Chat chat = MessageUtil.checkChatIsExists(mygroup.getGid(),2);
            if(chat!=null){
                MessageUtil.updatChatTitle(mygroup.getName(),chat.getId());
            }
            notifyObserver(11,mygroup);
        }
    }

    /**
     * 刷新群成员
     */
    public synchronized void addGroupMember(){
        notifyObserver(12);
    }

    /**
     * 更新头像
     */
    public synchronized void refreshHeadImageView(String uid){
        notifyObserver(19,uid);
    }

    /**
     * 消息发送失败
     */
    public synchronized void sendMessageFailed(MessageInfo messageInfo){
        if(messageInfo!=null){
            // Status -1 marks failure and 1 marks success below; the status is set on the object
            // and written to the row with this id, so observers see the updated bean.
            messageInfo.setStatus(-1);
            ContentValues values = new ContentValues();
            values.put("status",messageInfo.getStatus());
           LitePal.update(MessageInfo.class,values,messageInfo.getId());

            notifyObserver(8,messageInfo);
        }
    }
    /**
     * 消息发送成功
     */
    public synchronized void sendMessageSuccess(MessageInfo messageInfo){
        if(messageInfo!=null){
            messageInfo.setStatus(1);
            ContentValues values = new ContentValues();
            values.put("status",messageInfo.getStatus());
            LitePal.update(MessageInfo.class,values,messageInfo.getId());

            notifyObserver(13,messageInfo);
        }
    }
    @Override
    public void notifyObserver(Object... obj) {
        // obj[0] selects the callback; codes without a case, and any call made while the
        // collection is null, reach no observer.
        switch ((Integer) obj[0]) {
            case 12:
                if (userDataObservers == null) {
                    return;
                }
                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof BaseDataObserver) {
                        ((BaseDataObserver) observer).addGroupMember();
                    }
                }
                break;
            case 10:
                if (userDataObservers == null) {
                    return;
                }
                String gid = (String)obj[1];

                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof BaseDataObserver) {
                        ((BaseDataObserver) observer).logoutOrExitGroup(gid);
                    }
                }
                break;
            case 11:
                if (userDataObservers == null) {
                    return;
                }
                Mygroup mygroup = (Mygroup)obj[1];
                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof BaseDataObserver) {
                        ((BaseDataObserver) observer).updateGroupName(mygroup);
                    }
                }
                break;
            case 8:
                if (userDataObservers == null) {
                    return;
                }
                MessageInfo msg = (MessageInfo)obj[1];
                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof BaseDataObserver) {
                        ((BaseDataObserver) observer).sendMessageFailed(msg);
                    }
                }
                break;
            case 13:
                if (userDataObservers == null) {
                    return;
                }
                MessageInfo msgS = (MessageInfo)obj[1];
                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof BaseDataObserver) {
                        ((BaseDataObserver) observer).sendMessageSuccess(msgS);
                    }
                }
                break;
            case 19:
                if (userDataObservers == null) {
                    return;
                }
                String uid = (String)obj[1];
                for (UserDataObserver observer : userDataObservers) {
                    // Code 19 targets HeadDataObserver rather than BaseDataObserver, so only
                    // implementers of that type receive it.
                    if (observer instanceof HeadDataObserver) {
                        ((HeadDataObserver) observer).refreshHeadImageView(uid);
                    }
                }
                break;
        }
    }

    /**
     * Created once, on the first getInstance call, by class initialisation.
     */
    private static class Holder {
        static final BaseManagerSubject baseManagerSubject = new BaseManagerSubject();
    }
}
