/*
 * Shows a paged, pull-to-refresh list of square posts under a header of counts, and lets the
 * viewer like, collect, delete, hide, recall, forward, comment on, share and download attachments
 * from them. initData reads the intent extras, fills the header and calls refresh, which picks one
 * of two getDateList overloads depending on whether suid names a different user. Each successful
 * response rebuilds or extends list, refreshes the header counts and switches auto load-more on or
 * off through hasMore. Item actions go to the server first, and on success the changed item is
 * passed to SquareSchoolUserSubject instead of being written here; clickItem, deleteSquare and
 * refreshSquare are where list itself changes. The fields mode, pageIndex, total and deleteTotal
 * are shared between the request callbacks and hasMore, and file downloads pass through fileInfo,
 * a LoadingDialog and the DownloadFileManager callbacks.
 */
package com.selvinia.cc.ui.square_school;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ssc.widget.pullrefreshrecyclerview.PullRefreshRecyclerView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.SquareListResultBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Contactinfo;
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
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.square_class.ISquareViewNew;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

/**
 * 个人发布圈子列表
 */
public class SquarePublishListNewActivity extends BaseActivity implements ISquareViewNew, View.OnClickListener, SquareSchoolObserver, DownloadFileManager.DownloadFileListener {

    private PullRefreshRecyclerView listview_circle;//圈子列表
    private SquareEventRecyclerViewAdapter adapter;
    private LinearLayout layout_no_result;
    /**
     * mode is read only by the failure and timeout handlers of getDateList, where MODE_LOADMORE
     * makes them undo the pageIndex increment done by loadMore; MODE_INIT is only the starting
     * value.
     */
    public static final int MODE_INIT = 0; // 初始化加载
    public static final int MODE_REFRESH = 1; // 刷新
    public static final int MODE_LOADMORE = 2; // 加载更多
    private int mode = MODE_INIT; // 记录当前操作类型
    /**
     * Backing data handed to the adapter. After any successful first-page load, index 0 holds an
     * empty SquareInfo, and positions passed to the click callbacks are used directly as indexes
     * into this list.
     */
    private ArrayList<SquareInfo> list = new ArrayList<SquareInfo>();
    private View header;
    private ImageView image_banner,head_image;
    private TextView tv_nick_name,tv_date,tv_modify_banner,tv_publish, tv_praise, tv_save, tv_share,tv_follow;
    private LinearLayout home_praise, home_save, home_share;
    private TextView praiseCount, saveCount, shareCount;
    View footerView;
    private TextView footerview_nto_getMore_tv;// 获取更多数据
    private TextView footerview_nto_noMore_tv;// 数据已获取完成
    /**
     * pageCount is the page size sent with each request, and pageIndex is the 1-based page that
     * the next request asks for.
     */
    private int pageCount = 10, pageIndex = 1;
    /**
     * Filled from the intent in initData. A non-empty suid that differs from the current user's
     * CCID switches the screen to another user's posts, both for the header and for the list
     * request.
     */
    private String suid,name,faceimg;
    private boolean isMine=true;//是否是自己的圈子
    private Mygroup group;
    /**
     * Last successful list response, kept so initTotalViewData can read its liked, saved and
     * shared counts; it is overwritten on every success, including row reloads.
     */
    private SquareListResultBean listResultBean;
    /**
     * Set from every successful response, including row reloads, so it always reflects the most
     * recent server count.
     */
    private int total;
    /**
     * Number of rows removed locally by deleteSquare since the last full refresh. Example: the
     * server reported 25, one row was deleted and 19 items are loaded; hasMore compares 19 with 24
     * and still allows another page. refresh() resets it to 0 because a reload from page 1 brings
     * a new total.
     */
    private int deleteTotal;

    /**
     * 启动页面
     *
     * @param activity
     * @param group
     */
    public static void actionStart(Context activity,Mygroup group) {
        // Without a suid extra, initData leaves suid null, so this entry always opens the current
        // user's own list for the given group.
        Intent _Intent = new Intent(activity, SquarePublishListNewActivity.class);
        _Intent.putExtra("group", group);
        activity.startActivity(_Intent);
    }

