/*
 * Shows a campaign's works filtered by the bean's cid and oid in a paged ListView: page 1 is
 * loaded from initData, and the next page is loaded when the list is scrolled exactly to its end
 * while fewer rows are held than the server total. Each successful page is added to dataList,
 * which the CompainWorkAdapter displays, and is then queued to handler, which saves it with
 * LitePal. When the first page fails or times out, works cached through DataBaseUtil are shown.
 * page is raised before each request and lowered on failure. isGetDBcomplete blocks a second
 * request while one is in flight.
 */
package com.selvinia.cc.ui.compaign.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CompainWorkAttach;
import com.selvinia.cc.bean.CompainWorkList;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.bean.sql.CompainWork;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.CompainWorkAdapter;
import com.selvinia.cc.ui.compaign.widget.ScrollViewListener;
import com.selvinia.cc.ui.observer.CompainWorkDataObserver;
import com.selvinia.cc.ui.observer.CompainWorkManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class CompainClassFragment extends BaseFragment implements CompainWorkDataObserver,ScrollViewListener{

	/**
	 * The campaign read from the arguments; its cid and oid select the works fetched, and its cid
	 * selects the cached works read.
	 */
	private CompaignBean bean;
	private ListView listView;
	private CompainWorkAdapter eventAdapter;
	private int mode;
	/**
	 * The same list instance is handed to the adapter, so each load changes it in place and then
	 * notifies the adapter.
	 */
	private List<CompainWork> dataList;
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;
	private int pageCount = 10;
	private int pageIndex=1;
	/**
	 * Server-reported count of all works, refreshed on each successful page; scroll loading stops
	 * once the adapter holds this many rows.
	 */
	private int total=0;
	/**
	 * Number of the last page requested; 0 means none yet.
	 */
	private int page=0;
	/**
	 * Set when a request starts and cleared in every callback; the scroll listener reads it to
	 * avoid overlapping requests.
	 */
	private boolean isGetDBcomplete=false;
	private int lastVisibleIndex=0;
	//保存作品列表到数据库
	WeakRefHandler handler =new WeakRefHandler(getContext())
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 3:
					List<CompainWork> list=(List<CompainWork>)msg.obj;
					if(list!=null&&list.size()>0){
						LitePal.saveAll(list);
					}
					break;
				default:
					break;
			}
		}
	};
	
	@Override
	public void onHiddenChanged(boolean hidden) {		//隐藏时暂停，显示时恢复
		// Showing and hiding through a fragment transaction does not run the lifecycle callbacks,
		// so they are forwarded here by hand.
		if (hidden) {
			onPause();
		} else {
			onResume();
		}
	}

	@Override
	public void findViews() {		//findViewById
		listView=(ListView) view.findViewById(R.id.hot_list_view);
		listView.setEmptyView(view.findViewById(R.id.tv_empty));
	}

	@Override
	public void setListener() {
		// Pairs with the unregister in onDestroy.
		CompainWorkManagerSubject.getInstance().registerDataSubject(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
				DebugUtils.error("===lastVisibleIndex111=="+lastVisibleIndex);
				if(!isGetDBcomplete){//没有正在进行的请求时才获取
					if (i == SCROLL_STATE_IDLE) {
						//判断是否滚动到底部
						if (lastVisibleIndex == eventAdapter.getCount() && eventAdapter.getCount() < total) {
							getCompainLast();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {
				// First visible position plus visible count, that is, one past the last visible
				// row.
				lastVisibleIndex=i+i1;
			}
		});
	}
	
	/**
	 * Resetting page to 0 makes the request ask for page 1, whose result replaces the list.
	 */
	private void refresh() {
		mode = MODE_REFRESH;
		page=0;
		getCompainLast();
	}

	private void loadMore() {
		if (hasMore()){//判断是否有更多数据
			mode = MODE_LOADMORE;
			getCompainLast();
		}
	}
	
	protected boolean hasMore(){
		// Example: total 25 with 20 rows held gives true.
		if(total>dataList.size())return true;
		else return false;
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		// The arguments must hold a CompaignBean under this key; bean.getCid() and getOid() are
		// called without a null check.
		bean=(CompaignBean)getArguments().getSerializable("key_compaignbean");
		dataList=new ArrayList<CompainWork>();
		eventAdapter=new CompainWorkAdapter(getActivity(),dataList,bean);
		listView.setAdapter(eventAdapter);
		eventAdapter.notifyDataSetChanged();
		refresh();
	}

	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_compain_last, null);
	}
	
	/**
	 * 获取卡券分类作品列表
	 *
	 */
	private void getCompainLast() {
		// Raised before the request so the callbacks see the page just asked for; each failure
		// lowers it, so the next try repeats that page.
		page++;
		isGetDBcomplete=true;
		QGHttpRequest.getInstance().getCompainClassWork(getActivity(), XwgUtils.getUserUUID(getContext()), bean.getCid(), bean.getOid(), page, new QGHttpHandler<CompainWorkList>(getActivity()) {
			@Override
			public void onGetDataSuccess(CompainWorkList data) {
				isGetDBcomplete=false;
				// A status other than 1 counts as failure: a request for page 3 leaves page at 2.
				if(data.status!=1)page--;
                if(data.status==1){
					total=data.total;
					// Page 1 replaces everything, including cached rows shown after an earlier
					// failed attempt.
					if(page==1) {
						if(dataList!=null)dataList.clear();
						dataList.addAll(data.workList);
						eventAdapter.setDataList(dataList);
						eventAdapter.notifyDataSetChanged();
						int listSize=dataList.size();
					}
					else {
						dataList.addAll(data.workList);
						eventAdapter.setDataList(dataList);
						eventAdapter.notifyDataSetChanged();
					}

					// The save is posted after the adapter update, so the display does not wait
					// for the database write.
					handler.post(new Runnable() {
						@Override
						public void run() {
							Message msg=handler.obtainMessage(3, data.workList);
							msg.sendToTarget();
						}
					});
				}else if(!StringUtil.isEmpty(data.message)){
					// Only when the response carries a message are works deleted through
					// DataBaseUtil, with the same argument 2 that initDataBaseData reads with.
					DataBaseUtil.deleteCompaignWork(2);
				}
			}
			@Override
			public void onNetWorkFailure() {
				isGetDBcomplete=false;
				// page is lowered before initDataBaseData runs, so a failed first request reaches
				// it with page 0.
				page--;
				Utils.showToast(getActivity(),"网络连接失败，请检查您的网络设置");
				initDataBaseData();
			}
			@Override
			public void onNetWorkTimeOut() {
				isGetDBcomplete=false;
				page--;
				Utils.showToast(getActivity(),"网络连接超时，请重试");
				initDataBaseData();
			}
		});
	}

	private void initDataBaseData(){
		// Cached rows are used only while no page has loaded (page equals 0). They are appended to
		// whatever the list holds.
		if(page==0) {
			List<CompainWork> list = DataBaseUtil.getCompainWork(2,bean.getCid());
			if(list!=null&&list.size()>0){
				for(CompainWork w : list){
					if(!StringUtil.isEmpty(w.getAttachess())){
						// Attachments are stored as a JSON string and parsed back into attaches
						// before display.
						w.attaches= new Gson().fromJson(w.getAttachess(), new TypeToken<List<CompainWorkAttach>>(){}.getType());
					}
					dataList.add(w);
				}
				eventAdapter.setDataList(dataList);
				eventAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CompainWorkManagerSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void updateComapinWork(CompainWork bean) {
		if(bean==null||dataList==null||dataList.size()<=0)return;
		for (int i = 0; i < dataList.size(); i++) {
			CompainWork w= dataList.get(i);
			if(w.getTid().equals(bean.getTid())&&w.getCcid().equals(bean.getCcid())){
				dataList.set(i,bean);
				eventAdapter.setDataList(dataList);
				eventAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean isSlidingTop() {
		//判断是否滑动到顶部
		if (listView != null){
			return listView.getFirstVisiblePosition() == 0;
		}
		return false;
	}

	/**
	 * Returns the given fragment unchanged; num is not used.
	 */
	public static BaseFragment getInstance(BaseFragment fragment , int num) {
		return fragment;
	}

}
