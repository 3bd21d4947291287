/*
 * Offers a grid of honor images to choose from. The constructor collects drawable ids from the
 * honor_imgs100 array and then the honor_imgs array, in that order. Each cell shows its drawable.
 * Tapping a cell toggles the chosen id and reports it to HonorImgChooseListener, with -1 meaning
 * nothing is chosen. setCurResID sets the choice from outside and redraws.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selvinia.cc.R;

import java.util.ArrayList;
import java.util.List;

public class HonorImgChooseAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<Integer> mList;

    private HonorImgChooseListener mListener;

    /**
     * Holds the chosen drawable id, or -1 when nothing is chosen.
     */
    private int currentChoosedID = -1;

    public void setCurResID(int curResID) {
        this.currentChoosedID = curResID;
        notifyDataSetChanged();
    }

    public HonorImgChooseAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        TypedArray typedArray1 = context.getResources().obtainTypedArray(
                R.array.honor_imgs100);
        for (int i = 0; i < typedArray1.length(); i++) {
            // Entries that are not resources give the default -1 and are skipped. If both arrays
            // yield nothing, mList stays null and getCount returns 0.
            int val = typedArray1.getResourceId(i, -1);
            if (val != -1) {
                if (mList == null) {
                    mList = new ArrayList<Integer>();
                }
                mList.add(val);
            }
        }
        // Returns the array to the system; it must not be read after this.
        typedArray1.recycle();

        TypedArray typedArray = context.getResources().obtainTypedArray(
                R.array.honor_imgs);
        for (int i = 0; i < typedArray.length(); i++) {
            int val = typedArray.getResourceId(i, -1);
            if (val != -1) {
                if (mList == null) {
                    mList = new ArrayList<Integer>();
                }
                mList.add(val);
            }
        }
        typedArray.recycle();

    }

    @Override
    public int getCount() {
        return (mList == null ? 0 : mList.size());
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        if (contentView == null) {
            contentView = mInflater
                    .inflate(R.layout.item_honorimgchoose, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) contentView
                    .findViewById(R.id.item_honorimgchoose_iv);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        // mList is non-null here because getView is called only when getCount is above 0.
        int id = mList.get(position);
        holder.iv.setImageResource(id);
        // Rebound on every bind so the handler captures this cell's drawable id.
        setListener(holder, id);
        return contentView;
    }

    private void setListener(ViewHolder holder, final int resId) {
        holder.iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the chosen cell clears the choice to -1; tapping any other cell makes
                // its id the choice. For example, with 7 chosen, tapping 7 gives -1 and tapping 9
                // gives 9. Unlike setCurResID, no redraw is requested here.
                if (currentChoosedID == resId) {
                    currentChoosedID = -1;
                } else {
                    currentChoosedID = resId;
                }

                if (mListener != null) {
                    mListener.honorImgChooseClick(currentChoosedID);
                }
            }
        });
    }

    static class ViewHolder {
        ImageView iv;
    }

    public void setHonorImgChooseListener(HonorImgChooseListener listener) {
        mListener = listener;
    }

    /**
     * Receives the new chosen drawable id after each tap, or -1 when the choice was cleared.
     */
    public interface HonorImgChooseListener {
        public void honorImgChooseClick(int honorID);
    }

}
