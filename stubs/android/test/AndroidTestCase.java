/*
 * Stand-in for Android's old android.test.AndroidTestCase (the android.test library is not in the
 * Android jar used here): only the context the app's callers read.
 */
package android.test;

import android.content.Context;

public class AndroidTestCase {

    protected Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
