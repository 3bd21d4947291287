/*
 * Drives a group chat screen on top of ChatBaseActivity. On start it requests group details from
 * the server and, after a short delay, loads the locally stored group, the title with its member
 * count and the message list; a successful server reply stores the group and reloads the same
 * data. Each send method first fills an empty targetId from the loaded group, builds a MessageInfo
 * carrying the group id, resolves the chat id sid and stores the message locally. Text, location
 * and SMS messages are then passed to XwgService, while image, audio and video messages are
 * returned to the caller. Group update callbacks are posted to mHandler and take effect only when
 * the group id matches the loaded group.
 */
package com.selvinia.cc.ui.chat;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.GroupDetailBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.ui.adapter.ChatMessageAdapter;
import com.selvinia.cc.ui.adapter.ExpandApapter;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.string.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 群聊聊天页面
 */

public class GroupChatMessageActivty extends ChatBaseActivity {
	String groupId = "";
	String groupName = "";
	Mygroup group;

	@Override
	protected void initData() {
		super.initData();
		// Type 1 and the ccids derived from targetId go to the group-detail request; on success it
		// saves the group and calls resetGroupData again.
		getGroupDetail(1, MessageUtil.getCcids(targetId));
		// The body runs on mHandler 50 ms later and does nothing when targetId is empty.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!StringUtil.isEmpty(targetId)) {
					ImageUtil.clearImageDataBygid(getApplicationContext(), targetId);
					if (adapter != null && adapter.isDelete) {
						changeRightMarkButton(getString(R.string.str_delete));
					} else {
						changeRightImage(R.drawable.chat_group);
					}
					initBottomBarInput();
					showKeyboard(null);

					resetGroupData();

				}
			}
		}, 50);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so edits made elsewhere show up; if no group is stored, group
		// becomes null and the previous targetName stays as the title.
		group = MessageUtil.getGroupBygid(targetId);
		showGroupName();
	}

	private void resetGroupData() {
		Mygroup mgroup = MessageUtil.getGroupBygid(targetId);
		if (mgroup != null) {
			group = mgroup;
			showGroupName();
		}
		// Marks the next message load as the first page before the list is rebuilt from the
		// database.
		isFirstPage = true;
		resetMessageDataBase();
		if (!StringUtil.isEmpty(tag) && tag.equals("send_sms")) {
			showSendSmsView();
		}
		// Only teachers get the expand panel type set. It is set to true unless the group is a
		// fixed group with a pid whose class user type check returns false.
		if (XwgUtils.isTeacher(getApplicationContext())) {
			if (expandAdapter == null) {
				expandAdapter = new ExpandApapter(this);
			}
			if (group != null && !StringUtil.isEmpty(group.getType())) {
				if (XwgUtils.isFixGroup(group) && !StringUtil.isEmpty(group.getPid())) {
					if (XwgUtils.getClassUserType(group.getPid())) {
						expandAdapter.setType(true);
					}
				} else {
					expandAdapter.setType(true);
				}
			} else {
				expandAdapter.setType(true);
			}
		}
	}

	private void showGroupName() {
		if (group != null) {
			// The member count is shown only when members contains a comma. For example, members
			// ["a","b","c"] splits into 3 parts and gives "Name(3人)", while a single member shows
			// just "Name".
			if(!StringUtil.isEmpty(group.getMembers())&&group.getMembers().contains(",")){
				String[] strs = group.getMembers().split(",");
				groupName=group.getName();
				targetName = group.getName() + "(" + strs.length + "人)";
			}else{
				targetName=group.getName();
				groupName=group.getName();
			}
		}
		changeLeftContent(targetName);
	}

	@Override
	protected void findViews() {
		super.findViews();
		// Chat type 2 is passed to every getChatId, getChatTag and sendMessage call in this class,
		// and must be set before the adapter is built.
		msgChatType = 2;
		DisplayImageOptions options = ImageUtil.getImageOption(R.drawable.head_default_icon);
		if (adapter == null) {
			adapter = new ChatMessageAdapter(this, options, msgChatType, edit_Chat, this);
		}
		listview.setAdapter(adapter);
	}

	@Override
	protected void sendTextMessage() {
		String content = edit_Chat.getText().toString();
		if (!TextUtils.isEmpty(content)) {
			if (StringUtil.isEmpty(targetId) && group != null) {
				targetId = group.getGid();
			}
			MessageInfo msginfo = MessageUtil.getMessageText(content, myCcid, targetId, "", System.currentTimeMillis(),
					true);
			msginfo.setGid(targetId);
			// getChatId receives the current sid and the group name, and its result replaces sid
			// before the message is stored under the group's chat tag.
			sid = MessageUtil.getChatId(sid, groupName, targetId, msgChatType);
			MessageUtil.addMessage(getApplicationContext(), MessageUtil.getChatTag(targetId, msgChatType), sid, msginfo,
					true);
			edit_Chat.setText("");
			XwgService.getInstance().sendMessage(msginfo, msgChatType);
		}
	}

	@Override
	protected void sendLocationMessage(String sendAdress) {
		if (StringUtil.isEmpty(targetId) && group != null) {
			targetId = group.getGid();
		}
		MessageInfo msginfo = MessageUtil.getMessageLocation(sendAdress, myCcid, targetId, "",
				System.currentTimeMillis(), true);
		msginfo.setGid(targetId);
		if (group != null) {
			sid = MessageUtil.getChatId(sid, groupName, targetId, msgChatType);
		}

		MessageUtil.addMessage(this.getApplicationContext(), MessageUtil.getChatTag(targetId, msgChatType), sid,
				msginfo, true);
		// The message is stored before this check, but it is sent only if sendAdress parses as a
		// non-empty JSON array; a parse failure leaves it stored and unsent.
		if (!StringUtil.isEmpty(sendAdress)) {
			try {
				JSONArray jsonArray = new JSONArray(sendAdress);
				if (jsonArray.length() > 0) {
					msginfo.setContent(jsonArray.toString());
					XwgService.getInstance().sendMessage(msginfo, msgChatType);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected MessageInfo showImageMessageView(String imgUrl, String oriurl) {
		if (StringUtil.isEmpty(targetId) && group != null) {
			targetId = group.getGid();
		}
		DebugUtils.error("======gid===="+targetId);
		MessageInfo msginfo = MessageUtil.getMessageImage(imgUrl, oriurl, "", myCcid, targetId, "",
				System.currentTimeMillis(), true);
		msginfo.setGid(targetId);
		// Unlike the other send paths, the image path looks up the chat id only while sid is still
		// 0.
		if (sid == 0) {
			sid = MessageUtil.getChatId(sid, groupName, targetId, msgChatType);
		}
		// With no network the status is set to -1 before storing, so the stored and returned
		// message is already marked that way.
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			msginfo.setStatus(-1);
		}
		MessageUtil.addMessage(getApplicationContext(), MessageUtil.getChatTag(targetId, msgChatType), sid, msginfo,
				true);
		return msginfo;
	}

	@Override
	protected MessageInfo showIAudioMessageView(String location, int audiolength) {
		if (StringUtil.isEmpty(targetId) && group != null) {
			targetId = group.getGid();
		}
		MessageInfo msginfo = MessageUtil.getMessageAudio(location, "", audiolength, myCcid, targetId, "",
				System.currentTimeMillis(), true);
		msginfo.setGid(targetId);
		sid = MessageUtil.getChatId(sid, groupName, targetId, msgChatType);
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			msginfo.setStatus(-1);
		}
		MessageUtil.addMessage(getApplicationContext(), MessageUtil.getChatTag(targetId, msgChatType), sid, msginfo,
				true);
		return msginfo;
	}

	@Override
	public void addGroupMember() {
	}

	@Override
	public void logoutOrExitGroup(final String groupId) {
		// The screen closes when the exited group matches the loaded one, or when no group is
		// loaded at all.
		if (group != null) {
			if (!StringUtil.isEmpty(group.getGid()) && group.getGid().equals(groupId)) {
				if (!StringUtil.isEmpty(tag) && tag.equals("select_contact")) {
					finish();
				} else {
					finish();
				}
			}
		} else {
			finish();
		}

	}

	@Override
	public void updateGroupName(final Mygroup mGroup) {
		DebugUtils.error("=====修改群聊名称====");
		// Rebuilds the title from the current group field rather than from mGroup, and only when
		// the group ids match.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mGroup != null && !StringUtil.isEmpty(mGroup.getGid()) && group != null
						&& mGroup.getGid().equals(group.getGid())) {
					showGroupName();
				}
			}
		});

	}

	@Override
	public void updateSystemGroupInfo(final Mygroup groupInfo) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					if (groupInfo != null && !StringUtil.isEmpty(groupInfo.getGid()) && group != null
							&& groupInfo.getGid().equals(group.getGid())) {
						// Unlike updateGroupName, this replaces the held group with the incoming
						// one before redrawing the title.
						group = groupInfo;
						showGroupName();
					}
				} catch (Exception e) {
				}
			}
		});

	}

	@Override
	protected void sendSmsMessage() {
		try {
			String sendContent = edit_Chat.getText().toString().trim();
			// The length is checked after trimming, so 182 non-blank characters are rejected with
			// a toast, while 181 characters plus surrounding spaces pass.
			if (sendContent.length() > 181) {
				Utils.showToast(getApplicationContext(), "您最多能输入181个字");
				return;
			}
			if (StringUtil.isEmpty(sendContent)) {
				return;
			}

			if (StringUtil.isEmpty(targetId) && group != null) {
				targetId = group.getGid();
			}
			MessageInfo msginfo = MessageUtil.getMessageSms(sendContent, myCcid, targetId, "", System.currentTimeMillis(), true);
			msginfo.setGid(targetId);
			sid = MessageUtil.getChatId(sid, groupName, targetId, msgChatType);
			MessageUtil.addMessage(getApplicationContext(), MessageUtil.getChatTag(targetId, msgChatType), sid, msginfo, true);
			edit_Chat.setText("");
			hideSoftInput();
			// Empty content returns above, so it is neither stored nor sent.
			if (!StringUtil.isEmpty(sendContent)) {
				XwgService.getInstance().sendSmsMessage(sendContent, 0, "", targetId, msginfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateStrangeContactName(Contactinfo info) {
		
	}

	@Override
	protected void getGroupDetail(int type, String ccids) {
		QGHttpRequest.getInstance().getgroupdetail(getApplicationContext(),
				XwgUtils.getUserUUID(getApplicationContext()), type, ccids,
				new QGHttpHandler<GroupDetailBean>(getApplicationContext(), false) {

					@Override
					public void onGetDataSuccess(GroupDetailBean result) {
						if (result != null) {
							if (result.group != null && result.group.size() > 0) {
								Mygroup mGroup = result.group.get(0);
								// Members are rebuilt as JSON array text from the ccid value,
								// which is the text showGroupName later splits on commas.
								mGroup.setMembers(new JSONArray(mGroup.getCcid()).toString());
								// If a stored group with this gid exists, its rows are updated and
								// the chat record title is changed to the new name; otherwise the
								// group is saved as a new row.
								Mygroup dbGroup = MessageUtil.getGroupBygid(mGroup.getGid());
								if (dbGroup != null) {
									mGroup.updateAll("gid=?", mGroup.getGid());
									MessageUtil.updateRecordTitle(sid, mGroup.getName());
								} else {
									mGroup.save();
								}
								resetGroupData();
							}

						}
					}

					@Override
					public void onNetWorkTimeOut() {
					}

					@Override
					public void onNetWorkFailure() {
					}
				});
	}

	@Override
	protected MessageInfo sendMicroVideoMessage(String locUrl, String thuUrl, int videoLenght) {
		if (StringUtil.isEmpty(targetId) && group != null) {
			targetId = group.getGid();
		}

		MessageInfo msginfo = MessageUtil.getMessageVideo(locUrl, "", "", videoLenght, myCcid, targetId, "",
				System.currentTimeMillis(), true);
		msginfo.setGid(targetId);
		sid = MessageUtil.getChatId(sid, groupName, targetId, msgChatType);
		// Offline video messages are marked -1 in the same way as image and audio messages before
		// they are stored.
		if (!NetworkUtils.hasNetWork(this)) {
			msginfo.setStatus(-1);
		}
		MessageUtil.addMessage(this, MessageUtil.getChatTag(targetId, msgChatType), sid, msginfo, true);
		return msginfo;
	}
}
