/*
 * Part of the iComet client replacement (the client is not served here): the channel a connection
 * subscribes to, and where in it to start.
 */
package com.comet;


public class Channel {

    public String cname;
    public int seq;
    public String token;
}
