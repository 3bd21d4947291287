/*
 * Plain stand-in for the CMBC secure keyboard SDK's PassGuardEdit (the SDK is not served here):
 * the secure keyboard is not installed, so it never shows, takes no input and encrypts nothing;
 * its secure output is always empty (length 0).
 */
package cn.cmbc.passguard;


import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class PassGuardEdit extends EditText {

    public PassGuardEdit(Context context) {
        super(context);
        setKeyListener(null);
    }

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeyListener(null);
    }

    public void setSymbolKeyboardDisplay(boolean display) {
    }

    public void setEncrypt(boolean encrypt) {
    }

    public void setButtonPress(boolean press) {
    }

    public void setMaxLength(int maxLength) {
    }

    public void setInputRegex(String regex) {
    }

    public void setMatchRegex(String regex) {
    }

    public void useNumberPad(boolean numberPad) {
    }

    public void setCipherKey(String cipherKey) {
    }

    public void setPublicKey(int type, String key, String signature) {
    }

    public void initPassGuardKeyBoard() {
    }

    public void StartPassGuardKeyBoard() {
    }

    public void StopPassGuardKeyBoard() {
    }

    public boolean isKeyBoardShowing() {
        return false;
    }

    /** The keyboard never shows, so it takes no height. */
    public int getKeyBoardHeight() {
        return 0;
    }

    public void setKeyBoardHideAction(doAction action) {
    }

    public void clear() {
    }

    public String getOutput1() {
        return "";
    }

    public String getOutput2() {
        return "";
    }

    public int getOutput3() {
        return 0;
    }

    public int[] getPassLevel() {
        return new int[]{0, 0};
    }

    public String getEncryptData() {
        return "";
    }
}
