/*
 * Shows a grid of homework pictures, either remote images by URL (DOWNLOAD) or local files
 * (UPLOAD) that carry a per-item state shown as a tint. setData can append a placeholder item at
 * the end, drawn as the pic_def drawable. getView makes each cell a columnWidth square, loads the
 * image through Universal Image Loader, styles it by state and tags the image view with its path.
 * updateSingleItem uses that tag to restyle one visible cell in place when an item's state
 * changes. Tapping the fail icon marks the item as retrying and hands it to the retry listener.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PicFileBean;
import com.selvinia.cc.ui.listener.PicFileFailRetryListener;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.util.image.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeWorkPicAdapter extends BaseAdapter {

    private List<PicFileBean> list;

    private Context mContext;

    /**
     * These values match the literal 1 and 0 that getView tests against mType.
     */
    public static final int UPLOAD = 0;
    public static final int DOWNLOAD = 1;
    private int mType;

    /**
     * When true, the last list entry is the placeholder rather than a picture.
     */
    private boolean isNeedAdd = false;

    ImageLoader mImageLoader;
    /**
     * mOptions is used for pictures and defaultOptions for the placeholder drawable;
     * defaultOptions is built when the field is initialised, mOptions in initImageLoader.
     */
    DisplayImageOptions mOptions,defaultOptions = ImageUtil.getImageRes(R.drawable.pic_def);
    int columnNum;
    /**
     * Used as both width and height of every image view, in pixels, since it is written straight
     * into the layout params.
     */
    int columnWidth;

    public HomeWorkPicAdapter(Context mContext, int columnNum, int columnWidth, int type) {
        this.mContext = mContext;
        this.columnNum = columnNum;
        this.columnWidth = columnWidth;
        this.mType = type;
        initImageLoader(mContext);
    }

    private void initImageLoader(Context context) {
        mImageLoader = ImageLoader.getInstance();
        // Caches in memory and on disk and decodes to RGB_565, which uses half the bytes per pixel
        // of ARGB_8888. Each view is reset before loading so a recycled cell does not briefly show
        // its previous bitmap, and images fade in over 100 ms.
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(100)).build();
    }

    /**
     * Does not redraw the grid; the new type applies from the next getView.
     */
    public void setType(int type) {
        mType = type;
    }

    public void setData(List<PicFileBean> list) {
        setData(list, false);
    }

    /**
     * With isNeedAdd the items are copied into a new list before the placeholder (path "default")
     * is appended, so the caller's list is left unchanged. For example, 3 photos give a count of
     * 4, with the placeholder at position 3, and a null list gives just the placeholder. Without
     * isNeedAdd the caller's list is held by reference.
     */
    public void setData(List<PicFileBean> list, boolean isNeedAdd) {
        this.isNeedAdd = isNeedAdd;
        if (isNeedAdd) {
            List<PicFileBean> temp = new ArrayList<PicFileBean>();
            if (list != null && list.size() > 0) {
                temp.addAll(list);
            }
            PicFileBean psc = new PicFileBean();
            psc.setPath("default");
            temp.add(psc);
            this.list = temp;
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Restyles the first visible item whose path equals the given one, without rebuilding the
     * grid. It stops if the matching cell has no tag or its image tag no longer equals the path,
     * which means the cell was recycled. If no visible item matches, it falls back to a full
     * redraw.
     */
    public void updateSingleItem(ChatInfoGridView gridView, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (null == list || list.size() <= 0 || gridView == null) {
            return;
        }
        int firstVisiblePosition = gridView.getFirstVisiblePosition();// 获取第一个可见的位置

        int lastVisiblePosition = gridView.getLastVisiblePosition();// 获取最后一个可见的位置

        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            if (list.get(i).getPath().equals(path)) {
                int state = list.get(i).getState();
                // getChildAt counts from the first visible cell, so the adapter position is
                // shifted by firstVisiblePosition.
                View view = gridView.getChildAt(i - firstVisiblePosition);
                if (view.getTag() == null) {
                    break;
                }
                Holder holder = (Holder) view.getTag();// 根据VISIBLE的位置，获取对应的VIEW
                String tag = (String) holder.iv.getTag();
                if (tag == null || !tag.equals(path)) {
                    break;
                }
                // Hidden first so that only state 2 shows the fail icon afterwards.
                holder.ivFail.setVisibility(View.GONE);
                switch (state) {
                    //开始加载
                    case 0:
                        holder.iv.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        break;
                    case 1:
                        holder.iv.clearColorFilter();
                        break;
                    //加载失败
                    case 2:
                        holder.ivFail.setVisibility(View.VISIBLE);
                        holder.iv.clearColorFilter();
                        // clearColorFilter drops the gray multiply tint, then zero saturation
                        // renders the picture in grayscale.
                        ColorMatrix cm = new ColorMatrix();
                        cm.setSaturation(0);
                        ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);//ColorFilter  
                        holder.iv.setColorFilter(cmcf);
                        break;
                    //重新加载中
                    case 3:
                        holder.iv.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        break;
                    default:
                        break;
                }
                break;
            } else if (i == lastVisiblePosition) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    private PicFileFailRetryListener reLoaderListener;

    public void setReLoaderListener(PicFileFailRetryListener reLoaderListener) {
        this.reLoaderListener = reLoaderListener;
    }

    @Override
    public PicFileBean getItem(int position) {
        return (list == null || list.size() <= 0) ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;

        // getView is called only for positions below getCount, so the list is non-null here.
        final PicFileBean psc = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_imgadapter, null);
            holder = new Holder();
            holder.iv = (ImageView) convertView
                    .findViewById(R.id.item_imgadapter_iv);
            holder.ivFail = (ImageView) convertView
                    .findViewById(R.id.item_imgadapter_resent);
            // The square size is set only on inflation; recycled cells keep it.
            ViewGroup.LayoutParams lp = holder.iv.getLayoutParams();
            lp.width = columnWidth;
            lp.height = columnWidth;
            holder.iv.setLayoutParams(lp);
            holder.iv.setMaxWidth(columnWidth);
            holder.iv.setMaxHeight(columnWidth);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Positions 9 and above are made INVISIBLE, so they keep their grid space but get no
        // image, tag or click handler. With 10 photos plus the placeholder, positions 9 and 10,
        // including the placeholder, are hidden.
        if (position >= 9) {
            holder.iv.setVisibility(View.INVISIBLE);
        } else {
            holder.iv.setVisibility(View.VISIBLE);

            String path = "";
            if (mType == 1) {
                path = psc.getUrl();
                mImageLoader.displayImage(path, holder.iv, mOptions);
            } else if (mType == 0) {
                path = psc.getPath();
                // The placeholder exists only with isNeedAdd and is always last. Its fail icon and
                // tint are reset so styling from a recycled failed cell does not carry over.
                if (isNeedAdd && position == getCount() - 1) {
                    mImageLoader.displayImage("drawable://" + R.drawable.pic_def, holder.iv, defaultOptions);
                    holder.ivFail.setVisibility(View.GONE);
                    holder.iv.clearColorFilter();
                } else {
                    mImageLoader.displayImage("file://" + new File(path).getAbsolutePath(), holder.iv, mOptions);
                    holder.ivFail.setVisibility(View.GONE);
                    switch (psc.getState()) {
                        //开始加载
                        case 0:
                            holder.iv.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                            break;
                        case 1:
                            holder.iv.clearColorFilter();
                            break;
                        //加载失败
                        case 2:
                            holder.iv.clearColorFilter();
                            ColorMatrix cm = new ColorMatrix();
                            cm.setSaturation(0);
                            ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);//ColorFilter  
                            holder.iv.setColorFilter(cmcf);
                            holder.ivFail.setVisibility(View.VISIBLE);
                            break;
                        //重新加载中
                        case 3:
                            holder.iv.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                            break;
                        default:
                            break;
                    }
                }
            }
            // This tag is what updateSingleItem compares against; in DOWNLOAD mode it holds the
            // URL rather than a file path.
            holder.iv.setTag(path);
            // The click handler is rebound on every bind so it refers to the item and position now
            // shown in this cell.
            initEvent(holder, psc, position);
        }
        return convertView;
    }

    private void initEvent(final Holder holder, final PicFileBean psc,
                           final int position) {
        holder.ivFail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only when a retry listener is set. It sets state 3 on the bean itself, so
                // later binds draw the cell with the gray retry tint.
                if (reLoaderListener != null) {
                    holder.ivFail.setVisibility(View.GONE);
                    holder.iv.clearColorFilter();
                    holder.iv.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    psc.setState(3);
                    reLoaderListener.reLoad(psc, position);
                }

            }
        });
    }

    /**
     * Within this adapter, "Holder" refers to this nested class, not to the package-level Holder.
     */
    public static class Holder {
        public ImageView iv;
        public ImageView ivFail;
    }
}
