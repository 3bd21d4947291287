package com.altalin.jxpaylib.util;

/**
 * 防止重复点击：间隔内的再次调用视为重复
 */
public class OneClickUtil {
    private static final long INTERVAL = 1000;
    private static OneClickUtil oneClickUtil;
    private long lastClickTime;

    private OneClickUtil() {
    }

    public static OneClickUtil getInstance() {
        if (oneClickUtil == null) {
            oneClickUtil = new OneClickUtil();
        }
        return oneClickUtil;
    }

    /**
     * @return true 为重复点击
     */
    public boolean check() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
