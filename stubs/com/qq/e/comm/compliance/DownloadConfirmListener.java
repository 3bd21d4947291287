/*
 * Plain stand-in for the Tencent ad SDK's DownloadConfirmListener (the SDK is not served here).
 */
package com.qq.e.comm.compliance;


import android.app.Activity;

public interface DownloadConfirmListener {

    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
