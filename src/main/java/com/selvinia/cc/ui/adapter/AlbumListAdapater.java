/*
 * Feeds album rows to a list view from a list of AblumBean, together with a list of album ids that
 * get a red-dot marker. Callers replace, append, prepend, update or remove albums through the
 * mutators. None of these call notifyDataSetChanged, so the caller must do so to refresh the list.
 * getView groups consecutive albums by oid, showing the header only on the first row of each run,
 * and loads a 120x120 thumbnail or a placeholder.
 */
package com.selvinia.cc.ui.adapter;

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
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapater extends BaseAdapter{
	
	Context context;
	List<AblumBean> listAblum;
	DisplayImageOptions options;
	/**
	 * Used to show the placeholder drawable when an album has no thumbnail; the rounded options
	 * are used for real thumbnails.
	 */
	DisplayImageOptions defaultOptions = ImageUtil.getImageRes(R.drawable.loadimg_bg);
	
	/**
	 * Holds album ids, and a row shows the red dot when its album id is in this list.
	 */
	List<String> listNewImage = new ArrayList<>();// 小红点的图片
	
	public AlbumListAdapater(Context context, List<String> listNewImage) {
		this.context = context;
		this.listNewImage = listNewImage;
		options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
	}
	
	/**
	 * Without an id list, the empty list from the field initializer stays in place and no red dots
	 * appear.
	 */
	public AlbumListAdapater(Context context) {
		this.context = context;
		options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
	}
	
	public void setDataList(List<AblumBean> list) {
		// Keeps the caller's list object itself, so later changes to it, including clearDataList
		// clearing it, are seen by both sides.
		this.listAblum = list;
	}
	
	public void setDataList(List<AblumBean> list, List<String> listNewImage) {
		this.listAblum = list;
		this.listNewImage = listNewImage;
	}
	
	public void addDataList(List<AblumBean> list) {
		// Appending to a null list first creates a new one, so addDataList works before any
		// setDataList.
		if(listAblum == null) {
			listAblum = new ArrayList<>();
		}
		listAblum.addAll(list);
	}
	
	public void clearDataList() {
		// Only a non-empty list is cleared and dropped, and an empty list stays as it is; either
		// way getCount then returns 0.
		if(listAblum!=null&&listAblum.size()>0) {
			listAblum.clear();
			listAblum = null;
		}
	}
	
	public void addAblum(AblumBean ablumBean) {
		if(listAblum == null) {
			listAblum = new ArrayList<>();
		}
		// New albums go to the top, at index 0.
		listAblum.add(0, ablumBean);
	}
	
	/**
	 * 删除一相册
	 * @param ablumBean 要删除的相册
	 */
	public void deleteAblum(AblumBean ablumBean) {
		if(listAblum !=null && listAblum.size()>0) {
			for(int i=0;i < listAblum.size() ;i++) {
				AblumBean ablum = listAblum.get(i);
				// Matches by album id, skipping null entries and entries with an empty id. Only
				// the first match is removed, and a bean whose id is null matches nothing.
				if(ablum!=null && !StringUtil.isEmpty(ablum.getAlbum_id()) && ablum.getAlbum_id().equals(ablumBean.getAlbum_id())) {
					listAblum.remove(ablum);
					break;
				}
			}
		}
		
	}
	
	public void updateAblum(AblumBean ablumBean) {
		if(listAblum !=null && listAblum.size()>0) {
			for(int i=0;i < listAblum.size() ;i++) {
				AblumBean ablum = listAblum.get(i);
				if(ablum!=null && !StringUtil.isEmpty(ablum.getAlbum_id()) && ablum.getAlbum_id().equals(ablumBean.getAlbum_id())) {
					// Replaces the first entry with the same album id in place, keeping its
					// position; with no match the list is unchanged.
					listAblum.set(i, ablumBean);
					break;
				}
			}
		}
		
	}

	@Override
	public int getCount() {
		if(listAblum == null || listAblum.size() <= 0) {
			return 0;
		}
		
		return listAblum.size();
	}

	@Override
	public Object getItem(int position) {
		if(listAblum == null || listAblum.size() <= 0) {
			return null;
		}
		// position is not range-checked here; a null or empty list yields null.
		return listAblum.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated once and its views are cached in a ViewHolder tag, which recycled
		// rows reuse.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_album, null);
			holder = new ViewHolder();
			holder.layout_name = (LinearLayout)convertView.findViewById(R.id.layout_name);
			holder.tvPname = (TextView) convertView.findViewById(R.id.tvPname);
			holder.tvOrgname = (TextView) convertView.findViewById(R.id.tvOrgname);
			
			holder.line = convertView.findViewById(R.id.line);
			
			holder.image= (ImageView)convertView.findViewById(R.id.image);
			
			holder.tvName= (TextView)convertView.findViewById(R.id.tvName);
			holder.tvCount= (TextView)convertView.findViewById(R.id.tvCount);
			holder.tvCreateName = (TextView)convertView.findViewById(R.id.tvCreateName);
			holder.tvCreateTime = (TextView)convertView.findViewById(R.id.tvCreateTime);
			holder.ivNewImage = (ImageView) convertView.findViewById(R.id.ivNewImage);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(listAblum == null || listAblum.size() <= 0) {
		} else {
			AblumBean ablumBean = listAblum.get(position);
	        if(ablumBean!=null) {
	        	// The header and divider hide when this album has the same non-empty oid as the
	        	// album above. For example, oids A, A, B show them on rows 0 and 2 only, and rows
	        	// with an empty oid always show them.
	        	if(position > 0 && !StringUtil.isEmpty(ablumBean.getOid()) && listAblum.get(position-1) != null && ablumBean.getOid().equals(listAblum.get(position-1).getOid())) {
	        		holder.layout_name.setVisibility(View.GONE);
	        		holder.line.setVisibility(View.GONE);
	        	} else {
	        		holder.layout_name.setVisibility(View.VISIBLE);
	        		holder.line.setVisibility(View.VISIBLE);
	        	}
	        	
	        	holder.tvName.setText(ablumBean.getTitle());
	        	holder.tvCreateName.setText("由"+ablumBean.getRealname()+"创建");
	        	holder.tvCount.setText("共"+ablumBean.getPhoto_num()+"张");
	        	
	        	holder.tvPname.setText(ablumBean.getTopname());
	        	holder.tvOrgname.setText(ablumBean.getOrgname());
	        	
	        	// A zero or negative creation time shows a blank date.
	        	if(ablumBean.getCreat_at()>0) {
	        		// creat_at is in seconds and is already a long when multiplied, e.g.
	        		// 1700000000 s becomes 1700000000000 ms.
	        		long time_long = ablumBean.getCreat_at()*1000;
	        		holder.tvCreateTime.setText(DateUtil.showTimeSimpleFormatYmd(time_long));
	        	} else {
	        		holder.tvCreateTime.setText("");
	        	}
	        	
				if(!StringUtil.isEmpty(ablumBean.getThumb())) {
					// Requests the thumbnail scaled to 120 by 120 pixels.
					String url = ImageUtil.getQiniuUrlByWH(ablumBean.getThumb(), 120, 120);
					ImageLoader.getInstance().displayImage(url, holder.image, options);
				} else {
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.loadimg_bg, holder.image, defaultOptions);
				}
	        }
	        
	        // Every row sets the dot explicitly, because a recycled view may still show the
	        // previous row's state.
	        if(ablumBean!=null && listNewImage!=null && listNewImage.size()>0 && listNewImage.contains(ablumBean.getAlbum_id())) {
	        	holder.ivNewImage.setVisibility(View.VISIBLE);
	        } else {
	        	holder.ivNewImage.setVisibility(View.GONE);
	        }
		}
		
		return convertView;
	}
	
	class ViewHolder{
		LinearLayout layout_name;
		TextView tvPname;
		TextView tvOrgname;
		
		View line;
		
		ImageView image;
		TextView tvName;
		TextView tvCount;
		TextView tvCreateName;
		TextView tvCreateTime;
		ImageView ivNewImage;
	}

}
