package com.selvinia.cc.ui.manager;

/**
 * Tells the MessageObserver listeners that a cached file has been downloaded; the same relay as
 * MessageDispatcher2, whose shared instance getInstance returns.
 */
public class DownloadDispatcher extends MessageDispatcher2 {
}
