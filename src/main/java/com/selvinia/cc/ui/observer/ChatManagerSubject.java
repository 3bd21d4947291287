/*
 * Singleton subject for chat-list changes. Its public methods may first write to the LitePal
 * database, then call notifyObserver with an integer event code followed by a payload.
 * notifyObserver switches on that code and forwards the payload to every registered
 * ChatDataObserver. Code 1 carries a Chat record, 30 carries nothing, 27 carries a Mygroup, and 9
 * carries the stick value and the record id. Where a method changes stored rows, the write
 * finishes before the notification, so an observer that re-queries sees the new state.
 */
package com.selvinia.cc.ui.observer;

import android.content.ContentValues;
import android.content.Context;

import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.util.message.MessageUtil;

import org.litepal.LitePal;

public class ChatManagerSubject extends UserDataSubject {

    /**
     * Holder idiom: class loading creates the instance once, on the first getInstance call, so no
     * locking is needed there.
     */
    private static class Holder {
        static final ChatManagerSubject recordManagerSubject = new ChatManagerSubject();
    }

    private ChatManagerSubject() {
    }

    public static ChatManagerSubject getInstance() {
        return Holder.recordManagerSubject;
    }

    /**
     * Removes the row by primary key, then notifies with the deleted record's object so observers
     * can drop it from their lists.
     */
    public synchronized <userDataObservers extends UserDataObserver> void deleteRecord(Context context,
                                                                                       Chat record) {
        LitePal.delete(Chat.class, record.getId());
        notifyObserver(1, record);

    }

    /**
     * Blanks only the lastContent column of the row whose id matches, keeping the row. Observers
     * receive the in-memory record, which this update does not change.
     */
    public synchronized <userDataObservers extends UserDataObserver> void updateRecords(Context context,
                                                                                        Chat record) {

        ContentValues values = new ContentValues();
        values.put("lastContent", "");
        LitePal.updateAll(Chat.class, values, "id=?", "" + record.getId());

        notifyObserver(1, record);


    }

    /**
     * Clearing is delegated to MessageUtil by record id, then the same record is broadcast under
     * code 1.
     */
    public synchronized <userDataObservers extends UserDataObserver> void clearRecordContent(Context context,
                                                                                              Chat record) {
        MessageUtil.clearRecordContent(record.getId());
        notifyObserver(1, record);

    }

    /**
     * No database work: it only broadcasts the record under code 1, like notifyRecord but
     * synchronized on the singleton.
     */
    public synchronized <userDataObservers extends UserDataObserver> void addRecord(Chat record) {
        notifyObserver(1, record);


    }

    public void notifyRecord(Chat record) {
        notifyObserver(1, record);

    }

    /**
     * Code 30 carries no payload, and each ChatDataObserver gets clearAllRecord.
     */
    public void clearAllRecord() {
        notifyObserver(30);

    }

    /**
     * Code 27 hands the group object to each observer's updateGroupInfo unchanged.
     */
    public synchronized <userDataObservers extends UserDataObserver> void updateGroupInfo(
            Mygroup mygroup) {
        notifyObserver(27, mygroup);

    }

    public synchronized <userDataObservers extends UserDataObserver> void emptyRecordUnReadNum(
            Chat record, Contactinfo contacts, Context context) {
        notifyObserver(1, record);


    }

    /**
     * 清理全部聊天记录
     *
     * @param context
     */
    public synchronized <userDataObservers extends UserDataObserver> void clearRecordsData(Context context) {

        // Deletes every Chat row in the table with no condition.
        LitePal.deleteAll(Chat.class);
        notifyObserver(1);

    }

    public void chatOpenRemind(Contactinfo contacts) {
        notifyObserver(2, contacts);
    }

    public void sendMessageFailed(String id) {
        notifyObserver(8, id);
    }

    /**
     * 单聊消息置顶
     */
    public void messageStick(int stick, int rid, String targetId, boolean isGroup) {
        // Writes the stick value to the owning contact or group row and, when rid names a chat
        // record, to that record too, then broadcasts code 9 with stick and rid. A positive rid
        // overrides the caller's targetId and isGroup with values derived from the record. Callers
        // without a record pass rid 0 or less and supply targetId and isGroup themselves.
        ContentValues values = new ContentValues();
        values.put("stick", stick);
        Chat record = null;
        if (rid > 0) {
            isGroup = MessageUtil.isGroup(rid);
            targetId = MessageUtil.getTargetId(rid);
        }
        // Group rows are matched by gid and contact rows by ccid; when the lookup returns null,
        // nothing is written for that side.
        if (isGroup) {
            Mygroup group = MessageUtil.getGroupBygid(targetId);
            if (group != null) {
                LitePal.updateAll(Mygroup.class, values, "gid=?", group.getGid());
            }
        } else {
            Contactinfo info = MessageUtil.getContactInfoByccid(targetId);
            if (info != null) {
                LitePal.updateAll(Contactinfo.class, values, "ccid=?", info.getCcid());
            }
        }
        if (rid > 0) {

            // The find guards the update, so a rid with no row writes nothing; observers are still
            // notified below.
            record = LitePal.find(Chat.class, rid);
            if (record != null) {
                LitePal.update(Chat.class, values, rid);
            }
        }
        notifyObserver(9, stick, rid);


    }

    @Override
    public void notifyObserver(Object... objects) {
        // The first argument must be an Integer event code. Codes with no case here fall out of
        // the switch and reach no observer.
        switch ((int) objects[0]) {
            case 1:

                Chat record = null;
                // Code 1 tolerates a missing or non-Chat second argument. In that case record
                // stays null and no observer callback runs.
                if (objects.length > 1 && objects[1] != null && objects[1] instanceof Chat) {
                    record = (Chat) objects[1];
                }
                if (userDataObservers != null) {
                    for (UserDataObserver observer : userDataObservers) {
                        if (observer instanceof ChatDataObserver) {
                            ChatDataObserver recordObserver = (ChatDataObserver) observer;
                            if (record != null) {
                                recordObserver.recordNotify(record);
                            }
                        }
                    }
                }
                break;
            case 30:
                if (userDataObservers != null) {
                    for (UserDataObserver observer : userDataObservers) {
                        if (observer instanceof ChatDataObserver) {
                            ChatDataObserver recordObserver = (ChatDataObserver) observer;

                            recordObserver.clearAllRecord();

                        }
                    }
                }
                break;
            case 27:
                if (userDataObservers != null) {
                    // The payload is cast once before the loop, so a wrong type throws
                    // ClassCastException before any observer is called.
                    Mygroup mygroup = (Mygroup) objects[1];
                    for (UserDataObserver observer : userDataObservers) {
                        if (observer instanceof ChatDataObserver) {
                            ChatDataObserver recordObserver = (ChatDataObserver) observer;
                            recordObserver.updateGroupInfo(mygroup);
                        }
                    }
                }
                break;
            case 9:
                if (userDataObservers != null) {
                    // Positions 1 and 2 must be Integers in the order messageStick sends them,
                    // stick then rid.
                    int stick = (int) objects[1];
                    int rid = (int) objects[2];
                    for (UserDataObserver observer : userDataObservers) {
                        if (observer instanceof ChatDataObserver) {
                            ChatDataObserver recordObserver = (ChatDataObserver) observer;
                            recordObserver.messageStick(stick, rid);

                        }
                    }
                }
        }
    }
}
