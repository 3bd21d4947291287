/*
 * Binds a list of campaign works to list rows and handles every tap on them. Each row shows the
 * author, time, title, capped view and comment counts, a vote or recommend counter, and an
 * attachment area. That area uses one of nine fixed tile layouts sized from the screen width for
 * one to nine attachments, or a four-column RecyclerView for more. Taps open the detail screen, an
 * image viewer, a video player or a download-or-open flow, and the praise area sends a vote or,
 * for teachers, a recommend toggle. Downloads share one loading dialog and three download_*
 * fields, and their results are posted to a Handler before a file is opened.
 */
package com.selvinia.cc.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CompainWorkAttach;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.bean.sql.CompainWork;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.chat.microvideo.SimpleVideoPlayer;
import com.selvinia.cc.ui.compaign.CompaignFileAttachRecyleAdapter;
import com.selvinia.cc.ui.compaign.CompainWorkDetailActivity;
import com.selvinia.cc.ui.compaign.GridItemDivider;
import com.selvinia.cc.ui.listener.OpenDownloadListenter;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.ShowImageViewActivity;
import com.selvinia.cc.ui.observer.CompainWorkManagerSubject;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.ResourceUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as both the list adapter and a listener for two download APIs; each success or failure
 * callback closes the loading dialog and posts its follow-up work to handler.
 */
public class CompainWorkAdapter extends BaseAdapter implements ResourceUtil.DownloadFileListener, DownloadFileManager.DownloadFileListener {

    /**
     * Kept as an Activity rather than a plain Context because rows start the detail screen for a
     * result and the exit dialog calls finish() on it.
     */
    Activity context;
    /**
     * The rows being shown; getCount, getView and the vote and recommend callbacks all index into
     * it by position. If it is replaced or reordered while a request is pending, the callback
     * updates whatever work then sits at that position.
     */
    List<CompainWork> activityList;
    /**
     * Pixel width of the default display, read once in the constructor. Every tile size in
     * showAlbumImage derives from it, so a later rotation does not change tile sizes.
     */
    private int screen_width;
    /**
     * Shared scratch value that each showAlbumImage case rewrites and getQiniuImageUrl reads back.
     * It therefore holds the size for the row bound most recently, and each case must set it
     * before calling showImageView.
     */
    private int sizeBig;// 图片控件显示大小
    private int separate_dp = 1;
    /**
     * The 1 dp gap between tiles, converted to pixels in the constructor; two-column layouts
     * subtract it once and three-column layouts subtract it twice before dividing.
     */
    private int separate_px;
    /**
     * Long side of a tile that spans two cells: the full screen width in the two- and
     * three-attachment layouts, and sizeBig * 2 + separate_px, two small tiles plus one gap, in
     * the five- to eight-attachment layouts.
     */
    private int sizeBigger;
    /**
     * Usable width of the RecyclerView grid, set by getColumnWidth.
     */
    int gv_maxWidth;
    int columnNum = 4;
    /**
     * Starting value only; the constructor's call to getColumnWidth replaces it, and the result is
     * handed to every CompaignFileAttachRecyleAdapter this adapter creates.
     */
    int columnWidth = 130;
    /**
     * Campaign the works belong to; it goes to the detail activity as an extra and its title
     * becomes the share title.
     */
    CompaignBean compaign;
    /**
     * At most one loading dialog is referenced at a time; dismissDialog closes it but leaves the
     * reference in place.
     */
    private LoadingDialog loaddingDialog;
    /**
     * Tile image options: one placeholder serves for loading, an empty URI and failure, and images
     * are cached in memory and on disk with EXIF orientation applied.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.album_loading)
            .showImageForEmptyUri(R.drawable.album_loading)
            .showImageOnFail(R.drawable.album_loading)
            .cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .build();
    //下载需要的参数
    private String download_url;
    /**
     * File extension of the latest download request, set by downloadOrOpenFile and
     * downloadWorkFile and read by downloadSuccess(String, boolean).
     */
    private String download_ext;
    /**
     * Title of the latest download request, used with download_ext to find and open the saved
     * file.
     */
    private String download_title;
    /**
     * Attached to the loading dialog during a download. Releasing the back key shows the exit
     * dialog and returns false, so the dialog's own key handling still runs; every other key event
     * returns true and counts as handled by this listener.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface arg0, int arg1, KeyEvent event) {
            if (arg1 == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                showExitDialog();
                return false;
            }
            return true;
        }
    };
    /**
     * Created on the constructing thread, which must have a Looper. Download callbacks post their
     * toasts and file opening here, so that work runs on that thread whichever thread reports the
     * result.
     */
    Handler handler = new Handler();

