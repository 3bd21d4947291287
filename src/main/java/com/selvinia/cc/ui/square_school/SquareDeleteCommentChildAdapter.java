/*
 * Lists the replies under one comment, each with a check mark, so the user can pick which replies
 * to delete. Check state comes from a map keyed by reply id that the caller passes in: 0 is
 * unchecked, 1 is checked, and 2 shows a third image with the check view disabled. Checked replies
 * are kept in listSelectSquareCommentChild on the XwgcApplication instance, so every reply adapter
 * adds to and removes from the same list. setDatas rebinds the adapter to another comment when its
 * row is recycled, and the caller must then notify; the selection methods notify by themselves.
 */
package com.selvinia.cc.ui.square_school;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.CommentChildBean;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.cache.XwgcApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SquareDeleteCommentChildAdapter extends BaseAdapter {
    String square_item_id;
    String commentId;
    Context context;
    private int squarePosition;
    private int activity_type;
    private SquareInfo squareInfo;
    private CommentBean commentInfo;
    private ArrayList<CommentChildBean> child;
    /**
     * The constructor replaces this initial map with the one it is given. When the parent adapter
     * creates this adapter, that is one map shared by all reply adapters.
     */
    public Map<String, Integer> mapCheckStatus = new HashMap<String, Integer>();

    public SquareDeleteCommentChildAdapter(Context context, ArrayList<CommentChildBean> child, String commentId, String square_item_id, int squarePosition, int activity_type, SquareInfo squareInfo, CommentBean commentInfo, Map<String, Integer> mapCheckStatus) {
        this.context = context;
        this.child = child;
        this.commentId = commentId;
        this.square_item_id = square_item_id;
        this.squarePosition = squarePosition;
        this.activity_type = activity_type;
        this.squareInfo = squareInfo;
        this.commentInfo = commentInfo;
        this.mapCheckStatus = mapCheckStatus;
    }

    /**
     * Replaces all fields without notifying, so the caller follows with notifyDataSetChanged.
     */
    public void setDatas(ArrayList<CommentChildBean> child, String commentId, String square_item_id, int squarePosition, int activity_type, SquareInfo squareInfo, CommentBean commentInfo, Map<String, Integer> mapCheckStatus) {
        this.child = child;
        this.commentId = commentId;
        this.square_item_id = square_item_id;
        this.squarePosition = squarePosition;
        this.activity_type = activity_type;
        this.squareInfo = squareInfo;
        this.commentInfo = commentInfo;
        this.mapCheckStatus = mapCheckStatus;
    }


    @Override
    public int getCount() {
        return null != child && child.size() > 0 ? child.size() : 0;
    }

    @Override
    public CommentChildBean getItem(int position) {
        return null != child && child.size() > 0 ? child.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once and cached on the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_square_comment_child_delete, null);
            holder = new ViewHolder();
            holder.comment_name = (TextView) convertView.findViewById(R.id.comment_name);
            holder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
            holder.comment_content = (EmojiconTextView) convertView.findViewById(R.id.comment_content);
            holder.at_comment_name = (TextView) convertView.findViewById(R.id.at_comment_name);
            holder.at_layout = convertView.findViewById(R.id.at_layout);
            holder.at_comment_time = (TextView) convertView.findViewById(R.id.at_comment_time);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // There is no catch here, so child must be non-null and hold every position the list asks
        // for.
        final CommentChildBean bean = child.get(position);
        // With a realname, the reply shows its name, time and text, with a reply label before the
        // text. Without one, at_layout is shown and the main fields are cleared, so a recycled row
        // shows nothing stale.
        if (!TextUtils.isEmpty(bean.getRealname())) {
            holder.at_layout.setVisibility(View.GONE);
            holder.comment_time.setText(DateUtil.getTimeStr(bean.getPubtime_txt()));
            holder.comment_name.setText(bean.getRealname() + "：");
            holder.comment_content.setText("" + "回复:" + bean.getContent());
        } else {
            holder.at_layout.setVisibility(View.VISIBLE);
            holder.comment_time.setText("");
            holder.comment_name.setText("");
            holder.comment_content.setText("");
            holder.at_comment_name.setText(bean.getRealname());
            holder.at_comment_time.setText(bean.getPubtime_txt());
        }
        // Binding writes the state back into the shared map, so every reply that has been shown
        // has an entry.
        switch (isCommentSelected(bean)) {
            case 0:
                holder.ivCheck.setImageResource(R.drawable.check_f_5);
                holder.ivCheck.setVisibility(View.VISIBLE);
                mapCheckStatus.put(bean.get_id(), 0);
                holder.ivCheck.setEnabled(true);

                break;
            case 1:
                holder.ivCheck.setImageResource(R.drawable.ck_t_6);
                holder.ivCheck.setVisibility(View.VISIBLE);
                mapCheckStatus.put(bean.get_id(), 1);
                holder.ivCheck.setEnabled(true);
                break;
            case 2:
                holder.ivCheck.setImageResource(R.drawable.ck_t_9);
                holder.ivCheck.setVisibility(View.VISIBLE);
                mapCheckStatus.put(bean.get_id(), 2);
                holder.ivCheck.setEnabled(false);
                break;
            default:
                break;
        }


        // The handler is rebound on every bind so that it captures this row's bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectComment(bean);
            }
        });


        return convertView;
    }

    /**
     * A missing id unboxes null and throws, and a null bean throws too. The catch turns both into
     * 0.
     */
    public int isCommentSelected(CommentChildBean bean) {
        int state;
        try {
            state = mapCheckStatus.get(bean.get_id());
            return state;
        } catch (Exception e) {

        }
        return 0;

    }

    /**
     * Returns the live application-wide list, creating it if missing. It holds checked replies
     * from every comment.
     */
    public ArrayList<CommentChildBean> getSelectComments() {
        if (XwgcApplication.getInstance().listSelectSquareCommentChild == null) {
            XwgcApplication.getInstance().listSelectSquareCommentChild = new ArrayList<CommentChildBean>();
        }
        return XwgcApplication.getInstance().listSelectSquareCommentChild;
    }

    /**
     * Adds the reply without changing the map, so its check image stays as it is.
     */
    public void addComment(CommentChildBean bean) {
        if (XwgcApplication.getInstance().listSelectSquareCommentChild == null) {
            XwgcApplication.getInstance().listSelectSquareCommentChild = new ArrayList<CommentChildBean>();
        }
        if (!XwgcApplication.getInstance().listSelectSquareCommentChild.contains(bean)) {
            XwgcApplication.getInstance().listSelectSquareCommentChild.add(bean);
        }
    }


    /**
     * Toggles 0 to 1 or 1 to 0 and updates the shared list to match; state 2 is left untouched.
     * Because the list is shared, a reply checked here also appears in what the parent's
     * getSelectCommentChilds returns.
     */
    public void selectComment(CommentChildBean bean) {
        if (XwgcApplication.getInstance().listSelectSquareCommentChild == null) {
            XwgcApplication.getInstance().listSelectSquareCommentChild = new ArrayList<CommentChildBean>();
        }
        switch (isCommentSelected(bean)) {
            case 0:
                XwgcApplication.getInstance().listSelectSquareCommentChild.add(bean);
                mapCheckStatus.put(bean.get_id(), 1);
                break;
            case 1:
                XwgcApplication.getInstance().listSelectSquareCommentChild.remove(bean);
                mapCheckStatus.put(bean.get_id(), 0);
                break;
        }
        notifyDataSetChanged();
    }


    /**
     * Empties the shared list for every comment, not just this one. Map entries of 1 stay, so
     * those rows still show as checked.
     */
    public void clearSelectComments() {
        if (XwgcApplication.getInstance().listSelectSquareCommentChild == null) {
            XwgcApplication.getInstance().listSelectSquareCommentChild = new ArrayList<CommentChildBean>();
        }
        XwgcApplication.getInstance().listSelectSquareCommentChild.clear();

    }

    /**
     * Adds only state 0 replies. State 1 replies are taken as already listed, and state 2 replies
     * stay out. Example: states 0, 0 and 2 add two replies.
     */
    public void selectAllComments() {
        if (XwgcApplication.getInstance().listSelectSquareCommentChild == null) {
            XwgcApplication.getInstance().listSelectSquareCommentChild = new ArrayList<CommentChildBean>();
        }
        if (null != child && child.size() > 0) {
            for (CommentChildBean bean : child) {
                if (isCommentSelected(bean) == 0) {
                    XwgcApplication.getInstance().listSelectSquareCommentChild.add(bean);
                    mapCheckStatus.put(bean.get_id(), 1);
                }
            }
            // The parent's getView calls this on every bind of a checked comment. Once all replies
            // are 1, further calls add nothing but still redraw.
            notifyDataSetChanged();
        }
    }

    /**
     * True when every reply of this comment is in the shared selected list; replies selected under
     * other comments do not count.
     */
    public boolean isSelectAll() {
        if (XwgcApplication.getInstance().listSelectSquareCommentChild != null && XwgcApplication.getInstance().listSelectSquareCommentChild.size() > 0 && null != child && child.size() > 0) {
            return XwgcApplication.getInstance().listSelectSquareCommentChild.containsAll(child);
        }
        return false;
    }

    /**
     * Removes only this comment's state 1 replies from the shared list and sets them to 0.
     */
    public void cancelSelectAllComments() {
        if (XwgcApplication.getInstance().listSelectSquareCommentChild == null) {
            XwgcApplication.getInstance().listSelectSquareCommentChild = new ArrayList<CommentChildBean>();
        }
        if (null != child && child.size() > 0) {
            for (CommentChildBean bean : child) {
                if (isCommentSelected(bean) == 1) {
                    XwgcApplication.getInstance().listSelectSquareCommentChild.remove(bean);
                    mapCheckStatus.put(bean.get_id(), 0);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the same view fields as the parent row holder, without the nested list.
     */
    static class ViewHolder {
        // 评论名称
        TextView comment_name;
        // 评论时间
        TextView comment_time;
        // 评论文字内容
        EmojiconTextView comment_content;

        TextView at_comment_name;
        View at_layout;
        TextView at_comment_time;

        ImageView ivCheck;

    }

}
