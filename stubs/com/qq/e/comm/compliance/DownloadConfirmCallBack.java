/*
 * Plain stand-in for the Tencent ad SDK's DownloadConfirmCallBack (the SDK is not served here).
 */
package com.qq.e.comm.compliance;


public interface DownloadConfirmCallBack {

    void onConfirm();

    void onCancel();
}
