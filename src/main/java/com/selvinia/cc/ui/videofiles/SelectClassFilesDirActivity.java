/*
 * Lets the user pick a video folder to move one video into, then sends the move request. initData
 * reads the video, oid and folder from the launching intent. If an oid is known, it shows the
 * folders cached in the local database for that oid and then asks the server for the folder list.
 * The server list is filtered to the same oid, sorted by descending numeric oid, and replaces the
 * cached rows in the single-select adapter. Choosing a row asks for confirmation and calls move,
 * which reports through toasts or baseHandler messages and notifies VideoFilesManagerSubject on
 * success.
 */
package com.selvinia.cc.ui.videofiles;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.VideoFilesListBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.VideoFilesManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectClassFilesDirActivity extends BaseActivity  implements View.OnClickListener, AbsListView.OnScrollListener,SelectVideoFilesGroupListener {
    ListView listview_class_photo;
    TextView nodata;
    SelectVideoFilesDirListAdapter adapter;
    List<String> listIds = new ArrayList<String>();
    List<VideoDirBean> listPanBean = new ArrayList<>();
    /**
     * Total folder count reported by the server, set in parseData and compared with the adapter
     * count when scrolling stops.
     */
    int total;
    /**
     * Page number of the last request; bVideoFilelistByccid increments it before sending and
     * decrements it on failure, so a retry asks for the same page.
     */
    int currentPage = 0;
    int pagesize = 100;
    private Button btn_ok;
    private VideoDirBean filesBean;
    private String oid;
    int lastVisibleIndex;
    boolean isGetting = false;
    /**
     * Handler message 100010 only refreshes the list; getAblumListFromDatabase also uses this
     * handler to post its delayed update.
     */
    WeakRefHandler handler = new WeakRefHandler(this){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100010){
                adapter.notifyDataSetChanged();
            }
        }
    };
    private VideoBean videoBean;
    private String tag;
    VideoDirBean bean;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_select_class_files_dir,null);
    }

    @Override
    protected void findViews() {
        listview_class_photo = (ListView) findViewById(R.id.listview_class_photo);
        nodata = (TextView) findViewById(R.id.nodata);
        btn_ok = (Button) findViewById(R.id.btn_ok);
    }

    @Override
    protected void setListener() {
        listview_class_photo.setOnScrollListener(this);
        btn_ok.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Both filesBean and bean read the same "video_file_info" extra; bean is the folder the OK
        // button moves to.
        filesBean = (VideoDirBean) getIntent().getSerializableExtra("video_file_info");
        videoBean = (VideoBean) getIntent().getSerializableExtra("video");
        oid = getIntent().getStringExtra("oid");
        if(videoBean!=null){
            // An explicit "oid" extra wins; otherwise the video's own oid is used, which is the
            // case for the actionStart overload that passes a video.
            if(StringUtil.isEmpty(oid)){
                oid = videoBean.getOid();
            }
        }
        tag = getIntent().getStringExtra("from");
        bean = (VideoDirBean) getIntent().getSerializableExtra("video_file_info");
        adapter = new SelectVideoFilesDirListAdapter(this,listIds,this);
        adapter.setIsSingel(true);
        listview_class_photo.setAdapter(adapter);
        changeLeftContent(getString(R.string.str_video_file_title_select));
        btn_ok.setText(getString(R.string.str_pan_move));
        // Without an oid, neither the cached nor the server list is loaded and the list stays
        // empty.
        if(!StringUtil.isEmpty(oid)){
            // The cached rows are shown first, so something appears before the network answer;
            // parseData later replaces them only if the server returns matching folders.
            getAblumListFromDatabase(oid);
            bVideoFilelistByccid();
        }
    }

    @Override
    public void onClick(View v) {
       if(v.getId()==R.id.btn_ok){
            // Moves to the folder from the intent, not the adapter row; when it is null, move
            // shows a prompt and returns.
            move(bean);
        }else if(v.getId()==R.id.btn_cancel){
           finish();
       }
    }

    /**
     * Returns the folder to the caller as "video_file_info" with RESULT_OK and closes; a null
     * folder does nothing.
     */
    private void selectVideoFilesData(VideoDirBean bean) {
        if(bean!=null){
            Intent intent = new Intent();
            intent.putExtra("video_file_info",bean);
            setResult(RESULT_OK,intent);
            finish();
        }
    }


    /**
     * Shows a cancel/OK popup anchored at right_mark with a confirm-move prompt; only the
     * no-argument okClick starts the move, the other callbacks do nothing.
     */
    public void moveDialog(final VideoDirBean item) {
        PopupWindowUtil.getInstance().initCancelOkView(this, right_mark, new OKListenter() {
            @Override
            public void okClick(String key) {

            }

            @Override
            public void okClick() {
               move(item);
            }


            @Override
            public void cancelClick() {

            }
        }, "", "确定移动吗?");
    }

    private void move(final VideoDirBean item){
        SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        // Message 100014 carries the text for baseHandler to show, here a request to choose a
        // folder.
        if(item==null){
            baseHandler.obtainMessage(100014,"请选择文件夹").sendToTarget();
            return;
        }
        // Without a video there is nothing to move, so the method returns without feedback.
        if(videoBean==null){
            return;
        }
        // Sends the user UUID, the video's oid and id, and the target folder id.
        QGHttpRequest.getInstance().bvideoMoveNew(this, XwgUtils.getUserUUID(getApplicationContext()),
                videoBean.getOid(), videoBean.getVideo_id(),item.getVideodir_id(), new QGHttpHandler<StatusBean>(this) {
                    @Override
                    public void onGetDataSuccess(StatusBean bean) {
                        // Status 1 means success: the subject is told the video moved so its
                        // observers can update, and the screen closes.
                        if (bean.status == 1) {
                            Utils.showToast(SelectClassFilesDirActivity.this.getApplicationContext(), "移动成功");
                            VideoFilesManagerSubject.getInstance().moveVide(videoBean);
                            SelectClassFilesDirActivity.this.finish();
                        } else {
                            // On failure the server's message is shown, or a default text when the
                            // message is empty.
                            if(!StringUtil.isEmpty(bean.message)){
                                baseHandler.obtainMessage(100014,bean.message).sendToTarget();
                            }else{
                                baseHandler.obtainMessage(100014,"非本人创建，操作失败").sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(SelectClassFilesDirActivity.this, "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(SelectClassFilesDirActivity.this, "网络连接超时，请重试");
                    }
                });
    }

    private void getAblumListFromDatabase(final String oid) {
            // Reads the cached folders synchronously on the calling thread; only the sort and
            // display are posted, 20 ms later.
            listPanBean = DataBaseUtil.getVideoFilesListByOid(oid);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A null or empty cache leaves the adapter untouched.
                    if (listPanBean != null && listPanBean.size() > 0) {
                        Collections.sort(listPanBean, new MyComparator());
                        adapter.setDataList(listPanBean);
                        adapter.notifyDataSetChanged();
                    }
                }
            }, 20);
    }

    /**
     * Orders folders by oid parsed as an integer, largest first: oids "3" and "7" compare to 1, so
     * "7" sorts before "3".
     */
    public class MyComparator implements Comparator<VideoDirBean> {
        @Override
        public int compare(VideoDirBean lhs, VideoDirBean rhs) {
            try {
                int lhsId = Integer.parseInt(lhs.getOid());
                int rhsId = Integer.parseInt(rhs.getOid());
                if (lhsId==rhsId) {
                    return 0;
                } else if (lhsId < rhsId) {
                    return 1;
                } else if (lhsId>rhsId) {
                    return -1;
                }
            } catch (Exception ex) {
            }
            return 0;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Reacts only once scrolling has stopped and the adapter holds fewer rows than the server
        // total.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (adapter != null && adapter.getCount() < total) {
                if (!isGetting) {
                    isGetting = true;
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public static void actionStart(Context context){
        Intent intent = new Intent(context,SelectClassFilesDirActivity.class);
        context.startActivity(intent);
    }

    /**
     * Marks the launch with "from" = "video_move" and passes no oid, so initData takes the oid
     * from the video.
     */
    public static void actionStart(Context context,VideoBean videoBean){
        Intent intent = new Intent(context,SelectClassFilesDirActivity.class);
        intent.putExtra("video",videoBean);
        intent.putExtra("from","video_move");
        context.startActivity(intent);
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
    }

    /**
     * Called by the adapter when a row is chosen; a null folder is ignored, otherwise the
     * confirmation popup opens.
     */
    @Override
    public void selectVideoFiles(VideoDirBean bean) {
        if(bean!=null){
            moveDialog(bean);
        }
    }

    @Override
    public void selectGroup(Mygroup mygroup) {

    }

    @Override
    public void cancelSelectGroup(Mygroup mygroup) {

    }
    private void bVideoFilelistByccid() {
        currentPage++;
        boolean showProgressDialog = false;
        // The progress dialog is shown only for the first page.
        if (currentPage == 1) {
            showProgressDialog = true;
        }
        QGHttpRequest.getInstance().bvideodirGetList(this, XwgUtils.getUserUUID(this),"",
                currentPage, pagesize, new QGHttpHandler<VideoFilesListBean>(this, showProgressDialog, true) {
                    @Override
                    public void onNetWorkTimeOut() {
                        isGetting = false;
                        currentPage--;
                        Utils.showToast(SelectClassFilesDirActivity.this, "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        isGetting=false;
                        currentPage--;
                        Utils.showToast(SelectClassFilesDirActivity.this, "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onGetDataSuccess(VideoFilesListBean bean) {

                    }

                    // The raw-string callback does the work; the typed callback above is left
                    // empty.
                    @Override
                    public void onGetDataSuccess(String result) {
                        super.onGetDataSuccess(result);
                        // The busy flag is cleared before parsing, so it is reset even if parsing
                        // throws.
                        isGetting = false;
                        parseData(result);
                    }
                });
    }

    protected void parseData(String result) {
        try {
            VideoFilesListBean bean = new VideoFilesListBean();
            JSONObject json = new JSONObject(result);
            // Every field is read with getInt, getString or getLong, which throw JSONException
            // when a key is missing; one missing field skips the whole list and leaves the
            // previous rows shown.
            bean.status = json.getInt("status");
            if (bean.status == 1) {
                nodata.setVisibility(View.GONE);
                bean.total = json.getInt("total");
                // The total is the server's count for all folders, before the oid filter below.
                total = bean.total;
                String list = json.getString("list");
                if(!StringUtil.isEmpty(list)){
                    JSONArray jsonData = new JSONArray(list);
                    if (jsonData.length() > 0) {
                        List<VideoDirBean> listData = new ArrayList<>();
                        for (int i = 0; i < jsonData.length(); i++) {
                            VideoDirBean videoFilesBean = new VideoDirBean();
                            JSONObject jo_object = jsonData.getJSONObject(i);
                            videoFilesBean.setVideodir_id(jo_object.getString("_id"));
                            videoFilesBean.setCcid(jo_object.getString("ccid"));
                            videoFilesBean.setOid(jo_object.getString("oid"));
                            videoFilesBean.setTitle(jo_object.getString("title"));
                            videoFilesBean.setPrivates(jo_object.getInt("private"));
                            videoFilesBean.setCreat_at(jo_object.getLong("creat_at"));
                            videoFilesBean.setModify_at(jo_object.getLong("modify_at"));
                            videoFilesBean.setRealname(jo_object.getString("realname"));
                            videoFilesBean.setFaceimg(jo_object.getString("faceimg"));
                            videoFilesBean.setOrgname(jo_object.getString("orgname"));
                            videoFilesBean.setPhoto_num(jo_object.getInt("photo_num"));
                            videoFilesBean.setTopname(jo_object.getString("topname"));
                            videoFilesBean.setTopoid(jo_object.getInt("topoid"));
                            videoFilesBean.setThumb(jo_object.getString("thumb"));
                            videoFilesBean.setDesc(jo_object.getString("desc"));
                            videoFilesBean.setMediatime_txt(jo_object.getString("mediatime_txt"));
                            videoFilesBean.setCover(jo_object.getString("cover"));
                            // Keeps only folders whose oid equals this screen's oid; an empty oid
                            // keeps none.
                            if(!StringUtil.isEmpty(oid)&&oid.equals(videoFilesBean.getOid())){
                                listData.add(videoFilesBean);
                            }
                        }
                        // When no folder matches, the cached rows from the database stay on
                        // screen.
                        if(listData.size()>0){
                            listview_class_photo.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            Collections.sort(listData, new MyComparator());
                            adapter.setDataList(listData);
                            adapter.notifyDataSetChanged();

                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
