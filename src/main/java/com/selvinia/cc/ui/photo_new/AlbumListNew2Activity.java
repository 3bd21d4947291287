/*
 * Shows one group's photo albums, loaded page by page from the server and kept in a single shared
 * list that drives both a pull-to-refresh list and a grid. The group arrives in the starting
 * Intent or from the organization picker, and balbumGetListByccid sends no request until it is
 * set. parseData turns the raw JSON reply into AblumBean objects, appends them, sorts by year, and
 * sets whether pull-up paging is offered. The right title button opens a popup whose callbacks
 * switch between the list, the grid and a subject grid. The activity registers as an observer with
 * three subjects in setListener and unregisters in onDestroy. Album ids stored in preferences
 * under ALB_IDS are passed to the list adapter, and opening an album removes its id.
 */
package com.selvinia.cc.ui.photo_new;

import android.Manifest;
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
import com.selvinia.cc.bean.AblumListBean;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.IMoreView;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.SelectOrganizationNewActivity;
import com.selvinia.cc.ui.observer.AlbumObserver;
import com.selvinia.cc.ui.observer.AlbumUserSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.observer.RefreshDataObserver;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.observer.YLHAdvertDataManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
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
 * Besides being a screen, the activity is the callback target for the adapters, the popup, the
 * publish and refresh subjects and the album subject, so most events reach it through one of these
 * interfaces.
 */
public class AlbumListNew2Activity extends BaseActivity implements AdapterView.OnItemClickListener, DownloadFileManager.DownloadFileListener, View.OnClickListener, PublishDataObserver, IAlbumViewNew, IMoreView, RefreshDataObserver, AlbumObserver {
    private LinearLayout layout_no_result;
    /**
     * These are the values of mode: initData sets MODE_INIT, refresh and refreshSubject set
     * MODE_REFRESH, and loadMore sets MODE_LOADMORE.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;

    public static final int MODE_LOADMORE = 2;

    public int mode;
    private PullToRefreshListView pListView;

    private TextView tips;
    private TextView tvCreate;
    private ImageView image_banner;
    /**
     * This page size is sent with every album request, and hasMore also uses it to decide whether
     * pull-up paging stays on.
     */
    private int pageCount = 20;
    private int pageCountSuject = 100;//专题


    /**
     * The album page counter starts at 1. refresh puts it back to 1, loadMore raises it before a
     * request, and both failure callbacks lower it again after a failed load-more.
     */
    private int pageIndex = 1;
    /**
     * Unlike pageIndex, the subject page counter starts at 0, and refreshSubject resets it to 0.
     */
    private int pageIndexSubject = 0;


    /**
     * Holds the server's total from the last successful reply.
     */
    private int total;
    private int dataCount;
    private int dataCountSubject;

    /**
     * This one list is handed to adapter and adapter3 and changed in place. Every clear, add,
     * remove or sort must therefore be followed by notifyDataSetChanged on both adapters, or one
     * view will show stale rows.
     */
    private List<AblumBean> datas = new ArrayList<>();

    private TextView tv_nick_name;
    private TextView tv_date;
    private TextView tv_date_search;
    private TextView tv_switch;
    private TextView tv_switch3;
    private ImageView head_image;
    private DisplayImageOptions options = ImageUtil.getImageOption(R.drawable
            .album_loading_2);
    private RelativeLayout layout_search;
    private RelativeLayout layout_search3;

    private AlbumDataList2Adapter adapter;
    private AlbumDataList3Adapter adapter3;

    public String ccid;
    public String face_img;
    public String user_name;
    public String tag;
    public int content_type;

    private Mygroup group;
    /**
     * When the caller sets isResult, tapping an album returns it through setResult and closes the
     * screen instead of opening the album.
     */
    private boolean isResult = false;
    private boolean isGetting = false;

    /**
     * initData reads these extras. The group must be present, because balbumGetListByccid returns
     * without a request when it is null.
     */
    public static void actionStart(Activity context, String ccid, String username, String face_img, Mygroup group) {
        context.startActivity(new Intent(context, AlbumListNew2Activity.class)
                .putExtra("ccid", ccid)
                .putExtra("user_name", username)
                .putExtra("face_img", face_img)
                .putExtra("group", group));
    }

