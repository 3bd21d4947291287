/*
 * Keeps group rows, the group's chat entry and message send status in the LitePal store, and
 * reports each change to GroupListener implementers. Every public method is synchronized. Mutators
 * write the database first and then call dispatch with an event code and payload, so a listener
 * that reads the store sees the new state. Removal spans the group, its chat and that chat's
 * messages; updates touch the group name and the linked chat title.
 */
package com.selvinia.cc.ui.manager;

import android.content.ContentValues;

import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.util.chat.ChatMessageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Stores group and message status changes and delivers them to the registered {@link GroupListener}s.
 */
public class GroupNotifier extends Dispatcher {

    private static final int MESSAGE_FAILED = 8;
    private static final int GROUP_CHANGED = 10;
    private static final int GROUP_UPDATED = 11;
    private static final int GROUP_REFRESH = 12;
    private static final int MESSAGE_SEND = 13;
    private static final int GROUP_NOTIFY = 19;

    private static class SingletonHolder {
        static final GroupNotifier INSTANCE = new GroupNotifier();
    }

    /**
     * Protected rather than private, so this package and subclasses can build instances apart from
     * the shared one.
     */
    protected GroupNotifier() {
    }

    public static GroupNotifier getInstance() {
        return GroupNotifier.SingletonHolder.INSTANCE;
    }

    /**
     * An empty gid, as judged by StringUtil.isEmpty, does nothing; otherwise all group rows with
     * that gid are removed before the linked chat is looked up by its tag.
     */
    public synchronized <T> void removeGroup(String gid) {
        if (!StringUtil.isEmpty(gid)){
            DataSupport.deleteAll(Mygroup.class, "gid=?", gid);
            // Only the first chat whose tag equals buildChatTag(gid, 2) is cleared; the same value
            // 2 is what updateGroup passes to findChatByTag.
            List<Chat> chats = DataSupport.where("tag=?", ChatMessageUtil.buildChatTag(gid,
                    2)).find(Chat.class);
            if (chats != null && chats.size() > 0) {
                Chat c = chats.get(0);
                if(c!=null){
                    // Messages are deleted by sid equal to the chat id while that id is still at
                    // hand, then the chat row itself.
                    DataSupport.deleteAll(MessageInfo.class, "sid=?", c.getId()+"");
                    DataSupport.delete(Chat.class, c.getId());
                }
            }
            // Sent even when no group or chat row existed; listeners receive it through
            // onGroupDeleted.
            dispatch(GROUP_CHANGED, gid);
        }
    }

    /**
     * Only the name column is copied to the stored group; other changed fields of mygroup are not
     * written here.
     */
    public synchronized <T> void updateGroup(Mygroup mygroup) {
        if (mygroup != null) {
            ContentValues values = new ContentValues();
            values.put("name", mygroup.getName());
            Mygroup.updateAll(Mygroup.class, values, "gid=?", mygroup.getGid());
            Chat chat = ChatMessageUtil.findChatByTag(mygroup.getGid(), 2);
            if (chat != null) {
                // Keeps the linked chat's title equal to the new group name.
                ChatMessageUtil.updateChatTitle(mygroup.getName(), chat.getId());
            }
            dispatch(GROUP_UPDATED, mygroup);
        }
    }

    public synchronized <T> void refreshGroups() {
        dispatch(GROUP_REFRESH);
    }

    public synchronized <T> void notifyGroupChanged(String mgid) {
        dispatch(GROUP_NOTIFY, mgid);
    }

    /**
     * Status -1 is set on the object and on its row by id, so listeners get the same instance
     * carrying the new status; a null message is ignored.
     */
    public synchronized <T> void markMessageFailed(MessageInfo msg ) {
        if (msg != null){
            msg.setStatus(-1);
            ContentValues values = new ContentValues();
            values.put("status", msg.getStatus());
            MessageInfo.update(MessageInfo.class, values, msg.getId());
            dispatch(MESSAGE_FAILED, msg);
        }
    }

    /**
     * Works like markMessageFailed but with status 1, delivered through onMessageSent.
     */
    public synchronized <T> void markMessageSent(MessageInfo msg ) {
        if (msg != null){
            msg.setStatus(1);
            ContentValues values = new ContentValues();
            values.put("status", msg.getStatus());
            MessageInfo.update(MessageInfo.class, values, msg.getId());
            dispatch(MESSAGE_SEND, msg);
        }
    }

    @Override
    public void dispatch(Object... args) {
        // Each case casts args[1] to the type its caller passed; GROUP_REFRESH carries no payload
        // and reads none.
        switch (((Integer) args[0]).intValue()) {
            case MESSAGE_FAILED:
                if (listeners != null) {
                    MessageInfo msg =(MessageInfo) args[1];
                    for (Listener l : listeners) {
                        if (l instanceof GroupListener) {
                            ((GroupListener) l).onMessageFailed(msg);
                        }
                    }
                }
                break;
            case GROUP_CHANGED:
                if (listeners != null) {
                    String gid = (String) args[1];
                    for (Listener l : listeners) {
                        if (l instanceof GroupListener) {
                            ((GroupListener) l).onGroupDeleted(gid);
                        }
                    }
                }
                break;
            case GROUP_UPDATED:
                if (listeners != null) {
                    Mygroup mygroup = (Mygroup) args[1];
                    for (Listener l : listeners) {
                        if (l instanceof GroupListener) {
                            ((GroupListener) l).onGroupUpdated(mygroup);
                        }
                    }
                }
                break;
            case GROUP_REFRESH:
                if (listeners != null) {
                    for (Listener l : listeners) {
                        if (l instanceof GroupListener) {
                            ((GroupListener) l).onGroupsRefreshed();
                        }
                    }
                }
                break;
            case MESSAGE_SEND:
                if (listeners != null) {
                    MessageInfo msg =(MessageInfo) args[1];
                    for (Listener l : listeners) {
                        if (l instanceof GroupListener) {
                            ((GroupListener) l).onMessageSent(msg);
                        }
                    }
                }
                break;
            case GROUP_NOTIFY:
                if (listeners != null) {
                    String mgid = (String) args[1];
                    for (Listener l : listeners) {
                        if (l instanceof GroupListener) {
                            ((GroupListener) l).onGroupChanged(mgid);
                        }
                    }
                }
                break;
        }
    }
}
