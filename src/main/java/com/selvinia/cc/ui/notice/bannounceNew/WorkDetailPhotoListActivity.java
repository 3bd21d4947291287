/*
 * Full-screen grid of a work's photos. actionStart puts the list into the intent as a Serializable
 * extra. initData reads it back and hands it to a WorkDetailPhotoListNew2Adapter on the GridView
 * that findViews located, so findViews has to have run before initData. Tapping a cell opens the
 * image viewer through the adapter's own click handler. A handler on the activity shows a
 * one-button dialog or a toast for the messages it receives.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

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
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;

import java.util.ArrayList;

public class WorkDetailPhotoListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Of these modes only MODE_INIT is ever assigned, at the end of initData.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    private int mode;
    private GridView sgvPhotoList;
    public WorkDetailPhotoListNew2Adapter adapter;
    private int pageIndex = 1;
    private int pageCount = 20;
    private int dataCount;
    private ArrayList<MediaData2Bean> datas = new ArrayList<>();

    public static void actionStart(Context context, ArrayList<MediaData2Bean> photo) {
        // The list travels as a Serializable extra, so every element must be serializable when the
        // intent is sent.
        context.startActivity(new Intent(context, WorkDetailPhotoListActivity.class).putExtra("medias", photo));
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_work_detail_photo_list, null);
    }

    @Override
    protected void findViews() {
        sgvPhotoList = (GridView) findViewById(R.id.sgvPhotoList);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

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
            // A ClassCastException here is caught and printed, which leaves the grid without an
            // adapter.
            datas = (ArrayList<MediaData2Bean>) getIntent().getSerializableExtra("medias");
            changeLeftContent(getString(R.string.str_back));
            if (adapter == null) {
                // The adapter is created with photoNum 0 and no long-click listener. The null
                // check keeps a repeated initData call from replacing an adapter already on the
                // grid.
                adapter = new WorkDetailPhotoListNew2Adapter(this, datas, 0, null);
                sgvPhotoList.setAdapter(adapter);
            }
            // Setting the list again and notifying redraws the grid. Nothing happens for an empty
            // list.
            if (datas != null && datas.size() > 0) {
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }
            mode = MODE_INIT;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 是否还需要加载更多
     *
     * @return
     */
    protected boolean hasMore() {
        if (datas.size() < dataCount) {
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }



    /**
     * Messages are dispatched by what: 10001 shows a one-button dialog, and 10002 shows a toast
     * with the text in obj.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001: {
                    try {
                        String on = (String) msg.obj;
                        // The title and content come from fixed string resources, and the confirm
                        // listener adds no action of its own.
                        String ct = getString(R.string.str_space_602);
                        new CommonDialogNew2.Builder(WorkDetailPhotoListActivity.this)
                                .setTitle(getString(R.string.str_space_81))
                                .setContent(ct)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).create().show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                break;
                case 10002:
                    // obj must be a String. Unlike the dialog branch, a cast failure here is not
                    // caught.
                    String msgText = (String) msg.obj;
                    Utils.showToast(WorkDetailPhotoListActivity.this, msgText);
                    break;
            }
        }

    };




    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
