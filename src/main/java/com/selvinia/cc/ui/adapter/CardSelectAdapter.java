/*
 * Lists bank cards in a selectable list. Each row shows the card's bank name, its custom card
 * number in parentheses, and a selected or unselected marker depending on selectedPosition. The
 * card list and the selected position can both be replaced through setters. Neither setter calls
 * notifyDataSetChanged, so the caller has to call it for the list to redraw. A null or empty list
 * yields zero rows.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.CardBean;

import java.util.List;

public class CardSelectAdapter extends BaseAdapter {
	Context context;

	List<CardBean> cards;

	@Override
	public Object getItem(int position) {
		return getCard(position);
	}
	
	/**
	 * Defaults to 0, so the first card shows as selected until setSelectedPosition is called. A
	 * value outside the list marks no row.
	 */
	int selectedPosition = 0;

	public CardSelectAdapter(Context context, List<CardBean> cards) {
		this.context = context;
		this.cards = cards;
	}

	public void setCards(List<CardBean> cards) {
		this.cards = cards;
	}
	
	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return ((cards != null) && (cards.size() > 0)) ? cards.size() : 0;
	}

	/**
	 * Returns null for a null or empty list. Otherwise it delegates to List.get, which throws for
	 * an out-of-range position.
	 */
	public CardBean getCard(int position) {
		return ((cards != null) && (cards.size() > 0)) ? cards.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardHolder holder;
		if (convertView == null) {
			holder = new CardHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_card_select, null);
			holder.cardTypeView = (TextView) convertView.findViewById(R.id.card_type);
			holder.cardNumberView = (TextView) convertView.findViewById(R.id.card_number);
			holder.selectView = (ImageView) convertView.findViewById(R.id.select);

			convertView.setTag(holder);
		} else {
			holder = (CardHolder) convertView.getTag();
		}
		// Binds nothing when the list is null or empty, so the row keeps whatever its views
		// already held.
		if ((cards != null) && (cards.size() > 0)) {
			CardBean card = cards.get(position);
			holder.cardNumberView.setText("("+card.getCustomcardno()+")");
			holder.cardTypeView.setText(card.getBankname());
			// Both images are set explicitly, so a recycled row does not keep a stale selection
			// marker.
			if (selectedPosition == position) {
				holder.selectView.setImageResource(R.drawable.bill_card_select);
			} else {
				holder.selectView
						.setImageResource(R.drawable.bill_card_unselect);
			}


		}

		return convertView;
	}

	class CardHolder {
		TextView cardTypeView;// 卡类型
		TextView cardNumberView;// 卡号
		ImageView selectView;
	}
}
