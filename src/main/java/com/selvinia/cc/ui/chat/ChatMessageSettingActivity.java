/*
 * Chat settings screen for either a one-to-one or a group chat. It lists members in a grid,
 * toggles pinning and new-message notification, opens background selection and clears history; for
 * groups it also lets the owner rename, remove members or dissolve, and lets other members leave.
 * Member data is read from the local LitePal database, and ccids not found there are gathered into
 * jsonArray and fetched in batches on a worker thread. Later contact or group notifications post
 * message 10000 so resetGroupData rebuilds the grid. Server-side group edits go through
 * operationGroup, and showSuccessData applies each confirmed result.
 */
package com.selvinia.cc.ui.chat;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ContactHolder;
import com.selvinia.cc.bean.TokenBean;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.ChatMessageMemberAdapter;
import com.selvinia.cc.ui.contact.ContactDetailMessageActivity;
import com.selvinia.cc.ui.contact.MyGroupActvity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BaseDataObserver;
import com.selvinia.cc.ui.observer.BaseManagerSubject;
import com.selvinia.cc.ui.observer.ChatDataObserver;
import com.selvinia.cc.ui.observer.ChatManagerSubject;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.observer.HeadDataObserver;
import com.selvinia.cc.ui.observer.HeadManagerSubject;
import com.selvinia.cc.ui.observer.MessageDataObserver;
import com.selvinia.cc.ui.observer.MessageManagerSubject;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Most of the observer callbacks below are empty. The group and contact callbacks that act mostly
 * refresh by sending message 10000 to the handler; updateSystemGroupInfo instead swaps the group
 * and relabels it directly.
 */
