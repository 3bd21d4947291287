/*
 * Shows the details of one work (title, author, time, description, star and "me" marks) and sorts
 * its media into photo, video and file sections, each drawn as plain views for up to five items or
 * as a list beyond that. The work arrives through the intent from actionStart and is read in
 * initData. It is fetched again in onResume and whenever the refresh subject calls refreshData,
 * and each fetch replaces workInfo and rebuilds every section through initViewData. The menu
 * actions on the work (edit, delete, move, mark, share) post to the server and then broadcast a
 * refresh. Copy and move choices come back from picker activities through onActivityResult. Files
 * are opened locally or downloaded first through DownloadFileManager, which needs storage
 * permission.
 */
package com.selvinia.cc.ui.workfolder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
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

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.FileFolderBean;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.WorkFolderBean;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.bean.WorkResultBean;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.compaign.OnRecyclerItemClickListener;
import com.selvinia.cc.ui.file_new.FileFolderListMoveActivity;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.ShowImageViewActivity;
import com.selvinia.cc.ui.observer.RefreshDataObserver;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo_new.AlbumListMoveActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.videofiles_new.SimpleVideoPlayer;
import com.selvinia.cc.ui.videofiles_new.VideoFolderListMoveActivity;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.ui.widget.MyRecyclerView;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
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
 * @Description: 我的作品详情
 */
public class WorkDetailNew2Activity extends BaseActivity implements View.OnClickListener,IWorkViewNew,DownloadFileManager.DownloadFileListener,RefreshDataObserver {

    /**
     * The work being shown. It starts as the intent extra and is replaced by the server copy after
     * each successful getWorkInfo, so anything read from it reflects the latest fetch.
     */
    private WorkInfoNew workInfo;
    private List<String> urls = new ArrayList<>();// 图片地址
    /**
     * Optional group from the intent. When present, its gid is sent as "oid" with the delete,
     * fetch, move and copy requests, and it is forwarded to the picker activities.
     */
    private Mygroup group;// 圈子
    /**
     * Set only by showAlbumMgrPop; dimissPopuWindow checks it for null, so the menu handlers can
     * call that method even when this popup was never built.
     */
    private PopupWindow popupWindow;

    //导航栏
    private TextView title;
    private LinearLayout layout_tag; // 标签内容,
    private ImageView ivMark;//设置标星状态
    private ImageView ivMe;//设置有我状态
    private TextView tv_description;//内容设置
    private ImageView detail;//更多操作
    private LinearLayout dif_view; // 图片视频
    private LinearLayout dif_view_photo; // 图片视频
    private LinearLayout dif_view_video; // 图片视频
    private TextView tv_category; // 分类
    private TextView tv_time; // 专辑作品的专修人
    private TextView tv_tag;//标签
    private MyListView lvFileList;  //文件
    private LinearLayout layout_file;//和条目一样
    private MyListView lvFileList_file;  //文件列表
    private MyListView lvFileList_link;  //链接列表
    private TextView tvSubject;//专辑名
    private TextView tv_timestamp; // 时间
    private MyRecyclerView gvImages_photo;
    private MyRecyclerView gvImages_video;
    private MyRecyclerView gvImages_link;
    private TextView tv_photo_num, tv_video_num, tv_file_num, tv_link_num;
    private TextView tv_photo_copy, tv_video_copy, tv_file_copy, tv_link_copy;
    private LinearLayout layout_work_photo, layout_work_video, layout_work_file, layout_work_link;
    private LinearLayout layout_gvImages_file, layout_gvImages_link;

    /**
     * Copy of the work id taken in initViewData; deleteWorks sends it as "ids" and does nothing
     * while it is empty.
     */
    private String id_2;
    /**
     * Created on the first download and then reused; both download callbacks dismiss it.
     */
    private LoadingDialog dialog;

    private WorkDetailPhotoAdapter mediaDataAdapter_photo;
    private WorkDetailVideoAdapter mediaDataAdapter_video;
    private WorkDetailFileAdapter mediaDataAdapter_file;

    /**
     * These three lists are cleared and refilled from workInfo's medias on every initViewData, and
     * the show methods, click handlers and copy requests all index into them.
     */
    private ArrayList<MediaData2Bean> datas_photo = new ArrayList<>();
    private ArrayList<MediaData2Bean> datas_video = new ArrayList<>();
    private ArrayList<MediaData2Bean> datas_file = new ArrayList<>();
    private MyRecyclerView gvImages_file;

    /**
     * Shared by every thumbnail load: the same placeholder drawable stands in while loading, for
     * an empty URI and on failure, and results are cached in memory and on disk.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center).showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center).cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * Both objects go in as extras under the keys "work_info" and "group", which initData reads
     * back with getSerializableExtra, so the keys must stay in step.
     */
    public static void actionStart(Context context, WorkInfoNew win, Mygroup group) {
        context.startActivity(new Intent(context, WorkDetailNew2Activity.class)
                .putExtra("work_info", win)
                .putExtra("group", group)
        );
    }

    /**
     * Outer scroller of the page; the file and link lists ask it not to intercept drags so they
     * can scroll inside it.
     */
    private ScrollView scrollView;

    @Override
    protected View getCenterView() {
        // Inflated with a null parent, so the root view's layout_* attributes are not applied
        // here.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_work_detail_new2, null);
        return view;
    }

