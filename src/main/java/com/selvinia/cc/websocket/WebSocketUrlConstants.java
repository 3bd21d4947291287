/*
 * Holds the chat server address and the message type strings that CommonWebSocketClient writes
 * into each frame's type field and matches against incoming ones.
 */
package com.selvinia.cc.websocket;

/**
 * @Desc WebSocketUrl 常量
 */
public class WebSocketUrlConstants {

    /* 连接相关 */
    public static final String PRO_HTTP = "ws";
    public static final String PRO_HTTPS = "wss";
    public static final String HOST = "chat-server.example";
    public static final String PORT = "7272";
    public static final String webSocktUrl = PRO_HTTPS + "://" + HOST + ":" + PORT;

    /**
     * 消息类型
     */
    public static final String TYPE_LOGIN = "login";   //登录
    public static final String TYPE_PING = "ping";     // ping 服务器给出的，而 pong 是 客戶端 对服务器 ping的一个单向响应消息
    public static final String TYPE_PONG = "pong";
    public static final String TYPE_SAY = "say";
    public static final String TYPE_LOGOUT = "logout";

}
