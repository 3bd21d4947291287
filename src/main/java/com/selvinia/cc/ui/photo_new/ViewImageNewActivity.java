/*
 * Shows album photos from the launching intent in a full-screen pager, with actions on the photo
 * on screen: the "有我" tag, star, delete, download, set as cover, move, cut, rotate and change its
 * time. The intent gives the photo list, the start index, an optional group and a thumbnail width
 * and height. initPagerData builds one page view per photo, and setDisContentViewData loads the
 * selected page and stores its photo in netPhoto. Each action reads netPhoto and posts to the
 * album service through QGClient; on success it calls RefreshUserSubject's refreshData. Download
 * callbacks reach the UI as codes on the handler.
 */
package com.selvinia.cc.ui.photo_new;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PhotoItemResultBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.observer.AlbumObserver;
import com.selvinia.cc.ui.observer.AlbumUserSubject;
import com.selvinia.cc.ui.observer.DownloaddataObserver;
import com.selvinia.cc.ui.observer.DownloaddataUserSubject;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.other.PermissionTipsActivity;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

/**
 * 相册模块查看大图
 */
public class ViewImageNewActivity extends BaseActivity implements View.OnClickListener,
        DownloadFileManager.DownloadFileListener, AlbumObserver, ViewPager.OnPageChangeListener, DownloaddataObserver {

    /**
     * Used by setDisContent when it is non-null and non-empty: element 0 is passed as the width
     * and element 1 as the height. When it is null or empty, the media URL is used unchanged.
     */
    int[] widthHeight;

    /**
     * Tapping tv_check loads the fuller image for the current page, and the button is hidden for
     * pages listed in map_check. tvCenter2 shows the title of the current photo.
     */
    private TextView all_image_tv,tv_check, tvCenter2;

    protected String album_id;
    /**
     * Index of the page on screen. It starts from the intent and is updated in onPageSelected.
     * bphotoInfo compares against it to drop stale replies, and modifyNetPhoto writes imgs at this
     * index.
     */
    protected int position = 0;
    private ViewPager view_image_vp;
    private List<View> disViews;
    /**
     * Page index mapped to true once the user has asked for the fuller image on that page. A
     * missing key means the page loads through setDisContent2 with the thumbnail size.
     */
    private Map<Integer, Boolean> map_check = new HashMap<>();
    /**
     * Photos from the "select_image" extra. Its size sets the page count, and page i always shows
     * imgs.get(i).
     */
    private List<PhotoBean> imgs;
    private ViewMediaAdapter viewMediaAdapter;
    /**
     * Photo on screen, and the one every action targets. setDisContent, setDisContent2, bphotoInfo
     * and modifyNetPhoto replace it, so it can be a detail bean rather than the object stored in
     * imgs.
     */
    private PhotoBean netPhoto;
    private PopupWindow popupWindow;
    private DisplayMetrics displayMetrics;
    /**
     * Last bitmap that finished loading through the three-argument displayImage. It is cleared to
     * null each time a load starts.
     */
    private Bitmap bitmap;
    /**
     * Bytes received so far in the current download. It is reset to 0 before each download starts,
     * because progress adds every reported size to it.
     */
    private long downloadTotalSize = 0;
    /**
     * Thumbnail width and height from the intent, both 0 when the extras are absent.
     * setDisContent2 sizes the URL only when both are above 0.
     */
    private int width;
    private int height;

    /**
     * Optional group from the intent. When it is null, bphotoInfo does nothing and the move,
     * delete and cover requests send no oid.
     */
    private Mygroup group;
    /**
     * Passed on to the album picker opened for moving a photo.
     */
    private String ccid;
    private LinearLayout layout_bottom;
    private TextView tvImgDesc, tvToImgDetail,textview1,textview2,textview3,textview4,textview5;
    /**
     * Loading dialog created on the first image load and reused for every later load.
     */
    private LoadingDialog dialog;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_view_image_new, null);
    }

    @Override
    protected void findViews() {
        tv_check = findViewById(R.id.tv_check);
        tvImgDesc = findViewById(R.id.tvImgDesc);
        tvToImgDetail = findViewById(R.id.tvToImgDetail);
        layout_bottom = findViewById(R.id.layout_bottom);
        layout_bottom.setVisibility(View.VISIBLE);
        textview1 = findViewById(R.id.textview1);
        textview2 = findViewById(R.id.textview2);
        textview3 = findViewById(R.id.textview3);
        textview4 = findViewById(R.id.textview4);
        textview5 = findViewById(R.id.textview5);
        all_image_tv = findViewById(R.id.all_image_tv);
        view_image_vp = findViewById(R.id.view_image_vp);
        displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);

        // Label for the download action, which onClick handles under textview4.
        textview4.setText("下载原图");

        tvCenter2 = findViewById(R.id.tvCenter2);

    }

    @Override
    protected void initData() {
        // initViewData uses the pager and the label views looked up in findViews.
        hideTitle();
        initViewData();
    }

    private void initViewData() {
        Intent intent = getIntent();
        // Stays null when the extra is absent; see the group field for what that skips.
        group = (Mygroup) getIntent().getSerializableExtra("group");
        ccid = intent.getStringExtra("ccid");
        // Unchecked cast of the serialized list. position should be a valid index into it, since
        // initPagerData and the adapter index disViews by it.
        imgs = (List<PhotoBean>) intent.getSerializableExtra("select_image");
        position = intent.getIntExtra("position",0);
        // getIntExtra falls back to 0, which makes setDisContent2 use the media URL unchanged.
        width = intent.getIntExtra("width",0);
        height = intent.getIntExtra("height",0);
        initPagerData();
    }

    public void onClickTitleMore(View view) {
        // Passes the current netPhoto, which can still be null if no page has loaded.
        PopupWindowUtil2.getInstance().showImageDetailMorePop(this, view, netPhoto);
    }

    /**
     * 编辑图片
     */
    public void onClickEditImg(View view) {

        // Without a network, this shows the failure dialog and returns before the popup is
        // dismissed.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return ;
        }

        dismissPop();
    }

    /**
     * 移动相册
     */
    public void onClickMoveImg(View view) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return ;
        }

        dismissPop();
        // Request code 100 sends the album the user picks back to onActivityResult, which asks for
        // confirmation before moving.
        Intent intent = new Intent(this, AlbumListMoveActivity.class);
        intent.putExtra("isResult", true);
        intent.putExtra("ccid", ccid);
        intent.putExtra("group", group);
        startActivityForResult(intent, 100);
    }

    /** 关闭弹起窗口 */
    private void dismissPop() {
        // Closes this activity's own popup if one exists, then the one held by the PopupWindowUtil
        // singleton.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed child screens are ignored, so a request code is handled only with
        // RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 100) {
            // The "data" extra holds the album chosen in AlbumListMoveActivity; its title is put
            // into the confirmation text.
            final AblumBean select_ablum = (AblumBean) data.getSerializableExtra("data");

            new CommonDialogNew2.Builder(ViewImageNewActivity.this).setContent("您确定移动图片到相册《" + select_ablum.getTitle() + "》吗?").setIsCouple(true)
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            RequestParams params = new RequestParams();
                            params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
                            // netPhoto is read when confirm is pressed, so the photo moved is the
                            // one on screen at that moment.
                            params.put("ids", netPhoto.getPhoto_id());

                            if (group != null) {
                                params.put("oid", group.getGid());
                            }

                            params.put("album_id", select_ablum.getAlbum_id());

                            QGClient.getInstance().post(ViewImageNewActivity.this,
                                    "https://api.album.example/Bphoto2/move_muti", params, new QGHttpHandler<StatusBean>(ViewImageNewActivity.this, true) {
                                        @Override
                                        public void onGetDataSuccess(StatusBean statusBean) {

                                            // A status of 1 means success. The viewer stays open
                                            // on the moved photo, and imgs is left as it is.
                                            if (statusBean != null && statusBean.getStatus() == 1) {
                                                Utils.showToast(getApplicationContext(), "移动成功");

                                                RefreshUserSubject.getInstance().refreshData();

                                            } else {
                                                // A non-empty server message is shown as it is;
                                                // otherwise a generic move-failure dialog is shown.
                                                if (statusBean != null && !StringUtil.isEmpty(statusBean.getMessage()))
                                                    DialogNewActivity.actionStart(getApplicationContext(), statusBean.getMessage());
                                                else
                                                    DialogNewActivity.actionStart(getApplicationContext(), "移动失败");
                                            }
                                        }

                                        @Override
                                        public void onNetWorkFailure() {
                                            Utils.showToast(getApplicationContext(),
                                                    "网络连接失败，请检查您的网络设置");
                                        }

                                        @Override
                                        public void onNetWorkTimeOut() {
                                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                                        }
                                    });
                        }
                    }).show();
        } else if (requestCode == 101) {
            String content = data.getStringExtra("data");


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 3 matches the one given to PermissionTipsActivity by the download button,
        // and the same download steps run here once the permission is granted.
        if (requestCode == 3) {
            try {
                if (PermissionUtils.isPermissionGranted(grantResults)) {
                    // Nothing is downloaded when no photo is loaded or it has no id.
                    if (netPhoto == null || StringUtil.isEmpty(netPhoto.getPhoto_id())) return;
                    PopupWindowUtil2.getInstance().showDownloadPop(this, view_image_vp);
                    // Clears the byte counter so the progress percentage starts from zero for this
                    // file.
                    downloadTotalSize = 0;

                    DownloadFileManager.getInstance().downloadImage(this, netPhoto.getMedia(), netPhoto.getTitle(), this);
                } else {
                    Utils.showToast(getApplicationContext(),getString(R.string.str_external_storage_set));
                }

            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void setListener() {
        // Both subjects are unregistered in onDestroy, which pairs with these calls.
        AlbumUserSubject.getInstance().registerDataSubject(this);
        DownloaddataUserSubject.getInstance().registerDataSubject(this);

        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);

        tv_check.setOnClickListener(this);
        findViewById(R.id.back_icon).setOnClickListener(this);

        // Page changes go to onPageSelected, which updates position and loads the new page.
        view_image_vp.setOnPageChangeListener(this);

    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {

        // Shows the fuller image for the current page. setDisContent also records the page in
        // map_check, so coming back to it keeps that choice.
        if (view.getId() == R.id.tv_check) {
            tv_check.setVisibility(View.GONE);
            setDisContent(position);
        }
        // 点击有我
        else if (view.getId() == R.id.textview1) {
            // Toggles the "有我" tag. A value of 1 means it is set, so the clear request is sent;
            // any other value sends the set request. Type 1 selects this tag in both requests.
            if (netPhoto != null && netPhoto.getIsme() == 1) {
                markPhotoClear(1);
            } else {
                markPhoto(1);
            }
        }// 点击删除
        else if (view.getId() == R.id.textview2) {
            dismissPop();

            if (netPhoto != null) {
                // Delete needs XwgUtils.isSpaceFilePermit for the photo's ccid. If it is refused,
                // message 100014 with the refusal text goes to baseHandler and no dialog opens.
                if (XwgUtils.isSpaceFilePermit(this, netPhoto.getCcid())) {
                    new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deletePhotos();
                        }
                    }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
                } else {
                    baseHandler.obtainMessage(100014,"您没有使用此功能的权限！").sendToTarget();
                }
            }

        }// 点击标星
        else if (view.getId() == R.id.textview3) {
            // Toggles the star the same way, with type 2: star 1 clears it, anything else sets it.
            if (netPhoto != null && netPhoto.getStar() == 1) {
                markPhotoClear(2);
            } else {
                markPhoto(2);
            }
        }// 点击下载
        else if (view.getId() == R.id.textview4) {

            // Without write-storage permission, PermissionTipsActivity opens with request code 3
            // and the download is left to onRequestPermissionsResult.
            if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionTipsActivity.actionStart(this, 3, "photoDownload");
                return;
            }

            if (netPhoto == null || StringUtil.isEmpty(netPhoto.getPhoto_id())) return;
            // The download popup is anchored to the tapped view. The handler later updates its
            // progress bar and dismisses it.
            PopupWindowUtil2.getInstance().showDownloadPop(this, view);
            downloadTotalSize = 0;

            DownloadFileManager.getInstance().downloadImage(this, netPhoto.getMedia(), netPhoto.getTitle(), this);
        }// 点击更多
        else if (view.getId() == R.id.textview5) {
            // showMoreMgrPop gives this activity to the popup as its click listener; the branches
            // below handle ids that setListener never binds.
            showMoreMgrPop();
        } else if (view.getId() == R.id.tvDelete) {
            // Unlike the textview2 branch, this delete path does not call isSpaceFilePermit before
            // confirming.
            dismissPop();
            new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deletePhotos();
                }
            }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
        } else if (view.getId() == R.id.tvSetCover) {
            dismissPop();
            // Sends the set-cover request for the current photo at once, with no confirmation.
            photoSetCover();
        } else if (view.getId() == R.id.tvMove) {
            dismissPop();
            if (netPhoto != null) {
                if (XwgUtils.isSpaceFilePermit(this, netPhoto.getCcid())) {
                    Intent intent = new Intent(this, AlbumListMoveActivity.class);
                    intent.putExtra("isResult", true);
                    intent.putExtra("ccid", ccid);
                    intent.putExtra("group", group);
                    // Request code 100 returns the chosen album to onActivityResult.
                    startActivityForResult(intent, 100);
                } else {
                    baseHandler.obtainMessage(100014,"您没有使用此功能的权限！").sendToTarget();
                }
            }

        }else if (view.getId() == R.id.back_icon) {
            finish();
        }else if (view.getId() == R.id.tvCut) {
            dismissPop();

            if (netPhoto != null) {

                if (XwgUtils.isSpaceFilePermit(this, netPhoto.getCcid())) {

                    // The cut and rotate screens get the current photo and group and are started
                    // with request code 999.
                    startActivityForResult(new Intent(this, ImageCutOutNewActivity.class).putExtra("photo",netPhoto).putExtra("group", group),999);
                } else {
                    baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                }
            }
        }else if (view.getId() == R.id.tvRotate) {
            dismissPop();

            if (netPhoto != null) {

                if (XwgUtils.isSpaceFilePermit(this, netPhoto.getCcid())) {

                    startActivityForResult(new Intent(this, ImageRotateActivity.class).putExtra("photo",netPhoto).putExtra("group", group),999);
                } else {
                    baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                }
            }
        }else if (view.getId() == R.id.tvModifyTimestamp) {
            dismissPop();

            if (netPhoto != null) {

                if (XwgUtils.isSpaceFilePermit(this, netPhoto.getCcid())) {
                    // Mode 1, the photo id and the group are passed to CommonModifyTimeActivity.
                    CommonModifyTimeActivity.actionStart(this, 1, netPhoto.getPhoto_id(),group);
                } else {
                    baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                }
            }
        }
    }

    private void showMoreMgrPop() {
        // Anchors the management popup to textview5 and passes this activity as the listener.
        PopupWindowUtil2.getInstance().showMoreImageMgrPop(this, textview5, this);
    }

    /** 标注*/
    private void markPhoto(final int type) {
        // Sets a tag on the current photo: type 1 is "有我", type 2 is the star.
        if (netPhoto == null || StringUtil.isEmpty(netPhoto.getPhoto_id())) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", XwgUtils.getUserUUID(this));
        // The server reads the tag kind from "type" and the photo from "ids", which holds a single
        // id here.
        params.put("type", String.valueOf(type));
        params.put("ids", netPhoto.getPhoto_id());
        // The photo is captured at request time, so the reply updates the photo that was tapped
        // even if the user has since swiped to another page.
        final PhotoBean target = netPhoto;

        QGClient.getInstance().post(this,
                "https://api.album.example/Bphoto2/set_tags", params, new QGHttpHandler<StatusBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(StatusBean statusBean) {

                        if (statusBean != null && statusBean.getStatus() == 1) {

                            // current is true only when the page now shown has the same photo id
                            // as target. Example: tap star on photo "42", swipe to "43", then the
                            // reply arrives; target is starred but textview3 keeps the label for
                            // "43". Both objects are set because bphotoInfo may have put a
                            // different bean with the same id into netPhoto.
                            boolean current = netPhoto != null && target.getPhoto_id().equals(netPhoto.getPhoto_id());
                            if (type == 2) {
                                target.setStar(1);
                                Utils.showToast(getApplicationContext(),"标星成功");
                                if (current) {
                                    netPhoto.setStar(1);
                                    textview3.setText("清除标星");
                                }
                            } else if (type == 1) {
                                target.setIsme(1);
                                Utils.showToast(getApplicationContext(), "标注有我成功");
                                if (current) {
                                    netPhoto.setIsme(1);
                                    textview1.setText("清除有我");
                                }
                            }

                            // Called only after a successful change.
                            RefreshUserSubject.getInstance().refreshData();

                        } else {
                            // A server message takes priority; otherwise a toast names the tag
                            // that failed.
                            if (statusBean != null && !StringUtil.isEmpty(statusBean.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(), statusBean.getMessage());
                            } else {
                                if (type == 2) {
                                    Utils.showToast(getApplicationContext(),
                                            "设置标星失败");
                                } else if (type == 1) {
                                    Utils.showToast(getApplicationContext(), "标注有我失败");
                                }
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(),
                                "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }
                });
    }

    /** 清除标注*/
    private void markPhotoClear(final int type) {
        // Clears the given tag, with the same type codes as markPhoto; a successful reply sets the
        // field to 0 and restores the set-label.
        if (netPhoto == null || StringUtil.isEmpty(netPhoto.getPhoto_id())) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", XwgUtils.getUserUUID(this));
        params.put("type", String.valueOf(type));
        params.put("ids", netPhoto.getPhoto_id());
        // Captured for the same reason as in markPhoto.
        final PhotoBean target = netPhoto;

        QGClient.getInstance().post(this,
                "https://api.album.example/Bphoto2/unset_tags", params, new QGHttpHandler<StatusBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(StatusBean statusBean) {

                        if (statusBean != null && statusBean.getStatus() == 1) {

                            // Same id comparison as markPhoto, so labels change only when the
                            // photo is still on screen.
                            boolean current = netPhoto != null && target.getPhoto_id().equals(netPhoto.getPhoto_id());
                            if (type == 2) {
                                target.setStar(0);
                                Utils.showToast(getApplicationContext(),"清除标星成功");
                                if (current) {
                                    netPhoto.setStar(0);
                                    textview3.setText("标星");
                                }
                            } else if (type == 1) {
                                target.setIsme(0);
                                Utils.showToast(getApplicationContext(), "清除有我成功");
                                if (current) {
                                    netPhoto.setIsme(0);
                                    textview1.setText("有我");
                                }
                            }

                            // Called only after a successful clear.
                            RefreshUserSubject.getInstance().refreshData();

                        } else {
                            if (statusBean != null && !StringUtil.isEmpty(statusBean.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(), statusBean.getMessage());
                            } else {
                                if (type == 2) {
                                    Utils.showToast(getApplicationContext(),
                                            "清除标星失败");
                                } else if (type == 1) {
                                    Utils.showToast(getApplicationContext(), "清除有我失败");
                                }
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(),
                                "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }
                });
    }

    protected void initPagerData() {
        disViews = new ArrayList<>();
        // Builds one page view per photo up front. The adapter reuses these views rather than
        // inflating on demand.
        for (int i = 0; i < getItemViewCount(); i++) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.view_media_image_item, null);
            disViews.add(view);
        }

        // With no photos, no adapter is set and no page is loaded.
        if (disViews != null && disViews.size() > 0) {
            viewMediaAdapter = new ViewMediaAdapter();
            view_image_vp.setAdapter(viewMediaAdapter);
            // Keeps up to five pages on each side of the current one attached to the pager.
            view_image_vp.setOffscreenPageLimit(5);
            // Jumps to the start index without animation, then loads that page's content directly
            // through setDisContentViewData.
            view_image_vp.setCurrentItem(position,
                    false);
            viewMediaAdapter.notifyDataSetChanged();
            setDisContentViewData(position);
        }
    }

    /**
     * 删除
     *
     */
    private void deletePhotos() {

        // Deletes only the photo on screen; the request is skipped when it has no id.
        if (netPhoto == null || StringUtil.isEmpty(netPhoto.getPhoto_id())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
        params.put("ids", netPhoto.getPhoto_id());

        if (group != null) {
            params.put("oid", group.getGid());
        }

        QGClient.getInstance().post(this,
                "https://api.album.example/Bphoto2/remove_muti", params, new QGHttpHandler<StatusBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(StatusBean statusBean) {

                        if (statusBean != null && statusBean.getStatus() == 1) {
                            Utils.showToast(getApplicationContext(), "删除照片成功");

                            RefreshUserSubject.getInstance().refreshData();

                            // Closes the viewer after a successful delete instead of removing the
                            // page, so imgs and disViews are never shrunk.
                            ViewImageNewActivity.this.finish();
                        } else {
                            if (statusBean != null && !StringUtil.isEmpty(statusBean.getMessage()))
                                DialogNewActivity.actionStart(getApplicationContext(), statusBean.getMessage());
                            else
                                DialogNewActivity.actionStart(getApplicationContext(), "删除照片失败");
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(),
                                "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }
                });
    }



    /**
     * 相册图片显示
     *
     * @param iv_show
     */
    private void displayImage(PhotoView iv_show, String url) {

        ImageLoader.getInstance().displayImage(url, iv_show,
                displayImageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
    }

    /**
     * Shows none_center while loading, for an empty URL and on failure, and caches results in
     * memory and on disk. As a field initializer it is built when the activity is constructed,
     * before any image loads.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center)
            .showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center).cacheInMemory(true)
            .cacheOnDisk(true).build();

    /**
     * 设置封面
     */
    private void photoSetCover() {

        // Makes the current photo its album's cover; oid is added only when a group was passed in.
        if (netPhoto == null || StringUtil.isEmpty(netPhoto.getPhoto_id())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
        params.put("photo_id", netPhoto.getPhoto_id());

        if (group != null) {
            params.put("oid", group.getGid());
        }

        QGClient.getInstance().post(this,
                "https://api.album.example/Bphoto2/set_cover", params, new QGHttpHandler<StatusBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(StatusBean statusBean) {

                        if (statusBean != null && statusBean.getStatus() == 1) {
                            // Success leaves the viewer as it is and calls RefreshUserSubject's
                            // refreshData.
                            Utils.showToast(getApplicationContext(), "设成封面成功");

                            RefreshUserSubject.getInstance().refreshData();
                        } else {
                            if (statusBean != null && !StringUtil.isEmpty(statusBean.getMessage()))
                                DialogNewActivity.actionStart(getApplicationContext(), statusBean.getMessage());
                            else
                                DialogNewActivity.actionStart(getApplicationContext(), "设成封面失败");
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(),
                                "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }
                });
    }

    @Override
    public void downloadFailed(String url, int errorCode, boolean retry) {
        // Dismisses the PopupWindowUtil popup and posts code 10002, which the handler shows as a
        // toast.
        PopupWindowUtil.getInstance().dismissPopuWindow();

        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    public void downloadSuccess(String path,boolean isShowImage) {

    }

    @Override
    public void downloadSuccess(String path) {
        // Posts 10005 and then 10001 to the same handler, which runs them in that order: first the
        // download popup closes, then the completion dialog opens.
        handler.obtainMessage(10005, path).sendToTarget();
        handler.obtainMessage(10001).sendToTarget();
    }

    /** 按已下载的累计字节数更新下载进度 */
    @Override
    public void progress(long size) {
        try {
            // size is added to the total, so each call counts as new bytes rather than a running
            // total.
            downloadTotalSize += size;
            if (netPhoto != null && !StringUtil.isEmpty(netPhoto.getFilesize())) {
                // Percentage of the photo's filesize string. Example: filesize "2000000" and
                // 500000 bytes so far give 0.25 times 100, so 25 is posted as code 10004. A
                // filesize that is not a number throws in parseLong, and the catch below swallows
                // it.
                int process = (int) (downloadTotalSize * 1.0f / Long.parseLong(netPhoto.getFilesize()) * 100.0f);
                DebugUtils.error("download progress:" + process);
                handler.obtainMessage(10004, process).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * UI work from the download callbacks goes through this handler as message codes. 10001 shows
     * the completion dialog, 10002 a toast, 10004 progress and 10005 closes the download popup.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 10001:
                    try {
                        // Closes any PopupWindowUtil popup, then shows a one-button dialog with
                        // the completion text from resources.
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        String path = (String) msg.obj;
                        String content = getString(R.string.str_space_602);

                        new CommonDialogNew2.Builder(ViewImageNewActivity.this).setTitle(getString(R.string.str_space_81)).setContent(content).setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }).create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 10002:
                    // The message text is in obj, as downloadFailed posts it.
                    String content = (String) msg.obj;
                    Utils.showToast(ViewImageNewActivity.this, content);
                    break;

                case 10004:

                    // obj is the boxed int from progress. At exactly 100, the download popup
                    // closes and the handler returns before the bar is updated; other values go to
                    // the progress bar if it exists.
                    int process = (int) msg.obj;
                    if (process == 100) {
                        PopupWindowUtil2.getInstance().dismissPopuWindow();
                        return;
                    }
                    if (PopupWindowUtil2.getInstance().mCircularProgressBar != null) {
                        PopupWindowUtil2.getInstance().mCircularProgressBar.setProgress(process);
                    }
                    break;

                case 10005:

                    String imageUrl = (String) msg.obj;
                    // Closes the PopupWindowUtil2 download popup when downloadSuccess reports the
                    // saved path.
                    PopupWindowUtil2.getInstance().dismissPopuWindow();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registrations made in setListener, so the subjects stop calling this
        // activity after it is gone.
        AlbumUserSubject.getInstance().unregisterDataSubject(this);
        DownloaddataUserSubject.getInstance().unregisterDataSubject(this);
    }

    protected int getPosition() {
        return position;
    }

    protected int getItemViewCount() {
        // A null list and an empty list both give 0, which leaves the pager without pages.
        if (imgs != null && imgs.size() > 0) {
            return imgs.size();
        } else {
            return 0;
        }
    }

    @Override
    public void addGroupMember() {

    }

    @Override
    public void refreshAlbum() {

    }

    @Override
    public void motifyAlbumName(String albumName) {

    }

    @Override
    public void updateGroupName(Mygroup group) {

    }

    @Override
    public void deleteAblum(AblumBean ablum) {

    }

    @Override
    public void logoutOrExitGroup(String gid) {

    }

    @Override
    public void sendMessageFailed(MessageInfo info) {

    }

    @Override
    public void sendMessageSuccess(MessageInfo info) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @SuppressLint("NewApi")
    @Override
    public void onPageSelected(int selectedPosition) {
        // Stores the new index before loading, so bphotoInfo's staleness check and modifyNetPhoto
        // use the page now on screen.
        position = selectedPosition;
        setDisContentViewData(selectedPosition);
    }

    /** 设置view 显示图片 */
    protected void setDisContent(int i) {
        // Loads page i with the fuller image. It makes that photo current, refreshes the labels,
        // asks for details and records the page in map_check.
        if (disViews == null || disViews.size() == 0) {
            return;
        }
        PhotoView iv_show = (PhotoView) disViews.get(i).findViewById(R.id.view_image_iv);

        if (imgs != null && imgs.size() > 0) {
            // The labels are refreshed at once from the list data; bphotoInfo may replace them
            // when its reply arrives.
            netPhoto = imgs.get(i);
            initPhotoViewData();
        }

        String imgUrl = "";
        // widthHeight sizes the URL with mode 0 when present; otherwise the raw media URL is used.
        if (widthHeight != null && widthHeight.length > 0) {
            imgUrl = ImageUtil.getQiNiuAppointSizeUrl(getImgUrl(i),
                    0, widthHeight[0], widthHeight[1], false);
        } else {
            imgUrl = getImgUrl(i);
        }
        DebugUtils.error("url image:" + imgUrl);

        bphotoInfo(i);

        if (StringUtil.isEmpty(album_id)) {

        }

        if (!StringUtil.isEmpty(imgUrl)) {
            // The chosen URL goes through ImageUtil again with mode 2, the app's screen width, 0
            // and true, and the result is displayed.
            String mediaUrl = ImageUtil.getQiNiuAppointSizeUrl(imgUrl,
                    2, XwgcApplication.getInstance().screen_width, 0, true);
            displayImage(iv_show, mediaUrl, false);
        }

        // Remembers that page i showed the fuller image, so setDisContentViewData picks
        // setDisContent for it next time.
        map_check.put(i, true);
    }

    /**
     * Loads page i at thumbnail size. Like setDisContent it sets netPhoto and asks for details,
     * but it does not touch map_check.
     */
    protected void setDisContent2(int i) {
        if (disViews == null || disViews.size() == 0) {
            return;
        }
        PhotoView iv_show = (PhotoView) disViews.get(i).findViewById(R.id.view_image_iv);

        if (imgs != null && imgs.size() > 0) {
            netPhoto = imgs.get(i);
            initPhotoViewData();
        }

        String imgUrl = "";
        // Example: width 300 and height 200 pass the media URL with mode 0, 300, 200 and false. If
        // either one is 0, the raw media URL is displayed.
        if (width > 0 && height > 0) {
            imgUrl = ImageUtil.getQiNiuAppointSizeUrl(getImgUrl(i),
                    0, width, height, false);
        } else {
            imgUrl = getImgUrl(i);
        }
        DebugUtils.error("url image:" + imgUrl);

        bphotoInfo(i);

        if (StringUtil.isEmpty(album_id)) {

        }

        if (!StringUtil.isEmpty(imgUrl)) {
            displayImage(iv_show, imgUrl, false);
        }

    }

    protected String getImgUrl(int position) {
        if (imgs != null && imgs.size() > 0) {
            // Empty string when there is no list. Callers skip display for an empty URL.
            return imgs.get(position).getMedia();
        } else {
            return "";
        }
    }

    /**
     * 相册图片显示
     *
     * @param iv_show
     * @param
     */
    @SuppressLint("NewApi")
    private void displayImage(PhotoView iv_show, String url, boolean native_state) {

        ImageLoader.getInstance().displayImage(native_state ? "file://" + url : url, iv_show,
                displayImageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        // The dialog is created on the first load and shown again for each later
                        // one.
                        if (dialog == null) {
                            dialog = new LoadingDialog(ViewImageNewActivity.this);
                        }
                        dialog.loadingSoft();
                        // Cleared so that bitmap never keeps the previous image while a new one
                        // loads.
                        bitmap = null;
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        if (dialog != null) {
                            dialog.dismissDialog();
                        }
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                        if (dialog != null) {
                            dialog.dismissDialog();
                        }

                        // Stores the loaded bitmap in the activity field, which is shadowed by the
                        // listener parameter of the same name.
                        ViewImageNewActivity.this.bitmap = bitmap;
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        if (dialog != null) {
                            dialog.dismissDialog();
                        }
                    }
                });
    }

    /** 获取图片详情，刷新当前图片的标注状态 */
    private void bphotoInfo(int i) {
        try {
            // Details are fetched only when a group is known, because the request needs its gid.
            if (group == null) {
                return;
            }
            if (imgs != null && imgs.size() > 0) {
                netPhoto = imgs.get(i);
                final int index = i;
                QGHttpRequest.getInstance().bphotoInfo(getApplicationContext(),
                        XwgUtils.getUserUUID(getApplicationContext()), group.getGid(), netPhoto.getPhoto_id(),
                        new QGHttpHandler<PhotoItemResultBean>(getApplicationContext()) {
                            @Override
                            public void onGetDataSuccess(PhotoItemResultBean bean) {
                                // The reply is used only if page i is still on screen, so a slow
                                // answer for a page the user swiped past does not change netPhoto.
                                if (bean != null && bean.status == 1 && bean.item != null && index == position) {
                                    // The id and title are copied from the current photo onto the
                                    // detail bean before it replaces netPhoto. imgs keeps its
                                    // original entry.
                                    bean.item.setPhoto_id(netPhoto.getPhoto_id());
                                    bean.item.setTitle(netPhoto.getTitle());
                                    netPhoto = bean.item;
                                    // Updates the star and "有我" labels and the title from the
                                    // fetched details.
                                    initPhotoViewData();
                                }
                            }

                            @Override
                            public void onNetWorkFailure() {
                            }

                            @Override
                            public void onNetWorkTimeOut() {
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 已点过查看原图的页显示原图，其余显示缩略图 */
    private void setDisContentViewData(int i) {
        // map_check.get returns null for pages never checked, which this test treats as not
        // checked.
        if (map_check.get(i) != null && map_check.get(i)) {
            setDisContent(i);
            tv_check.setVisibility(View.GONE);
        } else {
            setDisContent2(i);
            tv_check.setVisibility(View.VISIBLE);
        }
    }

    private void delIndexImg(int i) {
    }

    /**
     * Serves the pre-built views in disViews by index, so each page keeps one view for the
     * activity's whole life.
     */
    class ViewMediaAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return getItemViewCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container,
                                      int position) {// view切换进来会调用
            // Adds the view already built for this index; the view is also the key returned to the
            // pager.
            View view = disViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the indexed view when it exists, then the object the pager passes in. Both
            // are the same view here, and ViewGroup.removeView on a view that is no longer a child
            // does nothing.
            if (disViews != null && disViews.size() > 0
                    && position < disViews.size()) {
                container.removeView(disViews.get(position)); // 删除页卡
            }
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The keys are the page views themselves, so comparing identity is enough.
            return view == object;
        }
    }

    @Override
    public void modifyNetPhoto(PhotoBean bean) {
        // Replaces the current photo with the given bean, both in netPhoto and at position in
        // imgs, then reloads the labels and the page.
        if (bean != null) {
            netPhoto = bean;
            imgs.set(position, bean);

            initPhotoViewData();

            // Reloads with the current map_check choice, thumbnail or fuller image.
            setDisContentViewData(position);
        }
    }

    private void initPhotoViewData() {
        // Requires netPhoto to be non-null. The star and "有我" labels show the clear action when
        // the flag is 1 and the set action otherwise, matching the toggles in onClick.
        if (netPhoto.getStar() == 1) {
            textview3.setText("清除标星");
        } else {
            textview3.setText("标星");
        }

        if (netPhoto.getIsme() == 1) {
            textview1.setText("清除有我");
        } else {
            textview1.setText("有我");
        }

        // An empty title leaves the previous title on screen.
        if (!StringUtil.isEmpty(netPhoto.getTitle())) {
            tvCenter2.setText(netPhoto.getTitle());
        }

    }

    public void onClickDelImg(View view) {
    }

    public void onClickToImgDetail(View view) {
    }

}
