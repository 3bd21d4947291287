/*
 * Query callback that returns a boolean telling the caller whether the work has been cancelled.
 */
package com.selvinia.cc.ui.listener;

public interface UpCancellationSignalListener {
    boolean isCancelled();
}
