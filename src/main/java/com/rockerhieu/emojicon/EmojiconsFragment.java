package com.rockerhieu.emojicon;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * The emoji panel: a pager of category grids, a tab for each category and a backspace key. The
 * backspace goes to the activity when it is an {@link OnEmojiconBackspaceClickedListener}.
 */
public class EmojiconsFragment extends Fragment implements ViewPager.OnPageChangeListener {
    /**
     * Tab views in page order: people, nature, objects, cars, punctuation.
     */
    private static final int[] TAB_IDS = {
            EmojiconResourceIds.ViewIds.emojis_tab_0_people,
            EmojiconResourceIds.ViewIds.emojis_tab_1_nature,
            EmojiconResourceIds.ViewIds.emojis_tab_2_objects,
            EmojiconResourceIds.ViewIds.emojis_tab_3_cars,
            EmojiconResourceIds.ViewIds.emojis_tab_4_punctuation};

    private OnEmojiconBackspaceClickedListener mOnEmojiconBackspaceClickedListener;
    private View[] mEmojiTabs;
    private int mEmojiTabLastSelectedIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(EmojiconResourceIds.LayoutIds.emojicons, container, false);
        final ViewPager emojisPager = (ViewPager) view.findViewById(EmojiconResourceIds.ViewIds.emojis_pager);
        emojisPager.addOnPageChangeListener(this);
        emojisPager.setAdapter(new EmojisPagerAdapter(getChildFragmentManager()));
        mEmojiTabs = new View[TAB_IDS.length];
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int position = i;
            mEmojiTabs[i] = view.findViewById(TAB_IDS[i]);
            mEmojiTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emojisPager.setCurrentItem(position);
                }
            });
        }
        view.findViewById(EmojiconResourceIds.ViewIds.emojis_backspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEmojiconBackspaceClickedListener != null) {
                    mOnEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(v);
                }
            }
        });
        mEmojiTabLastSelectedIndex = -1;
        onPageSelected(0);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnEmojiconBackspaceClickedListener) {
            mOnEmojiconBackspaceClickedListener = (OnEmojiconBackspaceClickedListener) context;
        } else if (getParentFragment() instanceof OnEmojiconBackspaceClickedListener) {
            mOnEmojiconBackspaceClickedListener = (OnEmojiconBackspaceClickedListener) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        mOnEmojiconBackspaceClickedListener = null;
        super.onDetach();
    }

    /**
     * Puts the emoji in place of the selection, or at the cursor.
     */
    public static void input(EditText editText, Emojicon emojicon) {
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0,
                    emojicon.getEmoji().length());
        }
    }

    /**
     * Deletes as the delete key does: the selection, or the character (or emoji) before the
     * cursor.
     */
    public static void backspace(EditText editText) {
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editText.dispatchKeyEvent(event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (mEmojiTabLastSelectedIndex == position) {
            return;
        }
        if (mEmojiTabLastSelectedIndex >= 0 && mEmojiTabLastSelectedIndex < mEmojiTabs.length) {
            mEmojiTabs[mEmojiTabLastSelectedIndex].setSelected(false);
        }
        mEmojiTabs[position].setSelected(true);
        mEmojiTabLastSelectedIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    private static class EmojisPagerAdapter extends FragmentPagerAdapter {

        EmojisPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return EmojiconGridFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return EmojiconHandler.CATEGORY_COUNT;
        }
    }
}
