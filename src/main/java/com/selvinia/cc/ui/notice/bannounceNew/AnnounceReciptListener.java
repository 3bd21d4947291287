/*
 * Callbacks a row uses to report pin, receipt and time-set taps by position.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

public interface AnnounceReciptListener {
    /**设置置顶
     * */
    public void clickTopSet(int position);

    public void clickRecipt(int position);

    public void clickTimeSet(int position,String time);
}
