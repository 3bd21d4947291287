/*
 * Shows the signed-in user's exam score list by merging scores stored locally through LitePal with
 * pages fetched from the network. initData registers this screen as a score observer and sets up
 * the adapter. It then marks stored scores read on a background thread, and the message sent when
 * that finishes triggers getData. getData reads a page from the database and requests the first
 * network page; both results come back as messages to mHandler, which merges them into mList under
 * the write lock, sorts by exam time and hands the list to the adapter. Scrolling to the footer
 * loads more database pages, and observer callbacks insert, replace or remove single scores.
 */
package com.selvinia.cc.ui.notice.score;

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
import com.selvinia.cc.bean.ScoreListBean;
import com.selvinia.cc.bean.sql.ScoreBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.ScoreListAdapter;
import com.selvinia.cc.ui.notice.SelectGroupNoticeActivity;
import com.selvinia.cc.ui.observer.ScoreDataObserver;
import com.selvinia.cc.ui.observer.ScoreManagerSubject;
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
 * Implements the scroll listener for database paging and ScoreDataObserver to receive score
 * changes pushed from elsewhere in the app.
 */
public class ExamList extends BaseActivity implements AbsListView.OnScrollListener,ScoreDataObserver {
	public static final String KEY_HONORINFO ="key_honorinfo";
	private ListView lv ;
	private ScoreListAdapter mAdapter;

	
	/**
	 * Number of stored score rows, -1 until first counted; adjusted as rows are added or removed
	 * so onScroll can tell when every stored row is listed.
	 */
	int maxDateNum = -1;
	/**
	 * Cleared when a network request ends; onScroll hides the footer only while this is false.
	 */
	boolean isGetHistorying = false;
	/**
	 * Once true, reaching the end of the list no longer queries the database.
	 */
	boolean isGetDBcomplete = false;
	boolean isNeedGetNext = true;
	int count = 0;
	/**
	 * Database offset for the next page; it grows by every batch added to mList, so getDataFromDb
	 * skips rows already shown.
	 */
	int currentOffset = 0;
	int limit = 15;
	View footerView ;
	int lastVisibleIndex;
	private TextView tv;
	
