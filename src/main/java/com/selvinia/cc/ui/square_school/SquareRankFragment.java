/*
 * Shows one group's square posts as a paged list and handles the actions offered on each post.
 * Pages of ten rows come from ccSquareGetlist2 for the group's pid. refresh reloads from page 1,
 * loadMore asks for the next page when onScrollToEnd reports the end of the content, and
 * refresh(int) reloads only the page that holds a changed row. Row actions (like, collect, delete,
 * recall, hide, pin, forward) call the server and then either edit list in place or report through
 * SquareSchoolUserSubject. This fragment's own SquareSchoolObserver methods (clickItem,
 * deleteSquare, refreshData) then update list and the adapter. Attachments are opened, downloaded
 * first, or held until storage permission is granted, all through the stored fileInfo.
 */
package com.selvinia.cc.ui.square_school;

import android.app.Activity;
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
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

/**
 * Serves as the comment view for CommentPresenter, as an observer of three subjects and as the
 * listener for its own file downloads. The observer registrations are made in setListener and
 * removed in onDestroy.
 */
public class SquareRankFragment extends BaseFragment implements ShowObserver, FollowObserver, IFCommentView, View.OnClickListener, ISquareViewNew, SwitchUserDataObserver, SquareSchoolObserver, DownloadFileManager.DownloadFileListener {
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    public static final int MODE_INIT = 0;
    /**
     * Kind of the last list request, MODE_REFRESH or MODE_LOADMORE, set just before the request is
     * sent.
     */
    private int mode;
    private int type;
    private MyRecyclerView listView;
    private TextView nodata;
    private EditText etContent;
    private CommentPresenter presenter;
    private String commentId;
    private View layout_comment_view;
    private Mygroup group;
    private SquareEventRecyclerViewAdapter eventAdapter;
    /**
     * Rows shown by eventAdapter. After every change the list is handed to the adapter again
     * through setDataList, and the change shows only once notifyDataSetChanged runs.
     */
    private ArrayList<SquareInfo> list = new ArrayList<>();
    private CustomScrollView scrollView;
    /**
     * Page size sent with every list request. refresh(int) also divides by it to find which page
     * holds a row.
     */
    private int pageCount = 10;
    /**
     * The 1-based page asked for most recently. loadMore raises it, refresh resets it to 1, and a
     * failed load-more request lowers it back.
     */
    private int pageIndex = 1;
    private int expired = 0;
    View footerView;
    private TextView footerview_nto_getMore_tv;
    private TextView footerview_nto_noMore_tv;
    /**
     * Row count the server reported with the last non-empty page. It is compared with the list
     * size for the no-more footer and, less deleteTotal, in hasMore.
     */
    private int total;
    private LoadingDialog dialog;
    /**
     * The attachment being opened. It is kept so that the permission result, a finished download
     * and handler message 10001 can run downloadOrOpenFile2 again with it.
     */
    private MediaData2Bean fileInfo;
    private int operateType;
    private String id_2;
    /**
     * The row chosen in clickForword, kept together with position until onActivityResult copies it
     * to the picked group.
     */
    private SquareInfo info;
    private int position;
    /**
     * Rows removed locally since the last page-1 reload. hasMore subtracts it from total because
     * total still counts them. It goes back to 0 when page 1 replaces the list or when the list
     * becomes empty.
     */
    private int deleteTotal;
    /**
     * True from loadMore until a list reply or a failure arrives, which keeps load-more requests
     * from overlapping.
     */
    private boolean loadingMore;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void findViews() {
        listView = (MyRecyclerView) view.findViewById(R.id.hot_list_view);
        etContent = (EditText) view.findViewById(R.id.etContent);
        layout_comment_view = view.findViewById(R.id.layout_comment_view);
        // The presenter gets this fragment as its IFCommentView; the methods below read, set and
        // clear etContent for it.
        presenter = new CommentPresenter(new ImplContentDataMode(), SquareRankFragment.this);
        nodata = (TextView) view.findViewById(R.id.no_data);

        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footerview_nto,
                null);
        footerview_nto_getMore_tv = (TextView) view
                .findViewById(R.id.footerview_nto_getMore_tv);
        footerview_nto_noMore_tv = (TextView) view
                .findViewById(R.id.footerview_nto_noMore_tv);
    }

    @Override
    public void setListener() {
        view.findViewById(R.id.send).setOnClickListener(this);
        // Each of the three registrations made here is undone in onDestroy.
        ShowUserSubject.getInstance().registerDataSubject(this);
        SwitchUserManagerSubject.getInstance().registerDataSubject(this);
        SquareSchoolUserSubject.getInstance().unregisterDataSubject(this);
        SquareSchoolUserSubject.getInstance().registerDataSubject(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        TextView out = view.findViewById(R.id.content);
        // The "group" argument is required. Its pid scopes every request, and a null group or an
        // empty pid makes getDateList return without sending anything.
        group = (Mygroup) getArguments().getSerializable("group");
	    // Vertical scrolling is turned off in the RecyclerView, so the list does not scroll
	    // itself. The end of the content is reported through onScrollToEnd, which drives loadMore.
	    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
		    public boolean canScrollVertically() {
			    return false;
		    }
	    };
        listView.setLayoutManager(layoutManager);
        // setScrollView must run before initData, because the adapter takes the value of the
        // scrollView field when it is built here.
        eventAdapter = new SquareEventRecyclerViewAdapter(getContext(), list, this, scrollView, 10);
        eventAdapter.setShowFollow(true);
        eventAdapter.setGroup(group);
        listView.setAdapter(eventAdapter);
        // The first load runs on the handler 50 ms later rather than inside initData.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 50);
    }

	/**
	 * pageIndex is advanced before the request, and a failed request moves it back. Example: after
	 * page 1, count = 10 * (2 + 1) = 30 for page 2. Nothing more is asked while a request runs.
	 */
	private void loadMore() {
		if (loadingMore) {
			return;
		}
		loadingMore = true;
		mode = MODE_LOADMORE;
		pageIndex++;
		int count = pageCount * (pageIndex + 1);
		getDateList(count, pageIndex,0);
	}

    /**
     * Example: total 25, two rows deleted locally and 20 rows held gives 20 < 23, so more is
     * loaded; at 23 rows it stops. A null list counts as nothing more to load.
     */
    protected boolean hasMore() {
        if (list == null) {
            return false;
        }
        return list.size() < total-deleteTotal;
    }

	/**
	 * Sends pageIndex and pageCount for the group's pid. position decides how the reply is merged:
	 * above 0 it replaces one row, and at 0 it appends the page or, for page 1, replaces the whole
	 * list.
	 */
	private void getDateList(int count, int page, final int position) {
		RequestParams rp = new RequestParams();
		String uuid = XwgUtils.getUserUUID(getContext());
		String pid = "";
		if (group != null) {
			pid = group.getPid();
		}
		// With no pid the method returns before any request, so no callback runs for this call.
		if (StringUtil.isEmpty(pid)) {
			return;
		}
		// requestPage fixes pageIndex at send time. refresh(int) restores pageIndex right after
		// this call, so the callbacks must judge by the page that was actually sent.
		final int requestPage = pageIndex;
		QGHttpRequest.getInstance().ccSquareGetlist2(getContext(), uuid, pageIndex, pageCount, 3, pid, new QGHttpHandler<SquareListResultBean>(getContext()) {
			@Override
			public void onGetDataSuccess(SquareListResultBean result) {
				// Cleared first, so that a later onScrollToEnd can load again even if the handling
				// below throws.
				loadingMore = false;
				try {
					listView.setVisibility(View.VISIBLE);
					if (result.list != null && result.list.size() > 0) {
						total = result.total;
						listView.setVisibility(View.VISIBLE);
						// Single-row update: the row at position is matched by _id against the
						// fetched page and replaced. If nothing in the page has that _id, list
						// stays as it is. Example: row 14 reloads page 2 and replaces list[14]
						// with the matching item.
						if (position > 0) {
							SquareInfo info = list.get(position);
							listView.smoothScrollToPosition(position + 1);
							if (info != null && !StringUtil.isEmpty(info.get_id())) {
								for (SquareInfo squareInfo : result.list) {
									if (squareInfo != null && !StringUtil.isEmpty(squareInfo.get_id())) {
										if (info.get_id().equals(squareInfo.get_id())) {
											list.set(position, squareInfo);
											eventAdapter.setDataList(list);
											eventAdapter.notifyDataSetChanged();
											break;
										}
									}
								}
							}
						} else {
							// Page 1 replaces the list instead of extending it, and the local
							// delete count starts over because a new total arrives with the fresh
							// page.
							if (requestPage == 1 && list != null && list.size() > 0) {
								list.clear();
                                deleteTotal=0;
							}
							list.addAll(result.list);
							eventAdapter.setDataList(list);
							eventAdapter.notifyDataSetChanged();
						}
					} else {
						// An empty page 1 means there are no rows, so the old rows are dropped. An
						// empty later page leaves list untouched.
						if (requestPage == 1 && list != null && list.size() > 0) {
							list.clear();
                            deleteTotal=0;
						}
					}
					if (list != null && list.size() > 0) {
						listView.setVisibility(View.VISIBLE);
					} else {
						listView.setVisibility(View.GONE);
					}
					// The no-more footer appears only when the list size equals total exactly, for
					// example 30 rows of a total of 30.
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
				// The load-more increment is undone only for a plain load (position 0) beyond page
				// 1, and only if no refresh has moved pageIndex since. Example: loadMore moves 2
				// to 3 and the request fails, so pageIndex returns to 2 and the next scroll asks
				// for page 3 again.
				if (position == 0 && requestPage > 1 && pageIndex == requestPage) {
					pageIndex--;
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				loadingMore = false;
				// Same rollback as for a network failure.
				if (position == 0 && requestPage > 1 && pageIndex == requestPage) {
					pageIndex--;
				}
			}
		});
	}

	/**
	 * Reloads from page 1. A reply with rows clears list and deleteTotal before adding the page.
	 */
	private void refresh() {
		mode = MODE_REFRESH;
		pageIndex = 1;
        int count = pageCount * (pageIndex + 1);
        getDateList(count, pageIndex, 0);
	}

    /**
     * The page that holds the row is fetched again: rows inside the first page (position <
     * pageCount, e.g. 3 < 10) fetch page 1, row 14 fetches page 2. The row is then matched by _id
     * in that page.
     */
    private void refresh(int position) {
        mode = MODE_REFRESH;
        // lastPage keeps the load-more position, so that reloading a single row does not move
        // paging.
        int lastPage = pageIndex;
        pageIndex = position / pageCount + 1;
        int count = pageCount * (pageIndex + 1);
        getDateList(count, pageIndex, position);
        // For position 0 the reload is a full page-1 refresh, so pageIndex stays at 1 instead of
        // being restored.
        if (position > 0) {
            pageIndex = lastPage;
        }
    }

    private void addFollow(int position, SquareInfo info) {

    }

    private void unFollow(int position, SquareInfo info) {

    }

    @Override
    public void addFollowFriend(String uuid) {
        updateFollowData(uuid, 0);
    }

    @Override
    public void addGroupMember() {

    }

    @Override
    public void removeFollowFriend(String uuid) {
        updateFollowData(uuid, 1);
    }

    private void updateFollowData(String friendId, int type) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ShowUserSubject.getInstance().unregisterDataSubject(this);
        SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
        SquareSchoolUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void sendComment() {

    }

    @Override
    public String getCommentMsg() {
        // The text is trimmed, so input made only of spaces reads as empty.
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
    public void commentSuccess(String msg) {
        // Once a comment is sent, the keyboard and the comment panel are hidden and the whole list
        // reloads from page 1.
        Utils.showToast(getContext(), "发送成功");
        XwgUtils.hideSoftInput(getActivity());
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);
        refresh();
    }

    @Override
    public void commentFaile(String msg) {

    }

    @Override
    public void deleteComment(String msg, int index) {

    }

    @Override
    public void commentSuccess(ArrayList<CommentBean> arrayList) {

    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> arrayList) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void switchUser() {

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
    public void clickComment(String msg, int position, String user) {

    }

    @Override
    public void clickComment(int position, String commentId, int index, String user, SquareInfo info) {

    }

    @Override
    public void clickBack() {
        layout_comment_view.setVisibility(View.GONE);
    }

    @Override
    public void modifySquare(SquareInfo info) {
        // Replaces the first row whose _id matches info. An info with an empty _id changes nothing
        // but still redraws the list, and an empty list hides the view.
        if (list != null && !StringUtil.isEmpty(info.get_id())) {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    SquareInfo item = list.get(i);
                    if (item != null && !StringUtil.isEmpty(item.get_id())) {
                        if (item.get_id().equals(info.get_id())) {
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
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshSquare(int squareType, int position) {
        //当更新某项动态的时候
        if (squareType == 10) {
            // Only type 10 is handled here; other types are ignored.
            refresh(position);
        }
    }

    @Override
    public void refreshData() {
        refresh();
    }

    @Override
    public void modifySquareBanner(String msg) {

    }

    @Override
    public void clickPraise(int position, SquareInfo info) {
        if(info!=null) {
            // liked 0 means the post is not liked yet, so type 1 is set; otherwise it is unset.
            // clickSave uses the same two requests with type 2 for collecting.
            if (info.getLiked() == 0) {
                doPraise(position, info,1);
            } else {
                undoPraise(position, info,1);
            }
        }
    }

    @Override
    public void clickComment(int position, SquareInfo info) {
        if(info!=null && !StringUtil.isEmpty(info.get_id())) {
            // CommentActivity receives the row's id, its position and the whole SquareInfo.
            // activity_type 10 is the same type code this fragment accepts in clickItem and
            // refreshSquare.
            Intent intent=new Intent(getContext(), CommentActivity.class);
            intent.putExtra("operateType","1");
            intent.putExtra("square_item_id",info.get_id());
            intent.putExtra("position",position);
            intent.putExtra("activity_type",10);
            intent.putExtra("square_info",info);
            startActivity(intent);
        }
    }

    private void doPraise(final int position,final SquareInfo info,final int type) {
        String uuid = XwgUtils.getUserUUID(getContext());
        String spaceid = info.get_id();
        String pid="";
        if(group!=null){
            pid=group.getPid();
        }
        QGHttpRequest.getInstance().squareSetTag2(getContext(), uuid, pid, spaceid, type, new QGHttpHandler<StatusBean>(getContext(),false) {
            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                // Only status 1 changes local state. Type 1 raises like by one and sets liked (for
                // example 4 becomes 5), and type 2 does the same for collects and collected. Any
                // other status shows the server message and leaves info as it is.
                if (statusBean.getStatus() == 1){
                    if(type==1) {
                        Utils.showToast(getContext(), "赞成功");
                        int like = info.getLike() + 1;
                        info.setLike(like);
                        info.setLiked(1);
                    }else if(type==2){
                        Utils.showToast(getContext(), "收藏成功");
                        int collect = info.getCollects() + 1;
                        info.setCollects(collect);
                        info.setCollected(1);
                    }
                    // The edited info goes to SquareSchoolUserSubject with type 10 and the
                    // position. This fragment's own clickItem handles type 10 by replacing the row
                    // at that position.
                    SquareSchoolUserSubject.getInstance().clickItem(10,position,info);
                }else{
                    DialogNewActivity.actionStart(getContext(), statusBean.getMessage());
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
    private void undoPraise(final int position,final SquareInfo info, final int type) {
        String uuid = XwgUtils.getUserUUID(getContext());
        String spaceid = info.get_id();
        String pid="";
        if(group!=null){
            pid=group.getPid();
        }
        QGHttpRequest.getInstance().squareUnSetTag2(getContext(), uuid, pid, spaceid, type, new QGHttpHandler<StatusBean>(getContext(),false) {
            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                // Mirror of doPraise: the count drops by one (5 becomes 4) and the flag returns to
                // 0.
                if (statusBean.getStatus() == 1){
                    if(type==1) {
                        Utils.showToast(getContext(), "取消赞成功");
                        int like = info.getLike() - 1;
                        info.setLike(like);
                        info.setLiked(0);
                    }else if(type==2){
                        Utils.showToast(getContext(), "取消收藏成功");
                        int collect = info.getCollects() - 1;
                        info.setCollects(collect);
                        info.setCollected(0);
                    }
                    SquareSchoolUserSubject.getInstance().clickItem(10,position,info);
                }else{
                    DialogNewActivity.actionStart(getContext(), statusBean.getMessage());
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
    public void onScrollToStart() {

    }

    @Override
    public void onScrollToEnd() {
        // Ignored while the fragment is hidden, so a hidden tab does not page.
        if (!isHidden()) {
            boolean bln = false;
            // More is loaded only while hasMore reports items left to load.
            if (eventAdapter != null && hasMore()) {
                bln = true;
            }
            if (bln) {
                footerview_nto_noMore_tv.setVisibility(View.GONE);
                footerview_nto_getMore_tv.setVisibility(View.VISIBLE);
                footerview_nto_getMore_tv.setText(getString(R.string.str_getMoreData));
                loadMore();
            } else {
                footerview_nto_getMore_tv.setVisibility(View.GONE);
                footerview_nto_noMore_tv.setVisibility(View.VISIBLE);
                // 提示:没有更多
                if (list != null && list.size() > 0) {
                    footerview_nto_noMore_tv.setText(getString(R.string.str_getMoreData_1));
                } else {
                    // With no rows at all, a different message from the end-of-list one is shown.
                    footerview_nto_noMore_tv.setText(getString(R.string.str_getMoreData_2));
                }
            }
        }
    }

    @Override
    public void refreshData(int type) {
        // Type 10 hides the list before reloading, and the first reply that has rows makes it
        // visible again.
        if (type == 10) {
            listView.setVisibility(View.GONE);
            refresh();
        }
    }

    @Override
    public void deleteSquare(SquareInfo info) {
        if(list!=null && !StringUtil.isEmpty(info.get_id())) {
            if (list != null && list.size() > 0) {
                // The loop stops right after remove, so the for-each iterator never moves on past
                // a structural change. Only the first row with a matching _id is removed, and each
                // removal adds one to deleteTotal.
                for (SquareInfo item : list) {
                    if (item != null && !StringUtil.isEmpty(item.get_id())) {
                        if (item.get_id().equals(info.get_id())) {
                            list.remove(item);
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
            // When the last row is deleted, the delete count is reset and page 1 is requested
            // again, which can bring in rows that were not loaded yet.
            listView.setVisibility(View.GONE);
            deleteTotal = 0;
            refresh();
        }

    }

    @Override
    public void logoutOrExitGroup(String type) {

    }

    @Override
    public void updateGroupName(Mygroup group) {

    }

    @Override
    public void sendMessageSuccess(MessageInfo messageInfo) {

    }

    @Override
    public void sendMessageFailed(MessageInfo messageInfo) {

    }

    @Override
    public void clickMoveUp(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickMoveDown(int position, SquareInfo squareInfo) {

    }

    public CustomScrollView getScrollView() {
        return scrollView;
    }

    public void setScrollView(CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }
    @Override
    public void clickDelete(int position, SquareInfo info) {
        if(info!=null && !StringUtil.isEmpty(info.get_id())) {
            ccSquareitemDelete(position,info);
        }
    }

    private void ccSquareitemDelete(final int position,final SquareInfo info) {
        String uuid = XwgUtils.getUserUUID(getContext());
        String pid="";
        if(group!=null){
            pid=group.getPid();
        }
        QGHttpRequest.getInstance().ccSquareitemDelete2(getContext(), uuid, pid, info.get_id(),new QGHttpHandler<StatusBean>(getContext(),false) {
            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                // The row is not removed here. On status 1 the deletion is passed to
                // SquareSchoolUserSubject, and this fragment's deleteSquare removes the row and
                // counts it in deleteTotal.
                if (statusBean.getStatus() == 1){
                    Utils.showToast(getContext(), "删除成功");
                    SquareSchoolUserSubject.getInstance().deleteSquare(info);
                }else{
                    DialogNewActivity.actionStart(getContext(), statusBean.getMessage());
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
    public void clickSave(int position, SquareInfo info) {
        if(info!=null) {
            if (info.getCollected() == 0) {
                doPraise(position, info,2);
            } else {
                undoPraise(position, info,2);
            }
        }
    }

    @Override
    public void clickShare(int position, SquareInfo info) {
        if(info!=null && !StringUtil.isEmpty(info.get_id())) {
            // The share URL is derived from the bean by XwgUtils.getShareUrl, so type, wx_type and
            // rid are set before that call.
            ShareLoveDeleteBean bean=new ShareLoveDeleteBean();
            bean.type= QXTTYPE.SQUARE;
            bean.wx_type="squ";
            bean.rid=info.get_id();
            ShareMessageBean shareMessageBean=new ShareMessageBean();
            shareMessageBean.url= XwgUtils.getShareUrl(bean);
            shareMessageBean.title=info.getTitle()+"";
            bean.shareMessageBean=shareMessageBean;
            ShareLoveDelete.activityStart(getActivity(),bean);
        }
    }

    @Override
    public void clickRecall(int position, SquareInfo info) {
        if(info!=null && !StringUtil.isEmpty(info.get_id())) {
            String uuid = XwgUtils.getUserUUID(getContext());
            String pid = "";
            if (group != null) {
                pid = group.getPid();
            }
            QGHttpRequest.getInstance().squareRecall2(getContext(), uuid, pid, info.get_id(), new QGHttpHandler<StatusBean>(getContext(),true) {
                @Override
                public void onGetDataSuccess(StatusBean statusBean) {
                    // A recalled post leaves the list through the same deleteSquare path as a
                    // deleted one.
                    if (statusBean.getStatus() == 1) {
                        Utils.showToast(getContext(), "撤回成功");
                        SquareSchoolUserSubject.getInstance().deleteSquare(info);
                    } else {
                        DialogNewActivity.actionStart(getContext(), statusBean.getMessage());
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
    public void clickItem(int v_type, int position, SquareInfo info) {
        try {
            // Type 10 with a position inside the list replaces that row in place, for example
            // position 3 of 10 rows. Any other type, an empty list, or position 12 of 10 rows
            // falls through to a full refresh. Exceptions are printed and dropped.
            if (v_type == 10) {
                if (list != null && list.size() > 0) {
                    if (position < list.size()) {
                        list.set(position, info);
                        eventAdapter.setDataList(list);
                        eventAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
            refresh();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void clickItem(int v_type, int position, ShowInfo info) {

    }

    @Override
    public void clickHidden(int position, SquareInfo info) {
        if(info!=null && !StringUtil.isEmpty(info.get_id())) {
            ccSquareitemHidden(position,info);
        }
    }

    private void ccSquareitemHidden(final int position,final SquareInfo info) {
        String uuid = XwgUtils.getUserUUID(getContext());
        String pid="";
        if(group!=null){
            pid=group.getPid();
        }
        QGHttpRequest.getInstance().ccSquaresetBan2(getContext(), uuid, pid, info.get_id(),new QGHttpHandler<StatusBean>(getContext(),false) {
            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                // A hidden post also leaves the list through deleteSquare, so it counts toward
                // deleteTotal like a deletion.
                if (statusBean.getStatus() == 1){
                    Utils.showToast(getContext(), "屏蔽成功");
                    SquareSchoolUserSubject.getInstance().deleteSquare(info);
                }else{
                    DialogNewActivity.actionStart(getContext(), statusBean.getMessage());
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
    public void clickDownloadFile(MediaData2Bean info) {
        if(info!=null) {
            downloadOrOpenFile2(info);
        }
    }
    private void downloadOrOpenFile2(MediaData2Bean info) {
        // Stored before the permission check, so the retry in onRequestPermissionsResult has the
        // file to work on.
        this.fileInfo=info;
        boolean result= PermissionUtils.isGranted(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
        // Request code 3 matches the check in onRequestPermissionsResult. The fragment asks for
        // the permission itself, so that the answer comes back to it.
        if(!result){
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},3);
            return;
        }
        if(info!=null && !StringUtil.isEmpty(info.getMedia())) {
            // A file already stored locally is opened directly. Otherwise it is downloaded, and
            // downloadSuccess calls this method again, which repeats the check and opens the file
            // if it is found.
            if (XwgUtils.isFileExistExt(getContext(), info.getMedia(), info.getExt(), info.getTitle(), 3)) {
                XwgUtils.openFileExtName3(getContext(), info.getMedia(), info.getExt(), info.getTitle(),3);
            } else {
                // A single LoadingDialog is created lazily and reused for later downloads.
                if (dialog == null) {
                    dialog = new LoadingDialog(getContext());
                }
                dialog.loadingSoft();
                DownloadFileManager.getInstance().downLoadResFile(getContext(), info.getMedia(), info.getTitle(), info.getExt(), info.getTitle(), true, this);
            }
        }
    }

    @Override
    public void downloadSuccess(String url, boolean isok) {
        if(dialog!=null){
            dialog.dismissDialog();
        }
        if(fileInfo!=null) {
            downloadOrOpenFile2(fileInfo);
        }
    }

    @Override
    public void downloadFailed(String url, int pos, boolean isok) {
        if(dialog!=null){
            dialog.dismissDialog();
        }
        // The failure text goes through the handler as message 10002, which shows it as a toast.
        handler.obtainMessage(10002,"下载失败").sendToTarget();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On refusal a toast points to the storage setting and nothing is downloaded. On grant the
        // stored fileInfo is processed again. Exceptions are printed and dropped.
        if (requestCode == 3) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    Utils.showToast(getContext(), getString(R.string.str_external_storage_set));
                    return;
                }
                downloadOrOpenFile2(fileInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Message codes: 10001 runs the stored file again, 10002 shows msg.obj as a toast, and 10003
     * shows a one-button dialog built from string resources whose confirm listener is empty.
     */
    WeakRefHandler handler = new WeakRefHandler(getContext()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    try {
                        downloadOrOpenFile2(fileInfo);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    Utils.showToast(getContext(), (String) msg.obj);
                    break;
                case 10003:
                    try {
                        String message = (String) msg.obj;
                        String msgstr = getString(R.string.str_space_600);

                        CommonDialog dialog = new CommonDialogNew2.Builder(getContext())
                                .setTitle(getString(R.string.str_space_81))
                                .setContent(msgstr)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .create();
                        dialog.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void downloadSquareCode(SquareInfo info, int type) {
        // Only type 5 shows the saved-image dialog, through message 10003.
        if (type == 5) {
            handler.obtainMessage(10003, "请在您的手机相册中查看下载的二维码图片。").sendToTarget();
        }
    }
    @Override
    public void addSquare(SquareInfo info) {

    }

    @Override
    public void clickRecommand(int position, SquareInfo info) {
        if(info!=null) {
            StringUtil.isEmpty(info.get_id());
        }
    }

    @Override
    public void clickTop(int position, SquareInfo info) {
        if(info!=null && !StringUtil.isEmpty(info.get_id())) {
            ccSquareRecommandStickyTop(position,info);
        }
    }

    private void cloudTransceiverReceivePackage(int index, SquareInfo info) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        // container supplies the layout params, and attachToRoot false leaves adding the view to
        // the caller.
        return inflater.inflate(R.layout.fragment_square_collect, container, false);
    }

    @Override
    public void clickCopyLinkUrl(SquareInfo info) {

    }

    @Override
    public void clickDownloadLinkCode(SquareInfo info) {

    }

    @Override
    public void clickAddFriend(int position, SquareInfo info) {

    }

    @Override
    public void clickDeleteComment(int position, SquareInfo info) {

    }

    @Override
    public void clickFollow(int position, SquareInfo info) {

    }

    @Override
    public void clickLast() {

    }

    @Override
    public void clickRank(int position) {

    }

    @Override
    public void clickReceive(int position, SquareInfo info) {

    }

    @Override
    public void clickResend(int position, SquareInfo info) {

    }

    @Override
    public void clickTransfer(int position, SquareInfo info) {

    }

    @Override
    public void clickForword(int position, SquareInfo info) {
        this.position=position;
        this.info=info;
        if(info!=null){
            // Request code 1 is used here, and the fields position and info are read back in
            // onActivityResult once a group is picked.
            startActivityForResult(new Intent(getContext(),
                            SelectOrganizationNewActivity.class).putExtra("isSingel", true)
                            .putExtra("type", 2),
                    1);
        }
    }

    @Override
    public void clickPublic(int index, SquareInfo info) {

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the request code used in clickForword.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
           // The picked group's gid becomes the target pid for ccSquareCopy, which copies the
           // saved info out of the current pid.
           Mygroup m = (Mygroup) data.getSerializableExtra("group");
            if (m != null) {
                ccSquareCopy(position,info,m.getGid());
            }
        }
    }
    @Override
    public void clickUpdate(int position, SquareInfo info) {
        if(info!=null && !StringUtil.isEmpty(info.get_id())) {
            // SquareModifyActivity receives type 10, the row position and the current group.
            SquareModifyActivity.actionStart(getActivity(),info,10,position,group);
        }
    }
    private void ccSquareCopy(final int position,final SquareInfo info,String pidto) {
        String uuid = XwgUtils.getUserUUID(getContext());
        String pid="";
        if(group!=null){
            pid=group.getPid();
        }
        QGHttpRequest.getInstance().ccSquaresetCopy2(getContext(), uuid, pid,pidto, info.get_id(),new QGHttpHandler<StatusBean>(getContext(),false) {
            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                if (statusBean.getStatus() == 1){
                    // A copy leaves this list unchanged; only a toast or the server message
                    // follows.
                    Utils.showToast(getContext(), "转发成功");
                }else{
                    DialogNewActivity.actionStart(getContext(), statusBean.getMessage());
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
    private void ccSquareRecommandStickyTop(final int position,final SquareInfo info) {
        String uuid = XwgUtils.getUserUUID(getContext());
        String pid="";
        if(group!=null){
            pid=group.getPid();
        }
        // toped is flipped before the request so that the new value is the one sent; for example,
        // 0 becomes 1, which asks for the post to be pinned. Every failure path below flips it
        // back.
        if(info.getToped()==1){
            info.setToped(0);
        }else{
            info.setToped(1);
        }
        QGHttpRequest.getInstance().ccSquaresetTop2(getContext(), uuid, pid, info.get_id(),info.getToped(),new QGHttpHandler<StatusBean>(getContext(),false) {
            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                if (statusBean.getStatus() == 1){
                    // Pinning moves the row from position to index 0 locally. Unpinning sends
                    // refreshData(10) to the subject, and this fragment's refreshData(int) answers
                    // type 10 with a full reload.
                    if(info.getToped()==1) {
                        Utils.showToast(getContext(), "置顶成功");
                        list.remove(position);
                        list.add(0,info);
                        eventAdapter.setDataList(list);
                        eventAdapter.notifyDataSetChanged();
                    }else{
                            Utils.showToast(getContext(), "取消置顶成功");
                            SquareSchoolUserSubject.getInstance().refreshData(10);
                    }
                }else{
                    info.setToped(info.getToped()==1 ? 0 : 1);
                    DialogNewActivity.actionStart(getContext(), statusBean.getMessage());
                }
            }

            @Override
            public void onNetWorkFailure() {
                info.setToped(info.getToped()==1 ? 0 : 1);
                Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                info.setToped(info.getToped()==1 ? 0 : 1);
                Utils.showToast(getContext(), "网络连接超时，请重试");
            }
        });
    }
    private void markRead(String msgId) {

    }

    public void changeViewData(Mygroup group){
        // Switching groups points every later request at the new pid and reloads from page 1. The
        // adapter is told about the group only if it already exists, that is, after initData.
        this.group=group;
        if(eventAdapter!=null) {
            eventAdapter.setGroup(group);
        }
        refresh();
    }

    protected String getEmptyViewDesc() {
        return "";
    }
    private void ccSquareRecommandDelete(final int position,final SquareInfo info) {

    }
    private void ccSquareRecommandAdd(final int position,final SquareInfo info) {

    }
    private void refreshScroll() {

    }
}
