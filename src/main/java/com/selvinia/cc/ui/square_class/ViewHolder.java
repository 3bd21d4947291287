/*
 * Holds references to one row's views for a RecyclerView adapter in this package: a delete icon, a
 * main DarkImageView, a second image, a video play marker, two layouts and a count label, each
 * found once by id when the row is created.
 */
package com.selvinia.cc.ui.square_class;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.widget.DarkImageView;

/**
 * SquaremenuRecylerAdapter does not use this class, because its nested ViewHolder shadows the name
 * there.
 */
class ViewHolder extends RecyclerView.ViewHolder {
    ImageView ivDel;
    DarkImageView ivImg;
    ImageView ivImg_2;
    ImageView video_play;
    RelativeLayout layout_image_data;
    RelativeLayout layout_other;
    TextView tv_num;

    public ViewHolder(View itemView) {
        super(itemView);
        ivDel = (ImageView)itemView.findViewById(R.id.ivDel);
        ivImg = (DarkImageView)itemView.findViewById(R.id.ivImg);
        video_play = (ImageView)itemView.findViewById(R.id.video_play);
        layout_image_data = (RelativeLayout)itemView.findViewById(R.id.layout_image_data);
        layout_other = (RelativeLayout)itemView.findViewById(R.id.layout_other);
        tv_num = (TextView)itemView.findViewById(R.id.tv_num);
        ivImg_2 = (ImageView)itemView.findViewById(R.id.ivImg_2);
    }
}
