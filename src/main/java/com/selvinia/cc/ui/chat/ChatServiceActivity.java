/*
 * Runs the chat screen for a service-account conversation (chat type 3) on top of
 * ChatBaseActivity. Each outgoing text, location, audio, image or video message is built by
 * MessageUtil and stored under the chat id in sid. Text and location messages are then sent
 * through XwgService here. The account's menu JSON in contactInfo labels up to three bottom
 * buttons. A click on one either posts the entry's key through HttpApi, opens its URL in
 * CCBrowserActivity, or shows a MenuPopup of its sub-buttons. The screen registers with
 * DataObserverManager in initData and unregisters in onDestroy, and it closes itself when
 * public-account data changes.
 */
package com.selvinia.cc.ui.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.http.HttpApi;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.ui.adapter.ChatAdapter;
import com.selvinia.cc.ui.observer.DataObserverManager;
import com.selvinia.cc.ui.observer.GroupDataListener;
import com.selvinia.cc.ui.contact.PublicAcountDetailActivity;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.widget.MenuPopup;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.LogUtil;
import com.selvinia.cc.util.image.ImageOptions;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务号消息界面，继承自聊天基类
 * 
 */
public class ChatServiceActivity extends ChatBaseActivity implements GroupDataListener{
	
	String draftText = "";
	LinearLayout layoutTotal;
	LinearLayout layoutSecond;
	LinearLayout layoutThird;
	/**
	 * One map per top-level menu entry, with keys name, type, token and sub_button. It stays null
	 * until loadMenu parses a menu.
	 */
	List<Map<String,Object>> menuItems;
	String pendingText;
	@Override
	protected void initData() {
		super.initData();
		// Registering lets notifyContactData and notifyPublicData reach this screen. The matching
		// unregister is in onDestroy.
		DataObserverManager.getInstance().register(this);
		// The rest of setup runs 50 ms later on mHandler, after initData has returned.
		mHandler.postDelayed(new ServiceInitRunnable(this), 50L);
	}
	/**
	 * Does nothing while contactInfo is null. The background is only replaced when the contact has
	 * a non-empty one. The menu is built from the current contactInfo before the fetch task
	 * starts.
	 */
	final void updateContactInfo (){
		if(contactInfo != null){
			targetName = contactInfo.getName();
			if(!StringUtils.isEmpty((CharSequence)contactInfo.getBackground()))
				MessageUtil.setChatBackground(getApplicationContext(), contactInfo.getBackground(), layout_chat);
			changeLeftContent(targetName);
			loadMenu();
			startFetchTask();
		}
	}
	@Override
	protected void onResume() {		
		super.onResume();
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		layoutTotal = (LinearLayout) findViewById(R.id.layout_total);
		layoutSecond = (LinearLayout) findViewById(R.id.layout_second);
		layoutThird = (LinearLayout) findViewById(R.id.layout_third);
		// 服务号会话类型
		msgChatType = 3;
		DisplayImageOptions options = ImageOptions.chatOptions(R.drawable.head_default_icon);
		// An adapter that already exists is kept, so calling findViews again does not drop its
		// data.
		if (adapter == null) {
			adapter = new ChatAdapter(ChatServiceActivity.this, options, msgChatType, edit_Chat,
					this);
		}
		
		listview.setAdapter(adapter);
		
	}
	
	@Override
	protected void sendTextMessage() {
		String text = edit_Chat.getText().toString();
		// Empty input is ignored. Otherwise the message is stored locally under the chat id, the
		// field is cleared, and the message is sent.
		if (!TextUtils.isEmpty(text)) {
			MessageInfo msgInfo = MessageUtil.getMessageText(text, myCcid, targetId, "",System.currentTimeMillis(),true);
			// getChatId receives the current sid, and its result replaces sid before the message
			// is stored under it.
			sid = MessageUtil.getChatId(sid, targetName, targetId, msgChatType);
			MessageUtil.addMessage(getApplicationContext(), MessageUtil.getChatTag(targetId, msgChatType), sid, msgInfo,true);
			edit_Chat.setText("");
			XwgService.getInstance().sendMessage(msgInfo, msgChatType);
		}
	}

