/*
 * Callbacks to open a file or to download it, with an overload that takes a wxFmId.
 */
package com.selvinia.cc.ui.listener;

public interface OpenDownloadListenter {
    void openClick();
    void downloadClick();
    void downloadClick(String wxFmId);
}
