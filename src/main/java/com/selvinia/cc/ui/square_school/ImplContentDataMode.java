/*
 * Concrete IFContentDataMode that CommentActivity hands to its CommentPresenter. Each of its nine
 * methods has an empty body, so a call returns at once and does not invoke the handler it was
 * given.
 */
package com.selvinia.cc.ui.square_school;

import android.content.Context;

import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;

public class ImplContentDataMode implements IFContentDataMode {

    @Override
    public void sendMessage(Context context, String uid, String id, int type, String content, String great_id, String small_id, String module, QGHttpHandler<StatusBean> handler) {

    }

    @Override
    public void delMessage(Context context, String uid, String id, String module, QGHttpHandler handler) {

    }

    /**
     * CommentPresenter reaches this only after its blank-text check, so content here is non-blank.
     */
    @Override
    public void comment(Context context, String uid, String id, String gid, String content, String type, String atTime, String atRelName, String atFaceImg, QGHttpHandler handler) {

    }

    @Override
    public void commentCompaign(Context context, String uid, String id, String gid, String content, String type, String atTime, String atRelName, String atFaceImg, QGHttpHandler handler) {

    }

    /**
     * CommentPresenter.delComment forwards here with the caller's handler unchanged.
     */
    @Override
    public void delComment(Context context, String id,QGHttpHandler handler) {

    }

    @Override
    public void delCommentCompaign(Context context, String id,QGHttpHandler handler) {

    }

    @Override
    public void getDetail(Context context, String uid, String id, QGHttpHandler<?> handler) {

    }

    @Override
    public void del(Context context, String id, String great_id, String small_id, QGHttpHandler handler) {

    }

    @Override
    public void praise(Context context, String oid, String id, String module, QGHttpHandler handler) {

    }
}
