/*
 * Lets the user build and edit a list of local files for a class work folder, then either
 * publishes them (status 1) or returns the list to the caller (status 2). The list lives in the
 * datas field and is shown in a draggable list through an adapter in selection mode. Files come
 * from the caller's extras or from the system picker; getFile merges picks on a worker thread, and
 * handler message 10000 rebinds the adapter. Deleting, counting and uploading all read and replace
 * that same list. The activity registers with three singleton subjects in setListener and
 * unregisters in onDestroy, so upload, file and media callbacks arrive through those subjects.
 */
package com.selvinia.cc.ui.workfolder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.FileFolderBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.file_new.IFileViewNew;
import com.selvinia.cc.ui.file_new.OpenFiles;
import com.selvinia.cc.ui.fileexplorer.FileUtils;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.observer.FileObserver;
import com.selvinia.cc.ui.observer.FileUserSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.DragListNewView;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**班级作品文件夹 发布后、添加文件编辑同一个页面
 */
public class PublishWorkFileListManageActivity  extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, FileObserver, DownloadFileManager.DownloadFileListener, PublishDataObserver, ItemLongClickListener, IFileViewNew, MediaDataObserver, AdapterView.OnItemLongClickListener {

    /**
     * List view bound to adapter; its item click and long click both route back to this activity.
     */
    private DragListNewView lvfile;

    private int pageIndex = 1;
    private int pageCount = 20;
    /**
     * Byte size of the file at the index of the latest upload progress report; the speed label in
     * showPhotoProgressView is derived from it.
     */
    private long filesize;

    /**
     * Created once in initData over datas and refreshed with setDataList plus notifyDataSetChanged
     * whenever datas is replaced or trimmed.
     */
    public LocalFileListNewManageAdapter adapter;
    private int totalSize;
    private FileBean fileBean;
    private String tags;
    private String timestamp;
    private PopupWindow popupWindow;
    private WorkInfoNew folderInfo;
    private int[] widthHeight;
    private View header;
    private LinearLayout layout_bottom;
    private LinearLayout layout_search_1;
    private int cacheStatus;
    private ImageView detail;
    private TextView tvUpload2;
    private TextView images_fsize;
    private TextView media_time;
    private TextView images_sum;

    private int dataCount;
    private boolean isMinePage;
    Button cancel;

    /**图集 文件*/
    private ArrayList<MediaData> datas = new ArrayList<>();
    /**
     * Cache flags keyed by string; cachePhotoStatusSuccess treats any false value as an unfinished
     * cache.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<String, Boolean>();
    private TextView tv_result;
    private TextView tvCache;
    private boolean iscache = true;
    /**
     * Reset to 0 by publishSuccess and publishError.
     */
    private int uploadStatus = 0;
    ProgressBar progressBar;
    private TextView tvProgress;
    private TextView tvSpeed;
    private TextView title;
    private TextView tvCount;
    private String key_from;
    private CheckBox ckAll;
    /**
     * Built in initData, shown by clickUpload for status 1, and dismissed by uploadSuccess or
     * publishError.
     */
    private LoadingDialog loadingDialog;
    RelativeLayout layout_progress;
    /**
     * Read from the "status" extra in initData, defaulting to 0; clickUpload acts only on 1
     * (publish through the service) or 2 (return the list), so with 0 the upload button does
     * nothing.
     */
    public int status=1;
    /**
     * Set true when an upload starts and back to false on the status 2 path.
     */
    private boolean isSubmit=false;

    /** status =1 发布 status=2 修改*/
    public static void actionStart(Activity activity, WorkInfoNew work_info, int status)
    {
        // Uses startActivity, so the RESULT_OK and "medias" extra set by backPage or clickUpload
        // never reach this caller.
        activity.startActivity(new Intent(activity, PublishWorkFileListManageActivity.class).putExtra("work_info", work_info).putExtra("status",status));
    }

    /**
     * The ArrayList is stored through the Serializable overload of putExtra, which is why initData
     * reads it back with getSerializableExtra; the caller gets the edited list in onActivityResult
     * under request code 10013.
     */
    public static void actionStart(Activity activity, WorkInfoNew work_info,ArrayList<MediaData> list_files, int status)
    {
        activity.startActivityForResult(new Intent(activity, PublishWorkFileListManageActivity.class).putExtra("work_info", work_info).putExtra("status",status).putExtra("list_files",list_files),10013);
    }

