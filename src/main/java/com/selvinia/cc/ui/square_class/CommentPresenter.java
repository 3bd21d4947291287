/*
 * Connects a comment view to a data source. Each comment method reads the text from the view and
 * stops with a failure message if it is blank. Otherwise it shows progress and hands the request
 * to IFContentDataMode, along with a handler that maps the reply back onto the view. Every handler
 * path calls dismissProgress before it reports success or commentFaile, so progress opened by a
 * request is closed once its handler fires. The delete methods only forward the caller's own
 * handler.
 */
package com.selvinia.cc.ui.square_class;

import android.content.Context;

import com.selvinia.cc.bean.CompaignSquareCommentResultBean;
import com.selvinia.cc.bean.SquareCommentResultBean;
import com.selvinia.cc.http.QGHttpHandler;

public class CommentPresenter {
    private IFContentDataMode ifContentDataMode;
    private IFCommentView commentView;

    public CommentPresenter(IFContentDataMode iFContentDataMode, IFCommentView commentView) {
        ifContentDataMode = iFContentDataMode;
        this.commentView = commentView;
    }

    public void comment(final Context context, String uuid, String gid, String square_item_id, String comment_id,
                        String operateType, String at_realname, String at_faceimg) {
        String content = commentView.getCommentMsg();
        // Blank or space-only text fails here, before showProgress, so there is no progress to
        // dismiss.
        if (content.trim().length() == 0) {
            commentView.commentFaile("评论内容不能为空!");
            return;
        }
        commentView.showProgress();
        ifContentDataMode.comment(context, uuid, gid, square_item_id, content, comment_id, operateType, at_realname, at_faceimg, new QGHttpHandler<SquareCommentResultBean>(context) {
            @Override
            public void onGetDataSuccess(SquareCommentResultBean result) {
                commentView.dismissProgress();
                // Only status 1 counts as success. A null result gives 评论失败, and any other status
                // passes on the server message.
                if (result != null && result.getStatus() == 1) {
                    commentView.commentSuccess(result.comment_list);
                } else {
                    commentView.commentFaile(result != null ? result.getMessage() : "评论失败");
                }

            }

            @Override
            public void onNetWorkTimeOut() {
                // A timeout and a network failure report the same message.
                commentView.dismissProgress();
                commentView.commentFaile("评论失败");
            }

            @Override
            public void onNetWorkFailure() {
                commentView.dismissProgress();
                commentView.commentFaile("评论失败");
            }
        });

    }

    /**
     * Follows the same flow as comment, but the result type is CompaignSquareCommentResultBean and
     * success goes to commentSuccessCompaign.
     */
    public void commentCompaign(final Context context, String uuid, String gid, String square_item_id, String comment_id,
                        String operateType, String at_realname, String at_faceimg) {
        String content = commentView.getCommentMsg();
        if (content.trim().length() == 0) {
            commentView.commentFaile("评论内容不能为空!");
            return;
        }
        commentView.showProgress();
        ifContentDataMode.commentCompaign(context, uuid, gid, square_item_id, content, comment_id, operateType, at_realname, at_faceimg, new QGHttpHandler<CompaignSquareCommentResultBean>(context) {
            @Override
            public void onGetDataSuccess(CompaignSquareCommentResultBean result) {
                commentView.dismissProgress();
                if (result != null && result.getStatus() == 1) {
                    commentView.commentSuccessCompaign(result.comment_list);
                } else {
                    commentView.commentFaile(result != null ? result.getMessage() : "评论失败");
                }

            }

            @Override
            public void onNetWorkTimeOut() {
                commentView.dismissProgress();
                commentView.commentFaile("评论失败");
            }

            @Override
            public void onNetWorkFailure() {
                commentView.dismissProgress();
                commentView.commentFaile("评论失败");
            }
        });

    }

    /**
     * No text check and no progress here; the caller's handler receives the result directly.
     */
    public void delComment(Context context, String commentId, QGHttpHandler handler) {
        ifContentDataMode.delComment(context, commentId,handler);
    }

    public void delCommentCompaign(Context context, String commentId, QGHttpHandler handler) {
        ifContentDataMode.delCommentCompaign(context, commentId,handler);
    }
}
