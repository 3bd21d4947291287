/*
 * Lists the files recorded as downloaded in the local database. The list is read on a background
 * thread and handed to mHandler, which swaps between the list and a tip label. It is reloaded at
 * start, when the tip is tapped, after a delete confirmed from a long press, and when the
 * PanManagerSubject observer callback deleteDownloadPan fires. Tapping an entry with a media value
 * opens PanFileDetailActivity with a converted PanBeanNew and a "from" extra of "download".
 */
package com.selvinia.cc.ui.pan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.bean.sql.PanDownloadBeanNew;
import com.selvinia.cc.bean.sql.PanUploadBean;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.PanFileDownloadAdapter;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.PanDataObserver;
import com.selvinia.cc.ui.observer.PanManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

// 下载管理
public class PanDownloadFragment extends BaseFragment implements PanDataObserver {
    private TextView tvTip;
    private ListView mListView;
    /**
     * Rows from the last successful load, replaced as a whole each time. The click handlers index
     * into this list by list position.
     */
    private List<PanDownloadBeanNew> mDatas;
    private PanFileDownloadAdapter mAdapter;
    /**
     * Position of the most recently tapped row.
     */
    private int mPosition;

    /**
     * WHAT_GET_DATA carries the loaded list in msg.obj, and WHAT_NO_DATA signals a null or empty
     * result.
     */
    private final int WHAT_GET_DATA = 0;
    private final int WHAT_NO_DATA = 1;
    private final int WHAT_GET_NO = 2;
    private final int WHAT_GET_FAIL = 3;
    private int currentPage = 1;

    @Override
    public void findViews() {
        tvTip = (TextView) view.findViewById(R.id.tip);
        mListView = (ListView) view.findViewById(R.id.filelist);
        mAdapter = new PanFileDownloadAdapter(getContext());
        mListView.setAdapter(mAdapter);
        mDatas = new ArrayList<>();
        tvTip.setText("正在加载数据---");
    }

    @Override
    public void setListener() {
        // Registering here lets deleteDownloadPan refresh this list when the subject reports a
        // deleted download.
        PanManagerSubject.getInstance().registerDataSubject(this);
        tvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tip doubles as a retry button: tapping it reruns the database load.
                getFileListFromDatabase();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mDatas != null && mDatas.size() > 0) {
                    mPosition=position;
                    PanDownloadBeanNew pdbn = mDatas.get(mPosition);
                    // Entries without a media value are ignored on tap.
                    if (pdbn != null && !StringUtil.isEmpty(pdbn.getMedia())) {
                        PanBeanNew pbn = PanDownloadBeanNew.setContent(pdbn);
                        startActivity(new Intent(getContext(), PanFileDetailActivity.class)
                                .putExtra("from", "download")
                                .putExtra("pan", pbn)
                        );
                    }
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mDatas != null && mDatas.size() > 0) {
                    PanDownloadBeanNew pdbn = mDatas.get(position);
                    deletePanDownload(pdbn);
                }
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });
    }
    private void deletePanDownload(final PanDownloadBeanNew item) {
        PopupWindowUtil.getInstance().initCancelOkView(getContext(), view, new OKListenter() {
            @Override
            public void okClick() {
                // The row is removed from the database first, then the whole list is reloaded so
                // the view matches the stored data.
                DataBaseUtil.detlePanDownload(item);
                getFileListFromDatabase();
            }

            @Override
            public void okClick(String input_text) {

            }

            @Override
            public void cancelClick() {
            }
        }, "", "确定删除吗?");
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        getFileListFromDatabase();
    }

    @Override
    public View getFramentLayout(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.activity_pan_download, null);
    }
    @Override
    public void uploadPan(PanBeanNew pbn) {

    }

    @Override
    public void updatePan(PanBeanNew pbn) {

    }

    @Override
    public void deletePan(PanBeanNew pbn) {

    }

    @Override
    public void deleteDownloadPan(PanBeanNew pbn) {
        getFileListFromDatabase();
    }

    @Override
    public void downloadPan(PanBeanNew pbn) {

    }

    @Override
    public void uploadPanFileStatus(boolean isupload, PanUploadBean ppe) {

    }

    @Override
    public void uploadPanFileProgress(PanUploadBean ppe) {

    }

    @Override
    public void notifyPan() {

    }

    /**
     * 从数据库获取下载数据
     */
    private void getFileListFromDatabase() {
        // The database read runs off the calling thread. A non-empty list is sent as WHAT_GET_DATA
        // with arg1 set to 1, and a null or empty list sends WHAT_NO_DATA.
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<PanDownloadBeanNew> datalist = DataBaseUtil.getDownloadPanBeanList();
                if (datalist != null && datalist.size() > 0) {
                    Message.obtain(mHandler, WHAT_GET_DATA, 1, 0, datalist).sendToTarget();
                } else {
                    mHandler.sendEmptyMessage(WHAT_NO_DATA);
                }
            }
        }.start();
    }
    private WeakRefHandler mHandler = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            // WHAT_GET_DATA shows the list and replaces both mDatas and the adapter data.
            // WHAT_NO_DATA hides the list and shows the tip with a no-data text, which stays
            // tappable for another load.
            switch (msg.what) {
                case WHAT_GET_DATA:
                    mListView.setVisibility(View.VISIBLE);
                    tvTip.setVisibility(View.GONE);
                    List<PanDownloadBeanNew> datalist = (List<PanDownloadBeanNew>) msg.obj;
                    mDatas = datalist;
                    mAdapter.setData(mDatas);
                    currentPage = 2;
                    break;
                case WHAT_NO_DATA:
                    tvTip.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    tvTip.setText("暂无数据");
                    break;
            }
        }
    };




}
