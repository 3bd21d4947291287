/*
 * Shows one person's door access records for a single selected day. The person and day arrive as
 * intent extras through actionStart. initData parses the day into year, month and day, then
 * getDoorRecords pages through the server using pageIndex: the first successful page replaces the
 * local database cache, and later pages are appended. setDatas keeps only records whose pass time
 * falls on the selected day, groups them in the shared maps by formatted time string, and gives
 * the adapter one Trace per group. Reaching the bottom of the scroll view asks for the next page
 * while fewer than total records are loaded; the toolbar's right button opens a date picker whose
 * result restarts paging at page 1.
 */
package com.selvinia.cc.ui.onecard;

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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The scroll-to-bottom callback drives paging, and the click callback steps the month with the
 * calendar arrows.
 */
public class DoorRecordTeacherDetailActivity extends BaseActivity implements View.OnClickListener, PageListScrollView.OnScrollToBottomListener {
    private RelativeLayout layout_record_top;
    private View headView;
    /**
     * Rebuilt from maps on every setDatas call, with one Trace per grouping key.
     */
    private List<Trace> traceList = new ArrayList<>();
    private DoorRecordListAdapter adapter;
    private MyListView lvTrace;
    private TextView tvHeadYear;

    /**
     * Together with month and day this is the selected day that setDatas filters on; month is
     * 1-based (1..12). initViewData sets all three from date, and the arrows or the database path
     * may change year and month.
     */
    private int year;     // 年
    private int month;    // 月
    private int day;      // 日

    /**
     * Record count from the last successful non-empty page; while it is 0, scroll paging does not
     * start.
     */
    private int total;
    /**
     * Incremented before each request, so the first request sends page 1. Failure and timeout
     * decrement it again so a retry asks for the same page.
     */
    private int pageIndex = 0;
    /**
     * Number of records asked for in each request.
     */
    private int pageSize = 200;

    /**
     * Selected day as text, taken from the intent or the date picker; it is parsed with
     * getTimedate16 and sent as date + " 00:00:00".
     */
    private String date;

    private TextView tv_nodata;

    private PageListScrollView scroll_view;

    /**
     * Grouped records that build up across pages: it is cleared only when pageIndex is 1 or less,
     * so page 2 merges into the groups from page 1.
     */
    private Map<String, List<OneCardDoorBean>> maps = new HashMap<>();
    /**
     * Every record received since page 1; onScrollBottomListener compares its size with total.
     */
    private List<OneCardDoorBean> listRecord = new ArrayList<>();

    private OneCardDoorBean bean;
    /**
     * True while a records request is outstanding, so a second scroll event cannot send a
     * duplicate request; each callback resets it.
     */
    private boolean isGet;

    private ImageView calendar_left;
    private ImageView calendar_right;

    /**
     * getDoorRecords returns without a request when bean is null, so callers should pass a record.
     * The date should be in the form getTimedate16 parses.
     */
    public static void actionStart(Context context, OneCardDoorBean bean, String date) {
        context.startActivity(new Intent(context, DoorRecordTeacherDetailActivity.class)
                .putExtra("door_record_detail", bean)
                .putExtra("date", date));
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_doorl_record, null);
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

    /**
     * Extras are read before initViewData so that date can be parsed. The adapter is attached
     * before getDoorRecords because the response callbacks fill it.
     */
    @Override
    protected void initData() {
        date = getIntent().getStringExtra("date");
        bean = (OneCardDoorBean) getIntent().getSerializableExtra("door_record_detail");
        changeLeftContent(getString(R.string.str_access_control_record));
        changeRight(R.drawable.onecard_calendar_select);

        adapter = new DoorRecordListAdapter(this);
        lvTrace.setAdapter(adapter);

        initViewData();
        getDoorRecords();
    }

