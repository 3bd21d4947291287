/*
 * Singleton hub for chat events: it writes message, group and contact changes through LitePal
 * where needed and then notifies every registered MessageListener. Each public method picks an
 * event code and packs payload arguments. dispatch reads args[0] as the code and casts the rest by
 * position for that code. The context field is set by notifyMessageSent and read when a sent
 * message raises a system notification, so that notification uses the context of the most recent
 * send.
 */
package com.selvinia.cc.ui.manager;

import android.content.ContentValues;
import android.content.Context;

import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.chat.ChatMessageUtil;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MessageDispatcher extends Dispatcher {

	static int activeId;
    Context context;
	private MessageDispatcher() {

	}

	public static MessageDispatcher getInstance() {
		return MessageDispatcherHolder.INSTANCE;
	}

	public static MessageDispatcher forId(int id) {
		// forId stores the id in a static field shared by all callers and returns the same single
		// instance.
		activeId = id;
		return MessageDispatcherHolder.INSTANCE;
	}

	public synchronized void notifyMessagesAdded(List<MessageInfo> list) {
		dispatch(4, list);
	}

	public synchronized void notifyGroupUpdated(Mygroup mygroup) {
		dispatch(24, mygroup);
	}

	public synchronized void notifyMessageStatus(String localNum, String chatId,
			int status) {
		dispatch(15, localNum, chatId, status);
	}

	public synchronized <userDataObservers> void notifyContactUpdated(Contactinfo contact) {
		dispatch(16, contact);
	}

	public synchronized <userDataObservers> void clearMessages(int chatId, Context context) {
		// Deletes every stored message whose sid equals the chat id as text, then sends code 4
		// with a null payload, so listeners receive onMessagesAdded(null).
		MessageInfo.deleteAll(MessageInfo.class, "sid=?", chatId
				+ "");
		dispatch(4, null);
	}

	public synchronized <userDataObservers> void notifyMessageSent(Context context,
			MessageInfo message) {
        // Set before dispatch because case 3 ends in showOutgoingNotice, which reads this field.
        this.context = context;
		dispatch(3, message);
	}

	public void notifyReloaded() {
		dispatch(29);
	}

	public synchronized <userDataObservers> void saveMediaPath(MessageInfo msg,
			Context context, boolean sendEvent) {
		if (msg == null) {
			return;
		}
		ContentValues values = new ContentValues();
		// The local file is located from the message's sid and HTTP URL, and its absolute path is
		// what gets saved.
		FileCache cache = new FileCache(context);
		File file = cache.getFile(msg.getSid(), msg.getHttpUrl());
		String path = file.getAbsolutePath();
        values.put("status", msg.getStatus());
		// 按消息类型保存本地媒体路径
		switch (msg.getType()) {
		// Types 3 and 5 store the path as largePath; types 2 and 4 keep the duration and put the
		// path in content; other types save only the status.
		case 3:
			values.put("largePath", path);
			break;
		case 2:
		case 4:
			values.put("mediaDuration", msg.getMediaDuration());
			values.put("content", path);
			break;
		case 5:
			values.put("largePath", path);
			break;
		default:
			break;
		}
		// Only the columns placed in values are written, to the row with this message's id.
		DataSupport.update(MessageInfo.class, values, msg.getId());
		if (sendEvent) {
			dispatch(6, msg);
		}
	}

	public synchronized <userDataObservers> void notifyCleared(Context context) {
		dispatch(26);
	}

	public void updateBackground(String path, String targetId, boolean isGroup) {
		ContentValues values = new ContentValues();
		// Group targets update the background column by gid, and other targets update
		// chatbackground by ccid; the event is sent even when no group or contact was found.
		if (isGroup) {
			Mygroup group = ChatMessageUtil.findGroupByGid(targetId);
			if (group != null) {
				values.put("background", path);
				Mygroup.updateAll(Mygroup.class, values, "gid=?",
						group.getGid());
			}
		} else {
			Contactinfo contact = ChatMessageUtil.findContactByCcid(targetId);
			if (contact != null) {
				values.put("chatbackground", path);
				Contactinfo.updateAll(Contactinfo.class, values, "ccid=?",
						contact.getCcid());
			}
		}
		dispatch(25, path);
	}

	@Override
	public void dispatch(Object... args) {
		int what = (Integer) args[0];
		switch (what) {
		case 4:
			if (listeners != null) {
				// Anything that is not a List, including the null sent by clearMessages, reaches
				// listeners as null.
				List<MessageInfo> list = (args[1] != null && args[1] instanceof List<?>) ? (List<MessageInfo>) args[1]
						: null;
				for (Listener l : listeners) {
					if (l instanceof MessageListener) {
						((MessageListener) l).onMessagesAdded(list);
					}
				}
			}
			break;
		case 6:
			if (listeners != null) {
				MessageInfo message = (MessageInfo) args[1];
				for (Listener l : listeners) {
					if (l instanceof MessageListener) {
						((MessageListener) l).onMessageChanged(message);
					}
				}
			}
			break;
		case 3:
			// A null message skips both the listener calls and the outgoing notice.
			MessageInfo message = (MessageInfo) args[1];
			if (message != null) {
				if (listeners != null) {
					for (Listener l : listeners) {
						if (l instanceof MessageListener) {
							((MessageListener) l).onMessageSent2(message);
						}
					}
				}
				showOutgoingNotice(message);
			}
			break;
		case 26:
			if (listeners != null) {
				for (Listener l : listeners) {
					if (l instanceof MessageListener) {
						((MessageListener) l).onAllCleared();
					}
				}
			}
			break;
		case 29:
			if (listeners != null) {
				for (Listener l : listeners) {
					if (l instanceof MessageListener) {
						((MessageListener) l).onAllReloaded();
					}
				}
			}
			break;
		case 24:
			if (listeners != null) {
				Mygroup mygroup = (Mygroup) args[1];
				for (Listener l : listeners) {
					if (l instanceof MessageListener) {
						((MessageListener) l).onGroupUpdated2(mygroup);
					}
				}
			}
			break;
		case 15:
			if (listeners != null) {
				String localnum = (String) args[1];
				String chatId = (String) args[2];
				int status = (int) args[3];
				// The payload carries localNum before chatId, but the callback takes chatId first,
				// so the values are reordered here.
				for (Listener l : listeners) {
					if (l instanceof MessageListener) {
						((MessageListener) l).onMessageStatus(chatId, localnum,
								status);
					}
				}
			}
			break;
		case 16:
			if (listeners != null) {
				Contactinfo contact = (Contactinfo) args[1];
				for (Listener l : listeners) {
					if (l instanceof MessageListener) {
						((MessageListener) l).onContactUpdated(contact);
					}
				}
			}
			break;
		case 25:
			if (listeners != null) {
				String background = (String) args[1];
				for (Listener l : listeners) {
					if (l instanceof MessageListener) {
						((MessageListener) l).onBackgroundChanged(background);
					}
				}
			}
			break;
		}
	}

    private void showOutgoingNotice(MessageInfo info) {
        // A notification is raised only for send type 1, and only when the chat row looked up by
        // sid exists; the chat's type is passed along.
        if (info.getMsgSendType() == 1) {
            Chat chat = DataSupport.find(Chat.class, info.getSid());
            if (chat != null) {
                ChatMessageUtil.notifyMessage(context, info, chat.getType());
            }
        }

    }
    private static class MessageDispatcherHolder {
        static final MessageDispatcher INSTANCE = new MessageDispatcher();
    }
}
