/*
 * Shows one group's square posts as a paged list inside an outer CustomScrollView, and turns taps
 * on each post into server calls for liking, collecting, pinning, deleting, hiding, recalling,
 * forwarding, sharing and opening attached files. Fetching starts in initData through refresh,
 * which asks getDateList for page 1; getDateList merges the reply into the shared list and then
 * sets the list, footer and empty-state views. Many successful actions are broadcast through
 * SquareClassUserSubject, and this fragment registers there too, so deleteSquare, clickItem,
 * modifySquare, refreshData and refreshSquare are where rows change. The fields list, total,
 * deleteTotal and pageIndex together decide whether onScrollToEnd asks for another page.
 */
package com.selvinia.cc.ui.square_class;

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
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements several observer and view callback interfaces; many of their methods have empty
 * bodies here, and the working ones are the list, praise, collect, delete, hide, recall, pin,
 * share and download callbacks.
 */
public class SquareLastFragment extends BaseFragment implements ShowObserver,
        FollowObserver,IFCommentView, //评论
        View.OnClickListener, ISquareViewNew,
        SwitchUserDataObserver, SquareClassObserver, DownloadFileManager.DownloadFileListener {
    /**
     * Fetch modes; mode is set to MODE_REFRESH by both refresh methods and to MODE_LOADMORE by
     * loadMore just before getDateList runs.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    private int mode;

    /**
     * Runs UI work by message code: 10001 retries the pending file held in fileInfo, 10002 shows
     * msg.obj as a toast, and 10003 shows a dialog built from string resources. getDateList also
     * posts its delayed scroll through this handler.
     */
    WeakRefHandler handler = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    // Any exception from the retry is printed and the message is dropped, so the
                    // handler keeps working for later messages.
                    try {
                        downloadOrOpenFile2(fileInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    // msg.obj must be a String for this cast; downloadFailed posts one.
                    String result = (String) msg.obj;
                    Utils.showToast(getContext(), result);
                    break;
                case 10003: //二维码图片下载成功
                    try {
                        String curPath = (String) msg.obj;
                        String content = getString(R.string.str_space_600);
                        // The confirm listener is empty, so confirming runs no code of this
                        // fragment.
                        new CommonDialogNew2.Builder(getContext())
                                .setTitle(getString(R.string.str_space_81))
                                .setContent(content)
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
                default:
                    break;
            }
        }
    };

    /**
     * Only delegates; hidden state is checked later by onScrollToEnd, which skips paging while the
     * fragment is hidden.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    private MyRecyclerView listView;
    private TextView nodata;
    private ImageView iv_square_no;
    private TextView tv_square_no;

    /**
     * Rows shown by eventAdapter; changes made here are pushed to the adapter with setDataList or
     * notifyDataSetChanged.
     */
    private ArrayList<SquareInfo> list = new ArrayList<SquareInfo>();
    private SquareEventRecyclerViewAdapter eventAdapter;
    /**
     * Page size sent with every list request; refresh(position) also divides by it to find which
     * page holds an item.
     */
    private int pageCount = 10;//默认10条
    /**
     * 1-based page number; getDateList reads this field, not its index argument, when building the
     * request.
     */
    private int pageIndex = 1;//默认1
    private TextView footerview_nto_noMore_tv;
    View footerView;
    private TextView footerview_nto_getMore_tv;

    /**
     * Item count the server reported in the last non-empty reply; refresh() zeroes it before
     * asking for page 1.
     */
    private int total;
    /**
     * Posts removed locally since the last page-1 load; hasMore subtracts it from total because
     * those rows are gone from list but still counted in the server total.
     */
    private int deleteTotal;
    /**
     * Set by loadMore and cleared in the success, failure and timeout callbacks of getDateList's
     * handler, so a second load-more is ignored while one is in flight.
     */
    private boolean loadingMore;

    private LinearLayout layout_square_no;

    /**
     * Returns no text here; subclasses can override it.
     */
    protected String getEmptyViewDesc() {
        return "";
    }

    /**
     * Binds views from the inflated fragment layout held in view and creates the comment presenter
     * with this fragment as its view. setListener and initData dereference fields set here, so
     * this must run before them.
     */
    public void findViews() {
        listView = (MyRecyclerView) view.findViewById(R.id.hot_list_view);
        etContent = (EditText) view.findViewById(R.id.etContent);
        layout_comment_view = view.findViewById(R.id.layout_comment_view);
        presenter = new CommentPresenter(
                new ImplContentDataMode(), this);
        nodata = (TextView) view.findViewById(R.id.no_data);
        // footerView is inflated with no parent, while the two footer text views below are looked
        // up in the fragment's own layout.
        footerView = LayoutInflater.from(getContext()).inflate(
                R.layout.footerview_nto, null);
        footerview_nto_getMore_tv = (TextView) view
                .findViewById(R.id.footerview_nto_getMore_tv);
        footerview_nto_noMore_tv = (TextView) view
                .findViewById(R.id.footerview_nto_noMore_tv);
        //方形推荐无内容框

        layout_square_no = (LinearLayout) view.findViewById(R.id.layout_square_no);
        tv_square_no = (TextView) view.findViewById(R.id.tv_square_no);
        iv_square_no = (ImageView) view.findViewById(R.id.iv_square_no);

        // The empty-state box gets its text and image once here; getDateList and onScrollToEnd
        // only toggle its visibility.
        tv_square_no.setText(getContext().getString(R.string.str_xwg_385));
        iv_square_no.setImageResource(R.drawable.icon_communicate_no);
    }

    /**
     * Registers this fragment with three subjects; onDestroy unregisters from the same three.
     */
    public void setListener() {
        view.findViewById(R.id.send).setOnClickListener(this);
        ShowUserSubject.getInstance().registerDataSubject(this);
        SwitchUserManagerSubject.getInstance().registerDataSubject(this);
        SquareClassUserSubject.getInstance().unregisterDataSubject(this);
        SquareClassUserSubject.getInstance().registerDataSubject(this);
    }

    private String id_2;

    /**
     * Reads the group and the target post id from the arguments, so getArguments must hold "group"
     * as a Mygroup and "id" as a String or null. scrollView must be set through setScrollView
     * beforehand, because the adapter receives it here.
     */
    public void initData(Bundle savedInstanceState) {
        TextView tv = (TextView) view.findViewById(R.id.content);
        group = (Mygroup) getArguments().getSerializable("group");
        id_2 = (String) getArguments().getSerializable("id");
        // Vertical scrolling is turned off so the outer CustomScrollView does the scrolling; that
        // is also why getDateList scrolls scrollView, not listView, to reach a post.
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        listView.setLayoutManager(layoutManager);
        eventAdapter = new SquareEventRecyclerViewAdapter(getContext(), list,
                this, scrollView, 1);
        eventAdapter.setShowFollow(true);//显示关注
        eventAdapter.setGroup(group);
        listView.setAdapter(eventAdapter);
        // Starts the first fetch for page 1 once the adapter is attached.
        refresh();
    }

    @Override
    public void clickLast() {
    }

    /**
     * Example: after page 1, pageIndex becomes 2 and getDateList receives size 30, index 2 and
     * position 0. If that request fails or times out, the handler rolls pageIndex back to 1.
     */
    private void loadMore() {
        // Drops the call while a load-more request is still running, so pageIndex is not stepped
        // twice for one page.
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount * (pageIndex + 1), pageIndex, 0);
    }


    /**
     * Example: total 25, two posts deleted locally and 20 rows loaded gives 20 < 23, so more
     * remains; with 23 rows loaded it returns false.
     */
    protected boolean hasMore() {
        return list == null ? false : list.size() < total - deleteTotal;
    }

    /**
     * Fetches the page in pageIndex for the current group and merges it into list. With position 0
     * the page is appended, or replaces list when pageIndex is 1; with position > 0 only the row
     * at that position is swapped for the reply item with the same id. size is not read, and index
     * is only used to undo the page step on failure.
     */
    private void getDateList(int size, int index, final int position) {
        RequestParams param = new RequestParams();
        String uuid = XwgUtils.getUserUUID(getContext());

        String gid = "";
        if (group != null) {
            gid = group.getGid();
        }
        // Without a group id no request is made and no callback runs, so loadingMore and pageIndex
        // stay as the caller left them.
        if (StringUtil.isEmpty(gid)) {
            return;
        }


        // The request reads pageIndex at call time; refresh(position) relies on this because it
        // restores pageIndex right after this call returns.
        QGHttpRequest.getInstance().ccSquareGetlist(getContext(), uuid, pageIndex, pageCount, 1, gid, new QGHttpHandler<SquareListResultBean>(getContext()) {
            @Override
            public void onGetDataSuccess(SquareListResultBean result) {
                loadingMore = false;

                try {
                    listView.setVisibility(View.VISIBLE);

                    if (result != null) {
                        // Copies the reply's admin value onto the XwgcApplication instance before
                        // the list itself is checked.
                        XwgcApplication.getInstance().admin = result.admin;
                    }

                    // total is only updated when the reply has items; an empty reply keeps the
                    // previous total.
                    if (result.list != null && result.list.size() > 0) {
                        total = result.total;
                        listView.setVisibility(View.VISIBLE);
                        // refresh(0) cannot take this branch; it runs the page path with pageIndex
                        // 1 and reloads the whole first page.
                        if (position > 0) {//刷新
                            SquareInfo info = list.get(position);
                            // Scrolls to position + 1, one row past the refreshed item.
                            listView.smoothScrollToPosition(position + 1);//定位到刷新项
                            if (info != null && !StringUtil.isEmpty(info.get_id())) {//如果刷新的id不为空
                                // Only the first reply item with a matching id is used; if none
                                // matches, list stays as it was.
                                for (SquareInfo s : result.list) {
                                    if (s != null && !StringUtil.isEmpty(s.get_id())) {
                                        if (info.get_id().equals(s.get_id())) {
                                            //刷新
                                            list.set(position, s);
                                            eventAdapter.setDataList(list);
                                            eventAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {

                            //如果是首页,先清除list,在添加
                            if (pageIndex == 1 && list != null && list.size() > 0) {
                                list.clear();
                                eventAdapter.notifyDataSetChanged();
                                deleteTotal = 0;
                            }

                            list.addAll(result.list);
                            eventAdapter.setDataList(list);
                            eventAdapter.notifyDataSetChanged();


                            //定位到对应的方形动态


                            try {
                                // Looks for the target id from the arguments in this reply only; i
                                // is the index within this page, which equals its list position
                                // when the page is page 1.
                                if (!StringUtil.isEmpty(id_2) && (list != null && list.size() > 0)) {
                                    for (int i = 0; i < result.list.size(); i++) {
                                        SquareInfo s = result.list.get(i);
                                        if (s != null && !StringUtil.isEmpty(s.get_id())) {
                                            if (id_2.equals(s.get_id())) {

                                                final int itemCount = eventAdapter.getItemCount();
                                                final int index = i;
                                                //选中了
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int height = listView.getMeasuredHeight();

                                                        // Assumes equal row heights: height 2000, 10 items
                                                        // and index 2 give 2000 / 10 * 3 = 600 pixels, the
                                                        // bottom edge of the third row. Integer division
                                                        // drops any remainder in the row height.
                                                        int e = height / itemCount * (index + 1);
                                                        scrollView.scrollTo(0, e);
                                                    }
                                                }, 300);

                                                break;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        // An empty reply on page 1 clears the rows and deleteTotal; on later pages
                        // list is kept.
                        if (pageIndex == 1 && list != null && list.size() > 0) {
                            list.clear();
                            eventAdapter.notifyDataSetChanged();
                            deleteTotal = 0;
                        }
                    }

                    if (list != null && list.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.GONE);
                    }
                    // The no-more text shows only when list size equals total exactly; after local
                    // deletes the two differ, and then only the get-more text is hidden.
                    if (list != null && list.size() > 0 && list.size() == total) {
                        footerview_nto_getMore_tv.setVisibility(View.GONE);
                        footerview_nto_noMore_tv.setVisibility(View.VISIBLE);

                        footerview_nto_noMore_tv.setText(getString(R.string.str_getMoreData_1));
                        layout_square_no.setVisibility(View.GONE);
                    } else {
                        footerview_nto_getMore_tv.setVisibility(View.GONE);
                    }

                    // The empty state depends on total, not list; refresh zeroes total and only a
                    // non-empty reply sets it, so an empty first page shows the box.
                    if (pageIndex == 1 && total == 0) { //暂无数据
                        layout_square_no.setVisibility(View.VISIBLE);
                    } else {
                        layout_square_no.setVisibility(View.GONE);
                    }

                    refreshScroll();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            // Undoes the page step made by loadMore, but only for a page fetch (position 0) whose
            // page is still current; a single-item refresh restores pageIndex itself.
            @Override
            public void onNetWorkFailure() {
                loadingMore = false;
                if (position == 0 && index > 1 && pageIndex == index) {
                    pageIndex--;
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                loadingMore = false;
                if (position == 0 && index > 1 && pageIndex == index) {
                    pageIndex--;
                }
            }
        });
    }

    private void refreshScroll() {
    }

    /**
     * Resets paging and total, then asks for page 1; list is cleared only when the reply arrives,
     * so old rows stay on screen until then.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 1;
        total = 0;

        getDateList(pageCount * (pageIndex + 1), pageIndex, 0);
    }

    /**
     * Reloads the page that holds position and swaps in that one item. Example: pageCount 10 and
     * position 3 gives page 1, and position 15 gives page 2.
     */
    private void refresh(int position) {
        mode = MODE_REFRESH;
        // Remembers the paging position so a single-item reload does not change where the next
        // load-more continues.
        int currentIndex = pageIndex;
        pageIndex = position / pageCount + 1;

        getDateList(pageCount * (pageIndex + 1), pageIndex, position);
        // Restored at once for position > 0, after getDateList has already sent the target page.
        // For position 0, pageIndex stays 1, which makes the reply replace the whole list.
        if (position > 0) {
            pageIndex = currentIndex;
        }
    }


    /**
     * Maps to updateFollowData with 0 when a friend is followed and 1 when unfollowed.
     */
    @Override
    public void addFollowFriend(String friendId) {
        updateFollowData(friendId, 0);
    }

    @Override
    public void removeFollowFriend(String friendId) {
        updateFollowData(friendId, 1);
    }

    private void updateFollowData(String friendId, int isFollow) {
        if (list != null) {
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                }
            }
        }
    }

    /**
     * Undoes the three registrations made in setListener so the subjects stop calling this
     * fragment once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ShowUserSubject.getInstance().unregisterDataSubject(this);
        SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
        SquareClassUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * attachToRoot is false, so the returned view is not yet added to container.
     */
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_square_last, container, false);
    }

    private View layout_comment_view;
    private EditText etContent;
    /**
     * Supplies gid to the server requests; when null, the action requests send an empty group id,
     * while getDateList skips its request.
     */
    private Mygroup group;//公司
    private String commentId;
    private int operateType;

    private CommentPresenter presenter;

    /**
     * The text is trimmed, so whitespace-only input comes back as an empty string.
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
    public void sendMessageSuccess(MessageInfo info) {

    }

    @Override
    public void sendMessageFailed(MessageInfo info) {

    }

    @Override
    public void logoutOrExitGroup(String name) {

    }

    @Override
    public void updateGroupName(Mygroup group) {

    }

    @Override
    public void addGroupMember() {

    }

    @Override
    public void switchUser() {

    }

    /**
     * After a comment is sent, hides the keyboard and the comment box, clears the text and reloads
     * page 1 so new counts show.
     */
    @Override
    public void commentSuccess(String mid) {
        Utils.showToast(getContext(), "发送成功");
        XwgUtils.hideSoftInput(getActivity());//隐藏软键盘
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);//隐藏dialog
        refresh();
    }


    @Override
    public void commentSuccess(ArrayList<CommentBean> results) {


    }

    @Override
    public void commentFaile(String error) {
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    /**
     * Only the send button is wired to this listener, in setListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                sendComment();
                break;
        }
    }

    private void sendComment() {
    }

    /**
     * Closes the comment box without clearing its text.
     */
    @Override
    public void clickBack() {
        layout_comment_view.setVisibility(View.GONE);
    }

    /**
     * Reloads from page 1, dropping any deeper pages already loaded.
     */
    @Override
    public void refreshData() {
        refresh();
    }

    /**
     * liked 0 means not yet liked; type 1 selects the like tag in doPraise and undoPraise, while
     * clickSave uses type 2 for collect.
     */
    @Override
    public void clickPraise(int position, SquareInfo info) {
        if (info != null) {
            //点赞
            if (info.getLiked() == 0) {
                doPraise(position, info, 1);
            } else {
                undoPraise(position, info, 1);
            }
        }
    }

    /**
     * Opens CommentActivity with the post, its position, the group and two mode values;
     * operateType is sent as the string "1" and activity_type as the int 1.
     */
    @Override
    public void clickComment(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.get_id())) {
            //评论
            Intent intent = new Intent(getContext(), CommentActivity.class);

            intent.putExtra("operateType", "1");

            intent.putExtra("square_item_id", info.get_id());
            intent.putExtra("position", position);
            intent.putExtra("activity_type", 1);
            intent.putExtra("square_info", info);
            intent.putExtra("group", group);
            startActivity(intent);
        }
    }


    /**
     * Sets a like (type 1) or collect (type 2) tag on the server, then raises the counter on the
     * same SquareInfo object and sets its flag. Example: like 4 becomes 5 and liked becomes 1. A
     * type other than 1 or 2 changes no field but is still broadcast.
     */
    private void doPraise(final int position, final SquareInfo info, final int type) {
        String uuid = XwgUtils.getUserUUID(getContext());

        String squareId = info.get_id();
        String groupId = "";
        if (group != null) {
            groupId = group.getGid();
        }
        QGHttpRequest.getInstance().squareSetTag(getContext(), uuid, groupId, squareId, type, new QGHttpHandler<StatusBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean result) {
                // Status 1 is success; any other status shows the server message through
                // DialogNewActivity and leaves info unchanged.
                if (result.getStatus() == 1) {
                    switch (type) {
                        case 1:
                            //成功
                            Utils.showToast(getContext(), "赞成功");

                            int like = info.getLike();
                            info.setLike(++like);
                            info.setLiked(1);

                            break;
                        case 2:
                            //成功
                            Utils.showToast(getContext(), "收藏成功");
                            int collected = info.getCollects();

                            info.setCollects(++collected);
                            info.setCollected(1);

                            break;
                    }
                    // Broadcasts with type 1, the type this fragment's clickItem handles by
                    // replacing the row at position instead of reloading.
                    SquareClassUserSubject.getInstance().clickItem(1, position, info);
                } else {

                    DialogNewActivity.actionStart(getContext(), result.getMessage());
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
     * Mirror of doPraise: removes the tag, lowers the counter and clears the flag. Example:
     * collects 3 becomes 2 and collected becomes 0.
     */
    private void undoPraise(final int position, final SquareInfo info, final int type) {
        String uuid = XwgUtils.getUserUUID(getContext());
        String squareId = info.get_id();
        String groupId = "";
        if (group != null) {
            groupId = group.getGid();
        }


        QGHttpRequest.getInstance().squareUnSetTag(getContext(), uuid, groupId, squareId, type, new QGHttpHandler<StatusBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean result) {
                if (result.getStatus() == 1) {
                    switch (type) {
                        case 1:
                            //成功
                            Utils.showToast(getContext(), "取消赞成功");
                            int like = info.getLike();
                            info.setLike(--like);
                            info.setLiked(0);

                            break;
                        case 2:
                            //成功
                            Utils.showToast(getContext(), "取消收藏成功");
                            int collected = info.getCollects();

                            info.setCollects(--collected);
                            info.setCollected(0);
                            break;
                    }
                    SquareClassUserSubject.getInstance().clickItem(1, position, info);
                } else {
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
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
    public void clickAddFriend(int position, SquareInfo info) {
    }


    @Override
    public void clickResend(int position, SquareInfo info) {
    }

    @Override
    public void clickReceive(int position, SquareInfo info) {
    }

    @Override
    public void clickTransfer(int position, SquareInfo info) {
    }


    @Override
    public void clickDeleteComment(int position, SquareInfo info) {
    }

    @Override
    public void clickFollow(int position, SquareInfo info) {
    }

    private void addFollow(int position, SquareInfo info) {
    }


    private void ccSquareRecommandAdd(int position, SquareInfo info) {
    }

    private void ccSquareRecommandDelete(int position, SquareInfo info) {
    }


    private void unFollow(final int position, final SquareInfo info) {


    }

    private void cloudTransceiverReceivePackage(final int position, final SquareInfo info) {
    }


    public void onScrollToStart() {
    }

    /**
     * Load-more runs only while the fragment is visible. It fires while hasMore reports items left
     * to load.
     */
    public void onScrollToEnd() {

        // Hidden fragments do not page, so a scroll event from a shared scroll view cannot start a
        // load for a tab the user cannot see.
        if (!isHidden()) {

            // With rows present, the empty box is hidden and either another page is requested or
            // the no-more text is shown.
            if (list != null && list.size() > 0) {
                layout_square_no.setVisibility(View.GONE);
                // eventAdapter is null before initData; hasMore compares list size with total
                // minus deleteTotal.
                if (eventAdapter != null && hasMore()) {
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
            } else {
                // No rows: both footer texts are hidden and the empty box is shown.
                footerview_nto_getMore_tv.setVisibility(View.GONE);
                footerview_nto_noMore_tv.setVisibility(View.GONE);
                layout_square_no.setVisibility(View.VISIBLE);
            }


        }
    }


    @Override
    public void clickPublic(final int position, final SquareInfo info) {
    }

    @Override
    public void clickRank(final int position) {

    }


    @Override
    public void clickMoveUp(int position, SquareInfo info) {

    }

    @Override
    public void clickMoveDown(int position, SquareInfo info) {

    }


    @Override
    public void clickItem(int type, int position, ShowInfo showInfo) {

    }

    /**
     * Type 1 is what the unpin path broadcasts; the list is hidden here and shown again by
     * getDateList's success when the reply has rows.
     */
    @Override
    public void refreshData(int type) {
        if (type == 1) {//1时刷新
            listView.setVisibility(View.GONE);
            refresh();
        }
    }

    @Override
    public void addSquare(SquareInfo shareMode) {

    }

    /**
     * Removes the first row whose id matches and counts it in deleteTotal, so hasMore still lines
     * up with the server total. The break right after remove stops the for-each before it touches
     * the changed list, which would otherwise throw ConcurrentModificationException. If no rows
     * remain, deleteTotal is reset and page 1 is fetched again.
     */
    @Override
    public void deleteSquare(SquareInfo shareMode) {
        if (list != null && (!StringUtil.isEmpty(shareMode.get_id()))) {//如果刷新的id不为空
            if (list != null && list.size() > 0) {
                for (SquareInfo s : list) {
                    if (s != null && !StringUtil.isEmpty(s.get_id())) {
                        if (s.get_id().equals(shareMode.get_id())) {
                            //刷新
                            list.remove(s);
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
    public void modifySquareBanner(String text) {

    }

    /**
     * Replaces the matching row with the given object; unlike deleteSquare it leaves deleteTotal
     * alone and does not refetch when the list is empty.
     */
    @Override
    public void modifySquare(SquareInfo shareMode) {
        if (list != null && (!StringUtil.isEmpty(shareMode.get_id()))) {//如果刷新的id不为空
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    SquareInfo s = list.get(i);
                    if (s != null && !StringUtil.isEmpty(s.get_id())) {
                        if (s.get_id().equals(shareMode.get_id())) {
                            //刷新
                            list.set(i, shareMode);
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
     * Type 1 reloads only the page holding position and swaps in that row, leaving the paging
     * position where it was.
     */
    @Override
    public void refreshSquare(int type, int position) {
        if (type == 1) {
            refresh(position);
        }
    }

    @Override
    public void clickCopyLinkUrl(SquareInfo info) {
    }

    @Override
    public void clickDownloadLinkCode(SquareInfo info) {

    }

    /**
     * Returns the outer scroll view the list sits in; it is null until setScrollView is called.
     */
    public CustomScrollView getScrollView() {
        return scrollView;
    }


    /**
     * Must be called before initData; the adapter and the delayed scroll in getDateList both use
     * this view.
     */
    public void setScrollView(CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    private CustomScrollView scrollView;

    /**
     * Posts without an id are ignored; the row is removed only after the server confirms.
     */
    @Override
    public void clickDelete(final int position, final SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.get_id())) {
            //删除接口

            ccSquareitemDelete(position, info);

        }
    }


    /**
     * On success the post is removed by broadcasting deleteSquare, which this fragment handles by
     * dropping the row; a refused or failed request leaves the list untouched.
     */
    private void ccSquareitemDelete(final int position, final SquareInfo info) {
        String userUUID = XwgUtils.getUserUUID(getContext());
        String groupId = "";
        if (group != null) {
            groupId = group.getGid();
        }

        String squareId = info.get_id();

        QGHttpRequest.getInstance().ccSquareitemDelete(getContext(), userUUID, groupId, squareId, new QGHttpHandler<StatusBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean result) {
                if (result.getStatus() == 1) {
                    //成功
                    Utils.showToast(getContext(), "删除成功");
                    SquareClassUserSubject.getInstance().deleteSquare(info);
                } else {
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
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
     * collected 0 sends type 2 to doPraise to set the collect tag; any other value sends it to
     * undoPraise to remove it.
     */
    @Override
    public void clickSave(final int position, SquareInfo info) {
        if (info != null) {
            if (info.getCollected() == 0) {
                doPraise(position, info, 2);
            } else {
                undoPraise(position, info, 2);
            }
        }
    }

    /**
     * Builds a share request of type SQUARE for this post id, with the link from
     * XwgUtils.getShareUrl and the post title, and hands it to ShareLoveDelete.
     */
    @Override
    public void clickShare(final int position, final SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.get_id())) {
            ShareLoveDeleteBean shareLoveDeleteBean = new ShareLoveDeleteBean();
            shareLoveDeleteBean.type = QXTTYPE.SQUARE;
            shareLoveDeleteBean.wx_type = "com";
            shareLoveDeleteBean.rid = info.get_id();

            ShareMessageBean shareMessageBean = new ShareMessageBean();
            shareMessageBean.url = XwgUtils.getShareUrl(shareLoveDeleteBean);
            shareMessageBean.title = "" + info.getTitle();
            shareLoveDeleteBean.shareMessageBean = shareMessageBean;

            ShareLoveDelete.activityStart(getActivity(), shareLoveDeleteBean);
        }
    }

    /**
     * A recalled post is dropped from the list the same way as a delete, through
     * SquareClassUserSubject.deleteSquare.
     */
    @Override
    public void clickRecall(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.get_id())) {
            //撤回接口
            String userUUID = XwgUtils.getUserUUID(getContext());
            String groupId = "";
            if (group != null) {
                groupId = group.getGid();
            }

            String squareId = info.get_id();

            QGHttpRequest.getInstance().squareRecall(getContext(), userUUID, groupId, squareId, new QGHttpHandler<StatusBean>(getContext(), true) {
                @Override
                public void onGetDataSuccess(StatusBean result) {
                    if (result.getStatus() == 1) {
                        //成功
                        Utils.showToast(getContext(), "撤回成功");
                        SquareClassUserSubject.getInstance().deleteSquare(info);
                    } else {
                        DialogNewActivity.actionStart(getContext(), result.getMessage());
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

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> results) {

    }

    @Override
    public void clickComment(int position, String id, int count, String desc, SquareInfo info) {

    }

    @Override
    public void clickComment(String id, int position, String desc) {

    }


    @Override
    public void deleteComment(final String id, final int position) {

    }

    /**
     * Type 1 with a position inside list replaces that row in place; any other type or a position
     * past the end falls through to a full page-1 reload.
     */
    @Override
    public void clickItem(int type, int position, SquareInfo info) {
        try {
            if (type == 1) {
                if (list != null && list.size() > 0 && position < list.size()) {
                    //刷新
                    list.set(position, info);
                    eventAdapter.setDataList(list);
                    eventAdapter.notifyDataSetChanged();
                    return;
                }
            }
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hiding is only sent for posts with an id; the row disappears once the server confirms.
     */
    @Override
    public void clickHidden(final int position, final SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.get_id())) {
            //屏蔽接口
            ccSquareitemHidden(position, info);
        }
    }

    /**
     * A hidden post is removed locally through deleteSquare, the same path as delete and recall,
     * so deleteTotal counts it too.
     */
    private void ccSquareitemHidden(final int position, final SquareInfo info) {
        String userUUID = XwgUtils.getUserUUID(getContext());
        String groupId = "";
        if (group != null) {
            groupId = group.getGid();
        }

        String squareId = info.get_id();

        QGHttpRequest.getInstance().ccSquaresetBan(getContext(), userUUID, groupId, squareId, new QGHttpHandler<StatusBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean result) {
                if (result.getStatus() == 1) {
                    //成功
                    Utils.showToast(getContext(), "屏蔽成功");
                    SquareClassUserSubject.getInstance().deleteSquare(info);
                } else {
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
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
     * Created on the first download and then reused; both download callbacks dismiss it.
     */
    private LoadingDialog dialog;

    /**
     * A null bean is ignored; otherwise the file is opened or downloaded by downloadOrOpenFile2.
     */
    @Override
    public void clickDownloadFile(MediaData2Bean mediaData2Bean) {
        if (mediaData2Bean != null) {
            downloadOrOpenFile2(mediaData2Bean);
        }

    }


    /**
     * The file waiting to be opened; kept so the permission result, message 10001 and
     * downloadSuccess can retry it.
     */
    private MediaData2Bean fileInfo;

    /**
     * Checks storage permission first, then opens the file if it is already stored, or else
     * downloads it with this fragment as listener. fileInfo is saved before the permission check
     * so the permission result can resume with it.
     */
    private void downloadOrOpenFile2(MediaData2Bean mediaData2Bean) {
        fileInfo = mediaData2Bean;
        //权限
        if (!PermissionUtils.isGranted(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Request code 3 is the one onRequestPermissionsResult checks before retrying.
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
            return;
        }
        if (mediaData2Bean == null || StringUtil.isEmpty(mediaData2Bean.getMedia())) {
            return;
        }

        //文件夹
        if (XwgUtils.isFileExistExt(getContext(), mediaData2Bean.getMedia(), mediaData2Bean.getExt(), mediaData2Bean.getTitle(), 3)) {//文件已经存在,打开文件
            // The stored copy is opened directly, and no download or loading dialog is started.
            XwgUtils.openFileExtName3(getContext(), mediaData2Bean.getMedia(), mediaData2Bean.getExt(), mediaData2Bean.getTitle(), 3);
        } else {

            if (dialog == null) {
                dialog = new LoadingDialog(getContext());
            }
            dialog.loadingSoft();

            // The outcome comes back through downloadSuccess or downloadFailed, which close the
            // loading dialog.
            DownloadFileManager.getInstance().downLoadResFile(getContext(), mediaData2Bean.getMedia(), mediaData2Bean.getTitle()
                    , mediaData2Bean.getExt(), mediaData2Bean.getTitle(), true, this);
        }


    }

    /**
     * Runs downloadOrOpenFile2 again with fileInfo, so the existence check now decides whether to
     * open the file.
     */
    @Override
    public void downloadSuccess(String fileName, boolean isDelete) {

        if (dialog != null) {
            dialog.dismissDialog();
        }
        if (fileInfo != null) {
            downloadOrOpenFile2(fileInfo);
        }

    }

    /**
     * Sends the failure text as message 10002, so the toast is shown from handleMessage.
     */
    @Override
    public void downloadFailed(String fileName, final int percent, boolean isDelete) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied permission only shows a toast. A granted one restarts the pending download.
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

    @Override
    public void downloadSquareCode(SquareInfo info, int type) {
        // Only type 5 triggers the notice dialog through message 10003; other types do nothing
        // here.
        if (type == 5) {
            handler.obtainMessage(10003, "请在您的手机相册中查看下载的二维码图片。").sendToTarget();
        }

    }

    @Override
    public void clickRecommand(int position, SquareInfo info) {
        if (info != null) {
            if (StringUtil.isEmpty(info.get_id())) {
                return;
            }
        }
    }

    @Override
    public void clickTop(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.get_id())) {
            //置顶
            ccSquareRecommandStickyTop(position, info);
        }
    }

    /**
     * Toggles pinning. toped is flipped before the request so the new value is what gets sent. It
     * is flipped back if the server refuses or the request fails.
     */
    private void ccSquareRecommandStickyTop(final int position, final SquareInfo info) {
        String userUUID = XwgUtils.getUserUUID(getContext());

        String groupId = "";
        if (group != null) {
            groupId = group.getGid();
        }

        // squareId is read before the flip; the flip must come before the request because
        // info.getToped() is sent as the new state.
        final String squareId = info.get_id();
        if (info.getToped() == 1) {
            info.setToped(0);
        } else {
            info.setToped(1);
        }

        QGHttpRequest.getInstance().ccSquaresetTop(getContext(), userUUID, groupId, squareId, info.getToped(), new QGHttpHandler<StatusBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean result) {
                if (result.getStatus() == 1) {
                    //成功
                    if (info.getToped() == 1) {
                        Utils.showToast(getContext(), "置顶成功");
                        // Example: pinning the row at position 3 removes it and inserts it at 0,
                        // shifting rows 0 to 2 down by one. position is used as given when
                        // clickTop was called.
                        list.remove(position);
                        list.add(0, info);
                        eventAdapter.setDataList(list);
                        eventAdapter.notifyDataSetChanged();
                    } else {
                        // Unpinning does no local reorder; it broadcasts type 1, which this
                        // fragment's refreshData(int) handles by reloading page 1.
                        Utils.showToast(getContext(), "取消置顶成功");
                        //刷新当前页
                        SquareClassUserSubject.getInstance().refreshData(1);
                    }
                } else {
                    // Flips toped back, so info again holds the value it had before the request.
                    info.setToped(info.getToped() == 1 ? 0 : 1);
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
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

    /**
     * A null post is ignored; forwarding needs no local list change.
     */
    @Override
    public void clickForword(int position, SquareInfo info) {
        if (info != null) {
            //转帖
            ccSquareCopy(position, info);
        }
    }

    @Override
    public void clickUpdate(int position, SquareInfo info) {
        if (info != null && !StringUtil.isEmpty(info.get_id())) {
            //修改
            PublishSqaureActivity.actionStart(getActivity(), info, 1, position, group);
        }
    }

    /**
     * Forwarding only reports the result; list is neither changed nor refreshed.
     */
    private void ccSquareCopy(final int position, final SquareInfo info) {
        String userUUID = XwgUtils.getUserUUID(getContext());

        String groupId = "";
        if (group != null) {
            groupId = group.getGid();
        }

        String squareId = info.get_id();

        QGHttpRequest.getInstance().ccSquaresetCopy(getContext(), userUUID, groupId, squareId, new QGHttpHandler<StatusBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean result) {
                if (result.getStatus() == 1) {
                    //成功
                    Utils.showToast(getContext(), "转发成功");
                } else {
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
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
