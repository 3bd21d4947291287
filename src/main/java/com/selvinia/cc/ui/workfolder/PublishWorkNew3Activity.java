/*
 * Runs a screen for creating or editing a work album. The user enters a title and description,
 * picks a cover, and builds four lists of photos, videos, files and links, each shown by its own
 * RecyclerView adapter. initData reads the group, the folder and an optional WorkInfoNew from the
 * Intent; when that WorkInfoNew is present the screen edits it and reloads it from the server.
 * Upload first sends a local cover through FileUploadQiniuUtil, then publishData or modifyWork
 * merges the media lists into datas and gives a Content2Bean to PublishNewService. Lists edited in
 * other screens come back through onActivityResult, uploadSuccess and mediaSelect, and upload
 * progress and outcome arrive through the PublishDataObserver callbacks.
 */
package com.selvinia.cc.ui.workfolder;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.NetAlbumInfo;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.WorkFolderBean;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.bean.WorkResultBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.compaign.OnRecyclerItemClickListener;
import com.selvinia.cc.ui.file_new.OpenFiles;
import com.selvinia.cc.ui.fileexplorer.FileUtils;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.PlayVideoActivity;
import com.selvinia.cc.ui.notice.bannounceNew.TextViewTextChangeListener;
import com.selvinia.cc.ui.notice.bannounceNew.WorkLinkInfo;
import com.selvinia.cc.ui.observer.GridViewDragObser;
import com.selvinia.cc.ui.observer.GridViewDragUserSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.photo_new.DatePickerAcitivity;
import com.selvinia.cc.ui.square_class.PublishWorkFileListManage2Activity;
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.ui.widget.MyRecyclerView;
import com.selvinia.cc.ui.widget.StaticGridView;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * PublishDataObserver and MediaDataObserver let the shared subjects push upload progress, publish
 * results and picked media here. DownloadFileListener receives the outcome of downloads started by
 * downloadOrOpenFile2. All list state lives in fields of this activity, and the inner adapters and
 * touch helpers read and change those same fields directly.
 */
public class PublishWorkNew3Activity extends BaseActivity implements OnClickListener, PublishDataObserver, MediaDataObserver, DownloadFileManager.DownloadFileListener {
 
 	/**
 	 * Request codes matched in onActivityResult. A CODE_POSITION result carries a PoiItem under
 	 * "data" and a CODE_ALBUM result carries a NetAlbumInfo under "data". The other screens in
 	 * this class use literal codes instead.
 	 */
 	private static final int CODE_POSITION = 0x03;
 	private static final int CODE_ALBUM = 0x04;
 	private static final int CODE_SOURCE = 0x05;
 	private static final int CODE_CLASSIC = 0x06;
 	private static final int CODE_PRIVAT = 0x0101;
 	/**
 	 * etInput holds the description and etInput01 holds the title, which every publish path checks
 	 * for emptiness after trimming. etInput02 sits in the llInput02 row, which initWorkView hides.
 	 */
 	private EditText etInput;
 	private EditText etInput01;
 	private EditText etInput02;
 	private TextView tvChildTime;
 	private TextView tvPosition;
 	private TextView tvAlbum,tvALbumPrivate,tvPrivateleft;
 	private TextView tvSubject;
 	private TextView tvCount;
 	public LinearLayout layout_subject;
    /**
     * Drag helpers for the photo and video grids, created in initHelperDragViewData. The
     * long-press listeners in setListener call startDrag on them, so they must exist before the
     * first long press.
     */
    private ItemTouchHelper helper_photo, helper_video;
 	private MyRecyclerView gvImages_photo, gvImages_video, gvImages_file;
 	private MyRecyclerView gvImages_link;
 	protected StaticGridView gvImages2_thumb;
 	
 	/**
 	 * Cover list for gvImages2_thumb. It holds at most one entry, either a local path or a remote
 	 * URL, because every writer clears it before adding.
 	 */
 	protected ArrayList<String> datas2_thumb;
 	protected PublishWorkDataThumbAdapter mediaDataAdapter2_thumb;
 
 	/**
 	 * Combined media list. On the picker path it mirrors PhotoSelector's selection. publishData
 	 * and modifyWork clear it and refill it with photos, videos and files in that order, and
 	 * progress indexes into it by that order.
 	 */
 	private ArrayList<MediaData> datas;
 	private DataAdapter2 mediaDataAdapter;
 	/**
 	 * The four lists edited on this screen. Returning screens replace them as whole objects, so
 	 * each reassignment is followed by the matching initXxxViewData call, which passes the new
 	 * object to its adapter with setDatas.
 	 */
 	private ArrayList<MediaData> datas_photo = new ArrayList<MediaData>();
 	private PublishWorkPhotoDataAdapter mediaDataAdapter_photo;
 	private ArrayList<MediaData> datas_video =  new ArrayList<MediaData>();
 	private ArrayList<MediaData> datas_file =  new ArrayList<MediaData>();
 	private ArrayList<WorkLinkInfo> datas_link =  new ArrayList<WorkLinkInfo>();
 	private WorkFileAdapter mediaDataAdapter_file;
 	private WorkLinkAdapter mediaDataAdapter_link;
 	private PublishWorkVideDataAdapter mediaDataAdapter_video;
 
 	
 	ScrollView scrollView;
 	RelativeLayout layout_progress;
 	ProgressBar progressBar;
 	private TextView tvProgress;
 	Button cancel;
 	private TextView tvSpeed;
 	/**
 	 * initData overwrites this with "work" on every start. After that, both publish paths run the
 	 * title check, and progress never takes its "video" branch.
 	 */
 	private String publishType = "其他";
 	private LoadingDialog dialog;
    private String from = "";
    /**
     * Chosen year and 1-based month, as sent to the date screen by clickDate. A value of 0 means
     * none has been chosen, and clickDate then substitutes the current year or month.
     */
    private int year;
    private int month;
 
    private TextView tvUpload2;
   //预览分类
    private CheckBox ck1,ck2,ck3;
    private LinearLayout root;
    /**
     * Set only by a CODE_POSITION result. Without a location pick they stay null and are sent as
     * null x, y and location_str.
     */
    private String latitude, longitud,address;
    private RecyclerView gvImages;

    /**
     * cancelUploadPhoto compares this with datas.size() to decide between closing the screen and
     * showing a please-wait toast.
     */
    private int count=0;
    private boolean isCancel=false;
    private TextView textview_1,textview_2,textview_3;
    /**
     * Set to 1 when publishData or modifyWork starts the service. It returns to 0 on
     * publishSuccess, publishError or cancel. DataAdapter's add cell refuses taps while it is 1,
     * and uploadPhoto reads it to decide whether to re-enable the button.
     */
    private int uploadStatus = 0;//0未上传1正在上传
    private MediaData mediafile;
    private TextView tvPrivate;
    /**
     * path_thumb is the local cover path returned under request code 11101. media_url_thumb is the
     * remote cover URL, taken from the existing work or from uploadPhoto. clickUpload needs at
     * least one of them, and only media_url_thumb goes out as publish.thumb.
     */
    private String path_thumb,media_url_thumb;
    /**
     * Millisecond timestamp of the chosen date, starting at the current time. It is shown as
     * yyyy-MM in tvChildTime.
     */
    private long selectTime;
    /**
     * Both fields are optional. group adds oid to the bean and to the info request. workFolderBean
     * supplies the folder id for a new work.
     */
    private Mygroup group;
	private WorkFolderBean workFolderBean;
	private TextView tv_photo_num, tv_video_num, tv_file_num,tv_link_num;
    private LinearLayout layout_file,layout_link;
	/**
	 * A non-null value means edit mode: rightMarkClick routes to modifyWork, and the success
	 * message changes. getWorkInfo replaces it with the server copy, and modifyWork writes the new
	 * title and description into it.
	 */
	private WorkInfoNew info;
	/**
	 * Presentation type: 0 means none is chosen, and ck1, ck2 and ck3 set 1, 2 and 3. It decides
	 * what DataAdapter's add cell opens and which selection cap initWorkImageData sets.
	 */
	private int work_type;
	 private boolean up_photo;
	private boolean is_sort_photo, is_sort_video;
	private boolean up_video;
	/**
	 * Byte size of the item currently uploading, set by progress and uploadPhoto. The progress
	 * views turn it into kilobytes per percent for the speed label.
	 */
	private long filesize;


	/**
	 * Drag scaling flags. needScaleBig makes onChildDraw enlarge the held item once per drag and
	 * then clears both flags. getAnimationDuration sets needScaleSmall again when the drop
	 * animation starts, so the next onChildDraw shrinks the item back to scale 1. A long press
	 * resets both flags.
	 */
	private boolean needScaleBig_photo = true;
	int mediaType = 0;
	private boolean needScaleSmall_photo = true;
	/**
	 * Progress percentage and wall-clock time from the previous showVideoPrgressview call. The
	 * next call turns the difference into a rate.
	 */
	private long lastProgressTime;
	private int lastProgress = 0;
	private DragListener dragListener_video;
	private DragListener dragListener_photo;
	private boolean needScaleBig_video = true;
	private boolean needScaleSmall_video = true;
	private RecyclerView listview_tag;
 
 	/**
 	 * Four entry points share the extras "publishType" and "group". Only the overload that puts a
 	 * WorkInfoNew under "content" opens the screen in edit mode; the others start a new work, with
 	 * or without a folder.
 	 */
 	public static void actionStart(Activity from, WorkFolderBean info, Mygroup group) {
 		from.startActivity(new Intent(from, PublishWorkNew3Activity.class)
 				.putExtra("work_folder", info).putExtra("publishType","work")
 				.putExtra("group",group));
 	}
 	public static void actionStart(final Activity from, String type, Mygroup group) {
 		Intent intent = new Intent(from, PublishWorkNew3Activity.class);
 		intent.putExtra("publishType", type);
 		intent.putExtra("group",group);
 		from.startActivity(intent);
 	 }
 	public static void actionStart(final Activity from, String type, WorkFolderBean info, Mygroup group) {
 		Intent intent = new Intent(from, PublishWorkNew3Activity.class);
 		intent.putExtra("publishType", type);
 		intent.putExtra("work_folder", info);
 		intent.putExtra("group",group);
 		from.startActivity(intent);
	  }
 	/**
 	 * The WorkInfoNew passed here is read by initData and initView. With it, the title, media and
 	 * links are filled from info and then refreshed through getWorkInfo.
 	 */
 	public static void actionStart(final Activity from, String type, WorkInfoNew info, Mygroup group) {
 		Intent intent = new Intent(from, PublishWorkNew3Activity.class);
 		intent.putExtra("publishType", type);
 		intent.putExtra("content", info);
 		intent.putExtra("group",group);
 		from.startActivity(intent);
	  }
 	
