/*
 * ListView adapter for the comments under one square item. Each row shows either the commenter's
 * name, formatted time and content, or an alternate at_layout block, and it nests a
 * SquareCommentChildAdapter for any replies. A long press opens a popup with two actions. Reply
 * starts CommentActivity aimed at that comment. Delete asks for confirmation, calls the server,
 * removes the comment from the shared list, rewrites the SquareInfo's list and count, and pushes
 * the item to SquareClassUserSubject. The row position and list type are carried along so that
 * receivers can find the row.
 */
package com.selvinia.cc.ui.square_class;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.observer.SquareClassUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

public class SquareCommentAdapter extends BaseAdapter {
    Context context;
    String id_2;
    /**
     * Held by reference, not copied: a delete removes the comment from this same list and then
     * installs the list as squareInfo's comment list.
     */
    ArrayList<CommentBean> child;
    private ICommentViewNew iCommentViewNew;
    /**
     * activty_type and squarePosition are handed on to CommentActivity, the child adapter and
     * SquareClassUserSubject to identify the row.
     */
    private int activty_type;
    private int squarePosition;//当前点击空间的位置
    private SquareInfo squareInfo;//当前作业/班级圈 信息

    public SquareCommentAdapter(Context context, ArrayList<CommentBean> child, String id_2, int position, int activty_type, SquareInfo squareInfo) {
        this.context = context;
        this.child = child;
        this.id_2 = id_2;
        this.squarePosition = position;
        this.activty_type = activty_type;
        this.squareInfo = squareInfo;
    }


    /**
     * Leaves child and squareInfo null, so getCount reports 0 until setDataList supplies a list.
     */
    public SquareCommentAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Only swaps the reference, so the caller must call notifyDataSetChanged for the ListView to
     * redraw.
     */
    public void setDataList(ArrayList<CommentBean> child) {
        this.child = child;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows.
        if (child != null && child.size() > 0) {
            return child.size();
        } else {
            return 0;
        }
    }


