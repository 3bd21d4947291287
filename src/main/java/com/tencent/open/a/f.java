/*
 * Keeps one lazily created instance that takes entries of priority, tag, message and an optional
 * Throwable from the static methods. It forwards each entry, with the current thread and time, to
 * e.a.b and, when d.a.a(c.b, priority) is true, to the writer b_4. Every instance wraps the single
 * c_3 built in the static block, whose file location c() fixes at class load. The first entry
 * after an instance is created is preceded by a priority-32 header built from the utils d.b(). b()
 * releases the writer and drops the instance, so the next call starts fresh.
 */
package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class f {
    /**
     * Static and set true by each new instance, so each fresh instance writes the header once. It
     * is cleared only after a non-empty header reaches a non-null writer.
     */
    private static boolean d_5 = false;

    public static f a_4 = null;

    protected a b_4 = null;

    protected static final b c_3;

    /**
     * The second null check inside the lock stops two racing callers from each building an
     * instance.
     */
    public static f a() {
        f instance = a_4;
        if (instance == null) {
            synchronized (f.class) {
                instance = a_4;
                if (instance == null) {
                    instance = new f();
                    a_4 = instance;
                    f.d_5 = true;
                }
            }
        }
        return instance;
    }

    static {
        // Runs once per class load, so the file and settings in c_3 stay fixed for the process,
        // even across b() resets.
        int maxFileSize = c.m;
        long rotateInterval = c.n;
        File outputFile = c();
        c_3 = new b(outputFile, maxFileSize,
                c.g, c.h,
                c.c, c.i,
                10, c.e, rotateInterval);
    }


    private f() {
        super();
        this.b_4 = new a(c_3);
    }

    protected void a(int priority, String tag, String msg, Throwable tr) {
        a writer = b_4;
        // the first entry after creation is preceded by an app info header
        if (d_5) {
            String appInfo = com.tencent.open.utils.d.b();
            // An empty app info leaves d_5 set, so the header is tried again on the next entry.
            if (!TextUtils.isEmpty(appInfo)) {
                String sdkInfo = " SDK_VERSION:3.1.1.lite";
                appInfo += sdkInfo;
                if (writer == null) {
                    return;
                }
                e.a.b(32,
                        Thread.currentThread(), System.currentTimeMillis(),
                        "openSDK_LOG", appInfo, null);
                writer.b(32, Thread.currentThread(),
                        System.currentTimeMillis(), "openSDK_LOG", appInfo,
                        null);
                d_5 = false;
            }
        }
        e.a.b(priority, Thread.currentThread(),
                System.currentTimeMillis(), tag, msg, tr);
        // e.a.b receives every entry that gets past the header step, but the writer receives only
        // those that pass this check.
        if (d.a.a(c.b, priority)) {
            if (writer == null) {
                return;
            }
            writer.b(priority, Thread.currentThread(),
                    System.currentTimeMillis(), tag, msg, tr);
        }
    }

    /**
     * The static entry points pass fixed codes 1, 2, 4, 8 and 16; the Throwable overloads of a and
     * b reuse codes 2 and 16.
     */
    public static final void a(String tag, String msg) {
        a().a(1, tag, msg, null);
    }

    public static final void b(String tag, String msg) {
        a().a(2, tag, msg, null);
    }

    public static final void a(String tag, String msg, Throwable tr) {
        a().a(2, tag, msg, tr);
    }

    public static final void c(String tag, String msg) {
        a().a(4, tag, msg, null);
    }

    public static final void d(String tag, String msg) {
        a().a(8, tag, msg, null);
    }

    public static final void e(String tag, String msg) {
        a().a(16, tag, msg, null);
    }

    public static final void b(String tag, String msg, Throwable tr) {
        a().a(16, tag, msg, tr);
    }

    public static void b() {
        synchronized (f.class) {
            // a() runs first, so with no current instance one is built and then torn down at once.
            a().d();
            if (a_4 != null) {
                a_4 = null;
            }
        }
    }

    // external storage is used only when it reports enough space, else the app's own directory
    @SuppressWarnings("deprecation")
    protected static File c() {
        String fileName = c.d;
        d.c spaceInfo = d.b.b();
        boolean hasSpaceInfo = spaceInfo != null;
        // A null result from d.b.b() counts as not enough space and falls through to the utils
        // d.c() directory.
        boolean hasAvailable = hasSpaceInfo && (spaceInfo.c() > c.f);
        if (hasAvailable) {
            return new File(Environment.getExternalStorageDirectory(), fileName);
        }
        return new File(com.tencent.open.utils.d.c(), fileName);
    }

    protected void d() {
        // a() and then b() are called on the writer before it is dropped; afterwards the writer
        // checks in the entry method skip it.
        if (this.b_4 != null) {
            b_4.a();
            b_4.b();
            b_4 = null;
        }
    }
}
