/*
 * Image helpers for the app, all static. They build image-service URLs for contact heads and group
 * icons and store those URLs in LitePal rows. They also decode, downscale, crop and rotate bitmaps
 * into JPEG cache files, save pictures into the system media store, and show images through
 * Universal Image Loader, preferring a local file when one exists. Chat images go through
 * getImageData, which fixes orientation, writes a downscaled copy, then makes a thumbnail sized by
 * getChatThumbBitmapMaxSize. The shared state is the Time singleton: its timestamp goes into every
 * head or group URL as the ts parameter, so calling set() makes every URL built afterwards differ
 * from those built before.
 */
package com.selvinia.cc.util.image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ImageTaskParam;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.ui.observer.SquareClassUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.FileUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.ResourceUtil;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.LitePal;

/**
 * Image工具
 */
public class ImageUtil {

    /**
     * Lazily created holder of a millisecond timestamp string used as the ts query value.
     * Successive head and group URLs match until set() is called, and differ after it.
     */
    public static class Time {
        private static Time instance = null;
        /**
         * Starts as the creation time, which is the moment getInstance is first called, not when
         * the app starts.
         */
        private String tag = "" + new Date().getTime();

        private Time() {
        }

        public static Time getInstance() {
            if (instance == null) {
                instance = new Time();
            }
            return instance;
        }

        public String get() {
            return tag;
        }

        /**
         * Only URLs built after this call carry the new value. URLs already handed out or stored
         * keep the old one.
         */
        public void set() {
            tag = "" + new Date().getTime();
        }
    }

