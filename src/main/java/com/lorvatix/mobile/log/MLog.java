package com.lorvatix.mobile.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Trace log written to one file; the file starts over once it passes the size limit. While
 * closed, nothing is written.
 */
public class MLog {
    private static final String TAG = "MLog";
    private static String logFile;
    private static int maxSize;
    private static boolean closed;

    public static void init(String path, int size) {
        logFile = path;
        maxSize = size;
    }

    public static void setMLogClose(boolean close) {
        closed = close;
    }

    public static void traceInfo(String message) {
        write("I", message);
    }

    public static void traceError(String message) {
        write("E", message);
    }

    private static synchronized void write(String level, String message) {
        if (closed || logFile == null) {
            return;
        }
        File file = new File(logFile);
        if (file.length() > maxSize) {
            file.delete();
        }
        try {
            FileWriter writer = new FileWriter(file, true);
            writer.write(System.currentTimeMillis() + " " + level + " " + message + "\n");
            writer.close();
        } catch (IOException e) {
            Log.e(TAG, "write log failed", e);
        }
    }
}
