/*
 * Shows top-level comments in a ListView. Each row has an avatar, name, text, time and a nested
 * ListView of replies that runs on its own CommentChildAdapter. Callers fill the shared list
 * through setData, addDataList or addCommentBean, and getCount, getItem and getView all read that
 * same list. Tapping a row's data area opens a confirm dialog and passes the comment id to the
 * CommentListener. The separate deleteComment path calls the server itself and, when the reply
 * reports success, drops the comment locally through removeComment.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.listener.CommentListener;
import com.selvinia.cc.ui.widget.ExpandableTextView;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	/**
	 * Backing list for all rows; it may stay null until data arrives, which every reader here
	 * checks first.
	 */
	List<CommentBean> listBannounce;
	DisplayImageOptions options;
	Context context;
	CommentListener listener;
	int padding;
	String source_type;
	String oid;
	String userCcid = "";

	public CommentAdapter(Context context, String source_type, String oid,
			CommentListener listener) {
		this.context = context;
		this.source_type = source_type;
		this.oid = oid;
		this.listener = listener;
		this.options = ImageUtil
				.getImageOptionRound(R.drawable.head_default_icon);
		this.userCcid = XwgUtils.getUserCCID(context);
		this.padding = (int) context.getResources().getDimension(
				R.dimen.padding);
	}

	/**
	 * Appends without calling notifyDataSetChanged, so the caller must notify afterwards for the
	 * list to redraw.
	 */
	public void addDataList(List<CommentBean> list) {
		if (listBannounce == null) {
			listBannounce = new ArrayList<CommentBean>();
		}
		listBannounce.addAll(list);
	}

	/**
	 * Keeps the caller's list reference without copying it, so later changes the caller makes to
	 * that list show up here after the next notify.
	 */
	public void setData(List<CommentBean> lists) {
		listBannounce = lists;
		notifyDataSetChanged();
	}

	/**
	 * Empties the current list in place without notifying; a list handed in through setData is
	 * cleared for its owner too.
	 */
	public void clearDataList() {
		if (listBannounce != null) {
			listBannounce.clear();
		}
	}

	public void addCommentBean(CommentBean commentBean) {
		if (listBannounce == null) {
			listBannounce = new ArrayList<CommentBean>();
		}
		// Inserting at index 0 puts the newest comment at the top.
		listBannounce.add(0, commentBean);
		notifyDataSetChanged();
	}

	// 删除本地 评论
	public void removeComment(CommentBean bean) {
		if (bean == null) {
			return;
		}
		if (listBannounce == null || listBannounce.size() <= 0) {
			return;
		}
		// Matches by _id and removes only the first hit; entries with an empty _id never match.
		for (CommentBean commentBean : listBannounce) {
			if(commentBean != null){
				if(!StringUtil.isEmpty(commentBean._id) && commentBean._id.equals(bean._id)){
					listBannounce.remove(commentBean);
					// Breaking right after the removal is required, because continuing the
					// for-each over a modified ArrayList would throw
					// ConcurrentModificationException.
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
		// Rows are inflated once and their views are cached in a ViewHolder tag; recycled rows
		// reuse the holder, so each field below must be set again on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_comment_list, null);

			holder.head = (ImageView) convertView.findViewById(R.id.head);
			holder.title = (ExpandableTextView) convertView
					.findViewById(R.id.title);
			holder.receipt = (TextView) convertView.findViewById(R.id.receipt);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.reply = (TextView) convertView.findViewById(R.id.reply);
			holder.delete = (TextView) convertView.findViewById(R.id.delete);
			holder.layout_data = (RelativeLayout) convertView
					.findViewById(R.id.layout_data);
			holder.reply_listview = (ListView) convertView
					.findViewById(R.id.reply_listview);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (listBannounce != null && listBannounce.size() > 0) {
			final CommentBean bean = listBannounce.get(position);
			if (bean != null) {

				ImageUtil.displayImageHead(
						this.context,
						ImageUtil.getQiniuHeadUrl(bean.getCcid(), 128),
						holder.head, options);
				holder.title.setText(bean.getContent().trim());
				holder.name.setText(bean.getRealname() + "：");
				// Pubtime is multiplied by 1000 in long arithmetic before formatting; for example
				// 90 becomes 90000.
				long time = bean.getPubtime() * 1000l;
				holder.date.setText(DateUtil.showTime(time));

				// Without replies the nested list is hidden; otherwise a fresh CommentChildAdapter
				// is built on each bind over this comment's child list.
				if (bean.getChild() == null || bean.getChild().size() <= 0) {
					holder.reply_listview.setVisibility(View.GONE);
					holder.line.setVisibility(View.GONE);

				} else {
					holder.reply_listview.setVisibility(View.VISIBLE);
					holder.line.setVisibility(View.VISIBLE);
					CommentChildAdapter adapter = new CommentChildAdapter(
							this.context, source_type, oid, listener,
							bean.getChild(), bean);
					holder.reply_listview.setAdapter(adapter);
				}
				// This overrides the separator visibility set just above: the last row hides it
				// and every other row shows it, whatever its replies.
				if (listBannounce != null && listBannounce.size() > 0
						&& (position == listBannounce.size() - 1)) {
					holder.line.setVisibility(View.GONE);
				} else {
					holder.line.setVisibility(View.VISIBLE);
				}

				// 点击删除评论
				holder.layout_data.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The item is read again by position when the click happens, so it
						// reflects the list's current contents, not the bean bound when the row
						// was drawn.
						final CommentBean data = listBannounce.get(position);
						new CommonDialogNew2.Builder(context)
						.setContent("删除此条评论？")
						.setIsCouple(true)
						.setOnConfirmListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(listener != null){
									// Deletion is handed to the listener with type 0; nothing is
									// removed from the list here until removeComment is called.
									listener.deleteComment(data._id, 0);
								}
							}
						}).create().show();
					}
				});
			}
		}
		return convertView;
	}

	// 删除评论
	protected void deleteComment(int position) {
		if (listBannounce != null && listBannounce.size() > 0) {
			CommentBean bean = listBannounce.get(position);
			if (bean != null) {

				bcommentRemove(bean, 0);

			}
		}
	}

	private void bcommentRemove(final CommentBean bean, final int type) {
		// Comments without an id never send a request.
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
							// Only a non-null reply with status 1 removes the comment locally; any
							// other reply leaves the list as it is and shows no message.
							if (statue != null && statue.status == 1) {
								removeComment(bean);
							}
						}
					});
		}
	}

	/**
	 * Holds one row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		ImageView head;
		ExpandableTextView title;
		TextView receipt;
		TextView name;
		TextView date;
		TextView reply;
		TextView delete;
		RelativeLayout layout_data;
		ListView reply_listview;
		View line;
	}

}
