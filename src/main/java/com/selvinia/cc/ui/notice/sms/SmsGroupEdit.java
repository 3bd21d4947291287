/*
 * Creates a new SMS contact group or edits an existing one, keeping a local database row in step
 * with server requests. In create mode the chosen ccids come from the intent; saving sends a
 * create request, and on success the row is stored and the page switches to edit mode. In edit
 * mode loadGroupFromDb reads the row by gid, rebuilds selectedCcids from its members JSON and
 * calls loadMembers, which shows local contacts and fetches missing ones in batches on a worker
 * thread. Renaming, removing a member and deleting the group go through requestGroupOperation,
 * whose success code handleMessageWhat turns into database updates and handler messages that
 * refresh the grid.
 */
package com.selvinia.cc.ui.notice.sms;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.ContactHolder;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.SmsGroupCreateBean;
import com.selvinia.cc.http.HttpRequest;
import com.selvinia.cc.http.JsonFromStringCallback;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.ChatMessageMemberAdapter;
import com.selvinia.cc.ui.contact.ContactDetailMessageActivity;
import com.selvinia.cc.ui.listener.GroupEventListener;
import com.selvinia.cc.ui.listener.GroupEventManager;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.GroupUtils;
import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.ToastUtils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.contact.ContactUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.crud.DataSupport;

/**
 * 短信编辑分组页面
 */
public class SmsGroupEdit extends BaseActivity implements View.OnTouchListener, GroupEventListener, ChatInfoGridView.OnTouchBlankPositionListener {
	protected static final String TAG = SmsGroupEdit.class.getSimpleName();
	/**
	 * Intent extra keys: KEY_GID carries the gid of the group to edit, and KEY_FROM selects create
	 * mode ("create_sms_group") or edit mode ("add_sms_group_member").
	 */
	public static final String KEY_GID ="keygid";
	public static final String KEY_FROM="keyfrom";
	
	ScrollView scrollView;
	
	EditText groupNameEdit;
	private TextView groupNameText;
	private ChatInfoGridView memberGrid;
	ChatMessageMemberAdapter memberAdapter;
	private Button primaryButton;
	private Button secondaryButton;
	
	/**
	 * The group row being edited; it stays null in create mode until the server confirms the new
	 * group.
	 */
	Mygroup currentGroup = null;
	/**
	 * Backs the member grid: resolved contacts, without the user's own ccid, followed by two null
	 * entries for the add and delete tiles when members may be edited.
	 */
	private ArrayList<Contactinfo> contactList = new ArrayList<Contactinfo>();
	
	String messageContent;
	private String groupId;//groupId
	private String groupName;//groupName；
	/**
	 * Set while a background thread fetches missing contacts, so a second loadMembers call does
	 * not start another; volatile because the worker thread resets it.
	 */
	private volatile boolean batchSending = false;
	
	private boolean selectMode = false;
	private boolean includeSelf = false;
	Contactinfo selectedContact;

	/**
	 * Member ccids as plain strings; replaced from intent extras or rebuilt from the group's
	 * members JSON, and given the user's own ccid just before a create request.
	 */
	List<String> selectedCcids;
	//本地未找到的联系人ccid
	JSONArray failedCcids;
	
	String selfCcid = GroupUtils.getCcid(this);
	
	String fromKey = null;
	
	//直接创建新分组
	private boolean createMode = false;
	
	private String ownerId = null;
	/**
	 * Operation codes sent to the server and routed back through handleMessageWhat and the
	 * handler: 1 submits a new name, 4 removes one member, 5 deletes the group; 2 asks the handler
	 * to drop a member from the grid.
	 */
	private final int codeDefault = 0;
	private final int codeSuccess = 1;
	private final int codeAddMember = 2;
	private final int codeRemoveMember = 3;
	private final int codeError = 4;
	private final int codeRefresh=5;
	private final String ccidKey = "key_ccid";
	
