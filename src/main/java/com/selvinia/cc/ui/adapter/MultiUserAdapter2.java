/*
 * Lists contacts in a multi-select list. Each row shows the account id, the name, a
 * school-and-class line and a checkbox image that reflects whether the contact's ccid appears in
 * listSelect. Tapping a row flips its checkbox image at once and then calls selectData to add or
 * remove the contact. isSelect and selectData both match entries by ccid. listSelect survives
 * setData calls: cancelSelect empties it, and getListSelect hands out the live list.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.Contactinfo2;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiUserAdapter2 extends BaseAdapter {

	private List<Contactinfo2> alist;
	private Context context;
	private String ccid;
	/**
	 * Created lazily by isSelect or selectData, so it stays null, and getListSelect returns null,
	 * until the first row is bound or tapped.
	 */
	private List<Contactinfo2> listSelect;
	DisplayImageOptions options;
	

	public MultiUserAdapter2(Context context) {
		super();
		this.context = context;
		options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
	}

	
	
	public void setData(List<Contactinfo2> alist,String ccid) {
		this.alist = alist;
		this.ccid=ccid;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a row before setData
		// supplies data.
		return alist==null ? 0 : alist.size();
	}

	@Override
	public Object getItem(int position) {
		// Null only when the list is null or empty; an out-of-range position still goes to
		// List.get and throws.
		if(alist!=null&&alist.size()>0){
			return alist.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder viewHolder = null;
		View view = convertView;
		final Contactinfo2 info = this.alist.get(position);
		if (view == null) {
			viewHolder = new Holder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_multiuser_2, null);
			viewHolder.ivIcon = (ImageView) view
					.findViewById(R.id.item_multiuser_icon_iv);
			viewHolder.ivGender = (ImageView) view
					.findViewById(R.id.item_multiuser_gender_iv);
			viewHolder.tvName = (TextView) view
					.findViewById(R.id.item_multiuser_name_tv);
			viewHolder.tvCC = (TextView) view
					.findViewById(R.id.item_multiuser_cc_tv);
			viewHolder.tvOrg = (TextView) view.findViewById(R.id.item_multiuser_org_tv);
			viewHolder.ck = (ImageView) view.findViewById(R.id.ck);
			// The holder is stored on the row so recycled rows skip the findViewById lookups.
			view.setTag(viewHolder);
		} else {
			viewHolder = (Holder) view.getTag();
		}
		
		String ccStr="账号："+info.getCcid();
		viewHolder.tvCC.setText(ccStr);
		viewHolder.tvName.setText("姓名：" + info.getName());
		
		// Joins school name and class name with no separator, e.g. "组织：" + school + class. When
		// both are empty, or org is null, it shows "组织：无".
		if(info.org!=null){
			StringBuilder sb=new StringBuilder();
			if(!StringUtil.isEmpty(info.org.school_name)){
				sb.append(info.org.school_name);
			}
			if(!StringUtil.isEmpty(info.org.class_name)){
				sb.append(info.org.class_name);
			}
			if(!StringUtil.isEmpty(sb.toString())){
				viewHolder.tvOrg.setText("组织："+sb.toString());
				viewHolder.tvOrg.setVisibility(View.VISIBLE);
			}else{
				viewHolder.tvOrg.setText("组织：无");
			}
		}else{
			viewHolder.tvOrg.setText("组织：无");
		}
		
		// Rows are recycled, so the checkbox image is reset on every bind from the current
		// selection state.
		if(isSelect(info)){
			viewHolder.ck.setImageResource(R.drawable.ck_t_2);
		}else{
			viewHolder.ck.setImageResource(R.drawable.ck_f_2);
		}
		
		final Holder holder = viewHolder;
		// A new listener is set on each bind so it captures this position's contact and holder,
		// not those of a recycled row.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The image is changed directly instead of calling notifyDataSetChanged.
				// selectData then brings listSelect in line with the new state.
				boolean s = isSelect(info);
				if(!s){
					holder.ck.setImageResource(R.drawable.ck_t_2);
				}else{
					holder.ck.setImageResource(R.drawable.ck_f_2);
				}
				selectData(!s, info);
			}
		});
		
		

		return view;
	}
	
	
	/**
	 * Returns true when any non-null entry with a non-empty ccid has the same ccid as info. A null
	 * info, an empty ccid, an empty list or an exception all yield false.
	 */
	private boolean isSelect(Contactinfo2 info){
		boolean isSelect = false;
		try {
			if(info==null||StringUtil.isEmpty(info.getCcid())){
				return isSelect;
			}
			if(listSelect==null){
				listSelect = new ArrayList<Contactinfo2>();
			}
			if(listSelect == null||listSelect.size()<=0){
				return isSelect;
			}
			for (Contactinfo2 p : listSelect) {
				if(p==null||StringUtil.isEmpty(p.getCcid())){
					continue;
				}
				if(p.getCcid().equals(info.getCcid())){
					isSelect =  true;
					break;
				}
			}
			return isSelect;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSelect;
	}
	
	/**
	 * Adds info only when no entry shares its ccid, which prevents duplicates. Removal calls
	 * List.remove(info), which finds the element by equals() rather than by ccid.
	 */
	private void selectData(boolean isAdd,Contactinfo2 info)
	{
		try {
			if(info==null||StringUtil.isEmpty(info.getCcid())){
				return;
			}
			if(listSelect==null){
				listSelect = new ArrayList<Contactinfo2>();
			}
			// With an empty list there is nothing to match: add when isAdd is true, and return
			// either way.
			if(listSelect == null||listSelect.size()<=0){
				if(isAdd){
					listSelect.add(info);
				}
				return;
			}
			boolean isSelect = false;
			for (Contactinfo2 p : listSelect) {
				if(p==null||StringUtil.isEmpty(p.getCcid())){
					continue;
				}
				if(p.getCcid().equals(info.getCcid())){
					isSelect =  true;
					break;
				}
			}
			if(isAdd){
				//增加
				if(!isSelect){
					listSelect.add(info);
				}
			}else{
				//剔除
				if(isSelect){
					listSelect.remove(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**从新选择数据*/
	public void cancelSelect(){
		// Clears in place, so a list obtained earlier from getListSelect is emptied too.
		if(listSelect!=null){
			listSelect.clear();
		}
	}
	public List<Contactinfo2> getListSelect(){
		
		return listSelect;
	}
	
	private class Holder {
		ImageView ivIcon;
		ImageView ivGender;
		TextView tvName;
		TextView tvCC;
		TextView tvOrg;
		ImageView ck;
	}

}
