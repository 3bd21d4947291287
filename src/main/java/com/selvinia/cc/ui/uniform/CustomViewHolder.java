/*
 * Shows one banner page as an image. createView builds a full-size ImageView that keeps its aspect
 * ratio, and onBind loads the page object's string (a URL) into it through the shared ImageLoader,
 * with caching in memory and on disk. When the image whose URI equals firstUrl finishes loading,
 * its height times 3/2 becomes the banner height, and the banner view is resized to it. The height
 * field stays on this holder between onBind calls, so later completed loads reuse it.
 */
package com.selvinia.cc.ui.uniform;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ms.banner.BannerNew;
import com.ms.banner.holder.BannerViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

public class CustomViewHolder implements BannerViewHolder<Object> {
    /**
     * Holds the view from the latest createView call, and onBind draws into this field.
     */
    private ImageView mImageView;
    private DisplayImageOptions options;
    private BannerNew medias;
    /**
     * Stays 0 until the first-URL image completes, and the banner is not resized while it is 0.
     */
    private int height;
    private String firstUrl;

    public CustomViewHolder(BannerNew medias, String firstUrl) {
        this.medias = medias;
        this.firstUrl = firstUrl;
        // Caching in memory and on disk means paging back to an image reuses the loaded bitmap
        // instead of fetching it again.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .build();

    }

    @Override
    public View createView(Context context, int i, Object object) {

        // 返回页面布局
        mImageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mImageView.setLayoutParams(layoutParams);
        // With FIT_CENTER, the whole image stays visible at its own aspect ratio inside the
        // full-size view.
        mImageView.setAdjustViewBounds(true);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        return mImageView;
    }

    @Override
    public void onBind(final Context context, int i, Object object) {
        try {
            // The URL is stored as the tag so the completion log can show which page the view was
            // bound to.
            mImageView.setTag(object.toString());
            ImageLoader.getInstance().displayImage(object.toString(), mImageView, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    try {
                        int width = XwgcApplication.getInstance().screen_width;
                        // 以第一张图片的高度决定轮播图的高度
                        if (!StringUtil.isEmpty(firstUrl) && firstUrl.equals(imageUri)) {
                            height = loadedImage.getHeight() * 3 / 2;
                            DebugUtils.error("height:" + height + ",width:" + width + ",imageUri:" + imageUri + ",tag:" + view.getTag());
                        }
                        if (medias != null && height > 0) {
                            // The banner is never shorter than the screen width. With a screen
                            // width of 1080, a height of 600 is raised to 1080, while 1200 is
                            // kept.
                            if (height < width) {
                                height = width;
                            }
                            // FrameLayout.LayoutParams is used, so the banner's parent layout has
                            // to accept those params.
                            medias.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));


                            // The image view is reset to MATCH_PARENT both ways so it fills the
                            // resized banner.
                            ViewGroup.LayoutParams params = mImageView.getLayoutParams();
                            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            mImageView.setLayoutParams(params);

                        }

                        DebugUtils.error("height2:" + mImageView.getHeight() + ",width:" + mImageView.getWidth());


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
