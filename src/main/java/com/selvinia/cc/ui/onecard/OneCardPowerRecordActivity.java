/*
 * Shows the user's one-card power trade records, first from the local database cache and then page
 * by page from the server through QGHttpRequest. initData loads the cache before it sends the
 * first request, so stored rows appear while the network call is pending. The request callbacks
 * and the scroll listener share pageIndex, total and isGet. A request raises pageIndex before it
 * is sent, and a network failure or timeout lowers it again. An idle scroll asks for another page
 * only while the adapter holds fewer rows than the server's total and no request is in flight. A
 * successful first page replaces both the adapter rows and the stored records, and later pages
 * append to both.
 */
package com.selvinia.cc.ui.onecard;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.OneCardPowerRepResutBean;
import com.selvinia.cc.bean.OneCardTradeReqData;
import com.selvinia.cc.bean.sql.OneCardPowerBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class OneCardPowerRecordActivity extends BaseActivity implements AbsListView.OnScrollListener {
    // Incremented before each request, so the first request asks for page 1
    private int pageIndex = 0;
    /**
     * Taken from the last successful non-empty page and 0 until one arrives, so the scroll check
     * cannot start a load before page 1 has landed.
     */
    private int total;
    /**
     * With a server total of 250, pages 1, 2 and 3 bring the adapter to 100, 200 and 250 rows, and
     * 250 < 250 then fails, so loading stops.
     */
    private int pageSize = 100;
    /**
     * True while a request is outstanding; every callback clears it, and the scroll listener
     * refuses to start a second request while it is set.
     */
    private boolean isGet;

    /**
     * No extras are passed; the request reads the school id from preferences and the user ids from
     * XwgUtils.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, OneCardPowerRecordActivity.class);
        context.startActivity(intent);
    }

    private ListView listview_bill;
    private TextView tv_nodata;
    private OneCardPowerListAdapter billListAdapter;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_one_card_power_record, null);
    }

    @Override
    protected void findViews() {
        listview_bill = (ListView) findViewById(R.id.listview_bill);
        // The cache load and the response callbacks both write into this adapter, so it must exist
        // before initData runs.
        billListAdapter = new OneCardPowerListAdapter(this);
        listview_bill.setAdapter(billListAdapter);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);

    }

    @Override
    protected void setListener() {
        listview_bill.setOnScrollListener(this);
    }

    @Override
    protected void initData() {
        changeLeftContent(getString(R.string.str_one_card_power_record));
        // Cached rows are shown first; the request that follows replaces them once page 1 comes
        // back with state 0.
        getPowerListFromDataBase();
        getPowerRecords();
    }

    private void getPowerRecords() {
        // Set before anything else so an idle scroll during the call cannot fetch the same page
        // twice.
        isGet = true;
        SharePrefrenceUtil prefs = SharePrefrenceUtil.instance(this);
        String schoolid = prefs.getString("schoo_id");
        OneCardTradeReqData oneCardTradeReqData = new OneCardTradeReqData();
        oneCardTradeReqData.setCcid(XwgUtils.getUserCCID(this));
        oneCardTradeReqData.setSchoolid(schoolid);
        // Pre-increment: the value sent is the one the callbacks compare with 1, and the failure
        // paths undo it so the next attempt asks for the same page.
        oneCardTradeReqData.setPageindex(++pageIndex);
        oneCardTradeReqData.setPagesize(pageSize);
        oneCardTradeReqData.setBegintime("2021-01-01 00:00:00");
        oneCardTradeReqData.setEndtime("2099-12-31 00:00:00");
        QGHttpRequest.getInstance().getPowerRecords(this, XwgUtils.getUserUUID(this), oneCardTradeReqData, new QGHttpHandler<OneCardPowerRepResutBean>(this, true) {
            @Override
            public void onGetDataSuccess(OneCardPowerRepResutBean repResutBean) {
                try {
                    isGet = false;
                    // The first page replaces the stored records. A rejected or missing
                    // response keeps the cache.
                    if (pageIndex == 1 && repResutBean != null && repResutBean.state == 0) {
                        DataBaseUtil.deleteAllOneCardPower();
                    }
                    if (repResutBean != null && repResutBean.state == 0) {
                        if (repResutBean.data != null && repResutBean.data.tradelist != null && repResutBean.data.tradelist.size() > 0) {
                            // total only changes on pages that carry rows; an empty or rejected
                            // page leaves the earlier value.
                            total = repResutBean.data.total;
                            if (pageIndex == 1) {
                                // Drops the cached rows loaded at start, so page 1 does not appear
                                // twice.
                                billListAdapter.clearData();
                            }
                            List<OneCardPowerBean> dataList = repResutBean.data.tradelist;
                            billListAdapter.addDataList(dataList);
                            listview_bill.setVisibility(View.VISIBLE);
                            tv_nodata.setVisibility(View.GONE);
                            // Stored after the page-1 wipe, so the database ends up holding
                            // exactly the pages fetched in this session.
                            DataBaseUtil.saveOneCardPowerData(repResutBean.data.tradelist);
                        } else {
                            // showNodataView acts only on page 1, so an empty later page leaves
                            // the rows already shown.
                            showNodataView();
                        }
                    } else {
                        if (repResutBean != null && !StringUtil.isEmpty(repResutBean.msg)) {
                            // The server's message goes to baseHandler under what code 100014
                            // before the empty view is considered.
                            baseHandler.obtainMessage(100014, repResutBean.msg).sendToTarget();
                        }
                        showNodataView();

                    }
                } catch (Exception e) {
                    // Exceptions are only logged; isGet was already cleared, so scrolling can
                    // still trigger a new request.
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkFailure() {
                isGet = false;
                // Undoes the pre-increment so the failed page is requested again on the next idle
                // scroll.
                --pageIndex;
                Utils.showToast(OneCardPowerRecordActivity.this, "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                isGet = false;
                --pageIndex;
                Utils.showToast(OneCardPowerRecordActivity.this, "网络连接超时，请重试");
            }

        });
    }

    private void getPowerListFromDataBase() {
        List<OneCardPowerBean> powerListFromDataBase = DataBaseUtil.getPowerListFromDataBase();
        if (powerListFromDataBase != null && powerListFromDataBase.size() > 0) {
            // setDataList ignores empty input, but this branch only runs with at least one row.
            billListAdapter.setDataList(powerListFromDataBase);
            billListAdapter.notifyDataSetChanged();
            listview_bill.setVisibility(View.VISIBLE);
        } else {
            // An empty cache hides the list without showing tv_nodata; the response decides
            // whether the empty view appears.
            listview_bill.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load the next page once scrolling stops and more records remain
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // With 100 rows loaded, total 250 and no request pending, this asks for page 2.
            if (billListAdapter != null && billListAdapter.getCount() < total & !isGet) {
                getPowerRecords();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private void showNodataView() {
        // Later pages never hide the list, so rows from earlier pages stay visible.
        if (pageIndex == 1) {
            listview_bill.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.VISIBLE);
        }
    }
}
