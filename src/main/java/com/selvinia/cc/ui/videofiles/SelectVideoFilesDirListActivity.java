/*
 * Lists the user's video folders page by page from the server so the user can pick where a video
 * goes. Pressing move sends that video to the folder checked last. Pressing the right mark returns
 * the checked folders instead. `initData` reads the extras, loads cached folders for `dirBean`
 * from the database, and requests page 1. `parseData` turns each JSON entry into a `VideoDirBean`,
 * leaving out `dirBean` itself, adds it to `listPanBean`, sorts by descending `oid`, and pushes
 * the list to the adapter. Stopping a scroll asks for the next page while `currentPage` times
 * `pagesize` is below the server `total`.
 */
package com.selvinia.cc.ui.videofiles;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.VideoFilesListBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频选择列表，移动视频，选择视频
 * 
 */
public class SelectVideoFilesDirListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, SelectVideoFilesGroupListener {

	/**
	 * Owns `listSelectGroup`, the checked folders read by both `onClick` and `rightMarkClick`.
	 */
	SelectVideoFilesDirListAdapter adapter;
	
	private Button btn_ok;
	int total;
	ListView listview_class_photo;
	TextView nodata;
	
	List<String> listIds = new ArrayList<String>();
	List<VideoDirBean> listPanBean = new ArrayList<VideoDirBean>();
	/**
	 * Counts the pages requested. It rises before each request and falls on a timeout or failure,
	 * so if page 2 fails the next scroll asks for page 2 again.
	 */
	int currentPage = 0;
	int pagesize = 100;
	/**
	 * Stops page requests from overlapping. It is set in `onScrollStateChanged` and cleared by
	 * each network callback.
	 */
	boolean isGetting = false;
	/**
	 * Folders preselected by the caller; they are passed with every `setDataList` call.
	 */
	private ArrayList<VideoDirBean> listSelect = new ArrayList<VideoDirBean>();
	int lastVisibleIndex;
	
