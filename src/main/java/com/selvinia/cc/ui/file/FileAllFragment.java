/*
 * Shows the user's full file list in a pull-to-refresh list, filling it first from locally saved
 * rows and then page by page from the server. Each source posts its result to mHandler, and that
 * handler is where the list contents, paging state and empty or error tip are changed. Each
 * message carries the mode of the request that produced it, and a result whose mode no longer
 * matches the current mode is ignored. The fragment registers with FileManagerSubject in
 * setListener and unregisters in onDestroy, and reacts to upload, delete and update events from
 * it.
 */
package com.selvinia.cc.ui.file;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.FileListBean;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.FileAdapter;
import com.selvinia.cc.ui.observer.FileDataObserver;
import com.selvinia.cc.ui.observer.FileManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 *全部文件列表
 */
public class FileAllFragment extends BaseFragment implements FileDataObserver {
	private PullToRefreshListView mListView;
	private FileAdapter mAdapter;

	private List<FileBean> mDatas;
	private final int WHAT_GET_DATA = 0;
	private final int WHAT_NO_DATA = 1;
	private final int WHAT_GET_NO= 2;
	private final int WHAT_GET_FAIL = 3;
	/**
	 * Index into mDatas of the last tapped row; deleteFile removes at this index.
	 */
	private int mPosition;
	/**
	 * Next page that loadMore asks for, and also used to tell a first load from a later one. A
	 * refresh result sets it to 2 and each appended page adds one, so after a refresh and two
	 * load-mores it is 4.
	 */
	private int currentPage = 1;
	private TextView tvTip;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;
	/**
	 * Set before each request; the handler applies a result only when its arg1 equals this, so a
	 * refresh answer arriving after a load-more began is dropped.
	 */
	public int mode;


