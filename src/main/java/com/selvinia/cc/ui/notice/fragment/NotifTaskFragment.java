/*
 * Lists task notifications, the stored records with sort 2, in a ListView whose footer can fetch
 * older tasks from the server. initData registers a receiver for "notif_history_task" and
 * registers the fragment with NotifEventManager, builds the adapter over notifList and posts an
 * InitRunnable after 50 ms; onDestroy undoes both registrations. Live events insert or replace
 * entries in notifList and signal uiHandler, while scrolling idle onto the footer starts a
 * LoadMoreThread until historyRequested is set. totalCount holds the number of stored task
 * records, stays -1 until counted, and is compared with the list's row count to decide when the
 * footer goes.
 */
package com.selvinia.cc.ui.notice.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.observer.NotifEventListener;
import com.selvinia.cc.ui.observer.NotifEventManager;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.LogUtil;
import com.selvinia.cc.util.image.ImageOptions;
import com.selvinia.cc.util.popubwindow.PopupHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.litepal.crud.DataSupport;

public class NotifTaskFragment extends BaseFragment implements View.OnClickListener,AbsListView.OnScrollListener,NotifListAdapter.OnItemActionListener,NotifListAdapter.OnImageClickListener, NotifEventListener {
	/**
	 * Codes for uiHandler; this class itself sends MSG_NEW_ITEM, MSG_UPDATE_ITEM and
	 * MSG_HISTORY_LOADED.
	 */
	static final int MSG_NEW_ITEM=100, MSG_REFRESH=101;
	static final int MSG_UPDATE_ITEM=99,MSG_HISTORY_LOADED=88,MSG_RESERVED=444;
	DisplayImageOptions displayOptions;
	//footer view
	View footerView;
	TextView getMoreView,getHistoryView;
	ListView listView;
	NotifListAdapter adapter;

	/**
	 * The adapter's data: live tasks are inserted at index 0 and history is appended at the end,
	 * so the last entry is the oldest listed.
	 */
	ArrayList<NotifBean> notifList;
	/**
	 * Index of the last visible row, including the footer, as set by onScroll.
	 */
	int lastVisibleItem;

	HistoryReceiver historyReceiver;
	public static NotifTaskFragment newInstance(){
		return new NotifTaskFragment();
	}

	//a handler to process UI inforamtion
		Handler uiHandler=new UiHandler(this,getActivity());
		//add auto load more when the list view reach the last item,but no more 'get more' view 
		//show up to click .
		boolean hasTaskId=false;
		int selectedIndex=0;
		String taskId;

		/**
		 * INVISIBLE rather than GONE keeps the space of the "get more" text, so the footer keeps
		 * its height.
		 */
		final void showGetHistoryFooter(){
			LogUtil.debug("showFooterViewGetHistory has run");
			getMoreView.setVisibility(View.INVISIBLE);
			getHistoryView.setVisibility(View.VISIBLE);
		}
		final void loadLocalTasks(){
			new LocalTasksThread(this).start();
		}

