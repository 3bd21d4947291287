/*
 * Lists resource entries by name, and a tap on an entry that carries mini-program data opens it
 * through XwgUtils. The list can be replaced, appended to, prepended to, given a single new head
 * item, or cleared. addDataList and clearDataList do not redraw, so callers must call
 * notifyDataSetChanged after them. The public list field is shared directly with outside code.
 */
package com.selvinia.cc.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ResourcesBean;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ResourcesAdapter extends BaseAdapter{
	
	Activity context;
	boolean isTeacher;

	DisplayImageOptions options;
	public List<ResourcesBean> list ;
	
	public ResourcesAdapter(Activity context, boolean isTeacher){
		this.context = context;
		this.isTeacher = isTeacher;
		options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
	}
	
	/**
	 * Stored only; nothing shown here reads the flag.
	 */
	public void setTeacher(boolean isteacher) {
		isTeacher = isteacher;
	}
	
	/**
	 * Starts a new list when none exists, so adding before any setData works.
	 */
	public void addDataList(List<ResourcesBean> list){
		if(null==this.list) {
			this.list = new ArrayList<>();
		}
		this.list.addAll(list);
	}
	public void addDataListHead(List<ResourcesBean> list){
		if(null==this.list) {
			this.list = new ArrayList<>();
		}
		// New items go before the existing ones in their given order, and the view redraws.
		this.list.addAll(0, list);
		notifyDataSetChanged();
	}
	public void setData(List<ResourcesBean> list){
		// Keeps the caller's list object itself, so the add and clear methods then change that
		// list in place.
		this.list = list;
		notifyDataSetChanged();
	}
	public void clearDataList(){
		if(null!=this.list) {
			this.list.clear();
		}
	}
	public void addNotifyActivityBean(ResourcesBean notifyActBean){
		if(null==this.list) {
			this.list = new ArrayList<>();
		}
		// Puts the single bean at the top of the list.
		this.list.add(0, notifyActBean);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (list != null && list.size()>0) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return list!=null&&list.size()>0?list.get(arg0):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_resources, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The list checks guard against an empty adapter, and a null bean leaves the reused row's
		// previous title and click listener in place.
		if(list!=null&&list.size()>0) {
			final ResourcesBean bean = list.get(position);

			if (bean != null) {
				holder.title.setText(bean.getName());
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Entries without mp data ignore taps; those with it log the whole bean as
						// JSON and pass its path, user name, app id and program type on.
						if(bean.getMp()!=null) {
							DebugUtils.error("openCCFlashTransferMiniProgram:"+new Gson().toJson(bean));
							XwgUtils.openCCFlashTransferMiniProgram(
									context,
									bean.getMp().getPath(),
									bean.getMp().getUserName(),
									bean.getMp().getAppid(),
									bean.getMp().getMiniprogramType()
							);
						}
					}
				});
			}
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView title;
	}
}
