/*
 * Shows the user's clock-in tasks as a list fetched from the server, and reloads or patches that
 * list when the observer subjects it registers with call back into it. Row actions arrive through
 * the ILockinViewNew callbacks (clicktv1 to clicktv8): they open detail, edit, search, analysis or
 * record screens, or send mark-all-read and delete requests. A successful delete is passed to
 * ClockinUserSubject, and deleteLock then removes the row. A comment box goes through
 * CommentPresenter, and a file opener asks for storage permission, downloads through
 * DownloadFileManager and reopens the file when the download finishes. Ads come from two SDKs: a
 * fusion NativeAd placed in mAdContainer, and a unified native ad whose load result is passed to a
 * handler.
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
import com.selvinia.cc.ui.observer.SwitchUserDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.square_class.CommentPresenter;
import com.selvinia.cc.ui.square_class.IFCommentView;
import com.selvinia.cc.ui.square_class.ImplContentDataMode;
import com.selvinia.cc.ui.widget.MyRecyclerView;
import com.selvinia.cc.util.CommonDialog;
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
 * Acts as list host, comment view, download listener and listener for both ad SDKs at once, so all
 * of their callbacks share the fields below. The list fields (list, total, deleteTotal, pageIndex)
 * are written only by getDateList, deleteLock and the refresh and loadMore methods.
 */
public    class  LockIningFragment  extends BaseFragment  implements ShowObserver, FollowObserver, IFCommentView, View.OnClickListener, ILockinViewNew, SwitchUserDataObserver, ClockinDataObserver, DownloadFileManager.DownloadFileListener,NativeADUnifiedListener, UnifiedBannerADListener {
    /**
     * Values stored in mode by refresh and loadMore to record which kind of load was last started;
     * getDateList takes its behaviour from its own arguments instead.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE  = 2;

    /**
     * Number of native ads asked for in each loadData call in loadAd; onADLoaded only uses the
     * first item it receives.
     */
    private static final int AD_COUNT = 1;
    /**
     * Message codes for mHandelr: MSG_INIT_AD is posted by onADLoaded with the ad data in obj, and
     * MSG_VIDEO_START is posted by showAd for video ads.
     */
    private static final int MSG_INIT_AD = 0x0A;
    private static final int MSG_VIDEO_START = 0x0B;

    public LockIningFragment(){}
    /**
     * Its layout manager refuses vertical scrolling, so paging is driven by onScrollToEnd from the
     * enclosing scroll view, not by the list itself.
     */
    private MyRecyclerView listView;
    /**
     * The same ArrayList is given to the adapter and edited in place, so every change here is
     * followed by setDataList and notifyDataSetChanged.
     */
    private ArrayList<LockInBean> list = new ArrayList<>() ;
    private LockInListRecyclerViewAdapter adapter;
    /**
     * total comes from the last non-empty server reply and is compared with the adapter count in
     * onScrollToEnd.
     */
    private int pageCount=10, pageIndex=1,total;//分页参数:每页10条,当前第几页,总条数total
    private int type;
    private CustomScrollView scrollView;
    /**
     * deleteTotal is subtracted from total in hasMore and set back to zero whenever the list is
     * cleared.
     */
    private int mode=MODE_INIT,deleteTotal;
    private  int expired = 0;
    private  RelativeLayout layout_header;
    private  NativeAdContainer mContainer;
    private View layout_comment_view;
    private CommentPresenter presenter;
    private  EditText etContent;
    private TextView nodata ;
    private  String id_2;
    /**
     * The file last passed to downloadOrOpenFile2; downloadSuccess and handler message 10001
     * reopen it from here.
     */
    private MediaData2Bean  fileInfo ;
    /**
     * Created lazily on the first download and dismissed by both download callbacks.
     */
    private LoadingDialog dialog ;
    private int operateType;
    ViewGroup bannerContainer;
    private int adWidth, adHeight;
    private boolean isAdAutoHeight, isAdFullWidth;
    /**
     * When true, loaded native ad data and the banner get DOWNLOAD_CONFIRM_LISTENER; when false,
     * the SDK's own handling is left in place.
     */
    public static boolean USE_CUSTOM_DIALOG = false;
    private String commentId;
    /**
     * Holds the view delivered by the fusion NativeAd in loadAd2; its size is set there before
     * loading.
     */
    private RelativeLayout  mAdContainer;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void findViews() {
        // Every view field found here is later used by initData, setListener and the ad callbacks,
        // so this has to run before them.
        mContainer = (NativeAdContainer) view.findViewById(R.id.native_ad_container);
        mAdContainer = (RelativeLayout) view.findViewById(R.id.ad_container_rl);
        bannerContainer = (ViewGroup) view.findViewById(R.id.layout_banner3);
        // Starts hidden; only showAd makes it visible, and only for a video ad.
        bannerContainer.setVisibility(View.GONE);
        layout_header = (RelativeLayout) view.findViewById(R.id.layout_header);
        listView = (MyRecyclerView) view.findViewById(R.id.hot_list_view);
        etContent = view.findViewById(R.id.etContent);
        layout_comment_view = view.findViewById(R.id.layout_comment_view);
        // The presenter gets this fragment as its IFCommentView, so it reads the text through
        // getCommentMsg and reports back through commentSuccess and commentFaile.
        presenter = new CommentPresenter(new ImplContentDataMode(),this);
        nodata = view.findViewById(R.id.no_data);

    }