		/**
		 * loadingHistory is set by the history click and stops onScroll from hiding the footer;
		 * historyRequested is set once every stored task is listed, which ends auto-loading and
		 * lets HistoryReceiver append to the list.
		 */
		boolean loadingHistory=false,historyRequested=false;
		int newCount=0,pageSize=10;
		/**
		 * -1 means not yet counted; onScroll ignores the footer check until it is 0 or more.
		 */
		int totalCount=-1;
		@SuppressLint("InflateParams")
		@Override
		public void findViews() {
			footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footerview_nto, null);
			getMoreView = (TextView) footerView.findViewById(R.id.footerview_nto_getMore_tv);
			getHistoryView = (TextView) footerView.findViewById(R.id.footerview_nto_getHistory_tv);
			getHistoryView.setText(getResources().getString(R.string.str_getHistoryTask));
			getHistoryView.setOnClickListener(this);
			listView=(ListView) view.findViewById(R.id.notif_task_lv);
			listView.setOnScrollListener(this);
		}

		@Override
		public void setListener() {
			
		}

		@Override
		public void initData(Bundle savedInstanceState) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("notif_history_task");
			historyReceiver = new HistoryReceiver();
			// Registered on the activity here and unregistered in onDestroy, so the two must stay
			// paired.
			getActivity().registerReceiver(historyReceiver,filter);
			NotifEventManager.getInstance().register(this);
		
			displayOptions=ImageOptions.getDisplayOptions(R.drawable.head_default_icon);
			notifList=new ArrayList<NotifBean>();
			adapter=new NotifListAdapter(getActivity(), displayOptions);
			adapter.setOnItemActionListener((NotifListAdapter.OnItemActionListener)this);
			adapter.setOnImageClickListener((NotifListAdapter.OnImageClickListener)this);
			adapter.setData(notifList);
			// The footer is added before setAdapter, which ListView requires on releases before
			// API 19.
			listView.addFooterView(footerView);
			listView.setAdapter(adapter);
			adapter.setListView(listView);
			uiHandler.postDelayed(new InitRunnable(this),50);
		}

		/**
		 * hasTaskId becomes true only for a non-empty "key_id" extra; it is never reset to false
		 * here.
		 */
		final void readTaskIdFromIntent(){
			taskId=getActivity().getIntent().getStringExtra("key_id");
			if(!TextUtils.isEmpty(taskId)) hasTaskId=true;
		}
		//simply count total task records
		final void countTasks(){
			// Counts the same sort value, 2, that onNotifAdded and onNotifUpdated accept.
			totalCount=DataSupport.where("sort =2").count(NotifBean.class);
		}
		
		@SuppressLint("InflateParams")
		@Override
		public View getFramentLayout(LayoutInflater inflater) {
			View layout = LayoutInflater.from(getActivity()).inflate(R.layout.notiftaskfragment, null);
			return layout;
		}
		
		
		/**
		 * Nid sent as the history cursor; if the list is empty it keeps its previous value, "" at
		 * first.
		 */
		String lastNid="";
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.footerview_nto_getHistory_tv:
				// Marks the request as running and disables the footer so it cannot be triggered
				// twice, then asks from the nid of the oldest listed entry.
				loadingHistory=true;
				footerView.setEnabled(false);
				int size=notifList.size();
				if(size>0) {
					lastNid=notifList.get(size-1).getNid();
				}
				requestHistory(lastNid);
				break;
			default:
				break;
			}
		}
		private void requestHistory(String nid){
			PopupHelper.getInstance().showLoading(getActivity(), listView);
			// The 2 passed here matches the task sort used by countTasks.
			HttpApi.getInstance().getNotifHistory(getActivity(), CommonUtil.getUuid(getActivity()), 
					nid, 2, new HistoryCallback(this,getActivity(),false));
		}
		//here we'd better to use a simple algorithm,if the notice is already exist in data base lite,
		//we won't process this notice
		final NotifBean saveIfNew(NotifBean bean){
			// Returns the saved bean, or null when its nid is empty or a record with that nid
			// already exists. A new bean needs a non-null getInfo(): it is stored as read (isread
			// 1) with status 0, receipt and timer copied from the info, and the receive time set
			// to now. Attachments are joined into one JSON array string, e.g. {"a","b"} becomes
			// ["a","b"].
			String nid=bean.getNid();
			if(!TextUtils.isEmpty(nid)){
				List<NotifBean> lastList=DataSupport.where("nid=?", nid).find(NotifBean.class);
				if(lastList==null || lastList.size()<=0){
					NotifInfo info=bean.getInfo();
					bean.setIsread(1);
					bean.setReceipt(info.receipt);
					bean.setTimer(info.timer);
					bean.setStatus(0);
					if(bean.attach!=null && bean.attach.length>0){
						JSONArray array=new JSONArray();
						for(String json:bean.attach)
							array.put(json);
						bean.setAttachs(array.toString());
					}
					bean.setReceivetime(System.currentTimeMillis());
					bean.save();
				}else bean=null;
			}else bean=null;
			return bean;
		}
		
		@Override
		public void onResume() {
			super.onResume();		
		}

		final void startAutoLoad(){
			new LoadMoreThread(this).start();
		}

		void locateSelected(ArrayList<NotifBean> list) {
			// Checks every entry, so the last entry whose nid equals taskId wins; with no match
			// selectedIndex keeps its value.
			for(int i=0;i<list.size();i++){
				if(list.get(i).getNid().equals(taskId)) selectedIndex=i;
			}
		}
		/**
		 * Rows 0 to count-1 are items and the footer sits at index count, so lastVisibleItem ==
		 * adapter.getCount() means the footer is on screen; e.g. with 10 items the footer is row
		 * 10.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			//if list view reach last item,perform a auto load code
			if(scrollState==SCROLL_STATE_IDLE && lastVisibleItem==adapter.getCount()){
				LogUtil.debug("NTOLIST 自动加载数据");
				if(!historyRequested) startAutoLoad();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisible, int visibleCount,
				int totalCount) {
			// The totalCount parameter counts the footer too: with 12 stored tasks all listed it
			// is 13, which matches this.totalCount + 1 and hides the footer.
			lastVisibleItem=firstVisible+visibleCount-1;

			//every stored task is listed (plus the footer), so the footer is hidden
			if(this.totalCount>=0 && totalCount==this.totalCount+1 && !loadingHistory){
				// From here on, auto-loading stops and history broadcasts are appended.
				historyRequested=true;
				hideFooterView();
			}
		}

		final void hideFooterView(){
			LogUtil.debug("hideFooterView has run");
			footerView.setVisibility(View.GONE);
		}
		//update a exist notif
		protected void updateNotif(NotifBean bean){
			// Replaces the first entry with the same nid; the update message is sent even when no
			// entry matched.
			if(bean!=null && notifList!=null && notifList.size()>0){
				NotifBean local=null;
				for(int i=0;i<notifList.size();i++){
					local=notifList.get(i);
					if(local!=null && local.getNid().equals(bean.getNid())){
						notifList.set(i, bean);
						break;
					}
				}
				uiHandler.sendEmptyMessage(MSG_UPDATE_ITEM);
			}
		}
		@Override
		public void onNotifAdded(NotifBean bean, boolean outGroup) {
			if(bean!=null && bean.getSort()==2){
				// Keeps the stored count in step with the new row so the footer check in onScroll
				// still holds.
				totalCount++;
				newCount++;
				notifList.add(0, bean);
				adapter.setData(notifList);
				uiHandler.sendEmptyMessage(MSG_NEW_ITEM);
			}
		}

		@Override
		public void onNotifUpdated(NotifBean bean) {
			if(bean!=null && bean.getSort()==2) updateNotif(bean);

		}

		@Override
		public void onNotifEvent(NotifBean bean, String actionKey,
				boolean fromSelf) {

		}

		@Override
		public void onNotifProgress(NotifBean bean, int total) {}

		class HistoryReceiver extends BroadcastReceiver{
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equals("notif_history_task")){
					ArrayList list=(ArrayList)intent.getSerializableExtra("key_notif_history_task");
					LogUtil.debug("out");
					if(list!=null && list.size()>0){
						// totalCount grows with every history broadcast, but the entries are only
						// shown once historyRequested is set.
						totalCount+=list.size();
						if(historyRequested){
							LogUtil.debug("in");
							notifList.addAll(list);
							uiHandler.sendEmptyMessage(MSG_HISTORY_LOADED);
						}
					}
				}
			}	
		}
		@Override
		public void openImageViewer(ArrayList<String> list, int selectIndex) {
			// Opens the viewer only for a non-empty list and a non-negative index, tagged "from"
			// "notice".
			if(list!=null && list.size()>0 &&selectIndex>=0){
				Intent intent=new Intent(getActivity(),ViewImageActivity.class).
						putStringArrayListExtra("select_image", list)
						.putExtra("position", selectIndex).putExtra("from", "notice");
				startActivity(intent);
			}
		}
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Reverses the registrations made in initData.
			NotifEventManager.getInstance().unregister(this);
			if(historyReceiver!=null) getActivity().unregisterReceiver(historyReceiver);
			if(notifList!=null) notifList.clear();
		}
}
