/*
 * Binds a list of poll receipt entries to RecyclerView rows, showing each entry's realname, chosen
 * option and optional content text. A row with content shows an arrow and, when tapped, opens
 * DialogNewActivity with that content. A row without content hides the arrow and ignores taps. The
 * list is held by reference, so setDatas and setDelete change what the adapter shows.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.PollIDetailBean;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

public class AnnounceReceiptPollDataAdapter extends RecyclerView.Adapter<AnnounceReceiptPollDataAdapter.ViewHolder> {
	private Context context;
	private ArrayList<PollIDetailBean> datas = new ArrayList<>();

	public AnnounceReceiptPollDataAdapter(Context context, ArrayList<PollIDetailBean> datas) {
		this.context = context;
		this.datas = datas;
	}

	/**
	 * Swaps the list without notifying the RecyclerView, so the caller has to trigger a refresh
	 * afterwards.
	 */
	public void setDatas(ArrayList<PollIDetailBean> datas) {
		this.datas = datas;
	}

	/**
	 * Removes the entry at position and redraws every row. An index outside the list makes
	 * ArrayList throw, and nothing happens on a null or empty list.
	 */
	public void setDelete(int position){
		if(this.datas!=null&&this.datas.size()>0){
			this.datas.remove(position);
			this.notifyDataSetChanged();
		}
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ViewHolder(View.inflate(context, R.layout.item_announce_recipet_poll_2,null));
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		// Any failure while binding is printed and swallowed, so the row keeps whatever was bound
		// up to that point.
		try {
			final PollIDetailBean data = datas.get(position);
			if (data != null) {
				holder.tv_1.setText(data.realname);
				holder.tv_2.setText(data.getOption());
				if (!StringUtil.isEmpty(data.content)) {
					holder.tv_3.setText(data.content);
					holder.arrow.setVisibility(View.VISIBLE);
				} else {
					holder.tv_3.setText("");
					holder.arrow.setVisibility(View.GONE);
				}
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!StringUtil.isEmpty(data.content)) {
							DialogNewActivity.actionStart(context, data.content, false);
						}
					}
				});
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		if (datas != null && datas.size() > 0) {
			return datas.size();
		}
		return 0;
	}

	/**
	 * Forwards afterTextChanged together with the holder given at construction; the other two
	 * callbacks do nothing.
	 */
	private abstract class MyTextWatcher implements TextWatcher {
		private ViewHolder mHolder;

		public MyTextWatcher(ViewHolder holder) {
			mHolder = holder;
		}

		public abstract void afterTextChanged(Editable s, ViewHolder holder);

		@Override
		public void afterTextChanged(Editable s) {
			afterTextChanged(s, mHolder);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

	}

	class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_1, tv_2, tv_3;
		ImageView arrow;
		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			tv_1 = itemView.findViewById(R.id.tv_1);
			tv_2 = itemView.findViewById(R.id.tv_2);
			tv_3 = itemView.findViewById(R.id.tv_3);
			arrow = itemView.findViewById(R.id.arrow);
		}
	}

}
