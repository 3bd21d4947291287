package com.selvinia.cc.util.popubwindow;

import android.app.Activity;
import android.view.View;

import cn.com.dorreto.util.KeyBoardInit;
import cn.com.dorreto.util.KeyBoardListener;

import com.google.gson.Gson;
import com.selvinia.cc.bean.MsKeyboardBean;

/**
 * Single shared instance, created on the first getInstance call without any locking.
 */
public class MsKeyboardUtil {
    private static MsKeyboardUtil msKeyboardUtil;

    public static MsKeyboardUtil getInstance(){
        if(msKeyboardUtil == null){
            msKeyboardUtil = new MsKeyboardUtil();
        }
        return msKeyboardUtil;
    }
    /**
     * 打开密码键盘
     * @param activity
     * @param editext
     * @param keyBoardListener
     */
    public void showMsKeyboard(Activity activity, View editext, KeyBoardListener keyBoardListener,String randomNumber){
        // Hides any keyboard already showing, so each call leaves only the new dialog open.
        dismissMsKeyboard();
        KeyBoardInit.getInstance().initThirtyPartMethord(activity, editext, keyBoardListener);

        // The random number reaches the keyboard only as JSON text built from MsKeyboardBean.
        MsKeyboardBean msKeyboardBean = new MsKeyboardBean();
        msKeyboardBean.randomNumber = randomNumber;
        String nInfos = new Gson().toJson(msKeyboardBean);
        KeyBoardInit.getInstance().showDialog(nInfos);
    }

    /**
     * 关闭民生键盘
     */
    public void dismissMsKeyboard(){
        KeyBoardInit.getInstance().hideKeyBoard();
    }
}
