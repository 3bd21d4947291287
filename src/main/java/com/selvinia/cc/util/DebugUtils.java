/*
 * Wraps android.util.Log and printStackTrace, using the QXT tag when no tag is given. The ISTRACE
 * constant gates error(data), syso, info and all three exception methods. debug, debug1,
 * error(tag, data), isNull and imageNull log unconditionally.
 */
package com.selvinia.cc.util;

import android.util.Log;

public class DebugUtils {
    public static final String	TAG	 = "QXT";
    public static final String	ERROR	 = "error";
    public static final String	ISNULL	 = "isnull";
    public static final String	IMAGE_NULL	 = "imageNull";
    public static final boolean IS_HUWEI = true;

    public static final boolean is_local_file = false;
    public static final int SEND_NOTICE_TYPE=4;
    /** 调试日志开关*/
    public static final boolean ISTRACE = true;
    public static final boolean	 IS_SET_TEST_DATA	 = false;

    public static void debug1(final String data) {

            debug(DebugUtils.TAG, data);


    }
    /**
     * 打印为debug类型
     * 
     * @param tag
     * @param data
     */
    public static void debug(final String tag, final String data) {
            // A null message is logged as the text "null".
            Log.d(tag, data == null ? "null" : data);
        
    }
    /**
     * 默认打印为error类型
     * 
     * @param data
     */

    public static void syso(final String data) {
        // Routes through error(data), so ISTRACE also silences it.
        error(data);

    }
    /**
     * 打印为错误error类型
     * 
     * @param tag
     * @param data
     */
    public static void error(final String tag,	final String data) {
            Log.e(tag, data == null ? "null" : data);

        
    }


    public static void info(final String tag, final String data) {

            if(ISTRACE){
                // Unlike debug and error, info passes the message through without replacing null.
                Log.i(tag, data);
            }


    }
    /**
     * 默认打印为error类型
     * 
     * @param data
     */
    public static void error(final String data) {
        if (ISTRACE) {
            error(DebugUtils.TAG, data);
        }

    }
    /**
     * 打印异常堆栈
     * @param ex
     */
    public static void exception(final Exception ex) {
        if (ISTRACE) {
            ex.printStackTrace();
        }

    }

    /**
     * 打印异常堆栈
     * @param ex
     */
    public static void exception(final Error ex) {
        if (ISTRACE) {
            ex.printStackTrace();
        }

    }
	/**
	 * 打印为异常
	 * @param tag
	 * @param e
	 */

	public static void exception(String tag, final Exception e) {
        if (ISTRACE) {
            // Logs a header, the exception's toString, then one error line per stack frame of e
            // itself; causes are not walked.
            DebugUtils.error(tag, "异常:");
            DebugUtils.error(tag,	"Caused by:" + e.toString());
            StackTraceElement[]	ses	 = e.getStackTrace();
            for (StackTraceElement se : ses) {
                DebugUtils.error(tag,	se.toString());
            }
        }

	}
    /***
     * 对象是否为空 类似isNull(object)
     * 
     * @param objectName
     * @param object
     */
    public static <T>void isNull(String objectName, T object) {
        // Logs the name followed by a null or not-null marker at debug level.
        if (object == null) {
            Log.d(DebugUtils.TAG, objectName + ":是空");
        } else {
            Log.d(DebugUtils.TAG, objectName + ":不是空");
        }

    }

    /**
     * Uses imageNull as the tag and the name as the message.
     */
    public static void imageNull(String name) {
        Log.d(IMAGE_NULL, name);

    }
}
