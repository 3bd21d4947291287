/*
 * Part of the iComet client replacement (the client is not served here): hears how the connection
 * goes.
 */
package com.comet;


public interface IConnCallback {

    void onFail(String reason);

    void onSuccess();

    void onDisconnect();

    void onStop();

    /** Asked before the n-th new request of the stream; false ends the stream. */
    boolean onReconnect(int n);

    void onReconnectSuccess(int n);
}
