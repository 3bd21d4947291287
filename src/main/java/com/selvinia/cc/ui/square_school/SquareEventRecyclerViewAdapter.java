/*
 * Renders a feed of SquareInfo posts in a RecyclerView, one item_square_list_1 row per post, plus
 * at most one header and one footer view placed by adapter position. setDataList sorts each post's
 * medias into photo, video and file lists and picks a display type from which of those lists are
 * filled. onBindViewHolder fills the parts every row shares, hides every content section, and then
 * lets one type-specific init method show only what that type needs. Nested file, work and link
 * lists inside a row read their row index back from a view tag when tapped, and they share one
 * lastClickTime that drops taps closer together than 50 ms. Delete, download and save requests go
 * to the ISquareViewNew callback, and detail pages open through SquareWorkDetailActivity with the
 * current group.
 */
package com.selvinia.cc.ui.square_school;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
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

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.selvinia.cc.ui.square_class.ISquareViewNew;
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
 * Holders are recycled, so every bind must set or hide each view it relies on. Anything a bind
 * leaves untouched still shows what the previous post bound to that holder put there.
 */
public class SquareEventRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, resolve resources and dimensions, and start every activity this
     * adapter opens. The same object is handed to dialogs, popups and the nested adapters.
     */
    Context context;
    /**
     * The caller's list is kept by reference, so binding and the nested-list tap handlers index
     * into whatever list setDataList last assigned. Adapter positions map straight onto its
     * indices, with no offset for a header.
     */
    List<SquareInfo> activityList;
    private boolean isMine = false;
    private boolean isShowFollow = false;
    private PullToRefreshListView listView;
    private DisplayImageOptions displayImageOptions;
    private DisplayImageOptions displayImageOptions2;
    private DisplayImageOptions displayImageOptions3;
    private int screen_width;
    /**
     * Time in milliseconds of the last accepted nested-list tap, shared by every row and every
     * nested list; it stays 0 until the first tap is accepted.
     */
    private long lastClickTime;
    /**
     * Receives delete, download and save requests. The constructors that take no ISquareViewNew
     * leave it null, and then those actions do nothing because each call site checks for null
     * first.
     */
    private ISquareViewNew iShowViewNew;
    /**
     * Set only by the constructor that takes a ScrollView. The nested lists' moveEvent callbacks
     * use it, when present, to stop the outer scroller from taking a drag.
     */
    private ScrollView scrollView;
    private boolean isMyShareView, isMyPublishView, isTaPublishView;
    private int separate_dp = 1; // 分割线的高度
    /**
     * separate_dp converted to pixels once in each constructor through Utils.dip2px.
     */
    private int separate_px;
    private boolean isShowHeadView = true;
    private int sizeBig;
    private int sizeBigger;
    /**
     * Forwarded to the link-code popup and to each comment adapter. Constructors without an
     * activity_type parameter leave it at 0.
     */
    private int activity_type;
    /**
     * Passed to every SquareWorkDetailActivity and SquarePublishListNewActivity start. It stays
     * null until setGroup is called.
     */
    private Mygroup group;
    private boolean isRank, isRecommand;//排行版
    /**
     * getItemViewType returns one of these three values. onCreateViewHolder treats the header and
     * footer values specially only when a view of that kind has been added.
     */
    private static final int TYPE_HEADER = -101;//头部
    private static final int TYPE_FOOTER = -102;//底部
    private static final int TYPE_LIST_ITEM = -103;//列表项
    /**
     * Each of these lists holds at most one view, because addHeaderView and addFooterView clear
     * the list before adding.
     */
    private List<View> mHeaderViews = new ArrayList<View>();
    private List<View> mFooterViews = new ArrayList<View>();

    /**
     * Click handlers read this field when the tap happens, not when the row is bound, so a later
     * call also changes the group for rows already on screen.
     */
    public void setGroup(Mygroup group) {
        this.group = group;
    }

    /**
     * Every constructor builds the same three image option sets. displayImageOptions rounds
     * corners by 10 and uses default_icon while loading, for an empty URI and on failure, for
     * avatars. The other two sets are identical to each other, use none_center for those cases and
     * do no rounding. This constructor stores no callback, ScrollView or list view.
     */
    public SquareEventRecyclerViewAdapter(Context context, List<SquareInfo> activityList,
                                          int activity_type) {
        this.context = context;
        this.activityList = activityList;
        separate_px = Utils.dip2px(context, separate_dp);
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)
                .showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon)
                .displayer(new RoundedBitmapDisplayer(10))
                .cacheInMemory(true).cacheOnDisk(true).build();
        displayImageOptions2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.none_center)
                .showImageForEmptyUri(R.drawable.none_center)
                .showImageOnFail(R.drawable.none_center).cacheInMemory(true)
                .cacheOnDisk(true).build();
        displayImageOptions3 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.none_center)
                .showImageForEmptyUri(R.drawable.none_center)
                .showImageOnFail(R.drawable.none_center).cacheInMemory(true)
                .cacheOnDisk(true).build();
        // Fills screen_width from the default display before any row is bound.
        getDisplayWidthHeight(context);
        this.activity_type = activity_type;
    }

    /**
     * Adds the ISquareViewNew callback, so confirmed deletes and file downloads reach the host.
     */
    public SquareEventRecyclerViewAdapter(Context context, List<SquareInfo> activityList, ISquareViewNew iShowViewNew,
                                          int activity_type) {
        this.context = context;
        this.activityList = activityList;
        separate_px = Utils.dip2px(context, separate_dp);
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)    //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_icon)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_icon)       //设置图片加载/解码过程中错误时候显示的图片
                .displayer(new RoundedBitmapDisplayer(10))// 是否设置为圆角，弧度为多少
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
        displayImageOptions2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.none_center)    //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.none_center)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.none_center)       //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
        displayImageOptions3 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.none_center)    //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.none_center)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.none_center)       //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
        getDisplayWidthHeight(context);
        this.iShowViewNew = iShowViewNew;
        this.activity_type = activity_type;
    }

    /**
     * The only constructor that stores a ScrollView, which the nested lists' drag callbacks then
     * ask not to intercept.
     */
    public SquareEventRecyclerViewAdapter(Context context, List<SquareInfo> activityList, ISquareViewNew iShowViewNew,
                                          ScrollView scrollView, int activity_type) {
        this.context = context;
        this.activityList = activityList;
        separate_px = Utils.dip2px(context, separate_dp);
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)    //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_icon)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_icon)       //设置图片加载/解码过程中错误时候显示的图片
                .displayer(new RoundedBitmapDisplayer(10))// 是否设置为圆角，弧度为多少
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
        displayImageOptions2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.none_center)    //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.none_center)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.none_center)       //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
        displayImageOptions3 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.none_center)    //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.none_center)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.none_center)       //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
        getDisplayWidthHeight(context);
        this.activity_type = activity_type;
        this.iShowViewNew = iShowViewNew;
        this.scrollView = scrollView;
    }

    /**
     * Keeps a PullToRefreshListView in listView together with the callback and activity_type.
     */
    public SquareEventRecyclerViewAdapter(Context context, List<SquareInfo> activityList, ISquareViewNew iShowViewNew,
                                          PullToRefreshListView listView, int activity_type) {
        this.context = context;
        this.activityList = activityList;
        separate_px = Utils.dip2px(context, separate_dp);
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)    //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_icon)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_icon)       //设置图片加载/解码过程中错误时候显示的图片
                .displayer(new RoundedBitmapDisplayer(10))// 是否设置为圆角，弧度为多少
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
        displayImageOptions2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.none_center)    //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.none_center)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.none_center)       //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
        displayImageOptions3 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.none_center)    //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.none_center)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.none_center)       //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
        getDisplayWidthHeight(context);
        this.activity_type = activity_type;
        this.iShowViewNew = iShowViewNew;
        this.listView = listView;
    }

    /**
     * No callback is stored and activity_type keeps its default of 0. Delete and download requests
     * from rows built by this adapter are therefore dropped by their null checks.
     */
    public SquareEventRecyclerViewAdapter(Context context, List<SquareInfo> activityList, boolean isBig) {
        this.context = context;
        this.activityList = activityList;
        separate_px = Utils.dip2px(context, separate_dp);
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)    //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_icon)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_icon)
                .displayer(new RoundedBitmapDisplayer(10))// 是否设置为圆角，弧度为多少
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
        displayImageOptions2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.none_center)    //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.none_center)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.none_center)       //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
        displayImageOptions3 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.none_center)    //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.none_center)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.none_center)       //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
        getDisplayWidthHeight(context);
    }

    /**
     * Same setup as the previous constructor, with activity_type stored as well.
     */
    public SquareEventRecyclerViewAdapter(Context context, List<SquareInfo> activityList, boolean isBig,
                                          int activity_type) {
        this.context = context;
        this.activityList = activityList;
        separate_px = Utils.dip2px(context, separate_dp);
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)    //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_icon)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_icon)
                .displayer(new RoundedBitmapDisplayer(10))// 是否设置为圆角，弧度为多少
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
        displayImageOptions2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.none_center)    //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.none_center)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.none_center)       //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
        displayImageOptions3 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.none_center)    //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.none_center)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.none_center)       //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
        getDisplayWidthHeight(context);
        this.activity_type = activity_type;
    }

    /**
     * 设置数据源
     *
     * @param newslist
     */
    public void setDataList(List<SquareInfo> newslist) {
        // Regroups media in place on the SquareInfo objects themselves, so the caller's beans are
        // modified and binding only reads the result. Items that are null, or whose medias list is
        // null or empty, are skipped and keep whatever type and lists they already had.
        this.activityList = newslist;
        if (activityList != null && activityList.size() > 0) {
            // Each bean is handled on its own, so one post's media never affects another post's
            // type.
            for (SquareInfo squareInfo : activityList) {
                if (squareInfo != null && squareInfo.getMedias() != null && squareInfo.getMedias().size() > 0) {
                    if (squareInfo.getPhoto_list() != null) {
                        // The lists are cleared before refilling, so calling setDataList again
                        // with the same beans does not append each media a second time.
                        squareInfo.getPhoto_list().clear();
                    }
                    if (squareInfo.getVideo_list() != null) {
                        squareInfo.getVideo_list().clear();
                    }
                    if (squareInfo.getFile_list() != null) {
                        squareInfo.getFile_list().clear();
                    }
                    // Medias are walked in order, so each category list keeps the server's order.
                    // The tap handlers and strip indices rely on this order.
                    for (MediaData2Bean mediaDataBean : squareInfo.getMedias()) {
                        // Entries that are null or have an empty filetype_sort are dropped and end
                        // up in no list.
                        if (mediaDataBean != null && !StringUtil.isEmpty(mediaDataBean.getFiletype_sort())) {
                            String filetype = mediaDataBean.getFiletype_sort();
                            switch (filetype) {
                                case "image":
                                    squareInfo.getPhoto_list().add(mediaDataBean);
                                    break;
                                case "video":
                                    squareInfo.getVideo_list().add(mediaDataBean);
                                    break;
                                // "file" and any unrecognised filetype_sort both go to the file
                                // list.
                                case "file":
                                default:
                                    squareInfo.getFile_list().add(mediaDataBean);
                                    break;
                            }
                        }
                    }
                    // hasSize counts how many of the three lists ended up non-empty, from 0 to 3.
                    int hasSize = 0;
                    if (squareInfo.getPhoto_list() != null && squareInfo.getPhoto_list().size() > 0) {
                        hasSize++;
                    }
                    if (squareInfo.getVideo_list() != null && squareInfo.getVideo_list().size() > 0) {
                        hasSize++;
                    }
                    if (squareInfo.getFile_list() != null && squareInfo.getFile_list().size() > 0) {
                        hasSize++;
                    }
                    // One kind of media gives that kind's type, and two or more kinds give "work".
                    // For example, 2 images and 1 video make hasSize 2 and type "work", while 4
                    // images alone make hasSize 1 and type "photo".
                    switch (hasSize) {
                        case 0:
                        case 1:
                            if (squareInfo.getPhoto_list() != null && squareInfo.getPhoto_list().size() > 0) {
                                squareInfo.setType("photo");
                            } else if (squareInfo.getVideo_list() != null && squareInfo.getVideo_list().size() > 0) {
                                squareInfo.setType("video");
                            } else if (squareInfo.getFile_list() != null && squareInfo.getFile_list().size() > 0) {
                                squareInfo.setType("file");
                            } else {
                                // This branch is reached with hasSize 0, when every media was null
                                // or had an empty filetype_sort. Such posts are still bound as
                                // photo posts, and they then show no images.
                                squareInfo.setType("photo");
                            }
                            break;
                        case 2:
                        case 3:
                            squareInfo.setType("work");
                            break;
                    }
                }
            }
        }
    }

    /**
     * 设置数据源
     *
     * @param newslist
     */
    public void setDataList(List<SquareInfo> newslist, boolean isRank) {
        // Unlike the one-argument overload, this one neither regroups medias nor sets types. Each
        // bean must already carry the type and lists that onBindViewHolder switches on.
        this.activityList = newslist;
        this.isRank = isRank;
    }

    /**
     * 是否显示关注
     *
     * @param isShowFollow
     */
    public void setShowFollow(boolean isShowFollow) {
        this.isShowFollow = isShowFollow;
    }

    public void setMyShareView(boolean isMyShareView) {
        // When set, the next bind fills the my-share bar in place of the statistics bar at the
        // bottom of each row.
        this.isMyShareView = isMyShareView;
    }

    public void setMyPublishView(boolean isMyPublishView) {
        // Turns on the publish-status block that initMyPublishView manages, from the next bind
        // onward.
        this.isMyPublishView = isMyPublishView;
    }

    public void setTaPublishView(boolean isTaPublishView) {
        this.isTaPublishView = isTaPublishView;
    }

    public void setRecommand(boolean isRecommand) {
        this.isRecommand = isRecommand;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header and footer cases apply only when such a view has been added. Otherwise those
        // view types fall through and get an ordinary row.
        if (viewType == TYPE_HEADER && mHeaderViews != null && mHeaderViews.size() > 0) {
            return new HeaderViewHolder(mHeaderViews.get(0));
        }
        if (viewType == TYPE_FOOTER && mFooterViews != null && mFooterViews.size() > 0) {
            // The footer is wrapped in the row ViewHolder, whose constructor looks up the row ids
            // inside it. Any id the footer lacks becomes a null field.
            return new ViewHolder(mFooterViews.get(0));
        }
        // Inflating with a null root means the layout_* attributes on the row's root element are
        // not applied. The LayoutManager supplies default layout params when the view is attached.
        View view = LayoutInflater.from(context).inflate(R.layout.item_square_list_1, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // Header and footer holders carry no post data, so binding stops here for them.
            if (isHeader(position)) {
                return;
            }
            if (isFooter(position)) {
                return;
            }
            // A row that the catch below hid after a failed bind is made visible again before the
            // new data goes in.
            holder.itemView.setVisibility(View.VISIBLE);
            final ViewHolder viewHolder = (ViewHolder) holder;
            // The adapter position is used directly as the list index. A header or footer
            // therefore occupies a data index rather than shifting the rows after it.
            if (activityList != null && activityList.size() > 0) {
                // The title colour is reset on every bind, so a colour set elsewhere on this
                // holder does not carry over to the next post.
                viewHolder.name.setTextColor(context.getResources().getColor(R.color.color_26));
                viewHolder.layout_head.setVisibility(View.VISIBLE);
                final SquareInfo bean = activityList.get(position);
                // The avatar URL is built from the post's ccid, converted to a string, at size
                // 166. It is loaded with the rounded option set.
                String url = ImageUtil.getQiniuHeadUrl(bean.getCcid() + "", 166);
                ImageLoader.getInstance().displayImage(url, viewHolder.riv_icon, displayImageOptions);
                //初始化校圈信息数据
                initSquareViews(bean, viewHolder);
                // Underlines the action texts. This runs on each bind, but OR-ing the same flag
                // again leaves the paint unchanged.
                initOperateView(viewHolder);
                //评论列表
                initCommentListView(bean, viewHolder, position);
                // Only one of the two bottom bars is filled: the statistics bar normally, and the
                // my-share bar when isMyShareView is set.
                if (!isMyShareView) {
                    initSaveShareViewData(bean, viewHolder);
                } else {
                    initMyShareView(bean, viewHolder);
                }
                initMyPublishView(bean, viewHolder);
                // Every content section is hidden after the shared parts are filled and before the
                // type switch, because a recycled holder still shows the previous post's section.
                // Each init method then shows only its own views.
                viewHolder.layout_scroll_view.setVisibility(View.GONE);
                viewHolder.dif_one.setVisibility(View.GONE);
                viewHolder.tv_content.setVisibility(View.GONE);
                viewHolder.layout_work_1.setVisibility(View.GONE);
                viewHolder.layout_work_thumb.setVisibility(View.GONE);
                viewHolder.layout_work_file.setVisibility(View.GONE);
                viewHolder.layout_link_1.setVisibility(View.GONE);
                viewHolder.layout_file_1.setVisibility(View.GONE);
                viewHolder.layout_link_file.setVisibility(View.GONE);
                viewHolder.layout_scroll_view.setVisibility(View.GONE);
                viewHolder.layout_blog.setVisibility(View.GONE);
                viewHolder.layout_listview_file.setVisibility(View.GONE);
                viewHolder.layout_listview_work.setVisibility(View.GONE);
                // A post with an empty type gets no content section at all, only the shared
                // header, remark and bottom bars.
                if (!StringUtil.isEmpty(bean.getType())) {
                    switch (bean.getType()) {
                        // The case labels match the type strings that setDataList assigns, plus
                        // "link", which only arrives already set on the bean.
                        case "photo":
                            //图片
                            initPhotoViewData(viewHolder, bean, position);
                            break;
                        case "video":
                            //视频
                            initVideoViewData(viewHolder, bean, position);
                            break;
                        case "work":
                            //作品
                            initWorkViewData(viewHolder, bean, position);
                            break;
                        case "file":
                            //文件
                            initFileViewData(viewHolder, bean, position);
                            break;
                        case "link":
                            //链接
                            initLinkViewData(viewHolder, bean, position);
                            break;
                        // Any type other than the five known ones shows only the cover thumbnail,
                        // and only when the post has a cover.
                        default:
                            //封面
                            if (!StringUtil.isEmpty(bean.getCover())) {
                                viewHolder.layout_work_thumb.setVisibility(View.VISIBLE);
                                // getDimension returns pixels as a float, which is truncated here.
                                // The same width and height are then passed into the cover URL.
                                int work_thumb_width = (int) context.getResources().getDimension(R.dimen.thumb_width_1);
                                int work_thumb_height = (int) context.getResources().getDimension(R.dimen.thumb_height_1);
                                String workImage = ImageUtil.getQiNiuAppointSizeUrl(bean.getCover(), 2,
                                        work_thumb_width, work_thumb_height, true);
                                DebugUtils.error("url:" + workImage);
                                viewHolder.iv_work_thumb.setCornerRadius(10);
                                ImageLoader.getInstance().displayImage(workImage, viewHolder.iv_work_thumb,
                                        displayImageOptions3);
                            } else {
                                viewHolder.layout_work_thumb.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
                // Listeners are attached last and on every bind, so each handler captures this
                // bind's bean and position instead of those of an earlier post.
                setListener(viewHolder, bean, position);
            }
        } catch (Exception e) {
            // The row is hidden until it is bound again, rather than left with stale content.
            e.printStackTrace();
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces the row's click handlers for the current bind. Handlers that open details capture
     * squareInfo and position from this bind, while the cover goes through clickItem, which reads
     * activityList again at tap time. The whole body shares one try, so an exception in any
     * assignment means the handlers after it are not replaced on this bind.
     */
    private void setListener(final ViewHolder holder, final SquareInfo squareInfo, final int position) {
        try {
            holder.tvLinkUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.tvLinkCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link-code popup receives activity_type together with the post.
                    PopupWindowUtil2.getInstance().showSquareLinkCodePop3(context, v, squareInfo, activity_type);
                }
            });
            holder.tv_work_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The work summary, the header block and the remark all open the same detail
                    // page for this post and row position.
                    SquareWorkDetailActivity.actionStart(context, squareInfo, position, group);
                }
            });
            //点击封面
            holder.layout_work_thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItem(holder, position, v, squareInfo);
                }
            });
            //分享
            holder.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            // Deleting needs confirmation in a dialog that a touch outside it does not close.
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CommonDialogNew2.Builder(context)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The bound position and bean reach clickDelete only when both
                                    // the post and the callback are set.
                                    if (squareInfo != null && iShowViewNew != null) {
                                        iShowViewNew.clickDelete(position, squareInfo);
                                    }
                                }
                            })
                            .setContent("您确定删除吗？")
                            .setOutTouchDismiss(false)
                            .create().show();
                }
            });

            // While a drag moves inside a nested list, requestDisallowInterceptTouchEvent(true)
            // asks the ancestors of the ScrollView, and of the nested list itself, not to take the
            // gesture. The inner list keeps the drag instead of the outer containers scrolling.
            holder.listview_file.setCallBack(new MyRecyclerView.CallBack() {
                             @Override
                             public void moveEvent() {
                                 if (scrollView != null) {
                                     scrollView.requestDisallowInterceptTouchEvent(true);
                                 }
                                 if(holder.listview_file!=null){
                                     holder.listview_file.requestDisallowInterceptTouchEvent(true);
                                 }
                             }
                         });
            // Same drag handling for the nested work list.
            holder.listview_file_work.setCallBack(new MyRecyclerView.CallBack() {
                @Override
                public void moveEvent() {
                    if (scrollView != null) {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    if(holder.listview_file_work!=null){
                        holder.listview_file_work.requestDisallowInterceptTouchEvent(true);
                    }
                }
            });

            // Same drag handling for the nested link list.
            holder.listview_file_link.setCallBack(new MyRecyclerView.CallBack() {
                @Override
                public void moveEvent() {
                    if (scrollView != null) {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    if(holder.listview_file_link!=null){
                        holder.listview_file_link.requestDisallowInterceptTouchEvent(true);
                    }
                }
            });

            holder.layout_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            holder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            holder.tvReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Receiving starts with a confirmation dialog rather than acting at once.
                    cloudTransceiverReceiveSquare(squareInfo, holder.tvReceive);
                }
            });
            holder.tvForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cloudTransceiverDeleteSquare(squareInfo);
                }
            });
            // The single-image view gets its own handler from setImageListener.
            setImageListener(holder, position, squareInfo);
            holder.layout_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SquareWorkDetailActivity.actionStart(context, squareInfo, position, group);
                }
            });
            holder.tv_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SquareWorkDetailActivity.actionStart(context, squareInfo, position, group);
                }
            });
            holder.detail_more2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // detail_more2 serves as the popup's anchor. The popup also gets the bound
                    // position, the post and the callback, so its actions can reach the host.
                    PopupWindowUtil2.getInstance().showSquarePop5(position, context, holder.detail_more2,
                            squareInfo, iShowViewNew, 2, 2);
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
                    // The sender page gets the post's ccid converted to its string form, together
                    // with the sender's real name and face image.
                    SquarePublishListNewActivity.actionStart(context, squareInfo.getCcid() + "", squareInfo.getRealname(),
                            squareInfo.getFaceimg(), group);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The post to open is read from activityList at position when the tap happens. An empty list
     * or a post with an empty type opens nothing.
     */
    private void clickItem(ViewHolder holder, int position, View v, SquareInfo squareInfo) {
        if (activityList != null && activityList.size() > 0) {
            SquareInfo bean = activityList.get(position);
            if (bean != null && !StringUtil.isEmpty(bean.getType())) {
                SquareWorkDetailActivity.actionStart(context, bean, position, group);
            }
        }
    }

    /**
     * Asks for confirmation before receiving; the confirm handler does its check only when the
     * post is non-null.
     */
    private void cloudTransceiverReceiveSquare(SquareInfo squareInfo, View view) {
        new CommonDialogNew2.Builder(context)
                .setContent("确定接收?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (squareInfo != null) {
                            StringUtil.isEmpty(squareInfo.get_id());
                        }
                    }
                })
                .create().show();
    }

    private void addCicleFriend(String id, String group_id) {
        new CommonDialogNew2.Builder(context)
                .setContent("确定添加至圈友录?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .create().show();
    }

    private void showSavePopView(final ViewHolder viewHolder, final SquareInfo squareInfo, final int position, View view) {
    }

    /**
     * Tapping the single large image opens the detail page for the post captured at bind time,
     * provided that post has a type.
     */
    private void setImageListener(final ViewHolder holder, final int position, final SquareInfo squareInfo) {
        holder.iv_one_only.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (squareInfo != null && !StringUtil.isEmpty(squareInfo.getType())) {
                    SquareWorkDetailActivity.actionStart(context, squareInfo, position, group);
                }
            }
        });
    }

    /**
     * Builds a horizontal strip of thumbnails in dif_view, with one RelativeLayout wrapper per URL
     * and pics_list order kept. Every thumbnail opens the post's detail page.
     */
    private void showAlbumImage(final ViewHolder holder, int pics_size, List<String> pics_list, final SquareInfo info,
                                final int position) {
        try {
            holder.layout_scroll_view.setVisibility(View.VISIBLE);
            if (pics_list != null && pics_list.size() > 0) {
                // dif_view is emptied first, since a recycled holder still holds the previous
                // post's thumbnails and new ones would otherwise be appended after them.
                holder.dif_view.removeAllViews();
                // 252 is both the height passed to the thumbnail URL builder and the view's height
                // in pixels, so the requested image matches the strip's height.
                final int image_gridView_height = 252;
                for (int iteam_image = 0; iteam_image < pics_list.size(); iteam_image++) {
                    final RelativeLayout rl_dif = new RelativeLayout(context);
                    final RoundedImageView imageView = new RoundedImageView(context);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setCornerRadius(10);
                    // The tag holds the thumbnail's index in pics_list. It is written again after
                    // the image is added to its wrapper.
                    imageView.setTag(iteam_image);
                    String workImage = ImageUtil.getQiNiuAppointSizeUrl(pics_list.get(iteam_image), 0, 0, image_gridView_height, false);
                    DebugUtils.error("url:" + workImage);
                    imageView.setPadding(3, 0, 3, 0);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The width wraps the loaded image, and the 3-pixel padding on each side keeps
                    // neighbouring thumbnails apart.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, image_gridView_height));
                    rl_dif.addView(imageView);
                    imageView.setTag(iteam_image);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (int) imageView.getTag();
                            SquareWorkDetailActivity.actionStart(context, info, position, group);
                        }
                    });
                    // The image loads asynchronously with none_center shown while loading, for an
                    // empty URI and on failure.
                    ImageLoader.getInstance().displayImage(workImage, imageView, displayImageOptions2);
                    holder.dif_view.addView(rl_dif);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Video version of showAlbumImage: each wrapper also gets a play icon centred over its
     * thumbnail.
     */
    private void showAlbumImageVideo(final ViewHolder holder, int pics_size, List<String> pics_list, final SquareInfo info,
                                     final int position) {
        try {
            holder.layout_scroll_view.setVisibility(View.VISIBLE);
            if (pics_list != null && pics_list.size() > 0) {
                holder.dif_view.removeAllViews();
                final int image_gridView_height = 252;
                for (int iteam_image = 0; iteam_image < pics_list.size(); iteam_image++) {
                    final RelativeLayout rl_dif = new RelativeLayout(context);
                    final RoundedImageView imageView = new RoundedImageView(context);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setCornerRadius(10);
                    imageView.setTag(iteam_image);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag index lines up with video_list because pics_list was built
                            // from the video_list thumbnails in the same order. Tapping the third
                            // thumbnail reads video_list.get(2), and the detail page opens only
                            // when that entry is non-null.
                            int index = (int) imageView.getTag();
                            if (info != null && info.getVideo_list() != null && info.getVideo_list().size() > 0) {
                                if (info.getVideo_list().get(index) != null) {
                                    String linkurl = info.getVideo_list().get(index).getMedia();
                                    SquareWorkDetailActivity.actionStart(context, info, position, group);
                                }
                            }
                        }
                    });
                    String workImage = ImageUtil.getQiNiuAppointSizeUrl(pics_list.get(iteam_image), 0, 0, image_gridView_height, false);
                    imageView.setPadding(3, 0, 3, 0);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // RelativeLayout params are used here because the image goes straight into a
                    // RelativeLayout wrapper, which the play icon then shares.
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, image_gridView_height));
                    rl_dif.addView(imageView);
                    ImageLoader.getInstance().displayImage(workImage, imageView, displayImageOptions2);

                    ImageView videoPlay = new ImageView(context);
                    videoPlay.setImageResource(R.drawable.icon_video_play_2);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // CENTER_IN_PARENT centres the play icon within the wrapper, which is as large
                    // as the thumbnail beside it.
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    videoPlay.setLayoutParams(params);
                    rl_dif.addView(videoPlay);
                    holder.dif_view.addView(rl_dif);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows pics_list.get(0) alone in dif_one, so callers must pass a list with at least one URL;
     * both callers pass exactly one. Once the bitmap arrives, the view is resized from the
     * bitmap's own proportions.
     */
    private void showOnlyOneImageView(final ViewHolder holder, List<String> pics_list, final SquareInfo info) {
        holder.dif_one.setVisibility(View.VISIBLE);
        // The URL builder gets 1 with zero width and height here, unlike the strip, which asks for
        // a fixed height.
        final String url = ImageUtil.getQiNiuAppointSizeUrl(pics_list.get(0), 1, 0, 0, true);
        DebugUtils.error("url1:" + url);
        holder.iv_one_only.setCornerRadius(10);
        ImageLoader.getInstance().displayImage(url, holder.iv_one_only, displayImageOptions3, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Loading callbacks with a null bitmap leave the view at its previous size.
                if (loadedImage != null) {
                    int width = loadedImage.getWidth();
                    int height = loadedImage.getHeight();
                    DebugUtils.error("width:" + width + ";height:" + height + ";title:" + info.getTitle() + ";url:" + url);
                    // 按较长边缩放到 686 像素
                    if (width > height) {
                        // Landscape: a 1200×800 bitmap gives scaleSize 686/1200 ≈ 0.572 and a view
                        // of 686×457 after truncation. Small bitmaps are scaled up the same way,
                        // so 300×200 also becomes 686×457.
                        double scaleSize = (double) 686 / width;
                        int new_width = 686;
                        int new_height = (int) (height * scaleSize);
                        if (loadedImage != null) {
                            setLayoutParams(holder.iv_one_only, new_width, new_height);
                        }
                    } else if (width < height) {
                        // Portrait: a 600×900 bitmap gives scaleSize 686/900 ≈ 0.762 and a view of
                        // 457×686.
                        double scaleSize = (double) 686 / height;
                        int new_height = 686;
                        int new_width = (int) (width * scaleSize);
                        if (loadedImage != null) {
                            setLayoutParams(holder.iv_one_only, new_width, new_height);
                        }
                    } else {
                        // A square bitmap of any size becomes 686×686.
                        int new_height = 686;
                        int new_width = 686;
                        setLayoutParams(holder.iv_one_only, new_width, new_height);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

        });
    }


    /**
     * Same sizing as showOnlyOneImageView, applied to the first video thumbnail; the caller shows
     * the play icon before this runs. A 720×1280 thumbnail becomes 385×686, since 686/1280 × 720 =
     * 385.875, truncated.
     */
    private void showOnlyOneVideoImageView(final ViewHolder holder, List<String> pics_list, final SquareInfo info) {
        holder.dif_one.setVisibility(View.VISIBLE);
        final String url = ImageUtil.getQiNiuAppointSizeUrl(pics_list.get(0), 1, 0, 0, true);
        DebugUtils.error("url_video1:" + url);
        holder.iv_one_only.setCornerRadius(10);
        ImageLoader.getInstance().displayImage(url, holder.iv_one_only, displayImageOptions3, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    int width = loadedImage.getWidth();
                    int height = loadedImage.getHeight();
                    DebugUtils.error("width:" + width + ";height:" + height + ";title:" + info.getTitle() + ";url:" + url);
                    // 按较长边缩放到 686 像素
                    if (width > height) {
                        double scaleSize = (double) 686 / width;
                        int new_width = 686;
                        int new_height = (int) (height * scaleSize);
                        if (loadedImage != null) {
                            setLayoutParams(holder.iv_one_only, new_width, new_height);
                        }
                    } else if (width < height) {
                        double scaleSize = (double) 686 / height;
                        int new_height = 686;
                        int new_width = (int) (width * scaleSize);
                        if (loadedImage != null) {
                            setLayoutParams(holder.iv_one_only, new_width, new_height);
                        }
                    } else {
                        int new_height = 686;
                        int new_width = 686;
                        setLayoutParams(holder.iv_one_only, new_width, new_height);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

        });
    }

    /**
     * A cover takes precedence over the post's own photos. With a cover, only the cover thumbnail
     * is shown. Otherwise one photo is shown large and two or more go into the scrolling strip.
     * The file-list tap handler is attached in every case.
     */
    private void initPhotoViewData(ViewHolder holder, SquareInfo bean, int position) {
        try {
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
            // StringUtil.isEmpty decides between the cover and the photos, so a cover given as an
            // empty string falls through to the photos.
            if (!StringUtil.isEmpty(bean.getCover())) {
                holder.layout_work_thumb.setVisibility(View.VISIBLE);
                int work_thumb_width = (int) context.getResources().getDimension(R.dimen.thumb_width_1);
                int work_thumb_height = (int) context.getResources().getDimension(R.dimen.thumb_height_1);
                String workImage = ImageUtil.getQiNiuAppointSizeUrl(bean.getCover(), 2,
                        work_thumb_width, work_thumb_height, true);
                DebugUtils.error("url:" + workImage);
                holder.iv_work_thumb.setCornerRadius(10);
                ImageLoader.getInstance().displayImage(workImage, holder.iv_work_thumb,
                        displayImageOptions3);
            } else {
                // Each photo's media URL is collected in photo_list order, which the strip
                // follows.
                List<String> fileList = new ArrayList<>();
                if (bean.getPhoto_list() != null && bean.getPhoto_list().size() > 0) {
                    for (MediaData2Bean mediaData2Bean : bean.getPhoto_list()) {
                        fileList.add(mediaData2Bean.getMedia());
                    }
                }
                if (fileList.size() > 0) {
                    // Exactly one photo hides the play icon, which a video row earlier bound to
                    // this holder may have left visible.
                    if (fileList.size() == 1) {
                        holder.video_play.setVisibility(View.GONE);
                        showOnlyOneImageView(holder, fileList, bean);
                    } else {
                        showAlbumImage(holder, fileList.size(), fileList, bean, position);
                    }
                } else {
                    // With no photos and no cover, the row shows no image area at all.
                    holder.layout_scroll_view.setVisibility(View.GONE);
                }
            }
            setFileViewListener(holder, bean, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Video version of initPhotoViewData. The cover takes precedence; otherwise the video_list
     * thumbnails are shown, one large with the play icon or several in the strip with an icon on
     * each.
     */
    private void initVideoViewData(ViewHolder holder, SquareInfo bean, int position) {
        try {
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.listview_file.setVisibility(View.GONE);
            holder.layout_listview_file.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.dif_one.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(bean.getCover())) {
                holder.layout_work_thumb.setVisibility(View.VISIBLE);
                int work_thumb_width = (int) context.getResources().getDimension(R.dimen.thumb_width_1);
                int work_thumb_height = (int) context.getResources().getDimension(R.dimen.thumb_height_1);
                String workImage = ImageUtil.getQiNiuAppointSizeUrl(bean.getCover(), 2,
                        work_thumb_width, work_thumb_height, true);
                DebugUtils.error("url:" + workImage);
                holder.iv_work_thumb.setCornerRadius(10);
                ImageLoader.getInstance().displayImage(workImage, holder.iv_work_thumb,
                        displayImageOptions3);
            } else {
                List<String> fileList = new ArrayList<>();
                if (bean.getVideo_list() != null && bean.getVideo_list().size() > 0) {
                    for (MediaData2Bean mediaData2Bean : bean.getVideo_list()) {
                        // getThumb, not getMedia, supplies the image shown for each video.
                        fileList.add(mediaData2Bean.getThumb());
                    }
                }
                if (fileList.size() > 0) {
                    if (fileList.size() == 1) {
                        // A single video shows the play icon over the large image.
                        holder.video_play.setVisibility(View.VISIBLE);
                        showOnlyOneVideoImageView(holder, fileList, bean);
                    } else {
                        showAlbumImageVideo(holder, fileList.size(), fileList, bean, position);
                    }
                } else {
                    holder.layout_scroll_view.setVisibility(View.GONE);
                }
            }
            setFileViewListener(holder, bean, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the size into the view's existing layout params and sets them back, which requests a
     * new layout. Changing the fields alone would not schedule a layout pass.
     */
    private void setLayoutParams(ImageView iv_one_only, int new_width, int new_height) {
        ViewGroup.LayoutParams laparams = iv_one_only.getLayoutParams();
        laparams.width = new_width;
        laparams.height = new_height;
        iv_one_only.setLayoutParams(laparams);
    }

    /**
     * Work posts show the cover thumbnail when there is one, never individual media previews, plus
     * a text summary of what the post contains.
     */
    private void initWorkViewData(ViewHolder holder, SquareInfo bean, int position) {
        try {
            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            // The work icon replaces whatever icon the previous post bound to this holder had set.
            holder.blogIcon.setImageResource(R.drawable.show_icon_work);
            holder.dif_one.setVisibility(View.GONE);
            holder.listview_file.setVisibility(View.GONE);
            holder.layout_listview_file.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(bean.getCover())) {
                holder.layout_work_thumb.setVisibility(View.VISIBLE);
                int work_thumb_width = (int) context.getResources().getDimension(R.dimen.thumb_width_1);
                int work_thumb_height = (int) context.getResources().getDimension(R.dimen.thumb_height_1);
                String workImage = ImageUtil.getQiNiuAppointSizeUrl(bean.getCover(), 2,
                        work_thumb_width, work_thumb_height, true);
                DebugUtils.error("url:" + workImage);
                holder.iv_work_thumb.setCornerRadius(10);
                ImageLoader.getInstance().displayImage(workImage, holder.iv_work_thumb,
                        displayImageOptions3);
            }
            // The summary line is shown for every work post, with or without a cover.
            holder.layout_work_1.setVisibility(View.VISIBLE);
            String nums_tips = getWorkNums1(bean);
            if (!StringUtil.isEmpty(nums_tips)) {
                holder.tv_work_1.setText(nums_tips);
            } else {
                holder.tv_work_1.setText("");
            }
            // Work posts use the work-list tap handler, not the file one.
            setWorkViewListener(holder, bean, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the contents summary by appending one labelled count per non-empty list, in the order
     * photos, videos, files, links. A separator is added only when an earlier label is already in
     * the text. With 3 photos and 2 files the result is 内含：照片3张、文件2个。, and with no media it is
     * 内含：。
     */
    private String getWorkNums1(SquareInfo bean) {
        StringBuilder builder = new StringBuilder();
        builder.append("内含：");
        if (bean.getPhoto_list() != null && bean.getPhoto_list().size() > 0) {
            builder.append("照片" + bean.getPhoto_list().size() + "张");
        }
        if (bean.getVideo_list() != null && bean.getVideo_list().size() > 0) {
            // The separator check searches the text built so far, so it depends on the earlier
            // labels appearing only where this method appended them.
            if (builder.toString().contains("照片")) {
                builder.append("、");
            }
            builder.append("视频" + bean.getVideo_list().size() + "个");
        }
        if (bean.getFile_list() != null && bean.getFile_list().size() > 0) {
            if (builder.toString().contains("照片") || builder.toString().contains("视频")) {
                builder.append("、");
            }
            builder.append("文件" + bean.getFile_list().size() + "个");
        }
        // setDataList never fills link_list, so the link count comes from the bean as delivered.
        if (bean.getLink_list() != null && bean.getLink_list().size() > 0) {
            if (builder.toString().contains("照片") || builder.toString().contains("视频") ||
                    builder.toString().contains("文件")) {
                builder.append("、");
            }
            builder.append("外链" + bean.getLink_list().size() + "个");
        }
        builder.append("。");
        return builder.toString();
    }

    /**
     * File posts show the cover when there is one. Otherwise a single file is shown as the
     * clickable text built by initFileUrlView, and two or more appear in a vertical nested list.
     */
    private void initFileViewData(ViewHolder holder, SquareInfo bean, final int position) {
        try {
            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            holder.dif_one.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(bean.getCover())) {
                holder.layout_work_thumb.setVisibility(View.VISIBLE);
                int work_thumb_width = (int) context.getResources().getDimension(R.dimen.thumb_width_1);
                int work_thumb_height = (int) context.getResources().getDimension(R.dimen.thumb_height_1);
                String workImage = ImageUtil.getQiNiuAppointSizeUrl(bean.getCover(), 2,
                        work_thumb_width, work_thumb_height, true);
                DebugUtils.error("url:" + workImage);
                holder.iv_work_thumb.setCornerRadius(10);
                ImageLoader.getInstance().displayImage(workImage, holder.iv_work_thumb,
                        displayImageOptions3);
            } else {
                if (bean.getFile_list() != null && bean.getFile_list().size() > 0) {
                    // One file shows the single-file line and hides the list, so a list from an
                    // earlier multi-file post bound to this holder goes away.
                    if (bean.getFile_list().size() == 1) {
                        MediaData2Bean fileInfo = bean.getFile_list().get(0);
                        String format = context.getString(R.string.str_space_464);
                        String mediaFile = String.format(format, fileInfo.getExt());
                        holder.layout_file_1.setVisibility(View.VISIBLE);
                        holder.listview_file.setVisibility(View.GONE);
                        holder.layout_listview_file.setVisibility(View.GONE);
                        initFileUrlView(holder, fileInfo, bean);
                    } else {
                        holder.listview_file.setVisibility(View.VISIBLE);
                        holder.layout_listview_file.setVisibility(View.VISIBLE);
                        // A new LayoutManager and SquareEventFileAdapter are created on every bind
                        // of a multi-file post. The adapter reads the post's own file_list.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        holder.listview_file.setLayoutManager(linearLayoutManager);
                        final SquareEventFileAdapter picsAdapter = new SquareEventFileAdapter(context, bean.getFile_list());
                        holder.listview_file.setAdapter(picsAdapter);
                    }
                } else {
                    // A file post with no files and no cover shows no file area.
                    holder.listview_file.setVisibility(View.GONE);
                    holder.layout_listview_file.setVisibility(View.GONE);
                }
            }
            // Attaching the handler after the adapter means a tap's layout position indexes this
            // post's file_list.
            setFileViewListener(holder, bean, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Link posts hide the media sections, set the link icon and attach only the nested link-list
     * tap handler.
     */
    private void initLinkViewData(final ViewHolder holder, final SquareInfo bean, final int position) {
        try {
            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            holder.blogIcon.setImageResource(R.drawable.show_icon_link);
            holder.dif_one.setVisibility(View.GONE);
            holder.listview_file.setVisibility(View.GONE);
            holder.layout_listview_file.setVisibility(View.GONE);
            setLinkViewListener(holder, bean, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 校园圈分享、赞、评论等
     *
     * @param bean
     */
    private void initSaveShareViewData(SquareInfo bean, ViewHolder holder) {
        // The bar appears only when likes, shares or comments are positive; read counts alone
        // never show it. Read 120 with everything else 0 hides the bar. Read 120 and like 1 shows
        // the views and praise items and hides the share and comment items.
        if (bean != null && (bean.getLike() > 0 || bean.getShare() > 0 || bean.getComment() > 0)) {
            holder.layout_save_1.setVisibility(View.VISIBLE);
            if (bean.getRead() > 0) {
                holder.home_views.setVisibility(View.VISIBLE);
                // Counts are formatted by XwgUtils.getNumText before display.
                holder.views_count.setText(XwgUtils.getNumText(bean.getRead()));
            } else {
                holder.home_views.setVisibility(View.GONE);
                holder.views_count.setText("");
            }
            // The save item is hidden whenever the bar is shown.
            holder.home_save.setVisibility(View.GONE);

            //点赞数
            if (bean.getLike() > 0) {
                holder.home_praise.setVisibility(View.VISIBLE);
                holder.praiseCount.setText("" + XwgUtils.getNumText(bean.getLike()));
            } else {
                holder.home_praise.setVisibility(View.GONE);
                holder.praiseCount.setText("");
            }
            //转发数
            if (bean.getShare() > 0) {
                holder.home_share.setVisibility(View.VISIBLE);
                holder.shareCount.setText("" + XwgUtils.getNumText(bean.getShare()));
            } else {
                holder.home_share.setVisibility(View.GONE);
                holder.shareCount.setText("");
            }
            //评论数
            if (bean.getComment() > 0) {
                holder.home_comment.setVisibility(View.VISIBLE);
                holder.commentCount.setText("" + XwgUtils.getNumText(bean.getComment()));
            } else {
                holder.home_comment.setVisibility(View.GONE);
                holder.commentCount.setText("");
            }
        } else {
            holder.layout_save_1.setVisibility(View.GONE);
        }
    }

    /**
     * 我的分享、我的发布
     *
     * @param bean
     * @param viewHolder
     */
    private void initMyShareView(SquareInfo bean, ViewHolder viewHolder) {
        // Switches between the statistics area and the my-share area depending on isMyShareView.
        if (isMyShareView) {
            viewHolder.layout_save_data.setVisibility(View.GONE);
            viewHolder.layout_my_share.setVisibility(View.VISIBLE);
        } else {
            viewHolder.layout_save_data.setVisibility(View.VISIBLE);
            viewHolder.layout_my_share.setVisibility(View.GONE);
        }
    }

    /**
     * 评论列表
     *
     * @param squareInfo
     * @param viewHolder
     * @param position
     */
    private void initCommentListView(SquareInfo squareInfo, ViewHolder viewHolder, final int position) {
        // A new SquareCommentAdapter is built on each bind with the post id, the row position and
        // activity_type. Posts without comments hide the whole comments block.
        if (squareInfo != null && squareInfo.getComment_list() != null && squareInfo.getComment_list().size() > 0) {
            SquareCommentAdapter commentAdapter = new SquareCommentAdapter(context, squareInfo.getComment_list(),
                    squareInfo.get_id(), position, activity_type, squareInfo);
            viewHolder.listview_comment.setAdapter(commentAdapter);
            viewHolder.layout_comments.setVisibility(View.VISIBLE);
        } else {
            viewHolder.layout_comments.setVisibility(View.GONE);
        }
        viewHolder.listview_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position1, long id) {

            }
        });
    }

    /**
     * 我的发布
     *
     * @param squareInfo
     * @param viewHolder
     */
    private void initMyPublishView(SquareInfo squareInfo, ViewHolder viewHolder) {
        // Nothing changes unless isMyPublishView is set, so otherwise the status block keeps the
        // visibility from the layout or an earlier bind. Status -1 shows tv_status_3, 0 shows
        // tv_status_1, and any other value hides the block.
        if (isMyPublishView) {
            int status = squareInfo.getStatus();
            switch (status) {
                case -1:
                    viewHolder.layout_mypublish_status.setVisibility(View.VISIBLE);
                    viewHolder.tv_status_1.setVisibility(View.GONE);
                    viewHolder.tv_status_3.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    viewHolder.layout_mypublish_status.setVisibility(View.VISIBLE);
                    viewHolder.tv_status_1.setVisibility(View.VISIBLE);
                    viewHolder.tv_status_3.setVisibility(View.GONE);
                    break;
                default:
                    viewHolder.layout_mypublish_status.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 点击图片
     *
     * @param info
     * @param index
     */
    private void gotoViewImagePage(SquareInfo info, int index) {
        // Collects the non-empty media URLs from photo_list and opens ShowImageViewActivity at
        // index, under the extras select_image, position and from. Nothing starts when the post
        // has no photos.
        if (info != null) {
            ArrayList<String> pics_list = new ArrayList();
            if (info.getPhoto_list() != null && info.getPhoto_list().size() > 0) {
                for (MediaData2Bean mediaData2Bean : info.getPhoto_list()) {
                    if (mediaData2Bean != null && !StringUtil.isEmpty(mediaData2Bean.getMedia())) {
                        pics_list.add(mediaData2Bean.getMedia());
                    }
                }
                Intent intent = new Intent(context, ShowImageViewActivity.class);
                intent.putExtra("select_image", pics_list);
                intent.putExtra("position", index);
                intent.putExtra("from", "square");
                context.startActivity(intent);
            }
        }
    }

    /**
     * 预览视频
     *
     * @param mediaUrl
     */
    private void gotoViewVideoPage(SquareInfo info, String mediaUrl) {
        // Starts SimpleVideoPlayer with the media URL as path and the whole post as square_info,
        // only for a non-null post and a non-empty URL.
        if (info != null) {
            if (!StringUtil.isEmpty(mediaUrl)) {
                Intent intent = new Intent(context, SimpleVideoPlayer.class);
                intent.putExtra("path", mediaUrl);
                intent.putExtra("from", "square");
                intent.putExtra("square_info", info);
                context.startActivity(intent);
            }
        }
    }


    /**
     * 初始化校圈信息数据
     *
     * @param info
     * @param viewHolder
     */
    private void initSquareViews(SquareInfo info, ViewHolder viewHolder) {
        // Every text view gets a value or an empty string, so nothing from a post bound earlier to
        // this holder remains.
        if (info != null) {
            viewHolder.name.setText(info.getTitle());
            viewHolder.tv_fsize.setVisibility(View.VISIBLE);
            // filesize is formatted by XwgUtils.getExpireStr only when it is positive; 0 or less
            // leaves the text empty.
            if (info.getFilesize() > 0) {
                viewHolder.tv_fsize.setText(XwgUtils.getExpireStr(info.getFilesize()));
            } else {
                viewHolder.tv_fsize.setText("");
            }
            if (!StringUtil.isEmpty(info.getClassname())) {
                // The class name is shown in tv_send_time.
                viewHolder.tv_send_time.setText(info.getClassname());
            } else {
                viewHolder.tv_send_time.setText("");
            }
            if (!StringUtil.isEmpty(info.getCreat_at_txt())) {
                // The creation text is reformatted by DateUtil.getTimeStr7 and shown in tv_num.
                String timeText = DateUtil.getTimeStr7(info.getCreat_at_txt());
                viewHolder.tv_num.setText(timeText);
            } else {
                viewHolder.tv_num.setText("");
            }
            viewHolder.tv_dateline.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(info.getRealname())) {
                viewHolder.tv_send_name.setText(info.getRealname());
            } else {
                viewHolder.tv_send_name.setText("");
            }
            if (!StringUtil.isEmpty(info.getDesc())) {
                // The description is wrapped in the str_space_452 format before it is shown.
                final SpannableString ssRemark = new SpannableString(String.format(context.getString(R.string.str_space_452), info.getDesc()));
                viewHolder.tv_remark.setText(ssRemark);
                // The update runs 50 ms later, after the row has had a chance to be laid out, so
                // getWidth() can report a measured width instead of 0. The current expand state is
                // passed along with it.
                viewHolder.tv_remark.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewHolder.tv_remark.updateForRecyclerView(ssRemark, viewHolder.tv_remark.getWidth(),
                                viewHolder.tv_remark.getExpandState());
                    }
                }, 50);
                viewHolder.layout_remark.setVisibility(View.VISIBLE);
            } else {
                // Without a description the remark block is hidden and its text cleared, so an
                // earlier post's remark cannot show.
                viewHolder.tv_remark.setText("");
                viewHolder.layout_remark.setVisibility(View.GONE);
            }
            // Padding of dp_5 horizontally and dp_4 vertically, in pixels from getDimension, is
            // applied again on each bind.
            int dp5 = (int) context.getResources().getDimension(R.dimen.dp_5);
            int dp4 = (int) context.getResources().getDimension(R.dimen.dp_4);
            viewHolder.tv_sender_name.setPadding(dp5, dp4, dp5, dp4);
        }
    }


    /**
     * 初始化文字下划线
     *
     * @param viewHolder
     */
    private void initOperateView(ViewHolder viewHolder) {
        // The underline flag is added to the paint's existing flags, so antialiasing and the other
        // flags are kept.
        viewHolder.tvReceive.getPaint().setFlags(viewHolder.tvReceive.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // OR-ing the same flag on later binds leaves the paint exactly as the first bind set it.
        viewHolder.tvForward.getPaint().setFlags(viewHolder.tvForward.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.tvDelete.getPaint().setFlags(viewHolder.tvDelete.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.tv_add.getPaint().setFlags(viewHolder.tv_add.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * 获取手机分辨率
     *
     * @param
     */
    public void getDisplayWidthHeight(Context context) {
        // screen_width is taken in pixels from the default display's width and logged.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = systemService.getDefaultDisplay();// 为了获取屏幕宽、高
        systemService.getDefaultDisplay().getMetrics(dm);
        screen_width = d.getWidth();
        Log.i("DynamicAdapter", "手机宽度" + screen_width);
    }


    @Override
    public int getItemCount() {
        // Counts only the posts: a null or empty list gives 0, and no header or footer is added on
        // top.
        int count = 0;
        if (activityList != null && activityList.size() > 0) {
            count = activityList.size();
        }
        return count;
    }


    //添加HeaderView
    public void addHeaderView(View headerView) {
        // Replaces rather than appends, so at most one header exists; calling it twice keeps only
        // the second view. The adapter is not notified here.
        if (mHeaderViews != null && mHeaderViews.size() > 0) {
            mHeaderViews.clear();
        }
        mHeaderViews.add(headerView);
    }

    //添加FooterView
    public void addFooterView(View footerView) {
        // Replaces rather than appends, so at most one footer exists. The adapter is not notified
        // here.
        if (mFooterViews != null && mFooterViews.size() > 0) {
            mFooterViews.clear();
        }
        mFooterViews.add(footerView);
    }

    //返回HeaderView个数
    public int getHeaderCount() {
        // Returns 0 or 1, since addHeaderView keeps a single view.
        int count = 0;
        if (mHeaderViews != null && mHeaderViews.size() > 0) {
            count = mHeaderViews.size();
        }
        return count;
    }

    //返回FooterView个数
    public int getFooterCount() {
        // Returns 0 or 1, since addFooterView keeps a single view.
        int count = 0;
        if (mFooterViews != null && mFooterViews.size() > 0) {
            count = mFooterViews.size();
        }
        return count;
    }


    public boolean isHeader(int position) {
        // With one header, position 0 is the only header position; with none, no position is.
        return position >= 0 && position < mHeaderViews.size();
    }

    //判断是否是FooterView
    public boolean isFooter(int position) {
        // A footer takes the last positions within getItemCount. With 10 posts and one footer,
        // position 9 is the footer. With an empty list the count is 0 and no position qualifies.
        return position < getItemCount() && position >= getItemCount() - mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header is tested before the footer, so with a single post and both views added,
        // position 0 is reported as the header.
        if (isHeader(position)) {
            return TYPE_HEADER;
        } else if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_LIST_ITEM;
    }

    /**
     * Looks up every view of the row layout once per holder. The three touch-listener fields keep
     * the listener added to each nested list, so the next bind can remove it before adding a new
     * one.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView riv_icon;//头像
        ImageView add_follow;//关注
        TextView name;//名字
        TextView time;//时间
        TextView title;//标题
        TextView address;//位置
        ImageView video_surfaceview;
        RelativeLayout video_view;
        RelativeLayout layout_blog;
        ImageView blogIcon;
        TextView blogContent;
        TextView tv1;
        TextView tv2;
        ImageView detail_more2;//更多
        TextView status_tv;
        TextView tv_status_1;
        TextView tv_status_2;
        TextView tv_status_3;
        public LinearLayout layout_image;
        LinearLayout dif_view;
        View dif_one;
        View dif_nine;
        //单图片
        RoundedImageView iv_one_only;
        ImageView video_play;
        private LinearLayout layout_head;

        //滚动
        View layout_scroll_view;

        //头部
        TextView tv_new;//文件名
        TextView tv_size;//文件大小
        TextView tv_send_time;
        TextView tv_num;
        TextView tv_dateline;
        TextView tv_sender_name;//发送人还是来源
        ExpandableTextView tv_remark;//作品简介
        LinearLayout layout_remark;//作品简介
        TextView tvReceive;//接收
        TextView tvForward;//转发
        TextView tvDelete;//删除
        MyRecyclerView listview_file;//文件列表

        private LinearLayout layout_receive;
        private LinearLayout layout_forword;
        TextView tv_add;
        ImageView arrow2;
        LinearLayout layout_status2;
        LinearLayout layout_mypublish_status;
        TextView tv_send_name;//发送人还是来源
        TextView tv_fsize;

        //底部结构
        private LinearLayout layout_save_1;
        private LinearLayout home_views, home_save;
        private TextView views_count, saveCount;
        private LinearLayout home_praise;
        private TextView praiseCount;
        private LinearLayout home_share;
        private TextView shareCount;
        private LinearLayout home_comment;
        private TextView commentCount;

        //分享、发布、评论
        private RelativeLayout layout_save_data;
        //我的分享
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
        /**
         * Set by setLinkViewListener, setWorkViewListener and setFileViewListener respectively,
         * and replaced on each of their calls.
         */
        OnRecyclerItemClickListener linkTouchListener;
        OnRecyclerItemClickListener workTouchListener;
        OnRecyclerItemClickListener fileTouchListener;

        public ViewHolder(View itemView) {
            super(itemView);
            riv_icon = (ImageView) itemView.findViewById(R.id.riv_icon);
            add_follow = (ImageView) itemView.findViewById(R.id.add_follow);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            address = (TextView) itemView.findViewById(R.id.tv_address);
            video_surfaceview = (ImageView) itemView.findViewById(R.id.video_surfaceview);
            video_view = (RelativeLayout) itemView.findViewById(R.id.video_view);
            layout_blog = (RelativeLayout) itemView.findViewById(R.id.layout_blog);
            blogIcon = (ImageView) itemView.findViewById(R.id.blog_icon);
            blogContent = (TextView) itemView.findViewById(R.id.blog_content);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            detail_more2 = (ImageView) itemView.findViewById(R.id.detail_more2);
            status_tv = (TextView) itemView.findViewById(R.id.status_tv);
            tv_status_1 = (TextView) itemView.findViewById(R.id.tv_status_1);
            tv_status_2 = (TextView) itemView.findViewById(R.id.tv_status_2);
            tv_status_3 = (TextView) itemView.findViewById(R.id.tv_status_3);
            dif_view = (LinearLayout) itemView.findViewById(R.id.dif_view);
            dif_one = itemView.findViewById(R.id.dif_one);
            dif_nine = itemView.findViewById(R.id.dif_nine);
            layout_image = (LinearLayout) itemView.findViewById(R.id.layout_image);
            iv_one_only = (RoundedImageView) itemView.findViewById(R.id.iv_one_only);
            video_play = (ImageView) itemView.findViewById(R.id.video_play);
            layout_head = (LinearLayout) itemView.findViewById(R.id.layout_head);

            layout_scroll_view = itemView.findViewById(R.id.layout_scroll_view);

            tv_new = (TextView) itemView.findViewById(R.id.tv_new);
            tv_size = (TextView) itemView.findViewById(R.id.tv_size);
            tv_send_time = (TextView) itemView.findViewById(R.id.tv_send_time);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_dateline = (TextView) itemView.findViewById(R.id.tv_dateline);
            tv_sender_name = (TextView) itemView.findViewById(R.id.tv_sender_name);
            tv_remark = (ExpandableTextView) itemView.findViewById(R.id.tv_remark);
            layout_remark = (LinearLayout) itemView.findViewById(R.id.layout_remark);
            tvReceive = (TextView) itemView.findViewById(R.id.tvReceive);//接收
            tvForward = (TextView) itemView.findViewById(R.id.tvForward);//转发
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);//删除
            listview_file = (MyRecyclerView) itemView.findViewById(R.id.listview_file);//文件列表

            layout_receive = (LinearLayout) itemView.findViewById(R.id.layout_receive);//接收
            layout_forword = (LinearLayout) itemView.findViewById(R.id.layout_forword);//转发
            tv_add = (TextView) itemView.findViewById(R.id.tv_add);
            arrow2 = (ImageView) itemView.findViewById(R.id.arrow2);
            layout_status2 = (LinearLayout) itemView.findViewById(R.id.layout_status2);
            layout_mypublish_status = (LinearLayout) itemView.findViewById(R.id.layout_mypublish_status);
            tv_send_name = (TextView) itemView.findViewById(R.id.tv_send_name);//发送人还是来源
            tv_fsize = (TextView) itemView.findViewById(R.id.tv_fsize);
            //底部结构
            layout_save_1 = (LinearLayout) itemView.findViewById(R.id.layout_save_1);
            home_views = (LinearLayout) itemView.findViewById(R.id.home_views);
            home_save = (LinearLayout) itemView.findViewById(R.id.home_save);
            views_count = (TextView) itemView.findViewById(R.id.views_count);
            saveCount = (TextView) itemView.findViewById(R.id.saveCount);
            home_praise = (LinearLayout) itemView.findViewById(R.id.home_praise);
            praiseCount = (TextView) itemView.findViewById(R.id.praiseCount);
            home_share = (LinearLayout) itemView.findViewById(R.id.home_share);
            shareCount = (TextView) itemView.findViewById(R.id.shareCount);
            home_comment = (LinearLayout) itemView.findViewById(R.id.home_comment);
            commentCount = (TextView) itemView.findViewById(R.id.commentCount);

            //分享、发布、评论
            layout_save_data = (RelativeLayout) itemView.findViewById(R.id.layout_save_data);
            //我的分享
            layout_my_share = (LinearLayout) itemView.findViewById(R.id.layout_my_share);
            iv_download_link_code = (ImageView) itemView.findViewById(R.id.iv_download_link_code);
            iv_copy_link_url = (ImageView) itemView.findViewById(R.id.iv_copy_link_url);
            iv_delete = (TextView) itemView.findViewById(R.id.iv_delete);
            layout_comments = (LinearLayout) itemView.findViewById(R.id.layout_comments);
            listview_comment = (MyListView) itemView.findViewById(R.id.listview_comment);
            iv_share = (TextView) itemView.findViewById(R.id.iv_share);
            tv_content = (ExpandableTextView) itemView.findViewById(R.id.tv_content);

            tv_work_1 = (TextView) itemView.findViewById(R.id.tv_work_1);
            layout_work_1 = (LinearLayout) itemView.findViewById(R.id.layout_work_1);
            layout_work_thumb = (LinearLayout) itemView.findViewById(R.id.layout_work_thumb);
            iv_work_thumb = (RoundedImageView) itemView.findViewById(R.id.iv_work_thumb);
            listview_file_work = (MyRecyclerView) itemView.findViewById(R.id.listview_file_work);
            layout_work_file = (LinearLayout) itemView.findViewById(R.id.layout_work_file);
            tv_work_tips = (TextView) itemView.findViewById(R.id.tv_work_tips);
            layout_link_1 = (LinearLayout) itemView.findViewById(R.id.layout_link_1);
            tv_link_1 = (TextView) itemView.findViewById(R.id.tv_link_1);
            layout_file_1 = (LinearLayout) itemView.findViewById(R.id.layout_file_1);
            tv_file_1 = (TextView) itemView.findViewById(R.id.tv_file_1);
            listview_file_link = (MyRecyclerView) itemView.findViewById(R.id.listview_file_link);
            layout_link_file = (LinearLayout) itemView.findViewById(R.id.layout_link_file);
            tv_link_tips = (TextView) itemView.findViewById(R.id.tv_link_tips);
            layout_listview_file = (LinearLayout) itemView.findViewById(R.id.layout_listview_file);
            layout_listview_work = (LinearLayout) itemView.findViewById(R.id.layout_listview_work);
            layout_listview_link = (LinearLayout) itemView.findViewById(R.id.layout_listview_link);
            tvLinkUrl = (TextView) itemView.findViewById(R.id.tvLinkUrl);
            tvLinkCode = (TextView) itemView.findViewById(R.id.tvLinkCode);
        }

    }

    /**
     * Wraps the header view as it is; onBindViewHolder returns before touching it.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Makes the whole str_space_459 text one clickable span that opens CCBrowserActivity with the
     * link URL, plus an underline span coloured color_52. The ClickableSpan receives taps only
     * because LinkMovementMethod is set on the TextView, and the transparent highlight hides the
     * tap highlight.
     */
    private void initLinkUrlView(ViewHolder holder, SquareLinkInfo linkInfo) {
        String msgContent = context.getString(R.string.str_space_459);
        SpannableString ss = new SpannableString(msgContent);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when the link info is null or its URL is empty.
                if (linkInfo != null && !StringUtil.isEmpty(linkInfo.getLink_url())) {
                    Intent intent = new Intent(context, CCBrowserActivity.class);
                    intent.putExtra("title", "外链");
                    intent.putExtra("url", linkInfo.getLink_url());
                    context.startActivity(intent);
                }
            }
        };
        try {
            ss.setSpan(clickableSpan, 0, msgContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    // The underline span paints the text in color_52 after the default underline
                    // state is applied.
                    tp.setColor(context.getResources().getColor(R.color.color_52));
                }
            }, 0, msgContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tv_link_1.setText(ss);
        holder.tv_link_1.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tv_link_1.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Same span setup as initLinkUrlView, applied to str_space_460. A tap asks the host to
     * download the file only when iShowViewNew is set and the file size is positive.
     */
    private void initFileUrlView(ViewHolder holder, MediaData2Bean fileInfo, SquareInfo info) {
        String msgContent = context.getString(R.string.str_space_460);
        SpannableString ss = new SpannableString(msgContent);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                if (iShowViewNew != null) {
                    if (fileInfo != null && fileInfo != null && fileInfo.getFilesize() > 0) {
                        iShowViewNew.clickDownloadFile(fileInfo);
                    }
                }
            }
        };
        try {
            ss.setSpan(clickableSpan, 0, msgContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(context.getResources().getColor(R.color.color_52));
                }
            }, 0, msgContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tv_file_1.setText(ss);
        holder.tv_file_1.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tv_file_1.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * The row index is stored as the list's tag and read back at tap time, so the handler uses the
     * row of the current binding rather than the one captured here. Each bind replaces the touch
     * listener added by the previous bind.
     */
    private void setLinkViewListener(final ViewHolder holder, final SquareInfo bean, final int position) {
        // The nested link list keeps up to three off-screen item views in its cache.
        holder.listview_file_link.setItemViewCacheSize(3);
        holder.listview_file_link.setTag(position);
        if (holder.linkTouchListener != null) {
            holder.listview_file_link.removeOnItemTouchListener(holder.linkTouchListener);
        }
        holder.linkTouchListener = new OnRecyclerItemClickListener(holder.listview_file_link) {
            @Override
            public void onItemClick(final RecyclerView.ViewHolder vh) {
                int position = (int) holder.listview_file_link.getTag();
                final SquareInfo squareInfo = activityList.get(position);
                // lastClickTime is shared by every row and every nested list. A tap within 50 ms
                // of the previous accepted tap is ignored, and 0 means no tap has been accepted
                // yet.
                if (lastClickTime > 0) {
                    long tempTime = (System.currentTimeMillis() - lastClickTime);
                    if (tempTime < 50) {
                        return;
                    }
                }
                lastClickTime = System.currentTimeMillis();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        };
        // The new listener is added only after the previous one has been removed, so only this
        // bind's listener receives taps.
        holder.listview_file_link.addOnItemTouchListener(holder.linkTouchListener);
    }

    /**
     * Work-list version of setLinkViewListener: the row index comes from the list's tag at tap
     * time, and a tap past the debounce opens the post through clickItem. For taps at 1000, 1030
     * and 1060 ms, the first is accepted, the second is dropped at 30 ms, and the third is
     * accepted at 60 ms after the last accepted tap.
     */
    private void setWorkViewListener(final ViewHolder holder, final SquareInfo bean, final int position) {
        holder.listview_file_work.setItemViewCacheSize(3);
        holder.listview_file_work.setTag(position);
        if (holder.workTouchListener != null) {
            holder.listview_file_work.removeOnItemTouchListener(holder.workTouchListener);
        }
        holder.workTouchListener = new OnRecyclerItemClickListener(holder.listview_file_work) {
            @Override
            public void onItemClick(final RecyclerView.ViewHolder vh) {
                int position = (int) holder.listview_file_work.getTag();
                final SquareInfo squareInfo = activityList.get(position);
                if (lastClickTime > 0) {
                    long tempTime = (System.currentTimeMillis() - lastClickTime);
                    if (tempTime < 50) {
                        return;
                    }
                }
                // lastClickTime moves only for accepted taps, so the 50 ms gap is always measured
                // from the last tap that got through.
                lastClickTime = System.currentTimeMillis();
                int fileIndex = vh.getLayoutPosition();
                clickItem(holder, position, vh.itemView, squareInfo);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        };
        holder.listview_file_work.addOnItemTouchListener(holder.workTouchListener);
    }

    //下载文件
    private void setFileViewListener(final ViewHolder holder, final SquareInfo bean, final int position) {
        holder.listview_file.setTag(position);
        if (holder.fileTouchListener != null) {
            holder.listview_file.removeOnItemTouchListener(holder.fileTouchListener);
        }
        holder.fileTouchListener = new OnRecyclerItemClickListener(holder.listview_file) {
            @Override
            public void onItemClick(final RecyclerView.ViewHolder vh) {
                int tagPosition = (int) holder.listview_file.getTag();
                final SquareInfo squareInfo = activityList.get(tagPosition);
                // fileIndex indexes file_list directly, so the nested adapter's items must follow
                // file_list order; tapping the second file gives 1 and get(1).
                int fileIndex = vh.getLayoutPosition();
                if (lastClickTime > 0) {
                    long tempTime = (System.currentTimeMillis() - lastClickTime);
                    if (tempTime < 50) {
                        return;
                    }
                }
                lastClickTime = System.currentTimeMillis();
                // Photo and video rows also use this handler, and for them, or any non-file type,
                // a tap opens the detail page instead of downloading. position and tagPosition
                // agree here because the tag and this listener are set in the same bind.
                if (StringUtil.isEmpty(squareInfo.getType()) || !squareInfo.getType().equals("file")) {
                    clickItem(holder, position, vh.itemView, squareInfo);
                    return;
                }
                if (squareInfo.getFile_list() != null && squareInfo.getFile_list().size() > 0) {
                    MediaData2Bean fileInfo = squareInfo.getFile_list().get(fileIndex);
                    if (fileInfo != null) {
                        //点击下载
                        if (iShowViewNew != null) {
                            // The download is handed to the host, and nothing happens without a
                            // callback.
                            iShowViewNew.clickDownloadFile(fileInfo);
                        }
                    }
                } else {
                    // A file post whose file_list is empty also falls back to the detail page.
                    clickItem(holder, position, vh.itemView, squareInfo);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        };
        holder.listview_file.addOnItemTouchListener(holder.fileTouchListener);
    }

    /**
     * 显示菜单，选择保存或分享
     */
    private void showFilePopView(final SquareInfo squareInfo, View v) {
        // Shows a confirm/cancel popup built from three string resources. Confirming passes 0 and
        // the post to clickSave when both the post and the callback are set.
        PopupWindowUtil2.getInstance().showMsgOKCancelPop(context, v, context.getString(R.string.str_space_461), context.getString(R.string.str_space_454), context.getString(R.string.str_back), new OKListenter() {
            @Override
            public void okClick() {
                if (squareInfo != null) {
                    if (iShowViewNew != null) {
                        iShowViewNew.clickSave(0, squareInfo);
                    }
                }
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String password) {
            }
        });
    }

    private void cloudTransceiverDeleteSquare(final SquareInfo squareInfo) {
    }

}
