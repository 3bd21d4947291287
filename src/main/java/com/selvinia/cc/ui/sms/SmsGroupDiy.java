/*
 * Lets the user pick a saved group of contacts as SMS recipients and tracks how far each group is
 * already covered by the selected contacts. initData reads the selected contact ccids from the
 * "select_contact" extra and queries the local groups. It then posts message 10000, and the
 * handler runs showView, which filters the groups and marks each one unselected, partly or fully
 * selected. If no groups are stored and the app has not yet loaded group data, message 10012 asks
 * BaseActivity to fetch them. A group-data notification from DataObserverManager (message 100001)
 * re-runs the query. Results from the member screen either update the marks or go straight to
 * SmsEdit.
 */
package com.selvinia.cc.ui.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.sms.SmsEdit;
import com.selvinia.cc.ui.adapter.GroupListAdapter;
import com.selvinia.cc.ui.observer.GroupDataListener;
import com.selvinia.cc.ui.observer.DataObserverManager;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.image.ImageOptions;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.crud.DataSupport;

/**
 * 自定义群组：选择收件群组并进入短信编辑
 *
 */
public class SmsGroupDiy extends BaseActivity implements GroupDataListener{

	private ListView lv;

	private Button bt;
	
	GroupListAdapter adapter;
	
	private List<Mygroup> listData;
	
	private String tagFrom = null;
	
	/**
	 * Selected contact ccids; replaced in initData and onActivityResult, sent to SmsEdit by
	 * goToSmsEdit and returned to the caller by back.
	 */
	private List<String> ccids = new ArrayList<String>();
	
