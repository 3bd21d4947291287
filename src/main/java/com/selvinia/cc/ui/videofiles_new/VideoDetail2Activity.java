/*
 * Shows one video's detail screen, built from the VideoBean, group and ccid passed in the
 * launching Intent, and lets the user play, share, download, star, tag, move, delete or re-cover
 * that video. Star, tag, move and delete each post a form to the server and, on status 1, update
 * netPhoto and the labels, then call RefreshUserSubject so other screens reload. Download progress
 * and completion arrive through the DownloadFileListener callbacks, which keep a running byte
 * total in downloadTotalSize and pass messages to handler for the popup and dialog work. The
 * activity registers with VideoUserSubject and DownloaddataUserSubject in setListener and
 * unregisters in onDestroy; modifyNetVideo replaces netPhoto when another screen edits the video.
 */
package com.selvinia.cc.ui.videofiles_new;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.observer.DownloaddataObserver;
import com.selvinia.cc.ui.observer.DownloaddataUserSubject;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.observer.VideoObserver;
import com.selvinia.cc.ui.observer.VideoUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.other.PermissionTipsActivity;
import com.selvinia.cc.ui.photo_new.CommonModifyTimeActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import uk.co.senab.photoview.PhotoView;

/**
 * Acts as its own click listener for both the layout buttons and the items of the popups it opens,
 * so onClick also handles ids such as tvDelete and tvMove that findViews never looks up.
 */
public class VideoDetail2Activity extends BaseActivity implements View.OnClickListener, DownloaddataObserver, DownloadFileManager.DownloadFileListener, VideoObserver {
    private TextView tv_check;
    private LinearLayout layout_bottom;
    private TextView textview1, textview2, textview3, textview4, textview5, tvCenter2;
    private TextView tvImgDesc, tvToImgDetail,all_image_tv;
    private ImageView video_play;
    private PhotoView view_image_iv;
    /**
     * Group passed in by the caller; may be null, in which case move and delete requests are sent
     * without an oid field.
     */
    private Mygroup group;
    private String ccid;
    /**
     * Server id of the current video, copied from netPhoto in initViewData and used as the share
     * target id; it stays empty when no video_bean extra was given.
     */
    private String id_2 = "";
    /**
     * The video shown on this screen; every server call reads its video id from here, and the star
     * and tag calls change its fields in place after a successful response.
     */
    private VideoBean netPhoto;
    private LoadingDialog dialog;
    /**
     * Set only when a download is started from textview4, so downloadSuccess shows the completion
     * dialog only for downloads this screen began.
     */
    private boolean isDownload = false;
    /**
     * Running count of downloaded bytes for the current download; reset to 0 just before each new
     * download starts, and turned into a percentage in progress.
     */
    private long downloadTotalSize;