    @Override
    protected View getCenterView()
    {
        // Inflated without a parent; the base activity places the returned view.
        return LayoutInflater.from(this).inflate(R.layout.activity_publish_work_file_manage, null);

    }

    @Override
    protected void findViews()
    {
        // The header is inflated with lvfile as parent only so its layout params resolve, and
        // attachToRoot is false.
        lvfile = (DragListNewView) findViewById(R.id.lvfile);
        title=(TextView) findViewById(R.id.title);
        images_sum=(TextView) findViewById(R.id.images_sum);
        images_fsize=(TextView) findViewById(R.id.images_fsize);
        media_time=(TextView) findViewById(R.id.media_time);
        textview1=(TextView) findViewById(R.id.textview1);
        textview2=(TextView) findViewById(R.id.textview2);
        textview3=(TextView) findViewById(R.id.textview3);
        textview4=(TextView) findViewById(R.id.textview4);
        textview5=(TextView) findViewById(R.id.textview5);
        layout_bottom=(LinearLayout) findViewById(R.id.layout_bottom);
        layout_search_1=(LinearLayout) findViewById(R.id.layout_search_1);
        detail=(ImageView) findViewById(R.id.detail);
        tv_result=(TextView) findViewById(R.id.tv_result);
        tvUpload2=(TextView) findViewById(R.id.tvUpload2);
        progressBar=(ProgressBar) findViewById(R.id.photo_progress_bar);
        layout_progress=(RelativeLayout) findViewById(R.id.layout_progress);
        tvProgress=(TextView) findViewById(R.id.tvProgress);
        cancel=(Button) findViewById(R.id.cancel);
        tvSpeed=(TextView) findViewById(R.id.tvSpeed);
        tvCount=(TextView) findViewById(R.id.tvCount);
        ckAll=(CheckBox) findViewById(R.id.ckAll);
        header = LayoutInflater.from(this).inflate(R.layout.layout_publish_work_file_head_view, lvfile, false);
        // FILL_PARENT is the older name for MATCH_PARENT; the header spans the list's width.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(lp);
        // A transparent selector hides the pressed highlight on list rows.
        Drawable drawable = getResources().getDrawable(R.color.transparent);
        lvfile.setSelector(drawable);
        lvfile.setOnItemClickListener(this);
        lvfile.setOnItemLongClickListener(this);

    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    public void onResume()
    {
        super.onResume();

    }

    private TextView textview1;

    private TextView textview2;

    private TextView textview3;

    private TextView textview4;

    private TextView textview5;

    @Override
    protected void setListener()
    {
        // Popup menus shown later also pass this activity as their click listener, so their item
        // ids are handled in onClick.
        right.setOnClickListener(this);
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        detail.setOnClickListener(this);
        tvUpload2.setOnClickListener(this);
        findViewById(R.id.tv_add_file).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        // Each register here is paired with an unregister in onDestroy; without it the singletons
        // would keep calling a destroyed activity.
        FileUserSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);

        ckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Guarded because adapter only exists after initData has run.
                if(adapter!=null)
                {
                    if (isChecked)
                    {
                        adapter.selectAllfiles();
                    }else
                    {
                        adapter.clearSelectfiles();
                    }
                }
            }


        });
        
    }

    @Override
    protected void initData()
    {
        try
        {
            changeCenterContent("管理");
            // Missing extra gives 0, which neither the status 1 nor the status 2 branch of
            // clickUpload handles.
            status =getIntent().getIntExtra("status",0);
            widthHeight = Utils.getDisplayWidthHeight();
            folderInfo = (WorkInfoNew) getIntent().getSerializableExtra("work_info");
            ArrayList<MediaData> list_files = (ArrayList<MediaData>) getIntent().getSerializableExtra("list_files");
            key_from = getIntent().getStringExtra("key_from");
            isMinePage = true;
            loadingDialog = new LoadingDialog(this);

            // An empty or absent list leaves datas as the empty list created at declaration, so
            // the adapter still gets a non-null list.
            if (list_files != null && list_files.size() > 0)
            {
                datas = list_files;
                showFileNumView();
            }
            if (adapter == null)
            {
                // The adapter starts in selection mode, so the first resetSelectView call takes it
                // out of that mode.
                adapter = new LocalFileListNewManageAdapter(PublishWorkFileListManageActivity.this, datas, 0, this,this);
                adapter.setSelect(true);
                adapter.setDragLIstView(lvfile);
                lvfile.setAdapter(adapter);

            }

        }
        catch (Exception e)
        {
            // Any failure while reading extras is only printed, leaving the screen with whatever
            // state was set before the exception.
            e.printStackTrace();
        }
    }

    /**
     * True while fewer items are loaded than dataCount.
     */
    protected boolean hasMore()
    {
        return datas.size() < dataCount;
    }

    @Override
    public void onClick(View v)
    {
         // Ids textview1, textview3, textview5 and tvModifyTimestamp need ids to be non-empty; ids
         // is only filled by clikRename and clickDownload and cleared by resetSelectView.
         if (v.getId()==R.id.ivRight)
        {
            resetSelectView();

        }else if(v.getId()==R.id.detail) {

            resetSelectView();
            PopupWindowUtil2.getInstance().showAlbumMgrPop(this,detail,this);
        }else if(v.getId()==R.id.tvEditAlbum) {

            dimissPopuWindow();
            onclickEditAlbum(v);
        }else if(v.getId()==R.id.tvDelAlbum) {

            dimissPopuWindow();

        }else if(v.getId()==R.id.tv_add_file) {
            dimissPopuWindow();
            addFile();

        }else if(v.getId()==R.id.textview1) {
            if(StringUtil.isEmpty(ids))
            {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            resetSelectView();
        }else if(v.getId()==R.id.textview2) {


        }else if(v.getId()==R.id.textview3) {//删除
            if(StringUtil.isEmpty(ids))
            {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            new com.selvinia.cc.util.CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    deleteFile2(ids);
                }
            }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();

        }else if(v.getId()==R.id.textview4) {//全选
            if(adapter.isSelectAll())
            {
                adapter.cancelSelectAllFiles();
                textview4.setText("全选");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textview4.setCompoundDrawables(null, drawable, null, null);

            }else
            {
                adapter.selectAllfiles();
                textview4.setText("取消全选");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textview4.setCompoundDrawables(null, drawable, null, null);

            }
        }else if(v.getId()==R.id.textview5) {//更多
            if(StringUtil.isEmpty(ids))
            {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            showMoreMgrPop();

        }else if(v.getId()==R.id.tvMarkAll) {
            dimissPopuWindow();
            markAllPhotos();
        }else if(v.getId()==R.id.tvMarkAllClear) {
            dimissPopuWindow();
            markAllPhotosClear();
        }else if(v.getId()==R.id.tvMove) {

        }else if(v.getId()==R.id.tvDownload) {
            dimissPopuWindow();

            resetSelectView();

        }else if(v.getId()==R.id.tvModifyTimestamp) {
            dimissPopuWindow();
            if(StringUtil.isEmpty(ids))
            {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }

        }else if(v.getId()==R.id.tvUpload2) {//上传
            clickUpload();

        }else if(v.getId()==R.id.delete) {//删除选中的文件
            // The delete button works from the adapter's checked items, not from ids, so it needs
            // at least one checked row.
            if(adapter.getSelectfiles()==null ||(adapter.getSelectfiles()!=null && adapter.getSelectfiles().size()==0))
            {
                DialogNewActivity.actionStart(this, "请先选择需要删除的文件");
                return;
            }

            deletefile3();

        }

    }

    /**
     * Builds a local popup with edit and delete entries whose clicks return to onClick.
     */
    private void showAlbumMgrPop() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_album_new, null);

        view.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
        view.findViewById(R.id.tvDelAlbum).setOnClickListener(this);



        TextView tvEditAlbum = (TextView) view.findViewById(R.id.tvEditAlbum);
        TextView tvDelAlbum = (TextView) view.findViewById(R.id.tvDelAlbum);

        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so outside touches can dismiss the popup on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();

        // The content view has not been measured at this point, so getMeasuredWidth() returns 0
        // and the x offset reduces to detail.getWidth() - 300.
        popupWindow.showAsDropDown(detail, -view.getMeasuredWidth()+detail.getWidth()-300, 0);


    }

    /**
     * 关闭pop
     */
    private void dimissPopuWindow()
    {
        // Closes both this activity's own popup and the shared PopupWindowUtil popup, since menus
        // may come from either.
        if(popupWindow!=null)
        {
            popupWindow.dismiss();
        }

        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    private void showCacheDialog()
    {
        // Without any network it only shows a message; on mobile data it asks before caching; on
        // Wi-Fi it caches at once.
        if (!NetworkUtils.hasNetWork(getApplicationContext()))
        {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (!NetworkUtils.isWifi(getApplicationContext()))
        {
            new com.selvinia.cc.util.CommonDialog.Builder(this).setContent("确定在手机流量下缓存?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    cachePhotos();

                }
            }).create().show();

        }
        else
        {
            cachePhotos();
        }
    }

    /**
     * 文件缓存状态
     */
    private boolean cachePhotoStatusSuccess()
    {

        // Clears downLoading as a side effect before checking; an empty map yields true because no
        // entry is false.
        downLoading = false;
        for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet())
        {
            if (!entry.getValue())
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public void motifyFileFolderName(String name) {
        title.setText(name);

    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregisters from the same three subjects registered in setListener.
        FileUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    protected void back()
    {

        // The title bar back action and the system back key share backPage, so both return the
        // list.
        backPage();
    }



    @Override
    public void onBackPressed()
    {
        backPage();

    }
     private void backPage() {
        // Always returns RESULT_OK with the current datas, even when nothing changed, so the
        // caller always receives the latest list.
        Intent intent1 =new Intent();
        intent1.putExtra("medias",datas);
        setResult(RESULT_OK,intent1);
        finish();
    }
    private int lastVisibleItem;
    @Override
    public void downloadSuccess(String filename, boolean isOpenAfterDownload)
    {
        if (!isOpenAfterDownload)
        {
            handler.obtainMessage(10001, "下载成功").sendToTarget();
        }
        else
        {
            // Reopens through downloadOrOpenFile with the fileBean field it stored earlier; now
            // that the file exists locally, that call opens it instead of downloading again.
            downloadOrOpenFile(fileBean);
        }
    }

    @Override
    public void downloadFailed(String filename, int cacheStatus, boolean isOpenAfterDownload)
    {
        // Any failure posts message 10002 with a fixed text; filename and cacheStatus are not
        // shown.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    private void initfolderInfoDataView()
    {

        try
        {
            // Title and size label are only overwritten when folderInfo carries a non-empty title
            // or a positive size.
            if (folderInfo != null)
            {
                if (!StringUtil.isEmpty(folderInfo.getTitle()))
                {
                    title.setText(folderInfo.getTitle());
                }
                if(folderInfo.getFilesize()>0)
                {
                    String str = String.format(getString(R.string.str_photo_list_7), XwgUtils.getExpireStr(folderInfo.getFilesize()));
                    images_fsize.setText(str);

                }

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void publishSuccess(Object object, String tipMsg)
    {
        // Hides the progress bar and shows a one-button dialog whose confirm does nothing extra.
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        new com.selvinia.cc.util.CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        }).setContent("上传成功！").setIsCouple(false).setOutTouchDismiss(false).create().show();

    }

    @Override
    public void uploadSuccess(Object object, String msg)
    {
        // Finishes without setResult, so a caller waiting for a result gets RESULT_CANCELED and no
        // "medias" extra.
        loadingDialog.dismissDialog();
        tvUpload2.setEnabled(true);
        finish();
    }

    @Override
    public void publishError(Object object, String tipMsg)
    {
        try
        {

            // Restores the upload button and hides progress so the user can retry; the error text
            // shown is object.toString().
            tvUpload2.setEnabled(true);
            tvUpload2.setVisibility(View.VISIBLE);
            layout_progress.setVisibility(View.GONE);
            uploadStatus = 0;
            if(loadingDialog!=null)
            {
                loadingDialog.dismissDialog();
            }
            if (object != null)
            {
                DialogNewActivity.actionStart(this, object.toString());
            }
        }
        catch (Exception e)
        {
           e.printStackTrace();
        }
    }

    @Override
    public void progress(int index, UploadResult uploadResult, int progress, String tipMsg)
    {
        try
        {
            // An index outside datas is caught, and filesize keeps its previous value, so the
            // speed label uses the last known size.
            filesize = datas.get(index).getSize();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        showPhotoProgressView(index, progress);


    }

    protected void showPhotoProgressView(int index, int progress)
    {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
        // Shows the 1-based file number, e.g. index 2 of 5 files reads "3/5".
        tvCount.setText((index + 1) + "/" + datas.size());

        // Integer division truncates: a 5242880-byte file gives 5120 KB, then 51 KB per percent;
        // any file under 100 KB gives 0, and the speed label is left unchanged.
        long kbPerPercent = filesize / 1024 / 100;
        DecimalFormat df = new DecimalFormat("#.##");
        // The value is KB sent so far (percent times KB per percent), shown with a per-second
        // suffix. At 40 percent of the 5 MB example this is 2040 KB, which is at least 1024, so
        // the label reads "1.99MB/s".
        double speedKb = (double) progress * kbPerPercent;
        if (speedKb > 0)
        {
            if (speedKb >= 1024)
            {
                double value = speedKb / 1024;
                tvSpeed.setText(df.format(value) + "MB/s");
            }
            else
            {
                tvSpeed.setText((int) speedKb + "KB/s");
            }
        }

    }

    private void initCacheData()
    {

    }

    private TextView tv_add_file;

    /**
     * Keeps the select-all label and its top icon in step with the adapter: icon_select_5 when all
     * are selected, icon_select_3 otherwise.
     */
    private void initSelectAllView()
    {

        if (adapter.isSelectAll())
        {
            textview4.setText("取消全选");
        }
        else
        {
            textview4.setText("全选");
        }


        if (adapter.isSelectAll())
        {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable, null, null);
        }
        else
        {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable, null, null);
        }

    }

    private String ids;

    private void showMoreMgrPop()
    {
        // Anchored under textview5; its menu items (mark, clear marks, move, download, edit time)
        // come back to onClick by id.
        PopupWindowUtil2.getInstance().showMoreImageListMgrPop(this, textview5, this);
    }

    private boolean downLoading;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including the user cancelling the picker, is ignored.
        if (resultCode == RESULT_OK)
        {

            // Request code 100 returns a target folder and only shows a confirm dialog naming it;
            // the confirm action is empty.
            if (requestCode == 100)
            {
                FileFolderBean bean = (FileFolderBean) data.getSerializableExtra("data");
                new com.selvinia.cc.util.CommonDialogNew2.Builder(PublishWorkFileListManageActivity.this).setContent("您确定移动文件到文件夹《" + bean.getTitle() + "》吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                    }
                }).show();

            }
            else if (requestCode == 101)
            {
                String info = data.getStringExtra("data");


            }
            else if (requestCode == 10010)
            {

            }
            else if (requestCode == 104)
            {
                 // Request 104 leaves selection mode before refreshing.
                 resetSelectView();
                refresh();


            }else if (requestCode == 1002){
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        super.run();
                        // Runs off the UI thread because path resolution may query content
                        // providers. The result is the listed files followed by the picked ones,
                        // and message 10000 then rebinds the adapter on the handler's thread.
                        datas = getFile(data);

                        handler.sendEmptyMessage(10000);
                    }
                }.start();
            }
        }
    }


    private void resetSelectView()
    {
        // Acts only while the adapter is in selection mode: it shows the search bar, hides the
        // bottom action bar, clears checks and ids, and restores the "管理" title.
        if (adapter.isSelect)
        {

            layout_search_1.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.GONE);
            lvfile.setPadding(0, 0, 0, 0);
            adapter.setSelect(false);
            adapter.clearSelectfiles();
            adapter.notifyDataSetChanged();
            changeCenterContent("管理");
            ids="";

        }
    }


    private void showDelDialog()
    {

    }

    @Override
    public void clikRename(FileBean bean)
    {
        // Remembers the file id so the id-gated toolbar actions in onClick become available.
        ids=bean.getFile_id();
    }

    @Override
    public void clickMove(FileBean bean)
    {
    }

    @Override
    public void clickDownload(final FileBean fileBean)
    {
        // Without write permission it requests it with code 3 and stops; the user must tap
        // download again after granting.
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
        {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3);
            return;
        }

       ids=fileBean.getFile_id();

        new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                // The extension decides the downloader: image endings, then video endings,
                // otherwise a generic resource download that does not open the file afterwards.
                if (OpenFiles.checkEndsWithInStringArray(fileBean.getExt(), getResources().getStringArray(R.array.fileEndingImage)))//图片下载
                {
                     DownloadFileManager.getInstance().downloadImage(PublishWorkFileListManageActivity.this, fileBean.getMedia(), fileBean.getFile_id(), PublishWorkFileListManageActivity.this);
                    return;
                }
                if (OpenFiles.checkEndsWithInStringArray(fileBean.getExt(), getResources().getStringArray(R.array.fileEndingVideo)))//视频下载
                {
                     DownloadFileManager.getInstance().downloadVideo(PublishWorkFileListManageActivity.this, fileBean.getMedia(), fileBean.getFile_id(), PublishWorkFileListManageActivity.this);
                    return;
                }

                boolean isOpenAfterDownload = false;
                DownloadFileManager.getInstance().downLoadResFile(PublishWorkFileListManageActivity.this, fileBean.getMedia(), fileBean.getFile_id(), fileBean.getExt(), fileBean.getTitle(), isOpenAfterDownload, PublishWorkFileListManageActivity.this);

            }
        }.start();

    }

    @Override
    public void clickDelete(FileBean bean) {
        deleteFile2(bean.getFile_id());
    }

    @Override
    public void clickShare(FileBean bean)
    {

    }

    @Override
    public void clickView(FileBean fileBean)
    {
    }

    @Override
    public void clickShow(FileBean fileBean)
    {

    }

    public void clickCache()
    {

    }

    @Override
    public void clickMark(FileBean bean)
    {

    }

    @Override
    public void clickMarkClear(FileBean bean)
    {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    }

    private void downloadOrOpenFile(FileBean fileBean)
    {

        // Same permission gate as clickDownload, with request code 3.
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
        {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE",3);
            return;
        }
        // Stored in a field because downloadSuccess only receives a filename and needs this bean
        // to open the file after an open-after-download transfer.
        this.fileBean = fileBean;
        if (this.fileBean != null)
        {
            if (XwgUtils.isFileExistExt(this, this.fileBean.getMedia(), this.fileBean.getExt(), this.fileBean.getTitle()))
            {
                XwgUtils.openFileExtName(PublishWorkFileListManageActivity.this, this.fileBean.getMedia(), this.fileBean.getExt(), this.fileBean.getTitle());
            }
            else
            {
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        super.run();
                        boolean isOpenAfterDownload = true;
                        // Passes true so a successful download reaches downloadSuccess, which
                        // calls back here and opens the now-present file.
                        DownloadFileManager.getInstance().downLoadResFile(PublishWorkFileListManageActivity.this, fileBean.getMedia(), fileBean.getFile_id(), fileBean.getExt(), fileBean.getTitle(), isOpenAfterDownload, PublishWorkFileListManageActivity.this);

                    }
                }.start();

            }
        }
    }


    @Override
    public void clickLocalDelete(MediaData mediaData) {

        // Removes only the first element equal to mediaData; the count label is refreshed even
        // when the list was already empty.
        if(datas!=null && datas.size()>0)
        {
            datas.remove(mediaData);
            adapter.setDataList(datas);
            adapter.notifyDataSetChanged();
        }
        showFileNumView();
    }


    @Override
    public void refreshFileFolder() {
        refresh();
    }

    private void loadMore()
    {

    }

    private void refresh()
    {

    }

    /** 更改相册 */
    public void onclickEditAlbum(View view)
    {

    }

    /** 全部标记 */
    private void markAllPhotos()
    {

    }

    private void markAllPhotosClear()
    {

    }

    @Override
    public void modifyFile(FileBean bean) {
        refresh();
    }

    @Override
    public void mediaSelect(String url) {

    }
    @Override
    public void mediaSelect(ArrayList<MediaData> medias, int type) {

        // Replaces datas with the caller's list; a null or empty list still replaces datas, but
        // the adapter keeps its old rows while the count label drops to 0.
        datas=medias;
        if (datas != null && datas.size() > 0)
        {
            adapter.setDataList(datas);
            adapter.notifyDataSetChanged();

        }
        showFileNumView();


    }
    private void showFileNumView()
    {
        int count = 0;
        // A null list counts as 0 and does not throw.
        if(datas!=null&& datas.size()>0)
        {
            count = datas.size();

        }
        String result = String.format(getString(R.string.str_space_80),  count + "");
        String content= count + "";

        SpannableString spanned = new SpannableString(result);
        // Colours exactly the count's digits by assuming the formatted text ends with four
        // characters after the count: for count 12 and a result of length 20, characters 14 to 16
        // are coloured.
        spanned.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)), result.length() - 4 - content.length(), result.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_result.setText(spanned);
    }

    private void clickUpload()
    {
        // Checked before anything else, so offline taps leave the button enabled and no dialog
        // open.
        if (!NetworkUtils.hasNetWork(getApplicationContext()))
        {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        isSubmit = true;

        if(status==1)
        {
            loadingDialog.loading();
            // Disabled until uploadSuccess or publishError re-enables it, so a second tap cannot
            // start a parallel upload.
            tvUpload2.setEnabled(false);

            Content2Bean contentDataBean = new Content2Bean();
            contentDataBean.medias = datas;
            contentDataBean.type = "work_file";
            List<MediaData> list1 = new ArrayList<>();//本地文件
            List<MediaData> list2 = new ArrayList<>();//网络地址或无路径的文件
            for (int i = 0; i < datas.size(); i++) {
                MediaData folderFile = datas.get(i);
                String path = folderFile.getOriginalDataPath();
                if(!StringUtil.isEmpty(path) && !path.startsWith("http"))
                {
                    if(FileUtils.isFileExist(path)) {
                        list1.add(folderFile);
                    }
                }else {
                    list2.add(folderFile);

                }

            }
            // Overwrites the earlier assignment of the full list, so the service receives only the
            // split lists.
            contentDataBean.medias = list1;
            contentDataBean.medias2 = list2;
            Intent intent = new Intent(this, PublishNewService.class);
            intent.putExtra("data", contentDataBean);
            // The bean travels as an intent extra, so Content2Bean and MediaData must be
            // serializable for the service to receive them.
            startService(intent);

        }else if(status==2){

            isSubmit=false;
            // Edit mode does not upload; it hands the list back exactly like backPage.
            Intent intent1 =new Intent();
            intent1.putExtra("medias",datas);
            setResult(RESULT_OK,intent1);
            finish();


        }

    }

    private void CheckChachePhotoFailed()
    {

    }
    private ArrayList<MediaData> getFile(Intent data)
    {
        // Starts from a copy of the current files, so the result is the old list plus new picks
        // and can be assigned to datas directly.
        ArrayList<MediaData> list = new ArrayList<>();
        try
        {
            if (datas != null) list.addAll(datas);
            // A single pick arrives as getData(); a multiple pick from EXTRA_ALLOW_MULTIPLE
            // arrives as ClipData instead, hence the two branches.
            if (data != null && data.getData() != null)
            {
                Uri uri = data.getData();
                if (uri != null)
                {

                    String path = OpenFiles.getPath(PublishWorkFileListManageActivity.this, uri);
                    if (StringUtil.isEmpty(path))
                    {

                        // An unresolvable URI returns the unchanged copy, so nothing is added and
                        // nothing is lost.
                        return list;
                    }
                    DebugUtils.error("===path==" + path);
                    File file = new File(path);
                    if (file.exists())
                    {
                        MediaData mediaData = new MediaData();
                        mediaData.setOriginalDataPath(path);
                        // The cast to int wraps for files of 2 GiB or more, so their stored size
                        // is wrong.
                        mediaData.setSize((int) file.length());
                        mediaData.setTitle(file.getName());

                        // Duplicate detection relies on MediaData equality. It checks this pick
                        // and the files already in the list.
                        if (!list.contains(mediaData))
                        {
                            list.add(mediaData);

                        }


                    }
                    else
                    {
                        // Called from the worker thread started in onActivityResult.
                        Utils.showToast(this, "此文件不存在");
                    }

                }
            }
            else
            {
                ClipData clipData = data.getClipData();
                if (clipData != null && clipData.getItemCount() > 0)
                {
                    ArrayList<Parcelable> parcelableList = new ArrayList<>();
                    for (int i = 0; i < clipData.getItemCount(); i++)
                    {
                        String path = OpenFiles.getPath(PublishWorkFileListManageActivity.this, clipData.getItemAt(i).getUri());
                        if (StringUtil.isEmpty(path))
                        {
                            // Items whose URI cannot be resolved to a path are skipped
                            // individually while the rest of the batch is still added.
                            continue;
                        }

                        File file = new File(path);
                        if (file.exists())
                        {
                            MediaData mediaData = new MediaData();
                            mediaData.setOriginalDataPath(path);
                            mediaData.setSize((int) file.length());
                            mediaData.setSize((int) file.length());
                            mediaData.setTitle(file.getName());
                            // The same equality check as the single-pick branch drops files
                            // already listed or repeated within the batch.
                            if (!list.contains(mediaData))
                            {
                                list.add(mediaData);

                            }
                        }
                    }

                }
            }
        }
        catch (Exception e)
        {
            // On any exception the partly built list is still returned, keeping the existing
            // files.
            e.printStackTrace();
        }
        return list;
    }

    private void addFile()
    {
        // From Android 11 on, without all-files access, this opens the settings screen with
        // request code 0, and the picker below is not launched. Below that, without read and
        // write storage permission, it requests them and the picker is not launched either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            if (!Environment.isExternalStorageManager()){
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                startActivityForResult(intent, 0);
                return;
            }
        }else if (!PermissionUtils.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE") || !PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission2("android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE",3);
            return;
        }

        // Opens any openable type with multiple selection; a missing picker raises
        // ActivityNotFoundException, which is caught and shown as a toast.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try
        {
            // Request code 1002 routes the result to the getFile branch in onActivityResult.
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 1002);
        }
        catch (ActivityNotFoundException ex)
        {
            Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
        }
    }
    private void gotoView(FileBean fileBean)
    {

    }



    private void cacheWebView(String webUrl)
    {



    }
    private void cachePhotos()//全部缓存
    {

    }
    private void deleteFile2(String file_id)
    {

    }


    private void deletefile3()//批量删除
    {
        try
        {

            // Does nothing when no row is checked; the delete button already warns the user in
            // that case.
            if (adapter != null && adapter.getSelectfiles() != null && adapter.getSelectfiles().size() > 0)
            {
                for (int i = 0; i < adapter.getSelectfiles().size(); i++)
                {
                    MediaData media = adapter.getSelectfiles().get(i);
                    // Matches by original path, so every entry of datas with that path is removed,
                    // including repeats; a checked item with an empty path removes nothing.
                    if(media!=null && !StringUtil.isEmpty(media.getOriginalDataPath()))
                    {
                        for (int j = 0; j < datas.size(); j++)
                        {
                            MediaData data2 = datas.get(j);
                            if(data2!=null && !StringUtil.isEmpty(data2.getOriginalDataPath()) && data2.getOriginalDataPath().equals(media.getOriginalDataPath()))
                            {
                                datas.remove(j);
                                // Steps back after removal so the element shifted into slot j is
                                // checked too; e.g. paths [A, A, B] with A checked give [B].
                                j--;
                            }
                        }

                    }
                }
                // Checks are cleared before the adapter gets the trimmed list so no check refers
                // to a removed row.
                adapter.clearSelectfiles();
                adapter.setDataList(datas);
                adapter.notifyDataSetChanged();
                showFileNumView();

            }

        }
        catch (Exception e)
        {
           e.printStackTrace();
        }
    }





    /**
     * Handler tied to this activity through a weak reference; worker threads post here so list and
     * toast updates happen on the handler's thread.
     */
    WeakRefHandler handler = new WeakRefHandler(this)
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            String tipMsg;
            switch (msg.what)
            {
                case 10000:

                    // An empty list hides the list view instead of binding it, and the count label
                    // is refreshed in both cases.
                    if(datas!=null && datas.size()>0)
                    {
                        adapter.setDataList(datas);
                        adapter.notifyDataSetChanged();
                        lvfile.setVisibility(View.VISIBLE);

                    }else
                    {
                        lvfile.setVisibility(View.GONE);

                    }

                    showFileNumView();

                    break;
                case 10001:
                    // 下载成功
                    tipMsg = (String) msg.obj;
                    Utils.showToast(PublishWorkFileListManageActivity.this, tipMsg);
                    break;
                case 10002:
                    // 下载失败
                    tipMsg = (String) msg.obj;
                    Utils.showToast(PublishWorkFileListManageActivity.this, tipMsg);
                    break;

                default:
                    break;

            }
        }
    };
    /**
     * Mode values 0, 1 and 2 for initial load, refresh and load-more.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = MODE_INIT + 1;
    public static final int MODE_LOADMORE = MODE_REFRESH + 1;
    private int mode;

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener()
    {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
        {
            // Only the first back press (repeat count 0) opens the exit dialog and returns false
            // so the dialog still handles it; every other key returns true and is consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            {
                showExitDialog();
                return false;
            }
            return true;
        }

    };
    private void showExitDialog()
    {
        // Confirming finishes without setResult, so the edited list is not returned.
        new com.selvinia.cc.util.CommonDialog.Builder(this).setContent("正在缓存图片中，确定退出?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }


        }).create().show();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Returns false so a long press is not consumed and normal click handling still applies.
        return false;
    }
    @Override
    public void startPublishData(Object obj)
    {

    }

    @Override
    public void longClick(String bean) {

    }
}
