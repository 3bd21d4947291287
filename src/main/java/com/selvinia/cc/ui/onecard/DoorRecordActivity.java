/*
 * Shows door-access records for one selected month, grouped under a date key, with paged server
 * loading and a local database cache. On start it draws cached rows under the device's current
 * month. Then it asks the server for its time; a reply sets year, month and day and requests page
 * 1. A failed or timed-out time request still requests page 1. The arrows and the date picker
 * change the month and restart at page 1. Scrolling to the bottom fetches further pages while
 * fewer than total records are loaded. setDatas groups each page into maps and lists the groups in
 * descending key order.
 */
package com.selvinia.cc.ui.onecard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.OneCardDoorRepResultBean;
import com.selvinia.cc.bean.OneCardDoorReqData;
import com.selvinia.cc.bean.ServerTime;
import com.selvinia.cc.bean.ServerTimeListResult;
import com.selvinia.cc.bean.sql.OneCardDoorBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.score.DatePickerAcitivity;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.ui.widget.PageListScrollView;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class DoorRecordActivity extends BaseActivity implements View.OnClickListener, PageListScrollView.OnScrollToBottomListener{

	private PageListScrollView scroll_view;
	private RelativeLayout layout_record_top;
	private MyListView lvTrace;
	private TextView tv_nodata;
	private TextView tvHeadYear;
	private ImageView calendar_left;
	private ImageView calendar_right;
	
	/**
	 * Selected calendar year and 1-based month. They are 0 until the cache, server time, arrows or
	 * picker set them, and 0 blocks the arrow buttons.
	 */
	private int year;
	private int month;
	private int day;
	
	private DoorRecordListAdapter adapter;
	private List<Trace> traceList = new ArrayList<>();
	/**
	 * Incremented before each later-page request, and decremented on network failure or timeout so a retry
	 * asks for the same page.
	 */
	private int pageIndex = 1;
	private int pageSize = 200;	
	/**
	 * Records grouped by the date key from DateUtil.getTimedateStr16. It is cleared only on page
	 * 1, so later pages of the same month add to the existing groups.
	 */
	private Map<String, List<OneCardDoorBean>> maps = new HashMap<>();
	private View headView;
	/**
	 * Every record fetched for the current month. Its size is compared with total to decide
	 * whether another page exists.
	 */
	private List<OneCardDoorBean> listRecord = new ArrayList<>();
	
	private MyComparator comparator;
	/**
	 * True while a record request is in flight; it stops scroll-to-bottom from sending a second
	 * one.
	 */
	private boolean isGet;
	/**
	 * Record count the server reported for the month, taken from the latest non-empty reply.
	 */
	private int total;

	public static void actionStart(Context context){
		Intent intent = new Intent(context, DoorRecordActivity.class);
		context.startActivity(intent);
	}
	@Override
	protected View getCenterView() {
		View inflateView = LayoutInflater.from(this)
				.inflate(R.layout.activity_doorl_record, null);
		return inflateView;
	}

	@Override
	protected void findViews() {
		scroll_view = (PageListScrollView) findViewById(R.id.scroll_view);
		layout_record_top = (RelativeLayout) findViewById(R.id.layout_record_top);
		lvTrace = (MyListView) findViewById(R.id.lvTrace);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		calendar_left = (ImageView) findViewById(R.id.calendar_left);
		calendar_right = (ImageView) findViewById(R.id.calendar_right);
		initHeaderView();
		
	}

	@Override
	protected void setListener() {
		scroll_view.setOnScrollToBottomListener(this);
	}

	@Override
	protected void initData() {
		changeLeftContent(getString(R.string.str_access_control_record));
		changeRight(R.drawable.onecard_calendar_select);
		adapter = new DoorRecordListAdapter(this);
		lvTrace.setAdapter(adapter);
		comparator = new MyComparator();
		
		getTradeListFromDataBase();
		
		getDateLine();
		
	}
	
	/**
	 * Both arrows stay disabled until the record request that follows answers. The null-result
	 * branches re-enable them directly.
	 */
	private void getDateLine() {
		setCalendarEnable(false);
		QGHttpRequest.getInstance().getDateLine(this, System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(this, false) {

			@Override
			public void onGetDataSuccess(ServerTimeListResult result) {
				if(result != null){
					if(result.list != null){
					if(result.list != null){
						ServerTime list = result.list;
						year = list.getYear();
						month = list.getMonth();
						day = list.getDay();
					}
					getDoorRecords();
					}else {
							setCalendarEnable(true);
						showNodataView();
					}
				}else{
					setCalendarEnable(true);
					showNodataView();
				}
			}

			@Override
			public void onNetWorkFailure() {
				getDoorRecords();
			}

			@Override
			public void onNetWorkTimeOut() {
				getDoorRecords();				
			}
		});
		
	}
	
	private void initViewListData(){
		try{
			
			tvHeadYear.setText(year+"\u5e74");			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.calendar_left){
			clickCalendarLeft();
		}else if(v.getId() == R.id.calendar_right){
			clickCalendarRight();
		}
	}
	private void clickCalendarLeft(){
		// Unset values, such as 0 returned by the picker's defaults, make the arrows do nothing.
		if(month <= 0 || year <= 0) return;
		// Wraps across years: month 1 of year Y steps back to month 12 of Y - 1.
		if(month > 1){
			month --;
		}else{
			year --;
			month = 12;
		}
		tvHeadYear.setText(year + "\u5e74");
		pageIndex = 1;
		getDoorRecords();
	}
	private void clickCalendarRight(){
		if(month <= 0 || year <= 0) return;
		if(month < 12){
			month ++;
		}else{
			year ++;
			month = 1;
		}
		tvHeadYear.setText(year + "\u5e74");
		pageIndex = 1;
		getDoorRecords();			
	}
	
	private void initHeaderView(){
		headView = LayoutInflater.from(this).inflate(R.layout.layout_access_control_record_headerview, null);
		tvHeadYear = (TextView) headView.findViewById(R.id.tvHeadYear);
	}
	
	private void getDoorRecords() {
		// Cleared in every callback below, so scroll-to-bottom can send the next request once this
		// one finishes.
		isGet = true;
		String schoolid = SharePrefrenceUtil.instance(this).getString("schoo_id");
		OneCardDoorReqData data = new OneCardDoorReqData();
		data.setCcid(XwgUtils.getUserCCID(this));
		data.setSchoolid(schoolid);
		// The page sent is the current value. Later pages increment it before calling here.
		data.setPageindex(pageIndex);
		data.setPagesize(pageSize);
		// The month is not zero-padded, so month 3 gives "-3-01 00:00:00". It always asks from the
		// first day of the month.
		data.setTime(year+"-"+month+"-01"+" 00:00:00");
		QGHttpRequest.getInstance().getDoorRecords(this,XwgUtils.getUserUUID(this),data, new QGHttpHandler<OneCardDoorRepResultBean>(this,true) {

			@Override
			public void onGetDataSuccess(OneCardDoorRepResultBean bean) {
			    try{
			    	setCalendarEnable(true);
					isGet = false;
					// A first-page result clears the in-memory list, and an accepted one also the
					// cached rows, before the new ones are stored.
					if(pageIndex == 1){
						listRecord.clear();
						if(bean != null && bean.state == 0)
							DataBaseUtil.deleteAllOneCardDoor();
					}
			        if(bean != null && bean.state == 0){
						// An empty page changes neither total nor the view beyond page 1, because
						// showNodataView only acts on the first page.
						if(bean.data != null && bean.data.list != null && bean.data.list.size() > 0){
							total = bean.data.total;
							List<OneCardDoorBean>  records = bean.data.list;
							initViewListData();
							setDatas(records);
							listRecord.addAll(records);
							DataBaseUtil.saveOneCardDoorData(records);
						}else{
							showNodataView();
						}
					}else{
						if(bean != null && !StringUtil.isEmpty(bean.msg)){
							// 100014: show the server's error message
							baseHandler.obtainMessage(100014,bean.msg).sendToTarget();
						}
						showNodataView();
					}
			    }
				catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNetWorkFailure() {
				setCalendarEnable(true);
				isGet = false;
				// After a failed first page this leaves pageIndex at 0. A calendar change sets it
				// back to 1, and so does the next scroll-to-bottom increment.
				pageIndex--;
				Utils.showToast(DoorRecordActivity.this, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e");
			}

			@Override
			public void onNetWorkTimeOut() {
				setCalendarEnable(true);
				isGet = false;
				pageIndex--;
				Utils.showToast(DoorRecordActivity.this, "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5");
			}
		});
		
	}
	private void getTradeListFromDataBase() {
		try{
			List<OneCardDoorBean> listRecords = DataBaseUtil.getDoorListFromDataBase();
			if(listRecords != null && listRecords.size() > 0){
				// Cached rows are shown under the device's current month. setDatas then drops
				// cached rows from any other month.
				Calendar calendar = Calendar.getInstance();
				year = calendar.get(Calendar.YEAR);
				month = calendar.get(Calendar.MONTH) + 1;
				initViewListData();
				setDatas(listRecords);
				lvTrace.setVisibility(View.VISIBLE);
				// Removing before adding keeps the list from holding the header twice when this
				// runs again.
				lvTrace.removeHeaderView(headView);
				lvTrace.addHeaderView(headView);
			}else{
				lvTrace.setVisibility(View.GONE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setDatas(List<OneCardDoorBean> listRecords) {
		try{
			// traceList is rebuilt from maps on every call. maps itself is kept across later
			// pages.
			traceList.clear();
			if(pageIndex <= 1)
				maps.clear();			
			if (listRecords != null && listRecords.size() > 0) {
				for (OneCardDoorBean listRecord : listRecords) {
					if(!StringUtil.isEmpty(listRecord.getPastime())){
						// Records are keyed by the formatted string; the parsed Date is used only
						// for the month filter.
						String keyTime = DateUtil.getTimedateStr16(listRecord.getPastime());
						Date timedate = DateUtil.getTimedate16(listRecord.getPastime());
						if(timedate != null){
							// Date.getYear counts from 1900 and getMonth from 0. For example, 124
							// and 0 become 2024 and 1, matching the 1-based month field.
							int year1 = timedate.getYear() + 1900;
							int month1 = timedate.getMonth() + 1;
							// Records outside the selected year and month are dropped here, not
							// shown.
							if(year1 == year && month1 == month){
								if(maps.get(keyTime) != null){
									List<OneCardDoorBean> list = maps.get(keyTime);
									if(list != null){
										list.add(listRecord);
									}
									maps.put(keyTime, list);
								}else{
									List<OneCardDoorBean> list = new ArrayList<>();
									list.add(listRecord);
									maps.put(keyTime, list);
								}
							}
						}
					}else{
						continue;
					}
				}
			}
			if (maps != null && maps.size() > 0) {
				
				Object[] key = maps.keySet().toArray();
				// Keys are sorted in ascending String order and read from the end, so the largest
				// key becomes the first row.
				Arrays.sort(key);
				for(int i=key.length-1;i>=0;i--){
					Object obj = key[i];
					Trace trace = new Trace();
					trace.setAcceptTime(obj.toString());
					List<OneCardDoorBean> list = maps.get(obj);
					trace.setListRecord(list);
					traceList.add(trace);
				}
				if(traceList != null && traceList.size() > 0){
					adapter.setDataList(traceList);
					adapter.notifyDataSetChanged();
					lvTrace.removeHeaderView(headView);
					lvTrace.addHeaderView(headView);
					lvTrace.setVisibility(View.VISIBLE);
					tv_nodata.setVisibility(View.GONE);					
				}else{
					showNodataView();
				}
				// The scroll back to the top runs 100 ms later on baseHandler, after the adapter
				// has been given the new rows.
				baseHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						scroll_view.scrollTo(0, 0);
					}
				}, 100);
			} else {
				showNodataView();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Orders OneCardDoorBean records by parsed pastime, later times first. Any other pair of
	 * objects, or a parse exception, compares as equal.
	 */
	public class MyComparator implements Comparator<Object> {
		private HashSet<String> set;

		public MyComparator() {
			if (set == null) {
				set = new HashSet<String>();
			} else {
				set.clear();
			}
		}

		public HashSet<String> getHashSet() {
			return set;
		}

		public void clear() {
			if (set != null) {
				set.clear();
			} else {
				set = new HashSet<String>();
			}
		}

		@Override
		public int compare(Object o1, Object o2) {
			try {				
				if (o1 instanceof OneCardDoorBean
						&& o2 instanceof OneCardDoorBean) {
					OneCardDoorBean mlistRecord1 = (OneCardDoorBean) o1;
					OneCardDoorBean mlistRecord2 = (OneCardDoorBean) o2;
					long time1 = DateUtil.getTimedate2(mlistRecord1.getPastime());
					long time2 = DateUtil.getTimedate2(mlistRecord2.getPastime());
					if (time1 == time2) {
						return 0;
					} else if (time1 < time2) {
						return 1;
					} else if (time1 > time2) {
						return -1;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}
	}
	@Override
	public void onScrollBottomListener(boolean isBottom) {
		if(isBottom){
			// Example with total 450 and pageSize 200: after page 1, 200 < 450, so page 2 is
			// requested. After page 2, 400 < 450, so page 3 is requested. After page 3, 450 is not
			// below 450, so loading stops.
			if(listRecord != null && listRecord.size() < total && total > 0 && !isGet){
				pageIndex++;
				getDoorRecords();
			}
		}
	}
	
	private void showNodataView(){
		// Beyond page 1 an empty or failed page leaves the rows already shown in place.
		if(pageIndex <= 1){
			lvTrace.removeHeaderView(headView);
			lvTrace.setVisibility(View.GONE);
			tv_nodata.setVisibility(View.VISIBLE);
		}
	}
	
	private void setCalendarEnable(boolean isEnable){
		if(isEnable){
			calendar_left.setEnabled(true);
			calendar_right.setEnabled(true);
		}else{
			calendar_left.setEnabled(false);
			calendar_right.setEnabled(false);
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			// 66 is the request code rightClick passes to the date picker. Missing extras come
			// back as 0, which later blocks the arrows.
			if(requestCode == 66){
				year = data.getIntExtra("year", 0);
				month = data.getIntExtra("month",0);
				DebugUtils.error("year:"+year+";month:"+month);
				pageIndex = 1;
				getDoorRecords();
			}
		}
	}
	@Override
	protected void rightClick() {
		super.rightClick();
		Intent intent = new Intent(this, DatePickerAcitivity.class);
		// The picker is opened on the currently selected year and month. The "from" value tells it
		// to pick a year and month.
		intent.putExtra("year", year).putExtra("month", month).putExtra("from", "select_year_month");
		startActivityForResult(intent, 66);	
	}
}
