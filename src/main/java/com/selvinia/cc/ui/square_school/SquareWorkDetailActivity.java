/*
 * Shows one square post in detail from the SquareInfo in the launching Intent: initViewData sorts
 * its media into photo, video and file lists, and each show method renders a list either as inline
 * views or, past five items, through a RecyclerView adapter. A download tap starts a batch through
 * DownloadFileManager, whose success and failure callbacks share download_type, download_count and
 * download_stale and post to handler, which re-enables the buttons and shows a result dialog or
 * toast. A storage grant under request code 3 resumes only a single tapped file. The remaining
 * members load, bind and size native and banner ads.
 */
package com.selvinia.cc.ui.square_school;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.compaign.OnRecyclerItemClickListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.ShowImageViewActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.square_class.ISquareViewNew;
import com.selvinia.cc.ui.videofiles_new.SimpleVideoPlayer;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.ui.widget.MyRecyclerView;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as the click listener for its own views, as the item-action callback set of
 * ISquareViewNew, as the listener passed to every DownloadFileManager call below, and as the
 * listener for native-unified and banner ad events; the photo and video adapters also receive this
 * activity in their constructors.
 */
public class SquareWorkDetailActivity extends BaseActivity implements View.OnClickListener, ISquareViewNew, DownloadFileManager.DownloadFileListener, NativeADUnifiedListener, UnifiedBannerADListener {
    /**
     * When true, onADLoaded and onADReceive install DOWNLOAD_CONFIRM_LISTENER on the ad they just
     * received; it starts false.
     */
    public static boolean USE_CUSTOM_DIALOG = false;
    /**
     * Read from the intent in initData; initViewData then rebuilds its photo, video and file lists
     * and sets its type, and the show, download and share methods all read from it.
     */
    private SquareInfo squareInfo;
    private MyListView lvFileList, lvFileList_file, lvFileList_link;
    private FrameLayout mCustomContainer;
    private TextView title, tv_category, tv_description, tv_remark, tv_tag;
    private LinearLayout layout_gvImages_file, layout_gvImages_link, layout_work_file, layout_work_link, layout_file, layout_tag;
    private ScrollView scrollView;
    private ImageView detail, ivMark;
    private PopupWindow popupWindow;
    private List<String> urls = new ArrayList<>();
    private TextView tv_time, tvSubject, tv_timetips, tv_create, tv_timestamp;
    private RelativeLayout mAdContainer;
    private NativeAd mNativeAd;
    private TextView tv_photo_download, tv_video_download, tv_file_download;
    private TextView tv_photo_num, tv_video_num, tv_file_num, tv_link_num;

    private SquareWorkDetailVideoAdapter mediaDataAdapter_video;
    private SquareWorkDetailPhotoAdapter mediaDataAdapter_photo;
    private SquareWorkDetailFileAdapter mediaDataAdapter_file;
    private SquareWorkLinkAdapter mediaDataAdapter_link;
    private MyRecyclerView gvImages_video, gvImages_photo, gvImages_file, gvImages_link;
    /**
     * List index handed in through actionStart, defaulting to 0; it goes to the photo and video
     * adapters and to clickSave.
     */
    private int position = 0;
    private String id_2;
    private LoadingDialog dialog;
    private Mygroup group;
    /**
     * Sum of the positive file sizes in the current batch, in bytes; the completion dialog
     * compares it with 20 MB before showing an ad.
     */
    private long totalSize;
    /**
     * Cleared at the start of each batch and set once the completion dialog shows, so any later
     * 10001 message for the same batch returns before building a second dialog.
     */
    private boolean isShowDialog = false;
    private LinearLayout dif_view, dif_view_photo, dif_view_video;
    private LinearLayout layout_work_photo, layout_work_video, layout_work_save, layout_work_remark;
    /**
     * The file tapped last in a file list, kept so onRequestPermissionsResult can call
     * downloadOrOpenFile2 again after a storage grant.
     */
    private MediaData2Bean fileInfo;

    /**
     * Puts the post, its list index and the group under the keys that findViews and initData read
     * back; the post and group travel as serializable extras.
     */
    public static void actionStart(Context context, SquareInfo squareInfo, int position, Mygroup mygroup) {
        Intent intent = new Intent(context, SquareWorkDetailActivity.class);
        intent.putExtra("square_info", squareInfo);
        intent.putExtra("position", position);
        intent.putExtra("group", mygroup);
        context.startActivity(intent);
    }

