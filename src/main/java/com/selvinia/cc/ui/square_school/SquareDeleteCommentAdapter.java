/*
 * Lists the top-level comments of a square post, each with a check mark, so the user can pick
 * which comments to delete. Under each row it nests a ListView of that comment's replies, driven
 * by a SquareDeleteCommentChildAdapter. Each comment's check state is kept in mapCheckStatus by
 * comment id: 0 is unchecked, 1 is checked, and 2 shows a third image with the check view
 * disabled. Checked comments are gathered in listSelectComment, and selectComment,
 * selectAllComments and cancelSelectAllComments always update the map and the list together. Reply
 * states go to one mapCheckStatusChild map shared by every nested adapter, and checked replies go
 * to an application-wide list on XwgcApplication; checking a comment also checks all of its
 * replies.
 */
package com.selvinia.cc.ui.square_school;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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

public class SquareDeleteCommentAdapter extends BaseAdapter {
    /**
     * Check state per comment id. An id with no entry reads as 0 through isCommentSelected.
     */
    public Map<String, Integer> mapCheckStatus = new HashMap<String, Integer>();
    /**
     * Reply check states keyed by reply id. The same map instance is handed to every nested reply
     * adapter, so a reply's state survives row recycling and adapter rebinding.
     */
    public Map<String, Integer> mapCheckStatusChild = new HashMap<String, Integer>();
    Context context;
    String id_2;
    private SquareInfo squareInfo;
    private ArrayList<CommentBean> child;
    private int squarePosition;
    private int activty_type;
    private ICommentViewNew iCommentViewNew;

    /**
     * Leaves child null, so the list shows no rows until setDataList is called. The other fields
     * keep their defaults and are passed to the reply adapters as they are.
     */
    public SquareDeleteCommentAdapter(Activity context) {
        this.context = context;
    }

    public SquareDeleteCommentAdapter(Context context, ArrayList<CommentBean> child, String id_2, int squarePosition, int activty_type, SquareInfo squareInfo) {
        this.context = context;
        this.child = child;
        this.id_2 = id_2;
        this.squarePosition = squarePosition;
        this.activty_type = activty_type;
        this.squareInfo = squareInfo;
    }

    /**
     * Swaps the list without notifying, so the caller must call notifyDataSetChanged.
     * mapCheckStatus is kept by id, so a comment whose id also appears in the new list keeps its
     * state.
     */
    public void setDataList(ArrayList<CommentBean> child) {
        this.child = child;
    }

    @Override
    public int getCount() {
        return null != child && child.size() > 0 ? child.size() : 0;
    }

