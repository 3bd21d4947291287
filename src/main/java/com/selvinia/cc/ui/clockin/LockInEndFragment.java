/*
 * Shows the current user's lock-in items of type 2 in a list that does not scroll by itself,
 * fetching the whole list from the server through clockinGetlist and redrawing the shared list
 * field through LockInListRecyclerViewAdapter. Item buttons open detail, search, analysis and
 * record screens, or call the server to mark all reviews read or to delete an item. A successful
 * delete is announced through ClockinUserSubject, and the deleteLock callback here removes the
 * row; refreshData(int) and refreshLock run the fetch again. The fragment also hosts ad slots:
 * NativeUnifiedAD results go from onADLoaded through mHandelr's MSG_INIT_AD message to initAd and
 * showAd, while loadAd2 places a second native ad in mAdContainer. Opening a file checks storage
 * permission, downloads the file when it is absent, and opens it again from downloadSuccess.
 */
package com.selvinia.cc.ui.clockin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.CompaignSquareCommentBean;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.LockInResultBean;
import com.selvinia.cc.bean.LockInUserBean;
import com.selvinia.cc.bean.ShowInfo;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.compaign.widget.CustomScrollView;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.observer.ClockinDataObserver;
import com.selvinia.cc.ui.observer.ClockinUserSubject;
import com.selvinia.cc.ui.observer.FollowObserver;
import com.selvinia.cc.ui.observer.ShowObserver;
import com.selvinia.cc.ui.observer.ShowUserSubject;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.square_class.CommentPresenter;
import com.selvinia.cc.ui.square_class.IFCommentView;
import com.selvinia.cc.ui.square_class.ImplContentDataMode;
import com.selvinia.cc.ui.widget.MyRecyclerView;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own listener for the adapter (ILockinViewNew), the comment presenter
 * (IFCommentView), the observer subjects, file downloads and both native and banner ad callbacks.
 * Every callback below therefore runs on this one instance and works on the same fields.
 */
public class LockInEndFragment extends BaseFragment implements ShowObserver, FollowObserver, IFCommentView, View.OnClickListener, ILockinViewNew, ClockinDataObserver, DownloadFileManager.DownloadFileListener, NativeADUnifiedListener, UnifiedBannerADListener {

    /**
     * Values stored in mode by refresh and loadMore to tag which kind of request is in progress.
     */
    public static final int MODE_INIT = 0x00;
    public static final int MODE_REFRESH = 0x01;
    public static final int MODE_LOADMORE = 0x02;
    private int mode;
    private LockInListRecyclerViewAdapter adapter;
    private EditText etContent;
    private View layout_comment_view;
    private CommentPresenter presenter;
    private String id_2, commentId;
    private int operateType;
    private int type;
    private TextView nodata;
    private CustomScrollView scrollView;
    private RelativeLayout layout_header;
    private MyRecyclerView listView;
    private NativeAdContainer mContainer;
    private RelativeLayout mAdContainer;
    private NativeAd mNativeAd;
    /**
     * The one list instance the adapter is built with; every change below edits it in place and
     * then hands it back through setDataList before notifying.
     */
    private ArrayList<LockInBean> list = new ArrayList<>();
    /**
     * Server count from the last non-empty reply; onScrollToEnd compares the adapter size against
     * it to decide whether to page.
     */
    private int total;
    /**
     * Set to 0 whenever list is cleared; hasMore subtracts it from total.
     */
    private int deleteTotal;
    /**
     * Page size; the psize argument is pageCount * (pageIndex + 1), so page 1 gives 10 * 2 = 20.
     */
    private int pageCount = 10;
    private int pageIndex = 1;
    private int expired = 0;
    private int adWidth;
    private int adHeight;
    private boolean isAdAutoHeight;
    private boolean isAdFullWidth;
    private boolean mPlayMute = true;
    /**
     * Ad size in dp for loadAd2; a width of 0 is replaced there by the screen width in dp.
     */
    private int mAdWidth = 0;
    private int mAdHeight = 180;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void findViews() {
        // Relies on view, which BaseFragment fills from getFramentLayout, so these lookups only
        // work after inflation.
        mContainer = view.findViewById(R.id.native_ad_container);
        mAdContainer = view.findViewById(R.id.ad_container_rl);
        bannerContainer = (ViewGroup) view.findViewById(R.id.layout_banner3);
        // Kept hidden until showAd binds a video ad (pattern type 2) and makes it visible.
        bannerContainer.setVisibility(View.GONE);
        layout_header = view.findViewById(R.id.layout_header);
        listView = view.findViewById(R.id.hot_list_view);
        etContent = (EditText) view.findViewById(R.id.etContent);
        layout_comment_view = view.findViewById(R.id.layout_comment_view);
        // The presenter gets this fragment as its view, so it reads and clears the comment text
        // through getCommentMsg and clearCommentMsg.
        presenter = new CommentPresenter(new ImplContentDataMode(), this);
        nodata = (TextView) view.findViewById(R.id.no_data);
    }

