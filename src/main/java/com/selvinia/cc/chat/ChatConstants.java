/*
 * Holds the chat server address, built as a secure wss URL from host and port, and the type
 * strings that label outgoing and incoming chat messages.
 */
package com.selvinia.cc.chat;

public class ChatConstants {

    public static final String SCHEME_WS = "ws";
    public static final String SCHEME_WSS = "wss";
    public static final String HOST = "socketchat.example";
    public static final String PORT = "7272";
    public static final String URL = SCHEME_WSS  +"://"+ HOST + ":" + PORT;

    public static final String TYPE_PING = "ping";
    public static final String TYPE_PONG = "pong";
    public static final String TYPE_LOGIN = "login";
    public static final String TYPE_SAY = "say";
    public static final String TYPE_LOGOUT = "logout";
}
