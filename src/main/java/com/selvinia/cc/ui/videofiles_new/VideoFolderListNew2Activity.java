/*
 * Shows the video folders of one group, fetched from the server page by page, in a pull-to-refresh
 * list or a grid that share one list of rows. The subject grid is a third view. initData reads the
 * ids of folders still marked new from preferences, builds the list adapter, reads the intent
 * extras and calls refresh. refresh leads to bVideoFilelistByccid and then to parseData, which
 * appends, sorts and notifies both adapters. The views and adapter3 are created in findViews,
 * which must run before initData because initData sets the adapter on pListView. The activity
 * registers with three observer subjects in setListener and unregisters from them in onDestroy.
 * Deleting a folder passes through VideoFilesManagerSubject before deleteVideoFiles removes the
 * row.
 */
package com.selvinia.cc.ui.videofiles_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.VideoFilesListBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.IMoreView;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.SelectOrganizationNewActivity;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.observer.RefreshDataObserver;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.observer.VideoFilesDataObserver;
import com.selvinia.cc.ui.observer.VideoFilesManagerSubject;
import com.selvinia.cc.ui.observer.YLHAdvertDataManagerSubject;
import com.selvinia.cc.ui.photo_new.DatePickerAcitivity;
import com.selvinia.cc.ui.photo_new.SearchActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.widget.GridViewWithHeaderAndFooter;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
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

/**
 * Both adapters receive this activity when they are built. The IVideoFolderViewNew and IMoreView
 * click methods below handle the actions on a folder: delete, edit, share, upload and change
 * cover. Which list view is visible decides how item positions are mapped and which popup variant
 * clickIvRight opens.
 */
public class VideoFolderListNew2Activity extends BaseActivity implements AdapterView.OnItemClickListener, DownloadFileManager.DownloadFileListener, View.OnClickListener, PublishDataObserver, IVideoFolderViewNew, IMoreView, RefreshDataObserver, VideoFilesDataObserver {
    /**
     * Read from the intent extras in initData. The actionStart overload without arguments leaves
     * it null.
     */
    public String ccid;
    public String user_name;
    public String face_img;
    public boolean isMinePage;
    /**
     * Set to MODE_INIT in initData, to MODE_REFRESH by refresh and refreshSubject, and to
     * MODE_LOADMORE by loadMore.
     */
    public int mode;
    public static final int MODE_INIT = 0x00;
    public static final int MODE_REFRESH = 0x01;
    public static final int MODE_LOADMORE = 0x02;
    private TextView tips, tv_date_search;
    private LinearLayout layout_no_result;
    private TextView tvCreate, tv_nick_name, tv_date, tv_switch;
    private RelativeLayout layout_search;
    private TextView tv_search;
    private ImageView head_image;
    private ImageView image_banner;
    private View header, header3, headerSubject;
    private TextView tips3;
    private LinearLayout layout_no_result3;
    private TextView tvCreate3, tv_nick_name3, tv_date3, tv_switch3, tv_dateSubject;
    private RelativeLayout layout_search3, layout_searchSubject;
    private TextView tv_search3, tv_nick_nameSubject, tv_switchSubject;
    private ImageView head_image3, head_imageSubject, image_banner3, image_bannerSubject;
    /**
     * pageCount is the page size sent with every list request. hasMore and the grid's scroll
     * listener use it to judge whether more rows may exist.
     */
    private int pageCount = 20, pageCountSuject = 100;
    /**
     * pageIndex starts at 1. refresh resets it to 1, loadMore increments it before the request,
     * and the failure callbacks step it back.
     */
    private int pageIndex = 1, pageIndexSubject = 0;
    /**
     * The same list instance goes to both adapters, so an in-place change to datas followed by a
     * notify updates the list and the grid together.
     */
    private List<VideoDirBean> datas = new ArrayList<VideoDirBean>();
    private VideoFolderDataList2Adapter adapter;
    private Mygroup group;
    private VideoFolderDataList3Adapter adapter3;
    private PullToRefreshListView pListView;
    private GridViewWithHeaderAndFooter lvAlbumList2;
    private GridViewWithHeaderAndFooter lvAlbumListSubject;
    private DisplayImageOptions options = ImageUtil.getImageOption(R.drawable.album_loading_2);
    /**
     * Holds the server's total from the last successful parse. parseData copies it into dataCount,
     * which the grid's scroll listener compares against.
     */
    private int total;
    /**
     * When true, tapping a folder returns it to the caller as the activity result instead of
     * opening the folder.
     */
    private boolean isResult = false;
    public String tag;
    public int content_type;
    public boolean isCacheAll;
    /**
     * A value of 0 means no year is chosen yet. clickDate fills in the current year, and request
     * code 66 in onActivityResult stores the picked one.
     */
    private int year;
    private int dataCount, dataCountSubject;

