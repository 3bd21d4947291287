/*
 * Opens one of the storage screens for the tapped list row once a school id is known. A tap
 * records the row index, then the school id is resolved in one of three ways: from the user's
 * school bean, from the distinct groups the user belongs to, or from a school picker that reports
 * back through selectSchool. Every path that finds an id saves it in shared preferences under
 * "schoo_id" before calling clickPan. The activity registers as a school-selection observer in
 * setListener and unregisters in onDestroy.
 */
package com.selvinia.cc.ui.pan;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.SchoolBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.PanListNewAdapter;
import com.selvinia.cc.ui.observer.SelectSchoolDataObserver;
import com.selvinia.cc.ui.observer.SelectSchoolManagerSubject;
import com.selvinia.cc.ui.pay.bjns.SelectSchoolActivity;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanListNewActivity extends BaseActivity implements SelectSchoolDataObserver {
	private ListView listview_pan;

	/**
	 * Row index of the most recent tap. clickPan reads it even when the id arrives later from the
	 * picker, so that path uses the index stored before the picker opened.
	 */
	private int cposition;
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_pan_list_new, null);
	}
	@Override
	protected void findViews() {
		listview_pan = (ListView) findViewById(R.id.listview_pan);
	}

	@Override
	protected void setListener() {
		SelectSchoolManagerSubject.getInstance().registerDataSubject(this);
		listview_pan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,	long arg3) {
				// Stored before resolution starts because every route ends in clickPan, which
				// chooses the target screen from this value.
				cposition = position;
				initPanMuilSchoolNew();
			}
		});
	}
	@Override
	protected void initData() {
		changeCenterContent(getString(R.string.str_pan));
		PanListNewAdapter adapter = new PanListNewAdapter(this);
		listview_pan.setAdapter(adapter);
	}
	
	/**
	 * Fallback used when the school bean has no usable id. Groups are keyed by pid so that
	 * repeated pids count once. For example, three groups with pids A, A, A give one key, so A is
	 * used directly. Two different pids open the picker. An empty list starts a group fetch, or
	 * shows a network toast when offline.
	 */
	private void initPanMuilSchool(){
		try {
			List<Mygroup> lists = XwgUtils.getExceptCustomGroupList();
			if(lists != null && lists.size() > 0){
				Map<String,Mygroup> maps = new HashMap<String, Mygroup>();
				for (Mygroup mygroup : lists) {
					maps.put(mygroup.getPid(), mygroup);
				}
				if(maps.size() > 0){
					if(maps.size() == 1){
						Mygroup group = lists.get(0);
						if(group != null && !StringUtil.isEmpty(group.getPid())){
							String schoo_id = group.getPid();
						    SharePrefrenceUtil.instance(getApplicationContext()).saveString("schoo_id", schoo_id);
						    clickPan(schoo_id);
						}
						
					}else{
						startActivity(new Intent(this, SelectSchoolActivity.class).putExtra("from","click_pan"));
					}
				}
			}else{
				if(NetworkUtils.hasNetWork(this)){
					// On this branch no screen is opened; only the toast shows and the fetch
					// starts.
					Utils.showToast(this, "正在获取班级组织数据,请稍候...");
					getGroupData();
				}else{
					Utils.showToast(this, getResources().getString(R.string.str_network_failed));
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void initPanMuilSchoolNew(){
		try {
			SchoolBean schoolBean = XwgUtils.getSchIdByUserType();
			// A null bean or an id of zero or less drops to the group-based lookup. When there is
			// exactly one school, the picker is skipped. A positive id with any other count opens
			// the picker tagged "click_pan".
			if(schoolBean != null &&  schoolBean.sch_id > 0){
				if(schoolBean.sch_nums == 1){
					String schoo_id = schoolBean.sch_id+"";
					SharePrefrenceUtil.instance(getApplicationContext()).saveString("schoo_id", schoo_id);
					clickPan(schoo_id);
				}else{
					startActivity(new Intent(this, SelectSchoolActivity.class).putExtra("from","click_pan"));
				}
			}else{
				initPanMuilSchool();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void selectSchool(RoleInfo roleInfo,String from) {
		// The picker is shared with other screens, so only results tagged "click_pan" are acted
		// on. The role's topoid becomes the school id.
		if(roleInfo != null && "click_pan".equals(from)){
			String schoo_id = roleInfo.topoid+"";
			SharePrefrenceUtil.instance(getApplicationContext()).saveString("schoo_id", schoo_id);
			clickPan(schoo_id);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering keeps the singleton subject from holding and calling a destroyed activity.
		SelectSchoolManagerSubject.getInstance().unregisterDataSubject(this);
	}
	private void clickPan(String school_id){
		// An empty id ends the flow without navigating.
		if(StringUtil.isEmpty(school_id)){
			return ;
		} 
		Intent intent = new Intent();
		PanBeanNew pan = new PanBeanNew();
		// Each row starts at the root directory "0" with no pan id and no top pid.
		pan.setPan_id("");
		pan.setDir_id("0");
		pan.setTop_pid("");
		// Rows 0 to 4 open the directory list for the school, org, personal, collection and
		// recycle subjects. Row 5 opens the transfer screen with a pan that has no subject set.
		switch (cposition) {
		case 0:
			pan.setSubject("school");
			intent.setClass(this, PanDirListNewActivity.class);
			intent.putExtra("pan", pan);
			break;
		case 1:
			pan.setSubject("org");
			intent.setClass(this, PanDirListNewActivity.class).putExtra("pan", pan);
			break;
		case 2:
			pan.setSubject("personal");
			intent.setClass(this, PanDirListNewActivity.class).putExtra("pan", pan);
			break;
		case 3:
			pan.setSubject("collection");
			intent.setClass(this, PanDirListNewActivity.class).putExtra("pan", pan);
			break;
		case 4:
			pan.setSubject("recycle");
			intent.setClass(this, PanDirListNewActivity.class).putExtra("pan", pan);
			break;
		case 5:
			intent.setClass(this, PanTransmitActivity.class).putExtra("pan", pan);
			break;		
		}
		// Every navigation is started with request code 10001.
		startActivityForResult(intent, 10001);
	}
}