	/**
	 * Runs on the main thread: codes 1, 5 and 10000 reload the group from the database, 2 removes
	 * one member from the grid, and 10005 hands a batch of missing ccids to
	 * CommonUtil.loadContacts.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case codeSuccess:
			case codeRefresh:
			case 10000:
				loadGroupFromDb();
				break;
			case codeAddMember:
				removeMemberLocally(msg.getData().getString(ccidKey));
				break;
			// A batch of ccids with no local contact is fetched from the server.
			case 10005:
				ContactHolder holder = (ContactHolder) msg.obj;
				CommonUtil.loadContacts(SmsGroupEdit.this, holder.contactNumber, holder.strCcids, currentGroup, false);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected View inflateContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_smsgroupedit, null);
	}

	@Override
	protected void bindViews() {
		scrollView = (ScrollView) findViewById(R.id.smsscrollView);
		groupNameEdit = (EditText) findViewById(R.id.etSmsgroupname);
		groupNameText = (TextView) findViewById(R.id.tvSmsgroupname);
		memberGrid = (ChatInfoGridView) findViewById(R.id.gvSmsgroupmembers);
		primaryButton = (Button) findViewById(R.id.bt1Smsgroupedit);
		secondaryButton = (Button) findViewById(R.id.bt2Smsgroupedit);
	}
	
	//表示SmsGroupEdit重新获取到了焦点
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// After focus returns in edit mode the scroll is posted to the handler so it runs after
		// the pending layout, keeping the name field at the top.
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus&&!TextUtils.isEmpty(fromKey)&& fromKey.equals("add_sms_group_member")){
			handler.post(new Runnable() {
				public void run() {
					scrollView.scrollTo(0, 0);
				}
			});
		}
	}
	
	/**
	 * Called from the server callback with the operation code that succeeded. A successful rename
	 * (1) reloads through the handler, a successful delete (5) clears local data, and a successful
	 * member removal (4) updates the stored members JSON before removing the tile.
	 */
	protected void handleMessageWhat(int what) {
		switch (what) {
		case codeSuccess:
			handler.sendEmptyMessage(codeRefresh);
			break;
		case codeError:
			// 获取群组信息
			List<Mygroup> list = DataSupport.where("gid = ?",groupId).find(Mygroup.class);
			if (list!=null&&list.size()>0){
				currentGroup = list.get(0);
			}
			// The removed contact's ccid is dropped from the members JSON and written back to
			// every row with this gid, so the next reload shows the shorter list.
			if (currentGroup != null&&!TextUtils.isEmpty(currentGroup.getMembers())) {
				try {
					JSONArray jsoms = new JSONArray(currentGroup.getMembers());
					List<String> list3 = new ArrayList<>();
					for (int i = 0;i<jsoms.length();i++){
						if (!TextUtils.isEmpty(jsoms.getString(i))){
							list3.add(jsoms.getString(i));
						}
					}
					if (selectedContact != null&&!TextUtils.isEmpty(selectedContact.getCcid())&&list3.size()>0&&list3.contains(selectedContact.getCcid())){
							list3.remove(list3.indexOf(selectedContact.getCcid()));
							currentGroup.setMembers(new JSONArray(list3).toString());
							currentGroup.updateAll("gid = ?",groupId);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The ccid goes to the handler under ccidKey; code 2 there calls removeMemberLocally
			// to drop the tile and the entry in selectedCcids.
			Message refreshMessage = Message.obtain();
			Bundle bundle3 = new Bundle();
			bundle3.putString(ccidKey, selectedContact.getCcid());
			refreshMessage.setData(bundle3);
			refreshMessage.what = codeAddMember;
			handler.sendMessage(refreshMessage);
			break;
		// The group was deleted on the server, so the local rows are removed and the page closes.
		case codeRefresh:
			onGroupDeleted();
			break;
		default:
			break;
		}
	}
	/**
	 * An empty trimmed name or fewer than two chosen ccids only shows a toast. The count is
	 * checked before the user's own ccid is added, so two picked contacts pass and the request
	 * then carries three members.
	 */
	final void submitNewGroup() {
		// 1、获取用户设定的群组名称
		groupName = groupNameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(groupName)) {
			Toast.makeText(this, "请输入新建群组名称", Toast.LENGTH_SHORT).show();
		} else if (selectedCcids.size()<2){
			Toast.makeText(this, "联系人不得少于2人", Toast.LENGTH_SHORT).show();
		} else {
			showLoading();
			// 2、创建群组
			createGroupRemote(groupName);
		}
	}
	
	/**
	 * Adds the user's ccid once; a null or empty list is left as it is.
	 */
	private void addSelfToMembers() {
		if (selectedCcids!=null&&selectedCcids.size()>0&&!TextUtils.isEmpty(selfCcid)){
			if (!selectedCcids.contains(selfCcid))
				selectedCcids.add(selfCcid);
		}
	}
	
	/**
	 * Undoes addSelfToMembers so the contact chooser does not see the user among the picked ccids;
	 * only the first occurrence is removed.
	 */
	private void removeSelfFromList(List<String> ccids) {
		if (ccids!=null&&ccids.size()>0&&!TextUtils.isEmpty(selfCcid)){
			if (ccids.contains(selfCcid))
				ccids.remove(ccids.indexOf(selfCcid));
		}
	}
	
	/**
	 * When ownerId is empty no request is sent: the loader is hidden and ownerId is read, so the
	 * next save press sends it. Without a network it only hides the loader.
	 */
	private void createGroupRemote(String groupName) {
		if (TextUtils.isEmpty(ownerId)){
			hideLoading();
			ownerId = GroupUtils.getUserId(SmsGroupEdit.this);
		} else {
			if(NetworkUtils.isNetworkAvailable(SmsGroupEdit.this)){
				addSelfToMembers();
				// Type "3" is the group type loadGroupFromDb treats as editable; the member count
				// passed already includes the user's own ccid.
				HttpRequest.getInstance().createGroup(SmsGroupEdit.this, ownerId, selectedCcids.size(), new JSONArray(selectedCcids).toString(), "3", groupName, new JsonFromStringCallback<SmsGroupCreateBean>(this,false){
					@Override
					public void onSuccess(SmsGroupCreateBean fromServerObject) {
						// A null body on success only hides the loader, and the page stays in
						// create mode.
						if (fromServerObject != null) {
							Message message = Message.obtain();
							Bundle bundle = new Bundle();
							bundle.putSerializable("key_smsgroupcreatebean", fromServerObject);
							message.setData(bundle);
							onGroupCreated(message);
						}
						hideLoading();
					}
					@Override
					public void onFailure(String ex) {
						hideLoading();
					}
				});
			} else {
				hideLoading();
			}
		}
	}
	
	//创建新分组成功以后，在这里获取
	private void onGroupCreated(Message message) {
		// Switches the page from create to edit mode: fromKey changes, so later loadMembers and
		// onActivityResult calls take their edit branches, and the new group is stored locally
		// with the submitted ccids as members.
		primaryButton.setText("给该群组成员群发短信");
		secondaryButton.setText("删除分组");
		groupNameEdit.setVisibility(View.VISIBLE);
		groupNameText.setVisibility(View.GONE);
		groupNameEdit.setText(groupName);
		setTitleText(groupName);
		fromKey = "add_sms_group_member";
		//新建分组转为编辑分组；
		selectMode = true;
		createMode = false;
		SmsGroupCreateBean smsGroupCreateBean = (SmsGroupCreateBean) message.getData().getSerializable("key_smsgroupcreatebean");
		if (smsGroupCreateBean!=null){
			Mygroup group = new Mygroup();
			group.setGid(smsGroupCreateBean.gid);
			group.setName(smsGroupCreateBean.gname);
			group.setUrl(smsGroupCreateBean.gicon);
			group.setMembers(new JSONArray(selectedCcids).toString());
			group.setIsowner(1);
			group.setType("3");
			group.setPid("0");
			group.setPname("短信群组");
			// A row with the same gid is overwritten instead of a second row being saved.
			List<Mygroup> list = DataSupport.where("gid = ?", smsGroupCreateBean.gid).find(Mygroup.class);
			if (list!=null&&list.size()>0){
				group.updateAll("gid=?",smsGroupCreateBean.gid);
			} else {
				group.save();
			}
			currentGroup = group;
			groupId = group.getGid();
			sendGroupBroadcast(group ,"xwg.cc.com.action.newsmsgroupsucess");
			// handleGroupAction receives the new gid as the text of a one-element JSON array.
			handleGroupAction(1,"["+smsGroupCreateBean.gid+"]");
		}
	}
	
	/**
	 * Sends an intent that carries only the given action string.
	 */
	public void sendGroupBroadcast(Mygroup group,String broadAction) {
		Intent mintent = new Intent();
		mintent.setAction("xwg.cc.com.action.newsmsgroupsucess");
		Bundle bundle2 = new Bundle();
		bundle2.putSerializable("group", group);
		sendBroadcast(new Intent().setAction(broadAction));
	}
	final void exitPage() {
		finish();
	}
	
	@Override
	protected void bindListeners() {
		GroupEventManager.getInstance().addListener(this);
		// Saves the new group in create mode; otherwise opens the SMS editor for this group.
		primaryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (createMode) {
					submitNewGroup();
				} else {
					// 给该群组成员群发短信
					openSmsEdit();
				}
			}
		});
		// In edit mode the action follows the button's current label: the delete label asks the
		// server to delete the group, the cancel label closes the page.
		secondaryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!createMode){
					if (secondaryButton.getText().toString().equals("删除分组")){
						//删除分组；
						requestSelfCcidInfo();
					} else if (secondaryButton.getText().toString().equals("取消新建")){
						exitPage();
					}
				} else {
					exitPage();
				}
			}
		});
		memberGrid.setOnTouchListener(this);
		memberGrid.setOnTouchBlankPositionListener(this);
		memberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onMemberItemClick(parent,position);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the listener added in bindListeners so group events stop reaching a
		// destroyed page.
		GroupEventManager.getInstance().removeListener(this);
	}
	

	
	/**
	 * Requests operation 5 with the user's own ccid as a JSON array; on success handleMessageWhat
	 * calls onGroupDeleted.
	 */
	protected void requestSelfCcidInfo() {
		requestGroupOperation(codeRefresh,ContactUtils.toJsonArray(GroupUtils.getCcid(getApplicationContext())));
	}
	
	
	
	/**
	 * Deletes every local row with this gid, broadcasts the deletion and closes the page; with no
	 * gid only the broadcast and close happen.
	 */
	protected void onGroupDeleted() {
		if (!TextUtils.isEmpty(groupId)){
			DataSupport.deleteAll(Mygroup.class, "gid = ?", groupId);
		}
		sendBroadcast(new Intent().setAction("xwg.cc.com.action.deletesmsgroupsuccess"));
		finish();
	}
	/**
	 * Passes the gid under "key_gid"; nothing opens while groupId is empty.
	 */
	protected void openSmsEdit() {
		if (!TextUtils.isEmpty(groupId)){
			Intent intent = new Intent(this,SmsEdit.class);
			intent.putExtra("key_gid",groupId);
			startActivity(intent);
		}
	}
	@Override
	public void onSelectionCleared() {
	}

	@Override
	public void onSelectionChanged() {
	}
	
	/**
	 * Null items are the two trailing tiles. If the adapter reports 5 items, position 4 toggles
	 * delete mode when selectMode is set (or opens the chooser when it is not), and position 3
	 * opens the chooser. A contact tile removes that member in delete mode unless it is the user,
	 * and otherwise opens its detail page. Any exception is only printed.
	 */
	protected void onMemberItemClick(AdapterView<?> parent, int position) {
		// 处理用户点击事件（查看个人信息，加号按钮，删除按钮）
		try {
			Contactinfo contactinfo = (Contactinfo) parent.getAdapter().getItem(position);
			if (contactinfo != null) {
				// 如果是删除模式且不是自己
				if (selectMode && memberAdapter.isDeleteMode && !contactinfo.getCcid().equals(GroupUtils.getCcid(getApplicationContext()))) {
					onContactSelected(contactinfo);
					memberAdapter.selectedPosition = 0;
				} else
					startActivity(new Intent(this, ContactDetailMessageActivity.class).putExtra("contact", contactinfo));
			} else { // 加号删除号
				if (position == parent.getAdapter().getCount() - 1) {
					// 如果不是群消息进入
					if (!selectMode) {
						openChooseContacts();
					} else {// 切换删除模式
						if (!memberAdapter.isDeleteMode) // 进入删除模式
							memberAdapter.setDeleteMode(true);
						else
							// 退出删除模式
							memberAdapter.setDeleteMode(false);
						memberAdapter.notifyDataSetChanged();
					}
				} else if (position == parent.getAdapter().getCount() - 2) { // 加号
					if (selectMode) {
						openChooseContacts();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * In create mode the member is only removed locally. In edit mode, more than three entries in
	 * contactList (with the two tiles, at least two real members) sends a removal request;
	 * otherwise the whole group is deleted.
	 */
	protected void onContactSelected(Contactinfo contactinfo) {
		selectedContact = contactinfo;
		String ccid = contactinfo.getCcid();
		if (!TextUtils.isEmpty(ccid)) {
			// 创建条目删除本地成员
			if (fromKey.equals("create_sms_group")){
				removeMemberLocally(ccid);
			} else {
				// 群条目删除、远程 、本地成员
				if (contactList!=null&&contactList.size()>3) {
					requestMemberRemoval(ccid);
				} else {
					requestSelfCcidInfo();
				}
			}
		}
	}
	
	/**
	 * Requests operation 4 for one ccid; the success path in handleMessageWhat reads
	 * selectedContact, which onContactSelected sets first.
	 */
	private void requestMemberRemoval(String ccid) {
		requestGroupOperation(codeError,ContactUtils.toJsonArray(ccid));
	}

	/**
	 * Acts only while contactList has more than two entries. The last entry with a matching ccid
	 * is removed; if none matches, index stays 0 and the first entry goes. Falling to two or fewer
	 * entries, which with the tiles means no real member is left, closes the page.
	 */
	protected void removeMemberLocally(String ccid) {
		// 本地数据的成员删除，头像的删除
		if (selectedCcids != null && selectedCcids.contains(ccid)) {
			int index = selectedCcids.indexOf(ccid);
			selectedCcids.remove(index);
		}
		if (contactList != null&&contactList.size()>2) {
			int index = 0;
			for (int j = 0; j < contactList.size(); j++) {
				Contactinfo find = contactList.get(j);
				if (find != null && find.getCcid().equals(ccid)) {
					index = j;
				}
			}
			contactList.remove(index);
			if (contactList != null&&contactList.size()<=2) {
				finish();
			} else {
				memberAdapter.setData(contactList, selectMode);
				memberAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Leaves delete mode and strips the user's ccid before passing the list and group to the
	 * chooser; its result comes back in onActivityResult with request code 0.
	 */
	protected void openChooseContacts() {
		// 打开选择联系人界面
		// 创建新分组打开、老群组打开
		exitSelectionMode();
		
		removeSelfFromList(selectedCcids);
		startActivityForResult(
				new Intent(SmsGroupEdit.this, SmsChooseClass.class).putExtra("key_from", fromKey).putExtra("chat_group", currentGroup)
						.putExtra("select_contact", (Serializable) selectedCcids),
				0);
	}

	@Override
	protected void initData() {
		// Reads the mode from KEY_FROM; an empty or unknown value leaves createMode false and
		// loads by gid. In create mode the members come from the "select_contact" extra, and
		// loadMembers parses the list's toString form.
		ownerId = GroupUtils.getUserId(this);
		fromKey = getIntent().getStringExtra(KEY_FROM);
		memberAdapter = new ChatMessageMemberAdapter(this);
		memberGrid.setAdapter(memberAdapter);
		if (!TextUtils.isEmpty(fromKey)) {
			if (fromKey.equals("create_sms_group")) {
				createMode = true;
				setTitleText("新建分组");
			} else if (fromKey.equals("add_sms_group_member")) {
				createMode = false;
			}
		}
		if (!createMode) {
			// 群详情页面、群聊天详情设定
			groupId = getIntent().getStringExtra(KEY_GID);
			loadGroupFromDb();
		} else {
		// 直接新建分组隐藏群管理功能
			primaryButton.setText("保存");
			secondaryButton.setText("取消新建");
			selectMode = false;
			if (selectedCcids!=null)
				selectedCcids.clear();
			// 获取选择联系人页面传递过来的变量数组
			selectedCcids = (List<String>) getIntent().getSerializableExtra("select_contact");
			loadMembers(selectedCcids.toString());
		}
	}
	
	/**
	 * Clears delete mode only when it is on, so no redraw happens otherwise.
	 */
	private void exitSelectionMode() {
		// 移除成员删除标记，不显示删除按钮
		if (memberAdapter!=null&&memberAdapter.isDeleteMode) {
			memberAdapter.isDeleteMode = false;
			memberAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only an OK result with data replaces selectedCcids; in create mode the grid is rebuilt
		// from the new list, in edit mode from the stored group row.
		if (resultCode == RESULT_OK && intent != null) {
			selectedCcids = (List<String>) intent.getSerializableExtra("select_contact");
			if (fromKey.equals("create_sms_group")) {
				loadMembers(selectedCcids.toString());
			} else {
				loadGroupFromDb();
			}
		}
	}

	
	/**
	 * Posts code 3, for which the handler's switch has no case, so the message falls to the
	 * default branch.
	 */
	private void sendAddMemberRequest(String joinedCcids) {
		Toast.makeText(this, "发送增加成员请求", Toast.LENGTH_SHORT).show();
		handler.sendEmptyMessage(codeRemoveMember);
	}

	/**
	 * Reloads currentGroup by gid, keeping the previous object when no row matches, and closes the
	 * page when there is none. Type "1" shows a read-only name with no delete button, type "3" an
	 * editable name with member editing, and any other type closes the page. The members JSON is
	 * rebuilt into selectedCcids, skipping empty entries, and shown via loadMembers; any exception
	 * closes the page.
	 */
	public void loadGroupFromDb() {
		try{
			if (!TextUtils.isEmpty(groupId)){
				List<Mygroup> list = DataSupport.where("gid = ?",groupId).find(Mygroup.class);
				if (list!=null&&list.size()>0){
					currentGroup = list.get(0);
				}
			}
			primaryButton.setText("给该群组成员群发短信");
			secondaryButton.setText("删除分组");
			if (currentGroup == null){
				finish();
			}
			if (currentGroup != null){
				setTitleText(currentGroup.getName());
				if (currentGroup.getType().equals("1")){
					secondaryButton.setVisibility(View.GONE);
					groupNameEdit.setVisibility(View.GONE);
					groupNameText.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(currentGroup.getName())){
						groupNameText.setText(currentGroup.getName());
					}
				} else if (currentGroup.getType().equals("3")){
					secondaryButton.setVisibility(View.VISIBLE);
					groupNameEdit.setVisibility(View.VISIBLE);
					groupNameText.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(currentGroup.getName())) {
						groupNameEdit.setText(currentGroup.getName());
						watchGroupNameInput(groupNameEdit,currentGroup.getName());
					}
					groupId = currentGroup.getGid();
					selectMode = true;
				} else {
					finish();
				}
				
				if (!TextUtils.isEmpty(currentGroup.getMembers())) {
					if (selectedCcids!=null)
						selectedCcids.clear();
					else 
						selectedCcids = new ArrayList<String>();
					try {
						JSONArray delmembers = new JSONArray(currentGroup.getMembers());
						for (int i = 0; i < delmembers.length(); i++) {
							String memberCcid = delmembers.getString(i);
							if (!TextUtils.isEmpty(memberCcid)) {
								selectedCcids.add(memberCcid);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					loadMembers(selectedCcids.toString());
				}
			}
		} catch (Exception e){
			e.printStackTrace();
			finish();
		}
	}
	
	/**
	 * The new name is only recorded in messageContent; sendMessageContent submits it to the
	 * server.
	 */
	private void watchGroupNameInput(EditText text,String oldName) {
		if (!TextUtils.isEmpty(oldName)){
			text.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// 记录修改后的分组名称，保存时提交
					messageContent = s.toString().trim();
				}
			});
		}
	}
	
	/**
	 * Resolves each ccid to a local contact, skipping the user's own. Ccids with no local contact
	 * go into failedCcids and are fetched on a background thread when the network is up. Two null
	 * tiles are added when members may be edited, then the adapter is refreshed.
	 */
	final void loadMembers(String oldccids) {
		// Truncating to int is enough because only the difference is logged.
		int time = (int) System.currentTimeMillis();
		showLoading();
		if (contactList != null) {
			contactList.clear();
		}
		try {
			// oldccids is usually List.toString output such as [a, b], which JSONArray's lenient
			// parser accepts; elements are turned back into text with toString.
			JSONArray oldccidsArray = new JSONArray(oldccids);
			if (oldccidsArray != null && oldccidsArray.length() > 0) {
				failedCcids = new JSONArray();
				for (int i = 0; i < oldccidsArray.length(); i++) {
					if (TextUtils.isEmpty(selfCcid)||!selfCcid.equals(oldccidsArray.get(i).toString())){
						Contactinfo fromContactDao = ContactUtils.getContact(oldccidsArray.get(i).toString());
						if (fromContactDao==null){
							failedCcids.put(oldccidsArray.get(i).toString());
						} else {
							contactList.add(fromContactDao);
						}
					}
				}
				int time2 = (int) System.currentTimeMillis();
				LogUtils.debug(TAG, "run time is : "+(time2-time));
				// The user's own ccid is skipped, so the counts also differ when it is present;
				// the worker then finds failedCcids empty and posts nothing.
				if (contactList.size() != oldccidsArray.length()) {
					// 向服务器获取
					if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
						// Only one fetch thread runs at a time; the finally block clears the flag
						// even if the worker throws.
						if (!batchSending) {
							batchSending = true;
							new Thread() {
								@Override
								public void run() {
									try {
										sendContactBatchMessages();
									} finally {
										batchSending = false;
									}
								}
							}.start();
						}
					} else {
						ToastUtils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// && binds before ||, so this reads (edit entry and type "3") or create; in create mode
		// the still-null currentGroup is never touched.
		if (fromKey.equals("add_sms_group_member") && currentGroup.getType().equals("3") || fromKey.equals("create_sms_group")){
			contactList.add(null);
			contactList.add(null);
			// 如果是添加到消息界面或新建分组界面
			selectMode = true;
		}
		memberAdapter.setData(contactList, selectMode);
		// includeSelf is never set to true in this class, so every reload leaves delete mode.
		memberAdapter.setDeleteMode(includeSelf);
		memberAdapter.setGroupType("3");
		if (fromKey.equals("add_sms_group_member")){
			if (currentGroup!=null)
				memberAdapter.setGroupType(currentGroup.getType());
		}
		memberAdapter.notifyDataSetChanged();
		hideLoading();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onBlankAreaTouched(MotionEvent event) {
		exitSelectionMode();
	}

	@Override
	public void onGroupActionResult(Mygroup group, String caller, int errorCode) {
		// Any group event reloads the page through the handler's code 10000.
		handler.sendEmptyMessage(10000);
	}

	
	@Override
	protected void sendMessageContent() {
		// Submits the name recorded by the text watcher as operation 1; a success reloads the
		// group from the database.
		if (TextUtils.isEmpty(messageContent)) {
			Toast.makeText(SmsGroupEdit.this, "内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			requestGroupOperation(codeSuccess, messageContent);
		}
	}
	
	// 分批请求本地缺失的联系人信息，每批最多50个
	protected void sendContactBatchMessages() {
		// Splits failedCcids into batches of at most 50 and posts one code-10005 message per batch
		// to the main-thread handler. With 120 ccids, j is 2 and k is 20, giving batches of 50, 50
		// and 20; with 100, k is 0 and there are two batches of 50. Fifty or fewer go in a single
		// message.
		batchSending = true;
		if (failedCcids.length() > 0) {
			if (failedCcids.length() > 50) {
				int j = failedCcids.length() / 50;
				int k = failedCcids.length() % 50;
				//这里赋值为j+1;表示是分组数；
				int send;
				if (k > 0)
					send = j + 1;
				else
					send = j;
				for (int i = 0; i < send; i++) {
					// splitCcids is given the full array text, the batch index and the batch
					// count.
					String ccid_strA = ContactUtils.splitCcids(failedCcids.toString(), i, send);
					Message msg = new Message();
					ContactHolder holder = new ContactHolder();
					//如果不是最后一批；
					if(i!=send-1){
						//默认为50；
						holder.contactNumber=50;
					}else{
						//如果不是整50的话，进行小于50的个数赋值；
						if(k>0){
							holder.contactNumber = k;
						}else{
							holder.contactNumber=50;
						}
					}
					holder.strCcids = ccid_strA;
					msg.obj = holder;
					msg.what = 10005;
					handler.sendMessage(msg);
				}
			} else {
				Message msg = new Message();
				ContactHolder holder = new ContactHolder();
				holder.strCcids = failedCcids.toString();
				holder.contactNumber=failedCcids.length();
				msg.obj = holder;
				msg.what = 10005;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Does nothing without a loaded group. On success the operation code is handed to
	 * handleMessageWhat; failures are ignored.
	 */
	private void requestGroupOperation(final int operation, String extra) {
		if (currentGroup != null) {
			HttpRequest.getInstance().operateGroup(getApplicationContext(), GroupUtils.getUserId(getApplicationContext()), currentGroup.getGid(), operation,extra, new JsonFromStringCallback<String>(this, true) {
						@Override
						public void onSuccess(String fromServerObject) {
							handleMessageWhat(operation);
						}

						@Override
						public void onFailure(String ex) {
						}
					});
		}
	}
}
