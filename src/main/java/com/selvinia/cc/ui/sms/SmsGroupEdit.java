/*
 * Drives one screen that either creates a new SMS group from a list of chosen contacts or shows
 * and edits an SMS group already stored in the local LitePal database. initData reads the KEY_FROM
 * extra to pick the mode, so the two buttons mean save and cancel when creating, and send-SMS and
 * delete otherwise. The member ccids are held in ccids, and resetGroupData turns them into the
 * contacts rows shown by ChatMessageMemberAdapter. Ccids that cannot be resolved locally are sent
 * in batches from a background thread to the handler for CommonUtil.loadContacts. Server calls
 * report back through QGHttpHandler callbacks that post messages to handler, and handleMessage
 * then updates the views and the stored Mygroup. The screen registers with DataObserverManager in
 * setListener and unregisters in onDestroy.
 */
package com.selvinia.cc.ui.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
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
import com.selvinia.cc.http.HttpApi;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.sms.SmsEdit;
import com.selvinia.cc.ui.adapter.ChatMessageMemberAdapter;
import com.selvinia.cc.ui.observer.GroupDataListener;
import com.selvinia.cc.ui.observer.DataObserverManager;
import com.selvinia.cc.ui.contact.ContactDetailMessageActivity;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.json.JsonChunker;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.LogUtil;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.text.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.crud.DataSupport;

public class SmsGroupEdit extends BaseActivity implements View.OnTouchListener, GroupDataListener, ChatInfoGridView.OnTouchBlankPositionListener{

	protected static final String TAG = SmsGroupEdit.class.getSimpleName();
	
	private Button button1; // 发短信或者保存按钮
	private Button button2; // 删除分组或者取消新建标识


	/**
	 * Intent extra keys read by initData: the gid picks the stored group to show, and the from tag
	 * picks create mode or edit mode.
	 */
	public static final String KEY_GID = "keygid";
	public static final String KEY_FROM = "keyfrom";
	
	
	private TextView tvGroupName;
	private ChatInfoGridView gv;
	private String gid;
	private String groupName;

	/**
	 * Grid rows built by resetGroupData from ccids, leaving out the current user; in owner modes
	 * two trailing null entries are appended, and memberClick treats them by position as action
	 * cells.
	 */
	private ArrayList<Contactinfo> contacts = new ArrayList<Contactinfo>();
	/**
	 * Set once the background member lookup has started, so later resetGroupData calls do not
	 * start another lookup thread.
	 */
	private boolean isNetWorkData = false;

	/**
	 * True once the group is type "3" or was just created here; it gates member removal and the
	 * delete toggle in memberClick.
	 */
	private boolean isowner = false;
	private boolean isShowDelete = false;
	/**
	 * The current user's ccid. It is kept out of the displayed contacts and is added to ccids only
	 * while a create request is being sent.
	 */
	String userCcid = CommonUtil.getCcid(this);

	/**
	 * Mode tag: "create_sms_group" before a save, "add_sms_group_member" after a save or when
	 * editing; both button handlers branch on it.
	 */
	String tagFrom = null;
	private boolean isNewSmsGroup = false;
	private String uuid = null;
	
	ScrollView scrollView;
	EditText etGroupName;
	
