/*
 * Shows a list of work items that the caller has already fetched by a search, and lets the user
 * act on them one at a time or several at once. actionStart packs the results and the search
 * filters into Intent extras, and initData reads them back into fields and a WorkList2Adapter.
 * Selection state lives in the adapter: longClick turns it into the comma-separated ids string
 * that the bottom-bar actions (share, delete, star, move) send, and resetSelectView clears both.
 * Requests go through QGClient or QGHttpRequest, and their handler callbacks refresh the list and
 * notify RefreshUserSubject. A move first picks a target in WorkFolderListMoveActivity under
 * request code 112, then asks for confirmation in onActivityResult.
 */
package com.selvinia.cc.ui.workfolder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.NetAlbumInfo;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.WorkFolderBean;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.bean.WorkListResult;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo_new.DatePickerAcitivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * Acts as its own click listener for the title, bottom-bar and popup views, and as the item and
 * long-press callback target of the adapter, which receives this activity twice in its
 * constructor.
 */
public class WorkListSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, DownloadFileManager.DownloadFileListener, View.OnClickListener, PublishDataObserver, ItemLongClickListener,IWorkViewNew {


    /**
     * Page size used by refresh, loadMore and hasMore.
     */
    private int pageCount = 20;
    /**
     * One-based page number: refresh resets it to 1 and loadMore increments it before fetching.
     */
    private int pageIndex = 1;
    /**
     * Holds one of the MODE_ constants below; refresh and loadMore set it before each fetch.
     */
    public int mode= 0; // init 0  refresh 1 load more 2
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Replaced in initData by the list passed in the Intent, so it can become null if that extra
     * is missing; onGetDataSuccess recreates it in that case.
     */
    private ArrayList<WorkInfoNew> datas = new ArrayList<WorkInfoNew>();
    private WorkList2Adapter adapter;
    private DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.album_loading_2);
    private ListView pListView;
    public String tags;
    private TextView tv_tag;
    private TextView tv_timestamp;
    public String timestamp;
    public boolean isCacheAll;
    private LinearLayout layout_bottom;
    private LinearLayout layout_search_1;
    private LinearLayout layout_default;
    private TextView tv_result;
    private TextView textview1;
    private TextView textview2;
    private TextView textview3;
    private TextView textview4;
    private TextView textview5;
    /**
     * Comma-joined work ids of the current selection, or the single id set by clickMove. Every
     * bulk action checks it for empty first, and resetSelectView sets it back to "".
     */
    private String ids;
    /**
     * Only the popup built by showMoreMgrPop; dimissPopuWindow closes it if one exists.
     */
    private PopupWindow popupWindow;
    public String ccid;
    public String user_name;
    public String face_img;
    public int content_type;
    private int totalSize;
    private String mediatime_txt;
    /**
     * year and month use 0 to mean "not chosen yet"; clickDate fills them in and request code 66
     * overwrites them.
     */
    private int year;
    private int month;
    private Mygroup group;
    private CheckBox ck_marked;
    /**
     * Set by the ck_marked checkbox before it reloads the list.
     */
    private boolean ismark;

    /**
     * isme, own, star, keywords and name are the search filters handed over by actionStart and
     * sent again with every list request.
     */
    private int isme;
    private int own;
    private int star;
    private String keywords;
    private String name;

    /**
     * Every extra key written here has to match a key that initData reads. initData also reads
     * ccid, user_name and face_img, which this method does not put, so those fields come out null
     * when the screen is opened from here.
     */
    public static void actionStart(Context context, ArrayList<WorkInfoNew> list, int totalSize,Mygroup group,int isme,int own,int star,String timestamp,String keyword,String name)
    {
      context.startActivity(new Intent(context, WorkListSearchActivity.class).putExtra("search_list",list).putExtra("group",group).putExtra("total",totalSize).putExtra("is_me",isme)
      .putExtra("is_own",own).putExtra("star",star).putExtra("timestamp",timestamp).putExtra("keyword",keyword).putExtra("name",name));
    }

    @Override
    protected View getCenterView() {
        // Inflated with no parent, so BaseActivity decides where the returned view is attached.
        return LayoutInflater.from(this).inflate(R.layout.activity_work_list_search, null);

    }

    @Override
    protected void initData() {
        ccid = getIntent().getStringExtra("ccid");
        user_name = getIntent().getStringExtra("user_name");
        face_img = getIntent().getStringExtra("face_img");
        // Fixed at 1 for this screen.
        content_type = 1;
        // Sets the icon of the inherited right title button, so that view has to exist already.
        initTitleView();
        // getSerializableExtra returns null when no list was passed, and the null check below
        // handles that.
        datas = (ArrayList<WorkInfoNew>) getIntent().getSerializableExtra("search_list");
        group = (Mygroup) getIntent().getSerializableExtra("group");
        timestamp = getIntent().getStringExtra("timestamp");
        totalSize = getIntent().getIntExtra("total",0);
        isme = getIntent().getIntExtra("is_me",0);
        own = getIntent().getIntExtra("is_own",0);
        star = getIntent().getIntExtra("star",0);
        keywords = getIntent().getStringExtra("keyword");
        name = getIntent().getStringExtra("name");

        // Built again here with the list from the Intent, replacing any adapter that findViews
        // made from the empty initial list.
        adapter = new WorkList2Adapter(this,datas,totalSize,this,this,group);
        pListView.setAdapter(adapter);

        // The result line formats str_space_56 with the number of items received, not with
        // totalSize. For example, 7 items put "7" into the string, and a null or empty list puts
        // "0".
        if (datas != null && datas.size() > 0)
        {
            String text = String.format(getString(R.string.str_space_56),"" + datas.size());
            tv_result.setText(text);
        }
        else
        {
            String text = String.format(getString(R.string.str_space_56),"" + 0);
            tv_result.setText(text);
        }

    }

    @Override
    protected void findViews() {
        tv_tag = findViewById(R.id.tv_tag);
        tv_timestamp = findViewById(R.id.tv_timestamp);
        textview1 = findViewById(R.id.textview1);
        textview2 = findViewById(R.id.textview2);
        textview3 = findViewById(R.id.textview3);
        textview4 = findViewById(R.id.textview4);
        textview5 = findViewById(R.id.textview5);
        layout_bottom = findViewById(R.id.layout_bottom);
        layout_search_1 = findViewById(R.id.layout_search_1);
        layout_default = findViewById(R.id.layout_default);
        tv_result = findViewById(R.id.tv_result);

        pListView = findViewById(R.id.lvAlbumList);
        ck_marked = findViewById(R.id.ck_marked);
        // Guards against findViews running while no adapter exists yet. At that point datas is
        // still the empty list from the field initializer.
        if (adapter == null) {
            adapter = new WorkList2Adapter(this, datas,totalSize,this,this,group);
            pListView.setAdapter(adapter);
        }

        // Made invisible, so the delete button takes up space but cannot be seen; setListener
        // still registers a click listener on it.
        textview2.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions above 1 open the detail screen. The item is cast straight from the
        // adapter, and any failure is caught and printed.
        if (position > 1) {
            try {
                WorkDetailNew2Activity.actionStart(this,(WorkInfoNew) parent.getItemAtPosition(position),group);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Decides by view id alone. The popup entries mostly just close the "more" popup through
        // dimissPopuWindow.
        if (v.getId() == R.id.select) {
            dimissPopuWindow();
        } else if (v.getId() == R.id.ivRight) {
            resetSelectView();
            // Leaves selection mode before showing the folder management popup anchored on the
            // right title button.
            PopupWindowUtil2.getInstance().showWorkFolderMgrPop(this, right,this);
        } else if (v.getId() == R.id.tvMarkAll) {
            dimissPopuWindow();
        } else if (v.getId() == R.id.tvMarkAllClear) {
            dimissPopuWindow();
        } else if (v.getId() == R.id.detail) {
            resetSelectView();
        } else if (v.getId() == R.id.tvShow) {
            dimissPopuWindow();
        } else if (v.getId() == R.id.tvEditAlbum) {
            dimissPopuWindow();
        } else if (v.getId() == R.id.tvDelAlbum) {
            dimissPopuWindow();
        } else if (v.getId() == R.id.tv_add_file) {
            dimissPopuWindow();
        } else if (v.getId() == R.id.right) {
            dimissPopuWindow();
        } else if (v.getId() == R.id.textview1) {
            //分享
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择专辑");
                return;
            }
            try {
                ShareLoveDeleteBean shareLoveDeleteBean = new ShareLoveDeleteBean();
                shareLoveDeleteBean.type = QXTTYPE.WORK;
                shareLoveDeleteBean.wx_type = "col";
                shareLoveDeleteBean.rid = "" + ids;
                ShareMessageBean shareMessageBean = new ShareMessageBean();
                shareMessageBean.url = XwgUtils.getShareUrl(shareLoveDeleteBean);
                shareMessageBean.title = "专辑";
                shareLoveDeleteBean.shareMessageBean = shareMessageBean;
                ShareLoveDelete.activityStart(this,shareLoveDeleteBean);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            resetSelectView();
        } else if (v.getId() == R.id.textview2) {
            //删除
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择专辑");
                return;
            }
            // Delete asks for confirmation first. The listener reads the ids field when the
            // confirm button is tapped, not when the dialog is built.
            CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
            builder.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFile2(ids);
                }
            }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
        } else if (v.getId() == R.id.textview3) {
            //标注
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择专辑");
                return;
            }
            // Type 2 is the star action, as the toasts in markPhoto2 show.
            markPhoto2(ids, 2);
        } else if (v.getId() == R.id.textview4) {
                    //全选
            if (adapter.isSelectAll()) {
                adapter.cancelSelectAllPhotos();
                textview4.setText("全选");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textview4.setCompoundDrawables(null,drawable,null,null);
            } else {
                adapter.selectAllPhotos();
                textview4.setText("取消全选");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textview4.setCompoundDrawables(null,drawable,null,null);
            }


        } else if (v.getId() == R.id.textview5) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择专辑");
                return;
            }
            // Opens the secondary menu only when something is selected.
            showMoreMgrPop();
        }else if (v.getId() == R.id.textview6) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择专辑");
                return;
            }
            show();
            resetSelectView();
        } else if (v.getId() == R.id.tvDownload) {
            //下载
            dimissPopuWindow();

            resetSelectView();
        } else if (v.getId() == R.id.tvSelect) {
            // Enters selection mode without selecting anything; the rows redraw in their
            // selectable form.
            dimissPopuWindow();
            adapter.setSelect(true);
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tvMove) {
            dimissPopuWindow();
                // The folder picker comes back through onActivityResult with code 112, which then
                // moves everything currently in ids.
                Intent intent = new Intent(this,WorkFolderListMoveActivity.class);
                intent.putExtra("isResult",true);
                startActivityForResult(intent,112);
        } else if (v.getId() == R.id.tv_upload_time) {
        } else if (v.getId() == R.id.tv_file_name) {
            // The file name and file size entries both reload from page 1.
            refresh();
        } else if (v.getId() == R.id.tv_file_fsize) {
            refresh();
        }
    }


    /**
     * Clears the shown rows and notifies the adapter before fetching, so the new page replaces the
     * old list instead of being appended to it.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 1;
        if (datas != null)
        {
            datas.clear();
            adapter.notifyDataSetChanged();
        }
        getDateList(pageCount, pageIndex);
    }

    /**
     * Moves to the next page. onGetDataSuccess appends its items to what is already shown.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount, pageIndex);
    }


    private void getDateList() {

    }


    /**
     * 提示界面初始化
     */
    private void initCacheData() {
        initCacheStatusView();
    }

    private void initCacheStatusView() {

    }

    @Override
    protected void setListener() {
        // tv_tag and tv_timestamp route to onClick, but onClick has no branch for their ids, so
        // tapping them does nothing there.
        tv_tag.setOnClickListener(this);
        tv_timestamp.setOnClickListener(this);
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        // Paired with the unregister call in onDestroy, which is how publishSuccess and
        // publishError stop reaching this activity once it is gone.
        PublishDataSubject.getInstance().registerDataSubject(this);
        pListView.setOnItemClickListener(this);
        // Saves the checkbox state, then reloads the list.
        ck_marked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 ismark = isChecked;
                 getDateList();
            }
        });
    }

    /**
     * With no group there is no gid to query, so nothing is requested. The search filters from the
     * Intent are sent unchanged with each call.
     */
    private void getDateList(int pageCount, int pageIndex) {
        if (group == null) {
            return;
        }
       QGHttpRequest.getInstance().bfilecollectionList(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()),
               group.getGid(), isme,own,star, timestamp, keywords,name, 1, 20, new QGHttpHandler<WorkListResult>(this, true) {
            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onGetDataSuccess(WorkListResult result) {
                // An empty result leaves the shown list untouched.
                if (result.list != null && result.list.size() > 0) {
                    ArrayList<WorkInfoNew> list = new ArrayList<WorkInfoNew>();
                    for (WorkInfoNew win : result.list) {
                        // Copies the raw _id into work_id for each item, because selection, delete
                        // and move all read getWork_id.
                        win.setWork_id(win._id);
                        list.add(win);
                    }
                    if (datas == null) {
                        datas = new ArrayList<WorkInfoNew>();
                    }

                    // Appends to the current list. After refresh has cleared it, the net effect is
                    // a full replace.
                    datas.addAll(list);
                    adapter.setDataList(datas);
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void saveData(List<WorkInfoNew> mDatas) {
        if (mDatas != null && mDatas.size() > 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                WorkInfoNew info = null;
                if (mDatas.get(i) instanceof WorkInfoNew) {
                    info = mDatas.get(i);
                }

            }
        }

    }

    public List<WorkInfoNew> getCacheList()
    {
        return new ArrayList<>();
    }


    private void clickRight() {
        // Without storage permission it asks for it with request code 3 and stops.
        // onRequestPermissionsResult only shows a toast on denial, so the user has to tap again
        // once permission is granted.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 请求权限
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        // isCacheAll picks between clearing and starting the cache.
        if (isCacheAll) {
            clearCacheData();
        } else {
            clickCache();
        }
    }

    private void clearCacheData() {

    }

    /**
     * Decides whether another page may exist from the size of a list, given pageCount 20. A null
     * list gives false, 15 items give false, 40 give true and 45 give false.
     */
    protected boolean hasMore(List<WorkInfoNew> list)
    {
        if (list == null)
        {
            return false;
        }
        if (list != null && list.size() <  pageCount)
        {
            return false;
        }

        if (list.size() % pageCount == 0)
        {
            return true;
        }
        else return false;
    }


    /**
     * 点击缓存
     */
    private void clickCache() {
    }





    /**
     * 下载缓存数据
     */
    private void downlowdCacheData() {

    }



    private void initTitleView()
    {
        // Replaces the icon of the right title button inherited from BaseActivity with the add
        // icon.
        Drawable drawable = getResources().getDrawable(R.drawable.publish_add_2);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        right.setImageDrawable(drawable);
    }

    // 下载文件是成功
    @Override
    public void downloadSuccess(String pathName, boolean isCache) {
    }

    // 下载文件失败
    @Override
    public void downloadFailed(String pathName, int errId, boolean isCache) {
    }

    private void cacheSuccess() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 matches the request made in clickRight.
        if (requestCode == 3) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and data is then read without a null check.
        if (resultCode == RESULT_OK) {
            if (requestCode == 66) {
                // Both values default to 0 when missing, which clickDate treats as "not chosen".
                year = data.getIntExtra("year", 0);
                month = data.getIntExtra("month", 0);
                tv_timestamp.setText(XwgUtils.getYearMonthstr(year, month));
                getDateList();
            }else if (requestCode == 112) {
                // Code 112 comes from both tvMove and clickMove. The chosen folder supplies the
                // dialog title and dir_id.
                final WorkFolderBean album = (WorkFolderBean) data.getSerializableExtra("data");

                CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
                builder.setContent("您确定移动专辑到专辑夹《" + album.getTitle() + "》吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request sends the current ids, the target folder and, when a group
                        // exists, its gid as oid.
                        RequestParams params = new RequestParams();
                        params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
                        params.put("ids", ids);
                        params.put("dir_id", album.getWorkfolder_id());
                        if (group != null)
                        {
                            params.put("oid", group.getGid());
                        }
                        QGClient.getInstance().post(WorkListSearchActivity.this, "https://server.example/Bcollection/move_muti", params, new QGHttpHandler<StatusBean>(WorkListSearchActivity.this, true) {
                            @Override
                            public void onGetDataSuccess(StatusBean result) {
                                // Status 1 means success. The screen then leaves selection mode,
                                // reloads from page 1 and notifies RefreshUserSubject. On failure
                                // the server message is preferred over the generic text.
                                if (result != null && result.getStatus() == 1) {
                                    Utils.showToast(getApplicationContext(), "移动成功");
                                    resetSelectView();
                                    refresh();
                                    RefreshUserSubject.getInstance().refreshData();
                                } else {
                                    if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                        DialogNewActivity.actionStart(WorkListSearchActivity.this, result.getMessage());
                                    } else {
                                        DialogNewActivity.actionStart(WorkListSearchActivity.this, "移动失败");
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
                }).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the publish subject stops calling this activity.
        PublishDataSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void startPublishData(Object list) {

    }

    @Override
    public void publishSuccess(Object obj, String optype) {
        // Reloads the list whenever a publish finishes.
        getDateList();
    }

    public void setPublishText() {
    }

    @Override
    public void progress(int percentage, UploadResult result, int total, String optype) {
    }

    @Override
    public void publishError(Object errData, String optype) {
        // Shows the error object's toString in a dialog, and only when there is an error object at
        // all.
        if (errData != null) {
            try {
                DialogNewActivity.actionStart(this, errData.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateOrSaveData(WorkInfoNew fileinfo) {
    }

    public static void updateOrSaveData(NetAlbumInfo info) {
    }

    @Override
    public void uploadSuccess(Object result, String optype) {

    }


    public void onClickPublish() {
    }

    /**
     * Called by the adapter when the selection changes. The ids parameter is not used: the id
     * string is rebuilt from adapter.getSelectPhotos, which is why the field is assigned through
     * this.ids.
     */
    @Override
    public void longClick(String ids) {
        this.layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.GONE);
        tv_result.setVisibility(View.GONE);
        // Adds 60dp of bottom padding so the last rows are not hidden behind the bottom bar that
        // has just been made visible.
        int padding_bottom = Utils.dip2px(this,60);
        pListView.setPadding(0,0,0,padding_bottom);
        initSelectAllView();
        StringBuilder selectIds = new StringBuilder();
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            // The title shows str_space_46 with the selected count.
            String selecttext = String.format(getString(R.string.str_space_46), "" + adapter.getSelectPhotos().size());
            changeCenterContent(selecttext);


            // Joins the selected work ids with commas, with none after the last one. Ids a, b and
            // c give "a,b,c", and one id gives just that id.
            for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                selectIds.append(adapter.getSelectPhotos().get(i).getWork_id());
                if (i < adapter.getSelectPhotos().size() - 1) {
                    selectIds.append(",");
                }
            }
            this.ids = selectIds.toString();
        } else {
            // With nothing selected, the title is cleared and ids becomes empty, so the bulk
            // buttons only show the "please select" prompt.
            changeCenterContent("");
            this.ids = "";
        }
    }


    private void initSelectAllView() {

    }

    /**
     * Each of the four entries routes back to onClick, where it closes this popup.
     */
    private void showMoreMgrPop() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.pop_work_more_menu, null);
        TextView  tvMarkAll = view.findViewById(R.id.tvMarkAll);
        tvMarkAll.setOnClickListener(this);

        TextView  tvMarkAllClear = view.findViewById(R.id.tvMarkAllClear);
        tvMarkAllClear.setOnClickListener(this);


        TextView  tvDownload = view.findViewById(R.id.tvDownload);
        tvDownload.setOnClickListener(this);

        TextView tvMove = view.findViewById(R.id.tvMove);
        tvMove.setOnClickListener(this);

        // The popup is focusable, outside-touchable and given a background drawable, so taps
        // outside it close it. It is placed 90 and 300 pixels in from the bottom-right of the
        // window.
        popupWindow = new PopupWindow(view,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                true);// 设置可以点击外面关闭
        popupWindow.setOutsideTouchable(true);// 设置点击外面可以取消显示
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAtLocation(textview5, Gravity.BOTTOM | Gravity.RIGHT, 90, 300);
    }

    /**
     * Acts only while the adapter is in selection mode. It hides the bottom bar, removes the
     * padding that longClick added, clears the adapter's selection, empties the title and sets ids
     * back to "".
     */
    private void resetSelectView() {
        if (adapter.isSelect) {
            layout_search_1.setVisibility(View.GONE);
            layout_bottom.setVisibility(View.GONE);
            tv_result.setVisibility(View.VISIBLE);
            pListView.setPadding(0,0,0,0);
            adapter.setSelect(false);
            adapter.clearSelectPhotos();
            adapter.notifyDataSetChanged();
            changeCenterContent("");
            ids = "";
        }

    }

    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void markAllPhotos() {
    }

    private void markAllPhotosClear() {
    }

    /**
     * Joins the selected work ids with commas and adds up their file sizes, skipping any value
     * that is not numeric. Sizes "100", "abc" and "50" add up to 150. Any exception is caught and
     * printed.
     */
    private void show() {
        try
        {
            StringBuilder selectIds = new StringBuilder();
            long totalSize = 0;
            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0)
            {

                for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                    selectIds.append(adapter.getSelectPhotos().get(i).getWork_id());
                    String sValue = "" + adapter.getSelectPhotos().get(i).getFilesize();
                    if (StringUtil.isNumeric(sValue))
                    {
                        totalSize += Long.parseLong(sValue);
                    }


                    if (i < adapter.getSelectPhotos().size() - 1) {
                        selectIds.append(",");
                    }
                }

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    private void deletePhotos() {

    }
    /**
     * Bulk removal of the given comma-joined ids. The group gid is sent as oid only when a group
     * exists.
     */
    private void deleteFile2(String workids) {

        RequestParams params = new RequestParams();
        params.put("uuid", XwgUtils.getUserUUID(this));
        params.put("ids",workids);
        if (group != null)
        {
            params.put("oid", group.getGid());
        }
        QGClient.getInstance().post(this, "https://server.example/Bcollection/remove_muti", params, new QGHttpHandler<StatusBean>(this, true) {
            @Override
            public void onGetDataSuccess(StatusBean result) {
                // On success it leaves selection mode before refresh reloads page 1, then notifies
                // RefreshUserSubject. Any other status shows a fixed failure dialog.
                if (result != null && result.getStatus() == 1) {
                    resetSelectView();
                    Toast.makeText(WorkListSearchActivity.this, "删除专辑成功", Toast.LENGTH_SHORT).show();
                    refresh();
                    RefreshUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(WorkListSearchActivity.this, "删除专辑失败");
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
    //给相片加标注
    private void markPhoto2(final String work_id, final int type) {
        if (!StringUtil.isEmpty(work_id)) {
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(this));
            params.put("type",String.valueOf(type));
            params.put("ids", work_id);
            QGClient.getInstance().post(this, "https://server.example/Bcollection/set_tags", params, new QGHttpHandler<StatusBean>(this, true) {
                @Override
                public void onGetDataSuccess(StatusBean result) {
                    if (result != null && result.getStatus() == 1) {
                        resetSelectView();
                        switch (type)
                        {
                            case 1:
                                Utils.showToast(getApplicationContext(), "标注有我成功");
                                break;
                            case 2:
                                Utils.showToast(getApplicationContext(), "标星成功");
                                break;
                        }
                        RefreshUserSubject.getInstance().refreshData();
                    }else {
                        // A message from the server is preferred; the type-based toast is used
                        // only when there is none.
                        if (result != null && !StringUtil.isEmpty(result.getMessage()))
                        {
                            DialogNewActivity.actionStart(getApplicationContext(),result.getMessage());
                        }
                        else
                        {
                            switch (type)
                            {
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
            });

        }
    }

    /**
     * Single-item removal through the same request as deleteFile2. It does not touch selection
     * mode, because clickDelete reaches it without a selection.
     */
    private void deleteWorks(String mID)
    {
        DebugUtils.error("id:" + mID);
        if (!StringUtil.isEmpty(mID))
        {
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
            if (group != null) {
                params.put("oid", group.getGid());
            }
            params.put("ids", mID);
            QGClient.getInstance().post(this, "https://server.example/Bcollection/remove_muti", params, new QGHttpHandler<StatusBean>(this,true) {
                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onGetDataSuccess(StatusBean status) {
                    // Status 1 gives a toast, a RefreshUserSubject notice and a reload from page
                    // 1. Otherwise the server message is preferred over the generic "delete
                    // failed" text.
                    if (status != null && status.getStatus() == 1)
                    {
                        Utils.showToast(getApplicationContext(), "删除成功");
                        RefreshUserSubject.getInstance().refreshData();
                        refresh();
                    }
                    else
                    {
                        if (status != null && !StringUtil.isEmpty(status.getMessage()))
                        {
                            DialogNewActivity.actionStart(WorkListSearchActivity.this,status.getMessage());
                        }
                        else
                        {
                            DialogNewActivity.actionStart(getApplicationContext(),"删除失败");
                        }
                    }
                }
            });
        }
    }

    private void clickDate() {

        // Fills an unset year or month from today. Calendar.MONTH counts from 0, so March comes
        // back as 2 and is stored as 3.
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        if (month == 0) {
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        }
        DatePickerAcitivity.actionStart(this, year, month);
    }

    @Override
    public void clickMarkMe(WorkInfoNew workInfoNew) {

    }

    @Override
    public void clickMarkAll(WorkInfoNew workInfoNew) {

    }

    @Override
    public void clickMarkAllClear(WorkInfoNew workInfoNew) {

    }

    @Override
    public void clickSubject(WorkInfoNew workInfoNew) {

    }

    @Override
    public void clickTag(WorkInfoNew workInfoNew) {

    }

    @Override
    public void clickShow(WorkInfoNew workInfoNew) {

    }

    /**
     * Checks permission against the item's ccid. When it is denied, message 100014 with the text
     * is sent to the inherited baseHandler.
     */
    @Override
    public void clickEdit(WorkInfoNew workinfo) {

        if (workinfo != null)
        {
            boolean isFilePermit = XwgUtils.isSpaceFilePermit(this,workinfo.getCcid() + "");
            if (isFilePermit)
            {
                PublishWorkNew3Activity.actionStart(this,"work",workinfo,group);
            }
            else
            {
                baseHandler.obtainMessage(100014,"您没有使用此功能的权限！").sendToTarget();
            }

        }

    }

    /**
     * Same permission check as clickEdit, then a confirmation dialog. workInfo is used inside the
     * anonymous listener, so it has to stay effectively final.
     */
    @Override
    public void clickDelete(WorkInfoNew workInfo) {
        if (workInfo != null) {
            boolean isFilePermit = XwgUtils.isSpaceFilePermit(this,workInfo.getCcid() + "");
            if (isFilePermit)
            {
                CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
                builder.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteWorks(workInfo.getWork_id());
                    }
                }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
            }
            else
            {
                baseHandler.obtainMessage(100014,"您没有使用此功能的权限！").sendToTarget();
            }

        }
    }

    /**
     * Puts this single work id into ids, so the move confirmed under code 112 covers only this
     * item. The group is passed on to the picker.
     */
    @Override
    public void clickMove(WorkInfoNew workInfo) {
        if (workInfo != null)
        {
            boolean isFilePermit = XwgUtils.isSpaceFilePermit(this,workInfo.getCcid() + "");
            if (isFilePermit)
            {
                if (workInfo != null && !StringUtil.isEmpty(workInfo.getWork_id()))
                {
                    ids = workInfo.getWork_id();
                    Intent intent = new Intent(this,WorkFolderListMoveActivity.class);
                    intent.putExtra("isResult",true);
                    intent.putExtra("group",group);
                    startActivityForResult(intent,112);
                }
            }
            else
            {
                baseHandler.obtainMessage(100014,"您没有使用此功能的权限！").sendToTarget();
            }

        }

    }

    /**
     * Uses the item's raw _id as rid and its title as the share title. A null workInfo throws
     * inside the try, and the exception is caught and printed.
     */
    @Override
    public void clickShare(WorkInfoNew workInfo) {

        try {
            ShareLoveDeleteBean shareLoveDeleteBean = new ShareLoveDeleteBean();
            shareLoveDeleteBean.type = QXTTYPE.WORK;
            shareLoveDeleteBean.wx_type = "col";
            shareLoveDeleteBean.rid = workInfo.get_id();
            ShareMessageBean shareMessageBean = new ShareMessageBean();
            shareMessageBean.url = XwgUtils.getShareUrl(shareLoveDeleteBean);
            shareMessageBean.title = workInfo.getTitle();
            shareLoveDeleteBean.shareMessageBean = shareMessageBean;
            ShareLoveDelete.activityStart(this,shareLoveDeleteBean);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void clickCopyUrl(WorkInfoNew workInfo) {

    }

    /**
     * Keeps a HashSet of strings next to its compare method; clear empties the set, or creates it
     * if it is null.
     */
    public class MyComparator implements Comparator<Object> {

        private HashSet<String> set;

        public MyComparator() {
            if (set == null) {
                set = new HashSet<String>();
            } else {
                set.clear();
            }
        }

        /**
         * Returns the set itself, so changes made by the caller show up here too.
         */
        public HashSet<String> getHashSet() {
            return set;
        }

        public void clear() {
            if (set != null) {
                set.clear();
            } else {
                set = new HashSet<String>();
            }
        }

        @Override
        public int compare(Object lhs, Object another) {
            try {
                if (lhs instanceof WorkInfoNew && another instanceof WorkInfoNew) {
                    WorkInfoNew lhsWin = (WorkInfoNew) lhs;
                    WorkInfoNew anotherWin = (WorkInfoNew) another;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }
    }
}
