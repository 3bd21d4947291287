/*
 * Shows the replies of one comment inside that comment's nested ListView, binding avatar, name,
 * text and time for each reply. The list it shows is the parent comment's own child list, held by
 * reference, so removals here change that comment's data too. Tapping a reply's delete view goes
 * straight to deleteComment. That method asks the server to remove the reply and, on a status of
 * 1, removes it from the list and redraws.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.CommentChildBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.listener.CommentListener;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentChildAdapter extends BaseAdapter {
	List<CommentChildBean> listBannounce;
	DisplayImageOptions options;
	Context context;
	CommentListener listener;
	String source_type;
	String oid;
	String userCcid = "";
	CommentBean commentBean;

	public CommentChildAdapter(Context context, String source_type, String oid,
			CommentListener listener, List<CommentChildBean> list,
			CommentBean commentBean) {
		this.context = context;
		this.source_type = source_type;
		this.oid = oid;
		this.listener = listener;
		// Stored by reference, not copied; CommentAdapter passes the list that the parent comment
		// returns from getChild().
		this.listBannounce = list;
		this.commentBean = commentBean;
		this.options = ImageUtil
				.getImageOptionRound(R.drawable.head_default_icon);
		this.userCcid = XwgUtils.getUserCCID(context);
	}

	/**
	 * Appends without notifying, so the caller must call notifyDataSetChanged afterwards.
	 */
	public void addDataList(List<CommentChildBean> list) {
		if (listBannounce == null) {
			listBannounce = new ArrayList<CommentChildBean>();
		}
		listBannounce.addAll(list);
	}

	public void setData(List<CommentChildBean> lists) {
		listBannounce = lists;
		notifyDataSetChanged();
	}

	public void clearDataList() {
		if (listBannounce != null) {
			listBannounce.clear();
		}
	}

	/**
	 * New replies go to index 0 and the list is redrawn at once.
	 */
	public void addCommentChildBean(CommentChildBean bean) {
		if (listBannounce == null) {
			listBannounce = new ArrayList<CommentChildBean>();
		}
		listBannounce.add(0, bean);
		notifyDataSetChanged();
	}

	// 删除本地 评论
	public void removeComment(CommentChildBean bean) {
		if (bean == null) {
			return;
		}
		if (listBannounce == null || listBannounce.size() <= 0) {
			return;
		}
		// Only the first reply with a matching non-empty _id is removed; the break stops the
		// for-each before the modified list could throw ConcurrentModificationException.
		for (CommentChildBean commentBean : listBannounce) {
			if (commentBean != null) {
				if (!StringUtil.isEmpty(commentBean._id)
						&& commentBean._id.equals(bean._id)) {
					listBannounce.remove(commentBean);
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows.
		if (listBannounce != null && listBannounce.size() > 0) {
			return listBannounce.size();

		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (listBannounce != null && listBannounce.size() > 0) {
			return listBannounce.get(position);

		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up once per inflated row and cached in the tag for reuse by recycled
		// rows.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_comment_child, null);

			holder.head = (ImageView) convertView.findViewById(R.id.head);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.receipt = (TextView) convertView.findViewById(R.id.receipt);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.reply = (TextView) convertView.findViewById(R.id.reply);
			holder.delete = (TextView) convertView.findViewById(R.id.delete);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		if (listBannounce != null && listBannounce.size() > 0) {
			CommentChildBean bean = listBannounce.get(position);
			if (bean != null) {
				ImageUtil.displayImageHead(
						this.context,
						ImageUtil.getQiniuHeadUrl(bean.getCcid(), 128),
						holder.head, options);
				holder.title.setText(bean.getContent().trim());
				holder.name.setText(bean.getRealname());

				// Pubtime is multiplied by 1000 in long arithmetic before formatting, so 60
				// becomes 60000.
				long time = bean.getPubtime() * 1000l;
				holder.date.setText(DateUtil.showTime(time));
			}
		}

		// The listener is set outside the null check, so it is rebound on every bind and replaces
		// the one left from the row's previous position.
		holder.delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				deleteComment(position);

			}
		});

		return convertView;
	}

	// 删除评论
	protected void deleteComment(int position) {
		if (listBannounce != null && listBannounce.size() > 0) {
			CommentChildBean bean = listBannounce.get(position);
			if (bean != null) {
				bcommentRemove(bean, 0);
			}
		}
	}

	private void bcommentRemove(final CommentChildBean bean, final int type) {
		// Replies without an id send no request.
		if (bean != null && !StringUtil.isEmpty(bean._id)) {
			QGHttpRequest.getInstance().bcommentRemove(this.context,
					XwgUtils.getUserUUID(this.context), oid, bean._id, type,
					new QGHttpHandler<StatusBean>(this.context) {

						@Override
						public void onNetWorkTimeOut() {
							Utils.showToast(context, "网络连接超时，请重试");
						}

						@Override
						public void onNetWorkFailure() {
							Utils.showToast(context, "网络连接失败，请检查您的网络设置");
						}

						@Override
						public void onGetDataSuccess(StatusBean statue) {
							// Only a non-null response with status 1 triggers local removal; other
							// responses change nothing and show no message.
							if (statue != null && statue.status == 1) {
								removeComment(bean);
							}
						}
					});
		}
	}

	/**
	 * Cached child views of one reply row.
	 */
	class ViewHolder {
		ImageView head;
		TextView title;
		TextView receipt;
		TextView name;
		TextView date;
		TextView reply;
		TextView delete;
	}

}
