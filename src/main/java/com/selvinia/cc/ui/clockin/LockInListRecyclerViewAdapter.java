/*
 * Binds a list of LockInBean clock-in tasks to RecyclerView rows, each inflated from
 * item_lockin_list and held by the inner ViewHolder. onBindViewHolder asks XwgUtils.isTeacher on
 * every bind to choose a teacher or student layout. It then fills in titles, deadlines and status
 * text, and wires click handlers that open detail, student, record or popup screens for the bound
 * bean. The list reference is stored as given and replaced by setDataList; getItemCount, binding
 * and the delayed remark update all read the current field. The lockin_type and ILockinViewNew
 * callback passed to a constructor are forwarded unchanged to the popup menus.
 */
package com.selvinia.cc.ui.clockin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.ExpandableTextView;
import com.selvinia.cc.ui.widget.MyRecyclerView;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LockInListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Rows come straight from this list, by index. A null or empty list gives zero rows, because
     * getItemCount returns 0 for both.
     */
    List<LockInBean> list;
    private boolean isMyShareView,isRecommand,isMyPublishView,isTaPublishView;
    private boolean isMine = false;
    private boolean isShowFollow = false;
    /**
     * Forwarded to the popup menus opened from detail_more2. It stays null when the adapter is
     * built with a constructor that does not take it.
     */
    private ILockinViewNew iShowViewNew;
    private PullToRefreshListView listView;
    private ScrollView scrollView;
    private long lastClickTime;
    private boolean isShowHeadView = true;
    private int separate_px;
    private int separate_dp = 1;
    private int sizeBig,sizeBigger;
    private int screen_width;
    private boolean isRank;

    private static final int TYPE_HEADER = -101;//headerView.
    private static final int TYPE_FOOTER = -102;//footerView.
    private static final int TYPE_LIST_ITEM = -103;//listView.
    private List<View> mHeaderViews = new ArrayList<>();
    private List<View> mFooterViews = new ArrayList<>();
    /**
     * Forwarded to PopupWindowUtil2 on each popup click. It stays 0 when the adapter is built with
     * the two-argument-plus-boolean constructor, which never assigns it.
     */
    private int lockin_type;

    public LockInListRecyclerViewAdapter(Context context, List<LockInBean> list,int lockin_type) {
        super();
        this.context = context;
        this.list = list;
        // Field initializers run before the constructor body, so separate_dp is already 1 here.
        // Every constructor repeats this conversion through Utils.dip2px.
        this.separate_px = Utils.dip2px(context,separate_dp);
        this.lockin_type = lockin_type;
    }
    /**
     * Stores the popup callback but no scroll container.
     */
    public LockInListRecyclerViewAdapter(Context context, List<LockInBean> list,ILockinViewNew iShowViewNew,int lockin_type) {
        super();
        this.context = context;
        this.list = list;
        this.separate_px = Utils.dip2px(context,separate_dp);
        this.iShowViewNew = iShowViewNew;
        this.lockin_type = lockin_type;
    }

    /**
     * Like the callback constructor, but also keeps a reference to a ScrollView.
     */
    public LockInListRecyclerViewAdapter(Context context, List<LockInBean> list, ILockinViewNew iShowViewNew, ScrollView scrollView,int lockin_type) {
        super();
        this.context = context;
        this.list = list;
        this.separate_px = Utils.dip2px(context,separate_dp);
        this.lockin_type = lockin_type;
        this.iShowViewNew = iShowViewNew;
        this.scrollView = scrollView;
    }


    /**
     * Like the callback constructor, but also keeps a reference to a PullToRefreshListView.
     */
    public LockInListRecyclerViewAdapter(Context context, List<LockInBean> list, ILockinViewNew iShowViewNew, PullToRefreshListView listView,int lockin_type) {
        super();
        this.context = context;
        this.list = list;
        this.separate_px = Utils.dip2px(context,separate_dp);
        this.lockin_type = lockin_type;
        this.iShowViewNew = iShowViewNew;
        this.listView = listView;
    }
    /**
     * Sets only context, list and separate_px. iShowViewNew stays null and lockin_type stays 0.
     */
    public LockInListRecyclerViewAdapter(Context context, List<LockInBean> list,boolean isMine){
        super();
        this.context = context;
        this.list = list;
        this.separate_px = Utils.dip2px(context,separate_dp);
    }
    /**
     * Same as the previous constructor, except that lockin_type is set.
     */
    public LockInListRecyclerViewAdapter(Context context, List<LockInBean> list,boolean isMine, int lockin_type){
        super();
        this.context = context;
        this.list = list;
        this.separate_px = Utils.dip2px(context,separate_dp);
        this.lockin_type = lockin_type;
    }

    /**
     * Only swaps the reference and makes no notify call. Rows already on screen keep their old
     * content until the caller notifies the adapter.
     */
    public void setDataList(List<LockInBean> list){
        this.list = list;
        if(list!=null){
            list.size();
        }
    }
    /**
     * Swaps the list and records isRank in one call. As with the single-argument form,
     * RecyclerView is not notified here.
     */
    public void setDataList(List<LockInBean> list,boolean isRank){
        this.list = list;
        this.isRank = isRank;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so every row, whatever its position, uses the same
        // item_lockin_list layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_lockin_list, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this inner ViewHolder.
        final ViewHolder viewHolder = (ViewHolder) holder;
        if (list != null&&list.size()>0) {
            final LockInBean lockInBean = list.get(position);
            // A null entry skips all text, visibility and listener setup for that row.
            if(lockInBean!=null){
                // An empty or missing title is written as an empty string rather than skipped, so
                // a recycled row does not keep the title it showed before.
                if(!StringUtil.isEmpty(lockInBean.getTitle())){
                    viewHolder.tv_name.setText(lockInBean.getTitle());
                }else{
                    viewHolder.tv_name.setText("");
                }
                // The role is read again on every bind. Both branches set the visibility of every
                // role-specific view, because a recycled holder may last have been bound in the
                // other branch.
                if(XwgUtils.isTeacher(context)){
                    viewHolder.detail_more2.setVisibility(View.VISIBLE);
                    viewHolder.layout_teacher.setVisibility(View.VISIBLE);
                    viewHolder.layout_student.setVisibility(View.GONE);
                    viewHolder.arrow.setVisibility(View.GONE);

                    // A can_clockin of 0 shows the "no clock-in today" label and the divider and hides
                    // the class list. Any other value hides them and shows the class list when orgs is non-empty.
                    if(lockInBean.getCan_clockin()==0){
                        viewHolder.listview_class.setVisibility(View.GONE);
                        viewHolder.line.setVisibility(View.VISIBLE);
                        viewHolder.tv_status4.setVisibility(View.VISIBLE);
                        viewHolder.tv_status4.setText("今日不打卡");
                    }else{
                        viewHolder.line.setVisibility(View.GONE);
                        viewHolder.tv_status4.setVisibility(View.GONE);
                        if(lockInBean.getOrgs()!=null&&lockInBean.getOrgs().size()>0){
                            viewHolder.listview_class.setVisibility(View.VISIBLE);
                            // A fresh layout manager and LockinListClassAdapter are built on each
                            // bind. This makes the nested list show exactly this bean's orgs, not
                            // those of the bean the holder held before.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                            viewHolder.listview_class.setLayoutManager(linearLayoutManager);
                            LockinListClassAdapter adapter = new LockinListClassAdapter(context,lockInBean,lockInBean.getOrgs());
                            viewHolder.listview_class.setAdapter(adapter);
                        }else{
                            viewHolder.listview_class.setVisibility(View.GONE);
                        }
                    }
                }else{
                    viewHolder.layout_teacher.setVisibility(View.GONE);
                    viewHolder.listview_class.setVisibility(View.GONE);
                    viewHolder.detail_more2.setVisibility(View.VISIBLE);
                    viewHolder.layout_student.setVisibility(View.VISIBLE);
                    viewHolder.arrow.setVisibility(View.GONE);
                    // The sender line is the str_xwg_258 format string with the bean's realname
                    // substituted.
                    String sendert = String.format(context.getString(R.string.str_xwg_258), lockInBean.getRealname());
                    viewHolder.tv_sender_name.setText(sendert);
                    // The deadline text is str_xwg_390 filled with end_day as formatted by
                    // DateUtil.getTimedateStr30. An empty end_day clears the text instead.
                    if(!StringUtil.isEmpty(lockInBean.getEnd_day())){
                        String waitt = String.format(context.getString(R.string.str_xwg_390), DateUtil
                                .getTimedateStr30(lockInBean.getEnd_day()));
                        viewHolder.tv_dateline.setText(waitt);
                    }else{
                        viewHolder.tv_dateline.setText("");
                    }

                    int clocked = lockInBean.getClocked();  //=1，已打卡，=2，今天不用打，其他，要打卡
                    // Although default is written first, Java still matches cases 1 and 2 before
                    // falling back. Any other value, for example 0 or 3, takes the default branch:
                    // it shows the "must clock in today" text in color_52/color_70 and the
                    // icon_lockin_1 button, and hides the score block.
                    switch (clocked) {
                        default:
                            viewHolder.tv_status1.setText("今日要打卡");
                            viewHolder.tv_status5.setText("今日要打卡");
                            viewHolder.tv_status1.setTextColor(context.getResources().getColor(R.color.color_52));
                            viewHolder.tv_status5.setTextColor(context.getResources().getColor(R.color.color_70));
                            viewHolder.tv_lockin1.setBackgroundResource(R.drawable.icon_lockin_1);
                            viewHolder.tv_lockin1.setVisibility(View.VISIBLE);
                            viewHolder.layout_status3.setVisibility(View.GONE);
                            break;
                        case 1:
                            viewHolder.tv_status1.setText("今日已打卡");
                            viewHolder.tv_status5.setText("今日已打卡");
                            viewHolder.tv_status1.setTextColor(context.getResources().getColor(R.color.color_3));
                            viewHolder.tv_status5.setTextColor(context.getResources().getColor(R.color.color_71));
                            viewHolder.tv_lockin1.setBackgroundResource(R.drawable.icon_lockin_2);
                            viewHolder.tv_lockin1.setVisibility(View.VISIBLE);
                            // The score and review block is considered only when status is 1. For
                            // example, with status 1, score "90" and an empty review,
                            // layout_status3 is shown, tv_status6 reads "90", and tv_remark is
                            // hidden. With both score and review empty, the block is hidden.
                            if(lockInBean.getStatus()==1){
                                if(StringUtil.isEmpty(lockInBean.getScore())&&StringUtil.isEmpty(lockInBean.getReview())){
                                    viewHolder.layout_status3.setVisibility(View.GONE);
                                }else{
                                    viewHolder.layout_status3.setVisibility(View.VISIBLE);
                                }
                                if(!StringUtil.isEmpty(lockInBean.getScore())){
                                    viewHolder.tv_status6.setText(lockInBean.getScore());
                                }else{
                                    viewHolder.tv_status3.setText("");
                                    viewHolder.tv_status6.setText("");
                                }

                                if(!StringUtil.isEmpty(lockInBean.getReview())){
                                    viewHolder.tv_remark.setVisibility(View.VISIBLE);
                                    viewHolder.tv_remark.setText(lockInBean.getReview());
                                    // The expandable remark is refreshed 50 ms after binding
                                    // instead of inline. This way the width passed to
                                    // updateForRecyclerView is read when the runnable runs, not
                                    // during bind.
                                    viewHolder.tv_remark.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            int p = viewHolder.getAdapterPosition();
                                            // The holder may have been recycled or the list
                                            // replaced during the delay. The update runs only if
                                            // the holder still has an adapter position, that index
                                            // exists in the current list, and it holds this same
                                            // bean instance; otherwise the runnable does nothing.
                                            if (p == RecyclerView.NO_POSITION || list == null || p >= list.size() || list.get(p) != lockInBean) {
                                                return;
                                            }
                                            // The holder's current expand state is passed back in,
                                            // so an expanded or collapsed remark keeps that state
                                            // when the text is laid out again.
                                            viewHolder.tv_remark.updateForRecyclerView(lockInBean.getReview()
                                                    ,viewHolder.tv_remark.getWidth(),viewHolder.tv_remark.getExpandState());
                                        }
                                    }, 50);
                                }else{
                                    viewHolder.tv_remark.setText("");
                                    viewHolder.tv_remark.setVisibility(View.GONE);
                                }
                            }else{
                                viewHolder.layout_status3.setVisibility(View.GONE);
                                viewHolder.tv_status3.setText("");
                                viewHolder.tv_status6.setText("");
                            }
                            break;
                        // This case hides the clock-in icon and the score block, and clears the score text.
                        case 2:
                            viewHolder.tv_status1.setText("今日不打卡");
                            viewHolder.tv_status5.setText("今日不打卡");
                            viewHolder.tv_status1.setTextColor(context.getResources().getColor(R.color.color_3));
                            viewHolder.tv_status5.setTextColor(context.getResources().getColor(R.color.color_3));
                            viewHolder.tv_lockin1.setVisibility(View.GONE);
                            viewHolder.layout_status3.setVisibility(View.GONE);
                            viewHolder.tv_status3.setText("");
                            break;
                    }
                }


                // The title and the arrow both open the task detail screen for the bean bound at
                // this bind.
                viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LockInTaskDetailActivity.actionStart(context,lockInBean);
                    }
                });
                viewHolder.arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LockInTaskDetailActivity.actionStart(context,lockInBean);
                    }
                });
                // The popup variant is chosen at click time by role: teachers get showLockInPop,
                // others get showLockInPop3. Both receive the position captured when this row was
                // bound, together with the callback and lockin_type held by the adapter.
                viewHolder.detail_more2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(XwgUtils.isTeacher(context)){
                            PopupWindowUtil2.getInstance().showLockInPop(position,context,viewHolder.detail_more2,lockInBean,iShowViewNew,lockin_type);
                        }else{
                            PopupWindowUtil2.getInstance().showLockInPop3(position,context,viewHolder.detail_more2,lockInBean,iShowViewNew,lockin_type);
                        }
                    }
                });
                // Opens LockinStudentActivity for this row's bean.
                viewHolder.tv_lockin1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LockinStudentActivity.actionStart(context,lockInBean);
                    }
                });
                // Opens the record screen only when XwgUtils.getDayByLockin returns a non-empty
                // string for this bean. Otherwise it shows a dialog with the "no clock-in records
                // yet" message.
                viewHolder.tv_lockin2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String dates = XwgUtils.getDayByLockin(lockInBean);
                        if(!StringUtil.isEmpty(dates)){
                            LockinStudentRecordActivity.actionStart(context,lockInBean);
                        }else{
                            DialogNewActivity.actionStart(context,"暂无打卡记录");
                        }

                    }
                });
            }

        }
    }

    /**
     * The guard makes a null list count as zero rows, so onBindViewHolder is never asked for a
     * position in a missing list.
     */
    @Override
    public int getItemCount() {
        if (list != null&&list.size()>0) {
            return (list.size());
        }
        return 0;
    }

    /**
     * Looks up every widget of item_lockin_list once, when the holder is created. Later binds
     * reuse these references instead of calling findViewById again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView riv_icon,detail_more2,arrow;
        public TextView tv_name,tv_sender_name,tv_dateline,tv_status1,tv_status2,tv_status3,tv_lockin1,tv_status4,tv_status5,tv_status6,tv_lockin2;
        public LinearLayout layout_teacher,layout_student,layout_status3;
        public MyRecyclerView listview_class;
        public ExpandableTextView tv_remark;
        public View line;

        public ViewHolder(View view) {
            super(view);
            riv_icon = view.findViewById(R.id.riv_icon);
            detail_more2 = view.findViewById(R.id.detail_more2);
            arrow = view.findViewById(R.id.arrow);
            tv_name = view.findViewById(R.id.tv_name);
            listview_class = view.findViewById(R.id.listview_class);
            layout_teacher = view.findViewById(R.id.layout_teacher);
            layout_student = view.findViewById(R.id.layout_student);
            layout_status3 = view.findViewById(R.id.layout_status3);
            tv_sender_name = view.findViewById(R.id.tv_sender_name);
            tv_dateline = view.findViewById(R.id.tv_dateline);
            tv_status1 = view.findViewById(R.id.tv_status1);
            tv_status2 = view.findViewById(R.id.tv_status2);
            tv_status3 = view.findViewById(R.id.tv_status3);
            tv_lockin1 = view.findViewById(R.id.tv_lockin1);
            tv_lockin2 = view.findViewById(R.id.tv_lockin2);
            tv_status4 = view.findViewById(R.id.tv_status4);
            tv_status5 = view.findViewById(R.id.tv_status5);
            tv_status6 = view.findViewById(R.id.tv_status6);
            tv_remark = view.findViewById(R.id.tv_remark);
            line = view.findViewById(R.id.line);
        }
    }

    /**
     * Universal Image Loader options: default_icon is shown while loading, for an empty URI and on
     * failure. Images are drawn with RoundedBitmapDisplayer at radius 10 and cached in memory and
     * on disk.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon)
            .showImageOnFail(R.drawable.default_icon).displayer(new RoundedBitmapDisplayer(10)).cacheInMemory(true)
            .cacheOnDisk(true).build();
    /**
     * Uses none_center as the placeholder for loading, empty URI and failure, with memory and disk
     * caching and no rounding.
     */
    private DisplayImageOptions displayImageOptions2 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center).showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center).cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * Built with the same settings as displayImageOptions2: none_center placeholders, memory and
     * disk caching, no rounding.
     */
    private DisplayImageOptions displayImageOptions3 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center).showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center).cacheInMemory(true).cacheOnDisk(true).build();

}
