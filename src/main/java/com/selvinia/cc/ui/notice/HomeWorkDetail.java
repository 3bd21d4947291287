/*
 * Shows one homework item and its comment thread. The screen starts from an Intent bean that may
 * carry only hid and oid, renders whatever it holds, then asks the server for the full item and
 * renders again. Every render goes through mHandler with WHAT_REVIEW, so initViewData runs on the
 * handler's thread after the current call returns. Comment posting, replies and deletes share the
 * comment_type/comment_id state and always reload the list after success. The screen also sends
 * receipts and opens media, either in the image viewer or by downloading files with a
 * storage-permission round trip. It is registered with HomeWorkManagerSubject from setListener
 * until onDestroy, so its own updateHomework broadcasts come back to it and trigger a re-render.
 */
package com.selvinia.cc.ui.notice;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.CommentListResultBean;
import com.selvinia.cc.bean.HomeworkResultBean;
import com.selvinia.cc.bean.MediaBean;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.HomeWorkBean;
import com.selvinia.cc.bean.sql.HomeworkSubmitBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.EmojiBaseActivity;
import com.selvinia.cc.ui.adapter.CommentAdapter;
import com.selvinia.cc.ui.adapter.ImageAdapter;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.listener.CommentListener;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
import com.selvinia.cc.ui.observer.HomeWorkDataObserver;
import com.selvinia.cc.ui.observer.HomeWorkManagerSubject;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.ui.widget.MyWebView;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.ResourceUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Several of the implemented callbacks (addHomeWork, removeHomeWork, onCompletion,
 * updateNTOHomework) are empty here; only updateHomework reacts to the homework observer.
 */
public class HomeWorkDetail extends EmojiBaseActivity implements View.OnClickListener,EmojiconGridFragment.OnEmojiconClickedListener,EmojiconsFragment.OnEmojiconBackspaceClickedListener,MediaPlayer.OnCompletionListener,HomeWorkDataObserver,CommentListener,MyWebView.MyWebViewListener,ResourceUtil.DownloadFileListener{
	
	TextView title;
	TextView name;
	TextView date;
	TextView receipt;
    ListView listview_comment;
	/**
	 * URLs passed to the image viewer, rebuilt on each render from pics; for homework_type 0 only
	 * media ending in jpg, png or jpeg are kept, for other types every non-empty media is kept.
	 */
	ArrayList<String> imgs;
	/**
	 * Parsed media list behind the grid; set to null when the bean has no media, which makes grid
	 * clicks do nothing.
	 */
	ArrayList<MediaBean> pics;
	TextView nodata;
	View line;
	/**
	 * Image URLs reported by the web view once the page finishes; the first one becomes the share
	 * thumbnail, so it stays null until pageFinished fires.
	 */
	ArrayList<String> imgList;
	Button  send;
	ImageView ivEmoj;
	MyWebView mWebView;
	CommentAdapter commentAdapter;
	HomeWorkBean bean;
	/**
	 * True only for a non-teacher whose receipt is still 0; cleared once the receipt request
	 * succeeds.
	 */
	boolean isNeedReceipt;
	/**
	 * Set for teachers, whose receipt click opens HomeWorkReceiptDetail instead of sending a
	 * receipt.
	 */
	boolean isSender;
	/**
	 * Set after a successful receipt; both back paths then notify BannounceManageSubject.
	 */
	boolean isRefreshData;
	boolean isNeedDownload;

	/**
	 * Handler message code meaning "re-render the bean into the views".
	 */
	private final static int WHAT_REVIEW = 0;
	//评论的层级，0为一级评论，1为回复评论
	int comment_type=0;
	/**
	 * Target of the next comment: the homework hid for a top-level comment (comment_type 0) or a
	 * comment _id for a reply (comment_type 1).
	 */
	String comment_id="";
	