 	/**
 	 * Main-thread handler. Message 10001 reruns the storage permission check, with any exception
 	 * printed. Message 10002 shows its String obj as a toast, which is how downloadFailed reports
 	 * failure.
 	 */
 	WeakRefHandler handler = new WeakRefHandler(this) {
 		@Override
 		public void handleMessage(Message msg) {
 			super.handleMessage(msg);
 			switch (msg.what) {
 			case 10001:
 				try {
 					downloadOrOpenFile();
 				} catch (Exception e) {
 					e.printStackTrace();
 				}
 				break;
 			case 10002:
 				String message = (String)msg.obj;
 				Utils.showToast(PublishWorkNew3Activity.this, message);
 				break;
 			default:
 				break;
 			}
 		}
 	};   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       // Keeps the soft keyboard hidden when the screen opens, even though the form contains text
       // fields.
       getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
       super.onCreate(savedInstanceState);
    }
    @Override
    protected View getCenterView() {
    	return LayoutInflater.from(this).inflate(R.layout.activity_publish_work_new3, null);
    }

    @Override
    protected void findViews() {
    	etInput = (EditText)findViewById(R.id.etInput);
    	etInput01 = (EditText)findViewById(R.id.etInput01);
    	etInput02 = (EditText)findViewById(R.id.etInput02);
    	tvChildTime = (TextView)findViewById(R.id.tvDateTime);
    	tvPrivate = (TextView)findViewById(R.id.tvPriva);
    	gvImages2_thumb = (StaticGridView)findViewById(R.id.gvImages2_thumb);

       layout_file = (LinearLayout)findViewById(R.id.layout_file);
       layout_link = (LinearLayout)findViewById(R.id.layout_link);
        
        // The cover adapter is created only once, so later cover changes go through setDataList on
        // this same adapter.
        datas2_thumb = new ArrayList<String>();
		if (mediaDataAdapter2_thumb == null) {
			mediaDataAdapter2_thumb = new PublishWorkDataThumbAdapter(datas2_thumb, this);
		}
		gvImages2_thumb.setAdapter(mediaDataAdapter2_thumb);
        
        
        gvImages= (RecyclerView)findViewById(R.id.gvImages);
        // Three-column grids. Every decoration in this method gives each cell 0 px left, 5 px top,
        // 5 px right and 10 px bottom.
        gvImages.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
			    outRect.set(0, 5, 5, 10);
			}
		});
        
        gvImages_photo= (MyRecyclerView) findViewById(R.id.gvImages_photo);
        gvImages_photo.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_photo.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
			    outRect.set(0, 5, 5, 10);
			}
		});
        
        gvImages_video= (MyRecyclerView) findViewById(R.id.gvImages_video);
        gvImages_video.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_video.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
			    outRect.set(0, 5, 5, 10);
			}
		});
        gvImages_file= (MyRecyclerView) findViewById(R.id.gvImages_file);
		// File and link lists use a vertical LinearLayoutManager that always allows vertical
		// scrolling. The moveEvent callbacks in setListener work with this to keep the gesture
		// away from the outer ScrollView.
		LinearLayoutManager linearLayoutManager_file = new LinearLayoutManager(this) {
			@Override
			public boolean canScrollVertically() {
				return true;
			}
		};
        gvImages_file.setLayoutManager(linearLayoutManager_file);
        gvImages_file.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
			    outRect.set(0, 5, 5, 10);
			}
		});
        
        gvImages_link = (MyRecyclerView) findViewById(R.id.gvImages_link);
		LinearLayoutManager linearLayoutManager_link = new LinearLayoutManager(this) {
			@Override
			public boolean canScrollVertically() {
				return true;
			}
		};
		gvImages_link.setLayoutManager(linearLayoutManager_link);
        gvImages_link.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
			    outRect.set(0, 5, 5, 10);
			}
		});
        
        
        tvAlbum = (TextView)findViewById(R.id.tvAlbumName);
        tvALbumPrivate = (TextView)findViewById(R.id.tvAlbumPrivate);
        tvPosition = (TextView)findViewById(R.id.tvPoisition);
        
        progressBar = (ProgressBar)findViewById(R.id.photo_progress_bar);
        layout_progress = (RelativeLayout)findViewById(R.id.layout_progress);
        tvProgress = (TextView)findViewById(R.id.tvProgress);
        cancel = (Button)findViewById(R.id.cancel);
        tvSpeed = (TextView)findViewById(R.id.tvSpeed);
        tvCount = (TextView)findViewById(R.id.tvCount);
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        textview_1 = (TextView)findViewById(R.id.textview_1);
        textview_2 = (TextView)findViewById(R.id.textview_2);
        textview_3 = (TextView)findViewById(R.id.textview_3);
        
        tvPrivateleft = (TextView)findViewById(R.id.tvPrivateleft);
        listview_tag = (RecyclerView)findViewById(R.id.listview_tag);
        tvUpload2 = (TextView)findViewById(R.id.tvUpload2);
        ck1 = (CheckBox)findViewById(R.id.ck1);
        ck2 = (CheckBox)findViewById(R.id.ck2);
        ck3 = (CheckBox)findViewById(R.id.ck3);
        
        root = (LinearLayout)findViewById(R.id.root);
        // Paints the window's root view white behind the layout.
        root.getRootView().setBackgroundColor(getResources().getColor(R.color.white));
        layout_subject = (LinearLayout)findViewById(R.id.layout_subject);
       
        tvSubject = (TextView)findViewById(R.id.tvSubject);
       
      
        tv_photo_num = (TextView) findViewById(R.id.tv_photo_num);
        tv_video_num = (TextView) findViewById(R.id.tv_video_num);
        tv_file_num = (TextView) findViewById(R.id.tv_file_num);
        tv_link_num = (TextView) findViewById(R.id.tv_link_num);
    }
    @Override
    protected void setListener() {
    	// Each of these views routes to onClick, which dispatches on the view id; an id without a
    	// case there falls through to default and does nothing.
    	findViewById(R.id.llSubject).setOnClickListener(this);
    	findViewById(R.id.llAlbum).setOnClickListener(this);
    	findViewById(R.id.llDate).setOnClickListener(this);
    	findViewById(R.id.llPosition).setOnClickListener(this);
    	findViewById(R.id.llPrivae).setOnClickListener(this);
    	findViewById(R.id.llSource).setOnClickListener(this);
    	findViewById(R.id.llClassic).setOnClickListener(this);
    	findViewById(R.id.tv_add_photo).setOnClickListener(this);
    	findViewById(R.id.tv_sort_photo).setOnClickListener(this);
    	findViewById(R.id.tv_sort_video).setOnClickListener(this);
    	findViewById(R.id.tv_delete_photo).setOnClickListener(this);
    	findViewById(R.id.tv_add_video).setOnClickListener(this);
    	findViewById(R.id.tv_delete_video).setOnClickListener(this);
    	findViewById(R.id.tv_add_file).setOnClickListener(this);
    	findViewById(R.id.tv_delete_file).setOnClickListener(this);
		findViewById(R.id.tv_add_link).setOnClickListener(this);
		findViewById(R.id.tv_delete_link).setOnClickListener(this);
    	findViewById(R.id.tv_sort_file).setOnClickListener(this);
    	
    	right.setOnClickListener(this);
    	cancel.setOnClickListener(this);
    	tvUpload2.setOnClickListener(this);
    	// Registers this activity with both subjects so upload results and picked media reach it.
    	// onDestroy unregisters from both, so a closed screen no longer receives callbacks.
    	PublishDataSubject.getInstance().registerDataSubject(this);
    	
    	MediaManagerSubject.getInstance().registerDataSubject(this);

       // On a move inside the file list, both the outer ScrollView and the list ask their parents
       // not to intercept touches, so the inner list keeps the scroll gesture.
       gvImages_file.setCallBack(new MyRecyclerView.CallBack() {
			@Override
			public void moveEvent() {
				if (scrollView != null) {
					scrollView.requestDisallowInterceptTouchEvent (true);
				}
				if (gvImages_file != null) {
					gvImages_file.requestDisallowInterceptTouchEvent(true);
				}
			}
		});
		gvImages_link.setCallBack(new MyRecyclerView.CallBack() {
			@Override
			public void moveEvent() {
				if (scrollView != null) {
					scrollView.requestDisallowInterceptTouchEvent (true);
				}
				if (gvImages_link != null) {
					gvImages_link.requestDisallowInterceptTouchEvent(true);
				}
			}
		});
    	gvImages_photo.setCallBack(new MyRecyclerView.CallBack() {
			@Override
			public void moveEvent() {

			}
		});
		// Drags start here by hand, because isLongPressDragEnabled returns false in helper_photo.
		// Resetting both scale flags first makes onChildDraw enlarge the item again for this drag.
		gvImages_photo.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_photo) {
			@Override
			public void onItemClick(RecyclerView.ViewHolder vh) {
				int position = vh.getAdapterPosition();
			}

			@Override
			public void onItemLongClick(RecyclerView.ViewHolder vh) {
				try  {
					needScaleBig_photo = true;
					needScaleSmall_photo = true;
					// When the list is full at PhotoSelector.MAX_SELECTED, every cell is an item
					// and any cell may be dragged. Otherwise only layout positions below
					// datas_photo.size() start a drag, so a cell past the end stays put.
					if (datas_photo.size() == PhotoSelector.MAX_SELECTED) {
						helper_photo.startDrag(vh);
						return;
					}
					DebugUtils.error("position:" + vh.getLayoutPosition());
					if (vh.getLayoutPosition() < datas_photo.size()) {
						helper_photo.startDrag(vh);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		gvImages_video.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_video) {
			@Override
			public void onItemClick(RecyclerView.ViewHolder vh) {
				int position = vh.getAdapterPosition();
			}

			@Override
			public void onItemLongClick(RecyclerView.ViewHolder vh) {
				try {
					needScaleBig_video = true;
					needScaleSmall_video = true;
					if (datas_video.size() == PhotoSelector.MAX_SELECTED) {
						helper_video.startDrag(vh);
						return;
					}
					DebugUtils.error("position:" + vh.getLayoutPosition());
					if (vh.getLayoutPosition() < datas_video.size()) {
						helper_video.startDrag(vh);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		gvImages_video.setCallBack(new MyRecyclerView.CallBack() {
			@Override
			public void moveEvent() {

			}
		});
		// The three boxes act as one choice. Checking a box sets work_type, unchecks the other two
		// and empties datas. Unchecking a box resets work_type to 0 only when neither of the
		// others is checked. The nested setChecked(false) calls re-enter these listeners with arg1
		// false, but another box is checked at that moment, so they change nothing.
		ck1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					work_type = 1;
					ck2.setChecked(false);
					ck3.setChecked(false);
					if(datas!=null){
					datas.clear();
					mediaDataAdapter.notifyDataSetChanged();
					}
				}else{
					if(!ck2.isChecked()&&!ck3.isChecked()){
						work_type = 0;
					}
				}
			}
		});ck2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					work_type = 2;
					ck1.setChecked(false);
					ck3.setChecked(false);
					if(datas!=null){
					datas.clear();
					mediaDataAdapter.notifyDataSetChanged();
					}
				}else{
					if(!ck1.isChecked()&&!ck3.isChecked()){
						work_type = 0;
					}
				}
			}
		});ck3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					work_type = 3;
					ck1.setChecked(false);
					ck2.setChecked(false);
					if(datas!=null){
					datas.clear();
					mediaDataAdapter.notifyDataSetChanged();
					}
				}else{
					if(!ck1.isChecked()&&!ck2.isChecked()){
						work_type = 0;
					}
				}
			}
		});

		gvImages.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages) {
			@Override
			public void onItemClick(RecyclerView.ViewHolder vh) {
			}

			@Override
			public void onItemLongClick(RecyclerView.ViewHolder vh) {
			}
		});

		// Tapping a file opens it only when it carries a non-empty qiniuHashToken, which
		// downloadOrOpenFile2 uses as the key for the local copy and the download. Items without a
		// token do nothing on tap.
		gvImages_file.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file) {
			@Override
			public void onItemClick(RecyclerView.ViewHolder vh) {
				int position = vh.getAdapterPosition();
				if (datas_file != null && datas_file.size() > 0) {
					MediaData medialdata = datas_file.get(position);
					if (medialdata != null && !StringUtil.isEmpty(medialdata.qiniuHashToken)) {
						downloadOrOpenFile2(medialdata);
					}
				}

			}

			@Override
			public void onItemLongClick(RecyclerView.ViewHolder vh) {

			}
		});

		// The browser receives getLink_url when it is non-empty, otherwise url. If both are empty,
		// it opens with an empty string as the URL.
		gvImages_link.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_link) {
			@Override
			public void onItemClick(RecyclerView.ViewHolder viewHolder) {
				int position = viewHolder.getAdapterPosition();
				if (datas_link != null && datas_link.size() > 0) {
					WorkLinkInfo item = datas_link.get(position);
					if (item != null) {
						Intent intent = new Intent(PublishWorkNew3Activity.this, CCBrowserActivity.class);
						intent.putExtra("title", "外链");
						String url = "";
						if (!StringUtil.isEmpty(item.url)) {
							url = item.url;
						}
                 String link_url = url;
						if (!StringUtil.isEmpty(item.getLink_url())) {
							link_url = item.getLink_url();
						}
						intent.putExtra("url", link_url);
						startActivity(intent);
					}
				}
			}

			@Override
			public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {

			}
		});

		}

	@Override
	protected void initData() {
		// The Intent must be read before initView, because initHelperData hands datas to its
		// adapter and initWorkView needs info. initHelperDragViewData comes last; the long-press
		// listeners call startDrag on the helpers it builds.
		group = (Mygroup)getIntent().getSerializableExtra("group");
		workFolderBean = (WorkFolderBean)getIntent().getSerializableExtra("work_folder");
		selectTime = System.currentTimeMillis();
		publishType = "work";
		initData(getIntent());
		initView();
		getTagList();
		initHelperDragViewData();

		}

 	/**
 	 * Refills datas in place. When from is "PhotoListActivity", the whole PhotoSelector selection
 	 * is copied. When from is "camera", the captured item is first added to the selection if it is
 	 * not already there. Any other value, null included, leaves datas empty.
 	 */
 	private void initData(Intent intent) {
    	from = intent.getStringExtra("from");
    	info = (WorkInfoNew)getIntent().getSerializableExtra("content");
    	if (datas == null) {
    		datas = new ArrayList<MediaData>();
    	}
    	datas.clear();
 		if(from !=null && from.equals("PhotoListActivity")){
 			ArrayList<MediaData> photos = PhotoSelector.getInstance().getPhotos();
  			datas.addAll(photos);
  		} else if(from!=null && from.equals("camera")){//从拍照跳转
 			MediaData photo = (MediaData)intent.getSerializableExtra("data");
 			if (!PhotoSelector.getInstance().getPhotos().contains(photo)) {
 				PhotoSelector.getInstance().addPhotoSelected(photo);
			}
  			datas.addAll(PhotoSelector.getInstance().getPhotos());
 		}
  	}
 	
 	/**
 	 * Sets the date label from selectTime and caps the shared selection at 30. It then wires the
 	 * adapters before initWorkView chooses between the new and edit layouts. onDestroy later
 	 * resets the cap to 100.
 	 */
 	private void initView() {
 		info = (WorkInfoNew)getIntent().getSerializableExtra("content");
    	tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime,"yyyy-MM"));
		PhotoSelector.MAX_SELECTED = 30;
		initHelperData();//helper 相关view初始化
		initWorkView();
	}

	private void setAlbum(NetAlbumInfo info) {
		tvAlbum.setText(info.getTitle());
	}
	
	//默认专辑
	private void getNetDefaultAlbum() {
		 RequestParams params = new RequestParams();
	}
 
	/**
	 * Dispatches every click registered in setListener on the view id. The add and manage actions
	 * open other screens and pass them the live lists.
	 */
	@Override
	public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.tv_add_photo:

			// Raises the shared selection cap to 1000 before the picker opens. The current photos
			// go along under "medias".
			PhotoSelector.MAX_SELECTED = 1000;
			Intent intent = new Intent(PublishWorkNew3Activity.this, PhotoListActivity.class)
									.putExtra("publishType", "work")
									.putExtra("from", "work_photo_add")
									.putExtra("medias", datas_photo);
			startActivityForResult(intent, 10001);
			break;
		case R.id.tv_sort_photo:
			if (mediaDataAdapter_photo != null) {
				mediaDataAdapter_photo.setIs_sort(is_sort_photo = !is_sort_photo);
				mediaDataAdapter_photo.notifyDataSetChanged();
			}
			break;
		case R.id.tv_sort_video:
			if (mediaDataAdapter_video != null) {
				mediaDataAdapter_video.setIs_sort(is_sort_video = !is_sort_video);
				mediaDataAdapter_video.notifyDataSetChanged();
			}
			break;
		case R.id.tv_delete_photo:
			 PublishWorkPhotoActivity.actionStart(this, info,datas_photo,2);
			break;
		case R.id.tv_add_video:
			// The second putExtra("from", ...) replaces the first under the same key, so the
			// picker receives "discovery" and never sees "work_video_add".
			startActivityForResult(new Intent(this, PhotoListActivity.class).putExtra("from", "work_video_add")
					.putExtra("medias", datas_video)
					.putExtra("isclip", 0x06)
					.putExtra("from","discovery")
					.putExtra("publishType","2"),10011);
			break;
			case R.id.tv_delete_video:
				 PublishWorkVideoActivity.actionStart(this, info, datas_video,2);
				break;
 		case R.id.tv_add_file:
			// On API 30 and up, when all-files access is missing, the settings screen opens under
			// request code 0, which onActivityResult does not handle, and the file chooser below
			// does not open.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				// Android 11 (API 30) or higher
				if (!Environment.isExternalStorageManager()) {
					Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
					permissionIntent.setData(Uri.parse("package:" + getPackageName()));
					startActivityForResult(permissionIntent, 0);
					return;
				}
			} else if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				requestPermission2(
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						3);
				return;
			}
			// Multi-select chooser for any openable type. Its result arrives under 11012, where
			// getFile parses it on a worker thread.
			Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
			intent2.setType("*/*"); //设置任意数据类型
			//设置Category为OPENABLE
			intent2.addCategory(Intent.CATEGORY_OPENABLE);
			intent2.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			try {
				startActivityForResult(Intent.createChooser(intent2, "选择文件"), 11012);
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_delete_file:
			PublishWorkFileListManage2Activity.actionStart(this, new WorkInfoNew(), datas_file, 2);
			break;
		case R.id.tv_sort_file:
			PublishWorkFileListManage2Activity.actionStart(this, new WorkInfoNew(), datas_file, 3);
			break;
 		case R.id.tv_delete_link:
			PublishWorkLinkListManageActivity.actionStart(this, datas_link, 2);
			break;
 		case R.id.llDate:
			clickDate();
			break;
			case R.id.right:
				rightMarkClick();
				break;
		case R.id.cancel:
			cancelUploadPhoto();
				break;
		case R.id.tvUpload2:
			clickUpload();
				break;
		default:
			break;
		}
	}
	/**
	 * While count differs from datas.size(), cancelling marks the upload cancelled, resets
	 * uploadStatus and closes the screen. When they are equal, a toast asks the user to wait and
	 * the screen stays open.
	 */
	private void cancelUploadPhoto() {

		if(count!=datas.size()){
			isCancel=true;
			uploadStatus = 0;
			setTagAdapterUploadStatus();
			finish();
		}else{
			Utils.showToast(PublishWorkNew3Activity.this.getApplicationContext(), "已上传成功，正提交数据，请稍候");
		}
	}

	//点击发表
	private void clickUpload() {
		// The dialog is created here because uploadPhoto calls loadingSoft on it without a null
		// check.
		if(dialog==null){
			dialog = new LoadingDialog(this);
		}
		hideSoftInput();
    	// Title and cover are checked in that order, and each failure opens a message screen and
    	// stops. A local cover is uploaded first, and its success handler continues with
    	// rightMarkClick. A cover that is only a remote URL goes straight to rightMarkClick.
    	if (etInput01.getText().toString().trim().length() == 0) {
			DialogNewActivity.actionStart(this, "你还未输入专辑标题");
			return ;
		}
    	if (StringUtil.isEmpty(path_thumb) && StringUtil.isEmpty(media_url_thumb)) {
			DialogNewActivity.actionStart(this, "封面不能为空");
			return ;
		}
         if (mediaDataAdapter2_thumb != null && mediaDataAdapter2_thumb.isLocalPhoto && !StringUtil.isEmpty(path_thumb)) {
			uploadPhoto(path_thumb);
		} else {
			rightMarkClick();
		}
	}
 
 	@Override
 	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 		super.onActivityResult(requestCode, resultCode, data);
 		// Only RESULT_OK is handled. A cancelled or failed pick leaves every list and field
 		// unchanged.
 		switch (resultCode) {
 		case RESULT_OK:
 			switch (requestCode) {
 			case CODE_POSITION:// 选择地址
 				// The coordinates are stored as strings and later sent as publish.y (latitude) and
 				// publish.x (longitude). The POI title becomes both the label and location_str.
 				PoiItem poi = data.getParcelableExtra("data");
 				tvPosition.setText(poi.getTitle());
				latitude = String.valueOf(poi.getLatLonPoint().getLatitude());
				longitud = String.valueOf(poi.getLatLonPoint().getLongitude());
				address = poi.getTitle();
 				break;
 			case CODE_ALBUM://选择专辑
 				NetAlbumInfo albumInfo = (NetAlbumInfo) data.getSerializableExtra("data");
 				if (albumInfo != null) {
 					setAlbum(albumInfo);
 				}
 				break;
 			case 66://日期选择
 				// Year and month come back in the numbering that clickDate sends, and a missing
 				// extra gives 0. The label text is built by XwgUtils from these two values.
 				year = data.getIntExtra("year", 0);
 				month = data.getIntExtra("month", 0);
				tvChildTime.setText(XwgUtils.getYearMonthstr(year,month));

				break;
 			case 10001://图片选择
 				// Merges the PhotoSelector selection into datas, skipping items already present by
 				// equals. It then posts 10001 to mHandler, which refreshes the grid.
 				if(PhotoSelector.getInstance().getPhotos()!=null&&PhotoSelector.getInstance().getPhotos().size()>0){
 					for (MediaData photo : PhotoSelector.getInstance().getPhotos()) {
 						if(!datas.contains(photo)){
 							datas.add(photo);
 						}
 					}
					mHandler.sendEmptyMessage(10001);
 				}
 				break;
 				
 			case 10011:
				 	datas_photo=(ArrayList<MediaData>) data.getSerializableExtra("medias");
				initPhotoViewData();
				break;

			case 10012:
				 	datas_video=(ArrayList<MediaData>) data.getSerializableExtra("medias");
				initVideoViewData();
				break;
			case 10013://文件选择
				datas_file = (ArrayList<MediaData>) data.getSerializableExtra("medias");
				DebugUtils.error("datas_file:" + datas_file);
				initFileViewData();
				break;
			case 10016:

				datas_link = (ArrayList<WorkLinkInfo>) data.getSerializableExtra("medias");
				initLinkViewData();
				break;
			case 10015://添加外链
				// Appends one link and scrolls to the bottom, where the link section sits. A null
				// link_info is ignored.
				WorkLinkInfo linkInfo = (WorkLinkInfo) data.getSerializableExtra("link_info");
				if (linkInfo != null) {
					datas_link.add(linkInfo);
					initLinkViewData();
					scrollView.fullScroll(View.FOCUS_DOWN);
					}
				break;
           case 11101://封面
			// The assignment and the test share one line. path_thumb takes the returned path
			// whether empty or not, but the cover list is replaced only when that path is
			// non-empty.
			if (!StringUtil.isEmpty(path_thumb = data.getStringExtra("path"))) {
				if (datas2_thumb != null && datas2_thumb.size() > 0) {
					datas2_thumb.clear();
				}
				datas2_thumb.add(path_thumb);
				mediaDataAdapter2_thumb.setDataList(datas2_thumb);
				mediaDataAdapter2_thumb.notifyDataSetChanged();
			}
			break;

		case 11012:

			// getFile may resolve many URIs, so it runs off the main thread. Files already in
			// datas_file are appended after the new picks before the combined list goes to
			// PublishWorkFileActivity. For example, two new picks and three existing files give
			// five items, new ones first. An empty pick opens nothing.
			new Thread() {
				@Override
				public void run() {
					super.run();
					ArrayList<MediaData> picked = getFile(data);
					if (picked != null && picked.size() > 0) {
						if (datas_file != null && datas_file.size() > 0) {
							picked.addAll(datas_file);
						}

						PublishWorkFileActivity.actionStart(PublishWorkNew3Activity.this, info, picked, 1);
					}
				}
			}.start();
			break;
 			default:
 				break;
 			}
 			break;

 		default:
 			break;
 		}
 		
 	}
	/**
	 * Opens a dialog on the date in selectTime with today as the latest allowed day.
	 */
	private void showTimePicher() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(selectTime);
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar calendar = Calendar.getInstance();
				// Calendar.getInstance() starts at the current time, so selectTime keeps the
				// current time of day on the picked date.
				calendar.set(year, month, dayOfMonth);
				selectTime = calendar.getTimeInMillis();
				tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) ,calendar.get(Calendar.DAY_OF_MONTH) );
		dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		dialog.show();
		//隐藏日期选择器中的第三个子控件
		DatePicker dPicker = XwgUtils.findDatePicker((ViewGroup) dialog.getWindow().getDecorView());
		// Walks two levels down from the picker's first child and hides the third column, so only
		// two fields remain visible. This depends on the platform's picker layout.
		if(dPicker != null) {
			ViewGroup line = (ViewGroup) dPicker.getChildAt(0);
			ViewGroup columns = (ViewGroup) line.getChildAt(0);
			View textView = columns.getChildAt(2);
			textView.setVisibility(View.GONE);

		}
	}

	/**
	 * Running sum of local file sizes. Each step casts the long sum to int, so totals above
	 * 2,147,483,647 bytes wrap to a negative value.
	 */
	private int totalSize;
 	//发表
 	protected void publishData() {
 		// The title check uses the same message as clickUpload. This method can also be reached
 		// through rightMarkClick directly, without passing through clickUpload.
 		totalSize = 0;
 		if ("work".equals(publishType)) {
 			if (etInput01.getText().toString().trim().length() == 0) {
 				DialogNewActivity.actionStart(this, "你还未输入专辑标题");
 				return ;
 			}
 		}
 		boolean isExist = true;
 		List<Long> size_list = new ArrayList<Long>();
 		// The existence loop walks datas as it stands before the rebuild below. It stops at the
 		// first missing path, and that clears isExist, so nothing is sent. When getSize throws,
 		// the size falls back to the file length on disk.
 		for (int i = 0; i < datas.size(); i++) {
			String path = datas.get(i).getOriginalDataPath();
			if (!FileUtils.isFileExist(path)) {
				Toast.makeText(this, "选择的文件可能不存在", Toast.LENGTH_LONG).show();
				isExist = false;
				break;
			}
			long filesize = 0;
			try {
				filesize = datas.get(i).getSize();
			} catch (Exception e) {
				filesize = new File(path).length();
			}
			totalSize = (int) (totalSize + filesize);
			size_list.add(filesize);
		}
 		String sizeList2Json = "";
 		if (size_list.size() > 0) {
 			sizeList2Json = new Gson().toJson(size_list);
 		}
 		if(!NetworkUtils.hasNetWork(getApplicationContext())){
			DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
			return;
		}
 		if (isExist) {
 			hideSoftInput();
			Content2Bean publish = new Content2Bean();
 			publish.uuid = XwgUtils.getUserUUID(this);
 			publish.workTitle = etInput01.getText().toString().trim();
 			publish.blogTitle = etInput01.getText().toString().trim();
			publish.honorName = etInput01.getText().toString().trim();
 			publish.contentDesc = etInput.getText().toString();
			if (datas == null) {
				datas = new ArrayList<>();
			}
			// Rebuilds datas in a fixed order, photos then videos then files, skipping null
			// entries and setting each item's filetype. progress and showPhotoProgressView index
			// and count datas by this order.
			datas.clear();
			if (datas_photo != null && datas_photo.size() > 0) {
				ArrayList<MediaData> arrayList = new ArrayList<>();
				for (MediaData data:datas_photo) {
					if (data != null) {
						data.setFiletype("image");
						datas.add(data);
					}
				}
			}
			if (datas_video != null && datas_video.size() > 0) {
				ArrayList<MediaData> arrayList = new ArrayList<>();
				for (MediaData data:datas_video) {
					if (data != null) {
						data.setFiletype("video");
						datas.add(data);
					}
				}
			}
			if (datas_file != null && datas_file.size() > 0) {
				ArrayList<MediaData> arrayList = new ArrayList<>();
				for (MediaData data:datas_file) {
					if (data != null) {
						data.setFiletype("file");
						datas.add(data);
					}
				}
			}
			publish.medias = datas;
			publish.mediatime = tvChildTime.getText().toString();
			publish.x = longitud;
			publish.y = latitude;
			// 显示上传进度
			if (datas.size()>0) {
				layout_progress.setVisibility(View.VISIBLE);
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(View.FOCUS_DOWN);
					}
				});
			}
			// Marks publishing in progress and disables the button. publishError enables it again;
			// publishSuccess instead shows a dialog that closes the screen.
			uploadStatus=1;
			setTagAdapterUploadStatus();
			tvUpload2.setEnabled(false);
    		tvUpload2.setVisibility(View.VISIBLE);
			publish.type = publishType;
			publish.location_str = address;
			publish.thumb = media_url_thumb;
			if (workFolderBean != null) {
				publish.workfolder_id = workFolderBean.getWorkfolder_id();
			}
			if (group != null) {
				publish.setOid(group.getGid());
			}
			// The whole Content2Bean goes to the service under "data". The shared PhotoSelector
			// selection is cleared right after the service starts, so later picks start empty.
			Intent service = new Intent(this, PublishNewService.class);
			service.putExtra("data", publish);
			startService(service);
			PhotoSelector.getInstance().clearImages();
 		} 
	}
 	
    /**
     * Unregisters from both subjects, empties the shared selection and sets the cap back to 100,
     * so the next screen using PhotoSelector starts from that state.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	PublishDataSubject.getInstance().unregisterDataSubject(this);
    	PhotoSelector.getInstance().clearImages();
    	MediaManagerSubject.getInstance().unregisterDataSubject(this);
    	PhotoSelector.MAX_SELECTED = 100;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is consumed here: it always finishes the activity and returns false instead of
    	// passing the key on.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		back();
    		return false;
    	}else{
    		return super.onKeyDown(keyCode, event);
    	}
    }
    @Override
	protected void back() {
    	 finish();
	}
    
    protected void showVideoPrgressview(int progress) {
	    progressBar.setProgress(progress);
	    tvProgress.setText(progress + "%");
	    
		// kbPerPercent is kilobytes per one percent of progress: 10,240,000 bytes / 1024 / 100 = 100
		// KB. Integer division drops the remainder, so a file under 102,400 bytes gives 0 and no
		// speed is shown.
		long kbPerPercent = filesize / 1024 / 100;
		DecimalFormat df = new DecimalFormat("#.##");
		// After the first call, the rate is the change in percent times kbPerPercent, divided by
		// elapsed whole seconds only when more than one second has passed. Example: at 100 KB per
		// percent, going from 20 to 40 over 4 s gives 2000 KB / 4 = 500 KB/s. At 1024 KB or more,
		// the label shows MB/s with up to two decimals.
		if (lastProgress>0) {
			long times = (System.currentTimeMillis()-lastProgressTime)/1000;
			double speed = 0;
			speed = (progress - lastProgress) * kbPerPercent;
			if (speed > 0) {
			 if (times>1) {
					speed = speed / times;
				}
				if (speed >= 1024) {
					tvSpeed.setText(df.format((speed / 1024) ) + "MB/s");
				} else {
					tvSpeed.setText((int)speed + "KB/s");
				}
			}
		}else {
		// On the first call, the whole progress is treated as transferred and no time division
		// applies. For example, 30% at 100 KB per percent shows 3000 KB as 2.93MB/s.
		double speed = 0;
		speed = progress * kbPerPercent;
		if (speed > 0) {
			if (speed >= 1024) {
				tvSpeed.setText(df.format((  (speed / 1024))) + "MB/s");
			} else {
				tvSpeed.setText((int) speed + "KB/s");
			}
		}
	}
		// Saved so the next call can measure the change since this one.
		lastProgress = progress;
		lastProgressTime = System.currentTimeMillis();
	}

    /**
     * The counter shows i + 1 over datas.size(). The speed label here is the amount sent so far,
     * progress × kbPerPercent, with no division by time. Example: 50% of a 10,240,000-byte file
     * gives 50 × 100 = 5000 KB, shown as 4.88MB/s.
     */
    protected void showPhotoProgressView(int i, int progress) {
	    progressBar.setProgress(progress);
	    tvProgress.setText(progress + "%");
	    tvCount.setText((i + 1) + "/" + datas.size());
		long kbPerPercent = filesize / 1024 / 100;
		DecimalFormat df = new DecimalFormat("#.##");
		double speed = 0;
		speed = progress * kbPerPercent;
		if (speed > 0) {
			if (speed >= 1024) {
				tvSpeed.setText(df.format((speed / 1024) ) + "MB/s");
			} else {
				tvSpeed.setText((int)speed + "KB/s");
			}
		}
	}
	
	/**
	 * Another screen reports a replaced list, keyed by content. x is cast without a check, so the
	 * sender must pass an ArrayList with the element type that matches the key. A null x or an
	 * empty key is ignored.
	 */
	@Override
	public void uploadSuccess(Object x, String content) {
		if (x == null || StringUtil.isEmpty(content)) {
			return;
		}
		switch (content) {
			case "work_photo":
				datas_photo = (ArrayList<MediaData>) x;
				initPhotoViewData();
				break;
			case "work_video":
				datas_video = (ArrayList<MediaData>) x;
				initVideoViewData();
				break;
			case "work_file":
				datas_file = (ArrayList<MediaData>) x;
				initFileViewData();
				break;
			case "work_link":
				datas_link = (ArrayList<WorkLinkInfo>) x;
				initLinkViewData();
				break;

			default:
				break;
		}
	}

	/**
	 * Points the adapter at the current list object and refreshes it. A non-empty list shows the
	 * grid and a count label built from the format string; an empty or null list hides the grid
	 * and shows the empty label.
	 */
	private void initPhotoViewData() {
		mediaDataAdapter_photo.setDatas(datas_photo);
		mediaDataAdapter_photo.notifyDataSetChanged();
		if (datas_photo != null && datas_photo.size() > 0) {
			gvImages_photo.setVisibility(View.VISIBLE);
			String info = String.format(getString(R.string.str_space_437), datas_photo.size() + "");
			tv_photo_num.setText(info);
		} else {
			gvImages_photo.setVisibility(View.GONE);
			tv_photo_num.setText(getString(R.string.str_space_202));
		}
	}

	private void initVideoViewData() {
		mediaDataAdapter_video.setDatas(datas_video);
		mediaDataAdapter_video.notifyDataSetChanged();
		if (datas_video != null && datas_video.size() > 0) {
			gvImages_video.setVisibility(View.VISIBLE);
			String info = String.format(getString(R.string.str_space_438), datas_video.size() + "");
			tv_video_num.setText(info);
		} else {
			gvImages_video.setVisibility(View.GONE);
			tv_video_num.setText(getString(R.string.str_space_203));
		}
	}

	/**
	 * Files and links hide their whole section when empty, not just the list, unlike the photo and
	 * video grids.
	 */
	private void initFileViewData() {
		mediaDataAdapter_file.setDatas(datas_file);
		mediaDataAdapter_file.notifyDataSetChanged();
		if (datas_file != null && datas_file.size() > 0) {
			layout_file.setVisibility(View.VISIBLE);
			String info = String.format(getString(R.string.str_space_439), datas_file.size() + "");
			tv_file_num.setText(info);
		} else {
			layout_file.setVisibility(View.GONE);
			tv_file_num.setText(getString(R.string.str_space_205));
		}
	}

	private void initLinkViewData() {
		mediaDataAdapter_link.setDatas(datas_link);
		mediaDataAdapter_link.notifyDataSetChanged();
		if (datas_link != null && datas_link.size() > 0) {
			layout_link.setVisibility(View.VISIBLE);
			String info = String.format(getString(R.string.str_space_440), datas_link.size() + "");
			tv_link_num.setText(info);
		} else {
			layout_link.setVisibility(View.GONE);
			tv_link_num.setText(getString(R.string.str_space_206));
		}
	}

	@Override
	public void startPublishData(Object data) {
		 
	}

	/**
	 * Hides the progress panel and resets the upload state. It then shows a one-button dialog that
	 * cannot be dismissed by touching outside; its confirm button finishes the activity. The text
	 * differs when info is present. The user data refresh fires at once, before the user confirms.
	 */
	@Override
	public void publishSuccess(Object data, String arg1) {
		layout_progress.setVisibility(View.GONE);
	     uploadStatus = 0;
	   	 setTagAdapterUploadStatus();
	   	 String content = "上传成功！";
	   	 if (info != null) {
	   	 	content = "专辑已更新";
		 }
	   	 dismissDialog();
	   	 new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 finish();
			 }
		 }).setContent(content).setIsCouple(false).setOutTouchDismiss(false).create().show();
	   	RefreshUserSubject.getInstance().refreshData();
 	}

	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismissDialog();
		}
	}
	/**
	 * Restores the button and hides progress so the user can try again. When data is present, its
	 * toString is shown as the error text, and any exception from opening that screen is only
	 * printed.
	 */
	@Override
	public void publishError(Object data, String arg1) {
		dismissDialog();
		tvUpload2.setEnabled(true);
		tvUpload2.setVisibility(View.VISIBLE);
		layout_progress.setVisibility(View.GONE);
		uploadStatus = 0;
	   	setTagAdapterUploadStatus();
		if (data != null) {
			try {
				DialogNewActivity.actionStart(this, data.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	 

	/**
	 * i indexes datas in the order publishData or modifyWork built it. If the lookup fails,
	 * filesize keeps its previous value. Since publishType is "work" after initData, the photo
	 * progress view is used.
	 */
	@Override
	public void progress(int i, UploadResult result, int progress, String object) {
		try {
			filesize = datas.get(i).getSize();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ("video".equals(publishType)) {
			showVideoPrgressview(progress);
		}else {
			showPhotoProgressView(i,progress);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 33 is handled here: a denial shows a toast explaining the storage
		// setting. Every other code does nothing.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		//请求权限回调
		switch (requestCode) {
		case 33:
			boolean xwgGranted;
			try {
				xwgGranted = PermissionUtils.isPermissionGranted(grantResults);
				if (!xwgGranted) {
					Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
 		}
	}

	/**
	 * Sets up the album form and chooses between the new and edit modes. Any exception is only
	 * printed, so a view missing from the layout leaves the rest of this setup undone.
	 */
	private void initWorkView() {
 		try {
 			textview_1.setText(getString(R.string.str_publish_work_6_1));
 			textview_3.setText(getString(R.string.str_publish_work_5));
 			findViewById(R.id.llInput02).setVisibility(View.GONE);
 			findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
 			findViewById(R.id.llSource).setVisibility(View.GONE);
 			findViewById(R.id.llClassic).setVisibility(View.GONE);
 			findViewById(R.id.llPrivae).setVisibility(View.GONE);
 			etInput.setVisibility(View.VISIBLE);
 			// The title is limited to 30 characters and the description to 4000. Each has a
 			// LengthFilter and a live counter whose text starts at (0/limit).
 			etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));
 			((TextView) findViewById(R.id.tvInput01Num)).setText("(0/30)");
 			etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
 			etInput01.setHint(getString(R.string.str_publish_work_3_1));
 			etInput.setHint("此处输入文字描述...");
 			etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum), 4000));
			((TextView) findViewById(R.id.tvInputNum)).setText("(0/4000)");
			etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4000)});
 		 	// Without info, the screen creates a new album. With info, the button reads as submit,
 		 	// the fields are filled from info, and getWorkInfo then fetches the latest copy.
 		 	if (info == null) {
 		 		changeCenterContent("上传专辑");
 		 	 
 				tvUpload2.setText(getString(R.string.str_space_442));
  			}else {
  				tvUpload2.setText("提交");
  		 		initWorkViewData();
 				getWorkInfo();
 			}
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 	}

	/**
	 * Lays out a photo-post form: hides both title rows, shows the date and album rows, and caps
	 * the description at 140 characters with its own counter.
	 */
	private void initPhotoView() {
		changeCenterContent(getString(R.string.str_publish_title_4));
 		
 		findViewById(R.id.llInput02).setVisibility(View.GONE);
 		findViewById(R.id.llInput01).setVisibility(View.GONE);
 		findViewById(R.id.llDate).setVisibility(View.VISIBLE);
 		findViewById(R.id.llPosition).setVisibility(View.GONE);
 		findViewById(R.id.llAlbum).setVisibility(View.VISIBLE);
 		findViewById(R.id.llPrivae).setVisibility(View.GONE);
 		findViewById(R.id.layout_view_1).setVisibility(View.GONE);
 		findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);
 		findViewById(R.id.date_line).setVisibility(View.VISIBLE);
 		etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum), 140));
 		etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
		((TextView) findViewById(R.id.tvInputNum)).setText("(0/140)");
		textview_3.setVisibility(View.VISIBLE);
    	textview_3.setText(getString(R.string.str_publish_photo_1));
 		etInput.setHint(getString(R.string.str_publish_photo_2));
    	getNetDefaultAlbum();
	}

	@Override
	protected void rightMarkClick() {
		if (info == null) {
			publishData();
		}else {
			modifyWork();
		}
	}
	@Override
	public void mediaSelect(String m) {
		
	}
	/**
	 * Rebuilds the photo list, or the video list when mediaType is 0x0002. Items whose original
	 * path starts with "http" are kept and the picked ms are appended. Example: 2 http photos, 3
	 * local photos and 4 new picks give 6 items with the http ones first; the 3 old local photos
	 * are dropped.
	 */
	@Override
	public void mediaSelect(ArrayList<MediaData> ms, int mediaType) {
		if (mediaType != 0x0002) {
			ArrayList<MediaData> arrayList = new ArrayList<>();
			if (datas_photo != null && datas_photo.size() > 0) {
				for (MediaData data:datas_photo) {
					if (data != null && !StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
						arrayList.add(data);
					}
				}
			}
			arrayList.addAll(ms);
			datas_photo = arrayList;
			initPhotoViewData();
		} else {
			ArrayList<MediaData> arrayList = new ArrayList<>();
			if (datas_video != null && datas_video.size() > 0) {
				for (MediaData data:datas_video) {
					if (data != null && !StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
						arrayList.add(data);
					}
				}
			}
			arrayList.addAll(ms);
			datas_video = arrayList;
			initVideoViewData();
		}
	}
	/**
	 * Edit-mode counterpart of publishData. It checks local files across photos, videos and files,
	 * then sends the rebuilt list with the work's ids and the edited info to the same service.
	 */
	private void modifyWork() {
		totalSize = 0;
 		if ("work".equals(publishType)) {
 			if (etInput01.getText().toString().trim().length() == 0) {
 				DialogNewActivity.actionStart(this, "你还未输入专辑标题");
 				return ;
 			}
 		}
		List<MediaData> linshidatas = new ArrayList<MediaData>();
		List<MediaData> linshidatas2 = new ArrayList<MediaData>();
 		boolean isExist = true;
 		List<Long> size_list = new ArrayList<Long>();
		List<MediaData> check_datas = new ArrayList<MediaData>();
		// Checks run over photos, videos and files in that order, and null entries are skipped.
		if (datas_photo != null) check_datas.addAll(datas_photo);
		if (datas_video != null) check_datas.addAll(datas_video);
		if (datas_file != null) check_datas.addAll(datas_file);
 		for (int i = 0; i < check_datas.size(); i++) {
 			MediaData data = check_datas.get(i);
			if (data == null) continue;
			String path = data.getOriginalDataPath();
			// An empty path or an http path is set aside without a local check, and such items add
			// nothing to totalSize. Only local paths must exist; the first missing one stops the
			// loop and blocks sending.
			if (StringUtil.isEmpty(path) || path.startsWith("http")) {
				linshidatas2.add(data);
				continue;
			}else {
				if (!FileUtils.isFileExist(path)) {
					Toast.makeText(this, "选择的文件可能不存在", Toast.LENGTH_LONG).show();
					isExist = false;
					break;
				}
				// A size that cannot be read from the item falls back to the file length on disk,
				// as in publishData.
				long filesize = 0;
				try {
					filesize = data.getSize();
				} catch (Exception e) {
					filesize = new File(path).length();
				}
				totalSize = (int) (totalSize + filesize);
				size_list.add(filesize);
				linshidatas.add(data);
 			}
 		}

 		if(!NetworkUtils.hasNetWork(getApplicationContext())){
			DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
			return;
		}
 	 	if (isExist){
 			hideSoftInput();
			Content2Bean publish = new Content2Bean();
			if (workFolderBean != null) {
				publish.workfolder_id = workFolderBean.getWorkfolder_id();
			}
 			publish.uuid = XwgUtils.getUserUUID(this);
 			publish.workTitle = etInput01.getText().toString().trim();
 			publish.blogTitle = etInput01.getText().toString().trim();
			publish.honorName = etInput01.getText().toString().trim();
			publish.honorIssue = etInput.getText().toString().trim();
			publish.contentDesc = etInput.getText().toString();
			if (datas == null) {
				datas = new ArrayList<>();
			}
			datas.clear();
			if (datas_photo != null && datas_photo.size() > 0) {
				ArrayList<MediaData> arrayList = new ArrayList<>();
				for (MediaData data:datas_photo) {
					if (data != null) {
						data.setFiletype("image");
						datas.add(data);
					}
				}
			}
			if (datas_video != null && datas_video.size() > 0) {
				ArrayList<MediaData> arrayList = new ArrayList<>();
				for (MediaData data:datas_video) {
					if (data != null) {
						data.setFiletype("video");
						datas.add(data);
					}
				}
			}
			if (datas_file != null && datas_file.size() > 0) {
				ArrayList<MediaData> arrayList = new ArrayList<>();
				for (MediaData data:datas_file) {
					if (data != null) {
						data.setFiletype("file");
						datas.add(data);
					}
				}
			}
			publish.medias = datas;
			publish.type = publishType;
			// This assignment replaces the workfolder_id taken from workFolderBean above, so edits
			// always use info's dir id.
			publish.workfolder_id = info.getDir_id();
			publish.uuid = XwgUtils.getUserUUID(this);
			publish.mediatime = tvChildTime.getText().toString();
			publish.x = longitud;
			publish.y = latitude;
			// 显示上传进度
			if (datas.size()>0) {
				layout_progress.setVisibility(View.VISIBLE);
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(View.FOCUS_DOWN);
					}
				});
			}
			// Writes the new title and description into info before the service starts, so the
			// work_info extra carries the edited text.
			info.setTitle(publish.workTitle);
			info.setDesc(publish.contentDesc);
 
			tvUpload2.setEnabled(false);
    		tvUpload2.setVisibility(View.VISIBLE);
			uploadStatus=1;
			publish.thumb = media_url_thumb;
			// Unlike publishData, this bean carries opration_status 1 and, from info, the work id
			// in publish.id.
			publish.opration_status = 1;
			if (group != null) {
				publish.setOid(group.getGid());
			}
			if (info != null) {
				publish.id = info.getWork_id();
			}
			Intent service = new Intent(this, PublishNewService.class);
			service.putExtra("data", publish);
			service.putExtra("work_info", info);
			startService(service);//更新专辑
			PhotoSelector.getInstance().clearImages();
 		}
	}
	
	/**
	 * Fills the title, the description (passed through setTextViewHtml when non-empty) and the
	 * date label from info. year and month are parsed from the same media-time text, so clickDate
	 * opens on that date.
	 */
	private void initWorkViewData() {
		changeCenterContent(getString(R.string.str_publish_title_8));
 		etInput01.setText(info.getTitle());
		if(!StringUtil.isEmpty(info.getDesc())){
			etInput.setText(XwgUtils.setTextViewHtml(info.getDesc()));
		}
		//时间
		tvChildTime.setText(info.getMediatime_txt());

		// The media time text feeds both the label above and these two values, so the date shown
		// and the date clickDate sends start out the same.
		year = DateUtil.getTimestamYear(info.getMediatime_txt());
		month = DateUtil.getTimestamMonth(info.getMediatime_txt());
		work_type = info.getWork_type();
		initWorkImageData();
		initWorkInfoData2();
	}

	/**
	 * Replaces the cover with info's cover URL when one is present. It then clears the four lists
	 * in place and rebuilds them from info's media and links before refreshing all four views.
	 */
	private void initWorkInfoData2() {
		if (info != null) {
			if (!StringUtil.isEmpty(info.getCover())) {
				media_url_thumb = info.getCover();
				if (datas2_thumb != null && datas2_thumb.size() > 0) {
					datas2_thumb.clear();
				}
				if (datas2_thumb == null) {
					datas2_thumb = new ArrayList<>();
				}
				datas2_thumb.add(media_url_thumb);
				mediaDataAdapter2_thumb.setDataList(datas2_thumb);
				mediaDataAdapter2_thumb.notifyDataSetChanged();
			}

			// Clearing in place keeps the list objects the adapters already hold. The init calls
			// at the end pass those same objects again.
			if (datas_photo != null && datas_photo.size() > 0) {
				datas_photo.clear();
			}
			if (datas_video != null && datas_video.size() > 0) {
				datas_video.clear();
			}
			if (datas_file != null && datas_file.size() > 0) {
				datas_file.clear();
			}
			if (datas_link != null && datas_link.size() > 0) {
				datas_link.clear();
			}
			if (info.getMedias() != null && info.getMedias().size() > 0) {
				for (MediaData2Bean data2Bean:info.getMedias()) {
					MediaData mediaData = new MediaData();
					mediaData.setMedia(data2Bean.getMedia());
					mediaData.setOriginalDataPath(data2Bean.getMedia());
					mediaData.setTitle(data2Bean.getTitle());
					mediaData.setThumb(data2Bean.getThumb());

					// filetype_sort chooses both the list and the dataType: image 1, video 2, file
					// 3, and any other non-empty value is treated as a file. Media with an empty
					// filetype_sort are dropped. The media URL becomes the original path, so when
					// it starts with "http", mediaSelect keeps these items and modifyWork skips
					// the local file check for them.
					if (data2Bean != null && !StringUtil.isEmpty(data2Bean.getFiletype_sort())) {
						switch (data2Bean.getFiletype_sort()) {
							case "image":
								mediaData.setDataType(1);
								datas_photo.add(mediaData);
								break;
							case "video":
								mediaData.setDataType(2);
								datas_video.add(mediaData);
								break;
							case "file":
								mediaData.setDataType(3);
								datas_file.add(mediaData);
								break;
							default:
								mediaData.setDataType(3);
								datas_file.add(mediaData);
								break;
						}
					}
				}
			}
			// Links take the media field as url and leave link_url unset, so a tap opens url.
			if (info.getLink_list() != null) {
				for (MediaData2Bean link : info.getLink_list()) {
					WorkLinkInfo linkInfo = new WorkLinkInfo();
					linkInfo.title = link.getTitle();
					linkInfo.url = link.getMedia();
					datas_link.add(linkInfo);
				}
			}

			initPhotoViewData();
			initVideoViewData();
			initFileViewData();
			initLinkViewData();
		}
	}

	/**
	 * The local list shadows the field and starts empty. this.datas is cleared, then work_type
	 * sets the selection cap: 30 and ck1 checked for type 1, 100 for type 2. Checking ck1 runs its
	 * listener, which clears datas again.
	 */
	private void initWorkImageData() {
		//展示图片
		List<String> datas = new ArrayList<String>();
		if (this.datas != null) {
			this.datas.clear();
		}
		switch (work_type) {
		case 0:
			break;
		case 1:
			PhotoSelector.MAX_SELECTED = 30;
			if (datas.size() > 0) {
				ArrayList<MediaData> datas2 = new ArrayList<MediaData>();
				for (String string:datas) {
					MediaData mediaData = new MediaData();
					mediaData.setOriginalDataPath(string);
					datas2.add(mediaData);
				}
				this.datas.addAll(datas2);
				mediaDataAdapter.notifyDataSetChanged();
			}
			ck1.setChecked(true);
			break;
		case 2:
			PhotoSelector.MAX_SELECTED = 100;
			break;

		default:
			break;
		}
	}
	/**
	 * Does nothing without info or without a work id. The request posts uuid, the optional oid and
	 * the work id.
	 */
	private void getWorkInfo() {
		if (info == null) {
			return;
		}
    	if (StringUtil.isEmpty(info.getWork_id())) {
    		return;
    	}
    	RequestParams params = new RequestParams();
    	params.put("uuid", XwgUtils.getUserUUID(this));
    	if (group != null) {
			params.put("oid",group.getGid());
		}
    	params.put("id", info.getWork_id());
    	QGClient.getInstance().post(this, "https://service.example/Bcollection/get_info", params, new QGHttpHandler<WorkResultBean>(this,true) {
			@Override
			public void onGetDataSuccess(WorkResultBean wb) {
				// On status 1 with an item, the reply keeps the current work id, replaces info,
				// and reruns initWorkViewData. That rebuilds every list from the server copy and
				// replaces whatever the lists held.
				if (wb != null && wb.getStatus() == 1) {
					if (wb.item != null) {
						wb.item.setWork_id(info.getWork_id());
						info = wb.item;
						initWorkViewData();
					}
				}
			}
			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
			}
			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}
		});
	}
	/*
	 * 选择日期
	 */
	private void clickDate() {
		// Falls back to the current year and 1-based month when none is stored, then opens the
		// date screen with them.
		if(year==0){
		    year = Calendar.getInstance().get(Calendar.YEAR);
		}
		if(month==0){
		    month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		}
		DatePickerAcitivity.actionStart(PublishWorkNew3Activity.this,year,month);
	
	}


	//去选择本地文件
	private void gotoLocalFile() {
		// Same multi-select chooser as the add-file button, but issued with request code 1002.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

		intent.setType("*/*"); //设置任意数据类型
		//设置Category为OPENABLE
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivityForResult(Intent.createChooser(intent, "选择文件"), 1002);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Turns a file chooser result into MediaData items with path, size and title. Each URI is
	 * resolved with OpenFiles.getPath; empty paths and files that do not exist are skipped.
	 * Duplicates are filtered with contains, which relies on MediaData.equals. Any exception is
	 * printed and the items collected so far are returned.
	 */
	private ArrayList<MediaData> getFile(Intent data) {//data是选择本地文件，返回的intent
		ArrayList<MediaData> filePathList = new ArrayList<>();
		try {
			// A multi-select result has no single data URI and lists its picks in ClipData. A
			// single pick arrives through getData instead.
			if (data == null || data.getData() == null) {
				ClipData clipData = data.getClipData();
				if (clipData != null && clipData.getItemCount() > 0) {
					ArrayList<String> files = new ArrayList<>();
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						Uri fileUri = item.getUri();
						String filePath = OpenFiles.getPath(this, fileUri);
						if (StringUtil.isEmpty(filePath)) {
							continue;
						}
						 File file = new File(filePath);
						if (file.exists()) {
							MediaData mediaData = new MediaData();
							mediaData.setOriginalDataPath(filePath);
							// Sizes are cast to int, so a file over 2,147,483,647 bytes gets a
							// wrapped, negative size.
							mediaData.setSize((int) file.length());
							mediaData.setSize((int) file.length());
							mediaData.setTitle(file.getName());
							if (!filePathList.contains(mediaData)) {
								filePathList.add(mediaData);
							}
						}
					}
					}
			} else {
						Uri filePathUri = data.getData();//得到uri，后面就是将uri转化成file的过程。
						if (filePathUri == null) {
							return filePathList;
						}
						String filePath = OpenFiles.getPath(this, filePathUri);
						if (StringUtil.isEmpty(filePath)) {
							return filePathList;
						}
						DebugUtils.error("===path==" + filePath);
						File file = new File(filePath);
						if (file.exists()) {
							MediaData mediaData = new MediaData();
							mediaData.setOriginalDataPath(filePath);
							mediaData.setSize((int) file.length());
							mediaData.setTitle(file.getName());
							// Only single picks get a file_id, taken from the current time in
							// milliseconds; multi-select items get none.
							mediaData.setFile_id(System.currentTimeMillis() + "");
							if (!filePathList.contains(mediaData)) {
								filePathList.add(mediaData);
							}
						} else {
							Utils.showToast(this, "此文件不存在");
						}
					}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return filePathList;
	}

	/**
	 * Asks for the storage write permission with request code 3 when it is not granted; otherwise
	 * it does nothing.
	 */
	private void downloadOrOpenFile() {
		if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
		}
	}
	@Override
	public void downloadSuccess(String url, boolean needOpen) {
		if (dialog != null) {
			dialog.dismissDialog();
		}
		downloadOrOpenFile();
		if (mediafile != null) {
			downloadOrOpenFile2(mediafile);
		}
	}

	@Override
	public void downloadFailed(String url, int isWifi, boolean needOpen) {
		if (dialog != null) {
			dialog.dismissDialog();
		}
		// Posts the failure to handler, whose handleMessage shows the text as a toast.
		handler.obtainMessage(10002, "下载失败").sendToTarget();
	}

	/**
	 * Only logs each touch before the normal handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		DebugUtils.error(" gvImage event ontouch");
		return super.onTouchEvent(event);
	}

	private void getTagList() {
	}

	/**
	 *  打开文件，本地不存在时先下载
	 * */
	private void downloadOrOpenFile2(MediaData file) {
		mediafile = file;
		DebugUtils.error("file:" + new Gson().toJson(file));
		if (StringUtil.isEmpty(file.getExt()) && !StringUtil.isEmpty(file.getTitle()) && file.getTitle().contains(".")) {
			// The extension starts after the last dot of the title, so "report.final.pdf" gives
			// "pdf", as in the grid adapters.
			String fileExt = file.getTitle().substring((file.getTitle().lastIndexOf(".") + 1), file.getTitle().length());
			DebugUtils.error("file ext:" + fileExt);
			file.setExt(fileExt);
		}

		if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
			return;
		}
		// Items without a qiniuHashToken are neither opened nor downloaded here.
		if (file != null && !StringUtil.isEmpty(file.qiniuHashToken)) {

			if (XwgUtils.isFileExistExt(this,  file.qiniuHashToken, file.getExt(), file.getTitle())) {
				XwgUtils.openFileExtName(this, file.qiniuHashToken, file.getExt(), file.getTitle());
			} else {
				if (dialog == null) {
					dialog = new LoadingDialog(this);
				}
				dialog.loadingSoft();
				DownloadFileManager.getInstance()
						.downLoadResFile(this, file.qiniuHashToken, file.getTitle(), file.getExt(), file.getTitle(), true, this);
			}
		}
	}
	 
	private void resetState() {
	}
	private void initPriavetViewData2(int i) {
	}
	 
	private void initTagViewData() {


	}

	//选择来源
	private void initWorkSourceView2(int i) {
	}
	//选择专辑分类
	private void initWorkClassicView2(int i) {
	}

	private void initVideoView() {
	}
 
	private void setTagAdapterUploadStatus() {
	}

	public void initSubjectTiteleView() {
	}


 	/**
 	 * Creates each adapter only once and gives it the current list object. If any step throws, the
 	 * exception is printed and the lists after it stay without an adapter.
 	 */
 	private void initHelperData() {
        try {
            if (mediaDataAdapter == null) {
                mediaDataAdapter = new DataAdapter2();
 				

            }
            mediaDataAdapter.setDatas(datas);
            gvImages.setAdapter(mediaDataAdapter);

            if (mediaDataAdapter_photo == null) {
                mediaDataAdapter_photo = new PublishWorkPhotoDataAdapter(this);

            }
            mediaDataAdapter_photo.setDatas(datas_photo);
            gvImages_photo.setAdapter(mediaDataAdapter_photo);
 			if (mediaDataAdapter_video == null) {
				mediaDataAdapter_video = new PublishWorkVideDataAdapter(this);
 			}
			mediaDataAdapter_video.setDatas(datas_video);
			gvImages_video.setAdapter(mediaDataAdapter_video);

            if (mediaDataAdapter_file == null) {
                mediaDataAdapter_file = new WorkFileAdapter(this);
            }
            mediaDataAdapter_file.setDatas(datas_file);
            gvImages_file.setAdapter(mediaDataAdapter_file);

            if (mediaDataAdapter_link == null) {
                mediaDataAdapter_link = new WorkLinkAdapter(this);
            }
            mediaDataAdapter_link.setDatas(datas_link);
            gvImages_link.setAdapter(mediaDataAdapter_link);
 		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uploads a local cover image under type "1". On success its URL becomes media_url_thumb and
	 * the flow continues with rightMarkClick. A null result skips rightMarkClick. An empty path
	 * goes straight to rightMarkClick.
	 */
	private void uploadPhoto(String imagepath) {

		if (!StringUtil.isEmpty(imagepath)) {
			File imageFile = new File(imagepath);
			filesize = imageFile.length();
			dialog.loadingSoft();
			tvUpload2.setEnabled(false);
			layout_progress.setVisibility(View.VISIBLE);
			FileUploadQiniuUtil.getInstance(PublishWorkNew3Activity.this).uploadFile(imageFile, "1", new FileUploadQiniuUtil.UpLoadFileListener() {
				@Override
				public void onSuccess(UploadResult result) {
					if (result != null) {
						media_url_thumb = result.url;
						DebugUtils.error("media_url_thumb:" + media_url_thumb);
						rightMarkClick();
					}
					// uploadStatus is 1 here only if rightMarkClick started a publish. When
					// validation stopped it instead, the button is re-enabled and the dialog
					// closed.
					if (uploadStatus != 1) {
						tvUpload2.setEnabled(true);
						dismissDialog();
					}
				}

				@Override
				public void onError() {
					tvUpload2.setEnabled(true);
					dismissDialog();
				}
			}, new UpProgressHandler() {
				@Override
				public void progress(String key, double percent) {
					// Cover progress reuses the photo view as item 0. percent runs from 0 to 1, so
					// 0.37 shows as 37%.
					showPhotoProgressView(0, (int) (percent * 100));
				}
			}, new UpCancellationSignal() {
				@Override
				public boolean isCancelled() {
					return false;
				}
			});
		} else {
			rightMarkClick();
		}
	}



	/**
	 * Grid adapter for datas. Each cell shows a video frame when dataType is 2, a file-type icon
	 * when it is 3, and otherwise an image from a local path or http URL. The delete icon is
	 * always hidden. setDatas keeps the caller's list object, so later changes to that list appear
	 * after a notify.
	 */
	class DataAdapter2 extends RecyclerView.Adapter<ViewHolder> {
		private List<MediaData> medias = new ArrayList<>();


		public void setDatas(List<MediaData> medias) {
			this.medias = medias;
		}
		public DisplayImageOptions imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(View.inflate(PublishWorkNew3Activity.this,R.layout.item_publish_photos,null));
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			final MediaData data = medias.get(position);
 			// For videos, a frame from getPublishShowPath is set first. A non-empty original path
 			// then replaces it: an http path loads through ImageLoader, and a local path gets a
 			// frame read from the file. An IOException is rethrown as a RuntimeException.
 			if (data.dataType == 2) {
				if (!StringUtil.isEmpty(data.getPublishShowPath())) {
					try {
						holder.ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(data.getPublishShowPath()));
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}
				if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
					if (data.getOriginalDataPath().startsWith("http")) {
						ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions);
					}else {
						try {
							holder.ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(data.getOriginalDataPath()));
						} catch (IOException e) {
							throw new RuntimeException(e);
						}
					}
				}
			}else if (data.dataType == 3) {
				if (!StringUtil.isEmpty(data.getExt())) {
					XwgUtils.showFileImageView(PublishWorkNew3Activity.this,data.getExt(),holder.ivImg);
				}else if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().contains(".")) {
					// The extension is everything after the last dot, so "a/b.tar.gz" gives "gz".
					// A path without a dot shows no icon.
					String fileExt = data.getOriginalDataPath().substring(
							(data.getOriginalDataPath().lastIndexOf(".") + 1));
					XwgUtils.showFileImageView(PublishWorkNew3Activity.this,fileExt,holder.ivImg);
				}
			}else {
				if (!StringUtil.isEmpty(data.getPublishShowPath())) {
					ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), holder.ivImg, imageOptions);
				}
				if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
					if (data.getOriginalDataPath().startsWith("http")) {
						ImageLoader.getInstance().displayImage( data.getOriginalDataPath(),holder.ivImg, imageOptions);
					}else {
						ImageLoader.getInstance().displayImage("file://" + data.getOriginalDataPath(),holder.ivImg, imageOptions);
					}
				}
			}
			// Tapping a video opens the player with its original path and the local flag set.
			// Tapping a file opens the local file if it exists, or checks the storage permission
			// for an http path.
			holder.ivImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (data.dataType == 2) {


						Intent intent = new Intent(PublishWorkNew3Activity.this, PlayVideoActivity.class);
						intent.putExtra("videoFilePath", data.getOriginalDataPath());
						intent.putExtra("islocalvideo", true);
						startActivity(intent);
					}else if(data.dataType == 3){

						 // File taps read the path from the activity's datas at the bound
						 // position, not from this adapter's medias.
						 String path = datas.get(position).getOriginalDataPath();
						if (!StringUtil.isEmpty( path)) {
							if (path.startsWith("http")) {
								downloadOrOpenFile();
							}else{
								File file = new File(path) ;
								if (file.exists()) {
									OpenFiles.openFile(PublishWorkNew3Activity.this,  file.getPath(),file.getPath());
								}
							}
						}
 					}
				}
			});
			// Because the delete icon is hidden, its handler runs only if another path makes the
			// icon visible. It would remove the item from datas and from the shared selection.
			holder.ivDel.setVisibility(View.GONE);
			holder.ivDel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					datas.remove(data);
					PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
					notifyDataSetChanged();
 				}
			});
 		}

		@Override
		public int getItemCount() {
			if (medias != null && medias.size() > 0) {
				return medias.size();
			}
			return 0;
		}
	}

	/**
	 * BaseAdapter grid with a trailing add cell. The constructor stores the given list in the
	 * activity's datas field and registers the activity with GridViewDragUserSubject; clearData
	 * unregisters it.
	 */
	class DataAdapter extends android.widget.BaseAdapter implements GridViewDragObser {
		ArrayList<MediaData> datas;
		public DisplayImageOptions imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);
		private int hidePosition  = AdapterView.INVALID_POSITION;
		
		public DataAdapter(ArrayList<MediaData> datas) {
			PublishWorkNew3Activity.this.datas = datas;
			GridViewDragUserSubject.getInstance().registerDataSubject(PublishWorkNew3Activity.this);
		}
		public void setDatas(ArrayList<MediaData> datas) {
			this.datas = datas;
		}
		@Override
		public int getCount() {
			// Example: with a cap of 30, 30 items give a count of 30 and no add cell; 29 items
			// give 30, the last cell being the add cell; an empty list gives 1.
			if (datas.size() == PhotoSelector.MAX_SELECTED && datas.size() != 0) {
				return datas.size();
			}
			return datas.size() + 1;
		}
		
		@Override
		public MediaData getItem(int position) {
			return datas.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PublishWorkNew3Activity.this).inflate(R.layout.item_publish_photos, null);
			}
			final DarkImageView imageView = (DarkImageView)convertView.findViewById(R.id.ivImg);
			ImageView deleteView = (ImageView)convertView.findViewById(R.id.ivDel);
			// Positions below the list size are items with a visible delete icon. The one position
			// past the end is the add cell.
			if (position < datas.size()) {
				final MediaData data = datas.get(position);
				if (data.dataType == 2) {
					try {
						imageView.setImageBitmap(XwgUtils.showVideoThumbnail(data.getPublishShowPath()));
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}else if (data.dataType == 3) {
					if (!StringUtil.isEmpty(data.getExt())) {
						XwgUtils.showFileImageView(PublishWorkNew3Activity.this,data.getExt(),imageView);
					}else if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().contains(".")) {
						String fileExt = data.getOriginalDataPath().substring(
								(data.getOriginalDataPath().lastIndexOf(".") + 1));
						XwgUtils.showFileImageView(PublishWorkNew3Activity.this,fileExt,imageView);
					}
				}else {
					if (!StringUtil.isEmpty(data.getPublishShowPath())) {
						ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), imageView, imageOptions);
					}
					if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
						ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), imageView, imageOptions);
					}
				}
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (data.dataType == 2) {


					Intent intent = new Intent(PublishWorkNew3Activity.this, PlayVideoActivity.class);
					intent.putExtra("videoFilePath", data.getOriginalDataPath());
					intent.putExtra("islocalvideo", true);
					startActivity(intent);
				}else if(data.dataType == 3){

					String path = datas.get(position).getOriginalDataPath();
					if (!StringUtil.isEmpty( path)) {
						if (path.startsWith("http")) {
							downloadOrOpenFile();
						}else{
							File file = new File(path) ;
							if (file.exists()) {
								OpenFiles.openFile(PublishWorkNew3Activity.this,  file.getPath(),file.getPath());
							}

						}
					}
				}
					}
				});
				deleteView.setVisibility(View.VISIBLE);
				deleteView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						datas.remove(data);
						PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
						notifyDataSetChanged();
					}
				});
			} else {
				//最后一个添加按钮
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, imageView, imageOptions);
				deleteView.setVisibility(View.GONE);
				// A tap is refused while an upload runs. Otherwise work_type decides: 1 opens the
				// photo picker capped at 30, 2 the video picker capped at 100, 3 the file chooser
				// with a cap of 100, and 0 a prompt to choose a type first.
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
			   				if(uploadStatus == 1 ){
			   					Utils.showToast(getApplicationContext(), "正在上传中，请稍候...");
			   					return ;
			   				}
			   				
		   					if(work_type==1){
		   						PhotoSelector.MAX_SELECTED=30;
		   						Intent intent = new Intent(PublishWorkNew3Activity.this,PhotoListActivity.class).putExtra("publishType", "work");
		   						startActivityForResult(intent, 10001);
		   					}else if(work_type==2){
		   						PhotoSelector.MAX_SELECTED=100;
		   					 	Intent intent = new Intent(PublishWorkNew3Activity.this, PhotoListActivity.class)
	           							.putExtra("publishType", "video2");
		   						startActivityForResult(intent, 10001);
		   					}else if(work_type==3){
		   						PhotoSelector.MAX_SELECTED=100;
								gotoLocalFile();
		   					}else{
		   						DialogNewActivity.actionStart(getApplicationContext(), "请选择专辑呈现类型");
		   					}
				   			
					}
				});
			}
			
			return convertView;
		}
		
		/**
		 * Drag callbacks from GridViewDragObser. They record the hidden position or change the
		 * list, then refresh the grid.
		 */
		@Override
		public void hideView(int pos) {
			hidePosition = pos;            
			notifyDataSetChanged();   
			
		}
		
		@Override
		public void showHideView() {
			hidePosition = AdapterView.INVALID_POSITION;
			notifyDataSetChanged();
		}
		
		@Override
		public void removeView(int pos) {
			try {
				 datas.remove(pos);
				 notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
		
		@Override
		public void swapView(int draggedPos, int destPos) {
			if (destPos < 0) {
				destPos = 0;
			}
			if(draggedPos < 0){
				draggedPos = 0;
			}
			try {
				// Moves one item by inserting it at the target and removing the original; negative
				// positions are first clamped to 0. Example: in [A,B,C,D,E], moving 1 to 3 adds B
				// at 4 and removes index 1, giving [A,C,D,B,E]. Moving 3 to 1 adds D at 1 and
				// removes index 4, giving [A,D,B,C,E].
				MediaData draggedItem = getItem(draggedPos);
				MediaData destItem = getItem(destPos);
				
				// 从第几个移动到第几个
				if(draggedPos < destPos){
					datas.add(destPos + 1, draggedItem);
					datas.remove(draggedPos);
				} else if(draggedPos > destPos){
					datas.add(destPos, draggedItem);
					datas.remove(draggedPos+1);
				}
				hidePosition = destPos;
				notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public void clearData(){
			GridViewDragUserSubject.getInstance().unregisterDataSubject(PublishWorkNew3Activity.this);
		}
	}

	/**
	 * Holds the image and delete views of one item_publish_photos cell for DataAdapter2.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {

		DarkImageView ivImg;
		ImageView ivDel;

		public ViewHolder(View itemView) {
			super(itemView);
			ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
			ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
		}
	}






	//选择图片后刷新列表
	private WeakRefHandler mHandler = new WeakRefHandler(this) {
		// Refreshes the grid after onActivityResult merges picker results into datas and posts
		// message 10001.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10001:
				if (mediaDataAdapter != null) {
					mediaDataAdapter.notifyDataSetChanged();
				}
				
				break;
			default:
				break;
			}
		}
	};
	  /**
	   * Builds one ItemTouchHelper for the photo grid and one for the video grid, each allowing
	   * drag in four directions and no swipe. Drags start only from the long-press listeners. Any
	   * exception is printed and stops the rest of the setup.
	   */
	  private void initHelperDragViewData(){
	        try{
	        	 
	            helper_photo = new ItemTouchHelper(new ItemTouchHelper.Callback() {
	                @Override
	                public boolean isLongPressDragEnabled() {
						return false;
					}
	                @Override
	                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
 	                    // Drag up, down, left and right fits a three-column grid. A swipe flag of
 	                    // 0 means onSwiped is never triggered.
 	                    int dragFlags =  ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
 	                    int swipeFlags = 0;
 	                    return makeMovementFlags(dragFlags, swipeFlags);
	                }

	                @Override
	                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
	                    //拖动排序
	                    try {
		                    // Swaps neighbours one step at a time, so the other items shift by
		                    // one. Example: moving from 0 to 3 swaps (0,1), (1,2), (2,3), which
		                    // puts the first item at index 3 and moves the rest up.
		                    int fromPosition = srcViewHolder.getAdapterPosition();
		                    int toPosition = targetViewHolder.getAdapterPosition();
                            if(fromPosition < toPosition){
                                for(int i = fromPosition; i < toPosition; i ++){
                                    Collections.swap(datas_photo, i, i + 1);
                                }
                            }else{
                                for(int i = fromPosition; i > toPosition; i --){
                                    Collections.swap(datas_photo, i, i -1);
                                }
                            }
		                     // notifyItemMoved keeps the drag animation running. clearView
		                     // refreshes the whole grid once the drop ends.
		                     mediaDataAdapter_photo.notifyItemMoved(fromPosition, toPosition);
					  	DebugUtils.error("photo size:" + datas_photo.size());
						return true;
	                    } catch (Exception e) {
							e.printStackTrace();
						}
						return false;
	                }
					@Override
					public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
						super.clearView(recyclerView, viewHolder);
						mediaDataAdapter_photo.notifyDataSetChanged();
						resetState();
					}
					@Override
					public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
	 					
					}
					@Override
					public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
							float dY, int actionState, boolean isCurrentlyActive) {
						try {
							// dragListener_photo is assigned right after this helper is built and
							// before it is attached, so it is set before any drag can draw.
							if (dragListener_photo == null) {
								return;
							}
							dragListener_photo.dragState(true);
							// Enlarges the held item by 0.2 only on the first draw of a drag.
							// Clearing needScaleSmall stops the shrink below from undoing it
							// during the same drag.
							if (needScaleBig_photo) {
								viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
								needScaleBig_photo = false;
								needScaleSmall_photo = false;
							}

							if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
								dragListener_photo.dragState(false);

							}
							if (needScaleSmall_photo) {
								viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100);
							}
							dragListener_photo.deleteState(false);
						} catch (Exception e) {
							e.printStackTrace();
						}
	 					super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
					}

					// Runs when the dropped item starts to settle. It re-arms the shrink back to
					// scale 1 for the next onChildDraw and records that a drop happened.
					@Override
					public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
						needScaleSmall_photo = true;
						up_photo = true;
						DebugUtils.error("gvImages2  getaniation");
					 	return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
					}

					@Override
					public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
						if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragListener_photo != null) {
							dragListener_photo.dragState(true);
						}
	 					super.onSelectedChanged(viewHolder, actionState);
					}
	            });
	            dragListener_photo = new DragListener() {
					@Override
					public void deleteState(boolean isDelete) {

					}

					@Override
					public void dragState(boolean isStart) {

					}
				};
	            // Attaching binds the helper's touch handling to the photo grid. After this, the
	            // long-press listener's startDrag calls can take effect.
	            helper_photo.attachToRecyclerView(gvImages_photo);
	            // Same behaviour as the photo helper, but over datas_video and its adapter, and
	            // with no try block around onChildDraw.
	            helper_video = new ItemTouchHelper(new ItemTouchHelper.Callback() {
	                @Override
	                public boolean isLongPressDragEnabled() {
						return false;
					}
	                @Override
	                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
	                    int dragFlags =  ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
 	                    int swipeFlags = 0;
 	                    return makeMovementFlags(dragFlags, swipeFlags);
	                }

	                @Override
	                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
	                    //拖动排序
	                    try {
		                    int fromPosition = srcViewHolder.getAdapterPosition();
		                    int toPosition = targetViewHolder.getAdapterPosition();
                            if(fromPosition < toPosition){
                                for(int i = fromPosition; i < toPosition; i ++){
                                    Collections.swap(datas_video, i, i + 1);
                                }
                            }else{
                                for(int i = fromPosition; i > toPosition; i --){
                                    Collections.swap(datas_video, i, i -1);
                                }
                            }
		                     mediaDataAdapter_video.notifyItemMoved(fromPosition, toPosition);
  					return true;
	                    } catch (Exception e) {
							e.printStackTrace();
						}
						return false;
	                }
					@Override
					public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
						super.clearView(recyclerView, viewHolder);
						mediaDataAdapter_video.notifyDataSetChanged();
						resetState();
					}
					@Override
					public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
	 					
					}
					@Override
					public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
							float dY, int actionState, boolean isCurrentlyActive) {
						// As with photos, the listener is set before the helper is attached, so
						// this early return never skips the scaling during a real drag.
						if (dragListener_video == null) {
							return;
						}
						dragListener_video.dragState(true);
						if (needScaleBig_video) {
							viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
							needScaleBig_video = false;
							needScaleSmall_video = false;
						}

						if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
							dragListener_video.dragState(false);

						}
						if (needScaleSmall_video) {
							viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100);
						}
						dragListener_video.deleteState(false);
						super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
					}

					@Override
					public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
						needScaleSmall_video = true;
						up_video = true;
						DebugUtils.error("gvImages2  getaniation");
						return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
					}

					@Override
					public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
						if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragListener_video != null) {
							dragListener_video.dragState(true);
						}
						super.onSelectedChanged(viewHolder, actionState);
					}
	            });
	            dragListener_video = new DragListener() {
					@Override
					public void deleteState(boolean isDelete) {

					}

					@Override
					public void dragState(boolean isStart) {

					}
				};
	            helper_video.attachToRecyclerView(gvImages_video);
	        }catch (Exception e){
	            e.printStackTrace();
	        }
	        
	    }
	  
	  
	  	/**
	  	 * Hooks that the drag callbacks call with drag-start and delete state; both
	  	 * implementations in this class have empty bodies.
	  	 */
	  	interface DragListener {
    		public void dragState(boolean isStart);

    		public void deleteState(boolean isDelete);
    	   }
	  
}
