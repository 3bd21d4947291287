/*
 * Shows one square work item passed in through the launching Intent and lets the user view or
 * download its photos, videos and files. findViews builds the lists and their adapters, initData
 * reads the item and group extras, and initViewData sorts the item's media into photo, video and
 * file lists before each show method fills its section. The three download buttons start a batch
 * through DownloadFileManager, and a tap on a file row opens or downloads that one file. Both
 * kinds of download report back through downloadSuccess and downloadFailed, which share
 * download_type, download_count and download_stale. Those callbacks post messages to a handler
 * that closes the loading dialog, re-enables the buttons and shows the result.
 */
package com.selvinia.cc.ui.square_class;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.compaign.OnRecyclerItemClickListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.ShowImageViewActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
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
import java.util.List;

/**
 * 广场作品集详情
 *
 */
public class SquareWorkDetailActivity extends BaseActivity implements View.OnClickListener, ISquareViewNew, DownloadFileManager.DownloadFileListener {

    private ImageView detail;
    private TextView title;//标题
    private TextView tv_category;//图片分类
    private TextView tv_timestamp;//修改时间
    private TextView tv_description;//描述
    private TextView tv_tag;//标签
    private ImageView ivMark;//原创标签
    private LinearLayout dif_view;//图片布局
    private LinearLayout dif_view_photo;
    private LinearLayout dif_view_video;
    private TextView tv_time;
    private TextView tvSubject;//话题
    private PopupWindow popupWindow;
    private TextView tv_timetips;//用户名
    private TextView tv_create;//创建时间
    private TextView tv_photo_download;//作品集照片下载
    private TextView tv_video_download;//作品集视频下载
    private TextView tv_file_download;//作品集文件下载
    private TextView tv_photo_num;//图片数量
    private TextView tv_video_num;//视频数量
    private TextView tv_file_num;//文件数量
    private TextView tv_link_num;//链接数量
    private LinearLayout layout_work_photo;//共享照片
    private LinearLayout layout_work_video;//共享视频
    private LinearLayout layout_work_file;//共享文件
    private LinearLayout layout_work_link;//共享链接
    private LinearLayout layout_work_remark;//作品集描述
    private LinearLayout layout_work_save;//收藏
    private TextView tv_remark;//作品集描述
    private LinearLayout layout_tag;//标签
    private ScrollView scrollView;//滚动视图
    private LinearLayout layout_gvImages_file;//共享文件
    private MyRecyclerView gvImages_file;//文件列表
    private LinearLayout layout_gvImages_link;//链接
    private MyRecyclerView gvImages_photo;//照片列表
    private MyRecyclerView gvImages_video;//视频列表
    private MyRecyclerView gvImages_link;//链接列表
    private LinearLayout layout_file;
    private MyListView lvFileList;
    private MyListView lvFileList_file;
    private MyListView lvFileList_link;

    private List<String> urls = new ArrayList<String>();
    /**
     * Item shown by this screen, read from the square_info extra in initData. initViewData
     * rebuilds its photo, video and file lists and may change its type.
     */
    private SquareInfo squareInfo;
    /**
     * List position given by the caller through the position extra, 0 when absent. It goes to the
     * photo and video adapters and to clickSave.
     */
    private int position;
    /**
     * Group read from the group extra. Its gid becomes the oid request parameter, and the group is
     * forwarded to SquareMainActivity on back navigation.
     */
    private Mygroup group;
    /**
     * The photo, video and file lists start empty and are replaced by the lists the show methods
     * read from squareInfo. The download batches and row taps index into them.
     */
    private ArrayList<MediaData2Bean> datas_photo = new ArrayList<MediaData2Bean>();
    private ArrayList<MediaData2Bean> datas_video = new ArrayList<MediaData2Bean>();
    private ArrayList<MediaData2Bean> datas_file = new ArrayList<MediaData2Bean>();
    private ArrayList<MediaData2Bean> datas_link = new ArrayList<MediaData2Bean>();

    private String id_2;
    /**
     * Value of the from extra. Only from_class_index changes how back navigation behaves.
     */
    private String key_from;

    /**
     * One loading dialog, created on first use and shared by the batch downloads and the
     * single-file open. Whichever path finishes first dismisses it.
     */
    private LoadingDialog dialog;

    /**
     * downloadOrOpenFile2 sets this to 0 for a single-file open, and the success callback treats 0
     * as no batch.
     */
    private int download_type;//1：照片，2：视频，3：文件
    /**
     * Set once the current batch's completion dialog has been shown. Each batch start resets it,
     * so a batch shows that dialog at most once.
     */
    private boolean isShowDialog;
    /**
     * Successful downloads in the current batch. It is compared with the size of the list that
     * download_type selects. A failure sets it to that size, so the batch counts as over.
     */
    private int download_count;
    /**
     * Downloads still outstanding from batches that already reported a failure.
     */
    private int download_stale;
    /**
     * Sum of the positive file sizes in the current batch, in whatever unit getFilesize returns.
     * Only the completion dialog's confirm button reads it.
     */
    private long totalSize;

    /**
     * Opens the detail screen for an item. position and group travel as extras and are read back
     * in findViews and initData.
     */
    public static void actionStart(Context context, SquareInfo squareInfo, int position, Mygroup group) {
        context.startActivity(new Intent(context, SquareWorkDetailActivity.class).putExtra("square_info", squareInfo).putExtra("position", position).putExtra("group", group));
    }

