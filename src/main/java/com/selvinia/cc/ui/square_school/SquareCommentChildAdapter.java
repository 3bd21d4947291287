/*
 * Renders the replies under one comment, and a long press on a row opens a popup to reply to or
 * delete that reply. A row with a real name shows the name, formatted time and prefixed content;
 * otherwise it hides those and shows the at_layout instead. Reply starts CommentActivity with the
 * parent comment id, square item id and row position. Delete asks for confirmation and calls
 * bcommentRemove. On status 1 it removes the reply from child, assigns child into commentInfo and
 * into the matching CommentBean of squareInfo's comment list, and publishes squareInfo through
 * SquareSchoolUserSubject so other lists can update.
 */
package com.selvinia.cc.ui.square_school;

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
import com.selvinia.cc.ui.observer.SquareSchoolUserSubject;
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

public class SquareCommentChildAdapter extends BaseAdapter {

    Context context;
    /**
     * Replies shown by this adapter, read and removed in place. After a successful delete this
     * same list object is handed to commentInfo and to the matching CommentBean, so all three then
     * share it.
     */
    ArrayList<CommentChildBean> child;
    /**
     * Parent comment id, sent as the "id" extra when replying.
     */
    String commentId;
    String square_item_id;
    private int squarePosition;//广场 列表关联操作需要用到的position
    private int activity_type;//列表关联操作需要用到的类型
    private SquareInfo squareInfo;
    /**
     * Top-level comment these replies belong to; its child list is replaced after a delete.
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
        // A null or empty list gives 0 rows instead of throwing.
        return child != null && child.size() > 0 ? child.size() : 0;
    }

    @Override
    public CommentChildBean getItem(int position) {
        // Returns null only when the list is null or empty; otherwise an out-of-range position
        // throws like ArrayList.get.
        return child != null && child.size() > 0 ? child.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent and cached in a ViewHolder tag, so recycled rows skip
            // the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_square_comment_child, null);
            holder = new ViewHolder();
            holder.comment_name = convertView.findViewById(R.id.comment_name);
            holder.comment_time = convertView.findViewById(R.id.comment_time);
            holder.comment_content = convertView.findViewById(R.id.comment_content);

            holder.at_comment_name = convertView.findViewById(R.id.at_comment_name);
            holder.at_layout = convertView.findViewById(R.id.at_layout);
            holder.at_comment_time = convertView.findViewById(R.id.at_comment_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // No null guard is needed here, because getView is only asked for positions below
        // getCount.
        final CommentChildBean bean = child.get(position);
        // Every field is set in both branches, so a recycled row never keeps text from an earlier
        // reply. The named branch formats the time with DateUtil and adds a full-width colon to
        // the name. The other branch shows the raw pubtime_txt in at_layout.
        if (!TextUtils.isEmpty(bean.getRealname())) {
            holder.at_layout.setVisibility(View.GONE);
            holder.comment_time.setText(DateUtil.getTimeStr(bean.getPubtime_txt()));
            holder.comment_name.setText(bean.getRealname() + "：");
            holder.comment_content.setText("回复:" + bean.getContent());
        } else {
            holder.at_layout.setVisibility(View.VISIBLE);
            holder.comment_time.setText("");
            holder.comment_name.setText("");
            holder.comment_content.setText("");
            holder.at_comment_name.setText(bean.getRealname());
            holder.at_comment_time.setText(bean.getPubtime_txt());
        }
        // Effectively final copy so the anonymous long-press listener can reach the holder.
        ViewHolder finalHolder = holder;
        // Re-set on every bind so a recycled row's listener captures this row's position and bean.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Captured at long-press time; a successful delete later removes this exact object
                // from child.
                CommentChildBean info = child.get(position);
                View view = LayoutInflater.from(context).inflate(R.layout.alert_view_comment, null);
                // Reply sends operateType "2" and a fixed activity_type of 1, not the
                // activity_type field. The square info is included so the reply screen can update
                // the linked square list.
                view.findViewById(R.id.tvComment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("operateType", "2");
                        intent.putExtra("id", commentId);
                        intent.putExtra("square_item_id", square_item_id);
                        intent.putExtra("position", position);//回复请求位置
                        intent.putExtra("activity_type", 1);//广场进入评论列表 回复/点赞 时，调用
                        intent.putExtra("square_info", squareInfo);//广场 列表关联操作需要用到的实体类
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
                    public void onClick(View arg0) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        CommentChildBean current = child.get(position);
                        // The network call runs only from the confirm button.
                        // setOutTouchDismiss(false) keeps a stray outside tap from dismissing the
                        // question.
                        new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String uuid = XwgUtils.getUserUUID(context);
                                // Sends the user UUID, the square's oid as a string, this reply's
                                // _id and the constant 1. The bean captured at bind time supplies
                                // the id.
                                QGHttpRequest.getInstance().bcommentRemove(context, uuid, "" + squareInfo.getOid(), bean._id, 1, new QGHttpHandler<StatusBean>(context) {
                                    @Override
                                    public void onGetDataSuccess(final StatusBean response) {
                                        // A null response does nothing. A non-1 status shows the
                                        // server message, or the fallback text when the message is
                                        // empty.
                                        if (response != null) {
                                            if (response != null && response.getStatus() == 1) {
                                                // After the toast the captured reply is removed from
                                                // child. The square copies are synced only if
                                                // squareInfo, commentInfo and a non-empty comment
                                                // list all exist.
                                                Utils.showToast(context, "删除成功");
                                                //删除回复评论
                                                child.remove(info);
                                                //广场操作列表关联更新
                                                if (squareInfo != null && commentInfo != null && squareInfo.getComment_list() != null && squareInfo.getComment_list().size() > 0) {
                                                    commentInfo.setChild(child);//广场 当前正在回复的那一条数据
                                                    ArrayList<CommentBean> comment_list = squareInfo.getComment_list();
                                                    // Linear search for the first CommentBean whose
                                                    // non-empty _id equals commentInfo's. If no entry
                                                    // matches, the list is still written back and
                                                    // published unchanged.
                                                    for (int i = 0; i < comment_list.size(); i++) {
                                                        CommentBean commentBean = comment_list.get(i);
                                                        //更新替换
                                                        if (commentBean != null && !StringUtil.isEmpty(commentBean.get_id()) && !StringUtils.isEmpty(commentInfo.get_id()) &&
                                                                commentBean.get_id().equals(commentInfo.get_id())) {
                                                            commentBean.setChild(child);
                                                            comment_list.set(i, commentBean);
                                                            break;
                                                        }
                                                    }
                                                    // The count is the number of top-level comments, not
                                                    // replies. For example, 3 comments with 2 replies
                                                    // each give setComment(3).
                                                    squareInfo.setComment(comment_list.size());
                                                    squareInfo.setComment_list(comment_list);

                                                    // Uses the squarePosition and activity_type given to
                                                    // the constructor, so observers can find the row to
                                                    // refresh.
                                                    SquareSchoolUserSubject.getInstance().clickItem(activity_type,
                                                            squarePosition, squareInfo);
                                                }
                                            } else {
                                                if (!StringUtil.isEmpty(response.getMessage()))
                                                    DialogNewActivity.actionStart(context, response.getMessage());
                                                else
                                                    DialogNewActivity.actionStart(context, "删除失败");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNetWorkFailure() {
                                        // Network failure only shows a toast; child and squareInfo
                                        // stay as they were.
                                        Utils.showToast(context, "网络连接失败，请检查您的网络设置");
                                    }

                                    @Override
                                    public void onNetWorkTimeOut() {
                                        Utils.showToast(context, "网络连接超时，请重试");

                                    }
                                });
                            }
                        }).
                                setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
                    }
                });

                // The popup is anchored to this row's content text view.
                PopupWindowUtil2.getInstance().showPopwindow(context, finalHolder.comment_content, view);
                // Returning true consumes the long press so no click fires after it.
                return true;
            }
        });
        return convertView;
    }

    /**
     * Cached child views of one row, stored as the convertView tag.
     */
    static class ViewHolder {
        TextView comment_name;
        TextView comment_time;
        EmojiconTextView comment_content;

        View at_layout;
        TextView at_comment_name;
        TextView at_comment_time;
    }
}
