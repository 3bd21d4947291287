package com.lorvatix.mobile.keyboard;

/**
 * Callbacks from the secure keyboard to the field it types into.
 */
public interface KeyBoardListener {

    void onClickDown();

    void onShowKeyboard();

    void onHideKeyboard();

    /**
     * Returns true when the character went into the cryptor.
     */
    boolean onInsertCharacters(String character);

    /**
     * Returns true when a character was removed from the cryptor.
     */
    boolean onDeleteCharacters();
}