    /**
     * Disables the arrows and asks the server for its time. On success it takes the year from the
     * reply and then loads records; on failure or timeout it loads records with the year already
     * held.
     */
    private void getDateLine() {
        setCalendarEnable(false);
        QGHttpRequest.getInstance().getDateLine(this, System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(this, false) {
            @Override
            public void onGetDataSuccess(ServerTimeListResult serverTimeListResult) {
                if (serverTimeListResult != null && serverTimeListResult.list != null && serverTimeListResult.list != null) {
                    ServerTime serverTime = serverTimeListResult.list;
                    year = serverTime.getYear();
                    getDoorRecords();
                } else {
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

    /**
     * Writes the held year into the header label; any exception is printed and ignored.
     */
    private void initViewListData() {
        try {
            tvHeadYear.setText(year + "年");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.calendar_left) {
            clickCalendarLeft();
        } else if (id == R.id.calendar_right) {
            clickCalendarRight();
        }
    }

    /**
     * Steps back one month: month 3 becomes 2, and month 1 becomes 12 with year lowered by one. It
     * does nothing until month and year are positive. pageIndex is reset to 0 so that the request
     * fetches page 1.
     */
    private void clickCalendarLeft() {
        if (month <= 0)
            return;
        if (year <= 0)
            return;
        if (month > 1)
            month = month - 1;
        else {
            year = year - 1;
            month = 12;
        }
        tvHeadYear.setText(year + "年");
        pageIndex = 0;
        getDoorRecords();
    }

    /**
     * Mirror of clickCalendarLeft: month 12 becomes 1 with year raised by one, and otherwise month
     * goes up by one.
     */
    private void clickCalendarRight() {
        if (month <= 0)
            return;
        if (year <= 0)
            return;
        if (month < 12)
            month = month + 1;
        else {
            year = year + 1;
            month = 1;
        }
        tvHeadYear.setText(year + "年");
        pageIndex = 0;
        getDoorRecords();
    }

    /**
     * The header is inflated once here. Later code removes it before adding it, so it is attached
     * to the list no more than once.
     */
    private void initHeaderView() {

        LayoutInflater inflater = LayoutInflater.from(this);
        headView = inflater.inflate(R.layout.layout_access_control_record_headerview, null);
        tvHeadYear = (TextView) headView.findViewById(R.id.tvHeadYear);
    }

    /**
     * Builds the request from the record's ccid, the school id stored in shared preferences, the
     * page number, the page size and midnight of date.
     */
    private void getDoorRecords() {
        if (bean == null)
            return;
        isGet = true;
        SharePrefrenceUtil sp = SharePrefrenceUtil.instance(this);
        String schoolid = sp.getString("schoo_id");
        OneCardDoorReqData reqData = new OneCardDoorReqData();
        reqData.setCcid(bean.getCcid());
        reqData.setSchoolid(schoolid);
        // With pageIndex at 0 on entry, the request asks for page 1.
        pageIndex = pageIndex + 1;
        reqData.setPageindex(pageIndex);
        reqData.setPagesize(pageSize);
        reqData.setTime(date + " 00:00:00");
        QGHttpRequest.getInstance().getDoorRecords(this, XwgUtils.getUserUUID(this), reqData, new QGHttpHandler<OneCardDoorRepResultBean>(this, true) {
            @Override
            public void onGetDataSuccess(OneCardDoorRepResultBean data) {

                try {
                    setCalendarEnable(true);
                    isGet = false;
                    // The first page drops the records loaded before it. The cache table is wiped
                    // only when the response has state 0, so a failed first page leaves the old
                    // cache in place.
                    if (pageIndex == 1) {
                        listRecord.clear();
                        if (data != null && data.state == 0)
                            DataBaseUtil.deleteAllOneCardDoor();
                    }

                    if (data != null) {
                        if (data.state == 0) {
                            if (data.data != null && data.data.list != null && data.data.list.size() > 0) {
                                // total is refreshed only from a page that has records.
                                total = data.data.total;
                                List<OneCardDoorBean> listData = data.data.list;

                                initViewListData();
                                // setDatas runs before listRecord.addAll; it depends on pageIndex,
                                // not on listRecord.
                                setDatas(listData);

                                listRecord.addAll(listData);

                                // After the wipe on page 1, each received page is appended, so the
                                // cache holds exactly the pages fetched since then.
                                DataBaseUtil.saveOneCardDoorData(listData);
                            } else {

                                showNodataView();
                            }
                        } else {
                            // A server error message is sent to baseHandler with what 100014; the
                            // empty view appears only if this was the first page.
                            if (!StringUtil.isEmpty(data.msg))
                                baseHandler.obtainMessage(100014, data.msg).sendToTarget();
                            showNodataView();
                        }
                    } else {
                        showNodataView();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNetWorkFailure() {
                // Re-enables the arrows and clears isGet, so the user can retry by scrolling or by
                // changing the month.
                setCalendarEnable(true);
                isGet = false;
                pageIndex--;
                Utils.showToast(DoorRecordTeacherDetailActivity.this, "网络连接失败，请检查您的网络设置");
                showNodataView();
            }

            @Override
            public void onNetWorkTimeOut() {
                setCalendarEnable(true);
                isGet = false;
                pageIndex--;
                Utils.showToast(DoorRecordTeacherDetailActivity.this, "网络连接超时，请重试");
                showNodataView();
            }
        });
    }

    /**
     * Shows cached records. year and month come from the device clock (Calendar.MONTH is 0-based,
     * hence +1), while day keeps its held value, and setDatas filters on all three.
     */
    private void getTradeListFromDataBase() {
        List<OneCardDoorBean> recordList = DataBaseUtil.getDoorListFromDataBase();
        if (recordList != null && recordList.size() > 0) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);

            month = calendar.get(Calendar.MONTH) + 1;
            initViewListData();
            setDatas(recordList);
            lvTrace.setVisibility(View.VISIBLE);
            lvTrace.removeHeaderView(headView);
            lvTrace.addHeaderView(headView);
        } else {
            lvTrace.setVisibility(View.GONE);
        }
    }

    /**
     * Filters listData to the selected day, merges it into maps, then rebuilds traceList and
     * refreshes the list, or shows the empty view if no group exists.
     */
    public void setDatas(List<OneCardDoorBean> listData) {
        try {
            traceList.clear();
            // Later pages keep the groups built so far.
            if (pageIndex <= 1)
                maps.clear();
            if (listData != null && listData.size() > 0) {
                for (OneCardDoorBean beanSql : listData) {
                    if (!StringUtil.isEmpty(beanSql.getPastime())) {

                        // _date is the grouping key: records whose pass times format to the same
                        // string share one Trace.
                        String _date = DateUtil.getTimedateStr16(beanSql.getPastime());
                        Date ymDate = DateUtil.getTimedate16(beanSql.getPastime());
                        if (ymDate != null) {
                            int year_y = ymDate.getYear() + 1900;
                            int month = ymDate.getMonth() + 1;
                            int day = ymDate.getDate();
                            DebugUtils.error("ymDate_y:" + year + ";month" + this.month + ";day:" + this.day);
                            // The local month and day shadow the fields, which is why the fields
                            // are read through this. For example, a record parsed as month 5, day
                            // 9 is kept only when this.month is 5, this.day is 9 and year_y equals
                            // year.
                            if (year_y == year && month == this.month && day == this.day) {

                                // The existing list is changed in place; the put stores the same
                                // reference again.
                                if (maps.get(_date) != null) {
                                    List<OneCardDoorBean> list = maps.get(_date);
                                    if (list != null)
                                        list.add(beanSql);

                                    maps.put(_date, list);
                                } else {
                                    List<OneCardDoorBean> list = new ArrayList<>();
                                    list.add(beanSql);
                                    maps.put(_date, list);
                                }
                            }
                        }
                    }
                }
            }

            if (maps != null && maps.size() > 0) {
                // HashMap iteration order is unspecified, so the groups reach the adapter in hash
                // order, not in time order.
                for (Map.Entry<String, List<OneCardDoorBean>> entry : maps.entrySet()) {
                    Trace trace = new Trace();
                    trace.setAcceptTime(entry.getKey());
                    trace.setListRecord(entry.getValue());

                    traceList.add(trace);
                }

                if (traceList != null && traceList.size() > 0) {
                    adapter.setDataList(traceList);
                    adapter.notifyDataSetChanged();
                    lvTrace.removeHeaderView(headView);
                    lvTrace.addHeaderView(headView);
                    lvTrace.setVisibility(View.VISIBLE);
                    tv_nodata.setVisibility(View.GONE);
                } else {
                    showNodataView();
                }

                // After each rebuild, including rebuilds for later pages, the scroll view is sent
                // back to the top after a 100 ms delay.
                baseHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scroll_view.scrollTo(0, 0);
                    }
                }, 100);
            } else {
                showNodataView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onScrollBottomListener(boolean isBottom) {

        if (isBottom) {
            // A new page is requested only when more records exist on the server
            // (listRecord.size() < total, total > 0) and no request is in flight.
            if (listRecord != null && listRecord.size() < total && total > 0 && !isGet) {
                getDoorRecords();
            }
        }
    }

    /**
     * Acts only on the first page, so a failed or empty later page keeps the rows already shown.
     */
    private void showNodataView() {
        if (pageIndex <= 1) {
            lvTrace.removeHeaderView(headView);
            lvTrace.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Disabled while getDateLine waits. Each records callback, including success, failure and
     * timeout, enables the arrows again.
     */
    private void setCalendarEnable(boolean isEnable) {
        if (isEnable) {
            calendar_left.setEnabled(true);
            calendar_right.setEnabled(true);
        } else {
            calendar_left.setEnabled(false);
            calendar_right.setEnabled(false);
        }
    }


    /**
     * Request code 66 pairs with rightClick. The picked day comes back under "birthday"; paging
     * restarts from page 1 with the newly parsed day.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 66) {

            date = data.getStringExtra("birthday");
            pageIndex = 0;
            initViewData();
            getDoorRecords();
        }
    }

    @Override
    protected void rightClick() {
        super.rightClick();
        // The current date is passed under "birthday" so the picker can start from it.
        Intent intent = new Intent(this, DatePickerAcitivity.class);
        intent.putExtra("birthday", date);
        startActivityForResult(intent, 66);
    }

    /**
     * If date is empty or does not parse, year, month and day keep their previous values. The
     * title becomes the name plus the record suffix only when a name exists.
     */
    private void initViewData() {
        if (!StringUtil.isEmpty(date)) {
            Date ymDate = DateUtil.getTimedate16(date);
            if (ymDate != null) {
                year = ymDate.getYear() + 1900;
                month = ymDate.getMonth() + 1;
                day = ymDate.getDate();
            }
        }

        if (bean != null)
            if (!StringUtil.isEmpty(bean.getName())) {
                changeLeftContent(bean.getName() + getString(R.string.str_one_card_door_record));
            }
    }

}
