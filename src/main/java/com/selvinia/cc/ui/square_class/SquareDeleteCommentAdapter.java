/*
 * Backs the list of top-level comments on a delete-selection screen. Each row shows its own check
 * box and, when the comment has replies, a nested ListView driven by
 * SquareDeleteCommentChildAdapter. Parent check state lives in mapCheckStatus, keyed by comment id
 * (0 unchecked, 1 checked, 2 locked), and getView reads it to pick the icon. Checked comments are
 * also held in the listSelectComment list. One mapCheckStatusChild map is handed to every nested
 * adapter, so reply state for all rows sits in one place, while selected replies collect in the
 * application-wide listSelectSquareCommentChild list. Tapping a row toggles the comment through
 * selectComment, and checking a comment also checks all of its replies.
 */
package com.selvinia.cc.ui.square_class;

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
     * Comments the user has checked. Every method that touches it creates it lazily, so it stays
     * null until the first selection call.
     */
    private ArrayList<CommentBean> listSelectComment;
    Context context;
    /**
     * Rows to display. getCount and getItem treat null and empty alike, as zero rows.
     */
    private ArrayList<CommentBean> child;
    private ICommentViewNew iCommentViewNew;
    String id_2;

    private int squarePosition;
    private int activty_type;
    private SquareInfo squareInfo;

    /**
     * Check state per comment id: 0 unchecked, 1 checked, 2 locked. An id missing from the map
     * reads as 0 through isCommentSelected.
     */
    public Map<String, Integer> mapCheckStatus = new HashMap<String, Integer>();
    /**
     * Handed to every nested reply adapter through its constructor or setDatas, so all rows write
     * reply state, keyed by reply id, into this one map.
     */
    public Map<String, Integer> mapCheckStatusChild = new HashMap<String, Integer>();

    /**
     * Leaves child null, so the adapter shows no rows until setDataList supplies a list.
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
     * Replaces the list without calling notifyDataSetChanged, so the caller must notify for the
     * ListView to redraw. Check state in mapCheckStatus is keyed by id and survives the swap.
     */
    public void setDataList(ArrayList<CommentBean> child) {
        this.child = child;
    }

    @Override
    public int getCount() {
        if (child != null && child.size() > 0) {
            return child.size();
        }
        return 0;
    }

    @Override
    public CommentBean getItem(int position) {
        // Returns null when the list is null or empty. A position past the end of a non-empty list
        // still throws from ArrayList.get.
        if (child != null && child.size() > 0) {
            return child.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row view is inflated only when none is recycled, and its lookups are cached in the
        // ViewHolder tag. Inflating with a null parent means the layout root's own layout params
        // are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_square_comment_delete, null);
            viewHolder = new ViewHolder();
            viewHolder.comment_name = (TextView) convertView.findViewById(R.id.comment_name);
            viewHolder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
            viewHolder.comment_content = (EmojiconTextView) convertView.findViewById(R.id.comment_content);
            viewHolder.at_comment_name = (TextView) convertView.findViewById(R.id.at_comment_name);
            viewHolder.at_layout = convertView.findViewById(R.id.at_layout);
            viewHolder.at_comment_time = (TextView) convertView.findViewById(R.id.at_comment_time);
            viewHolder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            viewHolder.listview_comment = (ListView) convertView.findViewById(R.id.listview_comment);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is printed and swallowed, so the recycled row keeps whatever
        // it showed last from that point on.
        try {
            final CommentBean bean = child.get(position);
            // An empty realname shows the at_layout block with the name and the raw pubtime text.
            // Otherwise the plain block shows the name followed by a full-width colon and the time
            // passed through DateUtil.getTimeStr. Content is set in both branches.
            if (TextUtils.isEmpty(bean.getRealname())) {
                viewHolder.at_layout.setVisibility(View.VISIBLE);
                viewHolder.at_comment_name.setText(bean.getRealname());
                viewHolder.at_comment_time.setText(bean.getPubtime_txt());
                viewHolder.comment_content.setText(bean.getContent());
            } else {
                viewHolder.at_layout.setVisibility(View.GONE);
                viewHolder.comment_time.setText(DateUtil.getTimeStr(bean.getPubtime_txt()));
                viewHolder.comment_name.setText(bean.getRealname() + "：");
                viewHolder.comment_content.setText(bean.getContent());
            }

            // The nested adapter is reused from the recycled ListView when present and rebound
            // with setDatas, so one child adapter per row view serves whichever comment the row
            // now shows. Both id arguments receive the same comment id.
            if (bean != null && bean.getChild() != null && bean.getChild().size() > 0) {
                SquareDeleteCommentChildAdapter squareDeleteCommentChildAdapter = (SquareDeleteCommentChildAdapter) viewHolder.listview_comment.getAdapter();
                if (squareDeleteCommentChildAdapter == null) {

                    squareDeleteCommentChildAdapter = new SquareDeleteCommentChildAdapter(context, bean.getChild(), bean.get_id(), bean.get_id(), squarePosition, activty_type, squareInfo, bean, mapCheckStatusChild);

                    viewHolder.listview_comment.setAdapter(squareDeleteCommentChildAdapter);

                } else {
                    squareDeleteCommentChildAdapter.setDatas(bean.getChild(), bean.get_id(), bean.get_id(), squarePosition, activty_type, squareInfo, bean, mapCheckStatusChild);

                    squareDeleteCommentChildAdapter.notifyDataSetChanged();
                }
                viewHolder.listview_comment.setVisibility(View.VISIBLE);
            } else {
                // Hiding the nested list for a comment without replies keeps a recycled row from
                // showing another comment's replies. The old adapter stays attached and is rebound
                // on the next bind that has replies.
                viewHolder.listview_comment.setVisibility(View.GONE);
            }

            //框框全选
            int isCheck = isCommentSelected(bean);
            // Writing the value it read back into the map turns every bound comment id into an
            // explicit entry, so a missing id becomes 0 after its first bind.
            switch (isCheck) {
                case 0:
                    viewHolder.ivCheck.setImageResource(R.drawable.check_f_5);
                    viewHolder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(bean.get_id(), 0);
                    viewHolder.ivCheck.setEnabled(true);
                    break;
                case 1:
                    viewHolder.ivCheck.setImageResource(R.drawable.ck_t_6);
                    viewHolder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(bean.get_id(), 1);
                    viewHolder.ivCheck.setEnabled(true);
                    // For a checked comment, every bind re-selects any of its replies still at 0
                    // in the shared map.
                    SquareDeleteCommentChildAdapter sdcca = (SquareDeleteCommentChildAdapter) viewHolder.listview_comment.getAdapter();
                    if (sdcca != null) {
                        sdcca.selectAllComments();
                        sdcca.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // State 2 disables the box. selectComment has no branch for 2, so tapping such
                    // a row only triggers a redraw.
                    viewHolder.ivCheck.setImageResource(R.drawable.ck_t_9);
                    viewHolder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(bean.get_id(), 2);
                    viewHolder.ivCheck.setEnabled(false);
                    break;
            }
            // A final copy lets the anonymous listener capture the holder. The listener is
            // replaced on each bind, so it always targets this bind's bean.
            final ViewHolder holder = viewHolder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectComment(bean, holder);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    //判断是否被选择
    public int isCommentSelected(CommentBean commentInfo) {

        try {
            return mapCheckStatus.get(commentInfo.get_id());
        } catch (Exception e) {
            return 0;
        }
    }

    //获取选择上的评论
    public ArrayList<CommentBean> getSelectComments() {
        if (null == listSelectComment) {
            listSelectComment = new ArrayList<CommentBean>();
        }

        return listSelectComment;
    }

    /**
     * Replies are held in the application singleton's list, the same one every
     * SquareDeleteCommentChildAdapter writes to. This only creates that list when it is absent and
     * returns it.
     */
    public ArrayList<CommentChildBean> getSelectCommentChilds() {
        if (null == XwgcApplication.getInstance().listSelectSquareCommentChild) {
            XwgcApplication.getInstance().listSelectSquareCommentChild = new ArrayList<CommentChildBean>();
        }

        return XwgcApplication.getInstance().listSelectSquareCommentChild;
    }


    //将指定item添加至选择列表
    public void addComment(CommentBean commentInfo) {
        if (null == listSelectComment) {
            listSelectComment = new ArrayList<CommentBean>();
        }

        if (!listSelectComment.contains(commentInfo)) {
            listSelectComment.add(commentInfo);
        }
    }

    //选择 或  取消选择
    public void selectComment(CommentBean commentInfo, ViewHolder holder) {
        if (null == listSelectComment) {
            listSelectComment = new ArrayList<CommentBean>();
        }

        int isSelected = isCommentSelected(commentInfo);
        switch (isSelected) {
            case 0:
                listSelectComment.add(commentInfo);
                mapCheckStatus.put(commentInfo.get_id(), 1);
                SquareDeleteCommentChildAdapter sdcca = (SquareDeleteCommentChildAdapter) holder.listview_comment.getAdapter();
                if (sdcca != null) {
                    sdcca.selectAllComments();
                    sdcca.notifyDataSetChanged();
                }
                break;
            case 1:
                listSelectComment.remove(commentInfo);
                mapCheckStatus.put(commentInfo.get_id(), 0);
                break;
        }

        notifyDataSetChanged();
    }

    //取消选择所有评论
    public void clearSelectComments() {
        if (null == listSelectComment) {
            listSelectComment = new ArrayList<CommentBean>();
        }

        listSelectComment.clear();
    }

    /**
     * 选择全部评论
     */
    public void selectAllComments() {
        if (null == listSelectComment) {
            listSelectComment = new ArrayList<CommentBean>();
        }

        if (null != child && child.size() > 0) {
            for (CommentBean bean : child) {
                if (isCommentSelected(bean) == 0) {
                    listSelectComment.add(bean);
                    mapCheckStatus.put(bean.get_id(), 1);
                }
            }

            notifyDataSetChanged();
        }
    }


    /**
     * Compares counts only: with 3 rows and 3 entries in listSelectComment it returns true. An
     * empty selection or no rows gives false.
     */
    public boolean isSelectAll() {

        boolean isSelectAll = false;
        if (null != listSelectComment && listSelectComment.size() > 0) {
            if (null != child && child.size() > 0) {
                if (listSelectComment.size() == child.size()) {
                    isSelectAll = true;
                }
            }
        }
        return isSelectAll;
    }


    /**
     * 取消选择全部评论
     */
    public void cancelSelectAllComments() {
        if (null == listSelectComment) {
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
     * Cached view lookups for one row, stored as the row view's tag. listview_comment holds the
     * nested reply list.
     */
    static class ViewHolder {
        TextView comment_name;
        TextView comment_time;
        EmojiconTextView comment_content;
        TextView at_comment_name;
        View at_layout;
        TextView at_comment_time;
        ImageView ivCheck;
        ListView listview_comment;
    }
}
