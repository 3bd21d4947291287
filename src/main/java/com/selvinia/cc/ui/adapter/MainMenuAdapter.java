/*
 * RecyclerView adapter that shows five copies of the item_application layout and binds no data to
 * them, so every row looks the same.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;

public class MainMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    public MainMenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout parameters of the layout are not
        // applied to the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_application, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 5;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
