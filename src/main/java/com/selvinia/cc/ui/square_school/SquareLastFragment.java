/*
 * Shows one group's square posts as a paged list that the list view itself never scrolls, and
 * applies row actions such as praise, collect, pin, delete, hide, recall, forward and file
 * download. initData binds the adapter to the shared `list` and schedules refresh. getDateList
 * then asks the server for a page by user uuid and group pid, and its success handler replaces,
 * appends to or patches `list`. onScrollToEnd calls loadMore for later pages, with `pageIndex`,
 * `total`, `deleteTotal`, `mode` and `loadingMore` as the paging state. Most row actions send a
 * request and, on success, hand the changed post to SquareSchoolUserSubject. This fragment is
 * registered with that subject, and its clickItem, deleteSquare and refreshData overrides patch or
 * reload the list.
 */
package com.selvinia.cc.ui.square_school;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.CompaignSquareCommentBean;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.ShowInfo;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.SquareListResultBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.compaign.widget.CustomScrollView;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.SelectOrganizationNewActivity;
import com.selvinia.cc.ui.observer.FollowObserver;
import com.selvinia.cc.ui.observer.ShowObserver;
import com.selvinia.cc.ui.observer.ShowUserSubject;
import com.selvinia.cc.ui.observer.SquareSchoolObserver;
import com.selvinia.cc.ui.observer.SquareSchoolUserSubject;
import com.selvinia.cc.ui.observer.SwitchUserDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.square_class.ISquareViewNew;
import com.selvinia.cc.ui.widget.MyRecyclerView;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

/**
 * Fragment acting as observer, comment view, square view and download listener at once. Many of
 * the interface callbacks have empty bodies, so events of those kinds have no effect here.
 */
public class SquareLastFragment extends BaseFragment implements ShowObserver, FollowObserver, IFCommentView, View.OnClickListener, ISquareViewNew, SwitchUserDataObserver, SquareSchoolObserver, DownloadFileManager.DownloadFileListener {

    /**
     * Vertical scrolling is disabled on this list in initData, so it only lays out rows.
     */
    private MyRecyclerView listView;
    private EditText etContent;
    private View layout_comment_view;
    /**
     * Built in findViews with this fragment as its view, so comment results come back through
     * commentSuccess and the other comment callbacks.
     */
    private CommentPresenter presenter;
    private SquareEventRecyclerViewAdapter eventAdapter;
    private TextView nodata;
    private Mygroup group;
    private String id_2;
    private int operateType;
    private String commentId;
    private CustomScrollView scrollView;
    /**
     * Values stored in `mode`; refresh and refresh(int) set MODE_REFRESH and loadMore sets
     * MODE_LOADMORE, and getDateList only tests for MODE_LOADMORE.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Single backing list shared with the adapter; it is changed in place and then handed back
     * through setDataList before each notify.
     */
    private ArrayList<SquareInfo> list = new ArrayList<>();
    /**
     * Rows asked for per page, and the divisor refresh(int) uses to turn a row index into a page
     * number.
     */
    private int pageCount = 10;
    /**
     * One-based page last requested; 1 marks a full reload, which lets the success handler clear
     * the list before adding rows.
     */
    private int pageIndex = 1;
    private int mode;
    /**
     * Row count the server reported for the group. It is set only when a page comes back with
     * rows, and refresh and switchUser reset it to 0.
     */
    private int total;
    /**
     * Rows removed locally since the list was last cleared. hasMore subtracts it so that removed
     * rows are not counted as rows still to fetch.
     */
    private int deleteTotal;
    /**
     * Set while a load-more request is in flight, so that repeated end-of-scroll events start only
     * one request.
     */
    private boolean loadingMore;
    private TextView footerview_nto_getMore_tv, footerview_nto_noMore_tv;
    View footerView;
    private LinearLayout layout_square_no;
    private TextView tv_square_no;
    private ImageView iv_square_no;
    private int type;
    private int expired = 0;
    /**
     * Row picked in clickForword, kept with `info` until onActivityResult gets the chosen target
     * group.
     */
    private int position;
    private SquareInfo info;
    /**
     * Last file asked for. The permission callback and downloadSuccess reuse it to retry or to
     * open the finished download.
     */
    private MediaData2Bean fileInfo;
    /**
     * Loading dialog, created on the first download and reused after that.
     */
    private LoadingDialog dialog;
    private void refreshScroll() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void findViews() {
        listView = (MyRecyclerView) view.findViewById(R.id.hot_list_view);
        etContent = view.findViewById(R.id.etContent);
        layout_comment_view = view.findViewById(R.id.layout_comment_view);
        presenter = new CommentPresenter(new ImplContentDataMode(), this);
        nodata = view.findViewById(R.id.no_data);
        // The footer row is inflated on its own, while the two footer text views below are looked
        // up in the fragment layout.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footerview_nto, null);
        footerview_nto_getMore_tv = view.findViewById(R.id.footerview_nto_getMore_tv);
        footerview_nto_noMore_tv = view.findViewById(R.id.footerview_nto_noMore_tv);
        layout_square_no = view.findViewById(R.id.layout_square_no);
        tv_square_no = (TextView) view.findViewById(R.id.tv_square_no);
        iv_square_no = (ImageView) view.findViewById(R.id.iv_square_no);
        // Placeholder shown whenever the group has no posts or no group pid is known.
        tv_square_no.setText(getContext().getString(R.string.str_xwg_384));
        iv_square_no.setImageResource(R.drawable.icon_square_no);
    }

