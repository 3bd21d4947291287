/*
 * Shows top-level comments, each with a nested list of its replies, and deletes a comment through
 * the API. Callers fill the list with setComments, addComments or addComment. getView binds each
 * row, sorts the comment's child replies newest first in place and hands them to a new
 * CommentReplyAdapter. Clicks on the row body or on a reply open a popup menu via
 * PopupWindowHelper, passing the host listener so it can act on the chosen comment. A successful
 * delete response removes the comment by _id and refreshes the list.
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
import com.selvinia.cc.bean.CommentWorkBean;
import com.selvinia.cc.bean.CommentWorkChildBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.ui.callback.OnWorkClickListener;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.DateUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowHelper;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 微评
 *
 */
public class CommentListAdapter2 extends BaseAdapter {
    Context context;
    List<CommentWorkBean> comments;
    OnWorkClickListener host;
    DisplayImageOptions defaultHeadImage;
    String role;
    String ccId;
    String userId = "";
    /**
     * Vertical padding in pixels, read from R.dimen.padding and applied to rows in getView.
     */
    int padding;

    public CommentListAdapter2(Context context, String role, String ccid, OnWorkClickListener host) {
        super();
        this.context = context;
        this.role = role;
        this.ccId = ccid;
        this.host = host;
        defaultHeadImage = ImageUtil.buildRoundedOptions(R.drawable.head_default_icon);
        userId = XwgUtils.getCcid(context);
        padding = (int) context.getResources().getDimension(R.dimen.padding);
    }

    /**
     * Creates the list on first use, so adding before setComments works.
     */
    public void addComments(List<CommentWorkBean> items) {
        if (comments == null) {
            comments = new ArrayList();
        }
        comments.addAll(items);
    }

    /**
     * Keeps the caller's list object itself, so later addComment, removeComment and clear change
     * that same list.
     */
    public void setComments(List<CommentWorkBean> items) {
        comments = items;
        notifyDataSetChanged();
    }

    /**
     * Linear search by _id that returns the first match, or null when the list is null, empty or
     * has no match.
     */
    public CommentWorkBean findComment(String uuid) {
        if (comments != null && comments.size() > 0) {
            for (CommentWorkBean item : comments) {
                if (item._id.equals(uuid)) {
                    return item;
                }
            }
        }
        return null;
    }

    public void clear() {
        if (comments != null) {
            comments.clear();
        }
    }

    public void addComment(CommentWorkBean item) {
        if (comments == null) {
            comments = new ArrayList();
        }
        // Index 0 puts the new comment at the top of the list.
        comments.add(0, item);
        notifyDataSetChanged();
    }

