/*
 * RecyclerView holder that looks up an item's child views once, at construction, so binding can
 * reuse them on every recycle without further searching.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.widget.DarkImageView;

class ViewHolder extends RecyclerView.ViewHolder {
    ImageView video_play;
    ImageView ivDel;
    DarkImageView ivImg;
    ImageView ivImg_2;
    RelativeLayout layout_other;
    RelativeLayout layout_image_data;
    TextView tv_num;
    /**
     * The item layout must contain these ids with matching view types: a mismatched type throws
     * ClassCastException here, while a missing id leaves the field null.
     */
    public ViewHolder(View itemView) {
        super(itemView);
        ivDel= (ImageView) itemView.findViewById(R.id.ivDel);
        ivImg= (DarkImageView) itemView.findViewById(R.id.ivImg);
        video_play = (ImageView) itemView.findViewById(R.id.video_play);
        layout_image_data= (RelativeLayout) itemView.findViewById(R.id.layout_image_data);
        layout_other= (RelativeLayout) itemView.findViewById(R.id.layout_other);
        tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        ivImg_2= (ImageView) itemView.findViewById(R.id.ivImg_2);
    }
}
