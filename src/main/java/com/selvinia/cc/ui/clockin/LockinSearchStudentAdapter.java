/*
 * Renders the users of one LockInBean as rows showing a name, a formatted hour, a score and a
 * review marker, and opens LockInDetailStudentActivity for the tapped user.
 * LockinSearchListAdapter constructs it with the record's user list and the record itself. The
 * header and footer handling mirrors that adapter: getItemViewType chooses the type,
 * onCreateViewHolder builds the holder and onBindViewHolder fills data rows. getItemCount counts
 * only list entries, so positions index the user list directly.
 */
package com.selvinia.cc.ui.clockin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.LockInUserBean;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LockinSearchStudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private ArrayList<LockInUserBean> list;
    /**
     * The parent record shared by every row. Clicks pass it to the detail screen, and when it is
     * null a click does nothing.
     */
    private LockInBean lockInBean;
    private static final int TYPE_HEADER = -101 ;
    private static final int TYPE_FOOTER = -102 ;
    private static final int TYPE_LIST_ITEM = -103 ;
    //头布局的集合
    private List<View> mHeaderViews = new ArrayList<>();
    //尾布局的集合
    private List<View> mFooterViews = new ArrayList<>();
    public LockinSearchStudentAdapter(Context context){
        this.context = context;
    }
    public LockinSearchStudentAdapter(Context context, ArrayList<LockInUserBean> list,LockInBean lockInBean){
        this.context = context;
        this.list = list;
        this.lockInBean = lockInBean;
    }
    public void setDataList(ArrayList<LockInUserBean> list){
        this.list = list;
    }
    /**
     * Replaces the list and parent record without notifying, so the caller must trigger a refresh.
     */
    public void setDataList( LockInBean lockInBean, ArrayList<LockInUserBean> list){
        this.list = list;
        this.lockInBean = lockInBean;
    }
    /**
     * 添加头布局
     */
    public void addHeaderView(View headerView) {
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
        // Any position below the header count counts as a header, so with one header set, position
        // 0 is treated as a header and left unbound.
        return i >= 0 && i < mHeaderViews.size();
    }

    /**
     * 是否是底部布局
     */
    public boolean isFooter(int i) {
        return i < getItemCount() && i >= (getItemCount() - mFooterViews.size());
    }

    @Override
    public int getItemViewType(int position) {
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
            // The footer is wrapped in the data-row ViewHolder rather than HeaderViewHolder.
            // Binding skips it because isFooter matches first.
            return new ViewHolder(mFooterViews.get(0));
        }

        //否则就创建子条目的viewholder
        return new ViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_list_lockin_search_student,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Exceptions from binding are printed and swallowed, so a failed row keeps whatever a
        // recycled holder last showed.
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
                final LockInUserBean student = list.get(position);
                if (student != null) {
                    if (!StringUtil.isEmpty(student.getName()))
                        itemHolder.tv_student_name.setText(student.getName());
                    else
                        itemHolder.tv_student_name.setText("");

                    // The hour is substituted into the str_xwg_296 template as returned, with no
                    // empty-value fallback like the other fields.
                    String hour = student.getHour();
                    String tip = String.format(context.getString(R.string.str_xwg_296), hour);
                    itemHolder.tv_submit.setText(tip);
                    // The status label is hidden on every bind, so no row ever shows it.
                    itemHolder.tv_status.setVisibility(View.GONE);

                    if (!StringUtil.isEmpty(student.getScore()))
                        itemHolder.tv_score.setText(student.getScore());
                    else
                        itemHolder.tv_score.setText("");
                    // A non-empty review is shown as the fixed str_xwg_308 text, not the review
                    // content itself. An empty one clears the label.
                    if (!StringUtil.isEmpty(student.getReview()))
                        itemHolder.tv_review.setText( context.getString(R.string.str_xwg_308) );
                    else
                        itemHolder.tv_review.setText("");

                }
                // Each bind sets a new listener that captures student, so a recycled holder opens the
                // student at its latest position.
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // lockInBean is the same object the list adapter holds for this row, so
                        // filling _id from getId here changes it for that adapter as well, and
                        // later clicks find _id already set.
                        if (lockInBean != null) {
                            if (StringUtil.isEmpty(lockInBean.get_id()))
                                lockInBean.set_id(lockInBean.getId());
                            LockInDetailStudentActivity.actionStart(context,lockInBean,student);
                        }

                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, which also makes isFooter false at every position
        // when no list is set.
        return null != list && list.size() > 0 ? list.size() : 0;
    }

    /**
     * Caches the row's views on creation so each bind only sets text and visibility.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv;
        public TextView tv_student_name;
        public TextView tv_submit;
        public TextView tv_status;
        public TextView tv_lockin_date;
        public TextView tv_class;
        public TextView tv_score;
        public TextView tv_review;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.ivImage);
            tv_student_name = (TextView) itemView.findViewById(R.id.tv_student_name);
            tv_submit = (TextView) itemView.findViewById(R.id.tv_submit);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_lockin_date = (TextView) itemView.findViewById(R.id.tv_lockin_date);
            tv_class = (TextView) itemView.findViewById(R.id.tv_class);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
            tv_review = (TextView) itemView.findViewById(R.id.tv_review);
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
