/*
 * Binds a list of LockInBean records to rows that show each record's day and class name, with a
 * nested list of that record's users below them. The nested list is drawn by
 * LockinSearchStudentAdapter. A caller sets the data with setDataList and may register one header
 * view and one footer view. getItemViewType classifies a position from those view lists,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills only plain rows,
 * indexing the data list directly by adapter position. getItemCount counts list entries alone, so
 * header and footer positions fall inside the data range rather than being added around it.
 */
package com.selvinia.cc.ui.clockin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.ui.widget.MyRecyclerView;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LockinSearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<LockInBean> list;
    private LockInBean lockInBean;
    private static final int TYPE_HEADER = -101 ;
    private static final int TYPE_FOOTER = -102 ;
    private static final int TYPE_LIST_ITEM = -103 ;
    //头布局的集合
    private List<View> mHeaderViews = new ArrayList<>();
    //尾布局的集合
    private List<View> mFooterViews = new ArrayList<>();
    public LockinSearchListAdapter(Context context){
        this.context = context;
    }
    public void setDataList(List<LockInBean> list){
        // Only the reference is stored and nothing here notifies the RecyclerView, so the caller
        // must signal the change for rows to redraw.
        this.list = list;
    }
    public void setDataList( LockInBean lockInBean, List<LockInBean> list){
        this.list = list;
        this.lockInBean = lockInBean;
    }
    /**
     * 添加头布局
     */
    public void addHeaderView(View headerView) {
        // Clearing before adding keeps at most one header, which is the one onCreateViewHolder
        // reads with get(0).
        if (mHeaderViews != null && mHeaderViews.size() > 0)
            mHeaderViews.clear() ;
        mHeaderViews.add(headerView);
    }
    /**
     * 添加尾布局
     */
    public void addFooterView(View footerView) {
        if (mFooterViews != null && mFooterViews.size() > 0)
            mFooterViews.clear() ;

        mFooterViews.add(footerView);
    }

    /**
     * 获取顶部布局的个数
     */
    public int getHeaderCount() {
        return (mHeaderViews != null && mHeaderViews.size()>0) ? mHeaderViews.size():0;
    }

    /**
     * 获取底部布局的个数
     */
    public int getFooterCount() {
        return (mFooterViews != null && mFooterViews.size()>0) ? mFooterViews.size():0;
    }

    /**
     * 是否是顶部布局
     */
    public boolean isHeader(int i) {
        return i >= 0 && i < mHeaderViews.size();
    }

    /**
     * 是否是底部布局
     */
    public boolean isFooter(int i) {
        // With n list entries and one footer, only position n-1 is a footer. With no footer the
        // range is n to n-1, which is empty, so this is always false.
        return i < getItemCount() && i >= (getItemCount() - mFooterViews.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Header is tested first, so with a single list entry and both a header and a footer set,
        // position 0 is reported as a header.
        if (isHeader(position)) {
            return TYPE_HEADER;
        } else if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_LIST_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 判断是头部的话，就创建一个头部的viewHolder
        if (viewType == TYPE_HEADER && mHeaderViews != null && mHeaderViews.size()>0) {
            return new HeaderViewHolder(mHeaderViews.get(0));
        }

        // 判断是底部的话，就创建一个底部的viewHolder
        if (viewType == TYPE_FOOTER && mFooterViews != null && mFooterViews.size()>0) {
            return new ViewHolder(mFooterViews.get(0));
        }

        //否则就创建子条目的viewholder
        return new ViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_list_lockin_search_list,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Exceptions thrown while binding are printed and swallowed, so a failed bind leaves the
        // recycled row showing its previous content.
        try {
            //顶部布局无需填充数据
            if (isHeader(position)) {
                return ;
            }

            //底部布局无需填充数据
            if (isFooter(position)) {
                return ;
            }
            final ViewHolder itemHolder = (ViewHolder) holder;
            if (null != list && list.size() > 0) {
                // The adapter position is used as the list index unchanged, with no header offset.
                LockInBean item = list.get(position);
                if (item != null) {
                    // Empty values are written as "" rather than skipped so that a recycled holder
                    // does not keep the previous row's text.
                    if (!StringUtil.isEmpty(item.getDay()))
                        itemHolder.tv_date.setText(item.getDay());
                    else
                        itemHolder.tv_date.setText("");
                    if (!StringUtil.isEmpty(item.getClassname()))
                        itemHolder.tv_name.setText(item.getClassname());
                    else
                        itemHolder.tv_name.setText("");
                    if (item.getUser() != null && item.getUser().size() > 0) {
                        itemHolder.listview_class.setVisibility(View.VISIBLE);
                        // A new layout manager and LockinSearchStudentAdapter are created on every
                        // bind. The nested adapter also receives the row's bean, which it passes
                        // on when a student row is clicked.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        itemHolder.listview_class.setLayoutManager(linearLayoutManager);
                        LockinSearchStudentAdapter lockinSearchStudentAdapter = new LockinSearchStudentAdapter(context,item.getUser(),item);
                        itemHolder.listview_class.setAdapter(lockinSearchStudentAdapter);
                    } else {
                        // Hiding the nested list when there are no users keeps a recycled row from
                        // showing another record's users.
                        itemHolder.listview_class.setVisibility(View.GONE);
                    }
                    itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return null != list && list.size() > 0 ? list.size() : 0;
    }

    /**
     * Holder for data rows, also used to wrap the footer view. It looks up the date, name and
     * nested list views once, so binds avoid repeated findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_date;
        public TextView tv_name;
        public MyRecyclerView listview_class;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            listview_class = (MyRecyclerView) itemView.findViewById(R.id.listview_class);
        }
    }
    /**
     *  头布局的viewHolder
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

}
