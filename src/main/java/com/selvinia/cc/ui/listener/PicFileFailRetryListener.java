/*
 * Passes the failed PicFileBean with its position, so the caller can load that entry again.
 */
package com.selvinia.cc.ui.listener;

import com.selvinia.cc.bean.PicFileBean;

/**
 * 附件文件失败后的重新加载回调
 */
public interface PicFileFailRetryListener {
    void reLoad(PicFileBean phfb, int pos);
}
