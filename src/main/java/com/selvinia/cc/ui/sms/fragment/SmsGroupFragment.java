/*
 * Shows the groups a user can send SMS to and lets them open or create one. initClassData queries
 * local groups ordered by pid descending and posts message 10000; if none are stored and group
 * data is not yet loaded, it posts 10012 to fetch them through the host BaseActivity. showView
 * filters and sorts the list, then switches between the no-data layout and the scrolling list.
 * Broadcasts for a created or deleted group and DataObserverManager group notifications each
 * trigger a full reload. The observer and receiver registered during setup are released in
 * onDestroy.
 */
package com.selvinia.cc.ui.sms.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.receiver.SmsGroupChangedReceiver;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.GroupListAdapter;
import com.selvinia.cc.ui.observer.GroupDataListener;
import com.selvinia.cc.ui.observer.DataObserverManager;
import com.selvinia.cc.ui.sms.SmsChooseClass;
import com.selvinia.cc.ui.sms.SmsGroupEdit;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.image.ImageOptions;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.comparator.MygroupComparator;
import com.selvinia.cc.util.LogUtil;
import com.selvinia.cc.util.CommonUtil;

import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 短信群组列表fragment
 *
 */
public class SmsGroupFragment extends BaseFragment implements
		View.OnClickListener,GroupDataListener {

	private LinearLayout noData;

	private ScrollView hasData;

	private RelativeLayout addGroup;
	/**
	 * 群组列表
	 */
	private MyListView classes;
	
	private List<Mygroup> listData;
	
	private final String TAG = SmsGroupFragment.class.getSimpleName();
	
	/**
	 * Registered in initData through registReceivers and unregistered in onDestroy.
	 */
	private SmsGroupChangedReceiver newSmsReceiver;
	
	GroupListAdapter adapter;
	
	/**
	 * Created in initData; showView uses it to order the filtered list.
	 */
	private MygroupComparator comparator;
	
	@Override
	public void findViews() {
		noData = (LinearLayout) view.findViewById(R.id.smsgroup_nodate_ll);
		hasData = (ScrollView) view.findViewById(R.id.smsgroup_hasdata_ll);
		classes = (MyListView) view.findViewById(R.id.smsgroup_classes_lv);
		addGroup = (RelativeLayout) view.findViewById(R.id.smsgroup_addgroup);
	}

	@Override
	public void setListener() {
		// Unregistered in onDestroy, so group notifications stop once the fragment is destroyed.
		DataObserverManager.getInstance().register(this);
		addGroup.setOnClickListener(this);
		classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Mygroup bean = adapter.getGroup(arg2);
				if(bean == null){
					return;
				}
				Intent intent = new Intent(getActivity(),SmsGroupEdit.class);
	    		// SmsGroupEdit gets the group's gid under "keygid" and the mode
	    		// "add_sms_group_member".
	    		intent.putExtra("keygid",bean.getGid());
	    		intent.putExtra("keyfrom", "add_sms_group_member");
	    		startActivity(intent);
			}
		});
	}
	

	@Override
	public void initData(Bundle savedInstanceState) {
		LogUtil.debug(TAG, TAG + "  initData ");
		DisplayImageOptions options = ImageOptions.getOptions(R.drawable.group_default);
		comparator = new MygroupComparator();
		adapter = new GroupListAdapter(getActivity(),options);		
		classes.setAdapter(adapter);
		registReceivers();
		initClassData();
	}
	
	/**
	 * 注册广播监听器
	 */
	private void registReceivers(){
		IntentFilter filter = new IntentFilter();
		// Both actions cause a full reload; the Mygroup passed to the callbacks is not used.
		filter.addAction("xwg.cc.com.action.newsmsgroupsucess");
		filter.addAction("xwg.cc.com.action.deletesmsgroupsuccess");
		newSmsReceiver = new SmsGroupChangedReceiver() {
			@Override
			public void newSmsGroup(Mygroup item) {
				initClassData();
			}

			@Override
			public void deleteSmsGroup(Mygroup item) {
				initClassData();
			}
		};
		getActivity().registerReceiver(newSmsReceiver, filter);
	}
	
WeakRefHandler handler = new WeakRefHandler(getActivity()){
		
		@Override
		public void handleMessage(Message msg) {
			// The codes match SmsGroupDiy's: 100001 reloads, 10012 fetches groups, 10000 renders.
			switch (msg.what) {
			case 100001:
				initClassData();
				break;
			case 10012:
				// The fragment may be detached by the time the message arrives; the cast requires
				// the host to be a BaseActivity.
				if (getActivity() != null) {
					((BaseActivity) getActivity()).getGroupData();
				}
				break;
			case 10000:
				showView();
				break;
			}
		}
	};
		
	/**
	 * 刷新群列表
	 */
	final void showView() {
		if(listData != null && listData.size()>0){
			
			// Filtering runs before sorting, and a list that filtering empties shows the no-data
			// layout.
			listData = CommonUtil.filterGroups(listData);
			
			// The comparator decides the order; Collections.sort is stable, so groups it ranks
			// equal keep the query's pid-descending order.
			Collections.sort(listData, comparator);
			if(listData != null && listData.size() > 0){
				noData.setVisibility(View.GONE);
				hasData.setVisibility(View.VISIBLE);
				adapter.setData(listData);
				adapter.notifyDataSetChanged();
			}else{
				noData.setVisibility(View.VISIBLE);
				hasData.setVisibility(View.GONE);
			}
		}else{
			noData.setVisibility(View.VISIBLE);
			hasData.setVisibility(View.GONE);
		}
	}	
		
	final void initClassData() {
		// AND binds tighter than OR, so this matches type 1 groups plus type 3 groups with isowner
		// 1.
		listData = DataSupport.where("type=3 and isowner = 1 or type = 1").order("pid desc").find(Mygroup.class);
		if(listData != null && listData.size() > 0){
			handler.sendEmptyMessage(10000);
		}else if(!XwgcApplication.getInstance().groupDataLoaded){
			// The fetch is requested only while the app has not loaded group data. After that, an
			// empty query shows the empty-state layout.
			handler.sendEmptyMessage(10012);
		}else{
			handler.sendEmptyMessage(10000);
		}
}
	
	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_smsgroup, null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.smsgroup_addgroup://添加群
				getActivity().startActivity(new Intent(getActivity(),SmsChooseClass.class).putExtra("key_from","create_sms_group"));
				break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		DataObserverManager.getInstance().unregister(this);
		// The null check covers a fragment destroyed before initData registered the receiver.
		if(newSmsReceiver != null){
			getActivity().unregisterReceiver(newSmsReceiver);
		}
	}

	@Override
	public void notifyPublicData() {
		
	}

	@Override
	public void notifyContactData(Mygroup arg0, String arg1, int arg2) {
		
	}

	@Override
	public void notifyGroupData() {
		// The reload is posted as 100001, which runs initClassData.
		handler.sendEmptyMessage(100001);
	}
}