    /**
     * Gathers the UI steps of the download callbacks by message code: 10001 shows the completion
     * dialog, 10002 shows a toast with the String in obj, 10004 updates the progress ring with the
     * int in obj, and 10005 closes the first popup.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by downloadSuccess right after 10005, so the first popup is already closed
                // when this dialog opens; the second dismiss here does nothing in that case.
                case 10001:
                    try {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        String content = getString(R.string.str_space_603);
                        new CommonDialogNew2.Builder(VideoDetail2Activity.this).setTitle(getString(R.string.str_space_81)).
                                setContent(content).setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The extra step runs only for files over 20 * 1024 * 1024
                                        // bytes, that is 20 MiB; a 15,000,000-byte video skips it,
                                        // a 25,000,000-byte one does not.
                                        if (netPhoto != null && netPhoto.getFilesize() > 20 * 1024 * 1024) {
                                            XwgUtils.showAd2(VideoDetail2Activity.this, "xiazaishipin");
                                        }
                                    }
                                }).create().show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    String result6 = (String) msg.obj;
                    Utils.showToast(VideoDetail2Activity.this, result6);
                    break;
                // obj holds a boxed Integer, so the cast unboxes it; progress builds it from
                // downloadTotalSize as a percentage from 0 to 100.
                case 10004:
                    int progress2 = (int) msg.obj;
                    // Exactly 100 closes the download popup and returns at once, so the ring is
                    // never set to 100; any other value only moves the ring.
                    if (progress2 == 100) {
                        PopupWindowUtil2.getInstance().dismissPopuWindow();
                        return;
                    }
                    // The progress bar can be null if the download popup was never shown or has
                    // already been closed, so the value is dropped then.
                    if (PopupWindowUtil2.getInstance().mCircularProgressBar != null) {
                        PopupWindowUtil2.getInstance().mCircularProgressBar.setProgress(progress2);
                    }
                    break;
                case 10005:
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    break;
            }
        }

    };

    @Override
    protected View getCenterView() {
        // Inflated with no parent; BaseActivity is expected to place the returned view into its
        // own layout.
        return LayoutInflater.from(VideoDetail2Activity.this).inflate(R.layout.activity_video_detail2, null);
    }

    @Override
    protected void findViews() {
        // The default title bar is hidden; this layout has its own back icon and title text in
        // tvCenter2.
        hideTitle();
        tv_check = (TextView) findViewById(R.id.tv_check);
        tvImgDesc = (TextView) findViewById(R.id.tvImgDesc);
        tvToImgDetail = (TextView) findViewById(R.id.tvToImgDetail);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        // Forced visible in code so the action bar shows whatever the layout's default is.
        layout_bottom.setVisibility(View.VISIBLE);
        view_image_iv = (PhotoView) findViewById(R.id.view_image_iv);
        textview1 = (TextView) findViewById(R.id.textview1);
        textview2 = (TextView) findViewById(R.id.textview2);
        textview3 = (TextView) findViewById(R.id.textview3);
        textview4 = (TextView) findViewById(R.id.textview4);
        textview5 = (TextView) findViewById(R.id.textview5);
        all_image_tv = (TextView) findViewById(R.id.all_image_tv);
        video_play = (ImageView) findViewById(R.id.video_play);
        tvCenter2 = (TextView) findViewById(R.id.tvCenter2);
    }

    @Override
    protected void initData() {
        initViewData();
    }

    /**
     * Shared by every displayImage call: none_center is shown while loading, for an empty URI and
     * on failure, and the loaded image is cached both in memory and on disk.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            // 设置图片在下载期间显示的图片
            .showImageOnLoading(R.drawable.none_center)
            // 设置图片Uri为空或是错误的时候显示的图片
            .showImageForEmptyUri(R.drawable.none_center)
            // 设置图片加载/解码过程中错误时候显示的图片
            .showImageOnFail(R.drawable.none_center)
            // 设置下载的图片是否缓存在内存中
            .cacheInMemory(true)
            // 设置下载的图片是否缓存在SD卡中
            .cacheOnDisk(true)
            .build();

    /**
     * Reads the launch extras and fills the screen; with no video_bean extra, netPhoto stays null,
     * id_2 stays empty and no view text is set.
     */
    private void initViewData() {
        Intent intent = getIntent();
        group = (Mygroup) getIntent().getSerializableExtra("group");

        ccid = intent.getStringExtra("ccid");
        netPhoto = (VideoBean) intent.getSerializableExtra("video_bean");
        if (netPhoto != null) {
            id_2 = netPhoto.getVideo_id();
            // tv_check appears only when the video has a media_old path; its visibility later
            // decides which path video_play opens.
            if (!StringUtil.isEmpty(netPhoto.getMedia_old())) {
                tv_check.setVisibility(View.VISIBLE);
            } else {
                tv_check.setVisibility(View.GONE);

            }
            // 标星
            if (netPhoto.getStar() == 1) {
                textview3.setText("清除标星");
            } else {
                textview3.setText("标星");
            }
            if (!StringUtil.isEmpty(netPhoto.getThumb())) {
                displayImage(view_image_iv, netPhoto.getThumb());
            }
            if (!StringUtil.isEmpty(netPhoto.getMediatime_txt())) {
                netPhoto.getMediatime_txt().replace("-", "/");
            }
            if (!StringUtil.isEmpty(netPhoto.getTitle())) {
                tvCenter2.setText(netPhoto.getTitle());
            }
        }
    }

    // 更多
    public void onClickTitleMore(View v) {
        // Opens the more popup for the current video; netPhoto may still be null if no video was
        // passed in.
        PopupWindowUtil2.getInstance().showVideoDetailMorePop(this, v, netPhoto);
    }

