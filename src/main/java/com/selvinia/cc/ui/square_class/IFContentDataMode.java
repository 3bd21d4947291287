/*
 * Data-access contract for square items and their comments, covering sending, commenting,
 * deleting, praising and loading details. Each call takes a Context and reports its outcome only
 * through the QGHttpHandler passed in, never through a return value.
 */
package com.selvinia.cc.ui.square_class;

import android.content.Context;

import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;

public interface IFContentDataMode {
    void sendMessage(Context context, String viewId, String content, int pattern, String flag, String exts,
                     String attachs, String examId, QGHttpHandler<StatusBean> handler);

    /**
     * The raw handler type lets CommentPresenter pass handlers typed for different result beans.
     */
    void comment(Context context, String uuid, String gid, String square_item_id, String content, String comment_id, String operateType, String at_realname,
                 String at_faceimg, QGHttpHandler handler);

    void commentCompaign(Context context, String uuid,String gid, String square_item_id, String content, String comment_id, String operateType, String at_realname,
                 String at_faceimg, QGHttpHandler handler);

    void del(Context context, String uuid, String item_id, String owner, QGHttpHandler handler);
    void delMessage(Context context, String uuid, String item_id, String owner, QGHttpHandler handler);

    void praise(Context context, String uuid, String square_item_id, String owner, QGHttpHandler handler);

    void getDetail(Context context, String uuid, String square_item_id, QGHttpHandler<?> handler);

    /**
     * Deleting a comment needs only the comment id, with no user uuid.
     */
    void delComment(Context context, String comment_id,QGHttpHandler handler);

    void delCommentCompaign(Context context, String comment_id,QGHttpHandler handler);
}
