/*
 * Shares links and images through the WeChat SDK, and links through the Tencent QQ SDK, with the
 * bitmap helpers those shares need. An image share reads a bitmap saved by name in app-private
 * storage. It shrinks that bitmap into two JPEG byte arrays: one aimed at 600 KB for the image,
 * and a thumbnail with a longer side of 120 px aimed at 32 KB. It then sends a SendMessageToWX
 * request. Link shares use the bundled logo_2 drawable as the thumbnail. The install check only
 * shows a toast, so requests are still sent after it warns.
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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ShareUtil {

    public final static int SHARE_TYPE_1 = 1;
    public final static int SHARE_TYPE_2 = 2;
    public final static int SHARE_TYPE_3 = 3;

    /**
     * Toasts when WeChat is missing or its supported API is below the SDK's MIN_SDK_INT; it
     * returns nothing and blocks nothing.
     */
    public static void checkWxInstalled(Context context, IWXAPI iwxapi) {
        if (!iwxapi.isWXAppInstalled()) {
            Toast.makeText(context, "微信未安装", Toast.LENGTH_SHORT).show();
        } else if (iwxapi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
            Toast.makeText(context, "请更新至微信最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    // 分享链接到朋友圈
    public static void shareWebToTimeline(Context context, IWXAPI iwxapi, ShareMessageBean shareMessageBean) {
        shareWebpage(context, iwxapi, shareMessageBean.url, shareMessageBean.title, shareMessageBean.description, shareMessageBean.thumbPicUrl, SendMessageToWX.Req.WXSceneTimeline);
    }

    // 分享链接给好友
    public static void shareWebToSession(Context context, IWXAPI iwxapi, ShareMessageBean shareMessageBean) {
        shareWebpage(context, iwxapi, shareMessageBean.url, shareMessageBean.title, shareMessageBean.description, shareMessageBean.thumbPicUrl, SendMessageToWX.Req.WXSceneSession);
    }

    // 分享图片
    public static void shareImageToSession(Context context, IWXAPI iwxapi, ShareMessageBean shareMessageBean) {
        shareImage(context, iwxapi, shareMessageBean, SendMessageToWX.Req.WXSceneSession);
    }

    // 分享图片到朋友圈
    public static void shareImageToTimeline(Context context, IWXAPI iwxapi, ShareMessageBean shareMessageBean) {
        shareImage(context, iwxapi, shareMessageBean, SendMessageToWX.Req.WXSceneTimeline);
    }


    /**
     * Both compressions read rawBitmap, so it is recycled only after the thumbnail is built. If
     * the named file is missing, rawBitmap is null; an exception is then caught before sendReq and
     * nothing is sent.
     */
    public static void shareImage(Context context, IWXAPI iwxapi, ShareMessageBean shareMessageBean, int scene) {
        checkWxInstalled(context, iwxapi);
        try {
            // 原始图
            Bitmap rawBitmap = loadBitmapFromFile(context, shareMessageBean.rawBitmapFilePath);
            LogUtils.logWarningWithTag("dev", "raw file length :　" + measureBitmapSize(context, rawBitmap));
            // The limit is in KB, so the image bytes are aimed at 614400 bytes or less.
            byte[] rawBitmapBytes = compressToSizeLimit(context, rawBitmap, 600);

            WXImageObject localImgObj = new WXImageObject(rawBitmapBytes);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = localImgObj;

            // 设置缩略图
            byte[] ygImageData = compressThumbnail(context, rawBitmap, 32);
            msg.thumbData = ygImageData;
            rawBitmap.recycle();
            // 发送消息

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is the tag followed by the current milliseconds, so repeated
            // shares get distinct ids.
            req.transaction = appendTimestamp("img");
            req.message = msg;
            req.scene = scene;
            iwxapi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * A null or empty url does nothing beyond the install check. The title is set only when
     * non-empty, and the description is cut to its first 200 characters.
     */
    private static void shareWebpage(Context context, IWXAPI iwxapi, String url, String title, String description, String thumbUrl, int scene) {
        checkWxInstalled(context, iwxapi);
        if (!TextUtils.isEmpty(url)) {

            LogUtils.logWarningWithTag("dev", "shareToWxWebPage url: " + url);
            LogUtils.logWarningWithTag("dev", "shareToWxWebPage title: " + title);
            LogUtils.logWarningWithTag("dev", "shareToWxWebPage description: " + description);

            // 初始化一个WXWebpageObject对象
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);

            if (!TextUtils.isEmpty(title)) {
                msg.title = title;
            }
            if (!TextUtils.isEmpty(description)) {
                msg.description = description.length() > 200 ? description.substring(0, 200) : description;
            }
            // 填充缩略图
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_2);
            byte[] thumbByteArray = bitmapToBytes(bitmap, true);
            msg.thumbData = thumbByteArray;
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = appendTimestamp("webpage");
            req.message = msg;
            req.scene = scene;
            // 调用api接口发送数据到微信
            iwxapi.sendReq(req);
        }

    }

    /**
     * Encodes as JPEG quality 100; with needRecycle the bitmap is recycled after encoding and the
     * caller must not use it again.
     */
    private static byte[] bitmapToBytes(Bitmap bmp, boolean needRecycle) {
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

    /**
     * A null tag yields just the milliseconds.
     */
    private static String appendTimestamp(String str) {
        if (str == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return str + System.currentTimeMillis();
        }
    }

    public static void noOp() {
    }

    //=========for share img start


    public static Bitmap downloadBitmap(String urlStr) {
        // Every exception is caught, so a bad URL, a failed connection or an undecodable body all
        // return null.
        URL url;
        Bitmap bitmap = null;

        try {
            url = new URL(urlStr);
            URLConnection conn = url.openConnection();

            HttpURLConnection httpConn = (HttpURLConnection) conn;
            // The content length becomes the BufferedInputStream size. A missing or zero length
            // (-1 or 0) falls back to the default buffer size.
            int sum = httpConn.getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();

            BufferedInputStream buffer = sum > 0 ? new BufferedInputStream(is, sum) : new BufferedInputStream(is);

            bitmap = BitmapFactory.decodeStream(buffer);

            buffer.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * A null bitmap gives null. If the quality-100 encode is over ten times the limit, it is
     * encoded at quality 10, decoded and re-encoded at 100, keeping the coarse detail so the
     * result is smaller. The loop then tries quality 90, 80 … 10; if 10 still does not fit,
     * quality 1 is returned whatever its size. With sizeLimitKb 600 the first threshold is 6144000
     * bytes and the loop's is 614400.
     */
    public static byte[] compressToSizeLimit(Context context, Bitmap bmp, int sizeLimitKb) {
        if (bmp != null) {
            int quality = 100;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
            LogUtils.logWarningWithTag("dev", "raw byte[] size  : " + output.toByteArray().length);

            if (output.toByteArray().length > sizeLimitKb * 1024 * 10) {
                output.reset();
                bmp.compress(Bitmap.CompressFormat.JPEG, 10, output);
                // bmp now refers to the decoded low-quality copy, so the loop below encodes that
                // copy; the caller's bitmap is left for the caller to recycle.
                bmp = BitmapFactory.decodeByteArray(output.toByteArray(), 0, output.toByteArray().length);
                output.reset();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
                LogUtils.logWarningWithTag("dev", "raw byte[] size  : " + output.toByteArray().length);

            }

            while (output.toByteArray().length > sizeLimitKb * 1024) {
                output.reset();
                quality -= 10;
                if (quality == 0) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 1, output);
                    LogUtils.logWarningWithTag("dev", "byte[] size quality 1 : " + output.toByteArray().length);
                    break;
                } else {
                    bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
                }

                LogUtils.logWarningWithTag("dev", "byte[] size  : " + output.toByteArray().length);

            }
            return output.toByteArray();

        } else {
            return null;
        }
    }

    /**
     * Null gives null. Shrinks so the longer side is 120 px, then lowers JPEG quality from 100 in
     * steps of 10 until it fits sizeLimitKb, ending at quality 1 as compressToSizeLimit does. For
     * 1200x800, the sample size max(10, 6) = 10 is capped to 2; decoding gives 600x400 and scaling
     * gives 120x80.
     */
    public static byte[] compressThumbnail(Context context, Bitmap bmp, int sizeLimitKb) {
        if (bmp != null) {
            LogUtils.logWarningWithTag("dev", "原始的大小 : " + measureBitmapSize(context, bmp));
            int quality = 100;
            int preWidth = 120;
            int preHeight = 120;
            int srcWidth = bmp.getWidth();
            int srcHeight = bmp.getHeight();


            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The source is re-encoded at quality 80 so it can be decoded again with sampling and
            // RGB_565, which stores 2 bytes per pixel.
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, output);

            // 在后面的BitmapFactory.decodeByteArray方法中，设置
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = calcSampleSize(srcWidth, srcHeight, 120);
            // The cap allows at most a halving at decode time, and createScaledBitmap does the
            // rest. Sources under 120 px give 0, which BitmapFactory treats like 1.
            if (options.inSampleSize > 2) {
                options.inSampleSize = 2;
            }
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bmp = BitmapFactory.decodeByteArray(output.toByteArray(), 0, output.toByteArray().length, options);
            int[] resizeWithRatio = scaleDimensions(bmp.getWidth(), bmp.getHeight(), 120);
            preWidth = resizeWithRatio[0];
            preHeight = resizeWithRatio[1];
            // This can enlarge as well as shrink: a 60x40 source becomes 120x80.
            Bitmap preBitmap = Bitmap.createScaledBitmap(bmp, preWidth, preHeight, true);
            ByteArrayOutputStream output2 = new ByteArrayOutputStream();
            preBitmap.compress(Bitmap.CompressFormat.JPEG, quality, output2);
            while (output2.toByteArray().length > sizeLimitKb * 1024) {
                output2.reset();
                quality -= 10;
                if (quality == 0) {
                    preBitmap.compress(Bitmap.CompressFormat.JPEG, 1, output2);
                    break;
                } else {
                    preBitmap.compress(Bitmap.CompressFormat.JPEG, quality, output2);
                }
            }
            LogUtils.logWarningWithTag("dev", "byte size : " + output2.toByteArray().length);
            return output2.toByteArray();
        } else {
            return null;
        }
    }


    /**
     * Fits the longer side to maxDimension and scales the other side with integer division, so
     * 600x400 gives 120x80 and 400x600 gives 80x120; equal sides take the else branch. When both
     * sides are 0 the division throws and the square default is returned.
     */
    private static int[] scaleDimensions(final int width, final int height, final int maxDimension) {
        int[] dimensions = {maxDimension, maxDimension};
        try {
            if (width > height) {
                dimensions[0] = maxDimension;
                dimensions[1] = maxDimension * height / width;
            } else {
                dimensions[1] = maxDimension;
                dimensions[0] = maxDimension * width / height;
            }
        } catch (Exception e) {
        }
        LogUtils.logWarningWithTag("dev", " aa[0] : " + dimensions[0] + " aa[1] : " + dimensions[1]);
        return dimensions;
    }


    /**
     * How many whole times the larger side holds limitSize; 1200x800 over 120 gives 10. A
     * limitSize of 0 throws and returns 1.
     */
    private static int calcSampleSize(int srcWidth, int srcHeight, int limitSize) {
        int size = 1;
        try {
            int widthSize = srcWidth / limitSize;
            int heightSize = srcHeight / limitSize;
            size = Math.max(widthSize, heightSize);
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * Size in bytes of the bitmap as a quality-100 JPEG, measured by writing a temporary cache
     * file and deleting it. Returns -1 on any failure, including a null bitmap; this class only
     * logs it.
     */
    public static long measureBitmapSize(Context context, Bitmap bmp) {
        long len = -1;
        try {
            File f = new FileCache(context).getCacheFile("temp" + System.currentTimeMillis());
            try {
                BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(f));
                try {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.flush();
                } finally {
                    os.close();
                }
                len = f.length();
            } finally {
                f.delete();
            }
        } catch (Exception e) {
        }
        return len;
    }

    // 保存文件
    public static String saveBitmap(Context context, Bitmap bm, String picName) {
        // Writes a quality-100 JPEG to app-private file storage under picName, replacing any
        // existing file. Returns picName so loadBitmapFromFile can read it back by the same name,
        // or null if anything fails.
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            FileOutputStream fos = context.openFileOutput(picName, Context.MODE_PRIVATE);
            fos.write(stream.toByteArray());
            fos.close();
            return picName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap loadBitmapFromFile(Context context, String picName) {
        // picName is a bare file name in the app's files directory, as saveBitmap writes it; a
        // missing file is logged and gives null.
        LogUtils.logWarningWithTag("dev", "getRawBitmapFromImageFile path : " + picName);
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            fis = context.openFileInput(picName);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    //    ==========for share img end

    public static void shareToQQFriend(Activity activity, Tencent mTencent, IUiListener iUiListener, ShareMessageBean shareMessageBean) {
        // Friend sharing passes cflag 2.
        doShareToQQ(activity, mTencent, iUiListener, shareMessageBean, 2, 1);
    }

    public static void shareToQzone(Activity activity, Tencent mTencent, IUiListener iUiListener, ShareMessageBean shareMessageBean) {
        // Qzone sharing passes cflag 1.
        doShareToQQ(activity, mTencent, iUiListener, shareMessageBean, 1, 1);
    }

    public static void shareToQQFriendFlagged(Activity activity, Tencent mTencent, IUiListener iUiListener, ShareMessageBean shareMessageBean) {
        doShareToQQ(activity, mTencent, iUiListener, shareMessageBean, 2, 5);
    }

    public static void shareToQzoneFlagged(Activity activity, Tencent mTencent, IUiListener iUiListener, ShareMessageBean shareMessageBean) {
        doShareToQQ(activity, mTencent, iUiListener, shareMessageBean, 1, 5);
    }

    // flag 作为 cflag 传给 QQ；shareType 未使用
    private static void doShareToQQ(Activity activity, Tencent mTencent, IUiListener iUiListener, ShareMessageBean shareMessageBean, int flag, int shareType) {
        // summary and imageUrl are added only when non-empty; the other keys are always set.
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareMessageBean.title);

        if (!TextUtils.isEmpty(shareMessageBean.description)) {
            bundle.putString("summary", shareMessageBean.description);
        }
        bundle.putString("targetUrl", shareMessageBean.url);
        // saveQqLogo runs once for the check and again for the value, rewriting the same cache
        // file each time; a null path leaves imageLocalUrl out.
        if (!TextUtils.isEmpty(saveQqLogo(activity))) {
            bundle.putString("imageLocalUrl", saveQqLogo(activity));
        }
        if (!TextUtils.isEmpty(shareMessageBean.thumbPicUrl)) {
            bundle.putString("imageUrl", shareMessageBean.thumbPicUrl);
        }

        bundle.putString("appName", "示例应用");
        bundle.putInt("cflag", flag);
        mTencent.shareToQQ(activity, bundle, iUiListener);
    }

    /**
     * Writes the logo_2 drawable to a fixed cache file name and returns its absolute path, or null
     * if loading or saving throws.
     */
    private static String saveQqLogo(Context context) {
        try {
            Bitmap userIcon = ImageUtil.loadBitmapResource(context, R.drawable.logo_2);
            File f = new FileCache(context).getCacheFile("qxtlogoforqqdefaultpic");
            ImageUtil.saveBitmapToFile(userIcon, f.getAbsolutePath());
            return f.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
