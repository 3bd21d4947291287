/*
 * Hooks a presenter calls to show and hide progress around a request.
 */
package com.selvinia.cc.ui.square_school;

public interface IFProgressView {

    void showProgress();
    void dismissProgress();

}
