/*
 * Generic list adapter that leaves row binding to subclasses: getView gets a possibly recycled row
 * through CommonViewHolder.get with the fixed layoutId, calls the abstract bindView with the item
 * at that position, and returns the holder's item view.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> items;
	protected LayoutInflater inflater;
	protected final int layoutId;

	public BaseListAdapter(Context context,List<T> items,int layoutId){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.layoutId = layoutId;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, while getItem indexes the list directly.
		return items==null?0:items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}   

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder holder = createHolder(position,convertView,parent);
		bindView(holder, getItem(position),position);
		return holder.getItemView();
	}
	
	private CommonViewHolder createHolder(int position,View convertView,ViewGroup parent){
		return CommonViewHolder.get(context, convertView, parent, layoutId, position);
	}
	
	public abstract void bindView(CommonViewHolder holder,T obj,int position);
	
}
