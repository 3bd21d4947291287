/*
 * Shows the comments on one media item passed in the intent, and lets the user post a top-level
 * comment, reply to a comment or delete one. Each successful post or delete reloads the whole list
 * through bcommentGetList. The pair comment_type and comment_id decides where the next post goes.
 * resetFirstComment points it at the media itself, while commentReply, called back from
 * CommentAdapter, points it at a chosen comment. Emoji picks and backspaces are routed into
 * etComment, and the panel toggle comes from the inherited emojiClick.
 */
package com.selvinia.cc.ui.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.CommentListResultBean;
import com.selvinia.cc.bean.CommentMediaBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.EmojiBaseActivity;
import com.selvinia.cc.ui.adapter.CommentAdapter;
import com.selvinia.cc.ui.listener.CommentListener;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

/**
 * 评论图片
 *
 */
public class CommentListMediaActivity extends EmojiBaseActivity implements EmojiconGridFragment.OnEmojiconClickedListener,
		EmojiconsFragment.OnEmojiconBackspaceClickedListener, CommentListener, View.OnClickListener {
	
	/**
	 *  状态显示
	 */
	private TextView status_view;
	/**
	 * 评论没有加载 到   提示文字
	 */
	private TextView commentTip;
	/**
	 * 评论数目  ( 123  )
	 */
	private TextView commentNum;
	
	/**
	 * 列表显示
	 */
	private LinearLayout rlComment;
	
	/**
	 * 列表布局
	 */
	private LinearLayout llComment;
	
	/**
	 * 评论列表
	 */
	private MyListView lvComment;
	

	/**
	 * 展示评论列表的adapter
	 */
	private CommentAdapter commentAdapter;
	
	/**
	 * 类型, 0为第一级评论, 1为第二级评论  comment
	 */
	private int comment_type = 0;
	
	/**
	 * 普通评论时，存放第一层评论的ID
	 * 回复时，存放回复的ID
	 */
	private String comment_id = "";

	/**
	 * 加载评论用到的model
	 */
	private CommentMediaBean commentMediaBean;
	
	private Button send;

	private ImageView ivEmoj;
	
	//是否自己的评论
	private boolean isSender = false;

	/**
	 * The bean travels as a Serializable extra under "comment_media", the key initData reads back.
	 * Without it nothing is loaded, because each request method checks for a null bean.
	 */
	public static void actionStart(Activity activity, CommentMediaBean comment) {
		activity.startActivity(new Intent(activity, CommentListMediaActivity.class).putExtra("comment_media", comment));
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_comment_list_media, null);
	}

	@Override
	protected void findViews() {
		
		status_view  =  (TextView) findViewById(R.id.status_view);
		
		commentTip = (TextView) findViewById(R.id.comment_get_tip);
		commentNum = (TextView) findViewById(R.id.comment_total);
		rlComment = (LinearLayout) findViewById(R.id.commment_rl);
		llComment = (LinearLayout) findViewById(R.id.comment_ll);
		lvComment = (MyListView) findViewById(R.id.listview_comment);
		// The tip starts disabled so tapping it does nothing; only the failure callbacks in
		// bcommentGetList enable it as a retry button, and each new load disables it again.
		commentTip.setEnabled(false);
		send = (Button) findViewById(R.id.send);
		ivEmoj = (ImageView) findViewById(R.id.ivEmoj);
		// etComment, LL_emotion and layout_content are not declared in this class, so these lines
		// fill inherited fields that the emoji callbacks and onClick use later.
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
		
	}

	@Override
	protected void initData() {
		
		changeLeftContent(getString(R.string.str_comment));
		
		commentMediaBean = (CommentMediaBean) getIntent().getSerializableExtra("comment_media");
		if (commentMediaBean != null) {
			
			// The adapter gets this activity as its CommentListener, which is how reply and delete
			// actions on rows come back to commentReply and deleteComment.
			commentAdapter = new CommentAdapter(this, commentMediaBean.getMedia_type(), commentMediaBean.getOid(), this);
			lvComment.setAdapter(commentAdapter);
			
			bcommentGetList();
			// Starts in top-level mode so the first post targets the media; this reads
			// commentMediaBean, which the enclosing check guarantees is non-null.
			resetFirstComment();

		}
	}

	/**
	 * 获取评论列表
	 */
	private void bcommentGetList() {
		if(commentMediaBean!=null){
			commentTip.setText(getString(R.string.str_loading_comment));
			commentTip.setEnabled(false);
			QGHttpRequest.getInstance().bcommentGetList(this.getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), commentMediaBean.getOid(),
					commentMediaBean.getMedia_id(), new QGHttpHandler<CommentListResultBean>(this.getApplicationContext()) {
						@Override
						public void onNetWorkTimeOut() {
							// Both failure callbacks change the tip only while it is still
							// visible; once a successful load has hidden it, a later failure
							// leaves the screen as it is.
							if (commentTip.getVisibility() == View.VISIBLE) {
								commentTip.setText("加载失败 点击重试");
								commentTip.setEnabled(true);
							}
						}

						@Override
						public void onNetWorkFailure() {
							if (commentTip.getVisibility() == View.VISIBLE) {
								commentTip.setText("加载超时 点击重试");
								commentTip.setEnabled(true);
							}
						}

						@Override
						public void onGetDataSuccess(CommentListResultBean result) {
							//有评论数据显示界面
							if (result != null&&result.list!=null&&result.list.size()>0) {
								rlComment.setVisibility(View.VISIBLE);
								llComment.setVisibility(View.VISIBLE);
								commentTip.setVisibility(View.GONE);
								status_view.setVisibility(View.GONE);
								commentAdapter.setData(result.list);
								commentAdapter.notifyDataSetChanged();
								// The count is read from the adapter after setData, so three
								// comments give "(3)".
								commentNum.setText("(" + commentAdapter.getCount() + ")");
							} else {
								rlComment.setVisibility(View.GONE);
								//显示状态提示
								status_view.setVisibility(View.VISIBLE);
							}
						}
					});
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.comment_get_tip) {
			// 获取评论列表
			bcommentGetList();
		} else if (v.getId() == R.id.send) {
			sendComment();
		} else if (v.getId() == R.id.ivEmoj) {
			emojiClick();
		}else if (v.getId() == R.id.etComment) {
			LL_emotion.setVisibility(View.GONE);
		}
	}

	/**
	 * 发送评论
	 */
	private void sendComment() {

		String content = etComment.getText().toString();
		if (!StringUtil.isEmpty(content)) {
			bcommentCreate(content);
		} else {
			Utils.showToast(this.getApplicationContext(), "请输入内容");
		}
	}

	/**
	 * 发送评论
	 */
	private void bcommentCreate(String content) {
		if(commentMediaBean!=null){
			// comment_id and comment_type are read at send time, so the target is whatever was set
			// last: the media id with type 0, or a comment's _id with type 1.
			QGHttpRequest.getInstance().bcommentCreate(this.getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), commentMediaBean.getOid(),
					comment_id, content, comment_type, commentMediaBean.getMedia_type(), new QGHttpHandler<StatusBean>(this, true) {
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
								// On status 1 the input is cleared and the mode returns to
								// top-level before reloading, so a reply target never carries over
								// to the next post; any other status shows the server message and
								// keeps the typed text.
								if (bean.status == 1) {
									Utils.showToast(getApplicationContext(), "发送成功");
									etComment.setText("");
									hideSoftInput();
									resetFirstComment();
									bcommentGetList();
								} else {
									Utils.showToast(getApplicationContext(), bean.message);
								}
							} else {
								Utils.showToast(getApplicationContext(), "发送失败");
							}
						}

					});
		}

	}

	/**
	 * Requires commentMediaBean to be non-null since it reads the media id; commentReply with type
	 * 0 calls it without a check of its own.
	 */
	private void resetFirstComment() {
		// 第一层评论
		comment_type = 0;
		// 第一层评论id为媒体ID
		comment_id = commentMediaBean.getMedia_id();
		etComment.setHint("评论");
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
	 * 回复评论
	 */
	@Override
	public void commentReply(CommentBean bean,int type) {
		// Type 0 goes back to commenting on the media, type 1 with a non-null bean targets that
		// comment, and any other type leaves the current target unchanged.
		if(type== 0){
			resetFirstComment();
		}else if(type== 1){
			if(bean!=null){
				// 可以回复评论
				comment_type = 1;
				comment_id = bean._id;
				etComment.setFocusable(true);
				etComment.requestFocus();
				etComment.setHint("回复" + bean.getRealname());
				// The keyboard call is posted through mHandler with a 50 ms delay, so it runs
				// after the focus request above has already been handled.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Utils.showKeyboard(etComment);
					}
				}, 50);

			}
		}
		
	}

	/**
	 * 删除评论
	 * @param commentId
	 */
	@Override
	public void deleteComment(String commentId,int type) {
		// Only types 0 and 1 are forwarded, unchanged, as the removal type; any other value sends
		// no request.
		if(type== 0){
			bcommentRemove(commentId,0);
		}else if(type== 1){
			bcommentRemove(commentId,1);
		}
		
	}

	/**
	 * 删除成功，  重新拉取评论列表
	 * @param commentId
	 */
	private void bcommentRemove(String commentId,int type) {
		// An empty commentId or a missing media bean skips the request without any message; a null
		// response is ignored too, while a status other than 1 shows a failure toast.
		if(commentMediaBean!=null&&!StringUtil.isEmpty(commentId))
			QGHttpRequest.getInstance().bcommentRemove(this.getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), commentMediaBean.getOid(),
					commentId,type, new QGHttpHandler<StatusBean>(this.getApplicationContext()) {
						@Override
						public void onNetWorkTimeOut() {
							Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						}

						@Override
						public void onNetWorkFailure() {
							Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
						}

						@Override
						public void onGetDataSuccess(StatusBean statusBean) {
							if (statusBean != null) {
								// 删除评论成功，重新拉取评论
								if (statusBean.status == 1) {
									bcommentGetList();
								} else {
									Utils.showToast(getApplicationContext(), "删除失败，请重试");
								}
							}
						}
					});
	}

	/**
	 * Used only to post the delayed keyboard call; handleMessage adds nothing to the superclass.
	 * As a field initializer it is set when the activity is constructed, before commentReply can
	 * run.
	 */
	private WeakRefHandler mHandler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
}
