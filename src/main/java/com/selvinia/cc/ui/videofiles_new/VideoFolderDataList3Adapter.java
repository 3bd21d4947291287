/*
 * Shows VideoDirBean video folders as rows, each with a square thumbnail, a title and a video
 * count. Both constructors keep the caller's list by reference and compute the thumbnail size once
 * from the screen width. getView hands each row to getItemView, which reuses a cached ViewHolder,
 * pads the row by its column, sizes the image and starts an ImageLoader load of a sized thumbnail
 * URL. A caller that changes the list must call notifyDataSetChanged.
 */
package com.selvinia.cc.ui.videofiles_new;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.List;

public class VideoFolderDataList3Adapter extends BaseAdapter {
    private List<VideoDirBean> lists;
    private Context mContext;
    private DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.shape_grey);
    private IVideoFolderViewNew albumView;
    /**
     * imageSize casts the context to Activity, so a non-Activity context makes this constructor
     * throw ClassCastException.
     */
    public VideoFolderDataList3Adapter(Context mContext, List<VideoDirBean> lists, IVideoFolderViewNew albumView) {
        this.lists = lists;
        this.mContext = mContext;
        this.albumView = albumView;
        imageSize(mContext);
    }


    private boolean isMove;
    public VideoFolderDataList3Adapter(Context mContext, List<VideoDirBean> lists, IVideoFolderViewNew albumView, boolean isMove) {
        this.lists = lists;
        this.mContext = mContext;
        this.albumView = albumView;
        this.isMove = isMove;
        imageSize(mContext);
    }


    int gv_width;
    /**
     * Holds 200 only until imageSize overwrites it, which both constructors do.
     */
    int thumbSize = 200;
    int gv_maxWidth = 0;
    // Three thumbnails per row, with 20dp margin on each side
    private void imageSize(Context context){
        // Passes the screen width through Utils.px2dip, subtracts 40 (20 per side) and converts
        // back with Utils.dip2px.
        gv_maxWidth =  Utils.dip2px(context, Utils.px2dip(context, ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()) - 20*2)  ;
        // Integer split into three columns, e.g. a gv_maxWidth of 960 gives (960 - 3) / 3 = 319.
        thumbSize = (gv_maxWidth - 3) / 3;
    }
    @Override
    public int getCount() {
        // A null list passed to a constructor makes this throw NullPointerException.
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return this.lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoDirBean mAlbum = lists.get(position);
        return getItemView(position, convertView, parent, mAlbum);
    }

    public View getItemView(int position, View convertView, ViewGroup parent, VideoDirBean bean) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as a tag, so the findViewById lookups run
        // only on first inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_videofolder3_new,
                    null);

            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvImagesNum = (TextView) convertView.findViewById(R.id.tvImagesNum);
            holder.layout_content = (LinearLayout)convertView.findViewById(R.id.layout_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // pos is 1-based, so position 0 gives the left column (40 left), 1 the middle (20 each
        // side) and 2 the right (20 right).
        int pos = position+1;

        // Any exception while binding is printed, and the view is still returned so the list keeps
        // drawing.
        try {
            if (pos%3==0){
                holder.layout_content.setPadding(0,0,20,0);
            }else if (pos%3==1){
                holder.layout_content.setPadding(40,0,0,0);
            }else {
                holder.layout_content.setPadding(20,0,20,0);
            }

            holder.title.setText(bean.getTitle());
            initDateView(position, holder);
            initPrivateView(bean, holder);
            initImagesSumView(bean, holder);


            // thumbSize is a field, so raising it here also changes every row bound afterwards.
            if (gv_width > thumbSize) {
                thumbSize = gv_width;
            }
            // Width and height are set to the same value, which keeps the thumbnail square.
            android.view.ViewGroup.LayoutParams layoutParams = holder.iv.getLayoutParams();
            layoutParams.width = thumbSize;
            layoutParams.height = thumbSize;
            holder.iv.setLayoutParams(layoutParams);


            String qiniuImageUrl = XwgUtils.getQiNiuAppointSizeUrl(bean.getThumb(), 1, thumbSize, thumbSize, true);
            DebugUtils.error("qiniuImageUrl:" + qiniuImageUrl);
            ImageLoader.getInstance().displayImage(qiniuImageUrl, holder.iv, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    private void initImagesSumView(VideoDirBean bean, ViewHolder holder) {
        // The count is turned into a String before it fills the format resource.
        String vhi = String.format(mContext.getString(R.string.str_space_50), bean.getVideo_num() + "");
        holder.tvImagesNum.setText(vhi);

    }

    private void initDateView(int position, ViewHolder holder) {

    }

    private void initPrivateView(VideoDirBean bean, ViewHolder holder) {

    }
    class ViewHolder {
        public ImageView iv;
        public TextView title;
        public TextView tvImagesNum;
        public LinearLayout layout_content;
    }
}
