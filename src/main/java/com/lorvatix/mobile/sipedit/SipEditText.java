/*
 * Turns an EditText into a password field that keeps the system soft keyboard closed and takes its
 * input from a SecurityKeyBoard panel. The panel is added straight to the WindowManager, and this
 * view acts as its KeyBoardListener. In encrypted mode the field shows only bullet masks. The
 * encrypted value, the strength rating, the regex match and equality with another field all come
 * from SipCryptorJni calls on the panel's cryptor handle. Settings are cached in fields, pushed to
 * a live keyboard, and replayed by initSecurityKeyBoard when the keyboard is first built on focus,
 * touch or a D-pad click. The view state, including the cryptor, is saved to and restored from a
 * Bundle.
 */
package com.lorvatix.mobile.sipedit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorvatix.mobile.keyboard.KeyBoardListener;
import com.lorvatix.mobile.keyboard.SecurityKeyBoard;
import com.lorvatix.mobile.log.MLog;
import com.lorvatix.mobile.sipcryptor.CodeException;
import com.lorvatix.mobile.sipcryptor.JniResult;
import com.lorvatix.mobile.sipcryptor.SipCryptor;
import com.lorvatix.mobile.sipcryptor.SipCryptorJni;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Lint's accessibility check is suppressed because TouchListener consumes every touch event
 * without calling performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class SipEditText extends EditText implements KeyBoardListener {
    /**
     * The Message.what code that ShowCursorHandler reacts to by making the cursor visible again.
     */
    private static final int MSG_SHOW_CURSOR = 1;
    private static final String LOG_FILE_NAME = "/cfcalog.log";
    private static final int LOG_MAX_SIZE = 102400;
    /**
     * Plain-mode passwords shorter than this are always rated weak by getPassLevel, whatever their
     * content.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;
    /**
     * The mask inserted into the visible text for each character typed in encrypted mode.
     */
    private static final String BULLET_CHAR = "\u2022";

    private Activity activity;
    /**
     * When true, the field holds bullets and the value is read from the keyboard's cryptor. When
     * false, the field holds the plain text and all checks run on getText().
     */
    private boolean encryptState;
    /**
     * Stays null until initSecurityKeyBoard runs, and is set back to null by destroyKeyBoard.
     * Nearly every public method checks it for null and falls back to a default.
     */
    private SecurityKeyBoard keyBoard;
    private boolean keyAnimation;
    /**
     * When true, each typed character is shown for 500 ms before it is replaced by a bullet. When
     * false, a bullet is inserted at once.
     */
    private boolean lastCharacterShown;
    private SipEditTextDelegator delegator;
    /**
     * Posts the delayed cursor re-show from openKeyBoard and the delayed masking task from
     * onInsertCharacters.
     */
    private ShowCursorHandler cursorHandler;
    private boolean watchOutside;
    private boolean isBlankSpace;
    private String serverRandom;
    private String publicKey;
    private String signature;
    private String inputRegex;
    private String matchRegex;
    /**
     * Used only as a SecurityKeyBoard constructor argument, so changing it has no effect after the
     * keyboard exists.
     */
    private int keyBoardType;
    /**
     * Masks the character that is currently shown. It is posted 500 ms after each plain character
     * and cancelled when the next character arrives first.
     */
    private Runnable hideCursorTask;
    /**
     * Defaults to 100. It also bounds the field through a LengthFilter that setMaxLength installs.
     */
    private int maxLength;
    private int publicKeyVersion;
    private boolean symbolKeyboardDisplay;

    /**
     * Builds the view on the application context but keeps the activity for the secure window
     * flag, UI-thread posting and IME lookups.
     */
    public SipEditText(Activity activity) {
        super(activity.getApplicationContext());
        this.encryptState = true;
        this.keyAnimation = false;
        this.isBlankSpace = true;
        this.symbolKeyboardDisplay = true;
        this.lastCharacterShown = false;
        this.watchOutside = false;
        this.maxLength = 100;
        this.serverRandom = null;
        this.publicKeyVersion = 0;
        this.publicKey = null;
        this.signature = null;
        this.inputRegex = null;
        this.matchRegex = null;
        this.keyBoardType = 0;
        // A Handler built with no looper argument binds to the constructing thread's looper, so
        // the view must be constructed on the UI thread for the cursor messages to land there.
        this.cursorHandler = new ShowCursorHandler(this);

        this.hideCursorTask = new Runnable() {
            public final void run() {
                maskLastCharacter();
            }
        };
        
        this.activity = activity;
        this.applySecureFlag();
        this.setInputType(InputType.TYPE_CLASS_TEXT);
        // With these listeners, a touch or a focus gain opens the secure keyboard instead of the
        // system IME, and losing focus hides it.
        this.setOnTouchListener(new TouchListener());
        this.setOnFocusChangeListener(new FocusListener());
        this.setLongClickable(false);
        this.setClickable(false);
        // Starts the log file in the app's private files directory, capped at LOG_MAX_SIZE.
        MLog.init(this.activity.getFilesDir().getAbsolutePath() + "/cfcalog.log", LOG_MAX_SIZE);
        MLog.setMLogClose(true);
    }

    /**
     * The layout-inflation constructor; it sets the same defaults as the Activity constructor.
     */
    public SipEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.encryptState = true;
        this.keyAnimation = false;
        this.isBlankSpace = true;
        this.symbolKeyboardDisplay = true;
        this.lastCharacterShown = false;
        this.watchOutside = false;
        this.maxLength = 100;
        this.serverRandom = null;
        this.publicKeyVersion = 0;
        this.publicKey = null;
        this.signature = null;
        this.inputRegex = null;
        this.matchRegex = null;
        this.keyBoardType = 0;
        this.cursorHandler = new ShowCursorHandler(this);

        this.hideCursorTask = new Runnable() {
            public final void run() {
                maskLastCharacter();
            }
        };
        // Without an Activity context, activity stays null. No secure flag, input type or touch
        // and focus listeners are installed, so only onKeyUp or an explicit call can open the
        // keyboard.
        if (!(context instanceof Activity)) {
            this.setLongClickable(false);
            this.setClickable(false);
            MLog.init(context.getFilesDir().getAbsolutePath() + "/cfcalog.log", LOG_MAX_SIZE);
            MLog.setMLogClose(true);
            return;
        }
        this.activity = (Activity) context;
        this.applySecureFlag();
        this.setInputType(InputType.TYPE_CLASS_TEXT);
        this.setOnTouchListener(new TouchListener());
        this.setOnFocusChangeListener(new FocusListener());
        this.setLongClickable(false);
        this.setClickable(false);
        MLog.init(this.activity.getFilesDir().getAbsolutePath() + "/cfcalog.log", LOG_MAX_SIZE);
        MLog.setMLogClose(true);
    }

    /**
     * FLAG_SECURE on the host window stops screenshots and display on non-secure screens. The flag
     * exists only from Honeycomb on, hence the API check.
     */
    private void applySecureFlag() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Any existing input is discarded, even when the mode does not change, because the field holds
     * bullets in one mode and plain text in the other.
     */
    public void setEncryptState(boolean encryptState) {
        this.encryptState = encryptState;
        if (this.getInputLength() > 0) {
            this.clear();
        }
    }

    public boolean getEncryptState() {
        return this.encryptState;
    }

    /**
     * This setter and the ones after it follow the same pattern. The value is pushed to a live
     * keyboard and cached so that initSecurityKeyBoard can apply it to a keyboard built later.
     */
    public void setKeyAnimation(boolean keyAnimation) {
        if (this.keyBoard != null) {
            this.keyBoard.keyAnimation = keyAnimation;
        }

        this.keyAnimation = keyAnimation;
    }

    public boolean getKeyAnimation() {
        return this.keyAnimation;
    }

    public void setIsBlankSpace(boolean isBlankSpace) {
        if (this.keyBoard != null) {
            this.keyBoard.setIsBlankSpace(isBlankSpace);
        }

        this.isBlankSpace = isBlankSpace;
    }

    public boolean getIsBlankSpace() {
        return this.isBlankSpace;
    }

    public void setSymbolKeyboardDisplay(boolean symbolKeyboardDisplay) {
        if (this.keyBoard != null) {
            this.keyBoard.setSymbolKeyboardDisplay(symbolKeyboardDisplay);
        }

        this.symbolKeyboardDisplay = symbolKeyboardDisplay;
    }

    public boolean isSymbolKeyboardDisplay() {
        return this.symbolKeyboardDisplay;
    }

    /**
     * Only affects characters inserted after the call; characters already masked stay masked.
     */
    public void setInputDisplayAnimation(boolean lastCharacterShown) {
        this.lastCharacterShown = lastCharacterShown;
    }

    /**
     * The keyboard only receives this in initSecurityKeyBoard when it is true, so a false set
     * before creation leaves the keyboard's own default in place.
     */
    public void setWatchOutside(boolean watchOutside) {
        if (this.keyBoard != null) {
            this.keyBoard.setWatchOutside(Boolean.valueOf(watchOutside));
        }

        this.watchOutside = watchOutside;
    }

    /**
     * The value is cached even when the live keyboard rejects it with a CodeException.
     * initSecurityKeyBoard passes it on again whenever a new keyboard is created.
     */
    public void setServerRandom(String serverRandom) {
        this.serverRandom = serverRandom;

        if (this.keyBoard != null) {
            try {
                this.keyBoard.setServerRandom(serverRandom);
            } catch (CodeException e) {
                MLog.traceError("setServerRandom exception: " + e);
            }
        }

    }

    /**
     * Each single character is checked against this pattern in onInsertCharacters, so the pattern
     * should describe one character, not the whole password.
     */
    public void setInputRegex(String inputRegex) {
        if (this.keyBoard != null) {
            this.keyBoard.inputRegex = inputRegex;
        }
        this.inputRegex = inputRegex;
        MLog.traceInfo("[SipEditText:setInputRegex]end");
    }

    /**
     * Used by checkMatch against the whole input. A keyboard error here is only logged, and the
     * value is still cached.
     */
    public void setMatchRegex(String matchRegex) {
        if (null != this.keyBoard) {
            try {
                this.keyBoard.setMatchRegex(matchRegex);
            } catch (CodeException e) {
                MLog.traceError("[SipEditText:setMatchRegex] CodeException: " + e.code);
            }
        }

        this.matchRegex = matchRegex;
    }

    /**
     * Only stored here. It reaches the cryptor only in initSecurityKeyBoard, and only if both
     * publicKey and signature are non-null, so it must be set before the keyboard is first
     * created.
     */
    public void setPublicKeyAndSignature(int version, String publicKey, String signature) {
        this.publicKeyVersion = version;
        this.publicKey = publicKey;
        this.signature = signature;
    }

    /**
     * Existing input longer than the new limit is cleared before the value is checked. For
     * example, input "abc" with maxLength 0 is cleared while the old limit stays. The new
     * LengthFilter replaces every other InputFilter on the view.
     */
    public void setMaxLength(int maxLength) {
        if (this.getInputLength() > maxLength) {
            this.clear();
        }

        if (maxLength <= 0) {
            return;
        }

        this.maxLength = maxLength;
        this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Ignored once a keyboard exists, because the type only reaches the SecurityKeyBoard
     * constructor.
     */
    public void setSIPKeyBoardType(int keyBoardType) {
        if (this.keyBoard != null) {
            return;
        }

        this.keyBoardType = keyBoardType;
    }

    public void setSipDelegator(SipEditTextDelegator delegator) {
        this.delegator = delegator;
    }

    public SipEditTextDelegator getSipDelegator() {
        return this.delegator;
    }

    /**
     * Returns {character kinds, weak flag}. It defaults to {0, 1}, which is what callers get in
     * encrypted mode when there is no keyboard or the native call fails.
     */
    public int[] getPassLevel() {
        int[] levels = new int[]{0, 1};
        if (!this.encryptState) {
            String password = this.getText().toString();
            int weak = 0;
            int kinds;
            //字符串元素的种类，0：没有字符串
            if (password == null) {
                kinds = 0;
            } else {
                int digitFlag = 0;
                int letterFlag = 0;
                kinds = 0;

                // Character.isDigit accepts any Unicode digit, but isLetterChar only accepts ASCII
                // letters, so accented letters count as "other".
                for (int i = 0; i < password.length(); ++i) {
                    if (Character.isDigit(password.charAt(i))) {
                        digitFlag = 1;
                    } else if (isLetterChar(password.charAt(i))) {
                        letterFlag = 1;
                    } else {
                        // Here kinds is used as a 0/1 flag for "other characters seen" and is then
                        // summed with the two other flags below.
                        kinds = 1;
                    }
                }

                // For example, "abc12!" gives 1 (digit) + 1 (letter) + 1 (other) = 3, and "123456"
                // gives 1.
                kinds = digitFlag + letterFlag + kinds;
            }

            levels[0] = kinds;
            // The password is weak when it is shorter than MIN_PASSWORD_LENGTH, made of one
            // repeated character, or one unbroken ascending or descending run.
            if (password.length() >= MIN_PASSWORD_LENGTH) {
                boolean allSame = isAllSameChar(password);
                byte sameFlag;
                if (allSame) {
                    sameFlag = 1;
                } else {
                    sameFlag = 0;
                }

                if (0 == sameFlag) {
                    byte sequenceFlag;
                    //整个字符串构成连续递增或递减序列
                    if (checkPassLevel(password, password.length())) {
                        sequenceFlag = 1;
                    } else {
                        sequenceFlag = 0;
                    }

                    if (1 == sequenceFlag) {
                        weak = 1;
                    } else {
                        weak = 0;
                    }
                } else {
                    weak = 1;
                }
            } else {
                weak = 1;
            }

            levels[1] = weak;
        } else {
            // In encrypted mode the field holds only masks, so the rating comes from the native
            // cryptor using the keyboard's own input length.
            try {
                if (this.keyBoard != null) {
                    SipCryptor cryptor = this.keyBoard.cryptor;
                    int inputLength = this.keyBoard.inputLength;
                    JniResult result = SipCryptorJni.GetPasswordLevel(cryptor.handle, inputLength);
                    if (result.getErrorCode() != 0) {
                        throw new CodeException(result.getErrorCode() + "", "SipCryptor GetPassLevel");
                    }

                    // levels is only replaced after a successful call, so a CodeException leaves
                    // the {0, 1} default.
                    levels = result.getIntArrayResult();
                }
            } catch (CodeException e) {
                MLog.traceError("getPassLevel CodeException: " + e.code);
            }
        }

        return levels;
    }

    /**
     * Returns true when no matchRegex is set in plain mode. In encrypted mode it returns false
     * when there is no keyboard or the native check fails.
     */
    public boolean checkMatch() {
        if (!this.encryptState) {
            String input = this.getText().toString();

            try {
                // Pattern.matches needs the whole input to match, not just a substring. The
                // pattern is compiled on every call.
                return this.matchRegex == null || Pattern.matches(this.matchRegex, input);
            } catch (PatternSyntaxException e) {
                MLog.traceError("[SipEditText:checkMatch]PatternSyntaxException: " + e.getMessage());
                return false;
            }
        } else {
            try {
                return this.keyBoard != null && this.keyBoard.isInputMatchedRegex();
            } catch (CodeException e) {
                MLog.traceError("checkMatch CodeException: " + e.code);
                return false;
            }
        }
    }

    /**
     * Creates the keyboard if needed and replays every cached setting onto it. The steps run in
     * order, and a CodeException at any step skips all the later ones, leaving the keyboard only
     * partly configured.
     */
    public void initSecurityKeyBoard() {
        try {
            MLog.traceInfo("[SipEditText:initSecurityKeyBoard]start");
            // This reapplies the LengthFilter and clears input that already exceeds the limit
            // before the keyboard receives anything.
            this.setMaxLength(this.maxLength);
            MLog.traceInfo("[SipEditText:initSecurityKeyBoard]" + (this.keyBoard == null ? "keyBoard == null" : "keyBoard != null"));
            // An existing keyboard is reused. Settings whose cached value is null or false are
            // then skipped, so the keyboard keeps its earlier values for those.
            if (this.keyBoard == null) {
                this.keyBoard = new SecurityKeyBoard(this.activity, this, this.keyBoardType);
            }

            this.keyBoard.keyAnimation = this.keyAnimation;
            this.keyBoard.setIsBlankSpace(this.isBlankSpace);
            this.keyBoard.setSymbolKeyboardDisplay(this.symbolKeyboardDisplay);
            if (this.inputRegex != null) {
                this.keyBoard.inputRegex = this.inputRegex;
            }

            if (this.matchRegex != null) {
                this.keyBoard.setMatchRegex(this.matchRegex);
            }

            if (this.serverRandom != null) {
                this.keyBoard.setServerRandom(this.serverRandom);
            }

            // The public key goes straight to the native cryptor; SecurityKeyBoard has no setter
            // for it.
            if (this.publicKey != null && this.signature != null) {
                JniResult keyResult = SipCryptorJni.SetPublicKey(this.keyBoard.cryptor.handle, this.publicKeyVersion, this.publicKey, this.signature);
                if (keyResult.getErrorCode() != 0) {
                    throw new CodeException(keyResult.getErrorCode() + "", "SipCryptor setPublicKey");
                }
            }

            if (this.watchOutside) {
                this.keyBoard.setWatchOutside(Boolean.valueOf(this.watchOutside));
            }

            MLog.traceInfo("[SipEditText:initSecurityKeyBoard]end");
        } catch (CodeException e) {
            MLog.traceError("[SipEditText:initSecurityKeyBoard]CodeException: " + e.code);
        }

    }

    /**
     * Releases the native cryptor and drops the keyboard, so the next openKeyBoard builds a new
     * one with a fresh cryptor through initSecurityKeyBoard.
     */
    public void destroyKeyBoard() throws Throwable {
        if (this.keyBoard != null) {
            if (this.keyBoard.isShowing()) {
                this.keyBoard.dismiss();
            }

            this.keyBoard.cryptor.release();
            this.keyBoard = null;
        }
    }

    public boolean isKeyBoardShowing() {
        return this.keyBoard != null && this.keyBoard.isShowing();
    }

    public void hideSecurityKeyBoard() {
        if (this.keyBoard != null && this.keyBoard.isShowing()) {
            this.keyBoard.dismiss();
        }
    }

    /**
     * Shows the panel by adding its content view straight to the WindowManager rather than through
     * a keyboard method. Nothing happens if there is no keyboard, it is already showing, or it has
     * no content view or context.
     */
    public void showSecurityKeyBoard() {
        if (this.keyBoard == null || this.keyBoard.isShowing()) {
            return;
        }

        SecurityKeyBoard board = this.keyBoard;
        if (board.contentView != null && board.context != null) {
            if (board.listener != null) {
                board.listener.onShowKeyboard();
            }

            // Each show starts on the primary layout with the secondary and tertiary layouts
            // hidden, whichever layout was visible last time.
            if (board.primaryLayout != null) {
                board.primaryLayout.setVisibility(View.VISIBLE);
                if (board.primaryLayout.refreshOnShow) {
                    board.primaryLayout.refresh();
                }
                if (board.secondaryLayout != null) {
                    board.secondaryLayout.setVisibility(View.GONE);
                }
                if (board.tertiaryLayout != null) {
                    board.tertiaryLayout.setVisibility(View.GONE);
                }
            }

            // Attach the keyboard at the bottom of the window, full width
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = board.height;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            // With FLAG_NOT_FOCUSABLE the panel never takes focus, so this field keeps it.
            // FLAG_NOT_TOUCH_MODAL passes touches outside the panel to the windows behind, and
            // FLAG_WATCH_OUTSIDE_TOUCH still reports them to the panel as ACTION_OUTSIDE.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            params.format = PixelFormat.RGBA_8888;
            // Marked as showing before addView, so a later show call returns early instead of
            // adding the same view twice.
            board.showing = true;
            ((WindowManager) board.context.getSystemService(Context.WINDOW_SERVICE)).addView(board.contentView, params);
        }
    }

    /**
     * Clears the native value first and then the visible text. If the native clear fails, the
     * keyboard's inputLength is not reset, but the field is still emptied.
     */
    public void clear() {
        if (this.keyBoard != null) {
            try {
                JniResult result = SipCryptorJni.ClearAllCharacters(this.keyBoard.cryptor.handle);
                if (result.getErrorCode() != 0) {
                    throw new CodeException(result.getErrorCode() + "", "SipCryptor ClearAllCharacters");
                }

                this.keyBoard.inputLength = 0;
            } catch (CodeException e) {
                MLog.traceError("clear CodeException: " + e.code);
            }
        }

        final Editable text = this.getText();
        if (text.length() > 0) {
            // runOnUiThread runs at once on the UI thread and posts otherwise, so the deletion may
            // run after this method returns.
            this.activity.runOnUiThread(new Runnable() {
                public final void run() {
                    text.delete(0, text.toString().length());
                }
            });
        }

    }

    /**
     * The visible text length is what gets returned. A mismatch with the keyboard's count is only
     * logged, never corrected.
     */
    public int getInputLength() {
        if (this.keyBoard != null) {
            int len1 = this.getText().length();
            if (len1 != this.keyBoard.inputLength) {
                MLog.traceError("Input length of keyboard and edittext inconsistent");
            }
        }

        return this.getText().length();
    }

    /**
     * In plain mode this returns the raw text. In encrypted mode it returns the native encrypted
     * string, or null when no keyboard exists, and a native error code is thrown as a
     * CodeException.
     */
    public String getEncryptData() throws CodeException {
        if (!this.encryptState) {
            return this.getText().toString();
        }

        String encrypted = null;
        if (this.keyBoard != null) {
            SipCryptor cryptor = this.keyBoard.cryptor;
            JniResult result = SipCryptorJni.GetEncryptedValue(cryptor.handle);
            if (result.getErrorCode() != 0) {
                throw new CodeException(result.getErrorCode() + "", "SipCryptor getEncryptedValue");
            }

            encrypted = result.getStringResult();
        }

        return encrypted;
    }

    public boolean isInputMatchedRegex() throws CodeException {
        return this.keyBoard != null && this.keyBoard.isInputMatchedRegex();
    }

    /**
     * Compares the two fields' values inside the native layer by cryptor handle, without reading
     * either plain value. It returns false when either field has no keyboard.
     */
    public boolean inputEqualsWith(SipEditText other) throws CodeException {
        if (other != null && this.keyBoard != null && other.keyBoard != null) {
            SecurityKeyBoard board = this.keyBoard;
            long otherHandle = other.keyBoard.cryptor.handle;
            JniResult result = SipCryptorJni.CheckInputValueMatch(board.cryptor.handle, otherHandle);
            if (result.getErrorCode() != 0) {
                throw new CodeException(result.getErrorCode() + "", "SipCryptor CheckInputValueMatch");
            } else {
                return result.getBoolResult();
            }
        } else {
            return false;
        }
    }

    public int getKeyBoardHeight() {
        return this.keyBoard != null ? this.keyBoard.height : 0;
    }

    /**
     * Takes the panel out of the WindowManager before the field leaves its window, so it is not
     * left on screen without an owner.
     */
    @Override
    protected void onDetachedFromWindow() {
        this.hideSecurityKeyBoard();
        super.onDetachedFromWindow();
    }

    /**
     * Reads back the keys written by onSaveInstanceState; the key strings in the two methods must
     * match.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            this.encryptState = bundle.getBoolean("isEncryptState");
            this.keyAnimation = bundle.getBoolean("isWithKeyAnimation");
            this.lastCharacterShown = bundle.getBoolean("isLastCharacterShown");
            this.watchOutside = bundle.getBoolean("isOutSideDisappear");
            this.symbolKeyboardDisplay = bundle.getBoolean("isWithSymbolKeyboard");
            this.maxLength = bundle.getInt("maxLength");
            this.inputRegex = bundle.getString("inputRegex");
            this.matchRegex = bundle.getString("matchRegex");
            String strInputValue = bundle.getString("input");
            // In encrypted mode this restores the saved bullets, not the password itself.
            this.setText(strInputValue);
            this.setInputType(InputType.TYPE_CLASS_TEXT);
            this.setSelection(strInputValue.length());
            // The keyboard is rebuilt from the restored settings first. The saved cryptor then
            // replaces the keyboard's own, and inputLength is set to the restored text length so
            // getInputLength finds both counts equal.
            this.initSecurityKeyBoard();
            if (bundle.getSerializable("keyBoard") != null) {
                this.keyBoard.inputLength = strInputValue.length();
                this.keyBoard.cryptor = (SipCryptor) bundle.getSerializable("keyBoard");
            }

            // super expects the state it produced itself, not this wrapper Bundle, so the inner
            // parcelable is passed up.
            state = bundle.getParcelable("instanceState");
        }

        super.onRestoreInstanceState(state);
    }

    /**
     * Wraps the parent state in a Bundle together with the text, every cached setting and the
     * cryptor object. A field whose keyboard was never created saves no cryptor.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        Parcelable superState = super.onSaveInstanceState();
        bundle.putParcelable("instanceState", superState);
        bundle.putString("input", this.getText().toString());
        bundle.putBoolean("isEncryptState", this.encryptState);
        bundle.putBoolean("isWithKeyAnimation", this.keyAnimation);
        bundle.putBoolean("isLastCharacterShown", this.lastCharacterShown);
        bundle.putBoolean("isOutSideDisappear", this.watchOutside);
        bundle.putBoolean("isWithSymbolKeyboard", this.symbolKeyboardDisplay);
        bundle.putInt("maxLength", this.maxLength);
        bundle.putString("inputRegex", this.inputRegex);
        bundle.putString("matchRegex", this.matchRegex);
        if (this.keyBoard != null && this.keyBoard.cryptor != null) {
            bundle.putSerializable("keyBoard", this.keyBoard.cryptor);
        }

        return bundle;
    }

    private void saveStateToBundle(Bundle bundle) {
        bundle.putBoolean("isEncryptState", this.encryptState);
        bundle.putBoolean("isWithKeyAnimation", this.keyAnimation);
        bundle.putBoolean("isLastCharacterShown", this.lastCharacterShown);
        bundle.putBoolean("isOutSideDisappear", this.watchOutside);
        bundle.putBoolean("isWithSymbolKeyboard", this.symbolKeyboardDisplay);
        bundle.putInt("maxLength", this.maxLength);
        bundle.putString("inputRegex", this.inputRegex);
        bundle.putString("matchRegex", this.matchRegex);
    }

    private void restoreStateFromBundle(Bundle bundle) {
        this.encryptState = bundle.getBoolean("isEncryptState");
        this.keyAnimation = bundle.getBoolean("isWithKeyAnimation");
        this.lastCharacterShown = bundle.getBoolean("isLastCharacterShown");
        this.watchOutside = bundle.getBoolean("isOutSideDisappear");
        this.symbolKeyboardDisplay = bundle.getBoolean("isWithSymbolKeyboard");
        this.maxLength = bundle.getInt("maxLength");
        this.inputRegex = bundle.getString("inputRegex");
        this.matchRegex = bundle.getString("matchRegex");
    }

    /**
     * Hides the system soft keyboard whenever an input connection is created, so only the secure
     * panel appears.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection connection = super.onCreateInputConnection(editorInfo);
        this.hideSoftInput();
        return connection;
    }

    /**
     * Does nothing if the panel is already showing. Otherwise it takes focus, closes the system
     * IME, creates the keyboard on first use and shows the panel.
     */
    private void openKeyBoard() {
        if (this.keyBoard != null && this.keyBoard.isShowing()) {
            return;
        }

        this.requestFocus();
        this.setCursorVisible(true);
        this.hideSoftInput();
        if (this.keyBoard == null) {
            this.initSecurityKeyBoard();
        }

        this.showSecurityKeyBoard();
        // The cursor is hidden while the panel appears. MSG_SHOW_CURSOR turns it back on 500 ms
        // later through ShowCursorHandler.
        this.setCursorVisible(false);
        Message cursorMsg = new Message();
        cursorMsg.what = MSG_SHOW_CURSOR;
        this.cursorHandler.sendMessageDelayed(cursorMsg, 500L);
    }

    /**
     * Needs the activity; with a null activity the system IME is left as it is.
     */
    private void hideSoftInput() {
        if (this.activity != null) {
            InputMethodManager inputMgr = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMgr != null) {
                inputMgr.hideSoftInputFromWindow(this.getWindowToken(), 0);
            }
        }
    }

    /**
     * Keyboard callback that hides the panel.
     */
    @Override
    public void onClickDown() {
        this.hideSecurityKeyBoard();
    }

    /**
     * Passes the panel height to the delegator, which can adjust the layout before the panel
     * appears.
     */
    @Override
    public void onShowKeyboard() {
        if (this.delegator != null) {
            this.delegator.beforeKeyboardShow(this, this.keyBoard.height);
        }

    }

    @Override
    public void onHideKeyboard() {
        if (this.delegator != null) {
            this.delegator.afterKeyboardHidden(this, this.keyBoard.height);
        }

    }

    /**
     * Called by the keyboard for each typed character. It rejects the character when it fails
     * inputRegex, when the pattern is invalid, or when the field is already full. It returns true
     * only for an accepted character in encrypted mode.
     */
    @Override
    public boolean onInsertCharacters(final String character) {
        final Editable text = this.getText();
        int currentLength = text.length();
        try {
            if (this.inputRegex != null && !Pattern.matches(this.inputRegex, character)) {
                MLog.traceInfo("[SipEditText:onInsertCharacters]character doesnot match inputRegex");
                return false;
            }
        } catch (PatternSyntaxException ex) {
            MLog.traceError("[SipEditText:onInsertCharacters]PatternSyntaxException: " + ex.getMessage());
            return false;
        }

        // The length is read before any edit, so with maxLength 6 and six characters in the field
        // the seventh is refused.
        if (currentLength >= maxLength) {
            return false;
        }

        // The first character clears the native cryptor too, so a new entry never continues from a
        // stale value.
        if (text.length() == 0) {
            clear();
        }

        if (encryptState) {
            if (getText().length() < maxLength) {
                if (!this.lastCharacterShown) {
                    insertText(BULLET_CHAR);
                } else {
                    // Cancels the pending mask, masks the previously shown character, shows the
                    // new one, and schedules its masking in 500 ms. Typing "a" then "b" quickly
                    // shows "•b", which becomes "••" 500 ms later.
                    cursorHandler.removeCallbacks(hideCursorTask);
                    maskLastCharacter();
                    insertText(character);
                    cursorHandler.postDelayed(hideCursorTask, 500L);
                }
            }
            return true;
        } else {
            // In plain mode the real character is inserted at the cursor, and false is returned.
            final int selectionStart = getSelectionStart();
            activity.runOnUiThread(new Runnable() {
                public final void run() {
                    text.insert(selectionStart, character);
                }
            });

            return false;
        }
    }

    /**
     * Always removes the last character, whatever the cursor position. It uses the length read
     * before posting, and returns encryptState when something was removed.
     */
    @Override
    public boolean onDeleteCharacters() {
        final Editable text = this.getText();
        final int length = text.length();
        if (text.length() > 0) {
            this.activity.runOnUiThread(new Runnable() {
                public final void run() {
                    text.delete(length - 1, length);
                }
            });

            return this.encryptState;
        } else {
            return false;
        }
    }

    private void appendMaskedCharacter(String character) {
        Editable text = this.getText();
        if (text.length() >= this.maxLength) {
            return;
        }

        if (!this.lastCharacterShown) {
            this.insertText(BULLET_CHAR);
        } else {
            this.cursorHandler.removeCallbacks(this.hideCursorTask);
            this.maskLastCharacter();
            this.insertText(character);
            this.cursorHandler.postDelayed(this.hideCursorTask, 500L);
        }

    }

    /**
     * Replaces the character just before the cursor with a bullet and then moves the cursor to the
     * end. This assumes the cursor sits right after the newest character.
     */
    private void maskLastCharacter() {
        final Editable text = this.getText();
        if (text.length() <= 0) {
            return;
        }

        this.activity.runOnUiThread(new Runnable() {
            public final void run() {
                int selectionStart = getSelectionStart();
                text.replace(selectionStart - 1, selectionStart, BULLET_CHAR);
                setSelection(getText().length());
            }
        });
    }

    /**
     * Inserts at the current cursor position on the UI thread. Calls from this class post in the
     * same order, so masking and insertion do not overtake each other.
     */
    private void insertText(final String character) {
        this.activity.runOnUiThread(new Runnable() {
            public final void run() {
                getText().insert(getSelectionStart(), character);
            }
        });
    }

    /**
     * BACK is consumed only while the panel is showing, so a first press hides the panel and a
     * second one reaches the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                MLog.traceInfo("[SipEditText:onKeyDown]KEYCODE_BACK");
                if (this.keyBoard != null && this.keyBoard.isShowing()) {
                    MLog.traceInfo("[SipEditText:onKeyDown]keyboard is showing");
                    this.hideSecurityKeyBoard();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Switching to TYPE_NULL before the default D-pad handling keeps the system IME
                // from opening. onKeyUp then opens the secure panel.
                this.setInputType(InputType.TYPE_NULL);
                this.setSelection(getText().length());
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * On D-pad release this opens the secure panel, switches to a password input type, and moves
     * the cursor to the end.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                this.openKeyBoard();
                this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                this.setSelection(getText().length());
                break;
            default:
                break;
        }

        return super.onKeyUp(keyCode, event);
    }

    private int countCharacterClasses(String text) {
        if (text == null) {
            return 0;
        }

        boolean hasDigit = false;
        boolean hasLetter = false;
        boolean hasOther = false;

        for (int i = 0; i < text.length(); ++i) {
            if (Character.isDigit(text.charAt(i))) {
                hasDigit = true;
            } else if (isLetterChar(text.charAt(i))) {
                hasLetter = true;
            } else {
                hasOther = true;
            }
        }

        int typeCount = 0;
        if (hasDigit) {
            typeCount++;
        }
        if (hasLetter) {
            typeCount++;
        }
        if (hasOther) {
            typeCount++;
        }

        return typeCount;
    }

    /**
     * Only ASCII letters count; letters from other scripts fall through to "other" in
     * getPassLevel.
     */
    private static boolean isLetterChar(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    /**
     * Returns true for null, empty and one-character input; getPassLevel only calls it when there
     * are at least six characters.
     */
    private static boolean isAllSameChar(String text) {
        if (text == null || text.length() == 0 || text.length() == 1) {
            return true;
        }

        char first = text.charAt(0);
        for (int i = 1; i < text.length(); i++) {
            if (first != text.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true once maxSequentialCount consecutive characters step by exactly +1 or exactly -1
     * in the same direction. It compares raw char codes, so "abc" and "cba" both count.
     */
    private static boolean checkPassLevel(String text, int maxSequentialCount) {
        if (text == null || text.length() <= 1) {
            return true;
        }

        char lastChar = text.charAt(0);
        int count = 1;
        int direction = 0;

        for (int i = 1; i < text.length(); i++) {
            char currentChar = text.charAt(i);
            if (lastChar - 1 == currentChar) {
                if (direction == -1) {
                    count++;
                } else {
                    direction = -1;
                    // A change of direction starts a new run of 2, because the current pair
                    // already steps by one. "1232" counts 2, 3, then 2 again on the way down.
                    count = 2;
                }
            } else if (lastChar + 1 == currentChar) {
                if (direction == 1) {
                    count++;
                } else {
                    direction = 1;
                    count = 2;
                }
            } else {
                // Any other step breaks the run. For "1357", count never gets past 1.
                count = 1;
                direction = 0;
            }

            // For example, with maxSequentialCount 6, "123456" reaches count 6 at the last
            // character and returns true.
            if (maxSequentialCount <= count) {
                return true;
            }

            lastChar = currentChar;
        }

        return false;
    }

    private SecurityKeyBoard getKeyBoard() {
        return this.keyBoard;
    }

    /**
     * Hides the panel when the field loses focus and opens it when the field gains focus,
     * including focus that openKeyBoard itself requests.
     */
    final class FocusListener implements OnFocusChangeListener {
        private SipEditText owner = SipEditText.this;

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                this.owner.hideSecurityKeyBoard();
            } else {
                this.owner.openKeyBoard();
            }

        }
    }

    /**
     * Static, holding the view only through a WeakReference, so a pending cursor message does not
     * keep a discarded view alive. Messages that arrive after the view is collected are dropped.
     */
    static final class ShowCursorHandler extends Handler {
        private WeakReference<SipEditText> editTextRef;

        public ShowCursorHandler(SipEditText editText) {
            this.editTextRef = new WeakReference<>(editText);
        }

        @Override
        public final void handleMessage(Message msg) {
            SipEditText editText = this.editTextRef.get();
            if (editText == null) {
                return;
            }

            if (msg.what == MSG_SHOW_CURSOR) {
                editText.setCursorVisible(true);
            }

        }
    }

    /**
     * Input type TYPE_NULL while the touch is passed to onTouchEvent keeps the system IME from opening.
     * Returning true consumes the event, and the cursor is then moved to the end, where insertText
     * and maskLastCharacter expect it.
     */
    final class TouchListener implements OnTouchListener {
        private SipEditText owner = SipEditText.this;

        /**
         * This runs for every touch event, DOWN, MOVE and UP alike. After the first event
         * openKeyBoard returns early while the panel stays up.
         */
        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            SipEditText target = this.owner;
            target.setInputType(InputType.TYPE_NULL);
            this.owner.openKeyBoard();
            this.owner.onTouchEvent(event);
            target = this.owner;
            target.setInputType(InputType.TYPE_CLASS_TEXT);
            target = this.owner;
            target.setSelection(this.owner.getText().length());
            return true;
        }
    }
}
