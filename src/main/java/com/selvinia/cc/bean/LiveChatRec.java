package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A message received in a live room's chat.
 */
public class LiveChatRec implements Serializable {
    private String type;
    private String client_id;
    private String client_name;
    private String from_client_name;
    private String from_client_face;
    private String content;

    public String getType() {
        return type;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getClient_name() {
        return client_name;
    }

    public String getFrom_client_name() {
        return from_client_name;
    }

    public String getFrom_client_face() {
        return from_client_face;
    }

    public String getContent() {
        return content;
    }
}
