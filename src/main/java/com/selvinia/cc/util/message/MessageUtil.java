/*
 * Stores, loads and announces chat messages, keeping LitePal MessageInfo rows in step with one
 * Chat row per conversation. An incoming message goes from manageMesssage to a factory that
 * rebuilds it, then to saveChatAndMsg, which finds or creates the Chat by its tag (a one-letter
 * prefix plus the target id). From there saveDataToDb and addMessage save the row, refresh the
 * Chat's last-message fields and unread count, notify the observer subjects, and pass audio and
 * images to ResourceUtil for download. Other helpers page messages out of the database, edit group
 * member lists stored as JSON text, send messages and SMS over QGHttpRequest, and post system
 * notifications whose sound and vibration follow XwgUtils settings. Apart from the database, the
 * only mutable static state is mContext.
 */
package com.selvinia.cc.util.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.GroupDetailBean;
import com.selvinia.cc.bean.IntroBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UserTypeBean;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.ui.chat.ChatMessageActivity;
import com.selvinia.cc.ui.chat.GroupChatMessageActivty;
import com.selvinia.cc.ui.observer.BaseManagerSubject;
import com.selvinia.cc.ui.observer.ChatManagerSubject;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.observer.MessageManagerSubject;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NotificationHelper;
import com.selvinia.cc.util.ResourceUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * All members are static. The static synchronized methods (createChatMessage, messageSetting,
 * noticeSetting, smsSetting) lock the same MessageUtil.class monitor, so they run one at a time
 * across threads.
 */
public class MessageUtil {
	/**
	 * Set to the most recent Context handed to either manageMesssage overload. It is
	 * package-visible static state shared by every caller.
	 */
	static Context mContext;
	/**
	 * The Message.what that the Handler-taking saveChatAndMsg posts to ask its handler to refresh
	 * a group's details.
	 */
	public static final int WHAT_GROUPINFO_TASK = 0x6f;
	/**
	 * Bundle key under which that handler message carries the group id.
	 */
	public static final String KEY_GROUPINFO_GID = "groupinfo_gid";
	/**
	 * 生成文本消息
	 */
	public static MessageInfo getMessageText(String content, String userid,
			String sender, String sendname, long sendtime, boolean loadhead) {
		// loadhead picks one of two flag sets. With true the message gets msgSendType 0, status 2
		// and isread 1; with false it gets msgSendType 1 and status 1, and isread keeps its
		// default. updateRecord raises the chat's unread counter only for msgSendType 1, so the
		// false form (which manageMesssage always uses) counts as unread. The userid argument is
		// stored as sender and the sender argument as receiver.
		MessageInfo m = new MessageInfo();
		m.setContent(content);
		m.setSender(userid);
		m.setReceiver(sender);
		m.setSendername(sendname);
		m.setType(MessageConstants.MSG_TEXT);
		m.setSendtime(sendtime);
		if (loadhead) {
			m.setMsgSendType(0);
			m.setStatus(2);
			m.setIsread(1);
		} else {
			m.setMsgSendType(1);
			m.setStatus(1);
		}
		return m;
	}

	/**
	 * 生成短信消息
	 */
	public static MessageInfo getMessageSms(String content, String userid,
			String sender, String sendname, long sendtime, boolean loadhead) {
		// Same field layout and loadhead flags as getMessageText; only the type differs (MSG_SMS).
		MessageInfo m = new MessageInfo();
		m.setContent(content);
		m.setSender(userid);
		m.setReceiver(sender);
		m.setSendername(sendname);
		m.setType(MessageConstants.MSG_SMS);
		m.setSendtime(sendtime);
		if (loadhead) {
			m.setMsgSendType(0);
			m.setStatus(2);
			m.setIsread(1);
		} else {
			m.setMsgSendType(1);
			m.setStatus(1);
		}
		return m;
	}

	/**
	 * 生成语音消息
	 */
	public static MessageInfo getMessageAudio(String content, String webAdress,
			int duration, String userid, String sender, String sendname,
			long sendtime, boolean loadhead) {
		// The content path is stored both as content and as largePath, and the remote address goes
		// to httpUrl. With loadhead false the status is 0 rather than the 1 used for text.
		MessageInfo m = new MessageInfo();
		m.setContent(content);
		m.setLargePath(content);
		m.setHttpUrl(webAdress);
		m.setSendername(sendname);
		m.setSender(userid);
		m.setReceiver(sender);
		m.setSendtime(sendtime);
		m.setType(MessageConstants.MSG_AUDIO);
		m.setMediaDuration(duration);

		if (loadhead) {
			m.setMsgSendType(0);
			m.setStatus(2);
			m.setIsread(1);
		} else {
			m.setMsgSendType(1);
			m.setStatus(0);
		}

		return m;
	}

	/**
	 * 生成视频消息
	 */
	public static MessageInfo getMessageVideo(String content,
			String thumbnailpath, String webAdress, int duration, String userid,
			String sender, String sendname, long sendtime, boolean loadhead) {
		// As with audio, content doubles as largePath and the remote address goes to httpUrl. With
		// loadhead false the status is 1.
		MessageInfo m = new MessageInfo();
		m.setContent(content);
		m.setLargePath(content);
		m.setHttpUrl(webAdress);
		m.setSendername(sendname);
		m.setSender(userid);
		m.setReceiver(sender);
		m.setSendtime(sendtime);
		m.setType(MessageConstants.MSG_VEDIO);
		m.setMediaDuration(duration);
		if (loadhead) {
			m.setMsgSendType(0);
			m.setStatus(2);
			m.setIsread(1);
		} else {
			m.setStatus(1);
			m.setMsgSendType(1);
		}

		return m;
	}

	/**
	 * 生成图片消息
	 */
	public static MessageInfo getMessageImage(String smallname,
			String bigname, String webAdress, String userid, String sender,
			String sendname, long sendtime, boolean loadhead) {
		// smallname becomes content and bigname becomes largePath. With loadhead false the status
		// is 0, matching audio.
		MessageInfo m = new MessageInfo();
		m.setContent(smallname);
		m.setHttpUrl(webAdress);
		m.setLargePath(bigname);
		m.setSender(userid);
		m.setReceiver(sender);
		m.setSendername(sendname);
		m.setType(MessageConstants.MSG_IMAGE);
		m.setSendtime(sendtime);

		if (loadhead) {
			m.setMsgSendType(0);
			m.setStatus(2);
			m.setIsread(1);
		} else {
			m.setMsgSendType(1);
			m.setStatus(0);
		}
		return m;
	}

	/**
	 * 生成位置消息
	 */
	public static MessageInfo getMessageLocation(String content,
			String userid, String sender, String sendname, long sendtime,
			boolean loadhead) {
		// With loadhead false only msgSendType is set to 1; status stays at the MessageInfo
		// default.
		MessageInfo m = new MessageInfo();
		m.setContent(content);
		m.setSender(userid);
		m.setReceiver(sender);
		m.setType(MessageConstants.MSG_LOCATION);
		m.setSendtime(sendtime);
		m.setSendername(sendname);
		if (loadhead) {
			m.setMsgSendType(0);
			m.setStatus(2);
			m.setIsread(1);
		} else {
			m.setMsgSendType(1);
		}

		return m;
	}

	/**
	 * 生成系统消息
	 */
	public static MessageInfo getMessageSystem(String content, long sendtime) {
		// No sender or receiver is recorded. msgSendType is fixed at 1 and status at 1 with no
		// loadhead choice.
		MessageInfo m = new MessageInfo();
		m.setContent(content);
		m.setType(MessageConstants.MSG_SYSTEM);
		m.setStatus(1);
		m.setSendtime(sendtime);
		m.setMsgSendType(1);
		return m;
	}

	public static MessageInfo getMessagePublic(String content, String userid,
			String sender, String sendname, long sendtime, boolean loadhead) {
		// isread is fixed at 1 and no msgSendType or sendername is set. addMessage skips saving
		// MSG_PUBLIC messages and only hands them to MessageManagerSubject.
		MessageInfo m = new MessageInfo();
		m.setContent(content);
		m.setSender(userid);
		m.setReceiver(sender);
		m.setIsread(1);
		m.setType(MessageConstants.MSG_PUBLIC);
		m.setSendtime(sendtime);

		return m;
	}

