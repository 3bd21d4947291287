/*
 * Provides a base list adapter where a subclass supplies only the row layout id and the code that
 * fills a row. getView inflates the layout once per new row, wraps it in a ViewHolder that caches
 * child views by id, and hands both to getItemView. The methods that change the stored list then
 * notify the view so it redraws.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;

    public SimpleBaseAdapter(Context context, List<T> datas) {
        mContext = context;
        // A null list is replaced by an empty one. A given list is kept itself, so the add, remove
        // and replace methods change the caller's list too.
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    @Override
    public int getCount() {
        return (null != mDatas) ? mDatas.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        return (null != mDatas && mDatas.size() > 0 && mDatas.size() > position) ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if(null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(getItemLayoutID(), null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        return getItemView(position, convertView, viewHolder);
    }

    protected abstract int getItemLayoutID();

    protected abstract View getItemView(int position, View convertView, ViewHolder holder);

    public void addAll(List<T> datas){
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void remove(int position){
        // An index past the end is ignored without notifying.
        if (null != mDatas && mDatas.size() > position){
            mDatas.remove(position);
            notifyDataSetChanged();
        }

    }

    public void remove(T t){
        // Uses equals, and removes only the first equal item.
        if (mDatas.contains(t)){
            mDatas.remove(t);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the same list object, emptying it and then adding the new items, so the list the
     * caller first passed in is altered.
     */
    public void replaceAll(List<T> datas){
        mDatas.clear();
        this.mDatas.addAll(datas);
        notifyDataSetChanged();
    }


    public static class ViewHolder{

        private View convertView;
        private SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View convertView){
            this.convertView = convertView;
        }

        public View getView(int viewID){

            // The first lookup of an id runs findViewById and stores the result. Later calls for
            // an id that was found read the cache instead.
            View view = views.get(viewID);

            if (null == view){
                view = convertView.findViewById(viewID);
                views.put(viewID, view);
            }

            return view;
        }
    }

}
