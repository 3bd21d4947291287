/*
 * Keeps a counter label in step with an editor: after each edit it writes "(length/max)" into
 * tvNum, so 12 characters with max 200 shows "(12/200)". It only displays the count and does not
 * limit input.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public class TextViewTextChangeListener implements TextWatcher {
    TextView tvNum;
    int max;

    public TextViewTextChangeListener(TextView tvNum, int max) {
        super();
        this.tvNum = tvNum;
        this.max = max;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // With no label given, edits are ignored.
        if (tvNum != null) {
            String tText = editable.toString();
            String param = "(" + tText.length() + "/" + max + ")";

            tvNum.setText(param);
        }
    }
}
