/*
 * Binds SquareInfo posts into a RecyclerView, with an optional header row before them and an
 * optional footer row after them. setDataList sorts each post's media into photo, video and file
 * lists and derives its type from which kinds are present. onBindViewHolder hides every content
 * section, fills the common fields, dispatches on that type to an init…ViewData method, then
 * attaches click handlers through setListener. Many clicks go to
 * SquareWorkDetailActivity.actionStart, while delete, download and save go to the ISquareViewNew
 * callback when one was passed in. The group given to setGroup is read when a click happens, not
 * when the row is bound.
 */
package com.selvinia.cc.ui.square_class;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.SquareLinkInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.compaign.OnRecyclerItemClickListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.ShowImageViewActivity;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.videofiles_new.SimpleVideoPlayer;
import com.selvinia.cc.ui.widget.ExpandableTextView;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.ui.widget.MyRecyclerView;
import com.selvinia.cc.ui.widget.roundedimageview.RoundedImageView;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Three view types are used: TYPE_HEADER, TYPE_FOOTER and TYPE_LIST_ITEM. Only TYPE_LIST_ITEM rows
 * are filled from activityList, and their data index is the adapter position minus the header
 * count.
 */
public class SquareClassRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list reference is kept as is, not copied. setDataList also mutates the
     * SquareInfo objects inside it, clearing and refilling their media lists and type.
     */
    List<SquareInfo> activityList;
    Context context;
    /**
     * Stays null when a constructor without it is used. The delete, download and save paths check
     * it for null before calling it, but it is passed unchecked to the popup menu in setListener.
     */
    private ISquareViewNew iShowViewNew;
    /**
     * Null until setGroup is called. Every launch of SquareWorkDetailActivity and
     * SquarePublishListNewActivity here passes it along.
     */
    private Mygroup group;
    private boolean isShowFollow = false;
    private boolean isMyShareView;
    private boolean isRecommand;
    private boolean isMyPublishView;
    private boolean isTaPublishView;
    private boolean isShowHeadView = true;
    private PullToRefreshListView listView;
    /**
     * Holds one timestamp shared by the item-click listeners of all three nested lists. A tap in
     * one nested list within 50 ms of a tap in another is therefore also dropped.
     */
    private long lastClickTime;
    private int sizeBig;
    private int sizeBigger;
    private int activity_type;
    private boolean isMine = false;
    private boolean isRank;
    /**
     * Set only by the ScrollView constructor. The nested lists' moveEvent callbacks use it to stop
     * this outer scroller from taking over a drag.
     */
    private ScrollView scrollView;

    public void setMyShareView(boolean myShareView) {
        isMyShareView = myShareView;
    }

    public void setMyPublishView(boolean myPublishView) {
        isMyPublishView = myPublishView;
    }

    public void setTaPublishView(boolean taPublishView) {
        isTaPublishView = taPublishView;
    }

    public void setRecommand(boolean recommand) {
        isRecommand = recommand;
    }
    public void setGroup(Mygroup group) {
        this.group = group;
    }
    /**
     * Every constructor converts separate_dp into pixels and stores the result in separate_px,
     * using the context's display density through Utils.dip2px.
     */
    private int separate_dp = 1;
    private int separate_px;
    /**
     * Filled in pixels by getDisplayWidthHeight, which every constructor calls.
     */
    private int screen_width;
    /**
     * The view-type constants are negative, so they cannot collide with the non-negative position
     * values RecyclerView hands to getItemViewType.
     */
    private static final int TYPE_HEADER = -101;
    private static final int TYPE_FOOTER = -102;
    private static final int TYPE_LIST_ITEM = -103;

    /**
     * addHeaderView and addFooterView clear these lists before adding, so each holds at most one
     * view. onCreateViewHolder only ever uses element 0.
     */
    private List<View> mHeaderViews = new ArrayList<>();
    private List<View> mFooterViews = new ArrayList<>();
    /**
     * Used for the sender avatar. One placeholder covers the loading, empty-URI and failed states,
     * and the bitmap is drawn with rounded corners of radius 10 and cached in memory and on disk.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon)
            .showImageForEmptyUri(R.drawable.default_icon)
            .showImageOnFail(R.drawable.default_icon)
            .displayer(new RoundedBitmapDisplayer(10))
            .cacheInMemory(true).cacheOnDisk(true).build();
    /**
     * Used for the thumbnails built in showAlbumImage and showAlbumImageVideo. It shows
     * none_center in every non-loaded state and has no rounding displayer; the rounding comes from
     * RoundedImageView instead.
     */
    private DisplayImageOptions displayImageOptions2 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center)
            .showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center)
            .cacheInMemory(true).cacheOnDisk(true).build();
    /**
     * Same settings as displayImageOptions2, kept as a separate instance for the single large
     * image that showOnlyOneImageView and showOnlyOneVideoImageView size from the loaded bitmap.
     */
    private DisplayImageOptions displayImageOptions3 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center)
            .showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center)
            .cacheInMemory(true).cacheOnDisk(true).build();
    /**
     * Each constructor stores the context and list, computes separate_px and screen_width, and
     * differs only in which optional collaborators (callback, ScrollView, pull-to-refresh list) it
     * keeps.
     */
    public SquareClassRecyclerViewAdapter(Context context, List<SquareInfo> activityList, int activity_type) {
        this.context = context;
        this.activityList = activityList;
        separate_px = Utils.dip2px(context, separate_dp);
        getDisplayWidthHeight(context);
        this.activity_type = activity_type;
    }
    public SquareClassRecyclerViewAdapter(Context context, List<SquareInfo> activityList, ISquareViewNew iShowViewNew, int activity_type) {
        this.context = context;
        this.activityList = activityList;
        separate_px = Utils.dip2px(context, separate_dp);
        getDisplayWidthHeight(context);
        this.iShowViewNew = iShowViewNew;
        this.activity_type = activity_type;
    }
    public SquareClassRecyclerViewAdapter(Context context, List<SquareInfo> activityList, ISquareViewNew iShowViewNew, ScrollView scrollView, int activity_type) {
        this.context = context;
        this.activityList = activityList;
        separate_px = Utils.dip2px(context, separate_dp);
        getDisplayWidthHeight(context);
        this.activity_type = activity_type;
        this.iShowViewNew = iShowViewNew;
        this.scrollView = scrollView;
    }
    public SquareClassRecyclerViewAdapter(Context context, List<SquareInfo> activityList, ISquareViewNew iShowViewNew, PullToRefreshListView listView, int activity_type) {
        this.context = context;
        this.activityList = activityList;
        separate_px = Utils.dip2px(context, separate_dp);
        getDisplayWidthHeight(context);
        this.activity_type = activity_type;
        this.iShowViewNew = iShowViewNew;
        this.listView = listView;
    }

    /**
     * With this constructor activity_type keeps its default of 0, so the popups and comment
     * adapter receive 0.
     */
    public SquareClassRecyclerViewAdapter(Context context, List<SquareInfo> activityList, boolean isRank) {
        this.context = context;
        this.activityList = activityList;
        separate_px = Utils.dip2px(context, separate_dp);
        getDisplayWidthHeight(context);
    }
    public SquareClassRecyclerViewAdapter(Context context, List<SquareInfo> activityList, boolean isRank, int activity_type) {
        this.context = context;
        this.activityList = activityList;
        separate_px = Utils.dip2px(context, separate_dp);
        getDisplayWidthHeight(context);
        this.activity_type = activity_type;
    }

    /**
     * 更新数据源
     */
    public void setDataList(List<SquareInfo> activityList) {
        // Only items whose medias list is non-empty are reworked. Items without media keep
        // whatever photo, video and file lists and type they already had, such as a link type set
        // elsewhere.
        this.activityList = activityList;
        if(activityList != null && activityList.size()>0){
            for(SquareInfo info : activityList){
                if(info != null && info.getMedias() != null && info.getMedias().size() > 0){
                    // The three lists are cleared before refilling, so calling setDataList again
                    // on the same objects does not add each media entry twice.
                    if(info.getPhoto_list() != null){
                        info.getPhoto_list().clear();
                    }
                    if(info.getVideo_list() != null){
                        info.getVideo_list().clear();
                    }
                    if(info.getFile_list() != null){
                        info.getFile_list().clear();
                    }
                    for(MediaData2Bean mediaData2Bean : info.getMedias()){
                        // Entries that are null or have an empty filetype_sort are skipped, so
                        // they are counted in no list.
                        if(mediaData2Bean != null && !StringUtil.isEmpty(mediaData2Bean.getFiletype_sort())){
                            switch (mediaData2Bean.getFiletype_sort())  {
                                case "image":
                                    info.getPhoto_list().add(mediaData2Bean);
                                    break;
                                case "video":
                                    info.getVideo_list().add(mediaData2Bean);
                                    break;
                                case "file":
                                    info.getFile_list().add(mediaData2Bean);
                                    break;
                                // Any filetype_sort other than image or video, including an
                                // unknown value, lands in the file list.
                                default:
                                    info.getFile_list().add(mediaData2Bean);
                                    break;
                            }
                        }
                    }
                    // count is the number of media kinds present, from 0 to 3, and decides whether
                    // the post is a mixed work or a single kind.
                    int count = 0;
                    if(info.getPhoto_list() != null && info.getPhoto_list().size() > 0){
                        count = count + 1;
                    }
                    if(info.getVideo_list() != null && info.getVideo_list().size() > 0){
                        count = count + 1;
                    }
                    if(info.getFile_list() != null && info.getFile_list().size() > 0){
                        count = count+1;
                    }
                    // Example: two entries sorted as image plus one as file fill two lists, so
                    // count is 2 and the type becomes work. Three images alone give count 1 and
                    // type photo.
                    if(count == 3 || count == 2 ){
                        info.setType("work");
                    }else if(count == 1 || count ==0){
                        if(info.getPhoto_list() != null && info.getPhoto_list().size()>0){
                            info.setType("photo");
                        }else if(info.getVideo_list() != null && info.getVideo_list().size()>0){
                            info.setType("video");
                        }else if(info.getFile_list() != null && info.getFile_list().size()>0){
                            info.setType("file");
                        }else{
                            info.setType("photo");
                        }
                    }
                }
            }
        }

    }

    /**
     * Unlike the one-argument setDataList, this overload only swaps the list and flag and does not
     * rebuild the media lists or types.
     */
    public void setDataList(List<SquareInfo> activityList, boolean isRank) {
        this.activityList = activityList;
        this.isRank = isRank;
    }

    public void setShowFollow(boolean showFollow) {
        isShowFollow = showFollow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header type is created only while a header view exists. Both header and footer holders
        // wrap the stored view instance itself, so that view must not already have a parent.
        if (viewType == TYPE_HEADER && (mHeaderViews != null && mHeaderViews.size() > 0)) {
            return new HeaderViewHolder(mHeaderViews.get(0));
        }
        if (viewType == TYPE_FOOTER && (mFooterViews != null && mFooterViews.size() > 0)) {
            return new ViewHolder(mFooterViews.get(0));
        }
        // The row is inflated without a parent, so the layout_width and layout_height on the root
        // element of item_class_square_list_1 are not applied; the RecyclerView's layout manager
        // gives the row default layout parameters instead.
        View view = LayoutInflater.from(context).inflate(R.layout.item_class_square_list_1, null);
        return new ViewHolder(view);
    }
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder2, final int position1) {
        try {
            if (isHeader(position1)) {
                return;
            }
            if (isFooter(position1)) {
                return;
            }
            // Visibility is reset to VISIBLE first because a previous failed bind of this recycled
            // holder may have left it INVISIBLE.
            holder2.itemView.setVisibility(View.VISIBLE);
            final ViewHolder holder =  (ViewHolder)holder2;
            if (activityList != null && activityList.size() > 0) {
                holder.layout_head.setVisibility(View.VISIBLE);
                // activityList is indexed by position1 minus the header row, if any.
                final int dataPosition = position1 - getHeaderCount();
                final SquareInfo activityBean = activityList.get(dataPosition);
                // The avatar URL is built from the sender's ccid with size 166 by
                // ImageUtil.getQiniuHeadUrl.
                String iconUrl = ImageUtil.getQiniuHeadUrl(activityBean.getCcid() + "", 166);
                ImageLoader.getInstance().displayImage(iconUrl, holder.riv_icon, displayImageOptions);
                final String type = activityBean.getType();
                // Title, size, time and sender fields are filled before the type switch, so they
                // are shown for every type, including types that match no case.
                initSquareViews(activityBean,holder);

                // Every type-specific section is hidden first, so a recycled holder shows none of
                // the previous row's content. The init method for the current type then turns on
                // what it needs.
                holder.layout_scroll_view.setVisibility(View.GONE);
                holder.dif_one.setVisibility(View.GONE);
                holder.tv_content.setVisibility(View.GONE);
                holder.layout_work_1.setVisibility(View.GONE);
                holder.layout_work_thumb.setVisibility(View.GONE);
                holder.layout_work_file.setVisibility(View.GONE);
                holder.layout_link_1.setVisibility(View.GONE);
                holder.layout_file_1.setVisibility(View.GONE);
                holder.layout_link_file.setVisibility(View.GONE);
                holder.layout_scroll_view.setVisibility(View.GONE);
                holder.layout_blog.setVisibility(View.GONE);
                holder.layout_listview_file.setVisibility(View.GONE);
                holder.layout_listview_work.setVisibility(View.GONE);
                if(!StringUtil.isEmpty(type)){
                    // A null, empty or unmatched type leaves all of these sections hidden, and
                    // only the common header fields show.
                    switch (type){
                        case "link":
                            initLinkViewData(holder,activityBean,dataPosition);
                            break;
                        case "file":
                            initFileViewData(holder,activityBean,dataPosition);
                            break;
                        case "video":
                            initVideoViewData(holder,activityBean,dataPosition);
                            break;
                        case "photo":
                            initPhotoViewData(holder,activityBean,dataPosition);
                            break;
                        case "work":
                            initWorkViewData(holder,activityBean,dataPosition);
                            break;
                    }
                }
                // Listeners are attached last and on each bind, so their closures capture the
                // current bean and data position instead of those of a previous row.
                setListener(holder,activityBean,dataPosition);
            }
        } catch (Exception e) {
            // Any exception while binding is logged and swallowed, and the row is hidden until it
            // is bound again, so the list keeps running.
            e.printStackTrace();
            holder2.itemView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Every setOnClickListener call here replaces the holder's previous listener. Item-touch
     * listeners on the nested lists are handled separately, because addOnItemTouchListener adds
     * rather than replaces.
     */
    private void setListener(final ViewHolder holder,final SquareInfo bean,final int position){
        try{
            holder.tvLinkUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            holder.tvLinkCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the bound bean and activity_type to the shared PopupWindowUtil2
                    // instance, anchored at the tapped view.
                    PopupWindowUtil2.getInstance().showSquareLinkCodePop3(context, view, bean, activity_type);
                }
            });
            holder.tv_work_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The extra "from_class_index" argument separates this launch from the
                    // four-argument actionStart calls used by the remark and image taps.
                    SquareWorkDetailActivity.actionStart(context, bean, position,group,"from_class_index");
                }
            });
            holder.layout_work_thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItem(holder,position,v,bean);
                }
            });
            holder.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            holder.iv_download_link_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.iv_copy_link_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion needs confirmation in a dialog that cannot be dismissed by touching
                    // outside it. Only the confirm button forwards position and bean to
                    // clickDelete, and only when both bean and callback are non-null.
                    new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(bean != null && iShowViewNew != null){
                                iShowViewNew.clickDelete(position,bean);
                            }
                        }
                    }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
                }
            });
            // When the nested list reports a drag, both the outer ScrollView, if any, and the
            // nested list are told not to let ancestors intercept touches, so the drag stays in
            // the nested list.
            holder.listview_file.setCallBack(new MyRecyclerView.CallBack() {
                @Override
                public void moveEvent() {
                    if(scrollView != null){
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    if(holder.listview_file != null){
                        holder.listview_file.requestDisallowInterceptTouchEvent(true);
                    }
                }
            });
            holder.listview_file_work.setCallBack(new MyRecyclerView.CallBack() {
                @Override
                public void moveEvent() {
                    if(scrollView != null){
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    if(holder.listview_file_work != null){
                        holder.listview_file_work.requestDisallowInterceptTouchEvent(true);
                    }
                }
            });
            holder.listview_file_link.setCallBack(new MyRecyclerView.CallBack() {
                @Override
                public void moveEvent() {
                    if(scrollView != null){
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    if(holder.listview_file_link != null){
                        holder.listview_file_link.requestDisallowInterceptTouchEvent(true);
                    }
                }
            });
            holder.tv_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SquareWorkDetailActivity.actionStart(context, bean, position,group);
                }
            });
            holder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.tvReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The receive confirmation is given the tvReceive view as well as the bean.
                    cloudTransceiverReceiveSquare(bean,holder.tvReceive);
                }
            });
            holder.tvForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cloudTransceiverDeleteSquare(bean);
                }
            });
            // setImageListener covers the single large image, and the header row tap below also
            // opens the detail screen.
            setImageListener(holder,bean,position);
            holder.layout_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SquareWorkDetailActivity.actionStart(context, bean, position,group,"from_class_index");
                }
            });
            holder.detail_more2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the more menu for this row with position, bean, callback and
                    // activity_type; the final argument is the fixed value 1.
                    PopupWindowUtil2.getInstance().showSquarePop4(position,context,holder.detail_more2,
                            bean,iShowViewNew,activity_type,1);
                }
            });
            holder.add_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            holder.tv_send_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ccid is turned into a String by concatenation, so a numeric ccid becomes its
                    // decimal text.
                    SquarePublishListNewActivity.actionStart(context, bean.getCcid()+"", bean.getRealname(),
                            bean.getFaceimg(),group);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The SquareInfo is read again from activityList at position rather than taken from the bean
     * argument, so position must be a data index (header already subtracted), not an adapter
     * position. Nothing happens when the list is null or empty or the item has no type.
     */
    private void clickItem(ViewHolder holder,int position,View v,SquareInfo bean){
        if(activityList != null && activityList.size()>0){
            SquareInfo info = activityList.get(position);
            if(info != null && !StringUtil.isEmpty(info.getType())){
                SquareWorkDetailActivity.actionStart(context, info, position,group,"from_class_index");
            }
        }
    }
    /**
     * Shows a two-button confirmation. The confirm handler only checks that the item has a
     * non-empty _id.
     */
    private void cloudTransceiverReceiveSquare(final SquareInfo SquareInfo, final View view) {
        new CommonDialogNew2.Builder(context).setContent("确定接收?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SquareInfo != null && !StringUtil.isEmpty(SquareInfo.get_id())){

                }
            }
        }).create().show();
    }
    private void addCicleFriend(String _id,String fromurl){
        new CommonDialogNew2.Builder(context).setContent("确定添加至圈友录?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).create().show();
    }

    /**
     * Opens the detail screen only when the bound item has a non-empty type.
     */
    private void setImageListener(ViewHolder holder,SquareInfo bean,int position){
        holder.iv_one_only.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SquareInfo info = bean;
                if(info != null && !StringUtil.isEmpty(info.getType())){
                    SquareWorkDetailActivity.actionStart(context, bean, position,group);
                }
            }
        });
    }

    /**
     * 显示图片的相册
     *
     */
    private void showAlbumImage(final ViewHolder holder, int version, List<String> ids, final SquareInfo photo, final int position) {
        // Any exception while building the thumbnails is caught and printed, so the row keeps
        // whatever children dif_view already had.
        try {
            holder.layout_scroll_view.setVisibility(View.VISIBLE);
            // Old children are removed only when there are new ids, and one thumbnail is added per
            // id in list order.
            if (ids != null && ids.size() > 0) {
                holder.dif_view.removeAllViews();
                for (int i = 0; i < ids.size(); i++) {
                    // Each image sits inside its own RelativeLayout, so further views could be
                    // stacked on top of it, as the video variant does.
                    RelativeLayout layout = new RelativeLayout(context);//相对布局可以实现重叠
                    final RoundedImageView imageView = new RoundedImageView(context);

                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setCornerRadius(10);
                    final int curIndex = i;
                    imageView.setTag(curIndex);
                    // Each thumbnail URL asks ImageUtil for a 252-pixel-high size of the media id.
                    String imageUrl = ImageUtil.getQiNiuAppointSizeUrl(ids.get(i),0,0,252,false);
                    DebugUtils.error("url:"+imageUrl);
                    imageView.setPadding(3, 0, 3, 0);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // 252 is in pixels, not dp, so the thumbnail height looks different on screens
                    // of different density.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 252));

                    layout.addView(imageView);
                    imageView.setTag(curIndex);
                    // Every thumbnail opens the same detail screen for the whole post; the tapped
                    // index read from the tag is not passed on.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int clickIndex = (Integer) imageView.getTag();
                            SquareWorkDetailActivity.actionStart(context, photo, position,group);
                        }
                    });
                    ImageLoader.getInstance().displayImage(imageUrl, imageView, displayImageOptions2);

                    holder.dif_view.addView(layout);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示视频封面的相册
     *
     */
    private void showAlbumImageVideo(final ViewHolder holder, int version, List<String> ids, final SquareInfo photo) {
        // Same layout as showAlbumImage, but each cover carries a play icon and a tap plays the
        // matching video directly.
        try {
            holder.layout_scroll_view.setVisibility(View.VISIBLE);
            if (ids != null && ids.size() > 0) {
                holder.dif_view.removeAllViews();
                for (int i = 0; i < ids.size(); i++) {
                    RelativeLayout layout = new RelativeLayout(context);//相对布局可以实现重叠
                    final RoundedImageView imageView = new RoundedImageView(context);

                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setCornerRadius(10);
                    final int curIndex = i;
                    imageView.setTag(curIndex);
                    // The tag index picks the entry in photo.getVideo_list(), so ids must be in
                    // the same order as the video list. A missing list or null entry makes the tap
                    // do nothing.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int clickIndex = (Integer) imageView.getTag();
                            if(photo != null && photo.getVideo_list() != null && photo.getVideo_list().size()>0){
                                if(photo.getVideo_list().get(clickIndex) != null){
                                    MediaData2Bean video = photo.getVideo_list().get(clickIndex);
                                    String video_url = video.getMedia();
                                    gotoViewVideoPage(photo,video_url);
                                }
                            }
                        }
                    });
                    String imageUrl = ImageUtil.getQiNiuAppointSizeUrl(ids.get(i),0,0,252,false);
                    imageView.setPadding(3, 0, 3, 0);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, 252));
                    layout.addView(imageView);
                    ImageLoader.getInstance().displayImage(imageUrl, imageView, displayImageOptions2);

                    //播放图标居中叠加在封面上
                    ImageView back2 = new ImageView(context);
                    // The play icon is added after the cover, so it is drawn above it.
                    back2.setImageResource(R.drawable.icon_video_play_2);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    back2.setLayoutParams(params);
                    layout.addView(back2);

                    holder.dif_view.addView(layout);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ids must hold at least one entry, because ids.get(0) throws on an empty list; only the first
     * id is shown.
     */
    private void showOnlyOneImageView(final ViewHolder holder, List<String> ids, final SquareInfo bean){
        holder.dif_one.setVisibility(View.VISIBLE);
        // Unlike the album thumbnails, the URL asks for a different size mode with no fixed
        // height. The view is resized once the bitmap's real dimensions are known.
        String imageUrl = ImageUtil.getQiNiuAppointSizeUrl(ids.get(0),1,0,0,true);
        final String url = imageUrl;
        DebugUtils.error("url1:"+imageUrl);
        holder.iv_one_only.setCornerRadius(10);
        // The size is set inside onLoadingComplete because the bitmap's width and height are only
        // known after loading. Failed or cancelled loads leave the view's size unchanged.
        ImageLoader.getInstance().displayImage(imageUrl, holder.iv_one_only, displayImageOptions3, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if(loadedImage != null){
                    int width = loadedImage.getWidth();
                    int height = loadedImage.getHeight();
                    DebugUtils.error("width:"+width+";height:"+height+";title:"+bean.getTitle()+";url:"+url);
                    //按长边缩放到686
                    int width1 = 343*2;
                    int height1;
                    // A 1000×500 bitmap takes this branch: width stays 686 and height is
                    // (int)(500×686/1000)=343. A 400×800 bitmap gives width (int)(400×686/800)=343
                    // and height 686; a square one gets 686×686. The cast truncates, so 333×1000
                    // gives width 228.
                    if(width>height){
                        height1 = (int)(height*((double)686/width));
                    }else{
                        if(width<height){
                            width1 = (int)(width*((double)686/height));
                        }
                        height1 = 343*2;
                    }
                    if(loadedImage != null){
                        setLayoutParams(holder.iv_one_only,width1,height1);
                    }
                }
            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Same scaling as showOnlyOneImageView, applied to a video cover loaded from ids.get(0), so
     * ids must also be non-empty here.
     */
    private void showOnlyOneVideoImageView(final ViewHolder holder, List<String> ids, final SquareInfo bean){
        holder.dif_one.setVisibility(View.VISIBLE);
        String imageUrl = ImageUtil.getQiNiuAppointSizeUrl(ids.get(0),1,0,0,true);
        final String url = imageUrl;
        DebugUtils.error("url_video1:"+imageUrl);
        holder.iv_one_only.setCornerRadius(10);
        ImageLoader.getInstance().displayImage(imageUrl, holder.iv_one_only, displayImageOptions3, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if(loadedImage != null){
                    int width = loadedImage.getWidth();
                    int height = loadedImage.getHeight();
                    DebugUtils.error("width:"+width+";height:"+height+";title:"+bean.getTitle()+";url:"+url);
                    //按长边缩放到686
                    int width1 = 343*2;
                    int height1;
                    if(width>height){
                        height1 = (int)(height*((double)686/width));
                    }else{
                        if(width<height){
                            width1 = (int)(width*((double)686/height));
                        }
                        height1 = 343*2;
                    }
                    if(loadedImage != null){
                        setLayoutParams(holder.iv_one_only,width1,height1);
                    }
                }
            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * The photo URLs are collected only to count them. The section views are hidden, and the list
     * tap handling is attached through setFileViewListener.
     */
    private void initPhotoViewData(final ViewHolder holder, final SquareInfo activityBean, final int position1){
        try{
            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            holder.listview_file.setVisibility(View.GONE);
            holder.dif_one.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.layout_listview_file.setVisibility(View.GONE);
            holder.listview_file.setVisibility(View.GONE);
            holder.layout_listview_file.setVisibility(View.GONE);
            List<String> mediasList = new ArrayList<>();
            if(activityBean.getPhoto_list() != null && activityBean.getPhoto_list().size()>0){
                for(MediaData2Bean bean : activityBean.getPhoto_list()){
                    mediasList.add(bean.getMedia());
                }
            }
            // The count is passed as a String, so the str_xwg_323 resource needs a placeholder
            // that accepts one, such as %s. Example: three photos give the argument "3".
            String count = context.getString(R.string.str_xwg_323);
            count = String.format(count,""+mediasList.size());
            holder.tv_num.setText(count);
            setFileViewListener(holder,activityBean,position1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Counts video thumbnails the same way as photos, using the str_xwg_324 format, and attaches
     * the file-list tap handler.
     */
    private void initVideoViewData(final ViewHolder holder, final SquareInfo activityBean, final int position1){
        try{
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.listview_file.setVisibility(View.GONE);
            holder.layout_listview_file.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.dif_one.setVisibility(View.GONE);
            List<String> mediasList = new ArrayList<>();
            if(activityBean.getVideo_list() != null && activityBean.getVideo_list().size()>0){
                for(MediaData2Bean bean : activityBean.getVideo_list()){
                    mediasList.add(bean.getThumb());
                }
            }
            String count = context.getString(R.string.str_xwg_324);
            count = String.format(count,""+mediasList.size());
            holder.tv_num.setText(count);
            setFileViewListener(holder,activityBean,position1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The view must already have layout parameters, because getLayoutParams is changed in place
     * and would be null otherwise; re-setting them triggers a new layout pass.
     */
    private void setLayoutParams(ImageView imageView,int width,int height){
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
    }

    /**
     * Marks the row with the work icon and attaches the tap handler for the work list, which opens
     * the detail screen through clickItem.
     */
    private void initWorkViewData(final ViewHolder holder, final SquareInfo activityBean, final int position1){
        try{
            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            holder.blogIcon.setImageResource(R.drawable.show_icon_work);
            holder.dif_one.setVisibility(View.GONE);
            holder.listview_file.setVisibility(View.GONE);
            holder.layout_listview_file.setVisibility(View.GONE);
            String count = context.getString(R.string.str_xwg_325);
            // The work label is always formatted with "1", whatever the number of media entries.
            count = String.format(count,"1");
            holder.tv_num.setText(count);
            setWorkViewListener(holder,activityBean,position1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a summary from the four lists, adding a separator before a part only if an earlier
     * part was written. Two photos and one file give 内含：照片2张、文件1个。 and with all lists empty only
     * 内含：。 remains.
     */
    private String getWorkNums1(SquareInfo info){
        StringBuilder builder = new StringBuilder("内含：");
        if(info.getPhoto_list() != null && info.getPhoto_list().size()>0){
            builder.append("照片"+info.getPhoto_list().size()+"张");
        }
        if(info.getVideo_list() != null && info.getVideo_list().size()>0){
            // The separator decision searches the text built so far for the earlier labels, so it
            // depends on those label words not appearing in the prefix.
            if(builder.toString().contains("照片")){
                builder.append("、");
            }
            builder.append("视频"+info.getVideo_list().size()+"个");
        }
        if(info.getFile_list() != null && info.getFile_list().size()>0){
            if(builder.toString().contains("照片") || builder.toString().contains("视频")){
                builder.append("、");
            }
            builder.append("文件"+info.getFile_list().size()+"个");
        }
        if(info.getLink_list() != null && info.getLink_list().size()>0){
            if(builder.toString().contains("照片") || builder.toString().contains("视频") || builder.toString().contains("文件")){
                builder.append("、");
            }
            builder.append("外链"+info.getLink_list().size()+"个");
        }
        builder.append("。");
        return builder.toString();
    }

    /**
     * The label depends on the number of files. Exactly one file shows its extension and a
     * clickable download text; several files show their count; none clears the label.
     */
    private void initFileViewData(final ViewHolder holder, final SquareInfo activityBean, final int position1){
        try {
            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            holder.dif_one.setVisibility(View.GONE);
            if(activityBean.getFile_list() != null && activityBean.getFile_list().size()>0){
                if(activityBean.getFile_list().size() == 1){
                    // For a single file, the str_space_464 format gets the file's extension, and
                    // initFileUrlView sets up the download link for that file.
                    MediaData2Bean bean = activityBean.getFile_list().get(0);
                    String count = context.getString(R.string.str_space_464);
                    count = String.format(count,bean.getExt());
                    holder.tv_num.setText(count);
                    holder.listview_file.setVisibility(View.GONE);
                    holder.layout_listview_file.setVisibility(View.GONE);
                    initFileUrlView(holder,bean,activityBean);
                }else{
                    String count = context.getString(R.string.str_xwg_326);
                    count = String.format(count,""+activityBean.getFile_list().size());
                    holder.tv_num.setText(count);
                }
            }else{
                holder.listview_file.setVisibility(View.GONE);
                holder.layout_listview_file.setVisibility(View.GONE);
                holder.tv_num.setText("");
            }
            setFileViewListener(holder,activityBean,position1);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initLinkViewData(final ViewHolder holder, final SquareInfo activityBean, final int position1){
        try{
            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            holder.blogIcon.setImageResource(R.drawable.show_icon_link);
            holder.dif_one.setVisibility(View.GONE);
            holder.tv_num.setText("");
            holder.listview_file.setVisibility(View.GONE);
            holder.layout_listview_file.setVisibility(View.GONE);
            setLinkViewListener(holder,activityBean,position1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The stats bar is shown only when likes, shares or comments are above zero. A read count
     * alone does not show it, and the save counter is always hidden.
     */
    private void initSaveShareViewData(SquareInfo info,ViewHolder holder){
        if(info != null && (info.getLike()>0 || info.getShare()>0 || info.getComment()>0)){
            holder.layout_save_1.setVisibility(View.VISIBLE);
            if(info.getRead() > 0){
                holder.home_views.setVisibility(View.VISIBLE);
                // XwgUtils.getNumText turns each count into its display text; counts of zero hide
                // their block and clear the text so recycled rows show no old numbers.
                holder.views_count.setText(XwgUtils.getNumText(info.getRead()));
            }else{
                holder.home_views.setVisibility(View.GONE);
                holder.views_count.setText("");
            }
            holder.home_save.setVisibility(View.GONE);
            if(info.getLike() > 0){
                holder.home_praise.setVisibility(View.VISIBLE);
                holder.praiseCount.setText(""+XwgUtils.getNumText(info.getLike()));
            }else{
                holder.home_praise.setVisibility(View.GONE);
                holder.praiseCount.setText("");
            }
            if(info.getShare() > 0){
                holder.home_share.setVisibility(View.VISIBLE);
                holder.shareCount.setText(""+XwgUtils.getNumText(info.getShare()));
            }else{
                holder.home_share.setVisibility(View.GONE);
                holder.shareCount.setText("");
            }
            if(info.getComment() > 0){
                holder.home_comment.setVisibility(View.VISIBLE);
                holder.commentCount.setText(""+XwgUtils.getNumText(info.getComment()));
            }else{
                holder.home_comment.setVisibility(View.GONE);
                holder.commentCount.setText("");
            }
        }else{
            holder.layout_save_1.setVisibility(View.GONE);
        }
    }

    /**
     * The my-share layout and the normal stats layout are shown exclusively, chosen by the
     * isMyShareView flag.
     */
    private void initMyShareView(SquareInfo info,ViewHolder holder){
        if(isMyShareView){
            holder.layout_save_data.setVisibility(View.GONE);
            holder.layout_my_share.setVisibility(View.VISIBLE);
        }else{
            holder.layout_save_data.setVisibility(View.VISIBLE);
            holder.layout_my_share.setVisibility(View.GONE);
        }
    }

    private void initCommentListView(SquareInfo info,ViewHolder holder,int position){
        if(info != null && info.getComment_list() != null && info.getComment_list().size()>0){
            // A new SquareCommentAdapter is built on each call that has comments, carrying the
            // post id, position, activity_type and the post itself.
            SquareCommentAdapter adapter = new SquareCommentAdapter(context,info.getComment_list(),info.get_id(),position,activity_type,info);
            holder.listview_comment.setAdapter(adapter);
            holder.layout_comments.setVisibility(View.VISIBLE);
        }else{
            holder.layout_comments.setVisibility(View.GONE);
        }
        holder.listview_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * In the publisher's own view, status -1 shows tv_status_3, status 0 shows tv_status_1, and
     * any other status hides the status bar.
     */
    private void initMyPublishView(SquareInfo info,ViewHolder holder){
        if(isMyPublishView){
            if(info.getStatus() == -1){
                holder.layout_mypublish_status.setVisibility(View.VISIBLE);
                holder.tv_status_1.setVisibility(View.GONE);
                holder.tv_status_3.setVisibility(View.VISIBLE);
            }else if(info.getStatus() == 0){
                holder.layout_mypublish_status.setVisibility(View.VISIBLE);
                holder.tv_status_1.setVisibility(View.VISIBLE);
                holder.tv_status_3.setVisibility(View.GONE);
            }else{
                holder.layout_mypublish_status.setVisibility(View.GONE);
            }
        }
        // The sender name is hidden in the my-publish, their-publish and my-share views, where
        // every row has the same sender.
        if(isMyPublishView || isTaPublishView || isMyShareView){
            holder.tv_send_name.setVisibility(View.GONE);
        }else{
            holder.tv_send_name.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Collects every non-empty photo URL and opens ShowImageViewActivity at the given index.
     * Nothing starts when the post has no photo list.
     */
    private void gotoViewImagePage(SquareInfo info,int position){
        if(info != null){
            ArrayList<String> lists = new ArrayList<>();
            if(info.getPhoto_list() != null && info.getPhoto_list().size()>0){
                for(MediaData2Bean bean : info.getPhoto_list()){
                    if(bean != null && !StringUtil.isEmpty(bean.getMedia())){
                        lists.add(bean.getMedia());
                    }
                }
                Intent intent = new Intent(context, ShowImageViewActivity.class);
                // The list is passed as an ArrayList of String extras under "select_image", and
                // the start index under "position".
                intent.putExtra("select_image", lists);
                intent.putExtra("position",position);
                intent.putExtra("from","square");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens SimpleVideoPlayer only for a non-null post and a non-empty path.
     */
    private void gotoViewVideoPage(SquareInfo info,String path){
        if(info != null && !StringUtil.isEmpty(path)){
            Intent intent = new Intent(context, SimpleVideoPlayer.class);
            intent.putExtra("path", path);
            intent.putExtra("from","square");
            // putExtra accepts the whole SquareInfo here, which requires that class to be
            // Serializable or Parcelable.
            intent.putExtra("square_info",info);
            context.startActivity(intent);
        }
    }

    /**
     * Fills the fields common to every row type. A null item leaves the holder's previous texts in
     * place.
     */
    private void initSquareViews(SquareInfo activityBean,ViewHolder viewHolder){
        if(activityBean != null){
            viewHolder.name.setText(activityBean.getTitle());
            viewHolder.tv_fsize.setVisibility(View.VISIBLE);
            if(activityBean.getFilesize()>0){
                // A file size of zero or less clears the text instead of formatting it with
                // XwgUtils.getExpireStr.
                viewHolder.tv_fsize.setText(XwgUtils.getExpireStr(activityBean.getFilesize()));
            }else{
                viewHolder.tv_fsize.setText("");
            }
            if(!StringUtil.isEmpty(activityBean.getCreat_at_txt())){
                // The creation time text is reformatted by DateUtil.getTimeStr7; an empty value
                // clears the field.
                String timeTxt = DateUtil.getTimeStr7(activityBean.getCreat_at_txt());
                viewHolder.tv_send_time.setText(timeTxt);
            }else{
                viewHolder.tv_send_time.setText("");
            }
            viewHolder.tv_dateline.setVisibility(View.VISIBLE);
            if(!StringUtil.isEmpty(activityBean.getRealname())){
                viewHolder.tv_send_name.setText(activityBean.getRealname());
            }else{
                viewHolder.tv_send_name.setText("");
            }
            // Teacher posts (getTeacher()==1) color the sender name with color_26; all others use
            // color_2.
            if(activityBean.getTeacher() == 1){
                viewHolder.tv_send_name.setTextColor(context.getResources().getColor(R.color.color_26));
            }else{
                viewHolder.tv_send_name.setTextColor(context.getResources().getColor(R.color.color_2));
            }
            // Horizontal padding uses the dp_5 dimension and vertical padding uses dp_4, converted
            // to whole pixels by truncation.
            viewHolder.tv_sender_name.setPadding(
                    (int) context.getResources().getDimension(R.dimen.dp_5),
                    (int) context.getResources().getDimension(R.dimen.dp_4),
                    (int) context.getResources().getDimension(R.dimen.dp_5),
                    (int) context.getResources().getDimension(R.dimen.dp_4));
        }
    }

    private void initOperateView(ViewHolder viewHolder){
        // The underline flag is added to the paint's existing flags, so antialiasing and the other
        // flags are kept.
        viewHolder.tvReceive.getPaint().setFlags(viewHolder.tvReceive.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.tvForward.getPaint().setFlags(viewHolder.tvForward.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.tvDelete.getPaint().setFlags(viewHolder.tvDelete.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.tv_add.getPaint().setFlags(viewHolder.tv_add.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Looks up every child view once, when the holder is created. Footer holders wrap the footer
     * view, where ids it lacks come back null, but footer positions return from onBindViewHolder
     * before any field is read.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView riv_icon;
        ImageView add_follow;
        TextView name;
        TextView time;
        TextView title;
        TextView address;
        ImageView video_surfaceview;
        RelativeLayout video_view;
        RelativeLayout layout_blog;
        ImageView blogIcon;
        TextView blogContent;
        TextView tv1;
        TextView tv2;
        ImageView detail_more2;
        TextView status_tv;
        TextView tv_status_1;
        TextView tv_status_2;
        TextView tv_status_3;
        LinearLayout dif_view;
        View dif_one;
        View dif_nine;
        public LinearLayout layout_image;
        RoundedImageView iv_one_only;
        ImageView video_play;
        private LinearLayout layout_head;
        View layout_scroll_view;
        TextView tv_new;
        TextView tv_size;
        TextView tv_send_time;
        TextView tv_num;
        TextView tv_dateline;
        TextView tv_sender_name;
        ExpandableTextView tv_remark;
        LinearLayout layout_remark;
        TextView tvReceive;
        TextView tvForward;
        TextView tvDelete;

        MyRecyclerView listview_file;
        LinearLayout layout_receive;
        LinearLayout layout_forword;
        TextView tv_add;
        ImageView arrow2;
        LinearLayout layout_status2;
        LinearLayout layout_mypublish_status;
        //发送者名称
        TextView tv_send_name;
        TextView tv_fsize;
        private LinearLayout layout_save_1;
        private LinearLayout home_views;
        private LinearLayout home_save;
        private TextView views_count;
        private TextView saveCount;
        private LinearLayout home_praise;
        private TextView praiseCount;
        private LinearLayout home_share;
        private TextView shareCount;
        private LinearLayout home_comment;
        private TextView commentCount;
        private RelativeLayout layout_save_data;
        private LinearLayout layout_my_share;
        private ImageView iv_download_link_code;
        private ImageView iv_copy_link_url;
        private TextView iv_delete;
        private LinearLayout layout_comments;
        private MyListView listview_comment;
        private TextView iv_share;

        private ExpandableTextView tv_content;
        private TextView tv_work_1;
        private LinearLayout layout_work_1;
        private LinearLayout layout_work_thumb;
        private RoundedImageView iv_work_thumb;
        MyRecyclerView listview_file_work;
        private LinearLayout layout_work_file;
        private TextView tv_work_tips;

        private LinearLayout layout_link_1;
        private TextView tv_link_1;
        private LinearLayout layout_file_1;
        private TextView tv_file_1;

        MyRecyclerView listview_file_link;
        private LinearLayout layout_link_file;
        private TextView tv_link_tips;

        private LinearLayout layout_listview_file;
        private LinearLayout layout_listview_work;
        private LinearLayout layout_listview_link;
        private TextView tvLinkUrl;
        private TextView tvLinkCode;
        public ViewHolder(View v) {
            super(v);
            riv_icon = (ImageView) v.findViewById(R.id.riv_icon);
            add_follow = (ImageView) v.findViewById(R.id.add_follow);
            name = (TextView) v.findViewById(R.id.tv_name);
            time = (TextView) v.findViewById(R.id.tv_time);
            title = (TextView) v.findViewById(R.id.tv_title);
            address = (TextView) v.findViewById(R.id.tv_address);
            video_surfaceview = (ImageView) v.findViewById(R.id.video_surfaceview);
            video_view = (RelativeLayout) v.findViewById(R.id.video_view);
            layout_blog = (RelativeLayout) v.findViewById(R.id.layout_blog);
            blogIcon = (ImageView) v.findViewById(R.id.blog_icon);
            blogContent = (TextView) v.findViewById(R.id.blog_content);
            tv1 = (TextView) v.findViewById(R.id.tv1);
            tv2 = (TextView) v.findViewById(R.id.tv2);
            detail_more2 = (ImageView) v.findViewById(R.id.detail_more2);
            status_tv = (TextView) v.findViewById(R.id.status_tv);
            tv_status_1 = (TextView) v.findViewById(R.id.tv_status_1);
            tv_status_2 = (TextView) v.findViewById(R.id.tv_status_2);
            tv_status_3 = (TextView) v.findViewById(R.id.tv_status_3);
            dif_view = (LinearLayout)v.findViewById(R.id.dif_view);
            dif_one = v.findViewById(R.id.dif_one);
            dif_nine = v.findViewById(R.id.dif_nine);
            layout_image = (LinearLayout) v.findViewById(R.id.layout_image);
            iv_one_only = (RoundedImageView)v.findViewById(R.id.iv_one_only);
            video_play = (ImageView)v.findViewById(R.id.video_play);
            layout_head = (LinearLayout)v.findViewById(R.id.layout_head);
            layout_scroll_view = v.findViewById(R.id.layout_scroll_view);
            tv_new = (TextView) v.findViewById(R.id.tv_new);
            tv_size = (TextView) v.findViewById(R.id.tv_size);
            tv_send_time = (TextView) v.findViewById(R.id.tv_send_time);
            tv_num = (TextView) v.findViewById(R.id.tv_num);
            tv_dateline = (TextView) v.findViewById(R.id.tv_dateline);
            tv_sender_name = (TextView) v.findViewById(R.id.tv_sender_name);
            tv_remark = (ExpandableTextView) v.findViewById(R.id.tv_remark);
            layout_remark = (LinearLayout) v.findViewById(R.id.layout_remark);
            tvReceive = (TextView) v.findViewById(R.id.tvReceive);
            tvForward = (TextView) v.findViewById(R.id.tvForward);
            tvDelete = (TextView) v.findViewById(R.id.tvDelete);
            listview_file = (MyRecyclerView) v.findViewById(R.id.listview_file);
            layout_receive = (LinearLayout)v.findViewById(R.id.layout_receive);
            layout_forword = (LinearLayout)v.findViewById(R.id.layout_forword);
            tv_add = (TextView) v.findViewById(R.id.tv_add);
            arrow2 = (ImageView) v.findViewById(R.id.arrow2);
            layout_status2 = (LinearLayout)v.findViewById(R.id.layout_status2);
            layout_mypublish_status = (LinearLayout)v.findViewById(R.id.layout_mypublish_status);
            tv_send_name = (TextView) v.findViewById(R.id.tv_send_name);
            tv_fsize = (TextView) v.findViewById(R.id.tv_fsize);
            layout_save_1 = (LinearLayout)v.findViewById(R.id.layout_save_1);
            home_views = (LinearLayout)v.findViewById(R.id.home_views);
            home_save = (LinearLayout)v.findViewById(R.id.home_save);
            views_count = (TextView) v.findViewById(R.id.views_count);
            saveCount = (TextView) v.findViewById(R.id.saveCount);
            home_praise = (LinearLayout)v.findViewById(R.id.home_praise);
            praiseCount = (TextView) v.findViewById(R.id.praiseCount);
            home_share = (LinearLayout)v.findViewById(R.id.home_share);
            shareCount = (TextView) v.findViewById(R.id.shareCount);
            home_comment = (LinearLayout)v.findViewById(R.id.home_comment);
            commentCount = (TextView) v.findViewById(R.id.commentCount);
            layout_save_data = (RelativeLayout)v.findViewById(R.id.layout_save_data);
            layout_my_share = (LinearLayout)v.findViewById(R.id.layout_my_share);
            iv_download_link_code = (ImageView) v.findViewById(R.id.iv_download_link_code);
            iv_copy_link_url = (ImageView) v.findViewById(R.id.iv_copy_link_url);
            iv_delete = (TextView) v.findViewById(R.id.iv_delete);
            layout_comments = (LinearLayout)v.findViewById(R.id.layout_comments);
            listview_comment = (MyListView)v.findViewById(R.id.listview_comment);
            iv_share = (TextView) v.findViewById(R.id.iv_share);
            tv_content = (ExpandableTextView) v.findViewById(R.id.tv_content);
            tv_work_1 = (TextView) v.findViewById(R.id.tv_work_1);
            layout_work_1 = (LinearLayout)v.findViewById(R.id.layout_work_1);
            layout_work_thumb = (LinearLayout)v.findViewById(R.id.layout_work_thumb);
            iv_work_thumb = (RoundedImageView)v.findViewById(R.id.iv_work_thumb);
            listview_file_work = (MyRecyclerView)v.findViewById(R.id.listview_file_work);
            layout_work_file = (LinearLayout)v.findViewById(R.id.layout_work_file);
            tv_work_tips = (TextView) v.findViewById(R.id.tv_work_tips);
            layout_link_1 = (LinearLayout)v.findViewById(R.id.layout_link_1);
            tv_link_1 = (TextView) v.findViewById(R.id.tv_link_1);
            layout_file_1 = (LinearLayout)v.findViewById(R.id.layout_file_1);
            tv_file_1 = (TextView) v.findViewById(R.id.tv_file_1);
            listview_file_link = (MyRecyclerView)v.findViewById(R.id.listview_file_link);
            layout_link_file = (LinearLayout)v.findViewById(R.id.layout_link_file);
            tv_link_tips = (TextView) v.findViewById(R.id.tv_link_tips);
            layout_listview_file = (LinearLayout)v.findViewById(R.id.layout_listview_file);
            layout_listview_work = (LinearLayout)v.findViewById(R.id.layout_listview_work);
            layout_listview_link = (LinearLayout)v.findViewById(R.id.layout_listview_link);

            tvLinkUrl = (TextView) v.findViewById(R.id.tvLinkUrl);
            tvLinkCode = (TextView) v.findViewById(R.id.tvLinkCode);
        }
    }

    /**
     * Stores the default display's width in pixels in screen_width and logs it.
     */
    public void getDisplayWidthHeight(Context mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        wm.getDefaultDisplay().getMetrics(dm);
        screen_width = display.getWidth();
        Log.i("DynamicAdapter","手机宽度"+screen_width);
    }

    @Override
    public int getItemCount() {
        // With no data, no header or footer rows are counted either, so they disappear together
        // with the data rows.
        int commentCount = 0;
        int headerCount = 0;
        int footerCount = 0;
        if(mHeaderViews != null && mHeaderViews.size()>0){
            headerCount = mHeaderViews.size();
        }
        if(mFooterViews != null && mFooterViews.size()>0){
            footerCount = mFooterViews.size();
        }
        // The result is the size of activityList plus the header and footer views, or 0 when the
        // list is null or empty.
        if(activityList != null && activityList.size()>0){
            commentCount = activityList.size();
            return commentCount + headerCount + footerCount;
        }
        return commentCount;
    }

    /**
     * Replaces any existing header instead of adding a second one. The adapter is not notified, so
     * the change shows after the next notify or a new layout.
     */
    public void addHeaderView(View view) {
        if (mHeaderViews != null && mHeaderViews.size() > 0) {
            mHeaderViews.clear();
        }
        mHeaderViews.add(view);
    }

    /**
     * Replaces any existing footer the same way; onCreateViewHolder uses element 0.
     */
    public void addFooterView(View view) {
        if (mFooterViews != null && mFooterViews.size() > 0) {
            mFooterViews.clear();
        }
        mFooterViews.add(view);
    }

    /**
     * Used by onBindViewHolder to turn an adapter position into a data index; with one header,
     * position 1 maps to data index 0.
     */
    public int getHeaderCount(){
        if(mHeaderViews != null && mHeaderViews.size()>0){
            return mHeaderViews.size();
        }else{
            return 0;
        }
    }

    public int getFooterCount(){
        if(mFooterViews != null && mFooterViews.size()>0){
            return mFooterViews.size();
        }else{
            return 0;
        }
    }

    /**
     * With one header only position 0 matches; with none the range is empty. It does not depend on
     * whether activityList has data.
     */
    public boolean isHeader(int position) {
        return position >= 0 && position < mHeaderViews.size();
    }

    public boolean isFooter(int position) {
        // A footer occupies the last mFooterViews.size() positions of getItemCount(). For example,
        // 10 items, no header and one footer make position 10 the footer. With no footer the range
        // is empty.
        return position < getItemCount() && position >= (getItemCount()-mFooterViews.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Header is tested before footer, so a position in both ranges is reported as a header.
        // This matters only if the two ranges ever overlap.
        if(isHeader(position)) {
            return TYPE_HEADER;
        }
        if(isFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_LIST_ITEM;
    }

    /**
     * Shows the str_space_459 text as one clickable, underlined span that opens CCBrowserActivity
     * with the link URL. A null link or empty URL makes the tap do nothing.
     */
    private void initLinkUrlView(final ViewHolder holder,final SquareLinkInfo linkInfo){
        String url = context.getString(R.string.str_space_459);
        SpannableString spanableInfo = new SpannableString(url);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(linkInfo != null && !StringUtil.isEmpty(linkInfo.getLink_url())){
                    Intent intent = new Intent(context,CCBrowserActivity.class);
                    intent.putExtra("title","外链");
                    intent.putExtra("url",linkInfo.getLink_url());
                    context.startActivity(intent);
                }
            }
        };
        try {
            // The span covers the whole text, from 0 to url.length(), so any tap on the text
            // triggers it.
            spanableInfo.setSpan(clickableSpan,0,url.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            UnderlineSpan underlineSpan = new UnderlineSpan(){
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Overriding updateDrawState keeps the underline but replaces the text color
                    // with color_52.
                    ds.setColor(context.getResources().getColor(R.color.color_52));
                }
            };
            spanableInfo.setSpan(underlineSpan,0,url.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // LinkMovementMethod is required for a ClickableSpan inside a TextView to receive taps;
        // without it the span only draws.
        holder.tv_link_1.setText(spanableInfo);
        holder.tv_link_1.setMovementMethod(LinkMovementMethod.getInstance());//设置可点击
        holder.tv_link_1.setHighlightColor(Color.TRANSPARENT);//设置高亮透明色
    }

    /**
     * The str_space_460 text becomes a clickable span that calls clickDownloadFile for this file,
     * only when a callback exists and the file size is above zero.
     */
    private void initFileUrlView(final ViewHolder holder,final MediaData2Bean fileInfo,final SquareInfo info){
        String url = context.getString(R.string.str_space_460);
        SpannableString spanableInfo = new SpannableString(url);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(iShowViewNew != null && fileInfo != null && fileInfo != null){
                    if(fileInfo.getFilesize() > 0){
                        iShowViewNew.clickDownloadFile(fileInfo);
                    }
                }
            }
        };
        try {
            spanableInfo.setSpan(clickableSpan,0,url.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            UnderlineSpan underlineSpan = new UnderlineSpan(){
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.color_52));
                }
            };
            spanableInfo.setSpan(underlineSpan,0,url.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tv_file_1.setText(spanableInfo);
        holder.tv_file_1.setMovementMethod(LinkMovementMethod.getInstance());//设置可点击
        holder.tv_file_1.setHighlightColor(Color.TRANSPARENT);//设置高亮透明色
    }
    private void setLinkViewListener(final ViewHolder holder,final SquareInfo info,int position){
        // Keeps up to three off-screen child holders before they go back to the recycled view
        // pool.
        holder.listview_file_link.setItemViewCacheSize(3);
        // The tag is null only on the first bind of this holder, so the touch listener is added
        // once. Later binds only replace the tag with the new data position, which the listener
        // reads at tap time.
        boolean listenerAdded = holder.listview_file_link.getTag() != null;
        holder.listview_file_link.setTag(position);
        if(!listenerAdded){
        holder.listview_file_link.addOnItemTouchListener(new OnRecyclerItemClickListener(holder.listview_file_link) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder2) {
                // pos is the data position stored at the last bind and indexes activityList
                // directly, so the list must not have shrunk since then.
                int pos = (int)holder.listview_file_link.getTag();
                final SquareInfo bean = activityList.get(pos);
                //防止连续点击
                if(lastClickTime>0){
                    // A tap less than 50 ms after the previous recorded tap is dropped. Example:
                    // taps at 1000 ms and 1030 ms keep only the first, and one at 1060 ms passes,
                    // because 1060−1000=60.
                    long deltaTime = System.currentTimeMillis()-lastClickTime;
                    if(deltaTime<50){
                        return;
                    }
                }
                lastClickTime = System.currentTimeMillis();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {

            }
        });
        }
    }

    /**
     * Uses the same one-time listener and tag scheme as setLinkViewListener; a tap that passes the
     * 50 ms check opens the detail screen through clickItem.
     */
    private void setWorkViewListener(final ViewHolder holder,final SquareInfo info,int position){
        holder.listview_file_work.setItemViewCacheSize(3);
        boolean listenerAdded = holder.listview_file_work.getTag() != null;
        holder.listview_file_work.setTag(position);
        if(!listenerAdded){
        holder.listview_file_work.addOnItemTouchListener(new OnRecyclerItemClickListener(holder.listview_file_work) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder2) {
                int pos = (int)holder.listview_file_work.getTag();
                final SquareInfo bean = activityList.get(pos);
                if(lastClickTime>0){
                    long deltaTime = System.currentTimeMillis()-lastClickTime;
                    if(deltaTime<50){
                        return;
                    }
                }
                lastClickTime = System.currentTimeMillis();
                int position = pos;
                // The data position from the tag is passed to clickItem, which looks up the post
                // again in activityList.
                clickItem(holder,position,holder2.itemView,bean);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {

            }
        });
        }
    }

    /**
     * The same one-time listener and tag scheme, without a cache-size change. The tapped child's
     * layout position is read along with the post.
     */
    private void setFileViewListener(final ViewHolder holder,final SquareInfo info,int position){
        boolean listenerAdded = holder.listview_file.getTag() != null;
        holder.listview_file.setTag(position);
        if(!listenerAdded){
        holder.listview_file.addOnItemTouchListener(new OnRecyclerItemClickListener(holder.listview_file) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder2) {
                int pos = (int)holder.listview_file.getTag();
                final SquareInfo bean = activityList.get(pos);
                int position = holder2.getLayoutPosition();
                if(lastClickTime>0){
                    long deltaTime = System.currentTimeMillis()-lastClickTime;
                    if(deltaTime<50){
                        return;
                    }
                }
                lastClickTime = System.currentTimeMillis();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {

            }
        });
        }
    }

    /**
     * Shows an OK and cancel popup anchored at the view. Only OK acts, calling clickSave with 0
     * and the post when both the post and the callback are non-null.
     */
    private void showFilePopView(final SquareInfo squareInfo,View view){
        PopupWindowUtil2.getInstance().showMsgOKCancelPop(context, view, context.getString(R.string.str_space_461), context.getString(R.string.str_space_454), context.getString(R.string.str_back), new OKListenter() {
            @Override
            public void okClick() {
                if(squareInfo != null && iShowViewNew != null){
                    iShowViewNew.clickSave(0,squareInfo);
                }
            }

            @Override
            public void okClick(String msg) {

            }

            @Override
            public void cancelClick() {

            }
        });
    }

    private void showSavePopView(final ViewHolder holder,final SquareInfo info,final int position,View view){
    }

    private void cloudTransceiverDeleteSquare(final SquareInfo SquareInfo) {

    }

}
