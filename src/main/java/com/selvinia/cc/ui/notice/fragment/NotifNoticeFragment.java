/*
 * Lists only notifications whose sort is 1, with the same footer, broadcast receiver and
 * event-listener wiring as the all-notifications tab. initData sets up the adapter and defers the
 * rest to NoticeInitRunnable, posted 50 ms later, instead of loading inline. Live events with any
 * other sort are ignored, so totalCount tracks only sort=1 rows, counted by countSortOneNotices.
 * When every counted row is listed, the footer is hidden outright instead of showing a history
 * link. History pages are appended only while autoLoading is set.
 */
package com.selvinia.cc.ui.notice.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.bean.NotifInfo;
import com.selvinia.cc.http.HttpApi;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.NotifListAdapter;
import com.selvinia.cc.ui.event.NotifEventListener;
import com.selvinia.cc.ui.event.NotifEventManager;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.LogUtil;
import com.selvinia.cc.util.image.ImageOptions;
import com.selvinia.cc.util.popubwindow.PopupHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.litepal.crud.DataSupport;

public class NotifNoticeFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, NotifListAdapter.OnItemActionListener, NotifListAdapter.OnImageClickListener, NotifEventListener{
	ListView listView;
	View footerView;
	TextView getMoreTv, getHistoryTv;
	NotifListAdapter adapter;
	DisplayImageOptions headOptions;
	static final int MSG_UPDATE_NOTIF = 99, MSG_ADD_NOTIF = 100, MSG_LOAD_MORE = 101, MSG_HISTORY_LOADED = 88, MSG_REFRESH= 444;
	String notifId;
	ArrayList<NotifBean> notifList;
	int lastVisiblePosition;
	HistoryReceiver historyReceiver;
	
	boolean hasNotifId = false;//数据是否带有id
	/**
	 * Set by markCurrentPosition; stays 0 when no item matches.
	 */
	int targetPosition = 0;
	boolean loadingHistory = false; //是否正在加载历史
	boolean autoLoading = false;
	int addedCount = 0;
	int pageSize = 10;//页面大小
	int totalCount = -1;
	String lastNid = "";//上次加载 位置
	Handler handler = new NoticeHandler(this, getActivity());
	
	public static NotifNoticeFragment newInstance(){
		return new NotifNoticeFragment();
	}
	
	final void showHistoryButton(){
		getMoreTv.setVisibility(View.INVISIBLE);
		getHistoryTv.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Each call starts a new NoticeHistoryLoadThread.
	 */
	final void startHistoryLoad(){
		new NoticeHistoryLoadThread(NotifNoticeFragment.this).start();
	}

	@SuppressLint("InflateParams")
	@Override
	public void findViews() {
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footerview_nto, null);
		getMoreTv = (TextView) footerView.findViewById(R.id.footerview_nto_getMore_tv);
		getHistoryTv = (TextView)footerView.findViewById(R.id.footerview_nto_getHistory_tv);
		// The history link gets the notice-specific string; this is the only footer difference
		// from the all tab.
		getHistoryTv.setText(getActivity().getResources().getString(R.string.str_getHistoryNotice));
		getHistoryTv.setOnClickListener(this);		
		listView = (ListView)view.findViewById(R.id.notif_notice_lv);
		listView.setOnScrollListener(this);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("notif_history_notice");
		historyReceiver = new HistoryReceiver();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
			getActivity().registerReceiver(historyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else{
			getActivity().registerReceiver(historyReceiver, filter);
		}
		NotifEventManager.getInstance().addListener(this);
		//head options
		headOptions = ImageOptions.getDisplayOptions(R.drawable.head_default_icon);
		notifList = new ArrayList<NotifBean>();
		adapter = new NotifListAdapter(getActivity(), headOptions);
		adapter.setOnItemActionListener((NotifListAdapter.OnItemActionListener) this);
		adapter.setOnImageClickListener((NotifListAdapter.OnImageClickListener)this);
		adapter.setList(notifList);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		adapter.setListView(listView);
		// The 50 ms delay lets initData and view setup return before NoticeInitRunnable runs.
		handler.postDelayed(new NoticeInitRunnable(this), 50);
	}
	
	final void readNotifIdFromIntent(){
		// Unlike the all tab there is no getActivity() null check, so this must run while the
		// fragment is attached.
		notifId = getActivity().getIntent().getStringExtra("key_id");
		if(!TextUtils.isEmpty(notifId)){
			hasNotifId = true;	
		}
	}
	
	final void countSortOneNotices(){
		// The raw condition "sort =1" matches the getSort()==1 filters in addNewNotif and
		// updateNotif, so the count and the list cover the same rows.
		totalCount = DataSupport.where("sort =1").count(NotifBean.class);//只统计 sort=1 的通知
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return LayoutInflater.from(getActivity()).inflate(R.layout.notifnoticefragment, null);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.footerview_nto_getHistory_tv:
			// Set before the request so onScroll no longer sets autoLoading; paging starts from
			// the last listed nid, or the previous lastNid when the list is empty.
			loadingHistory = true; 
			footerView.setEnabled(false);
			if(notifList.size()>0){
				lastNid = notifList.get(notifList.size()-1).getNid();
			}
			requestHistory(lastNid);
			break;
		}
	}

