/*
 * Part of the iComet client replacement (the client is not served here): hears the messages.
 */
package com.comet;


import com.comet.message.CometMessage;

public interface ICometCallback {

    void onMsgArrived(CometMessage message);

    void onDataMsgArrived(CometMessage message);

    void onErrorMsgArrived(CometMessage message);

    void onMsgKick(CometMessage message);

    void onMsgFormatError();
}
