/*
 * Shows the replies under one comment of a square post, and lets the user long-press a reply to
 * either open CommentActivity and answer it or delete it after a confirmation dialog. The
 * constructor keeps the caller's reply list itself rather than a copy. So when the server returns
 * status 1 for bcommentRemove, removing the entry here changes that same list. The list is then
 * assigned to commentInfo and to the matching comment inside squareInfo. The updated squareInfo is
 * passed to SquareClassUserSubject.clickItem along with activity_type and squarePosition.
 */
package com.selvinia.cc.ui.square_class;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.CommentChildBean;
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
import com.yixia.camera.util.StringUtils;

import java.util.ArrayList;

/**
 * 评论adapter
 */
public class SquareCommentChildAdapter extends BaseAdapter {
    Context context;
    /**
     * Shared with the caller and never copied: the delete path removes from it and then assigns
     * this same list to commentInfo and to the matching comment in squareInfo.
     */
    ArrayList<CommentChildBean> child;
    /**
     * Parent comment id, sent as the "id" extra when replying.
     */
    String commentId;
    String square_item_id;
    /**
     * Passed unchanged to SquareClassUserSubject.clickItem after a successful delete.
     */
    private int squarePosition;
    /**
     * Used only for that broadcast; the reply intent always sends activity_type 1 instead.
     */
    private int activity_type;
    private SquareInfo squareInfo;
    /**
     * Parent comment: after a delete its child list is replaced, and its _id is used to find the
     * same comment in squareInfo's list.
     */
    private CommentBean commentInfo;

    public SquareCommentChildAdapter(Context context, ArrayList<CommentChildBean> child, String commentId, String square_item_id, int squarePosition, int activity_type, SquareInfo squareInfo, CommentBean commentInfo) {
        this.context = context;
        this.child = child;
        this.commentId = commentId;
        this.square_item_id = square_item_id;
        this.squarePosition = squarePosition;
        this.activity_type = activity_type;
        this.squareInfo = squareInfo;
        this.commentInfo = commentInfo;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list, so the list view shows no rows instead of failing.
        return (child != null && child.size() > 0) ? child.size() : 0;
    }

