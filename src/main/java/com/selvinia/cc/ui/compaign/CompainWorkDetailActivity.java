/*
 * Shows one competition work: the author header, vote and recommendation counters, the attachments
 * laid out as a picture grid, a share action, a threaded comment list with reply and delete, and
 * download or open of attached files. initData reads the campaign and work from the intent extras
 * and renders the work straight away. It then asks the server for the full detail, which replaces
 * `work` and renders again, and it loads the comment list separately. The vote, recommend and
 * comment callbacks all change the shared `work` object in place and refresh the counters from it.
 * The view fields are assigned only in findViews, so findViews must run before setListener and
 * initData touch them. comment_type and comment_id decide whether the next send is a top-level
 * comment or a reply, and the download_* fields keep a pending download alive across a
 * storage-permission request.
 */
package com.selvinia.cc.ui.compaign;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommentWorkBean;
import com.selvinia.cc.bean.CommentWorkListBean;
import com.selvinia.cc.bean.CompainWorkAttach;
import com.selvinia.cc.bean.CompainWorkDetailResult;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.bean.sql.CompainWork;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.EmojiBaseActivity;
import com.selvinia.cc.ui.adapter.CommentComaignAdapter;
import com.selvinia.cc.ui.chat.microvideo.SimpleVideoPlayer;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.listener.CommentComaignListener;
import com.selvinia.cc.ui.listener.OpenDownloadListenter;
import com.selvinia.cc.ui.observer.CompainWorkManagerSubject;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.ResourceUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * The one instance is the listener for several things: ResourceUtil download results, comment
 * actions from CommentComaignAdapter, emoji clicks from the emoji fragments, and clicks on the
 * send, emoji and text views. Each of these calls lands in the methods below, and they all work on
 * the same `work` field.
 */
public class CompainWorkDetailActivity extends EmojiBaseActivity implements ResourceUtil.DownloadFileListener, CommentComaignListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, View.OnClickListener {
    public static final int GET_DATA = 2;
    public static final int SAVE_DATA = 1;
    private Button send;
    private LinearLayout llComment;
    /**
     * Set once from the "key_compaignbean" extra and never replaced. It supplies the vote start
     * and end texts and the share title, so initViewData and shareData assume it is non-null after
     * initData's check.
     */
    CompaignBean compaign;
    /**
     * Starts as the "compain_work" extra. A successful detail request replaces the whole object,
     * and vote, recommend and comment callbacks change its counters in place. Click listeners read
     * it when they fire, so they see the newest copy.
     */
    CompainWork work;
    RelativeLayout layout_blog;
    TextView str_vote;
    TextView time;
    TextView name;
    TextView orgname;
    ImageView riv_icon;
    ImageView video_surfaceview;
    RelativeLayout video_view;
    ImageView space_type;
    TextView title;
    TextView start_time;
    TextView end_time;
    TextView address;
    ImageView blogIcon;
    TextView blogContent;
    View home_forward;
    View home_praise;
    TextView praiseCount;
    TextView vote_count;
    TextView views;
    TextView comment_total;
    /**
     * Besides showing the vote or recommend state, its enabled flag works as a lock. compainVote
     * and toggleRecommend disable it before their request and enable it again in every callback,
     * and the praise click handler ignores taps while it is disabled.
     */
    ImageView heart;
    private TextView commentNum;
    private MyListView lvComment;
    private CommentComaignAdapter commentAdapter;
    /**
     * Cell width or side length for the current attachment layout, written in showAlbumImage and
     * read back by getQiniuImageUrl. The layout must set it before any image URL is built, or the
     * URL would carry the previous layout's size.
     */
    private int sizeBig;
    /**
     * Larger cell dimension of the current layout, such as a double-height or double-width cell.
     * It is only meaningful for the counts that set it (2, 3, 5 to 8).
     */
    private int sizeBigger;
    /**
     * Gap between grid cells in pixels, converted from separate_dp in initData. Every multi-cell
     * size formula subtracts one or two of these gaps from the screen width.
     */
    private int separate_px;
    private int separate_dp = 1;
    /**
     * Full screen width from the application object. The single-image layout uses it as its side
     * length, and the other layouts divide it into cells.
     */
    private int screen_width;
    ScrollView scrollView;
    private ImageView ivEmoj;
    //#选择九宫格图片

    View dif_view;
    /**
     * Each dif_* container holds the fixed layout for exactly that many attachments.
     * showAlbumImage hides all nine and then shows at most one.
     */
    View dif_one;
    View dif_two;
    View dif_three;
    View dif_four;
    View dif_five;
    View dif_six;
    View dif_seven;
    View dif_eight;
    View dif_nine;

    /**
     * Naming scheme for the cells: iv_X_Y is cell Y of the layout for X attachments and maps to
     * attachment index Y-1. play_X_Y is that cell's overlay, which is made visible only when the
     * attachment is a video.
     */
    ImageView iv_one_only;
    ImageView play_one;

    ImageView iv_two_one;
    ImageView iv_two_two;
    ImageView play_two_one;
    ImageView play_two_two;

    ImageView iv_three_one;
    ImageView iv_three_two;
    ImageView iv_three_three;
    ImageView play_three_one;
    ImageView play_three_two;
    ImageView play_three_three;

    ImageView iv_four_one;
    ImageView iv_four_two;
    ImageView iv_four_three;
    ImageView iv_four_four;
    ImageView play_four_one;
    ImageView play_four_two;
    ImageView play_four_three;
    ImageView play_four_four;

    ImageView iv_five_one;
    ImageView iv_five_two;
    ImageView iv_five_three;
    ImageView iv_five_four;
    ImageView iv_five_five;

    ImageView play_five_one;
    ImageView play_five_two;
    ImageView play_five_three;
    ImageView play_five_four;
    ImageView play_five_five;

    ImageView iv_six_one;
    ImageView iv_six_two;
    ImageView iv_six_three;
    ImageView iv_six_four;
    ImageView iv_six_five;
    ImageView iv_six_six;

    ImageView play_six_one;
    ImageView play_six_two;
    ImageView play_six_three;
    ImageView play_six_four;
    ImageView play_six_five;
    ImageView play_six_six;

    ImageView iv_seven_one;
    ImageView iv_seven_two;
    ImageView iv_seven_three;
    ImageView iv_seven_four;
    ImageView iv_seven_five;
    ImageView iv_seven_six;
    ImageView iv_seven_seven;

    ImageView play_seven_one;
    ImageView play_seven_two;
    ImageView play_seven_three;
    ImageView play_seven_four;
    ImageView play_seven_five;
    ImageView play_seven_six;
    ImageView play_seven_seven;

    ImageView iv_eight_one;
    ImageView iv_eight_two;
    ImageView iv_eight_three;
    ImageView iv_eight_four;
    ImageView iv_eight_five;
    ImageView iv_eight_six;
    ImageView iv_eight_seven;
    ImageView iv_eight_eight;

    ImageView play_eight_one;
    ImageView play_eight_two;
    ImageView play_eight_three;
    ImageView play_eight_four;
    ImageView play_eight_five;
    ImageView play_eight_six;
    ImageView play_eight_seven;
    ImageView play_eight_eight;

    ImageView iv_nine_one;
    ImageView iv_nine_two;
    ImageView iv_nine_three;
    ImageView iv_nine_four;
    ImageView iv_nine_five;
    ImageView iv_nine_six;
    ImageView iv_nine_seven;
    ImageView iv_nine_eight;
    ImageView iv_nine_nine;

    ImageView play_nine_one;
    ImageView play_nine_two;
    ImageView play_nine_three;
    ImageView play_nine_four;
    ImageView play_nine_five;
    ImageView play_nine_six;
    ImageView play_nine_seven;
    ImageView play_nine_eight;
    ImageView play_nine_nine;