    @Override
    public CommentBean getItem(int position) {
        return null != child && child.size() > 0 ? child.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The view is inflated only when none is recycled. The holder tag caches the lookups,
        // including the nested reply ListView whose adapter is reused below.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_square_comment_delete, null);
            holder = new ViewHolder();
            holder.comment_name = (TextView) convertView.findViewById(R.id.comment_name);
            holder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
            holder.comment_content = (EmojiconTextView) convertView.findViewById(R.id.comment_content);
            holder.at_comment_name = (TextView) convertView.findViewById(R.id.at_comment_name);
            holder.at_layout = convertView.findViewById(R.id.at_layout);
            holder.at_comment_time = (TextView) convertView.findViewById(R.id.at_comment_time);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            holder.listview_comment = (ListView) convertView.findViewById(R.id.listview_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            final CommentBean bean = child.get(position);
            // A comment with a realname shows its name, relative time and text on the main line.
            // Without one, at_layout is shown instead and the main name and time are blanked, so a
            // recycled row keeps no old values.
            if (!TextUtils.isEmpty(bean.getRealname())) {
                holder.at_layout.setVisibility(View.GONE);
                holder.comment_time.setText(DateUtil.getTimeStr(bean.getPubtime_txt()));
                holder.comment_name.setText(bean.getRealname() + "：");
                holder.comment_content.setText(bean.getContent());
            } else {
                holder.at_layout.setVisibility(View.VISIBLE);
                holder.at_comment_name.setText(bean.getRealname());
                holder.at_comment_time.setText(bean.getPubtime_txt());
                holder.comment_name.setText("");
                holder.comment_time.setText("");
                holder.comment_content.setText(bean.getContent());
            }

            // The nested ListView keeps its adapter across recycling. On reuse it is rebound to
            // this comment's replies and the shared mapCheckStatusChild rather than recreated. The
            // comment id is passed as both commentId and square_item_id.
            if (bean != null && null != bean.getChild() && bean.getChild().size() > 0) {
                SquareDeleteCommentChildAdapter adapter = (SquareDeleteCommentChildAdapter) holder.listview_comment.getAdapter();
                if (adapter == null) {
                    adapter = new SquareDeleteCommentChildAdapter(context, bean.getChild(), bean.get_id(), bean.get_id(), squarePosition, activty_type, squareInfo, bean, mapCheckStatusChild);
                    holder.listview_comment.setAdapter(adapter);
                } else {
                    adapter.setDatas(bean.getChild(), bean.get_id(), bean.get_id(), squarePosition, activty_type, squareInfo, bean, mapCheckStatusChild);
                    adapter.notifyDataSetChanged();

                }
                holder.listview_comment.setVisibility(View.VISIBLE);
            } else {
                holder.listview_comment.setVisibility(View.GONE);
            }

            final ViewHolder finalHolder = holder;

            // Binding writes the state back into mapCheckStatus, so every comment that has been
            // shown has an explicit entry.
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

                    // A checked comment re-checks all of its replies each time it is bound, which
                    // adds any missing ones to the shared reply list.
                    SquareDeleteCommentChildAdapter adapter = (SquareDeleteCommentChildAdapter) finalHolder.listview_comment.getAdapter();
                    if (adapter != null) {
                        adapter.selectAllComments();
                        adapter.notifyDataSetChanged();
                    }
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


            // The click handler is replaced on every bind so that it captures this row's bean and
            // holder.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectComment(bean, finalHolder);
                }
            });

        } catch (Exception e) {
            // Any exception while binding is printed, and the row is returned as far as it was
            // filled.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Reads the state for the bean's id. A missing entry unboxes null and throws, and a null bean
     * throws too; both are caught and read as 0. Example: an empty map gives 0, and a map {"a": 2}
     * gives 2 for id "a".
     */
    public int isCommentSelected(CommentBean bean) {
        int state;
        try {
            state = mapCheckStatus.get(bean.get_id());
            return state;
        } catch (Exception e) {

        }
        return 0;

    }

    /**
     * Returns the live list, not a copy, creating it the first time it is asked for.
     */
    public ArrayList<CommentBean> getSelectComments() {
        if (listSelectComment == null) {
            listSelectComment = new ArrayList<CommentBean>();
        }
        return listSelectComment;
    }

    /**
     * Returns the application-wide reply list that the nested adapters fill.
     */
    public ArrayList<CommentChildBean> getSelectCommentChilds() {
        if (XwgcApplication.getInstance().listSelectSquareCommentChild == null) {
            XwgcApplication.getInstance().listSelectSquareCommentChild = new ArrayList<CommentChildBean>();
        }
        return XwgcApplication.getInstance().listSelectSquareCommentChild;
    }

    /**
     * Adds the comment without touching mapCheckStatus, so the row's check image does not change.
     */
    public void addComment(CommentBean bean) {
        if (listSelectComment == null) {
            listSelectComment = new ArrayList<CommentBean>();
        }
        if (!listSelectComment.contains(bean)) {
            listSelectComment.add(bean);
        }
    }

    /**
     * Comments checked so far, in the order they were checked. Any method that touches it creates
     * it first if it is missing.
     */
    private ArrayList<CommentBean> listSelectComment;

    /**
     * Toggles a comment between 0 and 1; a state 2 comment is left as it is. Checking also checks
     * every reply through the row's nested adapter, while unchecking leaves the replies as they
     * are. The whole list is redrawn afterwards.
     */
    public void selectComment(CommentBean bean, ViewHolder holder) {
        if (listSelectComment == null) {
            listSelectComment = new ArrayList<CommentBean>();
        }
        switch (isCommentSelected(bean)) {
            case 0:
                listSelectComment.add(bean);
                mapCheckStatus.put(bean.get_id(), 1);
                SquareDeleteCommentChildAdapter adapter = (SquareDeleteCommentChildAdapter) holder.listview_comment.getAdapter();
                if (adapter != null) {
                    adapter.selectAllComments();
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                listSelectComment.remove(bean);
                mapCheckStatus.put(bean.get_id(), 0);

                break;
        }
        notifyDataSetChanged();
    }


    /**
     * Empties the list only. Entries of 1 stay in mapCheckStatus, so those rows still show as
     * checked.
     */
    public void clearSelectComments() {
        if (listSelectComment == null) {
            listSelectComment = new ArrayList<CommentBean>();
        }
        listSelectComment.clear();

    }

    /**
     * Rows in state 0 are added, and state 1 rows missing from the list are added back, so checked
     * rows are not listed twice and state 2 rows stay out.
     */
    public void selectAllComments() {
        // Example: rows in states 0, 1 (already listed) and 2 leave the list holding two entries,
        // both marked 1.
        if (listSelectComment == null) {
            listSelectComment = new ArrayList<CommentBean>();
        }
        if (null != child && child.size() > 0) {
            for (CommentBean bean : child) {
                int state = isCommentSelected(bean);
                if (state == 0 || (state == 1 && !listSelectComment.contains(bean))) {
                    listSelectComment.add(bean);
                    mapCheckStatus.put(bean.get_id(), 1);
                }
            }
            // The list is redrawn only when there are rows. Binding the checked rows then checks
            // their replies as well.
            notifyDataSetChanged();
        }
    }

    /**
     * Compares counts only. Three rows with three listed comments give true, three rows with two
     * give false, and an empty list gives false.
     */
    public boolean isSelectAll() {
        if (listSelectComment != null && listSelectComment.size() > 0 && null != child && child.size() > 0) {
            return listSelectComment.size() == child.size() ? true : false;
        }
        return false;
    }

    /**
     * Unchecks only state 1 rows. State 2 rows and all replies are left as they are.
     */
    public void cancelSelectAllComments() {
        if (listSelectComment == null) {
            listSelectComment = new ArrayList<CommentBean>();
        }
        if (null != child && child.size() > 0) {
            for (CommentBean bean : child) {
                if (isCommentSelected(bean) == 1) {
                    listSelectComment.remove(bean);
                    mapCheckStatus.put(bean.get_id(), 0);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the view lookups of one comment row.
     */
    static class ViewHolder {
        // 评论名称
        TextView comment_name;
        // 评论时间
        TextView comment_time;
        // 评论文字内容
        EmojiconTextView comment_content;

        /**
         * Second line, shown when the comment has no realname.
         */
        TextView at_comment_name;
        View at_layout;
        TextView at_comment_time;

        /**
         * Nested list of this comment's replies.
         */
        ListView listview_comment;
        ImageView ivCheck;

    }

}