	/**
	 * The current user's ccid, skipped when computing marks so the user's own membership never
	 * makes a group look partly selected.
	 */
	private String userccid = CommonUtil.getUserCcid(this);
	
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_smsgroupdiy, null);
	}

	@Override
	protected void findViews() {
		lv = (ListView) findViewById(R.id.smsgroupdiy_lv);
		bt = (Button) findViewById(R.id.smsgroupdiy_btnNext);
		// The button starts hidden; initNextButton still sets its label, e.g. "下一步(3)" for three
		// selected ccids.
		bt.setVisibility(View.GONE);
	}
	
	private void goToSmsEdit(){
		Intent intent = new Intent(this,SmsEdit.class);
		intent.putExtra("key_sms_sendccids", (Serializable)ccids);
		startActivity(intent);
		// Finishing removes this chooser, so leaving SmsEdit does not come back to it.
		finish();
	}

	@Override
	protected void setListener() {
        bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Mygroup bean = adapter.getGroup(arg2);
				// A group without a gid is ignored because SmsEdit is opened by gid alone.
				if(bean == null || TextUtils.isEmpty(bean.getGid())){
					return;
				}
				Intent intent = new Intent(SmsGroupDiy.this,SmsEdit.class);
				intent.putExtra("key_gid",bean.getGid());
				// Unlike goToSmsEdit, this keeps the activity open underneath SmsEdit.
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		DataObserverManager.getInstance().register(this);
		changeLeftContent("选择收件人");
		// This overwrites the initial empty list and may become null if the extra is absent;
		// initNextButton and reGetGroupChooseStatus both accept null.
		ccids = (List<String>) getIntent().getSerializableExtra("select_contact");
		tagFrom = getIntent().getStringExtra("from");
		
		DisplayImageOptions options = ImageOptions.getOptions(R.drawable.group_default);
		adapter = new GroupListAdapter(this,options);		
		lv.setAdapter(adapter);
		
		initNextButton();
		initClassData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(resultCode == Activity.RESULT_OK){
			if(data != null){
				// Any result carrying data replaces the selection, even when that data lacks the
				// extra.
				ccids = (List<String>) data.getSerializableExtra("select_contact");
			}
			// When the member screen reports that choosing is finished, go straight to editing;
			// otherwise only refresh the group marks.
			if(data != null && data.getBooleanExtra("smsgroupmembers_has_choosed_over", false)){
				//发短信
				goToSmsEdit();
			}else{
				reGetGroupChooseStatus(ccids,null);
			}
		}
	}

	@Override
	protected void back() {
		Intent intent = new Intent();
		// Returns the current selection as RESULT_OK, so changes made here reach the caller.
		intent.putExtra("select_contact", (Serializable )ccids);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	

	/**
	 * 初始化“下一步”按钮
	 */
	private void initNextButton(){
		int size = ccids != null ? ccids.size() : 0;
		if(size > 0){
			bt.setText("下一步(" + size + ")");
		}else{
			bt.setText("下一步");
		}
	}

	/**
	 * 重新计算群的选择状态
	 */
	private synchronized void reGetGroupChooseStatus(List<String> ccids,Mygroup tempMygroup) {
		/**
		 * 根据已选成员标记每个群的选择状态（不计当前用户）
		 */
		if(listData == null || listData.size() <= 0){
			return;
		}
		if(ccids != null && ccids.size() > 0){
			boolean hasChoosed = false;
			boolean noChoosed = false;
			for (Mygroup members : listData) {
				//跳过传入的群
				if(tempMygroup != null && tempMygroup.getGid().equals(members.getGid())){
					continue;
				}else{
					String mygms =  members.getMembers();
					if(mygms != null && mygms.length()>0){
						try {
							JSONArray array = new JSONArray(mygms);
							// Both flags are reset for each group, so a group's mark depends only
							// on its own members.
							hasChoosed = false;
							noChoosed = false;
							// Example: members ["a","b",userccid] with ccids ["a"] gives
							// hasChoosed and noChoosed, so mark 2; with ccids ["a","b"], mark 1.
							for(int i=0;i<array.length();i++){
								String ccid = array.getString(i);
								if(!TextUtils.isEmpty(userccid) && ccid.equals(userccid)){
									continue;
								}
								if(ccids.contains(ccid)){
									hasChoosed = true;
								}else{
									noChoosed = true;
								}
							}
							
							// Mark 2 means partly selected and 1 fully selected. Mark 0 covers no
							// selected members, including a group whose only member is the current
							// user.
							if(hasChoosed && noChoosed){//部分选中
								members.setChooseStatus(2);
							}else if(hasChoosed && !noChoosed){//已选中
								members.setChooseStatus(1);
							}else{
								members.setChooseStatus(0);
							}
						} catch (JSONException e) {
							// On malformed JSON the group keeps its previous mark; a group with
							// empty members is also left unchanged.
							e.printStackTrace();
						}
					}
				}
			}
		}else{
			
			/**
			 * 如果没有成员，所有群设置为未选中状态
			 */
			for (Mygroup members : listData) {
				// With no selection, every group is marked unselected.
				members.setChooseStatus(0);
			}
		}
		adapter.setData(listData);
		adapter.notifyDataSetChanged();
		
	}
	
	WeakRefHandler handler = new WeakRefHandler(this){
		
		@Override
		public void handleMessage(Message msg) {
			// 100001 reloads from the database, 10012 fetches groups through BaseActivity, and
			// 10000 renders the current list.
			switch (msg.what) {
			case 100001:
				initClassData();
				break;
			case 10012:
				getGroupData();
				break;
			case 10000:
				showView();
				break;
			}
		}
		
	};
	
	final void showView(){
		if(listData != null && listData.size()>0){
			// Filtering may empty the list, and then a toast is shown instead.
			listData = CommonUtil.filterGroups(listData);
			if(listData != null && listData.size() > 0){
				reGetGroupChooseStatus(ccids,null);
				adapter.setData(listData);
				adapter.notifyDataSetChanged();
			}else{
				CommonUtil.showToast(getApplicationContext(), "暂无可选对象");
			}
		}else{
			CommonUtil.showToast(getApplicationContext(), "暂无可选对象");
		}
	}
	
	final void initClassData() {
		// Only groups with type 3 and isowner 1 are offered.
		listData = DataSupport.where("type=3 and isowner = 1").find(Mygroup.class);
		if(listData != null && listData.size() > 0){
			handler.sendEmptyMessage(10000);
		}else if(!XwgcApplication.getInstance().groupDataLoaded){
			handler.sendEmptyMessage(10012);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataObserverManager.getInstance().unregister(this);
	}

	@Override
	public void notifyPublicData() {
		
	}

	@Override
	public void notifyContactData(Mygroup arg0, String arg1, int arg2) {
		
	}

	@Override
	public void notifyGroupData() {
		// Posting to the handler defers the reload instead of running it inside the observer
		// callback.
		handler.sendEmptyMessage(100001);
	}
	
}
