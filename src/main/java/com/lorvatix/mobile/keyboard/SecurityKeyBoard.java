// Stand-in: the vendor's secure keyboard and its native cryptor are not available here; it shows no keys and every cryptor call is refused.
package com.lorvatix.mobile.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lorvatix.mobile.sipcryptor.CodeException;
import com.lorvatix.mobile.sipcryptor.JniResult;
import com.lorvatix.mobile.sipcryptor.SipCryptor;
import com.lorvatix.mobile.sipcryptor.SipCryptorJni;

public class SecurityKeyBoard {
    public boolean keyAnimation;
    public String inputRegex;
    public SipCryptor cryptor;
    public int inputLength;
    public int height;
    public View contentView;
    public Context context;
    public KeyBoardListener listener;
    public KeyLayout primaryLayout;
    public KeyLayout secondaryLayout;
    public KeyLayout tertiaryLayout;
    public boolean showing;

    private boolean isBlankSpace;
    private boolean symbolKeyboardDisplay;
    private boolean watchOutside;

    public SecurityKeyBoard(Activity activity, KeyBoardListener listener, int keyBoardType) {
        this.context = activity;
        this.listener = listener;
        this.cryptor = new SipCryptor();
    }

    public void setIsBlankSpace(boolean isBlankSpace) {
        this.isBlankSpace = isBlankSpace;
    }

    public void setSymbolKeyboardDisplay(boolean symbolKeyboardDisplay) {
        this.symbolKeyboardDisplay = symbolKeyboardDisplay;
    }

    public void setWatchOutside(Boolean watchOutside) {
        this.watchOutside = watchOutside;
    }

    public void setServerRandom(String serverRandom) throws CodeException {
        check(SipCryptorJni.SetServerRandom(cryptor.handle, serverRandom), "SipCryptor setServerRandom");
    }

    public void setMatchRegex(String matchRegex) throws CodeException {
        check(SipCryptorJni.SetMatchRegex(cryptor.handle, matchRegex), "SipCryptor setMatchRegex");
    }

    public boolean isInputMatchedRegex() throws CodeException {
        JniResult result = SipCryptorJni.CheckInputValueMatchRegex(cryptor.handle);
        check(result, "SipCryptor checkInputValueMatchRegex");
        return result.getBoolResult();
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (contentView != null && context != null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(contentView);
        }
        if (listener != null) {
            listener.onHideKeyboard();
        }
    }

    private static void check(JniResult result, String message) throws CodeException {
        if (result.getErrorCode() != 0) {
            throw new CodeException(result.getErrorCode() + "", message);
        }
    }

    /**
     * One page of keys.
     */
    public static class KeyLayout extends LinearLayout {
        public boolean refreshOnShow;

        public KeyLayout(Context context) {
            super(context);
        }

        public void refresh() {
        }
    }
}