	private WeakRefHandler mHandler = new WeakRefHandler(getActivity()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_GET_DATA:
				mListView.getRefreshableView().setVisibility(View.VISIBLE);
				tvTip.setVisibility(View.GONE);
				if (msg.arg1 == mode) {
					List<FileBean> list = (List<FileBean>) msg.obj;
					// 当前请求是下拉刷新
					if (mode == MODE_REFRESH) {
						mDatas = list;
						mAdapter.setData(mDatas);
						// Page 1 is now shown, so the next load-more requests page 2.
						currentPage = 2;
						// 当前请求是更多数据
					} else if (mode == MODE_LOADMORE) {
						mDatas.addAll(list);
						mAdapter.setData(mDatas);
						currentPage++;
					}
					// Pull-up loading is enabled only after some data has arrived.
					mListView.setMode(Mode.BOTH);
				}
				break;
			case WHAT_NO_DATA:
				tvTip.setVisibility(View.VISIBLE);
				mListView.getRefreshableView().setVisibility(View.GONE);
				tvTip.setText("暂无数据");

				break;
			case WHAT_GET_NO:
				// A visible list already shows data, so the end of paging is a toast; otherwise
				// the tip text changes.
				if (mListView.getRefreshableView().getVisibility() == View.VISIBLE) {
					if (getActivity() != null)
						Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
				} else {
					tvTip.setText("暂无数据");
				}
				break;
			case WHAT_GET_FAIL:
				mListView.onRefreshComplete();
				// A failure is reported only when nothing is shown yet, so a failed load-more
				// leaves existing rows untouched.
				if (mDatas == null || (mDatas!= null && mDatas.size() == 0)) {
					if (mListView.getRefreshableView().getVisibility() == View.VISIBLE) {
						if (getActivity() != null)
							Toast.makeText(getActivity(), "网络加载失败", Toast.LENGTH_SHORT).show();
					} else {
						tvTip.setText("网络加载失败 , 请重试");
					}
				}
				break;
			default:
				break;
			}
		}
	};

	public static FileAllFragment newInstance() {
		FileAllFragment fg = new FileAllFragment();
		return fg;
	}

	@Override
	public void findViews() {
		tvTip = (TextView)view.findViewById(R.id.tip);
		mListView = (PullToRefreshListView)view.findViewById(R.id.filelist);
		mListView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.line));
		mAdapter = new FileAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setMode(Mode.PULL_FROM_START);
		mDatas = new ArrayList<FileBean>();
		tvTip.setText("正在加载数据---");
	}

	@Override
	public void setListener() {
		FileManagerSubject.getInstance().registerDataSubject(this);
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});

		tvTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mDatas != null && mDatas.size() > 0) {
					// The refreshable list puts its header row at position 0, so one is subtracted
					// to index mDatas.
					mPosition = position - 1;
					FileBean mBean = mDatas.get(mPosition);
					// Rows without a download URL do not open the detail screen.
					if (mBean == null || StringUtil.isEmpty(mBean.getDownload_url())) {
						return;
					}
					startActivity(new Intent(getActivity(), FileDetailActivity.class)
							.putExtra("from", "all").putExtra("file", mBean));
				}
			}
		});
	}

	private void refresh(){
		mode = MODE_REFRESH;
		// Always restarts at page 1 with 10 items per page.
		getListData(1,10,MODE_REFRESH);
		mListView.setMode(Mode.PULL_FROM_START);
	}

	private void getListData(int page,int pageSize,final  int requestMode) {
		String uuid = XwgUtils.getUserUUID(getActivity());
		QGHttpRequest.getInstance().getFileList(getActivity(), uuid, page,
				pageSize, new QGHttpHandler<FileListBean>(getActivity(), false) {
			@Override
			public void onGetDataSuccess(FileListBean result) {
				mListView.onRefreshComplete();
				if (result != null && result.list != null) {
					// An empty page means no data at all when on page 1, and the end of the list
					// on any later page.
					if (result.list.size() == 0) {
						if (currentPage == 1) {
							mHandler.sendEmptyMessage(WHAT_NO_DATA);
						} else {
							mHandler.sendEmptyMessage(WHAT_GET_NO);
						}
						return;
					}
					List<FileBean> list = result.list;
					// Fetched rows are saved before posting, so later database reads include them.
					DataBaseUtil.saveOrUpdate(list);
					if(list != null && list.size()>0){
						// arg1 carries requestMode for the handler's mode check.
						Message.obtain(mHandler, WHAT_GET_DATA, requestMode, 0,
								list).sendToTarget();
						return;
					}
				}
				// Reached when the result or its list is null, using the same page-1 test as an
				// empty page.
				if (currentPage == 1) {
					mHandler.sendEmptyMessage(WHAT_NO_DATA);
				} else {
					mHandler.sendEmptyMessage(WHAT_GET_NO);
				}
			}

			@Override
			public void onNetWorkFailure() {
				mHandler.sendEmptyMessage(WHAT_GET_FAIL);
			}

			@Override
			public void onNetWorkTimeOut() {
				mHandler.sendEmptyMessage(WHAT_GET_FAIL);
			}
		});
	}

	private void loadMore(){
		mode = MODE_LOADMORE;
		mListView.setMode(Mode.BOTH);
		// currentPage already points at the first page not yet loaded.
		getListData(currentPage,10,MODE_LOADMORE);
	}

	public class MyComparator implements Comparator<FileBean> {
		@Override
		public int compare(FileBean p1, FileBean p2) {
			// Orders rows by oid read as an int; if either oid does not parse, the pair counts as
			// equal.
			try {
				int key1 = Integer.parseInt(p1.getOid());
				int key2 = Integer.parseInt(p2.getOid());
				if (key1 == key2) {
					return 0;
				} else if (key1 > key2) {

					return 1;
				} else if (key1 < key2) {

					return -1;
				}
				return 0;
			} catch (Exception e) {
				return 0;
			}

		}
	}

	private void getFileListFromDatabase() {

		new Thread(){
			@Override
			public void run() {
				super.run();
				// Runs off the calling thread; the result is tagged with whatever mode holds when
				// this line runs.
				List<FileBean> list = DataBaseUtil.getAllFileBeanList();
				Message.obtain(mHandler, WHAT_GET_DATA, mode, 0,
						list).sendToTarget();
			}
		}.start();
	}


	@Override
	public void initData(Bundle savedInstanceState) {
		// Saved rows are posted first so the list can fill before the server answers.
		getFileListFromDatabase();
		mode = MODE_REFRESH;
		getListData(1,10,mode);
	}

	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_file_all, container, false);
	}

	@Override
	public void uploadFile(FileBean bean) {
		// An upload event reloads the list from page 1.
		refresh();
	}

	@Override
	public void downloadFile(FileBean bean) {
	}

	@Override
	public void deleteFile(FileBean bean) {
		if(bean == null){
			// A null bean stands for the last tapped row.
			bean = mDatas.get(mPosition);
		}
		DataBaseUtil.deleteFile(bean);
		if(mDatas != null && mDatas.size()>0){
			// The row removed from the list is always the one at mPosition, whichever bean was
			// deleted from the database.
			mDatas.remove(mPosition);
			mAdapter.setData(mDatas);
			mAdapter.notifyDataSetChanged();
		}
		// Emptying the list switches to the no-data tip.
		if(mDatas.size() == 0){
			mHandler.sendEmptyMessage(WHAT_NO_DATA);
		}
	}

	@Override
	public void deleteDownloadFile(FileBean bean) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in setListener.
		FileManagerSubject.getInstance().unregisterDataSubject(this);
	}

	/**
	 * 更新文件列表
	 */
	@Override
	public void updateFile(FileBean bean) {
		// Nothing to do without a file id or without loaded rows.
		if(TextUtils.isEmpty(bean.getFile_id())||mDatas== null || mDatas.size() == 0){
			return;
		}else{
			for (int i = 0; i < mDatas.size(); i++) {
				// Only the first row with the same file id is replaced.
				if(mDatas.get(i).getFile_id().equals(bean.getFile_id())){
					mDatas.set(i,bean);
					break;
				}
			}
			mAdapter.setData(mDatas);
		}
	}
}
