/*
 * Shows a full-screen, swipeable viewer for the image paths passed in the starting Intent, with
 * behaviour chosen by the "from" tag ("head", "message", "notice", "classPhoto" or none). initData
 * reads the extras and registers with the notice or message subject. After 300 ms it posts message
 * 10000, so initImageDatas builds one prebuilt page per path, attaches ViewMediaAdapter and fills
 * the starting page. Each page change goes through onPageSelected, which posts SET_DIS_IMAGE to
 * load that page's picture and, for class photos, fetch the comment count. The last loaded bitmap
 * is kept for saving to the gallery or sharing, and download callbacks reach the same handler to
 * copy a cached file into the gallery.
 */
package com.selvinia.cc.ui.chat.player;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommentListResultBean;
import com.selvinia.cc.bean.CommentMediaBean;
import com.selvinia.cc.bean.PhotoItemResultBean;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.listener.PhotoListener;
import com.selvinia.cc.ui.observer.ClassPhotoDataObserver;
import com.selvinia.cc.ui.observer.ClassPhotoManagerSubject;
import com.selvinia.cc.ui.observer.FileManagerSubject;
import com.selvinia.cc.ui.observer.MessageDataObserver;
import com.selvinia.cc.ui.observer.MessageManagerSubject;
import com.selvinia.cc.ui.observer.NTODataObserver;
import com.selvinia.cc.ui.observer.NTOManagerSubject;
import com.selvinia.cc.ui.photo.CommentListMediaActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.ShareUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Many of the observer and listener callbacks below have empty bodies; the ones that act either
 * forward download results to the handler, keep listPhotos in step, or start the save, delete and
 * share flows.
 */
