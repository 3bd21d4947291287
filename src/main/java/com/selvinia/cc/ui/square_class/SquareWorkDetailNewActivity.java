/*
 * Shows the detail page of one square work: title, author, creation time, description and its
 * media, sorted into photo, video and file sections. initData reads the extras that actionStart
 * packs, then initViewData splits the media into three lists, and the show methods render each
 * list inline for five or fewer items or in a RecyclerView above five. The lists are shared by
 * click listeners, copy-picker results and the file flow, where downloadOrOpenFile2 remembers the
 * tapped item so a permission grant or finished download can call it again.
 */
package com.selvinia.cc.ui.square_class;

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

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.FileFolderBean;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.StatusBean;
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
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：圈广场 作品列表详情
 */

// 这个界面的删除操作 认为调用的移除
public class SquareWorkDetailNewActivity extends BaseActivity implements View.OnClickListener, DownloadFileManager.DownloadFileListener, RefreshDataObserver, ISquareViewNew {

    /**
     * Of these header views, initViewData fills title, tv_time and tv_timestamp, and it fills
     * tv_description only when the work has text.
     */
    private TextView title;
    private TextView tv_category;
    private TextView tv_timestamp, tv_time;
    private TextView tv_tag;
    private TextView tv_description;
    /**
     * detail opens the more-actions popup on click, and the popup is anchored below this view.
     */
    private ImageView detail;
    private ImageView ivMark;
    private ImageView ivMe;
    /**
     * Created on the first download in downloadOrOpenFile2 and reused after that; downloadSuccess
     * and downloadFailed both dismiss it.
     */
    private LoadingDialog dialog;
    /**
     * 当前作品大赛
     **/
    private SquareInfo workInfo;

    /**
     * Read from the "group" extra; deleteWorks sends its gid as oid, and each copy picker receives
     * it as the "group" extra.
     */
    private Mygroup group;
    /**
     * 作品图片
     **/
    private LinearLayout dif_view, dif_view_photo, dif_view_video;
    /**
     * 附件区域
     **/
    private LinearLayout layout_file;
    private MyListView lvFileList;
    private MyListView lvFileList_file;
    private MyListView lvFileList_link;
    private TextView tvSubject;
    /**
     * Replaced by a new window on every showAlbumMgrPop call, so dimissPopuWindow only closes the
     * one most recently shown.
     */
    private PopupWindow popupWindow;

    private TextView tv_photo_num;
    private TextView tv_video_num;
    private TextView tv_file_num;
    private TextView tv_link_num;

    private TextView tv_photo_copy;
    private TextView tv_video_copy;
    private TextView tv_file_copy;
    private TextView tv_link_copy;

    private LinearLayout layout_work_photo;
    private LinearLayout layout_work_video;
    private LinearLayout layout_work_file;
    private LinearLayout layout_work_link;
    /**
     * Photo and video use three-column grids, and the file and link lists use vertical lists; each
     * is only shown when its section has more than five items.
     */
    private MyRecyclerView gvImages_photo, gvImages_video, gvImages_file, gvImages_link;
    private SquareWorkDetailPhotoAdapter mediaDataAdapter_photo;
    private SquareWorkDetailVideoAdapter mediaDataAdapter_video;
    private SquareWorkDetailFileAdapter mediaDataAdapter_file;
    /**
     * 标签
     **/
    private LinearLayout layout_tag;

    // 滑动事件处理
    private ScrollView scrollView;
    /**
     * Containers that are shown and hidden together with gvImages_file and gvImages_link.
     */
    private LinearLayout layout_gvImages_file;
    private LinearLayout layout_gvImages_link;

    /**
     * Sent as the ids parameter by deleteWorks; while it is null or empty, deleteWorks sends
     * nothing.
     */
    private String id_2;    // 删除作品组合

    /**
     * Read by downloadSuccess and by handler message 10001 to reopen a file; when it is null those
     * steps are skipped.
     */
    MediaData2Bean workFileBean;

    /**
     * 启动作品详情界面
     */
    public static void actionStart(Context context, SquareInfo win, Mygroup gourp) {
        // initData reads both extras back with getSerializableExtra under the same two keys, so
        // the keys here and there must match.
        Intent intent = new Intent(context, SquareWorkDetailNewActivity.class);
        // If win is null, workInfo becomes null later and initViewData leaves every view as the
        // layout defines it.
        intent.putExtra("square_info", win);
        intent.putExtra("group", gourp);
        context.startActivity(intent);
    }