	private void requestHistory(String nid) {
		// Passes 1 as the fourth argument, where the all tab passes 0; the reply goes to
		// NoticeHistoryCallback.
		PopupHelper.getInstance().showLoading(getActivity(), listView);
		HttpApi.getInstance().getNotifHistory(getActivity(), CommonUtil.getUserId(getActivity()), 
				nid, 1, new NoticeHistoryCallback(this, getActivity(),false));
		
	}
	
	//保存notif 已存在或nid为空时返回null
	final NotifBean saveNotif(NotifBean notif){
		// Same insert rules as the all tab: the object comes back after saving, or null for an
		// empty or already stored nid, and getInfo() must be non-null on insert.
		NotifBean newBean = notif;
		String nid = notif.getNid();
		if(!TextUtils.isEmpty(nid)){
			List<NotifBean> mList = DataSupport.where("nid=?",nid).find(NotifBean.class);
			if(mList != null && mList.size() > 0){
				//db exist notif returen null
				newBean = null;
			} else{
				NotifInfo info = notif.getInfo();
				notif.setIsread(1);
				notif.setReceipt(info.receipt);
				notif.setTimer(info.timer);
				notif.setStatus(0);
				if(notif.attach!=null && notif.attach.length > 0){
					JSONArray mAjArray = new JSONArray();
					for(String attById : notif.attach){
						mAjArray.put(attById);
					}
					notif.setAttachs(mAjArray.toString());
				}
				notif.setReceivetime(System.currentTimeMillis());
				notif.save();
			}
		} else{
			newBean = null;
		}
		return newBean;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/*加载更多*/
	final void loadMoreNotices(){
		// Load-more runs on a new NoticeLoadMoreThread rather than through the handler.
		new NoticeLoadMoreThread(NotifNoticeFragment.this).start();
	}
	
	/*找到当前id的position*/
	void markCurrentPosition(ArrayList<NotifBean> mList) {
		// There is no break, so the last match wins: nids [a, b, a] with notifId a gives 2. A null
		// notifId never matches, because equals(null) is false.
		for(int i = 0 ; i < mList.size() ;i ++){
			if(mList.get(i).getNid().equals(notifId)){
				targetPosition = i;
			}
		}
	}

	//==================================滑动处理
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when scrolling stops with the footer, at position adapter.getCount(), as the last
		// visible row, unless autoLoading has been set.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
			&& lastVisiblePosition == adapter.getCount()) {
			LogUtil.debug("NTOLIST 自动加载数据");
			if (!autoLoading) {
				loadMoreNotices();
			}
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
		if(totalCount >=0){
			// The footer counts as a row, so totalCount 12 matches at 13 rows; the footer is then
			// hidden unless history was requested.
			if(totalItemCount == totalCount+1){
				if(!loadingHistory){
					autoLoading = true;
					hideFooter();
				}
			}
		}
	}

	final void hideFooter(){
		footerView.setVisibility(View.GONE);
	}
	
	/**
	 * 换成
	 * @param newNotif
	 */
	protected void replaceNotif(NotifBean newNotif) {
		// Replaces only the first item with a matching nid; the update message is sent even
		// without a match.
		if(newNotif!=null&&notifList!=null && notifList.size() > 0){
			
			for(int i=0;i<notifList.size();i++){
				NotifBean bean = notifList.get(i);
				if(bean!=null &&bean.getNid().equals(newNotif.getNid())){
					notifList.set(i, newNotif);
					break;
				}
			}
			handler.sendEmptyMessage(MSG_UPDATE_NOTIF);
		}
	
	}

	@Override
	public void addNewNotif(NotifBean newNotif, boolean isOther) {
		// Only sort 1 notices are counted and prepended, keeping totalCount in line with the
		// sort=1 rows shown.
		if(newNotif != null && newNotif.getSort()==1){
			totalCount ++;
			addedCount ++;
			notifList.add(0, newNotif);
			adapter.setList(notifList);
			handler.sendEmptyMessage(MSG_ADD_NOTIF);
		}
	}

	@Override
	public void updateNotif(NotifBean newNotif) {
		// Updates for other sorts are dropped, since such items never enter this list.
		if(newNotif != null && newNotif.getSort() == 1){
			replaceNotif(newNotif);
		}
	}

	class HistoryReceiver extends BroadcastReceiver{
		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("notif_history_notice")){
				ArrayList<NotifBean> mList = (ArrayList<NotifBean>) intent.getSerializableExtra("key_notif_history_notice");
				if(mList!=null && mList.size()>0){
					//totalCount change 
					totalCount+=mList.size();
					if(autoLoading){
						notifList.addAll(mList);
						handler.sendEmptyMessage(MSG_HISTORY_LOADED);
					}
				}
			}
		}
	}
	
	@Override
	public void onNotifStatus(NotifBean notif, String tag, boolean isTemp) {
	}

	@Override
	public void onNotifProgress(NotifBean notif, int progress) {
	}

	@Override
	public void openImageViewer(ArrayList<String> list, int position) {
		// position is not checked against the list size here.
		if (list != null && list.size() > 0 && position >= 0) {
			Intent intent = new Intent(getActivity(), ViewImageActivity.class);
			intent.putStringArrayListExtra("select_image", list);
			intent.putExtra("position", position);
			intent.putExtra("from", "notice");
			startActivity(intent);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the listener and receiver registrations made in initData, then empties notifList.
		NotifEventManager.getInstance().removeListener(this);
		if(historyReceiver != null){
			getActivity().unregisterReceiver(historyReceiver);
		}
		if(notifList != null){
			notifList.clear();
		}
	}
}
