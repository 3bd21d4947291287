/*
 * Grid screen that lists every video passed to it in the "medias" intent extra. actionStart packs
 * the full list; initData unpacks it, creates WorkDetailVideoListNew2Adapter once and pushes the
 * data to it. findViews must have bound the GridView before initData runs, because initData sets
 * the adapter on it. The handler turns message code 10001 into a one-button dialog and code 10002
 * into a toast of the message's text.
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

/**
 * 取公告发布的所有视频
 */
public class WorkDetailVideoListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Paging values; pageIndex starts at 1 and pageCount is 20.
     */
    private int pageIndex = 1;
    private int pageCount = 20;
    public WorkDetailVideoListNew2Adapter adapter;

    /**
     * 解析后数据的总数量
     */
    private int dataCount;

    private ArrayList<MediaData2Bean> datas = new ArrayList<>();
    /**
     * Set to MODE_INIT once initData finishes loading.
     */
    private int mode;

    private GridView sgvPhotoList;

    /**
     * Sends the list as a Serializable extra, so every MediaData2Bean in it must be serializable
     * for the intent to be delivered.
     */
    public static void actionStart(Context context, ArrayList<MediaData2Bean> medias_all) {
        context.startActivity(new Intent(context, WorkDetailVideoListActivity.class).putExtra("medias",medias_all));
    }

    @Override
    protected View getCenterView() {
        // Inflated without a parent; BaseActivity places the returned view as the screen body.
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_work_detail_photo_list, null);
        return rootView;
    }

    @Override
    protected void findViews() {
        sgvPhotoList = (GridView) findViewById(R.id.sgvPhotoList);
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

        // The scroll callbacks are empty, so scrolling loads no further pages.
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
            // An unchecked cast; if the extra is absent, datas becomes null. Any exception in this
            // block is printed and swallowed, leaving the screen empty.
            datas = (ArrayList<MediaData2Bean>) getIntent().getSerializableExtra("medias");
            changeLeftContent(getString(R.string.str_back));
            if (adapter == null) {
                // Passes photoNum 0 and no long-click listener. Selection callbacks that check for
                // null are therefore skipped.
                adapter = new WorkDetailVideoListNew2Adapter(this,datas, 0, null);
                sgvPhotoList.setAdapter(adapter);
            }
            // The adapter is refreshed only when the list has items.
            if (datas != null && datas.size() > 0) {
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }
            mode = MODE_INIT;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * True only while fewer items are held than dataCount; with dataCount at its default of 0,
     * this is always false.
     */
    protected boolean hasMore() {
        return datas.size()< dataCount;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // Messages are dispatched by their what code; unknown codes are ignored.
            switch (msg.what) {
                case 10001:
                    try {
                        String obj = (String) msg.obj;
                        String dialogContent = getString(R.string.str_space_602);
                        // setIsCouple(false) builds the dialog with a single confirm button, whose
                        // listener does nothing.
                        new CommonDialogNew2.Builder(WorkDetailVideoListActivity.this)
                                .setTitle(getString(R.string.str_space_81))
                                .setContent(dialogContent)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .create().show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
                case 10002:
                    // Code 10002 expects msg.obj to be the String to show.
                    Utils.showToast(WorkDetailVideoListActivity.this, (String) msg.obj);
                    break;
                default:
                    break;
            }

        }

    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
