/*
 * Backs the nested reply list inside each comment row of the delete-selection screen, drawing a
 * check box per reply and toggling it on tap. Check state is read from and written to a map passed
 * in by the parent adapter (0 unchecked, 1 checked, 2 locked). That map is keyed by reply id and
 * shared by every reply list on the screen. Selected replies go into the application-wide
 * listSelectSquareCommentChild list, so selections under all comments collect together. The parent
 * calls setDatas and then notifyDataSetChanged when a recycled row shows another comment, and
 * calls selectAllComments when the comment itself is checked.
 */
package com.selvinia.cc.ui.square_class;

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
    Context context;
    /**
     * Replies of the one comment this adapter currently serves.
     */
    private ArrayList<CommentChildBean> child;
    String commentId;
    String square_item_id;
    private int squarePosition;
    private int activity_type;
    private SquareInfo squareInfo;
    private CommentBean commentInfo;
    /**
     * The constructor replaces this fresh map with the caller's map, so writes here land in the
     * parent's mapCheckStatusChild.
     */
    public Map<String, Integer> mapCheckStatus = new HashMap<String, Integer>();


    public SquareDeleteCommentChildAdapter(Context context, ArrayList<CommentChildBean> child, String commentId, String square_item_id, int squarePosition, int activity_type, SquareInfo squareInfo, CommentBean commentInfo, Map<String, Integer> map) {
        this.context = context;
        this.child = child;
        this.commentId = commentId;
        this.square_item_id = square_item_id;
        this.squarePosition = squarePosition;
        this.activity_type = activity_type;
        this.squareInfo = squareInfo;
        this.commentInfo = commentInfo;

        // Keeping the reference instead of copying is what lets every reply list and the parent
        // share one state map.
        this.mapCheckStatus = map;
    }

    /**
     * Rebinds this adapter to another comment's replies. It does not notify, so the caller follows
     * it with notifyDataSetChanged.
     */
    public void setDatas(ArrayList<CommentChildBean> child, String commentId, String square_item_id, int squarePosition, int activity_type, SquareInfo squareInfo, CommentBean commentInfo, Map<String, Integer> map) {
        this.child = child;
        this.commentId = commentId;
        this.square_item_id = square_item_id;
        this.squarePosition = squarePosition;
        this.activity_type = activity_type;
        this.squareInfo = squareInfo;
        this.commentInfo = commentInfo;

        this.mapCheckStatus = map;
    }

    @Override
    public int getCount() {
        if (child != null && child.size() > 0) {
            return child.size();
        }
        return 0;
    }

    @Override
    public CommentChildBean getItem(int position) {
        if (child != null && child.size() > 0) {
            return child.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // A row view is inflated only when none is recycled, and its lookups are cached in the
            // tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_square_comment_child_delete, null);
            viewHolder = new ViewHolder();
            viewHolder.comment_name = (TextView) convertView.findViewById(R.id.comment_name);
            viewHolder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
            viewHolder.comment_content = (EmojiconTextView) convertView.findViewById(R.id.comment_content);
            viewHolder.at_comment_name = (TextView) convertView.findViewById(R.id.at_comment_name);
            viewHolder.at_layout = convertView.findViewById(R.id.at_layout);
            viewHolder.at_comment_time = (TextView) convertView.findViewById(R.id.at_comment_time);
            viewHolder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Unlike the parent's getView, this binding has no try/catch, so an exception here
        // propagates to the ListView.
        final CommentChildBean bean = child.get(position);

        // An empty realname blanks the plain fields, so nothing recycled lingers, and shows
        // at_layout. Otherwise the plain fields show the name followed by a full-width colon, the
        // time from DateUtil.getTimeStr, and the content after a reply prefix.
        if (TextUtils.isEmpty(bean.getRealname())) {
            viewHolder.at_layout.setVisibility(View.VISIBLE);
            viewHolder.comment_name.setText("");
            viewHolder.comment_time.setText("");
            viewHolder.comment_content.setText("");
            viewHolder.at_comment_name.setText(bean.getRealname());
            viewHolder.at_comment_time.setText(bean.getPubtime_txt());
        } else {
            viewHolder.at_layout.setVisibility(View.GONE);
            viewHolder.comment_time.setText(DateUtil.getTimeStr(bean.getPubtime_txt()));
            viewHolder.comment_name.setText(bean.getRealname() + "：");
            viewHolder.comment_content.setText("回复:" + bean.getContent());
        }


        //框框全选

        int isCheck = isCommentSelected(bean);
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
                break;
            // State 2 draws the locked icon and disables the box. selectComment has no case for
            // it, so taps only redraw.
            case 2:
                viewHolder.ivCheck.setImageResource(R.drawable.ck_t_9);
                viewHolder.ivCheck.setVisibility(View.VISIBLE);
                mapCheckStatus.put(bean.get_id(), 2);
                viewHolder.ivCheck.setEnabled(false);
                break;
        }
        // The whole row is the click target, and the listener captures this bind's bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectComment(bean);
            }
        });
        return convertView;
    }

    //判断是否被选择
    public int isCommentSelected(CommentChildBean commentInfo) {

        try {
            return mapCheckStatus.get(commentInfo.get_id());
        } catch (Exception e) {
            return 0;
        }
    }

    //获取选择上的评论
    public ArrayList<CommentChildBean> getSelectComments() {
        if (null == XwgcApplication.getInstance().listSelectSquareCommentChild) {
            XwgcApplication.getInstance().listSelectSquareCommentChild = new ArrayList<CommentChildBean>();
        }

        return XwgcApplication.getInstance().listSelectSquareCommentChild;
    }

    //将指定item添加至选择列表
    public void addComment(CommentChildBean commentInfo) {
        if (null == XwgcApplication.getInstance().listSelectSquareCommentChild) {
            XwgcApplication.getInstance().listSelectSquareCommentChild = new ArrayList<CommentChildBean>();
        }

        // Skips duplicates by equals. The check map is marked selected as well.
        if (!XwgcApplication.getInstance().listSelectSquareCommentChild.contains(commentInfo)) {
            XwgcApplication.getInstance().listSelectSquareCommentChild.add(commentInfo);
        }
        mapCheckStatus.put(commentInfo.get_id(), 1);
    }

    //选择 或  取消选择
    public void selectComment(CommentChildBean commentInfo) {
        if (null == XwgcApplication.getInstance().listSelectSquareCommentChild) {
            XwgcApplication.getInstance().listSelectSquareCommentChild = new ArrayList<CommentChildBean>();
        }

        int isSelected = isCommentSelected(commentInfo);
        switch (isSelected) {
            case 0:
                XwgcApplication.getInstance().listSelectSquareCommentChild.add(commentInfo);
                mapCheckStatus.put(commentInfo.get_id(), 1);
                break;
            case 1:
                XwgcApplication.getInstance().listSelectSquareCommentChild.remove(commentInfo);
                mapCheckStatus.put(commentInfo.get_id(), 0);
                break;
        }

        notifyDataSetChanged();
    }

    //取消选择所有评论
    public void clearSelectComments() {
        if (null == XwgcApplication.getInstance().listSelectSquareCommentChild) {
            XwgcApplication.getInstance().listSelectSquareCommentChild = new ArrayList<CommentChildBean>();
        }

        // Clears the replies of every comment, not only this list, and resets selected entries in the map.
        XwgcApplication.getInstance().listSelectSquareCommentChild.clear();
        // Entry.setValue writes through during iteration, which HashMap allows because no keys are
        // added or removed. Locked entries at 2 are left as they are.
        for (Map.Entry<String, Integer> entry : mapCheckStatus.entrySet()) {
            if (entry.getValue() != null && entry.getValue() == 1) {
                entry.setValue(0);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 选择全部评论
     */
    public void selectAllComments() {
        if (null == XwgcApplication.getInstance().listSelectSquareCommentChild) {
            XwgcApplication.getInstance().listSelectSquareCommentChild = new ArrayList<CommentChildBean>();
        }

        if (null != child && child.size() > 0) {
            for (CommentChildBean bean : child) {
                if (isCommentSelected(bean) == 0) {
                    XwgcApplication.getInstance().listSelectSquareCommentChild.add(bean);
                    mapCheckStatus.put(bean.get_id(), 1);
                }
            }

            notifyDataSetChanged();
        }
    }


    /**
     * With replies A and B and a shared list holding A, B and X, the count is 2, equal to
     * child.size(), so it returns true. A list holding only A and X gives 1 and false.
     */
    public boolean isSelectAll() {

        boolean isSelectAll = false;
        if (null != XwgcApplication.getInstance().listSelectSquareCommentChild && XwgcApplication.getInstance().listSelectSquareCommentChild.size() > 0) {
            if (null != child && child.size() > 0) {
                // The shared list can hold replies of other comments too, so only this list's
                // replies found in it are counted.
                int selectedCount = 0;
                for (CommentChildBean bean : child) {
                    if (XwgcApplication.getInstance().listSelectSquareCommentChild.contains(bean)) {
                        selectedCount++;
                    }
                }
                if (selectedCount == child.size()) {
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
        if (null == XwgcApplication.getInstance().listSelectSquareCommentChild) {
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
     * Cached lookups for one reply row, kept as the row view's tag.
     */
    static class ViewHolder {
        TextView comment_name;
        TextView comment_time;
        EmojiconTextView comment_content;
        TextView at_comment_name;
        View at_layout;
        TextView at_comment_time;
        ImageView ivCheck;
    }
}
