/*
 * Lists the people a receipt was sent to, each row with a round head image fetched by ccid, the
 * real name and a receipt state label. setData replaces the list and refreshes, and getView reuses
 * rows through a ViewHolder kept in the view tag. Rows with receipt 1 get a review label derived
 * from mark and a visible arrow. Every other row gets an orange "未回执" label and a hidden arrow.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.AnnounceReceiptSubmitBean;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class AnnounceSubmitStateAdapter extends BaseAdapter {

    private Context context;
    /**
     * Built once in the constructor and shared by every row's head image load.
     */
    private DisplayImageOptions options;

    private List<AnnounceReceiptSubmitBean> list;
    public AnnounceSubmitStateAdapter(Context context) {
        this.context = context;
        options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
    }

    /**
     * Held by reference; a null list makes getCount return zero, so nothing is drawn.
     */
    public void setData(List<AnnounceReceiptSubmitBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public AnnounceReceiptSubmitBean getItem(int i) {
        // Returns null when no list has been set.
        return list != null ? list.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow the row order, not the item.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Fills its ViewHolder from item_submitstate, which must supply the name,
        // state, faceimg and arrow ids.
        ViewHolder holder;
        // Inflates only when no recycled view is offered; the tagged holder lets later binds skip
        // the findViewById lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_submitstate, null);
            holder.tvName = (TextView) view.findViewById(R.id.name);
            holder.tvSubmitState = (TextView) view.findViewById(R.id.state);
            holder.ivFaceImg = (ImageView) view.findViewById(R.id.faceimg);
            holder.ivArrow = (ImageView) view.findViewById(R.id.arrow);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The head image URL is built from the ccid at size 128.
        AnnounceReceiptSubmitBean item = list.get(i);
        //设置头像
        ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(item.getCcid(), 128), holder.ivFaceImg, options);

        //设置姓名
        if (!TextUtils.isEmpty(item.getRealname())) {
            holder.tvName.setText(item.getRealname());
        } else {
            // Set explicitly so a recycled row never shows the previous person's name.
            holder.tvName.setText("");
        }

        //设置状态
        if (item.getReceipt() == 1) {
            initReViewData(holder, item.getMark());
            // Visibility is set in both branches so a recycled row never keeps the arrow state of
            // another person.
            holder.ivArrow.setVisibility(View.VISIBLE);
        } else {
            holder.tvSubmitState.setTextColor(context.getResources().getColor(R.color.orange));
            holder.tvSubmitState.setText("未回执");
            // INVISIBLE rather than GONE, so the arrow still takes up its layout space.
            holder.ivArrow.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Shows the review state for a numeric mark: 1 passed, 2 not passed, otherwise receipted.
     * @param holder
     * @param mark
     */
    private void initReViewData(ViewHolder holder, String mark) {
        try {
            // Empty or non-numeric marks skip parsing: "abc" gives red "已回执", "1" gives orange
            // "审阅通过", "2" gives red "审阅未通过", and "7" falls to the default red "已回执".
            if(StringUtil.isEmpty(mark) || !StringUtil.isNumeric(mark)){
                holder.tvSubmitState.setText("已回执");
                holder.tvSubmitState.setTextColor(context.getResources().getColor(R.color.red));
            }else{
                switch (Integer.parseInt(mark)) {
                    case 1:
                        holder.tvSubmitState.setText("审阅通过");
                        holder.tvSubmitState.setTextColor(context.getResources().getColor(R.color.orange));
                        break;
                    case 2:
                        holder.tvSubmitState.setText("审阅未通过");
                        holder.tvSubmitState.setTextColor(context.getResources().getColor(R.color.red));
                        break;
                    default:
                        holder.tvSubmitState.setText("已回执");
                        holder.tvSubmitState.setTextColor(context.getResources().getColor(R.color.red));
                        break;
                }
            }

        }catch(Exception  e){
            // On failure the label keeps whatever text and color the recycled row last had.
            e.printStackTrace();
        }
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    static class ViewHolder {
        ImageView ivArrow;
        ImageView ivFaceImg;
        TextView tvName;
        TextView tvSubmitState;
    }

}
