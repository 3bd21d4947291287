/*
 * Shows a grid of photos handed in by the caller. actionStart puts the list into the Intent under
 * the key "medias", and initData reads the same key back. initData then wraps the list in a
 * WorkDetailPhotoListNew2Adapter and attaches it to the GridView that findViews looked up, so
 * findViews has to run before initData. A weak-reference handler turns message 10001 into a
 * one-button dialog and message 10002 into a toast of the String carried in msg.obj.
 */
package com.selvinia.cc.ui.workfolder;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;

import java.util.ArrayList;

public class WorkDetailPhotoListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    private GridView sgvPhotoList;
    public WorkDetailPhotoListNew2Adapter adapter;
    private int mode;
    private int pageIndex = 1, pageCount = 20;
    private int dataCount;
    private ArrayList<MediaData2Bean> datas = new ArrayList<>();

    /**
     * The extra key "medias" must match the key read in initData, or the screen opens with a null
     * list.
     */
    public static void actionStart(Context context,ArrayList<MediaData2Bean> medias) {
        context.startActivity(new Intent(context, WorkDetailPhotoListActivity.class)
                .putExtra("medias", medias));
    }

    /**
     * Case 10001 shows only fixed resource strings, with a confirm button that does nothing. Case
     * 10002 casts msg.obj to String, so any other payload type throws a ClassCastException here.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    try {
                        String msgString = (String) msg.obj;
                        String str = getString(R.string.str_space_602);
                        new CommonDialogNew2.Builder(WorkDetailPhotoListActivity.this).setTitle(getString(R.string.str_space_81)).setContent(str).setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    String msgString = (String) msg.obj;
                    Utils.showToast(WorkDetailPhotoListActivity.this, msgString);
                    break;
                default:
                    break;
            }
        }

    };
    @Override
    protected View getCenterView() {
        View mView = LayoutInflater.from(this).inflate(R.layout.activity_work_detail_photo_list, null);
        return mView;
    }

    @Override
    protected void findViews() {
        sgvPhotoList = findViewById(R.id.sgvPhotoList);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setListener() {

        sgvPhotoList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void initData() {
        try {
            // The cast is unchecked, and a missing extra yields null, which still reaches the
            // adapter constructor below.
            datas = (ArrayList<MediaData2Bean>) getIntent().getSerializableExtra("medias");



            // The null check keeps one adapter per activity, so running initData again only hands
            // the adapter the new list instead of rebinding the GridView.
            if (adapter == null) {
                adapter = new WorkDetailPhotoListNew2Adapter(this, datas, 0, null);
                sgvPhotoList.setAdapter(adapter);
            }

            // A null or empty list skips the refresh, so the grid stays as the constructor left
            // it.
            if (datas != null && datas.size() > 0) {
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }

            mode = MODE_INIT;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Reports more items while fewer are held than dataCount, e.g. 20 held against a count of 45
     * gives true; it reads datas directly, so it needs a non-null list.
     */
    protected boolean hasMore() {
        return datas.size() < dataCount;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