    /**
     * 清空图片的内存缓存
     */
    public static void clearImageData() {
        // Only Universal Image Loader's memory cache is emptied. Its disk cache is left as is.
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * 加载七牛头像图片
     *
     * @param ccid
     * @param px
     * @return url
     */
    public static String getQiniuHeadUrl(String ccid, int px) {
        // Passing true means the URL always carries the current ts and is always written back into
        // the contact row when one exists.
        return getQiniuHeadUrlDataBase(ccid, px, true);
    }

    /**
     * 加载七牛头像图片
     *
     * @param ccid
     * @param px
     * @return url
     */
    public static String getQiniuHeadUrlDataBase(String ccid, int px, boolean isChange) {
        String url = "http://face.cdn.example/" + ccid + "?";
        try {
            Contactinfo contactinfo = MessageUtil.getContactInfoByccid(ccid);
            if (contactinfo != null) {
                // Empty stored url forces the ts branch, so after this step isChange alone decides
                // the ts and the database write below.
                if (StringUtil.isEmpty(contactinfo.getUrl())) {
                    isChange = true;
                }
                if (isChange) {
                    url += ("ts=" + Time.getInstance().get() + "&");
                }
                url += ("imageMogr2/auto-orient/interlace/1/thumbnail/!" + px + "x" + px +
                        "r/gravity/Center/crop/" + px + "x" + px);
                if (StringUtil.isEmpty(contactinfo.getUrl()) || isChange) {
                    contactinfo.setUrl(url);
                    ContentValues values = new ContentValues();
                    values.put("url", url);
                    // Updates every Contactinfo row whose ccid matches, not only the object read
                    // above.
                    LitePal.updateAll(Contactinfo.class, values, "ccid=?", contactinfo.getCcid());
                }
            } else {
                url += ("ts=" + Time.getInstance().get() + "&");
                url += ("imageMogr2/auto-orient/interlace/1/thumbnail/!" + px + "x" + px
                        + "r/gravity/Center/crop/" + px + "x" + px);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally swallows any exception. The caller then gets the URL as far
            // as it was built, for example only host, ccid and "?" if the contact lookup threw.
            return url;
        }

    }

    /**
     * 加载七牛分组图片
     *
     * @param gid
     * @param px
     * @return url
     */
    public static String getQiniuGroupIconUrl(String gid, int px) {
        return getQiniuGroupIconUrl(gid, px, true);
    }

    /**
     * 加载七牛分组图片
     *
     * @param gid
     * @param px
     * @return url
     */
    public static String getQiniuGroupIconUrl(String gid, int px, boolean isChange) {
        String url = "http://group.cdn.example/" + gid + "?";
        if (isChange) {
            url += ("ts=" + Time.getInstance().get() + "&");
        }
        url += ("imageMogr2/auto-orient/interlace/1/thumbnail/!" + px + "x" + px
                + "r/gravity/Center/crop/" + px + "x" + px);
        Mygroup mygroup = MessageUtil.getGroupBygid(gid);
        if (mygroup != null) {
            if (StringUtil.isEmpty(mygroup.getUrl()) || isChange) {
                mygroup.setUrl(url);
                ContentValues values = new ContentValues();
                values.put("url", url);
                // LitePal's conditions form: the first element is the where clause and the second
                // is its argument.
                String[] where = new String[]{"gid=?", mygroup.getGid()};
                LitePal.updateAll(Mygroup.class, values, where);
            }
            // After setUrl this is the new URL; when the update branch was skipped it is the older
            // stored one.
            url = mygroup.getUrl();
        }
        return url;
    }

    /**
     * 加载七牛图片
     *
     * @param qiNiuUrl 七牛 BUCKET api
     * @param qiNiuKey 七牛保存key
     * @return url
     */
    public static String getQiniuUploadUrl(String qiNiuUrl, String qiNiuKey) {
        // The bucket name becomes the host prefix and the key the path, with no encoding of
        // either.
        return "http://" + qiNiuUrl + ".cdn.example/" + qiNiuKey;
    }


    public static boolean saveImage(Bitmap bitmap, String path) {
        // Quality 100, the highest JPEG setting Bitmap.compress accepts.
        return saveImage(bitmap, path, false, 100);
    }

    /**
     * Compresses the bitmap as JPEG at quality options (0–100) into memory, then writes the bytes
     * to path, creating the file if missing. The bitmap is left unrecycled. Returns true after
     * both streams are flushed and closed; any exception closes the file stream and returns false.
     */
    public static boolean saveImage(Bitmap bitmap, String path, boolean isMax, int options) {
        FileOutputStream fos = null;
        try {
            // Creates the external storage root when it is missing. The parent folders of path
            // itself are not created here.
            File fileFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            File thumbFile = new File(path);
            if (!thumbFile.exists()) {
                thumbFile.createNewFile();
            }
            fos = new FileOutputStream(path);
            // The whole JPEG is built in memory first, so the file is only opened for writing
            // bytes that already exist.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = options;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            DebugUtils.error("options:" + options);
            baos.writeTo(fos);
            baos.flush();
            baos.close();
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            System.gc();
        }
        return false;
    }

    /**
     * Decodes a raw resource as RGB_565, two bytes per pixel instead of four for ARGB_8888, and
     * wraps it in a BitmapDrawable. Returns null when the stream does not decode.
     */
    public static Drawable readBitmapResIdToDrawable(Context context,
                                                     int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bmp = BitmapFactory.decodeStream(is, null, options);
        if (bmp != null) {
            BitmapDrawable ret = new BitmapDrawable(bmp);
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            return ret;
        }
        return null;
    }

    /**
     * Same decoding as the drawable variant, but the stream is closed before the null check and
     * the bare bitmap is returned.
     */
    public static Bitmap readBitmapResId(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bmp = BitmapFactory.decodeStream(is, null, options);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bmp != null) {
            return bmp;
        }
        return null;
    }

    /**
     * Decodes a file as RGB_565. Returns null when the path is not a regular file, when decoding
     * fails, or on OutOfMemoryError. A file that decodes to null or throws an Exception is deleted
     * from disk, so callers may lose the source file; an OutOfMemoryError leaves it in place.
     */
    public static Bitmap readBitmap565FromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        FileInputStream is = null;
        Bitmap bmp = null;
        File fileBitmapin = new File(path);
        if (fileBitmapin.isFile()) {// 判断文件是否存在
            try {
                File picFile = new File(path);
                is = new FileInputStream(picFile);
                bmp = BitmapFactory.decodeStream(is, null, options);
                if (bmp == null) {
                    // 无法解码的文件直接删除
                    fileBitmapin.delete();
                }
            } catch (OutOfMemoryError e) {
                bmp = null;
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
                fileBitmapin.delete();
            } finally {
                try {
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bmp;
    }

    /**
     * Chat image pipeline. It creates an empty cache .jpg, gets a correctly oriented file, then
     * writes a downscaled copy into the cache file. If that copy is written, a thumbnail is made
     * from the oriented file: imagePath is the thumbnail, or the downscaled copy when thumbnailing
     * fails, and bigPath is the oriented file. If the copy fails, both paths are the oriented
     * file. A missing source returns an empty ImageTaskParam.
     */
    public static ImageTaskParam getImageData(Context context, String sourcePath, String cacheName, float times) {
        ImageTaskParam map = new ImageTaskParam();
        boolean isHasFile = new File(sourcePath).isFile();
        if (isHasFile) {
            // Made before anything else, so an empty timestamped .jpg exists even when it later
            // goes unused.
            String cachePath = ImageUtil.createCacheImageFile();

            // Returns either a new rotated file in the FileCache or the source file unchanged.
            File filepath = ImageUtil.checkBitmapDegree(context, new File(sourcePath));
            String bitmapPath;
            if (filepath != null) {
                bitmapPath = filepath.getPath();
                DebugUtils.error("chat path:" + filepath.length() + ";" + bitmapPath);
            } else {
                bitmapPath = new FileCache(context).getFile(sourcePath).getPath();
            }
            boolean isBigImage = ImageUtil.createLargeThumbImage(bitmapPath, cacheName, times, cachePath);
            if (isBigImage) {
                String imagePath = ImageUtil.createThumbImageFile(cacheName);
                boolean saveImage = ImageUtil.saveChatThumbBitmap(bitmapPath, imagePath, map, times);
                if (saveImage) {
                    map.imagePath = imagePath;
                } else {
                    map.imagePath = cachePath;
                }
                map.bigPath = bitmapPath;
            } else {
                map.imagePath = bitmapPath;
                map.bigPath = bitmapPath;
            }
        }
        return map;
    }

    /**
     * Decodes the image in full to learn its size and confirm it is decodable, then decodes again
     * with a sample size and saves the result to toPath at quality 100. If one side exceeds three
     * times the other, no sampling is applied. Otherwise the factor is the longer side over 960,
     * rounded to three decimals. For 4000x3000 that is 4.167, so inSampleSize 4 and 1000x750 is
     * written. For 3000x2000 it is 3.125, so 3, which the decoder rounds down to 2, giving
     * 1500x1000. Returns false on decode failure, exception or OutOfMemoryError.
     */
    public static boolean createLargeThumbImage(String imagePath, String cacheName,
                                                float times, String toPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        options.inInputShareable = true;
        options.inPurgeable = true;
        options.inTempStorage = new byte[16 * 1024];
        FileInputStream fs = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            if (bitmap != null) {
                boolean isBig = false;
                float imageWidth = options.outWidth;
                float imageHeight = options.outHeight;
                float scaleFactor;
                // Float division, so 1000x300 (ratio 3.33) counts as elongated and keeps full
                // resolution.
                if (imageWidth / imageHeight > 3f
                        || imageHeight / imageWidth > 3f) {
                    isBig = true;
                    scaleFactor = 1;
                } else {
                    float nWmax = 960;
                    float nHmax = 960;
                    if (imageWidth > imageHeight) {
                        scaleFactor = Math.round(imageWidth / nWmax * 1000) / 1000f;
                    } else {
                        scaleFactor = Math.round(imageHeight / nHmax * 1000) / 1000f;
                    }
                }
                // Factors of 1 or less leave inSampleSize at its default, so images up to 960 on
                // the long side are copied at full size.
                if (scaleFactor > 1) {
                    options.inSampleSize = Math.round(scaleFactor);
                }
                fs = new FileInputStream(new File(imagePath));

                // Reuses the same options, so outWidth and outHeight are overwritten with the
                // sampled size.
                Bitmap scaleBitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options);
                // The full-size decode is freed only after the second decode, so both bitmaps are
                // in memory together for a moment.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (scaleBitmap != null) {
                    boolean success = saveImage(scaleBitmap, toPath, isBig, 100);
                    if (!scaleBitmap.isRecycled()) {
                        scaleBitmap.recycle();
                    }
                    return success;
                }
            }
        } catch (OutOfMemoryError er) {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same sizing rules as createLargeThumbImage; isChange only chooses JPEG quality 85 instead of
     * 100 for the written copy.
     */
    public static boolean createLargeThumbImageNew(String imagePath, String cacheName,
                                                   float times, String toPath, boolean isChange) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        options.inInputShareable = true;
        options.inPurgeable = true;
        options.inTempStorage = new byte[16 * 1024];
        FileInputStream fs = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            if (bitmap != null) {
                boolean isBig = false;
                float imageWidth = options.outWidth;
                float imageHeight = options.outHeight;
                float scaleFactor;
                if (imageWidth / imageHeight > 3f
                        || imageHeight / imageWidth > 3f) {
                    isBig = true;
                    scaleFactor = 1;
                } else {
                    float nWmax = 960;
                    float nHmax = 960;
                    if (imageWidth > imageHeight) {
                        scaleFactor = Math.round(imageWidth / nWmax * 1000) / 1000f;
                    } else {
                        scaleFactor = Math.round(imageHeight / nHmax * 1000) / 1000f;
                    }
                }
                if (scaleFactor > 1) {
                    options.inSampleSize = Math.round(scaleFactor);
                }
                fs = new FileInputStream(new File(imagePath));

                Bitmap scaleBitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (scaleBitmap != null) {
                    boolean success = isChange ? saveImage(scaleBitmap, toPath, isBig, 85) : saveImage(scaleBitmap, toPath, isBig, 100);
                    if (!scaleBitmap.isRecycled()) {
                        scaleBitmap.recycle();
                    }
                    return success;
                }
            }
        } catch (OutOfMemoryError er) {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same flow as getImageData but downscales through createLargeThumbImageNew, passing isChange
     * on. Any exception is printed and the map is returned with whatever fields were set.
     * Orientation is still fixed through checkBitmapDegree.
     */
    public static ImageTaskParam getImageDataNew(Context context, String sourcePath, String cacheName, float times, boolean isChange) {
        ImageTaskParam map = new ImageTaskParam();
        try {
            boolean isHasFile = new File(sourcePath).isFile();
            if (isHasFile) {
                String cachePath = ImageUtil.createCacheImageFile();
                File filepath = ImageUtil.checkBitmapDegree(context, new File(sourcePath));
                String bitmapPath;
                if (filepath != null) {
                    bitmapPath = filepath.getPath();
                } else {
                    bitmapPath = new FileCache(context).getFile(sourcePath).getPath();
                }
                boolean isBigImage = ImageUtil.createLargeThumbImageNew(bitmapPath, cacheName, times, cachePath, isChange);
                if (isBigImage) {
                    String imagePath = ImageUtil.createThumbImageFile(cacheName);
                    boolean saveImage = ImageUtil.saveChatThumbBitmap(bitmapPath, imagePath, map, times);
                    if (saveImage) {
                        map.imagePath = imagePath;
                    } else {
                        map.imagePath = cachePath;
                    }
                    map.bigPath = bitmapPath;
                } else {
                    map.imagePath = bitmapPath;
                    map.bigPath = bitmapPath;
                }
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 只创建小图
     */
    public static String createThumbImage(String imagePath, String cacheName,
                                          float timesThumbBitmp) {
        ImageTaskParam map = new ImageTaskParam();
        String imagePathTh = createThumbImageFile(cacheName);
        boolean isBig = saveChatThumbBitmap(imagePath, imagePathTh, map,
                timesThumbBitmp);
        if (isBig) {
            return imagePathTh;
        }
        return "";
    }

    /**
     * 只创建小图
     */
    public static String createThumImage(String imageUrl, float sizeRatio) {
        ImageTaskParam map = new ImageTaskParam();
        String url = createThumbImageFile("");
        if (saveChatThumbBitmap(imageUrl, url, map, sizeRatio)) {
            return url;
        }
        return imageUrl;
    }

    /**
     * Path is IMAGE_PATH directly followed by the current milliseconds and ".jpg". Two calls in
     * the same millisecond give the same path, and the existing file is reused. A failed
     * createNewFile is only printed, and the path is still returned.
     */
    public static String createCacheImageFile() {
        String cachePath;
        File cacheFile = new File(MessageConstants.IMAGE_PATH);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        cachePath = MessageConstants.IMAGE_PATH + System.currentTimeMillis()
                + ".jpg";
        File file = new File(cachePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cachePath;
    }

    /**
     * With external storage, a non-empty cacheName gets its own subfolder under IMAGE_PATH holding
     * a timestamped .cache file; an empty one puts the file straight in IMAGE_PATH. Without
     * external storage it only creates a folder named from the app cache path plus a timestamp,
     * and returns an empty string.
     */
    private static String createThumbImageFile(String cacheName) {

        File cacheFile;
        String cacheUrl = MessageConstants.IMAGE_PATH;
        String imagePath = "";
        if (FileUtils.isSdCard()) {
            if (!StringUtil.isEmpty(cacheName)) {
                imagePath = cacheUrl + cacheName;
                cacheFile = new File(imagePath);
                imagePath = imagePath + "/" + System.currentTimeMillis()
                        + ".cache";
            } else {
                imagePath = cacheUrl + System.currentTimeMillis()
                        + ".cache";
                cacheFile = new File(cacheUrl);
            }
        } else {
            cacheFile = new File(XwgcApplication.getInstance()
                    .getApplicationContext().getCacheDir()
                    .getAbsolutePath() + System.currentTimeMillis()
                    + ".cache");
            imagePath = "";
        }
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        File thumbFile = new File(imagePath);
        if (!thumbFile.exists()) {
            try {
                thumbFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imagePath;
    }

    /**
     * Writes a chat thumbnail of from into to and records its display size and crop type in map.
     * The limit nHMax is 400 times sizeRatio. Images smaller than the limit on both sides keep
     * full resolution but get a display size scaled up to it. Larger ones are sampled, and
     * strongly elongated ones are first cut to a square-ish piece from the top-left corner.
     * Returns true only when a bitmap was written. An Exception sets a 200x200 size and returns
     * false.
     */
    public static boolean saveChatThumbBitmap(String from, String to,
                                              ImageTaskParam map, float sizeRatio) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = null;
        FileInputStream fs = null;
        InputStream bais = null;
        ByteArrayOutputStream baos = null;
        try {
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            options.inInputShareable = true;
            options.inPurgeable = true;
            options.inTempStorage = new byte[16 * 1024];
            File file = new File(from);
            if (!file.isFile()) {
                return false;
            }
            float nHMax = getChatThumbBitmapMaxSize(sizeRatio);
            // Full decode kept because the crop branches cut pieces out of this bitmap.
            bitmap = BitmapFactory.decodeFile(from, options);

            // Both sides strictly under the limit. For nHMax 400, a 300x200 image records 400x266,
            // since the longer side is scaled up to 400. A square image leaves the map sizes
            // unset.
            if (options.outHeight < nHMax && options.outWidth < nHMax) {
                if (options.outHeight > options.outWidth) {
                    float m = nHMax / options.outHeight;
                    map.imageHeight = (int) nHMax;
                    map.imageWidth = (int) (options.outWidth * m);
                } else if (options.outWidth > options.outHeight) {
                    float m = nHMax / options.outWidth;
                    map.imageHeight = (int) (options.outHeight * m);
                    map.imageWidth = (int) nHMax;
                }
                if (bitmap != null) {
                    // This quality 100 write is followed by the quality 80 write further down,
                    // which overwrites it.
                    saveImage(bitmap, to, false, 100);
                }
            } else {
                int sampleSize;
                int width = options.outWidth;
                if (options.outWidth < options.outHeight) {
                    width = options.outHeight;
                }
                float cutWidth = 100;
                float cutHeight;
                // Integer division, so only ratios of 4 or more count: 1600x400 is 4 and is cut;
                // 1560x400 is 3 and is sampled whole.
                if (options.outWidth / options.outHeight > 3) {
                    // Float math gives back about outHeight, so the cut is as wide as the image is
                    // tall, but never narrower than 100.
                    float cutSize = options.outHeight / nHMax * nHMax;
                    if (!(cutSize < 100)) {
                        cutWidth = cutSize;
                    }
                    sampleSize = Math.round(cutWidth / nHMax);
                    cutHeight = 0;
                } else {
                    if (options.outHeight / options.outWidth > 3) {
                        float cutSize = options.outWidth / nHMax * nHMax;
                        if (!(cutSize < 100)) {
                            cutWidth = cutSize;
                        }
                        sampleSize = Math.round(cutWidth / nHMax);
                        // For tall images the cut height takes the computed size and the cut width
                        // is cleared by the line below, so the cut is made on the other axis.
                        cutHeight = cutWidth;
                    } else {
                        sampleSize = Math.round(width / nHMax);
                        cutHeight = 0;
                    }
                    cutWidth = 0;
                }
                // 采样率至少为1，且取偶数
                if (sampleSize < 1) {
                    sampleSize = 1;
                } else if (sampleSize % 2 == 1) {
                    sampleSize++;
                }
                options.inSampleSize = sampleSize;
                if (cutWidth > 0) {
                    Bitmap adjustBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) cutWidth, options.outHeight);
                    baos = new ByteArrayOutputStream();
                    adjustBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    // The cut piece is re-encoded and decoded again, because inSampleSize only
                    // takes effect while decoding.
                    bais = new ByteArrayInputStream(baos.toByteArray());
                    bitmap = BitmapFactory.decodeStream(bais, null, options);
                    map.type = 1;
                } else if (cutHeight > 0) {
                    Bitmap adjustBitmap = Bitmap.createBitmap(bitmap, 0, 0, options.outWidth, (int) cutHeight);
                    baos = new ByteArrayOutputStream();
                    adjustBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    bais = new ByteArrayInputStream(baos.toByteArray());
                    bitmap = BitmapFactory.decodeStream(bais, null, options);
                    map.type = 2;
                } else {
                    fs = new FileInputStream(file);
                    bitmap = BitmapFactory
                            .decodeFileDescriptor(fs.getFD(), null, options);
                }
                // Reads the size from the last decode, which is the sampled size that was actually
                // written.
                map.imageWidth = options.outWidth;
                map.imageHeight = options.outHeight;
            }
            if (bitmap == null) {
                return false;
            }
            saveImage(bitmap, to, false, 80);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return true;
        } catch (Exception e) {
            // 出错时使用默认缩略图尺寸
            map.imageWidth = 200;
            map.imageHeight = 200;
        } catch (OutOfMemoryError o) {
            System.gc();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (fs != null) {
                    fs.close();
                } else if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bais != null) {
                    try {
                        bais.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fs != null) {
                    try {
                        fs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * First decodes only the bounds to pick a sample size. The size is set only when both sides
     * exceed the targets, and it is the ratio of the image's shorter side to its target. For
     * 3000x4000 with targets 600x800 both ratios are 5, which the decoder rounds down to 4.
     * Returns null for a missing or empty file, or on any exception, including a failed second
     * decode.
     */
    public static Bitmap getNewWidHeightImag(String url, int newWidth,
                                             int newHeight) {
        File file = new File(url);
        if (file.exists() && file.length() > 0) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                // With inJustDecodeBounds set, no pixels are allocated and only outWidth and
                // outHeight are filled.
                Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream, null,
                        options);
                fileInputStream.close();
                int wid = options.outWidth;
                int height = options.outHeight;
                DebugUtils.error("===options=== wid||height" + wid + "|" + height);
                int samplesize = 1;
                int widthRate = Math.round(((float) wid / newWidth));
                int heightRate = Math.round(((float) height / newHeight));

                if (wid > newWidth && height > newHeight) {
                    if (wid < height) {
                        samplesize = widthRate;
                    } else {
                        samplesize = heightRate;
                    }
                    DebugUtils.error("===samplesize-->" + samplesize);
                }

                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inJustDecodeBounds = false;
                options2.inSampleSize = samplesize;
                bitmap = BitmapFactory
                        .decodeFile(url, options2);

                DebugUtils.error("===newwidth-->" + newWidth + "||  ==new height-->" + newHeight + "  " +
                        "after bitmap wid-->" + bitmap.getWidth() + "   ||bitmap height-->" + bitmap.getHeight());

                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /*
     * 根据图片路径获取指定宽高的位图
     */
    public static Bitmap getSpecifiedBitmap(String url, int reqWidth,
                                            int reqHeight) {
        Bitmap src = null;
        Bitmap dst = null;
        try {
            InputStream is = new FileInputStream(new File(url));
            try {
                src = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
            int width = src.getWidth();
            int height = src.getHeight();
            int l;
            int t;
            int r;
            int b;

            l = t = 0;
            r = width;
            b = height;
            int min = Math.min(width, height);
            if (min > reqWidth) {
                float ratio = Math.max((float) reqWidth / (float) width,
                        (float) reqHeight / (float) height);
                Matrix m = new Matrix();
                m.postScale(ratio, ratio);
                dst = Bitmap.createBitmap(src, l, t, r, b, m, true);
                // createBitmap can hand back the source itself; it is only recycled when a new
                // bitmap was made.
                if (dst != src) {
                    src.recycle();
                    System.gc();
                }
            } else {
                dst = src;
            }
            return dst;
        } catch (Exception e0) {
            e0.printStackTrace();
        } catch (OutOfMemoryError e0) {

        }

        if (src != null) {
            src.recycle();
        }
        if (dst != null) {
            dst.recycle();
        }
        System.gc();
        return null;
    }

    /**
     * Writes a quality 100 JPEG to the FileCache image file for fileName. On success it recycles
     * mBitmap, so the caller must not draw or reuse it afterwards. On IOException it returns false
     * and leaves the bitmap alive.
     */
    public static boolean saveBitmap2File(Context context, String fileName,
                                          Bitmap mBitmap) {

        FileCache mFileCache = new FileCache(context);
        File file = mFileCache.getImageFile(context, fileName);
        BufferedOutputStream bos = null;
        try {
            DebugUtils.error("file:" + new Gson().toJson(file) + "；" + file.exists());
            bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            mBitmap.recycle();
            System.gc();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return false;
    }



    /**
     * Like saveBitmap2File but goes through FileCache.getFile, takes the JPEG quality as level and
     * reports no result. The bitmap is recycled only when the write succeeds.
     */
    public static void saveBitmap2File2(Context context, String new_pic_name,
                                        Bitmap mBitmap, int level) {

        FileCache whiteboardCache = new FileCache(context);
        File file = whiteboardCache.getFile(new_pic_name);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            mBitmap.compress(Bitmap.CompressFormat.JPEG, level, bos);
            bos.flush();
            bos.close();
            mBitmap.recycle();
            System.gc();
        } catch (IOException e) {
            e.printStackTrace();
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

    }

    /**
     * Thumbnail limit in pixels: a factor of 1.5 gives 600.
     */
    public static float getChatThumbBitmapMaxSize(float mTimesThumbBitmap) {
        return 400f * mTimesThumbBitmap;
    }

    /**
     * Predicts the thumbnail size without allocating pixels and returns it as a JSON array text
     * "[width,height]". It uses the same sample size rule as saveChatThumbBitmap but no cropping.
     * For 1200x900 with factor 1 the sample is round(3) = 3, raised to 4, giving "[300,225]". For
     * 2000x400 it is 1, raised to 2, giving "[1000,200]".
     */
    public static String getImageWidthHeight(String path, float mTimesThumbBitmap) {
        JSONArray object = new JSONArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        final float nHMax = ImageUtil.getChatThumbBitmapMaxSize(mTimesThumbBitmap);
        //Decode image size only decoding boundary is null
        options.inJustDecodeBounds = true;
        BitmapFactory
                .decodeFile(path, options);
        DebugUtils.error("Bitmap Height == " + options.outHeight + "===width==" + options.outWidth + "");
        try {
            int width = options.outWidth;
            if (options.outWidth < options.outHeight) {
                width = options.outHeight;
            }
            if (options.outHeight > 0) {
                float cutHeight = options.outHeight / nHMax;
                float cutWidth = options.outWidth / nHMax;
                if(options.outWidth / options.outHeight > 3) {
                    // Equals round(outHeight / nHMax); the multiply and divide by nHMax cancel.
                    options.inSampleSize = Math.round((cutHeight * nHMax / nHMax));
                } else if (options.outHeight / options.outWidth > 3) {
                    options.inSampleSize = Math.round((cutWidth * nHMax / nHMax));
                } else {
                    options.inSampleSize = Math.round(width / nHMax);
                }
            }
            // 采样率至少为1，且取偶数
            if (options.inSampleSize < 1) {
                options.inSampleSize = 1;
            } else if (options.inSampleSize % 2 == 1) {
                options.inSampleSize++;
            }
            // inJustDecodeBounds is still true, so this pass only reports the sampled size.
            BitmapFactory
                    .decodeFile(path, options);
            object.put(0, options.outWidth);
            object.put(1, options.outHeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 清除图片内存
     *
     * @param imageView
     */
    public static void recyleImage(ImageView imageView) {
        // The drawable must be a BitmapDrawable or the cast throws ClassCastException. The view is
        // cleared before recycling so it never draws a recycled bitmap.
        if (imageView != null && imageView.getDrawable() != null) {
            BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
            Bitmap bitmap = drawable.getBitmap();
            imageView.setImageDrawable(null);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 大小压缩
     */
    public static Bitmap compressImage(Bitmap image) {
        return compressImage(image, 100);
    }

    /**
     * @param options 默认100
     * @return
     */
    public static Bitmap compressImage(Bitmap image, int options) {
        // Round trip through JPEG at quality options, returning a new decoded bitmap; the input
        // bitmap is not recycled.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * 清空个人服务器头像
     *
     * @param ccid
     */
    public static void clearImageDataByccid(Context context, String ccid) {
        // The old URL is built before set() and the new URL after it, so only the new one carries
        // the new ts. Building the URL
        // also writes it into the stored contact row. Nothing happens without a network.
        if (NetworkUtils.hasNetWork(context)) {
            String headOldUrl = getQiniuHeadUrlDataBase(ccid, 128, true);
            Time.getInstance().set();
            String headNewUrl = getQiniuHeadUrl(ccid, 128);
            // Hands the URL from before the ts change and the URL after it to ResourceUtil
            // together with the ccid.
            ResourceUtil.getInstance().downLoad(context, headOldUrl, ccid, headNewUrl);
        }
    }

    /**
     * 清除本地图片服务器
     *
     * @param url 图片地址
     */
    public static void clearImagetSDData(Context context, String url) {
        FileCache fileCache = new FileCache(context);
        Time.getInstance().set();
        if (fileCache.getFile(url).exists()) {
            String path = "file://" + fileCache.getFile(url).getAbsolutePath();
            MemoryCacheUtils.removeFromCache(path, ImageLoader.getInstance().getMemoryCache());
            DiskCacheUtils.removeFromCache(path, ImageLoader.getInstance().getDiskCache());
        }
        MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
        DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
    }


    /**
     * 清空分组服务器头像（机构）
     *
     * @param gid
     */
    public static void clearImageDataBygid(Context context, String gid) {
        // Same pattern as the head version. Both calls pass isChange true, so the group row is
        // written with the old-ts URL and then overwritten with the new-ts one. Nothing happens
        // without a network.
        if (NetworkUtils.hasNetWork(context)) {
            String headOldUrl = getQiniuGroupIconUrl(gid, 128, true);
            Time.getInstance().set();
            String headNewUrl = getQiniuGroupIconUrl(gid, 128);
            ResourceUtil.getInstance().downLoad(context, headOldUrl, gid, headNewUrl);
        }
    }

    /**
     * Works only with mounted external storage. The file is decoded through readBitmap565FromFile,
     * which deletes undecodable files, and inserted into the media store with insertImage. The
     * returned value is the DATA path of that row. A second row is then inserted and filled with
     * the file's original bytes, so the gallery may receive two entries. The success toast is
     * shown even if that copy fails.
     */
    public static String saveImageToPhoto(Context context, String photoUrl) {
        String filePath = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                Bitmap bitmap = readBitmap565FromFile(photoUrl);
                if (bitmap != null) {
                    String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "");
                    DebugUtils.error("pic scan_insert url  :" + url);
                    if (!TextUtils.isEmpty(url)) {
                        filePath = getFilePathByContentResolver(context, Uri.parse(url));
                        DebugUtils.error("pic scan_insert path  :" + filePath);
                    }

                    File file = new File(photoUrl);
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    ContentResolver resolver = context.getContentResolver();
                    Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    try (
                            OutputStream os = resolver.openOutputStream(insertUri);
                    ) {
                        // java.nio.file.Files exists only from API 26; on older systems the second
                        // row is inserted but gets no bytes.
                        if (Build.VERSION.SDK_INT >= 26) {
                            Files.copy(file.toPath(), os);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "保存失败,请插入存储卡", Toast.LENGTH_SHORT).show();
        }
        return filePath;
    }

    /**
     * 从Uri中获取文件路径
     */
    public static String getFilePathByContentResolver(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        String filePath = null;
        if (null == c) {
            throw new IllegalArgumentException(
                    "Query on " + uri + " returns null result.");
        }
        try {
            if ((c.getCount() == 1) && c.moveToFirst()) {
                filePath = c.getString(
                        c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            c.close();
        }
        return filePath;
    }

    /**
     * Appends an 800x800 bounded thumbnail parameter, for example "a.jpg" becomes
     * "a.jpg?imageMogr2/auto-orient/thumbnail/800x800". URLs already carrying that parameter, and
     * empty ones, are returned unchanged. The '?' is added as is, so the input must have no query
     * yet.
     */
    public static String getQiniuImageUrl(String url) {

        if (!StringUtil.isEmpty(url) && !url.contains("imageMogr2/auto-orient/thumbnail/")) {
            url = url + "?imageMogr2/auto-orient/thumbnail/" + 800 + "x" + 800;
        }
        return url;
    }

    public static String getQiniuImageUrl(String url, int widthHeight, int height) {
        if (!StringUtil.isEmpty(url) && !url.contains("imageMogr2/auto-orient/thumbnail/")) {
            url = url + "?imageMogr2/auto-orient/thumbnail/" + widthHeight + "x" + height;
        }
        return url;
    }


    /**
     * Treats url as a FileCache key: if the cached file exists it is shown from disk, otherwise it
     * is loaded from the network. An empty url does nothing, leaving the view's old image.
     */
    public static void displayImageHead(Context context,String url, ImageView imageView, DisplayImageOptions options) {
       displayImageHead( context,url, imageView, options,false);
    }

    public static void displayImageHead(Context context,String url, ImageView imageView, DisplayImageOptions options,boolean isShow) {
        if (!StringUtil.isEmpty(url)) {
            if(context != null) {
                FileCache cache = new FileCache(context);
                if (cache.getFile(url).exists()) {
                    initLocalImage(context, cache.getFile(url).getAbsolutePath(), imageView, options);
                } else {
                    initNetWorkImage(context, url, imageView, options, isShow);
                }
            }else {
                initNetWorkImage(context, url, imageView, options, isShow);
            }
        }
    }

    public static void displayImage(Context context, String img, ImageView imageView, DisplayImageOptions options) {
        displayImage(context, img, imageView, options, false);
    }

    /**
     * Unlike displayImageHead, img is taken as a file path itself rather than as a FileCache key.
     */
    public static void displayImage(Context context,String img,ImageView imageView,DisplayImageOptions options,boolean isShowDialog){
        if (!StringUtil.isEmpty(img)) {
            if(context != null) {
                File file = new File(img);
                if (file.exists()) {
                    initLocalImage(context, img, imageView, options);
                } else {
                    initNetWorkImage(context, img, imageView, options,isShowDialog);
                }
            }else {
                initNetWorkImage(context, img, imageView, options,isShowDialog);
            }
        }
    }

    public static void initLocalImage(Context context,String url, ImageView imageView, DisplayImageOptions options){
        ImageLoader.getInstance().displayImage(ImageUtil.getLocalUrl(url), imageView, options, new ImageLoadingListener() {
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
     * A loading dialog is shown only when isShow is set and url is not an existing local file.
     * Failure, completion and cancel all dismiss it.
     */
    private static void initNetWorkImage(Context context,String url, ImageView imageView, DisplayImageOptions options, final boolean isShow){
      final  LoadingDialog dialog = new LoadingDialog(context);
        ImageLoader.getInstance().displayImage(url, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                    File file = new File(url);
                    if(!file.exists()&&isShow){
                        if(dialog != null) {
                            dialog.loadingSoft();
                        }
                    }

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                if(dialog != null){
                    dialog.dismissDialog();
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if(dialog != null) {
                    dialog.dismissDialog();
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                if(dialog != null) {
                    dialog.dismissDialog();
                }
            }
        });
    }

    public static String getLocalUrl(String url){
        if(!StringUtil.isEmpty(url)&&!url.startsWith("file:")){
            if(url.startsWith("/")){
                url = "file://"+url;
            }else {
                url = "file://"+url;
            }
        }
        return url;
    }

    /**
     * 网络圆角
     *
     * @param resource
     * @return
     */
    public static DisplayImageOptions getImageOptionRound(int resource) {
        // RGB_565 halves memory per pixel. IN_SAMPLE_INT downsamples by whole factors to fit the
        // view. The displayer draws 8 px rounded corners, and resource is shown for empty or
        // failed URIs.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(resource)
                .showImageOnFail(resource)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new RoundedBitmapDisplayer(8))
                .build();
    }

    /**
     * Same as the single-argument version but with a caller-chosen corner radius.
     */
    public static DisplayImageOptions getImageOptionRound(int resource, int imageRound) {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(resource)
                .showImageOnFail(resource)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new RoundedBitmapDisplayer(imageRound))
                .build();
    }

    /**
     * 默认不缓存加载本地图片
     *
     * @param resource
     * @return
     */
    public static DisplayImageOptions getImageRes(int resource) {
        // Caches in memory but not on disk, with the same 8 px rounded corners.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(resource)
                .showImageOnFail(resource)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new RoundedBitmapDisplayer(8))
                .build();
    }


    /**
     * ARGB_8888 with ImageScaleType.NONE decodes at full size in full color, with no rounded
     * corners.
     */
    public static DisplayImageOptions getImageOption(int resource) {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(resource)
                .showImageOnFail(resource)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE)
                .build();
    }

    /**
     * Loading, empty and failure states all show the pictures_no drawable, whatever resource is
     * passed. The bitmap config and scale type are left at the library defaults.
     */
    public static DisplayImageOptions getImageOption2(int resource) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pictures_no)
                .showImageForEmptyUri(R.drawable.pictures_no)
                .showImageOnFail(R.drawable.pictures_no)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * No placeholder images; full-color decoding with whole-factor downsampling.
     */
    public static DisplayImageOptions getImageOption() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }
    /**
     * 根据图片的filepath获得图片的顺时针角度
     *
     * @param filepath
     * @return
     */
    public static int getBitmapDegree(String filepath) {
        //从指定路径下读取图片，并获取其EXIF信息
        //ExifInterface的第一个参数必须使用绝对路径名，也就是完整的文件路径
        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(filepath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90://图片旋转90度
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * The clockwise angle of a picture given by a content uri. From Android 7 the EXIF tag is read
     * from the picture itself, which also works for a photo the camera wrote into a row the app
     * inserted; before that, from the file that the media store names, else from the uri's path.
     */
    public static int getBitmapDegree(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            InputStream in = null;
            try {
                in = context.getContentResolver().openInputStream(uri);
                // The InputStream constructor of ExifInterface exists only from API 24, hence the
                // version check above.
                int orientation = new ExifInterface(in).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (Exception e) {
                return 0;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return getBitmapDegree(cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return getBitmapDegree(uri.getPath());
    }

    /**
     * 获取系统相册图片的角度
     *
     * @return
     */
    public static int getPhotoRotation(Context context, final Uri imageUri) {
        try {
            int degree;
            String[] columns = {MediaStore.Images.ImageColumns.ORIENTATION};
            try (Cursor cursor = context.getContentResolver().query(imageUri,
                    columns, null, null, null)) {
                if (null != cursor && cursor.moveToFirst()) {
                    int orientationColumnIndex = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);
                    degree = cursor.getInt(orientationColumnIndex);
                } else {
                    degree = 0;
                }
            }
            return degree;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Rotates into a new bitmap and recycles the input when a different object came back. Callers
     * must use only the returned bitmap. On OutOfMemoryError the input is returned untouched.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;
        try {
            // 根据旋转角度，生成旋转矩阵
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                    bm.getHeight(), matrix, false);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    /**
     * A rotated copy is written to a new timestamped FileCache name through saveBitmap2File, which
     * recycles it. The file returned is FileCache.getFile for that name, whatever the write's
     * result. With no rotation, or an undecodable file, the input file is returned. Decoding goes
     * through readBitmap565FromFile, which deletes files it cannot decode.
     */
    public static File checkBitmapDegree(Context context, File file) {
        int degree = getBitmapDegree(file.getAbsolutePath());
        Bitmap bm = readBitmap565FromFile(file.getAbsolutePath());
        if (degree > 0 && bm != null) {
            Bitmap destBm = rotateBitmapByDegree(bm, degree);
            if (destBm != null) {
                String name = System.currentTimeMillis() + ".jpg";
                FileCache whiteboardCache = new FileCache(context);
                File destFile = whiteboardCache.getFile(name); // 目标文件
                saveBitmap2File(context, name, destBm);
                return destFile;
            }
        }
        return file;
    }

    /**
     * Same as checkBitmapDegree, plus when isChange is set and no rotation was written, the
     * decoded image is re-encoded at quality 85 into a new timestamped file. That file is returned
     * instead of the source.
     */
    public static File checkBitmapDegreeNew(Context context, File file,boolean isChange) {
        int degree = getBitmapDegree(file.getAbsolutePath());
        Bitmap bm = readBitmap565FromFile(file.getAbsolutePath());
        if (degree > 0 && bm != null) {
            Bitmap destBm = rotateBitmapByDegree(bm, degree);
            if (destBm != null) {
                String name = System.currentTimeMillis() + ".jpg";
                FileCache whiteboardCache = new FileCache(context);
                File destFile = whiteboardCache.getFile(name); // 目标文件
                saveBitmap2File(context, name, destBm);
                return destFile;
            }
        }
        if (isChange) {
            String name = System.currentTimeMillis() + ".jpg";
            FileCache whiteboardCache = new FileCache(context);
            File destFile = whiteboardCache.getFile(name);// 目标文件
            if (bm != null) {
                saveBitmap2File2(context, name, bm, 85);
                return destFile;
            }
        }

        return file;
    }

    /**
     * With a path, the media scanner is asked to index that one file; with an empty path, a
     * media-mounted broadcast for the whole external storage root is sent. A centered toast
     * follows either way.
     */
    public static void save(Context context, String photoPath) {
        try {
            if (!TextUtils.isEmpty(photoPath)) {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(photoPath))));
            } else {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" +
                        Environment.getExternalStorageDirectory())));
            }
            Toast toast = Toast.makeText(context, "已保存到系统相册", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the bitmap through insertImage, then writes it to an app file via saveBitmap3File
     * and copies that file into a second media store row on API 26 and up. Returns the DATA path
     * of the first row. A null bitmap returns null without a toast.
     */
    public static String saveImageToPhoto(Context context, Bitmap bitmap) {
        String filePath = null;
        if (bitmap != null) {
            try {

                String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "");
                if (!TextUtils.isEmpty(url)) {
                    filePath = getFilePathByContentResolver(context, Uri.parse(url));
                }
                String photPath = saveBitmap3File(context, bitmap);
                File file = new File(photPath);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                ContentResolver resolver = context.getContentResolver();
                Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (
                        OutputStream os = resolver.openOutputStream(insertUri);
                ) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        Files.copy(file.toPath(), os);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filePath;

    }

    /**
     * Encodes to JPEG and reads back the bounds to get a display size that fits a 400 box, with
     * the short side kept at 150 or more. The branch uses integer division by 400: 800x300 gives 2
     * > 0, so the result is 400x150. For 1000x100, the 400x40 result is raised to height 150 with
     * width capped at 400. For 500x450 both quotients are 1, so the else branch gives 444x400.
     * Null or recycled input returns null.
     */
    public static ImageTaskParam getImageSize(Bitmap bitmap) {
        ImageTaskParam data = new ImageTaskParam();
        if (bitmap != null && !bitmap.isRecycled()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            byte[] bytes = out.toByteArray();
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int width = options.outWidth;
            int height = options.outHeight;
            if (width / 400 > height / 400) {
                if (width >= 400) {
                    data.imageWidth = 400;
                    data.imageHeight = height * 400 / width;
                } else {
                    data.imageWidth = width;
                    data.imageHeight = height;
                }
                if (height < 150) {
                    data.imageHeight = 150;
                    int rate = width * 150 / height;
                    if (rate > 400) {
                        data.imageWidth = 400;
                    } else {
                        data.imageWidth = rate;
                    }
                }
            } else {
                if (height >= 400) {
                    data.imageHeight = 400;
                    data.imageWidth = width * 400 / height;

                } else {
                    data.imageHeight = height;
                    data.imageWidth = width;
                }
                if (width < 150) {
                    data.imageWidth = 150;
                    int rate = height * 150 / width;
                    if (rate > 400) {
                        data.imageHeight = 400;

                    } else {
                        data.imageHeight = rate;
                    }
                }
            }
            return data;
        }
        return null;

    }

    /**
     * 按七牛 imageView2 的模式拼接缩略图地址，mode 为 4、5 时返回空串
     *
     * @param url
     * @param mode
     * @param widthValue
     * @param heightValue mode=0 时为 -1 表示不限制高度
     * @param isInterface 是否追加 jpg 渐进格式
     * @return
     */
    public static String getQiNiuAppointSizeUrl(String url, int mode, int widthValue, int heightValue, boolean isInterface) {
        switch (mode) {
            case 0:
                url = url + "?imageView2/0/w/" + widthValue;
                if (heightValue != -1) {
                    url = url + "/h/" + heightValue;
                }
                if (isInterface) {
                    url = url + "/format/jpg/interlace/1";
                }
                break;
            case 1:
                url = url + "?imageView2/1/w/" + widthValue
                        + "/h/" + heightValue;
                if (isInterface) {
                    url = url + "/format/jpg/interlace/1";
                }
                break;
            case 2:
                if (widthValue > 0 && heightValue > 0) {
                    url = url + "?imageView2/2/w/" + widthValue + "/h/" + heightValue;
                } else if (widthValue > 0 && heightValue == 0) {
                    url = url + "?imageView2/2/w/" + widthValue;
                } else if (widthValue == 0 && heightValue > 0) {
                    url = url + "?imageView2/2/h/" + heightValue;
                } else {
                    url = "";
                }
                if (isInterface) {
                    url = url + "/format/jpg/interlace/1";
                }
                break;
            case 3:
                url = url + "?imageView2/3/w/" + widthValue
                        + "/h/" + heightValue;
                if (isInterface) {
                    url = url + "/format/jpg/interlace/1";
                }
                break;
            case 4:
                url = "";
                break;
            case 5:
                url = "";
                break;
            default:
                break;
        }
        DebugUtils.error("===url result====" + url);
        return url;
    }

    /**
     * Width-only form: only modes 0 and 1 build a URL, modes 2 to 5 return an empty string, and
     * other modes return url unchanged.
     */
    public static String getQiNiuAppointSizeUrl(String url, int mode, int widthValue, boolean isInterface) {
        switch (mode) {
            case 0:
                url = url + "?imageView2/0/w/" + widthValue;
                if (isInterface) {
                    url = url + "/format/jpg/interlace/1";
                }
                break;
            case 1:
                url = url + "?imageView2/1/w/" + widthValue;
                if (isInterface) {
                    url = url + "/format/jpg/interlace/1";
                }
                break;
            case 2:
                url = "";
                break;
            case 3:
                url = "";
                break;
            case 4:
                url = "";
                break;
            case 5:
                url = "";
                break;
            default:
                break;
        }
        return url;
    }

    /**
     * Always mode 1 with both sizes, with no checks on the input.
     */
    public static String getQiniuUrlByWH(String orignalUrl, int w, int h) {
        return orignalUrl + "?imageView2/1/w/" + w + "/h/" + h;
    }

    /**
     * Builds a timestamped path under XwgUtils.getPathImage and passes it to
     * FileCache.getImageFile as the name. It returns that built path whether or not the write
     * succeeded. Unlike saveBitmap2File, the bitmap is not recycled, so callers such as
     * saveImageToPhoto can keep using it.
     */
    public static String saveBitmap3File(Context context, Bitmap mBitmap) {
        String photPath = XwgUtils.getPathImage(context) + System.currentTimeMillis() + ".jpg";
        BufferedOutputStream bos = null;
        try {
            FileCache fileCache = new FileCache(context);
            File whiteboardFile = fileCache.getImageFile(context, photPath);
            bos = new BufferedOutputStream(
                    new FileOutputStream(whiteboardFile));
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            System.gc();
        } catch (IOException e) {
            e.printStackTrace();
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return photPath;
    }

    public static void saveViewBitmap2(Context context, View view, SquareInfo squareInfo, int mode) {
        try {
            view.setDrawingCacheEnabled(true);
            // Copies the drawing cache before it is disabled and destroyed, so the saved bitmap
            // outlives the cache. A null cache makes createBitmap throw, which lands in the catch
            // and shows the failure dialog.
            Bitmap cacheBitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
            if (cacheBitmap != null) {
                saveImageToPhoto(context, cacheBitmap);
                // Notifies the square-code observer only after the picture was handed to the
                // gallery save.
                SquareClassUserSubject.getInstance().downloadSquareCode(squareInfo, mode);
            } else {
                DialogNewActivity.actionStart(context, "保存失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogNewActivity.actionStart(context, "保存失败");
        }
    }

    /********************************* 调用处使用的其它写法 *********************************/

    public static DisplayImageOptions buildDefaultOptions() {
        // The aliases below forward unchanged to the methods above, so their rules on recycling,
        // URL storage and file deletion apply as stated there.
        return getImageOption();
    }

    public static DisplayImageOptions buildDisplayOptions(int resource) {
        return getImageOption2(resource);
    }

    public static DisplayImageOptions buildOptions(int resource) {
        return getImageRes(resource);
    }

    public static DisplayImageOptions buildOptionsNoCrop(int resource) {
        // Full-size ARGB_8888 options with no rounded corners.
        return getImageOption(resource);
    }

    public static DisplayImageOptions buildRoundedOptions(int resource) {
        return getImageOptionRound(resource);
    }

    public static String buildImageUrlParams(String url, int mode, int widthValue, int heightValue, boolean isInterface) {
        return getQiNiuAppointSizeUrl(url, mode, widthValue, heightValue, isInterface);
    }

    public static String appendThumbnailParam(String url) {
        return getQiniuImageUrl(url);
    }

    public static String contactThumbnailUrl(String ccid, int px) {
        // Always adds the current ts and, when a contact row exists, rewrites its stored url.
        return getQiniuHeadUrl(ccid, px);
    }

    public static String groupThumbnailUrl(String gid, int px) {
        return getQiniuGroupIconUrl(gid, px);
    }

    public static String qiniuUrlForBucket(String bucket, String key) {
        return getQiniuUploadUrl(bucket, key);
    }

    public static String createImageFilePath() {
        return createCacheImageFile();
    }

    public static Bitmap decodeFileSafely(String path) {
        // The decode path that may delete a file it cannot read.
        return readBitmap565FromFile(path);
    }

    public static Bitmap decodeScaledBitmap(String path, int reqWidth, int reqHeight) {
        return getSpecifiedBitmap(path, reqWidth, reqHeight);
    }

    public static Bitmap loadBitmapResource(Context context, int resId) {
        return readBitmapResId(context, resId);
    }

    public static Bitmap compressBitmap(Bitmap image) {
        return compressImage(image);
    }

    public static boolean compressImageFile(String imagePath, String cacheName, float times, String toPath) {
        // cacheName and times go straight through to createLargeThumbImage.
        return createLargeThumbImage(imagePath, cacheName, times, toPath);
    }

    public static File fixImageOrientation(Context context, File file) {
        return checkBitmapDegree(context, file);
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        return saveImage(bitmap, path);
    }

    /**
     * 把图片写回 path（绝对路径原样使用）
     */
    public static boolean cacheBitmap(Context context, String path, Bitmap bitmap) {
        // The path is passed as the FileCache name; the bitmap is recycled when the write
        // succeeds.
        return saveBitmap2File(context, path, bitmap);
    }

    public static void clearImageCacheFor(Context context, String url) {
        clearImagetSDData(context, url);
    }

    /**
     * 群组详情更新后重新下载群头像
     */
    public static void uploadGroupImage(Context context, String gid) {
        // Advances the shared ts and refreshes the group icon, but only when a network is
        // available.
        clearImageDataBygid(context, gid);
    }
}
