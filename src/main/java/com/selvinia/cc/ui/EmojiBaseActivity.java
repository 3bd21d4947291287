/*
 * Base activity that switches a comment box between the soft keyboard and an emoji panel.
 * Subclasses must assign the four public views before emojiClick is called, because every step
 * dereferences them. While switching, the content area is pinned to its current pixel height and
 * released after a delay, so the keyboard and the panel trade places without the content resizing.
 */
package com.selvinia.cc.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.selvinia.cc.util.Utils;

public abstract class EmojiBaseActivity extends BaseActivity {
    public EmojiconEditText etComment;
    public LinearLayout layout_comment;
    public LinearLayout LL_emotion;
    public LinearLayout layout_content;// 内容父布局，主要用于改变高度，最终高度：actionbar下面到评论栏上面的高度

    /**
     * 锁定contentView的高度
     *
     */
    private void lockContentHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_content.getLayoutParams();
        // Fixing the height to the measured pixels and dropping the weight to 0 stops the weighted
        // layout from handing the content the space the keyboard frees or takes.
        params.height = layout_content.getHeight();
        params.weight = 0.0F;
    }

    /**
     * 使contentView的高度自适应
     *
     */
    private void unlockContentHeightDelayed() {
        // The 200 ms delay gives the keyboard or panel time to appear before weight 1 lets the
        // content fill the remaining space again.
        etComment.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) layout_content.getLayoutParams()).weight = 1.0F;
            }
        }, 200L);
    }

    public void emojiClick() {
        if (LL_emotion.isShown()) { // 如果表情布局在显示，则隐藏表情布局
            lockContentHeight();// 显示软件盘时，锁定内容高度，防止跳闪。
            hideEmotionLayout(true);// 隐藏表情布局，显示软件盘
            unlockContentHeightDelayed();// 软件盘显示后，释放内容高度
        } else if (Utils.isSoftInputShown(this)) { // 同上
            lockContentHeight();
            showEmotionLayout();
            unlockContentHeightDelayed();
        } else {
            showEmotionLayout(); // 两者都没显示，直接显示表情布局
        }
    }

    /**
     * 显示表情布局
     *
     */
    private void showEmotionLayout() {
        // Hiding the keyboard first and showing the panel 100 ms later keeps the two from being on
        // screen together.
        hideSoftInput();
        LL_emotion.postDelayed(new Runnable() {
            public void run() {
                // 设置显示软键盘的高度与表情的高度一致
                int softInputHeight = Utils.getKeyboardHeight(EmojiBaseActivity.this);
                // When the keyboard height is unknown (0 or less), the panel keeps its existing
                // height.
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
     * @param showSoftInput 是否显示软件盘
     */
    private void hideEmotionLayout(boolean showSoftInput) {
        // Does nothing if the panel is already hidden, so the keyboard is not reopened in that
        // case.
        if (LL_emotion.isShown()) {
            LL_emotion.setVisibility(View.GONE);
            if (showSoftInput) {
                Utils.showKeyboard(etComment);
            }
        }
    }
}
