package com.selvinia.cc.bean;

/**
 * The result text of an Alipay payment, split into its resultStatus, result and memo parts
 * ("resultStatus={9000};result={...};memo={...}").
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null || rawResult.length() == 0) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            int open = resultParam.indexOf("={");
            int close = resultParam.lastIndexOf("}");
            if (open < 0 || close < open) {
                continue;
            }
            String key = resultParam.substring(0, open);
            String value = resultParam.substring(open + 2, close);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            } else if (key.equals("memo")) {
                memo = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