public class ViewImageActivity extends BaseActivity implements OnClickListener,
		ViewPager.OnPageChangeListener,
		PhotoViewAttacher.OnViewTapListener, NTODataObserver, MessageDataObserver, PhotoListener, ClassPhotoDataObserver {

	/**
	 * Id of the class photo targeted by comment loading and deletion; initCommentDataView and
	 * deleteClassPhoto set it before the requests that read it.
	 */
	private String photoId;
	/**
	 * Time in milliseconds of the last tap, compared in clickImageView to detect a second tap
	 * within 1000 ms.
	 */
	private long lastClickTime;
	/**
	 * View id of the last tap; a second tap counts only when it hits the same id.
	 */
	private int lastClickId;
	/**
	 * Gates updateMessage: only while true is a message status turned into a WHAT_LOADNTOPIC
	 * message, and it is reset to false after one forward.
	 */
	private boolean isLoad = false;

	public static ViewImageActivity viewImage;

	/**
	 * Filled in findViews with the default display's metrics.
	 */
	private DisplayMetrics displayMetrics;

	private TextView back_icon;// 返回
	private RelativeLayout view_friend_iamges_rl;// 好友相册的图片

	/** 外层布局 */
	private View bg_rl;

	private TextView all_image_tv;// 全部图片 好友相册

	/** 当前图片位置 */
	private TextView image_size_tv;// 图片的个数

	/** 显示好友相册的图片 */
	private ArrayList<PhotoBean> listPhotos;

	/** 显示好友相册 图片的权限 */
	private ArrayList<Integer> listAccess;

	/** 查看图片的适配器 **/
	private ViewMediaAdapter viewMediaAdapter;

	/** 图片各部分的视图 */
	private List<View> disViews;

	/** 图片的路径 */
	private ArrayList<String> imagePaths;

	/** 显示所有图片的viewPager 相当于隐藏了条目视图 **/
	private ViewPager view_image_vp;

	/**
	 * Options built with the pictures_no drawable, used by initMessageImagView for every non-head
	 * tag.
	 */
	DisplayImageOptions imageOptions;

	private View media_image_bottom_view;

	/** 可查看全部图片 */
	private boolean isViewAll = false;

	/**
	 * 显示单个图片的rl
	 */
	private RelativeLayout view_image_rl;
	
	
	/**
	 * Handler code for loading one page; msg.obj carries the page view.
	 */
	private final static int SET_DIS_IMAGE = 4;
	/**
	 * Handler code for a finished download; msg.obj carries a Boolean success flag.
	 */
	private final static int WHAT_LOADNTOPIC = 5;

	/** 当前图片的位置 从0开始 */
	int position = 0;

	/**
	 * Starting Intent, cached in initData and read again there for every extra.
	 */
	Intent intent;

	/** 图片的来源 */
	String tag = "";

	/**
	 * Raw paths from the "select_image" extra; the adapter count, disViews and imagePaths are all
	 * derived from it index by index, so it must be set before initImageDatas runs.
	 */
	ArrayList<String> listImages;

	/** 头像图片的地址 */
	String url = "";

	/**
	 * Bitmap from the last completed load; cleared when a load starts, so saving and sharing see
	 * null until the current image arrives.
	 */
	Bitmap bitmap;

	/** 加载框 */
	LoadingDialog dialog;

	/** 班级的oid */
	String oid;

	private TextView friendname_time_tv;

	/**
	 * Dispatches three codes: SET_DIS_IMAGE fills a page, WHAT_LOADNTOPIC saves after a download,
	 * and 10000 builds the pages after the start delay.
	 */
	public WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			/**
			 * 显示其他图片页面内容 ViewPager需要经过一段时间的初始化，第一次显示内容无法显示图片，可以在
			 * view_image_vp.postDelayed(runnable, delayMillis)
			 */
			case SET_DIS_IMAGE:
				View v = (View) msg.obj;
				setDisCotent(v, false);

				// Refreshes the pager after the page content changes.
				viewMediaAdapter.notifyDataSetChanged();
				break;

			// 图片加载结束，保存图片
			case WHAT_LOADNTOPIC:
				PopupWindowUtil.getInstance().dismissPopuWindow();
				// The cast needs a Boolean in msg.obj, which loadPicNTO and updateMessage supply.
				boolean success = (Boolean) msg.obj;
				if (success) {
					// Copies the current image's cached file into the gallery.
					savePic();
				} else {
					Utils.showToast(getApplicationContext(), "保存失败，请重试");
				}
				break;
			// Posted from initData 300 ms after start.
			case 10000:
				initImageDatas();
				break;

			default:
				break;
			}
		}
	};

	protected void findViews() {

		/** 初始化viewPager */
		this.view_image_rl = (RelativeLayout) findViewById(R.id.view_image_rl);
		this.bg_rl = (RelativeLayout) findViewById(R.id.bg_rl);

		this.media_image_bottom_view = findViewById(R.id.media_image_bottom_view);
		this.view_friend_iamges_rl = (RelativeLayout) findViewById(R.id.view_friend_iamges_rl);
		this.view_image_vp = (ViewPager) findViewById(R.id.view_image_vp);
		/** 图片的数量 分享个数 */
		this.image_size_tv = (TextView) findViewById(R.id.image_size_tv);

		/** 返回图标 */
		this.back_icon = (TextView) findViewById(R.id.back_icon);

		// 全部图片
		all_image_tv = (TextView) findViewById(R.id.all_image_tv);

		/** 立即确定屏幕密度用于图片的预缩放加载 **/
		displayMetrics = new DisplayMetrics();

		bg_rl = (RelativeLayout) findViewById(R.id.bg_rl);

		/** 立即确定屏幕密度用于图片的预缩放加载 **/
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Fills displayMetrics with the size and density of the default display.
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
	}

	protected void initData() {
		intent = getIntent();
		/** 处理图片 */
		this.imageOptions = ImageUtil.getImageOption2(R.drawable.pictures_no);
		// If the extra is absent, listImages stays null and initImageDatas builds no pages.
		this.listImages = intent.getStringArrayListExtra("select_image");
		// Index of the image to open first; defaults to the first one.
		this.position = intent.getIntExtra("position", 0);
		// May be null; every later tag check first tests it with StringUtil.isEmpty.
		this.tag = intent.getStringExtra("from");
		this.url = intent.getStringExtra("url");
		this.oid = intent.getStringExtra("key_gid");
		//消息对象
		message = (MessageInfo)intent.getSerializableExtra("message");
		
		if (!StringUtil.isEmpty(tag)) {
			if (tag.equals("notice")) {
				// Registered so loadPicNTO receives download results; onDestroy unregisters under
				// the same tag test.
				NTOManagerSubject.getInstance().registerDataSubject(this);
			}
			if(tag.equals("message")){
				MessageManagerSubject.getInstance().registerDataSubject(this);
			}
			if (tag.equals("classPhoto")) {
				 // listPhotos and listAccess are read with the same position as listImages, so
				 // their entries must line up with it index by index.
				 listPhotos = (ArrayList<PhotoBean>) intent.getSerializableExtra("photoList");
			
				listAccess =  intent.getIntegerArrayListExtra("access");
			}
		}

		/** 延迟初始化数据 */
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				// Code 10000 makes the handler call initImageDatas.
				handler.obtainMessage(10000)
						.sendToTarget();
			}
		}, 300);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the page views held by the adapter's backing list.
		if (disViews != null && disViews.size() > 0) {
			disViews.clear();
		}
		
		// Paired with the unconditional registration in setListener.
		ClassPhotoManagerSubject.getInstance().unregisterDataSubject(this);
		
		PopupWindowUtil.getInstance().dismissPopuWindow();
		/** 清除缓存图片的内存 */
		ImageLoader.getInstance().clearMemoryCache();
		
		if (!StringUtil.isEmpty(tag)) {
			if (tag.equals("notice")) {
				NTOManagerSubject.getInstance().unregisterDataSubject(this);
			}
			
			if(tag.equals("message")){
				MessageManagerSubject.getInstance().unregisterDataSubject(this);
			}
		}
	}

	/**
	 * 设置图片资源
	 */
	private void getDisViews() {
		// Fills disViews and imagePaths in step, one entry per listImages element, so index i in
		// each refers to the same image.
		disViews = new ArrayList<View>();
		imagePaths = new ArrayList<String>();

		for (int i = 0; i < listImages.size(); i++) {
			String image = listImages.get(i);

			String imageUrl = null;

			if (!StringUtil.isEmpty(image)) {
				if (!StringUtil.isEmpty(tag)) {
					tag.equals("message");
				}
			}
			// imageUrl ends up equal to the raw entry, so imagePaths mirrors listImages.
			imageUrl = image;

			imagePaths.add(imageUrl);

			// Inflated without a parent; the page is added to the pager later in instantiateItem.
			View view = LayoutInflater.from(this).inflate(
					R.layout.view_media_image_item, null);
			// The raw path stored here is read back by setDisCotent to decide what to load.
			view.setTag(image);

			if (view != null) {
				disViews.add(view);
			}

			// Runs on every pass; it acts only for the classPhoto tag and requests details for the
			// photo at the current position.
			getClassPhotoDetail();

		}
	}

	/** 请求网络获取班级图片的详情 */
	private void getClassPhotoDetail() {
		if (!StringUtil.isEmpty(tag)) {
			if (tag.equals("classPhoto")) {
				bphotoInfo(position);
			}
		}

	}

	/*
	 * 设置图片显示内容
	 */
	private View setDisCotent(View view, boolean isDefaultViews) {
		// Fills one prebuilt page: binds the tap listener, picks a loader by tag, and sets the
		// class photo description.
		PhotoView media_iv = (PhotoView) view.findViewById(R.id.view_image_iv);

		EmojiconTextView text_text_explian_et = (EmojiconTextView) view
				.findViewById(R.id.tvDesc);

		/** 默认图片 */
		DisplayImageOptions options = ImageUtil.getImageOption(R.drawable.picasso_pic_default2);

		// The raw path stored on the page by getDisViews.
		String imgaeUrl = (String) view.getTag();
		/** 点击查看大图 */
		media_iv.setOnViewTapListener(this);

		media_iv.setTag(imgaeUrl);
		// With a tag, "head" shows the avatar URL from the Intent and every other tag goes to
		// initMessageImagView; with no tag the path is converted by getLocalUrl and shown with the
		// default options.
		if (media_iv != null && !StringUtil.isEmpty(tag)) {

			// 头像图片
			if (tag.equals("head")) {
				initHeadIMageView(media_iv);
			} else {
				initMessageImagView(media_iv, imgaeUrl, options);
			}
		} else {
			/** 其他图片 */
			String src = ImageUtil.getLocalUrl(imgaeUrl);
			ImageUtil.displayImageHead(this, src, media_iv, options, true);
		}

		if (listPhotos != null && listPhotos.size() > 0 && text_text_explian_et != null) {
			// The description is taken at the current position; both callers pass the page at that
			// position. An empty description hides the text view.
			String desc = listPhotos.get(position).getDesc();
			if(!StringUtil.isEmpty(desc)){
				text_text_explian_et.setText(desc);
				text_text_explian_et.setVisibility(View.VISIBLE);
			}else{
				text_text_explian_et.setVisibility(View.GONE);
			}
		}
		return view;
	}

	/**
	 * Uses options that show head_default_icon for an empty or failed URL and cache in memory and
	 * on disk.
	 */
	private void initHeadIMageView(PhotoView media_iv) {
		// 头像图片
		DisplayImageOptions optionHead = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_default_icon)
				.showImageOnFail(R.drawable.head_default_icon)
				.cacheInMemory(true).cacheOnDisk(true).build();
		if (!StringUtil.isEmpty(url)) {
			// Requests a larger avatar: "a/128x128/b.jpg" becomes "a/400x400/b.jpg". The url field
			// itself is overwritten, so a later call finds no "128x128" left to replace.
			if (url.contains("128x128")) {
				url = url.replace("128x128", "400x400");
			}

			DebugUtils.error("====imgurl===" + url);
			ImageUtil.displayImageHead(this, url, media_iv, optionHead, true);
		}
	}

	/**
	 * 聊天界面的图片
	 * 
	 * @param media_iv
	 * @param imgaeUrl
	 * @param options
	 */
	private void initMessageImagView(PhotoView media_iv, String imgaeUrl,
			DisplayImageOptions options) {

		// Needs a non-empty path and built page paths; indexOf returns the first matching entry if
		// a path repeats.
		if (position >= 0 && imagePaths != null && imagePaths.size() > 0
				&& !StringUtil.isEmpty(imgaeUrl)) {

			int index = imagePaths.indexOf(imgaeUrl);
			String imageUrl = imgaeUrl;
			if (StringUtil.isEmpty(imgaeUrl)) {
				return;
			}
			if (!imageUrl.startsWith("http")) {
				File file = new File(imgaeUrl);
				if (file.exists()) {
					DebugUtils.error("=====filePaht=====" + imgaeUrl);
					imgaeUrl = "file://" + imgaeUrl;
				} else {
					String urls = listImages.get(index);
					imgaeUrl = urls;
					if (new File(urls).exists()) {
						imgaeUrl = "file://" + urls;
					}
				}

			}

			DebugUtils.error("chat image:" + imgaeUrl);
			// Clears the previous drawable so the page shows nothing until the new image arrives.
			media_iv.setImageDrawable(null);

			ImageLoader.getInstance().displayImage(
					imgaeUrl,
					media_iv,
					imageOptions,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							// Created lazily and shared with the save task in savePhotoToLocal.
							if (dialog == null) {
								dialog = new LoadingDialog(ViewImageActivity.this);
							}
							dialog.loadingSoft();
							// Cleared so a save or share started during loading finds no bitmap.
							bitmap = null;
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							if (dialog != null) {
								dialog.dismissDialog();
							}
						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {

							if (dialog != null) {
								dialog.dismissDialog();
							}
							// Kept for savePhotoToLocal and for the share file built in
							// shareCollectDeleteView.
							bitmap = arg2;

							// The right-hand title button is set only after a successful load: a
							// "保存" text button for message and notice, a more icon with 20 px
							// padding for classPhoto, nothing for other tags.
							if (!StringUtil.isEmpty(tag)) {
								/** 即时通信 */
								if (tag.equals("message")|| tag.equals("notice")) {
									changeRightMarkButton("保存");
								} else if (tag.equals("classPhoto")) {
									changeRightImage(R.drawable.detail_more);
									right.setPadding(20, 20, 20, 20);
								}
							}
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
							if (dialog != null) {
								dialog.dismissDialog();
							}
						}
					});

		}
	}

	@Override
	protected View getCenterView() {
		// Supplies the media_image_view layout as this screen's content, inflated without a
		// parent.
		return LayoutInflater.from(this).inflate(R.layout.media_image_view,
				null);
	}

	@Override
	protected void setListener() {
		view_image_vp.setOnPageChangeListener(this);
		// Registered for every tag; onDestroy unregisters it the same way.
		ClassPhotoManagerSubject.getInstance().registerDataSubject(this);
	}

	@Override
	public void onClick(View v) {

		// media_save_ll does nothing here; all_image_tv and back_icon both end in showViewImage
		// whatever isViewAll holds.
		switch (v.getId()) {
		case R.id.media_save_ll:
			break;

		/** 全部图片 点击返回单独图片的条目 */
		case R.id.all_image_tv:
			showViewImage();
			break;

		/** 返回 */
		case R.id.back_icon:
			if (isViewAll) {
				showViewImage();
			}
			else {
				showViewImage();
			}
			break;

		}
	}

	/**
	 * 当前图片发生改变
	 */
	@Override
	public void onPageSelected(int position) {

		// Save, delete, share and description code all index by this field, so it must follow the
		// pager.
		this.position = position;

		if (imagePaths.size() > position) {
			// Counter is 1-based: page index 2 of 5 shows "3/5".
			changeLeftContent((position + 1) + "/" + imagePaths.size());
		}
		if (disViews != null && disViews.size() > 0) {
			// The page view is sent through the handler to be filled, and its comment row is set
			// up for the same index.
			View v = disViews.get(position);
			if (v != null) {
				loadMedia(v);
				initCommentDataView(v, position);
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	public void loadMedia(View v) {
		// Posts the page view with SET_DIS_IMAGE so the handler fills it and refreshes the
		// adapter.
		Message msg = handler.obtainMessage();
		msg.what = SET_DIS_IMAGE;
		msg.obj = v;
		handler.sendMessage(msg);
	}
	
	/** 初始化message */
	MessageInfo message;

	/** 当前photo的bean */
	PhotoBean photoBean;

	/***
	 * 显示评论条数和评论记录
	 * 
	 * @param view
	 * @param pos
	 */
	private void initCommentDataView(View view, final int pos) {
		try {
			LinearLayout layout_comment_photo_view = (LinearLayout) view
					.findViewById(R.id.layout_comment_photo_view);
			TextView comment_total = (TextView) view
					.findViewById(R.id.comment_total);
			// Only class photos show the comment row; other tags use INVISIBLE, which keeps the
			// row's space.
			if (!StringUtil.isEmpty(tag) && tag.equals("classPhoto")) {
				layout_comment_photo_view.setVisibility(View.VISIBLE);
				// Set before bcommentGetList, which reads the field rather than a parameter.
				this.photoId = listPhotos.get(pos).getPhoto_id();
				bcommentGetList(comment_total);
			} else {
				layout_comment_photo_view.setVisibility(View.INVISIBLE);
			}
			// Attached for every tag; on click it reads the photo id for pos again and opens the
			// comment list with media type "photo" and the class oid.
			layout_comment_photo_view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						photoId = listPhotos.get(pos).getPhoto_id();
						CommentMediaBean bean = new CommentMediaBean();
						bean.setMedia_id(photoId);
						bean.setMedia_type("photo");
						bean.setOid(oid);
						CommentListMediaActivity.actionStart(ViewImageActivity.this, bean);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bcommentGetList( final TextView comment_total) {
		// Requests the comment list only with a photo id and the classPhoto tag.
		if (!StringUtil.isEmpty(photoId) && !StringUtil.isEmpty(tag)) {
			if(tag.equals("classPhoto")){
			QGHttpRequest
					.getInstance()
					.bcommentGetList(
							getApplicationContext(),
							XwgUtils.getUserUUID(getApplicationContext()),
							oid,
							photoId,
							new QGHttpHandler<CommentListResultBean>(
									getApplicationContext()) {

								@Override
								public void onGetDataSuccess(
										CommentListResultBean t) {
									if (t != null && t.list != null
											&& t.list.size() > 0) {

										// Three comments show "(3)" followed by the str_click
										// string; an empty or missing list clears the text.
										// Timeouts and failures leave the text unchanged.
										comment_total.setText("("
												+ t.list.size() + ")"
												+ getString(R.string.str_click));
									} else {
										comment_total.setText("");
									}
								}

								public void onNetWorkTimeOut() {

								}

								public void onNetWorkFailure() {

								}
							});
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes the screen and returns false, so the superclass never sees this key.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return false;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 展示单张图片 单张图片的页面 [view_image_rl] 图片的view
	 * [mediaImagePosition,view_friend_iamges_rl,media_image_vp] ---for
	 * loop-->[initWithImage_ll linearlayout [ 图片的个数 、全部图片按钮 ]] 朋友圈中的图片的页面
	 */
	private void showViewImage() {

		// Shows the single-image layout, hides the friend-images layout, clears isViewAll and sets
		// a black background.
		view_image_rl.setVisibility(View.VISIBLE);
		view_friend_iamges_rl.setVisibility(View.GONE);
		this.isViewAll = false;
		bg_rl.setBackgroundResource(R.color.black);
	}

	/**
	 * 双击事件后退出activity
	 * 
	 * @param v
	 */
	public void clickImageView(View v) {
		// Two taps on the same view id less than 1000 ms apart close the screen: a tap at t=0 is
		// stored, a tap at t=600 finishes, while one at t=1200 only restarts the timer.
		if (v.getId() == lastClickId
				&& Math.abs(lastClickTime - System.currentTimeMillis()) < 1000) {
			finish();
		} else {
			lastClickId = v.getId();
			lastClickTime = System.currentTimeMillis();

		}
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		// PhotoView tap callback, routed into the same double-tap check as plain clicks.
		clickImageView(view);

	}

	@Override
	protected void rightClick() {
		super.rightClick();
		// Class photos open the share, collect and delete page only when listPhotos has entries;
		// other tags save the loaded bitmap.
		if (!StringUtil.isEmpty(tag) && tag.equals("classPhoto")) {
			if(listPhotos != null && listPhotos.size() > 0)
			shareCollectDeleteView();
		} else {
			savePhotoToLocal();
		}
	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		// The "保存" text button set after a message or notice image loads.
		savePhotoToLocal();
		
	}

	private void savePhotoToLocal() {
		// Without storage permission this asks with request code 16; onRequestPermissionsResult
		// calls back here once it is granted.
		if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 16);
			return;
		}else{

			// Nothing happens while bitmap is null, i.e. before a load completes or after it
			// fails.
			if (bitmap != null) {

				// Captured so the background task keeps saving this bitmap even if a new page load
				// replaces the field.
				final Bitmap toSave = bitmap;
				new AsyncTask<Void, Void, String>() {

					@Override
					protected void onPreExecute() {
						if (dialog == null) {
							dialog = new LoadingDialog(ViewImageActivity.this);
						}
						dialog.loadingSoft();
					}

					@Override
					protected String doInBackground(Void... params) {

						// Runs off the main thread; the returned String is passed to
						// ImageUtil.save in onPostExecute, which runs on the main thread.
						return ImageUtil.saveImageToPhoto(ViewImageActivity.this, toSave);
					}

					@Override
					protected void onPostExecute(String result) {
						ImageUtil.save(ViewImageActivity.this, result);
						if (dialog != null) {
							dialog.dismissDialog();
						}
						Toast.makeText(ViewImageActivity.this, "保存成功", Toast.LENGTH_SHORT)
								.show();
					}

				}.execute();

			}
		}
		
	}

	private void savePic() {
		if (!StringUtil.isEmpty(tag)) {
			if (imagePaths != null && imagePaths.size() > 0) {

				// Defaults to the current page's path; notice and message tags replace it with the
				// cached download file.
				String path = imagePaths.get(position);

				/** 通知中的图片保存到FileCach目录下 */
				if (tag.equals("notice")) {
					FileCache cache = new FileCache(this);
					File file = cache
							.getFile(imagePaths.get(position));
					path = file.getAbsolutePath();
				} else if (tag.equals("message")) {
					FileCache cache = new FileCache(this);
					// Needs the message extra from the Intent; the cached file is located by its
					// sid and HTTP URL.
					File file = cache.getBelowSidFile(message.getSid(), message.getHttpUrl());
					path = file.getAbsolutePath();

				}

				if (!StringUtil.isEmpty(path)) {

					if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						// Request code 17 brings the user back into savePic once permission is
						// granted.
						requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 17);
						return;
					}

					DebugUtils.error("====file name===" + path);
					// Runs on the calling thread and uses the file path rather than the in-memory
					// bitmap.
					String absolutePath = ImageUtil.saveImageToPhoto(
							getApplicationContext(), path);
					try {
						// A non-empty result is sent to the media scanner as that file; otherwise
						// a media-mounted broadcast for external storage is sent instead.
						if(!TextUtils.isEmpty(absolutePath))
						this.sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								Uri.fromFile(new File(absolutePath))));/*文件的绝对路径 */
						else
							this.sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
											+ Environment
											.getExternalStorageDirectory())));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void updateSystemGroupInfo(Mygroup group) {

	}

	@Override
	public void updateStrangeContactName(Contactinfo contact) {

	}

	@Override
	public void addNTO(NotifBean bean, boolean notifyDataSetChanged) {

	}

	@Override
	public void updateNTO(NotifBean bean) {

	}

	/*
	 * 加载图片结束回调
	 */
	@Override
	public void loadPicNTO(NotifBean bean, String sid,
			boolean loadFinish) {
		// Forwards the notice download result to the handler as WHAT_LOADNTOPIC.
		Message msg = Message.obtain();
		msg.what = WHAT_LOADNTOPIC;
		// Autoboxed to the Boolean the handler casts msg.obj to.
		msg.obj = loadFinish;
		handler.sendMessage(msg);

	}

	@Override
	public void addMessage(MessageInfo messageTask) {
	}
	

	@Override
	public void updateMessage(MessageInfo messageTask) {
		// Status -1 is forwarded as a failure and 1 as success.
		if(messageTask != null && isLoad){
			Message msg = Message.obtain();
			msg.what = WHAT_LOADNTOPIC;
		switch (messageTask.getStatus()) {
		case -1:
			msg.obj = false;
			break;
		case 1:
			msg.obj =true;
			break;
		default:
			break;
		}
		// Cleared so each request is forwarded once.
		isLoad = false;
		handler.sendMessage(msg);
		}
	}


	@Override
	public void changeChatBgImage(String imagePaht) {
		
	}

	@Override
	public void deleteMessage(List<MessageInfo> messages) {
	}

	@Override
	public void resetMessageData() {
	}


	@Override
	public void updateAblum(AblumBean ablum) {
	}


	@Override
	public void savePhoto() {
		// Saves the loaded bitmap the same way as the right-hand button.
		savePhotoToLocal();

	}
	@Override
	public void deleteClassPhoto() {
		// Requires a valid current position; the photo id is taken from it before the confirmation
		// popup, anchored on right_mark, is shown.
		if(listPhotos != null && listPhotos.size() > 0 && position < listPhotos.size()){
				this.photoId = listPhotos.get(position).getPhoto_id();
				PopupWindowUtil.getInstance().initCancelOkView(this, right_mark, new OKListenter() {

					@Override
					public void okClick() {
						// Confirming removes the photo only for the classPhoto tag.
						if(tag.equals("classPhoto")){
							bphotoRemove();
						}

					}

					@Override
					public void okClick(String pass) {
					
					}

					@Override
					public void cancelClick() {
					}
				}, "提示", "确定删除吗?");
				
		}else{
			Utils.showToast(getApplicationContext(), "数据异常，请稍候重试");
		}
	}

	 protected void bphotoRemove(){
		 // Needs both the class oid and a photo id; otherwise no request is sent.
		 if(!StringUtil.isEmpty(oid) && !StringUtil.isEmpty(photoId)){
			 QGHttpRequest.getInstance().bphotoRemove(getApplicationContext(), 
						XwgUtils.getUserUUID(getApplicationContext()), 
						oid, 
						photoId, 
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
							public void onGetDataSuccess(StatusBean t) {
								// Status 1 or -1 both count as success; other observers are told
								// the id was removed before the screen closes.
								if(t != null && (t.status == 1 || t.status == -1)){
									Utils.showToast(getApplicationContext(), "照片删除成功");
									ClassPhotoManagerSubject.getInstance().deletePhoto(photoId);
									finish();
								}else{
									Utils.showToast(getApplicationContext(), "照片删除失败");
								}
								
							}
						});
		 }
	 }
	 
	 /** 删除文件 */
	 protected void removeFile(){
		 // Same request shape as bphotoRemove, but for a file.
		 if(!StringUtil.isEmpty(oid) && !StringUtil.isEmpty(photoId)){
			 QGHttpRequest.getInstance().removeFile(getApplicationContext(), 
					 XwgUtils.getUserUUID(getApplicationContext()),
					 oid,
					 photoId,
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
						public void onGetDataSuccess(StatusBean t) {
							
							if(t != null){
								// Success tells FileManagerSubject with a null argument and
								// closes; otherwise the server message is shown if present, else a
								// generic failure text.
								if(t.status == 1 ||t.status == -1){
									Utils.showToast(getApplicationContext(), "照片删除成功");
									FileManagerSubject.getInstance().deleteFile(null);
									finish();
								}else if(!StringUtil.isEmpty(t.message)){
									Utils.showToast(getApplicationContext(), t.message);
								}else{
									Utils.showToast(getApplicationContext(), "照片删除失败");
								}
								
							}else{
								Utils.showToast(getApplicationContext(), "照片删除失败");
							}
						}
				
			});
		 }
		 
	 }
	@Override
	public void sharePhoto() {
		 // Asks for confirmation before sharing to the personal space.
		 PopupWindowUtil.getInstance().initCancelOkView(this, right_mark, new OKListenter() {
			
			@Override
			public void okClick() {
				sharePhotoToSpace();
				
			}
			
			@Override
			public void okClick(String pass) {
				
			}
			
			@Override
			public void cancelClick() {
				
			}
		}, "提示", "分享到个人空间?");
		 
	}
    protected void sharePhotoToSpace(){
    	try {
        	  
        	   // The current time in milliseconds is sent as a decimal string.
        	   long timestamp = System.currentTimeMillis();
      	     // The image path is sent as a JSON string, so a.jpg goes out with its surrounding
      	     // quotes.
      	     QGHttpRequest.getInstance().photoBj2Space(
      	    		 getApplicationContext(), 
      	    		 XwgUtils.getUserUUID(getApplicationContext()),
      	    		 oid, 
      	    		 listPhotos.get(position).getPhoto_id(), 
      	    		 new Gson().toJson(listImages.get(position)), 
      	    		 "", 
      	    		 timestamp + "", 
      	    		 new QGHttpHandler<StatusBean>( getApplicationContext()) {
  	    		

					@Override
					public void onGetDataSuccess(StatusBean t) {
						// Status 1 shows success; any other status shows the server message only
						// when one is present; a null body shows failure. Timeouts and failures
						// show nothing.
						if (t != null) {
							if (t.status == 1) {
								Utils.showToast(ViewImageActivity.this,"分享成功");
							} else if (!TextUtils.isEmpty(t.message)) {
								Utils.showToast(ViewImageActivity.this,
										t.message);
							}
						} else {
							Utils.showToast(ViewImageActivity.this, "分享失败");
						}

					}
					
					@Override
					public void onNetWorkTimeOut() {
						
					}
					@Override
					public void onNetWorkFailure() {
						
					}
				});
		} catch (Exception e) {
		}
	}
	/**
	 * 获取班级相册详情
	 * 
	 * @param position
	 *            照片的位置
	 */
	private void bphotoInfo(final int position) {
		// photoBean first points at the list entry, then is replaced by the server item when
		// status is 1; the list entry itself is not changed. The parameter shadows the position
		// field.
		if (null != listPhotos && listPhotos.size() > 0) {
			final PhotoBean photoBean2 = this.listPhotos.get(position);
			photoBean = photoBean2;
			QGHttpRequest.getInstance().bphotoInfo(
					getApplicationContext(),
					XwgUtils.getUserUUID(getApplicationContext()), oid, photoBean2.getPhoto_id(),
					new QGHttpHandler<PhotoItemResultBean>(
							getApplicationContext()) {

						@Override
						public void onGetDataSuccess(
								PhotoItemResultBean t) {
							if (null != t && t.status == 1) {
								if (null != t.item) {
									// The returned item is given the list entry's photo id before
									// it replaces photoBean.
									t.item.setPhoto_id(photoBean.getPhoto_id());
									photoBean = t.item;
								}
							}
						}

						@Override
						public void onNetWorkFailure() {
						}

						@Override
						public void onNetWorkTimeOut() {
						}
					});
		}
	}
    
	/**
	 * 创建分享的弹出框
	 */
	private void shareCollectDeleteView() {

		/** 班级相册 */
		PhotoBean photoBean = listPhotos.get(position);

		// listAccess runs parallel to listPhotos; a value of 2 marks the bean in listPhotos as
		// private.
		if (null != listAccess && listAccess.size() > 0) {
			int access = listAccess.get(position);
			if (access == 2) {
				photoBean.setAccess(2); // 私有
			}
		}

		// Packs the share data and the photo's id, oid and collected flag for the share, collect
		// and delete screen.
		ShareMessageBean shareMessageBean = new ShareMessageBean();
		ShareLoveDeleteBean shareLoveDeleteBean = new ShareLoveDeleteBean();
		// 分享默认标题
		shareMessageBean.title = "班级相册图片";
		// 设置分享的连接 网络mediu
		shareMessageBean.url = photoBean.getMedia();
		// 图标
		shareMessageBean.thumbPicUrl = photoBean.getMedia();
		// 分享的图片
		shareMessageBean.rawBitmapFilePath = ShareUtils.createImageFileFromBitmap(this, bitmap, photoBean.getMedia().hashCode() + "");

		if (!TextUtils.isEmpty(photoBean.getTitle())) {
			shareMessageBean.title = photoBean.getTitle();
		}
		// 图片描述
		if (!TextUtils.isEmpty(photoBean.getDesc())) {
			shareMessageBean.description = photoBean.getDesc();

		}
		shareLoveDeleteBean.photoBean = photoBean;
		shareLoveDeleteBean.type = QXTTYPE.PHOTO;
		shareLoveDeleteBean.shareMessageBean = shareMessageBean;

		shareLoveDeleteBean.rid = photoBean.getPhoto_id();
		shareLoveDeleteBean.oid = photoBean.getOid();
		shareLoveDeleteBean.collected = photoBean.getCollected();

		// Results come back with request code 999 in onActivityResult.
		ShareLoveDelete.activityStart(ViewImageActivity.this, shareLoveDeleteBean);
	}
	@Override
	public void messageNotifySet() {

		
	}
	@Override
	public void collectPhoto() {
		
	}
	@Override
	public void addPhoto(List<PhotoBean> data) {
		

	}
	@Override
	public void deletePhoto(PhotoBean bean) {
		
	}
	@Override
	public void createAblum(AblumBean bean) {
		

	}
	@Override
	public void deleteAblum(AblumBean bean) {
		
	}
	@Override
	public void updatePhoto(PhotoBean bean) {
		// Replaces the first entry whose photo id matches; without a match the list is unchanged.
		if(listPhotos != null && listPhotos.size() > 0&& bean != null && !StringUtil.isEmpty(bean.getPhoto_id())){
			for (int i = 0; i < listPhotos.size(); i++) {
				
				PhotoBean photo = listPhotos.get(i);
				if(photo != null){
					String id = photo.getPhoto_id();
					if(bean.getPhoto_id().equals(id)){
						listPhotos.set(i, bean);
						break;
					}
				}
			}
		}
		
	}
	

	@Override
	public void tranferMessage(String sid, String gid, int position) {
		

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result type 1 (deleted) closes the screen and 3 (save) saves the bitmap; any other type,
		// including the -1 default, is ignored.
		if(resultCode == RESULT_OK && requestCode == 999){
			if(data != null){
				int type = data.getIntExtra(ShareLoveDelete.KEY_SHARELOVEDELETE_TYPE, -1);
				switch (type) {
				
				// 删除
				case 1:
					finish();
					break;
					
				// 保存
				case 3:
					savePhotoToLocal();
					break;
				}
			}
		}
	}
	/**
	 * 显示需要显示的图片
	 */
	private void initImageDatas() {
		// Needs listImages from the Intent; with none, no adapter is set.
		if (listImages != null && listImages.size() > 0) {
			getDisViews();
			if (disViews != null && disViews.size() > 0) {
				viewMediaAdapter = new ViewMediaAdapter();
				viewMediaAdapter.setTag(tag);
				this.changeLeftContent("1" + "/" + disViews.size());
				this.view_image_vp.setAdapter(viewMediaAdapter);
				// Jumps to the starting image without animation.
				this.view_image_vp.setCurrentItem(position, false);

				viewMediaAdapter.notifyDataSetChanged();

				// The starting page and its comment row are filled here directly.
				setDisCotent(disViews.get(position), false);

				initCommentDataView(disViews.get(position), position);
			}
		}
	}

	/*** 图片的适配器 */
	class ViewMediaAdapter extends PagerAdapter {

		private String tag;

		@Override
		public int getCount() {
			// Matches the size of disViews, since both come from listImages.
			return listImages.size();
		}

		/**
		 * 图片的来源
		 * @param tag
		 */
		public void setTag(String tag) {
			this.tag = tag;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Returns the prebuilt page for this index instead of inflating one; its image view
			// gets the path tag and the double-tap listener.
			View page = disViews.get(position);

			/**
			 * 设置Tag
			 */
			PhotoView mediaImageIv = (PhotoView) page.findViewById(R.id.view_image_iv);
			mediaImageIv.setTag(imagePaths.get(position));
			mediaImageIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					clickImageView(arg0);
				}
			});

			((ViewPager) container).addView(page);

			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// Detaches the page; the view stays in disViews for reuse when the page comes back.
			if (disViews != null && disViews.size() > 0) {
				((ViewPager) container).removeView(disViews.get(position));
			}
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page view is its own key object, as returned by instantiateItem.
			return arg0 == arg1;
		}
	}

	class DisplayViewOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			// Routes plain clicks into the double-tap close check.
			clickImageView(v);

		}
	}

	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 16 resumes savePhotoToLocal and code 17 resumes savePic; a denial sends message
		// 100020 to baseHandler.
		switch (requestCode) {
		case 16:
			try {
				if(XwgUtils.isPermissionGranted(grantResults)){
					savePhotoToLocal();
				}else{
					baseHandler.obtainMessage(100020).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 17:
        	try {
				if(XwgUtils.isPermissionGranted(grantResults)){
					savePic();
				}else{
					baseHandler.obtainMessage(100020).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
