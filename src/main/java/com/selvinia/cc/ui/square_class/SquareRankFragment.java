/*
 * Shows one group's square posts as a paged list and keeps that list in step with the server and
 * with changes broadcast between screens. Pages come from ccSquareGetlist through getDateList:
 * page 1 replaces the list and later pages are appended, driven by refresh, loadMore and the outer
 * scroll view's end-of-scroll event. Row actions (delete, hide, recall, pin, forward, like,
 * collect) call the server. On success they usually broadcast through SquareClassUserSubject, and
 * this fragment, registered as an observer in setListener and removed in onDestroy, applies the
 * change in deleteSquare, clickItem or refreshData. The fields list, pageIndex, total, deleteTotal
 * and loadingMore are shared by all these paths and decide whether another page may be requested.
 * A file tap goes through a permission check, then a download, then opening the file.
 */
package com.selvinia.cc.ui.square_class;

import android.Manifest;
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
 * Rank 10 identifies this list: it is passed to the adapter and to the subject, and clickItem,
 * refreshData(int) and refreshSquare act on their rank or type argument only when it equals 10.
 */
public class SquareRankFragment extends BaseFragment implements ShowObserver, FollowObserver, IFCommentView, View.OnClickListener, ISquareViewNew, SwitchUserDataObserver, SquareClassObserver, DownloadFileManager.DownloadFileListener {
    /**
     * Values for mode: refresh and refresh(int) set MODE_REFRESH and loadMore sets MODE_LOADMORE;
     * nothing shown sets MODE_INIT.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    private int mode;

    private MyRecyclerView listView;

    private SquareEventRecyclerViewAdapter eventAdapter;

    /**
     * The adapter is built over this same instance, so edits here show after notifyDataSetChanged;
     * setDataList is still called after each edit.
     */
    private ArrayList<SquareInfo> list = new ArrayList<>();

    //每页的条数
    private int pageCount = 10;
    //页码
    private int pageIndex = 1;

    private EditText etContent;
    private View layout_comment_view;
    private CommentPresenter presenter;
    private TextView nodata;
    private int type;

    private String id_2;
    private Mygroup group;
    private String commentId;


    View footerView;
    private TextView footerview_nto_getMore_tv;
    private TextView footerview_nto_noMore_tv;

    /**
     * Server's total row count, taken from the last response that returned rows; hasMore compares
     * the list size against it.
     */
    private int total;
    private int expired = 0;
    /**
     * Rows removed locally since the last page-1 reload. hasMore subtracts it from total because
     * the server total does not drop until the next reload.
     */
    private int deleteTotal;
    /**
     * Set while a load-more request is in flight so repeated end-of-scroll events send only one
     * request; every callback of getDateList clears it.
     */
    private boolean loadingMore;

    private CustomScrollView scrollView;

    /**
     * Created on first download and reused; dismissed in both download callbacks.
     */
    private LoadingDialog dialog;
    /**
     * File last asked for, kept so the permission result and downloadSuccess can run
     * downloadOrOpenFile2 again with it.
     */
    private MediaData2Bean fileInfo;

    private int operateType;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void findViews() {
        listView = (MyRecyclerView) view.findViewById(R.id.hot_list_view);
        etContent = (EditText) view.findViewById(R.id.etContent);
        layout_comment_view = view.findViewById(R.id.layout_comment_view);
        // The presenter gets this fragment as its view, so it reads the comment text through
        // getCommentMsg and reports back through commentSuccess or commentFaile.
        presenter = new CommentPresenter(new ImplContentDataMode(), this);
        nodata = (TextView) view.findViewById(R.id.no_data);

        View footerview = LayoutInflater.from(getContext()).inflate(R.layout.footerview_nto, null);
        footerView = footerview;
        footerview_nto_getMore_tv = (TextView) view.findViewById(R.id.footerview_nto_getMore_tv);
        footerview_nto_noMore_tv = (TextView) view.findViewById(R.id.footerview_nto_noMore_tv);
    }