public class ChatMessageSettingActivity extends BaseActivity implements
		View.OnClickListener, BaseDataObserver, View.OnTouchListener,
		ChatInfoGridView.OnTouchBlankPositionListener, ContactDataObserver,
		MessageDataObserver, ChatDataObserver, HeadDataObserver {
	
    ChatInfoGridView gridView;
    DisplayImageOptions options;
    ProgressDialog waitDialog;
	View popView;
	PopupWindow popupWindow;
	LinearLayout layout_group_set;
	TextView tv_fromCamera;
	TextView tv_fromGallery;
	TextView tv_resume_default_bg;
	/**
	 * Grid data: real members first, then null placeholders. A non-fixed group gets one null for
	 * the add button, and an owner's list gets a second null after it that toggles delete mode.
	 */
	ArrayList<Contactinfo> ccids;
	Button btn_logoutgroup;
	ChatMessageMemberAdapter adapter;
	RelativeLayout layout_groupName;
	RelativeLayout rl_Groupheadportrait;
	RelativeLayout rl_GroupQRConde;
	// 置顶聊天
	ImageView img_topmsg;
	// 消息通知
	ImageView img_notificationmsg;
	RelativeLayout rl_Setbg;
	RelativeLayout rl_DelChatlog;
	TextView tvGroupName;
	ImageView ivGroupHead;
	LinearLayout layout_set;
	ImageView arrow;
	RelativeLayout layout_chat_complain;
	boolean allow_accept_newinfo;
	boolean isFromPreview;
	boolean istop;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same five subjects are unregistered in onDestroy, so adding or removing a
		// registration here needs the matching change there.
		BaseManagerSubject.getInstance().registerDataSubject(this);
		ContactManagerSubject.getInstance().registerDataSubject(this);
		MessageManagerSubject.getInstance().registerDataSubject(this);
		ChatManagerSubject.getInstance().registerDataSubject(this);
		HeadManagerSubject.getInstance().registerDataSubject(this);
	}

	@Override
	protected void setListener() {
		rl_Groupheadportrait.setOnClickListener(this);
		layout_groupName.setOnClickListener(this);
		btn_logoutgroup.setOnClickListener(this);
		img_topmsg.setOnClickListener(this);
		img_notificationmsg.setOnClickListener(this);
		rl_Setbg.setOnClickListener(this);
		rl_DelChatlog.setOnClickListener(this);
		// Touch listeners on the settings area, the title and the grid, plus the grid's blank-area
		// callback, all lead to resetDeleteStatusView. Touching anywhere but a member cell
		// therefore leaves delete mode.
		layout_set.setOnTouchListener(this);
		layout_title.setOnTouchListener(this);
		gridView.setOnTouchListener(this);
		gridView.setOnTouchBlankPositionListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				memberClick(parent,position);
			}
		});
		layout_chat_complain.setOnClickListener(this);
	}
	
	/**
	 * Dispatches a grid tap by cell content. A real member opens its detail screen, unless the
	 * owner is in delete mode; then the tap removes that member, except the current user, whose
	 * details open instead. A null placeholder is told apart by its position from the end of the
	 * list.
	 */
	protected void memberClick(AdapterView<?> parent, int arg2) {
		try {
			// Placeholder cells hold null, so a null item here means the add or delete-toggle
			// cell, not a failed lookup.
			Contactinfo contactInfo = (Contactinfo) parent.getAdapter().getItem(
					arg2);
			if (contactInfo != null) {
				if (isowner && adapter.isShowDelete) {
					if (!contactInfo.getCcid().equals(
							XwgUtils.getUserCCID(getApplicationContext()))) {
						removeMember(contactInfo);
						adapter.touchPosition = 0;
						return;
					} else {
						Intent intent = new Intent(this, ContactDetailMessageActivity.class);
						intent.putExtra("contact", contactInfo);
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent(this, ContactDetailMessageActivity.class);
					intent.putExtra("contact", contactInfo);
					startActivity(intent);
				}
			} else {
				// The last cell is the add button for a non-owner and the delete toggle for an
				// owner. Example: an owner of a three-member group has 3 members plus 2 nulls, 5
				// cells; position 4 toggles delete mode and position 3 opens contact selection.
				if (arg2 == parent.getAdapter().getCount() - 1) {
					if (!isowner) {
						gotoSelectContect();
					} else {
						// The size includes the placeholders. An owner's list normally exceeds 2,
						// so this toggles delete mode; once removals shrink it to 2 or fewer
						// entries, the last cell opens contact selection instead.
						if (ccids.size() > 2) {
							if (adapter.isShowDelete == false) {
								adapter.setIsShowDelete(true);
							} else {
								adapter.setIsShowDelete(false);
							}
							adapter.notifyDataSetChanged();
						} else {
							gotoSelectContect();
						}
					}
				} else if (arg2 == parent.getAdapter().getCount() - 2) {
					if (isowner) {
						gotoSelectContect();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * removeMember is stored before the request because showSuccessData case 4 reads it to know
	 * which entry to drop from the grid.
	 */
	protected void removeMember(Contactinfo contactInfo) {
		removeMember = contactInfo;
		if (!StringUtil.isEmpty(contactInfo.getCcid())) {
			operationGroup(4, MessageUtil.getCcids(contactInfo.getCcid()));
		}
	}

	/**
	 * Request code 10002. The group and the single-chat contact are both passed; in a group chat
	 * contactInfo is never assigned and goes out as null.
	 */
	protected void gotoSelectContect() {
		startActivityForResult(
				new Intent(this, MyGroupActvity.class).putExtra("group", group)
						.putExtra("from", "select_contact")
						.putExtra("chat_group", group)
						.putExtra("chat_contact", contactInfo)
						.putExtra("add_member", true), 10002);
	}

	@Override
	public void onClick(View v) {
		// Any click first leaves member delete mode, so delete markers never outlive another
		// action.
		resetDeleteStatusView();
		if (v.getId() == R.id.activity_chatinfo_IV_topmsg) {// 置顶聊天
			MessageTop();
		} else if (v.getId() == R.id.activity_chatinfo_IV_notificationmsg) {// 消息通知
			MessageNewNotify();
		} else if (v.getId() == R.id.activity_chatinfo_RL_setbg) {// 设置聊天背景
			// Request code 10001; onActivityResult hands the chosen background path back to this
			// screen's caller and closes it.
			startActivityForResult(new Intent(this, ChangeChatBgActivity.class)
					.putExtra("sid", sid).putExtra("targetId", targetId)
					.putExtra("msg_type", msgChatType), 10001);
		} else if (v.getId() == R.id.activity_chatinfo_RL_delchatlog) {// 清空聊天记录
			clearChatMessage();
		} else if (v.getId() == R.id.btn_logoutgroup) {
			// After confirmation, the owner sends code 5 with their own ccid. A non-owner sends
			// code 4 with their own ccid and sets exit, which tells showSuccessData case 4 to
			// treat the removal as leaving the group.
			PopupWindowUtil.getInstance().initLogoutExitGroupView(this,
					btn_logoutgroup, new OKListenter() {
						@Override
						public void okClick() {
							if (isowner) {
								operationGroup(5, MessageUtil.getCcids(XwgUtils.getUserCCID(getApplicationContext())));
							} else {
								try {
									operationGroup(4,MessageUtil.getCcids(XwgUtils.getUserCCID(getApplicationContext())));
									exit = true;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							PopupWindowUtil.getInstance().dismissPopuWindow();
						}

						@Override
						public void cancelClick() {
						}

						@Override
						public void okClick(String content) {
						}
					}, isowner);
		} else if (v.getId() == R.id.layout_groupName) {
			if (isowner) {
				updateGroupName(layout_groupName);
			}
		} else if (v.getId() == R.id.activity_chatinfo_RL_groupheadportrait) {
			
		} else if (v.getId() == R.id.layout_chat_complain) {
			startActivity(new Intent(this, ChatComplainActivity.class));
		}
	}

	/**
	 * Confirmation first deletes the stored messages for sid, then clears the content of the Chat
	 * row with that id. The toast appears only when that row exists.
	 */
	private void clearChatMessage() {
		PopupWindowUtil.getInstance().initClearMessageView(
				this,
				rl_DelChatlog,
				getString(R.string.str_clear_message_title),
				new OKListenter() {
					@Override
					public void okClick() {
						MessageManagerSubject.getInstance().clearMessageData(
								sid, getApplicationContext());
						Chat chat = LitePal.find(Chat.class, sid);
						if (chat != null) {
							ChatManagerSubject.getInstance().clearRecordContent(
									getApplicationContext(), chat);
							Utils.showToast(getApplicationContext(), "聊天记录已清空");
						}
					}

					@Override
					public void cancelClick() {
					}

					@Override
					public void okClick(String content) {
					}
				});
	}

	/**
	 * Renaming needs a loaded group with a non-empty type, a non-fixed group and owner rights; in
	 * any other case nothing happens.
	 */
	private void updateGroupName(View rl_groupName) {
		if (group != null
				&& !StringUtil.isEmpty(group.getType())) {
			if (!XwgUtils.isFixGroup(group)) {
				if (isowner) {
					PopupWindowUtil.getInstance().initEditGroupNameView(this,group.getName(), rl_groupName, new OKListenter() {
						@Override
						public void okClick(final String content) {
							if (!StringUtil.isEmpty(content)) {
								hideSoftInput();
								PopupWindowUtil.getInstance().dismissPopuWindow();
								// The request runs 200 ms after the keyboard is hidden and the
								// popup dismissed. An unchanged name sends nothing, and groupName
								// is set first because showSuccessData case 1 applies it.
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (!content.equals(group.getName())) {
											groupName = content;
											operationGroup(1, content);
										}
									}
								}, 200);
							} else {
								Utils.showToast(getApplicationContext(),
										"群组名称不能为空");
							}
						}

						@Override
						public void cancelClick() {
						}

						@Override
						public void okClick() {
						}
					});
				}
			}
		}
	}

	// typeCode 1 renames the group, 4 removes the given members, 5 is sent when the owner leaves
	private void operationGroup(final int typeCode, String Value) {
		// With no loaded group no request is made and no feedback is shown.
		if (group != null) {
			QGHttpRequest.getInstance().editGroupDetail(getApplicationContext(),
					XwgUtils.getUserUUID(getApplicationContext()),
					group.getGid(), typeCode, Value,
					new QGHttpHandler<Mygroup>(this, true) {
						@Override
						public void onGetDataSuccess(Mygroup data) {
							if (data != null) {
								// Status -1 means the group is gone, so local group data is
								// dropped through logoutOrExitGroup. Status 1 applies the edit,
								// and any other status only shows a failure toast. A null body is
								// ignored.
								if (data.status == -1) {
									Utils.showToast(getApplicationContext(), "此群组已解散");
									BaseManagerSubject.getInstance().logoutOrExitGroup(group.getGid());
								} else if (data.status == 1) {
									showSuccessData(typeCode);
								} else {
									Utils.showToast(getApplicationContext(), "请求失败");
								}
							}
						}
						@Override
						public void onNetWorkFailure() {
							Utils.showToast(getApplicationContext(),R.string.str_network_failed);
						}
						@Override
						public void onNetWorkTimeOut() {
							Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						}
					});
		}
	}

	/**
	 * Runs only after the server confirmed an edit, so local state changes only on success.
	 */
	protected void showSuccessData(int typeCode) {
		switch (typeCode) {
		case 1:
			if (!StringUtil.isEmpty(groupName) && group != null) {
				tvGroupName.setText(groupName);
				group.setName(groupName);
				BaseManagerSubject.getInstance().updateGroupName(group);
			}
			break;
		case 4:
			// exit is true only when a non-owner removed themselves. Then the group is dropped
			// locally and the screen closes; otherwise the stored member is taken out of ccids and
			// out of the group through MessageUtil.removeMember.
			if (!exit) {
				// removeMember came from the adapter's own list, so contains and remove find that
				// same element.
				if (removeMember != null && ccids.contains(removeMember)) {
					ccids.remove(removeMember);
					adapter.setDataList(ccids, isowner);
					gridView.setAdapter(adapter);
					MessageUtil.removeMember(group, removeMember);
				}
			} else {
				BaseManagerSubject.getInstance().logoutOrExitGroup(group.getGid());
				finish();
			}
			break;
		case 5:
			BaseManagerSubject.getInstance().logoutOrExitGroup(group.getGid());
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Fixed groups hide the button; the label reads as dissolving for an owner and as leaving for
	 * everyone else.
	 */
	private void showLogoutOrExitGroupView() {
		if (group != null) {
			if (XwgUtils.isFixGroup(group)) {
				btn_logoutgroup.setVisibility(View.GONE);
			} else {
				btn_logoutgroup.setVisibility(View.VISIBLE);
			}
			if (isowner) {
				btn_logoutgroup.setText(getString(R.string.str_logoutgroup));
			} else {
				btn_logoutgroup.setText(getString(R.string.str_exitgroup));
			}
		}
	}

	/**
	 * true shows the button_close drawable and false shows button_open, matching showImageView.
	 */
	boolean isNoticeSet;
	int sid;

	/**
	 * Flips isNoticeSet, swaps the drawable and stores the new flag in the notifSet column. The
	 * row is the Mygroup matched by gid for a group chat, or the Contactinfo matched by ccid for a
	 * single chat. MessageManagerSubject is then told that notification settings changed.
	 */
	private void MessageNewNotify() {
		try {
			// The cast comes before any state change, so a background that is not an
			// AnimationDrawable throws here and leaves the flag and the stored value as they were.
			AnimationDrawable animationDrawable = (AnimationDrawable) img_notificationmsg
					.getBackground();
			if (isNoticeSet) {
				isNoticeSet = false;
				animationDrawable.start();
				img_notificationmsg.setBackgroundResource(R.drawable.button_open);
			} else {
				isNoticeSet = true;
				animationDrawable.start();
				img_notificationmsg.setBackgroundResource(R.drawable.button_close);
			}
			ContentValues values = new ContentValues();
			values.put("notifSet", isNoticeSet);
			if (isGroup) {
				LitePal.updateAll(Mygroup.class, values, "gid=?", group.getGid());
			} else {
				LitePal.updateAll(Contactinfo.class, values, "ccid=?", contactInfo.getCcid());
			}
			MessageManagerSubject.getInstance().messageNotifySet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 1 means the chat is pinned; any other value counts as not pinned.
	 */
	int isStick;

	// 置顶聊天
	private void MessageTop() {
		// Any value other than 1 becomes 1 and 1 becomes 0. The new value, with sid, targetId and
		// isGroup, goes to ChatManagerSubject.messageStick, which stores and broadcasts it.
		try {
			AnimationDrawable animationDrawable = (AnimationDrawable) img_topmsg
					.getBackground();
			if (isStick != 1) {
				animationDrawable.start();
				img_topmsg.setBackgroundResource(R.drawable.button_close);
				isStick = 1;
			} else {
				animationDrawable.start();
				img_topmsg.setBackgroundResource(R.drawable.button_open);
				isStick = 0;
			}
			ChatManagerSubject.getInstance().messageStick(isStick, sid, targetId,isGroup);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化修改群组头像
	 */
	void initSetGroupPhotoPopWindow() {
		// Must run before showSetGroupPhotoPopWindow, which reads both popupWindow and popView.
		popView = LayoutInflater.from(this).inflate(R.layout.photoset, null);
		popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(popView);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_backgrond));
		tv_fromGallery = (TextView) popView.findViewById(R.id.userphotoset_fromgallery);
		tv_fromCamera = (TextView) popView.findViewById(R.id.userphotoset_fromcamera);
	}

	/**
	 * 弹窗
	 */
	void showSetGroupPhotoPopWindow(String title, boolean isShowDelete) {
		// Opens the full-screen popup anchored at the top-left of layout_center; the cancel
		// listener is attached again on each show.
		popupWindow.showAtLocation(layout_center, Gravity.TOP | Gravity.LEFT,0, 0);
		TextView cancelText = (TextView) popView.findViewById(R.id.userphotoset_cancel);
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	@Override
	protected View getCenterView() {
		// Layout whose ids findViews looks up.
		return LayoutInflater.from(this).inflate(R.layout.chat_set, null);
	}

	@Override
	protected void findViews() {
		waitDialog = new ProgressDialog(this);
		img_topmsg = (ImageView) findViewById(R.id.activity_chatinfo_IV_topmsg);
		img_notificationmsg = (ImageView) findViewById(R.id.activity_chatinfo_IV_notificationmsg);
		gridView = (ChatInfoGridView) findViewById(R.id.chatinfo_mygridview);
		// The adapter is attached once; later data changes go through setDataList and
		// notifyDataSetChanged.
		adapter = new ChatMessageMemberAdapter(getApplicationContext(), options);
		gridView.setAdapter(adapter);
		layout_group_set = (LinearLayout) findViewById(R.id.layout_group_set);
		rl_Setbg = (RelativeLayout) findViewById(R.id.activity_chatinfo_RL_setbg);
		rl_DelChatlog = (RelativeLayout) findViewById(R.id.activity_chatinfo_RL_delchatlog);
		btn_logoutgroup = (Button) findViewById(R.id.btn_logoutgroup);
		layout_groupName = (RelativeLayout) findViewById(R.id.layout_groupName);
		rl_Groupheadportrait = (RelativeLayout) findViewById(R.id.activity_chatinfo_RL_groupheadportrait);
		tvGroupName = (TextView) findViewById(R.id.tvGroupName);
		ivGroupHead = (ImageView) findViewById(R.id.ivGroupHead);
		layout_set = (LinearLayout) findViewById(R.id.layout_set);
		arrow = (ImageView) findViewById(R.id.arrow);
		layout_chat_complain = (RelativeLayout) findViewById(R.id.layout_chat_complain);
	}

	/**
	 * Holds the other user's ccid in a single chat and the gid in a group chat, as the lookups in
	 * initSingleData and resetGroupData show.
	 */
	String targetId = "";
	Mygroup group;
	Contactinfo contactInfo;
	boolean isGroup;
	/**
	 * Read from the intent only when sid is 0; otherwise it stays 0 when passed to the background
	 * screen.
	 */
	int msgChatType;

	@Override
	protected void initData() {
		changeLeftContent(getString(R.string.str_chat_message));
		// A positive sid identifies an existing chat, from which the target and the chat kind are
		// derived. Otherwise both come from the targetId and msg_type extras.
		sid = getIntent().getIntExtra("sid", 0);
		if (sid > 0) {
			targetId = MessageUtil.getTargetId(sid);
			isGroup = MessageUtil.isGroup(sid);
		} else {
			targetId = getIntent().getStringExtra("targetId");
			msgChatType = getIntent().getIntExtra("msg_type", 0);
			if (msgChatType == MessageConstants.CHAT_TYPE_GROUP) {
				isGroup = true;
			}
		}
		ccids = new ArrayList<Contactinfo>();
		if (!isGroup) {
			initSingleData();
			showImageView();
		} else {
			// Round image options with the group default image; single chats leave options unset.
			options = ImageUtil.getImageOptionRound(R.drawable.group_default);
			resetGroupData();
		}
		initTestData();
	}

	private void initSingleData() {
		// A single chat shows the contact plus one null, so tapping the second cell opens contact
		// selection with this contact attached. The pin and notification flags are read from the
		// contact row.
		Contactinfo contactinfo = MessageUtil.getContactInfoByccid(targetId);
		if (contactinfo != null) {
			contactInfo = contactinfo;
			ccids.add(contactinfo);
			ccids.add(null);
			adapter.setDataList(ccids, isowner);
			adapter.notifyDataSetChanged();
			isNoticeSet = contactInfo.isNotifSet();
			isStick = contactInfo.getStick();
		}
	}

	JSONArray jsonArray;
	/**
	 * Message 10000 rebuilds the grid from the database. Message 10005 carries one batch of
	 * unknown ccids to fetch, sent by getContactDataNetWork from its worker thread.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000:
				dismissProgressDialog();
				resetGroupData();
				break;
			case 10005:
				showProgressDialog();
				// jsonArray holds only the ccids missing from the local database, so an empty
				// array means there is nothing to fetch.
				if (jsonArray != null && jsonArray.length() > 0) {
					ContactHolder contactHolder = (ContactHolder) msg.obj;
					if (contactHolder != null) {
						int contactNumber = contactHolder.contactNumber;
						String strCcids = contactHolder.strCcids;
						if (contactNumber > 0 && !StringUtil.isEmpty(strCcids)) {
							XwgUtils.getContactDetail(ChatMessageSettingActivity.this,contactNumber,strCcids, group, false);
						}
					}
				}
				break;
			}
		};
	};
	boolean isowner = false;
	boolean exit = false;
	boolean isShowDialog = false;

	int type;
	int deletingccid;
	String groupName;

	boolean isNetWorkData = false;

	/**
	 * Splits jsonArray into batches of at most 50 ccids and posts one message 10005 per batch. The
	 * batch count rounds up: 120 ccids gives 120/50 = 2 and a remainder of 20, so 3 batches of 50,
	 * 50 and 20; 100 ccids gives 2 batches of 50.
	 */
	protected void getContactDataNetWork() {
		isNetWorkData = true;
		if (jsonArray.length() > 0) {
			if (jsonArray.length() > 50) {
				int size = jsonArray.length() / 50;
				int yushu = jsonArray.length() % 50;
				if (yushu > 0) {
					size++;
				}
				for (int i = 0; i < size; i++) {
					// MessageUtil.getMemberCCidBySize receives the whole array text, the batch
					// index and the batch count, and returns that batch's ccid string.
					String strCcids = MessageUtil.getMemberCCidBySize(jsonArray.toString(), i, size);
					Message message = new Message();
					ContactHolder contactHolder = new ContactHolder();
					if (i != size - 1) {
						contactHolder.contactNumber = 50;
					} else {
						if (yushu > 0) {
							contactHolder.contactNumber = yushu;
						} else {
							contactHolder.contactNumber = 50;
						}
					}
					contactHolder.strCcids = strCcids;
					message.obj = contactHolder;
					message.what = 10005;
					handler.sendMessage(message);
				}
			} else {
				Message message = new Message();
				ContactHolder contactHolder = new ContactHolder();
				contactHolder.strCcids = jsonArray.toString();
				contactHolder.contactNumber = jsonArray.length();
				message.obj = contactHolder;
				message.what = 10005;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Reloads the group by targetId, refills ccids from its members JSON and refreshes every group
	 * view. Ccids without a local contact go to jsonArray for a one-time network fetch. If no
	 * group row is found, nothing changes apart from showing and dismissing the progress dialog.
	 */
	private void resetGroupData() {
		showProgressDialog();
		Mygroup group_1 = MessageUtil.getGroupBygid(targetId);
		if (group_1 != null) {
			group = group_1;
			ImageUtil.clearImageDataBygid(getApplicationContext(), group.getGid());
			if (ccids != null) {
				// The list is cleared before refilling because each message 10000 calls this
				// again; without it members would be duplicated.
				ccids.clear();
			}
			isNoticeSet = group.isNotifSet();
			isStick = group.getStick();
			if(group!=null&&!StringUtil.isEmpty(group.getMembers())){
				try {
					JSONArray ccidsArray = new JSONArray(group.getMembers());
					if (ccidsArray.length() > 0) {
						jsonArray = new JSONArray();
						for (int i = 0; i < ccidsArray.length(); i++) {
							Contactinfo contactInfo = MessageUtil.getContactInfoByccid(ccidsArray.get(i).toString());
							if (contactInfo != null) {
								ccids.add(contactInfo);
							} else {
								jsonArray.put(ccidsArray.get(i).toString());
							}
						}
						if (ccids.size() != ccidsArray.length()) {
							if (NetworkUtils.hasNetWork(getApplicationContext())) {
								// The flag is set before the thread starts and never reset, so the
								// refreshes that fetched contacts trigger later do not start
								// another fetch.
								if (!isNetWorkData) {
									isNetWorkData = true;
									new Thread() {
										public void run() {
											getContactDataNetWork();
										};
									}.start();
								}
							} else {
								Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Fixed groups get no add cell, so nobody can add members to them.
				if (!XwgUtils.isFixGroup(group)) {
					ccids.add(null);
				}
				// Example: an owner of a two-member non-fixed group has 2 members plus the add
				// null, 3 entries, so the delete toggle is appended and isowner becomes true. A
				// one-member group has only 2 entries and gets neither.
				if (group.getIsowner() == 1) {
					if (ccids.size() > 2) {
						ccids.add(null);
						isowner = true;
					}
				}
			}
			adapter.setDataList(ccids, isowner);
			adapter.setType(group.getType());
			adapter.notifyDataSetChanged();
			if (isowner) {
				arrow.setVisibility(View.VISIBLE);
			} else {
				arrow.setVisibility(View.INVISIBLE);
			}
			tvGroupName.setText(group.getName());
			layout_group_set.setVisibility(View.VISIBLE);
			showLogoutOrExitGroupView();
			// The grid header uses size argument 60; after an upload the icon is reloaded with
			// 100.
			String groupUrl = ImageUtil.getQiniuGroupIconUrl(group.getGid(), 60);
			DebugUtils.error("====groupUrl====" + groupUrl);
			ImageUtil.displayImageHead(this, groupUrl, ivGroupHead, options);
			showImageView();
		}
		// Runs even when no group row was found, so the dialog opened above is always closed.
		dismissProgressDialog();
	}

	/**
	 * Maps the stored state to drawables: a pinned chat or an enabled notification flag shows
	 * button_close.
	 */
	private void showImageView() {
		if (isStick != 1) {
			img_topmsg.setBackgroundResource(R.drawable.button_open);
		} else {
			img_topmsg.setBackgroundResource(R.drawable.button_close);
		}
		if (isNoticeSet) {
			img_notificationmsg.setBackgroundResource(R.drawable.button_close);
		} else {
			img_notificationmsg.setBackgroundResource(R.drawable.button_open);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseManagerSubject.getInstance().unregisterDataSubject(this);
		ContactManagerSubject.getInstance().unregisterDataSubject(this);
		MessageManagerSubject.getInstance().unregisterDataSubject(this);
		ChatManagerSubject.getInstance().unregisterDataSubject(this);
		HeadManagerSubject.getInstance().unregisterDataSubject(this);
	}

	Contactinfo removeMember;

	@Override
	public void updateSystemGroupInfo(Mygroup group) {
		// Only updates for the group this screen shows; View.post runs the label change on the UI
		// thread.
		if (this.group != null && group != null && !StringUtil.isEmpty(group.getGid()) && group.getGid().equals(this.group.getGid())) {
			this.group = group;
			tvGroupName.post(new Runnable() {
				@Override
				public void run() {
					tvGroupName.setText(ChatMessageSettingActivity.this.group.getName());
				}
			});
		}
	}
	
	@Override
	public void refreshHeadImageView(String gidOrCcid) {
	}

	@Override
	public void updateGroupName(Mygroup group) {
		handler.sendEmptyMessage(10000);
	}

	@Override
	public void resetMessageData() {
	}

	@Override
	public void updateMessage(MessageInfo messageInfo) {
	}

	@Override
	public void tranferMessage(String fromid, String toid, int type) {
	}

	@Override
	public void recordNotify(Chat chat) {
	}

	@Override
	public void notifyGroupData() {
	}

	@Override
	public void deleteMessage(List<MessageInfo> messageInfos) {
	}

	@Override
	public void addGroupMember() {
		 handler.sendEmptyMessage(10000);
	}

	@Override
	public void updateGroupInfo(Mygroup group) {
		// The progress dialog is closed for every group update, but the grid reloads only when the
		// gid matches.
		dismissProgressDialog();
		if (this.group != null && group != null && !StringUtil.isEmpty(group.getGid()) && group.getGid().equals(this.group.getGid())) {
			handler.sendEmptyMessage(10000);
		}
	}

	@Override
	public void clearAllRecord() {
	}

	@Override
	public void messageNotifySet() {
	}

	@Override
	public void messageStick(int istop, int sid) {
	}

	@Override
	public void logoutOrExitGroup(String gid) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. Request 10000 starts the group head upload, and request 10001
		// forwards the chosen background path to this screen's caller and closes it.
		if (resultCode == RESULT_OK) {
			if (requestCode == GROUP_HEAD_SET_CODE) {
				if(data!=null){
					String path = data.getStringExtra("path");
					if(!StringUtil.isEmpty(path)){
						uploadHeadImage(path);
					}
				}
			}else if(requestCode == 10001){
				if(data!=null){
					String path = data.getStringExtra("path");
					setResult(RESULT_OK,new Intent().putExtra("path", path));
					finish();
				}
			}
		}
	}

	/**
	 * First fetches an upload token; only status 1 continues to uploadFile, other statuses show a
	 * failure toast. The upload callback calls this again on status 406 to get a new token.
	 */
	private void uploadHeadImage(final String path) {
		try {
			QGHttpRequest.getInstance().getFaceToken(this,XwgUtils.getUserUUID(this),
					new QGHttpHandler<TokenBean>(this) {
						@Override
						public void onGetDataSuccess(TokenBean data) {
							if (data != null) {
								if (data.status == 1) {
									uploadFile(data.token,path);
								} else {
									Utils.showToast(ChatMessageSettingActivity.this,"修改失败");
								}
							}
						}
						@Override
						public void onNetWorkFailure() {
							Utils.showToast(ChatMessageSettingActivity.this,R.string.str_network_failed);
						}
						@Override
						public void onNetWorkTimeOut() {
							Utils.showToast(ChatMessageSettingActivity.this,"网络连接超时，请重试");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uploads the file with the group's gid as the object key, so group must already be loaded.
	 * Nothing is sent when the path is empty or the file does not exist. A non-null response
	 * reloads ivGroupHead from the group icon address.
	 */
	protected void uploadFile(String uptoken,final String path) {
		try {
			if (!StringUtil.isEmpty(path)) {
				File file = new File(path);
				if (file.exists()) {
					UploadOptions opts = new UploadOptions(null, null, false,
							null, null);
					UploadManager uploadManager = new UploadManager();
					DebugUtils.error("====上传文件token====" + !StringUtil.isEmpty(uptoken));
					uploadManager.put(file, group.getGid(), uptoken,new UpCompletionHandler() {
						@Override
						public void complete(String key, ResponseInfo rinfo,JSONObject response) {
							DebugUtils.error("qiniutest", key + "======"+ response + "===" + rinfo);
							if (response != null) {
								try {
									String code = (String) response.get("key");
									String groupUrl = ImageUtil.getQiniuGroupIconUrl(group.getGid(),100);
									ImageUtil.displayImageHead(ChatMessageSettingActivity.this,groupUrl,ivGroupHead,options);
									Utils.showToast(ChatMessageSettingActivity.this,"修改成功");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else if(rinfo!=null){
								DebugUtils.error("====rinfo.statusCode==="+rinfo.statusCode);
								// A 406 status requests a fresh token and uploads again. Any other
								// status, and a null response with no info, shows a failure toast.
								if(rinfo.statusCode==406){
									uploadHeadImage(path);
								}else{
									Utils.showToast(ChatMessageSettingActivity.this,"上传文件失败");
								}
							}else{
								Utils.showToast(ChatMessageSettingActivity.this,"上传文件失败");
							}
						}
					}, opts);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used only as an activity request code; the handler's message 10000 with the same value is
	 * unrelated.
	 */
	public static final int GROUP_HEAD_SET_CODE = 10000;

	/**
	 * Does nothing unless delete mode is on, so taps outside delete mode cause no needless
	 * redraws.
	 */
	private void resetDeleteStatusView() {
		if (adapter != null && adapter.isShowDelete) {
			adapter.isShowDelete = false;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.layout_title || v.getId() == R.id.layout_set) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				resetDeleteStatusView();
			}
		}
		// Returning false leaves the event unconsumed, so clicks, item taps and grid scrolling
		// still work.
		return false;
	}

	@Override
	public void onTouchBlank(MotionEvent event) {
		resetDeleteStatusView();
	}
	
	@Override
	public void notifyContactData(Mygroup group, String contactNumber, int size) {
		// Reloads only for the group this screen shows, after contact details for its members
		// arrive.
		if (this.group != null && group != null
				&& !StringUtil.isEmpty(group.getGid())
				&& group.getGid().equals(this.group.getGid())) {
			handler.sendEmptyMessage(10000);
		}
	}
	
	@Override
	public void notifyPublicData() {
	}

	@Override
	public void addMessage(MessageInfo messageInfo) {
	}

	@Override
	public void sendMessageSuccess(MessageInfo messageInfo) {
	}

	@Override
	public void notifyGroupView() {
	}
	
	/**
	 * The complaint entry is made visible only when the stored user's mobile number equals one of
	 * two fixed values; lookup errors are printed and ignored.
	 */
	private void initTestData() {
		try {
			Clientuser userData = XwgUtils.getUserData();
			if(userData!=null&&!StringUtil.isEmpty(userData.getMobile())){
				if(userData.getMobile().equals("10000000001")||userData.getMobile().equals("10000000002")){
					layout_chat_complain.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void sendMessageFailed(MessageInfo messageInfo) {
	}

	@Override
	public void changeChatBgImage(String path) {
	}

	@Override
	public void updateStrangeContactName(Contactinfo contactinfo) {
	}

}
