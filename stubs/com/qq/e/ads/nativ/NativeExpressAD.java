/*
 * Plain stand-in for the Tencent ad SDK's NativeExpressAD (the SDK is not served here). The app
 * only declares a field of this type.
 */
package com.qq.e.ads.nativ;


public class NativeExpressAD {
}
