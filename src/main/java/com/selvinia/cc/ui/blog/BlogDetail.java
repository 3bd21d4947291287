/*
 * Shows one blog post passed in through the intent: it renders the post's HTML in a web view and
 * lets the user post and delete comments, reply to a comment, share the post, or delete it.
 * initData reads the bean and posts WHAT_REVIEW so that initViewData fills the header and loads
 * the HTML. At the same time getBlogInfo fetches fresh data, and on success it replaces bean and
 * posts WHAT_REVIEW again. The comment list is first loaded only after the web view reports that
 * the page has finished, because that is where the adapter is created. comment_type and comment_id
 * hold the target of the next comment, which is either the blog or a chosen comment.
 */
package com.selvinia.cc.ui.blog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BlogResultBean;
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.CommentListResultBean;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.BlogBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.EmojiBaseActivity;
import com.selvinia.cc.ui.adapter.CommentAdapter;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.listener.CommentListener;
import com.selvinia.cc.ui.listener.ExpandListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BlogDataObserver;
import com.selvinia.cc.ui.observer.BlogManageSubject;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.ui.widget.MyWebView;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BlogDetail extends EmojiBaseActivity implements
		EmojiconGridFragment.OnEmojiconClickedListener,
		EmojiconsFragment.OnEmojiconBackspaceClickedListener,
		CommentListener,ExpandListener,View.OnClickListener,MyWebView.MyWebViewListener,BlogDataObserver {

	/**
	 * Intent extra that holds the serialized BlogBean; without it initData finishes the activity
	 * at once.
	 */
	public static final String KEY_BLOGBEAN= "key_blogbean";
	/**
	 * Handler message that runs initViewData; it is sent on start and again after each successful
	 * server refresh.
	 */
	private static final int WHAT_REVIEW = 0;

	/**
	 * Current blog. getBlogInfo replaces it with the server's item, and updateBlog notifications
	 * replace it too.
	 */
	private BlogBean bean;
	private TextView tvTitle, tvTime, tvOrgName;
	private MyWebView mWebView;
	private FrameLayout mWebViewContainer;
	/**
	 * Image URLs from the latest pageFinished call. It stays null until the page loads, and its
	 * first entry becomes the share thumbnail.
	 */
	private ArrayList<String> imgList;

	private RelativeLayout rlComment;
	private LinearLayout llComment;
	private TextView commentTip;
	private TextView commentNum;
	private MyListView lvComment;
	private int comment_type = 0;// 0: comment on the blog, 1: reply to a comment
	private String comment_id = "";// blog id, or the id of the comment being replied to
	private CommentAdapter commentAdapter;

	private boolean isSender = false;
	private Button send;
	private ImageView ivEmoj;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.blog_detail, null);
	}

	@Override
	protected void findViews() {

		tvTitle = (TextView) findViewById(R.id.blogdetail_title);
		tvTime = (TextView) findViewById(R.id.blogdetail_time);
		tvOrgName = (TextView) findViewById(R.id.blogdetail_orgname);
		mWebView = (MyWebView) findViewById(R.id.blogdetail_webview);
		commentTip = (TextView) findViewById(R.id.comment_get_tip);
		commentNum = (TextView) findViewById(R.id.comment_total);
		rlComment = (RelativeLayout) findViewById(R.id.commment_rl);
		llComment = (LinearLayout) findViewById(R.id.comment_ll);
		lvComment = (MyListView) findViewById(R.id.listview_comment);
		// Stays disabled while a load is running or has succeeded, so a tap retries only after a
		// timeout or failure has enabled it.
		commentTip.setEnabled(false);

		send = (Button) findViewById(R.id.send);
		ivEmoj = (ImageView) findViewById(R.id.ivEmoj);
		etComment = (EmojiconEditText) findViewById(R.id.etComment);
		LL_emotion = (LinearLayout) findViewById(R.id.LL_emotion);

		layout_content = (LinearLayout) findViewById(R.id.layout_content);
	}

	@Override
	protected void setListener() {
		commentTip.setOnClickListener(this);
		send.setOnClickListener(this);
		ivEmoj.setOnClickListener(this);
		etComment.setOnClickListener(this);
		// Registered with the shared subject here; onDestroy unregisters it.
		BlogManageSubject.getInstance().registerDataSubject(this);
	}

	@Override
	protected void initData() {
		super.changeLeftContent("博客详情");

		bean = (BlogBean) getIntent().getSerializableExtra(KEY_BLOGBEAN);

		if (bean != null) {
			// The first comment targets the blog itself, so its id seeds comment_id, matching what
			// resetFirstComment restores.
			comment_id = bean.getBid();
			// The view setup goes through the handler, the same path the refresh callback uses, so
			// it runs as a later message.
			mHandler.sendEmptyMessage(WHAT_REVIEW);
			getBlogInfo();
		} else {
			finish();
		}
	}

	/**
	 * Handles only WHAT_REVIEW. It is also used in commentReply to delay showing the keyboard.
	 */
	private WeakRefHandler mHandler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_REVIEW:
				initViewData();
				break;
			}
		}
	};

	/**
	 * Can run twice, first with the intent's bean and then with the refreshed one. Each text view
	 * is set only when its value is non-empty, so an empty field from the server keeps the earlier
	 * text.
	 */
	private void initViewData() {
		String uid = bean.getCcid();
		changeRightImage(R.drawable.detail_more);
		right.setPadding(20, 20, 20, 20);
		// A null or empty ccid leaves isSender false.
		if (!TextUtils.isEmpty(uid)) {
			if (uid.equals(XwgUtils.getUserCCID(this))) {
				isSender = true;
			}
		}

		String title = bean.getTitle();
		String time = bean.getCreat_at_txt();
		String like = bean.getOrgname();
		String html = bean.getContent();
		if (!TextUtils.isEmpty(title)){
			tvTitle.setText(title);
		}
		if (!TextUtils.isEmpty(time))
			tvTime.setText(time);
		if (!TextUtils.isEmpty(like))
			tvOrgName.setText(like);

		if (!TextUtils.isEmpty(html)) {
			initWebViewConfig(html);
		}
	}

	private void initWebViewConfig(String html) {
		mWebView.setMyWebViewListener(this);

		// getDimension returns pixels; both paddings are converted to dip before being passed,
		// right first and then left.
		float right = getResources().getDimension(R.dimen.mywebview_parentview_padding_right);
		float left = getResources().getDimension(R.dimen.mywebview_parentview_padding_left);
		mWebView.setHtmlContent2(html, Utils.px2dip(this, right), Utils.px2dip(this, left));
	}

	/**
	 * Guards the one-time setup, because the page may finish again when initViewData reloads the
	 * HTML after a refresh.
	 */
	private boolean hasPageFinished = false;

	@Override
	public void pageFinished(WebView view, String url, ArrayList<String> imgUrls) {
		if (!hasPageFinished) {
			hasPageFinished = true;
			// The adapter is created here and nowhere else, so the comment list can first load
			// only after this point.
			commentAdapter = new CommentAdapter(this, "blog", bean.getOid(), this);
			lvComment.setAdapter(commentAdapter);
			bcommentGetList();
		}
		// Updated on every finish, so the share thumbnail follows the latest rendering.
		imgList = imgUrls;
	}

	@Override
	public void jsImgClick(String mURL, int position, ArrayList<String> imgList) {

		 // Opens the image viewer at the tapped image's index within the page's image list.
		 startActivity(new Intent(this, ViewImageActivity.class).putStringArrayListExtra("select_image", imgList).putExtra("position", position).putExtra(
		 "from", "notice"));
	}

	@Override
	public void overrideUrlLoading(String url) {
		Intent in = new Intent(this, CCBrowserActivity.class);
		in.putExtra("url", url);
		DebugUtils.error("haha", "url : " + url);
		startActivity(in);
	}

	@Override
	protected void rightClick() {
		super.rightClick();
		// Builds the share/love/delete payload from the blog's ids and collected flag, then adds a
		// share message and starts the options screen.
		ShareLoveDeleteBean bp = new ShareLoveDeleteBean();
		bp.type = QXTTYPE.BLOG;
		bp.rid = bean.getBid();
		bp.oid = bean.getOid();
		bp.collected = bean.getCollected();

		ShareMessageBean smb = new ShareMessageBean();
		smb.url = XwgUtils.getShareUrl(bp);
		smb.title = "【示例"+"博客】 ";
		smb.title +=  bean.getTitle();
		String todes = "";
		if (!StringUtil.isEmpty(bean.getContent())) {
			// The HTML is first reduced by replaceHtmlCotnent, then Html.fromHtml turns what
			// remains into plain text. Empty content gives an empty description.
			todes = XwgUtils.replaceHtmlCotnent(bean.getContent());
		}
		smb.description = Html.fromHtml(todes).toString();
		// A thumbnail is set only when the first image URL exists and is non-empty; otherwise it
		// is left unset.
		if(imgList != null && imgList.size()>0 && !TextUtils.isEmpty(imgList.get(0))){
			smb.thumbPicUrl = imgList.get(0);
		}
		bp.shareMessageBean = smb;
		bp.blogBean = bean;
		ShareLoveDelete.activityStart(BlogDetail.this, bp);
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(etComment);
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(etComment, emojicon);
	}

	@Override
	public void commentReply(CommentBean bean, int type) {
		// Type 0 points the next comment back at the blog and type 1 at the given comment. Any
		// other type, or a null bean for type 1, changes nothing.
		if (type == 0) {
			resetFirstComment();
		} else if (type == 1) {
			if (bean != null) {
				comment_type = 1;
				comment_id = bean._id;
				etComment.setFocusable(true);
				etComment.requestFocus();
				etComment.setHint("回复" + bean.getRealname());

				// The keyboard opens 50 ms after the focus request instead of immediately.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Utils.showKeyboard(etComment);
					}
				}, 50);
			}
		}

	}

	@Override
	public void deleteComment(String _id, int type) {
		// Only types 0 and 1 are passed on to the server call; other values are ignored.
		if (type == 0) {
			bcommentRemove(_id, 0);
		} else if (type == 1) {
			bcommentRemove(_id, 1);
		}

	}

	@Override
	public void deleteBlog() {
		// The confirm popup is anchored to the title view, and only its OK button deletes the
		// blog.
		PopupWindowUtil.getInstance().initCancelOkView(this, tvTitle, new OKListenter() {

			@Override
			public void okClick(String tag) {
			}

			@Override
			public void okClick() {
				blogRemove();
			}

			@Override
			public void cancelClick() {
			}

		}, "提示", "确定删除吗?");
	}

	@Override
	public void shareBlog() {
		// Same confirm popup; OK shares the blog to the personal space.
		PopupWindowUtil.getInstance().initCancelOkView(this, tvTitle, new OKListenter() {

			@Override
			public void okClick(String tag) {
			}

			@Override
			public void okClick() {
				blogShare();
			}

			@Override
			public void cancelClick() {
			}


		}, "提示", "分享到个人空间?");
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		// Tapping the tip reloads the comments. It only reacts once a failed load has enabled it.
		if(i == R.id.comment_get_tip){
			bcommentGetList();
		} else if (i == R.id.send) {
			sendComment();
		} else if (i == R.id.ivEmoj) {
			emojiClick();
		} else if (i == R.id.etComment) {
			// Focusing the text box hides the emoji panel so the panel and the keyboard do not
			// both show.
			LL_emotion.setVisibility(View.GONE);
		}
	}

	/**
	 * The parameter shadows the comment_id field, so deleting never changes the reply target.
	 * Nothing is sent when the bean is null or the id is empty.
	 */
	private void bcommentRemove(String comment_id, int type) {
		if (bean != null && !StringUtil.isEmpty(comment_id)) {
			QGHttpRequest.getInstance().bcommentRemove(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), bean.getOid(), comment_id, type,
					new QGHttpHandler<StatusBean>(this.getApplicationContext()) {

						@Override
						public void onNetWorkTimeOut() {
							Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						}

						@Override
						public void onNetWorkFailure() {
							Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
						}

						@Override
						public void onGetDataSuccess(StatusBean payload) {
							if (payload != null) {
								int status = payload.status;
								// Status 1 reloads the whole list. Any other status shows a toast,
								// and a null payload is ignored without a message.
								if (status == 1) {
									bcommentGetList();
								} else {
									Utils.showToast(getApplicationContext(), "删除失败，请重试");
								}
							}
						}
					});
		}
	}

	private void sendComment() {
		String content = etComment.getText().toString();
		// Blank input sends nothing and only shows a prompt.
		if (!StringUtil.isEmpty(content)) {
			bcommentCreate(content);
		} else {
			Utils.showToast(getApplicationContext(), "请输入内容");
		}
	}

	private void bcommentCreate(String content) {
		if (bean != null) {
			// Sends the current comment_type and comment_id, so it either comments on the blog or
			// replies to the selected comment.
			QGHttpRequest.getInstance().bcommentCreate(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), bean.getOid(), comment_id, content, comment_type, "blog",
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
						public void onGetDataSuccess(StatusBean payload) {
							if (payload != null) {
								if (payload.status == 1) {
									// On success the text box is cleared, the target goes back to
									// the blog, and the list reloads. On failure the target is
									// kept so the user can retry.
									Utils.showToast(getApplicationContext(), "发送成功");
									etComment.setText("");
									resetFirstComment();
									bcommentGetList();
								} else {
									Utils.showToast(getApplicationContext(), payload.message);
								}
							} else {
								Utils.showToast(getApplicationContext(), "发送失败");
							}
						}
					});
		}
	}

	/**
	 * Restores the defaults initData set up: type 0, the blog's id, and the plain comment hint.
	 */
	private void resetFirstComment() {
		comment_type = 0;
		comment_id = bean.getBid();
		etComment.setHint("评论");
	}

	private void blogShare() {
		String logId = bean.getOid();
		String blogId = bean.getBid();
		// Both ids are required; if either is empty, nothing is sent and no message appears.
		if (TextUtils.isEmpty(logId) || TextUtils.isEmpty(blogId)) {
			return;
		}
		QGHttpRequest.getInstance().shareBlogToSpace(BlogDetail.this, XwgUtils.getUserUUID(this), 0, bean.getTitle(), bean.getContent(), logId, blogId,
				new QGHttpHandler<StatusBean>(BlogDetail.this) {

					@Override
					public void onGetDataSuccess(StatusBean payload) {
						if (payload == null) {
							return;
						}
						// Only statuses 1 and -1 to -5 show a toast; any other status, and a null
						// payload, show nothing.
						switch (payload.status) {
						case 1:
							Utils.showToast(getApplicationContext(), "分享成功");
							break;
						case -1:
							Utils.showToast(getApplicationContext(), "没有选择日志类型");
							break;
						case -2:
							Utils.showToast(getApplicationContext(), "班级园地组织id缺失");
							break;
						case -3:
							Utils.showToast(getApplicationContext(), "标题不能为空或者超过10个字");
							break;
						case -4:
							Utils.showToast(getApplicationContext(), "您还没有输入博客内容");
							break;
						case -5:
							Utils.showToast(getApplicationContext(), "班级园地博客id缺失");
							break;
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

	private void blogRemove() {
		final String logId = bean.getOid();
		final String blogId = bean.getBid();
		// Same id check as in blogShare.
		if (TextUtils.isEmpty(logId) || TextUtils.isEmpty(blogId)) {
			return;
		}
		QGHttpRequest.getInstance().removeBlog(BlogDetail.this, XwgUtils.getUserUUID(this), logId, blogId, new QGHttpHandler<StatusBean>(BlogDetail.this, true) {

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(BlogDetail.this, "请求超时 请重试");
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(BlogDetail.this, "网络连接失败 请检查网络设置");
			}

			@Override
			public void onGetDataSuccess(StatusBean payload) {
				if (payload == null) {
					return;
				}
				if (payload.status == 1) {
					Utils.showToast(BlogDetail.this, "删除成功");
					// On success, other observers are told to drop this blog, then the screen
					// closes.
					BlogManageSubject.getInstance().removeBlog(bean.getBid());
					finish();
				} else {
					// A message from the server wins. Only when it is empty is the status mapped
					// to local text; for example -200 gives "参数错误".
					String msg = payload.msg;
					if (TextUtils.isEmpty(msg)) {
						int status = payload.status;
						switch (status) {
						case -200:
							msg = "参数错误";
							break;
						case -150:
							msg = "组织错误";
							break;
						// -6 means the blog is already gone, so it is removed and the screen
						// closed just as on success, and the message is still shown.
						case -6:
							msg = "日志已经不存在";
							BlogManageSubject.getInstance().removeBlog(bean.getBid());
							finish();
							break;
						default:
							msg = "操作失败";
							break;
						}
					}
					Utils.showToast(BlogDetail.this, msg);
				}
			}
		});
	}

	private void bcommentGetList() {

		if (bean != null) {
			// Shows the loading text and disables the tip, so further taps do nothing until a
			// failure enables it again.
			commentTip.setText(getString(R.string.str_loading_comment));
			commentTip.setEnabled(false);
			QGHttpRequest.getInstance().bcommentGetList(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), bean.getOid(), bean.getBid(),
					new QGHttpHandler<CommentListResultBean>(getApplicationContext()) {

						@Override
						public void onNetWorkTimeOut() {
							// The retry text appears only while the tip is still visible. Once a
							// list has been shown the tip is gone, and later failures leave the
							// old list as it is.
							if (commentTip.getVisibility() == View.VISIBLE) {
								commentTip.setText("加载超时 点击重试");
								commentTip.setEnabled(true);
							}
						}

						@Override
						public void onNetWorkFailure() {
							if (commentTip.getVisibility() == View.VISIBLE) {
								commentTip.setText("加载失败 点击重试");
								commentTip.setEnabled(true);
							}
						}

						@Override
						public void onGetDataSuccess(CommentListResultBean payload) {
							// A list of three items hides the tip, shows the comment area and sets
							// the count to "(3)". A null or empty result hides the whole comment
							// area.
							if (payload != null && payload.list != null && payload.list.size() > 0) {
								rlComment.setVisibility(View.VISIBLE);
								llComment.setVisibility(View.VISIBLE);
								commentTip.setVisibility(View.GONE);
								commentAdapter.setData(payload.list);
								commentAdapter.notifyDataSetChanged();
								commentNum.setText("(" + commentAdapter.getCount() + ")");
							} else {
								rlComment.setVisibility(View.GONE);
							}
						}
					});
		}
	}


	private void getBlogInfo() {
		if (bean != null){
			QGHttpRequest.getInstance().getBlogInfo(BlogDetail.this, XwgUtils.getUserUUID(BlogDetail.this),
					bean.getOid(), bean.getBid(), new QGHttpHandler<BlogResultBean>(BlogDetail.this) {
						@Override
						public void onGetDataSuccess(BlogResultBean payload) {
							if (payload != null) {
								// Status -1 means the blog no longer exists: the local record is
								// deleted and observers are told, but this screen stays open.
								if (payload.status == -1) {
									bean.delete();
									BlogManageSubject.getInstance().removeBlog(bean.getBid());
								} else if (payload.status == 1 && payload.item != null) {
									// The server item is given the local bid before it replaces
									// bean, so the database update by bid and the observer update
									// both match the existing record.
									payload.item.setBid(bean.getBid());
									bean = payload.item;
									bean.updateAll("bid=?",bean.getBid());

									BlogManageSubject.getInstance().updateBlog(bean);
									// Redraws with the refreshed data. Through pageFinished's
									// guard this does not reload the comments.
									mHandler.sendEmptyMessage(WHAT_REVIEW);
								} else if (!StringUtil.isEmpty(payload.message)) {
									Utils.showToast(getApplicationContext(), payload.message);
								}
							}
						}

						// A timeout or network failure keeps the intent's data and shows nothing.
						@Override
						public void onNetWorkTimeOut() {

						}

						@Override
						public void onNetWorkFailure() {

						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before teardown so the subject no longer calls back into a destroyed
		// activity.
		BlogManageSubject.getInstance().unregisterDataSubject(this);
		DebugUtils.error("blogdetail has destroyed ");
		// The page is blanked, its cache cleared and the view destroyed before the field is dropped.
		if (mWebView != null) {
			mWebView.clearHistory();
			mWebView.clearCache(true);
			mWebView.loadUrl("about:blank");
			mWebView.freeMemory();
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		DebugUtils.error("blogdetail has onSaveInstanceState ");
	}

	@Override
	public void addBlog(List<BlogBean> data) {

	}

	/**
	 * Only swaps the bean; the views are not redrawn until the next WHAT_REVIEW.
	 */
	@Override
	public void updateBlog(BlogBean oldBean) {
		bean = oldBean;
	}

	@Override
	public void removeBlog(String oldId) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results with RESULT_OK are acted on.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 999:
					// For request 999, the activity closes when the result's type extra is 1; a
					// missing extra defaults to -1 and keeps it open.
					if (data != null && data.getIntExtra(ShareLoveDelete.KEY_SHARELOVEDELETE_TYPE, -1) == 1) {
						finish();
					}
					break;
				default:
					break;
			}
		}
	}
}
