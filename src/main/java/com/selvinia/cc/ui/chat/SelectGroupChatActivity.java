/*
 * Shows the groups returned by XwgUtils.getExceptCustomGroupList so the user can pick one, then
 * hands the pick on to a contact-selection or group screen. findViews reads the extras and sets up
 * the adapter, and initData then loads the list and posts it through a handler that fills the
 * adapter in showView. If the list is empty and network data has not been fetched, getGroupData
 * runs instead. Group-data notifications from ContactManagerSubject reload the list. Results from
 * either child screen store the chosen contacts, and the screen finishes when it was opened for an
 * existing chat or a forwarded message.
 */
package com.selvinia.cc.ui.chat;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.GroupAdapter;
import com.selvinia.cc.ui.contact.ChatSelectContactActivity;
import com.selvinia.cc.ui.contact.MyGroupActvity;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.Serializable;
import java.util.List;
import java.util.TreeMap;

public class SelectGroupChatActivity extends BaseActivity implements View.OnClickListener,ContactDataObserver{

	TextView tvSelectGroup;
	ListView listview_group;
	TreeMap<String, List<Mygroup>> listClass;
	List<Mygroup> listData;
	List<String> listPname;
	GroupAdapter adapter;
	Mygroup chat_group;
    List<String> listSelectContact;
    MessageInfo tranferMessage;
    /**
     * Mode taken from the "from" extra, falling back to "select_contact" when empty; "send_sms"
     * changes the title, filters the groups and sends gotoChat 2.
     */
    String tag = "";
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_group_chat, null);
	}

	@Override
	protected void findViews() {
		listview_group = (ListView) findViewById(R.id.listview_group);
		// Read here because initData tests it against null to pick the title, so findViews must
		// run before initData.
		tranferMessage = (MessageInfo) getIntent().getSerializableExtra("tranfer_message");
		DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.group_default);
		if(adapter==null){
			adapter = new GroupAdapter(getApplicationContext(),options);
		}
		listview_group.setAdapter(adapter);
		tvSelectGroup = (TextView) findViewById(R.id.tvSelectGroup);
		tag = getIntent().getStringExtra("from");
		if(StringUtil.isEmpty(tag))tag = "select_contact";
	}

	@Override
	protected void setListener() {
		// Registered here and unregistered in onDestroy, so notifyGroupData only reaches a live
		// screen.
		ContactManagerSubject.getInstance().registerDataSubject(this);
		listview_group.setOnItemClickListener(new ItemClickListener());
		tvSelectGroup.setOnClickListener(this);
		
	}
	public class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// This local shadows the activity's tag field, which is why the mode is passed as
			// SelectGroupChatActivity.this.tag.
			Mygroup tag = (Mygroup) parent.getAdapter().getItem(position);
			if (tag != null) {
				// listSelectContact is null until a child screen returns a selection, so the first
				// launch sends a null selection.
				startActivityForResult(new Intent(SelectGroupChatActivity.this, ChatSelectContactActivity.class).putExtra("group", tag).putExtra("from", SelectGroupChatActivity.this.tag).putExtra("select_contact", (Serializable) listSelectContact)
						.putExtra("chat_group", chat_group)
						.putExtra("tranfer_message", tranferMessage)
						, 10000);
			}
		}

	}

	@Override
	protected void initData() {
		chat_group = (Mygroup) getIntent().getSerializableExtra("chat_group");
		// Both extras absent means a fresh send: the title depends on the mode; otherwise it reads
		// as choosing a group for an existing chat or forward.
		if(chat_group==null&&tranferMessage==null){
			if(!StringUtil.isEmpty(tag)&&tag.equals("send_sms")){
				changeLeftContent(getString(R.string.str_send_sms));
			}else{
				changeLeftContent(getString(R.string.str_send_group_chat));
			}
		}else{
			changeLeftContent(getString(R.string.str_select_group_chat));
		}
		initClassData();
	}
	private void initClassData() {
		this.listData = XwgUtils.getExceptCustomGroupList();
		// Non-empty data is shown through the handler; empty data triggers a fetch only while
		// isGetNetworkData is false, and otherwise nothing is shown or toasted.
		if(this.listData!=null&&this.listData.size()>0){
			handler.sendEmptyMessage(SHOW_GROUP_DATA);
		}else{
			if(!XwgcApplication.getInstance().isGetNetworkData){
				handler.sendEmptyMessage(GET_PUBLIC_GROUP_AND_CONTACT);
			}
		}
	}
	private static final int SHOW_GROUP_DATA = 10000;
	
	private static final int GET_PUBLIC_GROUP_AND_CONTACT = 10012;  //获取公共群和通讯录

	private static final int NOTIFY_GROUP_DATA = 100001;
	
	/**
	 * Every load, show and reload step goes through this handler, so notifyGroupData's reload runs
	 * in handleMessage instead of inside the notifier's call.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_PUBLIC_GROUP_AND_CONTACT:
				getGroupData();
				break;
			case SHOW_GROUP_DATA:
				showView();
				break;
			case NOTIFY_GROUP_DATA:
				initClassData();
				break;
			}
		}
		
	};
	private void showView() {
		// The toast appears when the list is empty before filtering or when the send_sms filter
		// removes every group. Example: three groups, all filtered out, give a toast, and the
		// adapter keeps whatever it showed before.
		if(listData!=null&&listData.size()>0){
			if(!StringUtil.isEmpty(tag)&&tag.equals("send_sms")){
				listData = XwgUtils.filterGroupData(listData);
			}
			if(listData!=null&&listData.size()>0){
				adapter.setData(listData);
				adapter.notifyDataSetChanged();
			}else{
				Utils.showToast(getApplicationContext(), "暂无可选对象");
			}
		}else{
			Utils.showToast(getApplicationContext(), "暂无可选对象");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSelectGroup:
			Intent intent = new Intent(this,MyGroupActvity.class);
			intent.putExtra("select_contact", (Serializable) listSelectContact);
			intent.putExtra("from",tag);
			intent.putExtra("chat_group", chat_group);
			intent.putExtra("tranfer_message", tranferMessage);
			// gotoChat is 2 for SMS mode and 1 for every other mode.
			if(!StringUtil.isEmpty(tag)&&tag.equals("send_sms")){
				intent.putExtra("gotoChat", 2);
			}else{
				intent.putExtra("gotoChat", 1);
			}
			startActivityForResult(intent, 10000);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only OK results for request 10000 count; both child screens use that code.
		if(resultCode==RESULT_OK){
			if (requestCode==10000) {
				
				if(data!=null){
					// Replaces the kept selection so the next child launch starts from it; a null
					// data intent leaves the previous one.
					listSelectContact = (List<String>) data.getSerializableExtra("select_contact");
				}
				// With no chat_group or forwarded message the screen stays open for further picks.
				if(chat_group!=null||tranferMessage!=null){
					setResult(RESULT_OK);
					finish();
				}
			}
		}
	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ContactManagerSubject.getInstance().unregisterDataSubject(this);
	}
	@Override
	public void notifyContactData(Mygroup g, String pname, int ptype) {
		
	}
	@Override
	public void notifyGroupView() {
		
	}
	@Override
	public void notifyGroupData() {
		handler.sendEmptyMessage(NOTIFY_GROUP_DATA);
	}
	@Override
	public void notifyPublicData() {
		
	}

	
}