    public void removeComment(CommentWorkBean item) {
        if (item != null && comments != null && comments.size() > 0) {
            for (CommentWorkBean value : comments) {
                if (value != null && StringUtil.isEmpty(value._id) == false) {
                    if (value._id.equals(item._id)) {
                        // The break is needed because removing inside a for-each and then
                        // continuing would make the iterator throw
                        // ConcurrentModificationException. Only the first entry with a matching
                        // _id is removed.
                        comments.remove(value);
                        break;
                    }
                }
            }
            // Refreshes even when no entry matched.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows.
        if (comments != null && comments.size() > 0) {
            return comments.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        if (comments != null && comments.size() > 0) {
            return comments.get(arg0);
        }
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final CommentViewHolder holderRef;
        // A new row inflates item_comment_list and caches its child views in a CommentViewHolder
        // stored as the view tag; a recycled row reuses that holder.
        if (convertView == null) {
            holderRef = new CommentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_list, null);
            holderRef.headView = (ImageView) convertView.findViewById(R.id.head);
            holderRef.titleView = (TextView) convertView.findViewById(R.id.title);
            holderRef.receiptView = (TextView) convertView.findViewById(R.id.receipt);
            holderRef.nameView = (TextView) convertView.findViewById(R.id.name);
            holderRef.dateView = (TextView) convertView.findViewById(R.id.date);
            holderRef.replyView = (TextView) convertView.findViewById(R.id.reply);
            holderRef.deleteView = (TextView) convertView.findViewById(R.id.delete);
            holderRef.layoutData = (RelativeLayout) convertView.findViewById(R.id.layout_data);
            holderRef.replyList = (ListView) convertView.findViewById(R.id.reply_listview);
            holderRef.lineView = convertView.findViewById(R.id.line);
            convertView.setTag(holderRef);
        } else {
            holderRef = (CommentViewHolder) convertView.getTag();
        }
        if (comments != null && comments.size() > 0) {
            CommentWorkBean item = comments.get(position);
            if (item != null) {
                ImageUtil.displayImage(context, ImageUtil.contactThumbnailUrl(item.ccid, 128), holderRef.headView, defaultHeadImage);
                holderRef.titleView.setText(item.content.trim());
                holderRef.nameView.setText(item.realname);
                // creat_at is scaled by 1000 into the ms value that DateUtils.formatChatTime
                // takes, and 1000L keeps this in long arithmetic, so 3,000,000 becomes
                // 3,000,000,000 without wrapping past the int limit.
                long ms = item.creat_at * 1000L;
                holderRef.dateView.setText(DateUtils.formatChatTime(ms));
                // With replies, the row gets top padding only and shows the divider and nested
                // list. Without replies, it gets top and bottom padding and hides both.
                if (item.child != null && item.child.size() > 0) {
                    holderRef.replyList.setVisibility(View.VISIBLE);
                    holderRef.lineView.setVisibility(View.VISIBLE);
                    convertView.setPadding(0, padding, 0, 0);
                    List<CommentWorkChildBean> child = item.child;
                    // Sorts item.child itself, not a copy, so the stored comment keeps the
                    // newest-first order.
                    sortByTime(child);
                    // A fresh CommentReplyAdapter is built on every bind and shares the child list
                    // object with the comment.
                    CommentReplyAdapter replyAdapter = new CommentReplyAdapter(context, role, ccId, host, child, item);
                    holderRef.replyList.setAdapter(replyAdapter);
                } else {
                    holderRef.replyList.setVisibility(View.GONE);
                    holderRef.lineView.setVisibility(View.GONE);
                    convertView.setPadding(0, padding, 0, padding);
                }
                // Listeners are set again on each bind so a recycled row acts on its current
                // position, and the comment is looked up from comments at click time.
                holderRef.replyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                        CommentWorkChildBean childBean = (CommentWorkChildBean) parent.getAdapter().getItem(position1);
                        CommentWorkBean comment = comments.get(position);
                        if (comment != null && childBean != null) {
                            if (host != null) {
                                // Mode 1 passes both the comment and the tapped reply to the menu.
                                PopupWindowHelper.getInstance().showWorkReplyMenu(context, holderRef.replyList, host, 1, comment, childBean);
                            }
                        }
                    }
                });
                holderRef.layoutData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentWorkBean comment = comments.get(position);
                        if (comment != null) {
                            if (host != null) {
                                // Mode 0 is used for the comment body, with no reply.
                                PopupWindowHelper.getInstance().showWorkReplyMenu(context, holderRef.replyList, host, 0, comment, null);
                            }
                        }
                    }
                });
            }
        }
        return convertView;
    }

    class CommentViewHolder {
        ImageView headView;
        TextView titleView;
        TextView receiptView;
        TextView nameView;
        TextView dateView;
        TextView replyView;
        TextView deleteView;
        RelativeLayout layoutData;
        ListView replyList;
        View lineView;
    }

    /**
     * 删除主评或回复
     *
     * @param position
     */
    protected void deleteAt(int position) {
        // Looks up the comment at position and requests its deletion with cid_exists 0. Nothing
        // happens for a null or empty list or a null entry.
        if (comments != null && comments.size() > 0) {
            CommentWorkBean item = comments.get(position);
            if (item != null) {
                deleteComment(item, 0);
            }
        }
    }

    private void deleteComment(CommentWorkBean comment, int cid_exists) {
        // Skips comments without an _id. The request carries the uuid from XwgUtils, the ccId
        // given to the constructor and the comment's _id; timeouts and network failures only show
        // a toast.
        if (comment != null && StringUtil.isEmpty(comment._id) == false) {
            XwgApiClient.getInstance().removeComment(context,
                    XwgUtils.getUuid(context),
                    ccId, comment._id,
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
                            // Only status 1 counts as success; any other result leaves the list
                            // unchanged.
                            if (result != null && result.status == 1) {
                                removeComment(comment);
                            }
                        }
                    });
        }
    }

    /**
     * 按时间倒序排序
     *
     * @param infos
     * @return
     */
    public List<CommentWorkChildBean> sortByTime(List<CommentWorkChildBean> infos) {
        // Any exception thrown while sorting is caught and ignored, and the same list object is
        // returned either way.
        try {
            Collections.sort(infos, new Comparator() {
                public int compare(Object arg0, Object arg1) {
                    CommentWorkChildBean info0 = (CommentWorkChildBean) arg0;
                    CommentWorkChildBean info1 = (CommentWorkChildBean) arg1;
                    return compareByTime(info0, info1);
                }

                public int compareByTime(CommentWorkChildBean info0, CommentWorkChildBean info1) {
                    long time0 = info0.creat_at * 1000L;
                    long time1 = info1.creat_at * 1000L;
                    Date sDate = DateUtils.toMinuteDate(time0);
                    Date eDate = DateUtils.toMinuteDate(time1);
                    // Comparing eDate to sDate reverses the natural order of the two Dates built
                    // by DateUtils.toMinuteDate, so the later Date sorts first. Equal Dates
                    // compare as 0, and because Collections.sort is stable they keep their
                    // existing order.
                    return eDate.compareTo(sDate);
                }
            });
        } catch (Exception ex) {
        }
        return infos;
    }

}
