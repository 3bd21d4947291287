package com.selvinia.cc.websocket;

import com.selvinia.cc.bean.LiveChatRec;

import okhttp3.Response;

/**
 * @Desc WebSocket 回调接口
 */
public interface CommonWebSocketListener {
    /**
     * 服务器消息推送回调
     *
     * @param messageText 文本消息
     */
    void onMessage(String messageText);


    /**
     * @note 服务器消息推送，并且在 CommonWebSocketClient 实现消息类型转换
     * @param text
     */
    void onMessage(LiveChatRec text);


    /**
     * @note  WebSocket 连接失败回调
     * @param t
     * @param response
     */
    void onFailure(Throwable t, Response response);


    /**
     * @note  WebSocket 连接成功回调 -- 将连接后服务器给到的 Id 传回
     * @param message
     */
    void onSuccess(LiveChatRec message);

    void onClosed(int code, String reason);
}