	/**以下为item中图片、视频展示控件**/
	RelativeLayout rlGvOrVideo;
	GridView gv;
	int gv_maxWidth;
	int columnNum = 4;
	int columnWidth = 130;
	
	RelativeLayout rlVideo;
	ImageView ivVideo;
	TextView tvVideo;
	/**
	 * Remembered before the permission check so onRequestPermissionsResult can restart the same
	 * download.
	 */
	private String download_url;
	
	
	
	
	
	/**
	 * Does nothing unless both ids are non-empty; the bean carries only hid and oid, and the rest
	 * is filled in by bHomeWorkGetInfo.
	 */
	public static void actionStart(Context context,String hid,String oid){
		if (StringUtil.isEmpty(hid)||StringUtil.isEmpty(oid)) {			
			return;
		}
		HomeWorkBean bean = new HomeWorkBean();
		bean.setHid(hid);
		bean.setOid(oid);
		context.startActivity(new Intent(context,HomeWorkDetail.class).putExtra("key_homeworkbean", bean));
	}
	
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
		send =  (Button)findViewById(R.id.send);
		ivEmoj = (ImageView)findViewById(R.id.ivEmoj);
		etComment =  (EmojiconEditText)findViewById(R.id.etComment);
		LL_emotion = (LinearLayout)findViewById(R.id.LL_emotion);
		listview_comment = (ListView)findViewById(R.id.listview_comment);
		rlGvOrVideo = (RelativeLayout)findViewById(R.id.item_gvorvedio_rl);
		gv = (ChatInfoGridView)findViewById(R.id.item_nto_gv);
		// Usable grid width: screen pixels converted to dp, minus 24 dp of margin, then back to
		// pixels; with a density of 3, 1080 px gives 360 dp, then 336 dp, then 1008 px.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int gvWidth = Utils.px2dip(getApplicationContext(), screenWidth) - 24;
		gv_maxWidth  = Utils.dip2px(getApplicationContext(), gvWidth);
		
		rlVideo = (RelativeLayout)findViewById(R.id.item_nto_video_rl);
		ivVideo = (ImageView)findViewById(R.id.item_nto_video_anim_iv);
		tvVideo = (TextView)findViewById(R.id.item_nto_video_len_tv);
		
		line =  findViewById(R.id.line);
		layout_comment = (LinearLayout)findViewById(R.id.layout_comment);
		comment_total = (TextView)findViewById(R.id.comment_total);
		
		progressBar = (ProgressBar)findViewById(R.id.photo_progress_bar);
		layout_progress =(RelativeLayout)findViewById(R.id.layout_progress);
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
		
