/*
 * Replacement for the library's SegmentControlView (the library is not served here): a row of
 * segments of which one is selected; tapping another selects it and calls the listener with its
 * index, as does setSelectedIndex when the index changes. The layout names its segments with
 * android:entries (a string array); without it there are two unnamed ones.
 */
package cn.carbs.android.segmentcontrolview.library;


import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SegmentControlView extends LinearLayout {

    public interface OnSegmentChangedListener {

        void onSegmentChanged(int newSelectedIndex);
    }

    private OnSegmentChangedListener listener;
    private int selectedIndex;

    public SegmentControlView(Context context) {
        this(context, null);
    }

    public SegmentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int entries = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "entries", 0);
        setTexts(entries != 0 ? getResources().getStringArray(entries) : new String[]{"", ""});
    }

    private void setTexts(String[] texts) {
        removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            TextView segment = new TextView(getContext());
            segment.setText(texts[i]);
            segment.setGravity(Gravity.CENTER);
            final int index = i;
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(index);
                }
            });
            addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        selectedIndex = Math.min(selectedIndex, Math.max(0, texts.length - 1));
        showSelected();
    }

    public void setSelectedIndex(int index) {
        if (index == selectedIndex || index < 0 || index >= getChildCount()) {
            return;
        }
        selectedIndex = index;
        showSelected();
        if (listener != null) {
            listener.onSegmentChanged(index);
        }
    }

    public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
        this.listener = listener;
    }

    private void showSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == selectedIndex);
        }
    }
}
