/*
 * Adapter for the replies nested under one comment, built by CommentComaignAdapter with that
 * comment's sorted child list and the comment bean. Each row shows an avatar, the content, the
 * name and the created_at text. Tapping a row's delete view runs deleteComment, then
 * bcommentRemove calls the server, and a status of 1 lets removeComment drop the reply by _id and
 * refresh. The list is the parent bean's own child list, so a removal here also changes that bean.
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
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.listener.CommentComaignListener;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentWorkChildAdapter extends BaseAdapter {
    Context context;
    /**
     * The parent comment whose replies this adapter shows.
     */
    CommentWorkBean commentBean;
    List<CommentWorkChildBean> listBannounce;
    String source_type;
    String oid;
    DisplayImageOptions options;
    String userCcid = "";
    CommentComaignListener listener;
    public CommentWorkChildAdapter(Context context, String type, String oid, CommentComaignListener listener, List<CommentWorkChildBean> list,CommentWorkBean commentBean) {
        this.context = context;
        this.source_type = type;
        this.oid = oid;
        this.listener = listener;
        // The reference is kept, not copied, so changes here and in the parent bean's child list
        // affect each other.
        this.listBannounce = list;
        this.commentBean = commentBean;
        options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
        userCcid = XwgUtils.getUserCCID(context);
    }

    /**
     * Does not notify; the caller must call notifyDataSetChanged.
     */
    public void addDataList(List<CommentWorkChildBean> bcs) {
        if (listBannounce == null) {
            listBannounce = new ArrayList<CommentWorkChildBean>();
        }
        listBannounce.addAll(bcs);
    }

    public void setData(List<CommentWorkChildBean> bcs) {
        this.listBannounce = bcs;
        notifyDataSetChanged();
    }

    /**
     * Clears the shared list in place without notifying.
     */
    public void clearDataList() {
        if (listBannounce != null) {
            listBannounce.clear();
        }
    }

    public void addCommentChildBean(final CommentWorkChildBean cweekChildBean) {
        if (listBannounce == null) {
            listBannounce = new ArrayList<CommentWorkChildBean>();
        }
        // Index 0 puts the new reply at the top.
        listBannounce.add(0, cweekChildBean);
        notifyDataSetChanged();
    }

    /**
     * Matches by _id and skips null entries and entries with an empty id; the break right after
     * the removal keeps the for-each from iterating the modified list.
     */
    public void removeComment(final CommentWorkChildBean b) {
        if (b == null) {
            return;
        }
        if (listBannounce != null && listBannounce.size() > 0) {
            for (CommentWorkChildBean cw : listBannounce) {
                if (cw == null) {
                    continue;
                }
                if (StringUtil.isEmpty((cw._id))) {
                    continue;
                }
                if (cw._id.equals(b._id)) {
                    listBannounce.remove(cw);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return listBannounce != null && listBannounce.size() > 0 ? listBannounce.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return listBannounce != null && listBannounce.size() > 0 ? listBannounce.get(arg0) : null;
    }

    @Override
    public long getItemId(int arg0) {
        // The id is the position, so ids shift after an insert or a removal.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        // A new row inflates its layout once and keeps its views in a tag holder for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_child, null);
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
            CommentWorkChildBean b = listBannounce.get(position);
            if (b != null) {
                String head = ImageUtil.getQiniuHeadUrl(b.ccid, 128);
                ImageUtil.displayImageHead(context, head, holder.head, options);
                holder.title.setText(b.content.trim());
                holder.name.setText(b.realname);
                // created_at is shown as given, unlike the parent rows, which format creat_at
                // through DateUtil.
                holder.date.setText(b.created_at);
            }
        }
        // Set outside the null check, so every row gets a fresh delete listener bound to its
        // current position.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteComment(position);
            }
        });
        return convertView;
    }

    /**
     * Reads the bean at click time and passes 0 as the request position, not the row index.
     */
    protected void deleteComment(int position) {
        if (listBannounce != null && listBannounce.size() > 0) {
            CommentWorkChildBean childBean = listBannounce.get(position);
            if (childBean != null) {
                bcommentRemove(childBean, 0);
            }
        }
    }

    /**
     * Returns silently for a null bean or an empty _id; timeouts and network failures only show a
     * toast and leave the list unchanged.
     */
    private void bcommentRemove(final CommentWorkChildBean b, final int position) {
        if (b == null) {
            return;
        }
        if (StringUtil.isEmpty(b._id)) {
            return;
        }
        String key = XwgUtils.getUserUUID(context);
        QGHttpRequest.getInstance().bcommentRemove(context, key, oid, b._id, position, new QGHttpHandler<StatusBean>(context) {

            @Override
            public void onGetDataSuccess(StatusBean sb) {
                // Only status 1 removes the reply; any other status leaves the list unchanged.
                if (sb != null && sb.status == 1) {
                    removeComment(b);
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(context, "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(context, "网络连接失败，请检查您的网络设置");
            }
        });
    }

    /**
     * Holds the row's views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView head;
        TextView title;// 内容
        TextView receipt;
        TextView name; // 名称
        TextView date;// 日期
        TextView reply;
        TextView delete;
    }
}
