/*
 * Plain stand-in for the Tencent ad SDK's LoadAdParams (the SDK is not served here): holds the
 * extra values a load would send.
 */
package com.qq.e.comm.constants;


import java.util.Map;

public class LoadAdParams {

    private Map<String, String> devExtra;

    public void setDevExtra(Map<String, String> devExtra) {
        this.devExtra = devExtra;
    }
}
