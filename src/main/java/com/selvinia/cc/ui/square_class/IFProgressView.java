/*
 * Pair of calls a presenter makes to show, then hide, a busy state around a request.
 */
package com.selvinia.cc.ui.square_class;

public interface IFProgressView {
    void showProgress();

    void dismissProgress();
}
