/*
 * Holds the child views of one video grid cell: the delete icon, the dimmable thumbnail, the play
 * icon, the two alternative layouts, the count text and the second image. The constructor finds
 * each view by ID once, so binding code reads the fields directly. Each cast fails if the inflated
 * layout uses a different view type for that ID.
 */
package com.selvinia.cc.ui.square_school;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.widget.DarkImageView;

class ViewHolder extends RecyclerView.ViewHolder {
    ImageView ivDel;

    DarkImageView ivImg;
    ImageView video_play;
    RelativeLayout layout_image_data, layout_other;
    TextView tv_num;
    ImageView ivImg_2;

    public ViewHolder(View itemView) {
        super(itemView);
        ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
        ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
        video_play = (ImageView) itemView.findViewById(R.id.video_play);
        layout_image_data = (RelativeLayout) itemView.findViewById(R.id.layout_image_data);
        layout_other = (RelativeLayout) itemView.findViewById(R.id.layout_other);
        tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        ivImg_2 = (ImageView) itemView.findViewById(R.id.ivImg_2);
    }
}