    @Override
    public void setListener() {
        view.findViewById(R.id.send).setOnClickListener(this);
        // Each registration here is matched by an unregister in onDestroy.
        ShowUserSubject.getInstance().registerDataSubject(this);
        SwitchUserManagerSubject.getInstance().registerDataSubject(this);
        // Unregistering first means a repeated setListener call does not add this fragment to the
        // subject a second time.
        SquareSchoolUserSubject.getInstance().unregisterDataSubject(this);
        SquareSchoolUserSubject.getInstance().registerDataSubject(this);
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        final TextView tvTitle = (TextView) view.findViewById(R.id.content);

        // The arguments must carry a serializable "group". If that value is null, getDateList
        // sends no request and only shows the empty placeholder.
        group = (Mygroup) getArguments().getSerializable("group");
        // The list never scrolls by itself. Paging depends on onScrollToEnd, not on the
        // RecyclerView's own scroll events.
        LinearLayoutManager manager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {       //禁止RecyclerView滚动
                return false;
            }
        };
        listView.setLayoutManager(manager);
        // The adapter takes the `list` reference, this fragment as its click target and the
        // current scrollView, so setScrollView must run before initData for the adapter to see it.
        eventAdapter = new SquareEventRecyclerViewAdapter(getContext(), list, this, scrollView, 1);//每条中的一些状态、点赞等事件的点击
        eventAdapter.setShowFollow(true);

