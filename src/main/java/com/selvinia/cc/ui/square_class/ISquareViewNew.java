/*
 * Callbacks a square list raises when the user acts on an item, such as deleting, pinning,
 * praising, commenting, moving it up or down, forwarding or sharing it. Most of them take the row
 * position along with the SquareInfo so that the receiver can update that row.
 */
package com.selvinia.cc.ui.square_class;

import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;

public interface ISquareViewNew {
    void clickDelete(int position, SquareInfo item);
    void clickTop(int position, SquareInfo item);//置顶
    void clickFollow(int position, SquareInfo item);
    void clickRecall(int position, SquareInfo item);//撤回
    void clickRecommand(int position, SquareInfo item);//推荐
    void clickPraise(int position, SquareInfo item);
    void clickHidden(int position, SquareInfo item);
    void clickUpdate(int position,SquareInfo item);
    void clickComment(int position,SquareInfo item);
    void clickMoveUp(int position, SquareInfo item);
    void clickMoveDown(int position, SquareInfo item);
    void clickPublic(int position, SquareInfo squareInfo);
    void clickSave(int position, SquareInfo squareInfo);
    void clickTransfer(int position,SquareInfo squareInfo);
    void clickReceive(int position, SquareInfo squareInfo);//接收
    void clickForword(int position, SquareInfo squareInfo);//转发
    void clickShare(int position, SquareInfo squareInfo);//分享
    void clickAddFriend(int position, SquareInfo squareInfo);
    void clickResend(int position, SquareInfo squareInfo);//重发
    void clickDeleteComment(int position, SquareInfo squareInfo);//删除评论
    /**
     * These last three take no row position, only the item or a media bean.
     */
    void clickCopyLinkUrl(SquareInfo squareInfo);//复制链接
    void clickDownloadLinkCode(SquareInfo squareInfo);//下载二维码
    void clickDownloadFile(MediaData2Bean bean);//下载文件
}
