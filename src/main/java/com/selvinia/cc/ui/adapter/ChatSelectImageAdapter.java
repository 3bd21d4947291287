/*
 * Drives an image-picker grid of files from one directory, three square columns wide, with a
 * camera tile at position 0. Selection lives in mSelectedImage, the caller's own list, so both
 * sides see the same additions and removals. It holds full paths and is capped at maxNum, and each
 * change refreshes the preview and send labels with the count. When isClip is 0 or more,
 * checkmarks are hidden and a tap only passes the path to the listener instead of toggling
 * selection.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.listener.OnImageItemSelected;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatSelectImageAdapter extends BaseAdapter {
    List<String> listData;
    Context context;
    TextView preview;
    int columnWidth;
    public ArrayList<String> mSelectedImage = new ArrayList<String>();
    int maxNum;
    private String mDirPath;
    DisplayImageOptions options;
    Button btnSend;
    OnImageItemSelected listener;

    public ChatSelectImageAdapter(Context mContext, List<String> listData, int columnWidth, String mDirPath,
                                  TextView preview, Button btnSend, ArrayList<String> mSelectedImage, int maxNum, OnImageItemSelected listener, int isClip) {
        this.listData = listData;
        this.mDirPath = mDirPath;
        this.preview = preview;
        this.context = mContext;
        this.btnSend = btnSend;
        this.mSelectedImage = mSelectedImage;
        this.maxNum = maxNum;
        // Runs after the fields it reads (context, preview, btnSend, mSelectedImage, maxNum) are
        // assigned. listener and isClip are set later because it reads neither.
        initPreviewAndBtnsend();
        getColumnWid(mContext);
        this.listener = listener;
        this.isClip = isClip;
        options = ImageUtil.getImageOption(R.drawable.pictures_no);

    }

    /**
     * -1 enables toggling the selection on tap. Zero or more hides the checkmarks and forwards
     * taps to the listener.
     */
    int isClip = -1;
    int gv_maxWidth;
    /**
     * Only the screen width in pixels feeds the result: that width, minus two 3 dp gaps, divided
     * by 3 with integer division. Example: a 1080 px screen where 3 dp is 9 px gives (1080 - 18) /
     * 3 = 354 px. If the width is 0 or less, columnWidth stays 0.
     */
    private void getColumnWid(Context mContext) {
        int[] dm = Utils.getDisplayWidthHeight();
        int px = dm[0];
        int dip = Utils.px2dip(mContext, px) - 20 - 20;
        int pxm = Utils.dip2px(mContext, dip);

        this.gv_maxWidth = px;
        int mcolumn = Utils.dip2px(mContext, 3.0f);
        // Three columns separated by two gaps
        if (gv_maxWidth > 0) {
            columnWidth = (gv_maxWidth - ((3 - 1) * mcolumn)) / 3;
        }

    }

    /**
     * Example: with 2 of 9 picked, the preview label reads its string plus (2) and the send label
     * its string plus (2/9). With none picked, both show their plain strings. Nothing changes when
     * preview is null.
     */
    public void initPreviewAndBtnsend() {
        if (preview != null) {
            if (mSelectedImage.size() > 0) {
                preview.setText(context.getString(R.string.str_preview) + "(" + mSelectedImage.size() + ")");
                btnSend.setText(context.getString(R.string.str_send) + "(" + mSelectedImage.size() + "/" + maxNum + ")");
            } else {
                preview.setText(context.getString(R.string.str_preview));
                btnSend.setText(context.getString(R.string.str_send));
            }
        }
    }

    @Override
    public int getCount() {
        return listData != null && listData.size() > 0 ? listData.size() : 0;
    }

    @Override
    public String getItem(int position) {
        return listData != null && listData.size() > 0 ? listData
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_grid_item, null);
            holder = new ViewHolder();
            holder.id_item_image = (ImageView) convertView.findViewById(R.id.id_item_image);
            holder.id_item_select = (ImageButton) convertView.findViewById(R.id.id_item_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Forces the image square at the computed column width on every bind.
        ViewGroup.LayoutParams ll = holder.id_item_image.getLayoutParams();
        ll.width = columnWidth;
        ll.height = columnWidth;
        holder.id_item_image.setLayoutParams(ll);
        String filePath = "";
        boolean flag = false;
        // Position 0 is the camera entry
        if (position > 0) {
            // The placeholder goes in first so a recycled cell does not show the previous image
            // while the file loads.
            holder.id_item_image.setImageResource(R.drawable.pictures_no);
            if (listData != null && listData.size() > 0) {
                filePath = listData.get(position);
            }
            holder.id_item_select.setImageResource(R.drawable.ck_f);
            // Bare file names are joined to mDirPath so they match the full paths kept in
            // mSelectedImage. For example, a.jpg becomes mDirPath + "/a.jpg".
            if (!filePath.contains("/")) {
                filePath = mDirPath + "/" + filePath;
            }
            flag = mSelectedImage.contains(filePath);
            ImageLoader.getInstance().displayImage("file://" + filePath, holder.id_item_image, options);
            holder.id_item_select.setVisibility(View.VISIBLE);
        } else {
            holder.id_item_image.setImageResource(R.drawable.select_camera);
            holder.id_item_select.setVisibility(View.GONE);
        }
        if (isClip >= 0) {
            holder.id_item_select.setVisibility(View.GONE);
        }
        // Clears any tint left by a recycled cell. The tint and the checked image are reapplied
        // just below, only for selected paths.
        holder.id_item_image.setColorFilter(null);
        // Attaches a new click listener bound to this position on every bind.
        selectImage(holder, position);
        if (flag) {
            holder.id_item_select.setImageResource(R.drawable.ck_t);
            holder.id_item_image.setColorFilter(Color.parseColor("#77000000"));
        }
        return convertView;
    }

    public String filePath = "";

    private void selectImage(final ViewHolder holder, final int position) {
        holder.id_item_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the raw entry at this position, including position 0.
                String filePath = listData.get(position);
                if (!StringUtil.isEmpty(filePath)) {
                    if (!filePath.contains("/")) {
                        filePath = mDirPath + "/" + filePath;
                    }
                    // Tapping a selected path removes it. Tapping another adds it only while fewer
                    // than maxNum are selected. Example: with maxNum 9 and 9 already picked, a
                    // tenth tap shows a toast and changes nothing.
                    if (isClip == -1 && mSelectedImage != null) {
                        if (mSelectedImage.size() > 0 && mSelectedImage.contains(filePath)) {
                            mSelectedImage.remove(filePath);
                            holder.id_item_select.setImageResource(R.drawable.ck_f);
                            holder.id_item_image.setColorFilter(null);
                        } else {
                            if (mSelectedImage.size() < maxNum) {
                                mSelectedImage.add(filePath);
                                holder.id_item_select.setImageResource(R.drawable.ck_t);
                                holder.id_item_image.setColorFilter(Color.parseColor("#77000000"));
                            } else {
                                Utils.showToast(context, "您最多能选择" + maxNum + "张图");
                            }
                        }
                        initPreviewAndBtnsend();
                    }
                } else {
                    filePath = "";
                }
                // The listener hears only taps on empty entries or taps in clip mode. Ordinary
                // multi-select toggles are handled here alone.
                if (listener != null) {
                    if (StringUtil.isEmpty(filePath) || isClip >= 0)
                        listener.imageItemClick(filePath);
                }


            }
        });

    }

    /**
     * Holder for a cell's image and its checkmark button.
     */
    class ViewHolder {
        ImageView id_item_image;
        ImageButton id_item_select;
    }


}
