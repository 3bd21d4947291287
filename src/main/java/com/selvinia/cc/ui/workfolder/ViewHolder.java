/*
 * Holds one work-detail photo cell's views, each looked up once by id when the holder is built: an
 * image tile with delete and play icons, the image area, and an alternate area with a count label.
 * WorkDetailPhotoAdapter binds through this class, while adapters that declare a nested ViewHolder
 * use their own, because the nested class shadows this one.
 */
package com.selvinia.cc.ui.workfolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.widget.DarkImageView;

class ViewHolder extends RecyclerView.ViewHolder {
    DarkImageView ivImg;
    ImageView ivDel;
    ImageView video_play;
    RelativeLayout layout_image_data;
    RelativeLayout layout_other;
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
