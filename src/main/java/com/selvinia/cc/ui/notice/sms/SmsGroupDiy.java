/*
 * Lists the user's own groups (type 3, isowner 1) so they can be chosen as SMS recipients. The
 * selected contact CCIDs arrive in the "select_contact" extra and may be replaced by a child
 * screen through onActivityResult. They are always handed back on back() or passed on to SmsEdit.
 * Groups are loaded from LitePal; if there are none and the application has not yet fetched
 * network data, handler message 10012 calls getGroupData. The activity observes
 * ContactManagerSubject between initData and onDestroy, and notifyGroupData reloads the groups
 * through the handler.
 */
package com.selvinia.cc.ui.notice.sms;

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
import com.selvinia.cc.ui.adapter.GroupAdapter;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.LitePal;

public class SmsGroupDiy extends BaseActivity implements ContactDataObserver {

	private ListView lv ;
	private Button bt ;
	private List<Mygroup> listData ;
	private GroupAdapter adapter;

	private String tagFrom = null;
	/**
	 * Holds the selected contact CCIDs; it is replaced by intent data and may become null, which
	 * the methods below check for.
	 */
	private List<String> ccids = new ArrayList<String>();
	/**
	 * The current user's CCID is left out when group selection status is computed.
	 */
	private String userccid = XwgUtils.getUserCCID(this);

	@Override
	protected View getCenterView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_smsgroupdiy, null);
		return view;
	}

	@Override
	protected void findViews() {
		lv = (ListView) findViewById(R.id.smsgroupdiy_lv);
		bt = (Button) findViewById(R.id.smsgroupdiy_btnNext);
		bt.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Only groups with a non-empty gid open SmsEdit, which receives the gid as
				// "key_gid".
				Mygroup group = adapter.getItem(position);
				if(group != null && !TextUtils.isEmpty(group.getGid())){
					Intent mIntent = new Intent(SmsGroupDiy.this,SmsEdit.class);
					mIntent.putExtra("key_gid",group.getGid());
					startActivity(mIntent);
				}
			}
		});
	}

	@Override
	protected void initData() {
		// This registration is matched by unregisterDataSubject in onDestroy.
		ContactManagerSubject.getInstance().registerDataSubject(this);
		changeCenterContent("选择收件人");

		ccids = (List<String>) getIntent().getSerializableExtra("select_contact");
		tagFrom = getIntent().getStringExtra("from");

		DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.group_default);
		adapter = new GroupAdapter(this,options);
		lv.setAdapter(adapter);
		initNextButton();
		initClassData();
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			if (data != null) {
				ccids = (List<String>) data.getSerializableExtra("select_contact");
			}
			// isChoosedOver is false when data is null, so the group statuses are recomputed
			// instead.
			boolean isChoosedOver = data != null && data.getBooleanExtra("smsgroupmembers_has_choosed_over",false);
			if(isChoosedOver){
				goToSmsEdit();
			}else{//班群中的成员选择后回到班群列表 需要更新选择状态显示
				// Passing a null excludeGroup recomputes every group.
				reGetGroupChooseStatus(ccids,null);
			}
		}
	}

	@Override
	protected void back() {
		Intent mIntent = new Intent();
		// The current ccids are always returned with RESULT_OK, even when they have not changed.
		mIntent.putExtra("select_contact", (Serializable)ccids);
		setResult(RESULT_OK, mIntent);
		finish();
	}


	private void goToSmsEdit(){
		Intent mIntent = new Intent(SmsGroupDiy.this,SmsEdit.class);
		// The selection is forwarded as "key_sms_sendccids", and this screen closes.
		mIntent.putExtra("key_sms_sendccids", (Serializable)ccids);
		startActivity(mIntent);
		finish();
	}

	private void initNextButton() {
		if(ccids != null && ccids.size()>0){
			// For example, 3 selected CCIDs give "下一步(3)".
			bt.setText("下一步("+ccids.size()+")");
		}else{
			bt.setText("下一步");
		}
	}

	private void showView(){
		if(listData != null && listData.size()>0){
			// The list is filtered by XwgUtils.filterGroupData, and the toast appears when either
			// the loaded list or the filtered result is empty.
			listData = XwgUtils.filterGroupData(listData);
			if(listData != null && listData.size() > 0){
				adapter.setData(listData);
				adapter.notifyDataSetChanged();
			}else{
				Utils.showToast(getApplicationContext(), "暂无可选对象");
			}
		}else{
			Utils.showToast(getApplicationContext(), "暂无可选对象");
		}
		
	}

	private void initClassData(){
		listData = LitePal.where("type=3 and isowner = 1").find(Mygroup.class);
		if(listData != null && listData.size()>0){
			handler.sendEmptyMessage(10000);
		}else{
			// When network data has already been fetched and no groups exist locally, nothing is
			// shown and no toast appears.
			if(!XwgcApplication.getInstance().isGetNetworkData){
				handler.sendEmptyMessage(10012);
			}
		}
	}

	/**
	 *根据联系人数据重新获取群选择状态
	 */
	private synchronized void reGetGroupChooseStatus(List<String> ccids,Mygroup excludeGroup){
		if(listData != null && listData.size()>0){
			if(ccids != null && ccids.size()>0){
				for(Mygroup group : listData){
					// The excluded group keeps whatever status it already had.
					if(excludeGroup!=null&&excludeGroup.getGid().equals(group.getGid())){continue;}
					String members = group.getMembers();
					if(members != null&&members.length()>0){
						try {
							boolean anySelected = false;
							boolean anyUnselected = false;
							int chooseStatus = 0;//1 全部选中 2 部分选中 0 未选中
							JSONArray jarr = new JSONArray(members);
							for(int i=0;i<jarr.length();i++){
								String ccid = jarr.getString(i);
								if(!TextUtils.isEmpty(userccid) && ccid.equals(userccid)){
									continue;
								}
								if(ccids.contains(ccid)){
									anySelected =true;
								}else{
									anyUnselected = true;
								}
							}
							if(anySelected && anyUnselected){
								chooseStatus = 2;
							}else if(anySelected && !anyUnselected){
								chooseStatus = 1;
							}else{
								chooseStatus = 0;
							}
							group.setChooseStatus(chooseStatus);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}else{
				// With no selection, every group is reset to unselected.
				for(Mygroup m:listData){
					m.setChooseStatus(0);
				}
			}
			adapter.setData(listData);
			adapter.notifyDataSetChanged();
		}
	}


	WeakRefHandler  handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message codes: 10000 shows the loaded list, 10012 fetches from the network, and
			// 100001 reloads from the database.
			case 10000://显示数据
				showView();
				break;

			case 10012://从网络获取数据
				getGroupData();
				break;

			case 100001://群数据更新
				initClassData();
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ContactManagerSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void notifyContactData(Mygroup nowgroup, String ccid, int status) {

	}

	@Override
	public void notifyGroupData() {
		// The reload goes through the handler, so initClassData runs in handleMessage rather than
		// inside the observer callback.
		handler.sendEmptyMessage(100001);
	}

	@Override
	public void notifyGroupView() {

	}

	@Override
	public void notifyPublicData() {

	}
}