    @Override
    public void setListener() {
        // The send button is the only click source wired here, and onClick dispatches it by id.
        view.findViewById(R.id.send).setOnClickListener(this);
        ShowUserSubject.getInstance().registerDataSubject(this);
        SwitchUserManagerSubject.getInstance().registerDataSubject(this);
        // Any earlier registration with the square subject is removed before registering, and
        // onDestroy removes it again.
        SquareClassUserSubject.getInstance().unregisterDataSubject(this);
        SquareClassUserSubject.getInstance().registerDataSubject(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        final TextView content = (TextView) view.findViewById(R.id.content);
        // The "group" argument is required: without arguments this line throws, and a group with
        // an empty gid makes getDateList return without sending anything.
        group = (Mygroup) getArguments().getSerializable("group");

        // The RecyclerView never scrolls by itself; scrolling belongs to the outer
        // CustomScrollView handed to the adapter, whose end-of-scroll event reaches onScrollToEnd.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        listView.setLayoutManager(layoutManager);
        // scrollView is passed as it stands now, so setScrollView has to be called before initData
        // for the adapter to receive it. The 10 is this list's rank.
        eventAdapter = new SquareEventRecyclerViewAdapter(getContext(), list, this, scrollView, 10);
        eventAdapter.setShowFollow(true);
        eventAdapter.setGroup(group);
        listView.setAdapter(eventAdapter);
        // First load: page 1, which replaces whatever the list holds once the response arrives.
        refresh();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // A second scroll-end while a page is still loading is ignored, so pageIndex cannot run
        // ahead by two. Example: pageIndex 1 becomes 2 and page 2 is requested; if that fails, the
        // callback sets it back to 1.
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        mode = MODE_LOADMORE;
        pageIndex = pageIndex + 1;
        getDateList(pageCount * (pageIndex + 1), pageIndex, 0);
    }

    /**
     * Example: total 25, 3 rows deleted locally, 22 rows held: 22 < 25 - 3 is false, so no further
     * page is requested.
     */
    protected boolean hasMore() {
        if (list == null) return false;
        return list.size() < total - deleteTotal;
    }

    /**
     * 刷新数据
     *
     * @param position
     */
    private void getDateList(int from, int to, final int position) {
        // The server is asked for the page in the field pageIndex with pageCount rows. position is
        // greater than 0 only for a single-row refresh from refresh(int); 0 means a normal page
        // load.
        RequestParams params = new RequestParams();
        String userId = XwgUtils.getUserUUID(getContext());
        String gid = "";
        if (group != null) {
            gid = group.getGid();
        }
        if (StringUtil.isEmpty(gid)) return;
        // Captured so the callbacks know which page this response belongs to, even though
        // refresh(int) restores pageIndex right after sending and a later request may change it.
        final int requestPage = pageIndex;
        QGHttpRequest.getInstance().ccSquareGetlist(getContext(), userId, pageIndex, pageCount, 3, gid, new QGHttpHandler<SquareListResultBean>(getContext()) {
            @Override
            public void onGetDataSuccess(SquareListResultBean data) {
                // Cleared before the try block so that an exception in the list handling still
                // lets the next scroll-end load a page.
                loadingMore = false;
                try {
                    listView.setVisibility(View.VISIBLE);
                    if (data.list != null && data.list.size() > 0) {
                        total = data.total;
                        listView.setVisibility(View.VISIBLE);
                        // Single-row path: only the row at position is replaced by the returned
                        // row with the same _id, and nothing is appended. If the list has since
                        // shrunk below position, list.get throws and the catch below swallows it.
                        if (position > 0) {
                            SquareInfo squareInfo = list.get(position);
                            listView.smoothScrollToPosition(position + 1);
                            if (null != squareInfo && !StringUtil.isEmpty(squareInfo.get_id())) {
                                for (SquareInfo info : data.list) {
                                    if (null != info && !StringUtil.isEmpty(info.get_id())) {
                                        if (squareInfo.get_id().equals(info.get_id())) {
                                            list.set(position, info);
                                            eventAdapter.setDataList(list);
                                            eventAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            }

                        } else {
                            // Page 1 replaces the list, so a refresh keeps the old rows on screen
                            // until its response arrives; later pages are appended behind the rows
                            // already held.
                            if (requestPage == 1) {
                                if (list != null && list.size() > 0) {
                                    list.clear();
                                    eventAdapter.notifyDataSetChanged();
                                    deleteTotal = 0;
                                }
                            }
                            list.addAll(data.list);
                            eventAdapter.setDataList(list);
                            eventAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty page 1 empties the list. An empty later page leaves the list
                        // and total as they were.
                        if (requestPage == 1) {
                            if (list != null && list.size() > 0) {
                                list.clear();
                                eventAdapter.notifyDataSetChanged();
                                deleteTotal = 0;
                            }
                        }
                    }

                    if (null != list && list.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.GONE);
                    }
                    // The "no more" footer appears only when the list size matches total exactly.
                    if (null != list && list.size() > 0 && list.size() == total) {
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
            public void onNetWorkTimeOut() {
                loadingMore = false;
                // The page is rolled back only for a load-more request (position 0 and a page
                // above 1) and only if no other request has moved pageIndex since. Example: a
                // page-3 timeout with pageIndex still 3 sets it to 2, so the next scroll-end asks
                // for page 3 again.
                if (position == 0 && requestPage > 1 && pageIndex == requestPage) {
                    pageIndex--;
                }
            }

            @Override
            public void onNetWorkFailure() {
                loadingMore = false;
                if (position == 0 && requestPage > 1 && pageIndex == requestPage) {
                    pageIndex--;
                }
            }
        });
    }

    private void refreshScroll() {

    }

    private void refresh() {
        // Resets paging to the first page; the list is cleared later, in the response handler.
        mode = MODE_REFRESH;
        pageIndex = 1;
        getDateList(pageCount * (pageIndex + 1), pageIndex, 0);
    }

    /**
     * The page that holds the row is reloaded: with pageCount 10, position 3 requests page 1 and
     * position 15 requests page 2, whatever page loadMore reached. The row is matched by _id, so
     * it must still be on that page to be updated.
     */
    private void refresh(int position) {
        mode = MODE_REFRESH;
        // Paging position is saved so that loading a single row's page does not change where
        // load-more continues.
        int lastPage = pageIndex;
        pageIndex = position / pageCount + 1;
        getDateList(pageCount * (pageIndex + 1), pageIndex, position);
        // The request has already captured its page, so pageIndex can be restored at once.
        // Position 0 is excluded because getDateList treats position 0 as a full page-1 load that
        // replaces the list, which leaves paging at page 1.
        if (position > 0) {
            pageIndex = lastPage;
        }

    }

    /**
     * 添加关注好友
     *
     * @param uuid
     */
    @Override
    public void addFollowFriend(final String uuid) {
        updateFollowData(uuid, 0);
    }

    /**
     * 删除关注好友
     *
     * @param uuid
     */
    @Override
    public void removeFollowFriend(String uuid) {
        updateFollowData(uuid, 1);
    }

    /**
     * 更新数据
     *
     * @param uuid
     * @param type
     */
    private void updateFollowData(String uuid, int type) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registrations in setListener; without it the subjects keep calling into this
        // fragment after it is destroyed.
        ShowUserSubject.getInstance().unregisterDataSubject(this);
        SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
        SquareClassUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public String getCommentMsg() {
        // Trimmed text, so a comment made only of spaces reaches the presenter as an empty string.
        return etContent.getText().toString().trim();
    }

    @Override
    public void setCommentMsg(String msg) {
        etContent.setText(msg);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void clearCommentMsg() {
        etContent.setText("");
    }

    @Override
    public void commentSuccess(String showComment) {
        // After a sent comment, the keyboard and input panel are closed and page 1 is reloaded to
        // show the new data.
        Utils.showToast(getContext(), "发送成功");
        XwgUtils.hideSoftInput(getActivity());
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);
        refresh();
    }

    @Override
    public void commentFaile(String message) {

    }

    @Override
    public void commentSuccess(ArrayList<CommentBean> list) {

    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> list) {

    }

    @Override
    public void onClick(View v) {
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
    public void addSquare(SquareInfo info) {

    }

    /**
     * Called through SquareClassUserSubject after a delete, hide or recall succeeds. The first row
     * with the same _id is removed; the loop stops right after the removal, so the for-each never
     * advances over the changed list. deleteTotal grows by one to keep hasMore correct. Example:
     * 10 of 25 loaded, one removed: 9 < 24, so more pages can still load.
     */
    @Override
    public void deleteSquare(SquareInfo info) {
        if (list != null && !StringUtil.isEmpty(info.get_id()) && list != null && list.size() > 0) {
            for (SquareInfo item : list) {
                if (null != item && !StringUtil.isEmpty(item.get_id()) && item.get_id().equals(info.get_id())) {
                    list.remove(item);
                    deleteTotal++;
                    break;
                }
            }
        }
        if (null != list && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            eventAdapter.setDataList(list);
            eventAdapter.notifyDataSetChanged();
        } else {
            listView.setVisibility(View.GONE);
            deleteTotal = 0;
            refresh();
        }
    }

    /**
     * The first row whose _id matches is replaced by the given object; with no match the list
     * stays the same but the adapter is still refreshed.
     */
    @Override
    public void modifySquare(SquareInfo info) {
        if (list != null && !StringUtil.isEmpty(info.get_id()) && list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                SquareInfo item = list.get(i);
                if (null != item && !StringUtil.isEmpty(item.get_id()) && item.get_id().equals(info.get_id())) {
                    list.set(i, info);
                    break;
                }
            }
        }
        if (null != list && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            eventAdapter.setDataList(list);
            eventAdapter.notifyDataSetChanged();
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clickDelete(int postion, SquareInfo info) {
        // Each click handler needs a non-empty _id because the server call identifies the post by
        // it; a null or id-less row does nothing.
        if (null != info && !StringUtil.isEmpty(info.get_id())) {
            ccSquareitemDelete(postion, info);
        }
    }

    @Override
    public void clickHidden(int postion, SquareInfo info) {
        if (null != info && !StringUtil.isEmpty(info.get_id())) {
            ccSquareitemHidden(postion, info);
        }
    }

    @Override
    public void clickRecall(int postion, SquareInfo info) {
        if (null != info && !StringUtil.isEmpty(info.get_id())) {
            String userId = XwgUtils.getUserUUID(getContext());
            String gid = "";
            if (group != null) {
                gid = group.getGid();
            }
            QGHttpRequest.getInstance().squareRecall(getContext(), userId, gid, info.get_id(), new QGHttpHandler<StatusBean>(getContext(), true) {
                @Override
                public void onGetDataSuccess(StatusBean data) {
                    // Status 1 is success; any other status shows the server message in a dialog
                    // activity and leaves the list unchanged.
                    if (data.getStatus() == 1) {
                        Utils.showToast(getContext(), "撤回成功");
                        // The row is not removed here: the broadcast reaches every registered
                        // SquareClassObserver, this fragment included, whose deleteSquare removes
                        // it.
                        SquareClassUserSubject.getInstance().deleteSquare(info);
                    } else {
                        DialogNewActivity.actionStart(getContext(), data.getMessage());
                    }
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getContext(), "网络连接超时，请重试");
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
                }
            });
        }
    }

    @Override
    public void clickTop(int postion, SquareInfo info) {
        if (null != info && !StringUtil.isEmpty(info.get_id())) {
            ccSquareRecommandStickyTop(postion, info);
        }
    }

    @Override
    public void clickForword(int postion, SquareInfo info) {
        if (null != info) {
            ccSquareCopy(postion, info);
        }
    }

    @Override
    public void clickUpdate(int postion, SquareInfo info) {
        if (null != info && !StringUtil.isEmpty(info.get_id())) {
            // The editor is opened with rank 10, the row position and the group.
            PublishSqaureActivity.actionStart(getActivity(), info, 10, postion, group);
        }
    }

    @Override
    public void clickRecommand(int postion, SquareInfo info) {
        if (null != info) {
            if (StringUtil.isEmpty(info.get_id())) {

            }
        }
    }

    @Override
    public void refreshData(int rank) {
        // The list is hidden until the response handler makes it visible again, so stale rows are
        // not shown meanwhile.
        if (rank == 10) {
            listView.setVisibility(View.GONE);
            refresh();
        }
    }

    public CustomScrollView getScrollView() {
        return scrollView;
    }

    public void setScrollView(CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void clickRank(int rank) {

    }

    @Override
    public void clickLast() {

    }

    /**
     * Same flow as recall: success broadcasts deleteSquare, failure shows the server message,
     * network errors show a toast.
     */
    private void ccSquareitemDelete(final int position, final SquareInfo info) {
        String userId = XwgUtils.getUserUUID(getContext());
        String gid = "";
        if (group != null) {
            gid = group.getGid();
        }
        QGHttpRequest.getInstance().ccSquareitemDelete(getContext(), userId, gid, info.get_id(), new QGHttpHandler<StatusBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean data) {
                if (data.getStatus() == 1) {
                    Utils.showToast(getContext(), "删除成功");
                    SquareClassUserSubject.getInstance().deleteSquare(info);
                } else {
                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
            }
        });
    }

    /**
     * Hiding a post uses the setBan request; on success the row leaves every observing list
     * through deleteSquare, like a delete.
     */
    private void ccSquareitemHidden(final int position, final SquareInfo info) {
        String userId = XwgUtils.getUserUUID(getContext());
        String gid = "";
        if (group != null) {
            gid = group.getGid();
        }
        QGHttpRequest.getInstance().ccSquaresetBan(getContext(), userId, gid, info.get_id(), new QGHttpHandler<StatusBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean data) {
                if (data.getStatus() == 1) {
                    Utils.showToast(getContext(), "屏蔽成功");
                    SquareClassUserSubject.getInstance().deleteSquare(info);
                } else {
                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
            }
        });
    }

    private void ccSquareRecommandStickyTop(final int position, final SquareInfo info) {
        String userId = XwgUtils.getUserUUID(getContext());
        String gid = "";
        if (group != null) {
            gid = group.getGid();
        }
        // The pin flag is flipped before the request and that new value is sent. Every failure
        // path flips it back. Example: toped 0 becomes 1 and 1 is sent; on success the row moves
        // to the top, on a timeout toped returns to 0.
        if (info.getToped() == 1) {
            //未置顶
            info.setToped(0);
        } else {
            info.setToped(1);
        }
        QGHttpRequest.getInstance().ccSquaresetTop(getContext(), userId, gid, info.get_id(), info.getToped(), new QGHttpHandler<StatusBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean data) {
                if (data.getStatus() == 1) {
                    if (info.getToped() == 1) {
                        Utils.showToast(getContext(), "置顶成功");
                        // A pinned row is moved to index 0 locally, which needs position to still
                        // point at this row. Unpinning instead broadcasts refreshData(10),
                        // reloading page 1, because the row's new place is known only to the
                        // server.
                        list.remove(position);
                        list.add(0, info);
                        eventAdapter.setDataList(list);
                        eventAdapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(getContext(), "取消置顶成功");
                        SquareClassUserSubject.getInstance().refreshData(10);
                    }


                } else {
                    info.setToped(info.getToped() == 1 ? 0 : 1);
                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                info.setToped(info.getToped() == 1 ? 0 : 1);
                Utils.showToast(getContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                info.setToped(info.getToped() == 1 ? 0 : 1);
                Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
            }
        });
    }

    /**
     * Forwarding changes no local row; only the outcome is shown.
     */
    private void ccSquareCopy(final int position, final SquareInfo info) {
        String userId = XwgUtils.getUserUUID(getContext());
        String gid = "";
        if (group != null) {
            gid = group.getGid();

        }
        QGHttpRequest.getInstance().ccSquaresetCopy(getContext(), userId, gid, info.get_id(), new QGHttpHandler<StatusBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean data) {
                if (data.getStatus() == 1) {
                    Utils.showToast(getContext(), "转发成功");
                } else {
                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
            }
        });
    }


    private void ccSquareRecommandDelete(final int position, final SquareInfo info) {

    }

    private void ccSquareRecommandAdd(final int position, final SquareInfo info) {

    }

    private void addFollow(int position, SquareInfo info) {

    }

    private void unFollow(int position, SquareInfo info) {

    }

    private void cloudTransceiverReceivePackage(int position, SquareInfo info) {

    }

    private void markRead(String id) {

    }


    private void sendComment() {

    }

    @Override
    public void onScrollToStart() {

    }

    @Override
    public void onScrollToEnd() {
        if (!isHidden()) {
            // Loads the next page while hasMore reports items left to load. A hidden
            // fragment ignores the event, so it never loads pages while hidden.
            if (eventAdapter != null && hasMore()) {
                footerview_nto_noMore_tv.setVisibility(View.GONE);
                footerview_nto_getMore_tv.setVisibility(View.VISIBLE);
                footerview_nto_getMore_tv.setText(getString(R.string.str_getMoreData));
                loadMore();
            } else {
                // With nothing left to load, the footer shows str_getMoreData_1 when rows exist
                // and str_getMoreData_2 when the list is empty.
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
    public void clickItem(int rank, int position, SquareInfo info) {
        try {
            if (rank == 10) {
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
    public void clickItem(int rank, int position, ShowInfo info) {

    }

    @Override
    public void clickComment(int position, SquareInfo info) {
        if (null != info && !StringUtil.isEmpty(info.get_id())) {
            // The comment screen receives the post id, the row position, rank 10 as activity_type
            // and the post itself.
            Intent intent = new Intent(getContext(), CommentActivity.class);
            intent.putExtra("operateType", "1");
            intent.putExtra("square_item_id", info.get_id());
            intent.putExtra("position", position);
            intent.putExtra("activity_type", 10);
            intent.putExtra("square_info", info);
            startActivity(intent);
        }
    }

    @Override
    public void clickComment(int position, String id, int type, String commentId, SquareInfo info) {

    }

    @Override
    public void clickComment(String id, int position, String commentId) {

    }

    @Override
    public void clickDeleteComment(int position, SquareInfo info) {

    }

    @Override
    public void switchUser() {

    }

    @Override
    public void clickPraise(int position, SquareInfo info) {
        // Type 1 means like and type 2 means collect; both go to the same set and unset requests,
        // and the current flag picks which one is called.
        if (null != info) {
            if (info.getLiked() == 0) {
                doPraise(position, info, 1);
            } else {
                undoPraise(position, info, 1);
            }
        }
    }

    @Override
    public void clickSave(int position, SquareInfo info) {
        if (null != info) {
            if (info.getCollected() == 0) {
                doPraise(position, info, 2);
            } else {
                undoPraise(position, info, 2);
            }
        }
    }

    @Override
    public void clickShare(int position, SquareInfo info) {
        if (null != info && !StringUtil.isEmpty(info.get_id())) {
            ShareLoveDeleteBean bean = new ShareLoveDeleteBean();
            // The share link is built from the post id by XwgUtils.getShareUrl. Appending "" turns
            // a null title into the text "null" instead of passing null.
            bean.type = QXTTYPE.SQUARE;
            bean.wx_type = "com";
            bean.rid = info.get_id();
            ShareMessageBean shareMessageBean = new ShareMessageBean();
            shareMessageBean.url = XwgUtils.getShareUrl(bean);
            shareMessageBean.title = info.getTitle() + "";
            bean.shareMessageBean = shareMessageBean;
            ShareLoveDelete.activityStart(getActivity(), bean);
        }
    }

    @Override
    public void clickCopyLinkUrl(SquareInfo info) {

    }

    @Override
    public void clickDownloadLinkCode(SquareInfo info) {

    }


    /**
     * 点赞接口调用
     *
     * @param postion
     * @param info
     */
    private void doPraise(final int postion, final SquareInfo info, final int type) {
        String userId = XwgUtils.getUserUUID(getContext());
        String id = info.get_id();
        String gid = "";
        if (group != null) {
            gid = group.getGid();
        }
        QGHttpRequest.getInstance().squareSetTag(getContext(), userId, gid, id, type, new QGHttpHandler<StatusBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean data) {
                if (data.getStatus() == 1) {
                    // Counts change locally by one instead of being reloaded. Example: like 4 with
                    // liked 0 becomes like 5 with liked 1, and the broadcast clickItem(10,
                    // position, info) then puts the updated object into the row.
                    int count;

                    switch (type) {
                        case 1:
                            Utils.showToast(getContext(), "赞成功");
                            count = info.getLike();
                            count++;
                            info.setLike(count);
                            info.setLiked(1);
                            break;
                        case 2:
                            Utils.showToast(getContext(), "收藏成功");
                            count = info.getCollects();
                            count++;
                            info.setCollects(count);
                            info.setCollected(1);
                            break;
                    }
                    SquareClassUserSubject.getInstance().clickItem(10, postion, info);
                } else {
                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
            }
        });
    }

    @Override
    public void clickTransfer(int position, SquareInfo info) {

    }

    /**
     * 取消点赞接口调用
     *
     * @param postion
     * @param info
     */
    private void undoPraise(final int postion, final SquareInfo info, final int type) {
        String userId = XwgUtils.getUserUUID(getContext());
        String id = info.get_id();
        String gid = "";
        if (group != null) {
            gid = group.getGid();
        }
        QGHttpRequest.getInstance().squareUnSetTag(getContext(), userId, gid, id, type, new QGHttpHandler<StatusBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean data) {
                // Mirror of doPraise: on success the count drops by one and the flag returns to 0,
                // for example collects 3 with collected 1 becomes collects 2 with collected 0.
                if (data.getStatus() == 1) {
                    int count;
                    switch (type) {
                        case 1:
                            Utils.showToast(getContext(), "取消赞成功");
                            count = info.getLike();
                            count--;
                            info.setLike(count);
                            info.setLiked(0);
                            break;
                        case 2:
                            Utils.showToast(getContext(), "取消收藏成功");
                            count = info.getCollects();
                            count--;
                            info.setCollects(count);
                            info.setCollected(0);
                            break;
                    }
                    SquareClassUserSubject.getInstance().clickItem(10, postion, info);
                } else {
                    DialogNewActivity.actionStart(getContext(), data.getMessage());
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
            }
        });
    }

    @Override
    public void clickResend(int position, SquareInfo info) {

    }

    @Override
    public void clickPublic(int position, SquareInfo info) {

    }

    @Override
    public void clickFollow(int position, SquareInfo info) {

    }

    @Override
    public void clickAddFriend(int position, SquareInfo info) {

    }

    @Override
    public void clickReceive(int position, SquareInfo info) {

    }

    @Override
    public void clickMoveUp(int position, SquareInfo info) {

    }

    @Override
    public void clickMoveDown(int position, SquareInfo info) {

    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        // Inflated into the container without attaching it, as a fragment layout must be.
        return inflater.inflate(
                R.layout.fragment_square_collect, container,
                false);
    }

    protected String getEmptyViewDesc() {
        return "";
    }


    @Override
    public void refreshData() {
        refresh();
    }

    @Override
    public void refreshSquare(int type, int position) {
        if (type == 10) {
            // Only rank-10 requests are handled, by reloading the page that holds the row at
            // position.
            refresh(position);
        }
    }

    @Override
    public void updateGroupName(Mygroup group) {

    }

    @Override
    public void addGroupMember() {

    }

    @Override
    public void logoutOrExitGroup(String gid) {


    }

    @Override
    public void deleteComment(String id, final int postion) {

    }

    @Override
    public void sendMessageFailed(MessageInfo message) {
    }

    @Override
    public void sendMessageSuccess(MessageInfo message) {
    }

    @Override
    public void modifySquareBanner(String bannerUrl) {

    }

    @Override
    public void downloadSquareCode(SquareInfo info, int type) {
        // Only type 5 does anything: it posts message 10003, which shows the confirm dialog.
        switch (type) {
            case 5:
                // 提示到相册中查看二维码图片
                handler.obtainMessage(10003, "请在您的手机相册中查看下载的二维码图片。").sendToTarget();
                break;
        }
    }

    /**
     * Message codes: 10001 retries the stored fileInfo, 10002 shows the String in obj as a toast,
     * and 10003 shows a one-button dialog whose title and text come from string resources.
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
                    String content = (String) msg.obj;
                    Utils.showToast(getContext(), content);

                    break;
                case 10003:
                    try {
                        String content1 = (String) msg.obj;
                        String titleName = getString(R.string.str_space_600);

                        new CommonDialogNew2.Builder(getContext()).setTitle(getString(R.string.str_space_81)).setContent(titleName).setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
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
    public void clickDownloadFile(MediaData2Bean info) {
        if (info != null) {
            downloadOrOpenFile2(info);
        }
    }


    /**
     * 下载或打开文件
     *
     * @param fileInfo
     */
    private void downloadOrOpenFile2(MediaData2Bean fileInfo) {
        // Stored before anything else so both re-entry points, the permission result and
        // downloadSuccess, can retry the same file. Trace: permission missing leads to a request
        // and a return; once granted, a missing file is downloaded, and downloadSuccess calls this
        // method again, which then takes the open branch if the file is found.
        this.fileInfo = fileInfo;
        boolean isGranted = PermissionUtils.isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permission is checked first. It is asked for by this fragment, so that its
        // onRequestPermissionsResult gets request code 3.
        if (!isGranted) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            return;
        }
        // A file without a media path cannot be looked up or downloaded, so nothing happens.
        if (fileInfo == null || StringUtil.isEmpty(fileInfo.getMedia())) return;
        if (XwgUtils.isFileExistExt(getContext(), fileInfo.getMedia(), fileInfo.getExt(), fileInfo.getTitle(), 3)) {
            // 直接调用本地其他软件打开文件
            XwgUtils.openFileExtName3(getContext(), fileInfo.getMedia(), fileInfo.getExt(), fileInfo.getTitle(), 3);
        } else {
            // 文件需要下载，正在下载，请等待
            if (dialog == null) {
                dialog = new LoadingDialog(getContext());
            }
            // The loading dialog stays up until downloadSuccess or downloadFailed dismisses it.
            dialog.loadingSoft();
            DownloadFileManager.getInstance().downLoadResFile(getContext(), fileInfo.getMedia(), fileInfo.getTitle(), fileInfo.getExt(), fileInfo.getTitle(), true, this);
        }
    }

    @Override
    public void downloadSuccess(String path, boolean isShowLoading) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // Runs the existence check again so the newly downloaded file goes to the open branch.
        if (fileInfo != null) {
            downloadOrOpenFile2(fileInfo);
        }
    }

    @Override
    public void downloadFailed(String message, int type, boolean isShowLoading) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // The failure toast goes through the handler's 10002 case, which shows the text carried in
        // obj.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 3 matches the request made in downloadOrOpenFile2. A denial shows a toast and
        // stops; a grant retries the stored file. Exceptions here are printed and dropped.
        if (requestCode == 3) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    Utils.showToast(getContext(), getString(R.string.str_external_storage_set));
                    return;
                }
                downloadOrOpenFile2(fileInfo);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }


    }
}
