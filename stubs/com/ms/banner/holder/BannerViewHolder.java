/*
 * Replacement for the banner library's BannerViewHolder (the library is not served here): makes and
 * fills the view of one banner page.
 */
package com.ms.banner.holder;


import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {

    View createView(Context context, int position, T data);

    void onBind(Context context, int position, T data);
}
