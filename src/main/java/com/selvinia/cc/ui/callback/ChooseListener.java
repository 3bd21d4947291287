package com.selvinia.cc.ui.callback;

/**
 * Choices made on the SMS class chooser.
 */
public interface ChooseListener {
    void onCreateGroupRequested();

    void onClearSelection();

    void onContactChosen(String groupID);
}
