package com.selvinia.cc.ui.other;

import android.os.Bundle;

import com.selvinia.cc.util.string.StringUtil;

/**
 * The in-app browser of CCBrowserActivity (extras "url" and "from"), whose title starts as the
 * "title" extra when one is given, until the page sends its own.
 */
public class CCBrowser2Activity extends CCBrowserActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (!StringUtil.isEmpty(title)) {
            changeCenterContent(title);
        }
    }
}
