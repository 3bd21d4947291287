/*
 * Shows the replies under one comment and deletes a single reply through the API. It is given its
 * reply list and parent comment at construction. getView binds each reply row and wires its delete
 * control to deleteAt, which sends the request and, on success, removes the reply by _id and
 * refreshes. The reply list passed in is stored as is, so changes made here also affect the
 * caller's list.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommentWorkBean;
import com.selvinia.cc.bean.CommentWorkChildBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.ui.callback.OnWorkClickListener;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 微评回复
 *
 */
public class CommentReplyAdapter extends BaseAdapter {
    Context context;
    List<CommentWorkChildBean> replies;
    CommentWorkBean parentComment;
    OnWorkClickListener host;
    DisplayImageOptions defaultHeadImage;
    String role;
    String ccId;
    String userId = "";

    public CommentReplyAdapter(Context context, String role, String ccid, OnWorkClickListener host, List<CommentWorkChildBean> items, CommentWorkBean parentComment) {
        super();
        this.context = context;
        this.role = role;
        this.ccId = ccid;
        this.host = host;
        // Stores the caller's list, not a copy; when built by CommentListAdapter2 this is the
        // parent comment's child list.
        this.replies = items;
        this.parentComment = parentComment;
        defaultHeadImage = ImageUtil.buildRoundedOptions(R.drawable.head_default_icon);
        userId = XwgUtils.getCcid(context);
    }

    /**
     * Creates the list on first use, so adding before setReplies works.
     */
    public void addReplies(List<CommentWorkChildBean> items) {
        if (replies == null) {
            replies = new ArrayList();
        }
        replies.addAll(items);
    }

    public void setReplies(List<CommentWorkChildBean> items) {
        replies = items;
        notifyDataSetChanged();
    }

    public void clear() {
        if (replies != null) {
            replies.clear();
        }
    }

    public void addReply(CommentWorkChildBean item) {
        if (replies == null) {
            replies = new ArrayList();
        }
        // Index 0 puts the new reply at the top.
        replies.add(0, item);
        notifyDataSetChanged();
    }

    public void removeReply(CommentWorkChildBean item) {
        if (item != null && replies != null && replies.size() > 0) {
            for (CommentWorkChildBean value : replies) {
                if (value != null && StringUtil.isEmpty(value._id) == false) {
                    if (value._id.equals(item._id)) {
                        // Breaking right after the removal avoids the
                        // ConcurrentModificationException the for-each iterator would throw on its
                        // next step. Only the first match is removed.
                        replies.remove(value);
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows.
        if (replies != null && replies.size() > 0) {
            return replies.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        if (replies != null && replies.size() > 0) {
            return replies.get(arg0);
        }
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ReplyViewHolder holderRef;
        // A new row inflates item_comment_child and caches its views in a ReplyViewHolder on the
        // view tag; a recycled row reuses it.
        if (convertView == null) {
            holderRef = new ReplyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_child, null);
            holderRef.headView = (ImageView) convertView.findViewById(R.id.head);
            holderRef.titleView = (TextView) convertView.findViewById(R.id.title);
            holderRef.receiptView = (TextView) convertView.findViewById(R.id.receipt);
            holderRef.nameView = (TextView) convertView.findViewById(R.id.name);
            holderRef.dateView = (TextView) convertView.findViewById(R.id.date);
            holderRef.replyView = (TextView) convertView.findViewById(R.id.reply);
            holderRef.deleteView = (TextView) convertView.findViewById(R.id.delete);
            convertView.setTag(holderRef);
        } else {
            holderRef = (ReplyViewHolder) convertView.getTag();
        }

        if (replies != null && replies.size() > 0) {
            CommentWorkChildBean item = replies.get(position);
            if (item != null) {
                ImageUtil.displayImage(context, ImageUtil.contactThumbnailUrl(item.ccid, 128), holderRef.headView, defaultHeadImage);
                holderRef.titleView.setText(item.content.trim());
                holderRef.nameView.setText(item.realname);
                // created_at is shown as the text it already holds, with no formatting.
                holderRef.dateView.setText(item.created_at);
            }
        }
        // Set outside the null checks and again on every bind, so a recycled row deletes the reply
        // now at its position.
        holderRef.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAt(position);
            }
        });
        return convertView;
    }

    class ReplyViewHolder {
        ImageView headView;
        TextView titleView;
        TextView receiptView;
        TextView nameView;
        TextView dateView;
        TextView replyView;
        TextView deleteView;

    }

    /**
     * 删除主评或回复
     *
     * @param position
     */
    protected void deleteAt(int position) {
        // Looks up the reply at position and requests its deletion with cid_exists 0. A null or
        // empty list or a null entry does nothing.
        if (replies != null && replies.size() > 0) {
            CommentWorkChildBean item = replies.get(position);
            if (item != null) {
                deleteReply(item, 0);
            }
        }
    }

    private void deleteReply(CommentWorkChildBean reply, int cid_exists) {
        // Replies without an _id are skipped. The request goes through the same
        // XwgApiClient.removeComment call as top-level comments, with the uuid, ccId and the
        // reply's _id; timeouts and network failures only show a toast.
        if (reply != null && StringUtil.isEmpty(reply._id) == false) {
            XwgApiClient.getInstance().removeComment(context,
                    XwgUtils.getUuid(context),
                    ccId, reply._id,
                    cid_exists, new QGHttpHandler<StatusBean>(context) {
                        @Override
                        public void onNetWorkTimeOut() {
                            AppUtils.showToast(context, "网络连接超时，请重试");
                        }

                        @Override
                        public void onNetWorkFailure() {
                            AppUtils.showToast(context,
                                    "网络连接失败，请检查您的网络设置");
                        }

                        @Override
                        public void onGetDataSuccess(StatusBean result) {
                            // Only status 1 counts as success. The reply is then removed from
                            // replies, which may be the parent comment's child list itself.
                            if (result != null && result.status == 1) {
                                removeReply(reply);
                            }
                        }
                    });
        }
    }
}
