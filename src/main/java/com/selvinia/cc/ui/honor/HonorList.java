/*
 * Activity showing the honor list: it pages rows from the local LitePal table newest-first, asks
 * the server for page 1 and saves or updates each returned honor into the same table. Every
 * result, whether from the database, the network or an observer callback, is posted as a message
 * to mHandler, which merges it into mList, re-sorts it with MyComparator and hands it to the
 * adapter. maxDateNum and currentOffset track how many rows the table holds and how many are
 * loaded, so database paging and the footer stay aligned. Loading starts only after updateIsRead
 * has finished and posted WAHT_UPDATA_ISREAD.
 */
package com.selvinia.cc.ui.honor;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.HonorListBean;
import com.selvinia.cc.bean.sql.HonorInfo;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.HonorListAdapter;
import com.selvinia.cc.ui.observer.HonorDataObserver;
import com.selvinia.cc.ui.observer.HonorManagerSubject;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.litepal.LitePal;

/**
 * 荣誉列表页面
 */
public class HonorList extends BaseActivity implements HonorDataObserver,AbsListView.OnScrollListener{
	private static final String TAG = "HonorList";
	public static final String KEY_HONORINFO = "key_honorinfo";
	
	/**获取数据成功*/
	static final int WHAT_GETDATA_SUCCESS = 0;
	/**获取数据超时*/
	static final int WHAT_GETDATA_TIMEOUT = 1;
	/**获取数据失败*/
	static final int WHAT_GETDATA_FAILURE = 2;
	/**服务器无更多数据*/
	static final int WHAT_GETDATA_NODATA = 3;
	/**从数据库加载数据*/
	static final int WHAT_GETDATA_FROMDB = 4;
	/**新增荣誉*/
	static final int WHAT_ADDHONOR = 5;
	/** 荣誉的已读状态已刷新 */
	static final int WAHT_UPDATA_ISREAD = 6;
	
	private TextView tv;
	private ListView lv;
	private HonorListAdapter mAdapter;
	/**加载更多*/
	View footerView;
	int lastVisibleIndex;
	/**荣誉表现在数据的最大条目数*/
	int maxDateNum = -1;
	/** 是否正在从网络加载 */
	boolean isGetHistorying = false;
	/** 数据库加载完成 */
	boolean isGetDBcomplete = false;
	/** 是否需要从网络继续加载下一页 */
	boolean isNeedGetNext = true;


	/** 从网络更新时的页码 */
	int count = 0;
	/** 从数据库加载数据的当前条目 */
	int currentOffset = 0;
	/** 从数据库加载数据的每次条目数 */
	int limit = 10;
	
	private List<HonorInfo> mList;
	private MyComparator comparator;
	
