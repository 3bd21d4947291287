/*
 * Shows the square items of the group passed in the arguments as a paged list and sends the user's
 * actions on each item to the server: like, collect, delete, hide, recall, pin, forward, share,
 * edit and comment. getDateList fetches a page by the group's pid and merges it into list, the
 * ArrayList shared with SquareEventRecyclerViewAdapter. pageIndex, total, deleteTotal and
 * loadingMore decide when onScrollToEnd asks for the next page. Successful delete, hide, recall
 * and like changes are not applied directly; they are broadcast through SquareSchoolUserSubject,
 * which this fragment also observes, so its observer overrides update the list. findViews must run
 * before initData, which uses listView.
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
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

/**
 * The fragment is passed as the view to CommentPresenter and registered with three subjects, so
 * changes to items made here or elsewhere come back to it through the observer overrides further
 * down.
 */
public class SquareCollectFragment extends BaseFragment
				implements
				ShowObserver, FollowObserver, IFCommentView, View.OnClickListener, ISquareViewNew,
				SwitchUserDataObserver, SquareSchoolObserver, DownloadFileManager.DownloadFileListener {

	/**
	 * This is the same ArrayList handed to the adapter and passed again through setDataList, so
	 * each edit here is followed by notifyDataSetChanged to keep the rows in step.
	 */
	private ArrayList<SquareInfo> list = new ArrayList<>();

	private MyRecyclerView listView;
	private EditText etContent;// 评论
	private SquareEventRecyclerViewAdapter eventAdapter;
	private CustomScrollView scrollView;

	/**
	 * pageCount is the page size sent to the server; pageIndex is the last page requested by
	 * refresh or loadMore.
	 */
	private int pageCount = 10;// 每页显示10条
	private int pageIndex = 1;// 当前页
	private int expired = 0;
	/**
	 * total is the server's item count from the last non-empty response; deleteTotal counts items
	 * removed locally since the last page-1 reload, and hasMore compares the list against their
	 * difference.
	 */
	private int total;
	private String commentId;
	private TextView footerview_nto_noMore_tv;
	private TextView footerview_nto_getMore_tv;
	private Mygroup group;

	private String id_2;
	private View layout_comment_view;
	private CommentPresenter presenter;
	private int operateType;
	private int deleteTotal;
	/**
	 * Blocks a second loadMore while a page request is in flight; the response callbacks reset it.
	 */
	private boolean loadingMore;

	private TextView nodata;
	private int type;
	View footerView;
	private MediaData2Bean fileInfo;
	private LoadingDialog dialog;
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;
	/**
	 * refresh sets this to 1 and loadMore sets it to 2, the values of MODE_REFRESH and
	 * MODE_LOADMORE.
	 */
	private int mode;
	/**
	 * position and info hold the item picked in clickForword until onActivityResult returns the
	 * target group.
	 */
	private int position;
	private SquareInfo info;

	@Override
	public void findViews() {
		listView = (MyRecyclerView) view.findViewById(R.id.hot_list_view);
		etContent = (EditText) view.findViewById(R.id.etContent);
		layout_comment_view = view.findViewById(R.id.layout_comment_view);
		// The presenter is given this fragment as its view and calls back into the comment methods
		// below.
		presenter = new CommentPresenter(new ImplContentDataMode(), this);
		nodata = (TextView) view.findViewById(R.id.no_data);
		footerView = LayoutInflater.from(getContext()).inflate(R.layout.footerview_nto, null);
		footerview_nto_getMore_tv = (TextView) view.findViewById(R.id.footerview_nto_getMore_tv);
		footerview_nto_noMore_tv = (TextView) view.findViewById(R.id.footerview_nto_noMore_tv);
	}

	@Override
	public void setListener() {
		view.findViewById(R.id.send).setOnClickListener(this);
		ShowUserSubject.getInstance().registerDataSubject(this);
		SwitchUserManagerSubject.getInstance().registerDataSubject(this);
		SquareSchoolUserSubject.getInstance().unregisterDataSubject(this);
		SquareSchoolUserSubject.getInstance().registerDataSubject(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		TextView tv = view.findViewById(R.id.content);
		// The group argument supplies the pid for every request; getDateList sends nothing while
		// the pid is empty.
		group = (Mygroup) getArguments().getSerializable("group");
		// Vertical scrolling is turned off on this layout manager, so the RecyclerView never
		// scrolls by itself and paging is driven by onScrollToEnd rather than by this list.
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		listView.setLayoutManager(layoutManager);
// 设置适配器
		eventAdapter = new SquareEventRecyclerViewAdapter(getContext(), list, this, scrollView,2);
		eventAdapter.setShowFollow(true);
		eventAdapter.setGroup(group);
		listView.setAdapter(eventAdapter);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// refresh loads page 1 with position 0, which replaces whatever list holds.
				refresh();
			}
		}, 40);//延迟40毫秒
	}
	private void loadMore() {
		// Example: after refresh, pageIndex is 1; loadMore makes it 2 and requests page 2, whose
		// items are appended. If that request fails, the error callbacks step pageIndex back to 1,
		// so the same page is asked for next time.
		if (loadingMore) {
			return;
		}
		loadingMore = true;
		// pageIndex is advanced before the request so that the next load-more continues from it.
		mode = 2;
		this.pageIndex++;
		this.getDateList((pageCount * (this.pageIndex + 1)), this.pageIndex, 0);
	}
	// 判断还有没有更多
	protected boolean hasMore() {
		// Example: total 25 and deleteTotal 2 leave 23 expected items; with 20 shown this returns
		// true, and with 23 shown it returns false.
		if (list == null) {
			return false;
		}

		if (list.size() >= total - deleteTotal) {
			return false;
		} else {
			return true;
		}
	}
	// 获取数据
	private void getDateList(final int count, final int pageIndex, final int position) {
		new RequestParams();
		// The request and its response handler use the pageIndex parameter and the fixed pageCount.
		String uuid = XwgUtils.getUserUUID(getContext());
		// getDateList requests one page for the group's pid. With position above 0 it swaps a
		// single row by id; with position 0 it rebuilds the list on page 1 or appends on later
		// pages.
		String pid = "";
		if(group!=null) {
			pid = group.getPid();
		}
		// Without a pid the method returns before any request is made, so none of the callbacks
		// run.
		if(StringUtil.isEmpty(pid)) {
			return;
		}
		QGHttpRequest.getInstance().ccSquareGetlist2(getContext(), uuid, pageIndex, pageCount,2, pid,new QGHttpHandler<SquareListResultBean>(getContext()) {

			@Override
			public void onGetDataSuccess(SquareListResultBean bean) {
				loadingMore = false;
				try {
					listView.setVisibility(View.VISIBLE);
					if (bean.list != null && bean.list.size() > 0) {
						SquareInfo info = null;
						total = bean.total;
						listView.setVisibility(View.VISIBLE);
						// A positive position means a single-row refresh: the row at position is
						// replaced by the fetched item with the same _id, and the list scrolls
						// toward it. Other rows stay, and if no id matches nothing changes.
						if (position > 0) {
							info = list.get(position);
							listView.smoothScrollToPosition(position + 1);
							if (info != null) {
								if (!StringUtil.isEmpty(info.get_id())) {
									for (SquareInfo item : bean.list) {
										if (item != null && !StringUtil.isEmpty(item.get_id())) {
											if (info.get_id().equals(item.get_id())) {
												list.set(position, item);
												eventAdapter.setDataList(list);
												eventAdapter.notifyDataSetChanged();
												break;
											}
										}
									}
								}
							}
						} else {
							// Page 1 replaces the list and resets deleteTotal because total has
							// just come fresh from the server; later pages are appended.
							if (pageIndex == 1) {
								if (list != null && list.size() > 0) {
									list.clear();
									deleteTotal = 0;
								}

							}
							list.addAll(bean.list);
							eventAdapter.setDataList(list);
							eventAdapter.notifyDataSetChanged();
						}
					} else {
						// An empty page 1 empties the list; an empty later page leaves it as it
						// is, and total keeps its earlier value.
						if (pageIndex == 1) {
							if (list != null && list.size() > 0) {
								list.clear();
								deleteTotal = 0;
							}
						}
					}

					if (list != null && list.size() > 0) {
						listView.setVisibility(View.VISIBLE);
					} else {
						listView.setVisibility(View.GONE);
					}
					// The "no more" text appears here only when the list size equals total
					// exactly; otherwise the load-more footer is just hidden.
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

			// Network errors on the list load show no message. A list hidden for a reload is
			// shown again if it still holds items.
			@Override
			public void onNetWorkTimeOut() {
				loadingMore = false;
				// Example: loadMore moved pageIndex from 1 to 2 and page 2 timed out, so pageIndex
				// returns to 1 and the next onScrollToEnd asks for page 2 again. If a refresh has
				// reset pageIndex in the meantime, the two values differ and pageIndex is left
				// alone.
				if (position == 0 && pageIndex > 1 && SquareCollectFragment.this.pageIndex == pageIndex) {
					SquareCollectFragment.this.pageIndex--;
				}
				if (!list.isEmpty()) listView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNetWorkFailure() {
				loadingMore = false;
				// Undoes the page step under the same condition as the timeout path.
				if (position == 0 && pageIndex > 1 && SquareCollectFragment.this.pageIndex == pageIndex) {
					SquareCollectFragment.this.pageIndex--;
				}
				if (!list.isEmpty()) listView.setVisibility(View.VISIBLE);
			}
		});

	}
	private void refreshScroll() {
	}

	private void refresh() {
		// Position 0 makes the response take the rebuild branch, so the whole list is replaced
		// rather than one row.
		mode = 1;
		this.pageIndex = 1;
		this.getDateList((pageCount * (pageIndex + 1)), pageIndex, 0);
	}

	/**
	 * Re-fetches only the page that should hold the item at position. For example, position 14
	 * with pageIndex 2 re-requests page 2 (items 10 to 19) and swaps item 14 by id. Any position
	 * below 10 re-requests page 1, and position 0 reloads the list from page 1.
	 */
	private void refresh(int position) {
		mode = 1;
		// Unlike refresh(), a positive position leaves pageIndex as it is, so later load-more
		// requests continue from the last loaded page.
		if (position <= 0) {
			this.pageIndex = 1;
		}
		int page = position > 0 ? position / pageCount + 1 : 1;
		this.getDateList((pageCount * (page + 1)), page, position);

	}

	@Override
	public void addFollowFriend(String userid) {
		updateFollowData(userid, 0);

	}

	@Override
	public void removeFollowFriend(String userid) {
		updateFollowData(userid, 1);
	}

	private void updateFollowData(String userId, int follow) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
			}

		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// The subjects hold this fragment until it is destroyed, so broadcasts can still arrive
		// while it is hidden.
		ShowUserSubject.getInstance().unregisterDataSubject(this);
		SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
		SquareSchoolUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public String getCommentMsg() {
		// Returns the typed comment with surrounding whitespace removed.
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
	public void commentSuccess(String id) {
		// After a comment is sent, the keyboard and comment panel are hidden and page 1 is fetched
		// again so the item shows current data.
		Utils.showToast(getContext(), "发送成功");
		XwgUtils.hideSoftInput(getActivity());
		clearCommentMsg();
		layout_comment_view.setVisibility(View.GONE);
		refresh();
	}

	private void sendComment() {

	}

	@Override
	public void showProgress() {

	}

	@Override
	public void dismissProgress() {

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.send:
			sendComment(); // 发送评论
			break;

		default:
			break;
		}

	}

	@Override
	public void clickAddFriend(int position, SquareInfo info) {
	};

	@Override
	public void clickFollow(int position, SquareInfo info) {
	};

	@Override
	public void clickBack() {
		layout_comment_view.setVisibility(View.GONE);
	};

	@Override
	public void refreshData() {
		// Reloads the whole list from page 1.
		refresh();
	};

	@Override
	public void clickPraise(int position, SquareInfo info) {
		// Toggles the like: liked 0 sends a like (type 1), and any other value removes it.
		// clickSave does the same with collected and type 2.
		if(info!=null) {
			if(info.getLiked()==0) {
				doPraise(position, info,1);
			}else {
				undoPraise(position, info,1);
			}
		}
	};

	@Override
	public void clickComment(int position, SquareInfo info) {
		if (info != null) {
			if (!StringUtil.isEmpty(info.get_id())) {
				// Opens CommentActivity with the item id, its position, activity type 2 and the
				// whole item; operateType is passed as the string "1".
				Intent intent = new Intent(getContext(), CommentActivity.class);
				intent.putExtra("operateType", "1");
				intent.putExtra("square_item_id", info.get_id());
				intent.putExtra("position", position);
				intent.putExtra("activity_type",2);
				intent.putExtra("square_info",info);
				startActivity(intent);
			}
		}

	};
	private void doPraise(final int position, final SquareInfo info,final  int type) {
		String uuid = XwgUtils.getUserUUID(getContext());
		// Type 1 is a like and type 2 a collect. The counters change only after the server returns
		// status 1; any other status shows the server message in DialogNewActivity and leaves info
		// unchanged.
		String square_item_id=info.get_id();
		String pid = "";
		if(group!=null) {
			pid = group.getPid();
		}
		QGHttpRequest.getInstance().squareSetTag2(getContext(),uuid, pid,square_item_id,type, new QGHttpHandler<StatusBean>(getContext(),false) {
			
			@Override
			public void onGetDataSuccess(StatusBean bean) {
				if(bean.getStatus()==1) {
					if(type==1) {
						Utils.showToast(getContext(),"赞成功");
						info.setLike(info.getLike()+1);
						info.setLiked(1);
					}else if(type==2){
						Utils.showToast(getContext(),"收藏成功");
						info.setCollects(info.getCollects()+1);
						info.setCollected(1);
					}
					// Broadcasts with flag 2, the flag that clickItem below handles by replacing
					// the row at position in place.
					SquareSchoolUserSubject.getInstance().clickItem(2,position,info);
				}else {
					DialogNewActivity.actionStart(getContext(),bean.getMessage());
				}
			}
			
			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getContext(),"网络连接超时，请重试");
			}
			
			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getContext(),"网络连接失败，请检查您的网络设置");
			}
		});
		
	}
	private void undoPraise(final int position, final SquareInfo info,final  int type) {
		String uuid = XwgUtils.getUserUUID(getContext());
		// Mirrors doPraise. Example: a like count of 5 with liked 1 becomes 4 with liked 0 once
		// status 1 returns.
		String square_item_id=info.get_id();
		String pid = "";
		if(group!=null) {
			pid = group.getPid();
		}
		QGHttpRequest.getInstance().squareUnSetTag2(getContext(),uuid,pid, square_item_id,type, new QGHttpHandler<StatusBean>(getContext(),false) {
			
			@Override
			public void onGetDataSuccess(StatusBean bean) {
				if(bean.getStatus()==1) {
					if(type==1) {
						Utils.showToast(getContext(),"取消赞成功");
						info.setLike(info.getLike()-1);
						info.setLiked(0);
						// Only the like branch broadcasts clickItem; the collect branch removes
						// the item below instead.
						SquareSchoolUserSubject.getInstance().clickItem(2,position,info);
					}else if(type==2){
						Utils.showToast(getContext(),"取消收藏成功");
						info.setCollects(info.getCollects() - 1);
						info.setCollected(0);
						// Removing a collection drops the item from this list and passes it on
						// through modifySquare, so the other lists keep it.
						deleteSquare(info);
						SquareSchoolUserSubject.getInstance().modifySquare(info);
					}
				}else {
					DialogNewActivity.actionStart(getContext(),bean.getMessage());
				}
			}
			
			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getContext(),"网络连接超时，请重试");
			}
			
			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getContext(),"网络连接失败，请检查您的网络设置");
			}
		});
	
	}

	@Override
	public void clickPublic(int position, SquareInfo info) {
	};

	@Override
	public void clickReceive(int position, SquareInfo info) {
	};

	@Override
	public void clickResend(int position, SquareInfo info) {
	};

	@Override
	public void clickTransfer(int position, SquareInfo info) {

	};

	@Override
	public void clickComment(int position, String commentId, int type, String content, SquareInfo info) {
	};

	@Override
	public void clickComment(String commentId, int position, String content) {
	};

	@Override
	public void onScrollToStart() {
	};

	@Override
	public void onScrollToEnd() {
		// A hidden fragment ignores scroll-end events, so only the visible list requests pages.
		if(!isHidden()){
			// Pages are requested while hasMore reports items beyond those shown. Locally deleted
			// items are subtracted from total there.
			if(eventAdapter!=null && hasMore()) {
				footerview_nto_noMore_tv.setVisibility(View.GONE);
				footerview_nto_getMore_tv.setVisibility(View.VISIBLE);
				footerview_nto_getMore_tv.setText(getString(R.string.str_getMoreData));

				loadMore();
			}else {
				footerview_nto_getMore_tv.setVisibility(View.GONE);
				footerview_nto_noMore_tv.setVisibility(View.VISIBLE);
				if(this.list!=null && this.list.size()>0) {
					footerview_nto_noMore_tv.setText(getString(R.string.str_getMoreData_1));

				}else {
					footerview_nto_noMore_tv.setText(getString(R.string.str_getMoreData_2));
				}
			}
		}

	};

	protected String getEmptyViewDesc() {
		return "";
	}

	@Override
	public void sendMessageSuccess(MessageInfo messageInfo) {
	}

	@Override
	public void sendMessageFailed(MessageInfo messageInfo) {
	}

	@Override
	public void clickItem(int flag, int position, ShowInfo info) {
	}

	@Override
	public void refreshData(int type) {
		// Only type 2 is handled here. The list is hidden until the page-1 response shows it
		// again.
		if(type==2) {
			listView.setVisibility(View.GONE);
			refresh();
		}
	}

	@Override
	public void deleteSquare(SquareInfo info) {
		// Removes the first row with the same _id as info, so info must not be null. Breaking
		// right after the remove stops the for-each before it iterates over the changed list,
		// which would throw ConcurrentModificationException.
		if(list!=null && !StringUtil.isEmpty(info.get_id())) {
			if(list!=null && list.size()>0) {
				for (SquareInfo squareInfo : list) {
					if(squareInfo!=null && !StringUtil.isEmpty(squareInfo.get_id())) {
						if(squareInfo.get_id().equals(info.get_id())) {
							// Example: total 12 with 10 rows shown; one deletion leaves 9 rows
							// against 11 expected, so hasMore still reports more to load.
							deleteTotal++;
							list.remove(squareInfo);
							break;
						}
					}
				}
			}

		}
		if(list!=null && list.size()>0) {
			listView.setVisibility(View.VISIBLE);
			eventAdapter.setDataList(list);
			eventAdapter.notifyDataSetChanged();
		}else {
			// When the last row is gone, deleteTotal is reset and page 1 is reloaded, which fills
			// the list again if the server still has items.
			listView.setVisibility(View.GONE);
			deleteTotal = 0;
			refresh();
		}
	}

	@Override
	public void refreshSquare(int type, int position) {
		// Only type 2 is handled, and the position picks the page to fetch again, as described for
		// refresh(int).
		if(type==2) {
			refresh(position);
		}
	}

	public CustomScrollView getScrollView() {
		return scrollView;
	}

	public void setScrollView(CustomScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void clickDelete(int position, SquareInfo info) {
		if(info!=null) {
			if(!StringUtil.isEmpty(info.get_id())) {
				// Only items with a non-empty _id are sent for deletion.
				ccSquareitemDelete(position,info);
			}
		}
	}

	/**
	 * 删除
	 * @param position
	 * @param info
	 */
	private void ccSquareitemDelete(final int position,final SquareInfo info) {
		String uuid = XwgUtils.getUserUUID(getContext());
		String pid="";
		if(group!=null) {
			pid = group.getPid();
		}
		QGHttpRequest.getInstance().ccSquareitemDelete2(getContext(), uuid,pid,info.get_id(), new QGHttpHandler<StatusBean>(getContext(),false) {

			@Override
			public void onGetDataSuccess(StatusBean bean) {
				if (bean.getStatus()==1) {
					Utils.showToast(getContext(),"删除成功");
					// This handler leaves list alone and only broadcasts the deletion through
					// SquareSchoolUserSubject, the subject this fragment registered with in
					// setListener.
					SquareSchoolUserSubject.getInstance().deleteSquare(info);
				}else {
					DialogNewActivity.actionStart(getContext(),bean.getMessage());
				}

			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getContext(),"网络连接超时，请重试");
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getContext(),"网络连接失败，请检查您的网络设置");
			}
		});

	}

	@Override
	public void clickDeleteComment(int position, SquareInfo info) {
	};

	@Override
	public void deleteComment(String commentId, int positon) {

	};

	@Override
	public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> comments) {
	};

	@Override
	public void commentFaile(String msg) {

	};

	@Override
	public void commentSuccess(ArrayList<CommentBean> comments) {

	};
	@Override
	public void updateGroupName(Mygroup group) {
	}
	@Override
	public void logoutOrExitGroup(String groupService_id) {
	}
	@Override
	public void clickSave(int position, SquareInfo info) {
		if(info!=null) {
			if(info.getCollected()==0) {
				doPraise(position, info,2);
			}else {
				undoPraise(position, info,2);
			}
		}
	}

	@Override
	public void clickShare(int position, SquareInfo info) {
		// The share link is built from the item id with the SQUARE type and the "squ" tag.
		// Concatenating the title with "" passes a String even when the title is null.
		if(info!=null) {
			if(!StringUtil.isEmpty(info.get_id())) {
				ShareLoveDeleteBean bean=new ShareLoveDeleteBean();
				bean.type= QXTTYPE.SQUARE;
				bean.wx_type= "squ";
				bean.rid=info.get_id();
				ShareMessageBean shareMessageBean = new ShareMessageBean();
				String url = XwgUtils.getShareUrl(bean);
				shareMessageBean.url=url;
				shareMessageBean.title=info.getTitle() + "";
				bean.shareMessageBean=shareMessageBean;
				ShareLoveDelete.activityStart(getActivity(), bean);
			}
		}
	}

	@Override
	public void clickRecall(int position, SquareInfo info) {
		if(info!=null) {
			if(!StringUtil.isEmpty(info.get_id())) {
				String uuid = XwgUtils.getUserUUID(getContext());
				String pid="";
				if(group!=null) {
					pid = group.getPid();
				}
				// Unlike the other action requests here, this handler is built with true as its
				// second argument.
				QGHttpRequest.getInstance().squareRecall2(getContext(), uuid,pid,info.get_id(), new QGHttpHandler<StatusBean>(getContext(),true) {

					@Override
					public void onGetDataSuccess(StatusBean bean) {
						if (bean.getStatus()==1) {
							Utils.showToast(getContext(),"撤回成功");
							// As with delete and hide, a successful recall is applied only through
							// the subject's deleteSquare broadcast.
							SquareSchoolUserSubject.getInstance().deleteSquare(info);
						}else {
							DialogNewActivity.actionStart(getContext(),bean.getMessage());
						}

					}

					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(getContext(),"网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						Utils.showToast(getContext(),"网络连接失败，请检查您的网络设置");
					}
				});
			}
		}
	}

	@Override
	public void clickMoveDown(int position, SquareInfo info) {
	}

	@Override
	public void clickLast() {
	}

	@Override
	public void modifySquareBanner(String pid_new_) {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void clickItem(int flag, int position, SquareInfo info) {
		try {
			// Flag 2 with a position inside the list replaces that row with info and returns. Any
			// other flag or an out-of-range position reloads from page 1, and exceptions from
			// either path are only printed.
			if(flag==2) {
				if(list!=null && list.size()>0 && position<list.size()) {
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

	@Override
	public void modifySquare(SquareInfo info) {
		// Replaces the first row with the same _id. Unlike deleteSquare, it leaves deleteTotal
		// alone and does not reload when the list is empty.
		if(list!=null && !StringUtil.isEmpty(info.get_id())) {
			if(list!=null && list.size()>0) {
				for (int i = 0; i < list.size(); i++) {
					SquareInfo squareInfo = list.get(i);
					if(squareInfo!=null && !StringUtil.isEmpty(squareInfo.get_id())) {
						if(squareInfo.get_id().equals(info.get_id())) {
							list.set(i, info);
							break;
						}
					}
				}
			}
		}
		if(list!=null && list.size()>0) {
			listView.setVisibility(View.VISIBLE);
			eventAdapter.setDataList(list);
			eventAdapter.notifyDataSetChanged();
		}else {
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void addSquare(SquareInfo info) {
	}

	@Override
	public void addGroupMember() {
	}

	@Override
	public void clickMoveUp(int position, SquareInfo info) {
	}

	@Override
	public void clickHidden(int position, SquareInfo info) {
		if(info!=null) {
			if(!StringUtil.isEmpty(info.get_id())) {
				ccSquareitemHidden(position,info);
			}
		}
	}

	/**
	 * 屏蔽
	 *
	 * @param position
	 * @param info
	 */

	private void ccSquareitemHidden(final int position, final SquareInfo info) {
		String uuid = XwgUtils.getUserUUID(getContext());
		String pid="";
		if(group!=null) {
			pid = group.getPid();
		}
		QGHttpRequest.getInstance().ccSquaresetBan2(getContext(), uuid, pid,info.get_id(), new QGHttpHandler<StatusBean>(getContext(),false) {

			@Override
			public void onGetDataSuccess(StatusBean bean) {
				if (bean.getStatus()==1) {
					Utils.showToast(getContext(),"屏蔽成功");
					// The row is removed only through the subject broadcast, as for delete and
					// recall.
					SquareSchoolUserSubject.getInstance().deleteSquare(info);
				}else {
					DialogNewActivity.actionStart(getContext(),bean.getMessage());
				}

			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getContext(),"网络连接超时，请重试");
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getContext(),"网络连接失败，请检查您的网络设置");
			}
		});

	}

	@Override
	public void clickDownloadLinkCode(SquareInfo info) {
	}

	@Override
	public void clickRank(int position) {
	}

	@Override
	public void clickCopyLinkUrl(SquareInfo info) {
	}

	@Override
	public void switchUser() {
	}

	@Override
	public void clickDownloadFile(MediaData2Bean fileInfo) {
		if(fileInfo!=null) {
			downloadOrOpenFile2(fileInfo);
		}
	}

	WeakRefHandler handler = new WeakRefHandler(getContext()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 10001 retries opening the stored fileInfo, 10002 shows msg.obj as a toast, and 10003
			// shows a one-button dialog whose text comes from string resources.
			switch (msg.what) {
				case 10001:
					try {
						downloadOrOpenFile2(fileInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 10002:
					String msg1=(String) msg.obj;
					Utils.showToast(getContext(), msg1);
					break;
				case 10003:
					try {
						String msg11=(String) msg.obj;
						String msg2=getString(R.string.str_space_600);
						new CommonDialogNew2.Builder(getContext())
								.setTitle(getString(R.string.str_space_81))
								.setContent(msg2).setIsCouple(false)
								.setOnConfirmListener(new View.OnClickListener() {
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

	/**
	 * 打开文件
	 * @param fileInfo
	 */
	private void downloadOrOpenFile2(MediaData2Bean fileInfo) {
		// Storing fileInfo lets onRequestPermissionsResult and downloadSuccess resume with the
		// same file after the asynchronous step.
		this.fileInfo=fileInfo;
		//权限
		if (!PermissionUtils.isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			// onRequestPermissionsResult checks request code 3 before retrying; until then nothing
			// is opened or downloaded.
			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
			return;
		}
		if (fileInfo != null) {
			if (!StringUtil.isEmpty(fileInfo.getMedia())) {
				// If the file already exists locally it is opened. Otherwise it is downloaded
				// behind a loading dialog, and downloadSuccess calls this method again, which then
				// checks for the file once more.
				if(XwgUtils.isFileExistExt(getContext(),fileInfo.getMedia(),fileInfo.getExt(), fileInfo.getTitle(), 3)){
					XwgUtils.openFileExtName3(getContext(), fileInfo.getMedia(), fileInfo.getExt(), fileInfo.getTitle(), 3);
				}else {
					//下载远程文件
					if (dialog == null) {
						// A single LoadingDialog is created on first use and reused for later
						// downloads.
						dialog = new LoadingDialog(getContext());
					}
					dialog.loadingSoft();
					DownloadFileManager.getInstance().downLoadResFile(getContext(), fileInfo.getMedia(),fileInfo.getTitle(),fileInfo.getExt(),fileInfo.getTitle(),true,this);
				}

			}
		}
	}

	@Override
	public void downloadSuccess(String path, boolean containExt) {
		if(dialog!=null){
			dialog.dismissDialog();
		}
		if(fileInfo!=null) {
			// Calling downloadOrOpenFile2 again repeats the permission and existence checks before
			// anything is opened.
			downloadOrOpenFile2(fileInfo);
		}
	}

	@Override
	public void downloadFailed(String url, int code,boolean cancel) {
		if(dialog!=null){
			dialog.dismissDialog();
		}
		// The failure text goes through handler as message 10002 rather than a direct toast.
		handler.obtainMessage(10002,"下载失败").sendToTarget();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// On denial only a toast appears; fileInfo stays stored, so a later call can try again.
		if (requestCode == 3) {
			try {
				if(PermissionUtils.isPermissionGranted(grantResults)){
					downloadOrOpenFile2(fileInfo);
				}else{
					Utils.showToast(getContext(),
							getString(R.string.str_external_storage_set));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void downloadSquareCode(SquareInfo squareInfo, int work) {
		// 5 is the only work value that produces a notice here.
		if(work==5){
			handler.obtainMessage(10003,"请在您的手机相册中查看下载的二维码图片。").sendToTarget();
		}
	}

	@Override
	public void clickRecommand(int position, SquareInfo info) {
		if(info!=null) {
			if(!StringUtil.isEmpty(info.get_id())) {

			}
		}
	}
	/**
	 * 推荐置顶
	 */
	private void ccSquareRecommandStickyTop(final int position,final SquareInfo info) {
		String uuid = XwgUtils.getUserUUID(getContext());
		String pid="";
		if(group!=null) {
			pid = group.getPid();
		}
		// The pin flag is flipped before the request and the new value is sent, and each failure
		// path flips it back. Example: toped 0 becomes 1 and is sent; on success the row moves to
		// index 0, and on a timeout toped returns to 0.
		if(info.getToped()==1){
			info.setToped(0);
		}else{
			info.setToped(1);
		}
		QGHttpRequest.getInstance().ccSquaresetTop2(getContext(),uuid,pid, info.get_id(),info.getToped(), new QGHttpHandler<StatusBean>(getContext(),false) {

			@Override
			public void onGetDataSuccess(StatusBean bean) {
				if (bean.getStatus() == 1) {
					if(info.getToped()==1){
						Utils.showToast(getContext(), "置顶成功");
						// remove(position) relies on position still indexing this item; the item
						// is then put back at the top of the list.
						list.remove(position);
						list.add(0,info);
						eventAdapter.setDataList(list);
						eventAdapter.notifyDataSetChanged();
					}else {
						Utils.showToast(getContext(), "取消置顶成功");
						// Unpinning does not move the row here; refreshData(2) is broadcast, and
						// refreshData(int) with type 2 reloads page 1.
						SquareSchoolUserSubject.getInstance().refreshData(2);
					}
				} else {
					info.setToped(info.getToped()==1 ? 0 : 1);
					DialogNewActivity.actionStart(getContext(), bean.getMessage());
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				info.setToped(info.getToped()==1 ? 0 : 1);
				Utils.showToast(getContext(),"网络连接超时，请重试");
			}

			@Override
			public void onNetWorkFailure() {
				info.setToped(info.getToped()==1 ? 0 : 1);
				Utils.showToast(getContext(),"网络连接失败，请检查您的网络设置");
			}
		});

	}

	@Override
	public void clickTop(int position, SquareInfo info) {
		if(info!=null) {
			if(!StringUtil.isEmpty(info.get_id())) {
				ccSquareRecommandStickyTop(position, info);
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_square_collect,container,false);
	}

	@Override
	public void clickForword(int position, SquareInfo info) {
		// position and info are kept in fields because the chosen group arrives later in
		// onActivityResult. Request code 1 links the two calls.
		this.position=position;
		this.info=info;
		if(info!=null) {
			Intent intent=new Intent(getContext(), SelectOrganizationNewActivity.class);
			intent.putExtra("isSingel",true);
			intent.putExtra("type",2);
			startActivityForResult(intent,1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(resultCode== Activity.RESULT_OK && requestCode==1) {
			// This local group is the forward target and hides the field of the same name; the
			// field still supplies pid in ccSquareCopy, and the target supplies gid.
			Mygroup group=(Mygroup) intent.getSerializableExtra("group");
			if(group!=null) {
				ccSquareCopy(position, info, group.getGid());
			}
		}
	}

	/**
	 * 转发
	 */
	private void ccSquareCopy(final int position, final SquareInfo info,final String gid) {
		String uuid = XwgUtils.getUserUUID(getContext());
		String pid="";
		if(group!=null) {
			pid = group.getPid();
		}
		QGHttpRequest.getInstance().ccSquaresetCopy2(getContext(),uuid,pid, gid,info.get_id(), new QGHttpHandler<StatusBean>(getContext(),false) {

			@Override
			public void onGetDataSuccess(StatusBean bean) {
				// Forwarding only shows a toast; the list is not changed.
				if (bean.getStatus() == 1) {
					Utils.showToast(getContext(), "转发成功");
				} else {
					DialogNewActivity.actionStart(getContext(), bean.getMessage());
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getContext(),"网络连接超时，请重试");
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getContext(),"网络连接失败，请检查您的网络设置");
			}
		});

	}

	@Override
	public void clickUpdate(int position, SquareInfo info) {
		if(info!=null) {
			if(!StringUtil.isEmpty(info.get_id())) {
				// SquareModifyActivity receives the item, list type 2, the item's position and the
				// current group.
				SquareModifyActivity.actionStart(getActivity(),info, 2,position,this.group);
			}
		}
	}

	public void changeViewData(Mygroup group) {
		// Switches to another group: the adapter gets the new group and the list reloads from page
		// 1 under the new pid.
		this.group=group;
		if(eventAdapter!=null){
			eventAdapter.setGroup(this.group);
		}
		refresh();
	}
}
