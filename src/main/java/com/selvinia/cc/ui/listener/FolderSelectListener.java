package com.selvinia.cc.ui.listener;

import com.selvinia.cc.ui.callback.OnFolderSelectListener;

/**
 * The image folder chooser's callback: onFolderSelected(int, ImageFloder) of OnFolderSelectListener.
 */
public interface FolderSelectListener extends OnFolderSelectListener {
}