    @Override
    public void setListener() {
        view.findViewById(R.id.send).setOnClickListener(this);
        // Registration lets these subjects call back into refreshData, refreshLock, deleteLock and
        // the follow methods; onDestroy removes all three.
        ShowUserSubject.getInstance().registerDataSubject(this);
        SwitchUserManagerSubject.getInstance().registerDataSubject(this);
        // ClockinUserSubject alone gets an unregister before its register, which the other two
        // subjects do not.
        ClockinUserSubject.getInstance().unregisterDataSubject(this);
        ClockinUserSubject.getInstance().registerDataSubject(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This fragment is the NativeADUnifiedListener, so results of loadData come back to
        // onADLoaded and onNoAD. This method itself never starts a load.
        mAdManager = new NativeUnifiedAD(getContext(), getPosId(), this);
        mAdManager.setMinVideoDuration(getMinVideoDuration());
        mAdManager.setMaxVideoDuration(getMaxVideoDuration());
        mAdManager.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");
        // mAdData is still null here, so the banner heights come from the screen size alone.
        layoutWithOrientation();
        TextView content = (TextView) view.findViewById(R.id.content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                //禁止列表自身滑动
                return false;
            }
        };
        listView.setLayoutManager(layoutManager);
        // The adapter gets whatever scroll view setScrollView stored before this call, or null if
        // none was set; later calls to setScrollView do not reach it.
        adapter = new LockInListRecyclerViewAdapter(getContext(),list,this,scrollView,1);
        listView.setAdapter(adapter);
        // The first load goes through refresh, so it always starts from page 1 with ISpos 0 and
        // fills the list from scratch.
        refresh();


    }
    /**
     * Moves to the next page and reloads. From pageIndex 1 this gives pageIndex 2, count
     * 10*(2+1)=30 and start 2. ISpos is 0, so the reply replaces the whole list.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount*(pageIndex+1),pageIndex,0);
    }
    /**
     * Compares the loaded size with the server total minus deleted rows; a null list counts as
     * having nothing more. For example, total 25 with 10 rows gives true, and 25 rows gives false.
     */
    protected boolean hasMore() {
        if (list == null) {
            return false;
        }
        if (list.size() >= (total - deleteTotal)) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * Posts the list request for the current user with a fixed type of 1 and handles the reply on
     * success only. With ISpos above 0, only the row at that index is replaced by the reply item
     * with the same id; otherwise the whole list is replaced. Timeouts and failures leave the list
     * and its visibility as they were.
     */
    private void getDateList(int count, int start, final int ISpos) {
        RequestParams param = new RequestParams();
        final String uid = XwgUtils.getUserUUID(getContext());
        QGHttpRequest.getInstance().clockinGetlist(getContext(), uid, 1, new QGHttpHandler<LockInResultBean>(getContext()) {
            @Override
            public void onGetDataSuccess(LockInResultBean chatData) {
                try {
                    listView.setVisibility(View.VISIBLE);
                    if (chatData.list != null && chatData.list.size() > 0) {
                        // total only changes on a non-empty reply, so an empty reply keeps the
                        // previous total.
                        total = chatData.total;
                        listView.setVisibility(View.VISIBLE);
                        if (ISpos > 0) {
                            // If ISpos is past the end of list, get throws and the catch below
                            // absorbs it, leaving the list unchanged.
                            LockInBean post = list.get(ISpos);
                            listView.smoothScrollToPosition(ISpos + 1);
                            if (post != null && !StringUtil.isEmpty(post.get_id())) {
                                for (LockInBean item :
                                        chatData.list) {
                                    if (item != null && !StringUtil.isEmpty(item.get_id()) && post.get_id().equals(item.get_id())) {
                                        // Only the first reply item whose id matches is used, and
                                        // it keeps the row's position in the list.
                                        list.set(ISpos, item);
                                        adapter.setDataList(list);
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        } else {
                            // The request carries no page, so every reply is the whole list
                            // and replaces what is shown.
                            if (list != null && list.size() > 0) {
                                list.clear();
                                deleteTotal = 0;
                            }


                            list.addAll(chatData.list);
                            adapter.setDataList(list);
                            adapter.notifyDataSetChanged();

                        }
                    } else {
                        // Only a page-1 empty reply clears the list; after loadMore, an empty
                        // reply keeps the rows already shown.
                        if (pageIndex == 1 && list != null && list.size() > 0) {
                            list.clear();
                            deleteTotal = 0;
                        }
                    }

                    // INVISIBLE rather than GONE keeps the list's space in the layout while it is
                    // empty.
                    if (list != null && list.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.INVISIBLE);
                    }
                    refreshScroll();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }


            @Override
            public void onNetWorkTimeOut() {

            }

            @Override
            public void onNetWorkFailure() {

            }
        });
    }

    /**
     * Resets to page 1, so the request carries count 10*(1+1)=20 and start 1. ISpos 0 makes the
     * reply replace the whole list.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 1;
        getDateList(pageCount*(pageIndex+1),pageIndex,0);
    }

    /**
     * Reloads on behalf of a single row. For a position below pageCount, for example 3, pageIndex
     * goes back to 1; for position 12, the current pageIndex is kept. A position of 0 gives a full
     * replace, and a positive one updates just that row.
     */
    private void refresh(int  postition) {
        mode = MODE_REFRESH;
        if (postition < pageCount) {
            pageIndex = 1;
        }
        getDateList(pageCount*(pageIndex+1),pageIndex,postition);
    }


    @Override
    public void commentSuccess(ArrayList<CommentBean> list) {

    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> list) {

    }

    @Override
    public void modifyLock(LockInBean bean) {

    }

    @Override
    public void modifyLockUser(LockInUserBean bean) {

    }

    @Override
    public void addLock(LockInBean bean) {

    }

    /**
     * Removes the first row whose id matches the deleted bean. If no rows remain, the list is
     * hidden and reloaded from the server.
     */
    @Override
    public void deleteLock(LockInBean compain) {
        if (this.list != null && !StringUtil.isEmpty(compain.get_id()) && list != null && list.size() > 0) {
            for (LockInBean item :
                    list) {
                if (null != item && !StringUtil.isEmpty(item.get_id()) && item.get_id().equals(compain.get_id())) {
                    list.remove(item);
                    // Leaving the for-each right after the removal is required: continuing to
                    // iterate an ArrayList after a structural change throws
                    // ConcurrentModificationException.
                    break;
                }
            }
        }

        if (list != null && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            adapter.setDataList(list);
            adapter.notifyDataSetChanged();
        } else {
            listView.setVisibility(View.INVISIBLE);
            // Reloading here lets an empty list be refilled from the server.
            refresh();
        }

    }

    @Override
    public void addFollowFriend(String uid) {
        // Follow changes are passed on with 0 for an added friend and 1 for a removed one.
        updateFollowData(uid, 0);
    }

    @Override
    public void removeFollowFriend(String uid) {
        updateFollowData(uid, 1);
    }

    private void updateFollowData(String uuid, int type) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {


            }

        }
    }
    /**
     * The ad placement id handed to NativeUnifiedAD in initData; it is protected, so a subclass
     * can supply another.
     */
    protected String getPosId() {
        return "YOUR_GDT_POS_ID";
    }
    protected String getEmptyViewDesc() {
        return "";
    }

    /**
     * This value and the one below are passed unchanged to the ad manager's video duration setters
     * in initData.
     */
    private int getMinVideoDuration() {
        return 0;
    }

    private int getMaxVideoDuration() {
        return 0;
    }
    protected NativeUnifiedAD mAdManager;

    /**
     * A single listener shared by every instance; it is attached to ad data in onADLoaded and to
     * the banner in onADReceive, and only when USE_CUSTOM_DIALOG is true.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {

        }
    };

    /**
     * Handles the ad messages on the thread that owns the handler. MSG_INIT_AD renders the ad
     * through initAd and then logs its ECPM and extra-info entries. MSG_VIDEO_START hides the
     * poster and shows the media view.
     */
    private WeakRefHandler mHandelr = new WeakRefHandler(getContext()) {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_INIT_AD:
                    NativeUnifiedADData data2 = (NativeUnifiedADData) msg.obj;
                    initAd(data2);
                    // The extra-info map is read under the keys mp, token, request_id and
                    // widget_info, for logging only.
                    Map mixedAdInfo = data2.getExtraInfo();
                    Object testExtraInfo = mixedAdInfo.get("mp");
                    Object token = mixedAdInfo.get("token");
                    Object requestId = mixedAdInfo.get("request_id");
                    DebugUtils.error(
                            "eCPMLevel = " + data2.getECPMLevel() + "，"
                                    + " ECPM: " + data2.getECPM() + " ,videoDuration = " + data2.getVideoDuration()
                                    + ", testExtraInfo:" + testExtraInfo +
                                    ", token:" + token +
                                    ", request_id:" + requestId
                    );

                    Object widgetInfo = mixedAdInfo.get("widget_info");
                    DebugUtils.error("widget_info:" + widgetInfo);
                    break;
                case MSG_VIDEO_START:
                    mImagePoster.setVisibility(View.GONE);
                    mMediaView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Handles the UI messages for this fragment: 10001 opens or downloads fileInfo, 10002 shows
     * the String in obj as a toast, and 10003 shows a one-button dialog built from string
     * resources.
     */
    WeakRefHandler handler = new WeakRefHandler(getContext()) {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10003:
                    try {

                        String info = (String) msg.obj;
                        String mess = getString(R.string.str_space_600);
                        CommonDialog dialog = new CommonDialogNew2.Builder(LockIningFragment.this.getContext())
                                .setTitle(getString(R.string.str_space_81))
                                .setContent(mess)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


                                    }
                                })
                                .create();
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 10002:

                    // obj must be a String for this message, otherwise the cast throws;
                    // downloadFailed sends one this way.
                    String info = (String) msg.obj;

                    Utils.showToast(LockIningFragment.this.getContext(), info);
                    break;
                case 10001:
                    try {

                        downloadOrOpenFile2(fileInfo);
                        //判断文件是否存在，不存在则先下载，存在则打开
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;


            }
        }
    };

