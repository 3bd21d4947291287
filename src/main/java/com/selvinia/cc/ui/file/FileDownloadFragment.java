/*
 * Shows the downloaded-file records kept in the local database as a list. Each load reads the
 * database on a new background thread and posts the result to mHandler, which either fills the
 * adapter or swaps the list for a tip text. The fragment registers with FileManagerSubject as a
 * FileDataObserver in setListener and unregisters in onDestroy, and its download and
 * delete-download callbacks reload the list. Tapping a row that has a download URL opens
 * FileDetailActivity, and a long press asks for confirmation, deletes the record, then reloads.
 */
package com.selvinia.cc.ui.file;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.bean.sql.FileDownloadBean;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.FileDownloadAdapter;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.FileDataObserver;
import com.selvinia.cc.ui.observer.FileManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FileDownloadFragment extends BaseFragment implements FileDataObserver {

	private ListView mListView;
	private FileDownloadAdapter mAdapter;
	private List<FileDownloadBean> mDatas;
	private TextView tvTip;
	/**
	 * Index of the last tapped or long-pressed row, written by both item listeners just before
	 * they read mDatas at that index.
	 */
	private int mPosition;

	private final int WHAT_GET_DATA = 0;
	private final int WHAT_NO_DATA = 1;
	private final int WHAT_GET_NO = 2;
	private final int WHAT_GET_FAIL = 3;
	/**
	 * Set to 2 after each successful load in mHandler.
	 */
	private int currentPage = 1;

	public static FileDownloadFragment newInstance() {
		FileDownloadFragment newFragment = new FileDownloadFragment();
		return newFragment;
	}

	public class MyComparator implements Comparator<FileDownloadBean> {
		@Override
		public int compare(FileDownloadBean lhs, FileDownloadBean rhs) {
			try {
				// Oids are held as strings, so they are parsed before comparing; "10" against "9"
				// gives 1 here, where a plain string comparison would put "10" first.
				int lhsOid = Integer.parseInt(lhs.getOid());
				int rhsOid = Integer.parseInt(rhs.getOid());
				if (lhsOid == rhsOid) {
					return 0;
				} else if (lhsOid > rhsOid) {
					return 1;
				} else if (lhsOid < rhsOid) {
					return -1;
				}
			} catch (Exception ex) {
				// 在不知道有些什么奇怪的值的情况下,认为它们相等
				return 0;
			}
			return 0;
		}
	}

	/**
	 * The loader thread posts its result here instead of touching the views itself; WHAT_GET_DATA
	 * carries the loaded list in msg.obj.
	 */
	private WeakRefHandler mHandler = new WeakRefHandler(getActivity()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case WHAT_GET_DATA:
					mListView.setVisibility(View.VISIBLE);
					tvTip.setVisibility(View.GONE);
					List<FileDownloadBean> list = (List<FileDownloadBean>) msg.obj;
					// mDatas is replaced by the loaded list, so the click listeners index the same
					// list the adapter shows.
					mDatas = list;
					mAdapter.setData(mDatas);
					currentPage = 2;
					break;
				case WHAT_NO_DATA:
					// The tip also acts as a retry button, because clicking it reloads from the
					// database.
					tvTip.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					tvTip.setText("暂无数据");
					break;
			}
		};
	};

	@Override
	public void findViews() {
		tvTip = (TextView) view.findViewById(R.id.tip);
		mListView = (ListView) view.findViewById(R.id.filelist);
		mAdapter = new FileDownloadAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mDatas = new ArrayList<>();
		// Placeholder text shown until the first load posts a message.
		tvTip.setText("正在加载数据---");
	}

	@Override
	public void setListener() {
		// Pairs with unregisterDataSubject in onDestroy, so callbacks stop once the fragment is
		// destroyed.
		FileManagerSubject.getInstance().registerDataSubject(this);
		tvTip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFileListFromDatabase();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// An empty or null list means a tap does nothing.
				if (mDatas != null && mDatas.size() > 0) {
					mPosition = position;
					FileDownloadBean item = mDatas.get(mPosition);
					// Rows without a download URL are ignored, so only records with a URL open the
					// detail screen.
					if (item != null && !StringUtil.isEmpty(item.getDownload_url())) {
						startActivity(new Intent(getActivity(),
								FileDetailActivity.class).putExtra("from", "download").putExtra("file", FileDownloadBean.setContent(item)));
					}
				}
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (mDatas != null && mDatas.size() > 0) {
					mPosition = position;
					FileDownloadBean item = mDatas.get(mPosition);
					deletePFileDownload(item);
				}
				// Returning true consumes the long press, so the ordinary item click does not also
				// fire.
				return true;
			}
		});
	}


	private void deletePFileDownload(FileDownloadBean item) {
		final FileDownloadBean fi = item;
		PopupWindowUtil.getInstance().initCancelOkView(getContext(), view, new OKListenter() {

			@Override
			public void okClick() {
				// The record is deleted first and the list is then reread, so the removed row
				// disappears on the next handler message.
				DataBaseUtil.detleFileDownload(fi);
				getFileListFromDatabase();
			}

			@Override
			public void okClick(String content) {

			}

			@Override
			public void cancelClick() {

			}
		}, "", "确定删除吗?");
	}

	private void getFileListFromDatabase() {

		// Each call starts its own thread, so overlapping calls can each post a result, and
		// whichever message is handled last sets mDatas.
		new Thread() {
			@Override
			public void run() {
				super.run();
				List<FileDownloadBean> list = DataBaseUtil.getDownloadFileBeanList();
				if (list != null && list.size() > 0) {
					Message.obtain(mHandler, WHAT_GET_DATA, 1, 0, list).sendToTarget();
				} else {
					// Both a null result and an empty list end up as the no-data tip.
					mHandler.sendEmptyMessage(WHAT_NO_DATA);
				}
			}

		}.start();

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		getFileListFromDatabase();
	}

	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_file_download, container,
				false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FileManagerSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void uploadFile(FileBean file) {

	}

	@Override
	public void downloadFile(FileBean file) {
		// A download notification rereads the list so the new record appears.
		getFileListFromDatabase();
	}

	@Override
	public void deleteFile(FileBean file) {

	}

	@Override
	public void deleteDownloadFile(FileBean file) {
		if (mDatas != null && mDatas.size() > 0) {
			// The deleted file may not be the last clicked row, so the full list is read again.
			getFileListFromDatabase();
		}
		// This reads mDatas as it is now, before any reload has posted, so a list that was already
		// empty shows the no-data tip straight away.
		if (mDatas.size() == 0) {
			mHandler.sendEmptyMessage(WHAT_NO_DATA);
		}
	}

	@Override
	public void updateFile(FileBean file) {

	}

}