	/**
	 * `videoBean` is the video to move. `dirBean` is its current folder, which is left out of the
	 * list and whose cached entries are loaded.
	 */
	private VideoBean videoBean;
	VideoDirBean dirBean;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_video_files_dir_list, null);
	}

	@Override
	protected void findViews() {
	
		listview_class_photo = (ListView) findViewById(R.id.listview_class_photo);
		nodata = (TextView) findViewById(R.id.nodata);
		
		btn_ok = (Button) findViewById(R.id.btn_ok);

	}

	@Override
	protected void setListener() {
		listview_class_photo.setOnScrollListener(this);
		btn_ok.setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	protected void initData() {

		listSelect = (ArrayList<VideoDirBean>) getIntent().getSerializableExtra("select_video_files_list");
		videoBean= (VideoBean) getIntent().getSerializableExtra("video");
		dirBean= (VideoDirBean) getIntent().getSerializableExtra("video_file_info");
		adapter = new SelectVideoFilesDirListAdapter(this, listIds, this);
		adapter.setBtn_ok(right_mark);
		listview_class_photo.setAdapter(adapter);
		changeLeftContent(getString(R.string.str_video_file_title));
		
		btn_ok.setText(getString(R.string.str_pan_move));
		
		changeRightMark(getString(R.string.str_ok));
		
		// Cached data is shown first. The first network page then clears it before adding server
		// results.
		getAblumListFromDatabase();
		balbumGetListByccid();
	}

	private void balbumGetListByccid() {
		
		// The loading dialog appears only for the first page.
		currentPage++;
		boolean isLoadingDialog = false;
		if (currentPage == 1) {
			isLoadingDialog = true;
		}
		QGHttpRequest.getInstance().bvideodirGetList(this, XwgUtils.getUserUUID(this), "", currentPage,
				pagesize, new QGHttpHandler<VideoFilesListBean>(SelectVideoFilesDirListActivity.this, isLoadingDialog, true) {

					@Override
					public void onNetWorkTimeOut() {
						isGetting = false;
						currentPage--;
						showNoDataView();

						Utils.showToast(SelectVideoFilesDirListActivity.this, "网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						isGetting = false;
						currentPage--;
						showNoDataView();
						Utils.showToast(SelectVideoFilesDirListActivity.this, "网络连接失败，请检查您的网络设置");
					}

					@Override
					public void onGetDataSuccess(VideoFilesListBean bean) {
						
					}

					@Override
					public void onGetDataSuccess(String arg0) {
						// The raw JSON string is parsed here; the typed callback above does
						// nothing.
						super.onGetDataSuccess(arg0);
						isGetting = false;
						parseData(arg0);

					}
				});
	}
	
	protected void parseData(String arg0) {
		
		
		// Every field read below must be present. A missing key throws, and the whole page is
		// dropped with only a stack trace.
		try {
			VideoFilesListBean bean=new VideoFilesListBean();
			
			JSONObject json=new JSONObject(arg0);
			
			bean.status=json.getInt("status");
			if(bean.status==1){

				nodata.setVisibility(View.GONE);
				bean.total=json.getInt("total");
				total=bean.total;
				String listStr=json.getString("list");
				
				// An empty "list" string leaves the current rows and the empty view unchanged.
				if(!StringUtil.isEmpty(listStr)){
					JSONArray array=new JSONArray(listStr);
					
					if(array.length()>0){
						
						List<VideoDirBean> list=new ArrayList<VideoDirBean>();
						
						for(int i=0;i<array.length();i++){
							
							VideoDirBean beans=new VideoDirBean();
							
							JSONObject obj=array.getJSONObject(i);
							
							beans.setVideodir_id(obj.getString("_id"));
							beans.setCcid(obj.getString("ccid"));
							beans.setOid(obj.getString("oid"));
							beans.setTitle(obj.getString("title"));
							beans.setPrivates(obj.getInt("private"));
							beans.setCreat_at(obj.getLong("creat_at"));
							beans.setModify_at(obj.getLong("modify_at"));
							beans.setRealname(obj.getString("realname"));
							beans.setFaceimg(obj.getString("faceimg"));
							beans.setOrgname(obj.getString("orgname"));
							beans.setPhoto_num(obj.getInt("photo_num"));
							beans.setTopname(obj.getString("topname"));
							beans.setTopoid(obj.getInt("topoid"));
							beans.setThumb(obj.getString("thumb"));
							beans.setDesc(obj.getString("desc"));
							
							// Entries without a folder id are skipped.
							if(!StringUtil.isEmpty(beans.getVideodir_id())){
					
								// A folder is listed unless it is dirBean itself; with no dirBean
								// every folder is listed.
								if(null==dirBean||!beans.getVideodir_id().equals(dirBean.getVideodir_id()))
								list.add(beans);
								
							}
							
							DebugUtils.error("bean:"+beans.getVideodir_id()+",dirBean:"+(null!=dirBean?dirBean.getVideodir_id():null));
						}
						bean.list=list;
						
						if(null!=bean.list&&bean.list.size()>0){
							
							// Page 1 replaces the rows and later pages append, so two full pages
							// give 200 rows.
							if(currentPage == 1){
								listPanBean.clear();
							}
							listview_class_photo.setVisibility(View.VISIBLE);
									
							nodata.setVisibility(View.GONE);
					
				
							listPanBean.addAll(bean.list);
						// The list is sorted again after each append, so rows follow descending
						// `oid` rather than arrival order.
						Collections.sort(listPanBean, new MyComparator());
						
						adapter.setDataList(listPanBean, listSelect);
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
	 * Reloads the cache, then after 50 ms shows the empty view only if still on the first page and
	 * the adapter has no rows.
	 */
	private void showNoDataView() {
		
		getAblumListFromDatabase();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(currentPage <= 1){
					
					if (null != adapter && adapter.getCount() == 0) {
				 
						listview_class_photo.setVisibility(View.GONE);
						nodata.setVisibility(View.VISIBLE);
					}
				}
			}
		}, 50);
			
	}

	WeakRefHandler handler = new WeakRefHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100010:
				adapter.notifyDataSetChanged();
				break;

			}
		};
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
	
			// The list is multi-select, so the folder checked last is the destination.
			move(adapter.listSelectGroup != null && adapter.listSelectGroup.size() > 0
					? adapter.listSelectGroup.get(adapter.listSelectGroup.size() - 1) : null);
			
		} else if (v.getId() == R.id.btn_cancel) {
		
			finish();
		}
		
		
	}

	/**
	 * Without a folder, a prompt goes through `baseHandler` code 100014; without a video the
	 * method returns silently.
	 */
	private void move(VideoDirBean dirBean) {

		SharePrefrenceUtil util = SharePrefrenceUtil.instance(getApplicationContext());

		@SuppressWarnings("unused")
		String schoolId = util.getString("schoo_id");
		if (null == dirBean) {
			baseHandler.obtainMessage(100014, "请选择文件夹").sendToTarget();
			return;
		}
		
		if (null == videoBean)
			return;
		
			
			QGHttpRequest.getInstance().bvideoMoveNew(SelectVideoFilesDirListActivity.this, XwgUtils.getUserUUID(getApplicationContext()), videoBean.getOid(), videoBean.getVideo_id(),dirBean.getVideodir_id(),
					new QGHttpHandler<StatusBean>(SelectVideoFilesDirListActivity.this) {

						@Override
						public void onNetWorkTimeOut() {
					
							Utils.showToast(SelectVideoFilesDirListActivity.this, "网络连接超时，请重试");
						}

						@Override
						public void onNetWorkFailure() {
					
							Utils.showToast(SelectVideoFilesDirListActivity.this, "网络连接失败，请检查您的网络设置");
						}

						@Override
						public void onGetDataSuccess(StatusBean bean) {
							// Status 1 means the move succeeded. Otherwise the server message is
							// shown, or fixed text if that message is empty.
							if (bean.status == 1) {

								Utils.showToast(getApplicationContext(), "移动成功");
								finish();

							} else if (!StringUtil.isEmpty(bean.message))

								baseHandler.obtainMessage(100014, bean.message).sendToTarget();
							else
								baseHandler.obtainMessage(100014, "非本人创建，操作失败").sendToTarget();

						}
					});

		
	}

	@Override
	public void selectVideoFiles(VideoDirBean czInfo) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page loads only when scrolling stops, fewer rows are requested than the server
		// total, and no request is already running.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && adapter != null) {
			// With pages of 100 and a total of 250, pages 2 and 3 load; after page 3, 300 is not
			// below 250, so loading stops.
			if (currentPage * pagesize < total && !isGetting) {
				isGetting = true;
				balbumGetListByccid();
			}
		}
	}

	/**
	 * Passes only "video", so with no `dirBean` the cache load does nothing and no folder is left
	 * out.
	 */
	public static void actionStart(Context context, VideoBean content) {
		context.startActivity(new Intent(context, SelectVideoFilesDirListActivity.class).putExtra("video", content));

	}

	/**
	 * Works only when `dirBean` has a non-empty id. It replaces `listPanBean` with the cached
	 * folders and applies them 20 ms later through `run`.
	 */
	private void getAblumListFromDatabase() {

		if(null!=dirBean){
			
		
		if (StringUtil.isEmpty(dirBean.getVideodir_id()))
			return;
		

		listPanBean = DataBaseUtil.getVideoFilesListById(dirBean.getVideodir_id());
		
		handler.postDelayed(run, 20);
		
	
	}

	}
	
	
	/**
	 * Sorts the list and pushes it to the adapter, but only when it is non-empty.
	 */
	Runnable run = new Runnable() {

		
		
		@Override
		public void run() {
			
			
			if (listPanBean != null && listPanBean.size() > 0) {
			
								
					Collections.sort(listPanBean, new MyComparator());
					adapter.setDataList(listPanBean, listSelect);
					adapter.notifyDataSetChanged();


			
			}

		
		}
		
	};

	/**
	 * Orders folders by `oid` parsed as an integer, largest first, so "7" comes before "3"; equal
	 * or unparsable ids compare as 0.
	 */
	public class MyComparator implements Comparator<VideoDirBean> {

		@Override
		public int compare(VideoDirBean lhs, VideoDirBean rhs) {

			int lhop = 0;
			int rhop = 0;

			try {
				
				lhop=Integer.parseInt(lhs.getOid());
				rhop=Integer.parseInt(rhs.getOid());
				
				

				if (lhop == rhop)
					return 0;
				else if (lhop < rhop)
					return 1;
				else if (lhop > rhop)
					return -1;
				return 0;
			} catch (Exception e) {
			}

			
			return 0;
		}

	}

	@Override
	public void selectGroup(Mygroup groupInfo) {
		
	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();

		// An empty selection leaves the screen open with no result.
		if (null != adapter && null != adapter.listSelectGroup
				&& adapter.listSelectGroup.size() > 0) {

			Intent data = new Intent();
			data.putExtra("select_video_files_list", (ArrayList<VideoDirBean>) adapter.listSelectGroup);
			setResult(RESULT_OK, data);

			finish();

		}
	}

	@Override
	public void cancelSelectGroup(Mygroup curGroupInfo) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

}
