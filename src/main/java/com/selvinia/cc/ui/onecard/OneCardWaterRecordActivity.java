/*
 * Lists the user's one-card water trade records, showing the database cache at once and then
 * pulling pages from the server through QGHttpRequest. getWaterRecords is the only path that
 * fetches. It runs once from initData and again from the scroll listener whenever scrolling
 * settles with fewer rows loaded than the server's total. pageIndex, total and isGet tie the two
 * together: pageIndex is raised per request and restored on a network failure or timeout, total
 * caps paging, and isGet prevents overlapping requests. Page 1 clears both the adapter and the
 * stored water records before refilling them; later pages append.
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
import com.selvinia.cc.bean.OneCardTradeReqData;
import com.selvinia.cc.bean.OneCardWaterRepResutBean;
import com.selvinia.cc.bean.sql.OneCardWaterBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class OneCardWaterRecordActivity extends BaseActivity implements AbsListView.OnScrollListener {
    // Incremented before each request, so the first request asks for page 1
    private int pageIndex = 0;
    /**
     * Set only from a successful page that carries rows; while it is 0 the scroll check never
     * requests more.
     */
    private int total;
    /**
     * For a total of 230, three pages give 100, 200 and 230 rows, and the third makes getCount() <
     * total false.
     */
    private int pageSize = 100;
    /**
     * Guards against a second request while one is in flight; the success, failure and timeout
     * callbacks all reset it.
     */
    private boolean isGet;

    /**
     * Launches with an empty intent; request parameters are gathered later from preferences and
     * XwgUtils.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, OneCardWaterRecordActivity.class);
        context.startActivity(intent);
    }

    private ListView listview_bill;
    private TextView tv_nodata;
    private OneCardWaterListAdapter billListAdapter;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_one_card_water_record, null);
    }

    @Override
    protected void findViews() {
        listview_bill = (ListView) findViewById(R.id.listview_bill);
        // Both the cache load and the server callbacks add rows to this adapter, so it has to
        // exist before initData.
        billListAdapter = new OneCardWaterListAdapter(this);
        listview_bill.setAdapter(billListAdapter);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);

    }

    @Override
    protected void setListener() {
        listview_bill.setOnScrollListener(this);
    }

    @Override
    protected void initData() {
        changeLeftContent(getString(R.string.str_one_card_water_record));
        // The cache is read first so stored rows show while the first page is still loading.
        getTradeListFromDataBase();
        getWaterRecords();
    }

    private void getWaterRecords() {
        // Raised before the request so a scroll that settles during the call does not start
        // another one.
        isGet = true;
        SharePrefrenceUtil prefs = SharePrefrenceUtil.instance(this);
        String schoolid = prefs.getString("schoo_id");
        OneCardTradeReqData oneCardTradeReqData = new OneCardTradeReqData();
        oneCardTradeReqData.setCcid(XwgUtils.getUserCCID(this));
        oneCardTradeReqData.setSchoolid(schoolid);
        // The incremented value is sent and later compared with 1 in the callbacks; network
        // failures decrement it so the same page is retried.
        oneCardTradeReqData.setPageindex(++pageIndex);
        oneCardTradeReqData.setPagesize(pageSize);
        oneCardTradeReqData.setBegintime("2021-01-01 00:00:00");
        oneCardTradeReqData.setEndtime("2099-12-31 00:00:00");
        QGHttpRequest.getInstance().getWaterRecords(this, XwgUtils.getUserUUID(this), oneCardTradeReqData, new QGHttpHandler<OneCardWaterRepResutBean>(this, true) {
            @Override
            public void onGetDataSuccess(OneCardWaterRepResutBean repResutBean) {
                try {
                    isGet = false;
                    // Page 1 wipes the stored water records once the server accepted the
                    // request; a failed or missing response keeps the cache.
                    if (pageIndex == 1 && repResutBean != null && repResutBean.state == 0) {
                        DataBaseUtil.deleteAllOneCardWater();
                    }
                    if (repResutBean != null && repResutBean.state == 0) {
                        if (repResutBean.data != null && repResutBean.data.tradelist != null && repResutBean.data.tradelist.size() > 0) {
                            // A rejected or empty page leaves total as it was.
                            total = repResutBean.data.total;
                            if (pageIndex == 1) {
                                // Removes the cached rows shown at start so page 1 does not
                                // duplicate them.
                                billListAdapter.clearData();
                            }
                            List<OneCardWaterBean> dataList = repResutBean.data.tradelist;
                            billListAdapter.addDataList(dataList);
                            listview_bill.setVisibility(View.VISIBLE);
                            tv_nodata.setVisibility(View.GONE);
                            // Saved after the page-1 wipe, so the stored records match the pages
                            // loaded since this screen opened.
                            DataBaseUtil.saveOneCardWaterData(repResutBean.data.tradelist);
                        } else {
                            // Only page 1 switches to the empty view; an empty later page keeps
                            // what is already listed.
                            showNodataView();
                        }
                    } else {
                        if (repResutBean != null && !StringUtil.isEmpty(repResutBean.msg)) {
                            // Forwards the server's message to baseHandler under what code 100014.
                            baseHandler.obtainMessage(100014, repResutBean.msg).sendToTarget();
                        }
                        showNodataView();
                    }
                } catch (Exception e) {
                    // Only logged; isGet is already false, so a later scroll can start a new
                    // request.
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkFailure() {
                isGet = false;
                // Restores the page number so the next idle scroll asks for the page that failed.
                --pageIndex;
                Utils.showToast(OneCardWaterRecordActivity.this, "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                isGet = false;
                --pageIndex;
                Utils.showToast(OneCardWaterRecordActivity.this, "网络连接超时，请重试");
            }

        });
    }

    private void getTradeListFromDataBase() {
        List<OneCardWaterBean> waterListFromDataBase = DataBaseUtil.getWaterListFromDataBase();
        if (waterListFromDataBase != null && waterListFromDataBase.size() > 0) {
            // The branch guarantees a non-empty list, which setDataList requires before it takes
            // the list.
            billListAdapter.setDataList(waterListFromDataBase);
            billListAdapter.notifyDataSetChanged();
            listview_bill.setVisibility(View.VISIBLE);
        } else {
            // Hides the list without showing tv_nodata; the empty view is left to the response
            // handling.
            listview_bill.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load the next page once scrolling stops and more records remain
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // With 100 rows, total 230 and nothing pending, an idle scroll fetches page 2.
            if (billListAdapter != null && billListAdapter.getCount() < total & !isGet) {
                getWaterRecords();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private void showNodataView() {
        // Only the success callback calls this, where pageIndex is at least 1, so in practice it
        // acts only for the first page.
        if (pageIndex <= 1) {
            listview_bill.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.VISIBLE);
        }
    }
}