    /**
     * Passes ccid, user_name and face_img under the keys that initData reads back. No "group"
     * extra is sent, so no list request is made unless a group arrives later through
     * onActivityResult.
     */
    public static void actionStart(Activity context, String ccid, String user_name, String face_img) {
        context.startActivity(new Intent(context, VideoFolderListNew2Activity.class).putExtra("ccid", ccid).putExtra("user_name", user_name).putExtra("face_img", face_img));
    }

    /**
     * Starts the screen with no extras at all. group stays null, so bVideoFilelistByccid sends
     * nothing until the user picks a group.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, VideoFolderListNew2Activity.class));
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_video_folder_list_new2, null);
    }

    /**
     * Cleared to false in each response callback of bVideoFilelistByccid.
     */
    boolean isGetting = false;

    @Override
    protected void initData() {
        // Resets the "VDR" preference flag to false every time this screen initialises.
        SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("VDR", false);
        // VDR_IDS holds a JSON array of folder id strings that clearNewAlbmn writes back. If the
        // preference is empty, listIds keeps the empty list from its field initializer.
        String vdr_ids = SharePrefrenceUtil.instance(getApplicationContext()).getString("VDR_IDS");
        if (!StringUtil.isEmpty(vdr_ids)) {
            listIds = new Gson().fromJson(vdr_ids, new TypeToken<List<String>>() {

            }.getType());
        }

        // The list adapter is built here rather than in findViews, so that it receives the listIds
        // just loaded from preferences.
        if (adapter == null) {
            adapter = new VideoFolderDataList2Adapter(VideoFolderListNew2Activity.this, datas, this, listIds);
            pListView.setAdapter(adapter);
        }


        // This is overwritten almost at once, because refresh below sets mode to MODE_REFRESH.
        mode = MODE_INIT;
        ccid = getIntent().getStringExtra("ccid");
        user_name = getIntent().getStringExtra("user_name");
        face_img = getIntent().getStringExtra("face_img");
        tag = getIntent().getStringExtra("key_from");
        isResult = getIntent().getBooleanExtra("isResult", false);
        // Without a group no request is sent, and the list stays empty.
        group = (Mygroup) getIntent().getSerializableExtra("group");
        if (group != null && !StringUtil.isEmpty(group.getName())) {
            changeCenterContent(group.getName());
        }
        // With content_type 1, initCacheData reads the cache only when isCacheAll is set, and
        // downlowdCacheData does nothing.
        content_type = 1;
        refresh();
        initTitleView();
        initHeadDataView();
    }

