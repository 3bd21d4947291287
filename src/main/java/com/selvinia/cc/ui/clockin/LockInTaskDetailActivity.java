/*
 * Shows one clock-in task: its title, its classes or date range depending on whether the user is a
 * teacher, its repeat schedule, creation time, description and attached files. initData takes a
 * LockInBean from the launching intent and renders it at once with initViewData, then getInfo
 * posts the task id to the server and renders the returned copy again. refreshData, called through
 * RefreshUserSubject, repeats that fetch. Attachments are copied from info's medias into
 * datas_file, which the file adapter and every file click handler share. A tapped file goes
 * through downloadOrOpenFile2, which opens a local copy or downloads it and then reopens it from
 * downloadSuccess.
 */
package com.selvinia.cc.ui.clockin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.FileFolderBean;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.LockInOrgBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.constants.LockinResultBean;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.compaign.OnRecyclerItemClickListener;
import com.selvinia.cc.ui.file_new.FileFolderListMoveActivity;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.observer.RefreshDataObserver;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo_new.AlbumListMoveActivity;
import com.selvinia.cc.ui.videofiles_new.VideoFolderListMoveActivity;
import com.selvinia.cc.ui.widget.ExpandableTextView;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.ui.widget.MyRecyclerView;
import com.selvinia.cc.ui.workfolder.IWorkViewNew;
import com.selvinia.cc.ui.workfolder.WorkDetailPhotoAdapter;
import com.selvinia.cc.ui.workfolder.WorkDetailVideoAdapter;
import com.selvinia.cc.ui.workfolder.WorkFolderListMoveActivity;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DateUtil;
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
 * Acts as its own click listener, download listener and refresh observer, so the callbacks below
 * all act on the same info, id_2 and datas_file state; setListener registers it with
 * RefreshUserSubject and onDestroy unregisters it.
 */
public class LockInTaskDetailActivity extends BaseActivity implements View.OnClickListener, IWorkViewNew, DownloadFileManager.DownloadFileListener, RefreshDataObserver {
    /**
     * Loading dialog shown while a file downloads; created once on the first download and reused,
     * then dismissed by both downloadSuccess and downloadFailed.
     */
    private LoadingDialog dialog;
    private LinearLayout layout_date_teacher,layout_date_student;
    private LinearLayout layout_file,layout_tag,dif_view,layout_work_photo,layout_work_video,layout_work_file,layout_work_link,layout_gvImages_file, layout_gvImages_link, dif_view_photo,dif_view_video;
    private MyRecyclerView gvImages_photo, gvImages_video, gvImages_file, gvImages_link;
    private TextView title, tv_category, tv_timestamp, tv_date, tv_tag,tvSubject,tv_class,tv_time;
    private MyListView lvFileList,lvFileList_file,lvFileList_link;
    private ImageView detail,ivMe, ivMark;
    private NestedScrollView scrollView;
    private PopupWindow popupWindow;
    private ExpandableTextView tv_description;
    /**
     * Server id of the task on screen, copied from info in initViewData and sent as the ids
     * parameter by deleteWorks; it stays null when no LockInBean was passed in, so deleting then
     * does nothing.
     */
    private String id_2;
    private TextView tv_timetips;
    private WorkDetailPhotoAdapter mediaDataAdapter_photo;
    private WorkDetailVideoAdapter mediaDataAdapter_video;
   private LockinDetailStudentFileAdapter mediaDataAdapter_file;
    /**
     * Task being displayed; starts as the intent extra and is replaced by the server copy whenever
     * getInfo succeeds.
     */
    private LockInBean info;
    private List<String> urls = new ArrayList<String>();
    private ArrayList<MediaData2Bean> datas_photo = new ArrayList<MediaData2Bean>();
    private ArrayList<MediaData2Bean> datas_video = new ArrayList<MediaData2Bean>();
    /**
     * Attachment list that mediaDataAdapter_file displays and that the click handlers index by
     * position; initViewData clears it and showFileView refills it, so it always mirrors the
     * current info.
     */
    private ArrayList<MediaData> datas_file = new ArrayList<MediaData>();
    private TextView tv_photo_num, tv_video_num, tv_file_num, tv_link_num, tv_photo_copy, tv_video_copy, tv_file_copy, tv_link_copy, tv_date_start_end,tv_date_start;
private TextView tv_date_end;
    /**
     * Opens the detail screen for a LockInBean stored under the key that initData reads.
     */
    public static void actionStart(Context activity, LockInBean bean) {
        Intent intent = new Intent(activity, LockInTaskDetailActivity.class);
        intent.putExtra("lockin_info", bean);
        activity.startActivity(intent);
    }
    /**
     * Stores a WorkInfoNew under the same key together with the group; initData keeps the extra
     * only when it is a LockInBean, so a launch through this overload starts with info null.
     */
    public static void actionStart(Context activity, WorkInfoNew bean, Mygroup group) {
        Intent intent = new Intent(activity, LockInTaskDetailActivity.class);
        intent.putExtra("lockin_info", bean);
        intent.putExtra("group", group);
        activity.startActivity(intent);
    }

