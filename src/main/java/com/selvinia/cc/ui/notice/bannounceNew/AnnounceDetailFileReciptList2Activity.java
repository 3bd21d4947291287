/*
 * Lists the file attachments of one announcement receipt, scoped by an oid passed with the intent,
 * in a pull-to-refresh list that pages through the server result, and lets the user download the
 * files or share the receipt. Refresh and load-more both go through getBattachfileList, which
 * merges each page into list and redraws through initViewData. The download button instead reruns
 * the query through getBattachfileList2, whose success callback redraws and then hands the merged
 * list to clickDownload and downloadFile. Download callbacks count down download_count and post to
 * handler, which shows a completion dialog or a failure toast.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ssc.widget.pullrefreshrecyclerview.PullRefreshRecyclerView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CompaignMediaBeanAllList;
import com.selvinia.cc.bean.CompaignMediaBeanAllListResult;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.CompaignMediaBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

public class AnnounceDetailFileReciptList2Activity extends BaseActivity implements View.OnClickListener, DownloadFileManager.DownloadFileListener {
    private TextView title, tv_1, tv_2, tv_3;
    private PullRefreshRecyclerView listview;
    private AnnounceReceiptFileListAdapter adapter;
    private BannounceBean bean;
    private ArrayList<CompaignMediaBeanAllList> list;
    /**
     * 1-based page number of the last request; loadMore raises it before sending and the
     * network-failure callbacks lower it again, so a failed page is asked for again next time.
     */
    int p = 0;
    int pagesize = 20;
    /**
     * Total reported by the server on the latest non-empty page; initViewData compares it with
     * list.size() to decide whether auto load-more stays on.
     */
    int total = 0;
    private LoadingDialog dialog;
    private String oid;
    /**
     * Number of downloads not yet reported as successful; set in downloadFile and counted down in
     * downloadSuccess.
     */
    private int download_count;

    /**
     * getBattachfileList calls bean.getBannounce_id() without a null check, so the bean extra must
     * be present; the oid is sent as-is with every query.
     */
    public static void actionStart(Context c, BannounceBean bannounceBean, String oid) {
        c.startActivity(new Intent(c, AnnounceDetailFileReciptList2Activity.class)
                .putExtra("bannounce", bannounceBean).putExtra("oid", oid));
    }

    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_announce_detail_file_recipt_list_2, null);
        return view;
    }

    @Override
    protected void findViews() {
        title = findViewById(R.id.title);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        listview = findViewById(R.id.listview);
        adapter = new AnnounceReceiptFileListAdapter(this);
        listview.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        listview.setAutoLoadMoreEnable(true);
        listview.setListener(new PullRefreshRecyclerView.PullRefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }

            @Override
            public void onViewReady() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_2) {//下载
            // Download fetches again with 100 per page from page 1 and starts the files only
            // in the success callback. pagesize stays 100 afterwards, so later refresh and
            // load-more requests use 100 too.
            p = 1;
            pagesize = 100;
            getBattachfileList2();
        } else if (v.getId() == R.id.tv_3) {//分享
            clickShare();
        }
    }

    /**
     * Flattens the items of every group into one list of MediaData2Bean carrying media, title and
     * ext, so groups of 3 and 2 files give 5 downloads; null or empty groups are skipped, and
     * nothing happens when list is null or empty.
     */
    private void clickDownload() {
        if (list != null && list.size() > 0) {//从网络获取到正确的数据  然后进行下载
            ArrayList<MediaData2Bean> mediaData2s = new ArrayList<MediaData2Bean>();
            for (CompaignMediaBeanAllList allList : list) {
                if (allList != null && allList.list != null && allList.list.size() > 0) {
                    for (CompaignMediaBean mediaBean : allList.list) {
                        MediaData2Bean mediaData = new MediaData2Bean();
                        mediaData.setMedia(mediaBean.getMedia());
                        mediaData.setTitle(mediaBean.getTitle());
                        mediaData.setExt(mediaBean.getExt());
                        mediaData2s.add(mediaData);
                    }
                }
            }
            downloadFile(mediaData2s);
        }
    }

    //执行文件的下载
    private void downloadFile(ArrayList<MediaData2Bean> mediaDatas) {//不满足权限的需要进行权限申请
        // Without the storage permission, a request with code 3 is made and the method returns, so
        // no download starts from this call.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);//不需要进行说明的进行权限申请
            return;
        }
        // The loading dialog is created once and reused for later download batches.
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        if (mediaDatas != null && mediaDatas.size() > 0) {
            dialog.loadingSoft();
            // One pending count per file; downloadSuccess counts down from here and closes the
            // dialog when it reaches zero.
            download_count = mediaDatas.size();
            for (MediaData2Bean mediaData : mediaDatas) {
                String media_old = mediaData.getMedia_old();
                // Prefers media_old and falls back to media when media_old is empty.
                if (StringUtil.isEmpty(media_old)) {
                    media_old = mediaData.getMedia();
                }
                DownloadFileManager.getInstance().downLoadResFile(this, media_old, "", mediaData.getExt(), mediaData.getTitle(), false, this);
            }
        }
    }


    /**
     * The share title is the announcement's title, or a fixed text when no bean was passed;
     * concatenating with an empty string turns a null title into the text "null". Any exception
     * while building the payload or starting the share screen is only printed.
     */
    private void clickShare() {
        try {
            ShareLoveDeleteBean shareMessage = new ShareLoveDeleteBean();
            shareMessage.type = QXTTYPE.ANNOUNCE_RECEIPT;
            shareMessage.wx_type = "anf";

            ShareMessageBean msgShareBean = new ShareMessageBean();
            String url = XwgUtils.getShareUrl(shareMessage);
            msgShareBean.url = url;

            if (bean != null) {
                shareMessage.rid = bean.get_id();
                msgShareBean.title = "" + bean.getTitle();
            } else {
                msgShareBean.title = "公告文件回执";
            }
            shareMessage.shareMessageBean = msgShareBean;
            ShareLoveDelete.activityStart(this, shareMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The extras are read before the first refresh because the query needs both the bean's
     * announcement id and the oid.
     */
    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_xwg_147));
        bean = (BannounceBean) getIntent().getSerializableExtra("bannounce");
        oid = getIntent().getStringExtra("oid");
        refresh();
    }

    private void refresh() {
        // Page 1 makes the success callback replace list rather than append to it.
        this.p = 1;
        getBattachfileList();
    }

    private void refresh2() {
        this.p = 1;
        pagesize = 1000;
        getBattachfileList2();
    }

    private void loadMore() {
        // Incremented before the request; the failure callbacks undo it.
        ++p;
        getBattachfileList();
    }

    /**
     * Redraws only when a bean exists and list is set. Auto load-more stays on while total exceeds
     * the number of groups held: with total 45 and 20 groups per page, list holds 40 after page 2
     * and stays enabled, and 45 after page 3, which disables it.
     */
    private void initViewData() {
        if (bean != null) {
            title.setText(bean.getTitle());
            if (list != null) {
                // The count shown is the number of groups in list, not the number of files inside
                // them.
                String format = String.format(getString(R.string.str_xwg_148), "" + list.size());
                tv_1.setText(format);

                adapter.setDatas(list);
                adapter.notifyDataSetChanged();
                listview.setRefreshing(false);
                if (total > list.size()) {
                    listview.setAutoLoadMoreEnable(true);
                } else {
                    listview.setAutoLoadMoreEnable(false);
                }
            }
        }
    }

    private void getBattachfileList() {
        QGHttpRequest.getInstance().getBattachfileList2(this, XwgUtils.getUserUUID(getApplicationContext())
                , "announce"
                , oid
                , bean.getBannounce_id(), p, pagesize, new QGHttpHandler<CompaignMediaBeanAllListResult>(this) {

                    @Override
                    public void onGetDataSuccess(CompaignMediaBeanAllListResult r) {
                        // Stops the refresh spinner for every successful response, including empty
                        // ones.
                        listview.setRefreshing(false);
                        // An empty or missing page leaves list and total unchanged; only a
                        // non-empty server message is shown, through a separate dialog activity.
                        if (r != null && r.list != null && r.list.size() > 0) {
                            total = r.total;
                            // p is 1 after a refresh and for the download query, so those replace
                            // the data; later pages append.
                            if (p == 1) {
                                list = r.list;
                            } else {
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                list.addAll(r.list);
                            }
                            initViewData();
                        } else if (r != null) {
                            if (!StringUtil.isEmpty(r.message))
                                DialogNewActivity.actionStart(getApplicationContext(), r.message);
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        // Undoes the increment from loadMore, so a failed load of page 3 leaves p
                        // at 2 and page 3 is asked for again. After a failed refresh p drops to 0,
                        // and the next loadMore requests page 1, which replaces list.
                        p--;
                        listview.setRefreshing(false);
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        p--;
                        listview.setRefreshing(false);
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }
                });
    }

    /**
     * Same query and merge as getBattachfileList, but it never touches the refresh spinner and,
     * after redrawing, starts downloading everything in list. From the download button only page 1
     * is fetched, so the downloads cover the groups that this one page returns.
     */
    private void getBattachfileList2() {
        QGHttpRequest.getInstance().getBattachfileList2(this, XwgUtils.getUserUUID(getApplicationContext())
                , "announce"
                , oid
                , bean.getBannounce_id(), p, pagesize, new QGHttpHandler<CompaignMediaBeanAllListResult>(this) {

                    @Override
                    public void onGetDataSuccess(CompaignMediaBeanAllListResult r) {
                        if (r != null && r.list != null && r.list.size() > 0) {
                            total = r.total;
                            if (p == 1) {
                                list = r.list;
                            } else {
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                list.addAll(r.list);
                            }
                            initViewData();
                            // Runs after list has been replaced by the fresh page, so the download
                            // set matches what was just displayed.
                            clickDownload();
                        } else if (r != null) {
                            if (!StringUtil.isEmpty(r.message))
                                DialogNewActivity.actionStart(getApplicationContext(), r.message);
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        // Lowers p like the list query does; after the download button this takes
                        // p from 1 to 0.
                        p--;
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        p--;
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }
                });
    }

    @Override
    public void downloadSuccess(String s, boolean isSaveDatabase) {
        download_count--;
        if (download_count <= 0) {
            if (dialog != null) {
                dialog.dismissDialog();

            }
            if (handler != null) {
                handler.obtainMessage(10003).sendToTarget();
            }
        }
    }

    @Override
    public void downloadFailed(String message, int type, boolean isSaveDatabase) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    /**
     * Turns messages posted by the download callbacks into UI: 10003 shows a single-button dialog
     * whose confirm listener is empty, and 10002 toasts the text carried in msg.obj.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10003) {
                // Any exception while building or showing the dialog is only printed.
                try {
                    String str = getString(R.string.str_space_604);
                    new CommonDialogNew2.Builder(AnnounceDetailFileReciptList2Activity.this)
                            .setTitle(getString(R.string.str_space_81)).setContent(str)
                            .setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 10002) {
                Utils.showToast(getApplicationContext(), (String) msg.obj);
            }
        }
    };
}