    /**
     * Order matters: separate_px is converted first, then getDisplayWidthHeight sets screen_width,
     * then getColumnWidth sets columnWidth. The list and campaign are stored as given.
     */
    public CompainWorkAdapter(Activity context, List<CompainWork> activityList, CompaignBean compaign) {
        this.context = context;
        this.activityList = activityList;
        this.compaign = compaign;
        separate_px = Utils.dip2px(context, separate_dp);
        getDisplayWidthHeight(context);
        getColumnWidth();
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged afterwards for the list
     * to redraw with the new data.
     */
    public void setDataList(List<CompainWork> activityList) {
        this.activityList = activityList;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows, so getView is not asked for a row
        // in either case.
        if (activityList != null && activityList.size() > 0) {
            return activityList.size();
        }
        return 0;
    }

    @Override
    public CompainWork getItem(int position) {
        // Returns null for a null or empty list; for a non-empty list an out-of-range position
        // throws from List.get.
        if (activityList != null && activityList.size() > 0) {
            return activityList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // View-holder reuse: a new row is inflated, its child views are looked up once and the
        // holder is stored as the row's tag; a recycled row gets its holder back from the tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_space_home, null);
            holder = new ViewHolder();

            // These lookups run only for a freshly inflated row. Bind code below must reset
            // anything it changes, because a recycled row keeps whatever the previous item set.
            holder.riv_icon = (ImageView) convertView.findViewById(R.id.riv_icon);
            holder.space_type = (ImageView) convertView.findViewById(R.id.space_type);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.orgname = (TextView) convertView.findViewById(R.id.orgname);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.start_time = (TextView) convertView.findViewById(R.id.start_time);
            holder.end_time = (TextView) convertView.findViewById(R.id.end_time);
            holder.address = (TextView) convertView.findViewById(R.id.tv_address);

            holder.video_surfaceview = (ImageView) convertView.findViewById(R.id.video_surfaceview);
            holder.video_view = (RelativeLayout) convertView.findViewById(R.id.video_view);
            holder.layout_blog = (RelativeLayout) convertView.findViewById(R.id.layout_blog);
            holder.blogIcon = (ImageView) convertView.findViewById(R.id.blog_icon);
            holder.blogContent = (TextView) convertView.findViewById(R.id.blog_content);

            // home_forward and home_praise are plain Views used as tap targets; the heart image
            // inside the praise area also serves as the in-flight flag for vote and recommend
            // requests.
            holder.home_forward = convertView.findViewById(R.id.home_forward);
            holder.home_praise = convertView.findViewById(R.id.home_praise);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.praiseCount);
            holder.vote_count = (TextView) convertView.findViewById(R.id.vote_count);
            holder.str_vote = (TextView) convertView.findViewById(R.id.str_vote);
            holder.views = (TextView) convertView.findViewById(R.id.views);
            holder.heart = (ImageView) convertView.findViewById(R.id.heart);
            holder.comment_total = (TextView) convertView.findViewById(R.id.comment_total);

            // dif_view wraps the attachment area; dif_one to dif_nine hold the one- to
            // nine-attachment layouts, and showAlbumImage makes at most one of them visible.
            holder.dif_view = convertView.findViewById(R.id.dif_view);
            holder.dif_one = convertView.findViewById(R.id.dif_one);
            holder.dif_two = convertView.findViewById(R.id.dif_two);
            holder.dif_three = convertView.findViewById(R.id.dif_three);
            holder.dif_four = convertView.findViewById(R.id.dif_four);
            holder.dif_five = convertView.findViewById(R.id.dif_five);
            holder.dif_six = convertView.findViewById(R.id.dif_six);
            holder.dif_seven = convertView.findViewById(R.id.dif_seven);
            holder.dif_eight = convertView.findViewById(R.id.dif_eight);
            holder.dif_nine = convertView.findViewById(R.id.dif_nine);

            // For each attachment count n from one to nine there are n tile views iv_* and n
            // matching play_* overlays that are shown on video tiles.
            holder.iv_one_only = (ImageView) convertView.findViewById(R.id.iv_one_only);
            holder.play_one = (ImageView) convertView.findViewById(R.id.play_one);

            holder.iv_two_one = (ImageView) convertView.findViewById(R.id.iv_two_one);
            holder.iv_two_two = (ImageView) convertView.findViewById(R.id.iv_two_two);

            holder.play_two_one = (ImageView) convertView.findViewById(R.id.play_two_one);
            holder.play_two_two = (ImageView) convertView.findViewById(R.id.play_two_two);

            holder.iv_three_one = (ImageView) convertView.findViewById(R.id.iv_three_one);
            holder.iv_three_two = (ImageView) convertView.findViewById(R.id.iv_three_two);
            holder.iv_three_three = (ImageView) convertView.findViewById(R.id.iv_three_three);

            holder.play_three_one = (ImageView) convertView.findViewById(R.id.play_three_one);
            holder.play_three_two = (ImageView) convertView.findViewById(R.id.play_three_two);
            holder.play_three_three = (ImageView) convertView.findViewById(R.id.play_three_three);

            holder.iv_four_one = (ImageView) convertView.findViewById(R.id.iv_four_one);
            holder.iv_four_two = (ImageView) convertView.findViewById(R.id.iv_four_two);
            holder.iv_four_three = (ImageView) convertView.findViewById(R.id.iv_four_three);
            holder.iv_four_four = (ImageView) convertView.findViewById(R.id.iv_four_four);

            holder.play_four_one = (ImageView) convertView.findViewById(R.id.play_four_one);
            holder.play_four_two = (ImageView) convertView.findViewById(R.id.play_four_two);
            holder.play_four_three = (ImageView) convertView.findViewById(R.id.play_four_three);
            holder.play_four_four = (ImageView) convertView.findViewById(R.id.play_four_four);

            holder.iv_five_one = (ImageView) convertView.findViewById(R.id.iv_five_one);
            holder.iv_five_two = (ImageView) convertView.findViewById(R.id.iv_five_two);
            holder.iv_five_three = (ImageView) convertView.findViewById(R.id.iv_five_three);
            holder.iv_five_four = (ImageView) convertView.findViewById(R.id.iv_five_four);
            holder.iv_five_five = (ImageView) convertView.findViewById(R.id.iv_five_five);

            holder.play_five_one = (ImageView) convertView.findViewById(R.id.play_five_one);
            holder.play_five_two = (ImageView) convertView.findViewById(R.id.play_five_two);
            holder.play_five_three = (ImageView) convertView.findViewById(R.id.play_five_three);
            holder.play_five_four = (ImageView) convertView.findViewById(R.id.play_five_four);
            holder.play_five_five = (ImageView) convertView.findViewById(R.id.play_five_five);

            holder.iv_six_one = (ImageView) convertView.findViewById(R.id.iv_six_one);
            holder.iv_six_two = (ImageView) convertView.findViewById(R.id.iv_six_two);
            holder.iv_six_three = (ImageView) convertView.findViewById(R.id.iv_six_three);
            holder.iv_six_four = (ImageView) convertView.findViewById(R.id.iv_six_four);
            holder.iv_six_five = (ImageView) convertView.findViewById(R.id.iv_six_five);
            holder.iv_six_six = (ImageView) convertView.findViewById(R.id.iv_six_six);

            holder.play_six_one = (ImageView) convertView.findViewById(R.id.play_six_one);
            holder.play_six_two = (ImageView) convertView.findViewById(R.id.play_six_two);
            holder.play_six_three = (ImageView) convertView.findViewById(R.id.play_six_three);
            holder.play_six_four = (ImageView) convertView.findViewById(R.id.play_six_four);
            holder.play_six_five = (ImageView) convertView.findViewById(R.id.play_six_five);
            holder.play_six_six = (ImageView) convertView.findViewById(R.id.play_six_six);

            holder.iv_seven_one = (ImageView) convertView.findViewById(R.id.iv_seven_one);
            holder.iv_seven_two = (ImageView) convertView.findViewById(R.id.iv_seven_two);
            holder.iv_seven_three = (ImageView) convertView.findViewById(R.id.iv_seven_three);
            holder.iv_seven_four = (ImageView) convertView.findViewById(R.id.iv_seven_four);
            holder.iv_seven_five = (ImageView) convertView.findViewById(R.id.iv_seven_five);
            holder.iv_seven_six = (ImageView) convertView.findViewById(R.id.iv_seven_six);
            holder.iv_seven_seven = (ImageView) convertView.findViewById(R.id.iv_seven_seven);

            holder.play_seven_one = (ImageView) convertView.findViewById(R.id.play_seven_one);
            holder.play_seven_two = (ImageView) convertView.findViewById(R.id.play_seven_two);
            holder.play_seven_three = (ImageView) convertView.findViewById(R.id.play_seven_three);
            holder.play_seven_four = (ImageView) convertView.findViewById(R.id.play_seven_four);
            holder.play_seven_five = (ImageView) convertView.findViewById(R.id.play_seven_five);
            holder.play_seven_six = (ImageView) convertView.findViewById(R.id.play_seven_six);
            holder.play_seven_seven = (ImageView) convertView.findViewById(R.id.play_seven_seven);

            holder.iv_eight_one = (ImageView) convertView.findViewById(R.id.iv_eight_one);
            holder.iv_eight_two = (ImageView) convertView.findViewById(R.id.iv_eight_two);
            holder.iv_eight_three = (ImageView) convertView.findViewById(R.id.iv_eight_three);
            holder.iv_eight_four = (ImageView) convertView.findViewById(R.id.iv_eight_four);
            holder.iv_eight_five = (ImageView) convertView.findViewById(R.id.iv_eight_five);
            holder.iv_eight_six = (ImageView) convertView.findViewById(R.id.iv_eight_six);
            holder.iv_eight_seven = (ImageView) convertView.findViewById(R.id.iv_eight_seven);
            holder.iv_eight_eight = (ImageView) convertView.findViewById(R.id.iv_eight_eight);

            holder.play_eight_one = (ImageView) convertView.findViewById(R.id.play_eight_one);
            holder.play_eight_two = (ImageView) convertView.findViewById(R.id.play_eight_two);
            holder.play_eight_three = (ImageView) convertView.findViewById(R.id.play_eight_three);
            holder.play_eight_four = (ImageView) convertView.findViewById(R.id.play_eight_four);
            holder.play_eight_five = (ImageView) convertView.findViewById(R.id.play_eight_five);
            holder.play_eight_six = (ImageView) convertView.findViewById(R.id.play_eight_six);
            holder.play_eight_seven = (ImageView) convertView.findViewById(R.id.play_eight_seven);
            holder.play_eight_eight = (ImageView) convertView.findViewById(R.id.play_eight_eight);

            holder.iv_nine_one = (ImageView) convertView.findViewById(R.id.iv_nine_one);
            holder.iv_nine_two = (ImageView) convertView.findViewById(R.id.iv_nine_two);
            holder.iv_nine_three = (ImageView) convertView.findViewById(R.id.iv_nine_three);
            holder.iv_nine_four = (ImageView) convertView.findViewById(R.id.iv_nine_four);
            holder.iv_nine_five = (ImageView) convertView.findViewById(R.id.iv_nine_five);
            holder.iv_nine_six = (ImageView) convertView.findViewById(R.id.iv_nine_six);
            holder.iv_nine_seven = (ImageView) convertView.findViewById(R.id.iv_nine_seven);
            holder.iv_nine_eight = (ImageView) convertView.findViewById(R.id.iv_nine_eight);
            holder.iv_nine_nine = (ImageView) convertView.findViewById(R.id.iv_nine_nine);

            holder.play_nine_one = (ImageView) convertView.findViewById(R.id.play_nine_one);
            holder.play_nine_two = (ImageView) convertView.findViewById(R.id.play_nine_two);
            holder.play_nine_three = (ImageView) convertView.findViewById(R.id.play_nine_three);
            holder.play_nine_four = (ImageView) convertView.findViewById(R.id.play_nine_four);
            holder.play_nine_five = (ImageView) convertView.findViewById(R.id.play_nine_five);
            holder.play_nine_six = (ImageView) convertView.findViewById(R.id.play_nine_six);
            holder.play_nine_seven = (ImageView) convertView.findViewById(R.id.play_nine_seven);
            holder.play_nine_eight = (ImageView) convertView.findViewById(R.id.play_nine_eight);
            holder.play_nine_nine = (ImageView) convertView.findViewById(R.id.play_nine_nine);

            // Grid used instead of the fixed layouts when a work has more than nine attachments.
            holder.recylerView = (RecyclerView) convertView.findViewById(R.id.recylerView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Read straight from the list rather than through getItem, so the position must lie within
        // the list.
        final CompainWork bean = activityList.get(position);

        // The avatar URL is built from the author's ccid at size 128 and shown with corner radius
        // 10 and the default head icon for the loading, empty and failed states. The options
        // object is built anew on every bind.
        ImageLoader.getInstance().displayImage(ImageUtil.getQiniuHeadUrl(bean.getCcid(), 128), holder.riv_icon, new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.head_default_icon).showImageForEmptyUri(R.drawable.head_default_icon).showImageOnFail(R.drawable.head_default_icon)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(10)).build());


        holder.name.setText(bean.getRealname());
        holder.time.setText(bean.getCreated_at());
        holder.orgname.setText(bean.getOrgName());
        holder.title.setText(bean.getTitle());
        // Views and comments are rewritten on every bind, with the 999+ cap applied in
        // showViewAndCommmentTotal.
        showViewAndCommmentTotal(holder, bean);
        // Rows are recycled, so these containers are reset on each bind; the attachment wrapper is
        // shown, and showAlbumImage then picks the inner layout.
        holder.video_surfaceview.setVisibility(View.GONE);
        holder.video_view.setVisibility(View.GONE);
        holder.layout_blog.setVisibility(View.GONE);
        holder.dif_view.setVisibility(View.VISIBLE);

        // A null attachment list counts as zero attachments, which leaves every tile layout and
        // the grid hidden.
        List<CompainWorkAttach> attachList = bean.getAttaches();
        if (attachList != null) {
            showAlbumImage(holder, attachList.size(), attachList);
        } else {
            showAlbumImage(holder, 0, null);
        }
        // Non-teachers get the recommend label and recommend count in the vote_count view, and
        // their vote count with a voted or not-voted heart in the praise area. Counts of 999 or
        // more show as 999+, so 1200 shows 999+ and 998 shows 998.
        if (!XwgUtils.isTeacher(context)) {
            holder.str_vote.setText("推荐:");
            if (bean.getRecommends() >= 999) {
                holder.vote_count.setText("999+");
            } else {
                holder.vote_count.setText("" + bean.getRecommends());
            }
            if (bean.getVotes() >= 999) {
                holder.praiseCount.setText("999+");
            } else {
                holder.praiseCount.setText("" + bean.getVotes());
            }
            if (bean.getVoted() == 1) {
                holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.voted));
            } else {
                holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.vote));
            }
        } else {
            // Teachers get the vote label and the capped vote count; the praise area then shows
            // the recommend count, uncapped.
            holder.str_vote.setText("投票:");
            if (bean.getVotes() >= 999) {
                holder.vote_count.setText("999+");
            } else {
                holder.vote_count.setText("" + bean.getVotes());
            }

            if (bean.getRecommended() == 1) {

                // The count is the same in both branches; only the heart image depends on whether
                // this teacher has already recommended the work.
                holder.praiseCount.setText(bean.getRecommends() + "");
                holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.task_recommend));
            } else {

                holder.praiseCount.setText(bean.getRecommends() + "");
                holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.task_norecommend));
            }
        }

        // Forward opens the share screen for this work.
        holder.home_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareData(bean);
            }
        });
        // A tap elsewhere on the row first reports a view to the server, then opens the detail
        // screen for a result with request code 10000, passing the campaign and the work as
        // extras.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                context.startActivityForResult(new Intent(context, CompainWorkDetailActivity.class).putExtra("key_compaignbean", compaign).putExtra("compain_work", bean),
                        10000);
            }
        });
        // The listener needs a final reference; it is the holder attached to this row view at the
        // time of the tap.
        final ViewHolder finalHolder = holder;
        holder.home_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The heart's enabled state works as an in-flight flag. It is turned off before
                // the request and only the request callbacks turn it on again, so taps made while
                // a request is pending are ignored.
                if (!finalHolder.heart.isEnabled()) {
                    return;
                }
                finalHolder.heart.setEnabled(false);
                // Role decides the action: non-teachers vote, teachers toggle their
                // recommendation.
                if (!XwgUtils.isTeacher(context)) {
                    compainVote(bean, position, finalHolder);
                } else {
                    toggleRecommend(bean, position, finalHolder);
                }

            }
        });
        // Giving the avatar a listener makes it clickable, so a tap on it is consumed there and
        // does not reach the row listener that opens the detail screen.
        holder.riv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Tile listeners are set on every bind so that each tap reads the attachments of the work
        // now shown in this row.
        setImageListener(holder, bean);
        return convertView;
    }

    private void displaySpaceType(String spaceType, ViewHolder holder) {
        if (TextUtils.isEmpty(spaceType)) {
            holder.space_type.setVisibility(View.GONE);
            return;
        }
        holder.space_type.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage("drawable://", holder.space_type);
    }

    /**
     * Hides all nine tile containers and the grid first because the row may be recycled, then
     * shows one layout for the attachment count. Whenever the list is non-null, picCount equals
     * attachList.size().
     */
    private void showAlbumImage(ViewHolder holder, int picCount, final List<CompainWorkAttach> attachList) {
        holder.dif_one.setVisibility(View.GONE);
        holder.dif_two.setVisibility(View.GONE);
        holder.dif_three.setVisibility(View.GONE);
        holder.dif_four.setVisibility(View.GONE);
        holder.dif_five.setVisibility(View.GONE);
        holder.dif_six.setVisibility(View.GONE);
        holder.dif_seven.setVisibility(View.GONE);
        holder.dif_eight.setVisibility(View.GONE);
        holder.dif_nine.setVisibility(View.GONE);
        holder.recylerView.setVisibility(View.GONE);
        // More than nine attachments use a four-column RecyclerView with columnWidth cells and a
        // new adapter on each bind. Nested scrolling is turned off so the grid does not scroll on
        // its own inside the list row.
        if (attachList != null && attachList.size() > 9) {
            holder.recylerView.setVisibility(View.VISIBLE);
            CompaignFileAttachRecyleAdapter adapter = new CompaignFileAttachRecyleAdapter(context, attachList, columnWidth);
            GridLayoutManager layoutManager = new GridLayoutManager(context,4);
            holder.recylerView.setLayoutManager(layoutManager);
            holder.recylerView.setHasFixedSize(true);
            holder.recylerView.setNestedScrollingEnabled(false);
            // The divider is added only to a grid that has none yet; a recycled grid keeps its
            // divider, and adding one per bind would stack them.
            if (holder.recylerView.getItemDecorationCount() == 0) {
                holder.recylerView.addItemDecoration(new GridItemDivider(context));
            }
            holder.recylerView.setAdapter(adapter);
            return;
        }

        // Lists over nine are handled above, so the default branch is reached only for exactly
        // nine attachments. Each case sets sizeBig and, where needed, sizeBigger before calling
        // showImageView, which reads them through getQiniuImageUrl.
        switch (picCount) {
            case 0:
                break;
            case 1:
                // One attachment fills a square the width of the screen, for example 1080 x 1080
                // on a display 1080 pixels wide.
                sizeBig = screen_width;
                // 一张图片大小
                holder.dif_one.setVisibility(View.VISIBLE);
                setLayoutParams(holder.iv_one_only, sizeBig, sizeBig);
                showImageView(attachList.get(0), holder.iv_one_only, 1, 1, holder.play_one);
                break;
            case 2:
                // Two tiles side by side, each half the width less the gap and the full width
                // tall; with a width of 1080 and a 3-pixel gap each is (1080 - 3) / 2 = 538 by
                // 1080.
                sizeBigger = screen_width;
                sizeBig = (sizeBigger - separate_px) / 2;
                holder.dif_two.setVisibility(View.VISIBLE);
                setLayoutParams(holder.iv_two_one, sizeBig, sizeBigger);
                setLayoutParams(holder.iv_two_two, sizeBig, sizeBigger);
                // The loop maps attachment index i to tile i + 1, and the tile number passed as
                // the fourth argument selects the matching size in getQiniuImageUrl; attachments
                // past the layout's tile count hit the empty default.
                for (int index = 0; index < attachList.size(); index++) {
                    CompainWorkAttach compainWorkAttach = attachList.get(index);
                    switch (index + 1) {
                        case 1:
                            showImageView(compainWorkAttach, holder.iv_two_one, 2, 1, holder.play_two_one);
                            break;
                        case 2:
                            showImageView(compainWorkAttach, holder.iv_two_two, 2, 2, holder.play_two_two);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 3:
                // The first tile is half width and full height, and the other two are half-width
                // squares: 538 x 1080 and two 538 x 538 tiles at a width of 1080 with a 3-pixel
                // gap.
                sizeBigger = screen_width;
                sizeBig = (sizeBigger - separate_px) / 2;
                holder.dif_three.setVisibility(View.VISIBLE);
                setLayoutParams(holder.iv_three_one, sizeBig, sizeBigger);
                setLayoutParams(holder.iv_three_two, sizeBig, sizeBig);
                setLayoutParams(holder.iv_three_three, sizeBig, sizeBig);
                for (int index = 0; index < attachList.size(); index++) {
                    CompainWorkAttach compainWorkAttach = attachList.get(index);
                    switch (index + 1) {
                        case 1:
                            showImageView(compainWorkAttach, holder.iv_three_one, 3, 1, holder.play_three_one);
                            break;
                        case 2:
                            showImageView(compainWorkAttach, holder.iv_three_two, 3, 2, holder.play_three_two);
                            break;
                        case 3:
                            showImageView(compainWorkAttach, holder.iv_three_three, 3, 3, holder.play_three_three);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 4:
                // Four equal squares, each half the width less the gap.
                sizeBig = (screen_width - separate_px) / 2;
                holder.dif_four.setVisibility(View.VISIBLE);
                setLayoutParams(holder.iv_four_one, sizeBig, sizeBig);
                setLayoutParams(holder.iv_four_two, sizeBig, sizeBig);
                setLayoutParams(holder.iv_four_three, sizeBig, sizeBig);
                setLayoutParams(holder.iv_four_four, sizeBig, sizeBig);
                for (int index = 0; index < attachList.size(); index++) {
                    CompainWorkAttach compainWorkAttach = attachList.get(index);
                    switch (index + 1) {
                        case 1:
                            showImageView(compainWorkAttach, holder.iv_four_one, 4, 1, holder.play_four_one);
                            break;
                        case 2:
                            showImageView(compainWorkAttach, holder.iv_four_two, 4, 2, holder.play_four_two);
                            break;
                        case 3:
                            showImageView(compainWorkAttach, holder.iv_four_three, 4, 3, holder.play_four_three);
                            break;
                        case 4:
                            showImageView(compainWorkAttach, holder.iv_four_four, 4, 4, holder.play_four_four);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 5:
                // Three-column sizing: sizeBig is a third of the width after two gaps, and
                // sizeBigger spans two cells and one gap. With width 1080 and a 3-pixel gap,
                // sizeBig = (1080 - 6) / 3 = 358 and sizeBigger = 358 * 2 + 3 = 719. The first
                // tile is 719 square, the second 358 x 719 and the rest 358 square.
                sizeBig = (screen_width - separate_px * 2) / 3;
                sizeBigger = sizeBig * 2 + (separate_px);
                holder.dif_five.setVisibility(View.VISIBLE);
                setLayoutParams(holder.iv_five_one, sizeBigger, sizeBigger);
                setLayoutParams(holder.iv_five_two, sizeBig, sizeBigger);
                setLayoutParams(holder.iv_five_three, sizeBig, sizeBig);
                setLayoutParams(holder.iv_five_four, sizeBig, sizeBig);
                setLayoutParams(holder.iv_five_five, sizeBig, sizeBig);
                for (int index = 0; index < attachList.size(); index++) {
                    CompainWorkAttach compainWorkAttach = attachList.get(index);
                    switch (index + 1) {
                        case 1:
                            showImageView(compainWorkAttach, holder.iv_five_one, 5, 1, holder.play_five_one);
                            break;
                        case 2:
                            showImageView(compainWorkAttach, holder.iv_five_two, 5, 2, holder.play_five_two);
                            break;
                        case 3:
                            showImageView(compainWorkAttach, holder.iv_five_three, 5, 3, holder.play_five_three);
                            break;
                        case 4:
                            showImageView(compainWorkAttach, holder.iv_five_four, 5, 4, holder.play_five_four);
                            break;
                        case 5:
                            showImageView(compainWorkAttach, holder.iv_five_five, 5, 5, holder.play_five_five);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 6:
                // Same three-column sizes: the first three tiles are tall, 358 x 719 in the
                // example above, and the last three are squares.
                sizeBig = (screen_width - separate_px * 2) / 3;
                sizeBigger = sizeBig * 2 + (separate_px);
                holder.dif_six.setVisibility(View.VISIBLE);
                setLayoutParams(holder.iv_six_one, sizeBig, sizeBigger);
                setLayoutParams(holder.iv_six_two, sizeBig, sizeBigger);
                setLayoutParams(holder.iv_six_three, sizeBig, sizeBigger);
                setLayoutParams(holder.iv_six_four, sizeBig, sizeBig);
                setLayoutParams(holder.iv_six_five, sizeBig, sizeBig);
                setLayoutParams(holder.iv_six_six, sizeBig, sizeBig);
                for (int index = 0; index < attachList.size(); index++) {
                    CompainWorkAttach compainWorkAttach = attachList.get(index);
                    switch (index + 1) {
                        case 1:
                            showImageView(compainWorkAttach, holder.iv_six_one, 6, 1, holder.play_six_one);
                            break;
                        case 2:
                            showImageView(compainWorkAttach, holder.iv_six_two, 6, 2, holder.play_six_two);
                            break;
                        case 3:
                            showImageView(compainWorkAttach, holder.iv_six_three, 6, 3, holder.play_six_three);
                            break;
                        case 4:
                            showImageView(compainWorkAttach, holder.iv_six_four, 6, 4, holder.play_six_four);
                            break;
                        case 5:
                            showImageView(compainWorkAttach, holder.iv_six_five, 6, 5, holder.play_six_five);
                            break;
                        case 6:
                            showImageView(compainWorkAttach, holder.iv_six_six, 6, 6, holder.play_six_six);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 7:
                // Same three-column sizes, with two tall tiles followed by five squares.
                sizeBig = (screen_width - separate_px * 2) / 3;
                sizeBigger = sizeBig * 2 + (separate_px);
                holder.dif_seven.setVisibility(View.VISIBLE);
                setLayoutParams(holder.iv_seven_one, sizeBig, sizeBigger);
                setLayoutParams(holder.iv_seven_two, sizeBig, sizeBigger);
                setLayoutParams(holder.iv_seven_three, sizeBig, sizeBig);
                setLayoutParams(holder.iv_seven_four, sizeBig, sizeBig);
                setLayoutParams(holder.iv_seven_five, sizeBig, sizeBig);
                setLayoutParams(holder.iv_seven_six, sizeBig, sizeBig);
                setLayoutParams(holder.iv_seven_seven, sizeBig, sizeBig);
                for (int index = 0; index < attachList.size(); index++) {
                    CompainWorkAttach compainWorkAttach = attachList.get(index);
                    switch (index + 1) {
                        case 1:
                            showImageView(compainWorkAttach, holder.iv_seven_one, 7, 1, holder.play_seven_one);
                            break;
                        case 2:
                            showImageView(compainWorkAttach, holder.iv_seven_two, 7, 2, holder.play_seven_two);
                            break;
                        case 3:
                            showImageView(compainWorkAttach, holder.iv_seven_three, 7, 3, holder.play_seven_three);
                            break;
                        case 4:
                            showImageView(compainWorkAttach, holder.iv_seven_four, 7, 4, holder.play_seven_four);
                            break;
                        case 5:
                            showImageView(compainWorkAttach, holder.iv_seven_five, 7, 5, holder.play_seven_five);
                            break;
                        case 6:
                            showImageView(compainWorkAttach, holder.iv_seven_six, 7, 6, holder.play_seven_six);
                            break;
                        case 7:
                            showImageView(compainWorkAttach, holder.iv_seven_seven, 7, 7, holder.play_seven_seven);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 8:
                // Same three-column sizes, with one tall tile followed by seven squares.
                sizeBig = (screen_width - separate_px * 2) / 3;
                sizeBigger = sizeBig * 2 + (separate_px);
                holder.dif_eight.setVisibility(View.VISIBLE);
                setLayoutParams(holder.iv_eight_one, sizeBig, sizeBigger);
                setLayoutParams(holder.iv_eight_two, sizeBig, sizeBig);
                setLayoutParams(holder.iv_eight_three, sizeBig, sizeBig);
                setLayoutParams(holder.iv_eight_four, sizeBig, sizeBig);
                setLayoutParams(holder.iv_eight_five, sizeBig, sizeBig);
                setLayoutParams(holder.iv_eight_six, sizeBig, sizeBig);
                setLayoutParams(holder.iv_eight_seven, sizeBig, sizeBig);
                setLayoutParams(holder.iv_eight_eight, sizeBig, sizeBig);
                for (int index = 0; index < attachList.size(); index++) {
                    CompainWorkAttach compainWorkAttach = attachList.get(index);
                    switch (index + 1) {
                        case 1:
                            showImageView(compainWorkAttach, holder.iv_eight_one, 8, 1, holder.play_eight_one);
                            break;
                        case 2:
                            showImageView(compainWorkAttach, holder.iv_eight_two, 8, 2, holder.play_eight_two);
                            break;
                        case 3:
                            showImageView(compainWorkAttach, holder.iv_eight_three, 8, 3, holder.play_eight_three);
                            break;
                        case 4:
                            showImageView(compainWorkAttach, holder.iv_eight_four, 8, 4, holder.play_eight_four);
                            break;
                        case 5:
                            showImageView(compainWorkAttach, holder.iv_eight_five, 8, 5, holder.play_eight_five);
                            break;
                        case 6:
                            showImageView(compainWorkAttach, holder.iv_eight_six, 8, 6, holder.play_eight_six);
                            break;
                        case 7:
                            showImageView(compainWorkAttach, holder.iv_eight_seven, 8, 7, holder.play_eight_seven);
                            break;
                        case 8:
                            showImageView(compainWorkAttach, holder.iv_eight_eight, 8, 8, holder.play_eight_eight);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                // Nine equal squares at the three-column size; sizeBigger keeps whatever value an
                // earlier row set, since no tile here uses it.
                sizeBig = (screen_width - separate_px * 2) / 3;
                holder.dif_nine.setVisibility(View.VISIBLE);
                setLayoutParams(holder.iv_nine_one, sizeBig, sizeBig);
                setLayoutParams(holder.iv_nine_two, sizeBig, sizeBig);
                setLayoutParams(holder.iv_nine_three, sizeBig, sizeBig);
                setLayoutParams(holder.iv_nine_four, sizeBig, sizeBig);
                setLayoutParams(holder.iv_nine_five, sizeBig, sizeBig);
                setLayoutParams(holder.iv_nine_six, sizeBig, sizeBig);
                setLayoutParams(holder.iv_nine_seven, sizeBig, sizeBig);
                setLayoutParams(holder.iv_nine_eight, sizeBig, sizeBig);
                setLayoutParams(holder.iv_nine_nine, sizeBig, sizeBig);
                for (int index = 0; index < attachList.size(); index++) {
                    CompainWorkAttach compainWorkAttach = attachList.get(index);
                    switch (index + 1) {
                        case 1:
                            showImageView(compainWorkAttach, holder.iv_nine_one, 9, 1, holder.play_nine_one);
                            break;
                        case 2:
                            showImageView(compainWorkAttach, holder.iv_nine_two, 9, 2, holder.play_nine_two);
                            break;
                        case 3:
                            showImageView(compainWorkAttach, holder.iv_nine_three, 9, 3, holder.play_nine_three);
                            break;
                        case 4:
                            showImageView(compainWorkAttach, holder.iv_nine_four, 9, 4, holder.play_nine_four);
                            break;
                        case 5:
                            showImageView(compainWorkAttach, holder.iv_nine_five, 9, 5, holder.play_nine_five);
                            break;
                        case 6:
                            showImageView(compainWorkAttach, holder.iv_nine_six, 9, 6, holder.play_nine_six);
                            break;
                        case 7:
                            showImageView(compainWorkAttach, holder.iv_nine_seven, 9, 7, holder.play_nine_seven);
                            break;
                        case 8:
                            showImageView(compainWorkAttach, holder.iv_nine_eight, 9, 8, holder.play_nine_eight);
                            break;
                        case 9:
                            showImageView(compainWorkAttach, holder.iv_nine_nine, 9, 9, holder.play_nine_nine);
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Holds the views a row needs, found once on inflation; only the fields assigned in getView
     * are set, so any other field here stays null.
     */
    static class ViewHolder {
        ImageView riv_icon;
        ImageView space_type;
        TextView name;
        TextView orgname;
        TextView time;
        TextView title;
        TextView start_time;
        TextView end_time;
        TextView address;
        ImageView video_surfaceview;
        RelativeLayout video_view;
        RelativeLayout layout_blog;
        ImageView blogIcon;
        TextView blogContent;
        TextView tv_title;
        View home_forward;
        View home_praise;
        TextView praiseCount;
        TextView vote_count;
        TextView str_vote;
        TextView views;
        ImageView heart;
        TextView comment_total;
        ChatInfoGridView gridview;

        /**
         * After showAlbumImage, at most one of dif_one to dif_nine is visible.
         */
        View dif_view;
        View dif_one;
        View dif_two;
        View dif_three;
        View dif_four;
        View dif_five;
        View dif_six;
        View dif_seven;
        View dif_eight;
        View dif_nine;

        ImageView iv_one_only;

        ImageView iv_two_one;
        ImageView iv_two_two;

        ImageView iv_three_one;
        ImageView iv_three_two;
        ImageView iv_three_three;

        ImageView iv_four_one;
        ImageView iv_four_two;
        ImageView iv_four_three;
        ImageView iv_four_four;

        ImageView iv_five_one;
        ImageView iv_five_two;
        ImageView iv_five_three;
        ImageView iv_five_four;
        ImageView iv_five_five;

        ImageView iv_six_one;
        ImageView iv_six_two;
        ImageView iv_six_three;
        ImageView iv_six_four;
        ImageView iv_six_five;
        ImageView iv_six_six;

        ImageView iv_seven_one;
        ImageView iv_seven_two;
        ImageView iv_seven_three;
        ImageView iv_seven_four;
        ImageView iv_seven_five;
        ImageView iv_seven_six;
        ImageView iv_seven_seven;

        ImageView iv_eight_one;
        ImageView iv_eight_two;
        ImageView iv_eight_three;
        ImageView iv_eight_four;
        ImageView iv_eight_five;
        ImageView iv_eight_six;
        ImageView iv_eight_seven;
        ImageView iv_eight_eight;

        ImageView iv_nine_one;
        ImageView iv_nine_two;
        ImageView iv_nine_three;
        ImageView iv_nine_four;
        ImageView iv_nine_five;
        ImageView iv_nine_six;
        ImageView iv_nine_seven;
        ImageView iv_nine_eight;
        ImageView iv_nine_nine;

        /**
         * Shown in place of the dif_* containers when there are more than nine attachments.
         */
        RecyclerView recylerView;
        /**
         * Overlays drawn over a tile; showImageView hides each one and shows it again only for a
         * video attachment.
         */
        ImageView play_one;
        ImageView play_two_one;
        ImageView play_two_two;
        ImageView play_three_one;
        ImageView play_three_two;
        ImageView play_three_three;
        ImageView play_four_one;
        ImageView play_four_two;
        ImageView play_four_three;
        ImageView play_four_four;
        ImageView play_five_one;
        ImageView play_five_two;
        ImageView play_five_three;
        ImageView play_five_four;
        ImageView play_five_five;
        ImageView play_six_one;
        ImageView play_six_two;
        ImageView play_six_three;
        ImageView play_six_four;
        ImageView play_six_five;
        ImageView play_six_six;
        ImageView play_seven_one;
        ImageView play_seven_two;
        ImageView play_seven_three;
        ImageView play_seven_four;
        ImageView play_seven_five;
        ImageView play_seven_six;
        ImageView play_seven_seven;
        ImageView play_eight_one;
        ImageView play_eight_two;
        ImageView play_eight_three;
        ImageView play_eight_four;
        ImageView play_eight_five;
        ImageView play_eight_six;
        ImageView play_eight_seven;
        ImageView play_eight_eight;

        ImageView play_nine_one;
        ImageView play_nine_two;
        ImageView play_nine_three;
        ImageView play_nine_four;
        ImageView play_nine_five;
        ImageView play_nine_six;
        ImageView play_nine_seven;
        ImageView play_nine_eight;
        ImageView play_nine_nine;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     */
    public void getDisplayWidthHeight(Context context) {
        // 获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        // Only the width is kept, in pixels, from the default display of the context's window
        // manager.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        wm.getDefaultDisplay().getMetrics(dm);
        // This width, not the application's screen_width used by getColumnWidth, sizes every tile
        // layout.
        screen_width = display.getWidth();
        Log.i("DynamicAdapter", "手机宽度" + screen_width);
    }

    /**
     * Returns the URL unchanged when mode is outside 1 to 9 or the tile number is not listed under
     * its mode. Otherwise it asks ImageUtil for a URL sized to the width and height showAlbumImage
     * gave that tile. It reads sizeBig and sizeBigger from the fields, so it gives the right size
     * only right after showAlbumImage has set them for the same layout.
     */
    public String getQiniuImageUrl(String media, int mode, int currentImage) {

        String qiniuImgUrl = media;

        // Modes 1 and 2 pass 0 as the second argument and modes 3 to 9 pass 1; the trailing false
        // is the same in every mode.
        switch (mode) {
            case 1:
                // 1张
                qiniuImgUrl = ImageUtil.getQiNiuAppointSizeUrl(media, 0, sizeBig, sizeBig, false);

                break;
            case 2:
                qiniuImgUrl = ImageUtil.getQiNiuAppointSizeUrl(media, 0, sizeBig, sizeBigger, false);

                break;
            case 3:
                // In the three-tile layout tile 1 is tall and tiles 2 and 3 are square, matching
                // showAlbumImage.
                switch (currentImage) {
                    case 1:
                        qiniuImgUrl = ImageUtil.getQiNiuAppointSizeUrl(media, 1, sizeBig, sizeBigger, false);

                        break;
                    case 2:
                    case 3:
                        qiniuImgUrl = ImageUtil.getQiNiuAppointSizeUrl(media, 1, sizeBig, sizeBig, false);

                        break;
                }
                break;
            case 4:
                qiniuImgUrl = ImageUtil.getQiNiuAppointSizeUrl(media, 1, sizeBig, sizeBig, false);

                break;
            case 5:
                // Five tiles: tile 1 is the large square, tile 2 is tall and tiles 3 to 5 are
                // small squares.
                switch (currentImage) {
                    case 1:
                        qiniuImgUrl = ImageUtil.getQiNiuAppointSizeUrl(media, 1, sizeBigger, sizeBigger, false);

                        break;
                    case 2:
                        qiniuImgUrl = ImageUtil.getQiNiuAppointSizeUrl(media, 1, sizeBig, sizeBigger, false);

                        break;
                    case 3:
                    case 4:
                    case 5:
                        qiniuImgUrl = ImageUtil.getQiNiuAppointSizeUrl(media, 1, sizeBig, sizeBig, false);

                        break;

                }
                break;
            case 6:
                // Six tiles: tiles 1 to 3 are tall, 4 to 6 square.
                switch (currentImage) {
                    case 1:
                    case 2:
                    case 3:
                        qiniuImgUrl = ImageUtil.getQiNiuAppointSizeUrl(media, 1, sizeBig, sizeBigger, false);

                        break;
                    case 4:
                    case 5:
                    case 6:
                        qiniuImgUrl = ImageUtil.getQiNiuAppointSizeUrl(media, 1, sizeBig, sizeBig, false);

                        break;

                }
                break;
            case 7:
                // Seven tiles: tiles 1 and 2 are tall, the rest square.
                switch (currentImage) {
                    case 1:
                    case 2:
                        qiniuImgUrl = ImageUtil.getQiNiuAppointSizeUrl(media, 1, sizeBig, sizeBigger, false);

                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        qiniuImgUrl = ImageUtil.getQiNiuAppointSizeUrl(media, 1, sizeBig, sizeBig, false);

                        break;
                }
                break;
            case 8:
                // Eight tiles: tile 1 is tall, the rest square.
                switch (currentImage) {
                    case 1:
                        qiniuImgUrl = ImageUtil.getQiNiuAppointSizeUrl(media, 1, sizeBig, sizeBigger, false);

                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        qiniuImgUrl = ImageUtil.getQiNiuAppointSizeUrl(media, 1, sizeBig, sizeBig, false);

                        break;

                }
                break;
            case 9:
                qiniuImgUrl = ImageUtil.getQiNiuAppointSizeUrl(media, 1, sizeBig, sizeBig, false);

                break;

            default:
                break;
        }
        return qiniuImgUrl;
    }

    /**
     * Edits the view's existing layout params in place and sets them back so a new layout pass is
     * requested. The view must already have layout params, as views inflated inside a parent do.
     */
    private void setLayoutParams(ImageView iv, int width, int height) {
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        iv.setLayoutParams(layoutParams);
    }


    /**
     * Wires all 45 tiles, visible or not, so tile k of any layout opens attachment index k - 1.
     * Each tap first reports a view, then passes the attachment list as it stands at tap time to
     * clickItem. Hidden tiles cannot be tapped, so only the current layout's tiles respond.
     */
    private void setImageListener(ViewHolder holder, final CompainWork bean) {
        holder.iv_one_only.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 0);
            }
        });
        holder.iv_two_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 0);
            }
        });
        holder.iv_two_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 1);
            }
        });
        holder.iv_three_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 0);
            }
        });
        holder.iv_three_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 1);
            }
        });
        holder.iv_three_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 2);
            }
        });
        holder.iv_four_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 0);
            }
        });
        holder.iv_four_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 1);
            }
        });
        holder.iv_four_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 2);
            }
        });
        holder.iv_four_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 3);
            }
        });
        holder.iv_five_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 0);
            }
        });
        holder.iv_five_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 1);
            }
        });
        holder.iv_five_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 2);
            }
        });
        holder.iv_five_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 3);
            }
        });
        holder.iv_five_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 4);
            }
        });
        holder.iv_six_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 0);
            }
        });
        holder.iv_six_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 1);
            }
        });
        holder.iv_six_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 2);
            }
        });
        holder.iv_six_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 3);
            }
        });
        holder.iv_six_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 4);
            }
        });
        holder.iv_six_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 5);
            }
        });
        holder.iv_seven_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 0);
            }
        });
        holder.iv_seven_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 1);
            }
        });
        holder.iv_seven_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 2);
            }
        });
        holder.iv_seven_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 3);
            }
        });
        holder.iv_seven_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 4);
            }
        });
        holder.iv_seven_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 5);
            }
        });
        holder.iv_seven_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 6);
            }
        });
        holder.iv_eight_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 0);
            }
        });
        holder.iv_eight_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 1);
            }
        });
        holder.iv_eight_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 2);
            }
        });
        holder.iv_eight_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 3);
            }
        });
        holder.iv_eight_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 4);
            }
        });
        holder.iv_eight_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 5);
            }
        });
        holder.iv_eight_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 6);
            }
        });
        holder.iv_eight_eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 7);
            }
        });
        holder.iv_nine_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 0);
            }
        });
        holder.iv_nine_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 1);
            }
        });
        holder.iv_nine_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 2);
            }
        });
        holder.iv_nine_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 3);
            }
        });
        holder.iv_nine_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 4);
            }
        });
        holder.iv_nine_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 5);
            }
        });
        holder.iv_nine_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 6);
            }
        });
        holder.iv_nine_eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 7);
            }
        });
        holder.iv_nine_nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCompainView(bean);
                clickItem(v, bean.getAttaches(), 8);
            }
        });
    }


    /**
     * Hides the play overlay first because the tile may be recycled from a video. Images load
     * their media URL, videos and all other types load their thumb, and only videos get the
     * overlay back.
     */
    private void showImageView(CompainWorkAttach compainWorkAttach, ImageView imageView, int mode, int selectImage, ImageView playView) {
        playView.setVisibility(View.GONE);
        // The type must match exactly, so a type in different letter case falls through to the
        // thumb branch.
        if (!StringUtil.isEmpty(compainWorkAttach.getFiletype()) && compainWorkAttach.getFiletype().equals("image")) {//图片获取media
            //IMAGE
            ImageLoader.getInstance().displayImage(getQiniuImageUrl(compainWorkAttach.getMedia(), mode, selectImage), imageView, options);
        } else if (!StringUtil.isEmpty(compainWorkAttach.getFiletype()) && compainWorkAttach.getFiletype().equals("video")) {//视频获取thumb
            //VIDEO
            playView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(getQiniuImageUrl(compainWorkAttach.getThumb(), mode, selectImage), imageView, options);
        } else {//其他文件
            ImageLoader.getInstance().displayImage(getQiniuImageUrl(compainWorkAttach.getThumb(), mode, selectImage), imageView, options);
        }
    }


    /**
     * Prefers the media_old URL and falls back to media; a null attachment does nothing. If the
     * file already exists locally the user chooses between opening it and downloading again,
     * otherwise the download starts at once.
     */
    private void downloadOrOpenFile(View v, CompainWorkAttach attach) {
        if (attach != null) {
            String mediaurl = attach.getMedia_old();
            if (StringUtil.isEmpty(mediaurl)) {
                mediaurl = attach.getMedia();
            }

            // Stored before the check so that downloadSuccess(String, boolean) can find the
            // extension later.
            download_ext = attach.getExt();
            if (XwgUtils.isFileExistExt(context, mediaurl, attach.getExt(), attach.getTitle(), 3)) {
                showOpenDownloadDialog(v, attach);
            } else {
                downloadWorkFile(attach);
            }
        }
    }

    @Override
    public void downloadSuccess(String rid, boolean isOpen) {
        openDownloadedFile(download_url, download_ext, download_title, isOpen);
    }

    /**
     * Closes the loading dialog on the calling thread, then posts the open step to handler. When
     * isOpen is false, or the file is not found by URL, extension and title, only the dialog is
     * closed. The parameters hide the fields of the same names.
     */
    private void openDownloadedFile(final String download_url, final String download_ext, final String download_title, final boolean isOpen) {
        dismissDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The saved file must be found again before it is opened, so a success report
                // without a file on disk opens nothing.
                if (isOpen && XwgUtils.isFileExistExt(context, download_url, download_ext, download_title, 3)) {
                    XwgUtils.openFileExtName3(context, download_url, download_ext, download_title, 3);
                }
            }
        });
    }

    @Override
    public void downloadFailed(String rid, int nid, boolean isOpen) {
        dismissDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the toast runs on the handler's thread even if the failure is reported
                // elsewhere.
                Utils.showToast(context, "下载失败，请重试");
            }
        });
    }

    /**
     * Returns early without a network or without storage permission. In the second case it only
     * requests the permission, so the user must tap again once it is granted. Only one loading
     * dialog reference is kept, so a new download closes the earlier one first.
     */
    private void downloadWorkFile(CompainWorkAttach attach) {
        if (!NetworkUtils.hasNetWork(context)) {
            Utils.showToast(context, "网络连接失败，请检查您的网络设置");
            return;
        }
        if (!PermissionUtils.isGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            XwgUtils.requestPermission(context,
                    "android.permission.WRITE_EXTERNAL_STORAGE", 3);
            return;
        }
        // Closes any earlier dialog before the reference is replaced; once the reference is
        // overwritten, dismissDialog could no longer reach it.
        dismissDialog();
        loaddingDialog = new LoadingDialog(context);
        loaddingDialog.loading("下载中，请稍候");
        // Back on the loading dialog goes through keylistener, which offers to leave the activity.
        loaddingDialog.mDialog.setOnKeyListener(keylistener);
        download_url = attach.getMedia_old();
        if (StringUtil.isEmpty(download_url)) {
            download_url = attach.getMedia();
        }

        final String fileExt = attach.getExt();
        final String fileTitle = attach.getTitle();
        download_ext = fileExt;
        download_title = fileTitle;
        // download_url, download_ext and download_title describe the latest request; each
        // download's own listener keeps its ext and title, so the file opened matches the request.
        download_url = attach.getMedia();
        // On success the listener opens the file identified by rid with the captured extension and
        // title. Failures go to the adapter's own downloadFailed, which closes the dialog and
        // shows a toast.
        DownloadFileManager.getInstance().downLoadResFile(context, attach.getMedia(), attach.get_id(), attach.getExt(), attach.getTitle(), true, new DownloadFileManager.DownloadFileListener() {
            @Override
            public void downloadSuccess(String rid, boolean isOpen) {
                openDownloadedFile(rid, fileExt, fileTitle, isOpen);
            }

            @Override
            public void downloadFailed(String rid, int nid, boolean isOpen) {
                CompainWorkAdapter.this.downloadFailed(rid, nid, isOpen);
            }
        });
    }

    @Override
    public void downloadSuccess(String url) {
        dismissDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The existence check runs inside the posted task, so it sees the file as it is
                // when the task runs.
                if (XwgUtils.isFileExist(context, url)) {
                    XwgUtils.openFile(context, url);
                }
            }
        });
    }

    /**
     * Shown when back is released on the loading dialog; confirming finishes the hosting activity,
     * and no other action is attached.
     */
    private void showExitDialog() {
        new CommonDialog.Builder(context)
                .setContent("正在下载文件，确定退出?")
                .setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        }).create().show();
    }


    @Override
    public void downloadSuccess(String download_url, String download_ext) {
        dismissDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (XwgUtils.isFileExist(context, download_url)) {
                    XwgUtils.openFileExt(context, download_url, download_ext);
                }
            }
        });
    }

    /**
     * Safe to call before any download has started; the field is not cleared, so a later call
     * reaches the same dialog again.
     */
    private void dismissDialog() {
        if (loaddingDialog != null) {
            loaddingDialog.dismissDialog();
        }
    }

    @Override
    public void downloadFailed(String download_url, int errorCode) {
        dismissDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Utils.showToast(context, "下载失败，请重试");
            }
        });
    }


    /**
     * position is a zero-based index into attachList. A null or empty list, or an attachment with
     * no file type, does nothing; otherwise the clicked attachment's type picks the image viewer,
     * the video player or the download flow.
     */
    public void clickItem(View view, List<CompainWorkAttach> attachList, int position) {
        if (attachList != null && attachList.size() > 0) {
            // Read before any type check, so an index past the end of the list throws here.
            CompainWorkAttach initClick = attachList.get(position);
            if (!StringUtil.isEmpty(initClick.getFiletype()))
                //图片
                if (initClick.getFiletype().equals("image")) {

                    // The viewer gets only the image attachments, in attachment order, so the
                    // clicked image's index is recomputed within that list. For [video, imgA,
                    // imgB], a tap on imgB (attachment 2) gives imageList [imgA, imgB] and
                    // selectPosition 1.
                    int selectPosition = 0;
                    ArrayList<String> imageList = new ArrayList<String>();
                    for (int i = 0; i < attachList.size(); i++) {
                        CompainWorkAttach attach = attachList.get(i);
                        // Attachments whose type is not exactly "image" are left out, so videos
                        // and other files never appear in the viewer.
                        if ("image".equals(attach.getFiletype())) {
                            String toAddString = attach.getMedia();
                            // The suffix added here must match the one tested in the search below,
                            // or a clicked HEIC image would not be found and the viewer would open
                            // at index 0.
                            if (toAddString.endsWith(".heic")) {// heic格式图片加参数转换
                                toAddString += "?imageView2";// 七牛自带格式转换
                            }
                            imageList.add(toAddString);
                        }
                    }
                    if (imageList.size() > 0) {
                        for (int i = 0; i < imageList.size(); i++) {
                            String tempCurImageUrl = imageList.get(i);
                            // Matches the plain media URL or its suffixed HEIC form; with
                            // duplicate URLs the last match wins.
                            if (initClick.getMedia().equals(tempCurImageUrl) || (initClick.getMedia() + "?imageView2").equals(tempCurImageUrl)) {
                                selectPosition = i;
                            }
                        }
                    }
                    // The viewer receives the URL list, the start index and the source tag
                    // "notice".
                    Intent intent = new Intent(context, ShowImageViewActivity.class);
                    intent.putStringArrayListExtra("select_image", imageList);
                    intent.putExtra("position", selectPosition);
                    intent.putExtra("from", "notice");
                    context.startActivity(intent);
                    //VIDEO
                } else if (initClick.getFiletype().equals("video")) {
                    // The VideoBean carries only the clicked video's media URL, and it is what the
                    // player receives.
                    Bundle videoBundle = new Bundle();
                    VideoBean videoBean = new VideoBean();
                    videoBean.setMedia(initClick.getMedia());
                    videoBundle.putSerializable("videoBean", videoBean);
                    videoBundle.putBoolean("class_video", false);
                    // With no network, a local copy found by URL, extension and title is opened
                    // directly and the method returns. In every other case the player starts with
                    // the media URL in the VideoBean.
                    if (NetworkUtils.hasNetWork(context)) {
                        // 有网络
                        videoBundle.putBoolean("localvideo", false);
                        videoBundle.putString("videopath", videoBean.getMedia());
                    } else if (XwgUtils.isFileExistExt(context, initClick.getMedia(), initClick.getExt(), initClick.getTitle(), 3)) {// 如果存在文件，则直接打开
                        DebugUtils.error("attach.getTitle()1:" + initClick.getTitle());
                        XwgUtils.openFileExtName3(context, initClick.getMedia(), initClick.getExt(), initClick.getTitle(), 3);
                        return;
                    }
                    DebugUtils.error("asenvideo \\ videopath : " + videoBean.getMedia());
                    // The player receives the VideoBean under SimpleVideoPlayer.KEY_VEDIOBEAN.
                    Intent intent = new Intent();
                    intent.setClass(context, SimpleVideoPlayer.class);
                    intent.putExtra(SimpleVideoPlayer.KEY_VEDIOBEAN, videoBean);
                    context.startActivity(intent);
                    // 其他文件
                } else {
                    // 下载文件
                    downloadOrOpenFile(view, initClick);
                }
        }
    }


    /**
     * 分享
     */
    private void shareData(CompainWork work) {
        // The share target is identified by type COMPAIN_WORK with the work's tid as rid, plus its
        // oid and ccid; XwgUtils builds the share URL from these.
        ShareLoveDeleteBean shareBean = new ShareLoveDeleteBean();
        shareBean.type = QXTTYPE.COMPAIN_WORK;
        shareBean.rid = work.getTid();
        shareBean.oid = work.getOid();
        shareBean.ccid = work.getCcid();
        ShareMessageBean shareMessageBean = new ShareMessageBean();
        shareMessageBean.url = XwgUtils.getCompainWorkShareUrl(shareBean);
        // The title comes from the campaign, not the work. The description is a fixed prefix, the
        // author's real name and a fixed suffix, run through Html.fromHtml and back to a plain
        // string, so any markup in the name becomes plain text.
        shareMessageBean.title = compaign.getTitle();
        shareMessageBean.description = Html.fromHtml("【希望谷】" + work.getRealname() + "作品集").toString();
        // The thumbnail is the media URL of the first image attachment, set only when that URL is
        // non-empty; with no image attachments no thumbnail is set.
        if (work.attaches != null && work.attaches.size() > 0) {
            ArrayList<String> img = new ArrayList<>();
            for (int i = 0; i < work.attaches.size(); i++) {
                CompainWorkAttach attaches = work.attaches.get(i);
                if ("image".equals(attaches.getFiletype())) {
                    attaches.getMedia().equals(attaches.getMedia());
                    img.add(attaches.getMedia());
                }
            }
            if (img.size() > 0 && !TextUtils.isEmpty(img.get(0))) {
                shareMessageBean.thumbPicUrl = img.get(0);
            }
        }
        shareBean.shareMessageBean = shareMessageBean;
        // Opens the share screen with the assembled bean.
        ShareLoveDelete.activityStart(context, shareBean);
    }

    /**
     * 显示浏览数和评论数
     */
    private void showViewAndCommmentTotal(ViewHolder holder, CompainWork work) {
        // Both counts are capped for display at 999: 1500 shows 999+ and 42 shows 42.
        if (work.getViews() >= 999) {
            holder.views.setText("999+");
        } else {
            holder.views.setText(work.getViews() + "");
        }
        if (work.getComments_total() >= 999) {
            holder.comment_total.setText("999+");
        } else {
            holder.comment_total.setText(work.getComments_total() + "");
        }
    }

    //活动浏览量统计
    private void addCompainView(CompainWork work) {
        // Reports one view of the work for the current user's UUID. Every callback is empty, so
        // the result and any network error are ignored and the tap carries on regardless.
        QGHttpRequest.getInstance().compainAddView(context, XwgUtils.getUserUUID(context), work.getOid(),
                work.getTid(), work.getCcid(), new QGHttpHandler<StatusBean>(context) {

                    @Override
                    public void onGetDataSuccess(StatusBean task) {

                    }

                    @Override
                    public void onNetWorkFailure() {

                    }

                    @Override
                    public void onNetWorkTimeOut() {

                    }
                });
    }


    //活动投票
    private void compainVote(CompainWork work, final int position, final ViewHolder holder) {
        // Sends the vote for the work's tid, ccid and oid. The response is handled in the String
        // overload below; the StatusBean overload does nothing.
        QGHttpRequest.getInstance().compainVote(context, XwgUtils.getUserUUID(context), work.getTid(), work.getCcid(), work.getOid(),
                new QGHttpHandler<StatusBean>(context, true, true) {

                    @Override
                    public void onGetDataSuccess(StatusBean task) {
                    }

                    @Override
                    public void onGetDataSuccess(String successString) {
                        // The heart is re-enabled as soon as the item is fetched, before parsing,
                        // so a refusal or a parse error still releases the in-flight guard set in
                        // getView.
                        try {
                            final CompainWork work = activityList.get(position);
                            holder.heart.setEnabled(true);
                            JSONObject result = new JSONObject(successString);
                            int status = result.getInt("status");
                            // On status 1 the voted flag flips and the vote count moves by one: 10
                            // votes and not voted become 11 and voted, while voted with 10 becomes
                            // 9 and not voted. Any other status shows the server's message field
                            // as a toast.
                            if (status == 1) {
                                int votes = Integer.valueOf(work.getVotes());
                                if (work.getVoted() == 0) {
                                    holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.voted));
                                    activityList.get(position).setVoted(1);
                                    work.setVoted(1);
                                    work.setVotes(votes + 1);
                                    activityList.get(position).setVotes(votes + 1);
                                    holder.vote_count.setText("" + work.getRecommends());
                                    holder.praiseCount.setText("已投");
                                } else {
                                    holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.vote));
                                    activityList.get(position).setVoted(0);
                                    work.setVoted(0);
                                    work.setVotes(votes - 1);
                                    activityList.get(position).setVotes(votes - 1);
                                    holder.vote_count.setText("" + work.getRecommends());
                                    holder.praiseCount.setText("投票");
                                }
                                // The updated work is written back to its position and published
                                // through CompainWorkManagerSubject, so observers elsewhere see
                                // the new state.
                                activityList.set(position, work);
                                CompainWorkManagerSubject.getInstance().updateComapinWork(work);
                            } else {
                                String errorStr = result.getString("message");
                                Utils.showToast(context, errorStr);
                            }
                        } catch (Exception e) {
                            // A JSON error, a missing status or message field, or a bad position
                            // ends here with a generic failure toast.
                            Utils.showToast(context, "投票失败，请稍候再试");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        // Network failure and timeout only show a toast and release the guard; the
                        // row keeps its earlier state.
                        Utils.showToast(context, "网络连接失败，请检查您的网络设置");
                        holder.heart.setEnabled(true);
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(context, "网络连接超时，请重试");
                        holder.heart.setEnabled(true);
                    }
                });
    }

    //活动推荐
    private void toggleRecommend(CompainWork work, final int position, final ViewHolder holder) {
        // Sends the current recommended flag with the request; the response is handled like a vote
        // but on the recommend fields.
        QGHttpRequest.getInstance().toggleRecommend(context, XwgUtils.getUserUUID(context), work.getTid(), work.getCcid(), work.getOid(), work.getRecommended(),
                new QGHttpHandler<StatusBean>(context, true, true) {

                    @Override
                    public void onGetDataSuccess(StatusBean task) {
                    }

                    @Override
                    public void onGetDataSuccess(String successString) {
                        try {
                            final CompainWork work = activityList.get(position);
                            holder.heart.setEnabled(true);
                            JSONObject result = new JSONObject(successString);
                            int status = result.getInt("status");
                            // On status 1 the recommended flag flips and the count moves by one: 4
                            // and not recommended becomes 5 and recommended. The praise label then
                            // shows the new count, as getView does for teachers.
                            if (status == 1) {
                                int recommends = Integer.valueOf(work.getRecommends());
                                if (work.getRecommended() == 0) {
                                    holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.task_recommend));
                                    activityList.get(position).setRecommended(1);
                                    work.setRecommended(1);
                                    work.setRecommends(recommends + 1);
                                    activityList.get(position).setRecommends(recommends + 1);
                                    holder.praiseCount.setText(work.getRecommends() + "");
                                } else {
                                    holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.task_norecommend));
                                    activityList.get(position).setRecommended(0);
                                    work.setRecommended(0);
                                    work.setRecommends((recommends - 1));
                                    activityList.get(position).setRecommends((recommends - 1));
                                    holder.praiseCount.setText(work.getRecommends() + "");
                                }
                                // Written back and published the same way as a vote.
                                activityList.set(position, work);
                                CompainWorkManagerSubject.getInstance().updateComapinWork(work);
                            } else {
                                String errorStr = result.getString("message");
                                Utils.showToast(context, errorStr);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.showToast(context, "推荐失败，请稍候再试");
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        // As with votes, failures leave the row unchanged and only release the
                        // guard.
                        Utils.showToast(context, "网络连接失败，请检查您的网络设置");
                        holder.heart.setEnabled(true);
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(context, "网络连接超时，请重试");
                        holder.heart.setEnabled(true);
                    }
                });
    }


    @Override
    public void downloadSuccess(String download_url, String download_ext, String download_title) {
        dismissDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (XwgUtils.isFileExistExt(context, download_url, download_ext, download_title, 3)) {
                    XwgUtils.openFileExtName3(context, download_url, download_ext, download_title, 3);
                }
            }
        });
    }

    /**
     * 下载进度
     */
    @Override
    public void downloadProgress(final String download_url, final int currentLength, String real_type) {
    }

    /**
     * Popup anchored on the tapped tile. Download fetches the file again through downloadWorkFile;
     * open uses the local copy found by media_old, or else media, with the attachment's extension
     * and title; the one-argument downloadClick does nothing.
     */
    private void showOpenDownloadDialog(View v, final CompainWorkAttach attach) {
        PopupWindowUtil.getInstance().initOpenDownloadCenterView(context, v, new OpenDownloadListenter() {
            @Override
            public void downloadClick() {
                downloadWorkFile(attach);
            }

            @Override
            public void openClick() {
                String mediaurl = attach.getMedia_old();
                if (StringUtil.isEmpty(mediaurl)) {
                    mediaurl = attach.getMedia();
                }
                DebugUtils.error("attach.getTitle()3:" + attach.getTitle());
                XwgUtils.openFileExtName3(context, mediaurl, attach.getExt(), attach.getTitle(), 3);
            }

            @Override
            public void downloadClick(String position) {

            }
        }, "是否确定打开该文件?");
    }

    /**
     * Grid cell width, from the application's screen_width less 24 dp and a further 6 dp, split
     * over columnNum columns. At 1080 pixels, with dip2px giving 72 and 18, that is (1080 - 72 -
     * 18) / 4 = 247 after integer division.
     */
    private void getColumnWidth() {
        gv_maxWidth = XwgcApplication.getInstance().screen_width - Utils.dip2px(context, 24);
        columnWidth = (gv_maxWidth - Utils.dip2px(context, 6)) / columnNum;
    }

    private String getShareContent(CompainWork work) {
        return "";
    }

    private String getShareImage(CompainWork work) {
        return "";
    }

    private String getShareTitle(CompainWork work) {
        return "";
    }

}