    @Override
    protected View getCenterView() {

        // Inflated with no parent, so the base activity decides where the returned content view is
        // attached.
        return LayoutInflater.from(this).inflate(R.layout.activity_lock_in_task_detail, null);
    }

    @Override
    protected void findViews() {
        tv_date_end = (TextView) findViewById(R.id.tv_date_end);
        tv_date_start = (TextView) findViewById(R.id.tv_date_start);
        tv_class = (TextView) findViewById(R.id.tv_class);
        layout_date_teacher=findViewById(R.id.layout_date_teacher);
        layout_date_student = (LinearLayout) findViewById(R.id.layout_date_student);
        tv_date=findViewById(R.id.tv_date);
        tv_date_start_end = (TextView) findViewById(R.id.tv_date_start_end);
        title = (TextView) findViewById(R.id.title);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_timestamp = (TextView) findViewById(R.id.tv_timestamp);
        tv_description = findViewById(R.id.tv_description);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        detail = (ImageView) findViewById(R.id.detail);
        ivMark = findViewById(R.id.ivMark);
        ivMe = findViewById(R.id.ivMe);
        dif_view = findViewById(R.id.dif_view);
        dif_view_photo = findViewById(R.id.dif_view_photo);
        dif_view_video = findViewById(R.id.dif_view_video);
        tv_time = findViewById(R.id.tv_time);
        layout_file = findViewById(R.id.layout_file);
        lvFileList = findViewById(R.id.lvFileList);
        lvFileList_file = findViewById(R.id.lvFileList_file);
        lvFileList_link = findViewById(R.id.lvFileList_link);
        tvSubject = findViewById(R.id.tvSubject);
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
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        layout_gvImages_file = findViewById(R.id.layout_gvImages_file);
        layout_gvImages_link = findViewById(R.id.layout_gvImages_link);

        gvImages_photo = (MyRecyclerView) findViewById(R.id.gvImages_photo);
        // Photos and videos are laid out as three-column grids.
        gvImages_photo.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_photo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                int gap = 5;
                int bottomGap = 10;
                // Each cell gets 0 px left, 5 px top, 5 px right and 10 px bottom spacing; the
                // same offsets are used for all four lists below.
                outRect.set(0, gap, gap, bottomGap);
            }
        });
        gvImages_video = (MyRecyclerView) findViewById(R.id.gvImages_video);
        gvImages_video.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_video.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                int gap = 5;
                int bottomGap = 10;
                outRect.set(0, gap, gap, bottomGap);
            }
        });
        gvImages_file = (MyRecyclerView) findViewById(R.id.gvImages_file);
        // Vertical scrolling is turned off so the list grows to its full height and the outer
        // NestedScrollView scrolls the whole page as one.
        LinearLayoutManager fileLayoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gvImages_file.setLayoutManager(fileLayoutManager);
        gvImages_file.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                int gap = 5;
                int bottomGap = 10;
                outRect.set(0, gap, gap, bottomGap);
            }
        });

        gvImages_link = (MyRecyclerView) findViewById(R.id.gvImages_link);
        LinearLayoutManager linkLayoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gvImages_link.setLayoutManager(linkLayoutManager);
        gvImages_link.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                int gap = 5;
                int bottomGap = 10;
                outRect.set(0, gap, gap, bottomGap);
            }
        });

        // Adapters are created only if absent, so a repeated findViews call keeps the existing
        // adapter and its data.
        if (mediaDataAdapter_photo == null) {
            mediaDataAdapter_photo = new WorkDetailPhotoAdapter(this);
        }
        gvImages_photo.setAdapter(mediaDataAdapter_photo);

        if (mediaDataAdapter_video == null) {
            mediaDataAdapter_video = new WorkDetailVideoAdapter(this);
        }
        gvImages_video.setAdapter(mediaDataAdapter_video);

        if (mediaDataAdapter_file == null) {
            mediaDataAdapter_file = new LockinDetailStudentFileAdapter(this);
        }
        // The adapter is handed the same list object that showFileView later refills, then given
        // again before notifyDataSetChanged.
        mediaDataAdapter_file.setDatas(datas_file);
        gvImages_file.setAdapter(mediaDataAdapter_file);
    }


    @Override
    protected void setListener() {
        // Must stay paired with the unregister call in onDestroy; while registered, any
        // refreshData broadcast makes this screen fetch the task again.
        RefreshUserSubject.getInstance().registerDataSubject(this);
        detail.setOnClickListener(this);
        right.setOnClickListener(this);
        layout_file.setOnClickListener(this);

        // lvFileList and lvFileList_file both resolve the tapped row against datas_file by
        // position, so their rows must be in the same order as that list.
        lvFileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The size check only guards an empty list; a position beyond the list throws,
                    // and the catch block just logs it.
                    if (info != null && datas_file != null && datas_file.size() > 0) {
                        MediaData workFileBean = datas_file.get(position);
                        if (workFileBean != null) {
                            downloadOrOpenFile2(workFileBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        lvFileList_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (info != null && datas_file != null && datas_file.size() > 0) {
                        MediaData workFileBean = datas_file.get(position);
                        if (workFileBean != null) {
                            downloadOrOpenFile2(workFileBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        gvImages_file.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Uses the holder's layout position as the index into datas_file, which matches
                // because the file list is shown in list order with no headers.
                int position = vh.getLayoutPosition();
                if (datas_file != null && datas_file.size() > 0) {
                    MediaData workFileBean = datas_file.get(position);
                    downloadOrOpenFile2(workFileBean);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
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

    @Override
    protected void initData() {
        // Sets the bar title before any data is loaded, so it shows even when info stays null.
        changeCenterContent(getString(R.string.str_xwg_229));
        // info may be null if the extra is missing or is not a LockInBean. initViewData and
        // getInfo both do nothing in that case.
        Object extra = getIntent().getSerializableExtra("lockin_info");
        info = extra instanceof LockInBean ? (LockInBean) extra : null;
        // Renders the intent copy first so the screen has content before the network reply;
        // getInfo then renders again with the server copy.
        initViewData();
        getInfo();
    }

    /**
     * Fills every view from info and rebuilds the attachment list; it runs once from initData and
     * again after each successful getInfo, and any exception is caught and logged, leaving
     * already-set views as they are.
     */
    private void initViewData() {
        try {
            if (info != null) {
                id_2 = info.get_id();
                if (!StringUtil.isEmpty(info.getTitle())) {
                    title.setText(info.getTitle());
                    // Line count is only known after layout, so the gravity check is posted: a
                    // title that wraps is left-aligned, one that fits on a single line is
                    // centered.
                    title.post(new Runnable() {
                        @Override
                        public void run() {
                            if (title.getLineCount() > 1) {
                                title.setGravity(Gravity.LEFT);
                            } else {
                                title.setGravity(Gravity.CENTER);
                            }
                        }
                    });
                } else {
                    title.setText("");
                }
                // Teachers see the class names and separate start and end dates; other users see a
                // single start–end line built from a format string.
                if(XwgUtils.isTeacher(getApplicationContext())){
                    layout_date_teacher.setVisibility(View.VISIBLE);
                    layout_date_student.setVisibility(View.GONE);
                    // Joins the class names with commas and skips any blank name; for example
                    // names A, B, C give "A,B,C". When the list is null or empty, tv_class keeps
                    // its earlier text.
                    if(info.getOrgs()!=null&&info.getOrgs().size()>0){
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < info.getOrgs().size(); i++) {
                            LockInOrgBean bean = info.getOrgs().get(i);
                            if(!StringUtil.isEmpty(bean.getName())){
                                builder.append(bean.getName());
                                if(i<info.getOrgs().size()-1){
                                    builder.append(",");
                                }
                            }
                        }
                        tv_class.setText(builder.toString());

                    }
                    tv_date_start.setText(info.getStart_day());
                    tv_date_end.setText(info.getEnd_day());
                }else{
                    layout_date_teacher.setVisibility(View.GONE);
                    layout_date_student.setVisibility(View.VISIBLE);
                    // The combined date line is written only when both days are present, otherwise
                    // tv_date_start_end keeps its layout text.
                    if(!StringUtil.isEmpty(info.getStart_day())&&!StringUtil.isEmpty(info.getEnd_day())) {
                        String data = String.format(getString(R.string.str_xwg_291), info.getStart_day(), info.getEnd_day());
                        tv_date_start_end.setText(data);
                    }
                }

                // day_type picks how the schedule is shown: 4 lists explicit dates, 3 lists
                // weekdays, while 2 and 1 each show a fixed string resource; any other value
                // leaves tv_date unchanged.
                switch (info.getDay_type()){
                    case 4:
                        if(info.getDays()!=null&&info.getDays().length>0){
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < info.getDays().length; i++) {
                                String day   = info.getDays()[i];
                                builder.append(day);
                                if(i<info.getDays().length-1){
                                    builder.append(",");
                                }
                               // Breaks the line after every odd index, so dates come two per
                               // line: days a, b, c, d give "a,b,\nc,d\n", ending with a newline
                               // when the count is even.
                               if(i>0&&i%2!=0){
                                   builder.append("\n");
                               }
                            }
                           tv_date.setText(builder.toString());
                        }
                        break;
                    case 3:
                        // Starts with a prefix string and then appends each weekday code; for
                        // example days "1","3" give the prefix followed by the labels for Monday
                        // and Wednesday with a comma between.
                        StringBuilder builder = new StringBuilder();
                        builder.append(getString(R.string.str_xwg_213));
                        if(info.getDays()!=null&&info.getDays().length>0){
                            for (int i = 0; i < info.getDays().length; i++) {
                                String day   = info.getDays()[i];
                                if(!StringUtil.isEmpty(day)){
                                    // Codes 1 to 7 map to Monday through Sunday; any other code or
                                    // a blank code adds nothing, but the comma after it is still
                                    // appended.
                                    switch (day){
                                        case "1":
                                            builder.append("周一");
                                            break;
                                        case "2":
                                            builder.append("周二");
                                            break;
                                        case "3":
                                            builder.append("周三");
                                            break;
                                        case "4":
                                            builder.append("周四");
                                            break;
                                        case "5":
                                            builder.append("周五");
                                            break;
                                        case "6":
                                            builder.append("周六");
                                            break;
                                        case "7":
                                            builder.append("周日");
                                            break;
                                    }
                                }
                                if(i<info.getDays().length-1){
                                    builder.append(",");
                                }
                            }
                        }
                        tv_date.setText(builder.toString());
                        break;
                    case 2:
                        tv_date.setText(getString(R.string.str_xwg_212));
                        break;
                    case 1:
                        tv_date.setText(getString(R.string.str_xwg_211));
                        break;
                }
                // creat_at is in seconds and is multiplied by 1000 for the millisecond-based date
                // formatter; zero or negative values leave the timestamp view untouched.
                if (info.getCreat_at() > 0) {
                    long time = info.getCreat_at() * 1000;
                    tv_timestamp.setText(String.format(getString(R.string.str_photo_list_6_5), DateUtil.showTimeSimpleFormatYmd23(time)));
                }

                if (!StringUtil.isEmpty(info.getDesc())) {
                    tv_description.setText(XwgUtils.setTextViewHtml(info.getDesc()));
                    tv_description.setVisibility(View.VISIBLE);
                    // The description is re-laid out 50 ms later, when the view has a measured
                    // width, so the expandable text can work out its collapsed lines and keep its
                    // current expand state; the runnable reads info when it runs, so it uses
                    // whatever task is current at that moment.
                    tv_description.postDelayed(new Runnable() {
                        public void run() {
                            tv_description.updateForRecyclerView(XwgUtils.setTextViewHtml(info.getDesc()), tv_description.getWidth(), tv_description.getExpandState());
                        }
                    }, 50);
                }else {
                    tv_description.setVisibility(View.GONE);
                }
                // Clearing before showFileView is needed because initViewData runs at least twice;
                // without it the second render would append every attachment again.
                datas_photo.clear();
                datas_video.clear();
                datas_file.clear();
                showFileView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the user uuid and id_2 to the remove endpoint; nothing is sent when id_2 is empty.
     */
    private void deleteWorks() {
        if (!StringUtil.isEmpty(id_2)) {
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(this));
            params.put("ids", id_2);
            QGClient.getInstance().post(this, "https://api.example/Bcollection/remove_muti", params, new QGHttpHandler<StatusBean>(this, true) {
                @Override
                public void onGetDataSuccess(StatusBean result) {
                    // Status 1 means success: the screen shows a toast, tells all registered
                    // observers to refresh (this screen included, which starts one more getInfo)
                    // and then closes.
                    if (result != null && result.getStatus() == 1) {
                        Utils.showToast(getApplicationContext(), "删除成功");
                        RefreshUserSubject.getInstance().refreshData();
                        finish();
                    } else {
                        // On any other status the server message is shown in a dialog, or a fixed
                        // failure text when there is none or the result is null.
                        if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                            DialogNewActivity.actionStart(LockInTaskDetailActivity.this, result.getMessage());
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
            });
        }
    }

    private void markPhoto(int flag) {
    }

    private void showAlbumMgrPop() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_work_new, null);
        TextView tv3 = (TextView) view.findViewById(R.id.textview3);

        ((TextView) view.findViewById(R.id.tvEdit)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tvDel)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.textview1)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.textview2)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.textview3)).setOnClickListener(this);
        // The popup is focusable and touchable outside, and the background drawable is set so that
        // a touch outside it closes the window; it opens just below the detail icon.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(detail);
    }

    /**
     * Safe to call before any popup exists; each popup action calls it before doing its own work.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.detail || v.getId() == R.id.right) {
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
        } else if (v.getId() == R.id.textview3) {
            dimissPopuWindow();
        } else if (v.getId() == R.id.layout_file) {
            downloadOrOpenFile();
        } else if (v.getId() == R.id.tv_photo_copy) {
            Intent intent = new Intent(this, AlbumListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("from", "from_work_detail");
            startActivityForResult(intent, 108);

        } else if (v.getId() == R.id.tv_video_copy) {
            Intent intent = new Intent(this, VideoFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("from", "from_work_detail");
            startActivityForResult(intent, 109);
        } else if (v.getId() == R.id.tv_file_copy) {
            Intent intent = new Intent(this, FileFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("from", "from_work_detail");
            startActivityForResult(intent, 110);
        } else if (v.getId() == R.id.tv_link_copy) {
        }
    }

    public void onclickEditAlbum(View v) {
        dimissPopuWindow();
    }

    /**
     * Checks the network before asking for confirmation, so the dialog never opens offline; only
     * the confirm button goes on to deleteWorks.
     */
    public void onclickDelAlbum(View v) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        dimissPopuWindow();
        new CommonDialogNew2.Builder(this).setContent("您确定删除吗?").setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteWorks();
                    }
                }).create().show();
    }

    /**
     * Sends the user uuid and the task id and, on status 1 with a non-null item, swaps in the
     * server copy of info and renders it again; a failed status or null item keeps the current
     * view, and network errors or timeouts only show a toast.
     */
    private void getInfo() {
        if (info != null && !StringUtil.isEmpty(info.get_id())) {
            RequestParams p = new RequestParams();
            p.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
            p.put("id", info.get_id());
            QGClient.getInstance().post(this, "https://api.example/Bclockin/get_info", p, new QGHttpHandler<LockinResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(LockinResultBean result) {
                    if (result != null && result.getStatus() == 1) {
                        if (result.item != null) {
                            info = result.item;
                            initViewData();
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
            });
        }
    }

    private void copyContentRequest(String type, String id, ArrayList<MediaData2Bean> medias) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 108) {
                AblumBean album = (AblumBean) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(this).setContent("您确定复制图片到相册《" + album.getTitle() + "》吗?").setIsCouple(true)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (album != null && !StringUtil.isEmpty(album.getAlbum_id())) {
                                    copyContentRequest("photo", album.getAlbum_id(), datas_photo);
                                }
                            }
                        }).show();
            } else if (requestCode == 109) {
                VideoDirBean  videoFolder = (VideoDirBean) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(this).setContent("您确定复制视频到视频夹《" + videoFolder.getTitle() + "》吗?").setIsCouple(true)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (videoFolder != null && !StringUtil.isEmpty(videoFolder.getVideodir_id())) {
                                    copyContentRequest("video", videoFolder.getVideodir_id(), datas_video);
                                }
                            }
                        }).show();
            } else if (requestCode == 110) {
                FileFolderBean folder = (FileFolderBean) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(this).setContent("您确定复制文件到文件夹《" + folder.getTitle() + "》吗?").setIsCouple(true)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (folder != null && !StringUtil.isEmpty(folder.getFilefolder_id())) {
                                }
                            }
                        }).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showImageView2() {
    }

    private void showImageView(List<String> list) {
        if (list != null && list.size() > 0) {
            dif_view.setVisibility(View.VISIBLE);
            dif_view.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                RelativeLayout layout1 = new RelativeLayout(this);
                final ImageView imageView = new ImageView(this);
                imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                imageView.setTag(i);

                String imgUrl = ImageUtil.getQiNiuAppointSizeUrl(list.get(i), 2, XwgcApplication.getInstance().screen_width, 0, true);

                imageView.setAdjustViewBounds(true);

                ImageLoader.getInstance().displayImage(imgUrl, imageView, displayImageOptions);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int index = Integer.parseInt(imageView.getTag().toString());
                    }
                });
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layout1.addView(imageView, layoutParams);
                layout1.setPadding(0, 23, 0, 23);
                dif_view.addView(layout1);
            }
        } else {
            dif_view.setVisibility(View.GONE);
        }
    }

    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center)
            .showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center).cacheInMemory(true)
            .cacheOnDisk(true).build();


    @Override
    public void clickDelete(WorkInfoNew info) {
        deleteWorks();
    }

    @Override
    public void clickEdit(WorkInfoNew info) {
    }

    @Override
    public void clickShare(WorkInfoNew info) {
    }

    @Override
    public void clickCopyUrl(WorkInfoNew info) {
    }
