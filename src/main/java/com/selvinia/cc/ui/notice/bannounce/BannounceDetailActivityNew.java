/*
 * Shows one announcement and lets the viewer act on it. The HTML body goes into a web view,
 * attachments into a grid, and a single voice clip into a play row; then, by receipt type, the
 * screen adds a plain receipt button, a poll summary, or a grid for uploading receipt files. The
 * screen first renders the bean passed in the "bannounce" extra, then fetches the full record,
 * which comes back through BannounceManageSubject into updateBannounce, and mHandler re-renders it
 * on the main thread. Users for whom XwgUtils.isTeacher is true get comment and receipt fragments
 * in one container; other users get an inline comment list loaded here. Receipt files picked
 * locally go to PublishService, whose progress and result return through the PublishDataSubject
 * callbacks; the three subjects are registered in setListener and unregistered in onDestroy.
 */
package com.selvinia.cc.ui.notice.bannounce;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BannounceDetailResultBean;
import com.selvinia.cc.bean.BphotoBean;
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.CommentListResultBean;
import com.selvinia.cc.bean.CompaignMediaBeanListResult;
import com.selvinia.cc.bean.ContentBean;
import com.selvinia.cc.bean.MediaBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.PollBean;
import com.selvinia.cc.bean.PollIDetailBean;
import com.selvinia.cc.bean.PollItemBean;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ReceiptReviewBean;
import com.selvinia.cc.bean.ReceiptReviewResultBean;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.AnnounceMediaBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.CompaignMediaBean;
import com.selvinia.cc.bean.sql.NotifyActivityBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.EmojiBaseActivity;
import com.selvinia.cc.ui.adapter.CommentAdapter;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.fileexplorer.FileManager;
import com.selvinia.cc.ui.listener.AnnounceReceiptListener;
import com.selvinia.cc.ui.listener.CommentListener;
import com.selvinia.cc.ui.listener.LongUploadFileListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.listener.OpenDownloadListenter;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.ShowImageViewActivity;
import com.selvinia.cc.ui.observer.BannounceDataObserver;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.publish.PublishService;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.ui.widget.MyWebView;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.MediaPlayerManager;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.ResourceUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.message.MediaPlayerUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * One instance receives clicks, emoji input, observer notifications from three subjects, proximity
 * readings, web view callbacks, download callbacks, adapter delete requests and upload progress,
 * so most state lives in the fields below and is shared across these callbacks.
 */