	/** 荣誉信息自定义排序器 */
	public class MyComparator implements Comparator<Object>{
		@Override
		public int compare(Object arg0, Object arg1) {
			if(!(arg0 instanceof HonorInfo && arg1 instanceof HonorInfo)){
				return 0;
			}
			HonorInfo lunHuan_back1 = (HonorInfo) arg0;
			HonorInfo lunHuan_back2 = (HonorInfo) arg1;
			long pubtime1 = lunHuan_back1.getPubtime();
			long pubtime2 = lunHuan_back2.getPubtime();

			if(pubtime1 == pubtime2){
				return 0;
			}else if(pubtime1 < pubtime2){
				return 1;
			}else if(pubtime1 > pubtime2){
				return -1;
			}
			return 0;
		}
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.honorlist, null);
	}

	@Override
	protected void findViews() {
		tv = (TextView) findViewById(R.id.honorlist_tv);
		tv.setText("正在努力加载中---");
		// Stays disabled until a timeout, failure or no-data state enables it, turning the label
		// into a retry button.
		tv.setEnabled(false);
		lv = (ListView) findViewById(R.id.honorlist_lv);
		footerView = LayoutInflater.from(this).inflate(R.layout.footerview_nto, null);
	}

	@Override
	protected void setListener() {
		lv.setOnScrollListener(this);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The footer row sits at position mList.size(), so this check keeps a tap on it
				// from indexing past the list.
				if(position<mList.size()){
					HonorInfo honorInfo = mList.get(position);
					startActivity(new Intent(HonorList.this, HonorDetail.class).putExtra(KEY_HONORINFO, honorInfo));
				}
			}
			
		});
		
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getData();
			}
		});
	}

	@Override
	protected void initData() {
		HonorManagerSubject.getInstance().registerDataSubject(this);//注册数据监听
		
		changeCenterContent("光荣榜");
		if(XwgUtils.isTeacher(this)){
			changeRightImage(R.drawable.edit_selector);
		}else {
			right.setVisibility(View.GONE);
		}
		
		mAdapter = new HonorListAdapter(this, null);
		// The footer is added before setAdapter, which older ListView versions require for footers
		// to be shown.
		lv.addFooterView(footerView);
		lv.setAdapter(mAdapter);
		
		// The first load is not started here; it runs when updateIsRead posts its message.
		updateIsRead();
	}
	
	private String getToken(){
		return "";
	}
	
	/**
	 * 从数据库获取最大条目数
	 */
	private void getMaxDateNum(){
		try {
			// If the count throws, maxDateNum keeps its previous value, which is -1 before the
			// first successful count.
			maxDateNum = LitePal.count(HonorInfo.class);
		} catch (Exception e) {
		}
	}

	/**
	 * 从数据库加载数据，并从服务器获取第一页
	 */
	private void getData(){
		// Always shows cached rows when the table is not empty, and always requests server page 1
		// with 10 items as well; callers must reset mList and currentOffset themselves before a
		// full reload.
		comparator = new MyComparator();
		getMaxDateNum();
		
		if(maxDateNum>0){
			getDataFromDb();
		}else {
			lv.setVisibility(View.INVISIBLE);
			tv.setVisibility(View.VISIBLE);
			tv.setText("正在加载中---");
		}
		getDataFromNet(1, 10);
	}
	
	/**
	 * 从数据库获取数据
	 */
	private void getDataFromDb(){
		// Reads one page after the rows already loaded, e.g. currentOffset 20 and limit 10 fetch
		// the 21st to 30th newest rows; the query runs on the calling thread and the result is
		// merged in the handler.
		ArrayList<HonorInfo> all = (ArrayList<HonorInfo>) LitePal.order("pubtime desc").limit(limit).offset(currentOffset).find(HonorInfo.class);
		Message.obtain(mHandler, WHAT_GETDATA_FROMDB,all).sendToTarget();
	}
	
	private int p = 1;
	/**
	 * 从网络获取数据
	 * @param page 页码
	 * @param countPer 每页条目数
	 */
	private void getDataFromNet(int page,int countPer){
		// Callbacks only post messages, so mList and the views are changed only inside mHandler.
		QGHttpRequest.getInstance().getHonorListByCCID(this,XwgUtils.getUserUUID(this),getToken(),page,countPer, new QGHttpHandler<HonorListBean>(this) {

			@Override
			public void onNetWorkTimeOut() {
				isGetHistorying = false;
				mHandler.sendEmptyMessage(WHAT_GETDATA_TIMEOUT);
			}

			@Override
			public void onNetWorkFailure() {
				isGetHistorying = false;
				mHandler.sendEmptyMessage(WHAT_GETDATA_FAILURE);
			}

			@Override
			public void onGetDataSuccess(HonorListBean bean) {
				if(bean != null && bean.status == 1){
					if(bean.list != null && bean.list.size()>0){
						ArrayList<HonorInfo> list = new ArrayList<HonorInfo>();
						Gson gson = new Gson();
						for(int i=0;i<bean.list.size();i++){
							HonorInfo honorInfo = bean.list.get(i);
							
							// Each server item gets its _id copied into hid, a local receive time,
							// a drawable resolved from img and its data serialized to JSON, before
							// it is written to the table.
							honorInfo.setHid(honorInfo.get_id());
							honorInfo.setReceiveTime(System.currentTimeMillis());
							honorInfo.setResId(XwgUtils.getDrawableRes(HonorList.this,honorInfo.getImg()+""));
							String honorReceivers = gson.toJson(honorInfo.getData());
							honorInfo.setHonorReceivers(honorReceivers);
							
							// Honors already stored are updated but left out of the posted list,
							// so only new ones are merged; finding one also clears isNeedGetNext.
							boolean contain = manageNetHonor(honorInfo);
							if(contain){
								isNeedGetNext = false;
							}else {
								list.add(honorInfo);
							}
						}
						// Sent even when every item already existed; the handler then only clears
						// isGetHistorying.
						Message.obtain(mHandler,WHAT_GETDATA_SUCCESS, list).sendToTarget();
						return;
					}
				}else {
					isGetHistorying = false;
				}
				
				// Reached when the status is not 1 or the list is empty; p is only ever 1 here, so
				// a no-data message follows.
				if(p==1){
					mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
				}
			}
		});
	}
	
	/**
	 * 荣誉处理
	 * @param honorInfo
	 * @return boolean 是荣誉存在
	 */
	public boolean manageNetHonor(HonorInfo honorInfo){
		// Marks the honor read, then updates the stored row with the same hid or inserts a new
		// one; returns true only when a row existed, and with an empty hid nothing is written and
		// false is returned.
		boolean b = false;
		String hid = honorInfo.getHid();
		honorInfo.setIsread(1);
		if(!TextUtils.isEmpty(hid)){
			List<HonorInfo> list = LitePal.where("hid=?",hid).find(HonorInfo.class);
			if(list != null && list.size()>0){
				b = true;
				honorInfo.updateAll("hid=?",hid);
			}else {
				honorInfo.save();
			}
		}
		return b;
	}
	
	@Override
	protected void rightClick() {
		startActivity(new Intent(this,HonorAdd.class));
	}

	@Override
	public void addHonor(List<HonorInfo> honorInfos) {
		DebugUtils.error(TAG,"ADDHonor---"+honorInfos.size());
		// Posted rather than applied so the list change happens inside the handler under the write
		// lock.
		Message.obtain(mHandler,WHAT_ADDHONOR, honorInfos).sendToTarget();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			// lastVisibleIndex equals the adapter count only when the footer is the last visible
			// row, e.g. 10 items put the footer at position 10, so stopping on it loads the next
			// database page.
			if(lastVisibleIndex == mAdapter.getCount() && isGetDBcomplete == false){ //滑动到底部
				getDataFromDb();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		lastVisibleIndex = firstVisibleItem+visibleItemCount-1;
		
		// totalItemCount includes the footer, so maxDateNum+1 means every stored row is on screen,
		// e.g. 25 rows give 26; the footer is then hidden and further database paging stops.
		if(maxDateNum >= 0 && totalItemCount == maxDateNum+1){
			if (!isGetHistorying) {
				isGetDBcomplete = true;
				hideFooterView();
			}
		}
	}
	
	/**
	 * 当所有数据加载完成后隐藏加载更多控件
	 */
	private void hideFooterView(){
		footerView.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// Unregisters so the subject stops calling back into a destroyed activity.
		HonorManagerSubject.getInstance().unregisterDataSubject(this);
		super.onDestroy();
	}

	@Override
	public void removeHonor(String honorid) {
		writeLock.lock();
		try {
			findAndRemove(honorid);
		} finally{
			writeLock.unlock();
		}
	}

	@Override
	public void updateHonor(HonorInfo honor) {
		
	}

	/**
	 * Only the write lock is used; it is reentrant, so handler code holding it may call methods
	 * that take it again.
	 */
	ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
	ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();

	/**
	 * 查找并删除荣誉
	 * @param honorid 荣誉id
	 */
	private void findAndRemove(String honorid){
		// Matching is by hid; an empty id or empty list does nothing.
		if(TextUtils.isEmpty(honorid) || mList==null || mList.size()<=0)
			return;
		
		int index = -1;
		for (int i = 0; i < mList.size(); i++) {
			if(mList.get(i).getHid().equals(honorid)){
				index = i;
				break;
			}
		}
		if(index != -1){
			mList.remove(index);
			// Both counters drop by one so they agree with one fewer loaded row and the next
			// database page does not skip a row.
			maxDateNum -= 1;
			currentOffset -= 1;
			if(mList.size()>0){
				Collections.sort(mList, comparator);
				mAdapter.setData(mList);
			}else {
				lv.setVisibility(View.INVISIBLE);
				tv.setVisibility(View.VISIBLE);
				tv.setText("暂无数据");
			}
		}
	}
	
	/**
	 * 更新所有荣誉记录的已读状态
	 */
	private void updateIsRead(){
		// Marks every unread stored honor as read off the calling thread, then triggers the first
		// load; if the update throws, the message is never sent and no load starts.
		new Thread(){
			public void run() {
				try {
					ContentValues values = new ContentValues();
					values.put("isread", 1);
					LitePal.updateAll(HonorInfo.class,values,"isread=0");
					mHandler.sendEmptyMessage(WAHT_UPDATA_ISREAD);
				} catch (Exception e) {
				}
			};
		}.start();
	}

	private WeakRefHandler mHandler = new WeakRefHandler(this) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case WHAT_GETDATA_SUCCESS://获取数据成功
				isGetHistorying = false;
				List<HonorInfo> list = (List<HonorInfo>) msg.obj;
				if(list != null && list.size()>0){
					lv.setVisibility(View.VISIBLE);
					tv.setVisibility(View.GONE);
					
					writeLock.lock();
					try {
						if(list != null && list.size()>0){
							// New rows were saved to the table ahead of the loaded ones, so both
							// counters advance, e.g. 10 loaded plus 3 new makes the next database
							// page start at 13.
							maxDateNum += list.size();
							currentOffset += list.size();
							count++;
							if(mList == null){
								mList = new ArrayList<HonorInfo>();
							}
							mList.addAll(list);
						}
						if(mList != null && mList.size()>0){
							lv.setVisibility(View.VISIBLE);
							tv.setVisibility(View.GONE);
							Collections.sort(mList, comparator);
							mAdapter.setData(mList);
						}else {
							lv.setVisibility(View.INVISIBLE);
							tv.setVisibility(View.VISIBLE);
							tv.setText("暂无数据");
						}
					} finally{
						writeLock.unlock();
					}
				}
				break;

			case WHAT_GETDATA_TIMEOUT:
				// The error text and retry button replace the list only when nothing is shown;
				// otherwise the loaded honors stay visible.
				if(mList == null || mList.size() == 0){
					lv.setVisibility(View.INVISIBLE);
					tv.setVisibility(View.VISIBLE);
					tv.setText("网络超时 点我重试");
					tv.setEnabled(true);
				}
				break;
				
			case WHAT_GETDATA_FAILURE:
				if(mList == null || mList.size() == 0){
					lv.setVisibility(View.INVISIBLE);
					tv.setVisibility(View.VISIBLE);
					tv.setText("获取失败 检查网络");
					tv.setEnabled(true);
				}
				break;
				
			case WHAT_GETDATA_NODATA:
				if(mList == null || mList.size() == 0 ){
					lv.setVisibility(View.INVISIBLE);
					tv.setVisibility(View.VISIBLE);
					tv.setText("暂无数据");
					tv.setEnabled(true);
				}
				break;
				
			case WHAT_GETDATA_FROMDB:
				writeLock.lock();
				try {
					List<HonorInfo> listdb = (List<HonorInfo>) msg.obj;
					if(listdb != null && listdb.size()>0){
						for(int i=0;i<listdb.size();i++){
							// The drawable id is resolved again from img on every load instead of
							// being read from the stored row.
							int resId = XwgUtils.getDrawableRes(HonorList.this, listdb.get(i).getImg()+"");
							listdb.get(i).setResId(resId);
						}
						lv.setVisibility(View.VISIBLE);
						tv.setVisibility(View.INVISIBLE);
						
						if(mList == null){
							mList = new ArrayList<HonorInfo>();
						}
						mList.addAll(listdb);
						// The offset advances by the rows actually returned, so a short last page
						// leaves it at the table size.
						currentOffset = currentOffset + listdb.size();
					}
					if(mList != null && mList.size()>0){
						lv.setVisibility(View.VISIBLE);
						tv.setVisibility(View.INVISIBLE);
						Collections.sort(mList, comparator);
						mAdapter.setData(mList);
					}else {
						lv.setVisibility(View.INVISIBLE);
						tv.setVisibility(View.VISIBLE);
						tv.setText("暂无数据");
					}
				} finally{
					writeLock.unlock();
				}
				break;
				
			case WHAT_ADDHONOR:
				List<HonorInfo> listadd = (List<HonorInfo>) msg.obj;
				if(listadd == null || listadd.size()<=0) 
					return;
				writeLock.lock();
				try {
					// A non-empty list is compared by hid to tell edits from additions; an empty
					// list triggers a full reload.
					if(mList != null && mList.size()>0 ){
						HashSet<String> set = new HashSet<String>();
						for(HonorInfo shown : mList){
							set.add(shown.getHid());
						}
						if( set != null && set.size() > 0){//包括新增和修改
							for(HonorInfo honorInfo : listadd){
								String hidadd = honorInfo.getHid();
								
								manageNetHonor(honorInfo);
								// An added honor already on screen is an edit, so the list is
								// reset and everything is reloaded from page one instead of being
								// merged.
								if(set.contains(hidadd)){
									mList = new ArrayList<HonorInfo>();
									currentOffset = 0;
									getMaxDateNum();
									getData();
									return;
								}
							}
						}
						
						// Pure additions are prepended and the counters grow by their count so
						// database paging stays in step.
						maxDateNum += listadd.size();
						currentOffset += listadd.size();
						mList.addAll(0, listadd);
						
						Collections.sort(mList, comparator);
						mAdapter.setData(mList);
					}else {//无数据
						currentOffset = 0;
						getMaxDateNum();
						getData();
					}
				} finally{
					writeLock.unlock();
				}
				break;
				
			case WAHT_UPDATA_ISREAD:
				// Starts loading only after the read-status update, so rows read from the table
				// already show isread as 1.
				getData();
				break;

			default:
				break;
			}
		};
	};
}
