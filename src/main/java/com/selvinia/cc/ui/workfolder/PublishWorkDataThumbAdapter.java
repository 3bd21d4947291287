package com.selvinia.cc.ui.workfolder;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.notice.bannounceNew.ShowImageViewActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.ArrayList;

/**
 * 作业发布图片适配器
 */
public class PublishWorkDataThumbAdapter extends BaseAdapter {

    public DisplayImageOptions imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);
    /**
     * 展示图片集合
     */
    public ArrayList<String> datas;
    /**
     * An Activity rather than a Context is needed because the add tile calls
     * startActivityForResult.
     */
    private Activity context;
    public boolean isLocalPhoto = false;//true代表展示本地图片，false表示展示网络图片

    public PublishWorkDataThumbAdapter(ArrayList<String> datas, Activity context) {
        this.datas = datas;
        this.context = context;
    }

    public void setLocalPhoto(boolean isLocalPhoto) {
        this.isLocalPhoto = isLocalPhoto;
    }

    public void setDataList(ArrayList<String> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        try {
            if (isLocalPhoto) {
                if (datas != null && datas.size() > 0) {
                    return datas.size();
                } else {
                    return datas.size() + 1;
                }
            } else {
                if (datas != null && datas.size() > 0) {
                    return datas.size();
                } else {
                    return datas.size() + 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the add tile's position when the list is empty.
        if (datas != null && datas.size() > 0) {
            return datas.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_publish_photos, null);
        }

        DarkImageView ivImg = (DarkImageView) convertView.findViewById(R.id.ivImg);
        ImageView ivDel = (ImageView) convertView.findViewById(R.id.ivDel);

        // Positions inside the list show a thumbnail; the only other position reached is 0 on an
        // empty list, which shows the add tile.
        if (position < datas.size()) {
            final String data = datas.get(position);

            if (!isLocalPhoto) {
                //展示网络图片

                ImageLoader.getInstance().displayImage(data, ivImg, imageOptions);
            } else {
                //展示本地图片
                ImageLoader.getInstance().displayImage("file://" + data, ivImg, imageOptions);
            }
            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only remote images open the full-screen viewer, given a one-item list and
                    // position 0; tapping a local image does nothing.
                    if(!isLocalPhoto){
                        ArrayList<String> datas=new ArrayList<String>();
                        datas.add(data);
                        Intent intent = new Intent(context, ShowImageViewActivity.class);
                        intent.putExtra("select_image",datas);
                        intent.putExtra("position",0);
                        context.startActivity(intent);
                    }
                }
            });
            ivDel.setVisibility(View.VISIBLE);
            ivDel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    isLocalPhoto = true;
                    datas.remove(data);
                    PhotoSelector.getInstance().delPhotoSelected(data);
                    notifyDataSetChanged();
                }
            });
        } else {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, ivImg, imageOptions);
            ivDel.setVisibility(View.GONE);
            ivImg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Local mode is set before the picker opens, since paths returned from it are
                    // local files.
                    isLocalPhoto = true;
                    Intent intent = new Intent(context, PhotoListActivity.class);
                    intent.putExtra("isClip", true);
                    intent.putExtra("publishType", "modify_thumb");
                    intent.putExtra("type", 12);
                    context.startActivityForResult(intent,11101);
                }
            });
        }
        return convertView;
    }
}
