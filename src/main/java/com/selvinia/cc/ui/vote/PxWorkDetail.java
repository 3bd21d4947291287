/*
 * Shows the detail screen for one voting entry, taking a PxWork and its parent PxListBean from the
 * launching Intent. It draws the entry's thumbnail, counts and description, then asks the server
 * for a fresh copy and redraws. Vote and view taps change both beans, save them with updateAll and
 * update the screen. A thumbnail tap opens an image viewer, a video player, or a
 * download-then-open flow chosen by the item type. On back, the changed beans and the list
 * position go back to the caller as the activity result.
 */
package com.selvinia.cc.ui.vote;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PxWorkInfoRec;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.PxListBean;
import com.selvinia.cc.bean.sql.PxWork;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.chat.microvideo.SimpleVideoPlayer;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.listener.OpenDownloadListenter;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.util.ActivityOrientationHook;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.ResourceUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

public class PxWorkDetail extends BaseActivity implements ResourceUtil.DownloadFileListener,
		DownloadFileManager.DownloadFileListener{

	/**
	 * These keys are used both to launch the screen and to return the changed beans in
	 * onBackPressed, so a caller reads its result back with the same keys.
	 */
	public static final String KEY_PXWORK_BEAN = "key_pxwork_bean";
	public static final String KEY_PXLISTBEAN_BEAN = "key_pxlist_bean";
	public static final String KEY_WORK_ITEM_TYPE = "key_workitem_type";
	public static final String KEY_WORKTIME_POSITION_ABSOLUTE = "key_pxworkitem_position";

	/**
	 * Chooses the thumbnail tap behaviour in ivThumbClick: 5 opens the image viewer, 6 plays video
	 * and 9 downloads or opens the file. Any other value only counts the view. getIntentData
	 * replaces it, and 9 is again the default there.
	 */
	private int type = 9;
	TextView tvNumb;
	TextView tvName;
	TextView tvOrgName;

	TextView tvVotedNum;
	TextView tvViewedNum;
	ImageView ivShare;
	ImageView ivVote;

	RelativeLayout rlEnd;
	RelativeLayout rlMore;
	RelativeLayout rlBottom;
	private ImageView ivThumb;

	private ImageView ivVideoIcon;
	private PxWork work;
	private PxListBean bean;
	/**
	 * Is not used on this screen; it is handed back unchanged in the result so the caller can find
	 * the list row to refresh.
	 */
	private int position = -1;
	/**
	 * Stays 0 in this class and is sent as-is with every info, view and vote request.
	 */
	private int weixin = 0;
	/**
	 * Set when a vote request starts and cleared in every callback path, so a second tap during a
	 * request only shows a toast.
	 */
	private boolean isVoteRequesting = false;
	/**
	 * Filled by calculateBannerHeightAndDatuItemSize, which initMainView calls before
	 * adjustThumbPicSize reads them.
	 */
	private int datuItemHeight;
	private int datuItemWidth;
	private DisplayImageOptions options;
	private LoadingDialog loaddingDialog;
	/**
	 * Attached to the download loading dialog. A back key release opens the exit confirmation and
	 * returns false, so the dialog's own handling also runs. Every other key event, including the
	 * back key press, returns true and is consumed.
	 */
	DialogInterface.OnKeyListener keylistener=new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				showExitDialog();
				return false;
			}
			return true;
		}
	};

	/**
	 * The confirm button calls finish directly rather than onBackPressed, so the result Intent
	 * built there is not set on this path.
	 */
	private void showExitDialog() {
		new CommonDialog.Builder(this).setContent("正在下载文件，确定退出?")
				.setIsCouple(true)
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						PxWorkDetail.this.finish();
					}
				}).create().show();
	}

	/**
	 * The caller gets the changed work, bean and position back in onActivityResult under the same
	 * keys used here.
	 */
	public static void activityStartForResult(Activity context, int position, int itemType,
												  PxListBean pxListBean, PxWork pxWork, int requestCode) {
		Intent intent = new Intent(context, PxWorkDetail.class);
		intent.putExtra(KEY_WORK_ITEM_TYPE, itemType);
		intent.putExtra(KEY_PXWORK_BEAN, pxWork);
		intent.putExtra(KEY_PXLISTBEAN_BEAN, pxListBean);
		intent.putExtra(KEY_WORKTIME_POSITION_ABSOLUTE, position);
		context.startActivityForResult(intent, requestCode);
	}
	@Override
	protected void onCreate(Bundle arg0) {
	    ActivityOrientationHook.hook(this);
		super.onCreate(arg0);
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_px_work_detail, null);
	}

	/**
	 * Returns "" for an empty URL; otherwise it appends a crop query, e.g. "a.jpg", 100, 50 gives
	 * "a.jpg?imageView2/1/w/100/h/50".
	 */
	private String getImgUrlBySpecialScale(String imgurl, int scaleX, int scaleY) {
		String specialScaleUrl = "";
		if (TextUtils.isEmpty(imgurl)) {
			return specialScaleUrl;
		} else {
			specialScaleUrl = imgurl + "?imageView2/1/w/" + scaleX + "/h/" + scaleY;
			return specialScaleUrl;
		}
	}

	/**
	 * The width is the full screen width in pixels; the height is a fixed 200dp turned into pixels
	 * for this device's density.
	 */
	private void calculateBannerHeightAndDatuItemSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		datuItemWidth = dm.widthPixels;
		datuItemHeight = Utils.dip2px(this, 200);
	}

	@Override
	protected void findViews() {
		changeCenterContent("作品详情");
		ivThumb = (ImageView) findViewById(R.id.iv_pxdetail);
		ivVideoIcon = (ImageView) findViewById(R.id.iv_video_icon);
		tvNumb = (TextView) findViewById(R.id.tv_numb);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvOrgName = (TextView) findViewById(R.id.tv_orgname);

		tvVotedNum = (TextView) findViewById(R.id.tv_votednumb);
		tvViewedNum = (TextView) findViewById(R.id.tv_viewednumb);

		ivShare = (ImageView) findViewById(R.id.iv_share);
		ivVote = (ImageView) findViewById(R.id.iv_vote);

		rlEnd = (RelativeLayout) findViewById(R.id.rl_show_end);
		rlMore = (RelativeLayout) findViewById(R.id.rl_show_loadmore);
		rlBottom = (RelativeLayout) findViewById(R.id.layout_px_item_bottom);

		rlBottom.setBackgroundColor(getResources().getColor(R.color.white));
		tvDescription = (TextView) findViewById(R.id.description);

		// The end and load-more rows in the shared item layout have no use on a single-item
		// screen, so they start hidden.
		rlEnd.setVisibility(View.GONE);
		rlMore.setVisibility(View.GONE);
	}

	TextView tvDescription;
	Handler handler = new Handler();

	/**
	 * finish() in getIntentData does not stop this method, so the null check is what keeps
	 * initMainView from using a missing bean.
	 */
	@Override
	protected void initData() {
		getIntentData();
		if (work == null || bean == null) {
			return;
		}
		initMainView();
		// The screen is first drawn from the Intent data, then getinfo refreshes it when the
		// server answers.
		getinfo();
	}

	/**
	 * Runs once from initData and again after each successful getinfo. Each run sets the click
	 * listeners again, so they capture the current work object. A field whose new value is empty
	 * keeps its earlier text.
	 */
	private void initMainView() {
		calculateBannerHeightAndDatuItemSize();

		String thumb = work.getMythumb();
		adjustThumbPicSize(ivThumb, thumb);

		// The "号" suffix means numb is never empty, so the check below always sets it, even when
		// the sort id is null.
		String numb = work.getSortid() + "号";
		String name = work.getTitle1();
		String org = work.getTitle2();
		String votesnum = work.getVote();
		String viewnum = work.getView();
		String description = work.getTitle3();

		if (!TextUtils.isEmpty(numb)) {
			tvNumb.setText(numb);
		}
		if (!TextUtils.isEmpty(name)) {
			tvName.setText(name);
		}
		if (!TextUtils.isEmpty(org)) {
			tvOrgName.setText(org);
		}
		if (!TextUtils.isEmpty(votesnum)) {
			tvVotedNum.setText(votesnum);
		}
		if (!TextUtils.isEmpty(viewnum)) {
			tvViewedNum.setText(viewnum);
		}
		if (!TextUtils.isEmpty(description)) {
			tvDescription.setText(description);
			tvDescription.setVisibility(View.VISIBLE);
		} else {
			tvDescription.setVisibility(View.GONE);
		}

		initVoteView(ivVote, work);
		voteClick(ivVote, tvVotedNum, work);

		ivThumbClick();
		shareClick();
	}

	/**
	 * Builds the share payload from the current work and bean. An empty description falls back to
	 * a fixed text, and Html.fromHtml turns any markup into plain text. The thumbnail is added
	 * only when the work has one.
	 */
	private void shareClick() {
		ivShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareLoveDeleteBean item = new ShareLoveDeleteBean();
				item.type = QXTTYPE.PX;
				ShareMessageBean shareMessageBean = new ShareMessageBean();
				shareMessageBean.url = work.getHome_url_postfix();
				shareMessageBean.title = bean.getTitle();

				String sDescription = work.getTitle3();
                if (StringUtil.isEmpty(sDescription)) {
                    sDescription = "希望谷评选";
                }
				String shareContent = String.valueOf(Html.fromHtml(sDescription));
				shareMessageBean.description = shareContent;
				if (!TextUtils.isEmpty(work.getMythumb())) {
					shareMessageBean.thumbPicUrl = work.getMythumb();
				}
				item.shareMessageBean = shareMessageBean;
				ShareLoveDelete.activityStart(PxWorkDetail.this, item);
			}
		});
	}

	/**
	 * Returns "" for an empty URL; otherwise it asks for a width-limited thumbnail, e.g. "x.jpg"
	 * and 1080 give "x.jpg?imageMogr2/thumbnail/1080x/interlace1".
	 */
	private String getItemThumbPicFixedWidth(String thumbPic, int itemWidth) {
		String specialScaleUrl = "";
		if (TextUtils.isEmpty(thumbPic)) {
			return specialScaleUrl;
		} else {
			specialScaleUrl = thumbPic + "?imageMogr2/thumbnail/" + itemWidth + "x/interlace1";
			return specialScaleUrl;
		}
	}

	/**
	 * With no thumbnail, the view gets the fixed 200dp height and a bundled default picture.
	 * Otherwise it spans the screen width with wrap-content height and loads the URL. It uses
	 * options from getIntentData, so it must run after that.
	 */
	private void adjustThumbPicSize(ImageView iv, String thumb) {
		String fixedWidthUrl = getItemThumbPicFixedWidth(thumb, datuItemWidth);
		DebugUtils.error("px iv width :"+iv.getWidth()+", datuitemwidth :"+datuItemWidth);
		DebugUtils.error("px raw url :"+thumb);
		DebugUtils.error("px after url :"+fixedWidthUrl);
		ViewGroup.LayoutParams params = iv.getLayoutParams();
        if (TextUtils.isEmpty(fixedWidthUrl)) {
            params.width = datuItemWidth;
            params.height = datuItemHeight;
        } else {
            params.width = datuItemWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
		iv.setAdjustViewBounds(true);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setLayoutParams(params);
        if (TextUtils.isEmpty(fixedWidthUrl)) {
            ImageLoader.getInstance().displayImage("drawable://"+R.drawable.picasso_pic_default2, iv);
        } else {
            ImageLoader.getInstance().displayImage(fixedWidthUrl, iv, options);
        }
	}



	/**
	 * 获取作品最新信息并刷新界面
	 */
	private void getinfo() {
		// On success the server copy replaces work, but pid, wid and rank are first copied over
		// from the current work. It is saved under the same wid and the screen is redrawn. A
		// timeout or failure does nothing, so the Intent data stays on screen.
		QGHttpRequest.getInstance().getPxWorkInfo(PxWorkDetail.this, XwgUtils.getUserUUID(PxWorkDetail.this),
				work.getWid(), work.getTopoid(), weixin,
				new QGHttpHandler<PxWorkInfoRec>(PxWorkDetail.this, false) {
					@Override
					public void onGetDataSuccess(PxWorkInfoRec response) {
						if (null != response && null != response.item) {
							PxWork data = response.item;
							data.setPid(work.getPid());
							data.setWid(work.getWid());
							data.setRank(work.getRank());
							data.updateAll("wid = ?", work.getWid());
							work = data;
							initMainView();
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

	private void  ivThumbClick() {
		ivThumb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tap reports a view before the type-specific action, whatever the type.
				addViewNum(work, tvViewedNum);
				switch (type) {
					case 5:
						imgClick();
						break;
					case 9:
						otherClick();
						break;
					case 6:
						videoClick();
						break;
				}
			}
		});
	}


	/**
	 * Only on status 1, it adds one to the item's view count and the list's view total, treating
	 * an empty value as "0" ("12" becomes "13"). It then saves both rows and shows the new item
	 * count.
	 */
	private   void addViewNum(final PxWork item, final TextView tvViewed) {
		QGHttpRequest.getInstance()
				.createPxView(PxWorkDetail.this, XwgUtils.getUserUUID(PxWorkDetail.this),
						item.getWid(), item.getTopoid(), weixin, new QGHttpHandler<StatusBean>(PxWorkDetail.this, false) {
					@Override
					public void onGetDataSuccess(StatusBean response) {
						if (response != null) {
							if (response.status == 1) {

								String mviews = item.getView();
								if (TextUtils.isEmpty(mviews)) {
									mviews = "0";
								}
								item.setView((Integer.parseInt(mviews)+1)+"");
								item.updateAll("wid = ?", item.getWid());

								tvViewed.setText(item.getView());
								String mviewtotal = bean.getPxwork_viewtotal();
								if (TextUtils.isEmpty(mviewtotal)) {
									mviewtotal = "0";
								}
								bean.setPxwork_viewtotal((Integer.parseInt(mviewtotal)+1)+"");
								bean.updateAll("pid = ?", bean.getPid());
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
	 * If a local copy exists, a popup offers to open or download it again. Otherwise, with a
	 * network, it stores the download_* fields so the permission callback can resume. It then
	 * downloads at once or asks for storage with request code 3.
	 */
	private void otherClick() {
		if (work != null) {
			if (XwgUtils.isFileExistExt(this, work.getMedia(), work.getExt(),work.getTitle(), 3)) {
				showOpenDownloadDialog(work.getMedia(), work.getExt(), work.getTitle());
			} else {
				if (!NetworkUtils.hasNetWork(this)) {
					Utils.showToast(this, "网络连接失败，请检查您的网络设置");
					return;
				}
				download_url = work.getMedia();
				download_ext = work.getExt();
				download_title = work.getTitle();
				if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
				} else {
					downloadPxWorkMedia();
				}
			}
		}
	}



	/**
	 * The viewer gets a one-item list holding the media URL, starting at index 0.
	 */
	private void imgClick() {
		ArrayList<String> pics = new ArrayList<String>();
		pics.add(work.getMedia());
		Intent intent = new Intent(PxWorkDetail.this, ViewImageActivity.class);
		intent.putStringArrayListExtra("select_image", pics);
		intent.putExtra("position", 0);
		intent.putExtra("from", "notice");
		startActivity(intent);
	}

	/**
	 * Online, the media URL is streamed. Offline with a local copy, the file is opened and the
	 * player is skipped. Offline without one, it falls through and still starts the player with
	 * the URL.
	 */
	private void videoClick() {
		Bundle bundle = new Bundle();
		VideoBean videoBean = new VideoBean();
		videoBean.setMedia(work.getMedia());
		bundle.putSerializable("videoBean", videoBean);
		bundle.putBoolean("class_video", false);
		if (NetworkUtils.hasNetWork(this)) {
			bundle.putBoolean("localvideo", false);
			bundle.putString("videopath", videoBean.getMedia());
		} else {
			if (XwgUtils.isFileExistExt(this, work.getMedia(), work.getExt(),work.getTitle(), 3)) {
				XwgUtils.openFileExtName3(this, work.getMedia(), work.getExt(),work.getTitle(), 3);
				return;
			}
		}

		DebugUtils.error("asenvideo \\ videopath : "+videoBean.getMedia());
		Intent intent = new Intent();
		intent.setClass(PxWorkDetail.this, SimpleVideoPlayer.class);
		intent.putExtra(SimpleVideoPlayer.KEY_VEDIOBEAN,videoBean);
		startActivity(intent);
	}

	@Override
	protected void setListener() {
	}

	private void initVoteView(final ImageView ivVoted, final PxWork item) {
		// Only the exact string "1" counts as voted; null, empty or any other value shows the
		// unvoted icon.
		if (!TextUtils.isEmpty(item.getVoted()) && "1".equals(item.getVoted())) {
			ivVoted.setImageResource(R.drawable.vote_vote);
		} else {
			ivVoted.setImageResource(R.drawable.vote_unvote);
		}
	}

	/**
	 * Sends 1 to vote when the item is not voted yet and 0 to take the vote back. On status 1 it
	 * flips the local state based on voted at response time. Taking a vote back only lowers a
	 * count above zero (vote "5" becomes "4", voted "0"). Adding one raises the item vote, my-vote
	 * count and list total by one, then both beans are saved. Other statuses show the server
	 * message if there is one.
	 */
	private void voteClick(final ImageView ivVote, final TextView tvVote, final PxWork item) {
		ivVote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isVoteRequesting) {
					DebugUtils.error("px vote requesting  ture");
					Utils.showToast(PxWorkDetail.this, "数据加载中,请稍候...");
					return;
				}
				isVoteRequesting = true;
				DebugUtils.error("px height :"+ivThumb.getWidth());
				int toVote = 0;
				String voted = item.getVoted();
				if (TextUtils.isEmpty(voted) || !voted.equals("1")) {
					toVote = 1;
				}
				QGHttpRequest.getInstance().setPxVote(PxWorkDetail.this, XwgUtils.getUserUUID(PxWorkDetail.this),
						item.getWid(), item.getTopoid(), toVote, weixin, new QGHttpHandler<StatusBean>(PxWorkDetail.this, false) {
							@Override
							public void onGetDataSuccess(StatusBean response) {
								if (response != null) {
									if (response.status == 1) {
										if (!TextUtils.isEmpty(item.getVoted()) && "1".equals(item.getVoted())) {
											item.setVoted("0");
											if (Integer.parseInt(item.getVote()) > 0) {
												item.setVote((Integer.parseInt(item.getVote()) - 1)+"");
											}
											if (Integer.parseInt(bean.getMyvote_count()) > 0) {
												bean.setMyvote_count((Integer.parseInt(bean.getMyvote_count()) -1) +"");
											}
											if (Integer.parseInt(bean.getPxwork_votetotal()) > 0) {
												bean.setPxwork_votetotal((Integer.parseInt(bean.getPxwork_votetotal()) -1) +"");
											}
											ivVote.setImageResource(R.drawable.vote_unvote);
										} else {
											item.setVoted("1");
											item.setVote((Integer.parseInt(item.getVote()) + 1)+"");
											bean.setMyvote_count((Integer.parseInt(bean.getMyvote_count()) +1) +"");
											bean.setPxwork_votetotal((Integer.parseInt(bean.getPxwork_votetotal()) +1) +"");
											ivVote.setImageResource(R.drawable.vote_vote);
										}
										tvVote.setText(item.getVote());
										item.updateAll("wid = ?", item.getWid());
										bean.updateAll("pid = ?", bean.getPid());
									} else {
										if (!TextUtils.isEmpty(response.message)) {
											Utils.showToast(PxWorkDetail.this, response.message);
										}
									}
								}
								// Reached for a null response too, so the guard is always released
								// once the request completes.
								isVoteRequesting = false;
							}

							@Override
							public void onNetWorkTimeOut() {
								isVoteRequesting = false;
							}

							@Override
							public void onNetWorkFailure() {
								isVoteRequesting = false;
							}
						});

			}
		});
	}

	/**
	 * Missing beans finish the activity, and initData then stops on its own null check. The video
	 * icon shows only for type 6. The image options are built here because adjustThumbPicSize
	 * needs them for both memory and disk caching.
	 */
	private void getIntentData() {
		work = (PxWork) getIntent().getSerializableExtra(KEY_PXWORK_BEAN);
		bean = (PxListBean) getIntent().getSerializableExtra(KEY_PXLISTBEAN_BEAN);
		if(work == null){
			finish();
			return;
		}
		if(bean == null){
			finish();
			return;
		}
		position = getIntent().getIntExtra(KEY_WORKTIME_POSITION_ABSOLUTE, -1);
		type = getIntent().getIntExtra(KEY_WORK_ITEM_TYPE, 9);
		if (this.type == 6) {
			ivVideoIcon.setVisibility(View.VISIBLE);
		} else {
			ivVideoIcon.setVisibility(View.GONE);
		}

		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	@Override
	protected void back() {
		// onBackPressed sets the result and finishes before the base back handling runs.
		onBackPressed();
		super.back();
	}

	/**
	 * 调整照片显示大小
	 * adjustBounds 为 true 时使用固定高度，否则高度自适应
	 * @param iv
	 * @param adjustBounds
	 */
	private void adjustThumbPicSize(ImageView iv, boolean adjustBounds) {
		// Unlike the String overload, this sets no scale type and loads no image; it only resizes
		// the view.
		ViewGroup.LayoutParams params = iv.getLayoutParams();
		if (adjustBounds) {
			params.width = datuItemWidth;
			params.height = datuItemHeight;
		} else {
			params.width = datuItemWidth;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		iv.setLayoutParams(params);
		iv.setAdjustViewBounds(true);
	}

	/**
	 * Does not call super; it sets RESULT_OK with the current beans and position, then finishes.
	 * This is how the list sees vote and view changes.
	 */
	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		data.putExtra(KEY_PXWORK_BEAN, work);
		data.putExtra(KEY_PXLISTBEAN_BEAN, bean);
		data.putExtra(KEY_WORKTIME_POSITION_ABSOLUTE, position);
		setResult(RESULT_OK, data);
		finish();
	}
	/**
	 * Request code 3 matches both storage permission requests. On grant, the download resumes only
	 * if a URL and extension were stored first. On denial, message 100020 goes to the base
	 * handler.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		try {
			switch (requestCode) {
				case 3: // 存储权限
					if (XwgUtils.isPermissionGranted(grantResults)) {
						if(!StringUtil.isEmpty(download_url)&&!StringUtil.isEmpty(download_ext)){
							downloadPxWorkMedia();
						}
					} else {
						baseHandler.obtainMessage(100020).sendToTarget();
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The loading dialog gets keylistener so back asks before leaving mid-download. This activity
	 * is the listener, so the result arrives in one of the downloadSuccess or downloadFailed
	 * callbacks.
	 */
	private void downloadPxWorkMedia() {
		try {
			loaddingDialog = new LoadingDialog(this);
			loaddingDialog.loading("下载中，请稍候");
			loaddingDialog.mDialog.setOnKeyListener(keylistener);
			DownloadFileManager.getInstance().downLoadResFile(PxWorkDetail.this,download_url,"",download_ext,download_title,true,PxWorkDetail.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//待下载文件的信息
	private String download_url;
	private String download_ext;
	private String download_title;

	/**
	 * Called from the popup's download button, so it downloads again even though a local copy
	 * exists. Without storage permission it stores the fields and returns, and
	 * onRequestPermissionsResult resumes through downloadPxWorkMedia.
	 */
	private void downloadPxWorkMediaData() {
		try {
			download_url = work.getMedia();
			download_ext = work.getExt();
			download_title = work.getTitle();
			if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
				return;
			}

			loaddingDialog = new LoadingDialog(this);
			loaddingDialog.loading("下载中，请稍候");
			loaddingDialog.mDialog.setOnKeyListener(keylistener);
			DownloadFileManager.getInstance().downLoadResFile(PxWorkDetail.this,download_url,"",download_ext,download_title,true,PxWorkDetail.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the file using the stored download_* fields rather than the callback's source, so
	 * those fields must still describe the current download.
	 */
	@Override
	public void downloadSuccess(String source) {
		dismissDialog();
		XwgUtils.getFileExtName(source);
		if (XwgUtils.isFileExistExt(PxWorkDetail.this, download_url, download_ext, download_title, 3)) {
			XwgUtils.openFileExtName3(PxWorkDetail.this, download_url,download_ext, download_title, 3);
		}
	}

	@Override
	public void downloadFailed(String source, int errorCode) {
		dismissDialog();
		// handler is created with the activity, so the toast runs on that thread whatever thread
		// calls this.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Utils.showToast(PxWorkDetail.this, "下载失败，请重试");
			}
		});
	}

	@Override
	public void downloadProgress(String source, int per, String url) {

	}

	/**
	 * 如果Loaddingdialog对象不为空则关闭
	 */
	private void dismissDialog(){
		if(loaddingDialog != null){
			loaddingDialog.dismissDialog();
		}
	}
	/**
	 * Unlike the other success callbacks, this one looks up and opens the file with the list
	 * bean's title as the file name.
	 */
	@Override
	public void downloadSuccess(final String url, final String ext) {
		dismissDialog();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (XwgUtils.isFileExistExt(PxWorkDetail.this, url, ext, bean.getTitle(), 3)) {
					XwgUtils.openFileExtName3(PxWorkDetail.this, url, ext, bean.getTitle(), 3);
				}
			}
		});
	}

	@Override
	public void downloadSuccess(String source, boolean isOpen) {
		dismissDialog();
		XwgUtils.getFileExtName(source);
		if (XwgUtils.isFileExistExt(PxWorkDetail.this, download_url, download_ext, download_title, 3)) {
			XwgUtils.openFileExtName3(PxWorkDetail.this, download_url, download_ext, download_title, 3);
		}
	}

	@Override
	public void downloadFailed(String failedPath, int errorCode, boolean isOpen) {
		dismissDialog();
		handler.post(new Runnable() {
			@Override
			public void run() {
				Utils.showToast(PxWorkDetail.this, "下载失败，请重试");
			}
		});
	}

	/**
	 * Here the lookup uses the URL, extension and file name given by the callback, not the stored
	 * download_* fields.
	 */
	@Override
	public void downloadSuccess(String source, String ext, String fileName) {
		dismissDialog();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (XwgUtils.isFileExistExt(PxWorkDetail.this, source, ext,fileName, 3)) {
					XwgUtils.openFileExtName3(PxWorkDetail.this, source, ext,fileName, 3);
				}
			}
		});

	}

	/**
	 * The popup is shown over layout_center. Open uses the existing local file, download starts a
	 * new download through downloadPxWorkMediaData, and the variant that takes a time does
	 * nothing.
	 */
	private void showOpenDownloadDialog(final String url,final String ext,final  String fileName) {
		PopupWindowUtil.getInstance().initOpenDownloadCenterView(this,layout_center, new OpenDownloadListenter() {

					@Override
					public void downloadClick(String time) {
					}

					@Override
					public void downloadClick() {
						downloadPxWorkMediaData();
					}

					@Override
					public void openClick() {
						XwgUtils.openFileExtName3(PxWorkDetail.this, url,ext, fileName, 3);
					}
				},"是否确定打开该文件?");
	}
}
