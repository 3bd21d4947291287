/*
 * Shows a paged list of square posts for one group, either the signed-in user's own posts or those
 * of another user named by suid, under a header that holds an avatar, a name and totals. refresh
 * and loadMore set pageIndex and mode, then call one of two getDateList variants; their callbacks
 * rebuild or extend the list the adapter shares and update the totals and footer. Row actions from
 * the adapter become server calls, and successful results are handed to SquareClassUserSubject.
 * This activity registers with that subject while alive and implements the observer callbacks that
 * patch or reload the list. File taps check storage permission, then either open the file or
 * download it first.
 */
package com.selvinia.cc.ui.square_class;

import android.Manifest;
import android.app.Activity;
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
import com.selvinia.cc.ui.observer.SquareClassObserver;
import com.selvinia.cc.ui.observer.SquareClassUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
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
 * Serves as the adapter's callback target (ISquareViewNew), as an observer of
 * SquareClassUserSubject and as the download listener, so row clicks, shared updates and finished
 * downloads all come back to this one instance.
 */
public class SquarePublishListNewActivity extends BaseActivity implements ISquareViewNew, View.OnClickListener, SquareClassObserver, DownloadFileManager.DownloadFileListener {

    /**
     * Mode constants record the kind of request in flight; only MODE_REFRESH and MODE_LOADMORE are
     * assigned here, and the failure handlers roll pageIndex back only under MODE_LOADMORE.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Page size sent with every list request and used to map a row position back to its page in
     * refresh(int).
     */
    private int pageCount = 10;
    /**
     * One-based page number; refresh resets it to 1 and loadMore raises it before the request is
     * sent.
     */
    private int pageIndex = 1;
    private int mode;
    /**
     * Total post count reported by the server's last successful response; hasMore compares the
     * local list against it.
     */
    private int total;
    /**
     * Rows removed locally since the last full refresh; hasMore subtracts it from total so removed
     * rows are not fetched again. refresh resets it to 0.
     */
    private int deleteTotal;
    private View header;
    View footerView;
    private TextView footerview_nto_getMore_tv, footerview_nto_noMore_tv;
    private PullRefreshRecyclerView listview_circle;
    /**
     * The same list instance is passed to the adapter in findViews, so changes here show after
     * notifyDataSetChanged. Once page 1 has loaded, index 0 holds a blank entry.
     */
    private ArrayList<SquareInfo> list = new ArrayList<>();
    private SquareEventRecyclerViewAdapter adapter;
    private Mygroup group;
    private SquareInfo squareInfo;
    private LinearLayout layout_no_result;
    private boolean isMine = true;
    /**
     * Last server response, kept so initTotalViewData can read the liked, saved and shared counts;
     * it stays null until the first success.
     */
    private SquareListResultBean listResultBean;
    private ImageView image_banner, head_image;
    private TextView tv_nick_name, tv_modify_banner, tv_publish, tv_praise, tv_save, tv_share, tv_date, tv_follow;
    //点赞,收藏,分享数量
    private LinearLayout home_praise, home_save, home_share;
    private TextView shareCount, saveCount, praiseCount;
    /**
     * suid, name and faceimg come from the intent extras; when suid is set and differs from the
     * current user's CCID, the screen shows that other user's posts.
     */
    private String suid;
    private String faceimg;
    private String name;

