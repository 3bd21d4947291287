/*
 * Shows a teacher's door access records for one day. initData reads the "oid" extra and calls
 * getDateLine, which asks the server for the current time, turns it into the default date and then
 * calls getAttendanceTeacher. That request uses the same date as start and end, replaces
 * listRecord with the result and hands it to the adapter through setDatas. Choosing another date,
 * from the date row or the right title button, opens DatePickerAcitivity with request code 66 and
 * reloads on return; the isGet flag and total count gate reloads triggered by scrolling to the
 * bottom.
 */
package com.selvinia.cc.ui.onecard;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.OneCardDoorTeacherRepResultBean;
import com.selvinia.cc.bean.ServerTime;
import com.selvinia.cc.bean.ServerTimeListResult;
import com.selvinia.cc.bean.sql.OneCardDoorBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.score.DatePickerAcitivity;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.ui.widget.PageListScrollView;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教师门禁记录
 */
public class DoorRecordTeacherActivity extends BaseActivity implements View.OnClickListener, PageListScrollView.OnScrollToBottomListener{
	private PageListScrollView scroll_view;
    private MyListView lvTrace;
    private TextView tv_nodata;
    private List<Trace> traceList = new ArrayList<>();
    private DoorRecordTeacherListAdapter adapter;
    /**
     * Date string used as both query bounds, shown in tvdate and passed to the detail screen and
     * the picker; it stays null when getDateLine could not read the server time.
     */
    private String date;
    /**
     * Set to the number of records in the last successful response; onScrollBottomListener
     * compares it with listRecord's size.
     */
    private int total;
    private TextView tvdate;

    private Map<String, List<OneCardDoorBean>> maps = new HashMap<>();
    /**
     * Holds the records currently shown; the item click handler indexes it directly by row
     * position.
     */
    private List<OneCardDoorBean> listRecord = new ArrayList<>();
    private String oid;
    /**
     * True while a getAttendanceTeacher request is in flight; each of its callbacks resets it, so
     * the scroll handler does not start a second request meanwhile.
     */
    private boolean isGet;// 正在网络获取log数据

