/*
 * Shows a topic's comments, each with an avatar built from the commenter's ccid, the trimmed
 * content, the name, a chat-style time and a nested ListView of replies. Tapping a comment's body
 * opens the reply popup from PopupWindowHelper in mode 0. Tapping one of its replies opens it in
 * mode 1 with that reply, and both taps go through replyListener. The comments list is shared
 * state, changed by the set, append, add, clear and remove methods. Deletion calls the remote API
 * and removes the comment locally only when the server answers with status 1.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.CommentChildBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.ui.callback.OnCommentClickListener;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.DateUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowHelper;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	Context context;
	List<CommentBean> comments;
	OnCommentClickListener replyListener;
	DisplayImageOptions headOptions;
	/**
	 * Filled at construction with the value from XwgUtils.getCcid.
	 */
	String token = "";
	String typeId;
	String topicId;// 主题 id
	/**
	 * Vertical padding in pixels, read once from the padding dimension resource. It is applied
	 * above each row, and below it only when the row has no replies.
	 */
	int padding;

	public CommentListAdapter(Context context, String topicId, String typeId, OnCommentClickListener replyListener) {
		this.context = context;
		this.topicId = topicId;
		this.typeId = typeId;
		this.replyListener = replyListener;
		headOptions = ImageUtil
				.buildRoundedOptions(R.drawable.head_default_icon);
		token = XwgUtils.getCcid(context);
		padding = (int) context.getResources()
				.getDimension(R.dimen.padding);
	}

	/**
	 * Creates the list on first use. Unlike setComments and addComment, this does not call
	 * notifyDataSetChanged, so the caller must trigger the redraw. A null argument throws from
	 * ArrayList.addAll.
	 */
	public void appendComments(List<CommentBean> list){
		if (comments == null) {
			comments = new ArrayList<CommentBean>();
		}
		comments.addAll(list);
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later edits made through this adapter
	 * change that list too.
	 */
	public void setComments(List<CommentBean> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	/**
	 * Empties the list in place without notifying, so the visible rows change only at the next
	 * notifyDataSetChanged.
	 */
	public void clearComments() {
		if ((comments != null)) {
			comments.clear();
		}
	}

	/**
	 * Inserts at index 0, so a newly posted comment appears at the top.
	 */
	public void addComment(CommentBean comment) {
		if (comments == null) {
			comments = new ArrayList<CommentBean>();
		}
		comments.add(0, comment);
		notifyDataSetChanged();
	}

	/**
	 * Matches by _id rather than by object identity, and skips entries whose id is empty. The
	 * break right after remove keeps the for-each iterator from throwing
	 * ConcurrentModificationException, so only the first match is removed.
	 */
	public void removeComment(CommentBean comment) {
		if ((comment == null) || (comments == null) || (comments.size() <= 0)) {
			return;
		}
		for (CommentBean commentBean : comments) {
			if ((commentBean != null) && (!StringUtil.isEmpty(commentBean._id))
					&& (commentBean._id.equals(comment._id))) {
				comments.remove(commentBean);
				break;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ((comments != null) && (comments.size() > 0)) ? comments.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		return ((comments != null) && (comments.size() > 0)) ? comments
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CommentHolder holder;
		if (convertView == null) {
			holder = new CommentHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_comment_list, null);
			holder.headView = (ImageView) convertView.findViewById(R.id.head);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.receiptView = (TextView) convertView
					.findViewById(R.id.receipt);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.dateView = (TextView) convertView.findViewById(R.id.date);
			holder.replyView = (TextView) convertView.findViewById(R.id.reply);
			holder.deleteView = (TextView) convertView
					.findViewById(R.id.delete);
			holder.dataLayout = (RelativeLayout) convertView
					.findViewById(R.id.layout_data);
			holder.replyList = (ListView) convertView
					.findViewById(R.id.reply_listview);
			holder.dividerView = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}

		if ((comments != null) && (comments.size() > 0)) {

			CommentBean comment = comments.get(position);

			if (null != comment) {
				ImageUtil.displayImage(context,
						ImageUtil.contactThumbnailUrl(comment.getCcid(), 128),
						holder.headView, headOptions);
				holder.titleView.setText(comment.getContent().trim());

				holder.nameView.setText(comment.getRealname());
				// Pubtime is in seconds and is a long, so the multiply is done in long and the result
				// can't overflow int; for example, 1,500,000,000 s becomes 1,500,000,000,000 ms.
				long dataLong = (comment.getPubtime() * 1000L);

				holder.dateView.setText(DateUtils.formatChatTime(dataLong));
				// A comment with no replies hides the nested list and divider and gets padding on
				// both sides. One with replies drops the bottom padding, so the reply list sits at
				// the row's bottom edge.
				if (comment.getChild() == null
						|| comment.getChild().size() <= 0) {
					holder.replyList.setVisibility(View.GONE);
					holder.dividerView.setVisibility(View.GONE);
					convertView.setPadding(0, padding, 0, padding);
				} else {
					holder.replyList.setVisibility(View.VISIBLE);
					holder.dividerView.setVisibility(View.VISIBLE);
					convertView.setPadding(0, padding, 0, 0);
					// A new child adapter is created on each bind, so the nested list always shows
					// this comment's replies, even in a recycled row. Its CommentListener is never
					// called; taps reach replyListener through the listeners below.
					CommentChildAdapter comentAdabter = new CommentChildAdapter(
							context, topicId, typeId, null,
							comment.getChild(), comment);
					holder.replyList.setAdapter(comentAdabter);
				}
				// The listeners capture position and holder and are set again on every bind, so a
				// recycled row acts on the comment it currently shows. Both listeners read
				// comments.get(position) at tap time.
				holder.replyList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int childPosition, long id) {
								// The tapped reply comes from whatever adapter the nested list
								// holds at that moment. It is paired with its parent comment for
								// popup mode 1.
								CommentChildBean comment = (CommentChildBean) parent
										.getAdapter().getItem(childPosition);
								CommentBean parentComment = comments
										.get(position);
								if ((parentComment != null)
										&& (comment != null)
										&& (replyListener != null)) {
									PopupWindowHelper
											.getInstance()
											.showCommentReplyMenu(context,
													holder.replyList,
													replyListener,
													1,
													parentComment, comment);
								}
							}
						});

				// A tap on the comment's own body passes mode 0 and a null reply to the popup.
				holder.dataLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommentBean parentComment = comments.get(position);
						if ((parentComment != null) && (replyListener != null)) {
							PopupWindowHelper
									.getInstance()
									.showCommentReplyMenu(context,
											holder.replyList, replyListener,
											0,
											parentComment, null);
						}
					}
				});

			}
		}

		return convertView;
	}

	/**
	 * Starts a delete with expert flag 0 for the comment at position. A null or empty list, or a
	 * null entry, does nothing.
	 */
	protected void requestDelete(int position) {
		if ((comments != null) && (comments.size() > 0)) {
			CommentBean comment = comments.get(position);
			if (comment != null) {
				sendDelete(comment, 0);
			}
		}
	}

	/**
	 * Returns without sending a request when the comment has no _id. On success the callback
	 * removes the comment by _id through removeComment, which also refreshes the list. A timeout
	 * or network failure only shows a toast and leaves the list unchanged.
	 */
	private void sendDelete(final CommentBean comment, int expertFlag) {
		if ((comment == null) || (StringUtil.isEmpty(comment._id))) {
			return;
		}
		XwgApiClient.getInstance().removeComment(context,
				XwgUtils.getUuid(context), typeId, comment._id, expertFlag,
				new QGHttpHandler<StatusBean>(context) {
					@Override
					public void onNetWorkTimeOut() {
						AppUtils.showToast(context, "网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						AppUtils.showToast(context, "网络连接失败，请检查您的网络设置");
					}

					@Override
					public void onGetDataSuccess(StatusBean object) {
						// A null response, or any status other than 1, leaves the comment in
						// place.
						if ((object != null) && (object.status == 1)) {
							removeComment(comment);
						}
					}
				});
	}

	/**
	 * Cached views for one comment row, filled once when the row is inflated and then reused
	 * through the view tag.
	 */
	class CommentHolder {
		ImageView headView;
		TextView titleView;
		TextView receiptView;
		TextView nameView;
		TextView dateView;
		TextView replyView;
		TextView deleteView;
		RelativeLayout dataLayout;
		ListView replyList;
		View dividerView;
	}

}
