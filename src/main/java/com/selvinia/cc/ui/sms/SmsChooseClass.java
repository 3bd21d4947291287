/*
 * Lets the user pick SMS contacts group by group. It lists the owner's type 3 groups and all type
 * 1 groups from the local database, and tapping a group hands the current selection to the contact
 * list screen. The caller's key_from value picks one of three modes: choosing recipients, building
 * a new group, or adding members to an existing group. Missing or unknown values close the screen.
 * Selections come back through onActivityResult, where they are counted per group, sent on to
 * SmsEdit or SmsGroupEdit, or returned to the caller, and group loads run through the handler,
 * which group-data notifications also trigger.
 */
package com.selvinia.cc.ui.sms;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.sms.SmsEdit;
import com.selvinia.cc.ui.callback.ConfirmCallback;
import com.selvinia.cc.ui.adapter.SmsGroupChooseAdapter;
import com.selvinia.cc.ui.observer.DataObserverManager;
import com.selvinia.cc.ui.observer.GroupDataListener;
import com.selvinia.cc.ui.contact.ContactListActivity;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.LogUtil;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.comparator.MygroupComparator;
import com.selvinia.cc.util.popubwindow.PopupHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SmsChooseClass extends BaseActivity implements ConfirmCallback, GroupDataListener {

	private static final String TAG = SmsChooseClass.class.getSimpleName();
	
	TextView tv;
	private ListView lv;
	SmsGroupChooseAdapter adapter ;
	
	/**
	 * Mode taken from the caller's key_from extra; the item click, showView and onActivityResult
	 * all compare against it.
	 */
	String tagFrom = null;
	public static final int REQUESTCODE_FIXEDCLASS = 100;
	public static final int REQUESTCODE_DIYCLASS = 101;
	public static final String KEY_FROM = "key_from";
	/**
	 * A true value under this key in a returned result makes this screen hand that result straight
	 * to its own caller.
	 */
	public static final String KEY_SMS_ADDMEMBER_OVER = "key_sms_add_over";
	private String changeleftcontent = "";
	private boolean isSelect = false;
	/**
	 * Current selection of contact ids. It starts empty and is replaced by the caller's
	 * preselection or by each returned selection.
	 */
	List<String> ccids = new ArrayList<String>();
	private List<String> editGroupccids = null;//修改与添加成员时传过来的数据
	private List<String> smsedit_addmembers =null;//短信新增成员时传过来的数据
	private List<Mygroup> listData;
	private String userccid = CommonUtil.getUserCcid(this);
	private MygroupComparator comparator;
	Mygroup chatGroup;

	@Override
	protected View getCenterView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_smschooseclass, null);
		return view;
	}

	@Override
	protected void findViews() {
		tv = (TextView) findViewById(R.id.smschoose_choosediy_tv);
		lv = (ListView) findViewById(R.id.smschoose_lv);

		tv.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Opens the tapped group's contact list with the mode, the group and the current
				// selection; in add-member mode the group being edited goes too. The answer
				// returns through onActivityResult.
				Mygroup mygroup = adapter.getItem(position);
				Intent intent = new Intent(SmsChooseClass.this,
						ContactListActivity.class);
				intent.putExtra("from", tagFrom);
				intent.putExtra("group", mygroup);
				if(tagFrom.equals("add_sms_group_member")){
					intent.putExtra("chat_group",chatGroup);
				}
				intent.putExtra("select_contact", (Serializable)ccids);
				startActivityForResult(intent,100);
			}
		});

		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only the user's own type 3 groups with isowner 1 count here. When there are
				// none, the popup offers to create one, and its confirm lands in okClick.
				List<Mygroup> data = DataSupport
						.where("type=3 and isowner = 1").order("type asc")
						.order("pid desc").find(Mygroup.class);
				if (data != null && data.size() > 0) {
					Intent notify = new Intent(SmsChooseClass.this,
							SmsGroupDiy.class);
					startActivity(notify);
				} else {
					PopupHelper.getInstance().showConfirmPopup(SmsChooseClass.this, tv,SmsChooseClass.this, "您还没有自定义短信群组", "去创建一个新短信群组?");
				}
			}
		});
	}

	@Override
	protected void initData() {
		// Registered here and removed in onDestroy, so group updates reach notifyGroupData only
		// while the screen exists.
		DataObserverManager.getInstance().addListener(this);
		comparator = new MygroupComparator();
		tagFrom = getIntent().getStringExtra(KEY_FROM);

		// Each known mode takes the caller's preselected ids only when that list is non-empty, so
		// a missing or empty list leaves ccids as the fresh empty list.
		if (!TextUtils.isEmpty(tagFrom)) {
			if (tagFrom.equals("select_sms_contact")) {
				isSelect = true;
				changeleftcontent = "选择收件人";
				
				if(smsedit_addmembers!=null)smsedit_addmembers.clear();
				smsedit_addmembers= (List<String>) getIntent().getSerializableExtra("select_contact");
				if(smsedit_addmembers!=null&&smsedit_addmembers.size()>0){
					ccids = smsedit_addmembers;
				}
			} else if (tagFrom.equals("create_sms_group")) {
				if(editGroupccids!=null)editGroupccids.clear();
				editGroupccids = (List<String>) getIntent().getSerializableExtra("select_contact");
				if(editGroupccids!=null&&editGroupccids.size()>0){
					ccids = editGroupccids;
				}
				isSelect = false;
				changeleftcontent = "选择组员";
				tv.setVisibility(View.GONE);
				// Group-building modes hide the right mark, whose click would otherwise go to
				// goToSmsEdit.
				hideRight();
			} else if (tagFrom.equals("add_sms_group_member")) {
				if(editGroupccids!=null)editGroupccids.clear();
				editGroupccids = (List<String>) getIntent().getSerializableExtra("select_contact");
				if(editGroupccids!=null&&editGroupccids.size()>0){
					ccids = editGroupccids;
				}
				chatGroup = (Mygroup) getIntent().getSerializableExtra("chat_group");
				
				isSelect = false;
				changeleftcontent = "添加组员";
				tv.setVisibility(View.GONE);
				hideRight();
			}  else {
				finish();
			}
		} else {
			finish();
		}

		changeLeftContent(changeleftcontent);

		adapter = new SmsGroupChooseAdapter(this);
		adapter.setIsSelect(isSelect);
		lv.setAdapter(adapter);

		initClassData();
	}
	
	private final static int KEY_show_view = 10000;
	
	/**
	 * Reads (type 3 and isowner 1) or type 1 groups, since AND binds tighter than OR. If rows are
	 * found, they are shown through the handler. If none are found, a fetch is requested unless
	 * the application is already loading groups, and a later notifyGroupData runs this method
	 * again.
	 */
	final void initClassData(){
		listData = DataSupport.where("type=3 and isowner = 1 or type = 1").order("pid desc").find(Mygroup.class);
		if(listData!=null&&listData.size()>0){
			handler.sendEmptyMessage(KEY_show_view);
		}else{
			if (!XwgcApplication.getInstance().groupDataLoading) {
				handler.sendEmptyMessage(KEY_get_data);
			}
		}
	}
	
	/**
	 * Filters the groups with CommonUtil.filterGroups. In recipient mode with a preselection it
	 * then labels each group with its count; otherwise it just sorts and shows them. An empty
	 * list, before or after filtering, only shows a toast.
	 */
	final void showView(){
		if(listData!=null&&listData.size()>0){
			listData = CommonUtil.filterGroups(listData);
			if(listData!=null&&listData.size()>0){
				if(tagFrom.equals("select_sms_contact")&&ccids!=null&&ccids.size()>0){
					reGetGroupChooseContent(ccids,false);
				}else{
					Collections.sort(listData, comparator);
					adapter.setData(listData);
					adapter.notifyDataSetChanged();
				}
			}else{
				CommonUtil.showToast(getApplicationContext(), "暂无可选对象");
			}
		}else{
			CommonUtil.showToast(getApplicationContext(), "暂无可选对象");
		}
	}
	private final static int KEY_get_data = 10012; 
	private final static int KEY_show_data = 100001;
	/**
	 * Maps 10012 to fetching groups, 100001 to rereading them from the database and 10000 to
	 * showing them.
	 */
	WeakRefHandler handler = new WeakRefHandler(SmsChooseClass.this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case KEY_get_data:
				getGroupData();
				break;
			case KEY_show_data:
				initClassData();
				break;
			case KEY_show_view:
				showView();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * First, a finished add-member result goes straight back to the caller; any other result's
	 * selection replaces ccids, which may then be null. If the smsgroupmembers_has_choosed_over
	 * flag is set, the group modes return to the caller when they started with members and
	 * otherwise open SmsGroupEdit in create mode, while recipient mode goes to goToSmsEdit.
	 * Without the flag, recipient mode only refreshes the per-group counts.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			if (data != null) {
				//短信群组成员选择完成跳转过来了
				if (data.getBooleanExtra(KEY_SMS_ADDMEMBER_OVER, false)) {
					setResult(RESULT_OK,data);
					finish();
					return;
				}
				else{
					ccids = (List<String>) data.getSerializableExtra("select_contact");
				}
			}
			
			if(data != null && data.getBooleanExtra("smsgroupmembers_has_choosed_over", false)){
				if(tagFrom.equals("create_sms_group")||tagFrom.equals("add_sms_group_member")){
					if(editGroupccids!=null&&editGroupccids.size()>0){
						data.putExtra("keyfrom",tagFrom);
						setResult(RESULT_OK,data);
						finish();
					}else{
						Intent intent = new Intent(SmsChooseClass.this,SmsGroupEdit.class);
						intent.putExtra("select_contact",(Serializable) ccids);
						intent.putExtra("keyfrom", "create_sms_group");
						startActivity(intent);
						finish();
					}
				}else if(tagFrom.equals("select_sms_contact")){
					goToSmsEdit();
				}
			}else{
				if(tagFrom.equals("select_sms_contact")){
					LogUtil.info(TAG,"onActivityResult --  ccids.size : "+(ccids == null ? 0 : ccids.size()));
					reGetGroupChooseContent(ccids,true);
				}
			}
			
		}
	}
	
	/**
	 * For each group that has a member string, counts how many selected ids occur in it as
	 * substrings, skipping empty ids. Example: members a1,b2,c3 and selection [b2, x9, ""] give 1,
	 * so the label reads 已选中1人, while a count of 0 clears the label. Groups with no member string
	 * keep their old label.
	 */
	private void reGetGroupChooseContent(List<String> ccids,boolean isReturnBack) {
		if(ccids!=null&&ccids.size()>0){
			if(listData!=null&&listData.size()>0){
				for (Mygroup mygroup : listData) {
					String groupMember = mygroup.getMembers();
					if (!TextUtils.isEmpty(groupMember)) {
						int chooseCount = 0;
						for (String ccid : ccids) {
							if (TextUtils.isEmpty(ccid))
								continue;
							if (groupMember.contains(ccid))
								chooseCount++;
						}

						if (chooseCount > 0) {
							mygroup.setChooseContent("已选中" + chooseCount + "人");
						} else {
							mygroup.setChooseContent("");
						}
					}
				}
				Collections.sort(listData, comparator);
				adapter.setData(listData);
				adapter.notifyDataSetChanged();
			}
		}else{
			// An empty selection on return clears every label and installs a fresh adapter. This
			// branch is never reached on the first show, because showView calls this method only
			// with a non-empty selection.
			if(isReturnBack&&(listData!=null&&listData.size()>0)){
				for (Mygroup mygroup : listData) {
					mygroup.setChooseContent("");
				}
				Collections.sort(listData, comparator);
				adapter = new SmsGroupChooseAdapter(SmsChooseClass.this);
				adapter.setIsSelect(isSelect);
				lv.setAdapter(adapter);
				
				adapter.setData(listData);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * With a preselection from the caller, the chosen ids go back as this screen's result; without
	 * one, SmsEdit is started. In both cases the screen finishes, and an empty selection only
	 * shows a toast.
	 */
	private void goToSmsEdit(){
		if(ccids!=null&&ccids.size()>0){
			Intent intent = new Intent(SmsChooseClass.this,SmsEdit.class);
			intent.putExtra("key_sms_sendccids",(Serializable)ccids);
			if(smsedit_addmembers!=null&&smsedit_addmembers.size()>0){
				setResult(RESULT_OK, intent);
			}else{
				startActivity(intent);
			}
			finish();
		}else{
			Toast.makeText(this, "请选择收件人", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void rightMarkClick() {
		goToSmsEdit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataObserverManager.getInstance().removeListener(this);
	}

	@Override
	public void notifyPublicData() {
	}

	@Override
	public void notifyGroupData() {
		// The reload goes through the handler rather than running directly.
		handler.sendEmptyMessage(KEY_show_data);
	}

	@Override
	public void notifyContactData(Mygroup mygroup, String ccid, int type) {
	}

	@Override
	public void okClick() {
		tagFrom = "create_sms_group";
		if(editGroupccids!=null)editGroupccids.clear();
		if(ccids!=null)ccids.clear();
		
		isSelect = false;
		changeleftcontent = "选择组员";
		tv.setVisibility(View.GONE);
		hideRight();
		
		changeLeftContent(changeleftcontent);
		
		if(adapter==null)adapter = new SmsGroupChooseAdapter(SmsChooseClass.this);
		adapter.setIsSelect(isSelect);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void okClick(String string) {
	}

	@Override
	public void cancelClick() {
	}
}
