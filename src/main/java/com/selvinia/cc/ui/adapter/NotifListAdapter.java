package com.selvinia.cc.ui.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.bean.sql.NotifBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The notice list of NotifAdapter, with a picture tap passed on to an OnImageClickListener.
 */
public class NotifListAdapter extends NotifAdapter {

    private OnItemActionListener itemActionListener;

    public NotifListAdapter(Context context, DisplayImageOptions options) {
        super(context, options);
    }

    public void setList(List<NotifBean> list) {
        setDataList(list);
    }

    public void setData(List<NotifBean> list) {
        setDataList(list);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        itemActionListener = listener;
    }

    public void setOnImageClickListener(final OnImageClickListener listener) {
        setNTOPicClickListener(new OnItemNTOPicClickListener() {
            @Override
            public void ntoPicClick(ArrayList<String> list, int position) {
                listener.openImageViewer(list, position);
            }
        });
    }

    /**
     * The screen that acts on the list's notices.
     */
    public interface OnItemActionListener {
    }

    /**
     * Opens the tapped picture among the notice's pictures.
     */
    public interface OnImageClickListener {
        void openImageViewer(ArrayList<String> list, int position);
    }
}