        eventAdapter.setGroup(group);
        listView.setAdapter(eventAdapter);
        // The first load is posted 30 ms later through the handler instead of being called at
        // once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 30);
    }

    //加载更多
    private void loadMore() {
        // The guard is cleared only by the request callbacks (success, failure, timeout), not by
        // this method.
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        // pageIndex is advanced before the call and passed to getDateList as the page to fetch.
        mode = MODE_LOADMORE;
        pageIndex++;
        // With pageIndex moved from 1 to 2, this asks for page 2 and passes position 0, so new
        // rows are appended rather than one row being swapped.
        getDateList(pageCount * pageIndex + pageCount, pageIndex, 0);
    }

    /**
     * Example: total 25 and 3 rows deleted locally leave 22 expected; with 20 loaded, 20 < 22
     * gives true. After the next page adds 2 rows, 22 < 22 gives false.
     */
    protected boolean hasMore() {
        if (list == null) {
            return false;
        } else {
            return list.size() < total - deleteTotal;
        }
    }

    /**
     * Fetches page `start` of the group's posts. A `position` above 0 turns the reply into a
     * one-row update; 0 means a full or appended load.
     */
    private void getDateList(int last, int start, final int position) {


        RequestParams params = new RequestParams();
        String pid = XwgUtils.getUserUUID(getContext());
        String pgid = "";

        if (null != group) {
            pgid = group.getPid();
        }
        // Without a group pid no request is sent. The placeholder shows only when nothing has
        // loaded yet (page 1 and total 0).
        if (StringUtil.isEmpty(pgid)) {
            if (pageIndex == 1 && total == 0) {
                layout_square_no.setVisibility(View.VISIBLE);
            } else {
                layout_square_no.setVisibility(View.GONE);
            }
            return;
        }

        // Captured at call time so the failure handlers check the mode of this request, not one
        // started later.
        final boolean isLoadMore = mode == MODE_LOADMORE;
        final int requestedPage = start;
        // Asks for pageCount rows starting at page `start`; the reply arrives on one of the three
        // overrides below.
        QGHttpRequest.getInstance().ccSquareGetlist2(getContext(), pid, start, pageCount, 1, pgid, new QGHttpHandler<SquareListResultBean>(getContext()) {

            @Override
            public void onGetDataSuccess(final SquareListResultBean bean) {
                // Cleared first so that an exception later in this handler cannot leave load-more
                // blocked.
                loadingMore = false;
                try {
                    listView.setVisibility(View.VISIBLE);
                    if (bean != null) {
                        // The admin value from each reply is stored application-wide. Note that
                        // `bean.list` is read even when bean is null; the catch below only prints
                        // the resulting exception.
                        XwgcApplication.getInstance().admin = bean.admin;
                    }
                    // A page with no rows leaves `total` at its old value, so after a refresh the
                    // placeholder check below sees 0.
                    if (bean.list != null && bean.list.size() > 0) {

                        total = bean.total;
                        listView.setVisibility(View.VISIBLE);
                        // Single-row reload from refresh(int). The reply page is searched for a
                        // post with the same _id, and only that row is replaced; no match leaves
                        // the list unchanged.
                        if (position > 0) {
                            SquareInfo oldInfo = list.get(position);
                            // Scrolls one past the index, to the position after the reloaded row.
                            listView.smoothScrollToPosition(position + 1);

                            if (oldInfo != null && !StringUtil.isEmpty(oldInfo.get_id())) {
                                for (SquareInfo square : bean.list) {
                                    if (square != null && !StringUtil.isEmpty(square.get_id())) {
                                        if (oldInfo.get_id().equals(square.get_id())) {
                                            list.set(position, square);
                                            eventAdapter.setDataList(list);
                                            eventAdapter.notifyDataSetChanged();
                                            break;
                                        }

                                    }
                                }
                            }

                        } else {
                            // A reply for page 1 replaces the whole list, and the local delete
                            // count starts again from zero because the counts restart.
                            if (pageIndex == 1 && list != null && list.size() > 0) {
                                list.clear();
                                deleteTotal = 0;
                            }
                            // For later pages the rows are appended after those already held.
                            list.addAll(bean.list);
                            eventAdapter.setDataList(list);
                            eventAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty first page clears stale rows, so a group that became empty
                        // shows no leftovers.
                        if (pageIndex == 1 && list != null && list.size() > 0) {
                            list.clear();
                            deleteTotal = 0;
                        }
                    }
                    if (list != null && list.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.GONE);
                    }
                    // The no-more footer shows only when the loaded count equals the server total
                    // exactly.
                    if (list != null && list.size() > 0 && list.size() == total) {
                        footerview_nto_getMore_tv.setVisibility(View.GONE);
                        footerview_nto_noMore_tv.setVisibility(View.VISIBLE);
                        footerview_nto_noMore_tv.setText(getString(R.string.str_getMoreData_1));
                        layout_square_no.setVisibility(View.GONE);
                    } else {
                        footerview_nto_getMore_tv.setVisibility(View.GONE);
                    }
                    if (pageIndex == 1 && total == 0) {
                        layout_square_no.setVisibility(View.VISIBLE);
                    } else {
                        layout_square_no.setVisibility(View.GONE);
                    }

                    refreshScroll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkFailure() {
                loadingMore = false;
                // Rolls the page back only for a load-more whose page is still current. Example:
                // loadMore moves 1 to 2, the request fails, pageIndex returns to 1 and the next
                // scroll asks for page 2 again. A refresh in between has reset pageIndex, so no
                // rollback happens.
                if (isLoadMore && pageIndex == requestedPage) {
                    pageIndex--;
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                loadingMore = false;
                if (isLoadMore && pageIndex == requestedPage) {
                    pageIndex--;
                }
            }
        });
    }

    /**
     * Full reload: page 1, with total cleared so the placeholder logic works from fresh counts.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 1;
        total = 0;
        getDateList(pageCount * pageIndex + pageCount, pageIndex, 0);
    }

    /**
     * Reloads one row after it changed elsewhere. With pageCount 10, an index of 0 to 9 fetches
     * page 1 and index 14 fetches page 2. Only index 0 resets pageIndex, since that reload
     * replaces the whole list.
     */
    private void refresh(int index) {
        mode = MODE_REFRESH;
        if (index == 0) {
            pageIndex = 1;
        }
        // The mode is REFRESH, so a failed row reload never rolls pageIndex back.
        getDateList(pageCount * pageIndex + pageCount, index / pageCount + 1, index);
    }

    @Override
    public void addFollowFriend(String friendUuid) {
        // Follow changes pass 0 for an added friend and 1 for a removed one.
        updateFollowData(friendUuid, 0);
    }

    @Override
    public void removeFollowFriend(String friendUuid) {
        updateFollowData(friendUuid, 1);
    }

    private void updateFollowData(String friendUuid, int type) {
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops all three registrations made in setListener, so broadcasts no longer reach this
        // fragment after it is destroyed.
        ShowUserSubject.getInstance().unregisterDataSubject(this);
        SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
        SquareSchoolUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //=========================================================================================================评论开始
    @Override
    public String getCommentMsg() {
        // Trimmed, so input made only of spaces reads as an empty message.
        return etContent.getText().toString().trim();
    }

    @Override
    public void setCommentMsg(String msg) {
        etContent.setText(msg);
    }

    @Override
    public void clearCommentMsg() {
        etContent.setText("");
    }

    @Override
    public void commentSuccess(ArrayList<CommentBean> commentList) {
    }

    @Override
    public void commentSuccess(String xid) {
        // After a comment is sent, the input is hidden and cleared and the list reloads from page
        // 1 to show server state.
        Utils.showToast(getContext(), "发送成功");
        XwgUtils.hideSoftInput(getActivity());
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);
        refresh();
    }

    @Override
    public void deleteComment(String id, int position) {
    }

    @Override
    public void dismissProgress() {
    }

    @Override
    public void showProgress() {
    }

    protected String getEmptyViewDesc() {
        return "";
    }

    private void sendComment() {
    }

    @Override
    public void clickLast() {

    }

    @Override
    public void onClick(View v) {
        // The send button is the only view that gets this fragment as its click listener in
        // setListener.
        switch (v.getId()) {
            case R.id.send:
                sendComment();
                break;
        }
    }

    @Override
    public void clickBack() {
        layout_comment_view.setVisibility(View.GONE);
    }

    @Override
    public void commentFaile(String error) {

    }

    //==========================================================================================================评论结束

    @Override
    public void refreshData() {
        // Broadcast reload with no type; it always starts again from page 1.
        refresh();
    }

    @Override
    public void sendMessageSuccess(MessageInfo info) {

    }

    @Override
    public void sendMessageFailed(MessageInfo info) {

    }

    @Override
    public void addSquare(SquareInfo info) {

    }

    @Override
    public void deleteSquare(SquareInfo info) {

        // Matches by _id, so a null or empty id in the broadcast post removes nothing.
        if (null != list && !StringUtil.isEmpty(info.get_id())) {
            if (null != list && list.size() > 0) {
                for (SquareInfo list_info : list) {
                    if (list_info != null && !StringUtil.isEmpty(list_info.get_id())) {
                        if (list_info.get_id().equals(info.get_id())) {
                            // Breaking right after the removal keeps the for-each iterator from
                            // advancing over a changed list, which would throw
                            // ConcurrentModificationException.
                            list.remove(list_info);
                            // Counted so that hasMore still compares the right numbers after this
                            // local removal.
                            deleteTotal++;
                            break;
                        }
                    }
                }
            }
        }
        if (list != null && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            eventAdapter.setDataList(list);
            eventAdapter.notifyDataSetChanged();
        } else {
            listView.setVisibility(View.GONE);
            deleteTotal = 0;
            refresh();
        }
    }

    @Override
    public void clickRank(int position) {

    }

    @Override
    public void clickPraise(int position, SquareInfo info) {
        if (info == null) return;
        // A liked value of 0 means not yet liked. Type 1 selects likes on the shared tag
        // endpoints, while clickSave uses type 2 for collections.
        if (info.getLiked() == 0) {
            doPraise(position, info, 1);
        } else {
            undoPraise(position, info, 1);
        }
    }

    @Override
    public void clickComment(int position, SquareInfo info) {
        if (info == null || StringUtil.isEmpty(info.get_id())) return;
        // Hands the row, its index and the group to CommentActivity. operateType goes as a String
        // while activity_type goes as an int.
        startActivity(new Intent(getContext(), CommentActivity.class).putExtra("operateType", "1").putExtra("square_item_id", info.get_id()).putExtra("position", position).putExtra("activity_type", 1).putExtra("square_info", info).putExtra("group", group));
    }

    @Override
    public void clickMoveUp(int position, SquareInfo info) {

    }

    @Override
    public void clickMoveDown(int position, SquareInfo info) {

    }

    @Override
    public void clickCopyLinkUrl(SquareInfo info) {

    }

    @Override
    public void clickDownloadLinkCode(SquareInfo info) {

    }

    //点赞
    private void doPraise(final int position, final SquareInfo info, final int type) {
        String pid = XwgUtils.getUserUUID(getContext());
        String id = info.get_id();
        String pgid = "";
        if (null != group) {
            pgid = group.getPid();
        }


        // Sends the tag for this post in the current group; `type` chooses like (1) or collect
        // (2).
        QGHttpRequest.getInstance().squareSetTag2(getContext(), pid, pgid, id, type, new QGHttpHandler<StatusBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(StatusBean dataBeanList) {
                // Status 1 is success. Counts and flags are changed on the shared SquareInfo
                // object only after the server agrees, so network errors leave them untouched.
                if (dataBeanList.getStatus() == 1) {
                    if (type == 1) {
                        Utils.showToast(getContext(), "赞成功");
                        int like = info.getLike() + 1;
                        info.setLike(like);
                        info.setLiked(1);

                    } else if (type == 2) {
                        Utils.showToast(getContext(), "收藏成功");
                        int like = info.getCollects() + 1;
                        info.setCollects(like);
                        info.setCollected(1);

                    }

                    // Broadcasts the changed post as a type-1 item update at its position.
                    // clickItem in this class applies such updates to `list`.
                    SquareSchoolUserSubject.getInstance().clickItem(1, position, info);

                } else {

                    // Any other status shows the server's message in a dialog, and the local
                    // counts stay unchanged.
                    DialogNewActivity.actionStart(getContext(), dataBeanList.getMessage());

                }

            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getContext(), "网络连接超时，请重试");
            }
        });


    }

    //取消赞
    private void undoPraise(final int position, final SquareInfo info, final int type) {
        String pid = XwgUtils.getUserUUID(getContext());
        String id = info.get_id();
        String pgid = "";
        if (null != group) {
            pgid = group.getPid();
        }

        // Mirror of doPraise: removes the like or collect tag, and on success lowers the matching
        // count by one.
        QGHttpRequest.getInstance().squareUnSetTag2(getContext(), pid, pgid, id, type, new QGHttpHandler<StatusBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(StatusBean dataBeanList) {
                if (dataBeanList.getStatus() == 1) {
                    if (type == 1) {
                        Utils.showToast(getContext(), "取消赞成功");
                        int like = info.getLike() - 1;
                        info.setLike(like);
                        info.setLiked(0);

                    } else if (type == 2) {

                        Utils.showToast(getContext(), "取消收藏成功");
                        int like = info.getCollects() - 1;
                        info.setCollects(like);
                        info.setCollected(0);

                    }
                    // Same type-1 broadcast as doPraise, so every observer shows the updated
                    // counts.
                    SquareSchoolUserSubject.getInstance().clickItem(1, position, info);


                } else {
                    DialogNewActivity.actionStart(getContext(), dataBeanList.getMessage());
                }

            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getContext(), "网络连接超时，请重试");
            }
        });


    }

    private void addFollow(int position, SquareInfo info) {

    }

    private void unFollow(int position, SquareInfo info) {

    }

    @Override
    public void onScrollToStart() {

    }

    @Override
    public void onScrollToEnd() {
        if (!isHidden()) {
            // With an empty list the placeholder shows and both footer texts hide; no page is
            // requested.
            if (null != list && list.size() > 0) {
                layout_square_no.setVisibility(View.GONE);
                // Paging is driven by the end-of-scroll callback. More pages are requested while
                // hasMore reports rows beyond those loaded. Nothing loads while the fragment is
                // hidden.
                if (eventAdapter != null && hasMore()) {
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
            } else {
                footerview_nto_getMore_tv.setVisibility(View.GONE);
                footerview_nto_noMore_tv.setVisibility(View.GONE);
                layout_square_no.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void refreshData(int type) {
        // Only type 1 reloads. The list hides until the reply makes it visible again.
        if (type == 1) {
            listView.setVisibility(View.GONE);
            refresh();
        }
    }

    @Override
    public void clickUpdate(int position, SquareInfo info) {
        if (info == null || StringUtil.isEmpty(info.get_id())) return;
        // Opens the editor with this post, mode 1, its index and the group.
        PublishSqaureActivity.actionStart(getActivity(), info, 1, position, group);
    }

    @Override
    public void modifySquareBanner(String banner) {

    }

    @Override
    public void clickAddFriend(int position, SquareInfo info) {

    }

    @Override
    public void clickFollow(int position, SquareInfo info) {

    }

    @Override
    public void modifySquare(SquareInfo info) {

        // Replaces the held row that has the same _id with the incoming object. The indexed set
        // keeps the list size, so looping on is safe, though the break ends it at the first match.
        if (null != list && !StringUtil.isEmpty(info.get_id())) {
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    SquareInfo list_info = list.get(i);
                    if (list_info != null && !StringUtil.isEmpty(list_info.get_id())) {
                        if (list_info.get_id().equals(info.get_id())) {
                            list.set(i, info);
                            break;
                        }
                    }
                }
            }
        }

        if (list != null && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            eventAdapter.setDataList(list);
            eventAdapter.notifyDataSetChanged();
        } else {
            // modifySquare does not trigger a reload when the list is empty.
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshSquare(int type, int index) {
        // Only type 1 reloads one row; see refresh(int) for how the index picks the page.
        if (type == 1) {
            refresh(index);
        }
    }

    @Override
    public void updateGroupName(Mygroup groupnew) {

    }

    @Override
    public void logoutOrExitGroup(String gid) {

    }

    public CustomScrollView getScrollView() {
        return scrollView;
    }

    /**
     * The adapter gets the scroll view only once, in initData, so a later call here does not reach
     * it.
     */
    public void setScrollView(CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void clickDelete(final int position, final SquareInfo info) {
        if (info == null || StringUtil.isEmpty(info.get_id())) return;
        // Rows without an id are ignored before any request is sent.
        ccSquareitemDelete(position, info);
    }

    private void ccSquareitemDelete(final int position, final SquareInfo info) {

        String pid = XwgUtils.getUserUUID(getContext());
        String pgid = "";
        if (null != group) {
            pgid = group.getPid();
        }

        QGHttpRequest.getInstance().ccSquareitemDelete2(getContext(), pid, pgid, info.get_id(), new QGHttpHandler<StatusBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(StatusBean dataBeanList) {
                if (dataBeanList.getStatus() == 1) {

                    Utils.showToast(getContext(), "删除成功");
                    // The row is not removed here directly; the post goes to
                    // SquareSchoolUserSubject.deleteSquare, and deleteSquare in this class removes
                    // rows by _id.
                    SquareSchoolUserSubject.getInstance().deleteSquare(info);

                } else {
                    DialogNewActivity.actionStart(getContext(), dataBeanList.getMessage());
                }

            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getContext(), "网络连接超时，请重试");
            }
        });


    }

    @Override
    public void clickSave(final int position, final SquareInfo info) {
        if (info == null) return;
        // A collected value of 0 means not yet saved; type 2 sends a collect request through the
        // like methods.
        if (info.getCollected() == 0) {
            doPraise(position, info, 2);
        } else {
            undoPraise(position, info, 2);
        }
    }

    @Override
    public void clickShare(final int position, SquareInfo info) {
        if (info == null || StringUtil.isEmpty(info.get_id())) return;
        ShareLoveDeleteBean shareLoveDeleteBean = new ShareLoveDeleteBean();
        // The share link is built from the content type, the "squ" tag and the post id.
        shareLoveDeleteBean.type = QXTTYPE.SQUARE;
        shareLoveDeleteBean.wx_type = "squ";
        shareLoveDeleteBean.rid = info.get_id();
        ShareMessageBean messageBean = new ShareMessageBean();
        messageBean.url = XwgUtils.getShareUrl(shareLoveDeleteBean);
        // Appending "" turns a null title into the text "null" instead of passing null on.
        messageBean.title = info.getTitle() + "";
        shareLoveDeleteBean.shareMessageBean = messageBean;
        ShareLoveDelete.activityStart(getActivity(), shareLoveDeleteBean);
    }

    @Override
    public void clickRecall(final int position, final SquareInfo info) {
        if (info == null || StringUtil.isEmpty(info.get_id())) return;
        String pid = XwgUtils.getUserUUID(getContext());
        String pgid = "";
        if (null != group) {
            pgid = group.getPid();
        }

        // Recall succeeds the same way as delete: the post goes to the subject's deleteSquare so
        // that it leaves the list.
        QGHttpRequest.getInstance().squareRecall2(getContext(), pid, pgid, info.get_id(), new QGHttpHandler<StatusBean>(getContext(), true) {

            @Override
            public void onGetDataSuccess(StatusBean dataBeanList) {
                if (dataBeanList.getStatus() == 1) {

                    Utils.showToast(getContext(), "撤回成功");
                    SquareSchoolUserSubject.getInstance().deleteSquare(info);

                } else {
                    DialogNewActivity.actionStart(getContext(), dataBeanList.getMessage());
                }

            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getContext(), "网络连接超时，请重试");
            }
        });


    }

    @Override
    public void clickItem(int type, int position, SquareInfo info) {
        try {
            if (type == 1) {
                // A type-1 update with an index inside the list replaces that row. Any other type,
                // or an index out of range, falls back to a full reload.
                if (null != list && list.size() > 0 && position < list.size()) {
                    list.set(position, info);
                    eventAdapter.setDataList(list);
                    eventAdapter.notifyDataSetChanged();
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

    @Override
    public void clickItem(int type, int position, ShowInfo info) {

    }

    @Override
    public void clickHidden(final int position, final SquareInfo info) {
        if (info == null || StringUtil.isEmpty(info.get_id())) return;
        ccSquareitemHidden(position, info);
    }

    private void ccSquareitemHidden(final int position, final SquareInfo info) {
        String pid = XwgUtils.getUserUUID(getContext());
        String pgid = "";
        if (null != group) {
            pgid = group.getPid();
        }

        // Hiding the post for the group. On success it is broadcast as a deletion, so it
        // disappears from the list like a deleted row.
        QGHttpRequest.getInstance().ccSquaresetBan2(getContext(), pid, pgid, info.get_id(), new QGHttpHandler<StatusBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(StatusBean dataBeanList) {
                if (dataBeanList.getStatus() == 1) {

                    Utils.showToast(getContext(), "屏蔽成功");
                    SquareSchoolUserSubject.getInstance().deleteSquare(info);

                } else {
                    DialogNewActivity.actionStart(getContext(), dataBeanList.getMessage());
                }

            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getContext(), "网络连接超时，请重试");
            }
        });


    }

    @Override
    public void switchUser() {
        // Drops the previous user's rows and count before reloading, so the old user's posts are
        // not shown while the first page loads.
        total = 0;
        if (null != footerview_nto_noMore_tv) {
            footerview_nto_noMore_tv.setVisibility(View.GONE);
        }
        if (null != list && null != eventAdapter) {
            list.clear();
            eventAdapter.notifyDataSetChanged();
        }
        refresh();
    }

    @Override
    public void clickDownloadFile(MediaData2Bean bean) {
        // A null file bean is ignored.
        if (bean != null) {
            downloadOrOpenFile2(bean);
        }
    }


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public SquareLastFragment() {

    }

    private void cloudTransceiverReceivePackage(int position, SquareInfo itemData) {

    }

    @Override
    public void clickTransfer(final int position, final SquareInfo info) {

    }

    @Override
    public void clickReceive(int position, SquareInfo info) {

    }

    @Override
    public void clickResend(int position, SquareInfo info) {

    }

    @Override
    public void addGroupMember() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        // Inflated against the base class's container without attaching; the caller adds the view.
        View ret = inflater.inflate(R.layout.fragment_square_last, container, false);
        return ret;
    }

    @Override
    public void clickForword(int position, SquareInfo info) {
        // Position and post are kept in fields because the chosen target group only comes back
        // later in onActivityResult.
        this.position = position;
        this.info = info;
        if (info != null) {
            // Request code 1 must match the check in onActivityResult; the picker allows a single
            // choice of type 2.
            startActivityForResult(new Intent(getContext(), SelectOrganizationNewActivity.class).putExtra("isSingel", true).putExtra("type", 2), 1);
        }
    }

    /**
     * 下载或打开文件
     */
    private void downloadOrOpenFile2(MediaData2Bean info) {
        // Stored before the permission check so that the permission result and the download
        // callbacks can call this method again with the same file.
        fileInfo = info;
        // Without storage permission the fragment asks for it with code 3 and nothing is
        // downloaded yet. A grant resumes the download from onRequestPermissionsResult.
        if (!PermissionUtils.isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            return;
        }
        if (null != info && !StringUtil.isEmpty(info.getMedia())) {
            // A file already on disk opens at once. Otherwise a download starts, and
            // downloadSuccess calls back here to open it.
            boolean isFile = XwgUtils.isFileExistExt(getContext(), info.getMedia(), info.getExt(), info.getTitle(), 3);
            if (isFile) {
                XwgUtils.openFileExtName3(getContext(), info.getMedia(), info.getExt(), info.getTitle(), 3);
            } else {
                if (dialog == null) {
                    dialog = new LoadingDialog(getContext());
                }
                dialog.loadingSoft();
                DownloadFileManager.getInstance().downLoadResFile(getContext(), info.getMedia(), info.getTitle(), info.getExt(), info.getTitle(), true, this);
            }
        }
    }

    @Override
    public void downloadSuccess(String url, boolean isFile) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // Re-enters downloadOrOpenFile2, which now finds the file on disk and opens it.
        if (fileInfo != null) {
            downloadOrOpenFile2(fileInfo);
        }

    }

    @Override
    public void downloadFailed(String url, int progress, boolean isFile) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // The failure toast goes through the handler as message 10002, with the text in obj.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    /**
     * Message codes: 10001 retries the stored file, 10002 shows obj as a toast and 10003 shows a
     * one-button notice dialog. Each branch catches and prints its own exceptions.
     */
    WeakRefHandler handler = new WeakRefHandler(getContext()) {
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
                    String errorMsg = (String) msg.obj;
                    Utils.showToast(getContext(), errorMsg);
                    break;
                case 10003:
                    try {
                        String filePath = (String) msg.obj;
                        String content = getString(R.string.str_space_600);
                        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(getContext());
                        // The dialog text comes from string resources, and its confirm listener
                        // does nothing beyond closing the dialog.
                        builder.setTitle(getString(R.string.str_space_81)).setContent(content).setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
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
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permission, grantResult);
        switch (requestCode) {
            // Code 3 is the storage request made in downloadOrOpenFile2.
            case 3:
                try {
                    // A denial only shows a toast. A grant retries the stored file.
                    if (!(PermissionUtils.isPermissionGranted(grantResult))) {
                        Utils.showToast(getContext(), getString(R.string.str_external_storage_set));
                    } else {
                        downloadOrOpenFile2(fileInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void downloadSquareCode(SquareInfo info, int type) {
        // Only type 5 shows the notice dialog through message 10003.
        if (type == 5) {
            handler.obtainMessage(10003, "请在您的手机相册中查看下载的二维码图片。").sendToTarget();
        }
    }

    @Override
    public void clickRecommand(int position, SquareInfo info) {
        if (info == null) return;
        StringUtil.isEmpty(info.get_id());
    }

    @Override
    public void clickTop(final int position, final SquareInfo info) {
        if (info == null || StringUtil.isEmpty(info.get_id())) return;
        ccSquareRecommandStickyTop(position, info);
    }

    private void ccSquareRecommandStickyTop(final int position, final SquareInfo info) {
        String pid = XwgUtils.getUserUUID(getContext());
        String pgid = "";
        if (null != group) {
            pgid = group.getPid();
        }
        // The pin flag is flipped before the request, and the new value is what gets sent. Each
        // failure path below flips it back, so the post keeps its old state when the server
        // refuses or the network fails.
        if (info.getToped() == 1) {
            info.setToped(0);

        } else {
            info.setToped(1);
        }
        QGHttpRequest.getInstance().ccSquaresetTop2(getContext(), pid, pgid, info.get_id(), info.getToped(), new QGHttpHandler<StatusBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(StatusBean dataBeanList) {
                if (dataBeanList.getStatus() == 1) {
                    if (info.getToped() == 1) {
                        Utils.showToast(getContext(), "置顶成功");
                        // On a successful pin the row moves to the front of the list at once,
                        // without a reload.
                        list.remove(position);
                        list.add(0, info);
                        eventAdapter.setDataList(list);
                        eventAdapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(getContext(), "取消置顶成功");
                        // Unpinning reloads through a type-1 broadcast instead of moving the row
                        // locally.
                        SquareSchoolUserSubject.getInstance().refreshData(1);
                    }

                } else {

                    info.setToped(info.getToped() == 1 ? 0 : 1);
                    DialogNewActivity.actionStart(getContext(), dataBeanList.getMessage());

                }

            }

            @Override
            public void onNetWorkFailure() {
                info.setToped(info.getToped() == 1 ? 0 : 1);
                Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                info.setToped(info.getToped() == 1 ? 0 : 1);
                Utils.showToast(getContext(), "网络连接超时，请重试");
            }
        });
    }

    public void changeViewData(Mygroup groupInfo) {
        // Switches to another group, updates the adapter and reloads from page 1 for the new
        // group.
        this.group = groupInfo;
        if (eventAdapter != null) {
            eventAdapter.setGroup(group);
        }
        refresh();
    }

    @Override
    public void clickComment(int position, String id, int commentCount, String content, SquareInfo info) {

    }

    @Override
    public void clickComment(String id, int position, String content) {

    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> commentList) {

    }

    @Override
    public void clickPublic(int position, SquareInfo info) {

    }

    @Override
    public void clickDeleteComment(int position, SquareInfo info) {

    }

    private void ccSquareRecommandAdd(int position, SquareInfo info) {

    }

    private void ccSquareRecommandDelete(int position, SquareInfo info) {

    }

    private void markRead(String gid) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1 continues, together with the position and
        // post stored by clickForword.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // This local variable shadows the field: its gid is the forward target, while the
                // field's pid is still sent as the source group.
                Mygroup group = (Mygroup) data.getSerializableExtra("group");
                if (group != null) {
                    ccSquareCopy(position, info, group.getGid());
                }

            }
        }
    }


    private void ccSquareCopy(int position, final SquareInfo info, final String gid) {
        String pid = XwgUtils.getUserUUID(getContext());
        String pgid = "";
        if (null != group) {
            pgid = group.getPid();
        }

        // Copies the post to group gid. On success only a toast appears, and the list here stays
        // unchanged.
        QGHttpRequest.getInstance().ccSquaresetCopy2(getContext(), pid, pgid, gid, info.get_id(), new QGHttpHandler<StatusBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(StatusBean dataBeanList) {
                if (dataBeanList.getStatus() == 1) {

                    Utils.showToast(getContext(), "转发成功");

                } else {

                    DialogNewActivity.actionStart(getContext(), dataBeanList.getMessage());

                }

            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getContext(), "网络连接超时，请重试");
            }
        });
    }
}
