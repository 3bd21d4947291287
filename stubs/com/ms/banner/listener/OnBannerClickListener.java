/*
 * Replacement for the banner library's OnBannerClickListener (the library is not served here).
 */
package com.ms.banner.listener;


import java.util.List;

public interface OnBannerClickListener {

    void onBannerClick(List datas, int position);
}