/**
 * Turns each MediaData2Bean into a MediaData for the file adapter: the media key is used as the
 * media, the original path and the hash token, and the title is used as both title and upload
 * name. It expects info to be non-null, which holds because initViewData calls it only inside its
 * null check.
 */
private void showFileView() {
    if (info.getMedias() != null && info.getMedias().size() > 0) {
        for (MediaData2Bean data : info.getMedias()) {
            MediaData bean = new MediaData();
            bean.setMedia(data.getMedia());
            bean.setOriginalDataPath(data.getMedia());
            bean.setTitle(data.getTitle());
            bean.setUploadName(data.getTitle());
            bean.setExt(data.getExt());
            bean.qiniuHashToken = data.getMedia();
            datas_file.add(bean);
        }
        layout_work_file.setVisibility(View.VISIBLE);
        gvImages_file.setVisibility(View.VISIBLE);
        layout_gvImages_file.setVisibility(View.VISIBLE);
        // The count is formatted into a string resource; three attachments give the resource text
        // with "3".
        String numStr = String.format(getString(R.string.str_space_439_1), datas_file.size() + "");
        tv_file_num.setText(numStr);
        mediaDataAdapter_file.setDatas(datas_file);
        mediaDataAdapter_file.notifyDataSetChanged();
    } else {
        // INVISIBLE keeps the file section's space in the layout, and the count text is formatted
        // with an empty string so no old number stays on screen.
        layout_work_file.setVisibility(View.INVISIBLE);
        String numStr = String.format(getString(R.string.str_space_439_1), "");
        tv_file_num.setText(numStr);
    }
}
    private void showVideoView() {
    }

    private void showLinkView() {
    }

    @Override
    public void clickSubject(WorkInfoNew work) {
    }

    /**
     * Only reads the work id; the result is not used.
     */
    @Override
    public void clickShow(WorkInfoNew work) {
        if (work != null) {
            StringUtil.isEmpty(work.getWork_id());
        }
    }

    @Override
    public void clickTag(WorkInfoNew work) {
        if (work != null) {
            StringUtil.isEmpty(work.getWork_id());
        }
    }

    @Override
    public void clickMove(WorkInfoNew work) {
        // Opens the folder picker with request code 112 only for a work that has an id.
        if (work != null && !StringUtil.isEmpty(work.getWork_id())) {
            Intent intent = new Intent(this, WorkFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            startActivityForResult(intent, 112);
        }
    }

    /**
     * A work whose isme is 1 is left alone; any other work, or a null one, leads to markPhoto(1).
     */
    @Override
    public void clickMarkMe(WorkInfoNew info) {
        if (info != null && info.getIsme() == 1) {
        } else {
            markPhoto(1);
        }
    }

    @Override
    public void clickMarkAll(WorkInfoNew info) {
        markPhoto(2);
    }

    @Override
    public void clickMarkAllClear(WorkInfoNew info) {
    }

    MediaData workFileBean;

    /**
     * Asks for storage permission with request code 3 when it is not yet granted; once granted,
     * this method itself takes no further step.
     */
    private void downloadOrOpenFile() {
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        }
    }

    /**
     * Last file the user asked for; it is stored before the permission check so that
     * downloadSuccess can run the same request again for it.
     */
    MediaData workFileInfo;

    /**
     * Shared entry for opening an attachment: without storage permission it only asks for it; with
     * a media key it opens a local copy if one exists, otherwise it shows the loading dialog and
     * starts a download with this activity as listener. A file with no media key is ignored.
     */
    private void downloadOrOpenFile2(MediaData info) {
        workFileInfo = info;
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);//动态申请存储权限
            return;
        }
        if (info != null && !StringUtil.isEmpty(info.getMedia())) {
            // The lookup and the open call both use the same media, extension, title and type 3,
            // so a file saved by the download below is found here on the next call.
            if (XwgUtils.isFileExistExt(this, info.getMedia(), info.getExt(), info.getTitle(), 3)) {
                XwgUtils.openFileExtName3(this, info.getMedia(), info.getExt(), info.getTitle(), 3);
            } else {
                if (dialog == null) {
                    dialog = new LoadingDialog(this);
                }
                dialog.loadingSoft();
                DownloadFileManager.getInstance().downLoadResFile(this, info.getMedia(), info.getTitle(), info.getExt(), info.getTitle(), true, this);
            }
        }
    }

    /**
     * Handler bound to this activity; message 10002 carries its toast text in obj and is sent by
     * downloadFailed.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    try {
                        if (workFileBean != null) {
                            downloadOrOpenFile2(workFileBean);
                        }
                        if (workFileInfo != null) {
                            downloadOrOpenFile2(workFileInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    String tips = (String) msg.obj;
                    Utils.showToast(LockInTaskDetailActivity.this, tips);
                    break;
            }
        }
    };

    /**
     * Dismisses the loading dialog and runs downloadOrOpenFile2 again for the stored file, which
     * now finds the local copy and opens it instead of downloading again.
     */
    @Override
    public void downloadSuccess(String type, boolean b) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        if (workFileBean != null) {
            downloadOrOpenFile2(workFileBean);
        }
        if (workFileInfo != null) {
            downloadOrOpenFile2(workFileInfo);
        }
    }

    @Override
    public void downloadFailed(String type, int what, boolean b) {
        if (dialog != null) {
            dialog.dismissDialog();
        }

        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 3 is used by both storage permission requests above; a denial shows a toast
        // that explains the storage setting.
        switch (requestCode) {
            case 3:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the refresh subject so later refresh broadcasts no longer reach
        // a destroyed activity.
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void refreshData() {
        getInfo();
    }
}