    @Override
    protected void findViews() {

        // The three views take turns being visible. onItemClick, clickIvRight and parseData all
        // check visibility to find out which one is active.
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        lvAlbumList2 = (GridViewWithHeaderAndFooter) findViewById(R.id.lvAlbumList2);
        lvAlbumListSubject = (GridViewWithHeaderAndFooter) findViewById(R.id.lvAlbumListSubject);

        // The same header layout is inflated three times because a View can have only one parent,
        // so each list needs its own instance. Passing false uses the parent only to build layout
        // params, without attaching the view.
        header = LayoutInflater.from(this).inflate(R.layout.layout_list_head_view2, pListView, false);
        header3 = LayoutInflater.from(this).inflate(R.layout.layout_list_head_view2, pListView, false);
        headerSubject = LayoutInflater.from(this).inflate(R.layout.layout_list_head_view2, lvAlbumListSubject, false);

        layout_no_result = (LinearLayout) header.findViewById(R.id.layout_no_result);
        tvCreate = (TextView) header.findViewById(R.id.tvCreate);
        tips = (TextView) header.findViewById(R.id.tips);
        image_banner = (ImageView) header.findViewById(R.id.image_banner);
        image_banner.setImageDrawable(getResources().getDrawable(R.drawable.video_banner_1));

        head_image = (ImageView) header.findViewById(R.id.head_image);
        tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
        tv_date = (TextView) header.findViewById(R.id.tv_date);
        tv_switch = (TextView) header.findViewById(R.id.tv_switch);
        tv_date_search = (TextView) header.findViewById(R.id.tv_date_search);
        layout_search = (RelativeLayout) header.findViewById(R.id.layout_search);
        tv_search = (TextView) header.findViewById(R.id.tv_search);

        // The search bar and the view switch in the list header stay hidden. The header3 and
        // subject header copies get the same treatment below.
        layout_search.setVisibility(View.GONE);
        tv_switch.setVisibility(View.GONE);

        layout_no_result3 = (LinearLayout) header3.findViewById(R.id.layout_no_result);
        tvCreate3 = (TextView) header3.findViewById(R.id.tvCreate);
        tips3 = (TextView) header3.findViewById(R.id.tips);
        image_banner3 = (ImageView) header3.findViewById(R.id.image_banner);
        image_banner3.setImageDrawable(getResources().getDrawable(R.drawable.video_banner_1));
        head_image3 = (ImageView) header3.findViewById(R.id.head_image);
        tv_nick_name3 = (TextView) header3.findViewById(R.id.tv_nick_name);
        tv_date3 = (TextView) header3.findViewById(R.id.tv_date);
        tv_switch3 = (TextView) header3.findViewById(R.id.tv_switch);
        tv_switch3.setBackground(getResources().getDrawable(R.drawable.icon_switch_3));
        layout_search3 = (RelativeLayout) header3.findViewById(R.id.layout_search);
        tv_search3 = (TextView) header3.findViewById(R.id.tv_search);

        layout_search3.setVisibility(View.GONE);
        tv_switch3.setVisibility(View.GONE);

        image_bannerSubject = (ImageView) headerSubject.findViewById(R.id.image_banner);
        image_bannerSubject.setImageDrawable(getResources().getDrawable(R.drawable.video_banner_1));
        head_imageSubject = (ImageView) headerSubject.findViewById(R.id.head_image);
        tv_nick_nameSubject = (TextView) headerSubject.findViewById(R.id.tv_nick_name);
        tv_dateSubject = (TextView) headerSubject.findViewById(R.id.tv_date);
        tv_switchSubject = (TextView) headerSubject.findViewById(R.id.tv_switch);
        tv_switchSubject.setBackground(getResources().getDrawable(R.drawable.icon_switch_3));
        layout_searchSubject = (RelativeLayout) headerSubject.findViewById(R.id.layout_search);

        layout_searchSubject.setVisibility(View.GONE);
        tv_switchSubject.setVisibility(View.GONE);

        // The list header spans the full width and takes its content's height.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(params);
        // Headers go on the ListView that PullToRefreshListView wraps. onItemClick therefore
        // subtracts the header rows from the position.
        pListView.getRefreshableView().addHeaderView(header);

        // A transparent selector stops list rows from drawing a pressed highlight.
        Drawable drawable = getResources().getDrawable(R.color.transparent);
        pListView.getRefreshableView().setSelector(drawable);

        // The grid adapter shares datas with the list adapter. The grid header is attached before
        // the adapter is set.
        if (adapter3 == null) {
            adapter3 = new VideoFolderDataList3Adapter(VideoFolderListNew2Activity.this, datas, this);

            ViewGroup.LayoutParams params3 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            header3.setLayoutParams(params3);
            lvAlbumList2.addHeaderView(header3);
            lvAlbumList2.setAdapter(adapter3);
        }

        // setCompoundDrawables uses the drawable's existing bounds, unlike the WithIntrinsicBounds
        // variant. Without setBounds the icon would be drawn at zero size. The one drawable
        // instance is shared by three TextViews.
        Drawable drawable1 = getResources().getDrawable(R.drawable.publish_add_3);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        tv_date.setText(getString(R.string.str_space_48));
        tv_date.setCompoundDrawables(drawable1, null, null, null);
        tv_date.setBackground(null);
        tv_search.setText("搜索视频...");
        // In the list header the create entry (tv_date) is shown only to teachers. tv_date3 and
        // tv_dateSubject are not gated this way.
        if (XwgUtils.isTeacher(this)) {
            tv_date.setVisibility(View.VISIBLE);
        } else {
            tv_date.setVisibility(View.GONE);
        }
        tv_date3.setText(getString(R.string.str_space_48));
        tv_date3.setCompoundDrawables(drawable1, null, null, null);
        tv_date3.setBackground(null);
        tv_search3.setText("搜索视频...");

        tv_dateSubject.setText(getString(R.string.str_space_87));
        tv_dateSubject.setCompoundDrawables(drawable1, null, null, null);
        tv_dateSubject.setBackground(null);

        tvCreate.setText(getString(R.string.str_space_48));
        tips.setText(getString(R.string.str_space_273));
        tvCreate3.setText(getString(R.string.str_space_48));
        tips3.setText(getString(R.string.str_space_273));
    }

    private List<String> listIds = new ArrayList<>();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (pListView.getVisibility() == View.VISIBLE) {
                // skip the header rows of the pull-to-refresh list
                position = position - 2;
            }
            if (position < 0) return;
            VideoDirBean albmnBean = datas.get(position);
            Intent intent = new Intent();
            intent.putExtra("data", albmnBean);