		// Registering here pairs with the unregister calls in onDestroy, so updateHomework can
		// arrive at any time while the activity is alive.
		HomeWorkManagerSubject.getInstance().registerDataSubject(this);
		MediaManagerSubject.getInstance().registerDataSubject(this);
		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores clicks when no media was parsed; the position indexes pics, the same
				// list the ImageAdapter displays.
				if (pics!=null&&pics.size()>0) {					
					if (position>=0) {
						MediaBean urlBean = pics.get(position);
						showImageView(urlBean);
					}				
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
		XwgUtils.setNofityMessageRead(getApplicationContext(), 2);
		changeCenterContent("作业详情");
		bean = (HomeWorkBean) getIntent().getSerializableExtra("key_homeworkbean");
		// First render uses the Intent bean as it stands, which may hold only ids; the fuller data
		// arrives later through bHomeWorkGetInfo.
		mHandler.sendEmptyMessage(WHAT_REVIEW);
		
		if (bean!=null) {
			changeRightImage(R.drawable.detail_more);
			right_mark.setGravity(Gravity.CENTER);
			
			// Defaults new comments to top-level on this homework; resetFirstComment restores this
			// value after each send.
			comment_id = bean.getHid();
			// The adapter exists only when oid is present; bcommentGetList writes into it when
			// comments come back.
			if (!StringUtil.isEmpty(bean.getOid())) {
				commentAdapter = new CommentAdapter(this, "homework", bean.getOid(),this);
				listview_comment.setAdapter(commentAdapter);
			}
		}
		
		
		// Both requests return at once when the Intent had no bean.
		bcommentGetList();
		bHomeWorkGetInfo();
		
		
		Clientuser user = XwgUtils.getShareUser();
		// The comment bar is shown only for a stored user whose mobile is non-empty and differs
		// from two fixed numbers; otherwise it is hidden.
		if (user!=null&&!StringUtil.isEmpty(user.getMobile())&&!user.getMobile().equals("10000000001")&&!user.getMobile().equals("10000000002")) {
			findViewById(R.id.layout_comment_hw).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.layout_comment_hw).setVisibility(View.GONE);
		}
		
	}
	
	@Override
	protected void rightClick() {
		super.rightClick();
		ShareLoveDeleteBean sharebean = new ShareLoveDeleteBean();
		sharebean.type=QXTTYPE.HOMEWORK;
		sharebean.rid = bean.getHid();
		sharebean.oid = bean.getOid();
		sharebean.collected = bean.getCollected();
		
		ShareMessageBean messageBean = new ShareMessageBean();
		messageBean.url = XwgUtils.getShareUrl(sharebean);
		messageBean.title = "【希望谷作业】 "+bean.getTitle();
		String content = "";
		if (!StringUtil.isEmpty(bean.getContent())) {
			content = XwgUtils.replaceHtmlCotnent(bean.getContent());
		}
		messageBean.description = Html.fromHtml(content).toString();
		if (imgList!=null&&imgList.size()>0&&!TextUtils.isEmpty(imgList.get(0))) {
			messageBean.thumbPicUrl = imgList.get(0);
		}
		sharebean.shareMessageBean = messageBean;
		ShareLoveDelete.activityStart(this, sharebean);
		
	}
	
	/**
	 * Runs on every WHAT_REVIEW message; title, content and name are only overwritten when
	 * non-empty, so earlier text stays on screen if a later bean lacks them.
	 */
	private void initViewData(){
		if (bean==null) {
			return ;
		}
		
		
		if (!TextUtils.isEmpty(bean.getTitle())) {
			title.setText(bean.getTitle());
		}
		
		/**
		 * 显示内容
		 */
		String content = bean.getContent();
		if (!TextUtils.isEmpty(content)) {
			initWebView(content);
		}
		
		
		if (!TextUtils.isEmpty(bean.getRealname())) {
			// Teachers see the organisation name and others the sender's real name, but only when
			// realname is non-empty.
			if (XwgUtils.isTeacher(HomeWorkDetail.this)) {
				name.setText(bean.getOrgname());
			}else{
				name.setText(bean.getRealname());
			}
				
		}
		String strDate = "";
		if (bean.getCreat_at()>0) {
			// creat_at is in seconds; multiplying by 1000L makes a long in milliseconds, e.g.
			// 1600000000 becomes 1600000000000, and zero or less hides the date.
			long l = bean.getCreat_at()*1000L;
			strDate = DateUtil.showTime(l);
			date.setText(strDate);
			date.setVisibility(View.VISIBLE);
		}else{
			date.setVisibility(View.GONE);
		}
		
		/**
		 * 显示图片
		 */
		if (TextUtils.isEmpty(bean.getMedia())) {
			pics = null;
			rlGvOrVideo.setVisibility(View.GONE);
		}else{
			rlGvOrVideo.setVisibility(View.VISIBLE);
			rlVideo.setVisibility(View.GONE);
			gv.setVisibility(View.VISIBLE);
			imgs = new ArrayList<>();
			try {
				Gson gson = new Gson();
				// If parsing throws, the exception is only printed, and pics keeps its earlier
				// value (null on the first render).
				pics = gson.fromJson(bean.getMedia(),new TypeToken<List<MediaBean>>(){}.getType());
				if (pics!=null&&pics.size()>0) {		
					MediaBean urlBean ;
					for (int i = 0; i < pics.size(); i++) {
						urlBean = pics.get(i);
						if (!StringUtil.isEmpty(urlBean.media)) {							
							if (bean.getHomework_type()==0) {
								if (urlBean.media.endsWith("jpg")||urlBean.media.endsWith("png")||urlBean.media.endsWith("jpeg")) {
									imgs.add(urlBean.media);
								}						
							}else{
								imgs.add(urlBean.media);
							}
						}
					}		
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (pics==null||pics.size()==0) {
				gv.setVisibility(View.GONE);
			} else {				
				// One item gets a single column capped at 350 px; two or four items get two
				// columns; any other count gets three. For example, with gv_maxWidth 1008 at
				// density 3 and five items, the width is (1008 - 12) / 3 = 332 px.
				if (pics.size()==1) {
					gv.setVisibility(View.VISIBLE);
					gv.setNumColumns(1);
					if (gv_maxWidth<350) {
						gv.setColumnWidth(gv_maxWidth);
					}else{
						gv.setColumnWidth(350);
					}
				}else if(pics.size()==2||pics.size()==4){
					gv.setVisibility(View.VISIBLE);
					gv.setNumColumns(2);
					gv.setColumnWidth((gv_maxWidth-Utils.dip2px(this, 2))/2);
				}else{
					gv.setVisibility(View.VISIBLE);
					gv.setNumColumns(3);
					gv.setColumnWidth((gv_maxWidth-Utils.dip2px(this, 4))/3);
				}			
			}
			// The adapter is attached even when pics is null or empty; in that case the grid is
			// already hidden.
			ImageAdapter adapter = new ImageAdapter(this, pics);
			gv.setAdapter(adapter);	
		}
		
		// The receipt view is shown only when receipt_type is 1; for a non-teacher, receipted 0
		// allows sending and receipted 1 only shows the sent label.
		if (bean.getReceipt_type()==1) {
			receipt.setVisibility(View.VISIBLE);
			receipt.setBackgroundResource(R.drawable.shape_yellow);
			receipt.setTextColor(getResources().getColor(R.color.white));
			// Right padding from a dimension keeps the title text clear of the receipt view shown
			// beside it.
			title.setPadding(0, 0, (int)getResources().getDimension(R.dimen.bannouce_detail_margin_right), 0);
			if (XwgUtils.isTeacher(getApplicationContext())) {
				isSender = true;
				receipt.setText("回执详情");
			}else{
				if (bean.getReceipted()==0) {
					//没有回执
					receipt.setText("回执");
					isNeedReceipt = true;
				}else if(bean.getReceipted()==1){
					receipt.setText("已回执");
				}
			}
			
		}else{
			receipt.setVisibility(View.GONE);
		}
	}
	
	private void initWebView(String content){
		mWebView.setMyWebViewListener(this);
		float paddingRight = getResources().getDimension(R.dimen.mywebview_margin_right);
		float paddingLeft = getResources().getDimension(R.dimen.mywebview_margin_left);
		// The margins are read in pixels and converted to dp before being handed to the web view.
		mWebView.setHtmlContent2(content, Utils.px2dip(this, paddingRight), Utils.px2dip(this, paddingLeft));
	}
	
	
	/**
	 * Sends content using the current comment_type and comment_id, so the same call posts either a
	 * top-level comment or a reply set up by commentReply.
	 */
	private void bcommentCreate(String content){
		if (bean==null) {
			return ;
		}
		QGHttpRequest.getInstance().bcommentCreate(getApplicationContext(),XwgUtils.getUserUUID(getApplicationContext()), 
				bean.getOid(), comment_id, content,comment_type,"homework", new QGHttpHandler<StatusBean>(this,true) {

					@Override
					public void onGetDataSuccess(StatusBean bean) {
						if (bean!=null) {
							if (bean.status==1) {
								Utils.showToast(getApplicationContext(), "发送成功");
								etComment.setText("");
								// Clears reply mode after a successful send, so the next comment
								// is top-level again.
								resetFirstComment();
								//评论成功，就刷新评论数据
								bcommentGetList();
							}else{
								DialogNewActivity.actionStart(getApplicationContext(), bean.message);
							}
						}else{
							DialogNewActivity.actionStart(getApplicationContext(), "发送失败");
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
					}
				});	
	}

	

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.send) {//发送评论
			sendComment();
		}else if(v.getId() == R.id.ivEmoj){
			emojiClick();
		}else if(v.getId() == R.id.etComment){
			// Tapping the input hides the emoji panel so the soft keyboard is not covered by it.
			LL_emotion.setVisibility(View.GONE);
		}else if(v.getId() == R.id.receipt){
			clickReceiptView();
		}
	}
	
	private void clickReceiptView(){
		// Teachers open the receipt details; others send a receipt only while one is still needed,
		// so repeated taps after success do nothing.
		if (isSender) {
			startActivity(new Intent(this, HomeWorkReceiptDetail.class).putExtra("key_homeworkbean", bean));
		}else{
			if (isNeedReceipt) {
				homeWorkSetReceipt();
			}
		}
	}
	
	private void sendComment(){
		String comment = etComment.getText().toString();
		// Empty input shows a dialog instead of sending a request.
		if (!StringUtil.isEmpty(comment)) {
			bcommentCreate(comment);
		}else{
			DialogNewActivity.actionStart(getApplicationContext(), "请输入内容");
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
	
	
	private void bcommentGetList(){
		if (bean==null) {
			return ;
		}
		QGHttpRequest.getInstance().bcommentGetList(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), bean.getOid(), 
				bean.getHid(), new QGHttpHandler<CommentListResultBean>(getApplicationContext()) {
					@Override
					public void onGetDataSuccess(CommentListResultBean bean) {
						// A null or empty result hides the whole comment section and clears the
						// total; there is no separate empty-state text.
						if (bean!=null&&bean.list!=null&&bean.list.size()>0) {
							layout_comment.setVisibility(View.VISIBLE);
							listview_comment.setVisibility(View.VISIBLE);
							line.setVisibility(View.VISIBLE);
							commentAdapter.setData(bean.list);
							commentAdapter.notifyDataSetChanged();
						}else{
							comment_total.setText("");
							listview_comment.setVisibility(View.GONE);
							line.setVisibility(View.GONE);
							layout_comment.setVisibility(View.GONE);
						}
					}

					// Timeouts and failures on the comment list are ignored silently, leaving the
					// previous list on screen.
					@Override
					public void onNetWorkTimeOut() {
					}

					@Override
					public void onNetWorkFailure() {
					}
				});	
	}
	
	
	/**
	 * 回执
	 */
	private void homeWorkSetReceipt(){
		if (bean==null) {
			return ;
		}
		QGHttpRequest.getInstance().bhomeWorkSetReceipt(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), 
				bean.getOid(), bean.getHid(), 1, new QGHttpHandler<StatusBean>(this,true) {
					@Override
					public void onGetDataSuccess(StatusBean bean) {
						if (bean!=null) {
							// Status -4 is handled the same as 1: the bean is marked receipted and
							// saved.
							if (bean.status==1||bean.status==-4) {
								HomeWorkDetail.this.bean.setReceipted(1);
								// Saves to the local row with the same hid and then broadcasts;
								// this activity is itself a registered observer, so updateHomework
								// re-renders it.
								HomeWorkDetail.this.bean.updateAll("hid=?", HomeWorkDetail.this.bean.getHid());
								HomeWorkManagerSubject.getInstance().updateHomework(HomeWorkDetail.this.bean);
								
								isNeedReceipt = false;
								receipt.setText("已回执");
								isRefreshData = true;
							}else{
								Utils.showToast(getApplicationContext(), bean.message);
							}
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
					}
				});	
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		HomeWorkManagerSubject.getInstance().unregisterDataSubject(this);
		MediaManagerSubject.getInstance().unregisterDataSubject(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Receives WHAT_REVIEW and re-renders; both initData and updateHomework reach initViewData
	 * only through this handler.
	 */
	WeakRefHandler mHandler = new WeakRefHandler(this){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==WHAT_REVIEW) {
				initViewData();
			}
		}
	} ;

	@Override
	public void addHomeWork(List<HomeWorkBean> beans) {
		
	}

	@Override
	public void removeHomeWork(String hid) {
		
	}

	@Override
	public void updateHomework(HomeWorkBean b) {
		// Replaces the shown bean with the broadcast one; the broadcasts from homeWorkSetReceipt
		// and bHomeWorkGetInfo also land here.
		bean = b;
		mHandler.sendEmptyMessage(WHAT_REVIEW);
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		
	}

	@Override
	public void updateNTOHomework(HomeworkSubmitBean bean) {
		
	}
	
	
	private void resetFirstComment(){
		comment_type = 0;
		// Depends on bean being non-null, which holds once a comment could have been sent.
		comment_id = bean.getHid();
		etComment.setHint("评论");
	}

	@Override
	public void commentReply(CommentBean cb, int type) {
		// Type 0 returns to top-level commenting; type 1 targets the given comment, and a null cb
		// leaves the current state unchanged.
		if (type == 0) {
			resetFirstComment();
		}else if(type == 1){
			if (cb==null) {
				return ;
			}
			comment_type = 1;
			comment_id=cb._id;
			etComment.setFocusable(true);
			etComment.requestFocus();
			etComment.setHint("回复"+cb.getRealname());
			
			// The keyboard is shown 50 ms after the focus request, giving the focus change time to
			// take effect first.
			mHandler.postDelayed(new Runnable() {				
				@Override
				public void run() {
					Utils.showKeyboard(etComment);
				}
			}, 50);
		}
		
	}

	@Override
	public void deleteComment(String cid, int type) {
		// Only types 0 and 1 are forwarded; any other value does nothing.
		if (type==0) {
			bcommentRemove(cid, 0);
		}else if (type==1) {
			bcommentRemove(cid, 1);
		}	
	}
	private void bcommentRemove(String cid,int type){
		if (bean==null||StringUtil.isEmpty(cid)) {
			return ;
		}
		QGHttpRequest.getInstance().bcommentRemove(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), bean.getOid(), cid, type, new QGHttpHandler<StatusBean>(getApplicationContext()) {
			@Override
			public void onGetDataSuccess(StatusBean t) {
				if (t!=null) {
					if (t.status==1) {
						// On success the whole list is reloaded rather than removing the row
						// locally.
						bcommentGetList();
					}
					else{
						Utils.showToast(getApplicationContext(), "删除失败，请重试");
					}
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
			}
		});
	}
	
	
	@Override
	public void pageFinished(WebView webView, String url,
			ArrayList<String> imgList) {
		this.imgList = imgList;
	}
	@Override
	public void jsImgClick(String url, int index, ArrayList<String> listImgUrl) {
		// Opens the viewer on the list the web page reported, starting at the clicked index.
		Intent intent = new Intent(this, ViewImageActivity.class);
		intent.putStringArrayListExtra("select_image", listImgUrl);
		intent.putExtra("position", index);
		intent.putExtra("from", "notice");
		startActivity(intent);
	}
	@Override
	public void overrideUrlLoading(String url) {
		Intent intent = new Intent(this, CCBrowserActivity.class);
		intent.putExtra("url", url);
		DebugUtils.error("haha", "url : "+url);
		startActivity(intent);
	}
	
	private void bHomeWorkGetInfo(){
		if (bean == null) {
			return ;
		}
		QGHttpRequest.getInstance().bHomeWorkGetInfo(HomeWorkDetail.this, XwgUtils.getUserUUID(this), bean.getOid(), bean.getHid(), new QGHttpHandler<HomeworkResultBean>(this) {
			@Override
			public void onGetDataSuccess(HomeworkResultBean bean) {
				if (bean!=null) {
					// Status -1 deletes the local row and broadcasts the removal by hid; this
					// activity's removeHomeWork is empty, so the screen stays open.
					if (bean.status == -1) {//作业删除
						HomeWorkDetail.this.bean.delete();
						HomeWorkManagerSubject.getInstance().removeHomework(HomeWorkDetail.this.bean.getHid());
					}else if(bean.status==1&&bean.item!=null){
						// Copies the current hid onto the server item so the following updateAll
						// matches the existing local row.
						bean.item.setHid(HomeWorkDetail.this.bean.getHid());
						HomeWorkDetail.this.bean = bean.item;
						
						// The media JSON is rebuilt from the medias list only when that list is
						// non-empty; otherwise whatever media string the item carries is kept.
						if (HomeWorkDetail.this.bean.medias!=null&&HomeWorkDetail.this.bean.medias.size()>0) {
							HomeWorkDetail.this.bean.setMedia(new Gson().toJson(bean.item.medias));
						}
						HomeWorkDetail.this.bean.updateAll("hid=?", HomeWorkDetail.this.bean.getHid());
						HomeWorkManagerSubject.getInstance().updateHomework(HomeWorkDetail.this.bean);
						// This render comes in addition to the one triggered by the broadcast
						// above, so initViewData can run twice for one response.
						mHandler.sendEmptyMessage(WHAT_REVIEW);
					}else{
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
	 * An already-downloaded file is opened directly; otherwise the download path with its network
	 * and permission checks runs.
	 */
	private void downloadOrOpenFile(String fileUrl){
		if (StringUtil.isEmpty(fileUrl)) {
			return ;
		}
		if (XwgUtils.isFileExist(this, fileUrl)) {
			XwgUtils.openFile(this, fileUrl);
		}else{
			downloadFile(fileUrl);
		}
	}
	private void showImageView(MediaBean urlBean){
		if (urlBean==null||StringUtil.isEmpty(urlBean.title)||StringUtil.isEmpty(urlBean.media)) {
			return ;
		}
		DebugUtils.error("===media=="+urlBean.media);
		/**文件的拓展名**/
		String fileEnding = urlBean.title.substring(urlBean.title.lastIndexOf(".")+1);
		// Image extensions open the viewer at the matching URL in imgs, at index 0 when none
		// matches; any other extension is downloaded or opened as a file.
		if (OpenFiles.checkEndsWithInStringArray(fileEnding, getResources().getStringArray(R.array.fileEndingImage))) {
			int index = 0;
			for (int i = 0; i < imgs.size(); i++) {
				if (urlBean.media.equals(imgs.get(i))) {
					index = i;
					break;
				}
				
			}
			Intent intent = new Intent(this, ViewImageActivity.class);
			intent.putStringArrayListExtra("select_image", imgs);
			intent.putExtra("position", index);
			intent.putExtra("from", "notice");
			startActivity(intent);
		}else{
			downloadOrOpenFile(urlBean.media);
		}
	}
	
	
	/**
	 * -----------------------进度条相关--------------------------
	 */
	private void downloadFile(String url){
		this.download_url = url;
		// Without a network connection a toast is shown and no download starts.
		if (!NetworkUtils.hasNetWork(HomeWorkDetail.this)) {
			Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
			return ;
		}
		
		/**
		 * 判断读写文件权限
		 */
		if (!PermissionUtils.isGranted(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
			// Request code 3 is matched in onRequestPermissionsResult, which retries with
			// download_url after the user grants the permission.
			requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
			return ;
		}
		ResourceUtil.getInstance().downLoad(HomeWorkDetail.this, url, HomeWorkDetail.this);
	}
	
	RelativeLayout layout_progress;
	ProgressBar progressBar;
	TextView comment_total;
	TextView tvProgress;
	TextView tvSpeed;
	ScrollView scrollView;
	
	/**
	 * All three downloadSuccess overloads behave alike: open the file if it exists on disk, then
	 * hide the progress panel.
	 */
	@Override
	public void downloadSuccess(final String filePath) {
		if (XwgUtils.isFileExist(this, filePath)) { 
			XwgUtils.openFile(this, filePath);
		}
		// Posting to the view's queue makes the visibility change run on the UI thread whichever
		// thread delivers the callback.
		layout_progress.post(new Runnable() {
			@Override
			public void run() {
				layout_progress.setVisibility(View.GONE);	
			}
		});
	}

	@Override
	public void downloadFailed(String fileUrl, int errorCode) {
		layout_progress.post(new Runnable() {
			@Override
			public void run() {
				layout_progress.setVisibility(View.GONE);	
				DialogNewActivity.actionStart(getApplicationContext(), "下载失败，请重试");
			}
		});
	}

	@Override
	public void downloadProgress(String fileUrl, final int progress, final String speed) {
		layout_progress.post(new Runnable() {
			@Override
			public void run() {
				// Progress of zero or less is ignored; at 100 the views are updated and then the
				// panel is hidden again right away.
				if (progress>0) {
					if (progress == 100) {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN); 
						layout_progress.setVisibility(View.VISIBLE);
						progressBar.setProgress(progress);
						tvProgress.setText(progress+"%");
						tvSpeed.setText(speed);
						
						layout_progress.setVisibility(View.GONE);
					}else{
						scrollView.fullScroll(ScrollView.FOCUS_DOWN); 
						layout_progress.setVisibility(View.VISIBLE);
						progressBar.setProgress(progress);
						tvProgress.setText(progress+"%");
						tvSpeed.setText(speed);
					}					
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A result carrying type 1 from the share screen closes this screen.
		if (resultCode==RESULT_OK) {
			if(requestCode==999){
				if (data!=null) {
					int type = data.getIntExtra(ShareLoveDelete.KEY_SHARELOVEDELETE_TYPE, -1);
					if (type == 1) {
						finish();
					}
				}
			}
		}
	}

	@Override
	public void downloadSuccess(final String filePath, final String fileUrl) {
		if (XwgUtils.isFileExist(this, filePath)) {
			XwgUtils.openFile(this, filePath);
		}
		layout_progress.post(new Runnable() {
			@Override
			public void run() {
				layout_progress.setVisibility(View.GONE);	
			}
		});
	}

	
	@Override
	public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
		// When granted, the stored URL is downloaded; when denied, message 100020 is sent to
		// baseHandler.
		if(permsRequestCode==3){
			try {
				if(XwgUtils.isPermissionGranted(grantResults)){
					if (!StringUtil.isEmpty(download_url)) {
						ResourceUtil.getInstance().downLoad(HomeWorkDetail.this, download_url, HomeWorkDetail.this);
					}
				}else{
					baseHandler.obtainMessage(100020).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	@Override
	public void downloadSuccess(String filePath, String fileUrl,String hid) {
		if (XwgUtils.isFileExist(this, filePath)) {
			XwgUtils.openFile(this, filePath);
		}
		layout_progress.post(new Runnable() {
			@Override
			public void run() {
				layout_progress.setVisibility(View.GONE);	
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Both back paths notify the announcement subject when a receipt was sent here, so the
		// list screen can refresh.
		if (isRefreshData) {
			BannounceManageSubject.getInstance().nofityAnnounce();
		}
		super.onBackPressed();
	}	
	@Override
	protected void back() {
		if (isRefreshData) {
			BannounceManageSubject.getInstance().nofityAnnounce();
		}
		super.back();
	}
}
