/*
 * Feeds a sticky-header photo grid from a list of PhotoBean, sizing each square cell to a third of
 * the usable screen width and loading a resized thumbnail into it. The isSelect flag decides what
 * a tap on a cell does: outside selection mode it opens ViewImageNewActivity at the tapped
 * position, and inside it toggles that photo. Long-pressing a cell toggles the photo and turns
 * selection mode on. Selection lives in two places, the selectDatas list, which drives the check
 * icons, and mapCheckStatus, keyed by photo id. The selection methods update both and report each
 * change to the ItemLongClickListener.
 */
package com.selvinia.cc.ui.photo_new;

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
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.ui.widget.stickylistview.StickyGridHeadersSimpleAdapter;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumPhotoListNew2Adapter extends BaseAdapter implements
        StickyGridHeadersSimpleAdapter {
    private Context context;
    /**
     * Backing list for the grid. The same reference is passed whole to the viewer activity, so
     * replacing it through setDataList changes what later clicks send.
     */
    private ArrayList<PhotoBean> datas;
    private DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.album_loading_2);
    private int photoNum;
    /**
     * Created lazily by whichever selection method runs first. Membership checks use PhotoBean's
     * equals through contains.
     */
    private ArrayList<PhotoBean> selectDatas;
    private ItemLongClickListener longClickListener;
    private Mygroup group;
    /**
     * Photo id to checked flag. It is written by getView while cells are bound and by the
     * selection methods, and it is never cleared here, so ids from earlier lists stay in it.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
    /**
     * 是否在选择模式中
     */
    public boolean isSelect = false;

    public void setDataList(ArrayList<PhotoBean> datas) {
        this.datas = datas;
    }

    public void setSelect(boolean b) {
        this.isSelect = b;
    }

    /**
     * Requires an Activity as context, because imageSize casts it to read the window's display
     * width. Any other Context type throws ClassCastException during construction.
     */
    public AlbumPhotoListNew2Adapter(Context context,
                                     ArrayList<PhotoBean> datas,
                                     int num, ItemLongClickListener longClickListener,Mygroup group) {
        super();
        this.datas = datas;
        this.context = context;
        this.photoNum = num;
        this.longClickListener = longClickListener;
        this.group = group;
        imageSize(context);
    }

    /**
     * itemSize keeps its default of 200 only until imageSize runs in the constructor, so every
     * bound cell uses the computed value.
     */
    int gv_width;
    int itemSize = 200;
    int gv_maxWidth = 0;

    /**
     * Converts the display width through Utils.px2dip, subtracts 20 in those units and converts
     * back, which gives the usable width gv_maxWidth. That width, less 6, is split three ways with
     * integer division. For example, a gv_maxWidth of 1020 gives itemSize (1020 - 6) / 3 = 338.
     */
    private void imageSize(Context context) {
        // 图片显示的宽度
        gv_maxWidth = Utils.dip2px(context,
                Utils.px2dip(context, ((Activity) context).getWindowManager().getDefaultDisplay()
                        .getWidth()) - 20);
        itemSize = (gv_maxWidth - 6) / 3;
    }

    @Override
    public int getCount() {
        // Null and empty lists both report zero items, so the grid shows nothing instead of
        // failing.
        return datas != null && datas.size() > 0 ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a null or empty list. Out-of-range positions on a non-empty list
        // still throw from ArrayList.get.
        return (datas == null || datas.size() <= 0) ? null : datas
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a cell and caches its child views in a ViewHolder tag only when there is no
        // recycled view. Reused views skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_photo_list_new2, null);
            holder = new ViewHolder();
            holder.iv = (DarkImageView) convertView
                    .findViewById(R.id.ivPhotoImg);
            holder.cb = (CheckBox) convertView
                    .findViewById(R.id.cbPhotoSelected);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            holder.layout_date = (LinearLayout) convertView.findViewById(R.id.layout_date);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            holder.ivMark = (ImageView) convertView.findViewById(R.id.ivMark);
            holder.ivCheckImage = (ImageView) convertView.findViewById(R.id.ivCheckImage);
            holder.ivMe = (ImageView) convertView.findViewById(R.id.ivMe);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every branch below sets visibility explicitly because recycled cells keep whatever state
        // the previous photo left on them.
        holder.cb.setVisibility(View.GONE);
        // Any failure while binding is printed and swallowed, so the cell is returned partly bound
        // instead of crashing the list.
        try {
            final PhotoBean photo = datas.get(position);
            ViewGroup.LayoutParams gp = holder.iv.getLayoutParams();
            gp.width = itemSize;
            gp.height = itemSize;
            holder.iv.setLayoutParams(gp);
            String photoUrl = photo.getMedia();
            // The thumbnail is requested at exactly the cell's pixel size, so the image loader
            // fetches a square that fits without extra scaling.
            String imageUrl = Utils.getQiNiuAppointSizeUrl(photoUrl, 1, itemSize, itemSize, true);
            ImageLoader.getInstance().displayImage(imageUrl, holder.iv, options);
            // In selection mode the check overlay and a check icon show for every cell, and the
            // "me" mark is hidden. Binding also copies the selected state into mapCheckStatus.
            if (isSelect) {
                holder.ivCheckImage.setVisibility(View.VISIBLE);
                if (isPhotoSelected(photo)) {
                    holder.ivCheck.setImageResource(R.drawable.ck_t_11);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(photo.getPhoto_id(), true);
                } else {
                    holder.ivCheck.setImageResource(R.drawable.check_f_2);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(photo.getPhoto_id(), false);
                }
                holder.ivMe.setVisibility(View.GONE);
            } else {
                holder.ivCheck.setVisibility(View.GONE);
                holder.ivCheckImage.setVisibility(View.GONE);
                // The "me" mark appears only for photos whose isme equals 1, and only outside
                // selection mode.
                if (photo.getIsme() == 1) {
                    holder.ivMe.setImageResource(R.drawable.icon_mark_me_2);
                    holder.ivMe.setVisibility(View.VISIBLE);
                } else {
                    holder.ivMe.setVisibility(View.GONE);
                }
            }

            if (photo.getStar() == 1) { // 加精
                holder.ivMark.setImageResource(R.drawable.icon_mark_4);
                holder.ivMark.setVisibility(View.VISIBLE);
            } else {
                holder.ivMark.setVisibility(View.GONE);
            }
            // Long press toggles the photo and only then enters selection mode, and it does both
            // only when a listener exists. Returning true consumes the press, so no click follows
            // it.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        selectPhoto(photo);
                        isSelect = true;
                    }

                    return true;
                }
            });
            // The overlay opens the viewer even in selection mode, because this listener never
            // checks isSelect. The whole list, the group and the cell size go along as extras.
            holder.ivCheckImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PhotoBean mphoto = datas.get(position);
                    Intent intent = new Intent(context,
                            ViewImageNewActivity.class);
                    intent.putExtra("select_image", datas);
                    intent.putExtra("group", group);
                    intent.putExtra("position", position);
                    intent.putExtra("width", itemSize);
                    intent.putExtra("height", itemSize);
                    context.startActivity(intent);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // The same cell tap either toggles the photo or opens the viewer,
                        // depending on isSelect at the time of the tap, not at bind time.
                        if (isSelect) {
                            if (longClickListener != null) {
                                selectPhoto(photo);

                            }
                        } else {
                            PhotoBean mphoto = datas.get(position);
                            Intent intent = new Intent(context,
                                    ViewImageNewActivity.class);
                            intent.putExtra("group", group);
                            intent.putExtra("select_image", datas);
                            intent.putExtra("position", position);
                            intent.putExtra("width", itemSize);
                            intent.putExtra("height", itemSize);
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private void initDateView(int position, ViewHolder holder) {
    }

    class ViewHolder {
        public DarkImageView iv;
        public CheckBox cb;
        public TextView tvDay, tvMonth;
        public ImageView ivMark, ivCheck, ivCheckImage, ivMe;
        public LinearLayout layout_date;
    }

    /**
     * The header id comes from the hash of getItemTitleStr. That method returns the same string
     * for every photo, so all items fall under a single header.
     */
    @Override
    public long getHeaderId(int position) {
        return getItemTitleStr(datas.get(position)).hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled header view when there is one. The title and banner are hidden each
        // time, so the header draws neither.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_net_photo_list_head, null);
        }

        TextView tvTime = (TextView) convertView
                .findViewById(R.id.tvPhotoListTitmeTitle);
        tvTime.setVisibility(View.GONE);
        View vBanner = convertView.findViewById(R.id.vBanner);
        vBanner.setVisibility(View.GONE);

        return convertView;
    }

    public String getItemTitleStr(PhotoBean pi) {
        return "";

    }

    /**
     * Reports false, without creating the list, when nothing has been selected yet.
     */
    public boolean isPhotoSelected(PhotoBean pi) {
        if (selectDatas == null) {
            return false;
        }
        return selectDatas.contains(pi);
    }

    /**
     * Hands out the live selection list, not a copy, so callers that change it change the
     * adapter's selection too.
     */
    public List<PhotoBean> getSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<PhotoBean>();
        }
        return selectDatas;
    }

    /**
     * Adds without duplicates, but unlike selectPhoto it leaves mapCheckStatus unchanged and does
     * not refresh the grid or notify the listener.
     */
    public void addPhoto(PhotoBean pi) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<PhotoBean>();
        }
        if (!selectDatas.contains(pi)) {
            selectDatas.add(pi);
        }

    }

    /**
     * Toggles one photo in both selectDatas and mapCheckStatus, reports its id to the listener and
     * redraws the grid. Needs a non-null longClickListener, because the call below is not guarded.
     * The getView callers check this before calling.
     */
    public void selectPhoto(PhotoBean pi) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<PhotoBean>();
        }
        if (isPhotoSelected(pi)) {
            selectDatas.remove(pi);
            mapCheckStatus.put(pi.getPhoto_id(), false);
        } else {
            selectDatas.add(pi);
            mapCheckStatus.put(pi.getPhoto_id(), true);
        }
        longClickListener.longClick(pi.getPhoto_id());

        notifyDataSetChanged();
    }

    /**
     * Empties selectDatas only. mapCheckStatus keeps its flags, and the grid is not redrawn here.
     */
    public void clearSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<PhotoBean>();
        }
        selectDatas.clear();
    }

    /**
     * Adds each photo that is not yet selected and marks its id true. The grid is redrawn only
     * when the list has items, but the listener is told in every case, with an empty id instead of
     * a photo id.
     */
    public void selectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<PhotoBean>();
        }

        if (datas != null && datas.size() > 0) {
            for (PhotoBean mp : datas) {
                if (!isPhotoSelected(mp)) {
                    selectDatas.add(mp);
                    mapCheckStatus.put(mp.getPhoto_id(), true);
                }
            }

            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }

    }

    /**
     * 是否全选
     */
    public boolean isSelectAll() {
        // Compares sizes only. For example, 5 selected out of 5 photos gives true, and an empty
        // list or no selection gives false.
        if (selectDatas != null && selectDatas.size() > 0 && datas != null
                && datas.size() > 0 && selectDatas.size() == datas.size()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes only photos that are in the current list, so selections from other lists survive. It
     * reports to the listener with an empty id, just as selectAllPhotos does.
     */
    public void cancelSelectAllPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<PhotoBean>();
        }

        if (datas != null && datas.size() > 0) {
            for (PhotoBean mp : datas) {
                if (isPhotoSelected(mp)) {
                    selectDatas.remove(mp);
                    mapCheckStatus.put(mp.getPhoto_id(), false);
                }
            }

            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }

    }
}
