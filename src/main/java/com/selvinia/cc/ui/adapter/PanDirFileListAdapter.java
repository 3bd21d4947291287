/*
 * Backs a list of stored files, one row per PanBeanNew, showing title, creator, size, subject,
 * creation date and a picture. The data methods fill, extend, prepend to or drop listAblum, and
 * getCount, getItem and getView all read that one list, treating null and empty alike as no rows.
 * getView reuses rows through a ViewHolder kept in the view tag. It picks the picture in this
 * order: the thumb URL, then a picture that showImageView chooses from the file extension, then a
 * fixed file drawable.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PanDirFileListAdapter extends BaseAdapter  {
	Context context;
	List<PanBeanNew> listAblum;
	List<String> listNewImage = new ArrayList<String>();
	/**
	 * options is the rounded style used for thumb URLs and is set by both constructors;
	 * defaultOptions is used only for the fallback drawable.
	 */
	DisplayImageOptions options, defaultOptions= ImageUtil.getImageRes(R.drawable.loadimg_bg);;

	public PanDirFileListAdapter(Context context) {

		this.context = context;
		options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
	}
	
	public PanDirFileListAdapter(Context context,List<String> listNewImage) {
		this.context = context;
		this.listNewImage = listNewImage;
		options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
	}

	public void setDataList(List<PanBeanNew> list) {
		this.listAblum = list;
	}
	public void setDataList(List<PanBeanNew> list,List<String> listNewImage) {
		this.listAblum = list;
		this.listNewImage = listNewImage;
	}
	/**
	 * Appends after the existing rows and creates the list on first use; list must not be null,
	 * since addAll is called on it directly.
	 */
	public void addDataList(List<PanBeanNew> list) {
		if(listAblum == null){
			listAblum = new ArrayList<PanBeanNew>();
		}
		listAblum.addAll(list);
	}
	/**
	 * Nulls the field only when the list held rows; an empty list is kept as it is, and getCount
	 * reports 0 in both cases.
	 */
	public void clearDataList() {
		if(listAblum != null && listAblum.size() > 0){
			listAblum.clear();
			listAblum = null;
		}
	}
	/**
	 * Inserts at index 0, so the added entry shows as the first row.
	 */
	public void addAblum(PanBeanNew pbn) {
		if(listAblum==null){
			listAblum = new ArrayList<PanBeanNew>();
		}
		listAblum.add(0, pbn);
	}

	@Override
	public int getCount() {
		if (listAblum != null && listAblum.size() > 0) {
			return listAblum.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (listAblum != null && listAblum.size() > 0) {
			return listAblum.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates the row and looks up its child views once per new row; a reused row gets its
		// holder back from the tag and skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_pan, null);
			holder = new ViewHolder();
			holder.layout_name = (LinearLayout) convertView.findViewById(R.id.layout_name);
			holder.tvPname = (TextView) convertView.findViewById(R.id.tvPname);
			holder.tvOrgname = (TextView) convertView.findViewById(R.id.tvOrgname);
			holder.line = convertView.findViewById(R.id.line);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
			holder.tvCreateName = (TextView) convertView.findViewById(R.id.tvCreateName);
			holder.tvCreateTime = (TextView) convertView.findViewById(R.id.tvCreateTime);
			holder.ivNewImage = (ImageView) convertView.findViewById(R.id.ivNewImage);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (listAblum != null && listAblum.size() > 0) {
			PanBeanNew pbn = listAblum.get(position);
			if (pbn != null) {

				holder.tvName.setText(pbn.getTitle());
				holder.tvCreateName.setText("由" + pbn.getRealname() + "创建" );
				// Visibility is set in both branches because a reused row may still show the size
				// of its previous item; a size of 0 or less hides the count.
				if(pbn.getFilesize()>0){
					holder.tvCount.setText(XwgUtils.getfileSize(pbn.getFilesize()));
					holder.tvCount.setVisibility(View.VISIBLE);
				}else{
					holder.tvCount.setVisibility(View.GONE);
				}
				holder.tvPname.setText(pbn.getSubject());

				// For example, a value of 86400 becomes 86,400,000 ms before formatting; 0 or less
				// clears the text so a reused row shows no date from its previous item.
				if (pbn.getCreat_at() > 0) {
					// creation time is in seconds
					long mb = pbn.getCreat_at() * 1000;
					holder.tvCreateTime.setText(DateUtil.showTimeSimpleFormatYmd(mb));
				} else {
					holder.tvCreateTime.setText("");
				}
				if (!StringUtil.isEmpty(pbn.getThumb())) {
					ImageLoader.getInstance().displayImage(pbn.getThumb(),
							holder.image, options);
				} else if (!StringUtil.isEmpty(pbn.getMedia())) {
					showImageView(context, holder, pbn.getMedia(), pbn.getExt());
				} else {
					ImageLoader.getInstance().displayImage(
							"drawable://" + R.drawable.pan_file, holder.image,
							defaultOptions);
				}
			}
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout layout_name;
		View line;
		TextView tvPname,tvOrgname;
		TextView tvName,tvCreateName,tvCreateTime;
		TextView tvCount;
		ImageView ivNewImage,image;
	}
	
	// Shows the media itself for images, otherwise an icon chosen by file extension
	private void showImageView(Context con, ViewHolder holder, String media,
			String ext) {
		DebugUtils.error("===media==" + media);
		// Extension groups are tested in this order and the first match decides. Only images load
		// the media URL; every other group sets a local icon, and package, zip and unmatched
		// extensions share file03.
		if (OpenFiles.checkEndsWithInStringArray(ext,
				con.getResources().getStringArray(R.array.fileEndingImage))) {
			ImageLoader.getInstance().displayImage(media, holder.image,
					ImageUtil.getImageOption());
		} else if (OpenFiles.checkEndsWithInStringArray(ext,
				con.getResources().getStringArray(R.array.fileEndingPackage))
				|| OpenFiles.checkEndsWithInStringArray(ext,
				con.getResources().getStringArray(R.array.fileEndingZip))) {
			holder.image.setImageResource(R.drawable.file03);
		} else if (OpenFiles.checkEndsWithInStringArray(ext,
				con.getResources().getStringArray(R.array.fileEndingAudio))) {
			holder.image.setImageResource(R.drawable.file05);
		} else if (OpenFiles.checkEndsWithInStringArray(ext,
				con.getResources().getStringArray(R.array.fileEndingVideo))) {
			holder.image.setImageResource(R.drawable.file04);
		} else if (OpenFiles.checkEndsWithInStringArray(ext,
				con.getResources().getStringArray(R.array.fileEndingWebText))
				|| OpenFiles.checkEndsWithInStringArray(ext, con
						.getResources().getStringArray(R.array.fileEndingText))
				|| OpenFiles.checkEndsWithInStringArray(ext, con
						.getResources().getStringArray(R.array.fileEndingPdf))
				|| OpenFiles.checkEndsWithInStringArray(ext, con
						.getResources().getStringArray(R.array.fileEndingWord))
				|| OpenFiles.checkEndsWithInStringArray(ext, con
						.getResources().getStringArray(R.array.fileEndingExcel))
				|| OpenFiles.checkEndsWithInStringArray(ext, con
						.getResources().getStringArray(R.array.fileEndingPPT))) {
			holder.image.setImageResource(R.drawable.file02);
		} else {
			holder.image.setImageResource(R.drawable.file03);
		}
	}
}
