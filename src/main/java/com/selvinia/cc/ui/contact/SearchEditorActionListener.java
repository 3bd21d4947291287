package com.selvinia.cc.ui.contact;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 键盘的搜索键（或回车）执行搜索
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    ContactSearchActivity activity;

    SearchEditorActionListener(ContactSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            activity.performSearch();
            return true;
        }
        return false;
    }
}
