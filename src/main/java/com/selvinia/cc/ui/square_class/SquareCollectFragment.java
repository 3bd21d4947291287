/*
 * Shows one group's square posts in a RecyclerView, fetched page by page with list type 2, and
 * runs the row actions the adapter reports back: like, collect, pin, delete, recall, block,
 * forward, share, edit, comment and file download. initData reads the group and calls refresh,
 * which loads page 1 through getDateList; onScrollToEnd pages on through loadMore, and
 * refresh(int) reloads only the page holding one row. Most actions call the server and then
 * broadcast the result through SquareClassUserSubject. Because this fragment registers with that
 * subject in setListener, list changes can come back to it in deleteSquare, modifySquare,
 * clickItem, refreshData and refreshSquare. The list, total, deleteTotal, pageIndex and
 * loadingMore fields are shared by all these paths. File downloads keep the chosen file in
 * fileInfo across the storage-permission request and the DownloadFileManager callbacks.
 */
package com.selvinia.cc.ui.square_class;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.selvinia.cc.ui.observer.FollowObserver;
import com.selvinia.cc.ui.observer.ShowObserver;
import com.selvinia.cc.ui.observer.ShowUserSubject;
import com.selvinia.cc.ui.observer.SquareClassObserver;
import com.selvinia.cc.ui.observer.SquareClassUserSubject;
import com.selvinia.cc.ui.observer.SwitchUserDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.widget.MyRecyclerView;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

/**
 * 收藏夹响应
 *
 */
