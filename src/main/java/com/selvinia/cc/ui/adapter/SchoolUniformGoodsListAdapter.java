/*
 * Binds a list of uniform goods to list rows, each showing a name, a price, a supplier, a status
 * badge and a thumbnail. Callers fill or change the backing list with the set, add and clear
 * methods, and getCount, getItem and getView read it. getView inflates or recycles a row and fills
 * it through a ViewHolder kept as the row view's tag. The activity bean given at construction is
 * shared by every row and picks the badge background. Each goods bean's media JSON is parsed
 * during binding and stored on that bean.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaBean;
import com.selvinia.cc.bean.sql.UniformActivtyBean;
import com.selvinia.cc.bean.sql.UniformGoodsBean;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SchoolUniformGoodsListAdapter extends BaseAdapter {

	Context context;
	DisplayImageOptions options;
	/**
	 * Backing list, null until data is set or added. setDataList keeps the caller's list object
	 * itself, so later add or clear calls change that same object.
	 */
	List<UniformGoodsBean> listGoods;
	/**
	 * One activity for the whole adapter, so every row's status badge comes from the same status
	 * value.
	 */
	UniformActivtyBean activtyBean;
	
    public SchoolUniformGoodsListAdapter(Context context,UniformActivtyBean activtyBean) {
    	this.context=context;
    	this.activtyBean=activtyBean;
    	// Rounded display options with loadimg_bg as the placeholder, used both for real
    	// thumbnails and for the fallback drawable.
    	options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
	}

	public void setDataList(List<UniformGoodsBean> listGoods) {
        this.listGoods = listGoods;

    }

    /**
     * Creates an ArrayList when no list is set yet, so appending before any setDataList call still
     * works.
     */
    public void addDataList(List<UniformGoodsBean> list){
        if (listGoods==null){
            listGoods = new ArrayList<UniformGoodsBean>();
        }
        listGoods.addAll(list);
    }

    /**
     * Empties the list and drops the reference only when it has items. An already empty list stays
     * in place, and getCount returns 0 in both cases.
     */
    public void clearDataList(){
        if(listGoods!=null && listGoods.size()>0) {
            listGoods.clear();
            listGoods=null;
        }
    }

    /**
     * Inserts at the front, so every existing row moves down one place. Because getItemId returns
     * the position, each moved row's id changes as well.
     */
    public void addGoods(UniformGoodsBean albumDetailsBean){
        if (listGoods==null){
            listGoods = new ArrayList<UniformGoodsBean>();
        }
        listGoods.add(0, albumDetailsBean);
    }

    @Override
    public int getCount() {
        return listGoods != null && listGoods.size() > 0 ? listGoods.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list gives null. A position past the end still reaches List.get and
        // throws.
        return listGoods != null && listGoods.size() > 0 ? listGoods.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as the tag, so the findViewById lookups
        // run only once for each inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_school_uniform_goods_list, null);
            holder = new ViewHolder();
            holder.media = (ImageView) convertView.findViewById(R.id.media);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.goods_amount = (TextView) convertView.findViewById(R.id.goods_amount);
            holder.goods_status = (TextView) convertView.findViewById(R.id.goods_status);
            holder.goods_supplier = (TextView) convertView.findViewById(R.id.goods_supplier);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (listGoods != null && listGoods.size() > 0) {
            UniformGoodsBean albumDetailsBean=listGoods.get(position);
            if(albumDetailsBean!=null){
                holder.goods_name.setText(albumDetailsBean.getName());
                holder.goods_amount.setText("￥"+ XwgUtils.getBillPay(albumDetailsBean.getAmount()));

                holder.goods_supplier.setText(context.getString(R.string.str_uniform_supplier)+albumDetailsBean.getMerchant_name());

                // Runs on every bind, so a recycled row's badge is redrawn from the shared
                // activity status.
                showStatusView(holder);
                // Mediass holds a JSON array of MediaBean. A non-empty parse result replaces
                // medias on the bean, while a null or empty result keeps whatever medias held
                // before.
                if(!StringUtil.isEmpty(albumDetailsBean.getMediass())){
                    List<MediaBean> list = new Gson().fromJson(albumDetailsBean.getMediass(), new TypeToken<List<MediaBean>>() {
                    }.getType());
                    if(list !=null && list.size()>0){
                        albumDetailsBean.medias=list;
                    }
                }
                // Only the first media item becomes the thumbnail. With no media or a blank first
                // URL, the placeholder drawable is loaded through ImageLoader instead, which also
                // replaces any image left over from a recycled row.
                if(albumDetailsBean.medias!=null && albumDetailsBean.medias.size()>0){
                    String url=albumDetailsBean.medias.get(0).media;
                    if(!StringUtil.isEmpty(url)){
                        // The dimension is read in pixels and used for both width and height, so
                        // the requested image is square. For example, 240px gives a 240x240
                        // request.
                        int w=(int)context.getResources().getDimension(R.dimen.unifrom_media_120);
                        String smallImage = ImageUtil.getQiNiuAppointSizeUrl(url,1,w,w,false);
                        ImageLoader.getInstance()
                                .displayImage(smallImage, holder.media, options);
                    }else{
                        ImageLoader.getInstance()
                                .displayImage("drawable://" +R.drawable.loadimg_bg,holder.media,  options);
                    }
                }else{
                    ImageLoader.getInstance()
                            .displayImage("drawable://" +R.drawable.loadimg_bg,holder.media,  options);
                }

            }

        }
        return convertView;
    }

    /**
     * Status 1 gets the blue shape, and 0 and 2 get the grey one. Any other value, or a null
     * activity, leaves the background as the layout or an earlier bind left it.
     */
    private void showStatusView(ViewHolder holder){
        if(activtyBean!=null){
            int status=activtyBean.getStatus();
            switch (status){
                case 2:
                    holder.goods_status.setBackgroundResource(R.drawable.shape_btn_bill_grey);
                    break;
                case 1:
                    holder.goods_status.setBackgroundResource(R.drawable.shape_btn_bill_blue);
                    break;
                case 0:
                    holder.goods_status.setBackgroundResource(R.drawable.shape_btn_bill_grey);
                    break;
            }
        }
    }

    /**
     * Holds the row's child views. It is created once for each inflated row and stored as that
     * row's tag.
     */
    class ViewHolder {
        ImageView media;
        TextView goods_name;
        TextView goods_amount;
        TextView goods_status;
        TextView goods_supplier;


    }

}
