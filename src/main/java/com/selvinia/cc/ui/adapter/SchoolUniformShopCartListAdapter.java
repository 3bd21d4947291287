/*
 * Binds shopping-cart rows for school uniform items to a list view. Each row shows the name, the
 * price, a composed type, model and size line, a picture, a delete button and a quantity stepper.
 * Callers load rows through setDataList, addDataList or addAblum, and edit them with
 * deleteShopCart and updateShopCart, which find an entry by equal non-empty product id and size.
 * Both the delete button and the stepper first report to the UniformDataManagerSubject singleton,
 * then change the in-memory list. No list mutator here calls notifyDataSetChanged, so refreshing
 * the list view is left to the caller.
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
import com.selvinia.cc.ui.observer.UniformDataManagerSubject;
import com.selvinia.cc.ui.widget.AddSubLayout;
import com.selvinia.cc.ui.widget.ExpandableTextView;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SchoolUniformShopCartListAdapter extends BaseAdapter
{

    private Context        context;
    /**
     * Backing rows. This may be null, and getCount and getView treat null as empty.
     */
    private List<UniformShopCartBean> list;
    private DisplayImageOptions options;
    private DisplayImageOptions defaultOptions = ImageUtil.getImageRes(R.drawable.loadimg_bg);

    public SchoolUniformShopCartListAdapter(Context context)
    {
        super();
        this.context = context;
        
        // Rounded image options with the loading background as placeholder, used for every picture
        // this adapter displays.
        options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
    }
    
    public void setDataList(List<UniformShopCartBean> list)
    {
        // Stores the caller's list itself, so later deletes and updates through this adapter also
        // change that list.
        this.list = list;
    }
    
    public void addDataList(List<UniformShopCartBean> list)
    {
        if (this.list == null)
        {
            this.list = new ArrayList<UniformShopCartBean>();
        }
        // New rows are appended after the existing ones.
        this.list.addAll(list);
    }
    
    public void clearDataList()
    {
        // Only a non-empty list is cleared and then dropped, and an empty list stays as it is.
        // Clearing empties the caller's own list if it came from setDataList.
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
        // New entries go to the top, at position 0.
        list.add(0, ablum);
    }

    /**
     * Removes only the first row whose product id and size are both non-empty and equal to those
     * of bean. A row with id A and size S does not match a bean with id A and size M, so two sizes
     * of one product are separate rows.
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
                    // Breaking after the first match means at most one row is removed, even when
                    // duplicates exist.
                    break;
                }
            }
        }
    }

    public void updateShopCart(UniformShopCartBean bean) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                UniformShopCartBean cart = list.get(i);
                if (cart != null && !StringUtil.isEmpty(cart.getProduct_id())
                        && cart.getProduct_id().equals(bean.getProduct_id())
                        && !StringUtil.isEmpty(cart.getSize())
                        && cart.getSize().equals(bean.getSize())) {
                    // Replaces the matched row with bean itself at the same index, keeping the
                    // order. A bean that matches no row is ignored, not added.
                    list.set(i, bean);
                    break;
                }
            }
        }
    }
    
    @Override
    public int getCount()
    {
        // Zero when the list is null or empty.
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
        // Positions double as ids, so ids shift when rows are inserted or removed.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once. The holder then rides on
        // the view's tag, so recycled rows skip the lookups.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_school_uniform_shop_cart_list, null);
            holder = new ViewHolder();
            holder.goods_name = (TextView) convertView
                    .findViewById(R.id.goods_name);
            holder.goods_amount = (TextView) convertView
                    .findViewById(R.id.goods_amount);
            holder.goods_number = (AddSubLayout) convertView
                    .findViewById(R.id.goods_number);
            holder.goods_size = (ExpandableTextView) convertView
                    .findViewById(R.id.goods_size);
            holder.media = (ImageView) convertView.findViewById(R.id.media);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);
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
                // The price text is the ￥ sign followed by whatever XwgUtils.getBillPay returns
                // for the amount.
                holder.goods_amount.setText("￥"+XwgUtils.getBillPay(bean.getAmount()));
                // Builds the size line from up to three parts: the product-type label, a gender
                // from model_type, then the size. With product type 1, model type 2 and size M,
                // the line is the type-1 label, the str_school_uniform_goods_size_null string, the
                // female label, that string again, then M.
                StringBuilder builder = new StringBuilder();
                String typeValue = getProductTypeValue(bean);
                if(!StringUtil.isEmpty(typeValue)){
                    builder.append(typeValue);
                }
                int type = bean.getModel_type();
                // Any positive model type appends the joining string, but only 1 and 2 add a
                // gender label after it.
                if(type > 0){
                    builder.append(context.getString(R.string.str_school_uniform_goods_size_null));
                    
                    switch (type) {
                        case 1:
                            builder.append(
                                    context.getString(R.string.str_uniform_male));
                            break;
                        case 2:
                            builder.append(
                                    context.getString(R.string.str_uniform_female));
                            break;
                        default:
                            break;
                    }
                }
                if(!StringUtil.isEmpty(bean.getSize())){
                    builder.append(context.getString(R.string.str_school_uniform_goods_size_null));
                    builder.append(bean.getSize());
                }
                holder.goods_size.setText(
                        builder.toString());
                // The picture is always set, to a placeholder when there is none, so a recycled
                // row does not keep another item's image.
                showMediaView(holder, bean);
                
                // A new listener replaces the old one on each bind. On click it looks up the row
                // by the captured position, tells the data subject to delete the item, then
                // removes the matching row locally.
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UniformShopCartBean bean = list.get(position);
                        if(bean != null){
                            UniformDataManagerSubject.getInstance().deleteShopCartByProductId(bean);
                            deleteShopCart(bean);
                        }
                    }
                });
                
                // The position is stored as the stepper's tag on every bind, so the listener below
                // reads the row this recycled view currently shows.
                holder.goods_number.setCount(bean.getNum());
                holder.goods_number.setTag(position);
                holder.goods_number.setAddSubListener(new AddSubLayout.AddSubListener() {
                    @Override
                    public void addSub(int value) {
                        int index = (Integer) holder.goods_number
                                .getTag();
                        UniformShopCartBean bean = list.get(index);
                        if(bean != null){
                            // The new count is written into the bean and the same bean is set back
                            // at its index. The updated bean is then passed to the subject.
                            bean.setNum(value);
                            list.set(index, bean);
                            UniformDataManagerSubject.getInstance().updatehopCartByProductId(bean);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    private String getProductTypeValue(UniformShopCartBean bean) {
        String type = "";
        // Known product types 1 to 4 and 99 map to their labels. Any other type gives an empty
        // string, which getView then skips.
        switch (bean.getProduct_type()) {
            case 1:
                type = context.getString(R.string.str_unifrom_product_type_1);;
                break;
            case 2:
                type = context.getString(R.string.str_unifrom_product_type_2);
                break;
            case 3:
                type = context.getString(R.string.str_unifrom_product_type_3);
                break;
            case 4:
                type = context.getString(R.string.str_unifrom_product_type_4);
                break;
            case 99:
                type = context.getString(R.string.str_unifrom_product_type_99);
                break;
            default:
                type = "";
                break;
        }
        return type;
    }

    private void showMediaView(ViewHolder holder, UniformShopCartBean bean)
    {
        // Mediass holds a JSON array of media entries, and only the first entry's media field is
        // shown.
        if (!StringUtil.isEmpty(bean.getMediass()))
        {
            Gson gson = new Gson();
            List<MediaBean> medias = gson.fromJson(bean.getMediass(),
                    new TypeToken<List<MediaBean>>() {}.getType());
            if (medias != null && medias.size() > 0)
            {
                String fileName = medias.get(0).media;
                if (!StringUtil.isEmpty(fileName)) {
        			// The requested image is a square whose side is the unifrom_media_100
        			// dimension truncated to whole pixels.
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
        	ImageLoader.getInstance().displayImage("drawable://" + R.drawable.loadimg_bg, holder.media, options);
        }
    }

    private void setAmountListener(ViewHolder holder, int position)
    {
    }
    
    class ViewHolder
    {
        TextView               goods_name;
        TextView               goods_amount;
        TextView               goods_type;
        ExpandableTextView     goods_size;
        AddSubLayout           goods_number;
        ImageView              media;
        ImageView              delete;
    }
}