	/**
	 * Merged list handed to the adapter, created on the first non-empty batch and changed only
	 * while writeLock is held.
	 */
	private List<ScoreBean> mList ;
	private int p =1;
	/**
	 * The write lock guards mList and the counters, because removeScore and updateScore change
	 * them on the caller's thread rather than through the handler.
	 */
	ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
	ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();
	/**
	 * Recreated by each getData, so its id set only holds ids compared since that reload.
	 */
	private MyComparator comparator;
	private static final String TAG = ExamList.class.getSimpleName();
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.honorlist, null);
	}
	@Override
	protected void findViews() {
		tv = (TextView) findViewById(R.id.honorlist_tv);
		// Status text stays disabled until a timeout, failure or empty result enables it as a
		// tap-to-retry button.
		tv.setText("正在努力加载中---");
		tv.setEnabled(false);
		lv = (ListView) findViewById(R.id.honorlist_lv);
		// Added below the list in initData and hidden once all stored rows are shown.
		footerView = LayoutInflater.from(this).inflate(R.layout.footerview_nto, null);
	}
	@Override
	protected void setListener() {
		lv.setOnScrollListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads through the list's own adapter because the footer wraps it; the footer row
				// yields null here, so taps on it are ignored.
				Object item = parent.getAdapter().getItem(position);
				if(item!=null){
					ScoreBean bean = (ScoreBean) item;
					startActivity(new Intent(ExamList.this, ScoreDetailActivity.class).putExtra("score", bean));
				}
				
			}
		});
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getData();
			}
		});
	}
	private WeakRefHandler mHandler = new WeakRefHandler(this) {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case WHAT_GETDATA_SUCCESS:
				isGetHistorying = false;
				List<ScoreBean> chchlist = (List<ScoreBean>) msg.obj;
				// An empty network batch leaves the current views untouched.
				if(chchlist!=null&&chchlist.size()>0){
					lv.setVisibility(View.VISIBLE);
					tv.setVisibility(View.GONE);
				}else{
					
					break;
				}
				writeLock.lock();
				try {
					if(chchlist!=null&&chchlist.size()>0){
						// These rows were just saved locally by manageNetScore, so the stored
						// count and the database offset both move by the batch size, e.g. 3 new
						// rows at offset 15 make the next database page start at 18.
						maxDateNum+=chchlist.size();
						currentOffset = currentOffset+chchlist.size();
						count++;
						if(mList==null){
							mList = new ArrayList<ScoreBean>();
						}
						mList.addAll(chchlist);
					}
					if(mList!=null&&mList.size()>0){
						lv.setVisibility(View.VISIBLE);
						tv.setVisibility(View.GONE);
						// Sorting newest first also refills the comparator's id set, which
						// WHAT_ADDSCORE uses to detect scores already listed.
						Collections.sort(mList, comparator);
						mAdapter.setData(mList);
					}else{
						lv.setVisibility(View.INVISIBLE);
						tv.setVisibility(View.VISIBLE);
						tv.setText("暂无数据");
					}
				} finally {
					writeLock.unlock();
				}
				break;
			case WHAT_GETDATA_TIMEOUT:
				// Error texts replace the view only when nothing is listed yet; an existing list
				// stays visible.
				if(mList==null||mList.size()==0){
					lv.setVisibility(View.INVISIBLE);
					tv.setVisibility(View.VISIBLE);
					tv.setText("网络超时 点我重试");
					tv.setEnabled(true);
				}
				
				break;
			case WHAT_GETDATA_FAILURE:
				if(mList==null||mList.size()==0){
					lv.setVisibility(View.INVISIBLE);
					tv.setVisibility(View.VISIBLE);
					tv.setText("获取失败 检查网络");
					tv.setEnabled(true);
				}
				break;
			case WHAT_GETDATA_NODATA:
				if(mList==null||mList.size()==0){
					lv.setVisibility(View.INVISIBLE);
					tv.setVisibility(View.VISIBLE);
					tv.setText("暂无数据");
					tv.setEnabled(true);
				}
				break;
			// Appends a page of stored rows; only the offset advances, since these rows are
			// already counted in maxDateNum.
			case WHAT_GETDATA_FROMDB:
				writeLock.lock();
				try {
					List<ScoreBean> list = (List<ScoreBean>) msg.obj;
					if(list!=null&&list.size()>0){
						lv.setVisibility(View.VISIBLE);
						tv.setVisibility(View.INVISIBLE);
						if(mList==null){
							mList = new ArrayList<ScoreBean>();
						}
						mList.addAll(list);
						currentOffset+=list.size();
						
					}
					if(mList!=null&&mList.size()>0){
						lv.setVisibility(View.VISIBLE);
						tv.setVisibility(View.INVISIBLE);
						Collections.sort(mList, comparator);
						mAdapter.setData(mList);
					}else{
						lv.setVisibility(View.INVISIBLE);
						tv.setVisibility(View.VISIBLE);
						tv.setText("暂无数据");
					}
				} finally {
					writeLock.unlock();
				}
				break;
			case WHAT_ADDSCORE:
				ScoreBean popupbean = (ScoreBean) msg.obj;
				if(popupbean!=null){
					writeLock.lock();
					try {
						if(mList!=null&&mList.size()>0){
							// Ids the comparator has seen in earlier sorts, standing in for the
							// ids currently in mList.
							HashSet<String> hashSet = comparator.getHashSet();
							if(hashSet!=null&&hashSet.size()>0){
								// Saves the pushed score as read before checking whether it is
								// already listed.
								manageNetScore(popupbean);
								// already listed: reload everything instead of inserting
								if(hashSet.contains(popupbean.getsId())){
									mList.clear();
									currentOffset = 0;
									getMaxDateNum();
									getData();
									break;
								}
							}
							
							// A new score was just saved, so both counters grow by one; it is
							// inserted at the front and then sorted into place by exam time.
							maxDateNum++;
							currentOffset++;
							mList.add(0,popupbean);
							Collections.sort(mList, comparator);
							mAdapter.setData(mList);
						}else{
							// With nothing listed yet, a full reload replaces a single insert.
							currentOffset = 0;
							getMaxDateNum();
							getData();
						}
					} finally {
						writeLock.unlock();
					}
				}
				break;
			case WHAT_ADDSCORELIST:
				List<ScoreBean> batchlist = (List<ScoreBean>) msg.obj;
				if(batchlist!=null&&batchlist.size()>0){
					writeLock.lock();
					try {
						if(mList!=null&&mList.size()>0){
							HashSet<String> hashSet = comparator.getHashSet();
							if(hashSet!=null&&hashSet.size()>0){
								// Each pushed score is saved in turn; the first id already listed
								// aborts the loop with a full reload, and scores before it stay
								// saved.
								for (ScoreBean batchbean : batchlist) {
									String sid = batchbean.getsId();
									manageNetScore(batchbean);
									if(hashSet.contains(sid)){
										mList.clear();
										currentOffset = 0;
										getMaxDateNum();
										getData();
										return;
									}
								}
								
							}
							
							// Counters move by the batch size, since every score in the batch was
							// saved above.
							maxDateNum+=batchlist.size();
							currentOffset+=batchlist.size();
							mList.addAll(0,batchlist);
							Collections.sort(mList, comparator);
							mAdapter.setData(mList);
						}else{
							currentOffset = 0;
							getMaxDateNum();
							getData();
						}
					} finally {
						writeLock.unlock();
					}
				}
				break;
			// Sent by updateIsRead once stored scores are marked read; this starts the first load.
			case WAHT_UPDATA_ISREAD:
				getData();
				break;
			}
		};
	};
	
	
	/**
	 * Marks the score read, then updates the stored row with the same sId or saves a new one,
	 * returning true only when a row already existed. An empty id stores nothing and returns
	 * false.
	 */
	public boolean manageNetScore(ScoreBean bean){
		bean.setIsread(1);
		boolean isSave = false;
		String scoreid = bean.getsId();
		if(!TextUtils.isEmpty(scoreid)){
			// LitePal takes the condition first and its arguments after it.
			String[] ws={"sId=?",scoreid};
			List<ScoreBean> scorelist = LitePal.where(ws).find(ScoreBean.class);
			if(scorelist!=null&&scorelist.size()>0){
				isSave = true;
				bean.updateAll("sId=?", scoreid);
			}else{
				bean.save();
			}
		}
		
		
		return isSave;
	}
	
	
	
	
	static final int WHAT_GETDATA_SUCCESS = 0;
	static final int WHAT_GETDATA_TIMEOUT = 1;
	static final int WHAT_GETDATA_FAILURE = 2;
	static final int WHAT_GETDATA_NODATA = 3;
	static final int WHAT_GETDATA_FROMDB = 4;
	static final int WHAT_ADDSCORE = 5;
	static final int WAHT_UPDATA_ISREAD = 6;
	static final int WHAT_ADDSCORELIST = 7;
	@Override
	protected void initData() {
		
		
		// Paired with the unregister call in onDestroy.
		ScoreManagerSubject.getInstance().registerDataSubject(this);
		
		
		changeCenterContent("成绩");
		// Teachers get an edit icon that opens group selection; for other users the right button
		// is hidden.
		if(XwgUtils.isTeacher(this)){
			changeRightImage(R.drawable.edit_selector);
		}else{
			right.setVisibility(View.GONE);
		}
		mAdapter = new ScoreListAdapter(ExamList.this);
		lv.addFooterView(footerView);
		lv.setAdapter(mAdapter);
		// The first load waits until read flags are updated, through the WAHT_UPDATA_ISREAD
		// message.
		updateIsRead();
	}
	
	private void getMaxDateNum(){
		try {
			// On error maxDateNum keeps its previous value.
			maxDateNum = LitePal.count(ScoreBean.class);
		} catch (Exception e) {
		}
	}
	private void getData(){
		comparator = new MyComparator();
		getMaxDateNum();
		// When stored rows exist, a database page is shown at once; otherwise loading text stays
		// until the network answers.
		if(maxDateNum>0){
			getDataFromDb();
		}else{
			lv.setVisibility(View.INVISIBLE);
			tv.setVisibility(View.VISIBLE);
			tv.setText("正在加载中---");
		}
		// The first network page of 10 is requested on every reload, whether or not local rows
		// exist.
		getDataFromNet(1, 10);
	}
	private void getDataFromDb(){
		// Orders by examtime descending, the same order as the comparator, and pages with limit
		// and offset; the result is posted to the handler even when empty.
		ArrayList<ScoreBean> list = (ArrayList<ScoreBean>) LitePal.order("examtime desc").limit(limit).offset(currentOffset).find(ScoreBean.class);
		Message.obtain(mHandler, WHAT_GETDATA_FROMDB, list).sendToTarget();
	}
	private void getDataFromNet(int page,int pageSize){
		
		QGHttpRequest.getInstance().bexamGetListByccid(getApplicationContext(), XwgUtils.getUserUUID(this), page, pageSize, new QGHttpHandler<ScoreListBean>(this) {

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
			public void onGetDataSuccess(ScoreListBean bean) {
					// Only status 1 with a non-empty list counts as data; otherwise the screen
					// shows no-data when p is 1.
					if(bean!=null&&bean.status==1){
						if(bean.list!=null&&bean.list.size()>0){
							List<ScoreBean> chchlist = new ArrayList<ScoreBean>();
							Gson gson = new Gson();
							for(int i=0;i<bean.list.size();i++){
								ScoreBean scorebean = bean.list.get(i);
								// The nested data is kept as a JSON string and _id is copied to
								// sId, so the score can be stored and matched by id.
								String chchStrDataBean = gson.toJson(scorebean.data);
								scorebean.setStrData(chchStrDataBean);
								String id = scorebean._id;
								scorebean.setsId(id);
								// only scores not yet stored locally are added to the list
								boolean isSave = manageNetScore(scorebean);
								if(isSave){
									// Records that this page reached a score already stored.
									isNeedGetNext = false;
								}else{
									chchlist.add(scorebean);
								}
							}
							// Sent even when every score was already stored; the handler then only
							// clears isGetHistorying.
							Message msg = Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, chchlist);
							msg.sendToTarget();
							return;
						}
					}else{
						isGetHistorying = false;
					}
					if(p==1){
						mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
					}
					
			}
		});
		
	}
	@Override
	protected void rightClick() {
		startActivity(new Intent(this, SelectGroupNoticeActivity.class).putExtra("isSingel", true).putExtra("isFilter", true).putExtra("key_fromscorelist", true));
	}
	 
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// State 0 is the idle state. The footer sits right after the adapter rows, so with 15 rows
		// the footer is index 15 and equals getCount() when it is visible.
		if(scrollState==0){
			if(lastVisibleIndex==mAdapter.getCount()){
				if(!isGetDBcomplete){
					getDataFromDb();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// Index of the last visible row, footer included.
		lastVisibleIndex=firstVisibleItem+visibleItemCount-1;
		// all stored rows plus the footer are shown
		if(maxDateNum>=0&&(totalItemCount==maxDateNum+1)){
			if(!isGetHistorying){
				isGetDBcomplete = true;
				hideFooterView();
			}
		}
	}
	
	private void hideFooterView(){
		footerView.setVisibility(View.GONE);
	}
	
	@Override
	protected void onDestroy() {
		ScoreManagerSubject.getInstance().unregisterDataSubject(this);
		super.onDestroy();
	}
	

	private String getToken(){
		
		return "";
	}
	
	
	
	
	/**
	 * Linear search by sId that removes the first match and lowers both counters; the caller holds
	 * the write lock. An empty list afterwards switches to the no-data text.
	 */
	private void findAndRemove(String sid){
		if(!TextUtils.isEmpty(sid)){
			if(mList!=null&&mList.size()>0){
				int position = -1;
				for(int i=0;i<mList.size();i++){
					ScoreBean sb = mList.get(i);
					String listsid = sb.getsId();
					if(listsid.equals(sid)){
						position = i;
						break;
					}
				}
				if(position!=-1){
					mList.remove(position);
					maxDateNum--;
					currentOffset--;
					if(mList.size()>0){
						Collections.sort(mList, comparator);
						mAdapter.setData(mList);
					}else{
						lv.setVisibility(View.INVISIBLE);
						tv.setVisibility(View.VISIBLE);
						tv.setText("暂无数据");
					}
					
				}
			}
		}
	}
	
	private void updateIsRead(){
		// The database update runs off the main thread; the handler message brings control back to
		// it.
		new Thread(){
			@Override
			public void run() {
				ContentValues values = new ContentValues();
				values.put("isread", 1);
				// A condition with no arguments, updating every unread row.
				String[] ws={"isread=0"};
				LitePal.updateAll(ScoreBean.class, values, ws);
				mHandler.sendEmptyMessage(WAHT_UPDATA_ISREAD);
			};
		}.start();
	}
	
	
	@Override
	public void addScore(ScoreBean bean) {
		// Posted to the handler so the insert runs on the handler's thread.
		Message.obtain(mHandler, WHAT_ADDSCORE, bean).sendToTarget();
	}
	@Override
	public void removeScore(ScoreBean bean) {
		writeLock.lock();
		try {
			findAndRemove(bean.getsId());
		} finally {
			writeLock.unlock();
		}
		
	}
	@Override
	public void addScoreList(List<ScoreBean> list) {
		Message.obtain(mHandler, WHAT_ADDSCORELIST, list).sendToTarget();
	}
	@Override
	public void updateScore(ScoreBean bean) {
		writeLock.lock();
		try {
			// Replaces the first row with the same sId without re-sorting, so a changed exam time
			// does not move it.
			if(!TextUtils.isEmpty(bean.getsId())){
				String sid = bean.getsId();
				if(mList!=null&&mList.size()>0){
					for(int i=0;i<mList.size();i++){
						ScoreBean scoreBean = mList.get(i);
						if(scoreBean.getsId().equals(sid)){
							mList.set(i, bean);
							break;
						}
					}
					mAdapter.setData(mList);
				}
			}
		} finally {
			writeLock.unlock();
		}
		
	}
	/** Sorts by exam time, newest first, and remembers every compared score id. */
	public class MyComparator implements Comparator<Object>{
		/**
		 * Ids of every bean passed to compare.
		 */
		private HashSet<String> set;
		public MyComparator() {
			if(set==null){
				set = new HashSet<String>();
			}else{
				set.clear();
			}
		}
		public HashSet<String> getHashSet(){
			return set;
		}
		
		public void clear(){
			if(set!=null){
				set.clear();
			}else{
				set=new HashSet<String>();
			}
		}
		@Override
		public int compare(Object lhs, Object rhs) {
			 // Anything other than two ScoreBeans compares equal. A later exam time sorts first:
			 // times 200 and 100 give -1, so 200 comes before 100.
			 if(lhs instanceof ScoreBean&&rhs instanceof ScoreBean){
				 ScoreBean lbean = (ScoreBean) lhs;
				 ScoreBean rbean = (ScoreBean) rhs;
				 String lsid = lbean.getsId();
				 String rsid = rbean.getsId();
				 set.add(lsid);
				 set.add(rsid);
				 
				 long ltim = lbean.getExamtime();
				 long rtim = rbean.getExamtime();
				 if(ltim==rtim){
					 return 0;
				 }else if(ltim<rtim){
					 return 1;
				 }else if(ltim>rtim){
					 return -1;
				 }
			 }
			return 0;
		}
		
	}
	
	
	
}
