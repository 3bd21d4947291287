package com.selvinia.cc.ui.listener;

/**
 * Choices from a video folder's menu.
 */
public interface OnVideoDirListener {
    void onVideoDirSelected(boolean isCreateVideoDir);

    void onVideoSelectionCleared();

    void confirmDelete();
}
