/*
 * Binds a list of AlbumFolder objects to a list widget, with one row per folder showing its cover
 * image, name and image count. The cover is loaded through the shared ImageLoader singleton. The
 * adapter keeps the list it was given and reads it on every call rather than copying it.
 */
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

public class FolderAdapter extends BaseAdapter {

	private List<AlbumFolder> folders;
	private Context context;

	public FolderAdapter(List<AlbumFolder> folders, Context context) {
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
		// The position doubles as the id, so an id only matches a folder while the list order
		// stays the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no recycled view. A recycled row has its image,
		// name and count overwritten below, so no old values remain.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_folder_list, null);
		}
		AlbumFolder folder = folders.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.ivFolderImage);
		TextView folderName = (TextView) convertView.findViewById(R.id.tvFolderName);
		TextView imageNumber = (TextView) convertView.findViewById(R.id.tvImgNum);

		ImageLoader.getInstance().displayImage(folder.getCoverPath(), image);
		folderName.setText(folder.getName());
		imageNumber.setText(String.valueOf(folder.getImageCount()));
		return convertView;
	}
}
