/*
 * Shows one announcement passed in the intent extra "bannounce". It renders the title, author,
 * time and HTML body, plus either an image/file grid or a single voice clip, a receipt button and
 * the comment list, and it lets the user post, reply to and delete comments. initData first
 * renders the cached bean through handler message 10000, then requests fresh detail and comments;
 * a fresh detail replaces the shared bean field, is saved, and is pushed to
 * BannounceManageSubject. While resumed, the proximity sensor switches audio between normal and
 * in-call mode for voice playback, and onPause restores normal mode.
 */
package com.selvinia.cc.ui.notice.bannounce;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.BannounceDetailResultBean;
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.CommentListResultBean;
import com.selvinia.cc.bean.MediaBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.EmojiBaseActivity;
import com.selvinia.cc.ui.adapter.CommentAdapter;
import com.selvinia.cc.ui.adapter.ImageAdapter;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.listener.CommentListener;
import com.selvinia.cc.ui.observer.BannounceDataObserver;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.other.CCBrowserActivity;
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
import com.selvinia.cc.util.message.MediaPlayerUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BannounceDetailActivity extends EmojiBaseActivity implements View.OnClickListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, BannounceDataObserver
, MediaPlayer.OnCompletionListener, MediaDataObserver, SensorEventListener, CommentListener, MyWebView.MyWebViewListener, ResourceUtil.DownloadFileListener{
	TextView title,name,date,receipt,nodata,comment_total;
	MyWebView mWebView;
	ScrollView scrollView;
	BannounceBean bean;
	GridView gv;
	int columnNum = 4, columnWidth = 130;
	/**
	 * Reply target kind: 0 means a top-level comment on the announcement, 1 means a reply to
	 * another comment; comment_id holds the announcement id or that comment's _id to match.
	 */
	int comment_type = 0;
	Button send;
	ImageView ivEmoj;
	ListView listview_comment;
	CommentAdapter commentAdapter;
	String comment_id = "";
	View line;
	/**
	 * isNeedReceipt is true only for a non-teacher whose copy is not yet receipted; isSender is
	 * true for teachers, whose receipt button opens the receipt details instead.
	 */
	boolean isNeedReceipt;
	boolean isSender;
	/**
	 * Grid width budget in pixels, computed once in findViews and used for all column widths in
	 * initViewData.
	 */
	int gv_maxWidth;
	RelativeLayout layout_progress;
	ProgressBar progressBar;
	TextView tvProgress;
	TextView tvVideo,tvSpeed;
	RelativeLayout rlGvOrVideo,rlVideo;
	ImageView ivVideo;
	/**
	 * pics holds every parsed media entry, in grid adapter order; imgs holds only the URLs handed
	 * to the image viewer, so grid positions and viewer positions can differ.
	 */
	ArrayList<MediaBean> pics;
	ArrayList<String> imgs;
	private SensorManager mSensorManager;  
    private Sensor mSensor;
    /**
     * Last distance reported by the proximity sensor.
     */
    float f_proximiny;
    private AudioManager audioManager;
    int collectType;
    /**
     * Image URLs collected from the web page once it finishes loading; the first one becomes the
     * share thumbnail.
     */
    ArrayList<String> imgList;
    /**
     * Decides what a tap on the voice row does: true starts a download, false plays the cached
     * file.
     */
    boolean isNeedDownload;
    /**
     * Set by downloadvideo; initViewData and playVoice use their own local variables of the same
     * name instead.
     */
    String videoUrl = "";
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_bannounce_detail, null);
	}


	@Override
	protected void findViews() {
		title = (TextView)findViewById(R.id.title);
		mWebView = (MyWebView)findViewById(R.id.announce_webview);
		name = (TextView)findViewById(R.id.name);
		date = (TextView)findViewById(R.id.date);
		receipt = (TextView)findViewById(R.id.receipt);
		nodata = (TextView)findViewById(R.id.nodata);
		send = (Button)findViewById(R.id.send);
		ivEmoj = (ImageView)findViewById(R.id.ivEmoj);
		etComment = (EmojiconEditText)findViewById(R.id.etComment);
		LL_emotion = (LinearLayout)findViewById(R.id.LL_emotion);		
		listview_comment = (ListView)findViewById(R.id.listview_comment);
		rlGvOrVideo = (RelativeLayout)findViewById(R.id.item_gvorvedio_rl);
		gv = (ChatInfoGridView)findViewById(R.id.item_nto_gv);
		// Screen width is converted with Utils.px2dip, reduced by 24 in those units, then
		// converted back with Utils.dip2px to get the grid width.
		int screen_widthpx  = getWindowManager().getDefaultDisplay().getWidth();
		int gv_max_widthdp = Utils.px2dip(getApplicationContext(), screen_widthpx) - 24;
		gv_maxWidth = Utils.dip2px(getApplicationContext(), gv_max_widthdp);
		rlVideo = (RelativeLayout)findViewById(R.id.item_nto_video_rl);
		ivVideo = (ImageView)findViewById(R.id.item_nto_video_anim_iv);
		tvVideo = (TextView)findViewById(R.id.item_nto_video_len_tv);
		line = findViewById(R.id.line);	
		mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		// getDefaultSensor returns null on devices with no proximity sensor; onSensorChanged
		// checks mSensor for null before using it.
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE); 
		layout_comment = (LinearLayout)findViewById(R.id.layout_comment);	
		comment_total = (TextView)findViewById(R.id.comment_total);
		progressBar = (ProgressBar)findViewById(R.id.photo_progress_bar);
		layout_progress = (RelativeLayout)findViewById(R.id.layout_progress);
		tvProgress = (TextView)findViewById(R.id.tvProgress);
		tvSpeed = (TextView)findViewById(R.id.tvSpeed);
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		layout_content = (LinearLayout)findViewById(R.id.layout_content);
	}

	@Override
	protected void setListener() {
		send.setOnClickListener(this);
		ivEmoj.setOnClickListener(this);
		etComment.setOnClickListener(this);
		receipt.setOnClickListener(this);
		rlVideo.setOnClickListener(this);
		// Both registrations are undone in onDestroy, so the two subjects stop holding this
		// activity once it is destroyed.
		BannounceManageSubject.getInstance().registerDataSubject(this);
		MediaManagerSubject.getInstance().registerDataSubject(this);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions index pics directly because the grid adapter is built from the same
				// list.
				if(pics != null && pics.size() > 0 && position >= 0){
					showImageView(pics.get(position));
				}
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		changeLeftContent("公告详情");
		// With no bean, nothing is rendered and no request is sent, since initViewData and the
		// request methods all check for null.
		bean = (BannounceBean)getIntent().getSerializableExtra("bannounce");
		if(bean != null){
			collectType = bean.getCollected();
			changeRightImage(R.drawable.detail_more);
			right.setPadding(20, 20, 20, 20);
			// The first comment sent targets the announcement itself; commentReply and
			// resetFirstComment change this later.
			comment_id = bean.getBannounce_id();
			commentAdapter = new CommentAdapter(this, "announce", bean.getOid(), this);		
			listview_comment.setAdapter(commentAdapter);
		}
		// Renders the cached copy right away through the handler, then the two requests refresh
		// the detail and the comments.
		mHandler.sendEmptyMessage(10000);
		bannounceGetInfo();
		bcommentGetList();
	}
	
	@Override
	protected void rightClick() {
		super.rightClick();
		ShareLoveDeleteBean sldBean = new ShareLoveDeleteBean();
		sldBean.type = QXTTYPE.ANNOUNCE;
		sldBean.rid = bean.getBannounce_id();
		sldBean.oid = bean.getOid();
		sldBean.collected = bean.getCollected();
		ShareMessageBean msgBean = new ShareMessageBean();
		msgBean.url = XwgUtils.getShareUrl(sldBean);
		msgBean.title = "【全校通公告】 " + bean.getTitle();
		String content = XwgUtils.replaceHtmlCotnent(bean.getContent());
		msgBean.description = Html.fromHtml(content).toString();
		if(null != imgList && imgList.size()>0 && !TextUtils.isEmpty(imgList.get(0))){
			msgBean.thumbPicUrl = imgList.get(0);
		}
		
		sldBean.shareMessageBean = msgBean;
		
		
		ShareLoveDelete.activityStart(this,sldBean);
	}

	/**
	 * Message 10000 is the single render trigger; initData, updateBannounce and
	 * mediaSelect(String) all send it, so initViewData always runs from the handler's queue.
	 */
	WeakRefHandler mHandler = new WeakRefHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000:

				initViewData();

				break;

			}
		}
	};
	
	/**
	 * Fills every view from the current bean; it is safe to call repeatedly because each branch
	 * sets visibility and text again.
	 */
	private void initViewData(){
		if(bean != null){
			if(!TextUtils.isEmpty(bean.getTitle())){
				title.setText(bean.getTitle());
			}
			String strContent = bean.getContent();
				DebugUtils.error("==content===" + strContent);
			if(!TextUtils.isEmpty(strContent)){
				initWebView(strContent);
			}
			if(!TextUtils.isEmpty(bean.getRealname())){
				name.setText(bean.getRealname());
			}
			// The stored time is in seconds and is multiplied by 1000L so the product is a long;
			// e.g. 1000 becomes 1000000 milliseconds. A value of 0 or less hides the date.
			if(bean.getCreat_at() > 0){
				long time = bean.getCreat_at()*1000L;
				date.setText(DateUtil.showTime(time));
				date.setVisibility(View.VISIBLE);
			}else{
				date.setVisibility(View.GONE);
			}
			// No media string means no grid or voice row, and pics is cleared so grid taps do
			// nothing.
			if(TextUtils.isEmpty(bean.getMedia())){
				pics = null;
				rlGvOrVideo.setVisibility(View.GONE);
			}else{
				rlGvOrVideo.setVisibility(View.VISIBLE);
				String videoUrl = "";
				// Types 0 and 1 show a grid, 2 a voice clip and 3 hides the media area; any other
				// type leaves the media area visible with its children unchanged.
				switch (bean.getAnnounce_type()) {
				case 0:
				case 1:
					rlVideo.setVisibility(View.GONE);
					gv.setVisibility(View.VISIBLE);
					imgs = new ArrayList<String>();
					try{
						Gson gson = new Gson();
						pics = gson.fromJson(bean.getMedia(), new TypeToken<List<MediaBean>>(){}.getType());
						if(pics != null && pics.size() > 0){
							for(int i=0; i<pics.size(); i++){
								MediaBean media = pics.get(i);
								if(!StringUtil.isEmpty(media.media)){
									// For type 0, only URLs ending in jpg, png or jpeg go to the
									// viewer list; type 1 passes every non-empty URL. pics keeps
									// all entries either way, so the grid still shows non-image
									// files.
									if(bean.getAnnounce_type() == 0){
										if(media.media.endsWith("jpg") || media.media.endsWith("png") || media.media.endsWith("jpeg")){
											imgs.add(media.media);
										}
									}else{
										imgs.add(media.media);
									}
								}
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					// Layout rule: one item gets one column of min(gv_maxWidth, 350) px; two or
					// four items get 2 columns; any other count gets 3. For example, with
					// gv_maxWidth 1000 and 2dp converting to 6px, each of the two columns is (1000
					// - 6) / 2 = 497 px.
					if(pics == null || pics.size() == 0){
						gv.setVisibility(View.GONE);
					}else if(pics.size() == 1){
						gv.setVisibility(View.VISIBLE);
						gv.setNumColumns(1);
						if(gv_maxWidth < 350){
							gv.setColumnWidth(gv_maxWidth);
						}else{
							gv.setColumnWidth(350);
						}
					}else if(pics.size() == 2 || pics.size() == 4){
						gv.setVisibility(View.VISIBLE);
						gv.setNumColumns(2);
						gv.setColumnWidth((gv_maxWidth - Utils.dip2px(this, 2)) / 2);
					}else{
						gv.setVisibility(View.VISIBLE);
						gv.setNumColumns(3);
						gv.setColumnWidth((gv_maxWidth - Utils.dip2px(this, 4)) / 3);
					}
					ImageAdapter imgAdapter = new ImageAdapter(this, bean, pics);
					gv.setAdapter(imgAdapter);
					break;
				case 2:
					// Voice announcement: the web body is hidden and only the first media entry is
					// used. Status -1 means the download failed, 0 means not yet loaded (the
					// download starts here), and 1 means the file is cached; any other status
					// leaves the label unchanged.
					DebugUtils.error("语音"+bean.getStatus());
					gv.setVisibility(View.GONE);
					rlVideo.setVisibility(View.VISIBLE);
					mWebView.setVisibility(View.GONE);
					List<MediaBean> listMedia = new Gson().fromJson(bean.getMedia(), new TypeToken<List<MediaBean>>(){}.getType());
					if(listMedia != null && listMedia.size() > 0){
						videoUrl = listMedia.get(0).media;
					}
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
						FileCache fileCache = new FileCache (this);
						File file =	fileCache.getBelowSidFile(-1, videoUrl);
						// Reads the length from the cached file, caps it at 60 and, when it gets
						// -1, treats the file as unreadable and marks it for another download.
						int voicelen = MediaPlayerManager.getInstance().getRecordFileDuration(file.getPath());		
						if(voicelen > 60){
							voicelen = 60;
						}
						if(voicelen == -1){
							isNeedDownload = true;
							tvVideo.setText("加载资源失败 点击重下");
						}else{
							tvVideo.setText("   " + voicelen + "\"");
						}

						break;
					}
				
					break;
				case 3:
					rlGvOrVideo.setVisibility(View.GONE);
					break;
				}							
			}
			
			// Only receipt_type 1 shows the receipt button. Teachers always see the details label;
			// other users see the pending or done label by receipted, and any receipted value
			// other than 0 or 1 leaves the label text as it was.
			if(bean.getReceipt_type() == 1){
				title.setPadding(0, 0, (int)getResources().getDimension(R.dimen.bannouce_detail_margin_right), 0);
				receipt.setBackgroundResource(R.drawable.shape_yellow);
				receipt.setTextColor(getResources().getColor(R.color.white));
				if(XwgUtils.isTeacher(getApplicationContext())){
					isSender = true;
					receipt.setText("回执详情");
				} else{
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
			}else{
				receipt.setVisibility(View.GONE);
			}

			
		}
	}
	
	/**
	 * 初始化webview的数据
	 */
	private void initWebView(String strContent){
		// Registering the listener routes pageFinished, jsImgClick and overrideUrlLoading back to
		// this activity; the dimension margins are converted from px to dp before being handed to
		// the web view.
		mWebView.setMyWebViewListener(this);
		float right = getResources().getDimension(R.dimen.mywebview_margin_right);
		float left = getResources().getDimension(R.dimen.mywebview_margin_left);
		DebugUtils.error("===strContent==="+strContent);
		mWebView.setHtmlContent(strContent, Utils.px2dip(this, right),Utils.px2dip(this, left));	
	}
	/**
	 * 评论
	 */
	private void bcommentCreate(final String commentContent){
		if(bean != null){
			QGHttpRequest.getInstance().bcommentCreate(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), bean.getOid(), 
					comment_id, commentContent, comment_type, "announce", new QGHttpHandler<StatusBean>(this, true) {
						
						@Override
						public void onNetWorkTimeOut() {
							Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						}
						
						@Override
						public void onNetWorkFailure() {
							Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
						}
						
						@Override
						public void onGetDataSuccess(StatusBean data) {
							if(data != null){
								if(data.status == 1){
									Utils.showToast(getApplicationContext(), "发送成功");
									etComment.setText("");
									resetFirstComment();
									bcommentGetList();
								}else{
									Utils.showToast(getApplicationContext(), data.message);
								}
							}else{
								Utils.showToast(getApplicationContext(), "发送失败");
							}
						}
					});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.receipt:
			clickReceiptView();
			break;
		case R.id.item_nto_video_rl:// 视频
			// The same row either retries or starts the download, or plays the clip, depending on
			// the flag set during rendering.
			if(isNeedDownload){
				downloadvideo();
			}else{
				playVoice();
			}
			break;
		case R.id.ivEmoj:
			emojiClick(); // 表情点击
			break;
		case R.id.etComment:
			LL_emotion.setVisibility(View.GONE);
			break;
		case R.id.send:
			sendComment();
			break;
		}
	}
	
	private void onFocusChange(final boolean hasFocus) {
	    final boolean isFocus = hasFocus;
	    (new Handler()).postDelayed(new Runnable() {
	        public void run() {
	            InputMethodManager imm = (InputMethodManager) etComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	            if (isFocus) {
	                //显示软键盘
	                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	            } else {
	                //强制隐藏软键盘
	                imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
	            }
	        }

	    }, 100);
	}
	
	/**
	 * A sender always opens the receipt details; other users send a receipt only while one is
	 * still pending, so a second tap does nothing.
	 */
	private void clickReceiptView(){
		if(isSender){
			startActivity(new Intent(this, BannounceReceiptDetail.class).putExtra("bannounce", bean));
		}else{
			if(isNeedReceipt){
				bannounceSetReceipt();
			}
		}
	}
	
	private void sendComment(){
		String strCommentContent = etComment.getText().toString();
		// Empty input shows a prompt and sends no request.
		if(!StringUtil.isEmpty(strCommentContent)){
			bcommentCreate(strCommentContent);
		}else{
			Utils.showToast(getApplicationContext(), "请输入内容");
		}
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(etComment);
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(etComment, emojicon);
	}

	/**
	 * Only updateBannounce is acted on; the other BannounceDataObserver callbacks are left empty
	 * here.
	 */
	@Override
	public void addBannounce(List<BannounceBean> list) {}

	@Override
	public void removeBannounce(BannounceBean bannounce) {}

	@Override
	public void addAnnouncePoll(String title, String content, int type) {}

	@Override
	public void addAnnounce() {}

	@Override
	public void nofityAnnounce() {}

	@Override
	public void nofityAnnouncMain() {}

	@Override
	public void addNotifyActivity(List<com.selvinia.cc.bean.sql.NotifyActivityBean> list) {}

	@Override
	public void updateBannounce(BannounceBean bannounce) {
		// Replaces the shown bean and re-renders through the handler.
		bean = bannounce;
		mHandler.sendEmptyMessage(10000);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		BannounceManageSubject.getInstance().unregisterDataSubject(this);	
		MediaManagerSubject.getInstance().unregisterDataSubject(this);
	}
	
	private void bcommentGetList(){
		if(bean != null){
			// Timeouts and failures are ignored, so the previous list stays visible. An empty or
			// null result hides the whole comment section; otherwise the total shown is the
			// adapter count after setData.
			QGHttpRequest.getInstance().bcommentGetList(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()),
					bean.getOid(), bean.getBannounce_id(), new QGHttpHandler<CommentListResultBean>(getApplicationContext()) {
						
						@Override
						public void onNetWorkTimeOut() {
							
						}
						
						@Override
						public void onNetWorkFailure() {
							
						}
						
						@Override
						public void onGetDataSuccess(CommentListResultBean data) {
							if(data == null || data.list == null || data.list.size() == 0){
								comment_total.setText("");
								listview_comment.setVisibility(View.GONE);
								line.setVisibility(View.GONE);
								layout_comment.setVisibility(View.GONE);
							}else{
								layout_comment.setVisibility(View.VISIBLE);
								listview_comment.setVisibility(View.VISIBLE);
								line.setVisibility(View.VISIBLE);
								commentAdapter.setData(data.list);
								commentAdapter.notifyDataSetChanged();
								comment_total.setText("(" + commentAdapter.getCount() + ")");
							}
						}
					});
		}
	}
	
	private void bannounceSetReceipt(){
		if(bean != null){
			// Status 1 and -4 are both treated as a completed receipt. The flag is saved to the
			// local row matched by bannounce_id, sent to other observers through the subject, and
			// the button is locked by clearing isNeedReceipt.
			QGHttpRequest.getInstance().bannounceSetReceipt(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), 
					bean.getOid(), bean.getBannounce_id(), 1, new QGHttpHandler<StatusBean>(this , true) {
						
						@Override
						public void onNetWorkTimeOut() {
							Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						}
						
						@Override
						public void onNetWorkFailure() {
							Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
						}
						
						@Override
						public void onGetDataSuccess(StatusBean data) {
							if(data != null){
								if(data.status == 1 || data.status == -4){
									bean.setReceipted(1);
									bean.updateAll("bannounce_id=?", bean.getBannounce_id());
									BannounceManageSubject.getInstance().updateBannounce(bean);
									isNeedReceipt = false;
									receipt.setText("已回执");
								}else{
									Utils.showToast(getApplicationContext(), data.message);
								}
							}
						}
					});
		}
	}
	
	/**
	 * Parses the media JSON again to find the first URL, maps it to its cached file, takes audio
	 * focus and plays it with the row's icon as the animation target.
	 */
	protected void playVoice() {
		ivVideo.setImageResource(R.drawable.rec_icon_03);
		String videoUrl = "";
		if(bean != null && !StringUtil.isEmpty(bean.getMedia())){
			List<MediaBean> listMedia = new Gson().fromJson(bean.getMedia(), new TypeToken<List<MediaBean>>(){}.getType());
			if(listMedia != null && listMedia.size() > 0){
				videoUrl = listMedia.get(0).media;
			}
		}
		FileCache fileCache = new FileCache (this);
		File file =	fileCache.getBelowSidFile(-1, videoUrl);
		Utils.muteAudioFocus(this, true);
		MediaPlayerUtil.play(this, true, file.getAbsolutePath(), ivVideo, this);
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}
	
	
	
	@Override
	protected void onPause() {
		// Stops playback, releases audio focus, stops sensor updates and puts audio back in normal
		// mode so in-call routing never outlasts the screen.
		super.onPause();
		MediaPlayerUtil.stopMediaPlayer();
		Utils.muteAudioFocus(getApplicationContext(), false);
		mSensorManager.unregisterListener(this);
		speakersVoice();
	}


	@Override
	public void mediaSelect(String path) {
		// A media change only triggers a re-render of the current bean.
		mHandler.sendEmptyMessage(10000);
	}


	@Override
	public void mediaSelect(ArrayList<MediaData> listSelectData, int type) {
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so sensor events arrive only while the activity
		// is in the foreground.
		mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}


	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event != null && event.values != null && event.values.length > 0) {  
            // A reading at or above the sensor's maximum range means nothing is near, so sound
            // goes to the speaker; a closer reading switches to in-call mode. For example, with
            // maximum range 5.0, a reading of 5.0 selects speaker and 0.0 selects in-call.
            f_proximiny = event.values[0];  
            if (mSensor != null) {  
                if (f_proximiny >= mSensor.getMaximumRange()) {  
                	speakersVoice();  
                } else {  
                	earphoneVoice();  
                }  
            }  
        }  
	}


	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	public void speakersVoice() {  
        audioManager.setMode(AudioManager.MODE_NORMAL);  
    }  
  
    public void earphoneVoice() {  
        audioManager.setMode(AudioManager.MODE_IN_CALL);  
    }
	/**
	 * Status -1 means the announcement is gone: the local row is deleted and observers are told to
	 * remove it. Status 1 with an item replaces bean, saves it and notifies observers; this method
	 * does not send message 10000 itself, so the refreshed bean is shown only when updateBannounce
	 * runs.
	 */
	private void bannounceGetInfo(){
		if(bean!=null){
			QGHttpRequest.getInstance().bannounceGetInfo(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), 
					bean.getOid(), bean.getBannounce_id(),
					new QGHttpHandler<BannounceDetailResultBean>(getApplicationContext()) {
						
						@Override
						public void onNetWorkTimeOut() {
							
						}
						
						@Override
						public void onNetWorkFailure() {
							
						}
						
						@Override
						public void onGetDataSuccess(BannounceDetailResultBean data) {
							if(data != null){
								if(data.status == -1){//被删除了
									bean.delete();
									BannounceManageSubject.getInstance().removeBannounce(bean.getBannounce_id());
								}else if(data.status == 1 && data.item != null){
									// Copies the local id onto the fresh item, so the updateAll
									// match and later requests use the same bannounce_id.
									data.item.setBannounce_id(bean.getBannounce_id());
									bean = data.item;
									// The parsed medias list is written back as JSON into the
									// media string, because initViewData, playVoice and
									// downloadvideo all read media from that string.
									if(bean.medias != null && bean.medias.size() > 0){
										bean.setMedia(new Gson().toJson(data.item.medias));
									}
									bean.updateAll("bannounce_id=?", bean.getBannounce_id());
									BannounceManageSubject.getInstance().updateBannounce(bean);
								}
							}
						}
					});
		}
	}
	
	/**
	 * Returns to commenting on the announcement itself; bean must not be null here.
	 */
	private void resetFirstComment(){
		comment_type = 0;
		comment_id = bean.getBannounce_id();
		etComment.setHint("评论");
	}


	@Override
	public void commentReply(CommentBean commentbean, int comment_type_data) {
		switch (comment_type_data) {
		case 0:
			resetFirstComment();
			break;
		case 1:
			if(commentbean != null){
				comment_type = 1;
				comment_id = commentbean._id;
				etComment.setFocusable(true);
				etComment.requestFocus();
				etComment.setHint("回复" + commentbean.getRealname());
				mHandler.postDelayed(new Runnable() {
					public void run() {
						Utils.showKeyboard(etComment);
					}
				}, 50);
			}
			break;
		}
	}


	@Override
	public void deleteComment(String id, int comment_type_data) {
		// Only types 0 and 1 are forwarded, each unchanged; any other type is ignored.
		switch (comment_type_data) {
		case 0:
			bcommentRemove(id, 0);
			break;
		case 1:
			bcommentRemove(id, 1);
			break;
		}
	}
	/**
	 * 删除评论
	 * @param id
	 * @param comment_type
	 */
	private void bcommentRemove(String id, int comment_type){
		// An empty id or missing bean sends nothing; success reloads the list, so counts and
		// visibility are recalculated there.
		if(bean != null && !StringUtil.isEmpty(id)){
			QGHttpRequest.getInstance().bcommentRemove(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), 
					bean.getOid(), id, comment_type, new QGHttpHandler<StatusBean>(getApplicationContext()) {
						
						@Override
						public void onNetWorkTimeOut() {
							Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						}
						
						@Override
						public void onNetWorkFailure() {
							Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
						}
						
						@Override
						public void onGetDataSuccess(StatusBean data) {
							if(data != null){
								if(data.status == 1){
									bcommentGetList();
								}else{
									Utils.showToast(getApplicationContext(), "删除失败，请重试");
								}
							}
						}
					});
		}
	}


	@Override
	public void pageFinished(WebView view, String url,ArrayList<String> imgList) {
		// Stored for rightClick, which uses the first entry as the share thumbnail.
		this.imgList = imgList;
	}


	@Override
	public void jsImgClick(String img, int position,ArrayList<String> imgList) {
		startActivity(new Intent(this , ViewImageActivity.class)
		.putStringArrayListExtra("select_image", imgList)
		.putExtra("position", position)
		.putExtra("from", "notice"));
	}


	@Override
	public void overrideUrlLoading(String url) {
		Intent intent = new Intent(this, CCBrowserActivity.class);
		intent.putExtra("url", url);
		DebugUtils.error("haha", "url : " + url);
		startActivity(intent);
	}

	/**
	  * 打开文件或者下载文件  
	  */
	private void downloadOrOpenFile(String url){
		// An existing local copy is opened directly; otherwise the file is downloaded and opened
		// from downloadSuccess.
		if(!StringUtil.isEmpty(url)){
			if(XwgUtils.isFileExist(this, url)){
				XwgUtils.openFile(this, url);	
			}else{
				downloadFile(url);
			}
		
		}
	}
	private void showImageView(MediaBean mediaBean){
		// Needs a title and a URL. The extension is the text after the last dot of the title:
		// "a.b.png" gives "png", and a title with no dot is used whole because lastIndexOf returns
		// -1.
		if(mediaBean != null && !StringUtil.isEmpty(mediaBean.title) && !StringUtil.isEmpty(mediaBean.media)){
			DebugUtils.error("===media=="+mediaBean.media);
			String endName = mediaBean.title.substring(mediaBean.title.lastIndexOf(".")+1);
			if(OpenFiles.checkEndsWithInStringArray(endName, getResources().getStringArray(R.array.fileEndingImage))){
	        	// Finds the viewer index by URL in imgs; if there is no match it opens at 0.
	        	int position = 0;
	        	for(int i=0; i<imgs.size(); i++){
	        		if(mediaBean.media.equals(imgs.get(i))){
	        			position = i;
	        			break;
	        		}
	        	}
	        	startActivity(new Intent(this , ViewImageActivity.class)
				.putStringArrayListExtra("select_image", imgs)
				.putExtra("position", position)
				.putExtra("from", "notice")
				);
	        }else{
	        	downloadOrOpenFile(mediaBean.media);
	        }
		}
    }
	/**
	  * 下载文件
	  */
	private void downloadFile(String url){
		// With no network it shows a toast and never calls the downloader, so no progress
		// callbacks follow.
		if(!NetworkUtils.hasNetWork(this)){
			Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
			return;
		}
		ResourceUtil.getInstance().downLoad(this, url,this);
	}
	
	@Override
	public void downloadSuccess(String url) {
		if(XwgUtils.isFileExist(this, url)){
			XwgUtils.openFile(this, url);	
		}
		// The hide is posted to the view so it runs on the UI thread, whichever thread the
		// download callback uses.
		layout_progress.post(new Runnable() {
			
			@Override
			public void run() {
				layout_progress.setVisibility(View.GONE);
			}
		});
	}


	@Override
	public void downloadSuccess(String url, String ext) {
		// Uses the announcement title as the saved file's title.
		downloadSuccess(url, ext, bean.getTitle());
	}

	@Override
	public void downloadSuccess(String url, String ext, String title) {
		if (XwgUtils.isFileExistExt(this, url, ext, title)) {
			XwgUtils.openFileExtName(this, url, ext, title);
		}
		layout_progress.post(new Runnable() {

			@Override
			public void run() {
				layout_progress.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void downloadFailed(String url, int status) {
		// Hides the progress row and shows the failure toast on the UI thread.
		layout_progress.post(new Runnable() {
			
			@Override
			public void run() {
				layout_progress.setVisibility(View.GONE);
				Utils.showToast(BannounceDetailActivity.this, "下载失败，请重试");
			}
		});
	}
	
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	  super.onActivityResult(requestCode, resultCode, data);  
	   
	  switch (resultCode) {  
	  case RESULT_OK:  
	   switch (requestCode) {  
	   case 999:
		   if(data!=null){
			   int type = data.getIntExtra(ShareLoveDelete.KEY_SHARELOVEDELETE_TYPE, -1);
			   switch (type) {
			case 1:
			   finish();
				break;

			default:
				break;
			}
		   }
		   break;

	   
	   default:  
	    break;  
	   }  
	   break;  
	  default:  
	   break;  
	  }  
	}


	@Override
	public void downloadProgress(String url, final int progress,final String speed) {
		layout_progress.post(new Runnable() {
			
			@Override
			public void run() {
				// Progress of 0 or less changes nothing. Any positive value scrolls to the bottom
				// so the bar is visible and updates the percentage and speed; 100 hides the row
				// again.
				if(progress > 0){
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					layout_progress.setVisibility(View.VISIBLE);
					progressBar.setProgress(progress);
					tvProgress.setText(progress+"%");
					tvSpeed.setText(speed);
					if(progress == 100){
						layout_progress.setVisibility(View.GONE);
					}
				}
			}
		});
	}
	
	
	/**
	  * 下载视频
	  */
	private void downloadvideo(){
		// Takes the first media URL into the videoUrl field, which keeps its old value if the list
		// is empty, and deletes any cached copy first so the download writes a fresh file. Only
		// type 2 announcements start a download; the bean is passed along with the URL.
		List<MediaBean> listMedia = new Gson().fromJson(bean.getMedia(), new TypeToken<List<MediaBean>>(){}.getType());
		if(listMedia != null && listMedia.size() > 0){
			videoUrl = listMedia.get(0).media;
		}
		FileCache fileCache = new FileCache (this);
		File file = fileCache.getBelowSidFile(-1, videoUrl);
		if(file != null && file.exists()){
			file.delete();
		}
		if(bean.getAnnounce_type() == 2){
			ResourceUtil.getInstance().downLoad(this, bean, videoUrl, true);
		}
	}
}
