/*
 * Callbacks for replying to, or deleting, a comment in a list.
 */
package com.selvinia.cc.ui.square_school;

public interface ICommentViewNew {
    void clickComment(String face,int type,String realName);
    void deleteComment(String id,int position);
}