    @Override
    public CommentChildBean getItem(int position) {
        // Returns null only when the list is null or empty; a position past the end still throws
        // from ArrayList.get.
        return (child != null && child.size() > 0) ? child.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift after a reply is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Views are looked up only for a fresh row; recycled rows reuse the holder kept in the
        // tag, so every text below is set in both branches to overwrite the previous row's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_square_comment_child, null);
            viewHolder = new ViewHolder();
            viewHolder.comment_name = (TextView) convertView.findViewById(R.id.comment_name);
            viewHolder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
            viewHolder.comment_content = (EmojiconTextView) convertView.findViewById(R.id.comment_content);
            viewHolder.at_comment_name = (TextView) convertView.findViewById(R.id.at_comment_name);
            viewHolder.at_layout = convertView.findViewById(R.id.at_layout);
            viewHolder.at_comment_time = (TextView) convertView.findViewById(R.id.at_comment_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CommentChildBean bean = child.get(position);
        // A non-empty realname selects the normal row: time through DateUtil.getTimeStr, the name
        // plus a full-width colon, and the content prefixed with "回复:". Otherwise the at_layout is
        // shown and the main texts are blanked.
        if (!TextUtils.isEmpty(bean.getRealname())) {
            viewHolder.at_layout.setVisibility(View.GONE);
            viewHolder.comment_time.setText(DateUtil.getTimeStr(bean.getPubtime_txt()));
            viewHolder.comment_name.setText(bean.getRealname() + "：");
            viewHolder.comment_content.setText("回复:" + bean.getContent());
        } else {
            viewHolder.at_layout.setVisibility(View.VISIBLE);
            viewHolder.comment_name.setText("");
            viewHolder.comment_time.setText("");
            viewHolder.comment_content.setText("");
            viewHolder.at_comment_name.setText(bean.getRealname());
            viewHolder.at_comment_time.setText(bean.getPubtime_txt());
        }
        //评论
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Read when the long press happens; this is the object removed from the list if
                // the delete succeeds.
                CommentChildBean info = child.get(position);
                View view = LayoutInflater.from(context).inflate(R.layout.alert_view_comment, null);
                view.findViewById(R.id.tvComment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //评论
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        // Reply path: operateType "2" with the parent comment id, the square item
                        // id, this row's position and the square info.
                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("operateType", "2");
                        intent.putExtra("id", commentId);
                        intent.putExtra("square_item_id", square_item_id);
                        intent.putExtra("position", position);
                        intent.putExtra("activity_type", 1);
                        intent.putExtra("square_info", squareInfo);
                        context.startActivity(intent);
                    }
                });
                view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //取消
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                    }
                });
                view.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        final CommentChildBean childBean = child.get(position);
                        new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletes by the bound bean's _id under the square's oid, with 1
                                // passed through as given; squareInfo must be non-null here
                                // because getOid is called before any check.
                                QGHttpRequest.getInstance().bcommentRemove(context, XwgUtils.getUserUUID(context), "" + squareInfo.getOid(), bean._id, 1, new QGHttpHandler<StatusBean>(context) {
                                    @Override
                                    public void onNetWorkTimeOut() {
                                        Utils.showToast(context, "网络连接超时，请重试");
                                    }

                                    @Override
                                    public void onNetWorkFailure() {
                                        Utils.showToast(context, "网络连接失败，请检查您的网络设置");
                                    }

                                    @Override
                                    public void onGetDataSuccess(StatusBean bean) {
                                        // A null response does nothing. Status 1 is success; any
                                        // other status opens DialogNewActivity with the server
                                        // message, or "删除失败" when the message is empty.
                                        if (bean != null) {
                                            if (bean != null && bean.getStatus() == 1) {
                                                Utils.showToast(context, "删除成功");
                                                // List.remove(Object) drops the first element equal
                                                // to info.
                                                child.remove(info);
                                                // The square-side sync runs only when both objects
                                                // exist and the square already has top-level
                                                // comments; otherwise only the local list changes.
                                                if (squareInfo != null && commentInfo != null && squareInfo.getComment_list() != null && squareInfo.getComment_list().size() > 0) {
                                                    commentInfo.setChild(child);
                                                    ArrayList<CommentBean> comment_list = squareInfo.getComment_list();
                                                    // Finds the parent comment by a non-empty, equal _id
                                                    // and gives it the reduced reply list; break stops
                                                    // at the first match.
                                                    for (int i = 0; i < comment_list.size(); i++) {
                                                        CommentBean commentBean = comment_list.get(i);
                                                        if (commentBean != null && !StringUtil.isEmpty(commentBean.get_id()) && !StringUtils.isEmpty(commentInfo.get_id()) && commentBean.get_id().equals(commentInfo.get_id())) {
                                                            commentBean.setChild(child);
                                                            comment_list.set(i, commentBean);
                                                            break;
                                                        }
                                                    }
                                                    // The count comes from the number of top-level
                                                    // comments, which deleting a reply does not change:
                                                    // with three comments it stays 3.
                                                    squareInfo.setComment(comment_list.size());
                                                    squareInfo.setComment_list(comment_list);
                                                    // Sends the updated square with the screen type and
                                                    // list position given to the constructor.
                                                    SquareClassUserSubject.getInstance().clickItem(activity_type, squarePosition, squareInfo);
                                                }
                                            } else {
                                                if (!StringUtil.isEmpty(bean.getMessage())) {
                                                    //显示错误
                                                    DialogNewActivity.actionStart(context, bean.getMessage());
                                                } else {
                                                    //显示错误
                                                    DialogNewActivity.actionStart(context, "删除失败");
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
                    }
                });
                // The popup is anchored to the row's content text. Returning true consumes the
                // long press, so no click is delivered after it.
                PopupWindowUtil2.getInstance().showPopwindow(context, viewHolder.comment_content, view);
                return true;
            }
        });
        return convertView;
    }

    /**
     * Holds one row's child views in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView comment_name, comment_time, at_comment_name, at_comment_time;
        EmojiconTextView comment_content;
        View at_layout;
    }
}
