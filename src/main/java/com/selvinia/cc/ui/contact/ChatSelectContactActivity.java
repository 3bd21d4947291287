/*
 * Runs one contact-picking screen for three jobs chosen by intent extras: adding members to an
 * existing group, starting a one-to-one or group chat, and forwarding a message. initData reads
 * the extras and starts loading contacts. The next button checks that something is selected,
 * disables itself and goes through rightSure to commonOpration, which picks addMember,
 * createSignleChat or a createGroupChat server request. The callbacks either re-enable the button
 * after most failures, or save the group or chat and then open a conversation, show the forwarding
 * popup or finish with RESULT_OK. Leaving by back returns the merged selection under
 * select_contact.
 */
package com.selvinia.cc.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.chat.ChatMessageActivity;
import com.selvinia.cc.ui.chat.GroupChatMessageActivty;
import com.selvinia.cc.ui.listener.CancelListenter;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BaseManagerSubject;
import com.selvinia.cc.ui.observer.MessageManagerSubject;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 创建群，添加群成员，选择转发消息的联系人三个功能使用的界面
 */
public class ChatSelectContactActivity extends ContactBaseActivity implements ContactBaseActivity.LoadContactListener{
	
	/**
	 * Value of the from extra; only add_sms_group_member is compared against it, and an empty tag
	 * stops rightSure from doing anything.
	 */
	String tag;
	Mygroup chatGroup;
	Contactinfo chatContact = null;
	/**
	 * Message to forward; when non-null, a finished chat or group leads to the forwarding popup
	 * instead of opening a conversation.
	 */
	MessageInfo tranferMessage;
	/**
	 * Selection passed in under select_contact and sent back by backPage after merging with the
	 * current one.
	 */
	List<String> listSelectLast;
	
	@Override
	protected void initData() {
		super.initData();
		tag = getIntent().getStringExtra("from");
		chatGroup = (Mygroup) getIntent().getSerializableExtra("chat_group");
		chatContact = (Contactinfo) getIntent().getSerializableExtra("chat_contact");
		tranferMessage = (MessageInfo) getIntent().getSerializableExtra("tranfer_message");
		listSelectLast = (List<String>) getIntent().getSerializableExtra("select_contact");
		
		changeCenterContent(getString(R.string.str_select_contact));
		
		// group comes from the base class; when set, its name replaces the title and the signed-in
		// user's CCID is dropped from listMemberCcid.
		if(group != null){
			changeCenterContent(group.getName());
			if(listMemberCcid != null && listMemberCcid.size() > 0){
				listMemberCcid.remove(XwgUtils.getUserCCID(getApplicationContext()));
			}
		}
		
		//如果是添加群成员，需要把已经存在的人在adapter中移除
		if(chatGroup != null && !StringUtil.isEmpty(chatGroup.getMembers())){
			adapter.setMembes(chatGroup.getMembers());
			DebugUtils.error("members : "+chatGroup.getMembers());
		}
		
		//处理成员中已经有要执行动作的联系人
		if(chatContact != null && !StringUtil.isEmpty(chatContact.getCcid())){
			adapter.setMembes(chatContact.getCcid());
		}
		adapter.initAdapterData(tag, true, select_head, btnNext,listSelectLast,right_mark,group);
		getContactfromDataBase();
	}

