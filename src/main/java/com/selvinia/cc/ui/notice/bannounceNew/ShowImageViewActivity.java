/*
 * Full-screen pager over a list of image URLs passed in the intent, with optional names and a
 * start index. Every page view is inflated up front. Selecting a page runs setDisContent, which
 * records that page's url and name and loads a screen-width image into its PhotoView, showing a
 * loading dialog meanwhile. The title's right button downloads the current url (or the FileBean
 * resource when one was passed) through DownloadFileManager after a storage permission check. The
 * download callbacks report back through the handler as a dialog or a toast.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.other.PermissionTipsActivity;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ShowImageViewActivity extends BaseActivity implements View.OnClickListener, DownloadFileManager.DownloadFileListener, ViewPager.OnPageChangeListener {

    private LinearLayout layout_bottom;
    private LoadingDialog dialog;
    private Bitmap bitmap;
    private String ccid;
    /**
     * url and name belong to the page most recently shown by setDisContent; onClick downloads
     * whatever they hold at that moment.
     */
    private String url;
    private TextView textview1, tvImgDesc, tvToImgDetail;
    private TextView textview2;
    private TextView textview3, textview4, textview5;
    private PhotoView view_image_iv;
    private String name;
    private PopupWindow popupWindow;
    private String tag;
    private ViewPager view_image_vp;
    /**
     * Index of the current page: read from the intent, then updated by onPageSelected.
     */
    protected int position = 0;

    protected String album_id;

    private TextView all_image_tv;
    private DisplayMetrics displayMetrics;

    private ViewMediaAdapter viewMediaAdapter;
    private List<View> disViews;
    /**
     * When present, downloads go through downLoadResFile with its fields, and the success dialog
     * shows str_space_604 instead of str_space_602.
     */
    private FileBean fileBean;
    private List<String> imgs;
    private List<String> names;

    int[] widthHeight;
    /**
     * 10001 shows a one-button dialog whose confirm listener does nothing beyond closing it. 10002
     * toasts the text carried in msg.obj. The download callbacks post here so the dialog and toast
     * are shown from the handler's message loop.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    // An exception from building or showing the dialog is printed rather than
                    // propagated out of handleMessage.
                    try {
                        String msgString = (String) msg.obj;
                        String defStr = getString(R.string.str_space_602);
                        if (fileBean != null) {
                            defStr = getString(R.string.str_space_604);
                        }
                        new CommonDialogNew2.Builder(ShowImageViewActivity.this)
                                .setTitle(getString(R.string.str_space_81))
                                .setContent(defStr)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }

                                })
                                .create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 10002:
                    String msgString = (String) msg.obj;
                    Utils.showToast(ShowImageViewActivity.this, msgString);
                    break;

                default:
                    break;
            }
        }

    };
    /**
     * Both displayImage overloads use these options: the none_center placeholder while loading,
     * for an empty URI and on failure, plus memory and disk caching.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center)
            .showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build(); // 创建配置过得DisplayImageOption对象

    protected int getPosition() {
        return position;
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_show_image_view, null);
    }

    @Override
    protected void findViews() {

        tvImgDesc = (TextView) findViewById(R.id.tvImgDesc);
        tvToImgDetail = (TextView) findViewById(R.id.tvToImgDetail);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        view_image_iv = (PhotoView) findViewById(R.id.view_image_iv);


        textview1 = (TextView) findViewById(R.id.textview1);
        textview2 = (TextView) findViewById(R.id.textview2);
        textview3 = (TextView) findViewById(R.id.textview3);
        textview4 = (TextView) findViewById(R.id.textview4);
        textview5 = (TextView) findViewById(R.id.textview5);

        all_image_tv = (TextView) findViewById(R.id.all_image_tv);
        view_image_vp = (ViewPager) findViewById(R.id.view_image_vp);

        // Fills displayMetrics with the default display's metrics.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

    }

    @Override
    protected void initData() {
        changeLeftContent(getString(R.string.str_back));
        tag = getIntent().getStringExtra("from");
        // The right title button becomes the download action handled in onClick.
        right.setImageResource(R.drawable.icon_download_3);
        right.setVisibility(View.VISIBLE);
        initViewData();

    }

    /**
     * Must run before initPagerData, because the page count comes from imgs. position defaults to
     * 0 when the intent has no value.
     */
    private void initViewData() {
        Intent intent = getIntent();
        ccid = intent.getStringExtra("ccid");
        imgs = (List<String>) intent.getSerializableExtra("select_image");
        names = (List<String>) intent.getSerializableExtra("names");
        position = intent.getIntExtra("position", 0);
        fileBean = (FileBean) intent.getSerializableExtra("file_bean");

        initPagerData();
    }

    /**
     * Both branches do the same thing: without a network, show the failure dialog and return;
     * otherwise close any open popup.
     */
    public void onClickEditImg(View view) {

        if (fileBean == null) {
            if (!NetworkUtils.hasNetWork(getApplicationContext())) {
                DialogNewActivity.actionStart(getApplicationContext(),getString(R.string.str_network_fail) );
                return;
            }
            dismissPop();

        } else {
            if (!NetworkUtils.hasNetWork(getApplicationContext())) {
                DialogNewActivity.actionStart(getApplicationContext(),getString(R.string.str_network_fail) );
                return;
            }
            dismissPop();
        }
    }

    private void dismissPop() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setListener() {
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);

        findViewById(R.id.back_icon).setOnClickListener(this);
        right.setOnClickListener(this);
        view_image_vp.setOnPageChangeListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the right button acts here. If WRITE_EXTERNAL_STORAGE is not granted,
        // PermissionTipsActivity opens with 3 and "photoDownload" and no download starts, so the
        // user has to tap again once permission is granted.
        if (v.getId() == R.id.right) {
            if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionTipsActivity.actionStart(this, 3, "photoDownload");
                return;
            }
            // The dialog is created lazily and shared with the image-loading listener, so
            // downloads and page loads show and dismiss the same instance.
            if (dialog == null)
                dialog = new LoadingDialog(this);
            dialog.loadingSoft();
            if (fileBean != null) {
                DownloadFileManager.getInstance().downLoadResFile(this, fileBean.getMedia(), fileBean.getFile_id(), fileBean.getExt(), fileBean.getTitle(), true, this);
            } else {
                DownloadFileManager.getInstance().downloadImage(this, url, name, this);
            }
        }
    }

    /**
     * Loads with no feedback, unlike the three-argument overload, which drives the loading dialog
     * and keeps the bitmap.
     */
    private void displayImage(final PhotoView imageView, final String imageUrl) {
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

    /**
     * The message text is fixed; path and neterror are not passed on to the handler.
     */
    @Override
    public void downloadSuccess(String path, boolean neterror) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        handler.obtainMessage(10001, "下载成功").sendToTarget();
    }

    @Override
    public void downloadFailed(String path, int errorcode, boolean neterror) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    public void onClickTitleMore(View v) {

    }

    /**
     * One view is inflated per image. With no images, no adapter is set and the pager stays blank.
     * An offscreen limit of 5 keeps up to five pages attached on each side. setDisContent is
     * called directly because onPageSelected does not fire when the pager is already on the
     * requested index, for example at position 0.
     */
    protected void initPagerData() {
        disViews = new ArrayList<>();
        for (int i = 0; i < getItemViewCount(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_media_image_item, null);
            disViews.add(view);
        }

        if (disViews != null && disViews.size() > 0) {
            viewMediaAdapter = new ViewMediaAdapter();
            view_image_vp.setAdapter(viewMediaAdapter);
            view_image_vp.setOffscreenPageLimit(5);
            view_image_vp.setCurrentItem(position, false);
            viewMediaAdapter.notifyDataSetChanged();
            setDisContent(position);
        }
    }

    /**
     * Gives both the number of inflated views and the adapter's page count, so the two always
     * match; it returns 0 when imgs is null or empty.
     */
    protected int getItemViewCount() {
        if (imgs != null && imgs.size() > 0) {
            return imgs.size();
        } else {
            return 0;
        }
    }

    private void initPhotoViewData() {
    }

    private void delIndexImg(int index) {
    }

    private void deletePhotos() {
    }

    private void photoSetCover() {
    }

    private void markPhoto() {
    }

    private void markPhotoClear() {
    }

    private void showMoreMgrPop() {
    }

    public void onClickToImgDetail(View v) {

    }

    public void onClickMoveImg(View v) {
    }

    public void onClickDelImg(View v) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        position = index;
        setDisContent(index);
    }

    /**
     * names is indexed in step with imgs. When names is empty, name keeps its previous value. The
     * loaded URL is resized through getQiNiuAppointSizeUrl to the application's screen_width and
     * loaded as a remote address.
     */
    protected void setDisContent(int index) {
        if (disViews != null && disViews.size() != 0) {
            View view = disViews.get(index);
            PhotoView photoview = (PhotoView) view.findViewById(R.id.view_image_iv);
            if (imgs != null && imgs.size() > 0) {
                url = imgs.get(index);
                if (names != null && names.size() > 0)
                    name = names.get(index);

                DebugUtils.error("url2:" + url);
                initPhotoViewData();
            }
            String imgUrl = getImgUrl(index);
            StringUtil.isEmpty(album_id);
            if (!StringUtil.isEmpty(imgUrl)) {
            	String imageUrl = XwgUtils.getQiNiuAppointSizeUrl(imgUrl, 2,XwgcApplication.getInstance().screen_width,0,true);
            	DebugUtils.error("url2:" + imageUrl);
            	displayImage(photoview, imageUrl, false);
            }
        }
    }

    protected String getImgUrl(int index) {
        if (imgs != null && imgs.size() > 0) {
            return imgs.get(index);
        }
        return "";
    }

    private void displayImage(final PhotoView photoview, String url, boolean islocal) {
        String localUrl = "";
        if (islocal)
            localUrl = "file://" + url;
        else
            localUrl = url;
        ImageLoader.getInstance().displayImage(localUrl, photoview, displayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (dialog == null)
                    dialog = new LoadingDialog(ShowImageViewActivity.this);
                dialog.loadingSoft();
                // Cleared so the previous page's bitmap is not held while the new one loads.
                bitmap = null;
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (dialog != null)
                    dialog.dismissDialog();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (dialog != null)
                    dialog.dismissDialog();
                // Keeps the most recently loaded page's bitmap.
                bitmap = loadedImage;

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (dialog != null)
                    dialog.dismissDialog();
            }
        });
    }


    /**
     * Reuses the pre-inflated disViews instead of creating pages. Each page's key object is its
     * view, which is why isViewFromObject compares by identity.
     */
    class ViewMediaAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return getItemViewCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = disViews.get(position);
            container.addView(view);
            return view;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Both removals target the same view in the normal case, and ViewGroup.removeView
            // ignores a view that is not a child, so the second call is harmless.
            if(disViews!=null&&disViews.size()>0){
                if(position<disViews.size())
                    container.removeView(disViews.get(position));
            }
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;

        }

    }

}
