/*
 * Lists SMS groups so the user can pick message recipients or group members. The KEY_FROM extra
 * sets the mode: "select_sms_contact" is multi-select for recipients, "create_sms_group" and
 * "add_sms_group_member" are single-select for members, and any other or missing value finishes
 * the activity. Groups come from the same LitePal query the group fragment uses and are shown
 * through handler messages. Child screens report back through onActivityResult with a
 * "select_contact" list and completion flags. The activity then either passes the result to its
 * caller, opens SmsGroupEdit or SmsEdit, or marks how many chosen contacts each group holds.
 */
package com.selvinia.cc.ui.notice.sms;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.callback.ChooseListener;
import com.selvinia.cc.ui.adapter.SmsGroupChooseAdapter;
import com.selvinia.cc.ui.observer.GroupEventListener;
import com.selvinia.cc.ui.observer.GroupEventManager;
import com.selvinia.cc.util.GroupUtils;
import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.ToastUtils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.SmsGroupPidComparator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SmsChooseClass extends BaseActivity implements ChooseListener,GroupEventListener {
	private static final String TAG = SmsChooseClass.class.getSimpleName();
	public static final String KEY_FROM = "key_from";
	/**
	 * A result with this flag set to true is passed straight back to this activity's caller, which
	 * then finishes.
	 */
	public static final String KEY_SMS_ADD_OVER = "key_sms_add_over";
	public static final int REQUEST_CHOOSE_MEMBER = 100;
	public static final int REQUEST_CHOOSE_CONTACT = 101;

	/**
	 * Holds the mode chosen by the caller through KEY_FROM; onCreateGroupRequested can switch it
	 * to create mode later.
	 */
	String fromKey = null;
	private String titleText = "";
	private boolean multiSelect = false;
	/**
	 * Holds the ccids chosen so far. It is replaced by a non-empty list from the caller or by the
	 * list returned from a child screen.
	 */
	List<String> selectedContacts = new ArrayList<String>();
	private TextView chooseDiyView;
	private ListView groupListView;
	// 适配器
	SmsGroupChooseAdapter adapter;
	// 比较器
	private SmsGroupPidComparator pidComparator;
	// 所有群组
	private List<Mygroup> groups;
	/**
	 * Holds the members passed in by the caller in create or add mode. When it is non-empty, a
	 * finished selection is returned to the caller instead of opening SmsGroupEdit.
	 */
	private List<String> selectedMembers = null;
	/**
	 * Holds the recipients passed in by the caller in select mode. When it is non-empty,
	 * sendSelectedContacts returns the list as a result instead of starting SmsEdit.
	 */
	private List<String> contactsFromIntent = null;
	private String currentUserId = GroupUtils.getCurrentUserId(this);

	@Override
	protected View createView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_smschooseclass, null);
	}

	@Override
	protected void initViews() {
		chooseDiyView = (TextView) this.findViewById(R.id.smschoose_choosediy_tv);
		groupListView = (ListView) this.findViewById(R.id.smschoose_lv);
		chooseDiyView.setVisibility(View.GONE);
	}

	@Override
	protected void initListeners() {
		groupListView
				.setOnItemClickListener(new ChooseItemClickListener(this));
		chooseDiyView.setOnClickListener(new ChooseDiyClickListener(this));
	}

	/**
	 * Holds the group that members are added to in "add_sms_group_member" mode, read from the
	 * "chat_group" extra.
	 */
	Mygroup chatGroup;//选择发起群聊的对象

	@Override
	protected void initData() {
		GroupEventManager.getInstance().register(this);
		// 群组 比较器
		pidComparator = new SmsGroupPidComparator();

		// Intent 跳转
		Intent intent = getIntent();

		fromKey = intent.getStringExtra(SmsChooseClass.KEY_FROM);
		if (!TextUtils.isEmpty(fromKey)) {
			if (fromKey.equals("select_sms_contact")) {
				// 选择短信的联系人
				// 多选
				multiSelect = true;
				titleText = "选择收件人";
				if (contactsFromIntent != null) {
					contactsFromIntent.clear();
				}
				// 接收 已选择的Contactsid
				contactsFromIntent = (List<String>)getIntent().getSerializableExtra("select_contact");
				if (contactsFromIntent != null && contactsFromIntent.size() > 0) {
					// A non-empty incoming list is adopted; otherwise the empty ArrayList stays in
					// place.
					selectedContacts = contactsFromIntent;
				}
			} else if (fromKey.equals("create_sms_group")) {
				// 待添加到新建及群中
				if (selectedMembers != null) {
					selectedMembers.clear();
				}
				selectedMembers = (List<String>) intent.getSerializableExtra("select_contact");
				if (selectedMembers != null && selectedMembers.size() > 0) {
					selectedContacts = selectedMembers;
				}
				multiSelect = false;
				titleText = "选择组员";
				chooseDiyView.setVisibility(View.GONE);
				initTopMenu();
			} else if (fromKey.equals("add_sms_group_member")) {
				// 待添加到现有群组群中
				if (selectedMembers != null) {
					selectedMembers.clear();
				}
				selectedMembers = (List<String>) intent
						.getSerializableExtra("select_contact");
				if (selectedMembers != null && selectedMembers.size() > 0) {
					selectedContacts = selectedMembers;
				}
				this.chatGroup = (Mygroup) intent.getSerializableExtra("chat_group");
				multiSelect = false;
				titleText = "添加组员";
				chooseDiyView.setVisibility(View.GONE);
				initTopMenu();
			} else {
				// 从 其他参数进入
				finish();
			}
		} else {
			finish();
		}
		setTitleText(titleText);
		// 适配器初始化
		adapter = new SmsGroupChooseAdapter(this);
		// The adapter's selection mode follows the multiSelect value chosen by the mode branch
		// above.
		adapter.setMultiSelect(multiSelect);
		groupListView.setAdapter(adapter);
		// 获取 群组
		loadGroups();
	}

	
	/** 切换为创建群组模式
	 */
	@Override
	public void onCreateGroupRequested() {
		// Switches this screen into create-group mode without restarting it. It clears both
		// selection lists, forces single-select, rebuilds the top menu and title, and reuses the
		// adapter if one exists.
		fromKey = "create_sms_group";
		if (selectedMembers != null) {
			selectedMembers.clear();
		}
		if (selectedContacts != null) {
			selectedContacts.clear();
		}
		multiSelect = false;
		titleText = "选择组员";
		chooseDiyView.setVisibility(View.GONE);
		initTopMenu();
		setTitleText(titleText);
		
		if(adapter == null){
			adapter = new SmsGroupChooseAdapter(this);
		}
		adapter.setMultiSelect(multiSelect);
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Uses the same query as the group fragment: owned type 3 groups plus every type 1 group, by
	 * descending pid. It posts 10000 when rows exist, or 10012 when there are none and no group
	 * load is running.
	 */
	final void loadGroups() {
		// 读取数据库 获取短信群组
		groups = DataSupport
				.where("type=3 and isowner = 1 or type = 1").order("pid desc")
				.find(Mygroup.class);
		if(groups != null && groups.size() > 0){
			handler.sendEmptyMessage(10000);
		}else{
			if(!XwgcApplication.getInstance().groupsLoading){
				handler.sendEmptyMessage(10012);
			}
		}
	}

	WeakRefHandler handler = new ChooseHandler(this, this);


	
	/**
	 * Filters the groups first. In select mode with an existing selection, it delegates to
	 * markSelectedGroups, which sorts and fills the adapter itself; otherwise it sorts and shows
	 * the list directly. It shows a toast when nothing is left to choose.
	 */
	final void refreshGroups(){
		if (groups != null && groups.size() > 0) {
			groups = GroupUtils.filterGroups(groups);
			
			if (groups != null && groups.size() > 0) {
				// 选择短信时 传递选中的Contacts
				if(fromKey.equals("select_sms_contact") && selectedContacts != null && selectedContacts.size() > 0){
					markSelectedGroups(selectedContacts,false);
				}else{
					//排序
					Collections.sort(groups, pidComparator);
					// 刷新
					adapter.setData(groups);
					adapter.notifyDataSetChanged();
				}
			} else {
				ToastUtils.show(this.getApplicationContext(), "暂无可选对象");
			}
		} else {
			ToastUtils.show(this.getApplicationContext(),  "暂无可选对象");
		}
	}
	@Override
	public void onClearSelection() {
		
	}

	@Override
	public void onContactChosen(String groupID) {
	}
	
	
	
	
	
	/**
	 * Results that are not RESULT_OK are ignored. The KEY_SMS_ADD_OVER check runs first, so a
	 * finished flow skips every other branch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if(data != null){
				boolean isOver = data.getBooleanExtra(KEY_SMS_ADD_OVER, false);
				if(isOver){
					//固返回
					this.setResult(RESULT_OK,data);
					this.finish();
					return ;
				}
				// 重新刷新页面
				selectedContacts = (List<String>) data.getSerializableExtra("select_contact");
			}
			
			// 是否从选择组成员返回
			boolean choosedOver = data != null && data
					.getBooleanExtra("smsgroupmembers_has_choosed_over",
							false);
			if (choosedOver) {
				if (fromKey.equals("create_sms_group") || fromKey.equals("add_sms_group_member")) {
					// 组成员已选择完成
					if (selectedMembers != null && selectedMembers.size() > 0) {

						// 返回 到 编辑界面 传递 已选择的组成员ccid 
						data.putExtra("keyfrom", fromKey);
						setResult(RESULT_OK, data);
						this.finish();
					} else {
						Intent intent = new Intent(this,
								SmsGroupEdit.class);
						intent.putExtra("select_contact",
								(Serializable) selectedContacts);
						intent.putExtra("keyfrom", "create_sms_group");
						startActivity(intent);
						this.finish();
					}
				} else if (fromKey.equals("select_sms_contact")) {
					//选择短信联系人
					sendSelectedContacts();
				}
			}else{
				//没有选择且没有完成发送
				if(fromKey.equals("select_sms_contact")){//选择短信联系人
					//标记选中的
					LogUtils.debug(TAG, "onActivityResult --  ccids.size : "
							+ (selectedContacts == null ? 0 : selectedContacts.size()));
					// Selection is not finished yet, so the group labels are recounted from the
					// returned list, with a full refresh when that list is empty.
					markSelectedGroups(selectedContacts, true);
				}
			}
		}
	}
	
	
	/**根据选中的联系人标记各群已选中的人数
	 * @param selectedCcids
	 * @param needRefresh 
	 */
	private void markSelectedGroups(List<String> selectedCcids, boolean needRefresh) {
		
		
		if(selectedCcids != null && selectedCcids.size() > 0){
			if(groups != null && groups.size() > 0){
				//遍历所有群 判断选中了多少成员
				for (Mygroup mygroup : groups) {
					String members = mygroup.getMembers();
					if(members != null && members.length() > 0){
						int count = 0;
						for (String ccid : selectedCcids) {
							if(!TextUtils.isEmpty(ccid)){
								if(members.contains(ccid)){
									count += 1;
								}
							}
						}
						//设置信息
						mygroup.setChooseContent(count > 0 ?"已选中" + count +"人":"");
					}
				}
				//排序
				Collections.sort(groups, pidComparator);
				// 刷新
				adapter.setData(groups);
				adapter.notifyDataSetChanged();
			}
		}else{
			if(needRefresh){
				if(groups != null && groups.size() >0){
					for (Mygroup mygroup : groups) {
						mygroup.setChooseContent("");
					}
					//排序
					Collections.sort(groups, pidComparator);
					// 刷新
					adapter = new SmsGroupChooseAdapter(this);
					adapter.setMultiSelect(multiSelect);
					groupListView.setAdapter(adapter);
					
					adapter.setData(groups);
					adapter.notifyDataSetChanged();
				}
				
			
			}
			
		}
	}

	
	
	

	/**
	 * 发送 选择的短信 联系人
	 */
	private void sendSelectedContacts() {
		// When the caller passed recipients in, the list is returned to that caller; otherwise
		// SmsEdit is started with it. In both cases this screen finishes, while an empty selection
		// only shows a toast.
		if (selectedContacts != null && selectedContacts.size() > 0) {
			Intent intent = new Intent(this, SmsEdit.class);
			intent.putExtra("key_sms_sendccids", (Serializable) selectedContacts);
			
			if(contactsFromIntent != null && contactsFromIntent.size() > 0){
				setResult(RESULT_OK, intent);
			}else{
				startActivity(intent);
			}
			this.finish();
		} else {
			Toast.makeText(SmsChooseClass.this, "请选择收件人",
					Toast.LENGTH_LONG).show();
		}
	}

	
	/**
	 * 完成 发送按钮点击事件
	 */
	@Override
	protected void onConfirmClick() {
		// The confirm button behaves the same in every mode: it sends the current selectedContacts
		// through sendSelectedContacts.
		sendSelectedContacts();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call at the start of initData.
		GroupEventManager.getInstance().unregister(this);

	}

	@Override
	public void onGroupSynced() {
		// Posts 100001 to the handler rather than reloading here.
		handler.sendEmptyMessage(100001);
	}



	@Override
	public void onGroupsUpdated() {
		
	}

	@Override
	public void onGroupMemberChanged(Mygroup group, String msg, int type) {
		
	}

}
