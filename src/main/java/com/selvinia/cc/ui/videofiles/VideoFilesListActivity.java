/*
 * Shows the user's video folders in a paged list, seeding it from the local database and then
 * replacing or extending it with pages fetched from the server. bVideoFilelistByccid requests the
 * page after currentPage. parseData turns the JSON reply into VideoDirBean rows, merges them into
 * listAblumBean sorted by MyComparator and hands them to the adapter, and an idle scroll asks for
 * the next page while fewer than total rows are shown. As a registered VideoFilesDataObserver it
 * refetches from page 1 when videos change and edits the adapter directly when folders are
 * created, deleted or updated. currentPage, isGetting and total are shared by the request
 * callbacks, the scroll listener and the observer methods.
 */
package com.selvinia.cc.ui.videofiles;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.VideoFilesListBean;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.VideoFilesListAdapter;
import com.selvinia.cc.ui.observer.VideoFilesDataObserver;
import com.selvinia.cc.ui.observer.VideoFilesManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFilesListActivity extends BaseActivity  implements VideoFilesDataObserver,AbsListView.OnScrollListener{
	ListView listview_class_photo;
	TextView nodata;
	/**
	 * Last page requested; 0 means none yet, so the next request asks for page 1 and parseData
	 * clears the list before adding rows.
	 */
	int currentPage = 0;
	int pagesize = 100;
	/**
	 * Row count reported by the server on the last successful reply; scroll paging stops once the
	 * adapter holds this many rows.
	 */
	int total;
	VideoFilesListAdapter adapter;
	/**
	 * Set while a page request is in flight so an idle scroll does not start a second one; cleared
	 * on success, timeout and failure.
	 */
	boolean isGetting = false;
	List<VideoDirBean> listAblumBean = new ArrayList<VideoDirBean>();
	int lastVisibleIndex;
	/**
	 * Folder ids restored from the VDR_IDS preference, stored as a JSON string array, and passed
	 * to the adapter.
	 */
	List<String> listIds = new ArrayList<String>();
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(VideoFilesListActivity.this).inflate(R.layout.activity_video_files_list, null);
	}

	@Override
	protected void initData() {
		// Resets two boolean preference flags each time the screen loads its data.
		SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("VID", false);
		SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("VDR", false);
		String json = SharePrefrenceUtil.instance(getApplicationContext()).getString("VDR_IDS");
		if(!StringUtil.isEmpty(json)){
			Gson gson = new Gson();
			listIds = gson.fromJson(json, new TypeToken<List<String>>(){}.getType());
		}
				
		// The adapter is created before getAblumListFromDatabase runs so its delayed runnable has
		// an adapter to fill.
		adapter = new VideoFilesListAdapter(VideoFilesListActivity.this,listIds);
		listview_class_photo.setAdapter(adapter);
		if(XwgUtils.isTeacher(getApplicationContext())){
			this.changeRightMark(getString(R.string.str_video_file_new));
		}
		this.changeLeftContent(getString(R.string.str_video_file_title_class));
		// Shows cached folders first, then requests page 1 from the server, whose reply replaces
		// them.
		getAblumListFromDatabase();
		bVideoFilelistByccid();
	}
	
	@Override
	public void findViews() {
		listview_class_photo = (ListView) findViewById(R.id.listview_class_photo);
		nodata = (TextView) findViewById(R.id.nodata);
	}

	@Override
	public void setListener() {
		listview_class_photo.setOnScrollListener(this);
		// Registers for folder and video change callbacks; onDestroy unregisters this activity.
		VideoFilesManagerSubject.getInstance().registerDataSubject(this);
		listview_class_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
				Adapter adapter = parent.getAdapter();
				VideoDirBean filesBean = (VideoDirBean) adapter.getItem(positon);
			}
		});
	}
	
	/**
	 * Receives the delayed runnables posted by getAblumListFromDatabase and showNoDataView;
	 * message 100010 only refreshes the adapter.
	 */
	WeakRefHandler handler = new WeakRefHandler(VideoFilesListActivity.this) {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 100010:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Increments currentPage and requests that page of pagesize folders; callers that need scroll
	 * paging blocked set isGetting beforehand. Only page 1 passes isShow true to the handler, so
	 * later pages load without it.
	 */
	private void bVideoFilelistByccid() {
		currentPage++;
		boolean isShow = false;
		if(currentPage == 1){
			isShow = true;
		}else{
			isShow = false;
		}
		QGHttpRequest.getInstance().bvideodirGetList(VideoFilesListActivity.this, XwgUtils.getUserUUID(VideoFilesListActivity.this),"", currentPage, pagesize,
				new QGHttpHandler<VideoFilesListBean>(VideoFilesListActivity.this,isShow,true) {

					@Override
					public void onGetDataSuccess(VideoFilesListBean data) {
					}

					@Override
					public void onNetWorkTimeOut() {
						isGetting = false;
						// Rolls the page back so the next idle scroll retries the same page
						// instead of skipping it; a timeout on page 2 leaves currentPage at 1.
						currentPage--;
						showNoDataView();
						Utils.showToast(VideoFilesListActivity.this,"网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						isGetting = false;
						currentPage--;
						showNoDataView();
						Utils.showToast(VideoFilesListActivity.this,"网络连接失败，请检查您的网络设置");
					}
					
					// Raw JSON path: clears the in-flight flag and parses the reply.
					public void onGetDataSuccess(String data) {
						super.onGetDataSuccess(data);
						isGetting = false;
						parseData(data);
					}
				});
	}

	/**
	 * Expects an object with status, total and a list array. A missing key or an unconvertible
	 * value throws JSONException, which is only printed, so that page is dropped and the shown
	 * rows stay as they were.
	 */
	protected void parseData(String data) {
		try {
			VideoFilesListBean bean = new VideoFilesListBean();
			JSONObject object = new JSONObject(data);
			bean.status = object.getInt("status");
			// Any status other than 1 shows the empty view without touching the rows or total.
			if (bean.status==1) {
				bean.total = object.getInt("total");
				total = bean.total;
				String list = object.getString("list");
				if(!StringUtil.isEmpty(list)){
					JSONArray array = new JSONArray(list);
					if(array.length()>0){
						nodata.setVisibility(View.GONE);
						List<VideoDirBean> listTemp = new ArrayList<VideoDirBean>();
						for (int i = 0; i < array.length(); i++) {
							VideoDirBean dirBean = new VideoDirBean();
							JSONObject item = array.getJSONObject(i);
							dirBean.setVideodir_id(item.getString("_id"));
							dirBean.setCcid(item.getString("ccid"));
							dirBean.setOid(item.getString("oid"));
							dirBean.setTitle(item.getString("title"));
							dirBean.setPrivates(item.getInt("private"));
							dirBean.setCreat_at(item.getLong("creat_at"));
							
							dirBean.setModify_at(item.getLong("modify_at"));
							dirBean.setRealname(item.getString("realname"));
							dirBean.setFaceimg(item.getString("faceimg"));
							dirBean.setOrgname(item.getString("orgname"));
							dirBean.setPhoto_num(item.getInt("photo_num"));
							dirBean.setTopname(item.getString("topname"));
							dirBean.setTopoid(item.getInt("topoid"));
							dirBean.setThumb(item.getString("thumb"));
							dirBean.setDesc(item.getString("desc"));
							// The server's year field is stored as the media time text.
							dirBean.setMediatime_txt(item.getString("year"));
							dirBean.setCover(item.getString("cover"));
							
							listTemp.add(dirBean);
						}
						bean.list = listTemp;
						if(bean.list != null && bean.list.size() > 0){
							
							if(listAblumBean == null){
								listAblumBean = new ArrayList<VideoDirBean>();
							}
							// Page 1 replaces the rows so a refetch after an observer reset does
							// not duplicate them; later pages append.
							if(currentPage == 1) {
								listAblumBean.clear();
							}
							listview_class_photo.setVisibility(View.VISIBLE);
							nodata.setVisibility(View.GONE);
							listAblumBean.addAll(bean.list);
							// Re-sorts the whole merged list, so rows from a later page can land
							// above rows from earlier pages.
							Collections.sort(listAblumBean,new MyComparator());
							
							adapter.setDataList(listAblumBean);
							adapter.notifyDataSetChanged();
						}else{
							showNoDataView();
						}
					}else{
						showNoDataView();
					}
				}
			}else{
				showNoDataView();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Reloads the cached list first when the adapter has no rows, then waits 50 ms so the 20 ms
	 * database post in getAblumListFromDatabase runs before the check. The empty view appears only
	 * on page 1 or below when the adapter still has no rows after that.
	 */
	private void showNoDataView() {
		if(adapter == null || adapter.getCount() == 0){
			getAblumListFromDatabase();
		}
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if((currentPage <= 1) && (adapter!= null && adapter.getCount() == 0)){
					listview_class_photo.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
				}
			}
		}, 50L);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		VideoFilesManagerSubject.getInstance().unregisterDataSubject(this);
	}
	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		// Without permission from initBiye, posts message 100014 with the notice text to
		// baseHandler and does not open the editor.
		if(!XwgUtils.initBiye(getApplicationContext())){
			baseHandler
			.obtainMessage(100014,
					"抱歉，您没有使用此功能的权限。").sendToTarget();
			return;
		}
		Intent intent = new Intent(VideoFilesListActivity.this, CreateOrEditVideoFilesActivity.class);
		startActivity(intent);
	}

	/**
	 * Orders folders by oid parsed as an integer, largest first. For oids "12" and "5", 12 > 5
	 * returns -1, so "12" sorts first. If either oid fails to parse, the pair compares as equal.
	 */
	public class MyComparator implements Comparator<VideoDirBean>{

		@Override
		public int compare(VideoDirBean lhs, VideoDirBean rhs) {
			int result = 0;
			try {
				int oid1 = Integer.parseInt(lhs.getOid());
				int oid2 = Integer.parseInt(rhs.getOid());
			
			
			if(oid1 == oid2){
				result = 0;
			}else if(oid1 < oid2){
				result = 1;
			}else if(oid1 > oid2){
				result = -1;
			}
			} catch (Exception e) {
				result =0;
			}
			
			return result;
		}
	}

	@Override
	public void addVideo(List<VideoBean> list) {
		// Resetting to 0 makes the refetch ask for page 1, which clears and reloads the whole
		// list; isGetting blocks scroll paging until it answers.
		currentPage = 0;
		isGetting = true;
		bVideoFilelistByccid();
	}

	@Override
	public void deleteVideo(VideoBean bean) {
		currentPage = 0;
		isGetting = true;
		bVideoFilelistByccid();
	}

	@Override
	public void createVideoFiles(VideoDirBean bean) {
		listview_class_photo.setVisibility(View.VISIBLE);
		nodata.setVisibility(View.GONE);
		if(bean != null && adapter != null ){
			adapter.addAblum(bean);
			Collections.sort(listAblumBean,new MyComparator());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void deleteVideoFiles(VideoDirBean bean) {
		if(bean != null&& adapter != null){
			adapter.deleteAblum(bean);
			adapter.notifyDataSetChanged();
			// Removing the last folder falls back to showNoDataView, which also retries the
			// database cache.
			if(adapter.getCount() == 0){
				showNoDataView();
			}
		}
	}

	@Override
	public void updateVideoFiles(VideoDirBean bean) {
		if(bean != null&& adapter != null){
			adapter.updateAblum(bean);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void updateVideo(VideoBean bean) {
	}

	@Override
	public void moveVideo(VideoBean bean) {
		// Same page-1 reload as addVideo, but without setting isGetting.
		currentPage = 0;
		bVideoFilelistByccid();
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// With total 250 and pagesize 100, later idle scrolls fetch pages 2 and 3, then stop
			// once the adapter holds 250 rows.
			if (adapter != null && adapter.getCount() < total && !isGetting) {
				isGetting = true;
				bVideoFilelistByccid();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Replaces listAblumBean with the database copy at once but fills the adapter 20 ms later on
	 * the handler; a null or empty result leaves the adapter and views unchanged.
	 */
	private void getAblumListFromDatabase() {
		listAblumBean = DataBaseUtil.getAllVideoFilesList();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(listAblumBean != null && listAblumBean.size() > 0){
					Collections.sort(listAblumBean,new MyComparator());
					adapter.setDataList(listAblumBean);
					adapter.notifyDataSetChanged();
					listview_class_photo.setVisibility(View.VISIBLE);
					nodata.setVisibility(View.GONE);
				}
			}
		}, 20L);
	}
	/**
	 * Removes one folder's id from listIds, rebinds the adapter with the shorter list and saves it
	 * back to VDR_IDS as JSON; nothing happens when the id is absent, and empty ids are dropped
	 * along the way.
	 */
	private void clearNewAlbmn(VideoDirBean bean){
		List<String> list = new ArrayList<String>();
		if(listIds != null && listIds.size() > 0 && listIds.contains(bean.getVideodir_id())){
			for (String id : listIds) {
				if(!StringUtil.isEmpty(id) && !id.equals(bean.getVideodir_id())){
					list.add(id);
				}
			}
			listIds = list;
			adapter.setDataList(listAblumBean, listIds);
			Gson gson = new Gson();
			SharePrefrenceUtil.instance(getApplicationContext()).saveString("VDR_IDS", gson.toJson(listIds));
			adapter.notifyDataSetChanged();
		}
	}
	
}
