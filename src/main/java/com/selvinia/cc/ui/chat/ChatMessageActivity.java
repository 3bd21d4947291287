/*
 * One-to-one chat screen built on ChatBaseActivity with msgChatType 1. Each send method builds a
 * MessageInfo stamped with the current time. It resolves sid through MessageUtil.getChatId, stores
 * the message locally with addMessage, and then either hands it to XwgService or returns it to the
 * base class for upload. The contact name comes from the local contact store. If the contact is
 * missing, a getContactDetail request saves it, retitles the chat record and shows the name. The
 * group-related callbacks are left empty here.
 */
package com.selvinia.cc.ui.chat;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ContactDetalBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.ui.adapter.ChatMessageAdapter;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.string.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class ChatMessageActivity extends ChatBaseActivity {

	String contactName = "";
	
    

	@Override
	protected void initData() {
		super.initData();
		// Setup runs 50 ms after the base initData, and only when a target id is known. It clears
		// cached images for the contact, sets the person icon and input bar, opens the keyboard
		// and loads the conversation.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(!StringUtil.isEmpty(targetId)){
					ImageUtil.clearImageDataByccid(getApplicationContext(), targetId);
					changeRightImage(R.drawable.chat_person_single);
					initBottomBarInput();
					showKeyboard(null);
					resetContactData(); 
				}
			}
		}, 50);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The name is re-read on each resume. While the contact is still unknown locally, each
		// resume sends another detail request.
		showContactName();
	}

	private void resetContactData() {
		try {
			showContactName();
			// isFirstPage is set before resetMessageDataBase so the reload starts from the first
			// page.
			isFirstPage = true;
			resetMessageDataBase();
			// A "send_sms" tag switches the input to SMS mode. Teachers also get the expand
			// adapter's teacher type.
			if (!StringUtil.isEmpty(tag) && tag.equals("send_sms"))
				showSendSmsView();
			if (XwgUtils.isTeacher(getApplicationContext()))
				expandAdapter.setType(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	
	
	

	private void showContactName() {
		// For an unknown contact the request's success handler calls this method again, and it
		// then finds the saved contact.
		Contactinfo ci = MessageUtil.getContactInfoByccid(targetId);
		if (ci != null) {
			targetName = ci.getName();
			changeLeftContent(targetName);
		} else {
			getContactDetail(1, targetId);
		}
	}

	@Override
	protected void findViews() {
		super.findViews();
		// msgChatType must be set before the adapter is built, since the adapter takes it. The
		// adapter is only created once.
		msgChatType = 1;
		DisplayImageOptions options = ImageUtil.getImageOption(R.drawable.head_default_icon);
		if (adapter == null)
			adapter = new ChatMessageAdapter(this, options, msgChatType, edit_Chat, this);

		listview.setAdapter(adapter);

	}

	
	
	

	

	@Override
	protected void setListener() {
		super.setListener();
	}


	@Override
	protected void sendTextMessage() {
		String msg = edit_Chat.getText().toString();
		if (!TextUtils.isEmpty(msg)) {
			MessageInfo msgInfo = MessageUtil.getMessageText(msg, myCcid, targetId, "", System.currentTimeMillis(), true);
			// getChatId runs before addMessage so the message is stored under a valid chat id,
			// creating one for a first message.
			sid = MessageUtil.getChatId(sid, targetName, targetId, msgChatType);
			MessageUtil.addMessage(getApplicationContext(), MessageUtil.getChatTag(targetId,msgChatType), sid, msgInfo, true);
			edit_Chat.setText("");
			XwgService.getInstance().sendMessage(msgInfo, msgChatType);
		}
		
	}

	@Override
	protected void sendLocationMessage(String json) {
		MessageInfo msgInfo = MessageUtil.getMessageLocation(json, myCcid, targetId, "", System.currentTimeMillis(), true);
		sid = MessageUtil.getChatId(sid, targetName, targetId, msgChatType);
		MessageUtil.addMessage(getApplicationContext(), MessageUtil.getChatTag(targetId,msgChatType), sid, msgInfo, true);
		// The location is stored locally even when json is empty or not an array. Only a non-empty
		// JSON array is sent, with its content replaced by the array's compact text.
		if(!StringUtil.isEmpty(json)){
			try {
				JSONArray jarray = new JSONArray(json);
				if(jarray.length()>0){
					msgInfo.setContent(jarray.toString());
					XwgService.getInstance().sendMessage(msgInfo, msgChatType);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}	
	}

	@Override
	protected MessageInfo showImageMessageView(String contentPath, String videoSecPath) {
		MessageInfo msgInfo = MessageUtil.getMessageImage(contentPath, videoSecPath, "", myCcid, targetId, "", System.currentTimeMillis(), true);
		sid = MessageUtil.getChatId(sid, targetName, targetId, msgChatType);
		// Without a network the message is stored with status -1 and still returned to the base
		// class.
		if(!NetworkUtils.hasNetWork(getApplicationContext()))
			msgInfo.setStatus(-1);
		MessageUtil.addMessage(getApplicationContext(), MessageUtil.getChatTag(targetId,msgChatType), sid, msgInfo, true);
		return msgInfo;
	}

	@Override
	protected MessageInfo showIAudioMessageView(String audioPath, int audioLen) {
		MessageInfo msgInfo = MessageUtil.getMessageAudio(audioPath, "", audioLen, myCcid, targetId, "", System.currentTimeMillis(), true);
		sid = MessageUtil.getChatId(sid, targetName, targetId, msgChatType);
		if(!NetworkUtils.hasNetWork(getApplicationContext()))
			msgInfo.setStatus(-1);
		MessageUtil.addMessage(getApplicationContext(), MessageUtil.getChatTag(targetId,msgChatType), sid, msgInfo, true);
		return msgInfo;
	}

	@Override
	protected void sendSmsMessage() {
		try {
			String msg = edit_Chat.getText().toString().trim();
			if (StringUtil.isEmpty(msg))
				return;
			// The limit applies to the trimmed text. For example, 182 characters are rejected with
			// a toast and the input is kept.
			if (msg.length() > 181) {
				Utils.showToast(getApplicationContext(), "您最多能输入181个字");
				return;
			}
			MessageInfo msgInfo = MessageUtil.getMessageSms(msg, myCcid, targetId, "", System.currentTimeMillis(), true);
			sid = MessageUtil.getChatId(sid, targetName, targetId, msgChatType);
			// SMS messages are filed under the chat tag built with type 2, not with msgChatType.
			MessageUtil.addMessage(getApplicationContext(), MessageUtil.getChatTag(targetId,2), sid, msgInfo, true);
			edit_Chat.setText("");
			hideSoftInput();
			// Only a non-empty message reaches the service.
			if (!StringUtil.isEmpty(msg)) {
				XwgService.getInstance().sendSmsMessage(msg, 1, targetId, "", msgInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	protected void getContactDetail(int type,String ccid) {
		QGHttpRequest.getInstance().getContactDetail(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), type,ccid,
				new QGHttpHandler<ContactDetalBean>(getApplicationContext()) {
					@Override
					public void onGetDataSuccess(ContactDetalBean data) {
						// Only the first contact in the reply is saved and used to retitle the
						// chat, because the loop breaks after one pass.
						if (data != null && data.user != null && data.user.size() > 0) {
							for (Contactinfo ci : data.user) {
								saveContactData(ci);
								MessageUtil.updateRecordTitle(sid, ci.getName());
								break;
							}
							showContactName();
						}
					}

					@Override
					public void onNetWorkTimeOut() {}

					@Override
					public void onNetWorkFailure() {
						Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
					}
				});
	}

	

	@Override
	protected MessageInfo sendMicroVideoMessage(String videoPath, String videoSecPath, int videoLen) {
		MessageInfo msgInfo = MessageUtil.getMessageVideo(videoPath, "", "", videoLen, myCcid, targetId, "", System.currentTimeMillis(), true);
		sid = MessageUtil.getChatId(sid, targetName, targetId, msgChatType);
		// Same offline rule as images and audio: status -1 marks an unsent message.
		if(!NetworkUtils.hasNetWork(this))
			msgInfo.setStatus(-1);
		MessageUtil.addMessage(this, MessageUtil.getChatTag(targetId,msgChatType), sid, msgInfo, true);
		return msgInfo;
		
	}

	@Override
	public void updateStrangeContactName(Contactinfo ci) {
		
	}
	@Override
	public void updateSystemGroupInfo(Mygroup mygroup) {
		
	}

	
	@Override
	public void addGroupMember() {
		
	}
	@Override
	public void logoutOrExitGroup(String ccid) {
		
	}
	@Override
	public void updateGroupName(Mygroup mygroup) {

	}
}
