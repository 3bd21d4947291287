/*
 * Shows a list of name strings, one TextView per entry, taken from the list given to the
 * constructor or to setDatas. Rows are bound straight from that list, and setDelete removes an
 * entry by index and redraws. MyTextWatcher wraps a TextWatcher around a holder so subclasses
 * receive the edited text together with the row it belongs to.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;

import java.util.ArrayList;
import java.util.List;

public class AnnounceReceiptNameDataAdapter extends  RecyclerView.Adapter<AnnounceReceiptNameDataAdapter.ViewHolder> {

	private Context context;
	
	private List<String> datas = new ArrayList<>();
	
	public AnnounceReceiptNameDataAdapter(Context context,List<String> datas) {
		super();
		this.context=context;
		this.datas=datas;
	}

	/**
	 * Swaps the list reference without notifying.
	 */
	public void setDatas(List<String> datas) {
		this.datas=datas;
	}
	
	public void setDelete(int pos) {
		if(datas!=null&&datas.size()>0){
			datas.remove(pos);
			this.notifyDataSetChanged();
		}
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return new ViewHolder(View.inflate(context, R.layout.item_announce_recipet_name, null));
	}


	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		try {
			String data=datas.get(position);
			if(data!=null){
				StringBuffer sb = new StringBuffer();
				sb.append(data);
				// Every name except the last gets a trailing space, so neighbouring names stay
				// apart: for ["A","B"] the rows read "A " and "B".
				if(position < datas.size() - 1){
					sb.append(" ");
				}
				holder.tv_1.setText(sb.toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		return datas!=null && datas.size()>0?datas.size():0;
	}


	class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_1;

		public ViewHolder(View view) {
			super(view);
			tv_1=view.findViewById(R.id.tv_1);
		}

	}

	/**
	 * Only afterTextChanged is forwarded, with the holder given at construction; the other two
	 * callbacks do nothing.
	 */
	private abstract class MyTextWatcher implements TextWatcher {

		private ViewHolder mHolder;

		public MyTextWatcher(AnnounceReceiptNameDataAdapter.ViewHolder pViewHolder) {
			mHolder = pViewHolder;
		}

		@Override
		public void afterTextChanged(Editable s) {
			afterTextChanged(s, mHolder);
		}

		public abstract void afterTextChanged(Editable s, AnnounceReceiptNameDataAdapter.ViewHolder mHolder);

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}
}
