/*
 * Part of the iComet client replacement (the client is not served here): where to connect and who
 * to tell.
 */
package com.comet;


public class ICometConf {

    public String host;
    public String port;
    public String url;
    public IConnCallback iConnCallback;
    public ICometCallback iCometCallback;
    public ChannelAllocator channelAllocator;
}
