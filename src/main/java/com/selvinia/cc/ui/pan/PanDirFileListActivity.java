/*
 * Lets the user pick a destination folder in the pan (cloud drive) for one of three operations:
 * collect, copy or move, chosen by the "type" extra. Each screen lists only the directory entries
 * under the current folder, fetched from the server. Tapping a row replaces this screen with a new
 * instance showing that sub-folder, and every instance carries the same "pan_parent" item and
 * type. Pressing OK sends the request for the current type, using parent_bean's pan_id as the
 * source and the current folder's pan_id as the destination.
 */
package com.selvinia.cc.ui.pan;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PanListResultBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.PanDirFileListAdapter;
import com.selvinia.cc.ui.observer.PanManagerSubject;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PanDirFileListActivity extends BaseActivity implements View.OnClickListener{
    PanDirFileListAdapter adapter;
    ListView listview_class_photo;
    TextView nodata;
    /**
     * An empty list given to the adapter at creation; the real rows arrive later through
     * setDataList.
     */
    List<String> listIds = new ArrayList<>();
    /**
     * The folder being shown, from the "pan" extra; it is null on the top-level screen and is the
     * destination passed to collect, copy and move.
     */
    PanBeanNew bean;
    private Button btn_ok;
    /**
     * The item being acted on, from the "pan_parent" extra; it is forwarded unchanged on every
     * navigation, so all screens of one pick share it.
     */
    PanBeanNew parent_bean;

    /**
     * 1.收藏  2.复制 3.移动
     */
    int type;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_pan_dir_file_list, null);
    }

    @Override
    protected void findViews() {
        listview_class_photo = (ListView) findViewById(R.id.listview_class_photo);
        nodata = (TextView) findViewById(R.id.nodata);
        btn_ok = (Button) findViewById(R.id.btn_ok);
    }

    @Override
    protected void setListener() {
        btn_ok.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        listview_class_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listPanBean, which is the same list handed to the adapter,
                // so rows and entries line up.
                if(listPanBean!=null&&listPanBean.size()>0){
                    PanBeanNew pbn = listPanBean.get(position);
                    // Opens the tapped folder in a fresh instance and forwards pan_parent and
                    // type; calling finish afterwards leaves only one picker screen on the back
                    // stack.
                    PanDirFileListActivity.this.startActivity(new Intent(PanDirFileListActivity.this,PanDirFileListActivity.class).putExtra("pan",pbn).putExtra("pan_parent",parent_bean).putExtra("type",type));
                    finish();
                }

            }
        });
    }

    /**
     * Holds only the "dir" entries from the latest response, with pan_id already filled in.
     */
    List<PanBeanNew> listPanBean = new ArrayList<>();

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type",0);
        parent_bean = (PanBeanNew)getIntent().getSerializableExtra("pan_parent");
        DebugUtils.error("===parent==="+new Gson().toJson(parent_bean));
        bean = (PanBeanNew)getIntent().getSerializableExtra("pan");
        adapter = new PanDirFileListAdapter(PanDirFileListActivity.this,listIds);
        listview_class_photo.setAdapter(adapter);
        // The title comes from the current folder first, then the parent item, then the generic
        // pan label.
        if(bean!=null&&!StringUtil.isEmpty(bean.getTitle())){
            changeCenterContent(bean.getTitle());
        }else if(parent_bean!=null&&!StringUtil.isEmpty(parent_bean.getTitle())){
            changeCenterContent(parent_bean.getTitle());
        }else {
            changeCenterContent(getString(R.string.str_pan));
        }

        // Any type other than 1–3 leaves the button text as the layout sets it.
        switch (type){
            case 1:
                btn_ok.setText(getString(R.string.str_pan_collect));
                break;
            case 2:
                btn_ok.setText(getString(R.string.str_pan_copy));
                break;
            case 3:
                btn_ok.setText(getString(R.string.str_pan_move));
                break;
        }

        bpanfileGetList();
    }

    private void bpanfileGetList(){
        String schoolId=SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        // On the top-level screen, type 1 lists the "personal" subject, and types 2 and 3 list the
        // parent item's subject. In every case the pan_id is empty. Any other type sends no
        // request.
        if(bean==null){
            /**
             * 收藏的顶级目录时，默认是 personal
             */
            switch (type){
                case 1:
                    bpanfileGetList(schoolId,true,"personal","");
                    break;
                case 2:
                    bpanfileGetList(schoolId,true,parent_bean.getSubject(),"");
                    break;
                case 3:
                    bpanfileGetList(schoolId,true,parent_bean.getSubject(),"");
                    break;
            }
        }else {
             // Inside a folder, its own subject and pan_id select the listing.
             bpanfileGetList(schoolId,true,bean.getSubject(),bean.getPan_id());
        }
    }


    private void bpanfileGetList(String schoo_id,boolean loading,String ispan_name,String pan_id){
        // The loading flag is passed through to the handler. The remaining arguments are fixed for
        // every call.
        QGHttpRequest.getInstance().bpanfileGetTreeList(PanDirFileListActivity.this, XwgUtils.getUserUUID(PanDirFileListActivity.this), schoo_id, pan_id, ispan_name, "", 1, 100,"", "", "", "", "", "", new QGHttpHandler<PanListResultBean>(PanDirFileListActivity.this, loading, false) {
            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(PanDirFileListActivity.this, "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(PanDirFileListActivity.this, "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onGetDataSuccess(PanListResultBean bean) {
                // Clearing first makes each response replace the previous rows rather than add to
                // them.
                listPanBean.clear();
                if(bean==null||bean.list==null||bean.list.size()<=0){
                }else {
                    for(PanBeanNew pbn:bean.list){
                        // Entries whose filetype is null, empty or anything but "dir" are skipped,
                        // so files never appear as destinations.
                        if(StringUtil.isEmpty(pbn.getFiletype())||!pbn.getFiletype().equals("dir")){
                            continue;
                        }
                        // The tree response carries the id in _id, but navigation and the three
                        // operations read getPan_id, so the id is copied across here.
                        pbn.setPan_id(pbn._id);
                        listPanBean.add(pbn);
                    }
                    // When a response holds no directories, the adapter is not given new data or
                    // refreshed.
                    if(listPanBean!=null&&listPanBean.size()>0){
                        adapter.setDataList(listPanBean);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onGetDataSuccess(String baseBean) {
                super.onGetDataSuccess(baseBean);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // OK always uses the folder currently shown (bean) as the destination. On the top-level
        // screen bean is null, so each operation reports "please select a folder".
        if(v.getId()==R.id.btn_ok){
            switch (type){
                case 1:
                    collect(bean);
                    break;
                case 2:
                    copy(bean);
                    break;
                case 3:
                    move(bean);
                    break;
            }
        }else if(v.getId()==R.id.btn_cancel){
            finish();
        }
    }


    /**
     * 收藏
     * @param pbn
     */
    private void collect(PanBeanNew pbn){
        // Only collect checks the parent item's pan_id. It does this before the null-destination
        // check and reports the problem with a toast rather than through baseHandler.
        if(StringUtil.isEmpty(parent_bean.getPan_id())){
            Utils.showToast(getApplicationContext(),"请选择文件夹");
            return;
        }
        String schoo_id=SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        if(pbn==null){
            // Message 100014 carries its text to baseHandler; copy and move reuse the same code
            // for the same prompt.
            baseHandler.obtainMessage(100014,"请选择文件夹").sendToTarget();
            return;
        }
        // The arguments are the school id read from preferences, the source item's pan_id, then
        // the destination folder's pan_id.
        QGHttpRequest.getInstance().bpanfileCollectionCopy(this, schoo_id, parent_bean.getPan_id(), pbn.getPan_id(), new QGHttpHandler<StatusBean>(this) {
            @Override
            public void onGetDataSuccess(StatusBean baseBean) {
                // A status of 1 means success and closes the picker. Otherwise the server's
                // message is shown, or a fixed "collect failed" text if that message is empty.
                if(baseBean.status ==1){
                    Utils.showToast(getApplicationContext(),"收藏成功");
                    finish();
                }else {
                    if(!StringUtil.isEmpty(baseBean.message)){
                        baseHandler.obtainMessage(100014,baseBean.message).sendToTarget();
                    }else {
                        baseHandler.obtainMessage(100014,"收藏失败").sendToTarget();
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(PanDirFileListActivity.this, "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(PanDirFileListActivity.this, "网络连接超时，请重试");
            }
        });
    }

    /**
     * 复制
     * @param pbn
     */
    private void copy(PanBeanNew pbn){
        String schoo_id=SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        if(pbn==null){
            baseHandler.obtainMessage(100014,"请选择文件夹").sendToTarget();
            return;
        }
        // Takes the same source and destination order as collect. On failure it falls back to a
        // "copy failed" text.
        QGHttpRequest.getInstance().bpanfileDeepCopy(this, schoo_id, parent_bean.getPan_id(), pbn.getPan_id(), new QGHttpHandler<StatusBean>(this) {
            @Override
            public void onGetDataSuccess(StatusBean baseBean) {
                if(baseBean.status ==1){
                    Utils.showToast(getApplicationContext(),"复制成功");
                    finish();
                }else {
                    if(!StringUtil.isEmpty(baseBean.message)){
                        baseHandler.obtainMessage(100014,baseBean.message).sendToTarget();
                    }else {
                        baseHandler.obtainMessage(100014,"复制失败").sendToTarget();
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(PanDirFileListActivity.this, "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(PanDirFileListActivity.this, "网络连接超时，请重试");
            }
        });
    }

    /**
     * 移动文件
     * @param pbn
     */
    private void move(PanBeanNew pbn){
        String schoo_id=SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        if(pbn==null){
            baseHandler.obtainMessage(100014,"请选择文件夹").sendToTarget();
            return;
        }
        // Sends the same source and destination pair as copy, but through the move request.
        QGHttpRequest.getInstance().bpanfileMove(this, schoo_id, parent_bean.getPan_id(), pbn.getPan_id(), new QGHttpHandler<StatusBean>(this) {
            @Override
            public void onGetDataSuccess(StatusBean baseBean) {
                if(baseBean.status ==1){
                    Utils.showToast(getApplicationContext(),"移动成功");

                    // Only a successful move notifies PanManagerSubject observers before closing.
                    // Collect and copy finish without this notification.
                    PanManagerSubject.getInstance().notifyPan();
                    finish();
                }else {
                    if(!StringUtil.isEmpty(baseBean.message)){
                        baseHandler.obtainMessage(100014,baseBean.message).sendToTarget();

                    }else {
                        // The fallback for an empty server message says the item was not created
                        // by this user, rather than a generic failure text.
                        baseHandler.obtainMessage(100014,"非本人创建，操作失败").sendToTarget();
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(PanDirFileListActivity.this, "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(PanDirFileListActivity.this, "网络连接超时，请重试");
            }
        });
    }

    /**
     * 将每项的 _id 写入 pan_id
     * @param list
     */
    public static List<PanBeanNew> saveOrUpdatePan(final List<PanBeanNew> list){
        // A null or empty list is returned as given. Otherwise each entry is updated in place and
        // the same list object is returned.
        if(list!=null&&list.size()>0){
            for(int i=0;i<list.size();i++){
                PanBeanNew pbn = list.get(i);
                // Null entries and entries with an empty _id keep their current pan_id.
                if(pbn==null|| StringUtil.isEmpty(pbn._id)){
                    continue;
                }
                pbn.setPan_id(pbn._id);
                // The same object is written back to the same index, so the list's contents are
                // unchanged apart from the pan_id updates.
                list.set(i,pbn);
            }
        }
        return list;
    }
}