    /**
     * Every loading, empty-URL and failed image shows the same none_center placeholder, and loaded
     * images are cached in memory and on disk for reuse when a section is rebuilt.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center)
            .showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    @Override
    protected View getCenterView() {
        // Inflated with no parent, so the root's layout_ attributes are not applied at inflation
        // time.
        return LayoutInflater.from(this).inflate(R.layout.activity_square_work_detail_new, null);
    }

    @Override
    protected void findViews() {
        // This must run before initData, because initViewData and the show methods write into
        // every view looked up here without null checks.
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
        scrollView = findViewById(R.id.scrollView);
        layout_gvImages_file = findViewById(R.id.layout_gvImages_file);
        layout_gvImages_link = findViewById(R.id.layout_gvImages_link);
        gvImages_photo = (MyRecyclerView) findViewById(R.id.gvImages_photo);
        // Three columns fit the nine-item limit set in showImageView2 and showVideoView exactly,
        // giving at most three full rows.
        gvImages_photo.setLayoutManager(new GridLayoutManager(this, 3));

        gvImages_photo.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Each cell gets 0 px left, 5 px top, 5 px right and 10 px bottom; the same
                // offsets are used for all four lists.
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_video = (MyRecyclerView) findViewById(R.id.gvImages_video);
        gvImages_video.setLayoutManager(new GridLayoutManager(this, 3));

        gvImages_video.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        gvImages_file = (MyRecyclerView) findViewById(R.id.gvImages_file);


        // Vertical list for files; together with the moveEvent callback in setListener, it lets
        // this list scroll inside the outer ScrollView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                // 允许纵向滑动
                return true;
            }
        };
        gvImages_file.setLayoutManager(linearLayoutManager);

        gvImages_file.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        gvImages_link = (MyRecyclerView) findViewById(R.id.gvImages_link);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                // 允许纵向滑动
                return true;
            }
        };
        gvImages_link.setLayoutManager(linearLayoutManager2);
        gvImages_link.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        // The null checks keep an existing adapter if findViews runs again, so data already given
        // to it is not lost.
        if (mediaDataAdapter_photo == null) {
            mediaDataAdapter_photo = new SquareWorkDetailPhotoAdapter(this, this, 0);
        }
        gvImages_photo.setAdapter(mediaDataAdapter_photo);
        if (mediaDataAdapter_video == null) {
            mediaDataAdapter_video = new SquareWorkDetailVideoAdapter(this, this, 0);
        }
        gvImages_video.setAdapter(mediaDataAdapter_video);

        if (mediaDataAdapter_file == null) {
            mediaDataAdapter_file = new SquareWorkDetailFileAdapter(this);
        }
        // The adapter gets the same datas_file instance, so the clear and add calls in
        // initViewData change what it shows once it is notified.
        mediaDataAdapter_file.setDatas(datas_file);
        gvImages_file.setAdapter(mediaDataAdapter_file);
    }

    @Override
    protected void setListener() {
        // Registered here and unregistered in onDestroy; every refresh notification lands in
        // refreshData.
        RefreshUserSubject.getInstance().registerDataSubject(this);
        tv_photo_copy.setOnClickListener(this);
        tv_video_copy.setOnClickListener(this);
        tv_file_copy.setOnClickListener(this);
        tv_link_copy.setOnClickListener(this);
        detail.setOnClickListener(this);
        // right is the title-bar button configured in initData; it shares the detail click path
        // and opens the same popup.
        right.setOnClickListener(this);
        layout_file.setOnClickListener(this);
        // Taps on this list do nothing; showFileView keeps it hidden whenever files exist.
        lvFileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        lvFileList_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position maps straight into datas_file because showFileView builds this
                    // ListView's adapter from that same list; the try block catches an index that
                    // falls out of range.
                    if (workInfo != null && datas_file != null && datas_file.size() > 0) {
                        MediaData2Bean workFileBean = datas_file.get(position);
                        if (workFileBean != null) {
                            downloadOrOpenFile2(workFileBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 列表滑动时禁止外层ScrollView拦截触摸事件
        gvImages_file.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                // Calling requestDisallowInterceptTouchEvent on the list asks all its ancestors,
                // the ScrollView included, not to intercept the current gesture; the call on
                // scrollView passes the same request to the ScrollView's own parents.
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);// 禁止父view拦截触摸事件
                }
                if (gvImages_file != null) {
                    gvImages_file.requestDisallowInterceptTouchEvent(true);// 禁止父view拦截触摸事件
                }
            }
        });
        gvImages_link.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                // Same handling for the link list, so dragging inside it scrolls the list rather
                // than the page.
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);// 禁止父view拦截触摸事件
                }
                if (gvImages_link != null) {
                    gvImages_link.requestDisallowInterceptTouchEvent(true);// 禁止父view拦截触摸事件
                }
            }
        });

        gvImages_file.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The layout position indexes datas_file, the list held by mediaDataAdapter_file;
                // this path has no try block, and an empty list skips the lookup.
                int position = vh.getLayoutPosition();
                if (datas_file != null && datas_file.size() > 0) {
                    MediaData2Bean workFileBean = datas_file.get(position);
                    downloadOrOpenFile2(workFileBean);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });

        // Taps and long taps on the link list are registered but do nothing.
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
        // Turns the title-bar button into the more-actions button; the padding is 60 px left, 30
        // px top, 0 px right and 30 px bottom.
        right.setImageResource(R.drawable.icon_detail_more_11);
        right.setPadding(60, 30, 0, 30);
        right.setVisibility(View.VISIBLE);
        // Both extras must be read before initViewData, which uses workInfo for every view.
        workInfo = (SquareInfo) getIntent().getSerializableExtra("square_info");
        group = (Mygroup) getIntent().getSerializableExtra("group");
        initViewData();
    }

    private void initViewData() {
        if (workInfo != null) {
            // An empty title sets "" so that no earlier text stays visible.
            if (!StringUtil.isEmpty(workInfo.getTitle())) {
                title.setText(workInfo.getTitle());
            } else {
                title.setText("");
            }

            // With no real name, tv_time keeps whatever text the layout gives it.
            if (!StringUtil.isEmpty(workInfo.getRealname())) {
                String eventSpaceStr = String.format(getString(R.string.str_photo_list_6_4), workInfo.getRealname());
                tv_time.setText(eventSpaceStr);
            }

            if (workInfo.getCreat_at() > 0) {
                // creat_at is in seconds, and multiplying by 1000L gives milliseconds in long
                // arithmetic; 1,600,000,000 s becomes 1,600,000,000,000 ms, far beyond the int
                // range.
                long timestampTemp = workInfo.getCreat_at() * 1000L;
                String timestampStr = String.format(getString(R.string.str_photo_list_6_5), DateUtil.showTimeSimpleFormatYmd23(timestampTemp));
                tv_timestamp.setText(timestampStr);
            }

            if (!StringUtil.isEmpty(workInfo.getDesc())) {
                // The description is passed through XwgUtils.setTextViewHtml, and the view is
                // hidden when there is no text so it takes no space.
                tv_description.setText(XwgUtils.setTextViewHtml(workInfo.getDesc()));
                tv_description.setVisibility(View.VISIBLE);
            } else {
                tv_description.setVisibility(View.GONE);
            }

            // The three lists are cleared first, so a work without media shows none, and the show
            // methods below then hide empty sections.
            datas_photo.clear();
            datas_video.clear();
            datas_file.clear();
            if (workInfo.getMedias() != null && workInfo.getMedias().size() > 0) {
                for (MediaData2Bean iMedia : workInfo.getMedias()) {
                    // Entries that are null or have an empty filetype_sort are skipped, so they
                    // appear in no section.
                    if (iMedia == null || StringUtil.isEmpty(iMedia.getFiletype_sort())) continue;
                    switch (iMedia.getFiletype_sort()) {
                        case "image":
                            datas_photo.add(iMedia);
                            break;
                        case "video":
                            datas_video.add(iMedia);
                            break;
                        case "file":
                        // Any value other than image or video, for example "audio", falls through
                        // to this case and is listed with the files.
                        default:
                            // 其他类型都按文件处理
                            datas_file.add(iMedia);
                            break;
                    }
                }
            }

            // Each show method hides dif_view when its list has items, and hides its own section
            // when the list is empty.
            showImageView2();
            showVideoView();
            showFileView();
            showLinkView();
        }
    }

    private void getWorkInfo() {
    }

    // 删除作品
    private void deleteWorks() {
        // Without ids no request is sent at all and the page stays open.
        if (!StringUtil.isEmpty(id_2)) {

            RequestParams requestParams = new RequestParams();
            // The request carries uuid for the current user, oid for the group when one was passed
            // in, and ids for the works to remove.
            requestParams.put("uuid", XwgUtils.getUserUUID(this));

            if (group != null) {
                requestParams.put("oid", group.getGid());
            }

            requestParams.put("ids", id_2);
            QGClient.getInstance().post(this, "https://server.example/Bcollection/remove_muti", requestParams, new QGHttpHandler<StatusBean>(this, true) {
                @Override
                public void onGetDataSuccess(StatusBean statusBean) {
                    // Only status 1 counts as success; then observers are told to refresh and this
                    // page closes.
                    if (null != statusBean && statusBean.getStatus() == 1) {
                        Utils.showToast(getApplicationContext(), "删除成功");
                        // 删除成功事件监听的通知
                        RefreshUserSubject.getInstance().refreshData();
                        // 删除成功，关闭当前界面
                        finish();
                    } else if (null != statusBean && !StringUtil.isEmpty(statusBean.getMessage())) {
                        // A failure message from the server is shown as given; if there is none, a
                        // generic failure text is shown instead.
                        DialogNewActivity.actionStart(SquareWorkDetailNewActivity.this, statusBean.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getApplicationContext(), "删除失败");
                    }


                }

                @Override
                public void onNetWorkFailure() {
                    // On a network error or timeout the page stays open, so the user can retry
                    // from the menu.
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }
            });
        }
    }

    private void markPhoto(int position) {
    }

    private void markPhotoClear(int position) {
    }

    /**
     * 显示操作弹框
     */
    private void showAlbumMgrPop() {
        // 加载popupWindow弹出框
        View popView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_work_new, null);
        TextView textview3 = (TextView) popView.findViewById(R.id.textview3);
        // All five popup items route to this activity's onClick, and every one of those branches
        // dismisses the popup.
        popView.findViewById(R.id.tvEdit).setOnClickListener(SquareWorkDetailNewActivity.this);
        popView.findViewById(R.id.tvDel).setOnClickListener(SquareWorkDetailNewActivity.this);
        popView.findViewById(R.id.textview1).setOnClickListener(SquareWorkDetailNewActivity.this);
        popView.findViewById(R.id.textview2).setOnClickListener(SquareWorkDetailNewActivity.this);
        popView.findViewById(R.id.textview3).setOnClickListener(SquareWorkDetailNewActivity.this);
        // The popup is created focusable, so it takes key focus and Back closes it; the background
        // drawable together with setOutsideTouchable lets a tap outside the popup dismiss it.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        // 显示在detail控件下面
        popupWindow.showAsDropDown(detail);
    }

    /**
     * 隐藏弹框
     */
    private void dimissPopuWindow() {
        // popupWindow is null until the first showAlbumMgrPop call, so this guard makes dismissing
        // safe before any popup exists.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The detail and right views are registered as click targets, and their clicks open the
        // edit/delete popup.
        if (v.getId() == R.id.detail || v.getId() == R.id.right) {
            showAlbumMgrPop();
        } else if (v.getId() == R.id.tvEdit) {
            // 编辑
            dimissPopuWindow();
            // The popup is dismissed before the action runs, so a dialog opened by the action does
            // not sit under it.
            onclickEditAlbum(v);
        } else if (v.getId() == R.id.tvDel) {
            // 删除
            dimissPopuWindow();
            onclickDelAlbum(v);
        } else if (v.getId() == R.id.textview1) {
            // These three popup items only close the popup.
            dimissPopuWindow();
        } else if (v.getId() == R.id.textview2) {
            dimissPopuWindow();
        } else if (v.getId() == R.id.textview3) {
            dimissPopuWindow();
        } else if (v.getId() == R.id.layout_file) {
            // A tap on the attachment area only makes sure storage permission is granted.
            downloadOrOpenFile();
        } else if (v.getId() == R.id.tv_photo_copy) {
            //复制到相册
            Intent intent1 = new Intent(this, AlbumListMoveActivity.class);
            // Request codes 108, 109 and 110 pair each picker with its branch in onActivityResult;
            // each picker also receives the group and the from tag.
            intent1.putExtra("isResult", true);
            intent1.putExtra("group", group);
            intent1.putExtra("from", "from_work_detail");
            startActivityForResult(intent1, 108);
        } else if (v.getId() == R.id.tv_video_copy) {
            //复制到视频夹
            Intent intent2 = new Intent(this, VideoFolderListMoveActivity.class);
            intent2.putExtra("isResult", true);
            intent2.putExtra("group", group);
            intent2.putExtra("from", "from_work_detail");
            startActivityForResult(intent2, 109);
        } else if (v.getId() == R.id.tv_file_copy) {
            //复制到文件夹
            Intent intent3 = new Intent(this, FileFolderListMoveActivity.class);
            intent3.putExtra("isResult", true);
            intent3.putExtra("group", group);
            intent3.putExtra("from", "from_work_detail");
            startActivityForResult(intent3, 110);
        } else if (v.getId() == R.id.tv_link_copy) {
            //复制到链接夹

        }
    }

    /**
     * 编辑相册
     *
     * @param v
     */
    public void onclickEditAlbum(View v) {

        dimissPopuWindow();
    }

    // 删除
    public void onclickDelAlbum(View view) {
        // Connectivity is checked before the confirm dialog, so an offline tap shows the network
        // dialog and never reaches deleteWorks.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }

        dimissPopuWindow();

        // deleteWorks runs only from the confirm button, so cancelling leaves the work untouched.
        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
        builder.setContent("您确定删除吗?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteWorks();
                    }
                }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored; a successful picker must put its selection in the "data"
        // extra, because each branch casts and uses it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 108:
                    // 复制到相册
                    AblumBean album = (AblumBean) data.getSerializableExtra("data");
                    // The chosen album's title goes into the prompt and its id into the request;
                    // the whole datas_photo list is sent, not a selection of it.
                    CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(SquareWorkDetailNewActivity.this);
                    builder.setContent("您确定复制图片到相册《" + album.getTitle() + "》吗?")
                            .setIsCouple(true)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // No request is sent unless the album has a non-empty id.
                                    if (album != null && !StringUtil.isEmpty(album.getAlbum_id())) {
                                        copyContentRequest("photo", album.getAlbum_id(), datas_photo);
                                    }
                                }
                            }).show();

                    break;
                case 109:
                    // 复制到视频夹
                    VideoDirBean videoFolderNew = (VideoDirBean) data.getSerializableExtra("data");
                    // Same flow for videos: the folder title goes into the prompt, and the folder
                    // id plus all of datas_video go into the request.
                    CommonDialogNew2.Builder builder1 = new CommonDialogNew2.Builder(SquareWorkDetailNewActivity.this);
                    builder1.setContent("您确定复制视频到视频夹《" + videoFolderNew.getTitle() + "》吗?")
                            .setIsCouple(true)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (videoFolderNew != null && !StringUtil.isEmpty(videoFolderNew.getVideodir_id())) {
                                        copyContentRequest("video", videoFolderNew.getVideodir_id(), datas_video);
                                    }
                                }
                            }).show();
                    break;
                case 110:
                    // 复制到文件夹
                    FileFolderBean fileFolderBean = (FileFolderBean) data.getSerializableExtra("data");
                    // Same flow for files, using the file folder's id and all of datas_file.
                    CommonDialogNew2.Builder builder2 = new CommonDialogNew2.Builder(SquareWorkDetailNewActivity.this);
                    builder2.setContent("您确定复制文件到文件夹《" + fileFolderBean.getTitle() + "》吗?")
                            .setIsCouple(true)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (fileFolderBean != null && !StringUtil.isEmpty(fileFolderBean.getFilefolder_id())) {
                                        copyContentRequest("file", fileFolderBean.getFilefolder_id(), datas_file);
                                    }
                                }
                            }).show();
                    break;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after initData.
        getWorkInfo();
    }

    private void showLinkView() {

    }

    private List<String> urls = new ArrayList<>();

    private void showImageView(List<String> url) {
        // Builds one full-width image per URL into dif_view; each image's tag holds its index,
        // which the click handler reads back.
        if (url != null && url.size() > 0) {
            dif_view.setVisibility(View.VISIBLE);
            dif_view.removeAllViews();

            for (int i = 0; i < url.size(); i++) {
                RelativeLayout rl = new RelativeLayout(this);
                ImageView imageView = new ImageView(this);
                imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                imageView.setTag(i);

                String image_url = "";
                image_url = url.get(i);
                // The URL is rewritten by ImageUtil to a variant sized for the screen width before
                // loading.
                image_url = ImageUtil.getQiNiuAppointSizeUrl(image_url, 2, XwgcApplication.getInstance().screen_width, 0, true);
                DebugUtils.error("url:" + image_url);
                imageView.setAdjustViewBounds(true);
                ImageLoader.getInstance().displayImage(image_url, imageView, displayImageOptions);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(imageView.getTag().toString());
                    }
                });
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                rl.addView(imageView, layoutParams);
                // 23 px of top and bottom padding separates the stacked images.
                rl.setPadding(0, 23, 0, 23);
                dif_view.addView(rl);
            }
        } else {
            dif_view.setVisibility(View.GONE);
        }
    }

    /**
     * 申请存储权限
     */
    private void downloadOrOpenFile() {
        // This method only requests storage permission with code 3; onRequestPermissionsResult
        // then acts on workFileInfo.
        if (!PermissionUtils.isGranted(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
    }

    /**
     * The file last passed to downloadOrOpenFile2, kept so the permission result and a finished
     * download can resume with it.
     */
    MediaData2Bean workFileInfo;

    private void downloadOrOpenFile2(MediaData2Bean workFileInfo) {
        // Stored before the permission check, so a grant in onRequestPermissionsResult can call
        // this again with the same file.
        this.workFileInfo = workFileInfo;
        if (!PermissionUtils.isGranted(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        if (workFileInfo != null && !StringUtil.isEmpty(workFileInfo.getMedia())) {
            // A file already on disk opens right away; otherwise it is downloaded first, and
            // downloadSuccess then calls this method again so the file opens.
            if (XwgUtils.isFileExistExt(this, workFileInfo.getMedia(), workFileInfo.getExt(), workFileInfo.getTitle(), 3)) {
                XwgUtils.openFileExtName3(this, workFileInfo.getMedia(), workFileInfo.getExt(), workFileInfo.getTitle(), 3);
            } else {
                if (dialog == null) {
                    dialog = new LoadingDialog(this);
                }

                // The loading dialog stays up until downloadSuccess or downloadFailed dismisses
                // it.
                dialog.loadingSoft();
                // This activity is the listener, and the title is passed both as the display name
                // and as the file name.
                DownloadFileManager.getInstance().downLoadResFile(this, workFileInfo.getMedia(), workFileInfo.getTitle(), workFileInfo.getExt(), workFileInfo.getTitle(), true, this);
            }
        }
    }

    @Override
    public void downloadSuccess(String resUrl, boolean isMainThread) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // 下载完成后打开文件
        if (workFileBean != null) {
            // The second call finds the file now on disk and opens it; workFileInfo is the file
            // from the most recent tap.
            downloadOrOpenFile2(workFileBean);
        }
        if (workFileInfo != null) {
            downloadOrOpenFile2(workFileInfo);
        }
    }

    @Override
    public void downloadFailed(String resUrl, int errorCode, boolean isMainThread) {
        if (dialog != null) {
            dialog.dismissDialog();
        }

        // The failure toast goes through handler instead of being shown directly, since the
        // listener also reports which thread the call came on.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }


    /**
     * Handles two message types, 10001 to reopen workFileBean and 10002 to toast the text in
     * msg.obj; all other what values are ignored.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    try {
                        downloadOrOpenFile2(workFileBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 10002:
                    // Senders of 10002 must put a String in obj, otherwise this cast throws.
                    String message = (String) msg.obj;
                    Utils.showToast(SquareWorkDetailNewActivity.this, message);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 3, the storage request, is handled. A denial shows a hint toast and forgets the
        // tapped file, and a grant opens or downloads the file that was tapped.
        if (requestCode == 3) {
            // Any exception from the retry is printed and swallowed, so a failure here leaves the
            // page unchanged.
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    workFileInfo = null;
                    Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                } else if (workFileInfo != null) {
                    downloadOrOpenFile2(workFileInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showImageView2() {
        // With five or fewer photos each one is shown full width; with six or more they go into
        // the three-column grid.
        if (datas_photo != null && datas_photo.size() > 0) {
            dif_view.setVisibility(View.GONE);
            layout_work_photo.setVisibility(View.VISIBLE);
            // The count label uses the full list size even when the grid shows only nine, so 12
            // photos read as 12.
            String content = String.format(getString(R.string.str_space_437), "" + datas_photo.size());
            tv_photo_num.setText(content);
            if (datas_photo.size() <= 5) {
                gvImages_photo.setVisibility(View.GONE);
                dif_view_photo.setVisibility(View.VISIBLE);
                dif_view_photo.removeAllViews();

                for (int i = 0; i < datas_photo.size(); i++) {
                    RelativeLayout rl = new RelativeLayout(this);
                    ImageView imageView = new ImageView(this);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setTag(i);
                    // Each inline image gets 15 px of top and bottom padding.
                    imageView.setPadding(0, 15, 0, 15);

                    String image_url = "";
                    image_url = datas_photo.get(i).getMedia();
                    image_url = ImageUtil.getQiNiuAppointSizeUrl(image_url, 2, XwgcApplication.getInstance().screen_width, 0, true);
                    DebugUtils.error("url:" + image_url);
                    imageView.setAdjustViewBounds(true);
                    ImageLoader.getInstance().displayImage(image_url, imageView, displayImageOptions);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // pos comes from the tag set to i; the URL and title lists are built
                            // from every photo in the same order, so pos selects the tapped one in
                            // ShowImageViewActivity.
                            int pos = Integer.parseInt(imageView.getTag().toString());
                            ArrayList<String> dataList = new ArrayList<>();
                            ArrayList<String> nameList = new ArrayList<>();
                            for (MediaData2Bean e : datas_photo) {
                                dataList.add(e.getMedia());
                                nameList.add(e.getTitle());
                            }
                            Intent intent = new Intent(SquareWorkDetailNewActivity.this, ShowImageViewActivity.class);
                            intent.putExtra("select_image",dataList);
                            intent.putExtra("names",nameList);
                            intent.putExtra("position",pos);
                            startActivity(intent);
                        }
                    });
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    rl.addView(imageView, layoutParams);
                    dif_view_photo.addView(rl);
                }
            } else {
//                超过5张时用网格显示，最多显示9张
                gvImages_photo.setVisibility(View.VISIBLE);
                dif_view_photo.setVisibility(View.GONE);

                // More than eight means nine or more, and the loop copies indices 0 to 8; for 12
                // photos the grid gets the first nine.
                if (datas_photo.size() > 8) {
                    ArrayList<MediaData2Bean> dataList = new ArrayList<>();
                    for (int i = 0; i <= 8; i++) {
                        dataList.add(datas_photo.get(i));
                    }
                    // The photo adapter gets the trimmed list as both arguments.
                    mediaDataAdapter_photo.setDatas(dataList, dataList);
                } else {
                    mediaDataAdapter_photo.setDatas(datas_photo, datas_photo);
                }
                // Needed after setDatas so the grid redraws with the new list.
                mediaDataAdapter_photo.notifyDataSetChanged();
            }
        } else {
            // With no photos the section is hidden and the count label gets the empty-state text.
            layout_work_photo.setVisibility(View.GONE);
            tv_photo_num.setText(getString(R.string.str_space_202));
            dif_view_photo.setVisibility(View.GONE);
            datas_photo.clear();
        }
    }

    private void showVideoView() {
        // Same five-item split as photos: inline thumbnails for up to five videos, and the grid
        // for six or more.
        if (datas_video != null && datas_video.size() > 0) {
            dif_view.setVisibility(View.GONE);
            layout_work_video.setVisibility(View.VISIBLE);

            if (datas_video.size() <= 5) {
                gvImages_video.setVisibility(View.GONE);
                dif_view_video.setVisibility(View.VISIBLE);

                dif_view_video.removeAllViews();
                for (int i = 0; i < datas_video.size(); i++) {
                    RelativeLayout rl = new RelativeLayout(this);
                    ImageView imageView = new ImageView(this);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setTag(i);
                    imageView.setPadding(0, 15, 0, 15);

                    String image_url = "";
                    // The thumbnail comes from getThumb, while getMedia is kept for playback in
                    // the click handler.
                    image_url = datas_video.get(i).getThumb();
                    image_url = ImageUtil.getQiNiuAppointSizeUrl(image_url, 2, XwgcApplication.getInstance().screen_width, 0, true);
                    DebugUtils.error("url:" + image_url);
                    imageView.setAdjustViewBounds(true);
                    ImageLoader.getInstance().displayImage(image_url, imageView, displayImageOptions);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = Integer.parseInt(imageView.getTag().toString());
                            // pos indexes datas_video directly; the player receives that item's
                            // media path and title.
                            String path = datas_video.get(pos).getMedia();
                            String videoFileName = datas_video.get(pos).getTitle();
                            Intent intent1 = new Intent(SquareWorkDetailNewActivity.this, SimpleVideoPlayer.class);
                            intent1.putExtra("path", path);
                            intent1.putExtra("fileName", videoFileName);
                            startActivity(intent1);
                        }
                    });
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    rl.addView(imageView, layoutParams);

                    // The play icon is added after the thumbnail, so it is drawn centered on top
                    // of it.
                    ImageView imageView2 = new ImageView(this);
                    imageView2.setImageResource(R.drawable.icon_video_play_4);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                    rl.addView(imageView2, layoutParams2);

                    rl.setPadding(0, 23, 0, 23);
                    dif_view_video.addView(rl);
                }
            } else {
//                超过5个时用网格显示，最多显示9个
                gvImages_video.setVisibility(View.VISIBLE);
                dif_view_video.setVisibility(View.GONE);

                if (datas_video.size() > 8) {
                    ArrayList<MediaData2Bean> dataList = new ArrayList<>();
                    for (int i = 0; i <= 8; i++) {
                        dataList.add(datas_video.get(i));
                    }
                    // The first argument is the nine-item list and the second is the full
                    // datas_video list.
                    mediaDataAdapter_video.setDatas(dataList, datas_video);
                } else {
                    mediaDataAdapter_video.setDatas(datas_video, datas_video);
                }
                mediaDataAdapter_video.notifyDataSetChanged();
            }
            // The count label is set after both branches, so it always shows the full video count.
            String content = String.format(getString(R.string.str_space_438), "" + datas_video.size());
            tv_video_num.setText(content);
        } else {
            layout_work_video.setVisibility(View.GONE);
            datas_video.clear();
            gvImages_video.setVisibility(View.GONE);
            dif_view_video.setVisibility(View.GONE);
            tv_video_num.setText(getString(R.string.str_space_203));
        }
    }

    private void showFileView() {

        if (datas_file != null && datas_file.size() > 0) {
            dif_view.setVisibility(View.GONE);
            layout_work_file.setVisibility(View.VISIBLE);
            // lvFileList stays hidden whenever files exist; only lvFileList_file or the file
            // RecyclerView is shown.
            lvFileList.setVisibility(View.GONE);

            // Five or fewer files use the ListView, and six or more use the RecyclerView in its
            // own container; for example, 6 files take the else branch.
            if (datas_file.size() <= 5) {
                /* 两种显示模式*/
                lvFileList_file.setVisibility(View.VISIBLE);
                gvImages_file.setVisibility(View.GONE);
                layout_gvImages_file.setVisibility(View.GONE);

                // A new adapter over datas_file is built each time, and the ListView click
                // listener indexes that same list.
                SquareWorkFileData2Adapter scw = new SquareWorkFileData2Adapter(this, datas_file);
                lvFileList_file.setAdapter(scw);
            } else {
//                超过5个文件时用可滑动列表显示

                lvFileList_file.setVisibility(View.GONE);
                // The RecyclerView's container is shown together with it, and the moveEvent
                // callback lets it scroll inside the ScrollView.
                gvImages_file.setVisibility(View.VISIBLE);
                layout_gvImages_file.setVisibility(View.VISIBLE);
                mediaDataAdapter_file.setDatas(datas_file);
                mediaDataAdapter_file.notifyDataSetChanged();
            }

            // The count label shows the full file count in both display modes.
            String content = String.format(getString(R.string.str_space_439), "" + datas_file.size());
            tv_file_num.setText(content);
        } else {
            // With no files the section and both list modes are hidden, and the empty-state text
            // replaces the count.
            layout_work_file.setVisibility(View.GONE);
            datas_file.clear();
            gvImages_file.setVisibility(View.GONE);
            layout_gvImages_file.setVisibility(View.GONE);
            lvFileList_file.setVisibility(View.GONE);
            tv_file_num.setText(getString(R.string.str_space_205));
        }
    }

    /**
     * The three lists are created at construction and never reassigned, so they are never null;
     * initViewData refills them, and the adapters, click handlers and copy confirmations read
     * them.
     */
    private ArrayList<MediaData2Bean> datas_photo = new ArrayList<>();
    private ArrayList<MediaData2Bean> datas_video = new ArrayList<>();
    private ArrayList<MediaData2Bean> datas_file = new ArrayList<>();

    /**
     * Called from the three copy confirmations with the type "photo", "video" or "file", the
     * chosen folder id and the matching list.
     */
    private void copyContentRequest(String filetype_sort, String new_folder_id, ArrayList<MediaData2Bean> copyDatas) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in setListener, so the subject does not keep calling a
        // destroyed activity.
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * 刷新数据
     */
    @Override
    public void refreshData() {
        // Called on each refresh notification, and runs the same reload as onResume.
        getWorkInfo();
    }

    /**
     * This and the following ISquareViewNew callbacks have empty bodies, so calls made through the
     * interface do nothing on this screen.
     */
    @Override
    public void clickFollow(int position, SquareInfo squareInfo) {
        //关注

    }

    @Override
    public void clickCopyLinkUrl(SquareInfo squareInfo) {
        //复制链接
    }

    @Override
    public void clickDownloadLinkCode(SquareInfo squareInfo) {
        //下载二维码
    }

    @Override
    public void clickDeleteComment(int position, SquareInfo squareInfo) {
        //删除评论
    }

    @Override
    public void clickComment(int position, SquareInfo newWork) {
        //评论
    }

    @Override
    public void clickAddFriend(int position, SquareInfo squareInfo) {
        //请求 加好友
    }

    @Override
    public void clickForword(int position, SquareInfo squareInfo) {

        //转发
    }

    @Override
    public void clickPraise(int position, SquareInfo squareInfo) {
        //点赞
    }

    @Override
    public void clickDelete(int position, SquareInfo squareInfo) {
        //删除
    }
    @Override
    public void clickResend(int position, SquareInfo squareInfo) {
        //重发
    }
    @Override
    public void clickRecall(int position, SquareInfo squareInfo) {
        //撤回删除
    }
    @Override
    public void clickTop(int position, SquareInfo newWork) {
        //置顶
    }
    @Override
    public void clickUpdate(int position, SquareInfo newWork) {
        //更新内容
    }
    @Override
    public void clickPublic(int position, SquareInfo newWork) {
        //更换公开状态
    }
    @Override
    public void clickTransfer(int position, SquareInfo newWork) {
        //转让
    }

    @Override
    public void clickRecommand(int position, SquareInfo newWork) {
        //推荐
    }
    @Override
    public void clickMoveUp(int position, SquareInfo squareInfo) {
        //移动
    }

    @Override
    public void clickMoveDown(int position, SquareInfo squareInfo) {
        //移动
    }
    @Override
    public void clickReceive(int position, SquareInfo squareInfo) {
        //接收
    }
    @Override
    public void clickSave(int position, SquareInfo squareInfo) {
        //保存
    }
    @Override
    public void clickHidden(int position, SquareInfo squareInfo) {
        //隐藏
    }

    @Override
    public void clickShare(int position, SquareInfo newWork) {
        //分享
    }

    /**
     * File taps on this screen go through downloadOrOpenFile2 from the list listeners, not through
     * this callback.
     */
    @Override
    public void clickDownloadFile(MediaData2Bean iMedia2) {

    }
}
