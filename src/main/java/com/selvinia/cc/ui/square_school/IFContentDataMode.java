/*
 * Data-access contract for the square screens. It covers sending and deleting messages, creating
 * and deleting comments in the plain and Compaign variants, loading details, deleting and
 * praising. Each method takes a Context and reports its result through the QGHttpHandler passed in
 * rather than returning a value.
 */
package com.selvinia.cc.ui.square_school;

import android.content.Context;

import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;

public interface IFContentDataMode {

    void sendMessage(Context context, String uid, String id, int auth, String content, String face, String real_name, String module, QGHttpHandler<StatusBean> handler);
    void delMessage(Context context, String uid, String id,String module, QGHttpHandler handler);

    /**
     * content is the comment text, which the presenter has already checked is not blank.
     */
    void comment(Context context, String uid, String id, String gid, String content, String type, String atTime, String atRelName, String atFaceImg, QGHttpHandler handler);
    void commentCompaign(Context context, String uid, String id, String gid, String content, String type, String atTime, String atRelName, String atFaceImg, QGHttpHandler handler);
    void delComment(Context context, String id, QGHttpHandler handler);
    void delCommentCompaign(Context context, String id, QGHttpHandler handler);

    void getDetail(Context context, String uid, String id,QGHttpHandler<?> handler);
    void del(Context context, String id, String great_id,String small_id,QGHttpHandler handler);
    void praise(Context context, String oid, String id, String module,QGHttpHandler handler);

}
