/*
 * Shows one group's square entries as a searchable, paged list and lets the user act on each
 * entry. actionStart passes in a first page of results and the search terms, and initData copies
 * them into the header fields and the list. After that, every filter change, pull-to-refresh or
 * scroll to the end calls refresh or loadMore. Both go through getDateList, which queries the
 * server and merges the reply into list. The list is shared with SquareEventRecyclerViewAdapter
 * and starts with an empty placeholder at index 0. Most row actions call the server and report
 * success through SquareSchoolUserSubject, with which this activity registers in setListener and
 * unregisters in onDestroy.
 */
package com.selvinia.cc.ui.square_school;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ssc.widget.pullrefreshrecyclerview.PullRefreshRecyclerView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.SquareListResultBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.SelectOrganizationNewActivity;
import com.selvinia.cc.ui.observer.SquareSchoolObserver;
import com.selvinia.cc.ui.observer.SquareSchoolUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo_new.DatePickerAcitivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.square_class.ISquareViewNew;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Adapter row callbacks arrive through ISquareViewNew, and taps on the header date fields arrive
 * through onClick. Updates from other screens arrive through SquareSchoolObserver, and file
 * download results through DownloadFileListener. Many of these callbacks are left empty.
 */
public class SquareSearchListActivity extends BaseActivity implements ISquareViewNew, View.OnClickListener, SquareSchoolObserver,
        DownloadFileManager.DownloadFileListener {
    /**
     * Values stored in mode: refresh sets MODE_REFRESH and loadMore sets MODE_LOADMORE.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    /**
     * Page length. refresh(int) compares a row position against it to decide whether page 1 holds
     * that row, while the request itself asks for 20 items.
     */
    private int pageCount = 20;
    /**
     * One-based page number. refresh resets it to 1 and loadMore raises it before requesting. The
     * reply callback reads this field rather than the argument given to getDateList, so it sees
     * the value current when the reply arrives.
     */
    private int pageIndex = 1;
    /**
     * Server-reported count of matches. Every successful reply replaces it, and hasMore compares
     * it with list.size().
     */
    private int total;

    private PullRefreshRecyclerView listview_circle;
    private View header;

    /**
     * Created in findViews over the same list object, so changes to list show once setDataList and
     * notifyDataSetChanged are called.
     */
    private SquareEventRecyclerViewAdapter adapter;

    /**
     * ck1 to ck6 act as one exclusive time-range group, kept exclusive by their listeners. ck7
     * ticks ck8 to ck12, and every change in that second group reloads page 1.
     */
    private CheckBox ck1;
    private CheckBox ck2;
    private CheckBox ck3;
    private CheckBox ck4;
    private CheckBox ck5;
    private CheckBox ck6;
    private CheckBox ck7;
    private CheckBox ck8;
    private CheckBox ck9;
    private CheckBox ck10;
    private CheckBox ck11;
    private CheckBox ck12;
    private TextView tv_start_time;
    private TextView tv_end_time;
    /**
     * Shows the total count, coloured by initTotalViewData after initViewData and after each
     * successful reply.
     */
    private TextView tv_result;

    private TextView tv_start_time_publish;
    private TextView tv_end_time_publish;

    private TextView tv_start_time_update;
    private TextView tv_end_time_update;

    private EditText tv_keyword;
    private EditText tv_name;

    /**
     * Holds the custom start and end pickers and is shown only while ck6 is ticked.
     */
    private LinearLayout layout_date_2;

    /**
     * Result rows shared with the adapter. Index 0 holds an empty SquareInfo placeholder, inserted
     * by initViewData and by first-page reloads.
     */
    private ArrayList<SquareInfo> list = new ArrayList<SquareInfo>();

    /**
     * Rebuilt at the start of every getDateList call, so the value passed in through actionStart
     * is replaced before any request is made.
     */
    private String time_range = "";
    private String time_range_update = "";

    /**
     * Custom range picked while ck6 is ticked (picker select types 1 and 2); ticking ck1 clears
     * both.
     */
    private String start_date = "";
    private String end_date = "";

    /**
     * Publish range from pickers 3 and 4, first filled from the start_date and end_date extras.
     * When either end is set, it takes priority over the check-box range.
     */
    private String start_date_publish = "";
    private String end_date_publish = "";

    /**
     * Update range from pickers 5 and 6, sent to the server as time_range_update.
     */
    private String start_date_update = "";
    private String end_date_update = "";

    private String type;

    /**
     * Group the search runs in. Its pid goes with every request and is an empty string when group
     * is null.
     */
    private Mygroup group;

    private SquareInfo squareInfo;

    /**
     * Created by the first download that needs it and reused for later downloads.
     */
    private LoadingDialog dialog;
    /**
     * Last file passed to downloadOrOpenFile2, kept so downloadSuccess and handler message 10001
     * can retry the open.
     */
    private MediaData2Bean fileInfo;

    /**
     * Row and position saved by clickForword, so onActivityResult can copy that row once the
     * target group comes back with request code 1.
     */
    private SquareInfo info;
    private int position;

    /**
     * Keyword and name from the intent are used only to pre-fill the header fields; requests read
     * the fields' current text instead.
     */
    private String keyword;

    private String name;

    private int mode;

    /**
     * Puts the first page of results and all search terms into the Intent, with the list and group
     * sent as Serializable extras. initData reads the start_date and end_date extras into the
     * publish range fields, not into the custom range.
     */
    public static void actionStart(Context context, ArrayList<SquareInfo> list, int total, String keyword, String name,
                                   String time_range, String start_date, String end_date, String start_date_update, String end_date_update,
                                   String type, Mygroup group) {
        Intent intent = new Intent(context, SquareSearchListActivity.class);
        intent.putExtra("search_list", list);
        intent.putExtra("keyword", keyword);
        intent.putExtra("name", name);
        intent.putExtra("time_range", time_range);
        intent.putExtra("start_date", start_date);
        intent.putExtra("end_date", end_date);
        intent.putExtra("start_date_update", start_date_update);
        intent.putExtra("end_date_update", end_date_update);
        intent.putExtra("type", type);
        intent.putExtra("total", total);
        intent.putExtra("group", group);

        context.startActivity(intent);
    }

    @Override
    protected View getCenterView() {
        // Inflated without a parent, so the root layout parameters of the resource are not
        // applied.
        View categoryView = LayoutInflater.from(this).inflate(
                R.layout.activity_square_search_list, null);
        return categoryView;
    }

    @Override
    protected void findViews() {
        listview_circle = (PullRefreshRecyclerView) findViewById(R.id.listview_circle);
        // The adapter gets the shared list and this activity as row listener. The value 7
        // identifies this screen; it is also passed to the resend, modify and comment screens and
        // checked in clickItem and refreshSquare.
        adapter = new SquareEventRecyclerViewAdapter(this, list, this, 7);

        // Inflated against the RecyclerView but not attached to it, then added as the adapter
        // header so the filter fields scroll with the results.
        header = LayoutInflater.from(this).inflate(
                R.layout.layout_square_search_list_head_2, listview_circle, false);

        adapter.addHeaderView(header);

        listview_circle.setAdapter(adapter);

        // All filter widgets live in the header, so they are looked up on header rather than on
        // the activity.
        tv_keyword = (EditText) header.findViewById(R.id.tv_keyword);
        tv_name = (EditText) header.findViewById(R.id.tv_name);
        ck1 = (CheckBox) header.findViewById(R.id.ck1);
        ck2 = (CheckBox) header.findViewById(R.id.ck2);
        ck3 = (CheckBox) header.findViewById(R.id.ck3);
        ck4 = (CheckBox) header.findViewById(R.id.ck4);
        ck5 = (CheckBox) header.findViewById(R.id.ck5);
        ck6 = (CheckBox) header.findViewById(R.id.ck6);
        ck7 = (CheckBox) header.findViewById(R.id.ck7);
        ck8 = (CheckBox) header.findViewById(R.id.ck8);
        ck9 = (CheckBox) header.findViewById(R.id.ck9);
        ck10 = (CheckBox) header.findViewById(R.id.ck10);
        ck11 = (CheckBox) header.findViewById(R.id.ck11);
        ck12 = (CheckBox) header.findViewById(R.id.ck12);

        layout_date_2 = (LinearLayout) header.findViewById(R.id.layout_date_2);

        tv_start_time = (TextView) header.findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) header.findViewById(R.id.tv_end_time);

        tv_result = (TextView) header.findViewById(R.id.tv_result);

        tv_start_time_publish = (TextView) header.findViewById(R.id.tv_start_time_publish);
        tv_end_time_publish = (TextView) header.findViewById(R.id.tv_end_time_publish);

        tv_start_time_update = (TextView) header.findViewById(R.id.tv_start_time_update);
        tv_end_time_update = (TextView) header.findViewById(R.id.tv_end_time_update);

        // Header layout parameters are replaced with match-parent width and wrap-content height
        // after the header has been added.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(lp);
    }

    @Override
    protected void setListener() {
        // Registers for cross-screen updates. onDestroy removes the registration, so the two calls
        // must stay paired.
        SquareSchoolUserSubject.getInstance().registerDataSubject(this);

        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);

        tv_start_time_publish.setOnClickListener(this);
        tv_end_time_publish.setOnClickListener(this);

        tv_start_time_update.setOnClickListener(this);
        tv_end_time_update.setOnClickListener(this);

        // Auto load-more starts enabled. initViewData and each reply later switch it on or off
        // according to hasMore.
        listview_circle.setAutoLoadMoreEnable(true);
        listview_circle
                .setListener(new PullRefreshRecyclerView.PullRefreshRecyclerViewListener() {

                    @Override
                    public void onViewReady() {
                    }

                    @Override
                    public void onRefresh() {
                        refresh();
                    }

                    @Override
                    public void onLoadMore() {
                        loadMore();
                    }
                });

        // Every edit of the keyword reloads page 1, so typing sends one request per change.
        tv_keyword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refresh();
            }
        });
        // Same per-edit reload for the name field.
        tv_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refresh();
            }
        });
        // ck1 is the no-range choice. It hides the custom date row, unticks the other range boxes,
        // and clears the custom dates and their labels before reloading, so getDateList sends no
        // check-box range.
        ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    layout_date_2.setVisibility(View.GONE);

                    // Unticking the other boxes fires their listeners with isChecked false, which
                    // do nothing, so only this box triggers a reload.
                    ck2.setChecked(false);
                    ck3.setChecked(false);
                    ck4.setChecked(false);
                    ck5.setChecked(false);
                    ck6.setChecked(false);

                    start_date = "";
                    end_date = "";

                    tv_start_time.setText("");
                    tv_end_time.setText("");

                    refresh();
                }
            }
        });

        // ck2 to ck5 each pick a preset range whose dates getDateList works out at request time.
        // Each one hides the custom row, unticks the rest of the group and reloads.
        ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    layout_date_2.setVisibility(View.GONE);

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
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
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
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    layout_date_2.setVisibility(View.GONE);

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
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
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
        // ck6 shows the custom date row but does not reload. The reload happens when a start or
        // end date comes back from the picker in onActivityResult.
        ck6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    layout_date_2.setVisibility(View.VISIBLE);

                    ck1.setChecked(false);
                    ck2.setChecked(false);
                    ck4.setChecked(false);
                    ck5.setChecked(false);
                    ck3.setChecked(false);
                }
            }
        });
        // Ticking ck7 ticks ck8 to ck12, and each of those that was unticked fires its own
        // listener and reload, so one tap can cause up to six reloads. Unticking ck7 leaves ck8 to
        // ck12 as they are.
        ck7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    ck8.setChecked(true);
                    ck9.setChecked(true);
                    ck10.setChecked(true);
                    ck11.setChecked(true);
                    ck12.setChecked(true);
                    refresh();
                } else {
                    refresh();
                }
            }
        });
        // Each of ck8 to ck12 reloads page 1 on every change, whether ticked or unticked.
        ck8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                refresh();
            }
        });
        ck9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                refresh();
            }
        });
        ck10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                refresh();
            }
        });
        ck11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                refresh();
            }
        });
        ck12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                refresh();
            }
        });
    }

    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_space_393));

        // The group is handed to the adapter before any rows are shown.
        group = (Mygroup) getIntent().getSerializableExtra("group");
        if (adapter != null) {
            adapter.setGroup(group);
        }

        // Unchecked cast: actionStart wrote this extra as an ArrayList of SquareInfo.
        ArrayList<SquareInfo> data = (ArrayList<SquareInfo>) getIntent().getSerializableExtra("search_list");
        keyword = getIntent().getStringExtra("keyword");
        name = getIntent().getStringExtra("name");
        time_range = getIntent().getStringExtra("time_range");
        // The start_date and end_date extras feed the publish range used by getDateList.
        start_date_publish = getIntent().getStringExtra("start_date");
        end_date_publish = getIntent().getStringExtra("end_date");

        start_date_update = getIntent().getStringExtra("start_date_update");
        end_date_update = getIntent().getStringExtra("end_date_update");

        type = getIntent().getStringExtra("type");

        // total defaults to 0. initViewData replaces a total of 0 with data.size() when results
        // were passed in.
        total = getIntent().getIntExtra("total", 0);

        // Fills the header fields and the list. The placeholder row is added even when no results
        // were passed.
        initViewData(data);
    }

    /**
     * Moves to the next page before requesting, for example from page 1 to page 2. The reply is
     * then appended to list instead of replacing it, because pageIndex is no longer 1.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex = pageIndex + 1;
        getDateList(pageCount * (pageIndex + 1), pageIndex, 0);
    }

    /**
     * Counts every entry of list, the placeholder at index 0 included, against total. With total
     * 45, a list of 21 entries has more to load; a list of 45 entries has none.
     */
    protected boolean hasMore() {
        if (list == null) {
            return false;
        }
        return list.size() < total;
    }

    /**
     * Builds the search from the live header fields, sends it, and merges the reply into list. A
     * position above 0 refreshes that one row in place; a position of 0 loads a whole page. Any
     * exception while building or sending is caught and printed.
     */
    private void getDateList(int pageSize, final int pageIndex, final int position) {
        try {
            RequestParams params = new RequestParams();

            // These local keyword and name variables shadow the fields of the same names.
            String keyword = tv_keyword.getText().toString().trim();
            String name = tv_name.getText().toString().trim();

            StringBuilder sb = new StringBuilder();

            // Publish dates form start,end with either side allowed empty: a start S alone gives
            // "S,", an end E alone gives ",E", and both give "S,E".
            if (!StringUtil.isEmpty(start_date_publish)) {
                sb.append(start_date_publish);
                sb.append(",");
            }
            if (!StringUtil.isEmpty(end_date_publish)) {
                if (!sb.toString().contains(",")) {
                    sb.append(",");
                }
                sb.append(end_date_publish);
            }

            time_range = sb.toString();

            // Without publish dates, the ticked range box gives the range: a preset ends today,
            // and the custom box sends its picked dates once one is set.
            if (StringUtil.isEmpty(time_range)) {
                if (ck2.isChecked()) {
                    time_range = DateUtil.getLastPeroid(0) + "," + DateUtil.getLastPeroid(0);
                } else if (ck3.isChecked()) {
                    time_range = DateUtil.getLastPeroid(1) + "," + DateUtil.getLastPeroid(0);
                } else if (ck4.isChecked()) {
                    time_range = DateUtil.getLastPeroid(2) + "," + DateUtil.getLastPeroid(0);
                } else if (ck5.isChecked()) {
                    time_range = DateUtil.getLastPeroid(3) + "," + DateUtil.getLastPeroid(0);
                } else if (ck6.isChecked() && !(StringUtil.isEmpty(start_date) && StringUtil.isEmpty(end_date))) {
                    time_range = start_date + "," + end_date;
                }
            }

            // The update range is built the same way but has no check-box fallback, so it stays
            // empty until a date is picked.
            StringBuilder sbUp = new StringBuilder();

            if (!StringUtil.isEmpty(start_date_update)) {
                sbUp.append(start_date_update);
                sbUp.append(",");
            }
            if (!StringUtil.isEmpty(end_date_update)) {
                if (!sbUp.toString().contains(",")) {
                    sbUp.append(",");
                }
                sbUp.append(end_date_update);
            }

            time_range_update = sbUp.toString();

            // Same pid lookup as the other requests: empty when no group is set.
            Mygroup mygroup = group;
            String pid = "";
            if (mygroup != null)
                pid = mygroup.getPid();

            // Sends the page number with a page size of 20, together with the user id, the group
            // pid, the keyword, the publish range, the name and the update range.
            QGHttpRequest.getInstance().ccSquareSearchlist2(this,
                    XwgUtils.getUserUUID(getApplicationContext()), pid, pageIndex, 20, keyword, time_range, name, time_range_update,
                    new QGHttpHandler<SquareListResultBean>(this) {

                        @Override
                        public void onGetDataSuccess(SquareListResultBean bean) {
                            // Any successful reply stops the pull-to-refresh spinner and makes the
                            // list visible again, since deleteSquare may have hidden it.
                            listview_circle.setRefreshing(false);
                            listview_circle.setVisibility(View.VISIBLE);
                            if (bean != null) {
                                // total and the result label follow the latest reply, including a
                                // reply that only refreshed a single row.
                                total = bean.total;
                                initTotalViewData();
                                if (bean.list != null
                                        && bean.list.size() > 0) {
                                    // In-place refresh: scrolls to position plus 1 and replaces
                                    // the old row with the returned row that has the same id. If
                                    // no returned row matches, list is left unchanged.
                                    if (position > 0) {
                                        listview_circle.setSelection(position + 1);

                                        // position indexes list directly and must be within its
                                        // bounds.
                                        SquareInfo info = list.get(position);
                                        if (info != null && !StringUtil.isEmpty(info.get_id())) {
                                            for (SquareInfo squareInfo : bean.list) {
                                                if (squareInfo != null && !StringUtil.isEmpty(squareInfo.get_id())) {
                                                    if (info.get_id().equals(squareInfo.get_id())) {
                                                        list.set(position, squareInfo);
                                                        adapter.setDataList(list);
                                                        adapter.notifyDataSetChanged();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // A first-page reply replaces the current rows,
                                        // placeholder included; later pages are appended after
                                        // them.
                                        if (SquareSearchListActivity.this.pageIndex == 1 && list != null && list.size() > 0) {
                                            list.clear();
                                        }
                                        list.addAll(bean.list);
                                        adapter.setDataList(list);
                                        adapter.notifyDataSetChanged();
                                    }

                                    // Load-more stays enabled only while list holds fewer entries
                                    // than total.
                                    if (!hasMore()) {
                                        listview_circle.setAutoLoadMoreEnable(false);
                                    } else {
                                        listview_circle.setAutoLoadMoreEnable(true);
                                    }
                                } else {

                                    // An empty first-page reload clears the list, and any empty page stops auto load-more.
                                    if (SquareSearchListActivity.this.pageIndex == 1 && position == 0 && list != null && list.size() > 0) {
                                        list.clear();
                                    }
                                    listview_circle.setAutoLoadMoreEnable(false);
                                }

                                // A first-page reload gets an empty SquareInfo at index 0, the same
                                // placeholder that initViewData inserts.
                                if (SquareSearchListActivity.this.pageIndex == 1 && position == 0) {
                                    list.add(0, new SquareInfo());
                                }

                                // The adapter is refreshed on every non-null reply, even when
                                // nothing changed.
                                adapter.setDataList(list);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // Network failure and timeout only show a toast; list and total keep their
                        // values.
                        @Override
                        public void onNetWorkFailure() {
                            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 刷新
    private void refresh() {
        mode = MODE_REFRESH;
        // Always restarts from page 1 with position 0, so the reply replaces list and re-adds the
        // placeholder.
        pageIndex = 1;
        getDateList(pageCount * (pageIndex + 1), pageIndex, 0);
    }

    /**
     * Refreshes the row at position. Rows below pageCount are looked for on page 1 and others on
     * the page last loaded: for example, with pageIndex 3, a row at 45 is looked for on page 3.
     */
    private void refresh(int position) {
        mode = MODE_REFRESH;
        if (position < pageCount) {
            pageIndex = 1;
        }
        getDateList(pageCount * (pageIndex + 1), pageIndex, position);
    }

    @Override
    public void clickResend(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.get_id())) {
            SquareResend2Activity.actionStart(SquareSearchListActivity.this, info, 7, position, group);
        }
    }

    @Override
    public void clickTransfer(int position, SquareInfo squareInfo) {
        if (squareInfo != null) {
            this.squareInfo = squareInfo;
        }
    }

    @Override
    public void clickDelete(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.get_id())) {
            ccSquareitemDelete(position, info);
        }
    }

    @Override
    public void clickPraise(int position, SquareInfo info) {
        if (info != null) {
            if (info.getLiked() == 0) {
                doPraise(position, info, 1);
            } else {
                undoPraise(position, info, 1);
            }
        }
    }

    @Override
    public void clickComment(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.get_id())) {
            Intent intent = new Intent(this, CommentActivity.class);
            intent.putExtra("operateType", "1");
            intent.putExtra("square_item_id", info.get_id());
            intent.putExtra("position", position);
            intent.putExtra("activity_type", 7);
            intent.putExtra("square_info", info);
            startActivity(intent);
        }
    }

    @Override
    public void clickComment(int position, String commentId, int idx, String content, SquareInfo info) {

    }

    /**
     * Shared by likes (type 1) and saves (type 2). On status 1, the row's counter goes up by one
     * and its flag is set to 1 in place, so a row with 4 likes shows 5. Any other status shows the
     * server message in a dialog and leaves the row unchanged.
     */
    private void doPraise(final int position, final SquareInfo info, final int type) {
        Mygroup mygroup = group;
        String pid = "";
        if (mygroup != null)
            pid = mygroup.getPid();

        QGHttpRequest.getInstance().squareSetTag2(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), pid,
                info.get_id(), type, new QGHttpHandler<StatusBean>(getApplicationContext(), false) {

                    @Override
                    public void onGetDataSuccess(StatusBean bean) {
                        if (bean.getStatus() == 1) {
                            if (type == 1) {
                                Utils.showToast(getApplicationContext(), "赞成功");

                                int like = info.getLike();
                                like = like + 1;
                                info.setLike(like);
                                info.setLiked(1);
                            } else if (type == 2) {
                                Utils.showToast(getApplicationContext(), "收藏成功");

                                int collects = info.getCollects();
                                collects = collects + 1;
                                info.setCollects(collects);
                                info.setCollected(1);
                            }

                            // The broadcast uses type 2. This activity's own clickItem reloads
                            // page 1 for any type other than 7.
                            SquareSchoolUserSubject.getInstance().clickItem(2, position, info);
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(),
                                    bean.getMessage());
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(),
                                "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(),
                                "网络连接超时，请重试");
                    }
                });
    }

    /**
     * Reverse of doPraise: on status 1 the counter goes down by one and the flag is set to 0. An
     * unlike is broadcast as clickItem type 2, while an unsave is broadcast as deleteSquare, so
     * observers drop the row.
     */
    private void undoPraise(final int position, final SquareInfo info, final int type) {
        Mygroup mygroup = group;
        String pid = "";
        if (mygroup != null)
            pid = mygroup.getPid();

        QGHttpRequest.getInstance().squareUnSetTag2(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()),
                pid, info.get_id(), type, new QGHttpHandler<StatusBean>(getApplicationContext(), false) {

                    @Override
                    public void onGetDataSuccess(StatusBean bean) {
                        if (bean.getStatus() == 1) {

                            if (type == 1) {
                                Utils.showToast(getApplicationContext(),
                                        "取消赞成功");

                                int like = info.getLike();
                                like = like - 1;
                                info.setLike(like);
                                info.setLiked(0);

                                SquareSchoolUserSubject.getInstance().clickItem(2, position, info);
                            } else if (type == 2) {
                                Utils.showToast(getApplicationContext(),
                                        "取消收藏成功");

                                int collects = info.getCollects();
                                collects = collects - 1;
                                info.setCollects(collects);
                                info.setCollected(0);
                                SquareSchoolUserSubject.getInstance().deleteSquare(info);
                            }

                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(),
                                    bean.getMessage());
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(),
                                "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(),
                                "网络连接超时，请重试");
                    }
                });
    }

    private void addFollow(final int position, final SquareInfo info) {
    }

    private void unFollow(final int position, final SquareInfo info) {
    }

    /**
     * On status 1, the removal reaches list only through the deleteSquare broadcast, not through a
     * direct change here.
     */
    private void ccSquareitemDelete(final int position, final SquareInfo info) {
        Mygroup mygroup = group;
        String pid = "";
        if (mygroup != null)
            pid = mygroup.getPid();

        QGHttpRequest.getInstance().ccSquareitemDelete2(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()),
                pid, info.get_id(), new QGHttpHandler<StatusBean>(getApplicationContext(), false) {

                    @Override
                    public void onGetDataSuccess(StatusBean statusBean) {
                        if (statusBean.getStatus() == 1) {
                            Utils.showToast(getApplicationContext(),
                                    "删除成功");
                            SquareSchoolUserSubject.getInstance().deleteSquare(info);

                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(),
                                    statusBean.getMessage());
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(),
                                "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(),
                                "网络连接超时，请重试");
                    }
                });
    }

    private void cloudTransceiverReceivePackage(int position, SquareInfo info) {

    }

    @Override
    public void clickSave(int position, SquareInfo info) {
        if (info != null) {
            if (info.getCollected() == 0) {
                doPraise(position, info, 2);
            } else {
                undoPraise(position, info, 2);
            }
        }
    }

    @Override
    public void clickShare(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.get_id())) {
            ShareLoveDeleteBean bean = new ShareLoveDeleteBean();
            bean.type = QXTTYPE.SQUARE;
            bean.wx_type = "squ";
            bean.rid = info.get_id();

            ShareMessageBean messageBean = new ShareMessageBean();
            String url = XwgUtils.getShareUrl(bean);
            messageBean.url = url;
            messageBean.title = info.getTitle() + "";
            bean.shareMessageBean = messageBean;
            ShareLoveDelete.activityStart(this, bean);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_modify_banner) {
            startActivityForResult(new Intent(this, PhotoListActivity.class)
                    .putExtra("isClip", true), 10001);
        } else if (v.getId() == R.id.tv_end_time) {
            DatePickerAcitivity.actionStartSelectType(this, 2);
        } else if (v.getId() == R.id.tv_start_time) {
            DatePickerAcitivity.actionStartSelectType(this, 1);
        } else if (v.getId() == R.id.tv_end_time_publish) {
            DatePickerAcitivity.actionStartSelectType(this, 4);
        } else if (v.getId() == R.id.tv_start_time_publish) {
            DatePickerAcitivity.actionStartSelectType(this, 3);
        }

        // A separate if chain handles the update fields; each view id matches at most one branch
        // across both chains.
        if (v.getId() == R.id.tv_end_time_update) {
            DatePickerAcitivity.actionStartSelectType(this, 6);
        } else if (v.getId() == R.id.tv_start_time_update) {
            DatePickerAcitivity.actionStartSelectType(this, 5);
        }
    }

    @Override
    public void clickRecall(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.get_id())) {

            Mygroup mygroup = group;
            String pid = "";
            if (mygroup != null)
                pid = mygroup.getPid();

            QGHttpRequest.getInstance().squareRecall2(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()),
                    pid, info.get_id(), new QGHttpHandler<StatusBean>(getApplicationContext(), true) {

                        @Override
                        public void onGetDataSuccess(StatusBean bean) {
                            if (bean.getStatus() == 1) {
                                Utils.showToast(getApplicationContext(), "撤回成功");
                                SquareSchoolUserSubject.getInstance().deleteSquare(info);
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(),
                                        bean.getMessage());
                            }
                        }

                        @Override
                        public void onNetWorkFailure() {
                            Utils.showToast(getApplicationContext(),
                                    "网络连接失败，请检查您的网络设置");
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            Utils.showToast(getApplicationContext(),
                                    "网络连接超时，请重试");
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters after super.onDestroy so the subject stops sending updates to a finished
        // activity.
        super.onDestroy();
        SquareSchoolUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void addSquare(SquareInfo info) {

    }

    @Override
    public void modifySquare(SquareInfo info) {

    }

    @Override
    public void modifySquareBanner(String banner) {

    }

    @Override
    public void deleteSquare(SquareInfo info) {
        if (list != null && !StringUtil.isEmpty(info.get_id())) {
            if (list != null && list.size() > 0) {
                Iterator<SquareInfo> it = list.iterator();
                while (it.hasNext()) {
                    SquareInfo bean = it.next();
                    if (info != null && !StringUtil.isEmpty(info.get_id())
                            && bean != null && !StringUtil.isEmpty(bean.get_id())
                            && bean.get_id().equals(info.get_id())) {
                        list.remove(info);
                        break;
                    }
                }
            }
        }

        // When entries remain, the adapter is updated. When list is empty, the list view is hidden
        // and page 1 is requested; the reply makes it visible again.
        if (list != null && list.size() > 0) {
            listview_circle.setVisibility(View.VISIBLE);
            adapter.setDataList(list);
            adapter.notifyDataSetChanged();
        } else {
            listview_circle.setVisibility(View.GONE);
            refresh();
        }
    }

    @Override
    public void refreshData(int type) {

    }

    @Override
    public void refreshSquare(int type, int position) {
        if (type == 7) {
            refresh(position);
        }
    }


    /**
     * Fills the count into str_space_413 and colours from the fifth character up to, but not
     * including, the last three; a 12-character text has characters 5 to 9 coloured. The formatted
     * text must be at least seven characters long, or setSpan throws.
     */
    private void initTotalViewData() {
        String str = String.format(getString(R.string.str_space_413), total + "");
        SpannableString spanableInfo = new SpannableString(str);
        spanableInfo.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.color_1)), 4, spanableInfo.length() - 3,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_result.setText(spanableInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only accepted results are handled; a cancelled picker or chooser changes nothing.
        if (resultCode == RESULT_OK) {
            // Date picker results carry selectType and the date under the birthday extra. Each
            // case stores the date, shows it in its label and reloads page 1.
            if (requestCode == 88) {
                int selectType = data.getIntExtra("selectType", 0);
                switch (selectType) {
                    case 2:
                        end_date = data.getStringExtra("birthday");
                        tv_end_time.setText(end_date);
                        refresh();
                        break;
                    case 1:
                        start_date = data.getStringExtra("birthday");
                        tv_start_time.setText(start_date);
                        refresh();
                        break;
                    case 4:
                        end_date_publish = data.getStringExtra("birthday");
                        tv_end_time_publish.setText(end_date_publish);
                        refresh();
                        break;
                    case 3:
                        start_date_publish = data.getStringExtra("birthday");
                        tv_start_time_publish.setText(start_date_publish);
                        refresh();
                        break;
                    case 5:
                        start_date_update = data.getStringExtra("birthday");
                        tv_start_time_update.setText(start_date_update);
                        refresh();
                        break;
                    case 6:
                        end_date_update = data.getStringExtra("birthday");
                        tv_end_time_update.setText(end_date_update);
                        refresh();
                        break;

                    default:
                        break;
                }
            } else if (requestCode == 1) {
                // A group chosen after clickForword receives a copy of the saved row, using the
                // position and info fields set there.
                Mygroup group = (Mygroup) data.getSerializableExtra("group");
                if (group != null)
                    ccSquareCopy(position, info, group.getGid());
            }
        }
    }

    /**
     * Called from initData. Intent values are written into the header views only when non-empty,
     * and total falls back to the size of the passed results when it is 0 or less.
     */
    private void initViewData(ArrayList<SquareInfo> data) {
        try {
            if (!StringUtil.isEmpty(keyword)) {
                tv_keyword.setText(keyword);
            }
            if (!StringUtil.isEmpty(name)) {
                tv_name.setText(name);
            }
            if (!StringUtil.isEmpty(start_date_publish)) {
                tv_start_time_publish.setText(start_date_publish);
            }
            if (!StringUtil.isEmpty(end_date_publish)) {
                tv_end_time_publish.setText(end_date_publish);
            }
            if (!StringUtil.isEmpty(start_date_update)) {
                tv_start_time_update.setText(start_date_update);
            }
            if (!StringUtil.isEmpty(end_date_update)) {
                tv_end_time_update.setText(end_date_update);
            }
            if (list == null) {
                list = new ArrayList<SquareInfo>();
            }
            if (data != null && data.size() > 0) {
                // Without a passed total, total becomes the size of the results passed in.
                if (total <= 0) {
                    total = data.size();
                }
                list.addAll(data);
                // hasMore counts only the passed rows at this point, because the placeholder is
                // added afterwards; 20 rows with total 20 disables load-more.
                if (!hasMore()) {
                    listview_circle.setAutoLoadMoreEnable(false);
                } else {
                    listview_circle.setAutoLoadMoreEnable(true);
                }
            }
            // 列表首项为占位项
            list.add(0, new SquareInfo());
            adapter.setDataList(list);
            adapter.notifyDataSetChanged();
            listview_circle.setRefreshing(false);
            initTotalViewData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickItem(int type, int position, SquareInfo info) {
        try {
            if (type == 7) {
                if (list != null && list.size() > 0 && position < list.size()) {
                    list.set(position, info);
                    adapter.setDataList(list);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickForword(int position, SquareInfo info) {
        // The row and position are stored before the chooser opens because the copy runs later in
        // onActivityResult. The chooser is started for result with request code 1.
        this.position = position;
        this.info = info;
        if (info != null) {
            Intent intent = new Intent(getApplicationContext(), SelectOrganizationNewActivity.class);
            intent.putExtra("isSingel", true);
            intent.putExtra("type", 2);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Copies the row into the chosen group gid, sending the current group's pid. Only a toast or
     * the server message follows, and list is not changed.
     */
    private void ccSquareCopy(int position, SquareInfo info, String gid) {
        Mygroup mygroup = group;
        String pid = "";
        if (mygroup != null)
            pid = mygroup.getPid();

        QGHttpRequest.getInstance().ccSquaresetCopy2(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()),
                pid, gid, info.get_id(), new QGHttpHandler<StatusBean>(getApplicationContext(), false) {

                    @Override
                    public void onGetDataSuccess(StatusBean bean) {
                        if (bean.getStatus() == 1) {
                            Utils.showToast(getApplicationContext(), "转发成功");

                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(),
                                    bean.getMessage());
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(),
                                "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(),
                                "网络连接超时，请重试");
                    }
                });
    }

    /**
     * Message ids: 10001 retries opening fileInfo, 10002 shows msg.obj as a toast, and 10003 shows
     * a one-button dialog whose text comes from str_space_600 rather than msg.obj.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    try {
                        downloadOrOpenFile2(fileInfo);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    String content = (String) msg.obj;
                    Utils.showToast(SquareSearchListActivity.this, content);
                    break;
                case 10003:
                    try {
                        String strContent = (String) msg.obj;
                        strContent = getString(R.string.str_space_600);
                        new CommonDialogNew2.Builder(SquareSearchListActivity.this)
                                .setTitle(getString(R.string.str_space_81))
                                .setContent(strContent)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void downloadSquareCode(SquareInfo info, int type) {
        if (type == 8) {
            handler.obtainMessage(10003, "请在您的手机相册中查看下载的二维码图片。").sendToTarget();
        }
    }

    @Override
    public void clickRecommand(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.get_id())) {
        }
    }

    @Override
    public void clickDownloadLinkCode(SquareInfo info) {
        if (info != null) {

        }
    }

    @Override
    public void clickTop(int position, SquareInfo info) {
        // Rows without an id are ignored; ccSquareRecommandStickyTop flips and sends the top flag.
        if (info != null && !StringUtil.isEmpty(info.get_id())) {
            ccSquareRecommandStickyTop(position, info);
        }
    }

    @Override
    public void clickHidden(int position, SquareInfo info) {
        // Rows without an id are ignored; ccSquareitemHidden does the server call.
        if (info != null && !StringUtil.isEmpty(info.get_id())) {
            ccSquareitemHidden(position, info);
        }
    }

    @Override
    public void clickUpdate(int position, SquareInfo info) {
        // Opens the modify screen with the row, screen type 7, the position and the group.
        if (info != null && !StringUtil.isEmpty(info.get_id())) {
            SquareModifyActivity.actionStart(SquareSearchListActivity.this, info, 7, position, group);
        }
    }

    /**
     * On status 1, the hidden row is broadcast as deleteSquare so observers drop it from their
     * lists.
     */
    private void ccSquareitemHidden(final int position, final SquareInfo info) {
        Mygroup mygroup = group;
        String pid = "";
        if (mygroup != null)
            pid = mygroup.getPid();

        QGHttpRequest.getInstance().ccSquaresetBan2(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()),
                pid, info.get_id(), new QGHttpHandler<StatusBean>(getApplicationContext(), false) {

                    @Override
                    public void onGetDataSuccess(StatusBean statusBean) {
                        if (statusBean.getStatus() == 1) {
                            Utils.showToast(getApplicationContext(),
                                    "屏蔽成功");

                            SquareSchoolUserSubject.getInstance().deleteSquare(info);

                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(),
                                    statusBean.getMessage());
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(),
                                "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(),
                                "网络连接超时，请重试");
                    }
                });
    }

    private void ccSquareRecommandAdd(final int position, final SquareInfo info) {
    }

    private void ccSquareRecommandDelete(final int position, final SquareInfo info) {
    }

    /**
     * Flips toped before the request and sends the new value, so 0 becomes 1 and 1 is sent.
     * Success with 1 moves the row from position to index 0 of list, and success with 0 broadcasts
     * refreshData(7). A refusal, network failure or timeout flips toped back to its value before
     * the tap.
     */
    private void ccSquareRecommandStickyTop(final int position, final SquareInfo info) {
        Mygroup mygroup = group;
        String pid = "";
        if (mygroup != null)
            pid = mygroup.getPid();

        if (info.getToped() == 1) {
            info.setToped(0);
        } else {
            info.setToped(1);
        }

        QGHttpRequest.getInstance().ccSquaresetTop2(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()),
                pid, info.get_id(), info.getToped(), new QGHttpHandler<StatusBean>(getApplicationContext(), false) {

                    @Override
                    public void onGetDataSuccess(StatusBean statusBean) {
                        if (statusBean.getStatus() == 1) {
                            if (info.getToped() == 1) {
                                Utils.showToast(getApplicationContext(),
                                        "置顶成功");

                                // Relies on position being the row's index in list.
                                list.remove(position);
                                list.add(0, info);

                                adapter.setDataList(list);
                                adapter.notifyDataSetChanged();

                            } else {
                                Utils.showToast(getApplicationContext(),
                                        "取消置顶成功");
                                SquareSchoolUserSubject.getInstance().refreshData(7);
                            }

                        } else {
                            info.setToped(info.getToped() == 1 ? 0 : 1);
                            DialogNewActivity.actionStart(getApplicationContext(),
                                    statusBean.getMessage());
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        info.setToped(info.getToped() == 1 ? 0 : 1);
                        Utils.showToast(getApplicationContext(),
                                "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        info.setToped(info.getToped() == 1 ? 0 : 1);
                        Utils.showToast(getApplicationContext(),
                                "网络连接超时，请重试");
                    }
                });
    }

    @Override
    public void clickDeleteComment(int idx, SquareInfo info) {

    }

    @Override
    public void clickMoveUp(int position, SquareInfo info) {

    }

    @Override
    public void clickMoveDown(int position, SquareInfo info) {

    }

    @Override
    public void clickPublic(int position, SquareInfo info) {

    }

    @Override
    public void clickAddFriend(int position, SquareInfo info) {

    }

    @Override
    public void clickFollow(int position, SquareInfo info) {

    }

    @Override
    public void clickReceive(int position, SquareInfo info) {

    }

    @Override
    public void clickCopyLinkUrl(SquareInfo info) {

    }

    @Override
    public void clickDownloadFile(MediaData2Bean info) {
        if (info != null) {
            downloadOrOpenFile2(info);
        }
    }

    /**
     * Stores fileInfo first so a later call can resume: when write permission is missing it is
     * requested and the method returns, and after a download finishes downloadSuccess calls this
     * method again. A file already on disk is opened. Otherwise the loading dialog is shown and
     * DownloadFileManager is asked to fetch the file, with this activity as listener.
     */
    private void downloadOrOpenFile2(MediaData2Bean info) {

        this.fileInfo = info;

        // Request code 3 matches the case handled in onRequestPermissionsResult.
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3);
            return;
        }

        if (info != null && !StringUtil.isEmpty(info.getMedia())) {

            if (XwgUtils.isFileExistExt(SquareSearchListActivity.this, info.getMedia(), info.getExt(), info.getTitle(), 3)) {
                XwgUtils.openFileExtName3(SquareSearchListActivity.this, info.getMedia(), info.getExt(), info.getTitle(), 3);
            } else {
                if (dialog == null) {
                    dialog = new LoadingDialog(SquareSearchListActivity.this);
                }
                dialog.loadingSoft();
                DownloadFileManager.getInstance().downLoadResFile(SquareSearchListActivity.this, info.getMedia(), info.getTitle(), info.getExt(), info.getTitle(), true, SquareSearchListActivity.this);
            }

        }
    }

    /**
     * @param filePath
     * @param result
     * @describe 文件下载成功，打开文件
     */
    @Override
    public void downloadSuccess(String filePath, boolean result) {
        // Runs the open path again with the stored fileInfo, so a file found on disk by then is
        // opened.
        if (dialog != null) {
            dialog.dismissDialog();
        }
        if (fileInfo != null) {
            downloadOrOpenFile2(fileInfo);
        }
    }

    /**
     * @param mediaUrl
     * @param flag
     * @param result
     * @describe 下载失败
     */
    @Override
    public void downloadFailed(String mediaUrl, int flag, boolean result) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // The failure toast is shown through handler message 10002.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        Utils.showToast(SquareSearchListActivity.this, getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