    private void ccSquareRecommandAdd(int pos,LockInBean item) {
    }

    private void ccSquareRecommandDelete(int pos,LockInBean item) {
    }

    /**
     * Asks the server to mark every entry of the task as reviewed, keyed by the item's id and the
     * current user. A status of 1 shows a success toast; any other status shows the server message
     * in DialogNewActivity. Timeouts and failures show their own toasts.
     */
    private void lockinCreateReviewAll(int pos,LockInBean item) {
        final String uid = XwgUtils.getUserUUID(getContext());
        QGHttpRequest.getInstance().lockinCreateReviewAll(getContext(),uid,item.get_id(),"", new QGHttpHandler<StatusBean>(getContext(),false) {
            @Override
            public void onGetDataSuccess(StatusBean bean) {
                if(bean.getStatus() == 1){
                    Utils.showToast(LockIningFragment.this.getContext(),"全部已阅成功");
                }else{
                    DialogNewActivity.actionStart(LockIningFragment.this.getContext(),bean.getMessage());
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(LockIningFragment.this.getContext(),"网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(LockIningFragment.this.getContext(),"网络连接失败，请检查您的网络设置");
            }
        });

    }

    /**
     * Asks the server to delete the task. On status 1, the list is not edited here: the bean goes
     * to ClockinUserSubject, with which this fragment registered as a ClockinDataObserver in
     * setListener.
     */
    private void lockinItemDelete(int pos,LockInBean info) {
        final String uid = XwgUtils.getUserUUID(getContext());
        QGHttpRequest.getInstance().lockinItemDelete(getContext(),uid,info.get_id(), new QGHttpHandler<StatusBean>(getContext(),false) {
            @Override
            public void onGetDataSuccess(StatusBean bean) {
                if(bean.getStatus() == 1){
                    Utils.showToast(LockIningFragment.this.getContext(),"删除成功");
                    // info is captured effectively final by this anonymous handler, so it is the
                    // same bean that was clicked.
                    ClockinUserSubject.getInstance().deleteLock(info);
                }else{
                    DialogNewActivity.actionStart(LockIningFragment.this.getContext(),bean.getMessage());
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(LockIningFragment.this.getContext(),"网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(LockIningFragment.this.getContext(),"网络连接失败，请检查您的网络设置");
            }
        });
    }
    private void refreshScroll() {

    }


    private void sendComment() {

    }

    @Override
    public void deleteComment(String pid, int pos) {

    }

    @Override
    public void clickLast() {

    }
    @Override
    public void clickComment(String replyId, int pos, String groupName) {

    }

    @Override
    public void clickItem(int position, int viewId, LockInBean item) {

    }

    @Override
    public void clickItem(int position, int viewId,ShowInfo item) {

    }
    @Override
    public void clickRank(int type) {

    }

    @Override
    public void onClick(View v) {
        // The send button is the only view whose clicks go to this listener, registered in
        // setListener.
        switch (v.getId()) {
            case R.id.send:
                sendComment();
                break;
        }
    }

    @Override
    public String getCommentMsg() {
        // Trimmed, so text made only of whitespace is returned as an empty string.
        return  etContent.getText().toString().trim();
    }

    @Override
    public void showProgress() {

    }

    /**
     * Resets the comment UI after a successful send (keyboard hidden, input cleared, panel hidden)
     * and then reloads the list from page 1.
     */
    @Override
    public void commentSuccess(String pid) {
        Utils.showToast(getContext(),"发送成功");
        XwgUtils.hideSoftInput(getActivity());
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);
        refresh();
    }

    @Override
    public void commentFaile(String desc) {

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
    public void dismissProgress() {

    }


    @Override
    public void clickBack() {
        layout_comment_view.setVisibility(View.GONE);
    }

    @Override
    public void sendMessageSuccess(MessageInfo messageInfo) {

    }

    @Override
    public void sendMessageFailed(MessageInfo messageInfo) {

    }

    @Override
    public void refreshData() {
        // Full reload from page 1, as in initData.
        refresh();
    }

    @Override
    public void onScrollToStart() {

    }


    /**
     * Only pages while the adapter holds fewer rows than the server total and the fragment is not
     * hidden, so a hidden tab does not fetch more.
     */
    @Override
    public void onScrollToEnd() {
        if (adapter != null && adapter.getItemCount() < total&&!isHidden()) {
            loadMore();
        }

    }

    @Override
    public void clicktv1(int pos, LockInBean item) {
        LockInTaskDetailActivity.actionStart(getContext(),item);
    }

    @Override
    public void clicktv2(int pos, LockInBean item) {
        // Opened with the host activity and mode 1, unlike the neighbouring actions, which pass
        // only a Context.
        PublishClockInActivity.actionStart(getActivity(),item,1);
    }

    @Override
    public void clicktv3(int pos,LockInBean item) {
        // The review request needs the item's server id, so items without one are ignored.
        if(item != null && !StringUtil.isEmpty(item.get_id())){
            lockinCreateReviewAll(pos,item);
        }

    }

    @Override
    public void clicktv4(int pos, LockInBean item) {
        LockinSearchActivity.actionStart(getContext(),1,item);

    }

    @Override
    public void clicktv5(int pos, LockInBean item) {
        LockinAnalyzeActivity.actionStart(getContext(),2,item);

    }

    private void markRead(String id) {
    }
    @Override
    public void clicktv6(int pos, LockInBean item) {
        // The delete request is keyed by the item's id, so items without one are ignored.
        if(item != null  && !StringUtil.isEmpty(item.get_id())){
            lockinItemDelete(pos,item);
        }

    }

    @Override
    public void clicktv7(int pos, LockInBean item) {

    }

    /**
     * Opens the student record screen only when XwgUtils finds a day log id for the item;
     * otherwise it shows a no-records message. Any exception from the lookup is printed and
     * nothing opens.
     */
    @Override
    public void clicktv8(int pos, LockInBean item) {

        try {
            String daylocklog_id = XwgUtils.getDayByLockin(item);
            if (!StringUtil.isEmpty(daylocklog_id)) {
                LockinStudentRecordActivity.actionStart(getContext(),item);
            } else {
                DialogNewActivity.actionStart(getContext(), "暂无打卡记录");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateGroupName(Mygroup mygrou) {

    }

    @Override
    public void logoutOrExitGroup(String gId) {

    }

    @Override
    public void addGroupMember() {

    }

    @Override
    public void switchUser() {

    }


    /**
     * Only type 1 is acted on. The list stays invisible until a successful reply sets its
     * visibility again, so after a timeout or failure it remains hidden.
     */
    @Override
    public void refreshData(int type) {
        if(type ==1){
            listView.setVisibility(View.INVISIBLE);
            refresh();
        }

    }

    /**
     * Only type 1 is acted on, and the position is passed through so that refresh can patch that
     * single row.
     */
    @Override
    public void refreshLock(int type,int position) {
            if(type == 1){
                refresh(position);
            }
    }

    public CustomScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Must be called before initData for the adapter to receive the scroll view, since the adapter
     * is built only once, there.
     */
    public void setScrollView(CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onDestroy() {
        /**
         * 当广告生命周期结束的时候，调用mBannerView的destroy()方法
         */
        if (mBannerView != null) {
            // Both ad objects are destroyed before super.onDestroy, while the fragment still holds
            // them.
            mBannerView.destroy();
        }
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        super.onDestroy();
        // Unregistering stops the three subjects from calling back into this fragment after it is
        // destroyed.
        ShowUserSubject.getInstance().unregisterDataSubject(this);
        ClockinUserSubject.getInstance().unregisterDataSubject(this);
        SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
    }
    /**
     * Stores data first so the download callbacks and handler message 10001 can return to it.
     * Without storage permission, this only asks for it and returns; onRequestPermissionsResult
     * does not reopen the file. A null file or empty media value also returns without doing
     * anything.
     */
    private void downloadOrOpenFile2(MediaData2Bean data ) {
        fileInfo = data;
        // The request goes through the hosting activity, so getContext must be a BaseActivity here
        // or the cast throws. Request code 3 is the one checked in onRequestPermissionsResult.
        if (!PermissionUtils.isGranted(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {

            ((BaseActivity)getContext()).requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3);

        } else {
            if (data == null || StringUtil.isEmpty(data.getMedia())) {
                return;
            }
            // An existing file is opened directly; otherwise it is downloaded first, and
            // downloadSuccess calls back into this method, which then finds the file and opens it.
            if (XwgUtils.isFileExistExt(getContext(), data.getMedia(), data.getExt(), data.getTitle(), 3)) {//如果文件存在就打开
                XwgUtils.openFileExtName3(getContext(), data.getMedia(), data.getExt(), data.getTitle(), 3);
            } else {//如果文件不存在，就先下载，然后再打开
                if (dialog == null) {
                    dialog = new LoadingDialog(getContext());
                }
                dialog.loadingSoft();
                // This fragment is passed as the DownloadFileListener, so the result arrives in
                // downloadSuccess or downloadFailed.
                DownloadFileManager.getInstance().downLoadResFile(getContext(), data.getMedia(), data.getTitle(), data.getExt(), data.getTitle(), true, this);
            }
        }
    }

    /**
     * Dismisses the loading dialog, then re-enters downloadOrOpenFile2 with the stored file so the
     * file just downloaded is opened.
     */
    @Override
    public void downloadSuccess(String path, boolean isSEC) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        if (fileInfo != null) {
            downloadOrOpenFile2(fileInfo);
        }
    }

    @Override
    public void downloadFailed(String url, int errorCode, boolean isSEC) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // The failure text goes through handler message 10002, which shows it as a toast.
        handler.obtainMessage(10002,"下载失败").sendToTarget();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 matches the storage request in downloadOrOpenFile2; only a denial is reported to
        // the user.
        if (requestCode == 3) {
            try {
                if(!PermissionUtils.isPermissionGranted(grantResults))
                {
                    //申请失败时提示
                    Utils.showToast(getContext(), getString(R.string.str_external_storage_set));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private NativeAd mNativeAd ;

    /**
     * 加载原生广告
     */
    private void loadAd2() {
        String betSlotID = Constants.SPACE_ID_NATIVE_TYPE_DAKA;
        mNativeAd = new NativeAd(getContext(),betSlotID,new NativeAdListener() {
            @Override
            public void onAdFailed(int i) {
                DebugUtils.error("BeiZisDemo", " Native ad onAdFailed " + i);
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
                if (mAdContainer != null && mAdContainer.getChildCount() > 0) {
                    mAdContainer.removeAllViews();
                }
                if (mAdContainer != null)
                    mAdContainer.setVisibility(View.GONE);
                layout_header.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed(View view) {
                DebugUtils.error("BeiZisDemo", " Native ad onAdClosed with view");
                if (mAdContainer != null && mAdContainer.getChildCount() > 0 && view != null) {
                    mAdContainer.removeView(view);
                }
                if (mAdContainer != null)
                    mAdContainer.setVisibility(View.GONE);
                layout_header.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick() {
                DebugUtils.error("BeiZisDemo", " Native ad onAdClick");
            }
        },5000L,1) ;

        // Width 0 means full screen width in dp, and the height is fixed at 180. The parsing below
        // sets the same two values again from constant strings.
        mAdWidth = 0;
        mAdHeight = 180;

        if (!TextUtils.isEmpty("0")) {
            mAdWidth = Integer.parseInt("0");
        }
        if (!TextUtils.isEmpty("180")) {
            mAdHeight = Integer.parseInt("180");
        }

        if (mAdWidth == 0) {
            // On a display 1080 px wide at density 3, getScreenWidthDp gives 1080/3+0.5=360.5,
            // which is truncated to 360.
            mAdWidth = (int)getScreenWidthDp(getContext());
        }

        ViewGroup.LayoutParams layoutParams = mAdContainer.getLayoutParams();
        if (null != layoutParams) {
            // The container is sized from the dp values through Utils.dip2px; a height of 0 or
            // less would fall back to WRAP_CONTENT.
            layoutParams.width = Utils.dip2px(getContext(),mAdWidth);
            if (mAdHeight > 0){
                layoutParams.height = Utils.dip2px(getContext(),mAdHeight);
            }else{
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mAdContainer.setLayoutParams(layoutParams);
        }

        // The load gets the dp values themselves, not the converted sizes given to the container.
        mNativeAd.loadAd(mAdWidth, mAdHeight);
    }
    /**
     * A density of 0 or less is treated as 1 to avoid dividing by it. The added 0.5 rounds the
     * result once the caller truncates it: for example, 1080/2.75=392.7, plus 0.5 gives 393.2,
     * which becomes 393.
     */
    public static float getScreenWidthDp(final Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        float dpi = density > 0 ? density : 1.0f;
        return context.getResources().getDisplayMetrics().widthPixels / dpi + 0.5f;
    }
    /**
     * Adds 0.5 before the int cast so the result is rounded: 300 px at density 2 gives 150, and
     * 301 px gives 150.5+0.5=151.
     */
    public static int px2dip(final Context context, final float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Defaults only; loadAd2 sets both values again before using them.
     */
    private int mAdWidth = 0;
    private int mAdHeight = 180;
    @Override
    public void onResume() {
        super.onResume();
        // Only a NativeAd created by loadAd2 is resumed; before that this does nothing.
        if (mNativeAd != null)
            mNativeAd.resume();
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        // Inflated without attaching (false), so the caller adds the view to its parent.
        return inflater.inflate(R.layout.fragment_lockin_ing, container, false);
    }



    /*------------------------------------------腾讯广告----------------------------------------------------*/

    private void reportBiddingResult(NativeExpressADView adView) {
        XwgUtils.reportBiddingWinLoss(adView);

        if (XwgUtils.isNeedSetBidECPM()) {
            adView.setBidECPM(300); ///<设置实时参竞价格
        }
    }
    /**
     * Same as the express-view version above, but for unified native ad data.
     */
    private void reportBiddingResult(NativeUnifiedADData nativeUnifiedADData) {
        XwgUtils.reportBiddingWinLoss(nativeUnifiedADData);
        if (XwgUtils.isNeedSetBidECPM()) {
            nativeUnifiedADData.setBidECPM(300); ///<设置实时参竞价格
        }
    }
    /**
     * 广告加载成功回调
     *
     * @param nativeAdDataList 拉取的广告列表
     */
    @Override
    public void onADLoaded(List<NativeUnifiedADData> nativeAdDataList) {
        // Clears the loading flag so loadAd can start again. Only the first ad is used: it is
        // shown as an image bound to mContainer and reported for bidding, its compliance info is
        // logged, and then it is posted to mHandelr so initAd can run. An empty or null list only
        // hides the header, and any exception is printed.
        DebugUtils.error("onADLoaded：");
        try {
            mLoadSuccess = true;
            mLoadingAd = false;
            if (nativeAdDataList!=null && nativeAdDataList.size()>0){
                layout_header.setVisibility(View.VISIBLE);
                mContainer.setVisibility(View.VISIBLE);
                Message msg = Message.obtain();
                msg.what = MSG_INIT_AD;
                mAdData = nativeAdDataList.get(0);

                ImageView adView = new ImageView(getContext());
                // The image is 64% of the app's stored screen width, truncated: 1080*0.64=691.2
                // gives 691 px.
                int height = (int) (XwgcApplication.getInstance().screen_width * 0.64);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                adView.setLayoutParams(lp);
                ImageLoader.getInstance().displayImage(mAdData.getImgUrl(),adView);
                List<View> clickViews = new ArrayList<>();
                clickViews.add(adView);
                // Binding before the image is added makes the image view the clickable area for
                // the ad inside mContainer.
                mAdData.bindAdToView(getContext(), mContainer, lp, clickViews);
                mContainer.addView(adView);

                reportBiddingResult(mAdData);
                if (LockIningFragment.USE_CUSTOM_DIALOG) {
                    mAdData.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
                }

                StringBuilder miiInfo = new StringBuilder("");
                NativeUnifiedADAppMiitInfo info = mAdData.getAppMiitInfo();
                if (info != null) {
                    miiInfo.append("miit info")
                            .append(" appName ='").append(info.getAppName()).append("'")
                            .append(", authorName='").append(info.getAuthorName()).append("'")
                            .append(", packageSizeBytes=").append(info.getPackageSizeBytes())
                            .append(", permissionsUrl='").append(info.getPermissionsUrl()).append("'")
                            .append(", privacyAgreement='").append(info.getPrivacyAgreement()).append("'")
                            .append(", versionName='").append(info.getVersionName()).append("'")
                            .append(", descriptionUrl='").append(info.getDescriptionUrl()).append("'}");
                } else {
                    miiInfo.append("miit info is null");
                }
                DebugUtils.error(miiInfo.toString());
                msg.obj = mAdData;
                // The message carries the same data object stored in mAdData, and initAd receives
                // it on the handler side.
                mHandelr.sendMessage(msg);
            }else{
                layout_header.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Renders the ad only if the last loadAd call asked for load-and-show. The flag is cleared at
     * once, so a later MSG_INIT_AD for the same load does not render again.
     */
    private void initAd(NativeUnifiedADData nativeUnifiedADData) {
        if (mIsLoadAndShow) {
            showAd(nativeUnifiedADData);
            mIsLoadAndShow = false;
        }
    }

    /**
     * Renders the ad through renderAdUi, binds it to mContainer, and then, depending on its
     * pattern type, binds either the poster image or the video view. It then attaches logging
     * listeners and recomputes the banner height from mAdData's picture size.
     */
    private void showAd(NativeUnifiedADData adData) {
        renderAdUi(adData);

        List<View> clickableViews = new ArrayList<View>();
        List<View> customViews = new ArrayList<View>();
        List<ImageView> advertiserViews = new ArrayList<ImageView>();
        // 按广告样式类型绑定封面图
        if (adData.getAdPatternType() == 1 || adData.getAdPatternType() == 4) {
            // Patterns 1 and 4 use the poster both as the click target and as the image the SDK
            // fills.
            clickableViews.add(mImagePoster);
            advertiserViews.add(mImagePoster);
        }
        adData.bindAdToView(getContext(), mContainer, null, clickableViews, customViews);
        // The list is empty exactly when the pattern is neither 1 nor 4. Of the remaining
        // patterns, only 2, which is video, is acted on: it switches to the media view, binds the
        // video and shows the banner container.
        if (advertiserViews != null && !advertiserViews.isEmpty()){
            adData.bindImageViews(advertiserViews, 0);
        } else {
            if (adData.getAdPatternType() == 2) {
                mHandelr.sendEmptyMessage(MSG_VIDEO_START);
                bindMediaView(adData);
                bannerContainer.setVisibility(View.VISIBLE);
                View.OnClickListener cl = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                };
            } else if (adData.getAdPatternType() == 1 || adData.getAdPatternType() == 4) {
                clickableViews.add(mImagePoster);
            }
        }

        adData.setNativeAdEventListener(new NativeADEventListener() {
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
                DebugUtils.error("onADError error code :"
                        + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                DebugUtils.error("onADStatusChanged: ");
            }
        });
        adData.bindCTAViews(new ArrayList<>());
        TextUtils.isEmpty(adData.getCTAText());
        adData.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess ");
            }
        });
        layoutWithOrientation();
    }

    /**
     * 为视频广告绑定MediaView
     */
    private void bindMediaView(final NativeUnifiedADData ad) {
        try {
            VideoOption videoOption = getVideoOption(getActivity().getIntent());
            ad.bindMediaView(mMediaView, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                    DebugUtils.error("onVideoInit: ");
                }

                @Override
                public void onVideoLoading() {
                    DebugUtils.error("onVideoLoading: ");
                }

                @Override
                public void onVideoReady() {
                    DebugUtils.error("onVideoReady");
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    DebugUtils.error("onVideoLoaded: ");
                }

                @Override
                public void onVideoStart() {
                    DebugUtils.error("onVideoStart:" + ad.getVideoCurrentPosition());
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

    /**
     * Builds the video options from intent extras, each with a default when it is missing: network
     * 1, mute true, detail page muted false, need cover true, need progress true, enable detail
     * page true, and enable user control false. It returns null for a null intent or when
     * none_option is true, and bindMediaView passes that null on.
     */
    public static VideoOption getVideoOption(Intent intent) {
        if (intent == null) {
            return null;
        }
        boolean noneOption = intent.getBooleanExtra("none_option", false);
        if (noneOption) {
            return null;
        }
        VideoOption.Builder builder = new VideoOption.Builder();
        return builder.setAutoPlayPolicy(intent.getIntExtra("network", 1))
                .setAutoPlayMuted(intent.getBooleanExtra("mute", true))
                .setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", false))
                .setNeedCoverImage(intent.getBooleanExtra("need_cover", true))
                .setNeedProgressBar(intent.getBooleanExtra("need_progress", true))
                .setEnableDetailPage(intent.getBooleanExtra("enable_detail_page", true))
                .setEnableUserControl(intent.getBooleanExtra("enable_user_control", false))
                .build();
    }

    /**
     * Patterns 1 and 2 show the poster; for pattern 2 the MSG_VIDEO_START message from showAd
     * hides it again.
     */
    private void renderAdUi(NativeUnifiedADData nativeUnifiedADData) {
        int patternType = nativeUnifiedADData.getAdPatternType();
        if ((patternType == 1) || (patternType == 2)) {
            mImagePoster.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set by loadAd and cleared by initAd after the first render.
     */
    private boolean mIsLoadAndShow;
    private boolean mBindToCustomView;
    private FrameLayout mCustomContainer;
    private boolean mPlayMute = true;
    private  NativeUnifiedADData mAdData;
    /**
     * Guard flag for loadAd, cleared by onADLoaded and onNoAD.
     */
    private boolean mLoadingAd = false;
    /**
     * Set to true by onADLoaded and by onADReceive, and never cleared in this class.
     */
    private boolean mLoadSuccess ;
    private MediaView mMediaView; // 请求视频广告时，选传
    private ImageView mImagePoster; // 用来展示视频广告的封面及大图片广告封面
    protected void loadAd(boolean loadAndShow) {
        // Only one native load runs at a time. The flag is cleared in onADLoaded or in onNoAD.
        if (mLoadingAd) {
            return;
        }
        mLoadingAd = true;
        mIsLoadAndShow = loadAndShow;
        // Runs while mAdData still refers to the previous ad, before it is destroyed below.
        resetAdViews();
        if (mAdData != null) {
            // Clearing the field after destroy keeps resetAdViews and layoutWithOrientation from
            // using a destroyed ad.
            mAdData.destroy();//重新加载前销毁上一条广告
            mAdData = null;
        }
        // With no ad manager, mLoadingAd stays true, so every later loadAd call returns at the
        // guard.
        if (mAdManager != null) {
            Map<String, String> devExtra = new HashMap<String, String>();
            devExtra.put("custom_key","native_unified");
            devExtra.put("staIn","com.qq.e.demo");
            devExtra.put("thrmei","29232329");
            LoadAdParams loadAdParams = new LoadAdParams();
            loadAdParams.setDevExtra(devExtra);
            // The result comes back asynchronously to onADLoaded or onNoAD, which clear
            // mLoadingAd.
            mAdManager.loadData(AD_COUNT, loadAdParams);
        }
    }

    /**
     * Only logs the current ad's pattern type, and returns when there is no ad.
     */
    private void resetAdViews() {
        if (mAdData == null) {
            return;
        }
        DebugUtils.error(" patternType:" + mAdData.getAdPatternType());
    }

    /**
     * 广告加载成功回调
     */
    @Override
    public void onADReceive() {
        if (mBannerView != null) {
            mLoadSuccess = true;
            DebugUtils.error("onADReceive" + ", ECPM: " + mBannerView.getECPM() + ", ECPMLevel: " + mBannerView.getECPMLevel()
                    + ", adNetWorkName: " + mBannerView.getAdNetWorkName() + ", testExtraInfo:" + mBannerView.getExtraInfo().get("mp") + ", request_id:" + mBannerView.getExtraInfo().get("request_id"));
            if (USE_CUSTOM_DIALOG) {
                mBannerView.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
            }
        }
    }

    /**
     * 广告曝光回调
     */
    @Override
    public void onADExposure() {
        DebugUtils.error("onADExposure");
    }

    /**
     * 广告关闭回调
     */
    @Override
    public void onADClosed() {
        DebugUtils.error("onADClosed");
    }


    /**
     * 广告点击回调
     */
    @Override
    public void onADClicked() {
        DebugUtils.error("onADClicked");
    }

    /**
     * 广告离开应用回调
     */
    @Override
    public void onADLeftApplication() {
        DebugUtils.error("onADLeftApplication");
    }

    private void layoutWithOrientation() {
        // Both values are in pixels taken from the whole display, not the app window, and the
        // names aside are not dp. The shorter side is reduced by dip2px(20). For example,
        // 1080x2340 at density 3 gives dip2px(20) = 60, so this is 1020 and the next line is 2280.
        int screenWidthDp = Math.min(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels) - Utils.dip2px(getContext(), 20);
        int screenHeightDp = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels) - Utils.dip2px(getContext(), 20);
        int portraitHeight = screenWidthDp;
        int landscapeHeight = screenHeightDp;
        // With no ad, or a picture size of 0, the heights stay at the reduced side lengths: 1020
        // for portrait and 2280 for landscape in the example above.
        if (mAdData != null) {
            int pictureWidth = mAdData.getPictureWidth();
            int pictureHeight = mAdData.getPictureHeight();
            if (pictureHeight != 0 && pictureWidth != 0) {
                // Integer math, multiplying before dividing, keeps the picture's aspect ratio. A
                // 1280x720 picture on the display above gives portrait 1020*720/1280 = 573 and
                // landscape 2280*720/1280 = 1282.
                landscapeHeight = screenHeightDp * pictureHeight / pictureWidth;
                portraitHeight = screenWidthDp * pictureHeight / pictureWidth;
            }
        }
        View view = bannerContainer;
        // bannerContainer is null until findViews runs, and then there is nothing to size.
        if (view == null) {
            return;
        }
        final int finalPortraitHeight = portraitHeight;
        final int finalLandscapeHeight = landscapeHeight;
        // The heights are computed now but applied on the view's message queue, and the
        // orientation is read when the Runnable runs, not when it is posted.
        view.post(new Runnable() {
            @Override
            public void run() {
                Configuration configuration = getResources().getConfiguration();
                // Orientations other than portrait or landscape leave the current height
                // unchanged, but the params are still set again.
                ViewGroup.LayoutParams params = bannerContainer.getLayoutParams();
                if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    params.height = finalPortraitHeight;
                } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    params.height = finalLandscapeHeight;
                }
                bannerContainer.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onNoAD(AdError adError) {
        // Clears the guard so that loadAd can try again after a failed load.
        mLoadingAd = false;

        String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(),
                adError.getErrorMsg());


        // The error object is logged as JSON through Gson, so its fields appear in the log.
        DebugUtils.error(" aderror:"+new Gson().toJson(adError));
    }


    /**
     * Read in onADReceive and destroyed in onDestroy, in both places only after a null check.
     */
    UnifiedBannerView mBannerView;
}
