package com.lorvatix.mobile.sipedit;

/**
 * Told before the secure keyboard of a field shows and after it hides, with its height.
 */
public interface SipEditTextDelegator {

    void beforeKeyboardShow(SipEditText editText, int keyboardHeight);

    void afterKeyboardHidden(SipEditText editText, int keyboardHeight);
}
