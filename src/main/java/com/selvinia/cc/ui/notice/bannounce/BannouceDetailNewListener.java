/*
 * Callback through which the announcement detail fragments report the comment count, the receipted
 * count and the not-receipted count.
 */
package com.selvinia.cc.ui.notice.bannounce;

public interface BannouceDetailNewListener {

    /**设置评论数量*/
    void resetCommentNum(int num);
    /**设置回执的人数*/
    void resetReceiptHasNum(int num);
    /**设置未回执人数*/
    void resetReceiptNoNum(int num);
}
