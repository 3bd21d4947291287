/*
 * WeChat binding callbacks: refresh the binding, unbind by unionId, openId and serverId, or rename
 * a user.
 */
package com.selvinia.cc.ui.listener;

import com.selvinia.cc.bean.WebChatUserBean;

public interface WebChatBindListener {
    void refreshWebChatBind();
    void unBindWebchat(String unionId,String openId,String serverId);
    void modifyUserName(WebChatUserBean data,String name);
}