public class SquareCollectFragment extends BaseFragment implements ShowObserver, FollowObserver,
        IFCommentView, View.OnClickListener, ISquareViewNew, SwitchUserDataObserver, SquareClassObserver,
        DownloadFileManager.DownloadFileListener {

    /**
     * Values stored in mode: refresh and refresh(int) store MODE_REFRESH, and loadMore stores
     * MODE_LOADMORE.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    private TextView nodata;
    View footerView;
    private TextView footerview_nto_getMore_tv, footerview_nto_noMore_tv;
    private MyRecyclerView listView;
    /**
     * Rows on screen. The adapter gets this list in its constructor and again through setDataList
     * after each change here, always followed by notifyDataSetChanged.
     */
    private ArrayList<SquareInfo> list = new ArrayList<>();
    private EditText etContent;
    private View layout_comment_view;
    private String id_2;
    private String commentId;
    private CommentPresenter presenter;
    /**
     * Page size sent with each list request, and the divisor refresh(int) uses to find the page
     * that holds a row.
     */
    private int pageCount = 10;
    /**
     * 1-based number of the last page requested by paging. refresh resets it to 1, loadMore
     * advances it, and a failed paging request steps it back.
     */
    private int pageIndex = 1;
    private SquareEventRecyclerViewAdapter eventAdapter;
    /**
     * Row count reported by the server. Only a non-empty response updates it, so an empty page
     * keeps the previous value.
     */
    private int total;
    private int operateType;
    private int mode;
    private LoadingDialog dialog;
    private CustomScrollView scrollView;
    private int type;
    private int expired = 0;
    /**
     * Read from the "group" argument in initData. Its gid goes with every request, and getDateList
     * sends nothing when the gid is empty.
     */
    private Mygroup group;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void findViews() {
        listView = view.findViewById(R.id.hot_list_view);

        etContent = view.findViewById(R.id.etContent);

        layout_comment_view = view.findViewById(R.id.layout_comment_view);
        // The presenter gets this fragment as its view, so getCommentMsg, commentSuccess and the
        // other comment callbacks below are how it reads input and reports results.
        presenter = new CommentPresenter(new ImplContentDataMode(), this);
        nodata = view.findViewById(R.id.no_data);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footerview_nto, null);
        // Two footer labels that getDateList and onScrollToEnd switch between: one says more data
        // is loading, the other says there is no more data or no data.
        footerview_nto_getMore_tv = view.findViewById(R.id.footerview_nto_getMore_tv);
        footerview_nto_noMore_tv = view.findViewById(R.id.footerview_nto_noMore_tv);

    }

    @Override
    public void setListener() {
        view.findViewById(R.id.send).setOnClickListener(this);

        // These three registrations are undone in onDestroy. The square-class registration is how
        // broadcasts such as deleteSquare and clickItem, sent by the actions below, can reach this
        // fragment's own overrides.
        ShowUserSubject.getInstance().registerDataSubject(this);
        SwitchUserManagerSubject.getInstance().registerDataSubject(this);
        // The square-class subject drops this fragment before adding it, so a repeated setListener
        // call does not leave two registrations there. The other two subjects are registered
        // without that step.
        SquareClassUserSubject.getInstance().unregisterDataSubject(this);
        SquareClassUserSubject.getInstance().registerDataSubject(this);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_square_collect, container, false);

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        TextView content = view.findViewById(R.id.content);
        // Arguments must be set before this runs, because getArguments() returns null otherwise
        // and this line throws. A missing "group" key leaves group null, and getDateList then
        // sends no request.
        group = (Mygroup) getArguments().getSerializable("group");
        // The layout manager refuses vertical scrolling, so this RecyclerView never scrolls by
        // itself and leaves scrolling to the views around it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        listView.setLayoutManager(linearLayoutManager);
        // scrollView is whatever setScrollView stored before this point; if nothing was stored,
        // the adapter receives null.
        eventAdapter = new SquareEventRecyclerViewAdapter(getContext(), list, this, scrollView, 2);

        eventAdapter.setShowFollow(true);
        eventAdapter.setGroup(group);
        listView.setAdapter(eventAdapter);
        // First load: page 1 on the replace path.
        refresh();

    }

    private void loadMore() {
        // loadingMore is cleared only by the request callbacks in getDateList, so a scroll-to-end
        // that comes while a page is still loading does nothing.
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        mode = MODE_LOADMORE;
        // pageIndex moves forward before the request is sent, so it already names the page in
        // flight; the failure and timeout callbacks compare against it to undo this step.
        pageIndex++;
        getDateList(pageCount * (pageIndex + 1), pageIndex, 0);
    }


    /**
     * Rows removed locally are gone from list but still counted in the server's total until page 1
     * is reloaded, so they are taken off total. Example: total 25 and 2 deleted leaves 23; with 20
     * rows loaded, 20 < 23 means more remain, and with 23 loaded none do.
     */
    protected boolean hasMore() {
        if (list == null)
            return false;
        return list.size() < total - deleteTotal;
    }

    /**
     * Count of rows removed by deleteSquare since the last page-1 reload. It is reset when page 1
     * replaces the list or when the list becomes empty.
     */
    private int deleteTotal;
    /**
     * Set only by loadMore, but cleared by every callback of any getDateList request, including
     * requests started by refresh.
     */
    private boolean loadingMore;

    /**
     * Loads page index, of pageCount rows, into list. A positive position refreshes only the row
     * at that index in place, and zero takes the replace-or-append path. With no group id no
     * request is made and the list stays as it is.
     */
    private void getDateList(int max, int index, int position) {

        RequestParams params = new RequestParams();

        String uuid = XwgUtils.getUserUUID(getContext());
        String gid = "";
        if (group != null)
            gid = group.getGid();
        if (StringUtil.isEmpty(gid))
            return;
        // Asks for page index, with pageCount rows, of list type 2 for this group. The callbacks
        // below run when the response arrives and update list, total and the footer.
        QGHttpRequest.getInstance().ccSquareGetlist(getContext(), uuid, index, pageCount, 2, gid, new QGHttpHandler<SquareListResultBean>(getContext()) {

            @Override
            public void onGetDataSuccess(SquareListResultBean response) {
                // Cleared before the try block, so neither an exception caught below nor an empty
                // page keeps loadMore blocked.
                loadingMore = false;
                try {
                    listView.setVisibility(View.VISIBLE);
                    if (response.list != null && response.list.size() > 0) {
                        // total is only taken from a response that has rows.
                        total = response.total;
                        listView.setVisibility(View.VISIBLE);
                        // A positive position means the request came from refresh(int) for one
                        // row. The row now at that position is matched by _id against the returned
                        // page, and only that row is replaced; order and other rows stay as they
                        // are. If the id is not on the page nothing changes, and a position beyond
                        // the list throws, so the catch below skips the whole update.
                        if (position > 0) {
                            SquareInfo squareInfo = list.get(position);
                            listView.smoothScrollToPosition(position + 1);
                            if (squareInfo != null && !StringUtil.isEmpty(squareInfo.get_id())) {
                                for (SquareInfo squareInfo1 : response.list) {
                                    if (squareInfo1 != null && !StringUtil.isEmpty(squareInfo1.get_id()) && squareInfo.get_id().equals(squareInfo1.get_id())) {
                                        list.set(position, squareInfo1);
                                        eventAdapter.setDataList(list);
                                        eventAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }

                            }
                        } else {
                            // On the replace-or-append path, page 1 replaces the list: the old
                            // rows are cleared and deleteTotal is reset, since those deletions
                            // referred to the rows just dropped. Later pages append. Example: page
                            // 1 with 10 rows, then page 2 with 10 rows, gives 20 rows.
                            if (index == 1 && list != null && list.size() > 0) {
                                list.clear();
                                eventAdapter.notifyDataSetChanged();
                                deleteTotal = 0;
                            }
                            list.addAll(response.list);
                            eventAdapter.setDataList(list);
                            eventAdapter.notifyDataSetChanged();
                        }
                    } else {
                        //判断是不是刷新数据
                        if (index == 1 && list != null && list.size() > 0) {
                            // An empty response to page 1 empties the list; an empty response to
                            // any later page leaves the list unchanged.
                            list.clear();
                            eventAdapter.notifyDataSetChanged();
                            deleteTotal = 0;
                        }
                    }
                    // The list is shown only while it has rows; this covers both the replace and
                    // the append case.
                    if (list != null && list.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.GONE);
                    }
                    // The no-more label needs the row count to equal total exactly. Example: 12
                    // rows with total 12 shows it, while 10 of 12 only hides the loading label.
                    if (list != null && list.size() > 0 && list.size() == total) {
                        footerview_nto_getMore_tv.setVisibility(View.GONE);
                        footerview_nto_noMore_tv.setVisibility(View.VISIBLE);
                        footerview_nto_noMore_tv.setText(getString(R.string.str_getMoreData_1));
                    } else {
                        footerview_nto_getMore_tv.setVisibility(View.GONE);
                    }
                    refreshScroll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkFailure() {
                loadingMore = false;
                // Only a failed paging request rolls back: a position of 0, a page beyond 1, and
                // still the latest page asked for. Example: loadMore moves pageIndex from 2 to 3,
                // and a failure for page 3 sets it back to 2 so the next scroll asks for page 3
                // again. A single-row or page-1 request leaves pageIndex alone.
                if (position == 0 && index > 1 && pageIndex == index) {
                    pageIndex--;
                }
                // Keeps the existing rows visible after a failed request, since refreshData(int)
                // hides the list before it reloads.
                if (!list.isEmpty()) listView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNetWorkTimeOut() {
                loadingMore = false;
                // Same rollback rule as onNetWorkFailure, applied on timeout.
                if (position == 0 && index > 1 && pageIndex == index) {
                    pageIndex--;
                }
                if (!list.isEmpty()) listView.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Resets paging and reloads page 1 on the replace path. initData, commentSuccess, both
     * refreshData methods, clickItem for other types and deleteSquare on an empty list all come
     * through here.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 1;
        getDateList(pageCount * (pageIndex + 1), pageIndex, 0);
    }

    /**
     * Refresh aimed at one row. Example with pageCount 10: position 4 requests page 1, which
     * holds rows 0 to 9, and position 15 requests page 2. Only position 0 resets pageIndex, since
     * that reload replaces the list.
     */
    private void refresh(int postion) {
        mode = MODE_REFRESH;
        if (postion <= 0) {
            pageIndex = 1;
        }
        int page = postion > 0 ? postion / pageCount + 1 : 1;
        getDateList(pageCount * (page + 1), page, postion);
    }

    private void refreshScroll() {
    }

    private void markRead(String id) {
    }

    private void addFollow(int postion, SquareInfo squareInfo) {
    }

    private void unFollow(int postion, SquareInfo squareInfo) {
    }

    private void ccSquareRecommandAdd(int postion, SquareInfo squareInfo) {
    }

    private void ccSquareRecommandDelete(int postion, SquareInfo squareInfo) {
    }

    private void cloudTransceiverReceivePackage(int postion, SquareInfo squareInfo) {
    }

    protected String getEmptyViewDesc() {
        return "";
    }

    @Override
    public void addFollowFriend(String uuid) {
        updateFollowData(uuid, 0);
    }

    @Override
    public void removeFollowFriend(String uuid) {
        updateFollowData(uuid, 1);
    }

    private void updateFollowData(String uuid, int type) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the three registrations from setListener, so the singleton subjects no longer
        // hold this fragment once it is destroyed.
        ShowUserSubject.getInstance().unregisterDataSubject(this);
        SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
        SquareClassUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void sendComment() {
    }

    /**
     * The text is trimmed, so input made only of whitespace reaches the presenter as an empty
     * string.
     */
    @Override
    public String getCommentMsg() {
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
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    /**
     * After a comment is sent, the keyboard and the comment bar are hidden and page 1 is fetched
     * again.
     */
    @Override
    public void commentSuccess(String message) {
        Utils.showToast(getContext(), "发送成功");
        XwgUtils.hideSoftInput(getActivity());
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);
        refresh();
    }

    @Override
    public void commentSuccess(ArrayList<CommentBean> data) {

    }


    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> data) {

    }

    @Override
    public void commentFaile(String msg) {
    }

    @Override
    public void deleteComment(String commentId, int position) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send) {
            sendComment();
        }
    }

    @Override
    public void clickLast() {

    }

    @Override
    public void clickBack() {
        layout_comment_view.setVisibility(View.GONE);
    }

    @Override
    public void refreshData() {
        refresh();
    }

    @Override
    public void clickPublic(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickTransfer(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickRank(int position) {

    }

    /**
     * A liked value of 0 adds the like (tag type 1); any other value removes it. Type 2 is the
     * collect, which clickSave uses.
     */
    @Override
    public void clickPraise(int position, SquareInfo squareInfo) {
        if (squareInfo != null) {
            if (squareInfo.getLiked() == 0) {
                doPraise(position, squareInfo, 1);
            } else {
                undoPraise(position, squareInfo, 1);
            }
        }
    }

    /**
     * Comments open in CommentActivity, which receives the post id, the row position and the whole
     * row. Rows without an id are ignored.
     */
    @Override
    public void clickComment(int position, SquareInfo squareInfo) {
        if (squareInfo != null && !StringUtil.isEmpty(squareInfo.get_id())) {
            Intent intent = new Intent(getContext(), CommentActivity.class);
            intent.putExtra("operateType", "1");
            intent.putExtra("square_item_id", squareInfo.get_id());
            intent.putExtra("position", position);
            intent.putExtra("activity_type", 2);
            intent.putExtra("square_info", squareInfo);
            startActivity(intent);

        }
    }

    @Override
    public void clickComment(int position, String id, int reuid, String content, SquareInfo info) {

    }

    @Override
    public void clickComment(String id, int position, String replayUserId) {
    }

    /**
     * Sets a tag on the server: 1 for a like, 2 for a collect. On status 1, the counter and flag
     * on the same SquareInfo object are raised by one, and the row is broadcast with clickItem(2,
     * position, ...), whose handler here writes it back at that position. Example: a post with 4
     * likes becomes 5 with liked set to 1. Any other status shows the server message in a dialog,
     * and network errors only show a toast.
     */
    private void doPraise(int position, SquareInfo squareInfo, int type) {
        String uuid = XwgUtils.getUserUUID(getContext());
        String id = squareInfo.get_id();
        String gid = "";
        if (group != null) {
            gid = group.getGid();
        }
        QGHttpRequest.getInstance().squareSetTag(getContext(), uuid, gid, id, type, new QGHttpHandler<StatusBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean bean) {
                if (bean.getStatus() == 1) {
                    if (type == 1) {
                        Utils.showToast(getContext(), "赞成功");
                        int like = squareInfo.getLike() + 1;
                        squareInfo.setLike(like);
                        squareInfo.setLiked(1);
                    } else if (type == 2) {
                        Utils.showToast(getContext(), "收藏成功");
                        int collect = squareInfo.getCollects() + 1;
                        squareInfo.setCollects(collect);
                        squareInfo.setCollected(1);
                    }
                    SquareClassUserSubject.getInstance().clickItem(2, position, squareInfo);
                } else {
                    DialogNewActivity.actionStart(getContext(), bean.getMessage());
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

    /**
     * Reverse of doPraise. Removing a like updates the row in place. Removing a collect drops the
     * row from this list and passes it on through modifySquare, so the other lists keep the post.
     */
    private void undoPraise(int position, SquareInfo squareInfo, int type) {
        String uuid = XwgUtils.getUserUUID(getContext());
        String id = squareInfo.get_id();
        String gid = "";
        if (group != null) {
            gid = group.getGid();
        }
        QGHttpRequest.getInstance().squareUnSetTag(getContext(), uuid, gid, id, type, new QGHttpHandler<StatusBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean bean) {
                if (bean.getStatus() == 1) {
                    if (type == 1) {
                        Utils.showToast(getContext(), "取消赞成功");
                        // Example: 5 likes become 4 and liked becomes 0; the row reaches this list
                        // again through the clickItem broadcast.
                        int like = squareInfo.getLike() - 1;
                        squareInfo.setLike(like);
                        squareInfo.setLiked(0);
                        SquareClassUserSubject.getInstance().clickItem(2, position, squareInfo);
                    } else if (type == 2) {
                        Utils.showToast(getContext(), "取消收藏成功");
                        int collect = squareInfo.getCollects() - 1;
                        squareInfo.setCollects(collect);
                        squareInfo.setCollected(0);
                        // deleteSquare is called directly on this fragment, not through the
                        // subject, so only this list drops the row, and deleteTotal grows by one.
                        deleteSquare(squareInfo);
                        SquareClassUserSubject.getInstance().modifySquare(squareInfo);
                    }
                } else {
                    DialogNewActivity.actionStart(getContext(), bean.getMessage());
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
    public void onScrollToEnd() {
        // A hidden fragment does not page. The row count is compared with total less local
        // deletions. With fewer rows the next page is loaded; otherwise the footer reports no more
        // data, or no data when the list is empty.
        if (!isHidden()) {
            // 加载更多功能的代码
            if (eventAdapter != null && hasMore()) {
                footerview_nto_noMore_tv.setVisibility(View.GONE);
                footerview_nto_getMore_tv.setVisibility(View.VISIBLE);
                footerview_nto_getMore_tv.setText(getString(R.string.str_getMoreData));
                // loadMore itself ignores the call while a page request is pending, but the footer
                // is set to loading each time this branch runs.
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
    }

    @Override
    public void onScrollToStart() {

    }

    /**
     * Only list type 2 concerns this fragment. The list stays hidden until the reload's response
     * shows it again; after a failed reload it reappears only if rows are left.
     */
    @Override
    public void refreshData(int type) {
        if (type == 2) {
            listView.setVisibility(View.GONE);
            refresh();
        }
    }

    @Override
    public void addSquare(SquareInfo squareInfo) {
    }

    /**
     * Removes the first row whose _id equals the given post's _id and counts it in deleteTotal, so
     * hasMore still compares against the server's total. Example: total 15 with 10 loaded, then
     * one removed: 9 < 14, so paging continues.
     */
    @Override
    public void deleteSquare(SquareInfo squareInfo) {
        if (list != null) {
            if (!StringUtil.isEmpty(squareInfo.get_id())) {
                if (list != null && list.size() > 0) {
                    for (SquareInfo squareInfo1 : list) {
                        if (squareInfo1 != null && !StringUtil.isEmpty(squareInfo1.get_id()) && squareInfo1.get_id().equals(squareInfo.get_id())) {
                            list.remove(squareInfo1);
                            deleteTotal++;
                            // Stopping right after remove keeps the for-each loop from going on
                            // over a changed list, which would throw
                            // ConcurrentModificationException.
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
            // When the list becomes empty, deleteTotal is reset and page 1 is fetched again, so
            // rows from later pages, if any, fill the view.
            listView.setVisibility(View.GONE);
            deleteTotal = 0;
            refresh();
        }

    }

    /**
     * Replaces the row with the same _id by the given object and keeps its position. A post not in
     * the list is ignored, and the adapter is refreshed either way. Unlike deleteSquare, an empty
     * list here does not start a reload.
     */
    @Override
    public void modifySquare(SquareInfo squareInfo) {
        if (list != null) {
            if (!StringUtil.isEmpty(squareInfo.get_id())) {
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        SquareInfo squareInfo1 = list.get(i);
                        if (squareInfo1 != null && !StringUtil.isEmpty(squareInfo1.get_id()) && squareInfo1.get_id().equals(squareInfo.get_id())) {
                            list.set(i, squareInfo);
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
        }
    }

    /**
     * Other list types are ignored.
     */
    @Override
    public void refreshSquare(int type, int postion) {
        if (type == 2) {
            refresh(postion);
        }
    }


    @Override
    public void modifySquareBanner(String bannerUrl) {

    }

    public CustomScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Must be called before initData, which passes this view to the adapter.
     */
    public void setScrollView(CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Rows without an id are ignored.
     */
    @Override
    public void clickDelete(int postion, SquareInfo squareInfo) {
        if (squareInfo != null && !StringUtil.isEmpty(squareInfo.get_id())) {
            ccSquareitemDelete(postion, squareInfo);
        }
    }

    /**
     * 删除方法
     *
     * @param squareInfo
     */
    private void ccSquareitemDelete(int postion, SquareInfo squareInfo) {

        String uuid = XwgUtils.getUserUUID(getContext());
        String gid = "";
        if (group != null)
            gid = group.getGid();
        QGHttpRequest.getInstance().ccSquareitemDelete(getContext(), uuid, gid, squareInfo.get_id(), new QGHttpHandler<StatusBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(StatusBean response) {
                if (response.getStatus() == 1) {
                    Utils.showToast(getContext(), "删除成功");
                    // The list is not changed here; the deleteSquare broadcast removes the row
                    // from this fragment and from any other registered list.
                    SquareClassUserSubject.getInstance().deleteSquare(squareInfo);
                } else {
                    DialogNewActivity.actionStart(getContext(), response.getMessage());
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
    public void clickMoveUp(int postion, SquareInfo squareInfo) {

    }

    @Override
    public void clickMoveDown(int postion, SquareInfo squareInfo) {

    }

    @Override
    public void clickFollow(int postion, SquareInfo squareInfo) {

    }

    @Override
    public void clickAddFriend(int postion, SquareInfo squareInfo) {

    }

    @Override
    public void clickSave(int postion, SquareInfo squareInfo) {
        if (squareInfo != null) {
            if (squareInfo.getCollected() == 0) {
                doPraise(postion, squareInfo, 2);
            } else {
                undoPraise(postion, squareInfo, 2);
            }
        }
    }

    @Override
    public void clickReceive(int postion, SquareInfo squareInfo) {

    }

    @Override
    public void clickResend(int postion, SquareInfo squareInfo) {

    }

    /**
     * Builds the share target from the post id with type SQUARE, and XwgUtils.getShareUrl makes
     * the URL. Because of the string concatenation, a post with no title is shared with the title
     * "null".
     */
    @Override
    public void clickShare(int postion, SquareInfo squareInfo) {

        if (squareInfo != null && !StringUtil.isEmpty(squareInfo.get_id())) {
            ShareLoveDeleteBean shareLoveDeleteBean = new ShareLoveDeleteBean();
            shareLoveDeleteBean.type = QXTTYPE.SQUARE;
            shareLoveDeleteBean.wx_type = "com";
            shareLoveDeleteBean.rid = squareInfo.get_id();
            ShareMessageBean shareMessageBean = new ShareMessageBean();
            String url = XwgUtils.getShareUrl(shareLoveDeleteBean);
            shareMessageBean.url = url;
            shareMessageBean.title = squareInfo.getTitle() + "";
            shareLoveDeleteBean.shareMessageBean = shareMessageBean;
            ShareLoveDelete.activityStart(getActivity(), shareLoveDeleteBean);
        }
    }

    @Override
    public void clickCopyLinkUrl(SquareInfo squareInfo) {

    }

    @Override
    public void clickDownloadLinkCode(SquareInfo squareInfo) {

    }

    @Override
    public void clickRecall(int postion, SquareInfo squareInfo) {
        if (squareInfo != null && !StringUtil.isEmpty(squareInfo.get_id())) {
            String uuid = XwgUtils.getUserUUID(getContext());
            String gid = "";
            if (group != null) {
                gid = group.getGid();
            }
            QGHttpRequest.getInstance().squareRecall(getContext(), uuid, gid, squareInfo.get_id(), new QGHttpHandler<StatusBean>(getContext(), true) {
                @Override
                public void onGetDataSuccess(StatusBean bean) {
                    if (bean.getStatus() == 1) {
                        Utils.showToast(getContext(), "撤回成功");
                        // As with delete, a recalled post leaves the lists only through the
                        // deleteSquare broadcast.
                        SquareClassUserSubject.getInstance().deleteSquare(squareInfo);
                    } else {
                        DialogNewActivity.actionStart(getContext(), bean.getMessage());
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

    /**
     * The editor receives the row, list type 2, the row's position and the group.
     */
    @Override
    public void clickUpdate(int postion, SquareInfo squareInfo) {
        if (squareInfo != null && !StringUtil.isEmpty(squareInfo.get_id())) {
            PublishSqaureActivity.actionStart(getActivity(), squareInfo, 2, postion, group);
        }
    }

    @Override
    public void clickTop(int postion, SquareInfo squareInfo) {
        if (squareInfo != null && !StringUtil.isEmpty(squareInfo.get_id())) {
            ccSquareRecommandStickyTop(postion, squareInfo);
        }
    }

    /**
     * The top flag is flipped on the row before the request, so the new value is the one sent.
     * Success keeps it, while another status, a failure or a timeout flips it back. Pinning moves
     * the row from postion to index 0; example: pinning row 3 of 8 makes it row 0 and moves rows 0
     * to 2 down by one. Unpinning does not move the row locally but reloads every type-2 list
     * through refreshData(2).
     */
    private void ccSquareRecommandStickyTop(int postion, SquareInfo squareInfo) {
        String uuid = XwgUtils.getUserUUID(getContext());
        String gid = "";
        if (group != null) {
            gid = group.getGid();
        }
        if (squareInfo.getToped() == 1) {
            squareInfo.setToped(0);
        } else {
            squareInfo.setToped(1);
        }
        QGHttpRequest.getInstance().ccSquaresetTop(getContext(), uuid, gid, squareInfo.get_id(), squareInfo.getToped(), new QGHttpHandler<StatusBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(StatusBean response) {
                if (response.getStatus() == 1) {
                    if (squareInfo.getToped() == 1) {
                        Utils.showToast(getContext(), "置顶成功");
                        list.remove(postion);
                        list.add(0, squareInfo);
                        eventAdapter.setDataList(list);
                        eventAdapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(getContext(), "取消置顶成功");
                        SquareClassUserSubject.getInstance().refreshData(2);
                    }
                } else {
                    squareInfo.setToped(squareInfo.getToped() == 1 ? 0 : 1);
                    DialogNewActivity.actionStart(getContext(), response.getMessage());
                }
            }

            @Override
            public void onNetWorkFailure() {
                squareInfo.setToped(squareInfo.getToped() == 1 ? 0 : 1);
                Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                squareInfo.setToped(squareInfo.getToped() == 1 ? 0 : 1);
                Utils.showToast(getContext(), "网络连接超时，请重试");
            }
        });
    }

    /**
     * Forwarding only reports the result; the list is not changed.
     */
    private void ccSquareCopy(int postion, SquareInfo squareInfo) {
        String uuid = XwgUtils.getUserUUID(getContext());
        String gid = "";
        if (group != null) {
            gid = group.getGid();
        }
        QGHttpRequest.getInstance().ccSquaresetCopy(getContext(), uuid, gid, squareInfo.get_id(), new QGHttpHandler<StatusBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(StatusBean response) {
                if (response.getStatus() == 1) {
                    Utils.showToast(getContext(), "转发成功");
                } else {
                    DialogNewActivity.actionStart(getContext(), response.getMessage());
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
    public void clickForword(int postion, SquareInfo squareInfo) {
        if (squareInfo != null) {
            ccSquareCopy(postion, squareInfo);
        }
    }

    @Override
    public void clickHidden(int postion, SquareInfo squareInfo) {
        if (squareInfo != null && !StringUtil.isEmpty(squareInfo.get_id())) {
            ccSquareitemHidden(postion, squareInfo);
        }
    }


    /**
     * 隐藏方法
     *
     */
    private void ccSquareitemHidden(int postion, SquareInfo squareInfo) {

        String uuid = XwgUtils.getUserUUID(getContext());
        String gid = "";
        if (group != null)
            gid = group.getGid();
        QGHttpRequest.getInstance().ccSquaresetBan(getContext(), uuid, gid, squareInfo.get_id(), new QGHttpHandler<StatusBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(StatusBean response) {
                if (response.getStatus() == 1) {
                    Utils.showToast(getContext(), "屏蔽成功");
                    // A blocked post is removed from the lists through the same deleteSquare
                    // broadcast as a delete.
                    SquareClassUserSubject.getInstance().deleteSquare(squareInfo);
                } else {
                    DialogNewActivity.actionStart(getContext(), response.getMessage());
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
    public void clickDownloadFile(MediaData2Bean fileInfo) {
        if (fileInfo != null) {
            downloadOrOpenFile2(fileInfo);
        }
    }


    /**
     * Only type 5 does anything: it posts message 10003, and handler then shows the dialog.
     */
    @Override
    public void downloadSquareCode(SquareInfo squareInfo, int type) {
        if (type == 5) {

            handler.obtainMessage(10003, "请在您的手机相册中查看下载的二维码图片。").sendToTarget();
        }
    }

    @Override
    public void clickRecommand(int postion, SquareInfo squareInfo) {
        if (squareInfo != null) {
            StringUtil.isEmpty(squareInfo.get_id());
        }
    }

    @Override
    public void switchUser() {

    }

    @Override
    public void logoutOrExitGroup(String tag) {

    }

    @Override
    public void updateGroupName(Mygroup group) {

    }

    @Override
    public void addGroupMember() {

    }

    @Override
    public void sendMessageSuccess(MessageInfo info) {

    }

    @Override
    public void sendMessageFailed(MessageInfo info) {

    }

    @Override
    public void clickItem(int type, int position, ShowInfo info) {

    }

    /**
     * Receives the like and collect changes broadcast by doPraise and undoPraise. A type-2 update
     * with a position inside the list replaces that row with the object sent; any other type or an
     * out-of-range position reloads page 1. Example: with 10 rows, position 9 updates in place and
     * position 10 reloads.
     */
    @Override
    public void clickItem(int type, int position, SquareInfo info) {
        try {
            if (type == 2 && list != null && list.size() > 0 && position < list.size()) {
                list.set(position, info);
                eventAdapter.setDataList(list);
                eventAdapter.notifyDataSetChanged();
            } else {
                refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickDeleteComment(int postion, SquareInfo info) {
    }

    /**
     * The file asked for most recently. It outlives the permission request and the download, so
     * those callbacks can resume with it.
     */
    private MediaData2Bean fileInfo;

    /**
     * The file is kept in fileInfo so downloadSuccess can call back here. Without the storage
     * permission, this fragment only asks for it with code 3, and onRequestPermissionsResult
     * calls back here once it is granted. A file already on disk is
     * opened. Otherwise a single LoadingDialog, created once and reused, shows while the file
     * downloads.
     */
    private void downloadOrOpenFile2(MediaData2Bean fileInfo) {
        this.fileInfo = fileInfo;
        boolean isPermissionGranted = PermissionUtils.isGranted(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
        if (!isPermissionGranted) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
            return;
        }
        if (fileInfo != null && !StringUtil.isEmpty(fileInfo.getMedia())) {
            boolean isLocalExist = XwgUtils.isFileExistExt(getContext(), fileInfo.getMedia(), fileInfo.getExt(), fileInfo.getTitle(), 3);
            if (isLocalExist) {
                XwgUtils.openFileExtName3(getContext(), fileInfo.getMedia(), fileInfo.getExt(), fileInfo.getTitle(), 3);
            } else {
                if (dialog == null) {
                    dialog = new LoadingDialog(getContext());
                }
                dialog.loadingSoft();

                // This fragment is passed as the listener, so downloadSuccess or downloadFailed is
                // called when the download ends.
                DownloadFileManager.getInstance().downLoadResFile(getContext(), fileInfo.getMedia(), fileInfo.getTitle(), fileInfo.getExt(), fileInfo.getTitle(), true, this);
            }

        }

    }


    @Override
    public void downloadSuccess(String url, boolean needOpen) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // the file now exists locally, so this opens it
        if (fileInfo != null) {
            downloadOrOpenFile2(fileInfo);
        }
    }

    /**
     * The dialog is closed and the failure toast is posted as message 10002, so it is shown from
     * handleMessage.
     */
    @Override
    public void downloadFailed(String url, int errorCode, boolean needOpen) {
        if (dialog != null) {
            dialog.dismissDialog();
        }

        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    /**
     * Message codes: 10001 runs downloadOrOpenFile2 again for fileInfo, 10002 shows message.obj as
     * a toast, and 10003 opens the download-hint dialog.
     */
    WeakRefHandler handler = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 10001:
                    try {
                        downloadOrOpenFile2(fileInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    Utils.showToast(getContext(), (String) message.obj);
                    break;

                case 10003:
                    try {
                        String str2 = (String) message.obj;
                        // The dialog's title and content both come from string resources.
                        String hint = getString(R.string.str_space_600);
                        new CommonDialogNew2.Builder(getContext()).setTitle(getString(R.string.str_space_81)).
                                setContent(hint).
                                setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the request made in downloadOrOpenFile2. A denial only shows a toast, and a
        // grant starts the download of the stored file.
        if (requestCode == 3) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    Utils.showToast(getContext(), getString(R.string.str_external_storage_set));
                } else {
                    downloadOrOpenFile2(fileInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
