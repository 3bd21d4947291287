/*
 * Plain stand-in for the Tencent ad SDK's NativeUnifiedADAppMiitInfo (the SDK is not served here):
 * the app facts of a download ad. No ad ever loads here, so nothing implements it.
 */
package com.qq.e.ads.nativ;


public interface NativeUnifiedADAppMiitInfo {

    String getAppName();

    String getAuthorName();

    long getPackageSizeBytes();

    String getPermissionsUrl();

    String getPrivacyAgreement();

    String getVersionName();

    String getDescriptionUrl();
}
