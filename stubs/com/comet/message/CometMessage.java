/*
 * Part of the iComet client replacement (the client is not served here): one message of the
 * stream, a JSON line {"type", "cname", "seq", "content"}.
 */
package com.comet.message;


public class CometMessage {

    public String type;
    public String cname;
    public int seq;
    public String content;

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "CometMessage{type=" + type + ", cname=" + cname + ", seq=" + seq + ", content=" + content + "}";
    }
}
