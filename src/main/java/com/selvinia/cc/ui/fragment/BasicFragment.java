package com.selvinia.cc.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.selvinia.cc.ui.callback.OnSizeChangeListener;

import org.litepal.LitePal;

/**
 * Base of the pages of FirstPageFragment's pager (short messages, notices, homework, exams,
 * honors). Each page knows its slot in the pager (position); the pager tells every page which
 * slot was selected, and a page reports its unread count to the listener under its position.
 * The page is built like BaseFragment's: getFramentLayout, then findViews, setListener and
 * initData.
 */
public abstract class BasicFragment extends Fragment {

    private static final String KEY_POSITION = "position";

    /**
     * The page returned by getFramentLayout; subclasses look their views up in it.
     */
    protected View view;

    /**
     * The activity this fragment is attached to, set in onAttach.
     */
    protected Activity activity;

    /**
     * This page's slot in the pager, set by withPosition.
     */
    protected int position;

    /**
     * The slot selected last; the pager starts on the first one.
     */
    protected int selectedPosition = 0;

    /**
     * Set while another slot is selected, so a deferred load can be dropped.
     */
    protected boolean isNeedStop;

    /**
     * How long, in milliseconds, a page waits after being selected before it loads.
     */
    protected int minStayTime = 500;

    private OnSizeChangeListener listener;

    public abstract View getFramentLayout(LayoutInflater inflater);

    public abstract void findViews();

    public abstract void setListener();

    public abstract void initData();

    /**
     * Gives the fragment its slot in the pager and returns it.
     */
    public static <T extends BasicFragment> T withPosition(T fragment, int position) {
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        fragment.setArguments(args);
        fragment.position = position;
        return fragment;
    }

    /**
     * The listener told of this page's unread count, under its position.
     */
    public void setListener(OnSizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(KEY_POSITION, position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getFramentLayout(inflater);
        findViews();
        setListener();
        initData();
        return view;
    }

    /**
     * Called by the pager for every page when a slot is selected.
     */
    public void onIndexSelected(int index) {
        switchToPositon(index);
    }

    /**
     * Records the selected slot; a page that is not selected stops its pending load.
     */
    public void switchToPositon(int newPosition) {
        selectedPosition = newPosition;
        isNeedStop = newPosition != position;
    }

    /**
     * New data is stored as read while this page is the selected one.
     */
    public boolean judgeNewDataReadState() {
        return selectedPosition == position;
    }

    /**
     * Counts the unread rows (isread 0) of the given table and tells the listener.
     */
    public void getAndSendUnReadCount(Class<?> cls) {
        try {
            int count = LitePal.where("isread = ?", "0").count(cls);
            if (listener != null) {
                listener.onSizeChanged(position, count);
            }
        } catch (Exception e) {
        }
    }
}