	@Override
	protected void sendSmsMessage() {
		// A service account has no phone number to text, so the input goes out as a chat text.
		sendTextMessage();
	}
	
	@Override
	protected void sendLocationMessage(String voiceRecord) {
		MessageInfo msgInfo = MessageUtil.getMessageLocation(voiceRecord, myCcid, targetId, "",System.currentTimeMillis(),true);
		sid = MessageUtil.getChatId(sid, targetName, targetId, msgChatType);
		MessageUtil.addMessage(getApplicationContext(), MessageUtil.getChatTag(targetId, msgChatType), sid, msgInfo,true);
		// The message is always stored locally, but it is only sent when voiceRecord parses as a
		// non-empty JSON array. For example, "[]" is stored but not sent, and malformed JSON only
		// prints a stack trace.
		if(!StringUtils.isEmpty((CharSequence)voiceRecord))
		{
			try {
				JSONArray voices = new JSONArray(voiceRecord);
				if(voices.length() > 0)
				{
					// The content is replaced with the array's re-serialised text before sending.
					msgInfo.setContent(voices.toString());
					XwgService.getInstance().sendMessage(msgInfo, msgChatType);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
				
	}
	
	@Override
	protected MessageInfo showIAudioMessageView(String voiceRecord, int len) {
		MessageInfo msgInfo = MessageUtil.getMessageAudio(voiceRecord, "", len, myCcid, targetId, "",System.currentTimeMillis(),true);
		sid = MessageUtil.getChatId(sid, targetName, targetId, msgChatType);
		// When offline, the message is marked with status -1 before it is stored. It is returned
		// to the caller and is not sent here.
		if (!NetworkUtils.isConnected(this.getApplicationContext())) {
			msgInfo.setStatus(-1);
		}
		MessageUtil.addMessage(getApplicationContext(), MessageUtil.getChatTag(targetId, msgChatType), sid, msgInfo,true);
		return msgInfo;
	}

	@Override
	protected MessageInfo showImageMessageView(String mid, String bigPath) {
		MessageInfo msgInfo = MessageUtil.getMessageImage(mid, bigPath, "", myCcid, targetId,
				"",System.currentTimeMillis(),true);
		sid = MessageUtil.getChatId(sid, targetName, targetId, msgChatType);
		if (!NetworkUtils.isConnected(this.getApplicationContext())) {
			msgInfo.setStatus(-1);
		}
		MessageUtil.addMessage(getApplicationContext(), MessageUtil.getChatTag(targetId, msgChatType), sid, msgInfo,true);
		return msgInfo;
	}
	
	@Override
	public void logoutOrExitGroup(String mid) {
		// The screen only closes when the logged-out or exited id is this conversation's target.
		if (TextUtils.equals(targetId, mid))
			super.back();
	}

	@Override
	public void updateGroupName(Mygroup group) {
		LogUtil.debug("=====修改群聊名称====");
		// A rename only applies when the group id matches targetId.
		if(group != null && TextUtils.equals(targetId, group.getGid()))
			changeLeftContent(group.getName());
	}

	@Override
	public void updateSystemGroupInfo(Mygroup group) {}
	
	@Override
	public void updateStrangeContactName(Contactinfo info) {}

	@Override
	public void addGroupMember() {}
	
	protected void initExtras() {}
	
	@Override
	protected void rightClick() {
		// The details screen receives both the contact and the current chat id.
		startActivity(new Intent(getApplicationContext(),PublicAcountDetailActivity.class).putExtra("contact", contactInfo).putExtra("sid", sid));
	}
	
	private void startFetchTask(){
		try {			
			// A failure to start the task prints a stack trace and is not rethrown.
			new GetPublicMenuTask(this).start();
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		initBottomBarMenu();
		// All three menu buttons share onClick, which tells them apart by view id.
		btn_SubFirst.setOnClickListener(this);
		btn_SubSecond.setOnClickListener(this);
		btn_SubThird.setOnClickListener(this);
	}
	/**
	 * 加载服务号菜单
	 */
	public void loadMenu() {
		// 判断菜单是否存在
		try {
			// The menu JSON is read as {"button":[...]}. Each entry has a name and either a
			// sub_button or a type with a key or url. A missing field or bad JSON throws, and the
			// catch below hides the menu bar.
			if (contactInfo != null
					&& !StringUtils.isEmpty((CharSequence)contactInfo.getMenu())) {
				JSONObject menuJson = new JSONObject(contactInfo.getMenu());
				JSONArray menuButtons = menuJson.getJSONArray("button");
				String menuname;
				// type and token live outside the loop. An entry that has a sub_button therefore
				// records the type and token of the last leaf entry before it, or null if there is
				// none.
				String type = null;
				String token = null;
				String submenu;
				menuItems = new ArrayList<Map<String,Object>>();
				for (int i = 0; i < menuButtons.length(); i++) {
					menuname = "";
					submenu = "";
					menuname = menuButtons.getJSONObject(i).getString("name");
					if (!menuButtons.getJSONObject(i).has("sub_button")) {
						// Only type "click" reads a key; any other type reads a url.
						type = menuButtons.getJSONObject(i).getString("type");
						if (type.equals("click")){
							token = menuButtons.getJSONObject(i).getString("key");
						}else{
							token = menuButtons.getJSONObject(i).getString("url");
						}
					} else {
						// The sub-buttons are kept as their raw JSON text, which MenuPopup
						// receives later.
						submenu = menuButtons.getJSONObject(i).getString("sub_button");
					}
					if (!StringUtils.isEmpty((CharSequence)menuname)) {
						// Only entries 0 to 2 label buttons. A fourth entry is stored in menuItems
						// but gets no button. The first button is made clickable only when it has
						// sub-buttons, while the second and third are always made clickable.
						switch (i) {
						case 0:
							//首先判断是否有二级菜单
							if(submenu != null){
								if(submenu.length() != 0){
									btn_SubFirst.setClickable(true);
								}
							}
							btn_SubFirst.setText(menuname);							
							break;
						case 1:
							//首先判断是否有二级菜单
							if(submenu != null){
								if(submenu.length() != 0){
								}
							}
							btn_SubSecond.setText(menuname);
							btn_SubSecond.setClickable(true);
							break;
						case 2:
							//首先判断是否有二级菜单
							if(submenu != null){
								if(submenu.length() != 0){
								}
							}
							btn_SubThird.setText(menuname);
							btn_SubThird.setClickable(true);
							break;

						default:
							break;
						}
					}
					Map<String,Object> item = new HashMap<String,Object>();
					item.put("name", menuname);
					item.put("type", type);
					item.put("token", token);
					item.put("sub_button", submenu);
					menuItems.add(item);
				}
				
				// The weight sum equals the entry count, and unused slots are hidden. For example,
				// two entries give a weight sum of 2.0 and hide the third slot. With more than
				// three entries the layout is left unchanged.
				if(menuItems != null && menuItems.size() > 0){
						switch (menuItems.size()) {
						case 1:
							layoutTotal.setWeightSum(1.0f);
							layoutSecond.setVisibility(View.GONE);
							layoutThird.setVisibility(View.GONE);
							break;
						case 2:
							layoutTotal.setWeightSum(2.0f);
							layoutThird.setVisibility(View.GONE);
							break;
						case 3:
							layoutTotal.setWeightSum(3.0f);
							break;
						default:
							break;
						}
				}
				showBottomBarMenu();
				refreshBottomLayout();
			} else {
				// With no contact or an empty menu string, the whole menu bar is hidden.
				ll_BottombarMenu.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			ll_BottombarMenu.setVisibility(View.GONE);
		}
		
	}

	/**
	 * With a menu shown, the input bar gets its button back to the menu, with the line beside it.
	 */
	private void refreshBottomLayout() {
		bottom_Button_menu.setVisibility(View.VISIBLE);
		img_MeunLine.setVisibility(View.VISIBLE);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Only the second and third buttons check how many entries exist before indexing
		// menuItems.
		case R.id.bottom_Button_menufirst:
			handleMenuClick(findViewById(R.id.layout_first), 0);
			break;
		case R.id.bottom_Button_menusecond:
			if(menuItems.size() >= 2)
				handleMenuClick(findViewById(R.id.layout_second), 1);
			break;
		case R.id.bottom_Button_menuthird:
			if(menuItems.size() >= 3)
				handleMenuClick(findViewById(R.id.layout_third), 2);
			break;
		default:
			break;
		}
	}
	
	private void handleMenuClick(View view,int index) {
		try {
			// An entry whose sub_button text is empty is a leaf. A "click" leaf posts its key, and
			// any other leaf opens its token as a URL. An entry with sub-buttons opens a popup
			// anchored on the tapped slot. Any exception, such as an index beyond the list, is
			// printed.
			if(menuItems != null && menuItems.size() > 0 && (menuItems.get(index).get("sub_button").toString() == null ||
					menuItems.get(index).get("sub_button").toString().length() == 0)){
				if(menuItems.get(index).get("type").toString().equals("click")){
					String id = menuItems.get(index).get("token").toString();
					// The toast appears before the key is checked, so it shows even when no
					// request is sent.
					Toast.makeText(ChatServiceActivity.this, "获取中", Toast.LENGTH_SHORT).show();
					// A request goes out only for a non-empty key. Its reply is handled by
					// MenuClickMsgCallback.
					if (!id.equals("") && !StringUtils.isEmpty((CharSequence)id))
						HttpApi.getInstance().clickPublicMenu(
								getApplicationContext(),
								CommonUtil.getUserToken(getApplicationContext()),
								"1", targetId, "49",
								id, new MenuClickMsgCallback(this,
										getApplicationContext(), false));
				}else{
					Intent intent = new Intent(ChatServiceActivity.this, CCBrowserActivity.class);
					intent.putExtra("url",menuItems.get(index).get("token").toString());
					startActivity(intent);
				}
			}else{
				try {
					new MenuPopup(this, view, targetId, menuItems.get(index).get("sub_button").toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void addMessage(MessageInfo msgInfo) {
		super.addMessage(msgInfo);
		// After the base handling, type 33 messages are also appended to listMessage with send
		// type 2. The list is then pushed to the adapter and scrolled to the bottom.
		if (msgInfo.getType() == 33) {
			if (listMessage == null)
				listMessage = new ArrayList<MessageInfo>();
			msgInfo.setMsgSendType(2);
			listMessage.add(msgInfo);
			adapter.setDataList(listMessage);
			mHandler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_BOTTOM_CODE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// A failure to unregister only prints a stack trace, so the rest of teardown is not
			// interrupted.
			DataObserverManager.getInstance().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected MessageInfo sendMicroVideoMessage(String videoPath, String thumbPath, int videoLength) {
		MessageInfo msgInfo = MessageUtil.getMessageVideo(videoPath, thumbPath, "", videoLength, myCcid, targetId,
				"",System.currentTimeMillis(),true);
		sid = MessageUtil.getChatId(sid, targetName, targetId, msgChatType);
		// Unlike the audio and image paths, this one uses the activity itself as the context.
		if (!NetworkUtils.isConnected(this)) {
			msgInfo.setStatus(-1);
		}
		MessageUtil.addMessage(this, MessageUtil.getChatTag(targetId, msgChatType), sid, msgInfo,true);
		return msgInfo;
	}

	@Override
	public void notifyPublicData() {
		// Any change to public-account data closes this screen.
		finish();
	}

	@Override
	public void notifyGroupData() {}

	@Override
	public void notifyContactData(Mygroup group, String contact,
			int changeType) {
		// Every contact change, whatever its group or changeType, is forwarded as
		// MSG_ACCOUNT_UPDATE onto the handler's queue.
		handler.sendEmptyMessage(MSG_ACCOUNT_UPDATE);
	}
	
	public static final int MSG_MENU_UPDATE = 100002;
	public static final int MSG_ACCOUNT_UPDATE = 1000004;
	/**
	 * Read by updateContactInfo, loadMenu and rightClick; only the first two check it for null.
	 */
	Contactinfo contactInfo;
	/**
	 * Receives MSG_ACCOUNT_UPDATE from notifyContactData.
	 */
	WeakRefHandler handler = new ChatServiceHandler(this, this);

}
