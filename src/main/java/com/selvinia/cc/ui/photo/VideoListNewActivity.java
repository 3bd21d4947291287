/*
 * Shows a class's video list, first from the local video table and then from the server, page by
 * page. bvideoGetListByccid fetches the page after currentPage, saves each row to the database,
 * appends it to listVideoBean, sorts by MyComparator and hands the list to the adapter. Scrolling
 * to the end asks for the next page, and a network failure falls back to the database copy. The
 * activity registers with ClassVideoManagerSubject in setListener and unregisters in onDestroy,
 * and each notifyVideo or updateVideo call reloads from page 1. initData creates the adapter,
 * which the delayed tasks and scroll checks all dereference.
 */
package com.selvinia.cc.ui.photo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.VideoListBean;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.VideoNewAdapter;
import com.selvinia.cc.ui.chat.microvideo.SimpleVideoPlayer;
import com.selvinia.cc.ui.listener.MicrovideoPlayListener;
import com.selvinia.cc.ui.observer.ClassVideoDataObserver;
import com.selvinia.cc.ui.observer.ClassVideoManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 班级视频
 *
 */
public class VideoListNewActivity extends BaseActivity implements ClassVideoDataObserver, AbsListView.OnScrollListener,
		MicrovideoPlayListener {
	ListView listview_class_photo;
	TextView nodata;
	VideoNewAdapter adapter;
	int lastVisibleIndex;
	/**
	 * Server-reported total row count, taken from the last non-empty page and compared with the
	 * adapter count to decide whether more pages exist.
	 */
	int total;
	/**
	 * Number of the last page requested. 0 means none, it is raised before each request and
	 * lowered again when the request fails.
	 */
	int currentPage = 0;
	int pagesize = 100;
	
	/**
	 * Server rows collected across pages. It is cleared only when page 1 is requested, so later
	 * pages append to earlier ones.
	 */
	List<VideoBean> listVideoBean = new ArrayList<VideoBean>();

	/**
	 * Runs the delayed database reload and no-data checks on the UI thread, and refreshes the list
	 * when message 100010 arrives.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100010:
				adapter.notifyDataSetChanged();
				break;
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
		ClassVideoManagerSubject.getInstance().registerDataSubject(this);
		listview_class_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes back from the adapter, so a null row is skipped rather than
				// opened.
				VideoBean bean = (VideoBean) parent.getAdapter().getItem(position);
				if (bean != null) {
					onMicrovideoPlayshow(false, bean);
				}
				
			}
		});
	}

	/**
	 * Advances currentPage before sending, so a reset to 0 fetches page 1. Page 1 also clears the
	 * collected list and is the only request that shows the loading dialog.
	 */
	private void bvideoGetListByccid() {
		boolean isProgressShowLoading = false;
		currentPage = currentPage + 1;
		if (currentPage == 1) {
			isProgressShowLoading = true;
			listVideoBean.clear();
		}
		QGHttpRequest.getInstance().bvideoGetListByccid(this, XwgUtils.getUserUUID(this), currentPage, pagesize,
				new QGHttpHandler<VideoListBean>(this, isProgressShowLoading) {

					@Override
					public void onGetDataSuccess(VideoListBean videoBeen) {
						// Each row gets video_id copied from _id before being stored. The whole
						// collected list is then re-sorted and given to the adapter, replacing any
						// database list shown before.
						if (null != videoBeen && null != videoBeen.list && videoBeen.list.size() > 0) {
							total = videoBeen.total;
							for (VideoBean mvideoBean : videoBeen.list) {
								mvideoBean.setVideo_id(mvideoBean._id);
								DataBaseUtil.manageVideoList(mvideoBean);
								listVideoBean.add(mvideoBean);
							}
							listview_class_photo.setVisibility(View.VISIBLE);
							nodata.setVisibility(View.GONE);
							Collections.sort(listVideoBean, new MyComparator());
							adapter.setDataList(listVideoBean);
							adapter.notifyDataSetChanged();
						} else {
							// An empty later page leaves the current list untouched. Only an empty
							// first page leads to the no-data view.
							if (currentPage == 1) {
								showNoDataView();
							}
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						// Undoing the increment means the next scroll asks for the same page
						// again, while the cached database list is shown meanwhile.
						currentPage = currentPage - 1;
						getAblumListFromDatabase();
						Utils.showToast(VideoListNewActivity.this, "网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						currentPage = currentPage - 1;
						getAblumListFromDatabase();
						Utils.showToast(VideoListNewActivity.this, "网络连接失败，请检查您的网络设置");
					}

				});
	}

	/**
	 * The database reload is posted at 20 ms and this check at 50 ms, so the check runs after the
	 * reload. The empty message appears only if the database also gave nothing and the adapter is
	 * still empty on page 1.
	 */
	private void showNoDataView() {
		getAblumListFromDatabase();
		handler.postDelayed(new Runnable() {
			public void run() {
				if (currentPage == 1 && adapter != null && adapter.getCount() == 0) {
					listview_class_photo.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					nodata.setText("暂无视频");
				}
			}
		}, 50);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ClassVideoManagerSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page is requested only when scrolling stops at the end of the list, the
		// previous page has arrived, and fewer rows than the server total are loaded. total is 0
		// until a non-empty page arrives, so no paging happens before then.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && adapter != null
				&& adapter.getCount() < total && adapter.getCount() >= currentPage * pagesize
				&& view.getLastVisiblePosition() >= view.getCount() - 1) {
			// Example: total 250 with page 1 loaded gives 100 < 250 and 100 >= 1*100, so page 2 is
			// fetched. After page 3 the count is 250, which is no longer below total, so paging
			// stops.
			bvideoGetListByccid();
		}
	}

	/**
	 * Replaces the adapter data with the stored video list, not with listVideoBean, sorted the
	 * same way. The empty view appears only when the table is empty and nothing is already shown.
	 */
	private void getAblumListFromDatabase() {
		handler.postDelayed(new Runnable() {
			public void run() {
				List<VideoBean> list = DataBaseUtil.getVideoList();
				if (list != null && list.size() > 0) {
					Collections.sort(list, new MyComparator());
					adapter.setDataList(list);
					adapter.notifyDataSetChanged();
				} else if (adapter.getCount() == 0) {
					listview_class_photo.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					nodata.setText("暂无视频");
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
		SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("VID", false);
		adapter = new VideoNewAdapter(this);
		listview_class_photo.setAdapter(adapter);
		changeRightMarkButton("上传视频");
		changeLeftContent("班级视频");
		// The database list is posted to appear after 20 ms while page 1 is requested. Whichever
		// result arrives later is the one left on screen.
		getAblumListFromDatabase();
		bvideoGetListByccid();
	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		// When initBiye fails, a message goes to baseHandler and the upload screen is not opened.
		if(!XwgUtils.initBiye(getApplicationContext())){
			baseHandler.obtainMessage(100014,"抱歉，您没有使用此功能的权限。").sendToTarget();
			return;
		}
		startActivity(new Intent(this, UploadVideoActivity.class));
	}

	@Override
	public void onBackPressed() {
		backPage();
	}

	@Override
	protected void back() {
		backPage();
	}

	/**
	 * While a fragment occupies fragment_container, back pops the fragment back stack and restores
	 * the title and right button instead of closing the activity.
	 */
	private void backPage() {
		if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
			if (getSupportFragmentManager() != null)
				getSupportFragmentManager().popBackStack(null, 1);
			changeLeftContent("班级视频");
			right_mark.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}

	@Override
	public void notifyVideo(VideoBean bean) {
		// Setting the page to 0 makes the request fetch page 1 and rebuild the list. The bean
		// passed in is not read.
		currentPage = 0;
		bvideoGetListByccid();
	}

	@Override
	public void updateVideo(VideoBean bean) {
		// Same reload as notifyVideo.
		currentPage = 0;
		bvideoGetListByccid();
	}

	@Override
	public void onMicrovideoPlayshow(boolean localVideo, String videopath) {
	}

	@Override
	public void onMicrovideoPlayshow(boolean localVideo, VideoBean videobean) {

		// Rows without a media address are not played. The player receives only the bean through
		// KEY_VEDIOBEAN.
		if (videobean == null || StringUtil.isEmpty(videobean.getMedia()))
			return;

		Bundle bundle = new Bundle();
		bundle.putBoolean("localvideo", false);
		bundle.putString("videopath", videobean.getMedia());
		bundle.putSerializable("videoBean", videobean);
		bundle.putBoolean("class_video", true);
		DebugUtils.error("asenvideo \\ videopath : " + videobean.getMedia());
		Intent intent = new Intent();
		intent.setClass(VideoListNewActivity.this, SimpleVideoPlayer.class);
	     intent.putExtra(SimpleVideoPlayer.KEY_VEDIOBEAN, videobean);
	     startActivity(intent);
	}
	
	 /**
	   * 倒序排列
	   */
	  public class MyComparator  implements Comparator<VideoBean>{

	   @Override
	   public int compare(VideoBean o1, VideoBean o2) {
	    // Sorts by numeric oid, largest first. For example, oids "12" and "7" put 12 before 7. An
	    // oid that does not parse as an int sorts after the numeric ones.
	    int code1 =0;
	    int code2 = 0;

	    try{
	    code1 = Integer.parseInt(o1.getOid());
	    }catch(Exception e){ code1 = Integer.MIN_VALUE; }
	    try{
	    code2 = Integer.parseInt(o2.getOid());
	    }catch(Exception e){ code2 = Integer.MIN_VALUE; }

	   // Two oids that both fail to parse become equal here and keep no particular order between
	   // them.
	   if(code1 == code2)
	    return 0;
	   else if(code1>code2)
	    return -1;
	   else if(code1<code2)
	    return 1;


	    return 0;

	   }

	  }

}