    /**
     * Same as the four-argument form, but it also passes from, which findViews stores in key_from.
     * Passing from_class_index makes both back paths open SquareMainActivity first.
     */
    public static void actionStart(Context context, SquareInfo squareInfo, int position, Mygroup group, String from) {
        context.startActivity(new Intent(context, SquareWorkDetailActivity.class).putExtra("square_info", squareInfo).putExtra("position", position).putExtra("group", group).putExtra("from", from));
    }

    @Override
    protected View getCenterView() {
        // The root is null, so inflation does not apply the layout's own root layout attributes.
        return LayoutInflater.from(this).inflate(R.layout.activity_square_work_detail, null);
    }

    @Override
    protected void findViews() {
        // Read here rather than in initData because the photo and video adapters created further
        // down take this position in their constructors.
        position = getIntent().getIntExtra("position", 0);
        key_from = getIntent().getStringExtra("from");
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
        //添加文件对象
        layout_file = (LinearLayout) findViewById(R.id.layout_file);
        lvFileList = (MyListView) findViewById(R.id.lvFileList);
        lvFileList_file = (MyListView) findViewById(R.id.lvFileList_file);
        lvFileList_link = (MyListView) findViewById(R.id.lvFileList_link);

        layout_work_photo = (LinearLayout) findViewById(R.id.layout_work_photo);
        layout_work_video = (LinearLayout) findViewById(R.id.layout_work_video);
        layout_work_file = (LinearLayout) findViewById(R.id.layout_work_file);
        layout_work_link = (LinearLayout) findViewById(R.id.layout_work_link);
        layout_work_remark = (LinearLayout) findViewById(R.id.layout_work_remark);
        layout_work_save = (LinearLayout) findViewById(R.id.layout_work_save);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        layout_tag = (LinearLayout) findViewById(R.id.layout_tag);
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

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        layout_gvImages_file = (LinearLayout) findViewById(R.id.layout_gvImages_file);
        layout_gvImages_link = (LinearLayout) findViewById(R.id.layout_gvImages_link);

        //照片
        gvImages_photo = (MyRecyclerView) findViewById(R.id.gvImages_photo);
        // Photos and videos use three-column grids. The decoration gives each cell 5 px at the top
        // and right, 10 px at the bottom and none on the left.
        gvImages_photo.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_photo.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        //视频
        gvImages_video = (MyRecyclerView) findViewById(R.id.gvImages_video);
        gvImages_video.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_video.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        //文件
        gvImages_file = (MyRecyclerView) findViewById(R.id.gvImages_file);
        // The override always returns true. The file list therefore reports that it can scroll
        // vertically, so it can scroll inside the outer ScrollView once that view stops
        // intercepting its touches.
        LinearLayoutManager managerFile = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_file.setLayoutManager(managerFile);
        gvImages_file.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        //链接
        gvImages_link = (MyRecyclerView) findViewById(R.id.gvImages_link);
        // Same always-scrollable vertical manager as the file list, for the link list.
        LinearLayoutManager managerLink = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_link.setLayoutManager(managerLink);
        gvImages_link.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        //照片查看
        if (mediaDataAdapter_photo == null) {
            // The activity fills both of the first two constructor arguments, and the caller's
            // position is fixed here. initViewData later hands over the item with setSquareInfo.
            mediaDataAdapter_photo = new SquareWorkDetailPhotoAdapter(this, this, position);
        }
        gvImages_photo.setAdapter(mediaDataAdapter_photo);
        //视频查看
        if (mediaDataAdapter_video == null) {
            mediaDataAdapter_video = new SquareWorkDetailVideoAdapter(this, this, position);
        }
        gvImages_video.setAdapter(mediaDataAdapter_video);
        //文件
        if (mediaDataAdapter_file == null) {
            mediaDataAdapter_file = new SquareWorkDetailFileAdapter(this);
        }
        // The file adapter starts with the empty datas_file. showFileView gives it the item's file
        // list once there are more than five files.
        mediaDataAdapter_file.setDatas(datas_file);
        gvImages_file.setAdapter(mediaDataAdapter_file);
        //链接
        if (mediaDataAdapter_link == null) {
            mediaDataAdapter_link = new SquareWorkLinkAdapter(this);
        }
    }

