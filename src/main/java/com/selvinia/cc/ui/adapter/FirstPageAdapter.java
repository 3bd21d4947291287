/*
 * Binds a list of FirstBean entries to fixed-width cells, each showing a title, a content line and
 * an unread dot, and passes taps to a FirstItemClickListener. setData swaps the list and asks the
 * view to redraw. getView reuses cells through a ViewHolder tag, sizes the cell's RelativeLayout,
 * fills its texts and then attaches the click handler. Both the binding and the click handler read
 * beans straight from mList by position.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.Category;
import com.selvinia.cc.bean.FirstBean;
import com.selvinia.cc.ui.listener.FirstItemClickListener;

import java.util.List;

public class FirstPageAdapter extends BaseAdapter {

    private Context mContext;
    private int mColumnWidth;
    private int mColumnHeight;
    private FirstItemClickListener mListener;
    private List<FirstBean> mList;

    /**
     * A height of -1 keeps the height from the inflated layout. The width is always overwritten
     * with columnWidth.
     */
    public FirstPageAdapter(Context context, int columnWidth, int mColumnHeight, FirstItemClickListener listener) {
        this.mContext = context;
        this.mColumnWidth = columnWidth;
        this.mColumnHeight = mColumnHeight;
        this.mListener = listener;
    }
    public void setData(List<FirstBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never reached before setData supplies a list.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_firstpagefragment, null);
            holder.rl = (RelativeLayout) view.findViewById(R.id.item_first_rl);
            holder.icon = (ImageView) view.findViewById(R.id.item_first_icon);
            holder.title = (TextView) view.findViewById(R.id.item_first_title);
            holder.content = (TextView) view.findViewById(R.id.item_first_content);
            holder.redpoint = (ImageView) view.findViewById(R.id.item_first_redpoint);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ViewGroup.LayoutParams param = holder.rl.getLayoutParams();
        param.width = mColumnWidth;
        // With -1 the reused layout params keep whatever height the layout or an earlier bind gave
        // them.
        if (mColumnHeight != -1) {
            param.height = mColumnHeight;
        }
        holder.rl.setLayoutParams(param);

        // Texts are filled before the listener is set. Both look the bean up again by the same
        // position.
        initView(holder, position);
        setListener(holder, position);

        return view;
    }

    private void initView(ViewHolder holder, int position) {
        FirstBean bean = mList.get(position);
        // A null bean or a null type returns before any view is touched, so the cell keeps the
        // texts and dot it was inflated or last bound with.
        if(bean == null) {
            return;
        }

        Category type = bean.getType();
        if(type == null) {
            return;
        }
        holder.title.setText(bean.getTitle());
        // A null or empty content shows a fixed placeholder string instead of a blank line.
        if(TextUtils.isEmpty(bean.getContent())) {
            holder.content.setText("暂无内容");
        } else {
            holder.content.setText(bean.getContent());
        }
        // Only a count above zero shows the dot. Zero or a negative count uses INVISIBLE, so the
        // dot keeps its space and the layout does not shift.
        boolean hasUnread  = bean.getUnReadNum() > 0 ? true : false;
        if(hasUnread) {
            holder.redpoint.setVisibility(View.VISIBLE);
        } else {
            holder.redpoint.setVisibility(View.INVISIBLE);
        }

    }

    private void setListener(ViewHolder holder, final int position) {
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is fetched when the click happens, not when the cell is bound, so after
                // setData the position indexes the new list. The listener fires only for a
                // non-null bean that has a type.
                FirstBean bean = mList.get(position);
                if(mListener != null && bean != null && bean.getType() != null) {
                    mListener.itemClick(position, bean.getType());
                }
            }
        });
    }

    /**
     * One holder is created per inflated cell and stored as its tag, so findViewById runs once per
     * cell rather than once per bind.
     */
    static class ViewHolder {
        RelativeLayout rl;
        ImageView icon;
        TextView title;
        TextView content;
        ImageView redpoint;
    }
    
}
