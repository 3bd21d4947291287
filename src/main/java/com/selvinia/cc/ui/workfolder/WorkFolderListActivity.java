/*
 * Shows a paged list of folders for the group passed in the launching intent, with a header for
 * creating and searching. initData reads the extras and calls refresh, which resets pageIndex to 1
 * and calls bcollectiondirGetList; the reply string goes to parseData, which builds WorkFolderBean
 * items, replaces or appends them in datas, sorts by year and sets the allowed pull directions
 * through hasMore. Pull-down and pull-up call refresh and loadMore, and notifications from
 * PublishDataSubject and RefreshUserSubject (registered in setListener, released in onDestroy)
 * also lead to refresh. pageIndex and clearOnParse carry page state from the request to its
 * callbacks and to parseData. Adapter callbacks route edit, delete, share and file management for
 * one folder.
 */
package com.selvinia.cc.ui.workfolder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.WorkFolderBean;
import com.selvinia.cc.bean.WorkFolderListBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.IMoreView;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.observer.RefreshDataObserver;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.observer.YLHAdvertDataManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo_new.DatePickerAcitivity;
import com.selvinia.cc.ui.photo_new.SearchActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.widget.GridViewWithHeaderAndFooter;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkFolderListActivity extends BaseActivity implements AdapterView.OnItemClickListener, DownloadFileManager.DownloadFileListener, View.OnClickListener, PublishDataObserver, IWorkFolderViewNew, IMoreView, RefreshDataObserver {
    private PullToRefreshListView pListView;
    /**
     * Page size sent with every list request; hasMore also divides by it to decide whether another
     * page may exist.
     */
    private int pageCount = 20; //分页参数
    private int pageCountSuject = 100; //分页参数
    /**
     * Backing list shared by reference with the adapter, so clearing, appending and sorting it
     * here shows in the list after notifyDataSetChanged.
     */
    private List<WorkFolderBean> datas = new ArrayList<WorkFolderBean>();
    private WorkFolderList2Adapter adapter;
    private DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.album_loading_2);
    private PopupWindow popupWindow;

    private Mygroup group;
    public String ccid;
    public String user_name;
    public String face_img;
    public boolean isMinePage;
    /**
     * Total count reported by the last reply whose status was 1.
     */
    private int total;
    public String tag;
    public int content_type;
    /**
     * initData, refresh, loadMore and refreshSubject store these in mode; showNoDataView uses
     * MODE_INIT + 1 as the number of the first page.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    public int mode;
    public boolean isCacheAll;
    private int dataCountSubject;
    /**
     * Sort key set by clickSortName, clickSortCreatAt and clickSortUsed, each followed by a
     * refresh.
     */
    private String sort = "timestamp desc";
    /**
     * One-based page number: refresh sets it to 1, loadMore raises it before the request, and the
     * failure callbacks lower it again for a page after the first.
     */
    private int pageIndex = 1;
    /**
     * Zero-based page counter for the grid mode, reset by refreshSubject.
     */
    private int pageIndexSubject = 0;
    /**
     * Set from the request's clear flag just before parseData runs, so parsing knows whether to
     * replace or append: a page 1 reply clears datas first, a page 2 reply adds to it.
     */
    private boolean clearOnParse = true;

    private ImageView image_banner;
    private ImageView head_image;
    private TextView tv_nick_name;
    private TextView tv_date;
    private TextView tv_date_search;
    private TextView tv_switch;
    private TextView tv_search;
    private RelativeLayout layout_search,layout_searchSubject;

    private GridViewWithHeaderAndFooter lvAlbumListSubject;
    private ImageView image_bannerSubject;
    private ImageView head_imageSubject;
    private TextView tv_nick_nameSubject;
    private TextView tv_dateSubject;
    private TextView tv_switchSubject;
    private View header,headerSubject;
    // no result view
    private LinearLayout layout_no_result;
    private TextView tvCreate;
    private TextView tips;
    
    /**
     * Year picked on the date screen; 0 means none picked yet, and clickDate then uses the current
     * year.
     */
    private int year;

    /**
     * Starts this screen for a group, passing the ccid and the group as extras.
     */
    public static void actionStart(Activity context, String ccid, Mygroup group) {
        Intent intent = new Intent(context, WorkFolderListActivity.class);
        intent.putExtra("ccid", ccid);
        intent.putExtra("group", group);
        context.startActivity(intent);
    }

    /**
     * Passes only the group, so ccid, user_name and face_img read as null in initData.
     */
    public static void actionStart(Context context, Mygroup group) {
        Intent intent = new Intent(context, WorkFolderListActivity.class);
        intent.putExtra("group", group);
        context.startActivity(intent);
    }

    /**
     * Passes no group, so bcollectiondirGetList returns at its null check and no list request is
     * sent.
     */
    public static void actionStart(Activity context, String ccid, String user_name, String face_img) {
        Intent intent = new Intent(context, WorkFolderListActivity.class);
        intent.putExtra("ccid", ccid);
        intent.putExtra("user_name", user_name);
        intent.putExtra("face_img", face_img);
        context.startActivity(intent);
    }

    @Override
    protected View getCenterView() {
        // Inflated without a parent; the base class decides where this view goes.
        return LayoutInflater.from(this).inflate(R.layout.activity_work_folder_list, null);
    }

    @Override
    protected void initData() {
        // refresh, called a few lines later, overwrites this with MODE_REFRESH.
        mode = MODE_INIT;
        group = (Mygroup) getIntent().getSerializableExtra("group");

        ccid = getIntent().getStringExtra("ccid");
        user_name = getIntent().getStringExtra("user_name");
        face_img = getIntent().getStringExtra("face_img");
        tag = getIntent().getStringExtra("key_from");
        // Content type is fixed at 1 whatever the intent holds.
        content_type = 1;

        // The title changes only when the group has a non-empty name; otherwise the base class
        // title stays.
        if (group != null && !StringUtil.isEmpty(group.getName())) {
            changeCenterContent(group.getName());
        }

        // Sends the first page request; its reply fills the adapter created in findViews.
        refresh();

        initTitleView();
        initHeadDataView();
    }

    @Override
    protected void findViews() {
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        lvAlbumListSubject = (GridViewWithHeaderAndFooter) findViewById(R.id.lvAlbumListSubject);

        if (adapter == null) {
            // The adapter gets datas itself, not a copy, and this activity as its callback target
            // for the IWorkFolderViewNew actions.
            adapter = new WorkFolderList2Adapter(this, datas, this);
            pListView.setAdapter(adapter);
        }

        // Both headers come from the same layout, inflated with their parent for layout params but
        // not attached; only header is added to the list below.
        header = LayoutInflater.from(this).inflate(R.layout.layout_list_head_view2, pListView, false);
        headerSubject =  LayoutInflater.from(this).inflate(R.layout.layout_list_head_view2, lvAlbumListSubject, false);

        layout_no_result = (LinearLayout) header.findViewById(R.id.layout_no_result);
        tvCreate = (TextView) header.findViewById(R.id.tvCreate);
        tips = (TextView) header.findViewById(R.id.tips);

        // 正常
        image_banner = (ImageView) header.findViewById(R.id.image_banner);
        image_banner.setImageDrawable(getResources().getDrawable(R.drawable.work_banner_5));
        head_image = (ImageView) header.findViewById(R.id.head_image);
        tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
        tv_date = (TextView) header.findViewById(R.id.tv_date);
        tv_date_search = (TextView) header.findViewById(R.id.tv_date_search);
        tv_switch = (TextView) header.findViewById(R.id.tv_switch);
        layout_search = (RelativeLayout) header.findViewById(R.id.layout_search);
        tv_search = (TextView) header.findViewById(R.id.tv_search);

        // Only teachers see the create entry in the header.
        if(XwgUtils.isTeacher(getApplicationContext())) {
            tv_date.setVisibility(View.VISIBLE);
        } else {
            tv_date.setVisibility(View.GONE);
        }

        // Search and the manage switch are hidden in the list header, so their click handlers only
        // run if made visible elsewhere.
        layout_search.setVisibility(View.GONE);
        tv_switch.setVisibility(View.GONE);

        //主题
        image_bannerSubject = (ImageView) headerSubject.findViewById(R.id.image_banner);
        image_bannerSubject.setImageDrawable(getResources().getDrawable(R.drawable.work_banner_5));
        head_imageSubject = (ImageView) headerSubject.findViewById(R.id.head_image);
        tv_nick_nameSubject = (TextView) headerSubject.findViewById(R.id.tv_nick_name);
        tv_dateSubject = (TextView) headerSubject.findViewById(R.id.tv_date);
        tv_switchSubject = (TextView) headerSubject.findViewById(R.id.tv_switch);
        tv_switchSubject.setBackground(getResources().getDrawable(R.drawable.icon_switch_3));
        layout_searchSubject = (RelativeLayout) headerSubject.findViewById(R.id.layout_search);
        layout_searchSubject.setVisibility(View.GONE);
        tv_switchSubject.setVisibility(View.GONE);

        tv_switch.setBackgroundResource(R.drawable.detail_more_5);
        tv_date.setText("新建专辑夹");
        Drawable drawable = getResources().getDrawable(R.drawable.publish_add_3);
        // setCompoundDrawables draws with the bounds already set on the drawable, so bounds are
        // set to its minimum size here; without them it would have no size. The same drawable is
        // also used for tv_dateSubject.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_date.setCompoundDrawables(drawable, null, null, null);
        tv_date.setBackground(null);
        tv_search.setText("搜索文档...");

        // Full width and content height, using the list's own params type for a header row.
        AbsListView.LayoutParams lparm = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(lparm);
        pListView.getRefreshableView().addHeaderView(header);
        // A transparent selector removes the press highlight on rows.
        Drawable transparentDrawable = getResources().getDrawable(R.color.transparent);
        pListView.getRefreshableView().setSelector(transparentDrawable);

        tvCreate.setText("新建专辑夹");
        tv_dateSubject.setText(getString(R.string.str_space_87));
        tv_dateSubject.setCompoundDrawables(drawable, null, null, null);
        tv_dateSubject.setBackground(null);
        tips.setText(getString(R.string.str_space_274));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Positions 0 and 1 are treated as header rows and ignored; for higher positions
        // getItemAtPosition resolves the row to its folder, and a failed cast is only logged.
        if (position > 1) {
            try {
                WorkFolderBean mDataBean = (WorkFolderBean) adapterView.getItemAtPosition(position);
                 WorkListActivity.actionStart(this,mDataBean, group);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();

        // Routes clicks from the header, the title bar and the manage popup by view id.
        if (view.getId() == R.id.tv_date_search) {
            SearchActivity.actionStart(this, group,3);
        } else if (view.getId() == R.id.right) {
        } else if (view.getId() == R.id.tv_date || view.getId() == R.id.tvCreate) {//new
            startActivity(new Intent(this, WorkFolderCreateActivity.class).putExtra("group", group));
        } else if (view.getId() == R.id.layout_search) {//search
        } else if (view.getId() == R.id.tv_switch) {//mgr

            showMgrPop();
        } else if (view.getId() == R.id.tvMarkAll) {//全部标记
            // The popup is closed before marking, so its views are gone before the list changes.
            dimissPopuWindow();
            mark();
        } else if (view.getId() == R.id.tvMarkAllClear) {//全不标记
            dimissPopuWindow();
            markClear();

        } else if (view.getId() == R.id.ivRight) {//调整显示模式

            clickIvRight();
        }
    }

    private void clickIvRight() {
        // Encodes the visible mode for the popup: 0 when neither view shows, 1 for the list, 3 for
        // the grid; the grid test runs last and wins if both are visible.
        int current = 0;
        if (pListView.getVisibility() == View.VISIBLE) {//列表
            current = 1;
        }
        if (lvAlbumListSubject.getVisibility() == View.VISIBLE) {//主题
            current = 3;
        }
        PopupWindowUtil2.getInstance().showWorkPop4(this, right, this, 3, current);
    }

    private void cacheSuccess() {


    }

    private void initCacheData() {
        initCacheStatusView();
    }

    private void initCacheStatusView() {
    }

    private void initHeadDataView() {
    }

    private void initTitleView() {
    }

    /**
     * 刷新数据
     */
    private void refresh() {
        // Clearing datas here empties the backing list before the response arrives, and the
        // adapter is notified of it at once.
        mode = MODE_REFRESH;
        // pageIndex 1 makes bcollectiondirGetList compute clear as true, so the reply replaces the
        // list.
        pageIndex = 1;
        if (datas != null) {
            datas.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        bcollectiondirGetList();

    }

    /**
     * 加载更多
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        // From page 1 a pull-up asks for page 2; if that fails, the callbacks put pageIndex back
        // to 1.
        pageIndex++;
        bcollectiondirGetList();
    }

    /**
     * 专辑夹列表
     */
    private void bcollectiondirGetList() {
        // Captured before the request and kept final, so each callback sees whether its own
        // request was a first page even if pageIndex changes while it is in flight.
        final boolean clear = pageIndex == 1;
        // With no group nothing is sent or parsed; refresh has already emptied the list by then.
        if(group == null) {
            return;
        }

        // Sends the user UUID, the group id, the one-based page number and the page size.
        QGHttpRequest.getInstance().bcollectiondirGetList(this, XwgUtils.getUserUUID(this), group.getGid(), pageIndex, pageCount,
                new QGHttpHandler<WorkFolderListBean>(this, clear, true) {
                    @Override
                    public void onGetDataSuccess(WorkFolderListBean controlData) {


                    }

                    @Override
                    public void onGetDataSuccess(String list) {
                        super.onGetDataSuccess(list);
                        // The pull spinner stops before parsing, so a parse error cannot leave it
                        // running.
                        pListView.onRefreshComplete();
                        // Hands the request's replace-or-append choice to parseData through the
                        // shared field.
                        clearOnParse = clear;
                        parseData(list);
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        // Undoes the increment made by loadMore, so the next pull-up asks for the
                        // same page again. After a failed refresh, the value stays at 1.
                        if (!clear) {
                            pageIndex--;
                        }
                        showNoDataView();
                        Utils.showToast(WorkFolderListActivity.this, "网络连接超时，请重试");
                        pListView.onRefreshComplete();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        // Same recovery as the timeout case, with a different message.
                        if (!clear) {
                            pageIndex--;
                        }
                        showNoDataView();
                        Utils.showToast(WorkFolderListActivity.this, "网络连接失败，请检查您的网络设置");
                        pListView.onRefreshComplete();
                    }
                });

    }

    /**
     * Parses the list reply by hand: status 1 is success, and any other status, an empty list text
     * or an empty array leads to showNoDataView. Each item needs every key read with getString,
     * getInt or getLong; one missing or mistyped key throws JSONException, which ends the whole
     * parse with only a log entry, so datas and the pull mode stay as they were.
     */
    protected void parseData(String json) {
        try {
            WorkFolderListBean listBean = new WorkFolderListBean();
            JSONObject object = new JSONObject(json);
            listBean.status = object.getInt("status");
            if (listBean.status == 1) {
                listBean.total = object.getInt("total");
                total = listBean.total;
                // getString on an array value returns its JSON text, which JSONArray then parses
                // again.
                String listStr = object.getString("list");
                if (!StringUtil.isEmpty(listStr)) {
                    JSONArray array = new JSONArray(listStr);
                    if (array.length() > 0) {
                        List<WorkFolderBean> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            WorkFolderBean folderBean = new WorkFolderBean();
                            JSONObject item = array.getJSONObject(i);
                            folderBean.setWorkfolder_id(item.getString("_id"));
                            folderBean.setCcid(item.getString("ccid"));
                            folderBean.setOid(item.getString("oid"));
                            folderBean.setTitle(item.getString("title"));
                            folderBean.setDesc(item.getString("desc"));
                            folderBean.setPrivates(item.getInt("private"));
                            folderBean.setCreat_at(item.getLong("creat_at"));
                            folderBean.setModify_at(item.getLong("modify_at"));
                            folderBean.setRealname(item.getString("realname"));
                            folderBean.setFaceimg(item.getString("faceimg"));
                            folderBean.setOrgname(item.getString("orgname"));
                            // The server's photo_num is stored as the work count.
                            folderBean.setWork_num(item.getInt("photo_num"));
                            folderBean.setTopname(item.getString("topname"));
                            folderBean.setTopoid(item.getInt("topoid"));
                            // The cover value fills both the thumbnail and the cover fields.
                            folderBean.setThumb(item.getString("cover"));
                            folderBean.setDesc(item.getString("desc"));
                            // Items without mediatime_txt use their year instead; MyComparatorTime
                            // reads the first four characters of this value.
                            if (item.has("mediatime_txt")) {
                                folderBean.setMediatime_txt(item.getString("mediatime_txt"));
                            } else {
                                folderBean.setMediatime_txt(item.getString("year"));
                            }
                            folderBean.setCover(item.getString("cover"));
                            folderBean.setFilesizes(item.getString("filesizes"));
                            list.add(folderBean);
                        }
                        listBean.list = list;
                        if (listBean.list != null && listBean.list.size() > 0) {
                            // A first page replaces the old rows; later pages are appended after
                            // them.
                            if (clearOnParse) {
                                datas.clear();
                            }
                            pListView.setVisibility(View.VISIBLE);
                            datas.addAll(listBean.list);
                            // The whole list is sorted again after each page, newest year first;
                            // Collections.sort is stable, so folders with the same year keep their
                            // server order, but an appended folder with a later year moves above
                            // rows from earlier pages.
                            Collections.sort(datas, new MyComparatorTime());
                            adapter.setDataList(datas);
                            adapter.notifyDataSetChanged();
                            // With pageCount 20: 20 or 40 rows allow pulling both ways, while 35
                            // rows allow only pull-down, since a short page means the last one was
                            // reached.
                            if (!hasMore(datas)) {
                                pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pListView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        } else {
                            // An array with no items counts as an empty result.
                            showNoDataView();
                        }
                    } else {
                        showNoDataView();
                    }
                }
            } else {
                showNoDataView();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListener() {
        tv_date_search.setOnClickListener(this);
        right.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_switch.setOnClickListener(this);
        layout_search.setOnClickListener(this);

        // This activity hears publish results and user refreshes; both registrations are undone in
        // onDestroy.
        PublishDataSubject.getInstance().registerDataSubject(this);
        RefreshUserSubject.getInstance().registerDataSubject(this);


        // OnRefreshListener2 reports the two gestures apart, so pull-down reloads from page 1 and
        // pull-up fetches the next page.
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });


        pListView.setOnItemClickListener(this);
        right.setOnClickListener(this);

        tv_dateSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        lvAlbumListSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    /**
     * MODE_INIT + 1 is 1, so this only acts after a failed or empty first page. It pushes the
     * already cleared datas to the adapter so old rows disappear. After a failed refresh,
     * pageIndex stays at 1 and this branch runs.
     */
    private void showNoDataView() {
        if(pageIndex == (MODE_INIT+1)) {
            if (datas != null) {
                adapter.setDataList(datas);
                adapter.notifyDataSetChanged();
            }
        }
        baseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 50);
    }

    /**
     * Colors three parts of the tip text, all relative to where the str_space_287 text begins:
     * offsets index to index+2, index+3 to index+6 and index+7 to index+9. That text must be found
     * and leave at least nine characters from its start, or setSpan gets an offset out of range.
     * Pulling is then turned off.
     */
    private void showNoResultView() {

        String str = getString(R.string.str_space_274);
        SpannableString ss = new SpannableString(str);
        int index = str.indexOf(getString(R.string.str_space_287));

        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_54));
        ss.setSpan(foregroundColorSpan1, index, index + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.color_54));
        ss.setSpan(foregroundColorSpan2, index + 3, index + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(getResources().getColor(R.color.color_54));
        ss.setSpan(foregroundColorSpan3, index + 7, index + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tips.setText(ss);

        layout_no_result.setVisibility(View.VISIBLE);

        pListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void downlowdCacheData(){

    }

    @Override
    public void downloadSuccess(String localPath,boolean isCache) {

    }

    @Override
    public void downloadFailed(String path,int position,boolean isCache) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void saveData(List<WorkFolderBean> list) {
        if(list != null && list.size() > 0) {
            for(int i = 0; i < list.size(); i++) {
                WorkFolderBean mDataBean = list.get(i);
                if(mDataBean instanceof WorkFolderBean) {
                }
            }

        }
    }

    public List<WorkFolderBean> getCacheList() {
        List<WorkFolderBean> list = new ArrayList<>();
        return list;
    }


    private void clickRight() {
        // Without storage permission it asks with request code 3, handled in
        // onRequestPermissionsResult, and stops; otherwise it clears or fills the cache depending
        // on isCacheAll.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        if (isCacheAll) {
            clearCacheData();
        } else {
            clickCache();
        }
    }

    private void clearCacheData(){

    }

    private void clickCache(){

    }


    /**
     * Returns true only when the list holds at least one full page and a whole number of pages: 0
     * or 19 rows give false, 20 and 40 give true, 45 gives false. A null list gives false.
     */
    protected boolean hasMore(List<WorkFolderBean> list) {
        if (list == null) return false;
        if (list.size() < pageCount) {
            return false;
        }

        return (list.size() % pageCount == 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reacts only to a successful result with request code 66: it reads the year, with 0 if
        // absent, and reloads from page 1.
        if(resultCode == RESULT_OK&&requestCode == 66){
            year = data.getIntExtra("year",0);
            refresh();
        }
    }
    @Override
    public void refreshData() {
        refresh();
    }


    @Override
    protected void onDestroy() {
        // The ad call runs before super.onDestroy; both observers are released afterwards, so no
        // refresh reaches this activity once it is destroyed.
        YLHAdvertDataManagerSubject.getInstance().showAd(2,"zhuanjijialiebiao");
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(WorkFolderListActivity.this);
        RefreshUserSubject.getInstance().unregisterDataSubject(this);


    }

    @Override
    public void progress(int stepCount, UploadResult lastUploadResult, int percent, String extra) {
    }

    @Override
    public void uploadSuccess(Object result, String extra) {
    }

    @Override
    public void publishSuccess(Object result, String extra) {
        // A finished publish reloads the list from page 1.
        refresh();
    }

    @Override
    public void publishError(Object data, String courseNum) {
        // The error object's text is shown on a separate dialog screen; a null error shows
        // nothing.
        if (data != null) {
            try {
                DialogNewActivity.actionStart(this,data.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateOrSaveData(WorkFolderBean data) {

    }

    public void onClickPublish() {

    }

    public void setPublishText() {

    }

    private void clickDate() {
        // With no year picked yet, the picker opens at the current year.
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        DatePickerAcitivity.actionStart(this, year);
    }

    private void getDateList(int year, int month) {

    }


    @Override
    public void clickCreate() {
    }

    @Override
    public void clickTips() {

    }

    @Override
    public void clickSearch() {

    }

    @Override
    public void clickShow() {

    }

    @Override
    public void clickShow(WorkFolderBean folderInfo) {
        if (folderInfo != null) {
            if (!StringUtil.isEmpty(folderInfo.getWorkfolder_id())) {
            }
        }

    }

    @Override
    public void startPublishData(Object data) {

    }

    @Override
    public void clickSubjectSort() {

    }

    @Override
    public void clickSubjectDelete() {

    }

    @Override
    public void clickSubjectModify() {

    }

    @Override
    public void clickSubject(WorkFolderBean folderInfo) {

    }

    @Override
    public void clickUpload(WorkFolderBean folderInfo) {

    }

    @Override
    public void clickMarkAll(WorkFolderBean folderInfo) {

    }

    @Override
    public void clickMarkAllClear(WorkFolderBean folderInfo) {

    }

    @Override
    public void clickFileManage(WorkFolderBean folderInfo) {
        // Opens the same folder screen as tapping the row.
        WorkListActivity.actionStart(this, folderInfo, group);
    }

    private void markPhoto(String id){
        if(StringUtil.isEmpty(id)){
            return;
        }
    }

    private void markPhotoClear(String id){
        if(StringUtil.isEmpty(id)){
            return;
        }
    }

    private void deleteWorks(String id){
        if(StringUtil.isEmpty(id)){
            return;
        }
    }

    private void showMgrPop(){

        // Each call inflates a new popup and keeps it in popupWindow, which dimissPopuWindow later
        // closes; its two entries send clicks back to onClick.
        View view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.pop_work_list_new, null);
        view.findViewById(R.id.tvMarkAll).setOnClickListener(this);
        view.findViewById(R.id.tvMarkAllClear).setOnClickListener(this);

        // A focusable popup with a background drawable and outside touch enabled closes when the
        // user touches outside it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        // Drops down just below the manage switch in the header.
        popupWindow.showAsDropDown(tv_switch);
    }

    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void clickMark() {
        mark();
    }

    private void mark(){
    }

    private void markClear(){
    }

    @Override
    public void clickMarkClear() {
        markClear();
    }

    @Override
    public void clickSwitch() {
        // Shows the list and hides the grid, then changes the title; clickSwitch2 does the same
        // with another title.
        pListView.setVisibility(View.VISIBLE);
        lvAlbumListSubject.setVisibility(View.GONE);
        changeCenterContent(getString(R.string.str_space_107));
    }

    @Override
    public void clickSwitch2() {
        pListView.setVisibility(View.VISIBLE);
        lvAlbumListSubject.setVisibility(View.GONE);
        changeCenterContent(getString(R.string.str_space_110));
    }

    @Override
    public void clickSwitch3() {
        // Shows the grid, hides the list and asks for the subject list before changing the title.
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.VISIBLE);
        getSubjectList();
        changeCenterContent(getString(R.string.str_space_109));
    }

    
    @Override
    public void clickSortName() {
        // Stores the key and reloads from page 1.
        this.sort = "title asc";
        refresh();
    }

    @Override
    public void clickSortCreatAt() {
        this.sort = "create_at desc";
        refresh();
    }

    @Override
    public void clickSortUsed() {
        this.sort = "last_open_at desc";
        refresh();
    }

    /**
     * Switches to the grid, restarts its paging from 0 and sets the title.
     */
    public void refreshSubjectData() {
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.VISIBLE);
        refreshSubject();

        changeCenterContent("主题模式");
    }

    private void refreshSubject(){
        mode = MODE_REFRESH;
        pageIndexSubject = 0;

        getSubjectList();
    }

    private void getSubjectList(){

    }

    @Override
    public void clickEdit(WorkFolderBean folderInfo) {
        if(folderInfo != null){
            // Permission is checked against the folder's own ccid; the edit screen gets the folder
            // and the current group.
            if(XwgUtils.isSpaceFolderPermit(getApplicationContext(),folderInfo.getCcid())){//权限校验
                Intent intent = new Intent(this, WorkFolderEditActivity.class);
                intent.putExtra("data", folderInfo);
                intent.putExtra("group", group);
                startActivity(intent);
            } else {
                // Without permission the message text goes to baseHandler with what 100014.
                baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
            }



        }
    }

    @Override
    public void clickDelete(WorkFolderBean folderInfo) {
        if(folderInfo != null){
            if(XwgUtils.isSpaceFolderPermit(getApplicationContext(),folderInfo.getCcid())){//权限校验
                // Deletion needs confirmation; the dialog does not close on an outside touch, and
                // removeItem runs only on confirm.
                new CommonDialogNew2.Builder(this)
                        .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            removeItem(folderInfo);
                    }
                }).setContent("您确定删除吗？")
                        .setOutTouchDismiss(false)
                        .create()
                        .show();
            } else {
                baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
            }
        }
    }

    protected void attachSubject(String folder_id, String oid) {

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 3 is the one clickRight uses for storage permission; a denial only shows a
        // toast.
        if(requestCode == 3) {
            try {
                if (PermissionUtils.isPermissionGranted(grantResults)) {//permit

                } else {// Denied
                    Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void clickShare(WorkFolderBean folderInfo) {
        try {

            // Builds a share request of type WORK keyed by the folder id, with the share URL from
            // XwgUtils and the folder title; a null folder throws inside the try and is only
            // logged.
            ShareLoveDeleteBean bean = new ShareLoveDeleteBean();
            bean.type = QXTTYPE.WORK;//workfolder
            bean.wx_type = "cdr";
            bean.rid = folderInfo.getWorkfolder_id();
            ShareMessageBean messageBean = new ShareMessageBean();
            messageBean.url = XwgUtils.getShareUrl(bean);
            // Concatenation turns a null title into the text null instead of throwing.
            messageBean.title = "" + folderInfo.getTitle();
            bean.shareMessageBean = messageBean;
            ShareLoveDelete.activityStart(this, bean);


        } catch (Exception e) {
            e.printStackTrace();

        }
    }



    /**
     * Asks the server to remove the folder by its id and oid; datas is not changed locally. Status
     * 1 or -2 counts as success and signals RefreshUserSubject, where this activity is registered,
     * so the list reloads through refreshData. Any other status passes the server message to
     * baseHandler, and a null response shows a failure toast.
     */
    protected void removeItem( final WorkFolderBean data) {
        if (data != null) {
            QGHttpRequest.getInstance().bcollectiondirRemove(this, XwgUtils.getUserUUID(getApplicationContext()), data.getWorkfolder_id(),data.getOid(), new QGHttpHandler<StatusBean>(this, true) {

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onGetDataSuccess(StatusBean response) {

                    if (response != null) {
                        if (response.status == 1 || response.status == -2) {//成功
                            RefreshUserSubject.getInstance().refreshData();
                            Utils.showToast(getApplicationContext(),"删除成功");
                        } else {
                            baseHandler.obtainMessage(100014, response.message).sendToTarget();
                        }

                    } else {
                        Utils.showToast(getApplicationContext(),"删除失败，请重试");
                    }

                }
            });
        }
    }

    /**
     * Orders folders by title with String.compareTo; a pair that is not two WorkFolderBean
     * objects, or a null title, compares as equal. The set is not read by compare.
     */
    public class MyComparatorName implements Comparator<Object> {
        private HashSet<String> set;
        public MyComparatorName() {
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
        public int compare(Object object1, Object object2) {
            try {
                if(object1 instanceof WorkFolderBean && object2 instanceof WorkFolderBean) {
                    WorkFolderBean folder1 = (WorkFolderBean)object1;
                    WorkFolderBean folder2 = (WorkFolderBean)object2;

                    return  folder1.getTitle().compareTo(folder2.getTitle());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Orders folders by the year in the first four characters of mediatime_txt, largest first; for
     * example texts starting "0012" and "0007" give 12 and 7, so compare returns -1 and the first
     * sorts ahead.
     */
    public class MyComparatorTime implements Comparator<Object> {
        private HashSet<String> set;
        public MyComparatorTime() {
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
        public int compare(Object object1, Object object2) {
            try {
                if(object1 instanceof WorkFolderBean && object2 instanceof WorkFolderBean) {
                    WorkFolderBean folder1 = (WorkFolderBean)object1;
                    WorkFolderBean folder2 = (WorkFolderBean)object2;

                    long year1 = yearOf(folder1);
                    long year2 = yearOf(folder2);
                    // Plain comparisons, not subtraction, so the Long.MIN_VALUE that yearOf
                    // returns for unreadable text cannot overflow; equal years return 0 and keep
                    // their order under a stable sort.
                    if (year1 == year2) {
                        return 0;
                    } else if (year1 < year2) {
                        return 1;
                    } else if (year1 > year2) {
                        return -1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        // A text shorter than four characters or not numeric counts as the oldest year.
        private long yearOf(WorkFolderBean bean) {
            try {
                return Long.parseLong(bean.getMediatime_txt().substring(0, 4));
            } catch (Exception e) {
                return Long.MIN_VALUE;
            }
        }
    }

}
