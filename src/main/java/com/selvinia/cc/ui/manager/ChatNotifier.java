/*
 * Applies chat, group and contact changes to the LitePal tables and broadcasts them to
 * ChatListener implementers. Some public methods write first and then dispatch; others, such as
 * updateChat and notifyChat, only dispatch. Dispatch maps each code to one ChatListener callback.
 * setChatStick is the widest write: it resolves the chat's target, updates the group or contact
 * row, then the chat row, and only then notifies.
 */
package com.selvinia.cc.ui.manager;

import android.content.ContentValues;
import android.content.Context;

import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.util.chat.ChatMessageUtil;

import org.litepal.crud.DataSupport;

/**
 * Stores chat changes and delivers them to the registered {@link ChatListener}s.
 */
public class ChatNotifier extends Dispatcher {

	private static final int CHAT_CHANGED = 1;
	private static final int CONTACT_CHANGED = 2;
	private static final int CHAT_SELECTED = 8;
	private static final int CHAT_STICK = 9;
	private static final int GROUP_UPDATED = 27;
	private static final int CHATS_PURGE = 30;

	private static class SingletonHolder {
		static final ChatNotifier INSTANCE = new ChatNotifier();
	}

	private ChatNotifier() {
	}

	public static ChatNotifier getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * A null chat throws NullPointerException at getId.
	 */
	public synchronized <T> void removeChat(Context context, Chat c) {
		Chat.delete(Chat.class, c.getId());
		dispatch(CHAT_CHANGED, c);
	}

	/**
	 * Blanks the stored lastContent column of the row whose id matches; the Chat object passed in
	 * is sent as it was, unchanged.
	 */
	public synchronized <T> void clearChatContent(Context context, Chat c) {
		ContentValues values = new ContentValues();
		values.put("lastContent", "");
		Chat.updateAll(Chat.class, values, "id=?", c.getId() + "");
		dispatch(CHAT_CHANGED, c);
	}

	public synchronized <T> void deleteChatMessages(Context context, Chat c) {
		ChatMessageUtil.clearChatLastContent(c.getId());
		dispatch(CHAT_CHANGED, c);
	}

	public synchronized <T> void updateChat(Chat chat) {
		dispatch(CHAT_CHANGED, chat);
	}

	/**
	 * Not synchronized, unlike removeChat or updateChat, so it may run while another thread holds
	 * this notifier's monitor.
	 */
	public void notifyChat(Chat chat) {
		dispatch(CHAT_CHANGED, chat);
	}

	public void clearChats() {
		dispatch(CHATS_PURGE);
	}

	public synchronized <T> void notifyGroupUpdated(Mygroup mygroup) {
		dispatch(GROUP_UPDATED, mygroup);
	}

	public synchronized <T> void notifyChatContact(Chat chat, Contactinfo contact, Context context) {
		dispatch(CHAT_CHANGED, chat);
	}

	public synchronized <T> void clearAllChats(Context context) {
		DataSupport.deleteAll(Chat.class);
		dispatch(CHAT_CHANGED);
	}

	public void notifyContactChanged(Contactinfo contact) {
		dispatch(CONTACT_CHANGED, contact);
	}

	public void notifyChatSelected(String ccid) {
		dispatch(CHAT_SELECTED, ccid);
	}

	/**
	 * stick is written to each matching table under the column stick. A cid of 0 or less means no
	 * chat row is used, so the passed targetCid and isGroup apply as given.
	 */
	public void setChatStick(int stick, int cid,String targetCid,boolean isGroup) {
		ContentValues values = new ContentValues();
		values.put("stick", stick);
		// an existing chat decides the target and its kind
		if (cid > 0){
			isGroup = ChatMessageUtil.isGroupChatById(cid);
			targetCid = ChatMessageUtil.getChatTargetId(cid);
		}
		if (isGroup){
			Mygroup mg = ChatMessageUtil.findGroupByGid(targetCid);
			if (mg != null) {
				Mygroup.updateAll(Mygroup.class, values, "gid=?", mg.getGid());
			}
		} else {
			Contactinfo ctt = ChatMessageUtil.findContactByCcid(targetCid);
			if (ctt != null)
				Contactinfo.updateAll(Contactinfo.class, values, "ccid=?", ctt.getCcid());
		}
		// Example: setChatStick(1, 5, null, false) for group chat 5 reads isGroup true and the
		// target id from chat 5. It updates that group's stick, then chat 5's stick, and sends
		// onStickChanged(1, 5).
		if (cid > 0){
			Chat chat = DataSupport.find(Chat.class, cid);
			if (chat != null)
				Chat.update(Chat.class, values, cid);
		}
		// The event is sent even when no row matched.
		dispatch(CHAT_STICK, stick, cid);
	}

	@Override
	public void dispatch(Object... args) {
		switch (((Integer) args[0]).intValue()) {
			case CHAT_CHANGED:
				Chat chat =null;
				// The chat is optional: a missing, null or non-Chat second argument leaves chat
				// null, and no listener is called.
				if (args.length > 1 && args[1]!=null && args[1] instanceof Chat){
					 chat = (Chat) args[1];
				}
				if(listeners!=null){
				for (Listener l : listeners) {
					if (l instanceof ChatListener) {
						ChatListener cl = (ChatListener)l;
							if (chat != null)
								cl.onChatUpdated(chat);
						}
					}
				}
				break;
			case CHAT_STICK:
				if (listeners != null) {
					// The ints were boxed by setChatStick's varargs call and are unboxed here; a
					// null or non-Integer value would throw.
					int stick = (int) args[1];
					int cid = (int) args[2];
					for (Listener l : listeners) {
						if (l instanceof ChatListener) {
							((ChatListener) l).onStickChanged(stick, cid);
						}
					}
				}

				break;

			case GROUP_UPDATED:
				if(listeners!=null){
					Mygroup mg=(Mygroup) args[1];
					for(Listener l: listeners){
						if(l instanceof ChatListener){
							((ChatListener) l).onGroupChanged(mg);
						}
					}
				}
				break;

			case CHATS_PURGE:
				if(listeners!=null){
					for(Listener l: listeners){
						if(l instanceof ChatListener){
							((ChatListener) l).onChatsCleared();
						}
					}
				}

				break;
		}
	}
}
