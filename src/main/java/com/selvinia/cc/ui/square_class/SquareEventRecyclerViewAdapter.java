/*
 * A RecyclerView adapter that shows a feed of SquareInfo posts, each with an avatar, title,
 * sender, remark, counters, comments and one media block chosen by the post's type string.
 * setDataList(List) regroups each post's mixed media entries into photo, video and file lists and
 * derives that type. onBindViewHolder then hides every content block and calls one init*ViewData
 * method to turn on the block for that type. Clicks open detail or publisher activities, show
 * popups, or are passed to the optional ISquareViewNew callback. Nested file, work and link lists
 * keep the bound row index in their view tag and share one lastClickTime field, which throttles
 * item clicks across every row.
 */
package com.selvinia.cc.ui.square_class;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Header and footer support is kept to one view each, and getItemCount counts only activityList.
 * Header and footer positions are therefore classified inside the data range, not added around it.
 */
public class SquareEventRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * addHeaderView clears this list before adding, so it holds at most one view, and
     * onCreateViewHolder only ever uses index 0.
     */
    private List<View> mHeaderViews = new ArrayList<>();// 头部内容
    /**
     * Kept to at most one view by addFooterView, in the same way as the header list.
     */
    private List<View> mFooterViews = new ArrayList<>();// 底部内容
    /**
     * The view-type codes are negative so they read apart from ordinary type numbers;
     * getItemViewType returns one of these three and onCreateViewHolder checks them.
     */
    private static final int TYPE_HEADER = -101;
    private static final int TYPE_FOOTER = -102;
    private static final int TYPE_LIST_ITEM = -103; // 正常列表内容

    /**
     * Filled in pixels by getDisplayWidthHeight from the default display's width while the adapter
     * is being constructed.
     */
    private int screen_width;
    private int separate_dp = 1;
    /**
     * Pixel size of separate_dp (1 dp), converted once in every constructor with Utils.dip2px, so
     * it changes with screen density.
     */
    private int separate_px;
    private boolean isMine = false;
    private int sizeBig;
    private int sizeBigger;
    Context context;
    List<SquareInfo> activityList;
    public Map<Integer, Integer> heigths = new HashMap<>();
    /**
     * Passed on to the link-code popup and to each row's SquareCommentAdapter. The constructors
     * that take no activity_type leave it at 0.
     */
    private int activity_type;
    /**
     * Optional group given to SquareWorkDetailActivity.actionStart and
     * SquarePublishListNewActivity.actionStart on clicks; it stays null until setGroup is called.
     */
    private Mygroup group;
    /**
     * Set only by the two-argument setDataList overload.
     */
    private boolean isRank;
    private boolean isShowFollow = false;
    /**
     * When true, onBindViewHolder calls initMyShareView instead of initSaveShareViewData, and
     * initMyPublishView hides the sender name.
     */
    private boolean isMyShareView;
    /**
     * Turns on the status badge in initMyPublishView and hides the sender name.
     */
    private boolean isMyPublishView;
    /**
     * Only hides the sender name, through initMyPublishView.
     */
    private boolean isTaPublishView;
    private boolean isShowHeadView = true;
    /**
     * Can be null, because several constructors do not set it. The delete, file-download and save
     * paths check it before calling, but detail_more2 passes it unchecked into showSquarePop5.
     */
    private ISquareViewNew iShowViewNew;
    /**
     * Parent ScrollView, if given; the nested lists' move callbacks call
     * requestDisallowInterceptTouchEvent on it so a drag inside a nested list stays with that
     * list.
     */
    private ScrollView scrollView;
    private PullToRefreshListView listView;
    private boolean isRecommand;
    /**
     * Avatar options: default_icon is the placeholder for loading, empty URI and failure, the
     * corners are rounded by 10, and images are cached in memory and on disk.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon) //设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.drawable.default_icon)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.default_icon)  //设置图片加载/解码过程中错误时候显示的图片
            .displayer(new RoundedBitmapDisplayer(10))  //圆角显示
            .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
            .build();  //创建配置过得DisplayImageOption对象

    /**
     * Used for the multi-image strip thumbnails and the work cover, with none_center as every
     * placeholder.
     */
    private DisplayImageOptions displayImageOptions2 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center) //设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.drawable.none_center)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.none_center)  //设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
            .build();  //创建配置过得DisplayImageOption对象

    /**
     * Same settings as displayImageOptions2, but kept as its own instance for the single large
     * image in showOnlyOneImageView and showOnlyOneVideoImageView.
     */
    private DisplayImageOptions displayImageOptions3 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center) //设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.drawable.none_center)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.none_center)  //设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
            .build();  //创建配置过得DisplayImageOption对象

    /**
     * 构造函数
     *
     * @param context
     */
    public SquareEventRecyclerViewAdapter(Context context, List<SquareInfo> activityList,
                                          int activity_type) {
        this.context = context;
        this.activityList = activityList;
        // Every constructor repeats these two steps, and both need a live context: one reads
        // display metrics for the dp conversion, the other reads the WindowManager service.
        separate_px = Utils.dip2px(context, separate_dp);
        // Sets screen_width before the adapter is first used.
        getDisplayWidthHeight(context);
        this.activity_type = activity_type;
    }

    /**
     * Same as the first constructor, plus the ISquareViewNew callback that delete, download and
     * save actions use.
     */
    public SquareEventRecyclerViewAdapter(Context context, List<SquareInfo> activityList, ISquareViewNew iShowViewNew, int activity_type) {
        this.context = context;
        this.activityList = activityList;
        separate_px = Utils.dip2px(context, separate_dp);
        getDisplayWidthHeight(context);
        this.iShowViewNew = iShowViewNew;
        this.activity_type = activity_type;
    }

    /**
     * Adds a parent ScrollView so the nested file, work and link lists can stop it from taking
     * over their drags.
     */
    public SquareEventRecyclerViewAdapter(Context context, List<SquareInfo> activityList, ISquareViewNew iShowViewNew, ScrollView scrollView, int activity_type) {
        this.context = context;
        this.activityList = activityList;
        separate_px = Utils.dip2px(context, separate_dp);
        getDisplayWidthHeight(context);
        this.activity_type = activity_type;
        this.iShowViewNew = iShowViewNew;
        this.scrollView = scrollView;
    }

    /**
     * Stores a pull-to-refresh list view alongside the callback and activity type.
     */
    public SquareEventRecyclerViewAdapter(Context context, List<SquareInfo> activityList, ISquareViewNew iShowViewNew, PullToRefreshListView listView, int activity_type) {
        this.context = context;
        this.activityList = activityList;
        separate_px = Utils.dip2px(context, separate_dp);
        getDisplayWidthHeight(context);
        this.activity_type = activity_type;
        this.iShowViewNew = iShowViewNew;
        this.listView = listView;
    }

    /**
     * isShowMan is not stored, and activity_type keeps its default of 0.
     */
    public SquareEventRecyclerViewAdapter(Context context, List<SquareInfo> activityList, boolean isShowMan) {
        this.context = context;
        this.activityList = activityList;
        separate_px = Utils.dip2px(context, separate_dp);
        getDisplayWidthHeight(context);
    }

    /**
     * Like the previous constructor, but also sets activity_type; isShowMan is not stored here
     * either.
     */
    public SquareEventRecyclerViewAdapter(Context context, List<SquareInfo> activityList, boolean isShowMan, int activity_type) {
        this.context = context;
        this.activityList = activityList;
        separate_px = Utils.dip2px(context, separate_dp);
        getDisplayWidthHeight(context);
        this.activity_type = activity_type;
    }

    public void setGroup(Mygroup group) {
        this.group = group;
    }

    /**
     * Replaces the list and regroups each post's medias in place, mutating the SquareInfo objects.
     * It does not notify the RecyclerView, so the caller must trigger a refresh.
     */
    public void setDataList(List<SquareInfo> activityList) {
        this.activityList = activityList;
        // A null or empty list is still assigned and is shown as zero rows; only non-empty lists
        // are regrouped.
        if (activityList != null && activityList.size() > 0) {
            for (SquareInfo bean : activityList) {
                if (bean != null) {
                    // Posts with no medias keep whatever photo, video and file lists and type they
                    // already had, so their type is not recomputed.
                    if (bean.getMedias() != null && bean.getMedias().size() > 0) {
                        // 说明包含多种数据
                        if (bean.getPhoto_list() != null)
                            bean.getPhoto_list().clear();
                        if (bean.getVideo_list() != null)
                            bean.getVideo_list().clear();
                        if (bean.getFile_list() != null)
                            bean.getFile_list().clear();
                        // --------------------------
                        for (MediaData2Bean item : bean.getMedias()) {
                            if (item != null) {
                                // Entries with an empty filetype_sort are skipped and count toward
                                // no category.
                                if (StringUtil.isEmpty(item.getFiletype_sort())) {
                                    continue;
                                }
                                // Any filetype_sort other than "image" or "video" goes into the
                                // file list, exactly as "file" does.
                                switch (item.getFiletype_sort()) {
                                    case "image":
                                        bean.getPhoto_list().add(item);
                                        break;
                                    case "video":
                                        bean.getVideo_list().add(item);
                                        break;
                                    case "file":
                                        bean.getFile_list().add(item);
                                        break;
                                    default:
                                        bean.getFile_list().add(item);
                                        break;
                                }
                            }
                        }
                        // ------------ 设置显示的type
                        int size = 0;
                        if (bean.getPhoto_list() != null && bean.getPhoto_list().size() > 0) {
                            size++;
                        }
                        if (bean.getVideo_list() != null && bean.getVideo_list().size() > 0) {
                            size++;
                        }
                        if (bean.getFile_list() != null && bean.getFile_list().size() > 0) {
                            size++;
                        }
                        // Two or more categories make a "work". For example, 3 images and 1 video
                        // give size 2 and type "work", while 2 videos alone give size 1 and type
                        // "video".
                        switch (size) {
                            case 3:
                            case 2:
                                bean.setType("work");//作品
                                break;
                            case 1:
                            // size 0 happens when every media entry had an empty filetype_sort or
                            // was null, and then the else branch below sets "photo". This method
                            // never assigns "link", so that type only comes already set on a post.
                            case 0:
                                if (bean.getPhoto_list() != null && bean.getPhoto_list().size() > 0) {
                                    // 照片
                                    bean.setType("photo");//照片
                                } else if (bean.getVideo_list() != null && bean.getVideo_list().size() > 0) {
                                    // 视频
                                    bean.setType("video");//视频
                                } else if (bean.getFile_list() != null && bean.getFile_list().size() > 0) {
                                    // 文件
                                    bean.setType("file");//文件
                                } else {
                                    bean.setType("photo");//照片
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * This overload stores the list and the isRank flag only; it does no media regrouping and sets
     * no type.
     */
    public void setDataList(List<SquareInfo> activityList, boolean isRank) {
        this.activityList = activityList;
        this.isRank = isRank;
    }

    public void setShowFollow(boolean showFollow) {
        isShowFollow = showFollow;
    }

    /**
     * 我分享的数据
     * @param showFollow
     */
    public void setMyShareView(boolean showFollow) {
        // The boolean is stored as isMyShareView despite its parameter name.
        this.isMyShareView = showFollow;
    }

    /**
     * 我发布的数据
     * @param showFollow
     */
    public void setMyPublishView(boolean showFollow) {
        // The boolean is stored as isMyPublishView.
        this.isMyPublishView = showFollow;
    }

    /**
     * Ta发布的数据
     * @param showFollow
     */
    public void setTaPublishView(boolean showFollow) {
        // The boolean is stored as isTaPublishView.
        this.isTaPublishView = showFollow;
    }

    /**
     * 推荐列表
     * @param isRecommand
     */
    public void setRecommand(boolean isRecommand) {
        this.isRecommand = isRecommand;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == TYPE_HEADER && mHeaderViews != null && mHeaderViews.size() > 0) {
            // The header view instance itself becomes the item, so it can appear at only one
            // adapter position at a time.
            return new HeaderViewHolder(mHeaderViews.get(0));
        }
        // 底部内容
        if (viewType == TYPE_FOOTER && mFooterViews != null && mFooterViews.size() > 0) {
            // The footer is wrapped in the full ViewHolder. Its findViewById lookups return null
            // for ids the footer lacks, but onBindViewHolder returns before using them.
            return new ViewHolder(mFooterViews.get(0));
        }
        // Inflating with a null parent drops the layout_* attributes of the item layout's root
        // view.
        v = LayoutInflater.from(context).inflate(R.layout.item_square_list_1, null);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
        // Any exception while binding is printed and swallowed, and the row is hidden until it is
        // bound again.
        try {

            // Header and footer rows are not bound; isHeader is checked first, so a position that
            // is both is treated as a header.
            if (isHeader(position)) {
                return;
            }
            if (isFooter(position)) {
                return;
            }
            // Undoes the INVISIBLE that the catch block may have set on this recycled holder in an
            // earlier, failed bind.
            holder2.itemView.setVisibility(View.VISIBLE);
            // Safe only because header positions returned above; footer holders are also
            // ViewHolder instances.
            ViewHolder holder = (ViewHolder) holder2;
            if (activityList != null && activityList.size() > 0) {
                holder.layout_head.setVisibility(View.VISIBLE);
                // No header offset is subtracted, so adapter position N shows activityList element
                // N.
                SquareInfo info = activityList.get(position);
                // The avatar URL comes from the post's ccid turned into a string, with 166 as the
                // size argument.
                String qiniu_headurl = ImageUtil.getQiniuHeadUrl(info.getCcid() + "", 166);
                ImageLoader.getInstance().displayImage(qiniu_headurl, holder.riv_icon, displayImageOptions);
                // -------------------
                initSquareViews(info, holder);
                // -----------------
                initOperateView(holder);
                // -----------
                initCommentListView(info, holder, position);
                // -------------
                if (!isMyShareView) {//如果不是我的分享
                    // -------------
                    initSaveShareViewData(info, holder);
                } else {
                    initMyShareView(info, holder);
                }
                // -----------------------------
                initMyPublishView(info, holder);
                // -----------------------------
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
                // A post with an empty type skips dispatch and keeps all content blocks hidden,
                // but still gets its listeners below.
                if (!StringUtil.isEmpty(info.getType())) {
                    int type;
                    // The type string is first mapped to a number, then dispatched. An unknown
                    // string maps to -1 and shows no content block.
                    switch (info.getType()) {
                        case "photo":
                            type = 0;
                            break;
                        case "video":
                            type = 1;
                            break;
                        case "work":
                            type = 2;
                            break;
                        case "file":
                            type = 3;
                            break;
                        case "link":
                            type = 4;
                            break;
                        default:
                            type = -1;
                            break;
                    }
                    switch (type) {
                        case 0:
                            // 照片
                            initPhotoViewData(holder, info, position);
                            break;
                        case 1:
                            // 视频
                            initVideoViewData(holder, info, position);
                            break;
                        case 2:
                            // 作品
                            initWorkViewData(holder, info, position);
                            break;
                        case 3:
                            // 文件
                            initFileViewData(holder, info, position);
                            break;
                        case 4:
                            // 外链
                            initLinkViewData(holder, info, position);
                            break;
                        case -1:
                            // 无
                            break;
                    }
                }
                // --------------
                setListener(holder, info, position);
            }
        } catch (Exception e) {
            // Failures are not rethrown; setListener and the init methods each have their own
            // try/catch, so only errors outside them reach this one.
            e.printStackTrace();
            holder2.itemView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reattaches every click handler on each bind. Each closure captures the post and the position
     * at bind time, and the whole body is guarded so one missing view does not stop binding.
     */
    private void setListener(ViewHolder holder, SquareInfo bean, int position) {
        try {
            holder.tvLinkUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.tvLinkCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the link-code popup anchored on the clicked view, passing the post and
                    // activity_type.
                    PopupWindowUtil2.getInstance().showSquareLinkCodePop3(context, v, bean, activity_type);
                }
            });
            holder.tv_work_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SquareWorkDetailActivity.actionStart(context, bean, position, group);
                }
            });
            holder.layout_work_thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through clickItem, which reads the post from activityList by position
                    // instead of using the captured bean.
                    clickItem(holder, position, v, bean);
                }
            });
            holder.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //分享
                }
            });
            holder.iv_download_link_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //下载二维码
                }
            });
            holder.iv_copy_link_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //复制链接
                }
            });
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation in a dialog that does not close on outside touches;
                    // only the confirm button calls clickDelete, and only when the callback and
                    // post are present.
                    new CommonDialogNew2.Builder(context)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (bean != null) {
                                        if (iShowViewNew != null) {
                                            // The caller receives the bind-time position and the
                                            // post, so it can remove that row.
                                            iShowViewNew.clickDelete(position, bean);
                                        }
                                    }

                                }
                            }).setContent("您确定删除吗？")
                            .setOutTouchDismiss(false).create().show();
                }
            });
            // 滑动时阻止父容器拦截触摸事件
            holder.listview_file.setCallBack(new MyRecyclerView.CallBack() {
                @Override
                public void moveEvent() {
                    if (scrollView != null)
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    if (holder.listview_file != null)
                        holder.listview_file.requestDisallowInterceptTouchEvent(true);
                }
            });
            // Same move handling for the work list inside the row.
            holder.listview_file_work.setCallBack(new MyRecyclerView.CallBack() {
                @Override
                public void moveEvent() {
                    if (scrollView != null)
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    if (holder.listview_file_work != null)
                        holder.listview_file_work.requestDisallowInterceptTouchEvent(true);
                }
            });
            // Same move handling for the link list inside the row.
            holder.listview_file_link.setCallBack(new MyRecyclerView.CallBack() {
                @Override
                public void moveEvent() {
                    if (scrollView != null)
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    if (holder.listview_file_link != null)
                        holder.listview_file_link.requestDisallowInterceptTouchEvent(true);
                }
            });
            holder.tv_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the remark opens the post's detail page, as the header and work text
                    // do.
                    SquareWorkDetailActivity.actionStart(context, bean, position, group);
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
                    // Shows the receive confirmation dialog for this post.
                    cloudTransceiverReceiveSquare(bean, holder.tvReceive);
                }
            });
            holder.tvForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 转发
                }
            });
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cloudTransceiverDeleteSquare(bean);
                }
            });
            // Attaches the large-image click, which is kept in its own method.
            setImageListener(holder, bean, position);
            // -------------------------------------
            holder.layout_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole header area opens the post's detail page.
                    SquareWorkDetailActivity.actionStart(context, bean, position, group);
                }
            });
            // -------------------------------------
            holder.detail_more2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup gets the bind-time position and the callback, and the two trailing
                    // numbers are passed as they stand.
                    PopupWindowUtil2.getInstance().showSquarePop5(position, context, holder.detail_more2, bean, iShowViewNew, 1, 1);
                }
            });
            // ---------添加关注(作废)
            holder.add_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.tv_send_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the publisher's list, passing ccid as a string together with name,
                    // face image and group.
                    SquarePublishListNewActivity.actionStart(context, bean.getCcid() + "", bean.getRealname(), bean.getFaceimg(), group);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击跳转详情
     * @param holder
     * @param position
     * @param view
     * @param square_info
     */
    private void clickItem(ViewHolder holder, int position, View view, SquareInfo square_info) {
        // Only the position is used; the holder, view and square_info arguments are ignored. The
        // post is fetched again from activityList and opens the detail page only if its type is
        // non-empty.
        if (activityList != null && activityList.size() > 0) {
            // A position outside activityList throws IndexOutOfBoundsException here, and no try
            // block in this method catches it.
            SquareInfo info = activityList.get(position);
            if (info != null && !StringUtil.isEmpty(info.getType())) {
                SquareWorkDetailActivity.actionStart(context, info, position, group);
            }
        }
    }

    private void cloudTransceiverReceiveSquare(SquareInfo squareInfo, View v) {
        String content = "确定接收?";
        // Confirmation dialog for receiving a post; the confirm handler returns early when the
        // post's id is empty.
        new CommonDialogNew2.Builder(context)
                .setContent(content).setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (squareInfo != null) {
                            if (StringUtil.isEmpty(squareInfo.get_id())) {
                                return;
                            }
                        }
                    }
                }).create().show();
    }

    private void cloudTransceiverDeleteSquare(SquareInfo squareInfo) {
    }

    private void addCicleFriend(String party_uid, String party_name) {
        String content = "确定添加至圈友录?";
        new CommonDialogNew2.Builder(context)
                .setContent(content).setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).create().show();
    }

    private void setImageListener(ViewHolder holder, SquareInfo bean, int position) {

        // The large single image opens the detail page, and only for posts whose type is set.
        holder.iv_one_only.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null && !StringUtil.isEmpty(bean.getType())) {
                    SquareWorkDetailActivity.actionStart(context, bean, position, group);
                }
            }
        });
    }

    /**
     * 九宫格照片
     *
     * @param count
     */
    private void showAlbumImage(ViewHolder holder, int count, List<String> media, SquareInfo bean, int pos) {
        // Builds one image view per URL in dif_view, so the number of children equals
        // media.size(). The count parameter is not read.
        try {
            // The strip container is made visible before the empty check, so an empty list leaves
            // it shown but unchanged.
            holder.layout_scroll_view.setVisibility(View.VISIBLE);
            if (media == null || !(media.size() > 0)) {
                return;
            }
            // Old children are removed first; otherwise a recycled row would keep the previous
            // post's images and add more.
            holder.dif_view.removeAllViews();
            for (int i = 0; i < media.size(); i++) {
                final int j = i;
                RelativeLayout rl = new RelativeLayout(context);
                final RoundedImageView imageView = new RoundedImageView(context);
                imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                imageView.setCornerRadius(10);
                String path = media.get(j);
                imageView.setTag(j);
                // The same 252 is used for the requested image size and the view height in pixels,
                // so the thumbnail fits the view height.
                String url = ImageUtil.getQiNiuAppointSizeUrl(path, 0, 0, 252, false);
                DebugUtils.error("url:" + url);
                imageView.setPadding(3, 0, 3, 0);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 252);
                imageView.setLayoutParams(params);
                rl.addView(imageView);
                imageView.setTag(j);
                // -----------------------
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The tag index is read, but the detail page gets the post and row
                        // position, not the image index.
                        int m = (int) imageView.getTag();
                        SquareWorkDetailActivity.actionStart(context, bean, pos, group);
                    }
                });
                // ----------------------
                ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions2);
                holder.dif_view.addView(rl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 九宫格视频图片
     *
     * @param count
     */
    private void showAlbumImageVideo(final ViewHolder holder, int count, List<String> media, SquareInfo bean, int pos) {
        // Works like showAlbumImage, but each cell also stacks a play icon over the thumbnail
        // inside its RelativeLayout.
        try {
            holder.layout_scroll_view.setVisibility(View.VISIBLE);
            if (media == null || !(media.size() > 0)) {
                return;
            }
            holder.dif_view.removeAllViews();
            for (int i = 0; i < media.size(); i++) {
                final int j = i;
                RelativeLayout rl = new RelativeLayout(context);
                final RoundedImageView imageView = new RoundedImageView(context);
                imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                imageView.setCornerRadius(10);
                String path = media.get(j);
                // -----------------------
                imageView.setTag(j);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int m = (int) imageView.getTag();
                        // media was built from getVideo_list() thumbnails in the same order, so
                        // tag index m points to the matching video; all checks pass before the
                        // detail page opens.
                        if (bean != null && bean.getVideo_list() != null) {
                            if (bean.getVideo_list().size() > 0) {
                                if (bean.getVideo_list().get(m) != null) {
                                    String path = bean.getVideo_list().get(m).getMedia();
                                    SquareWorkDetailActivity.actionStart(context, bean, pos, group);
                                }
                            }
                        }
                    }
                });
                // ----------------------
                String url = ImageUtil.getQiNiuAppointSizeUrl(path, 0, 0, 252, false);
                imageView.setPadding(3, 0, 3, 0);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, 252);
                imageView.setLayoutParams(params);
                rl.addView(imageView);
                ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions2);
                ImageView imageView2 = new ImageView(context);
                imageView2.setImageResource(R.drawable.icon_video_play_2);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // CENTER_IN_PARENT puts the play icon over the middle of the thumbnail in the same
                // RelativeLayout.
                params2.addRule(RelativeLayout.CENTER_IN_PARENT);
                imageView2.setLayoutParams(params2);
                rl.addView(imageView2);
                holder.dif_view.addView(rl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 大图
     *
     * @param media
     * @param bean
     */
    private void showOnlyOneImageView(final ViewHolder holder, final List<String> media, final SquareInfo bean) {
        // Needs a non-empty media list, since element 0 is read directly; callers pass it only
        // when the list has exactly one URL.
        holder.dif_one.setVisibility(View.VISIBLE);
        final String path = media.get(0);
        String url = ImageUtil.getQiNiuAppointSizeUrl(path, 1, 0, 0, true);
        DebugUtils.error("url1:" + url);
        holder.iv_one_only.setCornerRadius(10);
        // The view is resized only when loading completes, asynchronously, from the decoded
        // bitmap's own size.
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
                    int originHeight = loadedImage.getHeight();
                    int originWidth = loadedImage.getWidth();
                    DebugUtils.error("width:" + originWidth + ";height:" + originHeight + ";title:" + bean.getTitle() + ";url:" + url);
                    // 长边缩放到686，短边等比例
                    int new_width = 686;
                    int new_height;
                    if (originWidth > originHeight) {
                        // The cast truncates, so 333x1000 gives 686 x 333 / 1000 = 228.4, which
                        // becomes 228.
                        new_height = (int) (originHeight * ((double) 686 / originWidth));
                    } else {
                        if (originWidth < originHeight) {
                            new_width = (int) (originWidth * ((double) 686 / originHeight));
                        }
                        new_height = 686;
                    }
                    if (loadedImage != null) {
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
     * 大图 视频
     *
     * @param media
     * @param bean
     */
    private void showOnlyOneVideoImageView(final ViewHolder holder, final List<String> media, final SquareInfo bean) {
        // Same sizing as showOnlyOneImageView, but here the one URL is a video thumbnail; the
        // caller has already shown the play icon.
        holder.dif_one.setVisibility(View.VISIBLE);
        final String path = media.get(0);
        String url = ImageUtil.getQiNiuAppointSizeUrl(path, 1, 0, 0, true);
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
                    int originHeight = loadedImage.getHeight();
                    int originWidth = loadedImage.getWidth();
                    DebugUtils.error("width:" + originWidth + ";height:" + originHeight + ";title:" + bean.getTitle() + ";url:" + url);
                    // 长边缩放到686，短边等比例
                    int new_width = 686;
                    int new_height;
                    if (originWidth > originHeight) {
                        // Landscape thumbnail: the width stays 686 and the height is scaled down
                        // by the same ratio.
                        new_height = (int) (originHeight * ((double) 686 / originWidth));
                    } else {
                        if (originWidth < originHeight) {
                            new_width = (int) (originWidth * ((double) 686 / originHeight));
                        }
                        new_height = 686;
                    }
                    if (loadedImage != null) {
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
     * 照片
     *
     * @param holder
     * @param bean
     * @param position
     */
    private void initPhotoViewData(ViewHolder holder, SquareInfo bean, int position) {
        // Shows a post's photos: one photo as a large image, several as a strip, none with both
        // hidden. The count text always shows, even for zero.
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
            // Collects getMedia() of each photo; a null entry in the photo list would throw, and
            // the catch below logs it.
            List<String> high_list = new ArrayList<>();
            if (bean.getPhoto_list() != null && bean.getPhoto_list().size() > 0) {
                for (MediaData2Bean itemm : bean.getPhoto_list()) {
                    high_list.add(itemm.getMedia());
                }
            }
            // 照片
            String num_str = context.getString(R.string.str_xwg_323);
            // The count is passed to the format string as a String, not an int.
            String str = String.format(num_str, (high_list.size() + ""));
            holder.tv_num.setText(str);
            if (high_list.size() > 0) {
                // ------------
                if (high_list.size() == 1) {// 大图
                    // The play overlay is for single videos only, so it is hidden for a single
                    // photo.
                    holder.video_play.setVisibility(View.GONE);
                    showOnlyOneImageView(holder, high_list, bean);
                } else {
                    showAlbumImage(holder, high_list.size(), high_list, bean, position);
                }
            } else {
                holder.layout_scroll_view.setVisibility(View.GONE);
            }
            // -------
            setFileViewListener(holder, bean, position);
            // ----
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频
     *
     * @param holder
     * @param bean
     * @param position
     */
    private void initVideoViewData(ViewHolder holder, SquareInfo bean, int position) {
        // Same layout decisions as initPhotoViewData, but the URLs are video thumbnails
        // (getThumb()), not the media itself.
        try {
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.listview_file.setVisibility(View.GONE);
            holder.layout_listview_file.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.dif_one.setVisibility(View.GONE);
            List<String> high_list = new ArrayList<>();
            if (bean.getVideo_list() != null && bean.getVideo_list().size() > 0) {
                for (MediaData2Bean itemm : bean.getVideo_list()) {
                    high_list.add(itemm.getThumb());
                }
            }
            // 视频
            String num_str = context.getString(R.string.str_xwg_324);
            String str = String.format(num_str, (high_list.size() + ""));
            holder.tv_num.setText(str);
            if (high_list.size() > 0) {
                // ------------
                if (high_list.size() == 1) {// 大图
                    // Only the single large video shows video_play; strip cells draw their own
                    // play icons.
                    holder.video_play.setVisibility(View.VISIBLE);
                    showOnlyOneVideoImageView(holder, high_list, bean);
                } else {
                    showAlbumImageVideo(holder, high_list.size(), high_list, bean, position);
                }
            } else {
                holder.layout_scroll_view.setVisibility(View.GONE);
            }
            setFileViewListener(holder, bean, position);
            // ----
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置大图
     *
     * @param imageView
     * @param realWidth
     * @param realHeight
     */
    private void setLayoutParams(ImageView imageView, int realWidth, int realHeight) {
        // Changes the view's existing LayoutParams and sets them back, which requests a new
        // layout. It expects the view to already have params, as inflated views do.
        ViewGroup.LayoutParams params0 = imageView.getLayoutParams();
        params0.width = realWidth;
        params0.height = realHeight;
        imageView.setLayoutParams(params0);
    }

    /**
     * 作品
     *
     * @param holder
     * @param bean
     * @param position
     */
    private void initWorkViewData(ViewHolder holder, SquareInfo bean, int position) {
        // Shows a work post as an optional cover thumbnail plus a text summary of its contents.
        // The count line always formats "1".
        try {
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
            // 添加作品
            String num_str = context.getString(R.string.str_xwg_325);
            String str = String.format(num_str, ("1"));
            holder.tv_num.setText(str);
            // work_nums
            int height = (int) context.getResources().getDimension(R.dimen.thumb_width_1);
            int width = (int) context.getResources().getDimension(R.dimen.thumb_height_1);
            String url = ImageUtil.getQiNiuAppointSizeUrl(bean.getCover(), 2, height, width, true);
            holder.iv_work_thumb.setCornerRadius(10);
            // The URL is built whether or not a cover exists, but the thumbnail block is shown and
            // loaded only when the cover is non-empty.
            if (!StringUtil.isEmpty(bean.getCover())) {
                holder.layout_work_thumb.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(url, holder.iv_work_thumb, displayImageOptions2);
            }
            // ---------
            holder.layout_work_1.setVisibility(View.VISIBLE);
            // getWorkNums1 always returns at least its prefix and the closing mark, so the
            // empty-string branch below is not taken with its current output.
            String work_str = getWorkNums1(bean);
            if (!StringUtil.isEmpty(work_str)) {
                holder.tv_work_1.setText(work_str);
            } else {
                holder.tv_work_1.setText("");
            }
            // ---------
            setWorkViewListener(holder, bean, position);
            // -------
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取作品内容
     *
     * @param bean
     * @return
     */
    private String getWorkNums1(SquareInfo bean) {
        // Joins the non-empty categories after the prefix, using the Chinese enumeration comma
        // between them. For 2 photos and 1 file the result is 内含：照片2张、文件1个。, and with nothing at
        // all it is 内含：。.
        StringBuilder builder = new StringBuilder("内含：");
        if (bean.getPhoto_list() != null && bean.getPhoto_list().size() > 0) {
            builder.append("照片" + bean.getPhoto_list().size() + "张");
        }
        if (bean.getVideo_list() != null && bean.getVideo_list().size() > 0) {
            // Whether a separator is needed is decided by searching the text built so far for an
            // earlier category word, not by a counter.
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
        // Links are counted here even though setDataList never fills the link list; it is read as
        // already set on the post.
        if (bean.getLink_list() != null && bean.getLink_list().size() > 0) {
            if (builder.toString().contains("照片") || builder.toString().contains("视频") || builder.toString().contains("文件")) {
                builder.append("、");
            }
            builder.append("外链" + bean.getLink_list().size() + "个");
        }
        return builder.append("。").toString();
    }

    /**
     * 文件
     *
     * @param holder
     * @param bean
     * @param position
     */
    private void initFileViewData(ViewHolder holder, SquareInfo bean, int position) {
        // Shows a file post: one file gets a download link and a label built from its extension,
        // several files get a nested list, and none clears the count.
        try {
            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            holder.dif_one.setVisibility(View.GONE);
            if (bean.getFile_list() != null && bean.getFile_list().size() > 0) {
                if (bean.getFile_list().size() == 1) {
                    MediaData2Bean file = bean.getFile_list().get(0);
                    // 文件只有一个
                    String nums = String.format(context.getString(R.string.str_space_464), file.getExt());
                    holder.tv_num.setText(nums);
                    holder.layout_file_1.setVisibility(View.VISIBLE);
                    holder.listview_file.setVisibility(View.GONE);
                    holder.layout_listview_file.setVisibility(View.GONE);
                    // ------------
                    initFileUrlView(holder, file, bean);
                    // --------
                } else {
                    String num_str = context.getString(R.string.str_xwg_326);
                    String str = String.format(num_str, (bean.getFile_list().size() + ""));
                    holder.tv_num.setText(str);
                    // ----------------
                    holder.listview_file.setVisibility(View.VISIBLE);
                    holder.layout_listview_file.setVisibility(View.VISIBLE);
                    // A new layout manager and SquareEventFileAdapter are set on every bind,
                    // replacing the ones left from the holder's previous post.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    holder.listview_file.setLayoutManager(layoutManager);
                    SquareEventFileAdapter fileAdapter = new SquareEventFileAdapter(context, bean.getFile_list());
                    holder.listview_file.setAdapter(fileAdapter);
                }

            } else {
                holder.listview_file.setVisibility(View.GONE);
                holder.layout_listview_file.setVisibility(View.GONE);
                holder.tv_num.setText("");
            }
            // Attached in every case; for "file" posts its click handler downloads the tapped
            // file.
            setFileViewListener(holder, bean, position);
            // --------------
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 外链
     *
     * @param holder
     * @param bean
     * @param position
     */
    private void initLinkViewData(ViewHolder holder, SquareInfo bean, int position) {
        // Link posts only set the icon and the link-list listener here; the link blocks hidden in
        // onBindViewHolder stay hidden.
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
            // -----------
            setLinkViewListener(holder, bean, position);
            // --------
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理互动视图
     *
     * @param bean
     * @param holder
     */
    private void initSaveShareViewData(SquareInfo bean, ViewHolder holder) {
        // The counter bar appears only if likes, shares or comments are above zero. A post with 10
        // reads and nothing else keeps the bar hidden, and the read count shows only when the bar
        // is already visible.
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
            // The save counter is hidden in every case.
            holder.home_save.setVisibility(View.GONE);
            if (bean.getLike() > 0) {
                holder.home_praise.setVisibility(View.VISIBLE);
                holder.praiseCount.setText("" + XwgUtils.getNumText(bean.getLike()));
            } else {
                holder.home_praise.setVisibility(View.GONE);
                holder.praiseCount.setText("");
            }
            if (bean.getShare() > 0) {
                holder.home_share.setVisibility(View.VISIBLE);
                holder.shareCount.setText("" + XwgUtils.getNumText(bean.getShare()));
            } else {
                holder.home_share.setVisibility(View.GONE);
                holder.shareCount.setText("");
            }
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
     * 处理我的分享View
     *
     * @param bean
     * @param holder
     */
    private void initMyShareView(SquareInfo bean, ViewHolder holder) {
        // From onBindViewHolder this runs only when isMyShareView is true, so there it always
        // shows the share container and hides the save-data container.
        if (isMyShareView) {
            holder.layout_save_data.setVisibility(View.GONE);
            holder.layout_my_share.setVisibility(View.VISIBLE);
        } else {
            holder.layout_save_data.setVisibility(View.VISIBLE);
            holder.layout_my_share.setVisibility(View.GONE);
        }
    }

    /**
     * 处理下面的评论
     *
     * @param bean
     * @param holder
     */
    private void initCommentListView(SquareInfo bean, ViewHolder holder, int position) {
        // A new SquareCommentAdapter is built on each bind with the post's comments, id, row
        // position and activity_type; an empty or null list hides the whole comment block.
        if (bean != null && bean.getComment_list() != null && bean.getComment_list().size() > 0) {
            SquareCommentAdapter adapter = new SquareCommentAdapter(context, bean.getComment_list(), bean.get_id(), position, activity_type, bean);
            holder.listview_comment.setAdapter(adapter);
            holder.layout_comments.setVisibility(View.VISIBLE);
        } else {
            holder.layout_comments.setVisibility(View.GONE);
        }
        holder.listview_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Sets the status badge and sender-name visibility for the list modes chosen by the setters.
     */
    private void initMyPublishView(SquareInfo bean, ViewHolder holder) {
        if (isMyPublishView) {
            // Status 0 shows tv_status_1, -1 shows tv_status_3, and any other value hides the
            // badge. When isMyPublishView is false the badge is left as it was.
            switch (bean.getStatus()) {
                case 0:
                    holder.layout_mypublish_status.setVisibility(View.VISIBLE);
                    holder.tv_status_1.setVisibility(View.VISIBLE);
                    holder.tv_status_3.setVisibility(View.GONE);
                    break;
                case -1:
                    holder.layout_mypublish_status.setVisibility(View.VISIBLE);
                    holder.tv_status_1.setVisibility(View.GONE);
                    holder.tv_status_3.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.layout_mypublish_status.setVisibility(View.GONE);
                    break;
            }
        }
        // The sender name is hidden in all three personal views and shown otherwise.
        if (isMyPublishView || isTaPublishView || isMyShareView) {
            holder.tv_send_name.setVisibility(View.GONE);
        } else {
            holder.tv_send_name.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the image viewer with every non-empty photo URL and a start index; nothing opens when
     * the photo list is empty or null.
     */
    private void gotoViewImagePage(SquareInfo square_info, int position) {
        if (square_info != null) {
            ArrayList<String> imageUrlList = new ArrayList<>();
            if (square_info.getPhoto_list() != null && square_info.getPhoto_list().size() > 0) {
                for (MediaData2Bean item : square_info.getPhoto_list()) {
                    // Skipped entries shorten the URL list, so position counts within the filtered
                    // list.
                    if (item != null && !StringUtil.isEmpty(item.getMedia())) {
                        imageUrlList.add(item.getMedia());
                    }
                }
                Intent i = new Intent(context, ShowImageViewActivity.class);
                i.putExtra("select_image", imageUrlList);
                i.putExtra("position", position);
                i.putExtra("from", "square");
                // startActivity needs an Activity context here, or FLAG_ACTIVITY_NEW_TASK on the
                // intent.
                context.startActivity(i);
            }
        }
    }

    /**
     * Opens the video player only for a non-null post and a non-empty media path, passing the post
     * itself as an extra.
     */
    private void gotoViewVideoPage(SquareInfo square_info, String media) {
        if (square_info != null && !StringUtil.isEmpty(media)) {
            Intent i = new Intent(context, SimpleVideoPlayer.class);
            i.putExtra("path", media);
            i.putExtra("from", "square");
            i.putExtra("square_info", square_info);
            context.startActivity(i);
        }
    }

    /**
     * 处理Header，head，以及Tv信息，Title,张数
     *
     * @param bean
     * @param holder
     */
    private void initSquareViews(SquareInfo bean, ViewHolder holder) {
        // Fills the header texts from the post; a null post leaves the previous row's texts in
        // place.
        if (bean != null) {
            holder.name.setText(bean.getTitle());
            holder.tv_fsize.setVisibility(View.VISIBLE);
            // A file size of zero or less clears the size text instead of formatting it.
            if (bean.getFilesize() > 0) {
                holder.tv_fsize.setText(XwgUtils.getExpireStr(bean.getFilesize()));
            } else {
                holder.tv_fsize.setText("");
            }
            if (!StringUtil.isEmpty(bean.getCreat_at_txt())) {
                String date_str = DateUtil.getTimeStr7(bean.getCreat_at_txt());
                holder.tv_send_time.setText(date_str);
            } else {
                holder.tv_send_time.setText("");
            }
            holder.tv_dateline.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(bean.getRealname())) {
                holder.tv_send_name.setText(bean.getRealname());
            } else {
                holder.tv_send_name.setText("");
            }
            // Only teacher == 1 gets color_26; every other value uses color_2.
            if (bean.getTeacher() == 1) {
                // 老师
                holder.tv_send_name.setTextColor(context.getResources().getColor(R.color.color_26));
            } else {
                // 普通用户
                holder.tv_send_name.setTextColor(context.getResources().getColor(R.color.color_2));
            }
            if (!StringUtil.isEmpty(bean.getDesc())) {
                // 备注
                String rema = String.format(context.getString(R.string.str_space_452), (bean.getDesc()));
                final SpannableString ssRemark = new SpannableString(rema);
                holder.tv_remark.setText(ssRemark);
                // Posted with a 50 ms delay so that getWidth() is read after the view has been
                // laid out, not during binding, where it may still be 0. The current expand state
                // is passed back so the text keeps its collapsed or expanded state.
                holder.tv_remark.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.tv_remark.updateForRecyclerView(ssRemark, holder.tv_remark.getWidth(),
                                holder.tv_remark.getExpandState());
                    }
                }, 50);
                holder.layout_remark.setVisibility(View.VISIBLE);
            } else {
                holder.tv_remark.setText("");
                holder.layout_remark.setVisibility(View.GONE);
            }
            // ----
            holder.tv_sender_name.setPadding((int) context.getResources().getDimension(R.dimen.dp_5),
                    (int) context.getResources().getDimension(R.dimen.dp_4),
                    (int) context.getResources().getDimension(R.dimen.dp_5),
                    (int) context.getResources().getDimension(R.dimen.dp_4));
        }
    }

    /**
     * Adds the underline bit to four action texts. OR-ing the same bit again on a later rebind
     * changes nothing.
     */
    private void initOperateView(ViewHolder holder) {
        // The underline flag is added to the paint's existing flags, so antialiasing and the other
        // flags are kept.
        holder.tvReceive.getPaint().setFlags(holder.tvReceive.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.tvForward.getPaint().setFlags(holder.tvForward.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.tvDelete.getPaint().setFlags(holder.tvDelete.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.tv_add.getPaint().setFlags(holder.tv_add.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Wraps the single header view; onBindViewHolder returns before touching it.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up every child view once when the holder is created. In a footer holder, ids missing
     * from the footer view are null.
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
        /**
         * These three keep the touch listener last added to each nested list, so the next bind can
         * remove it before adding a new one; otherwise listeners would pile up on recycled
         * holders.
         */
        RecyclerView.OnItemTouchListener fileTouchListener;
        RecyclerView.OnItemTouchListener linkTouchListener;
        RecyclerView.OnItemTouchListener workTouchListener;
        LinearLayout layout_receive;
        LinearLayout layout_forword;
        TextView tv_add;
        ImageView arrow2;
        LinearLayout layout_status2;
        LinearLayout layout_mypublish_status;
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

        public ViewHolder(View itemView) {
            super(itemView);
            riv_icon = itemView.findViewById(R.id.riv_icon);
            add_follow = itemView.findViewById(R.id.add_follow);
            name = itemView.findViewById(R.id.tv_name);
            time = itemView.findViewById(R.id.tv_time);
            title = itemView.findViewById(R.id.tv_title);
            address = itemView.findViewById(R.id.tv_address);
            video_surfaceview = itemView.findViewById(R.id.video_surfaceview);
            video_view = itemView.findViewById(R.id.video_view);
            layout_blog = itemView.findViewById(R.id.layout_blog);
            blogIcon = itemView.findViewById(R.id.blog_icon);
            blogContent = itemView.findViewById(R.id.blog_content);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            detail_more2 = itemView.findViewById(R.id.detail_more2);
            status_tv = itemView.findViewById(R.id.status_tv);
            tv_status_1 = itemView.findViewById(R.id.tv_status_1);
            tv_status_2 = itemView.findViewById(R.id.tv_status_2);
            tv_status_3 = itemView.findViewById(R.id.tv_status_3);
            dif_view = itemView.findViewById(R.id.dif_view);
            dif_one = itemView.findViewById(R.id.dif_one);
            dif_nine = itemView.findViewById(R.id.dif_nine);
            layout_image = itemView.findViewById(R.id.layout_image);
            iv_one_only = itemView.findViewById(R.id.iv_one_only);
            video_play = itemView.findViewById(R.id.video_play);
            layout_head = itemView.findViewById(R.id.layout_head);
            layout_scroll_view = itemView.findViewById(R.id.layout_scroll_view);
            tv_new = itemView.findViewById(R.id.tv_new);
            tv_size = itemView.findViewById(R.id.tv_size);
            tv_send_time = itemView.findViewById(R.id.tv_send_time);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_dateline = itemView.findViewById(R.id.tv_dateline);
            tv_sender_name = itemView.findViewById(R.id.tv_sender_name);
            tv_remark = itemView.findViewById(R.id.tv_remark);
            layout_remark = itemView.findViewById(R.id.layout_remark);
            tvReceive = itemView.findViewById(R.id.tvReceive);
            tvForward = itemView.findViewById(R.id.tvForward);
            tvDelete = itemView.findViewById(R.id.tvDelete);
            listview_file = itemView.findViewById(R.id.listview_file);
            layout_receive = itemView.findViewById(R.id.layout_receive);
            layout_forword = itemView.findViewById(R.id.layout_forword);
            tv_add = itemView.findViewById(R.id.tv_add);
            arrow2 = itemView.findViewById(R.id.arrow2);
            layout_status2 = itemView.findViewById(R.id.layout_status2);
            layout_mypublish_status = itemView.findViewById(R.id.layout_mypublish_status);
            tv_send_name = itemView.findViewById(R.id.tv_send_name);
            tv_fsize = itemView.findViewById(R.id.tv_fsize);
            // --------------------
            layout_save_1 = itemView.findViewById(R.id.layout_save_1);
            home_views = itemView.findViewById(R.id.home_views);
            home_save = itemView.findViewById(R.id.home_save);
            views_count = itemView.findViewById(R.id.views_count);
            saveCount = itemView.findViewById(R.id.saveCount);
            home_praise = itemView.findViewById(R.id.home_praise);
            praiseCount = itemView.findViewById(R.id.praiseCount);
            home_share = itemView.findViewById(R.id.home_share);
            shareCount = itemView.findViewById(R.id.shareCount);
            home_comment = itemView.findViewById(R.id.home_comment);
            commentCount = itemView.findViewById(R.id.commentCount);
            layout_save_data = itemView.findViewById(R.id.layout_save_data);
            layout_my_share = itemView.findViewById(R.id.layout_my_share);
            iv_download_link_code = itemView.findViewById(R.id.iv_download_link_code);
            iv_copy_link_url = itemView.findViewById(R.id.iv_copy_link_url);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            layout_comments = itemView.findViewById(R.id.layout_comments);
            listview_comment = itemView.findViewById(R.id.listview_comment);
            iv_share = itemView.findViewById(R.id.iv_share);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_work_1 = itemView.findViewById(R.id.tv_work_1);
            layout_work_1 = itemView.findViewById(R.id.layout_work_1);
            layout_work_thumb = itemView.findViewById(R.id.layout_work_thumb);
            iv_work_thumb = itemView.findViewById(R.id.iv_work_thumb);
            listview_file_work = itemView.findViewById(R.id.listview_file_work);
            layout_work_file = itemView.findViewById(R.id.layout_work_file);
            tv_work_tips = itemView.findViewById(R.id.tv_work_tips);
            layout_link_1 = itemView.findViewById(R.id.layout_link_1);
            tv_link_1 = itemView.findViewById(R.id.tv_link_1);
            layout_file_1 = itemView.findViewById(R.id.layout_file_1);
            tv_file_1 = itemView.findViewById(R.id.tv_file_1);
            listview_file_link = itemView.findViewById(R.id.listview_file_link);
            layout_link_file = itemView.findViewById(R.id.layout_link_file);
            tv_link_tips = itemView.findViewById(R.id.tv_link_tips);
            layout_listview_file = itemView.findViewById(R.id.layout_listview_file);
            layout_listview_work = itemView.findViewById(R.id.layout_listview_work);
            layout_listview_link = itemView.findViewById(R.id.layout_listview_link);
            tvLinkUrl = itemView.findViewById(R.id.tvLinkUrl);
            tvLinkCode = itemView.findViewById(R.id.tvLinkCode);
        }
    }

    /**
     * Stores the default display's width in pixels in screen_width and logs it; outMetrics is
     * filled but not read afterwards.
     */
    public void getDisplayWidthHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screen_width = display.getWidth();
        Log.i("DynamicAdapter", "手机宽度" + screen_width);
    }

    @Override
    public int getItemCount() {
        // 只计算列表数据条数，头部与底部不计入
        if (activityList != null && activityList.size() > 0) {
            return activityList.size();
        }
        return 0;
    }

    /**
     * Replaces any previous header instead of adding another; the RecyclerView is not notified.
     */
    public void addHeaderView(View view) {

        if (mHeaderViews != null && mHeaderViews.size() > 0)
            mHeaderViews.clear();
        mHeaderViews.add(view);

    }

    /**
     * Replaces any previous footer, with no notification either.
     */
    public void addFooterView(View view) {
        if (mFooterViews != null && mFooterViews.size() > 0)
            mFooterViews.clear();
        mFooterViews.add(view);
    }

    /**
     * Returns 0 or 1, since addHeaderView keeps at most one view.
     */
    public int getHeaderCount() {
        if (mHeaderViews != null && mHeaderViews.size() > 0)
            return mHeaderViews.size();
        else
            return 0;
    }

    /**
     * Returns 0 or 1 for the same reason as getHeaderCount.
     */
    public int getFooterCount() {
        if (mFooterViews != null && mFooterViews.size() > 0)
            return mFooterViews.size();
        else
            return 0;

    }

    public boolean isHeader(int position) {
        // Counts from position 0. With one header view, position 0 is a header even though it is
        // also index 0 of activityList.
        return position >= 0 && position < mHeaderViews.size();
    }

    public boolean isFooter(int position) {
        // Counts back from getItemCount, which includes only data rows. With 5 posts and one
        // footer, isFooter(4) is true and isFooter(5) is false.
        return position < getItemCount() && position >= (getItemCount() - mFooterViews.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        }

        if (isFooter(position)) {
            return TYPE_FOOTER;
        }

        return TYPE_LIST_ITEM;
    }

    /**
     * Shared by all rows and all three nested-list listeners: any item click within 50 ms of the
     * previous one, in any row, is dropped.
     */
    private long lastClickTime;

    /**
     * Makes all of tv_link_1 one clickable, underlined link in color_52 that opens the post's link
     * in the in-app browser.
     */
    private void initLinkUrlView(ViewHolder holder, final SquareLinkInfo bean) {
        String str = context.getString(R.string.str_space_459);
        SpannableString ss = new SpannableString(str);
        ClickableSpan clickLeft = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Nothing opens when the link info is null or its URL is empty.
                if (bean != null && !StringUtil.isEmpty(bean.getLink_url())) {
                    Intent intent = new Intent(context, CCBrowserActivity.class);
                    intent.putExtra("title", "外链");
                    intent.putExtra("url", bean.getLink_url());
                    context.startActivity(intent);
                }
            }
        };
        try {
            // Both spans cover the whole string, from 0 to its length, and EXCLUSIVE_EXCLUSIVE
            // keeps them from spreading to text inserted at either end.
            ss.setSpan(clickLeft, 0, str.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.color_52));
                }
            }, 0, str.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tv_link_1.setText(ss);
        // 使ClickableSpan可以响应点击
        holder.tv_link_1.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight removes the colored background the movement method would
        // otherwise draw while the link is pressed.
        holder.tv_link_1.setHighlightColor(Color.TRANSPARENT);

    }

    /**
     * Same span setup as initLinkUrlView, but a click asks the callback to download the file.
     */
    private void initFileUrlView(final ViewHolder holder, final MediaData2Bean bean, final SquareInfo squareInfo) {
        String str = context.getString(R.string.str_space_460);
        SpannableString ss = new SpannableString(str);
        ClickableSpan clickLeft = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                //点击事件
                if (iShowViewNew != null) {
                    if (bean != null) {
                        // Downloads only files with a positive size, and only when the callback
                        // was given.
                        if (bean != null && bean.getFilesize() > 0) {
                            iShowViewNew.clickDownloadFile(bean);
                        }
                    }
                }
            }
        };
        try {
            ss.setSpan(clickLeft, 0, str.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.color_52));
                }
            }, 0, str.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tv_file_1.setText(ss);
        // 使ClickableSpan可以响应点击
        holder.tv_file_1.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tv_file_1.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * 设置 外链
     *
     * @param holder
     * @param bean
     * @param position
     */
    private void setLinkViewListener(final ViewHolder holder, final SquareInfo bean, final int position) {
        // Keeps up to three off-screen children of the link list cached and stores the row
        // position in the list's tag, so the click handler reads the row index from the tag
        // instead of the closure.
        holder.listview_file_link.setItemViewCacheSize(3);
        holder.listview_file_link.setTag(position);
        // Removes the previous bind's listener before adding a new one, so each tap fires once.
        if (holder.linkTouchListener != null) {
            holder.listview_file_link.removeOnItemTouchListener(holder.linkTouchListener);
        }
        holder.linkTouchListener = new OnRecyclerItemClickListener(holder.listview_file_link) {


            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int pos = (int) holder.listview_file_link.getTag();
                // The post is looked up by the tagged row before the throttle check, so an
                // out-of-range tag throws even for a click that would be dropped.
                SquareInfo squareInfo = activityList.get(pos);
                // A second click within 50 ms of the last one, from any row, is ignored.
                if (lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < 50) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        };
        holder.listview_file_link.addOnItemTouchListener(holder.linkTouchListener);
    }

    /**
     * 设置 作品点击事件
     *
     * @param holder
     * @param bean
     * @param position
     */
    private void setWorkViewListener(final ViewHolder holder, final SquareInfo bean, final int position) {
        // Same listener setup as setLinkViewListener, applied to the work list.
        holder.listview_file_work.setItemViewCacheSize(3);
        holder.listview_file_work.setTag(position);
        if (holder.workTouchListener != null) {
            holder.listview_file_work.removeOnItemTouchListener(holder.workTouchListener);
        }
        holder.workTouchListener = new OnRecyclerItemClickListener(holder.listview_file_work) {


            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int pos = (int) holder.listview_file_work.getTag();
                SquareInfo squareInfo = activityList.get(pos);
                if (lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < 50) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                int layoutPosition = vh.getLayoutPosition();// 获取child实际位置
                // Opens the detail page through clickItem using the tagged row; the child's layout
                // position is read but not used.
                clickItem(holder, pos, vh.itemView, squareInfo);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        };
        holder.listview_file_work.addOnItemTouchListener(holder.workTouchListener);
    }

    /**
     * Tags the file list with the row and replaces its touch listener; unlike the link and work
     * lists, the item view cache size is left unchanged.
     */
    private void setFileViewListener(final ViewHolder holder, final SquareInfo bean, final int position) {
        holder.listview_file.setTag(position);
        if (holder.fileTouchListener != null) {
            holder.listview_file.removeOnItemTouchListener(holder.fileTouchListener);
        }
        holder.fileTouchListener = new OnRecyclerItemClickListener(holder.listview_file) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int pos = (int) holder.listview_file.getTag();
                SquareInfo info = activityList.get(pos);
                // For "file" posts the child's layout position indexes file_list, so tapping child
                // 2 downloads file 2.
                int layoutPosition = vh.getLayoutPosition();// 获取child实际位置
                if (lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < 50) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Posts of other types, or "file" posts with no files, open the detail page
                // instead.
                if (!StringUtil.isEmpty(info.getType()) && info.getType().equals("file")) {
                    if (info.getFile_list() != null && info.getFile_list().size() > 0) {
                        // Throws if layoutPosition is outside file_list; the list's adapter is
                        // built from that same file_list, so the indices match.
                        MediaData2Bean file = info.getFile_list().get(layoutPosition);
                        if (file != null) {
                            if (iShowViewNew != null) {
                                iShowViewNew.clickDownloadFile(file);
                            }
                        }
                    } else {
                        // Uses the captured position, not pos from the tag, but both were set from
                        // the same bind.
                        clickItem(holder, position, vh.itemView, info);
                    }
                } else {
                    clickItem(holder, position, vh.itemView, info);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        };
        holder.listview_file.addOnItemTouchListener(holder.fileTouchListener);
    }

    /**
     * Shows an OK/cancel popup; OK calls clickSave with 0 and the post, only when both are
     * present.
     */
    private void showFilePopView(final SquareInfo bean, View v) {
        PopupWindowUtil2.getInstance().showMsgOKCancelPop(context, v, context.getString(R.string.str_space_461), context.getString(R.string.str_space_454), context.getString(R.string.str_back), new OKListenter() {
            @Override
            public void okClick() {
                if (bean != null) {
                    if (iShowViewNew != null) {
                        iShowViewNew.clickSave(0, bean);
                    }
                }
            }

            @Override
            public void okClick(String content) {

            }

            @Override
            public void cancelClick() {

            }
        });
    }

    private void showSavePopView(final ViewHolder holder, final SquareInfo bean, final int position, View v) {
    }
}
