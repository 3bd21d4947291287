/*
 * Query callback that returns true when the caller may proceed.
 */
package com.selvinia.cc.ui.callback;

public interface OnReadyChecker {
	boolean canProceed();
}
