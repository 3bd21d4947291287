/*
 * Shows the user's SMS groups as a list, or an empty-state layout when there are none. initData
 * builds the pid comparator and the adapter, registers a broadcast receiver for the group-created
 * and group-deleted actions, and then reads the groups from the LitePal database. loadGroups does
 * not touch the views itself; it reports its outcome to the handler as a message code.
 * refreshGroupList filters the shared groups list, sorts it and fills the adapter. The fragment
 * also subscribes to GroupEventManager so that a finished group sync posts a handler message, and
 * onDestroy undoes both registrations.
 */
package com.selvinia.cc.ui.notice.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.receiver.SmsGroupChangedReceiver;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.GroupListAdapter;
import com.selvinia.cc.ui.observer.GroupEventListener;
import com.selvinia.cc.ui.observer.GroupEventManager;
import com.selvinia.cc.ui.notice.sms.SmsChooseClass;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.GroupUtils;
import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.image.ImageOptions;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.SmsGroupPidComparator;

import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SmsGroupFragment extends BaseFragment implements
		View.OnClickListener,GroupEventListener {
	private final String logTag = SmsGroupFragment.class.getSimpleName();
	private LinearLayout noDataLayout; //无数据显示布局
	private ScrollView hasDataLayout; //有数据显示布局
	private MyListView classesListView; //班级列表
	private RelativeLayout addGroupLayout; //添加群组按钮布局
	GroupListAdapter groupAdapter;
	private List<Mygroup> groups; //群组列表
	private SmsGroupPidComparator pidComparator; //群组比较器
	
	/**
	 * Receives the message codes posted by loadGroups and onGroupSynced.
	 */
	WeakRefHandler handler = new SmsGroupHandler(this, getActivity());

	
	private SmsGroupChangedReceiver changedReceiver;

	/**
	 * Filters with GroupUtils.filterGroups, sorts with pidComparator and hands the result to the
	 * adapter. It needs the views from initViews and the adapter and comparator from initData, so
	 * it can only run after both.
	 */
	final void refreshGroupList(){
		if (groups != null && groups.size() > 0) {
			groups = GroupUtils.filterGroups(groups);
			//排序
			Collections.sort(groups, pidComparator);
		
			// Checked again because filtering can leave the list empty or null, and that case must
			// fall back to the empty-state layout.
			if (groups != null && groups.size() > 0) {
				//显示
				noDataLayout.setVisibility(View.GONE);
				hasDataLayout.setVisibility(View.VISIBLE);
				// 刷新
				groupAdapter.setData(groups);
				groupAdapter.notifyDataSetChanged();
			} else {
				noDataLayout.setVisibility(View.VISIBLE);
				hasDataLayout.setVisibility(View.GONE);
			}
		} else {
			noDataLayout.setVisibility(View.VISIBLE);
			hasDataLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void initViews() {
		noDataLayout = (LinearLayout) rootView.findViewById(R.id.smsgroup_nodate_ll);
		hasDataLayout = (ScrollView) rootView.findViewById(R.id.smsgroup_hasdata_ll);
		classesListView = (MyListView) rootView.findViewById(R.id.smsgroup_classes_lv);
		addGroupLayout = (RelativeLayout) rootView.findViewById(R.id.smsgroup_addgroup);
	}



	@Override
	public void initListeners() {
		GroupEventManager.getInstance().register(this);
		addGroupLayout.setOnClickListener(this);
		classesListView.setOnItemClickListener(new SmsGroupItemClickListener(
				this));
	}
	
	@Override
	public void initData(Bundle bundle) {
		LogUtils.debug(logTag ,logTag + "  initData ");
		DisplayImageOptions 	imageOptions = 
			ImageOptions.getOptions(R.drawable.group_default);
		// 群组 比较器
		pidComparator = new SmsGroupPidComparator();
		// 适配器
		groupAdapter = new GroupListAdapter(this.getActivity(), imageOptions);

		classesListView.setAdapter(groupAdapter);
		
		// The receiver is registered before the first load so that create and delete broadcasts
		// reach this fragment; onDestroy unregisters it.
		registerReceiver2();
		loadGroups();	
	}

	private void registerReceiver2() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("xwg.cc.com.action.newsmsgroupsucess");
		filter.addAction("xwg.cc.com.action.deletesmsgroupsuccess");
		changedReceiver = new SmsGroupChangedListener(this);
		this.getActivity().registerReceiver(changedReceiver, filter);
	}

	
	/**
	 * 读取数据库 获取短信群组
	 * 
	 */
	final void loadGroups() {
		// SQL AND binds tighter than OR, so this matches type 3 groups with isowner 1 plus every
		// type 1 group, newest pid first.
		groups = DataSupport
				.where("type=3 and isowner = 1 or type = 1")
				.order("pid desc").find(Mygroup.class);
		if(groups != null && groups.size() > 0){
			handler.sendEmptyMessage(10000);
		}else{
			// If the table is empty while the application-wide groupsLoading flag is set, nothing
			// is posted here; onGroupSynced posts a message once syncing reports completion.
			if(!XwgcApplication.getInstance().groupsLoading){
				handler.sendEmptyMessage(10012);
			}
		} 
	}





	
	
	@Override
	public View createView(LayoutInflater inflater) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_smsgroup, null);
		return view;
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the chooser with KEY_FROM set to "create_sms_group", which makes
		// SmsChooseClass.initData use its single-select member mode.
		case R.id.smsgroup_addgroup: 
			//创建群组
			 this.getActivity().startActivity(new Intent(this.getActivity(), SmsChooseClass.class)
			.putExtra(SmsChooseClass.KEY_FROM, "create_sms_group"));
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initListeners; the receiver is only unregistered if
		// initData created it.
		GroupEventManager.getInstance().unregister(this);
		if (changedReceiver != null) {
			this.getActivity().unregisterReceiver(changedReceiver);
		}
	}

	@Override
	public void onGroupSynced() {
		handler.sendEmptyMessage(100001);
	}



	@Override
	public void onGroupsUpdated() {
		
	}
	
	@Override
	public void onGroupMemberChanged(Mygroup group, String msg, int type) {
		
	}

}
