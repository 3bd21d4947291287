/*
 * Shows the class photo albums as a list, first from the local database and then from the server a
 * page at a time. Network pages arrive as JSON strings that parseData turns into AblumBean
 * objects, merges into listAblumBean, sorts by oid from largest to smallest and hands to the
 * adapter. The activity also observes ClassPhotoManagerSubject, so album create, delete and update
 * events change the adapter directly. Ids of albums flagged as new are read from shared
 * preferences under "ALB_IDS", and an id is removed and saved again when its album is opened.
 */
package com.selvinia.cc.ui.photo;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.AblumListBean;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.AlbumListAdapater;
import com.selvinia.cc.ui.observer.ClassPhotoDataObserver;
import com.selvinia.cc.ui.observer.ClassPhotoManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AblumListActivity extends BaseActivity implements ClassPhotoDataObserver, AbsListView.OnScrollListener {
    ListView listview_class_photo;
    AlbumListAdapater adapter;
    /**
     * The page number of the last request; it starts at 0 because each request increments it
     * first, so the first request asks for page 1.
     */
    int currentPage = 0;
    /**
     * The album count the server reports in "total"; onScrollStateChanged compares the adapter
     * count with it to decide whether another page exists.
     */
    int total;
    int pagesize = 100;
    int lastVisibleIndex;
    /**
     * Set just before a scroll-triggered request and cleared by every network callback shown, so
     * idle scroll events cannot overlap requests.
     */
    boolean isGetting = false;
    List<AblumBean> listAblumBean = new ArrayList<AblumBean>();

    TextView nodata;
    /**
     * Ids of albums to flag as new, passed to the adapter; filled from the JSON list saved under
     * "ALB_IDS".
     */
    List<String> listIds = new ArrayList<String>();

    /**
     * Besides messages with what 100010, this handler runs the delayed runnables that push
     * database data to the adapter and check for the empty view.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100010) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void findViews() {
        listview_class_photo = (ListView) findViewById(R.id.listview_class_photo);
        nodata = (TextView) findViewById(R.id.nodata);
    }

    @Override
    public void setListener() {
        listview_class_photo.setOnScrollListener(this);
        // Registration pairs with the unregister call in onDestroy.
        ClassPhotoManagerSubject.getInstance().registerDataSubject(this);
        listview_class_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AblumBean album = (AblumBean) parent.getAdapter().getItem(position);
                if (album != null) {
                    startActivity(new Intent(AblumListActivity.this, ClassPhotoListActivity.class).putExtra("album_info", album));
                    // Drops the opened album from the new-album ids so the adapter no longer flags
                    // it.
                    clearNewAlbmn(album);
                }
            }
        });
    }

    /**
     * 获取班级相册列表
     */
    private void balbumGetListByccid() {
        // The page number is bumped before the request is sent, and the failure callbacks
        // decrement it so a retry asks for the same page again.
        currentPage++;
        QGHttpRequest.getInstance().balbumGetListByccid(this, XwgUtils.getUserUUID(this), "",
                currentPage, pagesize, new QGHttpHandler<AblumListBean>(this, currentPage == 1, true) {
                    @Override
                    public void onGetDataSuccess(AblumListBean bean) {

                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        // Clearing the flag lets the next idle scroll try again after a timeout.
                        isGetting = false;
                        currentPage--;
                        showNoDataView();
                        Utils.showToast(AblumListActivity.this, "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        isGetting = false;
                        currentPage--;
                        showNoDataView();
                        Utils.showToast(AblumListActivity.this, "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onGetDataSuccess(String result) {
                        // Calls the handler's own handling first, then clears the flag and parses
                        // the raw response string.
                        super.onGetDataSuccess(result);
                        isGetting = false;
                        parseData(result);
                    }
                });
    }

    protected void parseData(String result) {
        try {
            AblumListBean ablumBean = new AblumListBean();
            JSONObject jsonObject = new JSONObject(result);
            // Only status 1 is treated as a result; any other value goes to the empty-data path.
            ablumBean.status = jsonObject.getInt("status");
            if (ablumBean.status == 1) {
                ablumBean.total = jsonObject.getInt("total");
                total = ablumBean.total;
                JSONArray jsonArray = null;
                String listData = jsonObject.getString("list");
                // An empty "list" string leaves jsonArray null, so neither branch below runs and
                // the list and views stay as they were.
                if (!StringUtil.isEmpty(listData))
                    jsonArray = new JSONArray(listData);

                if (jsonArray != null && jsonArray.length() > 0) {
                    nodata.setVisibility(View.GONE);
                    List<AblumBean> list = new ArrayList<AblumBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AblumBean ablums = new AblumBean();
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Each key is read with a throwing getter, so one album that lacks a field
                        // abandons the whole page in the catch below, and nothing from that page
                        // is added.
                        ablums.setAlbum_id(object.getString("_id"));
                        ablums.setCcid(object.getString("ccid"));
                        ablums.setOid(object.getString("oid"));
                        ablums.setTitle(object.getString("title"));
                        ablums.setPrivates(object.getInt("private"));
                        ablums.setCreat_at(object.getLong("creat_at"));
                        ablums.setModify_at(object.getLong("modify_at"));
                        ablums.setRealname(object.getString("realname"));
                        ablums.setFaceimg(object.getString("faceimg"));
                        ablums.setOrgname(object.getString("orgname"));
                        ablums.setPhoto_num(object.getInt("photo_num"));
                        ablums.setTopname(object.getString("topname"));
                        ablums.setTopoid(object.getInt("topoid"));
                        ablums.setThumb(object.getString("thumb"));
                        ablums.setDesc(object.getString("desc"));
                        ablums.setMediatime_txt(object.getString("mediatime_txt"));
                        list.add(ablums);
                    }
                    ablumBean.list = list;
                    if (ablumBean.list != null && ablumBean.list.size() > 0) {
                        if (listAblumBean == null) {
                            listAblumBean = new ArrayList<AblumBean>();
                        }
                        // Page 1 replaces the current contents, which may be the database list,
                        // and later pages are appended.
                        if (currentPage == 1)
                            listAblumBean.clear();
                        listview_class_photo.setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.GONE);
                        listAblumBean.addAll(ablumBean.list);
                        // The whole merged list is sorted again, so albums from different pages
                        // end up in one oid order.
                        Collections.sort(listAblumBean, new MyComparator());
                        adapter.setDataList(listAblumBean);
                        adapter.notifyDataSetChanged();
                    } else {
                        showNoDataView();
                    }
                } else if (jsonArray != null) {
                    showNoDataView();
                }
            } else {
                showNoDataView();
            }
        } catch (JSONException e) {
            // A parse failure is only printed; the list, the views and isGetting are left as the
            // callback set them.
            e.printStackTrace();
        }
    }

    /**
     * Loads the database list on the 20 ms timer, then checks emptiness on a 50 ms timer on the
     * same handler, so the database list reaches the adapter before the check runs. The empty view
     * is shown only while currentPage is at most 1 and the adapter is still empty.
     */
    private void showNoDataView() {
        getAblumListFromDatabase();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // A failed first request has already brought currentPage back to 0, so this check
                // still passes in that case.
                if (currentPage <= 1 && adapter != null && adapter.getCount() == 0) {
                    listview_class_photo.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        }, 50);
    }


    /**
     * 相册排序
     *
     */
    public class MyComparator implements Comparator<AblumBean> {

        /**
         * Sorts by numeric oid, largest first: oids "3" and "10" give "10" before "3". An oid that
         * does not parse as an int sorts after the numeric ones.
         */
        @Override
        public int compare(AblumBean info, AblumBean info2) {
            int lhsOid;
            int rhsOid;
            try {
            lhsOid=Integer.parseInt(info.getOid());
            }catch (Exception e){ lhsOid = Integer.MIN_VALUE; }
            try {
            rhsOid=Integer.parseInt(info2.getOid());
            }catch (Exception e){ rhsOid = Integer.MIN_VALUE; }
            // Explicit comparisons avoid subtracting the values, which would overflow when one
            // side is Integer.MIN_VALUE; two unparsable oids compare equal and keep their order,
            // since Collections.sort is stable.
            if (lhsOid == rhsOid) {
                return 0;
            }
            else if (lhsOid < rhsOid) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the subject from calling the observer methods on this activity once it is
        // destroyed.
        ClassPhotoManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void addPhoto(List<PhotoBean> photo) {


    }

    @Override
    public void deletePhoto(PhotoBean photo) {

    }

    @Override
    public void updatePhoto(PhotoBean photo) {

    }

    @Override
    public void createAblum(AblumBean ablums) {
        // Views are switched to the list before the null checks, so they change even when nothing
        // is added.
        listview_class_photo.setVisibility(View.VISIBLE);
        nodata.setVisibility(View.GONE);
        if (ablums != null && adapter != null) {
            adapter.addAblum(ablums);
            Collections.sort(listAblumBean, new MyComparator());
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void deleteAblum(AblumBean ablums) {
        if (ablums != null && adapter != null) {
            adapter.deleteAblum(ablums);
            adapter.notifyDataSetChanged();
            // Removing the last album reloads the database list and may then show the empty view.
            if (adapter.getCount() == 0) {
                showNoDataView();
            }
        }
    }

    @Override
    public void updateAblum(AblumBean ablums) {
        if (ablums != null && adapter != null) {
            adapter.updateAblum(ablums);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // load the next page once scrolling stops and more albums remain
            if (adapter != null && adapter.getCount() < total && !isGetting) {
                // With total 250 and pages of 100, and one adapter row per album, idle scrolls
                // fetch page 2 at 100 rows and page 3 at 200, and stop at 250.
                isGetting = true;
                balbumGetListByccid();
            }
        }
    }

    private void getAblumListFromDatabase() {
        // The field is replaced at once, but the adapter only gets the list 20 ms later on the
        // handler.
        listAblumBean = DataBaseUtil.getAllAblumList();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null or empty database result leaves the adapter's current data untouched.
                if (listAblumBean != null && listAblumBean.size() > 0) {
                    Collections.sort(listAblumBean, new MyComparator());
                    adapter.setDataList(listAblumBean);
                    adapter.notifyDataSetChanged();
                }
            }
        }, 20);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_ablum_list, null);
    }

    @Override
    protected void initData() {
        // The "ALB" flag is cleared each time the screen's data is set up.
        SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("ALB", false);
        String idStr = SharePrefrenceUtil.instance(getApplicationContext()).getString("ALB_IDS");
        if (!StringUtil.isEmpty(idStr)) {
            Gson gson = new Gson();
            // The saved ids were written by clearNewAlbmn as a Gson JSON list of strings, and they
            // are read back here into the same type.
            listIds = gson.fromJson(idStr, new TypeToken<List<String>>() {
            }.getType());
        }
        // The adapter has to exist before the database load and network request below, because
        // both of their callbacks use it.
        adapter = new AlbumListAdapater(this, listIds);
        listview_class_photo.setAdapter(adapter);
        if (XwgUtils.isTeacher(getApplicationContext()))
            changeRightMarkButton("新建相册");
        changeLeftContent("班级相册");
        // Cached albums are queued for display first, and the network request then asks for page
        // 1, which replaces them when it succeeds.
        getAblumListFromDatabase();
        balbumGetListByccid();

    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        // Without the permission a message carrying the text is posted to baseHandler and the
        // create screen is not opened.
        if (!XwgUtils.initBiye(getApplicationContext())) {
            baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
            return;
        }
        startActivity(new Intent(this, CreateOrEditAlbumActivity.class));
    }

    private void clearNewAlbmn(AblumBean album) {
        List<String> listOldId = new ArrayList<String>();
        // The list is rebuilt only when the album's id is present; the rebuild also drops empty
        // ids, so ["a", "", "b"] becomes ["b"] when album "a" is opened.
        if (listIds != null && listIds.size() > 0 && listIds.contains(album.getAlbum_id())) {
            for (String id : listIds) {
                if (!StringUtil.isEmpty(id) && !id.equals(album.getAlbum_id()))
                    listOldId.add(id);
            }
            listIds = listOldId;
            adapter.setDataList(listAblumBean, listIds);
            // Saving the reduced list keeps the album from being flagged as new the next time
            // initData reads "ALB_IDS".
            SharePrefrenceUtil.instance(getApplicationContext()).saveString("ALB_IDS", new Gson().toJson(listIds));
            adapter.notifyDataSetChanged();
        }
    }
}
