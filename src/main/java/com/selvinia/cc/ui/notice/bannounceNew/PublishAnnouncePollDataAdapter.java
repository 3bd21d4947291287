/*
 * Shows the poll's option rows, each with a label, a read-only title and an EditText used while
 * the row is in edit mode. datas is the row list and maps holds an edit flag per position. addData
 * and setEdit each leave one row flagged, and onBindViewHolder shows the EditText and the tv_2 and
 * tv_3 views only for that row. Typing writes the title back into the row's PollBean through a
 * per-holder TextWatcher. A long press opens a popup whose choices reach the AnnouncePollListener
 * with the row's position.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.PollBean;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishAnnouncePollDataAdapter extends RecyclerView.Adapter<PublishAnnouncePollDataAdapter.ViewHolder> {
	private List<PollBean> datas=new ArrayList<>();
	private Context context;
	private AnnouncePollListener listener;
	/**
	 * Edit flags are keyed by row position, not by bean, so they stay at their index when rows are
	 * moved or deleted.
	 */
	private Map<Integer,Boolean> maps=new HashMap<>();
	public PublishAnnouncePollDataAdapter(Context context,AnnouncePollListener listener){
		this.context = context;
		this.listener = listener;
	}

	public void setDatas(List<PollBean> pollBeans) {
		this.datas=pollBeans;
	}

	public List<PollBean> getDatas() {
		return datas;
	}

	/**
	 * Clears every flag, then sets only position; does nothing on an empty list.
	 */
	public void setEdit(int position) {
		if(datas!=null&&datas.size()>0){
			for (int i=0;i<datas.size();i++){
				maps.put(i,false);
			}
			maps.put(position,true);
			notifyDataSetChanged();
		}
	}

	public void moveUp(int position) {
		if(datas!=null&&datas.size()>0){
			PollBean pollBean=datas.get(position);
			// Clamped at 0, so moving the first row up removes it and reinserts it at the same
			// index.
			int target=position-1;
			if(target<0){
				target=0;
			}
			datas.remove(position);
			datas.add(target,pollBean);
			notifyDataSetChanged();
		}
	}

	public void moveDown(int position) {
		if(datas!=null&&datas.size()>0){
			PollBean pollBean=datas.get(position);
			// Clamped to the last index, so moving the last row down leaves it in place.
			int target=Math.min(position+1,datas.size()-1);
			if(target<0){
				target=0;
			}
			datas.remove(position);
			datas.add(target,pollBean);
			notifyDataSetChanged();
		}
	}

	public void setDelete(int position) {
		if(datas!=null&&datas.size()>0){
			datas.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * Flags the new last row editable and clears all earlier ones; adding a third row, for
	 * example, sets flags 0 and 1 to false and 2 to true. No notify is sent here, so the caller
	 * must refresh the list.
	 */
	public void addData(PollBean pollBean) {
		datas.add(pollBean);
		if(datas!=null&&datas.size()>0){
			for (int i=0;i<datas.size();i++){
				if(i<datas.size()-1){
					maps.put(i,false);
				}else{
					maps.put(i,true);
				}
			}
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_publish_announce_poll, null);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		final PollBean pollBean=datas.get(position);
		if(pollBean!=null){
			try {
				viewHolder.tv_1.setText(pollBean.getOption()+".");
				// The tag carries the bound position, so the watcher writes to the row this holder
				// currently shows.
				viewHolder.et_1.setTag(position);
				// Holders are recycled, so the previous watcher is removed first; otherwise edits
				// would also be written into the bean of an earlier row.
				if(viewHolder.watcher!=null){
					viewHolder.et_1.removeTextChangedListener(viewHolder.watcher);
				}
				viewHolder.watcher=new MyTextWatcher(viewHolder) {
					@Override
					public void afterTextChanged(Editable s, ViewHolder holder) {
						String content=s.toString();
						int tag= (int) holder.et_1.getTag();
						PollBean poll=datas.get(tag);
						poll.setTitle(content);
						datas.set(tag,poll);
					}
				};
				// Attached before the setText calls below, so restoring the text also fires the
				// watcher, which writes the title back (an empty string when the title was empty).
				viewHolder.et_1.addTextChangedListener(viewHolder.watcher);
				if(!StringUtil.isEmpty(pollBean.getTitle())){
					viewHolder.et_1.setText(pollBean.getTitle());
					viewHolder.tv_et.setText(pollBean.getTitle());
				}else {
					viewHolder.et_1.setText("");
					viewHolder.tv_et.setText("");
				}
				// An editable row shows the EditText and the tv_2 and tv_3 views and hides the
				// read-only text; every other row shows only the read-only text.
				if(maps.get(position)){
					viewHolder.tv_et.setVisibility(View.GONE);
					viewHolder.et_1.setVisibility(View.VISIBLE);
					viewHolder.et_1.setFocusable(true);
					viewHolder.et_1.setEnabled(maps.get(position));
					viewHolder.tv_2.setVisibility(View.VISIBLE);
					viewHolder.tv_3.setVisibility(View.VISIBLE);
				}else {
					viewHolder.tv_et.setVisibility(View.VISIBLE);
					viewHolder.et_1.setVisibility(View.GONE);
					viewHolder.et_1.setEnabled(false);
					viewHolder.tv_2.setVisibility(View.GONE);
					viewHolder.tv_3.setVisibility(View.GONE);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				PopupWindowUtil2.getInstance().showAnnouncePollPop(context, viewHolder.itemView,listener,position);
				// Returning false reports the long press as not consumed.
				return false;
			}
		});
	}

	@Override
	public int getItemCount() {
		if(datas!=null&&datas.size()>0){
			return datas.size();
		}
		return 0;
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_1,tv_2,tv_3,tv_et;
		EditText et_1;
		/**
		 * Watcher attached by the last bind, kept so the next bind can remove it.
		 */
		TextWatcher watcher;

		public ViewHolder(View v) {
			super(v);
			tv_1=v.findViewById(R.id.tv_1);
			tv_2=v.findViewById(R.id.tv_2);
			tv_3=v.findViewById(R.id.tv_3);
			tv_et=v.findViewById(R.id.tv_et);
			et_1=v.findViewById(R.id.et_1);
		}
	}
	/**
	 * Hands the holder it was created with to the subclass after each text change.
	 */
	private abstract class MyTextWatcher implements TextWatcher {
		private ViewHolder mHolder;

		public MyTextWatcher(ViewHolder mHolder) {
			this.mHolder = mHolder;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			afterTextChanged(s, mHolder);
		}

		public abstract void afterTextChanged(Editable s, ViewHolder holder);

	}
}
