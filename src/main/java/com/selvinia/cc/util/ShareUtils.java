/*
 * Packages share content for the WeChat and QQ SDKs and holds the bitmap helpers that make image
 * data small enough to send. The WeChat paths build a WXMediaMessage that carries either a web
 * page with the bundled logo as its thumbnail, or a JPEG image with a separate thumbnail, and pass
 * it to IWXAPI.sendReq. The image data comes from a network URL read on a background thread, or
 * from an app-private file written by createImageFileFromBitmap. The QQ paths fill a Bundle of
 * share keys and call Tencent.shareToQQ. Most methods catch their own exceptions and log them, so
 * failures are not reported to callers.
 */
package com.selvinia.cc.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.util.image.ImageUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ShareUtils {
    public final static int TYPE_WEBPAGE = 1;
    public final static int TYPE_VIDEO = 2;
    public final static int TYPE_IMG = 3;

    public ShareUtils() {
    }

    /**
     * 检测是否已安装微信以及微信版本是否支持
     */
    public static void checkWxValid(Context context, IWXAPI api) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "微信未安装", Toast.LENGTH_SHORT).show();
            return;
        }
        if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
            Toast.makeText(context, "请更新至微信最新版本", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * The Pyq and Hy wrappers differ only in the scene: Pyq posts to the Moments timeline
     * (WXSceneTimeline) and Hy sends to a chat (WXSceneSession).
     */
    public static void shareToWxPyqWebPage(Context context, IWXAPI api, ShareMessageBean data) {
        shareToWxWebPage(context, api, data.url, data.title, data.description, data.thumbPicUrl, SendMessageToWX.Req.WXSceneTimeline);
    }

    public static void shareToWxHyWebPage(Context context, IWXAPI api, ShareMessageBean data) {
        shareToWxWebPage(context, api, data.url, data.title, data.description, data.thumbPicUrl, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareToWxHyImg(Context context, IWXAPI api, ShareMessageBean data) {
        shareToWxImg(context, api, data, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareToWxPyqImg(Context context, IWXAPI api, ShareMessageBean data) {
        shareToWxImg(context, api, data, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Collect uses the same web-page message as the other wrappers but saves it to WeChat
     * favorites (WXSceneFavorite).
     */
    public static void shareToWxCollect(Context context, IWXAPI api, ShareMessageBean data) {
        shareToWxWebPage(context, api, data.url, data.title, data.description, data.thumbPicUrl, SendMessageToWX.Req.WXSceneFavorite);
    }

    /**
     * Picks the image source by bean.rawBitmapFilePath: when it is null, the image is downloaded
     * from bean.url on a new thread; otherwise it is read at once from the app-private file of
     * that name. Both paths send a full image capped near 600 KB and a thumbnail capped near 32
     * KB.
     */
    public static void shareToWxImg(final Context context, final IWXAPI api, final ShareMessageBean bean, int scene) {
        checkWxValid(context, api);
        try {

            if (bean.rawBitmapFilePath == null) {

                try {
                    // The download runs off the calling thread, so this method returns before the
                    // request is sent, and sendReq is then called from the worker thread.
                    new Thread(new Runnable() {
                        public void run() {
                            URL url1 = null;
                            try {
                                if (TextUtils.isEmpty(bean.url)) {
                                    return;
                                }

                                if (bean.url.startsWith("http") || bean.url.startsWith("https")) {
                                } else {
                                    bean.url = "https://" + bean.url;
                                }
                                url1 = new URL(bean.url);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                return;
                            }
                            try {
                                HttpURLConnection conn = (HttpURLConnection) url1
                                        .openConnection();
                                conn.setDoInput(true);
                                conn.connect();
                                InputStream is = conn.getInputStream();
                                Bitmap bitmap = BitmapFactory
                                        .decodeStream(is);
                                is.close();
                                bitmapSaveFileLength(context, bitmap);

                                WXImageObject imgObj = new WXImageObject(getRawBitmapSpecalSize(context, bitmap, 600));
                                WXMediaMessage msg = new WXMediaMessage();
                                msg.mediaObject = imgObj;
                                msg.thumbData = getThumbBitmap(context, bitmap, 32);
                                // Recycling has to wait until after both getRawBitmapSpecalSize
                                // and getThumbBitmap, because each of them compresses this same
                                // bitmap.
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("img");
                                req.message = msg;
                                req.scene = scene;
                                api.sendReq(req);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The path is opened with openFileInput, so it must be a plain file name in the
                // app's private files directory, such as the name that createImageFileFromBitmap
                // returns.
                Bitmap bitmap = getRawBitmapFromImageFile(context, bean.rawBitmapFilePath);
                DebugUtils.error("sharelog", "raw file length :　" + bitmapSaveFileLength(context, bitmap));
                WXImageObject imgObj = new WXImageObject(getRawBitmapSpecalSize(context, bitmap, 600));
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                msg.thumbData = getThumbBitmap(context, bitmap, 32);
                bitmap.recycle();
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = msg;
                req.scene = scene;
                api.sendReq(req);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void shareToWxWebPage(final Context context, IWXAPI api, String url, final String title, final String description, final String imageUrlRemote, final int scene) {
        try {
            checkWxValid(context, api);
            if (TextUtils.isEmpty(url)) {
                return;
            }

            DebugUtils.error("sharelog", "shareToWxWebPage url: " + url);
            DebugUtils.error("sharelog", "shareToWxWebPage title: " + title);
            DebugUtils.error("sharelog", "shareToWxWebPage description: " + description);


            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            if (!TextUtils.isEmpty(title)) {
                msg.title = title;
            }
            if (!TextUtils.isEmpty(description)) {
                // The description is cut to its first 200 characters, so a 250-character text
                // keeps characters 0 through 199.
                if (description.length() > 200) {
                    msg.description = description.substring(0, 200);
                } else {
                    msg.description = description;
                }
            }

            // The thumbnail is always the bundled logo_1_1 drawable; it is encoded by
            // bmpToByteArray, which also recycles the decoded logo.
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_1_1);
            byte[] thumpdata = bmpToByteArray(thumb, true);
            msg.thumbData = thumpdata;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = scene;
            api.sendReq(req);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Encodes as JPEG at quality 100. When needRecycle is true, the bitmap is recycled right after
     * compress, so the caller must not use it again.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static String buildTransaction(final String type) {
        // The transaction id is the type followed by the current time in milliseconds, for example
        // "webpage" plus the millisecond value; a null type gives just the number.
        return ((type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis());
    }

    public static Bitmap getBitMapFromUrl(String url) {

        Bitmap bitmap = null;
        try {
            URLConnection urlConnection = new URL(url).openConnection();
            HttpURLConnection conn = (HttpURLConnection) urlConnection;
            // Asking for the content length before connect() makes HttpURLConnection connect by
            // itself, so the explicit connect afterwards has no further effect.
            int byteLength = conn.getContentLength();
            conn.connect();
            InputStream inputStream = conn.getInputStream();
            // content length is -1 when the server does not send it
            BufferedInputStream bis = byteLength > 0
                    ? new BufferedInputStream(inputStream, byteLength)
                    : new BufferedInputStream(inputStream);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    /**
     * 返回指定大小 质量可接受的图片
     *
     * @param bitmap
     * @param maxKB
     * @return
     */
    public static byte[] getRawBitmapSpecalSize(Context context, Bitmap bitmap, int maxKB) {
        if (bitmap == null) return null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        DebugUtils.error("sharelog", "raw byte[] size  : " + baos.toByteArray().length);

        int options = 100;
        // The maxKB limit is in kilobytes. When the full-quality JPEG is more than ten times that
        // limit (for maxKB 600, over 6,144,000 bytes), the bitmap is first re-encoded at quality
        // 10 and decoded again, which removes detail before the step-down loop runs.
        if (baos.toByteArray().length > maxKB * 1024 * 10) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);
            bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            DebugUtils.error("sharelog", "raw byte[] size  : " + baos.toByteArray().length);
        }


        // Lowers quality by 10 on each pass (90, 80 … 10) until the data fits in maxKB*1024 bytes
        // (614,400 for 600). When quality would reach 0, one last encode at quality 1 is made and
        // kept even if it is still too large, so the result can exceed the limit.
        while (baos.toByteArray().length > maxKB * 1024) {
            baos.reset();
            options -= 10;
            if (options == 0) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 1, baos);
                DebugUtils.error("sharelog", "byte[] size quality 1 : " + baos.toByteArray().length);
                break;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            DebugUtils.error("sharelog", "byte[] size  : " + baos.toByteArray().length);
        }
        return baos.toByteArray();
    }


    /**
     * 返回缩略图数据，图片比例不变，长边缩放到120，并压缩到尽量不超过sizeOfKB
     *
     * @param bitmap
     * @param sizeOfKB
     * @return
     */
    public static byte[] getThumbBitmap(Context context, Bitmap bitmap, int sizeOfKB) {
        if (bitmap == null) return null;
        DebugUtils.error("sharelog", "原始的大小 : " + bitmapSaveFileLength(context, bitmap));
        // Encodes at quality 80 and decodes with inSampleSize, then scales to a long side of 120
        // and steps JPEG quality down until the data fits in sizeOfKB*1024 bytes (32,768 for 32).
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = getSampleSize(w, h, 120);
        // The sample size is capped at 2. A 1080x1920 source gives max(9, 16) = 16 from
        // getSampleSize, but it is decoded at 540x960, and createScaledBitmap does the rest of the
        // shrinking.
        if (opts.inSampleSize > 2) opts.inSampleSize = 2;
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. That is acceptable here,
        // since the result is re-encoded as JPEG anyway.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap2 = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, opts);
        int[] sizeofImg = getThumbPicSize(bitmap2.getWidth(), bitmap2.getHeight(), 120);
        Bitmap bitmap3 = Bitmap.createScaledBitmap(bitmap2, sizeofImg[0], sizeofImg[1], true);
        baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap3.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Uses the same step-down as getRawBitmapSpecalSize: quality 90, 80 … 10, and then a final
        // quality-1 encode that is returned whatever its size.
        while (baos.toByteArray().length > sizeOfKB * 1024) {
            baos.reset();
            options -= 10;
            if (options == 0) {
                bitmap3.compress(Bitmap.CompressFormat.JPEG, 1, baos);
                break;
            }
            bitmap3.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        DebugUtils.error("sharelog", "byte size : " + baos.toByteArray().length);
        return baos.toByteArray();
    }

    /**
     * calculate the inSampleSize required by BitmapFactory.Options
     *
     * @param reqMaxWidth  the width of the source image
     * @param reqMaxHeight the height of the source image
     * @param thanMaxSize  the wanted max side length
     * @return
     */
    private static int getSampleSize(int reqMaxWidth, int reqMaxHeight, int thanMaxSize) {
        int ret = 1;
        try {
            // Uses integer division, so sides smaller than thanMaxSize give 0, which BitmapFactory
            // treats as 1. A thanMaxSize of 0 throws ArithmeticException before the assignment,
            // and ret stays 1.
            ret = Math.max((reqMaxWidth / thanMaxSize), (reqMaxHeight / thanMaxSize));
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 计算缩略图分辨率（等比例压缩）,返回结果[0]为 宽度,[1]为高度
     */
    private static int[] getThumbPicSize(int reqMaxWidth, int reqMaxHeight, int maxSize) {
        int[] ret = {maxSize, maxSize};
        try {
            // Keeps the aspect ratio with the longer side set to maxSize; for 960x540, width is
            // 120 and height is 120*540/960 = 67, with the fraction truncated. A square image
            // takes the else branch and gets 120x120. If a division throws, ret stays at maxSize
            // by maxSize.
            if (reqMaxWidth > reqMaxHeight) {
                ret[0] = maxSize;
                ret[1] = maxSize * reqMaxHeight / reqMaxWidth;
            } else {
                ret[1] = maxSize;
                ret[0] = maxSize * reqMaxWidth / reqMaxHeight;
            }
        } catch (Exception e) {
        }
        DebugUtils.error("sharelog", " MEAccountOpenBean[0] : " + ret[0] + " MEAccountOpenBean[1] : " + ret[1]);
        return ret;
    }

    /**
     * 计算一个bitmap保存为JPEG文件后占用的大小
     *
     * @param bitmap
     * @return the length of file
     */
    public static long bitmapSaveFileLength(Context context, Bitmap bitmap) {
        // Returns -1 when any step fails, such as a null bitmap or a file that cannot be written;
        // the temporary file is deleted on both the success and failure paths.
        long reLenth = -1;
        File file = null;
        try {
            FileCache fileCache = new FileCache(context);
            // Adding the current millisecond time to the name keeps calls in different
            // milliseconds from writing to the same temporary file.
            file = fileCache.getFile("temp" + System.currentTimeMillis());
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            reLenth = file.length();
            file.delete();
        } catch (Exception e) {
            if (file != null) {
                file.delete();
            }
        }
        return reLenth;
    }


    /**
     * 创建 image 文件，并将内容保存
     *
     * @param bitmap
     * @return 返回fileName
     */
    public static String createImageFileFromBitmap(Context context, Bitmap bitmap, String fileName) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // MODE_PRIVATE overwrites any file of the same name. On any exception the method
            // returns null instead of the name, so callers can test for null to see whether the
            // write succeeded.
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(baos.toByteArray());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            fileName = null;
        }
        return fileName;
    }

    public static Bitmap getRawBitmapFromImageFile(Context context, String path) {
        DebugUtils.error("sharelog", "getRawBitmapFromImageFile path : " + path);
        Bitmap bitmap = null;
        try {
            InputStream in = context.openFileInput(path);
            try {
                // Returns null if the file cannot be opened; BitmapFactory.decodeStream also
                // returns null if the data is not an image.
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * The fifth argument is the cflag value, 2 for friends and 1 for QQ zone. The last argument is
     * the type, 1 for the default share and 5 for an image share.
     */
    public static void shareToQQHyDefault(Activity activity, Tencent mTencent, IUiListener listener, ShareMessageBean bean) {
        shareToQQDefault(activity, mTencent, listener, bean, 2, 1);
    }

    public static void shareToQQSpaceDefault(Activity activity, Tencent mTencent, IUiListener listener, ShareMessageBean bean) {
        shareToQQDefault(activity, mTencent, listener, bean, 1, 1);
    }

    public static void shareToQQHyImg(Activity activity, Tencent mTencent, IUiListener listener, ShareMessageBean bean) {
        shareToQQDefault(activity, mTencent, listener, bean, 2, 5);
    }

    public static void shareToQQSpaceImg(Activity activity, Tencent mTencent, IUiListener listener, ShareMessageBean bean) {
        shareToQQDefault(activity, mTencent, listener, bean, 1, 5);
    }

    public static void shareToWxVideo() {
    }

    /**
     * @param mTencent
     * @param listener
     * @param bean
     * @param flag     好友分享为2，QQ空间分享为1
     * @param type     默认为1，图片为5；请求类型固定按默认分享
     */
    private static void shareToQQDefault(Activity activity, Tencent mTencent, IUiListener listener, ShareMessageBean bean, int flag, int type) {
        Bundle params = new Bundle();
        // req_type is always 1, whatever type is passed, so every QQ share is built as the default
        // share with a title, a target URL and images.
        params.putInt("req_type", 1);
        params.putString("title", bean.title);
        if (!TextUtils.isEmpty(bean.description)) {
            params.putString("summary", bean.description);
        }
        params.putString("targetUrl", bean.url);
        // Each call to getLogoAbosolutePathForQQ writes the logo to the cache file again, and this
        // line calls it twice. The imageLocalUrl key is left out when it returns null.
        if (!TextUtils.isEmpty(getLogoAbosolutePathForQQ(activity))) {
            params.putString("imageLocalUrl", getLogoAbosolutePathForQQ(activity));
        }
        // imageUrl is added only when the bean has a remote thumbnail URL; both this key and
        // imageLocalUrl can be present in the same Bundle.
        if (!TextUtils.isEmpty(bean.thumbPicUrl)) {
            params.putString("imageUrl", bean.thumbPicUrl);
        }
        params.putString("appName", "示例应用");

        params.putInt("cflag", flag);
        mTencent.shareToQQ(activity, params, listener);
    }

    /**
     * Decodes the logo_1 drawable and saves it under a fixed name in the FileCache folder, then
     * returns that file's absolute path; on any exception it returns null.
     */
    private static String getLogoAbosolutePathForQQ(Context context) {
        String ret = null;
        try {
            Bitmap map = ImageUtil.readBitmapResId(context, R.drawable.logo_1);
            FileCache fileCache = new FileCache(context);
            File file = fileCache.getFile("qxtlogoforqqdefaultpic");
            ImageUtil.saveImage(map, file.getAbsolutePath());
            ret = file.getAbsolutePath();
        } catch (Exception e) {
        }
        return ret;
    }
}
