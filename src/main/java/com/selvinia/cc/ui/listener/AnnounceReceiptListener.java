/*
 * Three argument-free callbacks, one for each announcement sending channel a view offers.
 */
package com.selvinia.cc.ui.listener;

public interface AnnounceReceiptListener {
    void sendAnnouncePush(); //Push
    void sendAnnounceSms();  //短信
    void sendAnnounceWebchat(); //微信
}
