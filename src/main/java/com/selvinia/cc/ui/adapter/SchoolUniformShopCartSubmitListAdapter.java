/*
 * Shows a read-only list of uniform cart items for order submission. Each row gives the name,
 * amount, product-type label, quantity as x followed by the count, size and picture. Rows come in
 * through setDataList, addDataList or addAblum. deleteShopCart and updateAblum find a row by equal
 * non-empty product id and size. No list change calls notifyDataSetChanged, leaving the refresh to
 * whoever holds the adapter.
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
import com.selvinia.cc.bean.sql.UniformShopCartBean;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SchoolUniformShopCartSubmitListAdapter extends BaseAdapter
{

    Context        context;
    /**
     * This may be null, and counting and binding treat null as empty.
     */
    List<UniformShopCartBean> list;
    DisplayImageOptions options;
    DisplayImageOptions defaultOptions = ImageUtil.getImageRes(R.drawable.loadimg_bg);

    public SchoolUniformShopCartSubmitListAdapter(Context context)
    {
        super();
        this.context = context;
        
        // Rounded options with the loading background as placeholder, used for every picture shown
        // here.
        options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
    }
    
    public void setDataList(List<UniformShopCartBean> list)
    {
        // Keeps the caller's list reference, so edits through this adapter change that list.
        this.list = list;
    }
    
    public void addDataList(List<UniformShopCartBean> list)
    {
        if (this.list == null)
        {
            this.list = new ArrayList<UniformShopCartBean>();
        }
        this.list.addAll(list);
    }
    
    public void clearDataList()
    {
        // An empty list is left in place. A non-empty one is cleared, then the field is set to
        // null.
        if (list != null && list.size() > 0)
        {
            list.clear();
            list = null;
        }
    }
    
    public void addAblum(UniformShopCartBean ablum)
    {
        if (list == null)
        {
            list = new ArrayList<UniformShopCartBean>();
        }
        // Inserted at index 0, so it becomes the first row.
        list.add(0, ablum);
    }

    /**
     * Removes the first row whose product id and size are both non-empty and equal to bean's. A
     * row with no size never matches.
     */
    public void deleteShopCart(UniformShopCartBean bean) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                UniformShopCartBean cart = list.get(i);
                if (cart != null && !StringUtil.isEmpty(cart.getProduct_id())
                        && cart.getProduct_id().equals(bean.getProduct_id())
                        && !StringUtil.isEmpty(cart.getSize())
                        && cart.getSize().equals(bean.getSize())) {
                    list.remove(cart);
                    break;
                }
            }
        }
    }

    /**
     * Swaps in bean at the matched index. With no match, nothing changes.
     */
    public void updateAblum(UniformShopCartBean bean) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                UniformShopCartBean cart = list.get(i);
                if (cart != null && !StringUtil.isEmpty(cart.getProduct_id())
                        && cart.getProduct_id().equals(bean.getProduct_id())
                        && !StringUtil.isEmpty(cart.getSize())
                        && cart.getSize().equals(bean.getSize())) {
                    list.set(i, bean);
                    break;
                }
            }
        }
    }
    
    @Override
    public int getCount()
    {
        return list != null && list.size() > 0 ? list.size()
                : 0;
    }
    
    @Override
    public Object getItem(int position)
    {
        return list != null && list.size() > 0 ? list.get(position)
                : null;
    }
    
    @Override
    public long getItemId(int position)
    {
        // The item id is just the position.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Child views are looked up once per inflated row and cached in the tag for recycled rows.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_school_uniform_shop_cart_submit_list, null);
            holder = new ViewHolder();
            holder.goods_name = (TextView) convertView
                    .findViewById(R.id.goods_name);
            holder.goods_amount = (TextView) convertView
                    .findViewById(R.id.goods_amount);
            holder.goods_type = (TextView) convertView
                    .findViewById(R.id.goods_type);
            holder.goods_number = (TextView) convertView
                    .findViewById(R.id.goods_number);
            holder.goods_size = (TextView) convertView
                    .findViewById(R.id.goods_size);
            holder.media = (ImageView) convertView.findViewById(R.id.media);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        if (list != null && list.size() > 0)
        {
            final UniformShopCartBean bean = list.get(position);
            if (bean != null)
            {
                holder.goods_name.setText(bean.getName());
                // The amount text is getBillPay's result, with no prefix added.
                holder.goods_amount.setText(XwgUtils.getBillPay(bean.getAmount()));
                // Quantity reads as x then the count, for example x3 for three items.
                holder.goods_number.setText("x"+bean.getNum()+"");
                holder.goods_size.setText(bean.getSize());
                showMediaView(holder, bean);
                // The type label is set on every bind, including to empty text, so a recycled row
                // shows no stale label.
                showProductTypeView(holder, bean);
            }
        }
        return convertView;
    }

    /**
     * Only types 1 to 4 and 99 set a label. Any other type clears the goods_type view.
     */
    private void showProductTypeView(ViewHolder holder, UniformShopCartBean bean) {
        switch (bean.getProduct_type()) {
            case 1:
                holder.goods_type.setText(context.getString(R.string.str_unifrom_product_type_1));;
                break;
            case 2:
                holder.goods_type.setText(context.getString(R.string.str_unifrom_product_type_2));
                break;
            case 3:
                holder.goods_type.setText(context.getString(R.string.str_unifrom_product_type_3));
                break;
            case 4:
                holder.goods_type.setText(context.getString(R.string.str_unifrom_product_type_4));
                break;
            case 99:
                holder.goods_type.setText(context.getString(R.string.str_unifrom_product_type_99));
                break;
            default:
                holder.goods_type.setText("");
                break;
        }
    }

    private void showMediaView(ViewHolder holder, UniformShopCartBean bean)
    {
        // Only the first entry of the JSON media list in mediass is used. A missing string, an
        // empty list or a blank file name falls back to the placeholder.
        if (!StringUtil.isEmpty(bean.getMediass()))
        {
            Gson gson = new Gson();
            List<MediaBean> medias = gson.fromJson(bean.getMediass(),
                    new TypeToken<List<MediaBean>>() {}.getType());
            if (medias != null && medias.size() > 0)
            {
                String fileName = medias.get(0).media;
                if (!StringUtil.isEmpty(fileName)) {
        			// The square request size is the unifrom_media_100 dimension truncated to
        			// pixels.
        			int width = (int) context.getResources().getDimension(R.dimen.unifrom_media_100);
        			String path = ImageUtil.getQiNiuAppointSizeUrl(fileName,
        					1,
        					width, width, false);
					ImageLoader.getInstance().displayImage(path, holder.media, options);
				}else {
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.loadimg_bg, holder.media, options);
				}
            }else {
            	ImageLoader.getInstance().displayImage("drawable://" + R.drawable.loadimg_bg, holder.media, options);
            }
        }else {
        	// Setting the placeholder in every fallback stops a reused row from showing a previous
        	// picture.
        	ImageLoader.getInstance().displayImage("drawable://" + R.drawable.loadimg_bg, holder.media, options);
        }
    }
    
    class ViewHolder
    {
        TextView               goods_name;
        TextView               goods_amount;
        TextView               goods_type;
        TextView     goods_size;
        TextView           goods_number;
        ImageView              media;
    }
}
