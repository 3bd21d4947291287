package com.rockerhieu.emojicon;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.List;

/**
 * One page of emoji: a grid of one category. A click goes to the activity when it is an
 * {@link OnEmojiconClickedListener}.
 */
public class EmojiconGridFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String ARG_CATEGORY = "category";
    private OnEmojiconClickedListener mOnEmojiconClickedListener;

    public static EmojiconGridFragment newInstance(int category) {
        EmojiconGridFragment fragment = new EmojiconGridFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(EmojiconResourceIds.LayoutIds.emojicon_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int category = getArguments() == null ? EmojiconHandler.CATEGORY_PEOPLE : getArguments().getInt(ARG_CATEGORY);
        GridView gridView = (GridView) view.findViewById(EmojiconResourceIds.ViewIds.Emoji_GridView);
        gridView.setAdapter(new EmojiAdapter(view.getContext(), EmojiconHandler.getCategory(category)));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnEmojiconClickedListener) {
            mOnEmojiconClickedListener = (OnEmojiconClickedListener) context;
        } else if (getParentFragment() instanceof OnEmojiconClickedListener) {
            mOnEmojiconClickedListener = (OnEmojiconClickedListener) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        mOnEmojiconClickedListener = null;
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnEmojiconClickedListener != null) {
            mOnEmojiconClickedListener.onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
        }
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    static class EmojiAdapter extends ArrayAdapter<Emojicon> {

        EmojiAdapter(Context context, List<Emojicon> data) {
            super(context, EmojiconResourceIds.LayoutIds.emojicon_item, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(EmojiconResourceIds.LayoutIds.emojicon_item, parent, false);
            }
            TextView icon = (TextView) view.findViewById(EmojiconResourceIds.ViewIds.emojicon_icon);
            icon.setText(getItem(position).getEmoji());
            return view;
        }
    }
}
