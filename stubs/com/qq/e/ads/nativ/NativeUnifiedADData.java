/*
 * Plain stand-in for the Tencent ad SDK's NativeUnifiedADData (the SDK is not served here): a
 * loaded native ad. No ad ever loads here, so nothing implements it.
 */
package com.qq.e.ads.nativ;


import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;

import java.util.List;
import java.util.Map;

public interface NativeUnifiedADData {

    String getTitle();

    String getDesc();

    String getImgUrl();

    String getCTAText();

    int getAdPatternType();

    int getPictureWidth();

    int getPictureHeight();

    int getECPM();

    String getECPMLevel();

    void setBidECPM(int price);

    Map<String, Object> getExtraInfo();

    int getVideoDuration();

    int getVideoCurrentPosition();

    NativeUnifiedADAppMiitInfo getAppMiitInfo();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews);

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews, List<View> customClickViews);

    void bindImageViews(List<ImageView> imageViews, int defaultImageRes);

    void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener);

    void bindCTAViews(List<View> views);

    void setNativeAdEventListener(NativeADEventListener listener);

    void setNegativeFeedbackListener(NegativeFeedbackListener listener);

    void setDownloadConfirmListener(DownloadConfirmListener listener);

    void destroy();
}
