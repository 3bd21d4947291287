/*
 * Lets a screen swap between the soft keyboard and an emoji panel without the content area
 * jumping. Subclasses must assign layout_content, LL_emotion and etComment before emojiClick runs;
 * layout_comment is not read here. For each swap, the content's height is frozen, the keyboard or
 * panel is toggled, and the weighted height is restored 200 ms later.
 */
package com.selvinia.cc.constants;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.Utils;

public abstract class EmojiBaseActivity extends BaseActivity {

    public LinearLayout layout_comment;
    public LinearLayout layout_content;
    public LinearLayout LL_emotion;
    public EmojiconEditText etComment;

    /**
     * 锁定contentView的高度
     */
    private void lockContentHeight() {
        // Pins the content to its current pixel height and sets its weight to 0, so the
        // LinearLayout stops redistributing space while the keyboard or panel changes size.
        LayoutParams params = (LayoutParams) layout_content.getLayoutParams();
        params.height = layout_content.getHeight();
        params.weight = 0.0F;
    }

    /**
     * 释放被锁定的contentView的高度
     */
    private void unlockContentHeightDelayed() {
        // Posted on etComment's queue. The 200 ms delay gives the keyboard or panel time to settle
        // before weight 1 lets the content fill the space again.
        etComment.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LayoutParams) layout_content.getLayoutParams()).weight = 1.0F;
            }
        }, 200L);
    }

    public void emojiClick() {
        if (LL_emotion.isShown()) {
            // 隐藏表情布局
            lockContentHeight();// 显示软件盘时，锁定内容高度，防止跳闪。
            hideEmotionLayout(true);// 隐藏表情布局，并弹出软件盘
            unlockContentHeightDelayed();// 软件盘显示后，释放内容高度
        } else {
            if (Utils.isSoftInputShown(this)) {// 同上
                lockContentHeight();
                showEmotionLayout();
                unlockContentHeightDelayed();
            } else {
                showEmotionLayout();// 两者都没显示，直接显示表情布局
            }
        }
    }

    /**
     * 显示表情布局
     */
    private void showEmotionLayout() {
        hideSoftInput();
        // Waits 100 ms after hiding the keyboard. If the reported keyboard height is 0 or less,
        // the panel keeps its existing layout height.
        LL_emotion.postDelayed(new Runnable() {
            @Override
            public void run() {
                int softInputHeight = Utils.getKeyboardHeight(EmojiBaseActivity.this);
                if (softInputHeight > 0) {
                    LL_emotion.getLayoutParams().height = softInputHeight;
                }
                LL_emotion.setVisibility(View.VISIBLE);
            }
        }, 100L);
    }

    /**
     * 隐藏表情布局
     *
     * @param showSoftInput
     *            是否显示软件盘
     */
    private void hideEmotionLayout(boolean showSoftInput) {
        // Does nothing when the panel is already hidden, so the keyboard is not reopened in that
        // case.
        if (LL_emotion.isShown()) {
            LL_emotion.setVisibility(View.GONE);
            if (showSoftInput) {
                Utils.showKeyboard(etComment);
            }
        }
    }
}