	/**
	 * Message codes for handler; network callbacks post these so that the view and database work
	 * is done inside handleMessage.
	 */
	private final int WHAT_SAVE_SMSGROUP_SUCESS =  0;
	private final int WHAT_DELETE_SMSGROUP_SUCCESS =  1;
	private final int WHAT_DELETE_ONECONTACT_SUCCESS =  2;
	private final int WHAT_SMS_ADDMEMBERS_SUCCESS =  3;
	private final int WHAT_DISMISS_PROGRESSDIALOG =  4;
	private final int WHAT_UPDATE_GROUPNAME =  5;
	private final String KEY_DELETECONTACT_CCID = "key_ccid";
	
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_smsgroupedit, null);
	}

	@Override
	protected void findViews() {
		scrollView = (ScrollView) findViewById(R.id.smsscrollView);
		etGroupName = (EditText) findViewById(R.id.etSmsgroupname);
		tvGroupName = (TextView) findViewById(R.id.tvSmsgroupname);
		gv = (ChatInfoGridView) findViewById(R.id.gvSmsgroupmembers);
		button1 = (Button) findViewById(R.id.bt1Smsgroupedit);
		button2 = (Button) findViewById(R.id.bt2Smsgroupedit);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
		// Only in member-editing mode, once the window gains focus, the scroll view is sent to its
		// bottom; posting runs the scroll in a later message instead of inside the focus callback.
		if(hasFocus && !TextUtils.isEmpty(tagFrom) && tagFrom.equals("add_sms_group_member"))
		{
			handler.post(new Runnable()
			{
				
				public void run() 
				{
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}
	}

	/**
	 * Checks the typed name and requires at least two ccids before anything is sent; for example,
	 * a named group with one selected contact gets a toast and no request. Both checks run before
	 * the progress dialog is shown, so a rejected save leaves no dialog open.
	 */
	final void saveSmsGroup() 
	{
		
		groupName = etGroupName.getText().toString().trim();
		if(TextUtils.isEmpty(groupName))
		{
			Toast.makeText(this, "请输入新建群组名称", Toast.LENGTH_SHORT).show();
			return;
		}
		if(ccids.size() < 2)
		{
			Toast.makeText(this, "联系人不得少于2人", Toast.LENGTH_SHORT).show();
			return;
		}
		
		showProgressDialog();
		createSmsGroupTask(groupName);
		
	}
	
	/**
	 * Adds the current user's ccid only when ccids already has entries and does not yet contain
	 * it, so the creator is counted in the member total and JSON sent to the server.
	 */
	private void addSelfCCID() 
	{
		if(ccids != null && ccids.size() > 0)
		{
			if(!TextUtils.isEmpty(userCcid))
			{
				if(!ccids.contains(userCcid))
				{
					ccids.add(userCcid);
				}
			}
		}
	}
	
	
	/**
	 * Undoes addSelfCCID on the given list. It is called after a failed create and before opening
	 * the contact picker, so the picker and the grid see only the other members.
	 */
	final void removeSelfCCID(List<String> ccids) 
	{
		if(ccids != null && ccids.size() > 0)
		{
			if(!TextUtils.isEmpty(userCcid))
			{
				if(ccids.contains(userCcid))
				{
					int index = ccids.indexOf(userCcid);
					ccids.remove(index);
				}
			}
		}
	}
	/**
	 * 创建短信分组
	 * @param gname 
	 */
	private void createSmsGroupTask(String gname) 
	{
		// Without a uuid no request is sent: the dialog is closed and a uuid is fetched again, so
		// the user has to tap save once more.
		if(TextUtils.isEmpty(uuid))
		{
			dismissProgressDialog();
			uuid = CommonUtil.getUuid(this);
			return;
		}
		if(NetworkUtils.isNetworkAvailable(this))
		{
			// The self ccid is added just before sending; every failure callback below removes it
			// again, and only the success path keeps it in ccids.
			addSelfCCID();
			HttpApi.getInstance().createSmsGroup(this,
					uuid,				// uuid
					ccids.size(),		
					new JSONArray(ccids).toString(), 	// members
					"3", 		// type
					gname,				//name
					new QGHttpHandler<SmsGroupCreateBean>(this, false)
					{

						@Override
						public void onGetDataSuccess(SmsGroupCreateBean bean) 
						{
							// The bean travels to the handler inside a Bundle, and
							// saveSmsGroupSuccess reads it back under the same key from
							// handleMessage.
							if(bean != null && bean.status == 1)
							{
								Bundle bundle = new Bundle();
								bundle.putSerializable("key_smsgroupcreatebean", bean);
								
								Message message = Message.obtain();
								message.setData(bundle);
								message.what = WHAT_SAVE_SMSGROUP_SUCESS;
								handler.sendMessage(message);
							}
							else if(bean != null && bean.status == -4)
							{
								// userCcid is refreshed first when it was empty, so removeSelfCCID
								// can find and remove the ccid.
								if(TextUtils.isEmpty(userCcid))
								{
									userCcid = CommonUtil.getCcid(SmsGroupEdit.this);
								}
								removeSelfCCID(ccids);
								
								CommonUtil.showToast(SmsGroupEdit.this, "创建失败，请重试");
								handler.sendEmptyMessage(WHAT_DISMISS_PROGRESSDIALOG);
							}
							else
							{
								removeSelfCCID(ccids);
								CommonUtil.showToast(SmsGroupEdit.this, "创建失败，请重试");
								handler.sendEmptyMessage(WHAT_DISMISS_PROGRESSDIALOG);
							}
						}

						@Override
						public void onNetWorkFailure() 
						{
							removeSelfCCID(ccids);
							CommonUtil.showToast(SmsGroupEdit.this,R.string.str_network_failed);
							handler.sendEmptyMessage(WHAT_DISMISS_PROGRESSDIALOG);
						}

						@Override
						public void onNetWorkTimeOut() 
						{
							removeSelfCCID(ccids);
							CommonUtil.showToast(SmsGroupEdit.this,"创建失败，请重试");
							handler.sendEmptyMessage(WHAT_DISMISS_PROGRESSDIALOG);
						}
					
				});
		}
		else
		{
			dismissProgressDialog();
		}
	}
	
	
	/**
	 * Switches the screen from create mode to edit mode by changing the buttons, name views, tag
	 * and ownership. The group is then written by gid, updating an existing row or saving a new
	 * one, with members taken from ccids, which still include the creator. group and gid are set
	 * so later operations target the server's gid, a broadcast carries the group, and
	 * getGroupDetail is called for that gid.
	 */
	final void saveSmsGroupSuccess(Message message) 
	{
		
		// 更改按钮
		button1.setText("给该群组成员群发短信");
		button2.setText("删除分组");
		
		etGroupName.setVisibility(View.VISIBLE);
		tvGroupName.setVisibility(View.GONE);
		etGroupName.setText(groupName);
		changeLeftContent(groupName);
		tagFrom = "add_sms_group_member";
		isowner = true;
		
		
		SmsGroupCreateBean bean = (SmsGroupCreateBean) message.getData().getSerializable("key_smsgroupcreatebean");
		if(bean != null)
		{
			Mygroup smsgroup = new Mygroup();
			smsgroup.setGid(bean.gid);
			smsgroup.setName(bean.gname);
			smsgroup.setUrl(bean.gicon);
			smsgroup.setMembers(new JSONArray(ccids).toString());
			smsgroup.setIsowner(1);
			smsgroup.setType("3");
			smsgroup.setPid("0");
			smsgroup.setPname("短信群组");
			
			List<Mygroup> groups = DataSupport.where("gid = ?",bean.gid).find(Mygroup.class);
			
			if(groups != null && groups.size() > 0)
			{
				smsgroup.updateAll("gid=?", bean.gid);
			}
			else
			{
				smsgroup.save();
			}
			
			group = smsgroup;
			gid = smsgroup.getGid();
			// 广播通知
			sendBroadSmsGroupChanged(smsgroup,"xwg.cc.com.action.newsmsgroupsucess");
			getGroupDetail(1, "[" + bean.gid + "]");
		}
		
	}
	
	/**
	 * Broadcasts the given action with the group as a Serializable extra under the key "group".
	 */
	public void sendBroadSmsGroupChanged(Mygroup group,String action)
	{
		new Intent().setAction("xwg.cc.com.action.newsmsgroupsucess");
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("group",group);
		sendBroadcast(new Intent().setAction(action).putExtras(bundle));
	}

	final void cancelSmsGroup() 
	{
		finish();
	}


	@Override
	protected void setListener() 
	{
		// Registration here is paired with unregisterObserver in onDestroy; notifyContactData then
		// triggers a grid rebuild.
		DataObserverManager.getInstance().registerObserver(this);
		// 发送短信或保存新建分组
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				if(!TextUtils.isEmpty(tagFrom) && tagFrom.equals("create_sms_group"))
				{
					saveSmsGroup();
				}
				else
				{
					sendSms();
				}
			}
		});
		
		// 删除群组或取消新建
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				if(!TextUtils.isEmpty(tagFrom) && tagFrom.equals("create_sms_group"))
				{
					cancelSmsGroup();
				}
				else
				{
					deleteSmsGroup();
				}
			}
		});
		
		gv.setOnTouchListener(this);
		gv.setOnTouchBlankPositionListener(this);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				memberClick(parent, position);
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataObserverManager.getInstance().unregisterObserver(this);
	}

	/**
	 * Sends operation type 5 with the current user's ccid as the members JSON; if the server
	 * returns status 1, showSuccessData(5) removes the local row and closes the screen.
	 */
	protected void deleteSmsGroup() 
	{
		int type = 5;
		String operateCCID = CommonUtil.getCcid(getApplicationContext());
		String members = JsonChunker.toCcidJson(operateCCID);
		operationGroup(type,members);
	}
	
	/**
	 * Deletes the local row only when a gid is known, then broadcasts the deletion and finishes
	 * whether or not a row was removed.
	 */
	protected void deleteSmsGroupSucess() {
		
		if(!TextUtils.isEmpty(gid))
		{
			DataSupport.deleteAll(Mygroup.class, "gid = ?", gid);
			
		}
		// 发送广播
		sendBroadcast(new Intent().setAction("xwg.cc.com.action.deletesmsgroupsuccess"));
		
		finish();
	}

	/**
	 * Does nothing until a gid exists; SmsEdit receives it under "key_gid".
	 */
	protected void sendSms() {
		if(!TextUtils.isEmpty(gid))
		{
			Intent intent = new Intent(this,SmsEdit.class);
			intent.putExtra("key_gid", gid);
			startActivity(intent);
		}
	}

	/**
	 * Real members are Contactinfo items, and null items are the trailing action cells. An owner
	 * in delete mode removes any member other than self; otherwise the contact detail screen
	 * opens. Of the two trailing cells, the last toggles delete mode for owners and opens the
	 * picker for non-owners, and the one before it opens the picker for owners only. Any exception
	 * is printed and the click is dropped.
	 */
	protected void memberClick(AdapterView<?> parent,
			int position) {
		try {
			Contactinfo info = (Contactinfo) ((Adapter) parent.getAdapter())
					.getItem(position);
			if (info != null) {

				if (isowner
						&& adapter.isShowDelete
						&& !info.getCcid().equals(
								CommonUtil
										.getCcid(getApplicationContext()))) {
					removeMember(info);

					adapter.touchPosition = 0;

				} else {
					startActivity(new Intent(this,
							ContactDetailMessageActivity.class)
							.putExtra("contact", info));
				}
			} else {
				if (position == ((Adapter) parent.getAdapter())
						.getCount() - 1)// 删除成员按钮
				{
					if (!isowner)
						gotoSelectContect();
					else{

						if (!adapter.isShowDelete)
							adapter
									.setIsShowDelete(true);
						else
							adapter
									.setIsShowDelete(false);

						adapter.notifyDataSetChanged();
					}
				} else if (position == ((Adapter) parent.getAdapter())
						.getCount() - 2) {// 后面的加号界面（全匹配）
					if (isowner)
						gotoSelectContect();
				

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Remembers the member for showSuccessData, then picks a path. In create mode only the local
	 * lists change. If contacts has more than three entries, a single-member delete is sent;
	 * otherwise the whole group is deleted. For example, four entries send a member delete, and
	 * three delete the group.
	 */
	protected void removeMember(final Contactinfo info) 
	{
		
		removeMember = info;
		final String delCcid = info.getCcid();
		if (TextUtils.isEmpty(delCcid)) {
			return;
		}
		
		if(tagFrom.equals("create_sms_group"))
		{
			deleteOneContactSuccess(delCcid);
			return;
		}
		
		if(contacts != null && contacts.size() > 3)
		{
			deleteOneContact(delCcid);
		}
		else
		{
			deleteSmsGroup();
		}
	
	}
	
	/**
	 * 删除一个成员
	 * @param delCcid
	 */
	private void deleteOneContact(final String delCcid) 
	{
		int type = 4;
		String members = JsonChunker.toCcidJson(delCcid);
		operationGroup(type,members);
	}
	
	/**
	 * 删除一个联系人成功
	 * @param delCcid
	 */
	protected void deleteOneContactSuccess(String delCcid)
	{
		if(ccids != null)
		{
			if(ccids.contains(delCcid))
			{
				int index = ccids.indexOf(delCcid);
				ccids.remove(index);
			}
		}
		
		if (contacts != null && contacts.size() > 2) 
		{
			int index = 0;
			for (int i = 0; i < contacts.size(); i++)
			{
				Contactinfo info = contacts.get(i);
				if (info != null && info.getCcid().equals(delCcid)) {
					index = i;
				}
			}
			contacts.remove(index);
		
			
			if (contacts != null && contacts.size() <= 2) 
			{
				finish();
			} 
			else 
			{
				adapter.setDataList(contacts, isowner);
				adapter.notifyDataSetChanged();
			
			}
			
		}
	}

	/**
	 * Leaves delete mode and strips the self ccid so the picker is preset only with other members;
	 * the result returns through onActivityResult.
	 */
	protected void gotoSelectContect() 
	{
		
		resetDeleteStatusView();
		removeSelfCCID(ccids);
		startActivityForResult(
				new Intent(this, SmsChooseClass.class).putExtra("key_from",tagFrom)
						.putExtra("chat_group", group)
						.putExtra("select_contact", (Serializable) ccids),
				0);
	}

	/**
	 * Stored record for this screen; it is null in create mode until a save succeeds, and
	 * operationGroup sends nothing while it is null.
	 */
	Mygroup group = null;
	/**
	 * Member ccids behind the grid; replaced by the intent list, the picker result or the stored
	 * members JSON.
	 */
	List<String> ccids;

	@Override
	protected void initData() 
	{
		// 获取uuid
		uuid = CommonUtil.getUuid(this);
		
		tagFrom = getIntent().getStringExtra(KEY_FROM);
		
		adapter = new ChatMessageMemberAdapter(this);
		gv.setAdapter(adapter);
		
		
		if(!TextUtils.isEmpty(tagFrom))
		{
			if(tagFrom.equals("create_sms_group"))
			{
				isNewSmsGroup = true;
				changeLeftContent("新建分组");
			}
			else if(tagFrom.equals("add_sms_group_member"))
			{
				isNewSmsGroup = false;
			}
		}
		
		if (!isNewSmsGroup)
		{
			
			gid = getIntent().getStringExtra(KEY_GID);
			initHasExistedGroupData();
		} 
		else 
		{
			
			button1.setText("保存");
			button2.setText("取消新建");
			isowner = false;
			
			// The "select_contact" extra must be present here, since its list is converted to text
			// right away.
			if(ccids != null)
			{
				ccids.clear();
			}
			ccids = (List<String>) getIntent().getSerializableExtra("select_contact");
			// List.toString gives text like [111, 222], which resetGroupData then parses with
			// JSONArray.
			resetGroupData(ccids.toString());
		}

	}

	/**
	 * Looks up the group by gid in the local database and finishes when none is found. Type "1"
	 * shows a read-only name and hides delete; type "3" gets an editable name with a change
	 * watcher and ownership; any other type finishes. If the stored members JSON is not empty, it
	 * replaces ccids, skipping empty entries, and the grid is rebuilt.
	 */
	public void initHasExistedGroupData() 
	{
		
		// 根据gid，从数据中查询出来数据，现实出来
		if (!TextUtils.isEmpty(gid))
		{
			List<Mygroup> groups = DataSupport.where("gid = ?", gid)
															.find(Mygroup.class);
			if (groups != null && groups.size() > 0)
			{
				group = groups.get(0);
			}
		}
		
		button1.setText("给该群组成员群发短信");
		button2.setText("删除分组");
		if (group == null)
		{
			finish();
			return;
		}
		changeLeftContent(group.getName());
		if (group.getType().equals("1"))
		{
			button2.setVisibility(View.GONE);
			
			etGroupName.setVisibility(View.GONE);
			tvGroupName.setVisibility(View.VISIBLE);
			
			if (!TextUtils.isEmpty(group.getName()))
			{
				tvGroupName.setText(group.getName());
			}
		} 
		else if (group.getType().equals("3"))// 3
		{
			button2.setVisibility(View.VISIBLE);
			
			etGroupName.setVisibility(View.VISIBLE);
			tvGroupName.setVisibility(View.GONE);
			
			if (!TextUtils.isEmpty(group.getName())) 
			{
				etGroupName.setText(group.getName());
				
				setTextWatcher(etGroupName,group.getName());
			}

			gid = group.getGid();
			isowner = true;
		}
		else
		{
			finish();
		}
		if (!TextUtils.isEmpty(group.getMembers()))
		{
			if(ccids != null)
			{
				ccids.clear();
			}
			else
			{
				ccids = new ArrayList<String>();
			}
			try
			{
				JSONArray array = new JSONArray(group.getMembers());
				for(int i=0;i<array.length();i++)
				{
					String string = array.getString(i);
					if(! TextUtils.isEmpty(string))
					{
						ccids.add(string);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			resetGroupData(ccids.toString());
		}

	}

	/**
	 * After each edit, text that is not empty and differs from the stored name goes into
	 * tempGroupName and shows the save mark, and text equal to the stored name hides it. Empty
	 * text also shows save but clears tempGroupName, which rightMarkClick then rejects with a
	 * toast.
	 */
	private void setTextWatcher(EditText et , final String originName) 
	{
		if(!TextUtils.isEmpty(originName))
		{
			et.addTextChangedListener(new TextWatcher()
			{
				
				public void onTextChanged(CharSequence s, int start, int before,int count) 
				{
					
				}
				
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) 
				{
					
				}
				
				public void afterTextChanged(Editable s) 
				{
					
					LogUtil.debug(TAG, s.toString());
					
					boolean isNotNull = s != null && s.length() > 0;
					// 文字与原群名不同时为 true
					boolean change = !(isNotNull && s.toString().equals(group.getName()));
					if(change)
					{
						if(s != null && s.length() > 0)
						{
							tempGroupName = s.toString();
						}
						else
						{
							tempGroupName = null;
						}
						// 显示保存
						changeRightMarkButton("保存");
					}
					else
					{
						// 隐藏保存按钮
						hideRight();
						
					}
				}
			});
		}
	}
	
	
	String tempGroupName;
	@Override
	protected void rightMarkClick() {
		
		if(TextUtils.isEmpty(tempGroupName))
		{
			Toast.makeText(this, "内容不能为空",Toast.LENGTH_SHORT).show();
		}
		else
		{
			// 修改群名称
			operationGroup(1,tempGroupName);
		}
	}

	/**
	 * 
	 * @param type  修改操作的指令类型，如修改群名称，删除成员，删除群组
	 * @param members  其值根据指令不同而不相同，群名称时就是群名称，删除成员时就是成员ccid的数组json串
	 */
	private void operationGroup(final int type,String members)
	{
		if(group!= null)
		{
			HttpApi.getInstance().operateGroup(getApplicationContext(),CommonUtil.getUuid(getApplicationContext()), group.getGid(),type,members, new QGHttpHandler<Mygroup>(this,true)
			{

				@Override
				public void onGetDataSuccess(Mygroup group) 
				{
					if(group != null)
					{
						// Status 1 applies the local change for the requested type; -1 is handled
						// like a whole-group deletion, removing the local row and finishing; any
						// other status only shows a toast.
						switch (group.status) 
						{
							case 1:
								showSuccessData(type);
								break;
							case -1:
								CommonUtil.showToast(SmsGroupEdit.this.getApplicationContext(), "此群组已解散");
								
								showSuccessData(5);
								break;
							default:
								CommonUtil.showToast(SmsGroupEdit.this.getApplicationContext(), "请求失败");
								break;
						}
						
					}
				}

				@Override
				public void onNetWorkFailure() 
				{
					CommonUtil.showToast(SmsGroupEdit.this.getApplicationContext(), R.string.str_network_failed);
				}

				@Override
				public void onNetWorkTimeOut() 
				{
					CommonUtil.showToast(SmsGroupEdit.this.getApplicationContext(), "网络连接超时，请重试");
				}
			});
		}
	}
	/**
	 * Member last passed to removeMember; showSuccessData(4) reads it after the server confirms.
	 */
	Contactinfo removeMember;
	
	private final int WHAT_NOTIFY_GROUPCONTENT = 10000;
	private final int WHAT_GETMEMBERINFO_SUCCESS = 10005;
	/**
	 * Rebuilds contacts from a JSON array of ccids, skipping the current user. Ccids that
	 * JsonChunker.parseContact resolves become rows, and the rest collect in jsonArray. When the
	 * counts differ and a network is available, getContactDataNetWork runs once on a new thread.
	 * Owner modes then append two null action cells before the adapter is refreshed.
	 */
	final void resetGroupData(String members) {
		
		// Used only to log the elapsed milliseconds.
		int startTime = (int) System.currentTimeMillis();
		showProgressDialog();
		
		if(contacts != null)
		{
			contacts.clear();
		}
		
		try
		{
			JSONArray array = new JSONArray(members);
			if(array != null && array.length() > 0)
			{
				jsonArray = new JSONArray();
				for(int i = 0;i<array.length();i++)
				{

					if(!TextUtils.isEmpty(userCcid) && userCcid.equals(array.get(i).toString()))
					{
						continue;
					}
					
					Contactinfo info = JsonChunker.parseContact(array.get(i).toString());
					if(info != null)
					{
						contacts.add(info);
					}
					else
					{
						jsonArray.put(array.get(i).toString());
					}
				}
				
				int endTime = (int)System.currentTimeMillis();
				LogUtil.debug(TAG,"run time is : " + (endTime-startTime));
				
				// Any count difference starts the lookup; the skipped self ccid also makes the
				// counts differ.
				if(contacts.size() != array.length())
				{
					if(NetworkUtils.isNetworkAvailable(getApplicationContext()))
					{
						if(!isNetWorkData){
							Thread thread = new Thread(){
								public void run() {
									getContactDataNetWork();
								};
							};
							thread.start();
						}
					}
					else
					{
						CommonUtil.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
					}
				}
			}
		
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		// The two null rows are the action cells that memberClick handles by position.
		if ("add_sms_group_member".equals(tagFrom) && group.getType().equals("3") ||
				"create_sms_group".equals(tagFrom)) 
		{
			contacts.add(null);
			contacts.add(null);
			isowner = true;
		}  
		adapter.setDataList(contacts, isowner);
		adapter.setIsShowDelete(isShowDelete);
		// The type defaults to "3" and is replaced by the group's own type in member mode.
		adapter.setType("3");
		if("add_sms_group_member".equals(tagFrom) 
				&& group != null)
			adapter.setType(group.getType());
		adapter.notifyDataSetChanged();
		
		dismissProgressDialog();

	}

	JSONArray jsonArray;
	/**
	 * 从网络获取头像和名称
	 */
	protected void getContactDataNetWork() 
	{
		isNetWorkData = true;
		
		if(jsonArray.length() > 0)
		{
			if(jsonArray.length()>50)
			{
				int contactTimes = jsonArray.length()/50;
				int last = jsonArray.length()%50;
				if(last > 0)
				{
					contactTimes++;
				}
				for(int i = 0; i<contactTimes;i++)
				{
					String members = JsonChunker.getChunk(jsonArray.toString(), i, contactTimes);
					Message msg = new Message();
					ContactHolder holder = new ContactHolder();
					if(i != contactTimes - 1)
					{
						holder.contactNumber = 50;
					}
					else
					{
						if(last > 0)
						{
							holder.contactNumber = last;
						}
						else
						{
							holder.contactNumber = 50;
						}
					}
					holder.strCcids = members;
					msg.obj = holder;
					msg.what = WHAT_GETMEMBERINFO_SUCCESS;
					handler.sendMessage(msg);
				}
			}
			else
			{
				Message msg = new Message();
				ContactHolder holder = new ContactHolder();
				holder.strCcids = jsonArray.toString();
				holder.contactNumber = jsonArray.length();
				msg.obj = holder;
				msg.what = WHAT_GETMEMBERINFO_SUCCESS;
				handler.sendMessage(msg);
			}
			
			
		}
	}

	/**
	 * Every network result ends up here, so view changes and database writes for this screen
	 * happen in handleMessage rather than in the callbacks.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) {
			case WHAT_DISMISS_PROGRESSDIALOG:
				
				dismissProgressDialog();
				
				break;
			case WHAT_GETMEMBERINFO_SUCCESS:
				// A chunk is skipped if jsonArray is empty by the time its message is handled.
				if(jsonArray != null && jsonArray.length() >0)
				{
					ContactHolder holder = (ContactHolder) msg.obj;
					if(holder != null)
					{
						int contactNumber = holder.contactNumber;
						String strCcids = holder.strCcids;
						if(contactNumber > 0 && !StringUtils.isEmpty(strCcids))
						{
							CommonUtil.loadContacts(SmsGroupEdit.this, contactNumber, strCcids, group, false);
						}
					}
				}
				break;
			case WHAT_UPDATE_GROUPNAME:
				
				etGroupName.setText(tempGroupName);
				changeLeftContent(tempGroupName);
				
				// After a rename, getGroupDetail is called for this group's gid, the same way as
				// after a create.
				getGroupDetail(1, "[" + group.getGid() + "]");
				break;
			case WHAT_NOTIFY_GROUPCONTENT:
				
				//通知短信群组内容更改成功
				dismissProgressDialog();
				
				// Observer notices rebuild the grid from the current ccids.
				resetGroupData(ccids.toString());
				
				break;
			case WHAT_SAVE_SMSGROUP_SUCESS:
				
				dismissProgressDialog();
				saveSmsGroupSuccess(msg);
				
				break;
				
			case WHAT_DELETE_SMSGROUP_SUCCESS:
				
				deleteSmsGroupSucess();
				
				break;
			case WHAT_DELETE_ONECONTACT_SUCCESS:
				
				Bundle bundle = msg.getData();
				String deleteCcid = bundle.getString(KEY_DELETECONTACT_CCID);
				deleteOneContactSuccess(deleteCcid);
				
				break;
			case WHAT_SMS_ADDMEMBERS_SUCCESS:
				resetGroupData(ccids.toString());
				break;
			default:
				break;
			}
			
			
		}

	};
	ChatMessageMemberAdapter adapter;


	/**重置删除按钮的状态*/
	private void resetDeleteStatusView() {
		if(adapter != null && adapter.isShowDelete)
		{
			adapter.isShowDelete = false;
			adapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * An OK result with data replaces ccids with the picker's list. In create mode the grid is
	 * rebuilt from that list directly; otherwise initHasExistedGroupData reloads the stored group,
	 * which replaces ccids again when the stored members are not empty.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if(resultCode == Activity.RESULT_OK  && data != null)
		{
			ccids = (List<String>) data.getSerializableExtra("select_contact");
			
			if(tagFrom.equals("create_sms_group"))
			{
				resetGroupData(ccids.toString());
			}
			else
			{
				initHasExistedGroupData();
			}
		}
	}
	
	/**
	 * Shows a toast and posts WHAT_SMS_ADDMEMBERS_SUCCESS, whose handler rebuilds the grid from
	 * ccids.
	 */
	private void addSmsGroupMembers(final String cpccids) {
		
		// 短信群组添加好友数据
		Toast.makeText(this, "发送增加成员请求", Toast.LENGTH_SHORT).show();
		handler.sendEmptyMessage(WHAT_SMS_ADDMEMBERS_SUCCESS);
	}

	@Override
	public void notifyPublicData() {
		
	}

	@Override
	public void notifyGroupData() {
		
	}

	/**
	 * Any contact change from the observer manager rebuilds the grid through the handler; the
	 * arguments are not read.
	 */
	@Override
	public void notifyContactData(Mygroup mGroup, String zpcid,int contacttype) 
	{
		handler.sendEmptyMessage(WHAT_NOTIFY_GROUPCONTENT);
	}

	@Override
	public void onTouchBlank(MotionEvent ev) 
	{
		resetDeleteStatusView();
	}
	
	/**
	 * Applies the local side of a confirmed operation. Type 1 refreshes the name. Type 4 re-reads
	 * the stored group, removes the remembered member from its members JSON, saves it by gid, then
	 * posts that ccid for deleteOneContactSuccess. Type 5 posts the whole-group removal.
	 */
	protected void showSuccessData(int type) {
		switch (type) {
		case 1:
			// 更新群名称
			
			handler.sendEmptyMessage(WHAT_UPDATE_GROUPNAME);
			
			break;
		case 4:
			
			List<Mygroup> group1 = DataSupport.where("gid = ?", gid).find(Mygroup.class);
			if(group1 != null && group1.size() > 0)
			{
				group = group1.get(0);
			}
			if(group != null && !TextUtils.isEmpty(group.getMembers()))
			{
				try
				{
					JSONArray array = new JSONArray(group.getMembers());
					List<String> memeberList = new ArrayList<String>();
					for(int i = 0;i < array.length();i++)
					{
						if(!TextUtils.isEmpty(array.getString(i)))
						{
							memeberList.add(array.getString(i));
						}
					}
					
					if(removeMember != null && !TextUtils.isEmpty(removeMember.getCcid()) && memeberList.size() > 0)
					{
						if(memeberList.contains(removeMember.getCcid()))
						{
							int screenIndex = memeberList.indexOf(removeMember.getCcid());
							memeberList.remove(screenIndex);
							
							group.setMembers(new JSONArray(memeberList).toString());
							group.updateAll("gid = ?", gid); 
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putString(KEY_DELETECONTACT_CCID, removeMember.getCcid());
			msg.setData(bundle);
			
			msg.what = WHAT_DELETE_ONECONTACT_SUCCESS;
			handler.sendMessage(msg);
			break;
		case 5:
			
			// 删除群组
			// 删除成功后，删除本地库中数据
			
			handler.sendEmptyMessage(WHAT_DELETE_SMSGROUP_SUCCESS);
			
			break;
		default:
			break;
		}
		
	}

	/**
	 * Returning false leaves the touch unconsumed, so the grid's own touch handling still runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		return false;
	}
}