    // 编辑
    public void onClickEditImg(View v) {
        // Without network a dialog is shown and nothing else happens; otherwise only the popup is
        // closed.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        dismissPop();

    }

    // 移动
    public void onClickMoveImg(View v) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        dismissPop();
        // Opens the folder picker for a result with request code 100; onActivityResult then asks
        // for confirmation and sends the move request.
        Intent intent = new Intent(this, VideoFolderListMoveActivity.class);
        intent.putExtra("isResult", true);
        intent.putExtra("ccid", ccid);
        startActivityForResult(intent, 100);

    }

    public void onClickDelImg(View v) {
    }

    /**
     * Closes the popup from PopupWindowUtil, which every popup action does before it runs its own
     * step.
     */
    private void dismissPop() {
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled picker leaves the video where it is.
        if (resultCode == RESULT_OK) {

            if (requestCode == 100) {// 从视频夹选择界面返回
                // The folder picker returns the chosen folder as a serializable VideoDirBean under
                // the data extra; its title fills the confirm message and its id is the move
                // target.
                final VideoDirBean album = (VideoDirBean) data.getSerializableExtra("data");

                new CommonDialogNew2.Builder(VideoDetail2Activity.this).
                        setContent("您确定移动视频到视频夹《" + album.getTitle() + "》吗?").setIsCouple(true)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The move request sends the user uuid, this video's id as ids,
                                // the group id as oid when a group exists, and the chosen folder
                                // id as dir_id.
                                RequestParams params = new RequestParams();
                                params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
                                params.put("ids", netPhoto.getVideo_id());
                                if (group != null) {
                                    params.put("oid", group.getGid());
                                }
                                params.put("dir_id", album.getVideodir_id());
                                String url = "https://api.example/Bvideo3/move_muti";
                                QGClient.getInstance().post(VideoDetail2Activity.this, url, params, new QGHttpHandler<StatusBean>(VideoDetail2Activity.this, true) {
                                    @Override
                                    public void onGetDataSuccess(StatusBean responseBean) {
                                        // Status 1 counts as success; otherwise the server's
                                        // message is shown if it has one, and a fixed failure text
                                        // if not.
                                        if (responseBean != null && responseBean.getStatus() == 1) {
                                            Utils.showToast(getApplicationContext(), "移动成功");
                                            // Tells other screens that observe RefreshUserSubject
                                            // to reload, since the video now lives in another
                                            // folder.
                                            RefreshUserSubject.getInstance().refreshData();
                                        } else if (!StringUtil.isEmpty(responseBean.getMessage())) {
                                            DialogNewActivity.actionStart(getApplicationContext(), responseBean.getMessage());
                                        } else {
                                            DialogNewActivity.actionStart(getApplicationContext(), "移动失败");
                                        }
                                    }

                                    @Override
                                    public void onNetWorkFailure() {
                                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                                    }

                                    @Override
                                    public void onNetWorkTimeOut() {
                                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                                    }
                                });

                            }
                        }).show();

            } else if (requestCode == 101) {
                data.getStringExtra("data");
            }

        }


    }

    @Override
    protected void setListener() {
        video_play.setOnClickListener(this);
        // These registrations let this screen receive video edits and download events; onDestroy
        // removes both so the subjects stop calling a finished activity.
        VideoUserSubject.getInstance().registerDataSubject(this);
        DownloaddataUserSubject.getInstance().registerDataSubject(this);
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        tv_check.setOnClickListener(this);
        textview5.setOnClickListener(this);
        findViewById(R.id.back_icon).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping tv_check only hides it; from then on video_play opens media_old instead of
        // media.
        if (v.getId() == R.id.tv_check) {
            tv_check.setVisibility(View.GONE);
        } else if (v.getId() == R.id.textview1) {
            // getIsme() == 1 means the tag is set, so a tap clears it with type 1; otherwise it
            // sets it with type 1.
            if (netPhoto != null && netPhoto.getIsme() == 1) {// 取消有我的标注
                markPhotoClear(1);
            } else {// 有我的标注
                markPhoto(1);
            }
        } else if (v.getId() == R.id.textview2) {
            // Builds the share object as type VIDEO with wx_type vid and id_2 as the record id;
            // the share URL comes from XwgUtils.getShareUrl and the title from netPhoto.
            try {
                dismissPop();
                ShareLoveDeleteBean bean = new ShareLoveDeleteBean();// 分享需要用到对象
                bean.type = QXTTYPE.VIDEO;
                bean.wx_type = "vid";
                bean.rid = id_2;
                ShareMessageBean messageBean = new ShareMessageBean();
                messageBean.url = XwgUtils.getShareUrl(bean);
                messageBean.title = netPhoto.getTitle();
                bean.shareMessageBean = messageBean;
                ShareLoveDelete.activityStart(VideoDetail2Activity.this, bean);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v.getId() == R.id.textview3) {
            // Star state toggles through type 2: starred videos go to markPhotoClear(2), others to
            // markPhoto(2).
            if (netPhoto.getStar() == 1) {// 清除标星
                markPhotoClear(2);
            } else {// 标星
                markPhoto(2);
            }
        } else if (v.getId() == R.id.textview4) {// 下载
            // Without storage permission, PermissionTipsActivity is started with request code 3,
            // which onRequestPermissionsResult checks; no download starts on this tap.
            if (!PermissionUtils.isGranted(VideoDetail2Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionTipsActivity.actionStart(this, 3, "photoDownload"); // 外部存储
            } else {
                // Starts only when media is set or media_old is empty; a video with media_old but
                // no media is skipped here.
                if (netPhoto != null && (!StringUtil.isEmpty(netPhoto.getMedia()) || StringUtil.isEmpty(netPhoto.getMedia_old()))) {
                    isDownload = true;
                    // media_old is preferred and media is the fallback; for example media_old set
                    // and media set downloads media_old, while media_old empty downloads media.
                    String path = netPhoto.getMedia_old();
                    if (StringUtil.isEmpty(path)) {
                        path = netPhoto.getMedia();
                    }
                    PopupWindowUtil2.getInstance().showDownloadPop(VideoDetail2Activity.this, v);
                    // The total restarts from 0 so progress measures only this download and not
                    // bytes left from an earlier one.
                    downloadTotalSize = 0;
                    // The file size goes as a String and this activity is the listener, so
                    // progress, downloadSuccess and downloadFailed report back here.
                    DownloadFileManager.getInstance().downloadVideo(VideoDetail2Activity.this, path, netPhoto.getFilesize() + "", this);
                }
            }

        } else if (v.getId() == R.id.textview5) {
            showMoreMgrPop();

        } else if (v.getId() == R.id.tvDelete) {// 删除
            dismissPop();
            if (netPhoto != null) {
                if (XwgUtils.isSpaceFilePermit(VideoDetail2Activity.this, netPhoto.getCcid())) {
                    new CommonDialogNew2.Builder(VideoDetail2Activity.this)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    deletePhotos();
                                }
                            }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
                } else {
                    baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                }
            }
        } else if (v.getId() == R.id.tvSetCover) {

        } else if (v.getId() == R.id.tvMove) {// 移动
            dismissPop();
            if (netPhoto != null) {
                // Same permission gate as delete; unlike onClickMoveImg, this path also passes the
                // group to the folder picker, and the result is handled in onActivityResult under
                // code 100.
                if (XwgUtils.isSpaceFilePermit(VideoDetail2Activity.this, netPhoto.getCcid())) {
                    Intent intent = new Intent(this, VideoFolderListMoveActivity.class);
                    intent.putExtra("isResult", true);
                    intent.putExtra("ccid", ccid);
                    intent.putExtra("group", group);
                    startActivityForResult(intent, 100);
                } else {
                    baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                }
            }
        } else if (v.getId() == R.id.back_icon) {
            finish();
        } else if (v.getId() == R.id.tvCut) {// 裁切

            dismissPop();
        } else if (v.getId() == R.id.tvRotate) {// 旋转
            dismissPop();
        } else if (v.getId() == R.id.tvModifyTimestamp) {
            dismissPop();
            CommonModifyTimeActivity.actionStart(VideoDetail2Activity.this, 2, netPhoto.get_id(),group);

        } else if (v.getId() == R.id.video_play) {
            // Plays only when at least one of media and media_old is set.
            if (!StringUtil.isEmpty(netPhoto.getMedia()) || !StringUtil.isEmpty(netPhoto.getMedia_old())) {
                String path = netPhoto.getMedia();
                // While tv_check is visible the media path plays; once it is hidden, media_old
                // plays, falling back to media when media_old is empty.
                if (tv_check.getVisibility() == View.GONE) {
                    path = netPhoto.getMedia_old();
                    if (StringUtil.isEmpty(path)) {
                        path = netPhoto.getMedia();
                    }
                }
                Intent intent = new Intent(VideoDetail2Activity.this, SimpleVideoPlayer.class);
                intent.putExtra("path", path);
                // The file size is passed along so the player gets it with the path.
                intent.putExtra("file_size", netPhoto.getFilesize());
                startActivity(intent);
            }
        } else if (v.getId() == R.id.tvModifyCover) {
            dismissPop();
            if (netPhoto != null) {
                if (XwgUtils.isSpaceFilePermit(VideoDetail2Activity.this, netPhoto.getCcid())) {
                    PublishVideo3Activity.actionStart(VideoDetail2Activity.this, "video", netPhoto);
                } else {
                    baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                }
            }

        }
    }

    // 显示更多操作
    private void showMoreMgrPop() {
        // textview5 anchors the popup and this activity handles its item clicks in onClick.
        PopupWindowUtil2.getInstance().showMoreVideoMgrPop(VideoDetail2Activity.this, textview5, this);
    }

    /**
     * Sets a tag on the server, where type 1 is the tag shown on textview1 and type 2 is the star
     * on textview3; nothing is sent when netPhoto or its video id is missing.
     */
    private void markPhoto(final int type) {

        if (netPhoto != null && !StringUtil.isEmpty(netPhoto.getVideo_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(this));
            // type goes as a String form field next to uuid and the video id in ids.
            params.put("type", String.valueOf(type));
            params.put("ids", netPhoto.getVideo_id());
            QGClient.getInstance().post(this, "https://api.example/Bvideo3/set_tags", params, new QGHttpHandler<StatusBean>(this, true) {
                @Override
                public void onGetDataSuccess(StatusBean responseBean) {
                    if (responseBean != null && responseBean.getStatus() == 1) {
                        // Only types 1 and 2 change local state; any other type still broadcasts
                        // the refresh on success but updates no field or label.
                        if (type != 1) {
                            if (type == 2) {// 标星
                                netPhoto.setStar(1);
                                Utils.showToast(getApplicationContext(), "标星成功");
                                textview3.setText("清除标星");

                            }
                        } else {// 有我
                            netPhoto.setIsme(1);
                            Utils.showToast(getApplicationContext(), "标注有我成功");
                            textview1.setText("清除有我");

                        }

                        // Broadcast after any successful tag change so lists elsewhere show the
                        // new star or tag state.
                        RefreshUserSubject.getInstance().refreshData();
                    } else if (!StringUtil.isEmpty(responseBean.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), responseBean.getMessage());
                    } else {
                        // Without a server message the failure toast depends on the type; types
                        // other than 1 and 2 show nothing.
                        if (type != 1) {
                            if (type == 2) {// 标星
                                Utils.showToast(getApplicationContext(), "设置标星失败");
                            }
                        } else {
                            Utils.showToast(getApplicationContext(), "标注有我失败");
                        }
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }
            });
        }

    }

    /**
     * Mirror of markPhoto for removing a tag: same fields, but on success the field is set to 0
     * and the label switches back to the set action.
     */
    private void markPhotoClear(final int type) {
        if (netPhoto != null && !StringUtil.isEmpty(netPhoto.getVideo_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(this));
            params.put("type", String.valueOf(type));
            params.put("ids", netPhoto.getVideo_id());
            QGClient.getInstance().post(this, "https://api.example/Bvideo3/unset_tags", params, new QGHttpHandler<StatusBean>(this, true) {
                @Override
                public void onGetDataSuccess(StatusBean responseBean) {
                    if (responseBean != null && responseBean.getStatus() == 1) {
                        if (type != 1) {
                            if (type == 2) {// 标星
                                // Resetting star to 0 makes the next tap on textview3 go to
                                // markPhoto(2) again.
                                netPhoto.setStar(0);
                                Utils.showToast(getApplicationContext(), "清除标星成功");
                                textview3.setText("标星");

                            }
                        } else {// 有我
                            netPhoto.setIsme(0);
                            Utils.showToast(getApplicationContext(), "清除有我成功");
                            textview1.setText("有我");

                        }
                        RefreshUserSubject.getInstance().refreshData();
                    } else if (!StringUtil.isEmpty(responseBean.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), responseBean.getMessage());
                    } else {
                        if (type != 1) {
                            if (type == 2) {// 标星
                                Utils.showToast(getApplicationContext(), "清除标星失败");
                            }
                        } else {
                            Utils.showToast(getApplicationContext(), "清除有我失败");
                        }
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }
            });
        }

    }

    /**
     * Sends the delete request for this one video, with oid only when a group exists; the call is
     * reached only after the confirm dialog in onClick.
     */
    private void deletePhotos() {
        if (netPhoto != null && !StringUtil.isEmpty(netPhoto.getVideo_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
            params.put("ids", netPhoto.getVideo_id());
            if (group != null) {
                params.put("oid", group.getGid());
            }
            QGClient.getInstance().post(this, "https://api.example/Bvideo3/remove_muti", params, new QGHttpHandler<StatusBean>(this, true) {
                @Override
                public void onGetDataSuccess(StatusBean responseBean) {
                    if (responseBean != null && responseBean.getStatus() == 1) {
                        Utils.showToast(getApplicationContext(), "删除视频成功");
                        RefreshUserSubject.getInstance().refreshData();
                        // After a successful delete the screen closes, since the video no longer
                        // exists; on failure it stays open.
                        finish();
                    } else if (!StringUtil.isEmpty(responseBean.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), responseBean.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getApplicationContext(), "删除视频失败");
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }
            });
        }
    }

    public void onClickToImgDetail(View v) {
    }

    @Override
    public void refreshVideo() {

    }

    private void displayImage(PhotoView imageView, String imageUrl) {
        // Loads the thumbnail through the shared ImageLoader with displayImageOptions; the
        // listener callbacks take no action, so loading state comes only from the placeholder
        // images.
        ImageLoader.getInstance().displayImage(imageUrl, imageView, displayImageOptions, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    public void motifyVideoName(String title) {

    }

    @Override
    public void downloadFailed(String absPath, int code, boolean isSuccess) {
        // Closes the popup from PopupWindowUtil and posts message 10002, so the failure text is
        // shown as a toast by handler.
        PopupWindowUtil.getInstance().dismissPopuWindow();
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registrations in setListener.
        VideoUserSubject.getInstance().unregisterDataSubject(this);
        DownloaddataUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void modifyNetVideo(VideoBean bean) {
        if (bean != null) {
            netPhoto = bean;
            if (!StringUtil.isEmpty(bean.getMediatime_txt())) {
                // Dashes in the time text become slashes before display, so a value written with
                // dashes is shown with slashes.
                String enter_time = bean.getMediatime_txt().replace("-", "/");
                all_image_tv.setText(enter_time);
            }
            if (!StringUtil.isEmpty(bean.getThumb())) {
                displayImage(view_image_iv, bean.getThumb());
            }
            if (!StringUtil.isEmpty(bean.getTitle())) {
                tvCenter2.setText(bean.getTitle());
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the one used when PermissionTipsActivity was started from the download button;
        // a refusal only shows a toast and the user must tap download again.
        if (requestCode == 3) {// 外部存储
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void progress(long arg0) {
        try {
            // arg0 is treated as the size of the latest chunk and added to a running total, which
            // each new download starts from 0.
            downloadTotalSize = downloadTotalSize + arg0;
            if (netPhoto != null && netPhoto.getFilesize() > 0) {
                // Multiplying by 1.0f makes the division floating point before the cast; for
                // example 12,500,000 of 50,000,000 bytes gives 25, while integer division would
                // give 0 until the end.
                int currentLenth = (int) (1.0f * downloadTotalSize / netPhoto.getFilesize() * 100);
                DebugUtils.error("download progress:" + currentLenth);
                handler.obtainMessage(10004, currentLenth).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void downloadSuccess(String absPath) {
        if (isDownload) {
            handler.obtainMessage(10005, absPath).sendToTarget();
            handler.obtainMessage(10001).sendToTarget();
        }
    }

    @Override
    public void downloadSuccess(String res, boolean isSave) {
    }

    private void delIndexImg(int index) {

    }

}
