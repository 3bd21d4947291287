/*
 * Backs a grid of square thumbnails loaded from local file paths, optionally ending with a
 * "default" placeholder cell shown with its own drawable. Paths are copied into a fresh list on
 * construction and on every update, so later changes to the caller's list show only after
 * updatePaths or setData. When hideOverflow is set, cells at or past SelectedPhotos.maxCount keep
 * their place but are made invisible. All loading goes through the shared Universal Image Loader
 * instance.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.photo.album.SelectedPhotos;
import com.selvinia.cc.util.image.ImageUtil;

import java.io.File;
import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> paths;
    /**
     * Defaults to true; only the six-argument constructor can turn it off.
     */
    boolean hideOverflow = true;

    ImageLoader imageLoader;
    /**
     * Used only for the "default" placeholder cell.
     */
    DisplayImageOptions defaultOptions = ImageUtil.buildOptionsNoCrop(R.drawable.upload_file_default);
    int columnCount;
    /**
     * Pixel width and height given to every cell's ImageView.
     */
    int itemSize;
    DisplayImageOptions displayOptions;

    /**
     * Delegates with buildDefault true, so a placeholder cell is appended.
     */
    public ImageGridAdapter(Context context, ArrayList<String> paths, int columnCount, int width) {
        this(context, paths, columnCount, width, true);
    }

    public ImageGridAdapter(Context context, ArrayList<String> paths, int columnCount, int width, boolean buildDefault) {
        if (this.paths != null && this.paths.size() > 0) {
            this.paths.clear();
        }
        this.paths = copyPaths(paths, buildDefault);
        this.context = context;
        this.columnCount = columnCount;
        this.itemSize = width;
        initLoader(context);
    }

    public ImageGridAdapter(Context context, ArrayList<String> paths, int columnCount, int width, boolean buildDefault, boolean hideOverflow) {
        if (this.paths != null && this.paths.size() > 0) {
            this.paths.clear();
        }
        this.paths = copyPaths(paths, buildDefault);
        this.context = context;
        this.columnCount = columnCount;
        this.itemSize = width;
        this.hideOverflow = hideOverflow;
        initLoader(context);
    }

    /**
     * Images are cached in memory and on disk and follow their EXIF orientation. They use RGB_565,
     * two bytes per pixel against four for ARGB_8888. Views are reset before loading and fade in
     * over 100 ms.
     */
    private void initLoader(Context context) {
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(100)).build();
    }

    /**
     * Same as updatePaths with buildDefault true.
     */
    public void setData(ArrayList<String> paths) {
        updatePaths(paths, true);
    }

    /**
     * Replaces the list with a fresh copy and refreshes the grid. The clear empties the adapter's
     * previous list, so a list that getPaths handed out earlier becomes empty.
     */
    public void updatePaths(ArrayList<String> paths, boolean buildDefault) {
        if (this.paths != null && this.paths.size() > 0) {
            this.paths.clear();
        }
        this.paths = copyPaths(paths, buildDefault);
        notifyDataSetChanged();
    }

    /**
     * Copies element by element, so the adapter owns its list. A null or empty input gives an
     * empty list, or just the "default" entry when buildDefault is set. For example, two paths
     * with buildDefault true give three entries, and the last one is "default".
     */
    private ArrayList<String> copyPaths(ArrayList<String> paths, boolean buildDefault) {
        ArrayList<String> mPaths = new ArrayList<String>();
        if (paths != null && paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                mPaths.add(paths.get(i));
            }
        }
        if (buildDefault) {
            mPaths.add("default");
        }
        return mPaths;
    }

    /**
     * Returns the internal list, including any "default" entry, so changes to it affect the grid
     * directly.
     */
    public ArrayList<String> getPaths() {
        return paths;
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null; read the path through getPaths().get(position) instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String path = paths.get(position);
        final ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_imgadapter, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_imgadapter_iv);
            // The ImageView is forced to an itemSize square only at inflation; recycled cells keep
            // that size.
            ViewGroup.LayoutParams paramsIV = holder.image.getLayoutParams();
            paramsIV.width = itemSize;
            paramsIV.height = itemSize;
            holder.image.setLayoutParams(paramsIV);
            holder.image.setMaxWidth(itemSize);
            holder.image.setMaxHeight(itemSize);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.image.setTag(path);
        // If maxCount is 9 and nine paths plus the placeholder are shown, position 9 holds the
        // placeholder, so it stays in the layout but is invisible.
        if (position >= SelectedPhotos.maxCount && hideOverflow) {
            holder.image.setVisibility(View.INVISIBLE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            if (path.equals("default")) {
                imageLoader.displayImage("drawable://2131166460", holder.image, defaultOptions);
            } else {
                imageLoader.displayImage("file://" + new File(path).getAbsolutePath(), holder.image, displayOptions);
            }
        }

        return convertView;
    }

    public static class ViewHolder {
        public ImageView image;
    }

}
