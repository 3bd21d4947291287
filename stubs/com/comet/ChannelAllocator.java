/*
 * Part of the iComet client replacement (the client is not served here): gives the channel to
 * subscribe to.
 */
package com.comet;


public interface ChannelAllocator {

    Channel allocate();
}