    @Override
    protected void setListener() {
        //下载
        tv_photo_download.setOnClickListener(this);
        tv_video_download.setOnClickListener(this);
        tv_file_download.setOnClickListener(this);
        detail.setOnClickListener(this);
        right.setOnClickListener(this);
        layout_file.setOnClickListener(this);
        layout_work_save.setOnClickListener(this);

        //点击作品集文件列表
        lvFileList_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This list is shown only when the item has five or fewer files. Its adapter and
                // datas_file both come from squareInfo.getFile_list(), so the row position indexes
                // datas_file. Files without a positive size are ignored.
                if (datas_file != null && datas_file.size() > 0) {
                    MediaData2Bean bean = datas_file.get(position);
                    if (bean != null && bean.getFilesize() > 0) {
                        downloadOrOpenFile2(bean);
                        return;
                    }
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

        //文件列表拖动时，外层滚动视图不拦截事件
        gvImages_file.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                // On each moveEvent, both calls stop the view they are called on, and its
                // ancestors, from intercepting the current gesture. The outer ScrollView therefore
                // does not take the drag from the list.
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_file != null) {
                    gvImages_file.requestDisallowInterceptTouchEvent(true);
                }
            }
        });
        //链接列表拖动
        gvImages_link.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                // Same handling as for the file list, applied to the link list.
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_link != null) {
                    gvImages_link.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        //点击文件列表
        gvImages_file.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // getLayoutPosition is the row's place in the current layout. This grid holds
                // datas_file itself when there are more than five files, so the position indexes
                // datas_file directly.
                int position = vh.getLayoutPosition();
                if (datas_file != null && datas_file.size() > 0) {
                    MediaData2Bean bean = datas_file.get(position);
                    if (bean != null && bean.getFilesize() > 0) {
                        downloadOrOpenFile2(bean);
                    }
                }

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });

        //点击链接列表（暂无操作）
        gvImages_link.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_link) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });

    }

    @Override
    protected void initData() {
        changeCenterContent("详情");
        // Both extras may be absent. initViewData does nothing when squareInfo is null, and a null
        // group drops the oid parameter and is forwarded as null on back navigation.
        squareInfo = (SquareInfo) getIntent().getSerializableExtra("square_info");
        group = (Mygroup) getIntent().getSerializableExtra("group");
        // initViewData calls setSquareInfo on the photo and video adapters, so findViews must have
        // created them before this runs.
        initViewData();
    }


    private SquareWorkDetailPhotoAdapter mediaDataAdapter_photo;//照片适配器
    private SquareWorkDetailVideoAdapter mediaDataAdapter_video;//视频适配器
    private SquareWorkDetailFileAdapter mediaDataAdapter_file;//文件适配器
    private SquareWorkLinkAdapter mediaDataAdapter_link;//链接适配器

    private void initViewData() {
        if (squareInfo != null) {
            id_2 = squareInfo.get_id();
            mediaDataAdapter_photo.setSquareInfo(squareInfo);
            mediaDataAdapter_video.setSquareInfo(squareInfo);
            // The per-type lists are rebuilt only when the item has a non-empty media list.
            // Otherwise the lists and type already on squareInfo are shown unchanged.
            if (squareInfo.getMedias() != null && squareInfo.getMedias().size() > 0) {
                // Clearing first keeps a repeated call from adding each media twice.
                if (squareInfo.getPhoto_list() != null) {
                    squareInfo.getPhoto_list().clear();
                }
                if (squareInfo.getVideo_list() != null) {
                    squareInfo.getVideo_list().clear();
                }
                if (squareInfo.getFile_list() != null) {
                    squareInfo.getFile_list().clear();
                }

                //按类型分组：图片、视频，其余归为文件
                for (MediaData2Bean bean : squareInfo.getMedias()) {
                    if (bean != null && !StringUtil.isEmpty(bean.getFiletype_sort())) {
                        if (bean.getFiletype_sort().equals("image")) {
                            squareInfo.getPhoto_list().add(bean);
                        } else if (bean.getFiletype_sort().equals("video")) {
                            squareInfo.getVideo_list().add(bean);
                        } else {
                            squareInfo.getFile_list().add(bean);
                        }
                    }
                }
                // Counts how many of the three lists are non-empty, from 0 to 3.
                int filetype_count = 0;
                if (squareInfo.getPhoto_list() != null && squareInfo.getPhoto_list().size() > 0) {
                    filetype_count = filetype_count + 1;
                }
                if (squareInfo.getVideo_list() != null && squareInfo.getVideo_list().size() > 0) {
                    filetype_count = filetype_count + 1;
                }
                if (squareInfo.getFile_list() != null && squareInfo.getFile_list().size() > 0) {
                    filetype_count = filetype_count + 1;
                }
                // With at most one kind, the type names that kind, checked in the order photo,
                // video, file. It falls back to photo when every media was skipped. Two or three
                // kinds give work. Example: 4 images plus 1 media of another sort give a count of
                // 2 and the type work; 3 videos alone give video.
                if (filetype_count == 0 || filetype_count == 1) {
                    if (squareInfo.getPhoto_list() != null && squareInfo.getPhoto_list().size() > 0) {
                        squareInfo.setType("photo");
                    } else if (squareInfo.getVideo_list() != null && squareInfo.getVideo_list().size() > 0) {
                        squareInfo.setType("video");
                    } else if (squareInfo.getFile_list() != null && squareInfo.getFile_list().size() > 0) {
                        squareInfo.setType("file");
                    } else {
                        squareInfo.setType("photo");
                    }
                } else if (filetype_count == 2 || filetype_count == 3) {
                    squareInfo.setType("work");
                }
            }
            // Each show method reads squareInfo's lists and sets its section's visibility, so they
            // run after the regrouping above.
            showImageView2();
            showVideoView();
            showFileView();
            showLinkView();
            //1、标题
            if (!StringUtil.isEmpty(squareInfo.getTitle())) {
                title.setText(squareInfo.getTitle());
            } else {
                title.setText("");
            }
            //用户名
            if (!StringUtil.isEmpty(squareInfo.getRealname())) {
                tv_timetips.setText(squareInfo.getRealname());
            } else {
                tv_timetips.setText("");
            }

            //创建时间
            if (!StringUtil.isEmpty(squareInfo.getCreat_at_txt())) {
                // The creation time goes through DateUtil.getTimeStr4 and is then inserted into
                // the str_xwg_345 format. An empty time clears the text; the modify time below
                // works the same way with str_xwg_346.
                String str_time = getString(R.string.str_xwg_345);
                str_time = String.format(str_time, DateUtil.getTimeStr4(squareInfo.getCreat_at_txt()));
                tv_create.setText(str_time);
            } else {
                tv_create.setText("");
            }
            //修改时间
            if (!StringUtil.isEmpty(squareInfo.getModify_at_txt())) {
                String str_time = getString(R.string.str_xwg_346);
                str_time = String.format(str_time, DateUtil.getTimeStr4(squareInfo.getModify_at_txt()));
                tv_timestamp.setText(str_time);
            } else {
                tv_timestamp.setText("");
            }

            //作品集描述
            if (!StringUtil.isEmpty(squareInfo.getDesc())) {
                tv_description.setText(squareInfo.getDesc());
                tv_description.setVisibility(View.VISIBLE);
            } else {
                tv_description.setVisibility(View.GONE);
            }

            //作品集描述
            if (!StringUtil.isEmpty(squareInfo.getDesc())) {
                layout_work_remark.setVisibility(View.VISIBLE);
                tv_remark.setText(squareInfo.getDesc());
            } else {
                layout_work_remark.setVisibility(View.GONE);
                tv_remark.setText("");
            }
            // tv_time changes only for a positive size, so with a size of 0 it keeps the layout's
            // text. XwgUtils.getExpireStr formats the value.
            if (squareInfo.getFilesize() > 0) {
                String str = XwgUtils.getExpireStr(squareInfo.getFilesize());
                tv_time.setText(str);
            }
        }

    }


    private void dimissPopuWindow() {
        // Does nothing while popupWindow is null.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The popup item ids (tvEdit, tvDel, textview1 to textview3) only close the popup. The
        // save row and the three download buttons each start their own flow.
        if (v.getId() == R.id.detail || v.getId() == R.id.ivRight) {
            // 无操作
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
        } else if (v.getId() == R.id.layout_file) {
            // 无操作
        } else if (v.getId() == R.id.layout_work_save) {
            clickLayoutSaveView(v);
        } else if (v.getId() == R.id.tv_photo_download) {
            photoDownload();
        } else if (v.getId() == R.id.tv_video_download) {
            videoDownload();
        } else if (v.getId() == R.id.tv_file_download) {
            fileDownload();
        }

    }

    //照片下载
    private void photoDownload() {
        // The counter and the dialog flag reset before the empty check, so even a tap with no
        // photos clears the previous batch's state.
        download_count = 0;
        isShowDialog = false;
        if (datas_photo == null || datas_photo.size() <= 0) {
            return;
        }
        // download_type is set before the permission check. The grant path in
        // onRequestPermissionsResult does not restart this batch, so the user has to tap again
        // after granting.
        download_type = 1;
        //存储权限
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //App没有存储权限，请求权限
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        // The loading dialog and the three disabled buttons stay until the handler receives 10001
        // or 10002.
        dialog.loadingSoft();
        totalSize = 0;
        tv_photo_download.setEnabled(false);
        tv_file_download.setEnabled(false);
        tv_video_download.setEnabled(false);
        for (MediaData2Bean bean : datas_photo) {
            // Sizes that are zero or negative are left out of the total. Example: sizes 8000, 0
            // and 15000 give a totalSize of 23000.
            if (bean.getFilesize() > 0) {
                totalSize = totalSize + bean.getFilesize();
            }
            // Each download starts at once, without waiting for the one before it. Results arrive
            // later through downloadSuccess or downloadFailed, with this activity as the listener.
            // Photos are named by their title.
            DownloadFileManager.getInstance().downloadImage(SquareWorkDetailActivity.this, bean.getMedia(), bean.getTitle(), this);
        }
    }

    //视频下载
    private void videoDownload() {
        download_count = 0;
        isShowDialog = false;
        if (datas_video == null || datas_video.size() <= 0) {
            return;
        }
        download_type = 2;
        //存储权限
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //App没有存储权限，请求权限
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
        for (MediaData2Bean bean : datas_video) {
            if (bean.getFilesize() > 0) {
                totalSize = totalSize + bean.getFilesize();
            }
            // Video downloads pass the item id from squareInfo as the third argument, where the
            // photo batch passes the media title.
            DownloadFileManager.getInstance().downloadVideo(SquareWorkDetailActivity.this, bean.getMedia(), squareInfo.get_id(), this);
        }
    }

    //文件下载
    private void fileDownload() {
        download_count = 0;
        isShowDialog = false;
        if (datas_file == null || datas_file.size() <= 0) {
            return;
        }
        download_type = 3;
        //存储权限
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //App没有存储权限，请求权限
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
        for (MediaData2Bean bean : datas_file) {
            if (bean.getFilesize() > 0) {
                totalSize = totalSize + bean.getFilesize();
            }
            // Files pass an empty string, the extension and the title. They pass false for the
            // flag that downloadOrOpenFile2 sets to true.
            DownloadFileManager.getInstance().downLoadResFile(SquareWorkDetailActivity.this, bean.getMedia(), "", bean.getExt(), bean.getTitle(), false, this);
        }
    }

    //构建获取详情的请求参数
    private void getsquareInfo() {
        // Nothing is built when the item or its id is missing.
        if (squareInfo == null || StringUtil.isEmpty(squareInfo.get_id())) {
            return;
        }
        // uuid comes from the current user and id from the item. oid is added only when a group
        // was passed.
        RequestParams params = new RequestParams();
        params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
        params.put("id", squareInfo.get_id());
        if (group != null) {
            params.put("oid", group.getGid());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after the screen opens.
        getsquareInfo();
    }

    private void clickLayoutSaveView(View view) {
        // The prompt follows the collected flag: 1 asks to remove the item from the saved items,
        // and any other value asks to save it.
        String content = "您确定收藏吗?";
        if (squareInfo != null && squareInfo.getCollected() == 1) {
            content = "您确定取消收藏吗?";
        }
        PopupWindowUtil2.getInstance().showMsgOKCancelPop(SquareWorkDetailActivity.this, view, content, getString(R.string.str_space_229), getString(R.string.str_cancel), new OKListenter() {
            @Override
            public void okClick() {
                // OK passes the caller's position and the current squareInfo, which this prompt
                // does not check for null.
                clickSave(position, squareInfo);
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String str) {

            }
        });
    }

    /**
     * One option set shared by every image load. It uses the same placeholder while loading, for
     * an empty URI and on failure, and caches in memory and on disk.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center)
            .showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    //图片显示（原）
    private void showImageView(List<String> imglist) {
        // Builds one full-width image per URL into dif_view, each wrapped in a RelativeLayout with
        // 23 px of vertical padding. A null or empty list hides dif_view instead.
        if (imglist != null && imglist.size() > 0) {
            dif_view.setVisibility(View.VISIBLE);
            dif_view.removeAllViews();
            for (int i = 0; i < imglist.size(); i++) {
                final RelativeLayout contentView = new RelativeLayout(this);
                final ImageView imageView = new ImageView(this);
                imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // The tag stores the index so that the click handler can read it back from the
                // view.
                imageView.setTag(i);
                // The screen width is handed to ImageUtil to build the URL that is loaded.
                String url = ImageUtil.getQiNiuAppointSizeUrl(imglist.get(i), 2, XwgcApplication.getInstance().screen_width, 0, true);
                DebugUtils.error("url:" + url);
                imageView.setAdjustViewBounds(true);
                ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = Integer.parseInt(imageView.getTag().toString());
                    }
                });
                // 返回图像的填充方式 CENTER_CROP 裁切 CENTER_INSIDE
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//设置RelativeLayout大小
                relParams.addRule(RelativeLayout.CENTER_IN_PARENT);//添加到RelativeLayout的中心
                contentView.addView(imageView, relParams);
                contentView.setPadding(0, 23, 0, 23);
                dif_view.addView(contentView);
            }
        } else {
            //隐藏
            dif_view.setVisibility(View.GONE);
        }
    }

    //照片显示
    private void showImageView2() {
        // Empties the previous photo list before it is replaced below.
        if (datas_photo != null && datas_photo.size() > 0) {
            datas_photo.clear();
        }
        // dif_view is hidden whenever the item has photos. The video and file sections do the
        // same.
        if (squareInfo != null && squareInfo.getPhoto_list() != null && squareInfo.getPhoto_list().size() > 0) {
            //图片显示
            dif_view.setVisibility(View.GONE);
            layout_work_photo.setVisibility(View.VISIBLE);
            datas_photo = squareInfo.getPhoto_list();
            //size显示
            String info_1 = getString(R.string.str_space_437);
            info_1 = String.format(info_1, datas_photo.size() + "");
            tv_photo_num.setText(info_1);
            //集合照片
            if (squareInfo.getPhoto_list().size() <= 5) {
                //少于或等于5张图片显示
                gvImages_photo.setVisibility(View.GONE);
                dif_view_photo.setVisibility(View.VISIBLE);
                dif_view_photo.removeAllViews();
                for (int i = 0; i < squareInfo.getPhoto_list().size(); i++) {
                    final RelativeLayout contentView = new RelativeLayout(this);
                    final ImageView imageView = new ImageView(this);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    // The tag is the index into the photo list and is read back on tap.
                    imageView.setTag(i);
                    imageView.setPadding(0, 15, 0, 15);
                    String url = ImageUtil.getQiNiuAppointSizeUrl(squareInfo.getPhoto_list().get(i).getMedia(), 2, XwgcApplication.getInstance().screen_width, 0, true);
                    DebugUtils.error("url:" + url);
                    imageView.setAdjustViewBounds(true);
                    ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the viewer on all of the item's photo URLs, starting at the
                            // tapped index. Example: with three photos, tapping the second passes
                            // position 1.
                            int position = Integer.parseInt(imageView.getTag().toString());
                            //查看大图
                            List<String> medias = new ArrayList<>();
                            for (MediaData2Bean bean : squareInfo.getPhoto_list()) {
                                medias.add(bean.getMedia());
                            }
                            Intent intent = new Intent(SquareWorkDetailActivity.this, ShowImageViewActivity.class);
                            intent.putExtra("select_image", (ArrayList<String>) medias);
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }
                    });
                    // 返回图像的填充方式 CENTER_CROP 裁切 CENTER_INSIDE
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//设置RelativeLayout大小
                    relParams.addRule(RelativeLayout.CENTER_IN_PARENT);//添加到RelativeLayout的中心
                    contentView.addView(imageView, relParams);
                    dif_view_photo.addView(contentView);
                }

            } else {
                //多于5张图片显示
                gvImages_photo.setVisibility(View.VISIBLE);
                dif_view_photo.setVisibility(View.GONE);
                datas_photo = squareInfo.getPhoto_list();
                // The grid shows at most nine photos, indices 0 to 8, and the full list goes as
                // the second argument. Example: 12 photos give a first list of 9 and a second of
                // 12; 6 to 8 photos pass the same list twice.
                if (datas_photo.size() > 8) {
                    ArrayList<MediaData2Bean> datas_photo_2 = new ArrayList<MediaData2Bean>();
                    for (int i = 0; i <= 8; i++) {
                        datas_photo_2.add(datas_photo.get(i));
                    }
                    mediaDataAdapter_photo.setDatas(datas_photo_2, datas_photo);
                } else {
                    mediaDataAdapter_photo.setDatas(datas_photo, datas_photo);
                }
                mediaDataAdapter_photo.notifyDataSetChanged();
            }
        } else {
            // With no photos the section hides and the count shows the str_space_202 text.
            // datas_photo is emptied, so photoDownload returns early.
            layout_work_photo.setVisibility(View.GONE);
            tv_photo_num.setText(getString(R.string.str_space_202));
            dif_view_photo.setVisibility(View.GONE);
            datas_photo.clear();
        }
    }

    //视频显示
    private void showVideoView() {
        // Empties the previous video list before it is replaced below.
        if (datas_video != null && datas_video.size() > 0) {
            datas_video.clear();
        }
        if (squareInfo != null && squareInfo.getVideo_list() != null && squareInfo.getVideo_list().size() > 0) {
            //视频显示
            dif_view.setVisibility(View.GONE);
            layout_work_video.setVisibility(View.VISIBLE);
            datas_video = squareInfo.getVideo_list();
            // Five or fewer videos show as stacked thumbnails, each with a centred play icon. More
            // go to the grid, capped at nine like the photos.
            if (datas_video.size() <= 5) {
                //少于6个视频显示
                gvImages_video.setVisibility(View.GONE);
                dif_view_video.setVisibility(View.VISIBLE);
                dif_view_video.removeAllViews();
                for (int i = 0; i < squareInfo.getVideo_list().size(); i++) {
                    final RelativeLayout contentView = new RelativeLayout(this);
                    final ImageView imageView = new ImageView(this);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setTag(i);
                    imageView.setPadding(0, 15, 0, 15);
                    // The thumbnail URL comes from getThumb. The media URL is used only when the
                    // video is played.
                    String url = ImageUtil.getQiNiuAppointSizeUrl(squareInfo.getVideo_list().get(i).getThumb(), 2, XwgcApplication.getInstance().screen_width, 0, true);
                    DebugUtils.error("url:" + url);
                    imageView.setAdjustViewBounds(true);
                    ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The tag gives the index into the video list. The player gets that
                            // entry's media URL and its file size.
                            int position = Integer.parseInt(imageView.getTag().toString());
                            String path = squareInfo.getVideo_list().get(position).getMedia();
                            long file_size = squareInfo.getVideo_list().get(position).getFilesize();
                            //查看视频
                            Intent intent = new Intent(SquareWorkDetailActivity.this, SimpleVideoPlayer.class);
                            intent.putExtra("path", path);
                            intent.putExtra("file_size", file_size);
                            startActivity(intent);

                        }
                    });
                    // 返回图像的填充方式 CENTER_CROP 裁切 CENTER_INSIDE
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//设置RelativeLayout大小
                    relParams.addRule(RelativeLayout.CENTER_IN_PARENT);//添加到RelativeLayout的中心
                    contentView.addView(imageView, relParams);
                    //播放图标
                    final ImageView video_per = new ImageView(this);
                    video_per.setImageResource(R.drawable.icon_video_play_4);
                    RelativeLayout.LayoutParams relParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//设置RelativeLayout大小
                    relParams2.addRule(RelativeLayout.CENTER_IN_PARENT);//添加到RelativeLayout的中心
                    contentView.addView(video_per, relParams2);

                    contentView.setPadding(0, 23, 0, 23);
                    dif_view_video.addView(contentView);

                }

            } else {
                //多于5个视频显示
                gvImages_video.setVisibility(View.VISIBLE);
                dif_view_video.setVisibility(View.GONE);
                if (datas_video.size() > 8) {
                    ArrayList<MediaData2Bean> datas_video_2 = new ArrayList<MediaData2Bean>();
                    for (int i = 0; i <= 8; i++) {
                        datas_video_2.add(datas_video.get(i));
                    }
                    mediaDataAdapter_video.setDatas(datas_video_2, datas_video);
                } else {
                    mediaDataAdapter_video.setDatas(datas_video, datas_video);
                }
                mediaDataAdapter_video.notifyDataSetChanged();
            }
            // The count line is set in both branches, after the grid or the stacked views are
            // filled.
            String info_2 = getString(R.string.str_space_438);
            info_2 = String.format(info_2, datas_video.size() + "");
            tv_video_num.setText(info_2);
        } else {
            // With no videos every video view hides and the count shows the str_space_203 text.
            // videoDownload then returns early.
            layout_work_video.setVisibility(View.GONE);
            datas_video.clear();
            gvImages_video.setVisibility(View.GONE);
            dif_view_video.setVisibility(View.GONE);
            tv_video_num.setText(getString(R.string.str_space_203));
        }

    }

    //文件显示
    private void showFileView() {
        // Empties the previous file list before it is replaced below.
        if (datas_file != null && datas_file.size() > 0) {
            datas_file.clear();
        }
        if (squareInfo != null && squareInfo.getFile_list() != null && squareInfo.getFile_list().size() > 0) {
            dif_view.setVisibility(View.GONE);
            layout_work_file.setVisibility(View.VISIBLE);
            datas_file = squareInfo.getFile_list();

            // lvFileList is hidden for any file count. Only lvFileList_file or the gvImages_file
            // grid shows files.
            lvFileList.setVisibility(View.GONE);
            // Five or fewer files get a new SquareWorkFileData2Adapter on each call. More use the
            // shared grid adapter, which receives the full list with no nine-item cap.
            if (datas_file.size() <= 5) {
                lvFileList_file.setVisibility(View.VISIBLE);
                gvImages_file.setVisibility(View.GONE);
                layout_gvImages_file.setVisibility(View.GONE);
                SquareWorkFileData2Adapter adapter = new SquareWorkFileData2Adapter(this, squareInfo.getFile_list());
                lvFileList_file.setAdapter(adapter);
            } else {
                lvFileList_file.setVisibility(View.GONE);
                gvImages_file.setVisibility(View.VISIBLE);
                layout_gvImages_file.setVisibility(View.VISIBLE);
                mediaDataAdapter_file.setDatas(datas_file);
                mediaDataAdapter_file.notifyDataSetChanged();
            }
            String info_3 = getString(R.string.str_space_439);
            info_3 = String.format(info_3, datas_file.size() + "");
            tv_file_num.setText(info_3);
        } else {
            // With no files every file view hides and the count shows the str_space_205 text.
            // fileDownload then returns early because datas_file is empty.
            layout_work_file.setVisibility(View.GONE);
            datas_file.clear();
            gvImages_file.setVisibility(View.GONE);
            layout_gvImages_file.setVisibility(View.GONE);
            lvFileList_file.setVisibility(View.GONE);
            tv_file_num.setText(getString(R.string.str_space_205));
        }
    }

    //链接显示
    private void showLinkView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void clickSave(int position, SquareInfo squareInfo) {
        // Both save prompts end here, passing on the position and item they were given.
        cloudTransceiverReceivePackage(position, squareInfo);
    }

    //分享转发
    @Override
    public void clickShare(int position, SquareInfo squareInfo) {
        // Sharing needs the item id; without it nothing opens.
        if (squareInfo == null || StringUtil.isEmpty(squareInfo.get_id())) {
            return;
        }
        ShareLoveDeleteBean bean = new ShareLoveDeleteBean();
        bean.type = QXTTYPE.SQUARE;
        // The share URL is computed before shareMessageBean is set on the bean, so it comes from
        // type, wx_type and rid.
        bean.wx_type = "com";
        bean.rid = squareInfo.get_id();
        ShareMessageBean shareMessageBean = new ShareMessageBean();
        shareMessageBean.url = XwgUtils.getShareUrl(bean);
        // Concatenating with an empty string turns a null title into the text null, so the field
        // is never null.
        shareMessageBean.title = "" + squareInfo.getTitle();
        bean.shareMessageBean = shareMessageBean;
        ShareLoveDelete.activityStart(SquareWorkDetailActivity.this, bean);
    }

    private void showSavePopView(View view) {
    }

    @Override
    public void clickForword(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickComment(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickAddFriend(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickUpdate(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickTop(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickHidden(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickResend(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickDelete(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickDeleteComment(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickPraise(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickRecall(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickTransfer(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickDownloadFile(MediaData2Bean bean) {

    }

    @Override
    public void clickCopyLinkUrl(SquareInfo squareInfo) {

    }

    @Override
    public void clickDownloadLinkCode(SquareInfo squareInfo) {

    }

    @Override
    public void clickPublic(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickMoveUp(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickMoveDown(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickFollow(int position, SquareInfo squareInfo) {

    }

    @Override
    public void clickReceive(int position, SquareInfo squareInfo) {

    }

    private void showFilePopView(View view) {
        // The message and button labels come from string resources. OK saves only when an item is
        // loaded.
        PopupWindowUtil2.getInstance().showMsgOKCancelPop(SquareWorkDetailActivity.this, view, getString(R.string.str_space_461), getString(R.string.str_space_454), getString(R.string.str_back), new OKListenter() {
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
            public void okClick(String str) {

            }
        });
    }

    @Override
    public void clickRecommand(int position, SquareInfo squareInfo) {
        // Requires an item with a non-empty id.
        if (squareInfo == null) {
            return;
        }
        if (StringUtil.isEmpty(squareInfo.get_id())) {
            return;
        }
    }

    private void ccSquareRecommandAdd(int position, SquareInfo squareInfo) {
    }

    private void ccSquareRecommandDelete(int position, SquareInfo squareInfo) {
    }

    private void cloudTransceiverReceivePackage(final int position, final SquareInfo squareInfo) {
    }

    @Override
    public void onBackPressed() {
        // Only screens opened with from_class_index send the user to SquareMainActivity for this
        // item, and only when it has an id. The normal back handling still runs afterwards.
        if (!StringUtil.isEmpty(key_from) && key_from.equals("from_class_index")) {
            if (squareInfo != null && !StringUtil.isEmpty(squareInfo.get_id())) {
                startActivity(new Intent(getApplicationContext(), SquareMainActivity.class).putExtra("id", squareInfo.get_id()).putExtra("group", group));
            }
        }
        super.onBackPressed();
    }

    /**
     * 返回
     */
    @Override
    protected void back() {
        // Same rule as onBackPressed, applied to the header's back action, so both exits behave
        // alike.
        if (!StringUtil.isEmpty(key_from) && key_from.equals("from_class_index")) {
            if (squareInfo != null && !StringUtil.isEmpty(squareInfo.get_id())) {
                startActivity(new Intent(getApplicationContext(), SquareMainActivity.class).putExtra("id", squareInfo.get_id()).putExtra("group", group));
            }
        }
        super.back();
    }

    //下载过程监听器
    @Override
    public void downloadSuccess(String url, boolean isOpen) {
        // A file left over from a batch that already failed counts off download_stale instead.
        if (!isOpen && download_stale > 0) {
            download_stale--;
            return;
        }
        // A single file's loading dialog is dismissed here; a batch's when the batch is done.
        if (dialog != null && download_type == 0) {
            dialog.dismissDialog();
        }
        // Every success counts toward the batch, and message 10001 is sent once the count reaches
        // the size of the list for download_type. For example, with four photos the fourth success
        // sends it; if one fails, no success sends it and only 10002 re-enables the buttons.
        download_count = download_count + 1;
        // Type 0 matches no case, so a single-file success never posts 10001 and never shows the
        // completion dialog.
        switch (download_type) {
            //1：照片，2：视频，3：文件
            case 1:
                if (datas_photo != null && datas_photo.size() > 0) {
                    // The check uses >=, so any success at or past the list size posts 10001
                    // again. The handler's isShowDialog flag keeps the completion dialog to one
                    // per batch.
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

    @Override
    public void downloadFailed(String url, int error_code, boolean isOpen) {
        // Any single failure dismisses the loading dialog and reports the error without waiting
        // for the rest of the batch. The files still downloading move to download_stale, so they
        // no longer count for the next download.
        if (!isOpen) {
            if (download_type != 0) {
                // size is the length of the list the batch was started from. Type 0, the
                // single-file open, skips this bookkeeping.
                int size = download_type == 1 ? datas_photo.size() : download_type == 2 ? datas_video.size() : datas_file.size();
                // Example: five files, two done, and the third fails. download_stale rises by 3
                // and the count becomes 5. The decrement below then removes the failing file
                // itself, leaving 2 still expected, which downloadSuccess discards when they
                // report.
                download_stale += Math.max(size - download_count, 0);
                download_count = size;
            }
            if (download_stale > 0) download_stale--;
        }
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // The toast text travels as msg.obj and is cast back to String in the handler.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 10001 is the batch-complete message posted by downloadSuccess.
                case 10001:
                    try {
                        if (dialog != null) {
                            dialog.dismissDialog();
                        }
                        tv_photo_download.setEnabled(true);
                        tv_file_download.setEnabled(true);
                        tv_video_download.setEnabled(true);

                        String path = "";
                        // Picks the completion text for the batch type. Type 0 leaves the text
                        // empty.
                        switch (download_type) {
                            //1：照片，2：视频，3：文件
                            case 1:
                                path = getString(R.string.str_space_602);
                                break;
                            case 2:
                                path = getString(R.string.str_space_603);
                                break;
                            case 3:
                                path = getString(R.string.str_space_604);
                                break;
                        }
                        // The buttons are re-enabled before this check, so a repeated 10001 in the
                        // same batch only re-enables them and shows no second dialog.
                        if (isShowDialog) {
                            return;
                        }
                        // This local dialog hides the loading-dialog field for the rest of the
                        // block; the field was already dismissed above.
                        CommonDialog dialog;
                        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(SquareWorkDetailActivity.this);
                        builder.setTitle(getString(R.string.str_space_81))
                                .setContent(path)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // 总大小超过20M时展示广告
                                        if (totalSize > 20971520) {
                                            XwgUtils.showAd2(SquareWorkDetailActivity.this, "jiaoliuxiazai");
                                        }

                                    }
                                });
                        dialog = builder.create();
                        dialog.show();
                        isShowDialog = true;

                    } catch (Exception e) {
                        // Any exception while closing or building the dialogs is printed and
                        // ignored.
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    // 10002 comes from downloadFailed, which has already closed the loading
                    // dialog. This branch shows the text and re-enables the three buttons.
                    String error = (String) msg.obj;
                    Utils.showToast(SquareWorkDetailActivity.this, error);
                    tv_photo_download.setEnabled(true);
                    tv_file_download.setEnabled(true);
                    tv_video_download.setEnabled(true);
                    break;
            }
        }
    };

    //文件权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 3 is shared by all four download entry points. A denial shows a toast and
        // forgets the tapped file; a grant opens or downloads the tapped file, if any.
        if (requestCode == 3) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    fileInfo = null;
                    Utils.showToast(this, getString(R.string.str_external_storage_set));
                } else if (fileInfo != null) {
                    downloadOrOpenFile2(fileInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The last file the user tapped. It is kept so that onRequestPermissionsResult can continue
     * after a grant, and cleared on a denial.
     */
    private MediaData2Bean fileInfo;
    private void downloadOrOpenFile2(MediaData2Bean fileInfo) {
        // Stored before the permission check, so the permission callback can resume with this
        // file.
        this.fileInfo = fileInfo;
        //存储权限
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //App没有存储权限，请求权限
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        // Null beans and beans with empty media stop here, after the permission check.
        if (fileInfo == null || StringUtil.isEmpty(fileInfo.getMedia())) {
            return;
        }
        // A file already on the device, found by media, extension and title, is opened directly
        // with no dialog and no download.
        if (XwgUtils.isFileExistExt(SquareWorkDetailActivity.this, fileInfo.getMedia(), fileInfo.getExt(), fileInfo.getTitle(), 3)) {
            XwgUtils.openFileExtName3(SquareWorkDetailActivity.this, fileInfo.getMedia(), fileInfo.getExt(), fileInfo.getTitle(), 3);
        } else {
            if (dialog == null) {
                dialog = new LoadingDialog(SquareWorkDetailActivity.this);
            }
            dialog.loadingSoft();
            // Type 0 and count 0 mark a single-file open, so downloadSuccess closes the dialog
            // without posting 10001.
            download_type = 0;
            download_count = 0;
            // The title is passed twice, and the flag here is true where the file batch passes
            // false.
            DownloadFileManager.getInstance().downLoadResFile(SquareWorkDetailActivity.this, fileInfo.getMedia(), fileInfo.getTitle(), fileInfo.getExt(), fileInfo.getTitle(), true, SquareWorkDetailActivity.this);
        }

    }
}
