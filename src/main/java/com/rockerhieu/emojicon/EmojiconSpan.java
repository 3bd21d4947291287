package com.rockerhieu.emojicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * Draws one emoji drawable as a square of the given size in place of its text.
 */
class EmojiconSpan extends DynamicDrawableSpan {
    private final Context mContext;
    private final int mResourceId;
    private final int mSize;
    private Drawable mDrawable;

    EmojiconSpan(Context context, int resourceId, int size) {
        super(ALIGN_BOTTOM);
        mContext = context;
        mResourceId = resourceId;
        mSize = size;
    }

    @Override
    public Drawable getDrawable() {
        if (mDrawable == null) {
            mDrawable = mContext.getResources().getDrawable(mResourceId);
            mDrawable.setBounds(0, 0, mSize, mSize);
        }
        return mDrawable;
    }
}
