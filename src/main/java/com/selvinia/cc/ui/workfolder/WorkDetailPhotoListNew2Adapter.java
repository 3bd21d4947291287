/*
 * Backs a sticky-header photo grid. Each cell is a square thumbnail whose side comes from the
 * screen width; the image is requested at that size through XwgUtils and drawn by Universal Image
 * Loader. Tapping a cell opens ShowImageViewActivity with every non-empty media URL and title.
 * Selection lives in selectDatas, which each method creates lazily. mapCheckStatus mirrors it by
 * media URL, and isSelect decides whether check marks are drawn. Selection changes call
 * notifyDataSetChanged so getView redraws the marks, and they may report to longClickListener.
 */
package com.selvinia.cc.ui.workfolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.ShowImageViewActivity;
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.ui.widget.stickylistview.StickyGridHeadersSimpleAdapter;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkDetailPhotoListNew2Adapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private Context context;
    private ArrayList<MediaData2Bean> datas;
    private DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.album_loading_2);
    /**
     * Keyed by media URL, so two items with the same URL share one entry. Both getView and the
     * selection methods write it.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<>();
    public boolean isSelect = false;
    int itemSize = 200;
    int gv_maxWidth = 0;
    int gv_width;
    public void setDatas(ArrayList<MediaData2Bean> datas) {
        this.datas = datas;
    }

    private int photoNum;
    private ArrayList<MediaData2Bean> selectDatas;
    private ItemLongClickListener longClickListener;

    /**
     * The context must be an Activity, because imageSize casts it to read the screen width.
     */
    public WorkDetailPhotoListNew2Adapter(Context context, ArrayList<MediaData2Bean> datas, int photoNum, ItemLongClickListener listener) {
        this.datas = datas;
        this.context = context;
        this.photoNum = photoNum;
        longClickListener = listener;
         imageSize(context);
    }
    /**
     * The screen width goes through px2dip, loses 20, and comes back through dip2px. Then two
     * 3-pixel gaps are taken off and the rest is split into three columns. For example, a
     * gv_maxWidth of 1020 gives (1020 - 6) / 3 = 338.
     */
    private void imageSize( Context context){
        // 计算控件大小
        int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay()
                .getWidth();
        gv_maxWidth = Utils.dip2px(context, Utils.px2dip(context,screenWidth) -20);
        itemSize = (gv_maxWidth - 3 * 2) / 3;

    }
    public void setSelect(boolean isSelect){
        this.isSelect = isSelect;
    }

    @Override
    public int getCount() {
        // Throws if datas is null, so callers must supply a list before the grid asks for a count.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Recycled cells reuse the ViewHolder stored in the tag, so every view state set below
        // must be reset on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_work_photo_list_new2, null);
            viewHolder = new ViewHolder();
            viewHolder.iv = (DarkImageView) convertView.findViewById(R.id.ivPhotoImg);
            viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cbPhotoSelected);
            viewHolder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            viewHolder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            viewHolder.layout_date = (LinearLayout) convertView.findViewById(R.id.layout_date);
            viewHolder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            viewHolder.ivMark = (ImageView) convertView.findViewById(R.id.ivMark);
            viewHolder.ivCheckImage = (ImageView) convertView.findViewById(R.id.ivCheckImage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.cb.setVisibility(View.GONE);
        try {
            MediaData2Bean photo = datas.get(position);
            // The layout params are rewritten on every bind so a recycled cell always keeps the
            // square itemSize.
            ViewGroup.LayoutParams linearParams = viewHolder.iv.getLayoutParams();
            linearParams.width = itemSize;
            linearParams.height = itemSize;
            viewHolder.iv.setLayoutParams(linearParams);

            String imgUrl = photo.getMedia();
            String item_url = XwgUtils.getQiNiuAppointSizeUrl(
                    imgUrl, 1, itemSize, itemSize, true);
            ImageLoader.getInstance().displayImage(item_url, viewHolder.iv, options);

            // While selecting, the check image follows selectDatas, and the same state is written
            // back into mapCheckStatus as a side effect of drawing.
            if (isSelect) {
                viewHolder.ivCheckImage.setVisibility(View.VISIBLE);
                if (isPhotoSelected(photo)) {
                    viewHolder.ivCheck.setImageResource(R.drawable.ck_t_11);
                    viewHolder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(photo.getMedia(), true);
                } else {
                    viewHolder.ivCheck.setImageResource(R.drawable.check_f_2);
                    viewHolder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(photo.getMedia(), false);
                }
            } else {
                viewHolder.ivCheck.setVisibility(View.GONE);
                viewHolder.ivCheckImage.setVisibility(View.GONE);
            }



            // Returning true consumes the long press, so it does not fall through to a normal
            // click.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            viewHolder.ivCheckImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            /* 点击查看照片详情 */
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        ArrayList<String> all_image = new ArrayList<>();
                        ArrayList<String> title_image = new ArrayList<>();
                        // p counts valid entries before the tapped one, which turns the adapter
                        // position into an index in the filtered list. With datas [A, null, C] and
                        // position 2, A raises p to 1, null is skipped, and C is added without
                        // raising p. C therefore opens at index 1.
                        int p = 0, j = 0;
                        for (MediaData2Bean bean:datas
                                ) {
                            if(bean!= null && !StringUtil.isEmpty(bean.getMedia())){
                                if (j < position) p++;
                                all_image.add(bean.getMedia());
                                title_image.add(bean.getTitle());
                            }
                            j++;
                        }



                        Intent intent = new Intent(context, ShowImageViewActivity.class);
                        intent.putExtra("select_image", all_image);
                        intent.putExtra("names", title_image);
                        intent.putExtra("position", p);
                        context.startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }


    @Override
    public long getHeaderId(int position) {
        // Every photo gets the same title string, so every item shares one header id and falls
        // under a single header.
        MediaData2Bean photo = datas.get(position);

        return getItemTitleStr(photo).hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
        }

        ((TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle)).setVisibility(View.GONE);
        convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);

        return convertView;
    }

    class ViewHolder {
        public DarkImageView iv;
        public CheckBox cb;
        public TextView tvDay;
        public TextView tvMonth;
        public LinearLayout layout_date;
        public ImageView ivCheck;
        public ImageView ivMark;
        public ImageView ivCheckImage;
    }

    public String getItemTitleStr(MediaData2Bean photo) {

        return "";
    }



    /**
     * Membership uses contains, so it depends on how MediaData2Bean defines equals.
     */
    public boolean isPhotoSelected(MediaData2Bean photo) {
        if (selectDatas == null) return false;

        return selectDatas.contains(photo);
    }

    public List<MediaData2Bean> getSelectPhotos() {
        if (selectDatas == null) selectDatas = new ArrayList<>();

        return selectDatas;
    }
    public void addPhoto(MediaData2Bean photo) {
        // The contains check keeps the selection free of duplicates.
        if (selectDatas == null) selectDatas = new ArrayList<MediaData2Bean>();

        if (!selectDatas.contains(photo)) {
            selectDatas.add(photo);
        }
    }
    /**
     * Toggles one photo in or out of the selection and updates mapCheckStatus to match. It then
     * reports the photo's URL to longClickListener and redraws the grid.
     */
    public void selectPhoto(MediaData2Bean photo) {
        if (selectDatas == null) selectDatas = new ArrayList<>();

        if (isPhotoSelected(photo)) {
            selectDatas.remove(photo);
            mapCheckStatus.put(photo.getMedia(), false);
        } else {
            selectDatas.add(photo);
            mapCheckStatus.put(photo.getMedia(), true);
        }
        longClickListener.longClick(photo.getMedia());
        notifyDataSetChanged();
    }

    public void clearSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        selectDatas.clear();
    }

    /**
     * Adds only the photos not yet selected, so photos already selected stay unchanged. The redraw
     * runs only when datas is non-empty, but the listener is notified in every case, with an empty
     * string.
     */
    public void selectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }

        if (datas != null && datas.size() > 0) {
            for (MediaData2Bean photo: datas) {
                if (!isPhotoSelected(photo)) {
                    selectDatas.add(photo);
                    mapCheckStatus.put(photo.getMedia(), true);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    /**
     * Compares counts only, not membership. For example, 5 selected against 5 listed returns true,
     * and an empty data list always returns false.
     */
    public boolean isSelectAll() {
        if (selectDatas == null) {
            return false;
        }
        if (selectDatas != null && selectDatas.size() > 0 && datas != null && datas.size() > 0) {
            if (selectDatas.size() == datas.size()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Removes only the photos found in datas, so selected photos that are no longer listed remain
     * in selectDatas. The listener is notified even when datas is empty.
     */
    public void cancelSelectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }

        if (datas != null && datas.size() > 0) {
            for (MediaData2Bean photo: datas) {
                if (isPhotoSelected(photo)) {
                    selectDatas.remove(photo);
                    mapCheckStatus.put(photo.getMedia(), false);
                }
            }
            notifyDataSetChanged();
        }

        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    private void initDateView(int position,ViewHolder holder){
    }
}