    @Override
    public void setListener() {
        // Only the send button is wired; onClick routes it to sendComment.
        view.findViewById(R.id.send).setOnClickListener(this);
        ShowUserSubject.getInstance().registerDataSubject(this);
        SwitchUserManagerSubject.getInstance().registerDataSubject(this);
        // ClockinUserSubject is left and joined again, so a repeated setListener call does not add
        // this fragment a second time, provided unregister removes an earlier entry; onDestroy
        // leaves it for good.
        ClockinUserSubject.getInstance().unregisterDataSubject(this);
        ClockinUserSubject.getInstance().registerDataSubject(this);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // The ad manager is built with this fragment as its listener, so onADLoaded and onNoAD
        // arrive here; loadAd needs it to be non-null before it requests anything.
        mAdManager = new NativeUnifiedAD(getContext(), getPosId(), this);
        mAdManager.setMinVideoDuration(getMinVideoDuration());
        mAdManager.setMaxVideoDuration(getMaxVideoDuration());
        mAdManager.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");
        // Runs before any ad is loaded, so mAdData is null and the banner height falls back to the
        // unscaled screen side.
        layoutWithOrientation();


        TextView textView = (TextView) view.findViewById(R.id.content);
        // 列表自身不滚动，由外层滚动容器负责滚动
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        listView.setLayoutManager(layoutManager);
        // scrollView is whatever setScrollView stored before this point, and null if it was never
        // called.
        adapter = new LockInListRecyclerViewAdapter(getContext(), list, this, scrollView,2);
        listView.setAdapter(adapter);
        // Starts the first fetch; its reply fills list and sets total.
        refresh();

    }

    /**
     * Reached only from onScrollToEnd. Moving from page 1 to 2 gives psize 10 * 3 = 30; position 0
     * sends the reply down the full-replace branch.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount * (pageIndex + 1), pageIndex, 0);
    }

    /**
     * False for a null list. For example, total 12, deleteTotal 0 and 10 loaded items give 10 <
     * 12, so true.
     */
    protected boolean hasMore() {
        if (list == null) {
            return false;
        }
        return list.size() < total - deleteTotal;
    }