    /**
     * Opens the screen for a group with no suid, so the list and header are those of the signed-in
     * user.
     */
    public static void actionStart(Context context, Mygroup group) {
        Intent intent = new Intent(context, SquarePublishListNewActivity.class);
        intent.putExtra("group", group);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a given user within a group; the extra keys must match those read back
     * in initData.
     */
    public static void actionStart(Context context, String suid, String name, String face_img, Mygroup group) {
        Intent intent = new Intent(context, SquarePublishListNewActivity.class);
        intent.putExtra("suid", suid);
        intent.putExtra("name", name);
        intent.putExtra("face_img", face_img);
        intent.putExtra("group", group);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10001) {
                String path = data.getStringExtra("path");
                if (StringUtil.isEmpty(path)) {
                    return;
                }
            }
        }
    }

    @Override
    protected View getCenterView() {
        View v = LayoutInflater.from(this).inflate(R.layout.activity_square_my_publish, null);
        return v;
    }

    @Override
    protected void findViews() {
        // The adapter gets the shared list, this activity as its callback and type 6, the same
        // value that clickItem, refreshSquare and the outgoing intents use for this screen.
        listview_circle = (PullRefreshRecyclerView) findViewById(R.id.listview_circle);
        adapter = new SquareEventRecyclerViewAdapter(this, list, this, 6);
        // The header is inflated against listview_circle without attaching it, then registered
        // with the adapter before setAdapter, so it sits above the post rows.
        header = LayoutInflater.from(SquarePublishListNewActivity.this).inflate(R.layout.layout_square_list_publish_head_view, listview_circle, false);
        adapter.addHeaderView(header);
        adapter.setMyPublishView(true);
        listview_circle.setAdapter(adapter);

        footerView = LayoutInflater.from(this).inflate(R.layout.footerview_nto, null);
        // The footer text views are looked up in the activity's own content view, not in
        // footerView; the load-more listener and the getDateList callbacks toggle these two views.
        footerview_nto_getMore_tv = (TextView) findViewById(R.id.footerview_nto_getMore_tv);
        footerview_nto_noMore_tv = (TextView) findViewById(R.id.footerview_nto_noMore_tv);
        // The empty-result view and all the count views live inside the header, so they are found
        // through header rather than the activity.
        layout_no_result = (LinearLayout) header.findViewById(R.id.layout_no_result);

        image_banner = (ImageView) header.findViewById(R.id.image_banner);
        image_banner.setImageDrawable(getResources().getDrawable(R.drawable.square_banner_2_1));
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

        // AbsListView layout params give the header full width and a wrap-content height.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(params);
    }

    @Override
    protected void setListener() {
        tv_modify_banner.setOnClickListener(this);
        // Registration with the shared subject is undone in onDestroy; between the two, subject
        // events reach this activity's observer methods.
        SquareClassUserSubject.getInstance().registerDataSubject(this);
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

                // hasMore decides between fetching the next page and showing a "no more" text,
                // which depends on whether any rows are loaded.
                if (hasMore()) {
                    footerview_nto_noMore_tv.setVisibility(View.GONE);
                    footerview_nto_getMore_tv.setVisibility(View.VISIBLE);
                    footerview_nto_getMore_tv.setText(getString(R.string.str_getMoreData));
                    loadMore();
                } else {
                    footerview_nto_getMore_tv.setVisibility(View.GONE);
                    footerview_nto_noMore_tv.setVisibility(View.VISIBLE);
                    if (null != list && list.size() > 0) {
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
        // Extras are read before initViewData because initHeadDataView chooses the other-user or
        // own-user header from suid and name. The views from findViews must already exist here.
        group = (Mygroup) getIntent().getSerializableExtra("group");
        suid = getIntent().getStringExtra("suid");
        name = getIntent().getStringExtra("name");
        faceimg = getIntent().getStringExtra("face_img");

        initViewData();
        // Starts the first page-1 request; the list stays empty until its callback fills it.
        refresh();
    }

    private void initViewData() {
        initHeadDataView();
        initBannerDefaultView();
        ccSquareGetInfo();
    }

    /**
     * pageIndex is raised before the request, so the request asks for the next page. If the
     * request fails or times out, the handlers lower it again under MODE_LOADMORE.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex += 1;
        // The same suid check as refresh and initHeadDataView: another user's suid selects the
        // suid-taking getDateList, and an empty suid or the user's own CCID selects the plain one.
        if (!StringUtil.isEmpty(suid) && !suid.equals(XwgUtils.getUserCCID(this.getApplicationContext()))) {
            getDateList(pageCount * (pageIndex + 1), pageIndex, 0, suid);
        } else {
            getDateList(pageCount * (pageIndex + 1), pageIndex, 0);
        }
    }

    /**
     * Compares the loaded posts, minus the blank entry at index 0 when the list is non-empty, with
     * total minus deleteTotal. Example: page 1 gives 10 posts and total 25, so 11 - 1 = 10 < 25
     * and more pages exist. After page 3 adds 5 posts, 26 - 1 = 25 is not below 25, so loading
     * stops.
     */
    protected boolean hasMore() {
        if (list == null)
            return false;

        if (list.size() - (list.isEmpty() ? 0 : 1) < total - deleteTotal) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fetches the group's list for the current pageIndex and pageCount with type value 4 and no
     * suid. The callback either patches one row (position > 0) or replaces or extends the list
     * (position 0).
     */
    private void getDateList(int count, int pages, final int position) {
        RequestParams params = new RequestParams();
        String ccid = XwgUtils.getUserUUID(this);
        String gid = "";
        if (group != null) {
            // Without a group the gid stays an empty string and is still sent.
            gid = group.getGid();
        }
        QGHttpRequest.getInstance().ccSquareGetlist(this, ccid, pageIndex, pageCount, 4, gid, new QGHttpHandler<SquareListResultBean>(this) {
            @Override
            public void onGetDataSuccess(SquareListResultBean result) {
                // Stored before any null check, so a null result clears listResultBean and
                // initTotalViewData then leaves the header counts unchanged.
                listResultBean = result;
                listview_circle.setRefreshing(false);
                listview_circle.setVisibility(View.VISIBLE);

                if (result != null) {
                    total = result.total;
                    listview_circle.setVisibility(View.VISIBLE);
                    // position > 0 comes from refresh(int): only the matching row is replaced, by
                    // searching the returned page for the same id, and the rest of the list is
                    // left alone.
                    if (position > 0) {
                        listview_circle.setSelection(position + 1);
                        SquareInfo info = list.get(position);
                        if (info != null) {
                            if (!StringUtil.isEmpty(info.get_id())) {
                                SquareInfo uinfo = null;
                                // Linear match by id within the returned page; if the post is not
                                // on that page, uinfo stays null and nothing changes.
                                for (SquareInfo pinfo : result.list) {
                                    if (pinfo != null && !StringUtil.isEmpty(pinfo.get_id())) {
                                        if (info.get_id().equals(pinfo.get_id())) {
                                            uinfo = pinfo;
                                            break;
                                        }
                                    }
                                }

                                if (uinfo != null) {
                                    if (null != list && list.size() > 0) {
                                        list.set(position, uinfo);
                                    }
                                    adapter.setDataList(list);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        // Page 1 means a full reload, so earlier rows are cleared and the adapter
                        // is notified before the new page is added; later pages are appended.
                        if (pageIndex == 1) {
                            if (null != list && list.size() > 0) {

                                list.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }

                        list.addAll(result.list);
                        if (pageIndex == 1) {
                            // Page 1 always gets a blank SquareInfo at index 0, so real posts
                            // start at index 1 and positions from the adapter already count this
                            // entry. hasMore leaves it out when comparing list.size() against
                            // total.
                            list.add(0, new SquareInfo());
                        }
                        adapter.setDataList(list);
                        adapter.notifyDataSetChanged();
                    }
                }

                // Runs after the list update so the header totals reflect the total just read from
                // this response.
                initTotalViewData();

                // With nothing more to fetch, auto load-more is turned off so onLoadMore stops
                // firing; the "no more" text is shown only when total is above zero.
                if (!hasMore()) {
                    if (total > 0) {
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
                // Failure and timeout only stop the refresh indicator and undo loadMore's page
                // increment; the list is left as it was.
                listview_circle.setRefreshing(false);
                if (mode == MODE_LOADMORE && pageIndex > 1) pageIndex -= 1;
            }

            @Override
            public void onNetWorkTimeOut() {
                listview_circle.setRefreshing(false);
                if (mode == MODE_LOADMORE && pageIndex > 1) pageIndex -= 1;
            }
        });
    }

    /**
     * Same flow as the other getDateList, but it sends type value 5 plus suid, so the server
     * returns that user's posts. Changes to the shared flow have to be made in both.
     */
    private void getDateList(int count, int pages, final int position, String suid) {
        RequestParams params = new RequestParams();
        String ccid = XwgUtils.getUserUUID(this);
        String gid = "";
        if (group != null) {
            gid = group.getGid();
        }
        QGHttpRequest.getInstance().ccSquareGetlist(this, ccid, pageIndex, pageCount, 5, gid, suid, new QGHttpHandler<SquareListResultBean>(this) {
            @Override
            public void onGetDataSuccess(SquareListResultBean result) {
                listResultBean = result;
                listview_circle.setRefreshing(false);
                listview_circle.setVisibility(View.VISIBLE);

                if (result != null) {
                    total = result.total;
                    listview_circle.setVisibility(View.VISIBLE);
                    if (position > 0) {
                        listview_circle.setSelection(position + 1);
                        SquareInfo info = list.get(position);
                        if (info != null) {
                            if (!StringUtil.isEmpty(info.get_id())) {
                                SquareInfo uinfo = null;
                                for (SquareInfo pinfo : result.list) {
                                    if (pinfo != null && !StringUtil.isEmpty(pinfo.get_id())) {
                                        if (info.get_id().equals(pinfo.get_id())) {
                                            uinfo = pinfo;
                                            break;
                                        }
                                    }
                                }

                                if (uinfo != null) {
                                    if (null != list && list.size() > 0) {
                                        list.set(position, uinfo);
                                    }
                                    adapter.setDataList(list);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        // Page-1 handling matches the other variant: clear, append, then put the
                        // blank entry at index 0.
                        if (pageIndex == 1) {
                            if (null != list && list.size() > 0) {

                                list.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }

                        list.addAll(result.list);
                        if (pageIndex == 1) {
                            list.add(0, new SquareInfo());
                        }
                        adapter.setDataList(list);
                        adapter.notifyDataSetChanged();
                    }
                }

                initTotalViewData();

                if (!hasMore()) {
                    if (total > 0) {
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
                if (mode == MODE_LOADMORE && pageIndex > 1) pageIndex -= 1;
            }

            @Override
            public void onNetWorkTimeOut() {
                listview_circle.setRefreshing(false);
                if (mode == MODE_LOADMORE && pageIndex > 1) pageIndex -= 1;
            }
        });
    }

    /**
     * Full reload: mode, page and deleteTotal are reset before page 1 is requested, so hasMore
     * starts from the server's fresh total.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 1;
        deleteTotal = 0;
        if (!StringUtil.isEmpty(suid) && !suid.equals(XwgUtils.getUserCCID(this.getApplicationContext()))) {
            getDateList(pageCount * (pageIndex + 1), pageIndex, 0, suid);
        } else {
            getDateList(pageCount * (pageIndex + 1), pageIndex, 0);
        }
    }

    /**
     * Reloads only the page that holds one row, so that row can be patched from the server's copy.
     */
    private void refresh(int position) {
        mode = MODE_REFRESH;
        // The page that holds the row is refetched. Index 0 is the blank entry, so with pageCount
        // 10, position 4 refetches page 1 and position 15 refetches page 2.
        int currentPage = pageIndex;
        pageIndex = position > 0 ? (position - 1) / pageCount + 1 : 1;

        if (!StringUtil.isEmpty(suid) && !suid.equals(XwgUtils.getUserCCID(this.getApplicationContext()))) {
            // position is passed through so the callback takes its single-row branch instead of
            // replacing the list.
            getDateList(pageCount * (pageIndex + 1), pageIndex, position, suid);
        } else {
            getDateList(pageCount * (pageIndex + 1), pageIndex, position);
        }
        // pageIndex is put back right after the request is issued, before any response, so later
        // loadMore calls continue from the page already reached. The request itself already holds
        // the computed page number.
        if (position > 0) {
            pageIndex = currentPage;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_modify_banner) {
        }
    }

    @Override
    public void addSquare(SquareInfo squareInfo) {

    }

    @Override
    public void clickPraise(int position, SquareInfo infoData) {
        if (infoData != null) {
            if (infoData.getLiked() == 0) {
                doPraise(position, infoData, 1);
            } else {
                undoPraise(position, infoData, 1);
            }
        }
    }

    @Override
    public void clickSave(int position, SquareInfo infoData) {
        if (infoData != null) {
            if (infoData.getCollected() == 0) {
                doPraise(position, infoData, 2);
            } else {
                undoPraise(position, infoData, 2);
            }
        }
    }

    @Override
    public void clickTransfer(int position, SquareInfo infoData) {
        if (infoData != null) {
            this.squareInfo = infoData;
        }
    }

    @Override
    public void clickShare(int position, SquareInfo infoData) {
        if (infoData != null) {
            if (!StringUtil.isEmpty(infoData.get_id())) {
                ShareLoveDeleteBean shareLoveDeleteBean = new ShareLoveDeleteBean();
                shareLoveDeleteBean.type = QXTTYPE.SQUARE;
                shareLoveDeleteBean.wx_type = "com";
                shareLoveDeleteBean.rid = infoData.get_id();
                ShareMessageBean shareMessage = new ShareMessageBean();
                shareMessage.url = XwgUtils.getShareUrl(shareLoveDeleteBean);
                shareMessage.title = "" + infoData.getTitle();
                shareLoveDeleteBean.shareMessageBean = shareMessage;
                ShareLoveDelete.activityStart(SquarePublishListNewActivity.this, shareLoveDeleteBean);
            }
        }
    }

    @Override
    public void clickAddFriend(int position, SquareInfo infoData) {

    }

    @Override
    public void clickRecommand(int position, SquareInfo infoData) {
        if (infoData != null) {
            if (!StringUtil.isEmpty(infoData.get_id())) {
            }
        }
    }

    @Override
    public void clickComment(int position, SquareInfo infoData) {
        if (infoData != null) {
            if (!StringUtil.isEmpty(infoData.get_id())) {

                Intent comment_intent = new Intent(SquarePublishListNewActivity.this, CommentActivity.class);
                comment_intent.putExtra("operateType", "1");
                comment_intent.putExtra("square_item_id", infoData.get_id());
                comment_intent.putExtra("position", position);
                comment_intent.putExtra("activity_type", 6);
                comment_intent.putExtra("square_info", infoData);
                startActivity(comment_intent);
            }
        }
    }

    @Override
    public void clickComment(int type, String cid, int position, String reply_content, SquareInfo infoData) {

    }

    @Override
    public void clickDeleteComment(int position, SquareInfo infoData) {

    }

    @Override
    public void clickForword(int position, SquareInfo infoData) {
        if (infoData != null) {
            ccSquareCopy(position, infoData);
        }
    }

    @Override
    public void clickHidden(int position, SquareInfo infoData) {
        if (infoData != null) {
            if (!StringUtil.isEmpty(infoData.get_id())) {
                ccSquareitemHidden(position, infoData);
            }
        }
    }

    @Override
    public void clickFollow(int position, SquareInfo infoData) {

    }

    @Override
    public void clickUpdate(int position, SquareInfo infoData) {
        if (infoData != null) {
            if (!StringUtil.isEmpty(infoData.get_id())) {
                PublishSqaureActivity.actionStart(this, infoData, 6, position, group);
            }
        }
    }

    @Override
    public void clickMoveUp(int position, SquareInfo infoData) {

    }

    @Override
    public void clickMoveDown(int position, SquareInfo infoData) {

    }

    @Override
    public void clickTop(int position, SquareInfo infoData) {

    }

    @Override
    public void clickPublic(int position, SquareInfo infoData) {

    }

    @Override
    public void clickResend(int position, SquareInfo infoData) {
        if (infoData != null) {
            if (!StringUtil.isEmpty(infoData.get_id())) {
                SquareReSendPackagesActivity.actionStart(this, infoData, 6, position, group);
            }
        }
    }

    @Override
    public void clickDelete(int position, SquareInfo infoData) {
        if (infoData != null) {
            if (!StringUtil.isEmpty(infoData.get_id())) {
                ccSquareitemDelete(position, infoData);
            }
        }
    }

    @Override
    public void clickReceive(int position, SquareInfo infoData) {

    }

    @Override
    public void clickCopyLinkUrl(SquareInfo infoData) {

    }

    @Override
    public void clickDownloadLinkCode(SquareInfo infoData) {

    }

    private void initBannerDefaultView() {
    }

    /**
     * Empty paths are ignored. Otherwise the URL is resized through getQiNiuAppointSizeUrl to
     * screen width by 600 before loading into the banner.
     */
    private void initBannerView(String url) {
        if (!StringUtil.isEmpty(url)) {
            url = XwgUtils.getQiNiuAppointSizeUrl(url, 1, XwgcApplication.getInstance().screen_width, 600, true);
            ImageLoader.getInstance().displayImage(url, image_banner, ImageUtil.getImageOption());
        }
    }

    /**
     * For another user the avatar URL is built from suid, the name comes from the intent and the
     * title uses str_xwg_380. Otherwise the current user's contact record supplies the avatar and
     * name and the title uses str_xwg_381. Any exception is printed and leaves the header partly
     * filled.
     */
    private void initHeadDataView() {
        try {
            if (!StringUtil.isEmpty(suid) && !suid.equals(XwgUtils.getUserCCID(this.getApplicationContext()))) {
                String headUrl = ImageUtil.getQiniuHeadUrl(suid, 328);
                ImageLoader.getInstance().displayImage(headUrl, head_image, new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_icon)
                        .showImageForEmptyUri(R.drawable.default_icon)
                        .showImageOnFail(R.drawable.default_icon)
                        .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer(20)).build());
                if (!StringUtil.isEmpty(name)) {
                    tv_nick_name.setText(name);
                }
                changeCenterContent(getString(R.string.str_xwg_380));
            } else {
                Contactinfo cti = XwgUtils.getUserInfo(getApplicationContext(),
                        XwgUtils.getUserCCID(this.getApplicationContext()));
                // A missing contact record leaves the own-user header and title unset.
                if (cti != null) {
                    String headImgUrl = ImageUtil.getQiniuHeadUrl(cti.getCcid(), 328);
                    ImageLoader.getInstance().displayImage(headImgUrl, head_image, new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.default_icon)
                            .showImageForEmptyUri(R.drawable.default_icon)
                            .showImageOnFail(R.drawable.default_icon)
                            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                            .displayer(new RoundedBitmapDisplayer(20)).build());
                    tv_nick_name.setText(cti.getName());
                    changeCenterContent(getString(R.string.str_xwg_381));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the avatar straight from the faceimg URL instead of building one from an id, and sets
     * the name when one was passed.
     */
    private void initOtherHeadDataView() {
        try {
            if (!StringUtil.isEmpty(faceimg)) {
                ImageLoader.getInstance().displayImage(faceimg, head_image, new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_icon)
                        .showImageForEmptyUri(R.drawable.default_icon)
                        .showImageOnFail(R.drawable.default_icon)
                        .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer(20)).build());
            }
            if (!StringUtil.isEmpty(name)) {
                tv_nick_name.setText(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The post count and the date line both use total, while the liked, saved and shared texts use
     * the counts in the last response. Nothing changes until a response has been stored.
     */
    private void initTotalViewData() {
        if (listResultBean != null) {
            String publish = String.format(getString(R.string.str_space_368), "" + XwgUtils.getNumText(total));
            tv_publish.setText(publish);
            String praise = String.format(getString(R.string.str_space_369), "" + XwgUtils.getNumText(listResultBean.be_liked_count));
            tv_praise.setText(praise);
            String save = String.format(getString(R.string.str_space_370), "" + XwgUtils.getNumText(listResultBean.be_saved_count));
            tv_save.setText(save);
            String share = String.format(getString(R.string.str_space_371), "" + XwgUtils.getNumText(listResultBean.be_shared_count));
            tv_share.setText(share);
            String date = String.format(getString(R.string.str_space_449), "" + XwgUtils.getNumText(total));
            tv_date.setText(date);

            // Each badge row is shown with its raw count only when the count is above zero and is
            // hidden otherwise.
            if (listResultBean.be_liked_count > 0) {
                home_praise.setVisibility(View.VISIBLE);
                praiseCount.setText("" + listResultBean.be_liked_count);
            } else {
                home_praise.setVisibility(View.GONE);
            }
            if (listResultBean.be_saved_count > 0) {
                home_save.setVisibility(View.VISIBLE);
                saveCount.setText("" + listResultBean.be_saved_count);
            } else {
                home_save.setVisibility(View.GONE);
            }
            if (listResultBean.be_shared_count > 0) {
                home_share.setVisibility(View.VISIBLE);
                shareCount.setText("" + listResultBean.be_shared_count);
            } else {
                home_share.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fans above zero get a formatted label; zero or a negative value clears the text.
     */
    private void initFunsCount(int fans) {
        if (fans > 0) {
            String follow = String.format(getString(R.string.str_space_388), "" + XwgUtils.getNumText(fans));
            tv_follow.setText(follow);
        } else {
            tv_follow.setText("");
        }
    }

    @Override
    public void clickItem(int type, int position, SquareInfo infoData) {
        try {
            if (type == 6) {
                if (null != list && list.size() > 0) {
                    if (position < list.size()) {
                        list.set(position, infoData);
                        adapter.setDataList(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        refresh();
                    }
                } else {
                    refresh();
                }
            } else {
                refresh();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes on the server; on status 1 it toasts and hands the item to the subject's
     * deleteSquare instead of editing the list here. Any other status opens a message dialog.
     */
    private void ccSquareitemDelete(int position, final SquareInfo infoData) {
        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        String gid = "";
        if (group != null) {
            gid = group.getGid();
        }
        QGHttpRequest.getInstance().ccSquareitemDelete(getApplicationContext(), uuid, gid, infoData.get_id(), new QGHttpHandler<StatusBean>(getApplicationContext(), false) {

            @Override
            public void onGetDataSuccess(StatusBean data) {
                if (data.getStatus() == 1) {
                    Utils.showToast(getApplicationContext(), "删除成功");
                    SquareClassUserSubject.getInstance().deleteSquare(infoData);
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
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
     * Same flow as ccSquareitemDelete but calls ccSquaresetBan, so a hidden post also leaves the
     * list through the subject's deleteSquare.
     */
    private void ccSquareitemHidden(int position, final SquareInfo infoData) {
        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        String gid = "";
        if (group != null) {
            gid = group.getGid();
        }
        QGHttpRequest.getInstance().ccSquaresetBan(getApplicationContext(), uuid, gid, infoData.get_id(), new QGHttpHandler<StatusBean>(getApplicationContext(), false) {

            @Override
            public void onGetDataSuccess(StatusBean data) {
                if (data.getStatus() == 1) {
                    Utils.showToast(getApplicationContext(), "屏蔽成功");
                    SquareClassUserSubject.getInstance().deleteSquare(infoData);
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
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

    private void unFollow(final int position, final SquareInfo infoData) {

    }

    private void addFollow(int position, SquareInfo infoData) {
    }

    /**
     * Sets tag type 1 (like) or 2 (collect). On status 1 the local count goes up by one and the
     * flag is set to 1, so the row updates without a reload. Example: 7 likes become 8.
     */
    private void doPraise(final int position, final SquareInfo info, final int type) {
        //type	 点赞类型：1 点赞，2：收藏
        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        String rid = info.get_id();
        String gid = "";
        if (group != null) {
            gid = group.getGid();
        }
        QGHttpRequest.getInstance().squareSetTag(getApplicationContext(), uuid, gid, rid, type, new QGHttpHandler<StatusBean>(getApplicationContext(), false) {

            @Override
            public void onGetDataSuccess(StatusBean data) {
                if (data.getStatus() == 1) {
                    if (type != 1) {
                        if (type == 2) {
                            Utils.showToast(getApplicationContext(), "收藏成功");
                            int collected = info.getCollects() + 1;
                            info.setCollects(collected);
                            info.setCollected(1);
                        }
                    } else {
                        Utils.showToast(getApplicationContext(), "赞成功");
                        int praise = info.getLike() + 1;
                        info.setLike(praise);
                        info.setLiked(1);
                    }

                    // Reached for any type on status 1; the item with its changed counts goes to
                    // the subject under type 6 and the row position.
                    SquareClassUserSubject.getInstance().clickItem(6, position, info);
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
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
     * Mirror of doPraise: on status 1 the count goes down by one and the flag goes to 0. Unlike
     * doPraise, the subject hears only for type 1 or 2.
     */
    private void undoPraise(final int position, final SquareInfo info, final int type) {
        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        String rid = info.get_id();
        String gid = "";
        if (group != null) {
            gid = group.getGid();
        }
        QGHttpRequest.getInstance().squareUnSetTag(getApplicationContext(), uuid, gid, rid, type, new QGHttpHandler<StatusBean>(getApplicationContext(), false) {

            @Override
            public void onGetDataSuccess(StatusBean data) {
                if (data.getStatus() == 1) {
                    // Undoing a collect or a like passes the updated item on as clickItem.
                    if (type != 1) {
                        if (type == 2) {
                            Utils.showToast(getApplicationContext(), "取消收藏成功");
                            int collected = info.getCollects() - 1;
                            info.setCollects(collected);
                            info.setCollected(0);
                            SquareClassUserSubject.getInstance().clickItem(6, position, info);
                        }
                    } else {
                        Utils.showToast(getApplicationContext(), "取消赞成功");
                        int praise = info.getLike() - 1;
                        info.setLike(praise);
                        info.setLiked(0);
                        SquareClassUserSubject.getInstance().clickItem(6, position, info);
                    }
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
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
     * position is not used; the forward result only produces a toast or a message dialog.
     */
    private void ccSquareCopy(final int position, final SquareInfo infoData) {
        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        String gid = "";
        if (group != null) {
            gid = group.getGid();
        }
        QGHttpRequest.getInstance().ccSquaresetCopy(getApplicationContext(), uuid, gid, infoData.get_id(), new QGHttpHandler<StatusBean>(getApplicationContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean data) {
                if (data.getStatus() == 1) {
                    Utils.showToast(getApplicationContext(), "转发成功");
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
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

    private void ccSquareitemSetAccessibility(final int position, SquareInfo infoData) {
    }

    @Override
    public void clickDownloadFile(MediaData2Bean fileInfo) {
        if (fileInfo != null) {
            downloadOrOpenFile2(fileInfo);
        }
    }

    private MediaData2Bean fileInfo;
    private LoadingDialog dialog;

    /**
     * The file is kept in a field first, so downloadSuccess and the handler can run this method
     * again with it. Without storage permission, permission is requested with code 3 and the
     * method returns.
     */
    private void downloadOrOpenFile2(MediaData2Bean fileInfo) {

        this.fileInfo = fileInfo;

        boolean granted_storage = PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!granted_storage) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }

        if (fileInfo != null) {
            if (!StringUtil.isEmpty(fileInfo.getMedia())) {

                // When the file already exists under its media, extension and title it is opened;
                // otherwise a loading dialog is shown and the download starts with this activity
                // as listener.
                boolean isFileExist = XwgUtils.isFileExistExt(this, fileInfo.getMedia(), fileInfo.getExt(), fileInfo.getTitle(), 3);
                if (isFileExist) {
                    XwgUtils.openFileExtName3(this, fileInfo.getMedia(), fileInfo.getExt(), fileInfo.getTitle(), 3);
                } else {
                    if (dialog == null) {
                        // The loading dialog is created once and reused by later downloads.
                        dialog = new LoadingDialog(this);
                    }
                    dialog.loadingSoft();
                    DownloadFileManager.getInstance().downLoadResFile(this, fileInfo.getMedia(), fileInfo.getTitle(), fileInfo.getExt(), fileInfo.getTitle(), true, this);
                }
            }
        }
    }

    @Override
    public void downloadSuccess(String filePath, boolean autoOpen) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        if (fileInfo != null) {
            downloadOrOpenFile2(fileInfo);
        }
    }

    @Override
    public void downloadFailed(String url, int failErrorState, boolean ifUrlNotExist) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    private void cloudTransceiverReceivePackage(int position, SquareInfo infoData) {
    }


    @Override
    public void refreshData(int type) {
        refresh();
    }

    @Override
    public void refreshSquare(int type, int position) {
        if (type == 6) {
            refresh(position);
        }
    }

    @Override
    public void deleteSquare(SquareInfo squareInfo) {

        if (null != list && !StringUtil.isEmpty(squareInfo.get_id()) && list != null
                && list.size() > 0) {
            SquareInfo info = null;
            for (SquareInfo item : list) {
                if (squareInfo != null && !StringUtil.isEmpty(squareInfo.get_id())
                        && item != null && !StringUtil.isEmpty(item.get_id())) {
                    if (item.get_id().equals(squareInfo.get_id())) {
                        info = item;
                        break;
                    }
                }
            }
            if (info != null) {
                // The entry found in the list is removed, so the removal does not depend on the
                // passed instance.
                list.remove(info);
                deleteTotal++;
            }

        }

        // A non-empty list is redrawn; an empty one hides the list and reloads from page 1, and
        // that reload also resets deleteTotal.
        if (null != list && list.size() > 0) {
            listview_circle.setVisibility(View.VISIBLE);

            adapter.setDataList(list);
            adapter.notifyDataSetChanged();
        } else {
            listview_circle.setVisibility(View.GONE);
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the shared subject so it gets no callbacks after destruction.
        SquareClassUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void modifySquareBanner(String path) {
        initBannerView(path);
    }

    @Override
    public void modifySquare(SquareInfo squareInfo) {

    }

    @Override
    public void clickRecall(int position, SquareInfo infoData) {
        if (infoData != null) {
            if (!StringUtil.isEmpty(infoData.get_id())) {
                String uuid = XwgUtils.getUserUUID(getApplicationContext());
                String gid = "";
                if (group != null) {
                    gid = group.getGid();
                }
                QGHttpRequest.getInstance().squareRecall(getApplicationContext(), uuid, gid, infoData.get_id(), new QGHttpHandler<StatusBean>(getApplicationContext(), true) {
                    @Override
                    public void onGetDataSuccess(StatusBean data) {
                        if (data.getStatus() == 1) {
                            Utils.showToast(getApplicationContext(), "撤回成功");
                            infoData.setStatus(0);
                            SquareClassUserSubject.getInstance().clickItem(6, position, infoData);
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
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
    }


    /**
     * Handles UI messages: 10001 reruns the open-or-download step for the stored file, 10002 shows
     * the string in msg.obj as a toast, and 10003 shows a dialog whose content comes from
     * str_space_600.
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
                    Utils.showToast(SquarePublishListNewActivity.this, (String) msg.obj);
                    break;
                case 10003:

                    // Dialog errors are caught and printed so a failure while building it does not
                    // end the message handling.
                    try {
                        String des = (String) msg.obj;
                        String format = getString(R.string.str_space_600);
                        new CommonDialogNew2.Builder(SquarePublishListNewActivity.this)
                                .setTitle(getString(R.string.str_space_81))
                                .setContent(format)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void downloadSquareCode(SquareInfo infoData, int activityType) {
        if (activityType == 6) {
            handler.obtainMessage(10003, "请在您的手机相册中查看下载的二维码图片。").sendToTarget();
        }
    }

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

    private void ccSquareGetInfo() {
    }

    private void ccSquareRecommandDelete(int position, SquareInfo infoData) {
    }

    private void ccSquareRecommandAdd(int position, SquareInfo infoData) {
    }
}