	/**
	 * 添加消息 添加到本地数据库并更新UI 更新最近一条记录
	 */
	public static MessageInfo addMessage(Context context, String tag, int sid,
			MessageInfo message, boolean isplus) {
		// Any failure (for example a sid with no Chat row, where LitePal.find gives null and
		// chat.getId() throws) is caught, and the method returns null instead of the message.
		try {
			// Public messages bypass the database and the Chat row entirely; every other type is
			// saved and linked to its chat.
			if (message.getType() != MessageConstants.MSG_PUBLIC) {
				Chat chat = LitePal.find(Chat.class, sid);
				message.setSid(chat.getId());
				// Saving first assigns the row id, which updateRecord then writes into the chat's
				// latmid column.
				message.save();
				updateRecord(sid, message, chat, isplus);
			}
			// Observers are told about the message whether or not it was stored.
			MessageManagerSubject.getInstance().addMessage(context, message);
			return message;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * 更新纪录
	 */
	private static void updateRecord(int sid, MessageInfo message, Chat mRecord,
			boolean isplus) {
		// Rewrites the chat's preview text, unread count, timestamp and last-message id in one
		// updateAll keyed by sid.
		ContentValues values = new ContentValues();
		Chat record = mRecord;
		// The case numbers are compared with getType() directly. Types 1, 6 and 17 copy the
		// message text into lastContent, types 2 to 5 store a fixed bracketed label, and any other
		// type leaves lastContent as it was.
		switch (message.getType()) {
		case 1:
		case 6:
			values.put("lastContent", message.getContent());
			break;
		case 2:
			values.put("lastContent", "[语音]");
			break;
		case 3:
			values.put("lastContent", "[图片]");
			break;
		case 5:
			values.put("lastContent", "[位置]");
			break;
		case 4:
			values.put("lastContent", "[视频]");
			break;
		case 17:
			values.put("lastContent", message.getContent());
			break;
		default:
			break;
		}
		// Only msgSendType 1 adds to the unread count. The new value is the passed Chat's isnew
		// plus one, so an isnew of 3 on that object is written as 4.
		if (message.getMsgSendType() == 1) {
			values.put("isnew", record.getIsnew() + 1);
		}
		values.put("lasttimestamp", message.getSendtime());
		values.put("latmid", message.getId());

		// The update is keyed by the sid argument, not by mRecord's id, so the two must refer to
		// the same row.
		LitePal.updateAll(Chat.class, values, "id=?", sid + "");
		// When isplus is set, ChatManagerSubject receives the Chat object as it was passed in, not
		// a copy reloaded after this update.
		if (isplus) {
			ChatManagerSubject.getInstance().addRecord(record);
		}
	}

	/**
	 * Only positive sids are looked up. If no row matches, nothing is written and no observer is
	 * called; database errors are printed and swallowed.
	 */
	public static void updateRecordTitle(int sid, String title) {
		if (sid > 0) {
			Chat record;
			try {
				List<Chat> list = LitePal.where("id=?", sid + "").find(
						Chat.class);
				if (list != null && list.size() > 0) {
					ContentValues values = new ContentValues();
					values.put("title", title);
					LitePal.updateAll(Chat.class, values, "id=?", sid + "");
					record = list.get(0);
					ChatManagerSubject.getInstance().addRecord(record);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 清空聊天记录 不清空消息数据库
	 * 
	 * @param sid
	 */
	public static void clearRecordContent(int sid) {
		// Only the preview text is blanked; the unread count, timestamp and the MessageInfo rows
		// are left as they are.
		ContentValues values = new ContentValues();
		values.put("lastContent", "");
		LitePal.updateAll(Chat.class, values, "id=?", sid + "");
	}

	/**
	 * 本地数据库操作
	 * 
	 * @param sid
	 * @return
	 */
	public static List<MessageInfo> getMessageFromDataBase(int sid, int pageno) {

		// Newest first, ten rows at most. pageno is used directly as a row offset, not multiplied
		// by the page size: pageno 20 skips the 20 newest rows and returns the next 10.
		List<MessageInfo> list = LitePal.where("sid=?", sid + "")
				.order("sendtime desc").limit(10)
				.offset(pageno).find(MessageInfo.class);
		if (list != null && list.size() > 0) {
			List<MessageInfo> list2 = new ArrayList<>();
			// Reverses the page so the caller receives it oldest first.
			for (int i = list.size() - 1; i >= 0; i--) {
				list2.add(list.get(i));
			}
			return list2;
		}
		// An empty result is returned as is, not as null.
		return list;
	}

	public static List<MessageInfo> getMessageFromDataBaseByTag(int sid,
			String tag, int pageno) {
		// The tag's first character selects the query and the rest is the id: "U123" gives type
		// "U" and targetId "123". A null or empty tag leaves both empty and the method returns
		// null.
		String type = "";
		String targetId = "";
		if (!StringUtil.isEmpty(tag)) {
			type = tag.substring(0, 1);
			targetId = tag.substring(1, tag.length());
		}

		List<MessageInfo> list = null;
		if (!StringUtil.isEmpty(type)) {
			if (type.equals("U")) {
				// The "U" form matches rows where the id is either sender or receiver, whatever
				// sid they had. Paging works as in getMessageFromDataBase: ten rows, with pageno
				// as a row offset.
				list = LitePal
						.where("sender=? or receiver =?", targetId + "",
								targetId).order("sendtime desc")
						.limit(10).offset(pageno)
						.find(MessageInfo.class);
				if (list != null && list.size() > 0) {
					List<MessageInfo> list2 = new ArrayList<>();
					for (int i = list.size() - 1; i >= 0; i--) {
						MessageInfo message = list.get(i);
						message.setSid(sid);
						// Each fetched row is reassigned to the given sid and written back, so
						// later sid-based queries find it under this chat.
						message.update(message.getId());
						list2.add(message);
					}
					list = list2;
				}

			} else if (type.equals("G")) {
				// The "G" form matches by gid and gets the same sid reassignment and oldest-first
				// reversal.
				list = LitePal.where("gid=?", targetId + "")
						.order("sendtime desc")
						.limit(10).offset(pageno)
						.find(MessageInfo.class);
				if (list != null && list.size() > 0) {
					List<MessageInfo> list2 = new ArrayList<>();
					for (int i = list.size() - 1; i >= 0; i--) {
						MessageInfo message = list.get(i);
						message.setSid(sid);
						message.update(message.getId());
						list2.add(message);
					}
					list = list2;
				}
			}
		}
		// Any prefix other than "U" or "G" (such as "N") leaves list null.
		return list;
	}

	/**
	 * 本地数据库操作
	 * 
	 * @param sid
	 * @param messageCount
	 * @param unreadCount
	 * @return
	 */
	public static List<MessageInfo> getMessageUnRead(int sid, int messageCount,
			int unreadCount) {
		// The offset is messageCount minus unreadCount, so 30 and 5 skip the 25 newest rows and
		// then ask for up to 30 more. The page is returned oldest first, and any database error
		// gives null.
		try {
			int oNumber = messageCount - unreadCount;
			DebugUtils.error("====offset1==" + messageCount + "====2=="
					+ unreadCount + "====3==" + oNumber);
			List<MessageInfo> list = LitePal
					.where("sid=?", sid + "")
					.order("sendtime desc")
					.limit(messageCount)
					.offset(oNumber)
					.find(MessageInfo.class);
			if (list != null && list.size() > 0) {
				List<MessageInfo> list2 = new ArrayList<>();
				for (int i = list.size() - 1; i >= 0; i--) {
					list2.add(list.get(i));
				}
				return list2;
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/*
	 * 获取当前的chatTag
	 */
	public static String getChatTag(String id, int type) {
		// Types 1 and 3 both give a "U" prefix, 2 gives "G" and 4 gives "N": getChatTag("42", 2)
		// is "G42". Any other type returns "", so the tag queries elsewhere then look for an empty
		// tag.
		String chatTag = "";
		switch (type) {
		case 1:
			chatTag = "U" + id;
			break;
		case 2:
			chatTag = "G" + id;
			break;
		case 3:
			chatTag = "U" + id;
			break;
		case 4:
			chatTag = "N" + id;
			break;
		}
		return chatTag;
	}

	/**
	 * 往数据库中插入传递的参数生成的最近聊天信息
	 * 
	 * @param title
	 * @param id
	 * @param type
	 * @return
	 */
	public static synchronized Chat createChatMessage(String title, String id,
			int type) {
		// The built Chat stays unsaved until the tag lookup below finds no row. Because the method
		// is synchronized, concurrent callers in this class cannot both miss the lookup and insert
		// two rows for one tag.
		Chat mChat = new Chat();
		mChat.setTitle(title);
		mChat.setLastTimeStamp(System.currentTimeMillis());
		mChat.setType(type);

		mChat.setTag(getChatTag(id, type));
		// The pin value comes from the local Contactinfo for types 1 and 3 or from the Mygroup for
		// type 2; it stays 0 if the row is missing or the lookup throws.
		int stick = 0;
		try {
			switch (type) {
			case 1:
			case 3:
				Contactinfo contact = getContactInfoByccid(id);
				if (contact != null) {
					stick = contact.getStick();
				}
				break;
			case 2:
				Mygroup group = getGroupBygid(id);
				if (group != null) {
					stick = group.getStick();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mChat.setStick(stick);
		// If a row with this tag already exists, it is returned unchanged and the title, timestamp
		// and stick built above are dropped.
		List<Chat> list = LitePal.where("tag=?", getChatTag(id, type)).find(
				Chat.class);
		if (list != null && list.size() > 0) {
			mChat = list.get(0);
		} else {
			mChat.save();
		}
		return mChat;
	}

	/**
	 * 根据tag查找id
	 * 
	 * @param tag
	 * @return
	 */
	public static int findSidByTag(String tag) {
		// Returns -1 for an empty tag or when no chat has it; getSaveChatSid returns 0 in the same
		// case.
		if (!StringUtil.isEmpty(tag)) {
			List<Chat> list2 = LitePal.where("tag=?", tag).find(Chat.class);
			if (list2 != null && list2.size() > 0) {
				Chat chat = list2.get(0);
				return chat.getId();
			} else {
				return -1;
			}
		}
		return -1;
	}

	/**
	 * 根据ID判断是否已存在最近聊天消息
	 * 
	 * @param targetId
	 * @param type
	 * @return
	 */
	public static Chat checkChatIsExists(String targetId, int type) {
		// Returns the first Chat with the tag built from targetId and type, or null if there is
		// none.
		List<Chat> cs = LitePal.where("tag=?", getChatTag(targetId, type))
				.find(Chat.class);
		if (cs != null && cs.size() > 0) {
			return cs.get(0);
		}
		return null;
	}

	/**
	 * 根据id获取
	 * 
	 * @param sid
	 * @return
	 */
	public static String getTargetId(int sid) {
		try {
			// Strips the one-letter prefix from the chat's tag, so "G42" gives "42". A missing row
			// or any error gives "".
			Chat chat = LitePal.find(Chat.class, sid);
			if (chat != null) {

				return chat.getTag().substring(1, chat.getTag().length());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * 根据id获取是否是群组
	 * 
	 * @param sid
	 * @return
	 */
	public static boolean isGroup(int sid) {
		try {
			// True only when the chat's tag starts with "G"; a missing row or an error gives
			// false.
			Chat chat = LitePal.find(Chat.class, sid);
			if (chat != null) {
				if (chat.getTag().startsWith("G")) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 更新 url 本不 资源url
	 * 
	 * @param message
	 */
	public static void updateMessage(MessageInfo message) {
		// Builds a partial update from the message: httpUrl and content are written only when
		// non-empty, so an empty field never overwrites a stored value.
		if (message != null) {
			// 更新URl
			ContentValues values = new ContentValues();
			if (!StringUtil.isEmpty(message.getHttpUrl())) {
				values.put("httpUrl", message.getHttpUrl());
			}
			if (!StringUtil.isEmpty(message.getContent())) {
				values.put("content", message.getContent());
			}
			// isread is written only when positive, so this method cannot set a message back to
			// unread.
			if (message.getIsread() > 0) {
				values.put("isread", message.getIsread());
			}
			LitePal.update(MessageInfo.class, values, message.getId());
		}
	}

	/**
	 * Records the remote address and clears largePath in the same update. An empty bigPath makes
	 * the call do nothing.
	 */
	public static void updateMessageUrl(String bigPath, int id) {
		if (!StringUtil.isEmpty(bigPath)) {
			// 更新URl
			ContentValues values = new ContentValues();
			values.put("httpUrl", bigPath);
			values.put("largePath", "");

			LitePal.update(MessageInfo.class, values, id);
		}
	}

	/**
	 * 获取成员list
	 * 
	 * @param s
	 * @return
	 */
	public static String getMemberCCidBySize(String s, int pageSize, int length) {
		// Cuts one 50-entry page out of a JSON array. pageSize is a zero-based page index and
		// length is the page count. With 120 entries and length 3, pages 0, 1 and 2 give entries 0
		// to 49, 50 to 99 and 100 to 119; only the last page uses the real array length as its
		// end.
		JSONArray mainArray = new JSONArray();
		try {
			JSONArray jsonArray = new JSONArray(s);
			try {
				if (jsonArray != null && jsonArray.length() > 0) {
					int maxSize = 0;
					int minSize = 0;
					if (pageSize < length - 1) {
						maxSize = (pageSize + 1) * 50;
					} else {
						maxSize = jsonArray.length();
					}
					minSize = (pageSize) * 50;
					DebugUtils.error("===maxSize===" + maxSize + "====="
							+ "minSize===" + minSize + "====jsonArray==="
							+ jsonArray.length());
					// m renumbers the copied entries from 0, so every page is a fresh array
					// starting at index 0.
					for (int i = minSize, m = 0; i < maxSize; i++, m++) {
						mainArray.put(m, jsonArray.get(i));
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Parse errors and exceptions inside the copy loop are printed, and whatever had been
		// copied so far is returned, down to "[]".
		return mainArray.toString();
	}

	/**
	 * Like getMemberCCidBySize, but pageSize here is one-based. With 120 ids and length 3, page 3
	 * uses the list size as its end and covers indexes 100 to 119, while page 1 covers 0 to 49.
	 */
	public static String getGidBySize(List<String> s, int pageSize, int length) {
		String result = "";
		try {
			if (s != null && s.size() > 0) {
				int maxSize = 0;
				if (pageSize < length) {
					maxSize = (pageSize) * 50;
				} else {
					maxSize = s.size();
				}

				DebugUtils.error("===maxSize===" + maxSize);
				int minSize = (pageSize - 1) * 50;

				// Joins the ids with commas inside brackets, without quoting: ids 7, 8 and 9 give
				// "[7,8,9]". An empty range leaves result as "".
				for (int i = minSize; i < maxSize; i++) {
					if (i == minSize) {
						result += "[";
					}

					result += s.get(i);
					if (i != maxSize - 1) {
						result += ",";
					} else {
						result += "]";
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String getCcids(String ccid) {
		// Wraps one id in brackets without quoting: "12" gives "[12]".
		String ccids = "[";
		ccids = ccids + ccid;
		ccids = ccids + "]";
		return ccids;
	}

	public static void removeMember(Mygroup group, Contactinfo contact) {
		if (group != null) {
			// The pre-check is a substring test on the raw JSON text; the exact match is done per
			// element below.
			if (!StringUtil.isEmpty(group.getMembers())
					&& group.getMembers().contains(contact.getCcid())) {
				try {
					JSONArray jsonArray = new JSONArray(group.getMembers());
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							if (jsonArray.getString(i).equals(
									contact.getCcid())) {
								// A matching entry is overwritten with "" rather than removed, so
								// the array keeps its length and the positions of the other
								// members.
								jsonArray.put(i, "");
							}
						}

						group.setMembers(jsonArray.toString());

						ContentValues values = new ContentValues();
						values.put("members", jsonArray.toString());
						LitePal.updateAll(Mygroup.class, values, "gid=?",
								group.getGid());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// Runs whenever group is non-null, even if no member was changed.
			BaseManagerSubject.getInstance().updateGroupName(group);
		}
	}

	public static void addMember(Mygroup group, List<Contactinfo> newMems) {
		// A members string that fails to parse stops the method before anything is written.
		if (group != null && newMems != null && newMems.size() > 0) {
			String newString = "";
			JSONArray members = new JSONArray();
			try {
				if (!StringUtil.isEmpty(group.getMembers())) {
					members = new JSONArray(group.getMembers());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			for (Contactinfo contact : newMems) {
				// Only contacts whose ccid does not yet appear in the members text are appended
				// to the stored JSON array, and the resulting array replaces the whole column.
				if (StringUtil.isEmpty(group.getMembers())
						|| !group.getMembers().contains(contact.getCcid())) {
					members.put(contact.getCcid());
					newString = members.toString();

				}
			}
			// newString stays empty when no contact was appended, so the members column is written
			// only if the list actually grew.
			if (!StringUtil.isEmpty(newString)) {
				group.setMembers(newString);
				ContentValues values = new ContentValues();
				values.put("members", newString);
				LitePal.updateAll(Mygroup.class, values, "gid=?",
						group.getGid());
			}

		}

	}

	public static void addGroupMember(Mygroup group, String data) {
		try {
			if (group != null && !StringUtil.isEmpty(data)) {
				JSONArray newAdd = new JSONArray(data);
				if (newAdd != null && newAdd.length() > 0) {
					// A null or unparseable members string throws here; the catch below then
					// leaves both the database and the group object unchanged.
					JSONArray orginalArray = new JSONArray(group.getMembers());
					// New entries are appended only when the stored array already has at least one
					// element.
					if (orginalArray != null && orginalArray.length() > 0) {
						for (int i = 0; i < newAdd.length(); i++) {
							orginalArray.put(orginalArray.length(),
									newAdd.get(i));
						}
					}
					if (!StringUtil.isEmpty(orginalArray.toString())) {
						group.setMembers(orginalArray.toString());

						ContentValues values = new ContentValues();
						values.put("members", orginalArray.toString());
						LitePal.updateAll(Mygroup.class, values, "gid=?",
								group.getGid());
						// Observers are told only after the new member list has been written.
						BaseManagerSubject.getInstance().addGroupMember();
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears the unread count for sid, then reloads the row so observers receive the stored state.
	 */
	public static void messageRead(int sid) {
		ContentValues values = new ContentValues();
		values.put("isnew", 0);
		LitePal.update(Chat.class, values, sid);
		Chat record = LitePal.find(Chat.class, sid);
		if (record != null) {
			ChatManagerSubject.getInstance().notifyRecord(record);
		}
	}

	/**
	 * 复制到粘贴板
	 * 
	 * @param context
	 */
	public static void copy(String msg, Context context) {
		// A null msg throws on trim(); the exception is caught and the clipboard is left
		// unchanged.
		try {
			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(msg.trim());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 复制到粘贴板html
	 * 
	 * @param context
	 */
	public static void copyHtml(String msg, Context context) {
		// Puts both a styled text form (from Html.fromHtml) and the raw HTML on the clipboard
		// under the label "simple html".
		try {
			ClipboardManager clipboard = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newHtmlText("simple html",
					Html.fromHtml(msg), msg);
			clipboard.setPrimaryClip(clip);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 删除选中消息
	 * 
	 * @param allSelect
	 */
	public static void deleteMessage(List<MessageInfo> allSelect) {
		// The chat to refresh is taken from the last message in the list, so all selected messages
		// are expected to belong to one chat.
		if (allSelect != null && allSelect.size() > 0) {
			int sid = 0;
			for (MessageInfo info : allSelect) {
				sid = info.getSid();
				LitePal.delete(MessageInfo.class, info.getId());
			}
			// Observers drop the messages first; the chat preview is then rebuilt from whatever
			// newest message is left.
			MessageManagerSubject.getInstance().deleteListMessage(allSelect);
			// 找到最后一条数据更新到最近聊天记录中
			List<MessageInfo> messages = LitePal.limit(1).order("sendtime desc")
					.where("sid=?", "" + sid).find(MessageInfo.class);

			Chat chat = LitePal.find(Chat.class, sid);
			if (chat != null) {
				if (messages != null && messages.size() > 0) {
					MessageInfo info = messages.get(0);
					// msgSendType 0 keeps updateRecord from counting the surviving message as
					// unread a second time.
					info.setMsgSendType(0);
					updateRecord(sid, info, chat, true);
				} else {
					// With no messages left only the preview text is blanked; the chat row itself
					// stays.
					clearRecordContent(sid);
				}
			}
		}
	}

	/**
	 * 更新联系人菜单
	 * 
	 * @param timerDelay
	 * @param contact
	 */
	public static void updateChatMenu(String timerDelay, Contactinfo contact) {
		// Stores timerDelay in the contact's menu column, matched by ccid. A null contact does
		// nothing.
		if (contact != null) {
			ContentValues values = new ContentValues();
			values.put("menu", timerDelay);
			LitePal.updateAll(Contactinfo.class, values, "ccid=?",
					contact.getCcid());
		}

	}



	/**
	 * Delegates with an empty tag and isGroup false, so the chat setting is looked up by the
	 * message's sid when it has one.
	 */
	public synchronized static void messageSetting(Context context,
			MessageInfo message, int pushPos) {
		messageSetting(context, message, pushPos, "", false);
	}

	/**
	 * XwgUtils.getClientSetType returns a flag from 0 to 3. 0 posts with sound, 1 with neither
	 * sound nor vibration, 2 with vibration only and 3 with both; any other value plays the cue
	 * but posts nothing.
	 */
	public synchronized static void noticeSetting(Context context,
			NotifBean mBean) {
		if (!isShowNotice(context)) {
			return;
		}
		Gson gson = new Gson();

		String json = gson.toJson(mBean);
		// The bean is serialized with Gson only for this debug log line.
		DebugUtils.error("====push data===" + json);

		int flag = XwgUtils.getClientSetType(context);

		XwgUtils.playVoiceorShake(context, flag);
		switch (flag) {
		case 0:
			showNotification(mBean, context, true, false);
			break;
		case 1:
			showNotification(mBean, context, false, false);
			break;
		case 2:
			showNotification(mBean, context, false, true);
			break;
		case 3:
			showNotification(mBean, context, true, true);
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the same 0 to 3 flag mapping as noticeSetting, but builds the notice from the raw SMS
	 * text.
	 */
	public synchronized static void smsSetting(Context context, String sender,
			String msg) {
		
			if (!isShowNotice(context)) {
				return;
			}
			
		int flag = XwgUtils.getClientSetType(context);

		XwgUtils.playVoiceorShake(context, flag);
		switch (flag) {
		case 0:
			showSMSNotification(sender, msg, context, true, false);
			break;
		case 1:
			showSMSNotification(sender, msg, context, false, false);
			break;
		case 2:
			showSMSNotification(sender, msg, context, false, true);
			break;
		case 3:
			showSMSNotification(sender, msg, context, true, true);
			break;
		}
	}
	
	/**
	 * Returns the opposite of Utils.isTopApp, so every notice path that checks it posts nothing
	 * while that call reports true.
	 */
	public static boolean isShowNotice(Context context){
		boolean flag = Utils.isTopApp(context);
		DebugUtils.error("当前栈顶app是qxt？ : "+flag);
		if(!flag){
			return true;
		}else 
			return false;
	}
	
	/**
	 * Unlike the five-argument overload, this one does not check isShowNotice, so it posts
	 * whatever Utils.isTopApp reports.
	 */
	public synchronized static void messageSetting(Context context,
			MessageInfo message, int pushPos, String tag, boolean isGroup,
			int nullObject) {
		int flag;
		
		// A positive sid takes priority: tag and isGroup are reset so XwgUtils looks the setting
		// up by sid alone. Otherwise sid 0 is passed and the tag with isGroup decides.
		if (message.getSid() > 0) {
			tag = "";
			isGroup = false;
			flag = XwgUtils.getChatSetType(context, message.getSid(), tag,
					isGroup);
		} else {
			flag = XwgUtils.getChatSetType(context, 0, tag,
					isGroup);
		}
		XwgUtils.playVoiceorShake(context, flag);
		switch (flag) {
		case 0:
			showNotification(message, context, true, false, pushPos);
			break;
		case 1:
			showNotification(message, context, false, false, pushPos);
			break;
		case 2:
			showNotification(message, context, false, true, pushPos);
			break;
		case 3:
			showNotification(message, context, true, true, pushPos);
			break;
		default:
			break;
		}

	}

	/**
	 * Same flag lookup and mapping as the six-argument overload, but returns early when
	 * isShowNotice is false.
	 */
	public synchronized static void messageSetting(Context context,
			MessageInfo message, int pushPos, String tag, boolean isGroup) {
		if (!isShowNotice(context)) {
			return;
		}

		int flag;
		if (message.getSid() > 0) {
			tag = "";
			isGroup = false;
			flag = XwgUtils.getChatSetType(context, message.getSid(), tag,
					isGroup);
		} else {
			flag = XwgUtils.getChatSetType(context, 0, tag,
					isGroup);
		}

		XwgUtils.playVoiceorShake(context, flag);
		switch (flag) {
		case 0:
			showNotification(message, context, true, false, pushPos);
			break;
		case 1:
			showNotification(message, context, false, false, pushPos);
			break;
		case 2:
			showNotification(message, context, false, true, pushPos);
			break;
		case 3:
			showNotification(message, context, true, true, pushPos);
			break;
		default:
			break;
		}
	}

	/**
	 * array[2] from getDisplayContent is used both as the ticker and as the body, and array[1]
	 * (the app name) as the title. Notice id 110 is passed through with pushPos.
	 */
	public static void showNotification(MessageInfo mBean, Context context,
			boolean sound, boolean vibrate, int pushPos) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String[] content = getDisplayContent(context, 1, 1, mBean);
		String ticker = content[2];
		sendNotificationPrepare(context, mBean, ticker, content[1], ticker,
				110, notificationManager, sound,
				vibrate, pushPos);
	}

	/**
	 * NotifBean notices open MainActivity, passing mBean.position as the push position instead of
	 * opening a chat.
	 */
	public static void showNotification(NotifBean mBean, Context context,
			boolean sound, boolean vibrate) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String[] content = getDisplayContent(context,mBean);
					String ticker = content[2];
					sendNotificationPrepare(context,ticker,content[1],ticker,110,notificationManager,sound,vibrate,mBean.position);
	}

	/**
	 * SMS notices use the same app-name title and id 110 and open MainActivity with no extras.
	 */
	public static void showSMSNotification(String sender, String msg,
			Context context, boolean sound, boolean vibrate) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String[] content = getDisplayContentSMS(context, sender, msg);
		String ticker = content[2];
		sendSmsPrepare(context, ticker, content[1], ticker,
				110, notificationManager, sound,
				vibrate);
	}

	/**
	 * Returns three strings: two copies of the app name and, at index 2, the sender label followed
	 * by the text or a bracketed type label. Types outside 1 to 5 leave index 2 null.
	 */
	public static String[] getDisplayContent(Context context, int sort,
			int type, MessageInfo message) {
		String[] array = new String[3];
		String userGid = "";

		if (!StringUtil.isEmpty(message.getGid())) {
			Contactinfo contact = MessageUtil.getContactInfoByccid(message
					.getSender());
			if (contact != null) {
				userGid = contact.getName();
			}

		} else {
			Mygroup group = MessageUtil.getGroupBygid(message.getGid());
			if (group != null) {
				userGid = group.getName();
			}
		}

		// A non-empty sendername on the message overrides any name found through the contact or
		// group lookup above.
		if (!StringUtil.isEmpty(message.getSendername())) {
			userGid = message.getSendername();
		}

		array[0] = context.getString(R.string.app_name);

		array[1] = context.getString(R.string.app_name);
		switch (message.getType()) {
		case 1:
			array[2] = userGid + " : " + message.getContent();
			break;
		case 2:
			array[2] = userGid + " [语音]";
			break;
		case 3:
			array[2] = userGid + " [图片]";
			break;
		case 4:
			array[2] = userGid + " [视频]";
			break;
		case 5:
			array[2] = userGid + " [位置]";
			break;

		}
		return array;
	}

	/**
	 * Sort 2 and sort 1 each prepend their own bracketed label, and any other sort adds none. With
	 * sort 1, sender "A" and title "B", index 2 becomes that label followed by "A : B".
	 */
	public static String[] getDisplayContent(Context context,
			NotifBean mBean) {
		String[] array = new String[3];
		String sender = mBean.getSender();
		array[0] = context.getString(R.string.app_name);
		array[1] = context.getString(R.string.app_name);
		String sort="";
		if(mBean.getSort()==2){
			sort="[作业]";
		}else if(mBean.getSort()==1){
			sort="[公告]";
		}
		array[2] =sort + sender + " : "+ mBean.getTitle();
		return array;
	}

	public static String[] getDisplayContent(Context context, String sender,
			String content) {
		String[] array = new String[3];
		array[0] = context.getString(R.string.app_name);
		array[1] = context.getString(R.string.app_name);
		array[2] = sender + " : " + content;
		return array;
	}

	/**
	 * Index 2 carries only the SMS text; the sender is not included.
	 */
	public static String[] getDisplayContentSMS(Context context, String sender,
			String content) {
		String[] array = new String[3];
		array[0] = context.getString(R.string.app_name);
		array[1] = context.getString(R.string.app_name);
		array[2] = content;
		return array;
	}

	public static void sendNotificationPrepare(Context context,
			MessageInfo mBean, String ticker, String title, String content,
			int noticeid, NotificationManager notificationManager,
			boolean sound, boolean vibrate, int pushPos) {
		Intent notificationIntent = null;
		String tag = "";
		
		// pushPos 1 opens the one-to-one chat keyed by sender, 2 opens the group chat keyed by
		// gid, and any other value behaves like 1.
		switch (pushPos) {
		// pushPos 1 opens the one-to-one chat keyed by sender, 2 opens the group chat keyed by
		// gid, and any other value behaves like 1.
		case 1://新消息
			tag=mBean.getSender();
			 notificationIntent = new Intent(context,
					ChatMessageActivity.class);
			break;
		case 2://班级群
			 tag = mBean.getGid();
			 notificationIntent = new Intent(context,
						GroupChatMessageActivty.class);
			break;
		default:
			tag = mBean.getSender();
			 notificationIntent = new Intent(context,
					ChatMessageActivity.class);
			break;
		}

		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The target chat's id is passed as "targetId", and "from" is set to "push" so the opened
		// screen can tell it came from a notification.
		Bundle bundle = new Bundle();
		bundle.putString("targetId", tag);
		bundle.putString("from", "push");
		notificationIntent.putExtras(bundle);
		// makeActivityIntent replaces the flags with setFlags, so the intent handed on carries
		// NEW_TASK, SINGLE_TOP and REORDER_TO_FRONT, not the CLEAR_TOP added above.
		makeActivityIntent(context, notificationIntent);

		sendNotificationNew(context, ticker, title, content, notificationIntent,
				noticeid, notificationManager, sound, vibrate);

	}

	public static void sendNotificationPrepare(Context context, String ticker,
			String title, String content, int noticeid,
			NotificationManager notificationManager, boolean sound,
			boolean vibrate, int position) {
		// key_frompush and key_pushposition tell MainActivity that it was opened from a notice and
		// which position to show.
		Intent notificationIntent = new Intent(context, MainActivity.class);
		notificationIntent.putExtra("key_frompush", true);
		notificationIntent.putExtra("key_pushposition", position);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		makeActivityIntent(context, notificationIntent);
		
		sendNotificationNew(context, ticker, title, content, notificationIntent,
				noticeid, notificationManager, sound, vibrate);
	}

	public static void sendSmsPrepare(Context context, String ticker,
			String title, String content, int noticeid,
			NotificationManager notificationManager, boolean sound,
			boolean vibrate) {
		// SMS notices open MainActivity with no extras.
		Intent notificationIntent = new Intent(context, MainActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		makeActivityIntent(context, notificationIntent);

		sendNotificationNew(context, ticker, title, content, notificationIntent,
				noticeid, notificationManager, sound, vibrate);

	}

	/**
	 * Builds the notice with NotificationCompat and channel id "100439485", then posts it under
	 * noticeid. Failures while building or posting are printed and nothing is shown.
	 */
	@SuppressWarnings("deprecation")
	private static void sendNotification(Context context, String ticker,
			String title, String content, PendingIntent pendingintent,
			int noticeid, NotificationManager notificationManager,
			boolean sound, boolean vibrate) {
		String channelId = "100439485";
		Notification notification = new Notification(R.drawable.logo_notice_1,
				ticker, System.currentTimeMillis());

		try {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
					.setAutoCancel(true) // 点击后自动清除
					.setContentTitle(title)
					.setContentText(content).setContentIntent(pendingintent)// 设置内容的点击PendingInent
					.setSmallIcon(R.drawable.logo_notice_1)// 状态栏显示的图标
					.setLargeIcon(BitmapFactory.decodeResource(
							context.getResources(), R.drawable.logo_1))// 左侧显示的图片
					.setWhen(System.currentTimeMillis())// 设置该通知发生的时间
					.setOngoing(true);
			builder.setStyle(new NotificationCompat.BigTextStyle()
					.bigText(content).setBigContentTitle(title));

			notification = builder.getNotification();

			if (vibrate) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				// Per the Android vibration pattern format: wait 0 ms, vibrate 150 ms, pause 100
				// ms, vibrate 150 ms.
				notification.vibrate = new long[] { 0, 150, 100, 150 };
			}

			notification.ledARGB = Color.BLUE;
			// The notification LED blinks blue, on for 1000 ms and off for 1000 ms.
			notification.ledOnMS = 1000;
			notification.ledOffMS = 1000;
			notification.flags = Notification.FLAG_AUTO_CANCEL
					| Notification.FLAG_SHOW_LIGHTS;
			notification.defaults = Notification.DEFAULT_LIGHTS;
			notificationManager.notify(noticeid, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every notice path in this class ends here, and the actual posting is left to
	 * NotificationHelper.show with the title, content and intent.
	 */
	private static void sendNotificationNew(Context context, String ticker,
			String title, String content, Intent intent, int noticeid,
			NotificationManager notificationManager, boolean soundFlag,
			boolean vibrate) {
		NotificationHelper.show(context, title, content, intent);
	}

	private static PendingIntent makeActivityIntent(Context context,
			Intent intent) {
		// setFlags overwrites any flags the caller added; the intent is changed in place as well
		// as wrapped.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Every notice uses request code 0 with FLAG_UPDATE_CURRENT, so a newer PendingIntent
		// replaces the extras of an older one that has the same target.
		return PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

	}

	public static void cancleNotification(int noticeid, Context context) {
		try {
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Removes the notice posted under noticeid, for example the 110 used by the notice
			// paths in this class; errors are printed and ignored.
			nm.cancel(noticeid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each bean becomes an object with a "name" key plus a "child" string array when it has
	 * children. A null or empty list, or a JSONException, gives "".
	 */
	public static String parseIntro(List<IntroBean> introBeans) {
		String intros = "";
		if (introBeans != null && introBeans.size() > 0) {
			try {
				JSONArray jsonArray = new JSONArray();
				for (IntroBean bean : introBeans) {
					JSONObject obj = new JSONObject();
					if (bean.child != null && bean.child.length > 0) {
						JSONArray childs = new JSONArray();
						for (String child : bean.child) {
							childs.put(child);
						}
						obj.put("child", childs);
					}
					obj.put("name", bean.name);
					jsonArray.put(obj);
				}
				return jsonArray.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return intros;
	}

	/**
	 * Each bean becomes an object with "type" and "id" keys; null or empty input, or a
	 * JSONException, gives "".
	 */
	public static String parseUserType(List<UserTypeBean> userTypes) {
		String type = "";
		if (userTypes != null && userTypes.size() > 0) {
			try {
				JSONArray jsonArray = new JSONArray();
				for (UserTypeBean bean : userTypes) {
					JSONObject obj = new JSONObject();
					obj.put("type", bean.type);
					obj.put("id", bean.id);
					jsonArray.put(obj);
				}
				return jsonArray.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return type;
	}

	public static void saveGroupDetailData(Mygroup mygroup) {
		if (mygroup != null) {
			List<Mygroup> groups = new ArrayList<>();

			LitePal.saveAll(groups);
			// The admin lists are stored as Gson JSON strings in separate columns, and only when
			// they are non-empty.
			if (mygroup.getClass_admin() != null
					&& mygroup.getClass_admin().size() > 0) {
				mygroup.setClass_admins(new Gson().toJson(mygroup
						.getClass_admin()));
			}
			if (mygroup.getTeacher_admin() != null
					&& mygroup.getTeacher_admin().size() > 0) {
				mygroup.setTeacher_admins(new Gson().toJson(mygroup
						.getTeacher_admin()));
			}
			// Upsert by gid: an existing row is overwritten, otherwise a new row is inserted.
			Mygroup oldG = getGroupBygid(mygroup.getGid());
			if (oldG != null) {
				mygroup.updateAll("gid=?", mygroup.getGid());
			} else {
				mygroup.save();
			}

		}

	}

	/**
	 * A non-zero sid is returned unchanged. With sid 0 and a target id, the chat is found or
	 * created by tag and its id returned; with sid 0 and an empty target id the result stays 0.
	 */
	public static int getChatId(int sid, String title, String targetId, int type) {
		int id = sid;
		if (sid == 0 && !StringUtil.isEmpty(targetId)) {
			Chat chat = null;
			chat = checkChatIsExists(targetId, type);
			if (chat != null) {
				id = chat.getId();
			} else {
				chat = MessageUtil.createChatMessage(title, targetId, type);
			}
			id = chat.getId();

		}

		return id;
	}

	/**
	 * Writes the new title only when a Chat row with this sid exists.
	 */
	public static void updatChatTitle(String title, int sid) {
		Chat chat = LitePal.find(Chat.class, sid);
		if (chat != null) {
			ContentValues values = new ContentValues();
			values.put("title", title);
			LitePal.update(Chat.class, values, sid);
		}
	}

	/**
	 * Looks for a background in this order: the group's background (when isGroup) or the target
	 * contact's chat background, then the current user's own chat background. If the user ccid is
	 * empty, "" is returned at once.
	 */
	public static String getChatBgPath(Context context, String targetId,
			boolean isGroup) {
		String path = "";
		String ccid = XwgUtils.getUserCCID(context);
		if (!StringUtil.isEmpty(ccid)) {
			Contactinfo my = getContactInfoByccid(ccid);
			if (isGroup) {
				Mygroup group = getGroupBygid(targetId);
				if (group != null) {
					if (!StringUtil.isEmpty(group.getBackground())) {
						path = group.getBackground();
					}
				}
			} else {
				Contactinfo targetInfo = getContactInfoByccid(targetId);
				if (targetInfo != null) {
					if (!StringUtil.isEmpty(targetInfo.getChatbackground())) {
						path = targetInfo.getChatbackground();
					}
				}

			}
			// The user's own background is used only when the target-specific lookup gave nothing.
			if (StringUtil.isEmpty(path)) {
				if (my != null) {
					if (!StringUtil.isEmpty(my.getChatbackground())) {
						path = my.getChatbackground();
					}
				}
			}

		}

		return path;
	}

	public static Contactinfo getContactInfoByccid(String ccid) {

		if (!StringUtil.isEmpty(ccid)) {
			try {
				// Returns the first contact with this ccid; an empty ccid or a database error
				// gives null.
				List<Contactinfo> list = LitePal.where("ccid=?", ccid).find(Contactinfo.class);
				if(list!=null&&list.size()>0){
					return list.get(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return null;
	}

	public static Contactinfo getContactInfoStudentByccid(String ccid) {

		if (!StringUtil.isEmpty(ccid)) {
			// Same as getContactInfoByccid, but only matches contacts whose type column is "1".
			List<Contactinfo> list = LitePal.where("ccid=? and type=?",
					ccid + "", "1").find(Contactinfo.class);
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		}

		return null;
	}

	public static Mygroup getGroupBygid(String gid) {
		if (!StringUtil.isEmpty(gid)) {
			// Returns the first group with this gid, or null for an empty gid or no match.
			List<Mygroup> list = LitePal.where("gid=?", gid).find(
					Mygroup.class);
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		}

		return null;
	}

	/**
	 * Rebuilds the incoming bean into a fresh MessageInfo through the factories with loadhead
	 * false, so each result counts as unread. The result goes to the Handler-taking
	 * saveChatAndMsg.
	 */
	public static void manageMesssage(Context context, MessageInfo messageBean,
			boolean isMessagePush, Handler mHandler) {
		MessageInfo message = null;
		mContext = context;
		// A missing receiver defaults to the logged-in user's ccid before the message is rebuilt.
		if (StringUtil.isEmpty(messageBean.getReceiver())) {
			messageBean.setReceiver(XwgUtils.getUserCCID(context));
		}
		switch (messageBean.getType()) {
		case 1:
			message = getMessageText(messageBean.getContent(),
					messageBean.getSender(), messageBean.getReceiver(),
					messageBean.getSendername(), messageBean.getSendtime(),
					false);
			break;
		case 2:
			// For audio the bean's content is taken as the remote address (httpUrl) and the local
			// path is left empty, so downLoadResFile later fetches it.
			message = getMessageAudio("", messageBean.getContent(), 0,
					messageBean.getSender(), messageBean.getReceiver(),
					messageBean.getSendername(), messageBean.getSendtime(),
					false);
			break;
		case 3:
			// Images and video likewise take the bean's content as the remote address, with empty
			// local paths.
			message = getMessageImage("", "", messageBean.getContent(),
					messageBean.getSender(), messageBean.getReceiver(),
					messageBean.getSendername(), messageBean.getSendtime(),
					false);
			break;
		case 4:
			message = getMessageVideo("", "",
					messageBean.getContent(),
					0,
					messageBean.getSender(), messageBean.getReceiver(),
					messageBean.getSendername(), messageBean.getSendtime(),
					false);
			break;
		case 5:
			message = getMessageLocation(messageBean.getContent(),
					messageBean.getSender(), messageBean.getReceiver(),
					messageBean.getSendername(), messageBean.getSendtime(),
					false);
			break;
		case 17:
			message = getMessageSystem(messageBean.getContent(),
					messageBean.getSendtime());
			break;
		case 33:
			message = getMessagePublic(messageBean.getContent(),
					messageBean.getSender(), messageBean.getReceiver(),
					messageBean.getSendername(), messageBean.getSendtime(),
					false);
			break;

		default:
			// Types not listed in this switch leave message null and are dropped without being
			// saved.
			break;
		}
		// The factories do not carry gname or gid, so they are copied from the bean here;
		// sendername is copied again because getMessagePublic does not set it.
		if (message != null) {
			message.setGname(messageBean.getGname());
			message.setSendername(messageBean.getSendername());
			message.setGid(messageBean.getGid());
			saveChatAndMsg(context, message, isMessagePush, mHandler);
		}
	}
	
	/**
	 * Same rebuild as the Handler overload, but it ends in the saveChatAndMsg that calls
	 * getGroupInfoTask directly.
	 */
	public static void manageMesssage(Context context, MessageInfo messageBean,
			boolean isMessagePush) {
		MessageInfo message = null;
		mContext = context;
		if (StringUtil.isEmpty(messageBean.getReceiver())) {
			messageBean.setReceiver(XwgUtils.getUserCCID(context));
		}
		switch (messageBean.getType()) {
		case 1:
			message = getMessageText(messageBean.getContent(),
					messageBean.getSender(), messageBean.getReceiver(),
					messageBean.getSendername(), messageBean.getSendtime(),
					false);
			break;
		case 2:
			message = getMessageAudio("", messageBean.getContent(), 0,
					messageBean.getSender(), messageBean.getReceiver(),
					messageBean.getSendername(), messageBean.getSendtime(),
					false);
			break;
		case 3:
			message = getMessageImage("", "", messageBean.getContent(),
					messageBean.getSender(), messageBean.getReceiver(),
					messageBean.getSendername(), messageBean.getSendtime(),
					false);
			break;
		case 4:
			message = getMessageVideo("", "",
					messageBean.getContent(),
					0,
					messageBean.getSender(), messageBean.getReceiver(),
					messageBean.getSendername(), messageBean.getSendtime(),
					false);
			break;
		case 5:
			message = getMessageLocation(messageBean.getContent(),
					messageBean.getSender(), messageBean.getReceiver(),
					messageBean.getSendername(), messageBean.getSendtime(),
					false);
			break;
		case 17:
			message = getMessageSystem(messageBean.getContent(),
					messageBean.getSendtime());
			break;
		case 33:
			message = getMessagePublic(messageBean.getContent(),
					messageBean.getSender(), messageBean.getReceiver(),
					messageBean.getSendername(), messageBean.getSendtime(),
					false);
			break;

		default:
			break;
		}
		if (message != null) {
			message.setGname(messageBean.getGname());
			message.setSendername(messageBean.getSendername());
			message.setGid(messageBean.getGid());
			saveChatAndMsg(context, message, isMessagePush);
		}
	}

	public static void saveChatAndMsg(Context context,
			MessageInfo messageBean, boolean isMessagePush, Handler mHandler) {
		// getGid() must not be null; "0" marks a one-to-one message and any other value names a
		// group.
		boolean isGroup = !messageBean.getGid().equals("0");
		String targetId = "";
		if(isGroup){
			targetId = messageBean.getGid();
		}else{
			targetId = messageBean.getSender();
		}
		
		int isSendSelect = 0;
		if (!TextUtils.isEmpty(messageBean.getSender())) {
			if (messageBean.getSender().equals("0")) {
				isSendSelect = 1;
			}
		}
		// 群系统消息
		int isMsg = 0;
		// In this overload only a system message that belongs to a group takes the system-message
		// path.
		if (messageBean.getType() == MessageConstants.MSG_SYSTEM && isGroup) {
			isMsg = 1;
		}
		int msgtype = 0;
		if (isMsg != 0) {
			msgtype = getSystemMsgType(messageBean);
		}

		int type;
		String title = "";
		if (isGroup) {
			type = MessageConstants.CHAT_TYPE_GROUP;
			title = messageBean.getGname();
			if(!TextUtils.isEmpty(title)){
				// A group name of the literal text "false" makes this method post
				// WHAT_GROUPINFO_TASK with the gid to mHandler. mHandler must therefore be
				// non-null whenever such a message or a group system message can arrive.
				if(title.equals("false")){
					Message msg = Message.obtain();
					msg.what = WHAT_GROUPINFO_TASK;
					Bundle data = new Bundle();
					data.putString(KEY_GROUPINFO_GID, messageBean.getGid());
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			}
		} else {
			// A non-group target id exactly four characters long is filed as a public chat; any
			// other length is a one-to-one chat.
			if (targetId != null && targetId.length() == 4) {
				type = MessageConstants.CHAT_TYPE_PUBLIC;
			} else {
				type = MessageConstants.CHAT_TYPE_SINGEL;
			}
			title = messageBean.getSendername();
		}
		// --------数据库操作--------

		Chat chat = null;
		if (isMsg != 0) {// 系统消息
			// Join, leave and other system messages are stored in the group's chat, which is
			// created if missing.
			if (msgtype == MessageConstants.MSG_SYSTEM_JOIN || msgtype == MessageConstants.MSG_SYSTEM_OUT || msgtype == MessageConstants.MSG_SYSTEM_OTHERELSE) {
				chat = checkChatIsExists(targetId, type);

				if (chat == null) {
					chat = createChatMessage(title, targetId, type);
				}
			} else if (msgtype == MessageConstants.MSG_SYSTEM_DISMISSED) {
				BaseManagerSubject.getInstance().logoutOrExitGroup(
						messageBean.getGid());
				return;
			} else {
				return;
			}
			if (!TextUtils.isEmpty(title)) {
				chat.setTitle(title);// 保存群名和同学名
			}
			saveDataToDb(context, chat, messageBean, isMessagePush);
			// 通知修改名称
			Message msg = Message.obtain();
			msg.what = WHAT_GROUPINFO_TASK;
			Bundle data = new Bundle();
			data.putString(KEY_GROUPINFO_GID, messageBean.getGid());
			msg.setData(data);
			mHandler.sendMessage(msg);
		} else {
			// Ordinary messages reuse the chat with the same tag or create one, then take any
			// non-empty title before saving.
			chat = checkChatIsExists(targetId, type);
			if (chat == null) {
				chat = MessageUtil.createChatMessage(title, targetId, type);
			}
			if (!TextUtils.isEmpty(title)) {
				chat.setTitle(title);// 保存群名和同学名
			}
			saveDataToDb(context, chat, messageBean, isMessagePush);
		}
	}
	
	public static void saveChatAndMsg(Context context,
			MessageInfo messageBean, boolean isMessagePush) {
		boolean isGroup = !messageBean.getGid().equals("0");
		String targetId = "";
		if(isGroup){
			targetId = messageBean.getGid();
		}else{
			targetId = messageBean.getSender();
		}
		
		int isSendSelect = 0;
		if (!TextUtils.isEmpty(messageBean.getSender())) {
			if (messageBean.getSender().equals("0")) {
				isSendSelect = 1;
			}
		}
		// 系统消息
		boolean isMsg = messageBean.getType() == MessageConstants.MSG_SYSTEM || isSendSelect == 1;
		int msgtype = 0;
		if (isMsg) {
			msgtype = getSystemMsgType(messageBean);
		}

		int type;
		String title = "";
		if (isGroup) {
			type = MessageConstants.CHAT_TYPE_GROUP;
			title = messageBean.getGname();
			if(!TextUtils.isEmpty(title)){
				if(title.equals("false")){
					// Fetches the group details directly instead of going through a Handler.
					getGroupInfoTask(context, messageBean.getGid());
				}
			}
		} else {
			if (targetId != null && targetId.length() == 4) {
				type = MessageConstants.CHAT_TYPE_PUBLIC;
			} else {
				type = MessageConstants.CHAT_TYPE_SINGEL;
			}
			title = messageBean.getSendername();
		}
		// --------数据库操作--------

		Chat chat = null;
		if (isMsg) {// 系统消息
			if (msgtype == MessageConstants.MSG_SYSTEM_JOIN || msgtype == MessageConstants.MSG_SYSTEM_OUT || msgtype == MessageConstants.MSG_SYSTEM_OTHERELSE) {
				chat = checkChatIsExists(targetId, type);

				if (chat == null) {
					chat = createChatMessage(title, targetId, type);
				}
			} else if (msgtype == MessageConstants.MSG_SYSTEM_DISMISSED) {
				BaseManagerSubject.getInstance().logoutOrExitGroup(
						messageBean.getGid());
				return;
			} else {
				return;
			}
			if (!TextUtils.isEmpty(title)) {
				chat.setTitle(title);// 保存群名和同学名
			}
			saveDataToDb(context, chat, messageBean, isMessagePush);
			// Refreshes the group details after every stored system message.
			getGroupInfoTask(context, messageBean.getGid());
		} else {
			chat = checkChatIsExists(targetId, type);
			if (chat == null) {
				chat = MessageUtil.createChatMessage(title, targetId, type);
			}
			if (!TextUtils.isEmpty(title)) {
				chat.setTitle(title);// 保存群名和同学名
			}
			saveDataToDb(context, chat, messageBean, isMessagePush);
		}
	}

	public static void saveDataToDb(Context mContext, Chat chat,
			MessageInfo messageBean, boolean isMessagePush) {
		ContentValues values = new ContentValues();
		// Persists the title the caller put on the in-memory Chat before the message is added.
		values.put("title", chat.getTitle());
		LitePal.update(Chat.class, values, chat.getId());
		// Image messages have their remote address rewritten by ImageUtil before saving.
		if (messageBean.getType() == MessageConstants.MSG_IMAGE) {
			messageBean.setHttpUrl(ImageUtil.getQiniuImageUrl(messageBean
					.getHttpUrl()));
		}
		// isMessagePush is passed to addMessage as isplus and then to the downloader, so it
		// controls both the ChatManagerSubject refresh and the download mode.
		MessageInfo m2 = addMessage(mContext, chat.getTag(), chat.getId(),
				messageBean, isMessagePush);

		if (m2 != null) {
			downLoadResFile(mContext, m2, isMessagePush);
		}

	}

	/**
	 * 1 加入；2 退出；4 解散；其他为5
	 * 
	 * @param message
	 * @return
	 */
	public static int getSystemMsgType(MessageInfo message) {
		// The keyword tests run in a fixed order: join first, then dismissal, then leave. A text
		// containing both the join and the dismissal keywords is classed as MSG_SYSTEM_JOIN, and
		// empty or unmatched text falls back to MSG_SYSTEM_OTHERELSE.
		String content = message.getContent();
		if (!StringUtil.isEmpty(content)) {
			if (content.contains("加入")) {// 1
				return MessageConstants.MSG_SYSTEM_JOIN;
			} else if (content.contains("解散")) {// 4
				return MessageConstants.MSG_SYSTEM_DISMISSED;
			} else if (content.contains("退出")) {// 2
				return MessageConstants.MSG_SYSTEM_OUT;
			}
		}
		return MessageConstants.MSG_SYSTEM_OTHERELSE;
	}

	public static void getGroupInfoTask(final Context context,
			final String targetId) {
		// Requests one group's details for the current user. The response handler rewrites the
		// local group row and its chat title, or removes the group, depending on status.
		QGHttpRequest.getInstance().getgroupdetail(context,
				XwgUtils.getUserUUID(context), 1, targetId,
				new QGHttpHandler<GroupDetailBean>(context, false) {

					@Override
					public void onGetDataSuccess(GroupDetailBean bean) {
						if (bean != null) {
							switch (bean.status) {
							case 1:
								if (bean.group != null && bean.group.size() > 0) {
									Mygroup group = bean.group.get(0);
									// The members column is rebuilt as JSON text from the group's
									// ccid data before the row is stored.
									group.setMembers(new JSONArray(group
											.getCcid()).toString());
									Mygroup oldG = MessageUtil
											.getGroupBygid(group.getGid());
									if (group.getClass_admin() != null
											&& group.getClass_admin().size() > 0) {
										group.setClass_admins(new Gson()
												.toJson(group.getClass_admin()));
									}
									if (group.getTeacher_admin() != null
											&& group.getTeacher_admin().size() > 0) {
										group.setTeacher_admins(new Gson()
												.toJson(group
														.getTeacher_admin()));
									}
									// Upsert by gid, the same as saveGroupDetailData.
									if (oldG != null) {
										group.updateAll("gid=?", group.getGid());
									} else {
										group.save();
									}
									// Order matters: the chat title, cached images and the three
									// observer subjects are updated only after the group row has
									// been stored.
									MessageUtil.updateChatTitle(targetId, group);
									ImageUtil.clearImageDataBygid(context,
											targetId);
									MessageManagerSubject.getInstance()
											.updateGroupInfo(group);
									ChatManagerSubject.getInstance()
											.updateGroupInfo(group);
									ContactManagerSubject.getInstance()
											.notifyGroupData();
								}
								break;
							// Status -1 deletes the local group row and then, having no break,
							// also runs the -2 branch and exits the group.
							case -1:
								MessageUtil.deleteGroupData(targetId);
							case -2:
								BaseManagerSubject.getInstance()
										.logoutOrExitGroup(targetId);
								break;
							}
						}
					}

					// Timeouts and network failures leave local data untouched.
					@Override
					public void onNetWorkTimeOut() {

					}

					@Override
					public void onNetWorkFailure() {

					}
				});
	}

	private static void updateChatTitle(String targetId, Mygroup group) {
		if (group != null && !TextUtils.isEmpty(group.getName())) {
			// Finds the group's chat by its "G" tag and writes the group name to every Chat row
			// with that tag.
			List<Chat> chats = LitePal.where("tag=?",
					MessageUtil.getChatTag(targetId, 2)).find(
					Chat.class);
			if (chats != null && chats.size() > 0) {
				Chat chat = chats.get(0);
				chat.setTitle(group.getName());
				chat.updateAll("tag=?", chat.getTag());

			}
		}

	}

	/**
	 * 下载语音和图片资源
	 * 
	 * @param messageBean
	 */
	public static void downLoadResFile(Context context, MessageInfo messageBean,
			boolean pushExistsFlag) {
		// Only types 2 and 3 are downloaded, using the message's sid, id and httpUrl; other types,
		// video included, are not fetched here.
		switch (messageBean.getType()) {
		case 2:
			ResourceUtil.getInstance().downLoad(context, messageBean.getSid(),
					messageBean.getId(), messageBean.getHttpUrl(),
					messageBean.getType(), pushExistsFlag);
			break;
		case 3:
			ResourceUtil.getInstance().downLoad(context, messageBean.getSid(),
					messageBean.getId(), messageBean.getHttpUrl(),
					messageBean.getType(), pushExistsFlag);
			break;
		}
	}

	public static void setChatBackground(Context context, String path,
			ImageView imageView) {
		try {
			if (!StringUtil.isEmpty(path)) {
				// Returns without change if the file gives no bitmap or the view is null.
				Bitmap bitmap = ImageUtil.readBitmap565FromFile(path);
				if (imageView == null) {
					return;
				}
				if (bitmap == null) {
					return;
				}
				Matrix matrix = new Matrix();
				float scalseX = Utils.getDisplayWidthHeight()[0] / bitmap.getWidth();
				float scalseY = Utils.getDisplayWidthHeight()[1] / bitmap.getHeight();
				DebugUtils.error("=====scaleX===" + scalseX + "====scalseY==="
						+ scalseY);
				if (scalseX > 0 || scalseY > 0) {
					if (scalseX > scalseY) {
						matrix.setScale(scalseX, scalseY);
					} else {
						matrix.setScale(scalseY, scalseY);
					}

				}

				imageView.setImageBitmap(bitmap);
				// Per Android, an ImageView applies this matrix only when its scale type is
				// MATRIX.
				imageView.setImageMatrix(matrix);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	public static void sendMessage(final Context mContext,
			final MessageInfo messageInfo, int mType) {
		try {
			// The request identifies the user by getUserUUID, while msg_to is the message's
			// receiver.
			String cc_id = XwgUtils.getUserUUID(mContext);
			String msg_to = messageInfo.getReceiver();
			String type = messageInfo.getType() + "";
			String msg_content = "";
			switch (messageInfo.getType()) {
			case 1:
				msg_content = messageInfo.getContent();
				break;
			case 17:
				msg_content = "";
				break;
			case 2:
			case 3:
			case 4:
				// Media that has no remote address yet starts an upload through
				// FileUploadQiniuUtil instead. msg_content stays empty, so the HTTP send below is
				// skipped for this call.
				if (!StringUtil.isEmpty(messageInfo.getHttpUrl())) {
					msg_content = messageInfo.getHttpUrl();
				} else {
					FileUploadQiniuUtil.getInstance(mContext).getUploadToken(
							messageInfo, mType);
				}
				break;
			case 5:
				msg_content = messageInfo.getContent();
				break;
			}

			String msg_type = "";
			// mType 1 and 3 both map to "1" and 2 maps to "2"; any other mType sends an empty
			// msg_type.
			switch (mType) {
			case 1:
				msg_type = "1";
				break;
			case 2:
				msg_type = "2";
				break;
			case 3:
				msg_type = "1";
				break;
			}
			// Messages with empty content, including every type 17 message, are not sent and
			// report neither success nor failure.
			if (!StringUtil.isEmpty(msg_content)) {

				QGHttpRequest.getInstance().sendMessage(mContext, cc_id,
						msg_type, msg_to, type, msg_content,
						new QGHttpHandler<MessageInfo>(mContext, false) {

							@Override
							public void onNetWorkTimeOut() {
								// A timeout posts 10005 to the service handler, and a network
								// failure below posts 10000; both then report the message as
								// failed.
								XwgService.getInstance().mHanlder
										.sendEmptyMessage(10005);
								BaseManagerSubject.getInstance()
										.sendMessageFailed(messageInfo);
							}

							@Override
							public void onNetWorkFailure() {
								try {
									XwgService.getInstance().mHanlder
											.sendEmptyMessage(10000);
									BaseManagerSubject.getInstance()
											.sendMessageFailed(messageInfo);

								} catch (Exception e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onGetDataSuccess(MessageInfo bean) {
								// A null response reports neither success nor failure.
								if (bean != null) {
									// Only status 1 and -1 return early. Every other status reaches
									// the failure notice after the switch.
									switch (bean.getStatus()) {
									case 1:// 发送成功
										BaseManagerSubject.getInstance()
												.sendMessageSuccess(
														messageInfo);
										return;
									// For a group message, status -1 also exits the group and
									// posts 10007 to the service handler before reporting failure.
									case - 1:
										if (!StringUtil.isEmpty(messageInfo
												.getGid())) {
											BaseManagerSubject.getInstance()
													.logoutOrExitGroup(
															messageInfo
																	.getGid());
											XwgService.getInstance().mHanlder
													.sendEmptyMessage(10007);
										}
										
										BaseManagerSubject.getInstance()
												.sendMessageFailed(messageInfo);
										return;
									}
									BaseManagerSubject.getInstance()
											.sendMessageFailed(messageInfo);
								}
							}
						});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 发送短信接口
	 * 
	 * @param context
	 */
	public static void sendSmsMessage(Context context, String content,
			int type, String targetId, String targetName, final MessageInfo messageBean) {
		try {
			// Empty content shows a toast and returns without any network call.
			if (StringUtil.isEmpty(content)) {
				Utils.showToast(context, "请输入要发送的内容");
				return;
			}
			if (!StringUtil.isEmpty(content) && content.length() > 0) {
				final Context mContext = context;
				QGHttpRequest.getInstance().sendSms(context,
						XwgUtils.getUserUUID(context), type, targetId,
						targetName, content,
						new QGHttpHandler<StatusBean>(context, false) {

							@Override
							public void onNetWorkFailure() {
								Utils.showToast(mContext,
										R.string.str_network_failed);
								BaseManagerSubject.getInstance().sendMessageFailed(messageBean);
							}

							@Override
							public void onNetWorkTimeOut() {
								Utils.showToast(mContext, "网络连接超时，请重试");
								BaseManagerSubject.getInstance().sendMessageFailed(messageBean);
							}

							@Override
							public void onGetDataSuccess(StatusBean bean) {
								if (bean != null) {
									if (!TextUtils.isEmpty(bean.message)) {
										DebugUtils.error(bean.message);
									}
								
									// 1 reports success, and -1 exits the group for group
									// messages. Any other status posts 10001 with the status as
									// obj to the service handler; every non-1 status then reports
									// failure.
									switch (bean.status) {
									case 1:
										Utils.showToast(mContext, "发送成功");
										BaseManagerSubject.getInstance()
												.sendMessageSuccess(messageBean);
										break;
									case -1:
										if (!StringUtil.isEmpty(messageBean
												.getGid())) {
											BaseManagerSubject.getInstance()
													.logoutOrExitGroup(
															messageBean
																	.getGid());
											XwgService.getInstance().mHanlder
													.sendEmptyMessage(10007);
										}
										BaseManagerSubject.getInstance().sendMessageFailed(messageBean);
										break;
									default:
										Message msg = new Message();
										msg.what = 10001;
										msg.obj = bean.status;
										XwgService.getInstance().mHanlder
												.sendMessage(msg);
										BaseManagerSubject.getInstance().sendMessageFailed(messageBean);
										break;
									}
								}
							}
						});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取视频缩略图，方法
	 * 
	 * @param isLocalStorage
	 *            视频是否是本地存储，还是从网络获取
	 * @param value
	 *            路径
	 * @return
	 */
	public static Object[] showVideoThumbnail(Boolean isLocalStorage,
			String value) throws IOException {
		Bitmap bitmap = null;
		Object[] arrayObj = new Object[2];
		int duration = 0;
		MediaMetadataRetriever retriever = null;
		try {
			// Returns null for an empty path. Otherwise the result is always a two-element array
			// {frame bitmap, duration in ms}, which stays {null, null} if any step fails.
			if (StringUtil.isEmpty(value)) {
				return null;
			}
			retriever = new MediaMetadataRetriever();
			// When isLocalStorage is true, the path goes to setDataSource with an empty header
			// map. Otherwise it is opened as a file and passed by descriptor, and the stream is
			// closed as soon as setDataSource returns.
			if (isLocalStorage) {
				retriever.setDataSource(value,
						new HashMap<String, String>());
			} else {
				FileInputStream inputStream;
				inputStream = new FileInputStream(value);
				try {
					retriever.setDataSource(inputStream.getFD());
				} finally {
					inputStream.close();
				}
			}
			String time = retriever.extractMetadata(
					MediaMetadataRetriever.METADATA_KEY_DURATION);
			// METADATA_KEY_DURATION is reported in milliseconds; a missing value leaves duration
			// at 0.
			if (time != null && !StringUtil.isEmpty(time)) {
				int length = Integer.parseInt(time);
				duration = length;
			}

			bitmap = retriever.getFrameAtTime(1000 * 1,
					MediaMetadataRetriever.OPTION_CLOSEST); // 取1000微秒处最接近的帧
			arrayObj[0] = bitmap;
			arrayObj[1] = duration;
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (retriever != null) {
				// The retriever is released on every path, including failures.
				retriever.release();
			}
		}

		return arrayObj;
	}

	public static int getSaveChatSid(String targetId, int type) {
		int sid = 0;
		// Returns 0 when the tag is empty or no chat has it, unlike findSidByTag, which returns
		// -1.
		String tag = getChatTag(targetId, type);
		if (!StringUtil.isEmpty(tag)) {
			List<Chat> list2 = LitePal.where("tag=?", tag).find(Chat.class);
			if (list2 != null && list2.size() > 0) {
				Chat chat = list2.get(0);
				if (chat != null) {
					sid = chat.getId();
				}
			}
		}

		return sid;
	}
	
	/*
	 * 获取人物消息的未读数量
	 */
	public static int getMessageUnReadCount(){
		
		int mCount = 0;
		try {
			// Sums the isnew counters of every chat that has at least one unread message; a
			// database error gives 0.
			List<Chat> list = LitePal.where("isnew>=?", "1").find(Chat.class);
			if(list!=null&&list.size()>0){
				for(Chat chat:list){
					mCount+=chat.getIsnew();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mCount;
		
	}
	
	/*
	 * 从SP中获取其他应用的未读数量
	 */
	public static int getOtherUnReadCount(Context context){
		// Each of the fourteen preference flags adds at most 1, whatever the number of unread
		// items behind it, so the result ranges from 0 to 14.
		int mCount = 0;
		if(SharePrefrenceUtil.instance(context).getBoolean("TAS")){
			mCount+=1;
		}
		if(SharePrefrenceUtil.instance(context).getBoolean("ALB")){
			mCount+=1;
		}
		if(SharePrefrenceUtil.instance(context).getBoolean("VDR")){
			mCount+=1;
		}
		if(SharePrefrenceUtil.instance(context).getBoolean("VID")){
			mCount+=1;
		}
		if(SharePrefrenceUtil.instance(context).getBoolean("BLO")){
			mCount+=1;
		}
		if(SharePrefrenceUtil.instance(context).getBoolean("FIL")){
			mCount+=1;
		}
		if(SharePrefrenceUtil.instance(context).getBoolean("LIV")){
			mCount+=1;
		}
		if(SharePrefrenceUtil.instance(context).getBoolean("SMS")){
			mCount+=1;
		}
		if(SharePrefrenceUtil.instance(context).getBoolean("HON")){
			mCount+=1;
		}
		if(SharePrefrenceUtil.instance(context).getBoolean("PRA")){
			mCount+=1;
		}
		if(SharePrefrenceUtil.instance(context).getBoolean("EXA")){
			mCount+=1;
		}
		if(SharePrefrenceUtil.instance(context).getBoolean("ANN")){
			mCount+=1;
		}
		if(SharePrefrenceUtil.instance(context).getBoolean("HOM")){
			mCount+=1;
		}
		if(SharePrefrenceUtil.instance(context).getBoolean("XJF")){
			mCount+=1;
		}
		
		return mCount;
	}
	
	public static int getTotalUnReadCount(Context context){
		int mCount = 0;
		try {
			// The total is the summed chat unread counts plus the number of set preference flags.
			int messageCount = getMessageUnReadCount();
			int otherUnReadCount = getOtherUnReadCount(context);
			mCount = messageCount + otherUnReadCount;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mCount;
	}
	
	public static void deleteGroupData(String targetId){
		try {
			// Deletes only the first group row with this gid, then asks ContactManagerSubject to
			// refresh the group view.
			List<Mygroup> groups = LitePal.where("gid=?", targetId).find(Mygroup.class);
			if(groups!=null&&groups.size()>0){
				Mygroup group = groups.get(0);
				if(group!=null){
					group.delete();
				}
			}
			ContactManagerSubject.getInstance().notifyGroupView();
		  
		} catch (Exception e) {
		
		}
		
		
	}
	

}
