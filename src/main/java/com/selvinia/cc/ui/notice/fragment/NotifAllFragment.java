/*
 * Shows every stored notification in a ListView whose footer offers load-more and a server history
 * request. initData wires the adapter and registers a broadcast receiver for "notif_history_all"
 * and a NotifEventManager listener. It then starts the local load thread, counts stored rows into
 * totalCount, reads a target id from the host Intent and queues a load-more task. Scroll callbacks
 * compare the row count with totalCount to decide when the footer switches to its history link.
 * Live events and history broadcasts change notifList and totalCount together and then signal the
 * handler; onDestroy undoes both registrations.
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

public class NotifAllFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, NotifListAdapter.OnItemActionListener, NotifListAdapter.OnImageClickListener, NotifEventListener{
	ListView listView;
	View footerView;
	TextView getMoreTv, getHistoryTv;
	NotifListAdapter adapter;
	DisplayImageOptions headOptions;
	static final int MSG_UPDATE_NOTIF = 99, MSG_ADD_NOTIF = 100, MSG_LOAD_MORE = 101, MSG_HISTORY_LOADED = 88, MSG_REFRESH= 444;
	String notifId;
	int lastVisiblePosition;
	HistoryReceiver historyReceiver;
	
	boolean hasNotifId = false;//数据是否带有id
	int position = 0;
	ArrayList<NotifBean> notifList = new ArrayList<>();
	boolean loadingHistory = false; //是否正在加载历史
	boolean autoLoading = false;
	int addedCount = 0;
	int pageSize = 10;//页面大小
	/**
	 * Count of notices the list should reach; -1 until countStoredNotices runs, and onScroll skips
	 * its end check while it is negative.
	 */
	int totalCount = -1;
	String lastNid = "";//上次加载 位置
	Handler handler = new AllHistoryHandler(this, getActivity());
	
	/**
	 * INVISIBLE keeps the load-more text's space in the footer while the history link shows.
	 */
	final void showHistoryButton(){
		getMoreTv.setVisibility(View.INVISIBLE);
		getHistoryTv.setVisibility(View.VISIBLE);
	}
	
	final void loadLocalNotices(){
		new AllLocalLoadThread(NotifAllFragment.this).start();
	}

	public static NotifAllFragment newInstance() {
		return new NotifAllFragment();
	}

	@SuppressLint("InflateParams")
	@Override
	public void findViews() {
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footerview_nto, null);
		getMoreTv = (TextView) footerView.findViewById(R.id.footerview_nto_getMore_tv);
		getHistoryTv = (TextView)footerView.findViewById(R.id.footerview_nto_getHistory_tv);
		getHistoryTv.setOnClickListener(this);
		
		listView = (ListView)view.findViewById(R.id.notif_all_lv);
		listView.setOnScrollListener(this);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("notif_history_all");
		historyReceiver = new HistoryReceiver();
		// From Android 13 (TIRAMISU) the receiver is registered as not exported, so only
		// broadcasts from this app reach it; older versions lack that overload.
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
		// The footer is added before setAdapter because older ListView versions reject
		// addFooterView once an adapter is set.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		adapter.setListView(listView);
		//load data
		loadLocalNotices();//开启本地读取
		countStoredNotices();//通知数据量统计
		readNotifIdFromIntent();
		loadMoreNotices();
	}
	
	/**
	 * hasNotifId turns true only for a non-empty "key_id" extra and is never reset here.
	 */
	private void readNotifIdFromIntent() {
		if(getActivity() != null){
			notifId = getActivity().getIntent().getStringExtra("key_id");
			if(!TextUtils.isEmpty(notifId)){
				hasNotifId = true;	
			}
		}
	}
	
	
	private void countStoredNotices() {
		totalCount = DataSupport.count(NotifBean.class);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return LayoutInflater.from(getActivity()).inflate(R.layout.notifallfragment, null);
	}

	@Override
	public void onClick(View v) {
		// Disables the footer and sets loadingHistory so onScroll stops setting autoLoading, then
		// pages from the nid of the last listed item; with an empty list lastNid keeps its earlier
		// value, "" at first.
		switch(v.getId()){
		case R.id.footerview_nto_getHistory_tv:
			footerView.setEnabled(false);
			loadingHistory = true;
			if(notifList.size()>0){
				lastNid = notifList.get(notifList.size()-1).getNid();
			}
			requestHistory(lastNid);
			break;
		}
	}
	
	/*getHistory请求历史数据*/
	private void requestHistory(String nid) {
		// Passes 0 as the fourth argument, where the notice tab passes 1; the reply goes to
		// AllHistoryCallback.
		PopupHelper.getInstance().showLoading(getActivity(), listView);
		HttpApi.getInstance().getNotifHistory(getActivity(), CommonUtil.getUserId(getActivity()), 
				nid, 0, new AllHistoryCallback(this, getActivity(),false));
		
	}


	//保存notif 已存在或nid为空时返回null
	final NotifBean saveNotif(NotifBean notif){
		// On insert the same object is returned, so a null result means nothing was saved.
		NotifBean newBean = notif;
		String nid = notif.getNid();
		if(!TextUtils.isEmpty(nid)){
			List<NotifBean> mList = DataSupport.where("nid=?",nid).find(NotifBean.class);
			if(mList != null && mList.size() > 0){
				//db exist notif returen null
				newBean = null;
			} else{
				// getInfo() must be non-null here; receipt and timer are copied from it, the row
				// is marked read with status 0, and attach ids become a JSON array string, e.g.
				// {"a1","a2"} is stored as ["a1","a2"].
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
	private void loadMoreNotices(){
		// Load-more is queued on handler as AllLoadMoreRunnable rather than run inline.
		handler.post(new AllLoadMoreRunnable(this));
	}

	//==================================滑动处理
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The adapter's rows fill positions 0..count-1, so the footer sits at adapter.getCount();
		// e.g. with 10 notices this fires when scrolling stops with position 10, the footer, last
		// on screen.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisiblePosition == adapter.getCount()) {
			if (!autoLoading) {
				loadMoreNotices();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		LogUtil.debug("onScroll has running---");
		// With firstVisibleItem 5 and 6 rows visible this gives 10.
		lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
		// totalItemCount includes the footer, so with totalCount 25 the check matches at 26 rows,
		// when every counted notice is listed; automatic loading then stops and the history link
		// appears, unless history was already requested.
		if(totalCount >=0){
			//显示数据正好完毕
			if(totalItemCount == totalCount+1){
				//是否已经加载过历史
				if(!loadingHistory){
					autoLoading = true;
					showHistoryButton();
				}
			}
		}
	}

	private void freshList(){
	}

	/**
	 * 隐藏footerview
	 */
	final void hideFooter(){
		// GONE frees the footer's space entirely, unlike showHistoryButton.
		footerView.setVisibility(View.GONE);
	}
	
	/**
	 * 换成
	 * @param newNotif
	 */
	protected void replaceNotif(NotifBean newNotif) {
		// Only the first item with a matching nid is replaced; the update message is still sent
		// when nothing matched.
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
		if(newNotif != null){
			// Both counters grow per live notice so the onScroll end check stays in step with the
			// list; the newest goes to index 0.
			totalCount ++;
			addedCount ++;
			notifList.add(0, newNotif);
			adapter.setList(notifList);
			handler.sendEmptyMessage(MSG_ADD_NOTIF);
		}
	}

	@Override
	public void updateNotif(NotifBean newNotif) {
		if(newNotif != null){
			LogUtil.debug("updatento all nid"+newNotif.getNid());
			replaceNotif(newNotif);
		}
	}


	class HistoryReceiver extends BroadcastReceiver{//接收历史data	
		@Override
		public void onReceive(Context context, Intent intent) {
			// Appends the page at the end and raises totalCount by its size, e.g. 10 rows move the
			// end check from 26 to 36 rows; an empty or missing list changes nothing.
			if(intent.getAction().equals("notif_history_all")){
				ArrayList<NotifBean> mList = (ArrayList<NotifBean>) intent.getSerializableExtra("key_notif_history_all");
				if(mList!=null && mList.size()>0){
					notifList.addAll(mList);
					//totalCount change
					totalCount+=mList.size();
					adapter.setList(notifList);
					handler.sendEmptyMessage(MSG_HISTORY_LOADED);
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