    /**
     * 下载圈子中的文件名称
     */
    private String download_title;
    /**
     * download_url, download_ext and download_title are stored by downloadWorkFile before the
     * permission check. onRequestPermissionsResult can then restart the same download after the
     * user grants storage access.
     */
    private String download_url;
    private String download_ext;
    //#选择九宫格图片 end

    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.album_loading)
            .showImageForEmptyUri(R.drawable.album_loading)
            .showImageOnFail(R.drawable.album_loading)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
    /**
     * 选择照片的长宽
     */
    int gv_maxWidth;
    /**
     * 照片列数
     */
    int columnNum = 4;
    /**
     * Placeholder only. findViews calls getColumnWidth before the grid or adapter reads this
     * field, so 130 is replaced before it is used.
     */
    int columnWidth = 130;
    /**
     * 空间相册
     */
    private ChatInfoGridView gridview;
    /**
     * A new dialog is created for each download that has permission. dismissDialog closes it from
     * either the success or the failure callback and skips it while it is still null.
     */
    private LoadingDialog loaddingDialog;
    /**
     * Adapter of the overflow grid. It starts over the empty medias list, and showAlbumImage gives
     * it the attachment list through resetGv.
     */
    CompaignFileAttachAdapter submitAdapter;
    List<CompainWorkAttach> medias = new ArrayList<>();
    /**
     * 当前评论的类型，0表示此作品的评论 1表示对评论人的回复
     */
    private int comment_type = 0;
    /**
     * 根据评论类型的不同，评论ID的来源也不同， 0同作品ID，1是评语ID
     */
    private String comment_id = "";
    /**
     * Posts download results and the delayed keyboard request as Runnables. The download callbacks
     * open files or show toasts only from within these posted Runnables.
     */
    WeakRefHandler handler = new WeakRefHandler(this);

    @Override
    protected View getCenterView() {
        // The layout is inflated with no parent, and the base activity receives it as the center
        // content. findViews then looks up views inside it.
        return LayoutInflater.from(this).inflate(R.layout.activity_compain_work_detail, null);
    }

    /**
     * Binds every view field used by the rest of the class, then sizes the overflow grid. The grid
     * gets four columns whose width comes from the screen width minus margins, and its adapter is
     * built with those same numbers.
     */
    @Override
    protected void findViews() {
        riv_icon = (ImageView) findViewById(R.id.riv_icon);
        space_type = (ImageView) findViewById(R.id.space_type);
        name = (TextView) findViewById(R.id.tv_name);
        orgname = (TextView) findViewById(R.id.orgname);
        time = (TextView) findViewById(R.id.tv_time);
        title = (TextView) findViewById(R.id.tv_title);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        address = (TextView) findViewById(R.id.tv_address);
        video_surfaceview = (ImageView) findViewById(R.id.video_surfaceview);
        video_view = (RelativeLayout) findViewById(R.id.video_view);
        layout_blog = (RelativeLayout) findViewById(R.id.layout_blog);
        blogIcon = (ImageView) findViewById(R.id.blog_icon);
        blogContent = (TextView) findViewById(R.id.blog_content);
        home_forward = findViewById(R.id.home_forward);
        home_praise = findViewById(R.id.home_praise);
        praiseCount = (TextView) findViewById(R.id.praiseCount);
        vote_count = (TextView) findViewById(R.id.vote_count);
        str_vote = (TextView) findViewById(R.id.str_vote);
        views = (TextView) findViewById(R.id.views);
        comment_total = (TextView) findViewById(R.id.comment_total);
        heart = (ImageView) findViewById(R.id.heart);
        //先震面片展示
        dif_view = findViewById(R.id.dif_view);
        dif_one = findViewById(R.id.dif_one);
        dif_two = findViewById(R.id.dif_two);
        dif_three = findViewById(R.id.dif_three);
        dif_four = findViewById(R.id.dif_four);
        dif_five = findViewById(R.id.dif_five);
        dif_six = findViewById(R.id.dif_six);
        dif_seven = findViewById(R.id.dif_seven);
        dif_eight = findViewById(R.id.dif_eight);
        dif_nine = findViewById(R.id.dif_nine);

        iv_one_only = (ImageView) findViewById(R.id.iv_one_only);
        play_one = (ImageView) findViewById(R.id.play_one);

        iv_two_one = (ImageView) findViewById(R.id.iv_two_one);
        iv_two_two = (ImageView) findViewById(R.id.iv_two_two);
        play_two_one = (ImageView) findViewById(R.id.play_two_one);
        play_two_two = (ImageView) findViewById(R.id.play_two_two);

        iv_three_one = (ImageView) findViewById(R.id.iv_three_one);
        iv_three_two = (ImageView) findViewById(R.id.iv_three_two);
        iv_three_three = (ImageView) findViewById(R.id.iv_three_three);
        play_three_one = (ImageView) findViewById(R.id.play_three_one);
        play_three_two = (ImageView) findViewById(R.id.play_three_two);
        play_three_three = (ImageView) findViewById(R.id.play_three_three);

        iv_four_one = (ImageView) findViewById(R.id.iv_four_one);
        iv_four_two = (ImageView) findViewById(R.id.iv_four_two);
        iv_four_three = (ImageView) findViewById(R.id.iv_four_three);
        iv_four_four = (ImageView) findViewById(R.id.iv_four_four);
        play_four_one = (ImageView) findViewById(R.id.play_four_one);
        play_four_two = (ImageView) findViewById(R.id.play_four_two);
        play_four_three = (ImageView) findViewById(R.id.play_four_three);
        play_four_four = (ImageView) findViewById(R.id.play_four_four);

        iv_five_one = (ImageView) findViewById(R.id.iv_five_one);
        iv_five_two = (ImageView) findViewById(R.id.iv_five_two);
        iv_five_three = (ImageView) findViewById(R.id.iv_five_three);
        iv_five_four = (ImageView) findViewById(R.id.iv_five_four);
        iv_five_five = (ImageView) findViewById(R.id.iv_five_five);

        play_five_one = (ImageView) findViewById(R.id.play_five_one);
        play_five_two = (ImageView) findViewById(R.id.play_five_two);
        play_five_three = (ImageView) findViewById(R.id.play_five_three);
        play_five_four = (ImageView) findViewById(R.id.play_five_four);
        play_five_five = (ImageView) findViewById(R.id.play_five_five);


        iv_six_one = (ImageView) findViewById(R.id.iv_six_one);
        iv_six_two = (ImageView) findViewById(R.id.iv_six_two);
        iv_six_three = (ImageView) findViewById(R.id.iv_six_three);
        iv_six_four = (ImageView) findViewById(R.id.iv_six_four);
        iv_six_five = (ImageView) findViewById(R.id.iv_six_five);
        iv_six_six = (ImageView) findViewById(R.id.iv_six_six);

        play_six_one = (ImageView) findViewById(R.id.play_six_one);
        play_six_two = (ImageView) findViewById(R.id.play_six_two);
        play_six_three = (ImageView) findViewById(R.id.play_six_three);
        play_six_four = (ImageView) findViewById(R.id.play_six_four);
        play_six_five = (ImageView) findViewById(R.id.play_six_five);
        play_six_six = (ImageView) findViewById(R.id.play_six_six);

        iv_seven_one = (ImageView) findViewById(R.id.iv_seven_one);
        iv_seven_two = (ImageView) findViewById(R.id.iv_seven_two);
        iv_seven_three = (ImageView) findViewById(R.id.iv_seven_three);
        iv_seven_four = (ImageView) findViewById(R.id.iv_seven_four);
        iv_seven_five = (ImageView) findViewById(R.id.iv_seven_five);
        iv_seven_six = (ImageView) findViewById(R.id.iv_seven_six);
        iv_seven_seven = (ImageView) findViewById(R.id.iv_seven_seven);

        play_seven_one = (ImageView) findViewById(R.id.play_seven_one);
        play_seven_two = (ImageView) findViewById(R.id.play_seven_two);
        play_seven_three = (ImageView) findViewById(R.id.play_seven_three);
        play_seven_four = (ImageView) findViewById(R.id.play_seven_four);
        play_seven_five = (ImageView) findViewById(R.id.play_seven_five);
        play_seven_six = (ImageView) findViewById(R.id.play_seven_six);
        play_seven_seven = (ImageView) findViewById(R.id.play_seven_seven);

        iv_eight_one = (ImageView) findViewById(R.id.iv_eight_one);
        iv_eight_two = (ImageView) findViewById(R.id.iv_eight_two);
        iv_eight_three = (ImageView) findViewById(R.id.iv_eight_three);
        iv_eight_four = (ImageView) findViewById(R.id.iv_eight_four);
        iv_eight_five = (ImageView) findViewById(R.id.iv_eight_five);
        iv_eight_six = (ImageView) findViewById(R.id.iv_eight_six);
        iv_eight_seven = (ImageView) findViewById(R.id.iv_eight_seven);
        iv_eight_eight = (ImageView) findViewById(R.id.iv_eight_eight);
        play_eight_one = (ImageView) findViewById(R.id.play_eight_one);
        play_eight_two = (ImageView) findViewById(R.id.play_eight_two);
        play_eight_three = (ImageView) findViewById(R.id.play_eight_three);
        play_eight_four = (ImageView) findViewById(R.id.play_eight_four);
        play_eight_five = (ImageView) findViewById(R.id.play_eight_five);
        play_eight_six = (ImageView) findViewById(R.id.play_eight_six);
        play_eight_seven = (ImageView) findViewById(R.id.play_eight_seven);
        play_eight_eight = (ImageView) findViewById(R.id.play_eight_eight);


        iv_nine_one = (ImageView) findViewById(R.id.iv_nine_one);
        iv_nine_two = (ImageView) findViewById(R.id.iv_nine_two);
        iv_nine_three = (ImageView) findViewById(R.id.iv_nine_three);
        iv_nine_four = (ImageView) findViewById(R.id.iv_nine_four);
        iv_nine_five = (ImageView) findViewById(R.id.iv_nine_five);
        iv_nine_six = (ImageView) findViewById(R.id.iv_nine_six);
        iv_nine_seven = (ImageView) findViewById(R.id.iv_nine_seven);
        iv_nine_eight = (ImageView) findViewById(R.id.iv_nine_eight);
        iv_nine_nine = (ImageView) findViewById(R.id.iv_nine_nine);

        play_nine_one = (ImageView) findViewById(R.id.play_nine_one);
        play_nine_two = (ImageView) findViewById(R.id.play_nine_two);
        play_nine_three = (ImageView) findViewById(R.id.play_nine_three);
        play_nine_four = (ImageView) findViewById(R.id.play_nine_four);
        play_nine_five = (ImageView) findViewById(R.id.play_nine_five);
        play_nine_six = (ImageView) findViewById(R.id.play_nine_six);
        play_nine_seven = (ImageView) findViewById(R.id.play_nine_seven);
        play_nine_eight = (ImageView) findViewById(R.id.play_nine_eight);
        play_nine_nine = (ImageView) findViewById(R.id.play_nine_nine);
        //先震面片展示 end
        commentNum = (TextView) findViewById(R.id.comments_total);
        llComment = (LinearLayout) findViewById(R.id.layout_comment);
        lvComment = (MyListView) findViewById(R.id.listview_comment);

        send = (Button) findViewById(R.id.send);
        ivEmoj = (ImageView) findViewById(R.id.ivEmoj);
        // etComment, LL_emotion and layout_content are not declared in this class, so they are
        // inherited from EmojiBaseActivity. They are assigned here like the local fields.
        etComment = (EmojiconEditText) findViewById(R.id.etComment);
        LL_emotion = (LinearLayout) findViewById(R.id.LL_emotion);
        layout_content = (LinearLayout) findViewById(R.id.layout_content);

        gridview = (ChatInfoGridView) findViewById(R.id.gridview);
        // Usable grid width is the screen width minus 24dp. For example, a 1080px screen at 3x
        // density gives 1080 - 72 = 1008px.
        gv_maxWidth = XwgcApplication.getInstance().screen_width - Utils.dip2px(this, 24);
        // Must run before setColumnWidth and before the adapter is built, because both read
        // columnWidth. Continuing the example: (1008 - 18) / 4 = 247px per column.
        getColumnWidth();
        gridview.setNumColumns(columnNum);
        gridview.setColumnWidth(columnWidth);
        // The adapter receives the column count and width when it is built, so it sizes its items
        // with the same numbers as the GridView.
        submitAdapter = new CompaignFileAttachAdapter(getApplicationContext(), medias, columnNum, columnWidth);
        gridview.setAdapter(submitAdapter);
    }


    /**
     * 得到columnWidth
     */
    private void getColumnWidth() {
        // Takes a further 6dp off the grid width and divides by the literal 4, which equals
        // columnNum. The two values must change together. Integer division drops the remainder, so
        // with 990px each column is 247px and 2px are left over.
        int maxWidth = (gv_maxWidth - Utils.dip2px(this, 6));

        columnWidth = maxWidth / 4;
    }

    /**
     * All listeners are attached here. The picture cells resolve their attachment only when
     * tapped, from whatever `work` holds at that moment.
     */
    @Override
    protected void setListener() {
        setImageListener();
        // Overflow grid taps use the same open-or-download rule as downloadOrOpenFile. If a local
        // copy exists, a choice dialog appears; otherwise the download starts. Items with no media
        // URL are ignored.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CompainWorkAttach attach = (CompainWorkAttach) parent.getAdapter().getItem(position);
                if (attach != null && !StringUtil.isEmpty(attach.getMedia())) {
                    boolean isfile = XwgUtils.isFileExistExt(CompainWorkDetailActivity.this, attach.getMedia(), attach.getExt(), attach.getTitle());
                    if (isfile) {
                        showOpenDownloadDialog(attach);
                    } else {
                        downloadWorkFile(attach);
                    }
                }
            }
        });

        // Passes the current `work`, so once the detail request has finished, the share uses the
        // server copy instead of the intent copy.
        home_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareData(work);
            }
        });
        home_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled heart means a vote or recommend request is still waiting for its
                // answer. A second tap would send a second toggle, so it is dropped.
                if (!heart.isEnabled()) {
                    return;
                }
                // The user's role picks the action. A non-teacher toggles their vote; a teacher
                // toggles their recommendation. initViewData shows the matching counter next to
                // the heart.
                if (!XwgUtils.isTeacher(getApplicationContext())) {//家长投票
                    compainVote();
                } else {//老师推荐
                    toggleRecommend();
                }
            }
        });
        send.setOnClickListener(this);
        ivEmoj.setOnClickListener(this);
        etComment.setOnClickListener(this);
    }

    /**
     * Reads the intent extras, derives screen and gap sizes, and finishes the activity if either
     * bean is missing. Otherwise it renders the intent copy and starts both network loads.
     */
    @Override
    protected void initData() {
        changeCenterContent("详情");
        compaign = (CompaignBean) getIntent().getSerializableExtra("key_compaignbean");
        work = (CompainWork) getIntent().getSerializableExtra("compain_work");
        screen_width = XwgcApplication.getInstance().screen_width;
        // With separate_dp = 1 this converts one dp to pixels, for example 3px at 3x density. The
        // cell formulas in showAlbumImage use this value.
        separate_px = Utils.dip2px(this, separate_dp);
        // Either extra missing ends the screen at once. The return keeps the later code from
        // dereferencing the null beans.
        if (compaign == null || work == null) {
            finish();
            return;
        }
        // The adapter gets "task", the work's oid as a string, and this activity as its
        // CommentComaignListener. Reply and delete actions from list rows come back through
        // commentReply and deleteComment.
        commentAdapter = new CommentComaignAdapter(this, "task", String.valueOf(work.getOid()), this);
        lvComment.setAdapter(commentAdapter);
        // Rendering the intent copy first fills the screen without waiting for the network. The
        // detail response later calls initViewData again with server data.
        initViewData();
        getCompainWorkDetail();
        // Runs alongside the detail request, and the two responses can arrive in either order.
        // Both only read the ids of `work`, which the detail response should not change.
        bcommentGetList();
    }

    /**
     * Resets the attachment area, then either fills the overflow grid (more than nine items) or
     * sizes and fills the fixed layout for the exact count. Hiding everything first matters
     * because this runs again after the detail load, and a changed count would otherwise leave the
     * old layout on screen. A size of 0 matches no case, so nothing is shown.
     */
    private void showAlbumImage(int size, List<CompainWorkAttach> list) {
        try {
            dif_one.setVisibility(View.GONE);
            dif_two.setVisibility(View.GONE);
            dif_three.setVisibility(View.GONE);
            dif_four.setVisibility(View.GONE);
            dif_five.setVisibility(View.GONE);
            dif_six.setVisibility(View.GONE);
            dif_seven.setVisibility(View.GONE);
            dif_eight.setVisibility(View.GONE);
            dif_nine.setVisibility(View.GONE);
            gridview.setVisibility(View.GONE);
            // With a null list this call throws, and the catch below swallows it after all layouts
            // have been hidden. The result is the same empty area as a count of 0. For 12
            // attachments this branch shows the grid and returns before the switch.
            if (list.size() > 9) {
                gridview.setVisibility(View.VISIBLE);
                if (submitAdapter != null) {
                    submitAdapter.resetGv(list);
                }
                return;
            }
            // Callers pass list.size() as size, so the case chosen always matches the number of
            // attachments in the list that the loops walk.
            switch (size) {
                case 1:
                    // A single attachment is a square as wide as the screen, for example 1080 x
                    // 1080.
                    sizeBig = screen_width; //长
                    dif_one.setVisibility(View.VISIBLE);
                    setLayoutParams(iv_one_only, sizeBig, sizeBig);
                    showImageView(list.get(0), iv_one_only, 1, 1, play_one);
                    break;
                case 2:
                    sizeBigger = screen_width; //长
                    // Two side-by-side cells, each half the width minus the gap and a full screen
                    // width tall. With 1080px and a 3px gap, each is (1080 - 3) / 2 = 538 wide and
                    // 1080 tall.
                    sizeBig = (sizeBigger - separate_px) / 2;
                    dif_two.setVisibility(View.VISIBLE);
                    setLayoutParams(iv_two_one, sizeBig, sizeBigger);
                    setLayoutParams(iv_two_two, sizeBig, sizeBigger);
                    // The counter is advanced inside the switch, so the case labels are 1-based
                    // positions. The same value goes to showImageView as the position that
                    // getQiniuImageUrl uses. The increment there is also what ends the loop.
                    for (int i = 0; i < list.size(); ) {
                        CompainWorkAttach attach = list.get(i);
                        switch (++i) {
                            case 1:
                                showImageView(attach, iv_two_one, 2, i, play_two_one);
                                break;
                            case 2:
                                showImageView(attach, iv_two_two, 2, i, play_two_two);
                                break;
                        }
                    }

                    break;
                case 3:
                    sizeBigger = screen_width; //长
                    sizeBig = (sizeBigger - separate_px) / 2;
                    dif_three.setVisibility(View.VISIBLE);
                    // The first cell is one half-width column at full height (538 x 1080), and the
                    // next two are 538px squares. getQiniuImageUrl requests the same shapes for
                    // positions 1 and 2 to 3.
                    setLayoutParams(iv_three_one, sizeBig, sizeBigger);
                    setLayoutParams(iv_three_two, sizeBig, sizeBig);
                    setLayoutParams(iv_three_three, sizeBig, sizeBig);
                    for (int i = 0; i < list.size(); ) {
                        CompainWorkAttach attach = list.get(i);
                        switch (++i) {
                            case 1:
                                showImageView(attach, iv_three_one, 3, i, play_three_one);
                                break;
                            case 2:
                                showImageView(attach, iv_three_two, 3, i, play_three_two);
                                break;
                            case 3:
                                showImageView(attach, iv_three_three, 3, i, play_three_three);
                                break;
                        }
                    }
                    break;
                case 4:

                    // Four equal squares in a 2 x 2 arrangement. With 1080px and a 3px gap, each
                    // is 538px.
                    sizeBig = (screen_width - separate_px) / 2;
                    dif_four.setVisibility(View.VISIBLE);
                    setLayoutParams(iv_four_one, sizeBig, sizeBig);
                    setLayoutParams(iv_four_two, sizeBig, sizeBig);
                    setLayoutParams(iv_four_three, sizeBig, sizeBig);
                    setLayoutParams(iv_four_four, sizeBig, sizeBig);

                    for (int i = 0; i < list.size(); ) {
                        CompainWorkAttach attach = list.get(i);
                        switch (++i) {
                            case 1:
                                showImageView(attach, iv_four_one, 4, i, play_four_one);
                                break;
                            case 2:
                                showImageView(attach, iv_four_two, 4, i, play_four_two);
                                break;
                            case 3:
                                showImageView(attach, iv_four_three, 4, i, play_four_three);
                                break;
                            case 4:
                                showImageView(attach, iv_four_four, 4, i, play_four_four);
                                break;
                        }
                    }
                    break;
                case 5:
                    // Three columns with two gaps. For 1080px and 3px: sixWidth = 1074, sizeBig =
                    // 358, and sizeBigger = 358 * 2 + 3 = 719, a double cell that spans the gap it
                    // covers.
                    int sixWidth = screen_width - separate_px * 2;
                    sizeBig = sixWidth / 3;
                    sizeBigger = sizeBig * 2 + separate_px;
                    dif_five.setVisibility(View.VISIBLE);
                    // Five items: a 719px square first, then a 358 x 719 tall cell, then three
                    // 358px squares.
                    setLayoutParams(iv_five_one, sizeBigger, sizeBigger);
                    setLayoutParams(iv_five_two, sizeBig, sizeBigger);
                    setLayoutParams(iv_five_three, sizeBig, sizeBig);
                    setLayoutParams(iv_five_four, sizeBig, sizeBig);
                    setLayoutParams(iv_five_five, sizeBig, sizeBig);
                    for (int i = 0; i < list.size(); ) {
                        CompainWorkAttach attach = list.get(i);
                        switch (++i) {
                            case 1:
                                showImageView(attach, iv_five_one, 5, i, play_five_one);
                                break;
                            case 2:
                                showImageView(attach, iv_five_two, 5, i, play_five_two);
                                break;
                            case 3:
                                showImageView(attach, iv_five_three, 5, i, play_five_three);
                                break;
                            case 4:
                                showImageView(attach, iv_five_four, 5, i, play_five_four);

                                break;
                            case 5:
                                showImageView(attach, iv_five_five, 5, i, play_five_five);
                                break;
                        }
                    }
                    break;
                case 6:
                    // sixWidth was declared in case 5. A switch shares one block scope, so later
                    // cases can reuse the name, and each one assigns it before reading it.
                    sixWidth = screen_width - separate_px * 2;
                    sizeBig = sixWidth / 3;
                    sizeBigger = sizeBig * 2 + separate_px;
                    dif_six.setVisibility(View.VISIBLE);
                    // Six items: three 358 x 719 tall cells, then three 358px squares.
                    setLayoutParams(iv_six_one, sizeBig, sizeBigger);
                    setLayoutParams(iv_six_two, sizeBig, sizeBigger);
                    setLayoutParams(iv_six_three, sizeBig, sizeBigger);
                    setLayoutParams(iv_six_four, sizeBig, sizeBig);
                    setLayoutParams(iv_six_five, sizeBig, sizeBig);
                    setLayoutParams(iv_six_six, sizeBig, sizeBig);
                    for (int i = 0; i < list.size(); ) {
                        CompainWorkAttach attach = list.get(i);
                        switch (++i) {
                            case 1:
                                showImageView(attach, iv_six_one, 6, i, play_six_one);
                                break;
                            case 2:
                                showImageView(attach, iv_six_two, 6, i, play_six_two);
                                break;
                            case 3:
                                showImageView(attach, iv_six_three, 6, i, play_six_three);
                                break;
                            case 4:
                                showImageView(attach, iv_six_four, 6, i, play_six_four);

                                break;
                            case 5:
                                showImageView(attach, iv_six_five, 6, i, play_six_five);
                                break;
                            case 6:
                                showImageView(attach, iv_six_six, 6, i, play_six_six);
                                break;
                        }
                    }
                    break;
                case 7:
                    sixWidth = screen_width - separate_px * 2;
                    sizeBig = sixWidth / 3;
                    sizeBigger = sizeBig * 2 + separate_px;
                    dif_seven.setVisibility(View.VISIBLE);
                    // Seven items: two 358 x 719 tall cells, then five 358px squares.
                    setLayoutParams(iv_seven_one, sizeBig, sizeBigger);
                    setLayoutParams(iv_seven_two, sizeBig, sizeBigger);
                    setLayoutParams(iv_seven_three, sizeBig, sizeBig);
                    setLayoutParams(iv_seven_four, sizeBig, sizeBig);
                    setLayoutParams(iv_seven_five, sizeBig, sizeBig);
                    setLayoutParams(iv_seven_six, sizeBig, sizeBig);
                    setLayoutParams(iv_seven_seven, sizeBig, sizeBig);
                    for (int i = 0; i < list.size(); ) {
                        CompainWorkAttach attach = list.get(i);
                        switch (++i) {
                            case 1:
                                showImageView(attach, iv_seven_one, 7, i, play_seven_one);
                                break;
                            case 2:
                                showImageView(attach, iv_seven_two, 7, i, play_seven_two);
                                break;
                            case 3:
                                showImageView(attach, iv_seven_three, 7, i, play_seven_three);
                                break;
                            case 4:
                                showImageView(attach, iv_seven_four, 7, i, play_seven_four);

                                break;
                            case 5:
                                showImageView(attach, iv_seven_five, 7, i, play_seven_five);
                                break;
                            case 6:
                                showImageView(attach, iv_seven_six, 7, i, play_seven_six);
                                break;
                            case 7:
                                showImageView(attach, iv_seven_seven, 7, i, play_seven_seven);
                                break;
                        }
                    }
                    break;
                case 8:
                    sixWidth = screen_width - separate_px * 2;
                    sizeBig = sixWidth / 3;
                    sizeBigger = sizeBig * 2 + separate_px;
                    dif_eight.setVisibility(View.VISIBLE);
                    // Eight items: one 358 x 719 tall cell, then seven 358px squares.
                    setLayoutParams(iv_eight_one, sizeBig, sizeBigger);
                    setLayoutParams(iv_eight_two, sizeBig, sizeBig);
                    setLayoutParams(iv_eight_three, sizeBig, sizeBig);
                    setLayoutParams(iv_eight_four, sizeBig, sizeBig);
                    setLayoutParams(iv_eight_five, sizeBig, sizeBig);
                    setLayoutParams(iv_eight_six, sizeBig, sizeBig);
                    setLayoutParams(iv_eight_seven, sizeBig, sizeBig);
                    setLayoutParams(iv_eight_eight, sizeBig, sizeBig);
                    for (int i = 0; i < list.size(); ) {
                        CompainWorkAttach attach = list.get(i);
                        switch (++i) {
                            case 1:
                                showImageView(attach, iv_eight_one, 8, i, play_eight_one);
                                break;
                            case 2:
                                showImageView(attach, iv_eight_two, 8, i, play_eight_two);
                                break;
                            case 3:
                                showImageView(attach, iv_eight_three, 8, i, play_eight_three);
                                break;
                            case 4:
                                showImageView(attach, iv_eight_four, 8, i, play_eight_four);

                                break;
                            case 5:
                                showImageView(attach, iv_eight_five, 8, i, play_eight_five);
                                break;
                            case 6:
                                showImageView(attach, iv_eight_six, 8, i, play_eight_six);
                                break;
                            case 7:
                                showImageView(attach, iv_eight_seven, 8, i, play_eight_seven);
                                break;
                            case 8:
                                showImageView(attach, iv_eight_eight, 8, i, play_eight_eight);
                                break;
                        }
                    }
                    break;
                case 9:
                    // Nine equal squares in a 3 x 3 arrangement. With 1080px and 3px gaps, each is
                    // (1080 - 6) / 3 = 358px.
                    sizeBig = (screen_width - separate_px * 2) / 3;
                    dif_nine.setVisibility(View.VISIBLE);
                    setLayoutParams(iv_nine_one, sizeBig, sizeBig);
                    setLayoutParams(iv_nine_two, sizeBig, sizeBig);
                    setLayoutParams(iv_nine_three, sizeBig, sizeBig);
                    setLayoutParams(iv_nine_four, sizeBig, sizeBig);
                    setLayoutParams(iv_nine_five, sizeBig, sizeBig);
                    setLayoutParams(iv_nine_six, sizeBig, sizeBig);
                    setLayoutParams(iv_nine_seven, sizeBig, sizeBig);
                    setLayoutParams(iv_nine_eight, sizeBig, sizeBig);
                    setLayoutParams(iv_nine_nine, sizeBig, sizeBig);
                    for (int i = 0; i < list.size(); ) {
                        CompainWorkAttach attach = list.get(i);
                        switch (++i) {
                            case 1:
                                showImageView(attach, iv_nine_one, 9, i, play_nine_one);
                                break;
                            case 2:
                                showImageView(attach, iv_nine_two, 9, i, play_nine_two);
                                break;
                            case 3:
                                showImageView(attach, iv_nine_three, 9, i, play_nine_three);
                                break;
                            case 4:
                                showImageView(attach, iv_nine_four, 9, i, play_nine_four);

                                break;
                            case 5:
                                showImageView(attach, iv_nine_five, 9, i, play_nine_five);
                                break;
                            case 6:
                                showImageView(attach, iv_nine_six, 9, i, play_nine_six);
                                break;
                            case 7:
                                showImageView(attach, iv_nine_seven, 9, i, play_nine_seven);
                                break;
                            case 8:
                                showImageView(attach, iv_nine_eight, 9, i, play_nine_eight);
                                break;
                            case 9:
                                showImageView(attach, iv_nine_nine, 9, i, play_nine_nine);
                                break;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The overlay is hidden first because cells are reused between renders, and a cell that showed
     * a video before must not keep its play icon. Images load from the media URL. Videos and all
     * other file types load their thumb URL instead, and only videos get the overlay. Each URL is
     * sized through getQiniuImageUrl for that cell.
     */
    private void showImageView(CompainWorkAttach workAttach, ImageView iv, int size, int position, ImageView playview) {
        playview.setVisibility(View.GONE);
        if (!StringUtil.isEmpty(workAttach.getFiletype()) && workAttach.getFiletype().equals("image")) {

            String qiNiuImageUrl = getQiniuImageUrl(workAttach.getMedia(), size, position);
            ImageLoader.getInstance().displayImage(qiNiuImageUrl, iv, options);

        } else if (!StringUtil.isEmpty(workAttach.getFiletype()) && workAttach.getFiletype().equals("video")) {
            playview.setVisibility(View.VISIBLE);
            String qiNiuImageUrl = getQiniuImageUrl(workAttach.getThumb(), size, position);
            ImageLoader.getInstance().displayImage(qiNiuImageUrl, iv, options);
        } else {
            String qiNiuImageUrl = getQiniuImageUrl(workAttach.getThumb(), size, position);
            ImageLoader.getInstance().displayImage(qiNiuImageUrl, iv, options);
        }

    }

    /**
     * Builds the resized URL whose dimensions match the cell shape set by showAlbumImage for that
     * count and position. Counts 1 and 2 pass 0 as the second argument and the others pass 1. A
     * count outside 1 to 9, or a position not listed, returns the input URL unchanged. Width comes
     * before height, so count 2 requests 538 x 1080 in the running example.
     */
    public String getQiniuImageUrl(String albun, int size, int position) {
        String qiniuImageUrl = albun;
        switch (size) {
            case 1:
                qiniuImageUrl = ImageUtil.getQiNiuAppointSizeUrl(albun, 0, sizeBig, sizeBig, false);
                break;
            case 2:
                qiniuImageUrl = ImageUtil.getQiNiuAppointSizeUrl(albun, 0, sizeBig, sizeBigger, false);
                break;
            case 3:
                switch (position) {
                    case 1:
                        qiniuImageUrl = ImageUtil.getQiNiuAppointSizeUrl(albun, 1, sizeBig, sizeBigger, false);
                        break;
                    case 2:
                    case 3:
                        qiniuImageUrl = ImageUtil.getQiNiuAppointSizeUrl(albun, 1, sizeBig, sizeBig, false);
                        break;
                }
                break;
            case 4:
                qiniuImageUrl = ImageUtil.getQiNiuAppointSizeUrl(albun, 1, sizeBig, sizeBig, false);
                break;
            case 5:
                switch (position) {
                    case 1:
                        qiniuImageUrl = ImageUtil.getQiNiuAppointSizeUrl(albun, 1, sizeBigger, sizeBigger, false);
                        break;
                    case 2:
                        qiniuImageUrl = ImageUtil.getQiNiuAppointSizeUrl(albun, 1, sizeBig, sizeBigger, false);
                        break;
                    case 3:
                    case 4:
                    case 5:
                        qiniuImageUrl = ImageUtil.getQiNiuAppointSizeUrl(albun, 1, sizeBig, sizeBig, false);
                        break;
                }
                break;
            case 6:
                switch (position) {
                    case 1:
                    case 2:
                    case 3:
                        qiniuImageUrl = ImageUtil.getQiNiuAppointSizeUrl(albun, 1, sizeBig, sizeBigger, false);
                        break;
                    case 4:
                    case 5:
                    case 6:
                        qiniuImageUrl = ImageUtil.getQiNiuAppointSizeUrl(albun, 1, sizeBig, sizeBig, false);
                        break;
                }
                break;
            case 7:
                switch (position) {
                    case 1:
                    case 2:
                        qiniuImageUrl = ImageUtil.getQiNiuAppointSizeUrl(albun, 1, sizeBig, sizeBigger, false);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        qiniuImageUrl = ImageUtil.getQiNiuAppointSizeUrl(albun, 1, sizeBig, sizeBig, false);
                        break;
                }
                break;
            case 8:
                switch (position) {
                    case 1:
                        qiniuImageUrl = ImageUtil.getQiNiuAppointSizeUrl(albun, 1, sizeBig, sizeBigger, false);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        qiniuImageUrl = ImageUtil.getQiNiuAppointSizeUrl(albun, 1, sizeBig, sizeBig, false);
                        break;
                }
                break;
            case 9:
                qiniuImageUrl = ImageUtil.getQiNiuAppointSizeUrl(albun, 1, sizeBig, sizeBig, false);
                break;
        }
        return qiniuImageUrl;
    }

    /**
     * Changes the view's existing layout params in place and sets them again so the new size takes
     * effect. This relies on each cell already having params from the inflated XML layout.
     */
    private void setLayoutParams(ImageView iv, int width, int height) {
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        lp.width = width;
        lp.height = height;
        iv.setLayoutParams(lp);
    }

    /**
     * 获取比赛作品详情
     */
    private void getCompainWorkDetail() {
        if (work != null) {
            // The detail is keyed by the user's UUID plus the work's tid, ccid and oid. The
            // response type is CompainWorkDetailResult.
            QGHttpRequest.getInstance().getCompainWorkDetail(CompainWorkDetailActivity.this, XwgUtils.getUserUUID(getApplicationContext()), work.getTid(), work.getCcid(), work.getOid(), new QGHttpHandler<CompainWorkDetailResult>(this) {
                @Override
                public void onGetDataSuccess(CompainWorkDetailResult response) {
                    // Status 1 with a non-null detail replaces the whole `work` object. Any
                    // counters changed locally before this point are replaced by the server's
                    // values, and then everything is rendered again. Other responses only show the
                    // server's message, if it has one.
                    if (response.status == 1 && response.detail != null) {
                        work = response.detail;
                        initViewData();
                    } else if (!StringUtil.isEmpty(response.message)) {
                        Utils.showToast(getApplicationContext(), response.message);
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                // A timeout is ignored, so the screen keeps showing the intent copy with no
                // message.
                @Override
                public void onNetWorkTimeOut() {

                }
            });
        }
    }

    /**
     * Fills the header, the counters and the attachment area from `work` and `compaign`. It runs
     * once with the intent data and again after the detail response, so each view it touches is
     * set fully rather than added to.
     */
    private void initViewData() {
        // The avatar URL comes from the author's ccid at size 128 and is drawn with 10px rounded
        // corners. The default head icon is shown while loading, for an empty URI, and on failure.
        ImageLoader.getInstance().displayImage(ImageUtil.getQiniuHeadUrl(work.getCcid(), 128), riv_icon, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_default_icon)
                .showImageForEmptyUri(R.drawable.head_default_icon)
                .showImageOnFail(R.drawable.head_default_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).displayer(new RoundedBitmapDisplayer(10)).build());
        name.setText(work.getRealname());
        time.setText(work.getCreated_at());
        orgname.setText(work.getOrgName());
        title.setText(work.getTitle());
        start_time.setText(compaign.getHome_vote_start_time_txt());
        end_time.setText(compaign.getHome_vote_end_time_txt());

        showViewAndCommmentTotal();
        // The number next to the heart (praiseCount) is the one the current user can change. For
        // non-teachers that is votes, with the recommends total shown beside the "推荐:" label. For
        // teachers it is the other way round.
        if (!XwgUtils.isTeacher(CompainWorkDetailActivity.this)) {
            str_vote.setText("推荐:");
            // Counts of 999 or more show as "999+", so 999 itself also shows "999+". For example,
            // 998 shows "998" and 1500 shows "999+".
            if (work.getRecommends() >= 999) {
                vote_count.setText("999+");
            } else {
                vote_count.setText("" + work.getRecommends());
            }
            if (work.getVotes() >= 999) {
                praiseCount.setText("999+");
            } else {
                praiseCount.setText("" + work.getVotes());
            }
            // The heart icon reflects this user's own state: voted or not for parents, recommended
            // or not for teachers.
            if (work.getVoted() == 1) {
                heart.setImageDrawable(getResources().getDrawable(R.drawable.voted));
            } else {
                heart.setImageDrawable(getResources().getDrawable(R.drawable.vote));
            }
        } else {
            str_vote.setText("投票:");
            if (work.getVotes() >= 999) {
                vote_count.setText("999+");
            } else {
                vote_count.setText("" + work.getVotes());
            }
            if (work.getRecommends() >= 999) {
                praiseCount.setText("999+");
            } else {
                praiseCount.setText("" + work.getRecommends());
            }
            if (work.getRecommended() == 1) {
                heart.setImageDrawable(getResources().getDrawable(R.drawable.task_recommend));
            } else {
                heart.setImageDrawable(getResources().getDrawable(R.drawable.task_norecommend));
            }
        }
        // The video and blog views are hidden and the picture container is shown before the
        // attachments are laid out again.
        video_surfaceview.setVisibility(View.GONE);
        video_view.setVisibility(View.GONE);
        layout_blog.setVisibility(View.GONE);
        dif_view.setVisibility(View.VISIBLE);
        // A null attachment list goes through the (0, null) path, which leaves every layout
        // hidden.
        List<CompainWorkAttach> list = work.getAttaches();
        if (list != null) {
            showAlbumImage(list.size(), list);
        } else {
            showAlbumImage(0, null);
        }
    }

    /**
     * Each cell passes its fixed 0-based index and reads work.getAttaches() when tapped, so the
     * click follows the latest detail. Only the layout matching the count is visible, so the index
     * is within the list for any cell the user can tap.
     */
    private void setImageListener() {
        iv_one_only.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 0);
            }
        });

        iv_two_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 0);
            }
        });
        iv_two_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 1);
            }
        });

        iv_three_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 0);
            }
        });
        iv_three_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 1);
            }
        });
        iv_three_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 2);
            }
        });
        iv_four_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 0);
            }
        });
        iv_four_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 1);
            }
        });
        iv_four_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 2);
            }
        });
        iv_four_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 3);
            }
        });
        iv_five_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 0);
            }
        });
        iv_five_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 1);
            }
        });
        iv_five_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 2);
            }
        });
        iv_five_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 3);
            }
        });
        iv_five_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 4);
            }
        });
        iv_six_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 0);
            }
        });
        iv_six_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 1);
            }
        });
        iv_six_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 2);
            }
        });
        iv_six_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 3);
            }
        });
        iv_six_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 4);
            }
        });
        iv_six_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 5);
            }
        });
        iv_seven_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 0);
            }
        });
        iv_seven_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 1);
            }
        });
        iv_seven_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 2);
            }
        });
        iv_seven_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 3);
            }
        });
        iv_seven_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 4);
            }
        });
        iv_seven_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 5);
            }
        });
        iv_seven_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 6);
            }
        });
        iv_eight_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 0);
            }
        });
        iv_eight_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 1);
            }
        });
        iv_eight_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 2);
            }
        });
        iv_eight_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 3);
            }
        });
        iv_eight_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 4);
            }
        });
        iv_eight_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 5);
            }
        });
        iv_eight_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 6);
            }
        });
        iv_eight_eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 7);
            }
        });
        iv_nine_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 0);
            }
        });
        iv_nine_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 1);
            }
        });
        iv_nine_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 2);
            }
        });
        iv_nine_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 3);
            }
        });
        iv_nine_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 4);
            }
        });
        iv_nine_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 5);
            }
        });
        iv_nine_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 6);
            }
        });
        iv_nine_eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 7);
            }
        });
        iv_nine_nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(work.getAttaches(), 8);
            }
        });
    }

    /**
     * A null or empty list does nothing. Images open the viewer on the image-only subset, videos
     * open the player or a downloaded copy, and any other typed file goes to download or open. An
     * attachment with an empty type is ignored.
     */
    public void clickItem(List<CompainWorkAttach> list, int position) {
        if (list != null && list.size() > 0) {
            CompainWorkAttach attach = list.get(position);
            if (!StringUtil.isEmpty(attach.getFiletype())) {
                if (attach.getFiletype().equals("image")) {
                    // Only image attachments go to the viewer, so viewer indices can differ from
                    // attachment indices. With attachments [video, imageA, imageB], tapping imageB
                    // (index 2) gives items [A, B] and imagePosition 1.
                    ArrayList<String> items = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        CompainWorkAttach spaceImageAttach = list.get(i);
                        if ("image".equals(spaceImageAttach.getFiletype())) {
                            String imageUrl = spaceImageAttach.getMedia();
                            // A .heic URL gets "?imageView2" appended. The matching loop below
                            // checks both the plain URL and the suffixed form, so the tapped HEIC
                            // image is still found.
                            if (imageUrl.endsWith(".heic")) {
                                imageUrl = imageUrl + "?imageView2";
                            }
                            items.add(imageUrl);
                        }
                    }
                    // Stays 0 if no match is found, so the viewer then opens at the first image.
                    int imagePosition = 0;
                    if (items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            String imageUrl = items.get(i);
                            if (attach.getMedia().equals(imageUrl) || imageUrl.equals(attach.getMedia() + "?imageView2")) {
                                imagePosition = i;
                                break;
                            }
                        }
                    }
                    Intent intent = new Intent(this, ViewImageActivity.class);
                    intent.putStringArrayListExtra("select_image", items);
                    // imagePosition is the tapped image's index in the image-only list built
                    // above.
                    intent.putExtra("position", imagePosition);
                    intent.putExtra("from", "notice");
                    startActivity(intent);
                } else if (attach.getFiletype().equals("video")) {
                    Bundle bundle = new Bundle();
                    VideoBean videoBean = new VideoBean();
                    videoBean.setMedia(attach.getMedia());
                    bundle.putSerializable("videoBean", videoBean);
                    bundle.putBoolean("class_video", false);
                    if (NetworkUtils.hasNetWork(CompainWorkDetailActivity.this)) {
                        bundle.putBoolean("localvideo", false);
                        bundle.putString("videopath", videoBean.getMedia());
                    } else {
                        // Offline with a downloaded copy, the file opens in an external app and
                        // the method returns. Offline without a copy, it falls through and still
                        // starts the player with the remote URL.
                        boolean isFileExist = XwgUtils.isFileExistExt(CompainWorkDetailActivity.this, attach.getMedia(), attach.getExt(), attach.getTitle());
                        if (isFileExist) {
                            XwgUtils.openFileExtName(CompainWorkDetailActivity.this, attach.getMedia(), attach.getExt(), attach.getTitle());
                            return;
                        }
                    }
                    DebugUtils.error("asenvideo \\ videopath : " + videoBean.getMedia());
                    Intent intent = new Intent();
                    intent.setClass(CompainWorkDetailActivity.this, SimpleVideoPlayer.class);
                    intent.putExtra(SimpleVideoPlayer.KEY_VEDIOBEAN, videoBean);
                    startActivity(intent);
                } else {//文件直接下载或打开
                    // Neither image nor video: an existing local copy gets the open-or-download
                    // dialog, and otherwise the download starts.
                    downloadOrOpenFile(attach);
                }

            }
        }


    }


    /******************************************
     * 分享爱心
     ********************************************/
    private void shareData(CompainWork work) {
        // The share bean carries the COMPAIN_WORK type and the work's tid (as rid), oid and ccid.
        // The share URL is built from those ids, the title comes from the campaign, and the
        // description wraps the author's name.
        ShareLoveDeleteBean shareLoveDeleteBean = new ShareLoveDeleteBean();
        shareLoveDeleteBean.type = QXTTYPE.COMPAIN_WORK;
        shareLoveDeleteBean.rid = work.getTid();
        shareLoveDeleteBean.oid = work.getOid();
        shareLoveDeleteBean.ccid = work.getCcid();

        ShareMessageBean shareMessageBean = new ShareMessageBean();
        shareMessageBean.url = XwgUtils.getCompainWorkShareUrl(shareLoveDeleteBean);
        shareMessageBean.title = compaign.getTitle();
        shareMessageBean.description = Html.fromHtml("【希望谷】" + work.getRealname() + "作品集").toString();
        // The thumbnail is the media URL of the first image attachment. No thumbnail is set when
        // there are no attachments, no images, or that first URL is empty.
        if (work.attaches != null && work.attaches.size() > 0) {
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < work.attaches.size(); i++) {
                CompainWorkAttach attach = work.attaches.get(i);
                if ("image".equals(attach.getFiletype())) {
                    boolean heic = attach.getMedia().equals(attach.getMedia());
                    list.add(attach.getMedia());
                }
            }
            if (list.size() > 0 && !TextUtils.isEmpty(list.get(0))) {
                shareMessageBean.thumbPicUrl = list.get(0);
            }
        }


        shareLoveDeleteBean.shareMessageBean = shareMessageBean;
        // The filled bean goes to ShareLoveDelete, which is started from this activity.
        ShareLoveDelete.activityStart(CompainWorkDetailActivity.this, shareLoveDeleteBean);
    }


    /******************************************
     * 下载作品
     ********************************************/
    private void downloadOrOpenFile(CompainWorkAttach attach) {
        // A null attachment is ignored. If the file already exists locally under its media URL,
        // extension and title, the user chooses between opening and downloading again; otherwise
        // the download starts at once.
        if (attach != null) {
            boolean isExist = XwgUtils.isFileExistExt(this, attach.getMedia(), attach.getExt(), attach.getTitle());
            if (isExist) {//如果文件存在
                showOpenDownloadDialog(attach);
            } else {//文件不存在，下载
                downloadWorkFile(attach);
            }
        }
    }

    /******************************************
     * 下载作品
     ********************************************/
    private void downloadWorkFile(CompainWorkAttach attach) {
        // Without a network connection nothing is stored and no permission is requested; only the
        // toast appears.
        if (!NetworkUtils.hasNetWork(this)) {
            Utils.showToast(this, "网络连接失败，请检查您的网络设置");
            return;
        }
        // Saved before the permission check so that onRequestPermissionsResult can repeat this
        // exact download after a grant.
        download_url = attach.getMedia();
        download_ext = attach.getExt();
        download_title = attach.getTitle();
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Request code 3 is the one onRequestPermissionsResult checks. Returning here means no
            // loading dialog exists for a download that restarts from there.
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        // A new loading dialog is made for each download, and the back-key listener is set on its
        // inner dialog.
        loaddingDialog = new LoadingDialog(this);
        loaddingDialog.loading("下载中，请稍候");
        loaddingDialog.mDialog.setOnKeyListener(keylistener);
        // Passes this activity as the DownloadFileListener. Results come back through the
        // downloadSuccess overloads or downloadFailed, and each of them closes the dialog.
        ResourceUtil.getInstance().downLoad(CompainWorkDetailActivity.this, attach.getMedia(), attach.getExt(), attach.getTitle(), this);
    }

    /**
     * Returning true for every other key event, including the back key press-down, consumes it.
     * The back key release shows the exit confirmation and returns false, so the dialog's own
     * handling of that release still runs.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                showExitDialog();
                return false;
            }
            return true;
        }
    };

    /**
     * Confirming only finishes the activity; this code does not stop the download through
     * ResourceUtil.
     */
    private void showExitDialog() {
        new CommonDialog.Builder(this).setContent("正在下载文件，确定退出?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }).create().show();
    }

    /**
     * Closes the loading dialog, then opens the file from a Runnable posted to the handler, and
     * only if the file exists at that URL.
     */
    @Override
    public void downloadSuccess(final String url) {
        dismissDialog();
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (XwgUtils.isFileExist(CompainWorkDetailActivity.this, url)) {
                    XwgUtils.openFile(CompainWorkDetailActivity.this, url);
                }
            }
        });
    }

    /**
     * 取消 loadingDialog
     */
    private void dismissDialog() {
        if (loaddingDialog != null) {
            loaddingDialog.dismissDialog();
        }
    }

    /**
     * Progress updates are not shown; the loading dialog keeps its fixed text until the download
     * finishes.
     */
    @Override
    public void downloadProgress(String url, int progress, String title) {

    }

    /**
     * Closes the dialog and shows a retry toast from a posted Runnable. The failure code is not
     * used.
     */
    @Override
    public void downloadFailed(String url, int code) {
        dismissDialog();
        handler.post(new Runnable() {

            @Override
            public void run() {
                Utils.showToast(CompainWorkDetailActivity.this, "下载失败，请重试");
            }
        });
    }

    /******************************************
     * 投票
     ********************************************/
    private void compainVote() {
        // Disabling the heart first blocks repeat taps until one of the callbacks below enables it
        // again.
        heart.setEnabled(false);
        // The handler is built with (this, false, true), and the raw-String onGetDataSuccess is
        // the one that does the work, so the JSON is parsed here by hand. The StatusBean overload
        // below is empty.
        QGHttpRequest.getInstance().compainVote(this, XwgUtils.getUserUUID(getApplicationContext()), work.getTid(), work.getCcid(), work.getOid(), new QGHttpHandler<StatusBean>(this, false, true) {
            @Override
            public void onGetDataSuccess(String response) {
                try {
                    // Enabled again before parsing, so a malformed response still unlocks the
                    // heart.
                    heart.setEnabled(true);
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    // The server status only reports success. The new count is worked out locally
                    // by flipping the previous voted flag: votes 5 with voted 0 becomes 6 with
                    // voted 1, and votes 6 with voted 1 becomes 5.
                    if (status == 1) {
                        int votes = Integer.valueOf(work.getVotes());
                        if (work.getVoted() == 0) {
                            heart.setImageDrawable(getResources().getDrawable(R.drawable.voted));
                            work.setVoted(1);
                            work.setVotes(votes + 1);
                            praiseCount.setText(work.getVotes() + "");
                            Utils.showToast(getApplicationContext(), "投票成功");

                        } else {
                            heart.setImageDrawable(getResources().getDrawable(R.drawable.vote));
                            work.setVoted(0);
                            work.setVotes(votes - 1);
                            praiseCount.setText(work.getVotes() + "");
                            Utils.showToast(getApplicationContext(), "取消投票成功");
                        }
                        // The changed work goes to CompainWorkManagerSubject, so other holders of
                        // the work can see the new count and flag.
                        CompainWorkManagerSubject.getInstance().updateComapinWork(work);
                    } else {
                        // A non-1 status shows the server's message and leaves the counters
                        // unchanged.
                        String message = object.getString("message");
                        Utils.showToast(CompainWorkDetailActivity.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(CompainWorkDetailActivity.this, "投票失败，请稍候再试");
                }
            }

            @Override
            public void onNetWorkFailure() {
                heart.setEnabled(true);
                Utils.showToast(CompainWorkDetailActivity.this, "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                heart.setEnabled(true);
                Utils.showToast(CompainWorkDetailActivity.this, "网络连接超时，请重试");
            }

            @Override
            public void onGetDataSuccess(StatusBean bean) {
            }
        });
    }

    /******************************************
     * 老师推荐作品
     ********************************************/
    private void toggleRecommend() {
        // Same locking and parsing as compainVote. The request also carries the current
        // recommended flag, and success flips it locally, e.g. recommends 2 with recommended 0
        // becomes 3 with recommended 1.
        heart.setEnabled(false);
        QGHttpRequest.getInstance().toggleRecommend(this, XwgUtils.getUserUUID(getApplicationContext()), work.getTid(), work.getCcid(), work.getOid(), work.getRecommended(), new QGHttpHandler<StatusBean>(this, false, true) {
            @Override
            public void onGetDataSuccess(String response) {
                try {
                    heart.setEnabled(true);
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    if (status == 1) {
                        int recommends = Integer.valueOf(work.getRecommends());
                        if (work.getRecommended() == 0) {
                            heart.setImageDrawable(getResources().getDrawable(R.drawable.task_recommend));
                            work.setRecommended(1);
                            work.setRecommends(recommends + 1);
                            praiseCount.setText(work.getRecommends() + "");
                            Utils.showToast(getApplicationContext(), "推荐成功");
                        } else {
                            heart.setImageDrawable(getResources().getDrawable(R.drawable.task_norecommend));
                            work.setRecommended(0);
                            work.setRecommends(recommends - 1);
                            praiseCount.setText(work.getRecommends() + "");
                            Utils.showToast(getApplicationContext(), "取消推荐成功");
                        }
                        CompainWorkManagerSubject.getInstance().updateComapinWork(work);
                    } else {
                        String message = object.getString("message");
                        Utils.showToast(CompainWorkDetailActivity.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!XwgUtils.isTeacher(CompainWorkDetailActivity.this)) {
                        Utils.showToast(CompainWorkDetailActivity.this, "投票失败，请稍候再试");
                    } else {
                        Utils.showToast(CompainWorkDetailActivity.this, "投票失败，请稍候再试");
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                heart.setEnabled(true);
                Utils.showToast(CompainWorkDetailActivity.this, "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                heart.setEnabled(true);
                Utils.showToast(CompainWorkDetailActivity.this, "网络连接超时，请重试");
            }

            @Override
            public void onGetDataSuccess(StatusBean bean) {
            }
        });
    }


    /**
     * Position 0 switches back to commenting on the work. Position 1 with a non-null comment
     * switches to reply mode with that comment's id and the author's name in the hint. Other
     * positions do nothing.
     */
    @Override
    public void commentReply(CommentWorkBean commentBean, int position) {
        switch (position) {
            case 0:
                resetFirstComment();
                break;
            case 1:
                if (commentBean != null) {
                    comment_type = 1;
                    comment_id = commentBean._id;
                    etComment.setFocusable(true);
                    etComment.requestFocus();
                    etComment.setHint("回复" + commentBean.realname);
                    // The keyboard is requested 50 ms later, after the focus request on the text
                    // field.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Utils.showKeyboard(etComment);
                        }
                    }, 50);
                }
                break;
        }
    }

    /**
     * Type 0 deletes a top-level comment and type 1 deletes a reply. Any other type is ignored.
     */
    @Override
    public void deleteComment(String commentId, int type) {
        switch (type) {
            case 0:
                deleteCompaignComment(commentId);
                break;
            case 1:
                deleteCompaignCommentReply(commentId);
                break;
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the chosen emoji into the comment field through the library's helper.
        EmojiconsFragment.input(etComment, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(etComment);
    }

    /**
     * Tapping the text field hides the emoji panel, so the keyboard and the panel are not open at
     * the same time.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send) {
            sendComment();
        } else if (v.getId() == R.id.ivEmoj) {
            emojiClick();
        } else if (v.getId() == R.id.etComment) {
            LL_emotion.setVisibility(View.GONE);
        }
    }

    /**
     * Text that StringUtil counts as empty only shows a toast. Otherwise comment_type picks the
     * top-level endpoint (0) or the reply endpoint (1).
     */
    private void sendComment() {
        String commentStr = etComment.getText().toString();
        if (!StringUtil.isEmpty(commentStr)) {
            switch (comment_type) {
                case 0:
                    sendCompaignComment(commentStr);
                    break;
                case 1:
                    sendCompaignCommentReply(commentStr);
                    break;
            }
        } else {
            Utils.showToast(getApplicationContext(), "请输入内容");
        }
    }

    private void sendCompaignComment(String comment) {
        if (work != null) {
            // Sent with the work's ccid, oid as a string, and tid. comment_id is not used for
            // top-level comments.
            QGHttpRequest.getInstance().sendCompaignComment(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), work.getCcid(), String.valueOf(work.getOid()), work.getTid(), comment, new QGHttpHandler<StatusBean>(this, true) {
                @Override
                public void onNetWorkTimeOut() {

                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onGetDataSuccess(StatusBean response) {
                    if (response != null) {
                        // Success adds one to the local comment total, updates both counter views,
                        // clears the input, returns to top-level mode, and reloads the list so the
                        // new comment appears.
                        if (response.status == 1) {
                            work.setComments_total(work.getComments_total() + 1);
                            commentNum.setText("(" + work.getComments_total() + ")");
                            showViewAndCommmentTotal();
                            Utils.showToast(getApplicationContext(), "发送成功");
                            etComment.setText("");
                            resetFirstComment();
                            bcommentGetList();
                        } else {
                            Utils.showToast(getApplicationContext(), response.message);
                        }
                    } else {
                        Utils.showToast(getApplicationContext(), "发送失败");
                    }
                }
            });
        }
    }

    public void sendCompaignCommentReply(final String content) {

        // The reply targets comment_id, which commentReply set from the chosen comment. Success
        // hides the keyboard and then does the same count update, reset and reload as a top-level
        // comment.
        QGHttpRequest.getInstance().sendCompaignCommentReply(CompainWorkDetailActivity.this,
                XwgUtils.getUserUUID(getApplicationContext()), work.getTid(), comment_id, content, new QGHttpHandler<StatusBean>(this) {

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onGetDataSuccess(StatusBean response) {
                        if (response != null) {
                            if (response.status == 1) {
                                hideSoftInput();
                                Utils.showToast(getApplicationContext(), "发送成功");
                                work.setComments_total(work.getComments_total() + 1);
                                commentNum.setText("(" + work.getComments_total() + ")");
                                showViewAndCommmentTotal();
                                etComment.setText("");
                                resetFirstComment();
                                bcommentGetList();
                            } else {
                                Utils.showToast(getApplicationContext(), response.message);
                            }
                        } else {
                            Utils.showToast(getApplicationContext(), "发送失败");
                        }
                    }
                });


    }

    /**
     * Returns to top-level mode. comment_id is set to the work's tid, but only the reply path
     * reads comment_id.
     */
    private void resetFirstComment() {
        comment_type = 0;
        comment_id = work.getTid();
        etComment.setHint("评论");
    }

    /**
     * 拉取评语列表
     */

    private void bcommentGetList() {

        if (work != null) {
            // Timeouts and network failures are ignored, so the list keeps whatever it showed
            // before.
            QGHttpRequest.getInstance().getCompaignCommentList(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), work.getCcid(), String.valueOf(work.getOid()), work.getTid(), new QGHttpHandler<CommentWorkListBean>(getApplicationContext()) {
                @Override
                public void onNetWorkTimeOut() {
                }

                @Override
                public void onNetWorkFailure() {
                }

                @Override
                public void onGetDataSuccess(CommentWorkListBean response) {
                    // A non-empty list shows the section, sorted newest first. A null response, a
                    // null list or an empty list hides the whole section; this also happens after
                    // the last comment is deleted.
                    if (response != null && response.comments != null && response.comments.size() > 0) {
                        llComment.setVisibility(View.VISIBLE);
                        lvComment.setVisibility(View.VISIBLE);
                        List<CommentWorkBean> data = response.comments;
                        sortData(data);
                        commentAdapter.setData(data);
                        commentAdapter.notifyDataSetChanged();
                        // The header shows the work's comments_total rather than the list size,
                        // because the total also counts replies nested under the list items.
                        commentNum.setText("(" + work.getComments_total() + ")");
                    } else {
                        llComment.setVisibility(View.GONE);
                        lvComment.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 删除评语
     */
    private void deleteCompaignComment(String cid) {
        // Ignored without a work or with an empty id. The request is sent with the work's tid and
        // the comment id.
        if (work != null && !StringUtil.isEmpty(cid)) {
            QGHttpRequest.getInstance().deleteCompaignComment(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), work.getTid(), cid, new QGHttpHandler<StatusBean>(getApplicationContext()) {
                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onGetDataSuccess(StatusBean response) {
                    if (response != null) {
                        if (response.status == 1) {
                            // Removes the comment and all its replies from the total. The adapter
                            // item is looked up before the list reloads, so its children are still
                            // there: a comment with 3 replies lowers the total by 4.
                            work.setComments_total(work.getComments_total() - 1);
                            CommentWorkBean item = commentAdapter.getItem(cid);
                            if (item != null && item.child != null && item.child.size() > 0) {
                                work.setComments_total(work.getComments_total() - item.child.size());
                            }
                            // The counter next to the views count updates here. The "(n)" header
                            // updates only if the reloaded list is non-empty, since an empty list
                            // hides the section.
                            showViewAndCommmentTotal();
                            bcommentGetList();
                        } else {
                            Utils.showToast(getApplicationContext(), "删除失败，请重试");
                        }
                    }
                }
            });
        }
    }

    /**
     * 删除评语回复
     */
    private void deleteCompaignCommentReply(String cid) {
        // A reply has no children, so the total drops by exactly one before the counters refresh
        // and the list reloads.
        if (work != null && !StringUtil.isEmpty(cid)) {
            QGHttpRequest.getInstance().deleteCompaignCommentReply(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), work.getTid(), cid, new QGHttpHandler<StatusBean>(getApplicationContext()) {

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onGetDataSuccess(StatusBean response) {
                    if (response != null) {
                        if (response.status == 1) {
                            work.setComments_total(work.getComments_total() - 1);
                            showViewAndCommmentTotal();
                            bcommentGetList();
                        } else {
                            Utils.showToast(getApplicationContext(), "删除失败，请重试");
                        }
                    }
                }
            });
        }
    }

    // 对数据进行排序，按评论时间降序
    public List<CommentWorkBean> sortData(List<CommentWorkBean> list) {
        // Sorts the given list in place and returns the same list. An exception from the
        // comparator or from DateUtil is swallowed, and the caller still gets the list as the sort
        // left it.
        try {
            Collections.sort(list, new Comparator<CommentWorkBean>() {
                @Override
                public int compare(CommentWorkBean user1, CommentWorkBean user2) {
                    // creat_at is scaled by 1000 before DateUtil.stringToDate. The comparator
                    // orders newer comments first. Two comments with the same time compare as 0.
                    long time1 = user1.creat_at * 1000L;
                    long time2 = user2.creat_at * 1000L;
                    // For creat_at values 1000 and 1060, the second is later, so compare(first,
                    // second) returns 1 and the second comes first.
                    if (DateUtil.stringToDate(time1).after(DateUtil.stringToDate(time2))) {
                        return -1;
                    } else if (DateUtil.stringToDate(time2).after(DateUtil.stringToDate(time1))) {
                        return 1;
                    }
                    return 0;
                }
            }); // Collections.sort
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Caps both the views count and the comment total at "999+" for values of 999 or more, the
     * same as initViewData. It runs after every local change to the comment total.
     */
    private void showViewAndCommmentTotal() {
        if (work.getViews() >= 999) {
            views.setText("999+");
        } else {
            views.setText("" + work.getViews());
        }
        if (work.getComments_total() >= 999) {
            comment_total.setText("999+");
        } else {
            comment_total.setText("" + work.getComments_total());
        }
    }

    /**
     * Overload that also gets an extension. It closes the dialog and then opens the file with that
     * extension, but only if the file exists at the URL.
     */
    @Override
    public void downloadSuccess(final String url, final String ext) {
        dismissDialog();
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (XwgUtils.isFileExist(CompainWorkDetailActivity.this, url)) {
                    XwgUtils.openFileExt(CompainWorkDetailActivity.this, url, ext);
                }
            }
        });
    }


    /**
     * Only request code 3, the storage request from downloadWorkFile, is handled. A grant restarts
     * the saved download without a loading dialog. A denial posts message 100020 to the inherited
     * baseHandler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            try {
                if (XwgUtils.isPermissionGranted(grantResults)) {
                    // A grant with no saved URL starts nothing.
                    if (!StringUtil.isEmpty(download_url)) {
                        ResourceUtil.getInstance().downLoad(CompainWorkDetailActivity.this, download_url, download_ext, download_title, CompainWorkDetailActivity.this);
                    }
                } else {
                    baseHandler.obtainMessage(100020).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overload with extension and title. It checks for and opens the file by URL, extension and
     * title, the same lookup that downloadOrOpenFile and the grid click use.
     */
    @Override
    public void downloadSuccess(final String url, final String ext, final String title) {
        dismissDialog();
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (XwgUtils.isFileExistExt(CompainWorkDetailActivity.this, url, ext, title)) {
                    XwgUtils.openFileExtName(CompainWorkDetailActivity.this, url, ext, title);
                }
            }
        });
    }

    /**
     * The popup is anchored on the inherited layout_center and asks whether to open the file. Open
     * launches the existing local copy, and download fetches it again. The path-taking
     * downloadClick is left empty.
     */
    private void showOpenDownloadDialog(final CompainWorkAttach attach) {
        PopupWindowUtil.getInstance().initOpenDownloadCenterView(CompainWorkDetailActivity.this, layout_center, new OpenDownloadListenter() {
            @Override
            public void openClick() {
                XwgUtils.openFileExtName(CompainWorkDetailActivity.this, attach.getMedia(), attach.getExt(), attach.getTitle());
            }

            @Override
            public void downloadClick() {
                downloadWorkFile(attach);
            }

            @Override
            public void downloadClick(String filePath) {

            }


        }, "是否确定打开该文件?");


    }

}