    @Override
    public CommentBean getItem(int position) {
        // Returns null for an empty list, but a position outside a non-empty list still throws
        // from ArrayList.get.
        if (child != null && child.size() > 0) {
            return child.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after a removal.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Inflates a row once and caches its views in the tag. Because rows are recycled, both
        // branches below set every text and the at_layout visibility.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_square_comment, null);
            holder = new ViewHolder();
            holder.comment_name = (TextView) convertView.findViewById(R.id.comment_name);
            holder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
            holder.comment_content = (EmojiconTextView) convertView.findViewById(R.id.comment_content);
            holder.at_comment_name = (TextView) convertView.findViewById(R.id.at_comment_name);
            holder.at_layout = convertView.findViewById(R.id.at_layout);
            holder.at_comment_time = (TextView) convertView.findViewById(R.id.at_comment_time);
            holder.listview_comment = (ListView) convertView.findViewById(R.id.listview_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Reads the list directly, since the ListView only asks for positions below getCount.
        final CommentBean bean = child.get(position);
        // With a real name, the row shows the name plus a full-width colon and a
        // DateUtil-formatted time. Without one, the name and time are cleared, and at_layout shows
        // the name field and the raw pubtime_txt instead.
        if (!TextUtils.isEmpty(bean.getRealname())) {
            holder.at_layout.setVisibility(View.GONE);
            holder.comment_time.setText(DateUtil.getTimeStr(bean.getPubtime_txt()));
            holder.comment_name.setText(bean.getRealname() + "：");
            holder.comment_content.setText(bean.getContent());
        } else {
            holder.at_layout.setVisibility(View.VISIBLE);
            holder.comment_name.setText("");
            holder.comment_time.setText("");
            holder.comment_content.setText(bean.getContent());
            holder.at_comment_name.setText(bean.getRealname());
            holder.at_comment_time.setText(bean.getPubtime_txt());
        }
        if (bean != null && bean.getChild() != null && bean.getChild().size() > 0) {
            // A fresh child adapter is built on every bind. It gets the reply list, sid, the
            // comment's _id, the row position, the list type, squareInfo and the parent bean. The
            // nested list is hidden when there are no replies.
            SquareCommentChildAdapter recordAdapter = new SquareCommentChildAdapter(context, bean.getChild(), bean.getSid(), bean.get_id(), squarePosition, activty_type, squareInfo,bean);
            holder.listview_comment.setAdapter(recordAdapter);
            holder.listview_comment.setVisibility(View.VISIBLE);
        } else {
            holder.listview_comment.setVisibility(View.GONE);
        }

        // Anonymous listeners can only capture effectively final locals, hence this copy.
        final ViewHolder finalHolder = holder;
        // Returning true consumes the long press, so no ordinary click follows.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Looks the comment up again at press time, and this is the object later removed
                // from child.
                final CommentBean info = child.get(position);
                View view = LayoutInflater.from(context).inflate(R.layout.alert_view_comment, null);
                view.findViewById(R.id.tvComment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        // Reply sets comment_type 1 and operateType "2", with both id and
                        // square_item_id set to this comment's _id, so CommentActivity posts the
                        // new comment against this comment. position and activity_type let it
                        // refresh the same row.
                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("operateType", "2");
                        intent.putExtra("id", bean.get_id());
                        intent.putExtra("square_item_id", bean.get_id());
                        intent.putExtra("position", squarePosition);
                        intent.putExtra("activity_type", activty_type);
                        intent.putExtra("comment_type", 1);
                        intent.putExtra("square_info", squareInfo);
                        context.startActivity(intent);

                    }
                });
                view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                    }
                });
                view.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        // Deletion waits for confirmation in a dialog that touching outside it
                        // does not dismiss.
                        new CommonDialogNew2.Builder(context)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Sends the user uuid, the item's oid as a string, this
                                        // comment's _id and a fixed 0.
                                        QGHttpRequest.getInstance().bcommentRemove(context, XwgUtils.getUserUUID(context), squareInfo.getOid() + "", bean._id,0, new QGHttpHandler<StatusBean>(context) {
                                            @Override
                                            public void onNetWorkTimeOut() {
                                                Utils.showToast(context, "网络连接超时，请重试");
                                            }

                                            @Override
                                            public void onNetWorkFailure() {
                                                Utils.showToast(context, "网络连接失败，请检查您的网络设置");
                                            }

                                            @Override
                                            public void onGetDataSuccess(StatusBean result) {
                                                // A null result gives no feedback at all.
                                                if (result != null) {
                                                    if (result != null && result.getStatus() == 1) {
                                                        Utils.showToast(context, "删除成功");
                                                        // Removes the comment from the shared list, sets the
                                                        // count to the new list size (for example 5 comments
                                                        // become 4), and pushes the updated item to
                                                        // SquareClassUserSubject. The count update and push
                                                        // happen only when squareInfo already had a comment
                                                        // list.
                                                        child.remove(info);
                                                        if (squareInfo != null && squareInfo.getComment_list() != null) {
                                                            squareInfo.setComment_list(child);
                                                            squareInfo.setComment(squareInfo.getComment_list().size());
                                                            SquareClassUserSubject.getInstance().clickItem(activty_type, squarePosition, squareInfo);
                                                        }

                                                    } else {
                                                        // Uses the server message when present, and 删除失败
                                                        // otherwise.
                                                        if (!StringUtil.isEmpty(result.getMessage())) {
                                                            DialogNewActivity.actionStart(context, result.getMessage());
                                                        } else {
                                                            DialogNewActivity.actionStart(context, "删除失败");
                                                        }

                                                    }

                                                }

                                            }
                                        });
                                    }
                                })
                                .setContent("您确定删除吗？")
                                .setOutTouchDismiss(false).create().show();
                    }
                });
                // The popup is anchored to the row's comment text.
                PopupWindowUtil2.getInstance().showPopwindow(context, finalHolder.comment_content, view);
                return true;
            }
        });
        return convertView;
    }

    /**
     * Views of one row, cached in its tag by getView.
     */
    static class ViewHolder {
        EmojiconTextView comment_content;
        TextView comment_name;
        TextView comment_time;
        TextView at_comment_name, at_comment_time;
        ListView listview_comment;
        View at_layout;
    }

}
