/*
 * Receives chat events from the WebSocket client: login replies, parsed records, unparsed text,
 * socket closure and connection failures.
 */
package com.selvinia.cc.chat;

import okhttp3.Response;

import com.selvinia.cc.bean.LiveChatRec;

public interface ChatCallback {

    void onLogin(LiveChatRec record);

    void onMessage(LiveChatRec record);


    void onRawMessage(String msg);



    void onClosed(int i, String reason);

    void onFailure(Throwable t, Response response);
}
