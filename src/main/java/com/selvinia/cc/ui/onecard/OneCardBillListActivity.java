/*
 * Shows a paged list of one-card trade records, first from the local database and then from the
 * server. initData fills the adapter from stored rows, then getTradeRecords asks for the next
 * page. An accepted first page clears both the database and the adapter, and each accepted
 * non-empty page is appended to both. onScrollStateChanged requests another page when scrolling
 * stops, but only while fewer rows are shown than the server's total and no request is pending.
 * pageIndex, total and isGet are shared by the request, its callbacks and the scroll listener.
 */
package com.selvinia.cc.ui.onecard;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.OneCardTradeRepResutBean;
import com.selvinia.cc.bean.OneCardTradeReqData;
import com.selvinia.cc.bean.sql.OneCardTradeBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class OneCardBillListActivity extends BaseActivity implements AbsListView.OnScrollListener{
    private ListView listview_bill;
    private OneCardBillListAdapter billListAdapter;
    private TextView tv_nodata;
    // incremented before each request, so the first request asks for page 1
    private int pageIndex = 0;
    /**
     * Sent as the page size of every request.
     */
    private int pageSize = 100;
    /**
     * Row count from the last accepted non-empty page. It stays 0 until then, so scrolling cannot
     * trigger a load before the first page has arrived.
     */
    private int total;
    /**
     * True from when a request is sent until one of its callbacks runs. The scroll listener checks
     * it so that a second request is not started while one is pending.
     */
    private boolean isGet;

    public static void actionStart(Context context){
        context.startActivity(new Intent(context,OneCardBillListActivity.class));
    }

    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_one_card_bill_list,null);
        return view;
    }

    @Override
    protected void findViews() {
        listview_bill = findViewById(R.id.listview_bill);
        // Created empty here so initData can fill it from the database before any network response
        // arrives.
        billListAdapter = new OneCardBillListAdapter(this);
        listview_bill.setAdapter(billListAdapter);

        tv_nodata = findViewById(R.id.tv_nodata);
    }

    @Override
    protected void setListener() {
        listview_bill.setOnScrollListener(this);
    }

    @Override
    protected void initData() {
        changeLeftContent(getString(R.string.str_one_card_trade_record));
        // Stored rows are shown first so the list has content while page 1 loads. A successful
        // page 1 later clears these rows and replaces them.
        getTradeListFromDataBase();
        getTradeRecords();
    }

    /**
     * 网络请求：充值消费列表查询
     */
    private void getTradeRecords(){
        // Set before the call goes out, so a scroll that stops during the request cannot queue a
        // duplicate one.
        isGet = true;
        String schoolId = SharePrefrenceUtil.instance(this).getString("schoo_id");
        OneCardTradeReqData reqData = new OneCardTradeReqData();
        reqData.setCcid(XwgUtils.getUserCCID(this));
        reqData.setSchoolid(schoolId);
        // The failure and timeout callbacks step this back by one, so a retry asks for the same
        // page again.
        reqData.setPageindex(++pageIndex);
        reqData.setPagesize(pageSize);
        // The same fixed time window is sent with every request; it is not computed from the
        // current time.
        reqData.setBegintime("2021-01-01 00:00:00");
        reqData.setEndtime("2099-12-31 00:00:00");

        QGHttpRequest.getInstance().getTradeRecords(this, XwgUtils.getUserUUID(this), reqData,new QGHttpHandler<OneCardTradeRepResutBean>(this, true) {
            @Override
            public void onGetDataSuccess(OneCardTradeRepResutBean responseData) {
                try {
                    // Cleared before anything that can throw, so an exception later in this method
                    // still leaves scroll loading enabled.
                    isGet = false;
                    // An accepted page 1 response replaces the stored rows. Later pages only append to them.
                    if(pageIndex == 1 && responseData != null && responseData.state == 0){
                        //首页刷新：清除所有数据库数据
                        DataBaseUtil.deleteAllOneCardTrade();
                    }
                    if(responseData != null && responseData.state == 0){
                        if(responseData.data != null && responseData.data.tradelist != null && responseData.data.tradelist.size()>0) {
                            // Updated only when rows come back, so an empty later page does not
                            // reset it.
                            total = responseData.data.total;
                            // On page 1, the adapter rows (possibly the database rows shown at
                            // start) are dropped before the fresh page is added. addDataList's
                            // notify then redraws both changes at once.
                            if (pageIndex == 1) {
                                //首页刷新：UI界面数据清空
                                billListAdapter.clearData();
                            }
                            List<OneCardTradeBean> dataTrade = responseData.data.tradelist;
                            //UI显示数据
                            billListAdapter.addDataList(dataTrade);
                            listview_bill.setVisibility(View.VISIBLE);
                            tv_nodata.setVisibility(View.GONE);
                            //保存数据到数据库
                            DataBaseUtil.saveOneCardTradeData(responseData.data.tradelist);
                        }else {
                            //服务运行 无数据
                            showNodataView();
                        }
                    }else {
                        if (responseData != null && !StringUtil.isEmpty(responseData.msg)) {
                            // The server's message goes to baseHandler with what 100014 as the
                            // code; how it is shown is decided by that handler.
                            baseHandler.obtainMessage(100014, responseData.msg).sendToTarget();
                        }
                        //服务运行失败
                        showNodataView();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkFailure() {
                isGet = false;
                // Undoes the pre-increment. Example: page 2 fails, pageIndex goes from 2 back to
                // 1, and the next request sends page 2 again.
                pageIndex--;
                Utils.showToast(OneCardBillListActivity.this,"网络连接失败，请检查您的网络设置");
            }
            @Override
            public void onNetWorkTimeOut() {
                isGet = false;
                pageIndex--;
                Utils.showToast(OneCardBillListActivity.this,"网络连接超时，请重试");
            }
        });
    }

    /**
     * 从数据库 获取 充值消费列表
     */
    private void getTradeListFromDataBase(){
        // Reads the rows kept from the last successful responses.
        List<OneCardTradeBean> droomList = DataBaseUtil.getTradeListFromDataBase();
        if(droomList != null && droomList.size() > 0){
            // setDataList ignores empty input, which is why the empty case is handled in the else
            // branch instead.
            billListAdapter.setDataList(droomList);
            billListAdapter.notifyDataSetChanged();
            listview_bill.setVisibility(View.VISIBLE);
        }else {
            // The list stays hidden until a response makes it visible.
            listview_bill.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only when scrolling has stopped. Example: total 250, 200 rows shown, no request
        // pending, pageIndex 2, so page 3 is requested.
        if(SCROLL_STATE_IDLE == scrollState){
            //当停止滚动时
            if (billListAdapter != null && billListAdapter.getCount() < total & !isGet) {
                getTradeRecords();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
    private void showNodataView(){
        // Only the first page switches to the empty view. An empty or failed later page keeps the
        // rows already on screen.
        if(pageIndex <= 1) {
            listview_bill.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.VISIBLE);
        }
    }
}
