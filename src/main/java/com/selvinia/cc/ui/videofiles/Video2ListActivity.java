/*
 * Shows the videos of one video directory taken from the launching intent, loading them page by
 * page from the server and restarting from the first page when a video event arrives. initData
 * reads the directory and starts the first request. loadVideoFiles advances pageIndex and, on page
 * one, clears videoFiles before handing a callback to HttpRequestManager. onScrollStateChanged
 * asks for further pages. The activity registers with VideoEventManager in setListener and
 * unregisters in onDestroy; the title bar's right button opens a directory menu whose confirmed
 * delete leads to deleteVideoDir.
 */
package com.selvinia.cc.ui.videofiles;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.bean.sql.VideoFileBean;
import com.selvinia.cc.http.HttpRequestManager;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.VideoFileAdapter;
import com.selvinia.cc.ui.listener.OnVideoDirListener;
import com.selvinia.cc.ui.listener.OnVideoListListener;
import com.selvinia.cc.ui.observer.OnVideoSelectListener;
import com.selvinia.cc.ui.observer.VideoEventManager;
import com.selvinia.cc.ui.chat.microvideo.SimpleVideoPlayer;
import com.selvinia.cc.ui.photo.UploadVideoActivity;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.popubwindow.PopupWindowManager;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Video2ListActivity extends BaseActivity implements OnVideoSelectListener, AbsListView.OnScrollListener, OnVideoDirListener, OnVideoListListener {

	// Sorts by numeric oid, largest first
	public class OidComparator implements Comparator<VideoFileBean> {

		/**
		 * An oid that is null or not a number throws inside the try; the catch swallows it and the
		 * pair counts as equal. For example, oids "12" and "7" give 12 > 7, which returns -1, so
		 * "12" sorts first.
		 */
		@Override
		public int compare(VideoFileBean lhs, VideoFileBean rhs) {
			try {
				int lhsVersion = Integer.parseInt(lhs.getOid());
				int rhsVersion = Integer.parseInt(rhs.getOid());
				if (lhsVersion == rhsVersion) {
					return 0;
				} else if (lhsVersion < rhsVersion) {
					return 1;
				} else if (lhsVersion > rhsVersion) {
					return -1;
				}
			} catch (Exception e) {
			}
			return 0;
		}
	}

	/**
	 * Counts pages already requested, where 0 means none. loadVideoFiles increments it before each
	 * request, so the first request asks for page 1.
	 */
	int pageIndex = 0;
	int pageSize = 100;

	ListView listView;
	VideoFileAdapter videoAdapter;
	TextView noDataView; // 无
	/**
	 * Bounds paging: once the adapter holds this many items, onScrollStateChanged requests no
	 * further page.
	 */
	int totalCount;
	int listCount;
	VideoDirBean videoDir;
	List<VideoFileBean> videoFiles = new ArrayList<VideoFileBean>();

	@Override
	public void findViews() {
		listView = (ListView) findViewById(R.id.listview_class_photo);
		noDataView = (TextView) findViewById(R.id.nodata);
	}

	@Override
	public void setListener() {
		listView.setOnScrollListener(this);
		VideoEventManager.getInstance().addListener(this);
		listView.setOnItemClickListener(new VideoItemClickListener(this));
		findViewById(R.id.layout_add_photo).setOnClickListener(new AddPhotoClickListener(this));
	}

	private void loadVideoFiles() {
		// Incrementing before the request means a caller that resets pageIndex to 0 gets page 1.
		pageIndex++;
		boolean showLoadding = false;
		// On page one the loading indicator is shown and accumulated files are cleared, so a
		// refresh replaces the list instead of appending to it.
		if (pageIndex == 1) {
			showLoadding = true;
			videoFiles.clear();
		}
		HttpRequestManager.getInstance().getVideoFileList(this, CommonUtil.getUserId(this), pageIndex, pageSize, videoDir.getOid(), videoDir.getAlbum_id(), new VideoFileResponseCallback(this, this, showLoadding));
	}

	/**
	 * Both tasks go through the same handler, at 20 ms and 50 ms, so the notify task is queued to
	 * run before the reload task.
	 */
	final void reloadAfterDelay() {
		postNotifyDelayed();
		handler.postDelayed(new ReloadTask(this), 50);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		VideoEventManager.getInstance().removeListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当停止滚动时
		if (scrollState == SCROLL_STATE_IDLE) {
			// Asks for another page only after scrolling stops at the end of the list, the previous
			// page has arrived, and the adapter holds fewer items than totalCount. A null adapter
			// means initData has not run yet.
			if (videoAdapter != null && videoAdapter.getCount() < totalCount
					&& videoAdapter.getCount() >= pageIndex * pageSize
					&& view.getLastVisiblePosition() >= view.getCount() - 1) {
				// With pageSize 100 and pageIndex 1, an adapter holding 100 of 250 items passes
				// every check, so page 2 is requested. With only 80 items the page was short, so
				// nothing more is requested.
				loadVideoFiles();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	final void postNotifyDelayed() {
		handler.postDelayed(new LoadDelayTask(this), 20);
	}

	/**
	 * Created with the instance; both delayed tasks are posted through it.
	 */
	WeakRefHandler handler = new VideoListHandler(this, this);

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_video_file_list, null);
	}

	@Override
	protected void initData() {
		videoAdapter = new VideoFileAdapter(this);
		listView.setAdapter(videoAdapter);
		// When the extra is missing, videoDir stays null: no title is set, nothing loads, and
		// rightClick and deleteVideoDir do nothing.
		videoDir = (VideoDirBean) getIntent().getSerializableExtra("video_file_info");
		if (videoDir != null) {
			// The right image changes only for users with manage permission.
			if (CommonUtil.hasManagePermission(getApplicationContext()))
				changeRightImage(R.drawable.icon_notif_task);
			changeLeftContent(videoDir.getTitle());
			loadVideoFiles();
		}
	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		startActivity(new Intent(this, UploadVideoActivity.class));
	}

	@Override
	public void onLocalVideoPicked(boolean isLocalVideo, String localFilePath) {
	}

	@Override
	public void onBackPressed() {
		// 如果在视频播放界面，返回就会回到班级视频
		backOrFinish();
	}

	@Override
	protected void back() {
		backOrFinish();
	}

	private void backOrFinish() {
		// If a fragment occupies the container, the whole back stack is popped and the title and
		// right mark are restored instead of the activity closing.
		Fragment microVideoFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (microVideoFragment != null) {
			if (getSupportFragmentManager() != null) {
				getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			changeLeftContent("班级视频");
			right_mark.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}

	@Override
	protected void rightClick() {
		super.rightClick();
		if (videoDir != null) {
			// Returns early when no network is available; baseHandler is passed to the check.
			boolean flag = CommonUtil.checkNetworkAvailable(getApplicationContext(), baseHandler);
			if (!flag)
				return;
			PopupWindowManager.getInstance().showVideoDirMenu(this, layout_center, videoDir, false, CommonUtil.hasManagePermission(getApplicationContext()), this);
		}
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
	}

	@Override
	public void onVideoDirSelected(boolean isCreateVideoDir) {

	}

	@Override
	public void onVideoSelectionCleared() {

	}

	@Override
	public void confirmDelete() {
		// The directory is deleted only through ConfirmDeleteCallback, after the user confirms.
		PopupWindowManager.getInstance().showConfirmDialog(this, right_mark, new ConfirmDeleteCallback(this), "提示", "确定删除吗?");
	}

	protected void deleteVideoDir() {
		if (videoDir != null) {
			HttpRequestManager.getInstance().deleteVideoDir(this, CommonUtil.getUserId(getApplicationContext()), videoDir.getAlbum_id(), videoDir.getOid(), new DeleteVideoDirCallback(this, this, true));
		}
	}

	@Override
	public void playVideo(boolean fromCreate, VideoBean bean) {
		// Nothing is played unless the bean exists and has a non-empty media value.
		if (bean != null && !StringUtil.isEmpty(bean.getMedia())) {
			Intent intent = new Intent();
			intent.setClass(this, SimpleVideoPlayer.class);
			intent.putExtra(SimpleVideoPlayer.KEY_VIDEO_BEAN, bean);
			intent.putExtra(SimpleVideoPlayer.KEY_PLAY_MODE, 1);
			intent.putExtra("from", "classVideo");
			startActivity(intent);
		}
	}

	@Override
	public void onVideoDirUpdated(VideoDirBean videoDir) {

	}

	@Override
	public void onVideoDirDeleted(VideoDirBean videoDir) {
		// Once its directory is deleted, the screen has nothing left to show, so it closes.
		finish();
	}

	@Override
	public void onVideoDirChanged(VideoDirBean videoDir) {
		// Later requests and the delete use the replacement directory's oid and album id.
		this.videoDir = videoDir;
		changeLeftContent(videoDir.getTitle());
	}

	@Override
	public void onVideoListChanged(List<VideoBean> videos) {
		// Resetting to 0 makes loadVideoFiles fetch page 1 and clear the old list, so the whole
		// list is reloaded.
		pageIndex = 0;
		loadVideoFiles();
	}

	@Override
	public void onVideoUpdated(VideoBean bean) {
		pageIndex = 0;
		loadVideoFiles();
	}

	@Override
	public void onVideoChanged(VideoBean bean) {
		pageIndex = 0;
		loadVideoFiles();
	}

	@Override
	public void onVideoAdded(VideoBean bean) {
		pageIndex = 0;
		loadVideoFiles();
	}
}