    /**
     * Shared by every inline image: the same placeholder while loading, for an empty URI and on
     * failure, with both memory and disk caching so a repeated render reuses the bitmap.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.none_center).showImageForEmptyUri(R.drawable.none_center).showImageOnFail(R.drawable.none_center).cacheInMemory(true).cacheOnDisk(true).build();

    @Override
    protected View getCenterView() {
        // Inflated without a parent, so the root's own layout_ attributes are not applied at
        // inflate time.
        return LayoutInflater.from(this).inflate(R.layout.activity_square_work_detail, null);
    }

    /**
     * Binds the views and prepares the four RecyclerViews. initViewData calls setSquareInfo and
     * setDatas on the adapters created here, so this has to run before initData or those calls
     * meet null adapters.
     */
    @Override
    protected void findViews() {
        mContainer = (NativeAdContainer) findViewById(R.id.native_ad_container);

        mAdContainer = (RelativeLayout) findViewById(R.id.ad_container_rl);
        // The banner box starts hidden; only showAd, on a video ad, makes it visible again.
        bannerContainer = findViewById(R.id.layout_banner3);
        bannerContainer.setVisibility(View.GONE);
        // Read here rather than in initData because the photo and video adapters below take it in
        // their constructors.
        position = getIntent().getIntExtra("position", 0);

        title = (TextView) findViewById(R.id.title);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_timestamp = (TextView) findViewById(R.id.tv_timestamp);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_tag = (TextView) findViewById(R.id.tv_tag);

        detail = (ImageView) findViewById(R.id.detail);

        ivMark = (ImageView) findViewById(R.id.ivMark);
        dif_view = (LinearLayout) findViewById(R.id.dif_view);
        dif_view_photo = (LinearLayout) findViewById(R.id.dif_view_photo);
        dif_view_video = (LinearLayout) findViewById(R.id.dif_view_video);
        tv_time = (TextView) findViewById(R.id.tv_time);
        layout_file = (LinearLayout) findViewById(R.id.layout_file);
        lvFileList = (MyListView) findViewById(R.id.lvFileList);
        lvFileList_file = (MyListView) findViewById(R.id.lvFileList_file);
        lvFileList_link = (MyListView) findViewById(R.id.lvFileList_link);
        tvSubject = (TextView) findViewById(R.id.tvSubject);
        tv_timetips = (TextView) findViewById(R.id.tv_timetips);
        tv_create = (TextView) findViewById(R.id.tv_create);

        tv_photo_download = (TextView) findViewById(R.id.tv_photo_download);
        tv_video_download = (TextView) findViewById(R.id.tv_video_download);
        tv_file_download = (TextView) findViewById(R.id.tv_file_download);

        tv_photo_num = (TextView) findViewById(R.id.tv_photo_num);
        tv_video_num = (TextView) findViewById(R.id.tv_video_num);
        tv_file_num = (TextView) findViewById(R.id.tv_file_num);
        tv_link_num = (TextView) findViewById(R.id.tv_link_num);

        layout_work_photo = (LinearLayout) findViewById(R.id.layout_work_photo);
        layout_work_video = (LinearLayout) findViewById(R.id.layout_work_video);
        layout_work_file = (LinearLayout) findViewById(R.id.layout_work_file);
        layout_work_link = (LinearLayout) findViewById(R.id.layout_work_link);
        layout_work_remark = (LinearLayout) findViewById(R.id.layout_work_remark);
        layout_work_save = (LinearLayout) findViewById(R.id.layout_work_save);

        tv_remark = (TextView) findViewById(R.id.tv_remark);

        layout_tag = (LinearLayout) findViewById(R.id.layout_tag);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        layout_gvImages_file = (LinearLayout) findViewById(R.id.layout_gvImages_file);
        layout_gvImages_link = (LinearLayout) findViewById(R.id.layout_gvImages_link);

        gvImages_photo = (MyRecyclerView) findViewById(R.id.gvImages_photo);
        // Photos and videos use three-column grids; each cell gets 5 px above, 5 px to the right
        // and 10 px below, with none on the left.
        gvImages_photo.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_photo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_video = (MyRecyclerView) findViewById(R.id.gvImages_video);
        gvImages_video.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_video.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_file = (MyRecyclerView) findViewById(R.id.gvImages_file);
        // Reports vertical scrolling as possible; together with the moveEvent callbacks set in
        // setListener this lets the file list scroll while it sits inside the outer ScrollView.
        LinearLayoutManager llm_file = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_file.setLayoutManager(llm_file);
        gvImages_file.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_link = (MyRecyclerView) findViewById(R.id.gvImages_link);
        LinearLayoutManager llm_link = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_link.setLayoutManager(llm_link);
        gvImages_link.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });


        // Each adapter is created only while still null, so calling findViews again reuses the
        // existing adapter and its data.
        if (mediaDataAdapter_photo == null) {
            mediaDataAdapter_photo = new SquareWorkDetailPhotoAdapter(this, this, position);
        }
        gvImages_photo.setAdapter(mediaDataAdapter_photo);

        if (mediaDataAdapter_video == null) {
            mediaDataAdapter_video = new SquareWorkDetailVideoAdapter(this, this, position);
        }
        gvImages_video.setAdapter(mediaDataAdapter_video);

        if (mediaDataAdapter_file == null) {
            mediaDataAdapter_file = new SquareWorkDetailFileAdapter(this);

        }
        // datas_file is still the empty list from its field initializer here; showFileView later
        // points it at the post's file list and hands that to this adapter.
        mediaDataAdapter_file.setDatas(datas_file);
        gvImages_file.setAdapter(mediaDataAdapter_file);

        if (mediaDataAdapter_link == null) {
            mediaDataAdapter_link = new SquareWorkLinkAdapter(this);
        }

    }


    /**
     * Wires the download buttons, the save row and the item taps. Both file lists share one rule:
     * a tapped item is handed to downloadOrOpenFile2 only when it is non-null and its size is
     * above zero.
     */
    @Override
    protected void setListener() {
        tv_photo_download.setOnClickListener(this);
        tv_video_download.setOnClickListener(this);
        tv_file_download.setOnClickListener(this);
        detail.setOnClickListener(this);
        right.setOnClickListener(this);
        layout_file.setOnClickListener(this);
        layout_work_save.setOnClickListener(this);

        // Used by the plain list that shows five or fewer files; position indexes datas_file,
        // which showFileView sets to the same list the plain adapter was built on.
        lvFileList_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (datas_file != null && datas_file.size() > 0) {
                    MediaData2Bean info = datas_file.get(position);
                    if (info != null && info.getFilesize() > 0) {
                        downloadOrOpenFile2(info);
                    }
                }
            }
        });

        // A tap on a link row passes that row's view to showSavePopView; long presses take no
        // action.
        gvImages_link.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_link) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                showSavePopView(vh.itemView);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });

        gvImages_file.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The layout position is used as an index into datas_file, which matches the
                // grid's rows because showFileView gives the adapter that same list.
                int position = vh.getLayoutPosition();

                if (datas_file != null && datas_file.size() > 0) {
                    MediaData2Bean info = datas_file.get(position);
                    if (info != null && info.getFilesize() > 0) {
                        downloadOrOpenFile2(info);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });


        // When the file grid reports a move, both the outer ScrollView and the grid ask their
        // parents not to intercept touches, so the drag stays with the grid instead of scrolling
        // the page.
        gvImages_file.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_file != null) {
                    gvImages_file.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        // Same touch hand-off for the link grid, so its drags are not taken by the outer
        // ScrollView either.
        gvImages_link.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_link != null) {
                    gvImages_link.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        gvImages_link.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_link) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }


    /**
     * Creates the native ad manager with this activity as its listener, sizes the banner box, sets
     * the title bar text, then reads the post and group from the intent and fills every view
     * through initViewData.
     */
    @Override
    protected void initData() {

        mAdManager = new NativeUnifiedAD(this, getPosId(), this);
        mAdManager.setMinVideoDuration(getMinVideoDuration());
        mAdManager.setMaxVideoDuration(getMaxVideoDuration());
        mAdManager.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");
        // No ad data exists yet at this point, so the banner box receives the unscaled screen
        // sides; showAd calls this again once an ad's picture size is known.
        layoutWithOrientation();
        changeCenterContent("详情");
        squareInfo = (SquareInfo) getIntent().getSerializableExtra("square_info");

        // May be null; getsquareInfo then leaves out the topoid parameter and clickResend passes
        // null on.
        group = (Mygroup) getIntent().getSerializableExtra("group");

        initViewData();
    }

    /**
     * Does nothing when no post came in. Otherwise it regroups getMedias into the three typed
     * lists, derives the post type from how many of them are non-empty, then renders every section
     * and text field.
     */
    private void initViewData() {
        if (squareInfo != null) {

            id_2 = squareInfo.get_id();
            // Both adapters get the post before showImageView2 and showVideoView hand them their
            // data.
            mediaDataAdapter_photo.setSquareInfo(squareInfo);
            mediaDataAdapter_video.setSquareInfo(squareInfo);

            DebugUtils.error("squareInfo:" + new Gson().toJson(squareInfo));
            // The typed lists are rebuilt only when medias is non-empty; when it is empty or null,
            // whatever typed lists the post arrived with are rendered as they are and the type
            // stays unchanged.
            if (squareInfo.getMedias() != null && squareInfo.getMedias().size() > 0) {
                // Each list is cleared before the loop so that running this again on the same post
                // does not add every media item a second time.
                if (squareInfo.getPhoto_list() != null) {
                    squareInfo.getPhoto_list().clear();
                }

                if (squareInfo.getVideo_list() != null) {
                    squareInfo.getVideo_list().clear();
                }
                if (squareInfo.getFile_list() != null) {
                    squareInfo.getFile_list().clear();
                }


                for (MediaData2Bean mediaData2Bean : squareInfo.getMedias()) {

                    // Items that are null or have an empty sort key are skipped. "image" and
                    // "video" go to their own lists, while "file" falls through into default
                    // together with every other key, so an unknown key such as "audio" lands in
                    // the file list.
                    if (mediaData2Bean != null && !StringUtil.isEmpty(mediaData2Bean.getFiletype_sort())) {
                        switch (mediaData2Bean.getFiletype_sort()) {
                            case "image":
                                squareInfo.getPhoto_list().add(mediaData2Bean);
                                break;

                            case "video":
                                squareInfo.getVideo_list().add(mediaData2Bean);
                                break;

                            case "file":


                            default:
                                squareInfo.getFile_list().add(mediaData2Bean);
                                break;
                        }

                    }
                }

                // count ends as the number of non-empty typed lists, from 0 to 3.
                int count = 0;
                if (squareInfo.getPhoto_list() != null && squareInfo.getPhoto_list().size() > 0) {
                    count += 1;
                }
                if (squareInfo.getVideo_list() != null && squareInfo.getVideo_list().size() > 0) {
                    count += 1;
                }
                if (squareInfo.getFile_list() != null && squareInfo.getFile_list().size() > 0) {
                    count += 1;
                }

                // Two or three kinds of media make the post "work"; with exactly one kind the type
                // names that kind, so a post holding only videos becomes "video".
                switch (count) {
                    case 2:
                    case 3:
                        squareInfo.setType("work");
                        break;
                    case 1:
                    case 0:
                        if (squareInfo.getPhoto_list() != null && squareInfo.getPhoto_list().size() > 0) {
                            squareInfo.setType("photo");
                        } else if (squareInfo.getVideo_list() != null && squareInfo.getVideo_list().size() > 0) {
                            squareInfo.setType("video");
                        } else if (squareInfo.getFile_list() != null && squareInfo.getFile_list().size() > 0) {
                            squareInfo.setType("file");
                        } else {
                            squareInfo.setType("photo");//无资料，默认为photo
                        }
                        break;
                }
            }

            // The sections render after the regrouping so they see the rebuilt lists; each show
            // method clears its own datas_ list first and then takes the post's list.
            showImageView2();
            showVideoView();
            showFileView();
            showLinkView();

            if (!StringUtil.isEmpty(squareInfo.getTitle())) {
                title.setText(squareInfo.getTitle());
            } else {
                title.setText("");
            }

            if (!StringUtil.isEmpty(squareInfo.getCreat_at_txt())) {
                // The raw creation text is reformatted by DateUtil.getTimeStr4 and substituted
                // into the str_xwg_345 format string; an empty value blanks the label.
                String create = String.format(getString(R.string.str_xwg_345), DateUtil.getTimeStr4(squareInfo.getCreat_at_txt()));
                tv_create.setText(create);
            } else {
                tv_create.setText("");
            }
            if (!StringUtil.isEmpty(squareInfo.getModify_at_txt())) {
                // The modification time goes through the same conversion with the str_xwg_346
                // format string.
                String create = String.format(getString(R.string.str_xwg_346), DateUtil.getTimeStr4(squareInfo.getModify_at_txt()));
                tv_timestamp.setText(create);
            } else {
                tv_timestamp.setText("");
            }
            // The description feeds both the header text and the remark row, and both are hidden
            // when it is empty or null.
            if (!StringUtil.isEmpty(squareInfo.getDesc())) {
                tv_description.setText(squareInfo.getDesc());
                tv_description.setVisibility(View.VISIBLE);
            } else {
                tv_description.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(squareInfo.getDesc())) {
                layout_work_remark.setVisibility(View.VISIBLE);
                tv_remark.setText(squareInfo.getDesc());
            } else {
                layout_work_remark.setVisibility(View.GONE);
                tv_remark.setText("");
            }
            // A positive size is shown in tv_time through XwgUtils.getExpireStr.
            if (squareInfo.getFilesize() > 0) {
                tv_time.setText(XwgUtils.getExpireStr(squareInfo.getFilesize()));
            } else {
                String str = getString(R.string.str_space_457);
                str = String.format(str, "0MB");
            }


            // The real name fills tv_timetips, or blanks it when empty.
            if (!StringUtil.isEmpty(squareInfo.getRealname())) {
                tv_timetips.setText(squareInfo.getRealname());
            } else {
                tv_timetips.setText("");
            }
        }
    }

    /**
     * Dismisses the popup when one exists; a null popup is ignored.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Dispatches on view id: the three download buttons each start a batch, the save row asks for
     * confirmation, and the popup item ids only close the popup.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.detail || v.getId() == R.id.ivRight) {
        } else if (v.getId() == R.id.tvEdit) {
            dimissPopuWindow();
        } else if (v.getId() == R.id.tvDel) {
            dimissPopuWindow();
        } else if (v.getId() == R.id.textview1) {
            dimissPopuWindow();
        } else if (v.getId() == R.id.textview2) {
            dimissPopuWindow();
        } else if (v.getId() == R.id.textview3) {
            dimissPopuWindow();
        } else if (v.getId() == R.id.tv_photo_download) {
            photoDownload();
        } else if (v.getId() == R.id.tv_video_download) {
            videoDownload();
        } else if (v.getId() == R.id.tv_file_download) {
            fileDownload();
        } else if (v.getId() == R.id.layout_file) {
        } else if (v.getId() == R.id.layout_work_save) {
            clickLayoutSaveView(v);
        }
    }

    /**
     * Starts a batch download of every photo. Without storage permission it requests it and
     * returns; the grant handler only resumes a tapped file, so the batch needs another tap after
     * the grant.
     */
    private void photoDownload() {
        // Reset before the list check so the new batch starts with no completions counted and is
        // allowed to show its own dialog.
        isShowDialog = false;
        download_count = 0;

        if (datas_photo != null && datas_photo.size() > 0) {
            // download_type tells downloadSuccess which list size to compare download_count
            // against: 1 photos, 2 videos, 3 files, and 0 for a single tapped file.
            download_type = 1;

            if (!PermissionUtils.isGranted(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);

                return;
            }
            if (dialog == null) {
                dialog = new LoadingDialog(this);
            }
            // The loading dialog is created once and reused for every later batch and single
            // download.
            dialog.loadingSoft();
            totalSize = 0;
            // All three buttons stay disabled until handler receives 10001 or 10002, so a second
            // batch cannot start while this one is still counting.
            tv_photo_download.setEnabled(false);
            tv_file_download.setEnabled(false);
            tv_video_download.setEnabled(false);

            // Sizes of zero or less are left out of totalSize; for example three photos of 8, 9
            // and 5 MB add up to 22 MB, which is above the 20 MB ad threshold. Every download
            // reports back through downloadSuccess or downloadFailed on this activity.
            for (MediaData2Bean mediaData2Bean : datas_photo) {
                if (mediaData2Bean.getFilesize() > 0) {
                    totalSize += mediaData2Bean.getFilesize();
                }
                DownloadFileManager.getInstance().downloadImage(this,
                        mediaData2Bean.getMedia(), mediaData2Bean.getTitle(), this);
            }
        }
    }

    /**
     * Follows the same flow as photoDownload with type 2 for the video list; where the photo path
     * passes each item's title, this passes the post id.
     */
    private void videoDownload() {
        isShowDialog = false;
        download_count = 0;

        if (datas_video != null && datas_video.size() > 0) {
            download_type = 2;
            if (!PermissionUtils.isGranted(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
                return;
            }
            if (dialog == null) {
                dialog = new LoadingDialog(this);
            }
            dialog.loadingSoft();
            totalSize = 0;
            tv_photo_download.setEnabled(false);
            tv_file_download.setEnabled(false);
            tv_video_download.setEnabled(false);

            for (MediaData2Bean mediaData2Bean : datas_video) {
                if (mediaData2Bean.getFilesize() > 0) {
                    totalSize += mediaData2Bean.getFilesize();
                }
                DownloadFileManager.getInstance().downloadVideo(this,
                        mediaData2Bean.getMedia(), squareInfo.get_id(), this);
            }
        }
    }

    /**
     * Follows the same flow with type 3 for the file list, calling downLoadResFile with an empty
     * string, the extension, the title and false, where downloadOrOpenFile2 passes the title twice
     * and true.
     */
    private void fileDownload() {
        isShowDialog = false;
        download_count = 0;

        if (datas_file != null && datas_file.size() > 0) {
            download_type = 3;
            if (!PermissionUtils.isGranted(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
                return;
            }
            if (dialog == null) {
                dialog = new LoadingDialog(this);
            }
            dialog.loadingSoft();
            totalSize = 0;
            tv_photo_download.setEnabled(false);
            tv_file_download.setEnabled(false);
            tv_video_download.setEnabled(false);

            for (MediaData2Bean mediaData2Bean : datas_file) {
                if (mediaData2Bean.getFilesize() > 0) {
                    totalSize += mediaData2Bean.getFilesize();
                }
                DownloadFileManager.getInstance().downLoadResFile(this,
                        mediaData2Bean.getMedia(), "", mediaData2Bean.getExt(), mediaData2Bean.getTitle(), false, this);
            }
        }
    }

    /**
     * Returns at once without a post or post id; otherwise it builds request parameters holding
     * the user uuid, the post id and, when a group is known, the group's pid.
     */
    private void getsquareInfo() {
        if (squareInfo == null || StringUtil.isEmpty(squareInfo.get_id())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
        params.put("id", squareInfo.get_id());
        if (group != null) {
            params.put("topoid", group.getPid());
        }
    }

    /**
     * getsquareInfo runs on every resume, and the native ad view is resumed only when loadAd2 has
     * created one.
     */
    @Override
    public void onResume() {
        super.onResume();

        getsquareInfo();
        if (mNativeAd != null) {
            mNativeAd.resume();
        }
    }

    /**
     * The prompt asks to collect the post, or to un-collect it when collected equals 1; either way
     * confirming calls clickSave with this post and its position.
     */
    private void clickLayoutSaveView(View v) {
        String content = "您确定收藏吗?";
        if (squareInfo != null && squareInfo.getCollected() == 1) {
            content = "您确定取消收藏吗?";
        }
        PopupWindowUtil2.getInstance().showMsgOKCancelPop(this, v, content,
                getString(R.string.str_space_229), getString(R.string.str_cancel), new OKListenter() {
                    @Override
                    public void okClick() {
                        clickSave(position, squareInfo);
                    }

                    @Override
                    public void cancelClick() {
                    }

                    @Override
                    public void okClick(String name) {
                    }
                });
    }

    /**
     * Builds one full-width image per URL inside dif_view, each URL resized by ImageUtil to the
     * screen width and wrapped in a RelativeLayout with 23 px of padding above and below; a null
     * or empty list hides dif_view instead.
     */
    private void showImageView(List<String> list) {
        if (list != null && list.size() > 0) {
            dif_view.setVisibility(View.VISIBLE);
            // Old children are removed first so a repeat call does not stack a second copy of
            // every image.
            dif_view.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                RelativeLayout relativeLayout = new RelativeLayout(this);
                ImageView imageView = new ImageView(this);
                imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // The tag stores the image's index so its click handler can read it back.
                imageView.setTag(i);
                String url = ImageUtil.getQiNiuAppointSizeUrl(list.get(i), 2, XwgcApplication.getInstance().screen_width, 0, true);
                DebugUtils.error("url:" + url);
                imageView.setAdjustViewBounds(true);
                ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer.parseInt(v.getTag().toString());
                    }
                });
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                relativeLayout.addView(imageView, lp);
                relativeLayout.setPadding(0, 23, 0, 23); //上下留出一定空间，
                dif_view.addView(relativeLayout);
            }
        } else {
            dif_view.setVisibility(View.GONE);
        }
    }

    /**
     * The four datas_ lists start empty and non-null, which lets findViews hand datas_file to the
     * file adapter before any post has been read.
     */
    private ArrayList<MediaData2Bean> datas_photo = new ArrayList<>();
    private ArrayList<MediaData2Bean> datas_video = new ArrayList<>();
    private ArrayList<MediaData2Bean> datas_file = new ArrayList<>();
    private ArrayList<MediaData2Bean> datas_link = new ArrayList<>();

    /**
     * Shows the photo section: up to five photos as full-width inline images in dif_view_photo,
     * more than five in the three-column grid; with no photos the section hides, the count shows
     * str_space_202 and datas_photo is emptied.
     */
    private void showImageView2() {
        if (datas_photo != null && datas_photo.size() > 0) {
            datas_photo.clear();
        }

        if (squareInfo != null && squareInfo.getPhoto_list() != null && squareInfo.getPhoto_list().size() > 0) {
            // Any non-empty media section hides dif_view, the separate single-list image area.
            dif_view.setVisibility(View.GONE);
            layout_work_photo.setVisibility(View.VISIBLE);
            datas_photo = squareInfo.getPhoto_list();
            String num = String.format(getString(R.string.str_space_437), "" + datas_photo.size());
            tv_photo_num.setText(num);
            if (squareInfo.getPhoto_list().size() <= 5) { //固定显示
                gvImages_photo.setVisibility(View.GONE);
                dif_view_photo.setVisibility(View.VISIBLE);
                dif_view_photo.removeAllViews();
                for (int i = 0; i < squareInfo.getPhoto_list().size(); i++) {
                    RelativeLayout relativeLayout = new RelativeLayout(this);
                    ImageView imageView = new ImageView(this);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setTag(i);
                    imageView.setPadding(0, 15, 0, 15); //上下留出一定空间，

                    // Each inline image asks ImageUtil for a URL resized to the screen width
                    // before loading it.
                    String url = ImageUtil.getQiNiuAppointSizeUrl(squareInfo.getPhoto_list().get(i).getMedia(), 2, XwgcApplication.getInstance().screen_width, 0, true);
                    DebugUtils.error("url:" + url);
                    imageView.setAdjustViewBounds(true);
                    ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
                    // Opens the image viewer with every photo's media URL and the tapped index
                    // taken back from the tag, so the viewer can page through all photos starting
                    // from the tapped one.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = Integer.parseInt(v.getTag().toString());
                            ArrayList mSelects = new ArrayList<>();
                            for (MediaData2Bean info : squareInfo.getPhoto_list()) {
                                mSelects.add(info.getMedia());
                            }
                            Intent intent = new Intent(SquareWorkDetailActivity.this, ShowImageViewActivity.class);
                            intent.putExtra("select_image", mSelects);
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }
                    });
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    relativeLayout.addView(imageView, lp);
                    dif_view_photo.addView(relativeLayout);
                }
            } else {
                gvImages_photo.setVisibility(View.VISIBLE);
                dif_view_photo.setVisibility(View.GONE);
                datas_photo = squareInfo.getPhoto_list();
                // With more than eight photos the loop copies indexes 0 through 8, since it runs
                // to flag inclusive, so the grid gets nine cells and the full list goes along as
                // the second argument; twelve photos therefore show nine cells, while six to eight
                // photos are passed as they are.
                int flag = 8; //9宫格
                if (datas_photo.size() > 8) {
                    ArrayList<MediaData2Bean> newList = new ArrayList<>();
                    for (int i = 0; i <= flag; i++) {
                        newList.add(datas_photo.get(i));
                    }
                    mediaDataAdapter_photo.setDatas(newList, datas_photo);
                } else {
                    mediaDataAdapter_photo.setDatas(datas_photo, datas_photo);
                }
                mediaDataAdapter_photo.notifyDataSetChanged();
            }
        } else {
            layout_work_photo.setVisibility(View.GONE);
            String num = getString(R.string.str_space_202);
            tv_photo_num.setText(num);
            dif_view_photo.setVisibility(View.GONE);
            datas_photo.clear();
        }

    }

    /**
     * Uses the same five-item split and nine-cell cap as photos, but each inline item shows the
     * video thumbnail under a centred play icon and opens SimpleVideoPlayer with the media path
     * and the file size.
     */
    private void showVideoView() {
        if (datas_video != null && datas_video.size() > 0) {
            datas_video.clear();
        }

        if (squareInfo != null && squareInfo.getVideo_list() != null && squareInfo.getVideo_list().size() > 0) {
            dif_view.setVisibility(View.GONE);
            layout_work_video.setVisibility(View.VISIBLE);
            datas_video = squareInfo.getVideo_list();


            if (squareInfo.getVideo_list().size() <= 5) {
                gvImages_video.setVisibility(View.GONE);
                dif_view_video.setVisibility(View.VISIBLE);
                dif_view_video.removeAllViews();
                for (int i = 0; i < squareInfo.getVideo_list().size(); i++) {
                    RelativeLayout relativeLayout = new RelativeLayout(this);
                    ImageView imageView = new ImageView(this);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setTag(i);
                    imageView.setPadding(0, 15, 0, 15); //上下留出一定空间，

                    String url = ImageUtil.getQiNiuAppointSizeUrl(squareInfo.getVideo_list().get(i).getThumb(), 2, XwgcApplication.getInstance().screen_width, 0, true);
                    DebugUtils.error("url:" + url);
                    imageView.setAdjustViewBounds(true);
                    ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tapped index reads the path and size back from the post's video
                            // list at click time.
                            int position = Integer.parseInt(v.getTag().toString());
                            String path = squareInfo.getVideo_list().get(position).getMedia();
                            long fileSize = squareInfo.getVideo_list().get(position).getFilesize();
                            Intent intent = new Intent(SquareWorkDetailActivity.this, SimpleVideoPlayer.class);
                            intent.putExtra("path", path);
                            intent.putExtra("file_size", fileSize);
                            startActivity(intent);

                        }
                    });
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    relativeLayout.addView(imageView, lp);

                    ImageView playimg = new ImageView(this);
                    playimg.setImageResource(R.drawable.icon_video_play_4);
                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
                    relativeLayout.addView(playimg, lp1);
                    relativeLayout.setPadding(0, 23, 0, 23); //上下留出一定空间，
                    dif_view_video.addView(relativeLayout);
                }

            } else {
                // Unlike the photo branch, datas_video was already set above, so only the grid cap
                // is applied here.
                gvImages_video.setVisibility(View.VISIBLE);
                dif_view_video.setVisibility(View.GONE);
                int flag = 8; //9宫格
                if (datas_video.size() > 8) {
                    ArrayList<MediaData2Bean> newList = new ArrayList<>();
                    for (int i = 0; i <= flag; i++) {
                        newList.add(datas_video.get(i));
                    }
                    mediaDataAdapter_video.setDatas(newList, datas_video);
                } else {
                    mediaDataAdapter_video.setDatas(datas_video, datas_video);
                }
                mediaDataAdapter_video.notifyDataSetChanged();
            }


            // The count label is set after either layout and always uses the full list size, not
            // the nine shown cells.
            String num = String.format(getString(R.string.str_space_438), "" + datas_video.size());
            tv_video_num.setText(num);
        } else {
            layout_work_video.setVisibility(View.GONE);
            datas_video.clear();
            gvImages_video.setVisibility(View.GONE);
            dif_view_video.setVisibility(View.GONE);
            String num = getString(R.string.str_space_203);
            tv_video_num.setText(num);
        }
    }

    /**
     * Five or fewer files go to the plain list with a fresh SquareWorkFileData2Adapter on every
     * call; more than five go to the file RecyclerView, which has no nine-item cap. With no files
     * every file view hides and the count shows str_space_205.
     */
    private void showFileView() {
        if (datas_file != null && datas_file.size() > 0) {
            datas_file.clear();
        }
        if (squareInfo != null && squareInfo.getFile_list() != null && squareInfo.getFile_list().size() > 0) {
            dif_view.setVisibility(View.GONE);
            layout_work_file.setVisibility(View.VISIBLE);

            datas_file = squareInfo.getFile_list();

            // lvFileList is hidden in both branches; only the two file-specific lists are ever
            // shown.
            lvFileList.setVisibility(View.GONE);
            if (datas_file.size() <= 5) {
                lvFileList_file.setVisibility(View.VISIBLE);
                gvImages_file.setVisibility(View.GONE);
                layout_gvImages_file.setVisibility(View.GONE);
                SquareWorkFileData2Adapter fileDataAdapter = new SquareWorkFileData2Adapter(SquareWorkDetailActivity.this, squareInfo.getFile_list());
                lvFileList_file.setAdapter(fileDataAdapter);
            } else {
                lvFileList_file.setVisibility(View.GONE);
                gvImages_file.setVisibility(View.VISIBLE);
                layout_gvImages_file.setVisibility(View.VISIBLE);
                mediaDataAdapter_file.setDatas(datas_file);
                mediaDataAdapter_file.notifyDataSetChanged();
            }
            String num = String.format(getString(R.string.str_space_439), "" + datas_file.size());
            tv_file_num.setText(num);
        } else {
            layout_work_file.setVisibility(View.GONE);
            datas_file.clear();
            gvImages_file.setVisibility(View.GONE);
            layout_gvImages_file.setVisibility(View.GONE);
            lvFileList_file.setVisibility(View.GONE);
            String num = getString(R.string.str_space_205);
            tv_file_num.setText(num);
        }

    }


    private void showLinkView() {
    }

    private void showSavePopView(View v) {
    }

    /**
     * Each ad view is destroyed before super.onDestroy, and each one is checked first because it
     * exists only if its own load path ran.
     */
    @Override
    protected void onDestroy() {
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        super.onDestroy();
    }


    /**
     * Opens the resend screen for this post with the constant 11, the position and this activity's
     * group.
     */
    @Override
    public void clickResend(int position, SquareInfo squareInfo) {
        SquareResend2Activity.actionStart(this, squareInfo, 11, position, group);
    }

    @Override
    public void clickFollow(int position, SquareInfo squareInfo) {
    }

    /**
     * Passes straight on to cloudTransceiverReceivePackage with the same position and post.
     */
    @Override
    public void clickSave(int position, SquareInfo item) {

        cloudTransceiverReceivePackage(position, item);

    }

    @Override
    public void clickRecommand(int position, SquareInfo squareInfo) {
        if (squareInfo != null && !StringUtil.isEmpty(squareInfo.get_id())) {
        }

    }

    @Override
    public void clickForword(int position, SquareInfo item) {
    }

    @Override
    public void clickCopyLinkUrl(SquareInfo item) {
    }

    /**
     * Stores the file first so a permission grant can come back here. With permission granted, a
     * file already on disk, matched by media, extension, title and mode 3, is opened at once;
     * otherwise a single download starts with download_type 0, and downloadSuccess closes the
     * loading dialog when it finishes.
     */
    private void downloadOrOpenFile2(MediaData2Bean fileInfo) {
        this.fileInfo = fileInfo;
        if (!PermissionUtils.isGranted(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        if (fileInfo != null && !StringUtil.isEmpty(fileInfo.getMedia())) {
            if (XwgUtils.isFileExistExt(this, fileInfo.getMedia(), fileInfo.getExt(), fileInfo.getTitle(), 3)) {
                XwgUtils.openFileExtName3(this, fileInfo.getMedia(), fileInfo.getExt(), fileInfo.getTitle(), 3);
            } else {
                if (dialog == null) {
                    dialog = new LoadingDialog(this);
                }
                dialog.loadingSoft();
                // Type 0 keeps downloadSuccess from posting 10001, so a single file ends without
                // the batch dialog and without touching the buttons.
                download_type = 0;
                download_count = 0;
                DownloadFileManager.getInstance().downLoadResFile(this,
                        fileInfo.getMedia(), fileInfo.getTitle(), fileInfo.getExt(), fileInfo.getTitle(), true, this);
            }
        }
    }

    /**
     * Counts one finished item and, for a batch, posts 10001 once the count reaches the list size;
     * three photos post it on the third success. Because the test is greater-or-equal, any success
     * beyond the size posts 10001 again, which isShowDialog then turns away.
     */
    @Override
    public void downloadSuccess(String path, boolean isSaved) {
        // A file left over from a batch that already failed counts off download_stale instead.
        if (!isSaved && download_stale > 0) {
            download_stale--;
            return;
        }
        // Only a single-file download closes the loading dialog here; a batch leaves it for
        // handler's 10001 case.
        if (dialog != null && download_type == 0) {
            dialog.dismissDialog();
        }
        download_count += 1;

        switch (download_type) {
            case 1:
                if (datas_photo != null && datas_photo.size() > 0) {
                    if (download_count >= datas_photo.size()) {
                        handler.obtainMessage(10001).sendToTarget();
                    }
                }
                break;
            case 2:
                if (datas_video != null && datas_video.size() > 0) {
                    if (download_count >= datas_video.size()) {
                        handler.obtainMessage(10001).sendToTarget();
                    }
                }
                break;
            case 3:
                if (datas_file != null && datas_file.size() > 0) {
                    if (download_count >= datas_file.size()) {
                        handler.obtainMessage(10001).sendToTarget();
                    }
                }
                break;

        }
    }

    /**
     * Every failure closes the loading dialog and posts 10002, which re-enables the buttons. For a
     * five-photo batch failing after two successes, stale rises by 3, the count jumps to 5, and
     * this failure takes one back off, leaving 2 for the downloads still running.
     */
    @Override
    public void downloadFailed(String url, int flag, boolean isSaved) {
        // The files of the batch still downloading move to download_stale, so they no longer
        // count for the next download.
        if (!isSaved) {
            if (download_type != 0) {
                // Size of the list for the current batch type; any type other than 1 or 2 reads
                // the file list.
                int size = download_type == 1 ? datas_photo.size() : download_type == 2 ? datas_video.size() : datas_file.size();
                download_stale += Math.max(size - download_count, 0);
                download_count = size;
            }
            // The failing download was one of the outstanding items just added to stale, so one is
            // removed; for a single file, type 0, this instead uses up a slot left over from an
            // earlier batch.
            if (download_stale > 0) download_stale--;
        }
        if (dialog != null) {
            dialog.dismissDialog();
        }

        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    /**
     * Items finished in the current download, reset to 0 at the start of every batch and every
     * single download.
     */
    private int download_count = 0;
    /**
     * Downloads still outstanding from batches that already reported a failure.
     */
    private int download_stale;
    /**
     * Kind of the download in progress: 0 single file, 1 photos, 2 videos, 3 files; set before the
     * downloads start and read by both callbacks and handler.
     */
    private int download_type;
    /**
     * Download callbacks post here instead of changing views themselves: 10001 ends a batch with
     * success and 10002 carries a failure message in obj.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    try {
                        if (dialog != null) {
                            dialog.dismissDialog();
                        }
                        // The buttons are re-enabled before the isShowDialog check, so they come
                        // back even when no new dialog is built.
                        tv_photo_download.setEnabled(true);
                        tv_file_download.setEnabled(true);
                        tv_video_download.setEnabled(true);

                        String photoRecorder = "";
                        // The success text names the finished batch kind; any other type leaves it
                        // empty.
                        switch (download_type) {
                            case 1:
                                photoRecorder = getString(R.string.str_space_602);
                                break;
                            case 2:
                                photoRecorder = getString(R.string.str_space_603);
                                break;
                            case 3:
                                photoRecorder = getString(R.string.str_space_604);
                                break;
                        }

                        if (isShowDialog) {
                            return;
                        }
                        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(SquareWorkDetailActivity.this);
                        CommonDialog dialog_custom = builder
                                .setTitle(getString(R.string.str_space_81))//提示标题
                                .setContent(photoRecorder)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // After the user confirms, an ad is shown only when the
                                        // batch totalled more than 20 MB, that is 20 * 1024 * 1024
                                        // = 20971520 bytes.
                                        if (totalSize > 20 * 1024 * 1024) {
                                            XwgUtils.showAd2(SquareWorkDetailActivity.this, "TAG_guangchangxiazai");
                                        }
                                    }
                                }).create();
                        dialog_custom.show();
                        // Set only after show succeeds; if building or showing throws, the catch
                        // prints the trace and a later 10001 may try again.
                        isShowDialog = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case 10002:
                    String errorMsg = (String) msg.obj;
                    Utils.showToast(SquareWorkDetailActivity.this, errorMsg);

                    tv_photo_download.setEnabled(true);
                    tv_file_download.setEnabled(true);
                    tv_video_download.setEnabled(true);
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 3 matches every storage permission request in this class. A denial
            // gets a toast and forgets the tapped file; a grant resumes only a tapped file.
            case 3:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        fileInfo = null;
                        Utils.showToast(this, getString(R.string.str_external_storage_set));
                    } else if (fileInfo != null) {
                        // downloadOrOpenFile2 checks the permission again, so this call either
                        // opens the file or starts its download.
                        downloadOrOpenFile2(fileInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void clickPraise(int position, SquareInfo squareInfo) {

    }


    @Override
    public void clickPublic(int position, SquareInfo item) {

    }


    /**
     * Shares only a post that has an id, building a payload of square type, wx_type "squ" and the
     * post id, with the URL from XwgUtils.getShareUrl; the string concatenation turns a null title
     * into the text "null".
     */
    @Override
    public void clickShare(int position, SquareInfo item) {
        if (item == null || StringUtil.isEmpty(item.get_id())) {
            return;
        }

        ShareLoveDeleteBean bean = new ShareLoveDeleteBean();
        bean.type = QXTTYPE.SQUARE;
        bean.wx_type = "squ";
        bean.rid = item.get_id();

        ShareMessageBean share = new ShareMessageBean();
        String url = XwgUtils.getShareUrl(bean);
        share.url = url;
        share.title = "" + item.getTitle();
        bean.shareMessageBean = share;
        ShareLoveDelete.activityStart(this, bean);
    }


    @Override
    public void clickDownloadFile(MediaData2Bean fileInfo) {

    }


    @Override
    public void clickAddFriend(int position, SquareInfo item) {

    }

    @Override
    public void clickComment(int position, SquareInfo item) {

    }

    @Override
    public void clickDeleteComment(int position, SquareInfo item) {

    }

    @Override
    public void clickTransfer(int position, SquareInfo item) {

    }


    @Override
    public void clickDownloadLinkCode(SquareInfo item) {
    }


    /**
     * Confirmation prompt that, on OK, calls clickSave with the current post when one is loaded;
     * cancel takes no action.
     */
    private void showFilePopView(View v) {

        String content = getString(R.string.str_space_461);

        PopupWindowUtil2.getInstance().showMsgOKCancelPop(this, v, content,
                getString(R.string.str_space_454), getString(R.string.str_back),
                new OKListenter() {
                    @Override
                    public void okClick() {
                        if (squareInfo != null) {
                            clickSave(position, squareInfo);
                        }
                    }

                    @Override
                    public void cancelClick() {
                    }

                    @Override
                    public void okClick(String name) {
                    }
                });
    }


    @Override
    public void clickHidden(int position, SquareInfo item) {

    }

    @Override
    public void clickMoveUp(int position, SquareInfo item) {

    }

    @Override
    public void clickMoveDown(int position, SquareInfo item) {

    }

    @Override
    public void clickDelete(int position, SquareInfo item) {

    }

    @Override
    public void clickUpdate(int position, SquareInfo item) {

    }

    @Override
    public void clickRecall(int position, SquareInfo item) {

    }

    @Override
    public void clickReceive(int position, SquareInfo item) {

    }

    @Override
    public void clickTop(int position, SquareInfo item) {

    }

    private void ccSquareRecommandAdd(int position, SquareInfo item) {

    }

    private void ccSquareRecommandDelete(int position, SquareInfo squareInfo) {

    }

    private void cloudTransceiverReceivePackage(int position, SquareInfo squareInfo) {
    }


    /**
     * Created in initData with this activity as its listener; loadAd asks it for one ad at a time.
     */
    protected NativeUnifiedAD mAdManager;
    /**
     * The ad currently bound: onADLoaded sets it from the first loaded item, loadAd destroys and
     * clears it before the next request, and layoutWithOrientation reads its picture size.
     */
    private NativeUnifiedADData mAdData;
    /**
     * initAd shows an ad only while this is true and then clears it, so each true setting shows at
     * most one ad.
     */
    private boolean mIsLoadAndShow;
    private boolean mBindToCustomView;
    private boolean mPlayMute = true;

    private NativeAdContainer mContainer;
    ViewGroup bannerContainer;
    UnifiedBannerView mBannerView;
    private MediaView mMediaView;
    private ImageView mImagePoster;
    /**
     * Set by both onADLoaded and onADReceive.
     */
    private boolean mLoadSuccess;

    /**
     * Native ad size in dp used by loadAd2, which resets both fields; a width of 0 there means the
     * full screen width.
     */
    private int mAdWidth = 0;
    private int mAdHeight = 180;

    /**
     * One shared instance for every ad in this class, installed only when USE_CUSTOM_DIALOG is
     * true.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack callBack) {
        }
    };


    /**
     * A no-ad result is only logged as JSON; the containers keep whatever they showed before.
     */
    @Override
    public void onNoAD(AdError error) {
        String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());
        DebugUtils.error(" aderror:" + new Gson().toJson(error));
    }

    private int getMinVideoDuration() {
        return 0;
    }

    private int getMaxVideoDuration() {
        return 0;
    }

    protected String getPosId() {
        return "YOUR_GDT_POS_ID";
    }

    /**
     * Uses only the first ad of the list. It shows the container, adds an image whose height is
     * 0.64 of the screen width, so 1080 px gives 691 px, binds that image as the clickable area,
     * reports the bidding result and posts MSG_INIT_AD so the rest of the binding runs through
     * mHandelr.
     */
    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        DebugUtils.error("onADLoaded：");
        mLoadSuccess = true;
        // Clearing this lets loadAd request again.
        mLoadingAd = false;

        if (list != null && list.size() > 0) {
            mContainer.setVisibility(View.VISIBLE);
            Message message = Message.obtain();
            message.what = MSG_INIT_AD;

            mAdData = list.get(0);

            ImageView imageView = new ImageView(this);
            int height = (int) (XwgcApplication.getInstance().screen_width * 0.64);
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            imageView.setLayoutParams( lp2);
            ImageLoader.getInstance().displayImage(mAdData.getImgUrl(), imageView);


            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(imageView);
            mAdData.bindAdToView(this, mContainer, lp2, clickableViews);
            mContainer.addView(imageView);

            reportBiddingResult(mAdData);

            if (USE_CUSTOM_DIALOG) {
                mAdData.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
            }
            // The app's compliance info is only logged, or logged as missing when the ad has none.
            NativeUnifiedADAppMiitInfo miitInfo = mAdData.getAppMiitInfo();
            DebugUtils.error(miitInfo != null ? "miit info appName ='" + miitInfo.getAppName() + "'" +
                    ", authorName='" + miitInfo.getAuthorName() + "'" +
                    ", packageSizeBytes=" + miitInfo.getPackageSizeBytes() +
                    ", permissionsUrl='" + miitInfo.getPermissionsUrl() + "'" +
                    ", privacyAgreement='" + miitInfo.getPrivacyAgreement() + "'" +
                    ", versionName='" + miitInfo.getVersionName() + "'" +
                    ", descriptionUrl='" + miitInfo.getDescriptionUrl() + "'}"
                    : "miit info is null");
            message.obj = mAdData;
            mHandelr.sendMessage(message);

        }

    }


    /**
     * Finishes ad setup after the load callback: MSG_INIT_AD runs initAd and logs the price level
     * and extra info, and MSG_VIDEO_START swaps the poster image for the media view.
     */
    private WeakRefHandler mHandelr = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_INIT_AD:
                    NativeUnifiedADData data = (NativeUnifiedADData) msg.obj;
                    initAd(data);
                    //ecpm
                    Map ext = data.getExtraInfo();
                    Object testExtraInfo = ext.get("mp");
                    Object request_id = ext.get("request_id");
                    Object token = ext.get("token");

                    DebugUtils.error("eCPMLevel = " + data.getECPMLevel() +
                            "， ECPM: " + data.getECPM() + " ,videoDuration = " + data.getVideoDuration()
                            + ", testExtraInfo:" + testExtraInfo + ", token:" + token + ", request_id:" + request_id);

                    //widget info
                    DebugUtils.error("widget_info:" + ext.get("widget_info"));
                    break;
                case MSG_VIDEO_START:
                    // Relies on mImagePoster and mMediaView being set before a video ad reaches
                    // this case.
                    mImagePoster.setVisibility(View.GONE);
                    mMediaView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Message codes for mHandelr only; the download codes 10001 and 10002 go to the separate
     * handler.
     */
    private static final int MSG_INIT_AD = 10;
    private static final int MSG_VIDEO_START = 11;

    /**
     * Shows the ad only in load-and-show mode and clears the flag afterwards, so a later load does
     * not show on its own.
     */
    private void initAd(NativeUnifiedADData data) {
        if (mIsLoadAndShow) {//如果是加载并展示的模式
            showAd(data);  //展示广告
            mIsLoadAndShow = false;
        }
    }

    /**
     * For pattern types 1 and 4 the poster is both the clickable view and the image target; for
     * type 2 it posts MSG_VIDEO_START, binds the media view and shows the banner box. It then sets
     * the event, CTA and negative-feedback listeners and resizes the banner box now that mAdData
     * carries a picture size.
     */
    private void showAd(NativeUnifiedADData data) {
        renderAdUi(data);
        List<View> clickableViews = new ArrayList<>();
        ArrayList<View> creativeViews = new ArrayList<>();

        List<ImageView> mAdLogoList = new ArrayList<>();


        if (data.getAdPatternType() == 1 || data.getAdPatternType() == 4) {
            clickableViews.add(mImagePoster);
            mAdLogoList.add(mImagePoster);
        }
        data.bindAdToView(this, mContainer, null, clickableViews, creativeViews);

        // A non-empty image list means pattern 1 or 4, so the video branch runs only for pattern
        // 2.
        if (!mAdLogoList.isEmpty()) {
            data.bindImageViews(mAdLogoList, 0);
        } else if (data.getAdPatternType() == 2) {

            mHandelr.sendEmptyMessage(MSG_VIDEO_START);
            bindMediaView(data);
            bannerContainer.setVisibility(View.VISIBLE);
        } else if (data.getAdPatternType() == 1 || data.getAdPatternType() == 4) {
            clickableViews.add(mImagePoster);
        }
        //设置广告状态监听
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                DebugUtils.error("onADExposed: ");
            }

            @Override
            public void onADClicked() {
                DebugUtils.error("onADClicked: ");
            }

            @Override
            public void onADError(AdError error) {
                DebugUtils.error("onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                DebugUtils.error("onADStatusChanged: ");
            }
        });
        // 3.设置CTA的文案，点击区域
        ArrayList<View> ctaView = new ArrayList<>();
        data.bindCTAViews(ctaView);
        String ctaText = data.getCTAText();
        if (TextUtils.isEmpty(ctaText)) {

        } else {

        }
        data.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess ");
            }
        });
        layoutWithOrientation();
    }

    /**
     * Binds the video ad to mMediaView with options built from this activity's own launch intent;
     * every listener method only logs, and any exception is printed and swallowed.
     */
    private void bindMediaView(final NativeUnifiedADData data) {
        try {
            VideoOption videoOption = getVideoOption(getIntent());
            data.bindMediaView(mMediaView, videoOption, new NativeADMediaListener() {

                @Override
                public void onVideoInit() {
                    DebugUtils.error("onVideoInit: ");
                }

                @Override
                public void onVideoLoading() {
                    DebugUtils.error("onVideoLoading: ");
                }

                @Override
                public void onVideoReady() {
                    DebugUtils.error("onVideoReady");
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    DebugUtils.error("onVideoLoaded: ");
                }

                @Override
                public void onVideoStart() {
                    DebugUtils.error("onVideoStart:" + data.getVideoCurrentPosition());
                }

                @Override
                public void onVideoPause() {
                    DebugUtils.error("onVideoPause: ");
                }

                @Override
                public void onVideoResume() {
                    DebugUtils.error("onVideoResume: ");
                }

                @Override
                public void onVideoCompleted() {
                    DebugUtils.error("onVideoCompleted: ");
                }

                @Override
                public void onVideoError(AdError error) {
                    DebugUtils.error("onVideoError: ");
                }

                @Override
                public void onVideoStop() {
                    DebugUtils.error("onVideoStop");
                }

                @Override
                public void onVideoClicked() {
                    DebugUtils.error("onVideoClicked");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds video options from intent extras, with defaults of autoplay policy 1, muted autoplay,
     * unmuted detail page, cover image and progress bar shown, detail page enabled and user
     * control off. A null intent or a true none_option extra returns null instead.
     */
    public @Nullable
    static VideoOption getVideoOption(Intent intent) {
        if (intent == null) {
            return null;
        }
        boolean noOption = intent.getBooleanExtra("none_option", false);
        if (noOption) {
            return null;
        }
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(intent.getIntExtra("network", 1));
        builder.setAutoPlayMuted(intent.getBooleanExtra("mute", true));
        builder.setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", false));
        builder.setNeedCoverImage(intent.getBooleanExtra("need_cover", true));
        builder.setNeedProgressBar(intent.getBooleanExtra("need_progress", true));
        builder.setEnableDetailPage(intent.getBooleanExtra("enable_detail_page", true));
        builder.setEnableUserControl(intent.getBooleanExtra("enable_user_control", false));
        return builder.build();
    }

    /**
     * Shows the poster for patterns 1 and 2; any other pattern, type 4 included, leaves its
     * visibility unchanged.
     */
    private void renderAdUi(NativeUnifiedADData data) {
        final int patternType = data.getAdPatternType();
        if (patternType == 1 || patternType == 2) {
            mImagePoster.setVisibility(View.VISIBLE);
        }

    }

    private void reportBiddingResult(NativeExpressADView adView) {
        XwgUtils.reportBiddingWinLoss(adView);
        if (XwgUtils.isNeedSetBidECPM()) {
            adView.setBidECPM(300);
        }
    }

    /**
     * Reports the bidding outcome first and sets the bid price to 300 only when XwgUtils says one
     * is needed; the overload above does the same for express ad views.
     */
    private void reportBiddingResult(NativeUnifiedADData adData) {
        XwgUtils.reportBiddingWinLoss(adData);
        if (XwgUtils.isNeedSetBidECPM()) {
            adData.setBidECPM(300);
        }
    }

    private void resetAdViews() {
        if (mAdData == null) {
            return;
        }
        DebugUtils.error(" patternType:" + mAdData.getAdPatternType());
    }

    /**
     * mLoadingAd blocks a second request until onADLoaded clears it. The previous ad is destroyed
     * and dropped before asking the manager for one ad with a dev-extra map; nothing happens
     * without a manager.
     */
    protected void loadAd(boolean isPreload) {

        if (mLoadingAd) {
            return;
        }
        mLoadingAd = true;
        resetAdViews();
        if (mAdData != null) {
            mAdData.destroy();
            mAdData = null;
        }
        if (mAdManager != null) {
            Map<String, String> customMap = new HashMap<String, String>();
            customMap.put("custom_key", "native_unified");
            customMap.put("staIn", "com.qq.e.demo");
            customMap.put("thrmei", "29232329");
            LoadAdParams params = new LoadAdParams();
            params.setDevExtra(customMap);
            mAdManager.loadData(1, params);
        }
    }

    private boolean mLoadingAd = false;

    /**
     * Screen width in dp with 0.5 added for rounding but kept as a float; a density of zero or
     * less counts as 1. 1080 px at density 3 gives 360.5, which loadAd2's int cast turns into 360.
     */
    public static float getScreenWidthDp(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return context.getResources().getDisplayMetrics().widthPixels / (density <= 0.0f ? 1.0f : density) + 0.5f;
    }

    /**
     * Rounds to the nearest dp: 100 px at density 3 gives 33.33 + 0.5, truncated to 33.
     */
    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Creates the native ad with its listener, sizes mAdContainer from mAdWidth and mAdHeight
     * converted to pixels, then requests an ad of that size in dp; a 1080 px screen at density 3
     * thus asks for 360 by 180.
     */
    private void loadAd2() {
        mNativeAd = new NativeAd(this, Constants.SPACE_ID_NATIVE_TYPE_GUANGCHANGXIANGQING, new NativeAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                DebugUtils.error("BeiZisDemo", " Native ad onAdFailed " + errorCode);
            }

            @Override
            public void onAdLoaded(View view) {
                DebugUtils.error("BeiZisDemo", " Native ad onAdLoaded");
                // Any earlier ad view is removed so the container holds only the newest one.
                if (mAdContainer.getChildCount() > 0) {
                    mAdContainer.removeAllViews();
                }
                mAdContainer.setVisibility(View.VISIBLE);
                mAdContainer.addView(view);
            }

            @Override
            public void onAdShown() {
                DebugUtils.error("BeiZisDemo", " Native ad onAdShown");
            }

            // A close without a view empties the whole container; the overload below removes only
            // the given view. Both hide it.
            @Override
            public void onAdClosed() {
                DebugUtils.error("BeiZisDemo", " Native ad onAdClosed");
                if (mAdContainer != null && mAdContainer.getChildCount() > 0) {
                    mAdContainer.removeAllViews();
                }
                if (mAdContainer != null) {
                    mAdContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdClosed(View view) {
                DebugUtils.error("BeiZisDemo", " Native ad onAdClosed with view");
                if (mAdContainer != null && mAdContainer.getChildCount() > 0 && view != null) {
                    mAdContainer.removeView(view);
                }
                if (mAdContainer != null) {
                    mAdContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdClick() {
                DebugUtils.error("BeiZisDemo", " Native ad onAdClick");
            }
        }, 5000L, 1);
        mAdWidth = 0;
        mAdHeight = 180;
        // Both literals parse, leaving width 0 and height 180, the same values as the reset above.
        if (!TextUtils.isEmpty("0")) {
            mAdWidth = Integer.parseInt("0");
        }
        if (!TextUtils.isEmpty("180")) {
            mAdHeight = Integer.parseInt("180");
        }
        // a width of 0 means the full screen width in dp
        if (mAdWidth == 0) {
            mAdWidth = (int) getScreenWidthDp(this);
        }
        ViewGroup.LayoutParams layoutParams = mAdContainer.getLayoutParams();
        // Without layout params the container keeps its size; a height of zero or less would
        // switch to wrap content.
        if (layoutParams != null) {
            layoutParams.width = Utils.dip2px(this, mAdWidth);
            if (mAdHeight > 0) {
                layoutParams.height = Utils.dip2px(this, mAdHeight);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mAdContainer.setLayoutParams(layoutParams);
        }
        mNativeAd.loadAd(mAdWidth, mAdHeight);
    }


    /**
     * These banner callbacks only log.
     */
    @Override
    public void onADExposure() {
        DebugUtils.error("onADExposure");
    }

    @Override
    public void onADClosed() {
        DebugUtils.error("onADClosed");
    }

    @Override
    public void onADClicked() {
        DebugUtils.error("onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        DebugUtils.error("onADLeftApplication");
    }

    /**
     * Sizes the banner box by orientation. Both screen sides lose 20 dp of padding and, when the
     * ad reports a picture size, are scaled by height over width; a posted Runnable then applies
     * the side that matches the current orientation as the box height.
     */
    private void layoutWithOrientation() {
        int paddingLeftAndRight = Utils.dip2px(this, 20.0f);
        // Resources.getSystem reads the whole display size, independent of this activity's window.
        int screenShortSide = Math.min(Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels) - paddingLeftAndRight;
        int screenLongSide = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels) - paddingLeftAndRight;
        // With a 1080 x 2028 px screen and 20 dp coming to 60 px, the sides are 1020 and 1968; a
        // 1200 x 800 picture scales them to 1020 * 800 / 1200 = 680 and 1968 * 800 / 1200 = 1312.
        if (mAdData != null) {

            int w = mAdData.getPictureWidth();
            int h = mAdData.getPictureHeight();
            if (h != 0 && w != 0) {
                // Multiplying before dividing keeps the integer result to the pixel, and the zero
                // check above avoids a division by zero.
                screenLongSide = screenLongSide * h / w;
                screenShortSide = screenShortSide * h / w;
            }
        }
        // In landscape the width is the long side, so its scaled height (1312 in the example
        // above) is screenLongSide. When no ad data or no picture size is known, the unscaled
        // sides are used, a square box.
        final int finalPortraitHeight = screenShortSide;
        final int finalLandscapeHeight = screenLongSide;

        // Returns before posting when findViews has not bound the banner box yet.
        if (bannerContainer == null) {
            return;
        }
        // Posting defers the change to the view's message queue; orientations other than landscape
        // and portrait keep the current height.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
                ViewGroup.LayoutParams lp = bannerContainer.getLayoutParams();
                if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    lp.height = finalLandscapeHeight;
                } else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    lp.height = finalPortraitHeight;
                }
                bannerContainer.setLayoutParams(lp);
            }
        });
    }


    private static final int AD_COUNT = 1;

    //------------banner广告----------------------
    private int adWidth;
    private int adHeight;
    private boolean isAdAutoHeight = false;
    private boolean isAdFullWidth = false;

    /**
     * Returns when no banner view exists; otherwise it marks success, logs the price level and
     * extra info, and installs the confirm listener when USE_CUSTOM_DIALOG is true.
     */
    @Override
    public void onADReceive() {
        if (mBannerView == null) {
            return;
        }

        mLoadSuccess = true;
        DebugUtils.error("onADReceive, ECPM: " + mBannerView.getECPM()  + ", ECPMLevel: " + mBannerView.getECPMLevel()
                + ", adNetWorkName: " + mBannerView.getAdNetWorkName() + ", testExtraInfo:"+mBannerView.getExtraInfo().get("mp")+
                ", request_id:"+mBannerView.getExtraInfo().get("request_id"));

        if (USE_CUSTOM_DIALOG) {
            mBannerView.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
        }
    }
}
