/*
 * Binds a list of WorkLinkInfo into a RecyclerView, where each row shows only the item's title in
 * one TextView. setDatas replaces the list reference without notifying the adapter, so the caller
 * must refresh it. A null list yields zero rows.
 */
package com.selvinia.cc.ui.square_school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.notice.bannounceNew.WorkLinkInfo;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class SquareWorkLinkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<WorkLinkInfo> list;
	public SquareWorkLinkAdapter(Context context){
		this.context = context;
	}
	public void setDatas(List<WorkLinkInfo> list){
		this.list = list;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_work_link, null));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holderNew, int position) {
		try{
		ViewHolder vh = (ViewHolder) holderNew;
		if (list != null && list.size() > 0) {
			final WorkLinkInfo data = list.get(position);
			
			if (data != null) {
				
				// An empty title still calls setText with an empty string, so a recycled row does
				// not keep a previous title.
				if(!StringUtil.isEmpty(data.getTitle())){
					vh.tvname.setText(data.getTitle());
				}else {
					vh.tvname.setText("");
				}
			
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	@Override
	public int getItemCount() {
		return  list != null && list.size() > 0 ?list.size():0;
	}
	
	static class ViewHolder extends RecyclerView.ViewHolder {
		
		public TextView tvname;
		
		public ViewHolder(View convertView) {
			super(convertView);
			tvname= (TextView) convertView.findViewById(R.id.tvname);
		}
	}
	
}
