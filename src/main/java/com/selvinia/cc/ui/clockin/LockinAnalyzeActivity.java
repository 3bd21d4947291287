/*
 * Runs a clock-in analysis screen whose filters all sit in a header view inside a pull-to-refresh
 * list. The filters are keyword and name fields, exclusive date-range boxes, a custom start/end
 * date row, content-type boxes and a status radio group. Launchers pack a LockInBean or a prior
 * search into the Intent; initData unpacks the extras and initViewData seeds the filters and the
 * list. A search sends the XwgUtils user UUID, the bean's id, the chosen group ids and the date
 * pair to the server, then replaces the list with the results behind a blank first entry. The
 * export link fetches a spreadsheet URL and opens the file, downloading it first if needed and
 * opening it from downloadSuccess.
 */
package com.selvinia.cc.ui.clockin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ssc.widget.pullrefreshrecyclerview.PullRefreshRecyclerView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.LockInResultBean;
import com.selvinia.cc.bean.LockinDownloadFilebean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.ServerTimeListResult;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.SelectOrganizationNewActivity;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo_new.DatePickerAcitivity;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

public class LockinAnalyzeActivity extends BaseActivity implements View.OnClickListener, DownloadFileManager.DownloadFileListener {

    /**
     * With no "type" extra, initData falls back to search_type 0 and a null type string, so the
     * content-type boxes are not seeded.
     */
    public static void actionStart(Context context, LockInBean LockInBean) {
        Intent edit = new Intent(context, LockinAnalyzeActivity.class);
        edit.putExtra("lockin_info", LockInBean);
        context.startActivity(edit);

    }
    /**
     * The int stored under "type" lands in search_type. initData's getStringExtra("type") read
     * then yields null, because the stored value is not a String.
     */
    public static void actionStart(Context context, int type, LockInBean LockInBean) {
        Intent edit = new Intent(context, LockinAnalyzeActivity.class);
        edit.putExtra("type", type);
        edit.putExtra("lockin_info", LockInBean);
        context.startActivity(edit);
    }
    /**
     * Relaunches with a previous search. Here "type" holds a String, so search_type falls back to
     * 0 while initViewData ticks the type boxes from it; for example "photo,link" ticks ck8 and
     * ck12. No "lockin_info" is stored, so lockInBean stays null and requests send an empty _id.
     */
    public static void actionStart(Context context, ArrayList<Contactinfo>
            list, int total, String keyword, String name, String time_range,
                                   String start_date,String end_date,
                                   String type,
                                   Mygroup group) {
        Intent edit = new Intent(context, LockinAnalyzeActivity.class);
        edit.putExtra("search_list", list);
        edit.putExtra("keyword", keyword);
        edit.putExtra("name", name);
        edit.putExtra("time_range", time_range);
        edit.putExtra("start_date", start_date);
        edit.putExtra("end_date",  end_date);
        edit.putExtra("type",  type);
        edit.putExtra("total", total);
        edit.putExtra("group",  group);
        context.startActivity(edit);
    }
    /**
     * Inflated with no parent. All filter widgets live in the list header built in findViews, and
     * are not looked up from this layout.
     */
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_lockin_analyze, null);
    }

    /**
     * Pulling down runs searchRequest; reaching the end of the list runs loadMore.
     */
    private PullRefreshRecyclerView listview_circle;
    private EditText tv_keyword;
    /**
     * ck1 to ck6 are exclusive date-range choices, and ck6 reveals the custom start/end row. ck7
     * is a select-all over ck8 to ck12, which getDateList maps to photo, video, work, file and
     * link.
     */
    private CheckBox ck1, ck2, ck3, ck4, ck5, ck6,ck7,ck8,ck9,ck10,ck11,ck12;
    private TextView tvclass, tv_result;
    private LinearLayout layout_date_2;
    private LinearLayout layout_content;
    private TextView tvtip1;
    private TextView tvtip2,tvtip3;
    private TextView tvexcel;
    private TextView tvSearch;
    /**
     * Rebuilt from the checked date box on every getDateList call.
     */
    private String time_range;
    /**
     * Set by the date boxes, by the launching Intent or by a picked date. searchRequest and
     * downExcelRequest send start_date and end_date as they stand, and both must be non-empty
     * unless ck4 is checked.
     */
    private String start_date ;
    private String end_date ;
    /**
     * Comes from the launching Intent; getDateList reads its getPid when it is present.
     */
    private Mygroup group;
    /**
     * These only seed the header widgets in initViewData. Later reads of keyword and name go to
     * the EditTexts instead.
     */
    private String name, keyword, type;
    /**
     * Compared against the list size by hasMore and shown by initTotalViewData. initViewData
     * overwrites it with the passed list's size when that list is non-empty.
     */
    private int total;
    /**
     * Holds the int "type" extra; it is 0 when the extra is missing or was stored as a String.
     */
    private int search_type;
    private View header;
    private LockinAnalyzeListAdapter adapter;
    private TextView tvtitle;
    private RadioGroup radioGroup1;
    private CheckBox btn2_1,btn2_2,btn2_3,btn2_4;
    /**
     * Created on first use by downloadOrOpenFile2 and reused after that; both download callbacks
     * dismiss it.
     */
    private LoadingDialog dialog;
    @Override
    protected void findViews() {
        listview_circle = findViewById(R.id.listview_circle);

        adapter = new LockinAnalyzeListAdapter(this);
        // Inflated against the list but not attached, so the adapter's header slot owns it. Every
        // filter widget below is looked up from this header, so the filters scroll with the list.
        header = LayoutInflater.from(this).inflate(R.layout.layout_lockin_analyze_list_head, listview_circle, false);
        adapter.addHeaderView(header);
        listview_circle.setAdapter(adapter);
        tv_keyword = header.findViewById(R.id.tv_keyword);
        tv_name = header.findViewById(R.id.tv_name);

        ck1 = header.findViewById(R.id.ck1);
        ck2 = header.findViewById(R.id.ck2);
        ck3 = header.findViewById(R.id.ck3);
        ck4 = header.findViewById(R.id.ck4);
        ck5 = header.findViewById(R.id.ck5);
        ck6 = header.findViewById(R.id.ck6);
        ck7 = header.findViewById(R.id.ck7);
        ck8 = header.findViewById(R.id.ck8);
        ck9 = header.findViewById(R.id.ck9);
        ck10 = header.findViewById(R.id.ck10);
        ck11 = header.findViewById(R.id.ck11);
        ck12 = header.findViewById(R.id.ck12);
        layout_date_2=header.findViewById(R.id.layout_date_2);
        tv_start_time = header.findViewById(R.id.tv_start_time);
        tv_end_time = header.findViewById(R.id.tv_end_time);

        tv_result = header.findViewById(R.id.tv_result);

        tvtitle = header.findViewById(R.id.tvtitle);
        tvclass=header.findViewById(R.id.tvclass);

        tvtip1 = header.findViewById(R.id.tvtip1);
        tvtip2 = header.findViewById(R.id.tvtip2);
        tvtip3 = header.findViewById(R.id.tvtip3);
        tvexcel= header.findViewById(R.id.tvexcel);
        tvSearch= header.findViewById(R.id.tvSearch);
        radioGroup1= header.findViewById(R.id.radioGroup1);

        layout_content = header.findViewById(R.id.layout_content);

        btn2_1= header.findViewById(R.id.btn2_1);
        btn2_2= header.findViewById(R.id.btn2_2);
        btn2_3= header.findViewById(R.id.btn2_3);
        btn2_4= header.findViewById(R.id.btn2_4);
        // Gives the header full-width, content-height params before the list lays it out.
        AbsListView.LayoutParams layoutParams1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(layoutParams1);


    }

    @Override
    protected void setListener() {
        // All five click targets go to onClick, which switches on the view id.
        tvSearch.setOnClickListener(this);
        tvexcel.setOnClickListener(this);
        tvclass.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);

        // Maps the chosen button to status: btn_1 gives 2 (also the field's default), btn_2 gives
        // 1 and btn_3 gives 0. Any other id leaves status unchanged, and a change here does not
        // start a refresh.
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1)
            {
                //获取变更后的选中项的ID
                if(arg1==R.id.btn_1){
                    status=2;
                }else if(arg1==R.id.btn_2){
                    status=1;
                }else if(arg1==R.id.btn_3){
                    status=0;
                }
            }
        });
        // Starts with auto load-more on; initViewData turns it off when hasMore() is false.
        listview_circle.setAutoLoadMoreEnable(true);

        // A pull-down runs a full server search with date validation, while reaching the end only
        // advances the page through loadMore.
        listview_circle.setListener(new PullRefreshRecyclerView.PullRefreshRecyclerViewListener() {
            @Override
            public void onViewReady() {

            }

            @Override
            public void onLoadMore() {
                loadMore();
            }

            @Override
            public void onRefresh() {
                searchRequest();
            }
        });
        // Every edit calls refresh(), including text set from code. There is no delay, so typing
        // five letters runs refresh() five times.
        tv_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                refresh();
            }
        });
        tv_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                refresh();
            }
        });
        // ck1 to ck6 act as a radio set: checking one unchecks the other five. Those unchecks
        // reach the other listeners with b false, which they ignore, so one check causes one
        // refresh(). Unchecking a box by hand does nothing.
        ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    layout_date_2.setVisibility(View.GONE);
                    ck2.setChecked(false);
                    ck3.setChecked(false);
                    ck4.setChecked(false);
                    ck5.setChecked(false);
                    ck6.setChecked(false);
                    // ck1 uses the same period for both ends. It also blanks the custom date
                    // labels so they do not show an older pick.
                    start_date = DateUtil.getLastPeroid(-1);
                    end_date = DateUtil.getLastPeroid(-1);
                    tv_start_time.setText("");
                    tv_end_time.setText("");
                    refresh();
                }
            }
        });
        ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    layout_date_2.setVisibility(View.GONE);
                    start_date = DateUtil.getLastPeroid(5);  //当前开始日期
                    end_date = DateUtil.getLastPeroid(6); //当前结束日期
                    ck1.setChecked(false);
                    ck3.setChecked(false);
                    ck4.setChecked(false);
                    ck5.setChecked(false);
                    ck6.setChecked(false);
                    refresh();
                }
            }
        });
        ck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    start_date = DateUtil.getLastPeroid(7);  //当前开始日期
                    end_date = DateUtil.getLastPeroid(8); //当前结束日期
                    layout_date_2.setVisibility(View.GONE);
                    ck1.setChecked(false);
                    ck2.setChecked(false);
                    ck4.setChecked(false);
                    ck5.setChecked(false);
                    ck6.setChecked(false);
                    refresh();
                }
            }
        });
        ck4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {

                    layout_date_2.setVisibility(View.GONE);
                    // ck4 leaves start_date empty. This is accepted because searchRequest and
                    // downExcelRequest skip their both-dates check only while ck4 is checked.
                    start_date ="";  //当前开始日期
                    end_date = DateUtil.getLastPeroid(0); //当前结束日期
                    ck1.setChecked(false);
                    ck2.setChecked(false);
                    ck3.setChecked(false);
                    ck5.setChecked(false);
                    ck6.setChecked(false);
                    refresh();
                }
            }
        });
        ck5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // ck5 keeps whatever start_date and end_date were set before; only getDateList
                // gives ck5 its own time_range.
                if (b) {
                    layout_date_2.setVisibility(View.GONE);
                    ck1.setChecked(false);
                    ck2.setChecked(false);
                    ck4.setChecked(false);
                    ck3.setChecked(false);
                    ck6.setChecked(false);
                    refresh();
                }
            }
        });
        ck6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // ck6 only reveals the custom row and does not refresh. The refresh comes once a
                // start or end date returns in onActivityResult.
                if (b) {
                    layout_date_2.setVisibility(View.VISIBLE);
                    ck1.setChecked(false);
                    ck2.setChecked(false);
                    ck4.setChecked(false);
                    ck5.setChecked(false);
                    ck3.setChecked(false);
                }
            }
        });
        ck7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking ck7 checks ck8 to ck12, and each of those listeners calls refresh() as
                // well. Unchecking ck7 while all five are checked clears them; otherwise they stay
                // as they are.
                if (b) {

                    ck8.setChecked(true);
                    ck9.setChecked(true);
                    ck10.setChecked(true);
                    ck11.setChecked(true);
                    ck12.setChecked(true);
                    refresh();
                } else {
                    if (ck8.isChecked() && ck9.isChecked() && ck10.isChecked() && ck11.isChecked() && ck12.isChecked()) {
                        ck8.setChecked(false);
                        ck9.setChecked(false);
                        ck10.setChecked(false);
                        ck11.setChecked(false);
                        ck12.setChecked(false);
                    }
                    refresh();
                }
            }
        });
        // ck8 to ck12 refresh on every change, checked or unchecked. getDateList then resyncs ck7
        // to whether all five are checked.
        ck8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                refresh();

            }
        });
        ck9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                refresh();
            }
        });
        ck10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                refresh();
            }
        });
        ck11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                refresh();
            }
        });
        ck12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                refresh();
            }
        });
    }

    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_xwg_245));
        // "type" is read both as an int and as a String; only the read that matches how the
        // launcher stored it gets a value, and the other gets its default.
        search_type=getIntent().getIntExtra("type",0);
        keyword=getIntent().getStringExtra("keyword");
        name=getIntent().getStringExtra("name");
        time_range=getIntent().getStringExtra("time_range");
        start_date=getIntent().getStringExtra("start_date");
        end_date=getIntent().getStringExtra("end_date");
        type=getIntent().getStringExtra("type");
        total=getIntent().getIntExtra("total",0);
        // getExtras() is null when the Intent carries no extras, so group is read only after that
        // check.
        if(getIntent().getExtras()!=null){
            group=(Mygroup)getIntent().getExtras().get("group");
        }
        // This is null when the search-list launcher is used, and requests then send an empty _id.
        lockInBean=( LockInBean)getIntent().getSerializableExtra("lockin_info");

        // Must run after the reads above, since initViewData uses keyword, name, start_date,
        // end_date, type and total.
        initViewData( (ArrayList<LockInBean>)getIntent().getSerializableExtra( "search_list"));
        if(lockInBean!=null){
            if(!StringUtil.isEmpty(lockInBean.getTitle())){
                tvtitle.setText(lockInBean.getTitle());
            }
        }

    }

    /**
     * Moves forward one page and asks for pageCount*(pageIndex+1) rows. From pageIndex 1 it moves
     * to 2 and asks for 20*3 = 60 rows.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;

        pageIndex =pageIndex+1;
        int pageCount2 = pageCount * (pageIndex + 1);
        getDateList(pageCount2, pageIndex,0);
    }

    /**
     * The count includes the blank first entry. After initViewData loads 5 rows, total is 5 and
     * the list holds 6, so this returns false.
     */
    protected boolean hasMore() {
        if (list == null) return false;
        return list.size() < total;
    }


    /**
     * Computes filter values from the header's state: time_range from the checked date box, and a
     * comma-joined content-type list. It also resyncs ck7, whose listener fires only if ck7's
     * state flips. That listener calls refresh() again, the second pass finds ck7 already correct,
     * and the nesting stops there. Any exception is printed and swallowed.
     */
    private void getDateList(int page_object, int page_index,int status) {
        try {
            RequestParams params = new RequestParams();
            String keyword2 = tv_keyword.getText().toString().trim();
            String name = tv_name.getText().toString().trim();

            StringBuilder str = new StringBuilder();
            // Reset first, so with no date box checked time_range stays empty. Later checks would
            // win, but the boxes are exclusive.
            time_range="";
            if(ck1.isChecked()){
                // ck1 sends the literal "0" instead of a date pair.
                time_range="0";
            }
            if(ck2.isChecked()){
                time_range=DateUtil.getLastPeroid(0)+
                        ","+DateUtil.getLastPeroid(0);
            }
            if(ck3.isChecked()){
                time_range=DateUtil.getLastPeroid(1)+","+DateUtil.getLastPeroid(0);
            }
            if(ck4.isChecked()){
                time_range=DateUtil.getLastPeroid(2)+","+DateUtil.getLastPeroid(0);

            }
            if(ck5.isChecked()){
                time_range=DateUtil.getLastPeroid(3)+","+DateUtil.getLastPeroid(0);
            }
            if(ck6.isChecked()){
                // ck6 joins the picked dates as "start,end". Either side may still be empty or
                // null if that date was never picked or passed in.
                time_range = start_date + "," + end_date;
            }
            if (ck8.isChecked() && ck9.isChecked() && ck10.isChecked() && ck11.isChecked() && ck12.isChecked()) {
                ck7.setChecked(true);
            } else {
                ck7.setChecked(false);
            }
            if (ck8.isChecked()) {
                str.append("photo");
            }
            if (ck9.isChecked()) {
                // A comma is added only after something is already present, so the list never
                // starts with one; ck9 and ck12 alone give "video,link".
                if (!StringUtil.isEmpty(str.toString())) {
                    str.append(",");
                }
                str.append("video");
            }
            if (ck10.isChecked()) {
                if (!StringUtil.isEmpty(str.toString())) {
                    str.append(",");
                }
                str.append("work");
            }
            if (ck11.isChecked()) {
                if (!StringUtil.isEmpty(str.toString())) {
                    str.append(",");
                }
                str.append("file");
            }
            if (ck12.isChecked()) {
                if (!StringUtil.isEmpty(str.toString())) {
                    str.append(",");
                }
                str.append("link");
            }

            XwgUtils.getUserUUID(getApplicationContext());
            String gid = "";
            // Without a group from the Intent, gid stays empty.
            if(group!=null) {
                gid=group.getPid();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resets to the first page only when status is below pageCount. Status 2 resets pageIndex to
     * 1, while 20 or more keeps the current page, and status is passed on to getDateList.
     */
    private void refresh(int status) {
        mode = MODE_REFRESH;
        if (status < pageCount) {
            pageIndex = 1;
        }
        int pageCount2 = pageCount * (pageIndex + 1);
        getDateList(pageCount2, pageIndex,status);
    }

    /**
     * Always restarts at page 1 and asks for pageCount*(1+1) = 40 rows with status 0. Every filter
     * listener uses this form.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 1;
        int pageCount2 = pageCount * (pageIndex + 1);
        getDateList(pageCount2, pageIndex,0);
    }

    /**
     * Set to MODE_REFRESH or MODE_LOADMORE by the paging methods; its initial 0 equals MODE_INIT.
     */
    private  int mode;
    public static final int MODE_INIT = 0;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private EditText tv_name;

    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Page size used in the requested-row formula of refresh and loadMore.
     */
    private int pageCount = 20;
    // 当前的页数
    private int pageIndex = 1;
    private LockInBean lockInBean;
    /**
     * The adapter's backing list. initViewData and searchRequest both keep a blank LockInBean at
     * index 0 ahead of the real rows.
     */
    private ArrayList<LockInBean> list = new ArrayList<LockInBean>();
    /**
     * Written by the radio group listener; its default of 2 matches btn_1.
     */
    private int status=2;

    /**
     * tvclass opens group selection under request code 1. The date labels open the picker with
     * select type 1 for the start date and 2 for the end date, matching the selectType cases in
     * onActivityResult.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSearch) {
            searchRequest();
        }else if (v.getId() == R.id.tvexcel) {
            downExcelRequest();
        }
        else if (v.getId() == R.id.tvclass) {
             startActivityForResult(new Intent(this, SelectOrganizationNewActivity.class).putExtra("type",3), 1);
        }
        else if (v.getId() == R.id.tv_modify_banner) {
            // Opens the photo list in clip mode under request code 10001.
            startActivityForResult(new Intent(this, PhotoListActivity.class).putExtra("isClip",true), 10001);
        }
        else if (v.getId() == R.id.tv_end_time) {
            DatePickerAcitivity.actionStartSelectType(this, 2);

        }
        else if (v.getId() == R.id.tv_start_time) {
          DatePickerAcitivity.actionStartSelectType(this, 1);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();



    }

    /**
     * Fills total into the str_space_413 pattern and colours it from index 4 up to three
     * characters before the end. A 12-character result gets the span over indexes 4 to 8. The text
     * must be at least 7 characters long or setSpan throws, and the try in initViewData catches
     * that.
     */
    private void initTotalViewData() {
        String total_result = getString(R.string.str_space_413);
        total_result = String.format(total_result, total + "");
        SpannableString spannableString = new SpannableString(total_result);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)), 4, total_result.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_result.setText(spannableString);
    }

    /**
     * Only RESULT_OK results are read, and only request codes 1 and 88 are handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // listSelectGid is what searchRequest and downExcelRequest join into gid; gids
                    // keeps XwgUtils's own form, and the label shows the group names.
                    listSelectGid = (ArrayList<Mygroup>) data.getSerializableExtra("select_group");
                    gids = XwgUtils.getGids(listSelectGid);
                    String classs= XwgUtils.getTargetNames(listSelectGid);
                    tvclass.setText(classs);
                    break;
                case 88:
                    // The picked date arrives under "birthday", and selectType says which end it
                    // sets. Either case then refreshes.
                    int date_type=data.getIntExtra("selectType",0);
                    switch (date_type){
                        case 1:
                            start_date = data.getStringExtra("birthday");
                            tv_start_time.setText(start_date);
                            refresh();
                            break;
                        case 2:
                            end_date = data.getStringExtra("birthday");
                            tv_end_time.setText(end_date);
                            refresh();
                            break;

                    }
                    break;
            }
        }
    }

    private ArrayList<Mygroup> listSelectGid;
    private String gids;
    /**
     * Seeds the header from the launch values and fills the list. Any launch date checks ck6,
     * which also reveals the custom row. A non-empty data_list replaces total with its size. Auto
     * load-more is then set from hasMore(), and the total line is drawn. Exceptions are printed
     * and swallowed.
     */
    private void initViewData(ArrayList<LockInBean> data_list) {
        try {
            SpannableString spannableString = new SpannableString(getString(R.string.str_xwg_283));
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvexcel.setText(spannableString);
            if (!StringUtil.isEmpty(keyword)) {
                tv_keyword.setText(keyword);
            }
            if (!StringUtil.isEmpty(name)) {
                tv_name.setText(name);
            }
            if (!StringUtil.isEmpty(start_date) ||!StringUtil.isEmpty(end_date)) {
                tv_start_time.setText(start_date);
                tv_end_time.setText(end_date);
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(false);
                ck6.setChecked(true);
            }
            if (!StringUtil.isEmpty(type)) {
                // These are substring tests, so any type string containing "photo" anywhere ticks
                // ck8. "photo,video,work,file,link" ticks all five and then ck7.
                if (type.contains("photo")) {
                    ck8.setChecked(true);
                }
                if (type.contains("video")) {
                    ck9.setChecked(true);
                }
                if (type.contains("work")) {
                    ck10.setChecked(true);
                }
                if (type.contains("file")) {
                    ck11.setChecked(true);
                }
                if (type.contains("link")) {
                    ck12.setChecked(true);
                }
                if (ck8.isChecked() && ck9.isChecked() && ck10.isChecked() && ck11.isChecked() && ck12.isChecked()) {
                    ck7.setChecked(true);
                } else {
                    ck7.setChecked(false);
                }
            }
            if(this.list==null){
                this.list =new ArrayList<LockInBean>();
            }
            if(data_list!=null&&data_list.size()>0){
                total=data_list.size();
                this.list.addAll(data_list);
            }

            // The blank entry is inserted after the rows are counted, so total excludes it while
            // hasMore's list size includes it.
            this.list.add(0, new LockInBean());
            adapter.setDataList(this.list);
            adapter.notifyDataSetChanged();

            listview_circle.setRefreshing(false);
            // Turning auto load-more off here stops loadMore from firing once every row is
            // present.
            if (!hasMore()) {   //全部加载完毕
                listview_circle.setAutoLoadMoreEnable(false);
            }else{
                listview_circle.setAutoLoadMoreEnable(true);
            }


            initTotalViewData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Code 3 is the storage request sent by downloadOrOpenFile2. A denial shows a toast, and a
     * grant runs nothing further here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {


            case 3:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        Utils.showToast(this, getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sends the clock-log analysis request and rebuilds the list from its answer.
     */
    private  void searchRequest(){
        // Stops the pull-down spinner at once, since pull-to-refresh routes here and the date
        // check below may return early.
        listview_circle.setRefreshing(false);
        RequestParams params=new RequestParams();
        String uuid = XwgUtils.getUserUUID(this);
        String title = tv_keyword.getText().toString().trim();
        // Unless ck4 is checked, both dates are required. On a block it shows a dialog and returns
        // with tvSearch still enabled.
        if(!ck4.isChecked()){
            if(StringUtil.isEmpty(start_date)||StringUtil.isEmpty(end_date)){
                DialogNewActivity.actionStart(getApplicationContext(), "请选择日期");
                return ;
            }
        }
        String _id="";
        if(lockInBean!=null){
            _id=lockInBean.get_id();
        }
        String gid="";
        // Joins each selected group's getGid with commas and no trailing comma; three groups with
        // ids a, b and c give "a,b,c".
        if(listSelectGid!=null&&listSelectGid.size()>0){
            StringBuilder stringBuilder=new StringBuilder();
            for (int i = 0; i < listSelectGid.size(); i++) {
                Mygroup item =listSelectGid.get(i);
                stringBuilder.append(item.getGid());
                if (i<listSelectGid.size()-1){
                    stringBuilder.append(",");
                }
            }
            gid=stringBuilder.toString();
        }
        // Stays disabled until one of the three callbacks re-enables it, so repeated taps do not
        // send again in the meantime.
        tvSearch.setEnabled(false);
        QGHttpRequest.getInstance().lockinAnalyzeClockLog(this,
                uuid,_id,gid,start_date,end_date,new QGHttpHandler<LockInResultBean>(this, true) {
            @Override
            public void onGetDataSuccess(LockInResultBean lockInResultBean) {

                tvSearch.setEnabled(true);
                listview_circle.setRefreshing(false);
                try{
                // Only status 1 with at least one row counts as a hit. A hit shows the export link
                // and the count tip, then replaces the list with a blank first entry plus the
                // rows.
                if(lockInResultBean!=null&&lockInResultBean.getStatus()==1
                        &&lockInResultBean.list!=null&&lockInResultBean.list.size()>0){
                    tvexcel.setVisibility(View.VISIBLE);
                    tvtip3.setText( String.format(getString(R.string.str_xwg_267_1),
                            lockInResultBean.count+""));
                    tvtip3.setVisibility(View.VISIBLE);

                    listview_circle.setVisibility(View.VISIBLE);


                    if(list==null){
                        list=new ArrayList<LockInBean>();
                    }
                    list.clear();

                    list.add(new LockInBean());
                    list.addAll(lockInResultBean.list);

                    adapter.setDataList(list);
                    adapter.notifyDataSetChanged();
                }else{
                    if(list==null){
                        list=new ArrayList<LockInBean>();
                    }
                    list.clear();
                    list.add(new LockInBean());
                    adapter.setDataList(list);
                    adapter.notifyDataSetChanged();
                    tvtip3.setText( "");
                    tvtip3.setVisibility(View.GONE);
                    tvexcel.setVisibility(View.GONE);
                    if(lockInResultBean!=null&& !StringUtil.isEmpty(lockInResultBean.getMessage())){
                        // A message containing the str_xwg_314 text is replaced by the str_xwg_315
                        // text. Other messages are shown as sent, and a missing message opens the
                        // no-result dialog.
                        if(lockInResultBean.getMessage().contains( getString(R.string.str_xwg_314))){
                            Utils.showToast(getApplicationContext(),getString(R.string.str_xwg_315));
                        }else{
                            Utils.showToast(getApplicationContext(),  lockInResultBean.getMessage());
                        }
                    }else {
                        DialogNewActivity.actionStart(getApplicationContext(), "未统计到您需要的结果");
                    }
                }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkFailure() {
                tvSearch.setEnabled(true);
                Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                tvSearch.setEnabled(true);
                Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
            }
        });
    }
    /**
     * Asks the server for a spreadsheet of the same uuid, _id, gid and date pair that
     * searchRequest sends, after the same date check and gid join. tvexcel stays disabled until a
     * callback answers.
     */
    private  void downExcelRequest(){
        RequestParams params=new RequestParams();
        String uuid = XwgUtils.getUserUUID(this);
        String title = tv_keyword.getText().toString().trim();
        if(!ck4.isChecked()){
            if(StringUtil.isEmpty(start_date)||StringUtil.isEmpty(end_date)){
                DialogNewActivity.actionStart(getApplicationContext(), "请选择日期");
                return ;
            }
        }
        String _id="";
        if(lockInBean!=null){
            _id=lockInBean.get_id();
        }
        String gid="";
        if(listSelectGid!=null&&listSelectGid.size()>0){
            StringBuilder stringBuilder=new StringBuilder();
            for (int i = 0; i < listSelectGid.size(); i++) {
                Mygroup item =listSelectGid.get(i);
                stringBuilder.append(item.getGid());
                if (i<listSelectGid.size()-1){
                    stringBuilder.append(",");
                }
            }
            gid=stringBuilder.toString();
        }
        tvexcel.setEnabled(false);
        QGHttpRequest.getInstance().lockinDownAnalyzeLog(this,
                uuid,_id,gid,start_date,end_date,new QGHttpHandler<LockinDownloadFilebean>(this, true) {
                    @Override
                    public void onGetDataSuccess(LockinDownloadFilebean lockinDownloadFilebean) {

                        tvexcel.setEnabled(true);
                        // A status of 1 with a file URL is wrapped as an xlsx MediaData, titled
                        // with the current time in milliseconds so each export gets a different
                        // title. It is then opened, or downloaded first.
                        if(lockinDownloadFilebean!=null&&lockinDownloadFilebean.getStatus()==1
                                &&!StringUtil.isEmpty(lockinDownloadFilebean.getFile())){
                            workFileInfo = new MediaData();
                            workFileInfo.setMedia(lockinDownloadFilebean.getFile());
                            workFileInfo.setExt("xlsx");
                            workFileInfo.setTitle(System.currentTimeMillis()+"");
                            downloadOrOpenFile2(workFileInfo);
                        }else {
                            // Same message mapping as searchRequest: the str_xwg_314 match gives
                            // the str_xwg_315 toast, and a missing message opens the no-result
                            // dialog.
                            if(lockinDownloadFilebean!=null&& !StringUtil.isEmpty(lockinDownloadFilebean.getMessage())){
                                if(lockinDownloadFilebean.getMessage().contains( getString(R.string.str_xwg_314))){
                                    Utils.showToast(getApplicationContext(),getString(R.string.str_xwg_315));
                                }else{
                                    Utils.showToast(getApplicationContext(),  lockinDownloadFilebean.getMessage());
                                }
                            }else {
                                DialogNewActivity.actionStart(getApplicationContext(), "未统计到您需要的结果");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        tvexcel.setEnabled(true);
                        Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        tvexcel.setEnabled(true);
                        Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
                    }
                });
    }



    private MediaData2Bean fileInfo;
    /**
     * The pending export. It is kept so downloadSuccess and handler message 10001 can open it
     * after the download.
     */
    private MediaData workFileInfo;
    /**
     * Fetches the server's time list and stores it on the XwgcApplication instance as serverTime.
     * A null result or list leaves the previous value, and both failure callbacks do nothing.
     */
    private void getDateLine() {
        QGHttpRequest.getInstance().getDateLine(this,System.currentTimeMillis(),new QGHttpHandler<ServerTimeListResult>(
                this, false) {

            @Override
            public void onGetDataSuccess(ServerTimeListResult result) {

                if (result != null) {
                    if( result.list!=null){
                        XwgcApplication xwgcApplication=XwgcApplication.getInstance();
                        xwgcApplication.serverTime=result.list;
                        String now=xwgcApplication.serverTime.getNow();

                    }
                }


            }

            @Override
            public void onNetWorkFailure() {

            }

            @Override
            public void onNetWorkTimeOut() {

            }
        });

    }
    /**
     * Closes the loading dialog and runs downloadOrOpenFile2 again on the pending file. Once
     * isFileExistExt finds the downloaded file, that call takes the open branch instead of
     * downloading again.
     */
    @Override
    public void downloadSuccess(String url, boolean is) {
        if (dialog != null) dialog.dismissDialog();
        if(workFileInfo!=null){
            downloadOrOpenFile2(workFileInfo);
        }
    }
    @Override
    public void downloadFailed(String url, int state, boolean is) {
        // Posts message 10002 so the failure toast is shown from the handler.
        if (dialog != null) dialog.dismissDialog();
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    /**
     * 10001 reopens the pending file, 10002 toasts the String in obj, and 10003 shows a one-button
     * dialog whose confirm listener does nothing. downloadFailed posts 10002.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:

                    try {
                        if (workFileInfo != null) {
                            downloadOrOpenFile2(workFileInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 10002:
                    String message3 = (String) msg.obj;
                    Utils.showToast(LockinAnalyzeActivity.this, message3);
                    break;
                case 10003:
                    try {
                        String des_txt = (String) msg.obj;
                        // obj is overwritten with the str_space_600 text, so the text passed in
                        // the message is not shown.
                        des_txt = getString(R.string.str_space_600);
                        new CommonDialogNew2.Builder(LockinAnalyzeActivity.this)
                                .setTitle(getString( R.string.str_space_81))
                                .setContent(des_txt)
                                .setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }).create().show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Stores the file before any check, so a later download callback can reach it.
     */
    private void downloadOrOpenFile2(MediaData fileInfo) {
        this.workFileInfo = fileInfo;
        // Without write-storage permission it asks for it under code 3 and stops.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }

        // A null file or one with an empty media URL is ignored.
        if (fileInfo != null && !StringUtil.isEmpty(fileInfo.getMedia())) {
            if (XwgUtils.isFileExistExt(this, fileInfo.getMedia(), fileInfo.getExt(), fileInfo.getTitle(), 3)) {
                // 打开
                XwgUtils.openFileExtName3(this, fileInfo.getMedia(), fileInfo.getExt(), fileInfo.getTitle(), 3);
            } else {//从网络下载
                // One LoadingDialog is created on first use and reused. The download reports back
                // to this activity through downloadSuccess or downloadFailed.
                if (dialog == null) {
                    dialog = new LoadingDialog(this);
                }
                dialog.loadingSoft();
                DownloadFileManager.getInstance().downLoadResFile(this, fileInfo.getMedia(), fileInfo.getTitle(), fileInfo.getExt(), fileInfo.getTitle(), true, this);
            }
        }
    }



    private void addFollow(int position,Contactinfo follow) {

    }

    private void unFollow(int position,Contactinfo follow) {

    }

}
