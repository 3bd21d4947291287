/*
 * Builds, stores, sends and announces chat messages, keeping Chat, MessageInfo, Contactinfo and
 * Mygroup rows through LitePal DataSupport. An incoming message enters through dispatchMessage or
 * dispatchMessageNoHandler and is rebuilt by one of the create methods. processGroupMessage or
 * processIncomingMessage then routes it to the Chat whose tag buildChatTag derives, and
 * saveChatMessage and saveMessage store it, update the chat preview and unread count, and start
 * media downloads. Outgoing messages go through sendMessage or sendTextMessage, whose HTTP
 * callbacks report success or failure to GroupNotifier. Group membership is kept as JSON array
 * text in Mygroup.members and rewritten by the member helpers, while the notify methods turn a
 * stored setting into sound and vibration flags and hand off to the show methods, which post under
 * the shared id 110.
 */
package com.selvinia.cc.util.chat;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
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
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.GroupDetailBean;
import com.selvinia.cc.bean.IntroBean;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UserTypeBean;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.service.XwgPushService;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.ui.chat.ChatMessageActivity;
import com.selvinia.cc.ui.chat.GroupChatMessageActivty;
import com.selvinia.cc.ui.manager.ChatNotifier;
import com.selvinia.cc.ui.manager.GroupNotifier;
import com.selvinia.cc.ui.manager.MessageDispatcher;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.ResourceDownloader;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.image.UploadManager;
import com.selvinia.cc.util.string.StringUtil;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ChatMessageUtil {
   /**
    * Handler what code meaning "reload this group"; processGroupMessage posts the literal 111,
    * which equals this value.
    */
   public static final int GROUP_MSG_WHAT = 111;
   /**
    * Bundle key that carries the gid in those handler messages; the literal used in
    * processGroupMessage matches this string.
    */
   public static final String GROUP_GID_KEY = "groupinfo_gid";
   /**
    * Set to the context passed to dispatchMessage or dispatchMessageNoHandler.
    */
   static Context appContext = null;

   /**
    * Builds an unsaved text MessageInfo. With decrypted true it is marked read (isread 1, status
    * 2) with msgSendType 0. With false it gets msgSendType 1 and status 1, and msgSendType 1 is
    * what makes updateChatLastMessage add one to the chat's isnew counter. Both dispatch methods
    * pass false, so incoming texts they rebuild count as new.
    */
   public static MessageInfo createTextMessage(String content, String sender, String receiver, String senderName, long sendTime, boolean decrypted) {
      MessageInfo message = new MessageInfo();
      message.setContent(content);
      message.setSender(sender);
      message.setReceiver(receiver);
      message.setSendername(senderName);
      message.setType(MessageConstants.MSG_TEXT);
      message.setSendtime(sendTime);
      if(decrypted) {
         message.setMsgSendType(0);
         message.setStatus(2);
         message.setIsread(1);
      } else {
         message.setMsgSendType(1);
         message.setStatus(1);
      }

      return message;
   }

   /**
    * Same state rules as createTextMessage; only the type differs, set to MSG_SMS.
    */
   public static MessageInfo createNoticeMessage(String content, String sender, String receiver, String senderName, long sendTime, boolean decrypted) {
      MessageInfo message = new MessageInfo();
      message.setContent(content);
      message.setSender(sender);
      message.setReceiver(receiver);
      message.setSendername(senderName);
      message.setType(MessageConstants.MSG_SMS);
      message.setSendtime(sendTime);
      if(decrypted) {
         message.setMsgSendType(0);
         message.setStatus(2);
         message.setIsread(1);
      } else {
         message.setMsgSendType(1);
         message.setStatus(1);
      }

      return message;
   }

   /**
    * The local voice path goes into both content and largePath, and secondsDuration into
    * mediaDuration. Unlike text, the not-decrypted branch sets status 0. The dispatch methods call
    * this with an empty path and the received value as httpUrl, leaving the file to be fetched
    * later by notifyMediaDownload.
    */
   public static MessageInfo createVoiceMessage(String voice, String httpUrl, int secondsDuration, String sender, String receiver, String senderName, long sendTime, boolean decrypted) {
      MessageInfo message = new MessageInfo();
      message.setContent(voice);
      message.setLargePath(voice);
      message.setHttpUrl(httpUrl);
      message.setSendername(senderName);
      message.setSender(sender);
      message.setReceiver(receiver);
      message.setSendtime(sendTime);
      message.setType(MessageConstants.MSG_AUDIO);
      message.setMediaDuration(secondsDuration);
      if(decrypted) {
         message.setMsgSendType(0);
         message.setStatus(2);
         message.setIsread(1);
      } else {
         message.setMsgSendType(1);
         message.setStatus(0);
      }

      return message;
   }

   /**
    * Stores the video path in content and largePath and the remote address in httpUrl. The
    * not-decrypted branch uses status 1 as text messages do. The dispatch methods pass empty paths
    * and zero duration, with the received value as httpUrl.
    */
   public static MessageInfo createVideoMessage(String video, String videoImage, String httpUrl, int secondsDuration, String sender, String receiver, String senderName, long sendTime, boolean decrypted) {
      MessageInfo message = new MessageInfo();
      message.setContent(video);
      message.setLargePath(video);
      message.setHttpUrl(httpUrl);
      message.setSendername(senderName);
      message.setSender(sender);
      message.setReceiver(receiver);
      message.setSendtime(sendTime);
      message.setType(MessageConstants.MSG_VEDIO);
      message.setMediaDuration(secondsDuration);
      if(decrypted) {
         message.setMsgSendType(0);
         message.setStatus(2);
         message.setIsread(1);
      } else {
         message.setStatus(1);
         message.setMsgSendType(1);
      }

      return message;
   }

   /**
    * content holds the image path, largePath the larger copy and httpUrl the remote address. Like
    * voice, the not-decrypted branch uses status 0. For incoming images, saveChatMessage later
    * appends a thumbnail parameter to httpUrl before the row is saved.
    */
   public static MessageInfo createImageMessage(String image, String bigImage, String httpUrl, String sender, String receiver, String senderName, long sendTime, boolean decrypted) {
      MessageInfo message = new MessageInfo();
      message.setContent(image);
      message.setHttpUrl(httpUrl);
      message.setLargePath(bigImage);
      message.setSender(sender);
      message.setReceiver(receiver);
      message.setSendername(senderName);
      message.setType(MessageConstants.MSG_IMAGE);
      message.setSendtime(sendTime);
      if(decrypted) {
         message.setMsgSendType(0);
         message.setStatus(2);
         message.setIsread(1);
      } else {
         message.setMsgSendType(1);
         message.setStatus(0);
      }

      return message;
   }

   /**
    * The geo string is kept as content. When decrypted is false only msgSendType is set to 1, so
    * status keeps whatever value a new MessageInfo starts with.
    */
   public static MessageInfo createLocationMessage(String geo, String sender, String receiver, String senderName, long sendTime, boolean decrypted) {
      MessageInfo message = new MessageInfo();
      message.setContent(geo);
      message.setSender(sender);
      message.setReceiver(receiver);
      message.setType(MessageConstants.MSG_LOCATION);
      message.setSendtime(sendTime);
      message.setSendername(senderName);
      if(decrypted) {
         message.setMsgSendType(0);
         message.setStatus(2);
         message.setIsread(1);
      } else {
         message.setMsgSendType(1);
      }

      return message;
   }

   /**
    * Tip messages carry no sender, receiver or sender name and use msgSendType 1, so storing one
    * through saveMessage adds one to the chat's isnew count.
    */
   public static MessageInfo createTipMessage(String tip, long sendTime) {
      MessageInfo message = new MessageInfo();
      message.setContent(tip);
      message.setType(MessageConstants.MSG_SYSTEM);
      message.setStatus(1);
      message.setSendtime(sendTime);
      message.setMsgSendType(1);
      return message;
   }

   /**
    * Sets isread 1 and the MSG_PUBLIC type but no msgSendType or status. saveMessage recognizes
    * MSG_PUBLIC and only dispatches such a message, so it never gets a row or an id.
    */
   public static MessageInfo createSystemNoticeMessage(String notice, String sender, String receiver, String senderName, long sendTime, boolean decrypted) {
      MessageInfo message = new MessageInfo();
      message.setContent(notice);
      message.setSender(sender);
      message.setReceiver(receiver);
      message.setIsread(1);
      message.setType(MessageConstants.MSG_PUBLIC);
      message.setSendtime(sendTime);
      return message;
   }


   /**
    * Stores message under the Chat whose primary key is cid, refreshes that chat's preview
    * columns, then tells MessageDispatcher. Returns the same MessageInfo, now holding the id
    * LitePal assigns on save. Returns null when any step throws, for example when no Chat has that
    * id and getId is called on null. notify is passed through to decide whether ChatNotifier hears
    * about the change.
    */
   public static MessageInfo saveMessage(Context context, String chatTag, int cid, MessageInfo message, boolean notify) {
      try {
         // system notices (type 33) are dispatched but not stored
         if(MessageConstants.MSG_PUBLIC != message.getType()) {
            Chat chat = DataSupport.find(Chat.class, (long)cid);
            message.setSid(chat.getId());
            // Saving first assigns the message id, which updateChatLastMessage then writes into
            // the chat's latmid column. Reversing the two steps would record an unset id.
            message.save();
            updateChatLastMessage(cid, message, chat, notify);
         }

         // Runs for stored messages and for MSG_PUBLIC notices alike, so listeners learn of
         // notices that are never written to the database.
         MessageDispatcher.getInstance().notifyMessageSent(context, message);
         return message;
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Writes the chat's preview columns in one updateAll on id=cid. lastContent gets the message
    * text for types 1, 6 and 17 and a bracketed label for types 2 to 5; any other type leaves
    * lastContent unchanged. lasttimestamp and latmid are written for every type.
    */
   private static void updateChatLastMessage(int cid, MessageInfo message, Chat chat, boolean notify) {
      ContentValues values = new ContentValues();
      switch(message.getType()) {
      case 1:
         values.put("lastContent", message.getContent());
         break;
      case 2:
         values.put("lastContent", "[语音]");
         break;
      case 3:
         values.put("lastContent", "[图片]");
         break;
      case 4:
         values.put("lastContent", "[视频]");
         break;
      case 5:
         values.put("lastContent", "[位置]");
         break;
      case 6:
         values.put("lastContent", message.getContent());
         break;
      case 17:
         values.put("lastContent", message.getContent());
      }

      // Only msgSendType 1 bumps the unread count, computed from the isnew value held by the
      // passed Chat object: a chat loaded with isnew 3 is written back as 4. msgSendType 0 leaves
      // the stored isnew as it is.
      switch(message.getMsgSendType()) {
      case 1:
         values.put("isnew", Integer.valueOf(chat.getIsnew() + 1));
      }

      values.put("lasttimestamp", Long.valueOf(message.getSendtime()));
      values.put("latmid", Integer.valueOf(message.getId()));
      Chat.updateAll(Chat.class, values, "id=?", new String[]{cid + ""});
      // With notify false the preview is updated silently; with true ChatNotifier receives the
      // Chat object that was passed in.
      if(notify) {
         ChatNotifier.getInstance().updateChat(chat);
      }

   }

   /**
    * Blanks the preview text only; lasttimestamp, latmid and isnew keep their values.
    * deleteMessages calls this when a chat has no messages left.
    */
   public static void clearChatLastContent(int cid) {
      ContentValues values = new ContentValues();
      values.put("lastContent", "");
      Chat.updateAll(Chat.class, values, "id=?", new String[]{cid + ""});
   }

   /**
    * Reads at most 10 messages of chat cid, newest first, after skipping pageIndex rows, so
    * pageIndex counts rows, not pages: 0 gives the 10 newest and 10 the next 10. When rows are
    * found the list is reversed before it is returned; an empty result is returned as LitePal gave
    * it.
    */
   public static List<MessageInfo> getMessagesPage(int cid, int pageIndex) {
      List list = DataSupport.where(new String[]{"sid=?", cid + ""}).order("sendtime desc").limit(10).offset(pageIndex).find(MessageInfo.class);
      if(list != null && list.size() > 0) {
         // query is newest first; return oldest first
         ArrayList msgList = new ArrayList();

         for(int i = list.size() - 1; i >= 0; --i) {
            msgList.add((MessageInfo)list.get(i));
         }

         list = msgList;
      }

      return list;
   }

   public static List<MessageInfo> loadMessagePage(int cid, int pageIndex, int limit) {
      Object msgList = null;

      // Takes up to pageIndex rows after skipping pageIndex - limit rows in newest-first order,
      // then reverses them to oldest first. An empty query result is returned unchanged and any
      // exception yields null, so callers must handle an empty list and null.
      try {
         int offset = pageIndex - limit;
         LogUtils.logErrorMessage("====offset1==" + pageIndex + "====2==" + limit + "====3==" + offset);
         List list = DataSupport.where(new String[]{"sid=?", cid + ""}).order("sendtime desc").limit(pageIndex).offset(offset).find(MessageInfo.class);
         if(list != null && list.size() > 0) {
            msgList = new ArrayList();

            for(int i = list.size() - 1; i >= 0; --i) {
               ((List)msgList).add((MessageInfo)list.get(i));
            }
         } else {
            msgList = list;
         }
      } catch (Exception e) {
         e.printStackTrace();
         msgList = null;
      }

      return (List<MessageInfo>)msgList;
   }

   // chat tag: "U" for users, "G" for groups, "N" for type 4
   public static String buildChatTag(String cid, int talkerType) {
      // Types 1 and 3 both get the U prefix, so a user reached through either type maps to the
      // same Chat row. For example cid 42 with type 2 gives G42; a type other than 1 to 4 gives an
      // empty string.
      String result = "";
      switch(talkerType) {
      case 1:
         result = "U" + cid;
         break;
      case 2:
         result = "G" + cid;
         break;
      case 3:
         result = "U" + cid;
         break;
      case 4:
         result = "N" + cid;
      }

      return result;
   }

   /**
    * Returns the stored Chat whose tag matches cid and talkerType, or saves and returns a new one.
    * The new row starts with sender as title, the current time, and the stick value copied from
    * the matching contact (types 1 and 3) or group (type 2); lookup failures leave stick at 0.
    * Being static synchronized, concurrent callers of this method cannot both miss the tag and
    * insert two rows.
    */
   public static synchronized Chat getOrCreateChat(String sender, String cid, int talkerType) {
      Chat chat = new Chat();
      chat.setTitle(sender);
      chat.setLastTimeStamp(System.currentTimeMillis());
      chat.setType(talkerType);
      chat.setTag(buildChatTag(cid, talkerType));
      int stick = 0;

      try {
         Contactinfo contact;
         switch(talkerType) {
         case 1:
         case 3:
            contact = findContactByCcid(cid);
            if(contact != null) {
               stick = contact.getStick();
            }
            break;
         case 2:
            Mygroup group = findGroupByGid(cid);
            if(group != null) {
               stick = group.getStick();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      chat.setStick(stick);
      // When a row already exists it is returned as stored, and the Chat built above, with its
      // title and stick, is discarded without saving.
      List list = DataSupport.where(new String[]{"tag=?", buildChatTag(cid, talkerType)}).find(Chat.class);
      if(list != null && list.size() > 0) {
         chat = (Chat)list.get(0);
      } else {
         chat.save();
      }

      return chat;
   }

   /**
    * Looks up a Chat id by full tag such as U42; returns -1 when tag is empty or no row matches.
    */
   public static int getChatId(String tag) {
      int chatId = -1;
      if(!StringUtil.isEmpty(tag)) {
         List list = DataSupport.where(new String[]{"tag=?", tag}).find(Chat.class);
         if(list != null && list.size() > 0) {
            chatId = ((Chat)list.get(0)).getId();
         }
      }

      return chatId;
   }

   /**
    * Read-only counterpart of getOrCreateChat: returns the first Chat with the built tag, or null,
    * and never inserts.
    */
   public static Chat findChatByTag(String cid, int talkerType) {
      List list = DataSupport.where(new String[]{"tag=?", buildChatTag(cid, talkerType)}).find(Chat.class);
      return list != null && list.size() > 0?(Chat)list.get(0):null;
   }

   /**
    * Drops the one-letter prefix from the chat's tag, so tag G42 yields 42. Any failure, including
    * a missing chat, is logged and gives an empty string.
    */
   public static String getChatTargetId(int cid) {
      try {
         Chat chat = DataSupport.find(Chat.class, (long)cid);
         if(chat != null) {
            return chat.getTag().substring(1, chat.getTag().length());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return "";
   }

   /**
    * True only when chat cid exists and its tag has the G prefix that buildChatTag gives talker
    * type 2; errors are logged and yield false.
    */
   public static boolean isGroupChatById(int cid) {
      try {
         Chat chat = DataSupport.find(Chat.class, (long)cid);
         if(chat != null && chat.getTag().startsWith("G")) {
            return true;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return false;
   }

   /**
    * Partial update by message id: httpUrl and content are written only when non-empty and isread
    * only when positive, so this method cannot clear those fields or reset isread to 0. A null
    * message does nothing.
    */
   public static void updateMessage(MessageInfo message) {
      if(message != null) {
         ContentValues values = new ContentValues();
         if(!StringUtil.isEmpty(message.getHttpUrl())) {
            values.put("httpUrl", message.getHttpUrl());
         }

         if(!StringUtil.isEmpty(message.getContent())) {
            values.put("content", message.getContent());
         }

         if(message.getIsread() > 0) {
            values.put("isread", Integer.valueOf(message.getIsread()));
         }

         MessageInfo.update(MessageInfo.class, values, (long)message.getId());
      }

   }

   /**
    * Records the remote url and blanks largePath in the same update; an empty url leaves the row
    * untouched.
    */
   public static void updateMessageUrl(String url, int messageId) {
      if(!StringUtil.isEmpty(url)) {
         ContentValues values = new ContentValues();
         values.put("httpUrl", url);
         values.put("largePath", "");
         DataSupport.update(MessageInfo.class, values, (long)messageId);
      }

   }

   /**
    * Cuts one zero-based page of 50 items out of a JSON array string. Pages before allPage - 1 end
    * at (page + 1) * 50 and the last runs to the array's end: with 120 items and allPage 3, page 1
    * copies items 50 to 99 and page 2 copies 100 to 119. Unparseable input gives [] and an error
    * while copying returns what was copied so far.
    */
   public static String sliceJsonArrayPage(String jsonStr, int page, int allPage) {
      int pageSize = 50;
      JSONArray array = new JSONArray();

      try {
         JSONArray source = new JSONArray(jsonStr);
         if(source != null) {
            try {
               if(source.length() > 0) {
                  int end = page < allPage - 1?(page + 1) * pageSize:source.length();
                  int start = page * pageSize;
                  LogUtils.logErrorMessage("===maxSize===" + end + "=====minSize===" + start + "====jsonArray===" + source.length());
                  int j = 0;

                  // j is the write index in the new array and i the read index in the source, so
                  // the copied items are renumbered from 0.
                  for(int i = start; i < end; ++j) {
                     array.put(j, source.get(i));
                     ++i;
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return array.toString();
   }

   // page is 1-based here
   public static String joinJsonPage(List<String> jsonList, int page, int allPage) {
      // Joins preformatted JSON strings into one array text for a one-based page of 50. Page 2 of
      // 3 over 120 strings takes indices 50 to 99, opening [ before the first, commas between and
      // ] after the last; the last page runs to the list's end. A null or empty list, or a page
      // with no items, gives an empty string. Strings are concatenated as they are, so each must
      // already be valid JSON.
      String jsonStr = "";
      if(jsonList != null) {
         try {
            if(jsonList.size() <= 0) {
               return jsonStr;
            }

            int end = page < allPage?page * 50:jsonList.size();
            LogUtils.logErrorMessage("===maxSize===" + end);

            for(int i = (page - 1) * 50; i < end; ++i) {
               if(i == (page - 1) * 50) {
                  jsonStr = jsonStr + "[";
               }

               jsonStr = jsonStr + jsonList.get(i);
               if(i != end - 1) {
                  jsonStr = jsonStr + ",";
               } else {
                  jsonStr = jsonStr + "]";
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return jsonStr;
   }

   /**
    * Turns a comma-joined list such as "a","b" into the JSON array text ["a","b"].
    */
   public static String wrapBrackets(String members) {
      return "[" + members + "]";
   }

   /**
    * Blanks the contact's ccid in the group's JSON member array, saves the new text for the
    * group's gid and tells GroupNotifier. The raw contains check skips parsing when the ccid does
    * not occur anywhere in the text, and a malformed array is logged and left alone. GroupNotifier
    * is told whenever group is non-null, even when nothing changed. contactinfo must not be null
    * when members is non-empty.
    */
   public static void removeMemberFromGroup(Mygroup group, Contactinfo contactinfo) {
      if(group != null) {
         if(!StringUtil.isEmpty(group.getMembers()) && group.getMembers().contains(contactinfo.getCcid())) {
            try {
               JSONArray array = new JSONArray(group.getMembers());
               if(array != null && array.length() > 0) {
                  for(int i = 0; i < array.length(); ++i) {
                     if(array.getString(i).equals(contactinfo.getCcid())) {
                        // The matching entry is replaced by an empty string, not removed, so the
                        // array keeps its length and index positions: ["a","b"] without b becomes
                        // ["a",""].
                        array.put(i, "");
                     }
                  }

                  group.setMembers(array.toString());
                  ContentValues values = new ContentValues();
                  values.put("members", array.toString());
                  Mygroup.updateAll(Mygroup.class, values, "gid=?", new String[]{group.getGid()});
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }

         GroupNotifier.getInstance().updateGroup(group);
      }

   }

   /**
    * Rebuilds members from contacts, keeping only contacts whose ccid already appears in the
    * current members text, in the order of the contacts list. For members ["a","b","c"] and
    * contacts b and d the result is ["b"]. When no contact matches the group is left unchanged,
    * and GroupNotifier is not told in either case.
    */
   public static void updateGroupMembers(Mygroup group, List<Contactinfo> contacts) {
      String members = "";
      if(group != null && contacts != null && contacts.size() > 0) {
         Contactinfo contactinfo;
         // The loop body only reads the next contact; the update clause does the work, appending
         // the quoted ccid and a comma to members when the raw members text contains it.
         for(Iterator iterator = contacts.iterator(); iterator.hasNext(); members = !StringUtil.isEmpty(group.getMembers()) && group.getMembers().contains(contactinfo.getCcid())?members + "\"" + contactinfo.getCcid() + "\",":members) {
            contactinfo = (Contactinfo)iterator.next();
         }

         if(!StringUtil.isEmpty(members)) {
            // Drops the trailing comma left by the loop before adding the brackets.
            members = wrapBrackets(members.substring(0, members.length() - 1));
            group.setMembers(members);
            ContentValues values = new ContentValues();
            values.put("members", members);
            Mygroup.updateAll(Mygroup.class, values, "gid=?", new String[]{group.getGid()});
         }
      }

   }

   /**
    * Parses members as a JSON array and appends its items after those already in the group's
    * array, then saves the text by gid and asks GroupNotifier to refresh all groups. Parse errors,
    * including empty or malformed group members, are logged and leave the group unchanged.
    */
   public static void appendGroupMembers(Mygroup group, String members) {
      if(group != null && !StringUtil.isEmpty(members)) {
         try {
            JSONArray newMembers = new JSONArray(members);
            if(newMembers != null && newMembers.length() > 0) {
               JSONArray jsonArray = new JSONArray(group.getMembers());
               if(jsonArray != null && jsonArray.length() > 0) {
                  for(int i = 0; i < newMembers.length(); ++i) {
                     // Putting at index length appends, so existing members keep their positions.
                     jsonArray.put(jsonArray.length(), newMembers.get(i));
                  }
               }

               if(!StringUtil.isEmpty(jsonArray.toString())) {
                  group.setMembers(jsonArray.toString());
                  ContentValues values = new ContentValues();
                  values.put("members", jsonArray.toString());
                  Mygroup.updateAll(Mygroup.class, values, "gid=?", new String[]{group.getGid()});
                  GroupNotifier.getInstance().refreshGroups();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Resets the unread counter of chat chatId to 0, then reloads the row so ChatNotifier gets the
    * stored values; nothing is notified when the chat does not exist.
    */
   public static void markChatRead(int chatId) {
      ContentValues values = new ContentValues();
      values.put("isnew", Integer.valueOf(0));
      DataSupport.update(Chat.class, values, (long)chatId);
      Chat chat = DataSupport.find(Chat.class, (long)chatId);
      if(chat != null) {
         ChatNotifier.getInstance().notifyChat(chat);
      }

   }

   /**
    * Puts the trimmed text on the clipboard through the text ClipboardManager service; a null
    * content or any other failure is only logged.
    */
   public static void copyToClipboard(String content, Context context) {
      try {
         ClipboardManager clipboard = (ClipboardManager)context.getSystemService("clipboard");
         clipboard.setText(content.trim());
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Deletes each message row by id, tells MessageDispatcher with the same list, then makes the
    * newest remaining message of the chat its preview, or blanks the preview when none remain. The
    * chat id comes from the last message in the list, so the list is expected to hold messages of
    * one chat.
    */
   public static void deleteMessages(List<MessageInfo> list) {
      if(list != null && list.size() > 0) {
         int cid = 0;
         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            MessageInfo message = (MessageInfo)iterator.next();
            cid = message.getSid();
            DataSupport.delete(MessageInfo.class, (long)message.getId());
         }

         MessageDispatcher.getInstance().notifyMessagesAdded(list);
         List lastList = DataSupport.limit(1).order("sendtime desc").where(new String[]{"sid=?", "" + cid}).find(MessageInfo.class);
         Chat chat = DataSupport.find(Chat.class, (long)cid);
         if(chat != null) {
            if(lastList != null && lastList.size() > 0) {
               MessageInfo last = (MessageInfo)lastList.get(0);
               // Setting msgSendType 0 on this in-memory copy keeps updateChatLastMessage from
               // adding one to the unread count for a message that is not new; notify is passed as
               // true.
               last.setMsgSendType(0);
               updateChatLastMessage(cid, last, chat, true);
            } else {
               clearChatLastContent(cid);
            }
         }
      }

   }

   /**
    * Writes menu to every Contactinfo row with the contact's ccid; a null contact does nothing.
    */
   public static void updateContactMenu(String menu, Contactinfo contcat) {
      if(contcat != null) {
         ContentValues values = new ContentValues();
         values.put("menu", menu);
         Contactinfo.updateAll(Contactinfo.class, values, "ccid=?", new String[]{contcat.getCcid()});
      }

   }

   /**
    * Shortcut for notifyMessageIfAllowed with no group info and isGroupChat false, so the setting
    * is read by sid when sid is positive.
    */
   public static synchronized void notifyMessage(Context context, MessageInfo message, int talkerType) {
      notifyMessageIfAllowed(context, message, talkerType, "", false);
   }

   /**
    * Posts a bean notification only when isBackgroundService holds. handleSetTypeAction runs first
    * for any value; then set type 0 passes sound only, 1 neither, 2 vibration only and 3 both,
    * while any other value posts nothing.
    */
   public static synchronized void notifyByBean(Context context, NotifBean bean) {
      if(isBackgroundService(context)) {
         int setType = XwgUtils.getSetType(context);
         XwgUtils.handleSetTypeAction(context, setType);
         switch(setType) {
         case 0:
            showBeanNotification(bean, context, true, false);
            break;
         case 1:
            showBeanNotification(bean, context, false, false);
            break;
         case 2:
            showBeanNotification(bean, context, false, true);
            break;
         case 3:
            showBeanNotification(bean, context, true, true);
         }
      }

   }

   /**
    * Same gate and set-type mapping as notifyByBean, for a plain sender and text pair.
    */
   public static synchronized void notifyByText(Context context, String sender, String text) {
      if(isBackgroundService(context)) {
         int setType = XwgUtils.getSetType(context);
         XwgUtils.handleSetTypeAction(context, setType);
         switch(setType) {
         case 0:
            showTextNotification(sender, text, context, true, false);
            break;
         case 1:
            showTextNotification(sender, text, context, false, false);
            break;
         case 2:
            showTextNotification(sender, text, context, false, true);
            break;
         case 3:
            showTextNotification(sender, text, context, true, true);
         }
      }

   }

   // true only when the app is not in the foreground and the caller is one of the background services
   public static boolean isBackgroundService(Context context) {
      // Both instanceof checks only set result to true, so the order between them does not matter.
      boolean result = false;
      boolean isForeground = AppUtils.isAppForeground(context);
      LogUtils.logErrorMessage("当前栈顶app是qxt？ : " + isForeground);
      if(!isForeground) {
         if(context instanceof XwgService) {
            result = true;
         }

         if(context instanceof XwgPushService) {
            result = true;
         }
      }

      return result;
   }

   /**
    * Like notifyMessageIfAllowed but gated on fragmentPosition instead of isBackgroundService:
    * only -1 posts anything, whether or not the app is in the foreground.
    */
   public static synchronized void notifyMessageByType(Context context, MessageInfo message, int talkerType, String groupInfo, boolean isGroupChat, int fragmentPosition) {
      if(fragmentPosition == -1) {
         int setType = 0;
         // A stored message (sid above 0) takes the setting of its chat; otherwise the setting is
         // looked up from groupInfo and isGroupChat.
         if(message.getSid() > 0) {
            setType = XwgUtils.getNotifySetting(context, message.getSid(), "", false);
         } else {
            setType = XwgUtils.getNotifySetting(context, 0, groupInfo, isGroupChat);
         }

         LogUtils.logErrorMessage("====messageset type===" + setType);
         XwgUtils.handleSetTypeAction(context, setType);
         switch(setType) {
         case 0:
            showMessageNotification(message, context, true, false, talkerType);
            break;
         case 1:
            showMessageNotification(message, context, false, false, talkerType);
            break;
         case 2:
            showMessageNotification(message, context, false, true, talkerType);
            break;
         case 3:
            showMessageNotification(message, context, true, true, talkerType);
         }
      }

   }

   /**
    * Posts a message notification when isBackgroundService holds, choosing sound and vibration
    * from the chat's notify setting with the same 0 to 3 mapping as notifyByBean.
    */
   public static synchronized void notifyMessageIfAllowed(Context context, MessageInfo message, int talkerType, String groupInfo, boolean isGroupChat) {
      if(isBackgroundService(context)) {
         int setType = 0;
         if(message.getSid() > 0) {
            setType = XwgUtils.getNotifySetting(context, message.getSid(), "", false);
         } else {
            setType = XwgUtils.getNotifySetting(context, 0, groupInfo, isGroupChat);
         }

         LogUtils.logErrorMessage("====messageset type===" + setType);
         XwgUtils.handleSetTypeAction(context, setType);
         switch(setType) {
         case 0:
            showMessageNotification(message, context, true, false, talkerType);
            break;
         case 1:
            showMessageNotification(message, context, false, false, talkerType);
            break;
         case 2:
            showMessageNotification(message, context, false, true, talkerType);
            break;
         case 3:
            showMessageNotification(message, context, true, true, talkerType);
         }
      }

   }

   /**
    * The three show methods post under id 110, so each new notification replaces the one shown
    * before. titles[2] serves as both ticker and body, titles[1] as the title.
    */
   public static void showMessageNotification(MessageInfo message, Context context, boolean playSound, boolean vibrate, int talkerType) {
      NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
      String[] titles = buildMessageTexts(context, 1, 1, message);
      postMessageNotification(context, message, titles[2], titles[1], titles[2], 110, notificationManager, playSound, vibrate, talkerType);
   }

   /**
    * message.position is put into the MainActivity intent under key_pushposition.
    */
   public static void showBeanNotification(NotifBean message, Context context, boolean playSound, boolean vibrate) {
      NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
      String[] titles = buildBeanTexts(context, message);
      postMainNotification(context, titles[2], titles[1], titles[2], 110, notificationManager, playSound, vibrate, message.position);
   }

   /**
    * title reaches buildSimpleTexts, which builds the body from message alone.
    */
   public static void showTextNotification(String title, String message, Context context, boolean playSound, boolean vibrate) {
      NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
      String[] titles = buildSimpleTexts(context, title, message);
      postPlainNotification(context, titles[2], titles[1], titles[2], 110, notificationManager, playSound, vibrate);
   }

   /**
    * Returns {app name, app name, body}. The body is the sender name with the message text for
    * type 1 or a bracketed label for types 2 to 5; for other types text[2] stays null.
    */
   public static String[] buildMessageTexts(Context context, int messageCount, int unreadCount, MessageInfo message) {
      String[] text = new String[3];
      String sender = "";
      if(!StringUtil.isEmpty(message.getGid())) {
         Contactinfo contact = findContactByCcid(message.getSender());
         if(contact != null) {
            sender = contact.getName();
         }
      } else {
         Mygroup group = findGroupByGid(message.getGid());
         if(group != null) {
            sender = group.getName();
         }
      }

      // A non-empty sendername on the message overrides the name found by the lookups above.
      if(!StringUtil.isEmpty(message.getSendername())) {
         sender = message.getSendername();
      }

      text[0] = context.getString(R.string.app_name);
      text[1] = context.getString(R.string.app_name);
      switch(message.getType()) {
      case 1:
         text[2] = sender + " : " + message.getContent();
         break;
      case 2:
         text[2] = sender + " [语音]";
         break;
      case 3:
         text[2] = sender + " [图片]";
         break;
      case 4:
         text[2] = sender + " [视频]";
         break;
      case 5:
         text[2] = sender + " [位置]";
      }

      return text;
   }

   /**
    * The body is an optional label chosen by sort, then sender and title: sort 1 with sender A and
    * title T gives [公告]A : T, while a sort other than 1 or 2 gives A : T.
    */
   public static String[] buildBeanTexts(Context context, NotifBean message) {
      String[] text = new String[3];
      String sender = message.getSender();
      text[0] = context.getString(R.string.app_name);
      text[1] = context.getString(R.string.app_name);
      String suffix = "";
      if(message.getSort() == 2) {
         suffix = "[作业]";
      } else if(message.getSort() == 1) {
         suffix = "[公告]";
      }

      text[2] = suffix + sender + " : " + message.getTitle();
      return text;
   }

   /**
    * Body is sender and message joined by a colon, for example A : hello.
    */
   public static String[] buildTextTexts(Context context, String sender, String message) {
      return new String[]{context.getString(R.string.app_name), context.getString(R.string.app_name), sender + " : " + message};
   }

   /**
    * Unlike buildTextTexts, the body is content alone.
    */
   public static String[] buildSimpleTexts(Context context, String title, String content) {
      return new String[]{context.getString(R.string.app_name), context.getString(R.string.app_name), content};
   }

   /**
    * Picks the chat screen from talkerType: type 2 opens the group activity with the gid as
    * targetId, any other type opens the one-to-one activity with the sender as targetId. The from
    * extra marks the launch as coming from a push.
    */
   public static void postMessageNotification(Context context, MessageInfo message, String tickerText, String contentTitle, String contentText, int notificationId, NotificationManager notificationManager, boolean playSound, boolean vibrate, int talkerType) {
      Intent intent = null;
      String cid = "";
      switch(talkerType) {
      case 1:
         intent = new Intent(context, ChatMessageActivity.class);
         cid = message.getSender();
         break;
      case 2:
         cid = message.getGid();
         intent = new Intent(context, GroupChatMessageActivty.class);
         break;
      case 3:
         cid = message.getSender();
         intent = new Intent(context, ChatMessageActivity.class);
         break;
      default:
         cid = message.getSender();
         intent = new Intent(context, ChatMessageActivity.class);
      }

      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      Bundle bundle = new Bundle();
      bundle.putString("targetId", cid);
      bundle.putString("from", "push");
      intent.putExtras(bundle);
      postNotification(context, tickerText, contentTitle, contentText, createPendingIntent(context, intent), notificationId, notificationManager, playSound, vibrate);
   }

   /**
    * Opens MainActivity with key_frompush true and the given position under key_pushposition.
    */
   public static void postMainNotification(Context context, String tickerText, String contentTitle, String contentText, int notificationId, NotificationManager notificationManager, boolean playSound, boolean vibrate, int fragmentPosition) {
      Intent intent = new Intent(context, MainActivity.class);
      intent.putExtra("key_frompush", true);
      intent.putExtra("key_pushposition", fragmentPosition);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      postNotification(context, tickerText, contentTitle, contentText, createPendingIntent(context, intent), notificationId, notificationManager, playSound, vibrate);
   }

   /**
    * Opens MainActivity with no extras.
    */
   public static void postPlainNotification(Context context, String tickerText, String contentTitle, String contentText, int notificationId, NotificationManager notificationManager, boolean playSound, boolean vibrate) {
      Intent intent = new Intent(context, MainActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      postNotification(context, tickerText, contentTitle, contentText, createPendingIntent(context, intent), notificationId, notificationManager, playSound, vibrate);
   }

   /**
    * Builds the notification with the app logo as large icon and logo_notice as small icon, then
    * sets vibration and a blue light before posting under notificationId. NotificationManager
    * replaces any showing notification with the same id.
    */
   private static void postNotification(Context context, String tickerText, String contentTitle, String contentText, PendingIntent contentIntent, int notificationId, NotificationManager notificationManager, boolean playSound, boolean vibrate) {
      Notification notification = new Notification(R.drawable.logo_notice, tickerText, System.currentTimeMillis());
      notification = (new android.app.Notification.Builder(context)).setAutoCancel(true).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).setSmallIcon(R.drawable.logo_notice).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo)).setWhen(System.currentTimeMillis()).setOngoing(true).getNotification();
      if(vibrate) {
         notification.defaults |= Notification.DEFAULT_VIBRATE;
         // Android vibration patterns alternate off and on times in milliseconds: start at once,
         // buzz 150, pause 100, buzz 150.
         notification.vibrate = new long[]{0L, 150L, 100L, 150L};
      }

      // Blue light blinking one second on, one second off.
      notification.ledARGB = Color.BLUE;
      notification.ledOnMS = 1000;
      notification.ledOffMS = 1000;
      notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
      notification.defaults = Notification.DEFAULT_LIGHTS;
      notificationManager.notify(notificationId, notification);
   }

   /**
    * Wraps intent for a notification tap, setting its launch flags here.
    */
   private static PendingIntent createPendingIntent(Context context, Intent intent) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      // Request code 0 with FLAG_UPDATE_CURRENT means intents for the same activity share one
      // PendingIntent, since extras take no part in PendingIntent matching; each call overwrites
      // the extras with the newest ones.
      return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
   }

   /**
    * Removes the notification with the given id, such as the 110 used by the show methods.
    */
   public static void cancelNotification(int notificationId, Context context) {
      NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
      notificationManager.cancel(notificationId);
   }

   /**
    * Serializes beans as a JSON array of objects with name and, when the child array is non-empty,
    * a child array of strings. A null or empty list, or a JSONException, gives an empty string.
    */
   public static String introListToJson(List<IntroBean> introBeans) {
      if(introBeans != null && introBeans.size() > 0) {
         try {
            JSONArray array = new JSONArray();
            Iterator iterator = introBeans.iterator();

            while(iterator.hasNext()) {
               IntroBean introBean = (IntroBean)iterator.next();
               JSONObject obj = new JSONObject();
               if(introBean.child != null && introBean.child.length > 0) {
                  JSONArray jsonChild = new JSONArray();
                  String[] children = introBean.child;
                  int length = children.length;

                  for(int i = 0; i < length; ++i) {
                     String child = children[i];
                     jsonChild.put(child);
                  }

                  obj.put("child", jsonChild);
               }

               obj.put("name", introBean.name);
               array.put(obj);
            }

            return array.toString();
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

      return "";
   }

   /**
    * Serializes beans as a JSON array of objects with type and id; null, empty or failing input
    * gives an empty string.
    */
   public static String userTypesToJson(List<UserTypeBean> userTypeBeans) {
      if(userTypeBeans != null && userTypeBeans.size() > 0) {
         try {
            JSONArray array = new JSONArray();
            Iterator iterator = userTypeBeans.iterator();

            while(iterator.hasNext()) {
               UserTypeBean userTypeBean = (UserTypeBean)iterator.next();
               JSONObject item = new JSONObject();
               item.put("type", userTypeBean.type);
               item.put("id", userTypeBean.id);
               array.put(item);
            }

            return array.toString();
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

      return "";
   }

   /**
    * Inserts group, or updates every stored row with the same gid when one exists; null does
    * nothing.
    */
   public static void saveGroup(Mygroup group) {
      if(group != null) {
         DataSupport.saveAll(new ArrayList());
         if(findGroupByGid(group.getGid()) != null) {
            group.updateAll(new String[]{"gid=?", group.getGid()});
         } else {
            group.save();
         }
      }

   }

   /**
    * Returns currentChatId unchanged unless it is 0 and cid is non-empty. In that case it returns
    * the id of the Chat found by tag, creating one titled title when none exists.
    */
   public static int resolveChatId(int currentChatId, String title, String cid, int talkerType) {
      int chatId = currentChatId;
      if(currentChatId == 0 && !StringUtil.isEmpty(cid)) {
         Chat chat = findChatByTag(cid, talkerType);
         if(chat != null) {
            chat.getId();
         } else {
            chat = getOrCreateChat(title, cid, talkerType);
         }

         chatId = chat.getId();
      }

      return chatId;
   }

   /**
    * Sets the title column of chat cid when that chat exists.
    */
   public static void updateChatTitle(String title, int cid) {
      Chat chat = DataSupport.find(Chat.class, (long)cid);
      if(chat != null) {
         ContentValues values = new ContentValues();
         values.put("title", title);
         Chat.update(Chat.class, values, (long)cid);
      }

   }

   // falls back to the current user's own chat background
   public static String getChatBackground(Context context, String chatTag, boolean isGroup) {
      // chatTag is used as a bare gid or ccid, not a prefixed tag. Groups use the group's
      // background and others the contact's chat background. When no ccid is stored for the
      // current user the result is an empty string.
      String bgPath = "";
      String myCcid = XwgUtils.getCcid(context);
      if(!StringUtil.isEmpty(myCcid)) {
         Contactinfo myContact = findContactByCcid(myCcid);
         if(isGroup) {
            Mygroup groupByTag = findGroupByGid(chatTag);
            if(groupByTag != null && !StringUtil.isEmpty(groupByTag.getBackground())) {
               bgPath = groupByTag.getBackground();
            }
         } else {
            Contactinfo contactByTag = findContactByCcid(chatTag);
            if(contactByTag != null && !StringUtil.isEmpty(contactByTag.getChatbackground())) {
               bgPath = contactByTag.getChatbackground();
            }
         }

         if(StringUtil.isEmpty(bgPath) && myContact != null && !StringUtil.isEmpty(myContact.getChatbackground())) {
            bgPath = myContact.getChatbackground();
         }
      }

      return bgPath;
   }

   /**
    * Returns the first contact row whose ccid equals the argument, or null for an empty argument
    * or no match.
    */
   public static Contactinfo findContactByCcid(String chatTag) {
      if(!StringUtil.isEmpty(chatTag)) {
         List conList = DataSupport.where(new String[]{"ccid=?", chatTag}).find(Contactinfo.class);
         if(conList != null && conList.size() > 0) {
            return (Contactinfo)conList.get(0);
         }
      }

      return null;
   }

   /**
    * Same as findContactByCcid but limited to rows whose type column is 1.
    */
   public static Contactinfo findContactByCcidType(String chatTag) {
      if(!StringUtil.isEmpty(chatTag)) {
         List conList = DataSupport.where(new String[]{"ccid=? and type=?", chatTag, "1"}).find(Contactinfo.class);
         if(conList != null && conList.size() > 0) {
            return (Contactinfo)conList.get(0);
         }
      }

      return null;
   }

   /**
    * Returns the first group with that gid, or null for an empty argument or no match.
    */
   public static Mygroup findGroupByGid(String chatTag) {
      if(!StringUtil.isEmpty(chatTag)) {
         List groupList = DataSupport.where(new String[]{"gid=?", chatTag}).find(Mygroup.class);
         if(groupList != null && groupList.size() > 0) {
            return (Mygroup)groupList.get(0);
         }
      }

      return null;
   }

   /**
    * Entry for a received MessageInfo: rebuilds it through the create methods with decrypted
    * false, copies the group fields and passes it to processGroupMessage with handler. Types other
    * than 1 to 5, 17 and 33 produce no message and are dropped.
    */
   public static void dispatchMessage(Context context, MessageInfo message, boolean appendExtraInfo, Handler handler) {
      appContext = context;
      // A message without receiver is addressed to the current user's ccid.
      if(StringUtil.isEmpty(message.getReceiver())) {
         message.setReceiver(XwgUtils.getCcid(context));
      }

      MessageInfo newMessage = null;
      switch(message.getType()) {
      case 1:
         newMessage = createTextMessage(message.getContent(), message.getSender(), message.getReceiver(), message.getSendername(), message.getSendtime(), false);
         break;
      // For media types 2 to 4 the received content is the remote address, so it goes in as
      // httpUrl with empty local paths and zero duration.
      case 2:
         newMessage = createVoiceMessage("", message.getContent(), 0, message.getSender(), message.getReceiver(), message.getSendername(), message.getSendtime(), false);
         break;
      case 3:
         newMessage = createImageMessage("", "", message.getContent(), message.getSender(), message.getReceiver(), message.getSendername(), message.getSendtime(), false);
         break;
      case 4:
         newMessage = createVideoMessage("", "", message.getContent(), 0, message.getSender(), message.getReceiver(), message.getSendername(), message.getSendtime(), false);
         break;
      case 5:
         newMessage = createLocationMessage(message.getContent(), message.getSender(), message.getReceiver(), message.getSendername(), message.getSendtime(), false);
         break;
      case 17:
         newMessage = createTipMessage(message.getContent(), message.getSendtime());
         break;
      case 33:
         newMessage = createSystemNoticeMessage(message.getContent(), message.getSender(), message.getReceiver(), message.getSendername(), message.getSendtime(), false);
      }

      if(newMessage != null) {
         // Copied after creation because the create methods take no gname or gid, and
         // createTipMessage and createSystemNoticeMessage do not keep the sender name.
         newMessage.setGname(message.getGname());
         newMessage.setSendername(message.getSendername());
         newMessage.setGid(message.getGid());
         processGroupMessage(context, newMessage, appendExtraInfo, handler);
      }

   }

   /**
    * Same rebuild as dispatchMessage, but processing goes through processIncomingMessage, which
    * fetches group details over HTTP instead of posting to a Handler. playSound becomes the notify
    * flag of saveMessage.
    */
   public static void dispatchMessageNoHandler(Context context, MessageInfo message, boolean playSound) {
      appContext = context;
      if(StringUtil.isEmpty(message.getReceiver())) {
         message.setReceiver(XwgUtils.getCcid(context));
      }

      MessageInfo newMessage = null;
      switch(message.getType()) {
      case 1:
         newMessage = createTextMessage(message.getContent(), message.getSender(), message.getReceiver(), message.getSendername(), message.getSendtime(), false);
         break;
      case 2:
         newMessage = createVoiceMessage("", message.getContent(), 0, message.getSender(), message.getReceiver(), message.getSendername(), message.getSendtime(), false);
         break;
      case 3:
         newMessage = createImageMessage("", "", message.getContent(), message.getSender(), message.getReceiver(), message.getSendername(), message.getSendtime(), false);
         break;
      case 4:
         newMessage = createVideoMessage("", "", message.getContent(), 0, message.getSender(), message.getReceiver(), message.getSendername(), message.getSendtime(), false);
         break;
      case 5:
         newMessage = createLocationMessage(message.getContent(), message.getSender(), message.getReceiver(), message.getSendername(), message.getSendtime(), false);
         break;
      case 17:
         newMessage = createTipMessage(message.getContent(), message.getSendtime());
         break;
      case 33:
         newMessage = createSystemNoticeMessage(message.getContent(), message.getSender(), message.getReceiver(), message.getSendername(), message.getSendtime(), false);
      }

      if(newMessage != null) {
         newMessage.setGname(message.getGname());
         newMessage.setSendername(message.getSendername());
         newMessage.setGid(message.getGid());
         processIncomingMessage(context, newMessage, playSound);
      }

   }

   /**
    * Files a rebuilt message under its chat. handler must be non-null whenever the group name is
    * false or a membership event arrives, since both post to it.
    */
   public static void processGroupMessage(Context context, MessageInfo newMessage, boolean appendExtraInfo, Handler handler) {
      int talkerType = MessageConstants.CHAT_TYPE_SINGEL;
      // getGid must not be null here. A gid of "0" marks a one-to-one message filed under the
      // sender; any other gid files it under the group.
      boolean isGroupMessage = !newMessage.getGid().equals("0");
      String cid = isGroupMessage?newMessage.getGid():newMessage.getSender();
      if(!TextUtils.isEmpty(newMessage.getSender()) && newMessage.getSender().equals("0")) {
         ;
      }

      // Only system messages in a group are classified as membership events; other messages take
      // the plain save path below.
      boolean isGroupTip = newMessage.getType() == MessageConstants.MSG_SYSTEM && isGroupMessage;
      int groupEvent = 0;
      if(isGroupTip) {
         groupEvent = classifyGroupEvent(newMessage);
      }

      String chatTitle = newMessage.getSendername();
      if(isGroupMessage) {
         talkerType = MessageConstants.CHAT_TYPE_GROUP;
         chatTitle = newMessage.getGname();
         // unknown group name: ask the handler to load the group info
         if(!TextUtils.isEmpty(chatTitle) && chatTitle.equals("false")) {
            // Posts GROUP_MSG_WHAT with the gid under GROUP_GID_KEY; processing does not wait for
            // it and the message is still saved below.
            Message msg = Message.obtain();
            msg.what = 111;
            Bundle bundle = new Bundle();
            bundle.putString("groupinfo_gid", newMessage.getGid());
            msg.setData(bundle);
            handler.sendMessage(msg);
         }
      } else if(cid != null && cid.length() == 4) {
         // A non-group cid of exactly four characters, such as 1234, selects CHAT_TYPE_PUBLIC as
         // talker type for the chat lookup.
         talkerType = MessageConstants.CHAT_TYPE_PUBLIC;
      }

      if(isGroupTip) {
         // Join, leave and other events are saved to the group chat and then trigger a group
         // reload through the handler; a dissolve event only removes the group and the message is
         // not stored.
         switch(groupEvent) {
         case MessageConstants.MSG_SYSTEM_JOIN:
         case MessageConstants.MSG_SYSTEM_OUT:
         case MessageConstants.MSG_SYSTEM_OTHERELSE:
            Chat groupChat = findChatByTag(cid, talkerType);
            if(groupChat == null) {
               groupChat = getOrCreateChat(chatTitle, cid, talkerType);
            }

            if(!TextUtils.isEmpty(chatTitle)) {
               groupChat.setTitle(chatTitle);
            }

            saveChatMessage(context, groupChat, newMessage, appendExtraInfo);
            Message reloadMessage = Message.obtain();
            reloadMessage.what = 111;
            Bundle bundle = new Bundle();
            bundle.putString("groupinfo_gid", newMessage.getGid());
            reloadMessage.setData(bundle);
            handler.sendMessage(reloadMessage);
            break;
         case MessageConstants.MSG_SYSTEM_DISMISSED:
            GroupNotifier.getInstance().removeGroup(newMessage.getGid());
         }
      } else {
         // Ordinary messages: find or create the chat, take the latest non-empty title and save.
         Chat chat = findChatByTag(cid, talkerType);
         if(chat == null) {
            chat = getOrCreateChat(chatTitle, cid, talkerType);
         }

         if(!TextUtils.isEmpty(chatTitle)) {
            chat.setTitle(chatTitle);
         }

         saveChatMessage(context, chat, newMessage, appendExtraInfo);
      }

   }

   /**
    * Counterpart of processGroupMessage for callers without a Handler: group details are fetched
    * with fetchGroupDetail instead of a handler message.
    */
   public static void processIncomingMessage(Context context, MessageInfo newMessage, boolean playSound) {
      int talkerType = MessageConstants.CHAT_TYPE_SINGEL;
      boolean isGroupMessage = !newMessage.getGid().equals("0");
      String cid = isGroupMessage?newMessage.getGid():newMessage.getSender();
      boolean isEmptyName = !TextUtils.isEmpty(newMessage.getSender()) && newMessage.getSender().equals("0");
      // Besides system messages, a message whose sender is "0" is also classified, even when it is
      // not a group message; in that case cid is the sender.
      boolean shouldClassify = newMessage.getType() == MessageConstants.MSG_SYSTEM || isEmptyName;
      int groupEvent = 0;
      if(shouldClassify) {
         groupEvent = classifyGroupEvent(newMessage);
      }

      String chatTitle = newMessage.getSendername();
      if(isGroupMessage) {
         talkerType = MessageConstants.CHAT_TYPE_GROUP;
         chatTitle = newMessage.getGname();
         if(!TextUtils.isEmpty(chatTitle) && chatTitle.equals("false")) {
            // A group name of false starts an asynchronous detail fetch; saving continues without
            // waiting for it.
            fetchGroupDetail(context, newMessage.getGid());
         }
      } else if(cid != null && cid.length() == 4) {
         talkerType = MessageConstants.CHAT_TYPE_PUBLIC;
      }

      if(shouldClassify) {
         switch(groupEvent) {
         case MessageConstants.MSG_SYSTEM_JOIN:
         case MessageConstants.MSG_SYSTEM_OUT:
         case MessageConstants.MSG_SYSTEM_OTHERELSE:
            Chat groupChat = findChatByTag(cid, talkerType);
            if(groupChat == null) {
               groupChat = getOrCreateChat(chatTitle, cid, talkerType);
            }

            if(!TextUtils.isEmpty(chatTitle)) {
               groupChat.setTitle(chatTitle);
            }

            saveChatMessage(context, groupChat, newMessage, playSound);
            // After a membership event is saved, group details are fetched again so the stored
            // members and chat title follow the change.
            fetchGroupDetail(context, newMessage.getGid());
            break;
         case MessageConstants.MSG_SYSTEM_DISMISSED:
            GroupNotifier.getInstance().removeGroup(newMessage.getGid());
         }
      } else {
         Chat chat = findChatByTag(cid, talkerType);
         if(chat == null) {
            chat = getOrCreateChat(chatTitle, cid, talkerType);
         }

         if(!TextUtils.isEmpty(chatTitle)) {
            chat.setTitle(chatTitle);
         }

         saveChatMessage(context, chat, newMessage, playSound);
      }

   }

   /**
    * Persists the chat's title, stores newMessage under it and starts media download. playSound is
    * passed both as saveMessage's notify flag and to the downloader.
    */
   public static void saveChatMessage(Context context, Chat chat, MessageInfo newMessage, boolean playSound) {
      ContentValues values = new ContentValues();
      // Callers may have set a new title on the in-memory chat; this writes it before the message
      // is stored.
      values.put("title", chat.getTitle());
      Chat.update(Chat.class, values, (long)chat.getId());
      if(newMessage.getType() == MessageConstants.MSG_IMAGE) {
         // Incoming image urls get ImageUtil's thumbnail parameter before storage.
         newMessage.setHttpUrl(ImageUtil.appendThumbnailParam(newMessage.getHttpUrl()));
      }

      // saveMessage returns null on failure, in which case no download starts.
      MessageInfo msg = saveMessage(context, chat.getTag(), chat.getId(), newMessage, playSound);
      if(msg != null) {
         notifyMediaDownload(context, msg, playSound);
      }

   }

   // 1 = joined, 2 = left, 4 = dissolved, 5 = other
   public static int classifyGroupEvent(MessageInfo newMessage) {
      // Keywords are checked in the order join, dissolve, leave, and the first one found wins;
      // empty content or none of them gives MSG_SYSTEM_OTHERELSE.
      int type = MessageConstants.MSG_SYSTEM_OTHERELSE;
      String text = newMessage.getContent();
      if(!StringUtil.isEmpty(text)) {
         if(text.contains("加入")) {
            type = MessageConstants.MSG_SYSTEM_JOIN;
         } else if(text.contains("解散")) {
            type = MessageConstants.MSG_SYSTEM_DISMISSED;
         } else if(text.contains("退出")) {
            type = MessageConstants.MSG_SYSTEM_OUT;
         }
      }

      return type;
   }

   /**
    * Asks the server for group gid asynchronously. Status -1 or -2 removes the group locally;
    * status 1 with at least one group stores the first one, retitles its chat, uploads its image
    * through ImageUtil and notifies MessageDispatcher and ChatNotifier. Other statuses and a null
    * response change nothing.
    */
   public static void fetchGroupDetail(final Context context, final String gid) {
      XwgApiClient.getInstance().getGroupDetail(context, XwgUtils.getUuid(context), 1, gid, new QGHttpHandler<GroupDetailBean>(context, false) {
         @Override
         public void handleResult(GroupDetailBean response) {
            if(response != null) {
               switch(response.status) {
               case -2:
               case -1:
                  GroupNotifier.getInstance().removeGroup(gid);
                  break;
               case 1:
                  if(response.group != null && response.group.size() > 0) {
                     Mygroup groupItem = response.group.get(0);
                     // members is rebuilt as JSON array text from the group's ccid value, the
                     // format the member helpers in this class parse.
                     groupItem.setMembers((new JSONArray(groupItem.getCcid())).toString());
                     // Upsert by gid, as in saveGroup.
                     if(ChatMessageUtil.findGroupByGid(gid) != null) {
                        groupItem.updateAll(new String[]{"gid=?", gid});
                     } else {
                        groupItem.save();
                     }

                     ChatMessageUtil.updateChatTitleFromGroup(gid, groupItem);
                     ImageUtil.uploadGroupImage(context, gid);
                     MessageDispatcher.getInstance().notifyGroupUpdated(groupItem);
                     ChatNotifier.getInstance().notifyGroupUpdated(groupItem);
                  }
               }
            }

         }

         // Both error callbacks are empty, so a failed fetch shows no toast and changes nothing.
         @Override
         public void showErrorToast() {
         }

         @Override
         public void handleInvalidResponse() {
         }
      });
   }

   /**
    * Copies a non-empty group name into the title of the chat tagged G plus gid; when no such chat
    * exists nothing changes.
    */
   private static void updateChatTitleFromGroup(String gid, Mygroup group) {
      if(group != null && !TextUtils.isEmpty(group.getName())) {
         List chatList = DataSupport.where(new String[]{"tag=?", buildChatTag(gid, 2)}).find(Chat.class);
         if(chatList != null && chatList.size() > 0) {
            Chat chat = (Chat)chatList.get(0);
            chat.setTitle(group.getName());
            chat.updateAll(new String[]{"tag=?", chat.getTag()});
         }

      }
   }

   /**
    * Only types 2 and 3 start a download, passing chat id, message id, httpUrl, type and playSound
    * to ResourceDownloader; other types do nothing.
    */
   public static void notifyMediaDownload(Context context, MessageInfo message, boolean playSound) {
      switch(message.getType()) {
      case 2:
         ResourceDownloader.getInstance().download(context, message.getSid(), message.getId(), message.getHttpUrl(), message.getType(), playSound);
         break;
      case 3:
         ResourceDownloader.getInstance().download(context, message.getSid(), message.getId(), message.getHttpUrl(), message.getType(), playSound);
      }

   }

   /**
    * Shows a decoded file in imageView with a scale matrix built from screen size over bitmap
    * size. An empty path, null view or undecodable file leaves the view as it is, and exceptions
    * are logged.
    */
   public static void showImageFit(Context context, String imagePath, ImageView imageView) {
      try {
         if(!StringUtil.isEmpty(imagePath)) {
            Bitmap bitmap = ImageUtil.decodeFileSafely(imagePath);
            if(imageView != null && bitmap != null) {
               Matrix matrix = new Matrix();
               float scaleX = AppUtils.getScreenSize()[0] / bitmap.getWidth();
               float scaleY = AppUtils.getScreenSize()[1] / bitmap.getHeight();
               LogUtils.logErrorMessage("=====scaleX===" + scaleX + "====scalseY===" + scaleY);
               if(scaleX > 0.0F || scaleY > 0.0F) {
                  if(scaleX > scaleY) {
                     matrix.setScale(scaleX, scaleY);
                  } else {
                     matrix.setScale(scaleY, scaleY);
                  }
               }

               imageView.setImageBitmap(bitmap);
               imageView.setImageMatrix(matrix);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Sends a stored outgoing message. Types 1 and 5 send their content; media types 2 to 4 send
    * httpUrl when it is set, otherwise they are handed to UploadManager and no request is made
    * here. The reply reaches GroupNotifier as sent or failed.
    */
   public static void sendMessage(final Context context, final MessageInfo message, int type) {
      try {
         LogUtils.logErrorMessage("=====sendmessage===");
         String payload = "";
         String uuid = XwgUtils.getUuid(context);
         String receiver = message.getReceiver();
         switch(message.getType()) {
         case 1:
            payload = message.getContent();
            break;
         case 2:
         case 3:
         case 4:
            // media not uploaded yet: hand it to the uploader instead of sending now
            if(!StringUtil.isEmpty(message.getHttpUrl())) {
               payload = message.getHttpUrl();
            } else {
               UploadManager.create(context).uploadMessage(message, type);
            }
            break;
         case 5:
            payload = message.getContent();
         }

         String talkerType = "";
         // Talker types 1 and 3 are sent as 1 and type 2 as 2; any other type sends an empty
         // talker type.
         switch(type) {
         case 1:
         case 3:
            talkerType = "1";
            break;
         case 2:
            talkerType = "2";
         }

         // An empty payload, from other message types or media still uploading, sends nothing.
         if(!StringUtil.isEmpty(payload)) {
            XwgApiClient.getInstance().sendMessage(context, uuid, talkerType, receiver, "" + message.getType(), payload, new QGHttpHandler<MessageInfo>(context, false) {
               @Override
               public void handleResult(MessageInfo response) {
                  if(response != null) {
                     // Status 1 marks the message sent and returns; any other status, including -1
                     // after its group handling, ends with markMessageFailed.
                     switch(response.getStatus()) {
                     case -1:
                        // A -1 reply for a message with a gid removes that group locally and posts
                        // a code to XwgService's handler.
                        if(!StringUtil.isEmpty(message.getGid())) {
                           GroupNotifier.getInstance().removeGroup(message.getGid());
                           XwgService.getInstance().mHanlder.sendEmptyMessage('\u2717');
                        }

                        GroupNotifier.getInstance().markMessageFailed(message);
                        break;
                     case 1:
                        GroupNotifier.getInstance().markMessageSent(message);
                        return;
                     default:
                        break;
                     }

                     GroupNotifier.getInstance().markMessageFailed(message);
                  }

               }

               @Override
               public void handleInvalidResponse() {
                  // Invalid replies and network errors both post a code to XwgService's handler
                  // and mark the message failed; the error path also catches a failure of that
                  // post.
                  XwgService.getInstance().mHanlder.sendEmptyMessage('\u2715');
                  GroupNotifier.getInstance().markMessageFailed(message);
               }

               @Override
               public void showErrorToast() {
                  try {
                     XwgService.getInstance().mHanlder.sendEmptyMessage('\u2710');
                     GroupNotifier.getInstance().markMessageFailed(message);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

               }
            });
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Posts content through sendSms to receiver and reports the outcome by toast and GroupNotifier.
    * Empty content only shows a prompt toast and sends nothing.
    */
   public static void sendTextMessage(final Context context, String content, int talkerType, String receiver, String receiverName, final MessageInfo message) {
      try {
         if(!StringUtil.isEmpty(content) && content.length() > 0) {
            XwgApiClient.getInstance().sendSms(context, XwgUtils.getUuid(context), talkerType, receiver, receiverName, content, new QGHttpHandler<StatusBean>(context, false) {
               // Network errors and invalid replies each show a toast and mark the message failed.
               @Override
               public void showErrorToast() {
                  AppUtils.showToast(context, R.string.str_network_failed);
                  GroupNotifier.getInstance().markMessageFailed(message);
               }

               @Override
               public void handleInvalidResponse() {
                  AppUtils.showToast(context, "网络连接超时，请重试");
                  GroupNotifier.getInstance().markMessageFailed(message);
               }

               @Override
               public void handleResult(StatusBean response) {
                  if(response != null) {
                     if(!TextUtils.isEmpty(response.message)) {
                        LogUtils.logErrorMessage(response.message);
                     }

                     Message msg;
                     // Status 1 marks the message sent and status -1 marks it failed, removing the
                     // group when a gid is set. Any other status is forwarded to the service handler
                     // as what 10001, with the status in obj, and the message is marked failed.
                     switch(response.status) {
                     case -1:
                        if(!StringUtil.isEmpty(message.getGid())) {
                           GroupNotifier.getInstance().removeGroup(message.getGid());
                           XwgService.getInstance().mHanlder.sendEmptyMessage('\u2717');
                        }
                        GroupNotifier.getInstance().markMessageFailed(message);
                        break;
                     case 1:
                        AppUtils.showToast(context, "发送成功");
                        GroupNotifier.getInstance().markMessageSent(message);
                        break;
                     default:
                        msg = new Message();
                        msg.what = 10001;
                        msg.obj = Integer.valueOf(response.status);
                        XwgService.getInstance().mHanlder.sendMessage(msg);
                        GroupNotifier.getInstance().markMessageFailed(message);
                     }

                  }
               }
            });
         } else {
            AppUtils.showToast(context, "请输入要发送的内容");
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   // returns {first frame bitmap, duration in ms}, or null for an empty path
   @SuppressLint({"NewApi"})
   public static Object[] extractVideoFrame(Boolean isOnline, String videoPath) {
      // result starts as {null, null}; an exception leaves it so and the array is still returned,
      // so only an empty path gives null.
      Object[] result = new Object[2];
      MediaMetadataRetriever retriever = null;
      FileInputStream inputStream = null;

      try {
         if(!StringUtil.isEmpty(videoPath)) {
            retriever = new MediaMetadataRetriever();
            // Online sources are read by address with an empty header map. Local files are opened
            // and passed by file descriptor, which must stay open until the retriever is released.
            if(isOnline.booleanValue()) {
               retriever.setDataSource(videoPath, new HashMap());
            } else {
               inputStream = new FileInputStream(videoPath);
               retriever.setDataSource(inputStream.getFD());
            }

            String durationStr = retriever.extractMetadata(9);
            int duration = 0;
            // A missing duration entry leaves duration at 0; a non-numeric one throws and is
            // caught below, leaving both result slots null.
            if(durationStr != null && !StringUtil.isEmpty(durationStr)) {
               duration = Integer.parseInt(durationStr);
            }

            // getFrameAtTime takes microseconds, so 1000 asks for a frame one millisecond in.
            Bitmap bitmap = retriever.getFrameAtTime(1000L, 3);
            result[0] = bitmap;
            result[1] = Integer.valueOf(duration);
         } else {
            return null;
         }
      } catch (NoSuchMethodError e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         // Releases the retriever before closing the stream whose descriptor it used; each close
         // failure is only logged.
         if(retriever != null) {
            try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
         }

         if(inputStream != null) {
            try { inputStream.close(); } catch (java.io.IOException e) { e.printStackTrace(); }
         }

      }

      return result;
   }
}