            // In picker mode the chosen folder is returned under "data" and the screen closes.
            // Otherwise the folder opens in VideoListNew3Activity together with the current group.
            if (isResult) {
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Clears the "new" mark before the folder is opened.
                clearNewAlbmn(albmnBean);
                intent.putExtra("group", group);
                intent.setClass(VideoFolderListNew2Activity.this, VideoListNew3Activity.class);
                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListener() {
        // Each subject keeps a reference to this activity until onDestroy unregisters it. Refresh,
        // file-change and publish events then arrive at refreshData, the VideoFilesDataObserver
        // methods and publishSuccess.
        RefreshUserSubject.getInstance().registerDataSubject(this);
        VideoFilesManagerSubject.getInstance().registerDataSubject(this);
        tv_date_search.setOnClickListener(this);
        right.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        tvCreate3.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_switch.setOnClickListener(this);
        layout_search.setOnClickListener(this);
        tv_date3.setOnClickListener(this);
        tv_switch3.setOnClickListener(this);
        layout_search3.setOnClickListener(this);

        lvAlbumList2.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The grid has no pull-up gesture, so it loads the next page when scrolling stops,
                // the previous page has arrived and the adapter holds fewer rows than dataCount.
                if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
                    // Suppose pageCount is 20, pageIndex is 1 and dataCount is 45. At 20 rows, 20
                    // < 45 and 20 >= 20, so the next page loads and pageIndex becomes 2. While
                    // that page is in flight, 20 >= 40 fails, so a second scroll does not start
                    // another load. At 40 rows page 3 loads, and at 45 loading stops. This assumes
                    // adapter3 reports one row per folder.
                    if (adapter3 != null && adapter3.getCount() < dataCount && adapter3.getCount() >= pageIndex * pageCount) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {


            }
        });
        PublishDataSubject.getInstance().registerDataSubject(this);
        // OnRefreshListener2 gives separate pull-down and pull-up callbacks. Pull-up is offered
        // only while parseData leaves the mode at BOTH.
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

        lvAlbumList2.setOnItemClickListener(this);

        tv_dateSubject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        right.setOnClickListener(this);

        lvAlbumListSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
    }


    private void getDateList(int y, int m) {
        RequestParams params = new RequestParams();
        params.add("p", "" + pageIndex);
        params.add("pagesize", String.valueOf(pageCount));
    }

    @Override
    public void clickMark() {

    }

    @Override
    public void clickMarkClear() {

    }

    @Override
    public void clickShow() {

    }

    @Override
    public void clickDownload(VideoDirBean ablumzone) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only on RESULT_OK, so a cancelled picker changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            // 1: group selection, 66: date picker
            switch (requestCode) {
                case 1:
                    // A newly chosen group replaces the current one, renames the title and reloads
                    // from page 1.
                    group = (Mygroup) data.getSerializableExtra("group");
                    if (group != null) {
                        changeCenterContent(group.getName());
                        refresh();
                    }
                    break;
                case 66:
                    year = data.getIntExtra("year", 0);
                    refresh();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * datas is emptied before the request, and both adapters are notified of the empty list at
     * once.
     */
    private void refresh() {
        // Because pageIndex is 1, bVideoFilelistByccid shows the loading dialog, and parseData
        // clears datas again before adding the new page.
        mode = MODE_REFRESH;
        pageIndex = 1;
        if (datas != null) {
            datas.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (adapter3 != null) {
            adapter3.notifyDataSetChanged();
        }
        bVideoFilelistByccid();
    }

    private void initCacheData() {
        initCacheStatusView();
        List<VideoDirBean> cacheList = new ArrayList<VideoDirBean>();
        if (content_type == 4 || isCacheAll) {
            cacheList = getCacheList();
        }
        // Cached rows are added only when datas is empty, so they never mix with rows loaded from
        // the server.
        if (cacheList != null && cacheList.size() > 0 && datas.size() == 0) {
            datas.addAll(cacheList);
            adapter.notifyDataSetChanged();
            adapter3.notifyDataSetChanged();
        } else if (!StringUtil.isEmpty(tag)) {
            tag.equals("cache");
        }
    }

    public List<VideoDirBean> getCacheList() {
        return new ArrayList<>();
    }

    private void initCacheStatusView() {
    }

    private void clickRight() {
        // storage permission is needed before caching
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3);
            return;
        }
        if (isCacheAll) {
            clearCacheData();
        } else {
            clickCache();
        }
    }

    private void clearCacheData() {
    }

    private void clickCache() {
    }

    public void saveData(List<VideoDirBean> list) {
    }

    private void downlowdCacheData() {
        if (datas != null && datas.size() > 0 && isCacheAll && content_type != 1) {
            for (int i = 0; i < datas.size(); i++) {
                VideoDirBean userAlbum = datas.get(i);
            }
            cacheSuccess();
        }
    }

    private void cacheSuccess() {
    }

    /**
     * Called with the whole accumulated datas, not just the last page. With pageCount 20: 15 rows
     * gives false, 40 gives true and 45 gives false. A full multiple of 20 always counts as
     * possibly having more.
     */
    protected boolean hasMore(List<VideoDirBean> list) {
        if (list == null) {
            return false;
        }
        if (list.size() < pageCount) {
            return false;
        }
        return (list.size() % pageCount == 0);
    }

    private void clickDate() {
        // The first time, the picker opens at the current calendar year. After that it opens at
        // the year last chosen.
        if (year == 0) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
        }
        DatePickerAcitivity.actionStart(VideoFolderListNew2Activity.this, year);
    }

    @Override
    public void clickCreate() {
    }

    @Override
    public void clickSearch() {

    }

    @Override
    public void clickSubjectDelete() {

    }

    @Override
    protected void onDestroy() {
        // The ad call comes before super.onDestroy. Unregistering comes after it, so the subjects
        // stop calling this activity once it is gone.
        YLHAdvertDataManagerSubject.getInstance().showAd(2, "shipinjialiebiao");
        super.onDestroy();

        PublishDataSubject.getInstance().unregisterDataSubject(this);
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
        VideoFilesManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvCreate || id == R.id.tv_date) {
            startActivity(new Intent(VideoFolderListNew2Activity.this, NewVideoFolder2Activity.class).putExtra("group", group));
        } else if (id == R.id.tv_date_search) {
            SearchActivity.actionStart(this, group, 2);
        } else if (id == R.id.layout_search) {
            // the search bar is hidden; nothing to do
        } else if (id == R.id.tv_switch) {
            // Swaps only between the list and the first grid. The subject grid's visibility is
            // left as it is.
            if (lvAlbumList2.getVisibility() == View.GONE) {
                lvAlbumList2.setVisibility(View.VISIBLE);
                pListView.setVisibility(View.GONE);
            } else {
                lvAlbumList2.setVisibility(View.GONE);
                pListView.setVisibility(View.VISIBLE);
            }
        }  else if (id == R.id.right) {
            clickIvRight();
        }
    }

    private void clickIvRight() {
        // The checks run in order, so a later visible view overrides an earlier one: subject grid
        // gives 3, grid gives 2, list gives 1, and nothing visible gives 0. The value selects the
        // popup variant.
        int fromType = 0;
        if (pListView.getVisibility() == View.VISIBLE) {
            fromType = 1;
        }
        if (lvAlbumList2.getVisibility() == View.VISIBLE) {
            fromType = 2;
        }

        if (lvAlbumListSubject.getVisibility() == View.VISIBLE) {
            fromType = 3;
        }

        PopupWindowUtil2.getInstance().showWorkPop4(this, right, this, 2, fromType);
    }

    @Override
    public void clickDelete(VideoDirBean videoDirBean) {
        if (videoDirBean != null) {
            // Whether the user may change the folder is checked against the folder's ccid. A
            // confirm dialog that ignores outside touches guards the delete.
            if (XwgUtils.isSpaceFolderPermit(getApplicationContext(), videoDirBean.getCcid())) {
                new CommonDialogNew2.Builder(VideoFolderListNew2Activity.this).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeAblum(videoDirBean);
                    }

                }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
            } else {
                // A refusal is not shown directly. It is posted to baseHandler with what 100014
                // and the message as obj, which is how this class reports server and permission
                // messages.
                baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
            }
        }
    }

    protected void removeAblum(
            final VideoDirBean item) {
        if (item != null) {
            // Sends the user's UUID, the folder id and its oid. The QGHttpHandler callbacks run
            // the result handling below.
            QGHttpRequest.getInstance().bvideodirRemove(VideoFolderListNew2Activity.this, XwgUtils.getUserUUID(getApplicationContext()), item.getVideodir_id(), item.getOid(),
                    new QGHttpHandler<StatusBean>(VideoFolderListNew2Activity.this, true) {

                        @Override
                        public void onGetDataSuccess(StatusBean statusBean) {
                            if (statusBean != null) {
                                // Status 1 and -2 both count as success. The row is not removed
                                // from datas here. The subject is told instead, and this activity,
                                // registered as a VideoFilesDataObserver, removes the row in
                                // deleteVideoFiles.
                                if (statusBean.status == 1 || statusBean.status == -2) {
                                    VideoFilesManagerSubject.getInstance().deleteVideoFiles(item);
                                    Utils.showToast(getApplicationContext(), "删除成功");
                                } else {
                                    baseHandler.obtainMessage(100014, statusBean.message).sendToTarget();
                                }
                            } else {
                                Utils.showToast(getApplicationContext(), "删除失败，请重试");
                            }
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        }

                        @Override
                        public void onNetWorkFailure() {
                            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                        }

                    });
        }
    }

    @Override
    public void clickUpload(VideoDirBean videoDirBean) {
        // Opens the publish screen for the "video" type, targeting this folder within the current
        // group.
        PublishVideo2Activity.actionStart(this, "video", videoDirBean, group);
    }

    @Override
    public void clickMarkAll(VideoDirBean videoDirBean) {
        // Requires a folder with a non-empty id before marking.
        if (videoDirBean != null && !StringUtil.isEmpty(videoDirBean.getVideodir_id())) {
            markAllPhotos(videoDirBean.getVideodir_id());
        }
    }

    @Override
    public void clickMarkAllClear(VideoDirBean videoDirBean) {
        if (videoDirBean != null && !StringUtil.isEmpty(videoDirBean.getVideodir_id())) {
            markAllPhotosClear(videoDirBean.getVideodir_id());
        }
    }

    private void markAllPhotos(String vdr_id) {
        StringUtil.isEmpty(vdr_id);
    }

    private void markAllPhotosClear(String vdr_id) {
        StringUtil.isEmpty(vdr_id);
    }

    private void showNoResultView() {
        try {
            layout_no_result.setVisibility(View.VISIBLE);
            layout_no_result3.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    public void clickSortName() {
    }

    @Override
    public void clickSortCreatAt() {
    }

    @Override
    public void clickSortUsed() {
    }

    @Override
    public void clickShow(VideoDirBean videoDirBean) {
        if (videoDirBean != null) {
            StringUtil.isEmpty(videoDirBean.getVideodir_id());
        }
    }

    @Override
    public void clickSwitch() {
        // Each clickSwitch variant leaves exactly one of the three views visible and sets a
        // matching title string.
        lvAlbumList2.setVisibility(View.GONE);
        pListView.setVisibility(View.VISIBLE);
        lvAlbumListSubject.setVisibility(View.GONE);
        changeCenterContent(getString(R.string.str_space_107));
    }

    @Override
    public void clickSwitch2() {
        lvAlbumList2.setVisibility(View.VISIBLE);
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.GONE);
        changeCenterContent(getString(R.string.str_space_108));
    }

    @Override
    public void clickSwitch3() {
        lvAlbumList2.setVisibility(View.GONE);
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.VISIBLE);
        // The subject grid asks for its own list whenever it is switched to.
        getSubjectList();
        changeCenterContent(getString(R.string.str_space_109));
    }

    @Override
    public void refreshData() {
        refresh();
    }

    private void refreshSubject() {
        // The subject list counts pages from 0, unlike the folder list, which starts at 1.
        mode = MODE_REFRESH;
        pageIndexSubject = 0;
        getSubjectList();
    }

    @Override
    public void addVideo(List<VideoBean> list) {

    }

    @Override
    public void deleteVideo(VideoBean video) {

    }

    @Override
    public void moveVideo(VideoBean bean) {

    }

    @Override
    public void updateVideo(VideoBean video) {

    }

    @Override
    public void startPublishData(Object obj) {

    }

    @Override
    public void publishError(Object obj, String errorMsg) {
    }

    @Override
    public void uploadSuccess(Object data, String fileId) {

    }

    @Override
    public void progress(int totalSize, UploadResult response, int MAX, String MSG) {
    }

    public void setPublishText() {
    }

    public void onClickPublish() {
    }

    @Override
    public void publishSuccess(Object data, String fileId) {
        // A finished publish may add a video to a folder, so the whole folder list is reloaded.
        refresh();
    }

    @Override
    public void clickTips() {

    }

    @Override
    public void clickEdit(VideoDirBean videoDirBean) {
        if (videoDirBean != null) {
            // Uses the same per-folder permission rule as clickDelete. The edit screen receives
            // the folder and the current group.
            if (XwgUtils.isSpaceFolderPermit(getApplicationContext(), videoDirBean.getCcid())) {
                Intent intent = new Intent(VideoFolderListNew2Activity.this, EditVideoFolder2Activity.class);
                intent.putExtra("data", videoDirBean);
                intent.putExtra("group", group);
                startActivity(intent);
            } else {
                baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
            }
        }
    }

    @Override
    public void createVideoFiles(VideoDirBean videoDirBean) {
    }

    @Override
    public void updateVideoFiles(VideoDirBean videoDirBean) {
        // Only the list adapter is told about the changed folder.
        if (videoDirBean != null && adapter != null) {
            adapter.updateAblum(videoDirBean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteVideoFiles(VideoDirBean videoDirBean) {
        try {
            if (videoDirBean != null && adapter != null) {
                // List.remove(Object) drops the first element that equals the argument. If none
                // matches, datas is unchanged. The adapter is then given the list again and
                // redrawn.
                datas.remove(videoDirBean);
                adapter.setDatalist(datas);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 comes from clickRight. When the permission is denied, a message points the user
        // to the settings.
        if (requestCode == 3) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    Utils.showToast(getApplicationContext(),
                            getString(R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bVideoFilelistByccid() {
        // The blocking loading indicator appears only for the first page, meaning a refresh. Later
        // pages load behind the pull-up footer.
        boolean isLoading = (pageIndex == 1) ? true : false;
        // With no group selected no request goes out and the list stays as it is.
        if (group != null) {
            QGHttpRequest.getInstance().bvideodirGetList(this, XwgUtils.getUserUUID(this), group.getGid(), pageIndex, pageCount, new QGHttpHandler<VideoFilesListBean>(VideoFolderListNew2Activity.this, isLoading, true) {

                @Override
                public void onGetDataSuccess(VideoFilesListBean albumListBean) {
                }

                @Override
                public void onGetDataSuccess(String data) {
                    super.onGetDataSuccess(data);
                    // The pull spinner is stopped before parsing, so a parse error cannot leave it
                    // spinning.
                    pListView.onRefreshComplete();
                    isGetting = false;
                    parseData(data);
                }

                @Override
                public void onNetWorkTimeOut() {
                    isGetting = false;
                    // This undoes the increment from loadMore, so a retry asks for the same page.
                    // After a failed refresh the index stays at 1.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    showNoDataView();
                    Utils.showToast(VideoFolderListNew2Activity.this, "网络连接超时，请重试");
                    pListView.onRefreshComplete();
                }

                @Override
                public void onNetWorkFailure() {
                    isGetting = false;
                    // Same rollback as the timeout path, so the next pull-up or scroll asks for
                    // the same page again.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    showNoDataView();
                    Utils.showToast(VideoFolderListNew2Activity.this, "网络连接失败，请检查您的网络设置");
                    pListView.onRefreshComplete();
                }
            });
        }
    }

    /**
     * Only status 1 is parsed. Any other status shows the no-data view. total is copied into
     * dataCount for the grid's scroll check.
     */
    protected void parseData(String data) {
        try {
            JSONObject object = null;
            VideoFilesListBean videoFilesListBean = new VideoFilesListBean();
            object = new JSONObject(data);
            videoFilesListBean.status = object.getInt("status");
            if (videoFilesListBean.status == 1) {
                videoFilesListBean.total = object.getInt("total");
                total = videoFilesListBean.total;
                dataCount = total;
                // The "list" field is read as a string and parsed again as a JSONArray. An empty
                // string skips the rows.
                data = object.getString("list");
                if (!StringUtil.isEmpty(data)) {
                    JSONArray jsonArray = new JSONArray(data);
                    if (jsonArray.length() > 0) {
                        VideoDirBean videoDirBean = null;
                        List<VideoDirBean> dirBeans = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            videoDirBean = new VideoDirBean();
                            // Each key is read with getString, getInt or getLong, which throw
                            // JSONException when a key is missing. One bad row therefore drops the
                            // whole page: the catch below leaves datas untouched and shows no
                            // no-data view.
                            object = jsonArray.getJSONObject(i);
                            videoDirBean.setVideodir_id(object.getString("_id"));
                            videoDirBean.setCcid(object.getString("ccid"));
                            videoDirBean.setOid(object.getString("oid"));
                            videoDirBean.setTitle(object.getString("title"));
                            videoDirBean.setDesc(object.getString("desc"));
                            videoDirBean.setPrivates(object.getInt("private"));
                            videoDirBean.setCreat_at(object.getLong("creat_at"));
                            videoDirBean.setModify_at(object.getLong("modify_at"));
                            videoDirBean.setRealname(object.getString("realname"));
                            videoDirBean.setFaceimg(object.getString("faceimg"));
                            videoDirBean.setOrgname(object.getString("orgname"));
                            videoDirBean.setPhoto_num(object.getInt("photo_num"));
                            videoDirBean.setTopname(object.getString("topname"));
                            videoDirBean.setTopoid(object.getInt("topoid"));
                            videoDirBean.setThumb(object.getString("thumb"));
                            videoDirBean.setDesc(object.getString("desc"));
                            videoDirBean.setMediatime_txt(object.getString("mediatime_txt"));
                            videoDirBean.setCover(object.getString("cover"));
                            videoDirBean.setFilesizes(object.getString("filesizes"));
                            dirBeans.add(videoDirBean);
                        }
                        videoFilesListBean.list = dirBeans;
                        if (videoFilesListBean.list != null && videoFilesListBean.list.size() > 0) {
                            // On the first page the rows replace what was there, so a refresh
                            // never keeps stale rows. Later pages are appended.
                            if (pageIndex == 1) {
                                datas.clear();
                            }
                            // The list is made visible only if neither grid is showing, so a data
                            // load never overrides the user's chosen view.
                            if (lvAlbumList2.getVisibility() != View.VISIBLE
                                    && lvAlbumListSubject.getVisibility() != View.VISIBLE) {
                                pListView.setVisibility(View.VISIBLE);
                            }
                            datas.addAll(videoFilesListBean.list);
                            // The whole accumulated list is sorted, so rows from a later page can
                            // move among earlier ones. Collections.sort is stable, so folders with
                            // the same year keep the server's order.
                            Collections.sort(datas, new MyComparator());
                            adapter.setDatalist(datas);
                            adapter.notifyDataSetChanged();
                            adapter3.notifyDataSetChanged();
                            // Pull-up is offered only while hasMore says more may exist. Otherwise
                            // only pull-down remains.
                            if (!hasMore(datas)) {
                                pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pListView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        } else {
                            showNoDataView();
                        }
                    }else {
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

    private void showNoDataView() {
        // For a first-page failure, the adapter is rebound to the current datas, which refresh has
        // already emptied.
        if (pageIndex == 1 ) {
        if (datas != null ) {
            adapter.setDatalist(datas);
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
     * Orders folders by the year at the start of mediatime_txt, newest first.
     */
    public class MyComparator implements Comparator<Object> {
        private HashSet<String> set;

        public MyComparator() {
            if (null == set) {
                set = new HashSet<String>();
            } else {
                set.clear();
            }
        }

        public HashSet<String> getHashSet() {
            return set;
        }

        public void clear() {
            if (null != set)
                set.clear();
            else
                set = new HashSet<String>();
        }

        // newer years (first four characters of mediatime_txt) come first
        @Override
        public int compare(Object obj1, Object obj2) {
            try {
                // If either argument is not a VideoDirBean, the method returns 0. For example,
                // "2023…" against "2021…" gives -1, so the 2023 folder sorts first.
                if (obj1 instanceof VideoDirBean && obj2 instanceof VideoDirBean) {
                    VideoDirBean photo1 = (VideoDirBean) obj1;
                    VideoDirBean photo2 = (VideoDirBean) obj2;
                    long year1 = yearOf(photo1);
                    long year2 = yearOf(photo2);
                    if (year1 == year2)
                        return 0;
                    else if (year1 < year2)
                        return 1;
                    else if (year1 > year2)
                        return -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;

        }

        // A null or shorter mediatime_txt, or non-digits, counts as the oldest year.
        private long yearOf(VideoDirBean bean) {
            try {
                // Long.MIN_VALUE sorts unparseable dates last. compare uses ==, < and > rather
                // than subtraction, so this extreme value cannot overflow.
                return Long.parseLong(bean.getMediatime_txt().substring(0, 4));
            } catch (Exception e) {
                return Long.MIN_VALUE;
            }
        }
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();

        // The current group's gid is preselected. isSingel asks for a single choice, and the
        // result comes back under request code 1 in onActivityResult.
        ArrayList<String> selectGroup = new ArrayList<>();
        if (group != null && !StringUtil.isEmpty(group.getGid())) {
            selectGroup.add(group.getGid());
        }
        startActivityForResult(new Intent(this, SelectOrganizationNewActivity.class).putExtra("select_group", selectGroup).putExtra("isSingel", true), 1);
    }

    @Override
    public void clickShare(VideoDirBean videoDirBean) {
        try {
            ShareLoveDeleteBean shareBean = new ShareLoveDeleteBean();
            // The share is typed as a video folder, "VDR", with the folder id as rid. XwgUtils
            // builds the share link from that bean.
            shareBean.type = QXTTYPE.VIDEO;
            shareBean.wx_type = "VDR";
            shareBean.rid = videoDirBean.getVideodir_id();
            ShareMessageBean messageBean = new ShareMessageBean();
            messageBean.url = XwgUtils.getShareUrl(shareBean);
            // String concatenation turns a null title into the text "null" instead of throwing. A
            // null videoDirBean still throws and is caught below.
            messageBean.title = "" + videoDirBean.getTitle();
            shareBean.shareMessageBean = messageBean;
            ShareLoveDelete.activityStart(this, shareBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickSubject(VideoDirBean videoDirBean) {
    }

    @Override
    public void clickModifyCover(VideoDirBean videoDirBean) {
        // Hands the folder to the cover picker screen.
        ModifyVideoFolderCoverActivity.actionStart(this, videoDirBean);
    }

    private void getSubjectList() {
    }

    @Override
    public void clickSubjectSort() {

    }

    @Override
    public void clickSubjectModify() {

    }

    private void loadMore() {
        // pageIndex is advanced before the request. The timeout and failure callbacks in
        // bVideoFilelistByccid step it back, so a failed page can be asked for again.
        mode = MODE_LOADMORE;
        pageIndex++;
        bVideoFilelistByccid();
    }

    @Override
    public void downloadSuccess(String filename, boolean success) {

    }

    @Override
    public void downloadFailed(String filename, int id, boolean success) {

    }

    private void initTitleView() {
    }

    private void initHeadDataView() {
    }

    protected void attachSubject(String user_id, String user_name) {

    }

    // drops the folder from the "new" ids once it has been opened
    private void clearNewAlbmn(VideoDirBean albmnBean) {
        List<String> newIds = new ArrayList<>();
        // Acts only when the opened folder's id is in listIds. For example, [a, b] with b opened
        // becomes [a]. Empty ids are dropped along the way.
        if (listIds != null && listIds.size() > 0 && listIds.contains(albmnBean.getVideodir_id())) {
            for (String id : listIds) {
                if (!StringUtil.isEmpty(id) && !id.equals(albmnBean.getVideodir_id())) {
                    newIds.add(id);
                }
            }
            listIds = newIds;
            // The adapter gets the shortened id list, so the mark disappears at once. The list is
            // also saved to VDR_IDS, where initData reads it on the next visit.
            adapter.setDatalist(datas, newIds);
            SharePrefrenceUtil.instance(getApplicationContext()).saveString("VDR_IDS", new Gson().toJson(listIds));
            adapter.notifyDataSetChanged();
        }
    }
}
