/*
 * Close result data: a boxed Boolean refresh flag, a source string, a file path and a list
 * position.
 */
package com.selvinia.cc.ui.listener;

public interface MicrovideoFragmentListener {
    void onMicrovideoFragmentBack(Boolean isRefreshGroup, String isFromList, String filePath, int position);
//  MicrovideoFragment关闭回调接口
}