	@Override
	protected void setListener() {
		super.setListener();
		
		setLoadContactListener(this);
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(adapter != null && adapter.listSelect != null && adapter.listSelect.size() > 0){
					// Disabled before rightSure so repeated taps cannot start a second request;
					// the failure paths enable it again.
					btnNext.setEnabled(false);
					rightSure();
				}else{
					Utils.showToast(getApplicationContext(), "请选择联系人");
				}
				
			}
		});
		
	}

	/**
	 * 根据不同的功能确定执行的操作
	 */
	private void rightSure(){
		// Both branches call commonOpration, so the action depends on chatGroup and chatContact
		// rather than on tag; nothing runs when tag is empty.
		if(!StringUtil.isEmpty(tag)){
			if(tag.equals("add_sms_group_member")){//添加群成员
				commonOpration();
			}else{//创建群聊
				commonOpration();
			}
		}
	}
	
	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		selectAll();
	}
	
	
	/**
	 * 处理全选 
	 */
	private void selectAll(){
		if(adapter != null){
			if(adapter.isSelectAll){
				adapter.setIsSelectAll(false);
			}else{
				adapter.setIsSelectAll(true);
			}
		}
		
	}
	
	@Override
	public void loadContactFinish() {
		layout_next.setVisibility(View.VISIBLE);
		select_head.setVisibility(View.VISIBLE);
		listview_contact.setPadding(0, 0, 0, (int)getResources().getDimension(R.dimen.contact_list_padding));
		// An empty or null contact list shows a no-selectable-contacts message instead of offering
		// select-all.
		if(listContact == null || (listContact != null && listContact.size() == 0)){
			tvloadding.setText("暂无可选联系人");
			tvloadding.setVisibility(View.VISIBLE);
		}else{
			changeRightMarkButton("全选");
		}
	}
	
	@Override
	public void loadContactPrepare() {
	}
	
	
	/**
	 * 创建群聊
	 */
	private void createGroupChat(){
		try {
			JSONArray arr = new JSONArray();
			// sum counts the signed-in user plus every selected entry, including empty ones that
			// are not put into the array. Example: two selected ccids a and b give sum 3 and the
			// array [me, a, b].
			int sum = adapter.listSelect.size() + 1;
			arr.put(0,XwgUtils.getUserCCID(getApplicationContext()));
			for (int i = 0; i < adapter.listSelect.size(); i++) {
				String ccid = adapter.listSelect.get(i);
				if (!StringUtil.isEmpty(ccid)) {
					arr.put(i+1,ccid);
				}
			}
			// chatContact joins only if its quoted ccid is not already in the array text, which
			// raises sum. With one selection this gives 3, so a group request is sent; if it is
			// already present, sum stays 2 and createSignleChat runs instead.
			if (chatContact != null && !StringUtil.isEmpty(chatContact.getCcid())) {
				if (!arr.toString().contains(JSONObject.quote(chatContact.getCcid()))) {
					arr.put(arr.length(),chatContact.getCcid());
					sum = sum + 1;
				}
			}
			createGroupChat(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), sum, arr.toString(),tranferMessage);
		} catch (Exception e) {
			e.printStackTrace();
			btnNext.setEnabled(true);
		}
	}
	
	/**
	 * 发起一对一聊天
	 */
	private void createSignleChat(){
		String ccid = adapter.listSelect.get(0);
		if (!StringUtil.isEmpty(ccid)) {
			// Finds an existing type 1 (person) chat for the ccid, or creates one named after the
			// stored contact, falling back to the ccid.
			Chat chatInfo = MessageUtil.checkChatIsExists(ccid, 1);
			if(chatInfo == null){
				Contactinfo chatTarget = MessageUtil.getContactInfoByccid(ccid);
				chatInfo = MessageUtil.createChatMessage(chatTarget != null ? chatTarget.getName() : ccid, ccid, 1);
			}
			
			try {
				/**
				 * 1.如果是转发消息，就获得对象昵称之后转发。
				 * 2.否则进入对话框
				 */
				Contactinfo contact = MessageUtil.getContactInfoByccid(ccid);
				// When forwarding, the popup is shown only if the ccid matches a stored contact;
				// otherwise nothing happens and the screen stays open.
				if(tranferMessage != null){
					if(contact != null)
						tranferMessage(contact.getCcid(),contact.getName(),1);
				}else{
					startActivity(new Intent(this, ChatMessageActivity.class).putExtra("sid", chatInfo.getId())
							.putExtra("from", tag)
							.putExtra("targetId", ccid));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Re-enabled on every path, including after opening the conversation or showing the popup,
		// because this method does not finish the screen.
		btnNext.setEnabled(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs backPage, which finishes with a result; false is returned for every key, so no
		// key event is reported as handled here.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			backPage();
		}
		return false;
	}
	
	@Override
	protected void back() {
		backPage();
	}
	
	private void backPage(){
		Intent it = new Intent();
		// Merges the previous selection into the adapter's own list. It is the same object, so the
		// adapter's data grows too. Ccids whose quoted form appears in the group's member text are
		// skipped. Example: current [b], previous [a, c] and members containing "c" give [b, a].
		if(adapter != null && adapter.listSelect != null && adapter.listSelect.size() > 0){
			List<String> listSelect = adapter.listSelect;
			if(listSelectLast != null && listSelectLast.size() > 0){
				for(String ccid : listSelectLast){
					if(!listSelect.contains(ccid)){
						if(group == null || StringUtil.isEmpty(group.getMembers()) || !group.getMembers().contains(JSONObject.quote(ccid))){
							listSelect.add(ccid);
						}
					}
				}
			}
			
			listSelectLast = listSelect;
			
		}else{
			// With no current selection, previous ccids already in the group are dropped; without
			// a group or a previous list, listSelectLast is returned unchanged and may be null.
			if(group != null && !StringUtil.isEmpty(group.getMembers())){
				List<String> listSelect = new ArrayList<String>();
				
				if(listSelectLast != null && listSelectLast.size() > 0){
					for(String ccid : listSelectLast){
						if(!group.getMembers().contains(JSONObject.quote(ccid))){
							listSelect.add(ccid);
						}
					}
					listSelectLast = listSelect;
				}
				
			}
		}
		
		it.putExtra("select_contact", (Serializable) listSelectLast);
		setResult(RESULT_OK, it);
		finish();
	}
	
	/**
	 * 转发消息
	 * @param receiptCcid 消息接收者的ccid或者群gid
	 * @param receiptName 消息接收者的名字或者群名字
	 * @param msgType 消息是群还是个人
	 */
	private void tranferMessage(final String receiptCcid,final String receiptName,final int msgType){
		// OK forwards through MessageManagerSubject and cancel only dismisses the popup. Both
		// finish with RESULT_OK, so the caller cannot tell them apart by result code.
		PopupWindowUtil.getInstance().initTranferMessageView(ChatSelectContactActivity.this,right_mark, receiptCcid, receiptName, msgType,
				new OKListenter() {
					
					@Override
					public void okClick() {
						MessageManagerSubject.getInstance().tranferMessage(receiptCcid, receiptName, msgType);
						setResult(RESULT_OK);
						finish();
					}
					
					@Override
					public void okClick(String content) {
					}
					
					@Override
					public void cancelClick() {
					}
				},new CancelListenter() {
					
					@Override
					public void cancelClick() {
						PopupWindowUtil.getInstance().dismissPopuWindow();
						setResult(RESULT_OK);
						finish();
					}
				});
	}
	
	
	/**
	 * 创建群
	 * @param context
	 * @param loginId
	 * @param count
	 * @param members
	 * @param tranferMessage 要转发的消息，为空时创建后进入对话
	 */
	public void createGroupChat(final Context context, String loginId,final int count,
			final String members, final MessageInfo tranferMessage) {
		// Three or more participants, counting the user, need a server group; two or fewer fall
		// back to a one-to-one chat with the first selection.
		if (count > 2) {
			boolean isNeedEntry = tranferMessage == null ? true : false;
			try {
				btnNext.setEnabled(false);
				QGHttpRequest.getInstance().createGroup(context, loginId,
						count, members.toString(),
						new QGHttpHandler<Mygroup>(ChatSelectContactActivity.this,isNeedEntry) {
							
							@Override
							public void onNetWorkTimeOut() {
								btnNext.setEnabled(true);
							}
							
							@Override
							public void onNetWorkFailure() {
								Utils.showToast(context, "网络连接失败，请检查您的网络设置");
								btnNext.setEnabled(true);
							}
							
							@Override
							public void onGetDataSuccess(Mygroup mygroup) {
								if (mygroup != null) {
									// Status 1 is success: the group is stored locally as owned by
									// the user, with the sent members text and type "3", and then
									// a type 2 chat is found or created for its gid.
									if (mygroup.status == 1) {
										mygroup.setName(mygroup.gname);
										mygroup.setMembers(members);
										mygroup.setIsowner(1);
										mygroup.setType("3");
										mygroup.save();
										Chat chatInfo = MessageUtil.checkChatIsExists(mygroup.getGid(), 2);
										if(chatInfo == null){
											chatInfo = MessageUtil.createChatMessage(mygroup.gname, mygroup.getGid(), 2);
										}
										
										if(chatInfo != null){
											if(tranferMessage != null){
												tranferMessage(mygroup.getGid(),mygroup.getName(),2);
											}else{
												// tranferMessage is always null in this branch, so
												// that extra carries nothing; the new-task and
												// clear-task flags replace the current task with the
												// group conversation.
												context.startActivity(new Intent(context, GroupChatMessageActivty.class)
													.putExtra("sid", chatInfo.getId()).putExtra("from", tag)
													.putExtra("tranfer_message", tranferMessage)
													.putExtra("targetId", mygroup.getGid())
													.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
												finish();
											}
										}
									} else {
										btnNext.setEnabled(true);
										Utils.showToast(context, "创建群失败");
									}
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			createSignleChat();
		}
	}
	
	
	/**
	 * 添加群成员
	 * @param members
	 */
	private void addMember(String members){
		if(chatGroup != null){
			// Sends the new members as JSON text with edit code 3 for the group's gid; the
			// returned status decides whether the screen closes.
			QGHttpRequest.getInstance().editGroupDetail(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), chatGroup.getGid(), 3, members, new QGHttpHandler<Mygroup>(ChatSelectContactActivity.this,true) {

				@Override
				public void onGetDataSuccess(Mygroup obj) {
					if(obj != null){
						switch (obj.status) {
							// Status 1 updates the local group and notifies observers before
							// closing. For -4 the toast reports the group as dissolved, and
							// observers are told through logoutOrExitGroup. Any other status keeps
							// the screen open for a retry.
							case 1:
								MessageUtil.addGroupMember(chatGroup,members);
								BaseManagerSubject.getInstance().addGroupMember();
								// Both branches return RESULT_OK; only the first attaches an empty
								// Intent.
								if(tag.equals("add_sms_group_member")){
									Intent data = new Intent();
									setResult(RESULT_OK, data);
								} else {
									setResult(RESULT_OK);
								}
								finish();
								break;
							case -4:
								Utils.showToast(getApplicationContext(), "此群组已解散");
								BaseManagerSubject.getInstance().logoutOrExitGroup(chatGroup.getGid());
								finish();
								break;
							default:
								Utils.showToast(getApplicationContext(), "请求失败");
								btnNext.setEnabled(true);
								break;
							}
					}
				}
				
				@Override
				public void onNetWorkTimeOut() {
					Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
					btnNext.setEnabled(true);
				}
				
				@Override
				public void onNetWorkFailure() {
					Utils.showToast(getApplicationContext(), R.string.str_network_failed);
					btnNext.setEnabled(true);
				}
			});
		}
	}
	
	/**
	 * 常规操作
	 */
	private void commonOpration(){
		if(chatGroup != null){//添加群成员
			try{
				if(adapter != null && adapter.listSelect != null && adapter.listSelect.size() > 0){
					JSONArray members = new JSONArray();
					for(int index = 0; index < adapter.listSelect.size(); index ++){
						String ccid = adapter.listSelect.get(index);
						// Only ccids missing from the group's member text are sent; with no member
						// text every selected ccid is sent.
						if(!StringUtil.isEmpty(ccid)){
							if(StringUtil.isEmpty(chatGroup.getMembers()) || !chatGroup.getMembers().contains(JSONObject.quote(ccid))){
								members.put(ccid);
							}
						}
					}
					
					// When every selected ccid is already a member, no request is sent and the
					// screen finishes with RESULT_OK.
					if(members.length() > 0){
						addMember(members.toString());
					}else{
						setResult(RESULT_OK);
						finish();
					}
				}
				
			}catch (Exception e) {
				e.printStackTrace();
				right_mark.setEnabled(true);
			}
		}else if(chatContact != null){//与当前联系人一起创建群聊
			// With a current contact, even a single selection becomes a group request that
			// includes that contact, unless it is the same ccid.
			createGroupChat();
		}else{//发起聊天
			if(adapter != null && adapter.listSelect != null && adapter.listSelect.size() > 0){
				// A single selection opens a one-to-one chat. Two or more give a sum of at least 3
				// in createGroupChat, so they always lead to a group request.
				if(adapter.listSelect.size() == 1){
					createSignleChat();
				}else{
					createGroupChat();
				}
			}
		}
	}
	
	
}