    /**
     * position chooses the path. Above 0, only the row at that index is swapped for its fresh
     * copy; 0 replaces the whole list. psize and page_no are not passed to the request.
     */
    private void getDateList(final int psize, final int page_no, int position) {
        RequestParams params = new RequestParams();
        String user_id = XwgUtils.getUserUUID(getContext());

        QGHttpRequest.getInstance().clockinGetlist(this.getContext(), user_id, 2, new QGHttpHandler<LockInResultBean>(getContext()) {
            @Override
            public void onGetDataSuccess(LockInResultBean resultbean) {
                try {
                    // Any successful reply makes the list visible again, undoing the INVISIBLE set
                    // by refreshData(int) or deleteLock.
                    listView.setVisibility(View.VISIBLE);
                    // total is updated only by a non-empty reply, so an empty reply keeps the old
                    // count.
                    if (resultbean.list != null && resultbean.list.size() > 0) {
                        total = resultbean.total;
                        listView.setVisibility(View.VISIBLE);


                        // Row update: the row at position is matched by _id against the reply, and
                        // the list scrolls to position + 1. If no id matches, the list is left as
                        // it was. A position past the end makes get throw, and the catch below
                        // swallows it.
                        if (position > 0) {
                            LockInBean org = list.get(position);
                            listView.smoothScrollToPosition(position + 1);
                            if (org != null && !StringUtil.isEmpty(org.get_id())) {
                                for (LockInBean info : resultbean.list) {
                                    if (info != null && !StringUtil.isEmpty(info.get_id())) {
                                        if (org.get_id().equals(info.get_id())) {
                                            // Only the first matching id is used; the break stops
                                            // the scan there.
                                            list.set(position, info);
                                            adapter.setDataList(list);
                                            adapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            // The request carries no page, so every reply is the whole list and
                            // replaces what is shown. deleteTotal is reset together with the list,
                            // so hasMore measures against the fresh total alone.
                            if (list != null && list.size() > 0) {
                                list.clear();
                                deleteTotal = 0;
                            }
                            list.addAll(resultbean.list);
                            adapter.setDataList(list);
                            adapter.notifyDataSetChanged();
                        }

                    }else{
                        // An empty reply clears the list only on page 1, so an empty reply for a
                        // later page keeps the rows already shown.
                        if (pageIndex == 1) {
                            if (list != null && list.size() > 0) {
                                list.clear();
                                deleteTotal = 0;
                            }
                        }
                    }
                    if (list != null && list.size() > 0) {//如果有数据
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the list's layout space while it has no
                        // rows.
                        listView.setVisibility(View.INVISIBLE);
                    }
                    refreshScroll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkFailure() {
                // On failure the list is shown again with its old rows; only a toast reports the
                // error. Timeout below works the same way.
                listView.setVisibility(View.VISIBLE);
                Utils.showToast(LockInEndFragment.this.getContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                listView.setVisibility(View.VISIBLE);
                Utils.showToast(LockInEndFragment.this.getContext(), "网络连接超时，请重试");
            }
        });
    }

    private void refreshScroll() {
    }

    /**
     * A full reload: page back to 1, psize 20, position 0, so the reply replaces the whole list.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 1;
        getDateList(pageCount * (pageIndex + 1), pageIndex, 0);
    }

    /**
     * Used by refreshLock. A position below pageCount resets to page 1, for example position 3
     * gives page 1 and psize 20. Position 15 keeps the current page, say 2, giving psize 30, and
     * only row 15 is updated from the reply.
     */
    private void refresh(int position) {
        mode = MODE_REFRESH;
        if (position < pageCount) {
            pageIndex = 1;
        }
        getDateList(pageCount * (pageIndex + 1), pageIndex, position);
    }

    @Override
    public void showProgress() {

    }

    private void sendComment() {

    }

    @Override
    public void dismissProgress() {

    }

    private void markRead(String showid) {
    }

    @Override
    public void addFollowFriend(String userId) {
        // Follow maps to type 0 and unfollow to type 1, as updateFollowData's javadoc lists.
        updateFollowData(userId, 0);
    }

    @Override
    public void removeFollowFriend(String userId) {
        updateFollowData(userId, 1);
    }

    @Override
    public void onScrollToEnd() {
        // Pages only when fewer rows are shown than total and the fragment is visible. For
        // example, 10 rows against a total of 25 calls loadMore; a hidden fragment never pages.
        if (adapter != null && adapter.getItemCount() < total && !isHidden()) {
            loadMore();
        }
    }

    @Override
    public void onScrollToStart() {

    }

    /**
     * @param userId
     * @param type   0-关注 1-取消关注
     */
    private void updateFollowData(String userId, int type) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each ad object is released before super.onDestroy. mAdData is also nulled, so a later
        // loadAd will not destroy it a second time.
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        if (mAdData != null) {
            mAdData.destroy();
            mAdData = null;
        }
        super.onDestroy();
        // All three subjects registered in setListener are left.
        SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
        ShowUserSubject.getInstance().unregisterDataSubject(this);
        ClockinUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNativeAd != null) {
            // Forwards the resume to the second native ad only; the unified ad and banner get no
            // resume call here.
            mNativeAd.resume();
        }
    }

//=======================================================评论==============================================================

    @Override
    public String getCommentMsg() {
        // Trimmed, so input made only of spaces reaches the presenter as an empty string.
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
    public void commentSuccess(String data) {
        // After a sent comment the keyboard is hidden, the input is cleared, the comment panel
        // closes, and a full reload shows the new state.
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
    public void onClick(View v) {
        // Only R.id.send is registered in setListener, so this is the only id handled.
        switch (v.getId()) {
            case R.id.send:
                sendComment();
                break;
        }
    }

    private void ccSquareRecommandAdd(final int finalPosition, final LockInBean info) {

    }

    private void ccSquareRecommandDelete(final int finalPosition, final LockInBean info) {

    }

    @Override
    public void clickComment(String indexAuthorId, int indexType, String indexCommentsid) {

    }

    @Override
    public void clickRank(int movesId) {

    }

    @Override
    public void clickLast() {

    }

    @Override
    public void clickBack() {
        // Closes the comment panel without clearing the text typed into it.
        layout_comment_view.setVisibility(View.GONE);
    }

    @Override
    public void clickItem(int pos, int index, LockInBean info) {

    }

    @Override
    public void clickItem(int pos, int index, ShowInfo info) {

    }

    @Override
    public void refreshData() {
        // Same full reload as the initial fetch.
        refresh();
    }

    @Override
    public void deleteComment(String groupId, int position) {

    }

    @Override
    public void commentSuccess(ArrayList<CommentBean> companyinfo) {

    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> companyinfo) {

    }

    @Override
    public void logoutOrExitGroup(String status) {

    }

    @Override
    public void updateGroupName(Mygroup mygroup) {

    }

    @Override
    public void addGroupMember() {

    }

    @Override
    public void sendMessageFailed(MessageInfo info) {

    }

    protected String getEmptyViewDesc() {
        return "";
    }

    @Override
    public void sendMessageSuccess(MessageInfo info) {

    }

    @Override
    public void addLock(LockInBean info) {

    }

    @Override
    public void modifyLock(LockInBean info) {

    }

    @Override
    public void modifyLockUser(LockInUserBean info) {

    }

    @Override
    public void refreshData(int type) {
        // Reacts only to type 2, the same type this fragment fetches. The list stays hidden until
        // the reply, or a network failure, makes it visible again.
        if (type == 2) {
            listView.setVisibility(View.INVISIBLE);
            refresh();
        }

    }

    @Override
    public void deleteLock(LockInBean info) {
        // Removes the first row whose _id equals info's. The break is needed because removing from
        // list during a for-each would make the next iteration throw
        // ConcurrentModificationException. Rows with empty ids are skipped.
        if (list != null && !StringUtil.isEmpty(info.get_id())) {
            if (list != null && list.size() > 0) {
                for (LockInBean org : list) {
                    if (org != null && !StringUtil.isEmpty(org.get_id())) {
                        if (org.get_id().equals(info.get_id())) {
                            list.remove(org);
                            break;
                        }
                    }
                }
            }
        }
        if (list != null && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            adapter.setDataList(list);
            adapter.notifyDataSetChanged();
        } else {
            listView.setVisibility(View.INVISIBLE);
            refresh();
        }
    }

    @Override
    public void clicktv1(int pos, LockInBean info) {
        // Opens the item's detail screen with the bean itself.
        LockInTaskDetailActivity.actionStart(getContext(), info);
    }

    @Override
    public void clicktv2(int pos, LockInBean info) {

    }

    @Override
    public void clicktv3(int pos, LockInBean info) {
        // Rows without an id are ignored, since the server call below needs info.get_id().
        if (null != info && !StringUtil.isEmpty(info.get_id())) {
            lockinCreateReviewAll(pos, info);
        }
    }

    @Override
    public void clicktv4(int pos, LockInBean info) {
        // Search opens with mode value 1 and analysis (clicktv5) with 2, each with the same bean.
        LockinSearchActivity.actionStart(getContext(), 1, info);
    }

    @Override
    public void clicktv5(int pos, LockInBean info) {
        LockinAnalyzeActivity.actionStart(getContext(), 2, info);
    }

    @Override
    public void clicktv6(int pos, LockInBean info) {
        // Delete is sent only for rows with an id; the row leaves the list later, through
        // ClockinUserSubject, when the server confirms.
        if (null != info && !StringUtil.isEmpty(info.get_id())) {
            lockinItemDelete(pos, info);
        }
    }

    @Override
    public void clicktv7(int pos, LockInBean info) {
    }

    @Override
    public void clicktv8(int pos, LockInBean info) {
        try {
            // A non-empty day string from XwgUtils.getDayByLockin opens the student record screen;
            // otherwise a dialog says there is no record yet. Any exception is only logged.
            if (!StringUtil.isEmpty(XwgUtils.getDayByLockin(info))) {
                LockinStudentRecordActivity.actionStart(getContext(), info);
            } else {
                DialogNewActivity.actionStart(getContext(), "暂无打卡记录");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshLock(int type, int pos) {
        // Only type 2 triggers the update, limited to the row at pos; see refresh(int).
        if (type == 2) {
            refresh(pos);
        }

    }

    public CustomScrollView getScrollView() {
        return scrollView;
    }


    /**
     * Must be called before initData, because the adapter receives scrollView when it is created
     * there.
     */
    public void setScrollView(CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Status 1 shows a success toast; any other status opens a dialog with the server's message.
     * Network failure and timeout only toast.
     */
    private void lockinCreateReviewAll(final int pos, final LockInBean info) {
        String user_id = XwgUtils.getUserUUID(getContext());
        QGHttpRequest.getInstance().lockinCreateReviewAll(this.getContext(), user_id, info.get_id(), "", new QGHttpHandler<StatusBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean bean) {
                if (bean.getStatus() == 1) {
                    Utils.showToast(LockInEndFragment.this.getContext(), "全部已阅成功");
                } else {
                    DialogNewActivity.actionStart(LockInEndFragment.this.getContext(), bean.getMessage());
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(LockInEndFragment.this.getContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(LockInEndFragment.this.getContext(), "网络连接超时，请重试");
            }
        });
    }

    /**
     * On status 1 the list is not edited here. The delete is announced on ClockinUserSubject,
     * where this fragment is registered, so deleteLock removes the row for every registered
     * observer the same way.
     */
    private void lockinItemDelete(final int pos, final LockInBean info) {
        String user_id = XwgUtils.getUserUUID(getContext());
        QGHttpRequest.getInstance().lockinItemDelete(this.getContext(), user_id, info.get_id(), new QGHttpHandler<StatusBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean bean) {
                if (bean.getStatus() == 1) {
                    Utils.showToast(LockInEndFragment.this.getContext(), "删除成功");
                    ClockinUserSubject.getInstance().deleteLock(info);
                } else {
                    DialogNewActivity.actionStart(LockInEndFragment.this.getContext(), bean.getMessage());
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(LockInEndFragment.this.getContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(LockInEndFragment.this.getContext(), "网络连接超时，请重试");
            }
        });
    }


    /**
     * Created on first need and reused for later downloads.
     */
    private LoadingDialog dialog;
    /**
     * Remembered so downloadSuccess and handler message 10001 can open the same file again.
     */
    private MediaData2Bean fileInfo;

    /**
     * Needs the host to be a BaseActivity, because getContext is cast to it for the permission
     * request. Request code 3 is the one onRequestPermissionsResult checks.
     */
    private void downloadOrOpenFile2(MediaData2Bean fileBean) {

        fileInfo = fileBean;

        if (!PermissionUtils.isGranted(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // 未授予外部存储写入权限时动态申请
            ((BaseActivity) getContext()).requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3);
        } else {
            if (fileBean != null) {
                if (StringUtil.isEmpty(fileBean.getMedia())) {
                    return;
                }

                // If the file is already present it is opened at once. Otherwise a loading dialog
                // covers the download, and downloadSuccess calls this method again, which then
                // finds the file and opens it.
                if (XwgUtils.isFileExistExt(this.getContext(), fileBean.getMedia(), fileBean.getExt(), fileBean.getTitle(), 3)) {
                    XwgUtils.openFileExtName3(this.getContext(), fileBean.getMedia(), fileBean.getExt(), fileBean.getTitle(), 3);
                } else {
                    if (dialog == null) {
                        dialog = new LoadingDialog(this.getContext());
                    }
                    dialog.loadingSoft();
                    // This fragment is passed as the listener, so the outcome comes back through
                    // downloadSuccess or downloadFailed.
                    DownloadFileManager.getInstance().downLoadResFile(this.getContext(), fileBean.getMedia(), fileBean.getTitle(), fileBean.getExt(), fileBean.getTitle(), true, this);
                }
            }
        }
    }

    /**
     * 下载成功
     *
     * @param filePath
     */
    @Override
    public void downloadSuccess(String filePath, boolean flag) {
        // The dialog is dismissed before opening again, so the loading indicator does not stay
        // over the opened file.
        if (dialog != null) {
            dialog.dismissDialog();
        }
        if (fileInfo != null) {
            downloadOrOpenFile2(fileInfo);
        }
    }

    /**
     * 下载失败
     *
     * @param url
     */
    @Override
    public void downloadFailed(String url, int file_type, boolean flag) {
        if (dialog != null) {
            dialog.dismissDialog();
        }

        // The failure text is sent through the handler, whose 10002 case shows it as a toast.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    /**
     * Dispatches by message code: 10001 retries opening fileInfo, 10002 toasts the String in
     * msg.obj, and 10003 shows a one-button dialog built from two string resources.
     */
    WeakRefHandler handler = new WeakRefHandler(this.getContext()) {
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
                case 10002: {
                    String content2 = (String) msg.obj;
                    Utils.showToast(LockInEndFragment.this.getContext(), content2);
                    break;
                }
                case 10003:
                    try {
                        String content3 = (String) msg.obj;
                        final String title3 = getString(R.string.str_space_81);
                        String content2 = getString(R.string.str_space_600);
                        CommonDialogNew2.Builder builder3 = new CommonDialogNew2.Builder(LockInEndFragment.this.getContext())
                                .setTitle(title3)
                                .setContent(content2);
                        // setIsCouple(false) together with one confirm listener gives the dialog a
                        // single button.
                        builder3.setIsCouple(false);
                        builder3.setOnConfirmListener(new View.OnClickListener() {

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
     * Handles only request code 3, the storage request from downloadOrOpenFile2, and shows a toast
     * when it was not granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 读写外部存储--打开对应 附件
        if (requestCode == 3) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    Utils.showToast(getContext(), getString(R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        // Inflated with attachToRoot false, so the parent container only supplies layout
        // parameters and the fragment machinery attaches the view.
        return inflater.inflate(R.layout.fragment_lock_in_end, container, false);
    }

    private void ccSquareCopy(final int finalPosition, final LockInBean info) {
        String user_id = XwgUtils.getUserUUID(getContext());
        // Status 1 shows a forward-success toast; any other status shows the server message in a
        // dialog.
        QGHttpRequest.getInstance().ccSquaresetCopy(getContext(), user_id, "", info.get_id(), new QGHttpHandler<StatusBean>(getContext(), false) {

            @Override
            public void onGetDataSuccess(StatusBean bean) {
                if (bean.getStatus() == 1) {
                    Utils.showToast(LockInEndFragment.this.getContext(), "转发成功");
                } else {
                    DialogNewActivity.actionStart(LockInEndFragment.this.getContext(), bean.getMessage());
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(LockInEndFragment.this.getContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(LockInEndFragment.this.getContext(), "网络连接超时，请重试");
            }
        });
    }

    /**
     * 初始化AD
     */
    private void initAd(NativeUnifiedADData ad) {
        // The ad is shown only when the last loadAd asked for load-and-show. The flag is cleared
        // so another MSG_INIT_AD does not show it again.
        if (mIsLoadAndShow) {
            showAd(ad);
            mIsLoadAndShow = false;
        }
    }

    ViewGroup bannerContainer;
    UnifiedBannerView mBannerView;
    private boolean mLoadSuccess;
    /**
     * Attached to the banner and to the native ad data only while USE_CUSTOM_DIALOG is true.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
        }
    };

    /**
     * 广点通
     */
    @Override
    public void onADReceive() {
        // mLoadSuccess is set only when a banner view exists; the log line reads its ECPM and the
        // mp and request_id entries of its extra info.
        if (mBannerView != null) {
            mLoadSuccess = true;
            DebugUtils.error("onADReceive, ECPM: " + mBannerView.getECPM() + ", ECPMLevel: " + mBannerView.getECPMLevel() + ", adNetWorkName: " + mBannerView
                    .getAdNetWorkName()+", testExtraInfo:" + mBannerView.getExtraInfo().get("mp") + ", request_id:" + mBannerView.getExtraInfo().get("request_id"));
            if (USE_CUSTOM_DIALOG) {
                mBannerView.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
            }
        }
    }

    @Override
    public void onADExposure() {
        // This and the next three banner callbacks only write a log line.
        DebugUtils.error("onADExposure");
    }

    @Override
    public void onADClosed() {
        DebugUtils.error("onADClosed");
    }

    @Override
    public void onADClicked() {
        DebugUtils.error("onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        DebugUtils.error("onADLeftApplication");
    }


    /**
     * 适配屏幕旋转
     */
    private void layoutWithOrientation() {
        // A margin converted by Utils.dip2px is taken off both screen sides before any ad scaling.
        int shortSide = Math.min(Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels) - Utils.dip2px(getContext(),20);
        int longSide = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels) - Utils.dip2px(getContext(),20);
        //未获取到广告或素材尺寸为0时不缩放
        if (mAdData != null) {
            int width = mAdData.getPictureWidth();
            int height = mAdData.getPictureHeight();
            if (height != 0 && width != 0) {
                // Both sides are scaled by the picture's aspect ratio. In portrait the
                // width is the short side, so its height becomes shortSide * h / w. In landscape
                // the long side is used instead. With sides 1060 and 2320 and a 1280x720 picture,
                // portrait gets 1060 * 720 / 1280 = 596 and landscape gets 2320 * 720 / 1280 =
                // 1305.
                shortSide = shortSide * height / width;
                longSide = longSide * height / width;
            }
        }
        // Without a banner container there is nothing to size, so the scaled values are dropped.
        if(bannerContainer==null){
            return;
        }
        // Copied into finals so the Runnable below can capture them.
        final int finalShortSide = shortSide;
        final int finalLongSide = longSide;
        // Posted so it runs on the view's message queue after the current layout pass, when
        // getLayoutParams has been filled.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                // Orientation is read when the Runnable runs, not when the sizes were computed.
                // Any orientation other than landscape or portrait leaves the height unchanged.
                Configuration mConfiguration = getResources().getConfiguration();
                ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();
                if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    layoutParams.height = finalLongSide;
                } else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    layoutParams.height = finalShortSide;
                }
                bannerContainer.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> ads) {
        DebugUtils.error("onADLoaded：");
        try {
            // mLoadingAd is cleared first, so loadAd accepts a new request even if the code below
            // throws.
            mLoadSuccess = true;
            mLoadingAd = false;
            // An empty or null result hides the header; the first ad is the only one used, which
            // matches AD_COUNT of 1.
            if (ads != null && ads.size() > 0) {
                layout_header.setVisibility(View.VISIBLE);
                mContainer.setVisibility(View.VISIBLE);
                Message msg = Message.obtain();
                msg.what = MSG_INIT_AD;
                mAdData = ads.get(0);
                ImageView imageView = new ImageView(getContext());
                // The image height is 64% of the screen width; a 1080-pixel screen gives
                // (int)(1080 * 0.64) = 691.
                int imageHeight = (int) (XwgcApplication.getInstance().screen_width * 0.64);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imageHeight);
                imageView.setLayoutParams(params);
                ImageLoader.getInstance().displayImage(mAdData.getImgUrl(), imageView);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(imageView);
                // The image is bound as the clickable view before it is added to the container, so
                // clicks on it go to the ad.
                mAdData.bindAdToView(getContext(), mContainer, params, clickableViews);
                mContainer.addView(imageView);
                // The bidding outcome is reported for the ad just received.
                reportBiddingResult(mAdData);
                if (USE_CUSTOM_DIALOG) {
                    mAdData.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
                }
                NativeUnifiedADAppMiitInfo appMiitInfo = mAdData.getAppMiitInfo();
                if (appMiitInfo != null) {
                    DebugUtils.error("miit info appName ='" + appMiitInfo.getAppName() + "', authorName='"
                            + appMiitInfo.getAuthorName() + "', packageSizeBytes=" + appMiitInfo.getPackageSizeBytes()
                            + ", permissionsUrl='" + appMiitInfo.getPermissionsUrl() + "', privacyAgreement='"
                            + appMiitInfo.getPrivacyAgreement() + "', versionName='" + appMiitInfo.getVersionName()
                            + "', descriptionUrl='" + appMiitInfo.getDescriptionUrl() + "'}");
                } else {
                    DebugUtils.error("miit info is null");
                }
                msg.obj = mAdData;
                // The ad goes through mHandelr, so initAd, and showAd after it, run in its
                // handleMessage instead of inside this callback.
                mHandelr.sendMessage(msg);
            } else {
                layout_header.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAd(NativeUnifiedADData ad) {
        // renderAdUi shows the poster for pattern types 1 and 2.
        renderAdUi(ad);
        List<View> clickableViews = new ArrayList<>();
        ArrayList<View> creativeViews = new ArrayList<View>();
        List<ImageView> imageViews = new ArrayList<>();
        // 图文类素材(pattern type 1、4)由海报图承载点击与图片
        if (ad.getAdPatternType() == 1 || ad.getAdPatternType() == 4) {
            clickableViews.add(mImagePoster);
            imageViews.add(mImagePoster);
        }

        ad.bindAdToView(getContext(), mContainer, null, clickableViews, creativeViews);
        // If a poster was collected it receives the ad images. Otherwise a type 2 ad gets a video:
        // MSG_VIDEO_START swaps the poster for the media view, and the banner container becomes
        // visible.
        if (!imageViews.isEmpty()) {
            ad.bindImageViews(imageViews, 0);
        } else if (ad.getAdPatternType() == 2) {
            //绑定视频容器
            mHandelr.sendEmptyMessage(MSG_VIDEO_START);
            bindMediaView(ad);
            bannerContainer.setVisibility(View.VISIBLE);
        } else if (ad.getAdPatternType() == 1 || ad.getAdPatternType() == 4) {
            clickableViews.add(mImagePoster);
        }

        // Ad events are only logged; none of them changes the layout.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                DebugUtils.error("onADExposed: ");
            }

            @Override
            public void onADClicked() {
                DebugUtils.error("onADClicked: ");
            }

            @Override
            public void onADError(AdError error) {
                DebugUtils.error("onADError error code :" + error.getErrorCode() + "  error msg: " +
                        error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                DebugUtils.error("onADStatusChanged: ");
            }
        });

        ArrayList<View> clickableViews2 = new ArrayList<>();
        ad.bindCTAViews(clickableViews2);
        TextUtils.isEmpty(ad.getCTAText());

        ad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess ");
            }
        });

        // Runs again now that mAdData is set, so the banner height follows the ad picture's aspect
        // ratio.
        layoutWithOrientation();
    }

    private NativeUnifiedADData mAdData;
    private MediaView mMediaView;
    private FrameLayout mCustomContainer;
    private boolean mBindToCustomView;
    /**
     * These codes go to mHandelr; the file handler above uses the 10001 to 10003 range.
     */
    private static final int MSG_INIT_AD = 10; // 准备素材
    private static final int MSG_VIDEO_START = 11; // 视频开始播放

    /**
     * MSG_INIT_AD hands the ad in msg.obj to initAd and then logs its bidding and extra info;
     * MSG_VIDEO_START hides the poster and shows the media view.
     */
    private WeakRefHandler mHandelr = new WeakRefHandler(this.getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_INIT_AD:
                    NativeUnifiedADData ad = (NativeUnifiedADData) msg.obj;
                    initAd(ad);
                    // getExtraInfo is used without a null check, so the mp, request_id and token
                    // lookups need it to be non-null.
                    Map<String, Object> extraInfo = ad.getExtraInfo();
                    Object mp = extraInfo.get("mp");
                    Object request_id = extraInfo.get("request_id");
                    Object token = extraInfo.get("token");

                    DebugUtils.error("eCPMLevel = " + ad.getECPMLevel() + "， ECPM: " + ad.getECPM() + " ,videoDuration = " + ad.getVideoDuration()+ ", testExtraInfo:" + mp + ", token:" + token + ", request_id:" + request_id);
                    DebugUtils.error( "widget_info:" + extraInfo.get("widget_info"));
                    break;
                case MSG_VIDEO_START:
                    mImagePoster.setVisibility(View.GONE);
                    mMediaView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    private void bindMediaView(NativeUnifiedADData ad) {

        try {
        // 绘制视频视图
        VideoOption videoOption = getVideoOption(this.getActivity().getIntent());
        // Every media callback below only logs; playback state is not tracked in fields.
        ad.bindMediaView(mMediaView, videoOption, new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
                DebugUtils.error( "onVideoInit: ");
            }

            @Override
            public void onVideoLoading() {
                DebugUtils.error( "onVideoLoading: ");
            }

            @Override
            public void onVideoReady() {
                DebugUtils.error( "onVideoReady");
            }

            @Override
            public void onVideoLoaded(int videoDuration) {
                DebugUtils.error( "onVideoLoaded: ");
            }

            @Override
            public void onVideoStart() {
                DebugUtils.error( "onVideoStart:" + ad.getVideoCurrentPosition());
            }

            @Override
            public void onVideoPause() {
                DebugUtils.error("onVideoPause: ");
            }

            @Override
            public void onVideoResume() {
                DebugUtils.error("onVideoResume: ");
            }

            @Override
            public void onVideoCompleted() {
                DebugUtils.error("onVideoCompleted: ");
            }

            @Override
            public void onVideoError(AdError error) {
                DebugUtils.error("onVideoError: ");
            }

            @Override
            public void onVideoStop() {
                DebugUtils.error("onVideoStop");
            }

            @Override
            public void onVideoClicked() {
                DebugUtils.error("onVideoClicked");
            }
        });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static VideoOption getVideoOption(Intent intent) {
        // Returns null when there is no intent or when none_option is set. Otherwise each option
        // comes from an intent extra, with the default used when the extra is absent.
        if (intent == null) {
            return null;
        }
        if (intent.getBooleanExtra("none_option", false)) {
            return null;
        } else {
            VideoOption.Builder builder = new VideoOption.Builder();
            int network = intent.getIntExtra("network", 1);
            // With no extras the result autoplays muted, shows a cover image and a progress bar,
            // enables the detail page unmuted there, and disallows user control.
            boolean muted = intent.getBooleanExtra("mute", true);
            boolean muted_enable = intent.getBooleanExtra("detail_page_muted", false);
            boolean need_cover = intent.getBooleanExtra("need_cover", true);
            boolean need_progress = intent.getBooleanExtra("need_progress", true);
            boolean detailpage = intent.getBooleanExtra("enable_detail_page", true);
            boolean userControl = intent.getBooleanExtra("enable_user_control", false);
            builder.setAutoPlayPolicy(network);
            builder.setAutoPlayMuted(muted);
            builder.setDetailPageMuted(muted_enable);
            builder.setNeedCoverImage(need_cover);
            builder.setNeedProgressBar(need_progress);
            builder.setEnableDetailPage(detailpage);
            builder.setEnableUserControl(userControl);
            return builder.build();
        }
    }
    private void renderAdUi(NativeUnifiedADData ad) {
        // Only the poster visibility changes here; pattern type 4 is not made visible by this
        // method.
        int patternType = ad.getAdPatternType();
        if (patternType == 1 || patternType == 2) {
            mImagePoster.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created in initData; loadAd skips the request while it is null.
     */
    protected NativeUnifiedAD mAdManager;
    /**
     * Returns early while a load is in flight. mLoadingAd is cleared in onADLoaded and onNoAD. One ad
     * (AD_COUNT) is requested per load.
     */
    protected void loadAd(final boolean isLoadAndShow) {
        if (mLoadingAd) {
            return;
        }
        mLoadingAd = true;
        // Read by initAd when MSG_INIT_AD arrives, so it decides whether that load is shown.
        mIsLoadAndShow = isLoadAndShow;
        resetAdViews();
        // The previous ad is destroyed and dropped before a new one is requested, so at most one
        // live ad is held in mAdData.
        if (mAdData != null) {
            // 加载新广告前先销毁之前获取的广告
            mAdData.destroy();
            mAdData = null;
        }
        if (mAdManager != null) {
            Map<String, String> customExtras = new HashMap<>();
            customExtras.put("custom_key", "native_unified");
            customExtras.put("staIn", "com.qq.e.demo");
            customExtras.put("thrmei", "29232329");

            LoadAdParams loadAdParams = new LoadAdParams();
            // The custom key and value pairs go to the SDK as developer extras on this request.
            loadAdParams.setDevExtra(customExtras);
            mAdManager.loadData(AD_COUNT, loadAdParams);
        }
    }

    public static float getScreenWidthDp(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // A non-positive density is treated as 1 to avoid dividing by zero. The added 0.5 rounds
        // when the result is cast to int: 1080 px at 2.75 gives 392.7 + 0.5 = 393.2, which becomes
        // 393.
        float safeDensity = density <= 0 ? 1 : density;
        return (context.getResources().getDisplayMetrics().widthPixels / safeDensity) + 0.5f;
    }
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest dp: 300 px at density 3.0 gives 100 + 0.5, cast to 100.
        return (int) (pxValue / scale + 0.5f);
    }


    private void loadAd2() {
        String slotId = Constants.SPACE_ID_NATIVE_TYPE_DAKA;
        // Loaded views replace whatever mAdContainer already holds and show the header. Both close
        // callbacks remove the ad and hide the container and the header.
        mNativeAd = new NativeAd(getContext(), slotId, new NativeAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                DebugUtils.error("BeiZisDemo", " Native ad onAdFailed " + errorCode);
            }

            @Override
            public void onAdLoaded(View view) {
                DebugUtils.error("BeiZisDemo", " Native ad onAdLoaded");
                if (mAdContainer.getChildCount() > 0) {
                    mAdContainer.removeAllViews();
                }
                layout_header.setVisibility(View.VISIBLE);
                mAdContainer.setVisibility(View.VISIBLE);
                mAdContainer.addView(view);

            }

            @Override
            public void onAdShown() {
                DebugUtils.error("BeiZisDemo", " Native ad onAdShown");
            }

            @Override
            public void onAdClosed() {
                DebugUtils.error("BeiZisDemo", " Native ad onAdClosed");
                if (null != mAdContainer && mAdContainer.getChildCount() > 0) {
                    mAdContainer.removeAllViews();
                }
                if (null != mAdContainer) {
                    mAdContainer.setVisibility(View.GONE);
                }
                layout_header.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed(View view) {
                DebugUtils.error("BeiZisDemo", " Native ad onAdClosed with view");
                if (null != mAdContainer && mAdContainer.getChildCount() > 0 && view != null) {
                    mAdContainer.removeView(view);
                }
                if (null != mAdContainer) {
                    mAdContainer.setVisibility(View.GONE);
                }
                layout_header.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick() {
                DebugUtils.error("BeiZisDemo", " Native ad onAdClick");
            }
        }, 5000L, 1);

        mAdWidth = 0;
        mAdHeight = 180;
        // Both strings are fixed, so width starts at 0 and height at 180. The 0 width is then
        // replaced by the screen width in dp.
        if (!TextUtils.isEmpty("0")) {
            mAdWidth = Integer.parseInt("0");
        }
        if (!TextUtils.isEmpty("180")) {
            mAdHeight = Integer.parseInt("180");
        }
        if (mAdWidth == 0) {
            mAdWidth = (int) getScreenWidthDp(getContext());
        }
        // The container is sized by converting the dp values to pixels, with a fixed height when
        // mAdHeight is above 0 and WRAP_CONTENT otherwise. loadAd then receives the dp values
        // themselves.
        ViewGroup.LayoutParams layoutParams = mAdContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width =Utils.dip2px(getContext(), mAdWidth);
            if (mAdHeight > 0) {
                layoutParams.height = Utils.dip2px(getContext(), mAdHeight);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mAdContainer.setLayoutParams(layoutParams);
        }
        mNativeAd.loadAd(mAdWidth, mAdHeight);
    }

    private void reportBiddingResult(NativeExpressADView adView) {
        // Win or loss is reported first. The bid ECPM is set only when XwgUtils says it is needed;
        // the NativeUnifiedADData overload below does the same.
        XwgUtils.reportBiddingWinLoss(adView);
        if (XwgUtils.isNeedSetBidECPM()) {
            adView.setBidECPM(300);
        }
    }

    private void reportBiddingResult(NativeUnifiedADData ad) {
        XwgUtils.reportBiddingWinLoss(ad);
        if (XwgUtils.isNeedSetBidECPM()) {
            ad.setBidECPM(300);
        }
    }


    /*---------------------------------
    constant
    ---------------------------------*/
    public static boolean USE_CUSTOM_DIALOG = false;
    private static final int AD_COUNT = 1;
    /**
     * Both 0 values are passed to setMinVideoDuration and setMaxVideoDuration in initData.
     */
    private int getMinVideoDuration() {
        return 0;
    }
    private int getMaxVideoDuration() {
        return 0;
    }

    private ImageView mImagePoster;
    /*---------------------------------
    field
    ---------------------------------*/
    private boolean mIsLoadAndShow;
    /**
     * Guards loadAd against overlapping requests; onADLoaded and onNoAD clear it.
     */
    private boolean mLoadingAd = false;

    /**
     * Protected so a subclass can supply the placement id that initData passes to NativeUnifiedAD.
     */
    protected String getPosId() {
        return "YOUR_GDT_POS_ID";
    }

    @Override
    public void onNoAD(AdError error) {
        // Clearing the flag lets the next loadAd call go ahead after a failed load. The error is
        // logged as JSON.
        mLoadingAd = false;
        String errorMsg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", error.getErrorCode(),
                error.getErrorMsg());
        DebugUtils.error(" aderror:" + new Gson().toJson(error));
    }

    private void resetAdViews() {
        // Called by loadAd before the old ad is destroyed. It only logs that ad's pattern type,
        // and does nothing when there is no ad.
        if (mAdData == null) {
            return;
        }
        DebugUtils.error(" patternType:" + mAdData.getAdPatternType());
    }

}
