/*
 * Replacement for the banner library's BannerNew (the library is not served here): the same paged
 * banner as Banner.
 */
package com.ms.banner;


import android.content.Context;
import android.util.AttributeSet;

public class BannerNew extends Banner {

    public BannerNew(Context context) {
        super(context);
    }

    public BannerNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
