/*
 * GridView adapter, also serving sticky headers, that shows a work's photos as square thumbnails a
 * third of the screen wide. When isSelect is on, each cell also gets a check overlay. Selection
 * lives in selectDatas, which each method that touches it creates lazily. mapCheckStatus mirrors
 * the selection per media URL and is written both by the selection methods and by getView as cells
 * render. Tapping a cell opens the image viewer at that photo. The header view hides its title and
 * banner.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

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
     * 已经选择的照片
     ***/
    private ArrayList<MediaData2Bean> selectDatas;
    /**
     * Keyed by media URL, so two items with the same URL share one entry. Its value is the last
     * state written by a selection method or by getView.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
    private ItemLongClickListener longClickListener;
    /**
     * Read only in getView. setSelect does not refresh the grid, so callers call
     * notifyDataSetChanged.
     */
    public boolean isSelect = false;
    int itemSize = 200;
    int gv_maxWidth = 0;
    int gv_width;
    private int photoNum;


    public WorkDetailPhotoListNew2Adapter(Context context,
                                       ArrayList<MediaData2Bean> datas, int photoNum,
                                       ItemLongClickListener longClickListener) {
        this.datas = datas;
        this.context = context;
        this.photoNum = photoNum;
        this.longClickListener = longClickListener;
        // Needs an Activity context to read the screen width, and itemSize is computed once here.
        imageSize(context);
    }

    public void setDatas(ArrayList<MediaData2Bean> datas) {
        this.datas = datas;
    }

    private void imageSize(Context context) {
        // Screen width in px is converted to dip, 20 dip is removed, and the result goes back to
        // px. Three cells share it, with 6 px left for gaps.
        gv_maxWidth = Utils.px2dip(context, ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()) - 20;
        gv_maxWidth = Utils.dip2px(context, gv_maxWidth);
        itemSize = (gv_maxWidth - 6) / 3;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public int getCount() {

        // datas must be non-null once the grid asks for its count.
        return datas.size();
    }


    @Override
    public Object getItem(int index) {
        return datas.get(index);
    }


    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // New rows are inflated once and their views cached in the tag, and recycled rows reuse
        // that holder.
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
        // The checkbox is always hidden, and selection is shown through ivCheck instead.
        viewHolder.cb.setVisibility(View.GONE);
        // Any failure while binding is only printed, so the recycled row keeps whatever it showed
        // before.
        try {
            final MediaData2Bean dataSub = datas.get(position);
            ViewGroup.LayoutParams lp = viewHolder.iv.getLayoutParams();
            lp.width = itemSize;
            lp.height = itemSize;
            viewHolder.iv.setLayoutParams(lp);
            String url = XwgUtils.getQiNiuAppointSizeUrl(dataSub.getMedia(), 1, itemSize, itemSize, true);
            ImageLoader.getInstance().displayImage(url, viewHolder.iv, options);
            // In select mode each render also records the item's state in mapCheckStatus, so the
            // map follows what was last drawn.
            if (isSelect) {
                viewHolder.ivCheckImage.setVisibility(View.VISIBLE);
                if (isPhotoSelected(dataSub)) {
                    viewHolder.ivCheck.setImageResource(R.drawable.ck_t_11);
                    viewHolder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(dataSub.getMedia(), true);
                } else {
                    viewHolder.ivCheck.setImageResource(R.drawable.check_f_2);
                    viewHolder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(dataSub.getMedia(), false);

                }
            } else {
                viewHolder.ivCheck.setVisibility(View.GONE);
                viewHolder.ivCheckImage.setVisibility(View.GONE);
            }
            // Returning true consumes the long press, so a long press on a cell does not also open
            // the viewer.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            // A listener, even an empty one, makes the overlay clickable, so taps on it stop there
            // and do not reach the cell's click handler.
            viewHolder.ivCheckImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ArrayList nl = new ArrayList<>();
                        int p = 0, j = 0;
                        for (MediaData2Bean b : datas) {
                            if (b != null && !StringUtil.isEmpty(b.getMedia())) {
                                // p counts usable photos before position. For [A, null, B] and a
                                // tap on B at position 2, nl is [A, B] and p is 1.
                                if (j < position) p++;
                                nl.add(b.getMedia());
                            }
                            j++;
                        }
                        Intent i = new Intent(context, ShowImageViewActivity.class);
                        i.putExtra("select_image", nl);
                        // The same URL list goes out both as the images and as their names.
                        i.putExtra("names", nl);
                        i.putExtra("position", p);
                        context.startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return convertView;
    }


    /**
     * 判断某张照片是否已被选中
     *
     * @param data2Sub
     * @return
     */
    public boolean isPhotoSelected(MediaData2Bean data2Sub) {
        if (selectDatas == null) return false;
        // Membership uses List.contains and so depends on MediaData2Bean.equals.
        return selectDatas.contains(data2Sub);
    }

    /**
     * 获取已选择的照片对象集合
     *
     * @return
     */
    public List<MediaData2Bean> getSelectPhotos() {
        // Returns the live list, not a copy, so changes made by the caller change the adapter's
        // selection.
        if (selectDatas == null) selectDatas = new ArrayList<MediaData2Bean>();
        return selectDatas;
    }

    public void addPhoto(MediaData2Bean dataSub) {
        if (selectDatas == null) selectDatas = new ArrayList<MediaData2Bean>();
        // Adds without duplicates but touches neither mapCheckStatus nor the view.
        if (!selectDatas.contains(dataSub)) selectDatas.add(dataSub);
    }


    /**
     * 选择某张照片
     *
     * @param dataSub
     */
    public void selectPhoto(MediaData2Bean dataSub) {

        if (selectDatas == null) selectDatas = new ArrayList<MediaData2Bean>();
        // A selected item is removed and an unselected one is added, and the map follows either
        // way.
        if (isPhotoSelected(dataSub)) {
            selectDatas.remove(dataSub);
            mapCheckStatus.put(dataSub.getMedia(), false);
        } else {
            selectDatas.add(dataSub);
            mapCheckStatus.put(dataSub.getMedia(), true);
        }
        // Reports the toggled URL to longClickListener, which must be set here, then redraws the
        // grid.
        longClickListener.longClick(dataSub.getMedia());
        notifyDataSetChanged();
    }

    /**
     * 清空已经选择的相片
     */
    public void clearSelectPhotos() {
        if (selectDatas == null) selectDatas = new ArrayList<MediaData2Bean>();
        // Only the list is emptied. mapCheckStatus keeps its entries, and the grid is not redrawn
        // here.
        this.selectDatas.clear();
    }

    /**
     * 全选
     */
    public void selectAllPhotos() {
        if (selectDatas == null) selectDatas = new ArrayList<MediaData2Bean>();
        // With no items nothing is added and no redraw happens, but the listener below still
        // fires, with an empty string.
        if (datas != null && datas.size() > 0) {
            for (MediaData2Bean data : datas) {
                if (!isPhotoSelected(data)) {
                    selectDatas.add(data);
                    mapCheckStatus.put(data.getMedia(), true);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    public boolean isSelectAll() {
        // Counts alone decide: 5 selected of 5 items gives true, and with no items or no selection
        // the answer is false.
        if (selectDatas != null && selectDatas.size() > 0) {
            if (datas != null && datas.size() > 0) {
                if (selectDatas.size() == datas.size()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 取消全选
     */
    public void cancelSelectAllPhotos() {
        if (selectDatas == null) selectDatas = new ArrayList<MediaData2Bean>();
        if (datas != null && datas.size() > 0) {
            // Only items present in datas are removed, and any other entries in the selection
            // stay.
            for (MediaData2Bean data : datas) {
                if (isPhotoSelected(data)) {
                    selectDatas.remove(data);
                    mapCheckStatus.put(data.getMedia(), false);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    class ViewHolder {
        public DarkImageView iv;
        public TextView tvMonth;
        public TextView tvDay;
        public LinearLayout layout_date;
        public CheckBox cb;
        public ImageView ivCheck;
        public ImageView ivMark;
        public ImageView ivCheckImage;

    }

    private void initDateView(int index, ViewHolder viewHolder) {
    }

    public String getItemTitleStr(MediaData2Bean media) {
        return "";
    }

    @Override
    public long getHeaderId(int position) {
        MediaData2Bean media = datas.get(position);
        return getItemTitleStr(media).hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A recycled header view is reused as is, and its title and banner are hidden on every
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
        }
        TextView text = (TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle);
        text.setVisibility(View.GONE);
        View vBanner = convertView.findViewById(R.id.vBanner);
        vBanner.setVisibility(View.GONE);
        return convertView;
    }
}
