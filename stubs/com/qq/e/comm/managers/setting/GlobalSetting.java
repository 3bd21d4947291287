/*
 * Plain stand-in for the Tencent ad SDK's GlobalSetting (the SDK is not served here): the settings
 * are taken and not used, as no ad is ever loaded.
 */
package com.qq.e.comm.managers.setting;


import java.util.Map;

public class GlobalSetting {

    public static void setChannel(int channel) {
    }

    public static void setEnableMediationTool(boolean enable) {
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
    }

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
    }

    public static void setExtraUserData(Map<String, String> data) {
    }
}