    /**
     * No extras are set here, so group starts null and no albums load until a group is picked
     * through rightMarkClick, which comes back with request code 1.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, AlbumListNew2Activity.class));
    }

    /**
     * Holds the ids the list adapter receives with the data. It is kept in preferences as a JSON
     * string array under ALB_IDS, and clearNewAlbmn shrinks it as albums are opened.
     */
    private List<String> listIds = new ArrayList<>();

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_album_list_new2, null);
    }

    @Override
    protected void initData() {
        // Each time the screen starts, the ALB flag is written as false before anything else.
        SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("ALB", false);
        String ids = SharePrefrenceUtil.instance(getApplicationContext()).getString("ALB_IDS");
        // When nothing is stored, the empty list from the field initializer is kept, so listIds is
        // never null at this point.
        if (!StringUtil.isEmpty(ids)) {
            listIds = new Gson().fromJson(ids, new TypeToken<List<String>>() {
            }.getType());
        }
        // The adapters are built only once, and both wrap the same datas list. This step relies on
        // pListView and lvAlbumList2 having already been found.
        if (adapter == null) {
            adapter = new AlbumDataList2Adapter(this, datas, this, listIds);
            pListView.setAdapter(adapter);
            adapter3 = new AlbumDataList3Adapter(this, datas, this);
            lvAlbumList2.setAdapter(adapter3);
        }

        // refresh below overwrites this with MODE_REFRESH right away.
        mode = MODE_INIT;
        ccid = getIntent().getStringExtra("ccid");
        user_name = getIntent().getStringExtra("user_name");
        face_img = getIntent().getStringExtra("face_img");
        tag = getIntent().getStringExtra("key_from");
        isResult = getIntent().getBooleanExtra("isResult", false);
        // group must be read before refresh runs, since the request needs group.getGid().
        group = (Mygroup) getIntent().getSerializableExtra("group");
        if (group != null && !StringUtil.isEmpty(group.getName())) {
            changeCenterContent(group.getName());
        }
        content_type = 1;
        // refresh clears datas, resets pageIndex to 1 and fires the first request.
        refresh();
        isMinePage = true;
        initTitleView();
        initHeadDataView();
    }

    private GridViewWithHeaderAndFooter lvAlbumList2;
    private GridViewWithHeaderAndFooter lvAlbumListSubject;
    private View header;
    private View header3;
    private View headerSubject;


    private ImageView head_image3;

    private LinearLayout layout_no_result3;
    private TextView tvCreate3;
    private TextView tips3;
    private ImageView image_banner3;
    private TextView tv_nick_name3;


    private ImageView head_imageSubject;

    private TextView tv_nick_nameSubject;
    private TextView tv_dateSubject;

    private ImageView image_bannerSubject;

    private TextView tv_date3;
    private TextView tv_switchSubject;

    @Override
    protected void findViews() {
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        lvAlbumList2 = (GridViewWithHeaderAndFooter) findViewById(R.id.lvAlbumList2);
        lvAlbumListSubject = (GridViewWithHeaderAndFooter) findViewById(R.id.lvAlbumListSubject);

        // The three headers are inflated from the same layout with attachToRoot false. Each one
        // gets its own view instances while picking up layout params from its parent type.
        header = LayoutInflater.from(this).inflate(R.layout.layout_list_head_view2, pListView, false);
        header3 = LayoutInflater.from(this).inflate(R.layout.layout_list_head_view2, lvAlbumList2, false);
        headerSubject = LayoutInflater.from(this).inflate(R.layout.layout_list_head_view2, lvAlbumListSubject, false);
        layout_no_result = (LinearLayout) header.findViewById(R.id.layout_no_result);

        tvCreate = (TextView) header.findViewById(R.id.tvCreate);
        tips = (TextView) header.findViewById(R.id.tips);

        image_banner = (ImageView) header.findViewById(R.id.image_banner);

        Drawable drawable1 = getResources().getDrawable(R.drawable.photo_banner_2);

        image_banner.setImageDrawable(drawable1);


        head_image = (ImageView) header.findViewById(R.id.head_image);
        tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
        tv_date = (TextView) header.findViewById(R.id.tv_date);
        tv_date_search = (TextView) header.findViewById(R.id.tv_date_search);
        tv_switch = (TextView) header.findViewById(R.id.tv_switch);


        layout_search = (RelativeLayout) header.findViewById(R.id.layout_search);


        // The search bar and the switch button are hidden in the list header.
        layout_search.setVisibility(View.GONE);
        tv_switch.setVisibility(View.GONE);


        layout_no_result3 = (LinearLayout) header3.findViewById(R.id.layout_no_result);
        tvCreate3 = (TextView) header3.findViewById(R.id.tvCreate);
        tips3 = (TextView) header3.findViewById(R.id.tips);
        image_banner3 = (ImageView) header3.findViewById(R.id.image_banner);
        Drawable drawable33 = getResources().getDrawable(R.drawable.photo_banner_2);
        image_banner3.setImageDrawable(drawable33);
        head_image3 = (ImageView) header3.findViewById(R.id.head_image);
        tv_nick_name3 = (TextView) header3.findViewById(R.id.tv_nick_name);
        tv_date3 = (TextView) header3.findViewById(R.id.tv_date);
        tv_switch3 = (TextView) header3.findViewById(R.id.tv_switch);
        tv_switch3.setBackground(getResources().getDrawable(R.drawable.icon_switch_3));

        layout_search3 = (RelativeLayout) header3.findViewById(R.id.layout_search);


        layout_search3.setVisibility(View.GONE);
        tv_switch3.setVisibility(View.GONE);


        image_bannerSubject = (ImageView) headerSubject.findViewById(R.id.image_banner);
        Drawable drawableSubject = getResources().getDrawable(R.drawable.photo_banner_2);
        image_bannerSubject.setImageDrawable(drawableSubject);
        head_imageSubject = (ImageView) headerSubject.findViewById(R.id.head_image);
        tv_nick_nameSubject = (TextView) headerSubject.findViewById(R.id.tv_nick_name);
        tv_dateSubject = (TextView) headerSubject.findViewById(R.id.tv_date);
        tv_switchSubject = (TextView) headerSubject.findViewById(R.id.tv_switch);
        tv_switchSubject.setBackground(getResources().getDrawable(R.drawable.icon_switch_3));

        layout_searchSubject = (RelativeLayout) headerSubject.findViewById(R.id.layout_search);


        layout_searchSubject.setVisibility(View.GONE);
        tv_switchSubject.setVisibility(View.GONE);


        // The explicit AbsListView params make the header span the list width and wrap its content
        // height.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        header.setLayoutParams(layoutParams);

        // This is the custom header that onItemClick's offset accounts for, on top of the
        // pull-to-refresh header.
        pListView.getRefreshableView().addHeaderView(header);

        Drawable drawable = getResources().getDrawable(R.color.transparent);
        // A transparent selector removes the pressed highlight from the list rows.
        pListView.getRefreshableView().setSelector(drawable);


        Drawable drawableLeft = getResources().getDrawable(R.drawable.publish_add_3);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to the drawable's own size first. The same drawable instance is then used for both
        // tv_date and tv_date3.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());

        tv_date.setText(getString(R.string.str_publish_album_1));
        tv_date.setCompoundDrawables(drawableLeft, null, null, null);
        tv_date.setBackground(null);


        // XwgUtils.isTeacher decides whether the publish entry in the list header is shown.
        // tv_date3's visibility is not changed here.
        if (XwgUtils.isTeacher(this)) {
            tv_date.setVisibility(View.VISIBLE);
        } else {
            tv_date.setVisibility(View.GONE);
        }
        tv_date3.setText(getString(R.string.str_publish_album_1));
        tv_date3.setCompoundDrawables(drawableLeft, null, null, null);
        tv_date3.setBackground(null);


        tvCreate.setText(getString(R.string.str_publish_album_1));
        tips.setText(getString(R.string.str_space_272));

        tvCreate3.setText(getString(R.string.str_publish_album_1));
        tips3.setText(getString(R.string.str_space_272));
    }


    private RelativeLayout layout_searchSubject;

    private void refreshSubject() {
        mode = MODE_REFRESH;
        pageIndexSubject = 0;
        getSubjectList();
    }


    private void initHeadDataView() {
    }

    private void initTitleView() {
    }


    @Override
    public void clickShow() {
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // the list view carries the pull-to-refresh header and the custom header
            if (pListView.getVisibility() == View.VISIBLE) {
                // For example, the first album arrives as position 2 and becomes index 0. In grid
                // mode the position is used unchanged.
                position = position - 2;
            }
            // A tap on a header yields a negative index and is ignored.
            if (position < 0) {
                return;
            }

            // An index past the end of datas throws, and the catch below swallows it.
            AblumBean bean = datas.get(position);
            Intent itent = new Intent();
            itent.putExtra("data", bean);
            // In picker mode the chosen album goes back to the caller with RESULT_OK and no album
            // screen is opened.
            if (isResult) {
                setResult(RESULT_OK, itent);
                finish();
            } else {
                // The album's id is cleared before it is opened, so the adapter stops flagging
                // that album.
                clearNewAlbmn(bean);
                itent.putExtra("group", group);
                itent.setClass(this, AlbumPhotoListNew2Activity.class);
                startActivity(itent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isMinePage;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_date_search:
               // Opens search for the current group, passing 1 as the third argument.
               SearchActivity.actionStart(this,group,1);

                break;
            // The header's publish label and the create label both open album creation for the
            // current group.
            case R.id.tv_date:
            case R.id.tvCreate:
                startActivity(new Intent(this, NewNetAlbum2Activity.class).putExtra("group", group));
                break;
            case R.id.layout_search:
                break;
            case R.id.tv_switch:
                // The list and grid toggle only when there are albums, so an empty screen keeps
                // its current view.
                if (datas != null && datas.size() > 0) {

                    if (lvAlbumList2.getVisibility() == View.GONE) {
                        lvAlbumList2.setVisibility(View.VISIBLE);
                        pListView.setVisibility(View.GONE);
                    } else {
                        lvAlbumList2.setVisibility(View.GONE);
                        pListView.setVisibility(View.VISIBLE);
                    }
                }

                break;
            // right is the title-bar button from BaseActivity, wired in setListener.
            case R.id.right:
                clickIvRight();
                break;
            default:
                break;

        }

    }

    /**
     * Tells the popup which view is showing: 1 for the list, 2 for the grid, 3 for the subject
     * grid, and 0 if none is visible. Each later check overrides the earlier ones, so if several
     * views were visible the subject grid would win.
     */
    private void clickIvRight() {
        int tag = 0;
        if (pListView.getVisibility() == View.VISIBLE) {
            tag = 1;
        }
        if (lvAlbumList2.getVisibility() == View.VISIBLE) {
            tag = 2;
        }
        if (lvAlbumListSubject.getVisibility() == View.VISIBLE) {
            tag = 3;
        }

        PopupWindowUtil2.getInstance().showWorkPop4(this, right, this, 1, tag);
    }


    /**
     * Shows the list, hides both grids and sets the matching title.
     */
    @Override
    public void clickSwitch() {
        lvAlbumList2.setVisibility(View.GONE);
        pListView.setVisibility(View.VISIBLE);
        lvAlbumListSubject.setVisibility(View.GONE);

        changeCenterContent(getString(R.string.str_space_107));
    }

    /**
     * Shows the album grid, hides the list and the subject grid and sets the title. It loads
     * nothing new, because the grid's adapter shares datas.
     */
    @Override
    public void clickSwitch2() {
        lvAlbumList2.setVisibility(View.VISIBLE);
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.GONE);

        changeCenterContent(getString(R.string.str_space_108));
    }


    /**
     * Shows the subject grid and resets subject paging before setting its title.
     */
    @Override
    public void clickSwitch3() {
        lvAlbumList2.setVisibility(View.GONE);
        pListView.setVisibility(View.GONE);
        lvAlbumListSubject.setVisibility(View.VISIBLE);
        refreshSubject();
        changeCenterContent(getString(R.string.str_space_109));

    }


    @Override
    public void clickSortUsed() {
    }

    @Override
    public void clickSortCreatAt() {

    }

    @Override
    public void clickSortName() {
    }

    /**
     * datas is cleared and both adapters are told at once, so old albums vanish before the reply
     * arrives. The check only tests adapter, because adapter3 is created with it in initData.
     * Because pageIndex is 1, the request handler is built with isCanDisplay true, and parseData
     * clears datas again when the reply arrives.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 1;
        if (datas != null) {
            datas.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter3.notifyDataSetChanged();
        }

        balbumGetListByccid();
    }

    private void initCacheData() {
        initCacheStatusView();
        List<AblumBean> listCache = new ArrayList<>();
        if (listCache.size() > 0 && datas.size() == 0) {
            datas.addAll(listCache);
            adapter.notifyDataSetChanged();
            adapter3.notifyDataSetChanged();
            return;
        }
        if (!StringUtil.isEmpty(tag)) {
            boolean cache = tag.equals("cache");
            if (cache) {

                return;
            }
        }

    }

    /**
     * The page number goes up before the request. The timeout and failure callbacks undo it, so a
     * failed pull-up can be retried for the same page.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        balbumGetListByccid();

    }


    public List<AblumBean> getCacheList() {
        return new ArrayList<>();
    }


    /**
     * Request code 3 is the one onRequestPermissionsResult checks before warning about external
     * storage.
     */
    private void clickRight() {
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        } else {
            if (isCacheAll) {
                clearCacheData();
            } else {
                clickCache();
            }
        }


    }

    private void clearCacheData() {
    }

    private void clickCache() {
    }

    private void downlowdCacheData() {

        if (datas != null && datas.size() > 0 && isCacheAll && content_type != 1) {
            for (int i = 0; i < datas.size(); i++) {
                AblumBean bean = datas.get(i);
            }
            cacheSuccess();
        }
    }

    public boolean isCacheAll;

    private void initCacheStatusView() {
    }

    private void cacheSuccess() {
    }

    /**
     * Returns true only when the size is a non-zero multiple of pageCount. With 20 per page: 19
     * gives false, 20 gives true, 45 gives false, and null or empty gives false. parseData passes
     * the whole accumulated datas list, not just the last page.
     */
    protected boolean hasMore(List<AblumBean> list) {
        if (list == null) {
            return false;
        }
        if (list.size() < pageCount) {
            return false;
        }
        if (list.size() % pageCount == 0) {
            return true;
        }
        return false;
    }


    @Override
    protected void setListener() {
        // All three subject registrations are paired with unregistrations in onDestroy.
        AlbumUserSubject.getInstance().registerDataSubject(this);
        tv_date_search.setOnClickListener(this);
        // The title button goes through onClick to clickIvRight.
        right.setOnClickListener(this);

        tvCreate.setOnClickListener(this);
        tvCreate3.setOnClickListener(this);

        tv_date.setOnClickListener(this);
        tv_switch.setOnClickListener(this);
        layout_search.setOnClickListener(this);

        tv_date3.setOnClickListener(this);
        tv_switch3.setOnClickListener(this);
        tv_dateSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        layout_search3.setOnClickListener(this);

        PublishDataSubject.getInstance().registerDataSubject(this);
        RefreshUserSubject.getInstance().registerDataSubject(this);

        // Pull-down reloads from page 1 and pull-up fetches the next page. Pull-up is only
        // available while parseData has set the mode to BOTH.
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
        // Both the list and the album grid share onItemClick. The header offset there applies only
        // while the list is visible.
        pListView.setOnItemClickListener(this);
        lvAlbumList2.setOnItemClickListener(this);
        lvAlbumList2.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

            }
        });
        lvAlbumListSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    private void getDateList(int page, int size) {
        RequestParams params = new RequestParams();
        params.add("p", "" + pageIndex);
        params.add("pagesize", String.valueOf(pageCount));
    }


    /**
     * Set from request code 66's year extra, and defaulted to the current year by clickDate.
     */
    private int year;

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    /**
     * Any publish event reloads the albums from the first page.
     */
    @Override
    public void publishSuccess(Object bean, String type) {
        refresh();
    }


    /**
     * The new list is rebuilt from scratch, and nothing changes unless the album's id is present.
     * Empty ids and the opened album's id are dropped. For example, ids [a, "", b] with album b
     * opened become [a]. The result is written back to ALB_IDS so it survives restarts. Only
     * adapter receives the new id list, since adapter3 was built without one.
     */
    private void clearNewAlbmn(AblumBean bean) {
        List<String> idList = new ArrayList<>();
        if (listIds != null && listIds.size() > 0) {
            if (listIds.contains(bean.getAlbum_id())) {
                for (String id : listIds) {
                    if (!StringUtil.isEmpty(id)) {
                        if (!id.equals(bean.getAlbum_id())) {
                            idList.add(id);
                        }
                    }
                }
                listIds = idList;
                adapter.setDataList(datas, idList);

                SharePrefrenceUtil.instance(getApplicationContext()).saveString("ALB_IDS", new Gson().toJson(listIds));

                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The ad request is made before super.onDestroy.
        YLHAdvertDataManagerSubject.getInstance().showAd(2, "xiangcheliebiao");

        super.onDestroy();
        // Unregistering keeps the singleton subjects from calling into, or holding, this destroyed
        // activity.
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
        AlbumUserSubject.getInstance().unregisterDataSubject(this);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK, data is used without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 1 comes from rightMarkClick's organization picker. A returned group
                // replaces the current one, renames the title and reloads page 1.
                case 1:
                    group = (Mygroup) data.getSerializableExtra("group");
                    if (group != null) {
                        changeCenterContent(group.getName());

                        refresh();
                    }
                    break;
                // Code 66 returns a year, which is stored before a reload from page 1.
                case 66:
                    year = data.getIntExtra("year", 0);
                    refresh();
                    break;
            }
        }

    }

    private void clickDate() {

        // A zero year means none has been chosen yet, so the picker opens on the current calendar
        // year.
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        DatePickerAcitivity.actionStart(this, year);
    }

    @Override
    public void clickEdit(AblumBean bean) {
        if (bean != null) {

            // Editing is allowed only when XwgUtils.isSpaceFolderPermit passes for the album's
            // ccid. Otherwise a message is posted to baseHandler with what 100014.
            boolean spaceFolderPermit = XwgUtils.isSpaceFolderPermit(getApplicationContext(), bean.getCcid());
            if (spaceFolderPermit) {
                Intent intent = new Intent(this, EditAlbum2Activity.class);
                intent.putExtra("data", bean);
                startActivity(intent);
            } else {
                baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
            }
        }

    }

    @Override
    public void clickDelete(final AblumBean bean) {
        if (bean != null) {
            boolean spaceFolderPermit = XwgUtils.isSpaceFolderPermit(getApplicationContext(), bean.getCcid());

            // Deletion has the same permission check as editing, followed by a confirm dialog that
            // an outside tap cannot dismiss. Only the confirm button calls removeAblum.
            if (spaceFolderPermit) {
                new CommonDialogNew2.Builder(this)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                removeAblum(bean);
                            }
                        })
                        .setContent("您确定删除吗？")
                        .setOutTouchDismiss(false)
                        .create()
                        .show();
            } else {
                baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
            }
        }


    }

    @Override
    public void clickUpload(AblumBean bean) {
        // Starts photo publishing with the type "image" and the target album.
        PublishPhoto2Activity.actionStart(this, "image", bean);
    }

    /**
     * After the server replies, the album is handed to AlbumUserSubject. This screen drops it from
     * its list in deleteAblum, which it implements as an AlbumObserver registered with that
     * subject.
     */
    protected void removeAblum(AblumBean bean) {
        if (bean != null) {
            QGHttpRequest.getInstance().balbumRemove(AlbumListNew2Activity.this,
                    XwgUtils.getUserUUID(getApplicationContext()), bean.getAlbum_id(), bean.getOid(),
                    new QGHttpHandler<StatusBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(final StatusBean message) {
                            if (message != null) {
                                // Both status 1 and status -2 are treated as a completed deletion.
                                // Any other status shows the server's message in a dialog.
                                if (message.status == 1 || message.status == -2) {
                                    AlbumUserSubject.getInstance().deleteAblum(bean);
                                } else {
                                    DialogNewActivity.actionStart(AlbumListNew2Activity.this, message.message);
                                }
                            } else {
                                // A null reply shows a fixed failure message in a dialog instead.
                                DialogNewActivity.actionStart(AlbumListNew2Activity.this, "删除相册失败，请重试");
                            }
                        }

                        @Override
                        public void onNetWorkTimeOut() {

                            Utils.showToast(AlbumListNew2Activity.this.getApplicationContext(), "网络连接超时，请重试");
                        }

                        @Override
                        public void onNetWorkFailure() {
                            Utils.showToast(AlbumListNew2Activity.this.getApplicationContext(), "网络连接失败，请检查您的网络设置");
                        }
                    });
        }
    }


    @Override
    public void clickMark() {

    }

    @Override
    public void clickMarkClear() {

    }

    @Override
    public void clickMarkAll(AblumBean bean) {
        // Only albums with a non-empty id are passed on to marking.
        if (bean != null && !StringUtil.isEmpty(bean.getAlbum_id())) {
            markAllPhotos(bean.getAlbum_id());
        }
    }

    @Override
    public void clickMarkAllClear(AblumBean bean) {
        if (bean != null && !StringUtil.isEmpty(bean.getAlbum_id())) {
            markAllPhotosClear(bean.getAlbum_id());
        }
    }

    @Override
    public void clickShow(AblumBean bean) {
        if (bean != null) {
            if (!StringUtil.isEmpty(bean.getAlbum_id())) {
            }
        }
    }

    public class MyComparator implements Comparator<Object> {
        private HashSet<String> set;

        public MyComparator() {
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

        // newest year first, comparing the leading four digits of mediatime_txt
        @Override
        public int compare(Object o1, Object o2) {
            try {
                if (o1 instanceof AblumBean && o2 instanceof AblumBean) {
                    AblumBean t1 = (AblumBean) o1;
                    AblumBean t2 = (AblumBean) o2;
                    long dayOfYear1 = yearOf(t1);
                    long dayOfYear2 = yearOf(t2);

                    // For example, 2021 against 2023 returns 1, so the 2023 album sorts first.
                    // Collections.sort is stable, so albums of the same year keep their server
                    // order.
                    if (dayOfYear1 == dayOfYear2) {
                        return 0;
                    } else if (dayOfYear1 < dayOfYear2) {
                        return 1;
                    } else if (dayOfYear1 > dayOfYear2) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Pairs that are not both albums are treated as equal.
            return 0;
        }

        // A text shorter than four characters or not numeric counts as the oldest year.
        private long yearOf(AblumBean bean) {
            try {
                // For a text such as "2022-05" this parses "2022". A null text throws inside the
                // try and also gets MIN_VALUE.
                return Long.parseLong(bean.getMediatime_txt().substring(0, 4));
            } catch (Exception e) {
                return Long.MIN_VALUE;
            }
        }

    }


    public void setPublishText() {

    }

    public void onClickPublish() {

    }

    public void saveData(List<AblumBean> list) {

    }

    private void markAllPhotos(final String albumId) {
    }

    private void markAllPhotosClear(String albumId) {
        if (StringUtil.isEmpty(albumId)) {
            return;
        }

    }


    /**
     * Only on the first page are the adapters rebound to datas and refreshed. On later pages the
     * albums already shown stay as they are.
     */
    private void showNoResultView() {
        try {
            if (pageIndex == 1) {
                if (datas != null) {
                    adapter.setDataList(datas);
                    adapter.notifyDataSetChanged();
                    adapter3.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void clickTips() {

    }

    @Override
    public void addGroupMember() {

    }

    @Override
    public void updateGroupName(Mygroup message) {

    }

    @Override
    public void logoutOrExitGroup(String groupId) {

    }

    @Override
    public void clickSearch() {

    }


    @Override
    public void clickDownload(AblumBean bean) {

    }

    @Override
    public void refreshData() {
        refresh();
    }

    @Override
    public void refreshAlbum() {

    }

    @Override
    public void clickSubjectModify() {

    }

    @Override
    public void clickSubjectDelete() {

    }

    @Override
    public void clickSubjectSort() {
    }

    /**
     * datas.remove finds the album by AblumBean equality, and both views are refreshed afterwards.
     * Nothing is removed if adapter has not been created yet.
     */
    @Override
    public void deleteAblum(AblumBean ablumBean) {
        try {
            if (ablumBean != null) {
                if (adapter != null) {
                    datas.remove(ablumBean);
                    adapter.setDataList(datas);
                    adapter.notifyDataSetChanged();
                    adapter3.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickSubject(AblumBean bean) {

    }

    protected void attachSubject(String subjectId, String subjectName) {

    }


    private void getSubjectList() {
        RequestParams params = new RequestParams();
        params.add("p", "" + pageIndexSubject);
        params.add("pagesize", String.valueOf(pageCountSuject));
    }


    @Override
    public void sendMessageSuccess(MessageInfo messageInfo) {

    }

    @Override
    public void sendMessageFailed(MessageInfo messageInfo) {

    }

    @Override
    public void clickCreate() {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 comes from clickRight. A denial only shows a toast explaining the storage
        // setting.
        if (requestCode == 3) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void balbumGetListByccid() {
        // The flag is captured before the request, so only first-page loads pass true to the
        // handler.
        boolean isCanDisplay = pageIndex == 1;
        if (group == null) {
            // With no group there is no gid to ask for, so nothing is sent and no callback runs.
            return;
        }
        QGHttpRequest.getInstance().balbumGetListByccid(this, XwgUtils.getUserUUID(this),
                group.getGid(), pageIndex, pageCount, new QGHttpHandler<AblumListBean>(this, isCanDisplay, true) {
            @Override
            public void onGetDataSuccess(AblumListBean message) {

            }

            @Override
            public void onGetDataSuccess(String message) {
                super.onGetDataSuccess(message);
                isGetting = false;
                // This ends the pull-to-refresh spinner whether the request came from a pull or
                // not.
                pListView.onRefreshComplete();
                parseData(message);
            }

            @Override
            public void onNetWorkTimeOut() {
                isGetting = false;
                // Undoes the increment from loadMore. After a refresh, pageIndex stays at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // On a first-page failure the adapters are refreshed over whatever datas holds.
                showNoResultView();
                Utils.showToast(AlbumListNew2Activity.this, "网络连接超时，请重试");
                pListView.onRefreshComplete();
            }

            @Override
            public void onNetWorkFailure() {
                isGetting = false;
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showNoResultView();
                Utils.showToast(AlbumListNew2Activity.this, "网络连接失败，请检查您的网络设置");
                pListView.onRefreshComplete();
            }


        });

    }


    /**
     * Every album field is read with a required getter, so one missing key throws JSONException.
     * The catch then drops the whole reply, leaving datas and the pull mode unchanged.
     */
    protected void parseData(String message) {

        try {
            AblumListBean bean = new AblumListBean();
            JSONObject object = new JSONObject(message);
            bean.status = object.getInt("status");

            if (bean.status == 1) {
                bean.total = object.getInt("total");
                total = bean.total;
                // The list comes back as a string and is parsed again as a JSONArray. An empty
                // string skips straight to the paging-mode update.
                String string1 = object.getString("list");
                if (!StringUtil.isEmpty(string1)) {
                    JSONArray jsonArray = new JSONArray(string1);
                    if (jsonArray.length() > 0) {
                        List<AblumBean> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AblumBean beanNew = new AblumBean();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            beanNew.setAlbum_id(jsonObject.getString("_id"));
                            beanNew.setCcid(jsonObject.getString("ccid"));
                            beanNew.setOid(jsonObject.getString("oid"));
                            beanNew.setTitle(jsonObject.getString("title"));
                            beanNew.setPrivates(jsonObject.getInt("private"));
                            beanNew.setCreat_at(jsonObject.getLong("creat_at"));
                            beanNew.setModify_at(jsonObject.getLong("modify_at"));
                            beanNew.setRealname(jsonObject.getString("realname"));
                            beanNew.setFaceimg(jsonObject.getString("faceimg"));
                            beanNew.setOrgname(jsonObject.getString("orgname"));
                            beanNew.setPhoto_num(jsonObject.getInt("photo_num"));
                            beanNew.setTopname(jsonObject.getString("topname"));
                            beanNew.setTopoid(jsonObject.getInt("topoid"));
                            beanNew.setThumb(jsonObject.getString("thumb"));
                            beanNew.setDesc(jsonObject.getString("desc"));
                            // When mediatime_txt is missing, the year field is used instead.
                            // Either way, MyComparator sorts on its first four characters.
                            if (jsonObject.has("mediatime_txt")) {
                                beanNew.setMediatime_txt(jsonObject.getString("mediatime_txt"));

                            } else {
                                beanNew.setMediatime_txt(jsonObject.getString("year"));
                            }

                            beanNew.setFilesizes(jsonObject.getString("filesizes"));
                            list.add(beanNew);
                        }
                        bean.list = list;
                        if (bean.list != null && bean.list.size() > 0) {
                            // A first-page reply replaces the current albums, and later pages
                            // append to them.
                            if (pageIndex == 1) {
                                datas.clear();
                            }
                            // The list is revealed only when neither grid is showing, so a grid
                            // the user chose stays on screen.
                            if (lvAlbumList2.getVisibility() != View.VISIBLE
                                    && lvAlbumListSubject.getVisibility() != View.VISIBLE) {
                                pListView.setVisibility(View.VISIBLE);
                            }

                            datas.addAll(bean.list);

                            // The whole list is re-sorted after every page. A newer album from a
                            // later page can therefore move ahead of albums already shown.
                            Collections.sort(datas, new MyComparator());
                            adapter.setDataList(datas);
                            adapter.notifyDataSetChanged();
                            adapter3.notifyDataSetChanged();
                        } else {
                            showNoResultView();
                        }
                    } else {
                        showNoResultView();
                    }

                }
                // This runs after any status-1 reply, even one with no albums, and is based on the
                // accumulated datas size.
                if (!hasMore(datas)) {
                    pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                } else {
                    pListView.setMode(PullToRefreshBase.Mode.BOTH);

                }

            } else {
                showNoResultView();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void clickShare(AblumBean bean) {
        try {
            // Builds a photo share of type "alb" keyed by the album id. XwgUtils.getShareUrl
            // builds the link from it.
            ShareLoveDeleteBean share = new ShareLoveDeleteBean();
            share.type = QXTTYPE.PHOTO;
            share.wx_type = "alb";
            share.rid = bean.getAlbum_id();
            ShareMessageBean shareBean = new ShareMessageBean();
            shareBean.url = XwgUtils.getShareUrl(share);
            // Appending an empty string makes a null title become the text "null".
            shareBean.title = bean.getTitle() + "";
            share.shareMessageBean = shareBean;
            ShareLoveDelete.activityStart(this, share);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void motifyAlbumName(String name) {
    }

    @Override
    public void modifyNetPhoto(PhotoBean bean) {

    }

    @Override
    public void progress(int offest, UploadResult result, int total, String tag2) {

    }

    @Override
    public void uploadSuccess(Object bean, String albumId) {

    }

    @Override
    public void startPublishData(Object bean) {

    }

    @Override
    public void publishError(Object bean, String type) {

    }

    @Override
    public void downloadFailed(String path, int position, boolean isCache) {

    }

    @Override
    public void downloadSuccess(String path, boolean isCache) {

    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();


        // The current gid, if any, is sent as the preselected entry, and the picker runs in
        // single-choice mode. The result comes back as request code 1, which onActivityResult
        // turns into a new group and a reload.
        ArrayList<String> group_id = new ArrayList<>();
        if (group != null && !StringUtil.isEmpty(group.getGid())) {
            group_id.add(group.getGid());
        }
        startActivityForResult(new Intent(this, SelectOrganizationNewActivity.class).putExtra("select_group", group_id).putExtra("isSingel", true), 1);
    }
}
