package com.selvinia.cc.ui.photo.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import java.util.List;

/**
 * The picker's folder list: each folder's cover, name and image count.
 */
public class FolderListAdapter extends BaseAdapter {

	private List<FolderItem> folders;
	private Context context;

	public FolderListAdapter(List<FolderItem> folders, Context context) {
		this.folders = folders;
		this.context = context;
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public Object getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_folder_list, null);
		}
		FolderItem folder = folders.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.ivFolderImage);
		TextView folderName = (TextView) convertView.findViewById(R.id.tvFolderName);
		TextView imageNumber = (TextView) convertView.findViewById(R.id.tvImgNum);

		ImageLoader.getInstance().displayImage(folder.getPath(), image);
		folderName.setText(folder.getName());
		imageNumber.setText(String.valueOf(folder.getImages()));
		return convertView;
	}
}
