/*
 * Backs a ListView of top-level comments. Each row shows an avatar, the content, the author name
 * and a formatted time, and holds a nested ListView of replies fed by a new
 * CommentWorkChildAdapter. The rows come from listBannounce, which setData replaces,
 * addCommentBean prepends to and removeComment trims by _id. Tapping a row or a reply opens a
 * popup through PopupWindowUtil with the shared listener. Deletion goes through bcommentRemove,
 * which drops the row locally only after the server answers with status 1.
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
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.listener.CommentComaignListener;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CommentComaignAdapter extends BaseAdapter {
    Context context;
    /**
     * Stays null until setData, addDataList or addCommentBean runs, so every reader checks for
     * null first; setData stores the caller's list itself, so later changes to that list show up
     * here.
     */
    List<CommentWorkBean> listBannounce;

    String source_type;
    String oid;
    DisplayImageOptions options;
    String userCcid = "";
    CommentComaignListener listener;
    /**
     * Row padding in whole pixels: always the top padding, and also the bottom padding only for
     * rows without replies.
     */
    int padding;

    public CommentComaignAdapter(Context context, String type, String oid, CommentComaignListener listener) {
        this.context = context;
        this.source_type = type;
        this.oid = oid;
        this.listener = listener;
        options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
        userCcid = XwgUtils.getUserCCID(context);
        // The int cast truncates fractional pixels, so a dimension of 10.5px becomes 10.
        padding = (int) (context.getResources().getDimension(R.dimen.padding));
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do that for the rows to update.
     */
    public void addDataList(List<CommentWorkBean> bcs) {
        if (listBannounce == null) {
            listBannounce = new ArrayList<CommentWorkBean>();
        }
        listBannounce.addAll(bcs);

    }

    public void setData(List<CommentWorkBean> bcs) {
        this.listBannounce = bcs;
        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first bean whose _id equals id, or null when nothing matches or
     * the list is null or empty; a null id matches nothing because equals(null) is false.
     */
    public CommentWorkBean getItem(String id) {
        if (listBannounce != null && listBannounce.size() > 0) {
            for (CommentWorkBean bb : listBannounce) {
                if (bb._id.equals(id)) {
                    return bb;
                }
            }
        }
        return null;
    }

    /**
     * Empties the list in place, which also empties any list passed to setData, and does not
     * notify.
     */
    public void clearDataList() {
        if (listBannounce != null) {
            listBannounce.clear();
        }
    }

    public void addCommentBean(final CommentWorkBean cweek) {
        if (listBannounce == null) {
            listBannounce = new ArrayList<CommentWorkBean>();
        }
        // Index 0 puts the new comment at the top of the list.
        listBannounce.add(0, cweek);
        notifyDataSetChanged();
    }

    /**
     * Matches by _id rather than by identity, so a different bean with the same id removes the
     * stored one, and entries that are null or have an empty id are skipped.
     */
    public void removeComment(final CommentWorkBean b) {
        if (b == null) {
            return;
        }
        if (listBannounce != null && listBannounce.size() > 0) {
            for (CommentWorkBean cw : listBannounce) {
                if (cw == null) {
                    continue;
                }
                if (StringUtil.isEmpty((cw._id))) {
                    continue;
                }
                if (cw._id.equals(b._id)) {
                    listBannounce.remove(cw);
                    // Stopping right after the removal keeps the for-each from touching the
                    // modified list, which would throw ConcurrentModificationException.
                    break;
                }
            }
            // Notifies even when nothing matched, but only if the list was non-empty.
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
        // The id is just the position, so ids shift whenever a comment is inserted or removed.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        // A new row inflates its layout once and caches its views in the tag; a recycled row
        // reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_list, null);
            holder.head = (ImageView) convertView.findViewById(R.id.head);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.receipt = (TextView) convertView.findViewById(R.id.receipt);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.reply = (TextView) convertView.findViewById(R.id.reply);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            holder.layout_data = (RelativeLayout) convertView.findViewById(R.id.layout_data);
            holder.reply_listview = (ListView) convertView.findViewById(R.id.reply_listview);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (listBannounce != null && listBannounce.size() > 0) {
            CommentWorkBean b = listBannounce.get(position);
            if (b != null) {
                String head = ImageUtil.getQiniuHeadUrl(b.ccid, 128);
                ImageUtil.displayImageHead(context, head, holder.head, options);
                holder.title.setText(b.content.trim());
                holder.name.setText(b.realname);
                // Multiplying by 1000L turns seconds into milliseconds in long arithmetic, so
                // 1,500,000,000 s becomes 1,500,000,000,000 ms instead of overflowing int.
                long mBetchedTime = b.creat_at * 1000L;
                String time = DateUtil.showTime(mBetchedTime);
                holder.date.setText(time);
                // Both branches set visibility and padding, so a recycled row never keeps the
                // replies list or divider from a previous comment.
                if (b.child != null && b.child.size() > 0) {
                    holder.reply_listview.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.VISIBLE);
                    convertView.setPadding(0, padding, 0, 0);
                    List<CommentWorkChildBean> listdata = b.child;
                    // Sorts b.child in place, so the bean's own reply list is reordered as well.
                    listdata = sortData(listdata);
                    // A new child adapter is built on every bind, and it holds the same list
                    // object as b.child.
                    CommentWorkChildAdapter adapter = new CommentWorkChildAdapter(context,source_type,oid,listener,listdata,b);
                    holder.reply_listview.setAdapter(adapter);
                } else {
                    holder.reply_listview.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                    convertView.setPadding(0, padding, 0, padding);
                }
                // The anonymous listeners below need a final reference to the holder.
                final ViewHolder finalHolder = holder;
                // Listeners are reset on every bind so that the captured position matches the
                // comment now shown in this row; the parent bean is read again at click time.
                holder.reply_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                        CommentWorkChildBean childbean = (CommentWorkChildBean) parent.getAdapter().getItem(position1);
                        CommentWorkBean parentbean = listBannounce.get(position);
                        if (parentbean != null && childbean != null && listener != null) {
                            // Passes 1 with both the parent comment and the tapped reply, while a
                            // tap on the row itself passes 0 and a null reply.
                            PopupWindowUtil.getInstance().initCommentCompaignReplyView(context, finalHolder.reply_listview, listener, 1, parentbean, childbean);
                        }
                    }
                });
                holder.layout_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommentWorkBean parentbean = listBannounce.get(position);
                        if (parentbean != null && listener != null) {
                            PopupWindowUtil.getInstance().initCommentCompaignReplyView(context, finalHolder.reply_listview, listener, 0, parentbean, null);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Always hands bcommentRemove 0 as its position argument, not the row position.
     */
    protected void deleteComment(int position) {
        if (listBannounce != null && listBannounce.size() > 0) {
            CommentWorkBean b = listBannounce.get(position);
            if (b != null) {
                bcommentRemove(b, 0);
            }
        }
    }

    /**
     * Returns silently for a null bean or an empty _id; otherwise it sends the user's UUID, oid
     * and the comment id, and updates the list only on a successful status.
     */
    private void bcommentRemove(final CommentWorkBean b, final int position) {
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
                if (sb != null && sb.status == 1) {
                    // Removes by _id, not by index, so the right comment goes even if rows shifted
                    // while the request was in flight; any status other than 1 leaves the list
                    // unchanged.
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
     * Caches the row's child views so that findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        ImageView head;
        TextView title;// 内容
        TextView receipt;
        TextView name; // 名称
        TextView date;// 日期
        TextView reply;
        TextView delete;
        RelativeLayout layout_data;
        ListView reply_listview; //回复
        View line;
    }

    /**
     * Sorts in place, newest first, and returns the same list. Equal times compare as 0. Any
     * exception during sorting is swallowed, leaving whatever order was reached.
     */
    public List<CommentWorkChildBean> sortData(List<CommentWorkChildBean> listdata) {
        try {
            // Converts each creat_at to a Date and orders the later one first: with creat_at 200
            // and 100, o1 is after o2, so compare returns -1 and the 200 entry comes first.
            Collections.sort(listdata, new Comparator<CommentWorkChildBean>() {
                public int compare(CommentWorkChildBean o1, CommentWorkChildBean o2) {
                    long time = o1.creat_at * 1000L;
                    long time1 = o2.creat_at * 1000L;
                    Date dt1 = DateUtil.stringToDate(time);
                    Date dt2 = DateUtil.stringToDate(time1);
                    if (dt1.after(dt2)) {
                        return -1;
                    } else if (dt2.after(dt1)) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        } catch (Exception e) {

        }
        // The same list object is returned, not a copy.
        return listdata;
    }
}
