/*
 * Shows a school's card records in two tabs, recharge records (type 1) and call records (type 2),
 * all fetched by one request that does not carry the tab type. communicationsGetCardDetail
 * advances page and sends the request. Its callback keeps every loaded record in list, and
 * initCallRecordsViewData splits each new page into list_recharge and list_record, then shows the
 * current type's list or tv_nodata. Tapping a tab resets page to 0, so the next fetch restarts at
 * page 1 and clears all three lists on success. When scrolling stops, the next page is fetched
 * while fewer than total records are held, and isGet and requestSeq keep overlapping requests
 * apart.
 */
package com.selvinia.cc.ui.communication;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommunicationCardListResultBean;
import com.selvinia.cc.bean.CommunicationCardRecordBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CommunicationCallRecordActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    
    /**
     * Tab that selects recharge records (type 1); it gets the filled style while that type is
     * shown.
     */
    private TextView add_record;
    
    private TextView call_record;
    
    /**
     * Each ListView has its own adapter; after a load for type 1 or 2, only one of them or
     * tv_nodata is visible.
     */
    private ListView list_view_call_recorcds;
    
    private ListView list_view_add_recorcds;
    
    private CommunicationListCallRecordAdapter callAdapter;
    
    private CommunicationListAmountAddRecordAdapter addRecordAdapter;
    
    /**
     * Record count reported with the last non-empty page; onScrollStateChanged compares the size
     * of list against it.
     */
    private int total;
    /**
     * True from the moment a request is sent until the newest request's callback runs, which
     * blocks scroll-triggered loads in the meantime.
     */
    private boolean isGet;
    /**
     * Number of the last page requested. It is incremented before sending and decremented on
     * failure or an empty page, so the same page is asked for again.
     */
    private int page = 0;
    /**
     * Number of the newest request; a callback whose captured seq differs returns without touching
     * any state.
     */
    private int requestSeq;
    
    /**
     * Page size passed with every request.
     */
    private int count = 100;
    
    /**
     * Selected tab: 1 for recharge, 2 for calls. Any other value, including the default 0, sorts
     * records but shows or hides neither list.
     */
    private int type;
    /**
     * Every record loaded since page 1, of both types. On page 1 it is replaced by the server's
     * list object, and later pages are appended to that object.
     */
    private List<CommunicationCardRecordBean> list = new ArrayList<CommunicationCardRecordBean>();
    /**
     * Type 1 and type 2 records split out of each loaded page; the adapters are given these same
     * list objects.
     */
    private List<CommunicationCardRecordBean> list_recharge = new ArrayList<CommunicationCardRecordBean>();
    private List<CommunicationCardRecordBean> list_record = new ArrayList<CommunicationCardRecordBean>();
    private String sch_id;
    private TextView tv_nodata;
    
    /**
     * Opens the screen with record_type choosing the first tab: 1 for recharge, 2 for calls.
     */
    public static void actionStart(Activity activity, int record_type) {
        Intent intent = new Intent(activity, CommunicationCallRecordActivity.class);
        intent.putExtra("phone_record_type", record_type);
        activity.startActivity(intent);
    }
    
    @Override
    protected void findViews() {
        add_record = (TextView) findViewById(R.id.add_record);
        call_record = (TextView) findViewById(R.id.call_record);
        
        list_view_call_recorcds = (ListView) findViewById(R.id.list_view_call_recorcds);
        callAdapter = new CommunicationListCallRecordAdapter(this);
        list_view_call_recorcds.setAdapter(callAdapter);
        
        list_view_add_recorcds = (ListView) findViewById(R.id.list_view_add_recorcds);
        addRecordAdapter = new CommunicationListAmountAddRecordAdapter(this);
        list_view_add_recorcds.setAdapter(addRecordAdapter);
        
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
    }
    
    @Override
    protected void setListener() {
        add_record.setOnClickListener(this);
        call_record.setOnClickListener(this);
        list_view_add_recorcds.setOnScrollListener(this);
        list_view_call_recorcds.setOnScrollListener(this);
    }
    
    @Override
    protected void initData() {
        // Without a school id, communicationsGetCardDetail sends nothing and the screen stays
        // empty.
        sch_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        changeCenterContent(getString(R.string.str_mobile_title_calls_record));
        
        // Keeps the field's current value, 0, when the extra is absent.
        type = this.getIntent().getIntExtra("phone_record_type", this.type);
        
        communicationsGetCardDetail();
    }
    
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_phone_call_record, null);
    }
    
    /**
     * Adds a loaded page to the per-type lists, then styles the two tabs and shows the selected
     * type's list or tv_nodata. The adapters receive the accumulated lists rather than just the
     * new page, so paging grows the visible list. Null records and other types are skipped.
     * Example: a page with three type 1 and two type 2 records, on the call tab, adds to both
     * lists but shows only the two calls.
     */
    private void initCallRecordsViewData(List<CommunicationCardRecordBean> list) {
        if (list != null && list.size() > 0) {
            // sort the newly loaded page into recharge (1) and call (2) records
            for (CommunicationCardRecordBean callCardRecordsBean : list) {
                if (callCardRecordsBean == null) {
                    continue;
                }
                switch (callCardRecordsBean.getType()) {
                    case 1:
                        this.list_recharge.add(callCardRecordsBean);
                        break;
                    case 2:
                        this.list_record.add(callCardRecordsBean);
                        break;
                    default:
                        break;
                }
            }
        }
        switch (type) {
            case 1:
                // The selected tab gets the filled background and white text; the other gets the
                // outline style and blue text.
                add_record.setBackgroundResource(R.drawable.shape_blue_2);
                add_record.setTextColor(getResources().getColor(R.color.white));
                call_record.setBackgroundResource(R.drawable.shape_circle_blue);
                call_record.setTextColor(getResources().getColor(R.color.blue));
                
                if (this.list_recharge != null && this.list_recharge.size() > 0) {
                    addRecordAdapter.setDataList(this.list_recharge);
                    addRecordAdapter.notifyDataSetChanged();
                    list_view_add_recorcds.setVisibility(View.VISIBLE);
                    list_view_call_recorcds.setVisibility(View.GONE);
                    
                    tv_nodata.setVisibility(View.GONE);
                }
                else {
                    list_view_add_recorcds.setVisibility(View.GONE);
                    list_view_call_recorcds.setVisibility(View.GONE);
                    tv_nodata.setVisibility(View.VISIBLE);
                }
                
                break;
            case 2:
                call_record.setBackgroundResource(R.drawable.shape_blue_2);
                call_record.setTextColor(getResources().getColor(R.color.white));
                add_record.setBackgroundResource(R.drawable.shape_circle_blue);
                add_record.setTextColor(getResources().getColor(R.color.blue));
                if (this.list_record != null && this.list_record.size() > 0) {
                    callAdapter.setDataList(this.list_record);
                    callAdapter.notifyDataSetChanged();
                    list_view_add_recorcds.setVisibility(View.GONE);
                    list_view_call_recorcds.setVisibility(View.VISIBLE);
                    
                    tv_nodata.setVisibility(View.GONE);
                }
                else {
                    list_view_add_recorcds.setVisibility(View.GONE);
                    list_view_call_recorcds.setVisibility(View.GONE);
                    tv_nodata.setVisibility(View.VISIBLE);
                }
                
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onClick(View v) {
        // Both tabs refetch from page 1 instead of reusing loaded records, because the request has
        // no type filter and the lists are rebuilt on page 1.
        if (v.getId() == R.id.add_record) {
            type = 1;
            page = 0;
            communicationsGetCardDetail();
        }
        else if (v.getId() == R.id.call_record) {
            page = 0;
            type = 2;
            communicationsGetCardDetail();
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when scrolling stops, fewer than total records are held and no
        // request is outstanding. Example: with total 250 and 100 records per page, pages 2 and 3
        // load, then loading stops at 250.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (this.list != null && this.list.size() < this.total & !isGet) {
                communicationsGetCardDetail();
            }
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
    }
    
    /**
     * Sends one page request for the current school. Incrementing page first turns page 0 into 1
     * after a reset, and seq captures this request's number for its callbacks.
     */
    private void communicationsGetCardDetail() {
        if (!StringUtil.isEmpty(this.sch_id)) {
            page++;
            isGet = true;
            final int seq = ++requestSeq;
            
            QGHttpRequest.getInstance().communicationsGetCardDetail(
                    CommunicationCallRecordActivity.this,
                    XwgUtils.getUserUUID(getApplicationContext()),
                    this.sch_id,
                    count,
                    page,
                    new QGHttpHandler<CommunicationCardListResultBean>(CommunicationCallRecordActivity.this, true) {
                        @Override
                        public void onGetDataSuccess(CommunicationCardListResultBean result) {
                            // A tab tap during a request in flight starts a newer one; returning
                            // here keeps the older page from being appended after the reset and
                            // from decrementing page.
                            if (seq != requestSeq) {
                                return;
                            }
                            isGet = false;
                            if (result != null && result.code == 0 && result.data != null && result.data.list != null && result.data.list.size() > 0) {
                                total = result.data.total;
                                // Page 1 starts over: the split lists are emptied before
                                // initCallRecordsViewData refills them, and list takes the
                                // server's list itself.
                                if (page == 1) {
                                    CommunicationCallRecordActivity.this.list.clear();
                                    CommunicationCallRecordActivity.this.list_record.clear();
                                    CommunicationCallRecordActivity.this.list_recharge.clear();
                                    CommunicationCallRecordActivity.this.list = result.data.list;
                                }
                                else {
                                    CommunicationCallRecordActivity.this.list.addAll(result.data.list);
                                }
                                
                                initCallRecordsViewData(result.data.list);
                            }
                            else {
                                // A non-zero code or an empty page undoes the increment, so the
                                // next load asks for the same page; the lists and the view are
                                // left unchanged.
                                page--;
                                if (result != null && !StringUtil.isEmpty(result.msg)) {
                                    // The server's msg, when present, is sent to baseHandler as
                                    // the message object.
                                    CommunicationCallRecordActivity.this.baseHandler.obtainMessage(
                                            100014,
                                            result.msg).sendToTarget();
                                }
                            }
                        }
                        
                        @Override
                        public void onNetWorkFailure() {
                            if (seq != requestSeq) {
                                return;
                            }
                            // Network failure and timeout also clear isGet and roll page back, so
                            // a later scroll can retry the same page.
                            isGet = false;
                            page--;
                            Utils.showToast(CommunicationCallRecordActivity.this.getApplicationContext(), "网络连接失败，请检查您的网络设置");
                        }
                        
                        @Override
                        public void onNetWorkTimeOut() {
                            if (seq != requestSeq) {
                                return;
                            }
                            isGet = false;
                            page--;
                            Utils.showToast(CommunicationCallRecordActivity.this.getApplicationContext(), "网络连接超时，请重试");
                        }
                    });
        }
    }
}