    public static void actionStart(Context context) {
        Intent _intent = new Intent(context, DoorRecordTeacherActivity.class);
        context.startActivity(_intent);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_door_record_teacher, null);
    }

    @Override
    protected void findViews()
    {
        scroll_view = (PageListScrollView) findViewById(R.id.scroll_view);
        lvTrace=(MyListView) findViewById(R.id.lvTrace);
        tv_nodata=(TextView) findViewById(R.id.tv_nodata);
        tvdate=(TextView) findViewById(R.id.tvdate);

    }
    @Override
    protected void setListener()
    {
        scroll_view.setOnScrollToBottomListener(this);
        findViewById(R.id.layout_date).setOnClickListener(this);
        lvTrace.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id)
            {
                // The size check avoids calling get on an empty list; the detail screen receives
                // the tapped record together with the current date.
                if(null!=listRecord&&listRecord.size()>0){
                    OneCardDoorBean bean = listRecord.get(position);
                    if (null != bean)
                    {
                        DoorRecordTeacherDetailActivity.actionStart(DoorRecordTeacherActivity.this, bean, date);
                    }
                }


            }
        });
    }

    @Override
    protected void initData()
    {
        oid=getIntent().getStringExtra("oid");
        changeLeftContent(getString(R.string.str_access_control_record_teacher));
        adapter = new DoorRecordTeacherListAdapter(this);
        lvTrace.setAdapter(adapter);
        getDateLine();

    }

    private void getDateLine()
    {
        QGHttpRequest.getInstance().getDateLine(this, System.currentTimeMillis(),new QGHttpHandler<ServerTimeListResult>(this,false)
        {
            @Override
            public void onGetDataSuccess(ServerTimeListResult bean)
            {
                // Only a non-null response with a list leads to loading records; a null response
                // shows the empty view and no record request is sent.
                if(null!=bean&&null!=bean.list&&null!=bean.list)
                {
                    ServerTime serverTime = bean.list;
                    // An empty server time leaves date unchanged, and records are still requested
                    // with that value.
                    if (!StringUtil.isEmpty(serverTime.getNow()))
                    {
                        date= DateUtil.getTimedateStr16(serverTime.getNow());
                        tvdate.setText(date);
                    }
                    getAttendanceTeacher();
                }
                else
                {
                    showNodataView();
                }

            }

            @Override
            public void onNetWorkFailure()
            {
                // A network failure or timeout still loads records using whatever date holds,
                // which is null on the first load.
                getAttendanceTeacher();
            }

            @Override
            public void onNetWorkTimeOut()
            {
                getAttendanceTeacher();
            }
        });
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_date:
                clickDate();
                break;
        }
    }




    /**
     * 获取教师门禁出入记录
     */
    private void getAttendanceTeacher()
    {
        // Set before sending so onScrollBottomListener cannot start an overlapping request.
        isGet=true;
        String time = date;
        QGHttpRequest.getInstance().getAttendanceTeacher(this, XwgUtils.getUserUUID(this),oid,time,time,
                new QGHttpHandler<OneCardDoorTeacherRepResultBean>(this, true)
                {
                    @Override
                    public void onGetDataSuccess(OneCardDoorTeacherRepResultBean result)
                    {
                        try
                        {
                            isGet=false;
                            // The previous result is dropped before the new one is applied, so
                            // each response replaces the list rather than appending to it.
                            if(null!=listRecord&&listRecord.size()>0){
                                listRecord.clear();
                            }
                            // Code 0 with a non-empty data list is the only path that fills the
                            // list; a non-zero code forwards msg to baseHandler as message 100014
                            // before the empty view is shown.
                            if(null!=result&&result.code==0){
                                if(null!=result.data&&null!=result.data&&result.data.size()>0){
                                    // total is the size of this response, so once the records are
                                    // added listRecord.size() equals total.
                                    total=result.data.size();
                                    List<OneCardDoorBean> list = result.data;
                                    initViewListData();
                                    listRecord.addAll(list);
                                    setDatas();
                                }else{
                                    showNodataView();
                                }

                            }else{
                                if(null!=result&&!StringUtil.isEmpty(result.msg)){
                                    baseHandler.obtainMessage(100014,result.msg).sendToTarget();
                                }
                                showNodataView();
                            }

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onNetWorkFailure()
                    {
                        isGet=false;
                        Utils.showToast(DoorRecordTeacherActivity.this, "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut()
                    {
                        isGet=false;
                        Utils.showToast(DoorRecordTeacherActivity.this, "网络连接超时，请重试");
                    }
                });

    }

    private void initViewListData() {
    }

    /**
     * 设置出入数据
     */
    public void setDatas(){
        try
        {
            // An empty list falls back to the no-data view instead of binding.
            if(null!=listRecord&&listRecord.size()>0){
                adapter.setDataList(listRecord);
                adapter.notifyDataSetChanged();
                lvTrace.setVisibility(View.VISIBLE);
                tv_nodata.setVisibility(View.GONE);
                // The scroll to the top is posted with a 100 ms delay so it runs after the layout
                // pass triggered by notifyDataSetChanged.
                baseHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        scroll_view.scrollTo(0, 0);
                    }
                },100);
            }else{
                showNodataView();

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    @Override
    public void onScrollBottomListener(boolean isBottom)
    {
        DebugUtils.error(total+":totallist:"+listRecord.size());
        if (isBottom)
        {
            // A reload needs the bottom reached, fewer records than total, a positive total and no
            // request in flight; for example with total 5, 3 records loaded and isGet false,
            // getAttendanceTeacher runs again for the same date.
            if(null!=listRecord&&listRecord.size()<total){
                if(total>0&&!isGet){
                    getAttendanceTeacher();
                }
            }

        }
    }

    /**
     * Hides the list and shows the no-data text; the adapter's data is left untouched.
     */
    private void showNodataView(){
        lvTrace.setVisibility(View.GONE);
        tv_nodata.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode ==66) {
                // The picker returns the chosen date under the "birthday" key, the same key
                // clickDate uses to pass the current date in.
                date = data.getStringExtra("birthday");
                tvdate.setText(date);
                DebugUtils.error("date:"+date);
                getAttendanceTeacher();
            }
        }
    }

    @Override
    protected void rightClick()
    {
        super.rightClick();
        clickDate();
    }
    /**
     * Request code 66 must match the check in onActivityResult, or the chosen date is ignored.
     */
    private void clickDate() {
        Intent intent = new Intent(this, DatePickerAcitivity.class);
        intent.putExtra("birthday", date);
        startActivityForResult(intent, 66);
    }
}
