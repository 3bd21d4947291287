/*
 * Mediates between a comment view and a data mode. comment and commentCompaign pull the text from
 * the view, reject blank input, show progress and hand the request to IFContentDataMode with a
 * handler that reports back. The two flows differ only in the data-mode call and in which success
 * callback receives the returned comment list. The delete methods forward to the data mode with
 * the caller's handler.
 */
package com.selvinia.cc.ui.square_school;

import android.content.Context;

import com.selvinia.cc.bean.CompaignSquareCommentResultBean;
import com.selvinia.cc.bean.SquareCommentResultBean;
import com.selvinia.cc.http.QGHttpHandler;

public class CommentPresenter {
    private IFContentDataMode ifContentDataMode;
    private IFCommentView commentView;

    public CommentPresenter(IFContentDataMode ifContentDataMode, IFCommentView commentView) {
        this.ifContentDataMode = ifContentDataMode;
        this.commentView = commentView;
    }

    public void comment(Context context, String uid, String id, String gid, String type, String atTime, String atRelName, String atFaceImg) {
        // The blank check trims, but the text passed on is exactly what getCommentMsg returned.
        String content = commentView.getCommentMsg();
        if(content.trim().length() == 0) {
            commentView.commentFaile("评论内容不能为空!");
            return;
        }
        // Each handler outcome below calls dismissProgress first, so this showProgress is paired
        // with one dismiss once a callback arrives.
        commentView.showProgress(); //显示进度条
        ifContentDataMode.comment(context, uid, id, gid, content, type, atTime, atRelName, atFaceImg, new QGHttpHandler<SquareCommentResultBean>(context) {
            @Override
            public void onGetDataSuccess(SquareCommentResultBean dataResult) {
                commentView.dismissProgress();
                // Status 1 means success. Otherwise the server's message is shown, or a fixed
                // failure text when the body is null.
                if(dataResult != null && dataResult.getStatus() == 1) {
                    commentView.commentSuccess(dataResult.comment_list);

                } else {
                    commentView.commentFaile(dataResult != null ? dataResult.getMessage() : "发送失败");
                }
            }

            @Override
            public void onNetWorkFailure() {
                commentView.dismissProgress();
                // Network failure and timeout both collapse into the same failure text.
                commentView.commentFaile("发送失败");
            }

            @Override
            public void onNetWorkTimeOut() {
                commentView.dismissProgress();
                commentView.commentFaile("发送失败");
            }
        });
    }

    public void commentCompaign(Context context, String uid, String id, String gid, String type, String atTime, String atRelName, String atFaceImg) {
        String content = commentView.getCommentMsg();
        if(content.trim().length() == 0) {
            commentView.commentFaile("评论内容不能为空!");
            return;
        }
        commentView.showProgress(); //显示进度条
        // Same flow as comment, but the result type is CompaignSquareCommentResultBean and success
        // goes to commentSuccessCompaign.
        ifContentDataMode.commentCompaign(context, uid, id, gid, content, type, atTime, atRelName, atFaceImg, new QGHttpHandler<CompaignSquareCommentResultBean>(context) {
            @Override
            public void onGetDataSuccess(CompaignSquareCommentResultBean dataResult) {
                commentView.dismissProgress();
                if(dataResult != null && dataResult.getStatus() == 1) {
                    commentView.commentSuccessCompaign(dataResult.comment_list);

                } else {
                    commentView.commentFaile(dataResult != null ? dataResult.getMessage() : "发送失败");
                }
            }

            @Override
            public void onNetWorkFailure() {
                commentView.dismissProgress();
                commentView.commentFaile("发送失败");
            }

            @Override
            public void onNetWorkTimeOut() {
                commentView.dismissProgress();
                commentView.commentFaile("发送失败");
            }
        });
    }
    /**
     * No progress or view callbacks here; the caller's handler receives the response directly.
     */
    public void delComment(Context context, String id,QGHttpHandler handler) {
        ifContentDataMode.delComment(context,id,handler);
    }
    public void delCommentCompaign(Context context, String id,QGHttpHandler handler) {
        ifContentDataMode.delCommentCompaign(context,id,handler);
    }
}