    /**
     * 启动页面
     *
     * @param activity
     */
    public static void actionStart(Context activity,String suid,String name,String face_img,Mygroup group) {
        // When suid differs from the current user's CCID, the header shows name and the avatar
        // built from suid, and the list request includes suid.
        Intent _Intent = new Intent(activity, SquarePublishListNewActivity.class);
        _Intent.putExtra("suid", suid);
        _Intent.putExtra("name", name);
        _Intent.putExtra("face_img", face_img);
        _Intent.putExtra("group", group);
        activity.startActivity(_Intent);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_square_my_publish, null);
    }

    @Override
    protected void findViews() {
        listview_circle = (PullRefreshRecyclerView) findViewById(R.id.listview_circle);
        // The adapter is built on this same list instance; later code changes list in place and
        // then hands it back through setDataList before notifying.
        adapter=new SquareEventRecyclerViewAdapter(SquarePublishListNewActivity.this, list, this,6);
        // Passing listview_circle as parent with attachToRoot false gives the header layout params
        // without adding it to the recycler; the adapter adds it as a header view.
        header = LayoutInflater.from(SquarePublishListNewActivity.this).inflate(R.layout.layout_square_list_publish_head_view, listview_circle, false);
        adapter.addHeaderView(header);
        adapter.setMyPublishView(true);
        listview_circle.setAdapter(adapter);

        footerView = LayoutInflater.from(this).inflate(R.layout.footerview_nto, null);
        footerview_nto_getMore_tv = (TextView) findViewById(R.id.footerview_nto_getMore_tv);
        footerview_nto_noMore_tv = (TextView) findViewById(R.id.footerview_nto_noMore_tv);

        // Every header widget is looked up inside header, because the header is not part of the
        // activity's own layout until the adapter shows it.
        layout_no_result = (LinearLayout) header.findViewById(R.id.layout_no_result);
        image_banner = (ImageView) header.findViewById(R.id.image_banner);
        image_banner.setImageDrawable(getResources().getDrawable(R.drawable.square_banner_3_2));
        head_image = (ImageView) header.findViewById(R.id.head_image);
        tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
        tv_date = (TextView) header.findViewById(R.id.tv_date);
        tv_modify_banner = (TextView) header.findViewById(R.id.tv_modify_banner);
        tv_publish = (TextView) header.findViewById(R.id.tv_publish);
        tv_praise = (TextView) header.findViewById(R.id.tv_praise);
        tv_save = (TextView) header.findViewById(R.id.tv_save);
        tv_share = (TextView) header.findViewById(R.id.tv_share);
        tv_follow = (TextView) header.findViewById(R.id.tv_follow);

        home_praise = (LinearLayout) header.findViewById(R.id.home_praise);
        home_save = (LinearLayout) header.findViewById(R.id.home_save);
        home_share = (LinearLayout) header.findViewById(R.id.home_share);

        praiseCount = (TextView) header.findViewById(R.id.praiseCount);
        saveCount = (TextView) header.findViewById(R.id.saveCount);
        shareCount = (TextView) header.findViewById(R.id.shareCount);
        // Replaces the params from inflation so the header spans the full width and wraps its
        // content height.
        AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(layoutParams);

    }

    @Override
    protected void setListener() {
        tv_modify_banner.setOnClickListener(this);

        // Registers this activity as an observer of the shared subject; onDestroy unregisters it.
        SquareSchoolUserSubject.getInstance().registerDataSubject(this);

        // Starts enabled; each getDateList response turns it off when hasMore is false and back on
        // otherwise.
        listview_circle.setAutoLoadMoreEnable(true);
        listview_circle.setListener(new PullRefreshRecyclerView.PullRefreshRecyclerViewListener() {
            @Override
            public void onViewReady() {

            }

            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // When there is nothing more to load, the footer text depends on whether list has
                // entries. A list holding only the blank entry at index 0 still has size 1, so it
                // gets the same text as a list with real rows.
                if (hasMore()) {
                    footerview_nto_noMore_tv.setVisibility(View.GONE);
                    footerview_nto_getMore_tv.setVisibility(View.VISIBLE);
                    footerview_nto_getMore_tv.setText(getString(R.string.str_getMoreData));
                    loadMore();
                } else {
                    footerview_nto_getMore_tv.setVisibility(View.GONE);
                    footerview_nto_noMore_tv.setVisibility(View.VISIBLE);
                    if (list != null && list.size() > 0) {
                        footerview_nto_noMore_tv.setText(getString(R.string.str_getMoreData_1));
                    } else {
                        footerview_nto_noMore_tv.setText(getString(R.string.str_getMoreData_2));
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Extras must be read before initViewData, because initHeadDataView decides between the
        // two header modes using suid and name.
        group = (Mygroup)getIntent().getSerializableExtra("group");
        suid = getIntent().getStringExtra("suid");
        name = getIntent().getStringExtra("name");
        faceimg = getIntent().getStringExtra("face_img");
        initViewData();
        refresh();

    }

    /**
     * Fills the header from the extras or from stored user data before the first list request, so
     * the header does not wait on the network.
     */
    private void initViewData() {
        initHeadDataView();

        initBannerDefaultView();
        ccSquareGetInfo();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // The request reads the pageIndex field, so it must be advanced before the call. If the
        // request fails or times out, the handler sees MODE_LOADMORE and steps pageIndex back, so
        // the same page is asked for next time.
        mode = MODE_LOADMORE;
        pageIndex++;
        // Same condition as in refresh, refresh(int) and initHeadDataView: another user's suid
        // selects the overload that sends suid with the request.
        if(!StringUtil.isEmpty(suid)&&!suid.equals(XwgUtils.getUserCCID(getApplicationContext()))) {
            getDateList(pageCount * (pageIndex + 1), pageIndex,0,suid);
        }else {
            getDateList(pageCount * (pageIndex + 1), pageIndex,0);
        }
    }

    /**
     * 是否还有加载更多
     *
     * @return
     */
    protected boolean hasMore() {
        // Result drives both the footer text in onLoadMore and whether auto load-more stays
        // enabled after each response.
        if (list == null) {
            return false;
        }
        // The empty entry at index 0 is not a server item, and rows removed here no longer count.
        int loaded = list.isEmpty() ? 0 : list.size() - 1;
        return loaded < total - deleteTotal;
    }

    /**
     * 获取数据
     *
     * @param lastid
     * @param pagenum
     */
    private void getDateList(final int lastid, int pagenum,final int position) {
        // Requests page pageIndex with pageCount items, the type value 4 and the group's pid, or
        // an empty pid when no group was passed. The page number comes from the field at send
        // time, not from the parameters.
        RequestParams params = new RequestParams();
        String ccId = XwgUtils.getUserUUID(this);
        String pid = "";
        if (group != null) {
            pid = group.getPid();
        }
        QGHttpRequest.getInstance().ccSquareGetlist2(this, ccId, pageIndex, pageCount, 4,pid, new QGHttpHandler<SquareListResultBean>(this) {
            @Override
            public void onGetDataSuccess(SquareListResultBean listResult) {
                // Stored even when null; initTotalViewData then leaves the header untouched.
                listResultBean = listResult;
                listview_circle.setRefreshing(false);
                listview_circle.setVisibility(View.VISIBLE);
                if (listResult != null) {
                    // total is the server's item count. hasMore compares the loaded items against
                    // it.
                    total = listResult.total;
                    listview_circle.setVisibility(View.VISIBLE);
                    // A positive position means a single-row reload from refresh(int): the
                    // returned page is searched for the item with the same _id as list[position],
                    // and only that slot is replaced. If no match is found, or the current row has
                    // no id, list stays as it was.
                    if(position>0){
                        listview_circle.setSelection(position+1);
                        SquareInfo squareInfo=list.get(position);
                        if(squareInfo!=null&& !StringUtil.isEmpty(squareInfo.get_id())){
                            for(SquareInfo info:listResult.list){
                                if (info!=null&& !StringUtil.isEmpty(info.get_id())){
                                    if(squareInfo.get_id().equals(info.get_id())){
                                        list.set(position,info);
                                        adapter.setDataList(list);
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        }
                    }else {
                        // 如果是刷新，清空原来的数据
                        if (pageIndex == 1 && list != null && list.size() > 0) {
                            list.clear();
                        }
                        list.addAll(listResult.list);
                        if (pageIndex == 1) {
                            // The first page gets an empty SquareInfo at index 0. Every server
                            // item therefore sits one position later in list; hasMore leaves this
                            // entry out.
                            list.add(0, new SquareInfo());
                        }
                        adapter.setDataList(list);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs even when listResult was null, so the header keeps the counts from the
                // previous response.
                initTotalViewData();

                // Once everything is loaded, auto load-more is turned off. The "no more" footer is
                // shown only when the server reported at least one item, so an empty result leaves
                // the footer text as it was.
                if (!hasMore()) {
                    // 隐藏更多
                    if(total>0) {
                        footerview_nto_getMore_tv.setVisibility(View.GONE);
                        footerview_nto_noMore_tv.setVisibility(View.VISIBLE);
                        footerview_nto_noMore_tv.setText(getString(R.string.str_getMoreData_1));
                    }
                    listview_circle.setAutoLoadMoreEnable(false);
                } else {
                    footerview_nto_getMore_tv.setVisibility(View.GONE);
                    listview_circle.setAutoLoadMoreEnable(true);
                }

            }

            // Only the spinner and the page counter are touched on failure; list and the header
            // keep their previous content.
            @Override
            public void onNetWorkFailure() {
                listview_circle.setRefreshing(false);
                if (mode == MODE_LOADMORE) {
                    pageIndex--;
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                listview_circle.setRefreshing(false);
                if (mode == MODE_LOADMORE) {
                    pageIndex--;
                }
            }
        });

    }

    /**
     * Same response handling as the other overload, but the request sends the type value 5 plus
     * suid to fetch another user's posts. A change to the callback in one overload needs the same
     * change in the other.
     */
    private void getDateList(final int lastid, int pagenum,final int position,String suid) {
        RequestParams params = new RequestParams();
        String ccId = XwgUtils.getUserUUID(this);
        String pid = "";
        if (group != null) {
            pid = group.getPid();
        }
        QGHttpRequest.getInstance().ccSquareGetlist2(this, ccId, pageIndex, pageCount, 5,pid,suid, new QGHttpHandler<SquareListResultBean>(this) {
            @Override
            public void onGetDataSuccess(SquareListResultBean listResult) {
                listResultBean = listResult;
                listview_circle.setRefreshing(false);
                listview_circle.setVisibility(View.VISIBLE);
                if (listResult != null) {
                    total = listResult.total;
                    listview_circle.setVisibility(View.VISIBLE);
                    if(position>0){
                        listview_circle.setSelection(position+1);
                        SquareInfo squareInfo=list.get(position);
                        if(squareInfo!=null&& !StringUtil.isEmpty(squareInfo.get_id())){
                            for(SquareInfo info:listResult.list){
                                if (info!=null&& !StringUtil.isEmpty(info.get_id())){
                                    if(squareInfo.get_id().equals(info.get_id())){
                                        list.set(position,info);
                                        adapter.setDataList(list);
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        }
                    }else {
                        // 如果是刷新，清空原来的数据
                        if (pageIndex == 1 && list != null && list.size() > 0) {
                            list.clear();
                        }
                        list.addAll(listResult.list);
                        if (pageIndex == 1) {
                            list.add(0, new SquareInfo());
                        }
                        adapter.setDataList(list);
                        adapter.notifyDataSetChanged();
                    }
                }
                initTotalViewData();

                if (!hasMore()) {
                    // 隐藏更多
                    if(total>0) {
                        footerview_nto_getMore_tv.setVisibility(View.GONE);
                        footerview_nto_noMore_tv.setVisibility(View.VISIBLE);
                        footerview_nto_noMore_tv.setText(getString(R.string.str_getMoreData_1));
                    }
                    listview_circle.setAutoLoadMoreEnable(false);
                } else {
                    footerview_nto_getMore_tv.setVisibility(View.GONE);
                    listview_circle.setAutoLoadMoreEnable(true);
                }

            }

            @Override
            public void onNetWorkFailure() {
                listview_circle.setRefreshing(false);
                if (mode == MODE_LOADMORE) {
                    pageIndex--;
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                listview_circle.setRefreshing(false);
                if (mode == MODE_LOADMORE) {
                    pageIndex--;
                }
            }
        });

    }
    /**
     * 刷新
     */
    private void refresh() {
        // Every full reload starts from page 1 and drops the local deletion count, because the
        // next response brings a fresh total.
        mode = MODE_REFRESH;
        pageIndex = 1;
        deleteTotal = 0;
        if(!StringUtil.isEmpty(suid)&&!suid.equals(XwgUtils.getUserCCID(getApplicationContext()))){
            getDateList(pageCount * (pageIndex + 1), pageIndex,0,suid);
        }else {
            getDateList(pageCount * (pageIndex + 1), pageIndex,0);
        }
    }

    /**
     * With position 0 this behaves like a page-1 reload that rebuilds list and leaves pageIndex at
     * 1, but unlike refresh() it keeps deleteTotal.
     */
    private void refresh(int position) {
        mode = MODE_REFRESH;
        // The page that holds the row is reloaded. Index 0 is the blank entry, so position 4
        // reloads page 1, and position 25 reloads page 3 whatever page was loaded last.
        int currentPage = pageIndex;
        pageIndex = position > 0 ? (position - 1) / pageCount + 1 : 1;
        if(!StringUtil.isEmpty(suid)&&!suid.equals(XwgUtils.getUserCCID(getApplicationContext()))){
            getDateList(pageCount * (pageIndex + 1), pageIndex,position,suid);
        }else {
            getDateList(pageCount * (pageIndex + 1), pageIndex,position);
        }
        // The request has already been sent with the row's page, so restoring pageIndex keeps the
        // next loadMore continuing after the last loaded page. mode is MODE_REFRESH here, so a
        // failure does not step the restored value back.
        if(position>0){
            pageIndex = currentPage;
        }
    }


    @Override
    public void clickAddFriend(int position, SquareInfo info) {

    }

    @Override
    public void clickTop(int position, SquareInfo info) {

    }

    @Override
    public void clickMoveUp(int position, SquareInfo info) {

    }

    @Override
    public void clickMoveDown(int position, SquareInfo info) {

    }

    @Override
    public void clickDelete(int position, SquareInfo info) {
        if (info == null || StringUtil.isEmpty(info.get_id())) {
            return;
        }
        ccSquareitemDelete(position,info);
    }

    @Override
    public void clickPublic(int position, SquareInfo info) {

    }

    @Override
    public void clickReceive(int position, SquareInfo info) {

    }

    @Override
    public void clickFollow(int position, SquareInfo info) {

    }

    @Override
    public void clickResend(int position,SquareInfo info) {
        // Opens the resend screen with the row position, the type value 6 and the current group.
        if(info!=null&&!StringUtil.isEmpty(info.get_id())) {
            SquareResend2Activity.actionStart(SquarePublishListNewActivity.this, info, 6,position,group);
        }
    }

    @Override
    public void clickTransfer(int position,SquareInfo info) {
        if(info!=null){
            // Only records the item in the squareInfo field.
            squareInfo=info;
        }
    }

    @Override
    public void clickRecommand(int position, SquareInfo info) {
        if(info!=null){
            StringUtil.isEmpty(info.get_id());
        }
    }

    @Override
    public void clickUpdate(int position, SquareInfo info) {
        // Opens the editor with the row position and the type value 6, the same type that
        // clickItem and refreshSquare accept for updating this screen.
        if (info == null || StringUtil.isEmpty(info.get_id())) {
            return;
        }
        PublishSqaureActivity.actionStart(this,info, 6,position,group);
    }


    /**
     * Set only by clickTransfer.
     */
    private SquareInfo squareInfo;


    @Override
    public void addSquare(SquareInfo info) {

    }

    @Override
    public void modifySquare(SquareInfo info) {

    }

    /**
     * Removes the first row whose _id matches and counts it in deleteTotal. The empty entry at
     * index 0 has no id, so it is never removed here.
     */
    @Override
    public void deleteSquare(SquareInfo info) {
        if (list != null && !StringUtil.isEmpty(info.get_id())) {
            if(list!=null&&list.size()>0) {
                for (SquareInfo info1 : list) {
                    if (info==null||StringUtil.isEmpty(info.get_id())) {
                        continue;
                    }
                    if (info1!=null&&!StringUtil.isEmpty(info1.get_id())&&info1.get_id().equals(info.get_id())) {
                        // The break is required: removing from an ArrayList inside a for-each loop
                        // and then continuing would throw ConcurrentModificationException.
                        list.remove(info1);
                        deleteTotal++;
                        break;
                    }
                }
            }
        }
        // list can be empty here only before the first successful page-1 load, since that load
        // always adds the blank entry; in that case the list is hidden and a full reload starts.
        if(list!=null&&list.size()>0){
            listview_circle.setVisibility(View.VISIBLE);
            adapter.setDataList(list);
            adapter.notifyDataSetChanged();
        }else {
            listview_circle.setVisibility(View.GONE);
            refresh();
        }
    }

    @Override
    public void clickItem(int activityType, int position, SquareInfo info) {
        try {
            if (activityType==6&&list != null&&list.size()>0&&position<list.size()) {
                list.set(position,info);
                adapter.setDataList(list);
                adapter.notifyDataSetChanged();
            } else {
                refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickCopyLinkUrl(SquareInfo info) {

    }

    @Override
    public void clickDownloadLinkCode(SquareInfo info) {

    }

    /**
     * Rows without an id are ignored. On success, the item's status is set to 0 and the item is
     * passed to the subject's clickItem with the type value 6. On a server refusal, the server's
     * message is shown in DialogNewActivity.
     */
    @Override
    public void clickRecall(final int position,final SquareInfo info) {
        if(info!=null&& !StringUtil.isEmpty(info.get_id())) {
            String ccId = XwgUtils.getUserUUID(getApplicationContext());
            String pid = "";
            if (group != null) {
                pid = group.getPid();
            }
            QGHttpRequest.getInstance().squareRecall2(getApplicationContext(), ccId, pid,info.get_id(), new QGHttpHandler<StatusBean>(getApplicationContext(), true) {
                @Override
                public void onGetDataSuccess(StatusBean stasusBean) {
                    if (stasusBean.getStatus() == 1) {
                        Utils.showToast(getApplicationContext(), "撤回成功");
                        info.setStatus(0);
                        SquareSchoolUserSubject.getInstance().clickItem(6,position,info);
                    } else {
                        DialogNewActivity.actionStart(getApplicationContext(), stasusBean.getMessage());
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }
            });
        }
    }


    /**
     * 设置banner图片
     */
    private void initBannerView(String node) {
        // An empty node leaves the current banner. Otherwise, the image URL is built for the
        // screen width and a height of 600 before it is loaded into image_banner.
        if (!StringUtil.isEmpty(node)) {
            String qiNiuAppointSizeUrl = XwgUtils.getQiNiuAppointSizeUrl(node, 1, XwgcApplication.getInstance().screen_width, 600, true);
            ImageLoader.getInstance().displayImage(qiNiuAppointSizeUrl, image_banner,  ImageUtil.getImageOption());

        }
    }


    /**
     * In another user's mode, the avatar URL is built from suid and the name comes from the extra.
     * In own mode, both come from the stored contact for the current CCID, and nothing changes if
     * that contact is missing. The two modes set different title strings, and any exception is
     * only printed.
     */
    private void initHeadDataView() {
        try {
            if(!StringUtil.isEmpty(suid)&&!suid.equals(XwgUtils.getUserCCID(getApplicationContext()))){
                String qiniuUrl=ImageUtil.getQiniuHeadUrl(suid,328);
                // Shows default_icon while loading, when the URI is empty and when loading fails;
                // the image is cached in memory and on disk and drawn with corners rounded to a
                // 20-pixel radius.
                DisplayImageOptions options =  new DisplayImageOptions.Builder()
                        // 设置图片下载期间显示的图片
                        .showImageOnLoading(R.drawable.default_icon)
                        // 设置图片Uri为空或是错误的时候显示的图片
                        .showImageForEmptyUri(R.drawable.default_icon)
                        // 设置图片加载或解码过程中发生错误显示的图片
                        .showImageOnFail(R.drawable.default_icon)
                        // 设置下载的图片是否缓存在内存中
                        .cacheInMemory(true)
                        // 设置下载的图片是否缓存在SD卡中
                        .cacheOnDisk(true)
                        // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                        .considerExifParams(true)
                        // 圆角显示
                        .displayer(new RoundedBitmapDisplayer(20))
                        .build();
                ImageLoader.getInstance().displayImage(qiniuUrl,head_image, options);
                if (!StringUtil.isEmpty(name)) {
                    tv_nick_name.setText(name);
                }
                changeCenterContent(getString(R.string.str_xwg_380));
            }else {
                String ccid = XwgUtils.getUserCCID(getApplicationContext());
                Contactinfo contactinfo = XwgUtils.getUserInfo(getApplicationContext(), ccid);
                if (contactinfo != null) {
                    String node=contactinfo.getCcid();
                    String qiniuUrl= ImageUtil.getQiniuHeadUrl(node,328);
                    DisplayImageOptions options =  new DisplayImageOptions.Builder()
                            // 设置图片下载期间显示的图片
                            .showImageOnLoading(R.drawable.default_icon)
                            // 设置图片Uri为空或是错误的时候显示的图片
                            .showImageForEmptyUri(R.drawable.default_icon)
                            // 设置图片加载或解码过程中发生错误显示的图片
                            .showImageOnFail(R.drawable.default_icon)
                            // 设置下载的图片是否缓存在内存中
                            .cacheInMemory(true)
                            // 设置下载的图片是否缓存在SD卡中
                            .cacheOnDisk(true)
                            // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                            .considerExifParams(true)
                            // 圆角显示
                            .displayer(new RoundedBitmapDisplayer(20))
                            .build();
                    ImageLoader.getInstance().displayImage(qiniuUrl,head_image, options);
                    tv_nick_name.setText(contactinfo.getName());
                    changeCenterContent(getString(R.string.str_xwg_381));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike initHeadDataView, this uses the face_img extra directly as the image URL instead of
     * building one from suid, and each field is set only when its value is non-empty.
     */
    private void initOtherHeadDataView(){
        try {
            if(!StringUtil.isEmpty(faceimg)){
                DisplayImageOptions options =  new DisplayImageOptions.Builder()
                        // 设置图片下载期间显示的图片
                        .showImageOnLoading(R.drawable.default_icon)
                        // 设置图片Uri为空或是错误的时候显示的图片
                        .showImageForEmptyUri(R.drawable.default_icon)
                        // 设置图片加载或解码过程中发生错误显示的图片
                        .showImageOnFail(R.drawable.default_icon)
                        // 设置下载的图片是否缓存在内存中
                        .cacheInMemory(true)
                        // 设置下载的图片是否缓存在SD卡中
                        .cacheOnDisk(true)
                        // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                        .considerExifParams(true)
                        // 圆角显示
                        .displayer(new RoundedBitmapDisplayer(20))
                        .build();
                ImageLoader.getInstance().displayImage(faceimg,head_image, options);
            }
            if (!StringUtil.isEmpty(name)) {
                tv_nick_name.setText(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The published count and the date text are both formatted from total, the server count, which
     * is not reduced by deleteTotal. Each badge block is shown only when its count is above 0; for
     * example, be_liked_count 0 hides home_praise.
     */
    private void initTotalViewData(){
        if(listResultBean!=null){
            String tvPublish=String.format(getString(R.string.str_space_368),""+ XwgUtils.getNumText(total));
            tv_publish.setText(tvPublish);
            String tvPraise=String.format(getString(R.string.str_space_369),""+ XwgUtils.getNumText(listResultBean.be_liked_count));
            tv_praise.setText(tvPraise);
            String tvSave=String.format(getString(R.string.str_space_370),""+ XwgUtils.getNumText(listResultBean.be_saved_count));
            tv_save.setText(tvSave);
            String tvShare=String.format(getString(R.string.str_space_371),""+ XwgUtils.getNumText(listResultBean.be_shared_count));
            tv_share.setText(tvShare);
            String tvDate =String.format(getString(R.string.str_space_449),""+ XwgUtils.getNumText(total));
            tv_date.setText(tvDate);
            if(listResultBean.be_liked_count>0){
                home_praise.setVisibility(View.VISIBLE);
                praiseCount.setText(""+listResultBean.be_liked_count);
            }else {
                home_praise.setVisibility(View.GONE);
            }
            if(listResultBean.be_saved_count>0){
                home_save.setVisibility(View.VISIBLE);
                saveCount.setText(""+listResultBean.be_saved_count);
            }else {
                home_save.setVisibility(View.GONE);
            }
            if(listResultBean.be_shared_count>0){
                home_share.setVisibility(View.VISIBLE);
                shareCount.setText(""+listResultBean.be_shared_count);
            }else {
                home_share.setVisibility(View.GONE);
            }
        }
    }



    @Override
    public void clickPraise(int position, SquareInfo info) {
        if(info!=null){
            if(info.getLiked()==0){
                doPraise(position, info, 1);
            }else {
                undoPraise(position,info,1);
            }
        }
    }


    @Override
    public void clickComment(int position, SquareInfo info) {
        if (info == null || StringUtil.isEmpty(info.get_id())) {
            return;
        }
        // Passes the row position, the type value 6 and the whole item along with the id, so the
        // comment screen gets the row it came from.
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("operateType", "1");
        intent.putExtra("square_item_id", info.get_id());
        intent.putExtra("position", position);
        intent.putExtra("activity_type", 6);
        intent.putExtra("square_info",info);
        startActivity(intent);
    }



    @Override
    public void clickComment(int position, String squareItemId, int type, String content, SquareInfo squareInfo) {

    }

    @Override
    public void clickDeleteComment(int position, SquareInfo info) {

    }

    @Override
    public void clickSave(int position, SquareInfo info) {
        if(info!=null){
            if(info.getCollected()==0){
                doPraise(position, info, 2);
            }else {
                undoPraise(position,info,2);
            }
        }
    }

    @Override
    public void clickShare(int position,SquareInfo info) {
        if (info == null || StringUtil.isEmpty(info.get_id())) {
            return;
        }
        // type, wx_type and rid are set before getShareUrl is called, since the URL is built from
        // this bean.
        ShareLoveDeleteBean shareLoveDeleteBean = new ShareLoveDeleteBean();
        shareLoveDeleteBean.type = QXTTYPE.SQUARE;
        shareLoveDeleteBean.wx_type = "squ";
        shareLoveDeleteBean.rid = info.get_id();
        ShareMessageBean shareMessageBean = new ShareMessageBean();
        String url = XwgUtils.getShareUrl(shareLoveDeleteBean);
        shareMessageBean.url = url;
        shareMessageBean.title = info.getTitle() + "";
        shareLoveDeleteBean.shareMessageBean = shareMessageBean;
        ShareLoveDelete.activityStart(SquarePublishListNewActivity.this,shareLoveDeleteBean);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_modify_banner:
            case R.id.image_banner:
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results returned with RESULT_OK are handled; a cancelled selection does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://选择转发的组织
                    Mygroup myGroup = (Mygroup) intent.getSerializableExtra("group");
                    if (myGroup != null) {
                        // Uses the position and info fields saved by clickForword, because the
                        // result arrives in this separate callback; the chosen group's gid becomes
                        // the copy target.
                        ccSquareCopy(position, info,myGroup.getGid());
                    }
                    break;
                case 10001://点击转移结果
                    String path = intent.getStringExtra("path");
                    if (StringUtil.isEmpty(path)) {
                        return;
                    }
                    break;
                default:
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SquareSchoolUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void refreshData(int id) {
        refresh();
    }

    @Override
    public void refreshSquare(int activityType,int position) {
        if(activityType==6) {
            refresh(position);
        }
    }

    @Override
    public void modifySquareBanner(String node) {
        initBannerView(node);
    }

    @Override
    public void clickHidden(int position, SquareInfo info) {
        if(info!=null&& !StringUtil.isEmpty(info.get_id())){
            ccSquareitemHidden(position, info);
        }
    }


    private void ccSquareRecommandAdd(final int position,SquareInfo info) {
    }

    private void ccSquareRecommandDelete(final int position,SquareInfo info) {

    }

    /**
     * 获取广场详情
     */
    private void ccSquareGetInfo() {

    }

    private void initBannerDefaultView() {
    }

    private void addFollow(final int i,SquareInfo squareInfo) {

    }

    private void unFollow(final int i,SquareInfo squareInfo) {
    }

    /**
     * Sends type 1 for a like or type 2 for a collect. On success, the matching counter on the
     * item is increased, its flag is set to 1, and the item is passed to the subject's clickItem
     * with the type value 6; list is not changed here. Example: a post with 3 likes leaves with
     * like 4 and liked 1. A server refusal shows the server's message instead.
     */
    private void doPraise(final int position,final SquareInfo info,final int type) {
        String ccId = XwgUtils.getUserUUID(getApplicationContext());
        String rid = info.get_id();
        String pid = "";
        if (group != null) {
            pid = group.getPid();
        }
        QGHttpRequest.getInstance().squareSetTag2(getApplicationContext(), ccId, pid, rid,type, new QGHttpHandler<StatusBean>(getApplicationContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                if (statusBean.getStatus() == 1) {
                    switch (type){
                        case 1://赞
                            Utils.showToast(getApplicationContext(), "赞成功");
                            int like=info.getLike();
                            like++;
                            info.setLike(like);
                            info.setLiked(1);
                            break;
                        case 2://收藏
                            Utils.showToast(getApplicationContext(), "收藏成功");
                            int collected=info.getCollects();
                            collected++;
                            info.setCollects(collected);
                            info.setCollected(1);
                            break;
                        default:
                            break;
                    }
                    SquareSchoolUserSubject.getInstance().clickItem(6,position,info);
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), statusBean.getMessage());
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }

    /**
     * Mirror of doPraise: on success, the counter is decreased by one and the flag is reset to 0.
     * Example: 4 collects become 3, with collected set to 0.
     */
    private void undoPraise(final int position,final SquareInfo squareInfo,final int type) {
        String ccId = XwgUtils.getUserUUID(getApplicationContext());
        String rid = squareInfo.get_id();
        String pid = "";
        if (group != null) {
            pid = group.getPid();
        }
        QGHttpRequest.getInstance().squareUnSetTag2(getApplicationContext(), ccId, pid, rid,type, new QGHttpHandler<StatusBean>(getApplicationContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                if (statusBean.getStatus() == 1) {
                    switch (type){
                        case 1:
                            Utils.showToast(getApplicationContext(), "取消赞成功");
                            int like=squareInfo.getLike();
                            like--;
                            squareInfo.setLike(like);
                            squareInfo.setLiked(0);
                            SquareSchoolUserSubject.getInstance().clickItem(6,position,squareInfo);
                            break;
                        case 2:
                            Utils.showToast(getApplicationContext(), "取消收藏成功");
                            int collected=squareInfo.getCollects();
                            collected--;
                            squareInfo.setCollects(collected);
                            squareInfo.setCollected(0);
                            // Removing a collect or a like only publishes the updated item.
                            SquareSchoolUserSubject.getInstance().clickItem(6,position,squareInfo);
                            break;
                        default:
                            break;
                    }
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), statusBean.getMessage());
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }

    /**
     * 初始化关注人数
     *
     * @param i
     */
    private void initFunsCount(int i) {
        // A count of 0 or less clears tv_follow instead of showing a zero.
        if (i > 0) {
            String tvDate =String.format(getString(R.string.str_space_388),""+ XwgUtils.getNumText(i));
            tv_follow.setText(tvDate);
        } else {
            tv_follow.setText("");
        }
    }

    /**
     * 云中转收包
     */
    private void cloudTransceiverReceivePackage(final int position, SquareInfo info){

    }

    /**
     * The server id of the item is sent together with the group's pid. On success, only the
     * subject is told; deleteSquare then removes the row and increases deleteTotal.
     */
    private void ccSquareitemDelete(final int position,final SquareInfo info) {
        final String cc_id = XwgUtils.getUserUUID(getApplicationContext());
        String pid = "";
        if (group != null) {
            pid = group.getPid();
        }
        QGHttpRequest.getInstance().ccSquareitemDelete2(getApplicationContext(), cc_id,  pid,info.get_id(), new QGHttpHandler<StatusBean>(getApplicationContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                if (statusBean.getStatus() == 1) {
                    Utils.showToast(getApplicationContext(), "删除成功");
                    SquareSchoolUserSubject.getInstance().deleteSquare(info);
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), statusBean.getMessage());
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }

    private void ccSquareitemHidden(final int position,final SquareInfo info) {
        final String cc_id = XwgUtils.getUserUUID(getApplicationContext());
        String pid = "";
        if (group != null) {
            pid = group.getPid();
        }
        // Same flow as deletion, but the request goes to the ban endpoint, and success is reported
        // with a different message.
        QGHttpRequest.getInstance().ccSquaresetBan2(getApplicationContext(), cc_id,  pid,info.get_id(), new QGHttpHandler<StatusBean>(getApplicationContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                if (statusBean.getStatus() == 1) {
                    Utils.showToast(getApplicationContext(), "屏蔽成功");
                    SquareSchoolUserSubject.getInstance().deleteSquare(info);
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), statusBean.getMessage());
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }

    private void ccSquareitemSetAccessibility(final int position,final SquareInfo info) {

    }

    ///////////////////////////////////   S下载圈子文件  /////////////////////////////////////////
    private LoadingDialog dialog;
    private MediaData2Bean fileInfo;
    /**
     * Message codes used in this class: 10002 shows the String in msg.obj as a toast, 10001
     * retries the download or open for the stored fileInfo, and 10003 shows a one-button dialog
     * with fixed title and content whose confirm button does nothing. Exceptions in the latter two
     * are only printed.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10002:
                    String msg_failed = (String) msg.obj;
                    Utils.showToast(SquarePublishListNewActivity.this, msg_failed);
                    break;
                case 10001:
                    try {
                        downloadOrOpenFile2(fileInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10003:
                    try {
                        String path = (String) msg.obj;
                        String title = SquarePublishListNewActivity.this.getString(R.string.str_space_81);
                        String message = SquarePublishListNewActivity.this.getString(R.string.str_space_600);
                        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(SquarePublishListNewActivity.this);
                        builder.setTitle(title).setContent(message);
                        builder.setIsCouple(false);
                        builder.setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }).create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
            }
        }

    };

    @Override
    public void clickDownloadFile(MediaData2Bean data) {
        // A null item is ignored; otherwise the same path as the handler's retry is used.
        if (data != null) {
            downloadOrOpenFile2(data);
        }
    }

    /**
     * fileInfo is saved first so downloadSuccess can come back here with the same item. Without
     * storage permission, a request with code 3 is made and the method returns. The code-3 handler
     * only shows a message on denial, so the download does not start by itself after a grant.
     */
    private void downloadOrOpenFile2(MediaData2Bean media) {
        fileInfo = media;
        if(!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        if (media == null||StringUtil.isEmpty(media.getMedia())) {
            return;
        }
        // If the file is already stored locally it is opened; otherwise the loading dialog is
        // shown and a download starts with this activity as the listener. downloadSuccess then
        // calls this method again, which re-checks and opens the file if it is now found.
        boolean flag = XwgUtils.isFileExistExt(this, media.getMedia(), media.getExt(), media.getTitle(), 3);
        if (flag) {
            XwgUtils.openFileExtName3(this, media.getMedia(), media.getExt(), media.getTitle(), 3);
        } else {
            if (dialog == null) {
                dialog = new LoadingDialog(this);
            }
            dialog.loadingSoft();
            DownloadFileManager.getInstance().downLoadResFile(this, media.getMedia(), media.getTitle(), media.getExt(), media.getTitle(), true, this);
        }

    }

    @Override
    public void downloadSuccess(String path, boolean flag) {
        // The dialog is created lazily in downloadOrOpenFile2, so it may still be null here.
        if (dialog != null) {
            dialog.dismissDialog();
        }
        if(fileInfo!=null) {
            downloadOrOpenFile2(fileInfo);
        }
    }

    @Override
    public void downloadFailed(String error, int reason, boolean retry) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // The failure text goes through the handler as message 10002 instead of being shown
        // directly, and it does not depend on error or reason.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            switch (requestCode) {
                case 3:
                    // For code 3, only a denial produces feedback; a grant falls through silently.
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        Utils.showToast(this, getString(R.string.str_external_storage_set));
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void downloadSquareCode(SquareInfo squareInfo, int type) {
        // Only the type value 6 belongs to this screen, and the String passed as msg.obj is not
        // read by the 10003 case.
        if(type==6){
            handler.obtainMessage(10003, "请在您的手机相册中查看下载的二维码图片。").sendToTarget();
        }
    }



    /**
     * Filled by clickForword and read in onActivityResult when the organization choice for request
     * code 1 returns.
     */
    private int position;
    private SquareInfo info;
    @Override
    public void clickForword(int position,SquareInfo info) {
        // The fields are stored before the null check, so a null item still replaces any previous
        // selection without opening the picker.
        this.position=position;
        this.info=info;
        if(info!=null){
            // Opens the organization picker with single selection and the type value 2; request
            // code 1 routes its result to ccSquareCopy.
            startActivityForResult(new Intent(getApplicationContext(), SelectOrganizationNewActivity.class).putExtra("isSingel", true).putExtra("type",2),1);
        }
    }

    /**
     * Copies the item to the group whose gid arrives as issueRangId. A success only shows a
     * message, and list and the header are left unchanged.
     */
    private void ccSquareCopy(final int position,final SquareInfo info,String issueRangId){
        final String cc_id=XwgUtils.getUserUUID(getApplicationContext());
        String pid="";
        if(group!=null){
            pid=group.getPid();
        }
        QGHttpRequest.getInstance().ccSquaresetCopy2(getApplicationContext(),cc_id,pid,issueRangId,info.get_id(),new QGHttpHandler<StatusBean>(getApplicationContext(),false) {
            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                if(statusBean.getStatus()==1){
                    Utils.showToast(getApplicationContext(),"转发成功");
                }else {
                    DialogNewActivity.actionStart(getApplicationContext(), statusBean.getMessage());
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
            }
        });
    }
}
