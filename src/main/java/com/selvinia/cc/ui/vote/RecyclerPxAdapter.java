/*
 * Feeds a RecyclerView that shows one vote campaign: a banner row at position 0, a summary header
 * at position 1, and one row per entry from position 2 onward. setList supplies the campaign bean,
 * the entry list and the display mode, and getItemViewType picks a layout from that mode and, in
 * the large-picture mode, from each entry's file type. Binding fills the rows and attaches click
 * handlers that either call the host through PxWorkItemClickListener or act directly: open an
 * image viewer, start a video player, or download or open a file. View-count and vote results
 * update the shared bean and entry objects, save them with updateAll, and refresh the header row.
 * Download callbacks come back through the two DownloadFileListener interfaces, close the loading
 * dialog and open the saved file on the handler's thread.
 */
package com.selvinia.cc.ui.vote;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.PxListBean;
import com.selvinia.cc.bean.sql.PxWork;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.chat.microvideo.SimpleVideoPlayer;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.listener.OpenDownloadListenter;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.ResourceUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RecyclerPxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DownloadFileManager.DownloadFileListener,ResourceUtil.DownloadFileListener {



    /**
     * View types 0, 1 and 5 to 10 are the values getItemViewType returns; the values 2, 3 and 4
     * below are list modes kept in the type field, not view types.
     */
    private static final int TYPE_BANNER = 0;//banner类型Item
    private static final int TYPE_HEADERINFO = 1;//列表头部信息

    public static final int TYPE_WORKITEM_PIC = 5;//图片

    public static final int TYPE_WORKITEM_VIDEO = 6;//视频

    public static final int TYPE_WORKITEM_AUDIO = 7;//音频

    public static final int TYPE_WORKITEM_OFFICE = 8;//Office文件

    public static final int TYPE_WORKITEM_OTHER = 9;//其它文件

    /**
     * One shared layout used for every entry row when the mode is the ranking or popularity list,
     * whatever the entry's file type.
     */
    private static final int TYPE_WORKITEM_RANKANDRENQI = 10;//排行榜和人气榜


    /**
     * Current list mode, one of TYPE_WORKITEM_DATU, TYPE_WORKITEM_RANK or TYPE_WORKITEM_RENQI; set
     * by setList or by the header's radio group, and read by getItemViewType and initRadioGroup.
     */
    private int type = TYPE_WORKITEM_DATU;

    public static final int TYPE_WORKITEM_DATU = 2;//大图

    public static final int TYPE_WORKITEM_RANK = 3;//排行榜

    public static final int TYPE_WORKITEM_RENQI = 4;//人气榜

    private Activity mContext;

    /**
     * Footer states for the last entry row, read in onBindBasicHolder: MORE shows the load-more
     * view, END shows the end view, GONE hides both.
     */
    public static final int STATE_LASTPOSITION_GONE = 0;
    public static final int STATE_LASTPOSITION_MORE = 1;
    public static final int STATE_LASTPOSITION_END = 2;
    private int lastPositionShowState = STATE_LASTPOSITION_MORE;

    /**
     * String form of the entry's voted flag; initVoteView and operateVoteSuccess compare the voted
     * field against "1" in the same way.
     */
    public static final String STATE_VOTE_HASVOTED = "1";
    public static final String STATE_VOTE_NOTYET = "0";

    /**
     * Holds exactly one URL (the campaign's home banner) once setList has run; onBindBannerHolder
     * reads index 0 only.
     */
    private List<String> mBanners;
    private PxListBean bean;
    private List<PxWork> workList;

    /**
     * Pixel sizes worked out once in the constructor from the screen width; they drive thumbnail
     * URLs and the image views' layout params.
     */
    private int bannerWidth;
    private int bannerHeight;

    private int datuItemWidth;
    private int datuItemHeight;

    private int rankItemWidth;
    private int rankItemHeight;

    /**
     * Passed unchanged as the last flag argument of the view-count and vote requests; it stays 0
     * because nothing in this adapter changes it.
     */
    private int weixin = 0;

    /**
     * Compared against PxWork.getFiletype() in getDaTuItemViewType; any other value, including a
     * different letter case, maps to the generic file row.
     */
    private static final String FILETYPE_PIC = "image";//图片类型
    private static final String FILETYPE_VIDEO = "video";//视频类型

    /**
     * 表示是否有投票请求，避免多次点击导致重复的投票请求
     */
    private boolean isVoteRequesting = false;

    /**
     * options loads images without scaling; head_options adds an 8 px rounded-corner displayer for
     * the small face images in the ranking rows.
     */
    private DisplayImageOptions options;
    private DisplayImageOptions head_options;
    /**
     * Recreated for each download in downloadPxFile and closed by every download callback through
     * dismissDialog.
     */
    private LoadingDialog loaddingDialog;
    /**
     * Attached to the download loading dialog. Releasing Back shows the exit confirmation and
     * returns false, so the dialog's own Back handling still runs; every other key event returns
     * true and counts as handled.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                showExitDialog();
                return false;
            } else {
                return true;
            }
        }
    };
    /**
     * Created without a Looper argument, so it posts to the thread that built the adapter; the
     * vote and download callbacks use it to reach that thread before touching views.
     */
    Handler handler = new Handler();
    /**
     * Told of a mode switch picked in the header's radio group; checkChange calls it only when the
     * mode actually changes.
     */
    private PxListTypeChangeListener pxListTypeChangeListener;//px列表类型改变监听器

    /**
     * Rebinds all rows only when the state really changes, so repeated calls with the same state
     * cost nothing.
     */
    public void setLastPositionShowState(int lastPositionShowState) {
        if(this.lastPositionShowState != lastPositionShowState){
            this.lastPositionShowState = lastPositionShowState;
            notifyDataSetChanged();
        }

    }

    /**
     * The same Builder is reused, so head_options also carries the memory and disk caching,
     * RGB_565 config and ImageScaleType.NONE set for options, plus the rounded displayer.
     */
    public RecyclerPxAdapter(Activity activity) {
        this.mContext = activity;

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        options = builder.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE).build();
        head_options = builder.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(8)).build();

        calculateBannerHeightAndDatuItemSize();

    }

    /**
     * Example: on a screen 1080 px wide the banner is 1080 x 400; on a 720 px screen it is 720 x
     * 288000/1080 = 266 px high because of integer division. If dip2px turns 24 dp into 72 px, a
     * large-picture row is 1080 - 72 = 1008 px wide.
     */
    private void calculateBannerHeightAndDatuItemSize() {
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;

        bannerWidth = screenWidth;
        // Multiplying before dividing keeps integer precision; dividing first would give 0 for any
        // width below 1080.
        bannerHeight = bannerWidth * 400 / 1080;//按1080:400的比例计算

        datuItemHeight = Utils.dip2px(mContext, 200);//200dp
        datuItemWidth = bannerWidth - Utils.dip2px(mContext, 24);

        // Ranking face images are square, so one dp value sets both width and height.
        rankItemWidth = rankItemHeight = Utils.dip2px(mContext,52);//52dp

    }

    /**
     * The bean must not be null: getMyvote_count is called on it before getBanners does its own
     * null check. A later banner bind also needs mBanners, which only a non-null bean creates.
     */
    public void setList(PxListBean bean, List<PxWork> workList,int type) {
        this.bean = bean;
        DebugUtils.error("px oufa adapter myvotenum :" + bean.getMyvote_count());
        this.workList = workList;
        this.type = type;

        getBanners(bean);
        // A full refresh is needed because the mode can change every row's view type, not only its
        // data.
        notifyDataSetChanged();
    }

    //复制px的列表信息
    private PxListBean getNewPxListBean(PxListBean bean){
        PxListBean newbean = new PxListBean();
        newbean.setPid(bean.getPid());
        newbean.setCcid(bean.getCcid());
        newbean.setCreat_at(bean.getCreat_at());
        newbean.setHome_banner(bean.getHome_banner());
        newbean.setHome_max_vote(bean.getHome_max_vote());
        newbean.setHome_status(bean.getHome_status());
        newbean.setHome_url_postfix(bean.getHome_url_postfix());
        newbean.setHome_vote_end_time(bean.getHome_vote_end_time());
        newbean.setHome_vote_oidss(bean.getHome_vote_oidss());
        newbean.setHome_vote_start_time(bean.getHome_vote_start_time());
        newbean.setHome_vote_type(bean.getHome_vote_type());
        newbean.setHome_winner_content(bean.getHome_winner_content());
        newbean.setModify_at(bean.getModify_at());
        newbean.setTitle(bean.getTitle());
        newbean.setTopoid(bean.getTopoid());
        newbean.setRealname(bean.getRealname());
        newbean.setOrgname(bean.getOrgname());
        newbean.setFaceimg(bean.getFaceimg());
        newbean.setCollected(bean.getCollected());
        newbean.setReceipted(bean.getReceipted());
        newbean.setCreat_at_txt(bean.getCreat_at_txt());
        newbean.setModify_at_txt(bean.getModify_at_txt());
        newbean.setAccess(bean.getAccess());
        newbean.setContent(bean.getContent());
        newbean.setHome_vote_start_time_txt(bean.getHome_vote_start_time_txt());
        newbean.setHome_vote_end_time_txt(bean.getHome_vote_end_time_txt());
        newbean.setPxwork_recommendtotal(bean.getPxwork_recommendtotal());
        newbean.setPxwork_votetotal(bean.getPxwork_votetotal());
        newbean.setPxwork_viewtotal(bean.getPxwork_viewtotal());
        newbean.setPxwork_total(bean.getPxwork_total());
        newbean.setMyvote_count(bean.getMyvote_count());

        return  newbean;
    }

    /**
     * Replaces the banner list with a fresh one-element list each time; with a null bean the
     * previous list is kept.
     */
    private void getBanners(PxListBean bean) {
        if (bean != null) {
            mBanners = new ArrayList<>();
            String home_banner = bean.getHome_banner();
            mBanners.add(home_banner);
        }
    }

    /**
     *
     * @param rawUrl
     * @param width
     * @param height
     * @return   返回指定的宽高的裁剪
     */
        private String getImgUrlBySpecialScale(String rawUrl,int width,int height){
            if(TextUtils.isEmpty(rawUrl)){
                return "";
            }

            return rawUrl + "?imageView2/1/w/" + width + "/h/" + height;
        }


        /**
         * Appends a thumbnail suffix with only a width; for example width 1080 gives rawUrl +
         * "?imageMogr2/thumbnail/1080x/interlace1". An empty or null URL returns "", which
         * adjustThumbPicSize treats as "no picture".
         */
        private String getItemThumbPicFixedWidth(String rawUrl,int width){
            if(TextUtils.isEmpty(rawUrl)){
                return "";
            }
            return rawUrl + "?imageMogr2/thumbnail/" + width + "x/interlace1";

        }



        /**
         * itemView创建
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each view type from getItemViewType has its own layout and holder; an unknown value
            // throws rather than return a holder that a later cast in onBindViewHolder would
            // reject.
            switch (viewType) {
                case TYPE_BANNER:
                    View view = inflate(parent, R.layout.layout_viewpager_px_banner);
                    return new ViewPagerHolder(view);
                case TYPE_HEADERINFO:
                    View view2 = inflate(parent, R.layout.layout_px_headerinfo);
                    return new HeaderInfoHolder(view2);
                case TYPE_WORKITEM_PIC:
                    View view3 = inflate(parent, R.layout.layout_px_workitem_pic);
                    return new WorkItemPic(view3);
                case TYPE_WORKITEM_VIDEO:
                    View view4 = inflate(parent, R.layout.layout_px_workitem_video);
                    return new WorkItemVideo(view4);
                case TYPE_WORKITEM_AUDIO:
                    View view5 = inflate(parent, R.layout.layout_px_workitem_audio);
                    return new WorkItemAudio(view5);
                case TYPE_WORKITEM_OFFICE:
                    View view6 = inflate(parent, R.layout.layout_px_workitem_office);
                    return new WorkItemOffice(view6);
                case TYPE_WORKITEM_OTHER:
                    View view7 = inflate(parent, R.layout.layout_px_workitem_other);
                    return new WorkItemOther(view7);
                case TYPE_WORKITEM_RANKANDRENQI:
                    View view8 = inflate(parent, R.layout.layout_px_workitem_rankandrenqi);
                    return new WorkItemRankAndRenQI(view8);
                default:
                    throw new IllegalArgumentException("WRONG TYPE");
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The type is worked out again from the holder's layout position, not the position
            // argument, and the holder is then cast to the class onCreateViewHolder made for that
            // type.
            int itemType = getItemViewType(holder.getLayoutPosition());
            switch (itemType) {
                case TYPE_BANNER:
                    onBindBannerHolder((ViewPagerHolder) holder);
                    break;
                case TYPE_HEADERINFO:
                    onBindHeaderInfoHolder((HeaderInfoHolder) holder);
                    break;
                case TYPE_WORKITEM_PIC:
                    onBindWorkItemPicHolder((WorkItemPic) holder);
                    break;
                case TYPE_WORKITEM_VIDEO:
                    onBindWorkItemVideoHolder((WorkItemVideo)holder);
                    break;
                case TYPE_WORKITEM_AUDIO:

                    break;
                case TYPE_WORKITEM_OFFICE:

                    break;
                case TYPE_WORKITEM_OTHER:
                    onBindWorkItemOtherHolder((WorkItemOther)holder);
                    break;
                case TYPE_WORKITEM_RANKANDRENQI:
                    onBindRankAndRenqiHolder((WorkItemRankAndRenQI)holder);
                    break;

            }
        }

        /**
         * Gives a large-picture URL cropped to the row size worked out in
         * calculateBannerHeightAndDatuItemSize.
         */
        private String getDatuThumbPicUrl(String rawUrl) {

            return getImgUrlBySpecialScale(rawUrl,datuItemWidth,datuItemHeight);

        }

        /**
         * Fills the shared text and vote views first, then loads the file's thumbnail; a tap
         * counts a view and downloads or opens the file.
         */
        private void onBindWorkItemOtherHolder(WorkItemOther holder) {
            onBindBasicHolder(holder);
            // Positions 0 and 1 never get this view type, so the lookup returns an entry here as
            // long as workList is set.
            final PxWork indexPxWork = getPxWorkByAbsolutePosition(holder.getLayoutPosition());
            String thumbPic = indexPxWork.getMythumb();
            DebugUtils.error("px other type thumbpic :" + thumbPic);
            adjustThumbPicSize(holder.ivOther,thumbPic);
            holder.ivOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击浏览数自增1
                    addViewNum(indexPxWork,holder.tvViewedNum);
                    ivOtherClick(holder.ivOther,indexPxWork);

                }
            });
        }

        /**
         * The tapped view is passed on so the open/download popup can be placed relative to it.
         */
        private void ivOtherClick(View view,PxWork pxWork) {
            downloadOrOpenFile(view, pxWork);
        }

        /**
         * Binds a row of the ranking or popularity list. Unlike the other entry rows it shows the
         * server's rank text and a small face image, and it does not go through onBindBasicHolder,
         * so it has no footer, share button or description.
         */
        private void onBindRankAndRenqiHolder(WorkItemRankAndRenQI holder) {
            int absoluteIndex = holder.getLayoutPosition();
            final PxWork indexPxWork = getPxWorkByAbsolutePosition(absoluteIndex);

            if (indexPxWork != null) {
                String ranknumb = indexPxWork.getRank();
                String faceImg = getImgUrlBySpecialScale(indexPxWork.getMythumb(), rankItemWidth, rankItemHeight);
                DebugUtils.error("px rankandrenqi faceimg :" + faceImg);
                // getSortid, getTitle1 and getTitle2 are trimmed without a null check, so the
                // entry must carry all three; numb always ends in "号", so it is never empty below.
                String numb = indexPxWork.getSortid().trim() + "号";
                String name = indexPxWork.getTitle1().trim();
                String orgname = indexPxWork.getTitle2().trim();
                String votedNum = indexPxWork.getVote();
                String viewedNum = indexPxWork.getView();
                String votedByMeStatus = indexPxWork.getVoted();

                // Rows alternate from the first entry: position 2 is white, 3 gray, 4 white, and
                // so on. Both branches set a color, so a recycled row never keeps a stale one.
                if (absoluteIndex > 1) {
                    if (absoluteIndex % 2 == 0) {
                        holder.parentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else {
                        holder.parentLayout.setBackgroundColor(Color.parseColor("#E5E5E5"));
                    }
                }

                if (!TextUtils.isEmpty(ranknumb)) {
                    holder.tvRankNum.setText(ranknumb);
                } else {
                    holder.tvRankNum.setText("");
                }
                if (!TextUtils.isEmpty(numb)) {
                    holder.tvTitle1.setText(numb);
                } else {
                    holder.tvTitle1.setText("");
                }
                if (!TextUtils.isEmpty(name)) {
                    holder.tvTitle2.setText(name);
                } else {
                    holder.tvTitle2.setText("");
                }
                if (!TextUtils.isEmpty(orgname)) {
                    holder.tvTitle3.setText(orgname);
                } else {
                    holder.tvTitle3.setText("");
                }

                if (!TextUtils.isEmpty(votedNum)) {
                    holder.tvVotedNum.setText(votedNum);
                } else {
                    holder.tvVotedNum.setText("");
                }
                if (!TextUtils.isEmpty(viewedNum)) {
                    holder.tvViewedNum.setText(viewedNum);
                } else {
                    holder.tvViewedNum.setText("");
                }

                // getImgUrlBySpecialScale returns "" for a missing thumbnail, which loads the
                // bundled default head icon instead.
                if (TextUtils.isEmpty(faceImg)) {
                    //如果图片是空，放一张默认图片
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.head_default_icon, holder.ivFaceImg);
                } else {
                    ImageLoader.getInstance().displayImage(faceImg, holder.ivFaceImg, head_options);
                }

                //是否投票过的投票状态初始化
                holder.ivVote.setImageResource(R.drawable.vote_unvote);
                if (!TextUtils.isEmpty(votedByMeStatus)) {
                    if(votedByMeStatus.equals("1")){
                        holder.ivVote.setImageResource(R.drawable.vote_vote);
                    }
                }

                //投票点击事件
              itemVoteClick(holder.ivVote, absoluteIndex, bean.getPid(), indexPxWork.getWid());
                //itemClick
               parentItemClick(holder.parentLayout, absoluteIndex, getDaTuItemViewType(absoluteIndex), bean, indexPxWork);

            }
        }

        /**
         * 列表元素点击事件
         *
         * @param parentLayout
         * @param position
         */
        private void parentItemClick(RelativeLayout parentLayout, final int position, final int daTuItemViewType, final PxListBean bean, final PxWork indexPxWork) {
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(position, daTuItemViewType, bean, indexPxWork);
                    }
                }
            });
        }

        /**
         * Turns an adapter position into a two-digit rank counted from the first entry: position 2
         * gives "01", position 11 gives "10", position 12 gives "11". Positions 0 and 1 give "".
         */
        private String getRankNumbByAbsolutePosition(int position) {
            String rank = "";
            if (position > 1) {
                rank = position - 2 + 1 + "";
                if (Integer.parseInt(rank) < 10) {
                    rank = "0" + (Integer.parseInt(rank));
                }
            }
            return rank;
        }

        /**
         * Same flow as the picture row, but a tap counts a view and then plays the entry's media.
         */
        private void onBindWorkItemVideoHolder(WorkItemVideo holder) {
            onBindBasicHolder(holder);
            final PxWork indexPxWork = getPxWorkByAbsolutePosition(holder.getLayoutPosition());
            String thumbPic = indexPxWork.getMythumb();
            adjustThumbPicSize(holder.ivVideo,thumbPic);
            holder.ivVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击浏览数自增1
                    addViewNum(indexPxWork,holder.tvViewedNum);
                    ivVideoClick(indexPxWork);
                }
            });
        }

        /**
         * With a network connection the media URL goes to SimpleVideoPlayer. Offline, a locally
         * saved copy is opened with an outside app and the method returns; with no local copy the
         * player is still started with the remote URL.
         */
        private void ivVideoClick(PxWork indexPxWork) {
            Bundle bundle = new Bundle();
            VideoBean vedio = new VideoBean();
            vedio.setMedia(indexPxWork.getMedia());
            bundle.putSerializable("videoBean", vedio);
            bundle.putBoolean("class_video", false);

            if (NetworkUtils.hasNetWork(mContext)) {
                bundle.putBoolean("localvideo", false);
                bundle.putString("videopath", vedio.getMedia());
            } else {
                // 如果文件存在，直接打开
                if (XwgUtils.isFileExistExt(mContext, indexPxWork.getMedia(), indexPxWork.getExt(), indexPxWork.getTitle(), 3)) {
                    XwgUtils.openFileExtName3(mContext, indexPxWork.getMedia(), indexPxWork.getExt(), indexPxWork.getTitle(), 3);
                    return;
                }
            }
            DebugUtils.error("asenvideo \\ videopath : " + vedio.getMedia());
            // The VideoBean holding only the media URL is what the player receives, under its
            // KEY_VEDIOBEAN key.
            Intent intent = new Intent();
            intent.setClass(mContext, SimpleVideoPlayer.class);
            intent.putExtra(SimpleVideoPlayer.KEY_VEDIOBEAN, vedio);
            mContext.startActivity(intent);
        }

        /**
         * With a picture, the width is fixed to the row width and the height wraps;
         * adjustViewBounds then lets the height follow the image's aspect ratio. Without one, a
         * fixed 200 dp box holds the default drawable. The thumbnail is requested at the full
         * banner width, which is the screen width.
         */
        private void adjustThumbPicSize(ImageView imageView, String rawUrl){
            String itemThumbUrl = getItemThumbPicFixedWidth(rawUrl,bannerWidth);
            DebugUtils.error("px  rawUrl , qiniuopetion url :" + rawUrl + ", " + itemThumbUrl);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            if(TextUtils.isEmpty(itemThumbUrl)){
                lp.width = datuItemWidth;
                lp.height = datuItemHeight;
            }else {
                lp.width = datuItemWidth;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            imageView.setLayoutParams(lp);
            imageView.setAdjustViewBounds(true);
            if(TextUtils.isEmpty(itemThumbUrl)){
                //如果图片是空，放一张默认图片
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.picasso_pic_default2, imageView);
            }else {
                ImageLoader.getInstance().displayImage(itemThumbUrl,imageView, options);
            }
        }

        /**
         * @param imageView
         * @param rawUrl
         */
        private void adjustBannerPicSize(ImageView imageView, String rawUrl){
            DebugUtils.error("px  rawUrl , qiniuopetion url :" + rawUrl);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            if(TextUtils.isEmpty(rawUrl)){
                lp.width = bannerWidth;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }else {
                lp.width = bannerWidth;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            imageView.setLayoutParams(lp);
            if(TextUtils.isEmpty(rawUrl)){
                //如果图片是空，放一张默认图片
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.compaign_banner_default, imageView);
            }else {
                ImageLoader.getInstance().displayImage(rawUrl,imageView, options);
            }
        }

        /**
         * Fills the shared views, loads the picture thumbnail sized to the row, and on tap counts
         * a view and opens the full media URL.
         */
        private void onBindWorkItemPicHolder(WorkItemPic holder) {
            onBindBasicHolder(holder);
            final PxWork indexPxWork = getPxWorkByAbsolutePosition(holder.getLayoutPosition());
            String thumbPic = indexPxWork.getMythumb();
            adjustThumbPicSize(holder.ivPic,thumbPic);
            holder.ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //点击浏览数自增1
                    addViewNum(indexPxWork,holder.tvViewedNum);
                    ivPicClick(indexPxWork);
                }
            });
        }

        /**
         * The image viewer gets a one-element list with the entry's full media URL, starts at
         * index 0, and is tagged as coming from "notice".
         */
        private void ivPicClick(PxWork indexPxWork) {
            //图片位置 从0开始编号
            ArrayList<String> list = new ArrayList<>();
            list.add(indexPxWork.getMedia());
            Intent intent = new Intent(mContext, ViewImageActivity.class);
            intent.putStringArrayListExtra("select_image", list);
            intent.putExtra("position", 0);
            intent.putExtra("from", "notice");
            mContext.startActivity(intent);
        }

        /**
         * Confirming finishes the host activity; nothing here stops a download already running.
         */
        private void showExitDialog() {
            new CommonDialog.Builder(mContext).setContent("正在下载文件，确定退出?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.finish();
                }
            }).create().show();
        }

        /**
         * File-existence is checked with the same arguments and the final 3 that are later used to
         * open the file; an existing file offers open or re-download, a missing one starts a
         * download. A null entry does nothing.
         */
        private void downloadOrOpenFile(View v, PxWork indexPxWork) {
            if (indexPxWork != null) {
                if (XwgUtils.isFileExistExt(mContext, indexPxWork.getMedia(), indexPxWork.getExt(), indexPxWork.getTitle(), 3))
                    showOpenDownloadDialog(v, indexPxWork);
                else
                    downloadPxFile(indexPxWork);
            }
        }

        /**
         * 显示打开/下载文件的dialog
         */
        private void showOpenDownloadDialog(View v, PxWork indexPxWork) {
            // The "open" choice opens the saved copy; the no-argument "download" choice downloads
            // it again; the URL variant of downloadClick does nothing here.
            PopupWindowUtil.getInstance().initOpenDownloadCenterView(mContext, v, new OpenDownloadListenter() {
                @Override
                public void openClick() {
                    XwgUtils.openFileExtName3(mContext, indexPxWork.getMedia(), indexPxWork.getExt(), indexPxWork.getTitle(), 3);
                }

                @Override
                public void downloadClick(){
                    downloadPxFile(indexPxWork);

                }

                @Override
                public void downloadClick(String url) {

                }
            }, "是否确定打开该文件?");
        }

        /**
         * The checks run in order: no network shows a toast and stops; no storage write permission
         * asks for it and stops, so the user has to tap again once it is granted. Only after both
         * checks does the loading dialog appear and the download start.
         */
        private void downloadPxFile(PxWork indexPxWork) {
            if (!NetworkUtils.hasNetWork(mContext)) {
                Utils.showToast(mContext, "网络连接失败，请检查您的网络设置");
                return;
            }
            // 检查是否有权限
            if (!PermissionUtils.isGranted(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 请求权限
                XwgUtils.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            } else {
                loaddingDialog = new LoadingDialog(mContext);
                loaddingDialog.loading("下载中，请稍候");
                loaddingDialog.mDialog.setOnKeyListener(keylistener);
                // The adapter passes itself as the callback, so the download result comes back
                // through the downloadSuccess and downloadFailed methods at the end of this class.
                DownloadFileManager.getInstance().downLoadResFile(mContext, indexPxWork.getMedia(), "", indexPxWork.getExt(),indexPxWork.getTitle(), true, this);

            }
        }

        /**
         * 初始化头部信息
         *
         * @param holder
         */
        private void onBindHeaderInfoHolder(HeaderInfoHolder holder) {

            // Each field is written only when it is non-empty, so a recycled header keeps its old
            // text for an empty field. The radio group listener is attached even when bean is
            // null.
            if (bean != null) {
                String pxwork_total = bean.getPxwork_total();
                String pxwork_votetotal = bean.getPxwork_votetotal();
                String pxwork_viewtotal = bean.getPxwork_viewtotal();
                String home_vote_end_time = bean.getHome_vote_end_time();
                String myvote_count = bean.getMyvote_count();
                String home_max_vote = bean.getHome_max_vote();
                if (!TextUtils.isEmpty(pxwork_total)) {
                    holder.tv_work_total.setText(pxwork_total);
                }
                if (!TextUtils.isEmpty(pxwork_votetotal)) {
                    holder.tv_vote_total.setText(pxwork_votetotal);
                }
                if (!TextUtils.isEmpty(pxwork_viewtotal)) {
                    holder.tv_view_total.setText(pxwork_viewtotal);
                }
                if (!TextUtils.isEmpty(home_vote_end_time)) {
                    // The end time is stored in seconds and is turned into milliseconds for
                    // DateUtil; a non-numeric value throws NumberFormatException.
                    String endTime = "截止时间:" + DateUtil.showTimeSimpleFormatYmd(Long.parseLong(home_vote_end_time) * 1000);
                    holder.tv_endtime.setText(endTime);
                }
                if (!TextUtils.isEmpty(myvote_count)) {
                    String myVoteNum = "已投" + myvote_count + "票";
                    SpannableString spannableString = new SpannableString(myVoteNum);
                    // The red span covers just the count: for myvote_count "12" the text is
                    // "已投12票", and characters 2 up to 4 (the "12") turn red, since the prefix is
                    // two characters long.
                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), 2, myvote_count.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_hasvotenum.setText(spannableString);
                }
                if (!TextUtils.isEmpty(home_max_vote)) {
                    holder.tv_maxvotenum.setText("最多" + home_max_vote + "票");
                }

                // Puts the radio buttons in line with the current mode before the listener is
                // attached on the next line, so this restore does not fire a mode change.
                initRadioGroup(holder);
            }
            holder.rdGroup.setOnCheckedChangeListener(new MyOnCheckedChangedListener(holder));
        }

        /**
         * Maps each radio button id to its list mode; any other id is ignored.
         */
        class MyOnCheckedChangedListener implements  RadioGroup.OnCheckedChangeListener {
            private  HeaderInfoHolder holder;
            public MyOnCheckedChangedListener(HeaderInfoHolder holder){
                this.holder = holder;
            }
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                 if(i == R.id.rd_datu){
                    checkChange(holder,TYPE_WORKITEM_DATU);
                }else if(i == R.id.rd_rank){
                    checkChange(holder,TYPE_WORKITEM_RANK);
                }else if(i == R.id.rd_renqi){
                    checkChange(holder,TYPE_WORKITEM_RENQI);
                }
             }
        }

        /**
         * Acts only on a real change. It records the new mode, syncs all three radio buttons, and
         * tells the listener. It does not refresh rows itself; the rows change only after the next
         * setList or data refresh.
         */
        private void checkChange(HeaderInfoHolder holder, int ptype) {
            if (type != ptype) {
                type = ptype;

                initRadioGroup(holder);
                if (pxListTypeChangeListener != null) {
                    pxListTypeChangeListener.changeListType(ptype);
                }
            }
        }

        /**
         * Needs mBanners from setList; binding the banner before a non-null bean has been set
         * would throw.
         */
        private void onBindBannerHolder(ViewPagerHolder holder) {
            adjustBannerPicSize(holder.ivBanner,mBanners.get(0));
        }

        /**
         * Shared by the picture, video and other-file rows. Only the last row of the list may show
         * a footer: MORE shows load-more, END shows end, GONE hides both. Every other row hides
         * both views because holders are reused. Example: with 5 entries getItemCount is 7, so
         * only position 6 can show a footer.
         */
        private void onBindBasicHolder(WorkItemBasic holder) {
            int absolutePosition = holder.getLayoutPosition();
            if (absolutePosition > 1) {
                if (absolutePosition == getItemCount() - 1) {
                    if (lastPositionShowState == STATE_LASTPOSITION_MORE) {
                        holder.rlMore.setVisibility(View.VISIBLE);
                        holder.rlEnd.setVisibility(View.GONE);
                    }
                    if(lastPositionShowState == STATE_LASTPOSITION_END){
                        holder.rlEnd.setVisibility(View.VISIBLE);
                        holder.rlMore.setVisibility(View.GONE);
                    }
                    if(lastPositionShowState == STATE_LASTPOSITION_GONE){
                        holder.rlEnd.setVisibility(View.GONE);
                        holder.rlMore.setVisibility(View.GONE);
                    }
                } else {
                    holder.rlEnd.setVisibility(View.GONE);
                    holder.rlMore.setVisibility(View.GONE);
                }
            } else {
                holder.rlEnd.setVisibility(View.GONE);
                holder.rlMore.setVisibility(View.GONE);
            }

            // getSortid, getTitle1, getTitle2 and getTitle3 are trimmed without a null check, so
            // every entry reaching this row type must carry them; numb always ends in "号" and is
            // never empty.
            final PxWork indexPxWork = getPxWorkByAbsolutePosition(absolutePosition);

            final String numb = indexPxWork.getSortid().trim() + "号";
            final String name = indexPxWork.getTitle1().trim();
            final String orgname = indexPxWork.getTitle2().trim();
            final String title3 = indexPxWork.getTitle3().trim();
            final String votedNum = indexPxWork.getVote();
            final String viewedNum = indexPxWork.getView();

            if (!TextUtils.isEmpty(numb)) {
                holder.tvNumb.setText(numb);
            } else {
                holder.tvNumb.setText("");
            }
            if (!TextUtils.isEmpty(name)) {
                holder.tvName.setText(name);
            } else {
                holder.tvName.setText("");
            }
            if (!TextUtils.isEmpty(orgname)) {
                holder.tvOrgName.setText(orgname);
            } else {
                holder.tvOrgName.setText("");
            }
            if (!StringUtil.isEmpty(title3)) {
                holder.tvDescription.setText(title3);
            } else {
                holder.tvDescription.setText("");
            }

            if (!TextUtils.isEmpty(votedNum)) {
                holder.tvVotedNum.setText(votedNum);
            } else {
                holder.tvVotedNum.setText("");
            }
            if (!TextUtils.isEmpty(viewedNum)) {
                holder.tvViewedNum.setText(viewedNum);
            } else {
                holder.tvViewedNum.setText("");
            }

            //是否投票过的投票状态初始化
            initVoteView(holder.ivVote, indexPxWork);

            //分享点击事件
            shareClick(holder, absolutePosition, indexPxWork);

            //itemClick
            itemClick(holder, indexPxWork, bean, getItemViewType(absolutePosition), absolutePosition);

            //投票点击事件
            itemVoteClick(holder.ivVote,absolutePosition,bean.getPid(),indexPxWork.getWid());


        }

        /**
         * 列表元素投票按钮点击事件
         * @param ivVote
         * @param absPosition
         * @param wid
         */
        private void itemVoteClick(final ImageView ivVote,final int absPosition,final String pid,final String wid) {
                ivVote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.itemVoteClick(absPosition, pid, wid);
                        }
                    }
                });

        }

        /**
         * 列表元素点击事件
         *
         * @param holder
         * @param position
         */
        private void itemClick(WorkItemBasic holder, final PxWork indexPxWorkk, final PxListBean beann, final int itemViewType, final int position) {
            holder.parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(position, itemViewType, beann, indexPxWorkk);
                    }
                }
            });

        }

        //px作品查看数自增
        private void addViewNum(final PxWork indexPxWork, final TextView tvViewNum) {
            QGHttpRequest.getInstance().createPxView(mContext, XwgUtils.getUserUUID(mContext), indexPxWork.getWid(), indexPxWork.getTopoid(), weixin, new QGHttpHandler<StatusBean>(mContext,false) {

                @Override
                public void onGetDataSuccess(StatusBean dataBean) {
                    if (dataBean != null && dataBean.status == 1) {
                        String viewNum = indexPxWork.getView();
                        viewNum = TextUtils.isEmpty(viewNum) ? "0" : viewNum;
                        // Integer.parseInt throws on a non-numeric count, so the stored view value
                        // must be empty or a decimal integer.
                        indexPxWork.setView(String.valueOf(Integer.parseInt(viewNum) + 1));
                        indexPxWork.updateAll("wid = ?",indexPxWork.getWid());
                        tvViewNum.setText(indexPxWork.getView());

                        String viewTotal = bean.getPxwork_viewtotal();
                        viewTotal = TextUtils.isEmpty(viewTotal) ? "0" : viewTotal;
                        bean.setPxwork_viewtotal(String.valueOf(Integer.parseInt(viewTotal) + 1));
                        bean.updateAll("pid = ?",bean.getPid());//更新头部数据
                        notifyItemChanged(1);

                    }
                }

                @Override
                public void onNetWorkFailure() {
                }

                @Override
                public void onNetWorkTimeOut() {
                }
            });

        }

        /**
         * px 的vote图标状态初始化设置
         *
         * @param ivVote
         * @param indexPxWork
         */
        private void initVoteView(ImageView ivVote, PxWork indexPxWork) {
            if (!TextUtils.isEmpty(indexPxWork.getVoted()) && "1".equals(indexPxWork.getVoted())) {
                ivVote.setImageResource(R.drawable.vote_vote);
            } else {
                ivVote.setImageResource(R.drawable.vote_unvote);
            }
        }

        /**
         * Sharing is done by the host; the adapter only reports the position and the entry.
         */
        private void shareClick(WorkItemBasic holder, final int position, final PxWork indexPxWork) {
            holder.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.itemShareClick(position, indexPxWork);
                    }
                }
            });
        }

        /**
         * px的投票点击响应
         *
         * @param ivVote
         * @param tvViewedNum
         * @param indexPxWork
         */
        private void voteClick(final ImageView ivVote, final TextView tvViewedNum, final PxWork indexPxWork) {
            ivVote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (isVoteRequesting) {
                        DebugUtils.error("px vote requesting  ture");
                        Utils.showToast(mContext, "数据加载中,请稍候...");
                        return;
                    }
                    isVoteRequesting = true;
                    String voted = indexPxWork.getVoted();
                    final boolean needVote = (TextUtils.isEmpty(voted) || !voted.equals("1")) ? true : false;//先从数据判断是否已投票
                    QGHttpRequest.getInstance().setPxVote(mContext, XwgUtils.getUserUUID(mContext), indexPxWork.getWid(), indexPxWork.getTopoid(), needVote ? 1 : 0, weixin, new QGHttpHandler<StatusBean>(mContext,false) {

                        @Override
                        public void onGetDataSuccess(final StatusBean dataBean) {
                            if (dataBean != null && dataBean.getStatus() == 1) {
                                // The update is posted to the handler so the icon and counts
                                // change on the handler's thread, and the flag is cleared only
                                // after the update has run.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                    operateVoteSuccess(dataBean, indexPxWork, ivVote, tvViewedNum);
                                        isVoteRequesting = false;
                                    }
                                });

                            } else if (dataBean != null && !StringUtil.isEmpty(dataBean.getMessage())) {
                                Utils.showToast(mContext, dataBean.getMessage());
                            } else {
                                Utils.showToast(mContext, "投票失败");
                            }
                        }

                        @Override
                        public void onNetWorkFailure() {
                            isVoteRequesting = false;
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            isVoteRequesting = false;
                        }
                    });

                }
            });
        }

        /**
         * Takes status 1, status -10, or the repeated-action message as a success. It then flips
         * the entry's voted flag and adjusts its vote count by one, never going below 0. The
         * campaign's own count and total change only on status 1, and both objects are saved with
         * updateAll afterwards. Example: voted "1", vote "5", status 1 gives voted "0", vote "4",
         * and myvote_count and votetotal each down by one.
         */
        private void operateVoteSuccess(StatusBean dataBean, PxWork indexPxWork, ImageView ivVote, TextView tvViewedNum) {
            boolean isDifferntToNetDb = (dataBean.status == -10 ||
                    (!TextUtils.isEmpty(dataBean.message)  //提示信息为重复投票
                            && (dataBean.message.equals("您已经处理过相同的投票动作"))));
            DebugUtils.error("px isDifferntToNetDb :" + isDifferntToNetDb);
            //投票成功
            if (dataBean.status == 1 || isDifferntToNetDb) {
                //投票数和投票图标状态改变

                if (!TextUtils.isEmpty(indexPxWork.getVoted()) && "1".equals(indexPxWork.getVoted())) {
                    //取消投票
                    indexPxWork.setVoted("0");
                    // getVote, getMyvote_count and getPxwork_votetotal are parsed as integers, so
                    // each must hold a decimal number or this throws NumberFormatException.
                    if(Integer.parseInt(indexPxWork.getVote()) > 0){
                        indexPxWork.setVote(String.valueOf(Integer.parseInt(indexPxWork.getVote()) - 1));
                    }

                    if(dataBean.status == 1){
                        if(Integer.parseInt(bean.getMyvote_count()) > 0){
                            bean.setMyvote_count(String.valueOf(Integer.parseInt(bean.getMyvote_count()) - 1));
                        }
                        if(Integer.parseInt(bean.getPxwork_votetotal()) > 0){
                            bean.setPxwork_votetotal(String.valueOf(Integer.parseInt(bean.getPxwork_votetotal()) - 1));
                        }

                    }

                    ivVote.setImageResource(R.drawable.vote_unvote);
                } else {//投票
                    indexPxWork.setVoted("1");
                    indexPxWork.setVote(String.valueOf(Integer.parseInt(indexPxWork.getVote()) + 1));
                    if(dataBean.status == 1){
                        bean.setMyvote_count(String.valueOf(Integer.parseInt(bean.getMyvote_count()) + 1));
                        bean.setPxwork_votetotal(String.valueOf(Integer.parseInt(bean.getPxwork_votetotal()) + 1));
                    }

                    ivVote.setImageResource(R.drawable.vote_vote);

                }
                indexPxWork.updateAll("wid = ?",indexPxWork.getWid());
                bean.updateAll("pid = ?",bean.getPid());
            }
            else {
                //投票失败
                if (!TextUtils.isEmpty(dataBean.message)) {
                    Utils.showToast(mContext, dataBean.message);
                }
            }


        }

        /**
         * Sets each button explicitly instead of relying on the group's exclusivity, so exactly
         * one matches the mode; any other mode value leaves the buttons unchanged.
         */
        private void initRadioGroup(HeaderInfoHolder holder) {
            switch (type) {
                case TYPE_WORKITEM_DATU:
                    holder.rdDatu.setChecked(true);
                    holder.rdRank.setChecked(false);
                    holder.rdRenqi.setChecked(false);
                    break;
                case TYPE_WORKITEM_RANK:
                    holder.rdRank.setChecked(true);
                    holder.rdDatu.setChecked(false);
                    holder.rdRenqi.setChecked(false);
                    break;
                case TYPE_WORKITEM_RENQI:
                    holder.rdRenqi.setChecked(true);
                    holder.rdDatu.setChecked(false);
                    holder.rdRank.setChecked(false);
                    break;
            }
        }

        /**
         * item的数量为workList的数量+1（headerview)+1(banner)
         *
         * @return
         */
        @Override
        public int getItemCount() {
            // Example: a list of 5 entries gives 7 rows; a null list still gives the banner and
            // header rows, 2 in all.
            return workList != null ? 1 + 1 + workList.size() : 1 + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0 and 1 are fixed to the banner and header whatever the mode; entry rows
            // start at 2, and their list index is the position minus 2.
            if (position == 0) return TYPE_BANNER;
            if (position == 1) return TYPE_HEADERINFO;
            //workList的absolutePosition就是其getItemViewType的position - 2


            if(type == TYPE_WORKITEM_DATU){
                return getDaTuItemViewType(position);
            }else {
                return TYPE_WORKITEM_RANKANDRENQI;
            }
        }

        /**
         * Needs an entry at this position with a non-null file type: getPxWorkByAbsolutePosition
         * returns null for positions below 2 or for an empty list, and equals is called on the
         * file type directly.
         */
        private int getDaTuItemViewType(int position){
            PxWork pxWork = getPxWorkByAbsolutePosition(position);
            String filetype = pxWork.getFiletype();
            if(filetype.equals(FILETYPE_VIDEO))
                return TYPE_WORKITEM_VIDEO;
            else if(filetype.equals(FILETYPE_PIC))
                return TYPE_WORKITEM_PIC;
            else {
                return TYPE_WORKITEM_OTHER;
            }

        }

        /**
         * Example: position 2 gives workList.get(0) and position 6 gives get(4); positions 0 and
         * 1, a null list or an empty list give null. A position past the end still throws from
         * List.get.
         */
        public PxWork getPxWorkByAbsolutePosition(int position) {
            return (position >= 2 && workList != null && workList.size() > 0) ? workList.get(position - 2) : null;
        }

        /**
         * attachToRoot is false because RecyclerView attaches the row itself; the parent is still
         * passed so the layout's params come from it.
         */
        private View inflate(ViewGroup parent, int resId) {
            return LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
        }

        /**
         * 轮播图的itemview
         */
        static class ViewPagerHolder extends RecyclerView.ViewHolder {
            ImageView ivBanner;

            public ViewPagerHolder(View itemView) {
                super(itemView);
                ivBanner = (ImageView) itemView.findViewById(R.id.ivBanner);
            }
        }

        /**
         * 头部信息的itemview
         */
        static class HeaderInfoHolder extends RecyclerView.ViewHolder {
            TextView tv_work_total;
            TextView tv_vote_total;
            TextView tv_view_total;
            TextView tv_endtime;
            TextView tv_hasvotenum;
            TextView tv_maxvotenum;
            RadioGroup rdGroup;
            RadioButton rdDatu;
            RadioButton rdRank;
            RadioButton rdRenqi;

            public HeaderInfoHolder(View itemView) {
                super(itemView);
                tv_work_total = (TextView) itemView.findViewById(R.id.tv_px_work_total);
                tv_vote_total = (TextView) itemView.findViewById(R.id.tv_px_work_vote_total);
                tv_view_total = (TextView) itemView.findViewById(R.id.tv_px_work_view_total);
                tv_endtime = (TextView) itemView.findViewById(R.id.tv_end_time);
                tv_hasvotenum = (TextView) itemView.findViewById(R.id.tv_hasvotenum);
                tv_maxvotenum = (TextView) itemView.findViewById(R.id.tv_maxvotenum);
                rdGroup = (RadioGroup) itemView.findViewById(R.id.rd_group);
                rdDatu = (RadioButton) itemView.findViewById(R.id.rd_datu);
                rdRank = (RadioButton) itemView.findViewById(R.id.rd_rank);
                rdRenqi = (RadioButton) itemView.findViewById(R.id.rd_renqi);

            }
        }

        /**
         * Workitem通用部分的itemview
         */
        static class WorkItemBasic extends RecyclerView.ViewHolder {
            TextView tvNumb;//编号
            TextView tvName;//姓名
            TextView tvOrgName;//机构
            TextView tvDescription;//简历
            TextView tvVotedNum;//投票数
            TextView tvViewedNum;//浏览数
            ImageView ivShare;
            ImageView ivVote;
            View parentView;
            RelativeLayout rlEnd;
            RelativeLayout rlMore;

            public WorkItemBasic(View itemView) {
                super(itemView);
                tvNumb = (TextView) itemView.findViewById(R.id.tv_numb);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvOrgName = (TextView) itemView.findViewById(R.id.tv_orgname);
                tvDescription = (TextView) itemView.findViewById(R.id.description);
                tvVotedNum = (TextView) itemView.findViewById(R.id.tv_votednumb);
                tvViewedNum = (TextView) itemView.findViewById(R.id.tv_viewednumb);
                ivShare = (ImageView) itemView.findViewById(R.id.iv_share);
                ivVote = (ImageView) itemView.findViewById(R.id.iv_vote);
                rlEnd = (RelativeLayout) itemView.findViewById(R.id.rl_show_end);
                rlMore = (RelativeLayout) itemView.findViewById(R.id.rl_show_loadmore);
                parentView = itemView.findViewById(R.id.layout_parent);

            }
        }

        /**
         * Row holder for the ranking and popularity modes; parentLayout gets the alternating
         * background and the row click.
         */
        static class WorkItemRankAndRenQI extends RecyclerView.ViewHolder {
            TextView tvRankNum;
            TextView tvTitle1;
            TextView tvTitle2;
            TextView tvTitle3;
            TextView tvVotedNum;//投票数
            TextView tvViewedNum;//浏览数
            ImageView ivFaceImg;
            ImageView ivVote;
            RelativeLayout parentLayout;

            public WorkItemRankAndRenQI(View itemView) {
                super(itemView);
                tvRankNum = (TextView) itemView.findViewById(R.id.tv_ranknumb);
                tvTitle1 = (TextView) itemView.findViewById(R.id.title1);
                tvTitle2 = (TextView) itemView.findViewById(R.id.title2);
                tvTitle3 = (TextView) itemView.findViewById(R.id.title3);
                tvVotedNum = (TextView) itemView.findViewById(R.id.tv_votednumb);
                tvViewedNum = (TextView) itemView.findViewById(R.id.tv_viewednumb);
                ivFaceImg = (ImageView) itemView.findViewById(R.id.faceimg);
                ivVote = (ImageView) itemView.findViewById(R.id.vote);
                parentLayout = (RelativeLayout) itemView.findViewById(R.id.layout_item);

            }
        }

        /**
         * TYPE_WORKITEM_AUDIO itemview
         */
        static class WorkItemAudio extends WorkItemBasic {
            ImageView ivAudio;

            public WorkItemAudio(View itemView) {
                super(itemView);
                ivAudio = (ImageView) itemView.findViewById(R.id.px_workitem_audio);
            }
        }

        /**
         * TYPE_WORKITEM_OFFICE viewholder
         */
        static class WorkItemOffice extends WorkItemBasic {
            ImageView ivOffice;

            public WorkItemOffice(View itemView) {
                super(itemView);
                ivOffice = (ImageView) itemView.findViewById(R.id.px_workitem_office);
            }
        }

        /**
         * TYPE_WORKITEM_OTHER viewholder
         */
        static class WorkItemOther extends WorkItemBasic {
            ImageView ivOther;

            public WorkItemOther(View itemView) {
                super(itemView);
                ivOther = (ImageView) itemView.findViewById(R.id.px_workitem_other);
            }
        }

        /**
         * TYPE_WORKITEM_PIC viewholder
         */
        static class WorkItemPic extends WorkItemBasic {
            ImageView ivPic;

            public WorkItemPic(View itemView) {
                super(itemView);
                ivPic = (ImageView) itemView.findViewById(R.id.px_workitem_pic);
            }
        }

        /**
         * TYPE_WORKITEM_VIDEO viewholder
         */
        static class WorkItemVideo extends WorkItemBasic {
            ImageView ivVideo;

            public WorkItemVideo(View itemView) {
                super(itemView);
                ivVideo = (ImageView) itemView.findViewById(R.id.px_workitem_video);
            }
        }

        /**
         * Null-safe because download callbacks can arrive when no dialog was created in this
         * adapter.
         */
        private void dismissDialog() {
            if (loaddingDialog != null) {
                loaddingDialog.dismissDialog();
            }
        }
        @Override
        public void downloadSuccess(final String url,final String http) {
            dismissDialog();
            handler.post(new Runnable() {

                @Override
                public void run() {

                    if (XwgUtils.isFileExistExt(mContext, url, http, bean.getTitle(), 3))
                        XwgUtils.openFileExtName3(mContext, url, http, bean.getTitle(), 3);
                }
            });
        }

        /* 下载文件失败时回调 */
        @Override
        public void downloadFailed(String url,int errorCode) {
            dismissDialog();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    Utils.showToast(mContext, "下载失败，请重试");
                }
            });
        }

        @Override
        public void downloadProgress(String url,int progress,String title) {

        }

        @Override
        public void downloadSuccess(final String url, final String http, String fileName) {
            dismissDialog();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (XwgUtils.isFileExistExt(mContext, url, http, fileName, 3))
                        XwgUtils.openFileExtName3(mContext, url, http, fileName, 3);
                }
            });

        }
        @Override
        public void downloadSuccess(String url, boolean flag) {
            dismissDialog();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (XwgUtils.isFileExistExt(mContext, url, url, bean.getTitle(), 3))
                        XwgUtils.openFileExtName3(mContext, url, url, bean.getTitle(), 3);
                }
            });
        }

        @Override
        public void downloadSuccess(String url) {
            dismissDialog();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (XwgUtils.isFileExistExt(mContext, url, url, bean.getTitle(), 3))
                        XwgUtils.openFileExtName3(mContext, url, url, bean.getTitle(), 3);
                }
            });
        }

        @Override
        public void downloadFailed(String url, int errorCode, boolean flag) {
            dismissDialog();
        }
    public void setPxListTypeChangeListener(PxListTypeChangeListener listener) {
        this.pxListTypeChangeListener = listener;
    }

    /**
     * Implemented by the host to reload or re-filter the list when the header's mode buttons
     * change; it gets TYPE_WORKITEM_DATU, TYPE_WORKITEM_RANK or TYPE_WORKITEM_RENQI.
     */
    interface PxListTypeChangeListener {
        void changeListType(int type);
    }

    /**
     * Read at tap time by every row click handler; while it is null, row, vote and share taps do
     * nothing.
     */
    private PxWorkItemClickListener itemClickListener;

    /**
     * Host callbacks for row taps (with the row's view type, campaign bean and entry), vote taps
     * (campaign pid and entry wid) and share taps; positions are adapter positions, so the list
     * index is the position minus 2.
     */
    interface PxWorkItemClickListener{
        void itemClick(int position,int workItemType,PxListBean bean,PxWork indexPxWork);
        void itemVoteClick(int absPosition, String pid, String wid);
        void itemShareClick(int position, PxWork indexPxWork);

    }

        public void setPxWorkItemClickListener(PxWorkItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
