/*
 * Lists the file attachments of one announcement in a pull-to-refresh list that pages through the
 * server result, and lets the user download the files already loaded or share the receipt. Refresh
 * and load-more both call getBattachfileList, whose success callback merges the page into list and
 * redraws through initViewData. The download button works on whatever pages are currently in list,
 * without a new query. Download callbacks count down download_count and post to handler, which
 * shows a completion dialog or a failure toast.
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

public class AnnounceDetailFileReciptListActivity extends BaseActivity implements View.OnClickListener, DownloadFileManager.DownloadFileListener {
    private TextView title, tv_1, tv_2, tv_3;
    private PullRefreshRecyclerView listview;
    private AnnounceReceiptFileListAdapter adapter;
    private BannounceBean bean;
    private ArrayList<CompaignMediaBeanAllList> list;
    /**
     * 1-based page of the last request; loadMore raises it first and the failure callbacks lower
     * it back.
     */
    int p = 0;
    int pagesize = 20;
    /**
     * Server-reported total from the last non-empty page, compared with list.size() in
     * initViewData.
     */
    int total = 0;
    private LoadingDialog dialog;
    /**
     * Files still waiting for a success callback; set per batch in downloadFile.
     */
    private int download_count;

    /**
     * The bean extra is required because getBattachfileList calls bean.getBannounce_id() without a
     * null check.
     */
    public static void actionStart(Context c, BannounceBean bannounceBean) {
        c.startActivity(new Intent(c, AnnounceDetailFileReciptListActivity.class)
                .putExtra("bannounce", bannounceBean));
    }

    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_announce_detail_file_recipt_list, null);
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
            // Uses only what is loaded so far; when just page 1 has been fetched, the download
            // covers only the groups of that page.
            clickDownload();
        } else if (v.getId() == R.id.tv_3) {//分享
            clickShare();
        }
    }

    /**
     * Flattens the items of all groups into MediaData2Bean objects with media, title and ext,
     * skipping null or empty groups, so groups of 4 and 1 files give 5 downloads; does nothing
     * when list is null or empty.
     */
    private void clickDownload(){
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
    private void downloadFile(ArrayList<MediaData2Bean> mediaDatas ){//不满足权限的需要进行权限申请
        // Without the storage permission, asks for it with request code 3 and returns without
        // starting any download.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE  , 3);//不需要进行说明的进行权限申请
            return;
        }
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        if (mediaDatas != null && mediaDatas.size() > 0) {
            dialog.loadingSoft();
            // One pending count per file, counted down in downloadSuccess.
            download_count = mediaDatas.size();
            for(MediaData2Bean mediaData : mediaDatas){
                // Downloads straight from the media path, with no fallback field.
                DownloadFileManager.getInstance().downLoadResFile(this, mediaData.getMedia(), "", mediaData.getExt(), mediaData.getTitle(), false, this);
            }
        }
    }

    /**
     * The share title is the announcement's title, or a fixed text when no bean was passed;
     * concatenating with an empty string turns a null title into "null". Exceptions while building
     * or starting the share are only printed.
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

    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_xwg_147));
        // Read before refresh because the query needs the bean's announcement id.
        bean = (BannounceBean) getIntent().getSerializableExtra("bannounce");
        refresh();
    }

    private void refresh() {
        // Page 1 makes the success callback replace list instead of appending.
        this.p = 1;
        getBattachfileList();
    }

    private void loadMore() {
        ++p;
        getBattachfileList();
    }

    /**
     * Turns auto load-more off once the groups held reach total: with total 30 and 20 groups per
     * page, page 1 leaves 20 and keeps it on, page 2 brings 30 and turns it off.
     */
    private void initViewData() {
        if (bean != null) {
            title.setText(bean.getTitle());
            if (list != null) {
                int size = list == null ? 0 : list.size();
                if (size >= total) {
                    listview.setAutoLoadMoreEnable(false);
                } else {
                    listview.setAutoLoadMoreEnable(true);
                }

                // Shows the number of groups in list, not the number of files inside them.
                String format = String.format(getString(R.string.str_xwg_148), "" + list.size());
                tv_1.setText(format);

                adapter.setDatas(list);
                adapter.notifyDataSetChanged();
                listview.setRefreshing(false);
            }
        }
    }

    private void getBattachfileList() {
        // Uses getBattachfileList and sends 0 where the oid-scoped list screen sends its oid.
        QGHttpRequest.getInstance().getBattachfileList(this, XwgUtils.getUserUUID(getApplicationContext())
                , "announce"
                , 0
                , bean.getBannounce_id(), p, pagesize, new QGHttpHandler<CompaignMediaBeanAllListResult>(this) {

                    @Override
                    public void onGetDataSuccess(CompaignMediaBeanAllListResult r) {
                        // An empty or missing page keeps list and total as they are, stops the
                        // spinner, and shows a non-empty server message through a dialog activity.
                        if (r != null && r.list != null && r.list.size() > 0) {
                            total = r.total;
                            // p is 1 after refresh, so the list is replaced; higher pages append.
                            if (p == 1) {
                                list = r.list;
                            } else {
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                list.addAll(r.list);
                            }
                            initViewData();
                        } else {
                            listview.setRefreshing(false);
                            if (r != null && !StringUtil.isEmpty(r.message))
                                DialogNewActivity.actionStart(getApplicationContext(), r.message);
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        // Undoes loadMore's increment so the same page is asked for again; a
                        // failed refresh leaves p at 0, and the next loadMore asks for page 1,
                        // which replaces list.
                        p--;
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                        listview.setRefreshing(false);
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        p--;
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        listview.setRefreshing(false);
                    }
                });
    }

    @Override
    public void downloadSuccess(String s, boolean isSaveDatabase) {
        download_count--;
        if(download_count<=0){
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
     * Shows the completion dialog, whose confirm listener is empty, for 10003, and toasts the
     * message text for 10002.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10003) {
                try {
                    String str = getString(R.string.str_space_604);
                    new CommonDialogNew2.Builder(AnnounceDetailFileReciptListActivity.this)
                            .setTitle(getString(R.string.str_space_81)).setContent(str)
                            .setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).create().show();
                } catch (Exception e) {
                    // Any exception while building or showing the dialog is only printed.
                    e.printStackTrace();
                }
            } else if (msg.what == 10002) {
                Utils.showToast(getApplicationContext(), String.valueOf(msg.obj));
            }
        }
    };
}
