/*
 * Binds a list of MediaData titles to single-text rows in a RecyclerView. The list comes from
 * setDatas, which does not notify the adapter, so callers must trigger a refresh themselves.
 */
package com.selvinia.cc.ui.workfolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class WorkFileAdapter
extends RecyclerView.Adapter<RecyclerView.ViewHolder>
 {
   private  Context context;
   /**
    * May be null; getItemCount and onBindViewHolder both check it before use.
    */
   private List<MediaData> list;
	
	public void setDatas(List<MediaData> list) {
		this.list =list;
	}
	public WorkFileAdapter(Context context) {
		this.context=context;
	}

    @Override
    public int getItemCount() {
    	// A null or empty list reports zero rows.
    	if(list!=null&&list.size()>0) {
			return list.size();
		}
		return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public  TextView tvname;

        public ViewHolder(View itemView) {
            super(itemView);
            tvname = itemView.findViewById(R.id.tvname);
        }

        
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent means the layout_* attributes on the item's root are
		// ignored, so the row uses default RecyclerView layout params.
		View convertView =  LayoutInflater.from(context).inflate(R.layout.item_space_work_file_2, null);
		
		RecyclerView.ViewHolder holder = new ViewHolder(convertView);
		
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		
		try {
			ViewHolder  vhHolder= (ViewHolder)holder;
	          if (list != null && list.size() > 0) {
	              MediaData data = list.get(position);
	              if (data != null) {
	            	  // An empty title writes "" so that a recycled row does not keep the previous
	            	  // item's name.
	            	  if(!StringUtil.isEmpty(data.getTitle())) {
	            		  vhHolder.tvname.setText(data.getTitle());  
	            	  }else {
	            		  vhHolder.tvname.setText("");
	            	  }
	              }
	          }
        }catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