    @Override
    protected void findViews() {
        // Every view used by initViewData and the show methods is bound here, so this must run
        // before any data is drawn.
        title = (TextView) findViewById(R.id.title);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_timestamp = (TextView) findViewById(R.id.tv_timestamp);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        detail = (ImageView) findViewById(R.id.detail);
        ivMark = (ImageView) findViewById(R.id.ivMark);
        ivMe = (ImageView) findViewById(R.id.ivMe);
        dif_view = (LinearLayout) findViewById(R.id.dif_view);
        dif_view_photo = (LinearLayout) findViewById(R.id.dif_view_photo);
        dif_view_video = (LinearLayout) findViewById(R.id.dif_view_video);

        tv_time = (TextView) findViewById(R.id.tv_time);
        layout_file = (LinearLayout) findViewById(R.id.layout_file);
        lvFileList = (MyListView) findViewById(R.id.lvFileList);
        lvFileList_file = (MyListView) findViewById(R.id.lvFileList_file);
        lvFileList_link = (MyListView) findViewById(R.id.lvFileList_link);
        tvSubject = (TextView) findViewById(R.id.tvSubject);

        tv_photo_num = (TextView) findViewById(R.id.tv_photo_num);
        tv_video_num = (TextView) findViewById(R.id.tv_video_num);
        tv_file_num = (TextView) findViewById(R.id.tv_file_num);
        tv_link_num = (TextView) findViewById(R.id.tv_link_num);
        tv_photo_copy = (TextView) findViewById(R.id.tv_photo_copy);
        tv_video_copy = (TextView) findViewById(R.id.tv_video_copy);
        tv_file_copy = (TextView) findViewById(R.id.tv_file_copy);
        tv_link_copy = (TextView) findViewById(R.id.tv_link_copy);
        layout_work_photo = (LinearLayout) findViewById(R.id.layout_work_photo);
        layout_work_video = (LinearLayout) findViewById(R.id.layout_work_video);
        layout_work_file = (LinearLayout) findViewById(R.id.layout_work_file);
        layout_work_link = (LinearLayout) findViewById(R.id.layout_work_link);

        layout_tag = (LinearLayout) findViewById(R.id.layout_tag);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        layout_gvImages_file = (LinearLayout) findViewById(R.id.layout_gvImages_file);
        layout_gvImages_link = (LinearLayout) findViewById(R.id.layout_gvImages_link);

        //图片
        gvImages_photo = (MyRecyclerView) findViewById(R.id.gvImages_photo);
        // Photos and videos use three-column grids, which is why the larger sections are trimmed
        // to nine items (three full rows).
        gvImages_photo.setLayoutManager(new GridLayoutManager(WorkDetailNew2Activity.this, 3));
        gvImages_photo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Pads each grid cell by 0 px left, 5 px top, 5 px right and 10 px bottom.
                outRect.set(0, 5, 5, 10);
            }
        });

        //视频
        gvImages_video = (MyRecyclerView) findViewById(R.id.gvImages_video);
        gvImages_video.setLayoutManager(new GridLayoutManager(WorkDetailNew2Activity.this, 3));
        gvImages_video.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        //文件
        gvImages_file = (MyRecyclerView) findViewById(R.id.gvImages_file);
        //这里用线性显示 类似于listview
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_file.setLayoutManager(manager);
        gvImages_file.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        //链接
        gvImages_link = (MyRecyclerView) findViewById(R.id.gvImages_link);
        //这里用线性显示 类似于listview
        LinearLayoutManager manager2 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_link.setLayoutManager(manager2);
        gvImages_link.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        // The null checks keep an existing adapter if findViews runs again, so each recycler keeps
        // one adapter instance.
        if (mediaDataAdapter_photo == null) {
            mediaDataAdapter_photo = new WorkDetailPhotoAdapter(WorkDetailNew2Activity.this);
        }
        gvImages_photo.setAdapter(mediaDataAdapter_photo);

        if (mediaDataAdapter_video == null) {
            mediaDataAdapter_video = new WorkDetailVideoAdapter(WorkDetailNew2Activity.this);
        }
        gvImages_video.setAdapter(mediaDataAdapter_video);

        if (mediaDataAdapter_file == null) {
            mediaDataAdapter_file = new WorkDetailFileAdapter(WorkDetailNew2Activity.this);
        }
        // The file adapter is handed the shared datas_file list before it is attached;
        // showFileView passes the same list again after refilling it.
        mediaDataAdapter_file.setDatas(datas_file);
        gvImages_file.setAdapter(mediaDataAdapter_file);
    }

    /**
     * Messages reach the activity through this handler: 10001 tries to open workFileBean again,
     * and 10002 shows msg.obj as a toast, which downloadFailed uses.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    try {
                        // Any exception while opening is printed and swallowed, so a bad file
                        // entry does not end the activity.
                        downloadOrOpenFile2(workFileBean);//打开本地文件提示
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    String content = (String) msg.obj;
                    Utils.showToast(WorkDetailNew2Activity.this, content);
                    break;
            }
        }
    };

    @Override
    protected void setListener() {
        // Registers for refresh notifications; onDestroy unregisters, and each notification runs
        // refreshData, which fetches the work again.
        RefreshUserSubject.getInstance().registerDataSubject(this);
        tv_photo_copy.setOnClickListener(this);
        tv_video_copy.setOnClickListener(this);
        tv_file_copy.setOnClickListener(this);
        tv_link_copy.setOnClickListener(this);

        detail.setOnClickListener(this);
        // right is the title-bar button; it opens the same work menu as the detail icon.
        right.setOnClickListener(this);
        layout_file.setOnClickListener(this);
        lvFileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // position indexes datas_file directly, because this list view shows datas_file through
        // the adapter built in showFileView.
        lvFileList_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (workInfo != null && datas_file != null && datas_file.size() > 0) {
                        MediaData2Bean bean = datas_file.get(position);
                        if (bean != null) {
                            downloadOrOpenFile2(bean);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // When the list reports a move, the outer ScrollView and the list's parents are told not
        // to intercept touch events, so the drag scrolls the list rather than the page.
        gvImages_file.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_file != null) {
                    //禁止父布局拦截列表的滑动事件
                    gvImages_file.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        gvImages_link.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_link != null) {
                    //禁止父布局拦截列表的滑动事件
                    gvImages_link.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        // The layout position is used as an index into datas_file, the same list the file adapter
        // shows, so the tapped row opens or downloads that file.
        gvImages_file.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file) {
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getLayoutPosition();
                if (datas_file != null && datas_file.size() > 0) {
                    MediaData2Bean bean = datas_file.get(position);
                    downloadOrOpenFile2(bean);
                }
            }

            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });

        gvImages_link.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_link) {
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
    }

    @Override
    protected void initData() {
        // Sets the page title to "Details", shows the more-actions icon on the title-bar button,
        // then loads the work and group from the intent and draws them.
        changeCenterContent("详情");
        right.setImageResource(R.drawable.icon_detail_more_11);
        // Padding of 60 px left and 30 px top and bottom shrinks the icon inside the button's
        // touch area.
        right.setPadding(60, 30, 0, 30);
        right.setVisibility(View.VISIBLE);
        workInfo = (WorkInfoNew) getIntent().getSerializableExtra("work_info");
        group = (Mygroup) getIntent().getSerializableExtra("group");
        initViewData();
    }

    /**
     * Rebuilds the whole page from workInfo; with a null work nothing on the page changes. It runs
     * after initData and after every successful fetch.
     */
    private void initViewData() {
        if (workInfo != null) {
            id_2 = workInfo.getWork_id();
            if (!StringUtil.isEmpty(workInfo.getTitle())) {
                title.setText(workInfo.getTitle());
            } else {
                title.setText("");
            }

            // The author name is formatted into a string resource; with an empty name the previous
            // text stays.
            if (!StringUtil.isEmpty(workInfo.getRealname())) {
                String str = String.format(getString(R.string.str_photo_list_6_4), workInfo.getRealname());
                tv_time.setText(str);
            }

            // creat_at is in seconds and the formatter takes milliseconds, so for example 86,400 s
            // becomes 86,400,000 ms; a value of 0 or below leaves the time text as it was.
            if (workInfo.getCreat_at() > 0L) {
                long timeStamp = workInfo.getCreat_at() * 1000L;
                String str = String.format(getString(R.string.str_photo_list_6_5), DateUtil.showTimeSimpleFormatYmd23(timeStamp));
                tv_timestamp.setText(str);
            }

            if (!StringUtil.isEmpty(workInfo.getDesc())) {
                // The description is rendered as HTML through XwgUtils, and the view is hidden
                // when there is no description.
                tv_description.setText(XwgUtils.setTextViewHtml(workInfo.getDesc()));
                tv_description.setVisibility(View.VISIBLE);
            } else {
                tv_description.setVisibility(View.GONE);
            }

            // Only a value of exactly 1 shows the star icon; 0 or any other value hides it. The
            // "me" icon below follows the same rule.
            if (workInfo.getStar() == 1) {
                ivMark.setVisibility(View.VISIBLE);
            } else {
                ivMark.setVisibility(View.GONE);
            }

            if (workInfo.getIsme() == 1) {
                ivMe.setVisibility(View.VISIBLE);
            } else {
                ivMe.setVisibility(View.GONE);
            }

            // Clearing first keeps repeated rebuilds (each onResume and each refresh) from adding
            // the same media twice.
            datas_photo.clear();
            datas_video.clear();
            datas_file.clear();
            if (workInfo.getMedias() != null && workInfo.getMedias().size() > 0) {
                for (MediaData2Bean item : workInfo.getMedias()) {
                    // Null entries and entries with no filetype_sort are dropped, so they appear
                    // in no section and in no count.
                    if (item == null || StringUtil.isEmpty(item.getFiletype_sort())) {
                        continue;
                    }
                    // 除图片和视频外的类型都归入文件
                    switch (item.getFiletype_sort()) {
                        case "image":
                            datas_photo.add(item);
                            break;
                        case "video":
                            datas_video.add(item);
                            break;
                        default:
                            datas_file.add(item);
                            break;
                    }
                }
            }

            // Each show method sets its own section's visibility and count text from the list
            // sizes just built.
            showImageView2();
            showVideoView();
            showFileView();
            showLinkView();
        }
    }

    /**
     * Deletes the work on the server, using id_2 as the id and the group's gid as "oid" when there
     * is one. On status 1 it toasts success, broadcasts a refresh so other screens reload, and
     * closes this page; otherwise it shows the server's message, or a default "delete failed"
     * text, in a dialog activity.
     */
    private void deleteWorks() {
        if (!StringUtil.isEmpty(id_2)) {
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(WorkDetailNew2Activity.this));
            if (group != null) {
                params.put("oid", group.getGid());
            }
            params.put("ids", id_2);
            QGClient.getInstance().post(WorkDetailNew2Activity.this, "https://api.example/Bcollection/remove_muti", params, new QGHttpHandler<StatusBean>(WorkDetailNew2Activity.this, true) {
                        @Override
                        public void onGetDataSuccess(StatusBean status) {
                            if (status != null && status.getStatus() == 1) {
                                Utils.showToast(getApplicationContext(), "删除成功");
                                RefreshUserSubject.getInstance().refreshData();
                                finish();
                            } else {
                                if (!StringUtil.isEmpty(status.getMessage())) {
                                    DialogNewActivity.actionStart(WorkDetailNew2Activity.this, status.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getApplicationContext(), "删除失败");
                                }
                            }
                        }

                        @Override
                        public void onNetWorkFailure() {
                            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        }
                    }
            );
        }
    }

    /**
     * Builds a local edit menu whose third entry reads "unstar" when the work is starred and
     * "star" otherwise. All five entries route to onClick, which dismisses it and acts by view id.
     */
    private void showAlbumMgrPop() {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_work_new, null);
        TextView textview3 = (TextView) contentView.findViewById(R.id.textview3);
        if (workInfo.getStar() == 1) {
            textview3.setText("取消标星");
        } else {
            textview3.setText("标星");
        }
        contentView.findViewById(R.id.tvEdit).setOnClickListener(this);
        contentView.findViewById(R.id.tvDel).setOnClickListener(this);
        contentView.findViewById(R.id.textview1).setOnClickListener(this);
        contentView.findViewById(R.id.textview2).setOnClickListener(this);
        contentView.findViewById(R.id.textview3).setOnClickListener(this);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // the popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(detail);
    }

    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Dispatches by view id. The detail icon and the title-bar button both open the shared work
     * menu anchored on the title-bar button, passing this activity as the listener. The popup
     * entries, file row and copy buttons are handled further down.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.detail) {
            PopupWindowUtil2.getInstance().showWorkPop3(this, right, workInfo, this, true, true);
        } else if (v.getId() == R.id.right) {
            PopupWindowUtil2.getInstance().showWorkPop3(this, right, workInfo, this, true, true);
        } else if (v.getId() == R.id.tvEdit) {
            dimissPopuWindow();
            onclickEditAlbum(v);
        } else if (v.getId() == R.id.tvDel) {
            dimissPopuWindow();
            onclickDelAlbum(v);
        } else if (v.getId() == R.id.textview1) {
            dimissPopuWindow();
        } else if (v.getId() == R.id.textview2) {
            dimissPopuWindow();
            //标星
        } else if (v.getId() == R.id.textview3) {
            dimissPopuWindow();
            if (workInfo.getStar() == 1) {
                markPhotoClear(2);
            } else {
                markPhoto(2);
            }
        } else if (v.getId() == R.id.layout_file) {
            // The file row only makes sure storage permission is granted or requested; it does not
            // open a file.
            downloadOrOpenFile();
        } else if (v.getId() == R.id.tv_photo_copy) {
            //图片
            Intent intent = new Intent(this, AlbumListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("group", group);
            intent.putExtra("from", "from_work_detail");
            startActivityForResult(intent, 108);
        } else if (v.getId() == R.id.tv_video_copy) {
            //视频
            Intent intent = new Intent(this, VideoFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("group", group);
            intent.putExtra("from", "from_work_detail");
            startActivityForResult(intent, 109);
        } else if (v.getId() == R.id.tv_file_copy) {
            //文件
            Intent intent = new Intent(this, FileFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("group", group);
            intent.putExtra("from", "from_work_detail");
            startActivityForResult(intent, 110);
        } else if (v.getId() == R.id.tv_link_copy) {
            //链接
        }
    }

    /**
     * Editing from the local popup only closes it; editing the work itself goes through clickEdit.
     */
    public void onclickEditAlbum(View view) {
        dimissPopuWindow();
    }

    /**
     * Checks in order: network first (otherwise a failure dialog), then the space permission for
     * the work's ccid (otherwise a no-permission message through baseHandler), then a confirmation
     * dialog whose confirm button calls deleteWorks. Outside touches do not close that dialog.
     */
    public void onclickDelAlbum(View view) {
        dimissPopuWindow();
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (workInfo != null) {
            // ccid is concatenated with an empty string to turn it into the string the permission
            // check takes.
            if (!XwgUtils.isSpaceFilePermit(WorkDetailNew2Activity.this, workInfo.getCcid() + "")) {
                baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                return;
            }
            CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(WorkDetailNew2Activity.this);
            builder.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteWorks();
                }
            })
                    .setContent("您确定删除吗？")
                    .setOutTouchDismiss(false)
                    .create().show();
        }
    }

    /**
     * Fetches the work again by id. On status 1 with a non-null item, the item is given the
     * current work id before it replaces workInfo, so later requests keep using the same id, and
     * the page is then rebuilt. Network failure and timeout only show a toast, and the old data
     * stays on screen.
     */
    private void getWorkInfo() {
        if (workInfo != null && !StringUtil.isEmpty(workInfo.getWork_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
            if (group != null) {
                params.put("oid", group.getGid());
            }
            params.put("id", workInfo.getWork_id());
            QGClient.getInstance().post(WorkDetailNew2Activity.this, "https://api.example/Bcollection/get_info", params, new QGHttpHandler<WorkResultBean>(WorkDetailNew2Activity.this, true) {
                        @Override
                        public void onGetDataSuccess(WorkResultBean status) {
                            if (status != null && status.getStatus() == 1 && status.item != null) {
                                status.item.setWork_id(workInfo.getWork_id());
                                workInfo = status.item;
                                initViewData();
                            }
                        }

                        @Override
                        public void onNetWorkFailure() {
                            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        }
                    }
            );
        }
    }

    // type: 1 有我, 2 标星
    private void markPhoto(final int type) {
        // Sets a tag on the work on the server; type 1 marks "me" and type 2 marks the star. On
        // success only the matching local flag and icon change, a success toast shows, and a
        // refresh is broadcast. On failure the server message is shown, or a type-specific failure
        // toast if there is none.
        if (workInfo != null && !StringUtil.isEmpty(workInfo.getWork_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(WorkDetailNew2Activity.this));
            params.put("type", String.valueOf(type));
            params.put("ids", workInfo.getWork_id());
            QGClient.getInstance().post(WorkDetailNew2Activity.this, "https://api.example/Bcollection/set_tags", params, new QGHttpHandler<StatusBean>(WorkDetailNew2Activity.this, true) {
                        @Override
                        public void onGetDataSuccess(StatusBean status) {
                            if (status != null && status.getStatus() == 1) {
                                switch (type) {
                                    case 1:
                                        workInfo.setIsme(1);
                                        ivMe.setVisibility(View.VISIBLE);
                                        Utils.showToast(getApplicationContext(), "标注有我成功");
                                        break;
                                    case 2:
                                        workInfo.setStar(1);
                                        ivMark.setVisibility(View.VISIBLE);
                                        Utils.showToast(getApplicationContext(), "标星成功");
                                        break;
                                }
                                //发通知 刷新数据
                                RefreshUserSubject.getInstance().refreshData();
                            } else {
                                if (!StringUtil.isEmpty(status.getMessage())) {
                                    DialogNewActivity.actionStart(getApplicationContext(), status.getMessage());
                                } else {
                                    switch (type) {
                                        case 1:
                                            Utils.showToast(getApplicationContext(), "标注有我失败");
                                            break;
                                        case 2:
                                            Utils.showToast(getApplicationContext(), "设置标星失败");
                                            break;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onNetWorkFailure() {
                            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        }
                    }
            );
        }
    }

    // type: 1 有我, 2 标星
    private void markPhotoClear(final int type) {
        // Mirror of markPhoto for removing a tag: on success the matching flag is set to 0 and its
        // icon is hidden, with the same refresh broadcast and failure handling.
        if (workInfo != null && !StringUtil.isEmpty(workInfo.getWork_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(WorkDetailNew2Activity.this));
            params.put("type", String.valueOf(type));
            params.put("ids", workInfo.getWork_id());
            QGClient.getInstance().post(WorkDetailNew2Activity.this, "https://api.example/Bcollection/unset_tags", params, new QGHttpHandler<StatusBean>(WorkDetailNew2Activity.this, true) {
                        @Override
                        public void onGetDataSuccess(StatusBean status) {
                            if (status != null && status.getStatus() == 1) {
                                switch (type) {
                                    case 1:
                                        workInfo.setIsme(0);
                                        ivMe.setVisibility(View.GONE);
                                        Utils.showToast(getApplicationContext(), "清除有我成功");
                                        break;
                                    case 2:
                                        workInfo.setStar(0);
                                        ivMark.setVisibility(View.GONE);
                                        Utils.showToast(getApplicationContext(), "清除标星成功");
                                        break;
                                }
                                //发通知 刷新数据
                                RefreshUserSubject.getInstance().refreshData();
                            } else {
                                if (!StringUtil.isEmpty(status.getMessage())) {
                                    DialogNewActivity.actionStart(getApplicationContext(), status.getMessage());
                                } else {
                                    switch (type) {
                                        case 1:
                                            Utils.showToast(getApplicationContext(), "清除有我失败");
                                            break;
                                        case 2:
                                            Utils.showToast(getApplicationContext(), "清除标星失败");
                                            break;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onNetWorkFailure() {
                            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        }
                    }
            );
        }
    }

    /**
     * Handles the picker results. Anything other than RESULT_OK, such as a cancelled picker, is
     * ignored. Every branch asks for confirmation before sending a request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;

        // 112 comes from clickMove. The chosen work folder's id is sent as "dir_id" together with
        // this work's id, and success broadcasts a refresh but keeps this page open.
        if (requestCode == 112) {
            if (workInfo == null || StringUtil.isEmpty(workInfo.getWork_id())) return;
            final WorkFolderBean album = (WorkFolderBean) data.getSerializableExtra("data");
            CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(WorkDetailNew2Activity.this);
            builder.setContent("您确定移动专辑到专辑夹《" + album.getTitle() + "》吗?")
                    .setIsCouple(true)
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RequestParams params = new RequestParams();
                            params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
                            params.put("ids", workInfo.getWork_id());
                            params.put("dir_id", album.getWorkfolder_id());
                            if (group != null) {
                                params.put("oid", group.getGid());
                            }
                            QGClient.getInstance().post(WorkDetailNew2Activity.this, "https://api.example/Bcollection/move_muti", params, new QGHttpHandler<StatusBean>(WorkDetailNew2Activity.this, true) {
                                        @Override
                                        public void onGetDataSuccess(StatusBean status) {
                                            if (status != null && status.getStatus() == 1) {
                                                Utils.showToast(getApplicationContext(), "移动成功");
                                                //发送通知刷新数据
                                                RefreshUserSubject.getInstance().refreshData();
                                            } else {
                                                if (!StringUtil.isEmpty(status.getMessage())) {
                                                    DialogNewActivity.actionStart(WorkDetailNew2Activity.this, status.getMessage());
                                                } else {
                                                    DialogNewActivity.actionStart(WorkDetailNew2Activity.this, "移动失败");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onNetWorkFailure() {
                                            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                                        }

                                        @Override
                                        public void onNetWorkTimeOut() {
                                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                                        }
                                    }
                            );
                        }
                    })
                    .show();
        } else if (requestCode == 108) {
            // 108 copies photos. The dialog names the chosen album, and confirming copies every
            // entry in datas_photo to that album's id; an album with an empty id sends nothing.
            final AblumBean album = (AblumBean) data.getSerializableExtra("data");
            CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(WorkDetailNew2Activity.this);
            builder.setContent("您确定复制图片到相册《" + album.getTitle() + "》吗?")
                    .setIsCouple(true)
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (album != null && !StringUtil.isEmpty(album.getAlbum_id())) {
                                copyContentRequest("photo", album.getAlbum_id(), datas_photo);
                            }
                        }
                    })
                    .show();
        } else if (requestCode == 109) {
            // 109 copies all of datas_video to the chosen video folder, with the same empty-id
            // guard.
            final VideoDirBean videoFolderNew = (VideoDirBean) data.getSerializableExtra("data");
            CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(WorkDetailNew2Activity.this);
            builder.setContent("您确定复制视频到视频夹《" + videoFolderNew.getTitle() + "》吗?")
                    .setIsCouple(true)
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (videoFolderNew != null && !StringUtil.isEmpty(videoFolderNew.getVideodir_id())) {
                                copyContentRequest("video", videoFolderNew.getVideodir_id(), datas_video);
                            }
                        }
                    })
                    .show();
        } else if (requestCode == 110) {
            // 110 copies all of datas_file, which holds every media type other than image and
            // video, to the chosen file folder.
            final FileFolderBean fileFolderBean = (FileFolderBean) data.getSerializableExtra("data");
            CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(WorkDetailNew2Activity.this);
            builder.setContent("您确定复制文件到文件夹《" + fileFolderBean.getTitle() + "》吗?")
                    .setIsCouple(true)
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (fileFolderBean != null && !StringUtil.isEmpty(fileFolderBean.getFilefolder_id())) {
                                copyContentRequest("file", fileFolderBean.getFilefolder_id(), datas_file);
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Fetching again on every resume means changes made in screens started from here, such as the
     * edit screen, show up when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        getWorkInfo();//刷新作品详情
    }

    // 添加图片view
    private void showImageView(List<String> urls) {
        if (urls != null && urls.size() > 0) {
            dif_view.setVisibility(View.VISIBLE);
            dif_view.removeAllViews();
            for (int i = 0; i < urls.size(); i++) {
                RelativeLayout da = new RelativeLayout(WorkDetailNew2Activity.this);
                final ImageView imageView = new ImageView(WorkDetailNew2Activity.this);
                imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                imageView.setTag(i);
                // The URL is rewritten by ImageUtil to a size tied to the screen width before
                // loading.
                String url = ImageUtil.getQiNiuAppointSizeUrl(urls.get(i), 2, XwgcApplication.getInstance().screen_width,
                        0, true);
                DebugUtils.error("url:" + url);
                imageView.setAdjustViewBounds(true);
                ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Integer.parseInt(imageView.getTag().toString());
                    }
                });
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                childParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                da.addView(imageView, childParams);
                if (workInfo.getWork_type() == 2) {
                    ImageView iconImage = new ImageView(WorkDetailNew2Activity.this);
                    iconImage.setImageResource(R.drawable.icon_video_play_4);
                    RelativeLayout.LayoutParams childParams1 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    childParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                    da.addView(iconImage, childParams1);
                }
                da.setPadding(0, 23, 0, 23);
                dif_view.addView(da);
            }
        } else {
            dif_view.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the edit screen in "work" mode with the group, but only when the item is non-null, the
     * user has space permission for its ccid, and it has a work id.
     */
    @Override
    public void clickEdit(WorkInfoNew win) {
        if (win == null) {
            return;
        }
        if (!XwgUtils.isSpaceFilePermit(WorkDetailNew2Activity.this, win.getCcid() + "")) {
            baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
            return;
        }
        if (win != null && !StringUtil.isEmpty(win.getWork_id())) {
            PublishWorkNew3Activity.actionStart(WorkDetailNew2Activity.this, "work", win, group);
        }
    }

    /**
     * Deletion from the shared menu checks permission against workInfo rather than the passed
     * item, then asks for the same non-dismissable confirmation as onclickDelAlbum.
     */
    @Override
    public void clickDelete(WorkInfoNew win) {
        if (workInfo != null) {
            if (!XwgUtils.isSpaceFilePermit(WorkDetailNew2Activity.this, workInfo.getCcid() + "")) {
                baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                return;
            }
            CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(
                    WorkDetailNew2Activity.this);
            builder.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteWorks();
                }
            }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
        }
    }

    @Override
    public void clickShow(WorkInfoNew win) {
        if (win == null) {
            return;
        }
        if (win != null && !StringUtil.isEmpty(win.getWork_id())) {
        }
    }

    @Override
    public void clickTag(WorkInfoNew win) {
        if (win == null) {
            return;
        }
        if (win != null && !StringUtil.isEmpty(win.getWork_id())) {

        }
    }

    @Override
    public void clickSubject(WorkInfoNew win) {

    }

    @Override
    public void clickCopyUrl(WorkInfoNew win) {

    }

    /**
     * Always stars the work (type 2); the clear variant below always unstars it.
     */
    @Override
    public void clickMarkAll(WorkInfoNew win) {
        markPhoto(2);
    }

    @Override
    public void clickMarkAllClear(WorkInfoNew win) {
        markPhotoClear(2);
    }

    /**
     * Read by the handler's 10001 case and by downloadSuccess, which retry opening it.
     */
    MediaData2Bean workFileBean;

    /**
     * Only requests storage permission when it is missing, with request code 3.
     */
    private void downloadOrOpenFile() {
        boolean isHasPermissions = PermissionUtils.isGranted(WorkDetailNew2Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!isHasPermissions) { //通过这个判断是否已经申请了权限
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3); //通过requestCode来识别是否同一个请求
        }
    }

    /**
     * The file last passed to downloadOrOpenFile2; downloadSuccess uses it to repeat the open
     * after a download finishes.
     */
    MediaData2Bean workFileInfo;

    /**
     * The item is stored first so a finished download can retry it. Without storage permission the
     * method requests it and returns; the permission result only toasts on denial, so the user has
     * to tap the file again. If the file already exists locally it is opened; otherwise a loading
     * dialog shows and a download starts with this activity as listener.
     */
    private void downloadOrOpenFile2(MediaData2Bean workFileInfo) {
        this.workFileInfo = workFileInfo;
        if (!PermissionUtils.isGranted(WorkDetailNew2Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        if (workFileInfo == null || StringUtil.isEmpty(workFileInfo.getMedia())) return;
        if (XwgUtils.isFileExistExt(WorkDetailNew2Activity.this, workFileInfo.getMedia(), workFileInfo.getExt(), workFileInfo.getTitle(), 3)) {
            XwgUtils.openFileExtName3(WorkDetailNew2Activity.this, workFileInfo.getMedia(), workFileInfo.getExt(), workFileInfo.getTitle(), 3);
        } else {
            if (dialog == null) {
                dialog = new LoadingDialog(WorkDetailNew2Activity.this);
            }
            dialog.loadingSoft();
            // When this download finishes, downloadSuccess calls back into this method; the file
            // is now found locally, so that pass takes the open branch instead of downloading
            // again.
            DownloadFileManager.getInstance().downLoadResFile(WorkDetailNew2Activity.this, workFileInfo.getMedia(), workFileInfo.getTitle(), workFileInfo.getExt(), workFileInfo.getTitle(), true, this);
        }
    }

    //下载成功
    @Override
    public void downloadSuccess(String localPath, boolean isOpen) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        if (workFileBean != null) {
            downloadOrOpenFile2(workFileBean);//重打本地文件,走打开流程
        }
        if (workFileInfo != null) {
            downloadOrOpenFile2(workFileInfo);//重打本地文件,走打开流程
        }
    }

    //下载失败
    @Override
    public void downloadFailed(String fileUrl, int code, boolean isOpen) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        Message msg = handler.obtainMessage(10002, "下载失败");
        msg.sendToTarget();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the one used by both storage-permission requests in this class; a denial only
        // shows a hint to enable storage access.
        if (requestCode == 3) {
            try {
                boolean isSuccess = PermissionUtils.isPermissionGranted(grantResults);
                if (!isSuccess) {
                    Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Fills the photo section. Up to five photos are drawn as full-width views. Six to eight
     * photos go to the three-column grid, and more than eight go to the grid trimmed to the first
     * nine. The count text always uses the full total, so 12 photos read as 12 but show 9 cells.
     */
    private void showImageView2() {
        if (datas_photo != null && datas_photo.size() > 0) {
            // Hides the container that showImageView fills, so the per-type sections are used
            // instead.
            dif_view.setVisibility(View.GONE);
            layout_work_photo.setVisibility(View.VISIBLE);

            //刷新照片数量
            String str = String.format(getString(R.string.str_space_437), datas_photo.size() + "");
            tv_photo_num.setText(str);

            if (datas_photo.size() <= 5) {
                gvImages_photo.setVisibility(View.GONE);
                dif_view_photo.setVisibility(View.VISIBLE);
                //----------------------------------------
                dif_view_photo.removeAllViews();
                for (int i = 0; i < datas_photo.size(); i++) {
                    RelativeLayout da = new RelativeLayout(WorkDetailNew2Activity.this);
                    final ImageView imageView = new ImageView(WorkDetailNew2Activity.this);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    // The tag stores the photo's index, which the click handler reads back to know
                    // which one was tapped.
                    imageView.setTag(i);
                    imageView.setPadding(0, 15, 0, 15);
                    String url = ImageUtil.getQiNiuAppointSizeUrl(datas_photo.get(i).getMedia(), 2, XwgcApplication.getInstance().screen_width,
                            0, true);
                    DebugUtils.error("url:" + url);
                    imageView.setAdjustViewBounds(true);
                    ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the image viewer on the tapped photo, passing the URL and
                            // title of every photo in datas_photo so the user can page through all
                            // of them.
                            int pos = Integer.parseInt(imageView.getTag().toString());

                            ArrayList<String> imageUrls = new ArrayList<>();
                            ArrayList<String> imageNames = new ArrayList<>();
                            for (MediaData2Bean item : datas_photo) {
                                imageUrls.add(item.getMedia());
                                imageNames.add(item.getTitle());
                            }
                            Intent intent1 = new Intent(WorkDetailNew2Activity.this, ShowImageViewActivity.class);
                            intent1.putExtra("select_image", imageUrls);
                            intent1.putExtra("names", imageNames);
                            intent1.putExtra("position",pos);
                            startActivity(intent1);
                        }
                    });
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    childParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    da.addView(imageView, childParams);

                    dif_view_photo.addView(da);
                }
            } else {
                gvImages_photo.setVisibility(View.VISIBLE);
                dif_view_photo.setVisibility(View.GONE);
                //--------------------------------------
                if (datas_photo.size() > 8) {
                    ArrayList<MediaData2Bean> data = new ArrayList<>();
                    // i runs from 0 to 8 inclusive, so exactly nine items are copied; the branch
                    // only runs with more than eight, so every index exists.
                    for (int i = 0; i <= 8; i++) {
                        data.add(datas_photo.get(i));
                    }
                    // Both adapter arguments receive the trimmed list here.
                    mediaDataAdapter_photo.setDatas(data, data);
                } else {
                    mediaDataAdapter_photo.setDatas(datas_photo, datas_photo);
                }
                mediaDataAdapter_photo.notifyDataSetChanged();
            }
        } else {
            layout_work_photo.setVisibility(View.GONE);

            //刷新照片数量
            tv_photo_num.setText(getString(R.string.str_space_202));

            dif_view_photo.setVisibility(View.GONE);
            datas_photo.clear();
        }
    }

    /**
     * Fills the video section with the same five-item and nine-item limits as photos. Small
     * sections show each video's thumbnail full width with a centered play icon, and a tap opens
     * the video player with the video's URL, title and size.
     */
    private void showVideoView() {
        if (datas_video != null && datas_video.size() > 0) {
            dif_view.setVisibility(View.GONE);
            layout_work_video.setVisibility(View.VISIBLE);

            if (datas_video.size() <= 5) {
                gvImages_video.setVisibility(View.GONE);
                dif_view_video.setVisibility(View.VISIBLE);
                //----------------------------------------
                dif_view_video.removeAllViews();
                for (int i = 0; i < datas_video.size(); i++) {
                    RelativeLayout da = new RelativeLayout(WorkDetailNew2Activity.this);
                    final ImageView imageView = new ImageView(WorkDetailNew2Activity.this);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setTag(i);
                    imageView.setPadding(0, 15, 0, 15);
                    // Videos use their thumbnail URL for the preview, whereas photos use the media
                    // URL itself.
                    String url = ImageUtil.getQiNiuAppointSizeUrl(datas_video.get(i).getThumb(), 2, XwgcApplication.getInstance().screen_width,
                            0, true);
                    DebugUtils.error("url:" + url);
                    imageView.setAdjustViewBounds(true);
                    ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The index stored in the tag selects the entry in datas_video whose
                            // media URL, title and size go to the player.
                            int pos = Integer.parseInt(imageView.getTag().toString());

                            String url = datas_video.get(pos).getMedia();
                            String fileName = datas_video.get(pos).getTitle();
                            long fileSize = datas_video.get(pos).getFilesize();

                            Intent intent = new Intent(WorkDetailNew2Activity.this, SimpleVideoPlayer.class);
                            intent.putExtra("path", url);
                            intent.putExtra("fileName", fileName);
                            intent.putExtra("file_size", fileSize);
                            startActivity(intent);
                        }
                    });
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    childParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    da.addView(imageView, childParams);

                    ImageView iconImage = new ImageView(WorkDetailNew2Activity.this);
                        iconImage.setImageResource(R.drawable.icon_video_play_4);
                        RelativeLayout.LayoutParams childParams1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        childParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                        da.addView(iconImage, childParams1);

                    da.setPadding(0, 23, 0, 23);
                    dif_view_video.addView(da);
                }
            } else {
                gvImages_video.setVisibility(View.VISIBLE);
                dif_view_video.setVisibility(View.GONE);
                //--------------------------------------
                if (datas_video.size() > 8) {
                    ArrayList<MediaData2Bean> data = new ArrayList<>();
                    for (int i = 0; i <= 8; i++) {
                        data.add(datas_video.get(i));
                    }
                    // The adapter gets the nine trimmed items as its first argument and the full
                    // video list as its second.
                    mediaDataAdapter_video.setDatas(data, datas_video);
                } else {
                    mediaDataAdapter_video.setDatas(datas_video, datas_video);
                }
                mediaDataAdapter_video.notifyDataSetChanged();
            }

            //刷新视频数量
            String str = String.format(getString(R.string.str_space_438), datas_video.size() + "");
            tv_video_num.setText(str);
        } else {
            layout_work_video.setVisibility(View.GONE);

            datas_video.clear();
            gvImages_video.setVisibility(View.GONE);
            dif_view_video.setVisibility(View.GONE);

            //刷新视频数量
            tv_video_num.setText(getString(R.string.str_space_203));
        }
    }

    private void showLinkView() {
    }

    /**
     * Fills the file section. Up to five files are shown in the plain list view with a new
     * WorkFileData2Adapter on each rebuild. More than five switch to the recycler list inside its
     * own container, which scrolls within the page. Empty hides every file view and shows the
     * default count text.
     */
    private void showFileView() {
        if (datas_file != null && datas_file.size() > 0) {
            dif_view.setVisibility(View.GONE);
            layout_work_file.setVisibility(View.VISIBLE);
            // lvFileList is hidden whenever files exist; file rows are shown only by the two views
            // chosen below.
            lvFileList.setVisibility(View.GONE);

            if (datas_file.size() <= 5) {
                lvFileList_file.setVisibility(View.VISIBLE);
                gvImages_file.setVisibility(View.GONE);
                layout_gvImages_file.setVisibility(View.GONE);

                final WorkFileData2Adapter adapter = new WorkFileData2Adapter(WorkDetailNew2Activity.this, datas_file);
                lvFileList_file.setAdapter(adapter);
            } else {
                lvFileList_file.setVisibility(View.GONE);
                gvImages_file.setVisibility(View.VISIBLE);
                layout_gvImages_file.setVisibility(View.VISIBLE);

                //--------------------------------------
                mediaDataAdapter_file.setDatas(datas_file);
                mediaDataAdapter_file.notifyDataSetChanged();

            }

            //刷新文件数量
            String str = String.format(getString(R.string.str_space_439), datas_file.size() + "");
            tv_file_num.setText(str);
        } else {
            layout_work_file.setVisibility(View.GONE);

            datas_file.clear();
            gvImages_file.setVisibility(View.GONE);
            layout_gvImages_file.setVisibility(View.GONE);
            lvFileList_file.setVisibility(View.GONE);

            //刷新文件数量
            tv_file_num.setText(getString(R.string.str_space_205));
        }
    }

    /**
     * Unregistering here pairs with the registration in setListener, so refresh notifications stop
     * once the page is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Called on a refresh notification; it fetches the work again, and the page is redrawn only if
     * that fetch succeeds.
     */
    @Override
    public void refreshData() {
        getWorkInfo();
    }

    /**
     * After the same null and permission checks as clickEdit, opens the work-folder picker with
     * request code 112. The chosen folder comes back in onActivityResult, where the move is
     * confirmed and sent.
     */
    @Override
    public void clickMove(WorkInfoNew win) {
        if (win == null) {
            return;
        }
        if (!XwgUtils.isSpaceFilePermit(WorkDetailNew2Activity.this, win.getCcid() + "")) {
            baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
            return;
        }
        if (win != null && !StringUtil.isEmpty(win.getWork_id())) {
            Intent intent = new Intent(this, WorkFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("group", group);
            startActivityForResult(intent, 112);
        }
    }

    /**
     * Toggles the "me" mark from workInfo: a value of 1 clears it, and anything else, including a
     * null workInfo, calls markPhoto(1), which sends nothing without a work id.
     */
    @Override
    public void clickMarkMe(WorkInfoNew win) {
        if (workInfo != null && workInfo.getIsme() == 1) {
            markPhotoClear(1);
        } else {
            markPhoto(1);
        }
    }

    /**
     * Builds a share payload of type WORK keyed by the item's _id, with a share URL from XwgUtils
     * and the item's title, then opens the share screen. Any exception, including a null item, is
     * printed and the share is skipped.
     */
    @Override
    public void clickShare(WorkInfoNew win) {
        try {
            ShareLoveDeleteBean listBean = new ShareLoveDeleteBean();
            listBean.type= QXTTYPE.WORK;
            listBean.wx_type="col";
            listBean.rid=win.get_id();
            ShareMessageBean messageBean = new ShareMessageBean();

            messageBean.url= XwgUtils.getShareUrl(listBean);
            messageBean.title=win.getTitle();
            listBean.shareMessageBean=messageBean;
            ShareLoveDelete.activityStart(this,listBean);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    //type=photo video file link
    private void copyContentRequest(String type, String cid, ArrayList<MediaData2Bean> attachments) {
        if (workInfo != null && !StringUtil.isEmpty(workInfo.getWork_id())) {
            if(StringUtil.isEmpty(type)) return;
            // The photo copy button is disabled for every copy type and re-enabled in each of the
            // three callbacks overridden below.
            tv_photo_copy.setEnabled(false);

            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
            params.put("ids", workInfo.getWork_id());
            if (group != null) {
                params.put("oid", group.getGid());
            }
            // The media go as one Gson JSON array under "medias", so two photos become an array of
            // two objects. An empty or null list leaves the field out.
            if(attachments != null && attachments.size()>0){
                String json = new Gson().toJson(attachments).toString();
                params.put("medias", json);
            }
            params.put("dir_id",cid);
            switch (type) {
                case "photo":
                    params.put("type","1");
                    break;
                case "video":
                    params.put("type","2");
                    break;
                case "file":
                    params.put("type","3");
                    break;
                case "link":
                    params.put("type","4");
                    break;
            }

            // A reply with status 1 shows a success toast. Any other reply shows the server's
            // message, or a default "copy failed" text, in a dialog activity.
            QGClient.getInstance().post(WorkDetailNew2Activity.this, "https://api.example/Bcollection/copy_muti", params, new QGHttpHandler<StatusBean>(WorkDetailNew2Activity.this, true) {
                        @Override
                        public void onGetDataSuccess(StatusBean status) {
                            tv_photo_copy.setEnabled(true);
                            if (status != null && status.getStatus() == 1) {
                                Utils.showToast(getApplicationContext(), "复制成功");
                            } else {
                                if (!StringUtil.isEmpty(status.getMessage())) {
                                    DialogNewActivity.actionStart(getApplicationContext(), status.getMessage());
                                } else {
                                    DialogNewActivity.actionStart(getApplicationContext(), "复制失败");
                                }
                            }
                        }

                        @Override
                        public void onNetWorkFailure() {
                            // Network failure and timeout re-enable the button and show a toast,
                            // so the user can try the copy again.
                            tv_photo_copy.setEnabled(true);
                            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            tv_photo_copy.setEnabled(true);
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        }
                    }
            );
        }
    }
}
