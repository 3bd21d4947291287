/*
 * Implements IFContentDataMode with every method body empty, so each call returns at once and
 * never invokes the handler it is given. A CommentPresenter built with this class, as
 * CommentActivity builds one, therefore receives no success, failure or dismissProgress callback
 * through it.
 */
package com.selvinia.cc.ui.square_class;

import android.content.Context;

import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;

public class ImplContentDataMode implements IFContentDataMode {
    @Override
    public void sendMessage(Context context, String viewId, String content, int pattern, String flag, String exts, String attachs, String examId, QGHttpHandler<StatusBean> handler) {

    }

    @Override
    public void comment(Context context, String uuid, String gid, String square_item_id, String content, String comment_id, String operateType, String at_realname, String at_faceimg, QGHttpHandler handler) {

    }

    @Override
    public void commentCompaign(Context context, String uuid,String gid, String square_item_id, String content, String comment_id, String operateType, String at_realname, String at_faceimg, QGHttpHandler handler) {

    }

    @Override
    public void del(Context context, String uuid, String owner, String id, QGHttpHandler handler) {

    }

    @Override
    public void delMessage(Context context, String uuid, String owner, String id, QGHttpHandler handler) {

    }

    @Override
    public void praise(Context context, String uuid, String square_item_id, String owner, QGHttpHandler handler) {

    }

    /**
     * getDetail alone takes a wildcard-typed handler, while the rest take a raw QGHttpHandler.
     */
    @Override
    public void getDetail(Context context, String uuid, String square_item_id, QGHttpHandler<?> handler) {

    }

    @Override
    public void delComment(Context context, String comment_id, QGHttpHandler handler) {

    }

    @Override
    public void delCommentCompaign(Context context, String comment_id, QGHttpHandler handler) {

    }
}
