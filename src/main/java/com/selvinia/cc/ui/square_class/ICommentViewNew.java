/*
 * Callbacks for replying to, or deleting, the comment at a list position.
 */
package com.selvinia.cc.ui.square_class;

public interface ICommentViewNew {
    void clickComment(String  title,int position,String item_id);
    void deleteComment(String id ,int position);
}