public class BannounceDetailActivityNew extends EmojiBaseActivity implements View.OnClickListener,
		EmojiconGridFragment.OnEmojiconClickedListener,EmojiconsFragment.OnEmojiconBackspaceClickedListener, BannounceDataObserver, MediaPlayer.OnCompletionListener, MediaDataObserver, SensorEventListener,
		CommentListener, MyWebView.MyWebViewListener,ResourceUtil.DownloadFileListener, BannounceAttachFileAdapter.FileListener,LongUploadFileListener, BannouceDetailNewListener, PublishDataObserver {
	/**
	 * Message codes for mHandler: the first re-renders the whole screen after the bean changes,
	 * the second pushes a freshly loaded comment list into the adapter.
	 */
	private static final int WHAT_BANNOUCE_GETINFO_REFRESH = 666;
	private static final int WHAT_COMMENT_GETLIST_REFRESH = 777;

	/**
	 * Bundle key for the selected tab index kept across activity recreation: 0 comments, 1
	 * has-receipt list, 2 no-receipt list, matching currentPosition.
	 */
	public static final String KEY_POSITION = "key_position_restore";
	ImageView ivEmoj;
	ListView listview_comment;
	RelativeLayout rlGvOrVideo;
	private ChatInfoGridView gv;
	int gv_maxWidth;
	TextView tvCount;
	ProgressBar progressBar;
	TextView tvProgress;
	TextView tvSpeed;
	private Button cancel;
	BannounceBean bean;
	TextView media_tip;
	TextView title;
	TextView date;
	TextView receipt;
	TextView tvVideo;
	ImageView ivVideo;
	RelativeLayout rlVideo;
	View line;
	Button send;
	TextView nodata;
	TextView name;
	MyWebView mWebView;
	ArrayList<AnnounceMediaBean> pics;

	ScrollView scrollView;
	private LinearLayout layout_student_upload;
	private LinearLayout llCheckSubmitState;
	private LinearLayout layout_poll_student;
	private LinearLayout layout_poll;
	private LinearLayout layoutJustComment;
	private LinearLayout layoutThreeButton;

	TextView poll_remark;
	TextView tvHasSubmit;
	private Button btn_sumbmit_poll;
	RelativeLayout layout_media_tip_data;
	/**
	 * Attachment descriptors built by encapsulateImageInfo from finished uploads; cleared at the
	 * start of each getNotifBean pass and serialized into attachs.
	 */
	private ArrayList<BphotoBean> attachlist = new ArrayList<BphotoBean>();
	private RadioGroup mRadioGroup;
	private PollIDetailBean pollBean;
	private ReceiptReviewBean reviewBean;
	TextView tvSpeedMedias;
	ProgressBar progressBarMedias;
	TextView tvProgressMedias;
	private Button cancelMedias;

	/**
	 * Column count shared by both grids; columnWidth is only an initial value and is replaced by
	 * getColumnWidth during findViews.
	 */
	int columnNum = 3;
	int columnWidth = 130;
	private ChatInfoGridView gridview;
	/**
	 * 0 means a new comment targets the announcement itself (comment_id is the announcement id); 1
	 * means a reply, and comment_id then holds the replied comment's _id, as set by commentReply.
	 */
	int comment_type = 0;
	String comment_id = "";
	private boolean isCancel;
	/**
	 * Size in bytes of the file currently uploading, read again on each progress call to estimate
	 * speed.
	 */
	private long filesize;
	private long lastProgressTime;
	private int count = 0;
	/**
	 * Last progress percent shown; kept across calls and across files so the next call can compute
	 * the step size.
	 */
	private int lastProgress = 0;
	/**
	 * 1 blocks taps and deletes on the upload grid; getNotifBean sets 2, and cancel or a publish
	 * error set 0.
	 */
	private int uploadStatus;
	private BannounceAttachFileAdapter adapter;
	private BannounceAttachFileSubmitAdapter submitAdapter;
	TextView tvoption;
	private String option;
	/**
	 * Local files picked before the first submission; each entry holds only a path in
	 * download_url, plus title and size when added through getFile.
	 */
	private ArrayList<AnnounceMediaBean> pics_file = new ArrayList<>();
	RelativeLayout layout_progress;
	RelativeLayout layout_progress_medias;
	/**
	 * Receipt files already submitted, loaded from the local database or the server; while
	 * editing, locally picked files are appended with isLocalLocal set.
	 */
	private List<AnnounceMediaBean> medias = new ArrayList<AnnounceMediaBean>();
    /**
     * isSubmit and isUpdate form the upload state: false/false is first submission, true/false
     * shows submitted files, true/true edits the submitted list; rightMarkClick, the grid tap
     * handler and getFile all branch on this pair.
     */
    private boolean isSubmit;
    private boolean isUpdate;
    /**
     * While true, a tap on the add-file cell of the upload grid is ignored.
     */
    private boolean isOperating;
    /**
     * Adapter of the announcement's own attachment grid gv, rebuilt each time initMediaViewData
     * runs for media types 0 or 1.
     */
    private BannounceAttachFileSubmitAdapter rawMediasAdapter;

	private Sensor mSensor;
	private SensorManager mSensorManager;
	private AudioManager audioManager;
	CommentAdapter commentAdapter;

	float f_proximiny;
	TextView comment_total;
	private List<CommentBean> listComment;
	private List<BphotoBean> maps= new ArrayList<BphotoBean>();
	private String attachs;

	/**
	 * Defaults to true but is overwritten by checkGroupTypeAndIsSender before any view is filled.
	 */
	boolean isCanLookAllReceipt = true;
	ImageView arrow_tip;
	boolean isSender;
	/**
	 * True when the voice clip must be downloaded (again) before it can play; onClick checks it on
	 * each tap of the voice row.
	 */
	boolean isNeedDownload;
	/**
	 * True only while a non-sender has not yet sent a receipt for a type 1 announcement; gates
	 * bannounceSetReceipt.
	 */
	boolean isNeedReceipt;

	private TextView textviewComment;
	private TextView textviewNoReceipt;
	private TextView textviewHasReceipt;
	private FrameLayout fragmentsContainer;

	FragmentManager fragmentManager;
	BannouceNewCommentFragment commentFragment;
	BannouceNewReceiptFragment receiptFragment;
	/**
	 * Only the first switch to a receipt tab, or preLoadReceiptFragmentToShowNumb, asks the
	 * receipt fragment to reload; after that the flag stays false.
	 */
	boolean isNeedRefresh = true;
	/**
	 * Copied from the bean only in getFragments, which runs only for isCanLookAllReceipt users, so
	 * for other users it stays 0.
	 */
	private int receipt_type;
	/**
	 * Never reassigned in this class; passed unchanged to every setTypeYesOrNot call.
	 */
	private boolean isFixedClass = true;

	/**
	 * Both ids are required; the started screen gets a bean holding only these two values and
	 * fills in the rest through bannounceGetInfo.
	 */
	public static void actionStart(final Context context, final String bannounce_id, final String oidss){
		if (StringUtil.isEmpty(bannounce_id)){
			return;
		}
		if (StringUtil.isEmpty(oidss)){
			return;
		}
		BannounceBean bean = new BannounceBean();
		bean.setBannounce_id(bannounce_id);
		bean.setOidss(oidss);
		context.startActivity(new Intent(context, BannounceDetailActivityNew.class).putExtra("bannounce",bean));
	}

	/**
	 * Index of the visible tab (0, 1 or 2); saved in onSaveInstanceState and used by
	 * addAndshowThreeFragments to choose which fragment to show.
	 */
	private int currentPosition = 0;

	/**
	 * Created with the activity on the main thread, so sendEmptyMessage from network callbacks
	 * makes refreshUi and refreshCommentUi run there; only the two codes above are acted on.
	 */
	WeakRefHandler mHandler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_BANNOUCE_GETINFO_REFRESH:
				refreshUi();
				break;
			case WHAT_COMMENT_GETLIST_REFRESH:
				refreshCommentUi();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Repeats the rendering half of initData without another network fetch; getFragments reuses
	 * fragments that are already added, so repeated refreshes do not stack new ones.
	 */
	private void refreshUi() {
		checkGroupTypeAndIsSender();
		initViewData();
		if (isCanLookAllReceipt){
			getFragments();
		} else {
			// Non-teacher path: a fresh adapter is set before the list request so that
			// refreshCommentUi has an adapter to fill.
			commentAdapter = new CommentAdapter(this,"announce", "", this);
			listview_comment.setAdapter(commentAdapter);
			// 获取评论列表
			bcommentGetList();
		}
	}

	/**
	 * listComment is assigned by bcommentGetList just before WHAT_COMMENT_GETLIST_REFRESH is sent.
	 */
	private void refreshCommentUi() {
		commentAdapter.setData(listComment);
		commentAdapter.notifyDataSetChanged();
	}

	@Override
	protected View getCenterView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_bannounce_detail_new, null);
		return view;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void findViews() {
		media_tip = (TextView) findViewById(R.id.media_tip);
		title = (TextView) findViewById(R.id.title);
		mWebView = (MyWebView) findViewById(R.id.announce_webview);
		name = (TextView) findViewById(R.id.name);
		date = (TextView) findViewById(R.id.date);
		receipt = (TextView) findViewById(R.id.receipt);
		nodata = (TextView) findViewById(R.id.nodata);
		send = (Button) findViewById(R.id.send);
		ivEmoj = (ImageView) findViewById(R.id.ivEmoj);
		etComment = (EmojiconEditText) findViewById(R.id.etComment);
		LL_emotion = (LinearLayout) findViewById(R.id.LL_emotion);

		listview_comment = (ListView) findViewById(R.id.listview_comment);
		rlGvOrVideo = (RelativeLayout) findViewById(R.id.item_gvorvedio_rl);
		gv = (ChatInfoGridView) findViewById(R.id.item_nto_gv);

		// The screen width in pixels is turned into dp, 12dp of margin per side is removed, and
		// the result goes back to pixels; on a 1080px screen at density 3 this gives 360dp - 24 =
		// 336dp, then 1008px.
		int width = getWindowManager().getDefaultDisplay().getWidth();//得到屏幕的宽度
		int maxWidth = Utils.px2dip(getApplicationContext(), width) - 12 * 2;
		gv_maxWidth = Utils.dip2px(getApplicationContext(), maxWidth);

		rlVideo = (RelativeLayout) findViewById(R.id.item_nto_video_rl);
		ivVideo = (ImageView) findViewById(R.id.item_nto_video_anim_iv);
		tvVideo = (TextView) findViewById(R.id.item_nto_video_len_tv);
		line = findViewById(R.id.line);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
		comment_total = (TextView) findViewById(R.id.comment_total);
		layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
		progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
		tvProgress = (TextView) findViewById(R.id.tvProgress);
		cancel = (Button) findViewById(R.id.cancel);
		tvSpeed = (TextView) findViewById(R.id.tvSpeed);
		tvCount = (TextView) findViewById(R.id.tvCount);
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		layout_content = (LinearLayout)findViewById(R.id.layout_content);
		layout_poll_student = (LinearLayout)findViewById(R.id.layout_poll_student);
		layout_poll = (LinearLayout)findViewById(R.id.layout_poll);
		poll_remark = (TextView)findViewById(R.id.poll_remark);
		layout_student_upload = (LinearLayout) findViewById(R.id.layout_student_upload);
		llCheckSubmitState = (LinearLayout) findViewById(R.id.ll_checksubmitstate);
		tvHasSubmit = (TextView) findViewById(R.id.tvchecksubmitstate);
		btn_sumbmit_poll = (Button) findViewById(R.id.btn_sumbmit_poll);
		gridview = (ChatInfoGridView) findViewById(R.id.gridview);
		// Must run after gv_maxWidth is set, since the column width is derived from it.
		getColumnWidth();
		gridview.setNumColumns(columnNum);
		gridview.setColumnWidth(columnWidth);
		gv.setNumColumns(columnNum);
		gv.setColumnWidth(columnWidth);
		layout_progress_medias = (RelativeLayout) findViewById(R.id.layout_progress_medias);
	    progressBarMedias = (ProgressBar) findViewById(R.id.progressbar_media);
		tvProgressMedias = (TextView) findViewById(R.id.tvProgress_meida);
		cancelMedias = (Button) findViewById(R.id.cancel_media);
		tvSpeedMedias = (TextView) findViewById(R.id.tvSpeed_media);
		tvoption = (TextView) findViewById(R.id.tvoption);
		textviewComment = (TextView) findViewById(R.id.textview_comment);
		textviewHasReceipt = (TextView) findViewById(R.id.textview_has_receipt);
		textviewNoReceipt = (TextView) findViewById(R.id.textview_no_receipt);
		fragmentsContainer = (FrameLayout) findViewById(R.id.threefragmentscontainer);
		textViewjustcomment = (TextView) findViewById(R.id.textview_just_comment);
		layoutJustComment = (LinearLayout) findViewById(R.id.layout_justcomment);
		layoutThreeButton = (LinearLayout) findViewById(R.id.layout_threefragment);
		arrow_tip = (ImageView) findViewById(R.id.arrow_tip);
		layout_media_tip_data = (RelativeLayout) findViewById(R.id.layout_media_tip_data);
		tv_review_status = (TextView) findViewById(R.id.tv_review_status);
	}

	//得到gridview列宽
	private void getColumnWidth() {
		// Three columns share the width minus 15dp of spacing: with gv_maxWidth 1008px at density
		// 3, (1008 - 45) / 3 = 321px per column.
		columnWidth = (gv_maxWidth - Utils.dip2px(this, 15))/3;
	}
	@Override
	protected void setListener() {
		send.setOnClickListener(this);
		ivEmoj.setOnClickListener(this);
		etComment.setOnClickListener(this);
		receipt.setOnClickListener(this);
		rlVideo.setOnClickListener(this);
		btn_sumbmit_poll.setOnClickListener(this);
		llCheckSubmitState.setOnClickListener(this);
		cancel.setOnClickListener(this);
		cancelMedias.setOnClickListener(this);
		// Registering here makes this activity receive publish results, announcement updates
		// (including the ones it publishes itself) and media selections; onDestroy removes all
		// three.
		PublishDataSubject.getInstance().registerDataSubject(this);
		BannounceManageSubject.getInstance().registerDataSubject(this);
		MediaManagerSubject.getInstance().registerDataSubject(this);

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// The announcement's own attachments are opened by their media URL through
				// downloadOrOpenFile1.
				downloadOrOpenFile1(pics, position);
			}
		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// When files are submitted and not being edited, every cell is a submitted file
				// and opens directly.
				if (isSubmit && !isUpdate) {
					downloadOrOpenFile(medias,position);
				} else {
					// While an upload is in progress (uploadStatus 1), taps are ignored.
					if (uploadStatus == 1) {
					} else {
						// size comes from the adapter that matches the current state; in any other
						// state it stays 0, so no position equals size - 1 and the tap falls to
						// the open branch.
						int size = 0;
						if (!isSubmit && !isUpdate & adapter != null){
							size = adapter.getCount();
						} else if (isSubmit && isUpdate & submitAdapter != null) {
							size = submitAdapter.getCount();
						}
						// The last position is handled as the add-file cell: it asks for read
						// permission (request code 6, resumed in onRequestPermissionsResult) and
						// then opens the file chooser.
						if (position == (size - 1)) {
							if (isOperating) {
								return;
							}
							if (!PermissionUtils.isGranted(BannounceDetailActivityNew.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
								requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 6);
								return;
							}
							gotoLocalFile();
						} else {
							// Before the first submission, cells map to pics_file, and a local
							// file is opened only if it still exists on disk.
							if (!isSubmit && !isUpdate & adapter != null){
								File f = new File(pics_file.get(position).getDownload_url());
								if (f.exists()){
									OpenFiles.openFile(BannounceDetailActivityNew.this, f.getPath(), f.getPath());
								}
							} else if (isSubmit && isUpdate & submitAdapter != null) {
								downloadOrOpenFile(medias, position);
							}
						}
					}
				}
			}

		});
		textviewComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickComment();
			}
		});
		textviewHasReceipt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickHasReceipt();
			}
		});
		textviewNoReceipt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickNoReceipt();
			}
		});
	}

	/**
	 * Highlights the comments tab, shows the comment fragment over the receipt fragment and
	 * records position 0; commitAllowingStateLoss lets the switch run even after state has been
	 * saved.
	 */
	private void clickComment(){
		textviewComment.setTextColor(Color.parseColor("#119cd7"));
		textviewHasReceipt.setTextColor(Color.parseColor("#333333"));
		textviewNoReceipt.setTextColor(Color.parseColor("#333333"));
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.show(commentFragment).hide(receiptFragment).commitAllowingStateLoss();
		currentPosition = 0;
	}
	/**
	 * Type 2 asks the receipt fragment for the has-receipt list; isNeedRefresh makes only the
	 * first receipt tab switch force a reload.
	 */
	private void clickHasReceipt(){
		textviewHasReceipt.setTextColor(Color.parseColor("#119cd7"));
		textviewComment.setTextColor(Color.parseColor("#333333"));
		textviewNoReceipt.setTextColor(Color.parseColor("#333333"));
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.show(receiptFragment).hide(commentFragment).commitAllowingStateLoss();
		receiptFragment.setTypeYesOrNot(2,bean,isNeedRefresh,isFixedClass);
		isNeedRefresh = false;
		currentPosition = 1;
	}
	/**
	 * Same as clickHasReceipt but requests type 1, the no-receipt list, and records position 2.
	 */
	private void clickNoReceipt(){
		textviewNoReceipt.setTextColor(Color.parseColor("#119cd7"));
		textviewHasReceipt.setTextColor(Color.parseColor("#333333"));
		textviewComment.setTextColor(Color.parseColor("#333333"));
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.show(receiptFragment).hide(commentFragment).commitAllowingStateLoss();
		receiptFragment.setTypeYesOrNot(1,bean,isNeedRefresh,isFixedClass);
		isNeedRefresh = false;
		currentPosition = 2;
	}

	/**
	 * Restores the tab only when getFragments chose the three-tab layout; for receipt types 0 and
	 * -1, and for users whose receipt_type was never set, there are no tab views to switch.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		int position = savedInstanceState.getInt(KEY_POSITION);
		DebugUtils.error("回收重建之 onRestoreInstanceState position :" + position);
		if (receipt_type == 0 || receipt_type == -1){
			return;
		}
		switch (position){
			case 0:
				clickComment();
				break;
			case 1:
				clickHasReceipt();
				break;
			case 2:
				clickNoReceipt();
				break;
		}
	}

	/**
	 * Saved before calling super so the position goes into the same bundle that the framework
	 * passes back on recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		DebugUtils.error("回收重建之 onSaveInstanceState currentPosition :" + currentPosition);
		outState.putInt(KEY_POSITION, currentPosition);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Order matters: the bean from the intent is rendered at once, the server copy is requested
	 * next, and its arrival re-renders through updateBannounce; any exception from these steps is
	 * logged rather than thrown.
	 */
	@Override
	protected void initData() {
		try {
			XwgUtils.setNofityMessageRead(getApplicationContext(), 1);
			changeLeftContent("公告详情");
			receipt.setVisibility(View.GONE);
			bean = (BannounceBean) getIntent().getSerializableExtra("bannounce");
			if (bean != null) {
				// The right-hand image opens the share menu in rightClick.
				changeRightImage(R.drawable.detail_more);
				// 设置布局居中
				right_mark.setGravity(Gravity.CENTER);
				//增加评论
				comment_id = bean.getBannounce_id();
			}
			checkGroupTypeAndIsSender();
			initViewData();
			bannounceGetInfo();
			if (isCanLookAllReceipt){
				getFragments();
			} else {
				commentAdapter = new CommentAdapter(this,"announce", "", this);
				listview_comment.setAdapter(commentAdapter);
				// 获取评论列表
				bcommentGetList();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Decides the whole layout: this flag selects the teacher or student block, the fragment tabs,
	 * and the sender behaviour of the receipt actions.
	 */
	private void checkGroupTypeAndIsSender(){
		isCanLookAllReceipt = XwgUtils.isTeacher(getApplicationContext());
	}

	/**
	 * Loads the has-receipt list (type 2) with a forced refresh so the receipt counts can be
	 * filled before the tab is opened; clearing isNeedRefresh keeps the first tab click from
	 * loading again.
	 */
	public void preLoadReceiptFragmentToShowNumb(){
		if (receiptFragment != null){
			receiptFragment.setTypeYesOrNot(2,bean,true,isFixedClass);
			isNeedRefresh = false;
		}
	}

	/**
	 * Receipt types -1 and 0 get only the comment fragment; types 1 to 3 get comment plus receipt
	 * tabs; any other value adds no fragment.
	 */
	private void getFragments(){
		receipt_type = bean.getReceipt_type();
		if (receipt_type == -1){
			addAndshowJustCommentFragment();
		} else if (receipt_type == 0){
			addAndshowJustCommentFragment();
		} else if (receipt_type == 1){
			addAndshowThreeFragments();
		} else if (receipt_type == 2){
			addAndshowThreeFragments();
		} else if (receipt_type == 3){
			addAndshowThreeFragments();
		}
	}

	/**
	 * Removes whichever of the two fragments is attached, in one transaction.
	 */
	private void removeAllFragments(){
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (commentFragment != null && commentFragment.isAdded()){
			transaction.remove(commentFragment);
		}
		if (receiptFragment != null && receiptFragment.isAdded()){
			transaction.remove(receiptFragment);
		}
		transaction.commitAllowingStateLoss();
	}
	/**
	 * findRestoredFragments runs first so that fragments restored by the FragmentManager after
	 * recreation are reused instead of being added a second time into the container.
	 */
	private void addAndshowJustCommentFragment(){
		layoutJustComment.setVisibility(View.VISIBLE);
		layoutThreeButton.setVisibility(View.GONE);
		fragmentManager = getSupportFragmentManager();
		findRestoredFragments();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (commentFragment != null && commentFragment.isAdded()){
			transaction.show(commentFragment).commitAllowingStateLoss();
		} else {
			commentFragment = new BannouceNewCommentFragment();
			commentFragment.setBannouceDetailNewListener(BannounceDetailActivityNew.this);
			Bundle bundle = new Bundle();
			bundle.putSerializable("key_bannoucenew_bannoucebean",bean);
			commentFragment.setArguments(bundle);
			transaction.add(R.id.threefragmentscontainer,commentFragment).show(commentFragment).commitAllowingStateLoss();
		}

	}
	/**
	 * Both new fragments get the same arguments bundle carrying the current bean; the tab labels
	 * are reset to the comment highlight.
	 */
	private void addAndshowThreeFragments(){
		layoutJustComment.setVisibility(View.GONE);
		layoutThreeButton.setVisibility(View.VISIBLE);
		textviewComment.setTextColor(Color.parseColor("#119cd7"));
		textviewHasReceipt.setTextColor(Color.parseColor("#333333"));
		textviewNoReceipt.setTextColor(Color.parseColor("#333333"));
		fragmentManager = getSupportFragmentManager();
		findRestoredFragments();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putSerializable("key_bannoucenew_bannoucebean",bean);
		// An attached fragment is kept as is; only missing ones are created and added.
		if (commentFragment != null && commentFragment.isAdded()){
		} else {
			commentFragment = new BannouceNewCommentFragment();
			commentFragment.setBannouceDetailNewListener(BannounceDetailActivityNew.this);
			commentFragment.setArguments(bundle);
			transaction.add(R.id.threefragmentscontainer,commentFragment);
		}
		if (receiptFragment != null && receiptFragment.isAdded()){
		} else {
			receiptFragment = new BannouceNewReceiptFragment();
			receiptFragment.setBannouceDetailNewListener(BannounceDetailActivityNew.this);
			receiptFragment.setArguments(bundle);
			transaction.add(R.id.threefragmentscontainer,receiptFragment);
		}
		// currentPosition decides which fragment is visible, so a later refreshUi keeps a receipt
		// tab open if one was selected.
		if (currentPosition == 0){
			transaction.show(commentFragment).hide(receiptFragment).commitAllowingStateLoss();
		} else {
			transaction.show(receiptFragment).hide(commentFragment).commitAllowingStateLoss();
		}
	}

	/**
	 * Picks the first restored instance of each fragment type, only when the field is still null,
	 * and sets the listener again, since a fragment rebuilt by the framework does not carry a
	 * listener set through the setter.
	 */
	private void findRestoredFragments() {
		for (Fragment f : fragmentManager.getFragments()) {
			if (commentFragment == null && f instanceof BannouceNewCommentFragment) {
				commentFragment = (BannouceNewCommentFragment) f;
				commentFragment.setBannouceDetailNewListener(BannounceDetailActivityNew.this);
			} else if (receiptFragment == null && f instanceof BannouceNewReceiptFragment) {
				receiptFragment = (BannouceNewReceiptFragment) f;
				receiptFragment.setBannouceDetailNewListener(BannounceDetailActivityNew.this);
			}
		}
	}

	/**
	 * Builds the share payload: the HTML body is passed through replaceHtmlCotnent and
	 * Html.fromHtml to get plain text, and the thumbnail is the first image reported by
	 * pageFinished, so it is missing until the web page has loaded.
	 */
	@Override
	protected void rightClick() {
		super.rightClick();
		final ShareLoveDeleteBean bean = new ShareLoveDeleteBean();
		bean.type = QXTTYPE.ANNOUNCE;
		bean.rid = this.bean.getBannounce_id();
		bean.collected = this.bean.getCollected();

		ShareMessageBean shareMessageBean = new ShareMessageBean();
		shareMessageBean.url = XwgUtils.getShareUrl(bean);
		shareMessageBean.title = "【希望谷公告】 " + this.bean.getTitle();
		String strContent = XwgUtils.replaceHtmlCotnent(this.bean.getContent());
		if (StringUtil.isEmpty(strContent)){
			strContent = "";
		}
		shareMessageBean.description = Html.fromHtml(strContent).toString();
		if (imgList != null && imgList.size() > 0 && !TextUtils.isEmpty(imgList.get(0))){
			shareMessageBean.thumbPicUrl = imgList.get(0);
		}
		bean.shareMessageBean = shareMessageBean;
		ShareLoveDelete.activityStart(this, bean);
	}



	/**
	 * The teacher or student block is toggled before the null check, so even with no bean the
	 * layout matches the user type.
	 */
	private void initViewData() {
		if (isCanLookAllReceipt) {
			findViewById(R.id.student_layout).setVisibility(View.GONE);
			findViewById(R.id.teacher_layout).setVisibility(View.VISIBLE);
			llCheckSubmitState.setVisibility(View.GONE);
		} else {
			findViewById(R.id.student_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.teacher_layout).setVisibility(View.GONE);
			llCheckSubmitState.setVisibility(View.GONE);
		}
		if (bean == null) {
			return;
		}
		if (!TextUtils.isEmpty(bean.getTitle())) {
			title.setText(bean.getTitle());
		}
		String strContent = bean.getContent();
		DebugUtils.error("==content===" + strContent);
		if (!TextUtils.isEmpty(strContent)) {
			initWebView(strContent);
		}
		// Sender-side users see the organization names joined with "、" (["A","B","C"] gives
		// "A、B、C"), or an empty line if none; other users see the author's real name; nothing is
		// set when the real name is empty.
		if (!TextUtils.isEmpty(bean.getRealname())){
			if (XwgUtils.isTeacher(BannounceDetailActivityNew.this)){
				StringBuilder names  = new StringBuilder();
				if (bean.getOrgnames() != null && bean.getOrgnames().length > 0){
					for (int i = 0; i < bean.getOrgnames().length; i++) {
						names.append(bean.getOrgnames()[i]);
						if (i < bean.getOrgnames().length -1){
							names.append("、");
						}
					}
					name.setText(names.toString());
				} else {
					name.setText("");
				}
			} else {
				name.setText(bean.getRealname());
			}
		}
		// creat_at is in seconds; multiplying by a long literal keeps the product in long
		// arithmetic before DateUtil formats it; a value of 0 or less hides the date.
		if (bean.getCreat_at() > 0) {
			long createdMillis = bean.getCreat_at() * 1000L;
			date.setText(DateUtil.showTime(createdMillis));
			date.setVisibility(View.VISIBLE);
		} else {
			date.setVisibility(View.GONE);
		}
		initMediaViewData();
		// Receipt-specific views: 1 is a plain receipt, 2 a poll, 3 a receipt-file upload; any
		// other value adds none.
		switch (bean.getReceipt_type()) {
			case 1:
				initReceiptCommonView();
				break;
			case 2:
				initReceiptPollView();
				break;
			case 3:
				initReceiptFileView();
				break;
		}
	}

	//初始化附件数据
	private void initMediaViewData() {
		// Without a media JSON the attachment area is hidden and pics is cleared, so
		// downloadProgress then uses the upload progress bar.
		if (TextUtils.isEmpty(bean.getMedia())) {
			pics =null;
			rlGvOrVideo.setVisibility(View.GONE);
		} else {
			rlGvOrVideo.setVisibility(View.VISIBLE);
			// Types 0 and 1 are handled the same way, as a grid of files; type 2 is a single voice
			// clip; type 3 hides the area.
			int type = bean.getAnnounce_type();
			if (type == 0) {
				rlVideo.setVisibility(View.GONE);
				gv.setVisibility(View.VISIBLE);
				try {
					List<AnnounceMediaBean> data = null;
					data = new Gson().fromJson(bean.getMedia(),
							new TypeToken<List<AnnounceMediaBean>>() {
							}.getType());
					// Each item's media URL is copied into download_url so the shared submit
					// adapter can read it; if parsing fails or yields nothing, pics keeps its
					// earlier value.
					if (data != null && data.size() > 0) {
						pics = new ArrayList<>();
						for (AnnounceMediaBean bean :data) {
							bean.setDownload_url(bean.getMedia());
							pics.add(bean);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				rawMediasAdapter = new BannounceAttachFileSubmitAdapter(
						getApplicationContext(), pics, columnNum,
						columnWidth, this);
				gv.setAdapter(rawMediasAdapter);
			} else if (type == 1) {
				rlVideo.setVisibility(View.GONE);
				gv.setVisibility(View.VISIBLE);
				try {
					List<AnnounceMediaBean> data = null;
					data = new Gson().fromJson(bean.getMedia(),
							new TypeToken<List<AnnounceMediaBean>>() {
							}.getType());
					if (data != null && data.size() > 0) {
						pics = new ArrayList<>();
						for (AnnounceMediaBean bean :data) {
							bean.setDownload_url(bean.getMedia());
							pics.add(bean);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				rawMediasAdapter = new BannounceAttachFileSubmitAdapter(
						getApplicationContext(), pics, columnNum,
						columnWidth, this);
				gv.setAdapter(rawMediasAdapter);
			} else if (type ==2) {
				DebugUtils.error("语音"+bean.getStatus());
				rlVideo.setVisibility(View.VISIBLE);
				// The voice type hides the HTML body and shows only the play row.
				mWebView.setVisibility(View.GONE);
				String media_url="";
				List<MediaBean> data = new Gson().fromJson(bean.getMedia(),
						new TypeToken<List<MediaBean>>() {
						}.getType());
				// Only the first media entry is used as the clip.
				if (data!= null && data.size()>0) {
					media_url = data.get(0).media;
				}
				FileCache fileCache = new FileCache(this);
				File file = fileCache.getBelowSidFile(-1, media_url);

				// A cached file overrides the stored status and makes the clip playable without
				// downloading.
				if (file != null && file.exists()) {
					bean.setStatus(1);
				}
				// Status -1 asks the user to tap for a re-download, 0 starts a download at once, 1
				// shows the duration; any other status leaves the row text unchanged.
				switch (bean.getStatus()) {
					case -1:
						isNeedDownload = true;
						tvVideo.setText("加载资源失败 点击重下");
						break;
					case 0:
						isNeedDownload = true;
						tvVideo.setText("正在加载-");
						downloadvideo();
						break;
					case 1:
						isNeedDownload = false;
						// Durations above 60 are capped, so a 75-second clip shows 60"; a result
						// of -1 means the file could not be read and switches the row back to
						// re-download.
						int  duration= MediaPlayerManager.getInstance().getRecordFileDuration(file.getPath());
						if (duration>60) {
							duration=60;
						}
						if (duration == -1) {
							isNeedDownload = true;
							tvVideo.setText("加载资源失败 点击重下");
							break;
						}
						tvVideo.setText("   " +(duration + "\""));
						break;
				}
			} else if (type == 3) {
				rlGvOrVideo.setVisibility(View.GONE);
			}
		}
	}

	//初始化文件
	private void initReceiptFileView() {
		// The right padding keeps the title clear of the space reserved on its right by the
		// dimension resource.
		title.setPadding(0, 0, (int) getResources().getDimension(R.dimen.bannouce_detail_margin_right), 0);
		initSubmitDataView();
	}

	//初始化投票
	private void initReceiptPollView() {
		title.setPadding(0, 0, (int) getResources().getDimension(R.dimen.bannouce_detail_margin_right), 0);
		// The sender side renders the poll options read-only and marks the user as sender, so
		// clickReceiptView opens the reminder menu.
		if (isCanLookAllReceipt) {
			layout_poll_student.setVisibility(View.GONE);
			initPollView();
			receipt.setVisibility(View.VISIBLE);
			receipt.setText(getString(R.string.str_announce_send_sms_receipt));
			initReceiptNoticeView();
			isSender = true;
		} else {
			// The other side shows the "choose an option" row and asks the server whether this
			// user already answered; getPollInfo replaces the row when an answer exists.
			llCheckSubmitState.setVisibility(View.VISIBLE);
			tvHasSubmit.setText("请选择调查选项");
			getPollInfo();
		}

	}

	//初始化一般公告
	private void initReceiptCommonView() {
		title.setPadding(0, 0, (int) getResources().getDimension(R.dimen.bannouce_detail_margin_right), 0);
		// Senders get the reminder menu: the button text is set, but initReceiptNoticeView then
		// hides the button.
		if (isCanLookAllReceipt) {
			isSender = true;
			receipt.setVisibility(View.VISIBLE);
			// 发送通知
			receipt.setText(getString(R.string.str_announce_send_sms_receipt));
			initReceiptNoticeView();
		} else {
			if (bean.getReceipt_type()==0){
				receipt.setVisibility(View.GONE);
				return;
			}
			// For receivers the button shows whether a receipt was sent; only the
			// not-yet-receipted case sets isNeedReceipt so that a tap submits one.
			receipt.setVisibility(View.VISIBLE);
			receipt.setBackgroundResource(R.drawable.shape_yellow);
			receipt.setTextColor(getResources().getColor(R.color.white));
			switch (bean.getReceipted()) {
				case 0:
					receipt.setText("回执");
					isNeedReceipt = true;
					break;
				case 1:
					receipt.setText("已回执");
					break;
			}
		}
	}

	/*** 回执通知View的初始化 ***/
	private void initReceiptNoticeView() {
		receipt.setVisibility(View.GONE);
	}

	private void initWebView(String strContent) {
		mWebView.setMyWebViewListener(this);
		// The margins are read in pixels and passed in dp to setHtmlContent2.
		float margin_right = getResources().getDimension(R.dimen.mywebview_margin_right);
		float margin_left = getResources().getDimension(R.dimen.mywebview_margin_left);
		DebugUtils.error("===strContent===" + strContent);
		mWebView.setHtmlContent2(strContent, Utils.px2dip(this, margin_right), Utils.px2dip(this, margin_left));
		WebSettings settings = mWebView.getSettings();
		// LOAD_CACHE_ELSE_NETWORK serves cached resources whenever present, so images inside the
		// body can show without a network connection once they have been cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 此参数为除非缓存不可用否则加载缓存数据

	}

	/**
	 * Posts comment_type and comment_id as set by commentReply or resetFirstComment, so the same
	 * call sends either a top-level comment or a reply.
	 */
	private void bcommentCreate(String comment) {
		if (bean == null) {
			return;
		}
		QGHttpRequest.getInstance().bcommentCreate(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), "", comment_id, comment,
				comment_type,"announce",
				new QGHttpHandler<StatusBean>(this, true) {

					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
					}

					@Override
					public void onGetDataSuccess(StatusBean bean) {
						if (bean != null) {
							// On status 1 the input is cleared, the target goes back to the
							// announcement, and the list is reloaded; any other status shows the
							// server message.
							if (bean.status == 1) {
								Utils.showToast(getApplicationContext(), "发送成功");
								etComment.setText("");
								resetFirstComment();
								bcommentGetList();
							} else {
								DialogNewActivity.actionStart(
										getApplicationContext(), bean.message);
							}
						} else {
							DialogNewActivity.actionStart(
									getApplicationContext(), "发送失败");
						}
					}
				});
	}

	@Override
	public void onClick(View view) {
		// Dispatches by view id; layout_media_tip_data is only wired to this listener once files
		// are submitted.
		if (view.getId() == R.id.send) {
			sendComment();
		} else if (view.getId() == R.id.ivEmoj) {
			emojiClick();
		} else if (view.getId() == R.id.etComment) {
			LL_emotion.setVisibility(View.GONE);
		} else if (view.getId() == R.id.receipt) {
			clickReceiptView();
		} else if (view.getId() == R.id.item_nto_video_rl) {
			// A tap on the voice row either (re)downloads the clip or plays the cached file,
			// depending on isNeedDownload.
			if (isNeedDownload) {
			    downloadvideo();
			}else {
				playVoice();
			}
		}else if (view.getId() == R.id.btn_sumbmit_poll) {
		}else if (view.getId() == R.id.ll_checksubmitstate) {
			clickSubmitStateView();
		}else if (view.getId() == R.id.cancel) {
			showOkDialog();
		} else if (view.getId() == R.id.cancel_media) {
			cancelUploadPhotoMedia();
		} else if (view.getId() == R.id.layout_media_tip_data) {
			clickSubmitFile();
		}
	}

	/**
	 * Type 1 behaves like the receipt button; type 2 opens the answer form for receivers and the
	 * answer list for senders; type 3 opens the list of submission states.
	 */
	private void clickSubmitStateView(){
		int type = bean.getReceipt_type();
		switch (type){
			case 1:
				clickReceiptView();
				break;
			case 2:
				if (!isCanLookAllReceipt){
					AnnouncePollSubmitActivity.activityStart(this, bean, pollBean);
				} else {
					Intent intent = new Intent(this, AnnouncePollListActivity.class);
					intent.putExtra("bannounce", bean);
					startActivity(intent);
				}
				break;
			case 3:
				AnnounceSubmitStateListActivity.activityStart(this, bean);
				break;
		}
	}

	//弹出或隐藏输入法
	private void onFocusChange(final boolean hasFocus) {
		// The 100 ms delay lets the focus change settle before the keyboard is toggled or hidden
		// through the window token.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				final boolean isFocus = hasFocus;
				InputMethodManager imm = (InputMethodManager) etComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (isFocus) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
				}
			}
		}, 100);

	}

	private void clickReceiptView() {
		// Senders choose a reminder channel; the popup maps the three choices to send types 1, 2
		// and 3 in sendAnnounceSmsDialog.
		if (isSender) {
			DebugUtils.error("clickreceipt2:");
			PopupWindowUtil2.getInstance().initAnnounceReceiptView(this, layout_center, new AnnounceReceiptListener() {
							   @Override
							   public void sendAnnouncePush() {
								   sendAnnounceSmsDialog(1);
							   }

							   @Override
							   public void sendAnnounceSms() {
								   sendAnnounceSmsDialog(2);
							   }

							   @Override
							   public void sendAnnounceWebchat() {
							       sendAnnounceSmsDialog(3);
							   }
						   });
		} else {
			// Receivers send a receipt only once; after success isNeedReceipt becomes false and
			// further taps do nothing.
			if (isNeedReceipt) {
				DebugUtils.error("clickreceipt3:");
				bannounceSetReceipt();
			}
		}
	}

	private void sendComment() {
		// Empty input opens a prompt dialog instead of a request.
		String comment = etComment.getText().toString();
		if (!StringUtil.isEmpty(comment)) {
			bcommentCreate(comment);
		} else {
			DialogNewActivity.actionStart(getApplicationContext(), "请输入内容");
		}
	}

	@Override
	public void onEmojiconBackspaceClicked(View view) {
		EmojiconsFragment.backspace(etComment);
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(etComment, emojicon);
	}

	/**
	 * For isCanLookAllReceipt users the comment fragment loads its own list; for three-tab types
	 * the comment tab is brought forward and highlighted first. This path requires getFragments to
	 * have created commentFragment.
	 */
	private void bcommentGetList() {
		if (bean == null) {
			return;
		}
		if (isCanLookAllReceipt){
			if (receipt_type == 3 || receipt_type ==2 || receipt_type ==1){
				fragmentManager = getSupportFragmentManager();
				fragmentManager.beginTransaction().show(commentFragment).hide(receiptFragment).commitAllowingStateLoss();
				textviewComment.setTextColor(Color.parseColor("#119cd7"));
				textviewHasReceipt.setTextColor(Color.parseColor("#333333"));
				textviewNoReceipt.setTextColor(Color.parseColor("#333333"));
			}
			commentFragment.refresh();
		} else {
			// Other users load the list here; timeouts and failures leave the current list
			// untouched.
			QGHttpRequest.getInstance().bcommentGetList(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), "", bean.getBannounce_id(),
					new QGHttpHandler<CommentListResultBean>(getApplicationContext()) {

						@Override
						public void onNetWorkTimeOut() {

						}

						@Override
						public void onNetWorkFailure() {

						}

						@Override
						public void onGetDataSuccess(CommentListResultBean bean) {
							// A non-empty list is stored and handed to mHandler; an empty list
							// hides the whole comment block.
							if (bean != null && bean.list != null && bean.list.size() > 0) {
								layout_comment.setVisibility(View.VISIBLE);
								listview_comment.setVisibility(View.VISIBLE);
								nodata.setVisibility(View.GONE);
								listComment = bean.list;
								mHandler.sendEmptyMessage(WHAT_COMMENT_GETLIST_REFRESH);
							} else {
								comment_total.setText("");
								listview_comment.setVisibility(View.GONE);
								layout_comment.setVisibility(View.GONE);
							}
						}
					});
		}
	}

	/*** 公告回执 ***/
	private void bannounceSetReceipt() {
		if (bean == null) {
			return;
		}
		QGHttpRequest.getInstance().bannounceSetReceipt(getApplicationContext(),
				XwgUtils.getUserUUID(getApplicationContext()), "",
				bean.getBannounce_id(), 1, new QGHttpHandler<StatusBean>(this, true) {
					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
					}

					@Override
					public void onGetDataSuccess(StatusBean bean) {
						if (bean != null){
							// Status 1 and -4 are both treated as receipted; the local bean is
							// updated and published, and because this activity is registered on
							// that subject, updateBannounce here re-renders the screen.
							if (bean.status == 1 || bean.status == -4){
								BannounceDetailActivityNew.this.bean.setReceipted(1);
								BannounceManageSubject.getInstance().updateBannounce(BannounceDetailActivityNew.this.bean);
								isNeedReceipt = false;
								receipt.setText("已回执");
							} else {
								Utils.showToast(getApplicationContext(), bean.message);
							}
						}
					}
				});
	}

	/**
	 * Kept in a field so that the permission result (request code 12) can restart the download
	 * with the same URL.
	 */
	String videoUrl = "";
	/**
	 * Any cached copy is deleted first, so a failed or partial file is replaced by a fresh
	 * download.
	 */
	private void downloadvideo(){
		List<AnnounceMediaBean> data = new Gson().fromJson(bean.getMedia(),
				new TypeToken<List<AnnounceMediaBean>>() {
				}.getType());
		if (data !=null&&data.size()>0){
			videoUrl = data.get(0).getMedia();
		}
		FileCache fileCache = new FileCache(this);
		File file = fileCache.getBelowSidFile(-1,videoUrl);
		if (file!= null && file.exists()) {
			file.delete();
		}
		// Only voice announcements (type 2) are downloaded here; without write permission the
		// request is made and the download resumes in onRequestPermissionsResult.
		if (bean.getAnnounce_type() ==2) {
			if (!PermissionUtils.isGranted(BannounceDetailActivityNew.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
				return;
			}
			ResourceUtil.getInstance().downLoad(this, bean, videoUrl, true);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the three subjects registered in setListener so they stop calling back into
		// a destroyed activity.
		BannounceManageSubject.getInstance().unregisterDataSubject(this);
		MediaManagerSubject.getInstance().unregisterDataSubject(this);
		PublishDataSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void addNotifyActivity(List<NotifyActivityBean> beans) {
	}

	@Override
	public void addBannounce(List<BannounceBean> beans) {
	}

	@Override
	public void addAnnounce() {
	}

	@Override
	public void nofityAnnouncMain() {
	}

	@Override
	public void nofityAnnounce() {

	}

	/**
	 * Called by BannounceManageSubject, including for updates this activity publishes itself; the
	 * bean is replaced and the full re-render runs through mHandler.
	 */
	@Override
	public void updateBannounce(BannounceBean bean) {
		this.bean = bean;
		mHandler.sendEmptyMessage(WHAT_BANNOUCE_GETINFO_REFRESH);
	}

	@Override
	public void removeBannounce(BannounceBean bean) {
	}

	@Override
	public void addAnnouncePoll(String poll, String date, int contents) {
	}

	/**
	 * 播放语音
	 * 
	 */
	protected void playVoice() {
		ivVideo.setImageResource(R.drawable.rec_icon_03);
		String media_url="";
		if (bean != null && !StringUtil.isEmpty(bean.getMedia())) {
			List<AnnounceMediaBean> data = new Gson().fromJson(bean.getMedia(),
					new TypeToken<List<AnnounceMediaBean>>() {
					}.getType());
			if (data !=null&&data.size()>0){
				media_url = data.get(0).getMedia();
			}
		}
		FileCache fileCache = new FileCache(this);
		File file = fileCache.getBelowSidFile(-1,media_url);
		Utils.muteAudioFocus(this, true);
		MediaPlayerUtil.play(this, true, file.getAbsolutePath(), ivVideo,this);
	}

	/**
	 * Stops playback, releases audio focus, stops proximity updates, and restores speaker mode so
	 * an earpiece mode set by the sensor does not remain after the screen is left.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MediaPlayerUtil.stopMediaPlayer();
		Utils.muteAudioFocus(getApplicationContext(), false);
		mSensorManager.unregisterListener(this);
		speakersVoice();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	/**
	 * Checks whether a path is already in pics_file; the caller passes only non-empty paths.
	 */
	private boolean isPicked(String path) {
		for (AnnounceMediaBean b : pics_file) {
			if (b != null && path.equals(b.getDownload_url())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds each picked path once, skipping paths already in pics_file, then refreshes the
	 * first-submission adapter; exceptions, such as a missing adapter, are logged.
	 */
	@Override
    public void mediaSelect(ArrayList<MediaData> mediaList, int selectedType) {
		try {
			if (mediaList != null && mediaList.size() > 0) {
				DebugUtils.error("==="+new Gson().toJson(mediaList));
				AnnounceMediaBean bean;
				for (MediaData d : mediaList) {
					bean = new AnnounceMediaBean();
					if (!StringUtil.isEmpty(d.getOriginalDataPath())){
						if (isPicked(d.getOriginalDataPath())){
						} else {
							bean.setDownload_url(d.getOriginalDataPath());
							pics_file.add(bean);
						}
					}
				}
				adapter.resetGv(pics_file);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
    }

	@Override
    public void mediaSelect(String path) {
		mHandler.sendEmptyMessage(10000);
    }

	/**
	 * The proximity sensor is only listened to while the screen is in the foreground; onPause
	 * unregisters it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 为了检测距离传感器
		mSensorManager.registerListener(this, mSensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Ignores events without readings; only the first value, the distance, is used.
		if (event == null || event.values == null || event.values.length <= 0) {
			return;
		}
		f_proximiny = event.values[0];
		if (mSensor != null) {
			// A reading at the sensor's maximum range counts as nothing nearby and uses the
			// speaker; a closer reading switches to the earpiece. With a range of 5.0, 5.0 gives
			// speaker and 0.0 gives earpiece.
			if (f_proximiny >= mSensor.getMaximumRange()) {
				speakersVoice();
			} else {
				earphoneVoice();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * 使用扬声器播放语音
	 */
	public void speakersVoice() {
		// MODE_NORMAL routes audio to the loudspeaker.
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}

	/**
	 * 使用听筒播放语音
	 */
	public void earphoneVoice() {
		// MODE_IN_CALL routes audio to the earpiece, as in a phone call.
		audioManager.setMode(AudioManager.MODE_IN_CALL);
	}

	/**
	 * Fetches the full announcement; the UI is not touched here but through the subject and
	 * updateBannounce.
	 */
	private void bannounceGetInfo() {
		if (bean == null) {
			return;
		}
		QGHttpRequest.getInstance().bannounceGetInfo(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), bean.getBannounce_id(), new QGHttpHandler<BannounceDetailResultBean>(getApplicationContext()) {

			@Override
			public void onGetDataSuccess(BannounceDetailResultBean bean) {
				if (bean != null) {
					// Status -1 means the announcement is gone: its id is removed from the
					// subject's listeners and the screen closes.
					if (bean.status == -1) {
						Utils.showToast(getApplicationContext(), "这条公告已被删除");
						BannounceManageSubject.getInstance().removeBannounce(BannounceDetailActivityNew.this.bean.getBannounce_id());
						finish();
					} else if (bean.status == 1 && bean.item != null) {
						// The id from the current bean is copied onto the server item before it
						// replaces the bean.
						bean.item.setBannounce_id(BannounceDetailActivityNew.this.bean.getBannounce_id());
						BannounceDetailActivityNew.this.bean = bean.item;
						// The lists from the server are stored as JSON strings because the render
						// methods read getMedia, getPolls and getReceipts, not the list fields.
						if (BannounceDetailActivityNew.this.bean.medias != null && BannounceDetailActivityNew.this.bean.medias.size() > 0) {
							BannounceDetailActivityNew.this.bean.setMedia(new Gson().toJson(bean.item.medias));
						}
						if (BannounceDetailActivityNew.this.bean.poll != null && BannounceDetailActivityNew.this.bean.poll.size() > 0) {
							BannounceDetailActivityNew.this.bean.setPolls(new Gson().toJson(bean.item.poll));
						}
						if (BannounceDetailActivityNew.this.bean.receipt != null && BannounceDetailActivityNew.this.bean.receipt.length > 0) {
							BannounceDetailActivityNew.this.bean.setReceipts(new Gson().toJson(bean.item.receipt));
						}
						// Publishing the new bean triggers updateBannounce here, which re-renders
						// through mHandler.
						BannounceManageSubject.getInstance().updateBannounce(BannounceDetailActivityNew.this.bean);
					} else {
						if (!StringUtil.isEmpty(bean.message)) {
							DialogNewActivity.actionStart(getApplicationContext(), bean.message);
						}
					}
				}
			}

			@Override
			public void onNetWorkTimeOut() {

			}

			@Override
			public void onNetWorkFailure() {

			}
		});
	}

	/**
	 * Returns the comment target to the announcement itself and closes the emoji panel.
	 */
	private void resetFirstComment() {
		comment_type = 0;
		comment_id = bean.getBannounce_id();
		etComment.setHint("评论");
		LL_emotion.setVisibility(View.GONE);
	}

	/**
	 * Type 0 resets to a top-level comment; type 1 turns the next comment into a reply to the
	 * given comment. The keyboard opens 50 ms later so the focus request has taken effect.
	 */
	@Override
	public void commentReply(final CommentBean bean, int type) {
		switch (type) {
		case 0:
			resetFirstComment();
			break;
		case 1:
			if (bean == null) {
				return;
			}
			comment_type = 1;
			comment_id = bean._id;
			etComment.setFocusable(true);
			etComment.requestFocus();
			etComment.setHint("回复" + bean.getRealname());
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Utils.showKeyboard(etComment);
				}
			}, 50);
			break;
		}
	}

	@Override
	public void deleteComment(String _id, int type) {
		// Only types 0 and 1 are forwarded; any other type is ignored.
		switch (type) {
		case 0:
			bcommentRemove(_id, 0);
			break;
		case 1:
			bcommentRemove(_id, 1);
			break;
		}
	}

	/**
	 * Deletes a comment by id and reloads the list on success.
	 */
	private void bcommentRemove(String comment_id, int type) {
		if (bean == null || StringUtil.isEmpty(comment_id)) {
			return;
		}
		QGHttpRequest.getInstance().bcommentRemove(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), "",
				comment_id, type, new QGHttpHandler<StatusBean>(getApplicationContext()) {
					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
					}

					@Override
					public void onGetDataSuccess(StatusBean bean) {
						if (bean != null) {
							if (bean.status == 1) {
								bcommentGetList();
							}else {
								Utils.showToast(getApplicationContext(), "删除失败，请重试");
							}
						}
					}
				});
	}

	/**
	 * Images found in the loaded HTML body; filled by pageFinished and used for the share
	 * thumbnail.
	 */
	ArrayList<String> imgList;
	@Override
	public void pageFinished(WebView view, String url,ArrayList<String> imgList) {
		this.imgList = imgList;
	}

	/**
	 * Opens the image viewer at the tapped image's index within the list reported by the web view.
	 */
	@Override
	public void jsImgClick(String imgUrl, int position,ArrayList<String> imgList) {
		Intent intent = new Intent(this, ViewImageActivity.class);
		intent.putStringArrayListExtra("select_image", imgList);
		intent.putExtra("position", position);
		intent.putExtra("from","notice");
		startActivity(intent);
	}

	/**
	 * Links inside the body open in the in-app browser activity.
	 */
	@Override
	public void overrideUrlLoading(String urlToStart) {
		Intent mIntent = new Intent(this,
				CCBrowserActivity.class);
		mIntent.putExtra("url", urlToStart);
		DebugUtils.error("haha","url : " + urlToStart);
		startActivity(mIntent);
	}

	/**
	 * If a local copy exists the user chooses between opening it and downloading again; otherwise
	 * the download starts directly. The announcement title is passed as the file title.
	 */
	private void downloadOrOpenFile(final String download_url, final String download_ext){
		if (StringUtil.isEmpty(download_url)){
			return;
		}
		if (XwgUtils.isFileExistExt(this,download_url,download_ext,bean.getTitle())){
			showOpenDownloadDialog(download_url,download_ext,bean.getTitle());
			return;
		}
		downloadFile(download_url, download_ext, bean.getTitle());
	}
	/**
	 * The extension is taken after the last dot of the title ("a.b.PNG" gives "PNG"; with no dot,
	 * lastIndexOf returns -1 and the whole title is used). Image endings open the viewer with the
	 * first attachment when its URL ends in jpg, png or jpeg; other files go through
	 * downloadOrOpenFile.
	 */
	private void showImageView(MediaBean media){
		if (media ==null ||StringUtil.isEmpty(media.title)||StringUtil.isEmpty(media.media)){
			return ;
		}
		DebugUtils.error("===media=="+media.media);
		String[] imageEndings = this.getResources().getStringArray(R.array.fileEndingImage);
		String fileEnding = media.title.substring(media.title.lastIndexOf(".")+1);
		if (OpenFiles.checkEndsWithInStringArray(fileEnding, imageEndings)) {
			ArrayList<String> list = new ArrayList<>();
			if (pics.size() >0) {
				AnnounceMediaBean media1 = pics.get(0);
				if (media1.getMedia().endsWith("jpg")||media1.getMedia().endsWith("png")||media1.getMedia().endsWith("jpeg")){
					list.add(media1.getMedia());
				}
			}
			startActivity(new Intent(this, ShowImageViewActivity.class).putStringArrayListExtra("select_image", list).putExtra("position", 0).putExtra("from","notice"));
		} else {
			downloadOrOpenFile(media.media, media.ext);
		}
	}

	/**
	 * The last requested download, kept so that the permission result (request code 13) can
	 * restart it.
	 */
	private String download_url,download_ext,download_title;
	/**
	 * The arguments are stored before the network and permission checks, so a download blocked for
	 * permission can resume in onRequestPermissionsResult.
	 */
	private void downloadFile(final String download_url, final String download_ext, final String download_title){
		this.download_url = download_url;
		this.download_ext = download_ext;
		this.download_title = download_title;
		if (!NetworkUtils.hasNetWork(this)){
			Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
			return;
		}
		if (!PermissionUtils.isGranted(BannounceDetailActivityNew.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 13);
			return;
		}
		ResourceUtil.getInstance().downLoad(this,download_url,download_ext,download_title,this);
	}

	/**
	 * Hides the progress row on the main thread. The open dialog appears only when the downloaded
	 * path matches an entry in bean.medias, whose ext and title are then used.
	 */
	@Override
	public void downloadSuccess(final String path) {
		dismissDialog();
		layout_progress.post(new Runnable() {
			@Override
			public void run() {
				layout_progress.setVisibility(View.GONE);
			}
		});
		String ext = XwgUtils.getFileExtName(path);
		if (XwgUtils.isFileExistExt(this,path,ext,bean.getTitle())){
			if (bean.medias != null && bean.medias.size() > 0){
				for (MediaData2Bean m:bean.medias) {
					if (!StringUtil.isEmpty(m.getMedia()) && m.getMedia().equals(path)){
						showOpenDownloadDialog(path,m.getExt(),m.getTitle());
						return;
					}
				}
			}
		}
	}

	/**
	 * Same matching as the one-argument variant, but the matched file is opened directly instead
	 * of asking first.
	 */
	@Override
	public void downloadSuccess(final String path, final String download_ext) {
		dismissDialog();
		layout_progress.post(new Runnable() {
			@Override
			public void run() {
				layout_progress.setVisibility(View.GONE);
			}
		});
		if (XwgUtils.isFileExistExt(this,path,download_ext,bean.getTitle())){
			if (bean.medias != null && bean.medias.size() > 0){
				for (MediaData2Bean m:bean.medias) {
					if (!StringUtil.isEmpty(m.getMedia()) && m.getMedia().equals(path)){
						XwgUtils.openFileExtName(this,path,m.getExt(),m.getTitle());
						return;
					}
				}
			}
		}
	}

	/**
	 * Status 333 and 444 each get their own message; any other status gets the generic retry
	 * dialog.
	 */
	@Override
	public void downloadFailed(final String path,final int status) {
		dismissDialog();
		layout_progress.post(new Runnable() {
			@Override
			public void run() {
				layout_progress.setVisibility(View.GONE);
				switch (status){
					case 333:
						Utils.showToast(BannounceDetailActivityNew.this, "已取消下载");
						break;
					case 444:
						DialogNewActivity.actionStart(getApplicationContext(), "该资源不存在");
						break;
					default:
						DialogNewActivity.actionStart(getApplicationContext(), "下载失败，请重试");
						break;
				}
			}
		});
	}

	/*** 提交附件 ***/
	private void initSubmitDataView() {
		layout_student_upload.setVisibility(View.VISIBLE);
		llCheckSubmitState.setVisibility(View.GONE);
		if (!isCanLookAllReceipt) {
			// The user counts as submitted if their CCID is in the receipts JSON or in the receipt
			// array; either source is enough.
			if (!TextUtils.isEmpty(bean.getReceipts())&&receiptsContainUser(bean.getReceipts())) {
				isSubmit=true;
			}
			if (bean.receipt != null && bean.receipt.length > 0) {
				for (int i = 0; i < bean.receipt.length; i++) {
					if (!TextUtils.isEmpty(bean.receipt[i]) && bean.receipt[i].equals(XwgUtils.getUserCCID(getApplicationContext()))) {
						isSubmit = true;
					}
				}
			}
			// Not submitted yet: the title bar shows a submit button and the grid edits pics_file
			// through BannounceAttachFileAdapter.
			if (!isSubmit) {
				media_tip.setText("请提交回执附件。");
			    right_mark.setBackgroundResource(R.drawable.shape_stroke);
			    // 设置布局居中
			    right_mark.setGravity(Gravity.CENTER);
			    changeRightMark(" 提交 ");
				line.setVisibility(View.VISIBLE);
				adapter = new BannounceAttachFileAdapter(
						getApplicationContext(), pics_file, columnNum,
						columnWidth, this);
				gridview.setAdapter(adapter);
				arrow_tip.setVisibility(View.GONE);
			}else {
				layout_media_tip_data.setOnClickListener(this);
				media_tip.setText("已提交回执附件");
				arrow_tip.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				submitAdapter = new BannounceAttachFileSubmitAdapter(
						getApplicationContext(), medias, columnNum,
						columnWidth, this);
				gridview.setAdapter(adapter);
				// The database copy fills the grid immediately; getMyBattachfileList then replaces
				// it with the server list.
				getMyBattachfileListFromDataBase();
				getMyBattachfileList();
			}
		} else {
			// Sender-side users only see the reminder button state; the upload area and grid are
			// hidden.
			receipt.setVisibility(View.VISIBLE);
			// 发送通知
			receipt.setText(getString(R.string.str_announce_send_sms_receipt));
			initReceiptNoticeView();
			isSender = true;
			layout_student_upload.setVisibility(View.GONE);
			gridview.setVisibility(View.GONE);
		}

	}

	/**
	 * Parses the receipts JSON as a list of CCIDs; malformed JSON yields false. '["u1","u2"]' with
	 * user "u2" gives true.
	 */
	private boolean receiptsContainUser(String receipts) {
		try {
			List<String> list = new Gson().fromJson(receipts, new TypeToken<List<String>>(){}.getType());
			return list != null && list.contains(XwgUtils.getUserCCID(getApplicationContext()));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Shows the submit-state row and returns how many receipts the JSON holds: '["a","b"]' gives
	 * 2, while empty or unparsable JSON gives -1.
	 */
	private int getSubmitNum() {
		llCheckSubmitState.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(bean.getReceipts())) {
			try {
				String[] receipts = new Gson().fromJson(bean.getReceipts(), new TypeToken<String[]>(){}.getType());
				return receipts.length;
			} catch (Exception e) {
				return -1;
			}
		}
		return -1;
	}


	//显示上传进度和速度
	protected void showProgressView(int key,int index) {
		DebugUtils.error("==progress=="+key+"====showProgress==="+key+"==map=="+maps.size());
		if (key > 0) {
			if (key > 100) {
		        key = 100;
		    }
			progressBar.setProgress(key);
			tvProgress.setText(key + "%");
			tvCount.setText((index+1)+"/"+pics_file.size());
			if (index >= 0 && index < pics_file.size()) {
				filesize = new File(pics_file.get(index).getDownload_url()).length();
			}
			long progressTime = System.currentTimeMillis();
			// kbPerPercent is kilobytes per percent step. For a 10485760-byte file: 10485760/1024/100
			// = 102. A step from 30% to 40% then shows (40-30)*102 = 1020 "KB/s", and 1024 or more
			// switches to MB with two decimals.
			long kbPerPercent = filesize / 1024/100;
			DecimalFormat df = new DecimalFormat("#.##");
			// A drop in progress, such as the next file starting at a low percentage, gives a
			// negative speed, and the speed text then keeps its previous value.
			double speedKb = (key - lastProgress) * kbPerPercent* 1.0d;
			if (speedKb > 0) {
				if (speedKb >= 1024) {
					tvSpeed.setText(df.format(speedKb / 1024) + "MB/s");
				} else {
					tvSpeed.setText((int) speedKb + "KB/s");
				}
			}
			lastProgress = key;
			lastProgressTime = progressTime;
		}
	}

	/**
	 * Marks the upload as complete and turns the finished uploads in maps into attachment
	 * descriptors; attachs is only overwritten when at least one descriptor was built, and a
	 * non-empty value is sent through uploadFileTask.
	 */
	public void getNotifBean() {
		showProgressView(100,0);
		uploadStatus = 2;
		attachlist.clear();
		if (maps != null && maps.size() > 0) {
			for (BphotoBean b:maps) {
				if (b != null) {
					encapsulateImageInfo(b.filePath, b.url);
				}
			}
			if (attachlist != null && attachlist.size() > 0) {
				attachs = new Gson().toJson(attachlist);
			}
		}
		if (!TextUtils.isEmpty(attachs)) {
			uploadFileTask();
		} else {
			// Without anything to send, the submit button is enabled again and a prompt is shown.
			right_mark.setEnabled(true);
			PopupWindowUtil.getInstance().dismissPopuWindow();
			DialogNewActivity.actionStart(getApplicationContext(), "请输入内容或选择图片");
		}
	}

	/**
	 * Entries without an uploaded URL are dropped; title and size are added only when the local
	 * file still exists.
	 */
	private void encapsulateImageInfo(String filePath, String url) {
		if (StringUtil.isEmpty(url)) {
			return;
		}
		BphotoBean b = new BphotoBean();
		b.media = url;
		if (!StringUtil.isEmpty(filePath)) {
			File mediaFile = new File(filePath);
			if (mediaFile.exists()) {
				b.title = mediaFile.getName();
				b.filesize = mediaFile.length();
			}
		}
		attachlist.add(b);
	}

	/**
	 * Each successful upload with both a path and a URL is added to maps for getNotifBean; in
	 * every case the popup is dismissed and the submit button enabled.
	 */
	@Override
	public void longUpload(String filePath, String url, boolean isSuccess,
			int position) {
		try {
			DebugUtils.error("====url==="+url);
			if (isSuccess) {
				if (url != null && filePath != null) {
					BphotoBean bean = new BphotoBean();
					bean.filePath = filePath;
					bean.url = url;
					maps.add(bean);
				}
			}
			PopupWindowUtil.getInstance().dismissPopuWindow();
			right_mark.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*** 查询已提交附件 ***/
	private void getMyBattachfileList () {
		media_tip.setText("已提交回执附件");
		layout_media_tip_data.setOnClickListener(this);
		arrow_tip.setVisibility(View.VISIBLE);
		// Cached rows for this user and announcement are deleted before the request; LitePal reads
		// the first array element as the where clause and the rest as its arguments.
		if (bean != null && !StringUtil.isEmpty(bean.getBannounce_id())) {
			String[] conditions = {"ccid= ? and sid=?", XwgUtils.getUserCCID(getApplicationContext()),bean.getBannounce_id()};
			LitePal.deleteAll(AnnounceMediaBean.class, conditions);
		}
		QGHttpRequest.getInstance().getBattachfileMyList(this,XwgUtils.getUserUUID(getApplicationContext()), "announce", 0, bean.getBannounce_id(), new QGHttpHandler<CompaignMediaBeanListResult>(this) {

			@Override
			public void onNetWorkTimeOut() {
			}
			
			@Override
			public void onNetWorkFailure() {
			}
			
			@Override
			public void onGetDataSuccess(CompaignMediaBeanListResult result) {
				// On any response the list is cleared and the review status is requested; server
				// items are converted, shown and saved back to the database.
				medias.clear();
				bannounce2GetReviewInfo();
				if (result != null && result.list !=null && result.list.size() >0) {
					for (CompaignMediaBean b:result.list) {
						medias.add(CompaignMediaBean.getAnnounceMediaBean(b));
					}
					
					submitAdapter = new BannounceAttachFileSubmitAdapter(getApplicationContext(), medias, columnNum, columnWidth, BannounceDetailActivityNew.this);
					gridview.setAdapter(submitAdapter);
					XwgUtils.saveOrUpateAnnounceAttachFile(XwgUtils.getUserCCID(getApplicationContext()), medias);
				} else {
					// An empty result with a message only shows the message; without a message the
					// grid is reset to an empty list.
					if (result != null && !StringUtil.isEmpty(result.message)) {
						Utils.showToast(getApplicationContext(), result.message);
					} else {
						medias.clear();
						submitAdapter = new BannounceAttachFileSubmitAdapter(getApplicationContext(), medias, columnNum, columnWidth, BannounceDetailActivityNew.this);
						gridview.setAdapter(submitAdapter);
					}
				}
			}
		});
	}
	
	/**
	 * Replaces medias with the database rows for this user and announcement; the grid changes only
	 * when rows exist.
	 */
	private void getMyBattachfileListFromDataBase () {
		medias = XwgUtils.getAnnounceMediaList(XwgUtils.getUserCCID(getApplicationContext()), bean.getBannounce_id());
		if (medias != null && medias.size() > 0) {
			submitAdapter = new BannounceAttachFileSubmitAdapter(getApplicationContext(), medias, columnNum, columnWidth, BannounceDetailActivityNew.this);
			gridview.setAdapter(submitAdapter);
		}
	}

    /*** 下载附件 ***/
	private void downloadOrOpenFile(List<AnnounceMediaBean> list,int position){
		if (list != null && list.size() > 0) {
			AnnounceMediaBean media = list.get(position);
			if (media != null && !StringUtil.isEmpty(media.getDownload_url())){
				if (XwgUtils.isImageFile(BannounceDetailActivityNew.this,media.getExt(),media.getDownload_url())) {
					ArrayList<String> imgList = new ArrayList<String>();
					imgList.add(media.getDownload_url());
					startActivity(new Intent(BannounceDetailActivityNew.this, ViewImageActivity.class).putStringArrayListExtra("select_image", imgList).putExtra("position", 0).putExtra("from","notice"));
				} else {
					if (XwgUtils.isFileExistExt(this, media.getDownload_url(),media.getExt(), media.getTitle())){
						showOpenDownloadDialog(media.getDownload_url(),media.getExt(),media.getTitle());
					} else {
						downloadFile(media.getDownload_url(), media.getExt(), media.getTitle());
					}
				}
			}
		}
	}
	/**
	 * Same flow as downloadOrOpenFile but reads the media URL; for the announcement's own
	 * attachments both fields hold the same value after initMediaViewData.
	 */
	private void downloadOrOpenFile1(List<AnnounceMediaBean> list,int position){
		if (list != null && list.size() > 0) {
			AnnounceMediaBean media = list.get(position);
			if (media != null && !StringUtil.isEmpty(media.getMedia())){
				if (XwgUtils.isImageFile(BannounceDetailActivityNew.this,media.getExt(),media.getMedia())) {
					ArrayList<String> imgList = new ArrayList<String>();
					imgList.add(media.getMedia());
					startActivity(new Intent(BannounceDetailActivityNew.this, ViewImageActivity.class).putStringArrayListExtra("select_image", imgList).putExtra("position", 0).putExtra("from","notice"));
				} else {
					if (XwgUtils.isFileExistExt(this, media.getMedia(),media.getExt(), media.getTitle())){
						showOpenDownloadDialog(media.getMedia(),media.getExt(),media.getTitle());
					} else {
						downloadFile(media.getMedia(), media.getExt(), media.getTitle());
					}
				}
			}
		}
	}
	
	//回收中投票类型
	private void initPollView () {
		layout_poll_student.setVisibility(View.VISIBLE);
		layout_poll.removeAllViews();
		if (!StringUtil.isEmpty(bean.getPolls())) {
			List<PollBean> data = new Gson().fromJson(bean.getPolls(), new TypeToken<List<PollBean>>(){}.getType());
			bean.poll = data;
		}
		if (bean.poll != null && bean.poll.size()>0) {
			mRadioGroup = new RadioGroup(this);
			// The RadioGroup is added first and stays empty; each option row is added to
			// layout_poll after it.
			layout_poll.addView(mRadioGroup);
			for (int i = 0; i < bean.poll.size(); i++) {
				addView(i);
			}
		}
	}
	
	/*** 添加回收的投票选项 ***/
	private void addView(int number) {
		LinearLayout optionRow = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = 12;
		params.rightMargin = 12;
		paramsTitle.topMargin = 12;

		params.gravity = Gravity.CENTER_VERTICAL;
		paramsTitle.gravity = Gravity.CENTER_VERTICAL;

		TextView tvOption = new TextView(this);
		TextView tvTitle = new TextView(this);
		tvOption.setLayoutParams(params);
		tvTitle.setLayoutParams(paramsTitle);
		tvOption.setTextColor(Color.parseColor("#5c5c5c"));
		tvTitle.setTextColor(Color.parseColor("#5c5c5c"));
		tvOption.setText(XwgUtils.getPollOptions(number));
		tvTitle.setText(bean.poll.get(number).getTitle());

		optionRow.addView(tvOption);
		optionRow.addView(tvTitle);
		layout_poll.addView(optionRow);
	}

	/**
	 * Loads this user's poll answer for the announcement.
	 */
	private void getPollInfo() {
		QGHttpRequest.getInstance().getPollInfo(this,
				XwgUtils.getUserUUID(getApplicationContext()), "", bean.getBannounce_id(), "announce",
				new QGHttpHandler<PollItemBean>(this) {
					@Override
					public void onNetWorkTimeOut() {

					}

					@Override
					public void onNetWorkFailure() {

					}

					@Override
					public void onGetDataSuccess(PollItemBean bean) {
						// An existing answer replaces the "choose an option" row with the chosen
						// option and optional remark, then lists all options; without an item the
						// row stays as set in initReceiptPollView.
						if (bean != null && bean.item != null) {
							pollBean = bean.item;
							option = pollBean.getOption();
							tvoption.setText("您已选择" + option);
							if (!StringUtil.isEmpty(pollBean.content)) {
								poll_remark.setText("备注：" + pollBean.content);
								poll_remark.setVisibility(View.VISIBLE);
							}else {
								poll_remark.setVisibility(View.GONE);
							}
							llCheckSubmitState.setVisibility(View.GONE);
							initPollView();
						}
					}
				});
	}

	/**
	 * The submit button shows only while no option has been chosen.
	 */
	private void initOptionView() {
		if (!StringUtil.isEmpty(option)) {
			btn_sumbmit_poll.setVisibility(View.GONE);
		} else {
			btn_sumbmit_poll.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Submitted files are removed on the server after a confirmation popup; bounds are checked
	 * before the popup, and the position is passed on when OK is tapped.
	 */
	@Override
	public void deleteFile(final int position) {
		if (isSubmit) {
			if (medias != null && medias.size() > 0 && medias.size() > position) {
				PopupWindowUtil.getInstance().initCancelOkView(this,
						right_mark, new OKListenter() {


							@Override
							public void okClick(String text) {

							}

							@Override
							public void okClick() {
								battachfileRemove(position);
							}

							@Override
							public void cancelClick() {

							}
						}, "提示", "确定删除吗?");

			}
		} else {
			// Before the first submission, and when no upload is running, the path is handed to
			// FileManager.deleteFile and the entry removed from pics_file.
			if (!isSubmit && uploadStatus != 1
					&& pics_file.size() > 0) {
				if (pics_file.size() > position) {
					FileManager.getInstance().deleteFile(pics_file.get(position).getDownload_url());
					pics_file.remove(position);
					adapter.resetGv(pics_file);
				}
			}
		}
	}

	/**
	 * Removes one submitted file.
	 */
	private void battachfileRemove(final int position) {
		AnnounceMediaBean media = medias.get(position);
		// When amid is empty the record's _id is used as the server id.
		if (StringUtil.isEmpty(media.getAmid())) {
			media.setAmid(media._id);
		}
		// Files added locally during editing have no server copy and are only removed from the
		// list.
		if (media.isLocalLocal) {
			medias.remove(position);
			submitAdapter.resetGv(medias);
			return;
		}
		QGHttpRequest.getInstance().battachfileRemove(this, XwgUtils.getUserUUID(getApplicationContext()), "announce", "",
				media.getAmid(), new QGHttpHandler<StatusBean>(this) {

					@Override
					public void onNetWorkTimeOut() {
						mHandler.sendEmptyMessage(100007);
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						mHandler.sendEmptyMessage(100006);
						Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
					}

					@Override
					public void onGetDataSuccess(StatusBean model) {
						// On success editing mode ends; when the last file is removed the user
						// becomes unsubmitted again: their CCID is removed from the receipts JSON
						// ('["u1","u9"]' for "u9" gives '["u1"]'), the receipt array is cleared
						// and receipted set to 0, then the bean is published.
						if (model != null && model.status == 1) {
							medias.remove(position);
							submitAdapter.resetGv(medias,false);
							isUpdate = false;
							line.setVisibility(View.VISIBLE);
							if (medias.size() ==0) {
								isSubmit=false;
								List<String> receipts = new Gson().fromJson(bean.getReceipts(), new TypeToken<List<String>>(){}.getType());
								if (receipts != null && receipts.size() > 0) {
									receipts.remove(XwgUtils.getUserCCID(getApplicationContext()));
								}
								bean.receipt=null;
								bean.setReceipts(new Gson().toJson(receipts));
								bean.setReceipted(0);
								BannounceManageSubject.getInstance().updateBannounce(bean);
							}
						}else {
							if (model != null && !StringUtil.isEmpty(model.message)) {
								Utils.showToast(getApplicationContext(), model.message);
							}
						}
					}
				});
	}

	/**
	 * Registers the uploaded files (attachs) with the announcement, using the current time as the
	 * request time.
	 */
	private void uploadFileTask() {
		QGHttpRequest.getInstance().battachfileCreate(this, XwgUtils.getUserUUID(this), "announce", "", bean.getBannounce_id(), attachs, System.currentTimeMillis(), new QGHttpHandler<StatusBean>(this,false){
			
			@Override
			public void onNetWorkFailure() {
				PopupWindowUtil.getInstance().dismissPopuWindow();
				mHandler.sendEmptyMessage(100006);
			}
			
			@Override
			public void onGetDataSuccess(StatusBean bean) {
				if (bean != null) {
					// On status 1 uploadFileSuccess updates the receipts and closes the screen;
					// otherwise the submit button is enabled again and the server message, or a
					// default, is shown.
					if (bean.status == 1) {
						uploadFileSuccess("bannounce_attach_file");
					} else {
						right_mark.setEnabled(true);
						if (!StringUtil.isEmpty(bean.message)) {
							Utils.showToast(getApplicationContext(), bean.message);
						} else {
						    Utils.showToast(getApplicationContext(), "提交文件失败");
						}
					}
					PopupWindowUtil.getInstance().delayDismiss(200);
				}
			}
			
			@Override
			public void onNetWorkTimeOut() {
				mHandler.sendEmptyMessage(100007);
				PopupWindowUtil.getInstance().dismissPopuWindow();
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}
		});
	}

	/**
	 * The title bar button depends on the upload state.
	 */
	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		// First submission: the button is disabled until the publish finishes or fails.
		if (!isSubmit && !isUpdate) {
    	 right_mark.setEnabled(false);
		 prepare();
		}else {
			// Editing a submitted list: only locally added files are copied back into pics_file
			// (path only) and sent through prepare.
			if (isSubmit && isUpdate) {
				pics_file.clear();
				if (medias != null && medias.size() > 0) {
					for (AnnounceMediaBean m: medias) {
						if (m != null && m.isLocalLocal) {
							AnnounceMediaBean copy = new AnnounceMediaBean();
							copy.setDownload_url(m.getDownload_url());
							pics_file.add(copy);
						}
					}
				}
				right_mark.setEnabled(false);
				prepare();
			} else if (isSubmit && !isUpdate) {
				isUpdate = true;
				right_mark.setVisibility(View.GONE);
				if (submitAdapter != null) {
					submitAdapter.resetGv(medias,true);
				}

			}
		}
	}

	/**
	 * Starts the upload of pics_file through PublishService.
	 */
	private void prepare() {
		// An empty selection shows a prompt and enables the button again.
		if (pics_file.size() == 0) {
			DialogNewActivity.actionStart(getApplicationContext(), "请添加文件");
			right_mark.setEnabled(true);
			return;
		}
		right_mark.setEnabled(false);
		layout_progress.setVisibility(View.VISIBLE);
		// Posting the scroll lets the progress row be laid out before scrolling to it.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(View.FOCUS_DOWN);
			}
		});
		ContentBean content = new ContentBean();
		// This type string is what progress, publishSuccess and publishError check before acting,
		// so it must match those checks.
		content.setType("bannounce_attach_file");
		content.setUuid(XwgUtils.getUserUUID(getApplicationContext()));
		content.setOid(bean.getOidss());
		content.setId(bean.getBannounce_id());
		if (pics_file != null && pics_file.size() > 0) {
			ArrayList<MediaData> media = new ArrayList<MediaData>();
			MediaData m;
			for (AnnounceMediaBean f: pics_file) {
				m = new MediaData();
				m.setOriginalDataPath(f.getDownload_url());
				media.add(m);
			}
			content.setMedias(media);
		}
		content.setModule_type("announce");
		// Seconds since the epoch as text: 123456 ms gives "123".
		content.setMediatime(""+System.currentTimeMillis()/1000L);
		Intent intent = new Intent(this, PublishService.class);
		intent.putExtra("data", content);
		startService(intent);
	}
	
	/**
	 * Asks for confirmation before cancelUploadPhoto runs.
	 */
	private void showOkDialog() {
		PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center,new OKListenter() {
				@Override
				public void okClick() {
					cancelUploadPhoto();
				}

				@Override
				public void cancelClick() {
				}

				@Override
				public void okClick(String txt) {
					
				}
			}, "", "是否确定取消上传", "确定");
	}
	
	/**
	 * Resets this screen's upload state, hides the progress row and enables submit again.
	 */
	private void cancelUploadPhoto() {
		isCancel = false;
		uploadStatus = 0;
		layout_progress.setVisibility(View.GONE);
		right_mark.setEnabled(true);
	}

	/**
	 * Asks ResourceUtil to stop the running media download and hides its progress row.
	 */
	private void cancelUploadPhotoMedia() {
		ResourceUtil.getInstance().setStop(true);
		layout_progress_medias.setVisibility(View.GONE);
	}

	/**
	 * The count argument is not shown; the tab label stays fixed.
	 */
	@Override
	public void resetCommentNum(int commentNum) {
		textviewComment.setText("评论");
	}

	/**
	 * A count above zero is added to the label, so 5 shows as the label followed by "(5)"; zero or
	 * less shows the plain label.
	 */
	@Override
	public void resetReceiptHasNum(int hasNum) {
		if (hasNum > 0) {
			textviewHasReceipt.setText("已回执(" + hasNum + ")");
		} else {
			textviewHasReceipt.setText("已回执");
		}
	}

	@Override
	public void resetReceiptNoNum(int noNum) {
		if (noNum > 0) {
			textviewNoReceipt.setText("未回执(" + noNum + ")");
		} else {
			textviewNoReceipt.setText("未回执");
		}
	}

	/**
	 * Sent as the last argument of sendMsgUnreceiptUrge for push and SMS reminders; the third
	 * channel passes 1 instead.
	 */
	private int sendWebchat = 0;
	private TextView textViewjustcomment;

	//公告回执推送催促短信 1--推送 2--短信
	private void sendMsgUnreceiptUrge(final int send_type) {
		receipt.setEnabled(false);
		QGHttpRequest.getInstance().sendMsgUnreceiptUrge(this, bean.getBannounce_id(), "", send_type,sendWebchat, new QGHttpHandler<StatusBean>(this,false) {
			@Override
			public void onNetWorkTimeOut() {
				receipt.setEnabled(true);
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}

			@Override
			public void onNetWorkFailure() {
				receipt.setEnabled(true);
				Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
			}

			@Override
			public void onGetDataSuccess(StatusBean bean) {
				receipt.setEnabled(true);
				if (bean != null && bean.status == 1) {
					Utils.showToast(getApplicationContext(), "发送成功");
				} else {
					DialogNewActivity.actionStart(getApplicationContext(), "发送失败");
				}
			}
		});
	}

	// 公告回执推送催促短信 1--推送 2--短信 3--微信
	private void sendAnnounceSmsDialog(final int send_type) {
		DebugUtils.error("dialog:"+send_type);
		String prompt = "";
		switch (send_type) {
			case 1:
				prompt = getString(R.string.str_announce_send_push_receipt_prompt);
				break;
			case 2:
				prompt = getString(R.string.str_announce_send_sms_receipt_prompt);
				break;
			case 3:
				prompt = getString(R.string.str_announce_send_webchat_receipt_prompt);
				break;
		}
		PopupWindowUtil.getInstance().initCancelOkView(BannounceDetailActivityNew.this, layout_center, new OKListenter() {
			@Override
			public void okClick() {
				switch (send_type) {
					case 1:
						sendMsgUnreceiptUrge(send_type);
						// 推送
						break;
					case 2:
						sendMsgUnreceiptUrge(send_type);
						break;
					case 3:
						sendMsgUnreceiptUrgeWebchat();
						break;
				}
			}

			@Override
			public void cancelClick() {

			}

			@Override
			public void okClick(String txt) {

			}
		}, "", prompt, "确定");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Each request code resumes the action that asked for permission, using the state saved
		// before asking: 6 the file chooser, 12 the voice download from videoUrl, 13 the file
		// download from the download_* fields. Denials post 100020 to the base handler.
		switch (requestCode) {
			case 6://读取SD卡
				try {
					if (XwgUtils.isPermissionGranted(grantResults)) {
						gotoLocalFile();
					} else {
						baseHandler.obtainMessage(100020).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 12://下载语音
				try {
					if (XwgUtils.isPermissionGranted(grantResults)) {
						if (StringUtil.isEmpty(videoUrl) || bean == null){
							return;
						}
						ResourceUtil.getInstance().downLoad(this, bean, videoUrl, true);
					} else {
						baseHandler.obtainMessage(100020).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 13:
				try {
					if (XwgUtils.isPermissionGranted(grantResults)) {
						if (StringUtil.isEmpty(download_url)){
							return;
						}
						ResourceUtil.getInstance().downLoad(this,download_url,download_ext,download_title,this);
					} else {
						baseHandler.obtainMessage(100020).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Code 33 only reports a denial; nothing is resumed.
			case 33:
				try {
					if (!PermissionUtils.isPermissionGranted(grantResults)) {
						Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			break;
			default:
				break;
		}
	}

	/**
	 * On Android 11 and later, without all-files access, the settings page is opened and the
	 * chooser below is not started. Because multiple selection is allowed, results come
	 * back either as one Uri or as ClipData, and getFile() handles both.
	 */
	private void gotoLocalFile(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			if (!Environment.isExternalStorageManager()) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, 0 );
				return;

			}
		} else if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
			return;
		}
		// Any openable document type may be picked; the chooser result arrives in onActivityResult
		// under request code 1002.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);

		//是否支持多选
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivityForResult(Intent.createChooser(intent, "选择文件"), 1002);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if(resultCode  == RESULT_OK){
			switch(requestCode){

				// After picking files the title bar shows the submit button before getFile adds
				// them.
				case 1002:
					right_mark.setBackgroundResource(R.drawable.shape_stroke);
					// 设置布局居中
					right_mark.setGravity(Gravity.CENTER);
					changeRightMark(" 提交 ");
					line.setVisibility(View.VISIBLE);
					getFile(data);
					break;
				// A result type of 1 from the share and more menu closes this screen.
				case 999:
					if (data != null) {
						int type = data.getIntExtra(ShareLoveDelete.KEY_SHARELOVEDELETE_TYPE, -1);
						if (type == 1) {
							finish();
						}
					}
					break;
				case 10006:
					getPollInfo();
					break;
				// A result with file_submit false resets the section to the unsubmitted state.
				case 10008:
					boolean isFileSubmit = data.getBooleanExtra("file_submit", true);
					DebugUtils.error("isFileSubmit:"+isFileSubmit);
					if (!isFileSubmit) {
						initSubmitFileDataView(isFileSubmit);
					}
					break;

			}
		}
	}

	/**
	 * A single pick arrives as getData(); multiple picks arrive as ClipData. Each Uri is resolved
	 * to a file path before use.
	 */
	private void getFile(Intent data) {
		try {
			if (data != null && data.getData() != null) {
				Uri uri = data.getData();
				if (uri != null) {
					String path = OpenFiles.getPath(this, uri);
					if (StringUtil.isEmpty(path)) {
						return;
					}
					DebugUtils.error("===path==" + path);
					File f = new File(path);
					if (f.exists()) {
						AnnounceMediaBean bean = new AnnounceMediaBean();
						bean.setDownload_url(path);
						bean.setFilesize((int) f.length());
						bean.setTitle(f.getName());
						// Before the first submission the file joins pics_file; while editing it
						// joins medias flagged isLocalLocal so rightMarkClick and
						// battachfileRemove treat it as local; in other states it is dropped.
						if (!isSubmit && !isUpdate) {
							pics_file.add(bean);
							adapter.resetGv(pics_file);
						} else if (isSubmit && isUpdate && submitAdapter != null) {
							AnnounceMediaBean localMedia = new AnnounceMediaBean();
							localMedia.setTitle(f.getName());
							localMedia.setFilesize((int) f.length());
							localMedia.setDownload_url(path);
							localMedia.isLocalLocal = true;
							medias.add(localMedia);
							submitAdapter.resetGv(medias);
						}
					}else {
						Utils.showToast(this, "此文件不存在");
					}
				}
			} else {
				// For multiple picks, unresolvable paths and missing files are skipped silently,
				// and the grid is refreshed once after the loop.
				ClipData clipData = data.getClipData(); //当选择的文件为多个的情况下，返回的数据放在clipData中，而uri的路径则需要通过clipData.getItemAt(i).getUri(),
				// i为循环的下标
				if (clipData != null && clipData.getItemCount() > 0) {
					ArrayList<String> paths = new ArrayList<>();
					for (int i = 0; i < clipData.getItemCount(); i++) {
						String path = OpenFiles.getPath(this, clipData.getItemAt(i).getUri()); //这里就是对应的选择的多个文件的路径
						if (StringUtil.isEmpty(path)) {
							continue;
						}
						File f = new File(path);
						if (f.exists()) {
							AnnounceMediaBean bean = new AnnounceMediaBean();
							bean.setDownload_url(path);
							bean.setFilesize((int) f.length());
							bean.setTitle(f.getName());
							if (!isSubmit && !isUpdate) {
								pics_file.add(bean);
							} else if (isSubmit && isUpdate && submitAdapter != null) {
								AnnounceMediaBean localMedia = new AnnounceMediaBean();
								localMedia.setTitle(f.getName());
								localMedia.setFilesize((int) f.length());
								localMedia.setDownload_url(path);
								localMedia.isLocalLocal = true;
								medias.add(localMedia);
							}
						}
					}
					if (!isSubmit && !isUpdate) {
						adapter.resetGv(pics_file);
					} else if (isSubmit && isUpdate) {
						if (submitAdapter != null) {
							submitAdapter.resetGv(medias);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like the two-argument downloadSuccess but checks existence with the given title; the file
	 * opens only if its path matches an entry in bean.medias.
	 */
	@Override
	public void downloadSuccess(final String path, final String download_ext, final String download_title) {
		layout_progress.post(new Runnable() {
			@Override
			public void run() {
				layout_progress.setVisibility(View.GONE);
			}
		});
		if (XwgUtils.isFileExistExt(this,path,download_ext,download_title)){
			if (bean.medias != null && bean.medias.size() > 0){
				for (MediaData2Bean m:bean.medias) {
					if (!StringUtil.isEmpty(m.getMedia()) && m.getMedia().equals(path)){
						XwgUtils.openFileExtName(this,path,m.getExt(),m.getTitle());
						return;
					}
				}
			}
		}
	}

	/**
	 * 下载进度回调
	 * @param key
	 * @param progress
	 * @param speed
     */
	@Override
	public void downloadProgress(final String key, final int progress, final String speed) {
		// Progress goes to the attachment bar when a key is given and the announcement has
		// attachments, otherwise to the upload bar; 0 is ignored and 100 hides the bar. View.post
		// keeps these updates on the main thread.
		if (!TextUtils.isEmpty(key) && pics != null && pics.size() > 0) {
			layout_progress_medias.post(new Runnable() {
				@Override
				public void run() {
					if (progress > 0) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								scrollView.fullScroll(View.FOCUS_DOWN);
							}
						});
						layout_progress_medias.setVisibility(View.VISIBLE);
						progressBarMedias.setProgress(progress);
						tvProgressMedias.setText(progress+"%");
						tvSpeedMedias.setText(speed);
						if (progress == 100) {
							layout_progress_medias.setVisibility(View.GONE);
						}
					}
				}
			});
		} else {
			layout_progress.post(new Runnable() {
				@Override
				public void run() {
					if (progress > 0) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								scrollView.fullScroll(View.FOCUS_DOWN);
							}
						});
						layout_progress.setVisibility(View.VISIBLE);
						progressBar.setProgress(progress);
						tvProgress.setText(progress+"%");
						tvSpeed.setText(speed);
						if (progress == 100) {
							layout_progress.setVisibility(View.GONE);
						}
					}
				}
			});
		}
	}

	/**
	 * Lets the user open the existing file or download it again.
	 */
	private void showOpenDownloadDialog(final String url, final String ext, final String title) {
		PopupWindowUtil.getInstance().initOpenDownloadCenterView(this, layout_center, new OpenDownloadListenter() {
			@Override
			public void downloadClick() {
				downloadFile(url, ext, title);
			}

			@Override
			public void openClick() {
				XwgUtils.openFileExtName(BannounceDetailActivityNew.this, url, ext, title);
			}

			@Override
			public void downloadClick(String txt) {

			}
		}, "是否确定打开该文件?");
	}

	/**
	 * Only a submitted user can open the detail of their submitted files.
	 */
	private void clickSubmitFile() {
		if (isSubmit) {
			AnnounceReciptFileDetailActivity.activityStart(this, bean);
		}
	}

	//微信催促回执
	private void sendMsgUnreceiptUrgeWebchat() {
		receipt.setEnabled(false);
		// Send type 0 with flag 1 selects the third reminder channel.
		QGHttpRequest.getInstance().sendMsgUnreceiptUrge(this, bean.getBannounce_id(), "", 0, 1, new QGHttpHandler<StatusBean>(this,false) {
			@Override
			public void onNetWorkTimeOut() {
				receipt.setEnabled(true);
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}

			@Override
			public void onNetWorkFailure() {
				receipt.setEnabled(true);
				Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
			}

			@Override
			public void onGetDataSuccess(StatusBean bean) {
				receipt.setEnabled(true);
				if (bean != null && bean.status == 1) {
					Utils.showToast(getApplicationContext(), "发送成功");
				} else {
					DialogNewActivity.actionStart(getApplicationContext(), "发送失败");
				}
			}
		});
	}
	/*** 初始化选择文件 ***/
	private void initSubmitFileDataView(boolean isFileSubmit) {
		try {
			this.isSubmit = isFileSubmit;
			right_mark.setBackgroundResource(R.drawable.shape_stroke);
			// 设置布局居中
			right_mark.setGravity(Gravity.CENTER);
			changeRightMark(" 提交 ");
			media_tip.setText("请提交回执附件。");
			line.setVisibility(View.VISIBLE);
			if (pics_file != null && pics_file.size() > 0) {
				pics_file.clear();
			}
			adapter = new BannounceAttachFileAdapter(getApplicationContext(), pics_file, columnNum, columnWidth, this);
			gridview.setAdapter(adapter);
			arrow_tip.setVisibility(View.GONE);
			tv_review_status.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void uploadFileSuccess(String type) {
		if (!StringUtil.isEmpty(type) && type.equals("bannounce_attach_file")) {
			Utils.showToast(getApplicationContext(), "提交文件成功");
		}
		// The user's CCID is appended to the receipts JSON without checking for an existing entry;
		// null or missing JSON starts a new list, so "u9" gives '["u9"]'. The bean is published
		// and the screen closes.
		List<String> receipts = new Gson().fromJson(bean.getReceipts(), new TypeToken<List<String>>(){}.getType());
		if (receipts == null) {
			receipts = new ArrayList<>();
		}
		receipts.add(XwgUtils.getUserCCID(getApplicationContext()));
		bean.setReceipts(new Gson().toJson(receipts));
		bean.setReceipted(1);
		BannounceManageSubject.getInstance().updateBannounce(bean);
		finish();
	}

	@Override
	public void uploadSuccess(Object obj, String type) {
		
	}

	@Override
	public void startPublishData(Object obj) {
		
	}

	/**
	 * Only attachment uploads started by prepare are handled here.
	 */
	@Override
	public void publishSuccess(Object obj, String type) {
		if (!StringUtil.isEmpty(type) && type.equals("bannounce_attach_file")) {
			uploadFileSuccess(type);
		}
	}

	@Override
	public void publishError(final Object obj, final String type) {
		// Runs on the main thread; when the application's isCancle flag is set the error is
		// ignored. Otherwise state resets and the error text, or a default, is shown for
		// attachment uploads.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (!XwgcApplication.getInstance().isCancle) {
					uploadStatus = 0;
					right_mark.setEnabled(true);
					layout_progress.setVisibility(View.GONE);
					if (obj == null || StringUtil.isEmpty(obj.toString())) {
						if (!StringUtil.isEmpty(type) && type.equals("bannounce_attach_file")) {
							Utils.showToast(BannounceDetailActivityNew.this,"提交失败");
						}
					} else {
						if (!StringUtil.isEmpty(type) && type.equals("bannounce_attach_file")) {
							Utils.showToast(BannounceDetailActivityNew.this,obj.toString());
						}
					}
				}
			}
		});
	}

	@Override
	public void progress(int position, UploadResult uploadResult, int progress, String type) {
		// Forwards attachment upload progress, with the file's position, to showProgressView.
		try {
			if (!StringUtil.isEmpty(type) && type.equals("bannounce_attach_file")) {
				DebugUtils.error("===key=="+progress+"====arg1=="+progress);
				showProgressView(progress,position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	TextView tv_review_status;
	/**
	 * Requested after the submitted file list loads; a status of 1 with an item shows the review
	 * result.
	 */
	private void bannounce2GetReviewInfo(){
		if (bean != null) {
			QGHttpRequest.getInstance().bannounce2GetReviewInfo(this, XwgUtils.getUserUUID(getApplicationContext()),XwgUtils.getUserCCID(getApplicationContext()), "", bean.getBannounce_id(), new QGHttpHandler<ReceiptReviewResultBean>(this) {

				@Override
				public void onNetWorkTimeOut() {

				}

				@Override
				public void onNetWorkFailure() {

				}

				@Override
				public void onGetDataSuccess(ReceiptReviewResultBean bean) {
					if (bean.status == 1) {
						if (bean.item != null) {
							reviewBean = bean.item;
							initReviewData();
						}
					}
				}
			});
		}
	}

	private void initReviewData() {
		try {
			if (reviewBean != null) {
				// Only a numeric mark is used: 1 shows the pass text, 2 the not-pass text, other
				// numbers clear it; a non-numeric or empty mark leaves the text unchanged.
				if (!StringUtil.isEmpty(reviewBean.mark) && StringUtil.isNumeric(reviewBean.mark)) {
					int mark = Integer.parseInt(reviewBean.mark);
					switch (mark) {
					case 1:
						tv_review_status.setTextColor(getResources().getColor(R.color.orange));
						tv_review_status.setText(getString(R.string.str_announce_file_review_pass));
						break;
					case 2:
						tv_review_status.setTextColor(getResources().getColor(R.color.red));
						tv_review_status.setText(getString(R.string.str_announce_file_review_not_pass));
						break;
					default:
						tv_review_status.setText("");
						break;
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dismissDialog() {
	}

}
