/*
 * Fills one list row per MediaData2Bean with a file-type icon or thumbnail, a display name and a
 * formatted size. getView inflates the row layout only when no recycled view is given, keeps its
 * three child views in a ViewHolder stored as the view's tag, then binds the bean at that
 * position. showImageView picks the final icon by testing the file extension against string-array
 * resources in a fixed order, with the first match deciding. Image extensions instead load a
 * remote 166 by 166 thumbnail through the shared ImageLoader.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class WorkFileData2Adapter extends BaseAdapter{
	
	 private Context context;
	 private List<MediaData2Bean> list;
	 /**
	  * Built once per adapter, with album_loading_2 and 8 as arguments, and reused for every
	  * thumbnail load instead of being rebuilt per row.
	  */
	 private DisplayImageOptions options = ImageUtil.getImageOptionRound(
				R.drawable.album_loading_2, 8);
	/**
	 * Keeps the caller's list reference, not a copy, so getCount and getView see whatever that
	 * list holds each time they run.
	 */
	public WorkFileData2Adapter(Context context2,List<MediaData2Bean> list) {
		super();
		this.list = list;
		this.context = context2;
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, so the list shows nothing instead of failing.
		if (list != null && list.size() > 0){
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (list != null && list.size() > 0){
			return list.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not follow an item when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and findViewById happen only for a new row; a recycled row reuses the
		// ViewHolder kept in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_work_detal_list_file, null);
			holder.ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvfsize = (TextView) convertView.findViewById(R.id.tvfsize);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list != null && list.size() > 0){
			MediaData2Bean bean = list.get(position);
			if (bean != null){
				/*set image and ext*/
				XwgUtils.showFileImageView(context, bean.getExt(), holder.ivImage);
				// A title that already has a dot is shown as it is; otherwise the extension is
				// appended, e.g. title "report" with ext "pdf" shows "report.pdf".
				if (!StringUtil.isEmpty(bean.getTitle()) && bean.getTitle().contains(".")){
					holder.tvTitle.setText(bean.getTitle());
				} else {
					holder.tvTitle.setText(bean.getTitle() + "." + bean.getExt());
				}
				// Only a positive size is formatted through the str_space_35 pattern; otherwise
				// the text is cleared so a recycled row does not keep an older size.
				if (bean.getFilesize() > 0) {
					final String filesize = String.format( context
							.getString(R.string.str_space_35),
							XwgUtils.getExpireStr(bean.getFilesize()));
					holder.tvfsize.setText(filesize);
				} else {
					holder.tvfsize.setText("");
				}

				// Runs after showFileImageView, so the icon chosen here is what the row ends up
				// with unless it throws.
				showImageView(bean, holder);
				
			}
		}
		return convertView;
	}
	/**
	 * 显示图像缩略图
	 * 
	 * @param bean
	 */
	private void showImageView(final MediaData2Bean bean, final ViewHolder holder) {
		try {
			// With no extension on the bean, the text after the last dot of the title is used,
			// e.g. "scan.final.jpg" gives "jpg".
			String ext = bean.getExt();
			if (StringUtil.isEmpty(ext) && bean.getTitle().contains(".")) {
				ext = bean.getTitle().substring(
						bean.getTitle().lastIndexOf(".") + 1);
			}
			holder.ivImage.setTag(bean.getMedia());
			// Branches are tested top to bottom and the first array containing a match decides;
			// only image extensions trigger a network load, the rest get a fixed drawable.
			if (OpenFiles.checkEndsWithInStringArray(ext, context
					.getResources().getStringArray(R.array.fileEndingImage))) {
				String imageUrl = XwgUtils.getQiNiuAppointSizeUrl(bean.getMedia(), 1, 166,
						166, true);
				ImageLoader.getInstance().displayImage(imageUrl, holder.ivImage,
						options);
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context
					.getResources().getStringArray(R.array.fileEndingVideo))) {
				holder.ivImage.setImageResource(R.drawable.file_video);
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context
					.getResources()
					.getStringArray(R.array.fileEndingPackage))
					|| OpenFiles.checkEndsWithInStringArray(ext, context
							.getResources().getStringArray(
									R.array.fileEndingZip))) {
				holder.ivImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.file_zip_2));
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context
					.getResources().getStringArray(R.array.fileEndingAudio))) {
				holder.ivImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.file_mp3_2));
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context
					.getResources().getStringArray(R.array.fileEndingVideo))) {
				holder.ivImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.file_mp3_2));
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context
					.getResources().getStringArray(R.array.fileEndingWebText))
					|| OpenFiles.checkEndsWithInStringArray(ext, context
							.getResources().getStringArray(
									R.array.fileEndingText))) {
				holder.ivImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.file_txt_2));
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context
					.getResources().getStringArray(R.array.fileEndingWord))) {
				holder.ivImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.file_word_2));
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context
					.getResources().getStringArray(R.array.fileEndingExcel))) {
				holder.ivImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.file_excel_2));
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context
					.getResources().getStringArray(R.array.fileEndingPdf))) {
				holder.ivImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.file_pdf_2));
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context
					.getResources().getStringArray(R.array.fileEndingPPT))) {
				holder.ivImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.file_ppt_2));
			} else {
				holder.ivImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.file_other_2));
			}

		} catch (Exception ex) {
			// Any exception, such as a null title while the extension is empty, is only logged and
			// leaves the icon as set before.
			ex.printStackTrace();
		}

	}
	
		class ViewHolder{
			private ImageView ivImage;
			private TextView tvTitle;
			private TextView tvfsize;
		}
}
